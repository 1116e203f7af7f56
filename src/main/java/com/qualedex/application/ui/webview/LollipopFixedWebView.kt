/*
 * Declares a WebView subclass that passes the context given to each constructor through
 * getFixedContext before handing it to WebView, so layouts and subclasses can use it like a plain
 * WebView. getFixedContext returns its argument unchanged, so the view behaves exactly as WebView
 * does.
 */
package com.qualedex.application.ui.webview

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

open class LollipopFixedWebView : WebView {
    constructor(context: Context) : super(getFixedContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(getFixedContext(context), attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) :
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing)

    companion object {
        @JvmStatic
        fun getFixedContext(context: Context): Context {
            return context
        }
    }
}
