/*
 * Exercises the goods search opened through AppNavigator.openSearch with type 1. The first test
 * covers hot keywords, live suggestions while typing, the results screen and the search request
 * logged by the server. It then checks that the history keeps the typed keyword across reopenings
 * until the clear button empties it. The second test checks that an empty keyword only shows a
 * hint toast and leaves SearchActivity on top.
 */
package com.qualedex.application.ui.search

import android.app.Activity
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import org.junit.Assert.assertFalse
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
class SearchActivityTest {

    /** The goods search the home search bar opens (AppNavigator.openSearch type 1). */
    private fun AppDriver.openGoodsSearch() {
        AppNavigator.openSearch(top, 1, "")
        run()
    }

    @Test
    fun goodsSearchSuggestsOpensResultsAndKeepsHistoryUntilCleared() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.openGoodsSearch()
            assertTrue(d.texts().containsAll(listOf("热门搜索", "连衣裙", "牛仔裤")))
            // A fresh search screen has no history section yet.
            assertFalse(d.texts().contains("搜索历史"))

            d.type("search_edit_text", "连衣")
            d.run()
            assertTrue(d.texts().contains("2025春季新款法式碎花连衣裙"))

            d.tapId("search_button")
            assertTrue(d.top is SearchMultResultActivity)
            assertTrue(d.texts().contains("杭派&HP-8801"))
            // The request log is scanned while holding the store's monitor, as the other tests
            // here do when they read server state.
            assertTrue(synchronized(d.server.store()) { d.server.store().requests().any { it.contains("Search/ProductSearch", true) } })

            // Two finishes close the results screen and then the search screen, so the reopened
            // search has to load its history anew.
            d.top.finish()
            d.run()
            d.top.finish()
            d.run()
            d.openGoodsSearch()
            val history = d.texts()
            // The entry right after the 搜索历史 heading must be 连衣, the text typed, not the suggested
            // product title.
            assertEquals("连衣", history[history.indexOf("搜索历史") + 1])
            d.tapRow("连衣")
            assertTrue(d.top is SearchMultResultActivity)
            d.top.finish()
            d.run()

            // search_image_view clears the history; reopening afterwards checks that the clearing
            // outlasts the screen.
            d.tapId("search_image_view")
            assertFalse(d.texts().contains("搜索历史"))
            d.top.finish()
            d.run()
            d.openGoodsSearch()
            assertFalse(d.texts().contains("搜索历史"))
        }
    }

    @Test
    fun emptyKeywordIsRefusedWithAHint() {
        AppDriver().use { d ->
            d.launch(Activity::class.java)
            d.openGoodsSearch()
            d.tapId("search_button")
            assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast())
            assertTrue(d.top is SearchActivity)
        }
    }
}
