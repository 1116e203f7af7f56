package com.qualedex.application.http.model

import com.qualedex.application.model.Product

/**
 * 商品搜索结果
 */
data class SearchInfoResponse(
    val total: Int = 0,
    val items: List<Product>? = null,
)
