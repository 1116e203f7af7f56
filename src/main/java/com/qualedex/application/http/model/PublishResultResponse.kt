package com.qualedex.application.http.model

/**
 * 一键发布：一个店铺的发布结果
 */
data class PublishResultResponse(
    val name: String? = null,
    val results: List<String>? = null,
)
