/*
 * Checks the active sellers list, which is launched directly, against the fake server's
 * activeSellers records. The list pages at 20 rows, and a tapped row opens the shop's URL in
 * WebViewActivity.
 */
package com.qualedex.application.ui.manage

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.webview.WebViewActivity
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
class ActiveSellerActivityTest {

    /** Nothing in the app starts this screen; it is started as the host starts a declared activity. */
    @Test
    fun pagedListOfActiveSellersAndATapOpensTheShop() {
        AppDriver().use { d ->
            repeat(20) { d.server.store().add("activeSellers", JsonObject().apply { addProperty("taobao_shop_url", d.server.baseUrl() + "/shop/active/x$it") }) }
            d.launch(ActiveSellerActivity::class.java)
            val list = d.top.findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(d.texts().containsAll(listOf("活跃卖家", d.server.baseUrl() + "/shop/active/1")))
            // The first page stops at 20.
            assertEquals(20, list.adapter!!.itemCount)
            d.pullUp(d.top.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            // A pull-up loads the remaining 5.
            assertEquals(25, list.adapter!!.itemCount)
            // Scrolls back and runs layout, so the seeded row is on screen again for tapItem.
            list.scrollToPosition(0)
            d.run(300)

            d.tapItem(d.server.baseUrl() + "/shop/active/1")
            assertTrue(d.top is WebViewActivity)
            // startsWith lets the opened URL carry anything appended after the shop's address.
            assertTrue(d.top.intent.getStringExtra("url")!!.startsWith(d.server.baseUrl() + "/shop/active/1"))
        }
    }
}
