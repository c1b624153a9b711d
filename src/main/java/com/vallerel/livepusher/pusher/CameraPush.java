package com.vallerel.livepusher.pusher;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;

import java.io.File;

/**
 * 推流接口，封装 {@link V2TXLivePusher} 的预览、推流、水印、摄像头等操作。
 */
public interface CameraPush {

    /**
     * 设置视频画面渲染角度
     *
     * @param rotation 视频画面渲染角度
     */
    void setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    /**
     * 设置画面镜像
     *
     * @param isMirror
     */
    void setMirror(boolean isMirror);

    /**
     * 设置 Logcat 可见
     *
     * @param isLogShow
     */
    void showLog(boolean isLogShow);

    /**
     * 开关水印
     *
     * @param isWatermark 是否开启水印
     */
    void setWatermark(boolean isWatermark);

    /**
     * 设置是否开启 LivePusher 画面跟随推流旋转
     *
     * @param isFollow
     */
    void setAutoRotation(boolean isFollow);

    /**
     * 是否开启 LivePusher 画面跟随推流旋转
     *
     * @return true 跟随推流旋转
     */
    boolean isAutoRotation();

    /**
     * 设置推流画面 Z 轴方向旋转角度
     *
     * @param rotation 角度
     */
    void setPushRotation(int rotation);

    /**
     * 获取推流画面 Z 轴方向旋转角度
     *
     * @return 角度
     */
    int getPushRotation();

    /**
     * 获取视频画面渲染角度
     *
     * @return 角度
     */
    V2TXLiveDef.V2TXLiveRotation getRenderRotation();

    /**
     * 按当前 Activity 设置旋转
     */
    void setRotationForActivity();

    /**
     * 开关手电筒
     */
    void turnOnFlashLight(boolean isOn);

    /**
     * 开/关推流
     */
    void togglePush();

    /**
     * 是否启用 USB 摄像头
     *
     * @return
     */
    boolean isUSBEnabled();

    /**
     * 隐私模式
     *
     * @param enable
     */
    void setPrivateMode(boolean enable);

    /**
     * 视频截图
     */
    void snapshot();

    /**
     * 设置推流状态监听
     *
     * @param state
     */
    void setPushStateCallback(OnPushStateCallback state);

    /**
     * 设置错误回调
     *
     * @param callback
     */
    void setOnErrorCallback(OnErrorCallback callback);

    /**
     * 设置警告回调
     *
     * @param callback
     */
    void setOnWarningCallback(OnWarningCallback callback);

    /**
     * 设置第一帧回调
     *
     * @param callback
     */
    void setFirstVideoFrameCallback(OnFirstVideoFrameCallback callback);

    /**
     * 设置推流回调
     *
     * @param callback
     */
    void setOnLivePusherCallback(OnLivePusherCallback callback);

    /**
     * 设置推流统计监听
     *
     * @param callback
     */
    void setStaticsUpdateCallback(OnStaticsUpdateCallback callback);

    /**
     * 设置 LivePusher 回调
     *
     * @param callback
     */
    void setLivePusherCallback(LivePushCallback callback);

    /**
     * 设置水印
     *
     * @param watermark
     */
    void setWatermark(Bitmap watermark);

    /**
     * 设置水印数据
     *
     * @param watermarkData
     */
    void setWatermarkData(byte[] watermarkData);

    /**
     * 配置水印 x 、y 坐标
     *
     * @param watermark
     * @param x
     * @param y
     * @param width
     */
    void setWatermark(Bitmap watermark, float x, float y, float width);

    /**
     * 获取最大可变焦值
     */
    float getMaxZoom();

    /**
     * 设置相机变焦倍率
     *
     * @param zoom
     * @return
     */
    float setCameraZoom(float zoom);

    /**
     * 是否开启耳返
     *
     * @param isOpen
     */
    void enableAudioEarMonitoring(boolean isOpen);

