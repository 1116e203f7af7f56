package com.qualedex.application.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored push or notice message. gtype holds an AppMessageType number, readed is 0 or 1 and
 * insertDate is in milliseconds.
 */
@Entity(tableName = "AppMessage")
class AppMessage {
    @PrimaryKey
    var id: Long = 0
    var msgid: Long = 0
    var gtype: Int = 0
    var title: String? = null
    var content: String? = null
    var url: String? = null
    var level: Int = 0
    var readed: Int = 0
    var insertDate: Long = 0
    var username: String? = null
}
