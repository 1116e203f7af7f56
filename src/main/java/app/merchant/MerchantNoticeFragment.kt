/*
 * Loads and shows one merchant's notices as a single page. initListData reads the merchant id from
 * the "id" argument, wires the view-model observers and starts loading; loadPage asks
 * MerchantViewModel for the notices, and the merchantNotice observer feeds the response into
 * setListData. Errors arrive through errorEvent, where only events typed merchant_notice reach the
 * base list error handling, while any errorEvents message is shown as a toast. Load-more stays off
 * through the property and again after each response.
 */
package app.merchant

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.databinding.FragmentListBinding
import app.ui.list.NoticeAdapter
import app.util.DensityUtils
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import com.qualedex.application.model.Notice
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.component.widget.StatusLayout
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MerchantNoticeFragment : BaseListFragment<FragmentListBinding, Notice, NoticeAdapter>(LayoutIds.fragment_list) {

    override val adapter: NoticeAdapter by lazy { NoticeAdapter() }
    override val isLoadMoreEnabled: Boolean get() {
        return false
    }

    private val viewModel: MerchantViewModel by lazy {
        // The key mixes merchantId with this instance's hashCode, so each fragment gets its own
        // view model; because the delegate is lazy, merchantId must be set before first access,
        // which is why initListData assigns it before observeViewModel.
        val scopeKey = "merchant_notice_scope_${merchantId}_${hashCode()}"
        obtainViewModel(scopeKey, MerchantViewModel::class.java)
    }

    /**
     * Stays empty until initListData reads the argument; while empty, loadPage makes no request.
     */
    private var merchantId: String = ""

    private fun observeViewModel() {
        viewModel.errorEvents.observe(viewLifecycleOwner) { event ->
            event?.message?.let { toast(it) }
        }
        viewModel.merchantNotice.observe(viewLifecycleOwner) { response ->
            setListData(
                startPage,
                response?.notices ?: emptyList(),
                response?.notices?.size ?: 0
            )
            // Load-more is switched off again after each result, matching isLoadMoreEnabled.
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            handleEvent(event)
        }
    }

    override fun loadPage(pageNo: Int) {
        if (merchantId.isEmpty()) return
        // pageIndex records the requested page for the base class; the full loading state appears
        // only while the list is empty, so reloading over existing notices keeps them visible.
        pageIndex = pageNo
        if (getDataCount() == 0) {
            showInitialLoading()
        }
        // Only the id is sent, so every page number produces the same request.
        viewModel.requestMerchantNotice(merchantId)
    }

    override fun initListData(binding: FragmentListBinding) {
        merchantId = arguments?.getString("id") ?: ""
        observeViewModel()
        binding.statusLayout.setEmptyMessage("暂无公告")
        // Without an id, the error state and a toast take the place of loading, and
        // loadInitialData is never called.
        if (merchantId.isEmpty()) {
            binding.statusLayout.setErrorMessage("商家信息异常")
            binding.statusLayout.showError()
            toast("商家信息异常")
            return
        }
        loadInitialData()
    }

    override fun getRecyclerView(binding: FragmentListBinding): RecyclerView {
        return binding.recyclerView
    }

    override fun getRefreshLayout(binding: FragmentListBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun getScrollTopView(binding: FragmentListBinding): ImageView {
        return binding.btnScrollTop
    }

    override fun getStatusLayout(binding: FragmentListBinding): StatusLayout {
        return binding.statusLayout
    }

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                requireContext(),
                LinearLayout.VERTICAL,
                10,
                0,
                false
            )
        )
    }

    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        val padding = DensityUtils.dp2px(15f)
        recyclerView.setPadding(padding, 0, padding, 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    private fun handleEvent(event: MerchantRequestError?) {
        event ?: return
        // Only merchant_notice errors are passed on, with their code and msg, to
        // handleListRequestError; every other type is ignored here.
        when (event.type) {
            "merchant_notice" -> handleListRequestError(event.code, event.msg)
            else -> Unit
        }
    }

    companion object {

        fun newInstance(id: String): MerchantNoticeFragment {
            val fragment = MerchantNoticeFragment()
            val bundle = Bundle().apply { 
                putString("id", id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
