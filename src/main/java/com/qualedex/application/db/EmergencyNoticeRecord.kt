/*
 * Room entity for one emergency notice, keyed by notice_key, with text fields defaulting to empty
 * strings and timestamps to 0.
 */
package com.qualedex.application.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "EmergencyNoticeRecord")
class EmergencyNoticeRecord {
    //唯一标识
    @PrimaryKey
    var notice_key: String = ""
    var notice_id: String = ""
    /**
     * Defaults to -1, unlike the other numeric fields.
     */
    var user_type: Int = -1
    var title: String = ""
    var content: String = ""
    var create_time: String = ""
    var raw_json: String = ""

    var popup_shown: Int = 0        // 是否已弹窗：0/1
    var first_seen_time: Long = 0   // 首次看到
    var last_seen_time: Long = 0    // 最近一次收到/刷新
    var shown_time: Long = 0       // 弹窗展示时间
}
