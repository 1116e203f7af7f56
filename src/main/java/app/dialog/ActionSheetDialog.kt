/*
 * Builds a bottom action sheet with an optional title, an optional message, a list of tappable
 * text items and a cancel row. Items are stored through addItem or addColoredItem and are turned
 * into views only once, when onCreate runs, so they must be added before the dialog is first
 * shown. onCreate inflates the layout, wraps it with DialogWindowHelper, looks up the views and
 * then replays the stored title, message and items into them. Tapping an item passes its index to
 * that item's listener and then dismisses the sheet.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.app.Dialog
import com.qualedex.application.R

class ActionSheetDialog(context: Context) : Dialog(context, R.style.Dialog_Full_Screen) {

    private var titleTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var cancelTextView: TextView? = null
    private var scrollView: ScrollView? = null
    private var container: LinearLayout? = null
    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var titleVisible: Boolean = false
    /**
     * Stays null until the first item is added; addItemViews treats null and empty alike and adds
     * no rows.
     */
    private var parts: MutableList<ActionItem>? = null
    /**
     * Filled with the display size in init and used only to cap the scroll area's height.
     */
    private val displayMetrics: DisplayMetrics = DisplayMetrics()

    enum class ActionColor(val hexValue: String) {
        Gray("#4C4C4C"),
        Blue("#037BFF"),
        Red("#FD4A2E")
    }

    fun interface OnActionClickListener {
        fun onClick(position: Int)
    }

    class ActionItem(val text: String?, val color: ActionColor?, val listener: OnActionClickListener?)

    init {
        val windowManger: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManger.defaultDisplay.getMetrics(this.displayMetrics)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
    }

    private fun addItemViews() {
        val items = parts
        if (!items.isNullOrEmpty()) {
            // Long lists are limited to half the screen height
            if (items.size >= 6) {
                // The cap applies only when the ScrollView sits in a LinearLayout; otherwise the
                // safe cast yields null and the height is left as it is. On a 1920 px tall display
                // the list is limited to 960 px.
                val scrollViewLayoutParam = scrollView?.layoutParams as? LinearLayout.LayoutParams
                if (scrollViewLayoutParam != null) {
                    scrollViewLayoutParam.height = displayMetrics.heightPixels / 2
                    scrollView?.layoutParams = scrollViewLayoutParam
                }
            }
            for (i in items.indices) {
                val item = TextView(context)
                // The index is kept in the tag so the click handler can read the position back
                // from the tapped view.
                item.tag = i
                item.text = items[i].text
                item.textSize = 18f
                item.gravity = Gravity.CENTER
                // Items with no color fall back to Blue, which only addColoredItem with a null
                // color can produce.
                val itemColor = items[i].color ?: ActionColor.Blue
                item.setTextColor(Color.parseColor(itemColor.hexValue))
                val scale = context.resources.displayMetrics.density
                // Converts 45 dp to pixels with rounding; at density 2.75 this gives 45 × 2.75 +
                // 0.5 = 124.25, so 124 px.
                val h: Int = (45f * scale + 0.5f).toInt()
                item.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                item.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val position = v.tag as Int
                        val listener: OnActionClickListener? = items[position].listener
                        // The item's listener runs before dismiss, so it still sees the dialog as
                        // showing.
                        listener?.onClick(position)
                        dismiss()
                    }
                })
                container?.addView(item)
            }
        }
    }

    fun addItem(text: String?, listener: OnActionClickListener?) {
        if (parts == null) {
            parts = ArrayList()
        }
        parts!!.add(ActionItem(text, ActionColor.Gray, listener))
    }

    fun addColoredItem(text: String?, color: ActionColor?, listener: OnActionClickListener?) {
        if (parts == null) {
            parts = ArrayList()
        }
        parts!!.add(ActionItem(text, color, listener))
    }

    /**
     * Stores the text for onCreate to replay; a null or empty message leaves the view's current
     * visibility and text unchanged.
     */
    fun setMessage(message: CharSequence?) {
        messageText = message
        if (messageTextView != null && !TextUtils.isEmpty(message)) {
            messageTextView!!.visibility = View.VISIBLE
            messageTextView!!.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // The back key closes the sheet, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        val content = layoutInflater.inflate(R.layout.view_action_sheet, null)
        setContentView(DialogWindowHelper.instance.buildWrapper(this, content, false))
        DialogWindowHelper.instance.configureWindow(this)

        titleTextView = findViewById(R.id.tv_title)
        messageTextView = findViewById(R.id.tv_message)
        scrollView = findViewById(R.id.sl)
        container = findViewById(R.id.ll)

        val cancel: TextView = findViewById(R.id.tv_cancel)
        cancel.setOnClickListener { onCancelClicked(it) }
        cancelTextView = cancel

        setTitle(titleText)
        setMessage(messageText)
        addItemViews()
    }

    /**
     * The string is resolved at once, so titleText holds it even before the views exist.
     */
    override fun setTitle(titleId: Int) {
        titleText = context.getString(titleId)
        if (titleTextView != null && !TextUtils.isEmpty(titleText)) {
            titleVisible = true
            titleTextView!!.setText(titleId)
            titleTextView!!.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        DialogWindowHelper.instance.configureWindow(this)
    }

    override fun setTitle(title: CharSequence?) {
        titleText = title
        if (titleTextView != null && !TextUtils.isEmpty(title)) {
            titleVisible = true
            titleTextView!!.visibility = View.VISIBLE
            titleTextView!!.text = title
        }
    }
}
