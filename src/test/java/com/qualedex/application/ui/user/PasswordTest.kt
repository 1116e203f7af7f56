/*
 * Runs the password flows through the UI against the test server's store: a reset by username,
 * captchas and an SMS code, a change that needs the old password, and a mobile check for a user
 * without a bound mobile.
 */
package com.qualedex.application.ui.user

import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PasswordTest {
    private val users get() = K3Application.getInstance().userManager

    private fun login(d: AppDriver, user: String, password: String) {
        d.launch(LoginActivity::class.java)
        d.tapId("layoutLoginAgreement")
        d.type("et_username", user)
        d.type("etPassword", password)
        d.tapId("btn_login")
    }

    @Test
    fun forgottenPasswordIsResetByUsernameAndSmsCode() {
        AppDriver().use { d ->
            d.launch(LoginActivity::class.java)
            d.tap("忘记密码")
            d.type("usernameEditText", "supplier")
            // This is the captcha of the username step, and single() requires the store to hold
            // exactly one captcha at this moment.
            d.type("codeEditText", d.server.store().captchas().values.single())
            d.tap("下一步")
            d.tap("获取验证码")
            // single() succeeds again only if the store again holds exactly one captcha, so the
            // earlier one no longer counts.
            d.type("checkCodeInput", d.server.store().captchas().values.single())
            d.tapId("submitCheckCode")
            d.type("etCode", d.server.store().smsCode("13800000002"))
            d.tap("下一步")
            d.type("passwordEditText", "reset123")
            d.type("confirmPasswordEditText", "reset123")
            d.tap("确定")
            assertEquals("reset123", d.server.store().user("supplier").get("_password").asString)
            assertEquals("2001", users.user.user_id)
        }
    }

    @Test
    fun passwordIsChangedWithTheOldOne() {
        AppDriver().use { d ->
            login(d, "seller", "seller123")
            d.launch(SettingActivity::class.java)
            d.tap("修改密码")
            d.tap("使用旧密码修改")
            d.type("etOldPassword", "wrong12")
            d.type("etNewPassword", "change1")
            d.type("etConfirmPassword", "change1")
            d.tap("确定")
            // A wrong old password shows this toast and saves nothing. The next step retypes only
            // the old field, so the new and confirm fields keep change1.
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast())
            d.type("etOldPassword", "seller123")
            d.tap("确定")
            assertEquals("change1", d.server.store().user("seller").get("_password").asString)
            // The test expects a successful change to leave the user logged out.
            assertFalse(users.isLogin)
        }
    }

    /** A user without a bound mobile types one: the verified number goes on to the new-password screen. */
    @Test
    fun aTypedMobileIsVerifiedAndCarriedToTheNewPassword() {
        AppDriver().use { d ->
            d.server.store().user("seller").addProperty("mobile", "")
            login(d, "seller", "seller123")
            d.launch(SettingActivity::class.java)
            d.tap("修改密码")
            d.type("mobileEditText", "13800000002")
            d.tapId("sendCodeButton")
            // last() rather than single(): the store may hold more than one captcha here, and the
            // final entry in its values is used.
            d.type("checkCodeInput", d.server.store().captchas().values.last())
            d.tapId("submitCheckCode")
            d.type("codeEditText", d.server.store().smsCode("13800000002"))
            d.tapId("submitButton")
            assertTrue(d.top is PasswordForgetModifyActivity)
            assertEquals("13800000002", d.top.intent.getStringExtra("mobile"))
        }
    }
}
