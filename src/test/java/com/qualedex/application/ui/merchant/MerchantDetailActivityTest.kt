/*
 * Drives the shop screen through AppDriver, which runs the app against a server whose store the
 * tests both read and change. Each test opens a shop with openShop, then taps views and reads back
 * the texts of the top screen, its dialog or one tab page. Follows are checked in the store right
 * after the tap. Contact limits are set in the store before the next shop is opened, so the shop's
 * contact request meets the new limit.
 */
package com.qualedex.application.ui.merchant

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialog.ActionSheetDialog
import app.dialog.BusinessHoursDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MerchantDetailActivityTest {

    /** Opens the shop page the way product, banner and follow lists do (AppNavigator.openMerchantById). */
    private fun AppDriver.openShop(uid: String, user: String? = null): MerchantDetailActivity {
        // A plain Activity is launched first so that top exists as the context the navigator
        // starts from; the login runs on it, so the shop page loads with the session already set.
        launch(Activity::class.java)
        // Only the password seller123 is used, so user must be an account with that password; a
        // null user leaves the shop opened as a guest.
        if (user != null) login(user, "seller123")
        AppNavigator.openMerchantById(top, uid)
        // The run gives the page 3000 ms for its requests before the cast; if the navigator put
        // another screen on top, the cast throws a ClassCastException.
        run(3000)
        return top as MerchantDetailActivity
    }

    /** What the tab page [index] shows. */
    private fun AppDriver.page(index: Int): List<String> =
        texts((top as FragmentActivity).supportFragmentManager.findFragmentByTag("f$index")!!.requireView())

    @Test
    fun showsTheHeaderAndFiveTabsWithTheServersData() {
        // use closes the driver when the block ends, also when an assertion fails, so each test
        // works on its own driver.
        AppDriver().use { d ->
            d.openShop("2001")
            assertTrue(d.texts().containsAll(listOf("杭派女装旗舰档口", "明星店铺", "杭州四季青服装市场三楼312", "关注", "首页", "分类", "资料", "公告", "下架")))
            // Page 0 is found by the pager tag f0; only the texts starting with HP- are compared,
            // so the order of the three product codes is checked without the other labels.
            assertEquals(listOf("HP-8801", "HP-8802", "HP-7705"), d.page(0).filter { it.startsWith("HP-") })
            assertEquals(listOf("女装", "男装", "童装", "鞋包", "配饰"), d.page(1))
            assertTrue(d.page(2).containsAll(listOf("杭派", "杭派女装", "0571-88880001", "800002001", "拿货地址")))
            assertEquals(listOf("公告", "2025-03-01 09:00:00", "春装已全面上新，支持一件代发，欢迎选购！"), d.page(3).take(3))
            // Page 4 holds the off-shelf products: HP-6610 is there, and HP-8801, which page 0
            // lists, must not be.
            assertTrue(d.page(4).containsAll(listOf("已下架", "杭派&HP-6610")))
            assertFalse(d.page(4).contains("杭派&HP-8801"))
        }
    }

    @Test
    fun followAddsTheShopToTheUsersFollowsAndUnfollowRemovesIt() {
        AppDriver().use { d ->
            d.openShop("2002")
            // As a guest the follow tap goes to LoginActivity; the back press closes it before
            // openShop launches again with the seller logged in.
            d.tapId("tvFollow")
            assertTrue("a guest is sent to log in", d.top is LoginActivity)
            d.top.onBackPressed()
            d.run()

            d.openShop("2002", "seller")
            d.tapId("tvFollow")
            // The seller's user id in the store is 1001, and the follow is already stored when the
            // tap returns.
            assertTrue(d.server.store().merchantFollows("1001").containsKey("2002"))
            assertTrue(d.texts().contains("已关注"))
            // The same button now reads 已关注 and is tapped by that text; this second tap unfollows.
            d.tap("已关注")
            assertFalse(d.server.store().merchantFollows("1001").containsKey("2002"))
            assertTrue(d.texts().contains("关注"))
        }
    }

    @Test
    fun contactShowsTheWaysToReachTheShopThenAsksForTheCaptchaThenMakesTheUserWait() {
        AppDriver().use { d ->
            d.openShop("2001", "seller")
            d.tap("资料")
            // On the 资料 tab the shop's phone number opens the action sheet that lists each way to
            // reach the shop.
            d.tap("0571-88880001")
            assertTrue(d.dialog is ActionSheetDialog)
            assertTrue(d.texts().containsAll(listOf("拨打电话:13800000002", "拨打电话:0571-88880001", "QQ:800002001", "微信:hangpai2001")))
            d.dialog!!.dismiss()

            // Past the free views of the day the server asks for the image captcha (101).
            d.server.store().settings().addProperty("contact_free_views", 1)
            // Navigates from the shop 2001 page that is still on top; with the free views set to 1
            // and one contact already shown, this contact is past them.
            AppNavigator.openMerchantById(d.top, "2002")
            d.run(3000)
            d.tap("资料")
            d.tapRow("联系商家")
            assertTrue(d.dialog is CaptchaDialog)
            d.type("checkCodeInput", "wrong")
            d.tapId("submitCheckCode")
            d.run()
            assertTrue("a wrong captcha is asked again", d.dialog is CaptchaDialog)
            // The right code is taken as the last value in the store's captchas, the one issued
            // for this dialog.
            d.type("checkCodeInput", d.server.store().captchas().values.last())
            d.tapId("submitCheckCode")
            d.run()
            // The assertion message carries the texts and the dialog, so a failure shows what was
            // on screen.
            assertTrue(d.texts().toString() + d.dialog, d.texts().contains("拨打电话:020-66660002"))
            d.dialog!!.dismiss()

            // Past the most views of a day the server answers 111 with the wait.
            d.server.store().settings().addProperty("contact_max_views", 2)
            // With the most views set to 2 and two contacts already shown, shop 2004's contact
            // gets the wait in a CountdownDialog.
            AppNavigator.openMerchantById(d.top, "2004")
            d.run(3000)
            d.tap("资料")
            d.tapRow("联系商家")
            assertTrue(d.dialog is CountdownDialog)
            assertTrue(d.texts().containsAll(listOf("提示", "查看过于频繁，请稍后再试")))
        }
    }

    @Test
    fun businessHoursShowTheOpeningTimesOrTheHoliday() {
        AppDriver().use { d ->
            d.openShop("2001")
            // ivHolidayStatus opens the BusinessHoursDialog; shop 2001 shows its address and its
            // normal opening times.
            d.tapId("ivHolidayStatus")
            assertTrue(d.dialog is BusinessHoursDialog)
            assertTrue(d.texts().toString(), d.texts().containsAll(listOf("营业地址：杭州四季青服装市场三楼312", "营业时间：正常营业 08:30 至 17:30")))
            d.dialog!!.dismiss()

            // Shop 2003 is on holiday, so the same dialog shows the holiday range and its note.
            AppNavigator.openMerchantById(d.top, "2003")
            d.run(3000)
            d.tapId("ivHolidayStatus")
            assertTrue(d.texts().toString(), d.texts().contains("休假时段：2025-01-20 至 2025-02-10  春节放假"))
        }
    }

    @Test
    fun moreMenuSharesTheShopPageAndOpensCustomerService() {
        AppDriver().use { d ->
            d.openShop("2001")
            d.tap("更多")
            assertTrue(d.texts().containsAll(listOf("首页", "客服", "消息", "店铺主页")))
            // 店铺主页 opens the poster dialog with the shop name and the share targets.
            d.tap("店铺主页")
            assertTrue(d.texts().containsAll(listOf("杭派女装旗舰档口", "微信好友", "朋友圈", "QQ好友", "QQ空间", "保存图片")))
            val qr = d.dialog!!.findViewById<android.widget.ImageView>(com.qualedex.application.R.id.posterImage)
            // The QR counts as drawn only if posterImage has a drawable and is visible.
            assertTrue("the QR code of the shop page is drawn", qr.drawable != null && qr.visibility == View.VISIBLE)
            d.dialog!!.dismiss()
            // The short run lets the dismiss finish before the menu is opened again.
            d.run(500)

            d.tap("更多")
            d.tap("客服")
            assertTrue(d.top is WebViewActivity)
        }
    }
}
