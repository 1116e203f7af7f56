/*
 * Loads and shows two kinds of CSJ ads: a full-screen splash ad and a home-screen express banner.
 * A call to a load method first checks the configured ids, then creates a handle object and passes
 * its request to ensureSdkReady. That method either runs the request at once, or queues it until
 * the single SDK start callback drains the queue on the main thread. The handles own the request,
 * the one delayed retry for the settings-not-ready code, and cleanup. The splash path adds a
 * full-display overlay on the decor view and runs repeated layout passes that stretch creative
 * views cut short at the bottom by the navigation bar.
 */
package com.qualedex.application.ad

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import app.config.AppConfig
import com.qualedex.application.R
import app.util.Logger
import app.util.DensityUtils
import java.lang.ref.WeakReference

/**
 * 穿山甲（CSJ）广告实现。
 */
class CsjAdProvider : AdProvider {
    /**
     * Set only after TTAdSdk.init returns, so init runs at most once per provider. A failed start
     * can still be retried later, because start is called again while this stays true.
     */
    @Volatile
    private var hasInit = false

    /**
     * Latched true on start success or when the SDK already reports ready, and cleared on start
     * failure. isSdkReady ORs it with TTAdSdk.isSdkReady, so either source is enough.
     */
    @Volatile
    private var isReady = false

    /**
     * True from the moment a start is attempted until its success or failure callback, or an
     * exception. While it is true, later ensureSdkReady callers only queue their action and do not
     * call start again.
     */
    @Volatile
    private var isStarting = false

    /**
     * Main-looper handler used for posting queued ready or failed actions, splash and banner
     * requests, delayed retries and the delayed splash expand passes.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guarded by synchronizing on the list itself. notifySdkReady and notifySdkReadyFailed each
     * take a snapshot of it and clear it, so each queued action is run at most once, as either its
     * onReady or its onFailed.
     */
    private val pendingReadyActions = mutableListOf<PendingReadyAction>()

    /**
     * Warm-up entry point: it passes no callbacks, so it only triggers init and start and queues
     * nothing.
     */
    override fun init(context: Context) {
        AdDebugLogger.logDebug(
            platform = "csj",
            event = "init_called",
            detail = "package=${context.packageName} appId=${AdDebugLogger.mask(AppConfig.csjAdAppId)} initialized=$hasInit starting=$isStarting ready=${isSdkReady()}",
        )
        ensureSdkReady(context.applicationContext)
    }

    /**
     * When the ids are blank, the error is reported synchronously on the caller's thread and a
     * no-op handle is returned. Otherwise the returned handle's request waits until the SDK is
     * ready.
     */
    override fun loadHomeBannerAd(
        context: Context,
        widthPx: Int,
        heightPx: Int,
        listener: BannerAdListener,
    ): AdHandle {
        // Both ids are trimmed, so an id made only of whitespace counts as not configured.
        val appId = AppConfig.csjAdAppId.trim()
        val codeId = AppConfig.csjHomeBannerCodeId.trim()
        if (appId.isEmpty() || codeId.isEmpty()) {
            listener.onError(
                providerCode = null,
                providerMessage = "csj home banner not configured: appIdBlank=${appId.isEmpty()}, codeIdBlank=${codeId.isEmpty()}",
            )
            return NoopAdHandle.instance
        }

        // The handle is created before the SDK is ready so the caller can destroy it even while
        // its request is still queued; requestAd checks the destroyed flag when it finally runs.
        val handle = HomeBannerAd(
            context = context.applicationContext,
            widthPx = widthPx,
            heightPx = heightPx,
            listener = listener,
            codeId = codeId,
        )
        // retryOnSettingsNotReady starts as true, which allows exactly one delayed retry if the
        // SDK answers with the settings-not-ready code.
        ensureSdkReady(
            context = context.applicationContext,
            onReady = { handle.scheduleRequest(retryOnSettingsNotReady = true) },
            onFailed = { providerCode, providerMessage ->
                listener.onError(providerCode, providerMessage ?: "csj sdk init failed")
            },
        )
        return handle
    }

    /**
     * Always fails at once, whatever the arguments, and returns the no-op handle.
     */
    override fun loadPersonalCenterBannerAd(
        activity: Activity,
        timeoutMs: Int,
        listener: BannerAdListener,
    ): AdHandle {
        listener.onError(null, "csj personal center banner not configured")
        return NoopAdHandle.instance
    }

