package app.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapFileWriter {
    /** Writes the bitmap as JPEG (quality 90) to the path; throws when it cannot. */
    @JvmStatic
    fun writeBitmap(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw java.io.IOException("compress failed: $path")
        }
    }
}
