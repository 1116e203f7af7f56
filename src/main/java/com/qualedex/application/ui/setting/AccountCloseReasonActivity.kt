/*
 * Collects the closing reason and an optional contact mobile and sends them through
 * UserViewModel.requestCancelAccount. The view model comes from the scope named by LoginScopeTag
 * for this activity. Its loading, error and result LiveData drive the dialog, the toasts and the
 * final step: logging out, opening the main screen and finishing.
 */
package com.qualedex.application.ui.setting

import androidx.lifecycle.Observer
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.databinding.EditFormBinding
import app.navigation.AppNavigator
import app.viewmodel2.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * 注销原因: last step of closing the account, after the SMS check. Sends the reason and a mobile
 * to reply to (the bound one when left empty); on success the user is logged out.
 */
class AccountCloseReasonActivity(
    private val layoutId: Int = LayoutIds.activity_account_close_reason
) : BaseLifecycleFragment<EditFormBinding>() {

    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: EditFormBinding) {
        setupActionBar(true)
        setTitle("注销原因")
        binding.nameInput.hint = "请输入注销原因"
        binding.codeInput.hint = "联系手机号（选填）"
        binding.actionButton.text = "确认注销"

        viewModel.loadingState.observe(this, Observer { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        })
        // errorEvents shows any message it carries; errorEvent below is shown only when its type
        // is cancel_account.
        viewModel.errorEvents.observe(this, Observer { errorMessage ->
            errorMessage?.message?.let { toast(it) }
        })
        // Any emitted value counts as success; its content is not read.
        viewModel.cancelAccountResult.observe(this, Observer {
            toast("账号已注销")
            K3Application.getInstance().logout()
            AppNavigator.openMainLoggedIn(this)
            finish()
        })
        viewModel.errorEvent.observe(this, Observer { error ->
            if (error?.type == "cancel_account") {
                toast(error.msg)
            }
        })

        binding.actionButton.setOnClickListener {
            val reason = binding.nameInput.text.toString().trim()
            if (reason.isEmpty()) {
                toast("请输入注销原因")
                return@setOnClickListener
            }
            // An empty contact field falls back to the bound mobile, and to an empty string when
            // no user is loaded, so the request always gets a non-null mobile.
            val mobile = binding.codeInput.text.toString().trim()
                .ifEmpty { K3Application.getInstance().userManager.user?.mobile ?: "" }
            viewModel.requestCancelAccount(mobile, reason)
        }
    }
}
