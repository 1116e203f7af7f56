/*
 * Runs a phone-number registration screen for two account kinds. When accountType is 1 it also
 * collects a shop sign, its short name and an address, and checks the sign for duplicates before
 * submitting. Any other accountType needs only phone, code and password. Clicks and text edits
 * call UserViewModel request methods, and the observers set up in observeViewModel handle the
 * results, updating the shared fields shopChecked, shopChecking and shopCheckName. A successful
 * registration starts a platform login with the stored phone and password, and its CREATE_ACCOUNT
 * result saves the user and leaves the screen.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.config.Colors
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.application.ui.user.LoginPlatformAuthActivity
import com.qualedex.application.ui.login.LoginScopeTag
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import databinding.SupplierRegisterBinding
import app.dialog.CaptchaDialog
import app.helper.TextButtonSpan
import app.ui.ImageLoader
import app.navigation.AppNavigator
import app.viewmodel2.LoginFlow
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import app.base.viewmodel.LoadingState

/**
 * 厂家/卖家注册：手机号、验证码与密码注册；厂家（accountType 为 1）另需填写店招、店招简称与地址。
 */
class SupplierRegisterFragment : BaseTrackingFragment<SupplierRegisterBinding>(LayoutIds.supplierRegister), View.OnClickListener {

    /**
     * Built on the first getViewModel call, with the token from getPlatformToken passed to
     * obtainViewModel.
     */
    private val viewModel: Lazy<UserViewModel> = lazy { obtainViewModel(getPlatformToken(), UserViewModel::class.java) }

    private var accountType = 1          // 1=厂家，其他=卖家
    private var shopChecked = false      // 店招是否已查重通过
    private var shopChecking = false     // 查重通过时是否提示
    private var shopCheckName = ""       // 最近一次查重的店招
    /**
     * Set just before a register request so the register observers can log in with the same values
     * after the server replies.
     */
    private var phone = ""
    private var password = ""
    private var countdownTimer: CountDownTimer? = null

    private fun getViewModel(): UserViewModel = viewModel.value

    /**
     * Debounced duplicate check posted by the shop-name watcher; it reads the field when it runs,
     * not when posted, and false means no pass toast.
     */
    private val shopCheckTask = Runnable {
        checkShop(binding?.shopNameEdit?.text?.toString() ?: "", false)
    }

    override fun onBindingCreated(binding: SupplierRegisterBinding) {
        // 从宿主 Activity 取账号类型，取不到时为 1
        accountType = (activity as? LoginPlatformAuthActivity)?.loginType ?: 1
        // Observers are registered before the click listeners are set, so every request started
        // from this screen finds them in place.
        observeViewModel()
        setupRoleHint(binding)
        bindUserInfo(binding)
        setupShopNameWatcher(binding)
        binding.sendCodeButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
    }

    /** 按账号类型设置提示文案与协议链接 */
    private fun setupRoleHint(b: SupplierRegisterBinding) {
        // 协议勾选文字："我已阅读并同意" + 可点击的协议链接
        val builder = TextButtonSpan.create(b.agreementText).append("我已阅读并同意")
        // Type 1 shows the bind-phone section and the supplier agreement link; the conduct-rules
        // link is added only when AppConfig.sellerAgreement is true.
        if (accountType == 1) {
            b.roleHintText.text = "在系统为您创建一个新的厂家账号之前，需要您先完成手机号的绑定!"
            b.bindPhoneLayout.visibility = View.VISIBLE
            b.submitButton.text = "提交并进入下一步"
            builder.append(getString(StringIds.supplierAgreement))
                .setColorAndListener(ContextCompat.getColor(requireActivity(), Colors.accent), false) {
                    AppNavigator.openSellerOrSupplier(activity, "supplier")
                }
                .commit()
            if (AppConfig.sellerAgreement) {
                builder.append(getString(StringIds.rulesPage))
                    .setColorAndListener(ContextCompat.getColor(requireActivity(), Colors.accent), false) {
                        AppNavigator.openWebPage(activity, "商家违规行为管理规则", AppConfig.webSellerConductAgreement)
                    }
                    .commit()
            }
        } else {
            b.roleHintText.text = "在系统为您创建一个新的卖家账号之前，需要您先完成手机号的绑定!"
            b.bindPhoneLayout.visibility = View.GONE
            b.submitButton.text = "确定"
            builder.append(getString(StringIds.sellerAgreement))
                .setColorAndListener(ContextCompat.getColor(requireActivity(), Colors.accent), false) {
                    AppNavigator.openSellerOrSupplier(activity, "seller")
                }
                .commit()
        }
        builder.show()
    }

