/*
 * Stands in for a real ad provider when creation fails. Init does nothing, and each load reports
 * "no ad provider" with a null code and returns NoopAdHandle. Banner failures arrive synchronously
 * inside the call. Splash failures are posted to the container, so they arrive after the handle is
 * returned, as on AdSdkManager's disabled path.
 */
package com.qualedex.application.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * 无操作广告提供方，用于广告配置异常或 Provider 创建失败时的安全降级。
 */
internal object NoopAdProvider : AdProvider {
    /**
     * 回调无广告实现的失败结果。
     */
    private fun notifyNoProvider(listener: SplashAdListener) {
        listener.onError(null, "no ad provider")
    }

    /**
     * 空实现，不执行任何初始化逻辑。
     */
    override fun init(context: Context) = Unit

    /**
     * 无真实广告时，首页横幅按加载失败处理。
     */
    override fun loadHomeBannerAd(
        context: Context,
        adWidthDp: Int,
        adHeightDp: Int,
        listener: BannerAdListener
    ): AdHandle {
        listener.onError(null, "no ad provider")
        return NoopAdHandle
    }

    /**
     * 无真实广告时，个人中心横幅按加载失败处理。
     */
    override fun loadPersonalCenterBannerAd(
        activity: Activity,
        adWidthDp: Int,
        listener: BannerAdListener
    ): AdHandle {
        listener.onError(null, "no ad provider")
        return NoopAdHandle
    }

    /**
     * 无真实广告时，仅通过容器 post 回调失败结果。
     */
    override fun loadSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        timeoutMs: Int,
        listener: SplashAdListener
    ): AdHandle {
        // Runs on the container's UI thread after this method has returned.
        adContainer.post {
            notifyNoProvider(listener)
        }
        return NoopAdHandle
    }
}
