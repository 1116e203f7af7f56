/*
 * Lists the notices of one photography entry, whose id comes from the "photography_id" argument.
 * initListData reads the id, registers observers on a PhotographyViewModel scoped to this
 * fragment, and starts loading. loadPage stores the page and asks the view model for the notices.
 * The noticeResult observer then hands them to the list together with pageIndex. Errors arrive on
 * a shared errorResult stream and are filtered by type.
 */
package photography.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.list.NoticeAdapter
import app.config.LayoutIds
import app.databinding.FragmentListBinding
import app.viewmodel2.PhotographyViewModel
import com.qualedex.application.model.Notice
import com.qualedex.application.ui.base.BaseListFragment

class NoticeFragment : BaseListFragment<FragmentListBinding, Notice, NoticeAdapter>(LayoutIds.FRAGMENT_LIST) {

    private var photographyId: String = ""
    /**
     * Scoped to this fragment, so each instance gets its own view model and its own result
     * streams.
     */
    private val viewModel: PhotographyViewModel by lazy {
        ViewModelProvider(this).get(PhotographyViewModel::class.java)
    }

    override val adapter = NoticeAdapter()

    companion object {

        fun create(content: String): Fragment {
            val fragment = NoticeFragment()
            val bundle = Bundle()
            bundle.putString("photography_id", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListData(binding: FragmentListBinding) {
        photographyId = arguments?.getString("photography_id") ?: ""
        binding.statusLayout.setEmptyMessage("暂无数据")

        observeData()
        loadInitialData()
    }

    override fun getRecyclerView(binding: FragmentListBinding) = binding.recyclerView

    override fun getRefreshLayout(binding: FragmentListBinding) = binding.refreshLayout

    override fun getScrollTopView(binding: FragmentListBinding) = binding.btnScrollTop

    override fun getStatusLayout(binding: FragmentListBinding) = binding.statusLayout

    /**
     * Paging is off because a single request returns every notice.
     */
    override val isLoadMoreEnabled: Boolean = false

    private fun observeData() {
        viewModel.noticeResult.observe(viewLifecycleOwner) {
            val notices = it.response.notices ?: emptyList()
            // The whole list arrives at once, so its size is the total
            setListData(pageIndex, notices, notices.size)
        }
        viewModel.errorResult.observe(viewLifecycleOwner) {
            // errorResult carries failures of every request type, so only notice errors reach the
            // list error handling.
            if (it.type == "photography_notice") {
                handleListRequestError(it.code, it.msg)
            }
        }
    }

    override fun loadPage(page: Int) {
        pageIndex = page
        viewModel.requestPhotographyNotice(photographyId)
    }
}
