/*
 * Runs a registration form whose fields and flow depend on the user_type intent extra. Type 1
 * shows extra rows, agreement links and a store-name duplicate check, while other types hide them.
 * Requests go to UserViewModel, and results return through LiveData observers that
 * observeViewModel registers before any request is sent. Each store-name check queues its name in
 * requestedStoreNames, so each reply or error is matched in arrival order. A 60-second
 * CountDownTimer locks submitButton after a code is sent, and onDestroy cancels it along with any
 * pending check.
 */
package com.qualedex.application.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import app.config.AppConfig
import app.config.Colors
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.FormBindingBase
import app.dialog.AgreementDialog
import app.dialog.CaptchaDialog
import app.util.DensityUtils
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.helper.TextButtonSpan
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

class RegisterActivity(private val layoutId: Int = LayoutIds.activity_register) : BaseLifecycleFragment<FormBindingBase>(), View.OnClickListener {

    /**
     * Created on first access from the scope keyed by LoginScopeTag.buildScopeTag(this), so every
     * observer and request in this class uses the same UserViewModel.
     */
    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * Read from the user_type extra in initView, defaulting to 1. Value 1 selects the branch with
     * store fields and the store-name check, and any other value selects the shorter form.
     */
    private var userType = 1

    private var passwordVisible = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * True only after a duplicate-check reply that matches the current text. Every edit and every
     * check error clears it, and registerSeller will not submit while it is false.
     */
    private var storeNameVerified = false
    /**
     * Decides whether the next successful check shows the pass toast. Only a check started from
     * registerSeller sets it to true.
     */
    private var storeCheckPending = false
    /**
     * FIFO of names sent to the duplicate check. Each reply or error pops the head. For example,
     * pausing after "ab" and then after "abc" queues both names; the reply for "ab" pops "ab", no
     * longer matches the text, and is ignored.
     */
    private val requestedStoreNames = ArrayDeque<String>()
    /**
     * Kept as a single Runnable instance so removeCallbacks can cancel the posted check before a
     * new one is scheduled.
     */
    private val storeCheckTask = Runnable { checkStoreNameOnDelay() }

