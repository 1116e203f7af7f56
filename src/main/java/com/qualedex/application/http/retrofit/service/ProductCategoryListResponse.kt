/*
 * Holds a product category list with a total count; items may be null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.ProductCategory

data class ProductCategoryListResponse(
    val total: Int = 0,
    val items: List<ProductCategory>? = null,
)
