/*
 * Converts Retrofit response bodies with the Gson given to create, and rejects a body that holds
 * more data after its first JSON value. When the parsed value is a GenericResponse whose code
 * ErrorCodeChecker.isLoginExpired accepts, the converter posts that code and message to
 * AppContext.dispatchError on the main thread and still returns the value to the caller. All
 * instances share one main-looper Handler.
 */
package converter

import android.os.Handler
import android.os.Looper
import app.api.ErrorCodeChecker
import com.evrafen.basic.base.AppContext
import com.evrafen.basic.net.retrofit.GenericResponse
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads answers with the app's Gson. An envelope whose code means the login is gone (see
 * [ErrorCodeChecker]) is also handed, on the main thread, to the session error handler that
 * AppContext.setup received.
 */
class JsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is looked up once per requested type and then reused for every body this
        // converter reads.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val reader = gson.newJsonReader(it.charStream())
                val result = adapter.read(reader)
                // For example, a body of two objects back to back reads the first object, then
                // peek sees the start of the second and the call fails.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                if (result is GenericResponse<*> && ErrorCodeChecker.isLoginExpired(result.code)) {
                    val code = result.code
                    val msg = result.msg.orEmpty()
                    // The post only queues the dispatch, so it runs on the main thread after this
                    // converter has already returned the result.
                    mainHandler.post { AppContext.dispatchError(code, msg) }
                }
                result
            }
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun create(gson: Gson): JsonConverterFactory = JsonConverterFactory(gson)
    }
}
