/*
 * Exercises the merchant tab. Region, sort and type filters narrow and reorder the four known
 * merchants, the follow button toggles the follow kept by the fake server, and the contact button
 * shows a phone number. The second test sets contact_free_views to 1 and contact_max_views to 2.
 * It then checks that a guest is sent to login, that the first contact is shown directly, that the
 * second needs the captcha, and that the third is refused.
 */
package app.merchant

import android.view.View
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MerchantListFragmentTest {

    private val all = listOf("杭派女装旗舰档口", "潮男工厂店", "童趣童装批发", "步步高鞋包城")

    private fun AppDriver.page(): View =
        (top as MainActivity).supportFragmentManager.fragments.first { it is MerchantListFragment }.requireView()

    /**
     * Keeps only texts that are known merchant names, in on-screen order, so the assertions
     * compare the visible order.
     */
    private fun AppDriver.titles() = texts(page()).filter { it in all }

    /** Taps the row button [label] of the merchant [title]. */
    private fun AppDriver.tapRowButton(title: String, label: String) {
        var row: View = findText(title, page())!!
        // Walks up from the title to the direct child of the RecyclerView, so the tap is confined
        // to that merchant's row; it throws if the title is not found.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        tapIn(row, label)
    }

    private fun AppDriver.choose(filter: String, choice: String) {
        tapIn(page(), filter)
        tapIn(popup!!.contentView, choice)
        // Gives the list time to reload after the choice before the titles are read.
        run(2000)
    }

    @Test
    fun merchantTabFiltersSortsFollowsAndContacts() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            driver.login("seller", "seller123")
            driver.tapRow("商家")
            assertEquals(all, driver.titles())

            driver.choose("区域", "杭州")
            assertEquals(listOf("杭派女装旗舰档口", "童趣童装批发"), driver.titles())
            driver.choose("排序", "新入驻")
            // The filters combine: within Hangzhou, sorting by newest reverses the two merchants,
            // and the type filter then leaves one.
            assertEquals(listOf("童趣童装批发", "杭派女装旗舰档口"), driver.titles())
            driver.choose("类型", "金牌商家")
            assertEquals(listOf("杭派女装旗舰档口"), driver.titles())

            val store = driver.server.store()
            driver.tapRowButton("杭派女装旗舰档口", "已关注")
            // The row starts out followed, so the tap removes follow 2001 for user 1001 from the
            // store, and the next tap restores it.
            assertFalse(store.merchantFollows("1001").containsKey("2001"))
            driver.tapRowButton("杭派女装旗舰档口", "关注")
            assertTrue(store.merchantFollows("1001").containsKey("2001"))

            driver.tapRowButton("杭派女装旗舰档口", "联系商家")
            assertTrue(driver.texts().toString(), driver.texts().contains("拨打电话:13800000002"))
        }
    }

    @Test
    fun contactAsksForTheCaptchaAfterTheFreeViewsThenCountsDown() {
        AppDriver().use { driver ->
            driver.asHost = true
            val store = driver.server.store()
            store.settings().addProperty("contact_free_views", 1)
            store.settings().addProperty("contact_max_views", 2)
            driver.start()
            driver.tapRow("商家")
            driver.tapRowButton("潮男工厂店", "联系商家")
            assertTrue(driver.top.javaClass.simpleName, driver.top is com.qualedex.application.ui.login.LoginActivity)
            driver.login("seller", "seller123")

            driver.tapRowButton("杭派女装旗舰档口", "联系商家")
            assertTrue(driver.texts().contains("拨打电话:13800000002"))
            driver.dialog!!.dismiss()
            driver.tapRowButton("潮男工厂店", "联系商家")
            // Uses the latest captcha the fake server issued, read from its store.
            driver.type("checkCodeInput", store.captchas().values.last())
            driver.tapId("submitCheckCode")
            assertTrue(driver.texts().toString(), driver.texts().contains("拨打电话:13800000004"))
            driver.dialog!!.dismiss()
            driver.tapRowButton("童趣童装批发", "联系商家")
            assertTrue(driver.texts().toString(), driver.texts().contains("查看过于频繁，请稍后再试"))
        }
    }
}
