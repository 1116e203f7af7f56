/*
 * Shows an HTML fragment and a title passed in the launching intent, inside the WebView that the
 * base activity manages; a missing extra becomes an empty string.
 */
package com.qualedex.application.ui.webview

import android.webkit.WebView
import app.databinding.WebViewContentBinding
import app.config.LayoutIds

/**
 * 富文本查看
 * 本地html填充富文本内容
 */
class WebViewContentActivity(private val layoutId: Int = LayoutIds.WEB_VIEW_CONTENT) : BaseWebViewActivity<WebViewContentBinding>() {

    override fun getLayoutId(): Int = layoutId

    companion object {
        /**
         * Intent extra keys read in initView; whatever launches this activity must use the same
         * strings.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"
    }

    /**
     * Returns null until the binding exists.
     */
    override fun getLifecycleWebView(): WebView? = binding?.webView

    override fun initView(binding: WebViewContentBinding) {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""
        setupActionBar(true)
        setTitle(title)
        initCommonWebSettings(binding.webView)
        // Turning off the wide viewport and overview mode lays the content out at the view's own
        // width instead of zooming out.
        binding.webView.settings.apply {
            useWideViewPort = false
            loadWithOverviewMode = false
        }
        binding.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }
}
