/*
 * Describes a failed product follow request; requestId is 0 when not given.
 */
package app.viewmodel2

data class ProductFollowRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L
)
