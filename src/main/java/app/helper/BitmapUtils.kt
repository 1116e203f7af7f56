/*
 * Reads image dimensions from a file header and saves bitmaps as JPEG files.
 */
package app.helper

import app.util.DensityUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    private val cachePath: String = DensityUtils.getContext().cacheDir.absolutePath

    /**
     * Only the bounds are decoded, so no pixel memory is allocated; the result is [width, height],
     * and each is -1 when BitmapFactory cannot decode the file.
     */
    fun getImageSize(path: String): IntArray {
        val imgSize = IntArray(2)
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        imgSize[0] = options.outWidth
        imgSize[1] = options.outHeight
        return imgSize
    }

    /**
     * Saves a quality-80 JPEG inside path, named by the current millisecond time, and returns its
     * absolute path; a null bitmap or an IOException gives an empty string instead.
     */
    fun saveBitmap(bm: Bitmap?, path: String): String {
        if (bm == null) {
            return ""
        }
        val file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }
        val localFile = File(file, System.currentTimeMillis().toString() + ".jpg")
        try {
            FileOutputStream(localFile).use { out ->
                bm.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            return localFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }
}
