/*
 * Holds static helpers for request metadata. They turn bytes into lowercase hex, compute an MD5
 * digest, escape characters outside printable ASCII, label the network as WIFI or 4G, and build a
 * User-Agent from app config, OS version, screen size and device model. The User-Agent is cached
 * after it is first built, while the network label is worked out again on every read.
 */
package app.api

import app.util.DensityUtils
import app.util.NetworkUtils
import android.os.Build
import android.text.TextUtils
import com.qualedex.application.K3Application
import app.config.AppConfig
import java.security.MessageDigest

object AppInfo {

    private var userAgentCache: String? = null
    private var networkTypeCache: String? = null
    
    private val locationKeys = listOf(
        LocationKey("lat", "lon")
    )
    
    @JvmStatic
    fun toHexString(key: ByteArray?): String? {
        // Null or empty input gives null, not an empty string. Each byte is masked to 0..255 and
        // padded to two digits: byte -1 becomes 255, written "ff", and byte 10 becomes "a", padded
        // to "0a".
        return if (key != null && key.isNotEmpty()) {
            val stringBuilder = StringBuilder("")
            for (aSourceB in key) {
                val v = aSourceB.toInt() and 0xFF
                val hv = Integer.toHexString(v)
                if (hv.length < 2) {
                    stringBuilder.append(0)
                }
                stringBuilder.append(hv)
            }
            stringBuilder.toString()
        } else {
            null
        }
    }

    /**
     * 非可打印 ASCII 字符转义为 \uXXXX 形式
     */
    @JvmStatic
    fun escapeUnicode(input: String): String{
        val b = StringBuilder()
        for (c: Char in input) {
            if (c.code > 31 && c.code < 127) b.append(c) else b.append(
                String.format(
                    "\\u%04x",
                    c.code
                )
            )
        }
        return b.toString()
    }

    @JvmStatic
    val networkType: String
        get() {
            var networkType = 0
            if (NetworkUtils.networkType(K3Application.getInstance().applicationContext) == 1) {
                networkType = 1
            }
            val type = if (networkType == 1) "WIFI" else "4G"
            networkTypeCache = type
            return type
        }

    @JvmStatic
    val userAgent: String
        get() {
            // Once built, the string is served from the cache, so later changes to any of its
            // inputs are not picked up.
            if (!TextUtils.isEmpty(userAgentCache)) {
                return userAgentCache ?: ""
            }
            val cuid: String = AppConfig.interfaceSite
            val appVersion: String = AppConfig.versionName

            val osVersion: String = Build.VERSION.RELEASE
            val deviceName: String = Build.MODEL
            // The model is escaped because this string is sent as the User-Agent header, and
            // OkHttp rejects header values that contain non-ASCII or control characters.
            val nDeviceName: String = escapeUnicode(deviceName)
            val deviceWidth: Int = DensityUtils.screenWidth()
            val deviceHeight: Int = DensityUtils.screenHeight()

            // With interfaceSite "site", version "1.2.0", Android 13, a 1080x2400 screen and model
            // "Pixel 7", this gives "site 1.2.0/android 13/1080,2400/Pixel 7".
            val ua = StringBuilder(80)
                .append(cuid)
                .append(" ")
                .append(appVersion)
                .append("/")
                .append("android ")
                .append(osVersion)
                .append("/")
                .append("$deviceWidth,$deviceHeight")
                .append("/")
                .append(nDeviceName)

            val uaStr = ua.toString()
            userAgentCache = uaStr
            return uaStr
        }

    @JvmStatic
    fun md5Digest(key: ByteArray?): ByteArray? {
        return try {
            // A null key makes key!! throw, and the catch turns that into a null result. Otherwise
            // the digest is 16 bytes, which is 32 characters after toHexString.
            MessageDigest.getInstance("MD5").digest(key!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    class LocationKey(private val latKeyword: String, private val lonKeyword: String)
}
