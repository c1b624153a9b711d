/*
 * Lets callers read or set a timer's time, ask whether it is running, and pause or resume it.
 */
package com.vallerel.scoreboard;

public interface TimerViewControl {

    /** 获取定时器当前时间的绝对值 */
    long getTimerViewTime();

    /** 获取定时器的原始时间 */
    default long getOriginTimerTime(){
        return 0L;
    }

    void setTimerTime(long timerTime);

    boolean isTimerRunning();

    void resumeTimer();

    void pauseTimer();

}
