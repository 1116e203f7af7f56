/*
 * Callbacks that EventDispatcher fires for user changes and login-state changes.
 */
package app.viewmodel

import com.qualedex.application.model.User

interface UserListener {
    fun onUserChanged(user: User?)

    fun onLoginStateChanged(isLogin: Boolean)
}
