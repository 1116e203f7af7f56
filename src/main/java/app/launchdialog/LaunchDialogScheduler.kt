/*
 * Coordinates the dialogs a MainActivity shows after launch: one queue sorted by TaskType value
 * and then by enqueue sequence, with at most one dialog on screen at a time. start() runs an
 * emergency-notice request and an update check side by side. The queue stays closed until the
 * update callback sets dialogAllowed and either the notice request completes or, when an update is
 * Available, a 200 ms timer forces it open. Each shown task gets an onFinished callback that
 * clears completing and posts the next tryShowNext. clear() cancels the scope and sets destroyed,
 * after which every entry point returns early.
 */
package app.launchdialog

import android.app.Dialog
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.dialog.PushMessageDialog
import app.dialog.SheetDialog
import app.helper.AppInstallChecker
import app.migration.NoticeScope
import app.migration.NoticeStore
import app.navigation.AppNavigator
import app.repository.CommonRepository
import com.qualedex.application.K3Application
import com.qualedex.application.model.EmergencyNotice
import com.qualedex.application.model.PushMessage
import com.qualedex.application.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import update.UpdateVersion
import update.UpdateManager

/**
 * 活动页面启动后的弹窗调度器。
 *
 * 启动流程：
 * 请求紧急公告
 * -> 请求更新
 * -> 更新可用而紧急公告请求尚未返回时，只用 200ms 兜底放行
 * -> 弹窗按紧急公告、更新、其他弹窗的优先级和入队顺序依次显示
 *
 * 外部只需要启动调度、继续显示其他弹窗或通知已有紧急公告；恢复和超过 5 分钟的
 * 自动更新刷新由 [onResume] 统一处理。
 */
class LaunchDialogScheduler(private val activity: MainActivity) {
    /**
     * Main.immediate keeps the unsynchronized queue and flags on the main thread, and
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val noticeRepository = CommonRepository.getInstance()
    private val updateManager = UpdateManager()
    /**
     * Kept sorted by enqueueTask; tryShowNext takes the first eligible entry, which is not always
     * index 0.
     */
    private val queue = ArrayList<LaunchDialogTask>()
    private val shownNoticeKeys = LinkedHashSet<String>()
    private val pushKeys = LinkedHashSet<String>()
    /**
     * Unlike the other key sets, a managed key is released only when its show throws, so each key
     * is shown at most once per scheduler.
     */
    private val managedKeys = LinkedHashSet<String>()

    private var started = false
    private var resumed = false
    /**
     * True while a dialog is on screen, so tryShowNext waits for that dialog's onFinished.
     */
    private var completing = false
    private var destroyed = false
    /**
     * Set once by releaseQueue and never reset; until then tryShowNext shows nothing.
     */
    private var startReady = false
    private var launchReady = false
    private var dialogAllowed = false
    private var startupJob: Job? = null
    /**
     * True while an update check is in flight: tasks with blockWhileUpdateRefreshing are held
     * back, isStale returns false, and a second check is refused.
     */
    private var noticeRequested = false
    /**
     * Updated only on Available or NoUpdate, so a Failed check leaves the old time and the next
     * resume can retry.
     */
    private var lastShownTime = 0L
    private var sequence = 0L
    private var emergencyRequested = false
    /**
     * While true, only EMERGENCY_NOTICE tasks may be shown, so a late notice is not overtaken by
     * an update or other dialog.
     */
    private var blockingUpdate = false
    private var retryPending = false

    /** 紧急公告优先于更新和其他运营弹窗，即使公告请求是启动后才返回。 */
    fun onEmergencyNoticeRequested() {
        requestEmergencyNotice(startup = false, retryIfBlocked = false)
    }

    /** 请求进行中时，在当前请求结束后再补查一次。 */
    fun refreshEmergencyNotice() {
        requestEmergencyNotice(startup = false, retryIfBlocked = true)
    }

    fun onPause() {
        resumed = false
    }

