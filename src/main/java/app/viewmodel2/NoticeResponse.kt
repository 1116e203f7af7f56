package app.viewmodel2

import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse

/**
 * A photographer's notices as answered by the server.
 */
data class NoticeResponse(val response: PhotographyNoticeResponse)
