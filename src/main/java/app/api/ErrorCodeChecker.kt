/*
 * Decides which response codes mean an expired login: 401, 10086 and 10087.
 */
package app.api

/**
 * Response code 错误码检测
 */
object ErrorCodeChecker {
    
    /**
     * 登录过期
     */
    fun isLoginExpired(code: Int): Boolean {
        return code == 401
                || code == 10086
                || code == 10087
    }
}
