// Stand-in for CalendarView (com.haibin.calendarview): stacks a CalendarView over a content view.
// In both-views mode dragging the content up shrinks the calendar to its week view and dragging
// down (with the content at its top) expands it again; in month-only mode it stays expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private static final int MODE_BOTH = 0;
    private static final int MODE_ONLY_MONTH = 1;

    private int mMode = MODE_BOTH;
    private boolean mExpand = true;
    private float mDownY;
    private final int mTouchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The content is the first child that is not a CalendarView; the library finds it by the id in
     * its calendar_content_view_id attribute.
     */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof CalendarView)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setModeOnlyMonthView() {
        mMode = MODE_ONLY_MONTH;
        expand();
    }

    public void setModeBothMonthWeekView() {
        mMode = MODE_BOTH;
    }

    public boolean isExpand() {
        return mExpand;
    }

    /**
     * Switches at once; the library animates the change.
     */
    public boolean expand() {
        if (mExpand) {
            return false;
        }
        mExpand = true;
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.setMonthMode(true);
        }
        return true;
    }

    public boolean shrink() {
        if (!mExpand || mMode == MODE_ONLY_MONTH) {
            return false;
        }
        mExpand = false;
        CalendarView calendarView = calendarView();
        if (calendarView != null) {
            calendarView.setMonthMode(false);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                View content = contentView();
                if (content != null && mDownY >= content.getTop() && Math.abs(dy) > mTouchSlop * 3) {
                    if (dy < 0) {
                        shrink();
                    } else if (!content.canScrollVertically(-1)) {
                        expand();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Never intercepts, so the content keeps the drag; the library takes over the gesture and
        // moves the views with the finger.
        return false;
    }
}
