package app.ui

import android.app.Activity
import android.view.WindowManager
import androidx.core.view.WindowCompat

object StatusBarUtils {

    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Dark icons suit a light status bar.
     */
    @JvmStatic
    fun setDarkIcon(activity: Activity, dark: Boolean) {
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = dark
    }

    @JvmStatic
    fun setTranslucent(activity: Activity, translucent: Boolean) {
        val window = activity.window ?: return
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
