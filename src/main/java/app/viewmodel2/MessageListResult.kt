/*
 * Carries one page of messages of a given type, with paging and error status.
 */
package app.viewmodel2

import com.qualedex.application.db.AppMessage

data class MessageListResult(
    val type: Int,
    val list: List<AppMessage>,
    val page: Int,
    val hasMore: Boolean,
    val success: Boolean = true,
    val errorMessage: String = ""
)
