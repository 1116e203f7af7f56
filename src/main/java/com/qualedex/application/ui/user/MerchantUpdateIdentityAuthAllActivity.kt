/*
 * Collects four images for a seller certification: an ID card front, an ID card back, a hand-held
 * ID photo and a business license. Picking the front, back or license image parses the chosen Uri
 * in the background, uploads that one file, then asks UserViewModel to run OCR on its remote path.
 * The observed OCR results fill frontIdcard, backIdcard and licenseInfo, or clear the matching
 * media when recognition fails. Submitting checks that all four media and all three recognitions
 * exist, uploads the four files again as one batch, and sends the recognized fields with the new
 * remote paths through requestUpdateSellerCertifyInfo, with submitPending tying its result and
 * error back to this screen.
 */
package com.qualedex.application.ui.user

import app.util.DensityUtils
import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.ActivityMerchantUpdateIdentityAuthAllBinding
import app.dialog.DialogFactory
import app.helper.MediaPicker
import app.helper.MediaUtils
import app.navigation.AppNavigator
import app.navigation.FileUploadController
import app.ui.ImageLoader
import app.viewmodel2.OcrIdCardResult
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * layoutId defaults to the screen's layout and is what getLayoutId returns; the screen itself is
 * the click listener for the four image slots and the submit button.
 */
