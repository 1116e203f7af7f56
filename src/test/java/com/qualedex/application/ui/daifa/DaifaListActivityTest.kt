/*
 * Checks the dropshipping provider list against the fake server's daifa records: the row fields,
 * the statement dialog, the process page and each row's service note. It also checks paging. The
 * first load brings 20 rows, a pull-up adds the rest, and a pull-up after a short page sends no
 * further request.
 */
package com.qualedex.application.ui.daifa

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessageDialog3
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.webview.WebViewContentActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class DaifaListActivityTest {

    @Test
    fun listShowsTheProvidersTheStatementAndTheProcess() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            AppNavigator.openDaifaList(d.top)
            d.run(2000)
            assertTrue(d.texts().containsAll(listOf("杭州四季青代发", "联系人：王经理", "3元/件", "代发片区：杭州", "广州沙河一件代发", "九堡童装代发")))

            d.tap("代发申明")
            // The statement opens as a MessageDialog3, and its text is read from the dialog's
            // views.
            assertTrue(d.dialog is MessageDialog3)
            assertTrue(d.texts().contains("代发商家均已缴纳保证金，平台对代发服务进行监督。"))
            // The dialog is dismissed first, or it would sit over the list and take the next tap.
            d.dialog!!.dismiss()
            d.tap("代发流程")
            assertTrue(d.top is WebViewContentActivity)
            // The process text arrives as HTML in the content extra, markup included.
            assertEquals("<p>1. 选择代发商家 2. 联系确认 3. 下单付款 4. 代发发货</p>", d.top.intent.getStringExtra("content"))
            // Finishing the web screen brings the list back on top, so the next tap lands on a
            // row's 服务说明.
            d.top.finish()
            d.run(500)

            d.tap("服务说明")
            // The title is the provider's name followed by 服务说明. The note itself goes in as
            // content.
            assertEquals("杭州四季青代发服务说明", d.top.intent.getStringExtra("title"))
            assertEquals("次日发货", d.top.intent.getStringExtra("content"))
        }
    }

    @Test
    fun pagesLoadOnToTheLastProvider() {
        AppDriver().use { d ->
            val daifa = d.server.store().list("daifa")
            // Adds 22 copies of the first seeded provider, with ids 80 to 821 and titles 代发0 to
            // 代发21. Together with the three seeded providers, the store holds 25.
            repeat(22) { d.server.store().add("daifa", daifa[0].deepCopy().apply { addProperty("id", "8${it}"); addProperty("title", "代发$it") }) }
            d.launch(Activity::class.java)
            AppNavigator.openDaifaList(d.top)
            d.run(2000)
            val list = d.top.findViewById<RecyclerView>(R.id.recyclerView)
            val refresh = d.top.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The first page holds 20 rows.
            assertEquals(20, list.adapter!!.itemCount)
            d.pullUp(refresh)
            // The second page brings the remaining 5, so 20 + 5 = 25.
            assertEquals(25, list.adapter!!.itemCount)
            d.pullUp(refresh)
            assertEquals("the end: nothing more is asked for", 25, list.adapter!!.itemCount)
            // Two list requests were sent, one per page. The third pull-up, after a page of 5
            // (fewer than 20), asked for nothing.
            assertEquals(2, d.server.store().requests().count { it.contains("DaifaList", true) })
        }
    }
}
