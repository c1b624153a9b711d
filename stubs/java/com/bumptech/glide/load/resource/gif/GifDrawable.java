// Stand-in for Glide 4 (com.bumptech.glide): an animated GIF. The stand-in decodes and draws the
// first frame.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    public GifDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        // Glide's start also begins stepping through the frames and redrawing; here it only flips
        // the flag that isRunning reports.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
