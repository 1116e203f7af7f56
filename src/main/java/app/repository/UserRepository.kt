/*
 * UserRepository is a process-wide repository through which the app's user, login, seller and
 * supplier calls reach the remote UserService. Most methods make one service call and unwrap the
 * reply with getDataOrThrow, getNullableDataOrThrow or getMsgOrThrow, so callers get plain values
 * and errors surface from those helpers. The service and Gson instances are created lazily on
 * first use. requestUserInfo lets concurrent callers for the same user and session share one
 * request held in a mutex-guarded table, and the seller and supplier info calls build on it. Two
 * supplier calls are passed on to MerchantRepository instead of the service.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import app.api.getMsgOrThrow
import app.api.getNullableDataOrThrow
import exception.ApiException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.SingletonHolder
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.http.retrofit.service.UserService
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Apart from the table of in-flight user-info requests, instances hold no per-user data, so the
 * shared instance serves every account.
 */
class UserRepository {

    /**
     * The companion inherits SingletonHolder and is given UserRepositoryFactory, which constructs
     * a new UserRepository when invoked.
     */
    companion object : SingletonHolder<UserRepository>(UserRepositoryFactory)

    /**
     * Lazy, so ApiClient is not asked for a service until the first request is made.
     */
    private val userServiceLazy = lazy( UserServiceProvider )
    private val gsonLazy = lazy( GsonProvider )
    /**
     * SupervisorJob keeps one failed user-info request from cancelling the scope and every later
     * request; the scope is never cancelled here, so shared requests outlive the callers that
     * started them.
     */
    private val scope = CoroutineScope( SupervisorJob() + Dispatchers.IO )
    /**
     * Guards userInfoRequests, since LinkedHashMap is not safe for concurrent use from IO threads.
     */
    private val mutex = Mutex()
    private val userInfoRequests = LinkedHashMap<UserInfoRequestKey, Deferred<User>>()

    private val gson: Gson
        get() = gsonLazy.value
    private val userService: UserService
        get() = userServiceLazy.value

    /**
     * Returns null instead of throwing for a null element, a non-object such as an array or a
     * string, or any Gson failure.
     */
    private fun parseUser(json: JsonElement?): User? {
        if (json == null || !json.isJsonObject) return null
        return runCatching { gson.fromJson(json, User::class.java) }.getOrNull()
    }

    suspend fun requestOcrIdCard(idFront: String, typeCard: String): IDCardInfoResponse =
        userService.requestOcrIdCard(idFront, typeCard).getDataOrThrow()

    suspend fun requestPushMessageSetting(status: Int): String? =
        userService.requestPushMessageSetting(status).getNullableDataOrThrow()

    suspend fun requestQqLogin(openid: String, accessToken: String, nickname: String, headimgurl: String, unionid: String, source: String): User =
        userService.requestQqLogin(openid, accessToken, nickname, headimgurl, unionid, source).getDataOrThrow()

    /**
     * The service's first argument is always an empty string; callers cannot set it.
     */
    suspend fun requestRegisterSeller(refereeMobile: String, mobile: String, codeVal: String, passwd: String): User? =
        userService.requestRegisterSeller("", refereeMobile, mobile, codeVal, passwd).getDataOrThrow()

    suspend fun requestRegisterSupplier(
        shopName: String,
        password: String,
        companyName: String,
        companyLicenseNo: String,
        companyAddress: String,
        contact: String,
        mobile: String,
        email: String
    ): User? =
        userService.requestRegisterSupplier(shopName, shopName, password, companyName, companyLicenseNo, companyAddress, contact, mobile, email)
            .getDataOrThrow()

    suspend fun requestRemoveLoginDevice(devId: String): String? =
        userService.requestRemoveLoginDevice(devId).getNullableDataOrThrow()

    suspend fun requestSellerCertifyInfo(userName: String, idName: String, idNo: String): String? =
        userService.requestSellerCertifyInfo(userName, idName, idNo).getNullableDataOrThrow()

    /**
     * Shares the coalesced requestUserInfo call, then throws ApiException with code 0 when the
     * user has no seller part.
     */
    suspend fun requestSellerInfo(): User {
        return requestUserInfo().apply {
            if (seller == null) throw ApiException(0, "卖家信息异常")
        }
    }

    suspend fun requestSellerUpdate(
        nickname: String,
        gender: String,
        age: String,
        avatar: String,
        backImg: String,
        slogan: String,
        notice: String
    ): String? {
        return userService.requestSellerUpdate(nickname, gender, age, avatar, backImg, slogan, notice).getNullableDataOrThrow()
    }

    /**
     * Wrapper that fixes the verify-code purpose to "signup".
     */
    suspend fun requestSignup(mobile: String, codeVal: String?): String? {
        return requestVerifyCode(mobile, "signup", codeVal)
    }

    suspend fun requestSmsLogin(mobile: String, smsCode: String): User? =
        userService.requestSmsLogin(mobile, smsCode).getDataOrThrow()

