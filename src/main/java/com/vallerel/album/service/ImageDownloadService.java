/*
 * Downloads images from URLs and saves them to shared storage, running as a started Android
 * service that a client may also bind to. Each start request carries a type extra that selects
 * either one URL or a list of URLs. The request puts the service in the foreground and hands each
 * URL to DownloadUtil with a callback. A single image goes to the external cache and is copied
 * through FileManager, ending with a notification that opens it. A batch goes to external storage
 * and keeps its pending URLs in a SparseArray keyed by start ID, so the last URL to finish reports
 * the batch. Each path stops the service with its own start ID.
 */
package com.vallerel.album.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.DownloadUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.obrevex.storage.FileManager;
import com.obrevex.storage.StorageConfig;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageDownloadService extends Service {

    /**
     * Int extra holding one of the Type constants; a missing extra or UNKNOWN returns before the
     * service enters the foreground.
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * Read as a single String URL for SINGLE and as a String ArrayList for MULTIPLE.
     */
    public static final String EXTRA_DATA = "data";

    private static final String TAG = "ImageDownloadService";

    public static class Type {

        public static final int UNKNOWN = -1;

        public static final int SINGLE = 1;

        public static final int MULTIPLE = 2;

    }

    /**
     * Assigned in onCreate; every notification helper dereferences it, so none may run before
     * onCreate.
     */
    private NotificationManager notificationManager;

    /**
     * Hands a bound client the running instance, so it can register callbacks with setCallback or
     * setImagePatchDownloadCallback.
     */
    public class Binder extends android.os.Binder {
        public ImageDownloadService get() {
            return ImageDownloadService.this;
        }
    }

    /**
     * Notified once per single download, on success with the copied file or on failure.
     */
    private ImageDownloadCallback mImageDownloadCallback;

    /**
     * Notified once per batch, by whichever callback removes the batch's last URL.
     */
    private ImagePatchDownloadCallback mImagePatchDownloadCallback;

    /**
     * Maps a start ID to the URLs of that batch still pending; callbacks remove their own URL and
     * the entry is dropped when the list empties.
     */
    private SparseArray<List<String>> mUploadData;

    public void onCreate() {
        super.onCreate();
        mUploadData = new SparseArray<>();
        notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtils.e(TAG, "startID=" + startId);
        if (intent.hasExtra(EXTRA_TYPE)) {
            int type = intent.getIntExtra(EXTRA_TYPE, Type.UNKNOWN);
            if (type == Type.UNKNOWN) {
                return START_NOT_STICKY;
            }
            // The foreground notification uses ID 900001 with no tag, while showNotification uses
            // the same ID with a tag, so the two are separate entries.
            startForeground(900001, getNotificationBuilder(true)
                    .setContentText(getString(R.string.res_downloading))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build());
            if (type == Type.SINGLE) {
                String imgPath = intent.getStringExtra(EXTRA_DATA);
                if (!TextUtils.isEmpty(imgPath)) {
                    downloadWithXUtil(imgPath, startId);
                }
            } else if (type == Type.MULTIPLE) {
                List<String> imgPathList = intent.getStringArrayListExtra(EXTRA_DATA);
                if (imgPathList != null && !imgPathList.isEmpty()) {
                    // Stored before any download starts because every batch callback looks its
                    // list up by startId.
                    mUploadData.put(startId, imgPathList);
                    patchDownloadWithXUtil(imgPathList, startId);
                }
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * The fixed tag and ID make each call replace the previous progress or result notification.
     */
    private void showNotification(Notification notification) {
        notificationManager.notify("xiaoqoiumi.com.GROUP_KEY", 900001, notification);
    }

    /**
     * 创建通知窗
     */
    private Notification createNotification(String content, int progress,
                                            boolean showProgress, boolean cancel) {
        return createNotification(content, progress, showProgress, cancel, null);
    }

    /**
     * 创建通知窗
     */
    private Notification createNotification(String content, int progress,
                                            boolean showProgress, boolean cancel,
                                            PendingIntent intent) {
        // A negative progress gives an indeterminate bar at zero: -1 becomes setProgress(100, 0,
        // true), while 37 becomes a determinate bar at 37.
        NotificationCompat.Builder builder = getNotificationBuilder(false)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(cancel);
        if (showProgress) {
            builder.setProgress(100, Math.max(0, progress), progress < 0);
        }
        return builder.build();
    }

    /**
     * 创建通知窗基础
     */
    private NotificationCompat.Builder getNotificationBuilder(boolean highPriority) {
        // On API 26+ the group and channel are registered on every call, under fixed IDs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(buildChannel(highPriority
                    ? NotificationManager.IMPORTANCE_HIGH
                    : NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Channel ID matches the one buildChannel registers, so notifications on API 26+ land in
        // that channel.
        return new NotificationCompat.Builder(this, "img_download")
                .setContentTitle("下载 图片")
                .setPriority(highPriority ? NotificationCompat.PRIORITY_HIGH
                        : NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }

    /**
     * 创建提醒渠道(适用于 sdk >= Build.VERSION_CODES.O)
     */
    private NotificationChannel buildChannel(int importance) {
        // The group is registered before the channel refers to it through setGroup.
        String groupID = "gid_image_download";
        NotificationChannelGroup group = new NotificationChannelGroup(groupID,
                "下载 图片");
        notificationManager.createNotificationChannelGroup(group);
        NotificationChannel channel = new NotificationChannel("img_download",
                "下载 图片", importance);
        channel.setDescription("通知用于显示图片下载状态");
        channel.setGroup(groupID);
        return channel;
    }

    /**
     * Downloads one URL into the external cache image folder, under the name from getFileName,
     * then copies the file into shared storage in onSuccess.
     */
    private void downloadWithXUtil(String imgPath, final int startId) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download(StorageConfig.INSTANCE.externalCache()
                        .pathForMimeType("image/*"),
                getFileName(imgPath),
                imgPath, new DownloadUtil.Callback() {
                    @Override
                    public void onProgress(int percent) {
                        // Re-posts the notification on each progress report, e.g. 37 shows "37%"
                        // with the bar at 37.
                        showNotification(createNotification(percent + "%", percent, true, false));
                    }

                    @Override
                    public void onSuccess(File file) {
                        File savedFile = null;
                        // Copies the downloaded file from the external cache into shared storage.
                        // If the copy throws, onError reports the failure and savedFile stays null, so
                        // the method returns before the success path.
                        try {
                            savedFile = FileManager.INSTANCE.save(file.getName(), "image/*",
                                    FileIOUtils.readFile2BytesByChannel(file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e);
                        }
                        if (savedFile == null) {
                            return;
                        }
                        if (mImageDownloadCallback != null) {
                            mImageDownloadCallback.onDownloadSuccess(savedFile);
                        }
                        ToastUtils.show("保存成功");
                        // Leaves the foreground before the result notification is posted, so that
                        // tagged notification stays after the foreground one is removed.
                        stopForeground(true);
                        stopService(startId);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Read permission lets the viewing app open the URI that UriUtils.file2Uri
                        // builds for the saved file.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(UriUtils.file2Uri(savedFile), "image/*");
                        // An explicit mutability flag is required for PendingIntents on Android 12
                        // and later.
                        PendingIntent pendingIntent = PendingIntent.getActivity(CommonAppConfig.appContext,
                                0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE);
                        String text = getString(R.string.res_s_save_success_click_to_view, getString(R.string.res_picture));
                        showNotification(createNotification(text,
                                -1, false, false, pendingIntent));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Reached both when DownloadUtil fails and when onSuccess cannot copy the
                        // file.
                        LogUtils.e("aaa", t.getMessage());
                        if (mImageDownloadCallback != null) {
                            mImageDownloadCallback.onDownloadFailed(t);
                        }
                        stopService(startId);
                        ToastUtils.show("保存失败：" + t.getMessage());
                        showNotification(createNotification("下载出错:" + t.getMessage(), -1, false, false));
                    }
                });
    }


    /**
     * Starts one download per URL, all sharing one DownloadUtil and one start ID; each callback
     * captures its own URL so it can remove exactly that entry from mUploadData.
     */
    private void patchDownloadWithXUtil(List<String> imgPathList, final int startId) {
        DownloadUtil downloadUtil = new DownloadUtil();
        // Batch files go to external storage, not the cache, and each temporary file is deleted
        // once its copy succeeds.
        String path = StorageConfig.INSTANCE.external().pathForMimeType("image/*");
        DownloadUtil.Callback callback;
        for (final String imgPath : imgPathList) {
            callback = new DownloadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    // Removes the URL before saving, so a failed save still counts toward the
                    // batch emptying. A failed save is reported through onError, which completes
                    // the batch when this was the last URL.
                    mUploadData.get(startId).remove(imgPath);
                    File fileResult = null;
                    try {
                        fileResult = FileManager.INSTANCE.save(file.getName(), "image/*",
                                FileIOUtils.readFile2BytesByChannel(file));
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                    if (fileResult == null) {
                        return;
                    }
                    // With three URLs, the first two successes only shrink the list; the third
                    // finds it empty and reports the whole batch.
                    if (mUploadData.get(startId).isEmpty()) {
                        mUploadData.remove(startId);
                        if (mImagePatchDownloadCallback != null) {
                            mImagePatchDownloadCallback.onDownloadSuccess();
                        }
                        ToastUtils.show("保存成功");
                        stopService(startId);
                        // Strips the volume path from the parent folder, e.g. a volume of
                        // "/storage/emulated/0" and a parent of "/storage/emulated/0/Pictures"
                        // leave "/Pictures".
                        String savePath = fileResult.getParentFile().getPath()
                                .replaceAll(StorageConfig.INSTANCE.externalMedia().getVolumePath(), "");
                        showNotification(createNotification("图片已保存到 内部存储" + savePath, -1, false, false));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    mUploadData.get(startId).remove(imgPath);
                    // Only the call that empties the list reports the result. If the last item
                    // fails, the error message comes from that item alone, and the patch callback
                    // receives onDownloadFailed.
                    if (mUploadData.get(startId).isEmpty()) {
                        LogUtils.e("aaa", t.getMessage());
                        if (mImagePatchDownloadCallback != null) {
                            mImagePatchDownloadCallback.onDownloadFailed(t);
                        }
                        stopSelf(startId);
                        ToastUtils.show("保存失败：" + t.getMessage());
                        showNotification(createNotification("下载出错:" + t.getMessage(), -1, false, false));
                    }
                }

                @Override
                public void onProgress(int percent) { }
            };
            downloadUtil.download(path, getFileName(imgPath), imgPath, callback);
        }
    }

    private String getFileName(String imgPath) {
        Pattern pattern = Pattern.compile("/[a-zA-Z0-9_-]*(.jpg|.JPG|.jpeg|.JPEG|.png|.PNG|.heic|.HEIC|.webp|.WEBP|.apng|.APNG)\\?");
        Matcher matcher = pattern.matcher(imgPath);
        if (matcher.find()) {
            return imgPath.substring(matcher.start(), matcher.end() - 1);
        }
        // Falls back to a unique timestamp-based name with a .png extension when the URL has no
        // matching segment or no query string.
        return System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png";
    }

    /**
     * stopSelf(startId) stops the service only when startId is the most recent start, so a newer
     * pending request keeps it running.
     */
    private void stopService(int startId){
        stopForeground(true);
        stopSelf(startId);
    }

    /**
     * Stays registered until replaced, since this class never clears it.
     */
    public void setCallback(ImageDownloadCallback callback) {
        this.mImageDownloadCallback = callback;
    }

    public void setImagePatchDownloadCallback(ImagePatchDownloadCallback callback) {
        this.mImagePatchDownloadCallback = callback;
    }

    /**
     * Per-file result of a SINGLE request.
     */
    public interface ImageDownloadCallback {
        void onDownloadSuccess(File file);
        void onDownloadFailed(Throwable error);
    }

    /**
     * Whole-batch result of a MULTIPLE request; success carries no files.
     */
    public interface ImagePatchDownloadCallback {
        void onDownloadSuccess();
        void onDownloadFailed(Throwable error);
    }

}
