package adapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

/**
 * Reads a number sent as a number, a string or a boolean; null when absent, empty or not a number.
 */
internal fun JsonReader.nextNumberText(): String? = when (peek()) {
    JsonToken.NULL -> {
        nextNull()
        null
    }
    JsonToken.BOOLEAN -> if (nextBoolean()) "1" else "0"
    JsonToken.STRING, JsonToken.NUMBER -> nextString().trim().ifEmpty { null }
    else -> {
        skipValue()
        null
    }
}
