/*
 * Sorts the active connection into one of three constants using the deprecated activeNetworkInfo.
 * The availability check and the text label are both derived from networkType.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    const val TYPE_NONE = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other transport. */
    @JvmStatic
    fun networkType(context: Context): Int {
        // A missing connectivity service is treated as no network.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return TYPE_NONE
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo
        @Suppress("DEPRECATION")
        return when {
            // A network that exists but is still connecting counts as none.
            info == null || !info.isConnected -> TYPE_NONE
            info.type == ConnectivityManager.TYPE_WIFI -> TYPE_WIFI
            else -> TYPE_MOBILE
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = networkType(context) != TYPE_NONE

    @JvmStatic
    fun getNetworkTypeString(context: Context): String = when (networkType(context)) {
        TYPE_WIFI -> "WIFI"
        TYPE_MOBILE -> "MOBILE"
        else -> "NONE"
    }
}
