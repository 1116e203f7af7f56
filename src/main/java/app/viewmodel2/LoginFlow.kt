/*
 * Two values that tell account creation apart from binding an existing account.
 */
package app.viewmodel2

enum class LoginFlow {
    CREATE_ACCOUNT,
    BIND_EXISTING
}
