package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Product
import com.qualedex.application.model.FollowProductMenu

/**
 * 关注商品列表，categorys 是按分类的关注数
 */
data class FollowProductListResponse(
    val total: Int = 0,
    val items: List<Product>? = null,
    val categorys: List<FollowProductMenu>? = null,
)
