/*
 * Collects three ID-card photos (front, back and one held in hand), uploads them and sends their
 * remote paths to the user view model as a seller certification request. Each photo goes click →
 * pickImage, which records the slot → picker callback → onPickResult → parsing on a background
 * thread → a main-thread callback that stores the PSMedia and shows a preview. Submitting checks
 * that all three slots are filled, uploads them through FileUploadController, and on success sets
 * submitting and calls requestSellerCertifyInfo. The submitting flag gates the result and error
 * observers, so only a submission started here shows the success dialog or the error toast. Both
 * back and home-up go through a confirm dialog before the screen closes.
 */
package com.qualedex.application.ui.user

import app.util.DensityUtils
import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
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
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * layoutId is returned unchanged by getLayoutId, so a caller can swap the layout while keeping
 * this logic.
 */
class IdentityAuthActivity(private val layoutId: Int = LayoutIds.activityIdentityAuth) : BaseLifecycleFragment<IdentityAuthBinding>(), View.OnClickListener {

    /**
     * Each slot stays null until a parsed media arrives, and submitting requires all three to be
     * non-null.
     */
    private var frontMedia: PSMedia? = null
    private var backMedia: PSMedia? = null
    private var handMedia: PSMedia? = null

    private var exitDialog: Dialog? = null
    /**
     * True only between sending the certify request and its first result or seller_certify_info
     * error; while it is false, both kinds of event are ignored.
     */
    private var submitting = false

    /**
     * The picker callback receives only the Uri, so the slot is stored before launch; tapping
     * backUpload stores REQ_BACK and the result lands in backMedia.
     */
    private var pendingType = 0

