/*
 * Checks the scanner's album path twice in one session. A blank bitmap must be refused with a
 * toast and leave the scanner open. A QR image holding the server's product URL must open that
 * product's detail. The helper reaches the scanner through the home toolbar, saves the bitmap as a
 * PNG in the cache dir and answers the picker with its file URI, so MainActivity must be on top
 * and the camera permission granted first.
 */
package com.qualedex.application.ui.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import app.qrcode.QrCodeEncoder
import com.qualedex.application.AppDriver
import com.qualedex.application.R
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class QRCodeScanActivityTest {

    /** Opens the scanner from the home toolbar's scan button and picks [image] from the album. */
    private fun AppDriver.scanFromAlbum(image: Bitmap) {
        val toolbar = screen.findViewById<Toolbar>(R.id.toolbar)
        // The scan button has no text to tap, so the toolbar's children are searched for the first
        // ImageButton; a layout that puts another ImageButton before it would make this pick the
        // wrong view.
        click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton })
        assertTrue(top is QRCodeScanActivity)
        tap("相册")
        val file = File(app.cacheDir, "scan.png")
        FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Tapping 相册 fires a request outside the app, so external.last() is that picker request;
        // answering it with the file URI acts as if the user chose the image.
        answer(external.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        run(3000)
    }

    @Test
    fun scannedProductCodeOpensTheProductAndAPlainImageIsRefused() {
        AppDriver().use { d ->
            d.asHost = true
            shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA)
            d.launch(MainActivity::class.java)

            d.scanFromAlbum(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))
            assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
            assertTrue(d.top is QRCodeScanActivity)
            // Leave the scanner so the second scan starts again from the home toolbar.
            d.pressBack()

            // The code holds the server's own base URL with id 10004 at 400 pixels, and that
            // product's detail must show 潮男&CN-301.
            d.scanFromAlbum(QrCodeEncoder.encode(d.server.baseUrl() + "/product?id=10004", 400, null))
            assertTrue(d.top is ProductDetailActivity)
            assertTrue(d.texts().contains("潮男&CN-301"))
        }
    }
}
