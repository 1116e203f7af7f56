package app.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeEncoder {
    /** A size x size QR code of the text, with the logo (if any) drawn in the middle fifth. */
    @JvmStatic
    fun encode(content: String, size: Int, logo: Bitmap?): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 1
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        if (logo != null) {
            val logoSize = size / 5
            val left = (size - logoSize) / 2
            val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(result).drawBitmap(logo, null, Rect(left, left, left + logoSize, left + logoSize), null)
            return result
        }
        return bitmap
    }
}
