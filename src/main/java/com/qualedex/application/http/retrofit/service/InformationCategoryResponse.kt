package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.InformationCategory

/**
 * 资讯分类
 */
data class InformationCategoryResponse(
    val total: Int = 0,
    val items: List<InformationCategory>? = null,
)
