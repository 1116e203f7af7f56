package call

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * The services are suspend functions, which Retrofit serves with its built-in Call adapter;
 * failures reach the callers as exceptions that errors.ErrorParser maps.
 */
class CallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null
}
