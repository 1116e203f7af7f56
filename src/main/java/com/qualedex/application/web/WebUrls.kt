package com.qualedex.application.web

/**
 * Addresses of the app's H5 pages, on the web host that ApiSigner trusts (the same host as
 * app.constant.ValueIds).
 */
object WebUrls {
    const val baseUrl = "https://web.tertiary.example/"

    /** Photography service detail page; AppNavigator.buildUrl adds id and signs it. */
    const val PATH_PHOTOGRAPHY_DETAIL_WEBSITE = baseUrl + "sheying/product"

    const val PUBLISH_GUIDE = baseUrl + "help/publish"

    /** Online customer service. */
    const val relationServiceUrl = baseUrl + "service/online"

    /** Join page for a store type ("seller" or "supplier"); "" for any other type. */
    @JvmStatic
    fun resolveSellerUrl(type: String?): String = when (type) {
        "seller" -> baseUrl + "seller/join"
        "supplier" -> baseUrl + "supplier/join"
        else -> ""
    }
}
