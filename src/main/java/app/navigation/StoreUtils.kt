/*
 * Static helpers behind the store and merchant screens, almost all driven by AppConfig switches.
 * Some only expose a config value. Others choose labels and badges from a Merchant's flags, parse
 * the configured more-apps list into ItemsBean rows, or open login and registration flows on a
 * caller's Activity, sometimes behind a confirming HtmlDialog. No state is kept between calls.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.config.AppConfig
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.dialog.HtmlDialog
import app.dialog.TitledDialog
import com.qualedex.application.model.ItemsBean
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.user.LoginPlatformAuthActivity
import com.qualedex.component.app.ContextHolder

object StoreUtils {

    /**
     * With thirdRegisterDirect on, the auth screen opens at once; otherwise it opens only after
     * the HtmlDialog is confirmed. Both paths launch with type 1 and request code 16888, so the
     * result comes back to that activity's onActivityResult.
     */
    @JvmStatic
    fun startLoginAuth(activity: Activity?) {
        if (AppConfig.thirdRegisterDirect) {
            if (activity != null && !activity.isDestroyed) {
                val login = Intent(activity, LoginPlatformAuthActivity::class.java)
                login.putExtra("type", 1)
                activity.startActivityForResult(login, 16888)
            }
            return
        }
        val dialog = HtmlDialog(activity)
        // The activity is checked again here because it may have been destroyed while the dialog
        // was open.
        dialog.setOnConfirmListener { _ ->
            if (activity == null || activity.isDestroyed) {
                return@setOnConfirmListener
            }
            val login = Intent(activity, LoginPlatformAuthActivity::class.java)
            login.putExtra("type", 1)
            activity.startActivityForResult(login, 16888)
        }
        dialog.show()
    }

    // Entries are separated by ";", each entry is "title|iconName|route"
    @JvmStatic
    fun parseItems(): List<ItemsBean> {
        // limit = 3 keeps any further "|" inside the route. For "A|ic_a|/a; |ic_b|/b;C|ic_c", only
        // A yields an item: the second entry has a blank title and the third has no route. An
        // empty moreAppItems gives one blank token and so an empty list.
        val results = ArrayList<ItemsBean>()
        for (token in AppConfig.moreAppItems.split(";")) {
            val parts = token.split("|", limit = 3)
            val title = parts.getOrNull(0)?.trim().orEmpty()
            val iconName = parts.getOrNull(1)?.trim().orEmpty()
            val route = parts.getOrNull(2)?.trim().orEmpty()
            val item = if (title.isBlank() || iconName.isBlank() || route.isBlank()) {
                null
            } else {
                ItemsBean(title, getMipmapId(iconName), route)
            }
            if (item != null) results.add(item)
        }
        return results
    }

    @JvmStatic
    fun isBottomFlagEnabled(): Boolean = AppConfig.enableNewMerchantSupport

    @JvmStatic
    fun getScoreThreshold(): Float = AppConfig.homeBannerRatio

    @JvmStatic
    fun getMerchantTags(merchant: Merchant, includeMainLabels: Boolean, includeExtraLabels: Boolean): List<String> {
        // Star and advance together give only the star label. When includeExtraLabels is true,
        // nothing else is added. Otherwise gold medal adds its label, and a certification label
        // appears only for merchants that are neither star nor advance. new_list_tags are appended
        // only when includeMainLabels is also false. For example, a star, gold-medal merchant with
        // both flags false gets the star label, the gold label, then its list tags.
        val result = ArrayList<String>().apply {
            if (merchant.isIs_star && merchant.isIs_advance) {
                add("明星店铺")
            } else {
                if (merchant.isIs_star) {
                    add("明星店铺")
                }
                if (merchant.isIs_advance) {
                    add("高级店铺")
                }
            }
            if (!includeExtraLabels) {
                if (merchant.isIs_gold_medal) {
                    add("金牌商家")
                }
                if (!merchant.isIs_star && !merchant.isIs_advance) {
                    if (merchant.isIs_certified) {
                        add("认证商家")
                    } else {
                        add("未认证")
                    }
                }
                if (!includeMainLabels) {
                    addAll(merchant.new_list_tags ?: emptyList())
                }
            }
        }
        return result
    }

    @JvmStatic
    fun getMerchantBadgeRes(merchant: Merchant): Int {
        // The config flag lets advanced merchants show the star badge. The result -1 means no
        // badge, so callers must check it before using it as a resource.
        return when {
            AppConfig.merchantAdvanceTopBgAsStar && merchant.isIs_advance -> DrawableIds.merchantBadgeStar
            merchant.isIs_star -> DrawableIds.merchantBadgeStar
            merchant.isIs_advance -> DrawableIds.merchantBadgeAdvance
            else -> -1
        }
    }

    @JvmStatic
    fun isPagedStyle(): Boolean = AppConfig.homeFunctionPaged

    @JvmStatic
    fun isSimpleMode(): Boolean = AppConfig.homeHideKeywords

    @JvmStatic
    fun isHomeHideProductTags(): Boolean = AppConfig.homeHideProductTags

    @JvmStatic
    fun isHomeTopTagAlignStart(): Boolean = AppConfig.homeTopTagAlignStart

    /**
     * getIdentifier returns 0 when no mipmap has that name, and that case maps to defaultIcon.
     */
    private fun getMipmapId(resName: String): Int {
        val context = ContextHolder.getContext()
        val resId = context.resources.getIdentifier(resName, "mipmap", context.packageName)
        return if (resId == 0) DrawableIds.defaultIcon else resId
    }

    @JvmStatic
    fun showBottomSheet(activity: Activity?) {
        if (activity == null) {
            return
        }
        val sheetView = LayoutInflater.from(activity).inflate(LayoutIds.dialogStoreTypeSheet, null)
        val dialog = TitledDialog(activity, sheetView)
        // The sheet is dismissed before navigating. The normal button registers with 0, while the
        // star button registers with 1, either directly or after the HtmlDialog is confirmed when
        // supplierRegisterDirect is off.
        sheetView.findViewById<View>(ViewIds.btnNormalStore).setOnClickListener {
            dialog.dismiss()
            AppNavigator.openRegister(activity, 0)
        }
        sheetView.findViewById<View>(ViewIds.btnStarStore).setOnClickListener {
            dialog.dismiss()
            if (AppConfig.supplierRegisterDirect) {
                AppNavigator.openRegister(activity, 1)
            } else {
                val secondaryDialog = HtmlDialog(activity)
                secondaryDialog.setOnConfirmListener {
                    AppNavigator.openRegister(activity, 1)
                }
                secondaryDialog.show()
            }
        }
        sheetView.findViewById<View>(ViewIds.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(sheetView)
        dialog.show()
    }

    @JvmStatic
    fun isExtraMenuEnabled(): Boolean = AppConfig.showPersonalMjMore

    @JvmStatic
    fun isShowRegLogoTips(): Boolean = AppConfig.showRegLogoTips

    @JvmStatic
    fun isSupplierInfoModifyBlock(): Boolean = AppConfig.supplierInfoModifyBlock

    fun getRsAdCount(): Int = AppConfig.homeAdApprsNum

    fun getBannerAdCount(): Int = AppConfig.homeAdBannerNum

    fun isWlEnabled(): Boolean = AppConfig.wlEnabled

    /** The supplier centre's "inside" entry (MineFragment); the WL switch is the one config for it. */
    fun isInsideEnabled(): Boolean = isWlEnabled()
}
