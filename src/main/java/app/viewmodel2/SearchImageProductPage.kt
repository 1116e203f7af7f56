/*
 * Ties a search image product response to its page number and a request id that must be given.
 */
package app.viewmodel2

import com.qualedex.application.http.retrofit.service.SearchImageProductResponse

data class SearchImageProductPage(
    val page: Int,
    val response: SearchImageProductResponse,
    val requestId: Long,
)
