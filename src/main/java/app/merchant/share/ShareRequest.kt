package app.merchant.share

/**
 * What the merchant share sheet shows: the shop name and its sub-domain URL (the QR code).
 */
data class ShareRequest(val title: String, val subdomainUrl: String) {
    companion object {
        /** Null when the name or the URL is blank: there is nothing to share. */
        fun create(name: String?, url: String?): ShareRequest? {
            if (name.isNullOrBlank() || url.isNullOrBlank()) return null
            return ShareRequest(name, url)
        }
    }
}
