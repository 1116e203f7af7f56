package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Notice

/**
 * 最新摄影公告
 */
data class PhotographyNoticeResponse(
    val latestNotice: Notice? = null,
    val notices: List<Notice>? = null,
)
