/*
 * Holds a product together with an integer state as one value.
 */
package app.viewmodel2

import com.qualedex.application.model.Product

data class ProductManageFollowResult(
    val product: Product,
    val state: Int,
)
