/*
 * Extends NestedScrollView to track a scroll state of idle, dragging or settling, and notifies
 * listeners of each state change, each scroll offset and the moment scrolling stops. Touch events
 * set the dragging flag. On finger-up the state becomes settling and a delayed stop check polls
 * scrollY every 100 ms until it stops changing, then reports idle and onScrollStop. A scroll
 * change that arrives while idle and without a touch also enters settling and starts the same
 * polling.
 */
package scroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that reports scroll changes, drag state and the end of a scroll to its
 * [ScrollListener]s.
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        /**
         * The polling interval: a scroll counts as over once scrollY is equal across two checks
         * 100 ms apart.
         */
        private const val STOP_CHECK_DELAY = 100L
    }

    private val listeners = ArrayList<ScrollListener>()
    private var scrollState = STATE_IDLE
    private var dragging = false
    private var firstScroll = true
    private var lastCheckedY = 0

    // Scrolling has stopped when scrollY has not changed since the last check.
    private val stopCheck = object : Runnable {
        override fun run() {
            // While a finger is down no stop is reported; finger-up posts the check again.
            if (dragging) {
                return
            }
            if (scrollY == lastCheckedY) {
                setScrollState(STATE_IDLE)
                // Listeners are iterated over a copy so one can remove itself inside the callback
                // without a ConcurrentModificationException.
                for (listener in ArrayList(listeners)) {
                    listener.onScrollStop()
                }
            } else {
                lastCheckedY = scrollY
                postDelayed(this, STOP_CHECK_DELAY)
            }
        }
    }

    fun addScrollListener(listener: ScrollListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeScrollListener(listener: ScrollListener) {
        listeners.remove(listener)
    }

    fun getCurrentScrollY(): Int = scrollY

    /**
     * A new state is reported to the listeners; returning to idle makes the next scroll change
     * count as the first one.
     */
    fun setScrollState(state: Int) {
        if (state == STATE_IDLE) {
            firstScroll = true
        }
        if (state == scrollState) {
            return
        }
        scrollState = state
        val info = ScrollInfo(state, scrollY)
        for (listener in ArrayList(listeners)) {
            listener.onScrollStateChanged(info)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dragging = true
                // A new touch cancels any pending stop check, so a finger held still is not taken
                // for the end of a fling.
                removeCallbacks(stopCheck)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                setScrollState(STATE_SETTLING)
                lastCheckedY = scrollY
                postDelayed(stopCheck, STOP_CHECK_DELAY)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (dragging) {
            setScrollState(STATE_DRAGGING)
        } else if (scrollState == STATE_IDLE) {
            // Programmatic scrolls (smoothScrollTo) settle without a touch.
            setScrollState(STATE_SETTLING)
            lastCheckedY = t
            removeCallbacks(stopCheck)
            postDelayed(stopCheck, STOP_CHECK_DELAY)
        }
        val first = firstScroll
        firstScroll = false
        for (listener in ArrayList(listeners)) {
            listener.onScroll(t, first, dragging)
        }
    }

    override fun onDetachedFromWindow() {
        // Drops the pending stop check so it does not run against a view that has left the window.
        removeCallbacks(stopCheck)
        super.onDetachedFromWindow()
    }
}
