package app.viewmodel2

import com.qualedex.application.http.retrofit.service.PhotographyServiceListResponse

/**
 * One page of a photographer's services, with the page number it answers.
 */
data class PhotographyServiceListResult(val page: Int, val response: PhotographyServiceListResponse)
