/*
 * Identifies whose notices are stored by a user type and user id, which toKey turns into a key
 * prefix. A blank id means a visitor. Equality and hash use both fields.
 */
package app.migration

class NoticeScope constructor(userType: Int, userId: String) {

    private val userType: Int
    private val userId: String

    init {
        this.userType = userType
        this.userId = userId
    }

    fun getUserType(): Int {
        return userType
    }

    /**
     * E.g. type 2 with a blank id gives role:2:visitor.
     */
    fun toKey(): String {
        return if (userId.isBlank()) {
            "role:$userType:visitor"
        } else {
            "role:$userType:user:$userId"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoticeScope) return false
        return userType == other.userType && userId == other.userId
    }

    override fun hashCode(): Int {
        return userType.hashCode() * 31 + userId.hashCode()
    }

    override fun toString(): String {
        return "EmergencyNoticeScope(userType=$userType, userId=$userId)"
    }
}
