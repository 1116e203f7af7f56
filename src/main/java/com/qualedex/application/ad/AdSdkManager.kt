/*
 * Single entry point for splash and banner ads. Each load first checks AppConfig.adEnabled; when
 * it is off, the listener gets an "ad disabled" error and NoopAdHandle is returned, and no
 * provider is created. Otherwise one AdProvider is created by reflection from
 * AppConfig.adProvider, kept for the whole process, and every call is forwarded to it. If creation
 * fails, NoopAdProvider is kept instead, so later loads fail through listener callbacks rather
 * than exceptions.
 */
package com.qualedex.application.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import app.util.Logger

import app.config.AppConfig

/**
 * 广告 SDK 统一入口，负责按运行时配置解析并委派底层广告实现。
 */
object AdSdkManager {

    /**
     * Volatile lets the lock-free read in getProvider see an instance that another thread stored.
     */
    @Volatile
    private var provider: AdProvider? = null

    /**
     * 惰性创建当前运行时的广告实现，并在失败时安全降级到无广告实现。
     */
    private fun getProvider(): AdProvider {
        // Double-checked locking: the first read skips the lock once a provider exists, and the
        // second read inside synchronized stops two threads from each creating one.
        provider?.let { return it }
        synchronized(this) {
            return provider ?: run {
                // Only the exact value "csj" picks CsjAdProvider; any other value, including an
                // unknown one, falls back to YlhAdProvider.
                val className = when (AppConfig.adProvider) {
                    "csj" -> "com.qualedex.application.ad.CsjAdProvider"
                    else -> "com.qualedex.application.ad.YlhAdProvider"
                }
                // This needs a no-arg constructor and a class that implements AdProvider; a
                // missing class, a missing constructor or a failed cast throws, and runCatching
                // catches it.
                val created = runCatching {
                    Class.forName(className).getDeclaredConstructor().newInstance() as AdProvider
                }.onFailure {
                    Logger.error(
                        "AdSdkManager",
                        it,
                        "create ad provider failed provider=${AppConfig.adProvider}, use noop"
                    )
                    AdDebugLogger.log(
                        platform = "manager",
                        event = "provider_create_failed",
                        throwable = it,
                        detail = "providerConfig=${AppConfig.adProvider} class=$className"
                    )
                }.getOrElse {
                    // 创建具体实现失败时，不影响应用其他业务继续运行。
                    NoopAdProvider
                }
                Logger.info(
                    "AdSdkManager",
                    "provider=${created.javaClass.simpleName} config=${AppConfig.adProvider}"
                )
                AdDebugLogger.logDebug(
                    platform = "manager",
                    event = "provider_created",
                    detail = "provider=${created.javaClass.simpleName} config=${AppConfig.adProvider}"
                )
                // The fallback is stored too, so creation is tried only once per process and a
                // failure is not retried.
                provider = created
                created
            }
        }
    }

    /**
     * 广告全局开关关闭时，统一向调用方回调不可展示状态。
     */
    private fun notifyAdDisabled(listener: SplashAdListener) {
        // A null code marks a local refusal rather than an error code from an SDK.
        listener.onError(null, "ad disabled")
    }

    /**
     * 初始化运行时广告 SDK。
     */
    fun init(context: Context) {
        AdDebugLogger.logDebug(
            platform = "manager",
            event = "init",
            detail = "package=${context.packageName} enabled=${AppConfig.adEnabled} " +
                "providerConfig=${AppConfig.adProvider} " +
                "ylhAppId=${AdDebugLogger.mask(AppConfig.adAppId)} " +
                "ylhSplashId=${AdDebugLogger.mask(AppConfig.adPostId)} " +
                "csjAppId=${AdDebugLogger.mask(AppConfig.csjAdAppId)} " +
                "csjSplashId=${AdDebugLogger.mask(AppConfig.csjSplashCodeId)}"
        )
        if (!AppConfig.adEnabled) {
            Logger.info("AdSdkManager", "ad disabled, skip init")
            AdDebugLogger.logDebug(
                platform = "manager",
                event = "init_skipped",
                detail = "reason=ad_disabled"
            )
            return
        }
        // The provider gets the application context, never the caller's Activity context.
        getProvider().init(context.applicationContext)
    }

    /**
     * 加载首页横幅广告。
     */
    fun loadHomeBannerAd2(
        context: Context,
        adWidthDp: Int,
        adHeightDp: Int,
        listener: BannerAdListener
    ): AdHandle {
        if (!AppConfig.adEnabled) {
            // Banner refusals call back synchronously, before the handle is returned, unlike the
            // posted splash refusal below.
            listener.onError(null, "ad disabled")
            return NoopAdHandle
        }
        return getProvider().loadHomeBannerAd(context, adWidthDp, adHeightDp, listener)
    }

    /**
     * 加载个人中心横幅广告。
     */
    fun loadPersonalCenterBannerAd2(
        activity: Activity,
        adWidthDp: Int,
        listener: BannerAdListener
    ): AdHandle {
        if (!AppConfig.adEnabled) {
            listener.onError(null, "ad disabled")
            return NoopAdHandle
        }
        return getProvider().loadPersonalCenterBannerAd(activity, adWidthDp, listener)
    }

    /**
     * 加载开屏广告，并在全局开关关闭时立即回调失败。
     */
    fun loadSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        timeoutMs: Int,
        listener: SplashAdListener
    ): AdHandle {
        AdDebugLogger.logDebug(
            platform = "manager",
            event = "load_splash",
            detail = "package=${activity.packageName} providerConfig=${AppConfig.adProvider} " +
                "timeoutMs=$timeoutMs ${AdDebugLogger.describeView(adContainer)}"
        )
        if (!AppConfig.adEnabled) {
            AdDebugLogger.logDebug(
                platform = "manager",
                event = "load_splash_rejected",
                detail = "reason=ad_disabled"
            )
            // Posting makes onError run on the UI thread after loadSplashAd has returned, so
            // callers can store the handle before the failure arrives.
            adContainer.post {
                notifyAdDisabled(listener)
            }
            return NoopAdHandle
        }
        // Reached only when ads are enabled, so a disabled configuration never loads a provider
        // class.
        val currentProvider = getProvider()
        AdDebugLogger.logDebug(
            platform = "manager",
            event = "load_splash_dispatch",
            detail = "provider=${currentProvider.javaClass.simpleName}"
        )
        return currentProvider.loadSplashAd(activity, adContainer, timeoutMs, listener)
    }
}
