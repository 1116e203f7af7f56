/*
 * Shows device and app details from the user view model, and lets a five-second press on the model
 * text reveal a list of crash log files that can be picked and sent to one of two chat apps.
 * initView builds the views, observes the view model and then asks it for phone info, so the
 * observers are in place before data arrives. Revealing reads the logs off the main thread into
 * CrashLogAdapter, whose selection turns the share buttons on and off through a callback. Sharing
 * checks the target app is installed, packs the picked files into one payload on the IO
 * dispatcher, and sends it through a FileProvider URI.
 */
package com.qualedex.application.ui.setting

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.PhoneInfoBinding
import app.helper.AppInstallChecker
import app.helper.CrashLogCollector
import app.util.ExternalLaunchTracker
import app.viewmodel2.PhoneInfoData
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * layoutId defaults to the phone info layout and is returned unchanged by getLayoutId.
 */
class PhoneInfoActivity(private val layoutId: Int = LayoutIds.activity_phone_info) :
    BaseLifecycleFragment<PhoneInfoBinding>() {

    /**
     * Built lazily on first use in initView, from a view model scope keyed by
     * LoginScopeTag.buildScopeTag(this).
     */
    private val userViewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    private val crashLogAdapter by lazy {
        // The callback goes through binding?.let because the adapter can report a selection change
        // when no binding exists.
        CrashLogAdapter { hasSelection ->
            binding?.let { updateShareButtons(it, hasSelection) }
        }
    }
    /**
     * Each job is cancelled before a new one is launched and again in onDestroy, so at most one
     * reveal and one share runs at a time.
     */
    private var revealJob: Job? = null
    private var shareJob: Job? = null
    /**
     * One shared instance is needed because removeCallbacks only drops the exact Runnable that
     * postDelayed queued.
     */
    private val revealRunnable = Runnable { revealOnLongPress() }

    override fun initView(binding: PhoneInfoBinding) {
        setupActionBar(true)
        setTitle("关于手机")
        setupViews(binding)
        observeViewModel(binding)
        userViewModel.requestPhoneInfo()
    }

    override fun getLayoutId(): Int = layoutId

    override fun onDestroy() {
        // Drops a pending reveal so it cannot fire after the screen is destroyed.
        binding?.modelText?.removeCallbacks(revealRunnable)
        revealJob?.cancel()
        shareJob?.cancel()
        super.onDestroy()
    }

    private fun bindPhoneInfo(binding: PhoneInfoBinding, info: PhoneInfoData) {
        binding.modelText.text = "手机型号：${info.model}"
        binding.systemVersionText.text = "当前系统版本号：${info.systemVersion}"
        binding.versionText.text = "当前版本号：${info.versionName}"
        binding.netStatusText.text = "当前联网状态：${info.netStatus}"
        // A null IP address shows only the label, with nothing after it.
        binding.ipText.text = "IP地址：${info.ipAddress ?: ""}"
        binding.environmentText.text = "环境：${info.environment}"
    }

    private fun showPhoneInfoError(error: UserRequestError?) {
        // The error stream is shared, so only errors typed "phone_info" are shown here; others and
        // null are ignored.
        if (error?.type == "phone_info") {
            toast(error.msg)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews(binding: PhoneInfoBinding) {
        binding.crashLogList.apply {
            // Nested scrolling is off so the list scrolls with its parent instead of on its own.
            layoutManager = LinearLayoutManager(this@PhoneInfoActivity)
            adapter = crashLogAdapter
            isNestedScrollingEnabled = false
        }
        binding.modelText.setOnClickListener {
        }
        // Holding the model text for five seconds reveals the crash logs
        binding.modelText.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.removeCallbacks(revealRunnable)
                    // Each new press first removes any earlier pending reveal, so the timer always
                    // restarts from zero.
                    view.postDelayed(revealRunnable, 5_000L)
                    true
                }

                MotionEvent.ACTION_UP -> {
                    view.removeCallbacks(revealRunnable)
                    // Lifting the finger before five seconds cancels the reveal but still counts
                    // as a normal click.
                    view.performClick()
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    view.removeCallbacks(revealRunnable)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Dragging past any edge of the view, for example x = -3 or y > height,
                    // cancels the reveal; moves inside keep the timer running.
                    val outsideX = event.x < 0 || event.x > view.width
                    val outsideY = event.y < 0 || event.y > view.height
                    if (outsideX || outsideY) {
                        view.removeCallbacks(revealRunnable)
                    }
                    true
                }

                else -> false
            }
        }
        binding.wechatButton.setOnClickListener {
            shareSelectedCrashLogs(ShareTarget.WECHAT)
        }
        binding.qqButton.setOnClickListener {
            shareSelectedCrashLogs(ShareTarget.QQ)
        }
        // Buttons start disabled and dimmed until the adapter reports a selection.
        updateShareButtons(binding, hasSelection = false)
    }

    private fun revealOnLongPress() {
        // The runnable can run after the view is gone, so a null binding ends it silently.
        val currentBinding = binding ?: return
        currentBinding.modelText.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        revealCrashLogs(currentBinding)
    }

    private fun revealCrashLogs(binding: PhoneInfoBinding) {
        binding.crashLogTitle.isVisible = true
        binding.crashLogActions.isVisible = true
        // Cancelling the earlier load keeps a slower older read from overwriting a newer list.
        revealJob?.cancel()
        revealJob = lifecycleScope.launch {
            val crashLogs =
                withContext(Dispatchers.IO) { CrashLogCollector.getCrashLogs(this@PhoneInfoActivity) }
            crashLogAdapter.submitFiles(crashLogs)
            val hasLogs = crashLogs.isNotEmpty()
            // An empty result shows the empty view and hides the list; any logs do the opposite.
            binding.emptyView.isVisible = !hasLogs
            binding.crashLogList.isVisible = hasLogs
        }
    }

    private fun shareSelectedCrashLogs(shareTarget: ShareTarget) {
        // Selected files come back in list order, not in the order they were ticked.
        val selectedCrashLogs = crashLogAdapter.getSelectedLogs()
        if (selectedCrashLogs.isEmpty()) {
            toast("请先选择崩溃日志")
            return
        }
        val installed = when (shareTarget) {
            ShareTarget.WECHAT -> AppInstallChecker.isWeChatInstalled(this)
            ShareTarget.QQ -> AppInstallChecker.isQqInstalled(this)
        }
        if (!installed) {
            toast("未安装${shareTarget.label}客户端")
            return
        }
        // Starting a new share cancels one still preparing, so only the latest tap sends anything.
        shareJob?.cancel()
        shareJob = lifecycleScope.launch {
            showLoadingDialog("正在准备崩溃日志...", false, null)
            try {
                val payload = withContext(Dispatchers.IO) {
                    buildSharePayload(selectedCrashLogs)
                }
                if (payload == null) {
                    toast("选中的崩溃日志已不存在")
                    return@launch
                }
                shareFile(shareTarget, payload)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it stops the coroutine instead of showing the
                // failure toast.
                throw e
            } catch (e: Throwable) {
                // Any other error, from zipping, the URI or the launch, ends as one failure toast.
                toast("分享到${shareTarget.label}失败")
            } finally {
                shareJob = null
                // The loading dialog is closed on success, null payload, failure and cancellation
                // alike.
                dismissLoadingDialog()
            }
        }
    }

    private fun buildSharePayload(crashLogs: List<File>): CrashLogSharePayload? {
        // Files deleted since the list was loaded are dropped here; if none remain the caller is
        // told there is nothing to send.
        val availableLogs = crashLogs.filter(File::isFile)
        if (availableLogs.isEmpty()) {
            return null
        }
        if (availableLogs.size == 1) {
            // A single log is sent as plain text without zipping; two or more go into one zip.
            return CrashLogSharePayload(availableLogs.first(), "text/plain")
        }
        val shareDir = File(cacheDir, "crash-log-share").apply {
            // Returns null when the cache subfolder cannot be created or the path exists but is
            // not a folder.
            if (!exists() && !mkdirs()) return null
            if (!isDirectory) return null
        }
        // The same file name is reused, so each share overwrites the previous zip.
        val zipFile = File(shareDir, "crash_logs.zip")
        try {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zipOutputStream ->
                availableLogs.forEach { crashLogFile ->
                    zipOutputStream.putNextEntry(ZipEntry(crashLogFile.name))
                    // Each entry uses only the file name; two logs with the same name in different
                    // folders make putNextEntry throw a duplicate entry error.
                    BufferedInputStream(FileInputStream(crashLogFile)).use { inputStream ->
                        inputStream.copyTo(zipOutputStream)
                    }
                    zipOutputStream.closeEntry()
                }
            }
        } catch (e: Throwable) {
            // A half-written zip is deleted before the error is rethrown to the caller.
            runCatching { zipFile.delete() }
            throw e
        }
        return CrashLogSharePayload(zipFile, "application/zip")
    }

    private fun shareFile(shareTarget: ShareTarget, sharePayload: CrashLogSharePayload) {
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        val fileUri = FileProvider.getUriForFile(this, "$packageName.fileProvider", sharePayload.file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = sharePayload.mimeType
            // setPackage limits the send to the chosen app instead of showing a chooser.
            setPackage(shareTarget.packageName)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The URI is set both as ClipData and as EXTRA_STREAM; the read grant flag covers URIs
            // placed in the ClipData.
            clipData = ClipData.newUri(contentResolver, "K3崩溃日志", fileUri)
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_SUBJECT, "K3崩溃日志")
        }
        // The token from begin is only cancelled when the launch throws; on success it is left
        // open.
        val shareToken = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.SHARE)
        try {
            startActivity(shareIntent)
        } catch (e: Throwable) {
            ExternalLaunchTracker.cancel(shareToken)
            throw e
        }
    }

    private fun updateShareButtons(binding: PhoneInfoBinding, hasSelection: Boolean) {
        binding.wechatButton.isEnabled = hasSelection
        binding.qqButton.isEnabled = hasSelection
        // Disabled buttons are drawn at half opacity.
        val alpha = if (hasSelection) 1.0f else 0.5f
        binding.wechatButton.alpha = alpha
        binding.qqButton.alpha = alpha
    }

    private fun observeViewModel(binding: PhoneInfoBinding) {
        // Observers use this screen as the lifecycle owner, so they stop when it is destroyed.
        userViewModel.loadingState.observe(this) { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> Unit
            }
        }
        userViewModel.phoneInfo.observe(this) { phoneInfo ->
            phoneInfo?.let { bindPhoneInfo(binding, it) }
        }
        userViewModel.errorEvent.observe(this) { error ->
            showPhoneInfoError(error)
        }
    }

    /**
     * Holds the crash log files and the set of picked paths, and reports after every change
     * whether anything is picked.
     */
    class CrashLogAdapter(
        private val onSelectionChanged: (Boolean) -> Unit
    ) : RecyclerView.Adapter<CrashLogAdapter.CrashLogViewHolder>() {

        private val files = mutableListOf<File>()
        /**
         * Selection is stored by absolute path, not by File or position, so it survives a reload
         * of the list.
         */
        private val selectedPaths = linkedSetOf<String>()

        @SuppressLint("NotifyDataSetChanged")
        fun submitFiles(newFiles: List<File>) {
            val availablePaths = newFiles.mapTo(hashSetOf()) { it.absolutePath }
            // Keeps only paths still present: picked {a, b} with new files [b, c] leaves {b} and
            // reports true.
            selectedPaths.retainAll(availablePaths)
            files.clear()
            files.addAll(newFiles)
            notifyDataSetChanged()
            // Reports after the reload, so the buttons follow any picks that were dropped.
            onSelectionChanged(selectedPaths.isNotEmpty())
        }

        fun getSelectedLogs(): List<File> {
            return files.filter { selectedPaths.contains(it.absolutePath) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrashLogViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_crash_log, parent, false)
            return CrashLogViewHolder(itemView)
        }

        override fun getItemCount(): Int = files.size

        override fun onBindViewHolder(holder: CrashLogViewHolder, position: Int) {
            val crashLog = files[position]
            // The old listener is removed first so setting isChecked on a recycled holder does not
            // change the selection of another file.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.text = crashLog.name
            holder.checkBox.isChecked = selectedPaths.contains(crashLog.absolutePath)
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Adding a path already in the set does nothing, so repeated checks cannot
                    // duplicate it.
                    selectedPaths.add(crashLog.absolutePath)
                } else {
                    selectedPaths.remove(crashLog.absolutePath)
                }
                onSelectionChanged(selectedPaths.isNotEmpty())
            }
        }

        class CrashLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up once per holder and reused on every bind.
             */
            val checkBox: CheckBox = itemView.findViewById(ViewIds.crash_log_checkbox)
        }
    }

    /**
     * The file to send with the MIME type used for the share intent.
     */
    private data class CrashLogSharePayload(
        val file: File,
        val mimeType: String
    )

    /**
     * Each constant holds the package the intent is sent to and the label used in the toasts.
     */
    private enum class ShareTarget(
        val packageName: String,
        val label: String,
    ) {
        WECHAT("com.tencent.mm", "微信"),
        QQ("com.tencent.mobileqq", "QQ"),
    }
}
