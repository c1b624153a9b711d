/*
 * Checks UVC camera preview sizes against the three resolutions treated as supported: 960x540,
 * 1280x720 and 1920x1080. A supported size maps to the matching LiveVideoQuality; anything else
 * falls back to VideoQualityModel.DEFAULT_QUALITY.
 */
package com.vallerel.utils;

import com.jiangdg.ausbc.camera.bean.PreviewSize;
import com.vallerel.commonbean.LiveVideoQuality;

import java.util.ArrayList;
import java.util.List;

public class UVCPreviewSizeUtil {
    /**
     * Returns true as soon as any non-null entry matches a supported size; a null or empty list
     * gives false.
     */
    public static boolean isPreviewSizeSupported(List<PreviewSize> sizes) {
        if (sizes != null)
            for (PreviewSize size : sizes)
                if (size == null) continue;
                else if (size.getWidth() == 960 && size.getHeight() == 540) return true;
                else if (size.getWidth() == 1280 && size.getHeight() == 720) return true;
                else if (size.getWidth() == 1920 && size.getHeight() == 1080) return true;
        return false;
    }

    public static boolean isPreviewSizeSupported(PreviewSize size) {
        if (size == null) return false;
        else if (size.getWidth() == 960 && size.getHeight() == 540) return true;
        else if (size.getWidth() == 1280 && size.getHeight() == 720) return true;
        else if (size.getWidth() == 1920 && size.getHeight() == 1080) return true;
        return false;
    }

    public static PreviewSize getDefaultPreviewSize() {
        return new PreviewSize(1280, 720);
    }

    /**
     * Builds a new list on each call; 640x360 is included here even though isPreviewSizeSupported
     * rejects it.
     */
    public static List<PreviewSize> getAppDefaultPreviewSize() {
        final ArrayList<PreviewSize> rst = new ArrayList<>();
        rst.add(new PreviewSize(640, 360));
        rst.add(new PreviewSize(960, 540));
        rst.add(new PreviewSize(1280, 720));
        rst.add(new PreviewSize(1920, 1080));
        return rst;
    }


    public static LiveVideoQuality getQuality(PreviewSize size) {
        // Null or an unmatched size, such as 640x360, returns the default quality, 720P.
        if (size == null) return VideoQualityModel.DEFAULT_QUALITY;
        else if (size.getWidth() == 960 && size.getHeight() == 540) return LiveVideoQuality.QUALITY_540P;
        else if (size.getWidth() == 1280 && size.getHeight() == 720) return LiveVideoQuality.QUALITY_720P;
        else if (size.getWidth() == 1920 && size.getHeight() == 1080) return LiveVideoQuality.QUALITY_1080P;
        return VideoQualityModel.DEFAULT_QUALITY;
    }
}
