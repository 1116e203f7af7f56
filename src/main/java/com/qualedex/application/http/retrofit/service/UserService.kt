/*
 * Declares the client side of the account and profile HTTP API as Retrofit suspend calls, so each
 * call must run inside a coroutine and returns the decoded GenericResponse wrapper around a user,
 * merchant, OCR result, list or plain value. Write calls are form-encoded POSTs whose arguments
 * become body fields, and read calls are GETs with query parameters or none. Paths carry no
 * leading slash, so Retrofit resolves them against whatever base URL the service was built with. A
 * few paths are shared by several methods, and the server can tell those calls apart only by the
 * fields they send.
 */
package com.qualedex.application.http.retrofit.service

import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.User
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    /**
     * 忘记密码
     */
    @POST("User/ForgetPassword")
    @FormUrlEncoded
    suspend fun requestForgetPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): GenericResponse<User>

    /**
     * 请求修改密码
     */
    @POST("User/infoUpdate")
    @FormUrlEncoded
    suspend fun requestModifyPassword(
        @Field("type") type: String = "password",
        @Field("old_password") oldPassword: String,
        @Field("password") password: String
    ): GenericResponse<JsonElement>

    /**
     * 意见反馈
     */
    @POST("User/suggestion")
    @FormUrlEncoded
    suspend fun requestFeedback(
        @Field("content") content: String,
        @Field("mobile") mobile: String
    ): GenericResponse<String>

    /**
     * 替换手机号
     */
    @POST("User/change_mobile_pwd")
    @FormUrlEncoded
    suspend fun requestChangeMobilePassword(
        @Field("old_mobile") oldMobile: String,
        @Field("new_mobile") newMobile: String,
        @Field("passwd") passwd: String
    ): GenericResponse<String>

    /**
     * 绑定手机号
     */
    @POST("User/mobileBind")
    @FormUrlEncoded
    suspend fun requestBindMobile(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
    ): GenericResponse<String>


    /**
     * 供应商信息修改限制项
     */
    @GET("supplier/info_modify_block")
    suspend fun requestSupplierInfoModifyBlock(
    ): GenericResponse<List<SupperValue>>

    /**
     * OCR营业执照识别
     */
    @POST("User/OcrBusinessLicense")
    @FormUrlEncoded
    suspend fun requestOcrBusinessLicense(
        @Field("url") url: String
    ): GenericResponse<LicenseInfoResponse>

    /**
     * 图片资源链接OCR身份证识别
     */
    @POST("User/OcrIdCard")
    @FormUrlEncoded
    suspend fun requestOcrIdCard(
        @Field("url") url: String,
        @Field("side") side: String
    ): GenericResponse<IDCardInfoResponse>

    /**
     * 供应商修改资质资料
     */
    @POST("supplier/update_certification_info")
    @FormUrlEncoded
    suspend fun requestUpdateSellerCertifyInfo(
        @Field("contact") contact: String? = null,
        @Field("card_number") cardNumber: String? = null,
        @Field("avatar_expired_at") avatarExpiredAt: String? = null,
        @Field("avatar") avatar: String? = null,
        @Field("avatar_badge") avatarBadge: String? = null,
        @Field("avatar_handle") avatarHandle: String? = null,
        @Field("license") license: String? = null,
        @Field("license_name") licenseName: String? = null,
        @Field("license_title") licenseTitle: String? = null,
        @Field("license_address") licenseAddress: String? = null,
        @Field("license_code") licenseCode: String? = null,
        @Field("license_type") licenseType: Int? = null,
        @Field("license_expired_at") licenseExpiredAt: String? = null
    ): GenericResponse<String>

    /**
     * 供应商重复性验证
     */
    @POST("user/supplierRepeatCheck")
    @FormUrlEncoded
    suspend fun requestSupplierRepeatCheck(
        @Field("value") value: String,
        @Field("type") type: String = "title"
    ): GenericResponse<String>

    /**
     * 判断会员是否绑定
     */
    @POST("User/isbind")
    @FormUrlEncoded
    suspend fun requestIsBind(
        @Field("openid") openid: String?,
        @Field("unionid") unionid: String?,
        @Field("type") type: String
    ): GenericResponse<User>

    /**
     * 用户登陆
     */
    @POST("User/Login")
    @FormUrlEncoded
    suspend fun requestLogin(
        @Field("username") username: String,
        @Field("password") password: String
    ): GenericResponse<User>

    /**
     * 用户登陆
     */
    @POST("User/Login")
    @FormUrlEncoded
    suspend fun requestSmsLogin(
        @Field("mobile") mobile: String,
        @Field("code") code: String
    ): GenericResponse<User>

    /**
     * 退出登陆
     */
    @POST("User/Logout")
    @FormUrlEncoded
    suspend fun requestLogout(
        @FieldMap params: Map<String, String> = emptyMap()
    ): GenericResponse<String>

    /**
     * 用户注册
     */
    @POST("User/SellerSignup")
    @FormUrlEncoded
    suspend fun requestRegisterSeller(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("qq") qq: String
    ): GenericResponse<User>

    /**
     * 供应商注册
     */
    @POST("User/SupplierSignup")
    @FormUrlEncoded
    suspend fun requestRegisterSupplier(
        @Field("password") password: String,
        @Field("repassword") repassword: String,
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("title") title: String,
        @Field("brand") brand: String,
        @Field("address") address: String,
        @Field("qq") qq: String,
        @Field("weixin") weixin: String
    ): GenericResponse<User>

    /**
     * 注销用户
     */
    @POST("User/Cancel")
    @FormUrlEncoded
    suspend fun requestCancelAccount(
        @Field("replay_mobile") replayMobile: String,
        @Field("reason") reason: String
    ): GenericResponse<String>

    /**
     * 用户QQ登陆
     */
    @POST("User/qqLogin")
    @FormUrlEncoded
    suspend fun requestQqLogin(
        @Field("openid") openid: String,
        @Field("nickname") nickname: String,
        @Field("sex") sex: String,
        @Field("avatar") avatar: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): GenericResponse<User>

    /**
     * 用户微信登陆
     */
    @POST("User/weixinLogin")
    @FormUrlEncoded
    suspend fun requestWeixinLogin(
        @Field("openid") openid: String,
        @Field("unionid") unionid: String,
        @Field("nickname") nickname: String,
        @Field("sex") sex: String,
        @Field("avatar") avatar: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): GenericResponse<User>

    /**
     * 登录验证检测
     */
    @POST("user/check_token")
    @FormUrlEncoded
    suspend fun requestLoginCheckToken(
        @FieldMap params: Map<String, String> = emptyMap()
    ): GenericResponse<Boolean>

    /**
     * 用户信息
     */
    @GET("user/UserInfoV2")
    suspend fun requestUserInfo(): GenericResponse<User>

    /**
     * 用户余额检查
     */
    @POST("User/check_user_balance")
    @FormUrlEncoded
    suspend fun requestCheckUserBalance(
        @FieldMap params: Map<String, String> = emptyMap()
    ): GenericResponse<String>

    /**
     * 获取手机号码发送验证码
     */
    @GET("User/get_user_by_uname")
    suspend fun requestMobileByUsernameCode(
        @Query("name") username: String,
        @Query("pic_code") verifyCode: String
    ): GenericResponse<String>

    /**
     * 供应商详情
     */
    @GET("Supplier/SupplierDetail")
    suspend fun requestMerchantDetail(
        @Query("uid") id: String,
    ): GenericResponse<Merchant>

    /**
     * Posts the seller profile edit as seven form fields. Every parameter is non-null, so all
     * seven are always present in the body. A blank value arrives as an empty field rather than
     * being left out, which differs from requestSupplierUpdate below, where a null mobile or
     * store_pics is dropped. The server's reply is decoded as GenericResponse<String>.
     */
    @POST("User/SellerUpdate")
    @FormUrlEncoded
    suspend fun requestSellerUpdate(
        @Field("title") title: String,
        @Field("sex") sex: String,
        @Field("phone") phone: String,
        @Field("qq") qq: String,
        @Field("email") email: String,
        @Field("shop_url") shopUrl: String,
        @Field("address") address: String
    ): GenericResponse<String>

    /**
     * 供应商详情修改
     */
    @POST("User/SupplierUpdate")
    @FormUrlEncoded
    suspend fun requestSupplierUpdate(
        @Field("title") title: String,
        @Field("brand") brand: String,
        @Field("mobile") mobile: String?,
        @Field("phone") phone: String,
        @Field("qq") qq: String,
        @Field("address") address: String,
        @Field("store_pics") storePics: String?
    ): GenericResponse<String>

    /**
     * 认证信息
     */
    @POST("User/SellerCertifyInfo")
    @FormUrlEncoded
    suspend fun requestSellerCertifyInfo(
        @Field("card_face") cardFace: String,
        @Field("card_back") cardBack: String,
        @Field("card_hold") cardHold: String
    ): GenericResponse<String>

    /**
     * 认证信息
     */
    @POST("User/SupplierCertifyInfo")
    @FormUrlEncoded
    suspend fun requestSupplierCertifyInfo(
        @Field("IDpics") idPics: String,
        @Field("idBadgePic") avatarBadge: String,
        @Field("idHandlePic") avatarHandle: String,
        @Field("idExpiredAt") avatarExpiredAt: String,
        @Field("contact") contact: String,
        @Field("idcard_number") idcardNumber: String,
        @Field("businesspics") businessPics: String,
        @Field("name") name: String,
        @Field("title") title: String,
        @Field("address") address: String,
        @Field("code") code: String,
        @Field("type") type: Int,
        @Field("expired_at") expiredAt: String
    ): GenericResponse<String>

    /**
     * 获取验证码
     */
    @POST("User/GetVlCode")
    @FormUrlEncoded
    suspend fun requestVerifyCode(
        @Field("mobile") phone: String,
        @Field("type") type: String,
        @Field("pic_code") verifyCode: String?,
    ): GenericResponse<String>

    /**
     * 验证验证码
     */
    @POST("User/VerifyCode")
    @FormUrlEncoded
    suspend fun requestCheckVerifyCode(
        @Field("mobile") phone: String,
        @Field("code") verifyCode: String
    ): GenericResponse<String>

    /**
     * 修改头像
     */
    @POST("User/infoUpdate")
    @FormUrlEncoded
    suspend fun requestModifyAvatar(
        @Field("avatar") avatar: String,
        @Field("type") type: String = "avatar"
    ): GenericResponse<JsonElement>

    /**
     * 绑定登录设备列表
     */
    @POST("User/LoginDeviceList")
    @FormUrlEncoded
    suspend fun requestLoginDeviceList(
        @FieldMap params: Map<String, String> = emptyMap()
    ): GenericResponse<List<LoginDevice>>

    /**
     * 移除登录设备
     */
    @POST("User/RemoveLoginDevice")
    @FormUrlEncoded
    suspend fun requestRemoveLoginDevice(
        @Field("address") address: String
    ): GenericResponse<String>

    /**
     * 消息推送设置
     */
    @POST("User/set_message_push")
    @FormUrlEncoded
    suspend fun requestPushMessageSetting(
        @Field("is_message_push") isPush: Int
    ): GenericResponse<String>

}
