/*
 * Base for GL shapes that hold their vertices in a FloatBuffer; the vertex count and stride are
 * derived from the per-vertex component count that each subclass supplies.
 */
package gl.shape

import gl.egl.GlDebug
import gl.egl.SlotTable
import gl.util.FloatArrayFactory
import java.nio.FloatBuffer

abstract class BaseShape : SlotTable() {
    abstract fun getComponentCount(): Int

    var drawCount: Int = 0
        private set
    val internalArray: FloatArray = FloatArrayFactory.create(GlDebug.defaultValues)
    abstract val vertices: FloatBuffer

    /**
     * For example, a limit of 8 with 2 components gives 4 vertices.
     */
    open fun vertexCount(): Int = vertices.limit() / getComponentCount()

    // 每个顶点占用的字节数（float为4字节）
    open val vertexStride: Int
        get() = getComponentCount() * 4

    abstract fun draw()
}
