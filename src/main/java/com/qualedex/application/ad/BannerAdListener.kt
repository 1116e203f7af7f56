package com.qualedex.application.ad

/**
 * 横幅广告回调。
 */
interface BannerAdListener {
    /**
     * 横幅广告加载成功后回调。
     */
    fun onAdLoaded(adView: AdView)

    /**
     * 横幅广告曝光时回调。
     */
    fun onAdShown(adView: AdView)

    /**
     * 用户点击横幅广告后触发。
     */
    fun onAdClicked(adView: AdView)

    /**
     * 横幅广告加载或展示失败时回调。
     */
    fun onError(providerCode: Int?, providerMessage: String?)
}
