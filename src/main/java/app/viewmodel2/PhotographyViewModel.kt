/*
 * Exposes photography data to the UI by running each repository request through the inherited
 * execute helper and publishing the outcome to a LiveData. Every request method posts its success
 * value to its own LiveData. All failures go to the single errorResult, tagged with one of the
 * companion TYPE constants, so observers can tell which request failed. Paged results are wrapped
 * together with the page number that was requested. The repository comes from
 * PhotographyRepository.getInstance() and is held for the view model's lifetime.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.PhotographyRepository
import com.qualedex.application.http.retrofit.service.PhotographyMarketResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService

class PhotographyViewModel(application: Application) : BaseViewModel(application) {
    private val repository: PhotographyRepository = PhotographyRepository.getInstance()
    val listResult = MutableLiveData<PhotographyListResult>()
    val marketResult = MutableLiveData<PhotographyMarketResponse>()
    val serviceListResult = MutableLiveData<PhotographyServiceListResult>()
    val serviceDetailResult = MutableLiveData<PhotographyService>()
    val detailResult = MutableLiveData<Photography>()
    val noticeResult = MutableLiveData<NoticeResponse>()
    /**
     * Shared by every request method, so observers should route an error by its type field; for
     * example, a failed requestPhotographyDetail arrives with TYPE_DETAIL.
     */
    val errorResult = MutableLiveData<PhotographyRequestError>()

    /**
     * A null keyword or categoryId becomes an empty string, and categoryId is handed to the
     * repository as its sort argument.
     */
    fun requestPhotographyList(page: Int, keyword: String?, categoryId: String?) {
        execute({
            val result = repository.requestPhotographyList(
                page = page,
                keyword = keyword.orEmpty(),
                sort = categoryId.orEmpty()
            )
            // The requested page is posted along with the response, so an observer can tell
            // whether page 1 or a later page arrived.
            listResult.postValue(PhotographyListResult(page = page, response = result))
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_LIST,
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }

    fun requestPhotographyDetail(uid: String) {
        execute({
            // postValue hands the value to the main thread; if several posts land before it runs,
            // only the last one is delivered.
            detailResult.postValue(repository.requestPhotographyDetail(uid))
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_DETAIL,
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }

    /**
     * This is the only request that passes no showLoading argument, so it uses execute's default
     * for that flag.
     */
    fun requestPhotographyMarket() {
        execute({
            marketResult.postValue(repository.requestPhotographyMarket())
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_MARKET,
                    code = code,
                    msg = msg
                )
            )
        })
    }

    fun requestPhotographyServiceList(page: Int, uid: String) {
        execute({
            val result = repository.requestPhotographyServiceList(page, uid)
            // As with the main list, the requested page is echoed back with the result.
            serviceListResult.postValue(PhotographyServiceListResult(page = page, response = result))
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_SERVICE_LIST,
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }

    fun requestPhotographyServiceDetail(id: String) {
        execute({
            serviceDetailResult.postValue(repository.requestPhotographyServiceDetail(id))
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_SERVICE_DETAIL,
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }

    fun requestPhotographyNotice(uid: String) {
        execute({
            // The raw repository result is wrapped in NoticeResponse before it is posted.
            noticeResult.postValue(NoticeResponse(repository.requestPhotographyNotice(uid)))
        }, { code, msg ->
            errorResult.postValue(
                PhotographyRequestError(
                    type = TYPE_NOTICE,
                    code = code,
                    msg = msg
                )
            )
        }, showLoading = false)
    }

    /**
     * Each constant is set as the error type by exactly one request method above.
     */
    companion object {
        const val TYPE_LIST = "photography_list"
        const val TYPE_DETAIL = "photography_detail"
        const val TYPE_MARKET = "photography_market"
        const val TYPE_SERVICE_LIST = "photography_service_list"
        const val TYPE_SERVICE_DETAIL = "photography_service_detail"
        const val TYPE_NOTICE = "photography_notice"
    }
}
