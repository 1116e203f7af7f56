/*
 * Pairs unread counts with the latest message for emergency and system messages.
 */
package app.viewmodel2

import com.qualedex.application.db.AppMessage

data class MessageOverview(
    val emergencyUnreadCount: Int,
    val emergencyLastMessage: AppMessage?,
    val systemUnreadCount: Int,
    val systemLastMessage: AppMessage?
)
