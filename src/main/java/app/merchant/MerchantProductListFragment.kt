/*
 * Shows one merchant's products in a paged two-column grid that loads through a
 * ProductManageViewModel. initListData reads the merchant id, optional category and suspended flag
 * from the arguments, wires the observers and the filter menu, and then starts the first load,
 * unless the id is empty. Each page request sends the category condition map, joined into a where
 * key, plus the selected filter key. A change of category or filter calls refreshData(true). The
 * suspended flag chooses the empty-state text and follows a LiveData from either of two host
 * activities; each update is written back into the arguments.
 */
package app.merchant

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.StringIds
import app.databinding.FragmentProductListBinding
import app.helper.AppInstallChecker
import app.navigation.AppNavigator
import app.ui.list.ProductAdapter
import app.util.DensityUtils
import app.viewmodel.EventDispatcher
import app.viewmodel2.ProductManageRequestError
import app.viewmodel2.ProductManageViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.merchant.MerchantProductListActivity
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** 商家商品列表，可按分类与筛选条件加载，并随宿主同步停服状态。 */
class MerchantProductListFragment :
    BaseListFragment<FragmentProductListBinding, Product, ProductAdapter>(LayoutIds.fragmentProductList) {

    /**
     * An empty id blocks all loading: initListData shows an error and returns, and loadPage
     * returns early.
     */
    private var merchantId: String = ""
    private var categoryId: String? = null
    private var filterKey: String? = null
    private var supplySuspended = false
    private val productAdapter by lazy { ProductAdapter() }
    /**
     * Holds category_id only while the category is non-empty; loadPage joins it into the where key
     * on every request.
     */
    private val whereConditions = mutableMapOf<String, String>()
    /**
     * The scope string includes hashCode(), so it differs for each fragment instance even with the
     * same merchant and category. Because the delegate is lazy, the key is built on first access,
     * at the first observe call. That happens after the arguments are read; any earlier access
     * would build the key from an empty merchantId.
     */
    private val viewModel: ProductManageViewModel by lazy {
        obtainViewModel(
            "merchant_product_list_scope_${merchantId}_${categoryId.orEmpty()}_${hashCode()}",
            ProductManageViewModel::class.java,
        )
    }

    override val adapter: ProductAdapter
        get() = productAdapter

    override fun initListData(binding: FragmentProductListBinding) {
        merchantId = arguments?.getString("id").orEmpty()
        categoryId = arguments?.getString("category_id")
        // updateSupplySuspended writes this key back, so the arguments carry the latest value
        // rather than only the one passed to newInstance.
        supplySuspended = arguments?.getBoolean("arg_supply_suspended", false) ?: false
        if (!categoryId.isNullOrEmpty()) {
            whereConditions["category_id"] = categoryId ?: ""
        }

        viewModel.errorEvents.observe(viewLifecycleOwner) { event ->
            event?.message?.let { message -> toast(message) }
        }
        // Null results and null responses are skipped. The suspended state is synced before
        // updateEmptyView, so the empty text matches the host before setListData shows the page.
        viewModel.productListLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                val response = it.response
                if (response != null) {
                    syncSuspendedFromLiveData()
                    updateEmptyView()
                    setListData(it.page, response.items ?: emptyList(), response.total)
                }
            }
        }
        // After a follow toggle, the product id is dispatched to other listeners and the whole
        // grid is redrawn.
        viewModel.followLiveData.observe(viewLifecycleOwner) {
            val product = it?.product
            if (product != null) {
                EventDispatcher.getInstance().dispatchMessage(product.id)
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            showMessage(it)
        }
        observeSuspendedState()
        // Applies the host's current value at once instead of waiting for the observer's first
        // delivery.
        syncSuspendedFromLiveData()
        setupFilterMenu(binding)

        updateEmptyView()

        // The observers and the filter menu are set up before this check, so the error view still
        // shows; the return skips loadInitialData.
        if (merchantId.isEmpty()) {
            binding.statusLayout.setErrorMessage("商家信息异常")
            binding.statusLayout.showError()
            toast("商家信息异常")
            return
        }
        loadInitialData()
    }

    override fun configRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                requireContext(),
                6,
            ),
        )
    }

    override fun configRecyclerDecoration(recyclerView: RecyclerView) {
        val padding = DensityUtils.dp(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        adapter.setOnItemClickListener { _, _, p ->
            adapter.getItem(p)?.let { AppNavigator.openProductDetail(requireActivity(), it.id) }
        }
        // A child click toggles follow for logged-in users and sends everyone else to login.
        adapter.setOnItemChildClickListener { _, _, p ->
            adapter.getItem(p)?.let { product ->
                if (K3Application.getInstance().userManager.isLogin) {
                    viewModel.requestProductFollow(product)
                } else {
                    AppNavigator.openLogin(requireActivity())
                }
            }
        }
    }

    override fun getRecyclerView(binding: FragmentProductListBinding): RecyclerView {
        return binding.recyclerView
    }

    override fun getRefreshLayout(binding: FragmentProductListBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun getScrollTopView(binding: FragmentProductListBinding): ImageView {
        return binding.btnScrollTop
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // 商品列表默认两列展示
        return GridLayoutManager(requireContext(), 2)
    }

    override fun getStatusLayout(binding: FragmentProductListBinding): StatusLayout {
        return binding.statusLayout
    }

    override fun loadPage(page: Int) {
        if (merchantId.isEmpty()) {
            return
        }
        pageIndex = page
        // On the first page, load-more is turned off. The loading view appears only when the list
        // is empty, so a refresh keeps the existing items visible.
        if (page == startPage) {
            binding?.refreshLayout?.setEnableLoadMore(false)
            if (getDataCount() == 0) {
                showInitialLoading()
            }
        }
        val whereKey = AppInstallChecker.whereKeyConcat(whereConditions)
        viewModel.requestMerchantProductList(page, merchantId, whereKey, filterKey)
    }

    fun setCategoryId(categoryId: String?) {
        // An equal value, including null to null, does nothing. Otherwise the condition is set or
        // removed before the refresh, so the next request uses the new category.
        if (this.categoryId == categoryId) {
            return
        }
        this.categoryId = categoryId
        if (!categoryId.isNullOrEmpty()) {
            whereConditions["category_id"] = categoryId
        } else {
            whereConditions.remove("category_id")
        }
        refreshData(true)
    }

    companion object Factory {
        fun newInstance(
            id: String,
            categoryId: String?,
            supplySuspended: Boolean = false,
        ): MerchantProductListFragment {
            val fragment = MerchantProductListFragment()
            // These keys must match the ones read in initListData and updated in
            // updateSupplySuspended.
            fragment.arguments = Bundle().apply {
                putString("id", id)
                putString("category_id", categoryId)
                putBoolean("arg_supply_suspended", supplySuspended)
            }
            return fragment
        }
    }

    private fun showMessage(message: ProductManageRequestError?) {
        if (message == null) {
            return
        }
        // Errors are routed by type: list errors go to the base handler with their code, follow
        // errors become a toast, and other types are ignored.
        when (message.type) {
            "merchant_product_list" -> handleListRequestError(message.code, message.msg)
            "product_follow" -> toast(message.msg)
        }
    }

    private fun setupFilterMenu(binding: FragmentProductListBinding) {
        val filterMenus = K3Application.getInstance().settingConfigManager.getProductMenu()
        binding.filterMenuView.setFilterMenu(filterMenus)
        binding.filterMenuView.setOnItemSelectedListener { _: Int, value: KeyValue? -> onFilterSelected(value) }
    }

    private fun onFilterSelected(value: KeyValue?) {
        // A null selection clears the filter, so the next request sends no filter key.
        filterKey = if (value != null) value.key else null
        refreshData(true)
    }

    private fun updateSupplySuspended(suspended: Boolean) {
        supplySuspended = suspended
        arguments?.putBoolean("arg_supply_suspended", supplySuspended)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val b = binding ?: return
        val statusLayout = b.statusLayout ?: return
        statusLayout.setEmptyMessage(
            getString(
                if (supplySuspended) StringIds.supplySuspendedEmpty else StringIds.productListEmpty,
            ),
        )
        val emptyView = statusLayout.emptyView
        // The empty view is shown again only if it is already visible, so content and loading
        // states are not replaced; only the message changes.
        if (emptyView != null && emptyView.visibility == View.VISIBLE) {
            statusLayout.showEmpty()
        }
    }

    /** 从宿主 LiveData 同步停服状态。 */
    private fun observeSuspendedState() {
        val liveData = getSuspendedLiveData() ?: return
        liveData.observe(viewLifecycleOwner) { suspended ->
            updateSupplySuspended(suspended!!)
        }
    }

    private fun syncSuspendedFromLiveData() {
        // With no host LiveData, or a null value, the flag keeps whatever value it already has.
        val suspended = getSuspendedLiveData()?.value ?: return
        updateSupplySuspended(suspended)
    }

    /**
     * Only these two host activity types provide a suspended source; any other host yields null,
     * and the flag then stays as read from the arguments.
     */
    private fun getSuspendedLiveData() = when (val host = activity) {
        is MerchantDetailActivity -> host.getLoginState()
        is MerchantProductListActivity -> host.followState
        else -> null
    }
}
