package statusbar

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/** Full-screen pages (the splash advert): a transparent status bar with light icons over the picture. */
object StatusBarHelper {
    @JvmStatic
    fun applyTo(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }
}
