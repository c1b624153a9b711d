// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): between files and URIs. Files are
// shared through the FileProvider with authority "<package>.utilcode.fileprovider".
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri file2Uri(File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Application app = Utils.getApp();
            return FileProvider.getUriForFile(app, app.getPackageName() + ".utilcode.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The file behind a file:// or content:// URI: its path, the media store's data column, or
     * else a copy of its content in the app's cache.
     */
    public static File uri2File(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = i >= 0 ? c.getString(i) : null;
                if (path != null && !path.isEmpty()) {
                    return new File(path);
                }
            }
        } catch (RuntimeException ignored) {
            // no data column: copy the content below
        }
        String name = uri.getLastPathSegment() == null ? String.valueOf(System.currentTimeMillis())
                : new File(uri.getLastPathSegment()).getName();
        File copy = new File(Utils.getApp().getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return copy;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
