/*
 * Turns content URIs or local file paths into PSMedia records that describe images and videos.
 * parseMedia resolves a MIME type, copies the content into AppConfig.tempDir under a timestamped
 * name, and hands the copy to buildImageMedia or buildVideoMedia. createMediaFromPath skips the
 * copy and starts from an existing file. Depending on two flags, an image may be recompressed and
 * given a thumbnail under tempDir/thumb, while a video gets its dimensions and a frame from
 * VideoMetadataReader. Exceptions in the public methods are logged and produce null rather than
 * propagating.
 */
package app.helper

import app.util.Logger
import app.util.FilePathUtils
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.config.AppConfig
import app.media.ImageUtils
import appkit.MediaHelper
import com.qualedex.application.model.PSMedia
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

object MediaUtils {

    /**
     * The content is copied into AppConfig.tempDir and wrapped as PSMedia. This returns null for
     * a null uri or a type that is neither image nor video. If an exception is thrown inside the
     * when, null is returned.
     */
    fun parseMedia(
        context: Context,
        contentUri: Uri?,
        localCompress: Boolean,
        uploadCompress: Boolean
    ): PSMedia? {
        if (contentUri == null) {
            return null
        }

        var media: PSMedia? = null
        try {
            val mime = getMimeType(context, contentUri)

            // Only the MIME prefix decides the branch; getMimeType returns an empty string when no
            // type is known, which lands in else and yields null.
            media = when {
                mime.startsWith("image") -> {
                    // The copy is always named .jpg whatever the image subtype, while the stored
                    // mimeType keeps the resolved type.
                    val filename = "IMG_${createTimestamp()}.jpg"
                    val path = "${AppConfig.tempDir}/$filename"

                    val file = File(path)

                    MediaHelper.copyUriToFile(context, contentUri, file)

                    buildImageMedia(mime, path, localCompress, uploadCompress)
                }

                mime.startsWith("video") -> {
                    val filename = "VIDEO_${createTimestamp()}.mp4"
                    // Videos are stored under tempDir as well.
                    val path = "${AppConfig.tempDir}/$filename"

                    val file = File(path)

                    MediaHelper.copyUriToFile(context, contentUri, file)
                    buildVideoMedia(mime, path)
                }

                else -> {
                    null
                }
            }

            // The safe calls matter only for the null else branch; the log line is written for
            // every outcome of the when.
            val outputPath = media?.localPath
            val width = media?.width
            val height = media?.height

            Logger.i(
                "IMUtils",
                "path:$outputPath mimeType:$mime width:$width height:$height"
            )
            return media
        } catch (e: Exception) {
            Logger.i(TAG, "文件处理失败:${e.message}")
            // If the exception came from the when, media is still null here; it holds the built
            // item only when the logging step itself failed.
            return media
        }
    }

    /**
     * Entries are parsed in order and failed or unsupported ones are dropped, so the result can be
     * shorter than the input; a null list returns null and an empty list returns an empty one.
     */
    fun parseMediaList(
        context: Context,
        contentUris: List<Uri>?,
        localCompress: Boolean,
        uploadCompress: Boolean
    ): ArrayList<PSMedia>? {

        if(contentUris == null){
            return null
        }

        val items: ArrayList<PSMedia> = java.util.ArrayList<PSMedia>()
        for (i in contentUris.indices) {
            val uri = contentUris[i]
            val item = parseMedia(context, uri, localCompress, uploadCompress)
            if (item != null) {
                items.add(item)
            }
        }
        return items;
    }

