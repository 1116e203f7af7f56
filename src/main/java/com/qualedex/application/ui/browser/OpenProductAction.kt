/*
 * Observer body for follow results, forwarding the product id and returned state to
 * AppNavigator.updateProductQuantity.
 */
package com.qualedex.application.ui.browser

import app.navigation.AppNavigator
import app.viewmodel2.ProductFollowResult

internal object OpenProductAction : Function1<ProductFollowResult, Unit> {
    override fun invoke(result: ProductFollowResult) {
        AppNavigator.updateProductQuantity(result.product.id, result.state)
    }
}
