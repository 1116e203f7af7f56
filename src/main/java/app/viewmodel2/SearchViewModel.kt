/*
 * Runs the search screen's requests for keywords, suggestions, product pages, image search and
 * image upload through the base class's execute. Each outcome is published on its own LiveData,
 * and every failure goes to the shared errorState, tagged with a request-type constant. Product
 * and image-product searches keep their running Job, so a new call cancels the previous one of the
 * same kind. Both draw ids from one counter, so each result or error carries the id of the call
 * that made it, and the caller can compare it with the id it got back.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api.isSuccess
import app.base.viewmodel.BaseViewModel
import exception.ApiException
import app.repository.SearchRepository
import app.repository.UploadRepository
import com.qualedex.application.model.Suggest
import kotlinx.coroutines.Job

class SearchViewModel(application: Application) : BaseViewModel(application) {

    /**
     * These type strings let observers of errorState tell which request failed.
     */
    companion object {
        private const val REQUEST_TYPE_KEYWORD = "search_keyword"
        private const val REQUEST_TYPE_PRODUCT = "search_product"
        private const val REQUEST_TYPE_IMAGE_PRODUCT = "search_image_product"
        private const val REQUEST_TYPE_SUGGEST = "search_suggest"
        private const val REQUEST_TYPE_IMAGE_UPLOAD = "search_image_upload"
    }

    private val repository = SearchRepository.getInstance()
    private val imageUploader = UploadRepository.getInstance()
    /**
     * Only the latest product search's job is held, and it is cancelled when the next product
     * search starts.
     */
    private var searchProductJob: Job? = null
    private var searchImageJob: Job? = null
    /**
     * Product and image searches share this counter, so ids increase across both: a product search
     * gets 1, an image search 2, the next product search 3.
     */
    private var requestCounter: Long = 0L

    val keywords = MutableLiveData<List<String>>()
    val suggests = MutableLiveData<List<Suggest>>()
    val products = MutableLiveData<SearchProductPage>()
    val keywordLiveData = MutableLiveData<String>()
    val imageProductLiveData = MutableLiveData<SearchImageProductPage>()
    val imageProductErrorLiveData = MutableLiveData<SearchImageLimitResult>()
    val errorState = MutableLiveData<SearchRequestError>()

    // Each product search gets its own id, which is handed back with its result or error
    private fun nextRequestId(): Long {
        requestCounter += 1L
        return requestCounter
    }

    /**
     * This is the only request here that shows loading; it posts the keyword list, and its errors
     * carry no request id.
     */
    fun requestSearchKeyword() {
        execute(
            block = {
                keywords.postValue(repository.requestSearchKeyword())
            },
            onError = { code, msg ->
                errorState.value = SearchRequestError(
                    type = REQUEST_TYPE_KEYWORD,
                    code = code,
                    msg = msg
                )
            },
            showLoading = true
        )
    }

    fun requestSearchProduct(
        page: Int,
        keyword: String?,
        sortType: String?,
        categoryId: String?,
        brandId: String?,
        priceRange: String?,
        attributes: String?
    ): Long {
        // The id is returned at once, before any result arrives, so the caller can keep it and
        // ignore pages or errors whose requestId differs.
        val requestId = nextRequestId()
        searchProductJob?.cancel()
        // The Job returned by execute is kept so the next call can cancel it.
        searchProductJob = execute(
            block = {
                val response = repository.requestSearchProduct(
                    page = page,
                    keyword = keyword,
                    sortType = sortType,
                    categoryId = categoryId,
                    brandId = brandId,
                    priceRange = priceRange,
                    attributes = attributes
                )
                products.postValue(SearchProductPage(
                    page = page,
                    response = response,
                    requestId = requestId
                ))
            },
            onError = { code, msg ->
                errorState.value = SearchRequestError(
                    type = REQUEST_TYPE_PRODUCT,
                    code = code,
                    msg = msg,
                    requestId = requestId
                )
            },
            showLoading = false
        )
        return requestId
    }

    /**
     * This follows the same id and cancel pattern as product search but uses its own job, so an
     * image search never cancels a product search or the reverse.
     */
    fun requestSearchProductByImage(page: Int, imageUrl: String?, imageKey: String?): Long {
        val requestId = nextRequestId()
        searchImageJob?.cancel()
        searchImageJob = execute(
            block = {
                val response = repository.requestSearchProductByImage(
                    page = page,
                    imageUrl = imageUrl,
                    imageKey = imageKey
                )
                if (response.isSuccess()) {
                    // On success the repository parses the raw response data into the page model
                    // before it is posted.
                    imageProductLiveData.postValue(SearchImageProductPage(
                        page = page,
                        response = repository.parseImageProductResponse(response.data),
                        requestId = requestId
                    ))
                } else if (response.code == 1010) {
                    // Code 1010 is reported as a limit result instead of an error
                    imageProductErrorLiveData.postValue(SearchImageLimitResult(
                        code = response.code,
                        msg = response.msg ?: "请求失败",
                        limit = repository.parseImgLimit(response.data),
                        requestId = requestId
                    ))
                } else {
                    // Any other non-success code becomes an ApiException with the response code
                    // and, when msg is null, the fixed fallback message.
                    throw ApiException(response.code, response.msg ?: "请求失败")
                }
            },
            onError = { code, msg ->
                errorState.value = SearchRequestError(
                    type = REQUEST_TYPE_IMAGE_PRODUCT,
                    code = code,
                    msg = msg,
                    requestId = requestId
                )
            },
            showLoading = false
        )
        return requestId
    }

    /**
     * Suggestion calls are neither cancelled nor tagged with an id, so overlapping calls each post
     * their own list to suggests.
     */
    fun requestSearchSuggest(keyword: String) {
        execute(
            block = {
                suggests.postValue(repository.requestSearchSuggest(keyword))
            },
            onError = { code, msg ->
                errorState.value = SearchRequestError(
                    type = REQUEST_TYPE_SUGGEST,
                    code = code,
                    msg = msg
                )
            },
            showLoading = false
        )
    }

    /**
     * This passes "search" as the upload's first argument, posts the returned URL to
     * keywordLiveData, and reports errors under the upload request type.
     */
    fun requestUploadSearchImage(imageFile: String) {
        execute(
            block = {
                val result = imageUploader.requestUploadImage("search", imageFile)
                keywordLiveData.postValue(result.url)
            },
            onError = { code, msg ->
                errorState.value = SearchRequestError(
                    type = REQUEST_TYPE_IMAGE_UPLOAD,
                    code = code,
                    msg = msg
                )
            },
            showLoading = false
        )
    }
}