    /**
     * 发送自定义视频帧
     *
     * @param frame
     * @return
     */
    int sendCustomVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame frame);

    /**
     * Raw-buffer overload of sendCustomVideoFrame; the meaning of the last byte array is not fixed
     * by this interface, so implementations define it.
     */
    int sendCustomVideoFrame(byte[] data, int width, int height, byte[] aDouble);


    /**
     * 设置音频质量
     *
     * @param quality
     */
    void setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    /**
     * 触屏 对焦
     *
     * @param enable
     */
    void setTouchFocus(boolean enable);

    /**
     * 静音
     *
     * @param isMute
     */
    void setMute(boolean isMute);

    /**
     * 设置推流地址
     *
     * @param url
     */
    void setURL(String url);

    /**
     * 设置推流观察者
     *
     * @param observer
     */
    void setObserver(V2TXLivePusherObserver observer);

    /**
     * 设置码率自适应
     */
    void setAdjustBitrate(boolean adjust, int fps);

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 设置视频质量
     *
     * @param resolution
     * @param fps
     * @param bitrate
     */
    void setQuality(int resolution, int fps, int bitrate);

    /**
     * 开启预览
     */
    void startPreview();

    /**
     * 开关纯音频推流
     */
    void enablePureAudioPush(boolean enable);

    /**
     * 是否处于推流
     *
     * @return
     */
    boolean isPushing();

    /**
     * 是否启用 USB 摄像头
     *
     * @param enable true：开启 false：关闭
     */
    void enableUSBCamera(boolean enable);

    /**
     * 暂停推流
     */
    void pausePush();

    /**
     * 恢复推流
     */
    void resumePush();

    /**
     * 开启虚拟摄像头
     */
    void startVirtualCamera();

    /**
     * 关闭虚拟摄像头
     */
    void stopVirtualCamera();

    /**
     * 设置虚拟摄像头代替图片
     *
     * @param bitmap
     */
    void setVirtualCameraImg(Bitmap bitmap);

    /**
     * 获取 {@link V2TXLivePusher} 一些透传接口
     */
    V2TXLivePusher getTXLivePusher();

    /**
     * 获取视频分辨率
     *
     * @return
     */
    V2TXLiveDef.V2TXLiveVideoResolution getVideoResolution();

    /**
     * 开始推流
     */
    void startPush();

    /**
     * 停止预览 {@link #startPreview()}
     */
    void stopPreview();

    /**
     * 停止推流
     */
    void stopPush();

    /**
     * 停止推流
     *
     * @param recycle
     */
    void stopPush(boolean recycle);

    /**
     * 设置清晰度
     *
     * @param resId
     */
    void setQuality(boolean isLandscape, int resId);

    /**
     * 获取当前状态
     *
     * @return true 预览状态 false 停止预览
     */
    boolean isPreviewStarted();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 恢复
     */
    void resume();

    /**
     * 暂停
     */
    void pause();

    /**
     * 推流回调
     */
    interface OnLivePusherCallback {
        /**
         * Activity 旋转监听状态变化
         */
        void onActivityRotationObserverChange(boolean isRefuseErr);

        /**
         * 推流停止
         */
        void onPushStop();

        /**
         * 推流暂停
         */
        void onPushPause();

        /**
         * 推流恢复
         */
        void onPushResume();

        /**
         * 推流开始
         *
         * @param okFlg
         */
        void onPushStart(int okFlg);

        /**
         * 网络状态
         *
         * @param params
         */
        void onNetStatus(Bundle params);

        /**
         * 视频截图
         *
         * @param file
         */
        void onSnapshot(File file);

        /**
         * 推流事件
         *
         * @param eventId
         * @param param
         */
        void onPushEvent(int eventId, Bundle param);
    }

    /**
     * LivePusher 回调
     */
    interface LivePushCallback {
        /**
         * Activity 旋转监听状态变化
         */
        void onActivityRotationObserverChange(boolean isRefuseErr);

        /**
         * 推流停止
         */
        void onPushStop();

        /**
         * 推流暂停
         */
        void onPushPause();


        /**
         * 推流恢复
         */
        void onPushResume();

        /**
         * 推流开始
         *
         * @param i
         */
        void onPushStart(int i);
    }

    /**
     * 推流状态回调
     */
    interface OnPushStateCallback {
        /**
         * 推流状态更新
         *
         * @param pushStatus 推流状态
         * @param msg        消息
         * @param bundle     扩展参数
         */
        void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus pushStatus, String msg, Bundle bundle);
    }

    /**
     * Callback for pusher statistics; the name keeps the "Statics" spelling used by
     * setStaticsUpdateCallback.
     */
    interface OnStaticsUpdateCallback {
        /**
         * 监听统计信息
         *
         * @param v2TXLivePusherStatistics
         */
        void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics v2TXLivePusherStatistics);
    }



    /**
     * 推流错误回调
     */
    interface OnErrorCallback {

        /**
         * 推流错误回调
         *
         * @param code    错误码
         * @param msg     回调消息
         * @param extInfo 扩展参数
         */
        void onLivePusherError(int code, String msg, Bundle extInfo);
    }

    /**
     * Warning callback, registered through setOnWarningCallback; the codes are passed through as
     * received.
     */
    interface OnWarningCallback {
        /**
         * 推流警告回调
         *
         * @param code    警告码
         * @param msg     消息体
         * @param extInfo 扩展参数
         */
        void onLivePusherWarning(int code, String msg, Bundle extInfo);
    }

    /**
     * First-frame callback, registered through setFirstVideoFrameCallback; it carries no frame
     * data.
     */
    interface OnFirstVideoFrameCallback {

        /**
         * 首帧视频回调
         */
        void onFirstVideoFrame();
    }
}
