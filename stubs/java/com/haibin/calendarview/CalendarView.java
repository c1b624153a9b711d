// Stand-in for CalendarView (com.haibin.calendarview): a week-day bar over a month view (or, when
// the CalendarLayout has shrunk it, a week view). The month and week view classes are the ones
// the layout names in its month_view / week_view attributes (or set by setMonthView/setWeekView),
// else the default ones. A tap selects a day; scrollToPre/Next/Current change the month shown.
// Marks (schemes) come from setSchemeDate, keyed by Calendar.toString().
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called here, as no date range is kept; the library calls it for a day outside its
         * minimum and maximum dates.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * The labels are fixed and Sunday first; the library builds its bar from a week-bar class and
     * can start the week on Monday or Saturday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout mContainer;
    private MonthView mMonthView;
    private WeekView mWeekView;
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnViewChangeListener mViewChangeListener;
    private boolean mOnlyCurrentMode;
    private boolean mSingleSelectMode;
    private boolean mMonthMode = true;
    private int mShownYear;
    private int mShownMonth;
    private Calendar mSelected;
    /** A day of the week the week view shows. */
    private Calendar mShownWeekDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekBar = new LinearLayout(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(0, pad, 0, pad);
            weekBar.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        mContainer.addView(weekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mSelected = today();
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        mShownWeekDay = mSelected;

        String monthClass = null;
        String weekClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Attributes are matched by local name alone, whatever their namespace; the
                // library reads them from its own styleable attributes.
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    monthClass = attrs.getAttributeValue(i);
                } else if ("week_view".equals(attrs.getAttributeName(i))) {
                    weekClass = attrs.getAttributeValue(i);
                }
            }
        }
        setMonthView(loadClass(monthClass, DefaultMonthView.class));
        setWeekView(loadClass(weekClass, DefaultWeekView.class));
    }

    private static Class<?> loadClass(String name, Class<?> fallback) {
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return fallback;
        }
    }

    public void setMonthView(Class<?> cls) {
        MonthView view = (MonthView) create(cls);
        if (mMonthView != null) {
            mContainer.removeView(mMonthView);
        }
        mMonthView = view;
        view.mCalendarView = this;
        mContainer.addView(view, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setVisibility(mMonthMode ? VISIBLE : GONE);
        view.setup(mShownYear, mShownMonth);
    }

    public void setWeekView(Class<?> cls) {
        WeekView view = (WeekView) create(cls);
        if (mWeekView != null) {
            mContainer.removeView(mWeekView);
        }
        mWeekView = view;
        view.mCalendarView = this;
        mContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setVisibility(mMonthMode ? GONE : VISIBLE);
        view.setup(mShownWeekDay);
    }

    private View create(Class<?> cls) {
        try {
            return (View) cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
    }

    // ---- days ----

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), null, 0, 0);
    }

    private static Calendar day(int year, int month, int dayOfMonth, CalendarView owner, int shownYear,
                                int shownMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        Calendar calendar = new Calendar();
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        if (owner != null) {
            calendar.setCurrentMonth(calendar.getYear() == shownYear && calendar.getMonth() == shownMonth);
            java.util.Calendar now = java.util.Calendar.getInstance();
            calendar.setCurrentDay(calendar.getYear() == now.get(java.util.Calendar.YEAR)
                    && calendar.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                    && calendar.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar scheme = owner.mSchemes.get(calendar.toString());
            if (scheme != null) {
                calendar.setScheme(scheme.getScheme());
                calendar.setSchemeColor(scheme.getSchemeColor());
            }
        }
        return calendar;
    }

    /** The days of the weeks the month touches, Sunday first. */
    static List<Calendar> monthCells(int year, int month, CalendarView owner) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (offset + days + 6) / 7 * 7;
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            list.add(day(year, month, i - offset + 1, owner, year, month));
        }
        return list;
    }

    /** The seven days of the week holding the given day, Sunday first. */
    static List<Calendar> weekCells(Calendar dayInWeek, CalendarView owner) {
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(day(dayInWeek.getYear(), dayInWeek.getMonth(), dayInWeek.getDay() - dayInWeek.getWeek() + i,
                    owner, dayInWeek.getYear(), dayInWeek.getMonth()));
        }
        return list;
    }

    private void refresh() {
        mMonthView.setup(mShownYear, mShownMonth);
        mWeekView.setup(mShownWeekDay);
    }

    boolean isOnlyCurrentMode() {
        return mOnlyCurrentMode && mMonthMode;
    }

    void onCellClick(Calendar calendar) {
        mSelected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay(), this,
                calendar.getYear(), calendar.getMonth());
        mShownWeekDay = mSelected;
        boolean monthChanged = calendar.getYear() != mShownYear || calendar.getMonth() != mShownMonth;
        mShownYear = calendar.getYear();
        mShownMonth = calendar.getMonth();
        refresh();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    /** Shows a month; outside single-select mode its first day (or today) becomes the selection. */
    private void showMonth(int year, int month, Calendar select) {
        boolean changed = year != mShownYear || month != mShownMonth;
        mShownYear = year;
        mShownMonth = month;
        if (select == null && !mSingleSelectMode) {
            Calendar today = today();
            select = today.getYear() == year && today.getMonth() == month ? today : day(year, month, 1, null, 0, 0);
        }
        if (select != null) {
            mSelected = day(select.getYear(), select.getMonth(), select.getDay(), this, year, month);
        }
        mShownWeekDay = mSelected != null && mSelected.getYear() == year && mSelected.getMonth() == month
                ? mSelected : day(year, month, 1, null, 0, 0);
        refresh();
        if (changed && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (select != null && mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    /**
     * smoothScroll is ignored here, in scrollToNext and in scrollToCurrent, and the change is
     * immediate; the library passes it on to its pager's page change.
     */
    public void scrollToPre(boolean smoothScroll) {
        if (!mMonthMode) {
            shiftWeek(-7);
            return;
        }
        showMonth(mShownMonth == 1 ? mShownYear - 1 : mShownYear, mShownMonth == 1 ? 12 : mShownMonth - 1, null);
    }

    public void scrollToNext(boolean smoothScroll) {
        if (!mMonthMode) {
            shiftWeek(7);
            return;
        }
        showMonth(mShownMonth == 12 ? mShownYear + 1 : mShownYear, mShownMonth == 12 ? 1 : mShownMonth + 1, null);
    }

    private void shiftWeek(int days) {
        mShownWeekDay = day(mShownWeekDay.getYear(), mShownWeekDay.getMonth(), mShownWeekDay.getDay() + days,
                null, 0, 0);
        if (mShownWeekDay.getYear() != mShownYear || mShownWeekDay.getMonth() != mShownMonth) {
            mShownYear = mShownWeekDay.getYear();
            mShownMonth = mShownWeekDay.getMonth();
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
            }
        }
        refresh();
    }

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = today();
        showMonth(today.getYear(), today.getMonth(), today);
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, day(year, month, day, null, 0, 0));
    }

    void setMonthMode(boolean monthMode) {
        if (mMonthMode == monthMode) {
            return;
        }
        mMonthMode = monthMode;
        if (!monthMode && mSelected != null && mSelected.getYear() == mShownYear
                && mSelected.getMonth() == mShownMonth) {
            mShownWeekDay = mSelected;
        }
        refresh();
        mMonthView.setVisibility(monthMode ? VISIBLE : GONE);
        mWeekView.setVisibility(monthMode ? GONE : VISIBLE);
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(monthMode);
        }
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    /** Days outside the month shown are left blank. */
    public void setOnlyCurrentMode() {
        mOnlyCurrentMode = true;
        refresh();
    }

    public void setAllMode() {
        mOnlyCurrentMode = false;
        refresh();
    }

    /** A day is selected only by tapping it; changing month leaves the selection alone. */
    public void setSelectSingleMode() {
        mSingleSelectMode = true;
    }

    public void setSelectDefaultMode() {
        mSingleSelectMode = false;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        refresh();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        refresh();
    }
}
