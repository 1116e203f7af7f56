/*
 * A title-and-message dialog built on BaseBindingDialog, with a primary and a secondary button.
 * bindContent shows the title only when it is non-empty. Each button dismisses the dialog when no
 * listener of its own is held.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.config.ResStyle
import app.databinding.MessageDialogBinding

class MessageDialog3(
    context: Context,
    themeResId: Int,
    private var title: CharSequence?,
    private var message: CharSequence?,
) : BaseBindingDialog<MessageDialogBinding>(context, themeResId) {

    private var primaryClickListener: View.OnClickListener? = null
    private var secondaryClickListener: View.OnClickListener? = null
    private var subMessage: CharSequence? = null
    private var extraMessage: CharSequence? = null

    /**
     * Uses the common dialog style when no theme is given.
     */
    constructor(
        context: Context,
        title: CharSequence?,
        message: CharSequence?,
    ) : this(context, ResStyle.commonDialog, title, message) {
    }

    override fun createBinding(): MessageDialogBinding {
        return MessageDialogBinding.inflate(layoutInflater)
    }

    override fun setTitle(title: Int) {
        // Resolves the string resource and routes it through the CharSequence overload, so both
        // forms update the title view the same way.
        val t = context.resources.getString(title)
        setTitle(t)
    }

    override fun setTitle(newTitle: CharSequence?) {
        // Stores the title and updates the view, hiding it for a null or empty title.
        title = newTitle
        if (binding.titleText != null) {
            binding.titleText.text = title
            binding.titleText.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        }
    }

    override fun bindContent() {
        if (!TextUtils.isEmpty(title)) {
            binding.titleText.text = title
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }
        binding.messageText.text = message
        // The secondary button's text is replaced only by non-empty values. When both are set,
        // extraMessage is applied last, so it is the text that remains.
        if (!TextUtils.isEmpty(subMessage)) {
            binding.secondaryButton.text = subMessage
        }
        if (!TextUtils.isEmpty(extraMessage)) {
            binding.secondaryButton.text = extraMessage
        }
        if (primaryClickListener != null) {
            binding.primaryButton.setOnClickListener(primaryClickListener)
        } else {
            binding.primaryButton.setOnClickListener { dismiss() }
        }

        if (secondaryClickListener != null) {
            binding.secondaryButton.setOnClickListener(secondaryClickListener)
        } else {
            binding.secondaryButton.setOnClickListener { dismiss() }
        }

    }
}
