package app.viewmodel2

import com.qualedex.application.http.retrofit.service.DaifaListResponse

/**
 * Single daifa page result.
 */
data class DaifaListPage(
    val page: Int,
    val response: DaifaListResponse,
)
