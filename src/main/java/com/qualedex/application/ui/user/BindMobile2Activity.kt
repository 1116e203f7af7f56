/*
 * Second step of changing the bound phone number. The user types a new number, asks for an SMS
 * code, and then submits the code for checking; once the check passes, the screen moves to the
 * password step and passes both numbers along. Clicks go through onClick to onSendCodeClicked or
 * onSubmitClicked, which call UserViewModel, and the replies come back through the observers
 * registered in observeViewModel. The codeSending and verifying flags record which request this
 * screen is waiting on, so each observer acts only on its own result. A successful send starts a
 * 60-second CountDownTimer that keeps the send button disabled, and any send error resets the
 * button.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import bindings.ActivityBindMobile2Binding
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.dialog.CaptchaDialog
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.util.PhoneUtils
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

class BindMobile2Activity(
    private val layoutId: Int = LayoutIds.activity_bind_mobile2
) : BaseLifecycleFragment<ActivityBindMobile2Binding>(), View.OnClickListener {

    /** 旧手机号，从 Intent 入参获取，校验通过后传给下一页 */
    private var oldMobile: String = ""

    /** 新手机号，输入验证码后暂存，验证码校验通过后传给下一页 */
    private var newMobile: String = ""

    /**
     * Resolved lazily through createViewModelFromScope with the tag from LoginScopeTag, so it is
     * first created when observeViewModel registers the observers.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * The running countdown, or null when none runs; cancelCountdown clears it before a new one
     * starts, so two timers never update the button at once.
     */
    private var timer: CountDownTimer? = null
    /**
     * True from requestChange until a send result or send error arrives; while it is false, the
     * send-result observer ignores success statuses.
     */
    private var codeSending: Boolean = false
    /**
     * Set only by onSubmitClicked; it gates the check-result observer so that navigation happens
     * only after a submit made on this screen.
     */
    private var verifying: Boolean = false

    /**
     * The old number is read before the observers are attached, because the check-result observer
     * forwards it to BindMobile3Activity; a missing extra becomes an empty string.
     */
    override fun initView(binding: ActivityBindMobile2Binding) {
        oldMobile = intent.getStringExtra("old_mobile") ?: ""
        observeViewModel()
        setupActionBar(true)
        setTitle("换绑手机")
        binding.sendCodeButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = layoutId

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_send_code -> onSendCodeClicked()
            ViewIds.btn_submit -> onSubmitClicked()
        }
    }

    private fun onSendCodeClicked() {
        val mobile = binding?.phoneEditText?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        // Sending checks only for exactly 11 characters; the PhoneUtils check runs at submit.
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // Disabled before the request so repeat taps cannot send twice; it stays disabled through
        // the countdown and is re-enabled by resetSendButton.
        binding?.sendCodeButton?.isEnabled = false
        // 发送验证码
        requestChange(mobile, null)
    }

    private fun onSubmitClicked() {
        val mobile = binding?.phoneEditText?.text?.toString() ?: ""
        val verifyCode = binding?.codeEditText?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!PhoneUtils.isValidMobile(mobile)) {
            toast("请输入正确的手机号码")
            return
        }
        if (verifyCode.isEmpty()) {
            toast("请输入短信验证码")
            return
        }
        // 校验短信验证码，成功后跳转到下一页
        newMobile = mobile
        // The number is kept in newMobile because the check-result observer ignores the emitted
        // value and forwards this field instead.
        verifying = true
        viewModel.requestCheckVerifyCode(mobile, verifyCode)
    }

    private fun observeViewModel() {
        // 加载状态
        viewModel.loadingState.observe(this) { ui ->
            when (ui?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }

        // 错误提示
        viewModel.errorEvents.observe(this) { err ->
            val msg = err?.message
            if (msg != null) toast(msg)
        }

        // 发送验证码状态
        viewModel.verifyCodeResult.observe(this) { 
            // Only status 1 while a send is pending counts as sent; clearing codeSending first
            // means a repeated emission starts no second countdown.
            status ->
            if (status == 1 && codeSending) {
                codeSending = false
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        }

        // 验证码校验状态
        viewModel.verifyCodeCheckResult.observe(this) {
            // Emissions that do not follow a submit from here, such as a value held from an
            // earlier check, are ignored.
            if (!verifying) return@observe
            verifying = false
            // 校验通过，跳转到下一页
            val intent = Intent(getActivity(), BindMobile3Activity::class.java)
            intent.putExtra("old_mobile", oldMobile)
            intent.putExtra("new_mobile", newMobile)
            startActivity(intent)
            finish()
        }

        // 业务错误事件
        viewModel.errorEvent.observe(this) { err ->
            handleResponse(err)
        }
    }

    /**
     * Routes business errors by their type string; errors of any other type are ignored here.
     */
    private fun handleResponse(response: UserRequestError?) {
        if (response == null) return
        when (response.type) {
            "verify_code" -> handleVerifyCodeResponse(response)
            "check_verify_code" -> handleCheckVerifyCodeResponse(response)
        }
    }

    /**
     * Every send error clears codeSending. After either branch, resetSendButton cancels any
     * countdown and re-enables the button; entering a captcha disables the button again before
     * resending.
     */
    private fun handleVerifyCodeResponse(response: UserRequestError) {
        codeSending = false
        when (response.code) {
            9999 -> {
                // 弹出验证码对话框，输入后重新发送
                val mobile = binding?.phoneEditText?.text?.toString() ?: ""
                val dialog = CaptchaDialog(getActivity())
                dialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                    override fun onCodeEntered(code: String) {
                        binding?.sendCodeButton?.isEnabled = false
                        requestChange(mobile, code)
                    }
                })
                dialog.show()
            }
            else -> {
                toast(response.msg)
            }
        }
        resetSendButton()
    }

    /**
     * Clears verifying so that a later check result does not navigate unless the user submits
     * again.
     */
    private fun handleCheckVerifyCodeResponse(response: UserRequestError) {
        verifying = false
        toast(response.msg)
    }

    /**
     * 发送换绑验证码。
     * @param newMobile 新手机号
     * @param code 验证码对话框中输入的验证码，可为 null
     */
    private fun requestChange(newMobile: String, code: String?) {
        // Set before the request so that the send-result observer accepts its reply.
        codeSending = true
        viewModel.requestVerifyCode(1, newMobile, code, "change")
    }

    /** 倒计时结束或发送失败后恢复发送按钮 */
    private fun resetSendButton() {
        // Cancelled first so that a still-running timer cannot overwrite the restored label on its
        // next tick.
        cancelCountdown()
        binding?.sendCodeButton?.isEnabled = true
        binding?.sendCodeButton?.setText(StringIds.get_verify_code)
    }

    private fun startCountdown() {
        cancelCountdown()
        binding?.sendCodeButton?.isEnabled = false
        // The label is set before the timer starts, so the full count shows at once.
        binding?.sendCodeButton?.text = "60" + getString(StringIds.countdown_suffix)
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 59001 ms shows 60, 58500 ms shows 59 and 400 ms
                // shows 1, so 0 never appears before onFinish.
                val seconds = (millisUntilFinished + 999) / 1000
                binding?.sendCodeButton?.isEnabled = false
                binding?.sendCodeButton?.text = "${seconds}" + getString(StringIds.countdown_suffix)
            }

            override fun onFinish() {
                // When the minute ends, the button is re-enabled with its original label.
                resetSendButton()
            }
        }.start()
    }

    /**
     * Nulling the field lets startCountdown, resetSendButton and onDestroy call this whether or
     * not a timer exists.
     */
    private fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }

    /**
     * Cancelled before super.onDestroy so that no later tick touches the button after the screen
     * is destroyed.
     */
    override fun onDestroy() {
        cancelCountdown()
        super.onDestroy()
    }

    companion object
}
