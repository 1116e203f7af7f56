package adapter

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient String: numbers and booleans are read as their text, objects and arrays as their JSON.
 */
class StringAdapter : TypeAdapter<String?>() {

    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.BOOLEAN -> reader.nextBoolean().toString()
        JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
        else -> JsonParser.parseReader(reader).toString()
    }
}
