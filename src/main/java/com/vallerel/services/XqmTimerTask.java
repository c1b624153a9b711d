/*
 * A TimerTask that moves a time value by its period on each run, up or down depending on mode, and
 * reports each value through the callback. The first run after scheduling or cancel fires
 * onTimerResumed. In DESC mode, once the value has gone below zero, the task reports a final tick
 * of 0, fires onTimerEnd and cancels itself.
 */
package com.vallerel.services;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class XqmTimerTask extends TimerTask {

    /**
     * In milliseconds, 1000 by default. XqmTimer reads it once as the scheduling interval, while
     * run() reads it on every step as the increment.
     */
    private long period = 1000;
    /**
     * Atomic because setTime and getTime may be called from other threads while the Timer thread
     * updates it.
     */
    private final AtomicLong time = new AtomicLong(0);
    private volatile boolean started = false;
    private volatile boolean canceled = false;
    /**
     * Expected to be XqmTimerTaskMode.ASC or DESC; any other value, including the default 0, makes
     * run() report no ticks.
     */
    private volatile int mode;

    XqmTimerCallback callback;

    @Override
    public void run() {
        if (!started) {
            started = true;
            if (null!=callback) callback.onTimerResumed();
        }
        switch (mode){
            case XqmTimerTaskMode.ASC:{
               // getAndAdd returns the value before the add, so starting from 0 the ticks report
               // 0, 1000, 2000 and so on.
               long time =  this.time.getAndAdd(period);
                if (null!=callback) callback.onTimerTicking(time);
            }
            break;
            case XqmTimerTaskMode.DESC:{
                // Worked example with time 2000 and period 1000: the ticks report 2000, 1000 and
                // 0. On the next run the old value is -1000, so the task reports 0, fires
                // onTimerEnd and cancels.
                long time =  this.time.getAndAdd(-period);
                if (time<0) {
                    if (null!=callback) {
                        callback.onTimerTicking(0);
                        callback.onTimerEnd();
                    }
                    cancel();
                } else {
                    if (null!=callback) callback.onTimerTicking(time);
                }
            }
            default:
                break;
        }
    }

    @Override
    public boolean cancel() {
        canceled = true;
        // Clearing started makes isRunning false and makes a later first run fire onTimerResumed
        // again.
        started = false;
        return super.cancel();
    }

    public long getTime() {
        return time.get();
    }

    public void setTime(long newValue) {
        time.getAndSet(newValue);
    }

    public XqmTimerCallback getCallback() {
        return callback;
    }

    public int getMode() {
        return mode;
    }

    public long getPeriod() {
        return period;
    }

    public boolean isRunning(){
        return !canceled && started;
    }

    public void setCallback(XqmTimerCallback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPeriod(long period) {
        this.period = period;
    }
}
