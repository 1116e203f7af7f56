/*
 * Pairs a page number with the information list response fetched for it.
 */
package app.viewmodel2

import com.qualedex.application.http.retrofit.service.InformationListResponse

data class InformationListPage(
    val page: Int,
    val response: InformationListResponse
)
