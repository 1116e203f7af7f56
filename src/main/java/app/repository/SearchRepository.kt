/*
 * Wraps the search endpoints of SearchService and turns their JSON into model objects. Most
 * methods are suspend calls that pass their arguments straight to the service and hand the reply
 * to getDataOrThrow, returning only what that yields. The image search is the exception: it
 * returns the raw GenericResponse. The two parse methods take such a JsonElement and read it with
 * one shared Gson that is made lazily. The service itself is also built lazily, on the first
 * request.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.SingletonHolder
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.http.retrofit.service.SearchImageProductResponse
import com.qualedex.application.http.retrofit.service.SearchService
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.PropsKeyValue
import com.qualedex.application.model.SearchImgLimit
import com.qualedex.application.model.Suggest

/**
 * 搜索仓库
 */
class SearchRepository {

    
    /**
     * Created from ApiClient on first access, so constructing the repository does not create the
     * service.
     */
    private val service by lazy { ApiClient.getInstance().createService(SearchService::class.java) }
    private val gson by lazy { Gson() }

    /**
     * 根据图片搜索商品
     */
    suspend fun requestSearchProductByImage(page: Int, imageUrl: String?, imageKey: String?): GenericResponse<JsonElement> {

        // Arguments go in the order imageUrl, imageKey (the sort), page, unlike this method's
        // parameters. The raw response is returned without unwrapping, unlike the other requests here.
        return service.requestSearchProductByImage(imageUrl, imageKey, page)
    }
    /**
     * 图片上传限制
     */
    fun parseImgLimit(response: JsonElement?): SearchImgLimit? {

        // Any failure while mapping yields null instead of propagating, including a Gson error for
        // JSON of the wrong shape.
        return try {
            gson.fromJson<SearchImgLimit>(response, SearchImgLimit::class.java)
        } catch (e: Throwable) {
            null
        }
    }
    /**
     * 图片分析的结果
     */
    fun parseImageProductResponse(response: JsonElement?): SearchImageProductResponse {

        // Gson returns null for a null element, and that null is replaced by an empty response
        // object; unlike parseImgLimit, a mapping error is not caught here and reaches the caller.
        return gson.fromJson<SearchImageProductResponse>(response, SearchImageProductResponse::class.java)
            ?: SearchImageProductResponse()
    }
    /**
     * 搜索商品
     */
    suspend fun requestSearchProduct(
        page: Int,
        keyword: String? = null,
        sortType: String? = null,
        categoryId: String? = null,
        brandId: String? = null,//店铺
        priceRange: String? = null,
        attributes: String? = null,
        size: Int = 20
    ): SearchInfoResponse {

        // Only the filters given are sent; the page size defaults to 20.
        return service.requestSearchProduct(uid = brandId, key = keyword, sort = sortType, categoryId = categoryId, prop = attributes, priceRange = priceRange, page = page, pageSize = size).getDataOrThrow()
    }
    /**
     * 获取搜索联想词
     */
    suspend fun requestSearchSuggest(word: String): List<Suggest> {

        return service.requestSearchSuggest(word).getDataOrThrow()
    }
    /**
     * 获取搜索商品筛选列表
     */
    suspend fun requestProductFilterMenu(): FilterMenu {

        return service.requestProductFilterMenu().getDataOrThrow()
    }
    /**
     * 获取搜索商家筛选列表
     */
    suspend fun requestSupplierFilterMenu(): FilterMenu {

        return service.requestSupplierFilterMenu().getDataOrThrow()
    }

    /**
     * 获取搜索的属性筛选列表
     */
    suspend fun requestFilterMenuProp(keyword: String?): List<PropsKeyValue> {

        // A null keyword is sent as an empty string, so the service always receives a non-null
        // argument.
        return service.requestFilterMenuProp(keyword.orEmpty()).getDataOrThrow()
    }
    /**
     * 获取搜索关键字缓存
     */
    suspend fun requestSearchKeyword(): List<String> {

        return service.requestSearchKeyword().getDataOrThrow()
    }
    /**
     * 获取首页ico项配置
     */
    suspend fun requestHomeIcoItems(): List<IcoItems> {

        return service.requestHomeIcoItems().getDataOrThrow()
    }
    /**
     * The companion inherits SingletonHolder and hands it the constructor reference to build
     * instances with.
     */
    companion object:SingletonHolder<SearchRepository>(::SearchRepository)
}
