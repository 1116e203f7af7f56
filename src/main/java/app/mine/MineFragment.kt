/*
 * Renders the merchant's own account page from a SupplierInfo value: header, tags, counters,
 * certification state, contact and service-fee areas, the operator-manager list, and an ad banner.
 * Data arrives three ways: cached supplier info bound in onBindingCreated, a throttled refresh
 * requested in onResume, and LiveData observers registered in onObserver. Every update goes
 * through bindSupplierInfo, which also hands identity-expiry prompts to the hosting MainActivity
 * via showDialog. Top insets are applied to the toolbar and spacer from fixed base metrics
 * captured once. Clicks on page items are routed through the single onClick.
 */
package app.mine

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.di.ServiceLocator
import app.databinding.DetailBindingBase
import app.dialog.ActionSheetDialog
import app.dialog.DialogFactory
import app.helper.Analytics
import app.helper.ToolsFormat
import app.launchdialog.TopInsetListener
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.scan.QrResultParser
import app.ui.ImageLoader
import app.util.Clock
import app.util.ConfigStore
import app.util.DensityUtils
import app.util.DeviceIdHelper
import app.viewmodel2.HomeViewModel
import app.web.H5Urls
import com.qualedex.application.K3Application
import com.qualedex.application.ad.AdHandle
import com.qualedex.application.ad.AdSdkManager
import com.qualedex.application.ad.AdView
import com.qualedex.application.ad.BannerAdListener
import com.qualedex.application.ad.NoopAdHandle
import com.qualedex.application.model.SupplierInfo
import com.qualedex.application.ui.base.BasePickImageFragment
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.login.LoginScopeTag
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthActivity
import com.qualedex.application.ui.user.MerchantUpdateIdentityAuthAllActivity
import com.qualedex.application.ui.user.MerchantUpdateLicenseIdentityAuthActivity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.application.ui.user.MyProfileStoreActivity
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration
import com.evrafen.basic.base.BaseActivity
import app.viewmodel2.UserViewModel as SupplierUserViewModel

/**
 * 「我的」Tab 页面
 *
 * 展示用户/商家信息、统计数据、管理入口、联系方式等
 */
class MineFragment : BasePickImageFragment<DetailBindingBase>(LayoutIds.fragment_mine), View.OnClickListener, TopInsetListener {

    /**
     * Last supplier passed to bindSupplierInfo; it is written even when no view exists.
     */
    private var supplierInfo: SupplierInfo? = null
    /**
     * Time of the last supplier-info request made from onResume, used to throttle refreshes; 0
     * until the first request.
     */
    private var lastResumeTime: Long = 0L

    /**
     * Supplies supplier info, avatar-change and error events; obtained under a scope tag built by
     * LoginScopeTag from this fragment.
     */
    private val supplierViewModel: SupplierUserViewModel by lazy {
        obtainViewModel(
            LoginScopeTag.buildScopeTag(this),
            SupplierUserViewModel::class.java
        )
    }
    /**
     * Only its user LiveData is used here, and only as a trigger to rebind the supplier info
     * cached in the user manager.
     */
    private val productRepository: app.viewmodel.UserViewModel by lazy {
        ServiceLocator.get(app.viewmodel.UserViewModel::class.java)
    }
    /**
     * The key includes hashCode(), so each fragment instance gets its own HomeViewModel; it
     * handles scan payloads and reports scanResult and errorResult.
     */
    private val mineViewModel: HomeViewModel by lazy {
        obtainViewModel("MINE_${hashCode()}", HomeViewModel::class.java)
    }
    private val operatorAdapter = OperatorManageAdapter()

    // 广告句柄与当前展示的广告视图
    private var adHandle: AdHandle = NoopAdHandle
    /**
     * Banner currently placed in adContainer; a newly loaded banner destroys and replaces it.
     */
    private var adView: AdView? = null

    /**
     * Latest top inset from onTopInsetChanged; 0 means none received yet, so applyStatusBarInset
     * falls back to DensityUtils.statusBarHeight().
     */
    private var statusBarInset: Int = 0

    /** The binding, null while the fragment has no view. */
    private val bindingOrNull: DetailBindingBase?
        get() = binding

    private fun showToast(resId: Int) = toastRes(resId)
    /**
     * Toolbar height and top padding taken before any inset is added, so each applyTopInset adds
     * the inset to these base values instead of stacking: with base height 168 and inset 72 the
     * toolbar becomes 240, and a later inset of 80 gives 248, not 320.
     */
    private var toolbarHeight: Int = 0
    private var toolbarPaddingTop: Int = 0

