/*
 * Holds HTTP client settings assembled through Builder, where each method sets one value and
 * returns the builder for chaining. build copies the headers and interceptors, so later changes to
 * the builder do not reach a config already built.
 */
package http

import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

class ClientConfig private constructor(builder: Builder) {

    val baseUrl: String = builder.baseUrl
    val connectTimeoutMillis: Long = builder.connectTimeoutMillis
    val readTimeoutMillis: Long = builder.readTimeoutMillis
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val logEnabled: Boolean = builder.logEnabled
    val interceptors: List<Interceptor> = ArrayList(builder.interceptors)

    class Builder {
        internal var baseUrl: String = ""
        // Both timeouts default to 10 seconds; the setters convert any TimeUnit to milliseconds,
        // e.g. 30 SECONDS becomes 30000.
        internal var connectTimeoutMillis: Long = 10_000
        internal var readTimeoutMillis: Long = 10_000
        internal val headers = LinkedHashMap<String, String>()
        internal var logEnabled: Boolean = false
        internal val interceptors = ArrayList<Interceptor>()

        fun baseUrl(url: String) = apply { baseUrl = url }
        fun connectTimeout(timeout: Long, unit: TimeUnit) = apply { connectTimeoutMillis = unit.toMillis(timeout) }
        fun readTimeout(timeout: Long, unit: TimeUnit) = apply { readTimeoutMillis = unit.toMillis(timeout) }
        // A repeated header name replaces the earlier value but keeps its first insertion position
        // in the LinkedHashMap.
        fun addHeader(name: String, value: String) = apply { headers[name] = value }
        fun logEnabled(enabled: Boolean) = apply { logEnabled = enabled }
        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }
        fun build() = ClientConfig(this)
    }
}
