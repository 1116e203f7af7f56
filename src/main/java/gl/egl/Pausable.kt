/*
 * Interface with pause and resume, which withPaused calls around a block.
 */
package gl.egl

internal interface Pausable {
    fun pause()
    fun resume()
}
