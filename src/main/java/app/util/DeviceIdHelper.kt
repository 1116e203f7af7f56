/*
 * Reads device and package facts from Settings, Build and the PackageManager, and opens the
 * dialer. Lookups that fail or find nothing become an empty string or 0 instead of an error.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import java.io.File

/** Device and package facts, and the dialer. */
object DeviceIdHelper {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    @JvmStatic
    fun getDeviceName(): String = Build.MANUFACTURER + " " + Build.MODEL

    @JvmStatic
    fun getVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionCode }.getOrDefault(0)

    /** Where a downloaded update package is kept for installing. */
    @JvmStatic
    fun getInstallPath(context: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files folder is used instead.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        return File(dir, "update.apk").absolutePath
    }

    /** Opens the dialer with the number filled in; an empty number does nothing. */
    @JvmStatic
    fun callPhone(context: Context?, phone: String?) {
        if (context == null || phone.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // An activity starts the dialer in its own task, while any other context needs NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun dial(context: Context?, phone: String?) = callPhone(context, phone)
}
