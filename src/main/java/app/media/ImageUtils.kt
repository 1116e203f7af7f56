package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream

object ImageUtils {
    /**
     * Writes a copy of the image scaled down to fit maxWidth x maxHeight (never up) in the given
     * format and quality, and returns the written file.
     */
    @JvmStatic
    fun saveCompressedImage(
        source: File,
        maxWidth: Int,
        maxHeight: Int,
        format: Bitmap.CompressFormat,
        quality: Int,
        targetPath: String
    ): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Read through streams: the same bytes as decodeFile, and the JVM test run can decode them too.
        source.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2
        }
        val decoded = source.inputStream().use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
            ?: throw IllegalArgumentException("not an image: " + source.absolutePath)
        val scale = minOf(1f, maxWidth.toFloat() / decoded.width, maxHeight.toFloat() / decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else {
            decoded
        }
        val target = File(targetPath)
        target.parentFile?.mkdirs()
        FileOutputStream(target).use { bitmap.compress(format, quality, it) }
        return target
    }

    /** Downloads the image (through Glide's cache) and returns the local file path; blocks, so call off the main thread. */
    @JvmStatic
    fun saveImage(context: Context, url: String?): String? {
        if (url.isNullOrBlank()) return null
        return runCatching { Glide.with(context).asFile().load(url).submit().get().absolutePath }.getOrNull()
    }
}
