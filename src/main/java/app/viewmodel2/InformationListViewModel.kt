/*
 * Fetches one page of information listings from the shared repository singleton. On success it
 * publishes the page on responses, tagged with its page number; on failure it publishes an
 * "information_list" error. Callers call requestInformationList and then observe both LiveData
 * fields.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.InformationRepository

class InformationListViewModel(application: Application) : BaseViewModel(application) {
    private val repository = InformationRepository.getInstance()

    val responses = MutableLiveData<InformationListPage>()
    val error = MutableLiveData<InformationListRequestError>()

    fun requestInformationList(page: Int, where: String) {
        execute(
            block = {
                val response = repository.requestInformationList(page, where)
                responses.postValue(InformationListPage(page = page, response = response))
            },
            onError = { code, msg ->
                error.value = InformationListRequestError("information_list", code, msg)
            },
            showLoading = false,
        )
    }

    companion object {
    }
}
