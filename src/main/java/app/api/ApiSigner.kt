/*
 * Builds signed request URLs and JSON bodies for the API. Parameters from a URL query or a caller
 * map go into a RequestParams. addCommonParams then strips and re-adds the device, version, site,
 * network and user fields, and computeSign hashes the key-sorted set with AppConfig.baseKey into a
 * "sign" parameter. signRequestUrl may first move the URL onto the configured API host through
 * normalizeHost. It signs only URLs whose host is in the built-in set, is the API host or is in
 * the configured list, and returns any other URL unchanged.
 */
package app.api

import android.net.Uri
import app.config.AppConfig
import app.query.RequestParams
import app.util.ConfigReader
import app.util.ConfigStore
import app.util.Md5Utils
import com.qualedex.application.K3Application
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.TreeMap
import org.json.JSONObject

object ApiSigner {
    /**
     * Hosts that normalizeHost may swap for one another; a URL moves only when both its host and
     * the API host are in this set and they differ.
     */
    private val interchangeableHosts = setOf("gateway.primary.example", "staging.primary.example")

    /**
     * Starts from AppConfig.apiHost, appends the path without re-encoding it, then adds each pair
     * returned by RequestSigner.signParams as an encoded query parameter.
     */
    private fun buildUrl(path: String, params: Map<String, String>): String {
        val builder = Uri.parse(AppConfig.apiHost).buildUpon().appendEncodedPath(path)
        RequestSigner.signParams(params).forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    /**
     * The timestamp is sent under the name "count".
     */
    @JvmStatic
    fun captchaUrl(ts: Long): String = buildUrl("Utils/captcha", mapOf("count" to ts.toString()))

    /**
     * Mutates the given params object and returns that same object.
     */
    private fun addCommonParams(params: RequestParams): RequestParams {
        val userManager = K3Application.getInstance().userManager
        val user = userManager.user
        val udid = userManager.udid

        // Clearing first means values that came with the URL or the caller map are replaced, so
        // the sign covers freshly generated common fields.
        removeCommonParams(params)

        // udid must be non-null here or the !! throws; it is sent as the hex MD5 of its UTF-8
        // bytes.
        params.putString(
            "IEID",
            AppInfo.toHexString(AppInfo.md5Digest(udid!!.toByteArray(StandardCharsets.UTF_8))).orEmpty()
        )
        params.putString("timestamp", System.currentTimeMillis().toString())
        params.putString("version", AppConfig.versionName)
        params.putString("site", AppConfig.interfaceSite)
        params.putString("network", AppInfo.networkType)

        // Logged-out requests send user_id "0" and no login_time or session_id.
        if (user != null) {
            params.putString("user_id", user.user_id.orEmpty())
            params.putLong("login_time", user.login_time)
            if (AppConfig.webSignSessionId) {
                params.putString("session_id", user.session_id.orEmpty())
            }
        } else {
            params.putString("user_id", "0")
        }

        params.removeParam("sign")
        // Computed after every other field is in place, so any parameter added later would not be
        // covered by the sign.
        params.putString("sign", computeSign(params))
        return params
    }

    private fun buildSignedUrl(uri: Uri, params: RequestParams): String {
        addCommonParams(params)
        return buildUrlString(uri, params)
    }

    @JvmStatic
    fun buildSignedJson(paramsMap: Map<String, String>?): JSONObject {
        val params = RequestParams()
        paramsMap?.forEach { (key, value) ->
            if (!key.isBlank() && key != "sign") {
                params.putString(key, value)
            }
        }

        addCommonParams(params)

        val json = JSONObject()
        for (pair in params.toPairs()) {
            json.put(pair.name, pair.value)
        }
        return json
    }

    /**
     * Rebuilds only the scheme, host, port and path; the original query is not copied, because
     * signRequestUrl has already moved it into params.
     */
    private fun buildUrlString(uri: Uri, params: RequestParams): String {
        val builder = StringBuilder()
        if (!uri.scheme.isNullOrBlank()) {
            builder.append(uri.scheme).append("://")
        }
        builder.append(uri.host.orEmpty())
        if (uri.port != -1) {
            builder.append(':').append(uri.port)
        }
        builder.append(uri.encodedPath.orEmpty())
        val base = builder.toString()
        // Without a non-blank fragment, the query string follows the path directly.
        val fragment = uri.encodedFragment?.takeUnless { it.isBlank() } ?: return "$base?${params.toQueryString()}"
        // For example, fragment "/page?x=1" gives "#/page?x=1&timestamp=..." and fragment "/page"
        // gives "#/page?timestamp=...".
        val separator = if (fragment.contains("?")) "&" else "?"
        return "$base#$fragment$separator${params.toQueryString()}"
    }

    @JvmStatic
    fun signUrl(url: String, extraParams: Map<String, String>?): String = signRequestUrl(url, extraParams, false)

    @JvmStatic
    fun signRequestUrl(url: String, extraParams: Map<String, String>?, skipNormalize: Boolean): String {
        var resolvedUrl = url
        if (!skipNormalize) {
            resolvedUrl = normalizeHost(resolvedUrl)
        }

        val uri = Uri.parse(resolvedUrl)
        // When the host is not listed, the URL is returned without a sign, though it may already
        // have been normalized.
        if (!isTrustedHost(uri.host)) {
            return resolvedUrl
        }

        val params = RequestParams()
        // getQueryParameter returns the first value, so a repeated name keeps only its first
        // occurrence.
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let { params.putString(name, it) }
        }
        // Extra parameters are put after the URL's own parameters.
        extraParams?.forEach { (key, value) -> params.putString(key, value) }
        return buildSignedUrl(uri, params)
    }

