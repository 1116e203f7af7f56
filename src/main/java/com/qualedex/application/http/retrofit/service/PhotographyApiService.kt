package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 摄影
 */
interface PhotographyApiService {

    /**
     * 摄影列表
     */
    @GET("Sheying/SheyingList")
    suspend fun requestPhotographyList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("where") where: String,
        @Query("sort") sort: String,
    ): GenericResponse<PhotographyListResponse>

    /**
     * 摄影市场
     */
    @GET("Sheying/Market")
    suspend fun requestPhotographyMarket(): GenericResponse<PhotographyMarketResponse>

    /**
     * 摄影服务列表
     */
    @GET("Sheying/ProductList")
    suspend fun requestPhotographyServiceList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("uid") uid: String
    ): GenericResponse<PhotographyServiceListResponse>

    /**
     * 摄影服务项目详情
     */
    @GET("Sheying/ProductDetail")
    suspend fun requestPhotographyServiceDetail(@Query("id") id: String): GenericResponse<PhotographyService>

    /**
     * 摄影详情
     */
    @GET("Sheying/SheyingDetail")
    suspend fun requestPhotographyDetail(@Query("uid") id: String): GenericResponse<Photography>

    /**
     * 摄影公告信息
     */
    @GET("Sheying/Notice")
    suspend fun requestPhotographyNotice(
        @Query("uid") uid: String,
        @Query("pageSize") pageSize: Int = 1
    ): GenericResponse<PhotographyNoticeResponse>
}
