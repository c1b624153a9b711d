/*
 * Width and height are swapped in both measure and size change, so the SeekBar underneath lays out
 * a horizontal track as long as the view is tall. onDraw then rotates that drawing upright. Touch
 * handling does not use the superclass: onTouchEvent maps the finger's y position to progress and
 * calls the listener's start and stop tracking methods itself. For that reason the setter override
 * keeps its own reference to the listener.
 */
package cn.meltavex.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar standing upright: the bottom is 0 and the top is max. It is a SeekBar turned by -90
 * degrees, so width and height swap; touches along its height set the progress, which the
 * OnSeekBarChangeListener hears as for any setProgress.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass gets the sizes swapped, so it places the track and thumb along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are measured swapped and the result is swapped back, so the view reports its
        // upright size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After the rotation and translation, a point x along the horizontal track lands at height
        // getHeight() - x, so progress 0 is drawn at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The current size is passed through onSizeChanged again, which swaps it for the
        // superclass, so the layout is redone for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartTrackingTouch(this);
                setFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                setFromTouch(event);
                if (mListener != null) mListener.onStopTrackingTouch(this);
                return true;
            // A cancel ends tracking without moving the progress.
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
    }

    private void setFromTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        if (available <= 0) {
            return;
        }
        float fromBottom = getHeight() - getPaddingBottom() - event.getY();
        // The fraction is clamped to 0..1. With height 500, no padding and max 100, a touch at y
        // 100 is 400 from the bottom, giving 0.8 and progress 80; a touch below the bottom gives
        // 0.
        int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / available)));
        // Unchanged values are skipped, so a still finger does not trigger repeated setProgress
        // calls and their layout pass.
        if (progress != getProgress()) {
            setProgress(progress);
        }
    }
}
