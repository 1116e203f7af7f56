/*
 * Takes each registration type from the login screen's register link through its agreement, mobile
 * entry, image captcha and SMS code to the form. A supplier registration creates the user and the
 * merchant on the fake server, logs in and opens identity authentication. A mobile that is already
 * taken, mismatched passwords, an unticked agreement and a wrong SMS code each stop the form with
 * their own toast.
 */
package com.qualedex.application.ui.login

import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import org.junit.Assert.assertEquals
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
class RegisterActivityTest {

    /** From the login screen's register link to the form of [type], its agreement read; asks the SMS code for [mobile]. */
    private fun openForm(d: AppDriver, type: String, mobile: String) {
        d.launch(LoginActivity::class.java)
        d.tap("注册")
        d.tap(type)
        // Only some types show an agreement dialog with 同意, so the tap is conditional.
        if (d.findText("同意") != null) d.tap("同意")
        d.tapId("cbAgreement")
        d.tapId("tv_next")
        // Despite its id, this field takes the mobile.
        d.type("formNicknameEdit", mobile)
        d.tapId("formSubmitButton")
        // single() fails unless exactly one captcha was issued, which is how the submit above is
        // checked to have asked for it.
        d.type("checkCodeInput", d.server.store().captchas().values.single())
        d.tapId("submitCheckCode")
    }

    @Test
    fun supplierRegistersWithSmsCodeAndStoreNameCheck() {
        AppDriver().use { d ->
            openForm(d, "供货商家注册", "13900000021")
            // Read from the typed values: formAddressEdit takes the SMS code, formCodeEdit and
            // formRemarkInput take the password twice, and formEmailEdit takes the store name.
            d.type("formAddressEdit", d.server.store().smsCode("13900000021"))
            d.type("formCodeEdit", "secret1")
            d.type("formRemarkInput", "secret1")
            d.type("formEmailEdit", "新开档口")
            // Gives the store-name check time to answer before the form moves on.
            d.run(1500)
            d.type("formAccountEdit", "杭州四季青二楼208")
            d.type("formPhoneEdit", "12345678")
            d.tapId("formAgreeCheckBox")
            d.tapId("btn_submit")
            val user = d.server.store().user("13900000021")
            // The supplier form gives the stored user type 1.
            assertEquals(1, user.get("type").asInt)
            // The store name becomes the title of the merchant record created under the new
            // user_id.
            assertEquals("新开档口", d.server.store().merchant(user.get("user_id").asString).get("title").asString)
            assertEquals(user.get("user_id").asString, K3Application.getInstance().userManager.user.user_id)
            assertTrue(d.top is MerchantIdentityAuthActivity)
        }
    }

    @Test
    fun registerRulesAndErrors() {
        AppDriver().use { d ->
            openForm(d, "网销卖家注册", "13800000001")
            // This mobile is already registered, so the form refuses it at the SMS step.
            assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast())
            d.type("formNicknameEdit", "13900000022")
            // "1234" is a wrong SMS code, but it is reported only after the passwords match and
            // the agreement is ticked.
            d.type("formAddressEdit", "1234")
            d.type("formCodeEdit", "secret1")
            d.type("formRemarkInput", "secret2")
            d.tapId("btn_submit")
            assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
            d.type("formRemarkInput", "secret1")
            d.type("formPhoneEdit", "12345678")
            d.tapId("btn_submit")
            assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast())
            d.tapId("formAgreeCheckBox")
            d.tapId("btn_submit")
            assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast())
            // A failed submit leaves no user on the server.
            assertTrue(d.server.store().user("13900000022") == null)
        }
    }
}
