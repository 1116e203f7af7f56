/*
 * Wraps an EGLContext for EglContextBase and destroys it through release, which finalize also
 * calls.
 */
package gl.egl

import android.opengl.EGLContext
import eglcore.EglContextHandle

class ManagedEglContext(context: EGLContext?, version: Int) : EglContextBase(
        EglContextHandle(context),
        version
) {

    protected fun finalize() {
        release()
    }

    fun release() {
        super.destroy()
    }

    companion object
}
