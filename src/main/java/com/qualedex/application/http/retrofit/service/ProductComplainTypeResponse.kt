/*
 * Holds complaint type names as plain strings with a total count.
 */
package com.qualedex.application.http.retrofit.service

data class ProductComplainTypeResponse(
    val total: Int = 0,
    val items: List<String>? = null,
)
