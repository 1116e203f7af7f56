package app.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.navigation.AppNavigator
import com.qualedex.application.model.PushMessage

/**
 * Shows a push message in the app: its title and text; "查看" opens its link when it has one.
 */
class PushMessageDialog(private val activity: Activity) {

    fun showMessage(message: PushMessage, onDismiss: () -> Unit) {
        val url = message.url
        val dialog = MessageDialog2(activity, if (TextUtils.isEmpty(url)) 2 else 1, message.title, message.msg)
        if (TextUtils.isEmpty(url)) {
            dialog.setPositiveButton("知道了", null)
        } else {
            dialog.setPositiveButton("查看", View.OnClickListener {
                dialog.dismiss()
                AppNavigator.openH5Url(activity, url)
            })
            dialog.setNegativeButton("关闭", null)
        }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }
}