    /**
     * 同一 Activity 从后台返回且自动更新结果超过 5 分钟时，
     * 重新请求自动更新。紧急公告不做定时刷新。
     */
    fun onResume() {
        resumed = true
        // The startReady guard stops a resume before the queue opens from starting a second check.
        if (startReady && isStale()) requestUpdateCheck()
        postTryShow()
    }

    fun start() {
        if (started) return
        started = true
        launchReady = false
        dialogAllowed = false
        // The queue opens only once the update callback sets dialogAllowed.
        requestEmergencyNotice(startup = true, retryIfBlocked = true)
        requestUpdateCheck(startup = true)
    }

    fun showManagedNotice(key: String, createDialog: () -> Dialog) {
        // add returns false for a key already seen, so duplicates are dropped.
        if (key.isBlank() || !managedKeys.add(key)) return
        enqueueTask(
            priority = TaskType.MANAGED_NOTICE,
            onShowFailure = { managedKeys.remove(key) },
            blockWhileUpdateRefreshing = true
        ) { onFinished ->
            val dialog = createDialog()
            // Guards against the dismiss listener firing more than once, so onFinished runs once
            // per dialog.
            var finished = false
            dialog.setOnDismissListener {
                if (finished) return@setOnDismissListener
                finished = true
                onFinished()
            }
            dialog.show()
        }
    }

    fun showPushNotice(pushMessage: PushMessage) {
        val key = buildPushKey(pushMessage)
        // The key is built from the message fields, so an identical push is dropped while one is
        // pending; it is removed after the dialog closes.
        if (!pushKeys.add(key)) return
        enqueueTask(priority = TaskType.PUSH_NOTICE, onShowFailure = { pushKeys.remove(key) }) { onFinished ->
            PushMessageDialog(activity).showMessage(pushMessage) {
                pushKeys.remove(key)
                onFinished()
            }
        }
    }

    fun clear() {
        scope.cancel()
        updateManager.cancel()
        startupJob = null
        queue.clear()
        resumed = false
        completing = false
        destroyed = true
    }

    private fun requestEmergencyNotice(startup: Boolean, retryIfBlocked: Boolean) {
        if (destroyed) return
        if (emergencyRequested) {
            // Only refreshEmergencyNotice schedules a follow-up request; startup calls and
            // onEmergencyNoticeRequested are dropped while one runs.
            if (!startup && retryIfBlocked) retryPending = true
            return
        }
        if (!startup) blockingUpdate = true
        emergencyRequested = true
        scope.launch {
            // This local shadows the coroutine scope field; inside the launch, scope is the user
            // key.
            val scope = noticeRepository.currentUserKey()
            // Any exception yields null, treated as no notice, so startup still goes on to set
            // launchReady.
            val notice = runCatching {
                withContext(Dispatchers.IO) {
                    val response = noticeRepository.requestHomeEmergencyNotice(scope)
                    response.noticeItems().firstOrNull { notice ->
                        notice.shouldShow() &&
                                !NoticeStore.isExpired(notice) &&
                                !NoticeStore.isPopupShown(scope, notice)
                    }
                }
            }.getOrNull()
            emergencyRequested = false
            // If a retry was asked for or the user key changed mid-request, the result is
            // discarded and the request reissued with the same startup flag.
            if (retryPending || scope != noticeRepository.currentUserKey()) {
                retryPending = false
                requestEmergencyNotice(startup = startup, retryIfBlocked = true)
                return@launch
            }
            // At startup tryNow is false because the queue may not be open yet; releaseQueue below
            // posts the show instead.
            if (notice != null) enqueueEmergencyNotice(ScopedEmergencyNotice(scope, notice), tryNow = !startup)
            if (startup) {
                launchReady = true
                // The real result has arrived, so the 200 ms fallback timer is no longer needed.
                startupJob?.cancel()
                startupJob = null
                releaseQueue(force = false)
            } else {
                blockingUpdate = false
                postTryShow()
            }
            if (retryPending) {
                retryPending = false
                requestEmergencyNotice(startup = false, retryIfBlocked = true)
            }
        }
    }

