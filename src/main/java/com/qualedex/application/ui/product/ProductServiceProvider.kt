/*
 * Singleton supplier that fetches ProductCategoryViewModel from ServiceLocator again on every
 * invoke call.
 */
package com.qualedex.application.ui.product

import app.di.ServiceLocator
import app.viewmodel.ProductCategoryViewModel

internal object ProductServiceProvider : Function0<ProductCategoryViewModel> {
    override fun invoke(): ProductCategoryViewModel {
        return ServiceLocator.get(ProductCategoryViewModel::class.java)
    }
}