    /**
     * Every generated copy, compressed image and thumbnail name takes its time part from here.
     */
    private fun createTimestamp(): kotlin.String {
        return SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date())
    }

    /**
     * localCompress replaces the working file with a newly compressed JPEG in tempDir.
     * uploadCompress adds a thumbnail made from whichever file became the source, so with both
     * flags set the thumbnail comes from the compressed file.
     */
    private fun buildImageMedia(
        mimeType: kotlin.String,
        localImagePath: kotlin.String,
        localCompress: Boolean,
        uploadCompress: Boolean
    ): PSMedia {
        // process image file
        val item = PSMedia()
        item.mimeType = mimeType

        try {
            // ===============处理原图===============
            val localImageFile = File(localImagePath)
            val imageSourceFile: File
            if (localCompress) {
                val filename = "IMG_${createTimestamp()}.jpg"
                val compressPath = "${AppConfig.tempDir}/$filename"
                imageSourceFile = ImageUtils.saveCompressedImage(
                    localImageFile,
                    720,
                    1280,
                    Bitmap.CompressFormat.JPEG,
                    80,
                    compressPath
                )
            } else {
                imageSourceFile = localImageFile
            }
            // ===============处理缩略图===============
            if (uploadCompress) {
                var filename = "IMG_${createTimestamp()}.jpg"
                val compressPath = "${AppConfig.tempDir}/thumb/$filename"
                val thumbFile = ImageUtils.saveCompressedImage(
                    imageSourceFile, 360, 720, Bitmap.CompressFormat.JPEG, 70, compressPath
                )
                item.localThumbnailPath = thumbFile.path
            }
            // Dimensions are read from the source actually used, so a compressed copy reports its
            // own size rather than the input's.
            val imagePath: kotlin.String = imageSourceFile.path
            val imageSizes = BitmapUtils.getImageSize(imagePath)

            item.mediaType = 0
            // localOriginalPath keeps the uncompressed input, while localPath points at the file
            // chosen above.
            item.localOriginalPath = localImagePath
            item.localPath = imageSourceFile.path
            item.width = imageSizes[0]
            item.height = imageSizes[1]
        } catch (e: IOException) {
            // On an IOException the uncompressed input serves as both the main file and the
            // thumbnail, with its own dimensions; mediaType and localOriginalPath are not assigned
            // on this path.
            Logger.w("IMUtils", "图片处理失败:${e.message}")
            val imageSizes = BitmapUtils.getImageSize(localImagePath)
            item.width = imageSizes[0]
            item.height = imageSizes[1]
            item.localPath = localImagePath
            item.localThumbnailPath = localImagePath
        }
        return item
    }

    fun createMediaFromPath(
        context: Context,
        localPath: String?,
        localCompress: Boolean,
        uploadCompress: Boolean
    ): PSMedia? {
        if(localPath == null){
            return null
        }

        var item: PSMedia? = null
        try {
            // A path with no known type becomes an empty string, which does not start with image,
            // so it goes to the video builder.
            val mimeType: String = FilePathUtils.getMimeType(localPath) ?: ""
            item = if (mimeType.startsWith("image")) {
                buildImageMedia(mimeType, localPath, localCompress, uploadCompress)
            } else {
                buildVideoMedia(mimeType, localPath)
            }

            val outputPath = item.localPath
            val width = item.width
            val height = item.height

            Logger.i(
                "IMUtils",
                "path:$outputPath mimeType:$mimeType width:$width height:$height"
            )
        } catch (e: Exception) {
            Logger.i(TAG, "文件处理失败:${e.message}")
        }
        // item is still null here if building threw.
        return item
    }

    // Content resolver type first, falling back to the type derived from the uri string
    private fun getMimeType(context: Context, uri: Uri): String {
        val type: String? = try {
            context.contentResolver.getType(uri)
        } catch (e: Throwable) {
            null
        }
        // A blank or failed resolver answer falls through, so the method always returns a string,
        // which is empty when neither source knows the type.
        if (!type.isNullOrBlank()) {
            return type
        }
        val pathType: String? = try {
            FilePathUtils.getMimeType(uri.toString())
        } catch (e: Throwable) {
            null
        }
        return pathType ?: ""
    }

    /**
     * mediaType 1 marks video, as opposed to 0 for images.
     */
    private fun buildVideoMedia(mimeType: kotlin.String, path: kotlin.String): PSMedia {
        // process video file
        val item = PSMedia()
        item.mimeType = mimeType
        item.mediaType = 1

        val reader: VideoMetadataReader = VideoMetadataReader(path)
        item.width = reader.videoWidth
        item.height = reader.videoHeight

        // extractFrame is given the tempDir/thumb/ folder, and its returned path, possibly null,
        // becomes the thumbnail path as it is.
        val thumbPath: String? = reader.extractFrame("${AppConfig.tempDir}/thumb/")

        item.localPath = path
        item.localThumbnailPath = thumbPath

        // The reader is released only after the width, the height and the frame have been taken
        // from it.
        reader.release()

        return item
    }

    private const val TAG = "PSMediaUtils"
}
