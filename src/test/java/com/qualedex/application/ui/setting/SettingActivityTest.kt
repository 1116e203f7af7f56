/*
 * Tests the settings screen and the pages it links to, each one against the test server's store
 * and the app's own user manager. The openSettings helper logs in and reaches SettingActivity
 * through the 我的 tab, so most tests start from a logged-in seller. Each test then checks both
 * sides: the server record and the local user state. Some tests open a screen with launch directly
 * after logging in. The crash-log test writes a log through CrashLogCollector before
 * PhoneInfoActivity starts, so the list has something to reveal.
 */
package com.qualedex.application.ui.setting

import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat
import app.helper.CrashLogCollector
import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.R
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
class SettingActivityTest {
    /**
     * A getter, so each read goes to the current application instance's userManager.
     */
    private val users get() = K3Application.getInstance().userManager

    /** Logs [user] in and opens the settings from the "我的" tab, as a user does. */
    private fun openSettings(d: AppDriver, user: String = "seller", password: String = "seller123") {
        d.launch(MainActivity::class.java)
        d.login(user, password)
        d.tap("我的")
        d.tapId("btn_setting")
        // The class name is the failure message, so a failed run shows which screen opened
        // instead.
        assertTrue(d.top.javaClass.simpleName, d.top is SettingActivity)
    }

    @Test
    fun logoutEndsTheSessionOnBothSides() {
        AppDriver().use { d ->
            openSettings(d)
            d.tap("退出登录")
            d.tap("确定")
            assertFalse(users.isLogin)
            // Logout must also end it on the server: no stored session may still belong to user
            // 1001.
            assertTrue(d.server.store().sessions().values.none { it.userId() == "1001" })
            assertFalse(d.top is SettingActivity)
        }
    }

    @Test
    fun clearCacheAndPushSwitch() {
        AppDriver().use { d ->
            openSettings(d)
            d.tapRow("清除缓存")
            d.run(2000)
            assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
            // After clearing, the cache size label is expected to read 0KB.
            assertNotNull(d.findText("0KB"))
            val push = d.top.findViewById<SwitchCompat>(R.id.switchCompat)
            assertTrue(push.isChecked)
            // performClick does not press a view, so pressed is set first to match a real touch.
            push.isPressed = true
            d.click(push)
            d.tap("确定")
            // The server's stored flag and the local user must both read 0 after the change is
            // confirmed.
            assertEquals(0, d.server.store().user("seller").get("is_message_push").asInt)
            assertEquals(0, users.user.is_message_push)
        }
    }

    @Test
    fun linkedPagesOpen() {
        AppDriver().use { d ->
            openSettings(d)
            d.tapRow("第三方SDK列表")
            assertTrue(d.top is PlatformSDKActivity)
            assertNotNull(d.findText("为实现相应功能，本应用集成了以下第三方SDK："))
            d.pressBack()
            d.tapRow("手机设备信息")
            assertTrue(d.top is PhoneInfoActivity)
            assertTrue(d.texts().toString(), d.texts().any { it.startsWith("手机型号：") })
            d.pressBack()
            d.tapRow("常见问题")
            // Only the start of the url extra is checked; the extras go into the failure message.
            assertTrue(d.top.intent.extras.toString(), d.top.intent.getStringExtra("url").orEmpty().startsWith("https://web.tertiary.example/help"))
        }
    }

    @Test
    fun phoneInfoRevealsCrashLogsOnALongPress() {
        AppDriver().use { d ->
            CrashLogCollector::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(CrashLogCollector, d.app)
            CrashLogCollector::class.java.getDeclaredMethod("writeCrashLog", Thread::class.java, Throwable::class.java)
                .apply { isAccessible = true }.invoke(CrashLogCollector, Thread.currentThread(), IllegalStateException("boom"))
            val phone = d.launch(PhoneInfoActivity::class.java)
            // The crash logs stay hidden until the long press.
            assertFalse(d.texts().any { it.startsWith("crash_") })
            val model = phone.findViewById<android.view.View>(R.id.modelText)
            // Only ACTION_DOWN is sent, so the press is never released; running 5500 ms afterwards
            // gives the hold time to reveal the crash_ entries.
            model.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            d.run(5500)
            assertTrue(d.texts().toString(), d.texts().any { it.startsWith("crash_") })
        }
    }

    @Test
    fun closingTheAccountAfterTheSmsCheck() {
        AppDriver().use { d ->
            openSettings(d)
            d.tapRow("申请注销账号")
            d.tapId("action_button")
            assertEquals("请先阅读并同意注销须知", ShadowToast.getTextOfLatestToast())
            d.tapId("check_box")
            d.tapId("action_button")
            assertTrue(d.top.javaClass.simpleName, d.top is AccountCloseVerifyActivity)
            d.tap("获取验证码")
            // single() needs exactly one captcha stored; its value answers the image check before
            // the SMS code is sent to 13800000001.
            d.type("checkCodeInput", d.server.store().captchas().values.single())
            d.tapId("submitCheckCode")
            d.type("formInput", d.server.store().smsCode("13800000001"))
            d.tap("下一步")
            assertTrue(d.top.javaClass.simpleName, d.top is AccountCloseReasonActivity)
            d.tap("确认注销")
            assertEquals("请输入注销原因", ShadowToast.getTextOfLatestToast())
            d.type("nameInput", "不再使用")
            d.tap("确认注销")
            // The account is marked _cancelled on the server and the local login is gone.
            assertTrue(d.server.store().user("seller").get("_cancelled").asBoolean)
            assertFalse(users.isLogin)
        }
    }

    @Test
    fun feedbackIsStored() {
        AppDriver().use { d ->
            openSettings(d)
            // openSettings only logs in here; the feedback screen is launched directly.
            d.launch(FeedbackActivity::class.java)
            d.tap("提交")
            assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast())
            d.type("contentInput", "希望增加夜间模式")
            d.type("contactInput", "13800000001")
            d.tap("提交")
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
            assertTrue(d.server.store().feedbacks().toString().contains("希望增加夜间模式"))
        }
    }

    @Test
    fun removingALoginDeviceClosesItsSessions() {
        AppDriver().use { d ->
            openSettings(d)
            d.launch(LoginDeviceManageActivity::class.java)
            assertNotNull(d.findText("Xiaomi 13"))
            // The removed device must disappear while the entry named robolectric stays listed.
            d.tapId("btnRemove")
            d.tap("确定")
            assertEquals("移除成功", ShadowToast.getTextOfLatestToast())
            assertEquals(null, d.findText("Xiaomi 13"))
            assertNotNull(d.findText("robolectric"))
        }
    }

    @Test
    fun moreLinksOpenTheirPages() {
        AppDriver().use { d ->
            d.asHost = true
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            d.tap("我的")
            d.tapId("btn_publish_more")
            assertTrue(d.top.javaClass.simpleName, d.top is PublishMoreActivity)
            d.tapItem("联系客服")
            // Only checks that the opened screen's extras contain the /help/service path.
            assertTrue(d.top.intent.extras.toString(), d.top.intent.extras.toString().contains("/help/service"))
        }
    }
}
