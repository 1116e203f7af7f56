/*
 * Callback that hands each loaded product, null included, to the detail activity's
 * applyProductDetail unchanged.
 */
package com.qualedex.application.ui.product

import com.qualedex.application.model.Product

internal class ProductDetailSuccessHandler(
    private val target: ProductDetailActivity
) : Function1<Product?, Unit> {
    override fun invoke(product: Product?) {
        target.applyProductDetail(product)
    }
}
