/*
 * Sends every Merchant lookup to MerchantTypeAdapter, wrapped around the adapter Gson would
 * otherwise use.
 */
package app.notice.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.qualedex.application.model.Merchant

class MerchantTypeFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != Merchant::class.java) return null
        val delegate = gson.getDelegateAdapter(this, TypeToken.get(Merchant::class.java))
        // The unchecked cast holds because every other raw type has already returned null.
        return MerchantTypeAdapter(delegate) as TypeAdapter<T>
    }
}
