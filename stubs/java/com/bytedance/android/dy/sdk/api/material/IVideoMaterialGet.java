// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.material): the outcome of fetching ad material.
package com.bytedance.android.dy.sdk.api.material;

public interface IVideoMaterialGet {
    void getMaterialSuccess();

    void getMaterialFailed(String message);
}
