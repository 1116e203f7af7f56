/*
 * Connects page JavaScript to native features. callHandler parses a JSON message of method, params
 * and callbackId and dispatches it to a handler, and each handler replies by evaluating an
 * invokeCallback call on the window object named by AppConfig. chooseImage maps each picked path
 * to a salted MD5 id in mStringHashMap, and uploadImage and getLocalImgData resolve paths by that
 * id, so they only work after a chooseImage on the same instance. QR scans are asynchronous: the
 * callback id is stored and answered when the host calls qrCodeScanSuccessCallback. Camera and
 * scanner work goes to a JsListener that the host sets.
 */
package com.qualedex.application.ui.webview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.api.ApiSigner
import app.config.AppConfig
import app.navigation.AppNavigator
import app.util.FilePathUtils
import app.util.Logger
import app.util.Md5Utils
import app.util.RandomUtils
import app.viewmodel2.WebViewViewModel
import com.qualedex.application.K3Application
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.text.DecimalFormat
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Bridge object exposed to page JavaScript. Pages call [callHandler] with a JSON message
 * and receive results through invokeCallback.
 */
class JsBridgeInterface(
    private val webView: WebView,
    private val viewModel: WebViewViewModel
) {
    /**
     * Host-supplied handler for the camera and the scanner; while it is null, chooseImage and
     * openQRCodeScan never reply.
     */
    private var jsListener: JsListener? = null
    /**
     * Maps the opaque ids given to the page to real file paths. It is cleared whenever a pick
     * reports success, so ids from an earlier pick stop resolving.
     */
    private val mStringHashMap = HashMap<String, String>()
    /**
     * Callback id of the latest openQRCodeScan request; a newer request overwrites it, and it is
     * not cleared after a result is sent.
     */
    private var mCallbackId: String? = null

    /**
     * The WebView calls this on its own bridge thread, not on the main thread.
     */
    @JavascriptInterface
    fun callHandler(message: String) {
        Logger.d("JsBridgeInterface", message)

        try {
            val `object` = JSONObject(message)
            val method = `object`.optString("method")
            // Missing params become an empty object, and a missing callbackId becomes an empty
            // string, which handlers treat as the page wanting no reply.
            val params = `object`.optJSONObject("params") ?: JSONObject()
            val callbackId = `object`.optString("callbackId")

            when (method) {
                "chooseImage" -> {
                    handleChooseImage(params, callbackId)
                    return
                }
                "openQRCodeScan" -> {
                    handleOpenQRCodeScan(params, callbackId)
                    return
                }
                "open" -> {
                    handleOpen(params)
                    return
                }
                "uploadImage" -> {
                    handleUploadImage(params, callbackId)
                    return
                }
                "buildSecureParams" -> {
                    handleBuildSecureParams(params, callbackId)
                    return
                }
                "getLocalImgData" -> {
                    handleGetLocalImgData(params, callbackId)
                    return
                }
            }

            // An unknown method gets error -5, but only when the page supplied a callbackId.
            if (callbackId.isNotEmpty()) {
                triggerCallback(callbackId, "failed", "{\"error\": -5, \"message\": \"Unknown method: $method\"}")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends data as a quoted JavaScript string, so a value such as it's plus a newline arrives
     * escaped as it\'s\n, and null arrives as an empty string.
     */
    fun triggerCallback(callbackId: String, status: String, data: String?) {
        // Escape for use inside a single-quoted JS string literal
        val jsonResult = data?.replace("\\", "\\\\")?.replace("'", "\\'")
            ?.replace("\n", "\\n")?.replace("\r", "\\r") ?: ""
        val jsCode =
            "window['${AppConfig.jsBridgeObjectName}'].invokeCallback('$callbackId', '$status', '$jsonResult');"

        // evaluateJavascript has to run on the WebView's thread, so the call is posted from the
        // bridge thread.
        webView.post {
            webView.evaluateJavascript(jsCode, null)
        }
    }

    /**
     * Unlike triggerCallback, this inserts data as a bare JavaScript expression, so callers pass
     * serialized JSON and the page receives an object instead of a string.
     */
    fun triggerCallbackJson(callbackId: String, status: String, data: String?) {
        val jsonResult = data?.replace("'", "\\'") ?: ""
        val jsCode =
            "window['${AppConfig.jsBridgeObjectName}'].invokeCallback('$callbackId', '$status', $jsonResult);"

        webView.post {
            webView.evaluateJavascript(jsCode, null)
        }
    }

    /**
     * The host calls this with a scan result; the result is dropped when no scan was requested.
     */
    fun qrCodeScanSuccessCallback(result: String?) {
        if (mCallbackId.isNullOrEmpty()) return

        triggerCallback(mCallbackId!!, "success", result)
    }

    fun setJsListener(jsListener: JsListener?) {
        this.jsListener = jsListener
    }

    private fun handleOpen(params: JSONObject) {
        val type = params.optString("type")
        val data = params.optString("data")

        // JavaScript calls arrive on the WebView's bridge thread; the action opens screens and
        // dialogs, so it runs on the main thread.
        webView.post {
            AppNavigator.dispatchAppAction(
                K3Application.getInstance().currentActivity,
                type,
                data
            )
        }
    }

    private fun handleOpenQRCodeScan(params: JSONObject, callbackId: String) {
        mCallbackId = callbackId
        jsListener?.openQRCodeScan()
    }

    private fun handleChooseImage(params: JSONObject, callbackId: String) {
        val count = params.optString("count")
        val sourceType = params.optString("sourceType")

        // Nothing happens when the WebView has no context. count and sourceType are passed on as
        // strings, and the second argument is left empty.
        webView.context?.let { _ ->
            jsListener?.takePhoto(count, "", sourceType, object : JsUploadImageTakeResultCallback {
                override fun onSuccess(result: List<String>?) {
                    mStringHashMap.clear()
                    if (result.isNullOrEmpty()) {
                        if (callbackId.isNotEmpty()) {
                            triggerCallback(callbackId, "failed", "data error")
                        }
                        return
                    }

                    if (callbackId.isNotEmpty()) {
                        val localIds = JSONArray()
                        for (i in result.indices) {
                            val s = result[i]
                            // The 4-character random token salts the hash, so picking the same
                            // file twice yields different ids.
                            val token = RandomUtils.randomString(4)
                            val md5 = Md5Utils.md5("$s$token")
                            localIds.put(md5)
                            mStringHashMap[md5] = result[i]
                        }

                        val jsonResult = JSONObject().apply {
                            put("localIds", localIds)
                        }

                        // The reply has the shape {localIds: [id1, id2]}, with one id per picked
                        // path in the order the listener returned them.
                        triggerCallbackJson(callbackId, "success", jsonResult.toString())
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    if (callbackId.isNotEmpty()) {
                        triggerCallback(callbackId, "failed", errorMsg)
                    }
                }
            })
        }
    }

    private fun handleUploadImage(params: JSONObject, callbackId: String) {
        val localId = params.optString("localId")
        val uploadUrl = params.optString("upload_url")

        // Only ids from the latest successful chooseImage resolve; any other id gets a failure
        // reply.
        val localPath = mStringHashMap[localId]
        if (localPath.isNullOrEmpty()) {
            triggerCallback(callbackId, "failed", "未找到上传的文件")
            return
        }

        viewModel.uploadImage(
            uploadUrl,
            localPath,
            onProgress = { currentSize, totalSize ->
                if (callbackId.isNotEmpty() && totalSize > 0) {
                    // Progress is sent as a fraction string, for example 512 of 2048 bytes gives
                    // 0.25. A total of zero is skipped, so there is never a division by zero.
                    val df = DecimalFormat("##0.00").run {
                        format(currentSize.toFloat()/totalSize)
                    }
                    triggerCallback(callbackId, "progress", df)
                }
            },
            onSuccess = {
                Logger.d("TAG", "上传成功")
                if (callbackId.isNotEmpty()) {
                    // The reply has the shape {data: {path, url}}, built from the upload result.
                    val jsonResult = JSONObject().apply {
                        val jo = JSONObject().apply {
                            put("path", it.path)
                            put("url", it.remoteUrl())
                        }
                        put("data", jo)
                    }

                    triggerCallbackJson(callbackId, "success", jsonResult.toString())
                }

            },
            onFailure = {
                Logger.d("TAG", "上传失败")
                if (callbackId.isNotEmpty()) {
                    triggerCallback(callbackId, "failed", it)
                }
            }
        )
    }

    private fun handleGetLocalImgData(params: JSONObject, callbackId: String) {
        val localId = params.optString("localId")
        val imagePath = mStringHashMap[localId]

        var bitmap: Bitmap? = null
        try {
            // An unknown id gives a null path. A missing file leaves bitmap null and leads to the
            // failed reply, but only FileNotFoundException is caught here.
            val contentUri = FilePathUtils.pathToUri(webView.context, imagePath)
            bitmap = webView.context.contentResolver.openInputStream(contentUri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        if (bitmap != null) {
            if (callbackId.isNotEmpty()) {
                val jsonResult = JSONObject().apply {
                    // The image is re-encoded as JPEG at quality 80, so the data URL is always
                    // JPEG, whatever the format of the source file.
                    put("localData", "data:image/jpeg;base64," + bitmapToBase64(bitmap))
                }

                triggerCallbackJson(callbackId, "success", jsonResult.toString())
            }
        } else {
            if (callbackId.isNotEmpty()) {
                triggerCallback(callbackId, "failed", "error")
            }
        }
    }

    private fun handleBuildSecureParams(params: JSONObject, callbackId: String) {
        // The values to sign sit one level deeper, under params.params in the original message.
        val jsonParams = params.optJSONObject("params") ?: JSONObject()

        try {
            val objectMap: MutableMap<String, String> = LinkedHashMap()
            // Copying into a LinkedHashMap keeps the parsed key order, and optString turns every
            // value into a string, so nested objects become their JSON text.
            val signerParams = JSONObject(jsonParams.toString())
            val keys = signerParams.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                objectMap[key] = signerParams.optString(key)
            }

            if (callbackId.isNotEmpty()) {
                triggerCallbackJson(
                    callbackId,
                    "success",
                    ApiSigner.buildSignedJson(objectMap).toString()
                )
            }
        } catch (e: Exception) {
            if (callbackId.isNotEmpty()) {
                triggerCallback(callbackId, "failed", "加密失败")
            }
        }
    }

    private fun bitmapToBase64(bitmap: Bitmap?): String? {
        if (bitmap == null) {
            return null
        }
        return ByteArrayOutputStream().use { baos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, LOCAL_IMAGE_JPEG_QUALITY, baos)

            // Base64.DEFAULT 生成结果尾部增加了换行符
            // Base64.NO_WRAP 生成的base64结果，没有换行标签\n
            Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
        }
    }

    companion object {
        /**
         * JPEG quality on the 0 to 100 scale, used for getLocalImgData replies.
         */
        private const val LOCAL_IMAGE_JPEG_QUALITY = 80
    }
}
