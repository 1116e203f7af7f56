/*
 * Keeps in-memory ints keyed by string ids in one shared instance; absent ids read as 0, and
 * nothing is persisted.
 */
package app.filter

import android.annotation.SuppressLint
import android.content.Context

class ValueCache private constructor(private val context: Context) {

    @SuppressLint("StaticFieldLeak")
    companion object {

        private var instance: ValueCache? = null

        @JvmStatic
        fun get(context: Context): ValueCache {
            if (instance == null) {
                val factory = ValueCache(context)
                instance = factory
            }
            return instance!!
        }

    }

    /**
     * Created on the first putValue; clear empties it but keeps the map.
     */
    private var values: HashMap<String, Int>? = null

    fun putValue(id: String, i: Int) {
        if (values == null) {
            values = HashMap<String, Int>()
        }
        values!![id] = i
    }

    fun clear() {
        values?.clear()
    }

    fun getValue(id: String): Int {
        return values?.get(id)?: 0
    }

}
