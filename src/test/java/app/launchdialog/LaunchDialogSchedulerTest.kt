package app.launchdialog

import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.webview.WebViewContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LaunchDialogSchedulerTest {

    @Test
    fun theEmergencyNoticeForTheUsersRoleShowsOnceThenTheManagedNotice() {
        AppDriver().use { driver ->
            driver.asHost = true
            // 801 (for everyone) is older than the notices' 30 days; 802 (suppliers only) is fresh.
            driver.server.store().list("emergencyNotices")[1].addProperty("create_time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
            driver.start()
            assertEquals(null, driver.dialog)

            driver.login("supplier2", "supplier123")
            driver.runUntil { driver.findText("查看详情") != null }
            assertTrue(driver.texts().toString(), driver.texts().contains("自4月1日起，商家年度服务费调整，请留意商家后台通知。"))
            // A second tap before the page opens opens it once: back returns to the main screen.
            val details = driver.findText("查看详情")!!
            details.performClick()
            driver.click(details)
            assertTrue(driver.top is WebViewContentActivity)
            driver.pressBack()
            assertTrue(driver.top is MainActivity)
            // Then, in turn, the supplier centre's notice of the expired licence.
            driver.runUntil { driver.findText("营业执照已过期，请及时更新") != null }
            assertTrue(driver.texts().toString(), driver.texts().contains("营业执照已过期，请及时更新"))
            driver.dialog!!.dismiss()

            driver.relaunch()
            driver.runUntil { driver.top is MainActivity }
            driver.run(3000)
            assertEquals(null, driver.dialog)
        }
    }
}
