// Stand-in for CalendarView (com.haibin.calendarview): draws one week in a row, calling the
// subclass's hooks as MonthView does.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    void setup(Calendar dayInWeek) {
        mItems = CalendarView.weekCells(dayInWeek, mCalendarView);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (isHidden(calendar)) {
                continue;
            }
            int x = i * mItemWidth;
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = true;
                if (isSelected) {
                    drawScheme = onDrawSelected(canvas, calendar, x, true);
                }
                if (drawScheme) {
                    if (calendar.getSchemeColor() != 0) {
                        mSchemePaint.setColor(calendar.getSchemeColor());
                    }
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    protected Calendar getCalendarAt(float x, float y) {
        if (mItemWidth == 0) {
            return null;
        }
        int index = (int) x / mItemWidth;
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
