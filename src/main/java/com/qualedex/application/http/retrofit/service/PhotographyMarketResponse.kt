package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.KeyValue

/** 摄影市场 */
data class PhotographyMarketResponse(
    val total: Int = 0,
    val items: MutableList<KeyValue>? = null,
)
