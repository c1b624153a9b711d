// Stand-in for CalendarView (com.haibin.calendarview): draws one month, a week per row. For every
// day it calls the subclass's hooks: onDrawSelected for the selected day, onDrawScheme for a
// marked day (unless the selected day's onDrawSelected returned false), then onDrawText.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    /** The number of week rows of the month shown. */
    protected int mLineCount;
    protected int mYear;
    protected int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    void setup(int year, int month) {
        mYear = year;
        mMonth = month;
        mItems = CalendarView.monthCells(year, month, mCalendarView);
        mLineCount = mItems.size() / 7;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * Math.max(mLineCount, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (isHidden(calendar)) {
                continue;
            }
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, calendar, x, y, true);
                }
                if (drawScheme) {
                    if (calendar.getSchemeColor() != 0) {
                        mSchemePaint.setColor(calendar.getSchemeColor());
                    }
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    protected Calendar getCalendarAt(float x, float y) {
        if (mItemWidth == 0) {
            return null;
        }
        int index = ((int) y / mItemHeight) * 7 + (int) x / mItemWidth;
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    /** Draws the selected day's background; the returned value tells whether its scheme is drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);
}
