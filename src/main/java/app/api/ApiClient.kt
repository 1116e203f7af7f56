/*
 * Builds the app's API client. The superclass gets a config with the API host, 30-second connect
 * and read timeouts, a form-urlencoded content-type header, logging turned off and a
 * SignInterceptor. Retrofit is then built on a client made from the superclass's okHttpClient
 * through newBuilder, with a custom call adapter and a JSON converter backed by the custom Gson.
 * Callers get service interfaces through createService on the instance held by the companion
 * SingletonHolder.
 */
package app.api

import adapter.BaseTypeAdapterFactory
import adapter.BooleanAdapter
import adapter.CompatTypeAdapterFactory
import adapter.DoubleAdapter
import adapter.IntAdapter
import adapter.LongAdapter
import adapter.StringAdapter
import call.CallAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.evrafen.basic.base.SingletonHolder
import app.config.AppConfig
import converter.JsonConverterFactory
import app.notice.adapter.MerchantNoticeTypeFactory
import app.notice.adapter.MerchantTypeFactory
import app.notice.adapter.PhotographyNoticeTypeFactory
import http.BaseApiClient
import http.ClientConfig
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 统一Api接口访问客户端
 */
class ApiClient : BaseApiClient(
    ClientConfig.Builder()
        .baseUrl(AppConfig.apiHost)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addHeader("content-type", "application/x-www-form-urlencoded;charset=utf-8")
        .logEnabled(false)
        .addInterceptor(SignInterceptor())
        .build()
) {

    /**
     * Gson lazy
     */
    private val gsonLazy = lazy {
        // Gson gets the app's factories first and then per-type adapters for String, Int, Long,
        // Double and Boolean. Values of these types are read through the app's adapters and not
        // through Gson's built-in ones.
        GsonBuilder()
            .registerTypeAdapterFactory(BaseTypeAdapterFactory())
            .registerTypeAdapterFactory(CompatTypeAdapterFactory())
            .registerTypeAdapterFactory(MerchantTypeFactory())
            .registerTypeAdapterFactory(MerchantNoticeTypeFactory())
            .registerTypeAdapterFactory(PhotographyNoticeTypeFactory())
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapter(object: TypeToken<String>(){}.type, StringAdapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType!!, IntAdapter())
            .registerTypeAdapter(Int::class.java, IntAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType!!, LongAdapter())
            .registerTypeAdapter(Long::class.java, LongAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleAdapter())
            .registerTypeAdapter(Double::class.java, DoubleAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType!!, BooleanAdapter())
            .registerTypeAdapter(Boolean::class.java, BooleanAdapter())
            .create()
    }

    /**
     * The retrofit initializer reads this property while the object is being built, so gsonLazy
     * must stay declared above retrofit. If it were moved below, the delegate would still be null
     * at that point and construction would fail with a NullPointerException.
     */
    private val gson: Gson
        get() = gsonLazy.value

    /**
     * Retrofit
     */
    private val retrofit = Retrofit.Builder()
        .client(okHttpClient.newBuilder().build())
        .addCallAdapterFactory(CallAdapterFactory())
        .addConverterFactory(JsonConverterFactory.create(gson))
        .baseUrl(AppConfig.apiHost)
        .build()

    /**
     * Returns Retrofit's generated implementation of the given interface. Every service shares
     * this one Retrofit, so all of them use the same client, call adapter and Gson converter.
     */
    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    companion object : SingletonHolder<ApiClient>(::ApiClient)
}
