/*
 * Supplies a watermark Bitmap on demand through one method.
 */
package com.vallerel.utils;

import android.graphics.Bitmap;

public interface WatermarkBitmapProvider {
    /**
     * 提供一个水印的Bitmap
     */
    Bitmap provide();
}
