/*
 * Adds pause and resume for a chosen timer to TimerViewControl.
 */
package com.vallerel.hardware.srcmd.tcp;

import com.vallerel.scoreboard.TimerViewControl;

public interface HWTimerViewControl extends TimerViewControl {

    /**
     * These are distinct bits, so both timers can be named at once as 1 | 2 = 3.
     */
    int CONTROL_MATCH_TIME = 1;
    int CONTROL_ATTACK_TIME = 1 << 1;

    @Override
    void pauseTimer();

    void pauseTimer(int timer, boolean stopTimer);

    @Override
    void resumeTimer();

    void resumeTimer(int timer, boolean startTimer);

}
