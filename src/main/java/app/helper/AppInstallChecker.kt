package app.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import app.config.AppConfig
import app.util.DeviceIdHelper
import app.util.DensityUtils
import app.util.PhoneFormatter
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.KeyValueGroup
import com.qualedex.application.model.PushMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/**
 * Checks and launches of other apps (WeChat, QQ, Taobao, stores, installer), contact choosers,
 * clipboard, text clean-up and the filter/query strings sent as "where" parameters.
 */
object AppInstallChecker {
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return runCatching { context.packageManager.getPackageInfo(packageName, 0) }.isSuccess
    }

    @JvmStatic
    fun isWeChatInstalled(context: Context): Boolean = isAppInstalled(context, WECHAT_PACKAGE)

    @JvmStatic
    fun isQqInstalled(context: Context): Boolean = isAppInstalled(context, QQ_PACKAGE)

    /** Starts the app of the package; a missing app opens its store page instead. */
    @JvmStatic
    fun launchApp(context: Context, packageName: String?) {
        val intent = packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
        if (intent == null) {
            openAppDownload(context, packageName)
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openAppDownload(context: Context, packageName: String?) {
        if (packageName.isNullOrBlank()) {
            DensityUtils.showToast("未安装该应用")
            return
        }
        openUri(context, "market://details?id=$packageName")
    }

    @JvmStatic
    fun openQQ(context: Context, qq: String?) {
        if (!isQqInstalled(context)) {
            DensityUtils.showToast("请先安装QQ")
            return
        }
        openUri(context, "mqqwpa://im/chat?chat_type=wpa&uin=$qq")
    }

    /** Taobao links open in the Taobao app when it is installed, else in the browser. */
    @JvmStatic
    fun openTaobao(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        val appUrl = url.replaceFirst(Regex("^https?://"), "taobao://")
        openUri(context, if (isAppInstalled(context, "com.taobao.taobao")) appUrl else url)
    }

    /** Opens a WeChat mini program (its original id) at the given page path. */
    @JvmStatic
    fun openMiniProgram(context: Context?, miniProgramId: String?, path: String?) {
        if (context == null || miniProgramId.isNullOrBlank()) return
        if (!isWeChatInstalled(context)) {
            DensityUtils.showToast("请先安装微信")
            return
        }
        val api = WXAPIFactory.createWXAPI(context.applicationContext, AppConfig.wxAppId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniProgramId
        req.path = path?.trim()?.removePrefix("/")
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /** Installs a downloaded package through the system installer. */
    @JvmStatic
    fun install(activity: Activity, path: String) {
        val file = File(path)
        if (!file.exists()) {
            DensityUtils.showToast("安装包不存在")
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    /** Shows whether the apps used for sharing and sign-in are installed. */
    @JvmStatic
    fun check(activity: Activity) {
        val message = "微信：" + (if (isWeChatInstalled(activity)) "已安装" else "未安装") +
            "\nQQ：" + (if (isQqInstalled(activity)) "已安装" else "未安装") +
            "\n版本：" + DeviceIdHelper.getVersionName(activity)
        AlertDialog.Builder(activity)
            .setTitle("应用检测")
            .setMessage(message)
            .setPositiveButton("确定", null)
            .setNeutralButton("应用设置") { _, _ ->
                openUri(activity, null, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)))
            }
            .show()
    }

    /** Lets the user pick one of the numbers to dial, or the QQ number to copy. */
    @JvmStatic
    fun showContactOptions(activity: Activity?, phones: Array<String>, qq: String?) {
        if (activity == null) return
        val items = phones.filter { it.isNotBlank() }.map { "电话：$it" }.toMutableList()
        if (!qq.isNullOrBlank()) items += "QQ：$qq（复制）"
        if (items.isEmpty()) return
        AlertDialog.Builder(activity)
            .setItems(items.toTypedArray()) { _, which ->
                val phoneCount = items.size - if (qq.isNullOrBlank()) 0 else 1
                if (which < phoneCount) {
                    DeviceIdHelper.callPhone(activity, phones.filter { it.isNotBlank() }[which])
                } else {
                    copyToClipboard(activity, qq)
                    DensityUtils.showToast("QQ号已复制")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** One number dials at once; several are offered in a list. */
    @JvmStatic
    fun callPhones(activity: Activity?, phones: Array<String>, title: String?) {
        if (activity == null) return
        val numbers = phones.map { it.trim() }.filter { it.isNotEmpty() }
        when {
            numbers.isEmpty() -> DensityUtils.showToast("暂无联系电话")
            numbers.size == 1 -> DeviceIdHelper.callPhone(activity, numbers[0])
            else -> AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(numbers.toTypedArray()) { _, which -> DeviceIdHelper.callPhone(activity, numbers[which]) }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context?, text: String?) = DensityUtils.copyToClipboard(text)

    @JvmStatic
    fun copyText(context: Context?, text: String?) = copyToClipboard(context, text)

    @JvmStatic
    fun formatPrice(price: String?): String = PhoneFormatter.formatPrice(price)

    /** The text without HTML tags. */
    @JvmStatic
    fun delHTMLTag(html: String): String = html.replace(Regex("<[^>]*>"), "")

    /** HTML content as plain text: tags dropped, line breaks kept, entities decoded. */
    @JvmStatic
    fun formatContent(html: String?): String =
        HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()

    /** A push payload as a stored message; types above 2 count as emergency notices. */
    @JvmStatic
    fun toAppMessage(message: PushMessage): AppMessage {
        val now = System.currentTimeMillis()
        return AppMessage().apply {
            id = now
            gtype = if (message.type > 2) AppMessageType.Emergency.type else AppMessageType.System.type
            title = message.title
            content = message.msg
            url = message.url
            level = message.level
            insertDate = now
        }
    }

    /** Product states a followed product can be filtered by. */
    @JvmStatic
    fun getStatusOptions(): List<KeyValue> = listOf(KeyValue("1", "在售"), KeyValue("0", "已下架"), KeyValue("-1", "已删除"))

    /** The districts of the menu as choices, keyed by district id. */
    @JvmStatic
    fun getAreaItems(menu: FilterMenu?): List<KeyValue> =
        menu?.district?.items.orEmpty().map { KeyValue(it.id, it.district) }

    /** The menu's categories, states and price ranges under the keys the filter popup reports, then one group per product property. */
    @JvmStatic
    fun getAttributeGroups(menu: FilterMenu?): List<KeyValueGroup> =
        listOfNotNull(
            menu?.categorys?.let { KeyValueGroup("category", it.name, it.items.orEmpty()) },
            menu?.followState?.let { KeyValueGroup("state", it.name, it.items.orEmpty()) },
            menu?.price_range?.let { KeyValueGroup("price_range", it.name, it.items.orEmpty()) }
        ) + menu?.props?.items.orEmpty().map { KeyValueGroup(it.key, it.name, it.items.orEmpty()) }

    /** Appends key=value to a query string; a blank value leaves it as it is. */
    @JvmStatic
    fun buildParam(query: String?, key: String, value: String?): String {
        if (value.isNullOrBlank()) return query.orEmpty()
        return if (query.isNullOrEmpty()) "$key=$value" else "$query&$key=$value"
    }

    /** The entries with a value, joined as key=value&key=value. */
    @JvmStatic
    fun encodeParams(params: Map<String, String?>?): String =
        params.orEmpty().entries.fold("") { query, entry -> buildParam(query, entry.key, entry.value) }

    @JvmStatic
    fun whereKeyConcat(params: Map<String, String?>?): String = encodeParams(params)

    @JvmStatic
    fun buildFilterParams(params: Map<String, String?>?): String = encodeParams(params)

    private fun openUri(context: Context, uri: String?, intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }.onFailure { DensityUtils.showToast("无法打开") }
    }
}
