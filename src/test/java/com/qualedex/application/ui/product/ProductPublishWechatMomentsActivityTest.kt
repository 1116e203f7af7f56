package com.qualedex.application.ui.product

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ProductPublishWechatMomentsActivityTest {

    /** The detail's 一键发布 sheet, its 朋友圈 entry; the user ticks both of the product's WeChat images. */
    private fun AppDriver.openMomentsAndPickAll() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        launch(Activity::class.java)
        login("seller", "seller123")
        AppNavigator.openProductDetail(top, "10001")
        run(3000)
        tap("一键发布")
        tapItem("朋友圈")
        val images = top.findViewById<RecyclerView>(R.id.recyclerView)
        click(images.getChildAt(0))
        click(images.getChildAt(1))
    }

    @Test
    fun saveChosenImagesToTheGallery() {
        AppDriver().use { d ->
            d.openMomentsAndPickAll()
            d.tapId("btnSave")
            // The app waits a second after each image it saves.
            d.runUntil { d.top is ProductDetailActivity }
            assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
            assertEquals(2, shadowOf(d.app.contentResolver).insertStatements.size)
            assertTrue(d.top is ProductDetailActivity)
        }
    }

    /** Share merges the chosen images into one, hands it to WeChat's moments screen and records the download. */
    @Test
    fun shareMergesTheImagesAndRecordsTheDownload() {
        AppDriver().use { d ->
            d.openMomentsAndPickAll()
            d.tap("分享到朋友圈")
            d.tap("去分享")
            assertEquals("未安装微信应用", ShadowToast.getTextOfLatestToast())

            shadowOf(d.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            d.tap("分享到朋友圈")
            // The WeChat screen belongs to another app: its intent is taken here, not started by the driver.
            d.findText("去分享")!!.performClick()
            var share: Intent? = null
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
                share = shadowOf(d.app).nextStartedActivity ?: continue
                break
            }
            assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share!!.component!!.className)
            assertEquals("2025春季新款法式碎花连衣裙 批发价￥89", share.getStringExtra("Kdescription"))
            assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)
            // The two chosen images went to the gallery as one merged image.
            assertEquals(1, shadowOf(d.app.contentResolver).insertStatements.size)
            d.run()
            assertEquals(1, d.server.store().records("weixin_record").size)
        }
    }
}
