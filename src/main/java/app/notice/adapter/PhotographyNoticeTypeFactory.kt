/*
 * Lets Gson use PhotographyNoticeTypeAdapter for PhotographyNoticeResponse and leaves every other
 * type to the remaining factories.
 */
package app.notice.adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse

class PhotographyNoticeTypeFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != PhotographyNoticeResponse::class.java) return null
        // The delegate comes from the factories after this one, so the wrapper never wraps itself.
        val delegate = gson.getDelegateAdapter(this, TypeToken.get(PhotographyNoticeResponse::class.java))
        return PhotographyNoticeTypeAdapter(delegate) as TypeAdapter<T>
    }
}
