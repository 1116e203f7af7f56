/*
 * A bottom-sheet dialog that shows either a caller's view or a title, a message and a confirm
 * button. Both are always wrapped by DialogWindowHelper.buildWrapper, so a tap outside the panel
 * dismisses the dialog. Window settings are applied on every setContentView, again at construction
 * and on each start.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import app.config.ResStyle
import app.databinding.InfoDialogBinding

class TitledDialog : Dialog {
    constructor(context: Context, view: View) : super(context, ResStyle.sheetDialog) {
        // The title feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        applyWindowSettings()
    }

    constructor(context: Context, title: String, msg: String) : super(context, ResStyle.sheetDialog) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val b = InfoDialogBinding.inflate(LayoutInflater.from(context))
        b.titleText.text = title
        b.messageText.text = msg
        b.confirmButton.setOnClickListener { dismiss() }
        // This goes through the overridden setContentView, so the binding's root is wrapped like a
        // caller's view.
        setContentView(b.getRoot())
        applyWindowSettings()
    }

    /**
     * 控制窗口位置与大小
     */
    private fun applyWindowSettings() {
        setCanceledOnTouchOutside(true)
        DialogWindowHelper.instance.configureWindow(this)
    }

    override fun onStart() {
        super.onStart()
        DialogWindowHelper.instance.configureWindow(this)
    }

    override fun setContentView(view: View) {
        // Passing true makes taps outside the panel close the dialog.
        val wrapper = DialogWindowHelper.instance.buildWrapper(this, view, true)
        super.setContentView(wrapper)

        // 放在 wrapper、navBarView 创建并赋好 layoutParams 后
        applyWindowSettings()
    }
}
