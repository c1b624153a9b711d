// Stand-in for CalendarView (com.haibin.calendarview): the paints, cell sizes and cells shared by
// the month and week views; a tap on a cell goes to the CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();

    CalendarView mCalendarView;
    private float mDownX;
    private float mDownY;

    public BaseView(Context context) {
        super(context);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // These colors and text sizes are fixed in the stub; the library sets its paints from the
        // CalendarView's XML attributes and color setters.
        setupText(mCurMonthTextPaint, 0xFF111111, 16 * sp);
        setupText(mOtherMonthTextPaint, 0xFFCCCCCC, 16 * sp);
        setupText(mSchemeTextPaint, 0xFF111111, 16 * sp);
        setupText(mSelectTextPaint, 0xFFFFFFFF, 16 * sp);
        setupText(mCurDayTextPaint, 0xFF1E88E5, 16 * sp);
        setupText(mCurMonthLunarTextPaint, 0xFF999999, 10 * sp);
        setupText(mSelectedLunarTextPaint, 0xFFFFFFFF, 10 * sp);
        setupText(mOtherMonthLunarTextPaint, 0xFFCCCCCC, 10 * sp);
        setupText(mSchemeLunarTextPaint, 0xFF999999, 10 * sp);
        setupText(mCurDayLunarTextPaint, 0xFF1E88E5, 10 * sp);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFFF9800);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF1E88E5);
        // The cell height is fixed here too, where the library reads it from the CalendarView's
        // settings.
        mItemHeight = (int) (56 * dp);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Whether the day lies in the range the calendar allows; the range is unbounded here. */
    protected boolean isInRange(Calendar calendar) {
        return calendar != null;
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.getSelectedCalendar());
    }

    protected boolean isHidden(Calendar calendar) {
        return mCalendarView != null && mCalendarView.isOnlyCurrentMode() && !calendar.isCurrentMonth();
    }

    /** The cell at a point of this view, or null. */
    protected abstract Calendar getCalendarAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    Calendar calendar = getCalendarAt(event.getX(), event.getY());
                    if (calendar != null && mCalendarView != null && !isHidden(calendar)) {
                        performClick();
                        mCalendarView.onCellClick(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
