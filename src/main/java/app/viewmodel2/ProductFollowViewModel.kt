/*
 * Loads pages of followed products and changes a product's follow state through the shared product
 * repository. Pages, follow results and failures are posted to three LiveData fields. Each list
 * request gets a number and cancels the one before it, while follow changes show a loading
 * indicator.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.ProductRepository
import kotlinx.coroutines.Job

class ProductFollowViewModel(application: Application) : BaseViewModel(application) {

    private val repository = ProductRepository.getInstance()

    val followListData = MutableLiveData<FollowProductListPage>()
    val followResultData = MutableLiveData<String>()
    val errorData = MutableLiveData<ProductFollowRequestError>()

    private var followListJob: Job? = null
    /**
     * Goes up by one for each list request, so the first id handed out is 1.
     */
    private var requestCounter = 0L

    fun requestFollowProductList(
        page: Int,
        size: String?,
        category: String?,
        search: String?,
        column: String?,
        order: String?,
        follow: String?,
    ): Long {
        val requestId = ++requestCounter
        // Only the latest list request may deliver its result
        followListJob?.cancel()
        followListJob = execute(block = {
            followListData.postValue(FollowProductListPage(
                page,
                repository.requestFollowProductList(page, size, category, search, column, order, follow),
                requestId,
            ))
        }, onError = { code, msg ->
            errorData.value = ProductFollowRequestError("follow_product_list", code, msg, requestId)
        }, showLoading = false)
        // Callers keep this id to compare with the requestId on later pages or errors.
        return requestId
    }

    fun requestProductFollow(id: String, followState: Int, type: String) {
        // This job is not stored or cancelled, so several follow changes can run at once, and
        // their errors keep the default requestId.
        execute(block = {
            followResultData.postValue(repository.requestProductFollow(id, followState))
        }, onError = { code, msg ->
            errorData.value = ProductFollowRequestError(type = type, code = code, msg = msg)
        }, showLoading = true)
    }

    companion object
}
