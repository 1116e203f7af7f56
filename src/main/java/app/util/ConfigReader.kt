/*
 * Converts values to and from JSON with one shared Gson instance; parse failures are swallowed and
 * reported as null.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.JsonParser

/** JSON (Gson) conversions for values kept in ConfigStore. Blank or malformed input reads as null. */
object ConfigReader {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return runCatching { gson.fromJson(json, clazz) }.getOrNull()
    }

    @JvmStatic
    fun <T> parseList(json: String?, clazz: Class<T>): MutableList<T>? {
        if (json.isNullOrBlank()) return null
        return runCatching {
            // The top level must be a JSON array. A JSON object, or any element that fails to
            // convert, makes the whole result null rather than a partial list.
            val array = JsonParser.parseString(json).asJsonArray
            array.mapTo(ArrayList()) { gson.fromJson(it, clazz) }
        }.getOrNull()
    }
}
