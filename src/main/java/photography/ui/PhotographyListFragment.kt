/*
 * Shows a paged list of photography entries, filtered by a district taken from the arguments.
 * initListData reads the district, registers observers, pads the list and wires the item and
 * contact click handlers before the first load. loadPage sends the page and the district filter to
 * a PhotographyViewModel scoped to this fragment. Its listResult returns the page number, items
 * and total to setListData.
 */
package photography.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PhotographyAdapter
import app.config.LayoutIds
import app.databinding.FragmentListBinding
import app.helper.AppInstallChecker
import app.navigation.AppNavigator
import app.util.DensityUtils
import app.viewmodel2.PhotographyViewModel
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class PhotographyListFragment : BaseListFragment<FragmentListBinding, Photography, PhotographyAdapter>(LayoutIds.FRAGMENT_LIST) {

    private var district: String? = null
    private val viewModel: PhotographyViewModel by lazy {
        ViewModelProvider(this).get(PhotographyViewModel::class.java)
    }

    override val adapter = PhotographyAdapter()

    companion object {

        fun create(district: String): Fragment {
            val fragment = PhotographyListFragment()
            val bundle = Bundle()
            bundle.putString("district", district)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListData(binding: FragmentListBinding) {
        // Stays null if the argument is missing, and loadPage forwards it as it is.
        district = arguments?.getString("district")

        observeData()

        val padding = DensityUtils.dp2px(5F)
        binding.recyclerView.setPadding(padding, 0, padding, 0)

        adapter.setOnItemClickListener { _, _, position ->
            val photography = adapter.getItem(position)
            // Entries that forbid viewing show a toast and do not navigate; a null uid also skips
            // navigation, without a message.
            if (!photography.isCan_view) {
                toast("该摄影商暂不支持查看作品")
                return@setOnItemClickListener
            }
            photography.uid?.let {
                AppNavigator.openPhotographyDetail(activity, it)
            }
        }

        adapter.setOnContactClickListener {
            showContactDialog(it)
        }

        loadInitialData()
    }

    override fun getRecyclerView(binding: FragmentListBinding) = binding.recyclerView

    override fun getRefreshLayout(binding: FragmentListBinding) = binding.refreshLayout

    override fun getScrollTopView(binding: FragmentListBinding) = binding.btnScrollTop

    override fun getStatusLayout(binding: FragmentListBinding) = binding.statusLayout

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(SpaceItemDecoration(requireContext(), 1, 10, 0, true))
    }

    private fun observeData() {
        viewModel.listResult.observe(viewLifecycleOwner) { photo ->
            setListData(photo.page, (photo.response.items ?: emptyList()).toList(), photo.response.total)
        }
        viewModel.errorResult.observe(viewLifecycleOwner) {
            // errorResult is shared by all request types of the view model, so only list errors
            // are handled here.
            if (it.type == "photography_list") {
                handleListRequestError(it.code, it.msg)
            }
        }
    }

    private fun showContactDialog(item: Photography) {
        // Returns without a dialog when the fragment is not attached to an activity.
        val activity = activity ?: return
        // Phone field may hold several comma-separated numbers
        val phoneNumbers = (item.phone ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toTypedArray()
        // For a phone value "111 , 222,," the split, trim and filter steps give ["111", "222"],
        // and a null phone gives an empty array; qq is passed unchanged.
        AppInstallChecker.showContactOptions(activity, phoneNumbers, item.qq)
    }

    override fun loadPage(page: Int) {
        // Results carry their own page number, so the observer does not read this value.
        pageIndex = page
        val params = AppInstallChecker.buildParam("", "district", district)
        viewModel.requestPhotographyList(page, params, "")
    }
}