    /**
     * Same shape as the banner path, except that errors are posted to the container. The listener
     * therefore always hears about them on the UI thread after this method has returned.
     */
    override fun loadSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        timeoutMs: Int,
        listener: SplashAdListener,
    ): AdHandle {
        val appId = AppConfig.csjAdAppId.trim()
        val codeId = AppConfig.csjSplashCodeId.trim()
        AdDebugLogger.logDebug(
            platform = "csj",
            event = "load_requested",
            detail = "appId=${AdDebugLogger.mask(appId)} codeId=${AdDebugLogger.mask(codeId)} timeoutMs=$timeoutMs initialized=$hasInit starting=$isStarting ready=${isSdkReady()} ${AdDebugLogger.describeView(adContainer)}",
        )
        if (appId.isEmpty() || codeId.isEmpty()) {
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "load_rejected",
                detail = "reason=not_configured appIdBlank=${appId.isEmpty()} codeIdBlank=${codeId.isEmpty()}",
            )
            // Posting makes sure onError never fires before the caller has received the returned
            // handle.
            adContainer.post {
                listener.onError(
                    providerCode = null,
                    providerMessage = "csj splash not configured: appIdBlank=${appId.isEmpty()}, codeIdBlank=${codeId.isEmpty()}",
                )
            }
            return NoopAdHandle.instance
        }

        // The handle keeps only weak references to the activity and container, so a request that
        // stays queued does not keep them alive.
        val handle = SplashAd(
            activity = activity,
            adContainer = adContainer,
            timeoutMs = timeoutMs,
            listener = listener,
            codeId = codeId,
        )
        // onReady runs either right away, when the SDK is already ready, or later on the main
        // thread from notifySdkReady. enqueueRequest posts again in both cases, so the request
        // itself always runs on the main thread.
        ensureSdkReady(
            context = activity.applicationContext,
            onReady = {
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "load_sdk_ready",
                    detail = AdDebugLogger.describeView(adContainer),
                )
                handle.enqueueRequest(retryOnSettingsNotReady = true)
            },
            onFailed = { providerCode, providerMessage ->
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "load_sdk_failed",
                    detail = "code=$providerCode message=${providerMessage.orEmpty()}",
                )
                adContainer.post {
                    listener.onError(providerCode, providerMessage ?: "csj sdk init failed")
                }
            },
        )
        return handle
    }

    /**
     * Debug mode is on when either the config flag is set or the app is built debuggable. The app
     * id is trimmed the same way the load methods check it.
     */
    private fun buildAdConfig(context: Context): TTAdConfig {
        val debugEnabled = AppConfig.csjDebug || isAppDebuggable(context)
        Logger.info(
            TAG,
            "build csj config appId=${maskAdId(AppConfig.csjAdAppId)} debug=$debugEnabled useMediation=${AppConfig.csjUseMediation}",
        )
        return TTAdConfig.Builder()
            .appId(AppConfig.csjAdAppId.trim())
            .appName(context.getString(R.string.app_name))
            .allowShowNotify(true)
            .supportMultiProcess(false)
            .useMediation(AppConfig.csjUseMediation)
            .customController(buildPrivacyController())
            .debug(debugEnabled)
            .build()
    }

    /**
     * Fills in missing sizes and converts them to dp. Example: widthPx 0 on a 1080px-wide screen
     * at density 3 gives a height of 1080/2.6 = 415px, which is 360x138dp. A 600px width at
     * density 3 would be 200dp and is raised to 300dp.
     */
    private fun buildHomeBannerAdSlot(
        codeId: String,
        widthPx: Int,
        heightPx: Int,
        context: Context,
    ): AdSlot {
        // A non-positive density falls back to 1 so the dp division cannot divide by zero.
        val density = context.resources.displayMetrics.density.takeIf { it > 0f } ?: 1f
        val actualWidthPx = when {
            widthPx > 0 -> widthPx
            else -> context.resources.displayMetrics.widthPixels
        }
        val actualHeightPx = when {
            heightPx > 0 -> heightPx
            else -> (actualWidthPx / 2.6f).toInt()
        }
        // Integer truncation happens before the minimums: width is at least 300dp and height at
        // least 1dp.
        val actualWidthDp = (actualWidthPx / density).toInt().coerceAtLeast(300)
        val actualHeightDp = (actualHeightPx / density).toInt().coerceAtLeast(1)
        Logger.info(
            TAG,
            "build home banner slot codeId=${maskAdId(codeId)} size=${actualWidthDp}x${actualHeightDp}dp",
        )
        // The express size is given in dp and the image size in raw pixels. Only one ad is
        // requested, and surplus ads are destroyed in onNativeExpressAdLoad anyway.
        return AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(actualWidthDp.toFloat(), actualHeightDp.toFloat())
            .setImageAcceptedSize(actualWidthPx, actualHeightPx)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
    }

    /**
     * Every capability query in this controller answers false and the location provider is null,
     * so the SDK is told it may not use location, phone state, Wi-Fi state, Android ID, external
     * writes, messages or audio recording.
     */
    private fun buildPrivacyController(): TTCustomController {
        return object : TTCustomController() {
            override fun isCanUseLocation(): Boolean = false

            override fun getTTLocation(): LocationProvider? = null

            override fun isCanUsePhoneState(): Boolean = false

            override fun getDevImei(): String = ""

            override fun getDevOaid(): String = ""

            override fun isCanUseWifiState(): Boolean = false

            override fun getMacAddress(): String = ""

            override fun isCanUseWriteExternal(): Boolean = false

            override fun getAndroidId(): String = ""

            override fun isCanUseAndroidId(): Boolean = false

            override fun isCanUseMessage(): Boolean = false

            override fun alist(): Boolean = false

            override fun isCanUsePermissionRecordAudio(): Boolean = false
        }
    }

    /**
     * Sizes the splash slot to the whole real display, including the system bar areas, and keeps
     * fractional dp. Example: 1080x2400px at density 2.75 gives about 392.7x872.7dp.
     */
    private fun buildSplashAdSlot(
        activity: Activity,
        codeId: String,
    ): AdSlot {
        val adSizePx = resolveSplashAdSizePx(activity)
        val widthPx = adSizePx.width
        val heightPx = adSizePx.height
        val density = activity.resources.displayMetrics.density.takeIf { value -> value > 0f } ?: 1f
        val expressViewWidth = widthPx / density
        val expressViewHeight = heightPx / density
        Logger.info(
            TAG,
            "build splash slot codeId=${maskAdId(codeId)} size=${widthPx}x${heightPx}px, ${expressViewWidth}x${expressViewHeight}dp",
        )
        return AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .setImageAcceptedSize(widthPx, heightPx)
            .build()
    }

    /**
     * Makes the container cover the real display from its top-left corner, lets the SDK add its
     * splash view, and then runs expand passes. One pass follows the next frame and more follow
     * after each delay in SPLASH_SAFE_AREA_EXPAND_DELAYS_MS, so creative views the SDK lays out
     * late are still caught.
     */
    private fun presentSplashAd(
        activity: Activity,
        ad: CSJSplashAd,
        container: ViewGroup,
    ) {
        val adSizePx = resolveSplashAdSizePx(activity)
        // FrameLayout params sized to the full display, so the creative is not limited to the area
        // between the system bars.
        container.layoutParams = FrameLayout.LayoutParams(adSizePx.width, adSizePx.height, Gravity.TOP or Gravity.START)
        container.visibility = View.VISIBLE
        container.bringToFront()
        container.clipChildren = false
        container.clipToPadding = false

        // Clearing first keeps a previously shown splash view from staying stacked under the new
        // one.
        container.removeAllViews()
        Logger.info(TAG, "csj splash present by showSplashView size=${adSizePx.width}x${adSizePx.height}")
        logSplashDebug(activity, "before-showSplashView", container)
        ad.showSplashView(container)
        logSplashDebug(activity, "after-showSplashView", container)
        logSplashChildren(activity, "after-showSplashView", container)
        // Runs after the current message, and only if the host activity is still alive and the
        // container has been laid out; otherwise this pass is skipped and the delayed passes
        // remain.
        container.post { 
            if (isSplashHostAlive(activity) && ViewCompat.isLaidOut(container)) {
                runSplashCreativeExpandPass(activity, container, "post-showSplashView")
            }
         }
        // Each delay is measured from this moment, not from the previous pass, so the passes land
        // at about 80, 180, 360 and 720ms. Each pass checks again that the host is alive.
        SPLASH_SAFE_AREA_EXPAND_DELAYS_MS.forEach { delayMs ->
            mainHandler.postDelayed(
                {
                    if (isSplashHostAlive(activity) && ViewCompat.isLaidOut(container)) {
                        runSplashCreativeExpandPass(activity, container, "post-showSplashView-delay-${delayMs}ms")
                    }
                },
                delayMs,
            )
        }
    }

    /**
     * Debug-only snapshot of the window geometry: real display size, resource metrics, the visible
     * frame, the status and navigation bar insets, bar colors, system UI flags, and the decor,
     * content and container views.
     */
    private fun logSplashDebug(
        activity: Activity,
        stage: String,
        container: ViewGroup?,
    ) {
        if (!isSplashDebugLoggingEnabled(activity)) return
        val decor = activity.window?.decorView
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val sizePx = resolveSplashAdSizePx(activity)
        val metrics = activity.resources.displayMetrics
        // If the window has no decor view, the rect stays empty and the insets are null, which are
        // printed as "null".
        val visibleRect = Rect().also { rect -> decor?.getWindowVisibleDisplayFrame(rect) }
        val insets = decor?.let { view -> ViewCompat.getRootWindowInsets(view) }
            ?.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        Logger.info(
            DEBUG_TAG,
            buildString {
                append("stage=$stage ")
                append("sdk=${Build.VERSION.SDK_INT} ")
                append("real=${sizePx.width}x${sizePx.height} ")
                append("res=${metrics.widthPixels}x${metrics.heightPixels} ")
                append("visible=${visibleRect.flattenToString()} ")
                append("insets=${insets?.left},${insets?.top},${insets?.right},${insets?.bottom} ")
                append("statusColor=${activity.window?.statusBarColor?.toColorHex()} ")
                append("navColor=${activity.window?.navigationBarColor?.toColorHex()} ")
                // systemUiVisibility is printed in hex so the individual flag bits can be read.
                append("flags=${decor?.systemUiVisibility?.toString(16)} ")
                append("decor=${describeForSplashLog(decor)} ")
                append("content=${describeForSplashLog(content)} ")
                append("container=${describeForSplashLog(container)}")
            },
        )
    }

    /**
     * Logs the container's child count and then its view tree down to SPLASH_VIEW_TREE_LOG_DEPTH,
     * with labels such as root/0/1.
     */
    private fun logSplashChildren(
        activity: Activity,
        stage: String,
        container: ViewGroup,
    ) {
        if (!isSplashDebugLoggingEnabled(activity)) return
        Logger.info(
            DEBUG_TAG,
            "stage=$stage childCount=${container.childCount} container=${describeForSplashLog(container)}",
        )
        logSplashViewTree(
            stage = stage,
            view = container,
            label = "root",
            depth = 0,
        )
    }

    /**
     * Uses the same condition that turns on SDK debug mode in buildAdConfig.
     */
    private fun isSplashDebugLoggingEnabled(activity: Activity): Boolean {
        return AppConfig.csjDebug || isAppDebuggable(activity.applicationContext)
    }

    private fun isAppDebuggable(context: Context): Boolean {
        // The infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE bit is
        // set.
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * A host that is finishing or already destroyed gets no further expand passes.
     */
    private fun isSplashHostAlive(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Tries three sources in turn and uses the first one that gives positive sizes. The first is
     * the real display metrics, which include the system bars. The second is the current window
     * bounds on Android 11 and later. The last is DensityUtils, with resource display metrics for
     * any non-positive value.
     */
    private fun resolveSplashAdSizePx(activity: Activity): AdSizePx {
        val realMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(realMetrics)
        if (realMetrics.widthPixels > 0 && realMetrics.heightPixels > 0) {
            return AdSizePx(
                width = realMetrics.widthPixels,
                height = realMetrics.heightPixels,
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            val width = bounds.width()
            val height = bounds.height()
            if (width > 0 && height > 0) {
                return AdSizePx(
                    width = width,
                    height = height,
                )
            }
        }

        // Each dimension falls back on its own, so the width may come from DensityUtils while the
        // height comes from the resource metrics.
        return AdSizePx(
            width = DensityUtils.screenWidthPx().takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels,
            height = DensityUtils.screenHeightPx().takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels,
        )
    }

    /**
     * Returns an overlay FrameLayout attached straight to the decor view, so the splash can cover
     * the whole window. The caller's container is used only when the decor view is not a
     * ViewGroup.
     */
    private fun resolveSplashDisplayContainer(
        activity: Activity,
        fallbackContainer: ViewGroup,
    ): ViewGroup {
        val decor = activity.window?.decorView as? ViewGroup ?: return fallbackContainer
        val sizePx = resolveSplashAdSizePx(activity)
        val widthPx = sizePx.width
        val heightPx = sizePx.height

        // Clipping on the decor view is turned off so that overlay content reaching into the bar
        // areas is still drawn.
        decor.clipChildren = false
        decor.clipToPadding = false

        // An overlay left by an earlier request is found by its tag, resized to the current
        // display and raised instead of being duplicated.
        val existing = decor.findViewWithTag<ViewGroup>(SPLASH_OVERLAY_TAG)
        if (existing != null) {
            existing.layoutParams = FrameLayout.LayoutParams(widthPx, heightPx, Gravity.TOP or Gravity.START)
            existing.bringToFront()
            return existing
        }

        return FrameLayout(activity).apply {
            tag = SPLASH_OVERLAY_TAG
            fitsSystemWindows = false
            clipChildren = false
            clipToPadding = false
            layoutParams = FrameLayout.LayoutParams(widthPx, heightPx, Gravity.TOP or Gravity.START)
            // The overlay is added as the last child of the decor view and then raised, so it
            // draws above the activity content.
            decor.addView(this)
            bringToFront()
            logSplashDebug(activity, "overlay-created", this)
        }
    }

    /**
     * Stretches every view that isCandidate judges to be cut short at the bottom so that it fills
     * its parent. It returns 0 when nothing qualifies and otherwise the number of collected
     * candidates.
     */
    private fun expandSplashCreativeIntoSystemBars(
        activity: Activity,
        container: ViewGroup,
        stage: String,
    ): Int {
        // Clipping is turned off down the tree first, so stretched views can draw outside their
        // former bounds.
        disableSplashClipping(container)
        val candidates = collectSplashSafeAreaCroppedViews(activity, container, "root")
        val debugEnabled = isSplashDebugLoggingEnabled(activity)
        if (candidates.isEmpty()) {
            if (debugEnabled) {
                Logger.info(DEBUG_TAG, "stage=$stage action=no-safe-area-crop-candidate")
            }
            return 0
        }

        // Keeps only the first candidate for each identity hash, so no view is resized twice in
        // one pass.
        val targets = mutableSetOf<Int>()
        val uniqueCandidates = mutableListOf<SplashViewCandidate>()
        candidates.forEach { target ->
            if (targets.add(System.identityHashCode(target.view))) {
                uniqueCandidates += target
            }
        }
        uniqueCandidates.forEach { target ->
            val view = target.view
            val beforeDesc = if (debugEnabled) describeForSplashLog(view) else ""
            // A view with no layout params is skipped, since there is nothing to change.
            val lp = view.layoutParams ?: return@forEach
            // The view takes its parent's measured size. If the parent has not been measured yet,
            // MATCH_PARENT is used instead.
            lp.width = if (target.parent.width > 0) target.parent.width else ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = if (target.parent.height > 0) target.parent.height else ViewGroup.LayoutParams.MATCH_PARENT
            // Margins are cleared so the stretched view lines up with the parent's edges.
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.setMargins(0, 0, 0, 0)
            }
            // The params are assigned again and a layout is requested so the new size takes effect
            // in the next pass.
            view.layoutParams = lp
            view.requestLayout()
            if (debugEnabled) {
                Logger.info(
                    DEBUG_TAG,
                    "stage=$stage action=expand-safe-area path=${target.path} before=$beforeDesc afterLp=${lp.width}x${lp.height}",
                )
            }
        }
        return candidates.size
    }

    /**
     * Depth-first walk that records each qualifying child with its index path, for example
     * root/0/2. It keeps descending into a candidate, so a candidate and one of its descendants
     * can both be recorded.
     */
    private fun collectSplashSafeAreaCroppedViews(
        activity: Activity,
        root: ViewGroup,
        path: String,
        out: MutableList<SplashViewCandidate> = mutableListOf(),
    ): MutableList<SplashViewCandidate> {
        val count = root.childCount
        for (i in 0 until count) {
            val child = root.getChildAt(i)
            val childPath = "$path/$i"
            if (isSplashSafeAreaCroppedView(activity, root, child)) {
                out += SplashViewCandidate(
                    parent = root,
                    view = child,
                    path = childPath,
                )
            }
            if (child is ViewGroup) {
                collectSplashSafeAreaCroppedViews(activity, child, childPath, out)
            }
        }
        return out
    }

    // 判断子 View 是否只在底部被系统栏区域裁掉一截（宽度基本铺满、底部留有缺口）
    private fun isSplashSafeAreaCroppedView(
        activity: Activity,
        parent: ViewGroup,
        child: View,
    ): Boolean {
        // Hidden children and children without a size are never candidates.
        if (!child.isShown || child.width <= 0 || child.height <= 0) return false
        val sizePx = resolveSplashAdSizePx(activity)
        // Only parents that cover at least 90% of the display in both directions count. On a
        // 1080x2400 display that means at least 972px wide and 2160px tall, using integer
        // arithmetic.
        if (parent.width < sizePx.width * 9 / 10 || parent.height < sizePx.height * 9 / 10) return false

        // widthGap and bottomGap are the parent's size minus the child's size; a child larger than
        // its parent gives negative gaps.
        val widthGap = parent.width - child.width
        val bottomGap = parent.height - child.height
        val statusInsetBottom = ViewCompat.getRootWindowInsets(activity.window.decorView)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom
            ?: 0
        // The bottom-gap limit is the navigation bar's bottom inset plus 40px, but never under 80px.
        // With an inset of 0 the limit is 80px.
        val statusBarHeightPx = (statusInsetBottom + 40).coerceAtLeast(80)

        // Views whose class name contains any of these words are left at their own size, whatever
        // their gaps.
        val className = child.javaClass.name
        if (className.contains("Countdown", ignoreCase = true) ||
            className.contains("ClickBar", ignoreCase = true) ||
            className.contains("Rock", ignoreCase = true) ||
            className.contains("Arrow", ignoreCase = true)
        ) {
            return false
        }

        // Example: parent 1080x2400, child 1080x2274 and a navigation inset of 126px gives a limit
        // of 166px. The bottom gap of 126 and width gap of 0 qualify. A child as tall as its
        // parent has a gap of 0 and does not.
        return widthGap in 0..80 && bottomGap in 1..statusBarHeightPx
    }

    /**
     * Runs one expand pass now. When debug logging is on, it logs after the next message so the
     * log shows the sizes after relayout.
     */
    private fun runSplashCreativeExpandPass(activity: Activity, container: ViewGroup, stage: String) {
        expandSplashCreativeIntoSystemBars(activity, container, stage)
        if (isSplashDebugLoggingEnabled(activity)) {
            container.post {
                logSplashDebug(activity, stage, container)
                logSplashChildren(activity, stage, container)
            }
        }
    }

    /**
     * Builds a one-line description of the view's class, identity, actual, measured and layout
     * sizes, screen position, padding, fitsSystemWindows and visibility; a null view gives "null".
     */
    private fun describeForSplashLog(view: View?): String {
        if (view == null) return "null"
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val lp = view.layoutParams
        return buildString {
            append(view.javaClass.name)
            append("@")
            append(Integer.toHexString(System.identityHashCode(view)))
            append(" size=")
            append(view.width)
            append("x")
            append(view.height)
            append(" measured=")
            append(view.measuredWidth)
            append("x")
            append(view.measuredHeight)
            append(" lp=")
            append(lp?.width)
            append("x")
            append(lp?.height)
            append(" loc=")
            append(location[0])
            append(",")
            append(location[1])
            append(" padding=")
            append(view.paddingLeft)
            append(",")
            append(view.paddingTop)
            append(",")
            append(view.paddingRight)
            append(",")
            append(view.paddingBottom)
            append(" fits=")
            append(view.fitsSystemWindows)
            append(" shown=")
            append(view.isShown)
        }
    }

    /**
     * Logs each view on its own line. It recurses into ViewGroups while depth is below the limit,
     * so views at depths 0 through 10 are printed.
     */
    private fun logSplashViewTree(
        stage: String,
        view: View,
        label: String,
        depth: Int,
    ) {
        Logger.info(DEBUG_TAG, "stage=$stage $label=${describeForSplashLog(view)}")
        // At the depth limit the view itself is logged, but its child count and children are not.
        if (depth >= SPLASH_VIEW_TREE_LOG_DEPTH || view !is ViewGroup) return
        Logger.info(DEBUG_TAG, "stage=$stage $label.childCount=${view.childCount}")
        for (i in 0 until view.childCount) {
            logSplashViewTree(stage, view.getChildAt(i), "$label/$i", depth + 1)
        }
    }

    /**
     * Reaches the same depths as logSplashViewTree (0 through 10) and turns off both kinds of
     * clipping on every ViewGroup along the way.
     */
    private fun disableSplashClipping(view: View, depth: Int = 0) {
        if (depth > SPLASH_VIEW_TREE_LOG_DEPTH || view !is ViewGroup) return
        view.clipChildren = false
        view.clipToPadding = false
        for (i in 0 until view.childCount) {
            disableSplashClipping(view.getChildAt(i), depth + 1)
        }
    }

    /**
     * Converts to unsigned so ARGB values with the high bit set print correctly. For example,
     * -16777216 becomes #ff000000, and 0 pads to #00000000.
     */
    private fun Int.toColorHex(): String {
        return "#${toUInt().toString(16).padStart(8, '0')}"
    }

    /**
     * Central gate for every ad request. A blank app id fails only this caller. An SDK that is
     * already ready runs onReady at once on the calling thread. Otherwise onReady is queued, and
     * if no start is in progress, init runs once and start is called. Start's callbacks drain the
     * queue on the main thread.
     */
    private fun ensureSdkReady(
        context: Context,
        onReady: (() -> Unit)? = null,
        onFailed: ((Int?, String?) -> Unit)? = null,
    ) {
        val appId = AppConfig.csjAdAppId.trim()
        AdDebugLogger.logDebug(
            platform = "csj",
            event = "ensure_ready",
            detail = "appId=${AdDebugLogger.mask(appId)} initialized=$hasInit starting=$isStarting ready=${isSdkReady()}",
        )
        // Returns before queuing, so actions queued earlier are not touched here.
        if (appId.isEmpty()) {
            Logger.info(TAG, "csj appId empty, skip init")
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "ensure_ready_failed",
                detail = "reason=app_id_empty",
            )
            onFailed?.invoke(null, "csj appId empty")
            return
        }

        // Latches isReady so later checks do not depend on asking the SDK again. onReady runs
        // directly on the calling thread, not posted.
        if (isSdkReady()) {
            isReady = true
            Logger.info(TAG, "csj sdk already ready, run pending load directly")
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "ensure_ready_immediate",
            )
            onReady?.invoke()
            return
        }

        // Only callers with an onReady are queued. A missing onFailed becomes a no-op so the drain
        // code can call both without null checks.
        if (onReady != null) {
            synchronized(pendingReadyActions) {
                pendingReadyActions += PendingReadyAction(
                    onReady = onReady,
                    onFailed = onFailed ?: { _, _ -> },
                )
            }
            Logger.info(TAG, "queue csj ad load until sdk ready, pending=${pendingReadyActions.size}")
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "ensure_ready_queued",
                detail = "pending=${synchronized(pendingReadyActions) { pendingReadyActions.size }}",
            )
        }

        // A start is already in flight, so its callback will run this caller's queued action.
        if (isStarting) {
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "ensure_ready_waiting",
                detail = "reason=sdk_start_in_progress",
            )
            return
        }

        // Set before init so that a second caller arriving during init or start only queues and
        // does not start again.
        isStarting = true
        try {
            val applicationContext = context.applicationContext
            // Init is skipped after the first success. After a start failure, the next call goes
            // straight to start.
            if (!hasInit) {
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "sdk_init_start",
                    detail = "appId=${AdDebugLogger.mask(appId)}",
                )
                TTAdSdk.init(applicationContext, buildAdConfig(applicationContext))
                hasInit = true
                AdDebugLogger.logDebug(platform = "csj", event = "sdk_init_complete")
            }
            AdDebugLogger.logDebug(platform = "csj", event = "sdk_start_called")
            // The callbacks may arrive on any thread; both notify methods post the queued actions
            // to the main handler.
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    Logger.info(TAG, "TTAdSdk start success, ready=${TTAdSdk.isSdkReady()}")
                    AdDebugLogger.logDebug(
                        platform = "csj",
                        event = "sdk_start_success",
                        detail = "sdkReady=${TTAdSdk.isSdkReady()}",
                    )
                    notifySdkReady()
                }

                // isStarting is cleared before the queue is drained, so a later ensureSdkReady
                // call can attempt start again.
                override fun fail(code: Int, msg: String?) {
                    isStarting = false
                    Logger.warn(TAG, "TTAdSdk start failed: code=$code, msg=$msg")
                    AdDebugLogger.logDebug(
                        platform = "csj",
                        event = "sdk_start_failed",
                        detail = "code=$code message=${msg.orEmpty()}",
                    )
                    notifySdkReadyFailed(code, msg)
                }
            })
        } catch (t: Throwable) {
            // An exception from init or start clears the in-progress flag and fails every queued
            // action. hasInit stays false if init itself threw, so init is attempted again on the
            // next call.
            isStarting = false
            Logger.error(TAG, t, "TTAdSdk init failed")
            AdDebugLogger.log("csj", "sdk_init_failed", t)
            notifySdkReadyFailed(null, t.message)
        }
    }

    /**
     * Keeps only the first two and last two characters, for example "1234567" becomes "12***67".
     * Values of four characters or fewer are fully masked.
     */
    private fun maskAdId(value: String): String {
        val trimmed = value.trim()
        if (trimmed.length <= 4) return "****"
        return trimmed.take(2) + "***" + trimmed.takeLast(2)
    }

    private fun isSdkReady(): Boolean {
        return isReady || TTAdSdk.isSdkReady()
    }

    /**
     * isReady is set before the queue is taken. The snapshot is taken and the list cleared under
     * the lock, and the actions then run on the main thread in the order they were queued.
     */
    private fun notifySdkReady() {
        isReady = true
        isStarting = false
        val actions = synchronized(pendingReadyActions) {
            pendingReadyActions.toList().also { pendingReadyActions.clear() }
        }
        AdDebugLogger.logDebug(
            platform = "csj",
            event = "sdk_ready_dispatch",
            detail = "pending=${actions.size}",
        )
        mainHandler.post {
            actions.forEach { action -> action.onReady() }
        }
    }

    /**
     * Clears the ready latch and hands every queued caller the SDK's code and message through its
     * onFailed on the main thread.
     */
    private fun notifySdkReadyFailed(providerCode: Int?, providerMessage: String?) {
        isReady = false
        val actions = synchronized(pendingReadyActions) {
            pendingReadyActions.toList().also { pendingReadyActions.clear() }
        }
        AdDebugLogger.logDebug(
            platform = "csj",
            event = "sdk_failed_dispatch",
            detail = "code=$providerCode pending=${actions.size} message=${providerMessage.orEmpty()}",
        )
        mainHandler.post {
            actions.forEach { action -> action.onFailed(providerCode, providerMessage) }
        }
    }

    /**
     * Handle for one splash request. It owns the loaded CSJSplashAd, the display container
     * (usually the decor overlay) and a pending retry. The destroyed flag makes every later
     * callback either do nothing or just free the ad it received.
     */
    private inner class SplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        private val timeoutMs: Int,
        private val listener: SplashAdListener,
        private val codeId: String,
    ) : AdHandle {
        /**
         * Weak references let a queued or retrying request notice that its host is gone instead of
         * keeping it alive.
         */
        private val activityRef = WeakReference(activity)
        private val containerRef = WeakReference(adContainer)
        /**
         * The resolved display container, set on the first request that gets this far and reused
         * by retries, the present step and destroy.
         */
        private var container: ViewGroup? = null
        private var splashAd: CSJSplashAd? = null
        private var retryRunnable: Runnable? = null

        @Volatile
        private var destroyed = false

        /**
         * Always posts to the main thread, so requestSplashAd runs on the UI thread even when
         * onReady ran on another thread.
         */
        fun enqueueRequest(retryOnSettingsNotReady: Boolean) {
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "request_enqueued",
                detail = "codeId=${AdDebugLogger.mask(codeId)} retryOnSettingsNotReady=$retryOnSettingsNotReady",
            )
            mainHandler.post { requestSplashAd(retryOnSettingsNotReady) }
        }

        /**
         * Checks run in this order: destroyed, host still present, container measured, SDK ready.
         * Only then is the load started, and the SDK's result is routed into present, retry or an
         * error.
         */
        private fun requestSplashAd(retryOnSettingsNotReady: Boolean) {
            if (destroyed) {
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "request_skipped",
                    detail = "reason=handle_destroyed",
                )
                return
            }
            val activity = activityRef.get()
            val sourceContainer = containerRef.get()
            // A finishing or collected activity, or a collected container, ends the request with
            // an error instead of waiting.
            if (activity == null || activity.isFinishing || sourceContainer == null) {
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "request_rejected",
                    detail = "reason=host_destroyed activityNull=${activity == null} finishing=${activity?.isFinishing} containerNull=${sourceContainer == null}",
                )
                notifyNoAd(null, "csj splash host destroyed")
                return
            }

            // Resolved once and cached, so a retry reuses the same overlay instead of searching
            // the decor view again.
            val adContainer = container ?: resolveSplashDisplayContainer(activity, sourceContainer).also {
                container = it
            }
            // An unmeasured container re-posts this request and returns. This repeats on each
            // main-loop turn until the container has a size or the handle is destroyed.
            if (adContainer.width <= 0 || adContainer.height <= 0) {
                Logger.info(TAG, "csj splash display container not measured, wait for layout")
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "request_wait_layout",
                    detail = AdDebugLogger.describeView(adContainer),
                )
                adContainer.post {
                    if (!destroyed) {
                        requestSplashAd(retryOnSettingsNotReady)
                    }
                }
                return
            }

            // No queuing here: if readiness was lost between onReady and now, the request fails
            // with an error.
            if (!isSdkReady()) {
                AdDebugLogger.logDebug(
                    platform = "csj",
                    event = "request_rejected",
                    detail = "reason=sdk_not_ready initialized=$hasInit starting=$isStarting sdkReady=${TTAdSdk.isSdkReady()}",
                )
                notifyNoAd(null, "csj sdk not ready before splash request")
                return
            }

            Logger.info(
                TAG,
                "csj splash display container size=${adContainer.width}x${adContainer.height}",
            )
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "request_dispatch",
                detail = "codeId=${AdDebugLogger.mask(codeId)} timeoutMs=$timeoutMs retryOnSettingsNotReady=$retryOnSettingsNotReady ${AdDebugLogger.describeView(adContainer)}",
            )
            logSplashDebug(activity, "before-loadSplashAd", adContainer)
            try {
                val adNative = TTAdSdk.getAdManager().createAdNative(activity)
                Logger.info(
                    TAG,
                    "request csj splash codeId=${maskAdId(codeId)} ready=${TTAdSdk.isSdkReady()}",
                )
                // The slot covers the full display, and timeoutMs is passed to the SDK as its load
                // timeout.
                adNative.loadSplashAd(
                    buildSplashAdSlot(activity, codeId),
                    object : TTAdNative.CSJSplashAdListener {
                        // Does not present anything; presenting happens in onSplashLoadSuccess.
                        // This only stores the ad and attaches the show/click/close listener.
                        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                            AdDebugLogger.logDebug(
                                platform = "csj",
                                event = "callback_render_success",
                                detail = "adNull=${ad == null} destroyed=$destroyed ${AdDebugLogger.describeView(container)}",
                            )
                            // A late callback after destroy, or a null ad, only frees what was
                            // received.
                            if (destroyed || ad == null) {
                                if (ad != null) {
                                    destroyMediationManager(ad)
                                }
                                return
                            }
                            Logger.info(TAG, "csj splash render success")
                            logSplashDebug(activity, "onSplashRenderSuccess", container)
                            container?.let { logSplashChildren(activity, "onSplashRenderSuccess", it) }
                            splashAd = ad
                            ad.setSplashAdListener(createSplashListener())
                        }

                        // The rendered ad, if any, is freed before the failure goes through the
                        // same retry-or-report logic as a load failure.
                        override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                            val providerCode = error?.code
                            val providerMessage = error?.msg
                            AdDebugLogger.logDebug(
                                platform = "csj",
                                event = "callback_render_failed",
                                detail = "code=$providerCode message=${providerMessage.orEmpty()}",
                            )
                            if (ad != null) {
                                destroyMediationManager(ad)
                            }
                            handleRequestFailure(providerCode, providerMessage, retryOnSettingsNotReady, "render")
                        }

                        // Presents the ad as soon as it loads. Any ad already held is released
                        // before the new one is stored.
                        override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                            AdDebugLogger.logDebug(
                                platform = "csj",
                                event = "callback_load_success",
                                detail = "adNull=${ad == null} destroyed=$destroyed",
                            )
                            if (destroyed || ad == null) {
                                if (ad != null) {
                                    destroyMediationManager(ad)
                                }
                                return
                            }
                            Logger.info(TAG, "csj splash load success")
                            logSplashDebug(activity, "onSplashLoadSuccess", adContainer)
                            splashAd?.let { previous -> destroyMediationManager(previous) }
                            splashAd = ad
                            // onCountdown receives the current wall-clock time just before
                            // presenting.
                            listener.onCountdown(System.currentTimeMillis())
                            ad.setSplashAdListener(createSplashListener())
                            try {
                                // A failure while presenting is reported to the listener as no ad
                                // rather than thrown to the SDK.
                                presentSplashAd(activity, ad, adContainer)
                            } catch (t: Throwable) {
                                Logger.error(TAG, t, "csj splash show failed")
                                AdDebugLogger.log(
                                    platform = "csj",
                                    event = "show_failed",
                                    throwable = t,
                                    detail = AdDebugLogger.describeView(adContainer),
                                )
                                notifyNoAd(null, t.message)
                            }
                        }

                        override fun onSplashLoadFail(error: CSJAdError?) {
                            val providerCode = error?.code
                            val providerMessage = error?.msg
                            AdDebugLogger.logDebug(
                                platform = "csj",
                                event = "callback_load_failed",
                                detail = "code=$providerCode message=${providerMessage.orEmpty()}",
                            )
                            handleRequestFailure(providerCode, providerMessage, retryOnSettingsNotReady, "load")
                        }
                    },
                    timeoutMs,
                )
            } catch (t: Throwable) {
                Logger.error(TAG, t, "csj splash request failed")
                AdDebugLogger.log("csj", "request_exception", t)
                notifyNoAd(null, t.message)
            }
        }

        /**
         * A show event reports both onAdLoaded and onAdShown, in that order. The close type is
         * only logged, and every close becomes onAdDismissed.
         */
        private fun createSplashListener(): CSJSplashAd.SplashAdListener {
            return object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(ad: CSJSplashAd?) {
                    Logger.info(TAG, "csj splash show")
                    AdDebugLogger.logDebug(
                        platform = "csj",
                        event = "callback_present",
                        detail = AdDebugLogger.describeView(container),
                    )
                    listener.onAdLoaded()
                    listener.onAdShown()
                }

                override fun onSplashAdClick(ad: CSJSplashAd?) {
                    Logger.info(TAG, "csj splash click")
                    AdDebugLogger.logDebug(
                        platform = "csj",
                        event = "callback_clicked",
                    )
                    listener.onAdClicked()
                }

                override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                    Logger.info(TAG, "csj splash close: type=$closeType")
                    AdDebugLogger.logDebug(
                        platform = "csj",
                        event = "callback_dismissed",
                        detail = "closeType=$closeType",
                    )
                    listener.onAdDismissed()
                }
            }
        }

        /**
         * destroyed is checked both before posting and again on the main thread, so an error
         * queued just before destroy is dropped.
         */
        private fun notifyNoAd(providerCode: Int?, providerMessage: String?) {
            if (destroyed) return
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "notify_no_ad",
                detail = "code=$providerCode message=${providerMessage.orEmpty()}",
            )
            mainHandler.post {
                if (!destroyed) {
                    listener.onError(providerCode = providerCode, providerMessage = providerMessage)
                }
            }
        }

        /**
         * Retries only when retrying is still allowed and the code is SETTINGS_NOT_READY_ERROR;
         * every other failure goes to the listener.
         */
        private fun handleRequestFailure(
            providerCode: Int?,
            providerMessage: String?,
            retryOnSettingsNotReady: Boolean,
            stage: String,
        ) {
            if (destroyed) {
                return
            }
            Logger.info(
                TAG,
                "csj splash $stage fail: code=$providerCode, msg=$providerMessage",
            )
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "request_failed",
                detail = "stage=$stage code=$providerCode retryOnSettingsNotReady=$retryOnSettingsNotReady message=${providerMessage.orEmpty()}",
            )
            // The retry runs with retrying disabled, so a second settings-not-ready answer is
            // reported as an error.
            if (retryOnSettingsNotReady && providerCode == SETTINGS_NOT_READY_ERROR) {
                scheduleRetry()
            } else {
                notifyNoAd(providerCode, providerMessage)
            }
        }

        /**
         * Cancels any retry still pending, so at most one is queued, and runs the new one after
         * SETTINGS_NOT_READY_RETRY_DELAY_MS.
         */
        private fun scheduleRetry() {
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "request_retry_scheduled",
                detail = "delayMs=$SETTINGS_NOT_READY_RETRY_DELAY_MS",
            )
            retryRunnable?.let(mainHandler::removeCallbacks)
            retryRunnable = Runnable {
                retryRunnable = null
                requestSplashAd(retryOnSettingsNotReady = false)
            }.also { runnable ->
                mainHandler.postDelayed(runnable, SETTINGS_NOT_READY_RETRY_DELAY_MS)
            }
        }

        /**
         * Exceptions from the mediation manager are logged and swallowed, so cleanup continues.
         */
        private fun destroyMediationManager(ad: CSJSplashAd?) {
            try {
                ad?.mediationManager?.destroy()
            } catch (t: Throwable) {
                Logger.error(TAG, t, "csj splash destroy failed")
            }
        }

        /**
         * Marks the handle destroyed first so that in-flight callbacks and posted work stand down.
         * It then cancels the retry, frees the ad, clears and detaches the overlay, and finally
         * clears the caller's original container.
         */
        override fun destroy() {
            AdDebugLogger.logDebug(
                platform = "csj",
                event = "handle_destroy",
                detail = "hadSplashAd=${splashAd != null} ${AdDebugLogger.describeView(container)}",
            )
            destroyed = true
            retryRunnable?.let(mainHandler::removeCallbacks)
            retryRunnable = null
            destroyMediationManager(splashAd)
            splashAd = null
            container?.removeAllViews()
            // Only a container carrying the overlay tag is detached from its parent; the caller's
            // own container only has its children removed.
            if (container?.tag == SPLASH_OVERLAY_TAG) {
                container?.let { overlay ->
                    (overlay.parent as? ViewGroup)?.removeView(overlay)
                }
            }
            container = null
            containerRef.get()?.removeAllViews()
        }
    }

    /**
     * Handle for one home banner. It loads a single express ad, renders it, and hands it to the
     * listener wrapped in an ExpressBannerView. The handle keeps that wrapper so that a new render
     * or destroy can release it.
     */
    private inner class HomeBannerAd(
        context: Context,
        private val widthPx: Int,
        private val heightPx: Int,
        private val listener: BannerAdListener,
        private val codeId: String,
    ) : AdHandle {
        /**
         * The application context is stored; the weak reference is checked on every request.
         */
        private val contextRef: WeakReference<Context> = WeakReference(context.applicationContext)
        private var bannerView: ExpressBannerView? = null
        private var clearRunnable: Runnable? = null

        @Volatile
        private var destroyed = false

        /**
         * Posts to the main thread so requestAd always runs there, whichever thread onReady ran
         * on.
         */
        fun scheduleRequest(retryOnSettingsNotReady: Boolean) {
            mainHandler.post { requestAd(retryOnSettingsNotReady = retryOnSettingsNotReady) }
        }

        /**
         * Unlike the splash handle, missing context or SDK readiness goes to reportError directly,
         * without posting.
         */
        private fun requestAd(retryOnSettingsNotReady: Boolean) {
            if (destroyed) return
            val context = contextRef.get()
            if (context == null) {
                reportError(null, "csj home banner context destroyed")
                return
            }
            if (!isSdkReady()) {
                reportError(null, "csj sdk not ready before home banner request")
                return
            }

            try {
                val adNative = TTAdSdk.getAdManager().createAdNative(context)
                Logger.info(
                    TAG,
                    "request csj home banner codeId=${maskAdId(codeId)} ready=${TTAdSdk.isSdkReady()}",
                )
                adNative.loadBannerExpressAd(
                    buildHomeBannerAdSlot(codeId, widthPx, heightPx, context),
                    object : TTAdNative.NativeExpressAdListener {
                        // Keeps the first ad and destroys the rest. After destroy, every returned
                        // ad is destroyed and nothing is reported.
                        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd?>?) {
                            if (destroyed) {
                                ads?.forEach { it?.destroy() }
                                return
                            }
                            val ad = ads?.firstOrNull()
                            ads?.drop(1)?.forEach { it?.destroy() }
                            if (ad == null) {
                                reportError(null, "csj home banner empty")
                                return
                            }
                            renderAd(ad)
                        }

                        override fun onError(code: Int, message: String?) {
                            handleFailure(code, message, retryOnSettingsNotReady, "load")
                        }
                    },
                )
            } catch (t: Throwable) {
                Logger.error(TAG, t, "csj home banner request failed")
                reportError(null, t.message)
            }
        }

        /**
         * Releases any banner shown earlier, sets the carousel interval, and starts an
         * asynchronous render. Only onRenderSuccess publishes a view.
         */
        private fun renderAd(ad: TTNativeExpressAd) {
            bannerView?.destroy()
            ad.setSlideIntervalTime(BANNER_SLIDE_INTERVAL_MS)
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) = Unit

                override fun onAdShow(view: View?, type: Int) = Unit

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    if (destroyed) {
                        ad.destroy()
                        return
                    }
                    // Falls back to the ad's own express view when the callback passes no view;
                    // with neither, the ad is destroyed and an error is reported.
                    val adView = view ?: ad.expressAdView
                    if (adView == null) {
                        ad.destroy()
                        listener.onError(null, "csj home banner view null")
                        return
                    }
                    // The wrapper ties the view to its ad, so destroying the wrapper both removes
                    // the view and destroys the ad.
                    val wrappedView = ExpressBannerView(ad, adView)
                    bannerView = wrappedView
                    Logger.info(
                        TAG,
                        "csj home banner render success: width=$width, height=$height",
                    )
                    // onAdLoaded and onAdShown are both called here, with the same wrapper.
                    listener.onAdLoaded(wrappedView)
                    listener.onAdShown(wrappedView)
                }

                // A render failure destroys the ad and passes the SDK's code and message to the
                // listener.
                override fun onRenderFail(view: View?, message: String?, code: Int) {
                    if (destroyed) {
                        ad.destroy()
                        return
                    }
                    Logger.info("CsjAdProvider", "csj home banner render fail: code=$code, msg=$message")
                    ad.destroy()
                    listener.onError(code, message)
                }
            })
            ad.render()
        }

        /**
         * Same rule as the splash handle: one delayed retry for SETTINGS_NOT_READY_ERROR while
         * retrying is allowed, otherwise the error is reported.
         */
        private fun handleFailure(
            providerCode: Int?,
            providerMessage: String?,
            retryOnSettingsNotReady: Boolean,
            stage: String,
        ) {
            if (destroyed) return
            Logger.info(
                TAG,
                "csj home banner $stage fail: code=$providerCode, msg=$providerMessage",
            )
            if (retryOnSettingsNotReady && providerCode == SETTINGS_NOT_READY_ERROR) {
                clearRunnable?.let(mainHandler::removeCallbacks)
                // Any earlier pending retry is removed first, so only one retry runnable is queued
                // at a time.
                clearRunnable = Runnable { retryLoad() }
                mainHandler.postDelayed(clearRunnable!!, SETTINGS_NOT_READY_RETRY_DELAY_MS)
            } else {
                reportError(providerCode, providerMessage)
            }
        }

        /**
         * Clears the stored runnable, then retries with retrying disabled so that this is the only
         * retry.
         */
        private fun retryLoad() {
            clearRunnable = null
            requestAd(retryOnSettingsNotReady = false)
        }

        /**
         * Errors after destroy are dropped.
         */
        private fun reportError(providerCode: Int?, providerMessage: String?) {
            if (!destroyed) {
                listener.onError(providerCode, providerMessage)
            }
        }

        /**
         * Cancels a pending retry and releases the shown banner. A render still in progress is
         * destroyed by its own callback, which checks destroyed.
         */
        override fun destroy() {
            destroyed = true
            clearRunnable?.let(mainHandler::removeCallbacks)
            clearRunnable = null
            bannerView?.destroy()
            bannerView = null
        }
    }

    /**
     * Pairs a queued caller's ready and failure callbacks so that exactly one of them can be
     * called when the queue is drained.
     */
    private data class PendingReadyAction(
        val onReady: () -> Unit,
        val onFailed: (Int?, String?) -> Unit,
    )

    /**
     * One stretch target: the view, the parent whose size it takes, and its index path for
     * logging.
     */
    private data class SplashViewCandidate(
        val parent: ViewGroup,
        val view: View,
        val path: String,
    )

    private data class AdSizePx(
        val width: Int,
        val height: Int,
    )

    /**
     * Exposes the banner view to callers. destroy removes the view from whatever parent it is in
     * and then destroys the underlying ad.
     */
    private class ExpressBannerView(
        private val ad: TTNativeExpressAd,
        private val bannerView: View,
    ) : AdView {
        override val view: View
            get() = bannerView

        override fun destroy() {
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            ad.destroy()
        }
    }

    private companion object {
        const val TAG = "CsjAdProvider"
        const val DEBUG_TAG = "K3SplashAdDebug"

        // 穿山甲 settings 尚未就绪时返回的错误码，遇到时延迟重试一次
        const val SETTINGS_NOT_READY_ERROR = 840040
        /**
         * Delay before the single retry after the settings-not-ready code, shared by the splash
         * and banner handles.
         */
        const val SETTINGS_NOT_READY_RETRY_DELAY_MS = 1500L
        /**
         * Carousel interval passed to setSlideIntervalTime for the home banner.
         */
        const val BANNER_SLIDE_INTERVAL_MS = 30_000
        /**
         * Marks the decor overlay so a later request can find and reuse it, and so destroy can
         * tell it apart from the caller's container.
         */
        const val SPLASH_OVERLAY_TAG = "k3_csj_splash_overlay"
        /**
         * Shared depth limit for the debug view-tree log and for turning off clipping.
         */
        const val SPLASH_VIEW_TREE_LOG_DEPTH = 10
        /**
         * Delays after showSplashView for the extra expand passes, each counted from the same
         * starting point.
         */
        private val SPLASH_SAFE_AREA_EXPAND_DELAYS_MS = longArrayOf(80L, 180L, 360L, 720L)
    }
}
