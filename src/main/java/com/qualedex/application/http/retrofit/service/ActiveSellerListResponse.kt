package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.ActiveSeller

/**
 * 活跃卖家列表
 */
data class ActiveSellerListResponse(
    val total: Int = 0,
    val items: List<ActiveSeller>? = null,
)
