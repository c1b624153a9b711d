/*
 * Shows elapsed or remaining seconds as formatted text next to a marker that blinks once per
 * second, counting up or down by mode. start() schedules a java.util.Timer task every 1000 ms, and
 * each task run only posts a message to a main-looper Handler. That Handler changes totalTime,
 * adds one to the recordList entry under recordKey, redraws, and notifies listeners. isRunning
 * gates both scheduling and ticking, and pause(), reset() and restart() reuse the same Timer. Once
 * stop() has cancelled the Timer, later start() calls schedule nothing.
 */
package co.vallerel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.R;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.TimeConfigChangedEvent;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeFormater;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerView extends LinearLayout {
    /**
     * Counter in whole seconds: it counts up in MODE_TIMING and down to a floor of 0 in
     * MODE_COUNT_DOWN.
     */
    private long totalTime;
    private final long period = 1000; //默认一秒为更新单位
    private Timer timer = new Timer();
    /**
     * Seconds counted per record key over the view's lifetime; pause and reset leave it unchanged.
     */
    private final HashMap<String,Long> recordList = new HashMap<>();
    private boolean isRunning;
    private TimerTask timerTask;
    private OnTimerStateChangeListener onTimerStateChangeListener;
    private TimerRunningListener timerRunningListener;
    /**
     * Set only by cancelTimer() and never cleared, so after stop() the start() method returns
     * without scheduling.
     */
    private boolean canceled = false;
    private TextView mTextView;
    private String recordKey;
    private View mMarkView;
    private float textSize;
    private int textStyle;
    private String text;
    /**
     * Read on every tick, so setMode() takes effect from the next second even while running.
     */
    private int mode = MODE_TIMING;
    public final static int MODE_TIMING = 0;//正计时模式
    public final static int MODE_COUNT_DOWN = 1;//倒计时模式
    protected boolean showMarker = true;//是否显示闪动标志

    private QuarterEndCallBack endCallBack;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A missing android:textSize falls back to 18 raw pixels, because init() applies it with
        // COMPLEX_UNIT_PX.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerView, defStyle, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAttributeDataForStyleable(context, R.styleable.TimerView, attrs, a, defStyle, defStyle);
        }
        textSize = a.getDimensionPixelSize(R.styleable.TimerView_android_textSize, 18);
        textStyle = a.getInt(R.styleable.TimerView_android_textStyle, Typeface.NORMAL);
        text = a.getString(R.styleable.TimerView_android_text);
        if (text == null) text = "";
        a.recycle();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if one subscriber registers twice, and the view may be attached more
        // than once, so registration is guarded.
        if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeConfigChangedEvent(TimeConfigChangedEvent event) {
        LogUtils.d("TimerView", "系统日期时间改变了");
        if(isRunning) {
            //先停了，再重启
            cancelTimerTask();
            isRunning = false;
            start();
        }

    }

    private void init() {
        inflate(getContext(), R.layout.common_layout_timerview, this);
        this.mTextView = findViewById(R.id.textview);

        mMarkView = findViewById(R.id.view_mark);
        // The marker defaults to a 10 dp square with a 5 dp gap on its left; setMarkViewSize and
        // setMarkViewLeftMargin change this later.
        MethodBean.setLayoutSize(mMarkView, StyleNumbers.getInstance().DP_10, StyleNumbers.getInstance().DP_10);
        MethodBean.setLayoutMargin(mMarkView, StyleNumbers.getInstance().DP_5, 0, 0, 0);

        mTextView.setText(TimeFormater.formatMs(0));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTypeface(Typeface.defaultFromStyle(textStyle));
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 开始计时
     */
    public void start() {
        if(!isRunning) {
            // A fresh TimerTask is made on every start because a cancelled task cannot be
            // scheduled again. The task runs on the Timer's thread, so it only posts a message and
            // leaves all state changes to the main-thread handler.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            };
            if(!canceled) {
                try {
                    // The first tick comes one period after start, not at once.
                    timer.schedule(timerTask, period, period);
                } catch (IllegalStateException e) {
                    // If this Timer can no longer accept tasks, a new Timer replaces it and the
                    // same unscheduled task goes on it.
                    timer = new Timer();
                    timer.schedule(timerTask, period, period);
                }

                isRunning = true;
                if(onTimerStateChangeListener != null) {
                    onTimerStateChangeListener.onTimerStart();
                }
            }
        }
    }

    /**
     * 暂停计时（recordList和totalTime本来就存着）
     */
    public void pause() {
        // Cancelling the task stops future ticks. A message already posted is dropped by the
        // handler because isRunning is now false.
        cancelTimerTask();
        isRunning = false;
        if(onTimerStateChangeListener != null) {
            onTimerStateChangeListener.onTimerStop();
        }
    }

    /**
     * 停止计时
     */
    public void stop() {
        pause();
        // Cancels the whole Timer thread, which also sets canceled and makes the view unable to
        // start again.
        cancelTimer();
        isRunning = false;
        if(onTimerStateChangeListener != null) {
            onTimerStateChangeListener.onTimerStop();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In count-down mode, reaching 0 clamps the value and pauses, which fires onTimerStop,
            // then calls endCallBack. For example, totalTime 1 becomes 0, the timer pauses, the
            // callback runs, and the rest of this tick still records the second and redraws.
            if(isRunning) {
                if (mode == MODE_COUNT_DOWN) {
                    totalTime--;
                    if (totalTime <= 0) {
                        totalTime = 0;
                        pause();
                        if(endCallBack != null){
                            endCallBack.endCallBack();
                        }
                    }
                } else {
                    totalTime++;

                }

                // The record for recordKey gains one second per tick, starting from 0; a null key
                // is allowed as a HashMap key.
                long num = 0;
                if(recordList.containsKey(recordKey)) {
                    num = recordList.get(recordKey);
                }

                recordList.put(recordKey, num + 1);
                updateView();
                if(timerRunningListener != null) {
                    timerRunningListener.onTimerRunning(totalTime);
                }
            }

        }
    };

    private void updateView() {
        // totalTime is in seconds and formatMs takes milliseconds; for example, 65 becomes 65000.
        mTextView.setText(TimeFormater.formatMs(totalTime * 1000));
        if (showMarker) {
            // Blinks with a two-second cycle. Odd seconds show the marker and even non-zero
            // seconds hide it but keep its space, so 3 is visible and 4 is invisible. At 0 the
            // marker is GONE and the text closes up.
            if (totalTime % 2 == 0) {
                mMarkView.setVisibility(totalTime != 0 ? View.INVISIBLE : View.GONE);
            } else {
                mMarkView.setVisibility(View.VISIBLE);
            }
        } else {
            mMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * 重启，先暂停，刷新显示，再开启计时
     */
    public void restart() {
        // pause() cancels the pending task and clears isRunning, which lets start() schedule a new
        // one. The redraw in between shows the current value at once.
        pause();
        updateView();
        start();
    }

    /**
     * 设置总时间
     */
    public void setTotalTime(long time) {
        totalTime = time;
        updateView();

    }

    /**
     * 获取总时间
     *
     * @return 秒
     */
    public long getTotalTime() {
        // Never returns less than 1, so 0 seconds reads as 1. getOriginTotalTime gives the raw
        // value.
        return Math.max(1, totalTime);
    }

    public long getTotalTimeMinute() {
        // Whole minutes rounded down with a floor of 1: 59 s gives 1, and 125 s gives 2.
        return Math.max(1, totalTime / 60);
    }

    /**
     * 设置闪烁标志大小
     */
    public void setMarkViewSize(int px) {
        MethodBean.setLayoutSize(mMarkView, px, px, true);
    }

    /**
     * 设置计时文字颜色
     */
    public void setTimeTextColor(int res) {
        if (mTextView != null)
            mTextView.setTextColor(res);
    }

    public void setMarkViewLeftMargin(int px) {
        MethodBean.setMargin(mMarkView, px, 0, 0, 0);
    }

    /**
     * 重置：暂停，并将总时间清空
     */
    public void reset() {
        pause();
        totalTime = 0;
        updateView();
    }

    private void cancelTimer() {
        try {
            timer.cancel();
        } catch (Exception ignored) {

        }finally {
            // Set in finally, so the view counts as cancelled even if cancel() threw.
            canceled = true;
        }
    }

    private void cancelTimerTask() {
        if(timerTask != null) {
            try {
                timerTask.cancel();
            } catch (Exception e) {

            }
        }
    }
    public View getMarkView() {
        return mMarkView;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 获取原数据的总用时，秒
     */
    public long getOriginTotalTime() {
        return totalTime;
    }


    public HashMap<String, Long> getRecordList() {
        return recordList;
    }

    public TextView getTextView() {
        return this.mTextView;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isShowMarker() {
        return showMarker;
    }

    public void setEndCallBack(QuarterEndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置开关计时状态变化监听器
     */

    public void setOnTimerStateChangeListener(OnTimerStateChangeListener onTimerStateChangeListener) {

        this.onTimerStateChangeListener = onTimerStateChangeListener;
    }

    /**
     * 设置计时记录所用的key
     */
    public void setRecordKey(String key) {
        recordKey = key;
    }

    public void setShowMarker(boolean isShow) {
        showMarker = isShow;
    }

    public void setTimerRunningListener(TimerRunningListener timerRunningListener) {
        this.timerRunningListener = timerRunningListener;
    }

    public interface OnTimerStateChangeListener {
        void onTimerStart();
        void onTimerStop();
    }

    public interface TimerRunningListener {
        /**
         * Receives totalTime widened from long to double, once per tick after the view is updated.
         */
        void onTimerRunning(double time);
    }

    public interface QuarterEndCallBack{
        void endCallBack();
    }
}
