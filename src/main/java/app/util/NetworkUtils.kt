package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    const val TYPE_NONE = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other transport. */
    @JvmStatic
    fun networkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return TYPE_NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return TYPE_NONE
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) TYPE_WIFI else TYPE_MOBILE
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
