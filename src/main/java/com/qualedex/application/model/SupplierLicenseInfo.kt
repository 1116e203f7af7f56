package com.qualedex.application.model

/**
 * 供应商营业执照资质
 */
data class SupplierLicenseInfo(
        var license: String? = null,
        var notice: String? = null,
        var no_license_announce: Boolean = false
)
