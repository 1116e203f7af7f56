/*
 * Shows a merchant's categories as a list that the host pushes in rather than one the fragment
 * fetches: loadPage is empty, and refresh and load-more are switched off. Data enters through
 * setCategories, which copies it into the categories field and hands it to setListData only once a
 * binding exists. initListData repeats that hand-off when the view is built, so a list pushed
 * before the view exists still shows. Tapping a row opens MerchantProductListActivity with the
 * host MerchantDetailActivity's merchant plus the category's key and name.
 */
package app.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import app.databinding.FragmentListBinding
import app.util.DensityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.KeyValue
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.merchant.MerchantProductListActivity
import com.qualedex.component.widget.StatusLayout
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class CategoryFragment : BaseListFragment<FragmentListBinding, KeyValue, BaseQuickAdapter<KeyValue, BaseViewHolder>>(LayoutIds.fragment_list) {

    /**
     * Shared by setCategories and initListData; as a fragment field it outlives the view, so the
     * last pushed list is shown again whenever the view is rebuilt.
     */
    private val categories: MutableList<KeyValue> = mutableListOf()

    override val adapter: BaseQuickAdapter<KeyValue, BaseViewHolder> by lazy { CategoryAdapter(LayoutIds.item_category,ArrayList())  }

    /**
     * Categories arrive only through setCategories, so there is nothing to request for any page
     * number.
     */
    override fun loadPage(pageNo: Int) {
    }

    override fun initListData(binding: FragmentListBinding) {
        binding.statusLayout.setEmptyMessage("暂无分类")
        adapter.setOnItemClickListener { _, view, position ->
            onCategoryClick(view, position)
        }
        // The total equals the list size, so the whole list counts as one complete page; for
        // example 6 categories give a total of 6.
        setListData(startPage, categories, categories.size)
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

    fun setCategories(list: List<KeyValue>) {
        categories.clear()
        categories.addAll(list)
        // Without a view there is nothing to fill yet; the list waits in categories until
        // initListData runs.
        if (binding != null) {
            setListData(startPage, categories, categories.size)
        }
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
        // Nested scrolling is turned off, so this list does not hand its scroll on to a
        // nested-scrolling parent.
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override val isRefreshEnabled: Boolean get() {
        return false
    }

    override val isLoadMoreEnabled: Boolean get() {
        return false
    }

    private fun onCategoryClick(view: View, position: Int) {
        // Nothing happens if no item comes back for the position or the host is not a
        // MerchantDetailActivity, because the merchant extra is read from that activity.
        val category = adapter.getItem(position) ?: return
        val merchantDetailActivity = requireActivity() as? MerchantDetailActivity ?: return
        val intent = Intent(requireActivity(), MerchantProductListActivity::class.java).apply {
            putExtra("merchant", merchantDetailActivity.getMerchant())
            // The category key travels as category_id and its name as desc.
            putExtra("category_id", category.key)
            putExtra("desc", category.name)
        }
        startActivity(intent)
    }

    private class CategoryAdapter(
        layoutResId : Int,
        data : MutableList<KeyValue>?
    ) : BaseQuickAdapter<KeyValue, BaseViewHolder>(layoutResId,data) {


       /**
        * Each row binds only the name; the key is used only when the row is tapped.
        */
       override fun convert(holder: BaseViewHolder, item: KeyValue) {
           holder.setText(ViewIds.tv_name, item.name)
       }
    }

    companion object {

        fun newInstance(id: String): CategoryFragment {
            val fragment = CategoryFragment()
            val bundle = Bundle().apply { 
                // The id goes into the arguments under the key "id".
                putString("id", id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
