// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.base): the outcome of a video request.
package com.bytedance.android.dy.sdk.api.base;

public interface VideoCommonCallback<T, E> {
    void onSuccess(T result);

    void onFail(E error);
}
