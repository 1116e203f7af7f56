/*
 * Ties a search info response to its page number and a required request id.
 */
package app.viewmodel2

import com.qualedex.application.http.model.SearchInfoResponse

data class SearchProductPage(
    val page: Int,
    val response: SearchInfoResponse,
    val requestId: Long,
)
