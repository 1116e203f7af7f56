/*
 * Builds file paths in the app's storage: a tmp folder under the external files directory,
 * category folders resolved by FileUtils with timestamped names, and a search folder.
 */
package com.qualedex.application.helper;

import android.content.Context;

import com.qualedex.component.app.LaraApplication;

import java.io.File;

import utils.DateUtils;
import utils.FileUtils;

public class PathConfigurationHelper {

    public enum Module {
        privilege,
        update,
        temp,
        media,
        courierInfo;
    }

    private static String formatFileName(String fileName, String suffix) {
        long time = DateUtils.getCurrentTime();
        // Example: the name "a", the suffix "png" and the time 123 give "a_123.png", so each call
        // at a new time yields a new name.
        return String.format("%s_%s.%s", fileName, time, suffix);
    }

    /**
     * 临时文件存储
     */
    public static String getTempFilePath(Context ctx, String fileName, String suffix) {
        File file = ctx.getExternalFilesDir(null);
        // Returns null when the external files directory is not available. The name carries no
        // timestamp, so the same name and suffix always give the same path.
        if (file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        File fileDirectory = new File(path + "/tmp/");
        fileDirectory.mkdirs();
        File tempFile = new File(fileDirectory, fileName + "." + suffix);
        return tempFile.getAbsolutePath();

    }

    /**
     * 获取分类文件存储路径
     */
    public static String getCachePath(Context ctx, String fileCate,
            String filename, String suffix) {
        return FileUtils.getFilePath(ctx, fileCate, formatFileName(filename, suffix));
    }

    public static String getSearchPath(String fileName) {
        // The file name is joined straight onto the directory path, with no separator added here.
        return FileUtils.getDirectoryPath(LaraApplication.getInstance(), "search") + fileName;
    }
}
