package com.qualedex.application.ui.webview

/** Result of JsListener.takePhoto: local file paths of the chosen images, or a failure text. */
interface JsUploadImageTakeResultCallback {
    fun onSuccess(result: List<String>?)

    fun onFailure(errorMsg: String?)
}
