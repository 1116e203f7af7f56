/*
 * Fixes each vertex at two components and computes the axis-aligned bounds of the vertex buffer
 * into a RectF.
 */
package gl.shape

import android.graphics.RectF

abstract class BoundedShape : BaseShape() {
    final override fun getComponentCount(): Int = COMPONENT_COUNT

    fun computeBounds(dst: RectF) {
        var leftX = Float.MAX_VALUE
        var rightX = -Float.MAX_VALUE
        var bottomY = Float.MAX_VALUE
        var topY = -Float.MAX_VALUE
        var index = 0
        // Reads from the current position up to the limit, treating even indices as x and odd
        // indices as y; the rewind afterwards returns the position to zero so that drawing reads
        // from the start.
        while (vertices.hasRemaining()) {
            val value = vertices.get()
            if (index % 2 == 0) {
                leftX = kotlin.math.min(leftX, value)
                rightX = kotlin.math.max(rightX, value)
            } else {
                topY = kotlin.math.max(topY, value)
                bottomY = kotlin.math.min(bottomY, value)
            }
            index++
        }
        vertices.rewind()
        dst.set(leftX, topY, rightX, bottomY)
    }

    companion object {
        private const val COMPONENT_COUNT = 2
    }
}
