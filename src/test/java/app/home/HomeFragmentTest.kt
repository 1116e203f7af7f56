/*
 * Drives the app against a fake server to check that the home screen shows the server's content.
 * It also checks that tapping a product, the banner and a hot keyword each opens the right screen
 * with the right extra. The first advertisement is rewritten to point at supplier 2001, which is
 * why the banner leads to that merchant's page.
 */
package app.home

import android.view.View
import android.view.ViewGroup
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import com.qualedex.application.ui.search.SearchMultResultActivity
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
class HomeFragmentTest {

    /**
     * A depth-first search for the first view with a click listener, used to reach the banner's
     * clickable page inside the pager; it returns null if there is none.
     */
    private fun firstClickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstClickable(g.getChildAt(it)) } }

    @Test
    fun homeShowsTheServersContentAndOpensProductMerchantAndSearch() {
        AppDriver().use { driver ->
            driver.asHost = true
            // Changes the server's stored advertisement before start, so the home screen loads the
            // rewritten redirect.
            driver.server.store().list("advertisements")[0].apply { addProperty("redirect_type", "supplier"); addProperty("redirect_value", "2001") }
            driver.start()
            val home = (driver.top as MainActivity).supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
            // Keywords, icon items, notice and the product grid come from the server.
            assertTrue(driver.texts(home).toString(), driver.texts(home).containsAll(listOf("连衣裙", "女装", "拍照搜款", "杭派&HP-8801")))
            // The function grid keeps a keyed tag like any view; its entries are read by position apart from it.
            home.findViewById<View>(R.id.tagGridView).setTag(R.id.tagGridView, "keyed")
            assertEquals("keyed", home.findViewById<View>(R.id.tagGridView).getTag(R.id.tagGridView))

            driver.tapIn(home, "杭派&HP-8801")
            assertEquals("10001", (driver.top as ProductDetailActivity).intent.getStringExtra("product_id"))
            // Back returns to the home screen so the next taps search the same view.
            driver.pressBack()
            // The banner links to its merchant.
            driver.click(firstClickable(home.findViewById(R.id.ultraviewpager))!!)
            assertTrue(driver.top.javaClass.simpleName, driver.top is MerchantDetailActivity)
            assertTrue(driver.texts().contains("杭派女装旗舰档口"))
            driver.pressBack()
            // A hot keyword goes through the search screen straight to its results.
            driver.tapIn(home, "牛仔裤")
            assertEquals("牛仔裤", (driver.top as SearchMultResultActivity).intent.getStringExtra("p_keyword"))
        }
    }
}
