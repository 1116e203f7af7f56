/*
 * Holds a splash request failure: a type, numeric code and message.
 */
package app.viewmodel2

data class SplashRequestError(
    val type: String,
    val code: Int,
    val msg: String
)
