/*
 * Rewrites every outgoing request so it carries a fresh set of base parameters from
 * RequestSigner.buildHeaders and a "sign" value computed over them. GET and HEAD requests, and
 * bodies that are neither form nor multipart, are signed through the query string. Form fields and
 * multipart text parts are signed in the body. Each path collects the request's own parameters
 * into a map, lets the base parameters override entries with the same name, drops any sign the
 * client sent, and computes the signature. It then writes the base fields and the sign back into
 * the same place and finishes with addCommonHeaders.
 */
package app.api

import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/**
 * Http 公共请求参数拦截器
 */
class SignInterceptor : Interceptor {

    /**
     * 公共请求头参数
     */
    private fun addCommonHeaders(builder: Request.Builder): Request.Builder{
        // addHeader appends rather than replaces. Timestamp, Sign and Authorization headers are
        // stripped, so those values travel only as signed parameters.
        return builder.apply {
            addHeader("User-Agent", AppInfo.userAgent)
            addHeader("Accept", "application/json")
            removeHeader("Timestamp")
            removeHeader("Sign")
            removeHeader("Authorization")
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Built once per request. The same map both feeds the signature and is written into the
        // rewritten request, so the two always match.
        val baseMap: Map<String, String> = RequestSigner.buildHeaders()

        // Upper-casing lets a lowercase "get" match too. These methods carry no body, so their
        // parameters can only go in the query string.
        val isQuery = request.method.uppercase().let { it == "GET" || it == "HEAD" }
        val newRequest = if (isQuery) {
            signQueryRequest(request, baseMap)
        } else {
            signRequest(request, baseMap)
        }
        return chain.proceed(newRequest)
    }

    /**
     * 签名请求请求参数
     */
    private fun signRequest(request: Request, baseMap: Map<String, String>): Request {
        // For example, a JSON body or a request with no body goes to signHeaderOnly. Only its
        // query string is signed, and the body is left as it is.
        val body = request.body
        return when (body) {
            is FormBody -> signFormBody(request, body, baseMap)
            is MultipartBody -> signMultipartBody(request, body, baseMap)
            else -> signHeaderOnly(request, baseMap)
        }
    }

    /**
     * Form 表单参与签名
     */
    private fun signFormBody(request: Request, body:FormBody, baseMap: Map<String, String>): Request{
        val signParams = mutableMapOf<String, String>()
        // 1.原始表单参数
        for (i in 0 until body.size) {
            val name = body.name(i)
            val value = body.value(i)
            // A form field named "sign" is left out of signing, so the client can't choose its own
            // signature.
            if ("sign" != name) {
                signParams[name] = value
            }
        }
        // 2.基础参数
        signParams.putAll(baseMap)
        // 3.最终签名
        signParams.remove("sign")
        // mutableMapOf keeps insertion order, so the map reaches computeSign as the form fields in
        // order, then any new base keys. For a repeated form field, only its last value takes
        // part, e.g. tag=a and tag=b sign as tag=b.
        val sign: String = RequestSigner.computeSign(signParams)
        signParams["sign"] = sign
        val formBodyBuilder = FormBody.Builder()
        // Original fields keep every value; base parameters and sign are added once from signParams.
        val signFieldNames = baseMap.keys + "sign"
        // Keeps every original field, repeats included, except those named like a base parameter
        // or sign. Those are dropped here and added again with the values that were signed.
        for (i in 0 until body.size) {
            if (!signFieldNames.contains(body.name(i))) {
                formBodyBuilder.add(body.name(i), body.value(i))
            }
        }
        // Base fields come first, in map order, and sign comes last. sign ends up last because it
        // was removed and put back after computeSign.
        for ((name, value) in signParams) {
            if (signFieldNames.contains(name)) {
                formBodyBuilder.add(name, value)
            }
        }
        // Keeping request.method preserves the verb. FormBody supplies its own form-urlencoded
        // content type.
        val newBuilder: Request.Builder = request.newBuilder().method(request.method, formBodyBuilder.build())
        return addCommonHeaders(newBuilder).build()
    }

    /**
     * Pulls the field name out of a Content-Disposition such as form-data; name="title" to give
     * "title". With no header or no match, it returns null.
     */
    private fun getFormFieldName(part: MultipartBody.Part): String?{
        val contentDisposition = part.headers?.get("Content-Disposition") ?: ""
        val matchResult = namePattern.find(contentDisposition)
        return matchResult?.groupValues?.getOrNull(1)
    }

    /**
     * A part counts as a file if it has a non-empty filename. Such parts are never signed.
     */
    private fun getFileName(part: MultipartBody.Part): String?{
        val contentDisposition = part.headers?.get("Content-Disposition") ?: ""
        val matchResult = fileNamePattern.find(contentDisposition)
        return matchResult?.groupValues?.getOrNull(1)
    }

    /**
     * MultipartBody 表单参与签名
     */
    private fun signMultipartBody(request: Request, body: MultipartBody, baseMap: Map<String, String>): Request{
        val signParams = mutableMapOf<String, String>()
        // 1.原始表单参数
        for (part in body.parts) {
            val name = getFormFieldName(part)
            // Only named text parts are signed. Blank-named parts, file parts and a client-sent
            // sign are skipped.
            if (!name.isNullOrBlank() && "sign" != name && getFileName(part) == null) {
                // The part is read completely into memory as UTF-8. If reading fails, the field is
                // left out of the signature but still kept in the body.
                val value: String? = bodyToString(part.body)
                if (value != null) {
                    signParams[name] = value
                }
            }
        }
        // 2.添加固定参数
        signParams.putAll(baseMap)
        // 3.最终签名
        signParams.remove("sign")
        val sign: String = RequestSigner.computeSign(signParams)
        signParams["sign"] = sign

        // The new builder keeps the original multipart type but makes a fresh random boundary.
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(body.type)
        val signFieldNames = baseMap.keys + "sign"
        // Original parts stay in their order, except those named like a base parameter or sign.
        // Parts with no readable name are kept.
        for (part in body.parts) {
            val name: String? = getFormFieldName(part)
            if (name != null && signFieldNames.contains(name)) {
                continue
            }
            builder.addPart(part)
        }
        for ((key, value) in signParams) {
            if (signFieldNames.contains(key)) {
                builder.addFormDataPart(key, value)
            }
        }
        // Any explicit content-type header is removed so it can't disagree with the rebuilt body.
        // The body's own type names the new boundary.
        val newBuilder: Request.Builder = request.newBuilder().removeHeader("content-type").method(request.method, builder.build())
        return addCommonHeaders(newBuilder).build()
    }

    /**
     * QueryString 参数参与签名
     */
    private fun signQueryRequest(request: Request, baseMap: Map<String, String>): Request {
        val signParams = mutableMapOf<String, String>()
        // 1.原始QueryString参数
        for (name in request.url.queryParameterNames) {
            val values = request.url.queryParameter(name)
            // A parameter without a value, such as ?flag, gives null. It is left out of signing
            // and stays in the URL as it was.
            if (values != null) {
                signParams[name] = values
            }
        }
        // 2.添加固定参数
        signParams.putAll(baseMap)
        // 3.最终签名
        signParams.remove("sign")
        val sign: String = RequestSigner.computeSign(signParams)
        signParams["sign"] = sign
        val urlBuilder: HttpUrl.Builder = request.url.newBuilder()
        // Every original name is in signParams, so all matching parameters are cleared and added
        // back from the map. Repeats collapse to their first value, e.g. ?id=1&id=2 becomes id=1.
        // The new order is the originals, then the new base keys, then sign.
        for (name in signParams.keys) {
            urlBuilder.removeAllQueryParameters(name)
        }
        urlBuilder.removeAllQueryParameters("sign")
        for ((key, value) in signParams) {
            urlBuilder.addQueryParameter(key, value)
        }
        val newBuilder: Request.Builder = request.newBuilder().url(urlBuilder.build())
        return addCommonHeaders(newBuilder).build()
    }

    /**
     * 其他请求体：QueryString 参数参与签名，请求体不参与签名
     */
    private fun signHeaderOnly(request: Request, baseMap: Map<String, String>): Request{
        // Follows the same query-string steps as signQueryRequest. newBuilder carries the original
        // body over unchanged, and the body is never part of the signature.
        val signParams = mutableMapOf<String, String>()
        // 1.原始QueryString参数
        for (name in request.url.queryParameterNames) {
            val values = request.url.queryParameter(name)
            if (values != null) {
                signParams[name] = values
            }
        }
        // 2.添加固定参数
        signParams.putAll(baseMap)
        // 3.最终签名
        signParams.remove("sign")
        val sign: String = RequestSigner.computeSign(signParams)
        signParams["sign"] = sign
        val urlBuilder: HttpUrl.Builder = request.url.newBuilder()
        for (name in signParams.keys) {
            urlBuilder.removeAllQueryParameters(name)
        }
        urlBuilder.removeAllQueryParameters("sign")
        for ((key, value) in signParams) {
            urlBuilder.addQueryParameter(key, value)
        }
        val newBuilder: Request.Builder = request.newBuilder().url(urlBuilder.build())
        return addCommonHeaders(newBuilder).build()
    }

    /**
     * RequestBody to String
     */
    private fun bodyToString(body: RequestBody): String? {
        // Any Throwable, not only IOException, turns into null, so one unreadable part can't stop
        // the request.
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The regexes are compiled once and shared by every call.
     */
    private companion object {
        private val namePattern = Regex("name=\"([^\"]+)\"")
        private val fileNamePattern = Regex("filename=\"([^\"]+)\"")
    }
}
