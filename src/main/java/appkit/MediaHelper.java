/*
 * Saves content into the device's shared media collections through MediaStore, from three sources:
 * a URL downloaded with OkHttp, a Bitmap, or a local file. Every path first creates a row with
 * insertMediaRecord, then writes bytes through the ContentResolver output stream, and calls
 * removeMedia on failure to delete the row it created. The int type chooses the collection: 1
 * images, 2 audio, 3 video, and any other value downloads. download inserts the row as pending on
 * Android Q and above and clears that flag with publishMedia once the bytes are written, while the
 * bitmap and file paths insert rows that are visible at once. When SdkVersion.shouldScanMedia says
 * so, the written path is then passed to MediaScannerConnection.
 */
package appkit;

import app.util.Logger;
import app.util.FilePathUtils;
import app.util.SdkVersion;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 媒体文件辅助类，提供文件下载及保存到媒体库的功能
 */
public class MediaHelper {

    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        /**
         * 下载开始
         */
        void onStart();

        /**
         * 下载进度
         *
         * @param total      总字节数
         * @param downloaded 已下载字节数
         * @param read       本次读取字节数
         */
        void onProgress(long total, long downloaded, long read);

        /**
         * 下载成功
         *
         * @param uri 文件URI
         */
        void onSuccess(Uri uri);

        /**
         * 下载失败
         *
         * @param error 错误信息
         */
        void onFailure(String error);

        /**
         * 下载结束（成功、失败或取消时都会回调）
         */
        void onFinish();

