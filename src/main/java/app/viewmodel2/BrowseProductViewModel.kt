/*
 * Keeps the user's browse history and product actions in LiveData for the browse screens. Browse
 * rows are read from MessageStore and grouped into day headers and product rows. Product detail
 * and follow changes go through ProductRepository. Each request runs its block through
 * BaseViewModel.execute along with a loading flag. Any failure is posted to errorLiveData, tagged
 * with a type string that tells the observer which request failed.
 */
package app.viewmodel2

import android.app.Application
import app.base.viewmodel.BaseViewModel
import app.migration.MessageStore
import app.repository.ProductRepository
import app.util.Clock
import com.qualedex.application.model.Product
import com.qualedex.application.ui.browser.model.BrowseProductItem

/**
 * Browse product list/detail view model.
 */
class BrowseProductViewModel(application: Application) : BaseViewModel(application) {

    private val productRepository: ProductRepository = ProductRepository.getInstance()

    val browseItems = androidx.lifecycle.MutableLiveData<List<BrowseProductItem>>()

    val productDetail = androidx.lifecycle.MutableLiveData<Product>()

    val followResult = androidx.lifecycle.MutableLiveData<ProductFollowResult>()

    val errorLiveData = androidx.lifecycle.MutableLiveData<BrowseProductRequestError>()

    /**
     * Walks the list in its given order and compares each product's formatted day only with the
     * previous one. For days A, A, B it yields header A, item, item, header B, item, where headers
     * have type 1 and products type 2. An unsorted list can therefore repeat a day header.
     */
    private fun buildBrowseItems(list: List<Product>): List<BrowseProductItem> {
        val items = arrayListOf<BrowseProductItem>()
        var lastItemDate: String? = null
        for (product in list) {
            val time = Clock.formatDate(product.save_time, "yyyy-MM-dd")
            // Insert a date header whenever the day changes
            if (time != lastItemDate) {
                items.add(BrowseProductItem(1, time))
                lastItemDate = time
            }
            items.add(BrowseProductItem(2, product = product))
        }
        return items
    }

    fun requestBrowseProductList() {
        execute({
            browseItems.postValue(buildBrowseItems(MessageStore.getBrowseProducts()))
        }, onError = { code, msg ->
            errorLiveData.postValue(BrowseProductRequestError("browse_product_list", code, msg))
        }, showLoading = false)
    }

    fun requestProductDetail(productId: String) {
        execute({
            val product = productRepository.requestProductDetail(productId)
            productDetail.postValue(product)
        }, onError = { code, msg ->
            errorLiveData.postValue(BrowseProductRequestError("product_detail", code, msg))
        }, showLoading = true)
    }

    fun requestProductFollow(product: Product) {
        // Sends -1 to unfollow a followed product and 1 otherwise; the value is taken from the
        // flag before the request runs.
        val isFollow = if (product.isFollow) -1 else 1
        execute({
            productRepository.requestProductFollow(product.id, isFollow)
            // Flips the flag on the caller's own Product instance, so every holder of that object
            // sees the new state.
            product.isFollow = !product.isFollow
            followResult.postValue(ProductFollowResult(product, isFollow))
        }, onError = { code, msg ->
            errorLiveData.postValue(BrowseProductRequestError("product_follow", code, msg))
        }, showLoading = true)
    }

    fun deleteAllBrowseProducts() {
        execute({
            MessageStore.clearBrowseProducts()
            // Posts an empty list directly instead of reading the store back after clearing it.
            browseItems.postValue(emptyList())
        }, onError = { code, msg ->
            errorLiveData.postValue(BrowseProductRequestError("delete_all", code, msg))
        }, showLoading = false)
    }

    fun deleteBrowseProduct(productId: String) {
        execute({
            MessageStore.removeBrowseProduct(productId)
            // Rebuilds the rows from the store, so a day left with no products also loses its
            // header.
            browseItems.postValue(buildBrowseItems(MessageStore.getBrowseProducts()))
        }, onError = { code, msg ->
            errorLiveData.postValue(BrowseProductRequestError("delete_item", code, msg))
        }, showLoading = false)
    }

    companion object
}
