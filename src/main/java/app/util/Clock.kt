/*
 * Formats and parses times with a new SimpleDateFormat in the default locale on every call, so no
 * formatter is shared between threads. Each format overload ends in format(Date, pattern),
 * parseDate forwards to parse, and the other aliases forward to their twins.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Time formatting and parsing in the device time zone. Unparsable input gives null. */
object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTimeMillis(): Long = now()

    @JvmStatic
    fun format(pattern: String): String = format(Date(), pattern)

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun format(millis: Long, pattern: String): String = format(Date(millis), pattern)

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = format(millis, pattern)

    /** Re-formats a time text; text that does not parse comes back as it is. */
    @JvmStatic
    fun formatDate(value: String?, inPattern: String, outPattern: String): String {
        // Null text gives an empty string, and other unparsable text is returned unchanged.
        val date = parse(value, inPattern) ?: return value.orEmpty()
        return format(date, outPattern)
    }

    @JvmStatic
    fun parse(value: String?, pattern: String): Date? {
        if (value.isNullOrBlank()) return null
        // Parse failures and invalid patterns both become null. DateFormat.parse(String) may match
        // only a leading part of the text and ignore the rest.
        return runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(value) }.getOrNull()
    }

    @JvmStatic
    fun parseDate(value: String?, pattern: String): Date? = parse(value, pattern)

    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val today = Calendar.getInstance()
        // Compares year and day-of-year in the default time zone, so any two moments on the same
        // calendar day are equal whatever their hours.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
