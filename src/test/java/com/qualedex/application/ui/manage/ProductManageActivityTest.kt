package com.qualedex.application.ui.manage

import android.app.Activity
import android.view.View
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProductManageActivityTest {

    /**
     * Nothing in the app starts this screen; it is started as the host starts a declared activity. Each tab lists the
     * supplier's products in its state (on sale, off the shelf, abnormal), also after the system recreates the screen.
     */
    @Test
    fun tabsListTheirStatesProductsAlsoAfterRecreation() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("supplier", "supplier123")
            val screen = Robolectric.buildActivity(ProductManageActivity::class.java).setup()
            d.run(3000)
            fun lists() = screen.get().supportFragmentManager.fragments.filterIsInstance<ProductManageListFragment>()
                .map { f -> d.texts(f.requireView()).filter { it.contains("&") } }.toSet()
            screen.get().findViewById<View>(R.id.rb_2).performClick()
            d.run(3000)
            val tabs = setOf(listOf("杭派&HP-8801", "杭派&HP-8802", "杭派&HP-7705"), listOf("杭派&HP-6610"), emptyList())
            assertEquals(tabs, lists())

            screen.recreate()
            d.run(3000)
            assertEquals(tabs, lists())
        }
    }
}
