package com.qualedex.application.widget.hover

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Panel that slides up over its parent ([ViewState.FILL]) or down out of view
 * ([ViewState.CLOSE], the starting state).
 */
class HoverLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var state: ViewState = ViewState.CLOSE
        private set

    init {
        addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            if (state == ViewState.CLOSE) translationY = (bottom - top).toFloat()
        }
    }

    fun changeState(state: ViewState) {
        this.state = state
        val target = if (state == ViewState.FILL) 0f else height.toFloat()
        animate().cancel()
        animate().translationY(target).setDuration(250).start()
    }
}
