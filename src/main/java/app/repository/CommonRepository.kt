/*
 * Singleton repository that calls a lazily created CommonService and unwraps each response with
 * getDataOrThrow or getStringDataOrThrow. Most methods are one suspend call each. Emergency-notice
 * requests take the user type from currentUserKey. requestHomeEmergencyNotice shares one request
 * among concurrent callers for the same NoticeScope: under the mutex it reuses an active Deferred
 * or starts one in the repository scope. Each caller then awaits it, writes the items to
 * NoticeStore and removes the map entry once it has finished.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import app.api.getStringDataOrThrow
import app.config.AppConfig
import app.util.ConfigReader
import app.migration.NoticeScope
import app.migration.NoticeStore
import com.evrafen.basic.base.SingletonHolder
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.ActiveSellerListResponse
import com.qualedex.application.http.retrofit.service.CommonService
import com.qualedex.application.http.retrofit.service.EmergencyNoticeListResponse
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.Upgrade
import com.qualedex.application.model.UtilsScanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CommonRepository {

    companion object : SingletonHolder<CommonRepository>(::CommonRepository)

    /**
     * The service is built on the first getService call, not when the singleton is constructed.
     */
    private val serviceLazy: Lazy<CommonService> = lazy {
        ApiClient.getInstance().createService(CommonService::class.java)
    }

    /**
     * SupervisorJob keeps one failed notice request from cancelling the scope, so later async
     * requests can still start.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    // Requests in flight per user, so concurrent callers share one call
    private val activeRequests = mutableMapOf<NoticeScope, Deferred<EmergencyNoticeListResponse>>()

    private fun getService() = serviceLazy.value

    /**
     * 当前登录用户对应的通知栈 Key
     */

    fun currentUserKey(): NoticeScope {
        val manager = K3Application.getInstance().userManager
        if (!manager.hasUserId()) {
            return NoticeScope(-1, "")
        }
        val user = manager.getUser()

        // A null user or any type other than 0 or 1 becomes -1, and a missing user_id becomes an
        // empty string.
        val userType = when (user?.type) {
            0 -> 0
            1 -> 1
            else -> -1
        }
        val userId = user?.user_id ?: ""

        return NoticeScope(userType,userId)
    }

    fun currentUserType(): Int {
        return currentUserKey().getUserType()
    }

    suspend fun requestActiveSeller(page: Int): ActiveSellerListResponse {
        // The page size is fixed at 20.
        return getDataOrThrow(getService().requestActiveSeller(page, 20))
    }
    suspend fun requestAdvList(params: Any): HomeAdvInfoResponse {
        val jsonParams = ConfigReader.toJson(params)
        return getDataOrThrow(getService().requestAdvList(jsonParams))
    }

    suspend fun requestAdvertisement(position: Int): List<Advertisement> {
        val data = getDataOrThrow(
            getService().requestAdvertisement(position)
        )
        // Null items become an empty list, so callers never get null.
        return data.items ?: emptyList()
    }

    suspend fun requestAdvertisementClick(id: String): String? {
        return getStringDataOrThrow(getService().requestAdvertisementClick(id))
    }

    suspend fun requestEmergencyNotice(page: Int): EmergencyNoticeListResponse {
        // With no logged-in user this sends user type -1.
        return requestEmergencyNoticeList(currentUserType(), page)
    }

    suspend fun requestDomainWhitelist(): List<String> {
        return getDataOrThrow(getService().requestDomainWhitelist())
    }

    suspend fun requestEmergencyNoticeList(userType: Int, page: Int): EmergencyNoticeListResponse {
        return getDataOrThrow(getService().requestEmergencyNoticeList(userType, page))
    }

    suspend fun requestHomeEmergencyNotice(noticeScope: NoticeScope = currentUserKey()): EmergencyNoticeListResponse {
        val deferred = mutex.withLock {
            // Only an active Deferred is reused. A completed or cancelled one is replaced, so two
            // callers for the same scope that arrive during one call share it, while a later
            // caller starts a fresh request.
            activeRequests[noticeScope]?.takeIf { it.isActive }
                ?: scope.async {
                    getDataOrThrow(
                        getService().requestHomeEmergencyNotice(noticeScope.getUserType())
                    )
                }.also { activeRequests[noticeScope] = it }
        }
        return try {
            // Every caller that awaits saves the response, so one shared request can lead to
            // several NoticeStore writes.
            deferred.await().also { response ->
                withContext(Dispatchers.IO) {
                    NoticeStore.saveAll(
                        noticeScope,
                        response.noticeItems()
                    )
                }
            }
        } finally {
            mutex.withLock {
                // The identity check keeps a caller from removing a newer Deferred stored by
                // another caller. isCompleted keeps the entry while the request still runs, for
                // example when this caller was cancelled during await.
                if (activeRequests[noticeScope] === deferred && deferred.isCompleted) {
                    activeRequests.remove(noticeScope)
                }
            }
        }
    }

    suspend fun requestScanner(content: String): UtilsScanner {
        return getDataOrThrow(getService().requestScanner(content))
    }

    suspend fun requestUmengEvent(event: String, label: String, extra: String): String? {
        return getStringDataOrThrow(
            getService().requestUmengEvent(
                AppConfig.umengHttp,
                event,
                label,
                extra
            )
        )
    }

    suspend fun requestUpgrade(): Upgrade {
        return getDataOrThrow(getService().requestUpgrade())
    }
}