    suspend fun requestSupplierCertifyInfo(
        licenseCode: String,
        companyName: String,
        contacts: String,
        address: String,
        posterImg: String,
        licenseImg: String,
        accountName: String,
        bankName: String,
        idCard: String,
        mobile: String,
        verifyCode: String,
        certifyType: Int,
        remark: String
    ): String? {
        return userService.requestSupplierCertifyInfo(licenseCode, companyName, contacts, address, posterImg, licenseImg, accountName, bankName, idCard, mobile, verifyCode, certifyType, remark)
            .getNullableDataOrThrow()
    }

    /**
     * Same pattern as requestSellerInfo, but it requires a supplier part.
     */
    suspend fun requestSupplierInfo(): User {
        return requestUserInfo().apply {
            if (supplier == null) throw ApiException(0, "商家信息异常")
        }
    }

    suspend fun requestSupplierInfoModifyBlock(): List<SupperValue>? =
        userService.requestSupplierInfoModifyBlock().getNullableDataOrThrow()

    /**
     * Uses getDataOrThrow although the declared return type is nullable.
     */
    suspend fun requestSupplierRepeatCheck(companyName: String): String? =
        userService.requestSupplierRepeatCheck(companyName).getDataOrThrow()

    suspend fun requestSupplierUpdate(
        title: String,
        brand: String,
        mobile: String?,
        phone: String,
        qq: String,
        address: String,
        storePics: String?
    ): String? = userService.requestSupplierUpdate(title, brand, mobile, phone, qq, address, storePics).getMsgOrThrow()

    suspend fun requestUpdateSellerCertifyInfo(
        avatar: String?,
        avatarBadge: String?,
        avatarHandle: String?,
        avatarExpiredAt: String?,
        contact: String?,
        cardNumber: String?,
        license: String?,
        licenseName: String?,
        licenseTitle: String?,
        licenseAddress: String?,
        licenseCode: String?,
        licenseType: Int?,
        licenseExpiredAt: String?
    ): String? {
        // The service takes the arguments in a different order from this method: contact,
        // cardNumber and avatarExpiredAt come first. Check each position when either signature
        // changes.
        return userService.requestUpdateSellerCertifyInfo(contact, cardNumber, avatarExpiredAt, avatar, avatarBadge, avatarHandle, license, licenseName, licenseTitle, licenseAddress, licenseCode, licenseType, licenseExpiredAt)
            .getNullableDataOrThrow()
    }

    // Callers for the same user and session share one in-flight request; its entry is dropped once it completes.
    suspend fun requestUserInfo(): User {
        val currentUser = K3Application.getInstance().userManager.currentUser
        // A missing user or session becomes an empty string, so all logged-out callers share one
        // key; after a new login, for example session "abc" changing to "def", the key differs and
        // a fresh request is made.
        val requestKey = UserInfoRequestKey(currentUser?.user_id.orEmpty(), currentUser?.session_id.orEmpty())
        val request: Deferred<User>
        // The lock is held only to find or create the request, not while awaiting it.
        mutex.withLock {
            val existing = userInfoRequests[requestKey]
            // LAZY start keeps the request from running until start() below, after it is stored in
            // the table and has its completion handler.
            request = existing ?: scope.async(start = CoroutineStart.LAZY) {
                userService.requestUserInfo().getDataOrThrow()
            }.also { newRequest ->
                userInfoRequests[requestKey] = newRequest
                // The handler runs on success, failure and cancellation, so a failed request is
                // removed and the next call retries. It cannot suspend, so it launches a coroutine
                // to take the mutex.
                newRequest.invokeOnCompletion {
                    scope.launch {
                        mutex.withLock {
                            // Identity check, so cleanup of an older request cannot remove a newer
                            // request stored under the same key.
                            if (userInfoRequests[requestKey] === newRequest) {
                                userInfoRequests.remove(requestKey)
                            }
                        }
                    }
                }
                newRequest.start()
            }
        }
        // Every caller sharing the request gets the same User or the same exception. The request
        // runs in the repository scope, so cancelling one caller leaves it running for the others.
        return request.await()
    }

    /**
     * mtype selects the purpose of the code; requestSignup and requestCancelVerifyCode fix it to
     * "signup" and "cancel".
     */
    suspend fun requestVerifyCode(mobile: String, mtype: String, codeVal: String?): String? =
        userService.requestVerifyCode(mobile, mtype, codeVal).getNullableDataOrThrow()

    suspend fun requestWeixinLogin(
        openid: String,
        accessToken: String,
        nickname: String,
        headimgurl: String,
        unionid: String,
        refereeMobile: String,
        source: String
    ): User =
        userService.requestWeixinLogin(openid, accessToken, nickname, headimgurl, unionid, refereeMobile, source).getDataOrThrow()

    suspend fun requestBindMobile(mobile: String, verifyCode: String): String? =
        userService.requestBindMobile(mobile, verifyCode).getNullableDataOrThrow()

