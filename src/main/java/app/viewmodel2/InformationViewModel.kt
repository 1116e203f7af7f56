/*
 * Fetches the information category list and single information details from the shared repository.
 * Each success is posted to its own LiveData. Failures from both requests go to one shared error
 * stream, and its type string tells which request failed. The two requests are independent and can
 * be called in any order.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.repository.InformationRepository
import com.qualedex.application.model.Information
import com.qualedex.application.model.InformationCategory

class InformationViewModel(application: Application) : BaseViewModel(application) {
    private val repository = InformationRepository.getInstance()

    val categories = MutableLiveData<List<InformationCategory>>()
    val information = MutableLiveData<Information>()
    val error = MutableLiveData<InformationRequestError>()

    fun requestInformationCategories() {
        execute(
            block = {
                val response = repository.requestInformationCategories()
                categories.postValue(response.items ?: emptyList())
            },
            onError = { code, msg ->
                error.value = InformationRequestError(type = "information_category_list", code = code, msg = msg)
            },
        )
    }

    fun requestInformationDetail(id: String) {
        execute(
            block = {
                information.postValue(repository.requestInformationDetail(id))
            },
            onError = { code, msg ->
                error.value = InformationRequestError(type = "information_detail", code = code, msg = msg)
            },
        )
    }

    companion object {
    }
}
