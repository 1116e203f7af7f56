/*
 * Gives screens a shared WebView toolkit. Subclasses hand over their WebView through
 * getLifecycleWebView, and the lifecycle overrides use that same accessor to pause, resume and
 * stop loading, and then to tear the WebView down. initCommonWebSettings configures a WebView in
 * one call. goBackInWebView lets back handling walk the page history first, and clearWebViewCache
 * removes the WebView cache databases and two cache directories through a recursive delete.
 */
package com.qualedex.application.ui.webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.util.Logger
import java.io.File

/**
 * Base WebView activity with cache and lifecycle helpers.
 */
abstract class BaseWebViewActivity<T : ViewDataBinding> : BaseLifecycleFragment<T>() {

    /** Override to provide WebView and lifecycle sync (stop/pause/resume). */
    protected open fun getLifecycleWebView(): WebView? = null

    /**
     * Delete WebView cache databases, app cache dir, and WebView cache dir.
     */
    protected fun clearWebViewCache() {
        // Deleting the databases is wrapped in runCatching so that an exception here does not stop
        // the directory cleanup below.
        runCatching {
            deleteDatabase("webview.db")
            deleteDatabase("webviewCache.db")
        }
        // This path sits under filesDir, not cacheDir, for example <filesDir>/cache, while the
        // second path is under cacheDir.
        val appCacheDir = File(filesDir.absolutePath + "/cache")
        val webviewCacheDir = File(cacheDir.absolutePath + "/webviewCache")

        Logger.d(TAG, "appCacheDir path=${appCacheDir.absolutePath}")
        Logger.d(TAG, "webviewCacheDir path=${webviewCacheDir.absolutePath}")

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir)
        }
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir)
        }
    }

    /**
     * If WebView can go back, go back and return true.
     */
    protected fun goBackInWebView(): Boolean {
        // Returns false when the subclass supplies no WebView, so the caller can fall back to its
        // default back handling.
        val webView = getLifecycleWebView() ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Deletes depth first: children go before their directory, because File.delete fails on a
     * non-empty directory. If listFiles returns null, only the final delete is tried.
     */
    private fun deleteFile(file: File) {
        val path = file.absolutePath
        Logger.e(TAG, "delete file path=$path")
        if (!file.exists()) {
            Logger.w(TAG, "delete file no exists ${file.absolutePath}")
            return
        }
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFile(it) }
        }
        file.delete()
    }

    /**
     * JavaScript is switched off and a blank page loaded before destroy so the page stops running,
     * then the child views and the chrome client are detached.
     */
    private fun destroyWebView(webView: WebView?) {
        if (webView == null) return
        webView.settings.javaScriptEnabled = false
        webView.loadUrl("about:blank")
        webView.removeAllViews()
        webView.visibility = View.GONE
        webView.webChromeClient = null
        webView.destroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun initCommonWebSettings(webView: WebView) {
        val s = webView.settings
        s.javaScriptCanOpenWindowsAutomatically = true
        s.displayZoomControls = false
        s.javaScriptEnabled = true
        s.allowFileAccess = true
        s.builtInZoomControls = false
        s.setSupportZoom(true)
        s.loadWithOverviewMode = true
        s.defaultTextEncodingName = "UTF-8"
        s.cacheMode = WebSettings.LOAD_DEFAULT
        s.domStorageEnabled = true
        s.useWideViewPort = true
        s.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        s.blockNetworkImage = false
        // Pages loaded from file URLs cannot read other files or cross-origin content, even though
        // allowFileAccess is on.
        s.allowUniversalAccessFromFileURLs = false
        s.allowFileAccessFromFileURLs = false
        s.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * When getLifecycleWebView returns null, this hook and the other lifecycle hooks do nothing to
     * any WebView.
     */
    override fun onDestroy() {
        destroyWebView(getLifecycleWebView())
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getLifecycleWebView()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        getLifecycleWebView()?.onResume()
    }

    /**
     * Any page load in progress is stopped before the superclass stop runs.
     */
    override fun onStop() {
        getLifecycleWebView()?.stopLoading()
        super.onStop()
    }

    companion object {
        private const val TAG = "BaseWebViewActivity"
    }
}
