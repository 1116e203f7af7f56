package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Merchant

/**
 * 店铺列表
 */
data class MerchantListResponse(
    val total: Int = 0,
    val items: List<Merchant>? = null,
)
