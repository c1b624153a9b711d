// Stand-in for the Douyin live plugin API (com.bytedance.android.live.base.api.callback): the outcome of a call into the live plugin.
package com.bytedance.android.live.base.api.callback;

public interface CommonCallback<T, E> {
    void onSuccess(T result);

    void onFail(E error);
}
