/*
 * Builds MessageDialog2 dialogs with one or two buttons, from plain strings or string resource
 * ids. Every button click goes through wrapListener, so the dialog is dismissed first and the
 * caller's listener, if any, runs afterwards. A null context makes each builder throw
 * IllegalArgumentException before any dialog exists. The builders differ in how they map the left
 * and right buttons onto the positive and negative slots, and in whether they disable closing by
 * an outside touch.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

object DialogFactory {

    /**
     * The right button fills the positive slot and the left button the negative slot. A touch
     * outside does not close the dialog.
     */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: String?, message: String?,
        leftButtonText: Int, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int, rightButtonClickListener: View.OnClickListener?
    ): Dialog {
        val dialog = MessageDialog2(requireContext(context), 1, title, message)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setPositiveButton(rightButtonText, wrapListener(dialog, rightButtonClickListener))
        dialog.setNegativeButton(leftButtonText, wrapListener(dialog, leftButtonClickListener))
        return dialog
    }

    /**
     * Resolves the title and message through the context's resources, then delegates to
     * createButtonDialog, so the left button ends up in the positive slot.
     */
    @JvmStatic
    fun createAlertDialogRes(
        context: Context?, title: Int, message: Int,
        leftButtonText: Int, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int, rightButtonClickListener: View.OnClickListener?
    ): Dialog {
        return createButtonDialog(
            context,
            getStringRes(context, title), getStringRes(context, message),
            leftButtonText, leftButtonClickListener, rightButtonText, rightButtonClickListener
        )
    }

    /**
     * Passes the button ids as resource texts with null plain texts, so buildDialog takes the Int
     * branch for both buttons.
     */
    @JvmStatic
    fun createAlertDialogResTitle(
        context: Context?, leftButtonText: Int, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int, rightButtonClickListener: View.OnClickListener?,
        title: Int, message: Int
    ): Dialog = buildDialog(
        context, requireContext(context).getString(title), requireContext(context).getString(message),
        leftButtonText, null, leftButtonClickListener, rightButtonText, null, rightButtonClickListener
    )

    /**
     * Same as createAlertDialogResTitle, except the title and message are taken as plain strings.
     */
    @JvmStatic
    fun createAlertDialogMixed(
        context: Context?, leftButtonText: Int, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int, rightButtonClickListener: View.OnClickListener?,
        title: String?, message: String?
    ): Dialog = buildDialog(
        context, title, message,
        leftButtonText, null, leftButtonClickListener, rightButtonText, null, rightButtonClickListener
    )

    /**
     * Passes null ids, so buildDialog uses the plain button strings.
     */
    @JvmStatic
    fun createConfirmDialog(
        context: Context?, leftButtonText: String?, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: String?, rightButtonClickListener: View.OnClickListener?,
        title: String?, message: String?
    ): Dialog = buildDialog(
        context, title, message,
        null, leftButtonText, leftButtonClickListener, null, rightButtonText, rightButtonClickListener
    )

    /**
     * The left button fills the positive slot and the right button the negative slot, the reverse
     * of createAlertDialog. A touch outside does not close the dialog.
     */
    @JvmStatic
    fun createButtonDialog(
        context: Context?, title: String?, message: String?,
        leftButtonText: Int, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int, rightButtonClickListener: View.OnClickListener?
    ): Dialog {
        val dialog = MessageDialog2(requireContext(context), 1, title, message)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setNegativeButton(rightButtonText, wrapListener(dialog, rightButtonClickListener))
        dialog.setPositiveButton(leftButtonText, wrapListener(dialog, leftButtonClickListener))
        return dialog
    }

    /**
     * Resolves only the title from resources and hands the rest to createMessageDialog unchanged.
     */
    @JvmStatic
    fun createMessageDialogRes(
        context: Context?, title: Int, message: String?,
        text: Int, clickListener: View.OnClickListener?
    ): Dialog = createMessageDialog(context, getStringRes(context, title), message, text, clickListener)

    /**
     * Builds a single-button dialog with a plain-text label. The title and message are set after
     * construction, and the outside-touch setting is left unchanged.
     */
    @JvmStatic
    fun createSingleButtonDialog(
        context: Context?,
        singleButtonText: String?, singleButtonClickListener: View.OnClickListener?,
        title: String?, message: String?
    ): Dialog {
        val dialog = MessageDialog2(requireContext(context), 2)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(singleButtonText, wrapListener(dialog, singleButtonClickListener))
        return dialog
    }

    @JvmStatic
    fun createMessageDialog(
        context: Context?, title: String?, message: String?,
        text: Int, clickListener: View.OnClickListener?
    ): Dialog {
        // Single-button variant with a resource label, where a touch outside does not close the
        // dialog.
        val dialog = MessageDialog2(requireContext(context), 2, title, message)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setPositiveButton(text, wrapListener(dialog, clickListener))
        return dialog
    }

    // Each button takes its resource text when given, else its plain text.
    private fun buildDialog(
        context: Context?, title: String?, message: String?,
        leftButtonText: Int?, leftButtonTextString: String?, leftButtonClickListener: View.OnClickListener?,
        rightButtonText: Int?, rightButtonTextString: String?, rightButtonClickListener: View.OnClickListener?
    ): Dialog {
        val dialog = MessageDialog2(requireContext(context), 1)
        dialog.setTitle(title)
        dialog.setMessage(message)
        // As in createButtonDialog, the left button goes into the positive slot and the right
        // button into the negative slot.
        if (leftButtonText != null) {
            dialog.setPositiveButton(leftButtonText, wrapListener(dialog, leftButtonClickListener))
        } else {
            dialog.setPositiveButton(
                leftButtonTextString,
                wrapListener(dialog, leftButtonClickListener)
            )
        }
        if (rightButtonText != null) {
            dialog.setNegativeButton(rightButtonText, wrapListener(dialog, rightButtonClickListener))
        } else {
            dialog.setNegativeButton(
                rightButtonTextString,
                wrapListener(dialog, rightButtonClickListener)
            )
        }
        return dialog
    }

    /**
     * Wrapping every button means the dialog closes even when the caller passes a null listener.
     */
    private fun wrapListener(dialog: Dialog, clickListener: View.OnClickListener?): View.OnClickListener =
        View.OnClickListener { v -> dismissAndNotify(dialog, clickListener, v) }

    private fun dismissAndNotify(dialog: Dialog, clickListener: View.OnClickListener?, v: View) {
        // Dismissing first means the dialog is already closed when the callback runs, and it stays
        // closed even if the callback throws.
        dialog.dismiss()
        if (clickListener != null) {
            clickListener.onClick(v)
        }
    }

    private fun requireContext(context: Context?): Context = context ?: throw IllegalArgumentException("context == null")

    /**
     * Android's getString throws Resources.NotFoundException for an unknown id. A null context
     * fails in requireContext first.
     */
    private fun getStringRes(context: Context?, stringId: Int): String =
        requireContext(context).resources.getString(stringId)
}
