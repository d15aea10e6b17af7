// Stand-in for GLSurfaceView's render thread: under Robolectric no surface is ever created, so
// nothing calls the renderer. This plays that thread on the test's own (main) thread: the surface
// is created once at 720x1280, then each frame delivers what the main looper holds and draws.
// Test class path only.
package gpu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlThread {
    public static final int WIDTH = 720, HEIGHT = 1280;

    private final AndroidApplication app;
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    public GlThread(AndroidApplication app) {
        this.app = app;
        graphics = (AndroidGraphics) app.getGraphics();
        graphics.onSurfaceCreated(gl, new EGLConfig() {
        });
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl);
    }

    /** Frames for this much real time: libGDX's Timer posts its tasks from its own thread. */
    public void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10))
            frame();
    }

    /** Runs a lifecycle step (pause, finish) that waits for a frame, while another thread draws. */
    public void during(Runnable step) throws InterruptedException {
        Thread drawer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted())
                graphics.onDrawFrame(gl);
        });
        drawer.start();
        try {
            step.run();
        } finally {
            drawer.interrupt();
            drawer.join();
        }
    }

    /** A touch at screen pixels (y grows down), handled on the next frame. */
    public void touch(int action, float x, float y) {
        ((AndroidInput) app.getInput()).onTouch(graphics.getView(), MotionEvent.obtain(0, 0, action, x, y, 0));
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(float x, float y, float dx) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++)
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        touch(MotionEvent.ACTION_UP, x + dx, y);
    }
}
