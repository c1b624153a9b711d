/*
 * Downloads a file over HTTP GET with xUtils into a caller-given local path. It reports progress,
 * completion and failure by posting ApkDownloadEvent objects on the default EventBus, each tagged
 * with one of the three int codes declared on the class. The waiting, start, cancel and finish
 * callbacks post nothing. The returned Cancelable lets the caller stop the transfer.
 */
package co.vallerel.xiaoqiumipushclient.base;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.xiaoqiumipushclient.event.ApkDownloadEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadingService {
    /**
     * State codes given to each ApkDownloadEvent so subscribers can tell progress (3), completion
     * (2) and failure (1) apart.
     */
    public static final int onError = 1, onSuccess = 2, onLoading = 3;
    public static Callback.Cancelable updateApk(String url, String path) { //用于下载apk
        //path：本地路径，如 /mnt/sdcard/xxxx.apk
        RequestParams params = new RequestParams(url);
        // With auto-rename off, xUtils keeps the file at the caller's path instead of choosing
        // another name.
        params.setAutoRename(false);
        params.setMethod(HttpMethod.GET);
        params.setSaveFilePath(path);

        return x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //apk下载进度
                ApkDownloadEvent event = new ApkDownloadEvent(onLoading);
                // Both values come straight from xUtils, so subscribers compute any percentage
                // themselves, e.g. current 512 of total 2048 is 25%.
                event.setCurrent(current);
                event.setTotal(total);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onSuccess(File result) {
                //apk下载完成
                ApkDownloadEvent event = new ApkDownloadEvent(onSuccess);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("newApkFile", "onError" + ex.getMessage());
                //下载失败
                ApkDownloadEvent event = new ApkDownloadEvent(onError);
                // The throwable's message is passed through unchanged, so subscribers may receive
                // null here.
                event.setMsg(ex.getMessage());
                EventBus.getDefault().post(event);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
