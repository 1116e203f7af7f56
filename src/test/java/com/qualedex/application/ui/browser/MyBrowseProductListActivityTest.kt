package com.qualedex.application.ui.browser

import android.app.Activity
import android.content.Intent
import android.view.View
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MyBrowseProductListActivityTest {

    /** Views two products (a guest too has a history)' details, then opens the history the way the seller centre does. */
    private fun AppDriver.browseTwoAndOpenHistory() {
        AppNavigator.openProductDetail(top, "10001")
        run(3000)
        AppNavigator.openProductDetail(top, "10002")
        run(3000)
        top.startActivity(Intent(top, MyBrowseProductListActivity::class.java))
        run(2000)
    }

    private fun AppDriver.prices() = texts().filter { it.startsWith("￥") }

    /** Today's header over the viewed products, newest first; the menu deletes one, 清空 clears all. */
    @Test
    fun historyByDayDeleteOneAndClearAll() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.browseTwoAndOpenHistory()
            val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
            assertEquals(listOf("我的足迹", "清空", today, "￥69", "￥89"), d.texts())

            d.click(d.top.findViewById<View>(R.id.menuImageView))
            d.tap("删除")
            assertEquals(listOf("￥89"), d.prices())

            d.tap("清空")
            d.tap("确定")
            assertEquals(emptyList<String>(), d.prices())
        }
    }

    /** The menu's 收藏 follows the product on the server. */
    @Test
    fun followFromTheMenu() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("seller", "seller123")
            d.browseTwoAndOpenHistory()
            d.click(d.top.findViewById<View>(R.id.menuImageView))
            d.tap("收藏")
            assertTrue(d.server.store().productFollows("1001").containsKey("10002"))
        }
    }
}
