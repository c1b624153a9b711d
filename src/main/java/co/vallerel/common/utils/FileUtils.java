package co.vallerel.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    public static void clearDirectory(File dir) {
        // A null dir, a plain file or an unreadable folder lists as null and does nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents first, because delete() fails on a non-empty folder.
                clearDirectory(file);
            }
            // The result is ignored, so files that cannot be deleted stay without notice.
            file.delete();
        }
    }

    /**
     * Copies file into the public Download folder under its own name; returns the copy, or null
     * when it cannot be written.
     */
    public static File save2DownloadFolder(File file, String mimeType) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A file of the same name in Download is overwritten.
        File target = new File(dir, file.getName());
        try (InputStream is = new FileInputStream(file); OutputStream os = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return target;
        } catch (Exception e) {
            LogUtils.e("FileUtils", "save2DownloadFolder " + mimeType + ": " + e.getMessage());
            // Removes a partial copy.
            target.delete();
            return null;
        }
    }
}
