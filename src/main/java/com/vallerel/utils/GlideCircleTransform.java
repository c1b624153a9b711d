/*
 * Glide transformation that cuts a square out of the source bitmap and draws it as a circle,
 * optionally over a solid disc that shows as a coloured ring. transform ignores the requested
 * output size and hands the source to circleCrop, which draws into a size-by-size ARGB_8888 bitmap
 * taken from Glide's BitmapPool or newly created.
 */
package com.vallerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    private float mBorderWidth;
    private Paint mBorderPaint;

    /**
     * Leaves mBorderWidth at 0 and mBorderPaint null, so the result is a plain circle using the
     * full square.
     */
    public GlideCircleTransform(Context context) {
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        // FILL style paints the border as a solid disc behind the image; the stroke width set next
        // has no effect on a filled circle.
        mBorderPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return circleCrop(pool, source);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Portrait or square: 80x100 with border 4 gives size 72, x 4 and y (100-72)/2 = 14.
        int size = (int) (source.getWidth() - mBorderWidth * 2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Landscape sources size the square from the height and use one offset on both axes:
        // 100x80 with border 4 gives size 72 and x = y = 4.
        if (source.getWidth() > source.getHeight()) {
            size = (int) (source.getHeight() - mBorderWidth * 2);
            x = (source.getHeight() - size) / 2;
            y = x;
        }

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // The pooled bitmap must be exactly size by size; a new one is made only when the pool
        // returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        if (mBorderPaint != null) {
            // The border disc uses the full radius and the image circle drawn on top uses r -
            // mBorderWidth, leaving a ring as wide as the border: size 72, border 4 gives radius
            // 36 and 32.
            canvas.drawCircle(r, r, r, mBorderPaint);
        }
        canvas.drawCircle(r, r, r - mBorderWidth, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
