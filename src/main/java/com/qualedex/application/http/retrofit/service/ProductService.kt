/*
 * Declares the suspending Retrofit calls for products: lists, detail, search, categories, followed
 * products, complaints, following, download logs, a record call, orders and publishing to shops.
 * GET calls send their inputs as query parameters and POST calls send them as form fields. Each
 * call returns a GenericResponse that wraps the parsed payload. Retrofit leaves out a parameter
 * whose value is null, so the nullable filters that default to null are sent only when a caller
 * sets them.
 */
package com.qualedex.application.http.retrofit.service

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ProductService {

    /**
     * Only page and pageSize are always sent. Type has no default, so callers must pass it, but
     * null still drops it from the URL.
     */
    @GET("product/ProductList")
    suspend fun requestProductList(
        @Query("type") type: String?,
        @Query("where") where: String? = null,
        @Query("sort") sort: String? = null,
        @Query("uid") uid: String? = null,
        @Query("cat") cat: String? = null,
        @Query("source") source: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<ProductListResponse>

    @GET("product/ProductDetail")
    suspend fun requestProductDetail(
        @Query("id") id: String?
    ): GenericResponse<Product>

    /**
     * Same path as SearchService.requestSearchProduct, but this version takes a state filter
     * instead of sort and category. It reads the result as a ProductListResponse.
     */
    @GET("Search/ProductSearch")
    suspend fun requestProductSearch(
        @Query("uid") uid: String?,
        @Query("key") key: String? = null,
        @Query("state") state: Int? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<ProductListResponse>

    @GET("Product/Category")
    suspend fun requestProductCategory(): GenericResponse<ProductCategoryListResponse>

    /**
     * Every filter except page and pageSize defaults to null and is then left out. Calling with
     * only page and pageSize asks for the unfiltered list.
     */
    @GET("User/FollowProductList")
    suspend fun requestFollowProductList(
        @Query("keyword") keyword: String? = null,
        @Query("sort") sort: String? = null,
        @Query("status") status: String? = null,
        @Query("price_range") priceRange: String? = null,
        @Query("category_id") categoryId: String? = null,
        @Query("where") where: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<FollowProductListResponse>

    @FormUrlEncoded
    @POST("Product/Complain")
    suspend fun requestProductComplain(
        @Field("id") id: String?,
        @Field("type") type: String?,
        @Field("content") content: String?,
    ): GenericResponse<String>

    /**
     * The uid and state parameters are non-null, so both are always in the body. Only id can be
     * left out.
     */
    @FormUrlEncoded
    @POST("Product/Follow")
    suspend fun requestProductFollow(
        @Field("id") id: String?,
        @Field("uid") uid: String,
        @Field("state") state: Int,
    ): GenericResponse<String>

    /**
     * The names come back as bare strings, not objects, inside ProductComplainTypeResponse.
     */
    @GET("Product/ComplainType")
    suspend fun requestProductComplainType(): GenericResponse<ProductComplainTypeResponse>

    /**
     * The payload is a bare list with no total and items wrapper, unlike the list calls above.
     */
    @GET("Product/DownloadLog")
    suspend fun requestProductDownloadLog(
        @Query("id") id: String?
    ): GenericResponse<List<ProductDownloadLog>>


    /**
     * The images field is a single string, so any set of images is sent as one value.
     */
    @FormUrlEncoded
    @POST("Weixin/WeixinRecord")
    suspend fun requestWeixinRecord(
        @Field("id") id: String?,
        @Field("images") images: String?,
    ): GenericResponse<String>

    /**
     * The size and color parameters default to null and are then left out, so an order can be
     * added with only the id.
     */
    @FormUrlEncoded
    @POST("Order/Add")
    suspend fun requestOrderAdd(
        @Field("id") id: String?,
        @Field("size") size: String? = null,
        @Field("color") color: String? = null,
    ): GenericResponse<String>

    /**
     * The publishShops field is one string, and the reply is a list of PublishResultResponse.
     */
    @FormUrlEncoded
    @POST("Publish/fast")
    suspend fun requestFastPublish(
        @Field("product_id") productId: String?,
        @Field("publish_shops") publishShops: String?,
    ): GenericResponse<List<PublishResultResponse>>

    /**
     * A GET call, so productId travels in the query string rather than a form body.
     */
    @GET("Publish/get_shops")
    suspend fun requestPublishShops(
        @Query("product_id") productId: String?,
    ): GenericResponse<List<Shop>>
}
