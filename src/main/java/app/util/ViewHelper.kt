package app.util

import android.view.View
import android.view.ViewGroup

object ViewHelper {
    /** Sets the view's margins in pixels, when its layout params carry margins. */
    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }
}
