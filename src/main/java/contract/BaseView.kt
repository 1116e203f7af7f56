package contract

import android.content.DialogInterface

/**
 * What a screen offers to the parts it hosts (fragments): a loading dialog and toasts.
 */
interface BaseView {
    fun showLoadingDialog(msg: CharSequence?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
    fun dismissLoadingDialog()
    fun toast(msg: CharSequence?)
}
