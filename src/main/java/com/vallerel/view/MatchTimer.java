package com.vallerel.view;

import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.widget.TimerView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The match clock of TimerView without a view: counts whole seconds up (MODE_TIMING) or down to 0
 * (MODE_COUNT_DOWN) once a second, and reports each tick on the main thread.
 */
public class MatchTimer {

    /**
     * One tick every 1000 ms; each tick counts one second.
     */
    private final long period = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;
    private TimerTask timerTask;
    private final int mode;
    private long totalTime;
    private boolean isRunning;
    private TimerView.TimerRunningListener timerRunningListener;

    public MatchTimer() {
        this(TimerView.MODE_TIMING);
    }

    /**
     * @param mode TimerView.MODE_TIMING or TimerView.MODE_COUNT_DOWN
     */
    public MatchTimer(int mode) {
        this.mode = mode;
    }

    public void start() {
        // A second start() while running is ignored, so ticks never double up.
        if (isRunning) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        // A new task on each start, because java.util.Timer will not schedule a task that was
        // cancelled.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread; posting to the main looper keeps totalTime and the
                // listener on the main thread.
                handler.post(MatchTimer.this::tick);
            }
        };
        // The first tick comes one full period after start, not at once.
        timer.schedule(timerTask, period, period);
        isRunning = true;
    }

    private void tick() {
        // A tick posted before pause() can still arrive afterwards.
        if (!isRunning) {
            return;
        }
        if (mode == TimerView.MODE_COUNT_DOWN) {
            totalTime--;
            // Reaching 0 stops the clock, and the listener still gets this final 0. A countdown
            // started at 0 stops on its first tick.
            if (totalTime <= 0) {
                totalTime = 0;
                pause();
            }
        } else {
            totalTime++;
        }
        if (timerRunningListener != null) {
            timerRunningListener.onTimerRunning(totalTime);
        }
    }

    public void pause() {
        if (timerTask != null) {
            // Pause keeps the Timer thread for the next start; only stop() releases it.
            timerTask.cancel();
            timerTask = null;
        }
        isRunning = false;
    }

    public void restart() {
        pause();
        start();
    }

    /**
     * Stops the clock and releases its thread; start() makes a new one.
     */
    public void stop() {
        pause();
        if (timer != null) {
            // A cancelled Timer can't schedule again, so it is dropped and start() makes a new
            // one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @param time seconds
     */
    public void setTotalTime(long time) {
        // The listener is not told; the next tick counts on from this value.
        totalTime = time;
    }

    /**
     * @return seconds
     */
    public long getTotalTime() {
        return totalTime;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setTimerRunningListener(TimerView.TimerRunningListener timerRunningListener) {
        this.timerRunningListener = timerRunningListener;
    }
}
