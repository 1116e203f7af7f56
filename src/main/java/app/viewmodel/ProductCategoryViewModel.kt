/*
 * Loads product categories once per view model and exposes them as LiveData, while relaying
 * dispatcher messages as errors. requestProductCategories runs at most one fetch at a time. After
 * the first non-empty result it stops fetching for good, and it also stores that result in the
 * application's setting config. The view model registers with EventDispatcher on creation and
 * removes itself in onCleared.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ProductRepository
import app.util.Logger
import com.qualedex.application.K3Application
import com.qualedex.application.model.ProductCategory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductCategoryViewModel : ViewModel(), RefreshCallbacks, MessageListener {

    private val repository = ProductRepository.getInstance()
    private val _categories = MutableLiveData<List<ProductCategory>>()
    val categories: LiveData<List<ProductCategory>>
        get() = _categories
    /**
     * This is created lazily by the errorMessage getter; until then onMessage drops messages,
     * because the safe call does nothing.
     */
    private var _errorMessage: MutableLiveData<String>? = null
    private var loadJob: Job? = null
    private var categoriesLoaded = false


    init {
        EventDispatcher.getInstance().addMessageListener(this)
    }

    val errorMessage: MutableLiveData<String>
        get() {
            if (_errorMessage == null) {
                _errorMessage = MutableLiveData()
            }
            // Every read of errorMessage posts null first to clear a stale message, so observers
            // must expect null values.
            _errorMessage?.postValue(null)
            return _errorMessage!!
        }

    override fun onMessage(message: String?) {
        _errorMessage?.postValue(message)
    }

    override fun onCleared() {
        EventDispatcher.getInstance().removeMessageListener(this)
        super.onCleared()
    }

    fun requestProductCategories() {
        if (categoriesLoaded) {
            return
        }

        // This local copy serves only the isActive check; the field is reset to null in finally
        // when the coroutine ends.
        val loadJob = loadJob
        if (loadJob?.isActive == true) {
            return
        }

        this.loadJob = viewModelScope.launch {
            try {
                val categoryResultItem = repository.requestProductCategory()
                val categoryList = categoryResultItem.items ?: emptyList()
                // An empty or null items list leaves categoriesLoaded false, so the next call
                // fetches again.
                if (categoryList.isNotEmpty()) {
                    K3Application.getInstance().settingConfigManager.setCategories(categoryList)
                    categoriesLoaded = true
                    // Posting is skipped when the list equals the current value, which avoids a
                    // redundant observer update.
                    if (categoryList != _categories.value) {
                        _categories.postValue(categoryList)
                    }
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (throwable: Throwable) {
                Logger.error("ProductViewModel", "产品分类请求失败: ${throwable.message.orEmpty()}")
            } finally {
                this@ProductCategoryViewModel.loadJob = null
            }
        }
    }
}
