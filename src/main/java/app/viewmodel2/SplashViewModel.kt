/*
 * Loads the data a splash screen needs at startup: a domain whitelist, product and merchant filter
 * menus, a login-token check, splash adverts and the user profile. Each public request method
 * publishes its result on its own LiveData. Network work goes through the inherited execute with
 * showLoading set to false. Every failure lands on the shared error LiveData, tagged with a string
 * that names the request. The methods do not depend on each other and need no call order, but
 * adverts come from a local cache when one exists and then skip the network.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import errors.ErrorParser
import app.migration.SplashAdvertCache
import app.repository.CommonRepository
import app.repository.SearchRepository
import app.repository.UserRepository
import com.qualedex.application.K3Application
import com.qualedex.application.ad.AdDebugLogger
import com.qualedex.application.http.retrofit.service.HomeAdvInfo
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.AdvChannelInfo
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewModel(application: Application) : BaseViewModel(application) {

    companion object {
    }

    private val adRepository = CommonRepository.getInstance()

    private val menuRepository = SearchRepository.getInstance()

    private val accountRepository = UserRepository.getInstance()

    val loginCheck = MutableLiveData<Boolean?>()

    val domainWhitelist = MutableLiveData<List<String>?>()

    val productFilterMenu = MutableLiveData<FilterMenu?>()

    val merchantFilterMenu = MutableLiveData<FilterMenu?>()

    val user = MutableLiveData<User?>()

    val splashAdv = MutableLiveData<HomeAdvInfoResponse?>()

    /**
     * This is one channel for all five requests. LiveData keeps only its latest value, so an
     * observer that is not active may see only the last failure. Setting value rather than posting
     * requires the error callbacks to run on the main thread.
     */
    val error = MutableLiveData<SplashRequestError?>()

    fun requestDomainWhitelist() {
        execute(
            {
                domainWhitelist.postValue(adRepository.requestDomainWhitelist())
            },
            onError = { code, msg ->
                error.value = SplashRequestError("domain_whitelist", code, msg)
            },
            showLoading = false,
        )
    }

    fun requestFilterMenus() {
        // Each menu gets its own execute call and error tag, so observers can tell which of the
        // two menus failed.
        execute(
            {
                productFilterMenu.postValue(menuRepository.requestProductFilterMenu())
            },
            onError = { code, msg ->
                error.value = SplashRequestError("product_filter_menu", code, msg)
            },
            showLoading = false,
        )
        execute(
            {
                merchantFilterMenu.postValue(menuRepository.requestSupplierFilterMenu())
            },
            onError = { code, msg ->
                error.value = SplashRequestError("merchant_filter_menu", code, msg)
            },
            showLoading = false,
        )
    }

    fun requestLoginCheckToken() {
        // This uses the throwable-based error callback so the message can fall back in turn: the
        // parser's text if not blank, else the exception's message, else a fixed default. For
        // example, a blank parser text with a null exception message yields the default.
        execute(
            {
                loginCheck.postValue(accountRepository.requestLoginCheckToken())
            },
            error = { throwable ->
                val errorCode = ErrorParser.code(throwable)
                val errorMessage = ErrorParser.message(throwable)
                    .takeIf { !it.isBlank() }
                    ?: throwable.message
                    ?: "登录状态校验失败"
                error.value = SplashRequestError("login_check", errorCode, errorMessage)
            },
            showLoading = false,
        )
    }

    fun requestSplashAdv(requestedCount: Int) {
        // A cache hit returns early with no network call and no execute.
        val cachedItems = SplashAdvertCache.loadCachedItems()
        if (cachedItems != null) {
            // An image counts as valid only if it is not blank. For example, three cached items
            // with one blank image log validImageCount=2.
            val validImageCount = cachedItems.items.count { !it.image.isBlank() }
            AdDebugLogger.logDebug(
                "splash_data",
                "cache_hit",
                "requestedCount=$requestedCount itemCount=${cachedItems.items.size} validImageCount=$validImageCount",
            )
            // This is published with setValue, so callers must be on the main thread.
            // requestedCount is only logged here and does not trim the cached list.
            splashAdv.value = HomeAdvInfoResponse(
                HomeAdvInfo(cachedItems.items),
            )
            return
        }
        AdDebugLogger.logDebug(
            "splash_data",
            "network_request",
            "requestedCount=$requestedCount",
        )
        execute(
            {
                val response = adRepository.requestAdvList(
                    listOf(
                        AdvChannelInfo("AD_APPKP", requestedCount)
                    )
                )
                // A missing AD_APPKP channel becomes an empty list, so counting and caching still
                // run.
                val items = response.AD_APPKP?.items.orEmpty()
                val validImageCount = items.count { !it.image.isBlank() }

                AdDebugLogger.logDebug(
                    "splash_data",
                    "network_success",
                    "itemCount=${items.size} validImageCount=$validImageCount",
                )
                // Items are cached before the full response is posted, so the next call can be
                // served from the cache.
                SplashAdvertCache.cacheItems(items)
                splashAdv.postValue(response)
            },
            onError = { code, msg ->
                AdDebugLogger.logDebug(
                    "splash_data",
                    "network_failed",
                    "code=$code message=$msg",
                )
                error.value = SplashRequestError("splash_adv", code, msg)
            },
            showLoading = false,
        )
    }

    fun requestUserInfo() {
        val userManager = K3Application.getInstance().userManager
        // The id and session are captured before the request starts, so the update can later be
        // checked against the user present at call time.
        val initialUserId = userManager.user?.user_id.orEmpty()
        val initialSessionId = userManager.user?.session_id.orEmpty()
        execute(
            {
                val userInfo = accountRepository.requestUserInfo()
                // The profile is written only if the stored user still has the captured id and
                // session, so a logout or account switch during the request keeps its newer state.
                // The write runs on the main thread, where the user's observers are told.
                val appliedToCurrent = withContext(Dispatchers.Main) {
                    userManager.updateUserIfMatch(
                        userInfo,
                        initialUserId,
                        initialSessionId,
                    )
                }
                // When the stored user changed during the request, nothing is posted, and
                // observers keep the newer state.
                if (appliedToCurrent) {
                    user.postValue(userInfo)
                }
            },
            onError = { code, msg ->
                error.value = SplashRequestError("user_info", code, msg)
            },
            showLoading = false,
        )
    }
}
