package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Information

/**
 * 资讯列表
 */
data class InformationListResponse(
    val total: Int = 0,
    val items: List<Information>? = null,
)
