package app.viewmodel2

/**
 * Request error for the home screen.
 */
data class HomeRequestError(
    val type: String,
    val code: Int,
    val msg: String,
)
