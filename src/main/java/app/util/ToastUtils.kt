/*
 * Passes toast display and clipboard copying straight to DensityUtils.
 */
package app.util

object ToastUtils {
    @JvmStatic
    fun show(msg: CharSequence?) = DensityUtils.showToast(msg)

    @JvmStatic
    fun copyToClipboard(text: String?) = DensityUtils.copyToClipboard(text)
}
