// Stand-in for Glide 4 (com.bumptech.glide): the drawing behind the standard transformations.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class TransformationUtils {

    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG;

    private TransformationUtils() {
    }

    private static Bitmap.Config config(Bitmap b) {
        return b.getConfig() != null ? b.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /** Scales the bitmap to fill width x height and crops the middle. */
    public static Bitmap centerCrop(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) {
            return in;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (in.getWidth() * height > width * in.getHeight()) {
            scale = (float) height / in.getHeight();
            dx = (width - in.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / in.getWidth();
            dy = (height - in.getHeight() * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Glide copies the input's hasAlpha setting onto this result, in fitCenter as well; this
        // stub keeps whatever setting the pool's new bitmap has.
        Bitmap result = pool.get(width, height, config(in));
        new Canvas(result).drawBitmap(in, m, new Paint(PAINT_FLAGS));
        return result;
    }

    /** Scales the bitmap to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap fitCenter(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) {
            return in;
        }
        float scale = Math.min((float) width / in.getWidth(), (float) height / in.getHeight());
        int w = Math.max(1, Math.round(scale * in.getWidth()));
        int h = Math.max(1, Math.round(scale * in.getHeight()));
        if (w == in.getWidth() && h == in.getHeight()) {
            return in;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        Bitmap result = pool.get(w, h, config(in));
        new Canvas(result).drawBitmap(in, m, new Paint(PAINT_FLAGS));
        return result;
    }

    /** Like fitCenter, but never scales up. */
    public static Bitmap centerInside(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() <= width && in.getHeight() <= height) {
            return in;
        }
        return fitCenter(pool, in, width, height);
    }

    /** A circle cut from the middle of the bitmap, as large as the smaller output edge. */
    public static Bitmap circleCrop(BitmapPool pool, Bitmap in, int width, int height) {
        int size = Math.min(width, height);
        float radius = size / 2f;
        float scale = Math.max((float) size / in.getWidth(), (float) size / in.getHeight());
        float w = scale * in.getWidth();
        float h = scale * in.getHeight();
        float left = (size - w) / 2f;
        float top = (size - h) / 2f;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint circle = new Paint(PAINT_FLAGS);
        canvas.drawCircle(radius, radius, radius, circle);
        Paint image = new Paint(PAINT_FLAGS);
        image.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(in, null, new RectF(left, top, left + w, top + h), image);
        return result;
    }

    /** The bitmap with its corners rounded to the radius in px. */
    public static Bitmap roundedCorners(BitmapPool pool, Bitmap in, int radius) {
        // Glide's own roundedCorners rejects a radius of zero or below; this stub checks none,
        // though the RoundedCorners constructor does.
        Bitmap result = pool.get(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(PAINT_FLAGS);
        paint.setShader(new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }
}
