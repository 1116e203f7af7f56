package com.qualedex.application.ad

/**
 * 启动页广告回调。
 */
interface SplashAdListener {
    /**
     * 广告素材已加载完成后回调。
     */
    fun onAdLoaded()

    /**
     * 广告展示时触发。
     */
    fun onAdShown()

    /**
     * 用户点击广告后触发。
     */
    fun onAdClicked()

    /**
     * 广告展示结束或被用户关闭后触发。
     */
    fun onAdDismissed()

    /**
     * 广告加载失败时触发。
     */
    fun onError(providerCode: Int?, providerMessage: String?)

    /**
     * 广告展示期间的倒计时回调，单位为毫秒。
     */
    fun onCountdown(millisUntilFinished: Long)
}
