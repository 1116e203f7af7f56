/*
 * Exposes repository calls to Java callers as static methods that run on one shared main-thread
 * scope while the actual work runs on the IO dispatcher. Callback methods report onStart, then
 * onSuccess or onFailure, then onFinish, all on the main thread. Silent methods discard the result
 * and swallow every throwable. Any failure is first normalised to an ApiException, and only its
 * code and message reach the callback.
 */
package app.api

import errors.ErrorParser
import exception.ApiException
import app.repository.CommonRepository
import app.repository.UploadRepository
import app.repository.UploadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Kotlin 协程 → ResponseCallback 回调桥接器。
 * 结构：onStart → onSuccess / onFailure → onFinish。
 */
object K3RetrofitBridge {

    /**
     * SupervisorJob keeps one failed request from cancelling the others. Main.immediate lets
     * onStart run without a dispatch hop when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private fun <T> launch(callback: ResponseCallback<T>, block: suspend () -> T) {
        scope.launch {
            callback.onStart()
            try {
                // Only the block moves to IO; execution resumes on the main thread, so onSuccess
                // is called there.
                val result = withContext(Dispatchers.IO) { block() }
                callback.onSuccess(result)
            } catch (t: Throwable) {
                handleFailure(callback, t)
            } finally {
                // Runs after either outcome, so onFinish always follows the matching onSuccess or
                // onFailure.
                callback.onFinish()
            }
        }
    }

    /**
     * Fire-and-forget. It has no callback, and errors are dropped without being reported.
     */
    private fun launchSilent(block: suspend () -> Unit) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) { block() }
            } catch (_: Throwable) {}
        }
    }

    private fun handleFailure(callback: ResponseCallback<*>, t: Throwable) {
        // 非 ApiException 先转换；转换本身失败时退回到通用错误
        val ex = (t as? ApiException)
            ?: runCatching { ErrorParser.wrap(t) }
                .getOrElse { ApiException(-1, it.message ?: "请求失败") }
        // If the parsed message is blank, the exception's own message is used, and then the
        // generic text.
        val code = ErrorParser.code(ex)
        var msg = ErrorParser.message(ex)
        if (msg.isBlank()) msg = ex.message ?: "请求失败"
        // Login-expired codes already reached the session handler through the converter.
        callback.onFailure(code, msg)
    }

    @JvmStatic
    fun requestAdvertisementClick(id: String) =
        launchSilent { CommonRepository.getInstance().requestAdvertisementClick(id) }

    /**
     * Null arguments are sent as empty strings.
     */
    @JvmStatic
    fun requestUmengEvent(eventId: String?, eventLabel: String?, eventValue: String?) =
        launchSilent { CommonRepository.getInstance().requestUmengEvent(eventId.orEmpty(), eventLabel.orEmpty(), eventValue.orEmpty()) }

    @JvmStatic
    fun requestUploadUrl(type: String, callback: ResponseCallback<String>) =
        launch(callback) { UploadRepository.getInstance().requestUploadUrl(type) }

    @JvmStatic
    fun uploadImageToUrl(uploadUrl: String, imageFile: String, callback: ResponseCallback<UploadResult>) =
        launch(callback) { UploadRepository.getInstance().uploadImageToUrl(uploadUrl, imageFile) }
}
