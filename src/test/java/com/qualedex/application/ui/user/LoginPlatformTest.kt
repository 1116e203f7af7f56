/*
 * Drives the login screen's third-party sign-in buttons under Robolectric and checks which account
 * ends up logged in. signIn marks the platform's package as installed and writes the identity into
 * the sharesdk.<platform>.<key> system properties that Platform.showUser reads. It then opens the
 * login screen, ticks the agreement and taps the button. System properties last for the whole JVM,
 * so clear removes them after each test and no test sees an earlier identity.
 */
package com.qualedex.application.ui.user

import android.content.pm.PackageInfo
import com.google.gson.JsonPrimitive
import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Third-party sign-in: the sign-in stand-in hands back the identity the system properties give. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class LoginPlatformTest {
    /**
     * A getter, not a stored value, so each read asks the current application instance for its
     * user manager.
     */
    private val users get() = K3Application.getInstance().userManager

    /** The phone has the platform's app; the login screen is open with the agreement ticked. */
    private fun signIn(d: AppDriver, pkg: String, platform: String, button: String, vararg identity: Pair<String, String>) {
        // Registers a package under that name with Robolectric's package manager, so any query for
        // the platform's app finds it.
        shadowOf(d.app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        // Each pair becomes one property, e.g. "userId" to "wx-1" for Wechat sets
        // sharesdk.Wechat.userId=wx-1. Keys not passed stay unset, and Platform leaves them out of
        // its map.
        identity.forEach { System.setProperty("sharesdk.$platform.${it.first}", it.second) }
        d.launch(LoginActivity::class.java)
        d.tapId("layoutLoginAgreement")
        d.tap(button)
        d.run()
    }

    @After
    fun clear() = listOf("Wechat", "QQ").forEach { p -> listOf("userId", "userName", "userGender", "userIcon", "unionid").forEach { System.clearProperty("sharesdk.$p.$it") } }

    @Test
    fun weChatSignInOfABoundAccountLogsIn() {
        AppDriver().use { d ->
            signIn(d, "com.tencent.mm", "Wechat", "微信登录", "userId" to "wx-openid-new", "unionid" to "wx-unionid-seller")
            assertEquals("1001", users.user.user_id)
        }
    }

    @Test
    fun qqSignInOfAnUnboundAccountBindsAnExistingOne() {
        AppDriver().use { d ->
            d.asHost = true
            signIn(d, "com.tencent.mobileqq", "QQ", "QQ登录", "userId" to "qq-new-1", "userName" to "小Q", "userGender" to "m", "userIcon" to "http://127.0.0.1/q.png")
            assertTrue(d.top.javaClass.simpleName, d.top is LoginPlatformAccountTypeActivity)
            d.tap("我是卖家")
            d.tap("继续")
            d.tapRow("绑定已有账号")
            d.type("etUsername", "supplier2")
            d.type("etPassword", "supplier123")
            d.tap("绑定并登录")
            assertEquals("2002", users.user.user_id)
            // The binding is checked on the server side too: supplier2's stored _openids must now
            // hold the QQ userId.
            assertTrue(d.server.store().user("supplier2").getAsJsonArray("_openids").contains(JsonPrimitive("qq-new-1")))
            assertTrue(d.top.javaClass.simpleName, d.top is com.qualedex.application.ui.MainActivity)
        }
    }

    @Test
    fun qqSignInOfAnUnboundAccountCreatesASellerAccount() {
        AppDriver().use { d ->
            signIn(d, "com.tencent.mobileqq", "QQ", "QQ登录", "userId" to "qq-new-2", "userName" to "小Q", "userGender" to "m", "userIcon" to "http://127.0.0.1/q.png")
            d.tap("我是卖家")
            d.tap("继续")
            d.type("phoneEdit", "13900000031")
            d.tapId("sendCodeButton")
            // single() throws unless the store holds exactly one captcha, so this also checks that
            // only one was issued.
            d.type("checkCodeInput", d.server.store().captchas().values.single())
            d.tapId("submitCheckCode")
            d.type("verifyCodeEdit", d.server.store().smsCode("13900000031"))
            d.type("passwordEdit", "secret1")
            d.type("confirmPasswordEdit", "secret1")
            d.tapId("agreeCheckBox")
            d.tapId("submitButton")
            val created = d.server.store().user("13900000031")
            assertEquals(created.get("user_id").asString, users.user.user_id)
            assertTrue(created.getAsJsonArray("_openids").contains(JsonPrimitive("qq-new-2")))
        }
    }
}
