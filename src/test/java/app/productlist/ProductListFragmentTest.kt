/*
 * Exercises the product lists on the 新款 and 商品 tabs against the test server: which rows show, how
 * a filter and a sort reorder them, paging to the end, and following. page() finds a tab's
 * fragment view, names() keeps the texts taken as product names, and tapFollow() climbs from a
 * name to its row to tap its follow button; the follow state is then read from the server's store.
 */
package app.productlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.product.NewFragment
import com.qualedex.application.ui.product.ProductFragment
import com.qualedex.application.view.ProductItemView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductListFragmentTest {

    private fun AppDriver.page(cls: Class<*>): View =
        (top as MainActivity).supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()

    /**
     * Only texts containing '&' count, so the lists compare as the names the assertions use.
     */
    private fun AppDriver.names(page: View) = texts(page).filter { it.contains("&") }

    private fun AppDriver.tapFollow(page: View, name: String) {
        var cell: View = findText(name, page)!!
        // Climbs parents until the ProductItemView; a text outside any such row fails with a cast
        // error once the parents run out of views.
        while (cell !is ProductItemView) cell = cell.parent as View
        click(cell.findViewById(R.id.iv_follow))
    }

    @Test
    fun newAndProductTabsListFilterSortAndFollowOnTheServer() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("seller", "seller123")
            driver.tapRow("新款")
            // The new products and (the first page being short) the earlier new ones in their own section.
            val news = driver.page(NewFragment::class.java)
            assertTrue(driver.texts(news).toString(), driver.texts(news).containsAll(listOf("更早的新款", "杭派&HP-7705")))
            val newList = news.findViewById<RecyclerView>(R.id.recyclerView)
            // 6 = one section row + five new products.
            assertEquals("the section and the five new products", 6, newList.adapter!!.itemCount)
            // Scrolls to the last row and runs so the later rows get bound and their texts become
            // visible to names().
            newList.scrollToPosition(newList.adapter!!.itemCount - 1)
            driver.run()
            assertTrue(driver.names(news).toString(), "步步高&BBG-512" in driver.names(news))

            driver.tapRow("商品")
            val page = driver.page(ProductFragment::class.java)
            driver.tapIn(page, "男装")
            assertEquals(listOf("潮男&CN-301", "潮男&CN-322"), driver.names(page))
            driver.tapIn(page, "价格")
            // Tapping 价格 reverses the two rows the 男装 filter left.
            assertEquals(listOf("潮男&CN-322", "潮男&CN-301"), driver.names(page))

            driver.tapFollow(page, "潮男&CN-322")
            assertTrue(driver.server.store().productFollows("1001").containsKey("10005"))
            // A second tap on the same row takes the follow back, so the pair checks both
            // directions.
            driver.tapFollow(page, "潮男&CN-322")
            assertFalse(driver.server.store().productFollows("1001").containsKey("10005"))
        }
    }

    @Test
    fun productTabPagesToTheEndAndAGuestsFollowAsksForLogin() {
        AppDriver().use { driver ->
            driver.asHost = true
            val store = driver.server.store()
            // 25 copies of product 10001 with ids 20001 to 20025 and article numbers P-1 to P-25,
            // added before start() so the first list request already sees them.
            for (i in 1..25) store.add("products", store.product("10001").deepCopy().apply {
                addProperty("id", "${20000 + i}"); addProperty("article_number", "P-$i")
            })
            driver.start()
            driver.tapRow("商品")
            val page = driver.page(ProductFragment::class.java)
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)
            val refresh = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The first page holds 20 rows.
            assertEquals(20, list.adapter!!.itemCount)
            driver.pullUp(refresh)
            val all = list.adapter!!.itemCount
            assertTrue("$all", all > 20)
            // The end: pulling again asks the server for nothing more.
            val asked = store.requests().size
            driver.pullUp(refresh)
            assertEquals(all, list.adapter!!.itemCount)
            assertEquals(store.requests().drop(asked).toString(), 0, store.requests().drop(asked).count { it.contains("ProductList") })

            // This test never logs in, so following as a guest must bring the login screen up.
            driver.tapFollow(page, driver.names(page).last())
            assertTrue(driver.top.javaClass.simpleName, driver.top is com.qualedex.application.ui.login.LoginActivity)
        }
    }
}
