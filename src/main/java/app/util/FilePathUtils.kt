package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.Closeable
import java.io.File

/** File locations of the app, bundled asset reads, MIME types and file/uri conversions. */
object FilePathUtils {
    /** The text of a bundled asset, or null when it is missing. */
    @JvmStatic
    fun readFile(context: Context, name: String): String? =
        runCatching { context.assets.open(name).bufferedReader().use { it.readText() } }.getOrNull()

    /** The MIME type implied by a file name's extension, or null when unknown. */
    @JvmStatic
    fun getMimeType(name: String?): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(name.orEmpty()).ifEmpty { name?.substringAfterLast('.', "") }
        if (ext.isNullOrEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
    }

    /** The file system path behind a file:// or media content:// uri, or null. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        return runCatching {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull()
    }

    @JvmStatic
    fun pathToUri(context: Context, path: String?): Uri = Uri.fromFile(File(path.orEmpty()))

    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = Uri.fromFile(file)

    @JvmStatic
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    @JvmStatic
    fun ensureDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    @JvmStatic
    fun ensureFile(file: File): File {
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
        return file
    }

    @JvmStatic
    fun getFile(dir: File, name: String): File = File(dir, name)

    /** A folder under the app's external (else internal) files folder, created when missing. */
    @JvmStatic
    fun getSubDirectory(context: Context, name: String): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, name)
        dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getPackageFilePath(context: Context, name: String): String = getSubDirectory(context, name).absolutePath

    @JvmStatic
    fun getExternalFilePath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /** The public pictures folder, where saved media go before Android Q. */
    @JvmStatic
    fun getMediaSaveDir(context: Context): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getPublicFile(context: Context, type: String, name: String): File =
        File(Environment.getExternalStoragePublicDirectory(type), name)

    /** A new file path "<temp folder>/<name>.<ext>"; the folder is created when missing. */
    @JvmStatic
    fun getTmpFilePath(context: Context, name: String, ext: String): String =
        File(getSubDirectory(context, "temp"), "$name.$ext").absolutePath

    /** Deletes everything inside the folder, keeping the folder itself. */
    @JvmStatic
    fun clearDirectory(path: String?) {
        if (path.isNullOrEmpty()) return
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        closeables.forEach { runCatching { it?.close() } }
    }
}
