// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.widget): a SurfaceView that measures itself to the aspect ratio it is given.
package com.jiangdg.ausbc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AspectRatioSurfaceView extends SurfaceView implements IAspectRatio {
    private double aspectRatio = -1.0;

    public AspectRatioSurfaceView(Context context) {
        super(context);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        double ratio = (double) width / height;
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public int getSurfaceWidth() {
        return getWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (w > h * aspectRatio) {
            w = (int) (h * aspectRatio);
        } else {
            h = (int) (w / aspectRatio);
        }
        setMeasuredDimension(w, h);
    }
}
