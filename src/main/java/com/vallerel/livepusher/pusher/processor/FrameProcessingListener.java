/*
 * Callback for each video or audio frame a processor produces.
 */
package com.vallerel.livepusher.pusher.processor;

import com.tencent.live2.V2TXLiveDef;

public interface FrameProcessingListener {

    void onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame);

    void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);

}
