/*
 * Custom month grid for the haibin CalendarView library. A selected day gets a filled circle inset
 * from its cell. The day number is drawn a sixth of a cell above the library's text baseline, with
 * any scheme text a tenth of a cell below it. Thin grey lines are drawn between rows. The text
 * colours come from the paints inherited from MonthView, chosen by selection, scheme, current day,
 * current month and range. onDrawScheme is empty, so schemes appear only as text.
 */
package co.vallerel.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * <p>Description: 月份视图.</p>
 */
public class VallerelMonthView extends MonthView {
    private final Paint mTextPaint = new Paint();
    /**
     * Paint for the row dividers; only its stroke width and colour affect drawLine.
     */
    private final Paint mDividerLinePaint = new Paint();
    //点的画笔
    private final Paint mSchemeBasicPaint = new Paint();

    //分隔线高度
    private final int dividerHeight;
    private final float mRadio;
    //点的基准位置
    private final float mSchemeBaseLine;
    /**
     * Inset in pixels on each side of the selection circle, 4dp after rounding.
     */
    private final int mPadding;

    public VallerelMonthView(Context context) {
        super(context);
        //选中后的日期字体
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        //日期分隔线，每行之后延伸
        dividerHeight = dipToPx(context, 0.5f);
        mDividerLinePaint.setTextSize(dividerHeight);
        mDividerLinePaint.setColor(0xFFE5E5E5);
        mDividerLinePaint.setAntiAlias(true);
        mDividerLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // drawLine uses the stroke width, so this sets the drawn thickness of each divider.
        mDividerLinePaint.setStrokeWidth(dividerHeight);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 4);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 7dp at density
        // 2.75 is 19.25 + 0.5 = 19.75, which becomes 19.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
                                     boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        if (rectFSelected == null) {
            rectFSelected = new RectF();
        }

        // Uses the smaller side so the circle fits the cell. A 100x80 cell with an 8 px inset
        // gives diameter 64 and radius 32, centred at x+50, y+40; an odd diameter loses one pixel
        // in integer halving.
        int diameter = Math.min(mItemWidth, mItemHeight) - mPadding * 2;
        int centerX = x + mItemWidth / 2;
        int centerY = y + mItemHeight / 2;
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
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelected) {

        final int cx = x + mItemWidth / 2;
        // Shifts the number up by a sixth of the cell; with mItemHeight 120 it rises 20 px while
        // the scheme text drops 12 px below the baseline.
        final int top = y - mItemHeight / 6;

        boolean isInRange = isInRange(calendar);
        // Selection wins over scheme. A scheme day uses the scheme paint only when it is in the
        // current month and in range, and otherwise the greyed other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    mSelectTextPaint);

            if (null != calendar.getScheme()) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + y + mItemHeight / 10,
                        mSelectedLunarTextPaint);
            }
        } else if (hasScheme) {//有计划说明的日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

            if (null != calendar.getScheme()) {
                canvas.drawText(calendar.getScheme(), cx, mTextBaseLine + y + mItemHeight / 10,
                        mCurMonthLunarTextPaint);
            }

        } else {
            // In this view the current day keeps its highlight even when outside the range; only
            // the current-month paint requires isInRange.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);

            if (null != calendar.getScheme()) {
                //渲染自带的文字
                canvas.drawText(calendar.getScheme(),
                        cx,
                        mTextBaseLine + y + mItemHeight / 10,
                        calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint :
                                calendar.isCurrentMonth() ? mCurMonthLunarTextPaint:mOtherMonthLunarTextPaint);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws mLineCount - 1 lines between rows and none after the last, so 6 rows give lines at
        // 1 to 5 times mItemHeight.
        for (int j = 0; j < mLineCount - 1; j++) {
            float startY = (j + 1) * mItemHeight;
            canvas.drawLine(
                    0,
                    startY,
                    getWidth(),
                    startY + dividerHeight,
                    mDividerLinePaint);
        }

    }

    /**
     * Intentionally draws nothing, so scheme days get no extra marker beyond their text and paint
     * choice.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }
}
