/*
 * Shows a two-column grid of one merchant's products that match a typed keyword, with paging and a
 * follow toggle on each item. A search from the search bar resets to page 1 through
 * requestProductList, and load-more asks for the next page. Each result goes to applyPageResult,
 * which replaces or appends items and decides whether more pages remain. Failures go to
 * handleLoadError, which picks between an empty result, a silent stop or an error view. A request
 * counter and a single job make sure only the newest request updates the screen.
 */
package com.qualedex.application.ui.merchant

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.product.adapter.ProductListAdapter
import apierror.ApiErrorUtils
import com.qualedex.application.K3Application
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.recyclerview.ItemListeners
import databinding.ActivityMerchantProductSearchBinding
import exception.ApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.di.ServiceLocator
import app.navigation.AppNavigator
import app.repository.ProductRepository
import app.config.LayoutIds
import app.config.StringIds
import app.util.DensityUtils
import app.viewmodel.EventDispatcher
import app.viewmodel.ProductCategoryViewModel

class MerchantProductSearchActivity(private val layoutId: Int = LayoutIds.MERCHANT_PRODUCT_SEARCH) :
    BaseLifecycleFragment<ActivityMerchantProductSearchBinding>(),
    ItemListeners.OnItemClickListener,
    ItemListeners.OnItemChildClickListener {

    override fun getLayoutId(): Int = layoutId

    companion object

    /**
     * Read from the intent in initView and saved and restored with the instance state; requests do
     * nothing while it is null.
     */
    private var merchant: Merchant? = null
    /**
     * Last submitted search text; requestProductList sends an empty string when it is null.
     */
    private var keyword: String? = null

    private val productAdapter: ProductListAdapter by lazy {
        ProductListAdapter(this)
    }

    private val searchService by lazy {
        ProductRepository.getInstance()
    }

    private val productRepository by lazy {
        ServiceLocator.get(ProductCategoryViewModel::class.java)
    }

    /**
     * Job of the list request in flight; each new request cancels it before starting.
     */
    private var requestJob: Job? = null
    /**
     * Raised by every list request so that late results from older requests can be recognised and
     * dropped.
     */
    private var requestId = 0L
    /**
     * Last page applied to the adapter; load-more asks for pageIndex + 1 and the retry button asks
     * for pageIndex again.
     */
    private var pageIndex = 1


    /**
     * Uses the throwable as it is when it is already an ApiException, and otherwise lets
     * ApiErrorUtils.checkResponseAndThrow turn it into one.
     */
    private fun resolveException(throwable: Throwable): ApiException {
        return throwable as? ApiException ?: ApiErrorUtils.checkResponseAndThrow(throwable)
    }

    private fun handleLoadError(page: Int, throwable: Throwable) {
        val exception = resolveException(throwable)
        when {
            // Error code 1002 is handled as a search with no matches, not as a failure.
            ApiErrorUtils.getErrorCode(exception) == 1002 -> {
                binding?.searchLayout?.setSearchResult("共查找到0款产品")
                // On page 1 the list is cleared and the empty view shown; on later pages the items
                // already loaded stay and load-more is turned off.
                if (page == 1) {
                    applyPageResult(1, emptyList(), 0)
                } else {
                    binding?.refreshLayout?.setEnableLoadMore(false)
                    binding?.refreshLayout?.finishRefresh(true)
                    binding?.refreshLayout?.finishLoadMore(true)
                }
            }

            // Errors marked as ignorable only stop the refresh and load-more indicators, with no
            // message.
            ApiErrorUtils.shouldIgnore(exception) -> {
                binding?.refreshLayout?.finishRefresh(false)
                binding?.refreshLayout?.finishLoadMore(false)
            }

            else -> {
                showErrorState(page, getErrorMessage(exception))
            }
        }
    }

    override fun initView(binding: ActivityMerchantProductSearchBinding) {
        merchant = intent.getParcelableExtra("merchant")
        // Without a merchant no search can be built, so the screen closes before any view setup.
        if (merchant == null) {
            toast("商家信息异常")
            finish()
            return
        }
        setupActionBar(true)
        setTitle("搜索店内商品")
        setupSearchView(binding)
        setupRecyclerView(binding)
        setupRefresh(binding)
        observeSearchKeyword()
    }

    override fun onPause() {
        hideSearchInput()
        super.onPause()
    }

    override fun finish() {
        hideSearchInput()
        super.finish()
    }

    /**
     * 隐藏输入框
     */
    private fun hideSearchInput() {
        binding?.searchLayout?.hideSoftInput()
        DensityUtils.hideKeyboard(this)
        // Besides hiding the keyboard now, this keeps the window from showing it again on its own
        // when it regains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        merchant =
            savedInstanceState.getParcelable("merchant")
        keyword = savedInstanceState.getString("keyword")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("merchant", merchant)
        outState.putString("keyword", keyword)
    }

    /**
     * 设置搜索栏
     */
    private fun setupSearchView(binding: ActivityMerchantProductSearchBinding) {
        binding.searchLayout.setData(merchant)
        // Each submitted keyword starts again from page 1.
        binding.searchLayout.setOnSearchListener { keyword ->
            hideSearchInput()
            this.keyword = keyword
            binding.searchLayout.setSearchResult("搜索中")
            requestProductList(1)
        }
        // Opens the keyboard at once so the user can type right away.
        binding.searchLayout.showSoftInput()
    }

    /**
     * 观察全局数据变化，收到非空值时刷新列表
     */
    private fun observeSearchKeyword() {
        // Any non-empty value makes every visible item rebind; null or empty values are ignored.
        productRepository.errorMessage.observe(this) {
            if (!it.isNullOrEmpty()) {
                productAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 设置列表
     */
    private fun setupRecyclerView(binding: ActivityMerchantProductSearchBinding) {
        productAdapter.setOnItemClickListener(this)
        productAdapter.setOnItemChildClickListener(this)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.addItemDecoration(ProductDividerItemDecorationExt(this, 6))
        // 12dp of horizontal padding on both sides of the grid.
        val padding = DensityUtils.dp2px(12f)
        binding.recyclerView.setPadding(padding, 0, padding, 0)
        binding.recyclerView.adapter = productAdapter
        //返回顶部按钮
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so the cast works for this grid;
                // 0 is used if there is no layout manager.
                val firstVisiblePosition =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                        ?: 0
                // The button appears once the first visible position is 3 or more, so it stays
                // hidden while the top two grid rows are on screen.
                binding.backTopButton.visibility =
                    if (firstVisiblePosition < 3) View.GONE else View.VISIBLE
            }
        })
        binding.backTopButton.setOnClickListener {
            binding.recyclerView.scrollToPosition(0)
        }
        binding.backTopButton.visibility = View.GONE
    }

    /**
     * 设置刷新
     */
    private fun setupRefresh(binding: ActivityMerchantProductSearchBinding) {
        // Pull-to-refresh is never used; load-more stays off until applyPageResult finds more
        // items than are shown.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        // Keeps the footer under the last item when no more data remains.
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnLoadMoreListener {
            requestProductList(pageIndex + 1)
        }
        // Retries the last page that was applied, which is page 1 when nothing has loaded yet.
        binding.statusLayout.setErrorButtonClickListener {
            requestProductList(pageIndex)
        }
    }

    override fun onItemClick(
        parent: View,
        position: Int
    ) {
        val product = productAdapter.getItem(position)
        AppNavigator.openProductDetail(getActivity(), product.id)
    }

    override fun onItemChildClick(
        view: View,
        position: Int
    ) {
        val product = productAdapter.getItem(position)
        // Following needs a logged-in user; otherwise the login screen opens.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            requestFollow(product, position)
        } else {
            AppNavigator.openLogin(getActivity())
        }
    }

    private fun requestFollow(product: Product, position: Int) {
        // The follow request takes -1 to unfollow and 1 to follow, chosen from the current state.
        val style = if (product.isFollow) {
            -1//取消关注
        } else {
            1//关注
        }
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    searchService.requestProductFollow(product.id, style)
                }
                // The local state changes only after the request succeeds, so a failure leaves the
                // item as it was.
                product.isFollow = !product.isFollow
                K3Application.getInstance().getProductManager().putValue(product.id, style)
                // The item is refreshed only if the position is still inside the adapter's data.
                if (position in 0 until productAdapter.getDataCount()) {
                    productAdapter.notifyItemChanged(position)
                }
                EventDispatcher.getInstance()
                    .dispatchMessage(product.id)
            } catch (throwable: CancellationException) {
                // Cancellation is rethrown so the coroutine stops and the catch below does not
                // show it as an error.
                throw throwable
            } catch (throwable: Throwable) {
                val exception = resolveException(throwable)
                if (!ApiErrorUtils.shouldIgnore(exception)) {
                    toast(getErrorMessage(exception))
                }
            }
        }
    }

    /**
     * 商品列表
     */
    private fun requestProductList(page: Int) {
        // Both values are copied to locals here so the background call uses what was current when
        // the request began.
        val merchant = this.merchant ?: return
        val keyword = this.keyword ?: ""
        // Example: keyword "a" makes requestId 1 and keyword "b" makes it 2; if request 1 finishes
        // late, 1 != 2 and its result is dropped.
        val requestSequence = ++requestId
        requestJob?.cancel()

        if (page == 1) {
            pageIndex = 1
            binding?.refreshLayout?.setEnableLoadMore(false)
            // The full-screen loading view appears only when the list is empty; with items on
            // screen only the dialog is shown.
            if (productAdapter.getDataCount() == 0) {
                binding?.statusLayout?.setLoadingMessage("正在加载数据...")
                binding?.statusLayout?.showLoading()
            }
            // The loading dialog is shown for page 1 only, not for load-more.
            showLoadingDialog(StringIds.COMMON_LOADING, false, null)
        }

        requestJob = lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    searchService.requestProductSearch(page, merchant.uid, keyword)
                }
                // Results from older requests never touch the UI.
                if (requestSequence == requestId) {
                    binding?.searchLayout?.setSearchResult("共查找到" + result.total + "款产品")
                    applyPageResult(page, result.items ?: emptyList(), result.total)
                }
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                if (requestSequence == requestId) {
                    handleLoadError(page, throwable)
                }
            } finally {
                // Only the newest request clears the job and closes the dialog, so an older
                // request cannot close the dialog of a newer one.
                if (requestSequence == requestId) {
                    requestJob = null
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. Load-more stays on while fewer items
     * are shown than the total. Example: total 25, page 1 brings 20, so 20 < 25 and load-more is
     * on; page 2 brings 5, so 25 < 25 is false and it turns off.
     */
    private fun applyPageResult(page: Int, items: List<Product>, total: Int) {
        pageIndex = page
        if (page == 1) {
            productAdapter.setList(items)
        } else {
            productAdapter.addData(items)
        }
        val currentList = productAdapter.getList()
        binding?.refreshLayout?.setEnableLoadMore(currentList.size < total)
        if (currentList.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        // Both indicators are finished because the caller may have come from either one.
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    /**
     * For pages after the first, pageIndex is set back to the last page loaded, so the next
     * load-more asks for the failed page again.
     */
    private fun showErrorState(page: Int, message: String) {
        if (page > 1) {
            pageIndex = page - 1
        }
        // With items already shown, the error is only a toast; with none, the error view with its
        // retry button takes the screen.
        if (productAdapter.getDataCount() > 0) {
            toast(message)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(message)
            binding?.statusLayout?.showError()
        }
        binding?.refreshLayout?.finishRefresh(false)
        binding?.refreshLayout?.finishLoadMore(false)
    }

    private fun getErrorMessage(throwable: Throwable): String {
        val exception = resolveException(throwable)
        // The message from ApiErrorUtils comes first, then the exception's own message, then a
        // fixed fallback text.
        return ApiErrorUtils.getErrorMessage(exception).ifBlank {
            exception.message ?: "请求失败"
        }
    }
}
