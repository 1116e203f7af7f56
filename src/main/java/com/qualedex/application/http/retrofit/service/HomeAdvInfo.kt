package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Advert

/**
 * One advert channel of [HomeAdvInfoResponse].
 */
data class HomeAdvInfo(
    val items: List<Advert>? = null,
)
