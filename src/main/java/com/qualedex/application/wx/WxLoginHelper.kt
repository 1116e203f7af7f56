/*
 * Drives WeChat OAuth login on Android. It checks that the WeChat package is installed, sends a
 * SendAuth request through a cached IWXAPI that is registered on creation, and waits for
 * onAuthResponse. onAuthResponse checks the echoed state and can exchange the code for a token and
 * user info over HTTPS on background threads. Progress goes to a global Listener and to a
 * per-login callback, always posted to the main thread. All flow state lives in volatile fields of
 * this singleton, isAuthInProgress allows one login at a time, and init (or the login overload
 * taking credentials) must run before any call that needs the API.
 */
package com.qualedex.application.wx

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.util.ExternalLaunchTracker
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

object WxLoginHelper {

    /**
     * Overall limit, measured from a successful sendReq, for any auth response to arrive.
     */
    private const val AUTH_TIMEOUT_MILLIS = 60_000L
    /**
     * How long the app may stay in the foreground after sendReq before the launch counts as
     * failed.
     */
    private const val AUTH_LAUNCH_TIMEOUT_MILLIS = 3_000L
    /**
     * Grace period, once the app is back in the foreground after leaving for WeChat, for
     * onAuthResponse to arrive.
     */
    private const val AUTH_RETURN_TIMEOUT_MILLIS = 3_000L

    /**
     * Replaced by init, which also drops wxApi so the next ensureApi builds one for the new appId.
     */
    @Volatile
    private var config: Config? = null

    @Volatile
    private var listener: Listener? = null

    @Volatile
    private var wxApi: IWXAPI? = null

    /**
     * State string of the outstanding SendAuth request; null means no response is awaited, and the
     * timeouts and onAppForegroundStateChanged test it.
     */
    @Volatile
    private var pendingState: String? = null

    /**
     * Code from the last accepted response; notifyLoginSuccess requires it and error results carry
     * it.
     */
    @Volatile
    private var latestAuthCode: String? = null

    /**
     * Set by exchangeTokenAsync before user info is fetched, so fetchUserInfoAsync can pair the
     * user info with this token.
     */
    @Volatile
    private var latestTokenResult: TokenResult? = null

    /**
     * Captured per login; clearPendingAuth resets it to true.
     */
    @Volatile
    private var pendingAutoExchangeToken: Boolean = true

    /**
     * Per-login callback, replaced on each accepted login call and dropped by clearPendingAuth,
     * whereas the listener persists.
     */
    @Volatile
    private var loginCallback: ((LoginCallbackResult) -> Unit)? = null

    /**
     * Only clearPendingAuth sets this back to false, so every finished flow must pass through it
     * or later logins are refused.
     */
    @Volatile
    private var isAuthInProgress: Boolean = false

    /**
     * Separates "WeChat never opened" (launch timeout) from "came back without an answer" (return
     * timeout).
     */
    @Volatile
    private var authLeftApp: Boolean = false

    /**
     * Kept so the cancel helpers can remove exactly the posted instance.
     */
    @Volatile
    private var authTimeoutRunnable: Runnable? = null

    @Volatile
    private var authLaunchTimeoutRunnable: Runnable? = null

    @Volatile
    private var authReturnTimeoutRunnable: Runnable? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    data class Config(
        val appId: String,
        val appSecret: String,
        val universalLink: String? = null,
    )

    data class TokenResult(
        val accessToken: String,
        val refreshToken: String?,
        val openId: String?,
        val scope: String?,
        val unionId: String?,
        val expiresIn: Long?,
        val rawJson: String,
    )

    data class UserInfo(
        val openId: String,
        val nickname: String?,
        val avatarUrl: String?,
        val gender: Int?,
        val country: String?,
        val province: String?,
        val city: String?,
        val language: String?,
        val unionId: String?,
        val rawJson: String,
    )

    data class LoginResult(
        val code: String,
        val token: TokenResult,
        val userInfo: UserInfo? = null,
    )

    /**
     * A successful flow with token exchange goes START, AUTH_CODE_RECEIVED, TOKEN_RECEIVED,
     * SUCCESS; CANCELLED or ERROR end it otherwise.
     */
    enum class LoginState {
        START,
        AUTH_CODE_RECEIVED,
        TOKEN_RECEIVED,
        SUCCESS,
        CANCELLED,
        ERROR,
    }

