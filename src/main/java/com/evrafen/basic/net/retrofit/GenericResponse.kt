package com.evrafen.basic.net.retrofit

/**
 * Envelope of every API answer: {"code": 0, "msg": "...", "data": ...}. code 0 is success.
 */
data class GenericResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null,
)
