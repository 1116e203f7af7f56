/*
 * Shows the image paths passed in the launching intent as a three-column selectable grid and
 * offers two actions on the selected images. Save asks for media permission, then loads each
 * selected image with Glide on a worker thread, writes it through MediaHelper, and closes the
 * screen only if every image was written. Share goes through a confirmation dialog, then the
 * permission check and a WeChat install check, then stacks all selected images into one tall
 * bitmap, copies it to a temp file and passes it to ShareHelper before recording the share through
 * the view model. Selection state lives only in the adapter and is read back by position whenever
 * an action runs.
 */
package com.qualedex.application.ui.product

import app.util.DensityUtils
import app.util.Logger
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.ActivityProductPublishWechatMomentsBinding
import app.dialog.DialogFactory
import app.helper.AppJumpUtils
import app.helper.ShareHelper
import app.util.FilePathUtils
import app.product.adapter.SelectableImageAdapter
import app.viewmodel2.ProductManageViewModel
import appkit.MediaHelper
import com.qualedex.application.ui.base.BaseLifecycleFragment
import java.io.File
import com.chad.library.adapter.base.BaseQuickAdapter as BaseAdapter

class ProductPublishWechatMomentsActivity    constructor (private val layoutId: Int = LayoutIds.activityProductPublishWechatMoments) :
    BaseLifecycleFragment<ActivityProductPublishWechatMomentsBinding>(), View.OnClickListener {

    private var productId: String? = null
    private var productContent: String? = null
    private var imagePaths: ArrayList<String> = arrayListOf()

    /**
     * The scope key includes this instance's hashCode, so two instances of the screen ask for
     * different keys.
     */
    private val viewModel by lazy { createViewModelFromScope("PRODUCT_WECHAT_${hashCode()}", ProductManageViewModel::class.java) }

    private val adapter by lazy { SelectableImageAdapter(activity) }

    override fun initView(binding: ActivityProductPublishWechatMomentsBinding) {
        // The three extras are read once here; a missing image list becomes an empty grid.
        productId = intent.getStringExtra("id")
        productContent = intent.getStringExtra("content")
        imagePaths = intent.getStringArrayListExtra("images") ?: arrayListOf()

        setupActionBar(true)
        setTitle("选择图片")

        observeViewModel()
        setupRecyclerView(binding)
        binding.btnSave.setOnClickListener(this)
        binding.btnShare.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Save checks permission straight away, while share first shows the confirmation dialog and
     * checks permission only after it is confirmed.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.btnSave) {
            checkRequestSaveMediaPermissions {
                onSaveClicked()
            }
        } else if (id == ViewIds.btnShare) {
            showSaveOptionsDialog()
        }
    }

    private fun setupRecyclerView(binding: ActivityProductPublishWechatMomentsBinding) {
        val spacing = DensityUtils.dp2px(8f)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        // The span count of 3 must match the modulo in SpacingItemDecoration, which assumes three
        // columns.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter.setList(imagePaths)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun onItemClick(baseAdapter: BaseAdapter<*, *>, view: View, position: Int) {
        // The adapter keeps the selection, and getSelectedPositions reads it back later.
        adapter.toggleSelection(view, position)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            when (it?.state) {
                // The loading dialog is shown with false, so it stays up until HIDE dismisses it.
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        }
        // Errors without a message are ignored rather than shown as an empty toast.
        viewModel.errorEvents.observe(this) {
            it?.message?.let(::toast)
        }
    }

    private fun onSaveClicked() {
        saveImagesInBackground()
    }

    private fun shareToWechat() {
        if (!AppJumpUtils.isWechatInstalled(activity)) {
            toast("未安装微信应用")
            return
        }

        // prepareShareImage blocks on Glide loads, so it runs on a worker thread and returns to
        // the main thread itself.
        DensityUtils.runOnWorkerThread { prepareShareImage() }
    }

    /**
     * With nothing selected, or every load failing, reduceIndexedOrNull yields null. saveBitmapToFile
     * then returns null and onShareFinished shows the failure toast.
     */
    private fun prepareShareImage() {
        // This already runs on the worker thread, so the dialog has to be posted to the main
        // thread.
        DensityUtils.runOnMainThread { showProgressDialog() }

        // 1. 收集所有选中的图片 (loaded one at a time, as the merge reaches each)
        val selectedBitmaps = getSelectedPositions().asSequence()
            .mapNotNull { pos -> loadBitmap(imagePaths[pos]) }

        // 2. 垂直拼接所有图片. Each merge past the first frees the previous merged bitmap, which only
        // this chain holds.
        val combinedBitmap = selectedBitmaps
            .reduceIndexedOrNull { index, acc, bmp -> ImageMerger.mergeVertically(acc, bmp).also { if (index > 1) acc.recycle() } }

        // 3. 保存到文件
        val imageFile = saveBitmapToFile(combinedBitmap)

        // 4. 在主线程更新UI并分享
        DensityUtils.runOnMainThread { onShareFinished(imageFile) }
    }

    /**
     * submit().get() blocks until Glide decodes the image at full size, and Glide refuses this
     * call on the main thread. Any failure is logged and turned into null, so the share path skips
     * the image and the save path counts it as failed.
     */
    private fun loadBitmap(path: String): Bitmap? {
        return try {
            Glide.with(activity)
                .asBitmap()
                .load(path)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs on the main thread and dismisses the dialog that showProgressDialog opened. A null file
     * stops here, so neither the share nor the record request happens.
     */
    private fun onShareFinished(imageFile: File?) {
        dismissLoadingDialog()

        if (imageFile == null) {
            toast("图片保存失败")
            return
        }

        Logger.debug("ProductPublishWechatMomentsActivity", imageFile.path)

        // 5. 分享到微信朋友圈
        ShareHelper.shareImageToWechatMoments(activity, productContent ?: "", imageFile)

        // The record request is sent right after the share is handed off, without waiting for any
        // result from WeChat.
        shareTextToWechat()
    }

    private fun showProgressDialog() {
        showLoadingDialog(StringIds.loading, false)
    }

    private fun shareTextToWechat() {
        // For example, selected positions 0 and 2 over paths a, b and c give "a|c". A missing
        // productId is sent as an empty string.
        val images = getSelectedPositions().joinToString("|") { "${imagePaths[it]}" }
        viewModel.requestWeixinRecord(productId ?: "", images)
    }

    /**
     * Returns null for an empty bitmap, when MediaHelper returns no uri, or when no temp path is
     * available. Otherwise the saved uri's content is copied into a timestamp-named jpeg temp
     * file, and that file is what gets shared.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?): File? {
        if (ImageMerger.isEmpty(bitmap)) return null
        val uri = MediaHelper.saveBitmap(activity, bitmap!!)
        val imageFile = if (uri != null) {
            // 创建临时文件路径
            val imagePath = FilePathUtils.getTmpFilePath(
                activity,
                "image_${System.currentTimeMillis()}",
                "jpeg"
            ) ?: return null;

            val file = File(imagePath)
            MediaHelper.copyUriToFile(activity, uri, file)

            file
        } else {
            null
        }
        return imageFile
    }

    /**
     * Used by the save path, where a null result counts as a failed image.
     */
    private fun bitmapToUri(bitmap: Bitmap?): Uri? {
        if (ImageMerger.isEmpty(bitmap)) return null
        return MediaHelper.saveBitmap(activity, bitmap!!)
    }

    private fun saveImagesInBackground() {
        DensityUtils.runOnWorkerThread { saveImagesTask() }
    }

    /**
     * Runs on the worker thread. Each selected image is loaded and written in turn, and both a
     * failed load and a failed write add to failedCount. With three selected and one failing, the
     * failure toast appears and the screen stays open, even though two images were written.
     */
    private fun saveImagesTask() {
        DensityUtils.runOnMainThread { showSaveProgress() }
        val positions = getSelectedPositions()
        var failedCount = 0
        // 逐张保存选中的图片到相册
        positions
            .forEach { pos ->
                val bitmap = loadBitmap(imagePaths[pos])
                Logger.debug("ProductPublishWechatMomentsActivity", "保存文件")
                val imageFile = bitmapToUri(bitmap)
                // Each image adds a one-second pause on the worker thread, so three images take at
                // least three seconds.
                Thread.sleep(1000)
                if (imageFile != null) {
                    Logger.debug("ProductPublishWechatMomentsActivity", "保存成功")
                } else {
                    failedCount++
                }
            }
        DensityUtils.runOnMainThread {
            if (positions.isEmpty() || failedCount > 0) {
                dismissLoadingDialog()
                toast("图片保存失败")
            } else {
                onSaveFinished()
            }
        }
    }

    private fun showSaveProgress() {
        showLoadingDialog(StringIds.loading, false)
    }

    private fun onSaveFinished() {
        dismissLoadingDialog()
        toast("图片已保存到相册")
        // The screen closes only on full success.
        finish()
    }

    private fun getSelectedPositions(): List<Int> {
        return adapter.getSelectedMap().keys.toList()
    }

    private fun showSaveOptionsDialog() {
        // Confirm continues to the permission check and share. Cancel has no handler, so it just
        // closes the dialog.
        DialogFactory.createAlertDialogResTitle(activity,
            StringIds.shareDialogConfirm,
            {
                onSaveOptionConfirmed(it)
            },
            StringIds.shareDialogCancel,
            null,
            StringIds.shareDialogTitle,
            StringIds.shareDialogMessage
        ).show()
    }

    private fun onSaveOptionConfirmed(view: View) {
        checkRequestSaveMediaPermissions {
            onSharePermissionGranted()
        }
    }

    private fun onSharePermissionGranted() {
        shareToWechat()
    }

    /**
     * Every cell gets spacing above it and half the spacing on each side. The outer edge of the
     * first and third columns is then set to zero. With spacing 16 px, column 0 gets 0/8, column 1
     * gets 8/8 and column 2 gets 8/0 as left/right.
     */
    private class SpacingItemDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            val column = position % 3

            // 设置边距：中间列两侧各 spacing/2，0和2列根据需要调整
            outRect.left = spacing / 2
            outRect.right = spacing / 2
            outRect.top = spacing // 上边距

            // 移除边缘的多余边距（可选）
            when (column) {
                0 -> outRect.left = 0  // 第一列左边距设为0
                2 -> outRect.right = 0 // 第三列右边距设为0
            }
        }
    }

    /**
     * Bitmap helpers used by the share merge and by the empty checks before saving.
     */
    companion object ImageMerger {
        /**
         * 检查Bitmap是否为空
         * @param bitmap Bitmap对象
         * @return 是否为空
         */
        fun isEmpty(bitmap: Bitmap?): Boolean {
            // A zero-width or zero-height bitmap counts as empty, the same as null.
            return bitmap == null || bitmap.width == 0 || bitmap.height == 0
        }

        /**
         * 垂直拼接两张Bitmap图片
         * @param bmp1 第一张图片
         * @param bmp2 第二张图片
         * @return 拼接后的新Bitmap
         */
        fun mergeVertically(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
            // 确保两张图片宽度相同
            val width = bmp1.width
            // The second image is scaled to the first one's width and keeps its aspect ratio. For
            // a first width of 1080 and a second image of 540x800, scaledHeight is 800*1080/540 =
            // 1600. Multiplying before dividing keeps integer truncation small.
            val bmp2_ = if (bmp2.width != width) {
                val scaledHeight = bmp2.height * width / bmp2.width
                scaleBitmap(bmp2, width, scaledHeight)
            } else {
                bmp2
            }

            // 创建新画布
            val mergedHeight = bmp1.height + bmp2_.height
            // ARGB_8888 takes 4 bytes per pixel, so memory grows with the summed height of every
            // image merged so far.
            val mergedBitmap = Bitmap.createBitmap(width, mergedHeight, Bitmap.Config.ARGB_8888)

            // 在画布上绘制两张图片
            val canvas = Canvas(mergedBitmap)
            canvas.drawBitmap(bmp1, 0f, 0f, null)
            // The second image starts right where the first ends, at y = bmp1.height, with no gap.
            canvas.drawBitmap(bmp2_, 0f, bmp1.height.toFloat(), null)

            return mergedBitmap
        }

        /**
         * 缩放Bitmap
         * @param bitmap 原始Bitmap
         * @param newWidth 新宽度
         * @param newHeight 新高度
         * @return 缩放后的Bitmap
         */
        fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            // The two factors are set separately, so unequal ratios stretch the image. The filter
            // flag set to true below smooths the resampling.
            val scaleWidth = newWidth.toFloat() / bitmap.width
            val scaleHeight = newHeight.toFloat() / bitmap.height
            val matrix = Matrix().apply {
                postScale(scaleWidth, scaleHeight)
            }

            return Bitmap.createBitmap(
                bitmap,
                0, 0, bitmap.width, bitmap.height,
                matrix, true
            )
        }
    }

}
