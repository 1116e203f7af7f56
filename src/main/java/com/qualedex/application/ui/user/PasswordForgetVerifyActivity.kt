/*
 * Runs the first step of password recovery: the user confirms a mobile number, requests an SMS
 * code and submits it, and on success PasswordForgetModifyActivity opens. Clicks go through
 * onClick into requestCode or verifyAndProceed, which call the shared UserViewModel, and its
 * LiveData answers come back through observers registered in initView. The flags codeRequested and
 * verifying mark which request this screen started, so success results are acted on only while the
 * matching flag is set. After a successful send, a CountDownTimer keeps the code button disabled
 * for 60 seconds.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.PasswordForgetVerifyBinding
import app.dialog.CaptchaDialog
import app.base.viewmodel.LoadingState
import app.util.PhoneUtils
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * 忘记密码第一步：验证身份（手机号 + 验证码）
 */
class PasswordForgetVerifyActivity(
    private val layoutId: Int = LayoutIds.activityPasswordForgetVerify
) : BaseLifecycleFragment<PasswordForgetVerifyBinding>(), View.OnClickListener {

    /**
     * Kept so cancelCountdown can stop a running countdown before a restart, on reset and in
     * onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * Set in sendVerifyCode and cleared by a success or send error; the countdown starts only
     * while it is true.
     */
    private var codeRequested = false
    /**
     * Set by verifyAndProceed and cleared by the check result or a check_verify_code error, so a
     * check result not requested here opens nothing.
     */
    private var verifying = false

    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    private var username = ""
    private var mobile = ""

    private fun cancelCountdown() {
        timer?.cancel()
        timer = null
    }

    /**
     * Only checks that the number is non-empty and 11 characters long, while verifyAndProceed uses
     * PhoneUtils.isValidMobile.
     */
    private fun requestCode() {
        val phone = binding?.etMobile?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // The button stays disabled until the send succeeds, which starts the countdown, or fails,
        // which resets it in handleSendCodeResponse.
        binding?.btnGetCode?.isEnabled = false
        sendVerifyCode(phone, null)
    }

    private fun verifyAndProceed() {
        val phone = binding?.etMobile?.text?.toString() ?: ""
        val code = binding?.etCode?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码")
            return
        }
        if (!PhoneUtils.isValidMobile(phone)) {
            toast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入短信验证码")
            return
        }
        // Set before the request so the verifyCodeCheckResult observer accepts the answer.
        verifying = true
        viewModel.requestCheckVerifyCode(phone, code)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: PasswordForgetVerifyBinding) {
        // Missing extras become empty strings and are passed on unchanged to the next step.
        username = intent.getStringExtra("username") ?: ""
        mobile = intent.getStringExtra("mobile") ?: ""

        observeViewModel()

        setupActionBar(true)
        setTitle("验证身份")
        binding.tvUsername.text = "用户名：" + username
        binding.etMobile.setText(mobile)
        binding.btnGetCode.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
    }

    /**
     * With code 9999 a CaptchaDialog is shown and its entry is sent again with the same phone; any
     * other code only toasts the message.
     */
    private fun handleSendCodeResponse(response: UserRequestError) {
        codeRequested = false
        if (response.code == 9999) {
            val phone = binding?.etMobile?.text?.toString() ?: ""
            val dialog = CaptchaDialog(activity)
            dialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                override fun onCodeEntered(code: String) {
                    binding?.btnGetCode?.isEnabled = false
                    sendVerifyCode(phone, code)
                }
            })
            dialog.show()
        } else {
            toast(response.msg)
        }
        // Runs right after the dialog is shown, so the button is usable again until the captcha
        // callback disables it for the retry.
        resetCodeButton()
    }

    /**
     * Typed errors are routed by response.type; null and unknown types are ignored.
     */
    private fun handleVerifyResponse(response: UserRequestError?) {
        if (response == null) return
        when (response.type) {
            "verify_code" -> handleSendCodeResponse(response)
            "check_verify_code" -> {
                verifying = false
                toast(response.msg)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { state ->
            val s = state?.state
            if (s == LoadingState.SHOW) {
                showLoadingDialog(StringIds.loading, false)
            } else if (s == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        }
        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }
        viewModel.verifyCodeResult.observe(
            this
        ) { result ->
            if (result == 1 && codeRequested) {
                codeRequested = false
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        }
        viewModel.verifyCodeCheckResult.observe(
            this
        ) {
            if (!verifying) {
                return@observe
            }
            verifying = false
            // Forwards the username and mobile from the starting intent, not the number currently
            // typed in etMobile.
            val intent = Intent(activity, PasswordForgetModifyActivity::class.java)
            intent.putExtra("username", username)
            intent.putExtra("mobile", mobile)
            startActivity(intent)
            finish()
        }
        viewModel.errorEvent.observe(
            this
        ) { this.handleVerifyResponse(it) }
    }

    private fun sendVerifyCode(phone: String, captchaCode: String?) {
        codeRequested = true
        // captchaCode is null on the first attempt and holds the dialog entry on a retry.
        viewModel.requestVerifyCode(
            1,
            phone,
            captchaCode,
            "change"
        )
    }

    /**
     * Used after a send failure and when the countdown ends; restores the label from
     * StringIds.getCode.
     */
    private fun resetCodeButton() {
        cancelCountdown()
        binding?.btnGetCode?.isEnabled = true
        binding?.btnGetCode?.setText(StringIds.getCode)
    }

    private fun startCountdown() {
        cancelCountdown()
        binding?.btnGetCode?.isEnabled = false

        binding?.btnGetCode?.text = "60" + getString(StringIds.secondUnit)

        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 剩余毫秒向上取整为秒
                val seconds = (millisUntilFinished + 999) / 1000
                binding?.btnGetCode?.isEnabled = false
                binding?.btnGetCode?.text = seconds.toString() + getString(StringIds.secondUnit)
            }

            override fun onFinish() {
                resetCodeButton()
            }
        }.start()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.btnGetCode) {
            requestCode()
        } else if (id == ViewIds.btnSubmit) {
            verifyAndProceed()
        }
    }

    override fun onDestroy() {
        // Stops the timer so its callbacks no longer touch the button after destruction.
        cancelCountdown()
        super.onDestroy()
    }

    companion object
}
