/*
 * Shows a title, a message and an HH:MM:SS countdown that updates every second. Text is stored by
 * the setters and applied in bindContent. startCountdown shows the dialog and starts the timer,
 * and dismiss cancels and clears the timer so a later call starts a new one.
 */
package app.dialog

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import app.databinding.DialogCountdownBinding

class CountdownDialog(context: Context) : BaseBindingDialog<DialogCountdownBinding>(context) {

    private var timer: CountDownTimer? = null
    private var title: String? = null
    private var message: String? = null

    override fun show() {
        super.show()
    }

    fun setMessageText(message: String?) {
        this.message = message
    }

    fun setTitleText(title: String?) {
        this.title = title
    }

    private var confirmListener: View.OnClickListener? = null

    override fun createBinding() = DialogCountdownBinding.inflate(layoutInflater)

    override fun bindContent() {
        // With no confirmListener, the button simply dismisses the dialog.
        binding.btnConfirm.setOnClickListener(confirmListener ?: View.OnClickListener { dismiss() })
        if (title.isNullOrEmpty().not()) {
            binding.tvTitle.text = title
        }
        if (message.isNullOrEmpty().not()) {
            binding.tvMessage.text = message
        }
    }

    override fun dismiss() {
        super.dismiss()
        timer?.cancel()
        timer = null
    }

    fun startCountdown(updateSeconds: Int) {
        // show runs first so the binding exists before onTick writes to it.
        show()
        // While a timer exists, repeated calls neither restart it nor change its duration.
        if (timer == null) {
            timer = object : CountDownTimer(updateSeconds * 1000L, 1000L) {
                override fun onFinish() {
                }

                override fun onTick(millisUntilFinished: Long) {
                    val timeStr = formatDuration(millisUntilFinished)
                    binding.tvCountdown.text = timeStr
                }
            }
            timer?.start()
        }
    }

    /**
     * For example, 3,725,000 ms gives 1 h 2 min 5 s, shown as "01:02:05". Anything under one
     * second shows all zeros, and hours are not capped, so 100 hours or more gives three digits.
     */
    fun formatDuration(duration: Long): String {
        if (duration < 1000) {
            return "00:00:00"
        }
        val seconds = duration / 1000 % 60
        val minutes = duration / 1000 / 60 % 60
        val hours = duration / 1000 / 60 / 60
        return "${formatTwoDigits(hours)}:${formatTwoDigits(minutes)}:${formatTwoDigits(seconds)}"
    }

    private fun formatTwoDigits(value: Long): String {
        if (value == 0L) return "00"
        return if (value < 10) "0$value" else "$value"
    }
}
