// Stand-in for Luban (top.zibin.luban): compresses images for real. A source at or under the
// ignoreBy size (KB), or one the filter refuses, is passed through; others are decoded with a
// sample size that brings the longer side to 1920 px or less, turned upright by their EXIF
// orientation and written as JPEG at quality 60 (PNG stays PNG) into the target dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Luban {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private CompressionPredicate predicate;
        private OnNewCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        public <T> Builder load(List<T> list) {
            if (list != null) {
                for (T item : list) {
                    // Items of any other type are skipped silently here, while Luban itself throws
                    // IllegalArgumentException for them.
                    if (item instanceof String || item instanceof File || item instanceof Uri) {
                        sources.add(item);
                    }
                }
            }
            return this;
        }

        /** Sources of this size (KB) or less are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            compressListener = listener;
            return this;
        }

        /** Compresses every source on a worker thread; the listener hears on the main thread. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                main.post(compressListener::onStart);
            }
            List<Object> work = new ArrayList<>(sources);
            new Thread(() -> {
                for (Object source : work) {
                    String key = keyOf(source);
                    try {
                        File file = compress(source);
                        if (compressListener != null) {
                            main.post(() -> compressListener.onSuccess(key, file));
                        }
                    } catch (Exception e) {
                        if (compressListener != null) {
                            main.post(() -> compressListener.onError(key, e));
                        }
                    }
                }
            }, "luban").start();
        }

        /** Compresses the given path now. */
        public File get(String path) throws IOException {
            return compress(path);
        }

        /** Compresses every source now. */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (Object source : sources) {
                files.add(compress(source));
            }
            return files;
        }

        private static String keyOf(Object source) {
            return source instanceof File ? ((File) source).getAbsolutePath() : source.toString();
        }

        private InputStream open(Object source) throws IOException {
            if (source instanceof Uri) {
                Uri uri = (Uri) source;
                if ("file".equals(uri.getScheme())) {
                    return new FileInputStream(uri.getPath());
                }
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                return in;
            }
            return new FileInputStream(keyOf(source));
        }

        private File compress(Object source) throws IOException {
            String key = keyOf(source);
            byte[] data;
            try (InputStream in = open(source)) {
                data = readAll(in);
            }
            File local = source instanceof File ? (File) source
                    : source instanceof String ? new File((String) source)
                    : "file".equals(((Uri) source).getScheme()) ? new File(((Uri) source).getPath()) : null;
            boolean skip = data.length <= ignoreBy * 1024L || (predicate != null && !predicate.apply(key));
            if (skip && local != null) {
                return local;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + key);
            }
            boolean png = "image/png".equals(bounds.outMimeType);
            File out = outputFile(key, png ? "png" : "jpg");
            if (skip) {
                try (OutputStream os = new FileOutputStream(out)) {
                    os.write(data);
                }
                return out;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the longer side is 1920 px or less, e.g. 4000 px gives
            // 2000 at 2 and then 1000 at 4; Luban's own engine picks the sample size from the
            // image's aspect ratio and side lengths instead, so output sizes differ.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + key);
            }
            int degrees = rotationOf(data);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static int rotationOf(byte[] data) {
            try {
                int orientation = new ExifInterface(new ByteArrayInputStream(data))
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }

        private File outputFile(String source, String extension) {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            String name = renameListener != null ? renameListener.rename(source) : null;
            if (name == null || name.isEmpty()) {
                name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8)
                        + "." + extension.toLowerCase(Locale.ROOT);
            }
            return new File(dir, new File(name).getName());
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
