/*
 * Shows one merchant's detail screen: it reads the merchant id from the intent "id" extra and
 * closes at once if that id is empty. Otherwise it builds a five-tab pager and registers observers
 * on two scoped view models before requesting the merchant detail. When the detail arrives,
 * bindUserData stores it, fills the header, feeds the category tab and publishes loginState.
 * Follow toggling goes through viewModel. Contact info goes through viewModel2 and can loop back
 * through a captcha dialog into refreshUserData. A window-insets handler moves the status bar
 * height into the header's top padding.
 */
package com.qualedex.application.ui.merchant

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig
import com.qualedex.application.R
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.application.K3Application
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.ui.base.BaseLifecycleFragment
import app.databinding.MerchantDetailBinding
import app.util.DeviceIdHelper
import app.dialog.ActionSheetDialog
import app.dialog.BusinessHoursDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.dialog.DialogFactory
import app.dialog.OptionDialog
import app.base.viewmodel.LoadingState
import app.helper.Analytics
import app.helper.AppInstallChecker
import app.ui.ImageLoader
import app.merchant.CategoryFragment
import app.merchant.MerchantNoticeFragment
import app.merchant.MerchantProductListFragment
import app.merchant.MerchantProfileFragment
import app.merchant.SoldOutProductFragment
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import org.json.JSONObject
import app.merchant.share.MerchantShareDialog
import app.merchant.share.ShareRequest
import app.viewmodel2.MerchantContactInfoResult
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

/**
 * 商家详情
 */
