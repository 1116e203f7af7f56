/*
 * Writes through android.util.Log, turning null messages into empty strings. Each alias (log,
 * debug, info, warn, error) forwards to d, i, w or e.
 */
package app.util

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, msg: String?) = d(tag, msg)

    /**
     * String.format uses the default locale and throws on a format that does not match its
     * arguments, before anything is logged.
     */
    @JvmStatic
    fun logFormat(tag: String, format: String, vararg args: Any?) = d(tag, String.format(format, *args))

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun info(tag: String, msg: String?) = i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.orEmpty())
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) = w(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, t: Throwable?, msg: String? = null) {
        // Log.e appends the throwable's stack trace to the message; a null throwable logs only the
        // message.
        Log.e(tag, msg.orEmpty(), t)
    }

    @JvmStatic
    fun error(tag: String, msg: String?) = e(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, t: Throwable?, msg: String? = null) = e(tag, t, msg)
}
