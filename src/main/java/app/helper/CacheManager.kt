/*
 * Measures and clears the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. getCacheSize sums file lengths recursively and turns the byte
 * count into a short label, while clearCache deletes every file beneath both roots.
 */
package app.helper

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object CacheManager {

    fun clearCache(context: Context) {
        deleteRecursively(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursively(context.externalCacheDir)
        }
    }

    /**
     * Returns the file's own delete result, or false for null or any directory, since directories
     * are only emptied.
     */
    private fun deleteRecursively(file: File?): Boolean {
        if (file == null) return false
        // 不是目录则直接删除文件
        if (!file.isDirectory) {
            return file.delete()
        }
        // 如果是目录，递归删除子文件（目录本身保留）
        file.list()?.forEach { name ->
            deleteRecursively(File(file, name))
        }
        return false
    }

    // 精确到小数点后2位的Double类型格式化(保留两位小数)
    private fun formatDecimal(number: Double): String {
        var num: Double = number
        // Building the BigDecimal from the string form rounds the written digits rather than the
        // binary value, so 1.005 becomes 1.01 under HALF_UP.
        val bigDecimal = BigDecimal(num.toString())
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * An exception while listing stops the walk at that level and returns the total gathered so
     * far.
     */
    private fun getDirSize(dir: File?): Long {
        if (dir == null) {
            return 0
        }
        var size: Long = 0
        try {
            dir.listFiles()?.forEach {
                if (it.isDirectory) {
                    size += getDirSize(it)
                } else {
                    size += it.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    // 格式化单位
    private fun formatFileSize(size: Double): String{
        // Each step divides by 1024. For example, 1536 bytes is 1.5 KB and shows as 1.50K, and
        // 2097152 bytes shows as 2.00M; anything under 1024 bytes shows as 0K.
        val kbSize: Double = size/1024.0

        if(kbSize < 1){
            return "0K"
        }

        val mbSize: Double = kbSize/1024.0

        if (mbSize < 1) {
            return "${formatDecimal(kbSize)}K"
        }

        val gbSize: Double = mbSize/1024.0

        if (gbSize < 1) {
            return "${formatDecimal(mbSize)}M"
        }

        val tbSize: Double = gbSize/1024.0;

        if (tbSize < 1) {
            return "${formatDecimal(gbSize)}GB"
        }

        return "${formatDecimal(tbSize)}TB"
    }

    // Expose the function to get the cache size
    fun getCacheSize(context: Context): String {
        var cacheSize: Long = getDirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getDirSize(context.externalCacheDir)
        }
         return formatFileSize(cacheSize.toDouble());
    }
}
