/*
 * Repeats a callback on the main thread. start posts the runnable after period milliseconds and
 * uses up one count. The runnable calls the callback and then start again, so it reschedules
 * itself until the count runs out: with times 3 the callback fires three times. INFINITY is never
 * decremented and repeats until stopped.
 */
package com.vallerel.utils;

import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.utils.LogUtils;

public class PeriodUtils {

    /**
     * Sentinel times value for endless repetition; any other negative value makes start do
     * nothing.
     */
    public static final int INFINITY = -1000;

    public interface PeriodCallback {
        void onPeriod();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PeriodCallback mCallback;

    private Runnable runnable = new Runnable() {
        public void run() {
            if (mCallback != null) {
                mCallback.onPeriod();
            }
            LogUtils.e(PeriodUtils.class.getName(), "Period callback: period=" + period + ", times=" + times + ", countTimes=" + countTimes);

            start();
        }
    };

    private long period;
    private int times;
    private int countTimes;

    public PeriodUtils(int times, long period) {
        this.times = times;
        this.period = period;
        countTimes = times;
    }

    /**
     * With zero times, start does nothing until setTimes gives a count.
     */
    public PeriodUtils() {
        this(0, 0);
    }

    /**
     * 开始执行
     */
    public void start() {
        if (countTimes > 0 || countTimes == INFINITY) {
            handler.postDelayed(runnable, period);
            if (countTimes > 0) {
                --countTimes;
            }
        }
    }

    /**
     * 重置执行次数
     */
    public void reset() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        // Only reset restores the count. stop leaves it as is, so start after stop resumes with
        // the remaining runs.
        countTimes = times;
    }

    /**
     * 重新执行
     */
    public void restart() {
        reset();
        start();
    }

    /**
     * 停止执行
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放资源，调用后，本实例成了废物
     */
    public void release() {
        stop();

        times = 0;
        period = 0;
        mCallback = null;
        runnable = null;
    }

    public long getPeriod() {
        return period;
    }

    public int getTimes() {
        return times;
    }

    public void setCallback(PeriodCallback callback) {
        mCallback = callback;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setTimes(int times) {
        this.times = times;
        countTimes = times;
    }
}
