/*
 * Four live video presets, each pairing a quality code from 99 to 102 with the live SDK's
 * resolution constant, a display name, and a width and height in pixels. getByQuality scans the
 * presets in declaration order and returns the first whose code matches. An unknown code, such as
 * 50, falls back to VideoQualityModel.DEFAULT_QUALITY.
 */
package com.vallerel.commonbean;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.utils.VideoQualityModel;

/*
  qualityName: 流畅、标清、高清、超清
  quality: 清晰度
  resolution: 分辨率
 */
public enum LiveVideoQuality {
    QUALITY_360P(99, V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360, "流畅", 640, 360),
    QUALITY_540P(100, V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540, "标清", 960, 540),
    QUALITY_720P(101, V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720, "高清", 1280, 720),
    QUALITY_1080P(102, V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080, "超清", 1920, 1080),
    ;

    /**
     * width and height repeat the resolution constant's size as plain ints, for example 1280 by
     * 720 for QUALITY_720P.
     */
    public final int width;
    public final int height;
    public final V2TXLiveDef.V2TXLiveVideoResolution resolution;
    public final int quality;
    public final String qualityName;

    LiveVideoQuality(int quality, V2TXLiveDef.V2TXLiveVideoResolution resolution, String qualityName, int width, int height) {
        this.quality = quality;
        this.width = width;
        this.height = height;
        this.resolution = resolution;
        this.qualityName = qualityName;
    }

    public static LiveVideoQuality getByQuality(int quality) {
        for (LiveVideoQuality qualityValue : values()) {
            if (qualityValue.quality == quality) {
                return qualityValue;
            }
        }
        return VideoQualityModel.DEFAULT_QUALITY;
    }
}
