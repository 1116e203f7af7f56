/*
 * Describes a failed merchant request; requestId defaults to 0 when omitted.
 */
package app.viewmodel2

data class MerchantRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0L,
)
