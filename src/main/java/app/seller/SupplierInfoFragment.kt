/*
 * Shows and edits a supplier profile with a store title, brand abbreviation, QQ, address, bound
 * mobile, up to three backup phones and up to three store photos. onBindingCreated binds cached
 * user and supplier data from the application's userManager, then asks the view model for fresh
 * data, and LiveData observers route every server result back. Async requests share a set of
 * awaiting* flags that tie each result or typed error to the action that started it. Submitting
 * runs validation, then a security-code dialog, then upload of local photos, then the update
 * request. runningUpdate suppresses text watchers during programmatic setText, so dirty tracks
 * only user edits.
 */
package app.seller

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.evrafen.basic.base.BaseActivity
import com.qualedex.application.K3Application
import com.qualedex.application.model.PSMedia
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierInfo
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.application.ui.login.LoginScopeTag

import app.config.BackgroundIds
import app.config.ColorIds
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.config.ResStyle

import app.databinding.SupplierInfoBinding

import app.dialog.ActionSheetDialog
import app.dialog.CaptchaDialog
import app.dialog.DialogFactory

import app.helper.MediaPicker
import app.helper.MediaUtils
import app.helper.TextButtonSpan

import app.navigation.FileUploadController
import app.navigation.StoreUtils

import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

import app.util.PhoneUtils
import app.util.DensityUtils

import app.base.viewmodel.LoadingState

import app.util.ExternalLaunchTracker

import app.ui.ImageLoader

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Supplier (factory store) profile screen.
 */
class SupplierInfoFragment : BaseTrackingFragment<SupplierInfoBinding>(LayoutIds.fragment_supplier_info), View.OnClickListener {

