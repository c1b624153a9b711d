// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api): the outcome of a Douyin account login.
package com.bytedance.android.openlive.broadcast.api;

public interface AccountAuthCallback {
    void onSuccess();

    void onFailed(int statusCode, String msg);
}
