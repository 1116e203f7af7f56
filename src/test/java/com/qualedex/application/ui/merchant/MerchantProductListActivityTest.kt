/*
 * Checks the list of one shop's products in one category, reached from the shop page's 分类 tab.
 * openCategory launches a plain activity, opens the shop by id, taps the tab and then the
 * category. products() keeps only the texts that start with the product codes of the shops used,
 * so counts ignore headers and labels. Follows are checked in the server's store right after each
 * tap.
 */
package com.qualedex.application.ui.merchant

import android.app.Activity
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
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
class MerchantProductListActivityTest {

    /** The shop page's category tab, a tap on [category]: the products of that category in the shop. */
    private fun AppDriver.openCategory(uid: String, category: String) {
        launch(Activity::class.java)
        AppNavigator.openMerchantById(top, uid)
        run(3000)
        tap("分类")
        // tapItem picks the category in the tab's list; the run lets MerchantProductListActivity
        // load before the asserts.
        tapItem(category)
        run(2000)
    }

    private fun AppDriver.products() = texts().filter { it.startsWith("HP-") || it.startsWith("BBG-") }

    @Test
    fun categoryOfTheShopShowsItsProducts() {
        AppDriver().use { d ->
            d.openCategory("2004", "鞋包")
            assertTrue(d.top is MerchantProductListActivity)
            assertTrue(d.texts().containsAll(listOf("步步高鞋包城", "全部", "鞋包")))
            assertEquals(2, d.products().size)

            // Another category tab of the same shop: none of its products are in it.
            d.tap("女装")
            d.run()
            // No codes and the 暂无商品 text together show that the empty list is drawn.
            assertEquals(emptyList<String>(), d.products())
            assertTrue(d.texts().toString(), d.texts().contains("暂无商品"))
        }
    }

    @Test
    fun followFromTheCategoryList() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            // Logged in as buyer, whose user id in the store is 1002; openCategory then launches a
            // new plain activity.
            d.login("buyer", "buyer123")
            d.openCategory("2004", "鞋包")
            d.tap("关注")
            assertTrue(d.server.store().merchantFollows("1002").containsKey("2004"))
            d.tap("已关注")
            assertFalse(d.server.store().merchantFollows("1002").containsKey("2004"))
            assertTrue(d.texts().contains("关注"))
        }
    }
}
