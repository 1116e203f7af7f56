package scroll

/**
 * Scroll callbacks of [ObservableScrollView].
 */
interface ScrollListener {
    fun onScrollStateChanged(info: ScrollInfo?)

    fun onScrollStop()

    /**
     * isFirst is true for the first scroll change after the view was idle; isDragging while a
     * finger is down.
     */
    fun onScroll(scrollY: Int, isFirst: Boolean, isDragging: Boolean)
}
