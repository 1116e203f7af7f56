/*
 * Loads the app's build-time settings from the application's manifest meta-data into one
 * process-wide set of static fields, which the rest of the program reads directly. init copies
 * each key once under a lock, applying a default when a key is absent or blank, and fails fast on
 * missing required keys or an unsupported legacy database mode. Typed readers coerce each Bundle
 * value whether it was stored as text, a number or a boolean, and two parsers turn comma-separated
 * key=value text into maps. Until init has run, fields hold their declared defaults and
 * lookupScheme answers from an empty map.
 */
package app.config

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.qualedex.component.app.ContextHolder
import app.util.FilePathUtils

internal class AppConfig {
    companion object {
        // ── 构建基础信息 ──────────────────────────────────────────────────────────

        /** 包名 */
        @JvmField
        var packageName: String = ""

        /** 版本名（versionName） */
        @JvmField
        var versionName: String = ""

        /**
         * 构建类型（未配置时按 debuggable 判断）
         * - "0": debug / 调试版
         * - "1": release / 正式版
         */
        @JvmField
        var buildType: String = ""

        // ── 服务器 & 接口配置 ────────────────────────────────────────────────────

        /** API 接口地址 */
        @JvmField
        var apiHost: String = ""

        /** 微信应用ID */
        @JvmField
        var wxAppId: String = ""

        /** 业务域名标识（短名），未配置数据库名时用于拼接默认数据库名。 */
        @JvmField
        var interfaceSite: String = ""

        /** WEB 端 SessionId 签名开关 */
        @JvmField
        var webSignSessionId: Boolean = true

        /** 应用Scheme */
        @JvmField
        var scheme: String = ""

        /** 卖家公约【默认”true“】 */
        @JvmField
        var sellerAgreement: Boolean = true

        // ── 文件&数据库 ───────────────────────────────────────────────────────────

        /** 文件根目录，默认为包名 */
        @JvmField
        var rootDir: String = ""

        /**
         * Recomputed on every read from the context held by ContextHolder rather than set by init,
         * so it needs that holder filled before first use.
         */
        val tempDir: String
            get() = FilePathUtils.getPackageFilePath(ContextHolder.getContext(), "temp")

        // WEB PAGE CONFIG
        /** APP 隐私策略 */
        @JvmField
        var webPrivacyAgreement: String = ""

        /** APP 注销协议 */
        @JvmField
        var webAccountCancelAgreement: String = ""

        /** 卖家行为协议 */
        @JvmField
        var webSellerConductAgreement: String = ""

        /** 商家注册协议 */
        @JvmField
        var webMerchantRegisterAgreement: String = ""

        /** 技术服务协议 */
        @JvmField
        var webTechnicalServiceAgreement: String = ""

        /** 保证金协议 */
        @JvmField
        var webCreditDepositAgreement: String = ""

        /** ⾃助代发款服务 */
        @JvmField
        var webDaifaServiceDescription: String = ""

        /** 平台免责声明 */
        @JvmField
        var webPlatformDisclaimer: String = ""

        /** umeng http */
        @JvmField
        var umengHttp: String = ""

        /** 基础密钥 */
        @JvmField
        var baseKey: String = ""

        /** 数据库名 */
        @JvmField
        var dbName: String = ""

        /** 原始用户库兼容模式：room_user_v5 或 sqlite_global_v2。 */
        @JvmField
        var legacyDatabaseMode: String = "room_user_v5"

        /** 默认颜色（蓝色） */
        @JvmField
        val defaultColor: Int = Color.BLUE

        /** 广告加载SDK APP_ID */
        @JvmField
        var adAppId: String = ""

        /** 广告加载SDK SPOT_ID */
        @JvmField
        var adPostId: String = ""

        /** banner 广告位 SPOT_ID */
        @JvmField
        var adBannerPostId: String = ""

        /** HF 广告位 SPOT_ID */
        @JvmField
        var adHfPostId: String = ""

        /** 微信 小程序 ID */
        @JvmField
        var wxMiniProgramId: String = ""

        /** 广告 Provider，默认 ylh */
        @JvmField
        var adProvider: String = "ylh"

        /** CSJ AppID */
        @JvmField
        var csjAdAppId: String = ""

        /** CSJ 开屏广告代码位 ID */
        @JvmField
        var csjSplashCodeId: String = ""

        /** CSJ 首页 Banner 代码位 ID */
        @JvmField
        var csjHomeBannerCodeId: String = ""

        /** CSJ Debug 模式 */
        @JvmField
        var csjDebug: Boolean = false

        /** CSJ 是否启用 Mediation 模式（默认为 false） */
        @JvmField
        var csjUseMediation: Boolean = false

        /**
         * 广告开关，默认false
         */
        @JvmField
        var adEnabled: Boolean = false

        /** JS Bridge 对象名，默认 appBridge。 */
        @JvmField
        var jsBridgeObjectName: String = "appBridge"

        /** 登录跳转所使用的 scheme。 */
        @JvmField
        var loginRedirectScheme: String = ""

        /** 商品 topic 名称与图标的映射。 */
        @JvmField
        var productTopicIconMap: Map<String, String> = emptyMap()

        /** 首页banner广告展示数量，默认7 */
        @JvmField
        var homeAdBannerNum: Int = 7

        /** 首页精选推荐APP展示数量，默认100 */
        @JvmField
        var homeAdApprsNum: Int = 100

        /** WL 开关，默认true */
        @JvmField
        var wlEnabled: Boolean = true

        /** 供应商直接注册，默认false */
        @JvmField
        var supplierRegisterDirect: Boolean = false

        /** 第三方直接注册，默认false */
        @JvmField
        var thirdRegisterDirect: Boolean = false

        /** 首页 banner 宽高比，默认4W:1H */
        @JvmField
        var homeBannerRatio: Float = 4f

        /**
         * Read from HOME_QZ_BANNER_RATIO with the same 4f default as homeBannerRatio; a value that
         * is neither a number nor parseable text falls back to 4f.
         */
        @JvmField
        var homeQzBannerRatio: Float = 4f

        /**
         * Defaults to true, unlike the show flags below it, and init keeps true when
         * SUPPLIER_INFO_MODIFY_BLOCK is absent.
         */
        @JvmField
        var supplierInfoModifyBlock: Boolean = true

        /**
         * Set from SHOW_IDENTITY_AUTH; stays false unless the key is present and truthy.
         */
        @JvmField
        var showIdentityAuth: Boolean = false

        /**
         * Set from SHOW_GUIDE_OPEN_BTN, default false.
         */
        @JvmField
        var showGuideOpenBtn: Boolean = false

        /**
         * Set from SHOW_REG_LOGO_TIPS, default false.
         */
        @JvmField
        var showRegLogoTips: Boolean = false

        /**
         * Set from SHOW_PERSONAL_MJ_MORE, default false.
         */
        @JvmField
        var showPersonalMjMore: Boolean = false

        /** 商户高级页顶部背景图是否使用星星样式。 */
        @JvmField
        var merchantAdvanceTopBgAsStar: Boolean = false

        /** 新商户支持开关。 */
        @JvmField
        var enableNewMerchantSupport: Boolean = false

        /** 首页功能区是否分页。 */
        @JvmField
        var homeFunctionPaged: Boolean = false

        /** 隐藏首页搜索关键词。 */
        @JvmField
        var homeHideKeywords: Boolean = false

        /**
         * Set from HOME_HIDE_PRODUCT_TAGS, default false.
         */
        @JvmField
        var homeHideProductTags: Boolean = false

        /**
         * Set from HOME_TOP_TAG_ALIGN_START, default false.
         */
        @JvmField
        var homeTopTagAlignStart: Boolean = false

        /**
         * Kept as the trimmed raw meta-data text; unlike productTopicIconMap, init does not parse
         * it into entries.
         */
        @JvmField
        var moreAppItems: String = ""

        /** 设置页网页入口地址 */
        @JvmField
        var webPageUrl: String = ""

        /** 商品详情客服页地址 */
        @JvmField
        var serviceUrl: String = ""

        /** 商品"直接发"下单页地址 */
        @JvmField
        var directSendUrl: String = ""

        /**
         * Volatile so the unlocked check at the top of init sees a true written by another thread;
         * it is set only after every field has been assigned.
         */
        @Volatile
        private var isInitialized = false

        /** scheme -> packageName 映射。 */
        private var schemePackageMap: Map<String, String> = emptyMap()

        /**
         * Idempotent double-checked initialisation: the first successful call fills all fields,
         * later calls return at once. Required keys are checked with check and require, so a bad
         * manifest throws here; fields assigned before the failure keep their new values,
         * isInitialized stays false, and the next call reads everything again.
         */
        @JvmStatic
        fun init(context: Context) {
            // Fast path without locking once initialisation has finished.
            if (isInitialized) return

            // Locks on the companion object so two threads cannot populate the fields at the same
            // time.
            synchronized(this) {
                // Second check: another thread may have finished init while this one waited for
                // the lock.
                if (isInitialized) return
                // Uses the application context so no activity or service context is retained
                // through this call.
                val appContext = context.applicationContext
                val appInfo = appContext.packageManager.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.GET_META_DATA,
                )
                // metaData is null when the manifest declares no meta-data entries; an empty
                // Bundle lets every reader fall through to its default instead of failing on null.
                val metaData = appInfo.metaData ?: Bundle.EMPTY

                packageName = appContext.packageName
                versionName = readVersionName(appContext)
                // An explicit APP_BUILD value wins; otherwise a debuggable build gives "0" and any
                // other build gives "1".
                buildType = readString(metaData, "com.qualedex.application.APP_BUILD")
                    .ifEmpty { if ((appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) "0" else "1" }
                // Required: an absent or blank value throws IllegalStateException from
                // requireString.
                apiHost = requireString(metaData, "com.qualedex.application.API_HOST")
                wxAppId = readString(metaData, "com.qualedex.application.WX_APP_ID")
                interfaceSite = requireString(metaData, "com.qualedex.application.INTERFACE_SITE")
                webSignSessionId = readBoolean(metaData, "com.qualedex.application.WEB_SIGN_SESSION_ID", true)
                scheme = requireString(metaData, "com.qualedex.application.SCHEME")
                // Falls back to the package name just assigned above, so this line must stay after
                // packageName.
                rootDir = readString(metaData, "com.qualedex.application.ROOT_DIR").ifEmpty { packageName }
                baseKey = requireString(metaData, "com.qualedex.application.BASE_KEY")
                // Depends on interfaceSite being read first: with INTERFACE_SITE "shop" and no
                // DB_NAME the result is "shop.db".
                dbName = readString(metaData, "com.qualedex.application.DB_NAME").ifEmpty { "$interfaceSite.db" }
                legacyDatabaseMode = readString(metaData, "com.qualedex.application.LEGACY_DATABASE_MODE")
                    .ifEmpty { "room_user_v5" }
                // Only the two listed modes are accepted; any other configured text throws
                // IllegalArgumentException before later fields are read.
                require(
                    legacyDatabaseMode == "room_user_v5" ||
                        legacyDatabaseMode == "sqlite_global_v2"
                ) { "Unsupported legacy database mode: $legacyDatabaseMode" }

                sellerAgreement = readBoolean(metaData, "com.qualedex.application.SELLER_AGREEMENT", true)

                webPrivacyAgreement = readString(metaData, "com.qualedex.application.WEB_PRIVACY_AGREEMENT")
                webAccountCancelAgreement = readString(metaData, "com.qualedex.application.WEB_ACCOUNT_CANCEL_AGREEMENT")
                webSellerConductAgreement = readString(metaData, "com.qualedex.application.WEB_SELLER_CONDUCT_AGREEMENT")
                webMerchantRegisterAgreement = readString(metaData, "com.qualedex.application.WEB_MERCHANT_REGISTER_AGREEMENT")
                webTechnicalServiceAgreement = readString(metaData, "com.qualedex.application.WEB_TECHNICAL_SERVICE_AGREEMENT")
                webCreditDepositAgreement = readString(metaData, "com.qualedex.application.WEB_CREDIT_DEPOSIT_AGREEMENT")
                webDaifaServiceDescription = readString(metaData, "com.qualedex.application.WEB_DAIFA_SERVICE_DESCRIPTION")
                webPlatformDisclaimer = readString(metaData, "com.qualedex.application.WEB_PLATFORM_DISCLAIMER")
                umengHttp = readString(metaData, "com.qualedex.application.UMENG_HTTP")

                adAppId = readString(metaData, "com.qualedex.application.AD_APP_ID")
                adPostId = readString(metaData, "com.qualedex.application.AD_POST_ID")
                adBannerPostId = readString(metaData, "com.qualedex.application.AD_BANNER_POST_ID")
                adHfPostId = readString(metaData, "com.qualedex.application.AD_HF_POST_ID")
                adEnabled = readBoolean(metaData, "com.qualedex.application.AD_ENABLE", false)
                // A blank or missing AD_PROVIDER keeps the built-in default rather than an empty
                // provider name.
                adProvider = readString(metaData, "com.qualedex.application.AD_PROVIDER").ifEmpty { "ylh" }
                csjAdAppId = readString(metaData, "com.qualedex.application.CSJ_AD_APP_ID")
                csjSplashCodeId = readString(metaData, "com.qualedex.application.CSJ_SPLASH_CODE_ID")
                csjHomeBannerCodeId = readString(metaData, "com.qualedex.application.CSJ_HOME_BANNER_CODE_ID")
                csjDebug = readBoolean(metaData, "com.qualedex.application.CSJ_DEBUG", false)
                csjUseMediation = readBoolean(metaData, "com.qualedex.application.CSJ_USE_MEDIATION", false)
                wxMiniProgramId = readString(metaData, "com.qualedex.application.WX_MINI_PROGRAM_ID")
                jsBridgeObjectName = readString(metaData, "com.qualedex.application.JS_BRIDGE_OBJECT_NAME")
                    .ifEmpty { "appBridge" }
                loginRedirectScheme = readString(metaData, "com.qualedex.application.LOGIN_REDIRECT_SCHEME")
                // Blank or malformed entries are dropped by the parser, so a missing key yields an
                // empty map, never null.
                productTopicIconMap = parseProductTopicIconMap(
                    readString(metaData, "com.qualedex.application.PRODUCT_TOPIC_ICON_MAP")
                )
                // A number is truncated to Int and numeric text is parsed; anything else gives 7.
                homeAdBannerNum = readInt(metaData, "com.qualedex.application.HOME_AD_BANNER_NUM", 7)
                homeAdApprsNum = readInt(metaData, "com.qualedex.application.HOME_AD_APPRS_NUM", 100)
                wlEnabled = readBoolean(metaData, "com.qualedex.application.WL_ENABLE", true)
                supplierRegisterDirect = readBoolean(metaData, "com.qualedex.application.SUPPLIER_REGISTER_DIRECT", false)
                thirdRegisterDirect = readBoolean(metaData, "com.qualedex.application.THIRD_REGISTER_DIRECT", false)
                homeBannerRatio = readFloat(metaData, "com.qualedex.application.HOME_BANNER_RATIO", 4f)
                homeQzBannerRatio = readFloat(metaData, "com.qualedex.application.HOME_QZ_BANNER_RATIO", 4f)

                supplierInfoModifyBlock = readBoolean(metaData, "com.qualedex.application.SUPPLIER_INFO_MODIFY_BLOCK", true)
                showIdentityAuth = readBoolean(metaData, "com.qualedex.application.SHOW_IDENTITY_AUTH", false)
                showGuideOpenBtn = readBoolean(metaData, "com.qualedex.application.SHOW_GUIDE_OPEN_BTN", false)
                showRegLogoTips = readBoolean(metaData, "com.qualedex.application.SHOW_REG_LOGO_TIPS", false)
                showPersonalMjMore = readBoolean(metaData, "com.qualedex.application.SHOW_PERSONAL_MJ_MORE", false)
                moreAppItems = readString(metaData, "com.qualedex.application.MORE_APP_ITEMS")
                webPageUrl = readString(metaData, "com.qualedex.application.WEB_PAGE_URL")
                serviceUrl = readString(metaData, "com.qualedex.application.SERVICE_URL")
                directSendUrl = readString(metaData, "com.qualedex.application.DIRECT_SEND_URL")
                merchantAdvanceTopBgAsStar = readBoolean(
                    metaData,
                    "com.qualedex.application.MERCHANT_ADVANCE_TOP_BG_AS_STAR",
                    false,
                )
                enableNewMerchantSupport = readBoolean(
                    metaData,
                    "com.qualedex.application.ENABLE_NEW_MERCHANT_SUPPORT",
                    false,
                )
                homeFunctionPaged = readBoolean(
                    metaData,
                    "com.qualedex.application.HOME_FUNCTION_PAGED",
                    false,
                )
                homeHideKeywords = readBoolean(
                    metaData,
                    "com.qualedex.application.HOME_HIDE_KEYWORDS",
                    false,
                )
                homeHideProductTags = readBoolean(
                    metaData,
                    "com.qualedex.application.HOME_HIDE_PRODUCT_TAGS",
                    false,
                )
                homeTopTagAlignStart = readBoolean(
                    metaData,
                    "com.qualedex.application.HOME_TOP_TAG_ALIGN_START",
                    false,
                )
                // Built last, so lookupScheme returns matches only once every earlier field has
                // been read without error.
                schemePackageMap = parseSchemePackageMap(
                    readString(metaData, "com.qualedex.application.SCHEME_PACKAGE_MAP")
                )

                // Written only after every assignment, so another thread that sees true also sees
                // the finished fields.
                isInitialized = true
            }
        }

        /**
         * Returns the package mapped to the given scheme, or null for a null, unknown or
         * differently cased scheme, and always null before init.
         */
        @JvmStatic
        fun lookupScheme(scheme: String?): String? = schemePackageMap[scheme]

        /**
         * Converts whatever type the Bundle holds to text and trims it: an integer entry 123
         * becomes "123", and an absent key gives an empty string.
         */
        private fun readString(bundle: Bundle, key: String): String {
            val value = bundle.get(key)
            val text = value?.toString()?.trim()
            return text.orEmpty()
        }

        /**
         * A Float entry 3.9 becomes 3 by truncation; text is not trimmed, so " 7" does not parse
         * and yields the default.
         */
        private fun readInt(bundle: Bundle, key: String, default: Int): Int {
            val value = bundle.get(key)
            return when (value) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: default
                else -> default
            }
        }

