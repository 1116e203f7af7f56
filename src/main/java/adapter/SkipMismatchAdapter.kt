package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads through [delegate] when the next token opens the [expected] shape; any other value
 * (e.g. "" or false where an object or a list belongs) is skipped and read as null.
 */
internal class SkipMismatchAdapter<T>(
    private val delegate: TypeAdapter<T>,
    private val expected: JsonToken,
) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): T? {
        val token = reader.peek()
        if (token == expected || token == JsonToken.NULL) return delegate.read(reader)
        reader.skipValue()
        return null
    }
}
