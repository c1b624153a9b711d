// Stand-in for the Aliyun live pusher SDK (com.alivc.component.custom): the host's face-detect hook, called by the pusher per captured frame.
package com.alivc.component.custom;

public interface AlivcLivePushCustomDetect {
    void customDetectCreate();

    long customDetectProcess(long dataPtr, int width, int height, int rotation, int format, long extra);

    void customDetectDestroy();
}
