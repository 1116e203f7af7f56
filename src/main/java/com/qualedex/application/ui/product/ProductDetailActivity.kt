/*
 * Shows the detail screen for one product. It reads a product id from the launching intent and
 * asks a product view model for the detail. The result then fills the media banner or video, the
 * prices, the color and size pickers, the parameters, the detail images and the download log. A
 * user view model supplies the merchant profile and contact data. Results arrive through LiveData
 * observers that call back into this class's internal methods. A four-tab strip and the scroll
 * view drive each other: scrolling selects the tab whose section holds the viewport centre, and
 * tapping a tab scrolls to its section. Most handlers return early until `product` and `merchant`
 * have been loaded.
 */
package com.qualedex.application.ui.product

import app.product.adapter.DownloadLogAdapter
import app.product.adapter.ImageListAdapter
import app.product.adapter.ImagePagerAdapter
import app.product.adapter.ProductSkuAdapter
import app.product.adapter.PropsAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.ProductSkus
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.base.BaseListViewAdapter
import com.qualedex.application.ui.product.business.holder.ImagesTextHeaderHolder
import com.qualedex.application.ui.product.business.holder.ProductDownloadHeaderHolder
import com.qualedex.application.ui.product.business.publish.FastPublishActivity
import com.qualedex.application.ui.search.SearchCameraActivity
import com.qualedex.application.view.TagCloudView
import com.qualedex.component.widget.listview.ViewHolder as ListViewHolder
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import app.util.DensityUtils
import app.util.DeviceIdHelper
import app.util.PhoneFormatter
import app.config.AppConfig
import databinding.ActivityProductDetailBinding
import app.dialog.ActionDialog
import app.dialog.ActionSheetDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.dialog.DialogFactory
import app.dialog.MessageDialog2
import app.dialog.OptionDialog
import app.dialog.ProductPickerDialog
import app.dialog.ShareDialog2
import app.dialog.TitledDialog
import app.viewmodel.EventDispatcher
import app.viewmodel.MessageListener
import headervalue.ImagesTextHeaderValue
import app.helper.Analytics
import app.helper.AppJumpUtils
import app.helper.SpanFormatter
import app.helper.TagFlowHelper
import app.migration.MessageStore
import app.ui.ImageLoader
import app.media.ImageUtils
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import org.json.JSONObject
import res.AppKeys
import app.config.BackgroundIds
import app.config.Colors
import app.config.DeepLinks
import res.DimenIds
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import scroll.ScrollInfo
import scroll.ScrollListener
import scroll.ScrollMath
import appkit.StrikethroughBuilder
import app.base.viewmodel.LoadingState
import app.viewmodel2.MerchantContactInfoResult
import app.viewmodel2.ProductManageFollowResult
import app.viewmodel2.ProductManageRequestError
import app.viewmodel2.ProductManageViewModel
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import app.util.ViewHelper

/**
 * `getLayoutId` returns the constructor's `layoutId`, so the inflated layout can be swapped by
 * passing a different resource while the binding type stays fixed.
 */
