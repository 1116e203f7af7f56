/*
 * Shows a two-column grid of one shop's sold-out products, paged through ProductManageViewModel
 * and fed into the base list fragment. initListData reads the shop id from the arguments, starts
 * observing the view model and loads the first page. loadPage then requests each page by that id.
 * List results go to setListData and errors are routed by request type. Follow taps either send a
 * follow request or open login.
 */
package app.merchant

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.databinding.FragmentListBinding
import app.navigation.AppNavigator
import app.product.adapter.ProductListAdapter
import app.util.DensityUtils
import app.viewmodel.EventDispatcher
import app.viewmodel2.ProductManageRequestError
import app.viewmodel2.ProductManageViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SoldOutProductFragment : BaseListFragment<FragmentListBinding, Product, ProductListAdapter>(LayoutIds.fragment_list) {
    /**
     * Empty until initListData reads the "id" argument, and while it is empty loadPage requests
     * nothing.
     */
    private var shopId: String = ""

    override val isRefreshEnabled: Boolean
        get() = false

    /**
     * The scope key embeds shopId and this instance's hash, so the first access must come after
     * initListData assigns shopId. Touching it earlier would fix the key with an empty id.
     */
    private val soldOutViewModel by lazy {
        obtainViewModel(
            "merchant_sold_out_product_list_scope_${shopId}_${hashCode()}",
            ProductManageViewModel::class.java
        )
    }

    override val adapter: ProductListAdapter by lazy {
        ProductListAdapter(requireContext()).apply { setSoldOut(true) }
    }

    private fun observeViewModel() {
        soldOutViewModel.errorEvents.observe(viewLifecycleOwner, Observer {
            it?.message?.let(::toast)
        })
        soldOutViewModel.productListLiveData.observe(viewLifecycleOwner, Observer {
            // A null response is ignored, and a null item list becomes empty so setListData still
            // receives the page number and total.
            it?.response?.let { response ->
                setListData(it.page, response.items.orEmpty(), response.total)
            }
        })
        soldOutViewModel.followLiveData.observe(viewLifecycleOwner, Observer {
            // A follow result broadcasts the product id and redraws the whole grid rather than a
            // single row.
            val product = it?.product ?: return@Observer
            EventDispatcher.getInstance().dispatchMessage(product.id)
            adapter.notifyDataSetChanged()
        })
        soldOutViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { message -> handleMessage(message) })
    }

    /**
     * List-request failures go to the base class's list error handling and follow failures become
     * a toast. A null error or any other type is ignored.
     */
    private fun handleMessage(m: ProductManageRequestError?) {
        m ?: return
        when (m.type) {
            "merchant_sold_out_product_list" -> handleListRequestError(m.code, m.msg)
            "product_follow" -> toast(m.msg)
        }
    }

    override fun loadPage(page: Int) {
        if (shopId.isEmpty()) {
            return
        }
        pageIndex = page
        // The full-screen loader appears only for the start page of an empty list. For example,
        // requesting page 2, or reloading the start page while items are shown, keeps the current
        // list visible.
        if (page == startPage && getDataCount() == 0) {
            showInitialLoading()
        }
        soldOutViewModel.requestMerchantSoldOutProductList(page, shopId)
    }

    override fun initListData(binding: FragmentListBinding) {
        shopId = arguments?.getString("id").orEmpty()
        // Runs after shopId is assigned because it first creates the keyed view model. With no id,
        // the error state and a toast are shown and no load starts.
        observeViewModel()
        binding.statusLayout.setEmptyMessage("暂无下架商品")
        if (shopId.isEmpty()) {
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
        recyclerView.addItemDecoration(ProductDividerItemDecorationExt(requireContext(), 6))
    }

    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        val padding = DensityUtils.dp2px(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        adapter.setOnItemClickListener { _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(requireActivity(), item.id)
        }
        adapter.setOnItemChildClickListener { _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Following needs a logged-in user. Otherwise the login screen opens and no request is
            // made.
            if (K3Application.getInstance().userManager.isLogin()) {
                soldOutViewModel.requestProductFollow(item)
            } else {
                AppNavigator.openLogin(requireActivity())
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, spaced by the divider added in configRecyclerView and the 12dp side padding
        // set in configRecyclerDecoration.
        return GridLayoutManager(requireContext(), 2)
    }

    companion object Factory {
        /**
         * Stores the shop id under the "id" key that initListData reads back.
         */
        fun newInstance(id: String): SoldOutProductFragment {
            return SoldOutProductFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }
}
