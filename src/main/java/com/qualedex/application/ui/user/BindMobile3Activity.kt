/*
 * Final step of changing the bound phone number. It receives the old and new numbers from
 * BindMobile2Activity, asks for a new password twice, and sends all three through UserViewModel.
 * The input checks run in order and stop at the first failure with a toast. When
 * changePasswordResult emits, the user is logged out through K3Application and sent to the main
 * screen through AppNavigator; errors of type change_mobile_password are shown as toasts.
 */
package com.qualedex.application.ui.user

import android.view.View
import bindings.ActivityBindMobile3Binding
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

class BindMobile3Activity(
    private val layoutId: Int = LayoutIds.activity_bind_mobile3
) : BaseLifecycleFragment<ActivityBindMobile3Binding>(), View.OnClickListener {

    private var oldMobile: String = ""
    private var newMobile: String = ""

    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    override fun initView(binding: ActivityBindMobile3Binding) {
        // Both extras are put by BindMobile2Activity after the SMS code passes its check; a
        // missing one becomes an empty string and is sent as it is.
        oldMobile = intent.getStringExtra("old_mobile") ?: ""
        newMobile = intent.getStringExtra("new_mobile") ?: ""
        observeViewModel()
        setupActionBar(true)
        setTitle("换绑手机")
        binding.submitButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = layoutId

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_submit -> submitPassword()
        }
    }

    private fun submitPassword() {
        val password = binding?.passwordEditText?.text?.toString() ?: ""
        val confirm = binding?.confirmEditText?.text?.toString() ?: ""
        if (password.isEmpty()) {
            toast("请输入新密码")
            return
        }
        // Length is counted in characters with both ends included, so 6 and 15 pass while 5 and 16
        // fail.
        if (password.length !in 6..15) {
            toast("请输入6-15位新密码")
            return
        }
        if (confirm.isEmpty()) {
            toast("请再次输入密码")
            return
        }
        if (confirm != password) {
            toast("两次密码输入不一致")
            return
        }
        viewModel.requestChangeMobilePassword(oldMobile, newMobile, password)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { ui ->
            when (ui?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        viewModel.errorEvents.observe(this) { err ->
            val msg = err?.message
            if (msg != null) toast(msg)
        }
        // Any emission counts as success, since the value is not inspected; logout runs before the
        // navigation call.
        viewModel.changePasswordResult.observe(this) {
            toast("换绑成功，请重新登录")
            K3Application.getInstance().logout()
            AppNavigator.openMainLoggedIn(getActivity())
        }
        viewModel.errorEvent.observe(this) { err ->
            handleResponse(err)
        }
    }

    /**
     * Only errors whose type is change_mobile_password are shown; errors of any other type are
     * ignored on this screen.
     */
    private fun handleResponse(response: UserRequestError?) {
        if (response == null) return
        when (response.type) {
            "change_mobile_password" -> toast(response.msg)
        }
    }

    companion object
}