    private val viewModel: UserViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    /**
     * A null uri, as from a cancelled pick, leaves every slot unchanged.
     */
    private val imagePicker = MediaPicker.createSinglePicker(this) { uri ->
        if (uri != null) {
            onPickResult(pendingType, uri)
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // Repeated back presses reuse the visible dialog instead of stacking another.
        if (exitDialog?.isShowing == true) return
        val dialog =
            DialogFactory.createConfirmDialog(activity,"取消", null, "确定返回", { v: View? -> this.finish() }, "", "确定放弃认证？")
        dialog.show()
        exitDialog = dialog
    }

    private fun onSubmitClick() {
        when {
            frontMedia == null -> toast("请上传身份证正面照")
            backMedia == null -> toast("请上传身份证背面照")
            handMedia == null -> toast("请上传手持身份证")
            else -> uploadImages()
        }
    }

    private fun uploadMedia(uri: Uri, callback: (PSMedia) -> Unit) {
        showLoadingDialog(StringIds.loading, false)
        // Parsing runs off the main thread, and loadMedia hands the result back to the main thread
        // for UI work.
        DensityUtils.runInBackground {loadMedia(uri, callback) }
    }

    private fun loadMedia(uri: Uri, callback: (PSMedia) -> Unit) {
        val media = MediaUtils.parseMedia(activity, uri, false, false)
        DensityUtils.runOnMainThread { onMediaLoaded(media, callback) }
    }

    private fun onMediaLoaded(media: PSMedia?, callback: (PSMedia) -> Unit) {
        dismissLoadingDialog()
        // A failed parse only closes the loading dialog; the slot keeps its previous media and no
        // message is shown.
        if (media != null) {
            callback(media)
        }
    }

    private fun onPickResult(type: Int, uri: Uri) {
        when (type) {
            REQ_FRONT -> uploadMedia(uri) { media ->
                frontMedia = media
                showPreview(media, binding?.frontImage)
            }
            REQ_BACK -> uploadMedia(uri) { media ->
                backMedia = media
                showPreview(media, binding?.backImage)
            }
            REQ_HAND -> uploadMedia(uri) { media ->
                handMedia = media
                showPreview(media, binding?.handImage)
            }
        }
    }

    private fun onCertifyInfo(error: UserRequestError?) {
        // Only the seller_certify_info error type is handled, and only while a submission is
        // pending. Clearing the flag makes any repeat of the error silent.
        if (error == null) return
        when (error.type) {
            "seller_certify_info" -> {
                if (!submitting) return
                submitting = false
                toast(error.msg)
            }
        }
    }

    private fun showPreview(media: PSMedia, view: View?) {
        val path = media.localPath
        // Without a local path the media is still stored; it just gets no preview.
        if (path.isNullOrEmpty()) return
        if (view is ImageView) {
            ImageLoader.load3(activity, view, path)
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this, Observer {
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        })
        viewModel.errorEvents.observe(this, Observer {
            it?.message?.let { toast(it) }
        })
        viewModel.sellerCertifyInfoResult.observe(this, Observer {
            // Applies the same gate as onCertifyInfo, so a result arriving when nothing was
            // submitted from here opens no dialog.
            if (!submitting) return@Observer
            submitting = false
            DialogFactory.createSingleButtonDialog(activity, "确定", { finish() }, "", "资料已提交，请等待客服审核！").show()
        })
        viewModel.errorEvent.observe(this, Observer {
            onCertifyInfo(it)
        })
    }

    private fun pickImage(type: Int) {
        pendingType = type
        imagePicker.launch()
    }

    /**
     * The order front, back, hand matters: onUploadSucceeded reads the results by index 0, 1, 2 as
     * urlA, urlB, urlC.
     */
    private fun uploadImages() {
        val uploadMedias = mutableListOf<PSMedia>()
        frontMedia?.let {
            it.uploadType = "idcard"
            uploadMedias.add(it)
        }
        backMedia?.let {
            it.uploadType = "idcard"
            uploadMedias.add(it)
        }
        handMedia?.let {
            it.uploadType = "idcard"
            uploadMedias.add(it)
        }

        val controller = FileUploadController()
        controller.setMediaList(uploadMedias)
        controller.setListener(object : FileUploadController.UploadListener {
            override fun onUploadStarted() {
                showLoadingDialog(StringIds.loading, false)
            }

            override fun onUploadSucceeded(medias: MutableList<PSMedia>?) {
                // Fewer than three results, or any missing remote path, counts as a failure. For
                // example, two results leave urlC empty, so the request is abandoned with a toast.
                val urlA = medias?.getOrNull(0)?.remotePath ?: ""
                val urlB = medias?.getOrNull(1)?.remotePath ?: ""
                val urlC = medias?.getOrNull(2)?.remotePath ?: ""
                if (urlA.isEmpty() || urlB.isEmpty() || urlC.isEmpty()) {
                    dismissLoadingDialog()
                    toast("资料上传失败，请重试")
                    return
                }
                // Set before the request so the result observer accepts the reply.
                submitting = true
                viewModel.requestSellerCertifyInfo(urlA, urlB, urlC)
            }

            override fun onUploadFailed(msg: String?) {
                dismissLoadingDialog()
                // Clears any pending state so a later stray result is ignored.
                submitting = false
                toast(msg ?: "")
            }
        })
        controller.start()
    }

    override fun initView(binding: IdentityAuthBinding) {
        setupActionBar(true)
        setTitle("实名认证")

        // Observers are registered once, when the view is built, with this screen as the lifecycle
        // owner.
        observeViewModel()
        binding.frontUpload.setOnClickListener(this)
        binding.backUpload.setOnClickListener(this)
        binding.handUpload.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutId;
    }

    override fun onHomeBack(): Boolean {
        showExitDialog()
        return true;
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.frontUpload -> pickImage(REQ_FRONT)
            ViewIds.backUpload -> pickImage(REQ_BACK)
            ViewIds.handUpload -> pickImage(REQ_HAND)
            ViewIds.submitButton -> onSubmitClick()
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the screen.
        exitDialog?.dismiss()
        exitDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * These values are only compared with each other, through pendingType, to pick the slot.
         */
        private const val REQ_FRONT = 88
        private const val REQ_BACK = 89
        private const val REQ_HAND = 90
    }

}
