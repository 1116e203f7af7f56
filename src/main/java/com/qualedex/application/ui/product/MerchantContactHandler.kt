/*
 * Callback that passes each merchant contact result, null included, straight to the detail
 * activity's showSupplierContactResult.
 */
package com.qualedex.application.ui.product

import app.viewmodel2.MerchantContactInfoResult

internal class MerchantContactHandler(
    private val target: ProductDetailActivity
) : Function1<MerchantContactInfoResult?, Unit> {
    override fun invoke(result: MerchantContactInfoResult?) {
        target.showSupplierContactResult(result)
    }
}
