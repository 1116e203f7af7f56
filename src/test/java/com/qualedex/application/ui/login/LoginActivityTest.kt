/*
 * Covers login through LoginActivity and AppDriver.login. It checks that the session reaches the
 * screens that read the user, and that each validation and server error has its own toast. Login
 * by SMS goes through an image captcha first. When the server rejects the session, the user is
 * logged out and sent back to the login screen. The user state is read through K3Application's
 * userManager.
 */
package com.qualedex.application.ui.login

import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class LoginActivityTest {
    /**
     * A getter, so that each read goes to the application instance of the running test rather than
     * keeping one instance from an earlier test.
     */
    private val users get() = K3Application.getInstance().userManager

    @Test
    fun passwordLoginReachesTheScreensThatReadIt() {
        AppDriver().use { d ->
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            assertTrue(d.top is MainActivity)
            // seller's account has user_id 1001 on the fake server.
            assertEquals("1001", users.user.user_id)
            d.tap("我的")
            d.tapId("btn_setting")
            // The settings screen shows the account's mobile masked, with the middle digits
            // hidden.
            assertNotNull(d.findText("138****0001"))
        }
    }

    @Test
    fun wrongPasswordAndEmptyFieldsGetTheirMessages() {
        AppDriver().use { d ->
            d.launch(LoginActivity::class.java)
            // The checks run in a fixed order, and each tap exposes the next one: agreement first,
            // then username, an empty password, a password under 6 characters, and only after that
            // the server's verdict.
            d.tapId("btn_login")
            assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast())
            d.tapId("layoutLoginAgreement")
            d.tapId("btn_login")
            assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
            d.type("et_username", "seller")
            d.tapId("btn_login")
            assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
            d.type("etPassword", "12345")
            d.tapId("btn_login")
            // "12345" has 5 characters, one short of the minimum.
            assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast())
            d.type("etPassword", "wrong123")
            d.tapId("btn_login")
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
            // After a rejected password, no session is kept.
            assertFalse(users.isLogin)
            d.type("et_username", "blocked")
            d.type("etPassword", "blocked123")
            d.tapId("btn_login")
            // The server tells a disabled account apart from a wrong password, and it too leaves
            // no session.
            assertEquals("账号已被禁用", ShadowToast.getTextOfLatestToast())
            assertFalse(users.isLogin)
        }
    }

    @Test
    fun smsCodeLogin() {
        AppDriver().use { d ->
            val login = d.launch(LoginActivity::class.java)
            d.tapId("layoutLoginAgreement")
            d.tap("短信验证码登录")
            d.type("et_phone", "13800000002")
            d.tapId("btn_send_code")
            // Sending the code first asks for an image captcha. single() fails unless exactly one
            // captcha has been issued, and its value is read back from the store.
            d.type("checkCodeInput", d.server.store().captchas().values.single())
            d.tapId("submitCheckCode")
            // The SMS code is read from the store for the same mobile the code was sent to.
            d.type("et_code", d.server.store().smsCode("13800000002"))
            d.tapId("btn_login")
            assertEquals("2001", users.user.user_id)
            // A successful login finishes the login screen.
            assertTrue(login.isDestroyed)
        }
    }

    @Test
    fun serverSessionCodesForceLogout() {
        AppDriver().use { d ->
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            d.tap("我的")
            // Disabling the stored user makes the next authenticated call fail while the app still
            // holds a session.
            d.server.store().user("seller").addProperty("_disabled", true)
            d.tapId("btn_follow_product")
            assertFalse(users.isLogin)
            // 10086: back to the main screen, which opens the login screen
            assertTrue(d.top.javaClass.simpleName, d.top is LoginActivity)
            // The flag is cleared, so the same account can log in again for the second case.
            d.server.store().user("seller").addProperty("_disabled", false)
            d.login("seller", "seller123")
            assertTrue(d.top.javaClass.simpleName, d.top is MainActivity)
            d.tap("我的")
            // Dropping every server session invalidates the app's token. The next call logs out in
            // the same way as a disabled account does.
            d.server.store().sessions().clear()
            d.tapId("btn_follow_product")
            assertFalse(users.isLogin)
            assertTrue(d.top.javaClass.simpleName, d.top is LoginActivity)
        }
    }
}
