/*
 * Lets the user pick an image, decodes a barcode from it with zxing off the main thread, and
 * returns the decoded text to the caller. pickImage hands the URI to decodeImage, which runs
 * loadBitmap and decode in the background. Back on the main thread it either shows a toast or
 * calls onScanResult.
 */
package com.qualedex.application.ui.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.qrcode.ScanConstants
import app.util.DensityUtils
import com.evrafen.basic.base.BaseActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.qualedex.application.databinding.QrcodeScanActivityBinding

/**
 * QR code scanner. The camera preview shows what the device camera delivers; "相册" picks an image,
 * which is decoded with zxing. A decoded text ends the screen with RESULT_OK and the text under
 * [ScanConstants.EXTRA_RESULT].
 */
class QRCodeScanActivity : BaseActivity() {

    private lateinit var binding: QrcodeScanActivityBinding

    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts; a cancelled pick yields null and is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) decodeImage(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QrcodeScanActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewfinderView.setLabelText("将二维码放入框内，即可自动扫描")
        binding.captureTips.text = "将二维码放入框内，即可自动扫描"
        binding.btnImage.text = "相册"
        binding.btnImage.setOnClickListener { pickImage.launch("image/*") }
    }

    private fun decodeImage(uri: Uri) {
        DensityUtils.runInBackground {
            // runCatching turns any failure, including zxing's NotFoundException when no code is
            // found, into null.
            val text = runCatching { loadBitmap(uri)?.let { decode(it) } }.getOrNull()
            DensityUtils.runOnMainThread {
                // The screen may have closed during the background decode, and then the result is
                // dropped.
                if (isFinishing) return@runOnMainThread
                if (text.isNullOrEmpty()) {
                    toast("未识别到二维码")
                } else {
                    onScanResult(text)
                }
            }
        }
    }

    private fun onScanResult(text: String) {
        setResult(RESULT_OK, Intent().putExtra(ScanConstants.EXTRA_RESULT, text))
        finish()
    }

    /** The picked image, scaled down so that its longer side is at most about 1200 px. */
    private fun loadBitmap(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles until the longer side divided by it is at most 1200. For 4000 px,
        // 4000 and 2000 exceed 1200 and 1000 does not, so sample is 4. Bounds that were not read
        // leave it at 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1200) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        // A second stream is opened because the first was consumed and closed by use.
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun decode(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // TRY_HARDER trades speed for accuracy, and the decoded text is read as UTF-8.
        val hints = mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8")
        // MultiFormatReader tries every format it supports, so a barcode that is not a QR code can
        // be returned too.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
    }
}
