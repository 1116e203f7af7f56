/*
 * Callback that hands each Merchant it receives to the detail activity's setMerchantInfo
 * unchanged.
 */
package com.qualedex.application.ui.product

import com.qualedex.application.model.Merchant

internal class MerchantUiUpdater(
    private val target: ProductDetailActivity
) : Function1<Merchant, Unit> {
    override fun invoke(merchant: Merchant) {
        target.setMerchantInfo(merchant)
    }
}
