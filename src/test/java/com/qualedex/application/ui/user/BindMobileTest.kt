/*
 * Tests binding and changing the account's mobile number through the SMS flow. The login helper
 * signs in on LoginActivity with the agreement ticked. smsCode taps a send button, answers the
 * image captcha from the server's store and returns the code the server recorded for that number.
 * A buyer without a mobile binds one after login. A seller checks the old number, then sets a new
 * number and password, after which the local login must be gone.
 */
package com.qualedex.application.ui.user

import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class BindMobileTest {

    private fun login(d: AppDriver, user: String, password: String) {
        d.launch(LoginActivity::class.java)
        // The agreement is ticked before the login button is used.
        d.tapId("layoutLoginAgreement")
        d.type("et_username", user)
        d.type("etPassword", password)
        d.tapId("btn_login")
    }

    /** Asks the SMS code for [mobile] with the send button [button], answering the image captcha. */
    private fun smsCode(d: AppDriver, button: String, mobile: String): String {
        d.tapId(button)
        // single() fails unless exactly one captcha is stored at this moment.
        d.type("checkCodeInput", d.server.store().captchas().values.single())
        d.tapId("submitCheckCode")
        return d.server.store().smsCode(mobile)
    }

    @Test
    fun accountWithoutMobileBindsOneAfterLogin() {
        AppDriver().use { d ->
            login(d, "buyer", "buyer123")
            // The buyer has no mobile, so login offers 去绑定.
            d.tap("去绑定")
            d.type("etMobile", "13900000041")
            d.type("etCode", smsCode(d, "btn_send_code", "13900000041"))
            d.tap("立即绑定")
            assertEquals("13900000041", d.server.store().user("buyer").get("mobile").asString)
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun changeMobileVerifiesTheOldOneThenSetsNewMobileAndPassword() {
        AppDriver().use { d ->
            login(d, "seller", "seller123")
            d.launch(SettingActivity::class.java)
            d.tapRow("换绑手机")
            d.type("etCode", smsCode(d, "btn_send_code", "13800000001"))
            d.tap("下一步")
            d.type("phoneEditText", "13900000042")
            // Second SMS round, for the new number, again through the image captcha.
            d.type("codeEditText", smsCode(d, "btn_send_code", "13900000042"))
            d.tap("下一步")
            d.type("passwordEditText", "newpass1")
            d.type("confirmEditText", "newpass1")
            d.tap("确定")
            val seller = d.server.store().user("seller")
            assertEquals("13900000042", seller.get("mobile").asString)
            // The new password is stored as _password, and the session ends, so the user must log
            // in again.
            assertEquals("newpass1", seller.get("_password").asString)
            assertFalse(K3Application.getInstance().userManager.isLogin)
        }
    }
}
