/*
 * Builds a title-and-message dialog from values that the setters only store in fields. bindContent
 * applies them to the view binding when the dialog is created, so setters called after the first
 * show have no effect on the views. bindContent reads the title, message, button texts and
 * listeners once. A type of 2 hides the secondary button, and any other value shows it.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.config.ResStyle
import app.databinding.MessageDialogBinding

/**
 * Title/message dialog; [type] 1 has a positive and a negative button, 2 only the positive one.
 * A button without a listener dismisses the dialog.
 */
class MessageDialog2(
    context: Context,
    private val type: Int,
    private var title: CharSequence? = null,
    private var message: CharSequence? = null,
) : BaseBindingDialog<MessageDialogBinding>(context, ResStyle.commonDialog) {

    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    override fun createBinding(): MessageDialogBinding = MessageDialogBinding.inflate(layoutInflater)

    /**
     * Overrides Dialog.setTitle so the text is kept for bindContent instead of going to the window
     * title.
     */
    override fun setTitle(titleId: Int) {
        setTitle(context.getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    fun setPositiveButton(textId: Int, listener: View.OnClickListener?) =
        setPositiveButton(context.getString(textId), listener)

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?) {
        positiveText = text
        positiveListener = listener
    }

    fun setNegativeButton(textId: Int, listener: View.OnClickListener?) =
        setNegativeButton(context.getString(textId), listener)

    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?) {
        negativeText = text
        negativeListener = listener
    }

    override fun bindContent() {
        binding.titleText.text = title
        // TextUtils.isEmpty treats null and zero-length alike, so a missing title hides the title
        // view rather than leaving a blank row.
        binding.titleText.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.messageText.text = message
        // An empty positiveText keeps whatever text the layout gives the primary button.
        if (!TextUtils.isEmpty(positiveText)) binding.primaryButton.text = positiveText
        // With no listener stored, the button only dismisses. A stored listener replaces that
        // default, so it must call dismiss itself if the dialog should close.
        binding.primaryButton.setOnClickListener(positiveListener ?: View.OnClickListener { dismiss() })
        // Only the value 2 hides the secondary button; 1 or any other number shows it with its
        // text and listener.
        if (type == 2) {
            binding.secondaryButton.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(negativeText)) binding.secondaryButton.text = negativeText
            binding.secondaryButton.setOnClickListener(negativeListener ?: View.OnClickListener { dismiss() })
        }
    }
}