class ProductDetailActivity(
    private val layoutId: Int = LayoutIds.activity_product_detail
) : BaseLifecycleFragment<ActivityProductDetailBinding>(), View.OnClickListener {

    companion object

    /**
     * Empty until `setupInitialUi` copies the intent extra. An empty id finishes the screen before
     * any view or view model is touched.
     */
    private var productId: String = ""

    /**
     * Throws when the binding is gone. `clearScrollRunnable` and `applyBottomInset` read `binding`
     * directly so they can run without it.
     */
    private val ui: ActivityProductDetailBinding
        get() = binding ?: throw IllegalStateException("Binding not initialized")

    /**
     * The key is built on first access. `productV` is first read in `observeViewModels`, after
     * `setupInitialUi` has set `productId`. Touching either view model earlier would freeze the
     * key with an empty id. `hashCode()` keeps two screens for the same product from sharing a
     * scope.
     */
    private val scopeKey by lazy { "product_detail_scope_${productId}_${hashCode()}" }
    private val userScopeKey by lazy { "product_detail_user_scope_${productId}_${hashCode()}" }

    /**
     * The product view model serves detail, download log, follow and order-add requests. Each has
     * its own LiveData, observed in `observeProductViewModel`.
     */
    private val productV by lazy {
        return@lazy createViewModelFromScope(scopeKey, ProductManageViewModel::class.java)
    }

    /**
     * The user view model serves merchant detail and merchant contact requests, observed in
     * `observeUserViewModel`.
     */
    private val userV by lazy {
        return@lazy createViewModelFromScope(userScopeKey, UserViewModel::class.java)
    }

    /**
     * Kept as a field so that the same instance registered in `observeViewModels` can be removed
     * in `onDestroy`.
     */
    private val followListener = object : MessageListener {
        override fun onMessage(message: String?) = onFollowChanged(message)
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Points at the binding's player view once `setupMediaViews` runs. It stays hidden unless the
     * video media tab is chosen.
     */
    private var videoPlayer: GSYVideoPlayer? = null
    private var imagePagerAdapter: ImagePagerAdapter? = null
    private var sizeAdapter: SizeAdapter? = null
    private var colorAdapter: ColorAdapter? = null
    private var propsAdapter: PropsAdapter? = null
    private var detailImageAdapter: ImageListAdapter? = null
    private var downloadLogAdapter: DownloadLogAdapter? = null

    /**
     * Null until `applyProductDetail` hands a non-null product to `showProductContent`. `onClick`
     * and most dialog builders return early while it is null.
     */
    private var product: Product? = null
    /**
     * Set only by `setMerchantInfo`. `onClick` ignores every button until both this and `product`
     * are present.
     */
    private var merchant: Merchant? = null
    /**
     * Three states. Null means the merchant is not known yet, which hides both badges in
     * `updateOrderVisibility`. True or false comes from the merchant detail, and a failed merchant
     * request forces false.
     */
    private var isSupplier: Boolean? = null
    /**
     * Remembered so that the captcha dialog's callback can repeat the contact request for the same
     * merchant.
     */
    private var merchantUid: String? = null
    /**
     * Mirrors `colorAdapter.selected` after each tag tap and can be null after a second tap clears
     * the choice. Order actions send it only when a size is also set.
     */
    private var selectedColor: String? = null
    private var selectedSize: String? = null

    // 0 = product images, 1 = video, 2 = stock images
    private var mediaTab = 0
    private var halfScreenWidth = 0
    /**
     * Zero means the bottom bar's layout height and paddings have not been captured yet.
     * `applyBottomInset` records them once and adds insets to these base values.
     */
    private var bottomBarHeight = 0
    private var bottomBarPaddingBottom = 0
    private var thirdAppBarPaddingBottom = 0
    /**
     * -1 cannot equal any computed alpha from 0 to 255, so the first `updateStatusBar` call always
     * applies.
     */
    private var statusBarAlpha = -1
    private var statusBarDark = false
    /**
     * Tracks the tab strip's visibility so the scroll listener only changes it when the 360px
     * threshold is crossed.
     */
    private var tabVisible = false
    /**
     * Set once the video has been paused by scrolling past 720px. It is cleared when scrolling
     * back, so the next crossing pauses again.
     */
    private var videoPaused = false
    /**
     * True only while the scroll listener selects a tab programmatically. `onTabSelected` then
     * recolors the tabs but skips its own scroll.
     */
    private var isTabSyncing = false
    /**
     * The tab index last derived from the scroll position, from 0 to 3. A new tab is selected only
     * when the derived index differs.
     */
    private var currentTabIndex = 0
    /**
     * Set to "4" when the download section must be reached but nothing can scroll yet. The layout
     * listener installed by `waitForLayoutThenScroll` consumes it.
     */
    internal var pendingScrollTab: String? = null
    /**
     * The single repeating scroll task from `startScrollToSection`. Storing it lets a new request
     * cancel the old one.
     */
    private var scrollRunnable: Runnable? = null
    /**
     * Remaining ticks for the repeating scroll task. It starts at 40 and counts down once per run.
     */
    private var scrollRetries = 0
    /**
     * -1 forces the first scroll callback to apply toolbar alphas. After that, alpha changes of
     * 0.02 or less are skipped.
     */
    private var toolbarAlpha = -1.0f

    /**
     * `setupInitialUi` may call `finish()` for a missing id. The checks stop the view and observer
     * setup from running on a finishing screen.
     */
    override fun initView(binding: ActivityProductDetailBinding) {
        setupInitialUi()
        if (isFinishing) {
            return
        }
        setupViews()
        if (isFinishing) {
            return
        }
        observeViewModels()
    }

    /**
     * The bottom system inset is moved onto the bottom bars instead of the root padding. The
     * returned insets drop the top and bottom system-bar values while keeping left and right, so
     * children do not pad for them. The toolbars instead get a status-bar margin in `setupViews`.
     */
    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        applyBottomInset(systemInsets.bottom)
        binding?.root?.setPadding(0, 0, 0, 0)
        return WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(systemInsets.left, 0, systemInsets.right, 0))
            .build()
    }

    private fun setupInitialUi() {
        // Read under "product_id". `onSaveInstanceState` stores the id under "id" instead.
        val id = intent.getStringExtra("product_id") ?: ""
        productId = id
        if (id.isEmpty()) {
            finish()
            return
        }
        halfScreenWidth = DensityUtils.getScreenWidth() / 2
    }

    private fun setupViews() {
        val b = ui
        // Starts with a transparent status bar and light icons. `updateStatusBar` later raises the
        // opacity as the page scrolls.
        immersiveStatusBar(0, false)
        setNavigationBarAppearance(-1, true)
        // Both toolbars and the long-time tip are pushed below the status bar by margin, because
        // the window inset top is not applied as padding.
        ViewHelper.setMargins(b.toolbar, 0, DensityUtils.getStatusBarHeight(), 0, 0)
        ViewHelper.setMargins(b.toolbarDark, 0, DensityUtils.getStatusBarHeight(), 0, 0)
        ViewHelper.setMargins(b.ivNoneTips, 0, DensityUtils.getStatusBarHeight() + DensityUtils.dp2px(60.0f), 0, 0)
        b.toolbarDark.setNavigationOnClickListener { finish() }
        b.toolbarDark.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
        b.btnMerchantShop.setOnClickListener(this)
        b.btnFollow.setOnClickListener(this)
        b.btnOrder.setOnClickListener(this)
        b.btnContact.setOnClickListener(this)
        b.btnSupplierContact.setOnClickListener(this)
        b.btnPublish.setOnClickListener(this)
        b.btnSupplierPublish.setOnClickListener(this)
        b.btnShop.setOnClickListener(this)
        b.btnSupplierShop.setOnClickListener(this)
        b.btnSupplierShare.setOnClickListener(this)
        setupMediaViews()
        // The tag strings "1" to "4" are the keys that `scrollToSection` and
        // `startScrollToSection` map to section views. Tag "1" maps to scroll position 0.
        addTab("1", "商品")
        addTab("2", "参数")
        addTab("3", "图片")
        addTab("4", "下载数据")
        // These three run after layout via `post`, since the tab strip's child views and custom
        // views are needed.
        adjustTabWidths()
        setupTabClicks()
        applyTabColors()
        // Posted so the header and tab heights are measured. The extra bottom padding lets a short
        // last section scroll up under the header.
        b.scrollView.post { applyBottomPadding(anchorOffset() + DensityUtils.dp2px(16.0f)) }
        b.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tapping the current tab again still re-scrolls to its section.
            override fun onTabReselected(tab: TabLayout.Tab) {
                applyTabColors()
                b.scrollView.stopNestedScroll()
                scrollToTab(tab.tag)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                applyTabColors()
                // Selection triggered by scrolling must not scroll again
                if (isTabSyncing) {
                    return
                }
                b.scrollView.stopNestedScroll()
                scrollToTab(tab.tag)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                applyTabColors()
            }
        })
        b.btnComplaint.setOnClickListener { openComplaint() }
        b.scrollView.addScrollListener(object : ScrollListener {
            override fun onScrollStateChanged(info: ScrollInfo?) {}

            override fun onScrollStop() {}

            // The tab follows the viewport centre below the header. For example, with a 200px
            // header, an 1800px view and scrollY 1000, centerY = 1000 + 200 + 800 = 2000. With
            // paramsTop 1500 and imagesTop 2500, that gives index 1. Index 2 is the default when
            // centerY lies between imagesTop and downloadTop. Being within 2px of the bottom
            // forces index 3.
            override fun onScroll(scrollY: Int, isFirst: Boolean, isDragging: Boolean) {
                val header = headerHeight()
                val height = b.scrollView.height
                val centerY = scrollY + header + (height - header).coerceAtLeast(0) / 2
                val paramsTop = b.sectionParams.top
                val imagesTop = b.sectionImages.top
                val downloadTop = b.sectionDownload.top
                val contentHeight = b.scrollView.getChildAt(0)?.height ?: 0
                var index = 2
                if (height + scrollY + 2 >= contentHeight || centerY >= downloadTop) {
                    index = 3
                } else if (centerY < imagesTop) {
                    index = if (centerY >= paramsTop) 1 else 0
                }
                if (index != currentTabIndex) {
                    currentTabIndex = index
                    // The flag brackets `select()` so that `onTabSelected` does not start a scroll
                    // from inside this scroll callback.
                    isTabSyncing = true
                    b.tabLayout.getTabAt(index)?.select()
                    isTabSyncing = false
                    applyTabColors()
                }
                // The video is paused once per crossing of 720px rather than on every scroll
                // event.
                val pastVideo = scrollY > 720
                if (pastVideo && !videoPaused) {
                    videoPaused = true
                    pauseVideo()
                } else if (!pastVideo) {
                    videoPaused = false
                }
                val showTab = scrollY > 360
                if (showTab != tabVisible) {
                    tabVisible = showTab
                    b.layoutTab.visibility = if (showTab) View.VISIBLE else View.GONE
                }
                // Alpha is scrollY / 360 clamped to [0,1]. At scrollY 180 the light toolbar shows
                // at 0.5, the dark toolbar at 0.5 and the status bar at alpha 127. Beyond 800
                // nothing is updated, because the alpha is already 1 from 360 onward.
                if (scrollY <= 800) {
                    val alpha = ScrollMath.clamp(scrollY / 360.0f, 0.0f, 1.0f)
                    if (toolbarAlpha < 0.0f || Math.abs(alpha - toolbarAlpha) > 0.02f) {
                        toolbarAlpha = alpha
                        b.toolbar.alpha = 1 - alpha
                        b.toolbarDark.alpha = alpha
                        b.viewHeaderBg.alpha = alpha
                        updateStatusBar(alpha)
                    }
                }
            }
        })
    }

    /**
     * Returns false for every item, including the three it handles.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.menu_complaint -> openComplaint()
            ViewIds.menu_service -> {
                // Only logged-in users reach the service page; everyone else goes to login.
                if (K3Application.getInstance().getUserManager().isLoggedIn) {
                    AppNavigator.openH5Url(getActivity(), AppConfig.serviceUrl)
                } else {
                    AppNavigator.openLogin(getActivity())
                }
            }
            ViewIds.menu_more -> showMoreActions()
        }
        return false
    }

    private fun setupMediaViews() {
        // The banner container is a square whose side is the display width, matching the 1.0
        // ratios set on the pager.
        val size = DensityUtils.getDisplayWidth()
        ui.layoutBanner.layoutParams = LinearLayout.LayoutParams(size, size)
        imagePagerAdapter = ImagePagerAdapter(getActivity())
        ui.bannerView.setOrientation(1)
        ui.bannerView.setAdapter(imagePagerAdapter)
        ui.bannerView.setup()
        ui.bannerView.setItemRatio(1.0)
        ui.bannerView.setRatio(1.0f)
        ui.bannerView.setInfiniteLoop(false)
        ui.bannerView.setAutoScroll(0)
        ui.bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Shows a one-based index, so position 0 of 5 images reads "1/5". The total always
            // comes from the product's index images.
            override fun onPageSelected(position: Int) {
                val current = product ?: return
                val count = current.getIndex_images()?.size ?: 0
                ui.tvImageIndex.text = String.format("%d/%d", position + 1, count)
            }
        })
        // The player gets a centre-cropped thumbnail and loses its title and back button. It
        // starts hidden, and `switchMediaTab` shows it for media tab 1.
        videoPlayer = ui.gsyVideoPlayer
        val thumb = ImageView(getActivity())
        thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        videoPlayer?.thumbImageView = thumb
        videoPlayer?.titleTextView?.visibility = View.GONE
        videoPlayer?.backButton?.visibility = View.GONE
        // The fullscreen button opens window fullscreen. `onBackPressed` leaves that state before
        // closing the screen.
        videoPlayer?.fullscreenButton?.setOnClickListener {
            videoPlayer?.startWindowFullscreen(getActivity(), false, false)
        }
        videoPlayer?.setIsTouchWiget(true)
        videoPlayer?.hideSmallVideo()
        videoPlayer?.visibility = View.GONE
    }

    /**
     * The tag set here is what `scrollToTab` receives from tab callbacks and custom-view clicks.
     */
    private fun addTab(tag: String, title: String) {
        val tab = ui.tabLayout.newTab().setTag(tag)
        tab.setCustomView(createTabView(title))
        ui.tabLayout.addTab(tab)
    }

    /**
     * Single line without ellipsis and match_parent size. The width the text gets comes from the
     * weights set in `adjustTabWidths`.
     */
    private fun createTabView(title: String): TextView {
        val view = TextView(this)
        view.gravity = Gravity.CENTER
        view.includeFontPadding = false
        view.setSingleLine(true)
        view.maxLines = 1
        view.ellipsize = null
        view.text = title
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(DimenIds.tab_text_size))
        view.setTextColor(ContextCompat.getColor(this, Colors.text_primary))
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return view
    }

    /**
     * The first child of a TabLayout is its tab strip. Each tab view gets zero width, no
     * horizontal padding and a weight, so tabs share the width 1 : 1 : 1 : 1.45. On a 445px strip
     * that gives 100px for each of the first three tabs and 145px for the last.
     */
    private fun adjustTabWidths() {
        ui.tabLayout.post {
            val strip = ui.tabLayout.getChildAt(0) as? ViewGroup ?: return@post
            for (i in 0 until strip.childCount) {
                val child = strip.getChildAt(i)
                // The last tab has the longest title
                val weight = if (i == 3) 1.45f else 1.0f
                child.minimumWidth = 0
                child.setPadding(0, child.paddingTop, 0, child.paddingBottom)
                child.layoutParams = LinearLayout.LayoutParams(0, -1, weight)
            }
        }
    }

    /**
     * Clicks are taken on the custom views rather than left to the TabLayout. `isTabSyncing` is
     * cleared before a programmatic select so that `onTabSelected` also scrolls. `scrollToTab` is
     * then called unconditionally, so tapping the selected tab still scrolls.
     */
    private fun setupTabClicks() {
        val b = ui
        b.tabLayout.post {
            for (i in 0 until b.tabLayout.tabCount) {
                val tab = b.tabLayout.getTabAt(i) ?: continue
                tab.customView?.isClickable = true
                tab.customView?.setOnClickListener {
                    b.scrollView.stopNestedScroll()
                    if (b.tabLayout.selectedTabPosition != i) {
                        isTabSyncing = false
                        b.tabLayout.selectTab(tab)
                    }
                    scrollToTab(tab.tag)
                }
            }
        }
    }

    private fun observeViewModels() {
        observeProductViewModel()
        observeUserViewModel()
        // The global dispatcher holds this listener until `onDestroy` removes it.
        EventDispatcher.getInstance().addMessageListener(followListener)
    }

    /**
     * Any non-null message triggers a re-read of the follow state from the product manager. State
     * 0 leaves the product's follow flag unchanged, 1 marks it followed, and any other value
     * unmarks it. The button icon is refreshed in every case.
     */
    private fun onFollowChanged(value: String?) {
        val current = product
        if (value != null && current != null) {
            val state = K3Application.getInstance().getProductManager().getValue(current.getId())
            if (state != 0) {
                current.setFollow(state == 1)
            }
            refreshFollowButton()
        }
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().removeMessageListener(followListener)
        super.onDestroy()
    }

    private fun observeProductViewModel() {
        // Loading visibility is driven by the view model. States other than SHOW and HIDE, and a
        // null state, leave the dialog as it is.
        productV.loadingState.observe(this) { loading ->
            val state = loading?.state
            if (state == LoadingState.SHOW) {
                showLoading()
            } else if (state == LoadingState.HIDE) {
                dismissLoading()
            }
        }
        // Only errors with a non-empty message produce a toast.
        productV.errorEvents.observe(this) { error ->
            if (error != null && !error.message.isNullOrEmpty()) {
                toast(error.message)
            }
        }
        // The detail result is routed through `ProductDetailObserver` and
        // `ProductDetailSuccessHandler`, which are handed this screen.
        productV.productLiveData.observe(this, ProductDetailObserver(ProductDetailSuccessHandler(this)))
        // The log list replaces the adapter's contents. Before `setupDownloadLog` has created the
        // adapter, the safe calls do nothing.
        productV.downloadLogLiveData.observe(this) { logs: List<ProductDownloadLog>? ->
            downloadLogAdapter?.setList(logs)
            downloadLogAdapter?.notifyDataSetChanged()
        }
        productV.followLiveData.observe(this, ProductDetailObserver(ProductFollowHandler(this)))
        // A successful order-add shows a toast and the tip banner for three seconds via
        // `showHeaderTips`.
        productV.orderAddLiveData.observe(this) {
            toast("加订单成功")
            showHeaderTips()
        }
        // Request failures go to `onRequestError` through the handler wrapper, keyed by the
        // error's type string.
        productV.errorLiveData.observe(this, ProductDetailObserver(ProductRequestErrorHandler(this)))
    }

    private fun observeUserViewModel() {
        userV.loadingState.observe(this) { loading ->
            val state = loading?.state
            if (state == LoadingState.SHOW) {
                showLoading()
            } else if (state == LoadingState.HIDE) {
                dismissLoading()
            }
        }
        userV.errorEvents.observe(this) { error ->
            if (error != null && !error.message.isNullOrEmpty()) {
                toast(error.message)
            }
        }
        // Merchant detail, user request errors and contact info each reach an internal method of
        // this screen through their own handler.
        userV.merchantDetail.observe(this, ProductDetailObserver(MerchantUiUpdater(this)))
        userV.errorEvent.observe(this, ProductDetailObserver(UserRequestErrorHandler(this)))
        userV.merchantContactInfo.observe(this, ProductDetailObserver(MerchantContactHandler(this)))
    }

    /**
     * The detail is requested only while no product is loaded. Returning to a loaded screen does
     * not refetch, but a failed load is retried on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (product == null) {
            requestProductDetail()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the player on pause keeps the video from playing while the screen is not in
        // front.
        videoPlayer?.onVideoPause()
    }

    override fun onBackPressed() {
        val player = videoPlayer
        // A fullscreen video is closed first, so the back press does not close the screen.
        if (player != null && player.isIfCurrentIsFullscreen) {
            player.onBackFullscreen()
            return
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under "id", which `onRestoreInstanceState` reads back into `productId`.
        outState.putString("id", productId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        productId = savedInstanceState.getString("id") ?: ""
    }

    /**
     * The inline loading layout is stopped again at the top of `applyProductDetail`.
     */
    private fun requestProductDetail() {
        ui.loadingLayout.show()
        productV.requestProductDetail(productId)
    }

    private fun showLoading() {
        showLoadingDialog(StringIds.loading, false)
    }

    private fun dismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * Every button is ignored until both product and merchant are loaded. The shop buttons open
     * the merchant by the product's uid rather than by the merchant object.
     */
    override fun onClick(v: View?) {
        val current = product ?: return
        val currentMerchant = merchant ?: return

        when (v?.id) {
            ViewIds.btn_enter_shop, ViewIds.btn_shop, R.id.btnMerchantShop, R.id.btnSupplierShop -> {
                AppNavigator.openMerchantById(getActivity(), current.getUid())
            }
            ViewIds.btn_follow -> {
                if (K3Application.getInstance().getUserManager().isLoggedIn) {
                    // The follow button stays disabled until `onFollowResult` or a
                    // "product_follow" error re-enables it, which blocks repeat taps while a
                    // request is pending.
                    ui.btnFollow.isEnabled = false
                    requestFollow(current)
                } else {
                    AppNavigator.openLogin(getActivity())
                }
            }
            ViewIds.btn_contact, ViewIds.btn_contact_supplier, R.id.btnSupplierContact -> {
                if (!K3Application.getInstance().getUserManager().isLoggedIn) {
                    AppNavigator.openLogin(getActivity())
                } else {
                    // The first contact request goes without a captcha. A 101 result opens the
                    // captcha dialog, which repeats the request with the entered code.
                    requestMerchantContact(currentMerchant.getUid(), null)
                }
            }
            ViewIds.btn_seller -> AppNavigator.openSellerOrSupplier(this, "seller")
            ViewIds.btn_publish, R.id.btnSupplierPublish -> showPublishSheet()
            ViewIds.btn_share, R.id.btnSupplierShare -> showShareDialog()
            ViewIds.btn_order -> showOrderSheet()
            ViewIds.btn_more_props -> showProps()
            ViewIds.btn_more_images -> showAllDetailImages()
            ViewIds.btn_merchant -> AppNavigator.openMerchant(this, currentMerchant)
        }
    }

    /**
     * A null product is ignored; otherwise the follow request goes to the view model.
     */
    private fun requestFollow(product: Product?) {
        if (product == null) {
            return
        }
        productV.requestProductFollow(product)
    }

    /**
     * The tip banner hides itself 3000 ms later through a delayed post.
     */
    private fun showHeaderTips() {
        ui.layoutOrderTip.visibility = View.VISIBLE
        DensityUtils.postDelayed({
            ui.layoutOrderTip.visibility = View.GONE
        }, 3000L)
    }

    /**
     * A null or empty uid does nothing. Otherwise the uid is stored for a later captcha retry
     * before the request is sent.
     */
    fun requestMerchantContact(merchantUid: String?, captcha: String?) {
        if (!merchantUid.isNullOrEmpty()) {
            this.merchantUid = merchantUid
            userV.requestMerchantContactInfo(merchantUid, captcha)
        }
    }

    /**
     * An entry is added only for each non-empty field: two dial entries and two copy-to-clipboard
     * entries. The sheet is shown even when none apply, leaving only its title and message.
     */
    private fun showMerchantCallOptions(info: SupplierContactInfo) {
        val dialog = ActionSheetDialog(getActivity())
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        if (!info.mobile.isNullOrEmpty()) {
            dialog.addColoredItem("拨打电话:" + info.mobile, ActionSheetDialog.ActionColor.Blue) { _ ->
                DeviceIdHelper.dial(getActivity(), info.mobile)
            }
        }
        if (!info.phone.isNullOrEmpty()) {
            dialog.addColoredItem("拨打电话:" + info.phone, ActionSheetDialog.ActionColor.Blue) { _ ->
                DeviceIdHelper.dial(getActivity(), info.phone)
            }
        }
        if (!info.qq.isNullOrEmpty()) {
            dialog.addColoredItem("QQ:" + info.qq, ActionSheetDialog.ActionColor.Blue) { _ ->
                AppJumpUtils.copyToClipboard(getActivity(), info.qq)
                DialogFactory.createSingleButtonDialog(
                    getActivity(),
                    "好的",
                    { v -> this.onCopyConfirm(v) },
                    "复制成功",
                    "请前往手机QQ中加为QQ好友联系商家"
                ).show()
            }
        }
        if (!info.wx.isNullOrEmpty()) {
            dialog.addColoredItem("微信:" + info.wx, ActionSheetDialog.ActionColor.Blue) { _ ->
                AppJumpUtils.copyToClipboard(getActivity(), info.wx)
                DialogFactory.createSingleButtonDialog(
                    getActivity(),
                    "好的",
                    null,
                    "复制成功",
                    "请前往手机微信中添加为好友联系商家"
                ).show()
            }
        }
        dialog.show()
    }

    private fun onCopyConfirm(v: View) {
    }

    /**
     * Result codes are handled as follows. 0 and 200 show the contact sheet when data is present.
     * 101 asks for a captcha and repeats the request. 111 starts a countdown from the data's
     * `retry_after`. Any other code shows `msg` as a toast when it is non-empty.
     */
    internal fun showSupplierContactResult(result: MerchantContactInfoResult?) {
        if (result == null) {
            return
        }

        when (result.code) {
            0, 200 -> {
                val info = result.data
                if (info != null) {
                    showMerchantCallOptions(info)
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
            101 -> {
                val dialog = CaptchaDialog(getActivity())
                dialog.setCallback { captcha -> requestMerchantContact(merchantUid, captcha) }
                dialog.show()
            }
            111 -> {
                val info = result.data
                if (info != null) {
                    val dialog = CountdownDialog(getActivity())
                    dialog.setTitleText("提示")
                    dialog.setMessageText(result.msg)
                    dialog.startCountdown(info.retry_after)
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
            else -> if (result.msg.isNotEmpty()) {
                toast(result.msg)
            }
        }
    }

    /**
     * The inline loading layout stops even for a null product. For a real product, sku colors are
     * normalized, the product is stored with a save time, analytics are recorded, and then the
     * merchant and download-log requests are sent before rendering.
     */
    internal fun applyProductDetail(product: Product?) {
        ui.loadingLayout.stop()
        if (product == null) {
            return
        }

        // Colors are trimmed and then stripped of semicolons, so " Red; " becomes "Red". Null
        // becomes "". This keeps the exact `TextUtils.equals` match in `updateSkuPrice` working
        // against the plain color tags.
        product.skus?.forEach { skus ->
            skus.color = skus.color?.trim()?.replace(";", "") ?: ""
        }

        product.setSave_time(System.currentTimeMillis())
        MessageStore.save(product)

        // Any failure while building or sending the analytics payload is swallowed, so it cannot
        // stop the detail from being shown.
        try {
            val params = JSONObject().put("pid", productId).put("uid", product.getUid()).toString()
            Analytics.recordEvent(AppKeys.ANALYTICS_KEY, "enter_product_detail", params)
            Analytics.onEventWithMap(
                getActivity(),
                "enter_product_detail",
                hashMapOf("pid" to productId, "uid" to product.getUid())
            )
        } catch (ignored: Throwable) {
        }

        requestUserInfoAfterDetail(product.getUid())
        requestDownloadLog(product.getId())
        showProductContent(product)
    }

    /**
     * Resetting to null hides both merchant badges until the merchant detail or its error arrives.
     * A null uid is sent as "".
     */
    private fun requestUserInfoAfterDetail(uid: String?) {
        isSupplier = null
        updateOrderVisibility()
        userV.requestMerchantDetail(uid ?: "", false)
    }

    private fun requestDownloadLog(id: String?) {
        productV.requestProductDownloadLog(id ?: "")
    }

    /**
     * The field is assigned first because the helpers called below read `product` rather than
     * taking a parameter.
     */
    private fun showProductContent(current: Product) {
        product = current
        val b = ui
        b.scrollView.setScrollState(0)

        val indexImages = current.getIndex_images()
        if (indexImages != null) {
            imagePagerAdapter?.setImages(indexImages)
            imagePagerAdapter?.notifyDataSetChanged()
            b.tvImageIndex.text = String.format("%d/%d", 1, indexImages.size)
        }

        val video = current.getVideo()
        val stockImg = current.getStock_img()
        // The media tab row appears only when there is at least one video or one stock image. The
        // image tab's click is wired only in that case.
        if ((video != null && video.isNotEmpty()) || (stockImg != null && stockImg.isNotEmpty())) {
            b.layoutMediaTabs.visibility = View.VISIBLE
            if (video != null && video.isNotEmpty()) {
                val thumb = videoPlayer?.thumbImageView
                if (thumb is ImageView) {
                    ImageLoader.load3(getActivity(), thumb, video[0].getCover())
                }
                // Only the first video is used. Its cover is loaded into the thumbnail set up in
                // `setupMediaViews`.
                videoPlayer?.setUp(video[0].getPath(), true, current.getTitle())
                b.tvTabVideo.visibility = View.VISIBLE
                b.tvTabVideo.setOnClickListener { v -> this.onVideoClick(v) }
            } else {
                b.tvTabVideo.visibility = View.GONE
            }

            b.tvTabImage.setOnClickListener { v -> this.onImageClick(v) }

            if (stockImg != null && stockImg.isNotEmpty()) {
                b.tvTabStockImage.visibility = View.VISIBLE
                b.tvTabStockImage.setOnClickListener { v -> this.onStockImageClick(v) }
            } else {
                b.tvTabStockImage.visibility = View.GONE
            }
        } else {
            b.layoutMediaTabs.visibility = View.GONE
        }

        updateOrderVisibility()

        // Tapping the long-time tip opens an explanatory dialog.
        if (current.isLong_time_no_publish()) {
            b.ivNoneTips.visibility = View.VISIBLE
            b.ivNoneTips.setOnClickListener { v -> this.onLongTimeClick(v) }
        } else {
            b.ivNoneTips.visibility = View.GONE
        }

        // Sale state 2 switches to the stock layout, with stock count, comment and struck-out old
        // price. Any other state shows the regular price block and the stock help link when stock
        // images exist.
        if (current.getSale_state() == 2) {
            b.layoutStockHelp.visibility = View.GONE

            b.layoutStockSale.visibility = View.VISIBLE
            b.layoutStockInfo.visibility = View.VISIBLE
            b.tvStockNum.text = getString(StringIds.stock_num_format, current.getKucun_num())
            b.tvStockComment.text = getString(StringIds.stock_comment_format, current.getKucun_comment())
            b.tvStockComment.setOnClickListener { v -> this.onKucunCommentClick(current, v) }

            b.layoutPrice.visibility = View.GONE
            b.layoutStockPrice.visibility = View.VISIBLE
            refreshPrices()
        } else {
            val stockImages = current.getStock_img()
            if (stockImages != null && stockImages.isNotEmpty()) {
                b.layoutStockHelp.visibility = View.VISIBLE
                b.tvStockHelp.setOnClickListener { v -> this.onStockHelpClick(current, v) }
            } else {
                b.layoutStockHelp.visibility = View.GONE
            }

            b.layoutStockInfo.visibility = View.GONE

            b.layoutPrice.visibility = View.VISIBLE
            b.layoutStockPrice.visibility = View.GONE
            priceFromProduct()
        }

        b.tgProduct.let { tagFlow ->
            val tags = ArrayList(current.getSearch_tag().orEmpty())
            TagFlowHelper.setupTagsWithStyle(tagFlow, tags, 1)
        }

        b.tvNew.visibility = if (current.getIs_new()) View.VISIBLE else View.GONE

        // Brand and article number are joined with "&". The copy button copies `tvArticleNumber`'s
        // text, which is this same joined string.
        val brandArticle = current.getBrand() + "&" + current.getArticle_number()
        b.tvBrandArticle.text = brandArticle
        b.tvArticleNumber.text = brandArticle
        b.btnCopyArticle.setOnClickListener { v -> this.onCopyArticleClick(b, v) }

        b.tvExistingTime.text = current.getExisting_time()

        if (current.getCharacters().isEmpty()) {
            b.tvCharacters.visibility = View.GONE
        } else {
            b.tvCharacters.text = current.getCharacters()
            b.tvCharacters.visibility = View.VISIBLE
        }

        b.tgSupport.let { tagFlow ->
            val tags = ArrayList(current.getBadge_tag().orEmpty())
            TagFlowHelper.setupTags(tagFlow, tags)
        }

        // The popularity and count row is hidden entirely when the product asks to hide its stats.
        if (current.is_hide_stats()) {
            b.layoutStats.visibility = View.GONE
        } else {
            b.layoutStats.visibility = View.VISIBLE
            b.tvPopularity.text = current.getPopularity().toString()
            b.tvTaobaoNum.text = current.taobaoNum.toString()
            b.tvDownloadNum.text = current.downloadNum.toString()
        }

        // Each time line is hidden when its value is empty. The creation time is also hidden when
        // the product flags it as hidden.
        if (current.create_time.isEmpty() || current.isIs_hide_create_time) {
            b.tvCreateTime.visibility = View.GONE
        } else {
            b.tvCreateTime.text = "首发：" + current.create_time
            b.tvCreateTime.visibility = View.VISIBLE
        }
        if (current.update_time.isEmpty()) {
            b.tvUpdateTime.visibility = View.GONE
        } else {
            b.tvUpdateTime.text = "更新：" + current.update_time
            b.tvUpdateTime.visibility = View.VISIBLE
        }
        if (current.delist_time.isEmpty()) {
            b.tvDelistTime.visibility = View.GONE
        } else {
            b.tvDelistTime.visibility = View.VISIBLE
            b.tvDelistTime.text = "下架：" + current.delist_time
        }

        // A missing or empty size list becomes a single placeholder tag, so the size row is always
        // shown.
        val size = current.getSize()
        if (size != null && size.isNotEmpty()) {
            b.layoutSize.visibility = View.VISIBLE
            sizeAdapter = SizeAdapter(getActivity(), size, current.getSkus())
        } else {
            b.layoutSize.visibility = View.VISIBLE
            val defaultSize = listOf("请查看商品明细或联系供货商")
            sizeAdapter = SizeAdapter(getActivity(), defaultSize, current.getSkus())
        }
        b.tagSize.setAdapter(sizeAdapter)
        // Tapping a size toggles it, and tapping the selected size clears it to null. The price is
        // then looked up again for the current color and size pair.
        b.tagSize.setOnTagClickListener(object : TagCloudView.OnTagClickListener {
            override fun onTagClick(position: Int) {
                val adapter = sizeAdapter ?: return
                adapter.select(adapter.getItem(position))
                selectedSize = adapter.selected
                updateSkuPrice()
            }
        })

        // Null and empty color names are dropped. When nothing remains, a single placeholder tag
        // is shown instead.
        val colors = current.getColor()?.filterNot { it.isNullOrEmpty() }?.map { it ?: "" }.orEmpty()
        val colorList = if (colors.isNotEmpty()) {
            ColorAdapter(getActivity(), colors, current.getSkus())
        } else {
            val defaultColor = listOf("请查看商品明细或联系供货商")
            ColorAdapter(getActivity(), defaultColor, current.getSkus())
        }
        colorAdapter = colorList
        b.tagColor.setAdapter(colorList)
        b.tagColor.setOnTagClickListener(object : TagCloudView.OnTagClickListener {
            override fun onTagClick(position: Int) {
                val adapter = colorAdapter ?: return
                adapter.select(adapter.getItem(position))
                selectedColor = adapter.selected
                // Sizes are re-enabled against the newly chosen color. The size selection itself
                // is kept even if it no longer fits that color.
                sizeAdapter?.filterByColor(adapter.selected)
                updateSkuPrice()
            }
        })

        // The parameter, detail image and download log lists are rebuilt, and the bottom bar and
        // follow icon are refreshed for the new product.
        setupPropsList()
        setupDetailImages()
        setupDownloadLog()
        updateBottomBar()
        refreshFollowButton()

        // A non-empty third-app link replaces the whole bottom action bar with a single button
        // that opens that link.
        if (current.getThird_app().isNotEmpty()) {
            b.layoutThirdApp.visibility = View.VISIBLE
            b.layoutBottom.visibility = View.GONE
            b.btnThirdApp.setOnClickListener { v -> this.openThirdApp(current, v) }
        } else {
            b.layoutThirdApp.visibility = View.GONE
            b.layoutBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Badges need media tab 0 and a known merchant type. The offline badge also needs a
     * non-supplier merchant and an off-shelf product. The supply badge needs `isSupplier` to be
     * true. Because of this, it is called after merchant changes, product changes and media tab
     * changes.
     */
    private fun updateOrderVisibility() {
        val b = ui
        val supply = isSupplier
        // Badges only show on the product image tab once the merchant is known
        val known = mediaTab == 0 && supply != null
        val current = product
        b.ivOffline.visibility =
            if (known && supply == false && current != null && isOffShelf(current)) View.VISIBLE else View.GONE
        b.ivSupplyTag.visibility = if (known && supply == true) View.VISIBLE else View.GONE
    }

    /**
     * Logged-in users of type 1 get the supplier bar, and the more and service menu items are
     * hidden on both toolbars. Everyone else gets the buyer bar without the complaint item.
     * Publish and order are hidden there when the sale state is 2 or the product is off shelf.
     */
    private fun updateBottomBar() {
        val current = product ?: return
        val b = ui
        val user: User? = K3Application.getInstance().getUserManager().getUser()
        if (K3Application.getInstance().getUserManager().isLoggedIn && user != null && user.getType() == 1) {
            b.toolbar.menu.findItem(ViewIds.menu_more).isVisible = false
            b.toolbar.menu.findItem(ViewIds.menu_service).isVisible = false
            b.toolbarDark.menu.findItem(ViewIds.menu_more).isVisible = false
            b.toolbarDark.menu.findItem(ViewIds.menu_service).isVisible = false
            b.btnShop.visibility = View.GONE
            b.btnContact.visibility = View.GONE
            b.btnPublish.visibility = View.GONE
            b.btnOrder.visibility = View.GONE
            b.tvStockTip.visibility = View.GONE
            b.btnSupplierShop.visibility = View.VISIBLE
            b.btnSupplierContact.visibility = View.VISIBLE
        } else {
            b.toolbar.menu.findItem(ViewIds.menu_complaint).isVisible = false
            b.toolbarDark.menu.findItem(ViewIds.menu_complaint).isVisible = false
            b.btnShop.visibility = View.VISIBLE
            b.btnContact.visibility = View.VISIBLE
            b.btnSupplierPublish.visibility = View.GONE
            b.btnSupplierShare.visibility = View.GONE
            b.btnSupplierShop.visibility = View.GONE
            b.btnSupplierContact.visibility = View.GONE
            if (current.getSale_state() == 2) {
                b.tvStockTip.visibility = View.VISIBLE
                b.btnPublish.visibility = View.GONE
                b.btnOrder.visibility = View.GONE
            } else {
                b.tvStockTip.visibility = View.GONE
                b.btnPublish.visibility = View.VISIBLE
                b.btnOrder.visibility = View.VISIBLE
            }
            if (isOffShelf(current)) {
                b.btnPublish.visibility = View.GONE
                b.btnOrder.visibility = View.GONE
            }
        }
    }

    /**
     * Only the icon changes; the follow flag is read from the product object as it currently
     * stands.
     */
    private fun refreshFollowButton() {
        val current = product ?: return

        if (current.isFollow()) {
            ui.btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.ic_followed, 0, 0)
        } else {
            ui.btnFollow.setCompoundDrawablesWithIntrinsicBounds(0, DrawableIds.ic_follow, 0, 0)
        }
    }

    /**
     * Each media tab handler does nothing when its tab is already active, so repeated taps do not
     * restart the video or reload the pager.
     */
    private fun onVideoClick(v: View) {
        if (mediaTab != 1) {
            mediaTab = 1
            switchMediaTab()
        }
    }

    private fun onImageClick(v: View) {
        if (mediaTab != 0) {
            mediaTab = 0
            switchMediaTab()
        }
    }

    private fun onStockImageClick(v: View) {
        if (mediaTab != 2) {
            mediaTab = 2
            switchMediaTab()
        }
    }

    private fun onLongTimeClick(v: View) {
        TitledDialog(
            getActivity(),
            "特别说明",
            "此商家90天内无产品更新请和商家确认是否有货。 网站不能确保任何私下转款交易的安全性，请不要私下转款交易。"
        ).show()
    }

    /**
     * Comments longer than 10 characters open in a dialog, on the assumption that the label
     * truncates them; shorter ones do nothing.
     */
    private fun onKucunCommentClick(current: Product, v: View) {
        if (current.getKucun_comment().length > 10) {
            showToastDialog(current.getKucun_comment())
        }
    }

    private fun onStockHelpClick(current: Product, v: View) {
        // The help link opens only when the product has a non-empty one.
        if (current.getStock_img_help() != null && current.getStock_img_help().isNotEmpty()) {
            AppNavigator.openH5Url(getActivity(), current.getStock_img_help())
        }
    }

    private fun onCopyArticleClick(b: ActivityProductDetailBinding, v: View) {
        AppJumpUtils.copyToClipboard(getActivity(), b.tvArticleNumber.text.toString())
        toast("货号已复制到剪切板")
    }

    private fun openThirdApp(current: Product, v: View) {
        AppNavigator.openUriString(getActivity(), current.getThird_app())
    }

    /**
     * The dialog's only button dismisses it.
     */
    private fun showToastDialog(msg: String?) {
        val dialog = MessageDialog2(getActivity(), 2)
        dialog.setMessage(msg)
        dialog.setPositiveButton(StringIds.confirm) { _ -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * All three tabs share the same pager. Tab 0 reloads the index images, tab 2 loads the stock
     * images, and tab 1 hides the pager and starts the video. Each branch then calls
     * `updateOrderVisibility`, because the badges only belong to tab 0.
     */
    private fun switchMediaTab() {
        val current = product ?: return
        val b = ui
        when (mediaTab) {
            0 -> {
                b.tvTabVideo.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabVideo.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.tvTabStockImage.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabStockImage.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.tvTabImage.setBackgroundResource(BackgroundIds.bg_tab_selected)
                b.tvTabImage.setTextColor(resources.getColor(Colors.text_primary))
                b.bannerView.visibility = View.VISIBLE
                val indexImages = current.getIndex_images()
                if (indexImages != null) {
                    imagePagerAdapter?.setImages(indexImages)
                    imagePagerAdapter?.notifyDataSetChanged()
                    b.tvImageIndex.text = String.format("%d/%d", 1, indexImages.size)
                }
                videoPlayer?.visibility = View.GONE
                videoPlayer?.onVideoPause()
                updateOrderVisibility()
            }
            1 -> {
                b.tvTabVideo.setBackgroundResource(BackgroundIds.bg_tab_selected)
                b.tvTabVideo.setTextColor(resources.getColor(Colors.text_primary))
                b.tvTabImage.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabImage.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.tvTabStockImage.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabStockImage.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.bannerView.visibility = View.GONE
                videoPlayer?.visibility = View.VISIBLE
                videoPlayer?.onVideoResume()
                videoPlayer?.startPlayLogic()
                updateOrderVisibility()
            }
            2 -> {
                b.tvTabVideo.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabVideo.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.tvTabImage.setBackgroundResource(Colors.tab_normal_bg)
                b.tvTabImage.setTextColor(resources.getColor(Colors.tab_normal_text))
                b.tvTabStockImage.setBackgroundResource(BackgroundIds.bg_tab_selected)
                b.tvTabStockImage.setTextColor(resources.getColor(Colors.text_primary))
                b.bannerView.visibility = View.VISIBLE
                val stockImages = current.getStock_img()
                // A null stock image list leaves the pager showing whatever it held before.
                if (stockImages != null) {
                    imagePagerAdapter?.setImages(stockImages)
                    imagePagerAdapter?.notifyDataSetChanged()
                    b.tvImageIndex.text = String.format("%d/%d", 1, stockImages.size)
                }
                videoPlayer?.visibility = View.GONE
                videoPlayer?.onVideoPause()
                updateOrderVisibility()
            }
        }
    }

    /**
     * A text header is added when the detail text is non-empty. At most three images are shown at
     * first. The more button is hidden only when there are three or fewer, and
     * `showAllDetailImages` expands the list. With a null image list the recycler is left without
     * an adapter.
     */
    private fun setupDetailImages() {
        val current = product ?: return
        val b = ui
        val adapter = ImageListAdapter(getActivity())
        detailImageAdapter = adapter

        if (current.detail_txt.isNotEmpty()) {
            adapter.addHeaderViewHolder(ImagesTextHeaderHolder::class.java, ImagesTextHeaderValue(current.detail_txt))
        }

        val images = current.detail_images
        if (images != null) {
            if (images.size > 3) {
                adapter.setList(images.subList(0, 3))
            } else {
                adapter.setList(images)
                b.btnMoreImages.visibility = View.GONE
            }
            b.rvProductImage.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
            b.rvProductImage.adapter = adapter
            setNoFocusRecycler(b.rvProductImage)
            b.btnMoreImages.setOnClickListener(this)
        }
    }

    /**
     * A null props list leaves the section untouched. An empty list shows one placeholder row.
     * More than six items are cut to six, and the more button then stays visible for `showProps`
     * to expand.
     */
    private fun setupPropsList() {
        val props = product?.props ?: return
        val b = ui
        val adapter = PropsAdapter(getActivity()).also { propsAdapter = it }

        if (props.isEmpty()) {
            val empty = Product.PropsBean().apply {
                pname = "产品"
                vname = "暂无数据"
            }
            adapter.addItem(empty)
            b.btnMoreProps.visibility = View.GONE
        } else {
            if (props.size > 6) {
                adapter.setList(props.subList(0, 6))
            } else {
                adapter.setList(props)
                b.btnMoreProps.visibility = View.GONE
            }
        }

        b.rvProductProps.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        b.rvProductProps.adapter = adapter
        b.rvProductProps.isNestedScrollingEnabled = false
        b.rvProductProps.overScrollMode = View.OVER_SCROLL_NEVER
        b.rvProductProps.isFocusable = false
        b.rvProductProps.isFocusableInTouchMode = false
        b.btnMoreProps.setOnClickListener(this)
    }

    /**
     * The adapter starts with only its header. Rows come later from the `downloadLogLiveData`
     * observer, which writes through the `downloadLogAdapter` field set here.
     */
    private fun setupDownloadLog() {
        val adapter = DownloadLogAdapter(getActivity()).also { downloadLogAdapter = it }
        adapter.addHeaderViewHolder(
            ProductDownloadHeaderHolder::class.java,
            HeaderFooterValue()
        )
        ui.rvProductDownloadLog.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        ui.rvProductDownloadLog.adapter = adapter
        setNoFocusRecycler(ui.rvProductDownloadLog)
    }

    /**
     * Nested scrolling is off, so the outer scroll view handles all drags. Non-focusable lists
     * cannot pull the scroll position to themselves when they gain focus.
     */
    private fun setNoFocusRecycler(view: RecyclerView) {
        view.isNestedScrollingEnabled = false
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.isFocusable = false
        view.isFocusableInTouchMode = false
    }

    /**
     * The tab strip counts only while visible, matching what actually covers the content at the
     * current scroll position.
     */
    private fun headerHeight(): Int {
        return ui.layoutHeader.height + if (ui.layoutTab.visibility == View.VISIBLE) ui.tabLayout.height else 0
    }

    /**
     * Uses the tab's measured height, or 36dp before it is measured, so the landing offset leaves
     * the section visible below header and tabs even when the strip is hidden.
     */
    private fun anchorOffset(): Int {
        val b = ui
        return b.layoutHeader.height + if (b.tabLayout.height > 0) b.tabLayout.height else DensityUtils.dp2px(36.0f)
    }

    /**
     * Posted so the request runs after pending layout. Twenty retries at 24ms give the sections
     * about half a second to get positions.
     */
    internal fun scrollToTab(tag: Any?, retries: Int = 20) {
        val b = ui
        b.scrollView.post { scrollToSection(tag, b, retries) }
    }

    /**
     * The target is the section top minus the header offset, clamped to the scrollable range. For
     * example, a top of 2400, an offset of 300, content of 5000 and a viewport of 1800 give
     * maxScroll 3200 and target 2100. Tags other than "2" to "4" scroll to the top.
     */
    private fun scrollToSection(tag: Any?, b: ActivityProductDetailBinding, retries: Int) {
        val offset = anchorOffset()
        val key = tag as? String
        val sectionTop = when (key) {
            "2" -> b.sectionParams.top
            "3" -> b.sectionImages.top
            "4" -> b.sectionDownload.top
            else -> 0
        }
        val maxScroll = ((b.scrollView.getChildAt(0)?.height ?: 0) - b.scrollView.height).coerceAtLeast(0)
        val target = (sectionTop - offset).coerceIn(0, maxScroll)
        b.scrollView.getCurrentScrollY()
        // Sections may not be laid out yet; retry a few frames later
        if ((key == "2" || key == "3" || key == "4") && (sectionTop <= 0 || maxScroll == 0) && retries > 0) {
            b.scrollView.postDelayed({ scrollToTab(tag, retries - 1) }, 24L)
            return
        }
        // The download section sits last and may be too close to the bottom to reach. Its branches
        // add bottom padding and run the repeating task so the scroll keeps chasing the section as
        // layout settles.
        val isDownload = key == "4"
        if (isDownload && (sectionTop <= 0 || target > maxScroll)) {
            applyBottomPadding(offset + DensityUtils.dp2px(16.0f))
            b.scrollView.postDelayed({ scrollToTab(tag, retries - 1) }, 24L)
            startScrollToSection("4")
        } else if (isDownload && maxScroll == 0) {
            // When the content cannot scroll at all yet, the request waits for the next global
            // layout through `pendingScrollTab`, and the repeating task keeps adding padding
            // meanwhile.
            pendingScrollTab = "4"
            applyBottomPadding(offset + DensityUtils.dp2px(16.0f))
            waitForLayoutThenScroll()
            startScrollToSection("4")
        } else {
            b.scrollView.smoothScrollTo(0, target)
            if (isDownload) {
                startScrollToSection("4")
            }
        }
    }

    /**
     * Any earlier task is cancelled first, so only one chase runs at a time. The task runs at most
     * 40 times, 24ms apart. It scrolls only downward: it stops once the target is no more than 2px
     * below the current position.
     */
    private fun startScrollToSection(tag: String) {
        clearScrollRunnable()
        val b = ui
        scrollRetries = 40
        val runnable = object : Runnable {
            override fun run() {
                val remaining = scrollRetries
                scrollRetries = remaining - 1
                if (remaining <= 0) {
                    clearScrollRunnable()
                    return
                }
                val offset = anchorOffset()
                val top = when (tag) {
                    "2" -> b.sectionParams.top
                    "3" -> b.sectionImages.top
                    "4" -> b.sectionDownload.top
                    else -> 0
                }
                val maxScroll = ((b.scrollView.getChildAt(0)?.height ?: 0) - b.scrollView.height).coerceAtLeast(0)
                val target = (top - offset).coerceIn(0, maxScroll)
                val currentScrollY = b.scrollView.getCurrentScrollY()
                // With nothing scrollable yet, padding is reapplied and the task waits for another
                // tick instead of ending.
                if (maxScroll == 0 && tag == "4") {
                    applyBottomPadding(anchorOffset() + DensityUtils.dp2px(16.0f))
                    b.scrollView.postDelayed(this, 24L)
                } else if (target > currentScrollY + 2) {
                    b.scrollView.smoothScrollTo(0, target)
                    b.scrollView.postDelayed(this, 24L)
                } else {
                    clearScrollRunnable()
                }
            }
        }
        scrollRunnable = runnable
        b.scrollView.post(runnable)
    }

    /**
     * Reads `binding` directly so it can run while the binding is gone. In that case the field is
     * not cleared.
     */
    private fun clearScrollRunnable() {
        val b = binding ?: return
        val runnable = scrollRunnable
        if (runnable != null) {
            b.scrollView.removeCallbacks(runnable)
        }
        scrollRunnable = null
    }

    /**
     * The listener is one-shot: it reads and clears the pending tab so only one scroll results.
     */
    private fun waitForLayoutThenScroll() {
        // The listener gets the observer it was added to, the binding and this screen, so it can
        // remove itself and read `pendingScrollTab` after layout.
        val b = ui
        val observer = b.scrollView.viewTreeObserver
        observer.addOnGlobalLayoutListener(ProductDetailLayoutListener(observer, b, this))
    }

    /**
     * Looks for the sku whose color and size equal the current selections. Both may be null, which
     * `TextUtils.equals` treats as equal to a null sku field. A price of 0 or less shows the
     * inquiry label. A wholesale price that is empty, "0" or contains that label also shows the
     * label. With no match, the product-level price is shown.
     */
    private fun updateSkuPrice() {
        val current = product ?: return
        val skus = current.getSkus()
        if (skus == null || skus.isEmpty()) {
            return
        }
        val match = skus.firstOrNull { sku ->
            TextUtils.equals(sku.color, colorAdapter?.selected) && TextUtils.equals(sku.size, sizeAdapter?.selected)
        }
        val b = ui
        if (match != null) {
            b.tvPrice.text =
                if (PhoneFormatter.parsePrice(match.price) <= 0.0) "电询" else PhoneFormatter.formatPrice(match.price)
            var wholesale = "电询"
            val wholePrice = match.whole_price
            if (!wholePrice.isNullOrEmpty() && wholePrice != "0" && !wholePrice.contains("电询")) {
                wholesale = "￥" + PhoneFormatter.formatPrice(match.whole_price)
            }
            b.tvWholesalePrice.text = wholesale
            return
        }
        priceFromProduct()
    }

    /**
     * When `is_price_section` is 0, a single price is shown, or the inquiry label when it parses
     * to 0 or less. Any other value shows "min-max". The wholesale line follows the same pattern
     * with its own section flag.
     */
    private fun priceFromProduct() {
        val current = product ?: return
        val b = ui
        if (current.is_price_section == 0) {
            b.tvPrice.text = if (PhoneFormatter.parsePrice(current.getPrice()) <= 0.0) "电询"
            else PhoneFormatter.formatPrice(current.getPrice())
        } else {
            val minPrice = PhoneFormatter.formatPrice(current.getMin_price())
            val maxPrice = PhoneFormatter.formatPrice(current.getMax_price())
            b.tvPrice.text = "$minPrice-$maxPrice"
        }
        val wholesalePrice = current.getWholesale_price()
        b.tvWholesalePrice.text =
            if (wholesalePrice.isNotEmpty() && wholesalePrice != "0" && !wholesalePrice.contains("电询")) {
                if (current.is_whole_price_section == 0) {
                    "￥" + PhoneFormatter.formatPrice(current.getWholesale_price())
                } else {
                    "￥" + PhoneFormatter.formatPrice(current.getMin_wholesale_price()) +
                        "-" + PhoneFormatter.formatPrice(current.getMax_wholesale_price())
                }
            } else {
                "电询"
            }
    }

    /**
     * The strikethrough starts at index 3 so the three-character label stays plain and only the
     * currency sign and amount are struck. The price sku grid is shown only when `price_skus` is
     * non-null.
     */
    private fun refreshPrices() {
        val current = product ?: return
        val b = ui

        val oldPrice = "原价:￥" + PhoneFormatter.formatPrice(current.getOld_price())
        val builder = StrikethroughBuilder.of(oldPrice)
        builder.strikethrough(3, oldPrice.length)
        b.tvOldPrice.text = builder.getText()
        b.tvOldPrice.visibility = View.VISIBLE

        val priceSkus = current.getPrice_skus()
        if (priceSkus != null) {
            b.recyclerViewCleanMoneySn.setLayoutManager(GridLayoutManager(getActivity(), 4))
            b.recyclerViewCleanMoneySn.addItemDecoration(GridSpacingItemDecoration(getActivity(), 4, 5, false))
            b.recyclerViewCleanMoneySn.setAdapter(ProductSkuAdapter(getActivity(), priceSkus))
            setNoFocusRecycler(b.recyclerViewCleanMoneySn)
        }

        val wholesalePrice = current.getWholesale_price()
        b.tvStockWholesalePrice.text =
            if (wholesalePrice.isNotEmpty() && wholesalePrice != "0" && !wholesalePrice.contains("电询")) {
                if (current.is_whole_price_section == 0) {
                    "￥" + PhoneFormatter.formatPrice(current.getWholesale_price())
                } else {
                    "￥" + PhoneFormatter.formatPrice(current.min_wholesale_price) +
                        "-" + PhoneFormatter.formatPrice(current.max_wholesale_price)
                }
            } else {
                "电询"
            }
    }

    /**
     * A merchant whose `is_supply` equals 0 is stored as a supplier here. Badges are re-evaluated
     * at the end, since `isSupplier` was null until now.
     */
    internal fun setMerchantInfo(currentMerchant: Merchant) {
        merchant = currentMerchant
        isSupplier = currentMerchant.getIs_supply() == 0

        val b = ui
        ImageLoader.loadCircle(getActivity(), b.ivMerchantLogo, currentMerchant.getAvatar(), DrawableIds.ic_avatar_default)
        ImageLoader.load3(getActivity(), b.ivMerchantLevel, currentMerchant.getLevel_pic())
        b.tvMerchantName.text = currentMerchant.getTitle()

        val addressCityQu = currentMerchant.getFirstAddress()
        b.tvMerchantAddress.text = "地址：$addressCityQu"
        b.merchantTagView.setMerchantTagList(StoreUtils.getMerchantTags(currentMerchant, false, false))
        b.layoutMerchant.setOnClickListener { v -> this.onMerchantClick(v) }

        updateOrderVisibility()
    }

    /**
     * Opens the merchant by the merchant's own uid. The shop buttons in `onClick` use the
     * product's uid instead.
     */
    private fun onMerchantClick(v: View) {
        val currentMerchant = merchant ?: return
        AppNavigator.openMerchantById(getActivity(), currentMerchant.getUid())
    }

    /**
     * The follow button is re-enabled on both paths. On success the follow icon is refreshed and
     * the product id and returned state are passed to `AppNavigator.updateProductQuantity`.
     */
    internal fun onFollowResult(result: ProductManageFollowResult?) {
        if (result == null || result.product == null) {
            ui.btnFollow.isEnabled = true
            return
        }
        refreshFollowButton()
        AppNavigator.updateProductQuantity(result.product.getId(), result.state)
        ui.btnFollow.isEnabled = true
    }

    internal fun onRequestError(error: ProductManageRequestError?) {
        if (error == null) {
            return
        }
        // Errors are handled by the request type that failed. A failed detail load shows the error
        // state in the loading layout. Code 1002 also finishes the screen, and 10087 logs out and
        // opens the product's web page before finishing.
        when (error.type) {
            "product_follow" -> {
                toast(error.msg)
                ui.btnFollow.isEnabled = true
            }
            "order_add" -> toast(error.msg)
            "product_detail" -> {
                toast(error.msg)
                ui.loadingLayout.setErrorMessage(error.msg)
                ui.loadingLayout.showError()
                when (error.code) {
                    1002 -> finish()
                    10087 -> {
                        K3Application.getInstance().logout()
                        AppNavigator.openWebPage(getActivity(), "", String.format(DeepLinks.PRODUCT_URL, productId))
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A failed merchant detail is treated as a non-supplier merchant, so the offline badge can
     * still appear for an off-shelf product.
     */
    internal fun onUserRequestError(error: UserRequestError?) {
        if (error == null) {
            return
        }
        if (error.type == "merchant_detail") {
            isSupplier = false
            updateOrderVisibility()
            toast(error.msg)
            return
        }
        if (error.type == "merchant_contact_info") {
            toast(error.msg)
        }
    }

    /**
     * Replaces the first six parameters with the full list and removes the more button.
     */
    private fun showProps() {
        val current = product ?: return
        propsAdapter?.setList(current.getProps())
        propsAdapter?.notifyDataSetChanged()
        ui.btnMoreProps.visibility = View.GONE
    }

    private fun showAllDetailImages() {
        val current = product ?: return
        detailImageAdapter?.setList(current.getDetail_images())
        detailImageAdapter?.notifyDataSetChanged()
        ui.btnMoreImages.visibility = View.GONE
    }

    /**
     * Padding only grows. A smaller value is ignored, so repeated calls from scroll retries cannot
     * shrink space added earlier.
     */
    private fun applyBottomPadding(value: Int) {
        val content = ui.scrollView.getChildAt(0)
        if (content != null && content.paddingBottom < value) {
            content.setPadding(
                content.paddingLeft,
                content.paddingTop,
                content.paddingRight,
                value
            )
        }
    }

    /**
     * Base height and paddings are captured on the first call and the inset is added to them each
     * time, so repeated inset passes do not add up. For example, a 168px bar with a 48px inset
     * becomes 216px. A non-positive layout height such as wrap_content is left as it is, and only
     * the padding changes.
     */
    private fun applyBottomInset(inset: Int) {
        val b = binding ?: return
        if (bottomBarHeight == 0) {
            bottomBarHeight = b.layoutBottom.layoutParams.height
            bottomBarPaddingBottom = b.layoutBottom.paddingBottom
            thirdAppBarPaddingBottom = b.layoutThirdApp.paddingBottom
        }
        val params = b.layoutBottom.layoutParams
        if (bottomBarHeight > 0) {
            val height = bottomBarHeight + inset
            if (params.height != height) {
                params.height = height
                b.layoutBottom.layoutParams = params
            }
        }
        b.layoutBottom.setPadding(
            b.layoutBottom.paddingLeft,
            b.layoutBottom.paddingTop,
            b.layoutBottom.paddingRight,
            bottomBarPaddingBottom + inset
        )
        b.layoutThirdApp.setPadding(
            b.layoutThirdApp.paddingLeft,
            b.layoutThirdApp.paddingTop,
            b.layoutThirdApp.paddingRight,
            thirdAppBarPaddingBottom + inset
        )
    }

    /**
     * Product states -1 and 0 count as off shelf. This hides the order and publish buttons, shows
     * the offline badge and blocks the order and publish sheets.
     */
    private fun isOffShelf(product: Product): Boolean {
        return product.getState() == -1 || product.getState() == 0
    }

    /**
     * The fraction maps to alpha: 0.5 gives 127 with light icons, and from 0.6 onward dark icons
     * are used. The color -1 is opaque white in ARGB, so this tints white at that alpha, and alpha
     * 0 becomes fully transparent. Unchanged values skip the system call.
     */
    private fun updateStatusBar(fraction: Float) {
        val alpha = (255.0f * fraction).toInt().coerceIn(0, 255)
        val dark = fraction >= 0.6f
        if (alpha == statusBarAlpha && dark == statusBarDark) {
            return
        }
        immersiveStatusBar(if (alpha > 0) ColorUtils.setAlphaComponent(-1, alpha) else 0, dark)
        statusBarAlpha = alpha
        statusBarDark = dark
    }

    private fun pauseVideo() {
        videoPlayer?.onVideoPause()
    }

    /**
     * The option dialog opens only for an on-shelf product with a loaded merchant and non-empty
     * size and color lists. Every other case ends in a toast or a message dialog.
     */
    private fun showOrderSheet() {
        val current = product ?: return
        if (isOffShelf(current)) {
            toast("该产品可能已下架")
            return
        }
        val currentMerchant = merchant ?: return
        val size = current.getSize()
        if (size != null && size.isNotEmpty()) {
            val color = current.getColor()
            if (color != null && color.isNotEmpty()) {
                val dialog = OptionDialog(getActivity(), 1) { option -> onOrderOption(currentMerchant, option) }
                dialog.show()
                return
            }
        }
        showToastDialog("请先联系供货商完善商品颜色尺码")
    }

    /**
     * Option 1 adds an order, sending size and color only when both are chosen and otherwise
     * sending neither. Option 2 opens the direct-send page with the same pairing rule. Option 3
     * opens the merchant.
     */
    private fun onOrderOption(currentMerchant: Merchant, option: Int) {
        if (!K3Application.getInstance().getUserManager().isLoggedIn) {
            AppNavigator.openLogin(getActivity())
            return
        }
        when (option) {
            1 -> {
                Analytics.onEventWithLabel(getActivity(), "Dropshipping", "加订单")
                if (!selectedSize.isNullOrEmpty() && !selectedColor.isNullOrEmpty()) {
                    productV.requestOrderAdd(productId, selectedSize, selectedColor)
                    return
                }
                productV.requestOrderAdd(productId, null, null)
            }
            2 -> {
                Analytics.onEventWithLabel(getActivity(), "Dropshipping", "直接发")
                openOrderLink(AppConfig.directSendUrl, productId, selectedSize, selectedColor)
            }
            3 -> AppNavigator.openMerchant(this, currentMerchant)
        }
    }

    private fun openPublishLink(url: String?, id: String) {
        if (K3Application.getInstance().getUserManager().isLoggedIn) {
            AppNavigator.openH5WithParams(getActivity(), url, hashMapOf("id" to id))
        } else {
            AppNavigator.openLogin(getActivity())
        }
    }

    /**
     * Size and color are added together or not at all, so the page never gets only one of them.
     */
    private fun openOrderLink(url: String?, id: String, size: String?, color: String?) {
        if (K3Application.getInstance().getUserManager().isLoggedIn) {
            val params = hashMapOf<String, String?>("id" to id)
            if (!size.isNullOrEmpty() && !color.isNullOrEmpty()) {
                params["size"] = size
                params["color"] = color
            }
            AppNavigator.openH5WithParams(getActivity(), url, params)
        } else {
            AppNavigator.openLogin(getActivity())
        }
    }

    /**
     * A product with a non-empty mark string is diverted to a dialog offering an image search for
     * similar items. Otherwise the sheet lists a moments entry first, then the product's own
     * publish targets, then the fast-publish entry last. `onPublishItemClick` relies on that
     * order.
     */
    private fun showPublishSheet() {
        val current = product ?: return
        if (isOffShelf(current)) {
            toast("该产品可能已下架")
            return
        }
        if (!K3Application.getInstance().getUserManager().isLoggedIn) {
            AppNavigator.openLogin(getActivity())
            return
        }
        if (current.getMark_str().isNotEmpty()) {
            val text = getString(StringIds.similar_mark_format, current.getMark_str())
            val dialog = MessageDialog2(getActivity(), 1)
            dialog.setTitle("提示")
            dialog.setMessage(
                SpanFormatter.highlight(ContextCompat.getColor(getActivity(), Colors.highlight), text, current.getMark_str())
            )
            dialog.setPositiveButton("相似款") { _ ->
                dialog.dismiss()
                showLoading()
                // Saving the image runs in the background. `searchSimilar` switches back to the UI
                // thread to dismiss the loading dialog on both outcomes.
                DensityUtils.runInBackground { searchSimilar(current) }
            }
            dialog.setNegativeButton("取消") { _ -> dialog.dismiss() }
            dialog.show()
            return
        }
        Analytics.onEvent(getActivity(), "share_send")
        val list = ArrayList<Product.PublishBean>()
        list.add(Product.PublishBean("", "朋友圈", "", DrawableIds.ic_moments))
        list.addAll(current.getPublish() ?: emptyList())
        list.add(Product.PublishBean("", "快速发布", "", DrawableIds.ic_fast_publish))
        val sheet = ProductPickerDialog(getActivity())
        sheet.setOnProductSelectedListener(object : ProductPickerDialog.OnProductSelectedListener {
            override fun onProductSelected(position: Int, item: Product.PublishBean) = onPublishItemClick(current, position, item)
        })
        sheet.showProducts(list)
    }

    // Runs off the main thread: saves the cover image, then opens the image search
    private fun searchSimilar(current: Product) {
        // An empty or null path counts as a failed save and shows a toast instead of opening the
        // search screen.
        val path = ImageUtils.saveImage(this, current.getIndex_image())
        if (!path.isNullOrEmpty()) {
            DensityUtils.runOnUiThread {
                dismissLoading()
                val intent = Intent(getActivity(), SearchCameraActivity::class.java)
                intent.putExtra("filepath", path)
                startActivity(intent)
            }
        } else {
            DensityUtils.runOnUiThread {
                dismissLoading()
                toast("保存产品图片失败")
            }
        }
    }

    /**
     * Position 0 is always the moments entry added first in `showPublishSheet`. The fast-publish
     * entry is recognised by its title. Every other entry opens its own link with the product id.
     */
    private fun onPublishItemClick(current: Product, position: Int, bean: Product.PublishBean?) {
        if (!K3Application.getInstance().getUserManager().isLoggedIn) {
            AppNavigator.openLogin(getActivity())
            return
        }
        if (bean == null) {
            return
        }
        Analytics.onEventWithLabel(getActivity(), "Dropshipping", bean.getTitle())
        if (position == 0) {
            val intent = Intent(getActivity(), ProductPublishWechatMomentsActivity::class.java)
            intent.putExtra("id", productId)
            intent.putExtra("content", current.getShare_text())
            intent.putStringArrayListExtra("images", ArrayList(current.getWeixin_images() ?: emptyList()))
            startActivity(intent)
        } else if (bean.getTitle() == "快速发布") {
            val intent = Intent(getActivity(), FastPublishActivity::class.java)
            intent.putExtra("productId", productId)
            startActivity(intent)
        } else {
            openPublishLink(bean.getLink(), productId)
        }
    }

    private fun showShareDialog() {
        val current = product ?: return
        // The share title is formatted from brand, article number and a formatted price. The link
        // and index image go to the share dialog unchanged.
        val title = getString(
            StringIds.share_title_format,
            current.getBrand(),
            current.getArticle_number(),
            AppJumpUtils.formatPrice(current.getPrice())
        )
        ShareDialog2(
            getActivity(),
            title,
            current.getShare_text(),
            current.getLink(),
            current.getIndex_image(),
            null
        ).show()
    }

    private fun showMoreActions() {
        val dialog = ActionDialog(getActivity())
        dialog.setActionListener(object : ActionDialog.ActionListener {
            override fun onActionSelected(action: Int) = onMoreAction(action)
        })
        dialog.show()
    }

    /**
     * Actions 1 to 4 map to the seller page, the complaint form, the relation service page and the
     * share dialog. Other values are ignored.
     */
    private fun onMoreAction(action: Int) {
        when (action) {
            1 -> AppNavigator.openSellerOrSupplier(this, "seller")
            2 -> openComplaint()
            3 -> AppNavigator.openRelationService(getActivity())
            4 -> showShareDialog()
        }
    }

    private fun openComplaint() {
        val current = product ?: return
        val intent = Intent(this, ProductComplaintErrorActivity::class.java)
        intent.putExtra("id", productId)
        // The complaint screen gets the same brand "&" article number string shown on the detail
        // page.
        intent.putExtra("product", current.getBrand() + "&" + current.getArticle_number())
        startActivity(intent)
    }

    /**
     * The selected tab's text gets `Colors.tab_selected` and all other tabs `Colors.text_primary`.
     * It is called from every tab selection callback and after scroll-driven selection.
     */
    private fun applyTabColors() {
        val selected = ui.tabLayout.selectedTabPosition
        val colorNomal = ContextCompat.getColor(this, Colors.tab_selected)
        val colorSelected = ContextCompat.getColor(this, Colors.text_primary)
        for (i in 0 until ui.tabLayout.tabCount) {
            val tab = ui.tabLayout.getTabAt(i)
            val tv = tab?.customView as? TextView ?: continue
            tv.setTextColor(if (i == selected) colorNomal else colorSelected)
        }
    }

    /**
     * Lists color names for the color tag cloud. It keeps a single toggle selection, and a color
     * is enabled only if some sku has it, compared without case.
     */
    private class ColorAdapter(
        context: Context,
        list: List<String>,
        private val skus: List<ProductSkus>?
    ) : BaseListViewAdapter<String>(context, list) {

        var selected: String? = null
            private set

        /**
         * Tapping the selected item again clears the selection to null; any other item replaces
         * it. Every tag is rebound to update its selected state.
         */
        fun select(item: String?) {
            selected = if (TextUtils.equals(item, selected)) null else item
            notifyDataSetChanged()
        }

        override fun onBindItemViewResId(): Int = LayoutIds.item_sku_tag

        override fun onBindItemViewData(holder: ListViewHolder, item: String) {
            val view = holder.containerView as TextView
            view.text = item
            // A color is selectable only when some sku has it
            view.isEnabled = !skus.isNullOrEmpty() && skus.any { it.color.equals(item, ignoreCase = true) }
            view.isSelected = TextUtils.equals(selected, item)
        }
    }

    /**
     * Lists sizes for the size tag cloud. Its enabled state depends on the color set through
     * `filterByColor`.
     */
    private class SizeAdapter(
        context: Context,
        list: List<String>,
        private val skus: List<ProductSkus>?
    ) : BaseListViewAdapter<String>(context, list) {

        var selected: String? = null
            private set

        private var color: String? = null

        /**
         * A null or empty color lifts the filter, which enables every size whenever the product
         * has any skus.
         */
        fun filterByColor(color: String?) {
            this.color = color
            notifyDataSetChanged()
        }

        fun select(item: String?) {
            selected = if (TextUtils.equals(item, selected)) null else item
            notifyDataSetChanged()
        }

        override fun onBindItemViewResId(): Int = LayoutIds.item_sku_tag

        /**
         * Both comparisons ignore case, unlike the exact match `updateSkuPrice` uses to find a
         * price.
         */
        override fun onBindItemViewData(holder: ListViewHolder, item: String) {
            val view = holder.containerView as TextView
            view.text = item
            val currentColor = color
            // With a color chosen, a size is selectable only when a sku has both
            view.isEnabled = if (!currentColor.isNullOrEmpty()) {
                !skus.isNullOrEmpty() && skus.any {
                    it.color.equals(currentColor, ignoreCase = true) && it.size.equals(item, ignoreCase = true)
                }
            } else {
                !skus.isNullOrEmpty()
            }
            view.isSelected = TextUtils.equals(selected, item)
        }
    }
}
