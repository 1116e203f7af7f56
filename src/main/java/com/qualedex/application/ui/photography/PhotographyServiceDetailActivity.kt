/*
 * Shows one photography service: it fetches the service by ID, loads its detail page into a
 * WebView, and fills in brand, price and the provider's name and avatar. initView reads the intent
 * extras, wires the toolbar, WebView and buttons, and starts observing the view model before it
 * requests the service detail. When the service arrives, the provider record is requested by the
 * service's uid if the intent carried none, and that record refreshes the header when it lands.
 * The photography and service fields are shared by the observers and by the share, phone and QQ
 * buttons, which do nothing until the record they need is set.
 */
package com.qualedex.application.ui.photography

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.config.DrawableIds
import app.config.LayoutIds
import com.qualedex.application.databinding.ActivityPhotographyServiceDetailBinding
import app.dialog.ShareDialog2
import app.helper.AppJumpUtils
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService
import app.navigation.AppNavigator
import app.ui.ImageLoader
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.util.Logger
import app.viewmodel2.PhotographyViewModel
import com.qualedex.application.web.WebUrls

/**
 * 摄影服务详情页
 */
class PhotographyServiceDetailActivity(
    private val layoutId: Int = LayoutIds.ui_activity_photography_service_detail_new
) : BaseLifecycleFragment<ActivityPhotographyServiceDetailBinding>() {

    /**
     * Both start null. photography may come from the intent or later from detailResult; service is
     * set only by serviceDetailResult.
     */
    private var photography: Photography? = null
    private var service: PhotographyService? = null

    /** 摄影服务ID */
    private var photographyServiceId: String = ""

    private val webViewClient = PhotographyWebViewClient()

    /**
     * Lazy, so the scope key is built on first access, which in initView comes after
     * photographyServiceId is set; the key also includes this object's hashCode.
     */
    private val activityViewModel: PhotographyViewModel by lazy {
        createViewModelFromScope(
            "photography_service_detail_scope_${photographyServiceId}_${hashCode()}",
            PhotographyViewModel::class.java
        )
    }

    override fun initView(binding: ActivityPhotographyServiceDetailBinding) {
        photography = intent?.getSerializableExtra("photography") as? Photography
        photographyServiceId = intent?.getStringExtra("PHOTOGRAPHY_SERVICE_ID") ?: ""
        // A missing or empty ID closes the screen before any listener, observer or request is set
        // up.
        if (photographyServiceId.isEmpty()) {
            toast("摄影服务信息异常")
            finish()
            return
        }

        configureSafeArea(binding.root, binding.toolbarCL)
        setupToolbar(binding)
        setupWebView(binding)
        setupClickListeners(binding)

        // Observers are registered before the request is issued, and bindPhotographyInfo fills the
        // header at once when the intent already carried a photography record.
        observeViewModel()
        bindPhotographyInfo()
        activityViewModel.requestPhotographyServiceDetail(photographyServiceId)
    }

    private fun setupToolbar(binding: ActivityPhotographyServiceDetailBinding) {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupWebView(binding: ActivityPhotographyServiceDetailBinding) {
        binding.webView.apply {
            webViewClient = this@PhotographyServiceDetailActivity.webViewClient
            // Compatibility mode lets the page load some insecure subresources under WebView's own
            // rules.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun setupClickListeners(binding: ActivityPhotographyServiceDetailBinding) {
        binding.serviceShareTV.setOnClickListener { showShareDialog() }
        binding.servicePhoneTV.setOnClickListener {
            photography?.let {
                try {
                    // The phone field may hold several comma-separated numbers; "123,456" becomes
                    // two entries, and a null phone gives one empty string. Any Throwable from
                    // dialing is swallowed.
                    val phones = (it.phone ?: "").split(",")
                    AppJumpUtils.dialPhones(activity, phones.toTypedArray(), null)
                } catch (_: Throwable) {
                }
            }
        }
        binding.serviceQQTV.setOnClickListener {
            photography?.let {
                it.qq?.let { qq -> AppJumpUtils.openQq(activity, qq) }
            }
        }
    }

    private fun bindPhotographyInfo() {
        // Returns quietly if either the record or the binding is missing; it runs again when
        // detailResult delivers a record.
        val photography = this.photography ?: return
        val bind = binding ?: return
        bind.userNameTV.text = photography.title ?: ""
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(DrawableIds.avatar_placeholder)
            .error(DrawableIds.avatar_placeholder)
        // A null avatar is passed as an empty string, so the placeholder or error drawable is
        // shown.
        ImageLoader.loadWithOptions(this, bind.ivLogoCircle, photography.avatar ?: "", options)
    }

    private fun observeViewModel() {
        activityViewModel.errorEvents.observe(this) { it?.message?.let { message -> toast(message) } }
        activityViewModel.serviceDetailResult.observe(this) { service ->
            this.service = service
            // The provider is fetched only when the intent did not supply one; a null uid is sent
            // as "".
            if (photography == null) activityViewModel.requestPhotographyDetail(service.uid ?: "")
            bindServiceDetail(service)
        }
        activityViewModel.detailResult.observe(this) { result ->
            photography = result
            bindPhotographyInfo()
        }
        activityViewModel.errorResult.observe(this) { error ->
            if (error.type == "photography_service_detail" || error.type == "photography_detail") {
                toast(error.msg)
            }
        }
    }

    /** 显示分享弹框 */
    private fun showShareDialog() {
        // Sharing needs both records, so a tap before both have loaded does nothing.
        val photography = this.photography ?: return
        val service = this.service ?: return
        // With brand "A" and article number "12" the title is "A&12"; null parts become empty,
        // giving "&" at worst.
        val shareTitle = "${service.brand ?: ""}&${service.article_number ?: ""}"
        val shareDescription = service.characters ?: ""
        val shareUrl = service.link ?: ""
        val shareImageUrl = service.index_image ?: ""
        val shareDialog = ShareDialog2(
            activity,
            shareTitle,
            shareDescription,
            shareUrl,
            shareImageUrl,
            null
        )
        shareDialog.show()
    }

    private fun bindServiceDetail(service: PhotographyService) {
        val bind = binding ?: return
        // The service id goes into the URL as the "id" parameter; a null id is passed as "".
        bind.webView.loadUrl(
            AppNavigator.buildUrl(
                WebUrls.PATH_PHOTOGRAPHY_DETAIL_WEBSITE,
                hashMapOf("id" to (service.id ?: ""))
            )
        )
        bind.brandTV.text = "${service.brand ?: ""}&${service.article_number ?: ""}"
        // A price of exactly "0" shows the negotiable text; otherwise "120" becomes "￥120" before
        // formatPrice, and a null price yields "￥".
        bind.priceTV.text = if (service.price == "0") {
            "面议"
        } else {
            AppJumpUtils.formatPrice("￥${service.price ?: ""}")
        }
    }

    override fun getLayoutId(): Int = layoutId

    class PhotographyWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            Logger.d("PhotographyServiceDetail", "onLoadResource url=$url")
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger.d("PhotographyServiceDetail", "onPageFinished")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger.d("PhotographyServiceDetail", "onPageStarted")
        }

        /**
         * Only logs; super is not called.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Logger.d("PhotographyServiceDetail", "onReceivedError")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.d("PhotographyServiceDetail", "shouldOverrideUrlLoading url=$url")
            // Returning true after loading the URL in the same view keeps every navigation inside
            // this WebView rather than passing it to another app.
            if (!url.isNullOrEmpty()) view?.loadUrl(url)
            return true
        }
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.WHITE, true)
        setNavigationBarAppearance(Color.WHITE, true)
    }

    override fun onDestroy() {
        // Teardown runs before super: JavaScript is disabled, a blank page is loaded, child views
        // are removed, the view is hidden and its chrome client cleared, and then it is destroyed.
        binding?.webView?.run {
            settings.javaScriptEnabled = false
            loadUrl("about:blank")
            removeAllViews()
            visibility = View.GONE
            webChromeClient = null
            destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused after the host and resumed after it in onResume, so its processing
        // follows the screen's visibility.
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    companion object
}
