/*
 * Wraps the product endpoints of ProductService as suspend functions that one shared instance
 * hands out. Each function passes its arguments to the lazily built Retrofit service, fills in
 * fixed defaults such as a page size of 20 or the current user's id, and hands the response to
 * getDataOrThrow. Functions that return a String use getStringDataOrThrow instead. Failures are
 * not caught here, so callers get whatever those helpers raise.
 */
package app.repository

import app.api.ApiClient
import app.api.getDataOrThrow
import app.api.getStringDataOrThrow
import com.evrafen.basic.base.SingletonHolder
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.http.retrofit.service.FollowProductListResponse
import com.qualedex.application.http.retrofit.service.ProductCategoryListResponse
import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import com.qualedex.application.http.retrofit.service.ProductListResponse
import com.qualedex.application.http.retrofit.service.ProductService
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop

class ProductRepository {

    // 懒加载网络请求服务对象
    private val service by lazy {
        // The service is built once, on its first use, from the ApiClient instance, so a plain
        // instance costs no network setup.
        ApiClient.getInstance().createService(ProductService::class.java)
    }

    /**
     * The constructor reference lets SingletonHolder build the one shared instance on demand, and
     * callers reach it through the companion.
     */
    companion object : SingletonHolder<ProductRepository>(::ProductRepository)

    suspend fun requestFastPublish(title: String?, content: String?): List<PublishResultResponse> = service.requestFastPublish(title, content).getDataOrThrow()

    /**
     * The page size is fixed at 20 here, and the page goes by name because the service takes the
     * filters first.
     */
    suspend fun requestFollowProductList(pageNo: Int, keyword: String?, sortField: String?, sortOrder: String?, categoryId: String?, shopId: String?, area: String?): FollowProductListResponse = service.requestFollowProductList(
        keyword,
        sortField,
        sortOrder,
        categoryId,
        shopId,
        area,
        page = pageNo,
        pageSize = 20
    ).getDataOrThrow()

    /**
     * The order call returns a String through getStringDataOrThrow, unlike the typed calls that
     * use getDataOrThrow.
     */
    suspend fun requestOrderAdd(productId: String?, quantity: String?, remark: String?): String = service.requestOrderAdd(productId, quantity, remark).getStringDataOrThrow()

    suspend fun requestProductCategory(): ProductCategoryListResponse = service.requestProductCategory().getDataOrThrow()

    suspend fun requestProductComplain(productId: String?, type: String?, content: String?): String = service.requestProductComplain(productId, type, content).getStringDataOrThrow()

    suspend fun requestProductComplainType(): ProductComplainTypeResponse = service.requestProductComplainType().getDataOrThrow()

    suspend fun requestProductDetail(productId: String?): Product = service.requestProductDetail(productId).getDataOrThrow()

    suspend fun requestProductDownloadLog(productId: String?): List<ProductDownloadLog> = service.requestProductDownloadLog(productId).getDataOrThrow()

    /**
     * The current user's id is sent with each follow call. When no user is signed in it falls back
     * to "0", so the request still goes out.
     */
    suspend fun requestProductFollow(productId: String?, follow: Int): String = service.requestProductFollow(productId, K3Application.getInstance().userManager.getCurrentUser()?.user_id ?: "0", follow).getStringDataOrThrow()

    /**
     * Every filter defaults to null and pageSize to 20, so callers can pass only the list type and
     * page. The filters go in the service order (type, where, sort, uid, cat); source marks the
     * list asked for (e.g. "earlier_new").
     */
    suspend fun requestProductList(sortType: String?, page: Int, where: String? = null, sort: String? = null, uid: String? = null, cat: String? = null, source: String? = null, pageSize: Int = 20): ProductListResponse {
        // Page and pageSize go as named arguments, after the six positional filters, to fit the
        // service's parameter order.
        return service.requestProductList(sortType, where, sort, uid, cat, source, page = page, pageSize = pageSize).getDataOrThrow()
    }

    suspend fun requestProductSearch(pageNo: Int, keyword: String?, sortField: String? = null, areaId: Int? = null, pageSize: Int = 20): ProductListResponse {
        // Unlike requestProductList, this service takes page and size by position, so pageNo must
        // stay fourth and pageSize fifth.
        return service.requestProductSearch(keyword, sortField, areaId, pageNo, pageSize).getDataOrThrow()
    }

    suspend fun requestPublishShops(keyword: String?): List<Shop> = service.requestPublishShops(keyword).getDataOrThrow()

    suspend fun requestWeixinRecord(productId: String?, type: String?): String = service.requestWeixinRecord(productId, type).getStringDataOrThrow()

}
