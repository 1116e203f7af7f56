/*
 * Shows a merchant's business or holiday hours and an optional address in a bottom panel that
 * slides up and closes on a tap outside it. Callers set the holiday info and address first.
 * onCreate then inflates the binding, pads the panel for the navigation bar, fills in the text and
 * hands the window to DialogWindowHelper, and onStart repeats that last step. The text is filled
 * only in onCreate, so setter calls made after the first show do not change what is displayed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowInsets
import app.config.DrawableIds
import app.config.ResStyle
import app.databinding.OperationalHoursBinding
import app.helper.TextButtonSpan
import com.qualedex.application.model.Merchant

class BusinessHoursDialog(
    context: Context,
) : Dialog(context, ResStyle.hoursSheetDialog) {

    private var holidayInfo: Merchant.OperationalHolidayInfo? = null
    private var address: String? = null
    private lateinit var binding: OperationalHoursBinding

    fun setHolidayInfo(info: Merchant.OperationalHolidayInfo?) {
        holidayInfo = info
    }

    /** 设置营业地址 */
    fun setAddress(addr: String?) {
        address = addr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The binding must exist before the padding, text and window steps below, because each of
        // them reads it.
        binding = OperationalHoursBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        // Taps on the full-screen root dismiss the dialog. The panel's empty listener makes it
        // clickable, so taps inside the panel are consumed and never reach the root.
        binding.root.setOnClickListener { dismiss() }
        binding.dialogPanel.setOnClickListener { /* no-op */ }
        applyNavBarPadding()
        bindHours()
        setupWindow()
    }

    override fun onStart() {
        super.onStart()
        // This runs again on every start. DialogWindowHelper has already recorded the panel from
        // onCreate, so while the panel stays attached this call only reapplies the window settings
        // and does not replay the slide-in.
        setupWindow()
    }

    /**
     * 将面板底部内边距加上导航栏高度。
     * 取 insets 实测值与系统资源值中的较大者。
     */
    @Suppress("DEPRECATION")
    private fun applyNavBarPadding() {
        val panel = binding.dialogPanel
        // The layout's own bottom padding is captured once, so each insets callback adds to that
        // base and not to a value it already padded.
        val basePadding = panel.paddingBottom
        val resourceNavHeight = getNavBarHeight()

        // 初始立即应用（fallback）
        panel.setPadding(
            panel.paddingLeft, panel.paddingTop, panel.paddingRight,
            basePadding + resourceNavHeight,
        )

        // 监听 insets 变化，使用实测值和资源值中的较大者
        panel.setOnApplyWindowInsetsListener { v, insets ->
            val insetBottom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insets.getInsets(WindowInsets.Type.navigationBars()).bottom
            } else {
                insets.systemWindowInsetBottom
            }
            // For example, with a base of 24 px and a resource height of 126 px, a measured inset
            // of 0 gives 150 px of padding and a measured 140 px gives 164 px.
            val actualNavHeight = maxOf(insetBottom, resourceNavHeight)
            v.setPadding(
                v.paddingLeft, v.paddingTop, v.paddingRight,
                basePadding + actualNavHeight,
            )
            insets
        }
        panel.requestApplyInsets()
    }

    private fun setupWindow() {
        DialogWindowHelper.instance.configureWindow(this, contentView = binding.dialogPanel)
    }

    @Suppress("DiscouragedApi")
    private fun getNavBarHeight(): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // This returns zero when the platform dimension is not found, which leaves only the
        // measured inset to pad with.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** 绑定营业状态图标、营业时间与营业地址 */
    private fun bindHours() {
        // Without holiday info nothing is bound, and the views keep their layout defaults.
        val info = holidayInfo ?: return

        binding.statusIcon.setImageResource(
            when (info.type) {
                "holiday" -> DrawableIds.statusHoliday
                "closed" -> DrawableIds.statusClosed
                "open" -> DrawableIds.statusOpen
                else -> DrawableIds.statusDefault
            },
        )

        // 营业时间文本
        val timeStr =
            if (info.msg.isNullOrEmpty() && info.start_time.isNullOrEmpty() && info.end_time.isNullOrEmpty()) {
                "商家暂未设置营业时间，如需前往请联系商家确认"
            } else if (TextUtils.equals(info.type, "holiday")) {
                // This branch is reached only when at least one of message, start and end is
                // non-empty, and nulls become empty strings. For holidays the range comes first:
                // start 09:00, end 18:00 and msg X give "09:00 至 18:00  X".
                String.format("%s 至 %s  %s", info.start_time ?: "", info.end_time ?: "", info.msg ?: "")
            } else {
                // For any other type the message comes first, so the same values give "X 09:00 至
                // 18:00".
                String.format("%s %s 至 %s", info.msg ?: "", info.start_time ?: "", info.end_time ?: "")
            }

        val binder = TextButtonSpan.of(binding.hoursText)
        // The label prefix uses the same holiday test as the time format above.
        if (TextUtils.equals(info.type, "holiday")) {
            binder.append("休假时段：")
        } else {
            binder.append("营业时间：")
        }
        binder.nextSpan().setTextColor(Color.parseColor("#333333"))
        binder.append(timeStr).setTextColor(Color.parseColor("#666666"))
        binder.commit()

        val addr = address
        // The address row is written only for a non-empty address; otherwise addressText keeps its
        // layout content.
        if (!addr.isNullOrEmpty()) {
            val binder2 = TextButtonSpan.of(binding.addressText)
            binder2
                .append("营业地址：")
                .nextSpan().setTextColor(Color.parseColor("#333333"))
            binder2.append(addr).setTextColor(Color.parseColor("#666666"))
            binder2.commit()
        }
    }
}
