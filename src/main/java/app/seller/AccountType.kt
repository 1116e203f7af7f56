/*
 * Maps a nullable integer account code to a type, defaulting to Unsupported.
 */
package app.seller

enum class AccountType {
    Seller,
    Supplier,
    Unsupported;

    companion object {
        fun fromCode(type: Int?): AccountType = when (type) {
            0 -> Seller
            1 -> Supplier
            else -> Unsupported
        }
    }
}
