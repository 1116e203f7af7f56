package adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken

/**
 * The app's own objects: a value that is not a JSON object (e.g. "" or []) reads as null.
 */
class CompatTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (raw.isPrimitive || raw.isArray || raw.isEnum || raw.isInterface) return null
        val name = raw.name
        if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("kotlin.") || name.startsWith("android.") || name.startsWith("com.google.gson.")) return null
        return SkipMismatchAdapter(gson.getDelegateAdapter(this, type), JsonToken.BEGIN_OBJECT)
    }
}
