/*
 * Reads MerchantNoticeResponse JSON into a tree first, sets a blank latestNotice string to JSON
 * null, and then binds the edited tree with the delegate. Writing passes straight to the delegate,
 * which MerchantNoticeTypeFactory supplies.
 */
package app.notice.adapter

import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse

/**
 * [MerchantNoticeResponse] 自定义解析适配器
 */
class MerchantNoticeTypeAdapter(private val delegate: TypeAdapter<MerchantNoticeResponse>) :
    TypeAdapter<MerchantNoticeResponse?>() {

    override fun write(out: JsonWriter, response: MerchantNoticeResponse?) {
        delegate.write(out, response)
    }

    override fun read(`in`: JsonReader): MerchantNoticeResponse? {
        // A JSON null must be consumed with nextNull so the reader moves past it before null is
        // returned.
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }

        val jsonElement = JsonParser().parse(`in`)
        // 判断 latestNotice 如果是空白字符串，置空
        val latestNotice = jsonElement.asJsonObject.get("latestNotice")
        // Only string values are checked: "  " becomes null, while "text", numbers and objects
        // pass through unchanged.
        if (latestNotice != null && latestNotice.isJsonPrimitive && latestNotice.asJsonPrimitive.isString) {
            val value = latestNotice.asString
            if (value.isBlank()) {
                jsonElement.asJsonObject.add("latestNotice", JsonNull.INSTANCE)
            }
        }
        return delegate.fromJsonTree(jsonElement)
    }
}