    /** 店招输入防抖查重：停止输入 1 秒或失去焦点后自动校验店招 */
    private fun setupShopNameWatcher(b: SupplierRegisterBinding) {
        // Seller accounts get no watcher or focus listener, and shopChecked stays false; only
        // submitSupplierRegister reads it.
        if (accountType != 1) return
        // Leaving the field runs an immediate check unless one already passed; an empty field
        // gives the empty-sign toast.
        b.shopNameEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !shopChecked) checkShop(b.shopNameEdit.text.toString(), false)
        }
        b.shopNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                shopChecked = false
            }
            override fun afterTextChanged(s: Editable?) {
                shopChecked = false; shopChecking = false
                // Cancelling before reposting restarts the 1000 ms delay on every edit, so quickly
                // typing three characters runs one check, about a second after the last key.
                b.shopNameEdit.removeCallbacks(shopCheckTask)
                // Clearing the sign also clears the short name, which only a passing check fills
                // in.
                if (s.isNullOrEmpty()) b.shopShortNameEdit.setText("")
                else b.shopNameEdit.postDelayed(shopCheckTask, 1000)
            }
        })
    }

    private fun bindUserInfo(b: SupplierRegisterBinding) {
        // Without a share user, the name and avatar stay unset.
        val user = K3Application.getInstance().userManager.shareUser ?: return
        b.userNameText.text = user.userName
        ImageLoader.loadWithOptions(requireActivity(), b.avatarImage, user.userIcon ?: "",
            ImageLoader.errorOptions(DrawableIds.defaultAvatar))
    }

    // ================= 交互校验 =================

    /** 发送注册验证码（类型 101） */
    private fun sendVerifyCode() {
        val ph = binding?.phoneEdit?.text?.toString() ?: ""
        when {
            ph.isEmpty() -> toast("请输入手机号码")
            // Only the length is checked, not the characters. The button stays disabled until
            // verifyCodeResult starts the countdown or a signup_verify_code error resets it.
            ph.length != 11 -> toast("请输入正确的手机号码")
            else -> { binding?.sendCodeButton?.isEnabled = false; getViewModel().requestSignupVerifyCode(101, ph, null) }
        }
    }

    /** 注册提交：校验输入后按账号类型分别提交厂家或卖家注册 */
    private fun submitRegister() {
        val ph = binding?.phoneEdit?.text?.toString() ?: ""
        val pwd = binding?.passwordEdit?.text?.toString() ?: ""
        val confirm = binding?.confirmPasswordEdit?.text?.toString() ?: ""
        val code = binding?.verifyCodeEdit?.text?.toString() ?: ""
        // Checks run in this order and stop at the first failure. For example, a matching
        // 5-character password fails on length before the mismatch test. When nothing matches, the
        // when falls through to submission.
        when {
            ph.isEmpty() -> { toast("请输入手机号码"); return }
            ph.length != 11 -> { toast("请输入正确的手机号码"); return }
            pwd.isEmpty() -> { toast("请输入密码"); return }
            confirm.isEmpty() -> { toast("请输入确认密码"); return }
            pwd.length < 6 -> { toast("密码不能小于6位"); return }
            pwd != confirm -> { toast("两次输入密码不一致"); return }
            code.isEmpty() -> { toast("请输入验证码"); return }
            code.length < 4 -> { toast("请输入正确的验证码"); return }
            binding?.agreeCheckBox?.isChecked != true -> { toast("请阅读并勾选协议"); return }
        }
        if (accountType == 1) {
            submitSupplierRegister(ph, pwd, code)
        } else {
            // 卖家：注册成功后以新账号登录
            phone = ph; password = pwd
            getViewModel().requestRegisterSeller(ph, pwd, code)
        }
    }

    /** 厂家提交：店招未通过查重时先查重，否则校验店招、简称与地址后提交注册 */
    private fun submitSupplierRegister(ph: String, pwd: String, code: String) {
        val shop = binding?.shopNameEdit?.text?.toString() ?: ""
        val shortName = binding?.shopShortNameEdit?.text?.toString() ?: ""
        val address = binding?.addressEdit?.text?.toString() ?: ""
        when {
            // An unchecked sign is checked first, with the pass toast on. This call returns
            // without registering, so the user must tap submit again after the check passes. An
            // empty sign reaches checkShop's empty toast before the shop.isEmpty branch.
            !shopChecked -> { shopChecking = true; checkShop(shop, true); return }
            shop.isEmpty() -> { toast("请输入店招"); return }
            shortName.isEmpty() -> { toast("请输入店招简称"); return }
            address.isEmpty() -> { toast("请输入地址"); return }
        }
        // Stored only after every check passes, for the registerSupplierUser observer.
        phone = ph; password = pwd
        getViewModel().requestRegisterSupplier(ph, pwd, code, shop, shortName, address)
    }

    private fun checkShop(name: String, autoRegister: Boolean) {
        if (name.isEmpty()) { toast("店招不能空"); return }
        // The name is recorded so the result can be matched against the text still in the field.
        shopChecking = autoRegister
        shopCheckName = name
        getViewModel().requestSupplierRepeatCheck(name, false)
    }

    // ================= LiveData 订阅 =================

    private fun observeViewModel() {
        // 加载状态
        viewModel.value.loadingState.observe(viewLifecycleOwner) { state ->
            if (state?.state == LoadingState.SHOW) showLoadingDialogRes(StringIds.loading, false)
            else if (state?.state == LoadingState.HIDE) dismissLoadingDialog()
        }
        // 错误信息
        viewModel.value.errorEvents.observe(viewLifecycleOwner) { err -> err?.message?.let { toast(it) } }
        // 101 is the code type sent by sendVerifyCode; other values are ignored.
        viewModel.value.verifyCodeResult.observe(viewLifecycleOwner) {
            if (it == 101) { toast("验证码已发送，请注意查收"); startCountdown() }
        }
        // 卖家注册成功后以新账号登录
        viewModel.value.registerSellerUser.observe(viewLifecycleOwner) {
            createAccountWithPlatform(phone, password)
        }
        // 厂家注册成功后以新账号登录
        viewModel.value.registerSupplierUser.observe(viewLifecycleOwner) {
            createAccountWithPlatform(phone, password)
        }
        // 创建账号后的登录结果：保存用户
        viewModel.value.pageState.observe(viewLifecycleOwner) {
            // Only CREATE_ACCOUNT results are handled, so page states from other login flows on
            // this view model do nothing here.
            if (it != null && it.flow == LoginFlow.CREATE_ACCOUNT) saveUser(it.user)
        }
        viewModel.value.supplierRepeatResult.observe(viewLifecycleOwner) {
            // A result for a shop name that has since been edited is ignored.
            if (binding?.shopNameEdit?.text?.toString() != shopCheckName) return@observe
            // The result value is written as the short name.
            binding?.shopShortNameEdit?.setText(it)
            shopChecked = true
            if (shopChecking) toast("店招检测通过")
            shopChecking = false
        }
        viewModel.value.errorEvent.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleState(e: UserRequestError?) {
        e ?: return
        // Error types not listed here are dropped silently.
        when (e.type) {
            "signup_verify_code" -> handleSignupVerify(e)
            "supplier_repeat_check" -> {
                // A failed check clears the short name and both flags, so the next submit checks
                // again.
                binding?.shopShortNameEdit?.setText("")
                shopChecked = false; shopChecking = false
                toast(e.msg)
            }
            "platform_login",
            "register_seller",
            "register_supplier" -> toast(e.msg)
        }
    }

    /** 注册验证码需人机校验（错误码 9999）时弹出图形验证码后重新发送 */
    private fun handleSignupVerify(e: UserRequestError) {
        if (e.code == 9999) {
            val ph = binding?.phoneEdit?.text?.toString() ?: ""
            val dialog = CaptchaDialog(activity)
            dialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                override fun onCodeEntered(captchaCode: String) {
                    binding?.sendCodeButton?.isEnabled = false
                    getViewModel().requestSignupVerifyCode(101, ph, captchaCode)
                }
            })
            dialog.show()
        } else toast(e.msg)
        // Runs in both branches, so the send button is usable while the captcha dialog is open;
        // onCodeEntered disables it again before resending with the captcha.
        resetCodeButton()
    }

    /** 以新注册的手机号和密码关联第三方账号登录 */
    private fun createAccountWithPlatform(ph: String, pwd: String) {
        val user = K3Application.getInstance().userManager.shareUser
        // The share user here holds the third-party authorization that the new account is linked
        // to.
        if (user == null) { toast("未获取到第三方账号授权信息，无法登录"); return }
        getViewModel().requestPlatformLogin(user, ph, pwd, LoginFlow.CREATE_ACCOUNT)
    }

    private fun saveUser(user: User) {
        // 保存登录用户
        K3Application.getInstance().userManager.onUserLogin(user)
        AppNavigator.enableTracking()
        if (accountType == 1) {
            // 厂家：进入身份认证页
            toast("资料提交成功")
            startActivity(Intent(activity, MerchantIdentityAuthActivity::class.java))
            // Finishing the host removes the registration screen from the back stack behind the
            // identity page.
            activity?.finish()
        } else {
            // 卖家直接返回首页
            toast("注册绑定成功")
            AppNavigator.returnHome(activity)
        }
        // Clearing the value keeps LiveData from redelivering this login to an observer registered
        // later, for example after the view is recreated, which would save and navigate again.
        viewModel.value.pageState.value = null
    }

    // ================= 验证码倒计时 =================

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Any running timer is cancelled first, so a resend never leaves two timers writing the
        // label.
        cancelCountdown()
        binding?.sendCodeButton?.isEnabled = false
        binding?.sendCodeButton?.text = "60" + getString(StringIds.secondsSuffix)
        val timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59,001 ms left shows 60, and 58,999 ms shows 59.
                val seconds = ((millisUntilFinished + 999) / 1000)
                binding?.sendCodeButton?.isEnabled = false
                binding?.sendCodeButton?.text = seconds.toString() + getString(StringIds.secondsSuffix)
            }
            override fun onFinish() { resetCodeButton() }
        }
        timer.start()
        countdownTimer = timer
    }

    /**
     * Also called from handleSignupVerify, where it ends any countdown and restores the resend
     * label.
     */
    private fun resetCodeButton() { cancelCountdown(); binding?.sendCodeButton?.isEnabled = true; binding?.sendCodeButton?.setText(StringIds.resendCode) }

    private fun cancelCountdown() { countdownTimer?.cancel(); countdownTimer = null }

    /** 宿主 LoginPlatformAuthActivity 的标识；取不到时由本 Fragment 生成 */
    private fun getPlatformToken(): String =
        (activity as? LoginPlatformAuthActivity)?.getTag() ?: LoginScopeTag.buildScopeTag(this)

    /**
     * Only the two buttons registered in onBindingCreated use this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.submitButton -> submitRegister()
            ViewIds.sendCodeButton -> sendVerifyCode()
        }
    }

    override fun onDestroyView() {
        // The posted check and the timer are stopped so neither fires after the view is torn down;
        // without this, the task would read an empty name and show the empty-sign toast.
        binding?.shopNameEdit?.removeCallbacks(shopCheckTask)
        cancelCountdown()
        super.onDestroyView()
    }

    companion object

}
