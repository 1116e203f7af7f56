/*
 * Drives fast publishing as the seller, from the product detail's 一键发布 sheet into
 * FastPublishActivity, and then reads back what the test server stored. The shop list comes from
 * the server, the 发布 button is checked before and after a shop is ticked, and the single publish
 * record must name only the ticked shop. The steps share one driver and one server store, so they
 * must run in this order; closing the result screen must return to ProductDetailActivity.
 */
package com.qualedex.application.ui.product.business.publish

import android.app.Activity
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.product.ProductDetailActivity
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
class FastPublishActivityTest {

    /** The seller's bound shops from the server; publish goes to the ticked one only; closing the result leaves. */
    @Test
    fun publishToTheChosenShop() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("seller", "seller123")
            AppNavigator.openProductDetail(d.top, "10001")
            d.run(3000)
            d.tap("一键发布")
            d.tapItem("快速发布")
            d.run()
            assertTrue(d.top is FastPublishActivity)
            // 发布 starts disabled here, before any shop is ticked.
            assertFalse(d.findText("发布")!!.isEnabled)
            d.tapItem("小李女装拼多多店")
            d.tap("发布")
            val record = d.server.store().records("publish").single()
            assertEquals("小李女装拼多多店", record["publish_shops"])
            assertTrue(d.texts().containsAll(listOf("小李女装拼多多店", "2025春季新款法式碎花连衣裙 发布成功")))
            assertFalse(d.texts().contains("小李女装淘宝店"))
            d.tapId("iv_close")
            assertTrue(d.top is ProductDetailActivity)
        }
    }
}
