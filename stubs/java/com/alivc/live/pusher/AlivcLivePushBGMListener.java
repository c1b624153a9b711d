// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): background-music callbacks.
package com.alivc.live.pusher;

public interface AlivcLivePushBGMListener {
    void onStarted();

    void onStoped();

    void onPaused();

    void onResumed();

    void onProgress(long progress, long duration);

    void onOpenFailed();

    void onCompleted();

    void onDownloadTimeout();
}
