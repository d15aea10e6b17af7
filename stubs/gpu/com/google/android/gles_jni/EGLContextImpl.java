// Stand-in for android-all's EGLContextImpl, whose GLImpl has a native static init. EGL10 makes one
// for EGL_NO_CONTEXT. Test class path only.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
