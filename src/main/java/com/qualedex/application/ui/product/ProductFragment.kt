package com.qualedex.application.ui.product

import app.config.LayoutIds
import app.productlist.ProductListFragment

/**
 * MainActivity's "产品" tab: every product, by category and filter, without the chained
 * earlier-new list.
 */
class ProductFragment : ProductListFragment(LayoutIds.fragment_product, "product")
