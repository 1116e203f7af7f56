/*
 * Builds the common request headers from the current user and app config, and signs a parameter
 * map with an MD5 over its sorted pairs. signParams drops internal keys from the caller's params,
 * merges in the headers, and then adds "sign" computed over the merged map. computeSign sorts the
 * keys itself, so the order in which keys were inserted does not affect the digest.
 */
package app.api

import app.config.AppConfig
import app.util.Md5Utils
import com.qualedex.application.K3Application
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * 请求加签。
 *
 * 签名算法：
 * 1. 取所有业务 param（不含 sign/Sign/Timestamp 内部字段）
 * 2. 添加所有公共 header（IEID/timestamp/version/site/network/user_id/login_time/session_id）
 * 3. MD5(baseKey + sorted_param_1 + ... + sorted_param_n + baseKey).toLowerCase()
 */
object RequestSigner {

    @JvmStatic
    fun buildHeaders(timestamp: String = currentTimestamp()): LinkedHashMap<String, String> {
        val userManager = K3Application.getInstance().userManager
        val user = userManager.getUser()
        val udid = userManager.getUdid()
        val headers = LinkedHashMap<String, String>()
        headers["IEID"] = AppInfo.toHexString(AppInfo.md5Digest(udid!!.toByteArray(Charsets.UTF_8))).orEmpty()
        headers["timestamp"] = timestamp
        headers["version"] = AppConfig.versionName
        headers["site"] = AppConfig.interfaceSite
        headers["network"] = AppInfo.networkType
        if (user != null) {
            headers["user_id"] = user.user_id.orEmpty()
            headers["login_time"] = user.login_time.toString()
            headers["session_id"] = user.session_id.orEmpty()
        } else {
            headers["user_id"] = "0"
        }
        return headers
    }

    @JvmStatic
    fun signParams(params: Map<String, String>?): LinkedHashMap<String, String> {
        val out = LinkedHashMap<String, String>()
        if (params != null) {
            for ((key, value) in params) {
                if (key.isBlank()) continue
                // Blank keys and any incoming signature or timestamp keys are removed before
                // signing.
                if (key == "sign" || key == "Sign" || key == "Timestamp") continue
                out[key] = value
            }
        }
        // Headers are added after the params, so a header replaces a param with the same name.
        out.putAll(buildHeaders())
        out["sign"] = computeSign(out)
        return out
    }

    @JvmStatic
    fun computeSign(params: Map<String, String>): String {
        // TreeMap uses case-sensitive String order, so keys "b", "a", "A" are sorted to "A", "a",
        // "b".
        val sorted: Map<String, String> = TreeMap<String, String>().apply {
            for ((k, v) in params) {
                if (k == "sign" || k == "Sign" || k == "Timestamp") continue
                put(k, v)
            }
        }
        val sb = StringBuilder(AppConfig.baseKey)
        for ((k, v) in sorted) {
            // Keys and values are joined with no separator, so {a=1, b=2} gives baseKey + "a1b2" +
            // baseKey.
            sb.append(k).append(v)
        }
        sb.append(AppConfig.baseKey)
        return Md5Utils.encryptMD5ToString(sb.toString()).lowercase()
    }

    /**
     * Milliseconds since the epoch, written as a decimal string.
     */
    @JvmStatic
    fun currentTimestamp(): String = System.currentTimeMillis().toString()
}
