package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Lenient Long: accepts "12", 12, "" (absent) and true/false (1/0).
 */
class LongAdapter : TypeAdapter<Long?>() {

    override fun write(out: JsonWriter, value: Long?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Long? {
        val text = reader.nextNumberText() ?: return null
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong()
    }
}
