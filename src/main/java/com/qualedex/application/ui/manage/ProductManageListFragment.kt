package com.qualedex.application.ui.manage

import app.config.LayoutIds
import app.productlist.ProductListFragment

/**
 * One tab of ProductManageActivity: the supplier's products on sale (tab 0), off the shelf (1) or
 * abnormal (2), listed as type "manage_<state>".
 */
class ProductManageListFragment(state: Int = 0) :
    ProductListFragment(LayoutIds.fragment_product_manage_list, "manage_$state") {

    companion object {
        @JvmStatic
        fun newInstance(state: Int): ProductManageListFragment = ProductManageListFragment(state)
    }
}
