/*
 * Counts a millisecond value down by 100 every 100 ms on a java.util.Timer thread. Each new value
 * is posted to the main thread through a Handler, and listeners hear of start, pause and reaching
 * zero. currentTimeMS is an AtomicLong shared by the timer thread and callers, and running is
 * volatile. startTimer cancels any earlier task and schedules a new one. stopTimer cancels the
 * task and drops queued tick posts. release cancels the Timer itself, and a later startTimer then
 * replaces it.
 */
package com.vallerel.scoreboard.basketball;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class BLEDevTimer {

    private static final long PERIOD = 100;

    private TimerTask mTask;
    private AtomicLong currentTimeMS;
    private Timer timer;

    private OnTickFinishedListener onTickFinishedListener;
    private TimeTickCallback timeTickCallback;
    private TimerStateListener timerStateListener;

    private volatile boolean running = false;

    private final Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Reads the value when it runs on the main thread, not when it was posted. It skips the
     * callback if the timer stopped in between.
     */
    private final Runnable rCallback = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            timeTickCallback.onTimeTick(currentTimeMS.get());
        }
    };



    public BLEDevTimer() {
        timer = new Timer();
        currentTimeMS = new AtomicLong(0);

    }

    public void startTimer(long startTimeMS){
        currentTimeMS.getAndSet(startTimeMS);

        if (mTask != null) {
            try {
                mTask.cancel();
            } catch (Exception ignore) {
            }
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Once the value is at or below zero, the task stops itself and reports the finish
                // on the timer thread, not the main thread. If the start is not a multiple of 100
                // the value goes negative: 250 becomes 150, then 50, then -50, and the next run
                // finishes.
                if (currentTimeMS.get() <= 0) {
                    stopTimer();
                    if (null != onTickFinishedListener) {
                        onTickFinishedListener.onTickFinished();
                    }
                    return;
                }
                // While not running, the value is left unchanged.
                if (running) {
                    currentTimeMS.getAndAdd(-1 * PERIOD);
                    if (timeTickCallback != null) {
                        mH.post(rCallback);
                    }
                }
            }
        };

        // Timer throws IllegalStateException when it has been cancelled, for example after
        // release. The catch then retries on a new Timer.
        try {
            timer.scheduleAtFixedRate(mTask, 0, PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
            // the timer may have been cancelled, so schedule on a fresh one
            timer = new Timer();
            timer.scheduleAtFixedRate(mTask, 0, PERIOD);
        } finally {
            // Runs even if the retry throws, in which case running is true but no task is
            // scheduled.
            running = true;
            if (timerStateListener != null) {
                timerStateListener.onTimerStart();
            }
        }
    }

    /**
     * Resumes from the current value.
     */
    public void startTimer(){
        startTimer(currentTimeMS.get());
    }


    public void stopTimer(){
        running = false;
        if (mTask != null) {
            try {
                mTask.cancel();
            } catch (Exception ignore) {
            }
            mTask = null;
        }

        // A null token removes every queued rCallback, so no stale tick arrives after a pause.
        mH.removeCallbacks(rCallback, null);

        // This also fires when the countdown hits zero, because the task calls stopTimer; in that
        // case it runs on the timer thread.
        if (timerStateListener != null) {
            timerStateListener.onTimerPaused();
        }
    }

    /**
     * Only sets the value; a running task keeps counting down from it.
     */
    public void resetMatchTimer(long timeMS){
        currentTimeMS.getAndSet(timeMS);
    }

    /**
     * Cancels the Timer without clearing mTask or notifying the listener.
     */
    public void release(){
        timer.cancel();
        running = false;
    }

    public void setCurrentTimeMS(long currentTimeMS) {
        this.currentTimeMS.getAndSet(currentTimeMS);
    }

    public long getCurTimeMS() {
        return currentTimeMS.get();
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnTickFinishedListener(OnTickFinishedListener onTickFinishedListener) {
        this.onTickFinishedListener = onTickFinishedListener;
    }

    public void setTimeTickCallback(TimeTickCallback timeTickCallback) {
        this.timeTickCallback = timeTickCallback;
    }

    public interface TimeTickCallback{
        void onTimeTick(long ms);
    }

    public interface TimerStateListener{
        void onTimerStart();
        void onTimerPaused();
    }

    public interface OnTickFinishedListener{
        void onTickFinished();
    }

    public void setTimerStateListener(TimerStateListener timerStateListener) {
        this.timerStateListener = timerStateListener;
    }
}
