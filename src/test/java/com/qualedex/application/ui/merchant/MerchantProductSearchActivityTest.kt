/*
 * Checks the search inside one shop: a guest is sent to log in, and a logged-in user searches by
 * keyword and reads back the result count and products. A found product's heart follows it and
 * unfollows it. tapFollow walks up from a text to its ProductItemView cell and taps that cell's
 * own follow icon, because each cell has an icon with the same id.
 */
package com.qualedex.application.ui.merchant

import android.app.Activity
import android.view.View
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.view.ProductItemView
import com.qualedex.application.ui.login.LoginActivity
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
class MerchantProductSearchActivityTest {

    private fun AppDriver.tapFollow(name: String) {
        var cell: View = findText(name)!!
        // Climbs parents up to the enclosing ProductItemView; if the text is in no such cell, the
        // cast fails once a parent is no View.
        while (cell !is ProductItemView) cell = cell.parent as View
        click(cell.findViewById(R.id.iv_follow))
    }

    @Test
    fun searchFindsTheShopsProductsByKeyword() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            AppNavigator.openMerchantById(d.top, "2001")
            d.run(3000)
            // As a guest, 搜索 on the shop page opens LoginActivity instead of the search.
            d.tap("搜索")
            assertTrue("a guest is sent to log in", d.top is LoginActivity)

            d.login("seller", "seller123")
            AppNavigator.openMerchantById(d.top, "2001")
            d.run(3000)
            d.tap("搜索")
            assertTrue(d.top is MerchantProductSearchActivity)
            assertTrue(d.texts().containsAll(listOf("搜索店内商品", "杭派女装旗舰档口", "电话：0571-88880001", "地址：杭州四季青服装市场三楼312")))
            d.type("et_keyword", "阔腿")
            // On the search screen the same 搜索 label is the button that runs the keyword.
            d.tap("搜索")
            d.run()
            assertTrue(d.texts().containsAll(listOf("共查找到1款产品", "杭派&HP-8802")))
            // The found product's heart follows it, a second tap unfollows.
            d.tapFollow("杭派&HP-8802")
            // runUntil waits until the store shows product 10002 followed by user 1001, instead of
            // checking right after the tap.
            assertTrue(d.runUntil { d.server.store().productFollows("1001").containsKey("10002") })
            d.tapFollow("杭派&HP-8802")
            assertTrue(d.runUntil { !d.server.store().productFollows("1001").containsKey("10002") })

            // Another shop's product is not found here, and nothing found empties the list.
            d.type("et_keyword", "T恤")
            d.tap("搜索")
            d.run()
            assertTrue(d.texts().contains("共查找到0款产品"))
            assertEquals(emptyList<String>(), d.texts().filter { it.startsWith("杭派&") })
        }
    }
}
