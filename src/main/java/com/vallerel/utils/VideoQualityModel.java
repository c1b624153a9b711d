/*
 * Reads bitrate and frame-rate limits per video quality from the PushConfigLoader configuration.
 * Stores the chosen quality, frame rate, bitrate and exposure value in the default MMKV store.
 * Every per-quality limit goes through getQualityConfig, which picks the 360p, 540p, 720p or 1080p
 * block. Saved fps and bitrate keys include the quality code, so each quality keeps its own
 * values, while one key holds the last chosen quality. Reads fall back to the configured defaults
 * until something is saved.
 */
package com.vallerel.utils;

import co.vallerel.common.utils.LogUtils;

import com.jiangdg.ausbc.camera.bean.PreviewSize;
import com.tencent.mmkv.MMKV;
import com.vallerel.commonbean.LiveVideoQuality;

import java.util.ArrayList;
import java.util.List;

/**
 * description:视频质量model类，封装与画质相关的方法和常量
 */
public class VideoQualityModel {
    private final static String TAG = "VideoQualityModel";

    //默认画质
    public final static LiveVideoQuality DEFAULT_QUALITY = LiveVideoQuality.QUALITY_720P;

    /**
     * A speed below the quality's configured minimum bitrate counts as a mismatch, while a speed
     * equal to the minimum passes; each check is logged.
     */
    public static boolean qualityNotMatch(int netSpeed, LiveVideoQuality quality) {
        final boolean rst = netSpeed < getMinBitrate(quality);
        LogUtils.i(TAG, "netSpeed=" + netSpeed + ", quality=" + quality.qualityName + ", notMatch=" + rst);
        return rst;
    }

    /**
     * Limits across all qualities: the maxima come from the 1080p block and the minima from the
     * 360p block.
     */
    public static int maxBitrate() {
        return PushConfigLoader.get().getConfig().getP1080().getMaxBitRate();
    }

    public static int minBitrate() {
        return PushConfigLoader.get().getConfig().getP360().getMinBitRate();
    }

    public static int maxFps() {
        return PushConfigLoader.get().getConfig().getP1080().getMaxFps();
    }

    public static int minFps() {
        return PushConfigLoader.get().getConfig().getP360().getMinFps();
    }

    public static int getMinBitrate(LiveVideoQuality quality) {
        return getQualityConfig(quality).getMinBitRate();
    }


    public static int getDefaultBitrate(LiveVideoQuality quality) {
        return getQualityConfig(quality).getDefaultBitrate();
    }

    public static int getMaxBitrate(LiveVideoQuality quality) {
        return getQualityConfig(quality).getMaxBitRate();
    }

    public static int getDefaultFps(LiveVideoQuality quality) {
        return getQualityConfig(quality).getDefaultFps();
    }

    public static int getMinFps(LiveVideoQuality quality) {
        return getQualityConfig(quality).getMinFps();
    }

    public static int getMaxFps(LiveVideoQuality quality) {
        return getQualityConfig(quality).getMaxFps();
    }

    /**
     * 720P, and any quality not named in the switch, both resolve to the 720p block.
     */
    public static PushConfigLoader.Config.Quality getQualityConfig(LiveVideoQuality quality) {
        switch (quality) {
            case QUALITY_360P:
                return PushConfigLoader.get().getConfig().getP360();
            case QUALITY_540P:
                return PushConfigLoader.get().getConfig().getP540();
            case QUALITY_1080P:
                return PushConfigLoader.get().getConfig().getP1080();
        }
        return PushConfigLoader.get().getConfig().getP720();
    }

    /**
     * Holds the same four sizes as UVCPreviewSizeUtil.getAppDefaultPreviewSize, built as a new
     * list on each call.
     */
    public static List<PreviewSize> getAppDefaultPreviewSize() {
        final ArrayList<PreviewSize> rst = new ArrayList<>();
        rst.add(new PreviewSize(640, 360));
        rst.add(new PreviewSize(960, 540));
        rst.add(new PreviewSize(1280, 720));
        rst.add(new PreviewSize(1920, 1080));
        return rst;
    }

    //--------------------------------------------------保存视频相关参数--------------------------------------------

    public static void saveVideoQualityConfig(LiveVideoQuality quality, int fps, int bitrate) {
        // Negative fps or bitrate is stored as 0. Saving for one quality leaves the other
        // qualities' fps and bitrate entries untouched.
        MMKV.defaultMMKV().encode("push_quality", quality.quality);
        MMKV.defaultMMKV().encode("push_fps" + quality.quality, Math.max(0, fps));
        MMKV.defaultMMKV().encode("push_bitrate" + quality.quality, Math.max(0, bitrate));
    }

    public static void saveVideoQualityConfig(LiveVideoQuality quality, int fps, int bitrate, float ev) {
        MMKV.defaultMMKV().encode("push_quality", quality.quality);
        MMKV.defaultMMKV().encode("push_fps" + quality.quality, Math.max(0, fps));
        MMKV.defaultMMKV().encode("push_bitrate" + quality.quality, Math.max(0, bitrate));
        saveEV(ev);
    }

    /**
     * With nothing saved, the default quality's code is decoded, giving 720P.
     */
    public static LiveVideoQuality getSavedQuality() {
        return LiveVideoQuality.getByQuality(MMKV.defaultMMKV().decodeInt("push_quality", DEFAULT_QUALITY.quality));
    }

    /**
     * Returns this quality's configured default fps until a value has been saved for it.
     */
    public static int getSavedFPS(LiveVideoQuality quality) {
        return MMKV.defaultMMKV().decodeInt("push_fps" + quality.quality, getDefaultFps(quality));
    }

    public static int getSavedBitrate(LiveVideoQuality quality) {
        return MMKV.defaultMMKV().decodeInt("push_bitrate" + quality.quality, getDefaultBitrate(quality));
    }

    /**
     * The exposure value is 0 when none has been saved.
     */
    public static float getSavedEV() {
        return MMKV.defaultMMKV().decodeFloat("push_ev", 0.f);
    }

    public static void saveEV(float ev) {
        MMKV.defaultMMKV().encode("push_ev", ev);
    }
}
