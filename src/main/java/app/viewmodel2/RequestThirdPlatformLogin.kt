/*
 * Performs a third-party login by choosing the repository call from the share user's platform
 * name. The response, together with the login flow, is posted to the view model's page state.
 */
package app.viewmodel2

import com.qualedex.application.model.ShareUser

suspend fun RequestThirdPlatformLogin(
    shareUser: ShareUser,
    viewModel: UserViewModel,
    openId: String,
    sessionToken: String,
    loginFlow: LoginFlow
) {
    // The comparison ignores case, so "QQ" matches the first branch. Any other name, or a null
    // one, takes the Weixin branch, which also sends the union id.
    when (shareUser.platformName?.lowercase()) {
        "qq" -> {
            val response = viewModel.userRepository.requestQqLogin(
                shareUser.userId,
                shareUser.userName,
                shareUser.userGender,
                shareUser.userIcon,
                openId,
                sessionToken
            )
            viewModel.pageState.postValue(ThirdPlatformLoginResult(response, loginFlow))
        }
        else -> {
            val response = viewModel.userRepository.requestWeixinLogin(
                shareUser.userId,
                shareUser.unionid,
                shareUser.userName,
                shareUser.userGender,
                shareUser.userIcon,
                openId,
                sessionToken
            )
            viewModel.pageState.postValue(ThirdPlatformLoginResult(response, loginFlow))
        }
    }
}
