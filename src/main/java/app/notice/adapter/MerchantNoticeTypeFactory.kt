/*
 * Gives Gson MerchantNoticeTypeAdapter for the exact MerchantNoticeResponse type, wrapped around
 * the adapter Gson would otherwise choose.
 */
package app.notice.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse

class MerchantNoticeTypeFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != MerchantNoticeResponse::class.java) return null
        // getDelegateAdapter skips this factory, so the wrapper is never handed itself as its
        // delegate.
        val delegate = gson.getDelegateAdapter(this, TypeToken.get(MerchantNoticeResponse::class.java))
        return MerchantNoticeTypeAdapter(delegate) as TypeAdapter<T>
    }
}
