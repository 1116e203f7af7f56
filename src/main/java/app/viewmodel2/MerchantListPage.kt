/*
 * Pairs one merchant list response with its page number and request id.
 */
package app.viewmodel2

import com.qualedex.application.http.retrofit.service.MerchantListResponse

data class MerchantListPage(
    val page: Int,
    val response: MerchantListResponse,
    val requestId: Long,
)
