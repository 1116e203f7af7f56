package com.qualedex.application.ui.product

import android.app.Activity
import app.home.HomeFragment
import app.navigation.AppNavigator
import app.util.ConfigStore
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProductListActivityTest {

    private fun AppDriver.products() = texts().filter { it.contains("&") }

    /** Taps the home grid's 女装 entry (its section, with category tabs) as the supplier. */
    private fun AppDriver.openWomen() {
        asHost = true
        start()
        login("supplier", "supplier123")
        tapIn((top as MainActivity).supportFragmentManager.fragments.first { it is HomeFragment }.requireView(), "女装")
        run(2000)
    }

    /** 全部 lists the whole 女装 section; a category tab lists its products within it. */
    @Test
    fun categoryListShowsItsProducts() {
        AppDriver().use { d ->
            d.openWomen()
            assertTrue(d.top is ProductListActivity)
            assertEquals(listOf("杭派&HP-8801", "杭派&HP-8802", "杭派&HP-7705", "步步高&BBG-909", "步步高&BBG-512"), d.products())
            d.tap("鞋包")
            d.run(2000)
            assertEquals(listOf("步步高&BBG-909", "步步高&BBG-512"), d.products())
        }
    }

    /** The seasonal entry (当季主推, no keyword) in its own style; a category tab narrows it, the price button orders it. */
    @Test
    fun seasonalListTabAndPriceSort() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            AppNavigator.openProductListByCategory(d.top, "当季主推", "", true)
            d.run(3000)
            assertTrue(d.texts().contains("新款"))
            d.tap("男装")
            d.run(2000)
            assertEquals(listOf("潮男&CN-301", "潮男&CN-322"), d.products())
            d.tap("价格")
            d.run(2000)
            assertEquals(listOf("潮男&CN-322", "潮男&CN-301"), d.products())
        }
    }

    /** With no categories stored, a failed category request shows the error view, not endless loading. */
    @Test
    fun categoryFailureShowsTheError() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            ConfigStore.putString("filter_menu_category", "[]")
            d.server.stop()
            AppNavigator.openProductListByCategory(d.top, "当季主推", "", true)
            d.run(3000)
            assertTrue(d.texts().toString(), d.texts().containsAll(listOf("网络连接失败", "重新加载")))
        }
    }

    /** The follow toggle on a cell follows the product, a second tap unfollows it. */
    @Test
    fun followAndUnfollowFromTheList() {
        AppDriver().use { d ->
            d.openWomen()
            d.click(d.top.findViewById<android.view.View>(R.id.iv_follow))
            assertEquals(setOf("10001"), d.server.store().productFollows("2001").keys)
            d.click(d.top.findViewById<android.view.View>(R.id.iv_follow))
            assertTrue(d.server.store().productFollows("2001").isEmpty())
        }
    }

    /** The 区域 menu drops down the server's districts; choosing one lists only that market's products. */
    @Test
    fun areaFilterListsThatMarketOnly() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            AppNavigator.openProductListByCategory(d.top, "当季主推", "", true)
            d.run(3000)
            d.tap("区域")
            d.tapIn(d.popup!!.contentView, "广州")
            d.run(2000)
            assertTrue(d.texts().contains("广州"))
            assertEquals(listOf("潮男&CN-301", "潮男&CN-322", "步步高&BBG-909", "步步高&BBG-512"), d.products())
        }
    }
}
