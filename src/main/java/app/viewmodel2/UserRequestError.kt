/*
 * Bundles a string type tag, integer code and message into one value.
 */
package app.viewmodel2

data class UserRequestError(
    val type: String,
    val code: Int,
    val msg: String,
)
