/*
 * Runs the first step of password recovery. The user enters an account name and the code from a
 * captcha image, and the screen asks a UserViewModel for the mobile number bound to that account.
 * initView registers the observers before it loads the captcha, so they are in place before any
 * click can start a request. A non-empty mobile result opens PasswordForgetVerifyActivity with the
 * username and mobile and closes this screen; an empty result shows a notice dialog instead. A
 * failed lookup shows its message and reloads the captcha image.
 */
package com.qualedex.application.ui.user

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import app.api.ApiSigner
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import databinding.ActivityPasswordForgetAccountBinding
import app.dialog.DialogFactory
import app.ui.ImageLoader
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserViewModel

class PasswordForgetAccountActivity(@LayoutRes private val layoutId: Int = LayoutIds.activityPasswordForgetAccount) : BaseLifecycleFragment<ActivityPasswordForgetAccountBinding>(), View.OnClickListener {

    /**
     * Created lazily and first touched when observeViewModel runs in initView; it is taken from
     * the scope that LoginScopeTag builds for this screen.
     */
    private val viewModel by lazy { createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java) }

    override fun initView(binding: ActivityPasswordForgetAccountBinding) {
        setupActionBar(true)
        setTitle("找回密码")

        observeViewModel()

        binding.checkCodeImageView.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        binding.captchaRefreshView.setOnClickListener(this)

        refreshCaptcha()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.submitButton -> {
                submitAccount()
            }

            // Tapping either the captcha image or the refresh control reloads the captcha.
            ViewIds.captchaRefreshView, ViewIds.checkCodeImageView -> {
                refreshCaptcha()
            }
        }
    }

    private fun submitAccount() {
        // A null binding or blank field becomes "", which the checks below reject, so no request
        // is sent with empty input.
        val username = binding?.usernameEditText?.text?.toString() ?: ""
        val code = binding?.codeEditText?.text?.toString() ?: ""

        if (TextUtils.isEmpty(username)) {
            toast("请输入账号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入图形码")
            return
        }
        // The outcome comes back through the mobileByUsername or errorEvent observers, not as a
        // return value.
        viewModel.requestMobileByUsernameCode(username, code)
    }

    private fun createCaptchaTimestamp(): String {
        // Milliseconds are cut to whole seconds, so 5999 becomes 5; two refreshes within the same
        // second pass the same value to captchaUrl.
        return ApiSigner.captchaUrl(System.currentTimeMillis() / 1000)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            // A null value or any other state leaves the dialog as it is.
            if (it?.state == LoadingState.SHOW) {
                showLoadingDialog(StringIds.loadingMessage, false)
            } else if (it?.state == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        }

        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }

        viewModel.mobileByUsername.observe(this) {
            // The username is read from the field when the result arrives, not from when it was
            // submitted.
            val username = binding?.usernameEditText?.text?.toString() ?: ""
            // Both null and "" fall through to the dialog branch.
            if (it?.isEmpty() == false) {
                // 查找到已绑定的手机号
                val intent = Intent(activity, PasswordForgetVerifyActivity::class.java)
                intent.putExtra("username", username)
                intent.putExtra("mobile", it)
                startActivity(intent)
                finish()
            } else {
                // 未查找到绑定的手机号
                DialogFactory.createSingleButtonDialog(activity, "好的", null, "提示", "未找到绑定手机号，请联系客服人员！").show()
            }
        }

        // Only the "get_mobile_by_username_code" error type is handled here; other types are
        // ignored.
        viewModel.errorEvent.observe(this) {
            if (it == null) return@observe

            when (it.type) {
                "get_mobile_by_username_code" -> {
                    // 根据账号查询已绑定的手机号失败
                    toast(it.msg)
                    // A new captcha is loaded so the user can enter a fresh code after a failed
                    // lookup.
                    refreshCaptcha()
                }
            }
        }

        viewModel.loggedOut.observe(this) {
            finish()
        }
    }

    private fun refreshCaptcha() {
        // Nothing is loaded while the binding is null.
        binding?.let {
            ImageLoader.load3(activity, it.checkCodeImageView, createCaptchaTimestamp())
        }
    }
}