    // 扫码结果：解析后交给 ViewModel 处理
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null or empty parse result is dropped; a non-empty payload goes to the view model,
            // and its outcome returns through the scanResult and errorResult observers.
            QrResultParser.parse(result.data)?.takeIf { it.isNotEmpty() }?.let { payload ->
                mineViewModel.requestScanner(payload)
            }
        }
    }

    // 扫码入口：点击时先申请相机权限，授权完成后再进入扫码页
    private fun onScanClick() {
        // The scanner opens only after the camera permission check passes; if the host is not a
        // BaseActivity nothing happens.
        requestCameraThen(StringIds.camera_permission_scan_tips) { openQrScanner() }
    }

    /**
     * Flag values: 0 means valid, 1 picks the "expired" message and any other non-zero value the
     * "expiring" one. Without a logged-in user nothing is shown, and when both flags are 0 the
     * daily marker is left untouched.
     */
    private fun checkIdentityExpiry(supplierInfo: SupplierInfo) {
        val user = K3Application.getInstance().userManager.getUser() ?: return
        val userId = user.user_id ?: ""
        if (supplierInfo.id_card_is_expired == 0 && supplierInfo.license_is_expired == 0) return

        // 控制每日提示频率
        if (!shouldShowExpiryTips(userId)) return

        // Case order matters: both 2 gives the combined "expiring" dialog; otherwise both non-zero
        // (for example 1 and 2) gives the both-invalid dialog; otherwise exactly one flag is set
        // and only its helper shows a dialog, because the other helper returns on 0. Example: id
        // card 1 and license 0 shows only the id-card dialog with id_card_expired_tips.
        if (supplierInfo.id_card_is_expired == 2 && supplierInfo.license_is_expired == 2) {
            showDialog("identity-expired:$userId:both-expiring", IdentityAuthAllDialog)
        } else if (supplierInfo.id_card_is_expired != 0 && supplierInfo.license_is_expired != 0) {
            showDialog("identity-expired:$userId:both-invalid", IdentityBothInvalidDialog)
        } else {
            showIdCardExpiredDialog(supplierInfo)
            showLicenseExpiredDialog(supplierInfo)
        }
    }

    private fun showIdCardExpiredDialog(supplierInfo: SupplierInfo) {
        if (supplierInfo.id_card_is_expired == 0) return
        val user = K3Application.getInstance().userManager.getUser()
        val userId = user?.user_id ?: ""
        val messageId = if (supplierInfo.id_card_is_expired == 1) {
            StringIds.id_card_expired_tips
        } else {
            StringIds.id_card_expiring_tips
        }
        // The key ends with the flag value, so the expired and expiring prompts for the same user
        // get different keys.
        showDialog("identity-expired:$userId:id-card:${supplierInfo.id_card_is_expired}", IdentityExpiredDialog(messageId))
    }

    private fun showLicenseExpiredDialog(supplierInfo: SupplierInfo) {
        if (supplierInfo.license_is_expired == 0) return
        val user = K3Application.getInstance().userManager.getUser()
        val userId = user?.user_id ?: ""
        val messageId = if (supplierInfo.license_is_expired == 1) {
            StringIds.license_expired_tips
        } else {
            StringIds.license_expiring_tips
        }
        // Same pattern as the id-card prompt, but the confirm button opens the license update
        // screen.
        showDialog("identity-expired:$userId:license:${supplierInfo.license_is_expired}", LicenseExpiredDialog(messageId))
    }

    /**
     * Tips text is trimmed and its row is shown only when non-empty. The phone row is shown only
     * in service-fee state with a non-empty certified mobile, and its button shows a toast and
     * then dials.
     */
    private fun updateContactArea(supplierInfo: SupplierInfo, isServiceFeeState: Boolean, isDisplayHuoyuanwai: Boolean) {
        val binding = bindingOrNull ?: return
        val tips = supplierInfo.service_fee_pay_tips?.trim() ?: ""
        val phone = supplierInfo.check_certified?.data?.mobile?.trim() ?: ""

        binding.layoutServiceFeeTips.isVisible = tips.isNotEmpty()
        binding.tvServiceFeeTips.text = tips
        binding.layoutServicePhone.isVisible = isServiceFeeState && phone.isNotEmpty()
        binding.tvServicePhone.text = getString(StringIds.contact_phone_format, phone)
        binding.btnServicePhone.setOnClickListener {
            showToast(StringIds.contact_phone_toast)
            DensityUtils.dialPhone(phone)
        }

        // In service-fee state the statistics, order menu, tool menu and huoyuanwai button are all
        // hidden. Because this runs after bindSupplierInfo sets btnHuoyuanwai, this rule decides
        // the button's final visibility.
        val shouldHideSubscription = isServiceFeeState
        binding.layoutStatistics.isVisible = !shouldHideSubscription
        binding.layoutOrderMenu.isVisible = !shouldHideSubscription
        binding.btnHuoyuanwai.isVisible = !shouldHideSubscription && isDisplayHuoyuanwai
        binding.layoutToolMenu.isVisible = !shouldHideSubscription
    }

    /**
     * Metrics must be captured before the first inset is applied. The toolbar's navigation button
     * is the scan entry.
     */
    private fun applyStatusBarInset(binding: DetailBindingBase) {
        captureToolbarMetrics(binding)
        val inset = statusBarInset.takeIf { it > 0 } ?: DensityUtils.statusBarHeight()
        applyTopInset(binding, inset)
        binding.toolbar.setNavigationOnClickListener { onScanClick() }
    }

    private fun captureToolbarMetrics(binding: DetailBindingBase) {
        // Runs once per fragment instance, so a recreated view reuses the first view's base
        // values.
        if (toolbarHeight > 0) return
        // A non-positive layout height such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) is not a
        // pixel size, so 56dp is used instead.
        val originalHeight = binding.toolbar.layoutParams.height
            .takeIf { it > 0 } ?: DensityUtils.dpToPx(56f)
        toolbarHeight = originalHeight
        toolbarPaddingTop = binding.toolbar.paddingTop
    }

    private fun applyTopInset(binding: DetailBindingBase, inset: Int) {
        // Root padding is cleared so the inset is applied only through the spacer and toolbar,
        // never twice.
        binding.root.setPadding(0, 0, 0, 0)
        // Spacer height is 68dp plus the inset; at density 3 with a 72px inset that is 204 + 72 =
        // 276px.
        binding.viewTopSpace.layoutParams = LinearLayout.LayoutParams(1, DensityUtils.dpToPx(68f) + inset)

        binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            toolbarPaddingTop + inset,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        val params = binding.toolbar.layoutParams
        val expectedHeight = toolbarHeight + inset
        // layoutParams is reassigned only when the height changes, which avoids a needless layout
        // request.
        if (params.height != expectedHeight) {
            params.height = expectedHeight
            binding.toolbar.layoutParams = params
        }
    }

    private fun setupList(binding: DetailBindingBase) {
        // Tapping an operator row calls that operator's mobile number; a row with no mobile does
        // nothing.
        operatorAdapter.setOnItemClickListener { _, _, position ->
            operatorAdapter.getItem(position)?.mobile?.let { DeviceIdHelper.callPhone(activity, it) }
        }
        binding.rvOperatorManage.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false

            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SpaceItemDecoration(requireContext(), 1, 10))
            adapter = operatorAdapter
        }
    }

    // === 身份认证状态显示 ===
    // 根据认证状态码更新 UI：0 显示正常区域，1 显示审核信息，2/3 显示认证提示与重新认证入口
    private fun updateCertifyStatus(code: Int, message: String?, qq: String?, phone: String?) {
        // Codes outside 0 to 3 leave the certify views as they were. Codes 1 and 2/3 both set the
        // contact phone row and its dial button, and 2/3 also offer re-certification.
        val binding = bindingOrNull ?: return
        when (code) {
            0 -> {
                binding.layoutCertified.isVisible = true
                binding.layoutCertifyStatus.isVisible = false
            }

            1 -> {
                binding.layoutCertified.isVisible = false
                binding.layoutCertifyStatus.isVisible = true
                binding.layoutCertifyRejected.isVisible = false
                binding.tvCertifyReviewing.isVisible = true
                binding.tvCertifyReviewing.text = message ?: ""
                binding.tvCertifyContactPhone.text = getString(StringIds.contact_phone_format, phone ?: "")
                binding.btnCertifyContact.setOnClickListener {
                    showToast(StringIds.contact_phone_toast)
                    DensityUtils.dialPhone(phone ?: "")
                }
            }

            2, 3 -> {
                binding.layoutCertified.isVisible = false
                binding.layoutCertifyStatus.isVisible = true
                binding.tvCertifyReviewing.isVisible = false
                binding.layoutCertifyRejected.isVisible = true
                binding.tvCertifyRejectReason.text = message ?: ""
                binding.tvCertifyContactPhone.text = getString(StringIds.contact_phone_format, phone ?: "")
                binding.btnReCertify.setOnClickListener { onIdentityAuthClick() }
                binding.btnCertifyContact.setOnClickListener {
                    showToast(StringIds.contact_phone_toast)
                    DensityUtils.dialPhone(phone ?: "")
                }
                // For codes 2 and 3 an info dialog is requested on every bind. Its key combines
                // user id, code and message, and unlike the expiry prompts there is no daily
                // limit.
                val user = K3Application.getInstance().userManager.getUser()
                showDialog("identity-info:${user?.user_id ?: ""}:$code:${message ?: ""}", IdentityInfoDialog(message))
            }
        }
    }

    private fun onObserver() {
        // 观察用户信息变化
        productRepository.user.observe(viewLifecycleOwner) {
            // Rebinds from the supplier info cached in the user manager, not from the emitted user
            // value; with no cached info nothing happens.
            K3Application.getInstance().userManager.supplierInfo?.let { bindSupplierInfo(it) }
        }

        // 观察供应商信息变化
        supplierViewModel.supplierInfo.observe(viewLifecycleOwner) { supplier ->
            bindSupplierInfo(supplier)
        }

        // 观察头像修改成功事件，刷新显示
        supplierViewModel.avatar.observe(viewLifecycleOwner) {
            // The avatar is reloaded from the current user record once the change succeeds.
            toast("头像修改成功")
            loadAvatar()
        }

        // 观察供应商/头像相关错误事件
        supplierViewModel.errorEvent.observe(viewLifecycleOwner) { error ->
            if (error?.type == "supplier_info" || error?.type == "modify_avatar") {
                // Only supplier-info and avatar-change errors are shown; other error types are
                // ignored.
                toast(error.msg)
            }
        }

        // 观察扫码解析结果并跳转
        mineViewModel.scanResult.observe(viewLifecycleOwner) { result ->
            result?.let { AppNavigator.dispatchAppAction(activity, it.type, it.data) }
        }
        // 观察扫码失败提示
        mineViewModel.errorResult.observe(viewLifecycleOwner) { error ->
            if (error.type == "scanner") toast(error.msg)
        }
    }

    /**
     * Observers are registered first so no emission is missed. Insets, click listeners and the
     * list come next, then the banner, and finally any cached supplier info is bound so the page
     * is filled before onResume's request returns.
     */
    override fun onBindingCreated(binding: DetailBindingBase) {
        onObserver()
        applyStatusBarInset(binding)
        bindClickListeners(binding)
        setupList(binding)
        binding.btnHuoyuanwai.apply {
            // Hidden by default; bindSupplierInfo and updateContactArea decide when it appears.
            isGone = true
            setOnClickListener(this@MineFragment)
        }
        loadAdBanner()
        // 使用已缓存的供应商信息刷新页面
        K3Application.getInstance().userManager.supplierInfo?.let { bindSupplierInfo(it) }

    }

    /**
     * Path resolution runs off the main thread behind a loading dialog; requestCode is not used.
     */
    override fun onImageSelected(file: Uri, requestCode: Int) {
        showLoadingDialogRes(StringIds.image_processing, false)
        DensityUtils.runInBackground { onPhotoPicked(file) }
    }

    /**
     * Resolves the picked URI on the background thread, then on the UI thread closes the loading
     * dialog. An empty path shows a failure toast; otherwise the avatar upload starts, and its
     * success arrives through the avatar observer.
     */
    private fun onPhotoPicked(file: Uri) {
        val path = resolveUriPath(file)
        DensityUtils.runOnUi {
            dismissLoadingDialog()
            if (path.isNotEmpty()) {
                // 选中图片文件后上传头像
                supplierViewModel.requestModifyAvatar(path)
            } else {
                toast("图片处理失败")
            }
        }
    }

    /** 绑定所有可点击元素的点击监听 */
    private fun bindClickListeners(binding: DetailBindingBase) {
        binding.layoutUserInfo.setOnClickListener(this)
        binding.btnUserProfile.setOnClickListener(this)
        // The store-info label text is set in code here, not taken from the layout.
        binding.tvStoreInfo.text = "店铺资料"
        binding.tvStoreInfo.setOnClickListener(this)
        binding.layoutReturnVisit.setOnClickListener(this)
        binding.ivHeadimg.setOnClickListener(this) // 头像

        binding.tvMerchantHome.setOnClickListener(this)

        binding.layoutOrderCenter.setOnClickListener(this)
        binding.layoutDataCenter.setOnClickListener(this)
        binding.layoutFinance.setOnClickListener(this)

        binding.layoutCoupon.setOnClickListener(this)
        binding.layoutPromotion.setOnClickListener(this)
        binding.layoutFollow.setOnClickListener(this)

        binding.layoutVipService.setOnClickListener(this)
        binding.layoutProductManage.setOnClickListener(this)
        binding.layoutShopDecoration.setOnClickListener(this)
        binding.layoutCustomerService.setOnClickListener(this)
        binding.layoutHelpCenter.setOnClickListener(this)
        binding.layoutInside.setOnClickListener(this)

        binding.layoutServiceMarket.setOnClickListener(this)
        binding.layoutMessages.setOnClickListener(this)
    }

    /** 打开设置页 */
    private fun openSettings() = startActivity(Intent(requireContext(), SettingActivity::class.java))

    /** 打开相机进行二维码扫描 */
    private fun openQrScanner() {
        // The analytics event is logged before launch; the scan result comes back through
        // scanLauncher.
        Analytics.onEvent(getActivity(), "head_sao")
        scanLauncher.launch(Intent(requireContext(), QRCodeScanActivity::class.java))
    }

    /** 加载当前用户头像 */
    private fun loadAvatar() {
        val binding = bindingOrNull ?: return
        val user = K3Application.getInstance().userManager.getUser() ?: return
        // A missing avatar URL is passed to the loader as an empty string.
        ImageLoader.load3(requireContext(), binding.ivHeadimg, user.avatar ?: "")
    }

    /**
     * 绑定供应商信息到 UI（商家名称、统计数字、认证状态等）
     *
     * 同时处理服务费状态(isServiceFeeState)逻辑：
     * - 服务费状态：隐藏订阅相关区域，显示服务费提示
     * - 其他情况：显示订阅相关区域与货源网外按钮
     */
    private fun bindSupplierInfo(supplier: SupplierInfo) {
        // The user manager cache and the field are updated before the binding check, so data
        // received while the view is gone is still kept for the next bind.
        K3Application.getInstance().userManager.supplierInfo = supplier
        K3Application.getInstance().userManager.setEnabled(supplier.isAddress_is_readonly)
        supplierInfo = supplier
        val binding = bindingOrNull ?: return

        // 判断认证状态：code=0 认证通过
        val certified = supplier.check_certified?.let { it.code == 0 } ?: supplier.isIs_certified

        // 构建商家标签列表
        val tags = mutableListOf<String>().apply {
            if (supplier.is_supply == 0) add("暂停供货")
            if (supplier.isIs_advance) add("高级店铺")
            if (supplier.isIs_star) add("明星店铺")
            if (supplier.isIs_gold_medal) add("金牌商家")
            // The certification label appears only for stores that are neither star nor advanced.
            // Example: is_supply 0 with isIs_star true gives exactly ["暂停供货", "明星店铺"].
            if (!supplier.isIs_star && !supplier.isIs_advance) {
                add(if (supplier.isIs_certified) "认证商家" else "未认证")
            }
        }
        binding.merchantTagView.setMerchantTagList(tags)

        // 基本信息：头像、名称、统计数字
        ImageLoader.loadCenterCrop(requireContext(), binding.ivHeadimg, supplier.avatar ?: "", DrawableIds.ic_default_avatar)
        binding.tvStoreTitle.text = supplier.title ?: ""
        binding.tvDaifaNum.text = ToolsFormat.formatCount(supplier.daifaNum)
        binding.tvProductNum.text = ToolsFormat.formatCount(supplier.productNum)
        binding.tvSellerNum.text = ToolsFormat.formatCount(supplier.sellerNum)
        binding.tvFollowNum.text = ToolsFormat.formatCount(supplier.followNum)

        // Shown only when is_inside is not 2 and StoreUtils reports the inside feature as enabled.
        binding.layoutInside.isVisible = supplier.is_inside != 2 && StoreUtils.isInsideEnabled()

        // 货源网外按钮：特定条件下显示
        val canShowHuoyuanwai = supplier.isDisplayHuoyuanwai
        // This visibility can still be overridden by updateContactArea further down in this
        // method.
        if (canShowHuoyuanwai) {
            binding.btnHuoyuanwai.isVisible = true
            binding.btnHuoyuanwai.setOnClickListener(this)
        } else binding.btnHuoyuanwai.isVisible = false

        // 服务费状态：暂停供货且有服务费提示
        val isServiceFeeState = hasServiceFeeTips(supplier)

        // 新手引导入口
        if (!isServiceFeeState && StoreUtils.isBottomFlagEnabled() && supplier.isNewbie) {
            binding.layoutNewbie.isVisible = true
            binding.layoutNewbie.setOnClickListener(this)
        } else {
            binding.layoutNewbie.isVisible = false
        }

        // Banner and notice entries are hidden on every bind; the ad banner lives in adContainer
        // and is handled separately.
        hideBannerArea()
        updateContactArea(supplier, isServiceFeeState, canShowHuoyuanwai)

        // 运营经理管理
        val managers = supplier.operator_manage_list ?: emptyList()
        // A null or empty manager list hides the section; otherwise the adapter gets the new list.
        if (managers.isEmpty()) {
            binding.layoutOperatorManage.isVisible = false
        } else {
            binding.layoutOperatorManage.isVisible = true
            operatorAdapter.setList(managers)
        }

        // 认证状态区域：服务费状态/已认证显示正常区域，其他显示认证引导
        val certifiedInfo = supplier.check_certified
        // Priority: service-fee state always shows the normal area, then the server's certify info
        // drives updateCertifyStatus, then the isIs_certified fallback decides.
        if (isServiceFeeState) {
            binding.layoutCertifyStatus.isVisible = false
            binding.layoutCertified.isVisible = true
        } else if (certifiedInfo != null) {
            updateCertifyStatus(certifiedInfo.code, certifiedInfo.msg, certifiedInfo.data?.qq, certifiedInfo.data?.mobile)
        } else if (certified) {
            binding.layoutCertifyStatus.isVisible = false
            binding.layoutCertified.isVisible = true
        } else {
            binding.layoutCertified.isVisible = false
            binding.layoutCertifyStatus.isVisible = true
        }

        // 检查身份证/执照是否过期
        checkIdentityExpiry(supplier)
    }

    // === 以下为各页面跳转与操作 ===

    /** 打开身份认证流程 */
    private fun onIdentityAuthClick() {
        startActivity(Intent(requireContext(), MerchantIdentityAuthActivity::class.java))
    }

    /** 暂停供货且有服务费提示时返回 true */
    private fun hasServiceFeeTips(supplier: SupplierInfo): Boolean {
        // Both conditions are needed: supply paused (is_supply 0) and non-blank tips. A tips value
        // of only spaces gives false.
        if (supplier.is_supply != 0) return false
        val tips = supplier.service_fee_pay_tips
        return !tips.isNullOrBlank()
    }

    /**
     * 加载 Banner 广告
     *
     * 宽度为屏幕宽度，高度为宽度 / 6.4；加载失败或关闭时重置广告区域。
     */
    private fun loadAdBanner() {
        // With no host activity no banner is requested. Height is width / 6.4, rounded: a 1080px
        // screen gives 168.75, which rounds to 169. The returned handle is kept so onDestroyView
        // can release it.
        val activity = getActivity() ?: return
        val bannerWidth = DensityUtils.screenWidth()
        val bannerHeight = Math.round(bannerWidth / 6.4f)
        adHandle = AdSdkManager.loadPersonalCenterBannerAd2(
            activity, bannerWidth,
            object : BannerAdListener {
                override fun onError(errorCode: Int?, message: String?) {
                    resetAdArea()
                }

                override fun onAdLoaded(view: AdView) {
                    // If the view is already gone, the loaded banner is not attached.
                    val binding = bindingOrNull ?: return
                    // The previous banner is destroyed before being replaced. The new view is then
                    // detached from any old parent, because adding a View that already has a
                    // parent throws IllegalStateException.
                    adView?.destroy()
                    adView = view
                    (view.view.parent as? ViewGroup)?.removeView(view.view)
                    binding.adContainer.removeAllViews()
                    binding.adContainer.isVisible = true
                    binding.adContainer.addView(view.view, RelativeLayout.LayoutParams(bannerWidth, bannerHeight))
                }

                override fun onAdShown(banner: AdView) {}

                // After a click the banner is destroyed and the container is emptied and hidden.
                override fun onAdClicked(view: AdView) {
                    view?.destroy()
                    resetAdArea()
                }

            },
        )
    }

    /** 隐藏 Banner 相关入口区域 */
    private fun hideBannerArea() {
        val binding = bindingOrNull ?: return
        binding.layoutBannerEntry.isVisible = false
        binding.layoutNoticeEntry.isVisible = false
    }

    /** 重置广告区域：移除广告视图并隐藏 */
    private fun resetAdArea() {
        // Empties and hides the container, then drops the banner reference.
        bindingOrNull?.adContainer?.removeAllViews()
        bindingOrNull?.adContainer?.isVisible = false
        adView = null
    }

    // 每个用户每天最多提示一次
    private fun shouldShowExpiryTips(userId: String): Boolean {
        // The marker key is per user, and its value is today's date string. Today's date is stored
        // before any dialog is shown, so a second call on the same day returns false even if no
        // dialog actually appeared.
        val tag = "identity_expired_tips$userId"
        val today = Clock.format("yyyy-MM-dd")
        if (ConfigStore.getString(tag, "") == today) return false
        ConfigStore.putString(tag, today)
        return true
    }

    // 申请相机权限，授权后执行 action
    private fun requestCameraThen(msgRes: Int, action: () -> Unit) {
        (activity as? BaseActivity)?.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(StringIds.permission_request_title), getString(msgRes)
        ) { action.invoke() }
    }

    /**
     * Refreshes only for a logged-in user, and only when nothing is cached or more than 30 s have
     * passed since the last request. Because lastResumeTime starts at 0, the first resume always
     * requests.
     */
    override fun onResume() {
        super.onResume()
        val userManager = K3Application.getInstance().userManager
        if (userManager.hasUserId()) {
            val now = System.currentTimeMillis()
            if (userManager.supplierInfo == null || (now - lastResumeTime) > 30_000L) {
                lastResumeTime = now
                supplierViewModel.requestSupplierInfo(false)
            }
        }
    }

    companion object {}

    override fun onDestroyView() {
        // The ad handle is released with the view and replaced by NoopAdHandle, so the field never
        // keeps the released handle.
        adHandle.destroy()
        adHandle = NoopAdHandle
        adView = null
        super.onDestroyView()
    }

    /**
     * The inset is stored for the next view creation and applied now if a binding exists.
     */
    override fun onTopInsetChanged(top: Int, bottom: Int) {
        runIfAdded {
            statusBarInset = top
            bindingOrNull?.let { applyTopInset(it, top) }
        }
    }

    /**
     * Routes clicks by view id. The profile and merchant-home branches need a logged-in user and
     * the store-profile branch needs cached supplier info; each returns silently otherwise. Ids
     * with no branch are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.user_profile -> {
                val user = K3Application.getInstance().userManager.getUser() ?: return
                val intent = Intent(requireContext(), MyProfileActivity::class.java)
                intent.putExtra("id", user.user_id)
                startActivity(intent)
            }

            ViewIds.avatar -> {
                Analytics.onEvent(getActivity(), "headportrait")
                // Logs the analytics event, then opens the image picker.
                showPickDialog(123, true)
            }

            ViewIds.store_profile -> {
                val supplier = K3Application.getInstance().userManager.supplierInfo ?: return
                val intent = Intent(requireContext(), MyProfileStoreActivity::class.java)
                intent.putExtra("id", supplier.uid)
                startActivity(intent)
            }

            ViewIds.merchant_home -> {
                val user = K3Application.getInstance().userManager.getUser() ?: return
                AppNavigator.openMerchantById(getActivity(), user.user_id)
            }

            ViewIds.order_center, ViewIds.order_center_more -> AppNavigator.openH5Url(getActivity(), H5Urls.ORDER_CENTER)
            ViewIds.data_center -> AppNavigator.openH5Url(getActivity(), H5Urls.DATA_CENTER)
            ViewIds.finance -> AppNavigator.openH5Url(getActivity(), H5Urls.FINANCE)
            ViewIds.coupon -> AppNavigator.openH5Url(getActivity(), H5Urls.COUPON)
            ViewIds.promotion -> AppNavigator.openH5Url(getActivity(), H5Urls.PROMOTION)
            ViewIds.follow -> showFollowTypeDialog()
            ViewIds.vip_service -> AppNavigator.openH5Url(getActivity(), H5Urls.VIP_SERVICE)
            ViewIds.product_manage -> AppNavigator.openH5Url(getActivity(), H5Urls.PRODUCT_MANAGE)


            ViewIds.messages -> AppNavigator.openMessages(getActivity())
            ViewIds.settings -> openSettings()
            ViewIds.relation_service -> {
                Analytics.onEvent(getActivity(), "sellercentermsg")
                AppNavigator.openRelationService(getActivity())
            }
            ViewIds.shop_decoration -> AppNavigator.openH5Url(getActivity(), H5Urls.SHOP_DECORATION)
            ViewIds.customer_service -> AppNavigator.openH5Url(getActivity(), H5Urls.CUSTOMER_SERVICE)


            ViewIds.return_visit -> AppNavigator.openH5Url(getActivity(), H5Urls.RETURN_VISIT)
            ViewIds.service_market -> AppNavigator.openH5Url(getActivity(), H5Urls.SERVICE_MARKET)
            ViewIds.help_center -> AppNavigator.openH5Url(getActivity(), H5Urls.HELP_CENTER)
        }
    }

    /**
     * Each dialog type is a factory that MainActivity invokes with itself. The confirm button
     * opens an update screen; the cancel button passes no action.
     */
    private class IdentityExpiredDialog(private val messageId: Int) : Function1<MainActivity, Dialog> {
        override fun invoke(activity: MainActivity): Dialog {
            return DialogFactory.createAlertDialogRes(
                activity,
                StringIds.dialog_title_tips,
                messageId,
                StringIds.update_now,
                {
                    activity.startActivity(
                        Intent(activity, MerchantUpdateIdentityAuthActivity::class.java)
                    )
                },
                StringIds.dialog_cancel,
                null
            )
        }
    }

    /**
     * Same as the id-card dialog, but the confirm button opens the license update screen.
     */
    private class LicenseExpiredDialog(private val messageId: Int) : Function1<MainActivity, Dialog> {
        override fun invoke(activity: MainActivity): Dialog {
            return DialogFactory.createAlertDialogRes(
                activity,
                StringIds.dialog_title_tips,
                messageId,
                StringIds.update_now,
                {
                    activity.startActivity(
                        Intent(activity, MerchantUpdateLicenseIdentityAuthActivity::class.java)
                    )
                },
                StringIds.dialog_cancel,
                null
            )
        }
    }

    /**
     * Used when both flags equal 2; the confirm button opens the screen for updating both
     * documents.
     */
    private object IdentityAuthAllDialog : Function1<MainActivity, Dialog> {
        override fun invoke(activity: MainActivity): Dialog {
            return DialogFactory.createAlertDialogRes(
                activity,
                StringIds.dialog_title_tips,
                StringIds.identity_both_expiring_tips,
                StringIds.update_now,
                {
                    activity.startActivity(
                        Intent(activity, MerchantUpdateIdentityAuthAllActivity::class.java)
                    )
                },
                StringIds.dialog_cancel,
                null
            )
        }
    }

    /**
     * Used when both flags are non-zero but not both 2; it opens the same combined update screen
     * with a different message.
     */
    private object IdentityBothInvalidDialog : Function1<MainActivity, Dialog> {
        override fun invoke(activity: MainActivity): Dialog {
            return DialogFactory.createAlertDialogRes(
                activity,
                StringIds.dialog_title_tips,
                StringIds.identity_both_invalid_tips,
                StringIds.update_now,
                {
                    activity.startActivity(
                        Intent(activity, MerchantUpdateIdentityAuthAllActivity::class.java)
                    )
                },
                StringIds.dialog_cancel,
                null
            )
        }
    }

    /**
     * Shows the certify message, or an empty string when it is null, with a single OK button.
     */
    private class IdentityInfoDialog(private val message: String?) : Function1<MainActivity, Dialog> {
        override fun invoke(activity: MainActivity): Dialog {
            return DialogFactory.createMessageDialog(
                activity,
                "提示",
                message ?: "",
                StringIds.dialog_ok,
                null
            )
        }
    }

    /**
     * Lets the user choose between followed merchants and saved products, each opening its own
     * list screen.
     */
    private fun showFollowTypeDialog() {
        val dialog = ActionSheetDialog(requireContext())
        dialog.setTitle("请选择商家还是产品")
        dialog.addItem("关注的商家") { startActivity(Intent(requireContext(), MyFollowMerchantListActivity::class.java)) }
        dialog.addItem("收藏的产品") { startActivity(Intent(requireContext(), MyFollowProductListActivity::class.java)) }
        dialog.show()
    }

    /**
     * Dialogs are shown only when the host is a MainActivity; under any other host the request is
     * dropped.
     */
    private fun showDialog(key: String, factory: Function1<MainActivity, Dialog>) {
        (activity as? MainActivity)?.showDialog(key, factory)
    }
}