        /**
         * 下载取消
         */
        void onCancel();
    }

    /**
     * 下载文件并保存到公共存储目录
     * 根据媒体类型自动选择对应的公共目录
     *
     * @param context  上下文
     * @param url      文件下载URL
     * @param fileName 文件名（为空则自动生成）
     * @param type     媒体类型（1-图片 2-音频 3-视频）
     * @param callback 下载回调
     */
    public static void download(Context context, String url, String fileName,
                                int type, DownloadCallback callback) {
        // 通知下载开始
        if (callback != null) {
            // onStart runs synchronously on the caller's thread before any network work, while
            // every later callback comes from the enqueued call on an OkHttp worker thread.
            callback.onStart();
        }

        // 如果未指定文件名，生成默认文件名
        if (TextUtils.isEmpty(fileName)) {
            // The type sets the prefix and extension, so type 3 yields VIDEO_ followed by the
            // timestamp and .mp4.
            fileName = generateFileName(type);
        }

        // 构建客户端，三项超时均为 2 小时
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.HOURS)
                .writeTimeout(2, TimeUnit.HOURS)
                .readTimeout(2, TimeUnit.HOURS)
                .build();

        // 构建请求对象
        Request request = new Request.Builder()
                .url(url)
                .build();

        // The anonymous Callback can only capture effectively final locals, and fileName may have
        // been reassigned above, so a final copy is taken.
        String finalFileName = fileName;

        // enqueue returns at once and the request runs in the background, so download itself never
        // reports the outcome. A new client is built on every call.
        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // In every branch onFinish is called before the outcome callback, so any
                    // listener that tears down state in onFinish runs before it sees onFailure,
                    // onSuccess or onCancel.
                    callback.onFinish();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // success stays false on every early return and on any exception, and the finally
                // block then deletes the inserted row. It is set only after publishing and
                // scanning both complete.
                Uri uri = null;
                OutputStream os = null;
                InputStream is = null;
                boolean success = false;

                try {
                    // A call cancelled before the response is handled ends with onCancel. No row
                    // has been inserted yet, so cleanup in finally receives a null uri and does
                    // nothing.
                    if (call.isCanceled()) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onCancel();
                        }
                        return;
                    }

                    // Non-2xx responses are reported with their status code, for example "HTTP
                    // 404", and no file is created.
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("下载失败，HTTP " + response.code());
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("下载失败，响应内容为空");
                        }
                        return;
                    }

                    // The row is created without a source file, duration or dimensions, so only
                    // name, MIME type, dates and location are set. Passing true makes it pending
                    // on Q and above, which hides it from other apps until publishMedia.
                    uri = createMediaUri(context, null, finalFileName, type, 0, 0, 0, true);
                    if (uri == null) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("创建文件失败");
                        }
                        return;
                    }
                    // openOutputStream can return null. That case is reported like a failure, and
                    // the row that was already inserted is removed in finally.
                    os = context.getContentResolver().openOutputStream(uri);
                    if (os == null) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("保存文件失败");
                        }
                        return;
                    }

                    // 读取数据并写入
                    long total = body.contentLength();
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // to onProgress as total, so listeners that compute a percentage must handle
                    // it.
                    long downloaded = 0;
                    // A read may return fewer than 2048 bytes, so len, not the buffer size, is
                    // written and added to downloaded.
                    byte[] buffer = new byte[2048];
                    int len;
                    is = body.byteStream();

                    // 写入文件
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        downloaded += len;

                        // 回调进度
                        if (callback != null) {
                            // Progress is reported once per chunk on the network thread. A
                            // 5000-byte body read in full chunks gives downloaded values of 2048,
                            // 4096 and 5000.
                            callback.onProgress(total, downloaded, len);
                        }
                    }
                    os.flush();
                    // The streams are flushed and closed before the row is made visible, so other
                    // apps see complete content. They are then set to null so the finally block
                    // does not close them a second time.
                    FilePathUtils.closeQuietly(os, is);
                    os = null;
                    is = null;

                    // 清除临时状态，完成保存
                    publishMedia(context, uri);

                    // 需要时扫描文件，使其在图库中可见
                    if (SdkVersion.shouldScanMedia()) {
                        // The file path is derived from the content uri, and the MIME type is
                        // derived from the file name, not from the response headers.
                        scanMedia(context, FilePathUtils.getPathFromUri(context, uri), FilePathUtils.getMimeType(finalFileName));
                    }

                    success = true;

                    if (callback != null) {
                        callback.onFinish();
                        callback.onSuccess(uri);
                    }

                } catch (Exception e) {
                    // The fallback text covers exceptions whose message is empty or null, so
                    // onFailure always receives a non-empty string.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFinish();
                        callback.onFailure(TextUtils.isEmpty(e.getMessage()) ? "保存文件失败" : e.getMessage());
                    }
                } finally {
                    FilePathUtils.closeQuietly(os, is);
                    // removeMedia deletes whatever was inserted for a failed download.
                    if (!success) {
                        // uri is null when the failure happened before the insert, and deleteMedia
                        // ignores a null uri, so this call is harmless on those paths.
                        removeMedia(context, uri);
                    }
                    // The response is closed on every path, including the early returns, which
                    // releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * 生成默认文件名
     *
     * @param type 媒体类型（1-图片 2-音频 3-视频）
     * @return 默认文件名
     */
    private static String generateFileName(int type) {
        // The timestamp has one-second resolution, so two names generated for the same type within
        // one second are identical.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        switch (type) {
            case 1: // 图片
                return String.format("IMG_%s.jpg", timeStamp);
            case 2: // 音频
                return String.format("AUDIO_%s.mp3", timeStamp);
            case 3: // 视频
                return String.format("VIDEO_%s.mp4", timeStamp);
            default:
                // Unknown types get no extension, so the MIME type derived from the name in
                // insertMediaRecord depends on what getMimeType returns for such a name.
                return String.format("FILE_%s", timeStamp);
        }
    }

    /**
     * 创建媒体文件URI（可设为pending状态，完成写入后调用publishMedia发布）
     * 
     * @param context 上下文
     * @param sourceFile 源文件（可为null）
     * @param fileName 文件名
     * @param type 媒体类型（1-图片 2-音频 3-视频）
     * @param duration 音频/视频时长（毫秒，0表示不设置）
     * @param width 图片/视频宽度（像素，0表示不设置）
     * @param height 图片/视频高度（像素，0表示不设置）
     * @param isPending 是否设置为pending状态
     * @return 文件URI，失败返回null
     */
    static Uri createMediaUri(Context context, File sourceFile, String fileName,
                                    int type, long duration, int width, int height, boolean isPending) {
        // When isPending is true, the caller must call publishMedia after writing, or the row
        // stays hidden on Q and above.
        return insertMediaRecord(context, sourceFile, fileName, type, duration, width, height, isPending);
    }

    /**
     * 发布文件（清除pending状态，使文件可见）
     * 
     * @param context 上下文
     * @param uri 文件URI
     */
    static void publishMedia(Context context, Uri uri) {
        // Must follow a pending createMediaUri once all bytes are written. Below Q, or for a null
        // uri, it does nothing.
        clearPending(context, uri);
    }

    /**
     * 扫描媒体文件，使其在相册可见
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param mimeType 文件MIME类型
     */
    static void scanMedia(Context context, String filePath, String mimeType) {
        scanMediaFile(context,filePath, mimeType);
    }

    /**
     * 移除媒体文件记录（下载失败时自动清理）
     * 
     * @param context 上下文
     * @param uri 文件URI
     */
    static void removeMedia(Context context, Uri uri) {
        // A null uri is accepted and ignored, which lets callers call this from cleanup without
        // checking whether an insert happened.
        deleteMedia(context, uri);
    }

    /**
     * 将 Uri 对应的内容保存到指定的输出文件中。
     *
     * @param context    上下文。
     * @param uri        源 Uri。
     * @param outputFile 目标文件。
     */
    public static void copyUriToFile(Context context, Uri uri, File outputFile) {
        InputStream is = null;
        OutputStream os = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // The source is opened read-only through its file descriptor. Any IOException,
            // including a missing uri, is printed and not rethrown, so the method returns normally
            // and outputFile may be empty or partly written.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            is = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            os = new FileOutputStream(outputFile);

            byte[] buffer = new byte[2048];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed together with the stream built on it, in the same call.
            FilePathUtils.closeQuietly(os, is, parcelFileDescriptor);
        }
    }

    /**
     * 读取并保存 Bitmap 到媒体库，返回媒体库 Uri。
     * 
     * @param context 上下文。
     * @param bitmap  要入库的图片。
     * @return 媒体库 Uri，失败返回 null。
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapWithName(context, bitmap, null);
    }

    /**
     * 读取并保存 Bitmap 到媒体库（支持自定义文件名），返回媒体库 Uri。
     * 
     * @param context  上下文。
     * @param bitmap   要入库的图片。
     * @param fileName 自定义文件名（可为空，为空则自动生成）。
     * @return 媒体库 Uri，失败返回 null。
     */
    public static Uri saveBitmapWithName(Context context, Bitmap bitmap, String fileName) {
        // A null bitmap is logged and returns null before any row is created.
        if (bitmap == null) {
            Logger.error("MediaHelper", "Bitmap is null");
            return null;
        }

        // 如果未指定文件名，生成默认文件名
        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName(1); // 1-图片类型
        }

        OutputStream os = null;
        Uri uri = null;
        try {
            // 创建非pending状态的媒体URI
            uri = createMediaUriNotPending(context, null, fileName, 1, 0, bitmap.getWidth(), bitmap.getHeight());
            // If the insert fails, or no stream can be opened, nothing is written and uri is still
            // returned at the end. That value is null or a row with no content.
            if (uri != null) {
                os = context.getContentResolver().openOutputStream(uri);
            }
            if (os != null) {
                // The image is always encoded as JPEG at quality 100, whatever extension fileName
                // has. A false result is turned into an IOException so the catch block removes the
                // row.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                    throw new IOException("Bitmap compress failed");
                }
                os.flush();

                // 需要时扫描文件，使其在图库中可见
                if (SdkVersion.shouldScanMedia()) {
                    scanMedia(context,FilePathUtils.getPathFromUri(context, uri), FilePathUtils.getMimeType(fileName));
                }
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed before the row is deleted. The second closeQuietly in finally
            // then acts on an already closed stream.
            FilePathUtils.closeQuietly(os);
            removeMedia(context, uri);
        } finally {
            FilePathUtils.closeQuietly(os);
        }
        return null;
    }

    /**
     * 读取并保存图片到相册，返回相册 Uri。
     * 
     * @param context 上下文。
     * @param path    本地绝对路径。
     * @return 相册 Uri，失败返回 null。
     */
    public static Uri copyFile(Context context, String path) {
        return copyFileWithName(context, path, null);
    }

    /**
     * 读取并保存图片到相册（支持自定义文件名），返回相册 Uri。
     * 
     * @param context  上下文。
     * @param path     本地绝对路径。
     * @param fileName 自定义文件名（可为空，为空则自动生成）。
     * @return 相册 Uri，失败返回 null。
     */
    public static Uri copyFileWithName(Context context, String path, String fileName) {
        // 图片类型，不设置时长与宽高
        return copyFileToMedia(context, path, fileName, 1, 0, 0, 0);
    }

    /**
     * 将本地文件入库到媒体库。
     * 
     * @param context  上下文。
     * @param path 文件路径。
     * @param fileName 自定义文件名（可为空，为空则自动生成）。
     * @param type     媒体类型：1图片 2音频 3视频。
     * @param duration    音频/视频时长（毫秒，仅音频/视频需要）。
     * @param width       图片/视频宽度（像素，仅图片/视频需要）。
     * @param height      图片/视频高度（像素，仅图片/视频需要）。
     * @return 媒体库 Uri，失败返回 null。
     */
    public static Uri copyFileToMedia(Context context, String path, String fileName, int type,
                                           long duration, int width, int height) {
        // A path that does not resolve, or a file that does not exist, returns null before any row
        // is created.
        File sourceFile = FilePathUtils.getFileByPath(path);
        if (sourceFile == null || !sourceFile.exists()) {
            Logger.error("MediaHelper", "源文件不存在");
            return null;
        }
        // 如果未指定文件名，生成默认文件名
        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName(type);
        }

        OutputStream os = null;
        InputStream is = null;
        Uri uri = null;
        try {
            // 创建非pending状态的媒体URI
            uri = createMediaUriNotPending(context, sourceFile, fileName, type, duration, width, height);
            if (uri != null) {
                os = context.getContentResolver().openOutputStream(uri);
            }

            if (os != null) {
                is = new BufferedInputStream(new FileInputStream(path));

                byte[] buffer = new byte[2048];
                int len;
                // Bytes are copied in 2048-byte chunks. The source is reopened here from path, not
                // from sourceFile.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();

                // 需要时扫描文件，使其在图库中可见
                if (SdkVersion.shouldScanMedia()) {
                    scanMedia(context,FilePathUtils.getPathFromUri(context, uri), FilePathUtils.getMimeType(fileName));
                }
            }
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
            FilePathUtils.closeQuietly(os, is);
            removeMedia(context, uri);
        } finally {
            FilePathUtils.closeQuietly(os, is);
        }
        return null;
    }

    /**
     * 创建媒体文件URI（不pending状态）
     * 
     * @param context 上下文
     * @param sourceFile 源文件
     * @param fileName 文件名
     * @param type 媒体类型（1-图片 2-音频 3-视频）
     * @param duration 音频/视频时长（毫秒，0表示不设置）
     * @param width 图片/视频宽度（像素，0表示不设置）
     * @param height 图片/视频高度（像素，0表示不设置）
     * @return 文件URI，失败返回null
     */
    private static Uri createMediaUriNotPending(Context context, File sourceFile, String fileName,
                                              int type, long duration, int width, int height) {
        // Used by the bitmap and file-copy paths, which write their content in one pass and so
        // need no pending phase.
        return insertMediaRecord(context, sourceFile, fileName, type, duration, width, height, false);
    }

    /**
     * 创建MediaStore ContentValues并插入到对应媒体库
     * 
     * @param context 上下文
     * @param sourceFile 源文件（可为null）
     * @param fileName 文件名
     * @param type 媒体类型（1-图片 2-音频 3-视频）
     * @param duration 音频/视频时长（毫秒，0表示不设置）
     * @param width 图片/视频宽度（像素，0表示不设置）
     * @param height 图片/视频高度（像素，0表示不设置）
     * @param isPending 是否设置为pending状态
     * @return 插入后的URI，失败返回null
     */
    private static Uri insertMediaRecord(Context context, File sourceFile, String fileName,
                                         int type, long duration, int width, int height, boolean isPending) {
        // 使用当前时间戳作为媒体创建时间
        long currentTime = System.currentTimeMillis();

        // DISPLAY_NAME is the requested name, and the MIME type is derived from its extension.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, FilePathUtils.getMimeType(fileName));

        // 设置媒体创建时间（使用当前时间戳）
        values.put(MediaStore.MediaColumns.DATE_TAKEN, currentTime);
        // DATE_ADDED和DATE_MODIFIED通常是秒为单位
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime / 1000);
        // DATE_TAKEN is stored in milliseconds, while these two columns are stored in seconds, so
        // 5123 ms becomes 5.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000);

        // 需要时设置pending状态
        if (SdkVersion.isQOrAbove() && isPending) {
            // IS_PENDING is only set on Q and above, because the column does not exist before
            // Android 10.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        // 设置文件大小（如果提供了sourceFile）
        if (FilePathUtils.isFileExists(sourceFile)) {
            long fileSize = sourceFile.length();
            values.put(MediaStore.MediaColumns.SIZE, fileSize);
        }

        Uri uri = null;
        switch (type) {
            case 1: // 图片
                if (SdkVersion.isQOrAbove()) {
                    // On Q and above, the location is given as a folder relative to shared
                    // storage, here Pictures. Below Q, an absolute path goes into DATA instead.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                } else {
                    // All three media types use the same getMediaSaveDir folder below Q, which is
                    // created first so the DATA path can be written.
                    String imageSaveDir = FilePathUtils.getMediaSaveDir(context);
                    FilePathUtils.ensureDir(imageSaveDir);
                    values.put(MediaStore.Images.Media.DATA, imageSaveDir + "/" + fileName);
                }
                // 添加宽高信息
                if (width > 0) {
                    // Zero or negative sizes are left out, so the callers that pass 0 set no
                    // dimensions.
                    values.put(MediaStore.Images.Media.WIDTH, width);
                }
                if (height > 0) {
                    values.put(MediaStore.Images.Media.HEIGHT, height);
                }
                // insert returns null on failure, and that null is passed back to every caller as
                // the failure signal.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                break;
            case 2: // 音频
                if (SdkVersion.isQOrAbove()) {
                    values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
                } else {
                    String audioSaveDir = FilePathUtils.getMediaSaveDir(context);
                    FilePathUtils.ensureDir(audioSaveDir);
                    values.put(MediaStore.Audio.Media.DATA, audioSaveDir + "/" + fileName);
                }
                // 添加时长信息
                if (duration > 0) {
                    values.put(MediaStore.Audio.Media.DURATION, duration);
                }
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                break;
            case 3: // 视频
                if (SdkVersion.isQOrAbove()) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                } else {
                    String videoSaveDir = FilePathUtils.getMediaSaveDir(context);
                    FilePathUtils.ensureDir(videoSaveDir);
                    values.put(MediaStore.Video.Media.DATA, videoSaveDir + "/" + fileName);
                }
                // 添加时长和宽高信息
                if (duration > 0) {
                    values.put(MediaStore.Video.Media.DURATION, duration);
                }
                if (width > 0) {
                    values.put(MediaStore.Video.Media.WIDTH, width);
                }
                if (height > 0) {
                    values.put(MediaStore.Video.Media.HEIGHT, height);
                }
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                break;
            default:
                if (SdkVersion.isQOrAbove()) {
                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    // The Downloads collection only exists from Q, which is why the default type
                    // has a separate branch below Q.
                    uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Below Q no MediaStore row is inserted. A file is created and its uri
                    // returned instead, so clearPending, gated on Q, never acts on it.
                    File saveDir = FilePathUtils.getPublicFile(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                    uri = FilePathUtils.getUriForFile(context, FilePathUtils.ensureFile(saveDir));
                }
                break;
        }
        return uri;
    }
    
    /**
     * 清除pending状态，使文件可见
     * 
     * @param context 上下文
     * @param uri 文件URI
     */
    private static void clearPending(Context context, Uri uri) {
        // Below Q no row was made pending, so nothing needs to be cleared. A null uri is also
        // skipped.
        if (SdkVersion.isQOrAbove() && uri != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * 删除媒体文件记录
     * 
     * @param context 上下文
     * @param uri 文件URI
     */
    private static void deleteMedia(Context context, Uri uri) {
        if (uri != null) {
            try {
                // A failed delete is logged and swallowed, so cleanup never replaces the original
                // error that triggered it.
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                //清理未完成的媒体文件时失败
                Logger.error("MediaHelper", "清理未完成的媒体文件失败: " + e.getMessage());
            }
        }
    }

    /**
     * 通过MediaScannerConnection扫描媒体文件
     * 
     * @param context 上下文
     * @param filePath 文件路径
     * @param mimeType 文件MIME类型
     */
    private static void scanMediaFile(Context context, String filePath, String mimeType) {

        // 使用MediaScannerConnection进行扫描
        MediaScannerConnection.scanFile(
            context,
            new String[]{filePath},
            new String[]{mimeType},
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The scan runs asynchronously and its result is only logged, so callers of
                    // scanMedia return before the file is indexed.
                    Logger.debug("MediaHelper", String.format("onScanCompleted#uri:%s   path:%s", uri, path));
                }
            }
        );

    }

}
