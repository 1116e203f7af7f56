/*
 * Checks the complaint form reached from a product detail's 投诉/报错 entry. The type list comes from
 * the server, and an empty description is refused with a toast and stores nothing. A filled
 * description is stored with the product id, type, text and user id. A guest who submits is asked
 * to log in and stores nothing. openComplaint needs a launched activity as top.
 */
package com.qualedex.application.ui.product

import android.app.Activity
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProductComplaintErrorActivityTest {

    /** The detail's 投诉/报错 entry, as a user reaches it. */
    private fun AppDriver.openComplaint() {
        // Product 10001 is opened as a user reaches it; the run lets the detail load before its
        // entry is tapped.
        AppNavigator.openProductDetail(top, "10001")
        run(3000)
        tap("投诉/报错")
        run()
    }

    /** Types come from the server; an empty description is refused; a filled one is stored with the chosen type. */
    @Test
    fun complaintIsStoredWithTheChosenType() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("seller", "seller123")
            d.openComplaint()
            assertTrue(d.top is ProductComplaintErrorActivity)
            assertTrue(d.texts().toString(), d.texts().containsAll(listOf("杭派&HP-8801", "图片盗用", "价格虚假", "其他")))
            d.tapItem("价格虚假")
            d.tap("提交")
            assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast())
            // The store is checked right after the refused tap, so a refusal sends nothing.
            assertTrue(d.server.store().complaints().isEmpty())

            d.type("descriptionInput", "价格与档口不符")
            d.tap("提交")
            // single() fails unless exactly one complaint was stored.
            val complaint = d.server.store().complaints().single()
            // The complaint's id field holds the product id, type holds the chosen 价格虚假, and
            // user_id holds the seller's 1001.
            assertEquals(listOf("10001", "价格虚假", "价格与档口不符", "1001"), listOf(complaint["id"], complaint["type"], complaint["content"], complaint["user_id"]))
            assertTrue(d.texts().contains("提交成功"))
            d.tap("确定")
            assertTrue(d.top is ProductDetailActivity)
        }
    }

    @Test
    fun guestIsSentToLogin() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.openComplaint()
            d.type("descriptionInput", "图片不对")
            d.tap("提交")
            // Even with a description typed, a guest gets the login prompt instead of a submit.
            assertTrue(d.texts().contains("您需要先登录才能做此操作，是否去登录"))
            d.tap("确定")
            // 确定 on the prompt opens LoginActivity, and the store still has no complaint.
            assertTrue(d.top is LoginActivity)
            assertTrue(d.server.store().complaints().isEmpty())
        }
    }
}
