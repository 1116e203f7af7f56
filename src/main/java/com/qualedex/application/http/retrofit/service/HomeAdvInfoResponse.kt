package com.qualedex.application.http.retrofit.service

/**
 * Adverts per requested channel, keyed by the channel name sent in AdvChannelInfo. The splash channel comes first:
 * SplashViewModel rebuilds a response from its cached splash adverts as HomeAdvInfoResponse(HomeAdvInfo(items)).
 */
data class HomeAdvInfoResponse(
    val AD_APPKP: HomeAdvInfo? = null,
    val ADBANNER: HomeAdvInfo? = null,
    val AD_APPQ: HomeAdvInfo? = null,
    val AD_APPRS: HomeAdvInfo? = null,
)
