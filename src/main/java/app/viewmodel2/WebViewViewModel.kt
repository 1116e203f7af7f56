/*
 * Uploads an image file to a caller-given URL on the IO dispatcher inside the view model's scope.
 * Progress, success and failure are reported through caller callbacks. Because the work runs in
 * viewModelScope, it is cancelled when the view model is cleared.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UploadRepository
import app.repository.UploadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件上传相关的 ViewModel
 */
class WebViewViewModel : ViewModel() {

    /**
     * 上传图片到指定 URL
     *
     * @param uploadUrl 上传地址
     * @param filePath 文件路径
     * @param onProgress 上传进度回调 (bytesWritten, contentLength)
     * @param onSuccess 上传成功回调
     * @param onFailure 上传失败回调
     */
    fun uploadImage(
        uploadUrl: String,
        filePath: String,
        onProgress: (Long, Long) -> Unit,
        onSuccess: (UploadResult) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // viewModelScope launches on the main dispatcher, so onSuccess and onFailure run on the
        // main thread after the IO work returns.
        viewModelScope.launch {
            // Any exception from the upload is routed to onFailure, with "上传失败" used when it has
            // no message.
            kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    // Each progress report starts a separate main-thread coroutine rather than
                    // switching context, so the IO upload keeps running while the UI updates.
                    UploadRepository.getInstance().uploadImageToUrl(
                        uploadUrl = uploadUrl,
                        filePath = filePath,
                        onProgress = { bytesWritten, contentLength ->
                            // 在主线程回调进度
                            viewModelScope.launch(Dispatchers.Main) {
                                onProgress(bytesWritten, contentLength)
                            }
                        }
                    )
                }
            }.onSuccess { result ->
                onSuccess(result)
            }.onFailure { e ->
                onFailure(e.message ?: "上传失败")
            }
        }
    }
}
