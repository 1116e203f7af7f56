/*
 * Holds a business licence recognition result in a nullable nested record; type defaults to 0 and
 * the text fields to null.
 */
package com.qualedex.application.http.model

/**
 * 营业执照 OCR 结果
 */
data class LicenseInfoResponse(
    val license: License? = null,
) {
    data class License(
        val person: String? = null,
        val name: String? = null,
        val address: String? = null,
        val reg_num: String? = null,
        val type: Int = 0,
        val valid_period: String? = null,
    )
}
