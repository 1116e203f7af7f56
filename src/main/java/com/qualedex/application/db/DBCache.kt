/*
 * Pairs an AppDatabase with its last-use time; both fields are reassignable.
 */
package com.qualedex.application.db

data class DBCache(

    // 应用数据库
    var db: AppDatabase,

    // 上次使用时间
    var lastTime: Long
)
