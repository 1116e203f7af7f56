/*
 * The sheet is only built when it is shown without a platform. With a platform set, show() shares
 * at once and never calls the Dialog's show, so onCreate and onStart do not run. Otherwise four
 * equal cells are laid out in a row. Each one closes the sheet and passes the same title, text,
 * link and image to ShareHelper under its own platform name.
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
import app.helper.ShareHelper
import com.qualedex.application.R

/**
 * Share sheet (微信 / 朋友圈 / QQ / QQ空间): the chosen platform shares the title, text, link and
 * image through ShareHelper. With a platform given, showing it shares straight to that platform.
 */
class ShareDialog2(
    private val activity: Activity,
    private val title: String?,
    private val text: String?,
    private val url: String?,
    private val imageUrl: String?,
    private val platform: String?
) : Dialog(activity, R.style.Dialog_Full_Screen) {

    /**
     * A preset platform skips the UI entirely: nothing is displayed, and the share starts before
     * super.show() could run.
     */
    override fun show() {
        if (platform != null) {
            share(platform)
            return
        }
        super.show()
    }

    private fun share(platformName: String) {
        // Every share from this class passes false and null in these two positions.
        ShareHelper.share(activity, platformName, false, title, text, url, imageUrl, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }
        // The first of each pair is the text shown; the second is the ShareHelper platform name
        // handed to share.
        val choices = listOf(
            "微信" to ShareHelper.wechatName,
            "朋友圈" to ShareHelper.wechatMomentsName,
            "QQ" to ShareHelper.qqName,
            "QQ空间" to ShareHelper.qzoneName
        )
        for ((label, name) in choices) {
            // Width 0 with weight 1 splits the row equally: on a 1080 px panel each of the four
            // cells gets 270 px.
            panel.addView(TextView(context).apply {
                this.text = label
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // 20 dp vertical padding, for example 40 px at density 2.
                val padding = (20 * resources.displayMetrics.density).toInt()
                setPadding(0, padding, 0, padding)
                setOnClickListener {
                    // Closes the sheet before handing off to ShareHelper.
                    dismiss()
                    share(name)
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(DialogWindowHelper.instance.buildWrapper(this, panel, true))
    }

    override fun onStart() {
        super.onStart()
        DialogWindowHelper.instance.configureWindow(this)
    }
}
