/*
 * A dialog with three action buttons and a cancel button. Tapping an action button reports its
 * position (1, 2 or 3) to the listener. Tapping any of the four buttons closes the dialog.
 * DialogWindowHelper builds the content wrapper and sets up the window, both when the views are
 * built and again on every start.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import app.config.LayoutIds
import app.config.ResStyle
import app.config.ViewIds

class ActionDialog : Dialog, View.OnClickListener {

    /**
     * When this is null, a click only dismisses the dialog.
     */
    private var actionListener: ActionListener? = null

    /**
     * With no primary constructor, this runs after the Dialog super call, so the theme is already
     * applied when the views are inflated.
     */
    init {
        initViews()
    }

    constructor(context: Activity) : super(
            context, ResStyle.actionDialogTheme
    )

    private fun initViews() {
        setCanceledOnTouchOutside(true)
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wrapper = DialogWindowHelper.instance.buildWrapper(this, layoutInflater.inflate(LayoutIds.actionDialog, null), true)
        setContentView(wrapper)
        findViewById<View>(ViewIds.firstAction).setOnClickListener(this)
        findViewById<View>(ViewIds.secondAction).setOnClickListener(this)
        findViewById<View>(ViewIds.thirdAction).setOnClickListener(this)
        // Cancel shares this listener, but its id maps to no action, so it only dismisses.
        findViewById<View>(ViewIds.cancel).setOnClickListener(this)
        DialogWindowHelper.instance.configureWindow(this)
    }

    interface ActionListener {
        fun onActionSelected(action: Int)
    }

    fun setActionListener(actionListener: ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * For example, a tap on secondAction sets action to 2, calls the listener with 2 and then
     * dismisses. A tap on cancel leaves action at 0, so the callback is skipped.
     */
    override fun onClick(v: View) {
        var action = 0
        val id = v.id
        if (id == ViewIds.firstAction) {
            action = 1
        } else if (id == ViewIds.secondAction) {
            action = 2
        } else if (id == ViewIds.thirdAction) {
            action = 3
        }
        if (action != 0 && actionListener != null) {
            actionListener!!.onActionSelected(action)
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Running this again on each start reapplies the window setup every time the dialog is
        // shown.
        DialogWindowHelper.instance.configureWindow(this)
    }
}
