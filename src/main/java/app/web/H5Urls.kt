/*
 * Each page address is a compile-time constant that joins BASE with a path, e.g. COUPON is BASE
 * followed by coupon. Changing BASE moves every page at once.
 */
package app.web

/** The supplier centre's H5 pages (MineFragment), on the web host ApiSigner trusts. */
object H5Urls {
    /**
     * Ends in a slash, so the paths are appended without one.
     */
    private const val BASE = "https://web.tertiary.example/supplier/"

    const val ORDER_CENTER = BASE + "order"
    const val DATA_CENTER = BASE + "data"
    const val FINANCE = BASE + "finance"
    const val COUPON = BASE + "coupon"
    const val PROMOTION = BASE + "promotion"
    const val VIP_SERVICE = BASE + "vip"
    const val PRODUCT_MANAGE = BASE + "product/manage"
    const val SHOP_DECORATION = BASE + "shop/decoration"
    const val CUSTOMER_SERVICE = BASE + "customer-service"
    const val RETURN_VISIT = BASE + "return-visit"
    const val SERVICE_MARKET = BASE + "service-market"
    const val HELP_CENTER = BASE + "help"
}
