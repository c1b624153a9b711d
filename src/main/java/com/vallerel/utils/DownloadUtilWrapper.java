/*
 * Extends the download utility so each download also drives a system notification tagged with its
 * URL. Every success, progress and error event is still forwarded to the caller's callback, which
 * may be null. Notifications can be turned off for an instance with setShowNotification.
 */
package com.vallerel.utils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.DownloadUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.vallerel.album.notification.DownloadNotificationDisplay;

import java.io.File;

public final class DownloadUtilWrapper extends DownloadUtil {

    /**
     * Read each time an event fires, not when download starts, so changing it mid-download affects
     * the events that follow.
     */
    private boolean showNotification = true;

    public DownloadUtilWrapper() {
    }

    @Override
    public void download(String savePath, String saveFileName, String url, Callback callback) {
        super.download(savePath, saveFileName, url, new Callback() {
            @Override
            public void onSuccess(File file) {
                // The caller is notified before any notification is posted.
                if (callback != null) {
                    callback.onSuccess(file);
                }
                if (showNotification) {

                    String mimeType = "*/*";
                    if (ImageUtils.isImage(file)) {
                        mimeType = "image/*";
                    }

                    // 启动下载文件所需要的通知视图
                    DownloadNotificationDisplay.start().setTag(url)
                            .setFilePath(file.getAbsolutePath(),mimeType)
                            .setContent("下载完成")
                            .show(CommonAppConfig.appContext);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
                if (showNotification) {
                    // 更新当前下载文件的进度
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setProgress(progress)
                            .setInProgress(true).setIndeterminateProgress(false)
                            .setContent("正在下载 " + progress + "%")
                            .show(CommonAppConfig.appContext);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
                if (showNotification) {
                    // 显示一个下载失败文件的通知图标
                    DownloadNotificationDisplay.start()
                            .setTag(url)
                            .setContent("下载失败")
                            .setBigText("文件下载失败：" +e.getMessage())
                            .show(CommonAppConfig.appContext);
                }
            }
        });
    }

    public void setShowNotification(boolean value) {
        showNotification = value ;
    }

}
