package com.vallerel.livepusher.camerapush.v2;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;

import java.io.File;

/**
 * Contract for a camera live pusher built on V2TXLivePusher; getTXLivePusher exposes the
 * underlying pusher, so direct calls on it act outside the state this interface reports.
 */
public interface CameraPush {

    /**
     * 设置推流URL
     *
     * @param url 推流地址
     */
    void setURL(String url);


    /**
     * 设置 LivePusher 回调
     *
     * @param callback 回调
     */
    void setLivePusherCallback(CameraPush.LivePushCallback callback);

    /**
     * 设置 TXLivePusherObserver
     *
     * @param observer Observer
     */
    void setObserver(V2TXLivePusherObserver observer);

    /**
     * 设置 LivePusher 状态变更监听器
     *
     * @param callback 回调
     */
    void setOnLivePusherCallback(OnLivePusherCallback callback);

    /**
     * 设置错误回调
     *
     * @param callback 回调
     */
    void setOnErrorCallback(OnErrorCallback callback);

    /**
     * 设置警告回调
     *
     * @param callback 回调
     */
    void setOnWarningCallback(OnWarningCallback callback);


    /**
     * 设置视频质量
     *
     * @param quality 质量
     */
    void setQuality(boolean autoAdjust, int quality);

    /**
     * 开始预览画面
     */
    void startPreview();

    /**
     * 停止预览画面
     */
    void stopPreview();

    void startVirtualCamera();

    void stopVirtualCamera();

    /**
     * 开始推流
     */
    void startPush();

    /**
     * 结束推流
     */
    void stopPush();

    /**
     * 是否正在推流
     *
     * @return 是否正在推流
     */
    boolean isPushing();

    /**
     * 是否开始预览
     *
     * @return 是否开始预览
     */
    boolean isPreviewStarted();

    /**
     * 暂停推流
     */
    void pause();


    /**
     * 继续推流
     */
    void resume();


    /**
     * An overload of setQuality that takes explicit width, height and bitrate instead of the
     * auto-adjust flag and preset quality.
     */
    void setQuality(int width, int height, int bitrate);

    /**
     * 对焦
     */
    void setTouchFocus(boolean touchFocus);

    /**
     * 设置镜像
     */
    void setMirror(boolean isMirror);

    /**
     * 是否静音
     */
    void setMute(boolean mute);

    /**
     * 是否开启摄像头
     */
    void setPrivateMode(boolean privateMode);

    /**
     * 是否打开闪光灯
     */
    void turnOnFlashLight(boolean isTurnOn);


    /**
     * 是否自动调整码率
     */
    void setAdjustBitrate(boolean autoAdjustBitrate, int maxBitrate);

    /**
     * 设置当前的渲染方向，默认是手机方向，即竖屏
     *
     * @param rotation 渲染方向
     */
    void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    /**
     * 是否显示调试信息
     */
    void showLog(boolean isShow);

    /**
     * 设置 CameraPush 暂停、恢复、停止
     */
    void setPushStateCallback(OnPushStateCallback callback);


    /**
     * 是否旋转屏幕，通过 ActivityRotationObserver 监听屏幕，用于旋转屏幕之后调整渲染方向
     */
    void setAutoRotation(boolean isAutoRotation);

    boolean isAutoRotation();

    /**
     * 获取 LivePusher
     *
     * @return V2TXLivePusher 对象
     */
    V2TXLivePusher getTXLivePusher();

    /**
     * 设置统计信息回调
     *
     * @param callback 回调
     */
    void setStaticsUpdateCallback(OnStaticsUpdateCallback callback);

    /**
     * 纯音频推流
     */
    void enablePureAudioPush(boolean enable);

    /**
     * 设置推流音质
     *
     * @param quality v2_txlive_audio_quality_standard
     *                v2_txlive_audio_quality_music
     *                v2_txlive_audio_quality_speech
     */
    void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    void enableAudioEarMonitoring(boolean enable);

    /**
     * CameraPush 销毁
     */
    void destroy();

    /**
     * The result is delivered through OnLivePusherCallback.onSnapshot, which receives null on
     * failure, so listeners must check for null.
     */
    void snapshot();

    /**
     * 设置第一帧视频回调
     */
    void setFirstVideoFrameCallback(OnFirstVideoFrameCallback callback);


    void switchCamera();

    /**
     * 设置水印
     */
    void setWatermark(Bitmap watermarkBitmap);

    /**
     * 设置水印
     */
    void setWatermark(boolean isShowWatermark);

    /**
     * 设置水印
     */
    void setWatermark(Bitmap bitmap, float x, float y, float width);

    /**
     * Offered next to startPush and stopPush, with isPushing to query the current state.
     */
    void togglePush();

    /**
     * 设置当前界面方向
     */
    void setRotationForActivity();

    /**
     * 暂停接受音视频流
     */
    void pausePush();

    /**
     * 恢复接收音视频流
     */
    void resumePush();

    /**
     * Sets the image used by startVirtualCamera and stopVirtualCamera.
     */
    void setVirtualCameraImg(Bitmap bitmap);

    /**
     * Upper bound for the factor passed to setCameraZoom.
     */
    float getMaxZoom();

    /**
     * 设置相机缩放
     */
    float setCameraZoom(float factor);

    /**
     * Combines the pusher event and network status callbacks with the lifecycle callbacks that
     * LivePushCallback also declares.
     */
    interface OnLivePusherCallback {
        void onPushEvent(int event, Bundle bundle);

        /**
         * 推流网络状态，每秒钟回调
         *
         * @param param 状态回调，详见 {@link TXLiveConstants}
         */
        void onNetStatus(Bundle param);

        /**
         * 媒体流录制截图成功的回调通知
         * <p>
         * 可能原因：
         * <p>
         * 1. 成功的时候返回截图文件路径。
         * 2. 失败的时候返回 null。
         *
         * @param file 截图文件路径
         */
        void onSnapshot(File file);

        /**
         * result is passed as an int, so callers must read the outcome from its value rather than
         * from the call itself.
         */
        void onPushStart(int result);

        void onPushStop();

        void onPushResume();

        void onPushPause();

        /**
         * isChanged reports a change seen through the rotation observer that setAutoRotation
         * enables.
         */
        void onActivityRotationObserverChange(boolean isChanged);
    }

    /**
     * Declares the same five lifecycle methods as OnLivePusherCallback, so a class can implement
     * both; it is registered through setLivePusherCallback rather than setOnLivePusherCallback.
     */
    interface LivePushCallback {
        void onPushStart(int result);

        void onPushStop();

        void onPushResume();

        void onPushPause();

        void onActivityRotationObserverChange(boolean isChanged);
    }

    interface OnErrorCallback {
        void onLivePusherError(int errCode, String errMsg, Bundle extraInfo);
    }

    interface OnWarningCallback {
        void onLivePusherWarning(int warningCode, String warningMsg, Bundle extraInfo);
    }

    interface OnPushStateCallback {
        void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo);
    }

    interface OnStaticsUpdateCallback {
        void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics);
    }

    interface OnFirstVideoFrameCallback {
        void onFirstVideoFrame();
    }
}
