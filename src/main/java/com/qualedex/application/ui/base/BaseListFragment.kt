/*
 * Paged list screen base: initView wires the RecyclerView, SmartRefreshLayout, scroll-to-top view
 * and StatusLayout that the subclass supplies, and every refresh, retry or next-page request goes
 * through the subclass's loadPage. The subclass answers with setListData on success or
 * handleListRequestError on failure; these update the adapter, the status view and the refresh and
 * load-more state. currentPage is the last page shown and drives load-more, while pageIndex, reset
 * by refreshData, tells the error handler whether the first page failed. onBindingCreated always
 * runs initView before initListData.
 */
package com.qualedex.application.ui.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseListFragment<VB : ViewDataBinding, T, A : BaseQuickAdapter<T, *>>(@LayoutRes viewId: Int) :
    BaseTrackingFragment<VB>(viewId) {

    /**
     * Default first page number, returned by startPage unless a subclass overrides it.
     */
    private val initialPage = 1
    protected var pageIndex: Int = startPage
    protected var currentPage: Int = startPage

    protected open val startPage: Int
        get() = initialPage

    protected abstract val adapter: A

    protected abstract fun initListData(binding: VB)
    protected abstract fun loadPage(pageNum: Int)

    /**
     * Counts only the items in adapter.data, so header rows are not included.
     */
    protected fun getDataCount() = adapter.data.size

    protected open val isFooterEnabled: Boolean
        get() = true
    protected open val isLoadMoreEnabled: Boolean
        get() = true
    protected open val isRefreshEnabled: Boolean
        get() = true

    /**
     * 创建 LayoutManager,默认创建 LinearLayoutManager
     * @return LayoutManager
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * 附加的adapter配置，子类重写使用
     */
    protected open fun configRecyclerView(recyclerView: RecyclerView) {
    }

    protected open fun configRecyclerDecoration(recyclerView: RecyclerView) {
    }

    protected abstract fun getRefreshLayout(binding: VB): SmartRefreshLayout
    protected abstract fun getScrollTopView(binding: VB): View
    protected abstract fun getStatusLayout(binding: VB): StatusLayout
    protected abstract fun getRecyclerView(binding: VB): RecyclerView

    protected open fun initView(binding: VB) {
        getRecyclerView(binding).apply {
            itemAnimator = null
            layoutManager = createLayoutManager()
            configRecyclerView(this)
            configRecyclerDecoration(this)
            // The adapter is attached after the layout manager and both config hooks have run.
            adapter = this@BaseListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only a LinearLayoutManager or a subclass of it reports a position; any other
                    // manager yields 0, which keeps the scroll-top view hidden.
                    val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    val firstVisibleItem = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    // Example: first visible position 2 hides the view, position 3 shows it.
                    getScrollTopView(binding).visibility =
                        if (firstVisibleItem < 3) View.GONE else View.VISIBLE
                }
            })
        }

        getRefreshLayout(binding).apply {
            setEnableRefresh(isRefreshEnabled)
            setEnableLoadMore(isLoadMoreEnabled)
            setEnableFooterFollowWhenNoMoreData(isFooterEnabled)
            setOnRefreshListener {
                // Pull-to-refresh always reloads from the first page.
                loadPage(startPage)
            }
            setOnLoadMoreListener {
                // Asks for the page after the last one shown: after page 2 has been applied, this
                // requests page 3.
                loadPage(currentPage + 1)
            }
        }

        getScrollTopView(binding).setOnClickListener {
            getRecyclerView(binding).scrollToPosition(0)
        }

        // The error view's retry button restarts from the first page.
        getStatusLayout(binding).setErrorButtonClickListener {
            loadPage(startPage)
        }
    }

    /**
     * 清空所有数据
     */
    private fun clearData() {
        // An empty list returns early, so no empty range removal is notified.
        val count = getDataCount()
        if (count <= 0) {
            return
        }
        adapter.data.clear()
        // The range starts after the header rows: 1 header and 5 items notifies 5 removals
        // starting at position 1.
        adapter.notifyItemRangeRemoved(adapter.headerLayoutCount, count)
    }

    /**
     * 刷新数据
     */
    protected fun refreshData(clear: Boolean) {
        // Both counters are reset before loading, so the result or error is treated as first-page
        // data.
        pageIndex = startPage
        currentPage = startPage
        binding?.let { getRecyclerView(it).scrollToPosition(0) }
        if (clear) {
            clearData()
            // The loading view is shown only when the list is cleared; otherwise the old rows stay
            // visible while the reload runs.
            showInitialLoading()
        }
        loadPage(startPage)
    }
    
    // 显示加载状态
    protected fun showInitialLoading(message: String ="正在加载数据...") {
        binding?.let {
            getStatusLayout(it).setLoadingMessage(message)
            getStatusLayout(it).showLoading()
        }
    }
    
    // 加载初始数据
    protected fun loadInitialData() {
        showInitialLoading()
        loadPage(startPage)
    }
    
    protected fun setListData(pageIndex: Int, list: List<T?>, totalCount: Int) {
        // 过滤null元素
        val filteredList = list.filterNotNull()
        // The page reported here becomes the base for the next load-more request.
        currentPage = pageIndex
        // The first page replaces the whole list; any later page is appended.
        if (pageIndex == startPage) {
            adapter.setList(filteredList)
        } else {
            adapter.addData(filteredList)
        }
        binding?.let {
            // Load-more stays on only while fewer items are shown than totalCount: 20 of 45 keeps
            // it on, 45 of 45 turns it off.
            getRefreshLayout(it).setEnableLoadMore(getDataCount() < totalCount)
            if (getDataCount() == 0) {
                getStatusLayout(it).showEmpty()
            } else {
                getStatusLayout(it).showContent()
            }
            // Both finishes are called because the caller does not say whether a refresh or a
            // load-more is pending.
            getRefreshLayout(it).finishRefresh(true)
            getRefreshLayout(it).finishLoadMore(true)
        }
    }

    /**
    * 处理通用的列表请求异常
    */
    protected fun handleListRequestError(code: Int, msg: String, errorCode: Int = 1002) {
        // A code equal to errorCode is treated as no data, not as a failure.
        if (code == errorCode) {
            // 空数据
            if (pageIndex == startPage) {
                // With a total of 0, setListData shows the empty view and turns load-more off.
                setListData(startPage, emptyList(), 0)
            } else {
                // For a later page the loaded rows stay, and only load-more is stopped.
                binding?.let {
                    getRefreshLayout(it).setEnableLoadMore(false)
                    getRefreshLayout(it).finishRefresh(true)
                    getRefreshLayout(it).finishLoadMore(true)
                }
            }
        } else {
            if (pageIndex > startPage) {
                // Rolls back one page so the next load-more asks again: pageIndex 3 gives
                // currentPage 2, and the next request is page 3.
                currentPage = pageIndex - 1
            }
            binding?.let {
                // With rows on screen the error is only a toast; with none, the error view is
                // shown and its retry button reloads from the first page.
                if (getDataCount() > 0) {
                    toast(msg)
                    getStatusLayout(it).showContent()
                } else {
                    getStatusLayout(it).setErrorMessage(msg)
                    getStatusLayout(it).showError()
                }
                // Finishing with false marks the refresh or load-more as failed.
                getRefreshLayout(it).finishRefresh(false)
                getRefreshLayout(it).finishLoadMore(false)
            }
        }
    }

    /**
     * Final so that subclasses cannot skip initView; listeners and the adapter must exist before
     * initListData starts the first load.
     */
    final override fun onBindingCreated(binding: VB) {
        initView(binding)
        initListData(binding)
    }

    private companion object
}
