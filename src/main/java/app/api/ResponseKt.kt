/*
 * Adds unwrapping helpers to GenericResponse that treat code 0 as success. Any other code throws
 * ApiException with the server's msg, or "请求失败" if msg is null. The helpers differ only in how
 * they handle a null data or msg on success: they throw, pass null on, or fall back to an empty
 * string.
 */
package app.api

import com.evrafen.basic.net.retrofit.GenericResponse
import exception.ApiException

/**
 * 是否请求成功
 */
fun GenericResponse<*>.isSuccess(): Boolean {
    return code == 0
}

/**
 * 获取响应数据
 */
fun <T> GenericResponse<T>.getDataOrThrow(): T {
    if (!isSuccess()) {
        throw ApiException(code, msg ?: "请求失败")
    }
    // A success response with null data still throws, and the exception carries the success code
    // 0.
    return data ?: throw ApiException(code, "数据异常")
}

/**
 * 获取响应数据
 */
fun <T> GenericResponse<T>.getNullableDataOrThrow(): T? {
    if (!isSuccess()) {
        throw ApiException(code, msg ?: "请求失败")
    }
    return data
}

/**
 * 获取响应msg
 */
fun GenericResponse<*>.getMsgOrThrow(): String {
    if (!isSuccess()) {
        throw ApiException(code, msg ?: "请求失败")
    }
    return msg ?: ""
}

/**
 * 获取String响应数据
 */
fun GenericResponse<String>.getStringDataOrThrow(): String {
    if (!isSuccess()) {
        throw ApiException(code, msg ?: "请求失败")
    }
    return data ?: ""
}

/**
 * Plain-function forms of the extensions above: getDataOrThrow(response).
 */
@JvmName("dataOrThrow")
fun <T> getDataOrThrow(response: GenericResponse<T>): T = response.getDataOrThrow()

/**
 * The JvmName annotations are needed because each plain function compiles to the same static JVM
 * signature as the extension it wraps.
 */
@JvmName("nullableDataOrThrow")
fun <T> getNullableDataOrThrow(response: GenericResponse<T>): T? = response.getNullableDataOrThrow()

@JvmName("stringDataOrThrow")
fun getStringDataOrThrow(response: GenericResponse<String>): String = response.getStringDataOrThrow()
