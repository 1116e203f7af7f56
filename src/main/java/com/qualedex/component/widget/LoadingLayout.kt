package com.qualedex.component.widget

import android.content.Context
import android.util.AttributeSet

/**
 * Full-page loading state of a detail screen: [show] while loading, [stop] once content is there,
 * or showError with setErrorMessage.
 */
class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusLayout(context, attrs, defStyleAttr) {

    fun show() = showLoading()

    fun stop() = showContent()
}
