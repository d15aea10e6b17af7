// Stand-in for the GPU's GLES 2.0 answers (Robolectric turns android.opengl.GLES20's natives into
// no-ops): every shader compiles and links, buffers get ids, the driver names itself.
package gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {
    private static int bufferCount;

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : name == GLES20.GL_EXTENSIONS ? "" : "stand-in";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        // Ids count up from 1 for the whole run and never reuse freed ones, as a driver may.
        for (int i = 0; i < n; i++)
            buffers.put(buffers.position() + i, ++bufferCount);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        // A fixed 4096 answers GL_MAX_TEXTURE_SIZE, whatever the device; any other pname reads 0.
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
    }
}
