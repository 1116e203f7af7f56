/*
 * Holds a product list with a total count; items may be null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Product

data class ProductListResponse(
    val total: Int = 0,
    val items: List<Product>? = null,
)
