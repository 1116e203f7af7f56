/*
 * Lists the devices currently logged in to the account and lets the user remove one after
 * confirming in a dialog. A UserViewModel, looked up through a login scope tag, does the requests,
 * and this screen observes its loading, error, device-list and removal-result streams. initView
 * registers those observers before the first list request, so the first reply already reaches the
 * adapter. After a removal succeeds, the list is fetched again.
 */
package com.qualedex.application.ui.setting

import androidx.recyclerview.widget.LinearLayoutManager
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.LoginDeviceManageBinding
import app.dialog.DialogFactory
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import adapters.LoginDeviceAdapter

class LoginDeviceManageActivity(
    private val layoutId: Int = LayoutIds.loginDeviceManage
) : BaseLifecycleFragment<LoginDeviceManageBinding>() {

    override fun getLayoutId(): Int = layoutId

    /**
     * Lazy, so the scope lookup runs on first use inside initView rather than when the fragment is
     * constructed.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(
            LoginScopeTag.buildScopeTag(this),
            UserViewModel::class.java
        )
    }

    private val adapter: LoginDeviceAdapter by lazy {
        LoginDeviceAdapter()
    }

    override fun initView(binding: LoginDeviceManageBinding) {
        setupActionBar(true)
        setTitle("移动设备登录管理")
        observeViewModel()
        setupItemClick()
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(this.adapter)
        this.viewModel.requestLoginDeviceList()
    }

    /**
     * Only errors typed as list or removal failures become toasts. Null results and other types,
     * such as errors from other screens' requests, are ignored.
     */
    private fun showResultToast(result: UserRequestError?) {
        if (result == null) return
        when (result.type) {
            "login_device_list", "remove_login_device" -> {
                toast(result.msg)
            }
        }
    }

    private fun setupItemClick() {
        // The position is resolved to an item first. If there is no item the click is dropped, and
        // only the remove button opens the confirmation dialog.
        this.adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == ViewIds.btnRemove) {
                // The confirm button forwards the tapped item to onRemoveConfirmed. Cancel has no
                // listener, so it only closes the dialog.
                DialogFactory.createButtonDialog(
                    this.activity,
                    "操作确认",
                    "移除后，该账号将被强制退出登录，是否确认移除设备",
                    StringIds.confirm,
                    { dialog: android.view.View ->
                        onRemoveConfirmed(item, dialog)
                    },
                    StringIds.cancel,
                    null
                ).show()
            }
        }
    }

    private fun onRemoveConfirmed(item: LoginDevice, dialog: android.view.View) {
        // The device's address is the key sent to the view model. The outcome arrives through
        // removeLoginDeviceResult or errorEvent.
        this.viewModel.requestRemoveLoginDevice(item.address)
    }

    private fun observeViewModel() {
        // Only SHOW and HIDE change the dialog. A null state or any other value leaves it as it
        // is.
        this.viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(StringIds.loading, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }
            }
        }
        this.viewModel.errorEvents.observe(this) { event ->
            event?.message?.let { this.toast(it) }
        }
        // A null list becomes an empty one, so the adapter clears its rows instead of keeping
        // stale devices.
        this.viewModel.loginDevices.observe(this) { list ->
            this.adapter.setList(list ?: listOf())
        }
        this.viewModel.removeLoginDeviceResult.observe(this) {
            toast("移除成功")
            // Refetching after removal makes the removed device disappear from the list.
            this.viewModel.requestLoginDeviceList()
        }
        this.viewModel.errorEvent.observe(this) { result ->
            showResultToast(result)
        }
    }
}
