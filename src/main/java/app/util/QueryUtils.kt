package app.util

import java.net.URLEncoder

object QueryUtils {
    /** Appends key=value to a query string; a blank value leaves the query unchanged. */
    @JvmStatic
    fun appendQuery(query: String?, key: String, value: String?): String? {
        if (value.isNullOrBlank()) return query
        val pair = "$key=$value"
        return if (query.isNullOrEmpty()) pair else "$query&$pair"
    }
}
