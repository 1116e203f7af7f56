/*
 * Changes the account password. submitPasswordChange checks the old, new and repeated passwords on
 * the device and then sends the change through the shared UserViewModel. Observers registered in
 * initView show loading and toast errors. After a successful result they log out and open the main
 * screen. The modifying flag ties that result to a submission made on this screen.
 */
package com.qualedex.application.ui.user

import android.text.TextUtils
import android.view.View
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.PasswordModifyBinding
import app.navigation.AppNavigator
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

class PasswordModifyActivity(
    private val layoutId: Int = LayoutIds.activityPasswordModify
) : BaseLifecycleFragment<PasswordModifyBinding>(), View.OnClickListener {

    /**
     * Set only after all local checks pass, and cleared by the success observer or a
     * modify_password error.
     */
    private var modifying = false

    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Fields are checked in the order old, new, repeat, stopping at the first failure, so each tap
     * shows at most one toast.
     */
    private fun submitPasswordChange() {
        val oldPwd = binding?.etOldPassword?.text?.toString() ?: ""
        val password = binding?.etNewPassword?.text?.toString() ?: ""
        val repeat = binding?.etConfirmPassword?.text?.toString() ?: ""
        if (TextUtils.isEmpty(oldPwd)) {
            toast("请输入旧密码")
            return
        }
        // Length is counted in characters: 5 or 16 characters are rejected, and 6 through 15 pass.
        if (oldPwd.length < 6 || oldPwd.length > 15) {
            toast("请输入6-15位旧密码")
            return
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入新密码")
            return
        }
        if (password.length < 6 || password.length > 15) {
            toast("请输入6-15位新密码")
            return
        }
        if (TextUtils.isEmpty(repeat)) {
            toast("请再次输入密码")
            return
        }
        // Compared exactly, so a trailing space in only one field makes the match fail.
        if (repeat != password) {
            toast("两次密码输入不一致")
            return
        }
        modifying = true
        viewModel.requestModifyPassword(oldPwd, password)
    }

    override fun initView(binding: PasswordModifyBinding) {
        setupActionBar(true)
        setTitle("修改密码")

        observeViewModel()

        binding.btnSubmit.setOnClickListener(this)
    }

    private fun handleModifyResponse(response: UserRequestError?) {
        if (response == null) {
            return
        }
        // Other error types arriving on the shared errorEvent are ignored here.
        if (response.type == "modify_password") {
            modifying = false
            toast(response.msg)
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
        // Toasts any message it carries, separately from the typed errorEvent handled below.
        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }
        viewModel.modifyPasswordResult.observe(
            this
        ) {
            // modifyPasswordResult may replay an earlier value from the shared scoped view model.
            // Only a change submitted from this screen leads to logout.
            if (!modifying) {
                return@observe
            }
            modifying = false
            toast("修改成功，请重新登录")
            K3Application.getInstance().logout()
            AppNavigator.openMainLoggedIn(activity)
        }
        viewModel.errorEvent.observe(
            this
        ) { this.handleModifyResponse(it) }
    }

    override fun onClick(v: View?) {
        if (v?.id == ViewIds.btnSubmit) {
            submitPasswordChange()
        }
    }
}
