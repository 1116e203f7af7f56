package adapter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken

/**
 * Lists: a value that is not a JSON array reads as null instead of failing the whole answer.
 */
class BaseTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Collection::class.java.isAssignableFrom(type.rawType)) return null
        return SkipMismatchAdapter(gson.getDelegateAdapter(this, type), JsonToken.BEGIN_ARRAY)
    }
}
