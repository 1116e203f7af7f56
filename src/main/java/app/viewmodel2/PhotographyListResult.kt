package app.viewmodel2

import com.qualedex.application.http.retrofit.service.PhotographyListResponse

/**
 * One page of photographers, with the page number it answers.
 */
data class PhotographyListResult(val page: Int, val response: PhotographyListResponse)
