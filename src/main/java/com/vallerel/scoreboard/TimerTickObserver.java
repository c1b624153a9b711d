package com.vallerel.scoreboard;

/**
 * Receives each change of the timer's current value.
 */
public interface TimerTickObserver {

    /** 定时器加减的回调
     * @param timerTime 当前定时器的时间
     * @param originTime 当前定时器的原始时间
     * */
    void onTimerTicking(long timerTime, long originTime);

}
