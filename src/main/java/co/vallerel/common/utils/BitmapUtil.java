package co.vallerel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import co.vallerel.common.CommonAppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Image file helpers: HEIC/HEIF detection and conversion to JPEG before upload, image size.
 */
public class BitmapUtil {

    public static boolean isHeic(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        // Judged by the extension alone, in any case; the contents are not checked.
        return lower.endsWith(".heic") || lower.endsWith(".heif");
    }

    /**
     * Whether this device can decode HEIC images (Android 9 and newer).
     */
    public static boolean isSportHeic() {
        // BitmapFactory decodes HEIF from API 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Writes the image as a JPEG into the image cache and returns that path; the original path when
     * it cannot be decoded or written.
     */
    public static String convertHeic(String path) {
        // Decodes the full image at full size; null when the file is unreadable.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(CommonAppConfig.CATCH_IMAGE);
        // The mkdirs result is ignored. If the folder cannot be made, opening the stream throws
        // and the original path comes back.
        dir.mkdirs();
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // "IMG_1.heic" gives "IMG_1.jpg", but ".heic" (dot at 0) gives ".heic.jpg". Equal names
        // from different folders overwrite each other.
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs on both paths; the bitmap is not used after the write.
            bitmap.recycle();
        }
    }

    /**
     * "width" and "height" of the image file, read without decoding the pixels; empty when the file
     * is not an image.
     */
    public static HashMap<String, Integer> getWidthAndHeight(String path) {
        HashMap<String, Integer> size = new HashMap<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Dimensions stay non-positive when the bounds cannot be read.
        if (options.outWidth > 0 && options.outHeight > 0) {
            size.put("width", options.outWidth);
            size.put("height", options.outHeight);
        }
        return size;
    }
}
