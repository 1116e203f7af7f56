package apierror

import app.api.ErrorCodeChecker
import errors.ErrorParser
import exception.ApiException

object ApiErrorUtils {

    @JvmStatic
    fun checkResponseAndThrow(throwable: Throwable): ApiException = ErrorParser.wrap(throwable)

    @JvmStatic
    fun getErrorCode(throwable: Throwable): Int = ErrorParser.code(throwable)

    @JvmStatic
    fun getErrorMessage(throwable: Throwable): String = ErrorParser.message(throwable)

    /**
     * Login-expired codes are handled once, globally, by the session error handler.
     */
    @JvmStatic
    fun shouldIgnore(throwable: Throwable): Boolean = ErrorCodeChecker.isLoginExpired(getErrorCode(throwable))
}
