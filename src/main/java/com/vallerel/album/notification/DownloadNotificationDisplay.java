/*
 * Builds and posts a download-status notification through one shared instance. Callers get it from
 * start(), which creates it on first use and resets its fields every time. They then chain setters
 * for text, progress and the file to open, and finish with show(), which switches to the main
 * thread if needed before building. Each post goes to NotificationUtil with the fixed id 900005
 * and the current tag. Nothing is posted while the app's notifications are disabled.
 */
package com.vallerel.album.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.vallerel.common.CommonAppConfig;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UriUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.notification.NotificationDisplay;
import com.vallerel.utils.notification.NotificationUtil;

import java.io.File;

public class DownloadNotificationDisplay implements NotificationDisplay {
    /**
     * reset() restores this value, so a tag set through setTag lasts only until the next start().
     */
    private String tag = "xiaoqoiumi.com.push.fileDownload";
    private String content;
    private String bigText;
    private String filePath;
    private boolean inProgress;
    private boolean indeterminateProgress;
    private int progress;
    private String mimeType;
    /**
     * volatile, so the double-checked creation in start() hands other threads a fully built
     * object.
     */
    private static volatile DownloadNotificationDisplay display;

    private DownloadNotificationDisplay() {
        inProgress = false;
        indeterminateProgress = true;
        progress = 0;
    }

    /**
     * reset runs on every call, so fields set for an earlier download do not carry into the next
     * one, and any setter called before start() is wiped.
     */
    public static DownloadNotificationDisplay start() {
        if (display == null) {
            synchronized (DownloadNotificationDisplay.class) {
                if (display == null) {
                    display = new DownloadNotificationDisplay();
                }
            }
        }
        display.reset();
        return display;
    }

    @Override
    public void show(Context context) {
        // Off the main thread the build is posted to the UI thread and show returns at once, so
        // the notification can appear after show returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread(() -> display(context));
            return;
        }
        display(context);
    }

    private void display(Context context) {
        // 构建通知
        NotificationCompat.Builder builder = NotificationUtil.INSTANCE.builder(context, "file_download");
        builder.setAutoCancel(true);
        // This runs on every display, because on API 26 and above a notification posted without
        // its channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果当前的 Android 版本是 Oreo（API 26）及以上版本，需要创建 NotificationChannel 来管理通知渠道
            NotificationUtil.INSTANCE.createChanel("file_download",
                    "\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58",
                    "\u4e0b\u8f7d\u4fdd\u5b58\u56fe\u7247\u3001\u6587\u4ef6\u65f6\uff0c\u663e\u793a\u6587\u4ef6\u4e0b\u8f7d\u72b6\u6001\u4fe1\u606f",
                    NotificationManager.IMPORTANCE_DEFAULT, "gid_file_download");
        }

        PendingIntent pendingIntent = null;
        if (StringUtil.isNotEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(UriUtils.file2Uri(new File(filePath)), mimeType);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        // content is null only after setContent(null). This replaces it with an empty string in
        // the shared state as well.
        if (content == null) {
            content = "";
        }
        builder.setContentTitle("\u6587\u4ef6\u4e0b\u8f7d\u4fdd\u5b58")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setGroup("xiaoqoiumi.com.push.fileDownload")
                .setContentText(content)
                .setSilent(false)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The maximum is 100, so progress acts as a percentage; for example, 45 fills the bar 45%.
        // While indeterminateProgress is true, which is the default, the bar animates and ignores
        // the value. Progress updates are silent, overriding setSilent(false) above.
        if (inProgress) {
            builder.setProgress(100, progress, indeterminateProgress).setSilent(true);
        }
        if (StringUtil.isNotEmpty(bigText)) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        }
        // The check uses the application context from CommonAppConfig, not the context passed in.
        // When notifications are off, the built notification is dropped and not retried.
        boolean hasPermission = NotificationManagerCompat.from(CommonAppConfig.appContext).areNotificationsEnabled();
        if (!hasPermission) {
            return;
        }
        NotificationUtil.INSTANCE.show(tag, 900005, builder.build());
    }

    public void cancel() {
    }

    public void reset() {
        filePath = null;
        progress = 0;
        inProgress = false;
        content = "";
        mimeType = "*/*";
        tag = "xiaoqoiumi.com.push.fileDownload";
        indeterminateProgress = true;
        bigText = null;
    }

    public DownloadNotificationDisplay setBigText(String bigText) {
        this.bigText = bigText;
        return this;
    }

    public DownloadNotificationDisplay setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * A null filePath removes the tap action in display(). mimeType is replaced together with it,
     * whatever it held before.
     */
    public DownloadNotificationDisplay setFilePath(@Nullable String filePath, String mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        return this;
    }

    public DownloadNotificationDisplay setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        return this;
    }

    public DownloadNotificationDisplay setIndeterminateProgress(boolean indeterminateProgress) {
        this.indeterminateProgress = indeterminateProgress;
        return this;
    }

    public DownloadNotificationDisplay setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * Read against a maximum of 100 and used only while inProgress is true and
     * indeterminateProgress is false.
     */
    public DownloadNotificationDisplay setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public DownloadNotificationDisplay setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