class MerchantUpdateIdentityAuthAllActivity(
    private val layoutId: Int = LayoutIds.activity_merchant_update_identity_auth_all
) : BaseLifecycleFragment<ActivityMerchantUpdateIdentityAuthAllBinding>(),
    View.OnClickListener {

    companion object {
    }

    /**
     * Created on first access, which happens in observeViewModel during initView.
     */
    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    /**
     * Each media field holds the last parsed image for its slot; the front, back and license ones
     * are reset to null by the recognition failure handlers, which makes submitAuth stop and ask
     * for that image again.
     */
    private var cardFrontMedia: PSMedia? = null
    private var cardBackMedia: PSMedia? = null
    private var cardHoldMedia: PSMedia? = null
    private var licenseMedia: PSMedia? = null
    /**
     * Recognition results are cleared whenever a new image is picked for their slot, so a result
     * from an earlier photo is never submitted with a newer one.
     */
    private var frontIdcard: IDCardInfoResponse.Idcard? = null
    private var backIdcard: IDCardInfoResponse.Idcard? = null
    private var licenseInfo: LicenseInfoResponse? = null
    /**
     * Kept so that a second back press does not stack another dialog, and so onDestroy can dismiss
     * it.
     */
    private var exitDialog: Dialog? = null
    // True while a certify submission is waiting for its result
    private var submitPending = false
    /**
     * The picker callback delivers only a Uri, so the slot is remembered here before launching;
     * for example, tapping layout_card2 stores 89 and the returned Uri goes to the ID back branch.
     */
    private var pendingRequestCode = 0
    /**
     * A null Uri, as when picking is cancelled, is ignored and leaves every slot unchanged.
     */
    private val picker: MediaPicker.SinglePicker = MediaPicker.createSinglePicker(this) { uri ->
        if (uri != null) {
            dispatchPickedMedia(pendingRequestCode, uri)
        }
    }

    /**
     * Observers are registered before any click listener, so results from actions started on this
     * screen always have an observer.
     */
    override fun initView(binding: ActivityMerchantUpdateIdentityAuthAllBinding) {
        setupActionBar(true)
        setTitle("上传资料")
        observeViewModel()
        binding.layoutCard1.setOnClickListener(this)
        binding.layoutCard2.setOnClickListener(this)
        binding.layoutCard3.setOnClickListener(this)
        binding.layoutLicense.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * super is not called, so back never leaves directly; leaving happens only through finish() in
     * the exit dialog's confirm action.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Returns true to mark the home press as handled after showing the same exit dialog.
     */
    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.layout_card1 -> launchPicker(88)
            ViewIds.layout_card2 -> launchPicker(89)
            ViewIds.layout_card3 -> launchPicker(90)
            ViewIds.layout_license -> launchPicker(91)
            ViewIds.btn_submit -> submitAuth()
        }
    }

    private fun observeViewModel() {
        // Any state other than SHOW or HIDE, including null, leaves the loading dialog as it is.
        viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }
        viewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }
        viewModel.ocrIdCardResult.observe(this) { result ->
            renderCardResult(result)
        }
        viewModel.ocrBusinessLicense.observe(this) { result ->
            renderLicenseResult(result)
        }
        // The result is handled only when this screen started a submission; the flag is cleared
        // first, so a later emission without a new submit shows no dialog. Confirming enables
        // tracking and returns to the home screen.
        viewModel.updateSellerCertifyResult.observe(this) {
            val shouldHandle = submitPending
            if (shouldHandle) {
                submitPending = false
                DialogFactory.createSingleButtonDialog(
                    activity,
                    "确定",
                    {
                        AppNavigator.enableTracking()
                        AppNavigator.returnHome(activity)
                    },
                    "",
                    "资料已提交，请等待客服审核！"
                ).show()
            }
        }
        viewModel.errorEvent.observe(this) { error ->
            handleRequestError(error)
        }
    }

    private fun launchPicker(requestCode: Int) {
        pendingRequestCode = requestCode
        picker.launch()
    }

    /**
     * Request codes map to slots as set in onClick: 88 front, 89 back, 90 hand-held, 91 license;
     * the front, back and license slots upload at indexes 0, 1 and 2.
     */
    private fun dispatchPickedMedia(requestCode: Int, uri: Uri) {
        when (requestCode) {
            88 -> parseMediaFromUri(uri) { media ->
                cardFrontMedia = media
                // Dropping the old recognition before uploading means submitAuth blocks until OCR
                // for the new photo succeeds.
                frontIdcard = null
                uploadSingleMedia(media, 0)
            }

            89 -> parseMediaFromUri(uri) { media ->
                cardBackMedia = media
                backIdcard = null
                uploadSingleMedia(media, 1)
            }

            // The hand-held photo is only shown here and uploaded with the final submission
            90 -> parseMediaFromUri(uri) { media ->
                cardHoldMedia = media
                // The binding can be null once the view is gone; the media is still stored, only
                // the preview is skipped.
                val current = binding ?: return@parseMediaFromUri
                media.localPath?.let { ImageLoader.load3(activity, current.ivCard3, it) }
            }

            91 -> parseMediaFromUri(uri) { media ->
                licenseMedia = media
                licenseInfo = null
                uploadSingleMedia(media, 2)
            }
        }
    }

    /**
     * Parsing runs off the main thread and the callback runs back on it; when parsing yields null,
     * the loading dialog is dismissed and block is not called, so the slot keeps its previous
     * image.
     */
    private fun parseMediaFromUri(uri: Uri, block: (PSMedia) -> Unit) {
        showLoadingDialog(StringIds.loading, false)
        DensityUtils.runInBackground {
            val media = MediaUtils.parseMedia(activity, uri, false, false)
            DensityUtils.runOnMainThread {
                dismissLoadingDialog()
                media?.let(block)
            }
        }
    }

    private fun uploadSingleMedia(media: PSMedia, index: Int) {
        // Indexes 0 and 1 upload as ID card images, any other index as a license.
        media.uploadType = if (index == 0 || index == 1) "idcard" else "license"
        val controller = FileUploadController()
        controller.setMediaList(mutableListOf(media))
        controller.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            // On success the loading dialog is not dismissed here; the recognize methods dismiss
            // it only when the remote path is missing.
            override fun onUploadSucceeded(list: MutableList<PSMedia>?) {
                if (list.isNullOrEmpty()) {
                    dismissLoadingDialog()
                    toast("上传失败")
                    return
                }
                // The remote path from the first returned item is copied onto the kept media
                // object, which the OCR request then reads.
                media.remotePath = list[0].remotePath
                when (index) {
                    0 -> {
                        cardFrontMedia = media
                        recognizeIdCard(media, "face")
                    }

                    1 -> {
                        cardBackMedia = media
                        recognizeIdCard(media, "back")
                    }

                    2 -> {
                        licenseMedia = media
                        recognizeLicense(media)
                    }
                }
            }

            override fun onUploadFailed(s: String?) {
                dismissLoadingDialog()
                toast(s.orEmpty())
            }
        })
        controller.start()
    }

    /**
     * The side string must be "face" or "back", the same values renderCardResult and
     * handleCardRecognizeFailure compare against.
     */
    private fun recognizeIdCard(media: PSMedia, side: String) {
        val imageUrl = media.remotePath.orEmpty()
        if (imageUrl.isEmpty()) {
            dismissLoadingDialog()
            handleCardRecognizeFailure(side)
            return
        }
        viewModel.requestOcrIdCard(imageUrl, side)
    }

    private fun recognizeLicense(media: PSMedia) {
        val imageUrl = media.remotePath.orEmpty()
        if (imageUrl.isEmpty()) {
            dismissLoadingDialog()
            handleLicenseRecognizeFailure()
            return
        }
        viewModel.requestOcrBusinessLicense(imageUrl)
    }

    private fun renderCardResult(result: OcrIdCardResult?) {
        // When the result is null the side is empty, so the failure handler clears neither ID slot
        // but still shows its dialog.
        val side = result?.side.orEmpty()
        val idcard = result?.data?.idcard
        if (idcard == null || !idcard.success) {
            handleCardRecognizeFailure(side)
            return
        }
        // With a null binding the method returns before storing idcard, so the recognition is not
        // kept.
        val current = binding ?: return
        when (side) {
            "face" -> {
                frontIdcard = idcard
                cardFrontMedia?.localPath?.let { ImageLoader.load3(activity, current.ivCard1, it) }
            }

            "back" -> {
                backIdcard = idcard
                cardBackMedia?.localPath?.let { ImageLoader.load3(activity, current.ivCard2, it) }
            }
        }
    }

    private fun renderLicenseResult(result: LicenseInfoResponse?) {
        if (result?.license == null) {
            handleLicenseRecognizeFailure()
            return
        }
        // Unlike the ID card path, the license result is stored before the binding check, so it is
        // kept even without a view.
        licenseInfo = result
        val current = binding ?: return
        licenseMedia?.localPath?.let { ImageLoader.load3(activity, current.ivLicense, it) }
    }

    /**
     * Checks run in a fixed order, first the four images, then the three recognitions; only the
     * first missing item is reported.
     */
    private fun submitAuth() {
        if (cardFrontMedia == null) {
            toast("请上传身份证正面照")
            return
        }
        if (cardBackMedia == null) {
            toast("请上传身份证背面照")
            return
        }
        if (cardHoldMedia == null) {
            toast("请上传手持身份证")
            return
        }
        if (licenseMedia == null) {
            toast("请上传营业执照")
            return
        }
        if (frontIdcard?.success != true) {
            toast("请先识别身份证正面信息")
            return
        }
        if (backIdcard?.success != true) {
            toast("请先识别身份证背面信息")
            return
        }
        if (licenseInfo?.license == null) {
            toast("请先识别营业执照信息")
            return
        }
        uploadAllMedia()
    }

    /**
     * All four images are uploaded again in one batch, including the hand-held photo, which had no
     * earlier upload.
     */
    private fun uploadAllMedia() {
        val front = cardFrontMedia ?: return
        val back = cardBackMedia ?: return
        val hold = cardHoldMedia ?: return
        val license = licenseMedia ?: return
        front.uploadType = "idcard"
        back.uploadType = "idcard"
        hold.uploadType = "idcard"
        license.uploadType = "license"
        val controller = FileUploadController()
        controller.setMediaList(mutableListOf(front, back, hold, license))
        controller.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            override fun onUploadSucceeded(list: MutableList<PSMedia>?) {
                // Fewer than four returned items counts as a failure; the items are then read by
                // index in the order passed to setMediaList: front, back, hand-held, license.
                if (list.isNullOrEmpty() || list.size < 4) {
                    dismissLoadingDialog()
                    toast("上传失败")
                    return
                }
                val uploadedFront = list.getOrNull(0)?.remotePath.orEmpty()
                val uploadedBack = list.getOrNull(1)?.remotePath.orEmpty()
                val uploadedHold = list.getOrNull(2)?.remotePath.orEmpty()
                val uploadedLicense = list.getOrNull(3)?.remotePath.orEmpty()
                if (uploadedFront.isEmpty() || uploadedBack.isEmpty() || uploadedHold.isEmpty() || uploadedLicense.isEmpty()) {
                    dismissLoadingDialog()
                    toast("资料上传失败，请重试")
                    return
                }
                // Recognitions are checked again because an OCR failure arriving during the upload
                // clears them.
                val frontInfo = frontIdcard
                val backInfo = backIdcard
                val licenseResponse = licenseInfo
                val licenseData = licenseResponse?.license
                if (frontInfo?.success != true || backInfo?.success != true || licenseData == null) {
                    dismissLoadingDialog()
                    toast("证件识别信息缺失，请重新上传")
                    return
                }
                // Name and ID number come from the front side, the ID expiry from the back side,
                // and the legal person, company name, address and registration number from the
                // license.
                val name = frontInfo.name.orEmpty()
                val idNumber = frontInfo.num.orEmpty()
                val idcardEnd = backInfo.end_date.orEmpty()
                val legalPerson = licenseData.person.orEmpty()
                val gsmc = licenseData.name.orEmpty()
                val idcardAdd = licenseData.address.orEmpty()
                val yyzzNum = licenseData.reg_num.orEmpty()
                val idcardLds = licenseData.valid_period.orEmpty()
                // The license validity period is not checked, so it may be sent empty.
                if (name.isEmpty() || idNumber.isEmpty() || idcardEnd.isEmpty()) {
                    dismissLoadingDialog()
                    toast("身份证信息识别失败，请重新提交")
                    return
                }
                if (legalPerson.isEmpty() || gsmc.isEmpty() || idcardAdd.isEmpty() || yyzzNum.isEmpty()) {
                    dismissLoadingDialog()
                    toast("营业执照信息识别失败，请重新提交")
                    return
                }
                // Set just before the request so the result and error observers treat the response
                // as belonging to this submission.
                submitPending = true
                viewModel.requestUpdateSellerCertifyInfo(
                    contact = name,
                    idcardNumber = idNumber,
                    idExpiredAt = idcardEnd,
                    idPics = uploadedFront,
                    idBadgePic = uploadedBack,
                    idHandlePic = uploadedHold,
                    businessPics = uploadedLicense,
                    name = legalPerson,
                    title = gsmc,
                    address = idcardAdd,
                    code = yyzzNum,
                    type = licenseData.type,
                    expiredAt = idcardLds
                )
            }

            override fun onUploadFailed(s: String?) {
                dismissLoadingDialog()
                submitPending = false
                toast(s.orEmpty())
            }
        })
        controller.start()
    }

    /**
     * A side other than "face" or "back" clears no slot, but the dialog is still shown.
     */
    private fun handleCardRecognizeFailure(side: String) {
        if (side == "face") {
            cardFrontMedia = null
            frontIdcard = null
        } else if (side == "back") {
            cardBackMedia = null
            backIdcard = null
        }
        DialogFactory.createSingleButtonDialog(
            activity,
            "确定",
            null,
            "提示",
            "身份证无法识别，请重新提交"
        ).show()
    }

    private fun handleLicenseRecognizeFailure() {
        licenseMedia = null
        licenseInfo = null
        DialogFactory.createSingleButtonDialog(
            activity,
            "确定",
            null,
            "提示",
            "营业执照无法识别，请重新提交"
        ).show()
    }

    /**
     * Certify errors are shown only while a submission is pending and then end it; OCR errors are
     * always shown; other types are ignored.
     */
    private fun handleRequestError(error: UserRequestError?) {
        val requestError = error ?: return
        when (requestError.type) {
            "update_seller_certify_info" -> {
                if (!submitPending) {
                    return
                }
                submitPending = false
                toast(requestError.msg)
            }

            "ocr_id_card",
            "ocr_business_license" -> {
                toast(requestError.msg)
            }

            else -> {}
        }
    }

    /**
     * If the dialog is already showing, nothing happens; otherwise a new one is created and
     * replaces the stored reference.
     */
    private fun showExitDialog() {
        val dialog = exitDialog
        if (dialog?.isShowing == true) {
            return
        }
        exitDialog = DialogFactory.createConfirmDialog(
            activity,
            "取消",
            null,
            "确定返回",
            {
               finish()
            },
            "",
            "确定放弃认证？"
        ).apply {
            show()
        }
    }

    /**
     * A dialog still showing is dismissed so it is not left attached after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        exitDialog?.dismiss()
        exitDialog = null
        super.onDestroy()
    }
}