    private fun enqueueEmergencyNotice(scopedNotice: ScopedEmergencyNotice, tryNow: Boolean) {
        val notice = scopedNotice.notice
        val key = NoticeStore.scopedKey(scopedNotice.scope, notice)
        // An empty key skips deduplication, so such a notice can be queued more than once.
        if (key.isNotEmpty() && !shownNoticeKeys.add(key)) return
        enqueueTask(
            priority = TaskType.EMERGENCY_NOTICE,
            tryNow = tryNow,
            onShowFailure = { if (key.isNotEmpty()) shownNoticeKeys.remove(key) }
        ) { onFinished ->
            showEmergencyDialog(scopedNotice) {
                // Releasing the key lets a later refresh queue it again; once clicked,
                // NoticeStore.isPopupShown filters it out.
                if (key.isNotEmpty()) shownNoticeKeys.remove(key)
                onFinished()
            }
        }
    }

    private fun releaseStartupQueue() {
        if (destroyed || startReady) return
        // 紧急公告请求已经完成时，更新查询不再消耗额外窗口。
        if (launchReady) {
            releaseQueue(force = false)
            return
        }
        startupJob?.cancel()
        // Example: the update is Available at t=0 and the notice is still pending. At t=200 ms the
        // queue opens and the update shows. When the notice later arrives, priority 1 puts it
        // ahead of the update if the update is still queued; otherwise it waits for the update
        // dialog to finish.
        startupJob = scope.launch {
            delay(200L)
            if (!destroyed && !launchReady) releaseQueue(force = true)
        }
    }

    private fun releaseQueue(force: Boolean) {
        // dialogAllowed is set only by the startup update callback; force bypasses launchReady
        // only.
        if (destroyed || !dialogAllowed || (!force && !launchReady)) return
        if (startReady) {
            postTryShow()
            return
        }
        startReady = true
        postTryShow()
    }

    private fun requestUpdateCheck(startup: Boolean = false) {
        if (destroyed || noticeRequested) return
        noticeRequested = true
        updateManager.checkLaunchUpdate(activity) { result ->
            noticeRequested = false
            if (destroyed) return@checkLaunchUpdate
            when (result) {
                is UpdateManager.UpdateCheckResult.Available -> {
                    lastShownTime = SystemClock.elapsedRealtime()
                    enqueueUpdate(result.updateVersion)
                }

                UpdateManager.UpdateCheckResult.NoUpdate -> {
                    lastShownTime = SystemClock.elapsedRealtime()
                    // Drops any update task left from an earlier Available result.
                    queue.removeAll { it.priority == TaskType.UPDATE }
                }

                UpdateManager.UpdateCheckResult.Failed -> Unit
            }
            if (startup) {
                dialogAllowed = true
                // Only an Available update starts the short wait; otherwise the queue opens only
                // when the notice request completes.
                if (result is UpdateManager.UpdateCheckResult.Available) releaseStartupQueue() else releaseQueue(force = false)
            } else {
                postTryShow()
            }
        }
    }

    private fun enqueueUpdate(update: UpdateVersion) {
        // Only the newest update task is kept.
        queue.removeAll { it.priority == TaskType.UPDATE }
        // An update canUpdate accepts may show even while another check runs; otherwise it waits
        // for that check to end.
        val blocking = updateManager.canUpdate(activity, update)
        enqueueTask(
            priority = TaskType.UPDATE,
            tryNow = false,
            blockWhileUpdateRefreshing = !blocking
        ) { onFinished ->
            updateManager.showUpdate(activity, update) { onFinished() }
        }
    }

    private fun enqueueTask(
        priority: TaskType,
        tryNow: Boolean = true,
        onShowFailure: () -> Unit = {},
        blockWhileUpdateRefreshing: Boolean = false,
        show: (onFinished: () -> Unit) -> Unit
    ) {
        if (destroyed) return
        // sequence increases per enqueue, keeping first-in order within one priority.
        queue += LaunchDialogTask(priority, sequence++, onShowFailure, blockWhileUpdateRefreshing, show)
        // Example: [PUSH seq 0] plus MANAGED seq 1 sorts to [MANAGED(3,1), PUSH(4,0)].
        queue.sortWith(compareBy({ it.priority.value }, { it.sequence }))
        if (tryNow) tryShowNext()
    }

