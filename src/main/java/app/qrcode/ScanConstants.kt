package app.qrcode

/** Extras of the QR scanner's result intent (QRCodeScanActivity). */
object ScanConstants {
    /** The decoded text; the same key zxing-lite's CameraScan.SCAN_RESULT uses. */
    const val EXTRA_RESULT = "SCAN_RESULT"
}
