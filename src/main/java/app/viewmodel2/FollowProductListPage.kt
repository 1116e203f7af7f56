package app.viewmodel2

import com.qualedex.application.http.retrofit.service.FollowProductListResponse

/**
 * Follow product page response.
 */
data class FollowProductListPage(
    val page: Int,
    val response: FollowProductListResponse,
    val requestId: Long,
)
