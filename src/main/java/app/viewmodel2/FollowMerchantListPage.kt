package app.viewmodel2

import com.qualedex.application.http.retrofit.service.MerchantListResponse

/**
 * Follow merchant page response.
 */
data class FollowMerchantListPage(
    val page: Int,
    val response: MerchantListResponse,
    val requestId: Long,
)
