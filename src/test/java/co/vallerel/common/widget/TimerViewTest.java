/*
 * Checks TimerView's counting, pausing, stopping and resetting. Its ticks are delivered on the
 * main looper, so each test sleeps real time and then idles that looper with waitMs. The listeners
 * set in setUp record start, stop, each tick and the end callback in one list, so the order of
 * calls can be asserted.
 */
package co.vallerel.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The match clock view ticks once a second on its own Timer thread; the tests wait for real ticks. */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

    private TimerView timer;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        timer = new TimerView(activity);
        activity.setContentView(timer);
        timer.setOnTimerStateChangeListener(new TimerView.OnTimerStateChangeListener() {
            @Override
            public void onTimerStart() {
                events.add("start");
            }

            @Override
            public void onTimerStop() {
                events.add("stop");
            }
        });
        timer.setTimerRunningListener(time -> events.add("tick " + (long) time));
    }

    @After
    public void tearDown() {
        // Every test ends by stopping its timer, whatever state it was left in.
        timer.stop();
    }

    /** Lets the timer thread run for the given time, then delivers its ticks on the main thread. */
    private void waitMs(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsUpOneSecondPerTickAndShowsIt() throws Exception {
        timer.setTotalTime(59);
        timer.start();
        // 1300 ms fits one one-second tick with room to spare: 59 becomes 60, shown as "01:00".
        waitMs(1300);
        assertEquals(60, timer.getOriginTotalTime());
        assertEquals("01:00", timer.getTextView().getText().toString());
        assertEquals(List.of("start", "tick 60"), events);
    }

    @Test
    public void countDownStopsAtZeroAndCallsTheEnd() throws Exception {
        timer.setMode(TimerView.MODE_COUNT_DOWN);
        timer.setTotalTime(1);
        timer.setEndCallBack(() -> events.add("end running=" + timer.isRunning()));
        timer.start();
        // 2300 ms would allow a second tick, but none comes: counting down from 1 stops at 0 and
        // pauses before the end callback runs.
        waitMs(2300);
        assertEquals(0, timer.getOriginTotalTime());
        assertFalse(timer.isRunning());
        // paused before the end callback, and no tick past zero
        assertEquals(List.of("start", "stop", "end running=false", "tick 0"), events);
    }

    @Test
    public void pauseHoldsTheTimeAndStartResumesFromIt() throws Exception {
        timer.setTotalTime(10);
        timer.start();
        // Paused at once, so the sleep adds nothing; the next start resumes from 10, and one tick
        // makes 11.
        timer.pause();
        waitMs(1300);
        assertEquals(10, timer.getOriginTotalTime());
        timer.start();
        waitMs(1300);
        assertEquals(11, timer.getOriginTotalTime());
        assertEquals(List.of("start", "stop", "start", "tick 11"), events);
    }

    @Test
    public void aStoppedTimerCannotBeStartedAgain() throws Exception {
        // Stop is final: a later start does not run, and the time stays at 0.
        timer.stop();
        timer.start();
        waitMs(1300);
        assertFalse(timer.isRunning());
        assertEquals(0, timer.getOriginTotalTime());
    }

    @Test
    public void resetPausesAndClearsTheTime() throws Exception {
        timer.setTotalTime(75);
        timer.start();
        // reset pauses the timer, firing onTimerStop, and zeroes both the time and its text.
        timer.reset();
        waitMs(1300);
        assertEquals(0, timer.getOriginTotalTime());
        assertTrue(events.contains("stop"));
        assertEquals("00:00", timer.getTextView().getText().toString());
    }
}
