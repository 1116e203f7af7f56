/*
 * Makes Merchant values tolerant of malformed JSON. An object goes to the delegate, and a string
 * that wraps an object is parsed again on its own reader. Blanks, "null", arrays and other tokens
 * become null after being read or skipped, so the enclosing reader can carry on with the next
 * field.
 */
package app.notice.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.qualedex.application.model.Merchant
import java.io.StringReader

/**
 * Merchant 自定义解析适配器
 */
class MerchantTypeAdapter(private val delegate: TypeAdapter<Merchant?>) : TypeAdapter<Merchant?>() {

    override fun write(out: JsonWriter, merchant: Merchant?) {
        delegate.write(out, merchant)
    }

    override fun read(`in`: JsonReader): Merchant? {
        return when (`in`.peek()) {
            JsonToken.NULL -> {
                `in`.nextNull()
                null
            }

            JsonToken.BEGIN_OBJECT -> {
                delegate.read(`in`)
            }

            JsonToken.STRING -> {
                // A failed read gives an empty string, which the check below turns into null.
                val value = try {
                    `in`.nextString()
                } catch (ignore: Exception) {
                    ""
                }
                val jsonStr = value.trim()
                // The match ignores case, so "NULL" and " null " both give null after trimming.
                if (jsonStr.isEmpty() || jsonStr.equals("null", true)) {
                    null
                } else {
                    // Only text that starts with { and ends with } is tried; "abc" or "[1]" gives
                    // null.
                    if (jsonStr.startsWith("{") && jsonStr.endsWith("}")) {
                        // Any error the delegate raises on the inner text becomes null instead of
                        // propagating to the caller.
                        runCatching {
                            val reader = JsonReader(StringReader(jsonStr))
                            // 设置为宽松模式
                            reader.setLenient(true)
                            delegate.read(reader)
                        }.getOrNull()
                    } else {
                        null
                    }
                }
            }

            JsonToken.BEGIN_ARRAY -> {
                try {
                    // Each element is skipped so the whole array is consumed before null is
                    // returned.
                    `in`.beginArray()
                    while (`in`.hasNext()) {
                        `in`.skipValue()
                    }
                    `in`.endArray()
                } catch (ignore: Exception) {
                }
                null // Treat as null object
            }

            else -> {
                // Numbers, booleans and any other tokens are skipped, so the parent object's next
                // name can still be read.
                `in`.skipValue()
                null
            }
        }
    }
}
