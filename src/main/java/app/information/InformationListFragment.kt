/*
 * Shows a paged list of information items for an optional category, loading pages through a view
 * model into a RecyclerView inside a refresh layout and a state layout. The first load,
 * pull-to-refresh and the error button all request page 1, while load-more requests the page after
 * currentPage. Responses from the view model go to onListLoaded, which replaces or appends items
 * and decides whether more pages remain. Error events go to handleListEvent, which adjusts the
 * page counter and shows either a toast or a full error state. A scroll listener shows a
 * back-to-top button once the list has scrolled past its first rows.
 */
package app.information

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InformationAdapter
import app.config.LayoutIds
import app.databinding.InformationListBinding
import com.qualedex.application.model.Information
import app.navigation.AppNavigator
import app.util.QueryUtils
import app.viewmodel2.InformationListRequestError
import app.viewmodel2.InformationListViewModel
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class InformationListFragment : BaseTrackingFragment<InformationListBinding>(LayoutIds.fragmentInformationList) {

    companion object {
        /**
         * The category may be null; onBindingCreated reads it back under the same key.
         */
        fun newInstance(category: String?): InformationListFragment {
            return InformationListFragment().apply {
                arguments = Bundle().apply {
                    putString("category", category)
                }
            }
        }
    }

    private lateinit var viewModel: InformationListViewModel
    private var category: String? = null
    /**
     * Last page successfully shown; load-more asks for currentPage + 1, e.g. page 2 shown leads to
     * a request for page 3.
     */
    private var currentPage = 1
    /**
     * Page of the most recent request, kept because handleListEvent needs to know whether a
     * failure concerned the first page or a later one.
     */
    private var requestedPage = 1
    private lateinit var adapter: InformationAdapter

    override fun onBindingCreated(binding: InformationListBinding) {
        category = arguments?.getString("category")
        viewModel = ViewModelProvider(this).get(InformationListViewModel::class.java)
        adapter = InformationAdapter()

        observeViewModel()
        setupRecyclerView(binding)

        binding.stateLayout.setErrorButtonClickListener {
            loadPage(1)
        }

        binding.buttonTop.setOnClickListener {
            binding.recyclerView.scrollToPosition(0)
        }

        binding.refreshLayout.run {
            setEnableFooterFollowWhenNoMoreData(true)
            setOnRefreshListener {
                loadPage(1)
            }
            setOnLoadMoreListener {
                loadPage(currentPage + 1)
            }
        }

        showLoading()
        loadPage(1)
    }

    private fun observeViewModel() {
        viewModel.errorEvents.observe(viewLifecycleOwner) {
            it?.message?.let { message ->
                toast(message)
            }
        }

        viewModel.responses.observe(viewLifecycleOwner) {
            it?.let { page ->
                val response = page.response ?: return@let
                onListLoaded(
                    page = page.page,
                    list = response.items.orEmpty(),
                    total = response.total
                )
            }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            handleListEvent(it)
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it, then the state layout
     * switches between empty and content according to the resulting item count.
     */
    private fun onListLoaded(page: Int, list: List<Information>, total: Int) {
        currentPage = page
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // Load-more stays on only while fewer items are held than the reported total; e.g. 20 of
        // 45 keeps it on, 45 of 45 turns it off.
        binding?.refreshLayout?.setEnableLoadMore(adapter.data.size < total)
        if (adapter.data.isEmpty()) {
            binding?.stateLayout?.run {
                setEmptyMessage("暂无数据")
                showEmpty()
            }
        } else {
            binding?.stateLayout?.showContent()
        }

        binding?.refreshLayout?.finishRefresh(true)
        binding?.refreshLayout?.finishLoadMore(true)
    }

    private fun loadPage(page: Int) {
        requestedPage = page
        // The loading screen appears only for a first-page request with nothing shown, so a
        // refresh over existing items keeps the list visible.
        if (page == 1 && adapter.data.isEmpty()) {
            showLoading()
        }
        // The category is added as the "chan" query parameter onto a null base, and an empty
        // string is sent if that call returns null.
        viewModel.requestInformationList(page, QueryUtils.appendQuery(null, "chan", category) ?: "")
    }

    private fun showLoading() {
        binding?.stateLayout?.run {
            setLoadingMessage("正在加载数据...")
            showLoading()
        }
    }

    private fun handleListEvent(event: InformationListRequestError?) {
        // Only events whose type is "information_list" are handled; any other event on this stream
        // is ignored.
        if (event == null || event.type != "information_list") {
            return
        }

        // Code 1002 is handled as no data instead of a failure: on page 1 it shows the empty
        // state, and on later pages it only turns off load-more.
        if (event.code == 1002) {
            if (requestedPage == 1) {
                onListLoaded(page = 1, list = emptyList(), total = 0)
            } else {
                binding?.refreshLayout?.setEnableLoadMore(false)
                binding?.refreshLayout?.finishRefresh(true)
                binding?.refreshLayout?.finishLoadMore(true)
            }
            return
        }

        // After a failed later page, currentPage becomes one below the requested page, so the next
        // load-more asks for that same page again.
        if (requestedPage > 1) {
            currentPage = requestedPage - 1
        }
        // With items already on screen, the message is shown as a toast and the list stays
        // visible; with none, the state layout shows it as an error.
        if (adapter.data.isNotEmpty()) {
            toast(event.msg)
            binding?.stateLayout?.showContent()
        } else {
            binding?.stateLayout?.run {
                setErrorMessage(event.msg)
                showError()
            }
        }
        binding?.refreshLayout?.finishRefresh(false)
        binding?.refreshLayout?.finishLoadMore(false)
    }

    private fun setupRecyclerView(binding: InformationListBinding) {
        // Tapping an item without a URL does nothing; any other tap opens the detail screen with
        // that URL.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val url = item.url
            if (url.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            AppNavigator.openInformationDetail(requireActivity(), url)
        }
        binding.recyclerView.run {
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            addItemDecoration(
                SpaceItemDecoration(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    8
                )
            )
            // The qualified this is needed because inside run, adapter alone would refer to the
            // RecyclerView's own property.
            adapter = this@InformationListFragment.adapter
            addOnScrollListener(ScrollListener(binding))
        }
    }

    private class ScrollListener(
        private val binding: InformationListBinding
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 获取第一个可见的view的位置，下标从0开始
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItemPosition = manager?.findFirstVisibleItemPosition() ?: 0
            // The button is hidden while the first visible position is 0 to 2 and shown from 3; a
            // missing LinearLayoutManager counts as 0 and keeps it hidden.
            binding.buttonTop.visibility = if (firstVisibleItemPosition < 3) View.GONE else View.VISIBLE
        }
    }
}
