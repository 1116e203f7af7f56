package app.base.viewmodel

import android.os.Looper
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.setting.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class LoadingStateTest {

    /** execute posts SHOW before its request and HIDE after it; the screen's observer shows, then dismisses, its dialog. */
    @Test
    fun theLoadingDialogShowsWhileTheRequestRunsAndGoesWhenItEnds() {
        AppDriver().use { d ->
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            d.launch(FeedbackActivity::class.java)
            d.type("contentInput", "希望增加夜间模式")
            // The server answers only once the store is free again, so the request is still running here.
            synchronized(d.server.store()) {
                d.findText("提交")!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue(dialog.isShowing)
                assertNotNull(d.findText("加载中…", dialog.window!!.decorView))
            }
            d.run()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        }
    }
}
