/*
 * Builds and drives the home screen: a collapsing toolbar, a header with search keywords, a banner
 * pager, a function grid and a notice, then a two-column product feed with refresh and load-more.
 * onBindingCreated binds the header views, wires every section, subscribes to HomeViewModel
 * LiveData and fires the first requests, so each section is filled when its LiveData emits.
 * Product pages are stored by page number in productsByPage and the whole feed is rebuilt on each
 * change, with banner-ad rows and mixed-ad rows from the adapter interleaved by fillAdSlots. A
 * native ad loaded through AdSdkManager is shown on a blank placeholder page that
 * prepareBannerItems inserts into the banner list. BannerAdapter hands the ad view to whichever
 * placeholder page becomes primary.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.evrafen.basic.base.BaseActivity
import com.qualedex.application.K3Application
import com.qualedex.application.ad.AdHandle
import com.qualedex.application.ad.AdSdkManager
import com.qualedex.application.ad.AdView
import com.qualedex.application.ad.BannerAdListener
import com.qualedex.application.ad.NoopAdHandle
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.model.AdvChannelInfo
import com.qualedex.application.model.Advert
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.message.MessageListActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.search.SearchCameraActivity
import com.qualedex.application.view.TagGridView
import com.qualedex.application.widget.HomeProductItemDecoration
import com.qualedex.component.widget.ultrapagerview.UltraPagerView
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.config.AppConfig
import com.qualedex.application.R
import app.api.AppInfo
import app.adapter.ProductAdapter
import app.adapter.SearchKeywordAdapter
import app.databinding.HomeBannerViewBinding
import app.databinding.HomeFragmentBinding
import app.databinding.HomeFunctionViewBinding
import app.databinding.HomeNoticeViewBinding
import app.databinding.HomeSearchViewBinding
import app.entity.HomeItem
import app.launchdialog.TopInsetListener
import app.util.Logger
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.di.ServiceLocator
import app.qrcode.ScanConstants
import app.util.DensityUtils
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel2.HomeProductListPage
import app.viewmodel2.HomeRequestError
import app.viewmodel2.HomeViewModel
import app.helper.Analytics
import app.helper.AppJumpUtils

/**
 * Hosts the whole home screen and also receives top-inset changes, which it applies to the toolbar
 * height and padding.
 */
