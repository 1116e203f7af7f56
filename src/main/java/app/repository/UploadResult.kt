package app.repository

/**
 * Answer of an upload to the upload URL: path is the stored path, img750 the "imgx750" URL and
 * img350 the "url" URL. optString fills a missing key with "".
 */
data class UploadResult(val path: String, val img750: String, val img350: String) {

    fun remotePath(): String = path

    fun remoteUrl(): String = img350.ifBlank { img750 }

    /**
     * Used when the answer has no path: the URL stands in for it.
     */
    fun fallbackPath(): String = remoteUrl()
}
