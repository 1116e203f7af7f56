/*
 * Collects three identity-card photos for a merchant. It reads the front and back sides with text
 * recognition and submits the recognised fields and the uploaded photo URLs to update seller
 * certification. A tap on a card area stores its request code in pickType and opens the picker.
 * The picked Uri is parsed off the main thread, and each card side is uploaded alone and then sent
 * for recognition through the view model, whose LiveData result reaches applyIdcardResult.
 * Submitting uploads all three photos again, then calls the view model update request; the
 * submitting flag lets the result and error observers act only while that request is outstanding.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.IdentityAuthBinding
import app.dialog.DialogFactory
import app.helper.MediaPicker
import app.helper.MediaUtils
import app.navigation.FileUploadController
import app.ui.ImageLoader
import app.util.DensityUtils
import app.viewmodel2.OcrIdCardResult
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * The layout id is a constructor parameter with a default, and getLayoutId returns it as is.
 */
class MerchantUpdateIdentityAuthActivity(
    private val layoutResId: Int = LayoutIds.activity_merchant_update_identity_auth
) : BaseLifecycleFragment<IdentityAuthBinding>(), View.OnClickListener {

    companion object

    /**
     * Set when a picked file parses; the front and back photos are cleared again when recognition
     * of their side fails.
     */
    private var frontPhoto: PSMedia? = null
    private var backPhoto: PSMedia? = null
    private var handheldPhoto: PSMedia? = null

    /**
     * Recognition results per side, set back to null whenever a new photo of that side is picked,
     * so an old result is never paired with a new photo.
     */
    private var frontIdcard: IDCardInfoResponse.Idcard? = null
    private var backIdcard: IDCardInfoResponse.Idcard? = null

    private var dialog: Dialog? = null
    /**
     * True only between starting the final update request and its result, its failure or its error
     * event.
     */
    private var submitting = false

    // Pick request code: 88 front, 89 back, 90 handheld photo
    private var pickType = 0

    /**
     * Lazy, so the scope tag built from this fragment is resolved on first use rather than at
     * construction.
     */
    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * Registered at construction. The callback reads pickType when the result arrives, so it
     * reflects the last openPicker call; a null Uri does nothing.
     */
    private val pickerLauncher = MediaPicker.createSinglePicker(this) { uri ->
        uri?.let { onPickResult(pickType, it) }
    }

    override fun getLayoutId(): Int = layoutResId

    override fun initView(binding: IdentityAuthBinding) {
        setupActionBar(true)
        setTitle("更新身份信息")
        observeViewModel()

        binding.layoutCard1.setOnClickListener(this)
        binding.layoutCard2.setOnClickListener(this)
        binding.layoutCard3.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)

    }

    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * Back is fully intercepted and the superclass is not called, so the screen closes only
     * through the exit dialog's confirm action.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // A dialog already showing is reused, so repeated back presses don't stack dialogs; the
        // lambda passed after the confirm label calls finish().
        if (dialog?.isShowing == true) return
        dialog = DialogFactory.createConfirmDialog(
            activity,
            "取消",
            null, "确定返回", {
                finish()
            }, "", "确定放弃认证？"
        ).also { it.show() }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.layoutCard1 -> openPicker(88)
            ViewIds.layoutCard2 -> openPicker(89)
            ViewIds.layoutCard3 -> openPicker(90)
            ViewIds.btnSubmit -> submitIdentity()
        }
    }

    private fun openPicker(type: Int) {
        pickType = type
        pickerLauncher.launch()
    }

    /**
     * For example, type 89 stores the parsed media as backPhoto, drops backIdcard and uploads it
     * with index 1, which leads to recognition with side "back". The handheld photo (90) is only
     * previewed and is never recognised.
     */
    private fun onPickResult(type: Int, uri: Uri) {
        when (type) {
            88 -> {
                processPickedMedia(uri) { media ->
                    frontPhoto = media
                    frontIdcard = null
                    uploadSingle(media, 0)
                }
            }

            89 -> {
                processPickedMedia(uri) { media ->
                    backPhoto = media
                    backIdcard = null
                    uploadSingle(media, 1)
                }
            }

            90 -> {
                processPickedMedia(uri) { media ->
                    handheldPhoto = media
                    // binding may be gone if the view was destroyed during parsing; an empty local
                    // path skips the preview.
                    binding?.let { b ->
                        media.localPath?.takeIf { it.isNotEmpty() }
                            ?.let { ImageLoader.load3(activity, b.ivCard3, it) }
                    }
                }
            }
        }
    }

    // index 0 is the front side, 1 the back side; both are sent to OCR after upload
    private fun uploadSingle(media: PSMedia, index: Int) {
        media.uploadType = "idcard"
        // A new controller for each pick uploads only this one item.
        val helper = FileUploadController()
        helper.setMediaList(mutableListOf(media))
        helper.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            // On success the loading dialog shown at start stays up. It is dismissed here only on
            // the early exits; otherwise only the loading-state handling in observeViewModel can
            // close it.
            override fun onUploadSucceeded(list: MutableList<PSMedia>?) {
                if (list.isNullOrEmpty()) {
                    dismissLoadingDialog()
                    toast("上传失败")
                    return
                }
                val remotePath = list[0].remotePath
                // The remote path is copied onto the stored media object, which recognizeIdcard
                // then reads.
                media.remotePath = remotePath
                when (index) {
                    0 -> recognizeIdcard(media, "face")
                    1 -> recognizeIdcard(media, "back")
                }
            }

            override fun onUploadFailed(msg: String?) {
                dismissLoadingDialog()
                toast(msg.orEmpty())
            }
        })
        helper.start()
    }

    /**
     * An empty remote path counts as a recognition failure for that side, and the view model is
     * not called.
     */
    private fun recognizeIdcard(media: PSMedia, side: String) {
        val url = media.remotePath.orEmpty()
        if (url.isEmpty()) {
            dismissLoadingDialog()
            showRecognizeFailed(side)
            return
        }
        viewModel.requestOcrIdCard(url, side)
    }

    /**
     * Any side other than "face" is handled as the back. A null result gives side "" and a null
     * idcard, so it fails and clears the back photo, not the front.
     */
    private fun applyIdcardResult(result: OcrIdCardResult?) {
        val side = result?.side.orEmpty()
        val idcard = result?.data?.idcard
        // The preview loads only on success, so an image appears only after its side has been
        // recognised.
        if (idcard != null && idcard.success) {
            val b = binding ?: return
            when (side) {
                "face" -> {
                    frontIdcard = idcard
                    frontPhoto?.localPath?.let { ImageLoader.load3(activity, b.ivCard1, it) }
                }

                else -> {
                    backIdcard = idcard
                    backPhoto?.localPath?.let { ImageLoader.load3(activity, b.ivCard2, it) }
                }
            }
        } else {
            showRecognizeFailed(side)
        }
    }

    /**
     * Clears both the photo and its result, so submitIdentity's checks force that side to be
     * picked again.
     */
    private fun showRecognizeFailed(side: String) {
        when (side) {
            "face" -> {
                frontPhoto = null
                frontIdcard = null
            }

            else -> {
                backPhoto = null
                backIdcard = null
            }
        }
        DialogFactory.createSingleButtonDialog(
            activity,
            "确定", null, "提示", "身份证无法识别，请重新提交"
        ).show()
    }

    // Reads the picked file off the main thread, then hands the result back on the main thread
    private fun processPickedMedia(uri: Uri, callback: (PSMedia) -> Unit) {
        // The loading dialog blocks input during parsing. If parsing returns null, the dialog is
        // dismissed and the callback is skipped with no message.
        showLoadingDialog(StringIds.loading, false)
        DensityUtils.runInBackground {
            val media = MediaUtils.parseMedia(activity, uri, false, false)
            DensityUtils.runOnMainThread {
                dismissLoadingDialog()
                if (media != null) callback(media)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first missing item, so each tap shows at most
     * one toast.
     */
    private fun submitIdentity() {
        if (frontPhoto == null) {
            toast("请上传身份证正面照"); return
        }
        if (backPhoto == null) {
            toast("请上传身份证背面照"); return
        }
        if (handheldPhoto == null) {
            toast("请上传手持身份证"); return
        }
        if (frontIdcard?.success != true) {
            toast("请先识别身份证正面信息"); return
        }
        if (backIdcard?.success != true) {
            toast("请先识别身份证背面信息"); return
        }
        uploadAndSubmit()
    }

    private fun uploadAndSubmit() {
        // Added in the order front, back, handheld; null items are skipped, though submitIdentity
        // has already ruled them out.
        val mediaList = java.util.ArrayList<PSMedia>().apply {
            frontPhoto?.apply { uploadType = "idcard"; add(this) }
            backPhoto?.apply { uploadType = "idcard"; add(this) }
            handheldPhoto?.apply { uploadType = "idcard"; add(this) }
        }
        val helper = FileUploadController()
        helper.setMediaList(mediaList)
        helper.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            override fun onUploadSucceeded(list: MutableList<PSMedia>?) {
                // Indexes 0, 1 and 2 are read as front, back and handheld, matching the order the
                // list was built in; any missing or empty path stops the process before the
                // request.
                val faceUrl = list?.getOrNull(0)?.remotePath.orEmpty()
                val backUrl = list?.getOrNull(1)?.remotePath.orEmpty()
                val handheldUrl = list?.getOrNull(2)?.remotePath.orEmpty()
                if (faceUrl.isEmpty() || backUrl.isEmpty() || handheldUrl.isEmpty()) {
                    dismissLoadingDialog()
                    toast("资料上传失败，请重试")
                    return
                }
                val front = frontIdcard
                val back = backIdcard
                // Name and number come from the front result and the expiry date from the back; if
                // any of them is empty, submission stops with a toast.
                val name = front?.name.orEmpty()
                val certNum = front?.num.orEmpty()
                val expirationDate = back?.end_date.orEmpty()
                if (name.isEmpty() || certNum.isEmpty() || expirationDate.isEmpty()) {
                    dismissLoadingDialog()
                    toast("身份证信息识别失败，请重新提交")
                    return
                }
                // Set before the request, so the observers accept the result or error event that
                // arrives for it.
                submitting = true
                viewModel.requestUpdateSellerCertifyInfo(
                    contact = name,
                    idcardNumber = certNum,
                    idExpiredAt = expirationDate,
                    idPics = faceUrl,
                    idBadgePic = backUrl,
                    idHandlePic = handheldUrl
                )
            }

            override fun onUploadFailed(msg: String?) {
                dismissLoadingDialog()
                submitting = false
                toast(msg.orEmpty())
            }
        })
        helper.start()
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> Unit
            }
        }
        viewModel.errorEvents.observe(this) { err ->
            err?.message?.let { toast(it) }
        }
        viewModel.ocrIdCardResult.observe(this) { result ->
            applyIdcardResult(result)
        }
        // Ignored unless a submission is in flight, so a value delivered when observation starts,
        // or one from an earlier request, does not show the success dialog.
        viewModel.updateSellerCertifyResult.observe(this) {
            if (!submitting) return@observe
            submitting = false
            DialogFactory.createSingleButtonDialog(
                activity,
                "确定", { finish() }, "", "资料已提交！"
            ).show()
        }
        // Separate from errorEvents above: those messages are always toasted, while these typed
        // errors are filtered by request type.
        viewModel.errorEvent.observe(this) { err -> handleEvent(err) }
    }

    /**
     * Recognition errors are toasted whenever they arrive. Update errors are shown only while
     * submitting, and the flag is then cleared so the user can submit again; other types are
     * ignored.
     */
    private fun handleEvent(err: UserRequestError?) {
        err ?: return
        when (err.type) {
            "ocr_id_card" -> toast(err.msg)
            "update_seller_certify_info" -> {
                if (!submitting) return
                submitting = false
                toast(err.msg)
            }
        }
    }

    /**
     * Dismisses the exit dialog if it is showing, so it does not outlive the screen.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }
}
