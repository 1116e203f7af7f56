package app.ui

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager

object DialogWindowHelper {

    /**
    * 公用设置 Dialog 居中
    *
    * @param dialog Dialog
    */
    @JvmStatic
    fun centerDialog(dialog: Dialog?) {
        if (dialog != null && dialog.window != null) {
            val windowAttributes: WindowManager.LayoutParams? = dialog.window?.attributes
            if (windowAttributes != null) {
                windowAttributes.gravity = Gravity.CENTER
                val currentWidth = windowAttributes.width
                // A positive current width is scaled by 0.9 and truncated; for example, 1000 px becomes
                // 900.
                if (currentWidth > 0) {
                    windowAttributes.width = (currentWidth * 0.9).toInt()
                }
            }
            dialog.window?.attributes = windowAttributes
        }
    }
}
