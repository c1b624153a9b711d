// Stand-in for Tencent LiteAV SDK (com.tencent.live2): the pusher API; V2TXLivePusherImpl is the stand-in implementation.
package com.tencent.live2;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePusher {

    public abstract void setObserver(V2TXLivePusherObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int setRenderView(TextureView view);

    public abstract int setRenderView(SurfaceView view);

    public abstract int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract int startCamera(boolean frontCamera);

    public abstract int stopCamera();

    public abstract int startMicrophone();

    public abstract int stopMicrophone();

    public abstract int startVirtualCamera(Bitmap image);

    public abstract int stopVirtualCamera();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int pauseVideo();

    public abstract int resumeVideo();

    public abstract int startPush(String url);

    public abstract int stopPush();

    /** @return 1 while pushing, 0 otherwise */
    public abstract int isPushing();

    public abstract int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    public abstract int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    public abstract TXDeviceManager getDeviceManager();

    public abstract int snapshot();

    public abstract int setWatermark(Bitmap watermark, float x, float y, float scale);

    public abstract int enableCustomVideoProcess(boolean enable, V2TXLiveDef.V2TXLivePixelFormat pixelFormat, V2TXLiveDef.V2TXLiveBufferType bufferType);

    public abstract int enableCustomVideoCapture(boolean enable);

    public abstract int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame videoFrame);

    public abstract int enableCustomAudioCapture(boolean enable);

    public abstract int sendCustomAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame);

    public abstract int enableAudioProcessObserver(boolean enable, V2TXLiveDef.V2TXLiveAudioFrameObserverFormat format);

    public abstract void showDebugView(boolean isShow);

    public abstract void release();
}
