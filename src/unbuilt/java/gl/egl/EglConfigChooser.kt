/*
 * Asks EGL14 for at most one config with 8-bit RGBA, window and pbuffer surfaces, ES2 rendering
 * (plus ES3 when the version is 3 or higher) and, if requested, recording support. The first match
 * is wrapped in an EglConfigHandle, or null is returned.
 */
package gl.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import eglcore.EglAttributes
import eglcore.EglConfigHandle
import eglcore.EglDisplayHandle

internal open class EglConfigChooser {

    fun chooseConfig(display: EglDisplayHandle, version: Int, recordable: Boolean): EglConfigHandle? {
        val configAttributes = buildConfigAttributes(version, recordable)
        val configs = arrayOfNulls<EglConfigHandle>(1)
        val result = IntArray(1)
        val configArray = arrayOfNulls<EGLConfig>(1)
        val success = EGL14.eglChooseConfig(display.nativeDisplay(), configAttributes, 0, configArray, 0, 1, result, 0)
        if (success) {
            for (i in configs.indices) {
                // If the call succeeds but nothing matches, the slot stays null, so chooseConfig
                // still returns null.
                configs[i] = if (configArray[i] == null) null else EglConfigHandle(configArray[i]!!)
            }
        }
        if (!success) {
            "Unable to find RGB8888 / $version EGLConfig"
            // A failed EGL call gives null rather than an exception.
            return null
        }
        return configs[0]
    }

    fun buildConfigAttributes(version: Int, recordable: Boolean): IntArray {
        // For example, version 3 yields es2Bit or es3Bit, while version 2 yields es2Bit alone.
        val renderableType = if (version >= 3) EglAttributes.es2Bit() or EglAttributes.es3Bit()
        else EglAttributes.es2Bit()
        // The list holds key/value pairs ending at attrNone. When recordable is false, that pair
        // begins with attrNone, so EGL stops reading at that point.
        return intArrayOf(
                EglAttributes.redSize(), 8,
                EglAttributes.greenSize(), 8,
                EglAttributes.blueSize(), 8,
                EglAttributes.alphaSize(), 8,
                EglAttributes.surfaceType(), EglAttributes.windowBit() or EglAttributes.pbufferBit(),
                EglAttributes.renderableType(), renderableType,
                // 12610 is EGL_RECORDABLE_ANDROID
                if (recordable) 12610 else EglAttributes.attrNone(),
                if (recordable) 1 else 0,
                EglAttributes.attrNone()
        )
    }

    companion object
}
