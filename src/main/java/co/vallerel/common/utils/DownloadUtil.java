package co.vallerel.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a background thread; the callback runs on the main thread.
 */
public class DownloadUtil {

    /**
     * Saves url as savePath/saveFileName (the folder is made when missing, an existing file is
     * replaced).
     */
    public void download(String savePath, String saveFileName, String url, Callback callback) {
        ThreadUtils.runOnSubThread(() -> {
            File file = new File(savePath, saveFileName);
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                // Downloads run at once: another may make the folder between a check and mkdirs.
                if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("Cannot create " + dir);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // The connect limit is 15 s; the 30 s limit applies to each read, not the whole
                // download.
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(30 * 1000);
                int code = connection.getResponseCode();
                // Any status other than 200 is an error.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // -1 when the server sends no length.
                long total = connection.getContentLengthLong();
                long current = 0;
                int lastProgress = -1;
                try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        current += len;
                        // long arithmetic keeps current * 100 from overflowing. E.g. 5 MB of 20 MB
                        // gives 25.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        // Posted only when the whole percent changes, at most 101 times.
                        if (progress != lastProgress && callback != null) {
                            lastProgress = progress;
                            ThreadUtils.runOnUiThread(() -> callback.onProgress(progress));
                        }
                    }
                }
                if (callback != null) {
                    // Posted after both streams are closed.
                    ThreadUtils.runOnUiThread(() -> callback.onSuccess(file));
                }
            } catch (Exception e) {
                // Runs on any failure, also one before writing, so any file at that path, older
                // ones included, is gone.
                file.delete();
                if (callback != null) {
                    ThreadUtils.runOnUiThread(() -> callback.onError(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public interface Callback {
        /**
         * @param progress 0 to 100; stays 0 when the server sends no length
         */
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
