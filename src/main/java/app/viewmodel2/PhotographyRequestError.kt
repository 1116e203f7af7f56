/*
 * A request failure given as a type label, a numeric code and a message.
 */
package app.viewmodel2

data class PhotographyRequestError(
    val type: String,
    val code: Int,
    val msg: String
)
