/*
 * Holds a code, a message, an optional SearchImgLimit and the id of the request.
 */
package app.viewmodel2

import com.qualedex.application.model.SearchImgLimit

data class SearchImageLimitResult(
    val code: Int,
    val msg: String,
    val limit: SearchImgLimit?,
    val requestId: Long,
)
