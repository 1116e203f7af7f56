/*
 * Builds its rows in code when the dialog is created. Each entry of options becomes a row that
 * closes the dialog and then hands its position number to the listener. A last cancel row only
 * closes it. The panel is wrapped by DialogWindowHelper in onCreate, and the window is set up
 * again on every start.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.qualedex.application.R

/**
 * Bottom list of options; a tap reports the option's position and closes the list. Type 0 is the
 * merchant "more" menu (0 首页, 1 客服, 3 消息, 4 店铺主页), type 1 the product order options
 * (1 加订单, 2 直接发, 3 进店看看).
 */
class OptionDialog(activity: Activity, type: Int, private val listener: (Int) -> Unit) :
    Dialog(activity, R.style.Dialog_Full_Screen) {

    /**
     * Position numbers are not list indices and have gaps. In the type 0 list there is no 2, so a
     * tap on 消息 reports 3. Any type other than 1 gets the merchant list.
     */
    private val options: List<Pair<Int, String>> = if (type == 1) {
        listOf(1 to "加订单", 2 to "直接发", 3 to "进店看看")
    } else {
        listOf(0 to "首页", 1 to "客服", 3 to "消息", 4 to "店铺主页")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        for ((position, label) in options) {
            panel.addView(row(label, Color.parseColor("#333333")) {
                // Dismisses first, so the dialog is closing whatever the listener then does.
                dismiss()
                listener(position)
            })
        }
        // Cancel reports nothing to the listener.
        panel.addView(row("取消", Color.parseColor("#999999")) { dismiss() })
        setContentView(DialogWindowHelper.instance.buildWrapper(this, panel, true))
    }

    private fun row(text: String, color: Int, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // 14 dp as pixels, for example 42 px above and below at density 3.
        val padding = (14 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        setOnClickListener { onClick() }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, after onCreate has set the content view.
        DialogWindowHelper.instance.configureWindow(this)
    }
}
