/*
 * Drives MainActivity the way the host launches it, through AppDriver with asHost set. The tests
 * cover the double back press, the guest login banner and the bind-mobile prompt, which follows
 * whichever account logged in last.
 */
package com.qualedex.application.ui

import com.qualedex.application.AppDriver
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun doubleBackExits() {
        AppDriver().use { driver ->
            driver.asHost = true
            val main = driver.start()
            driver.pressBack()
            // The first press only warns with a toast and leaves the activity running.
            assertFalse(main.isFinishing)
            assertTrue(ShadowToast.showedToast("亲，再按一次退出系统!"))
            driver.pressBack()
            // isDestroyed is accepted as well, in case the finish has already run through the
            // lifecycle.
            assertTrue(main.isFinishing || main.isDestroyed)
        }
    }

    @Test
    fun theLoginBannerShowsForAGuestAndOpensLogin() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.tap("立即登录")
            assertTrue(driver.top is LoginActivity)
            driver.login("seller", "seller123")
            assertTrue(driver.top is MainActivity)
            assertTrue(driver.findText("立即登录") == null)
        }
    }

    @Test
    fun theBindMobilePromptShowsOnlyWhileTheMobileIsUnverified() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("seller", "seller123")
            // For seller no prompt appears. After switching to buyer, whose mobile the test treats
            // as unverified, the prompt's 去绑定 is there to tap.
            assertTrue(driver.findText("绑定手机号") == null)
            driver.login("buyer", "buyer123")
            driver.tap("去绑定")
            assertTrue(driver.top is BindMobile1Activity)
        }
    }
}
