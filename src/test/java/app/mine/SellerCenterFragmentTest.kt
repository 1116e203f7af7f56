/*
 * Drives the personal centre through AppDriver as a user would: start with the driver acting as
 * host, log in, open the 我的 tab, then read the page's texts and tap its entries. opens() taps an
 * entry, checks which activity came on top and presses back, so every entry is tapped from the
 * same page. The avatar test answers the picker intent the app sends out with a file and checks
 * the upload in the test server's store.
 */
package app.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.browser.MyBrowseProductListActivity
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.application.ui.user.MyProfileStoreActivity
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SellerCenterFragmentTest {

    /**
     * Takes the last fragment of either kind, so it finds the page whichever of the two classes
     * the account gets; requireView throws if the tab has not been opened yet.
     */
    private fun AppDriver.me(): View = (top as MainActivity).supportFragmentManager.fragments
        .last { it is SellerCenterFragment || it is MineFragment }.requireView()

    /**
     * me() casts the top activity to MainActivity, so pressBack must bring the main screen back
     * before the next call; the entry text doubles as the assertion message.
     */
    private fun AppDriver.opens(entry: String, screen: Class<out Activity>) {
        tapIn(me(), entry)
        assertEquals(entry, screen, top.javaClass)
        pressBack()
    }

    @Test
    fun theSellerCentreShowsTheUserAndItsEntriesOpenTheirScreens() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("seller", "seller123")
            driver.tapRow("我的")
            val me = driver.me()
            assertTrue(driver.texts(me).toString(), driver.texts(me).containsAll(listOf("seller", "网销卖家", "新手教程", "联系客服")))
            // The ids are read as TextViews as they stand; the expected texts must match the
            // figures the test server's store holds for seller.
            assertEquals("2", me.findViewById<TextView>(R.id.tag_layout).text.toString())
            assertEquals("3", me.findViewById<TextView>(R.id.horizontal_recycler_view).text.toString())
            assertEquals("128.50", me.findViewById<TextView>(R.id.tag_recycler_view).text.toString())
            driver.opens("我的资料", MyProfileActivity::class.java)
            driver.opens("关注的商品", MyFollowProductListActivity::class.java)
            driver.opens("关注的商家", MyFollowMerchantListActivity::class.java)
            driver.opens("浏览记录", MyBrowseProductListActivity::class.java)
            driver.opens("设置", SettingActivity::class.java)
        }
    }

    @Test
    fun aSupplierGetsTheSupplierCentre() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("supplier", "supplier123")
            driver.tapRow("我的")
            // Looks only for a MineFragment, unlike me(); opens() below still uses me(), which
            // takes the last of either kind.
            val me = (driver.top as MainActivity).supportFragmentManager.fragments.first { it is MineFragment }.requireView()
            assertTrue(driver.texts(me).toString(), driver.texts(me).containsAll(listOf("杭派女装旗舰档口", "订单中心")))
            driver.opens("店铺资料", MyProfileStoreActivity::class.java)
            driver.opens("店铺主页", MerchantDetailActivity::class.java)
            driver.opens("订单中心", WebViewActivity::class.java)
        }
    }

    @Test
    fun changingTheAvatarUploadsItToTheServer() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("seller", "seller123")
            driver.tapRow("我的")
            driver.click(driver.me().findViewById(R.id.iv_headimg))
            driver.tap("相册")
            // Falls back to 64 bytes running 0 to 63 when the test resource is missing; the file
            // sits in the app's cache directory so a file Uri to it can be handed back.
            val picture = File(driver.app.cacheDir, "me.png").apply { writeBytes(javaClass.getResourceAsStream("/avatar.png")?.readBytes() ?: ByteArray(64) { it.toByte() }) }
            // The picker intent is kept in external only because asHost is true; answer throws if
            // the intent was never recorded.
            driver.answer(driver.external.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            driver.runUntil { driver.server.store().uploads().isNotEmpty() }
            driver.run(2000)
            // runUntil's result is not checked, so single() is the check: it fails on no upload
            // and on more than one.
            val upload = driver.server.store().uploads().keys.single()
            assertTrue(driver.server.store().user("seller").get("avatar").asString.contains(upload))
            assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast())
        }
    }
}
