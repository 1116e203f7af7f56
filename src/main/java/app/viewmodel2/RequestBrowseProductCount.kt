/*
 * Posts the stored browse count capped at count. For example, a stored 12 with count 10 trims the
 * store and posts 10.
 */
package app.viewmodel2

import app.migration.MessageStore

fun RequestBrowseProductCount(count: Int, viewModel: UserViewModel) {
    var browseCount = MessageStore.browseCount
    if (browseCount > count) {
        MessageStore.trimBrowseCount(count)
        browseCount = count
    }
    viewModel.productBrowseCount.postValue(browseCount)
}
