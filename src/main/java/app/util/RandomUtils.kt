/*
 * Builds strings of random ASCII letters and digits. A length of zero or less gives empty text.
 */
package app.util

import kotlin.random.Random

object RandomUtils {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
}
