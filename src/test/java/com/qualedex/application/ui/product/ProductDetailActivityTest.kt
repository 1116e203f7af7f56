package com.qualedex.application.ui.product

import android.app.Activity
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.login.LoginActivity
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
class ProductDetailActivityTest {

    private fun AppDriver.openDetail(id: String) {
        AppNavigator.openProductDetail(top, id)
        run(3000)
    }

    /** A guest sees the product, its params and download log; following sends them to login. */
    @Test
    fun guestSeesTheProductAndIsSentToLoginToFollow() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.openDetail("10001")
            val texts = d.texts()
            assertTrue(texts.toString(), texts.containsAll(listOf("杭派&HP-8801", "89-99", "￥71", "杭派女装旗舰档口", "颜色：", "法式", "小李女装网店", "2025-03-02 08:30:00")))
            d.tapId("btn_follow")
            assertTrue(d.top is LoginActivity)
        }
    }

    /** A colour and a size pick the SKU's price and the order's SKU, and a size tapped again is cleared; follow stores the follow, a second tap removes it. */
    @Test
    fun skuPriceAndFollowUnfollow() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("seller", "seller123")
            d.openDetail("10002")
            assertTrue(d.texts().contains("69-79"))
            d.tap("浅蓝")
            d.tap("M")
            assertTrue(d.texts().toString(), d.texts().contains("69"))
            // 下单 -> 加订单 orders the chosen SKU.
            d.tap("下单")
            d.tap("加订单")
            val order = d.server.store().orders().single()
            assertEquals(listOf("10002", "M", "浅蓝"), listOf(order["id"], order["size"], order["color"]))
            assertEquals("加订单成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            // M tapped again is cleared: the next order goes without a SKU.
            d.tap("M")
            d.tap("下单")
            d.tap("加订单")
            assertEquals(listOf("", ""), d.server.store().orders().last().let { listOf(it["size"], it["color"]) })
            d.tapId("btn_follow")
            assertTrue(d.server.store().productFollows("1001").containsKey("10002"))
            d.tapId("btn_follow")
            assertFalse(d.server.store().productFollows("1001").containsKey("10002"))
        }
    }

    /** Contact: free views show the merchant's numbers; past them the captcha is asked and then they show. */
    @Test
    fun contactAsksTheCaptchaPastTheFreeViews() {
        AppDriver().use { d ->
            d.server.store().settings().addProperty("contact_free_views", 0)
            d.launch(Activity::class.java)
            d.login("seller", "seller123")
            d.openDetail("10002")
            d.tapId("btn_contact")
            assertTrue(d.texts().contains("请输入图形验证码"))
            d.type("checkCodeInput", d.server.store().captchas().values.last())
            d.tapId("submitCheckCode")
            assertTrue(d.texts().toString(), d.texts().contains("拨打电话:13800000002"))
        }
    }

    /** A supplier's bar has 分享: the sheet offers the platforms and shares through the share stand-in. */
    @Test
    fun supplierSharesTheProduct() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.login("supplier", "supplier123")
            d.openDetail("10001")
            d.tap("分享")
            assertEquals(listOf("微信", "朋友圈", "QQ", "QQ空间"), d.texts())
            d.tap("朋友圈")
            assertTrue(d.dialog == null && d.top is ProductDetailActivity)
        }
    }

    /** An off-shelf product is shown but offers no publish or order. */
    @Test
    fun offShelfProductOffersNoPublishOrOrder() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.openDetail("10009")
            assertTrue(d.texts().toString(), d.texts().contains("杭派&HP-6610"))
            assertFalse(d.texts().contains("一键发布") || d.texts().contains("下单"))
        }
    }
}
