/*
 * Static helpers shared by the app's Android screens: RecyclerView layout-manager setup, dp/px/sp
 * and design-width scaling, size and margin edits on layout params, soft-keyboard control and
 * keyboard-aware scrolling, date-string parsing and relative day labels, text measuring and
 * highlighting, WebView settings, and a touch handler for clickable spans. Text sizing runs from
 * the setTextViewSize_N wrappers through setTextViewSize into calDesign, which scales a design
 * value by the shorter of StyleNumbers.WIDTH and HEIGHT over 375. Static state shared between
 * calls includes the calendar and simpleDateFormat fields rewritten by getDate(), keyboardHeight
 * written by the listener that setInPutEditTx installs, and the StyleNumbers instance read by
 * setActionBarHight. Most margin helpers write vertical margins through setMargins with zero left
 * and right, then set the horizontal ones as start and end margins so they follow layout
 * direction.
 */
package co.vallerel.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.vallerel.common.utils.LogUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MethodBean
{
    /**
     * Replaced on every getDate() call together with simpleDateFormat, so both fields hold
     * whatever the most recent call left there.
     */
    private static Calendar calendar;
    private static SimpleDateFormat simpleDateFormat;
    private static String mDay;
    private static String mMonth;
    private static String mYear;
    private static int picWidth;
    /**
     * Shared StyleNumbers instance, taken once when the class loads; setActionBarHight reads its
     * action bar and status bar heights.
     */
    static StyleNumbers style = StyleNumbers.getInstance();
    // 设为false将禁止所有的WIFI播放
    public static boolean canWifiPlayer = true;
    /**
     * Written by the global layout listener from setInPutEditTx each time it sees the keyboard
     * open: keyboard height plus the extra bottom padding, in px. It keeps its last value after
     * the keyboard closes.
     */
    public static int keyboardHeight;
    public static final int               DETAIL_COUNT  = 33;

    /**
     * Formats epoch milliseconds as year and month ("yyyy-MM") in the device's default time zone
     * and locale.
     */
    public static String getDate(long v)
    {

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM");


        return sdf.format(new java.util.Date(v));

    }


    /**
     * Reads a raw resource completely into a String decoded with the platform default charset.
     * Returns null if reading throws IOException; the stream is closed in finally either way, and
     * a close failure is only logged.
     */
    public static String getRaw(Context context, int id)
    {
        Resources r = context.getResources();
        InputStream is = null;
        String data = null;
        try
        {
            is = r.openRawResource(id);
            // The buffer size comes from available(), and a single read() call fills it.
            byte a[] = new byte[is.available()];
            is.read(a);
            data = new String(a);
            // Logs the whole resource text at info level on each call.
            Log.i("read:", "read:" + data);
        }
        catch (IOException e)
        {
            Log.e("read:", "write file", e);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Log.e("read:", "close file", e);
                }
            }
        }
        return data;
    }

    private Handler handler;

    /**
     * Installs a horizontal LinearLayoutManager and returns it so callers can keep adjusting it.
     * setHasFixedSize(true) tells the RecyclerView that adapter changes will not alter its own
     * size.
     */
    public static LinearLayoutManager setRvHorizontal(RecyclerView mRecyclerView, Context context)
    {
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(ll);
        return ll;
    }

    /**
     * Horizontal manager whose canScrollVertically is forced false. Horizontal scrolling stays
     * enabled, so the list still scrolls sideways.
     */
    public static LinearLayoutManager setRvHorizontalNoScroll(RecyclerView mRecyclerView, Context context)
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }
    /**
     * Horizontal manager with both scroll directions turned off, so the list cannot be scrolled by
     * the user at all.
     */
    public static LinearLayoutManager setRvHNoScroll(RecyclerView mRecyclerView, Context context)
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
            @Override
            public boolean canScrollHorizontally()
            {
                return false;
            }

        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }

    /**
     * Grid of span columns with normal scrolling; unlike the linear helpers it does not call
     * setHasFixedSize.
     */
    public static GridLayoutManager setRvGridLayout(RecyclerView mRecyclerView, Context context,int span){
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, span);
        mRecyclerView.setLayoutManager(mLayoutManager);
        return mLayoutManager;
    }
    /**
     * Grid that refuses vertical scrolling, used when the grid sits inside another scrolling
     * container.
     */
    public static GridLayoutManager setRvGridLayoutNoScroll(RecyclerView mRecyclerView, Context context, int span){
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, span){
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        return mLayoutManager;
    }
    /**
     * Vertical list with vertical scrolling disabled.
     */
    public static LinearLayoutManager setRvVerticalNoScroll(RecyclerView mRecyclerView, Context context)
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }

    /**
     * The refresh spinner cycles through these four system colours in order.
     */
    public static void setRefreshColor(SwipeRefreshLayout swipeRefreshLayout)
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }
    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        LogUtils.e("dip2px", "density=" + scale);
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue)
    {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse: 28px at density 2.75 is 10.18, plus 0.5 gives 10.68, so 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    //主界面tab下划线大小
    public static void setIndicatorWidth(final TabLayout tabLayout, final int leftDip, final int rightDip)
    {
        //拿mTabStrip
        Field field = null;
        // The field lookup uses the runtime class, so for a TabLayout subclass getDeclaredField
        // throws, the exception is printed, and the fallback below is taken.
        Class<? extends TabLayout> aClass = tabLayout.getClass();
        try
        {
            // getDeclaredField looks only at the runtime class itself. If it lacks the field,
            // field stays null and the strip is taken as the TabLayout's first child.
            field = aClass.getDeclaredField("mTabStrip");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LinearLayout mTabStrip = null;
        try
        {
            // With no field found, the first child of the TabLayout is cast to LinearLayout and
            // treated as the strip holding the tab views.
            if (field == null)
            {
                mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            }
            else
            {
                field.setAccessible(true);
                mTabStrip = (LinearLayout) field.get(tabLayout);
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();

        }
        // Margins are converted with the system display metrics from Resources.getSystem(), not
        // the context of the TabLayout. Example: 10dip at density 3 becomes 30px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Every tab view loses its padding and gets the same left and right margin.
        for (int i = 0; i < mTabStrip.getChildCount(); i++)
        {
            View tabView = null;

            tabView = mTabStrip.getChildAt(i);

            tabView.setPadding(0, 0, 0, 0);

            // Width 0 with weight 1 makes the tabs share the strip width equally.
            // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, so it matches the
            // strip's layout type.
            LinearLayout.LayoutParams params = new AppBarLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);

            tabView.invalidate();
        }
    }

    /**
     * 根据color和透明度生成一个新color
     *
     * @param color
     * @param ration
     * @return
     */
    public static int changeAlpha(int color, float ration)
    {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int origAlpha = Color.alpha(color);
        // Only the alpha channel is scaled and the result truncated; RGB are kept. Opaque red
        // 0xFFFF0000 with ration 0.5 gives alpha 255 × 0.5 = 127.5, cast to 127, so 0x7FFF0000.
        int newAlpha = (int) (origAlpha * ration);
        return Color.argb(newAlpha, red, green, blue);
    }


    /**
     * Registers a global layout listener that scrolls mainLayout up by the keyboard height plus
     * height dp whenever the soft keyboard appears, and scrolls back to 0 when it goes. The
     * listener is never removed here, so it runs on every layout pass for as long as the view tree
     * lives.
     */
    public static void setInPutEditTx(final ViewGroup mainLayout, int height)
    {
        // Extra space in dp, converted once to px, added above the keyboard so the focused field
        // is not flush with it.
        final int paddingBottom = MethodBean.dip2px(mainLayout.getContext(), height);
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(r);
                // The gap between the root view height and the bottom of the visible frame, less
                // the navigation bar, is the space covered by the soft keyboard.
                int heightDiff = mainLayout.getRootView().getHeight() - r.bottom - StyleNumbers.getNavigationBarHeight(mainLayout.getContext());
                //虚拟键盘的高度
                if (heightDiff > 100)
                {
                    // A gap over 100px is taken as an open keyboard; smaller gaps, such as a
                    // status bar difference, leave the layout unscrolled. Example: root 2340,
                    // visible bottom 1400, navigation bar 130 gives heightDiff 810, and with
                    // paddingBottom 30 the layout scrolls by 840.
                    mainLayout.scrollTo(0, heightDiff + paddingBottom);
                    keyboardHeight = heightDiff + paddingBottom;
                }
                else
                {
                    // Resets the scroll when the keyboard is closed; keyboardHeight is left
                    // unchanged.
                    mainLayout.scrollTo(0, 0);
                }
            }
        });


    }

    /*
     * 隐藏键盘
     */
    public static void hideKeyboard(IBinder token, Context context)
    {
        // A null window token means no window to hide the keyboard from, so the call is skipped.
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly by the user on screen.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns quietly on a null view or context. Flag 0 asks the input method to hide regardless
     * of how the keyboard was opened, using the view's application window token.
     */
    public static void hideKeyboardForce(View view, Context context)
    {
        if (view == null || context == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event)
    {
        // Decides whether a touch should dismiss the keyboard. True only when v is an EditText and
        // the touch lies outside its bounds but not below its bottom edge, so touches above or
        // beside the field hide the keyboard. The bounds test is strict, so a touch exactly on an
        // edge counts as outside.
        if (v != null && (v instanceof EditText))
        {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Bounds are in window coordinates from getLocationInWindow. Comparing them with
            // event.getX/getY matches only when the event is also relative to the window, as with
            // a dispatchTouchEvent event on the activity.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
            {
                // 点击EditText的事件，忽略它。
                return false;
            }
            else
            {
                // 点击位置在EditText下方时也不隐藏
                return !(event.getY() > bottom);
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * @param str
     * @param length
     * @return
     * 截取一定长度+“。。。”
     */
    public static String interceptString(String str, int length)
    {
        // A string shorter than length comes back unchanged. At or above length it is cut to
        // length characters and "..." appended, so with length 5 the string "hello" becomes
        // "hello...".
        if (str.length() < length)
        {
            return str;
        }
        else
        {
            return str.substring(0, length) + "...";
        }
    }


    /**
     * 获取代表年月日的String
     *
     * @return
     */
    public static String getDate()
    {
        // Both static fields are overwritten here, so concurrent callers share one Calendar and
        // one SimpleDateFormat.
        calendar = Calendar.getInstance();
        // 获取东8区时间，即：北京时间
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(calendar.getTime());

    }

    /**
     * Returns a relative label for a "yyyy-MM-dd" date: tomorrow, today or yesterday in Chinese,
     * else the short weekday name of the default locale. Returns "" when parsing fails.
     */
    public static String getWeek(String dateTime)
    {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String test;
        Date date;
        try
        {
            date = sdf.parse(dateTime);
        }
        catch (ParseException e)
        {
            return "";
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        Date date1 = new Date();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date1);
        // Hours and minutes are zeroed but seconds and milliseconds are not. A parsed date is at
        // midnight, so today's date is never after this instant and goes to the else branch.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        // 大于当前日期
        if (c1.after(mCalendar))
        {
            // A future date matches only if it falls on today plus one day; any later date drops
            // through to the weekday name.
            mCalendar.add(Calendar.DATE, 1);
            if (c1.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                    && mCalendar.get(Calendar.DATE) == c1.get(Calendar.DATE))
            {
                /** 明天*/
                return "明天";
            }

        }
        else
        {
            if (c1.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                    && mCalendar.get(Calendar.DATE) == c1.get(Calendar.DATE))
            {
                /** 今天*/
                return "今天";
            }
            else
            {
                // Steps back one day to test for yesterday. Older dates drop through to the
                // weekday name.
                mCalendar.add(Calendar.DATE, -1);
                if (c1.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                        && mCalendar.get(Calendar.DATE) == c1.get(Calendar.DATE))
                {
                    // 如果比当日还早

                    /** 昨日*/
                    return "昨天";
                }
            }

        }
        // Pattern "E" gives the abbreviated weekday in the default locale, which is the result for
        // every date that is not today, tomorrow or yesterday.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E");


        test = dateFormat.format(date);


        return test;
    }

    /**
     * Expects the "yyyy年MM月dd日" shape: characters 0–3 are the year, 5–6 the month, and 8 up to the
     * last character the day, with the trailing character dropped. Adds one day and returns the
     * same shape. A string of another shape throws NumberFormatException or
     * StringIndexOutOfBoundsException.
     */
    public static String addDay(String dateTime)
    {
        Calendar mCalendar = Calendar.getInstance();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(5, 7));
        int day = Integer.parseInt(dateTime.substring(8, dateTime.length() - 1));

        mCalendar.set(Calendar.YEAR, year);
        // Calendar months are zero based, so the parsed month is reduced by 1. Calendar.add rolls
        // over month and year ends.
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DATE, day);
        mCalendar.add(Calendar.DATE, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(mCalendar.getTime());

    }

    /**
     * Mirror of addDay: same input shape and parsing, but moves one day back, rolling into the
     * previous month or year when needed.
     */
    public static String reduceDate(String dateTime)
    {
        Calendar mCalendar = Calendar.getInstance();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(5, 7));
        int day = Integer.parseInt(dateTime.substring(8, dateTime.length() - 1));

        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month - 1);
        mCalendar.set(Calendar.DATE, day);
        mCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(mCalendar.getTime());

    }

    /**
     * With isBothWidth true both values are written even when zero. Otherwise a 0 means leave that
     * dimension as it is, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) still go through.
     */
    public static void setLayoutSize(View view, int width, int height, boolean isBothWidth)
    {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (isBothWidth)
        {
            lp.width = width;
            lp.height = height;
        }
        else
        {
            if (width != 0)
            {
                lp.width = width;
            }
            if (height != 0)
            {
                lp.height = height;
            }
        }
        view.setLayoutParams(lp);
    }
    /**
     * Shortcut that treats 0 as leave unchanged.
     */
    public static void setLayoutSize(View view, int width, int height)
    {

        setLayoutSize(view, width, height, false);

    }
    /**
     * Sets margins only for Linear, Relative, Frame or Coordinator layout params; any other params
     * are left untouched.
     */
    public static void setLayoutMargin(View view, int left, int top, int right, int bottom)
    {

        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Vertical margins go through setMargins with zero sides, then left and right become
            // start and end margins, which swap sides in right-to-left layouts.
            params.setMargins(0, top, 0, bottom);
            params.setMarginEnd(right);
            params.setMarginStart(left);


            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, top, 0, bottom);
            params.setMarginEnd(right);
            params.setMarginStart(left);
            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, top, 0, bottom);
            params.setMarginEnd(right);
            params.setMarginStart(left);
            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)
        {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            // The CoordinatorLayout branch sets absolute left and right margins instead of start
            // and end.
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * Margin-only form: passes bothSize false, so the width and height arguments of the full form
     * are ignored.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom)
    {
        setMargin(view, 0, 0, left, top, right, bottom, false);
    }

    /**
     * Sets start, top, end and bottom margins, and also width and height when bothSize is true.
     * Views with no layout params get fresh MarginLayoutParams; params without margin support only
     * get the size change.
     */
    public static void setMargin(View view, int width, int height, int left, int top, int right, int bottom, boolean bothSize)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet attached to a parent may have no layout params; new ones are created with
        // the given size when bothSize is true, else WRAP_CONTENT both ways.
        if (params == null)
        {

            // Fresh params carry the size and the margin arguments.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(bothSize ? width : LinearLayout.LayoutParams.WRAP_CONTENT, bothSize ? height : LinearLayout.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(0, top, 0, bottom);
            marginParams.setMarginStart(left);
            marginParams.setMarginEnd(right);
            params = marginParams;
        }
        else
        {
            // With bothSize true the size is written even when zero, unlike setLayoutSize.
            if (bothSize)
            {
                params.width = width;
                params.height = height;
            }
            if (params instanceof LinearLayout.LayoutParams)
            {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                params1.setMargins(0, top, 0, bottom);
                params1.setMarginEnd(right);
                params1.setMarginStart(left);
            }
            else if (params instanceof RelativeLayout.LayoutParams)
            {
                setViewMarginWithRelative(bothSize, view, width, height, left, top, right, bottom);
            }
            else if (params instanceof RecyclerView.LayoutParams)
            {
                RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) params;
                params1.setMargins(0, top, 0, bottom);
                params1.setMarginStart(left);
                params1.setMarginEnd(right);
            }
            else if (params instanceof FrameLayout.LayoutParams)
            {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) params;
                params1.setMargins(0, top, 0, bottom);
                params1.setMarginStart(left);
                params1.setMarginEnd(right);
            }
            else if (params instanceof ConstraintLayout.LayoutParams)
            {
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) params;
                params1.setMargins(0, top, 0, bottom);
                params1.setMarginStart(left);
                params1.setMarginEnd(right);
            }
            else if (params instanceof ViewGroup.MarginLayoutParams)
            {
                // Catch-all for every other MarginLayoutParams subclass; it writes the same
                // margins as the branches above.
                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) params;
                params1.setMargins(0, top, 0, bottom);
                params1.setMarginStart(left);
                params1.setMarginEnd(right);
            }
        }
        view.setLayoutParams(params);
    }


    /**
     * Overloads that write the height into params the caller passes in and attach them to the
     * view; the caller decides the params type.
     */
    public static void setHeightLayoutParams(View rightTextView, int height, RelativeLayout.LayoutParams params)
    {
        params.height = height;
        rightTextView.setLayoutParams(params);

    }

    public static void setHeightLayoutParams(View rightTextView, int height, LinearLayout.LayoutParams params)
    {
        params.height = height;
        rightTextView.setLayoutParams(params);

    }

    /**
     * Parses a date with the pattern "yyyy-MM-dd " and returns its epoch milliseconds as a decimal
     * string. Returns null when parsing fails.
     */
    public static String dateToStamp(String s)
    {
        String res = null;
        try
        {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
            Date date = format.parse(s);
            long ts = date.getTime();
            res = String.valueOf(ts);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * True only when external storage state is MEDIA_MOUNTED; read-only or missing storage gives
     * false.
     */
    public static boolean hasSdcard()
    {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Parses "yyyy年MM月" to epoch milliseconds at the first day of that month in the default zone.
     * Returns 0 when parsing fails.
     */
    public static long stringToLong1(String strTime)
    {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        try
        { // String类型转成date类型
            date = sdf.parse(strTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        if (date == null)
        {
            return 0;
        }
        else
        {

            return date.getTime();
        }

    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue
     * @return
     */
    public static float px2sp(Context context, float pxValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Returns a float with 0.5 added but no truncation: 42px at scaledDensity 3 gives 14.5,
        // not 14.
        return (pxValue / fontScale + 0.5f);
    }

    /**
     * Ratio of the shorter of StyleNumbers.WIDTH and HEIGHT to a 375-wide design, so the value
     * holds in landscape too. Example: 1080 gives 2.88.
     */
    public static float calDesignScale()
    {
        float screenWidth = Math.min(StyleNumbers.WIDTH, StyleNumbers.HEIGHT);    //获取手机屏幕的宽度(单位：像素)
        return screenWidth / 375;
    }

    /**
     * Scales a design value and rounds up. With ratio 2.88, a value of 16 gives 46.08, so 47.
     */
    public static int calDesign(double value)
    {
        float radio = calDesignScale();
        return (int) Math.ceil(radio * value);
    }

    /**
     * Uses whichever is smaller, the design ratio or the display density, then rounds up. Ratio
     * 2.88 and density 3 with value 10 gives ceil(28.8) = 29.
     */
    public static int calDesignWidthScale(Context context, double value)
    {
        float radio = calDesignScale();
        float density = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(Math.min(density, radio) * value);
    }

    /**
     * Scales defaultSize by DENSITYDPI relative to 320 using integer arithmetic, so the result
     * truncates: DENSITYDPI 480 and size 10 gives 4800 / 320 = 15.
     */
    public static int getDensitySize(int defaultSize)
    {
        int Width = StyleNumbers.DENSITYDPI;
        return Width * defaultSize / 320;
    }

    /**
     * Requires RelativeLayout.LayoutParams on the view, or the cast throws ClassCastException.
     * When isWithSize is true, a zero width or height is left unchanged; margins are always
     * written.
     */
    public static void setViewMarginWithRelative(boolean isWithSize, View view, int width, int height,
                                                 int left, int top, int right, int bottom)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isWithSize)
        {
            if (width != 0)
            {
                params.width = width;
            }
            if (height != 0)
            {
                params.height = height;
            }
        }
        params.setMargins(0, top, 0, bottom);
        params.setMarginEnd(right);
        params.setMarginStart(left);
        view.setLayoutParams(params);
    }

    public static void setViewMarginWithLinear(boolean isWithSize, View view, int width, int height,
                                               int left, int top, int right, int bottom)
    {
        // Same as the RelativeLayout helper but accepts LinearLayout or RelativeLayout params; any
        // other type is skipped without change.
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (isWithSize)
            {
                if (width != 0)
                {
                    params.width = width;
                }
                if (height != 0)
                {
                    params.height = height;
                }
            }
            params.setMargins(0, top, 0, bottom);
            params.setMarginEnd(right);
            params.setMarginStart(left);
            view.setLayoutParams(params);
        }
        else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (isWithSize)
            {
                if (width != 0)
                {
                    params.width = width;
                }
                if (height != 0)
                {
                    params.height = height;
                }
            }
            params.setMargins(0, top, 0, bottom);
            params.setMarginEnd(right);
            params.setMarginStart(left);
            view.setLayoutParams(params);
        }
    }

    /**
     * Both wrappers call setLayoutSize with 0 meaning leave unchanged, whatever the parent layout
     * type.
     */
    public static void setViewWidthAndHeightRelativeLayout(View view, int width, int height)
    {
        setLayoutSize(view, width, height);
    }
    public static void setViewWidthAndHeightLinearLayout(View view, int width, int height)
    {
        setLayoutSize(view, width, height);
    }

    /**
     * Parses "yyyy年MM月dd日" to epoch milliseconds at local midnight. Returns 0 when parsing fails.
     */
    public static long strToDate(String dateString)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

        long time = 0;
        try
        {
            Date date = formatter.parse(dateString);
            time = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * id is a colour resource id, resolved against the TextView's own context; a null view is
     * ignored.
     */
    public static void setTextColor(TextView countView, int id)
    {
        if (countView != null)
        {
            countView.setTextColor(ContextCompat.getColor(countView.getContext(), id));
        }
    }

    public static void setIndexCommentSize(TextView textView)
    {
        setTextViewSize_18(textView);
    }

    /**
     * Requires RelativeLayout params on v. Sets the height to the shared action bar height and a
     * top margin of the status bar height so the bar sits below the status bar.
     */
    public static void setActionBarHight(ViewGroup v)
    {
        setViewMarginWithRelative(true, v, 0, style.actionHeight_90, 0, style.statusBarHeight, 0, 0);
    }

    /**
     * Accepts exactly 11 characters: a 1, then a digit from 3 to 9, then 8 more digits. Empty or
     * null input returns false before any regex work.
     */
    public static boolean isPhone(String phone, Context context)
    {
        if (TextUtils.isEmpty(phone))
        {
            return false;
        }
        if (phone.length() != 11)
        {
            return false;
        }

        Pattern pattern = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);

        return matcher.matches();
    }

    /**
     * @param mActivity
     */
    public static void showKeyborad(Context mActivity)
    {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED through toggleSoftInput flips the keyboard, so calling this while it is
        // already open hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Uses the application context from CommonAppConfig instead of the view's own. The view
     * normally has to be focused for showSoftInput to act.
     */
    public static void showKeyboard(View view)
    {
        InputMethodManager inputManager =
                (InputMethodManager) CommonAppConfig.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static float getTextWidth(Context context, String text, float size)
    {
        if (TextUtils.isEmpty(text))
        {
            return 0;
        }
        // Size is in sp: it is scaled by scaledDensity into px before measuring. Empty or null
        // text measures 0.
        TextPaint paint = new TextPaint();
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(density * size);
        return paint.measureText(text);
    }

    /**
     * Same measurement with the size already in px.
     */
    public static float getTextWidthPx(String text, float pxSize)
    {
        if (TextUtils.isEmpty(text))
        {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(pxSize);
        return paint.measureText(text);
    }
    /**
     * descent minus ascent, where ascent is negative, gives the full glyph height for an sp size.
     * Leading is not included.
     */
    public static float getFontHeight(Context context, String text, float size) {
        Paint paint = new TextPaint();
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(density * size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
    /**
     * Each setTextViewSize_N wrapper passes N/2 as the design size; _32 passes 16.
     */
    public static void setTextViewSize_32(TextView textView)
    {
        setTextViewSize(textView, 16);
    }

    public static void setTextViewSize_34(TextView textView)
    {
        setTextViewSize(textView, 17f);
    }

    public static void setTextViewSize_40(TextView textView)
    {
        setTextViewSize(textView, 20f);
    }

    /**
     * Formats the millisecond value as a Date showing only the minutes and seconds fields.
     */
    public static String longToTime(long l)
    {
        SimpleDateFormat sdf2 = new SimpleDateFormat("mm:ss");
        Date date = new Date(l);
        return sdf2.format(date);
    }

    /**
     * @param days
     * @param isAdd true:week from today 后的第几天，false:week from today前的第几天
     * @return
     */
    public static String getWeeks(int days, boolean isAdd)
    {
        Calendar calendar = Calendar.getInstance();
        int temp = 0;
        if (isAdd)
        {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Friday (6) plus 3 gives 9, wrapped
            // to 2, which is Monday.
            temp = calendar.get(Calendar.DAY_OF_WEEK) + days;
            if (temp > 7)
                temp -= 7;
        }
        else
        {
            // Going back, a result of 0 or less is wrapped by adding 7: Monday (2) minus 3 gives
            // -1, which becomes 6, Friday.
            temp = calendar.get(Calendar.DAY_OF_WEEK) - days;
            if (temp <= 0)
                temp += 7;
        }
        String str = "";
        // Only one wrap is applied, so a temp still outside 1 to 7 matches no case and the result
        // stays empty.
        switch (temp)
        {
            case Calendar.SUNDAY:
                str = "周日";
                break;
            case Calendar.SATURDAY:
                str = "周六";
                break;
            case Calendar.FRIDAY:
                str = "周五";
                break;
            case Calendar.THURSDAY:
                str = "周四";
                break;
            case Calendar.WEDNESDAY:
                str = "周三";
                break;
            case Calendar.TUESDAY:
                str = "周二";
                break;
            case Calendar.MONDAY:
                str = "周一";
                break;

        }
        // Zero days always gives the today label, overriding the weekday name found above.
        if (days == 0)
        {
            str = "今天";
        }
        return str;
    }

    /**
     * Enables JavaScript, DOM storage and form saving, fixes text zoom at 100 % so the system font
     * scale has no effect, and turns off pinch zoom. setDisplayZoomControls(true) changes nothing
     * visible here because built-in zoom is off.
     */
    public static void WebViewSeting(WebView webView)
    {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath("/data/data/leyuty.com.leray/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);//设置字体大小（全部是系统默认的）  
        webView.getSettings().setUseWideViewPort(true);//关键点  
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(true);

    }

    /**
     * True only for one or more ASCII digits with nothing else; empty strings, signs and decimal
     * points fail.
     */
    public static boolean isInteger(String text)
    {
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(text);
        return m.matches();

    }

    /**
     * Converts full-width characters to half-width: the ideographic space becomes an ASCII space,
     * and U+FF01 to U+FF5E move down by 65248 (0xFEE0) into ASCII.
     */
    public static String ToSBC(String input)
    {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == '\u3000')
            {
                c[i] = ' ';
            }
            else if (c[i] > '\uff00' && c[i] < '\uff5f')
            {
                // Full-width 'Ａ' (U+FF21, 65313) minus 65248 gives 65, ASCII 'A'.
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * Returns an InputFilter that caps the text at maxTextLength characters, truncating pasted or
     * typed input that would overflow and showing a toast.
     */
    public static InputFilter getMaxTextLengthFilter(final int maxTextLength, final Context context)
    {
        return new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                int destLen = dest.length();
                int destlens = dend - dstart;
                int destsele = destLen - destlens;
                // Room left = max minus the text that remains after the replaced range is removed.
                // Example: max 10, dest "abcdefgh" with nothing selected gives 10 − 8 = 2.
                int destLen2 = maxTextLength - destsele;
                int bottom = end - start;
                // The toast shows whenever the insertion is longer than the room left, including
                // when nothing fits.
                if (destLen2 < bottom)
                {
                    Toast.makeText(context, "已超过最大限制", Toast.LENGTH_LONG).show();
                }
                // Returning "" drops the input, null keeps it unchanged, and a subsequence keeps
                // only what fits: with room 2 and source "12345" the field receives "12".
                if (destLen2 <= 0)
                    return "";
                else if (destLen2 >= bottom)
                    return null;
                else
                    return source.subSequence(start, destLen2 + start);
            }
        };
    }

    /**
     * key is a regular expression. With two or more parts the last is returned; split drops
     * trailing empty strings, so "a/b/" with "/" returns "b". Empty or null path gives "".
     */
    public static String sqiltString(String path, String key)
    {
        if (TextUtils.isEmpty(path))
            return "";

        String[] items = path.split(key);
        if (items.length >= 2)
        {
            return items[items.length - 1];
        }
        else
        {
            return path;
        }

    }

    /**
     * One full turn about the view centre in 500 ms; repeat count 1 plays it twice. The view
     * returns to its starting angle afterwards.
     */
    public static RotateAnimation roundRotate()
    {
        //旋转的动画
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(false);
        return rotateAnimation;
    }
    /**
     * Same spin with a caller-chosen duration; repeat count 10 means 11 turns in total.
     */
    public static RotateAnimation roundRotate(int duration)
    {
        //旋转的动画
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(10);
        rotateAnimation.setFillAfter(false);
        return rotateAnimation;
    }

    /**
     * Two-callback listener for a yes or no choice.
     */
    public interface DialogLisenter
    {
        void onYes();

        void onNot();
    }


    /**
     * Wraps the first occurrence of searchStr in targetStr in a red HTML font tag. Text with no
     * match comes back unchanged.
     */
    public static String getSearchHtml(String targetStr, String searchStr)
    {

        int index = -1;
        if (!TextUtils.isEmpty(searchStr))
        {
            index = targetStr.indexOf(searchStr);
        }

        int endIndex = index + searchStr.length();
        int length = targetStr.length();
        String hStr = "";

        if (index > 0 && index < endIndex)
        {
            // Example: target "abcde", search "cd" gives index 2 and endIndex 4, so "ab<font
            // color='#ff0101'>cd</font>e".
            hStr = targetStr.subSequence(0, index) + "<font color='#ff0101'>" + searchStr + "</font>" + targetStr.subSequence(endIndex, length);
        }
        else if (index > 0)
        {
            hStr = targetStr.subSequence(0, index) + "<font color='#ff0101'>" + searchStr + "</font>";
        }
        else if (index == 0)
        {
            // A match at the very start needs no leading text before the tag.
            hStr = "<font color='#ff0101'>" + searchStr + "</font>" + targetStr.subSequence(endIndex, length);
        }
        else
        {
            // indexOf returned -1, or searchStr was empty so index stayed -1.
            hStr = targetStr;
        }


        return hStr;

    }

    public static void setTextViewSize_50(TextView textView)
    {
        setTextViewSize(textView, 25);
    }

    public static void setTextViewSize_48(TextView textView)
    {
        setTextViewSize(textView, 24f);
    }

    public static void setTextViewSize_30(TextView textView)
    {
        setTextViewSize(textView, 15);
    }

    public static void setTextViewSize_28(TextView textView)
    {
        setTextViewSize(textView, 14);
    }

    public static void setTextViewSize_26(TextView textView)
    {
        setTextViewSize(textView, 13);
    }

    public static void setTextViewSize_24(TextView textView)
    {
        setTextViewSize(textView, 12);
    }

    public static void setTextViewSize_22(TextView textView)
    {
        setTextViewSize(textView, 11);
    }
    public static void setTextViewSize_20(TextView textView)
    {
        setTextViewSize(textView, 10);
    }
    public static void setTextViewSize_18(TextView textView)
    {
        setTextViewSize(textView, 9);
    }

    public static void setTextViewSize_16(TextView textView)
    {
        setTextViewSize(textView, 8);
    }

    /**
     * Converts a design size to px with calDesign, then divides by density and sets it as DIP so
     * the final on-screen size equals that px value. Example: 47px at density 3 is 15.67dip, shown
     * as 47px.
     */
    public static void setTextViewSize(TextView countView, float size)
    {
        if (countView != null)
        {
            countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, calDesign(size) / countView.getContext().getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Same conversion as setTextViewSize, returned as a dip value instead of applied.
     */
    public static float calTextViewSize(Context context,float px){
        return calDesign(px) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shortens "yyyy-MM-dd HH:mm:ss" style text to "MM-dd HH:mm". Strings of 11 characters or
     * fewer are returned as they are.
     */
    public static String strDateSplit(String str_date)
    {
        if (str_date.length() <= 11)
        {
            return str_date;
        }
        String dayString;
        String hourMinuter;
        String date;
        // Expects a space separating date and time; a longer string without one has no items[1]
        // and throws.
        String[] items = str_date.split(" ");
        dayString = items[0];
        hourMinuter = items[1];

        if (dayString.length() > 5 && hourMinuter.length() > 5)
        {
            // Drops the first five characters of the date part, the year and its dash, and keeps
            // the first five of the time, hours and minutes.
            date = dayString.substring(5) + " " + hourMinuter.substring(0, 5);
        }
        else
        {
            date = str_date;
        }

        return date;
    }

    public static void setTextViewSize_14(TextView textView)
    {
        setTextViewSize(textView, 7);
    }

    public static void setTextViewSize_46(TextView textView)
    {
        setTextViewSize(textView, 23);
    }

    public static void setTextViewSize_60(TextView textView)
    {
        setTextViewSize(textView, 30);
    }

    public static void setTextViewSize_92(TextView textView)
    {
        setTextViewSize(textView, 46);
    }

    public static void setTextViewSize_36(TextView textView)
    {
        setTextViewSize(textView, 18);
    }

    public static void setTextViewSize_38(TextView textView)
    {
        setTextViewSize(textView, 19);

    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" to "MM-dd". Empty input gives "" and unparsable input is
     * returned unchanged.
     */
    public static String allData4MatchDay(String gameTime)
    {
        if (TextUtils.isEmpty(gameTime))
        {
            return "";
        }
        long l = 0;
        try
        {
            l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gameTime).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return gameTime;
        }
        return new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(l));
    }

    /**
     * Same parsing as allData4MatchDay but keeps the year, giving "yyyy-MM-dd".
     */
    public static String allData4YearDay(String gameTime)
    {
        if (TextUtils.isEmpty(gameTime))
        {
            return "";
        }
        long l = 0;
        try
        {
            l = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gameTime).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return gameTime;
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(l));
    }

    public static void setHeaderTextSize(TextView header4Text)
    {
        setTextViewSize_32(header4Text);
    }

    public static void setCommentSize(TextView textView)
    {
        setTextViewSize_28(textView);
    }

    public static void setTextViewSize_12(TextView textView)
    {
        setTextViewSize(textView, 6);
    }

    public static void setTextViewSize_44(TextView textView)
    {
        setTextViewSize(textView, 22f);
    }

    /**
     * Keeps the text after the last separator. The middle dot is checked first; "." is used only
     * when no middle dot appears. "A·B·C" gives "C".
     */
    public static String splitName(String a)
    {
        if(a.contains("·")){
            String[] aa = a.split("·");
            // A string made only of separators splits to an empty array, so the length check keeps
            // the original.
            if (aa.length > 0)
            {
                a = aa[aa.length - 1];
            }
        }else if(a.contains(".")){
            // The dot is escaped because split takes a regular expression and a bare "." matches
            // every character.
            String[] aa = a.split("\\.");
            if (aa.length > 0)
            {
                a = aa[aa.length - 1];
            }
        }
        return a;
    }

    /**
     * Reads versionCode from the app's own package info; a lookup failure is printed and 0
     * returned.
     */
    public static int getLocalVersion(Context ctx)
    {
        int versionCode = 0;
        try
        {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode =
                    ctx.getApplicationContext().getPackageManager()
                            .getPackageInfo(ctx.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 设置webview 缩放
     *
     * @param context
     * @param wv
     */
    public static void webViewSetting(Activity context, WebView wv)
    {
        // Enables JavaScript, pop-up windows, file access and pinch zoom with the on-screen zoom
        // buttons hidden, then picks a default zoom from the screen density.
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics mx = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mx);
        int densityDPI = mx.densityDpi;
        // densityDpi 240, 320 and 213 choose FAR, 120 chooses CLOSE, and 160 or any other value
        // chooses MEDIUM.
        if (densityDPI == 240)
        { // 高分辨率，如：480X800，它的Density是1.5，density是240，为了清晰，使用WebSettings.ZoomDensity.FAR
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (densityDPI == 160)
        {// 中分辨率，如：320X480，它的Density是1，densityDPI是160，为了清晰，使用WebSettings.ZoomDensity.MEDIUM（此项也是默认值）
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if (densityDPI == 120)
        {// 低分辨率，如：240X320，它的Density是0.75,densityDPI是120，为了清晰，使用WebSettings.ZoomDensity.CLOSE
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        else if (densityDPI == 320)
        {//320dpi 小米1 可能缩小2倍，用far
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if (densityDPI == 213)
        {// 540*960,在web中，缩小1.5倍左右，用far
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else
        {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // 设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setLayoutAlgorithm is called several times; the last call decides, so NARROW_COLUMNS is
        // what takes effect, not the SINGLE_COLUMN set earlier.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小

    }


    /**
     * 字符串高亮显示，颜色标签
     *
     * @param keywords
     * @param content
     * @return
     */
    public static SpannableString highLightKeyWord(int color, String keywords, String content)
    {
        // The parameter named keywords is the text that gets coloured, and content is the search
        // pattern.
        SpannableString spannableString = new SpannableString(keywords);
        // content is compiled as a case-insensitive regular expression, so characters such as "."
        // or "(" act as regex syntax. Every non-overlapping match gets its own colour span.
        Matcher m = Pattern.compile(content, Pattern.CASE_INSENSITIVE).matcher(spannableString);

        while (m.find())
        {
            // 正则表达式匹配忽略大小写
            int start = m.start();
            int end = m.end();

            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

    /**
     * 字符串高亮显示，颜色标签.多个关键字
     *
     * @param keywords
     * @param content
     * @return
     */
    public static SpannableString highLightKeyWords(int color, String keywords, String content[])
    {
        // Each pattern is applied in turn over the same text, case sensitively; matches from
        // different patterns may overlap and both get spans.
        SpannableString spannableString = new SpannableString(keywords);


        for (int i = 0; i < content.length; i++)
        {
            // Each entry is compiled as a regular expression, so characters such as "." or "(" act
            // as regex syntax.
            Matcher m = Pattern.compile(content[i]).matcher(spannableString);

            while (m.find())
            {
                int start = m.start();
                int end = m.end();

                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        return spannableString;
    }

    /**
     * return the part of the string.
     *
     * @param sourseString
     * @param len
     * @return
     */
    public static String getShortText(final String sourseString, final int len)
    {
        String result = sourseString;

        // Null text, len of 0 or less, or text no longer than len is returned unchanged.
        if (sourseString != null && len > 0 && sourseString.length() > len)
        {
            // Keeps len − 1 characters before the ellipsis: "abcdef" with len 4 gives "abc...".
            result = sourseString.substring(0, len - 1) + "...";
        }

        return result;
    }

    /**
     * Deep-copies a list by serializing it to bytes and reading it back, so the list and all its
     * elements must be Serializable. Returns null when serialization or class lookup fails.
     */
    public static <T> List<T> deepCopy(List<T> src) {

        ByteArrayOutputStream byteOutKebiSir = new ByteArrayOutputStream();

        ObjectOutputStream out = null;

        try {

            out = new ObjectOutputStream(byteOutKebiSir);

            out.writeObject(src);

            // 将流序列化成对象

            ByteArrayInputStream byteInKebiSir = new ByteArrayInputStream(

                    byteOutKebiSir.toByteArray());

            ObjectInputStream in = new ObjectInputStream(byteInKebiSir);

            // Unchecked cast; the copy's list class is whatever class was serialized.
            return (List<T>) in.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param type 0积分，1 乐鱼币
     * @return
     */
    public static String getPriceType(int type){
        // 0 maps to the points label, 2 to the RMB label, and every other value, 1 included, to
        // the remaining coin label.
        if(type == 0){
            return "积分";
        } else if(type == 2){
            return "人民币";
        } else{
            return "乐鱼币";
        }
    }

    public static int sanMu(int first, int second){
        // Returns the larger of the two values. Ties return second, which is equal anyway.
        return first <= second ? second : first;
    }

    /**
     * Movement method that clicks a span on a quick tap, leaves other touches to
     * LinkMovementMethod, and passes taps it does not handle to a listener or to the TextView's
     * own click.
     */
    public static class ReaderQuoterMovementMethod extends LinkMovementMethod
    {
        /**
         * Time of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a long press.
         */
        private long downTime;
        private final OnOtherClickListner onOtherClickListner;
        public ReaderQuoterMovementMethod(OnOtherClickListner onOtherClickListner)
        {
            this.onOtherClickListner = onOtherClickListner;
        }
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
        {
            int action = event.getAction();
            // Only DOWN and UP are handled. DOWN just records the time and returns false, like
            // every action other than UP, without calling the superclass.
            if (action == MotionEvent.ACTION_DOWN)
            {
                downTime = SystemClock.elapsedRealtime();
            }
            if (action == MotionEvent.ACTION_UP)
            {
                long time = SystemClock.elapsedRealtime() - downTime;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into text layout coordinates: remove the padding, then
                // add the scroll so scrolled text maps to the right line.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Finds the line at that height, then the character offset nearest x on that line;
                // spans covering that offset are the candidates.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
                // The first span at the offset is clicked only if the press lasted under the
                // system long-press timeout; longer presses fall through to the superclass.
                if (spans.length != 0 && time < ViewConfiguration.getLongPressTimeout())
                {
                    spans[0].onClick(widget);
                    return true;
                }
                // When the superclass reports the event unhandled, the touch counts as a click on
                // plain text: the listener gets it if one was given, otherwise the TextView's own
                // click runs.
                boolean isClick = super.onTouchEvent(widget, buffer, event);
                if (!isClick)
                {
                    if (onOtherClickListner != null)
                    {
                        onOtherClickListner.onClick(widget);
                    }
                    else
                    {
                        widget.performClick();
                    }
                }
                return isClick;
            }
            return false;
        }

        /**
         * Receives taps on the TextView that hit no clickable span.
         */
        public interface OnOtherClickListner
        {
            void onClick(View v);
        }
    }
}
