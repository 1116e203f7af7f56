/*
 * Shows a centered loading dialog built from a layout with a message, a progress bar and an image.
 * The view is inflated in init before the AlertDialog is created, so the view fields are set by
 * the time any method runs. fadeOutProgress starts a timed chain: the bar fades for 300 ms, then
 * showSuccess scales the image in, and the dialog closes 250 ms later. It resets the views for the
 * next show.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.DialogWindowHelper
import com.qualedex.application.R

class LoadingDialog(private val context: Context, lostFocusCancel: Boolean, cancelable: Boolean, listener: DialogInterface.OnCancelListener?) {
    private var messageView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var imageView: ImageView? = null
    private var dialog: AlertDialog? = null

    init {
        // initView must run first because the builder needs the view and the other methods use the
        // fields it fills.
        val view = initView()
        val builder = AlertDialog.Builder(context, R.style.loading_dialog_style)
            .setView(view)
            .setCancelable(cancelable)
            .setOnCancelListener(listener)
        dialog = builder.create()
        DialogWindowHelper.instance.centerDialog(dialog)
        // dialog was just assigned from create(), so the not-null assertion holds here.
        dialog!!.setCanceledOnTouchOutside(lostFocusCancel)
    }

    private fun showSuccess(duration: Long) {
        progressBar?.visibility = View.GONE
        imageView?.visibility = View.VISIBLE
        imageView?.clearAnimation()

        // Scales from 0 to full size on both axes, pivoting on the image's own center (0.5, 0.5
        // relative to self).
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = duration
        imageView?.startAnimation(scaleAnimation)

        // The dismiss is posted 50 ms before the animation ends; with duration 300 it fires at 250
        // ms.
        imageView?.postDelayed({
            dismissWithSuccess()
        }, duration - 50)
    }

    private fun dismissWithSuccess() {
        dialog!!.dismiss()
        // Visibility is reset after the dismiss, so the next show starts with the progress bar and
        // no image.
        imageView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun fadeOutProgress() {
        // The method returns early when no dialog exists; otherwise the success chain runs even if
        // the dialog is not showing.
        dialog ?: return

        progressBar?.let { progress ->
            val fadeOutAnim = AlphaAnimation(progress.alpha, 0f)
            fadeOutAnim.duration = 300
            progress.clearAnimation()
            progress.startAnimation(fadeOutAnim)
        }

        // This delay equals the fade duration, so the bar is hidden just as its fade ends. The
        // total time from this call to the dismiss is 300 + 250 = 550 ms.
        progressBar?.postDelayed({ showSuccess(300) }, 300)
    }

    private fun initView(): View {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the layout's root layout params are not applied.
        val view = inflater.inflate(R.layout.loading, null)
        messageView = view.findViewById(R.id.message)
        progressBar = view.findViewById(R.id.progress)
        imageView = view.findViewById(R.id.image)
        return view
    }

    fun show() {
        dialog?.show()
    }

    fun setMessage(message: CharSequence?) {
        messageView!!.text = message
        // Null or empty text hides the message view; any text makes it visible.
        messageView!!.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        // Setting a message also shows the dialog.
        show()
    }
}
