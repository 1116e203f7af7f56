/*
 * Opens the dropshipping provider detail two ways: by tapping a provider in the list, and by a
 * deep link with an id, which makes the screen fetch the detail itself. Each provider field is
 * checked on screen. The rate and customer-service entries open web screens, and an unknown id
 * produces a toast.
 */
package com.qualedex.application.ui.daifa

import android.app.Activity
import android.net.Uri
import app.config.AppConfig
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.webview.WebViewActivity
import com.qualedex.application.ui.webview.WebViewContentActivity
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
class DaifaDetailActivityTest {

    @Test
    fun aTappedProviderShowsItsDetail() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            AppNavigator.openDaifaList(d.top)
            d.run(2000)
            d.tapItem("杭州四季青代发")
            assertTrue(d.top is DaifaDetailActivity)
            // Every labelled field of the seeded provider must be on the screen, whatever their
            // order.
            assertTrue(d.texts().containsAll(listOf("杭州四季青代发", "3元/件", "联系人：王经理", "代发片区：杭州", "提现时间：T+1",
                "13600007001", "600007001", "daifa701@example.com", "2021-05-01")))
            d.tap("快递费率")
            assertTrue(d.top is WebViewContentActivity)
            // The rate is handed to the content screen as plain text in the content extra, not as
            // a URL.
            assertEquals("99.5%", d.top.intent.getStringExtra("content"))
            // Finishing the content screen and running briefly brings the detail screen back to
            // the top for the next tap.
            d.top.finish()
            d.run(500)
            d.tap("联系客服")
            assertTrue(d.top is WebViewActivity)
        }
    }

    @Test
    fun aLinkWithTheIdFetchesTheDetailAndAnUnknownIdSaysSo() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            // Builds the link from AppConfig.scheme with the daifa host and an id query. 702 is a
            // seeded provider that is not reached through the list here.
            AppNavigator.openUri(d.top, Uri.parse(AppConfig.scheme + "://daifa?id=702"))
            d.run(2000)
            assertTrue(d.top is DaifaDetailActivity)
            assertTrue(d.texts().containsAll(listOf("广州沙河一件代发", "联系人：陈小姐", "2.5元/件")))

            AppNavigator.openUri(d.top, Uri.parse(AppConfig.scheme + "://daifa?id=999"))
            d.run(2000)
            // 999 has no provider in the store, and the screen reports it with this toast.
            assertEquals("代发不存在", ShadowToast.getTextOfLatestToast())
        }
    }
}
