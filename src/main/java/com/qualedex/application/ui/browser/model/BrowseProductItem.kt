package com.qualedex.application.ui.browser.model

import com.qualedex.application.model.Product

/**
 * One row of the browse history: [type] 1 is a date header showing [time], 2 a [product] row.
 */
data class BrowseProductItem(val type: Int, val time: String? = null, val product: Product? = null)
