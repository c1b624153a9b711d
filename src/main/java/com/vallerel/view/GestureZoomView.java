/*
 * Extends GestureView by first passing every event to a ScaleGestureDetector. While a scale is in
 * progress, or more than one finger is down, the event stops here; otherwise it goes on to tap
 * handling. mProgress stays within 0..mMax. onScale reports changes through OnScrollZoomListener,
 * but setProgress and setMax change it silently. mMax starts at 0, so setMax must come before
 * setProgress.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Camera zoom by pinching on the preview: spreading two fingers raises the progress, pinching
 * lowers it, between 0 and max. A single tap is still a click.
 */
public class GestureZoomView extends GestureView {

    private final ScaleGestureDetector mScaleDetector;
    private float mMax;
    private float mProgress;
    private OnScrollZoomListener mListener;

    public GestureZoomView(Context context) {
        this(context, null);
    }

    public GestureZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A full doubling of the finger span moves the zoom by the whole range.
                float progress = mProgress + (detector.getScaleFactor() - 1f) * mMax;
                // With mMax 10 and mProgress 4, a factor of 1.2 gives 6, and a factor of 0.5 gives
                // -1, which is clamped to 0.
                progress = Math.max(0, Math.min(mMax, progress));
                // No callback fires when clamping leaves the value unchanged, such as when already
                // at the limit.
                if (progress != mProgress) {
                    mProgress = progress;
                    if (mListener != null) {
                        mListener.onScrollZoom(mProgress);
                    }
                }
                // Returning true makes the detector measure the next factor from the current span,
                // so steps accumulate rather than compound.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, including ACTION_DOWN, before the tap detector
        // does.
        mScaleDetector.onTouchEvent(event);
        // Multi-finger events skip tap detection, so a pinch is not taken as a click.
        if (mScaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setMax(float max) {
        mMax = max;
        // Lowering the max pulls progress down without notifying the listener.
        if (mProgress > max) {
            mProgress = max;
        }
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgressListener(OnScrollZoomListener listener) {
        mListener = listener;
    }

    public interface OnScrollZoomListener {
        void onScrollZoom(float zoomValue);
    }
}
