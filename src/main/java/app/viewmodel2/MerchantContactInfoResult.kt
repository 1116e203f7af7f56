/*
 * Holds a result's code, message and nullable supplier contact info.
 */
package app.viewmodel2

import com.qualedex.application.model.SupplierContactInfo

data class MerchantContactInfoResult(
    val code: Int,
    val msg: String,
    val data: SupplierContactInfo?,
)
