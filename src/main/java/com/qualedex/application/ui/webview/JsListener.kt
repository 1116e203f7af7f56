package com.qualedex.application.ui.webview

/**
 * What the page's JavaScript asks of the screen hosting the WebView (JsBridgeInterface calls it
 * from the bridge thread).
 */
interface JsListener {
    /** Opens the QR scanner; the result goes back through JsBridgeInterface.qrCodeScanSuccessCallback. */
    fun openQRCodeScan()

    /**
     * Lets the user pick up to [count] images ([sourceType] "camera" takes a photo, anything else
     * picks from the album); the local file paths go to [callback].
     */
    fun takePhoto(count: String, type: String, sourceType: String, callback: JsUploadImageTakeResultCallback)
}
