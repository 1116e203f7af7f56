package com.qualedex.application.http.retrofit.service

import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Daifa
import com.qualedex.application.model.SupplierContactInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 店铺
 */
interface MerchantService {

    /**
     * 关注店铺列表
     */
    @GET("User/FollowSupplierList")
    suspend fun requestFollowMerchantList(
        @Query("sort") sort: String? = null,
        @Query("where") where: String? = null,
        @Query("keyword") keyword: String? = null, // 关键词
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<MerchantListResponse>

    /**
     * 店铺列表
     */
    @GET("supplier/SupplierList")
    suspend fun requestMerchantList(
        @Query("sort") sort: String? = null,
        @Query("where") where: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<MerchantListResponse>

    /**
     * 关注/取消关注店铺
     */
    @FormUrlEncoded
    @POST("Supplier/Follow")
    suspend fun requestMerchantFollow(
        @Field("uid") uid: String?,
        @Field("state") actionType: Int
    ): GenericResponse<String>

    /**
     * 获取代发信息
     */
    @GET("Daifa/DaifaDetail")
    suspend fun requestDaifaDetail(@Query("id") id: String): GenericResponse<Daifa>

    /**
     * 获取代发列表
     */
    @GET("Daifa/DaifaList")
    suspend fun requestDaifaList(
        @Query("where") where: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<DaifaListResponse>

    /**
     * 最新公告，店铺消息信息
     */
    @GET("Supplier/Notice")
    suspend fun requestMerchantNotice(
        @Query("uid") uid: String?,
        @Query("pageSize") pageSize: Int = 100,
    ): GenericResponse<MerchantNoticeResponse>

    /**
     * 获取店铺营业资质信息
     */
    @GET("supplier/get_license_info")
    suspend fun requestMerchantLicenseInfo(
        @Query("supplier_user_id") uid: String?
    ): GenericResponse<JsonElement>

    /**
     * 获取店铺联系方式
     */
    @GET("supplier/get_contact_info")
    suspend fun requestMerchantContactInfo(
        @Query("supplier_user_id") uid: String?,
        @Query("captcha_code") captchaCode: String? = null
    ): GenericResponse<SupplierContactInfo>
}
