/*
 * Carries a failed request's category tag, numeric code and message together.
 */
package app.viewmodel2

data class ActiveSellerRequestError(
    val type: String,
    val code: Int,
    val msg: String
)
