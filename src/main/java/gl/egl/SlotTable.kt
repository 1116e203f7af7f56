/*
 * Abstract base holding four int slots, with head and tail both starting at -1.
 */
package gl.egl

internal abstract class SlotTable {
    private val slots = IntArray(4)
    private var head = -1
    private var tail = -1
}
