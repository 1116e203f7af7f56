/*
 * Covers app start from the launcher. A first run goes through the privacy terms and the guide,
 * and later runs show the server's splash advert, or skip it when none is stored. Other cases
 * cover declining the terms and the start-up session check, which either refreshes a stored login
 * or drops it. start and relaunch replay a start from the launcher, so each scenario depends on
 * what the earlier run left behind, such as accepted terms or a saved login.
 */
package com.qualedex.application.ui.splash

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstRunThenAReturningRunShowsTheServersSplashAdvert() {
        AppDriver().use { driver ->
            driver.asHost = true
            // First run: privacy terms, the guide, then the main screen with the server's home content.
            driver.start()
            assertTrue(driver.top is MainActivity)
            assertTrue(driver.texts().contains("连衣裙"))

            // Back again: no terms, no guide; the splash advert (the server's AD_APPKP) counts down over the main screen.
            driver.relaunch()
            var advert: SplashAdvActivity? = null
            // runUntil keeps stepping until the advert is on top with its 跳过 countdown showing;
            // also captures the activity so its image can be checked after the loop.
            assertTrue(driver.runUntil { (driver.top as? SplashAdvActivity)?.takeIf { driver.texts().any { it.startsWith("跳过") } }?.also { advert = it } != null })
            assertNotNull(advert!!.findViewById<ImageView>(R.id.iconImage).drawable)
            // 8000 ms gives the countdown time to end and hand over to MainActivity.
            assertTrue(driver.runUntil(8000) { driver.top is MainActivity })
        }
    }

    @Test
    fun theGuideShowsItsDotsInARowAndEndsWithAButtonThatSaysSo() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
            driver.tap("同意")
            driver.runUntil { driver.top is GuideActivity }
            val dots = driver.top.findViewById<ViewGroup>(R.id.indicatorLayout)
            assertEquals(3, dots.childCount)
            // Each of the three dots must share the first dot's top and lie right of the one
            // before it, which makes one row from left to right.
            assertTrue((1 until 3).all { dots.getChildAt(it).top == dots.getChildAt(0).top && dots.getChildAt(it).left > dots.getChildAt(it - 1).left })
            driver.swipeToLast()
            val close = driver.findText("立即体验")!!
            // A positive width and a background show the button is laid out and drawn, not just
            // present as text.
            assertTrue(close.width > 0 && close.background != null)
            driver.click(close)
            assertTrue(driver.runUntil { driver.top is MainActivity })
        }
    }

    @Test
    fun withoutAServerAdvertTheAdSdkStandInEndsInTheFallback() {
        AppDriver().use { driver ->
            driver.asHost = true
            val adverts = driver.server.store().array("adverts")
            // Walks backwards so removing an entry does not shift the indices still to be visited.
            for (i in adverts.size() - 1 downTo 0) if (adverts[i].asJsonObject["_channel"].asString == "AD_APPKP") adverts.remove(i)
            driver.start()
            driver.relaunch()
            var skipShown = false
            assertTrue(driver.runUntil(8000) {
                // Once 跳过 is seen, skipShown stays true, so even a brief advert fails the test.
                skipShown = skipShown || driver.texts().any { it.startsWith("跳过") }
                driver.top is MainActivity
            })
            assertFalse(skipShown)
        }
    }

    @Test
    fun declineEndsTheAppAndTheSessionCheckDropsAStaleLogin() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
            driver.tap("不同意")
            // After 不同意 no activity is left, so reading top throws.
            assertTrue(runCatching { driver.top }.isFailure)

            driver.start()
            driver.login("seller", "seller123")
            val users = K3Application.getInstance().userManager
            // The title changes on the server after login; seeing it locally after relaunch shows
            // that the start-up check fetched the user again.
            driver.server.store().user("seller").addProperty("title", "小李女装新店")
            driver.relaunch()
            driver.runUntil { driver.top is MainActivity }
            assertTrue(users.isLoggedIn)
            assertEquals("小李女装新店", users.user.title)

            // With every server session cleared, the saved login is stale, and the next start must
            // log the user out.
            driver.server.store().sessions().clear()
            driver.relaunch()
            driver.runUntil { driver.top is MainActivity }
            assertFalse(users.isLoggedIn)
        }
    }
}
