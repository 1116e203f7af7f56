package com.qualedex.application.ui.manage

import androidx.core.os.bundleOf
import app.config.LayoutIds
import app.productlist.ProductListFragment

/**
 * One tab of ProductManageActivity: the supplier's products on sale (tab 0), off the shelf (1) or
 * abnormal (2), listed as type "manage_<state>". The state is an argument, so a fragment the
 * system recreates keeps its tab.
 */
class ProductManageListFragment :
    ProductListFragment(LayoutIds.fragment_product_manage_list, "manage_0") {

    override val productListType: String get() = "manage_" + requireArguments().getInt("state")

    companion object {
        @JvmStatic
        fun newInstance(state: Int): ProductManageListFragment =
            ProductManageListFragment().apply { arguments = bundleOf("state" to state) }
    }
}
