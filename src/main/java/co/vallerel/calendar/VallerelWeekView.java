/*
 * Single-row week counterpart of VallerelMonthView for the haibin CalendarView library. It draws
 * the same inset selection circle and the same day number with scheme text below it. Cells are
 * placed only by x, since the row starts at the top of the view, and no divider lines are drawn.
 * Text colours come from the inherited WeekView paints, selected by the same selection, scheme,
 * day, month and range checks as the month view. The one difference is that the current-day paint
 * here also requires the day to be in range.
 */
package co.vallerel.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * <p>Description: 周视图.</p>
 */
public class VallerelWeekView extends WeekView {
    private final Paint mTextPaint = new Paint();
    //点的画笔
    private final Paint mSchemeBasicPaint = new Paint();

    private final float mRadio;
    //点的基准位置
    private final float mSchemeBaseLine;
    /**
     * Inset in pixels on each side of the selection circle, 4dp after rounding.
     */
    private final int mPadding;

    public VallerelWeekView(Context context) {
        super(context);

        //选中后的日期字体
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xffed5353);
        mSchemeBasicPaint.setFakeBoldText(true);

        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 4);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel the same way as the month view, for example 4dp at density
        // 1.5 gives 6.5 and then 6.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        if (rectFSelected == null) {
            rectFSelected = new RectF();
        }

        // For a 90x120 cell with an 8 px inset the diameter is 74 and the radius 37, so the circle
        // fits the narrower side.
        int diameter = Math.min(mItemWidth, mItemHeight) - mPadding * 2;
        int centerX = x + mItemWidth / 2;
        // The week row has no y offset, so the centre is half the cell height measured from the
        // view's top.
        int centerY = mItemHeight / 2;
        int radius = diameter / 2;
        rectFSelected.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawOval(rectFSelected, mSelectedPaint);
        return true;
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    private RectF rectFSelected;

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        // Negative because the row starts at y = 0: the number is drawn a sixth of a cell above
        // the text baseline.
        final int top = -mItemHeight / 6;

        boolean isInRange = isInRange(calendar);
        // Selection wins over scheme, and a scheme day uses the scheme paint only in the current
        // month and in range.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    mSelectTextPaint);

            if (null != calendar.getScheme()) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + mItemHeight / 10,
                        mSelectedLunarTextPaint);
            }
        } else if (hasScheme) {//有计划说明的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

            if (null != calendar.getScheme()) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + mItemHeight / 10,
                        mCurMonthLunarTextPaint);
            }

        } else {
            // Unlike the month view, the current-day paint is used only when the day is also in
            // range; otherwise it falls through to the month checks.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() && isInRange ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);

            if (null != calendar.getScheme()) {
                canvas.drawText(calendar.getScheme(),
                        cx,
                        mTextBaseLine + mItemHeight / 10,
                        calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint :
                                calendar.isCurrentMonth() ? mCurMonthLunarTextPaint:mOtherMonthLunarTextPaint);
            }

        }

    }

    /**
     * Empty, so scheme days show no marker beyond their text and paint choice.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }
}
