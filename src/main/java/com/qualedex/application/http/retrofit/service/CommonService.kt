package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.Upgrade
import com.qualedex.application.model.UtilsScanner
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 公共接口：广告、公告、扫码、升级、统计
 */
interface CommonService {

    /**
     * 活跃卖家
     */
    @GET("Supplier/ActiveSeller")
    suspend fun requestActiveSeller(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<ActiveSellerListResponse>

    /**
     * 多个广告位的广告，channel 是 AdvChannelInfo 列表的 JSON
     */
    @FormUrlEncoded
    @POST("Advert/AdvList")
    suspend fun requestAdvList(@Field("channel") channel: String): GenericResponse<HomeAdvInfoResponse>

    /**
     * 单个广告位的广告
     */
    @GET("Advert/Advertisement")
    suspend fun requestAdvertisement(@Query("position") position: Int): GenericResponse<ItemsResponse<Advertisement>>

    /**
     * 广告点击上报
     */
    @FormUrlEncoded
    @POST("Advert/Click")
    suspend fun requestAdvertisementClick(@Field("id") id: String): GenericResponse<String>

    /**
     * 可信域名白名单
     */
    @GET("Utils/DomainWhitelist")
    suspend fun requestDomainWhitelist(): GenericResponse<List<String>>

    /**
     * 紧急公告列表
     */
    @GET("Notice/EmergencyNoticeList")
    suspend fun requestEmergencyNoticeList(
        @Query("user_type") userType: Int,
        @Query("page") page: Int
    ): GenericResponse<EmergencyNoticeListResponse>

    /**
     * 首页紧急公告
     */
    @GET("Notice/HomeEmergencyNotice")
    suspend fun requestHomeEmergencyNotice(@Query("user_type") userType: Int): GenericResponse<EmergencyNoticeListResponse>

    /**
     * 扫码结果解析
     */
    @GET("Utils/Scanner")
    suspend fun requestScanner(@Query("content") content: String): GenericResponse<UtilsScanner>

    /**
     * 统计事件上报，地址来自 AppConfig.umengHttp
     */
    @FormUrlEncoded
    @POST
    suspend fun requestUmengEvent(
        @Url url: String,
        @Field("event") event: String,
        @Field("label") label: String,
        @Field("extra") extra: String
    ): GenericResponse<String>

    /**
     * 版本升级
     */
    @GET("Utils/Upgrade")
    suspend fun requestUpgrade(): GenericResponse<Upgrade>
}
