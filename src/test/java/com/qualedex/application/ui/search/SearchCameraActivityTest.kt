/*
 * Covers search by photo from the home screen. The helper logs in as the seller, opens
 * SearchCameraActivity through 拍照搜款, writes a 200×300 red PNG to the cache dir and returns it as
 * the picker's result, then runs three seconds for the upload and the search. One test checks that
 * exactly one upload and an imgSearch request reached the server and that tapping a result opens
 * its detail. The other lowers the server's daily limit to zero before searching and expects the
 * limit message.
 */
package com.qualedex.application.ui.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SearchCameraActivityTest {

    /** The home screen's "拍照搜款" as the logged-in seller, answering the picker with a photo. */
    private fun AppDriver.searchByPhoto() {
        asHost = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        launch(MainActivity::class.java)
        login("seller", "seller123")
        tapItem("拍照搜款")
        assertTrue(top is SearchCameraActivity)
        val file = File(app.cacheDir, "photo.png")
        val photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker is the latest external request, so the photo is delivered as its result.
        answer(external.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        run(3000)
    }

    @Test
    fun pickedPhotoIsUploadedSearchedAndAResultOpens() {
        AppDriver().use { d ->
            d.searchByPhoto()
            val store = d.server.store()
            // Both checks run under the same lock on the store, so they read one consistent state
            // of it.
            synchronized(store) {
                assertEquals(1, store.uploads().size)
                assertTrue(store.requests().any { it.contains("Search/imgSearch", true) })
            }
            assertTrue(d.texts().containsAll(listOf("杭派&HP-8801", "潮男&CN-301")))

            d.tapItem("潮男&CN-301")
            assertTrue(d.top is ProductDetailActivity)
        }
    }

    @Test
    fun dailyLimitReportedByTheServerIsShown() {
        AppDriver().use { d ->
            synchronized(d.server.store()) { d.server.store().settings().getAsJsonObject("img_search_limit").addProperty("day_limit_num", "0") }
            d.searchByPhoto()
            assertTrue(d.texts().toString(), d.texts().any { it.startsWith("您今日的搜索次数已达上限(0)") && it.contains("搜款小程序") })
        }
    }
}
