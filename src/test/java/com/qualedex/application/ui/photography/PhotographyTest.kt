/*
 * Checks the photography screens: the market list by area, a photographer's page and its notices,
 * a service's page, the errors for a missing photographer or service, and sharing a service.
 * Shares are caught by SharedTo, a Robolectric shadow of OnekeyShare. Its show records the real
 * object in a list on its companion, and the test then reads the share's fields by reflection.
 * Store data is changed before the screens open, as with the price of service 603.
 */
package com.qualedex.application.ui.photography

import android.content.Context
import android.content.Intent
import app.helper.ShareHelper
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import cn.sharesdk.onekeyshare.OnekeyShare
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class PhotographyTest {

    /** 摄影宝 on the home grid: the market list by area, a photographer's page with services and all its notices, a service's page. */
    @Test
    fun marketListPhotographerAndService() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("supplier", "supplier123")
            // After login, 摄影宝 is tapped as a row of the home grid; the list opens on 杭州's page,
            // so 广州's photographer must be absent.
            driver.tapRow("摄影宝")
            driver.run(2000)
            val list = driver.texts()
            assertTrue(list.toString(), list.containsAll(listOf("杭州", "广州", "光影服装摄影工作室", "杭州市江干区九堡街道")))
            assertFalse("广州's photographer on 杭州's page", "白底图静物拍摄" in list)

            driver.tapItem("光影服装摄影工作室")
            assertTrue(driver.top is PhotographyDetailActivity)
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("光影服装摄影工作室", "认证", "13700003001,0571-87770001", "光影&GY-01", "￥300元/套", "光影&GY-02")))
            // The 商家动态 tab is clicked through the parent of its text, the view that takes the
            // click.
            driver.click(driver.findText("商家动态")!!.parent as android.view.View)
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("公告", "三月档期已满，四月档期开放预约。", "春节期间暂停拍摄。")))

            // Back on 商家首页, the service list is shown again, so GY-01 can be tapped.
            driver.click(driver.findText("商家首页")!!.parent as android.view.View)
            driver.tapItem("光影&GY-01")
            assertTrue(driver.top is PhotographyServiceDetailActivity)
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("光影服装摄影工作室", "光影&GY-01", "￥300元/套")))
        }
    }

    @Test
    fun areasViewRightsAndErrors() {
        AppDriver().use { driver ->
            driver.server.store().find("photographyServices", "id", "603").addProperty("price", "0")
            driver.launch(MainActivity::class.java)
            AppNavigator.openPhotographyList(driver.top)
            driver.run(2000)
            // A photographer whose works can't be viewed stays on the list.
            driver.tapItem("新开摄影棚（作品筹备中）")
            // The toast is the only result, so the top screen stays the list.
            assertEquals("该摄影商暂不支持查看作品", ShadowToast.getTextOfLatestToast())
            assertTrue(driver.top is PhotographyListActivity)
            // 联系 offers each of the comma separated numbers and the QQ.
            driver.tap("联系")
            // Each comma-separated number becomes its own phone entry, next to the QQ entry.
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("电话：13700003001", "电话：0571-87770001", "QQ：700003001（复制）")))
            driver.dialog!!.dismiss()

            // swipeToLast moves to the last area page, which lists the other photographer and not
            // the first.
            driver.swipeToLast()
            assertTrue(driver.texts().toString(), "白底图静物拍摄" in driver.texts())
            assertFalse("光影服装摄影工作室" in driver.texts())
            driver.tapItem("白底图静物拍摄")
            assertFalse("uncertified shows no badge", "认证" in driver.texts())
            driver.tapItem("白底&BD-01")
            // The price 0 set above shows as 面议 in priceTV.
            assertEquals("negotiable price", "面议", driver.top.findViewById<android.widget.TextView>(com.qualedex.application.R.id.priceTV).text.toString())

            // An unknown photographer id gives its toast; a null entry with an empty id gives
            // another toast and closes that screen.
            AppNavigator.openPhotographyDetail(driver.top, "9999")
            driver.run()
            assertEquals("摄影商不存在", ShadowToast.getTextOfLatestToast())
            AppNavigator.openPhotographyService(driver.top, null, "")
            driver.run()
            assertEquals("摄影服务信息异常", ShadowToast.getTextOfLatestToast())
            assertTrue("the screen without an id closed", driver.top is PhotographyDetailActivity)
        }
    }

    /** 分享 on a service offers the platforms; the chosen one is handed the service's title, text and link. */
    @Test
    @Config(shadows = [SharedTo::class], instrumentedPackages = ["cn.sharesdk.onekeyshare"])
    fun serviceIsShared() {
        AppDriver().use { driver ->
            driver.launch(MainActivity::class.java)
            AppNavigator.openPhotographyService(driver.top, null, "601")
            driver.run(2000)
            driver.tap("分享")
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("微信", "朋友圈", "QQ", "QQ空间")))
            driver.tap("朋友圈")
            // single() fails unless exactly one share reached show; the list lives on the
            // companion, so it keeps its entries across tests in the same process.
            val share = SharedTo.shown.single()
            // platform, title, text and titleUrl are read by reflection from the recorded
            // OnekeyShare; titleUrl is the server's /sheying/601 page.
            assertEquals(listOf(ShareHelper.wechatMomentsName, "光影&GY-01", "模特外景 10张精修", driver.server.baseUrl() + "/sheying/601"),
                listOf("platform", "title", "text", "titleUrl").map { ReflectionHelpers.getField<String>(share, it) })
            // No dialog stays open after a platform is chosen.
            assertEquals(null, driver.dialog)
        }
    }
}

/** Records what reaches the share SDK's one-key share instead of showing it. */
@Implements(OnekeyShare::class)
class SharedTo {
    /**
     * Robolectric fills real with the OnekeyShare object that is shadowed.
     */
    @RealObject
    lateinit var real: OnekeyShare

    /**
     * Replaces OnekeyShare.show, so nothing is displayed; each call appends the object, so two
     * shows record it twice.
     */
    @Implementation
    fun show(context: Context) {
        shown += real
    }

    companion object {
        /**
         * Shared by every SharedTo shadow and never cleared here.
         */
        val shown = mutableListOf<OnekeyShare>()
    }
}
