/*
 * Tests the profile screens reached from settings: the seller's and supplier's profile forms with
 * their validation toasts, the supplier's SMS check before saving, and the store profile.
 * openSettings logs in through MainActivity, and each test reads the server's store to see what
 * was saved.
 */
package com.qualedex.application.ui.user

import android.widget.EditText
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProfileTest {

    /** Logs [user] in and opens the settings from the "我的" tab, as a user does. */
    private fun openSettings(d: AppDriver, user: String, password: String) {
        d.launch(MainActivity::class.java)
        d.login(user, password)
        d.tap("我的")
        d.tapId("btn_setting")
    }

    @Test
    fun sellerEditsTheProfile() {
        AppDriver().use { d ->
            openSettings(d, "seller", "seller123")
            d.tapRow("个人资料")
            assertTrue(d.top is MyProfileActivity)
            // The form loads the stored profile, so the female option starts checked for seller.
            assertTrue(d.top.findViewById<android.widget.RadioButton>(R.id.femaleRadio).isChecked)
            // The view ids don't match their contents: phoneInput holds the title, nameInput the
            // phone number and addressInput the QQ number, as the store checks below show.
            d.type("phoneInput", "小李新店")
            d.type("nameInput", "12345")
            d.tap("提交")
            // Each submit shows one error, phone before QQ, so once the phone is fixed the QQ
            // error comes next.
            assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast())
            d.type("nameInput", "13900000051")
            d.type("addressInput", "0123")
            d.tap("提交")
            assertEquals("QQ号格式有误！", ShadowToast.getTextOfLatestToast())
            d.type("addressInput", "22334455")
            d.tap("提交")
            val seller = d.server.store().user("seller")
            assertEquals("小李新店", seller.get("title").asString)
            assertEquals("22334455", seller.get("qq").asString)
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun supplierEditsTheProfileAfterTheSecurityCheck() {
        AppDriver().use { d ->
            openSettings(d, "supplier", "supplier123")
            d.tapRow("个人资料")
            d.type("etQq", "")
            d.tap("提交")
            // With etQq emptied, the first error still concerns a backup phone, so that field is
            // checked before QQ. Deleting backup phone 1 clears it.
            assertEquals("备用手机号格式错误！", ShadowToast.getTextOfLatestToast())
            d.tapId("btn_delete_backup_phone1")
            d.tap("确认")
            d.tap("提交")
            assertEquals("QQ号必须填写！", ShadowToast.getTextOfLatestToast())
            d.type("etQq", "800002009")
            d.type("etBrand", "杭派")
            d.tap("提交")
            d.tapId("tv_send_code")
            // The captcha dialog may or may not open before the SMS code is sent, so it is
            // answered only when it is shown.
            if (d.dialog?.findViewById<EditText>(R.id.checkCodeInput) != null) {
                d.type("checkCodeInput", d.server.store().captchas().values.single())
                d.tapId("submitCheckCode")
            }
            // The SMS dialog is the last of all shown dialogs that is still showing and has an
            // et_code field.
            val verify = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<EditText>(R.id.et_code) != null }
            verify.findViewById<EditText>(R.id.et_code).setText(d.server.store().smsCode("13800000002"))
            d.click(verify.findViewById(R.id.btn_dialog_confirm))
            d.run()
            // The saved QQ is read from merchant record 2001, not from the user record.
            assertEquals("800002009", d.server.store().merchant("2001").get("qq").asString)
        }
    }

    @Test
    fun supplierOpensTheStoreProfile() {
        AppDriver().use { d ->
            openSettings(d, "supplier", "supplier123")
            d.tapRow("店铺资料")
            assertTrue(d.top.javaClass.simpleName, d.top is MyProfileStoreActivity)
            assertNotNull(d.findText("杭派女装旗舰档口"))
        }
    }
}
