/*
 * Shows a product list in two stacked sections. The main adapter is filled by the base class's
 * paging from requestHomeProductList. A second grid, inflated once as a header of that adapter, is
 * filled from requestEarlierNewProductList. When pagination is enabled and the first home page is
 * short or fails with code 1002, the fragment switches into a fallback mode, and further load-more
 * pages are routed to the second list. Every request returns an id, and observers drop any result
 * or error whose id is not the latest one. Category, filter and sort choices edit queryParams and
 * sortKey, then trigger a full refresh.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import app.di.ServiceLocator
import app.helper.Analytics
import app.helper.AppInstallChecker
import app.launchdialog.TopInsetListener
import app.navigation.AppNavigator
import app.product.adapter.ProductListAdapter
import app.util.DensityUtils
import app.viewmodel.EventDispatcher
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.UserViewModel
import app.viewmodel2.ProductManageViewModel
import com.google.android.material.appbar.AppBarLayout
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.ProductListResponse
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductCategory
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.application.view.TabOptionToolbar
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Subclasses supply the layout and the list type string. paginationEnabled decides whether the
 * fallback grid can be used at all; when false, only the home list is requested.
 */
abstract class ProductListFragment(
    layoutResId: Int,
    protected open val productListType: String,
    private val paginationEnabled: Boolean = false,
) : BaseListFragment<ViewDataBinding, Product, ProductListAdapter>(layoutResId), TopInsetListener {

    /**
     * True once loadFirstPage has started the fallback grid. While it is set, loadPage sends pages
     * after startPage to requestPage instead of the home list.
     */
    private var hasFallbackPage: Boolean = false
    /**
     * Page of the latest requestPage call. onRequestError reads it to tell a first-page failure
     * from a load-more failure.
     */
    private var currentPage2: Int
    private var loadingView: View? = null
    /**
     * Id of the latest home-list request. Results and errors carrying any other id are ignored as
     * stale.
     */
    private var currentRequestId = 0L
    private var contentView: View? = null
    private var errorView: View? = null
    private var sortKey: String? = null
    /**
     * Id of the latest fallback-list request, matched the same way against earlierNewListLiveData
     * and its errors.
     */
    private var pendingRequestId = 0L
    private var emptyView: View? = null
    /**
     * Holds category_id, prop, price_range and district, plus any keys from the attribute filter.
     * It is encoded afresh for every request, so edits here apply from the next load.
     */
    private val queryParams: MutableMap<String, String> = HashMap()
    private var categoryToolbar: TabOptionToolbar? = null
    private var filterToolbar: ProductListFilterToolbar? = null
    /**
     * Id of the latest filter-menu request. Only a matching result updates the filter toolbar's
     * props.
     */
    private var categoryRequestId = 0L
    /**
     * These four values are captured once by captureLayoutMetrics. They are the unpadded
     * baselines, so each inset is added to them and never to an already adjusted value.
     */
    private var collapsedMinHeight: Int = 0
    private var contentPaddingTop: Int = 0
    private var appBarPaddingTop: Int = 0
    private var toolbarHeight: Int = 0

    /**
     * Tab position p greater than 0 maps to index p - 1 here, because tab 0 is the fixed first
     * title.
     */
    private var categories: List<ProductCategory?> = emptyList()

    /**
     * Adapter returned to the base class as the main list. The grid section is attached to it as a
     * header view.
     */
    private val listAdapter by lazy {
        ProductListAdapter(requireContext())
    }

    /**
     * Adapter for the fallback grid inside the header section. It is cleared on every reset.
     */
    private val gridAdapter by lazy {
        ProductListAdapter(requireContext())
    }

    /**
     * The key joins the list type with this instance's hashCode, so two fragments of the same type
     * ask for different keys.
     */
    private val productViewModel by lazy {
        val key = "product_home_scope_" + productListType + "_" + hashCode()
        obtainViewModel(key, ProductManageViewModel::class.java)
    }

    private val filterViewModel by lazy {
        ServiceLocator.get(ProductCategoryViewModel::class.java)
    }

    private val cartViewModel by lazy {
        ServiceLocator.get(UserViewModel::class.java)
    }

    init {
        currentPage2 = startPage
    }

    /**
     * Runs its body only while toolbarHeight is 0. A non-positive layout height, such as a wrap or
     * match constant, falls back to 56dp. A zero minimum height on the inner toolbar falls back to
     * toolbarHeight.
     */
    private fun captureLayoutMetrics(binding: ViewDataBinding) {
        if (toolbarHeight > 0) {
            return
        }
        val root = binding.root
        val toolbar = root.findViewById<View>(ViewIds.toolbar)
        val appBarLayout = root.findViewById<AppBarLayout>(ViewIds.appBarLayout)
        val innerToolbar = root.findViewById<View>(ViewIds.innerToolbar)
        val min = toolbar.layoutParams.height
        toolbarHeight = if (min > 0) min else DensityUtils.dp(56f)
        contentPaddingTop = toolbar.paddingTop
        appBarPaddingTop = appBarLayout.paddingTop
        val max = innerToolbar.minimumHeight
        collapsedMinHeight = if (max > 0) max else toolbarHeight
    }

    /**
     * Builds the grid section lazily and caches it in contentView, so the header is added to
     * listAdapter only once. It throws if called without a binding. It inflates against the
     * recycler view for layout params without attaching, and starts hidden.
     */
    private fun createContentView(): View {
        contentView?.let {
            return it
        }
        val binding = binding ?: throw IllegalStateException("Fragment binding is not available")
        val content = LayoutInflater.from(requireContext()).inflate(LayoutIds.productListSection, getRecyclerView(binding), false)
        loadingView = content.findViewById(ViewIds.sectionHint)
        emptyView = content.findViewById(ViewIds.sectionProgress)
        errorView = content.findViewById(ViewIds.sectionHeader)
        val recyclerView = content.findViewById<RecyclerView>(ViewIds.sectionRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = gridAdapter
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                requireContext(),
                6,
            ),
        )
        // Same click handling as the main list: an item opens its detail page, and a child click
        // follows the product, or opens login when signed out.
        gridAdapter.setOnItemClickListener { _, _, position ->
            val item = gridAdapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity,  item.id)
        }
        gridAdapter.setOnItemChildClickListener { _, _, position ->
            val productDetail = gridAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (K3Application.getInstance().userManager.isLoggedIn) {
                addToCart(productDetail)
            } else {
                AppNavigator.openLogin(activity)
            }
        }
        content.visibility = View.GONE
        listAdapter.addHeaderView(content)
        contentView = content
        return content
    }

    /**
     * Cancels any running entrance animation and restores alpha and translation. This way the next
     * animateViewIn starts from a known state instead of a half-faded one.
     */
    private fun hideContentViews() {
        contentView?.let {
            it.animate().cancel()
            it.alpha = 1f
            it.translationY = 0f
            it.visibility = View.GONE
        }
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    private fun setupCategoryToolbar(binding: ViewDataBinding) {
        val toolbar = binding.root.findViewById<TabOptionToolbar>(ViewIds.categoryToolbar)
        toolbar.setOnSelectedClickListener { position: Int -> onCategorySelected(position) }
        categoryToolbar = toolbar
    }

    /**
     * Does nothing until categories have arrived. Changing category drops the prop and price_range
     * attribute filters, which belong to the old category. For example, position 3 selects
     * categories[2]; a null entry sets an empty category_id.
     */
    private fun onCategorySelected(position: Int) {
        if (categories.isEmpty()) {
            return
        }
        queryParams.remove("prop")
        queryParams.remove("price_range")
        if (position > 0) {
            val category = categories[position - 1]
            Analytics.onEventWithLabel(activity, "goods_shoes", category?.display_name ?: "")
            queryParams["category_id"] = category?.id ?: ""
        } else {
            queryParams.remove("category_id")
        }
        // New attribute props are requested for the chosen category, or with no category for tab
        // 0, before the list reloads.
        categoryRequestId = productViewModel.requestFilterMenuProp(queryParams["category_id"])
        refreshData(true)
    }

    private fun setupFilterToolbar(binding: ViewDataBinding) {
        val toolbar = binding.root.findViewById<ProductListFilterToolbar>(ViewIds.filterToolbar)
        toolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getProductMenu())
        toolbar.setOnItemSelectedListener(object :ProductListFilterToolbar.OnItemSelectedListener{
            // The selected attributes replace the previous prop and price_range entries rather
            // than merging with them.
            override fun onAttributeChanged(item: HashMap<String, String>) {
                queryParams.remove("prop")
                queryParams.remove("price_range")
                queryParams.putAll(item)
                refreshData(true)
            }

            // Type 1 stores district as key:name, or removes it when the key is null or empty.
            // Type 2 sets the sort key. Both types, and any other, end in a full refresh.
            override fun onFilterChanged(type: Int, item: KeyValue?) {
                if (type == 1) {
                    if (!item?.key.isNullOrEmpty()) {
                        Analytics.onEventWithLabel(
                            activity,
                            "goods area",
                            item?.key ?: ""
                        )
                        queryParams["district"] =
                            (item?.key ?: "") + ":" + (item?.name ?: "")
                    } else {
                        queryParams.remove("district")
                    }
                } else if (type == 2) {
                    Analytics.onEventWithLabel(activity, "goods sort", item?.key ?: "")
                    sortKey = item?.key
                }
                refreshData(true)
            }
        })
        filterToolbar = toolbar
    }

    /**
     * Item clicks open the product detail. Child clicks send a follow request when signed in,
     * otherwise they open login.
     */
    private fun setupRecyclerListeners() {
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, item.id)
        }
        listAdapter.setOnItemChildClickListener { _, _, position ->
            val item = listAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (K3Application.getInstance().userManager.isLoggedIn) {
                addToCart(item)
            } else {
                AppNavigator.openLogin(activity)
            }
        }
    }

    /**
     * Metrics are captured here before any inset callback can pad the toolbar, so the stored
     * baselines are the layout's own values.
     */
    private fun setupHeaderViews(binding: ViewDataBinding) {
        captureLayoutMetrics(binding)
        val root = binding.root
        root.findViewById<ImageView>(ViewIds.searchButton).setOnClickListener {
            Analytics.onEvent(activity, "head_sou")
            AppNavigator.openSearch(activity, 1, "")
        }
        root.findViewById<ImageView>(ViewIds.messageButton).setOnClickListener { AppNavigator.openMessages(activity) }
        val toolbarTitle = root.findViewById<TextView>(ViewIds.toolbarTitle)
        // verticalOffset is negative while collapsing. For example, an offset of -60 shows the
        // title, and -30 hides it.
        root.findViewById<AppBarLayout>(ViewIds.appBarLayout).addOnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            toolbarTitle.visibility = if (Math.abs(verticalOffset) >= 50) View.VISIBLE else View.GONE
        }
    }

    /**
     * Cached categories give the tabs immediately. Otherwise the list loads with no category. In
     * both cases a fresh category request follows, and its observer replaces the tabs only when
     * the new list differs.
     */
    private fun loadCategories() {
        val categories = K3Application.getInstance().settingConfigManager.getCategories()
        if (!categories.isNullOrEmpty()) {
            setCategories(categories)
        } else {
            loadInitialData()
        }
        filterViewModel.requestProductCategories()
    }

    /**
     * Registered before any request is made by initListData. Each list result is matched against
     * its own request id, so a slow reply from an earlier filter cannot overwrite a newer list.
     */
    private fun observeViewModels() {
        productViewModel.errorEvents.observe(viewLifecycleOwner) { event ->
            if (event == null) {
                return@observe
            }
            event.message?.let { toast(it) }
        }
        productViewModel.filterMenuLiveData.observe(viewLifecycleOwner) { result ->
            if (result.requestId != categoryRequestId) {
                return@observe
            }
            filterToolbar?.setFilterMenuProp(result.props)
        }
        productViewModel.productListLiveData.observe(viewLifecycleOwner) { result ->
            if (result.requestId != currentRequestId) {
                return@observe
            }
            onPageLoaded(result.page, result.response)
        }
        productViewModel.earlierNewListLiveData.observe(viewLifecycleOwner) { result ->
            if (result.requestId != pendingRequestId) {
                return@observe
            }
            onProductsLoaded(result.page, result.response)
        }
        // After a follow succeeds, the product id is dispatched, and both adapters redraw so their
        // items reflect the change.
        productViewModel.followLiveData.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                return@observe
            }
            EventDispatcher.getInstance().dispatchMessage(result.product.id)
            listAdapter.notifyDataSetChanged()
            gridAdapter.notifyDataSetChanged()
        }
        // The error type string picks which list failed. The code field is passed on as the first
        // argument of the handler.
        productViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            when (error.type) {
                "home_product_list" -> {
                    if (error.requestId == currentRequestId) {
                        onLoadFailed(error.code, error.msg)
                    }
                }
                "earlier_new_product_list" -> {
                    if (error.requestId == pendingRequestId) {
                        onRequestError(error.code, error.msg)
                    }
                }
            }
        }
        // Any emission reloads from the first page. LiveData delivers an already set value when
        // the observer becomes active, so this can also fire right after registration.
        cartViewModel.loginState.observe(viewLifecycleOwner) { isLoggedIn ->
            refreshData(true)
        }
        filterViewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrEmpty()) {
                listAdapter.notifyDataSetChanged()
                gridAdapter.notifyDataSetChanged()
            }
        }
        filterViewModel.categories.observe(
            viewLifecycleOwner,
        ) { categories ->
            if (categories.isNotEmpty() && categories != this.categories) {
                this.setCategories(categories)
            }
        }
    }

    /**
     * Encodes the same filters and sort as the home list. It records both the page and the
     * returned request id for the result and error observers.
     */
    private fun requestPage(page: Int) {
        currentPage2 = page
        val params = AppInstallChecker.encodeParams(queryParams)
        pendingRequestId = productViewModel.requestEarlierNewProductList(
            page,
            productListType,
            params,
            sortKey,
        )
    }

    /**
     * Sends a follow request for the product. The outcome arrives through followLiveData.
     */
    private fun addToCart(product: Product) {
        productViewModel.requestProductFollow(product)
    }

    /**
     * Leaves fallback mode so later pages go back to the home list. It also empties and hides the
     * grid section.
     */
    private fun resetPaging() {
        hasFallbackPage = false
        currentPage2 = startPage
        gridAdapter.setList(emptyList())
        hideContentViews()
    }

    /**
     * For example, with pagination enabled, a total of 12 qualifies and a total of 20 does not.
     */
    private fun isShortListEligible(total: Int): Boolean {
        return paginationEnabled && total <= 16
    }

    /**
     * Shows the section in its initial state, with the sectionProgress view visible and the other
     * two hidden. The entrance animation plays only when the section was not already visible.
     */
    private fun showListState() {
        val content = createContentView()
        val firstShow = content.visibility != View.VISIBLE
        content.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        binding?.let { getStatusLayout(it).showContent() }
        if (firstShow) {
            animateViewIn(content)
        }
    }

    /**
     * Enters fallback mode. The flag is set before requesting, so load-more calls already route to
     * requestPage.
     */
    private fun loadFirstPage() {
        hasFallbackPage = true
        hideContentViews()
        gridAdapter.setList(emptyList())
        showListState()
        requestPage(startPage)
    }

    /**
     * Stores a copy, so the observer's equality check compares against the list as it was applied.
     * Each null category becomes an empty title.
     */
    private fun setCategories(categories: List<ProductCategory?>) {
        this.categories = categories.toMutableList()
        val titles: MutableList<String?> = ArrayList<String?>()
        titles.add("全部")
        for (category in this.categories) {
            titles.add(category?.display_name ?: "")
        }
        // Tab 0 is selected before titles change, so the query's category_id is cleared to match
        // before filter props are requested.
        categoryToolbar?.setSelected(0)
        queryParams.remove("category_id")
        categoryToolbar?.setStrings(titles)
        categoryRequestId = productViewModel.requestFilterMenuProp(queryParams["category_id"])
        loadInitialData()
    }

    /**
     * With an empty grid, the section is hidden, and the status layout shows empty only if the
     * main list is also empty. With data, the section and the sectionHeader view are shown. The
     * sectionHint view appears only when the main list has no items.
     */
    private fun refreshListVisibility() {
        if (gridAdapter.data.isEmpty()) {
            hideContentViews()
            binding?.let {
                if (getDataCount() == 0) {
                    getStatusLayout(it).showEmpty()
                } else {
                    getStatusLayout(it).showContent()
                }
            }
            return
        }
        val content = createContentView()
        val firstShow = content.visibility != View.VISIBLE
        val errorWasVisible = errorView?.visibility == View.VISIBLE
        content.visibility = View.VISIBLE
        loadingView?.visibility = if (getDataCount() == 0) View.VISIBLE else View.GONE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        binding?.let { getStatusLayout(it).showContent() }
        // A first show animates the whole section. Later, only the sectionHeader view animates,
        // and only when it was hidden before, so repeated page loads do not replay the animation.
        if (firstShow) {
            animateViewIn(content)
        } else if (!errorWasVisible) {
            animateViewIn(if (errorView != null) errorView!! else content)
        }
    }

    /**
     * Skips unchanged heights. Reassigning layoutParams is what makes the view request a new
     * layout after the change.
     */
    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams ?: return
        if (layoutParams.height == height) {
            return
        }
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    /**
     * The first parameter receives the error code. With code 1002, a first-page failure empties
     * the grid, load-more is turned off, and both refresh states finish as successful. Other codes
     * on the first page hide the section. On a later page they step currentPage back to one below
     * the failed page and show the message. In either case both refresh states then finish as
     * failed.
     */
    private fun onRequestError(page: Int, message: String?) {
        if (page == 1002) {
            if (currentPage2 == startPage) {
                gridAdapter.setList(emptyList())
                refreshListVisibility()
            }
            binding?.let {
                getRefreshLayout(it).setEnableLoadMore(false)
                getRefreshLayout(it).finishRefresh(true)
                getRefreshLayout(it).finishLoadMore(true)
            }
        } else {
            binding?.let {
                if (currentPage2 == startPage) {
                    hideContentViews()
                    if (getDataCount() == 0) {
                        getStatusLayout(it).showEmpty()
                    } else {
                        getStatusLayout(it).showContent()
                    }
                } else {
                    currentPage = currentPage2 - 1
                    toast(message)
                }
                getRefreshLayout(it).finishRefresh(false)
                getRefreshLayout(it).finishLoadMore(false)
            }
        }
    }

    private companion object {
    }

    /**
     * startPage replaces the grid contents, and later pages append. Load-more stays enabled while
     * fewer items are held than the total: for example, 20 of 45 keeps it on, and 45 of 45 turns
     * it off.
     */
    private fun onProductsLoaded(page: Int, response: ProductListResponse) {
        val data = response.items ?: emptyList()
        pageIndex = page
        if (page == startPage) {
            gridAdapter.setList(data)
        } else {
            gridAdapter.addData(data)
        }
        refreshListVisibility()
        binding?.let {
            getRefreshLayout(it).setEnableLoadMore(gridAdapter.data.size < response.total)
            getRefreshLayout(it).finishRefresh(true)
            getRefreshLayout(it).finishLoadMore(true)
        }
    }

    /**
     * The base class handles the failure first. Then a 1002 code on the first home page, with
     * pagination on, starts the fallback grid.
     */
    private fun onLoadFailed(page: Int, message: String?) {
        handleListRequestError(page, message ?: "")
        if (page == 1002 && pageIndex == startPage && paginationEnabled) {
            loadFirstPage()
        }
    }

    /**
     * After the base class stores the page, a short first page also brings up the fallback grid
     * below it.
     */
    private fun onPageLoaded(page: Int, response: ProductListResponse) {
        val data = response.items ?: emptyList()
        setListData(page, data, response.total)
        if (page == startPage && isShortListEligible(response.total)) {
            loadFirstPage()
        }
    }

    /**
     * Padding and height are rebuilt from the captured baselines, so repeated calls do not stack.
     * For example, with a 24px inset the toolbar gets the baseline top padding plus 24 and the
     * baseline height plus 24. The root padding is cleared and the app bar padding is restored.
     */
    override fun onTopInsetChanged(topInset: Int, bottomInset: Int) {
        runIfAdded {
            val binding = binding ?: return@runIfAdded
            captureLayoutMetrics(binding)
            binding.root.setPadding(0, 0, 0, 0)
            val appBarLayout = binding.root.findViewById<AppBarLayout>(ViewIds.appBarLayout)
            val toolbar = binding.root.findViewById<View>(ViewIds.toolbar)
            val innerToolbar = binding.root.findViewById<View>(ViewIds.innerToolbar)
            appBarLayout.setPadding(
                appBarLayout.paddingLeft,
                appBarPaddingTop,
                appBarLayout.paddingRight,
                appBarLayout.paddingBottom
            )
            toolbar.setPadding(
                toolbar.paddingLeft,
                contentPaddingTop + topInset,
                toolbar.paddingRight,
                toolbar.paddingBottom
            )
            setViewHeight(toolbar, toolbarHeight + topInset)
            innerToolbar.minimumHeight = collapsedMinHeight + topInset
        }
    }

    /**
     * Fades the view in over 220ms while it rises 12dp into place.
     */
    private fun animateViewIn(view: View) {
        view.animate().cancel()
        view.alpha = 0f
        view.translationY = DensityUtils.dp(12f).toFloat()
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(220L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * The toolbars must be set up before loadCategories, because setCategories writes to
     * categoryToolbar through a safe call and would otherwise skip the tab titles.
     */
    override fun initListData(binding: ViewDataBinding) {
        observeViewModels()
        setupHeaderViews(binding)
        setupCategoryToolbar(binding)
        setupFilterToolbar(binding)
        setupRecyclerListeners()
        loadCategories()
    }

    override val adapter: ProductListAdapter
        get() = listAdapter

    override fun getRecyclerView(binding: ViewDataBinding): RecyclerView {
        return binding.root.findViewById(ViewIds.recyclerView)
    }

    override fun getRefreshLayout(binding: ViewDataBinding): SmartRefreshLayout {
        return binding.root.findViewById(ViewIds.refreshLayout)
    }

    /**
     * In fallback mode, pages after startPage go to the fallback list. A load of startPage with
     * pagination on first resets the fallback state, so a pull-to-refresh returns to the home
     * list.
     */
    override fun loadPage(page: Int) {
        if (paginationEnabled && hasFallbackPage && page > startPage) {
            requestPage(page)
            return
        }
        pageIndex = page
        if (paginationEnabled && page == startPage) {
            resetPaging()
        }
        val params = AppInstallChecker.encodeParams(queryParams)
        currentRequestId = productViewModel.requestHomeProductList(page, productListType, params, sortKey)
    }

    override fun getScrollTopView(binding: ViewDataBinding): View {
        return binding.root.findViewById(ViewIds.scrollTopButton)
    }

    override fun getStatusLayout(binding: ViewDataBinding): StatusLayout {
        return binding.root.findViewById(ViewIds.statusLayout)
    }

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                requireContext(),
                6
            )
        )
    }

    /**
     * Adds 12dp of horizontal padding to the main list, with no vertical padding.
     */
    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        val p = DensityUtils.dp(12f)
        recyclerView.setPadding(p, 0, p, 0)
    }

    /**
     * Two columns, matching the grid inside the header section.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }
}
