package scroll

/**
 * State of an [ObservableScrollView] handed to [ScrollListener.onScrollStateChanged]:
 * [state] is one of [ObservableScrollView.STATE_IDLE], STATE_DRAGGING, STATE_SETTLING.
 */
class ScrollInfo(val state: Int, val scrollY: Int)