    /**
     * The view model is created lazily under a scope tag built from this fragment, and
     * observeLiveData is its first use.
     */
    private val viewModel: UserViewModel by lazy {
        obtainViewModel(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    /**
     * Holds the current form state. updateSubmitState turns it into button text and enabled
     * inputs, and runIfAttached and pickPhotoAt read its isEnabled flag to gate clicks.
     */
    private var state: FormState = FormState.SubmitState
    /**
     * Captured in onBindingCreated. submitSupplierInfo falls back to the userManager's user when
     * this is still null.
     */
    private var user: User? = null
    /**
     * Set just before requestSupplierUpdate. Both the success observer and the "supplier_update"
     * error branch ignore events while it is false, so a replayed LiveData value neither finishes
     * the activity nor resets the form.
     */
    private var submitting = false

    /** Backup phone numbers (at most 3). */
    private val backupPhoneList = mutableListOf<String>()

    /** Bound mobile number shown in the mobile row. */
    private var mainBusinessText = ""

    /** Currently editing backup phone index (-1 = add new). */
    private var editIndex = -1

    /** Phone number verified inside the phone dialog. */
    private var editValue = ""

    /** Image list editing state. */
    private val mediaList = mutableListOf<PSMedia>()

    /** Image index for editing (-1 = append new). */
    private var mediaEditIndex = -1
    /**
     * The debounced repeat-check runnable posted on etName. It is created once and reused, removed
     * before each repost, and removed again in onDestroyView.
     */
    private var pendingSearch: Runnable? = null
    /**
     * Set after a successful repeat check so that etName losing focus does not check the same
     * title again. Any typing and a failed check clear it.
     */
    private var focusLocked = false
    /**
     * True only between requestPasswordReset and the first matching result or
     * "supplier_repeat_check" error, so unrelated emissions of those events are ignored.
     */
    private var awaitingRepeatCheck = false
    /**
     * Remembers the flag of the last repeat-check request, and the result observer shows its pass
     * toast only when it is true.
     */
    private var forceCheck = false
    /**
     * Set by requestPhoneChange and consumed either by a verifyCodeResult of 1 or by the
     * "verify_code" error branch.
     */
    private var awaitingChangeResult = false
    /**
     * Set when a type 1 dialog (new mobile) submits a code. A successful check then applies
     * editValue as the mobile.
     */
    private var awaitingVerifyCheck = false
    /**
     * Set for backup-phone dialogs, which are any type other than 1 and 3. A successful check
     * saves editValue into backupPhoneList.
     */
    private var awaitingNewCheck = false
    /**
     * Set for the type 3 security dialog. A successful check continues submission with
     * uploadLocalPhotos.
     */
    private var awaitingOtherCheck = false
    private var dialogType = 0

    /** Countdown timer for verify code button. */
    private var countDownTimer: CountDownTimer? = null
    /** Countdown text view inside dialog. */
    private var countdownView: TextView? = null
    /** Currently visible phone dialog. */
    private var dialog: Dialog? = null

    /**
     * These seven fields are snapshots taken by submitSupplierInfo after validation and sent later
     * by uploadPhotosAndSubmit, once the security check and photo upload finish. Edits made in
     * between are not part of that request.
     */
    private var storeName = ""
    private var shortName = ""
    /**
     * Filled from mainBusinessText, which holds the bound mobile number, not text from an input
     * field.
     */
    private var mainBusiness = ""
    private var backupPhones = ""
    private var qq = ""
    /**
     * Filled from the etAddress text.
     */
    private var remark = ""
    /**
     * Built in uploadPhotosAndSubmit as a comma-joined list of remote URLs.
     */
    private var mediaUrls = ""
    /**
     * updateSubmitState ANDs this with the state's isEnabled. setupAddressCard sets it, and an
     * "address" entry in applySupperValues clears it.
     */
    private var addressEditable = true
    /**
     * Taken from the isIs_disable value of a "title" entry in applySupperValues, and ANDed with
     * the state's isEnabled to enable etName.
     */
    private var titleEditable = true

    /**
     * The picker callback gets at most one uri. A null uri, from a cancelled pick, is ignored.
     */
    private val imagePicker = MediaPicker.createFragmentPicker(this) { uri ->
        if (uri != null) onPhotoPicked(listOf(uri))
    }
    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * before the fragment is created. Only the result code is used, because the photo itself is
     * read from cameraImagePath.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            uploadAvatarPath(result.resultCode)
        }
    /**
     * Absolute path of the temp file handed to the camera as EXTRA_OUTPUT. It is cleared when the
     * camera cannot be launched.
     */
    private var cameraImagePath: String? = null
    /**
     * Becomes true once the user adds, replaces or removes a photo. After that, server refreshes
     * no longer rebuild mediaList.
     */
    private var mediaEdited = false

    /**
     * True only while runWithUpdateFlag runs a block. The etName watcher and the dirty watcher
     * skip their work then.
     */
    private var runningUpdate = false
    /**
     * Set by user edits to the name, QQ or address fields and by phone changes. While it is true,
     * fresh supplierInfo from the server does not rebind the fields.
     */
    private var dirty = false
    /**
     * Set here and cleared in onDestroyView. isViewReady checks it so async callbacks stop once
     * the view is gone.
     */
    private var attached = false

    override fun onBindingCreated(binding: SupplierInfoBinding) {
        attached = true
        // Observers are registered before any request below, so the results of those requests
        // reach them.
        observeLiveData()
        setupBrandCard(binding)
        showEditState(binding)
        setClickListeners(binding)

        user = K3Application.getInstance().userManager.user
        val supplierInfo = K3Application.getInstance().userManager.supplierInfo
        // With no cached user the method returns here, skipping the name listeners, dirty watcher,
        // address card, state setup and both requests.
        val currentUser = user ?: return
        bindSupplierInfo(supplierInfo, currentUser)
        attachNameListeners(binding)
        attachDirtyWatcher(binding)
        setupAddressCard(binding)

        // Runs after the address card has set addressEditable, so the enabled inputs reflect that
        // lock.
        setStateAndUpdate(FormState.SubmitState)
        viewModel.requestUserInfo()
        // The modify-block request is sent only when StoreUtils reports it. Its error message
        // surfaces as a toast through handleVerifyMessage.
        if (StoreUtils.isSupplierInfoModifyBlock()) {
            viewModel.requestSupplierInfoModifyBlock(false)
        }
    }

    /**
     * The submit button toggles by state: ViewState2 switches to SubmitState (editing),
     * SubmitState starts submission, and SubmittingState does nothing. Phone rows map to dialog
     * types, where 1 is the mobile and 2 is a backup at its row index. Photo ids pass slot 0 to 2,
     * and -1 means append.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_submit -> {
                if (state is FormState.ViewState2) {
                    setStateAndUpdate(FormState.SubmitState)
                } else if (state is FormState.SubmitState) {
                    submitSupplierInfo()
                }
            }
            // Each action here goes through runIfAttached, so clicks do nothing while the state's
            // isEnabled is false, for example while submitting.
            ViewIds.tv_add_backup_phone -> runIfAttached { addBackupPhone() }
            ViewIds.layout_mobile -> runIfAttached { showPhoneDialog(1, -1) }
            ViewIds.layout_backup_phone1 -> runIfAttached { showPhoneDialog(2, 0) }
            ViewIds.layout_backup_phone2 -> runIfAttached { showPhoneDialog(2, 1) }
            ViewIds.layout_backup_phone3 -> runIfAttached { showPhoneDialog(2, 2) }
            ViewIds.btn_delete_backup_phone1 -> runIfAttached { confirmDeleteBackupPhone(0) }
            ViewIds.btn_delete_backup_phone2 -> runIfAttached { confirmDeleteBackupPhone(1) }
            ViewIds.btn_delete_backup_phone3 -> runIfAttached { confirmDeleteBackupPhone(2) }
            ViewIds.btn_add_store_photo -> runIfAttached { showPhotoSourceSheet(-1) }
            ViewIds.tv_upload_photo1 -> runIfAttached { showPhotoSourceSheet(0) }
            ViewIds.tv_upload_photo2 -> runIfAttached { showPhotoSourceSheet(1) }
            ViewIds.tv_upload_photo3 -> runIfAttached { showPhotoSourceSheet(2) }
            ViewIds.tv_delete_photo1 -> runIfAttached { removeStorePhoto(0) }
            ViewIds.tv_delete_photo2 -> runIfAttached { removeStorePhoto(1) }
            ViewIds.tv_delete_photo3 -> runIfAttached { removeStorePhoto(2) }
        }
    }

    override fun onDestroyView() {
        // attached is cleared first so that compression and upload callbacks still in flight see
        // isViewReady as false and stop.
        attached = false
        val searchView = getBinding()?.etName
        pendingSearch?.let { callback -> searchView?.removeCallbacks(callback) }
        pendingSearch = null
        // Dismissing here also triggers the dialog's dismiss listener, which cancels the countdown
        // and drops the view references.
        dismissDialog()
        super.onDestroyView()
    }

    /**
     * Applies the fixed visibility of the editing layout: view-mode widgets and the edit arrow are
     * hidden, and all editable sections are shown.
     */
    private fun showEditState(b: SupplierInfoBinding) {
        b.layoutEditTip.visibility = View.VISIBLE
        b.layoutViewMode.visibility = View.GONE
        b.tvViewModeTip.visibility = View.GONE
        b.tvBrandTip.visibility = View.VISIBLE
        b.layoutBrand.visibility = View.VISIBLE
        b.tvBrandLabel.visibility = View.VISIBLE
        b.layoutQq.visibility = View.VISIBLE
        b.layoutBackupPhones.visibility = View.VISIBLE
        b.etAddress.visibility = View.VISIBLE
        b.tvAddressTip.visibility = View.VISIBLE
        b.tvStorePhotoTitle.visibility = View.VISIBLE
        b.tvStorePhotoTip.visibility = View.VISIBLE
        b.layoutStorePhotos.visibility = View.VISIBLE
        b.ivEditArrow.visibility = View.GONE
    }

    /**
     * Builds the brand tip as black text followed by the bracketed rule title in blue. The click
     * span opens showBrandDialog.
     */
    private fun setupBrandCard(b: SupplierInfoBinding) {
        val black = ContextCompat.getColor(requireContext(), ColorIds.text_black)
        val blue = ContextCompat.getColor(requireContext(), ColorIds.blue)
        TextButtonSpan.with(b.tvBrandTip)
            .append("每年最多可修改2次店招，提交即消耗次数。修改前建议仔细阅读")
            .setForegroundColor(black).append("《${getString(StringIds.brand_rule_title)}》").setForegroundColor(blue)
            .setClickSpan(blue, false) { showBrandDialog() }.create()
    }

    /**
     * Both buttons only dismiss. The window is sized after show() to 86% of the screen width, for
     * example 1080 px wide gives (1080 × 0.86).toInt() = 928 px, with height wrapping content.
     */
    private fun showBrandDialog() {
        val d = Dialog(requireContext(), ResStyle.dialog_style)
        d.setContentView(LayoutIds.dialog_brand_rule)
        d.setCanceledOnTouchOutside(true)
        d.findViewById<TextView>(ViewIds.tv_dialog_title)?.setText(StringIds.brand_rule_title)
        d.findViewById<TextView>(ViewIds.tv_dialog_content)?.setText(StringIds.brand_rule_content)
        d.findViewById<View>(ViewIds.btn_dialog_cancel)?.setOnClickListener { d.dismiss() }
        d.findViewById<View>(ViewIds.btn_dialog_confirm)?.setOnClickListener { d.dismiss() }
        d.show()
        d.window?.setLayout((resources.displayMetrics.widthPixels * 0.86f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A repeat check of the title has two triggers: etName losing focus, unless focusLocked is
     * set, and a 1000 ms pause after typing. Programmatic text set inside runWithUpdateFlag
     * triggers neither.
     */
    private fun attachNameListeners(b: SupplierInfoBinding) {
        b.etName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !focusLocked) requestPasswordReset(b.etName.text?.toString() ?: "", false)
        }
        b.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (runningUpdate) return
                dirty = true
                focusLocked = false
            }
            override fun afterTextChanged(s: Editable?) {
                if (runningUpdate) return
                focusLocked = false
                // Removing the previous post means only the last change within one second leads to
                // a check. Typing "a", "b" and "c" 300 ms apart sends one check, 1000 ms after the
                // "c".
                pendingSearch?.let { b.etName.removeCallbacks(it) }
                // An emptied name clears the brand and schedules no check.
                if (TextUtils.isEmpty(s)) {
                    runWithUpdateFlag { b.etBrand.setText("") }
                    return
                }
                // The runnable reads etName when it runs, so the single reused instance always
                // checks the latest text.
                if (pendingSearch == null) pendingSearch = Runnable { requestPasswordReset(b.etName.text?.toString() ?: "", false) }
                pendingSearch?.let { b.etName.postDelayed(it, 1000L) }
            }
        })
    }

    /**
     * When userManager.isEnabled is true, the address becomes read-only with the locked tip.
     * Otherwise it stays editable with the edit tip. The inputs are then refreshed so the lock
     * takes effect.
     */
    private fun setupAddressCard(b: SupplierInfoBinding) {
        val isFactory = K3Application.getInstance().userManager.isEnabled
        addressEditable = !isFactory
        if (isFactory) {
            b.etAddress.setBackgroundResource(BackgroundIds.bg_input_disabled)
            b.tvAddressTip.setText(StringIds.address_locked_tip)
        } else {
            b.etAddress.setBackgroundResource(BackgroundIds.bg_input)
            b.tvAddressTip.setText(StringIds.address_edit_tip)
        }
        updateSubmitState(state)
    }

    /**
     * Entries with a null key, or with a key other than "address" or "title", are ignored.
     * "address" always locks the address and shows the entry's text as its tip. "title" sets title
     * editability from isIs_disable and shows each tip only when it is non-empty.
     */
    private fun applySupperValues(values: List<SupperValue>) {
        val b = getBinding() ?: return
        for (v in values) {
            v.key?.let {
                when (it) {
                    "address" -> {
                        addressEditable = false
                        b.etAddress.setBackgroundResource(BackgroundIds.bg_input_disabled)
                        b.tvAddressTip.setText(v.text)
                    }
                    "title" -> {
                        titleEditable = !v.isIs_disable
                        b.tvTitleDisabledTip.setText(v.disabled_text)
                        b.tvTitleTip.setText(v.text)
                        b.tvTitleDisabledTip.visibility = if (!v.disabled_text.isNullOrEmpty()) View.VISIBLE else View.GONE
                        b.tvTitleTip.visibility = if (!v.text.isNullOrEmpty()) View.VISIBLE else View.GONE
                        // new_title and new_brand replace the fields only when non-empty. Doing
                        // this inside the update flag keeps it from marking dirty or scheduling a
                        // repeat check.
                        runWithUpdateFlag {
                            if (!TextUtils.isEmpty(v.new_title)) {
                                b.etName.setText(v.new_title)
                            }
                            if (!TextUtils.isEmpty(v.new_brand)) {
                                b.etBrand.setText(v.new_brand)
                            }
                        }
                    }
                }
            }
        }
        // Re-applies enabled flags so the new address and title locks take effect immediately.
        updateSubmitState(state)
    }

    private fun setClickListeners(b: SupplierInfoBinding) {
        b.btnSubmit.setOnClickListener(this)
        b.tvAddBackupPhone.setOnClickListener(this)
        b.layoutMobile.setOnClickListener(this)
        b.layoutBackupPhone1.setOnClickListener(this)
        b.layoutBackupPhone2.setOnClickListener(this)
        b.layoutBackupPhone3.setOnClickListener(this)
        b.btnDeleteBackupPhone1.setOnClickListener(this)
        b.btnDeleteBackupPhone2.setOnClickListener(this)
        b.btnDeleteBackupPhone3.setOnClickListener(this)
        b.btnAddStorePhoto.setOnClickListener(this)
        b.tvUploadPhoto1.setOnClickListener(this)
        b.tvUploadPhoto2.setOnClickListener(this)
        b.tvUploadPhoto3.setOnClickListener(this)
        b.tvDeletePhoto1.setOnClickListener(this)
        b.tvDeletePhoto2.setOnClickListener(this)
        b.tvDeletePhoto3.setOnClickListener(this)
        // The photo frames use pickPhotoAt, which only reacts to empty slots, while the upload and
        // delete labels go through onClick.
        b.flStorePhoto1.setOnClickListener { pickPhotoAt(0) }
        b.flStorePhoto2.setOnClickListener { pickPhotoAt(1) }
        b.flStorePhoto3.setOnClickListener { pickPhotoAt(2) }
    }

    /**
     * Refuses a fourth backup phone. Otherwise it opens a type 2 dialog with index -1, which means
     * append.
     */
    private fun addBackupPhone() {
        val count = backupPhoneList.size
        if (count >= 3) {
            toast("备用手机号最多添加3个")
            return
        }
        showPhoneDialog(2, -1)
    }

    /** Opens the phone verification dialog: 1 = new mobile, 2 = backup phone, 3 = security check. */
    private fun showPhoneDialog(type: Int, index: Int) {
        dialogType = type
        editIndex = index
        val d = Dialog(requireContext(), ResStyle.dialog_style)
        d.setContentView(LayoutIds.dialog_verify_phone)
        d.setCanceledOnTouchOutside(true)

        val etPhone = d.findViewById<EditText>(ViewIds.et_phone)
        val etCode = d.findViewById<EditText>(ViewIds.et_code)
        val tvError = d.findViewById<TextView>(ViewIds.tv_dialog_error)
        // Kept in a field because startCountdown, resetCountdownView and the captcha callback
        // update it after async results. The dismiss listener clears it.
        countdownView = d.findViewById<TextView>(ViewIds.tv_send_code)

        // Pre-fill dialog based on type
        when (type) {
            1 -> {
                d.findViewById<TextView>(ViewIds.tv_dialog_title)?.setText("验证新手机号")
                etPhone?.setText("")
            }
            3 -> {
                d.findViewById<TextView>(ViewIds.tv_dialog_title)?.setText("安全验证")
                val u = K3Application.getInstance().userManager.user
                etPhone?.setText(u?.mobile ?: "")
                etPhone?.isEnabled = false
                etPhone?.isFocusable = false
                etPhone?.isCursorVisible = false
            }
            else -> {
                if (index >= 0 && index < backupPhoneList.size) {
                    etPhone?.setText(backupPhoneList[index])
                }
            }
        }

        d.findViewById<View>(ViewIds.btn_dialog_cancel)?.setOnClickListener { dismissDialog() }
        d.findViewById<View>(ViewIds.btn_dialog_close)?.setOnClickListener {
            dismissDialog()
        }

        // The send-code button validates the number, then disables itself until a result arrives.
        // resetCountdownView re-enables it on error or when the countdown ends.
        countdownView?.setOnClickListener {
            val phone = etPhone?.text?.toString() ?: ""
            if (!PhoneUtils.isMobile(phone)) {
                tvError?.visibility = View.VISIBLE
                tvError?.setText("请输入正确手机号！")
                return@setOnClickListener
            }
            tvError?.visibility = View.GONE
            countdownView?.isEnabled = false
            // The first send goes without a captcha. A 9999 error in handleVerifyCode retries it
            // with one.
            requestPhoneChange(phone, null)
        }

        // Checks the phone format, a non-empty code, room for a new backup, and duplicates. It
        // then raises the awaiting flag that matches the type and asks the server to check the
        // code, and verifyCodeCheckResult acts on the answer.
        d.findViewById<View>(ViewIds.btn_dialog_confirm)?.setOnClickListener {
            val phone = etPhone?.text?.toString() ?: ""
            val code = etCode?.text?.toString() ?: ""
            if (!PhoneUtils.isMobile(phone)) {
                tvError?.visibility = View.VISIBLE
                tvError?.setText("请输入正确手机号！")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                tvError?.visibility = View.VISIBLE
                tvError?.setText("请输入验证码！")
                return@setOnClickListener
            }

            // Only appending needs a free slot, because editing an existing index replaces it in
            // place.
            if (type == 2 && (index < 0 || index >= backupPhoneList.size)) {
                if (backupPhoneList.size >= 3) {
                    toast("备用手机号最多添加3个")
                    return@setOnClickListener
                }
            }
            // type=2 check for duplicate backup phone
            if (type == 2) {
                // The entry being edited is excluded. Editing index 1 to its own number passes,
                // but adding (-1) a number already at index 0 is refused.
                val exists = backupPhoneList.withIndex().any { it.index != index && it.value == phone }
                if (exists) {
                    tvError?.visibility = View.VISIBLE
                    tvError?.setText("该备用手机号已存在！")
                    return@setOnClickListener
                }
            }

            // Kept until the server confirms the code, when applyNewMobile or saveBackupPhone
            // reads it.
            editValue = phone
            when (type) {
                1 -> awaitingVerifyCheck = true
                3 -> awaitingOtherCheck = true
                else -> awaitingNewCheck = true
            }
            viewModel.requestCheckVerifyCode(phone, code)
        }

        // Stored so handleVerifyCode can read the phone field for a captcha retry. The dismiss
        // listener stops the countdown and clears both references, however the dialog closes.
        dialog = d
        d.setOnDismissListener {
            cancelCountdown()
            countdownView = null
            dialog = null
        }
        d.show()
        d.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.86f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun dismissDialog() {
        // Cancels the countdown directly as well, so it also stops when no dialog is showing.
        dialog?.dismiss(); cancelCountdown()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel(); countDownTimer = null
    }

    /**
     * Runs a 60-second countdown with 1-second ticks. (millis + 999) / 1000 rounds up, so 59 400
     * ms shows 60 and 400 ms shows 1 rather than 0. When it finishes, the button is restored.
     */
    private fun startCountdown() {
        cancelCountdown()
        countdownView?.isEnabled = false
        countdownView?.text = "60" + getString(StringIds.countdown_seconds_suffix)
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millis: Long) {
                val s = (millis + 999) / 1000
                countdownView?.isEnabled = false
                countdownView?.text = "$s" + getString(StringIds.countdown_seconds_suffix)
            }
            override fun onFinish() {
                resetCountdownView()
            }
        }.start()
    }

    /**
     * Submission stops here with a toast unless the account's mobile is a valid number. Otherwise
     * the type 3 security dialog continues the flow.
     */
    private fun verifyOldCode() {
        val phone = K3Application.getInstance().userManager.user?.mobile ?: ""
        if (!PhoneUtils.isMobile(phone)) {
            toast("请先认证手机号")
            return
        }
        showPhoneDialog(3, -1)
    }

    /**
     * Index -1 appends and is refused once three photos exist. mediaEditIndex is set before either
     * source runs, because addMediaPicked reads it when the photo returns.
     */
    private fun showPhotoSourceSheet(index: Int) {
        if (index < 0 && mediaList.size >= 3) {
            toast("门店照片最多上传3张")
            return
        }
        mediaEditIndex = index
        val sheet = ActionSheetDialog(requireActivity())
        sheet.setTitle("上传门店照片")
        val blue = ActionSheetDialog.ActionColor.Blue
        sheet.addColoredItem("相册", blue) { imagePicker.launch() }
        sheet.addColoredItem("拍照", blue) { checkCameraPermission() }
        sheet.show()
    }

    /** Saves the verified backup phone. */
    private fun saveBackupPhone() {
        val idx = editIndex
        val count = backupPhoneList.size
        if (idx in 0 until count) {
            backupPhoneList[idx] = editValue
        } else if (backupPhoneList.size < 3) {
            backupPhoneList.add(editValue)
        }
        refreshBackupPhones()
        dirty = true
    }

    /** Applies the verified new mobile number. */
    private fun applyNewMobile() {
        mainBusinessText = editValue
        getBinding()?.tvMobile?.setText(displayMainBusiness())
        dirty = true
    }

    /**
     * Out-of-range indices are ignored. Removing a photo shifts the later ones down one slot.
     */
    private fun removeStorePhoto(index: Int) {
        if (index in mediaList.indices) {
            mediaList.removeAt(index)
            mediaEdited = true
            refreshMediaViews()
        }
    }

    /** Remove backup phone with confirmation. */
    private fun confirmDeleteBackupPhone(index: Int) {
        // The index is checked before the dialog opens. Removal happens only when the user
        // confirms.
        if (index !in backupPhoneList.indices) return
        DialogFactory.createConfirmDialog(
            requireActivity(),
            "确认", { _ -> removeBackupPhone(index) },
            "取消", null,
            "操作确认",
            "确认删除该备用手机号？"
        ).show()
    }

    private fun removeBackupPhone(index: Int) {
        backupPhoneList.removeAt(index)
        refreshBackupPhones()
        dirty = true
    }

    /**
     * Replaces the photo at mediaEditIndex with the first item when that index is valid, otherwise
     * appends up to the free slots. With 2 photos and 3 picked, 3 − 2 = 1 is added. Callers always
     * pass a non-empty list, which first() needs.
     */
    private fun addMediaPicked(newList: List<PSMedia>) {
        if (mediaEditIndex in mediaList.indices) {
            mediaList[mediaEditIndex] = newList.first()
        } else {
            val remainingSlots = 3 - mediaList.size
            mediaList.addAll(newList.take(remainingSlots))
        }
        // Reset so the next pick appends unless a slot is chosen again.
        mediaEditIndex = -1
        mediaEdited = true
        refreshMediaViews()
    }

    /** Validates the form values, then starts the security verification before submitting. */
    private fun submitSupplierInfo() {
        val currentUser = user ?: K3Application.getInstance().userManager.user
        if (AccountType.fromCode(currentUser?.type) != AccountType.Supplier) {
            toast("当前账号类型不能修改生产厂家资料")
            return
        }
        val b = getBinding() ?: return
        val storeName = b.etName.text?.toString() ?: ""
        val shortName = b.etBrand.text?.toString() ?: ""
        val backupPhones = backupPhoneList.joinToString(",")
        val qq = b.etQq.text?.toString() ?: ""
        val remark = b.etAddress.text?.toString() ?: ""

        if (storeName.isEmpty()) {
            toast("店招不能为空")
            return
        }
        if (shortName.isEmpty()) {
            toast("店招简称名不能为空")
            return
        }
        for (phone in backupPhoneList) {
            if (!PhoneUtils.isMobile(phone)) {
                toast("备用手机号格式错误！")
                return
            }
        }
        if (qq.isEmpty()) {
            toast("QQ号必须填写！")
            return
        }
        // Requires a digit from 1 to 9 followed by at least four more digits, so "10000" passes
        // while "01234" and "1234" fail.
        if (!Pattern.matches("[1-9][0-9]{4,}", qq)) {
            toast("QQ号格式有误！")
            return
        }

        // Snapshot for uploadPhotosAndSubmit. mainBusiness takes the mobile number from
        // mainBusinessText.
        this.storeName = storeName
        this.shortName = shortName
        this.mainBusiness = mainBusinessText
        this.backupPhones = backupPhones
        this.qq = qq
        this.remark = remark

        verifyOldCode()
    }

    /**
     * Reached only after every photo has a remote path, or when none needed uploading. Each photo
     * contributes remoteUrl or else remotePath, and empty values are dropped.
     */
    private fun uploadPhotosAndSubmit() {
        if (!isViewReady()) return
        val urls = mediaList.map { mediaUrlOf(it) }
            .filter { it.isNotEmpty() }
        mediaUrls = urls.joinToString(",")

        // submitting must be set before the request so that its result and error handlers act on
        // it.
        submitting = true
        setStateAndUpdate(FormState.SubmittingState)
        viewModel.requestSupplierUpdate(
            storeName, shortName, mainBusiness, backupPhones, qq, remark, mediaUrls
        )
    }

    /**
     * Marks a pending send so that the verifyCodeResult observer or handleVerifyCode handles the
     * reply. code is null for the first attempt and holds the captcha on a retry.
     */
    private fun requestPhoneChange(phone: String, code: String?) {
        awaitingChangeResult = true
        viewModel.requestVerifyCode(1, phone, code, "change")
    }

    /**
     * An empty title only shows a toast. Otherwise it marks a pending repeat check and remembers
     * forceCheck for the result toast.
     */
    private fun requestPasswordReset(title: String, forceCheck: Boolean) {
        if (title.isEmpty()) {
            toast("店招不能空")
            return
        }
        awaitingRepeatCheck = true
        this.forceCheck = forceCheck
        viewModel.requestSupplierRepeatCheck(title, forceCheck)
    }

    /**
     * Always shows all three frames. A filled slot loads localPath, falling back to remotePath,
     * and shows its delete label only while the state's isEnabled is true. An empty slot shows the
     * upload icon padded 24/16/28 dp, which is 72/48/84 px at density 3. The add button stays
     * hidden.
     */
    private fun refreshMediaViews() {
        val b = getBinding() ?: return
        val containers = listOf(b.flStorePhoto1, b.flStorePhoto2, b.flStorePhoto3)
        val imageViews = listOf(b.ivStorePhoto1, b.ivStorePhoto2, b.ivStorePhoto3)
        val labelViews = listOf(b.tvUploadPhoto1, b.tvUploadPhoto2, b.tvUploadPhoto3)
        val subViews = listOf(b.tvDeletePhoto1, b.tvDeletePhoto2, b.tvDeletePhoto3)
        val density = resources.displayMetrics.density
        val paddingSide = (24 * density).toInt()
        val paddingTop = (16 * density).toInt()
        val paddingBottom = (28 * density).toInt()

        containers.forEachIndexed { index, container ->
            container.visibility = View.VISIBLE
            if (index < mediaList.size) {
                val info = mediaList[index]
                val path = (info.localPath ?: "").ifEmpty { info.remotePath ?: "" }
                val imageView = imageViews[index]
                val labelView = labelViews[index]
                val subLabel = subViews[index]
                imageView.setPadding(0, 0, 0, 0)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.loadCenterCrop(requireContext(), imageView, path, DrawableIds.placeholder_image)
                labelView.visibility = View.GONE
                // Reads the field state, not a parameter, so callers must set state before this
                // runs, as setStateAndUpdate does.
                subLabel.setVisibility(if (state.isEnabled) View.VISIBLE else View.GONE)
            } else {
                val imageView = imageViews[index]
                val labelView = labelViews[index]
                val subLabel = subViews[index]
                imageView.setImageResource(DrawableIds.ic_upload_photo)
                imageView.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom)
                imageView.scaleType = ImageView.ScaleType.CENTER
                labelView.visibility = if (state.isEnabled) View.VISIBLE else View.GONE
                labelView.text = "点击上传"
                labelView.setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.text_gray)
                )
                subLabel.visibility = View.GONE
            }
        }
        b.btnAddStorePhoto.visibility = View.GONE
    }

    /**
     * Prefers the trimmed remoteUrl, falls back to the trimmed remotePath, and returns "" when
     * both are blank.
     */
    private fun mediaUrlOf(m: PSMedia): String {
        var url = (m.remoteUrl ?: "").trim()
        if (url.isEmpty()) {
            url = (m.remotePath ?: "").trim()
        }
        return url
    }

    /** Text for the mobile row. */
    private fun displayMainBusiness(): String = mainBusinessText.ifEmpty { "未设置" }

    /** Refresh backup-phone text views from [backupPhoneList]. */
    private fun refreshBackupPhones() {
        // Writes the list as a comma string into etBackupPhones, which stays disabled, shows one
        // row per phone, and hides the add button once there are three.
        val b = getBinding() ?: return
        b.etBackupPhones.setText(backupPhoneList.joinToString(","))

        val rows = listOf(b.layoutBackupPhone1, b.layoutBackupPhone2, b.layoutBackupPhone3)
        val labels = listOf(b.tvBackupPhone1, b.tvBackupPhone2, b.tvBackupPhone3)
        rows.forEachIndexed { index, row ->
            if (index < backupPhoneList.size) {
                row.visibility = View.VISIBLE
                labels[index].setText(backupPhoneList[index])
            } else {
                row.visibility = View.GONE
                labels[index].setText("")
            }
        }
        b.tvAddBackupPhone.visibility = if (backupPhoneList.size >= 3) View.GONE else View.VISIBLE
    }

    /** Enable/disable inputs based on the current [FormState]. */
    private fun updateSubmitState(newState: FormState) {
        // The submit button is disabled and drawn at 0.6 alpha while the state is busy. etBrand
        // and etBackupPhones are always disabled, because the brand comes only from the repeat
        // check and backup phones come only from the dialog.
        val b = getBinding() ?: return
        b.btnSubmit.isEnabled = !newState.isBusy
        b.btnSubmit.alpha = if (newState.isBusy) 0.6f else 1.0f
        val btnText: String = when (newState) {
            is FormState.ViewState2 -> "编辑"
            is FormState.SubmitState -> "提交"
            is FormState.SubmittingState -> "提交中..."
        }
        b.btnSubmit.text = btnText

        b.etName.isEnabled = newState.isEnabled && titleEditable
        b.etBrand.isEnabled = false
        b.etQq.isEnabled = newState.isEnabled
        b.etBackupPhones.isEnabled = false
        b.etAddress.isEnabled = newState.isEnabled && addressEditable
        b.layoutMobile.isEnabled = newState.isEnabled
        b.layoutBackupPhone1.isEnabled = newState.isEnabled
        b.layoutBackupPhone2.isEnabled = newState.isEnabled
        b.layoutBackupPhone3.isEnabled = newState.isEnabled
        b.tvAddBackupPhone.isEnabled = newState.isEnabled

        // Photo labels depend on the state's isEnabled, so the photo slots are redrawn too.
        refreshMediaViews()
    }

    private fun setStateAndUpdate(newState: FormState) {
        state = newState
        updateSubmitState(newState)
    }

    // ── camera capture ──
    private fun checkCameraPermission() {
        // Does nothing unless the host is a BaseActivity. The camera opens only from the callback
        // run after the permission is granted.
        val activity = activity as? BaseActivity ?: return
        activity.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(StringIds.camera_permission_title),
            getString(StringIds.camera_permission_desc)
        ) {
            openCamera()
        }
    }

    /**
     * Creates a temp .jpg in the app's external Pictures directory with a timestamped STORE_
     * prefix, and exposes it through the FileProvider authority packageName + ".fileProvider". It
     * sets clipData, the grant flags, and an explicit grant to every activity that handles the
     * intent so the camera app can write the file.
     */
    private fun openCamera() {
        val ctx = requireContext()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = runCatching {
            File.createTempFile(
                "STORE_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}_",
                ".jpg",
                ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
        }.getOrNull() ?: run { toast("创建图片文件失败"); return }
        cameraImagePath = file.absolutePath
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileProvider", file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.clipData = ClipData.newUri(ctx.contentResolver, "store_photo", uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        ctx.packageManager.queryIntentActivities(intent, 0).forEach {
            ctx.grantUriPermission(it.activityInfo.packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        val trace = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.CAMERA)
        try {
            // If the camera cannot be launched, the launch tracking is cancelled and the path is
            // cleared, so a later result cannot read a stale file.
            cameraLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            ExternalLaunchTracker.cancel(trace)
            cameraImagePath = null
            toast("无法打开相机")
        } catch (e: SecurityException) {
            ExternalLaunchTracker.cancel(trace)
            cameraImagePath = null
            toast("无法打开相机")
        }
    }

    private fun pickPhotoAt(index: Int) {
        // Ignored while the form is not enabled. Only empty slots react, for example slot 2 with
        // one photo, and that index falls outside mediaList, so the pick appends.
        if (!state.isEnabled) return
        val filled = mediaList.size
        if (index < filled) return
        showPhotoSourceSheet(index)
    }

    /**
     * Parsing and compression run off the main thread under a loading dialog that cannot be
     * cancelled, and the result is posted back to the main thread.
     */
    private fun onPhotoPicked(uris: List<Uri>) {
        if (uris.isEmpty()) return
        val ctx = context ?: return
        showLoadingDialogRes(StringIds.loading, false)
        DensityUtils.runOnBackground {
            val medias = MediaUtils.parseMediaList(ctx, uris, true, true) ?: emptyList()
            DensityUtils.runOnMainThread { onPhotosCompressed(medias) }
        }
    }

    private fun onPhotosCompressed(medias: List<PSMedia>) {
        // Stops if the view was destroyed during compression. An empty result shows a toast and
        // adds nothing.
        if (!isViewReady()) return
        dismissLoadingDialog()
        if (medias.isEmpty()) { toast("图片处理失败"); return }
        addMediaPicked(medias)
    }

    private fun uploadAvatarPath(resultCode: Int) {
        // Continues only for RESULT_OK and a known file path, then builds a PSMedia from that file
        // off the main thread.
        if (resultCode != Activity.RESULT_OK) return
        val path = cameraImagePath ?: ""
        if (path.isEmpty()) return
        val ctx = context ?: return
        showLoadingDialogRes(StringIds.loading, false)
        DensityUtils.runOnBackground {
            val media = MediaUtils.createMediaFromPath(ctx, path, true, true)
            DensityUtils.runOnMainThread { onAvatarCompressed(media) }
        }
    }

    private fun onAvatarCompressed(media: PSMedia?) {
        if (!isViewReady()) return
        dismissLoadingDialog()
        if (media == null) { toast("图片处理失败"); return }
        addMediaPicked(listOf(media))
    }

    private fun observeLiveData() {
        // Every observer is bound to viewLifecycleOwner, so it stops with the view and is
        // registered again when the view is recreated.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialogRes(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        })

        viewModel.errorEvents.observe(viewLifecycleOwner, Observer { error ->
            error?.message?.let { toast(it) }
        })

        // Always updates the cached supplierInfo. It reloads photos only if the user has not
        // edited them, and rebinds fields only if nothing is dirty, so user edits survive a
        // refresh.
        viewModel.supplierInfo.observe(viewLifecycleOwner, Observer {
            val userManager = K3Application.getInstance().userManager
            userManager.supplierInfo = it
            if (!mediaEdited) {
                loadMediaUrls(it.storePicUrls())
            }
            if (!dirty) {
                val currentUser = userManager.user ?: return@Observer
                bindSupplierInfo(it, currentUser)
            }
        })

        // Fills the brand with the returned value, using "" for null, inside the update flag, then
        // sets focusLocked so leaving the field does not repeat the check.
        viewModel.supplierRepeatResult.observe(viewLifecycleOwner, Observer {
            if (!awaitingRepeatCheck) return@Observer
            awaitingRepeatCheck = false
            runWithUpdateFlag { getBinding()?.etBrand?.setText(it ?: "") }
            if (forceCheck) toast("店招检测通过")
            focusLocked = true
        })

        viewModel.verifyCodeResult.observe(viewLifecycleOwner, Observer {
            // Only a value of 1 while a send is pending starts the countdown. Other values leave
            // awaitingChangeResult set.
            if (it == 1 && awaitingChangeResult) {
                awaitingChangeResult = false
                toast("验证码已发送，请注意查收")
                startCountdown()
            }
        })
        // Only one awaiting flag is expected at a time, and they are tested in the order mobile,
        // backup, security. Clearing the flag first stops a replayed value from applying twice.
        viewModel.verifyCodeCheckResult.observe(viewLifecycleOwner, Observer {
            if (awaitingVerifyCheck) {
                awaitingVerifyCheck = false
                toast("验证成功")
                applyNewMobile()
                dismissDialog()
            } else if (awaitingNewCheck) {
                awaitingNewCheck = false
                toast("验证成功")
                saveBackupPhone()
                dismissDialog()
            } else if (awaitingOtherCheck) {
                awaitingOtherCheck = false
                dismissDialog()
                // The security check passed, so submission continues with the photo upload.
                uploadLocalPhotos()
            }
        })
        // A successful update ends the screen by finishing the host activity.
        viewModel.supplierUpdateResult.observe(viewLifecycleOwner, Observer {
            if (!submitting) return@Observer
            submitting = false
            toast("资料已提交，请等待客服审核")
            activity?.finish()
        })
        viewModel.supplierValues.observe(viewLifecycleOwner, Observer {
            applySupperValues(it ?: emptyList())
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer {
            handleVerifyMessage(it)
        })
    }

    /**
     * Routes typed errors by their type string. Each branch acts only when its matching pending
     * flag is set, clears that flag, and restores the UI. Unknown types are ignored.
     */
    private fun handleVerifyMessage(error: UserRequestError?) {
        if (error == null) return
        when (error.type) {
            "supplier_update" -> {
                if (!submitting) return
                submitting = false
                // Returns the form to SubmitState so the user can retry.
                setStateAndUpdate(FormState.SubmitState)
                toast(error.msg)
            }
            "supplier_info" -> toast(error.msg)
            "supplier_info_modify_block" -> toast(error.msg)
            "verify_code" -> handleVerifyCode(error)
            "check_verify_code" -> {
                // A failed code check clears only its flag and leaves the dialog open, so the user
                // can enter the code again.
                if (awaitingVerifyCheck) { awaitingVerifyCheck = false; toast("验证失败"); toast(error.msg) }
                else if (awaitingNewCheck) { awaitingNewCheck = false; toast("验证失败"); toast(error.msg) }
                else if (awaitingOtherCheck) { awaitingOtherCheck = false; toast(error.msg.ifEmpty { "验证失败，请重试" }) }
            }
            "supplier_repeat_check" -> {
                if (!awaitingRepeatCheck) return
                awaitingRepeatCheck = false
                // A rejected title clears the brand and unlocks focus, so the next focus loss
                // checks again.
                runWithUpdateFlag { getBinding()?.etBrand?.setText("") }
                focusLocked = false
                toast(error.msg)
            }
        }
    }

    /**
     * Error code 9999 opens a captcha dialog and resends with the captcha for the phone read from
     * the open dialog. Any other code only shows its message.
     */
    private fun handleVerifyCode(error: UserRequestError) {
        if (!awaitingChangeResult) return
        awaitingChangeResult = false
        if (error.code == 9999) {
            val phone = dialog?.findViewById<EditText>(ViewIds.et_phone)
                ?.text?.toString() ?: ""
            val captchaDialog = CaptchaDialog(requireActivity(), LayoutIds.dialog_captcha)
            captchaDialog.setCallback(object : CaptchaDialog.CaptchaCallback {
                override fun onCodeEntered(captcha: String) {
                    countdownView?.isEnabled = false
                    requestPhoneChange(phone, captcha)
                }
            })
            captchaDialog.show()
            captchaDialog.window?.setLayout(
                (resources.displayMetrics.widthPixels * 0.9f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            toast(error.msg)
        }
        // Runs in both cases. The captcha callback disables the button again when it resends.
        resetCountdownView()
    }

    /**
     * Stops any countdown and restores the send-code button and its text.
     */
    private fun resetCountdownView() {
        cancelCountdown()
        countdownView?.isEnabled = true
        countdownView?.setText(StringIds.get_verify_code)
    }

    /**
     * Upload: only images not already uploaded are sent.
     */
    private fun uploadLocalPhotos() {
        // Photos without a remotePath are the ones uploaded. Results are matched to them by
        // position, so a count mismatch or an empty URL fails the whole submit and returns the
        // form to SubmitState.
        if (!isViewReady()) return
        val localMedia = mediaList.filter { it.remotePath.isNullOrEmpty() }
        if (localMedia.isEmpty()) {
            uploadPhotosAndSubmit()
            return
        }
        localMedia.forEach { it.uploadType = "img" }
        val controller = FileUploadController()
        controller.setMediaList(ArrayList(localMedia))
        controller.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                if (!isViewReady()) return
                setStateAndUpdate(FormState.SubmittingState)
                showLoadingDialogRes(StringIds.loading, false)
            }
            override fun onUploadSucceeded(medias: MutableList<PSMedia>?) {
                if (!isViewReady()) return
                val links = medias.orEmpty().map { mediaUrlOf(it) }
                if (links.size != localMedia.size || links.any { it.isEmpty() }) {
                    setStateAndUpdate(FormState.SubmitState)
                    dismissLoadingDialog()
                    toast("门店照片上传失败，请重试")
                    return
                }
                localMedia.forEachIndexed { index, media ->
                    media.remotePath = links[index]
                }
                uploadPhotosAndSubmit()
            }
            override fun onUploadFailed(message: String?) {
                if (!isViewReady()) return
                setStateAndUpdate(FormState.SubmitState)
                dismissLoadingDialog()
                val msg = message.orEmpty()
                toast(msg.ifEmpty { "门店照片上传失败，请重试" })
            }
        })
        controller.start()
    }

    /**
     * Splits on ASCII and full-width commas and semicolons, spaces and newlines, trims the pieces,
     * drops empty ones, and keeps the first three. For example "a，b; c d" gives a, b, c.
     */
    private fun parsePhones(raw: String?): List<String> {
        return raw.orEmpty()
            .split(",", "，", ";", "；", " ", "\n")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .take(3)
    }

    /**
     * Replaces mediaList with up to three distinct trimmed URLs, each stored as type 0 with
     * remotePath set. For example [" x ", "x", "", "y"] gives x and y.
     */
    private fun loadMediaUrls(urls: List<String>) {
        mediaList.clear()
        urls
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .take(3)
            .forEach {
                val media = PSMedia().apply {
                    mediaType = 0
                    remotePath = it
                }
                mediaList.add(media)
            }
        refreshMediaViews()
    }

    /**
     * Supplier values win over user fields where both exist. The mobile comes only from
     * supplierInfo and the address only from the user. All setText calls run in the update flag,
     * so they neither mark dirty nor schedule a repeat check.
     */
    private fun bindSupplierInfo(supplierInfo: SupplierInfo?, currentUser: User) {
        val b = getBinding() ?: return
        runWithUpdateFlag {
            ImageLoader.loadCircle(requireContext(), b.ivHeadimg, currentUser.getAvatar() ?: "", DrawableIds.defaultAvatar)
            b.tvUsername.setText(currentUser.getUsername() ?: "")
            b.etName.setText(supplierInfo?.title ?: currentUser.getTitle() ?: "")
            b.etBrand.setText(supplierInfo?.brand ?: "")
            b.etQq.setText(supplierInfo?.qq ?: currentUser.getQq() ?: "")
            mainBusinessText = supplierInfo?.mobile ?: ""
            b.tvMobile.setText(displayMainBusiness())
            backupPhoneList.clear()
            backupPhoneList.addAll(parsePhones(supplierInfo?.phone ?: currentUser.getPhone()))
            refreshBackupPhones()
            b.etAddress.setText(currentUser.getAddress() ?: "")
        }
        // Photos are reloaded only while the user has not edited them.
        if (!mediaEdited) {
            loadMediaUrls(supplierInfo?.storePicUrls() ?: emptyList())
        }
    }

    /**
     * The finally block clears the flag even when the block throws, so the watchers never stay
     * muted.
     */
    private fun runWithUpdateFlag(block: () -> Unit) {
        runningUpdate = true
        try {
            block()
        } finally {
            runningUpdate = false
        }
    }

    /**
     * Runs the block only while the current state's isEnabled is true. The attached field is not
     * consulted.
     */
    private fun runIfAttached(block: () -> Unit) {
        if (state.isEnabled) {
            block()
        }
    }

    private fun isViewReady(): Boolean {
        // Needs all of these: onDestroyView has not run, the fragment is added, and the view
        // lifecycle is at least CREATED.
        return attached && isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

    /**
     * Marks dirty on user edits to QQ and address. etName marks dirty through its own watcher.
     */
    private fun attachDirtyWatcher(b: SupplierInfoBinding) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!runningUpdate) {
                    dirty = true
                }
            }
            override fun afterTextChanged(s: Editable?) = Unit
        }
        b.etQq.addTextChangedListener(watcher)
        b.etAddress.addTextChangedListener(watcher)
    }

    companion object
}
