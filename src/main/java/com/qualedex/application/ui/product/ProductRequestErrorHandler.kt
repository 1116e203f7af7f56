/*
 * Callback that forwards each request error, null included, to the detail activity's
 * onRequestError without inspecting it.
 */
package com.qualedex.application.ui.product

import app.viewmodel2.ProductManageRequestError

internal class ProductRequestErrorHandler(
    private val target: ProductDetailActivity
) : Function1<ProductManageRequestError?, Unit> {
    override fun invoke(error: ProductManageRequestError?) {
        target.onRequestError(error)
    }
}
