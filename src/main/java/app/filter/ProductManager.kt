package app.filter

import java.util.concurrent.ConcurrentHashMap

/**
 * Follow changes made in this process, by product id, so lists loaded earlier show them: 1
 * followed, -1 unfollowed, 0 for a product with no change (its own flag stands).
 */
class ProductManager {
    private val followStates = ConcurrentHashMap<String, Int>()

    fun getFollowState(productId: String?): Int = productId?.let { followStates[it] } ?: 0

    fun updateFollowStatus(productId: String?, status: Int) {
        if (productId != null) followStates[productId] = status
    }
}
