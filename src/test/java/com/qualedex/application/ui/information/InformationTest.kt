/*
 * Checks the news screen against the fake server's information records. Each category is a tab
 * with its own list, newest first, and a row reads title, category, then source. An article is
 * shown with its inline image loaded. The second test empties one category and opens detail links
 * with an unknown id and an empty id.
 */
package com.qualedex.application.ui.information

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.R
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
class InformationTest {

    /** News: categories as tabs, each its list, newest first; an article with its images. */
    @Test
    fun categoriesListAndArticle() {
        AppDriver().use { driver ->
            // Nothing in the app starts the news screen: the host starts it.
            driver.launch(InformationActivity::class.java)
            driver.run(2000)
            val texts = driver.texts()
            assertTrue(texts.toString(), texts.containsAll(listOf("资讯", "行业资讯", "开店指南", "平台公告", "平台编辑部")))
            // The check fails when either title is missing. An absent newer title gives -1, which
            // lies outside the range, and an absent older one makes the range empty.
            assertTrue("newest first: $texts", texts.indexOf("杭州四季青市场三月上新速报") in 0 until texts.indexOf("2025春季女装流行趋势解读"))
            assertTrue("only this category: $texts", "新手如何在淘宝开一家服装店" !in texts)
            // take(3) reads the row starting at its title. The heading is the category name, not
            // the source.
            assertEquals("a row's heading is its category's name", listOf("2025春季女装流行趋势解读", "行业资讯", "平台编辑部"),
                texts.dropWhile { it != "2025春季女装流行趋势解读" }.take(3))

            driver.tapItem("2025春季女装流行趋势解读")
            assertTrue(driver.top is InformationDetailActivity)
            driver.run(1500)
            assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("资讯正文", "2025春季女装流行趋势解读", "来源：平台编辑部")))
            val content = driver.top.findViewById<TextView>(R.id.content)
            assertTrue(content.text.toString(), content.text.startsWith("今年春季，法式碎花与慵懒针织成为主流"))
            // single() requires exactly one image span in the article body.
            val image = (content.text as Spanned).getSpans(0, content.text.length, ImageSpan::class.java).single()
            // The bounds get a width only once the image has arrived from the fake server and been
            // set on the drawable.
            assertTrue("the article's image arrived", image.drawable.bounds.width() > 0)
        }
    }

    @Test
    fun emptyCategoryAndMissingArticle() {
        AppDriver().use { driver ->
            driver.server.store().array("information").apply { remove(first { it.asJsonObject.get("category").asString == "平台公告" }) }
            driver.launch(InformationActivity::class.java)
            driver.swipeToLast()
            driver.run()
            assertTrue(driver.texts().toString(), "暂无数据" in driver.texts())

            // The id is a full URL on the fake server, and the server has no article 999.
            AppNavigator.openInformationDetail(driver.top, driver.server.baseUrl() + "/info/999")
            driver.run()
            assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast())
            // An empty id fails before any request and gets a message of its own.
            AppNavigator.openInformationDetail(driver.top, "")
            driver.run()
            assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
            // The screen opened with the empty id has closed itself. The top is again the one
            // opened for /info/999, which stayed open after its toast.
            assertTrue("closed", driver.top.intent.getStringExtra("information_id")!!.endsWith("/info/999"))
        }
    }
}
