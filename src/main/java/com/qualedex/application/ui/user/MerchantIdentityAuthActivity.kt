/*
 * Collects a merchant's ID card front and back, a photo holding the ID, and a business license,
 * then submits them with form fields for review. Each tile records a pick type, opens a
 * single-image picker and parses the image off the main thread. Front, back and license images are
 * uploaded at once and their remote URL is sent to UserViewModel for OCR. LiveData observers take
 * the results and fill the form and previews, or clear that media on failure. Submission checks
 * the fields, re-uploads all four images in one batch and sends their URLs with the back side's
 * end date; the `submitting` flag decides which certify results are acted on.
 */
package com.qualedex.application.ui.user

import android.app.Dialog
import android.net.Uri
import android.view.Gravity
import android.widget.LinearLayout
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.navigation.AppNavigator
import app.navigation.FileUploadController
import app.config.LayoutIds
import app.config.StringIds
import databinding.ActivityMerchantIdentityAuthBinding
import app.dialog.DialogFactory
import app.ui.ImageLoader
import app.helper.MediaPicker
import app.helper.MediaUtils
import app.base.viewmodel.LoadingState
import app.util.DensityUtils
import app.util.PhoneUtils
import app.viewmodel2.OcrIdCardResult
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel

/**
 * 商家身份认证：上传身份证正反面、手持身份证及营业执照，识别后提交认证资料
 */
