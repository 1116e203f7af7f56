/*
 * Checks the update offer at app start against the server's upgrade object. The unchanged version
 * shows no dialog, though the upgrade endpoint was asked. An optional update shows once and is
 * skipped after 以后再说, and a forced one returns at every start without that button.
 */
package update

import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {

    @Test
    fun theSameVersionOffersNoUpdate() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            assertEquals(null, driver.findText("发现新版本1.0.0"))
            assertTrue(driver.server.store().requests().any { it.contains("Utils/Upgrade", ignoreCase = true) })
        }
    }

    @Test
    fun anOptionalUpdateIsOfferedOncePerDayAForcedOneAtEveryStartWithoutLater() {
        AppDriver().use { driver ->
            driver.asHost = true
            // Backticks are needed because object is a Kotlin keyword. The test relies on later
            // server answers reflecting changes to this object.
            val upgrade = driver.server.store().`object`("upgrade")
            upgrade.addProperty("version_code", 2)
            upgrade.addProperty("version", "1.1.0")
            driver.start()
            assertTrue(driver.texts().toString(), driver.texts().contains("发现新版本1.1.0"))
            driver.tap("以后再说")
            driver.relaunchToMain()
            assertEquals(null, driver.findText("发现新版本1.1.0"))

            upgrade.addProperty("force_update", 1)
            driver.relaunchToMain()
            assertTrue(driver.texts().toString(), driver.texts().contains("发现新版本1.1.0"))
            assertEquals(null, driver.findText("以后再说"))
        }
    }

    /** Leaves the app and starts it again from the launcher, through the splash (and its advert) to the main screen. */
    private fun AppDriver.relaunchToMain() {
        relaunch()
        runUntil { top is MainActivity }
        // The main screen gets 3000 ms of driver time before the texts are checked.
        run(3000)
    }
}
