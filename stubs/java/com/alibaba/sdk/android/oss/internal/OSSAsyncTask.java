// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.internal): a running asynchronous request.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private final Future<T> future;

    public OSSAsyncTask(Future<T> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }

    public boolean isCompleted() {
        return future.isDone();
    }
}
