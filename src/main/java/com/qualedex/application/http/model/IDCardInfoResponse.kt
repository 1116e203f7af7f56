/*
 * Holds an ID card recognition result as a nullable nested record whose fields all have defaults.
 */
package com.qualedex.application.http.model

/**
 * 身份证 OCR 结果
 */
data class IDCardInfoResponse(
    val idcard: Idcard? = null,
) {
    data class Idcard(
        val success: Boolean = false,
        val name: String? = null,
        val num: String? = null,
        val end_date: String? = null,
    )
}
