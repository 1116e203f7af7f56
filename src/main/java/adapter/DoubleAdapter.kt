package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Lenient Double: accepts "12", 12, "" (absent) and true/false (1/0).
 */
class DoubleAdapter : TypeAdapter<Double?>() {

    override fun write(out: JsonWriter, value: Double?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Double? {
        val text = reader.nextNumberText() ?: return null
        return text.toDoubleOrNull()
    }
}