class MerchantIdentityAuthActivity(
    private val layoutId: Int = LayoutIds.activityMerchantIdentityAuth
) : BaseLifecycleFragment<ActivityMerchantIdentityAuthBinding>() {

    /**
     * Returns the constructor-supplied id, which defaults to
     * LayoutIds.activityMerchantIdentityAuth.
     */
    override fun getLayoutId(): Int = layoutId

    /**
     * Resolved on first use, which is observeViewModel inside initView, from the scope tag that
     * LoginScopeTag builds for this screen.
     */
    private val viewModel by lazy {
        val scope = LoginScopeTag.buildScopeTag(this)
        createViewModelFromScope(scope, UserViewModel::class.java) as UserViewModel
    }

    // 媒体状态
    private var idCardFront: PSMedia? = null
    /**
     * Front and back are set only after their single upload succeeds, and cleared by
     * showIdCardError, so submitForm's null checks force a re-pick after a failed recognition.
     */
    private var idCardBack: PSMedia? = null
    /**
     * Stored right after parsing and never uploaded or recognized before uploadAndSubmit.
     */
    private var holdingIdCard: PSMedia? = null
    /**
     * Set only by uploadMedia's success branch, so its uploadType is already "license" when
     * submitted.
     */
    private var businessLicense: PSMedia? = null

    /**
     * Copied from the last license OCR result; stays 0 if none was handled, and is sent as `type`.
     */
    private var licenseType = 0
    private var frontIdcard: IDCardInfoResponse.Idcard? = null
    /**
     * Its end_date becomes idExpiredAt on submit; while this is null, uploadAndSubmit stops after
     * uploading.
     */
    private var backIdcard: IDCardInfoResponse.Idcard? = null

    /**
     * Kept so confirmExit does not stack a second dialog and onDestroy can dismiss it.
     */
    private var exitDialog: Dialog? = null
    /**
     * True only between sending the certify request and its first success or error, so certify
     * results arriving while nothing is pending are ignored.
     */
    private var submitting = false
    /**
     * The picker callback receives only a Uri, so the tile that opened it is remembered here.
     */
    private var pendingPickType = 0

    /**
     * Observers are registered before click listeners, so results of actions started from this
     * screen have a receiver.
     */
    override fun initView(binding: ActivityMerchantIdentityAuthBinding) {
        setupActionBar(true)
        setTitle("上传资料")

        observeViewModel()
        layoutImages(binding)
        bindClickListeners(binding)
    }

    /**
     * 图片区：4 个等宽正方形入口
     */
    private fun layoutImages(binding: ActivityMerchantIdentityAuthBinding) {
        // 每列宽度：(屏幕宽度 - 45dp) / 3
        val colWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45f)) / 3
        // Example: on a 1080px screen at density 3, 45dp is 135px, so each side is (1080 − 135) /
        // 3 = 315px.
        binding.layoutIdCardFront.layoutParams = LinearLayout.LayoutParams(colWidth, colWidth).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.layoutIdCardBack.layoutParams = LinearLayout.LayoutParams(colWidth, colWidth).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
            // The middle tile gets 7dp on both sides to separate it from its neighbours.
            it.rightMargin = DensityUtils.dp2px(7f)
            it.leftMargin = DensityUtils.dp2px(7f)
        }
        binding.layoutHoldIdCard.layoutParams = LinearLayout.LayoutParams(colWidth, colWidth).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.layoutLicense.layoutParams = LinearLayout.LayoutParams(colWidth, colWidth)
    }

    private fun bindClickListeners(binding: ActivityMerchantIdentityAuthBinding) {
        // 图片选择入口，按顺序绑定
        binding.layoutIdCardFront.setOnClickListener { requestPick(88) }
        binding.layoutIdCardBack.setOnClickListener { requestPick(89) }
        binding.layoutHoldIdCard.setOnClickListener { requestPick(90) }
        binding.layoutLicense.setOnClickListener { requestPick(91) }

        // Leaves directly, without the exit confirmation used by back and home.
        binding.btnReturnHome.setOnClickListener {
            AppNavigator.returnHome(activity)
        }

        binding.btnSubmit.setOnClickListener {
            submitForm()
        }
    }

    /**
     * 图片选择
     */
    private val pickLauncher = MediaPicker.createSinglePicker(this) { uri ->
        if (uri != null) {
            // A null Uri is ignored, leaving every media field unchanged.
            uploadPickedImage(pendingPickType, uri)
        }
    }

    private fun requestPick(type: Int) {
        // Must be stored before launching; a second tap before the result arrives overwrites it.
        pendingPickType = type
        pickLauncher.launch()
    }

    /**
     * 图片处理 + 上传
     */
    private fun uploadPickedImage(type: Int, uri: Uri) {
        // Covers the background parse and is dismissed on the main thread before the result is
        // checked.
        showLoadingDialog(StringIds.loading, false)
        DensityUtils.runInBackground {
            val media = MediaUtils.parseMedia(activity, uri, false, false)
            DensityUtils.runOnMainThread {
                dismissLoadingDialog()
                // A failed parse toasts and stores nothing.
                if (media == null) {
                    toast("图片处理失败")
                    return@runOnMainThread
                }
                // Example: type 89 → uploadMedia(media, 1) → after upload it becomes idCardBack
                // and is sent for "back" OCR.
                when (type) {
                    88 -> uploadMedia(media, 0)
                    89 -> uploadMedia(media, 1)
                    90 -> {
                        // The holding photo is previewed at once because it has no recognition
                        // step; the other previews appear only after OCR succeeds.
                        holdingIdCard = media
                        binding?.ivHoldCard?.let {
                            ImageLoader.load3(activity, it, media.localPath ?: "")
                        }
                    }
                    91 -> uploadMedia(media, 2)
                }
            }
        }
    }

    /**
     * 上传单张图片后识别
     * 0=身份证正面, 1=身份证反面, 2=营业执照
     */
    private fun uploadMedia(media: PSMedia, approveReason: Int) {
        // Example: approveReason 2 gives "license"; 0 and 1 give "idcard".
        media.uploadType = when (approveReason) {
            0, 1 -> "idcard"
            else -> "license"
        }
        val uc = FileUploadController()
        uc.setMediaList(arrayListOf(media))
        uc.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                // The success path below does not dismiss this dialog; it is closed by the
                // empty-URL branch or by a later loadingState HIDE.
                showLoadingDialog(StringIds.loading, false)
            }

            override fun onUploadSucceeded(mediaList: MutableList<PSMedia>?) {
                if (!mediaList.isNullOrEmpty()) {
                    // Only the first returned item's remotePath is copied onto the original media
                    // object, which is then stored.
                    media.remotePath = mediaList[0].remotePath
                    when (approveReason) {
                        0 -> {
                            // Stored before OCR, so a failed recognition must clear it again,
                            // which showIdCardError does.
                            idCardFront = media
                            // "face" is the only side value checked later; any other value is
                            // handled as the back side.
                            submitIdCardOcr(media, "face")
                        }
                        1 -> {
                            idCardBack = media
                            submitIdCardOcr(media, "back")
                        }
                        2 -> {
                            businessLicense = media
                            submitLicenseOcr(media)
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    toast("上传失败")
                }
            }

            override fun onUploadFailed(errMsg: String?) {
                dismissLoadingDialog()
                // A null message gives an empty toast.
                toast(errMsg ?: "")
            }
        })
        uc.start()
    }

    private fun submitIdCardOcr(media: PSMedia, side: String) {
        val url = media.remotePath ?: ""
        // An empty remote path is treated like an unrecognizable card: that side's media and OCR
        // data are cleared.
        if (url.isEmpty()) {
            dismissLoadingDialog()
            showIdCardError(side)
            return
        }
        // The answer arrives through ocrIdCardResult, or through errorEvent with type
        // "ocr_id_card".
        viewModel.requestOcrIdCard(url, side)
    }

    private fun submitLicenseOcr(media: PSMedia) {
        val url = media.remotePath ?: ""
        if (url.isEmpty()) {
            dismissLoadingDialog()
            showLicenseError()
            return
        }
        viewModel.requestOcrBusinessLicense(url)
    }

    /**
     * Checks run in order, and the first failure toasts and returns without uploading anything.
     */
    private fun submitForm() {
        val binding = this.binding ?: return

        val name = binding.etName.text?.toString() ?: ""
        val idNum = binding.etIdNumber.text?.toString() ?: ""
        val licName = binding.etLicenseName.text?.toString() ?: ""
        val addr = binding.etAddress.text?.toString() ?: ""
        val person = binding.etLegalPerson.text?.toString() ?: ""
        val regNum = binding.etRegNum.text?.toString() ?: ""
        val validPeriod = binding.etValidPeriod.text?.toString() ?: ""

        if (name.isEmpty()) { toast("请输入姓名"); return }
        // The number is accepted if either validator passes.
        if (!PhoneUtils.isValidIdNumber(idNum) && !PhoneUtils.isValidIdNumberLegacy(idNum)) {
            toast("请输入正确的身份证号"); return
        }
        if (idCardFront == null) { toast("请上传身份证正面照"); return }
        if (idCardBack == null) { toast("请上传身份证背面照"); return }
        if (holdingIdCard == null) { toast("请上传手持身份证"); return }
        if (businessLicense == null) { toast("请上传营业执照"); return }
        if (licName.isEmpty()) { toast("请输入名称"); return }
        if (addr.isEmpty()) { toast("请输入住所"); return }
        if (person.isEmpty()) { toast("请输入法人"); return }
        if (regNum.isEmpty()) { toast("请输入税号"); return }
        if (validPeriod.isEmpty()) { toast("请输入有效期"); return }

        uploadAndSubmit()
    }

    /**
     * 全部上传完成后提交
     */
    private fun uploadAndSubmit() {
        // After submitForm's checks these returns cannot trigger, but they make direct calls
        // harmless.
        val front = idCardFront ?: return
        val back = idCardBack ?: return
        val holding = holdingIdCard ?: return
        val license = businessLicense ?: return

        front.uploadType = "idcard"
        back.uploadType = "idcard"
        holding.uploadType = "idcard"

        // URLs are read back by position 0–3, so the returned list must keep this front, back,
        // holding, license order.
        val files = arrayListOf(front, back, holding, license)
        val uc = FileUploadController()
        uc.setMediaList(files)
        uc.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            override fun onUploadSucceeded(mediaList: MutableList<PSMedia>?) {
                // Fewer than four results counts as a generic upload failure.
                if (mediaList != null && mediaList.size >= 4) {
                    val urls = Array(4) { i ->
                        when (i) {
                            0 -> mediaList.getOrNull(0)?.remotePath ?: ""
                            1 -> mediaList.getOrNull(1)?.remotePath ?: ""
                            2 -> mediaList.getOrNull(2)?.remotePath ?: ""
                            3 -> mediaList.getOrNull(3)?.remotePath ?: ""
                            else -> ""
                        }
                    }
                    // Any empty URL aborts the whole submission; nothing is sent.
                    if (urls.any { it.isEmpty() }) {
                        dismissLoadingDialog()
                        toast("资料上传失败，请重试")
                        return
                    }
                    val idFront = urls[0]
                    val idBack = urls[1]
                    val idHolding = urls[2]
                    val licenseFront = urls[3]

                    // Example: if back OCR never succeeded, backIdcard is null, endDate is "", and
                    // the user is asked to redo the back side after all four uploads finished.
                    val endDate = backIdcard?.end_date ?: ""
                    if (endDate.isEmpty()) {
                        dismissLoadingDialog()
                        toast("请先上传并识别身份证背面照")
                        return
                    }

                    // A destroyed view aborts the request.
                    val b = binding ?: run {
                        dismissLoadingDialog()
                        submitting = false
                        return
                    }
                    // Set just before the request so the success and error observers accept its
                    // response.
                    submitting = true
                    viewModel.requestSupplierCertifyInfo(
                        idPics = idFront,
                        idBadgePic = idBack,
                        idHandlePic = idHolding,
                        idExpiredAt = endDate,
                        contact = b.etName.text?.toString() ?: "",
                        idcardNumber = b.etIdNumber.text?.toString() ?: "",
                        businessPics = licenseFront,
                        name = b.etLegalPerson.text?.toString() ?: "",
                        title = b.etLicenseName.text?.toString() ?: "",
                        address = b.etAddress.text?.toString() ?: "",
                        code = b.etRegNum.text?.toString() ?: "",
                        type = licenseType,
                        expiredAt = b.etValidPeriod.text?.toString() ?: ""
                    )
                } else {
                    dismissLoadingDialog()
                    toast("上传失败")
                }
            }

            override fun onUploadFailed(errMsg: String?) {
                dismissLoadingDialog()
                submitting = false
                toast(errMsg ?: "")
            }
        })
        uc.start()
    }

    private fun observeViewModel() {
        // Only SHOW and HIDE change the dialog; other or null states are ignored.
        viewModel.loadingState.observe(this) {
            if (it?.state == LoadingState.SHOW) {
                showLoadingDialog(StringIds.loading, false)
            } else if (it?.state == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        }
        viewModel.errorEvents.observe(this) {
            it?.message?.let { msg -> toast(msg) }
        }
        // OCR 识别结果
        viewModel.ocrIdCardResult.observe(this) {
            handleIdCardResult(it)
        }
        viewModel.ocrBusinessLicense.observe(this) {
            handleLicenseResult(it)
        }
        // supplier_certify_info 成功回调
        viewModel.supplierCertifyResult.observe(this) {
            // Clears the flag first, so one submission shows at most one success dialog.
            if (!submitting) return@observe
            submitting = false
            // The button returns home.
            DialogFactory.createSingleButtonDialog(
                activity,
                "确定",
                { AppNavigator.returnHome(activity) },
                "",
                "资料已提交，请等待客服审核！"
            ).show()
        }
        // 错误事件统一处理（OCR/提交）
        viewModel.errorEvent.observe(this) {
            handleVerifyResult(it)
        }
    }

    private fun handleIdCardResult(result: OcrIdCardResult?) {
        // A null result gives side "", which showIdCardError handles as the back side.
        val side = result?.side ?: ""
        val idcard = result?.data?.idcard
        // Only success exactly true counts; null or false clears that side.
        if (idcard?.success != true) {
            showIdCardError(side)
            return
        }
        val binding = this.binding ?: return
        if (side == "face") {
            frontIdcard = idcard
            idCardFront?.localPath?.let {
                ImageLoader.load3(activity, binding.ivCard1, it)
            }
            // Recognized name and number overwrite whatever the user typed.
            binding.etName.setText(idcard.name)
            binding.etIdNumber.setText(idcard.num)
        } else {
            backIdcard = idcard
            idCardBack?.localPath?.let {
                ImageLoader.load3(activity, binding.ivCard2, it)
            }
        }
    }

    private fun handleLicenseResult(result: LicenseInfoResponse?) {
        // A missing license clears businessLicense; otherwise the five fields are overwritten with
        // the recognized values.
        val lic = result?.license
        if (lic == null) {
            showLicenseError()
            return
        }
        val binding = this.binding ?: return
        businessLicense?.localPath?.let {
            ImageLoader.load3(activity, binding.ivLicense, it)
        }
        binding.etLicenseName.setText(lic.name)
        binding.etAddress.setText(lic.address)
        binding.etLegalPerson.setText(lic.person)
        binding.etRegNum.setText(lic.reg_num)
        binding.etValidPeriod.setText(lic.valid_period)
        licenseType = lic.type
    }

    private fun handleVerifyResult(error: UserRequestError?) {
        if (error == null) return
        // OCR errors are only shown; certify errors also end the pending submission, and unknown
        // types are ignored.
        when (error.type) {
            "ocr_id_card" -> toast(error.msg)
            "ocr_business_license" -> toast(error.msg)
            "supplier_certify_info" -> {
                // Errors while no submission is pending are dropped.
                if (!submitting) return
                submitting = false
                toast(error.msg)
            }
            else -> {}
        }
    }

    /**
     * Clearing the media forces that image to be picked and uploaded again before submitForm
     * passes.
     */
    private fun showIdCardError(side: String) {
        if (side == "face") {
            idCardFront = null
            frontIdcard = null
        } else {
            idCardBack = null
            backIdcard = null
        }
        DialogFactory.createSingleButtonDialog(
            activity, "确定", null, "提示", "身份证无法识别，请重新提交"
        ).show()
    }

    private fun showLicenseError() {
        businessLicense = null
        DialogFactory.createSingleButtonDialog(
            activity, "确定", null, "提示", "营业执照无法识别，请重新提交"
        ).show()
    }

    private fun confirmExit() {
        exitDialog?.let {
            // Ignores repeated requests while the dialog is showing.
            if (it.isShowing) return
        }
        val dialog = DialogFactory.createConfirmDialog(
            activity, "取消", null, "确定返回", {
                // Only the confirm button closes the screen.
                finish()
            }, "", "确定放弃认证？"
        )
        dialog.show()
        exitDialog = dialog
    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onHomeBack(): Boolean {
        confirmExit()
        // Returns true after showing the dialog, leaving closing to the confirm button.
        return true
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not outlive the screen.
        exitDialog?.dismiss()
        exitDialog = null
        super.onDestroy()
    }
}
