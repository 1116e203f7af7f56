package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Lenient Int: accepts "12", 12, "" (absent) and true/false (1/0).
 */
class IntAdapter : TypeAdapter<Int?>() {

    override fun write(out: JsonWriter, value: Int?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Int? {
        val text = reader.nextNumberText() ?: return null
        return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt()
    }
}
