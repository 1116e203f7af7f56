/*
 * Shows a paged list of Daifa items loaded through MerchantViewModel, with pull-to-refresh,
 * load-more and a back-to-top button. initView wires the observers and the list, then requests
 * page 1. Each list result goes to applyPage, which replaces or appends items and sets the
 * load-more and status states. A daifa_list error goes to handleResultState, which steps the page
 * counter back. The page, declaration and process fields are shared between the click handlers and
 * the observers.
 */
package com.qualedex.application.ui.daifa

import app.util.DensityUtils
import adapters.DaifaAdapter
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.DaifaListBinding
import app.dialog.MessageDialog3
import app.navigation.AppNavigator
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import com.qualedex.application.model.Daifa
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class DaifaListActivity(private val layoutId: Int = LayoutIds.activityDaifaList) :
    BaseLifecycleFragment<DaifaListBinding>(), View.OnClickListener {

    /**
     * Set from response.declaration on each list result; until then the declaration button does
     * nothing.
     */
    private var declaration: String? = null
    /**
     * Holds response.help and is opened as web content by the process button.
     */
    private var process: String? = null
    /**
     * Page last requested: reset to 1 on refresh, raised before each load-more, and lowered on
     * error when above 1. For example, a failed load of page 4 leaves it at 3.
     */
    private var page: Int = 1
    private val adapter: DaifaAdapter by lazy {
        DaifaAdapter()
    }

    private val viewModel by lazy {
        // The scope key joins a fixed prefix with this instance's hashCode.
        createViewModelFromScope("DAIFA_LIST_" + this.hashCode(), MerchantViewModel::class.java)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.declarationButton -> {
                if (!TextUtils.isEmpty(declaration)) {
                    MessageDialog3(
                        activity,
                        "代发申明",
                        Html.fromHtml(declaration.orEmpty())
                    ).show()
                }
            }
            ViewIds.processButton -> {//流程
                if (!TextUtils.isEmpty(process)) {
                    AppNavigator.openWebContent(
                        activity, "代发流程", process.orEmpty()
                    )
                }
            }
            ViewIds.backToTopButton -> {//返回顶部
                binding?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    companion object

    private fun setupRecyclerView(binding: DaifaListBinding) {
        // Converts 5 dp of side padding to pixels.
        val horizontal = DensityUtils.dp2px((5).toFloat())
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setPadding(horizontal, 0, horizontal, 0)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                activity, 1, (10), 0, true
            )
        )
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            AppNavigator.openDaifaDetail(activity, adapter.getItem(position))
        }
        // Child clicks are sent by view id to showDetailDialog; a null item is ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            showDetailDialog(view, item)
        }

        //recyclerView滑动监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                // With any other layout manager the position counts as 0, so the button stays
                // hidden.
                val layoutManager = if (manager is LinearLayoutManager) manager else null
                var firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition == null) {
                    firstVisibleItemPosition = 0
                }
                // The button shows from the fourth row on: first visible index 2 hides it, 3 shows
                // it.
                binding.backToTopButton.visibility =
                    if (firstVisibleItemPosition < 3) View.GONE else View.VISIBLE
            }
        })
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loadingMessage, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> Unit
            }
        }

        // errorEvents only shows a toast; errorEvent below drives the list's error state.
        viewModel.errorEvents.observe(this) {
            it?.message?.let(::toast)
        }

        viewModel.daifaList.observe(this) {
            // A null response is ignored; it.page tells applyPage which page this result is for.
            it?.response?.let { response ->
                declaration = response.declaration
                process = response.help
                applyPage(it.page, response.items.orEmpty(), response.total)
            }
        }

        viewModel.errorEvent.observe(this) {
            handleResultState(it)
        }
    }

    private fun showDetailDialog(view: View, detail: Daifa) {
        // Each of the three buttons opens web content titled with the item's title; other view ids
        // are ignored.
        when (view.id) {
            ViewIds.termsButton -> {
                //服务说明
                AppNavigator.openWebContent(
                    activity,
                    "${detail.title.orEmpty()}服务说明",
                    detail.terms
                )
            }
            ViewIds.rateButton -> {
                //快递费率
                AppNavigator.openWebContent(
                    activity,
                    "${detail.title.orEmpty()}快递费率",
                    detail.rate
                )
            }
            ViewIds.promiseButton -> {
                //服务承诺
                AppNavigator.openWebContent(
                    activity,
                    "${detail.title.orEmpty()}服务承诺",
                    detail.promise
                )
            }
        }
    }

    override fun initView(binding: DaifaListBinding) {
        // The observers and the list are set up before page 1 is requested.
        observeViewModel()
        setupRecyclerView(binding)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.declarationButton.setOnClickListener(this)
        binding.processButton.setOnClickListener(this)
        binding.backToTopButton.setOnClickListener(this)
        // Retry requests the current page again.
        binding.statusLayout.setErrorButtonClickListener {
            requestPage(page)
        }
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            // Load-more stays off until applyPage turns it back on by comparing the loaded count
            // with the total.
            binding.refreshLayout.setEnableLoadMore(false)
            requestPage(page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The prefix increment stores the new page number before it is requested.
            requestPage(++page)
        }
        // The full-screen loading state only appears when the list has no items yet.
        showLoadingIfEmpty()
        requestPage(1)
    }

    private fun requestPage(page: Int) {
        viewModel.requestDaifaList(page)
    }

    /**
     * Called for every page result. requestedPage picks replace or append, and total is the
     * server's full count.
     */
    private fun applyPage(requestedPage: Int, items: List<Daifa>, total: Int) {
        // The first page replaces the list, later pages are appended
        if (requestedPage == 1) {
            adapter.setList(items)
        } else {
            adapter.addData(items)
        }

        val totalSize = adapter.data.size
        // Load-more stays on while fewer items are loaded than the total: 20 of 45 keeps it on, 45
        // of 45 turns it off.
        binding?.refreshLayout?.setEnableLoadMore(totalSize < total)
        if (totalSize == 0) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        // Both finish calls run, because the same result can end either a refresh or a load-more.
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    private fun showLoadingIfEmpty() {
        val isEmpty = adapter.data.isEmpty()
        if (isEmpty) {
            binding?.statusLayout?.setLoadingMessage("正在加载数据...")
            binding?.statusLayout?.showLoading()
        }
    }

    private fun handleResultState(error: MerchantRequestError?) {
        val merchantError = error ?: return
        // Errors from other request types on the same ViewModel are skipped.
        if (merchantError.type != "daifa_list") return
        // Undoes the increment from load-more so the next load asks for the same page again.
        if (page > 1) {
            page--
        }
        // With items on screen, the list stays visible and the message is shown as a toast. With
        // none, the error view is shown, and its retry button calls requestPage(page).
        if (!adapter.data.isEmpty()) {
            toast(merchantError.msg)
            binding?.statusLayout?.showContent()
        } else {
            binding?.statusLayout?.setErrorMessage(merchantError.msg)
            binding?.statusLayout?.showError()
        }
        // Both actions are ended as failed, whichever of them started the request.
        binding?.refreshLayout?.finishRefresh(false)
        binding?.refreshLayout?.finishLoadMore(false)
    }

}
