/*
 * Holds fixed web page addresses as compile-time string constants. All six share one host, so
 * moving the host means editing each line.
 */
package app.constant

/** Seller-centre H5 pages under the names callers use. */
object ValueIds {
    const val ORDER_MANAGE_URL = "https://web.tertiary.example/seller/order/manage"
    const val IMPORT_ORDER_URL = "https://web.tertiary.example/seller/order/import"
    const val DELIVERY_NOTE_URL = "https://web.tertiary.example/seller/delivery-note"
    const val RECHARGE_WITHDRAW_URL = "https://web.tertiary.example/seller/wallet"
    const val WEB_ENTRY_URL = "https://web.tertiary.example/seller/entry"
    const val WEB_LINK_URL = "https://web.tertiary.example/seller/link"
}
