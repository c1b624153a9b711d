/*
 * Saves a file described by a DownloadFileData on an IO background task, either by decoding its
 * base64 stream or by fetching its URL, and reports the saved File or a failure message to a
 * Callback. start cancels any running task, builds a new one and posts a 60-second timeout on the
 * handler. The task's success, failure and cancel hooks each remove that timeout. The timeout
 * itself cancels the task and reports failure. The task reads the shared downloadFileData and
 * callback fields when it runs, and URL downloads also drive progress notifications.
 */
package com.vallerel.web.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.album.notification.DownloadNotificationDisplay;
import com.vallerel.web.model.DownloadFileData;
import com.obrevex.storage.FileManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebFileDownloader implements Releasable {

    /**
     * Every outcome ends in one of these: a failure with a message text, or success with the saved
     * file.
     */
    public interface Callback {
        void onMatchTableFailed(String msg);
        void onMatchTableSucceed(File file);
    }

    private static final String TAG = "MatchTableDownload";
    /**
     * 60 * 1000 = 60000 ms between start and autoCancelRunner firing.
     */
    private static final long timeout = 60 * 1000L;
    private ThreadUtils.Task<File> mTask;
    /**
     * volatile because start writes it on the caller's thread while doInBackground reads it on an
     * IO thread.
     */
    private volatile DownloadFileData downloadFileData = null;
    /**
     * Set true when a run ends by the timeout or canceledOfTimeout; start and
     * resetAutoCanceledFlag clear it.
     */
    private final AtomicBoolean autoCanceled = new AtomicBoolean(false);
    /**
     * Bound to the looper of the constructing thread, so the timeout runs there; Looper.myLooper()
     * is null on a thread without a looper.
     */
    private final Handler mH = new Handler(Looper.myLooper());
    private Callback callback;
    /**
     * 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, thirty days; the int product 2,592,000 is widened
     * by the 1000L factor before it could overflow.
     */
    private static final long CACHE_EXPIRE_TIME =  30 * 24 * 3600 * 1000L;
    /**
     * Fires only if no task hook removed it first: flags the auto-cancel, cancels the task and
     * reports the timeout, since the task's onCancel never calls the callback itself.
     */
    private final Runnable autoCancelRunner = new Runnable() {
        @Override
        public void run() {
            autoCanceled.set(true);
            cancel();
            if (callback != null) {
                callback.onMatchTableFailed("文件下载保存超时，请稍后再试");
            }
        }
    };

    /**
     * Order matters: the flag is reset and the data stored first, then the old task is canceled
     * and its timeout removed so neither touches the new run, and only then is the new task
     * started and its own timeout posted. The passed fileData is changed in place by
     * setActionType. An exception here, such as one from a null fileData, is reported through the
     * given callback instead of being thrown.
     */
    public void start(DownloadFileData fileData, int appWebHandle, Callback callback) {
        try {
            this.autoCanceled.set(false);
            this.downloadFileData = fileData;
            this.downloadFileData.setActionType(appWebHandle);
            cancel();
            mH.removeCallbacks(autoCancelRunner);
            this.mTask = createTask();
            this.callback = callback;
            ThreadUtils.executeByIo(this.mTask);
            mH.postDelayed(autoCancelRunner, timeout);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onMatchTableFailed("操作失败：" + e.getMessage());
            }
        }
    }

    /**
     * Marks the run as timed out and cancels it, but calls no callback.
     */
    public void canceledOfTimeout() {
        autoCanceled.set(true);
        cancel();
    }

    /**
     * cancel(true) may interrupt the IO thread; mTask is nulled either way, so a second call does
     * nothing.
     */
    public void cancel() {
        if (this.mTask != null && !this.mTask.isCanceled()) {
            this.mTask.cancel(true);
        }
        this.mTask = null;
    }

    @Override
    public void release() {
        this.cancel();
        // Dropping the pending timeout keeps it from firing and calling the callback after
        // release.
        mH.removeCallbacks(autoCancelRunner);
    }

    public boolean isAutoCanceled() {
        return autoCanceled.get();
    }

    public void resetAutoCanceledFlag() {
        autoCanceled.set(false);
    }

    /**
     * Keeps only the text after the last '/' or '\': "docs/a\report.pdf" gives "report.pdf". A
     * result of "", ".", or "..", as from "docs/", throws IllegalArgumentException and so fails
     * the task.
     */
    private static String baseFileName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            throw new IllegalArgumentException("文件名无效：" + name);
        }
        return base;
    }

    private ThreadUtils.Task<File> createTask() {
        return new ThreadUtils.Task<File>() {

            OutputStream outputStream;

            @Override
            public File doInBackground() throws Throwable {
                String fileName = downloadFileData.getFilename();
                // Below API 29 a missing extension is appended: filename "report" with extension
                // "pdf" becomes "report.pdf". An empty extension always passes endsWith, so
                // nothing is added. A null filename throws here.
                if (Build.VERSION.SDK_INT < 29 && !downloadFileData.getFilename().endsWith(downloadFileData.getExtension())) {
                    fileName += "." + downloadFileData.getExtension();
                }
                fileName = baseFileName(fileName);

                // stream wins over url; with neither, null is returned and onSuccess reports a
                // save failure.
                if (downloadFileData.getStream() != null) {
                    return downloadFileStream(downloadFileData.getStream(), fileName);
                } else if (downloadFileData.getUrl() != null) {
                    return downloadFileLink(downloadFileData.getUrl(), fileName);
                }
                return null;
            }

            @Override
            public void onSuccess(File result) {
                // Removed first so the timeout cannot report a second, conflicting failure.
                mH.removeCallbacks(autoCancelRunner);
                if (callback != null) {
                    if (result == null) {
                        callback.onMatchTableFailed("文件保存失败，请稍后再试");
                    } else {
                        callback.onMatchTableSucceed(result);
                    }
                }
            }

            @Override
            public void onCancel() {
                mH.removeCallbacks(autoCancelRunner);
                releaseOutputStream();
            }

            @Override
            public void onFail(Throwable t) {
                mH.removeCallbacks(autoCancelRunner);
                if (callback != null) {
                    callback.onMatchTableFailed("文件保存失败：" + t.getMessage());
                }
                releaseOutputStream();
            }

            // Close errors are swallowed and the field is nulled, so repeated calls are harmless.
            private void releaseOutputStream() {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception ignored) {

                    } finally {
                        outputStream = null;
                    }
                }
            }

            // Downloads synchronously on the task thread into an internal file named by the
            // current millis, with auto-rename off so that exact path is used. The bytes are then
            // copied to public storage by FileManager under fileName and the MIME type. The
            // temporary file is deleted only when the copy exists as a regular file. Returns the
            // public file, or null when requestSync yields none.
            private File downloadFileLink(String url, String fileName) throws Throwable {
                if (url == null) {
                    return null;
                }
                File saveFile = new File(PathUtils.getInternalAppDataPath(), String.valueOf(System.currentTimeMillis()));
                RequestParams params = new RequestParams(url);
                params.setAutoRename(false);
                params.setMethod(HttpMethod.GET);
                params.setSaveFilePath(saveFile.getAbsolutePath());
                File file = x.http().requestSync(params.getMethod(), params, new DownloadProgressCallback(url));
                if (file != null) {
                    String mime = downloadFileData.getMimeType();
                    LogUtils.d(TAG, "文件下载保存在：" + file.getPath());
                    File saveExternalFile = FileManager.INSTANCE.save(fileName, mime, FileIOUtils.readFile2BytesByChannel(file));
                    if (saveExternalFile.exists() && saveExternalFile.isFile()) {
                        file.delete();
                    }
                    // Uses the url as tag, the same tag as the progress notifications.
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setFilePath(saveExternalFile.getAbsolutePath(), mime)
                            .setContent("下载完成，点击查看")
                            .show(CommonAppConfig.appContext);
                    return saveExternalFile;
                }
                return null;
            }

            // Null or empty data gives null. Otherwise a leading "...;base64," is removed
            // (replaceFirst leaves the text unchanged when there is no match) and the rest is
            // decoded; malformed base64 throws IllegalArgumentException and fails the task.
            private File downloadFileStream(String data, String fileName) throws Throwable {
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                // strip a data URL prefix such as "data:...;base64,"
                Matcher matcher = Pattern.compile("(.*);base64,").matcher(data);
                String base64String = matcher.groupCount() > 0 ? matcher.replaceFirst("") : data;
                byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
                // Only DOWNLOAD goes to public storage; SHARE, SHARE_PDF, DOWNLOAD_PDF and any
                // other code go to the external cache with the thirty-day expiry.
                if (downloadFileData.getActionType() == DownloadFileData.Action.DOWNLOAD) {
                   return FileManager.INSTANCE.save(fileName, downloadFileData.getMimeType(), decode);
                }
                return FileCache.saveExternalCacheFile(fileName, decode, false, CACHE_EXPIRE_TIME);
            }
            // Turns xUtils progress events into notifications keyed by url; the result comes from
            // requestSync's return value, so the success hooks stay empty.
            class DownloadProgressCallback implements org.xutils.common.Callback.TypedCallback<File>, org.xutils.common.Callback.ProgressCallback<File> {

                private final String url;
                private int progress = 0;

                public DownloadProgressCallback(String url) {
                    this.url = url;
                }

                @Override
                public Type getLoadType() {
                    return File.class;
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    progress = 0;
                    showNotification(false);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    LogUtils.d(TAG, "文件下载进度: " + current + "/" + total);
                    if (isDownloading) {
                        // Computed in double so integer division does not truncate to 0: 512 of
                        // 2048 gives 0.25 × 100 = 25.
                        progress = (int) (1d * current / total * 100);
                        showNotification(false);
                    }
                }

                @Override
                public void onSuccess(File result) {

                }

                @Override
                public void onSuccessWithParams(File result, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setContent("下载失败：" + ex.getMessage())
                            .show(CommonAppConfig.appContext);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setContent("下载已取消")
                            .show(CommonAppConfig.appContext);
                }

                @Override
                public void onFinished() {

                }

                /**
                 * Both callers pass false, so the bar always shows the stored percentage.
                 */
                private void showNotification(boolean indeterminate) {
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setProgress(progress)
                            .setInProgress(true)
                            .setIndeterminateProgress(indeterminate)
                            .setContent("正在下载 " + progress + "%")
                            .show(CommonAppConfig.appContext);
                }
            }
        };
    }
}
