/*
 * Uploads local album pictures in the background and adds them to an album on the server, as a
 * started service that a client may also bind to. Each start request carries an album ID, a sport
 * type and a parcelable picture list. The pictures' local paths go to FileUploadUtil, which
 * reports progress into the foreground notification. Pictures that uploaded get their URL fields
 * filled and are sent together to NetworkFactory.patchAddToAlbum. A successful response removes
 * the notification and posts two AlbumUpdateEvents on EventBus; every outcome reaches the optional
 * ImageUploadCallback and stops the service with its start ID.
 */
package com.vallerel.album.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.album.bean.AlbumPatchAddParam;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.FileUploadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class ImageUploadService extends Service {

    /**
     * Required; an empty or missing album ID stops this start at once.
     */
    public static final String EXTRA_ALBUM_ID = "albumId";

    /**
     * Defaults to -1 when absent and is passed unchanged to the album request.
     */
    public static final String EXTRA_SPORT_TYPE = "sportType";

    /**
     * Parcelable AlbumPictureBean list; each item's local path is what gets uploaded.
     */
    public static final String EXTRA_IMG_LIST = "imageList";

    public static final String EXTRA_IMG_PATH_LIST = "imagePathList";

    private static final String TAG = "ImageUpService";

    /**
     * Cleared in onDestroy, so callbacks arriving after the service is destroyed reach no
     * listener.
     */
    private ImageUploadCallback patchUploadListener;

    /**
     * Shared by startForeground, updateNotification and removeNotification, so progress updates
     * replace the foreground notification in place.
     */
    private final int notificationId = 10010;

    private Notification notification;

    /**
     * Written on every onStartCommand call, and set again from each start's own values just
     * before saveToServer reads it, so an overlapping start does not change an earlier upload's album.
     */
    private String albumID;

    private int sportType;

    /**
     * Set just before saveToServer, which reads it first so the album request stops the service
     * with the right start ID.
     */
    private int uploadStartId;

    public class Binder extends android.os.Binder {
        public ImageUploadService getService() {
            return ImageUploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "onCreate()");
        // A progress of -1 starts the foreground notification with an indeterminate bar before any
        // upload begins.
        notification = createNotification("图片上传", "正在上传图片，请稍候...", -1);
        startForeground(notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtils.e(TAG, "onStartCommand()");
        albumID = intent.getStringExtra(EXTRA_ALBUM_ID);
        sportType = intent.getIntExtra(EXTRA_SPORT_TYPE, -1);
        final String uploadAlbumID = albumID;
        final int uploadSportType = sportType;
        if (TextUtils.isEmpty(albumID)) {
            stopService(startId);
            return Service.START_NOT_STICKY;
        }
        final List<AlbumPictureBean> imageList = intent.getParcelableArrayListExtra(EXTRA_IMG_LIST);
        if (imageList == null || imageList.isEmpty()) {
            stopService(startId);
            return Service.START_NOT_STICKY;
        }
        List<String> imagePathList = new ArrayList<>();
        // Paths keep the picture order, so result i in onSuccess belongs to imageList item i.
        for (AlbumPictureBean item : imageList) {
            imagePathList.add(item.getLocalPath());
        }
        LogUtils.e(TAG, "startUploadImages()");
        FileUploadUtil.uploadImagesToOSS(getApplicationContext(), imagePathList, "competitionAlbum",
                new FileUploadUtil.PatchUploadListener() {
                    @Override
                    public void onSuccess(List<String> successPathList, List<FileUploadUtil.Result> resultList) {
                        List<AlbumPictureBean> uploadResultList = new ArrayList<>();
                        // Keeps only pictures whose result succeeded, e.g. three pictures with the
                        // second failing send the first and third; the thumbnail gets the same URL
                        // as the full image.
                        for (int i = 0;i < resultList.size();i++) {
                            if (resultList.get(i).isSuccess()) {
                                imageList.get(i).setUrl(resultList.get(i).getUrl());
                                imageList.get(i).setUrlThumbnail(resultList.get(i).getUrl());
                                imageList.get(i).setItemType(1);
                                uploadResultList.add(imageList.get(i));
                            }
                        }
                        albumID = uploadAlbumID;
                        sportType = uploadSportType;
                        uploadStartId = startId;
                        saveToServer(uploadResultList);
                    }

                    @Override
                    public void onProgress(int index, long current, long total, int progress) {
                        // Index 2 at 40 percent shows "正在上传第2张图片 40%" with the bar at 40.
                        updateNotification("图片上传","正在上传第" + index + "张图片 " + progress + "%", progress);
                    }

                    @Override
                    public void onFailed(List<String> failedPathList, Throwable error) {
                        if (patchUploadListener != null) {
                            // A failed upload stops the service. The saveToServer paths below
                            // stop the service once the album request completes.
                            patchUploadListener.onImageUploadFailed(imageList, error);
                        }
                        stopService(startId);
                    }
                });
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        this.patchUploadListener = null;
        super.onDestroy();
    }

    /**
     * Builds the request from the albumID, sportType and uploadStartId fields, so callers set them
     * right before calling; the list is sent even when every picture failed and it is empty.
     */
    private void saveToServer(List<AlbumPictureBean> imageList) {
        final int startId = uploadStartId;
        AlbumPatchAddParam uploadParam = new AlbumPatchAddParam();
        uploadParam.setAlbumID(albumID);
        uploadParam.setSportType(sportType);
        uploadParam.setAlbumItems(imageList);
        NetworkFactory.patchAddToAlbum(getApplicationContext(), uploadParam, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> cacheObj) { return false; }
            @Override
            public void onWin(BaseBean<Object> result) {
                // Both EventBus events are posted only when the server returns the success code.
                if(result.getCode() == HttpResultCode.SUCCESS){
                    removeNotification();
                    EventBus.getDefault().post(new AlbumUpdateEvent(2));
                    EventBus.getDefault().post(new AlbumUpdateEvent(1));
                    // 回调成功
                    if (patchUploadListener != null) {
                        patchUploadListener.onImageUploadDone();
                    }
                }else {
                    // A non-success response becomes an HttpException carrying the server's code
                    // and message, passed with the uploaded pictures.
                    HttpException error = new HttpException(result.getCode(), result.getMsg());
                    if (patchUploadListener != null) {
                        patchUploadListener.onImageUploadFailed(imageList, error);
                    }
                }
                // Runs after either branch, so both outcomes of a response end this start.
                stopService(startId);
            }
            @Override
            public void onCancel(Callback.CancelledException cex) { }
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (patchUploadListener != null) {
                    // Transport failures are wrapped in a new Throwable whose message prefixes the
                    // cause's message.
                    patchUploadListener.onImageUploadFailed(imageList,
                            new Throwable("图片上传失败：" + ex.getMessage()));
                }
                stopService(startId);
            }
            @Override
            public void onDone() { }
        });
    }

    /**
     * Removes the foreground notification, then stops only if startId is the latest start.
     */
    private void stopService(int startId) {
        stopForeground(true);
        stopSelf(startId);
    }

    /**
     * Re-posts under notificationId, replacing the current notification.
     */
    private void updateNotification(String title, String content, int progress) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = createNotification(title, content, progress);
        manager.notify(notificationId, notification);
    }

    private void removeNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(notificationId);
    }

    /**
     * On API 26+ the channel is registered before building; a negative progress yields an
     * indeterminate bar.
     */
    private Notification createNotification(String title, String content, int progress) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelForO(manager);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "cid_image_upload")
                .setSmallIcon(R.drawable.res_icon_app_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setShowWhen(true)
                .setContentInfo("Content Info")
                .setAutoCancel(true)
                .setProgress(100, progress, progress < 0);
        return builder.build();
    }

    private void createNotificationChannelForO(NotificationManager manager) {
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("cid_image_upload",
                "上传 图片",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("图片后台上传时会显示此通知，用于展示图片上传进度和状态信息");
        manager.createNotificationChannel(channel);
    }

    /**
     * Only works through the bound Binder; onDestroy resets it to null.
     */
    public void setPatchUploadCallback(ImageUploadCallback patchUploadCallback) {
        this.patchUploadListener = patchUploadCallback;
    }
    
    public interface ImageUploadCallback {
        void onImageUploadDone();
        /**
         * Receives the picture list of the failed request along with the cause.
         */
        void onImageUploadFailed(List<AlbumPictureBean> imageList, Throwable error);
    }

}
