/*
 * Callback that forwards each user request error, null included, to the detail activity's
 * onUserRequestError.
 */
package com.qualedex.application.ui.product

import app.viewmodel2.UserRequestError

internal class UserRequestErrorHandler(
    private val target: ProductDetailActivity
) : Function1<UserRequestError?, Unit> {
    override fun invoke(error: UserRequestError?) {
        target.onUserRequestError(error)
    }
}
