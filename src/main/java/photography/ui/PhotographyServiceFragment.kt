/*
 * Shows one photography entry as a header with contact actions, above a two-column grid of its
 * services. initListData starts two requests: loadDetail fetches the entry, and loadPage fetches
 * the paged service list. The detail result fills both the header and the photography field. The
 * contact callbacks and the item click handler share that field, so both depend on the detail
 * having arrived. Failures from either request come through one errorResult stream and are told
 * apart by type.
 */
package photography.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PhotographyServiceAdapter
import app.config.EventIds
import app.helper.Analytics
import app.config.LayoutIds
import app.databinding.FragmentListBinding
import app.navigation.AppNavigator
import app.util.DensityUtils
import app.viewmodel2.PhotographyViewModel
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.view.PhotographyLayout
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration

class PhotographyServiceFragment : BaseListFragment<FragmentListBinding, PhotographyService, PhotographyServiceAdapter>(LayoutIds.FRAGMENT_LIST) {

    private var photographyId: String = ""
    private val viewModel: PhotographyViewModel by lazy {
        ViewModelProvider(this).get(PhotographyViewModel::class.java)
    }

    override val adapter = PhotographyServiceAdapter()

    /**
     * Null until detailResult delivers, and replaced on every later detail result.
     */
    private var photography: Photography? = null
    private var layout: PhotographyLayout? = null

    companion object {

        fun create(content: String): Fragment {
            val fragment = PhotographyServiceFragment()
            val bundle = Bundle()
            bundle.putString("photography_id", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListData(binding: FragmentListBinding) {
        photographyId = arguments?.getString("photography_id", "") ?: ""

        observeData()

        layout = PhotographyLayout(requireContext()).apply {
            setOnItemClickListener(object : PhotographyLayout.OnItemClickListener {
                override fun onContactPhone() {
                    Analytics.onEvent(context, EventIds.CLICK_PHOTOGRAPHER_CONTACT_ID)
                    // Before the detail loads, photography is null and an empty string is copied.
                    DensityUtils.copyText(photography?.phone ?: "")
                }

                override fun onContactQQ() {
                    Analytics.onEvent(context, EventIds.CLICK_PHOTOGRAPHER_CONTACT_ID)
                    DensityUtils.copyText(photography?.qq ?: "")
                }
            })
        }
        // layout was assigned just above, so the non-null assertion holds.
        adapter.addHeaderView(layout!!)

        val padding = DensityUtils.dp2px(8f)
        binding.recyclerView.setPadding(padding, 0, padding, 0)

        adapter.setOnItemClickListener { _, _, position ->
            val photography = photography ?: return@setOnItemClickListener
            val service = adapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openPhotographyService(activity, photography, service.id)
        }

        loadDetail()
        loadInitialData()
    }

    override fun getRecyclerView(binding: FragmentListBinding) = binding.recyclerView

    override fun getRefreshLayout(binding: FragmentListBinding) = binding.refreshLayout

    override fun getScrollTopView(binding: FragmentListBinding) = binding.btnScrollTop

    override fun getStatusLayout(binding: FragmentListBinding) = binding.statusLayout

    /**
     * Two columns, matching the span count of 2 given to GridSpacingItemDecoration below.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(GridSpacingItemDecoration(requireContext(), 2, 8, 1, 0, true))
    }

    private fun observeData() {
        viewModel.serviceListResult.observe(viewLifecycleOwner) {
            setListData(it.page, (it.response.items ?: emptyList()).toList(), it.response.total)
        }
        viewModel.detailResult.observe(viewLifecycleOwner) {
            photography = it
            // The ?. call skips the header when layout has not been built yet, since the observers
            // are registered before it is created.
            layout?.setData(it)
        }
        viewModel.errorResult.observe(viewLifecycleOwner) {
            // List errors go to the list error handling, while detail errors only show a toast and
            // leave the list state untouched.
            if (it.type == "photography_service_list") {
                handleListRequestError(it.code, it.msg)
            } else if (it.type == "photography_detail") {
                toast(it.msg)
            }
        }
    }

    private fun loadDetail() {
        viewModel.requestPhotographyDetail(photographyId)
    }

    override fun loadPage(page: Int) {
        pageIndex = page
        // Every page request reuses the id read in initListData, which is empty if the arguments
        // lacked it.
        viewModel.requestPhotographyServiceList(page, photographyId)
    }
}
