package com.qualedex.application.model

/**
 * 供应商联系方式
 */
data class SupplierContactInfo(
        var mobile: String = "",
        var phone: String = "",
        var qq: String = "",
        var wx: String = "",
        var retry_after: Int = 0
) : BaseModel()
