package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Information
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 资讯
 */
interface InformationService {

    /**
     * 资讯列表
     */
    @FormUrlEncoded
    @POST("Information/InformationList")
    suspend fun requestInformationList(
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("where") where: String? = ""
    ): GenericResponse<InformationListResponse>

    /**
     * 资讯详情
     */
    @FormUrlEncoded
    @POST("Information/InformationDetail")
    suspend fun requestInformationDetail(@Field("url") url: String?): GenericResponse<Information>

    /**
     * 资讯分类
     */
    @FormUrlEncoded
    @POST("Information/Category")
    suspend fun requestInformationCategories(
        @FieldMap params: Map<String, String> = mapOf()
    ): GenericResponse<InformationCategoryResponse>
}
