/*
 * Fetches one page of active sellers from the shared repository and publishes either the page or
 * the failure through two LiveData fields. Each request runs through the base class's execute with
 * showLoading set to false.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.CommonRepository

/**
 * 活跃商家列表
 */
class ActiveSellerViewModel constructor(
    application: Application
) : BaseViewModel(application) {

    companion object

    private val repository: CommonRepository = CommonRepository.getInstance()

    /**
     * 商家列表分页结果
     */
    val sellerPage: MutableLiveData<ActiveSellerListPage> = MutableLiveData()

    /**
     * 请求错误信息
     */
    val error: MutableLiveData<ActiveSellerRequestError> = MutableLiveData()

    /**
     * 活跃商家列表
     */
    fun requestActiveSeller(page: Int) {
        // A failure is tagged with the type "active_seller_list", so an error observer can tell
        // which request it came from.
        execute({
            val response = repository.requestActiveSeller(page)
            // The requested page number travels with the response, so observers know which page
            // arrived.
            sellerPage.postValue(ActiveSellerListPage(page, response))
        }, onError = { code, msg ->
            error.postValue(
                ActiveSellerRequestError(
                    type = "active_seller_list",
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }
}
