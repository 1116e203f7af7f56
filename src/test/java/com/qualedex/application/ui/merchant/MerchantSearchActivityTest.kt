/*
 * Checks the shop search opened from the merchant tab: a keyword lists the matching shops, the 类型
 * and 区域 drop-downs narrow them, and a found shop's follow, contact and map actions work.
 * searchShops opens the search with type 2 and an empty keyword, then types and submits. shops()
 * keeps the known titles in screen order, so the list comparisons check the order too. filter taps
 * a filter and picks the choice from the latest popup window Robolectric has seen.
 */
package com.qualedex.application.ui.merchant

import android.app.Activity
import app.dialog.ActionSheetDialog
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MerchantSearchActivityTest {

    /** The merchant tab's search (AppNavigator.openSearch type 2): a keyword typed and searched. */
    private fun AppDriver.searchShops(keyword: String) {
        AppNavigator.openSearch(top, 2, "")
        run()
        type("search_edit_text", keyword)
        tapId("search_button")
        run(2000)
    }

    /**
     * Only texts equal to one of these titles count as shops.
     */
    private val titles = listOf("杭派女装旗舰档口", "潮男工厂店", "童趣童装批发", "步步高鞋包城")
    private fun AppDriver.shops() = texts().filter { it in titles }

    /** Picks [choice] in the drop-down of the filter [filter]. */
    private fun AppDriver.filter(filter: String, choice: String) {
        tap(filter)
        val popup = shadowOf(app).latestPopupWindow
        // The choice is looked up only in the popup's content view, so the same text elsewhere on
        // screen is not tapped; a missing choice fails with the filter named.
        click(findText(choice, popup.contentView) ?: throw AssertionError("no $choice in $filter"))
        run()
    }

    @Test
    fun searchShowsTheMatchingShopsAndFiltersNarrowThem() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.searchShops("装")
            assertTrue(d.top is MerchantSearchActivity)
            // 装 gives two of the four titles, in this order.
            assertEquals(listOf("杭派女装旗舰档口", "童趣童装批发"), d.shops())
            assertTrue(d.texts().containsAll(listOf("地址：杭州四季青服装市场三楼312", "地址：杭州九堡童装城二楼88")))

            d.filter("类型", "明星商家")
            assertEquals(listOf("杭派女装旗舰档口"), d.shops())
            // Filters add up: 明星商家 and then 广州 leave no shop, and the list shows 暂无数据.
            d.filter("区域", "广州")
            assertEquals(emptyList<String>(), d.shops())
            assertTrue(d.texts().contains("暂无数据"))
        }
    }

    @Test
    fun followContactAndMapFromAFoundShop() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.searchShops("杭派")
            d.tap("关注")
            assertTrue("a guest is sent to log in", d.top is LoginActivity)

            d.login("seller", "seller123")
            d.searchShops("杭派")
            // The seller already follows 2001, so the button starts as 已关注 and the first tap
            // unfollows.
            d.tap("已关注")
            assertFalse(d.server.store().merchantFollows("1001").containsKey("2001"))
            assertTrue(d.texts().contains("关注"))
            d.tap("关注")
            assertTrue(d.server.store().merchantFollows("1001").containsKey("2001"))

            // 联系商家 on the found shop opens the same kind of action sheet as the shop page.
            d.tap("联系商家")
            assertTrue(d.dialog is ActionSheetDialog)
            assertTrue(d.texts().containsAll(listOf("拨打电话:13800000002", "QQ:800002001")))
            d.dialog!!.dismiss()

            // 地图 opens the address picker with the shop's address.
            d.tap("地图")
            assertTrue(d.texts().containsAll(listOf("选择地址", "杭州四季青服装市场三楼312")))
        }
    }
}
