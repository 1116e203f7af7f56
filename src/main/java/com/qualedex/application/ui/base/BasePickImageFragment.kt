/*
 * Fragment base that lets the user pick an image from the album or take a photo, optionally crops
 * it, and gives the resulting Uri to the subclass's onImageSelected. showPickDialog or
 * pickImageFromAlbum first store a requestCode and a crop flag. Each picked or captured Uri then
 * goes through handlePickedUri, which either starts CropImage or reports the Uri directly. Crop
 * results come back through onActivityResult and are reported with the stored requestCode. The
 * camera path writes to a FileProvider Uri that is held in cameraImageUri until the capture result
 * arrives.
 */
package com.qualedex.application.ui.base

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.activity.result.ActivityResultLauncher
import com.evrafen.basic.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.yalantis.ucrop.UCrop
import app.dialog.ActionSheetDialog
import app.helper.MediaPicker
import app.helper.MediaUtils
import app.util.Logger
import app.config.StringIds
import app.util.ExternalLaunchTracker
import java.io.File

abstract class BasePickImageFragment<VB : ViewDataBinding>(@LayoutRes viewId: Int) :
    BaseTrackingFragment<VB>(viewId) {

    /**
     * Set by showPickDialog or pickImageFromAlbum and passed unchanged to onImageSelected; it is
     * never sent to another activity.
     */
    private var requestCode = 0
    private var cropEnabled = false

    protected abstract fun onImageSelected(uri: Uri, requestCode: Int)

    /**
     * Registered when the fragment is constructed; a null Uri, such as a cancelled pick, is
     * ignored.
     */
    private val imagePicker = MediaPicker.createFragmentPicker(this) { uri ->
        uri?.let { handlePickedUri(it) }
    }
    /**
     * Target of the current capture; it is set before launch and cleared when the launch fails.
     */
    private var cameraImageUri: Uri? = null

    // 注册拍照Launcher
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The photo is read from the Uri passed as EXTRA_OUTPUT, not from the result
                // intent, and only on RESULT_OK.
                cameraImageUri?.let { handlePickedUri(it) }
            }
        }

    private fun startCameraCapture() {
        // Returns silently when the fragment is not attached to a context.
        val context = context ?: return
        // Any exception while creating the file becomes null and is reported with a toast.
        val imageFile = runCatching {
            val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
            val externalDir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)
            File.createTempFile("AVATAR_${timestamp}_", ".jpg", externalDir)
        }.getOrNull()
        if (imageFile == null) {
            toast("创建图片文件失败")
            return
        }

        // The authority must match a FileProvider that the app declares.
        val imageUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileProvider",
            imageFile
        )
        val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri)
            // ClipData plus the flags carry read and write access for the Uri to the camera app
            // that receives the intent.
            clipData = android.content.ClipData.newUri(context.contentResolver, "avatar_photo", imageUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // Also grants the Uri explicitly to every app that can handle the capture intent.
        context.packageManager.queryIntentActivities(intent, 0).forEach { resolveInfo ->
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        cameraImageUri = imageUri

        val cameraUri = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.CAMERA)
        runCatching {
            cameraLauncher.launch(intent)
        }.onFailure {
            // Only ActivityNotFoundException and SecurityException are handled here; any other
            // failure is rethrown.
            if (it !is ActivityNotFoundException && it !is SecurityException) throw it
            ExternalLaunchTracker.cancel(cameraUri)
            cameraImageUri = null
            toast("无法打开相机")
        }
    }

    /**
     * The camera starts only from the permission callback; if the activity is not a BaseActivity,
     * nothing happens.
     */
    private fun checkCameraPermission() {
        (activity as? BaseActivity)?.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(StringIds.cameraPermissionMessage),
            getString(StringIds.cameraPermissionTitle),
        ) {
            startCameraCapture()
        }
    }

    private fun openAlbum() {
        imagePicker.launch()
    }

    /**
     * 显示选择弹窗，外部调用。
     */
    protected fun showPickDialog(requestCode: Int, cropEnabled: Boolean) {
        // Stored before the dialog opens so that handlePickedUri sees them for either choice.
        this.requestCode = requestCode
        this.cropEnabled = cropEnabled
        val dialog = ActionSheetDialog(requireActivity())
        dialog.setTitle("修改头像")
        dialog.addColoredItem("相册", ActionSheetDialog.ActionColor.Blue) {
            openAlbum()
        }
        dialog.addColoredItem("拍照", ActionSheetDialog.ActionColor.Blue) {
            checkCameraPermission()
        }
        dialog.show()
    }

    private fun handlePickedUri(uri: Uri) {
        // The crop flag stored by the last showPickDialog or pickImageFromAlbum call decides the
        // path.
        if (cropEnabled) {
            startCrop(uri)
        } else {
            onImageSelected(uri, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            203 -> {
                // 1.处理裁剪头像回调
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    val uri = result.uri
                    // Reports the code stored by showPickDialog, not the activity request code.
                    onImageSelected(uri, this.requestCode)
                }
            }
            // A non-null output is reported and returns at once; RESULT_ERROR is only logged.
            UCrop.REQUEST_CROP -> {
                // 2.处理图片裁剪回调
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val resultUri = UCrop.getOutput(data)
                    resultUri?.let {
                        onImageSelected(it, this.requestCode)
                        return
                    }
                }
                if (resultCode == UCrop.RESULT_ERROR) {
                    Logger.error("BaseDBPickImageFragment", data?.let { UCrop.getError(it) })
                }
            }
        }
    }

    protected fun resolveUriPath(result: Uri): String {
        if (result.scheme.equals("file", ignoreCase = true)) {
            return result.path ?: ""
        }
        val context = context ?: return result.path ?: ""
        return MediaUtils.parseMedia(context, result, false, false)?.localPath ?: ""
    }

    /**
     * Same state setup as showPickDialog, but it goes straight to the album with no dialog or
     * camera option.
     */
    protected fun pickImageFromAlbum(requestCode: Int, cropEnabled: Boolean) {
        this.requestCode = requestCode
        this.cropEnabled = cropEnabled
        openAlbum()
    }

    /**
     * Started with this fragment, so the crop result is delivered to this fragment's
     * onActivityResult.
     */
    protected fun startCrop(originalPath: Uri) {
        CropImage.activity(originalPath)
            .setActivityTitle(getString(StringIds.cropTitle))
            .start(requireContext(), this)
    }

    private companion object
}