    /**
     * A fixed suffix is appended, so the reason "moving" is sent as "moving--" followed by that
     * suffix.
     */
    suspend fun requestCancelAccount(verifyCode: String, reason: String): String? =
        userService.requestCancelAccount(verifyCode, "$reason--来自app").getNullableDataOrThrow()

    suspend fun requestCancelVerifyCode(mobile: String, codeVal: String?): String? {
        // Wrapper that fixes the verify-code purpose to "cancel".
        return requestVerifyCode(mobile, "cancel", codeVal)
    }

    suspend fun requestChangeMobilePassword(mobile: String, codeVal: String, passwd: String): String? =
        userService.requestChangeMobilePassword(mobile, codeVal, passwd).getNullableDataOrThrow()

    suspend fun requestCheckUserBalance(): String? =
        userService.requestCheckUserBalance().getNullableDataOrThrow()

    suspend fun requestCheckVerifyCode(mobile: String, verifyCode: String): String? =
        userService.requestCheckVerifyCode(mobile, verifyCode).getNullableDataOrThrow()

    suspend fun requestFeedback(content: String, image: String): String? =
        userService.requestFeedback(content, image).getNullableDataOrThrow()

    suspend fun requestForgetPassword(mobile: String, verifyCode: String, password: String): User? =
        userService.requestForgetPassword(mobile, verifyCode, password).getDataOrThrow()

    suspend fun requestIsBind(openid: String?, unionid: String?, type: String): User? =
        userService.requestIsBind(openid, unionid, type).getDataOrThrow()

    suspend fun requestLogin(username: String, password: String): User? =
        userService.requestLogin(username, password).getDataOrThrow()

    /**
     * The Boolean comes straight from the reply data, so a failed check surfaces as an exception
     * instead of false.
     */
    suspend fun requestLoginCheckToken(): Boolean =
        userService.requestLoginCheckToken().getDataOrThrow()

    suspend fun requestLoginDeviceList(): List<LoginDevice>? =
        userService.requestLoginDeviceList().getNullableDataOrThrow()

    suspend fun requestLogout(): String? =
        userService.requestLogout().getNullableDataOrThrow()

    /**
     * Returns the raw response without unwrapping it, so the caller must check its status. It goes
     * through MerchantRepository rather than userService.
     */
    suspend fun requestSupplierContactInfo(action: String, keyword: String): GenericResponse<SupplierContactInfo> =
        MerchantRepository.getInstance().requestMerchantContactInfo(action, keyword)

    /**
     * Fetches merchant details for the given shipper user id and unwraps them strictly with
     * getDataOrThrow.
     */
    suspend fun requestMerchantDetail(shipperUserId: String): Merchant =
        userService.requestMerchantDetail(shipperUserId).getDataOrThrow()

    /**
     * Also goes through MerchantRepository, which gives null for a missing or unreadable licence.
     */
    suspend fun requestSupplierLicenseInfo(img: String): SupplierLicenseInfo? =
        MerchantRepository.getInstance().requestMerchantLicenseInfo(img)

    suspend fun requestMobileByUsernameCode(username: String, codeVal: String): String? =
        userService.requestMobileByUsernameCode(username, codeVal).getNullableDataOrThrow()

    suspend fun requestModifyAvatar(path: String): User? {
        // The reply data is read as raw JSON and parsed leniently, so a payload that is not a user
        // object gives null instead of an exception.
        return parseUser(userService.requestModifyAvatar(path).getNullableDataOrThrow())
    }

    suspend fun requestModifyPassword(oldPass: String, newPass: String): User? {
        // Named arguments keep the old and new passwords from being swapped by position.
        return parseUser(userService.requestModifyPassword(oldPassword = oldPass, password = newPass).getNullableDataOrThrow())
    }

    suspend fun requestOcrBusinessLicense(img: String): LicenseInfoResponse =
        userService.requestOcrBusinessLicense(img).getDataOrThrow()

    /**
     * As a data class it compares and hashes by both fields, which lets it serve as the key of
     * userInfoRequests.
     */
    private data class UserInfoRequestKey(
        val userId: String,
        val sessionId: String
    )

    /**
     * Implements Function0 so the object can be handed straight to lazy().
     */
    private object UserServiceProvider : Function0<UserService> {
        override operator fun invoke(): UserService {
            return ApiClient.getInstance().createService(UserService::class.java)
        }
    }

    /**
     * Supplies a default Gson for parseUser, created only when the first payload is parsed.
     */
    private object GsonProvider : Function0<Gson> {
        override operator fun invoke(): Gson {
            return Gson()
        }
    }

    /**
     * Gives SingletonHolder a way to construct the repository while the constructor itself stays
     * plain.
     */
    private object UserRepositoryFactory : Function0<UserRepository> {
        override operator fun invoke(): UserRepository {
            return UserRepository()
        }
    }
}
