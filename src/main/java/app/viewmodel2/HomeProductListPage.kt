package app.viewmodel2

import com.qualedex.application.http.retrofit.service.ProductListResponse

/**
 * Page result for home product list.
 */
data class HomeProductListPage(
    val page: Int,
    val result: ProductListResponse,
)
