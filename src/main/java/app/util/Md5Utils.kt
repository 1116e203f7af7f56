package app.util

import java.security.MessageDigest

object Md5Utils {
    /** Upper-case hex MD5 of the UTF-8 bytes. */
    @JvmStatic
    fun encryptMD5ToString(value: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest(value.orEmpty().toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02X", it) }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    @JvmStatic
    fun md5(value: String?): String = encryptMD5ToString(value).lowercase()
}
