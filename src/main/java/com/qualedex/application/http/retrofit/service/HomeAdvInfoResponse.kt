package com.qualedex.application.http.retrofit.service

/**
 * Adverts per requested channel, keyed by the channel name sent in AdvChannelInfo.
 */
data class HomeAdvInfoResponse(
    val ADBANNER: HomeAdvInfo? = null,
    val AD_APPQ: HomeAdvInfo? = null,
    val AD_APPRS: HomeAdvInfo? = null,
    val AD_APPKP: HomeAdvInfo? = null,
)
