/*
 * Generic page of results: a total count plus a nullable item list, defaulting to 0 and null.
 */
package com.qualedex.application.http.retrofit.service

data class ItemsResponse<T>(
    val total: Int = 0,
    val items: List<T>? = null,
)
