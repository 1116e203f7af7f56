/*
 * Pairs a user with the login flow that produced that result.
 */
package app.viewmodel2

import com.qualedex.application.model.User

data class ThirdPlatformLoginResult(
    val user: User,
    val flow: LoginFlow,
)
