/*
 * Runs the ResultHandler's execute on an IO thread through ThreadUtils and repeats it after
 * retryDelay while the handler asks for another try. It then hands the result or error to a
 * TaskCallback. The handler and retry settings are read on the worker thread, so set them before
 * run; cancel or release stops the task and drops its reference.
 */
package com.vallerel.commonnet;

import co.vallerel.common.net.NetworkException;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 自定义的重试任务
 */
public class CustomRetryTask<T> implements Releasable {

    private static final String TAG = "RetryTask";
    private ThreadUtils.Task<T> mTask;

    //最大失败重试次数
    private volatile int maxRetryCount = 3;
    //重试间隔
    private volatile long retryDelay = 2000;
    private ResultHandler<T> resultHandler;


    public void run(TaskCallback<T> callback) {
        //回调执行一定要放到UI线程
        mTask = new ThreadUtils.Task<T>() {
            // This counter is a field of the anonymous task, so it keeps counting across the
            // recursive doInBackground calls: it is 1 on the first attempt and 2 on the first
            // retry.
            int retryCount = 0;

            @Override
            public T doInBackground() throws Throwable {
                retryCount = retryCount + 1;
                LogUtils.i(TAG, "当前次数：" + retryCount);
                T t = null;
                Exception exception = null;
                try {
                    // Only Exception subclasses are caught. Any other Throwable from execute skips
                    // the retry decision and goes straight to onFail.
                    t = resultHandler.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    exception = e;
                }
                // A retry drops this attempt's exception, sleeps on the worker thread and
                // recurses. For example, a handler returning requestCount < 3 runs execute at most
                // three times.
                if ((resultHandler != null && resultHandler.shouldDoNextRetry(t, retryCount))
                        || (resultHandler == null &&  t == null && retryCount <= maxRetryCount)) {
                    LogUtils.i(TAG, "等待 " + retryDelay + "ms 后重试");
                    Thread.sleep(retryDelay);
                    return doInBackground();
                } else if(exception != null){
                    LogUtils.i(TAG, "请求出错");
                    throw exception;
                }
                LogUtils.i(TAG, "请求结束，重试次数：" + retryCount);
                return t;
            }

            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    try {
                        // If onWin itself throws, the error goes to CrashReport and then to
                        // onFailed, so one run can reach both callbacks.
                        callback.onWin(data);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new NetworkException(e));
                        e.printStackTrace();
                        callback.onFailed(e);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (callback != null) {
                    callback.onFailed(t);
                }
            }
        };
        LogUtils.i(TAG, "执行任务");
        ThreadUtils.executeByIo(mTask);
    }

    @Override
    public void release() {
        cancel();
    }

    public void cancel() {
        if (mTask != null) {
            LogUtils.i(TAG, "取消任务");
            mTask.cancel(true);
        }
        mTask = null;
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

    public interface ResultHandler<T> {
        T execute() throws Throwable;
        boolean shouldDoNextRetry(T result, int requestCount);

    }

    public interface TaskCallback<T> {
        void onCanceled();

        void onFailed(Throwable t);

        void onWin(T t);
    }
}