    private fun postTryShow() {
        // Posting to the decor view runs the show after the current callback returns, so
        // onFinished does not start the next dialog from inside the previous one's dismissal.
        activity.window.decorView.post { tryShowNext() }
    }

    /** 宿主页面处于前台且状态未保存时，按顺序显示队列中的下一个弹窗。 */
    private fun tryShowNext() {
        if (!startReady || completing || !canShow()) return
        // Example: with blockingUpdate true and the queue [UPDATE, MANAGED], index is -1 and
        // nothing shows until the notice request ends.
        val index = queue.indexOfFirst { task ->
            (!noticeRequested || !task.blockWhileUpdateRefreshing) &&
                (!blockingUpdate || task.priority == TaskType.EMERGENCY_NOTICE)
        }
        if (index < 0) return
        val task = queue.removeAt(index)
        completing = true
        var finished = false
        // show may call onFinished and then throw, so finished keeps the completion from posting
        // twice.
        val onFinished = {
            if (!finished) {
                finished = true
                completing = false
                postTryShow()
            }
        }
        // A throwing task is not requeued; its key is released and the queue moves on.
        val failed = runCatching { task.show(onFinished) }.isFailure
        if (failed) {
            task.onShowFailure()
            onFinished()
        }
    }

    private fun canShow(): Boolean {
        // The identity check requires this activity to be the one K3Application reports as
        // current.
        return resumed &&
            !activity.isFinishing &&
            !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
            !activity.supportFragmentManager.isStateSaved &&
            K3Application.getInstance().currentActivity === activity
    }

    private fun isStale(): Boolean {
        // The interval is 300_000 ms (5 minutes).
        return !noticeRequested && SystemClock.elapsedRealtime() - lastShownTime >= REFRESH_INTERVAL_MS
    }

    private fun showEmergencyDialog(scopedNotice: ScopedEmergencyNotice, onFinished: () -> Unit) {
        // The notice belongs to the user key captured at request time; if the user changed, it
        // finishes at once without showing.
        if (scopedNotice.scope != noticeRepository.currentUserKey()) {
            onFinished()
            return
        }
        val notice = scopedNotice.notice
        val title = notice.displayTitle()
        val content = AppInstallChecker.formatContent(notice.displayContent())
        val dialog = SheetDialog(activity, content)
        // Not cancelable, so a click is the scheduler's own way to close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        var finished = false
        var clicked = false
        dialog.setOnDismissListener {
            if (finished) return@setOnDismissListener
            finished = true
            onFinished()
        }
        dialog.setClickListener {
            if (clicked) return@setClickListener
            clicked = true
            // The notice is marked shown on IO before opening the page, so later requests filter
            // it out; a markShown failure is ignored. dismiss then fires the listener, which calls
            // onFinished.
            scope.launch {
                withContext(Dispatchers.IO) {
                    runCatching { NoticeStore.markShown(scopedNotice.scope, notice) }
                }
                AppNavigator.openWebContentPage(activity, title, notice.displayContent())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun buildPushKey(message: PushMessage): String {
        // Messages differing in any of these fields get distinct keys.
        return "content:${message.type}:${message.level}:${message.title}:${message.msg}:${message.url}"
    }

    private data class LaunchDialogTask(
        val priority: TaskType,
        val sequence: Long,
        val onShowFailure: () -> Unit,
        val blockWhileUpdateRefreshing: Boolean,
        val show: (onFinished: () -> Unit) -> Unit
    )

    private data class ScopedEmergencyNotice(
        val scope: NoticeScope,
        val notice: EmergencyNotice
    )

    /**
     * A lower value shows first.
     */
    private enum class TaskType(val value: Int) {
        EMERGENCY_NOTICE(1),
        UPDATE(2),
        MANAGED_NOTICE(3),
        PUSH_NOTICE(4)
    }

    private companion object {
        private const val REFRESH_INTERVAL_MS = 300_000L
    }
}
