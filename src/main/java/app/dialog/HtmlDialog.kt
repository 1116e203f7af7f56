package app.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import app.config.ResStyle
import app.databinding.MessageDialogBinding
import com.qualedex.application.R

/**
 * Asks the user to agree to the terms (HTML text) before going on; "同意" closes it and runs the
 * confirm listener, "取消" only closes it.
 */
class HtmlDialog(activity: Activity?) :
    BaseBindingDialog<MessageDialogBinding>(requireNotNull(activity), ResStyle.commonDialog) {

    private var confirmListener: View.OnClickListener? = null

    fun setOnConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }

    override fun createBinding(): MessageDialogBinding = MessageDialogBinding.inflate(layoutInflater)

    override fun bindContent() {
        binding.titleText.text = context.getString(R.string.dialog_title_tips)
        binding.messageText.text = Html.fromHtml(context.getString(R.string.agreement_tips))
        binding.primaryButton.text = "同意"
        binding.primaryButton.setOnClickListener { v ->
            dismiss()
            confirmListener?.onClick(v)
        }
        binding.secondaryButton.text = "取消"
        binding.secondaryButton.setOnClickListener { dismiss() }
    }
}
