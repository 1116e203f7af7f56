/*
 * Pairs a fetched active-seller response with the page number that was requested.
 */
package app.viewmodel2

import com.qualedex.application.http.retrofit.service.ActiveSellerListResponse

data class ActiveSellerListPage(
    val page: Int,
    val response: ActiveSellerListResponse
)
