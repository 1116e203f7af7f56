package com.qualedex.application.ui.product

import app.config.LayoutIds
import app.productlist.ProductListFragment

/**
 * MainActivity's "新款" tab: new products; when they are few, earlier new products follow in the
 * chained grid.
 */
class NewFragment : ProductListFragment(LayoutIds.fragment_new, "new", true)
