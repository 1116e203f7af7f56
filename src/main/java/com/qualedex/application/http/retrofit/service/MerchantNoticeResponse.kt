package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Notice

/**
 * 最新店铺公告
 */
data class MerchantNoticeResponse(
    val latestNotice: Notice? = null,
    val notices: List<Notice>? = null,
)