        /**
         * Accepts any Number, including an integer entry, and numeric text such as "1.5";
         * unparseable text falls back to the default.
         */
        private fun readFloat(bundle: Bundle, key: String, default: Float): Float {
            val value = bundle.get(key)
            return when (value) {
                is Number -> value.toFloat()
                is String -> value.toFloatOrNull() ?: default
                else -> default
            }
        }

        /**
         * Text is true only for "true" in any case or "1", so "yes" gives false rather than the
         * default; a number is true when its truncated value is nonzero, so 0.5 gives false.
         */
        private fun readBoolean(bundle: Bundle, key: String, default: Boolean): Boolean {
            val value = bundle.get(key)
            return when (value) {
                is Boolean -> value
                is String -> value.equals("true", ignoreCase = true) || value == "1"
                is Number -> value.toInt() != 0
                else -> default
            }
        }

        /** 解析 `key=value,key=value` 格式的映射，忽略键或值为空的项。 */
        private fun parseProductTopicIconMap(rawValue: String): Map<String, String> {
            // Empty input short-circuits; split would otherwise yield one blank entry that the
            // filter drops anyway.
            if (rawValue.isEmpty()) return emptyMap()
            // Each comma-separated entry splits at its first '=', so "a=b=c" maps "a" to "b=c";
            // for "a=x, b = y ,=z,c" the result is {a=x, b=y}, and with a duplicate key the later
            // entry wins through toMap.
            return rawValue.split(',')
                .mapNotNull { entry ->
                    val parts = entry.split('=', limit = 2)
                    // A missing or blank key discards the whole entry.
                    val key = parts.getOrNull(0)?.trim()?.ifEmpty { null } ?: return@mapNotNull null
                    // An entry with no '=' or with a blank value after trimming is discarded.
                    val value = parts.getOrNull(1)?.trim()?.ifEmpty { null } ?: return@mapNotNull null
                    key to value
                }
                .toMap()
        }

