/*
 * Launches sharing of text, links and images. It can go straight into WeChat's timeline activity
 * or through the ShareSDK OnekeyShare dialog. Each launch first opens an ExternalLaunchTracker
 * token with the SHARE reason and cancels it only if starting the share throws; a successful
 * launch does not cancel it here. share() fills OnekeyShare with defaults for a missing title and
 * url. For non-http images it also installs a callback that rewrites QQ and QZone parameters via
 * customizeShareParams. The name fields expose the ShareSDK platform constants so callers can pass
 * them as plat.
 */
package app.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.config.StringIds
import app.util.DensityUtils
import app.util.ExternalLaunchTracker
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import java.io.File

object ShareHelper {

    /**
     * Platform names from ShareSDK, suitable for the plat argument of share().
     */
    @JvmField
    val wechatName: String = Wechat.NAME
    @JvmField
    val wechatMomentsName: String = WechatMoments.NAME
    @JvmField
    val qqName: String = QQ.NAME
    @JvmField
    val qzoneName: String = QZone.NAME

    @JvmStatic
    fun shareImageToWechatMoments(activity: Activity?, text: String?, shareImage: File?) {
        // The file is checked first: a missing file only shows a toast and returns, whereas a null
        // activity below throws.
        if (shareImage == null) {
            DensityUtils.showToast("未获取到图片文件")
            return
        }

        if (activity == null) {
            throw IllegalArgumentException("context == null")
        }
        // The uri is sent as EXTRA_STREAM, and FLAG_GRANT_READ_URI_PERMISSION lets the receiving
        // app read it.
        val uri = AppJumpUtils.getFileUri(activity, shareImage)
        val intent = Intent()
        // This targets a fixed component in the WeChat package, so startActivityForResult throws
        // if that activity is not installed.
        val componentName = ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        intent.component = componentName
        intent.type = "image/*"
        intent.action = Intent.ACTION_SEND
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("Kdescription", text)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The token is cancelled only if the launch throws, and the exception is then rethrown to
        // the caller, unlike share(), which swallows it.
        val token = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.SHARE)
        try {
            // Request code 300 identifies this launch in the calling activity's onActivityResult.
            activity.startActivityForResult(intent, 300)
        } catch (e: Throwable) {
            // 只在启动失败时结束计时
            ExternalLaunchTracker.cancel(token)
            throw e
        }

    }

    @JvmStatic
    fun share(context: Context, plat: String?, showContentEdit: Boolean, title: String?,
              text: String?, url: String?, localImagePath: String?,
              platformActionListener: PlatformActionListener?) {

        val oks = OnekeyShare()
        // Silent mode is the inverse of showContentEdit.
        oks.setSilent(!showContentEdit)
        // A null plat leaves no platform preset on the dialog.
        if (plat != null) {
            oks.setPlatform(plat)
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC)
        oks.setDialogMode(true)
        oks.disableSSOWhenAuthorize()
        if (!TextUtils.isEmpty(localImagePath) && localImagePath!!.startsWith("http")) {
            oks.setImageUrl(localImagePath.replace("http://", "https://"))
        } else {
            // Any other value, including null or empty, is set as a local path, and only in this
            // branch is the QQ/QZone customize callback installed.
            oks.setImagePath(localImagePath)
            oks.setShareContentCustomizeCallback { sharePlatform, paramsToShare ->
                // Custom Share
                this.customizeShareParams(text, title, url, localImagePath, sharePlatform, paramsToShare)
            }
        }

        if (TextUtils.isEmpty(title)) {
            oks.setTitle(DensityUtils.getString(StringIds.share_default_title))
        } else {
            oks.setTitle(title)
        }

        oks.setText(text)
        // One url fills url, titleUrl and siteUrl; an empty url falls back to the
        // share_default_url string for all three.
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url)
            oks.setTitleUrl(url)
            oks.setSiteUrl(url)
        } else {
            val shareUrl = context.getString(StringIds.share_default_url)
            oks.setUrl(shareUrl)
            oks.setTitleUrl(shareUrl)
            oks.setSiteUrl(shareUrl)
        }

        //真是分享标题
        if (TextUtils.isEmpty(title)) {
            // With no title a fixed default comment string is used; otherwise the title doubles as
            // the comment.
            oks.setComment("\u5206享")
        } else {
            oks.setComment(title)
        }
        // title is passed as the site even when empty, unlike the title and comment above, which
        // get defaults.
        oks.setSite(title)
        //监听
        oks.setCallback(platformActionListener)

        // If show() fails, the tracker token is cancelled, the error is reported through
        // Analytics.onError with the platform and message, and a toast is shown; nothing is
        // rethrown.
        val token = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.SHARE)
        try {
            oks.show(context)
        } catch (e: Exception) {
            ExternalLaunchTracker.cancel(token)
            Analytics.onError(context, "分享异常: platform:" + plat + "  msg:" + e.message)
            DensityUtils.showToast("分享失败")
        }

    }

    private fun customizeShareParams(text: String?, title: String?, url: String?, localImagePath: String?, sharePlatform: Platform, paramsToShare: Platform.ShareParams) {
        // Platform names are compared case-insensitively. For QQ and QZone, text, title, titleUrl
        // and imagePath are set from the raw arguments, not the defaulted title and url; other
        // platforms are left unchanged.
        if (sharePlatform.name.equals(QQ.NAME, ignoreCase = true)) {
            //QQ分享
            paramsToShare.text = text
            paramsToShare.title = title
            paramsToShare.titleUrl = url
            paramsToShare.imagePath = localImagePath
        } else if (sharePlatform.name.equals(QZone.NAME, ignoreCase = true)) {
            //QQ空间分享
            paramsToShare.text = text
            paramsToShare.title = title
            paramsToShare.titleUrl = url
            paramsToShare.imagePath = localImagePath
        }
    }

}
