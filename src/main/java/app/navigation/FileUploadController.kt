/*
 * Uploads media items one at a time, fetching an upload URL for each upload type the first time it
 * is needed and caching it. start resets the cursor and enters imageUpload, which ends the run,
 * asks for a URL, uploads the current item or skips it. Each network success calls imageUpload
 * again, so the run is a chain of callbacks over the shared position, mediaList and uploadUrls.
 * Set the list and listener before start; the listener then gets one start and either a success or
 * a failure that halts the chain.
 */
package app.navigation

import android.text.TextUtils
import app.api.K3RetrofitBridge
import app.api.ResponseCallback
import app.util.Logger
import app.repository.UploadResult
import com.qualedex.application.model.PSMedia

class FileUploadController() {
    companion object {
        @JvmField
        var TAG = "FileUploadController"
    }

    private var listener: UploadListener? = null
    private var mediaList: MutableList<PSMedia>? = null
    private var position = 0
    /**
     * Keyed by upload type and kept across runs, so each type's URL is requested only once per
     * controller.
     */
    private val uploadUrls = HashMap<String, String>()


    private var isInterrupted = false


    fun setMediaList(mediaList: MutableList<PSMedia>?) {
        this.mediaList = mediaList
    }

    fun setListener(listener: UploadListener?) {
        this.listener = listener
    }

    fun start() {
        if (mediaList.isNullOrEmpty()) {
            listener?.onUploadFailed("请选择要上传的文件资源")
            return
        }
        listener?.onUploadStarted()
        position = 0
        imageUpload()
    }

    private fun imageUpload() {
        if (isInterrupted) {
            listener?.onUploadFailed("停止上传")
            return
        }

        val mediaList = this.mediaList ?: listOf()
        if (position >= mediaList.size) {
            Logger.debug(TAG, "文件上传成功")
            listener?.onUploadSucceeded(this.mediaList)
            return
        }

        val media: PSMedia = mediaList[position]
        Logger.debug(TAG, media.toString())
        val uploadUrl: String? = uploadUrls[media.uploadType]
        // The cursor is not advanced here; once requestUploadInfo caches the URL it re-enters
        // imageUpload at the same position. For example, with two items of one type, the first
        // call fetches the URL and the second item reuses it.
        if (TextUtils.isEmpty(uploadUrl)) {
            // 请求file_upload_info
            requestUploadInfo(media.uploadType)
            return
        }
        val remoteUrl = media.remoteUrl
        // Items that already have a remote URL are skipped, so calling start again after a failure
        // resumes past finished uploads.
        if (TextUtils.isEmpty(remoteUrl)) {
            uploadSingle(uploadUrl!!, media.localPath)
        } else {
            position++
            imageUpload()
        }
    }


    private fun uploadSingle(url: String, path: String?) {
        K3RetrofitBridge.uploadImageToUrl(url, path ?: "", object: ResponseCallback<UploadResult> {
            override fun onStart() {}

            override fun onFinish() {}

            override fun onSuccess(result: UploadResult) {
                Logger.debug(TAG, "文件上传成功#position:" + position + "  result:" + result.remoteUrl())
                // Results are written into the caller's own PSMedia objects, which
                // onUploadSucceeded later hands back.
                val p = mediaList?.get(position)
                if (p != null) {
                    val remotePath = result.remotePath()
                    p.remotePath = if (remotePath.isBlank()) result.fallbackPath() else remotePath
                }
                if (p != null) {
                    p.remoteUrl = result.remoteUrl()
                }
                position++
                imageUpload()
            }

            // The position is not advanced and nothing retries; the run stops here until start is
            // called again.
            override fun onFailure(code: Int, errorMsg: String) {
                listener?.onUploadFailed("文件上传失败#position:" + position + "  errorMsg:" + errorMsg)
            }

        })
    }



    private fun requestUploadInfo(uploadType: String?) {
        if (TextUtils.isEmpty(uploadType)) {
            listener?.onUploadFailed("文件上传失败-文件上传类型不能为空")
            return
        }
        K3RetrofitBridge.requestUploadUrl(uploadType!!, object : ResponseCallback<String> {
            override fun onStart() {}

            override fun onFinish() {}

            override fun onSuccess(result: String) {
                uploadUrls.put(uploadType, result)
                imageUpload()
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onUploadFailed("文件上传失败-获取上传地址失败")
            }

        })
    }

    interface UploadListener {
        fun onUploadStarted()
        fun onUploadSucceeded(mediaList: MutableList<PSMedia>?)
        fun onUploadFailed(errorMsg: String?)
    }
}
