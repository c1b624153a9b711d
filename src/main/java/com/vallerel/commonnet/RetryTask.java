/*
 * Sends a RequestService request on an IO thread via ThreadUtils and repeats it after retryDelay
 * while a retry rule holds, then passes the final BaseBean or error to an ObjectCallBack. The rule
 * comes from an optional ResultHandler. Without one, a null result is retried while the attempt
 * count stays within maxRetryCount. Each run first cancels the previous task, and release does the
 * same cancel.
 */
package com.vallerel.commonnet;

import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.NetworkException;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 重试
 */
public class RetryTask<T> implements Releasable {
    private static final String TAG = "RetryTask";
    private ThreadUtils.Task<BaseBean<T>> mTask;

    //最大失败重试次数
    private volatile int maxRetryCount = 3;
    //重试间隔
    private volatile long retryDelay = 2 * 1000;
    private ResultHandler<T> resultHandler;


    public void run(Context context, final RequestService.LyRequest lyRequest, final Class<T> typeClass, final RequestService.ObjectCallBack<T> callback) {
        // Cancels any task from an earlier run before mTask is replaced with the new one.
        cancel();

        LogUtils.i(TAG, "创建任务");
        //回调执行一定要放到UI线程
        mTask = new ThreadUtils.Task<BaseBean<T>>() {
            // This counter belongs to the task instance, so it keeps growing across the recursive
            // doInBackground calls and resets only when run creates a new task.
            int retryCount = 0;

            @Override
            public BaseBean<T> doInBackground() throws Throwable {
                retryCount = retryCount + 1;
                LogUtils.i(TAG, "当前次数：" + retryCount);
                BaseBean<T> result = null;
                Exception exception = null;
                try {
                    // An exception here is kept rather than thrown at once. That leaves result
                    // null, so the retry rule below still decides what happens next.
                    result = RequestService.getInstance(context).requestSync(lyRequest, typeClass);
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                }

                // Default rule example: with maxRetryCount 3 and a request that returns null or
                // throws every time, counts 1 to 3 retry and count 4 stops, so four requests are
                // made. A handler's requestCount also starts at 1.
                if ((resultHandler != null && resultHandler.shouldDoNextRetry(result, retryCount))
                        || (resultHandler == null && result == null && retryCount <= maxRetryCount)) {
                    LogUtils.i(TAG, "等待 " + retryDelay + "ms 后重试");
                    Thread.sleep(retryDelay);
                    return doInBackground();
                } else if(exception != null){
                    LogUtils.i(TAG, "请求出错");
                    throw exception;
                }
                LogUtils.i(TAG, "请求结束，重试次数：" + retryCount);
                return result;
            }

            @Override
            public void onSuccess(BaseBean<T> data) {
                if (callback != null) {
                    try {
                        // onWin may receive null when the default rule gives up without an
                        // exception. If onWin throws, the error is reported to CrashReport and
                        // then passed to onFailed.
                        callback.onWin(data);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new NetworkException(e));
                        e.printStackTrace();
                        callback.onFailed(e, true);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel(null);
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (callback != null) {
                    callback.onFailed(t, true);
                }
            }
        };
        LogUtils.i(TAG, "执行任务");
        ThreadUtils.executeByIo(mTask);
    }

    public void cancel() {
        if (mTask != null) {
            LogUtils.i(TAG, "取消任务");
            mTask.cancel(true);
        }
        mTask = null;
    }

    @Override
    public void release() {
        cancel();
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setResultHandler(ResultHandler<T> resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }

    /**
     * Receives each attempt's BaseBean, which is null when the request returned none or threw,
     * along with the 1-based request count. Returning true sleeps retryDelay and sends the request
     * again.
     */
    public interface ResultHandler<T> {
        boolean shouldDoNextRetry(BaseBean<T> result, int requestCount);

    }
}