    /**
     * Which fields are filled depends on state; ERROR carries the message plus whatever code and
     * token were already obtained.
     */
    data class LoginCallbackResult(
        val state: LoginState,
        val code: String? = null,
        val token: TokenResult? = null,
        val loginResult: LoginResult? = null,
        val message: String? = null,
        val throwable: Throwable? = null,
    )

    /**
     * Every method has an empty default, so implementers override only what they need; all calls
     * arrive on the main thread via postMain.
     */
    interface Listener {
        fun onLoginStart() {}
        fun onAuthCodeReceived(code: String) {}
        fun onTokenSuccess(result: TokenResult) {}
        fun onUserInfoSuccess(userInfo: UserInfo) {}
        fun onRefreshTokenSuccess(result: TokenResult) {}
        fun onLoginSuccess(result: LoginResult) {}
        fun onCancelled() {}
        fun onError(message: String, throwable: Throwable? = null) {}
    }

    /**
     * Values passed as miniprogramType in WXLaunchMiniProgram.Req.
     */
    object MiniProgramType {
        const val RELEASE = 0
        const val TEST = 1
        const val PREVIEW = 2
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Discarding the cached API means it is re-registered with the new appId on next use.
     */
    fun init(appId: String, appSecret: String, universalLink: String? = null) {
        config = Config(appId = appId, appSecret = appSecret, universalLink = universalLink)
        wxApi = null
    }

    fun isConfigured(): Boolean = config != null

    /**
     * The package lookup decides first. If no config is set, or the SDK call throws, the result is
     * true, so only the package lookup counts then; the inner `return true` leaves the function
     * directly.
     */
    fun isWechatInstalled(context: Context): Boolean {
        if (!isWechatPackageInstalled(context)) return false
        return runCatching {
            val currentConfig = config ?: return true
            val api = wxApi ?: WXAPIFactory.createWXAPI(context.applicationContext, currentConfig.appId, true).also {
                registerApp(it, currentConfig)
                wxApi = it
            }
            api.isWXAppInstalled
        }.getOrDefault(true)
    }

    /**
     * The busy check comes before init, so a running login keeps its config.
     */
    fun login(
        context: Context,
        appId: String,
        appSecret: String,
        universalLink: String? = null,
        scope: String = "snsapi_userinfo",
        state: String = UUID.randomUUID().toString(),
        autoExchangeToken: Boolean = true,
        loginCallback: ((LoginCallbackResult) -> Unit)? = null,
    ): Boolean {
        if (isAuthInProgress) {
            notifyAuthAlreadyInProgress(loginCallback)
            return false
        }
        init(appId = appId, appSecret = appSecret, universalLink = universalLink)
        return login(
            context = context,
            scope = scope,
            state = state,
            autoExchangeToken = autoExchangeToken,
            loginCallback = loginCallback,
        )
    }

    fun login(
        context: Context,
        scope: String = "snsapi_userinfo",
        state: String = UUID.randomUUID().toString(),
        autoExchangeToken: Boolean = true,
        loginCallback: ((LoginCallbackResult) -> Unit)? = null,
    ): Boolean {
        if (isAuthInProgress) {
            notifyAuthAlreadyInProgress(loginCallback)
            return false
        }

        // Stored before the checks below, so their notifyError calls reach this callback before
        // clearPendingAuth drops it.
        this.loginCallback = loginCallback
        if (!isWechatPackageInstalled(context)) {
            pendingState = null
            // On the main thread postMain runs inline, so by the time false is returned the error
            // has been delivered and the state cleared.
            notifyError("未安装微信，请先安装后重试")
            return false
        }
        // Throws IllegalStateException if init never ran.
        val api = ensureApi(context)
        if (!api.isWXAppInstalled) {
            pendingState = null
            notifyError("微信登录校验失败，请稍后重试")
            return false
        }

        // Set before sendReq so that the failure branch's notifyError resets them through
        // clearPendingAuth.
        isAuthInProgress = true
        authLeftApp = false
        pendingState = state
        pendingAutoExchangeToken = autoExchangeToken

        val req = SendAuth.Req().apply {
            this.scope = scope
            this.state = state
        }
        // True only means the SDK accepted the request; the outcome arrives later through
        // onAuthResponse.
        val success = api.sendReq(req)
        if (success) {
            ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.EXTERNAL_APP)
            // Two timers run together: 3 s to see the app leave for WeChat, and 60 s overall.
            scheduleAuthLaunchTimeout()
            scheduleAuthTimeout()
            postMain {
                listener?.onLoginStart()
                notifyCallback(LoginCallbackResult(state = LoginState.START))
            }
        } else {
            pendingState = null
            notifyError("拉起微信登录失败，请稍后重试")
        }
        return success
    }

