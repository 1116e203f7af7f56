/*
 * Reads and writes the private "k3_config" preferences file, looked up through ContextHolder on
 * every call, so that holder must hold a context before first use. Writes use apply: new values
 * are visible in memory at once and reach disk asynchronously.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.qualedex.component.app.ContextHolder

/** App-wide key/value settings, one SharedPreferences file. */
object ConfigStore {
    private const val NAME = "k3_config"

    @JvmStatic
    fun preferences(): SharedPreferences =
        ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String = getString(key, "")

    /**
     * The declared return is non-null, so a null from the platform falls back to defValue.
     */
    @JvmStatic
    fun getString(key: String, defValue: String): String = preferences().getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        // Passing a null value removes the key, so later reads return their default.
        preferences().edit().putString(key, value).apply()
    }

    /**
     * A key stored under another type throws ClassCastException here.
     */
    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = preferences().getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferences().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferences().edit().putBoolean(key, value).apply()
    }

    /**
     * An absent flag reads as false.
     */
    @JvmStatic
    fun getFlag(key: String): Boolean = getBoolean(key, false)

    @JvmStatic
    fun remove(key: String) {
        preferences().edit().remove(key).apply()
    }
}
