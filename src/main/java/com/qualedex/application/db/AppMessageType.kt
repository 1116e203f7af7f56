/*
 * Message categories, each with an Int code: Emergency 0, System 1.
 */
package com.qualedex.application.db

enum class AppMessageType constructor(
    val type: Int
) {
    // 紧急通知
    Emergency(0),

    // 系统通知
    System(1)
}
