/*
 * Logs in as the seeded seller, opens the followed products or followed merchants from the seller
 * centre, and checks the lists against the fake server's follow maps. The checks run in a fixed
 * order: search, batch unfollow (which must fail with nothing ticked), then filters. Each step
 * depends on the list state the step before left behind.
 */
package com.qualedex.application.ui.follow

import com.qualedex.application.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MyFollowTest {

    /**
     * Only these names pass the text filters below, so the assertions compare list rows and ignore
     * other labels.
     */
    private val products = listOf("杭派&HP-8801", "潮男&CN-301", "步步高&BBG-909")
    private val merchants = listOf("杭派女装旗舰档口", "步步高鞋包城")

    /** Logs in as the seeded seller (follows products 10001, 10004, 10007 and merchants 2001, 2004) and taps [button]
     *  of the seller centre (我的). */
    private fun AppDriver.openFromSellerCentre(button: String) {
        asHost = true
        start()
        login("seller", "seller123")
        tapRow("我的")
        // The button is given by its id name, and run() lets the opened list finish loading.
        tapId(button)
        run()
    }

    /**
     * Reads seller's follows, with user_id 1001, while holding the store's monitor, and copies the
     * keys with toList so the result no longer tracks the live map.
     */
    private fun AppDriver.follows(products: Boolean) = synchronized(server.store()) {
        (if (products) server.store().productFollows("1001") else server.store().merchantFollows("1001")).keys.toList()
    }

    @Test
    fun followedProductsAreSearchedBatchUnfollowedAndFiltered() {
        AppDriver().use { d ->
            d.openFromSellerCentre("btn_follow_product")
            assertTrue(d.top is MyFollowProductListActivity)
            // Only two of the three followed names show at first. HP-8801 appears once BBG-909 is
            // gone.
            assertEquals(listOf("步步高&BBG-909", "潮男&CN-301"), d.texts().filter { it in products })

            d.type("searchInput", "潮男")
            d.tapId("search")
            d.run()
            assertEquals(listOf("潮男&CN-301"), d.texts().filter { it in products })
            d.type("searchInput", "")
            d.tapId("search")
            d.run()

            d.tap("管理")
            d.tap("取消收藏")
            // With nothing ticked, the unfollow stops at this toast and sends nothing.
            assertEquals("请勾选要操作的产品", ShadowToast.getTextOfLatestToast())
            d.tapItem("步步高&BBG-909")
            d.tap("取消收藏")
            d.run()
            // The seller followed 10001, 10004 and 10007. After unfollowing BBG-909 only 10001 and
            // 10004 remain, so BBG-909 was 10007.
            assertEquals(listOf("10001", "10004"), d.follows(true))
            assertEquals(listOf("潮男&CN-301", "杭派&HP-8801"), d.texts().filter { it in products })

            // 筛选 offers the follows' categories, the states and the price ranges; the choices narrow the list.
            d.tap("退出")
            d.tap("筛选")
            // tapIn searches only the popup's content, so a label that also appears in the list is
            // not tapped by mistake. Of the two products left, only HP-8801 matches 女装, 在售 and a
            // price range under 100.
            listOf("女装", "在售", "50元以下", "50-100元", "确定").forEach { d.tapIn(d.popup!!.contentView, it) }
            d.run()
            assertEquals(listOf("杭派&HP-8801"), d.texts().filter { it in products })
        }
    }

    @Test
    fun followedMerchantsAreFilteredSearchedAndBatchUnfollowed() {
        AppDriver().use { d ->
            d.openFromSellerCentre("btn_follow_merchant")
            assertTrue(d.top is MyFollowMerchantListActivity)
            assertEquals(listOf("步步高鞋包城", "杭派女装旗舰档口"), d.texts().filter { it in merchants })

            d.tap("类型")
            // The type choices sit in the most recent popup window, so the text is looked up
            // inside its content view.
            d.click(d.findText("金牌商家", shadowOf(d.app).latestPopupWindow.contentView)!!)
            d.run()
            assertEquals(listOf("杭派女装旗舰档口"), d.texts().filter { it in merchants })

            d.type("searchInput", "步步高")
            d.tapId("searchButton")
            d.run()
            // 步步高鞋包城 exists but is not a 金牌商家. An empty result therefore shows that the type
            // filter still applies to a search.
            assertEquals(emptyList<String>(), d.texts().filter { it in merchants })
            d.type("searchInput", "")
            d.tapId("searchButton")
            d.run()
            assertEquals(listOf("杭派女装旗舰档口"), d.texts().filter { it in merchants })

            d.tap("管理")
            d.tap("取消关注")
            assertEquals("请勾选要操作的商家", ShadowToast.getTextOfLatestToast())
            d.tap("全选")
            d.tap("取消关注")
            d.run()
            // Select-all ticks only the rows the filter shows, which is just 杭派女装旗舰档口. Only that
            // follow goes, so it was 2001, and 2004 remains.
            assertEquals(listOf("2004"), d.follows(false))
        }
    }
}
