package app.util

import java.math.BigDecimal

object PhoneFormatter {
    /** An 11-digit mobile number shows as 138****5678; any other text comes back as it is. */
    @JvmStatic
    fun format(value: String?): String {
        val text = value.orEmpty()
        if (text.length != 11 || !text.all { it.isDigit() }) return text
        return text.substring(0, 3) + "****" + text.substring(7)
    }

    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    /** A price text as a number; blank or non-numeric text gives 0. */
    @JvmStatic
    fun parsePrice(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

    /** A price with at most two decimals and no trailing zeros, e.g. "12.50" gives "12.5". */
    @JvmStatic
    fun formatPrice(value: String?): String {
        val number = value?.trim()?.toBigDecimalOrNull() ?: return value.orEmpty()
        return number.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
    }
}
