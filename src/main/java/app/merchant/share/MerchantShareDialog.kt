/*
 * Shows a bottom sheet with a QR code for a merchant's subdomain URL, which the user can save to
 * the album or share to WeChat, WeChat Moments, QQ or Qzone. show2 packs the title and URL into
 * arguments, onCreate rebuilds a ShareRequest from them, and onViewCreated wires the buttons,
 * encodes the QR code and enables the actions once the poster view has a real size. Both save and
 * share take a snapshot of the poster view, write it as a temporary JPEG on the IO dispatcher,
 * then copy it to the album or hand its path to ShareHelper. The actionsEnabled flag gates every
 * action and is cleared while a file is being written, and dismissOnce keeps dismissal to a single
 * call.
 */
package app.merchant.share

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.drawToBitmap
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.config.LayoutIds
import app.config.ResStyle
import app.config.StringIds
import app.databinding.ShareDialogBinding
import app.helper.Analytics
import app.helper.AppInstallChecker
import app.helper.ShareHelper
import app.util.Logger
import app.qrcode.QrCodeEncoder
import app.util.BitmapFileWriter
import app.util.DensityUtils
import appkit.MediaHelper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MerchantShareDialog : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "MerchantShareDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBDOMAIN_URL = "subdomain_url"
        private const val QR_SIZE = 800

        // Temporary posters older than one day are removed before a new one is written
        private const val POSTER_CACHE_EXPIRE = 86400000L
        private const val POSTER_FILE_PREFIX = "merchant_share_"
        private const val POSTER_FILE_SUFFIX = ".jpg"

        fun show2(fragmentManager: FragmentManager, request: ShareRequest): Boolean {
            // Committing after onSaveInstanceState throws IllegalStateException, so the caller
            // gets false instead of a crash; a fragment already under TAG also returns false so
            // two sheets never stack.
            if (fragmentManager.isStateSaved) return false
            if (fragmentManager.findFragmentByTag(TAG) != null) return false
            MerchantShareDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, request.title)
                    putString(ARG_SUBDOMAIN_URL, request.subdomainUrl)
                }
            }.show(fragmentManager, TAG)
            return true
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; coroutines check it after their IO
     * work to detect that the view is gone.
     */
    private var binding: ShareDialogBinding? = null
    private var shareRequest: ShareRequest? = null
    /**
     * Holds the QR bitmap shown in posterImage; onDestroyView recycles it.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Stays false until the poster has a non-zero size, and again while a poster file is being
     * written; checkStoragePermissionAndSave and shareToPlatform return early while it is false.
     */
    private var actionsEnabled: Boolean = false
    private var dismissRequested: Boolean = false

    /**
     * Uses the state-loss variant so it can run from a coroutine or a click after state is saved;
     * the flag and the isAdded check turn repeated calls into no-ops.
     */
    private fun dismissOnce() {
        if (dismissRequested || !isAdded) return
        dismissRequested = true
        dismissAllowingStateLoss()
    }

    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * requires registration before the fragment is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onStoragePermissionResult(granted)
    }

    override fun getTheme(): Int = ResStyle.shareDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null request here makes onViewCreated dismiss the sheet instead of binding it.
        shareRequest = ShareRequest.create(
            arguments?.getString(ARG_TITLE),
            arguments?.getString(ARG_SUBDOMAIN_URL)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<ShareDialogBinding>(inflater, LayoutIds.shareDialog, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        actionsEnabled = false
        // The drawable is cleared before recycling so the ImageView never draws a recycled bitmap.
        binding?.posterImage?.setImageDrawable(null)
        posterBitmap?.recycle()
        posterBitmap = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs on every start, so the edge-to-edge window and the expanded, non-hideable sheet are
     * reapplied when the user comes back from a share app; with dragging unable to hide the sheet,
     * the root click listener is the close path.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.window?.apply {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = false
            }
            setWindowAnimations(0)
        }
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            fitsSystemWindows = false
        }
        dialog.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding = binding ?: return
        val request = shareRequest ?: run {
            dismissOnce()
            return
        }
        currentBinding.title.text = request.title
        // Tapping the root closes the sheet; child buttons with their own listeners consume their
        // clicks first.
        currentBinding.root.setOnClickListener { onCloseClick(it) }
        currentBinding.btnSavePoster.setOnClickListener { onSaveClick(it) }
        currentBinding.btnShareWechat.setOnClickListener { onWechatClick(it) }
        currentBinding.btnShareQq.setOnClickListener { onQqClick(it) }
        currentBinding.btnShareWechatMoments.setOnClickListener { onMomentsClick(it) }
        currentBinding.btnShareQzone.setOnClickListener { onQzoneClick(it) }
        // Actions stay dimmed and ignored until showQrCode confirms the poster has been laid out
        // with a positive size.
        setActionsEnabled(false)
        showQrCode(currentBinding, request.subdomainUrl)
        setupPanelInsets(currentBinding)
    }

    /**
     * The window draws behind the system bars, so the panel's bottom padding must grow by the
     * inset. The initial padding is captured once so repeated inset dispatches add to that base
     * rather than accumulating. If the root is already attached the current insets are applied at
     * once and a new dispatch is requested; otherwise the same happens on attach, with the
     * listener removing itself so it runs once.
     */
    private fun setupPanelInsets(binding: ShareDialogBinding) {
        val initialBottomPadding = binding.sharePanel.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.sharePanel) { view, insets ->
            applyPanelInsets(view, initialBottomPadding, insets)
            insets
        }
        val root = binding.root
        if (root.isAttachedToWindow) {
            ViewCompat.getRootWindowInsets(root)?.let { insets ->
                applyPanelInsets(binding.sharePanel, initialBottomPadding, insets)
            }
            ViewCompat.requestApplyInsets(root)
        } else {
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    root.removeOnAttachStateChangeListener(this)
                    ViewCompat.getRootWindowInsets(view)?.let { insets ->
                        applyPanelInsets(binding.sharePanel, initialBottomPadding, insets)
                    }
                    ViewCompat.requestApplyInsets(view)
                }

                override fun onViewDetachedFromWindow(view: View) = Unit
            })
        }
    }

    /**
     * The larger of the keyboard and system-bar bottoms wins: base padding 16 with a 48 navigation
     * bar and no keyboard gives 64; with a 300 keyboard open it gives 316.
     */
    private fun applyPanelInsets(view: View, initialBottomPadding: Int, insets: WindowInsetsCompat) {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomInset = max(imeInsets.bottom, systemBarsInsets.bottom)
        view.updatePadding(bottom = initialBottomPadding + bottomInset)
    }

    /**
     * If encoding throws or yields null, the failure is logged and toasted and the actions remain
     * disabled, so save and share stay unusable.
     */
    private fun showQrCode(binding: ShareDialogBinding, url: String) {
        val result = runCatching { QrCodeEncoder.encode(url, QR_SIZE, null) }
        result.onFailure {
            Logger.error(TAG, it, "生成店铺分享二维码失败")
        }
        val bitmap = result.getOrNull()
        if (bitmap == null) {
            showToast(StringIds.qrCodeFailed)
            return
        }
        posterBitmap = bitmap
        binding.posterImage.setImageBitmap(bitmap)
        val poster = binding.sharePoster
        // A view that is laid out with no pending layout already has its final size; otherwise a
        // one-shot layout listener waits for the next pass before deciding.
        if (poster.isLaidOut && !poster.isLayoutRequested) {
            val valid = poster.width > 0 && poster.height > 0
            setActionsEnabled(valid)
        } else {
            poster.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    val valid = poster.width > 0 && poster.height > 0
                    setActionsEnabled(valid)
                }
            })
        }
    }

    private fun onCloseClick(view: View) {
        dismissOnce()
    }

    private fun onSaveClick(view: View) {
        checkStoragePermissionAndSave()
    }

    private fun onWechatClick(view: View) {
        shareToPlatform(ShareHelper.wechatName)
    }

    private fun onQqClick(view: View) {
        shareToPlatform(ShareHelper.qqName)
    }

    private fun onMomentsClick(view: View) {
        shareToPlatform(ShareHelper.wechatMomentsName)
    }

    private fun onQzoneClick(view: View) {
        shareToPlatform(ShareHelper.qzoneName)
    }

    /**
     * Captures the poster, disables actions and writes the file on IO; the snapshot is recycled in
     * finally even if writing throws or the view-lifecycle coroutine is cancelled. Only a failed
     * write re-enables actions, since on success the callback is expected to dismiss the sheet.
     */
    private fun preparePosterForShare(onReady: (File) -> Unit) {
        val bitmap = capturePoster() ?: return
        setActionsEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch {
            val file = try {
                withContext(Dispatchers.IO) { writePosterFile(bitmap) }
            } finally {
                bitmap.recycle()
            }
            // The view may have been destroyed during the write; touching bindings or toasts past
            // that point is skipped.
            if (binding == null) return@launch
            if (file == null) {
                setActionsEnabled(true)
                showToast(StringIds.posterFailed)
                return@launch
            }
            onReady(file)
        }
    }

    /**
     * Platform names not listed here are not tracked; Qzone goes through onShareEvent while the
     * other three use onEventWithLabel.
     */
    private fun trackShareClick(platform: String) {
        when (platform) {
            ShareHelper.wechatName -> Analytics.onEventWithLabel(context, "share-WeChat", "发布到微信好友")
            ShareHelper.wechatMomentsName -> Analytics.onEventWithLabel(context, "share-WeChat", "发布到微信朋友圈")
            ShareHelper.qqName -> Analytics.onEventWithLabel(context, "share-QQ", "发布到QQ好友")
            ShareHelper.qzoneName -> Analytics.onShareEvent(context, "share-QQ", "发布到QQ空间")
        }
    }

    private fun checkStoragePermissionAndSave() {
        if (!actionsEnabled) return
        // Below Android Q the write permission is requested first, and saving continues in
        // onStoragePermissionResult; from Q on, no runtime permission is asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        savePosterToAlbum()
    }

    private fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            savePosterToAlbum()
        } else {
            showToast(StringIds.storagePermissionDenied)
        }
    }

    /**
     * The temporary JPEG is copied into the album by MediaHelper and deleted in finally whether or
     * not the copy succeeds. A failed write, a thrown copy or a null result all leave uri null and
     * produce the failure toast. The application context is taken before launching so the IO block
     * does not reach back into the fragment.
     */
    private fun savePosterToAlbum() {
        val bitmap = capturePoster() ?: return
        setActionsEnabled(false)
        val applicationContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val uri = try {
                withContext(Dispatchers.IO) {
                    runCatching {
                        val file = writePosterFile(bitmap) ?: return@runCatching null
                        try {
                            MediaHelper.copyFile(applicationContext, file.absolutePath)
                        } finally {
                            file.delete()
                        }
                    }.onFailure {
                        Logger.error(TAG, it, "保存店铺分享海报到相册失败")
                    }.getOrNull()
                }
            } finally {
                bitmap.recycle()
            }
            if (binding == null) return@launch
            // Actions come back after both success and failure, because saving leaves the sheet
            // open.
            setActionsEnabled(true)
            showToast(if (uri != null) StringIds.posterSaved else StringIds.posterSaveFailed)
        }
    }

    /**
     * Returns a new ARGB_8888 snapshot of the poster view that the caller owns and must recycle;
     * drawToBitmap throws on a view that is not laid out, hence the size check before it.
     */
    private fun capturePoster(): Bitmap? {
        val poster = binding?.sharePoster ?: return null
        if (!poster.isLaidOut || poster.width <= 0 || poster.height <= 0) {
            showToast(StringIds.posterNotReady)
            return null
        }
        return runCatching {
            poster.drawToBitmap(Bitmap.Config.ARGB_8888)
        }.onFailure {
            Logger.error(TAG, it, "生成店铺分享海报失败")
            showToast(StringIds.posterFailed)
        }.getOrNull()
    }

    /**
     * Runs on the IO dispatcher. The temp file's prefix and suffix match POSTER_FILE_PREFIX and
     * POSTER_FILE_SUFFIX, so deleteExpiredPosters can later find it. A failed write deletes the
     * partial file and rethrows so the outer runCatching logs it and returns null; a missing or
     * empty result is deleted and returns null without logging.
     */
    private fun writePosterFile(bitmap: Bitmap): File? {
        val posterDir = File(AppConfig.rootDir, "merchant_share")
        if (!posterDir.exists() && !posterDir.mkdirs()) {
            Logger.warn(TAG, "创建店铺分享临时目录失败: ${posterDir.absolutePath}")
            return null
        }
        return runCatching {
            deleteExpiredPosters(posterDir)
            File.createTempFile("merchant_share_", ".jpg", posterDir).apply {
                runCatching {
                    BitmapFileWriter.writeBitmap(bitmap, absolutePath)
                }.onFailure {
                    delete()
                    throw it
                }
                if (!isFile || length() <= 0L) {
                    delete()
                    return null
                }
            }
        }.onFailure {
            Logger.error(TAG, it, "写入店铺分享临时海报失败")
        }.getOrNull()
    }

    private fun deleteExpiredPosters(posterDir: File) {
        // For example, with now at 100,000,000 ms the cutoff is 13,600,000, so any matching file
        // modified at or before that moment is deleted.
        val staleBefore = System.currentTimeMillis() - POSTER_CACHE_EXPIRE
        // listFiles returns null when the directory cannot be read, in which case nothing is
        // deleted; individual delete results are ignored.
        posterDir.listFiles { file ->
            file.isFile &&
                file.name.startsWith(POSTER_FILE_PREFIX) &&
                file.name.endsWith(POSTER_FILE_SUFFIX) &&
                file.lastModified() <= staleBefore
        }?.forEach(File::delete)
    }

    /**
     * Only the alpha changes and the buttons remain clickable, so the click paths rely on
     * actionsEnabled to ignore taps while dimmed at 0.6.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
        binding?.apply {
            listOf(
                btnSavePoster,
                btnShareWechat,
                btnShareQq,
                btnShareWechatMoments,
                btnShareQzone,
                ).forEach { action ->
                action.alpha = if (enabled) 1.0f else 0.6f
            }
        }
    }

    private fun shareToPlatform(platform: String) {
        if (!actionsEnabled) return
        val request = shareRequest ?: return
        val context = context ?: return
        // WeChat and Moments need WeChat installed, QQ and Qzone need QQ; any other platform name
        // skips the check.
        when (platform) {
            ShareHelper.wechatName, ShareHelper.wechatMomentsName -> if (!AppInstallChecker.isWeChatInstalled(context)) {
                showToast(StringIds.wechatNotInstalled)
                return
            }
            ShareHelper.qqName, ShareHelper.qzoneName -> if (!AppInstallChecker.isQqInstalled(context)) {
                showToast(StringIds.qqNotInstalled)
                return
            }
        }
        trackShareClick(platform)
        // The activity is read when the file is ready rather than now, and the listener gets the
        // application context because the sheet is dismissed right after the hand-off while the
        // callbacks can arrive later.
        preparePosterForShare { posterFile ->
            val activity = activity ?: return@preparePosterForShare
            val applicationContext = activity.applicationContext
            ShareHelper.share(
                activity,
                platform,
                false,
                request.title,
                request.title,
                request.subdomainUrl,
                posterFile.absolutePath,
                newShareListener(applicationContext)
            )
            dismissOnce()
        }
    }

    private fun showToast(resId: Int) {
        // Does nothing once the fragment is detached and has no context.
        Toast.makeText(context ?: return, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancel and completion are only logged; an error is logged, reported to Analytics with its
     * message and toasted through DensityUtils.runOnMain using the context captured at share time.
     */
    private fun newShareListener(context: Context): PlatformActionListener = object : PlatformActionListener {
        override fun onCancel(platform: Platform?, action: Int) {
            Logger.info(TAG, "店铺分享取消: platform=${platform?.name}, action=$action")
        }

        override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            Logger.info(TAG, "店铺分享完成: platform=${platform?.name}, action=$action")
        }

        override fun onError(platform: Platform?, action: Int, error: Throwable) {
            val name = platform?.name.orEmpty()
            Logger.error(TAG, error, "店铺分享失败: platform=$name, action=$action")
            Analytics.onError(context, "店铺分享失败: platform=$name, action=$action, message=${error.message}")
            DensityUtils.runOnMain {
                Toast.makeText(context, StringIds.shareFailed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
