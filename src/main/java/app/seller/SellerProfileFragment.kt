/*
 * Lets a seller account edit profile fields and send them through UserViewModel. On binding it
 * observes the view-model streams, fills the inputs from the logged-in user and enters
 * SubmitState. A save click validates the inputs, stores them in the snapshot fields, sets
 * awaitingSubmit and requests the update. On success, the snapshot is copied onto the user
 * manager's user, which is passed to onUserLogin, and the activity finishes. A seller_update error
 * returns the form to SubmitState, and both outcomes are ignored unless awaitingSubmit is set.
 */
package app.seller

import android.view.View
import androidx.lifecycle.Observer
import app.base.viewmodel.LoadingState
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.ProfileEditBinding
import app.ui.ImageLoader
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.util.PhoneFormatter
import app.util.PhoneUtils
import java.util.regex.Pattern

class SellerProfileFragment :
    BaseTrackingFragment<ProfileEditBinding>(LayoutIds.fragmentSellerProfile),
    View.OnClickListener {

    /**
     * Created on first access, which is bindObservers during onBindingCreated, keyed by the login
     * scope tag built from this fragment.
     */
    private val viewModel: UserViewModel by lazy {
        obtainViewModel(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    /**
     * onClick branches on this value, and setState keeps it in step with the views.
     */
    private var state: FormState = FormState.SubmitState
    private var user: User? = null
    // Set while a seller update started from this screen is waiting for its result
    private var awaitingSubmit = false

    /**
     * Snapshot of the last submitted values; the success observer writes these, not the live
     * inputs, onto the stored user, so submit fills them before requesting.
     */
    private var title = ""
    private var sex = "m"
    private var phone = ""
    private var qq = ""
    private var email = ""
    private var shopUrl = ""
    private var address = ""

    /**
     * Observers are bound first; without a logged-in user the inputs stay empty and applyState
     * never runs, so the button keeps its layout state.
     */
    override fun onBindingCreated(binding: ProfileEditBinding) {
        bindObservers()
        binding.saveButton.setOnClickListener(this)
        val current = K3Application.getInstance().userManager.user
        user = current
        if (current == null) return
        bindUser(current)
        setState(FormState.SubmitState)
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.saveButton) {
            // ViewState2 moves to SubmitState and SubmitState submits. Clicks during
            // SubmittingState do nothing, and applyState also disables the button then.
            when (state) {
                FormState.ViewState2 -> setState(FormState.SubmitState)
                FormState.SubmitState -> submit()
                FormState.SubmittingState -> Unit
            }
        }
    }

    private fun bindObservers() {
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialogRes(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        })
        viewModel.errorEvents.observe(viewLifecycleOwner, Observer { error ->
            error?.message?.let { message -> toast(message) }
        })
        viewModel.sellerUpdateResult.observe(viewLifecycleOwner, Observer {
            // A result delivered while no submit is pending is skipped; clearing the flag makes a
            // repeated delivery a no-op.
            if (!awaitingSubmit) {
                return@Observer
            }
            awaitingSubmit = false
            toast("修改成功")
            val userManager = K3Application.getInstance().userManager
            val current = userManager.user
            current?.title = title
            current?.phone = phone
            current?.qq = qq
            current?.sex = sex
            current?.email = email
            current?.shop_url = shopUrl
            current?.address = address
            // With no stored user, nothing is written and onUserLogin is skipped, but the activity
            // still finishes.
            current?.let { userManager.onUserLogin(it) }
            activity?.finish()
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer { error ->
            handleUpdateResult(error)
        })
    }

    private fun handleUpdateResult(result: UserRequestError?) {
        // Only errors tagged seller_update, and only while a submit is pending, re-enable the form
        // and show the message.
        if (result != null && result.type == "seller_update") {
            if (!awaitingSubmit) {
                return
            }
            awaitingSubmit = false
            setState(FormState.SubmitState)
            toast(result.msg)
        }
    }

    private fun setState(newState: FormState) {
        state = newState
        applyState(newState)
    }

    /**
     * isBusy drives the button and isEnabled drives the inputs. For example, SubmittingState
     * disables the button and dims it to 0.6 alpha while locking the inputs. ViewState2 keeps the
     * button active but locks the inputs.
     */
    private fun applyState(s: FormState) {
        val binding = getBinding() ?: return
        binding.saveButton.isEnabled = !s.isBusy
        binding.saveButton.alpha = if (s.isBusy) 0.6f else 1.0f
        binding.saveButton.text = when (s) {
            FormState.ViewState2 -> "编辑"
            FormState.SubmitState -> "提交"
            FormState.SubmittingState -> "提交中..."
        }
        binding.phoneInput.isEnabled = s.isEnabled
        binding.maleRadio.isEnabled = s.isEnabled
        binding.femaleRadio.isEnabled = s.isEnabled
        binding.addressInput.isEnabled = s.isEnabled
        binding.nameInput.isEnabled = s.isEnabled
        binding.emailInput.isEnabled = s.isEnabled
    }

    /**
     * Inputs carry other fields than their names: phoneInput holds title, addressInput holds qq
     * and nameInput holds phone, and submit reads them back with the same mapping. Only sex "f"
     * checks the female radio; null or any other value checks male.
     */
    private fun bindUser(value: User) {
        val binding = getBinding() ?: return
        ImageLoader.loadCircle(requireContext(), binding.ivHeadimg, value.avatar ?: "", DrawableIds.defaultAvatar)
        binding.hintText.text = value.username ?: ""
        val formattedPhone = PhoneFormatter.format(value.mobile)
        binding.titleText.text = if (formattedPhone.isEmpty()) "未设置" else formattedPhone
        binding.phoneInput.setText(value.title ?: "")
        if ("f" == value.sex) {
            binding.femaleRadio.isChecked = true
        } else {
            binding.maleRadio.isChecked = true
        }
        binding.addressInput.setText(value.qq ?: "")
        binding.nameInput.setText(value.phone ?: "")
        binding.emailInput.setText(value.email ?: "")
    }

    private fun submit() {
        // A null account gives fromCode(null) = Unsupported, so it is rejected here.
        val account = user ?: K3Application.getInstance().userManager.user
        if (AccountType.fromCode(account?.type) != AccountType.Seller) {
            toast("当前账号类型不能修改卖家资料")
            return
        }
        val binding = getBinding() ?: return
        val nextTitle = binding.phoneInput.text?.toString() ?: ""
        val nextSex = if (binding.maleRadio.isChecked) "m" else "f"
        val nextPhone = binding.nameInput.text?.toString() ?: ""
        val nextQq = binding.addressInput.text?.toString() ?: ""
        val nextEmail = binding.emailInput.text?.toString() ?: ""
        // Shop URL and address have no inputs here and are resent unchanged from the account.
        val nextShopUrl = account?.shop_url ?: ""
        val nextAddress = account?.address ?: ""
        // Empty fields skip validation, so a field can be cleared.
        if (nextPhone.isNotEmpty() && !PhoneUtils.isMobile(nextPhone)) {
            toast("手机号码格式错误！")
            return
        }
        // The whole string must match, with a nonzero first digit and at least five digits: 12345
        // passes, while 01234 and 1234 fail.
        if (nextQq.isNotEmpty() && !Pattern.matches("[1-9][0-9]{4,}", nextQq)) {
            toast("QQ号格式有误！")
            return
        }
        if (nextEmail.isNotEmpty() && !PhoneUtils.isEmail(nextEmail)) {
            toast("邮箱格式错误！")
            return
        }

        title = nextTitle
        sex = nextSex
        phone = nextPhone
        qq = nextQq
        email = nextEmail
        shopUrl = nextShopUrl
        address = nextAddress
        // Set before the request so that the result observers accept the outcome of this call.
        awaitingSubmit = true
        setState(FormState.SubmittingState)
        viewModel.requestSellerUpdate(
            nextTitle,
            nextSex,
            nextPhone,
            nextQq,
            nextEmail,
            nextShopUrl,
            nextAddress
        )
    }
}
