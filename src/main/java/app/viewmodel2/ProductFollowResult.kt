/*
 * Pairs a product with an integer follow state after a follow request.
 */
package app.viewmodel2

import com.qualedex.application.model.Product

data class ProductFollowResult(val product: Product, val state: Int)
