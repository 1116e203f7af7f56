/*
 * Checks a server upgrade record, decides whether to offer it, and shows an update dialog whose
 * confirm action downloads and installs the package. checkUpdate and checkLaunchUpdate store the
 * context, fetch the record on the IO dispatcher and pass it through evaluateUpgrade, which uses
 * isNewer, requiresUpdate and isCheckDue. checkUpdate then reaches showUpdate. If the activity is
 * not resumed or its state is saved, showUpdate hands off to deferUpdate, which waits for the next
 * onResume. The helpers read the shared context field, so a check call must come before
 * evaluation, or they return false.
 */
package update

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.qualedex.application.model.Upgrade
import app.helper.AppInstallChecker
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.IdentityHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repository.CommonRepository
import app.util.DeviceIdHelper
import app.util.NetworkUtils

/**
 * Holds mutable check, dialog and download state, and expects its calls to come from the main
 * thread.
 */
class UpdateManager {

    private enum class UpdateResult {
        FAIL,
        SUCCESS,
        NO_UPGRADE,
        NET_FAIL
    }

    private val repository = CommonRepository.getInstance()
    /**
     * Main.immediate delivers results on the main thread, where dialogs and toasts may be touched.
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val callbacks = mutableListOf<() -> Unit>()
    /**
     * An identity-based set, so the same callback lambda is attached to a dialog at most once,
     * even when a reused dialog is bound again.
     */
    private val dismissCallbacks = Collections.newSetFromMap(IdentityHashMap<() -> Unit, Boolean>())
    private var context: Context? = null
    private var progressDialog: ProgressDialog? = null
    private var downloading = false
    private var manualCheck = false
    /**
     * Set by handleUpgrade from a manual or background check; it is separate from pendingVersion,
     * which belongs to the deferred-show path.
     */
    private var pendingUpgrade: UpdateVersion? = null
    private var callbackPending = false
    private var pendingActivity: FragmentActivity? = null
    private var pendingVersion: UpdateVersion? = null
    private var updateDialog: UpdateDialog? = null
    private var installUrl: String? = null

    /**
     * app版本更新处理
     */
    private fun handleResult(result: UpdateResult) {
        // Only SUCCESS acts on an automatic check; the failure and no-upgrade toasts appear only
        // when the user started the check.
        when (result) {
            UpdateResult.SUCCESS -> showPendingUpdate()
            UpdateResult.FAIL -> {
                if (manualCheck) {
                    showToast("从服务器获取更新数据失败。")
                }
            }
            UpdateResult.NET_FAIL -> {
                if (manualCheck) {
                    showToast("网络连接不正常。")
                }
            }
            UpdateResult.NO_UPGRADE -> {
                if (manualCheck) {
                    showToast("当前版本是最新版。")
                }
            }
        }
    }

    private fun requiresUpdate(updateVersion: UpdateVersion): Boolean {
        val targetContext = context ?: return false
        return isForcedOrNewer(updateVersion, targetContext)
    }

    private fun isForcedOrNewer(updateVersion: UpdateVersion, context: Context): Boolean {
        // Example: the installed code is 10 and forceVersionCode is 10, so the update counts as
        // forced even when isForce is false. With forceVersionCode 9 and isForce false, it does
        // not.
        return updateVersion.isForce || updateVersion.forceVersionCode >= DeviceIdHelper.getVersionCode(context)
    }

    /**
     * 保存更新时间
     */
    private fun saveCheckDate(context: Context, forced: Boolean) {
        // Forced updates leave the date unchanged; requiresUpdate offers them on every check
        // anyway.
        if (forced) {
            return
        }
        val dtNow = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val checkDate: String = dtNow.format(Date())
        // Storing today's date makes isCheckDue false for the rest of the day, so background
        // checks stop offering an unforced update until then.
        prefs(context).edit()
            .putString("checkdate", checkDate)
            .apply()
    }

