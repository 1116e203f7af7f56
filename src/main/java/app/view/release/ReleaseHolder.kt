package app.view.release

/**
 * One per view, kept as a view tag.
 */
internal class ReleaseHolder {

    private val callbacks = ArrayList<ReleaseListener>()

    // Callbacks are released in reverse order of registration.
    fun releaseAll() {
        for (i in callbacks.lastIndex downTo 0) {
            val callback = callbacks[i]
            callback.onRelease()
        }
    }
}
