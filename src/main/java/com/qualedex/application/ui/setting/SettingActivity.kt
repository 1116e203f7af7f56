/*
 * Builds the settings screen: initView wires the title, the view model observers, click routing,
 * the cache and version labels, the push switch and the account rows, in that order. Taps reach
 * onClick, which dispatches by view id to other screens, web pages, confirmation dialogs, cache
 * clearing or logout. Push-setting and logout requests go through UserViewModel, and their results
 * and errors come back through the observers registered in observeViewModel. The loggingOut flag
 * and the stored user push flag are the shared state that lets those observers tell a requested
 * logout from any other result and roll the switch back after a failed request.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import com.bumptech.glide.Glide
import com.igexin.sdk.PushManager
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import com.qualedex.application.ui.user.BindMobile1Activity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.application.ui.user.MyProfileStoreActivity
import app.config.AppConfig
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import constant.AppUrls
import app.databinding.DetailPageBinding
import app.dialog.DialogFactory
import app.helper.AppInstallChecker
import app.helper.CacheManager
import app.helper.ShareHelper
import app.base.viewmodel.LoadingState
import app.navigation.AppNavigator
import update.UpdateManager
import app.util.DensityUtils
import app.util.DeviceIdHelper
import app.util.FilePathUtils
import app.util.PhoneFormatter
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

/**
 * The layout id defaults to the settings layout and is handed back unchanged by getLayoutId.
 */
