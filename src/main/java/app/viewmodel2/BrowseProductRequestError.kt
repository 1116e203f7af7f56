package app.viewmodel2

/**
 * Error payload emitted by browse product view model.
 */
data class BrowseProductRequestError(
    val type: String,
    val code: Int,
    val msg: String,
)
