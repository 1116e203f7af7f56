/*
 * Drives the account-closing verification screen. It shows the signed-in user's mobile number,
 * requests an SMS code for that number and submits the entered code through a UserViewModel.
 * Results come back through LiveData observers registered in observeViewModel. A send result
 * starts a 60-second countdown on titleText, which the code uses as the send control. A check
 * result opens AccountCloseReasonActivity and closes this screen, and typed errors either open a
 * captcha dialog or show a toast. The countdown timer is the only mutable state; it is cancelled
 * before each restart and on destroy.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.FormPanelBinding
import app.dialog.CaptchaDialog
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserViewModel

/**
 * 注销验证
 */
class AccountCloseVerifyActivity(@LayoutRes private val layoutId: Int = LayoutIds.activityAccountCloseVerify)
    : BaseLifecycleFragment<FormPanelBinding>(), View.OnClickListener, TextWatcher {

    override fun getLayoutId(): Int = layoutId

    /**
     * Resolved lazily, so it is first built when observeViewModel runs from initView, using the
     * tag that LoginScopeTag builds for this screen.
     */
    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * Holds the running countdown so it can be cancelled; null while no countdown runs.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initView(binding: FormPanelBinding) {
        setupActionBar(true)
        setTitle("注销验证")

        observeViewModel()

        // Falls back to an empty string when there is no user; sendVerifyCode and submitVerifyCode
        // repeat the same lookup instead of reading this view.
        binding.hintText.text = K3Application.getInstance().userManager.getUser()?.mobile ?: ""
        binding.titleText.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        binding.inputText.addTextChangedListener(this)
    }

    private fun observeViewModel() {
        // A null state or any other state leaves the dialog as it is.
        viewModel.loadingState.observe(this, Observer { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        })

        // Carries untyped messages and toasts only when a message is present; typed failures
        // arrive separately on errorEvent below.
        viewModel.errorEvents.observe(this, Observer { errorMessage ->
            errorMessage?.message?.let { toast(it) }
        })

        viewModel.verifyCodeResult.observe(this, Observer { time ->
            if (time == 1) {
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        })

        viewModel.verifyCodeCheckResult.observe(this, Observer {
            // Any emission, whatever its value, is treated as a passed check.
            startActivity(Intent(this, AccountCloseReasonActivity::class.java))
            finish()
        })

        viewModel.errorEvent.observe(this, Observer { error ->
            error ?: return@Observer

            when (error.type) {
                "cancel_verify_code" -> {
                    if (error.code == 9999) {
                        // 短信接口校验码
                        val mobile = K3Application.getInstance().userManager.getUser()?.mobile ?: ""
                        // The callback repeats the send request with the entered captcha as the
                        // third argument, and disables the send control again first.
                        val captchaDialog = CaptchaDialog(this)
                        captchaDialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                            override fun onCodeEntered(code: String) {
                                binding?.titleText?.isEnabled = false
                                viewModel.requestCancelVerifyCode(1, mobile, code)
                            }
                        })
                        captchaDialog.show()
                    } else {
                        toast(error.msg)
                    }
                    // Runs in both branches right after the dialog is shown or the toast appears,
                    // so the send control is re-enabled and any countdown is cleared while the
                    // captcha dialog is still open.
                    resetSendButton()
                }

                "check_verify_code" -> {
                    // Check failures only toast, and the typed code stays in the input for another
                    // try.
                    toast(error.msg)
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btnSendCode -> {
                // 发送验证码
                sendVerifyCode()
            }

            ViewIds.btnSubmit -> {
                // 校验
                submitVerifyCode()
            }

        }
    }

    private fun sendVerifyCode() {
        val phone = K3Application.getInstance().userManager.getUser()?.mobile ?: ""
        // An empty number gets the first toast; any other length than 11, for example 10 digits,
        // gets the second.
        if (phone.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        // Disabled before the request so it cannot be tapped again while the request is pending;
        // the null third argument means no captcha on the first attempt.
        binding?.titleText?.isEnabled = false
        viewModel.requestCancelVerifyCode(1, phone, null)
    }

    private fun submitVerifyCode() {
        val phone = K3Application.getInstance().userManager.getUser()?.mobile ?: ""
        // Trimmed, so " 1234 " is sent as "1234" and whitespace-only input counts as empty; the
        // phone checks run first, so a missing number is reported before a missing code.
        val code = (binding?.inputText?.text?.toString() ?: "").trim()
        if (phone.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (phone.length != 11) {
            toast("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            toast("请输入验证码")
            return
        }
        viewModel.requestCheckVerifyCode(phone, code)
    }

    /**
     * Shared by the error path and the countdown's end, and puts the send control back to its idle
     * label.
     */
    private fun resetSendButton() {
        cancelCountdown()
        binding?.titleText?.isEnabled = true
        binding?.titleText?.setText(StringIds.getVerifyCode)
    }

    private fun startCountdown() {
        // Cancelling first keeps only one timer writing to titleText.
        cancelCountdown()
        binding?.titleText?.isEnabled = false

        val countDownSeconds = 60L
        val showSuffix = getString(StringIds.secondSuffix)

        // Set at once so the label reads 60 before the first tick arrives.
        binding?.titleText?.text = countDownSeconds.toString() + showSuffix

        countDownTimer = object : CountDownTimer(countDownSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59001 ms gives 60 and 58999 ms gives 59, so any positive remainder
                // shows at least 1.
                val secondsRemaining = (millisUntilFinished + 999) / 1000

                binding?.titleText?.isEnabled = false
                binding?.titleText?.text = (secondsRemaining.toString() + getString(StringIds.secondSuffix))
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

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Enabled only while the input is non-empty; whitespace alone enables it here even though
        // submitVerifyCode trims it away.
        binding?.confirmButton?.isEnabled = !binding?.inputText?.text.isNullOrEmpty()
    }

    override fun onDestroy() {
        // Stops the timer before teardown so its callbacks do not keep updating the view
        // afterwards.
        cancelCountdown()
        super.onDestroy()
    }

    companion object

}