    /**
     * Returns false for a blank userName, a missing package, a failed SDK check or any thrown
     * exception; the `return false` inside runCatching leaves the function directly.
     */
    fun launchMiniProgram(
        context: Context,
        userName: String,
        path: String? = null,
        miniprogramType: Int = MiniProgramType.RELEASE,
    ): Boolean {
        if (userName.isBlank()) {
            return false
        }
        if (!isWechatPackageInstalled(context)) {
            return false
        }
        return runCatching {
            val api = ensureApi(context)
            if (!api.isWXAppInstalled) {
                return false
            }
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                // Trims, drops blank paths and removes one leading slash: " /pages/index " becomes
                // "pages/index", "//a" becomes "/a".
                this.path = path?.trim()?.takeIf { it.isNotBlank() }?.let { p -> p.removePrefix("/") }
                this.miniprogramType = miniprogramType
            }
            val success = api.sendReq(req)
            if (success) {
                ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.EXTERNAL_APP)
            }
            success
        }.getOrDefault(false)
    }

    /**
     * All three timers are cancelled first, so none can fire an error while this response is
     * processed.
     */
    fun onAuthResponse(resp: BaseResp) {
        cancelAuthTimeout()
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val authResp = resp as? SendAuth.Resp ?: run {
                    pendingState = null
                    notifyError("微信登录回调异常，请重试")
                    return
                }
                // A null code is treated like a blank one.
                val authCode = authResp.code.orEmpty()
                if (authCode.isBlank()) {
                    pendingState = null
                    notifyError("微信登录凭证为空，请重新登录")
                    return
                }
                val responseState = authResp.state.orEmpty()
                // A late response after a timeout finds pendingState already null through
                // clearPendingAuth and is rejected below.
                val currentPendingState = pendingState
                // The state sent with the request must come back unchanged
                if (currentPendingState == null || currentPendingState != responseState) {
                    pendingState = null
                    notifyError("微信登录状态校验失败，请重新发起登录")
                    return
                }
                // Cleared before posting so the timeouts and foreground checks see no outstanding
                // request, while isAuthInProgress stays true until the flow ends.
                pendingState = null
                latestAuthCode = authCode
                // Copied locally because clearPendingAuth inside the posted block resets the field
                // to true.
                val autoExchangeToken = pendingAutoExchangeToken
                postMain {
                    listener?.onAuthCodeReceived(authCode)
                    notifyCallback(LoginCallbackResult(state = LoginState.AUTH_CODE_RECEIVED, code = authCode))
                    // Without token exchange the login ends at the code; with it, state is held
                    // until the token outcome.
                    if (!autoExchangeToken) {
                        clearPendingAuth()
                    }
                }
                if (autoExchangeToken) {
                    // Runs on its own thread, independently of the block posted above.
                    exchangeTokenAsync(authCode)
                }
            }

            // Cancellation reaches onCancelled and a CANCELLED result, not onError.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                pendingState = null
                postMain {
                    listener?.onCancelled()
                    notifyCallback(LoginCallbackResult(state = LoginState.CANCELLED))
                    clearPendingAuth()
                }
            }

            // A denied authorization is reported as ERROR, not CANCELLED.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                pendingState = null
                notifyError("已取消微信授权")
            }

            BaseResp.ErrCode.ERR_BAN -> {
                pendingState = null
                notifyError("微信登录失败，请检查应用签名、包名、AppId 或权限配置")
            }

            else -> {
                // For example errCode -9 with a null errStr gives the detail "errCode=-9,
                // errStr=", appended to the title.
                pendingState = null
                notifyError(
                    buildFriendlyMessage(
                        title = "微信登录失败",
                        detail = "errCode=${resp.errCode}, errStr=${resp.errStr.orEmpty()}",
                    ),
                )
            }
        }
    }

    /**
     * Blank arguments fail at once through notifyError, which also ends any pending login. A
     * success is paired with latestTokenResult, and notifyLoginSuccess reports SUCCESS only when
     * an auth code and token exist, so a standalone call reaches only onUserInfoSuccess.
     */
    fun fetchUserInfoAsync(accessToken: String, openId: String) {
        if (accessToken.isBlank()) {
            notifyError("获取微信用户信息失败，accessToken 为空")
            return
        }
        if (openId.isBlank()) {
            notifyError("获取微信用户信息失败，openId 为空")
            return
        }
        Thread {
            runCatching {
                val info = requestUserInfo(accessToken = accessToken, openId = openId)
                postMain { listener?.onUserInfoSuccess(info) }
                notifyLoginSuccess(token = latestTokenResult, userInfo = info)
            }.onFailure { throwable ->
                notifyError(
                    buildFriendlyMessage(title = "获取微信用户信息失败", detail = throwable.message),
                    throwable,
                )
            }
        }.start()
    }

    /**
     * Config is captured on the caller's thread. The new token goes only to the listener, not to
     * the login callback or latestTokenResult. A failure still runs notifyError, which clears any
     * login in progress.
     */
    fun refreshTokenAsync(refreshToken: String) {
        val currentConfig = config ?: run {
            notifyError("微信登录配置未初始化")
            return
        }
        if (refreshToken.isBlank()) {
            notifyError("刷新微信登录状态失败，refreshToken 为空")
            return
        }
        Thread {
            runCatching {
                val result = requestRefreshToken(refreshToken = refreshToken, config = currentConfig)
                postMain { listener?.onRefreshTokenSuccess(result) }
            }.onFailure { throwable ->
                notifyError(
                    buildFriendlyMessage(title = "刷新微信登录凭证失败", detail = throwable.message),
                    throwable,
                )
            }
        }.start()
    }

    /**
     * Throws IllegalStateException if init never ran; the SDK parses the intent and calls back the
     * given handler.
     */
    fun handleIntent(context: Context, intent: Intent?, handler: IWXAPIEventHandler): Boolean {
        return ensureApi(context).handleIntent(intent, handler)
    }

    /**
     * Backgrounding marks the app as left and cancels the launch and return timers. Example:
     * sendReq, background at 1 s, foreground at 20 s, and no response by 23 s gives an error.
     */
    fun onAppForegroundStateChanged(isForeground: Boolean) {
        if (!isAuthInProgress || pendingState == null) return
        // Coming back from WeChat without a response starts the return timeout
        if (isForeground) {
            if (authLeftApp) {
                scheduleAuthReturnTimeout()
            }
            return
        }
        authLeftApp = true
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()
    }

    /**
     * Resets only per-login state; listener, config and wxApi are kept.
     */
    fun clearPendingAuth() {
        cancelAuthTimeout()
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()
        isAuthInProgress = false
        authLeftApp = false
        pendingState = null
        latestAuthCode = null
        latestTokenResult = null
        pendingAutoExchangeToken = true
        loginCallback = null
    }

    /**
     * Created lazily with the configured appId and cached until the next init.
     */
    private fun ensureApi(context: Context): IWXAPI {
        val currentConfig = config
            ?: throw IllegalStateException("Call WxLoginHelper.init(appId, appSecret, universalLink) first")
        return wxApi ?: WXAPIFactory.createWXAPI(context.applicationContext, currentConfig.appId, true).also {
            registerApp(it, currentConfig)
            wxApi = it
        }
    }

    private fun registerApp(api: IWXAPI, config: Config) {
        api.registerApp(config.appId)
    }

    /**
     * On a worker thread, the token is stored before posting so later errors carry it. The flow
     * then fetches user info on another thread or finishes with SUCCESS. Any exception, including
     * network or JSON errors, becomes notifyError.
     */
    private fun exchangeTokenAsync(code: String) {
        val currentConfig = config ?: run {
            notifyError("微信登录配置未初始化")
            return
        }
        Thread {
            runCatching {
                val result = requestToken(code = code, config = currentConfig)
                latestTokenResult = result
                postMain {
                    listener?.onTokenSuccess(result)
                    notifyCallback(LoginCallbackResult(state = LoginState.TOKEN_RECEIVED, code = code, token = result))
                }
                if (shouldFetchUserInfo(result)) {
                    fetchUserInfoAsync(accessToken = result.accessToken, openId = result.openId.orEmpty())
                } else {
                    notifyLoginSuccess(token = result, userInfo = null)
                }
            }.onFailure { throwable ->
                notifyError(
                    buildFriendlyMessage(title = "获取微信登录凭证失败", detail = throwable.message),
                    throwable,
                )
            }
        }.start()
    }

    /**
     * scope "snsapi_base" skips the fetch; "snsapi_userinfo" or "snsapi_base,snsapi_userinfo"
     * triggers it, since the check is contains.
     */
    private fun shouldFetchUserInfo(result: TokenResult): Boolean {
        return result.accessToken.isNotBlank() &&
            !result.openId.isNullOrBlank() &&
            result.scope.orEmpty().contains("snsapi_userinfo")
    }

    /**
     * The error shape is recognised by a missing access_token, with errcode defaulting to -1 when
     * absent; all dynamic parameters are URL-encoded.
     */
    private fun requestToken(code: String, config: Config): TokenResult {
        val url = buildString {
            append("https://api.weixin.qq.com/sns/oauth2/access_token")
            append("?appid=").append(encode(config.appId))
            append("&secret=").append(encode(config.appSecret))
            append("&code=").append(encode(code))
            append("&grant_type=authorization_code")
        }
        val json = executeJsonGet(url)
        val accessToken = json.optString("access_token")
        if (accessToken.isBlank()) {
            val errCode = json.optInt("errcode", -1)
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat token api error: errcode=$errCode, errmsg=$errMsg")
        }
        // optString gives "" for a missing key, so absent fields become null, and a missing or
        // zero expires_in also becomes null.
        return TokenResult(
            accessToken = accessToken,
            refreshToken = json.optString("refresh_token").ifBlank { null },
            openId = json.optString("openid").ifBlank { null },
            scope = json.optString("scope").ifBlank { null },
            unionId = json.optString("unionid").ifBlank { null },
            expiresIn = json.optLong("expires_in").takeIf { it > 0L },
            rawJson = json.toString(),
        )
    }

    /**
     * Unlike the token calls, failure here is a nonzero errcode, where absence means 0.
     */
    private fun requestUserInfo(accessToken: String, openId: String): UserInfo {
        val url = buildString {
            append("https://api.weixin.qq.com/sns/userinfo")
            append("?access_token=").append(encode(accessToken))
            append("&openid=").append(encode(openId))
            append("&lang=zh_CN")
        }
        val json = executeJsonGet(url)
        val errCode = json.optInt("errcode", 0)
        if (errCode != 0) {
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat user info api error: errcode=$errCode, errmsg=$errMsg")
        }
        // A missing openid falls back to the requested one, and sex 0 or absent becomes null.
        return UserInfo(
            openId = json.optString("openid").ifBlank { openId },
            nickname = json.optString("nickname").ifBlank { null },
            avatarUrl = json.optString("headimgurl").ifBlank { null },
            gender = json.optInt("sex").takeIf { it > 0 },
            country = json.optString("country").ifBlank { null },
            province = json.optString("province").ifBlank { null },
            city = json.optString("city").ifBlank { null },
            language = json.optString("language").ifBlank { null },
            unionId = json.optString("unionid").ifBlank { null },
            rawJson = json.toString(),
        )
    }

    /**
     * Parsed the same way as requestToken, but only appId is sent, without the secret.
     */
    private fun requestRefreshToken(refreshToken: String, config: Config): TokenResult {
        val url = buildString {
            append("https://api.weixin.qq.com/sns/oauth2/refresh_token")
            append("?appid=").append(encode(config.appId))
            append("&grant_type=refresh_token")
            append("&refresh_token=").append(encode(refreshToken))
        }
        val json = executeJsonGet(url)
        val accessToken = json.optString("access_token")
        if (accessToken.isBlank()) {
            val errCode = json.optInt("errcode", -1)
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat refresh token api error: errcode=$errCode, errmsg=$errMsg")
        }
        return TokenResult(
            accessToken = accessToken,
            refreshToken = json.optString("refresh_token").ifBlank { null },
            openId = json.optString("openid").ifBlank { null },
            scope = json.optString("scope").ifBlank { null },
            unionId = json.optString("unionid").ifBlank { null },
            expiresIn = json.optLong("expires_in").takeIf { it > 0L },
            rawJson = json.toString(),
        )
    }

    /**
     * 15 s connect and read limits. Non-2xx bodies are read from errorStream, falling back to
     * inputStream when it is null, so API error JSON can be parsed. A non-JSON body throws
     * JSONException to the caller's runCatching.
     */
    private fun executeJsonGet(url: String): JSONObject {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 15_000
            readTimeout = 15_000
            useCaches = false
        }
        try {
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream ?: connection.inputStream
            val text = BufferedReader(InputStreamReader(stream)).use { it.readText() }
            return JSONObject(text)
        } finally {
            // Runs even when reading or parsing throws.
            connection.disconnect()
        }
    }

    /**
     * Cancelling first keeps at most one timer of each kind pending; the runnable rechecks state
     * when it fires.
     */
    private fun scheduleAuthTimeout() {
        cancelAuthTimeout()
        val runnable = Runnable {
            if (!isAuthInProgress) return@Runnable
            notifyError("微信登录超时，请重试")
        }
        authTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_TIMEOUT_MILLIS)
    }

    private fun scheduleAuthLaunchTimeout() {
        cancelAuthLaunchTimeout()
        // Fails the login if the app was never left for WeChat
        val runnable = Runnable {
            // authLeftApp means WeChat did open, so a return timeout or the response takes over.
            if (!isAuthInProgress || pendingState == null || authLeftApp) return@Runnable
            notifyError("未能拉起微信，请重试")
        }
        authLaunchTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_LAUNCH_TIMEOUT_MILLIS)
    }

    private fun scheduleAuthReturnTimeout() {
        cancelAuthReturnTimeout()
        val runnable = Runnable {
            // Skips if a response or reset came first.
            if (!isAuthInProgress || pendingState == null) return@Runnable
            notifyError("微信登录未完成，请重试")
        }
        authReturnTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_RETURN_TIMEOUT_MILLIS)
    }

    private fun cancelAuthTimeout() {
        authTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        authTimeoutRunnable = null
    }

    private fun cancelAuthLaunchTimeout() {
        authLaunchTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        authLaunchTimeoutRunnable = null
    }

    private fun cancelAuthReturnTimeout() {
        authReturnTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        authReturnTimeoutRunnable = null
    }

    /**
     * UTF-8 form encoding, so a space becomes "+".
     */
    private fun encode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8.name())

    /**
     * " timeout " gives "title：timeout", while a null or blank detail gives only the title.
     */
    private fun buildFriendlyMessage(title: String, detail: String?): String {
        val trimmedDetail = detail?.trim().orEmpty()
        return if (trimmedDetail.isBlank()) title else "$title：$trimmedDetail"
    }

    /**
     * Any exception from the lookup, including package not found, yields false; API 33 and later
     * use the PackageInfoFlags overload.
     */
    private fun isWechatPackageInstalled(context: Context): Boolean {
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    "com.tencent.mm",
                    PackageManager.PackageInfoFlags.of(0),
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo("com.tencent.mm", 0)
            }
            true
        }.getOrDefault(false)
    }

    /**
     * Inline on the main thread, so notifications sent from it complete, including
     * clearPendingAuth, before the caller continues.
     */
    private fun postMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * Order matters: listener, then callback, then clearPendingAuth, so the callback is still set
     * when invoked. Code and token are read when the block runs.
     */
    private fun notifyError(message: String, throwable: Throwable? = null) {
        postMain {
            listener?.onError(message, throwable)
            notifyCallback(
                LoginCallbackResult(
                    state = LoginState.ERROR,
                    code = latestAuthCode,
                    token = latestTokenResult,
                    message = message,
                    throwable = throwable,
                ),
            )
            clearPendingAuth()
        }
    }

    /**
     * Uses the caller's own callback and leaves the running login and its stored callback
     * untouched.
     */
    private fun notifyAuthAlreadyInProgress(callback: ((LoginCallbackResult) -> Unit)?) {
        postMain {
            callback?.invoke(
                LoginCallbackResult(
                    state = LoginState.ERROR,
                    code = latestAuthCode,
                    token = latestTokenResult,
                    message = "微信登录进行中，请勿重复操作",
                ),
            )
        }
    }

    /**
     * Silently does nothing without an auth code or token.
     */
    private fun notifyLoginSuccess(token: TokenResult?, userInfo: UserInfo?) {
        val code = latestAuthCode.orEmpty()
        if (code.isBlank() || token == null) return
        val result = LoginResult(code = code, token = token, userInfo = userInfo)
        postMain {
            listener?.onLoginSuccess(result)
            notifyCallback(
                LoginCallbackResult(
                    state = LoginState.SUCCESS,
                    code = code,
                    token = token,
                    loginResult = result,
                ),
            )
            clearPendingAuth()
        }
    }

    /**
     * Reads the field when invoked, so anything posted after clearPendingAuth is dropped.
     */
    private fun notifyCallback(result: LoginCallbackResult) {
        loginCallback?.invoke(result)
    }

    private const val TAG = "WxLoginHelper"
}
