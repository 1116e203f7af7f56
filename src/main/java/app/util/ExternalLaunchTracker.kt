package app.util

/**
 * Remembers why the app last handed the screen to another app (picker, camera, share). begin
 * returns the reason it replaces, so a failed launch can put it back with cancel.
 */
object ExternalLaunchTracker {
    enum class Reason { PHOTO_PICKER, CAMERA, SHARE, EXTERNAL_APP }

    @Volatile
    private var current: Reason? = null

    @JvmStatic
    fun begin(reason: Reason): Reason? {
        val previous = current
        current = reason
        return previous
    }

    @JvmStatic
    fun cancel(previous: Reason?) {
        current = previous
    }
}
