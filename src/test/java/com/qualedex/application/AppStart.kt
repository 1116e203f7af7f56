package com.qualedex.application

import android.content.Intent
import android.net.Uri
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (README): launches the launcher with the replacement server running, lets the app go its own
 * way, prints what the screen shows and writes target/start.png. `-Dstart.uri=qualedex://...` delivers a deep link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        AppDriver().use { driver ->
            driver.asHost = true
            val uri = System.getProperty("start.uri")
            val intent = if (uri.isNullOrBlank()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            else Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            driver.launch(SplashActivity::class.java, intent)
            print(driver)
            // The user's taps on a first run: agree to the privacy terms, swipe the guide to its end and close it.
            for (tap in (System.getProperty("start.taps") ?: "同意,>,#closeButton").split(',').filter { it.isNotBlank() }) {
                if (tap == ">") driver.swipeToLast() else if (tap.startsWith("#")) driver.tapId(tap.substring(1)) else if (driver.findText(tap) != null) driver.tap(tap)
                driver.run(2000)
                print(driver)
            }
            driver.run(System.getProperty("start.millis")?.toLong() ?: 4000)
            print(driver)
            val top = driver.top
            driver.screenshot(File("target/start.png"))
            if (System.getProperty("start.dump") != null) println(driver.dump())
            if (uri.isNullOrBlank()) assertTrue(top.javaClass.name, top is MainActivity)
        }
    }

    private fun print(driver: AppDriver) {
        println("SCREEN " + driver.top.javaClass.simpleName + (driver.dialog?.let { " + dialog" } ?: ""))
        driver.texts().forEach { println("  TEXT " + it) }
    }
}
