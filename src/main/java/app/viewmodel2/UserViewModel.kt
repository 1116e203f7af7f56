/*
 * Backs the user, login, merchant and certification screens: each request method exposes its
 * outcome as LiveData that views observe. Most request methods pass a block to BaseViewModel's
 * execute, call a repository inside it and post the reply to a MutableLiveData of their own. A
 * second lambda turns a failure's code and message into a UserRequestError on the shared
 * errorEvent, tagged with a fixed key for that request. The three info requests read the current
 * user id and session before the call, then store the reply through the user manager on the main
 * thread before posting it. The private helpers at the end work out the IP address for
 * requestPhoneInfo.
 */
package app.viewmodel2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.config.AppConfig
import app.util.DeviceIdHelper
import app.util.NetworkUtils
import app.repository.MerchantRepository
import app.repository.UploadRepository
import app.repository.UserRepository
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SellerInfo
import com.qualedex.application.model.ShareUser
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * Every field below is public or internal so views can observe it, except the Application, the
 * upload repository and the event source behind loggedOut. Results are written with postValue,
 * which may be called from any thread, so the blocks given to execute do not have to switch
 * threads just to publish.
 */
class UserViewModel(application: Application) : BaseViewModel(application) {

    companion object

    /**
     * Kept for the system-service lookups in requestPhoneInfo and getIpAddress. The JvmName
     * annotation makes the JVM getter getAppRef, so it cannot clash with another method named
     * getApplication.
     */
    @get:JvmName("getAppRef")
    private val application: Application = application
    /**
     * Internal rather than private, so it can be reached from anywhere in the module, not only
     * from this class.
     */
    internal val userRepository: UserRepository = UserRepository.getInstance()
    private val fileRepository: UploadRepository = UploadRepository.getInstance()

    // 事件 & 状态
    private val loggedOutSingle = SingleEventLiveData<Boolean>()
    /**
     * Read-only view of loggedOutSingle, which is written only by postLoginState. Its value is
     * whatever hasUserId returned at that call.
     */
    val loggedOut: LiveData<Boolean>
        get() = loggedOutSingle

    val loginUser = MutableLiveData<User>()
    val smsLoginUser = MutableLiveData<User>()
    /**
     * Shared by requestSignupVerifyCode, requestVerifyCode and requestCancelVerifyCode. Each posts
     * the caller's type unchanged, so an observer uses that number to tell which request
     * succeeded.
     */
    val verifyCodeResult = MutableLiveData<Int>()
    val bindUser = MutableLiveData<User>()
    val userInfo = MutableLiveData<User>()
    val mobileByUsername = MutableLiveData<String>()
    val pageState = MutableLiveData<ThirdPlatformLoginResult?>()
    val registerSellerUser = MutableLiveData<User>()
    val registerSupplierUser = MutableLiveData<User>()
    val supplierRepeatResult = MutableLiveData<String>()
    val sellerUpdateResult = MutableLiveData<String?>()
    val supplierUpdateResult = MutableLiveData<String?>()
    val supplierValues = MutableLiveData<List<SupperValue>>()
    val userBalance = MutableLiveData<String>()
    val loginDevices = MutableLiveData<List<LoginDevice>>()
    val removeLoginDeviceResult = MutableLiveData<String?>()
    val sellerCertifyInfoResult = MutableLiveData<String?>()
    val ocrIdCardResult = MutableLiveData<OcrIdCardResult?>()
    val ocrBusinessLicense = MutableLiveData<LicenseInfoResponse>()
    val supplierCertifyResult = MutableLiveData<String?>()
    val updateSellerCertifyResult = MutableLiveData<String?>()
    val sellerInfo = MutableLiveData<SellerInfo>()
    val supplierInfo = MutableLiveData<SupplierInfo>()
    val merchantDetail = MutableLiveData<Merchant>()
    val merchantContactInfo = MutableLiveData<MerchantContactInfoResult?>()
    val supplierLicenseInfo = MutableLiveData<SupplierLicenseInfo?>()
    val phoneInfo = MutableLiveData<PhoneInfoData?>()
    val pushMessageSetting = MutableLiveData<Int>()
    val logoutResult = MutableLiveData<String>()
    val feedbackResult = MutableLiveData<String?>()
    val verifyCodeCheckResult = MutableLiveData<String?>()
    val bindMobileResult = MutableLiveData<String?>()
    val changePasswordResult = MutableLiveData<String?>()
    val modifyPasswordResult = MutableLiveData<String?>()
    val avatar = MutableLiveData<String>()
    val passwordResetUser = MutableLiveData<User>()
    val cancelAccountResult = MutableLiveData<String?>()
    val productBrowseCount = MutableLiveData<Int?>()
    /**
     * The only failure channel for this class. The first field of each UserRequestError is a fixed
     * key such as "login" or "seller_info", so one observer can route errors by request.
     * requestPhoneInfo gives no failure lambda and never posts here.
     */
    val errorEvent = MutableLiveData<UserRequestError?>()

