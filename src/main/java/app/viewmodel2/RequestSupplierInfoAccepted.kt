/*
 * Passes the user, openId and session token to updateUserIfMatch and returns whatever Boolean it
 * gives.
 */
package app.viewmodel2

import app.filter.UserManager
import com.qualedex.application.model.User

fun RequestSupplierInfoAccepted(
    userManager: UserManager,
    user: User,
    openId: String,
    sessionToken: String
): Boolean = userManager.updateUserIfMatch(user, openId, sessionToken)
