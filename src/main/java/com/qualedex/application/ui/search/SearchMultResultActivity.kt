/*
 * Shows paged product search results for one keyword in a two-column grid and queries again
 * whenever the filter bar changes. Every query goes through loadProducts, which records the page
 * asked for and the request id returned by SearchViewModel. The products and error observers drop
 * any answer whose id is not the latest, so a late reply to an older filter cannot overwrite the
 * list. showProducts replaces the list for page 1, appends for later pages, and switches load-more
 * by comparing the item count with the server total. Taps on a card's follow view go to
 * ProductManageViewModel, whose result redraws the cards.
 */
package com.qualedex.application.ui.search

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.helper.Analytics
import app.navigation.AppNavigator
import app.product.adapter.ProductListAdapter
import app.util.DensityUtils
import app.viewmodel.EventDispatcher
import app.viewmodel2.ProductManageViewModel
import app.viewmodel2.SearchViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.view.ProductListFilterToolbar
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import databinding.ActivitySearchMultBinding

/**
 * Goods search results (AppNavigator.openSearchResults, extra "p_keyword"): a product grid for the
 * keyword with the district/sort/attribute filter bar, paged, with follow on each card.
 */
class SearchMultResultActivity(
    private val layoutId: Int = LayoutIds.activity_search_mult
) : BaseLifecycleFragment<ActivitySearchMultBinding>() {

    /**
     * The scope key includes this object's hash code, so another instance of the screen normally
     * gets its own view model and two open searches do not share results.
     */
    private val searchViewModel by lazy {
        createViewModelFromScope("SEARCH_RESULT_" + hashCode(), SearchViewModel::class.java)
    }
    private val productViewModel by lazy {
        createViewModelFromScope("SEARCH_RESULT_PRODUCT_" + hashCode(), ProductManageViewModel::class.java)
    }
    private val adapter by lazy { ProductListAdapter(this) }

    private var keyword: String? = null
    /**
     * Sort key from the filter bar; null when the bar reports no item.
     */
    private var sortKey: String? = null
    /**
     * Query filters keyed by search parameter name; loadProducts reads only category_id,
     * price_range and prop from it.
     */
    private val filterParams = HashMap<String, String>()
    /**
     * Id of the latest search request; products and errors carrying any other id are ignored.
     */
    private var requestId = 0L
    /**
     * Last page actually shown; load-more asks for the page after it.
     */
    private var loadedPage = 1
    /**
     * Page of the request in flight, so onLoadFailed can tell a first-page failure from a paging
     * one.
     */
    private var requestedPage = 1

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var statusLayout: StatusLayout

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ActivitySearchMultBinding) {
        // With no extra, the title is empty and the search is sent with a null keyword.
        keyword = intent.getStringExtra("p_keyword")
        setupActionBar(true)
        setTitle(keyword ?: "")
        val root = binding.root
        refreshLayout = root.findViewById(ViewIds.refreshLayout)
        statusLayout = root.findViewById(ViewIds.statusLayout)
        statusLayout.setEmptyMessage(getString(R.string.empty_content_product))
        // The error view's button starts over from page 1 with the full-screen loading state.
        statusLayout.setErrorButtonClickListener { reloadList() }
        setupList(root.findViewById(ViewIds.recyclerView), root.findViewById(ViewIds.scrollTopButton))
        setupFilterToolbar(root.findViewById(ViewIds.filterToolbar))
        observeViewModels()
        reloadList()
    }

    private fun setupList(recyclerView: RecyclerView, scrollTopButton: View) {
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(ProductDividerItemDecorationExt(this, 6))
        val padding = DensityUtils.dp2px(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // GridLayoutManager extends LinearLayoutManager, so the cast succeeds. The button
                // shows from the fourth item on: first visible position 2 hides it and 3 shows it.
                val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                scrollTopButton.visibility = if (first < 3) View.GONE else View.VISIBLE
            }
        })
        scrollTopButton.setOnClickListener { recyclerView.scrollToPosition(0) }

        // Keeps the no-more-data footer under the last items once paging ends.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        // Pull-to-refresh reloads page 1 without the full-screen loading state that reloadList
        // shows.
        refreshLayout.setOnRefreshListener { loadProducts(1) }
        // After page 2 is shown, load-more asks for page 3.
        refreshLayout.setOnLoadMoreListener { loadProducts(loadedPage + 1) }

        adapter.setOnItemClickListener { _, _, position ->
            val product = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(this, product.id)
        }
        // Following needs a login; a guest is sent to the login screen and nothing is requested.
        adapter.setOnItemChildClickListener { _, _, position ->
            val product = adapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            if (K3Application.getInstance().userManager.isLoggedIn) {
                productViewModel.requestProductFollow(product)
            } else {
                AppNavigator.openLogin(this)
            }
        }
    }

    private fun setupFilterToolbar(filterToolbar: ProductListFilterToolbar) {
        filterToolbar.setFilterMenu(K3Application.getInstance().settingConfigManager.getProductMenu())
        filterToolbar.setOnItemSelectedListener(object : ProductListFilterToolbar.OnItemSelectedListener {
            // Type 1 is the district and type 2 the sort order; any other type changes nothing but
            // still reloads.
            override fun onFilterChanged(type: Int, kv: KeyValue?) {
                when (type) {
                    // District as "key:name"; no item or key removes it.
                    1 -> if (kv != null && !TextUtils.isEmpty(kv.key)) {
                        Analytics.onEventWithLabel(this@SearchMultResultActivity, "goods area", kv.key)
                        filterParams["district"] = kv.key + ":" + kv.name
                    } else {
                        filterParams.remove("district")
                    }
                    2 -> {
                        // A null item is logged with an empty label and clears the sort key.
                        Analytics.onEventWithLabel(this@SearchMultResultActivity, "goods sort", kv?.key ?: "")
                        sortKey = kv?.key
                    }
                }
                reloadList()
            }

            // prop and price_range are removed first, so a value dropped from the new selection
            // does not stay in the query; the new map's keys are then added.
            override fun onAttributeChanged(attributes: HashMap<String, String>) {
                filterParams.remove("prop")
                filterParams.remove("price_range")
                filterParams.putAll(attributes)
                reloadList()
            }
        })
    }

    private fun observeViewModels() {
        // The loading dialog covers follow requests, not searches.
        productViewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        searchViewModel.products.observe(this) { page ->
            if (page.requestId != requestId) return@observe
            showProducts(page.page, page.response.items.orEmpty(), page.response.total)
        }
        searchViewModel.errorState.observe(this) { error ->
            if (error == null || error.type != "search_product" || error.requestId != requestId) return@observe
            onLoadFailed(error.code, error.msg)
        }
        productViewModel.followLiveData.observe(this) { result ->
            if (result == null) return@observe
            // The followed product's id is dispatched through EventDispatcher, and every card is
            // redrawn rather than one position.
            EventDispatcher.getInstance().dispatchMessage(result.product.id)
            adapter.notifyDataSetChanged()
        }
        productViewModel.errorLiveData.observe(this) { error ->
            if (error?.type == "product_follow") {
                toast(error.msg)
            }
        }
    }

    private fun reloadList() {
        statusLayout.setLoadingMessage("正在加载数据...")
        statusLayout.showLoading()
        loadProducts(1)
    }

    /**
     * The district is not a parameter of the product search; category, price range and
     * attributes are.
     */
    private fun loadProducts(page: Int) {
        // Set before the request so onLoadFailed knows which page failed.
        requestedPage = page
        requestId = searchViewModel.requestSearchProduct(
            page,
            keyword,
            sortKey,
            filterParams["category_id"],
            null,
            filterParams["price_range"],
            filterParams["prop"]
        )
    }

    private fun showProducts(page: Int, items: List<Product>, total: Int) {
        loadedPage = page
        if (page == 1) {
            adapter.setList(items)
        } else {
            adapter.addData(items)
        }
        // Load-more stays on while items are missing: 20 shown of 45 keeps it on, 45 of 45 turns
        // it off.
        refreshLayout.setEnableLoadMore(adapter.data.size < total)
        if (adapter.data.isEmpty()) statusLayout.showEmpty() else statusLayout.showContent()
        // Both are finished because either a refresh or a load-more may have started the request.
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
    }

    /**
     * Code 1002 is "no (more) data": an empty first page, or the end of paging.
     */
    private fun onLoadFailed(code: Int, message: String) {
        if (code == 1002) {
            if (requestedPage == 1) {
                showProducts(1, emptyList(), 0)
            } else {
                // End of paging: load-more is switched off and the list already shown stays.
                refreshLayout.setEnableLoadMore(false)
                refreshLayout.finishRefresh(true)
                refreshLayout.finishLoadMore(true)
            }
            return
        }
        // Any other failure on a later page leaves loadedPage one below the failed page, so the
        // next load-more asks for it again: if page 4 fails, loadedPage is 3 and the retry
        // requests 4.
        if (requestedPage > 1) {
            loadedPage = requestedPage - 1
        }
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        // When items are on screen, the error is only a toast; an empty list shows the error view
        // with its retry button.
        if (adapter.data.isNotEmpty()) {
            toast(message)
            statusLayout.showContent()
        } else {
            statusLayout.setErrorMessage(message)
            statusLayout.showError()
        }
    }
}
