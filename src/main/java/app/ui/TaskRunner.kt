/*
 * Runs a small progress popup for an activity and lets screens cancel work they started through
 * the one-method Task interface. createPopWindow builds the window and attaches the dismiss
 * listener. showPopWindow can then be called any number of times, and dismissPopWindow hides the
 * window.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

object TaskRunner {

    /**
     * Work a screen started and may cancel when it goes away.
     */
    fun interface Task {
        fun cancel()
    }

    @JvmStatic
    fun cancel(task: Task?) {
        // A null task is ignored, so a field that was never assigned can be passed as it is.
        task?.cancel()
    }

    /**
     * A small centred progress window with an optional line of text.
     */
    class ProgressPopWindow(activity: Activity) : PopupWindow(
        LinearLayout(activity),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
        val textView = TextView(activity).apply { setTextColor(Color.WHITE) }

        init {
            (contentView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // 16 dp in pixels, truncated; at density 2.0 the padding is 32 px on each side.
                val padding = (16 * activity.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                addView(ProgressBar(activity))
                addView(textView)
            }
            setBackgroundDrawable(ColorDrawable(0xAA000000.toInt()))
        }
    }

    @JvmStatic
    fun createPopWindow(activity: Activity, listener: PopupWindow.OnDismissListener?): ProgressPopWindow =
        ProgressPopWindow(activity).apply { setOnDismissListener(listener) }

    @JvmStatic
    fun showPopWindow(activity: Activity, window: ProgressPopWindow, text: String?) {
        // Text and visibility are updated before the showing check, so calling again on a visible
        // window replaces its message; null or empty text leaves only the spinner.
        window.textView.text = text
        window.textView.visibility = if (text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        // This does nothing while the activity is finishing, and it never shows the same window
        // twice.
        if (activity.isFinishing || window.isShowing) return
        window.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    @JvmStatic
    fun dismissPopWindow(window: ProgressPopWindow?) {
        // Null and hidden windows are skipped, so dismiss, and with it the dismiss listener, runs
        // only for a window that is actually showing.
        if (window?.isShowing == true) window.dismiss()
    }
}