class MerchantDetailActivity @JvmOverloads constructor(
    @param:LayoutRes private val layoutId: Int = R.layout.activity_merchant_detail,
) : BaseLifecycleFragment<MerchantDetailBinding>() {

    companion object {
    }

    /**
     * The scope key includes this instance's hashCode, so each screen instance gets its own
     * MerchantViewModel. It is lazy, so it is first created in observeEvents. It carries loading
     * state, general errors and follow results.
     */
    private val viewModel: MerchantViewModel by lazy {
        createViewModelFromScope("merchant_detail_scope_" + hashCode(), MerchantViewModel::class.java)
    }

    /**
     * This second per-instance scope supplies the merchant detail, the contact info and their own
     * loading, error and business-error streams.
     */
    private val viewModel2: UserViewModel by lazy {
        createViewModelFromScope("merchant_detail_user_scope_" + hashCode(), UserViewModel::class.java)
    }

    /**
     * Assigned in setupViewPager, which initView runs before the detail request. bindUserData,
     * driven by that request, can therefore call setCategories on it.
     */
    private lateinit var categoryFragment: CategoryFragment
    /**
     * Holds the page fragments in the same order as the tab titles; the pager adapter returns
     * these exact instances by position.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Set to true only when the bound merchant has is_supply equal to 0. getLoginState exposes it
     * to other observers.
     */
    private val loginState = MutableLiveData<Boolean>()
    /**
     * Taken from the intent in initView and also restored from saved state.
     */
    private var merchantId = ""
    /**
     * The selected pager page, kept current by the page-change callback so it can be saved and
     * restored.
     */
    private var mCurrentIndex = 0
    /**
     * Last non-empty id passed to refreshUserData, kept so a captcha retry can resend the same
     * request.
     */
    private var userId: String? = null
    /**
     * Stays null until the first detail arrives; the menu actions, search and follow toggle all
     * return early while it is null.
     */
    private var merchant: Merchant? = null

    /**
     * A value of -1 means the header's original top padding has not been captured yet; see
     * handleWindowInsets.
     */
    private var statusBarPadding: Int = -1

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.TRANSPARENT, true)
    }

    /**
     * Returns the constructor's layoutId, which defaults to activity_merchant_detail.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: MerchantDetailBinding) {
        // A missing extra becomes "" so that the single isEmpty check covers both null and empty.
        merchantId = intent?.getStringExtra("id") ?: ""
        if (merchantId.isEmpty()) {
            toast("商家信息异常")
            finish()
            // Returning here skips all setup, so no observers, pager or request exist for a screen
            // that is finishing.
            return
        }

        // Asks for a fresh insets pass so handleWindowInsets runs and pads the header.
        ViewCompat.requestApplyInsets(binding.root)

        // Observers and the pager must be ready before the detail request below, because
        // bindUserData reads categoryFragment.
        observeEvents()
        bindListeners(binding)
        setupViewPager(binding)

        trackEnterSupplierDetail()

        // 刷新商家信息
        viewModel2.requestMerchantDetail(merchantId)
    }

    private fun bindListeners(binding: MerchantDetailBinding) {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuSearch -> openProductSearch()
                R.id.menuMore -> showMoreMenu()
            }
            // Handled ids are dispatched first and the listener still returns false; any other
            // menu id is ignored.
            false
        }
    }


    /**
     * Reads the platform "status_bar_height" dimension and returns 0 when the resource is missing.
     * handleWindowInsets uses it when the inset top is 0.
     */
    override fun getStatusBarHeight(): Int {
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun setupViewPager(binding: MerchantDetailBinding) {
        // Pops the top back-stack entry of supportFragmentManager before the pager is rebuilt.
        supportFragmentManager.popBackStack()

        val tabs = arrayOf("首页", "分类", "资料", "公告", "下架")
        categoryFragment = CategoryFragment.newInstance(merchantId)
        // Clearing first means a repeated call rebuilds exactly five entries instead of appending
        // to the old ones.
        fragments.clear()

        // 与 tabs 顺序一一对应
        fragments.add(MerchantProductListFragment.newInstance(merchantId, null))
        fragments.add(categoryFragment)
        fragments.add(MerchantProfileFragment.newInstance(merchantId))
        fragments.add(MerchantNoticeFragment.newInstance(merchantId))
        fragments.add(SoldOutProductFragment.newInstance(merchantId))

        // 页面保活
        binding.viewPager.setSaveFromParentEnabled(false)
        // A limit of 5 equals the tab count, so every page stays created once visited.
        binding.viewPager.setOffscreenPageLimit(5)
        // getItemCount uses tabs.size while createFragment indexes fragments, so both lists must
        // keep the same length. If fragments were shorter, createFragment would throw
        // IndexOutOfBoundsException.
        binding.viewPager.setAdapter(object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        })
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Records the page so onSaveInstanceState can persist it.
                mCurrentIndex = position
            }
        })
        binding.viewPager.adapter?.notifyDataSetChanged()
        // Jumps without animation to mCurrentIndex, which is 0 on a fresh open.
        binding.viewPager.setCurrentItem(mCurrentIndex, false)

        //tab:viewpager绑定
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.setText(tabs[position])
        }.attach()
    }


    /**
     * 观察界面状态
     */
    private fun observeEvents() {
        // Shows or hides a non-cancelable loading dialog; any other or null state is ignored.
        viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel.errorEvents.observe(this) { response ->
            response?.message?.let { toast(it) }
        }

        // 收藏结果
        viewModel.merchantFollow.observe(this) {
            // The emitted value is not read. Each emission flips the local isFollow and relabels
            // the button, and nothing happens while no merchant is loaded.
            getMerchant()?.let { info ->
                info.isFollow = !info.isFollow
                updateFollowButton(info)
            }
        }
        // This is a separate stream from errorEvents and carries typed errors; handleFollowEvent
        // only toasts the "merchant_follow" type.
        viewModel.errorEvent.observe(this) { response ->
            handleFollowEvent(response)
        }

        // 刷新商家资料
        viewModel2.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel2.errorEvents.observe(this) { response ->
            response?.message?.let { toast(it) }
        }
        // Each detail emission rebinds the whole header and replaces the stored merchant.
        viewModel2.merchantDetail.observe(this) { info ->
            bindUserData(info)
        }

        // 显示联系电话
        viewModel2.merchantContactInfo.observe(this) { response ->
            handleContactResult(response)
        }

        // 业务错误
        viewModel2.errorEvent.observe(this) { response ->
            handleDetailError(response)
        }
    }

    /**
     * Returns null until the first detail has been bound.
     */
    fun getMerchant(): Merchant? {
        return merchant
    }

    /**
     * Returns the live data itself, so callers can observe it or set values on it.
     */
    fun getLoginState(): MutableLiveData<Boolean> {
        return loginState
    }

    /**
     * Option indices 0, 1, 3 and 4 are handled; any other index, including 2, does nothing.
     */
    private fun showMoreMenu() {
        val info = getMerchant() ?: return
        val dialog: OptionDialog = OptionDialog(activity, 0) { it ->
            when (it) {
                0 -> AppNavigator.openHome(activity)
                1 -> AppNavigator.openRelationService(activity)
                3 -> AppNavigator.openMessages(activity)
                4 -> {
                    openSubdomainPage(info)
                }
            }
        }
        dialog.show()
    }

    /**
     * This needs a loaded merchant and a logged-in user, otherwise it opens login. The merchant is
     * passed as the "merchant" extra.
     */
    private fun openProductSearch() {
        val info = getMerchant() ?: return
        if (!K3Application.getInstance().userManager.isLoggedIn()) {
            AppNavigator.openLogin(activity)
            return
        }

        val intent = Intent(activity, MerchantProductSearchActivity::class.java)
        intent.putExtra("merchant", info)
        startActivity(intent)
    }

    /**
     * 店铺网址
     */
    private fun openSubdomainPage(info: Merchant) {
        // When create returns null, a toast is shown and no dialog opens.
        val request = ShareRequest.create(info.title, info.subdomain_url)
        if (request == null) {
            toast(R.string.shareUnavailable)
            return
        }

        MerchantShareDialog.show2(supportFragmentManager, request)
    }

    /**
     * 请求商家联系方式
     */
    fun refreshUserData(userId: String?, captchaId: String?) {
        // Null or empty ids are ignored and leave the stored userId unchanged.
        if (userId.isNullOrEmpty()) return
        // Stored so the captcha callback in handleContactResult can repeat the request with the
        // same id and a new captchaId.
        this.userId = userId
        viewModel2.requestMerchantContactInfo(userId, captchaId)
    }

    /**
     * 营业时间
     */
    private fun showHolidayInfo(info: Merchant) {
        val dialog: BusinessHoursDialog = BusinessHoursDialog(activity)
        dialog.setAddress(info.firstAddress)
        // A missing holiday info is replaced by a default-constructed one, so the dialog always
        // receives an object.
        dialog.setHolidayInfo(
            info.operational_holiday_info ?: Merchant.OperationalHolidayInfo()
        )
        dialog.show()
    }

    private fun handleDetailError(event: UserRequestError?) {
        if (event == null) return
        // Only the detail and contact-info error types are toasted; other types are silently
        // ignored.
        when (event.type) {
            "merchant_detail" -> toast(event.msg)
            "merchant_contact_info" -> toast(event.msg)
        }
    }

    private fun handleFollowEvent(event: MerchantRequestError?) {
        if (event == null) return
        when (event.type) {
            "merchant_follow" -> toast(event.msg)
        }
    }

    private fun trackEnterSupplierDetail() {
        // Builds a JSON string with one "uid" key holding merchantId. The same event is recorded
        // twice: once with this string and once with an equivalent map.
        val extra = JSONObject().put("uid", merchantId).toString()
        Analytics.recordEvent(AppConfig.interfaceSite,
            "enter_supplier_detail", extra
        )

        Analytics.onEventWithMap(
            activity, "enter_supplier_detail", mapOf("uid" to merchantId)
        )
    }

    /**
     * 关注商家
     */
    private fun toggleFollow() {
        val info = getMerchant() ?: return
        // Sends 1 when not following and -1 when following. For example, isFollow false sends 1,
        // and the label only flips later when merchantFollow emits.
        val followStatus = if (info.isFollow) -1 else 1
        viewModel.requestMerchantFollow(merchantId, followStatus)
    }

    /**
     * 联系商家
     */
    private fun showContactDialog(item: SupplierContactInfo) {
        // An item is added for each non-empty mobile, phone, QQ and WeChat field. If all are
        // empty, only the title and warning message are shown.
        val dialog = ActionSheetDialog(activity)
        dialog.setTitle("联系商家")
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
        if (!TextUtils.isEmpty(item.mobile)) {
            // 拨打电话
            dialog.addColoredItem(
                "拨打电话:" + item.mobile,
                ActionSheetDialog.ActionColor.Blue
            ) {
                DeviceIdHelper.dial(activity, item.mobile)
            }
        }
        if (!TextUtils.isEmpty(item.phone)) {
            // 拨打电话
            dialog.addColoredItem(
                "拨打电话:" + item.phone,
                ActionSheetDialog.ActionColor.Blue
            ) {
                DeviceIdHelper.dial(activity, item.phone)
            }
        }
        if (!TextUtils.isEmpty(item.qq)) {
            // 复制QQ
            dialog.addColoredItem("QQ:" + item.qq, ActionSheetDialog.ActionColor.Blue) {
                // Copies the QQ value, then shows a confirmation whose button action does nothing.
                AppInstallChecker.copyToClipboard(
                    activity, item.qq
                )
                val qqDialog =
                    DialogFactory.createSingleButtonDialog(
                        activity,
                        "好的",
                        { _ ->
                        },
                        "复制成功",
                        "请前往手机QQ中加为QQ好友联系商家"
                    )
                qqDialog.show()
            }
        }
        if (!TextUtils.isEmpty(item.wx)) {
            // 复制微信
            dialog.addColoredItem("微信:" + item.wx, ActionSheetDialog.ActionColor.Blue) {
                // Same flow as QQ, but the confirmation is built with a null button listener.
                AppInstallChecker.copyToClipboard(
                    activity, item.wx
                )
                val wxDialog =
                    DialogFactory.createSingleButtonDialog(
                        activity,
                        "好的",
                        null,
                        "复制成功",
                        "请前往手机微信中添加为好友联系商家"
                    )
                wxDialog.show()
            }
        }
        dialog.show()
    }

    private fun bindUserData(info: Merchant) {
        // Stored before the binding check, so getMerchant works even when no view binding exists.
        this.merchant = info
        val bd = binding ?: return

        val native = StoreUtils.getMerchantBadgeRes(info)
        // A resource of -1 or lower means no badge, and the icon is hidden.
        if (native > -1) {
            bd.ivBadge.visibility = View.VISIBLE
            bd.ivBadge.setImageResource(native)
        } else {
            bd.ivBadge.visibility = View.GONE
        }
        ImageLoader.loadCenterCrop(
            activity,
            bd.ivMerchantLogo,
            info.avatar,
            R.drawable.placeholderAvatar
        )
        // 标签首位为商家名称
        val tags = StoreUtils.getMerchantTags(info, false, true).toMutableList()
        // The title goes first. For example, tags [a, b] become [title, a, b].
        tags.add(0, info.title)
        bd.merchantTagView.setMerchantLimitTagList(tags)

        // The click listener is reattached on every bind, which replaces the previous one.
        bd.tvFollow.setOnClickListener { toggleFollow() }

        bd.tvAddress.setText(info.firstAddress)

        // 营业时间
        updateHolidayIcon(info)

        // 非供货商商家
        loginState.setValue(info.is_supply == 0)

        // 刷新分类数据
        categoryFragment.setCategories(info.filter_menu?.category?.items ?: emptyList())

        // 关注状态
        updateFollowButton(info)
    }

    /**
     * 收藏
     */
    private fun updateFollowButton(info: Merchant) {
        // The label is picked only from isFollow, so it must be called after each flip.
        binding?.tvFollow?.setText(
            if (info.isFollow) R.string.followed else R.string.follow
        )
    }

    /**
     * 营业状态图标
     */
    private fun updateHolidayIcon(info: Merchant) {
        // A null holiday info or an unknown type falls back to iconDefault.
        val iconRes = when (info.operational_holiday_info?.type) {
            "open" -> R.drawable.iconOpen
            "closed" -> R.drawable.iconClosed
            "holiday" -> R.drawable.iconHoliday
            else -> R.drawable.iconDefault
        }
        binding?.ivHolidayStatus?.setImageResource(iconRes)
        // The click listener captures the merchant from this bind, so the dialog shows the data as
        // it was when bound.
        binding?.ivHolidayStatus?.setOnClickListener { showHolidayInfo(info) }
    }

    /**
     * 处理拨打电话
     */
    private fun handleContactResult(response: MerchantContactInfoResult?) {
        if (response == null) return
        when (response.code) {
            // A code of 0 or 200 opens the contact sheet when data is present. Without data it
            // only toasts a non-empty msg.
            0, 200 -> {
                response.data?.let { showContactDialog(it) }
                    ?: run {
                        if (response.msg.isNotEmpty()) {
                            toast(response.msg)
                        }
                    }
            }

            // The captcha callback re-runs refreshUserData with the stored userId and the captcha
            // id the dialog returns.
            101 -> {
                val rl = CaptchaDialog(activity)
                rl.setCallback { captchaId ->
                    refreshUserData(userId, captchaId)
                }
                rl.show()
            }

            // With data, a CountdownDialog is configured with msg and started from
            // data.retry_after. Without data it falls back to the toast.
            111 -> {
                response.data?.let { data ->
                    val dialog = CountdownDialog(activity)
                    dialog.setTitleText("提示")
                    dialog.setMessageText(response.msg)
                    dialog.startCountdown(data.retry_after)
                } ?: run {
                    if (response.msg.isNotEmpty()) {
                        toast(response.msg)
                    }
                }
            }

            else -> {
                if (response.msg.isNotEmpty()) {
                    toast(response.msg)
                }
            }
        }
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusType = WindowInsetsCompat.Type.systemBars()
        val navigationBarType = WindowInsetsCompat.Type.displayCutout()
        // Combines system bars and display cutout so the larger top inset from either is used.
        val sysBars = insets.getInsets(statusType or navigationBarType)

        // A zero top inset falls back to the status bar dimension resource.
        val statusTop = sysBars.top.takeIf { it > 0 } ?: getStatusBarHeight()

        // 状态栏高度加到头部的上内边距
        binding?.let { bd ->
            if (statusBarPadding < 0) {
                // Captured once, so repeated inset passes do not stack. With an original padding
                // of 8 and a status top of 24, every pass sets the top padding to 32, never 56.
                statusBarPadding = bd.headerLayout.paddingTop
            }
            // The root padding is cleared so only the header absorbs the status bar.
            bd.root.setPadding(0, 0, 0, 0)
            bd.headerLayout.setPadding(
                bd.headerLayout.paddingLeft, statusBarPadding + statusTop,
                bd.headerLayout.paddingRight, bd.headerLayout.paddingBottom
            )
        }

        // Only the system-bars type is rewritten with top set to 0; left, right and bottom pass
        // through unchanged.
        val modifiedInsets = Insets.of(
            sysBars.left,
            0,                  // top (已consume状态栏高度，不需要了)
            sysBars.right,
            sysBars.bottom
        )

        // 关键点：仅针对本 View 分发并消耗掉 statusType 的 Insets
        return WindowInsetsCompat.Builder(insets)
            .setInsets(statusType, modifiedInsets)
            .build()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The id and page index are saved together so onRestoreInstanceState can rebuild both.
        outState.putString("id", merchantId)
        outState.putInt("currentIndex", mCurrentIndex)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // A missing key yields "" for the id and 0 for the index.
        merchantId = savedInstanceState.getString("id") ?: ""
        mCurrentIndex = savedInstanceState.getInt("currentIndex")
        // Reselects the saved page without animation, but only when a binding exists.
        binding?.viewPager?.setCurrentItem(mCurrentIndex, false)
    }
}
