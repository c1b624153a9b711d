package com.vallerel.livepusher.reader;

import com.tencent.live2.V2TXLiveDef;

/**
 * Listener for audio frames from the V2TXLive SDK at separate stages: raw microphone capture, each
 * remote user, the full mix, the mix sent to playback, and local uplink audio after 3A processing.
 */
public interface AudioFrameListener {

    /**
     * 本地麦克风采集的原始音频帧回调
     *
     * @param audioFrame audioFrame
     */
    void onCapturedRawAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);

    /**
     * 远端用户的音频帧回调
     *
     * @param audioFrame audioFrame
     * @param userId     远端用户userId
     */
    void onRemoteUserAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame, String userId);

    /**
     * 将所有要播放的音频帧混音后的音频参数回调
     *
     * @param audioFrame audioFrame
     */
    void onMixedAllAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);

    /**
     * 混音后用于播放的音频帧回调
     *
     * @param audioFrame audioFrame
     */
    void onMixedPlayAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);

    /**
     * 本地上行的经过 3A 处理后的声音回调
     *
     * @param audioFrame audioFrame
     */
    void onLocalProcessedAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);
}
