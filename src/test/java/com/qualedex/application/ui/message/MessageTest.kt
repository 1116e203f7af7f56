/*
 * Checks push messages from end to end. deliverMessage hands a JSON message to the push SDK, and
 * the app notifies it and stores it. The message centre counts it as unread, and opening it or
 * marking all read clears the count. Login sets the push alias and tags, and logout clears the
 * alias. Each test sets asHost before it launches MainActivity.
 */
package com.qualedex.application.ui.message

import android.app.Notification
import android.app.NotificationManager
import app.navigation.AppNavigator
import com.igexin.sdk.PushManager
import com.qualedex.application.AppDriver
import com.qualedex.application.K3Application
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.login.LoginActivity
import com.qualedex.application.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MessageTest {

    /** A pass-through message as the push service hands it to GtPushIntentService. */
    private fun AppDriver.push(title: String, text: String, id: Int) {
        // The url points at the server's /info/{id} page, which the message opens in a
        // WebViewActivity; title and text are put into the JSON unescaped, so they must not
        // contain quotes.
        PushManager.getInstance().deliverMessage(app, """{"type":1,"level":1,"title":"$title","msg":"<p>$text</p>","url":"${server.baseUrl()}/info/$id"}""")
        run(2000)
    }

    @Test
    fun pushIsStoredNotifiedAndOpensItsPageAndAliasFollowsTheLogin() {
        AppDriver().use { d ->
            d.asHost = true
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            // The alias is the logged-in user's id 1001, and the tags hold the user name.
            assertEquals("1001", PushManager.getInstance().alias)
            assertEquals(listOf("seller"), PushManager.getInstance().tags.map { it.name })

            d.push("新品上架", "杭派上新了", 504)
            // Notifications are read from the shadow of the system NotificationManager; exactly
            // one, titled by the push, is expected.
            val notes = shadowOf(d.app.getSystemService(NotificationManager::class.java)).allNotifications
            assertEquals(listOf("新品上架"), notes.map { it.extras.getString("android.title") })
            // The user can swipe it away.
            assertEquals(0, notes.single().flags and Notification.FLAG_ONGOING_EVENT)

            AppNavigator.openMessages(d.top)
            d.run()
            assertTrue(d.top is MessageManageActivity)
            val centre = d.texts()
            // The unread count is the text right after 系统公告 in the centre's texts, so the check
            // depends on the order of those views.
            assertEquals("1", centre[centre.indexOf("系统公告") + 1])
            assertTrue(centre.contains("杭派上新了"))
            assertTrue(centre.contains("平台将于3月10日凌晨2:00-4:00进行系统维护，期间暂停服务。"))

            // systemLayout opens the list of system messages, where the push is listed by title
            // and text.
            d.tapId("systemLayout")
            assertTrue(d.top is MessageListActivity)
            assertTrue(d.texts().containsAll(listOf("新品上架", "杭派上新了")))
            d.tapItem("新品上架")
            assertTrue(d.top is WebViewActivity)
            d.pressBack()
            // The two backs leave the web page and the list, back to the centre, whose count must
            // no longer read 1.
            d.pressBack()
            val read = d.texts()
            assertFalse(read[read.indexOf("系统公告") + 1] == "1")

            // The notification's content intent is replayed by starting its saved Intent from the
            // top screen, which checks where a tap on it leads.
            d.top.startActivity(shadowOf(notes[0].contentIntent).savedIntent)
            d.run()
            assertTrue(d.top is WebViewActivity)

            // Logout clears the alias, so pushes no longer reach the logged-out user.
            K3Application.getInstance().logout()
            d.run()
            assertNull(PushManager.getInstance().alias)
        }
    }

    @Test
    fun markAllReadClearsTheUnreadCount() {
        AppDriver().use { d ->
            d.asHost = true
            d.launch(MainActivity::class.java)
            d.login("seller", "seller123")
            d.push("新品上架", "杭派上新了", 504)
            d.push("活动通知", "春季大促", 505)
            AppNavigator.openMessages(d.top)
            d.run()
            val before = d.texts()
            // Two pushes make the count read 2.
            assertEquals("2", before[before.indexOf("系统公告") + 1])
            assertTrue(before.contains("春季大促"))

            d.tap("全部已读")
            d.tap("确定")
            d.run()
            val after = d.texts()
            // After 全部已读 and its 确定, no text reads 2, while the newest message is still listed.
            assertFalse(after.contains("2"))
            assertTrue(after.contains("春季大促"))
        }
    }

    @Test
    fun messagesAskAGuestToLogIn() {
        AppDriver().use { d ->
            d.asHost = true
            d.launch(MainActivity::class.java)
            // A guest who opens the messages gets LoginActivity.
            AppNavigator.openMessages(d.top)
            d.run()
            assertTrue(d.top is LoginActivity)
        }
    }
}
