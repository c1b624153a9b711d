/*
 * Maps each FilterType to a newly created GPUImage filter. Curve presets load an .acv asset into a
 * tone-curve filter, and the lookup preset decodes a PNG asset into a lookup filter. The remaining
 * types are stock filters, with NORMAL and any unmatched type as the plain pass-through filter.
 * When an asset cannot be opened, the error is logged and the filter is returned without its data.
 * FilterAdjuster then changes the strength of a created filter from a 0..100 value.
 */
package com.vallerel.filter.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import co.vallerel.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter of each catalogue type. The ACV presets are Photoshop curve files
 * read from assets/filters/NAME.acv; the lookup preset's colour table is the image
 * assets/filters/lookup_amatorka.png.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, ACV_RIXI, LOOKUP_AMATORKA, ACV_DANLAN, ACV_HUAIJIU, ACV_DANHUANG, ACV_WENNUAN,
        VIGNETTE, SKETCH, TONE_CURVE, GRAYSCALE, ACV_JIAOPIAN
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // Each call builds a new filter object, so two calls never share one.
        switch (type) {
            case ACV_RIXI:
                return toneCurve(context, "rixi");
            case ACV_DANLAN:
                return toneCurve(context, "danlan");
            case ACV_HUAIJIU:
                return toneCurve(context, "huaijiu");
            case ACV_DANHUANG:
                return toneCurve(context, "danhuang");
            case ACV_WENNUAN:
                return toneCurve(context, "wennuan");
            case ACV_JIAOPIAN:
                return toneCurve(context, "jiaopian");
            case TONE_CURVE:
                return toneCurve(context, "tone_cuver_sample");
            case LOOKUP_AMATORKA:
                return lookup(context, "lookup_amatorka");
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * The file name comes from name, so "rixi" opens filters/rixi.acv. On an IOException the
     * filter is still returned, just without a curve loaded from the file.
     */
    private static GPUImageFilter toneCurve(Context context, String name) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try {
            filter.setFromCurveFileInputStream(context.getAssets().open("filters/" + name + ".acv"));
        } catch (IOException e) {
            LogUtils.e("GPUImageFilterTools", "No curve file for " + name + ": " + e.getMessage());
        }
        return filter;
    }

    private static GPUImageFilter lookup(Context context, String name) {
        GPUImageLookupFilter filter = new GPUImageLookupFilter();
        // try-with-resources closes the PNG stream after it is decoded. Whatever decodeStream
        // returns, including null for data it cannot decode, is passed to setBitmap as is.
        try (InputStream in = context.getAssets().open("filters/" + name + ".png")) {
            filter.setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtils.e("GPUImageFilterTools", "No lookup image for " + name + ": " + e.getMessage());
        }
        return filter;
    }

    /**
     * Sets the strength of the filters that have one (0..100); the others are left unchanged.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // Only the vignette filter reacts: 50 becomes a start of 0.5. Any other filter type is
            // left as it was.
            if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(percentage / 100f);
            }
        }
    }
}
