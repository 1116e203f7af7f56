/*
 * Callback that ReleaseHolder runs, newest first, when a view is released.
 */
package app.view.release

interface ReleaseListener {

    fun onRelease()
}
