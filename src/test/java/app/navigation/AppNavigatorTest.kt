/*
 * Checks deep links the way the host delivers them: each one leaves the app, relaunches the splash
 * screen with a VIEW intent, waits for the splash to give way and inspects what came on top.
 * tab(), shows() and web() build on follow() and read the main pager's page, the screen's class
 * and texts, or the WebView's last loaded URL. The last two tests send a link without leaving:
 * once into a running app, once as the very first start.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.daifa.DaifaDetailActivity
import com.qualedex.application.ui.daifa.DaifaListActivity
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.photography.PhotographyDetailActivity
import com.qualedex.application.ui.photography.PhotographyListActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import com.qualedex.application.ui.product.ProductListActivity
import com.qualedex.application.ui.splash.GuideActivity
import com.qualedex.application.ui.splash.SplashActivity
import com.qualedex.application.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppNavigatorTest {

    /** Leaves the app, then delivers [uri] as the host does: a VIEW intent to the launcher; answers the screen it opened. */
    private fun AppDriver.follow(uri: String): Activity {
        // relaunch finishes every screen first, so each link starts from an empty task and the
        // previous link's screens cannot answer for the next.
        relaunch(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        runUntil { top !is SplashActivity }
        // runUntil gives up after 15000 ms of app time without failing; the extra 2500 ms lets the
        // routed screen load its data before texts are read.
        run(2500)
        return top
    }

    /**
     * Casts to MainActivity, so a link that lands anywhere else fails here with a
     * ClassCastException.
     */
    private fun AppDriver.tab(uri: String) = (follow(uri) as MainActivity).findViewById<ViewPager2>(R.id.viewPager).currentItem

    private fun AppDriver.shows(uri: String, screen: Class<out Activity>, text: String) {
        val top = follow(uri)
        assertEquals(uri, screen, top.javaClass)
        assertTrue("$uri: " + texts(), texts().contains(text))
    }

    /**
     * Null when the WebView has loaded nothing.
     */
    private fun AppDriver.web(uri: String): String? =
        shadowOf(follow(uri).window.decorView.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun eachDeepLinkOpensItsScreenWithTheLinkedItem() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            // Tab links stay on the main screen and only select a pager page: 0, 1 and 3 here.
            assertEquals(0, driver.tab("qualedex://home"))
            assertEquals(1, driver.tab("qualedex://product/today"))
            assertEquals(3, driver.tab("qualedex://merchant/list"))
            driver.shows("qualedex://product/list?title=男装&cat=2", ProductListActivity::class.java, "潮男&CN-301")
            driver.shows("qualedex://product/detail?id=10004", ProductDetailActivity::class.java, "潮男&CN-301")
            driver.shows("qualedex://merchant/detail?id=2002", MerchantDetailActivity::class.java, "潮男工厂店")
            driver.shows("qualedex://daifa/list", DaifaListActivity::class.java, "杭州四季青代发")
            driver.shows("qualedex://daifa/detail?id=702", DaifaDetailActivity::class.java, "广州沙河一件代发")
            driver.shows("qualedex://sheying/list", PhotographyListActivity::class.java, "光影服装摄影工作室")
            driver.shows("qualedex://sheying/detail?id=3002", PhotographyDetailActivity::class.java, "白底图静物拍摄")
            val page = driver.server.baseUrl() + "/info/501"
            // Uri.encode keeps the page's own colon and slashes inside the url parameter, so the
            // loaded URL must equal the page exactly.
            assertEquals(page, driver.web("qualedex://webpage?url=" + Uri.encode(page)))
            // An H5 page of the site wants a login first; logged in, it opens.
            assertTrue(driver.follow("qualedex://jump-h5/help/center") is LoginActivity)
            driver.login("seller", "seller123")
            assertTrue(driver.web("qualedex://jump-h5/help/center")!!.contains("help/center"))
        }
    }

    @Test
    fun aLinkIntoTheRunningAppLandsOnTheOneMainScreen() {
        AppDriver().use { driver ->
            driver.asHost = true
            val main = driver.start()
            // Launched without relaunch, so main stays in the driver's controllers; after back the
            // very same instance must be on top (===), not a second main screen.
            driver.launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("qualedex://product/detail?id=10004")))
            driver.runUntil { driver.top is ProductDetailActivity }
            driver.pressBack()
            assertTrue(driver.top === main)
        }
    }

    @Test
    fun aLinkThatStartsTheAppOpensAfterTheGuide() {
        AppDriver().use { driver ->
            driver.asHost = true
            // No start() first: the link arrives on the first run, so it has to wait through the
            // privacy prompt and the guide.
            driver.launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("qualedex://product/detail?id=10004")))
            driver.tap("同意")
            driver.runUntil { driver.top is GuideActivity }
            driver.swipeToLast()
            driver.tapId("closeButton")
            assertTrue(driver.runUntil { driver.top is ProductDetailActivity })
        }
    }
}
