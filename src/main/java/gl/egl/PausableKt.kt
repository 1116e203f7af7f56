/*
 * Runs block between pause and resume; a throw from block skips resume.
 */
package gl.egl

internal inline fun Pausable.withPaused(block: () -> Unit) {
    pause()
    block()
    resume()
}
