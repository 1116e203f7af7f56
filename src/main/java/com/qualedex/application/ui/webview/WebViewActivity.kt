/*
 * Hosts an H5 page in a WebView and serves the page's JavaScript requests for QR scans and images.
 * Bridge calls arrive through JsListener and move to the UI thread to launch the scanner, the
 * camera or the album picker. The pending image callback is kept in photoCallback until one result
 * answers it. Picked or taken images are written as files under the cache folder on the IO
 * dispatcher, and their paths go back to the page. PageClient keeps http(s) links in the WebView
 * and hands every other scheme to AppNavigator.openUri.
 */
package com.qualedex.application.ui.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.config.LayoutIds
import app.databinding.ActivityWebviewBinding
import app.helper.MediaPicker
import app.navigation.AppNavigator
import app.qrcode.ScanConstants
import app.viewmodel2.WebViewViewModel
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * H5 page (AppNavigator.openWebPage: extras title, url, refresh). The page's JavaScript reaches
 * the app through [JsBridgeInterface], registered under AppConfig.jsBridgeObjectName.
 */
class WebViewActivity(private val layoutId: Int = LayoutIds.activity_webview) :
    BaseWebViewActivity<ActivityWebviewBinding>(), JsListener {

    private var pageTitle: String = ""
    private var jsBridge: JsBridgeInterface? = null
    /**
     * Callback of the image request in progress; it is cleared on the first result so each request
     * is answered once, and a new request replaces an unanswered one.
     */
    private var photoCallback: JsUploadImageTakeResultCallback? = null

    private val viewModel: WebViewViewModel by lazy {
        ViewModelProvider(this).get(WebViewViewModel::class.java)
    }

    private lateinit var albumPicker: MediaPicker.MultiPicker

    /**
     * Launchers are registered while the object is constructed, which the Activity Result API
     * requires before the activity starts. TakePicturePreview returns a small preview bitmap.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        onPhotoTaken(bitmap)
    }

    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val text = result.data?.getStringExtra(ScanConstants.EXTRA_RESULT)
        // A cancelled or empty scan is not reported to the page.
        if (result.resultCode == Activity.RESULT_OK && !text.isNullOrEmpty()) {
            jsBridge?.qrCodeScanSuccessCallback(text)
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun getLifecycleWebView(): WebView? = binding?.webView

    override fun initView(binding: ActivityWebviewBinding) {
        // An empty title lets the page's own title fill the action bar later.
        pageTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        val allowRefresh = intent.getBooleanExtra(EXTRA_REFRESH, false)
        setupActionBar(true)
        setTitle(pageTitle)

        // The picker is created here with MAX_IMAGES; takePhoto passes the page's count on each
        // launch.
        albumPicker = MediaPicker.createMultiPicker(this, MAX_IMAGES, object : MediaPicker.MultiUriListener {
            override fun onUrisSelected(uris: List<Uri>) {
                onImagesPicked(uris)
            }
        })

        val webView = binding.webView
        initCommonWebSettings(webView)
        webView.webViewClient = PageClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // The bar hides once progress reaches 100 and shows again on the next load.
                binding.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // The caller's title wins; the page's own title fills an empty one.
                if (pageTitle.isEmpty() && !title.isNullOrEmpty()) {
                    setTitle(title)
                }
            }
        }
        webView.setOnLongClickListener(WebViewImageSaveHandler(this))
        // The listener is set before the bridge is exposed to the page, so a call from the first
        // page load finds it.
        jsBridge = JsBridgeInterface(webView, viewModel).also {
            it.setJsListener(this)
            webView.addJavascriptInterface(it, AppConfig.jsBridgeObjectName)
        }

        // Pull-to-refresh reloads the page, and onPageFinished stops the spinner; load-more is
        // never used here.
        binding.refreshLayout.setEnableRefresh(allowRefresh)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { webView.reload() }

        // Loaded last, after the clients and the bridge are in place.
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back first walks the page's history; the activity's own back handling runs only when
        // goBackInWebView reports false.
        if (!goBackInWebView()) {
            super.onBackPressed()
        }
    }

    override fun openQRCodeScan() {
        // Bridge calls arrive off the main thread, and launching an activity has to happen on it.
        runOnUiThread {
            scanLauncher.launch(Intent(this, QRCodeScanActivity::class.java))
        }
    }

    override fun takePhoto(count: String, type: String, sourceType: String, callback: JsUploadImageTakeResultCallback) {
        runOnUiThread {
            photoCallback = callback
            if (sourceType == "camera") {
                cameraLauncher.launch(null)
            } else {
                // A count of "3" picks up to 3 images; text that is not a number, such as "",
                // falls back to 9.
                albumPicker.launch(count.toIntOrNull() ?: MAX_IMAGES)
            }
        }
    }

    /** Picked images are copied into the cache folder: the bridge works with file paths. */
    private fun onImagesPicked(uris: List<Uri>) {
        // A result with no pending request is ignored.
        val callback = photoCallback ?: return
        photoCallback = null
        if (uris.isEmpty()) {
            callback.onFailure("未选择图片")
            return
        }
        lifecycleScope.launch {
            val paths = withContext(Dispatchers.IO) {
                // A uri that cannot be opened or copied is dropped, so the page may get fewer
                // paths than images picked, or an empty list.
                uris.mapIndexedNotNull { index, uri ->
                    runCatching {
                        val file = newImageFile(index)
                        contentResolver.openInputStream(uri)?.use { input ->
                            file.outputStream().use { input.copyTo(it) }
                        } ?: return@runCatching null
                        file.absolutePath
                    }.getOrNull()
                }
            }
            callback.onSuccess(paths)
        }
    }

    private fun onPhotoTaken(bitmap: Bitmap?) {
        val callback = photoCallback ?: return
        photoCallback = null
        if (bitmap == null) {
            callback.onFailure("未拍摄图片")
            return
        }
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                runCatching {
                    val file = newImageFile(0)
                    // The preview is written as a JPEG at quality 90.
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    file.absolutePath
                }.getOrNull()
            }
            if (path == null) callback.onFailure("图片保存失败") else callback.onSuccess(listOf(path))
        }
    }

    private fun newImageFile(index: Int): File {
        val dir = File(cacheDir, "web_images").apply { mkdirs() }
        // The index keeps names apart when several images of one batch are written in the same
        // millisecond.
        return File(dir, "img_${System.currentTimeMillis()}_$index.jpg")
    }

    private inner class PageClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Both overloads route through openOutside, so old and new WebView versions decide the
            // same way.
            return openOutside(request.url)
        }

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return openOutside(Uri.parse(url))
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            binding?.refreshLayout?.finishRefresh()
        }

        /** http(s) pages stay in this WebView; other schemes (app deep links, other apps) go to the router. */
        private fun openOutside(uri: Uri): Boolean {
            // A uri with no scheme is not http(s), so it also goes to the router.
            val scheme = uri.scheme?.lowercase()
            if (scheme == "http" || scheme == "https") return false
            // A failure in routing is swallowed; true is still returned so the WebView does not
            // try to load the non-web scheme itself.
            runCatching { AppNavigator.openUri(this@WebViewActivity, uri) }
            return true
        }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_REFRESH = "refresh"
        private const val MAX_IMAGES = 9
    }
}