class SettingActivity(private val layoutId: Int = LayoutIds.activitySetting) : 
    BaseLifecycleFragment<DetailPageBinding>(), View.OnClickListener {
    /**
     * Created on first access, from a scope built by LoginScopeTag for this screen; the first
     * access happens inside observeViewModel.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    /**
     * True only between requestLogout and the next logout result or logout error, so the
     * logoutResult observer ignores any value that arrives while no logout was requested.
     */
    private var loggingOut = false
    /**
     * Assigned in bindNoticeSwitch and read again in handleUserResult to roll back a failed push
     * setting.
     */
    private lateinit var noticeSwitch: SwitchCompat

    /**
     * The memory cache and the two share platforms' stored accounts are cleared at once, while
     * disk cleanup runs in the runAsync block and the UI is updated afterwards in runOnUi.
     */
    private fun clearCache() {
        showLoadingDialog("正在执行...", false)
        Glide.get(getActivity()).clearMemory()
        // Passing true to removeAccount discards the stored WeChat and QQ authorizations; a
        // platform that returns null is skipped.
        var p: Platform? = ShareSDK.getPlatform(ShareHelper.wechatName)
        p?.removeAccount(true)
        p = ShareSDK.getPlatform(ShareHelper.qqName)
        p?.removeAccount(true)
        // Glide requires clearDiskCache off the main thread, so it stays inside this block
        // together with the app cache and the external file directory.
        DensityUtils.runAsync {
            CacheManager.clearCache(this@SettingActivity)
            Glide.get(getActivity()).clearDiskCache()
            FilePathUtils.clearDirectory(FilePathUtils.getExternalFilePath(getActivity()))
            DensityUtils.runOnUi {
                MediaScannerConnection.scanFile(
                    applicationContext, arrayOf(
                        Environment.getExternalStorageDirectory().toString()
                    ), null, null
                )
                dismissLoadingDialog()
                // Resets the cache-size label that bindVersionInfo filled from
                // CacheManager.getCacheSize, without measuring the cache again.
                binding?.addressText?.text = "0KB"
                toast("缓存已清除")
            }
        }
    }

    private fun copyQqGroup() {
        // Type 0 reads the seller info and any other type reads the supplier info; if that info is
        // null, nothing is copied and no toast appears.
        if(K3Application.getInstance().userManager.user.type == 0){
            K3Application.getInstance().userManager.sellerInfo?.apply {
                DensityUtils.copyToClipboard(this.qq_qun_num)
                toast(StringIds.copySuccess)
            }
        }else{
            K3Application.getInstance().userManager.supplierInfo?.apply {
                DensityUtils.copyToClipboard(this.qq_qun_num)
                toast(StringIds.copySuccess)
            }
        }
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * The observers are registered before any view is bound, and the account rows are bound last
     * because they depend on the stored user.
     */
    override fun initView(binding: DetailPageBinding) {
        // 设置上方导航栏并设置标题
        setupActionBar(true)
        setTitle("系统设置")
        // 观察模型数据
        observeViewModel()
        // 设置点击事件监听器
        setClickListeners(binding)
        // 绑定版本信息数据
        bindVersionInfo(binding)
        // 绑定推送通知开关数据
        bindNoticeSwitch(binding)
        // 设置用户账户数据
        bindAccountInfo(binding)
    }

    private fun observeViewModel() {
        // 观察Loading状态
        viewModel.loadingState.observe(
            this
        ) { loadingState ->
                if (loadingState?.state == LoadingState.SHOW) {
                    // A null state, or a state that is neither SHOW nor HIDE, leaves the dialog as
                    // it is.
                    showLoadingDialog(StringIds.loading, false)
                } else if (loadingState?.state == LoadingState.HIDE) {
                    dismissLoadingDialog()
                }
            }
        // 观察推送消息设置
        viewModel.pushMessageSetting.observe(
            this
        ) { value ->
                val userManager = K3Application.getInstance().userManager
                // On success the returned flag is written into the stored user and saved again
                // through onUserLogin, so handleUserResult rolls back to the last confirmed value;
                // with no user, nothing is stored.
                val user = userManager.user
                if (user != null) {
                    user.is_message_push = value!!
                    userManager.onUserLogin(user)
                }
            }
        // 监听退出登录的结果，成功退出则结束页面
        viewModel.logoutResult.observe(
            this
        ) { s ->
                if (loggingOut) {
                    // The flag is cleared before the app-level logout and finish, so a second
                    // delivery of the same result does nothing.
                    loggingOut = false
                    K3Application.getInstance().logout()
                    finish()
                }
            }
        // 监听推送消息设置和退出登录的错误事件，根据请求类型设置相关状态并提示错误消息
        viewModel.errorEvent.observe(
            this
        ) { result ->
                handleUserResult(result)
            }
    }

    /**
     * Each view registered here reaches onClick, which dispatches by view id; an id that matches
     * no branch does nothing.
     */
    private fun setClickListeners(binding: DetailPageBinding) {
        binding.switchRow.setOnClickListener(this)
        binding.dateText.setOnClickListener(this)
        binding.leftPanel.setOnClickListener(this)
        binding.stockText.setOnClickListener(this)
        binding.rightPanel.setOnClickListener(this)
        binding.priceText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.bottomLeftLayout.setOnClickListener(this)
        binding.unitText.setOnClickListener(this)
        binding.valueText.setOnClickListener(this)
        binding.noteText.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.totalText.setOnClickListener(this)
        binding.discountText.setOnClickListener(this)
        binding.nameText.setOnClickListener(this)
        binding.remarkText.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
    }

    /**
     * The footer joins the label, name and code, for example name 2.1.0 and code 35 give the label
     * followed by 2.1.0(35).
     */
    private fun bindVersionInfo(binding: DetailPageBinding) {
        binding.addressText.text = CacheManager.getCacheSize(
            getActivity()
        )
        binding.footerText.text = String.format(
            "%s%s%s%d%s",
            "当前版本",
            DeviceIdHelper.getVersionName(
                getActivity()
            ),
            "(",
            DeviceIdHelper.getVersionCode(
                getActivity()
            ),
            ")"
        )
    }

    // 绑定推送通知开关
    private fun bindNoticeSwitch(binding: DetailPageBinding) {
        // The listener acts only on a pressed switch, so the checked state set in code here, in
        // the cancel callback and in handleUserResult does not send a request.
        this.noticeSwitch = binding.noticeSwitch
        // The initial state comes from the push service and is set before the listener is
        // attached, so it fires nothing.
        noticeSwitch.isChecked = PushManager.getInstance().isPushTurnedOn(this)
        // 设置通知开关状态改变时的监听器
        noticeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // 如果通知开关没有被按下，则不执行后续操作
            if (!noticeSwitch.isPressed) return@setOnCheckedChangeListener
            // 如果通知开关状态被选中
            if (isChecked) {
                // 启动推送服务
                PushManager.getInstance().turnOnPush(getActivity())
                // 推送消息设置更新为开启状态
                updatePushSetting(1)
            } else {
                // 如果通知开关状态被取消选中，显示一个确认对话框
                val dialog = DialogFactory.createAlertDialogMixed(
                    getActivity(),
                    StringIds.confirm,
                    { view: View? ->
                        // 确定按钮点击时，关闭推送服务
                        PushManager.getInstance().turnOffPush(getActivity())
                        // 推送消息设置更新为关闭状态
                        updatePushSetting(0)
                    },
                    StringIds.cancel,
                    { view: View? ->
                        // 取消按钮点击时，重新设置开关状态为选中
                        noticeSwitch.setChecked(true)
                    },
                    "",
                    getString(StringIds.pushCloseTip)
                )
                // Until the user confirms, the switch shows off while push is still on; only the
                // confirm button turns push off and sends 0.
                dialog.show()
            }
        }
    }

    /**
     * Uses the same encoding as the stored is_message_push flag: 1 for on, 0 for off.
     */
    private fun updatePushSetting(type: Int) {
        viewModel.requestPushMessageSetting(type)
    }

    private fun bindAccountInfo(binding: DetailPageBinding) {
        // 获取用户管理器实例
        val userManager = K3Application.getInstance().userManager
        // 判断用户是否存在
        if (!userManager.hasUserId()) {
            // Without a user id, the account rows keep their layout defaults.
            return
        }

        // 获取用户信息
        val user = userManager.user

        // 设置手机号码显示
        binding.timeText.text = if (user.isMobileVerified) "换绑手机" else "绑定手机"
        // The label says change mobile when the number is verified and bind mobile otherwise.
        binding.statusText.text = PhoneFormatter.format(user.mobile)

        // Type 0 is treated as a seller and every other type as a supplier, the same split as
        // copyQqGroup.
        if (user.type == 0) { // 卖家用户
            // 获取卖家信息
            val sellerInfo = userManager.sellerInfo

            // 判断是否有卖家企业qq群信息
            if (sellerInfo != null && !PhoneFormatter.isEmpty(sellerInfo.qq_qun_num)) {
                binding.bottomRightLayout.visibility = View.VISIBLE
                binding.emailText.setText(StringIds.sellerQqGroup)
                binding.phoneText.text = sellerInfo.qq_qun_num
            } else {
                binding.bottomRightLayout.visibility = View.GONE
            }

            // Sellers always get switchRow hidden and totalText shown, whether or not they have a
            // QQ group.
            binding.switchRow.visibility = View.GONE
            binding.totalText.visibility = View.VISIBLE

        } else { // 供应商用户
            // 获取供应商信息
            val supplier = userManager.supplierInfo
            // 判断是否有供应商企业qq群信息
            if (supplier != null && !PhoneFormatter.isEmpty(supplier.qq_qun_num)) {
                // For suppliers, switchRow and the brand label appear only when the QQ group
                // number is not empty; otherwise switchRow keeps its layout visibility.
                binding.switchRow.visibility = View.VISIBLE
                binding.tagText.text = supplier.brand
                binding.bottomRightLayout.visibility = View.VISIBLE
                binding.emailText.setText(StringIds.supplierQqGroup)
                binding.phoneText.text = supplier.qq_qun_num
            } else {
                binding.bottomRightLayout.visibility = View.GONE
            }
            // Shown for every supplier, whether or not the QQ group branch ran.
            binding.discountText.visibility = View.VISIBLE
        }
    }

    /**
     * Receives errors from the push-setting and logout requests; a null event, or a type matching
     * neither string, is ignored.
     */
    private fun handleUserResult(result: UserRequestError?) {
        if (result == null) {
            return
        }
        if (result.type == "push_message_setting") {
            toast(result.msg)
            // Rolls the switch and the push service back to the stored push flag (1 means on)
            // after a failed setting request.
            val pushOn = K3Application.getInstance().userManager.user.is_message_push == 1
            noticeSwitch.isChecked = pushOn
            if (pushOn) {
                PushManager.getInstance().turnOnPush(getActivity())
            } else {
                PushManager.getInstance().turnOffPush(getActivity())
            }
        } else if (result.type == "logout") {
            // Clearing the flag here means a later logout result, which is not part of this
            // request, cannot end the session.
            loggingOut = false
            toast(result.msg)
        }
    }

    private fun requestLogout() {
        // The flag must be set before the request, so that the logoutResult observer accepts the
        // reply when it arrives.
        loggingOut = true
        viewModel.requestLogout()
    }

    /**
     * Branches that start a screen with getActivity() and those that use this as the context both
     * lead to the named screen class.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.storeProfile -> {
                // The store page opens only when supplier info exists, and its uid is passed under
                // the extra key id.
                K3Application.getInstance().userManager.supplierInfo?.run {
                    Intent(getActivity(), MyProfileStoreActivity::class.java).apply {
                        putExtra("id", this@run.uid)
                        startActivity(this)
                    }
                }
            }

            ViewIds.myProfile -> {
                startActivity(Intent(getActivity(), MyProfileActivity::class.java))
            }
            ViewIds.bindMobile -> { // 换绑手机号或绑定手机号
                startActivity(Intent(getActivity(), BindMobile1Activity::class.java))
            }

            ViewIds.modifyPassword -> { // 修改密码
                AppNavigator.openPasswordModify(getActivity())
            }

            ViewIds.accountClose -> {  // 申请销户
                startActivity(Intent(this, AccountCloseApplyActivity::class.java))
            }

            ViewIds.checkUpdate -> { // 版本更新检测
                // 检查更新
                UpdateManager().checkUpdate(getActivity(), true)
            }
            ViewIds.clearCache -> { // 清除缓存
                clearCache()
            }

            ViewIds.appCheck -> {
                AppInstallChecker.check(getActivity())
            }

            ViewIds.helpCenter -> {  // 常见问题
                AppNavigator.openH5Url(getActivity(), AppUrls.helpCenter)
            }

            ViewIds.webPage -> {
                AppNavigator.openH5Url(
                    getActivity(),
                    AppConfig.webPageUrl
                )
            }

            ViewIds.logout -> { // 退出登录
                // Logout happens only after the user confirms; cancel has no callback and just
                // closes the dialog.
                val alertDialog = DialogFactory.createAlertDialog(
                    getActivity(),
                    "",
                    getString(StringIds.logoutTip),
                    StringIds.confirm,
                    { v -> requestLogout() },
                    StringIds.cancel,
                    null
                )
                alertDialog.show()
            }

            ViewIds.platformSdk -> { // 第三方应用集成
                startActivity(Intent(this, PlatformSDKActivity::class.java))
            }

            ViewIds.phoneInfo -> { // 手机设备信息
                startActivity(Intent(this, PhoneInfoActivity::class.java))
            }

            ViewIds.sellerJoin -> { //我要入驻
                // The seller and supplier join entries open the same navigator call and differ
                // only in the role string they pass.
                AppNavigator.openSellerOrSupplier(getActivity(), "seller");
            }

            ViewIds.supplierJoin ->{// 我要供货
                AppNavigator.openSellerOrSupplier(getActivity(), "supplier");
            }

            ViewIds.beian -> {// 备案
                // Opens a fixed public web address through the same H5 navigator as the help and
                // about pages.
                AppNavigator.openH5Url(getActivity(), "https://beian.miit.gov.cn/#/home");
            }

            ViewIds.qqGroup -> {//复制群号
                // The number copied depends on the user type, as in bindAccountInfo, which only
                // shows this row when the number is not empty.
                copyQqGroup()
            }

            ViewIds.aboutUs -> { // 关于我们
                AppNavigator.openH5Url(getActivity(), AppUrls.aboutUs);
            }
        }
    }
}
