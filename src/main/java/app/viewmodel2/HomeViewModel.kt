/*
 * Holds the home screen's data as LiveData and fills it from three repository singletons. Each
 * request method runs one repository call through execute or executeIO and posts the result to its
 * own LiveData, so results arrive independently and in any order. Failures of execute-based calls
 * all go to the shared errorResult, tagged with a string naming the request. The notice request
 * instead keeps its job in currentJob to skip overlapping calls, and falls back to a system
 * message rather than reporting an error.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.migration.MessageStore
import app.repository.CommonRepository
import app.repository.ProductRepository
import app.repository.SearchRepository
import app.util.Clock
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.AdvChannelInfo
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.EmergencyNotice
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.UtilsScanner
import kotlinx.coroutines.Job

class HomeViewModel(application: Application) : BaseViewModel(application) {

    private val repository = CommonRepository.getInstance()

    private val productRepository = ProductRepository.getInstance()

    private val icoRepository = SearchRepository.getInstance()

    /**
     * Tracks only the running notice request; the other requests are not tracked and can overlap.
     */
    private var currentJob: Job? = null

    val advertisements = MutableLiveData<List<Advertisement>>()
    val advInfo = MutableLiveData<HomeAdvInfoResponse>()
    val icoItemsLive = MutableLiveData<List<IcoItems>>()
    val searchKeywords = MutableLiveData<List<String>>()
    /**
     * Carries the requested page number with the response so an observer can tell which page
     * arrived.
     */
    val productListLive = MutableLiveData<HomeProductListPage>()
    val scanResult = MutableLiveData<UtilsScanner?>()
    val message = MutableLiveData<AppMessage>()
    /**
     * Shared by every execute-based request; the type string tells observers which call failed.
     */
    val errorResult = MutableLiveData<HomeRequestError>()

    fun requestAdvList(channelData: List<AdvChannelInfo>) {
        execute(
            block = {
                advInfo.postValue(repository.requestAdvList(channelData))
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("adv_list", code, msg))
            },
            showLoading = false
        )
    }

    fun requestBanner(channelId: Int) {
        execute(
            block = {
                advertisements.postValue(repository.requestAdvertisement(channelId))
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("banner", code, msg))
            },
            showLoading = false
        )
    }

    fun requestHomeIcoItems() {
        execute(
            block = {
                icoItemsLive.postValue(icoRepository.requestHomeIcoItems())
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("home_ico_items", code, msg))
            },
            showLoading = false
        )
    }

    fun requestHomeNotice() {
        // Only one notice request at a time
        if (currentJob?.isActive == true) return
        val job = executeIO {
            // First notice with visible content, otherwise a system message
            val msg = runCatching {
                // Any exception from the request or the mapping becomes null through runCatching,
                // as does a list with no item whose display content is non-blank; both cases post
                // the system message.
                repository.requestHomeEmergencyNotice()
                    .noticeItems()
                    .firstOrNull { !it.displayContent().isBlank() }
                    ?.toAppMessage()
            }.getOrNull() ?: MessageStore.createMessage(AppMessageType.System)
            message.postValue(msg)
        }
        // Clears the guard once the job ends, whether it finished, failed or was cancelled. If the
        // job is already done, the handler runs at once and currentJob is then set to a finished
        // job, which still passes the isActive check.
        job.invokeOnCompletion { currentJob = null }
        currentJob = job
    }

    /**
     * Always uses the sort type "default"; currentPage and pageSize are passed through unchanged.
     */
    fun requestHomeProductList(currentPage: Int, pageSize: Int) {
        execute(
            block = {
                val response = productRepository.requestProductList(
                    sortType = "default",
                    page = currentPage,
                    pageSize = pageSize
                )
                productListLive.postValue(HomeProductListPage(currentPage, response))
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("product_list", code, msg))
            },
            showLoading = false
        )
    }

    /**
     * The only request here that leaves showLoading at execute's default.
     */
    fun requestScanner(data: String) {
        execute(
            block = {
                scanResult.postValue(repository.requestScanner(data))
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("scanner", code, msg))
            }
        )
    }

    fun requestSearchKeyword() {
        execute(
            block = {
                searchKeywords.postValue(icoRepository.requestSearchKeyword())
            },
            onError = { code, msg ->
                errorResult.postValue(HomeRequestError("search_keyword", code, msg))
            },
            showLoading = false
        )

    }

    private companion object {
        /**
         * Maps a notice to an Emergency-type AppMessage; it is only called on items whose display
         * content is not blank.
         */
        fun EmergencyNotice.toAppMessage(): AppMessage {
            val item = this
            return AppMessage().apply {
                // A numeric id such as "42" gives 42; a null or non-numeric id gives 0.
                msgid = item.id.orEmpty().let { it.toLongOrNull() ?: 0L }
                gtype = AppMessageType.Emergency.type
                // A null or blank title gets a fixed default title.
                title = item.title.orEmpty().ifBlank { "紧急公告!" }
                content = item.displayContent()
                url = item.url
                insertDate = parseDateToMillis(item.create_time)
                readed = 1
            }
        }

        /**
         * Expects the pattern yyyy-MM-dd HH:mm:ss; when Clock.parse returns null, the time falls
         * back to Clock.now().
         */
        fun parseDateToMillis(createTime: String?): Long {
            return Clock.parse(createTime, "yyyy-MM-dd HH:mm:ss")?.time ?: Clock.now()
        }
    }

}
