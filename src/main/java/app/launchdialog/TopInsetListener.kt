package app.launchdialog

/** A main-tab page that lays itself out under the status bar; MainActivity.applyInsetsTo hands it the insets in px. */
interface TopInsetListener {
    fun onTopInsetChanged(top: Int, bottom: Int)
}
