/*
 * Transparent view that feeds every touch event to a GestureDetector and turns a single tap into
 * performClick, so ordinary click listeners work on it.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent view laid over the camera preview; a single tap is passed on as a click.
 */
public class GestureView extends View {

    private final GestureDetector mGestureDetector;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN makes the detector receive the rest of the gesture, which
                // it needs in order to recognise the tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // performClick runs the OnClickListener and accessibility click handling.
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