    // MD5 of the key-sorted parameters, wrapped in the base key on both sides
    private fun computeSign(params: RequestParams): String {
        // TreeMap orders pairs by key and keeps the last pair for a repeated name; for example,
        // b=2 and a=1 hash as baseKey + "a1b2" + baseKey.
        val sortedParams = TreeMap<String, RequestParams.ParamPair>()
        for (pair in params.toPairs()) {
            sortedParams[pair.name] = pair
        }

        val builder = StringBuilder(AppConfig.baseKey)
        for (pair in sortedParams.values) {
            builder.append(pair.name).append(pair.value)
        }
        builder.append(AppConfig.baseKey)
        return Md5Utils.encryptMD5ToString(builder.toString()).lowercase(Locale.ROOT)
    }

    /**
     * Recomputed on each read, so a changed AppConfig.apiHost is included.
     */
    private val trustedHosts: Set<String>
        get() {
            val apiHost = Uri.parse(AppConfig.apiHost).host?.lowercase(Locale.ROOT)
            return buildSet {
                add("gateway.primary.example")
                add("gateway.secondary.example")
                add("web.tertiary.example")
                add("staging.primary.example")
                add("portal.fourth.example")
                apiHost?.let { add(it) }
            }
        }

    // Moves a URL from one interchangeable host onto the configured API host
    @JvmStatic
    fun normalizeHost(url: String): String {
        val uri = Uri.parse(url)
        var host = uri.host?.lowercase(Locale.ROOT) ?: return url
        val apiUri = Uri.parse(AppConfig.apiHost)
        val apiHost = apiUri.host?.lowercase(Locale.ROOT) ?: return url
        // Hosts outside the set, or a URL already on the API host, come back unchanged.
        if (!interchangeableHosts.contains(host) || !interchangeableHosts.contains(apiHost) || host == apiHost) {
            return url
        }

        // For example, staging.primary.example:8080/x with API host gateway.primary.example
        // becomes gateway.primary.example:8080/x under the API host's scheme; path, query and
        // fragment stay.
        if (uri.port != -1) {
            host = "$apiHost:${uri.port}"
        } else {
            host = apiHost
        }
        return uri.buildUpon()
            .scheme(apiUri.scheme ?: uri.scheme)
            .encodedAuthority(host)
            .build()
            .toString()
    }

    /**
     * Covers each field that addCommonParams writes, plus sign.
     */
    private fun removeCommonParams(params: RequestParams) {
        params.removeParam("IEID")
        params.removeParam("timestamp")
        params.removeParam("version")
        params.removeParam("site")
        params.removeParam("network")
        params.removeParam("user_id")
        params.removeParam("login_time")
        params.removeParam("session_id")
        params.removeParam("sign")
    }

    private fun isTrustedHost(host: String?): Boolean {
        if (host.isNullOrBlank()) return false

        val normalized = host.lowercase(Locale.ROOT)
        // The list is read from ConfigStore on every call and a null result counts as empty;
        // matching is exact and ignores case, so subdomains of listed hosts do not match.
        val whitelist = ConfigReader.parseList(ConfigStore.getString("domian_whitelist"), String::class.java)
            ?.mapNotNull { it?.lowercase(Locale.ROOT) }
            .orEmpty()
        return normalized in whitelist || normalized in trustedHosts
    }
}
