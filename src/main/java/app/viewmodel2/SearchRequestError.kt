/*
 * Holds the type, code and message of a failure, with a request id that defaults to 0.
 */
package app.viewmodel2

data class SearchRequestError(
    val type: String,
    val code: Int,
    val msg: String,
    val requestId: Long = 0,
)
