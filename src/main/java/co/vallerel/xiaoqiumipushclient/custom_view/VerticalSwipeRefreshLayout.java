/*
 * Swipe-to-refresh container that stops intercepting a gesture once the finger has moved far
 * enough sideways from where it went down. Horizontal drags then reach the child views, while
 * mostly vertical drags still go to the parent class's refresh handling.
 */
package co.vallerel.xiaoqiumipushclient.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SuperSwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;

    public VerticalSwipeRefreshLayout(final Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                mPrevX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                float adaptiveMargin = mTouchSlop  + 60;
                // Worked example: with a touch slop of 8 px the margin is 68 px, so a 70 px
                // sideways move returns false and the child keeps the gesture, while a 50 px move
                // falls through to the parent.
                if (xDiff > adaptiveMargin) {
                    return false;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
