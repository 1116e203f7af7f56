/*
 * Offers to save a WebView image on long press. A confirmation dialog starts an AsyncTask that
 * either fetches the image through Glide or decodes an inline base64 PNG data URL, re-encodes it
 * as JPEG, and writes it under DCIM. On Android Q and later the bytes go through a MediaStore
 * insert and a content-resolver stream. Earlier versions write a file directly and broadcast a
 * media-scan request. The task keeps only a soft reference to the application context, uses it for
 * the start and result toasts, and drops it once the result is shown.
 */
package com.qualedex.application.ui.webview

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.SoftReference
import java.util.concurrent.ExecutionException

class WebViewImageSaveHandler(private val context: Context) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        // Only WebViews are handled; any other view returns false, so the long press is left to
        // other listeners.
        val webView = view as? WebView ?: return false
        val hitTestResult = webView.hitTestResult
        val extra = hitTestResult.extra

        // The hit test's extra carries the image source, which may be a remote URL or a data URL;
        // a non-image target or an empty source is not consumed.
        return if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE && !extra.isNullOrEmpty()) {
            AlertDialog.Builder(context).setTitle("保存图片到本地")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("保存") { dialog, _ ->
                    ImageDownloadAsyncTask(context).execute(extra)
                    dialog.dismiss()
                }
                .create()
                .show()
            // Marks the long press as handled once the dialog is shown.
            true
        } else {
            false
        }
    }

    class ImageDownloadAsyncTask(context: Context) : AsyncTask<String, Void, Boolean>() {

        /**
         * Holds the application context rather than the caller's, and is nullable so that
         * onPostExecute can release it after the single run.
         */
        private var contextRef: SoftReference<Context>? = SoftReference(context.applicationContext)

        override fun onPreExecute() {
            contextRef?.get()?.let {
                Toast.makeText(it, "开始下载", Toast.LENGTH_SHORT).show()
            }
        }

        override fun doInBackground(vararg strings: String): Boolean {
            // If the context has already been collected or no URL was passed, the task reports
            // failure without doing any work.
            val ctx = contextRef?.get() ?: return false
            val imageUrl = strings.firstOrNull() ?: return false
            return try {
                // Anything that does not begin with the PNG data prefix is handed to Glide as a
                // loadable URL.
                if (!imageUrl.startsWith(BASE64_IMAGE_PREFIX)) {
                    saveRemoteImage(ctx, imageUrl)
                } else {
                    // For "data:image/png;base64,AAAA" the split gives ["data:image/png;base64",
                    // "AAAA"]. Because the prefix itself holds the comma, index 1 always exists.
                    val arr = imageUrl.split(",")
                    val bytes = Base64.decode(arr[1], Base64.DEFAULT)
                    // Bytes that do not decode give a null bitmap and a false result.
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return false
                    saveJpeg(ctx, bitmap)
                }
            } catch (e: Throwable) {
                // Any failure, including Glide, decoding or I/O errors, becomes false and is shown
                // as the failure toast.
                e.printStackTrace()
                false
            }
        }

        override fun onPostExecute(result: Boolean) {
            contextRef?.get()?.let {
                val msg = if (result) "文件已保存至图库" else "文件下载失败！"
                Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
            }
            // Once the message is shown, the context is released so the finished task holds
            // nothing.
            contextRef?.clear()
            contextRef = null
        }

        @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
        private fun saveRemoteImage(context: Context, imageUrl: String?): Boolean {
            // submit().get() blocks until Glide delivers the bitmap, so this may only run on the
            // background thread; load failures surface as ExecutionException.
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .submit()
                .get()
            return saveJpeg(context, bitmap)
        }

        private fun saveJpeg(context: Context, bitmap: Bitmap): Boolean {
            val baos = ByteArrayOutputStream()
            return baos.use {
                // Images are always re-encoded as JPEG at quality 90, which matches the
                // .jpg name and MIME type.
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos)
                val byteArray = baos.toByteArray()
                val bs = ByteArrayInputStream(byteArray)
                bs.use {
                    // Android Q and later store the image through MediaStore under a relative DCIM
                    // path; older versions write to the public DCIM folder directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val uri = insertImageFileIntoMediaStore(
                            context,
                            "IMG-" + System.currentTimeMillis() + ".jpg",
                            "jpeg", // the MIME subtype: MediaStore refuses image/jpg
                            Environment.DIRECTORY_DCIM
                        )
                        saveFileQ(context, bs, uri)
                    } else {
                        saveFile(context, bs)
                        // saveFile signals failure only by throwing, so reaching this line counts
                        // as success.
                        true
                    }
                }
            }
        }

        private fun insertImageFileIntoMediaStore(
            context: Context,
            displayName: String,
            extension: String,
            relativePath: String?
        ): Uri? {
            // A null result here makes saveFileQ return false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || relativePath.isNullOrEmpty()) {
                return null
            }
            val cv = ContentValues()
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            cv.put(MediaStore.Images.ImageColumns.DESCRIPTION, displayName)
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/$extension")
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // insert can also return null, which saveFileQ treats as failure too.
            return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv)
        }

        @Throws(IOException::class)
        private fun saveFile(context: Context, bais: InputStream): File {
            // The current time in milliseconds names the file, as in IMG-<millis>.jpg, so saves
            // made in different milliseconds do not collide.
            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
                        File.separator + "IMG-" + System.currentTimeMillis() + ".jpg"
            )
            val parentFile = directory.parentFile
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs()
            }
            // A file that already has the same name is deleted first, so the output never contains
            // leftover bytes.
            if (directory.exists()) {
                directory.delete()
            }
            val fos = FileOutputStream(directory)
            // 拷贝到流
            fos.use { out ->
                val buf = ByteArray(2048)
                var len: Int
                while (bais.read(buf).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
            }
            // 通知图库更新
            if (directory.exists()) {
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(directory)
                context.sendBroadcast(intent)
            }
            return directory
        }

        /**
         * Copies the JPEG stream into the MediaStore entry. A null Uri, a null output stream or
         * any exception yields false.
         */
        private fun saveFileQ(context: Context, bais: InputStream, collection: Uri?): Boolean {
            if (collection == null) {
                return false
            }
            var os: OutputStream? = null
            try {
                os = context.contentResolver.openOutputStream(collection)
                if (os == null) {
                    return false
                }
                val buf = ByteArray(1024)
                var len: Int
                while (bais.read(buf).also { len = it } != -1) {
                    os.write(buf, 0, len)
                }
                // True is returned only after the whole input has been copied.
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                // Errors while closing are ignored
                runCatching { os?.close() }
            }
        }

        companion object {
            private const val BASE64_IMAGE_PREFIX = "data:image/png;base64,"
            private const val JPEG_QUALITY = 90
            private const val BUFFER_SIZE = 1024
            private const val LEGACY_BUFFER_SIZE = 2048
        }
    }
}