        /** SCHEME -> package 映射解析，格式：`scheme=package,scheme=package` */
        private fun parseSchemePackageMap(rawValue: String): Map<String, String> {
            // Same rules as parseProductTopicIconMap: trimmed parts, split at the first '=', blank
            // parts dropped, last duplicate wins.
            if (rawValue.isEmpty()) return emptyMap()
            return rawValue.split(',')
                .mapNotNull { entry ->
                    val parts = entry.split('=', limit = 2)
                    val scheme = parts.getOrNull(0)?.trim()?.ifEmpty { null } ?: return@mapNotNull null
                    val pkg = parts.getOrNull(1)?.trim()?.ifEmpty { null } ?: return@mapNotNull null
                    scheme to pkg
                }
                .toMap()
        }

        /**
         * Used for keys the app cannot run without; the exception message names the missing key.
         */
        private fun requireString(bundle: Bundle, key: String): String {
            val value = readString(bundle, key)
            check(value.isNotEmpty()) {
                "Missing required K3 brand config meta-data: $key"
            }
            return value
        }

        /**
         * Returns the installed versionName, or an empty string when the lookup throws or the
         * package reports no version name.
         */
        @Suppress("DEPRECATION")
        private fun readVersionName(context: Context): String {
            return runCatching {
                // From API 33 the flags go through PackageInfoFlags; older versions use the int
                // overload, which is deprecated and hence the suppression.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0L),
                    )
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }.versionName.orEmpty()
            }.getOrDefault("")
        }
    }
}
