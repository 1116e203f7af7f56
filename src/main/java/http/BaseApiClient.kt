package http

import android.util.Log
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the OkHttp client built from a [ClientConfig]: timeouts, default headers (a header the
 * request already has is kept), then the configured interceptors in order.
 */
open class BaseApiClient(val config: ClientConfig) {

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS)
        .readTimeout(config.readTimeoutMillis, TimeUnit.MILLISECONDS)
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            for ((name, value) in config.headers) {
                if (chain.request().header(name) == null) builder.header(name, value)
            }
            chain.proceed(builder.build())
        }
        .apply { config.interceptors.forEach { addInterceptor(it) } }
        .apply {
            if (config.logEnabled) {
                addInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    Log.d("BaseApiClient", "${chain.request().method} ${chain.request().url} -> ${response.code}")
                    response
                }
            }
        }
        .build()
}
