/*
 * A second set of static entry points. Most of them forward their arguments unchanged to
 * AppInstallChecker, so the behaviour is kept there. fromHtml and getFileUri do their own work
 * with HtmlCompat and FileProvider.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Spanned
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import java.io.File

/** Jumps to other apps and small text helpers; the work is done by AppInstallChecker. */
object AppJumpUtils {
    @JvmStatic
    fun formatPrice(price: String?): String = AppInstallChecker.formatPrice(price)

    /**
     * Unlike AppInstallChecker.formatContent, this keeps the styled Spanned and does not trim it.
     * Null reads as empty text.
     */
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun openMiniProgram(context: Context?, miniProgramId: String?, path: String?) =
        AppInstallChecker.openMiniProgram(context, miniProgramId, path)

    /** A content uri other apps may read, through the app's FileProvider. */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)

    /**
     * The context is passed on, but AppInstallChecker.copyToClipboard hands only the text to
     * DensityUtils.
     */
    @JvmStatic
    fun copyToClipboard(context: Context?, text: String?) = AppInstallChecker.copyToClipboard(context, text)

    @JvmStatic
    fun isWechatInstalled(context: Context): Boolean = AppInstallChecker.isWeChatInstalled(context)

    /**
     * Forwards to callPhones: blank numbers are dropped, a single number dials at once, and
     * several open a titled chooser.
     */
    @JvmStatic
    fun dialPhones(activity: Activity?, phones: Array<String>, title: String?) =
        AppInstallChecker.callPhones(activity, phones, title)

    @JvmStatic
    fun openQq(context: Context, qq: String?) = AppInstallChecker.openQQ(context, qq)

    /**
     * Declared nullable, yet the forwarded call always returns a string. A null or empty map gives
     * an empty string.
     */
    @JvmStatic
    fun mapToString(params: Map<String, String?>?): String? = AppInstallChecker.encodeParams(params)

    /**
     * Same result as mapToString.
     */
    @JvmStatic
    fun toQueryString(params: Map<String, String?>?): String? = AppInstallChecker.encodeParams(params)
}
