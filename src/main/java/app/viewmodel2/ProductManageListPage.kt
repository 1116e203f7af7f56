/*
 * Ties a product list response to its page number and request id, which defaults to 0.
 */
package app.viewmodel2

import com.qualedex.application.http.retrofit.service.ProductListResponse

data class ProductManageListPage(
    val page: Int,
    val response: ProductListResponse,
    val requestId: Long = 0,
)
