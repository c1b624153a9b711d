// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen): the outcome of fetching ad material.
package com.bytedance.android.dy.sdk.internal.awemeopen;

public interface IMaterialListener {
    void onMaterialGetSuccess();

    void onMaterialGetFail(String message);
}