class HomeFragment : BaseTrackingFragment<HomeFragmentBinding>(R.layout.fragment_home), View.OnClickListener,
    TopInsetListener {

    /**
     * The four header sections are bound in bindViews and must be set before any setup method or
     * observer touches them.
     */
    private lateinit var searchBinding: HomeSearchViewBinding
    private lateinit var bannerBinding: HomeBannerViewBinding
    private lateinit var functionBinding: HomeFunctionViewBinding
    private lateinit var noticeBinding: HomeNoticeViewBinding
    private lateinit var bannerPager: UltraPagerView
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var tagGridView: TagGridView
    private lateinit var productAdapter: ProductAdapter
    private lateinit var searchKeywordAdapter: SearchKeywordAdapter
    /**
     * Next product page to request. It is reset to 1 on refresh and recomputed by updateLoadMore
     * from the highest page loaded.
     */
    private var pageIndex = 1
    /**
     * Message type passed to MessageListActivity, taken from the latest notice message's gtype.
     */
    private var messageType: Int = AppMessageType.System.type
    /**
     * Handle to the running native-ad request. NoopAdHandle stands in when no request is active,
     * so destroy() can always be called.
     */
    private var adLoader: AdHandle = NoopAdHandle
    /**
     * Ad delivered by onAdLoaded/onAdShown. While its view is non-null, prepareBannerItems adds a
     * placeholder page to the banner list.
     */
    private var nativeAd: AdView? = null
    /**
     * Banner size in pixels, computed in setupBanner and reused by loadNativeAd to request an ad
     * of matching size.
     */
    private var bannerWidth = 0
    private var bannerHeight = 0
    /**
     * Banner page currently hosting the native ad view. It is cleared when that page is destroyed,
     * stops being primary, or the banner list empties.
     */
    private var nativeContainer: FrameLayout? = null
    /**
     * Base toolbar height and top padding, captured once before insets are added. A height of 0
     * means they are not cached yet.
     */
    private var toolbarHeight: Int = 0
    private var toolbarPaddingTop: Int = 0
    private val homeViewModel by lazy { obtainViewModel("HOME", HomeViewModel::class.java) }
    private val apiService by lazy {
        ServiceLocator.get(ProductCategoryViewModel::class.java)
    }
    /**
     * Product lists keyed by page number, so a re-delivered page replaces its entry instead of
     * appending a duplicate.
     */
    private val productsByPage = mutableMapOf<Int, List<Product>>()
    /**
     * Total product count reported by the server, compared against the loaded count to decide
     * whether load-more stays enabled.
     */
    private var totalCount: Int = 0

    companion object {}

    /**
     * The order matters: views must be bound before setup, adapters must exist before observers
     * push data into them, and setupBanner must compute bannerWidth/bannerHeight and create
     * bannerAdapter before loadNativeAd runs.
     */
    override fun onBindingCreated(binding: HomeFragmentBinding) {
        bindViews()
        setupListeners()
        setupSearch()
        setupBanner()
        setupFunctionGrid()
        setupNotice()
        setupProductList()
        observeViewModel()
        initData()
        loadNativeAd()
    }

    /**
     * Adds the system top inset to the cached base values rather than to the current ones, so
     * repeated calls do not accumulate. For example, with a 56dp base height and top = 72, the
     * toolbar becomes base + 72 pixels tall, with 72 extra top padding.
     */
    override fun onTopInsetChanged(top: Int, bottom: Int) {
        runOnBindingReady {
            val bind = binding ?: return@runOnBindingReady
            cacheToolbarSize(bind)
            bind.root.setPadding(0, 0, 0, 0)
            bind.toolbar.setPadding(
                bind.toolbar.paddingLeft,
                toolbarPaddingTop + top,
                bind.toolbar.paddingRight,
                bind.toolbar.paddingBottom
            )
            setViewHeight(bind.toolbar, toolbarHeight + top)
        }
    }

    /**
     * Request code 201 is the one openQrScan uses. A non-empty scan result is passed to the view
     * model, and the scanResult observer later dispatches the resulting action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            val result = intent?.getStringExtra(ScanConstants.EXTRA_RESULT)
            if (!result.isNullOrEmpty()) {
                Logger.d("HomeFragment", "扫码结果：$result")
                homeViewModel.requestScanner(result)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutSearch -> {
                Analytics.onEvent(activity, "head_sou")
                AppNavigator.openSearch(activity, 1, "")
            }

            R.id.toolbarIcon -> {
                AppNavigator.openToolbarMenu(activity)
            }

            R.id.ivClose -> {
                bannerBinding.bannerLayout.visibility = View.GONE
            }

            // Scrolls the feed back to the first row and re-expands the app bar so the header is
            // visible again.
            R.id.goTop -> {
                requireBinding().productList.scrollToPosition(0)
                requireBinding().appBar.setExpanded(true, true)
            }

            // The message list requires login. messageType carries the group of the notice most
            // recently received.
            R.id.ivActive -> {
                if (K3Application.getInstance().userManager.isLogin()) {
                    val intent = Intent(requireActivity(), MessageListActivity::class.java)
                    intent.putExtra("type", messageType)
                    startActivity(intent)
                } else {
                    AppNavigator.openLogin(requireActivity())
                }
            }
        }
    }

    /**
     * The ad is released before the view hierarchy goes away, so the ad view is not left attached
     * to a destroyed page.
     */
    override fun onDestroyView() {
        releaseNativeAd()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        bannerPager.disableAutoScroll()
    }

    /**
     * Auto-scroll restarts at a 5000 ms interval, and the notice is re-requested on every resume.
     * The host MainActivity is told when it is of that type.
     */
    override fun onResume() {
        super.onResume()
        bannerPager.setAutoScroll(5000)
        reloadHome()
        (activity as? MainActivity)?.onHomeResumed()
    }

    /**
     * Throws if called while the view is destroyed. Callers are limited to setup, listeners and
     * observers tied to the view lifecycle.
     */
    private fun requireBinding(): HomeFragmentBinding = binding!!

    /** Runs the action only while the view (and so the binding) exists. */
    private fun runOnBindingReady(action: () -> Unit) {
        if (binding != null) action()
    }

    /**
     * Runs only on the first call, while toolbarHeight is still 0. A non-positive layout height
     * such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) falls back to 56dp.
     */
    private fun cacheToolbarSize(bind: HomeFragmentBinding) {
        if (toolbarHeight > 0) return
        toolbarHeight = bind.toolbar.layoutParams.height.takeIf { it > 0 }
            ?: DensityUtils.dp2px(56f)
        toolbarPaddingTop = bind.toolbar.paddingTop
    }

    /**
     * The offset is negative while the app bar collapses. Once it is at least 500 pixels, the
     * compact toolbar title and icon appear, and they hide again when it is scrolled back.
     */
    private fun onToolbarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val absOffset = abs(offset)
        val showTitle = absOffset >= 500
        requireBinding().toolbarTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
        requireBinding().toolbarIcon.visibility = if (showTitle) View.VISIBLE else View.GONE
    }

    /**
     * Returns a copy of the banner list. When a native ad view exists, it first removes any
     * existing placeholders, so repeated calls leave exactly one. The new empty Advertisement()
     * placeholder goes last when AppConfig.adProvider is "csj" and first otherwise.
     */
    private fun prepareBannerItems(banners: List<Advertisement>?): List<Advertisement> {
        val list = banners.orEmpty().toMutableList()
        if (nativeAd?.view == null) return list
        list.removeAll(::isNativeBannerPlaceholder)
        if (AppConfig.adProvider == "csj") {
            list.add(Advertisement())
        } else {
            list.add(0, Advertisement())
        }
        return list
    }

    // 空白的广告项是原生广告的占位
    private fun isNativeBannerPlaceholder(advertisement: Advertisement?): Boolean {
        // Null is not a placeholder. Only an entry with every listed field blank counts, which is
        // how setPrimaryItem finds the page that should host the ad.
        return advertisement != null &&
            advertisement.picture.isBlank() &&
            advertisement.title.isBlank() &&
            advertisement.url.isBlank() &&
            advertisement.redirect_type.isBlank() &&
            advertisement.redirect_value.isBlank()
    }

    /**
     * Any previous ad is released first. Width falls back to screen width minus 32dp, and height
     * to width divided by the aspect ratio. For example, 984 / 2.7 gives 364.
     */
    private fun loadNativeAd() {
        releaseNativeAd()
        val width = bannerWidth.takeIf { it > 0 }
            ?: (DensityUtils.getScreenWidth() - DensityUtils.dp2px(32f))
        val height = bannerHeight.takeIf { it > 0 }
            ?: (width / getBannerAspectRatio()).toInt()
        adLoader = AdSdkManager.loadHomeBannerAd2(requireContext(), width, height, object : BannerAdListener {
            override fun onError(code: Int?, msg: String?) {
            }

            // Replaces and destroys the previously held ad, if it is a different object, before
            // keeping the new one.
            override fun onAdLoaded(ad: AdView) {
                nativeAd?.destroy()
                nativeAd = ad
                logNativeEvent("native.load", ad.view)
            }

            // When the ad is shown, the banner list is rebuilt with a placeholder and the pager
            // returns to page 0. Attaching is posted so that it runs after the pager has
            // instantiated pages and setPrimaryItem has recorded nativeContainer.
            override fun onAdShown(ad: AdView) {
                nativeAd = ad
                logNativeEvent("native.render", ad.view)
                ad.view.post {
                    logNativeEvent("native.render.post", ad.view)
                }
                val banners = prepareBannerItems(bannerAdapter.getAdvertisements())
                bannerAdapter.setAdvertisements(banners)
                bannerAdapter.notifyDataSetChanged()
                if (banners.isNotEmpty()) {
                    bannerBinding.bannerLayout.visibility = View.VISIBLE
                    bannerPager.setCurrentItem(0, false)
                    bannerPager.viewPager.post {
                        attachNativeAd(nativeContainer, "native.sync")
                    }
                }
            }

            fun onRenderFailed(ad: AdView?) {
                logNativeEvent("native.render.fail", ad?.view)
            }

            override fun onAdClicked(ad: AdView) {
            }
        })
    }

    /**
     * Only the notice is refreshed on resume. Other sections reload on first bind or
     * pull-to-refresh.
     */
    private fun reloadHome() {
        homeViewModel.requestHomeNotice()
    }

    /**
     * Search keywords are requested only outside simple mode, matching setupSearch hiding the
     * keyword strip there.
     */
    private fun initData() {
        loadBanner()
        loadAdChannels()
        loadFunctions()
        if (!StoreUtils.isSimpleMode()) {
            loadRecommend()
        }
        loadProducts()
    }

    /**
     * Formats at most the first three adverts as title|picture, writing <blank> for empty fields.
     */
    private fun logAdvertisements(scene: String, banners: List<Advertisement>?) {
        banners?.take(3)?.joinToString(", ") {
            val title = if (it.title.isBlank()) "<blank>" else it.title
            val picture = if (!it.picture.isBlank()) it.picture else "<blank>"
            "$title|$picture"
        }
    }

    private fun logNativeEvent(stage: String, view: View?, container: ViewGroup? = null) {
    }

    private fun observeViewModel() {
        // An empty result clears nativeContainer and hides the banner. With a native ad present,
        // the list is never empty, because the placeholder is added.
        homeViewModel.advertisements.observe(viewLifecycleOwner) { list ->
            logAdvertisements("bannerLiveData", list)
            val banners = prepareBannerItems(list)
            bannerAdapter.setAdvertisements(banners)
            bannerAdapter.notifyDataSetChanged()
            if (banners.isNotEmpty()) {
                bannerBinding.bannerLayout.visibility = View.VISIBLE
                bannerPager.setCurrentItem(0, false)
            } else {
                nativeContainer = null
                bannerBinding.bannerLayout.visibility = View.GONE
            }
        }

        // Ad channels are split into full-width banner rows and mixed rows, stored on the adapter,
        // then the feed is rebuilt so fillAdSlots can place them.
        homeViewModel.advInfo.observe(viewLifecycleOwner) { response ->
            val bannerRows = buildAdRows(response?.ADBANNER?.items.orEmpty())
            val mixedRows = buildMixedRows(
                response?.AD_APPQ?.items.orEmpty(),
                response?.AD_APPRS?.items.orEmpty(),
            )
            productAdapter.setAdRows(bannerRows, mixedRows)
            renderProducts()
        }

        // Maps each function item to a grid tag and converts is_show_category from 1/other into a
        // boolean, replacing the placeholder tags.
        homeViewModel.icoItemsLive.observe(viewLifecycleOwner) { list ->
            val tags = mutableListOf<TagGridView.Tag>()
            for (item in list.orEmpty()) {
                val tag = TagGridView.Tag(item.title, item.picture)
                tag.type = item.type
                tag.data = item.data
                tag.is_show_category = item.is_show_category == 1
                tags.add(tag)
            }
            tagGridView.setAdapterToList(tags)
        }

        // Keywords are saved to the settings manager because buildProductRowsPaged reads them from
        // there for its keyword rows. The feed is then rebuilt so those rows pick up the new list.
        homeViewModel.searchKeywords.observe(viewLifecycleOwner) { list ->
            K3Application.getInstance().settingConfigManager.setKeywords(list)
            searchKeywordAdapter.setList(list.orEmpty())
            renderProducts()
        }

        // Null pages are ignored. Each real page is merged into productsByPage by
        // applyProductPage.
        homeViewModel.productListLive.observe(viewLifecycleOwner) { page ->
            if (page == null) return@observe
            applyProductPage(page)
        }

        homeViewModel.errorResult.observe(viewLifecycleOwner) { error ->
            handleUiEvent(error)
        }

        homeViewModel.scanResult.observe(viewLifecycleOwner) { utils ->
            if (utils != null) {
                AppNavigator.dispatchAppAction(activity, utils.type, utils.data)
            }
        }

        // The notice body is rendered as HTML, and tapping it opens the full content in a web
        // page, titled by the message or a fallback when the title is blank. A null message hides
        // the notice.
        homeViewModel.message.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                messageType = message.gtype

                noticeBinding.noticeText.text =
                    AppJumpUtils.fromHtml(message.content ?: "")
                noticeBinding.noticeText.setOnClickListener {
                    val title = message.title ?: ""
                    AppNavigator.openWebContentPage(
                        requireActivity(),
                        if (title.isBlank()) "公告详情" else title,
                        message.content ?: ""
                    )
                }
                noticeBinding.noticeLayout.visibility = View.VISIBLE
            } else {
                noticeBinding.noticeLayout.visibility = View.GONE
            }
        }

        // Any non-null error from the category service just redraws the current product rows.
        apiService.errorMessage.observe(viewLifecycleOwner) { request ->
            if (request != null) {
                productAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A banner error hides the banner only when no native ad is held and the adapter has no
     * adverts, so an ad-only banner stays visible.
     */
    private fun handleUiEvent(error: HomeRequestError?) {
        if (error == null) return
        when (error.type) {
            "banner" -> {
                if (nativeAd == null) {
                    if (bannerAdapter.getAdvertisements().isNullOrEmpty()) {
                        bannerBinding.bannerLayout.visibility = View.GONE
                    }
                }
            }

            "product_list" -> {
                showLoadError(error.msg)
            }
        }
    }

    /**
     * Rebuilds the whole feed from every stored page in ascending page order. Simple mode builds
     * rows page by page with ads. Otherwise all products are flattened and re-chunked by
     * buildProductRowsPaged. With no pages yet, the placeholder rows stay. reset also ends any
     * running refresh or load-more.
     */
    private fun renderProducts(reset: Boolean = false) {
        if (productsByPage.isEmpty()) return
        val sortedPages = productsByPage.toSortedMap()
        val rows: List<HomeItem> = if (StoreUtils.isSimpleMode()) {
            val pagedRows = ArrayList<HomeItem>()
            for ((page, products) in sortedPages) {
                pagedRows += buildProductRows(page, products)
            }
            pagedRows
        } else {
            buildProductRowsPaged(sortedPages.values.flatten())
        }
        productAdapter.setList(rows)
        updateLoadMore()
        if (reset) {
            requireBinding().refresh.finishRefresh(true)
            requireBinding().refresh.finishLoadMore(true)
        }
    }

    /**
     * Shows the message and ends refresh and load-more as failed, so the indicators stop spinning.
     */
    private fun showLoadError(message: String?) {
        toast(message)
        requireBinding().refresh.finishRefresh(false)
        requireBinding().refresh.finishLoadMore(false)
    }

    /**
     * Splits banner adverts into type-2 rows of at most seven. For example, 16 adverts give rows
     * of 7, 7 and 2, and an empty list gives no rows.
     */
    private fun buildAdRows(items: List<Advert>): List<HomeItem> {
        if (items.isEmpty()) return emptyList()
        val out = mutableListOf<HomeItem>()
        val chunkSize = 7
        val fullChunks = items.size / chunkSize
        val remainder = items.size % chunkSize
        repeat(fullChunks) { index ->
            val start = index * chunkSize
            val end = start + chunkSize
            out.add(HomeItem(2, null, items.subList(start, end), null, null))
        }
        if (remainder > 0) {
            val start = fullChunks * chunkSize
            out.add(HomeItem(2, null, items.subList(start, start + remainder), null, null))
        }
        return out
    }

    /**
     * Pairs two AD_APPQ items with three AD_APPRS items per type-3 row. The row count is max(appq
     * / 2, apprs / 3) using integer division. For example, 5 and 7 items give two rows: appq[0..1]
     * with apprs[0..2], then appq[2..3] with apprs[3..5]. appq[4] and apprs[6] are not used. A
     * side that runs out contributes a shorter or empty list.
     */
    private fun buildMixedRows(
        appqItems: List<Advert>,
        apprsItems: List<Advert>,
    ): List<HomeItem> {
        val out = mutableListOf<HomeItem>()
        val appqTotal = appqItems.size
        val apprsTotal = apprsItems.size
        val maxRows = max(
            if (appqTotal == 0) 0 else appqTotal / 2,
            if (apprsTotal == 0) 0 else apprsTotal / 3,
        )
        for (i in 0 until maxRows) {
            val appqRow = mutableListOf<Advert>()
            val appqStart = i * 2
            if (appqStart < appqTotal) {
                appqRow.add(appqItems[appqStart])
                if (appqStart + 1 < appqTotal) {
                    appqRow.add(appqItems[appqStart + 1])
                }
            }

            val apprsRow = mutableListOf<Advert>()
            val apprsStart = i * 3
            if (apprsStart < apprsTotal) {
                apprsRow.add(apprsItems[apprsStart])
                if (apprsStart + 1 < apprsTotal) {
                    apprsRow.add(apprsItems[apprsStart + 1])
                    if (apprsStart + 2 < apprsTotal) {
                        apprsRow.add(apprsItems[apprsStart + 2])
                    }
                }
            }

            out.add(HomeItem(3, appqRow, apprsRow))
        }
        return out
    }

    // 在一页商品之间插入广告行
    private fun fillAdSlots(pageIndex: Int, out: MutableList<HomeItem>) {
        // Each page covers ten ad positions: page 1 uses 0..9 and page 2 uses 10..19. Each
        // position maps to row index 2 × local index, shifted by how many rows are already
        // inserted, and capped at the list end.
        val startPos = (pageIndex - 1) * 10
        val endPos = startPos + 10
        var inserted = 0

        for (i in startPos until endPos) {
            val localIndex = i - startPos
            val insertIndex = localIndex * 2

            var banner: HomeItem? = null
            // Banner rows go at even positions, using ad row i/2. On page 1, positions 0, 2, 4, 6
            // and 8 use ad rows 0 to 4, and page 2 uses rows 5 to 9. A null row is skipped without
            // shifting later inserts.
            if (i == 0) {
                banner = productAdapter.getAdRow(i)
            } else if (i % 2 == 0) {
                banner = productAdapter.getAdRow(i / 2)
            }
            if (banner != null) {
                out.add((insertIndex + inserted).coerceAtMost(out.size), banner)
                inserted++
            }

            // Mixed rows start at position 4, then appear every third position after that. Page 1
            // uses positions 4 and 7 (mixed rows 0 and 1), and page 2 uses positions 10, 13, 16
            // and 19 (rows 2 to 5).
            if (i >= 4) {
                var mixedRow: HomeItem? = null
                val mixedIndex = i - 4
                if (mixedIndex == 0) {
                    mixedRow = productAdapter.getMixedRow(mixedIndex)
                } else if (mixedIndex % 3 == 0) {
                    mixedRow = productAdapter.getMixedRow(mixedIndex / 3)
                }
                if (mixedRow != null) {
                    out.add((insertIndex + inserted).coerceAtMost(out.size), mixedRow)
                    inserted++
                }
            }
        }
    }

    /**
     * Type-4 row carrying the keyword strings shown inside the product feed.
     */
    private fun buildKeywordRow(items: List<String>): HomeItem {
        return HomeItem(4, null, null, null, items)
    }

    /**
     * Wraps each product in a type-1 row, the only type that opens product detail on click.
     */
    private fun mapProductsToRows(items: List<Product>): List<HomeItem> {
        val out = ArrayList<HomeItem>()
        for (product in items) {
            out.add(HomeItem(1, product, null, null, null))
        }
        return out
    }

    private fun onLoadMoreProducts() {
        loadProducts()
    }

    /**
     * A refresh restarts from page 1 and re-requests every section. Page 1 arriving then clears
     * productsByPage in applyProductPage.
     */
    private fun onRefreshProducts() {
        pageIndex = 1
        loadBanner()
        loadAdChannels()
        loadFunctions()
        if (!StoreUtils.isSimpleMode()) {
            loadRecommend()
        }
        loadProducts()
    }

    /**
     * Products are requested 20 per page, while the non-simple layout chunks them in blocks of 19.
     */
    private fun loadProducts() {
        homeViewModel.requestHomeProductList(pageIndex, 20)
    }

    /**
     * Requests three ad channels, with counts taken from StoreUtils for the banner and AD_APPRS
     * channels, and a fixed count for AD_APPQ.
     */
    private fun loadAdChannels() {
        val channels = listOf(
            AdvChannelInfo("AD_BANNER", StoreUtils.getBannerAdCount()),
            AdvChannelInfo("AD_APPQ", 100),
            AdvChannelInfo("AD_APPRS", StoreUtils.getRsAdCount()),
        )
        homeViewModel.requestAdvList(channels)
    }

    private fun loadBanner() {
        Logger.d("HomeBannerDebug", "banner.req type=1")
        homeViewModel.requestBanner(1)
    }

    private fun loadFunctions() {
        homeViewModel.requestHomeIcoItems()
    }

    private fun loadRecommend() {
        homeViewModel.requestSearchKeyword()
    }

    /**
     * Sums products across all stored pages. If fewer than totalCount are loaded, the next page is
     * the highest loaded page plus one. For example, pages {1, 2} holding 40 of 100 set pageIndex
     * to 3 and keep load-more on. Otherwise load-more is switched off.
     */
    private fun updateLoadMore() {
        var loadedCount = 0
        for (products in productsByPage.values) {
            loadedCount += products.size
        }
        if (loadedCount < totalCount) {
            pageIndex = (productsByPage.keys.maxOrNull() ?: 1) + 1
            requireBinding().refresh.setEnableLoadMore(true)
        } else {
            requireBinding().refresh.setEnableLoadMore(false)
        }
    }

    /**
     * Does nothing without both a container and an ad view, or when the ad is already the
     * container's only child. Otherwise the ad is detached from its old parent first, because an
     * Android view can have only one parent, and then fills the cleared container (-1 is
     * MATCH_PARENT).
     */
    private fun attachNativeAd(container: FrameLayout?, stage: String) {
        val adView = nativeAd?.view
        if (container == null || adView == null) return
        if (adView.parent === container && container.childCount == 1 && container.getChildAt(0) === adView) {
            logNativeEvent("native.$stage skip", adView, container)
            return
        }
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView, FrameLayout.LayoutParams(-1, -1))
        logNativeEvent("native.$stage done", adView, container)
        container.post {
            logNativeEvent("native.$stage post", adView, container)
        }
    }

    /**
     * Uses the StoreUtils value as the width/height ratio unless it is non-positive or exactly 4,
     * in which case 2.7 is used. For example, 2.0 gives 2.0, while 0 or 4 give 2.7.
     */
    private fun getBannerAspectRatio(): Float {
        val g = StoreUtils.getScoreThreshold()
        return if (g > 0.toFloat() && g != 4.toFloat()) {
            g
        } else {
            2.7f
        }
    }

    /**
     * Works only inside a BaseActivity, and does nothing otherwise. The action runs from the
     * permission callback, with desc giving the explanation text.
     */
    private fun requestCameraPermission(desc: Int, action: () -> Unit) {
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(R.string.permission_title),
            getString(desc),
        ) { action() }
    }

    /**
     * Takes up to two blocks of 19 products. Each block is followed by a keyword row and ad slots
     * for page 1 or 2. Remaining products are appended only once page 3 is stored or everything is
     * loaded. For example, 40 of 100 products give two blocks, and items 38 and 39 wait. With 30
     * products, one block is built and the other 11 wait.
     */
    private fun buildProductRowsPaged(pagedItems: List<Product>): List<HomeItem> {
        val rows = ArrayList<HomeItem>()
        val pageListCount = min(pagedItems.size / 19, 2)
        var startIndex = 0
        repeat(pageListCount) { page ->
            val endIndex = startIndex + 19
            val pageRows = mapProductsToRows(pagedItems.subList(startIndex, endIndex)).toMutableList()
            pageRows.add(
                buildKeywordRow(
                    K3Application.getInstance().settingConfigManager.getKeywords().orEmpty()
                )
            )
            val fillIndex = page + 1
            if (fillIndex < 4) {
                fillAdSlots(fillIndex, pageRows)
            }
            rows.addAll(pageRows)
            startIndex = endIndex
        }
        val hasLoadedPage = productsByPage.containsKey(3)
        val allLoaded = pagedItems.size >= totalCount
        if ((hasLoadedPage || allLoaded) && startIndex < pagedItems.size) {
            rows.addAll(mapProductsToRows(pagedItems.subList(startIndex, pagedItems.size)))
        }
        return rows
    }

    /**
     * Simple-mode rows for one server page. Ads are inserted only for pages 1 to 3, and later
     * pages contain only products.
     */
    private fun buildProductRows(pageIndex: Int, items: List<Product>): List<HomeItem> {
        val pageRows = mapProductsToRows(items).toMutableList()
        if (pageIndex < 4) {
            fillAdSlots(pageIndex, pageRows)
        }
        return pageRows
    }

    /**
     * Camera permission comes first. The scan activity then returns its result to onActivityResult
     * under request code 201.
     */
    private fun openQrScan() {
        requestCameraPermission(R.string.camera_permission_desc) {
            Analytics.onEvent(activity, "head_sao")
            startActivityForResult(Intent(activity, QRCodeScanActivity::class.java), 201)
        }
    }

    /**
     * Skips reassigning layoutParams when the height is unchanged, avoiding a needless relayout
     * request on repeated inset calls.
     */
    private fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        if (params.height == height) return
        params.height = height
        view.layoutParams = params
    }

    /**
     * Destroys the running request and falls back to NoopAdHandle, so later calls destroy nothing.
     * Dropping both references makes prepareBannerItems stop adding a placeholder.
     */
    private fun releaseNativeAd() {
        adLoader.destroy()
        adLoader = NoopAdHandle
        nativeAd = null
        nativeContainer = null
    }

    /**
     * Inner class, because it reads and writes the fragment's nativeContainer and calls
     * attachNativeAd when pages become primary.
     */
    inner class BannerAdapter(private val context: Context) : PagerAdapter() {
        // 数据源
        private var items: List<Advertisement>? = null

        // 返回数据项总数
        override fun getCount(): Int = items?.size ?: 0

        // 判断View是否来自于Object
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        fun getAdvertisements(): List<Advertisement>? {
            return items
        }

        fun setAdvertisements(advertisementList: List<Advertisement>) {
            items = advertisementList
        }

        // 实例化条目
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page position is stored as the view tag so setPrimaryItem can map the page back
            // to its advert. An advert with no picture yields an empty FrameLayout, which is the
            // slot the native ad fills.
            val url = items?.get(position)?.picture

            // 创建容器布局
            val itemLayout = FrameLayout(context)
            itemLayout.tag = position
            if (!url.isNullOrEmpty()) {
                val padding = DensityUtils.dp2px(1f)
                itemLayout.setPadding(padding, 0, padding, 0)

                // 创建图片视图
                val imageView = ImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Reads the advert at click time from the current items, so a replaced list
                    // redirects to whatever is now at that position.
                    setOnClickListener {
                        Analytics.onEvent(context, "indexbanner")
                        items?.get(position)?.let {
                            AppNavigator.dispatchRedirect(activity, it.redirect_type, it.redirect_value, it.url)
                        }
                    }
                }
                itemLayout.addView(imageView)

                // 使用Glide加载图片，保持比例铺满并添加圆角
                Glide.with(context)
                    .load(url)
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(12f)))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                    .into(imageView)
            }

            container.addView(
                itemLayout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return itemLayout
        }

        // 销毁条目
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Forgets nativeContainer if this page held it, then clears children so the ad view is
            // detached before the page is removed.
            val view = obj as FrameLayout
            if (nativeContainer === view) {
                nativeContainer = null
            }
            view.removeAllViews()
            container.removeView(view)
        }

        /**
         * When the primary page is the placeholder, it becomes nativeContainer and receives the ad
         * view. If a non-placeholder page that was the container becomes primary, the reference is
         * dropped.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            val view = obj as? FrameLayout ?: return
            val index = view.tag as? Int ?: return
            val item = items?.getOrNull(index)
            if (isNativeBannerPlaceholder(item)) {
                nativeContainer = view
                attachNativeAd(view, "banner.page primary pos=$position")
            } else if (nativeContainer === view) {
                nativeContainer = null
            }
        }

        // 删除无效
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }


    /**
     * Ten placeholder icons keep the grid's layout until the real function items arrive.
     */
    private fun createPlaceholderTags(): List<TagGridView.Tag> {
        val list = ArrayList<TagGridView.Tag>(10)
        for (i in 0 until 10) {
            list.add(TagGridView.Tag(R.mipmap.ic_function_placeholder, ""))
        }
        return list
    }

    private fun setupFunctionGrid() {
        tagGridView = functionBinding.tagGridView
        tagGridView.setAdapterToList(createPlaceholderTags())
        // Negative positions are reported as errors and ignored. Every action requires login, and
        // tags without a type do nothing.
        tagGridView.setOnTagClickListener { position, _ ->

            if (position < 0) {
                Analytics.onError(DensityUtils.getContext(), "首页功能区点击异常:错误的position:" + position)
                return@setOnTagClickListener
            }

            if (K3Application.getInstance().userManager.isLogin()) {
                val t = tagGridView.getTagAt(position)
                if (t == null || t.type == null)
                    return@setOnTagClickListener

                Analytics.onEventWithLabel(activity, "indexfunction", t.title)
                when (t.type) {
                    "third_app" -> {
                        AppNavigator.openUriString(activity, t.data)
                    }

                    "imgSearch" -> {
                        // Sends an MD5 hex digest of the device id in a JSON event. Any exception,
                        // including a null id reaching !!, is swallowed, so the camera flow still
                        // runs.
                        try {
                            val ieid = K3Application.getInstance().userManager.getUdid()
                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "IEID",
                                AppInfo.toHexString(AppInfo.md5Digest(ieid!!.toByteArray(StandardCharsets.UTF_8)))
                            )
                            val jsonString = jsonObject.toString()
                            Analytics.recordEvent(
                                AppConfig.interfaceSite, "app_click_img_search", jsonString
                            )
                        } catch (e: Exception) {
                        }
                        requestCameraPermission(R.string.camera_search_permission_desc) {
                            startActivity(Intent(activity, SearchCameraActivity::class.java))
                        }
                    }

                    "product" -> {
                        AppNavigator.openProductListByCategory(
                            activity,
                            t.title, t.data, t.is_show_category
                        )
                    }

                    "xcx" -> {
                        AppJumpUtils.openMiniProgram(activity, t.data, null)
                    }

                    "link" -> {
                        if (K3Application.getInstance().userManager.isLogin()) {
                            AppNavigator.openLink(activity, t.data)
                        } else {
                            AppNavigator.openLogin(activity)
                        }
                    }

                    "daifa" -> {
                        AppNavigator.openDaifaList(activity)
                    }

                    "sheying" -> {
                        AppNavigator.openPhotographyList(activity)
                    }

                    else -> {
                        AppNavigator.dispatchRedirect(activity, t.type, t.data, null)
                    }
                }
            } else {
                AppNavigator.openLogin(activity)
            }
        }
    }

    /**
     * Each header section is an included layout inside headerContainer, bound separately by its
     * container id.
     */
    private fun bindViews() {
        searchBinding = HomeSearchViewBinding.bind(requireBinding().headerContainer.findViewById(R.id.searchContainer))
        bannerBinding = HomeBannerViewBinding.bind(requireBinding().headerContainer.findViewById(R.id.bannerContainer))
        functionBinding = HomeFunctionViewBinding.bind(requireBinding().headerContainer.findViewById(R.id.functionContainer))
        noticeBinding = HomeNoticeViewBinding.bind(requireBinding().headerContainer.findViewById(R.id.noticeContainer))
    }

    private fun setupNotice() {
        noticeBinding.noticeLayout.visibility = View.GONE
        noticeBinding.noticeMore.setOnClickListener(this)
    }

    /**
     * Eight dummy type-1 products with "-" fields fill the grid until the first page arrives.
     * renderProducts leaves them while no page is stored.
     */
    private fun createPlaceholderProducts(): List<HomeItem> {
        val list = mutableListOf<HomeItem>()
        var i = 0
        while (i < 8) {
            val product = Product()
            product.brand = "-"
            product.article_number = "-"
            list.add(HomeItem(1, product, null, null, null))
            i++
        }
        return list
    }

    private fun setupProductList() {
        productAdapter = ProductAdapter { keyword ->
            AppNavigator.openSearchResults(activity, keyword)
        }
        productAdapter.setList(createPlaceholderProducts())
        // Only product rows (type 1) react to taps. Ad and keyword rows handle their own clicks,
        // or none.
        productAdapter.setOnItemClickListener { _, _, position ->
            val item = productAdapter.getItem(position)
            if (item.itemType == 1) {
                val product = item.product
                AppNavigator.openProductDetail(activity, product?.id)
            }
        }
        requireBinding().productList.adapter = productAdapter

        val padding = DensityUtils.dp2px(12f)
        requireBinding().productList.setPadding(padding, 0, padding, 0)

        val spanCount = 2
        val layoutManager = GridLayoutManager(
            activity,
            spanCount
        )
        // Types 1, 4 and 5 take one of the two columns, and every other type, such as ad rows 2
        // and 3, spans the full width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = productAdapter.getItem(position)
                return if (item.itemType == 1 || item.itemType == 4 || item.itemType == 5) {
                    1
                } else {
                    spanCount
                }
            }
        }
        requireBinding().productList.setLayoutManager(layoutManager)

        val spacing = 3
        requireBinding().productList.addItemDecoration(
            HomeProductItemDecoration(
                activity,
                spacing,
            )
        )
        // Load-more starts disabled and is enabled only by updateLoadMore once the server reports
        // more products than are loaded.
        requireBinding().refresh.setEnableLoadMore(false)
        requireBinding().refresh.setEnableAutoLoadMore(false)
        requireBinding().refresh.setOnRefreshListener { onRefreshProducts() }
        requireBinding().refresh.setOnLoadMoreListener { onLoadMoreProducts() }
    }

    private fun setupSearch() {
        val bind = searchBinding
        if (StoreUtils.isSimpleMode()) {
            bind.keywordList.visibility = View.GONE
        }
        bind.searchLayout.setOnClickListener {
            Analytics.onEvent(activity, "head_sou")
            AppNavigator.openSearch(activity, 1, "")
        }
        searchKeywordAdapter = SearchKeywordAdapter()
        searchKeywordAdapter.setOnItemClickListener { _, _, position ->
            AppNavigator.openSearch(
                activity,
                1,
                searchKeywordAdapter.getItem(position)
            )
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so keywords scroll sideways.
        searchBinding.keywordList.setLayoutManager(
            LinearLayoutManager(
                activity,
                0,
                false
            )
        )
        searchBinding.keywordList.addItemDecoration(
            SpaceItemDecoration(
                requireContext(),
                0,
                8,
                0,
                false,
            )
        )
        searchBinding.keywordList.adapter = searchKeywordAdapter
    }

    private fun setupListeners() {
        requireBinding().toolbar.setNavigationOnClickListener {
            openQrScan()
        }
        requireBinding().toolbarTitle.setOnClickListener(this)
        requireBinding().toolbarSearch.setOnClickListener(this)
        requireBinding().toolbarIcon.setOnClickListener(this)
        requireBinding().root.findViewById<View>(R.id.goTop)?.setOnClickListener(this)
        requireBinding().appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onToolbarOffsetChanged(appBarLayout, verticalOffset)
        })
    }

    /**
     * The banner is 32dp narrower than the screen, with height set by the aspect ratio. Both are
     * stored for loadNativeAd. Auto-scroll runs every 5000 ms with infinite looping, and onPause
     * and onResume stop and restart it.
     */
    private fun setupBanner() {
        val width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(32f)
        val ratio = getBannerAspectRatio()
        bannerWidth = width
        bannerHeight = (width / ratio).toInt()
        bannerBinding.bannerLayout.layoutParams = LinearLayout.LayoutParams(width, bannerHeight)
        bannerBinding.bannerCard.setCardBackgroundColor(Color.WHITE)
        bannerBinding.bannerCard.setPreventCornerOverlap(true)
        bannerAdapter = BannerAdapter(requireContext())
        bannerPager = bannerBinding.ultraviewpager
        bannerPager.setOrientation(1)
        bannerPager.setAdapter(bannerAdapter)
        val pageMargin = DensityUtils.dp2px(1f)
        bannerPager.setItemMargin(0, 0, 0, 0)
        bannerPager.setScrollMargin(pageMargin, pageMargin)
        bannerPager.viewPager.apply {
            clipToPadding = false
            setPageMargin(pageMargin)
        }
        bannerPager.initIndicator()
            .setOrientation(1)
            .setFocusColor(Color.GRAY)
            .setNormalColor(Color.WHITE)
            .setRadius(12)
            .setIndicatorPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    resources.displayMetrics
                ).toInt()
            )
            .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            .setMargin(0, 0, 0, 16)
            .build()
        bannerPager.setInfiniteLoop(true)
        bannerPager.setAutoScroll(5000)
        bannerPager.setItemRatio(ratio)
        bannerPager.setRatio(ratio)
        bannerPager.setScrollTime(2000)
        bannerBinding.bannerClose.setOnClickListener(this)
    }

    /**
     * Page 1 means a fresh load or refresh, so older pages are dropped. The total is updated from
     * each response, and the feed is rebuilt with refresh and load-more marked finished.
     */
    private fun applyProductPage(page: HomeProductListPage) {
        if (page.page == 1) {
            productsByPage.clear()
        }
        totalCount = page.result.total
        productsByPage[page.page] = page.result.items.orEmpty()
        renderProducts(true)
    }

}
