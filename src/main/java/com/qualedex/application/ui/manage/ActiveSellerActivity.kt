/*
 * Shows a paged list of active sellers, loading more pages on scroll and reloading page 1 on
 * refresh or retry. initView wires the listeners and requests page 1. loadPage records the
 * requested page and asks the view model, whose observers pass results to showPage and failures to
 * handleError. Two counters are shared across these calls: loadedPage (last page shown) and
 * requestedPage (last page asked for). They decide whether results replace or append, and what a
 * failure does.
 */
package com.qualedex.application.ui.manage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SellerListAdapter
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.databinding.ActiveSellerBinding
import app.navigation.AppNavigator
import app.viewmodel2.ActiveSellerRequestError
import app.viewmodel2.ActiveSellerViewModel
import com.qualedex.application.model.ActiveSeller
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class ActiveSellerActivity(private val layoutId: Int = LayoutIds.activity_active_seller) : BaseLifecycleFragment<ActiveSellerBinding>() {

    override fun getLayoutId(): Int = layoutId

    private val viewModel by lazy {
        // The scope key includes this instance's hashCode, so each instance gets its own view
        // model scope.
        createViewModelFromScope("active_seller_scope_" + hashCode(), ActiveSellerViewModel::class.java) as ActiveSellerViewModel
    }
    private val adapter by lazy { SellerListAdapter() }
    private var loadedPage = 1
    private var requestedPage = 1

    override fun initView(binding: ActiveSellerBinding) {
        setupActionBar(true)
        setTitle("活跃卖家")
        observeViewModel()
        setupRecyclerView(binding)
        binding.statusLayout.setErrorButtonClickListener { loadPage(1) }
        binding.scrollTopButton.setOnClickListener { binding.recyclerView.scrollToPosition(0) }
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        // The next page comes from loadedPage, not requestedPage, so with page 3 shown this asks
        // for 4.
        binding.refreshLayout.setOnLoadMoreListener { loadPage(loadedPage + 1) }
        showLoading()
        loadPage(1)
    }

    private fun setupRecyclerView(binding: ActiveSellerBinding) {

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val webUrl = item.taobao_shop_url
            if (!webUrl.isNullOrEmpty()) {
                AppNavigator.openH5Url(activity, webUrl)
            }
        }

        binding.recyclerView.run {
            itemAnimator = null
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceItemDecoration(activity, RecyclerView.VERTICAL, 8))
            adapter = this@ActiveSellerActivity.adapter
            // Only show the back-to-top button once the list has been scrolled past the first items
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val firstVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                        ?: 0
                    // With the first visible position at 2 the button is hidden; from position 3
                    // on it shows. A non-linear layout manager counts as position 0.
                    binding.scrollTopButton.visibility = if (firstVisibleItem < 3) View.GONE else View.VISIBLE
                }
            })
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { event ->
            when (event?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading_message, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel.errorEvents.observe(this) { event ->
            val message = event?.message ?: return@observe
            toast(message)
        }
        viewModel.sellerPage.observe(this) { result ->
            val data = result?.response ?: return@observe
            showPage(result.page, data.items.orEmpty(), data.total)
        }
        viewModel.error.observe(this) { error ->
            handleError(error)
        }
    }

    private fun handleError(error: ActiveSellerRequestError?) {
        val requestError = error ?: return
        // Errors from other request types are ignored here.
        if (requestError.type != "active_seller_list") return
        // 1002: no (more) data for the requested page
        if (requestError.code == 1002) {
            // On page 1 this shows the empty state. On a later page it only stops load-more, since
            // earlier pages stay on screen.
            if (requestedPage == 1) {
                showPage(1, emptyList(), 0)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.refreshLayout?.finishRefresh(true)
                binding?.refreshLayout?.finishLoadMore(true)
            }
            return
        }

        if (requestedPage > 1) {
            // If page 4 fails, loadedPage becomes 3, so the next load-more asks for page 4 again.
            loadedPage = requestedPage - 1
        }
        // Existing rows stay visible and only a toast appears. An empty list gets the full error
        // state, whose button reloads page 1.
        if (adapter.data.isNotEmpty()) {
            toast(requestError.msg)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(requestError.msg)
            binding?.statusLayout?.showError()
        }
        // Passing false ends both refresh and load-more as failed.
        binding?.refreshLayout?.finishRefresh(false)
        binding?.refreshLayout?.finishLoadMore(false)
    }

    private fun loadPage(page: Int) {
        requestedPage = page
        // The full-screen loader is used only for a first load with nothing shown; a
        // pull-to-refresh over existing rows keeps them visible.
        if (page == 1 && adapter.data.isEmpty()) {
            showLoading()
        }
        viewModel.requestActiveSeller(page)
    }

    private fun showPage(page: Int, list: List<ActiveSeller>, total: Int) {
        loadedPage = page
        // Page 1 replaces the list, so a refresh drops pages loaded earlier; later pages are
        // appended.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // Load-more stays on while fewer rows than total are held, for example 20 of 45; at 45 of
        // 45 it turns off.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total)
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    private fun showLoading() {
        binding?.statusLayout?.setLoadingMessage("正在加载数据...")
        binding?.statusLayout?.showLoading()
    }

    companion object
}
