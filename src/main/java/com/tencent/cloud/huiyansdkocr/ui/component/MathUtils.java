/*
 * Scales a source size to a destination size while keeping the source aspect ratio, first matching
 * the destination width: crop returns a size at least as large as the destination on both sides,
 * and fit returns one no larger on either side.
 */
package com.tencent.cloud.huiyansdkocr.ui.component;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

public class MathUtils {
    /**
     * Crop size to match target dimensions
     */
    public static final Size crop(Size source, Size destination) {
        int fitHeight;
        // Scale factor from source width to destination width; dividing the source height by it
        // gives the height at destination width.
        float radio = source.width / (float) destination.width;
        fitHeight = (int) (source.height / radio);
        WLogger.d("MathUtils", "radio:" + radio);
        WLogger.d("MathUtils", "height:" + fitHeight);
        int fitWidth = destination.width;
        if (fitHeight >= destination.height) {
            WLogger.d("MathUtils", "height >= target.height");
            return new Size(fitWidth, fitHeight);
        } else {
            WLogger.d("MathUtils", "height < target.height" + fitHeight);
            // Example: source 1000x500, destination 100x100 gives radio 10 and fitHeight 50, so
            // ratio 0.5, fitWidth 200, result 200x100.
            float ratio = fitHeight / (float) destination.height;
            WLogger.d("MathUtils", "height < target.height ratio:" + ratio);
            fitWidth = (int) (destination.width / ratio);
            WLogger.d("MathUtils", "height < target.height (int) (width / ratio):" + fitWidth);
            return new Size(fitWidth, destination.height);
        }
    }

    /**
     * Fit source dimensions into destination while maintaining aspect ratio
     * This might cause empty space in output
     */
    public static final Size fit(Size source, Size destination) {
        int fitHeight;
        float radio = source.width / (float) destination.width;
        fitHeight = (int) (source.height / radio);
        int fitWidth = destination.width;
        // Example: source 500x1000, destination 100x100 gives fitHeight 200, so ratio 2 and the
        // result is 50x100.
        if (fitHeight > destination.height) {
            float ratio = fitHeight / (float) destination.height;
            fitWidth = (int) (destination.width / ratio);
            fitHeight = destination.height;
        }
        return new Size(fitWidth, fitHeight);
    }
}
