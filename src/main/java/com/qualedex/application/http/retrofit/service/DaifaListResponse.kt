package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Daifa

/**
 * 代发列表；declaration 是代发申明，help 是代发流程（HTML）
 */
data class DaifaListResponse(
    val total: Int = 0,
    val items: List<Daifa>? = null,
    val declaration: String? = null,
    val help: String? = null,
)
