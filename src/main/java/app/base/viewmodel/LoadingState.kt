package app.base.viewmodel

/**
 * Loading indicator state posted by [BaseViewModel.execute]: [SHOW] when a request starts,
 * [HIDE] when it ends.
 */
data class LoadingState(val state: Int) {
    companion object {
        const val SHOW = 1
        const val HIDE = 0
    }
}
