/*
 * Lets the user confirm a mobile number with an SMS code before setting a new password. initView
 * reads the username and mobile extras, shows either the fixed number or an input field, wires the
 * click handlers and subscribes to the view model's LiveData. A send click validates the number
 * and requests a code; a result of 1 starts a 60-second countdown on the button, and a verify_code
 * error with code 9999 opens a captcha dialog and retries with the entered ticket. A submit click
 * asks the view model to check the code, and on success PasswordForgetModifyActivity opens with
 * the username and mobile. The sendingCode and submitting flags make the result observers ignore
 * emissions when no request from this screen is pending.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.PasswordModifyVerifyBinding
import app.dialog.CaptchaDialog
import app.util.PhoneUtils
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * 验证手机号
 */
class PasswordModifyVerifyActivity(
    private val layoutId: Int = LayoutIds.passwordModifyVerify
) : BaseLifecycleFragment<PasswordModifyVerifyBinding>(), View.OnClickListener {
    /**
     * username is passed through unchanged to the next screen; mobile starts as the extra and is
     * replaced at submit with the number actually verified.
     */
    private var username: String = ""
    private var mobile: String = ""

    private var sendingCode: Boolean = false
    private var submitting: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    /**
     * Resolved once, on first access in observeViewModel, from the scope given by
     * LoginScopeTag.buildScopeTag(this); every read through verifyViewModel returns this same
     * instance.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: PasswordModifyVerifyBinding) {
        // Missing extras become empty strings, and an empty mobile selects the editable input
        // branch below.
        username = intent.getStringExtra("username") ?: ""
        mobile = intent.getStringExtra("mobile") ?: ""
        observeViewModel()
        setupActionBar(true)
        setTitle("修改密码")

        if (mobile.isEmpty()) {
            binding.mobileTextLayout.visibility = View.GONE
            binding.mobileInputLayout.visibility = View.VISIBLE
        } else {
            binding.mobileTextLayout.visibility = View.VISIBLE
            binding.mobileInputLayout.visibility = View.GONE
            // The number is copied into mobileEditText even while its layout is hidden, because
            // the send and submit handlers read it from there.
            binding.mobileEditText.setText(mobile)
        }

        binding.sendCodeButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)

        binding.passwordModifyLink.setOnClickListener(this)
        binding.passwordModifyLinkAlt.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.sendCodeButton -> onSendCodeClicked()
            ViewIds.submitButton -> onSubmitClicked()
            ViewIds.passwordModifyLink, ViewIds.passwordModifyLinkAlt -> navigateToPasswordModify()
        }
    }

    private fun onSendCodeClicked() {
        val mobile = binding?.mobileEditText?.text?.toString().orEmpty()
        if (mobile.isNullOrEmpty()) {
            toast("请输入手机号码")
            return
        }
        // Only the length is checked here, while submit uses PhoneUtils.isValidMobile.
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }

        // Disabled before the request so repeated taps cannot send twice; resetSendButton or the
        // countdown takes over the button afterwards.
        binding?.sendCodeButton?.isEnabled = false
        requestVerifyCode(mobile, null)
    }

    private fun onSubmitClicked() {
        val mobile = binding?.mobileEditText?.text?.toString().orEmpty()
        val code = binding?.codeEditText?.text?.toString().orEmpty()

        if (mobile.isEmpty()) {
            toast("请输入手机号码")
        } else if (!PhoneUtils.isValidMobile(mobile)) {
            toast("请输入正确的手机号码")
        } else if (code.isEmpty()) {
            toast("请输入短信验证码")
        } else {
            submitting = true
            this.mobile = mobile
            verifyViewModel.requestCheckVerifyCode(mobile, code)
        }
    }

    private fun onVerifyCodeSent(error: UserRequestError) {
        sendingCode = false
        // For code 9999 the captcha text goes back to requestVerifyCode as the ticket, and any
        // other code only shows its message.
        if (error.code == 9999) {
            val mobile = binding?.mobileEditText?.text?.toString().orEmpty()
            val dialog = CaptchaDialog(activity)
            dialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                override fun onCodeEntered(code: String) {
                    binding?.sendCodeButton?.isEnabled = false
                    requestVerifyCode(mobile, code)
                }
            })
            dialog.show()
        } else {
            toast(error.msg)
        }
        // Runs in both branches, so the button is enabled while the captcha dialog is open;
        // entering a code disables it again.
        resetSendButton()
    }

    private fun startCountdown() {
        // Cancelling first leaves at most one timer running if a second success arrives.
        cancelCountdown()
        binding?.sendCodeButton?.isEnabled = false
        binding?.sendCodeButton?.text = "60" + getString(StringIds.secondsSuffix)
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(currentMs: Long) {
                // Rounds up so the label never reads 0 before onFinish, e.g. 58400 ms remaining
                // gives (58400 + 999) / 1000 = 59.
                val second = (currentMs + 999) / 1000
                binding?.sendCodeButton?.isEnabled = false
                binding?.sendCodeButton?.text = "$second" + getString(StringIds.secondsSuffix)
            }

            override fun onFinish() {
                resetSendButton()
            }
        }
        countDownTimer?.start()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun navigateToPasswordModify() {
        startActivity(Intent(activity, PasswordModifyActivity::class.java))
        finish()
    }

    private fun requestVerifyCode(mobile: String, ticket: String?) {
        sendingCode = true
        // ticket is null on the first attempt and holds the captcha entry on a retry.
        verifyViewModel.requestVerifyCode(1, mobile, ticket, "reset")
    }

    private fun resetSendButton() {
        cancelCountdown()
        binding?.sendCodeButton?.isEnabled = true
        binding?.sendCodeButton?.setText(StringIds.getVerifyCode)
    }

    // 统一处理逻辑
    private fun handleResponse(error: UserRequestError?) {
        // Null events are ignored, and event types other than the two below cause no action.
        if (error == null) return
        when (error.type) {
            "verify_code" -> {
                onVerifyCodeSent(error)
            }

            "check_verify_code" -> {
                submitting = false
                toast(error.msg)
            }
        }
    }

    private val verifyViewModel: UserViewModel
        get() = viewModel

    private fun observeViewModel() {
        verifyViewModel.loadingState.observe(this, Observer {
            // States other than SHOW and HIDE leave the dialog as it is.
            if (it?.state == LoadingState.SHOW) {
                showLoadingDialog(StringIds.loadingMessage, false)
            } else if (it?.state == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        })
        verifyViewModel.errorEvents.observe(this, Observer {
            it?.message?.let { toast(it) }
        })

        verifyViewModel.verifyCodeResult.observe(this, Observer {
            // Only a result of 1 while a send is pending counts as success. The flag is cleared so
            // a later emission does not restart the countdown.
            if (it != null && it == 1 && sendingCode) {
                sendingCode = false
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        })

        verifyViewModel.verifyCodeCheckResult.observe(this, Observer {
            // Without a pending submit, the result is skipped, so a value delivered again when
            // observing starts does not navigate.
            if (!submitting) return@Observer
            submitting = false
            startActivity(Intent(activity, PasswordForgetModifyActivity::class.java).apply {
                putExtra("username", username)
                putExtra("mobile", mobile)
            })
            finish()
        })
        verifyViewModel.errorEvent.observe(this, Observer {
            handleResponse(it)
        })
    }

    override fun onDestroy() {
        // Stops the timer before base teardown so no tick runs after the screen is destroyed.
        cancelCountdown()
        super.onDestroy()
    }

    companion object
}
