/*
 * A dialog fragment whose version, change log and forced flag travel in its arguments bundle.
 * onCreateDialog requires those arguments, so an instance not made by newInstance throws. The
 * listener and dismiss callbacks are plain fields and are not kept across re-creation. When
 * forced, the dialog has no "later" button, and every dismissal runs the dismiss callbacks.
 */
package update

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Update prompt: the new version and its change log, "update now" and, unless forced, "later".
 */
class UpdateDialog : DialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null
    private val dismissListeners = mutableListOf<() -> Unit>()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun addDismissListener(listener: () -> Unit) {
        dismissListeners.add(listener)
    }

    /**
     * Without arguments the dialog counts as not forced.
     */
    fun isForced(): Boolean = arguments?.getBoolean(KEY_FORCED) ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A null version or change log becomes an empty string, so the title falls back to the
        // bare prefix.
        val builder = AlertDialog.Builder(requireContext())
            .setTitle("发现新版本" + args.getString(KEY_VERSION).orEmpty())
            .setMessage(args.getString(KEY_CHANGELOG).orEmpty())
            .setPositiveButton("立即更新") { _, _ -> listener?.onConfirm() }
        if (!isForced()) {
            builder.setNegativeButton("以后再说") { _, _ -> listener?.onCancel() }
        }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Iterates over a copy, so a callback may add another listener while it runs.
        dismissListeners.toList().forEach { it.invoke() }
    }

    companion object {
        private const val KEY_VERSION = "version"
        private const val KEY_CHANGELOG = "changelog"
        private const val KEY_FORCED = "forced"

        @JvmStatic
        fun newInstance(version: String?, changelog: String?, forced: Boolean): UpdateDialog =
            UpdateDialog().apply {
                arguments = bundleOf(KEY_VERSION to version, KEY_CHANGELOG to changelog, KEY_FORCED to forced)
            }
    }
}
