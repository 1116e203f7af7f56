/*
 * Runs the last step of password recovery. The username and mobile come from the intent extras,
 * and the new password is checked locally. The reset is then requested from UserViewModel by
 * mobile number. When passwordResetUser delivers a user, it is logged in through the application's
 * userManager and the screen is closed. A failure of type "forget_password" only shows its
 * message, so the user can retry.
 */
package com.qualedex.application.ui.user

import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import databinding.ActivityPasswordForgetModifyBinding
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserViewModel

class PasswordForgetModifyActivity(@LayoutRes private val layoutId: Int = LayoutIds.activityPasswordForgetModify) : BaseLifecycleFragment<ActivityPasswordForgetModifyBinding>(), View.OnClickListener {

    private val viewModel by lazy {
        createViewModelFromScope(
            LoginScopeTag.buildScopeTag(this),
            UserViewModel::class.java
        )
    }

    /**
     * Both fields are filled in initView from the intent extras and default to "" when an extra is
     * missing.
     */
    private var username: String = ""
    private var mobile: String = ""

    override fun initView(binding: ActivityPasswordForgetModifyBinding) {
        setupActionBar(true)
        setTitle("重置密码")

        // 登录账号
        username = intent?.getStringExtra("username") ?: ""
        // 登录手机号
        mobile = intent?.getStringExtra("mobile") ?: ""

        // Observers are registered here, before the submit listener, so any reset result is
        // handled.
        observeViewModel()

        binding.submitButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.submitButton -> {
                submitNewPassword()
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, so one toast is shown. For example,
     * "abc12" fails the length check; "abcdef" with "abcdeg" passes it and fails the match check.
     */
    private fun submitNewPassword() {
        val password = binding?.passwordEditText?.text?.toString() ?: ""
        val password2 = binding?.confirmPasswordEditText?.text?.toString() ?: ""

        if (TextUtils.isEmpty(password)) {
            toast("请输入新密码")
            return
        }
        // Length counts UTF-16 chars; lengths 6 and 15 are both accepted.
        if (password.length < 6 || password.length > 15) {
            toast("请输入6-15位新密码")
            return
        }
        if (TextUtils.isEmpty(password2)) {
            toast("请再次输入密码")
            return
        }
        if (password != password2) {
            toast("两次密码输入不一致")
            return
        }
        // Mobile is checked last, so password errors are reported first.
        if (mobile.isEmpty()) {
            toast("账号信息异常")
            return
        }
        // The result arrives through the passwordResetUser or errorEvent observers.
        viewModel.requestForgetPassword(mobile, password, "")
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            if (it?.state == LoadingState.SHOW) {
                showLoadingDialog(StringIds.loadingMessage, false)
            } else if (it?.state == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        }

        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }

        viewModel.passwordResetUser.observe(this) {
            // The success toast is shown before the null check, so a null user produces both
            // toasts.
            toast("密码修改成功")

            if (null == it) {
                toast("登录数据异常")
                return@observe
            }

            // 设置登录用户信息并登录成功
            K3Application.getInstance().userManager.onUserLogin(it)
            AppNavigator.enableTracking()
            AppNavigator.finishActivity(activity)
        }

        viewModel.errorEvent.observe(this) {
            if (it == null) return@observe

            // Only this error type is handled; the screen stays open for another try.
            when (it.type) {
                "forget_password" -> {
                    // 新密码设置失败
                    toast(it.msg)
                }
            }
        }

        // Any loggedOut emission closes this screen.
        viewModel.loggedOut.observe(this) {
            finish()
        }
    }
}
