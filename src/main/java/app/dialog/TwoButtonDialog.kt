/*
 * A confirm/cancel dialog that only its two buttons can close. Each button dismisses first and
 * then calls its optional listener with the clicked view.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.config.LayoutIds
import app.config.ResStyle
import app.config.ViewIds

/**
 * The activity must be non-null, because the non-null assertion throws at construction otherwise.
 */
class TwoButtonDialog(activity: Activity?) : Dialog(activity!!, ResStyle.commonDialog), View.OnClickListener {

    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Back presses and outside taps do nothing, so the buttons are the only way to close the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(LayoutIds.twoButtonDialog)

        findViewById<View>(ViewIds.confirmButton).setOnClickListener(this)
        findViewById<View>(ViewIds.cancelButton).setOnClickListener(this)
    }

    fun setCancelListener(listener: View.OnClickListener?) {
        this.cancelListener = listener
    }

    fun setConfirmListener(listener: View.OnClickListener?) {
        this.confirmListener = listener
    }

    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.confirmButton -> {
                // The dialog is already dismissed when the listener runs. With no listener set,
                // the click only closes the dialog.
                dismiss()
                confirmListener?.onClick(view)
            }
            ViewIds.cancelButton -> {
                dismiss()
                cancelListener?.onClick(view)
            }
        }
    }
}
