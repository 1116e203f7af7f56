/*
 * Reads PhotographyNoticeResponse through a JSON tree and replaces any latestNotice that is not an
 * object with JSON null before the delegate binds it. Writes go to the delegate unchanged, and
 * PhotographyNoticeTypeFactory supplies that delegate.
 */
package app.notice.adapter

import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.qualedex.application.http.retrofit.service.PhotographyNoticeResponse

/**
 * [PhotographyNoticeResponse] 自定义解析适配器
 */
class PhotographyNoticeTypeAdapter(private val delegate: TypeAdapter<PhotographyNoticeResponse>) :
    TypeAdapter<PhotographyNoticeResponse?>() {

    override fun write(out: JsonWriter, response: PhotographyNoticeResponse?) {
        delegate.write(out, response)
    }

    override fun read(`in`: JsonReader): PhotographyNoticeResponse? {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }

        // Expects a top-level object, because Gson's asJsonObject throws for any other element.
        val jsonElement = JsonParser().parse(`in`)
        // 判断 latestNotice 如果不是对象，置空
        val latestNotice = jsonElement.asJsonObject.get("latestNotice")
        // A string, number or array value becomes null, and a missing key stays missing.
        if (latestNotice != null && !latestNotice.isJsonObject) {
            jsonElement.asJsonObject.add("latestNotice", JsonNull.INSTANCE)
        }
        return delegate.fromJsonTree(jsonElement)
    }
}
