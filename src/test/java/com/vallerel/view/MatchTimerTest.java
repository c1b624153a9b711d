/*
 * Runs MatchTimer in real time. Each test builds a timer through timer(), sleeps the thread, then
 * idles the main looper so that queued work, such as ticks, reaches the listener, which records
 * each reported time in ticks. tearDown stops the timer the test built, so no clock keeps running
 * into the next test.
 */
package com.vallerel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.vallerel.common.widget.TimerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scoreboard managers' match clock (count-down for basketball, count-up for football). */
@RunWith(RobolectricTestRunner.class)
public class MatchTimerTest {

    private MatchTimer timer;
    private final List<Long> ticks = new ArrayList<>();

    @After
    public void tearDown() {
        timer.stop();
    }

    private MatchTimer timer(int mode, long seconds) {
        timer = new MatchTimer(mode);
        timer.setTotalTime(seconds);
        timer.setTimerRunningListener(time -> ticks.add((long) time));
        return timer;
    }

    private void waitMs(long ms) throws InterruptedException {
        // The sleep lets wall-clock time pass, and idling afterwards runs whatever the timer
        // queued on the main looper in the meantime.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countDownReachesZeroAndStops() throws Exception {
        timer(TimerView.MODE_COUNT_DOWN, 1).start();
        waitMs(2300);
        assertEquals(0, timer.getTotalTime());
        assertFalse(timer.isRunning());
        // A 1-second count-down given 2.3 s is expected to report a single tick of 0, stop, and
        // not go below zero.
        assertEquals(List.of(0L), ticks);
    }

    @Test
    public void pauseHoldsTheTimeAndAStoppedClockStartsAgain() throws Exception {
        timer(TimerView.MODE_TIMING, 30).start();
        timer.pause();
        waitMs(1300);
        assertEquals(30, timer.getTotalTime());
        timer.stop();
        timer.start();
        waitMs(1300);
        // While paused at 30 no tick arrives. After stop and start the count-up carries on from
        // 30, so the only tick recorded is 31.
        assertEquals(List.of(31L), ticks);
    }
}