    override fun initView(binding: FormBindingBase) {
        // Must be read before setupRoleViews and bindInputListeners, which both branch on it.
        userType = intent.getIntExtra("user_type", 1)
        setupActionBar(true)
        setTitle(if (userType == 1) "供货商家注册" else "网销卖家注册")
        observeViewModel()
        setupRoleViews(binding)
        bindInputListeners(binding)
        binding.cancelButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        binding.coverImage.setOnClickListener(this)
        // The dialog cannot be dismissed by back or by an outside touch, and its confirm listener
        // finishes this screen.
        showExitDialog()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Dispatches by view id; ids not listed fall through and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.btn_submit -> submitRegister()
            ViewIds.btn_verify_code -> sendVerifyCode()
            ViewIds.iv_password_toggle -> togglePasswordVisibility()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // Shows or hides the loading dialog; a null or any other state does nothing.
            loadingState.observe(this@RegisterActivity) { loadingHandle ->
                when (loadingHandle?.state) {
                    LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                    LoadingState.HIDE -> dismissLoadingDialog()
                    else -> {}
                }
            }
            errorEvents.observe(this@RegisterActivity) { errorMessage -> errorMessage?.message?.let { toast(it) } }
            // Only 201, the same value sendVerifyCode and the captcha path pass as the first
            // request argument, starts the countdown.
            verifyCodeResult.observe(this@RegisterActivity) { type ->
                when (type) {
                    201 -> {
                        toast("验证码已发送，请注意查收")
                        startCountdown()
                    }
                }
            }
            // Both registration results go to handleUser, which branches on userType rather than
            // on which request answered.
            registerSellerUser.observe(this@RegisterActivity) { user -> handleUser(user) }
            registerSupplierUser.observe(this@RegisterActivity) { user -> handleUser(user) }
            supplierRepeatResult.observe(this@RegisterActivity) {
                // The head is popped even when the reply is then dropped, which keeps the queue
                // aligned with outstanding requests.
                val checkedName = requestedStoreNames.removeFirstOrNull()
                // A reply for text that has since changed is discarded, so it cannot mark the new
                // text as verified.
                if (checkedName != binding?.emailEdit?.text?.toString()) return@observe
                // The reply value fills passwordEdit, which afterTextChanged clears when emailEdit
                // becomes empty.
                binding?.passwordEdit?.setText(it)
                storeNameVerified = true
                if (storeCheckPending) toast("店招检测通过")
                storeCheckPending = false
            }
            // Typed request errors, routed by their type string in handleRegisterMessage.
            errorEvent.observe(this@RegisterActivity) { handleRegisterMessage(it) }
        }
    }

    private fun setupRoleViews(binding: FormBindingBase) {
        val subtitle = TextButtonSpan.with(binding.subtitleText).append("注册即同意")
        if (userType == 1) {
            if (StoreUtils.isShowRegLogoTips()) {
                binding.layoutContainer.visibility = View.VISIBLE
                // The image width is the screen width minus 30dp, and the height keeps a 2.63:1
                // ratio. For example, 1080px on a 3x screen gives a width of 1080 - 90 = 990 and a
                // height of 376.
                val width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(30f)
                binding.avatarImage.layoutParams.width = width
                binding.avatarImage.layoutParams.height = (width / 2.63f).toInt()

            } else {
                binding.layoutContainer.visibility = View.GONE
            }
            binding.rowFive.visibility = View.VISIBLE
            binding.rowThree.visibility = View.VISIBLE
            binding.rowOne.visibility = View.VISIBLE
            binding.rowSix.visibility = View.VISIBLE
            binding.cancelButton.setText(StringIds.submit_info)
            val color = Colors.link_text
            subtitle.append(getString(StringIds.supplier_agreement))
                .setClickSpan(ContextCompat.getColor(this, color), false) { onSupplierAgreementClick(it) }.finishSpan()
            if (AppConfig.sellerAgreement) {
                subtitle.append(getString(StringIds.merchant_rules))
                    .setClickSpan(ContextCompat.getColor(this, color), false) { onRulesClick(it) }.finishSpan()
            }
        } else {
            binding.layoutContainer.visibility = View.GONE
            binding.rowFive.visibility = View.GONE
            binding.rowThree.visibility = View.GONE
            binding.rowOne.visibility = View.GONE
            binding.rowSix.visibility = View.GONE
            binding.cancelButton.setText(StringIds.register)
            val color = Colors.link_text
            subtitle.append(getString(StringIds.seller_agreement))
                .setClickSpan(ContextCompat.getColor(this, color), false) { onSellerAgreementClick(it) }.finishSpan()
        }
        // Builds the subtitle only after every segment and click span has been appended.
        subtitle.create()
    }

    private fun onSellerAgreementClick(view: View) {
        AppNavigator.openSellerOrSupplier(this, "seller")
    }

    private fun onSupplierAgreementClick(view: View) {
        AppNavigator.openSellerOrSupplier(this, "supplier")
    }

    private fun onRulesClick(view: View) {
        AppNavigator.openWebPage(this, "商家违规行为管理规则", AppConfig.webSellerConductAgreement)
    }

    private fun bindInputListeners(binding: FormBindingBase) {
        // Only type 1 gets the focus and text listeners; other types never run the store-name
        // check.
        if (userType != 1) return
        binding.emailEdit.setOnFocusChangeListener { v, hasFocus ->
            onStoreFocusChanged(binding, v, hasFocus)
        }
        binding.emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                storeNameVerified = false
            }

            override fun afterTextChanged(s: Editable?) {
                storeNameVerified = false
                storeCheckPending = false
                // Cancels the previously posted check, so a burst of edits ends in at most one
                // scheduled request.
                binding.emailEdit.removeCallbacks(storeCheckTask)
                if (s.isNullOrEmpty()) {
                    // An empty field also clears passwordEdit and schedules nothing.
                    binding.passwordEdit.setText("")
                    return
                }
                // Check the store name once typing pauses for a second
                binding.emailEdit.postDelayed(storeCheckTask, 1000)
            }
        })
    }

    private fun onStoreFocusChanged(binding: FormBindingBase, view: View?, hasFocus: Boolean) {
        // Losing focus with unverified text sends a check at once; a debounced check already
        // posted is not removed and still runs.
        if (!hasFocus && !storeNameVerified) {
            val value = binding.emailEdit.text.toString()
            checkStoreName(value, false)
        }
    }

    private fun handleRegisterMessage(it: UserRequestError?) {
        if (it == null) return
        when (it.type) {
            "signup_verify_code" -> handleSignupVerify(it)
            "register_seller" -> toast(it.msg)
            "supplier_repeat_check" -> {
                // Pops the head just as the success path does, so later replies stay matched. It
                // also clears the value the reply would have filled and the verified state.
                requestedStoreNames.removeFirstOrNull()
                binding?.passwordEdit?.setText("")
                storeNameVerified = false
                storeCheckPending = false
                toast(it.msg)
            }
            "register_supplier" -> toast(it.msg)
        }
    }

    private fun handleSignupVerify(it: UserRequestError) {
        // Code 9999: the server asks for a captcha before sending the SMS code
        if (it.code == 9999) handleCaptchaDialog()
        else toast(it.msg)
        // Runs in both cases, stopping any countdown and re-enabling the submitButton that
        // sendVerifyCode disabled.
        resetVerifyButton()
    }

    private fun handleCaptchaDialog() {
        // The number is read when the dialog opens, and the captcha request reuses it even if the
        // field changes in the meantime.
        val phone = binding?.nicknameEdit?.text?.toString() ?: ""
        val dialog = CaptchaDialog(this)
        dialog.setCallback(object : CaptchaDialog.CaptchaCallback {
            override fun onCodeEntered(code: String) {
                // Stays disabled until a result arrives: 201 starts the countdown, while an error
                // goes through handleSignupVerify to resetVerifyButton.
                binding?.submitButton?.isEnabled = false
                viewModel.requestSignupVerifyCode(201, phone, code)
            }
        })
        dialog.show()
    }

    private fun checkStoreNameOnDelay() {
        val value = binding?.emailEdit?.text?.toString() ?: ""
        checkStoreName(value, false)
    }

    private fun checkStoreName(name: String, showPending: Boolean) {
        // An empty name only shows a toast; nothing is queued, so storeNameVerified stays false.
        if (name.isEmpty()) {
            toast("店招不能空")
            return
        }
        // Set on each request, so the most recently started check decides whether a success shows
        // the pass toast.
        storeCheckPending = showPending
        requestedStoreNames.addLast(name)
        viewModel.requestSupplierRepeatCheck(name, false)
    }

    private fun sendVerifyCode() {
        val phone = binding?.nicknameEdit?.text?.toString() ?: ""
        if (phone.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        // Only the length is validated; any 11 characters pass.
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        binding?.submitButton?.isEnabled = false
        viewModel.requestSignupVerifyCode(201, phone, null)
    }

    private fun resetVerifyButton() {
        cancelCountdown()
        binding?.submitButton?.isEnabled = true
        binding?.submitButton?.setText(StringIds.get_verify_code)
    }

    private fun showExitDialog() {
        val dialog = AgreementDialog(this, userType)
        dialog.setConfirmListener { onExitConfirmClick(it) }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onExitConfirmClick(view: View?) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Cancels any running timer first, so two timers never update the button at once.
        cancelCountdown()
        binding?.submitButton?.isEnabled = false
        binding?.submitButton?.text = "${60}${getString(StringIds.countdown_suffix)}"
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the label shows whole remaining seconds. For example, 59500 ms
                // left gives 60 and 59000 ms gives 59.
                val seconds = (millisUntilFinished + 999) / 1000
                binding?.submitButton?.isEnabled = false
                binding?.submitButton?.text = "$seconds${getString(StringIds.countdown_suffix)}"
            }

            override fun onFinish() {
                resetVerifyButton()
            }
        }.start()
    }

    /**
     * codeEdit is read as the password, remarkInput as its confirmation and addressEdit as the
     * verification code. The when branches run in order, and the first failure shows a toast and
     * returns.
     */
    private fun submitRegister() {
        val mobile = binding?.nicknameEdit?.text?.toString() ?: ""
        val code = binding?.codeEdit?.text?.toString() ?: ""
        val confirmPassword = binding?.remarkInput?.text?.toString() ?: ""
        val password = binding?.addressEdit?.text?.toString() ?: ""
        when {
            mobile.isEmpty() -> {
                toast("请输入手机号码")
                return
            }

            mobile.length != 11 -> {
                toast("请输入正确的手机号码")
                return
            }

            code.isEmpty() -> {
                toast("请输入密码")
                return
            }

            confirmPassword.isEmpty() -> {
                toast("请输入确认密码")
                return
            }

            // The length is tested only after both fields are non-empty, so "12345" fails here
            // before the match test.
            code.length < 6 -> {
                toast("密码不能小于6位")
                return
            }

            code != confirmPassword -> {
                toast("两次输入密码不一致")
                return
            }

            password.isEmpty() -> {
                toast("请输入验证码")
                return
            }

            password.length < 4 -> {
                toast("请输入正确的验证码")
                return
            }

            // Comparing with != true also treats a null binding as unchecked.
            binding?.agreeCheckBox?.isChecked != true -> {
                toast("请阅读并勾选协议")
                return
            }
        }

        // Type 1 goes through registerSeller, which adds the store fields; other types go through
        // registerSupplier, which adds only the QQ value.
        if (userType == 1) {
            registerSeller(mobile, code, password)
        } else {
            registerSupplier(mobile, code, password)
        }
    }

    /**
     * Receives submitRegister's code and password values in its confirmPassword and code
     * parameters, in that order, and forwards them by position together with qq.
     */
    private fun registerSupplier(mobile: String, confirmPassword: String, code: String) {
        val qq = binding?.phoneEdit?.text?.toString() ?: ""
        if (qq.isEmpty()) {
            toast("请输入QQ号码")
            return
        }
        viewModel.requestRegisterSeller(mobile, confirmPassword, code, qq)
    }

    private fun registerSeller(mobile: String, code: String, password: String) {
        val store = binding?.emailEdit?.text?.toString() ?: ""
        val storeShort = binding?.passwordEdit?.text?.toString() ?: ""
        val address = binding?.accountEdit?.text?.toString() ?: ""
        val qq = binding?.phoneEdit?.text?.toString() ?: ""
        // channel is not validated and is sent as read, possibly empty.
        val channel = binding?.remarkEdit?.text?.toString() ?: ""
        // The store name must pass the duplicate check before submitting
        if (!storeNameVerified) {
            // Submission stops here. When the check succeeds, the observer shows the pass toast,
            // and the user has to submit again.
            storeCheckPending = true
            checkStoreName(store, true)
            return
        }
        when {
            store.isEmpty() -> {
                toast("请输入店招")
                return
            }

            storeShort.isEmpty() -> {
                toast("请输入店招简称")
                return
            }

            address.isEmpty() -> {
                toast("请输入地址")
                return
            }

            qq.isEmpty() -> {
                toast("请输入QQ号码")
                return
            }
        }
        viewModel.requestRegisterSupplier(mobile, code, password, store, storeShort, address, qq, channel)
    }

    private fun handleUser(user: User?) {
        // Runs for either registration result; user is passed to the user manager without a null
        // check before user info is requested.
        K3Application.getInstance().getUserManager().onUserLogin(user)
        viewModel.requestUserInfo()
        AppNavigator.enableTracking()
        // Type 1 continues to MerchantIdentityAuthActivity and closes this screen, while other
        // types return home.
        if (userType == 1) {
            toast("资料提交成功")
            startActivity(Intent(this, MerchantIdentityAuthActivity::class.java))
            finish()
        } else {
            toast("注册成功")
            AppNavigator.returnHome(this)
        }
    }

    /**
     * Switches both password fields together between masked and plain text and swaps the
     * coverImage icon to match.
     */
    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false
            binding?.codeEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding?.remarkInput?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding?.coverImage?.setImageResource(DrawableIds.ic_password_hidden)
        } else {
            passwordVisible = true
            binding?.codeEdit?.inputType = InputType.TYPE_CLASS_TEXT
            binding?.remarkInput?.inputType = InputType.TYPE_CLASS_TEXT
            binding?.coverImage?.setImageResource(DrawableIds.ic_password_visible)
        }
        // After the inputType change, the cursor is placed back at the end of each non-empty
        // field.
        val text = binding?.codeEdit?.text?.toString() ?: ""
        if (text.isNotEmpty()) binding?.codeEdit?.setSelection(text.length)
        val text2 = binding?.remarkInput?.text?.toString() ?: ""
        if (text2.isNotEmpty()) binding?.remarkInput?.setSelection(text2.length)
    }

    /**
     * Clearing the reference lets startCountdown and resetVerifyButton call this whether or not a
     * timer exists.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        // Removes the posted check and stops the timer, so neither runs against this screen after
        // it is destroyed.
        binding?.emailEdit?.removeCallbacks(storeCheckTask)
        cancelCountdown()
        super.onDestroy()
    }
}
