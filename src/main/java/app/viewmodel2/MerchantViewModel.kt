/*
 * Supplies merchant, follow, notice and daifa data to observers as LiveData, each filled from
 * MerchantRepository through the base class's execute. Every request method posts its result into
 * its own LiveData. Every failure goes to the shared errorEvent, tagged with a string naming the
 * request. The two paged list requests share one sequence counter and keep a Job each. A new call
 * of either kind cancels the previous one of that kind and returns an id that the caller can match
 * against the page that arrives.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.MerchantRepository
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse
import com.qualedex.application.model.Daifa
import kotlinx.coroutines.Job

class MerchantViewModel(application: Application) : BaseViewModel(application) {

    private val repository = MerchantRepository.getInstance()

    private var merchantListJob: Job? = null
    private var followListJob: Job? = null
    // Each list request gets a new id so results and errors can be matched to the latest request
    private var requestSeq = 0L

    private val merchantListLiveData = MutableLiveData<MerchantListPage>()
    private val merchantNoticeLiveData = MutableLiveData<MerchantNoticeResponse>()
    private val followListLiveData = MutableLiveData<FollowMerchantListPage>()
    private val merchantFollowLiveData = MutableLiveData<String>()
    private val daifaListLiveData = MutableLiveData<DaifaListPage>()
    private val daifaLiveData = MutableLiveData<Daifa>()
    /**
     * Every request method reports failures here, so observers must check the type string, and for
     * the two paged lists the requestId, to tell which request failed.
     */
    private val errorEventLiveData = MutableLiveData<MerchantRequestError>()

    val merchantList: MutableLiveData<MerchantListPage> get() = merchantListLiveData

    val merchantNotice: MutableLiveData<MerchantNoticeResponse> get() = merchantNoticeLiveData

    val followMerchantList: MutableLiveData<FollowMerchantListPage> get() = followListLiveData

    val merchantFollow: MutableLiveData<String> get() = merchantFollowLiveData

    val daifaList: MutableLiveData<DaifaListPage> get() = daifaListLiveData

    val daifa: MutableLiveData<Daifa> get() = daifaLiveData

    val errorEvent: MutableLiveData<MerchantRequestError> get() = errorEventLiveData

    /**
     * Returns the id stamped on both the posted page and any error. Because the counter is shared,
     * calls made in the order merchant, follow, merchant get ids 1, 2 and 3, so an observer
     * holding 3 can ignore a page or error carrying any other id.
     */
    fun requestMerchantList(page: Int, where: String, lng: String?): Long {
        val requestId = ++requestSeq
        merchantListJob?.cancel()
        // Cancelling before reassigning keeps only the newest merchant list load tracked. The page
        // number travels with the models so observers can tell which page they belong to.
        merchantListJob = execute(
            block = {
                val models = repository.requestMerchantList(page, where, lng)
                merchantListLiveData.postValue(MerchantListPage(page, models, requestId))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError("merchant_list", code, msg, requestId)
            },
            showLoading = false
        )
        return requestId
    }

    /**
     * This request is neither tracked nor cancelled, so overlapping calls each post to
     * merchantNotice in whatever order they finish.
     */
    fun requestMerchantNotice(uid: String) {
        execute(
            block = {
                merchantNoticeLiveData.postValue(repository.requestMerchantNotice(uid))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError("merchant_notice", code, msg)
            },
            showLoading = false
        )
    }

    /**
     * Works like requestMerchantList with an extra status filter. It draws from the same
     * requestSeq, so its ids never repeat a merchant list id.
     */
    fun requestFollowMerchantList(page: Int, where: String, lng: String?, status: String?): Long {
        val requestId = ++requestSeq
        followListJob?.cancel()
        followListJob = execute(
            block = {
                val models = repository.requestFollowMerchantList(page, where, lng, status)
                followListLiveData.postValue(FollowMerchantListPage(page, models, requestId))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError("follow_merchant_list", code, msg, requestId)
            },
            showLoading = false
        )
        return requestId
    }

    /**
     * type defaults to merchant_follow but lets a caller tag the error with its own label. The
     * repository's string result is posted unchanged, and loading is shown here, unlike the list
     * requests.
     */
    fun requestMerchantFollow(uid: String, follow: Int, type: String = "merchant_follow") {
        execute(
            block = {
                merchantFollowLiveData.postValue(repository.requestMerchantFollow(uid, follow))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError(type, code, msg)
            },
            showLoading = true
        )
    }

    /**
     * Daifa pages carry no request id and no job is kept, so a newer call does not cancel an older
     * one.
     */
    fun requestDaifaList(page: Int) {
        execute(
            block = {
                val models = repository.requestDaifaList(page)
                daifaListLiveData.postValue(DaifaListPage(page, models))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError("daifa_list", code, msg)
            },
            showLoading = false
        )
    }

    /**
     * Loads one daifa provider into daifa (detail page opened by id).
     */
    fun requestDaifaDetail(id: String) {
        // Shows loading, as requestMerchantFollow does, and tags failures daifa_detail without a
        // request id.
        execute(
            block = {
                daifaLiveData.postValue(repository.requestDaifaDetail(id))
            },
            onError = { code, msg ->
                errorEventLiveData.value = MerchantRequestError("daifa_detail", code, msg)
            },
            showLoading = true
        )
    }

    companion object
}
