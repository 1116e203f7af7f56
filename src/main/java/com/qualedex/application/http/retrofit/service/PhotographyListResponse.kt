package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Photography

/**
 * 摄影列表
 */
data class PhotographyListResponse(
    val total: Int = 0,
    val items: List<Photography>? = null,
)
