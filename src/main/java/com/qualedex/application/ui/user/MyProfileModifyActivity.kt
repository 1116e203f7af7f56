/*
 * Lets the signed-in user edit their profile with one of two forms, chosen by User.type: type 0
 * edits name, sex, QQ, phone, email, shop URL and address, and any other type edits a supplier
 * title, brand, QQ, phone and address. initView registers the observers and then fills the fields
 * from the application's userManager. Submitting validates the input, stores the accepted values
 * in fields, sets a pending flag and asks UserViewModel for an update. Each observer acts only
 * while its matching flag is set, then clears it, copies the stored values into the cached User
 * and finishes. For suppliers, edits to the title field trigger a delayed duplicate-name check
 * whose result fills the brand field.
 */
package com.qualedex.application.ui.user

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.qualedex.application.K3Application
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import databinding.ActivityMyProfileModifyBinding
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.navigation.StoreUtils
import app.util.PhoneUtils
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import java.util.regex.Pattern

/**
 * The layout id defaults to the profile-modify layout and is returned unchanged by getLayoutId.
 */
class MyProfileModifyActivity(
    private val layoutId: Int = LayoutIds.activityMyProfileModify,
) :
    BaseLifecycleFragment<ActivityMyProfileModifyBinding>(), View.OnClickListener {

    /**
     * Built on first access from a scope keyed by LoginScopeTag.buildScopeTag(this).
     * observeViewModel is the first caller, inside initView.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * Set by bindUser and left null when userManager has no user. onClick sends a null user to the
     * supplier branch, because its type-0 test requires a non-null user.
     */
    private var user: User? = null

    /**
     * Set true after a successful duplicate-name check and cleared by any edit to the title or by
     * a check error. While it is true, leaving the title field does not start another check.
     */
    private var nameSearchPaused = false
    /**
     * One Runnable, created on the first non-empty edit and reused for every delayed check. It is
     * removed before each re-post and again in onDestroy.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Lets the result and error handlers react only to checks started by checkSupplierName. Values
     * already held or delivered again by the LiveData are ignored once it has been cleared.
     */
    private var repeatCheckPending = false
    private var showRepeatCheckToast = false
    /**
     * Pending flags for the two update requests. Each is set just before its request and cleared
     * by the first success or error that reaches its handler.
     */
    private var sellerUpdatePending = false
    private var supplierUpdatePending = false

    /**
     * Snapshot of the last seller values that passed validation. The success observer copies
     * these, not the live form, into the cached User, so edits made after pressing submit are not
     * saved. The default sex matches SEX_MALE.
     */
    private var title: String = ""
    private var sex: String = "m"
    private var phone: String = ""
    private var qq: String = ""
    private var email: String = ""
    private var shopUrl: String = ""
    private var address: String = ""
    /**
     * Snapshot of the last supplier values that passed validation, used in the same way by the
     * supplier success observer.
     */
    private var supplierTitle: String = ""
    private var supplierBrand: String = ""
    private var supplierPhone: String= ""
    private var supplierQq: String = ""
    private var supplierAddress: String = ""

    override fun getLayoutId(): Int = layoutId

    /**
     * Observers are registered before bindUser, which may call requestSupplierInfoModifyBlock, so
     * they already exist when its response arrives.
     */
    override fun initView(binding: ActivityMyProfileModifyBinding) {
        setupActionBar(true)
        setTitle("修改个人资料")
        observeViewModel()

        bindUser(binding)

        binding.btnSubmit.setOnClickListener(this)
    }

    /**
     * Cancels a queued name check so checkSupplierName does not run after the screen is gone. The
     * binding may already be null, so both lookups are null-aware.
     */
    override fun onDestroy() {
        val searchView = binding?.etTitle
        pendingSearch?.let { runnable ->
            searchView?.removeCallbacks(runnable)
        }
        pendingSearch = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btnSubmit -> {
                val currentUser = user
                if (currentUser != null && currentUser.type == 0) {
                    submitUserProfile()
                } else {
                    submitSupplierProfile()
                }
            }

            else -> Unit
        }
    }

    /**
     * Returns before touching any view when userManager has no user, which leaves user null and
     * every field empty.
     */
    private fun bindUser(binding: ActivityMyProfileModifyBinding) {
        val currentUser = K3Application.getInstance().userManager.user ?: return
        user = currentUser

        val username = currentUser.username
        // A null username still shows the label, followed by an empty value.
        binding.tvUsername.text = "用户名：" + (if (username == null) "" else username)

        if (currentUser.type == 0) {
            binding.tvNameLabel.text = "姓名："
            binding.tvTitle.visibility = View.GONE
            binding.tvTitleDisabled.visibility = View.GONE
            binding.rowBrand.visibility = View.GONE
            binding.rowShopUrl.visibility = View.GONE
            binding.rowSupplier.visibility = View.GONE
            binding.rowAddressLabel.visibility = View.GONE
            binding.etTitle.setText(currentUser.title)
            // Any sex other than "f", including null, checks the male button.
            if (SEX_FEMALE == currentUser.sex) {
                binding.rbFemale.isChecked = true
            } else {
                binding.rbMale.isChecked = true
            }
            binding.etQq.setText(currentUser.qq)
            binding.etPhone.setText(currentUser.phone)
            binding.etEmail.setText(currentUser.email)
            binding.etShopUrl.setText(currentUser.shop_url)
            binding.etAddress.setText(currentUser.address)
        } else {
            // In the supplier form, etTitle holds the supplier title from supplierInfo, not
            // User.title. If supplierInfo is null, the title and brand stay empty.
            binding.tvNameLabel.text = "店招："
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitleDisabled.visibility = View.VISIBLE
            binding.rowBrand.visibility = View.VISIBLE
            binding.rowAddressLabel.visibility = View.VISIBLE
            binding.rowSupplier.visibility = View.VISIBLE
            binding.tvAddressLabel.text = "拿货地址："
            binding.rowSupplierExtra.visibility = View.GONE
            binding.rowShopUrl.visibility = View.GONE
            binding.rowSupplierExtra2.visibility = View.GONE
            binding.rowSupplierBlock.visibility = View.VISIBLE

            val supplierInfo = K3Application.getInstance().userManager.supplierInfo
            if (supplierInfo != null) {
                binding.etTitle.setText(supplierInfo.title)
                binding.etBrand.setText(supplierInfo.brand)
            }
            binding.etQq.setText(currentUser.qq)
            binding.etPhone.setText(currentUser.phone)
            binding.etAddress.setText(currentUser.address)
            // The title listeners are added only after etTitle is filled. The initial setText
            // therefore does not schedule a name check, and only suppliers get the check.
            setupNameInput(binding)
            // When isEnabled is true the address is locked with the locked-address tip.
            // applySupperValues can also lock it later for a KEY_ADDRESS entry.
            if (K3Application.getInstance().userManager.isEnabled) {
                binding.etAddress.isEnabled = false
                binding.etAddress.setBackgroundResource(DrawableIds.bgInputDisabled)
                binding.tvAddress.setText(StringIds.addressLockedTip)
            } else {
                binding.etAddress.isEnabled = true
                binding.etAddress.setBackgroundResource(DrawableIds.bgInput)
                binding.tvAddress.setText(StringIds.addressEditTip)
            }
            // The block request is sent only when StoreUtils reports it. Its outcome comes back
            // through the observers in observeViewModel.
            if (StoreUtils.isSupplierInfoModifyBlock()) {
                viewModel.requestSupplierInfoModifyBlock()
            }
        }
    }

    private fun observeViewModel() {
        // Only SHOW and HIDE change the dialog; a null state or any other state is ignored.
        viewModel.loadingState.observe(
            this,
            Observer { state ->
                if (state?.state == LoadingState.SHOW) {
                    showLoadingDialog(StringIds.loadingText, false)
                } else if (state?.state == LoadingState.HIDE) {
                    dismissLoadingDialog()
                }
            },
        )
        // errorEvents toasts any non-null message. Typed request errors arrive separately on
        // errorEvent and are routed by handleModifyResult.
        viewModel.errorEvents.observe(
            this,
            Observer { state ->
                val message = state?.message
                if (message != null) {
                    toast(message)
                }
            },
        )
        // A successful check puts the returned text, or an empty string for null, into the brand
        // field. It then pauses checks until the title is edited again.
        viewModel.supplierRepeatResult.observe(
            this,
            Observer { result ->
                if (!repeatCheckPending) {
                    return@Observer
                }
                repeatCheckPending = false
                binding?.etBrand?.setText(result ?: "")
                if (showRepeatCheckToast) {
                    toast("店招检测通过")
                }
                nameSearchPaused = true
            },
        )
        // On success, the stored seller snapshot is written into the user held by userManager and
        // passed back to onUserLogin before the screen closes.
        viewModel.sellerUpdateResult.observe(
            this,
            Observer {
                if (!sellerUpdatePending) {
                    return@Observer
                }
                sellerUpdatePending = false
                toast("修改成功")
                val currentUser = K3Application.getInstance().userManager.user
                currentUser?.title = title
                currentUser?.phone = phone
                currentUser?.qq = qq
                currentUser?.sex = sex
                currentUser?.email = email
                currentUser?.shop_url = shopUrl
                currentUser?.address = address
                if (currentUser != null) {
                    K3Application.getInstance().userManager.onUserLogin(currentUser)
                }
                finish()
            },
        )
        // Only title, phone, QQ and address are copied to the user. supplierInfo's title and brand
        // are updated after onUserLogin, and only when supplierInfo is non-null.
        viewModel.supplierUpdateResult.observe(
            this,
            Observer {
                if (!supplierUpdatePending) {
                    return@Observer
                }
                supplierUpdatePending = false
                toast("修改成功")
                val userManager = K3Application.getInstance().userManager
                val currentUser = userManager.user
                currentUser?.title = supplierTitle
                currentUser?.phone = supplierPhone
                currentUser?.qq = supplierQq
                currentUser?.address = supplierAddress
                if (currentUser != null) {
                    userManager.onUserLogin(currentUser)
                }
                val supplierInfo = userManager.supplierInfo
                supplierInfo?.title = supplierTitle
                supplierInfo?.brand = supplierBrand
                finish()
            },
        )
        // A null list is treated as empty, which leaves every field unchanged.
        viewModel.supplierValues.observe(
            this,
            Observer { values ->
                applySupperValues(values ?: emptyList())
            },
        )
        viewModel.errorEvent.observe(
            this,
            Observer { error ->
                handleModifyResult(error)
            },
        )
    }

    /**
     * Returns early through the elvis operator when the error or its type is null. Types that
     * match no constant are ignored.
     */
    private fun handleModifyResult(error: UserRequestError?) {
        when (error?.type ?: return) {
            ERROR_SELLER_UPDATE -> {
                if (!sellerUpdatePending) {
                    return
                }
                sellerUpdatePending = false
                toast(error.msg)
            }

            ERROR_SUPPLIER_UPDATE -> {
                if (!supplierUpdatePending) {
                    return
                }
                supplierUpdatePending = false
                toast(error.msg)
            }

            // A failed check clears the brand and lifts the pause, so the next loss of focus on
            // the title checks again.
            ERROR_SUPPLIER_REPEAT_CHECK -> {
                if (!repeatCheckPending) {
                    return
                }
                repeatCheckPending = false
                binding?.etBrand?.setText("")
                nameSearchPaused = false
                toast(error.msg)
            }

            // Shown whenever it arrives, with no pending flag to check.
            ERROR_SUPPLIER_INFO_MODIFY_BLOCK -> {
                toast(error.msg)
            }

            else -> Unit
        }
    }

    /**
     * Checks run in order and the first failure toasts and returns without storing anything. Phone
     * is optional, but when filled it must pass isMobile; QQ and email are required.
     */
    private fun submitUserProfile() {
        val binding = binding ?: return
        val currentTitle = binding.etTitle.text?.toString() ?: ""
        val currentSex = if (binding.rbMale.isChecked) SEX_MALE else SEX_FEMALE
        val currentPhone = binding.etPhone.text?.toString() ?: ""
        val currentQq = binding.etQq.text?.toString() ?: ""
        val currentEmail = binding.etEmail.text?.toString() ?: ""
        val currentShopUrl = binding.etShopUrl.text?.toString() ?: ""
        val currentAddress = binding.etAddress.text?.toString() ?: ""

        if (currentPhone.isNotEmpty() && !PhoneUtils.isMobile(currentPhone)) {
            toast("手机号码格式错误！")
            return
        }
        if (currentQq.isEmpty()) {
            toast("QQ号必须填写！")
            return
        }
        // Pattern.matches must match the whole string: a non-zero digit followed by at least four
        // digits. For example, "12345" passes, while "1234" and "01234" fail.
        if (!Pattern.matches("[1-9][0-9]{4,}", currentQq)) {
            toast("QQ号格式有误！")
            return
        }
        if (currentEmail.isEmpty()) {
            toast("请填写邮箱！")
            return
        }
        if (!PhoneUtils.isEmail(currentEmail)) {
            toast("邮箱格式错误！")
            return
        }

        // The snapshot and the pending flag are set before the request, so they are ready whenever
        // the response arrives.
        title = currentTitle
        sex = currentSex
        phone = currentPhone
        qq = currentQq
        email = currentEmail
        shopUrl = currentShopUrl
        address = currentAddress
        sellerUpdatePending = true
        viewModel.requestSellerUpdate(
            currentTitle,
            currentSex,
            currentPhone,
            currentQq,
            currentEmail,
            currentShopUrl,
            currentAddress,
        )
    }

    /**
     * Title and brand are trimmed before validation and submission; phone, QQ and address are sent
     * as typed. Email is not part of this form.
     */
    private fun submitSupplierProfile() {
        val binding = binding ?: return
        val trimTitle = binding.etTitle.text?.toString()?.trim() ?: ""
        val trimBrand = binding.etBrand.text?.toString()?.trim() ?: ""
        val currentPhone = binding.etPhone.text?.toString() ?: ""
        val currentQq = binding.etQq.text?.toString() ?: ""
        val currentAddress = binding.etAddress.text?.toString() ?: ""

        if (trimTitle.isEmpty()) {
            toast("店招不能为空")
            return
        }
        if (trimBrand.isEmpty()) {
            toast("店招简称名不能为空")
            return
        }
        if (currentPhone.isNotEmpty() && !PhoneUtils.isMobile(currentPhone)) {
            toast("手机号码格式错误！")
            return
        }
        if (currentQq.isEmpty()) {
            toast("QQ号必须填写！")
            return
        }
        if (!Pattern.matches("[1-9][0-9]{4,}", currentQq)) {
            toast("QQ号格式有误！")
            return
        }

        supplierTitle = trimTitle
        supplierBrand = trimBrand
        supplierPhone = currentPhone
        supplierQq = currentQq
        supplierAddress = currentAddress
        supplierUpdatePending = true
        viewModel.requestSupplierUpdate(
            trimTitle,
            trimBrand,
            phone = currentPhone,
            qq = currentQq,
            address = currentAddress,
        )
    }

    /**
     * For KEY_TITLE, editing is enabled unless isIs_disable is true. new_title and new_brand
     * replace the fields only when non-empty. In the supplier form, setting etTitle fires the
     * TextWatcher, which schedules a name check one second later. A KEY_ADDRESS entry always locks
     * the address. Other keys are ignored.
     */
    private fun applySupperValues(values: List<SupperValue>) {
        val binding = binding ?: return
        for (value in values) {
            if (KEY_TITLE == value.key) {
                binding.etTitle.isEnabled = !value.isIs_disable
                binding.tvTitleDisabled.text = value.disabled_text
                binding.tvTitle.text = value.text
                if (!TextUtils.isEmpty(value.new_title)) {
                    binding.etTitle.setText(value.new_title)
                }
                if (!TextUtils.isEmpty(value.new_brand)) {
                    binding.etBrand.setText(value.new_brand)
                }
            } else if (KEY_ADDRESS == value.key) {
                binding.etAddress.isEnabled = false
                binding.etAddress.setBackgroundResource(DrawableIds.bgInputDisabled)
                binding.tvAddress.text = value.text
            }
        }
    }

    private fun setupNameInput(binding: ActivityMyProfileModifyBinding) {
        binding.etTitle.setOnFocusChangeListener { _, hasFocus ->
            onNameFocusChanged(binding, hasFocus)
        }
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Both text callbacks clear the pause, so any change to the title makes the next focus
            // loss check again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                nameSearchPaused = false
            }

            override fun afterTextChanged(s: Editable?) {
                nameSearchPaused = false
                // Removing the earlier post means only the last edit within a second triggers a
                // check. For example, edits at 0, 0.5 and 0.9 s lead to a single check at 1.9 s.
                pendingSearch?.let { runnable ->
                    binding.etTitle.removeCallbacks(runnable)
                }
                // An emptied title clears the brand and queues no check.
                if (TextUtils.isEmpty(s)) {
                    binding.etBrand.setText("")
                    return
                }
                if (pendingSearch == null) {
                    pendingSearch = Runnable {
                        // Reads etTitle when the check runs, not when it was scheduled, and passes
                        // that text untrimmed.
                        checkSupplierName(binding.etTitle.text?.toString() ?: "", false)
                    }
                }
                // 输入停止 1 秒后再检测店招
                pendingSearch?.let { runnable ->
                    binding.etTitle.postDelayed(runnable, 1000)
                }
            }
        })
    }

    /**
     * Losing focus checks right away unless a check has already succeeded since the last edit. A
     * queued delayed check is not cancelled here.
     */
    private fun onNameFocusChanged(binding: ActivityMyProfileModifyBinding, hasFocus: Boolean) {
        if (!hasFocus && !nameSearchPaused) {
            checkSupplierName(binding.etTitle.text?.toString() ?: "", false)
        }
    }

    /**
     * An empty name only shows a toast: no flag is set and no request is sent.
     */
    private fun checkSupplierName(trimName: String, withToast: Boolean) {
        if (trimName.isEmpty()) {
            toast("店招不能空")
            return
        }
        repeatCheckPending = true
        showRepeatCheckToast = withToast
        viewModel.requestSupplierRepeatCheck(trimName, withToast)
    }

    /**
     * The KEY constants are compared with SupperValue.key, and the ERROR constants with
     * UserRequestError.type.
     */
    companion object {
        // 关键字常量
        private const val SEX_MALE = "m"
        private const val SEX_FEMALE = "f"
        private const val KEY_TITLE = "title"
        private const val KEY_ADDRESS = "address"

        // 错误类型常量
        private const val ERROR_SELLER_UPDATE = "seller_update"
        private const val ERROR_SUPPLIER_UPDATE = "supplier_update"
        private const val ERROR_SUPPLIER_REPEAT_CHECK = "supplier_repeat_check"
        private const val ERROR_SUPPLIER_INFO_MODIFY_BLOCK = "supplier_info_modify_block"
    }
}
