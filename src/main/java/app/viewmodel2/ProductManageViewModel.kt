/*
 * Runs the product-management screen's network requests. Each public method starts a coroutine
 * through the base class's execute, calls a repository, and posts the result to its own LiveData.
 * Every failure goes to the one shared errorLiveData, tagged with a string key that names the
 * request. The list and filter-menu requests cancel the earlier job of their kind before starting.
 * The home, earlier-new and filter-menu requests also stamp their results and errors with an id
 * from one shared counter and return that id, so observers can drop stale replies. Results use
 * postValue but errors are set through value, which LiveData allows only on the main thread.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import errors.ErrorParser
import app.repository.ProductRepository
import app.repository.SearchRepository
import com.qualedex.application.K3Application
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.http.retrofit.service.ProductCategoryListResponse
import com.qualedex.application.http.retrofit.service.ProductComplainTypeResponse
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop
import kotlinx.coroutines.Job

class ProductManageViewModel(application: Application) : BaseViewModel(application) {

    private val productRepository = ProductRepository.getInstance()
    /**
     * Only requestFilterMenuProp uses this repository; every other request goes through
     * productRepository.
     */
    private val filterRepository = SearchRepository.getInstance()

    val categoryListLiveData = MutableLiveData<ProductCategoryListResponse>()
    /**
     * The merchant, sold-out and home lists all post here, so only the requestId, which the home
     * list alone sets, tells their pages apart.
     */
    val productListLiveData = MutableLiveData<ProductManageListPage>()
    /**
     * Kept apart from productListLiveData so the earlier-new section can load without overwriting
     * the main list.
     */
    val earlierNewListLiveData = MutableLiveData<ProductManageListPage>()
    val productLiveData = MutableLiveData<Product>()
    val downloadLogLiveData = MutableLiveData<List<ProductDownloadLog>>()
    val followLiveData = MutableLiveData<ProductManageFollowResult>()
    val filterMenuLiveData = MutableLiveData<ProductFilterMenuPropPage>()
    val complainTypeLiveData = MutableLiveData<ProductComplainTypeResponse>()
    val complainResultLiveData = MutableLiveData<String>()
    val orderAddLiveData = MutableLiveData<String>()
    val weixinRecordLiveData = MutableLiveData<String>()
    val publishShopsLiveData = MutableLiveData<List<Shop>>()
    val fastPublishLiveData = MutableLiveData<List<PublishResultResponse>>()
    /**
     * The first field of each error is a fixed key naming the request that failed, so one observer
     * can route errors for every request.
     */
    val errorLiveData = MutableLiveData<ProductManageRequestError>()

    /**
     * These four jobs exist only so that a newer request of the same kind can cancel the older
     * one; sold-out and action requests keep no job.
     */
    private var merchantJob: Job? = null
    private var homeJob: Job? = null
    private var earlierNewJob: Job? = null
    private var filterMenuJob: Job? = null
    /**
     * Shared by the home, earlier-new and filter-menu requests, so their ids never repeat within
     * one instance.
     */
    private var requestSequence = 0L

    fun requestMerchantProductList(page: Int, uid: String, where: String, shopId: String?) {
        // Cancelling first keeps an older merchant page from being posted after a newer one.
        merchantJob?.cancel()
        merchantJob = execute(block = {
            val result = productRepository.requestProductList("homePage", page, where, shopId, uid)
            productListLiveData.postValue(ProductManageListPage(page, result))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("merchant_product_list", code, message)
        }, showLoading = false)
    }

    fun requestMerchantSoldOutProductList(page: Int, uid: String) {
        // This uses the search call with fixed "" and 0 arguments rather than requestProductList,
        // and keeps no job, so it is never cancelled.
        execute(block = {
            val result = productRepository.requestProductSearch(page, uid, "", 0)
            productListLiveData.postValue(ProductManageListPage(page, result))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("merchant_sold_out_product_list", code, message)
        }, showLoading = false)
    }

    /**
     * Returns the id stamped on this request's page or error. For example, if this returns 1, a
     * filter-menu call takes 2 and the next home call takes 3, so an observer holding 3 ignores a
     * late page tagged 1.
     */
    fun requestHomeProductList(
        page: Int,
        type: String,
        where: String = "",
        shopId: String? = null,
        source: String? = "", cat: String? = null
    ): Long {
        val requestId = nextRequestId()
        homeJob?.cancel()
        // A new home load also drops any pending earlier-new load, but
        // requestEarlierNewProductList does not cancel homeJob.
        earlierNewJob?.cancel()
        homeJob = execute(block = {
            val result = productRepository.requestProductList(type, page, where, shopId, cat = cat, source = source)
            productListLiveData.postValue(ProductManageListPage(page, result, requestId))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("home_product_list", code, message, requestId)
        }, showLoading = false)
        return requestId
    }

    /**
     * Same list call with source fixed to "earlier_new", posted to its own LiveData with its own
     * id.
     */
    fun requestEarlierNewProductList(page: Int, type: String, where: String, shopId: String?): Long {
        val requestId = nextRequestId()
        earlierNewJob?.cancel()
        earlierNewJob = execute(block = {
            val result = productRepository.requestProductList(type, page, where, shopId, source = "earlier_new")
            earlierNewListLiveData.postValue(ProductManageListPage(page, result, requestId))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("earlier_new_product_list", code, message, requestId)
        }, showLoading = false)
        return requestId
    }

    fun requestProductCategory() {
        execute(block = {
            val result = productRepository.requestProductCategory()
            categoryListLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_category", code, message)
        }, showLoading = false)
    }

    fun requestProductDetail(productId: String) {
        // Errors are filtered here: a business error reaches errorLiveData only for codes 10087 or
        // 1002, and any other business error is dropped without notice; errors that are not
        // business errors are always reported.
        execute(block = {
            val product = productRepository.requestProductDetail(productId)
            productLiveData.postValue(product)
        }, error = { error ->
            val code = ErrorParser.code(error)
            val message = ErrorParser.message(error)
            if (code == 10087 || code == 1002 || !ErrorParser.isBusiness(error)) {
                errorLiveData.value = ProductManageRequestError("product_detail", code, message!!)
            }
        }, showLoading = false)
    }

    fun requestProductDownloadLog(productId: String) {
        execute(block = {
            val result = productRepository.requestProductDownloadLog(productId)
            downloadLogLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_download_log", code, message)
        }, showLoading = false)
    }

    fun requestProductFollow(product: Product) {
        // The status is taken from the state before the call: a followed product sends -1 and an
        // unfollowed one sends 1.
        val status = if (product.isFollow) -1 else 1
        // The product's flag is flipped and the status cached in productManager only after the
        // repository call returns, so a failed request leaves both unchanged.
        execute(block = {
            productRepository.requestProductFollow(product.id, status)
            product.isFollow = !product.isFollow
            K3Application.getInstance().productManager.putValue(product.id, status)
            followLiveData.postValue(ProductManageFollowResult(product, status))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_follow", code, message)
        }, showLoading = true)
    }

    /**
     * From here on, each user-action request shows the loading indicator and keeps no job, so an
     * earlier call of the same kind is never cancelled.
     */
    fun requestOrderAdd(productId: String, shopIds: String?, reason: String?) {
        execute(block = {
            val result = productRepository.requestOrderAdd(productId, shopIds, reason)
            orderAddLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("order_add", code, message)
        }, showLoading = true)
    }

    /**
     * Loads the complaint types; requestProductComplain takes a type as a plain string.
     */
    fun requestProductComplainType() {
        execute(block = {
            val result = productRepository.requestProductComplainType()
            complainTypeLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_complain_type", code, message)
        }, showLoading = true)
    }

    fun requestProductComplain(productId: String, type: String, content: String) {
        execute(block = {
            val result = productRepository.requestProductComplain(productId, type, content)
            complainResultLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_complain", code, message)
        }, showLoading = true)
    }

    /**
     * Posts the shop list for one product; requestFastPublish then takes its target shops as a
     * single string whose format the repository defines.
     */
    fun requestPublishShops(productId: String) {
        execute(block = {
            val result = productRepository.requestPublishShops(productId)
            publishShopsLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("publish_shops", code, message)
        }, showLoading = true)
    }

    fun requestFastPublish(productId: String, publishShops: String) {
        execute(block = {
            val result = productRepository.requestFastPublish(productId, publishShops)
            fastPublishLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("fast_publish", code, message)
        }, showLoading = true)
    }

    /**
     * images is passed on unchanged as one string, and the repository's string reply is posted as
     * is.
     */
    fun requestWeixinRecord(productId: String, images: String) {
        execute(block = {
            val result = productRepository.requestWeixinRecord(productId, images)
            weixinRecordLiveData.postValue(result)
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("weixin_record", code, message)
        }, showLoading = true)
    }

    /**
     * The page carries both categoryId and requestId, so an observer can check that a menu matches
     * the current category. A null categoryId is passed on to the repository unchanged.
     */
    fun requestFilterMenuProp(categoryId: String?): Long {
        val requestId = nextRequestId()
        filterMenuJob?.cancel()
        filterMenuJob = execute(block = {
            val result = filterRepository.requestFilterMenuProp(categoryId)
            filterMenuLiveData.postValue(ProductFilterMenuPropPage(categoryId, requestId, result))
        }, onError = { code, message ->
            errorLiveData.value = ProductManageRequestError("product_filter_menu_prop", code, message, requestId)
        }, showLoading = false)
        return requestId
    }

    /**
     * Increments before returning, so the first id is 1 and 0 is never issued.
     */
    private fun nextRequestId(): Long {
        requestSequence += 1
        return requestSequence
    }
}
