package app.base.viewmodel

/**
 * A failed request's text; [business] is true when the server answered with an error code.
 */
data class ErrorMessage(val message: String, val business: Boolean)
