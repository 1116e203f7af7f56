/*
 * Lets a merchant pick a business licence photo, upload it, have it recognised by OCR, and then
 * submit the recognised licence fields as updated seller certification. A picked uri is parsed
 * into a PSMedia off the main thread, uploaded by FileUploadController, and its remote path is
 * sent for OCR. The OCR result arrives through a view model observer, which stores the licence or
 * clears the selection. Submitting requires both a selected media and a recognised licence. The
 * submitting flag makes the result and error observers react only to a submit started on this
 * screen. Back and home both ask for confirmation before finishing.
 */
package com.qualedex.application.ui.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import databinding.ActivityUpdateLicenseIdentityAuthBinding
import app.dialog.DialogFactory
import app.ui.ImageLoader
import app.helper.MediaPicker
import app.helper.MediaUtils
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.util.DensityUtils
import app.navigation.FileUploadController
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import app.base.viewmodel.LoadingState

class MerchantUpdateLicenseIdentityAuthActivity : BaseLifecycleFragment<ActivityUpdateLicenseIdentityAuthBinding>,
    View.OnClickListener {

    private val layoutResId: Int

    /**
     * Lazy so the view model is created from the login scope only on first use, after the fragment
     * exists.
     */
    private val viewModelLazy = lazy {
        createViewModelFromScope(
            LoginScopeTag.buildScopeTag(this),
            UserViewModel::class.java
        )
    }

    /**
     * Holds the exit confirmation so a second back press doesn't open another one and onDestroy
     * can dismiss it.
     */
    private var dialog: Dialog? = null
    /**
     * Set only after a successful upload and cleared when recognition fails, so submit can't use
     * an unrecognised image.
     */
    private var selectedMedia: PSMedia? = null
    private var licenseInfo: LicenseInfoResponse? = null
    /**
     * True from submit until its success or error is handled, so stale results from the shared
     * view model are ignored.
     */
    private var submitting = false

    /**
     * A null uri is ignored, so nothing is parsed or uploaded.
     */
    private val imagePicker = MediaPicker.createSinglePicker(this) { uri ->
        uri?.let { decodeMediaAsync(it) }
    }

    @JvmOverloads constructor(layoutId: Int = LayoutIds.activity_update_license_identity_auth) {
        this.layoutResId = layoutId
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitConfirm()
    }

    override fun initView(binding: ActivityUpdateLicenseIdentityAuthBinding) {
        setupActionBar(true)
        setTitle("更新身份信息")

        observeViewModel()
        binding.btnUploadLicense.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
    }

    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_upload_license -> {
                launchImagePicker()
            }

            ViewIds.btn_submit -> {
                submitLicenseInfo()
            }
        }
    }

    override fun onHomeBack(): Boolean {
        showExitConfirm()
        return true
    }

    private fun showRecognitionFailed() {
        // Both are cleared so the submit check fails until a new photo is recognised.
        selectedMedia = null
        licenseInfo = null
        DialogFactory.createSingleButtonDialog(
            activity,
            "确定",
            null,
            "提示",
            "营业执照无法识别，请重新提交"
        ).show()
    }

    private fun showExitConfirm() {
        // Stops repeated back or home presses from stacking confirmation dialogs.
        if (dialog?.isShowing == true) {
            return
        }
        val confirmDialog = DialogFactory.createConfirmDialog(
            activity,
            "取消",
            null,
            "确定返回",
            { finish() },
            "",
            "确定放弃认证？"
        )
        confirmDialog.show()
        dialog = confirmDialog
    }

    // 提交认证信息
    private fun submitLicenseInfo() {
        val media = selectedMedia
        val license = licenseInfo?.license
        if (media == null || license == null) {
            toast("请上传营业执照")
            return
        }

        // Prefers remoteUrl and falls back to remotePath. For example, an empty remoteUrl with
        // remotePath "a/b.jpg" sends "a/b.jpg".
        val remoteUrl = media.remoteUrl.orEmpty().ifEmpty { media.remotePath.orEmpty() }
        if (remoteUrl.isEmpty()) {
            toast("营业执照上传失败，请重新提交")
            return
        }

        // Set before the request so the result observer accepts the response it triggers.
        submitting = true
        // 前六个参数使用默认值
        licenseViewModel.requestUpdateSellerCertifyInfo(
            businessPics = remoteUrl,
            name = license.person,
            title = license.name,
            address = license.address,
            code = license.reg_num,
            type = license.type,
            expiredAt = license.valid_period
        )
    }

    private val licenseViewModel: UserViewModel
        get() = viewModelLazy.value

    private fun showLicenseInfo(data: LicenseInfoResponse?) {
        // A response with no licence counts as a failed recognition and resets the selection.
        if (data?.license == null) {
            showRecognitionFailed()
            return
        }

        licenseInfo = data
        val binding = binding
        // Without a binding the licence is still kept for submit, but no preview is loaded.
        if (binding == null) {
            return
        }

        // The preview uses the local file, not the uploaded copy.
        selectedMedia?.localPath?.let {
            ImageLoader.load3(activity, binding.ivLicense, it)
        }
    }

    private fun decodeMediaAsync(uri: Uri) {
        showLoadingDialog(StringIds.loading, false)
        // Parsing runs in the background; the dialog is dismissed and the upload started back on
        // the main thread. A null parse result ends the flow with nothing shown.
        DensityUtils.runInBackground {
            val media = MediaUtils.parseMedia(activity, uri, false, false)
            DensityUtils.runOnMainThread {
                dismissLoadingDialog()
                if (media != null) {
                    uploadLicenseImage(media)
                }
            }
        }
    }

    private fun observeViewModel() {
        licenseViewModel.loadingState.observe(this) { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }

        licenseViewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }

        licenseViewModel.ocrBusinessLicense.observe(this) {
            showLicenseInfo(it)
        }

        licenseViewModel.updateSellerCertifyResult.observe(this) {
            // Ignores results that no submit on this screen started.
            if (!submitting) {
                return@observe
            }
            submitting = false
            DialogFactory.createSingleButtonDialog(
                activity,
                "确定",
                { finish() },
                "",
                "资料已提交！"
            ).show()
        }

        licenseViewModel.errorEvent.observe(this) { error ->
            handleOcrResult(error)
        }
    }

    private fun launchImagePicker() {
        imagePicker.launch()
    }

    private fun submitLicenseMedia(media: PSMedia) {
        // OCR needs the uploaded remotePath; a media with only a remoteUrl is treated as
        // unrecognisable.
        val filePath = media.remotePath.orEmpty()
        if (filePath.isEmpty()) {
            dismissLoadingDialog()
            showRecognitionFailed()
            return
        }

        licenseViewModel.requestOcrBusinessLicense(filePath)
    }

    private fun uploadLicenseImage(licenseMedia: PSMedia) {
        // Tags the media so the upload is handled as a licence.
        licenseMedia.uploadType = "license"

        FileUploadController().apply {
            setMediaList(mutableListOf(licenseMedia))
            setListener(object : FileUploadController.UploadListener {

                override fun onUploadStarted() {
                    showLoadingDialog(StringIds.loading, false)
                }

                override fun onUploadSucceeded(mediaList: MutableList<PSMedia>?) {
                    if (mediaList.isNullOrEmpty()) {
                        dismissLoadingDialog()
                        toast("上传失败")
                        return
                    }

                    val uploadedMedia = mediaList[0]
                    // Copies the remote locations onto the original media so its local path stays
                    // available for the preview.
                    licenseMedia.remotePath = uploadedMedia.remotePath
                    licenseMedia.remoteUrl = uploadedMedia.remoteUrl
                    // Kept before OCR finishes; a failed recognition clears it again.
                    selectedMedia = licenseMedia
                    submitLicenseMedia(licenseMedia)
                }

                override fun onUploadFailed(error: String?) {
                    dismissLoadingDialog()
                    toast(error.orEmpty())
                }
            })

            start()
        }
    }

    // 处理请求错误
    private fun handleOcrResult(error: UserRequestError?) {
        if (error == null) {
            return
        }

        when (error.type) {
            "ocr_business_license" -> toast(error.msg)
            "update_seller_certify_info" -> {
                // Update errors reset the flag only while a submit is pending, so a later submit
                // can be tracked.
                if (!submitting) {
                    return
                }
                submitting = false
                toast(error.msg)
            }
        }
    }
}
