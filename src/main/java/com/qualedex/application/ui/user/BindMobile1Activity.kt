/*
 * Runs a phone-binding screen with two paths. If the current user already has a verified mobile,
 * the stored number is locked and a checked SMS code leads on to BindMobile2Activity; otherwise
 * the entered number is bound directly. Click handlers validate input and call UserViewModel, and
 * the LiveData observers in observeViewModel react by showing toasts, starting a 60-second resend
 * countdown or closing the screen. An error of type "verify_code" with code 9999 opens a captcha
 * dialog that re-requests the SMS code with the entered captcha. pendingMobile carries the number
 * from the bind request to its success observer.
 */
package com.qualedex.application.ui.user

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.BindMobile1Binding
import app.dialog.CaptchaDialog
import app.dialog.DialogFactory
import app.base.viewmodel.LoadingState
import app.util.PhoneUtils
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

class BindMobile1Activity(private val layoutId: Int = LayoutIds.activity_bind_mobile1) :
    BaseLifecycleFragment<BindMobile1Binding>(),
    View.OnClickListener {

    override fun getLayoutId(): Int = layoutId

    /**
     * Resolved lazily from a scope tag built from this screen, so the model is first created when
     * observeViewModel subscribes to it.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(
            LoginScopeTag.buildScopeTag(this),
            UserViewModel::class.java
        )
    }

    /**
     * Holds at most one running timer, because cancelCountdown clears it before each new start.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * Kept so confirmExit can tell whether its confirmation dialog is still showing and not open a
     * second one.
     */
    private var dialog: Dialog? = null

    /**
     * Set only just before requestBindMobile; it stays empty on the change-binding path, which
     * never reads it.
     */
    private var pendingMobile: String = ""

    override fun initView(binding: BindMobile1Binding) {
        observeViewModel()
        setupViews(binding)
        binding.btnSendCode.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }

        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let {
                toast(it)
            }
        }

        // Only a result of 1 shows the toast and starts the countdown.
        viewModel.verifyCodeResult.observe(this) {
            if (it == 1) {
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        }

        viewModel.verifyCodeCheckResult.observe(this) {
            // On the change-binding path this field was filled and locked by setupViews, so the
            // extra carries the stored number.
            val mobile = binding?.etMobile?.text?.toString() ?: ""
            val intent = Intent(activity, BindMobile2Activity::class.java)
            intent.putExtra("old_mobile", mobile)
            startActivity(intent)
            this.finish()
        }

        viewModel.bindMobileResult.observe(this) {
            toast("修改成功")
            // Writes pendingMobile and a verified flag of 1 into the current user object, if there
            // is one, before closing.
            val user = K3Application.getInstance().userManager.getCurrentUser()
            user?.mobile = pendingMobile
            user?.is_mobile_verified = 1
            this.finish()
        }

        viewModel.errorEvent.observe(this) { response ->
            handleResponse(response)
        }
    }

    private fun handleResponse(response: UserRequestError?) {
        if (response == null) return
        // Error types other than these three are ignored.
        when (response.type) {
            "verify_code" -> showVerifyCodeDialog(response)
            "bind_mobile" -> {
                toast(response.msg)
            }

            "check_verify_code" -> {
                toast(response.msg)
            }
        }
    }

    private fun showVerifyCodeDialog(response: UserRequestError) {
        // Only code 9999 opens the captcha dialog. The mobile is read now, so edits made while the
        // dialog is open are not sent.
        if (response.code == 9999) {
            val mobile = binding?.etMobile?.text?.toString() ?: ""
            val captchaDialog = CaptchaDialog(activity)
            captchaDialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                override fun onCodeEntered(code: String) {
                    binding?.btnSendCode?.setEnabled(false)
                    requestBindCode(mobile, code)
                }
            })
            captchaDialog.show()
        } else {
            toast(response.msg)
        }
        // Runs on both branches and re-enables the send button at once; entering a captcha
        // disables it again before the retry.
        resetSendButton()
    }

    private fun setupViews(binding: BindMobile1Binding) {
        val user = K3Application.getInstance().userManager.getCurrentUser()
        // A null user counts as not verified and gets the plain bind layout.
        val isChangeBinding = user?.isMobileVerified == true

        setupActionBar(true)
        setTitle(if (isChangeBinding) "换绑手机" else "绑定手机")

        if (isChangeBinding) {
            binding.layoutChangeTip.setVisibility(View.VISIBLE)
            binding.etMobile.setText(user?.mobile ?: "")
            // Disabled so that the number sent for checking is the stored one.
            binding.etMobile.setEnabled(false)
            binding.btnSubmit.setVisibility(View.VISIBLE)
            binding.btnSubmit.setText("下一步")
        } else {
            binding.layoutChangeTip.setVisibility(View.GONE)
            binding.btnSubmit.setText("立即绑定")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_send_code -> onSendCodeClicked()
            ViewIds.btn_submit -> onBindClicked()
        }
    }

    private fun onSendCodeClicked() {
        val mobile = binding?.etMobile?.text?.toString() ?: ""
        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        // Only the length is checked here, unlike onBindClicked, which uses
        // PhoneUtils.isMobileNumber; any 11-character text passes this check.
        if (mobile.length != 11) {
            toast("请输入正确的手机号码")
            return
        }

        // Disabled before the request so repeated taps don't send again. resetSendButton
        // re-enables it after an error or when the countdown ends.
        binding?.btnSendCode?.setEnabled(false)
        requestBindCode(mobile, null)
    }

    private fun onBindClicked() {
        val mobile = binding?.etMobile?.text?.toString() ?: ""
        val code = binding?.etCode?.text?.toString() ?: ""

        if (mobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!PhoneUtils.isMobileNumber(mobile)) {
            toast("请输入正确的手机号码")
            return
        }
        if (code.isEmpty()) {
            toast("请输入短信验证码")
            return
        }

        val user = K3Application.getInstance().userManager.getCurrentUser()
        // Reads the same flag as setupViews at click time to choose between checking the code and
        // binding the number.
        if (user?.isMobileVerified == true) {
            viewModel.requestCheckVerifyCode(mobile, code)
        } else {
            pendingMobile = mobile
            viewModel.requestBindMobile(mobile, code)
        }
    }

    private fun requestBindCode(mobile: String?, code: String?) {
        // Sends 1 and "change" on both paths; a null mobile becomes an empty string.
        viewModel.requestVerifyCode(1, mobile.orEmpty(), code, "change")
    }

    private fun resetSendButton() {
        cancelCountdown()
        binding?.btnSendCode?.setEnabled(true)
        binding?.btnSendCode?.setText(StringIds.get_verify_code)
    }

    private fun startCountdown() {
        // Cancelling first keeps a restart from leaving two timers writing to the same button.
        cancelCountdown()
        binding?.btnSendCode?.setEnabled(false)
        binding?.btnSendCode?.setText("60" + getString(StringIds.countdown_suffix))

        countdownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,400 ms left gives (59400 + 999) / 1000 = 60 and the label
                // counts 60 down to 1 without dropping a second early.
                val seconds = (millisUntilFinished + 999) / 1000
                binding?.btnSendCode?.setEnabled(false)
                binding?.btnSendCode?.setText(seconds.toString() + getString(StringIds.countdown_suffix))
            }

            override fun onFinish() {
                resetSendButton()
            }
        }.also { it.start() }
    }

    private fun cancelCountdown() {
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
        }
    }

    private fun confirmExit() {
        // With no current user nothing happens and the screen stays open.
        val user = K3Application.getInstance().userManager.getCurrentUser() ?: return
        // Users who are already verified leave without a prompt.
        if (user.isMobileVerified) {
            finish()
            return
        }

        if (dialog?.isShowing == true) {
            return
        }

        dialog = DialogFactory.createConfirmDialog(
            activity,
            "继续绑定",
            { onStayClicked(it) },
            "确认返回",
            {
                // Leaving while still unbound logs the user out before the screen closes.
                K3Application.getInstance().logout()
                finish()
            },
            "",
            "当前未绑定成功，返回的话将导致账号无法使用，确认现在返回？"
        ).also { it.show() }

    }

    private fun onStayClicked(view: View) {
    }

    override fun onDestroy() {
        // Cancelled before super so that no tick or finish callback runs against the binding after
        // teardown.
        cancelCountdown()
        super.onDestroy()
    }

    /**
     * Returning true marks the home press as handled, so both home and back go through
     * confirmExit.
     */
    override fun onHomeBack(): Boolean {
        confirmExit()
        return true
    }

    override fun onBackPressed() {
        confirmExit()
    }

    companion object
}
