/*
 * Builds scheme link templates from AppConfig.scheme once, when this class first loads, so
 * AppConfig.init must run before any field is read.
 */
package app.config

/** 基于应用 scheme 的跳转链接模板，%s 为 id 或 url。 */
class DeepLinks {
    companion object {
        @JvmField
        val SCHEME_PREFIX: String = AppConfig.scheme + "://"

        @JvmField
        val PRODUCT_URL: String = SCHEME_PREFIX + "product/?id=%s"

        @JvmField
        val MERCHANT_URL: String = SCHEME_PREFIX + "merchant/?id=%s"

        @JvmField
        val WEBPAGE_URL: String = SCHEME_PREFIX + "webpage/?url=%s"
    }
}
