package exception

/**
 * Failed request: [code] is the envelope code the server answered with, the HTTP status, or -1
 * when neither is known.
 */
class ApiException(val code: Int, message: String, cause: Throwable? = null) : RuntimeException(message, cause) {

    constructor(message: String, cause: Throwable) : this(-1, message, cause)

    /**
     * True when the server answered with an envelope code (no underlying cause).
     */
    val isBusiness: Boolean
        get() = cause == null && code != -1
}
