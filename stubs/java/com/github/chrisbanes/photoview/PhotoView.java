// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that zooms. Pinching
// scales it (1x to 3x), a double tap switches between 1x and 2x, and while zoomed a drag pans it;
// at the edge of the zoomed image the drag is left to the parent when allowed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private boolean mZoomable = true;
    private boolean mAllowParentInterceptOnEdge = true;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between 1x and 2x here; the library's default cycles
                // through 1x, 1.75x and 3x.
                setScale(mScale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= MIN_SCALE) {
                    return false;
                }
                float maxX = getWidth() * (mScale - 1) / 2;
                float maxY = getHeight() * (mScale - 1) / 2;
                float x = getTranslationX() - dx * mScale;
                float y = getTranslationY() - dy * mScale;
                boolean atEdge = x > maxX || x < -maxX;
                setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
                if (atEdge && mAllowParentInterceptOnEdge && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            setScale(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        mAllowParentInterceptOnEdge = allow;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms around the given point of the view. */
    public void setScale(float scale, float focusX, float focusY) {
        // Out-of-range scales are clamped here, where the library throws an
        // IllegalArgumentException.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setPivotX(focusX);
        setPivotY(focusY);
        // The whole view is scaled about the pivot in this stub, so it can grow over its
        // neighbours; the library scales the image matrix inside unchanged view bounds.
        setScaleX(scale);
        setScaleY(scale);
        if (scale == MIN_SCALE) {
            setTranslationX(0);
            setTranslationY(0);
        }
        mScale = scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > MIN_SCALE || !mAllowParentInterceptOnEdge);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
