/*
 * Builds a padded white column in onCreate. The content sits in a scroll view sized to 40% of the
 * screen height, with a button below it. Both views call the same stored listener. Clicks read the
 * field when they happen, so the listener can be set before or after the sheet is shown.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.config.ResStyle

/**
 * Bottom sheet with a block of text and a "查看详情" button; tapping either runs the click listener.
 */
class SheetDialog(activity: Activity, private val content: CharSequence?) : Dialog(activity, ResStyle.sheetDialog) {

    /**
     * Null until setClickListener is called; taps before that do nothing because of the safe call.
     */
    private var clickListener: (() -> Unit)? = null

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        // 16 dp in pixels, used for all four sides of the panel and for the gap above the button.
        val padding = (16 * density).toInt()
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
        }
        val messageView = TextView(context).apply {
            text = content
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setOnClickListener { clickListener?.invoke() }
        }
        // The scroll area is 40% of the display height whatever the length of the text. On a 2000
        // px tall screen it is 800 px, so short text leaves blank space and long text scrolls.
        panel.addView(ScrollView(context).apply { addView(messageView) }, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, (context.resources.displayMetrics.heightPixels * 0.4f).toInt()
        ))
        val button = TextView(context).apply {
            text = "查看详情"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#037BFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setPadding(0, padding, 0, 0)
            setOnClickListener { clickListener?.invoke() }
        }
        panel.addView(button)
        // Passes false where the option and share dialogs pass true.
        setContentView(DialogWindowHelper.instance.buildWrapper(this, panel, false))
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, after the content view was set in onCreate.
        DialogWindowHelper.instance.configureWindow(this)
    }
}
