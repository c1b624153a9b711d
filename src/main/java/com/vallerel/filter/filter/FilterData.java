/*
 * Defines a fixed list of photo filters and renders one bitmap per filter from a source image with
 * GPUImage. The list order is the contract: getSmallPic returns results in the same order and
 * count, so index i of its output matches filters.get(i).
 */
package com.vallerel.filter.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.vallerel.filter.filter.bean.FilterEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterData {
    public static final int NONE = 0;

    /**
     * Public and mutable, so any change here changes what getSmallPic renders.
     */
    public static List<FilterEffect> filters = new ArrayList<>();
    static {
        filters.clear();
        filters.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL,NONE));
        filters.add(new FilterEffect("日系", GPUImageFilterTools.FilterType.ACV_RIXI, NONE));
        filters.add(new FilterEffect("鲜明", GPUImageFilterTools.FilterType.LOOKUP_AMATORKA, NONE));
        filters.add(new FilterEffect("蔚蓝", GPUImageFilterTools.FilterType.ACV_DANLAN, NONE));
        filters.add(new FilterEffect("怀旧", GPUImageFilterTools.FilterType.ACV_HUAIJIU, NONE));
        filters.add(new FilterEffect("阳光", GPUImageFilterTools.FilterType.ACV_DANHUANG, NONE));
        filters.add(new FilterEffect("温暖", GPUImageFilterTools.FilterType.ACV_WENNUAN, NONE));
        filters.add(new FilterEffect("舞台", GPUImageFilterTools.FilterType.VIGNETTE, NONE));
        filters.add(new FilterEffect("素描", GPUImageFilterTools.FilterType.SKETCH, NONE));
        filters.add(new FilterEffect("白皙", GPUImageFilterTools.FilterType.TONE_CURVE, NONE));
        filters.add(new FilterEffect("黑白", GPUImageFilterTools.FilterType.GRAYSCALE, NONE));
        filters.add(new FilterEffect("胶片", GPUImageFilterTools.FilterType.ACV_JIAOPIAN, NONE));
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling this twice does no harm.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static boolean collectionNotEmpty(Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }

    public static List<Bitmap> getSmallPic(Context mContext, Bitmap originBitmap) {
        List<Bitmap> results = new ArrayList<>();
        GPUImage gpuImage = new GPUImage(mContext);
        for (FilterEffect filter : filters) {
            // One GPUImage is reused, so the previous image is cleared before each pass. Every
            // filter is applied to the same originBitmap, not to the previous result.
            gpuImage.deleteImage();
            gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mContext, filter.getType()));
            gpuImage.setImage(originBitmap);
            // Renders synchronously and allocates a new bitmap per filter; ImageCreator calls this
            // from a background task.
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
            results.add(bitmap);
        }
        return results;
    }
}
