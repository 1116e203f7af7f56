/*
 * Maps any throwable to an ApiException: an existing one is passed through, and any other gets a
 * code and a Chinese user message chosen by its type. code and message go through wrap first, so
 * message never returns null.
 */
package errors

import com.google.gson.JsonParseException
import exception.ApiException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Turns any request failure into an [ApiException] and reads its code and text.
 */
object ErrorParser {

    /**
     * Branch order matters: SocketTimeoutException is an IOException, so it is checked first to
     * get its own message; HTTP failures keep their status as the code.
     */
    @JvmStatic
    fun wrap(throwable: Throwable): ApiException = when (throwable) {
        is ApiException -> throwable
        is HttpException -> ApiException(throwable.code(), "网络请求失败(${throwable.code()})", throwable)
        is SocketTimeoutException -> ApiException(-1, "网络连接超时", throwable)
        is IOException -> ApiException(-1, "网络连接失败", throwable)
        is JsonParseException -> ApiException(-1, "数据解析失败", throwable)
        else -> ApiException(-1, throwable.message ?: "请求失败", throwable)
    }

    @JvmStatic
    fun code(throwable: Throwable): Int = wrap(throwable).code

    @JvmStatic
    fun message(throwable: Throwable): String = wrap(throwable).message.orEmpty()

    @JvmStatic
    fun isBusiness(throwable: Throwable): Boolean = (throwable as? ApiException)?.isBusiness == true
}
