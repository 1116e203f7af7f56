/*
 * Wraps a list of emergency notices. noticeItems turns a null list into an empty one, so callers
 * can iterate without a null check.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.EmergencyNotice

/**
 * 紧急公告列表
 */
data class EmergencyNoticeListResponse(
    val total: Int = 0,
    val list: List<EmergencyNotice>? = null,
) {
    fun noticeItems(): List<EmergencyNotice> = list.orEmpty()
}
