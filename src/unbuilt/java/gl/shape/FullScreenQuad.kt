/*
 * Draws a quad that covers clip space from -1 to 1 on both axes, using four 2D vertices stored in
 * a buffer.
 */
package gl.shape

import android.opengl.GLES20
import gl.buffer.BufferAllocator
import gl.egl.GlDebug
import gl.util.GlPrimitive
import java.nio.FloatBuffer

open class FullScreenQuad : BoundedShape() {
    override val vertices: FloatBuffer = BufferAllocator.floatBuffer(QUAD_VERTICES.size).apply {
        put(QUAD_VERTICES)
        // After the put, clear resets the position to 0 and the limit to the capacity, so
        // vertexCount sees 8 floats, which is 4 vertices.
        clear()
    }

    override fun draw() {
        GlDebug.checkError("glDrawArrays start")
        GLES20.glDrawArrays(GlPrimitive.drawMode(), 0, vertexCount())
        GlDebug.checkError("glDrawArrays end")
    }

    companion object {
        @Deprecated("Only used to initialize the vertex buffer.")
        private val QUAD_VERTICES = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )
    }
}
