package app.scan

import android.content.Intent
import app.qrcode.ScanConstants

/** Reads the scanned text out of QRCodeScanActivity's result intent. */
object QrResultParser {
    @JvmStatic
    fun parse(data: Intent?): String? = data?.getStringExtra(ScanConstants.EXTRA_RESULT)
}
