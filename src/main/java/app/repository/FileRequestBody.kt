/*
 * Streams a local file as an OkHttp request body, sizing it by the file's length and copying it to
 * the sink in 64 KiB chunks. While it writes, it reports progress to the optional listener with
 * the bytes written so far and the total.
 */
package app.repository

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

class FileRequestBody(private val file: File, private val contentType: MediaType?, private val progressListener: ((written: Long, total: Long) -> Unit )?): RequestBody() {

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun writeTo(sink: BufferedSink) {
        val contentLength = contentLength()
        var lastPercent = -1
        var totalLength = 0L
        val buffer = ByteArray(8192*8)
        val inputStream = FileInputStream(file)
        inputStream.use {
            var read = it.read(buffer)
            while (read != -1) {
                totalLength += read
                sink.write(buffer, 0, read)

                // 回调进度百分比
                val percent = if (contentLength > 0) {
                    ((100 * totalLength)/contentLength).toInt().coerceIn(0, 100)
                } else {
                    100
                }

                // Reports only when the percent enters a new 5% band, or on every chunk once it
                // reaches 100. Since -1 / 5 is 0, the first report comes at 5%. For example, a
                // 1,000,000-byte file reads 65,536 bytes at first, which is 6%, so it reports. A
                // zero length yields 100 on every chunk.
                if (percent == 100 || percent / 5 != lastPercent / 5) {
                    progressListener?.invoke(totalLength, contentLength)
                    lastPercent = percent
                }

                read = it.read(buffer)
            }
        }
    }
}
