/*
 * Declares the suspending Retrofit calls for search: hot keywords, suggestions, keyword and image
 * product search, home icon items, filter menus and the property values for a category. Every call
 * returns a GenericResponse. Image search leaves its payload as a raw JsonElement, so the caller
 * decides how to read it.
 */
package com.qualedex.application.http.retrofit.service

import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.PropsKeyValue
import com.qualedex.application.model.Suggest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 搜索接口
 */
interface SearchService {

    @GET("Search/TopSearchQueries")
    suspend fun requestSearchKeyword(): GenericResponse<List<String>>

    /**
     * The key parameter is non-null, so it is always sent.
     */
    @GET("Search/Suggest")
    suspend fun requestSearchSuggest(
        @Query("key") key: String
    ): GenericResponse<List<Suggest>>

    /**
     * Same path as ProductService.requestProductSearch, but this version reads the result as a
     * SearchInfoResponse. Every filter defaults to null and is left out unless set.
     */
    @GET("Search/ProductSearch")
    suspend fun requestSearchProduct(
        @Query("uid") uid: String? = null,
        @Query("key") key: String? = null,
        @Query("sort") sort: String? = null,
        @Query("category_id") categoryId: String? = null,
        @Query("prop") prop: String? = null,
        @Query("district") district: String? = null,
        @Query("price_range") priceRange: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<SearchInfoResponse>

    /**
     * The image is posted as a form field. If the caller omits pageSize, it is sent as 10.
     */
    @FormUrlEncoded
    @POST("Search/imgSearch")
    suspend fun requestSearchProductByImage(
        @Field("img") img: String?,
        @Field("sort") sort: String?,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int = 10,
    ): GenericResponse<JsonElement>

    @GET("Search/IcoItems")
    suspend fun requestHomeIcoItems(): GenericResponse<List<IcoItems>>

    @GET("Search/FilterMenu")
    suspend fun requestProductFilterMenu(): GenericResponse<FilterMenu>

    /**
     * Returns the same FilterMenu type as requestProductFilterMenu, from a separate path.
     */
    @GET("Search/SupplierFilterMenu")
    suspend fun requestSupplierFilterMenu(): GenericResponse<FilterMenu>

    /**
     * The cid parameter is required and always sent.
     */
    @GET("Search/Prop")
    suspend fun requestFilterMenuProp(
        @Query("cid") cid: String
    ): GenericResponse<List<PropsKeyValue>>
}
