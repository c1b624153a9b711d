/*
 * Downloads a file over HTTP GET with xUtils to a given path and reports the outcome by posting
 * DebugApkDownloadEvent objects on the default EventBus. The three int constants are the status
 * codes those events carry, so subscribers switch on the code rather than on which callback fired.
 * Progress, success and error each post an event; the started, waiting, cancelled and finished
 * callbacks post nothing.
 */
package co.vallerel.xiaoqiumipushclient.debug;

import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DebugLoadingService {

    public static final int onSuccess = 2; //成功
    public static final int onError = 1; //失败
    public static final int onLoading = 3; // 下载中

    /**
     * Returns xUtils' Cancelable so the caller can stop the download; with auto-rename off, the
     * file is written to exactly newApkFilePath.
     */
    public static Callback.Cancelable updateApk(String updateApkPath,String newApkFilePath){
        LogUtils.i("LoadingService","updateApkPath: "+updateApkPath);
        RequestParams mparams = new RequestParams(updateApkPath);
        mparams.setAutoRename(false);
        mparams.setMethod(HttpMethod.GET);
        mparams.setSaveFilePath(newApkFilePath);
        return x.http().get(mparams, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // Inside the anonymous callback the bare name onSuccess resolves to the int
                // constant 2, not to this method, because Java keeps field and method names apart.
                DebugApkDownloadEvent event = new DebugApkDownloadEvent(onSuccess);
                EventBus.getDefault().post(event);
            }
            @Override
            public void onSuccessWithParams(File result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
            @Override
            public void onStarted() {


            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Posts one event per progress tick with total and current byte counts;
                // isDownloading is not forwarded.
                DebugApkDownloadEvent event = new DebugApkDownloadEvent(onLoading);
                event.setCurrent(current);
                event.setTotal(total);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                LogUtils.e("newApkFile","onError:"+ex.getMessage());
                // The message is taken from the Throwable and is null when the exception carries
                // none.
                DebugApkDownloadEvent event = new DebugApkDownloadEvent(onError);
                event.setMsg(ex.getMessage());
                EventBus.getDefault().post(event);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
