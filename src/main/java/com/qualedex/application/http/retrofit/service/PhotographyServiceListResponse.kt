/*
 * Holds a photography service list with a total count; items may be null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.PhotographyService

data class PhotographyServiceListResponse(
    val total: Int = 0,
    val items: List<PhotographyService>? = null,
)