    /**
     * 请求服务器检测更新统一接口
     */
    private fun requestCheckUpdate() {
        // The progress dialog appears only for manual checks and is dismissed after the result has
        // been handled.
        if (manualCheck) {
            showCheckingDialog()
        }
        scope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    repository.requestUpgrade()
                }
            }
            result.onSuccess { upgrade ->
                handleUpgrade(upgrade)
            }.onFailure {
                handleResult(UpdateResult.FAIL)
            }
            if (manualCheck) {
                dismissProgress()
            }
            scope.cancel()
        }
    }

    /**
     * Merges two deferred versions into one. A forced candidate replaces an unforced current. When
     * both have the same forced state, the higher versionCode wins. A forced current is never
     * replaced by an unforced candidate. Example: current is forced with code 12 and candidate is
     * unforced with code 15, so current is kept.
     */
    private fun pickNewer(current: UpdateVersion?, candidate: UpdateVersion, context: Context): UpdateVersion {
        if (current == null) {
            return candidate
        }
        val currentForced = isForcedOrNewer(current, context)
        val candidateForced = isForcedOrNewer(candidate, context)
        return when {
            candidateForced && !currentForced -> candidate
            !currentForced || candidateForced -> {
                if (candidate.versionCode > current.versionCode) {
                    candidate
                } else {
                    current
                }
            }
            else -> current
        }
    }

    private fun isCheckDue(): Boolean {
        val targetContext = context ?: return false
        val dtNow = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate: String = dtNow.format(Date())
        // A stored date that is missing or from another day makes the check due.
        val checkDate = prefs(targetContext).getString("checkdate", "") ?: ""
        return !checkDate.equals(currentDate, ignoreCase = true)
    }

    private fun showPendingUpdate() {
        val pending = pendingUpgrade ?: return
        val targetContext = context ?: return
        showUpdate(targetContext, pending)
    }

    private fun showCheckingDialog() {
        val targetContext = context ?: return
        // Failure to show the progress dialog is caught and printed, so the network check still
        // goes ahead.
        try {
            progressDialog = ProgressDialog.show(targetContext, "", "请稍后，正在检查更新...").apply {
                isIndeterminate = false
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示升级提示框
     * @param currentUpdateVersion 当前最新的版本
     */
    fun showUpdate(context: Context, currentUpdateVersion: UpdateVersion, callback: (() -> Unit)? = null) {
        // A context that is not a FragmentActivity cannot host the dialog, so the callback runs at
        // once and nothing is shown.
        val activity = context as? FragmentActivity
        if (activity == null) {
            callback?.invoke()
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.invoke()
            return
        }
        val manager = activity.supportFragmentManager
        // Showing a DialogFragment after the state has been saved is not allowed, so the show is
        // postponed until the activity resumes.
        if (!isActive(activity) || manager.isStateSaved) {
            deferUpdate(activity, currentUpdateVersion, callback)
            return
        }
        // Saved here because the dialog's confirm listener reads installUrl rather than the
        // version.
        installUrl = currentUpdateVersion.url
        val existingDialog = manager.findFragmentByTag("updateFragment") as? UpdateDialog
        // A dialog already added under the tag is reused and gets a new listener. Its own forced
        // flag is used rather than the one this version would compute.
        if (existingDialog != null) {
            showDialog(existingDialog, activity, existingDialog.isForced(), callback)
            saveCheckDate(activity, existingDialog.isForced())
            return
        }
        val isForced = isForcedOrNewer(currentUpdateVersion, context)
        val updateDialog = UpdateDialog.newInstance(currentUpdateVersion.version, currentUpdateVersion.changelog, isForced)
        showDialog(updateDialog, activity, isForced, callback)
        updateDialog.show(manager, "updateFragment")
        saveCheckDate(activity, isForced)
    }

    private fun deferUpdate(activity: FragmentActivity, updateVersion: UpdateVersion, callback: (() -> Unit)?) {
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.invoke()
            return
        }
        // Repeated deferrals before a resume collapse into one pending version chosen by
        // pickNewer. Their callbacks are all kept.
        pendingVersion = pickNewer(pendingVersion, updateVersion, activity)
        if (callback != null) {
            callbacks.add(callback)
        }
        // Only the first deferral registers a lifecycle observer; later ones only add to the
        // pending state.
        if (callbackPending) {
            return
        }
        callbackPending = true
        pendingActivity = activity
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                val activity = pendingActivity
                val pendingVersion = pendingVersion
                val callbacksSnapshot = takeCallbacks()
                // Reset comes before showUpdate so that, if showUpdate defers again,
                // callbackPending is false and a new observer gets registered.
                reset()
                if (activity != null && pendingVersion != null) {
                    showUpdate(activity, pendingVersion, combineCallbacks(callbacksSnapshot))
                } else {
                    callbacksSnapshot.forEach { it.invoke() }
                }
            }

            // If the activity is destroyed before resuming, the pending version is dropped, but
            // every queued callback still runs.
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                val callbacksSnapshot = takeCallbacks()
                reset()
                callbacksSnapshot.forEach { it.invoke() }
            }
        })
    }

    private fun reset() {
        callbackPending = false
        pendingActivity = null
        pendingVersion = null
    }

    private fun takeCallbacks(): List<() -> Unit> {
        // The list is copied and then cleared, so callbacks added while the snapshot runs are kept
        // for the next round.
        val snapshot = callbacks.toList()
        callbacks.clear()
        return snapshot
    }

    private fun combineCallbacks(callbacks: List<() -> Unit>): (() -> Unit)? {
        // Returns null for an empty list, so showUpdate sees the same thing as having no callback.
        val list = callbacks.takeIf { it.isNotEmpty() } ?: return null
        return {
            list.forEach { it.invoke() }
        }
    }

    /**
     * A version must first be strictly newer than the installed one. A forced version is then
     * always offered. Otherwise it is offered only on a manual check or when the daily check is
     * due.
     */
    private fun evaluateUpgrade(upgrade: Upgrade): UpdateVersion? {
        val updateVersion = toUpdateVersion(upgrade)
        if (!isNewer(updateVersion)) {
            return null
        }
        if (requiresUpdate(updateVersion)) {
            return updateVersion
        }
        if (manualCheck || isCheckDue()) {
            return updateVersion
        }
        return null
    }

    fun canUpdate(context: Context, updateVersion: UpdateVersion): Boolean {
        return isForcedOrNewer(updateVersion, context)
    }

    fun cancel() {
        scope.cancel()
    }

    /**
     * Reports the outcome to the caller without showing a dialog or toasts. Because manualCheck is
     * false, an unforced update is Available only once per day.
     */
    fun checkLaunchUpdate(context: Context, callback: (UpdateCheckResult) -> Unit) {
        if (downloading || !NetworkUtils.isNetworkAvailable(context)) {
            callback(UpdateCheckResult.Failed)
            return
        }
        // Stored before the request because evaluateUpgrade reads this field.
        this.context = context
        manualCheck = false
        scope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    repository.requestUpgrade()
                }
            }
            val checkResult = result.fold(
                onSuccess = { upgrade ->
                    val updateVersion = evaluateUpgrade(upgrade)
                    if (updateVersion != null) {
                        UpdateCheckResult.Available(updateVersion)
                    } else {
                        UpdateCheckResult.NoUpdate
                    }
                },
                onFailure = {
                    UpdateCheckResult.Failed
                }
            )
            callback(checkResult)
        }
    }

    /**
     * 检测更新获取数据
     */
    fun checkUpdate(context: Context, manual: Boolean) {
        if (downloading) {
            Toast.makeText(context, "正在下载更新版本。", Toast.LENGTH_LONG).show()
            return
        }
        // The context is stored before the network check so that handleResult has a context for
        // its toast.
        this.context = context
        manualCheck = manual
        if (!NetworkUtils.isNetworkAvailable(context)) {
            handleResult(UpdateResult.NET_FAIL)
            return
        }
        requestCheckUpdate()
    }

    /**
     * 升级UpdateVersion类转换
     */
    private fun toUpdateVersion(upgrade: Upgrade): UpdateVersion {
        val versionCode = upgrade.version_code
        val forceVersion = upgrade.force_update_version_code
        // Only the value 1 marks the latest version as forced; any other value leaves the decision
        // to forceVersionCode.
        val latestIsForce = upgrade.force_update == 1
        return UpdateVersion(
            upgrade.url,
            upgrade.version,
            versionCode = versionCode,
            changelog = upgrade.changelog,
            isForce = latestIsForce,
            forceVersionCode = forceVersion
        )
    }

    private fun handleUpgrade(upgrade: Upgrade) {
        pendingUpgrade = evaluateUpgrade(upgrade)
        if (pendingUpgrade != null) {
            handleResult(UpdateResult.SUCCESS)
            return
        }
        handleResult(UpdateResult.NO_UPGRADE)
    }

    private fun isNewer(updateVersion: UpdateVersion): Boolean {
        val targetContext = context ?: return false
        // Strictly greater: a server version equal to the installed one is not offered.
        return updateVersion.versionCode > DeviceIdHelper.getVersionCode(targetContext)
    }

    private fun showToast(message: String) {
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("cbt_upgrade_setting", Context.MODE_PRIVATE)
    }

    /**
     * 关闭等待进度条
     */
    private fun dismissProgress() {
        // Dismisses only a dialog that is still showing; the field is not cleared afterwards.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    /**
     * 确认框监听器
     */
    private fun showDialog(
        dialog: UpdateDialog,
        activity: FragmentActivity,
        forced: Boolean,
        callback: (() -> Unit)?,
    ) {
        dialog.setListener(object : UpdateDialog.Listener {
            override fun onConfirm() {
                // Dismissing with state loss allowed keeps the tap from failing if state has
                // already been saved.
                dialog.dismissAllowingStateLoss()
                downloadAndInstall(activity, installUrl) {
                    if (forced) {
                        // For a forced update, the app's tasks are closed once the installer has
                        // been started.
                        activity.finishAffinity()
                    }
                }
            }

            override fun onCancel() {
                dialog.dismissAllowingStateLoss()
            }
        })
        // A forced dialog cannot be cancelled by back or an outside touch.
        dialog.isCancelable = !forced
        bindDialog(dialog, forced, callback)
    }

    /**
     * Downloads the package from the version's url to the install path, then starts the install.
     */
    private fun downloadAndInstall(activity: FragmentActivity, url: String?, onInstalled: () -> Unit) {
        val path = DeviceIdHelper.getInstallPath(activity)
        // Without a URL, install is called on whatever is already at the install path, with no
        // download step.
        if (url.isNullOrEmpty()) {
            AppInstallChecker.install(activity, path)
            onInstalled()
            return
        }
        // This flag makes checkUpdate and checkLaunchUpdate refuse to run until the download ends.
        downloading = true
        Toast.makeText(activity, "正在下载更新版本。", Toast.LENGTH_LONG).show()
        Thread {
            val downloaded = runCatching {
                URL(url).openStream().use { input -> File(path).outputStream().use { input.copyTo(it) } }
            }.onFailure {
                it.printStackTrace()
                // A failed download deletes the partial file so that a broken package is never
                // installed.
                File(path).delete()
            }.isSuccess
            // The flag is cleared, and install or the failure toast runs, on the UI thread after
            // the copy has finished.
            activity.runOnUiThread {
                downloading = false
                if (downloaded) {
                    AppInstallChecker.install(activity, path)
                    onInstalled()
                } else {
                    Toast.makeText(activity, "下载更新版本失败。", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    private fun bindDialog(dialog: UpdateDialog, forced: Boolean, callback: (() -> Unit)?) {
        // Binding a different dialog drops the callbacks tracked for the old one. Its dismiss
        // listener clears the tracking only if it is still the current dialog.
        if (updateDialog !== dialog) {
            updateDialog = dialog
            dismissCallbacks.clear()
            dialog.addDismissListener {
                if (updateDialog === dialog) {
                    updateDialog = null
                    dismissCallbacks.clear()
                }
            }
        }
        // Callbacks are attached only to unforced dialogs, so a forced dialog never runs the
        // caller's callback when dismissed.
        if (!forced && callback != null && dismissCallbacks.add(callback)) {
            dialog.addDismissListener(callback)
        }
    }

    private fun isActive(activity: FragmentActivity): Boolean {
        // The activity counts as active only while resumed and not finishing or destroyed.
        return !activity.isFinishing && !activity.isDestroyed && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * The result of checkLaunchUpdate: Available carries the version to offer, NoUpdate covers
     * versions that are not newer or not yet due, and Failed covers a download in progress, no
     * network or a failed request.
     */
    sealed class UpdateCheckResult {
        data class Available(val updateVersion: UpdateVersion) : UpdateCheckResult()
        object NoUpdate : UpdateCheckResult()
        object Failed : UpdateCheckResult()
    }

}