    /**
     * No showLoading argument is passed, so execute's default applies. requestSmsLogin, the
     * register, verify-code and is-bind requests also leave it at the default.
     */
    fun requestLogin(username: String, password: String) {
        execute({
            loginUser.postValue(userRepository.requestLogin(username, password))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("login", code, msg))
        })
    }

    fun requestLogout() {
        execute({
            logoutResult.postValue(userRepository.requestLogout())
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("logout", code, msg))
        }, showLoading = true)
    }

    fun requestMerchantContactInfo(merchantId: String, source: String?) {
        execute({
            val response = MerchantRepository.getInstance().requestMerchantContactInfo(merchantId, source)
            // A null msg becomes an empty string, while code and data pass through untouched. Even
            // a reply with a failing code is posted here, not to errorEvent, so observers must
            // check code themselves.
            merchantContactInfo.postValue(
                MerchantContactInfoResult(response.code, response.msg ?: "", response.data)
            )
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("merchant_contact_info", code, msg))
        }, showLoading = true)
    }

    /**
     * flag is passed straight to showLoading, so false refreshes the merchant silently.
     */
    fun requestMerchantDetail(uid: String, flag: Boolean = true) {
        execute({
            merchantDetail.postValue(userRepository.requestMerchantDetail(uid))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("merchant_detail", code, msg))
        }, showLoading = flag)
    }

    fun requestMerchantLicenseInfo(merchantId: String) {
        execute({
            supplierLicenseInfo.postValue(MerchantRepository.getInstance().requestMerchantLicenseInfo(merchantId))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("merchant_license_info", code, msg))
        }, showLoading = true)
    }

    fun requestMobileByUsernameCode(username: String, picCode: String) {
        execute({
            mobileByUsername.postValue(userRepository.requestMobileByUsernameCode(username, picCode))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("get_mobile_by_username_code", code, msg))
        })
    }

    fun requestLoginDeviceList() {
        execute({
            loginDevices.postValue(userRepository.requestLoginDeviceList())
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("login_device_list", code, msg))
        }, showLoading = true)
    }

    /**
     * The steps run in order: upload the file, send the uploaded url to the avatar call, then
     * refresh the stored user. The posted avatar is the avatar of the user the server returns, and
     * falls back to the upload's img field when that user is null.
     */
    fun requestModifyAvatar(imageFile: String) {
        execute({
            val uploaded = fileRepository.requestUploadImage("img", imageFile)
            val user = userRepository.requestModifyAvatar(uploaded.url)
            val avatarUrl = user?.avatar ?: uploaded.img
            // The stored user is updated on the main thread before the post below. A reply user
            // replaces the stored one through onUserLogin. Without one, the stored user's avatar
            // is set locally and onUserLogin is run again. With no stored user either, nothing is
            // saved, but the avatar is still posted.
            withContext(Dispatchers.Main) {
                user?.let { K3Application.getInstance().userManager.onUserLogin(it) }
                    ?: K3Application.getInstance().userManager.user?.let {
                        it.avatar = avatarUrl; K3Application.getInstance().userManager.onUserLogin(it)
                    }
            }
            avatar.postValue(avatarUrl)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("modify_avatar", code, msg))
        }, showLoading = true)
    }

    fun requestModifyPassword(oldPassword: String, password: String) {
        execute({
            userRepository.requestModifyPassword(oldPassword, password)
            // The literal "success" is posted only once the repository call returns, and its
            // return value is ignored. A failure skips this line and goes to errorEvent instead.
            modifyPasswordResult.postValue("success")
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("modify_password", code, msg))
        }, showLoading = true)
    }

    fun requestOcrBusinessLicense(url: String) {
        execute({
            ocrBusinessLicense.postValue(userRepository.requestOcrBusinessLicense(url))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("ocr_business_license", code, msg))
        }, showLoading = true)
    }

    fun requestOcrIdCard(url: String, side: String) {
        execute({
            val result = userRepository.requestOcrIdCard(url, side)
            // The side is posted together with the OCR result, so one observer can tell which face
            // of the card the result belongs to.
            ocrIdCardResult.postValue(OcrIdCardResult(side, result))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("ocr_id_card", code, msg))
        }, showLoading = true)
    }

    /**
     * The six values are, in order: device name, SDK level as text, app version name, network type
     * text, IP address and build type. The IP address is null when neither mobile data nor Wi-Fi
     * is connected. Nothing is fetched from a server here.
     */
    fun requestPhoneInfo() {
        execute({
            phoneInfo.postValue(
                PhoneInfoData(
                    DeviceIdHelper.getDeviceName(),
                    Build.VERSION.SDK_INT.toString(),
                    DeviceIdHelper.getVersionName(application),
                    NetworkUtils.getNetworkTypeString(application),
                    getIpAddress(),
                    AppConfig.buildType
                )
            )
        }, showLoading = true)
    }

    fun requestPushMessageSetting(setting: Int) {
        execute({
            userRepository.requestPushMessageSetting(setting)
            // The requested setting is posted, not a value read from the reply, and only after the
            // repository call has returned without failing.
            pushMessageSetting.postValue(setting)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("push_message_setting", code, msg))
        }, showLoading = true)
    }

    fun requestRegisterSeller(phone: String, password: String, checkCode: String, qq: String = "") {
        execute({
            // The repository takes the password first and the phone second, which is the reverse
            // of this method's parameter order. requestRegisterSupplier does the same.
            registerSellerUser.postValue(userRepository.requestRegisterSeller(password, phone, checkCode, qq))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("register_seller", code, msg))
        })
    }

    fun requestRegisterSupplier(
        phone: String,
        password: String,
        checkCode: String,
        title: String,
        brand: String,
        address: String,
        qq: String = "",
        weixin: String = ""
    ) {
        execute({
            registerSupplierUser.postValue(userRepository.requestRegisterSupplier(password, phone, checkCode, title, brand, address, qq, weixin))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("register_supplier", code, msg))
        })
    }

    fun requestRemoveLoginDevice(address: String) {
        execute({
            removeLoginDeviceResult.postValue(userRepository.requestRemoveLoginDevice(address))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("remove_login_device", code, msg))
        }, showLoading = true)
    }

    fun requestSellerCertifyInfo(cardFace: String, cardBack: String, cardHold: String) {
        execute({
            sellerCertifyInfoResult.postValue(userRepository.requestSellerCertifyInfo(cardFace, cardBack, cardHold))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("seller_certify_info", code, msg))
        }, showLoading = true)
    }

    /**
     * The seller part of the account record is loaded the same way as in requestUserInfo. flag
     * controls the loading indicator.
     */
    fun requestSellerInfo(flag: Boolean) {

        val userManager = K3Application.getInstance().userManager
        // The id and session are captured before the request starts, so the match check compares
        // the reply with the session at call time. With nobody logged in, both are empty strings.
        val userId = userManager.user?.user_id ?: ""
        val sessionId = userManager.user?.session_id ?: ""

        execute({
            // This local userInfo shadows the userInfo LiveData field, so inside this block the
            // name means the reply.
            val userInfo = userRepository.requestSellerInfo()
            // updateUserIfMatch runs on the main thread and its result decides what happens next.
            // When it returns false, sellerInfo stays unchanged and no error is posted.
            val isSuccess = withContext(Dispatchers.Main) {
                userManager.updateUserIfMatch(userInfo, userId, sessionId)
            }
            if (isSuccess) {
                // requireNotNull throws when the matched reply has no seller part, so nothing is
                // posted in that case.
                sellerInfo.postValue(requireNotNull(userInfo.seller))
            }
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("seller_info", code, msg))
        }, showLoading = flag)
    }

    fun requestSellerUpdate(
        title: String,
        sex: String,
        phone: String,
        qq: String,
        email: String,
        shopUrl: String,
        address: String,
    ) {
        execute({
            sellerUpdateResult.postValue(userRepository.requestSellerUpdate(title, sex, phone, qq, email, shopUrl, address))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("seller_update", code, msg))
        }, showLoading = true)
    }

    fun requestSignupVerifyCode(type: Int, mobile: String, picCode: String?) {
        execute({
            userRepository.requestSignup(mobile, picCode.orEmpty())
            verifyCodeResult.postValue(type)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("signup_verify_code", code, msg))
        })
    }

    fun requestSmsLogin(mobile: String, code: String) {
        execute({
            smsLoginUser.postValue(userRepository.requestSmsLogin(mobile, code))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("sms_login", code, msg))
        })
    }

    fun requestSupplierCertifyInfo(
        idPics: String,
        idBadgePic: String,
        idHandlePic: String,
        idExpiredAt: String,
        contact: String,
        idcardNumber: String,
        businessPics: String,
        name: String,
        title: String,
        address: String,
        code: String,
        type: Int,
        expiredAt: String
    ) {
        execute({
            supplierCertifyResult.postValue(
                userRepository.requestSupplierCertifyInfo(
                    idPics,
                    idBadgePic,
                    idHandlePic,
                    idExpiredAt,
                    contact,
                    idcardNumber,
                    businessPics,
                    name,
                    title,
                    address,
                    code,
                    type,
                    expiredAt
                )
            )
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("supplier_certify_info", code, msg))
        }, showLoading = true)
    }

    /**
     * Works like requestSellerInfo but reads the supplier part of the reply, and flag defaults to
     * true.
     */
    fun requestSupplierInfo(flag: Boolean = true) {

        val userManager = K3Application.getInstance().userManager
        val userId = userManager.user?.user_id ?: ""
        val sessionId = userManager.user?.session_id ?: ""

        execute({
            val userInfo = userRepository.requestSupplierInfo()
            val isSuccess = withContext(Dispatchers.Main) {
                userManager.updateUserIfMatch(userInfo, userId, sessionId)
            }
            if (isSuccess) {
                // As in requestSellerInfo, a missing supplier part makes requireNotNull throw
                // instead of posting.
                supplierInfo.postValue(requireNotNull(userInfo.supplier))
            }
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("supplier_info", code, msg))
        }, showLoading = flag)
    }

    fun requestSupplierInfoModifyBlock(flag: Boolean = true) {
        execute({
            val result = userRepository.requestSupplierInfoModifyBlock()
            supplierValues.postValue(result)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("supplier_info_modify_block", code, msg))
        }, showLoading = flag)
    }

    fun requestSupplierRepeatCheck(
        value: String,
        flag: Boolean
    ) {
        execute({
            // flag only controls the loading indicator. The repository's string reply is posted as
            // is.
            supplierRepeatResult.postValue(userRepository.requestSupplierRepeatCheck(value))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("supplier_repeat_check", code, msg))
        }, showLoading = flag)
    }

    fun requestSupplierUpdate(
        title: String,
        brand: String,
        email: String? = null,
        phone: String,
        qq: String,
        address: String,
        weixin: String? = null
    ) {
        execute({
            // email is passed on as nullable, but a null weixin becomes an empty string before it
            // reaches the repository.
            supplierUpdateResult.postValue(userRepository.requestSupplierUpdate(title, brand, email, phone, qq, address, weixin.orEmpty()))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("supplier_update", code, msg))
        }, showLoading = true)
    }

    /**
     * Only the failure path is wired here, and it uses the key "platform_login". The view model
     * itself is handed to the login helper.
     */
    fun requestPlatformLogin(shareUser: ShareUser, username: String, password: String, flow: LoginFlow) {
        execute({
            // Logs in through the platform (QQ or Weixin) with the given credentials; the user and
            // flow are posted to pageState.
            RequestThirdPlatformLogin(shareUser, this@UserViewModel, username, password, flow)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("platform_login", code, msg))
        })
    }

    fun requestUpdateSellerCertifyInfo(
        idPics: String? = null,
        idBadgePic: String? = null,
        idHandlePic: String? = null,
        idExpiredAt: String? = null,
        contact: String? = null,
        idcardNumber: String? = null,
        businessPics: String? = null,
        name: String? = null,
        title: String? = null,
        address: String? = null,
        code: String? = null,
        type: Int? = null,
        expiredAt: String? = null
    ) {
        execute({
            // Each omitted String argument becomes an empty string. type is the only value passed
            // as null, so a caller can update some fields without supplying the others.
            updateSellerCertifyResult.postValue(
                userRepository.requestUpdateSellerCertifyInfo(
                    idPics.orEmpty(),
                    idBadgePic.orEmpty(),
                    idHandlePic.orEmpty(),
                    idExpiredAt.orEmpty(),
                    contact.orEmpty(),
                    idcardNumber.orEmpty(),
                    businessPics.orEmpty(),
                    name.orEmpty(),
                    title.orEmpty(),
                    address.orEmpty(),
                    code.orEmpty(),
                    type,
                    expiredAt.orEmpty()
                )
            )
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("update_seller_certify_info", code, msg))
        }, showLoading = true)
    }

    /**
     * Same snapshot-and-match flow as requestSellerInfo. Here the whole user is posted, and the
     * loading indicator is explicitly off because this refresh runs in the background.
     */
    fun requestUserInfo() {
        val userManager = K3Application.getInstance().userManager
        val userId = userManager.user?.user_id ?: ""
        val sessionId = userManager.user?.session_id ?: ""

        execute({
            val user = userRepository.requestUserInfo()
            val isSuccess = withContext(Dispatchers.Main) {
                userManager.updateUserIfMatch(user, userId, sessionId)
            }
            if (isSuccess) {
                userInfo.postValue(user)
            }
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("user_info", code, msg))
        }, showLoading = false)
    }

    /**
     * verifyType defaults to "login", and a null code becomes an empty string. The repository
     * takes the mobile, then the verifyType, then the code.
     */
    fun requestVerifyCode(type: Int, mobile: String, code: String?, verifyType: String = "login") {
        execute({
            userRepository.requestVerifyCode(mobile, verifyType, code.orEmpty())
            verifyCodeResult.postValue(type)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("verify_code", code, msg))
        })
    }

    fun requestBindMobile(mobile: String, code: String) {
        execute({
            bindMobileResult.postValue(userRepository.requestBindMobile(mobile, code))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("bind_mobile", code, msg))
        }, showLoading = true)
    }

    /**
     * No repository is called here: num is posted straight to productBrowseCount through execute,
     * and the loading indicator is off.
     */
    fun requestBrowseProductCount(num: Int) {
        execute({
            productBrowseCount.postValue(num)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("browse_product_count", code, msg))
        }, showLoading = false)
    }

    fun requestCancelAccount(mobile: String, reason: String) {
        execute({
            cancelAccountResult.postValue(userRepository.requestCancelAccount(mobile, reason))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("cancel_account", code, msg))
        }, showLoading = true)
    }

    fun requestCancelVerifyCode(type: Int, mobile: String, code: String?) {
        execute({
            // A null code becomes an empty string. On success, the caller's type goes to the
            // shared verifyCodeResult.
            userRepository.requestCancelVerifyCode(mobile, code.orEmpty())
            verifyCodeResult.postValue(type)
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("cancel_verify_code", code, msg))
        })
    }

    fun requestChangeMobilePassword(oldMobile: String, newMobile: String, password: String) {
        execute({
            changePasswordResult.postValue(userRepository.requestChangeMobilePassword(oldMobile, newMobile, password))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("change_mobile_password", code, msg))
        }, showLoading = true)
    }

    fun requestCheckUserBalance() {
        execute({
            userBalance.postValue(userRepository.requestCheckUserBalance())
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("check_user_balance", code, msg))
        })
    }

    fun requestCheckVerifyCode(mobile: String, code: String) {
        execute({
            verifyCodeCheckResult.postValue(userRepository.requestCheckVerifyCode(mobile, code))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("check_verify_code", code, msg))
        }, showLoading = true)
    }

    fun requestFeedback(content: String, mobile: String) {
        execute({
            feedbackResult.postValue(userRepository.requestFeedback(content, mobile))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("feedback", code, msg))
        }, showLoading = true)
    }

    fun requestForgetPassword(
        mobile: String,
        password: String,
        code: String
    ) {
        execute({
            passwordResetUser.postValue(userRepository.requestForgetPassword(mobile, password, code))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("forget_password", code, msg))
        }, showLoading = true)
    }

    fun requestIsBind(platformType: String, user_id: String?, token: String?) {
        execute({
            // platformType moves from first to last position for the repository, and a null
            // user_id or token becomes an empty string.
            bindUser.postValue(userRepository.requestIsBind(user_id.orEmpty(), token.orEmpty(), platformType))
        }, { code, msg ->
            errorEvent.postValue(UserRequestError("is_bind", code, msg))
        })
    }

    fun postLoginState() {
        // Uses setValue, which LiveData requires to be called on the main thread, unlike the
        // postValue calls everywhere else in this class.
        loggedOutSingle.setValue(K3Application.getInstance().userManager.hasUserId())
    }

    /**
     * Mobile data is checked before Wi-Fi, so when both report connected, the interface scan path
     * is used. With neither connected, the result is null.
     */
    private fun getIpAddress(): String? {
        // Uses the network-type lookups of ConnectivityManager; either lookup may return null,
        // which the isConnected == true checks treat as not connected.
        val connMgr = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        return when {
            mobileNetwork?.isConnected == true -> getLocalIpAddress()
            wifiNetwork?.isConnected == true -> {
                val wifiManager = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Wi-Fi gives the address as a packed Int, which formatIpAddress turns into dotted
                // text.
                val wifiInfo = wifiManager.connectionInfo
                val int = wifiInfo.ipAddress
                formatIpAddress(int)
            }
            else -> null
        }
    }

    private fun getLocalIpAddress(): String? {
        try {
            // getNetworkInterfaces can return null, in which case the scan is skipped and null is
            // returned.
            NetworkInterface.getNetworkInterfaces()?.let { interfaces ->
                for (intf in Collections.list(interfaces)) {
                    for (addr in Collections.list(intf.inetAddresses)) {
                        // Returns the first non-loopback address of the first interface, in the
                        // order the system lists them. That address may be IPv6 and need not
                        // belong to the mobile interface.
                        if (!addr.isLoopbackAddress) return addr.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            // ignore
        }
        // Also reached when the scan throws SocketException or finds only loopback addresses.
        return null
    }

    // Wi-Fi reports the address as a little-endian int
    private fun formatIpAddress(ipAddressInt: Int): String {
        return (ipAddressInt and 0xFF).toString() + "." +
                (ipAddressInt shr 8 and 0xFF) + "." +
                (ipAddressInt shr 16 and 0xFF) + "." +
                (ipAddressInt shr 24 and 0xFF)
    }
}
