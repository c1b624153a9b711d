// Stand-in for PictureSelector (com.luck.picture.lib): file helpers for the app's own storage.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * A new file path in the app's own storage (the "Sandbox" folder of its external files dir, or
     * of its files dir when there is none), named customFileName or by the time, with the
     * extension of the MIME type.
     */
    public static String createFilePath(Context context, String mimeType, String customFileName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "Sandbox");
        dir.mkdirs();
        String extension = mimeType == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension == null) {
            extension = mimeType != null && mimeType.startsWith("video") ? "mp4" : "jpg";
        }
        String name = customFileName == null || customFileName.isEmpty()
                ? new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + "." + extension
                : customFileName;
        return new File(dir, name).getAbsolutePath();
    }

    /** Copies the stream to the other one and closes both; false if anything failed. */
    public static boolean writeFileFromIS(InputStream is, OutputStream os) {
        try (InputStream in = is; OutputStream out = os) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
