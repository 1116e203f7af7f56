/*
 * Checks trimmed text against fixed patterns for mobile numbers, emails and resident ids, and
 * answers false for null. Only the 18-character id also verifies its check character.
 */
package app.util

object PhoneUtils {
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits. The anchors reject any longer text.
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
    private val ID_18 = Regex("^\\d{17}[\\dXx]$")
    private val ID_15 = Regex("^\\d{15}$")
    private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val ID_CHECKS = "10X98765432"

    @JvmStatic
    fun isMobile(value: String?): Boolean = value != null && MOBILE.matches(value.trim())

    @JvmStatic
    fun isMobileNumber(value: String?): Boolean = isMobile(value)

    @JvmStatic
    fun isValidMobile(value: String?): Boolean = isMobile(value)

    @JvmStatic
    fun isEmail(value: String?): Boolean = value != null && EMAIL.matches(value.trim())

    /** An 18-character resident id whose last character matches its check digit. */
    @JvmStatic
    fun isValidIdNumber(value: String?): Boolean {
        val id = value?.trim() ?: return false
        if (!ID_18.matches(id)) return false
        // Multiplies each of the first 17 digits by its weight and adds them up. The sum % 11
        // indexes ID_CHECKS, so a remainder of 2 demands 'X', and a lowercase 'x' passes through
        // uppercaseChar.
        val sum = (0 until 17).sumOf { (id[it] - '0') * ID_WEIGHTS[it] }
        return ID_CHECKS[sum % 11] == id[17].uppercaseChar()
    }

    /** The older 15-digit resident id. */
    @JvmStatic
    fun isValidIdNumberLegacy(value: String?): Boolean = value != null && ID_15.matches(value.trim())
}
