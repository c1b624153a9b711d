// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): the app's and the device's standard
// directories ("" when a directory is not available).
package com.blankj.utilcode.util;

import android.os.Environment;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    private static String path(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getInternalAppDataPath() {
        return Utils.getApp().getApplicationInfo().dataDir;
    }

    public static String getInternalAppCachePath() {
        return path(Utils.getApp().getCacheDir());
    }

    public static String getInternalAppFilesPath() {
        return path(Utils.getApp().getFilesDir());
    }

    public static String getExternalAppDataPath() {
        File cache = Utils.getApp().getExternalCacheDir();
        return cache == null ? "" : path(cache.getParentFile());
    }

    public static String getExternalAppCachePath() {
        return path(Utils.getApp().getExternalCacheDir());
    }

    public static String getExternalAppFilesPath() {
        return path(Utils.getApp().getExternalFilesDir(null));
    }

    public static String getExternalAppPicturesPath() {
        return path(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Here and in the three methods below, a path comes back even when external storage is not
     * mounted. AndroidUtilCode checks the storage state first and returns "" in that case.
     */
    @SuppressWarnings("deprecation")
    public static String getExternalStoragePath() {
        return path(Environment.getExternalStorageDirectory());
    }

    @SuppressWarnings("deprecation")
    public static String getExternalPicturesPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    @SuppressWarnings("deprecation")
    public static String getExternalDcimPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    @SuppressWarnings("deprecation")
    public static String getExternalDownloadsPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }
}
