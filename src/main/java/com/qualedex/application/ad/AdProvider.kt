package com.qualedex.application.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * 广告提供方接口，当前支持优量汇与穿山甲两种实现。
 */
internal interface AdProvider {
    /**
     * 初始化广告 SDK。
     */
    fun init(context: Context)

    /**
     * 加载开屏广告。
     */
    fun loadSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        timeoutMs: Int,
        listener: SplashAdListener
    ): AdHandle

    /**
     * 加载首页横幅广告。
     */
    fun loadHomeBannerAd(
        context: Context,
        adWidthDp: Int,
        adHeightDp: Int,
        listener: BannerAdListener
    ): AdHandle

    /**
     * 加载个人中心横幅广告。
     */
    fun loadPersonalCenterBannerAd(
        activity: Activity,
        adWidthDp: Int,
        listener: BannerAdListener
    ): AdHandle
}
