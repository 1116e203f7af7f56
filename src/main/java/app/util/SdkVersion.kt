package app.util

import android.os.Build

object SdkVersion {
    @JvmStatic
    fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isQOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Before Q a file written to shared storage must be announced to the media scanner. */
    @JvmStatic
    fun shouldScanMedia(): Boolean = !isQOrAbove()
}
