/*
 * Shows a paged list of messages of one type, emergency or system, chosen by the "type" intent
 * extra. requestPage sets a loading flag and asks MessageViewModel for a page. The view model's
 * LiveData delivers each result to handleMessages, which clears the flag, ignores results for
 * another type, replaces the list on page 1 and appends later pages. Pull-to-refresh and load-more
 * are enabled only for the emergency type, and load-more only while the last successful result
 * reported more pages. Tapping an item marks non-emergency messages read and opens either their
 * URL or their content.
 */
package com.qualedex.application.ui.message

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MessageListAdapter
import app.config.LayoutIds
import app.databinding.RefreshListBindingBase
import app.navigation.AppNavigator
import app.viewmodel2.MessageListResult
import app.viewmodel2.MessageViewModel
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MessageListActivity(private val layoutId: Int = LayoutIds.messageList): BaseLifecycleFragment<RefreshListBindingBase>() {

    /**
     * Holds the emergency type until initView reads the extra; it filters results and picks the
     * title and refresh behaviour.
     */
    private var messageType = AppMessageType.Emergency.type
    /**
     * Last page index a successful result reported; load-more asks for page + 1, so after page 2
     * the next request is for page 3.
     */
    private var page = 1
    /**
     * Blocks overlapping requests; set in requestPage and cleared only when a result of this
     * screen's type arrives.
     */
    private var loading = false
    private var hasMore = false
    /**
     * The scope key includes this instance's hashCode, so each instance asks for its view model
     * under its own key.
     */
    private val viewModel: MessageViewModel by lazy {
        createViewModelFromScope("message_scope_${hashCode()}", MessageViewModel::class.java)
    }

    private val adapter by lazy {
        MessageListAdapter()
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: RefreshListBindingBase) {
        // Falls back to the emergency type when there is no intent or no "type" extra.
        messageType = intent?.getIntExtra("type", AppMessageType.Emergency.type) ?: AppMessageType.Emergency.type
        setupActionBar(true)
        setTitle(if (messageType == AppMessageType.Emergency.type) "紧急公告" else "系统公告")
        setupRecyclerView(binding)
        setupRefresh(binding)
        observeData()
        // Loads the first page; its result reaches handleMessages through the observer registered
        // in observeData.
        requestPage(1)
    }

    private fun setupRecyclerView(binding: RefreshListBindingBase) {
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(activity, RecyclerView.VERTICAL, 15, 0, true))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Falls back to position 0, which hides the button, when the layout manager is not
                // linear; first visible 2 hides it, 3 shows it.
                val firstVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                binding.imageView.visibility = if (firstVisible < 3) View.GONE else View.VISIBLE
            }
        })
        binding.imageView.setOnClickListener { onBackToTopClick(binding, it) }
    }

    private fun onItemClick(position: Int) {
        openMessage(adapter.getItem(position))
    }

    private fun onBackToTopClick(binding: RefreshListBindingBase, view: View) {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun setupRefresh(binding: RefreshListBindingBase) {
        // Load-more starts off and is turned on by handleMessages only after a successful
        // emergency page that reports more.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(messageType == AppMessageType.Emergency.type)
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        binding.statusLayout.setEmptyMessage("暂无消息")
        binding.statusLayout.setErrorButtonClickListener { onRetryClick(it) }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(1)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage(page + 1)
    }

    private fun onRetryClick(view: View) {
        requestPage(1)
    }

    private fun observeData() {
        viewModel.getMessageList().observe(this) { result -> handleMessages(result) }
    }

    private fun openMessage(message: AppMessage) {
        if (message.gtype != AppMessageType.Emergency.type) {
            viewModel.updateMessageRead(message.id)
        }
        // Emergency messages open their content page even if they carry a URL; other messages open
        // their URL when it is non-empty.
        if (message.gtype != AppMessageType.Emergency.type && !TextUtils.isEmpty(message.url)) {
            AppNavigator.openH5Url(activity, message.url ?: "")
        } else {
            AppNavigator.openWebContentPage(activity, message.title ?: "", message.content ?: "")
        }
    }

    private fun requestPage(pageIndex: Int) {
        // A request is already running: only stop the refresh indicators.
        if (loading) {
            binding?.refreshLayout?.finishRefresh(false)
            binding?.refreshLayout?.finishLoadMore(false)
            return
        }

        loading = true
        // A reload from page 1 turns load-more off until its result says whether more pages exist.
        if (pageIndex == 1) {
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        viewModel.requestMessageList(messageType, pageIndex)
    }

    private fun handleMessages(result: MessageListResult?) {
        // Results for another type return before loading is cleared.
        if (result == null || result.type != messageType) {
            return
        }
        loading = false

        if (!result.success) {
            // A failed request puts load-more back to the previous hasMore, so a failed page can
            // be requested again.
            binding?.refreshLayout?.setEnableLoadMore(messageType == AppMessageType.Emergency.type && hasMore)
            val failMessage = "加载失败，请重试"
            // With nothing shown, the failure replaces the list with an error view whose button
            // reloads page 1; otherwise the list stays and a toast shows the message.
            if (adapter.data.isEmpty()) {
                val errorMessage = result.errorMessage
                binding?.statusLayout?.setErrorMessage(if (errorMessage.isNotBlank()) errorMessage else failMessage)
                binding?.statusLayout?.showError()
            } else {
                val errorMessage = result.errorMessage
                toast(if (errorMessage.isNotBlank()) errorMessage else failMessage)
                binding?.statusLayout?.showContent()
            }
            binding?.refreshLayout?.finishRefresh(false)
            binding?.refreshLayout?.finishLoadMore(false)
            return
        }

        // page only advances on success, so after a failed load-more the next attempt asks for the
        // same page.
        page = result.page
        hasMore = result.hasMore
        if (result.page == 1) {
            adapter.setList(result.list)
        } else {
            adapter.addData(result.list)
        }
        binding?.refreshLayout?.setEnableLoadMore(messageType == AppMessageType.Emergency.type && hasMore)
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }
}
