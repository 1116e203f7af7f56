/*
 * Opens a local video file with MediaMetadataRetriever and reads its duration, its size and a
 * frame. The constructor rejects an empty path or a missing file with RuntimeException, sets the
 * data source and caches the duration. If that fails, it releases the retriever before rethrowing.
 * Every getter and extractFrame dereferences the retriever with !!, so calling any of them after
 * release() throws NullPointerException. Callers must call release() themselves when done.
 */
package app.helper

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import java.io.File
import java.io.IOException

class VideoMetadataReader(path: String?) {

    private var retriever: MediaMetadataRetriever? = null
    private var durationMs: Long = 0

    init {
        if (TextUtils.isEmpty(path)) {
            throw RuntimeException("path must be not null !")
        }
        val file = File(path!!)
        if (!file.exists()) {
            throw RuntimeException("path file  not exists !")
        }
        retriever = MediaMetadataRetriever()
        try {
            retriever!!.setDataSource(file.absolutePath)
            val durationInStr = duration
            // A non-numeric duration makes toLong throw NumberFormatException, which the catch
            // turns into release-then-rethrow; a missing duration gives 0.
            durationMs = if (TextUtils.isEmpty(durationInStr)) 0 else durationInStr!!.toLong()
        } catch (e: Exception) {
            release()
            throw e
        }
    }

    /**
     * 调用这个的 release ，不要自己 release
     *
     * @param outPutFileDirPath
     */
    fun extractFrame(outPutFileDirPath: String): String? {
        // Returns whatever BitmapUtils.saveBitmap yields for the frame and the target directory.
        return BitmapUtils.saveBitmap(retriever!!.getFrameAtTime(), outPutFileDirPath)
    }

    /**
     * 返回的是 视频的高度，无数据时为 -1
     */
    val videoHeight: Int
        get() {
            val s = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // Missing metadata gives -1; for example "1080" parses to 1080.
            return if (TextUtils.isEmpty(s)) -1 else s!!.toInt()
        }

    val duration: String?
        get() =  retriever!!
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

    /**
     * 返回的是 视频的宽度，无数据时为 -1
     */
    val videoWidth: Int
        get() {
            val s = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            return if (TextUtils.isEmpty(s)) -1 else s!!.toInt()
        }


    /**
     * 需要手动 释放
     */
    fun release() {
        if (retriever != null) {
            try {
                retriever!!.release()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Nulling the field makes a second release() do nothing.
            retriever = null
        }
    }
}
