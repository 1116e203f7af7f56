/*
 * Callback that forwards each follow result, null included, to the detail activity's
 * onFollowResult without inspecting it.
 */
package com.qualedex.application.ui.product

import app.viewmodel2.ProductManageFollowResult

internal class ProductFollowHandler(
    private val target: ProductDetailActivity
) : Function1<ProductManageFollowResult?, Unit> {
    override fun invoke(result: ProductManageFollowResult?) {
        target.onFollowResult(result)
    }
}
