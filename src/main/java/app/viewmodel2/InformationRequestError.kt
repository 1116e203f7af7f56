/*
 * Carries a failed information request's type tag, status code and message.
 */
package app.viewmodel2

data class InformationRequestError(
    val type: String,
    val code: Int,
    val msg: String,
)
