/*
 * Checks TimeUtils: its server-synced clock, which adds the time elapsed since a sync point to the
 * server time stored in XqmTimeUtil, and its conversions between text, dates and durations.
 * syncClockTo sets that sync point. tearDown puts both static fields back to -1, so no test
 * inherits a synced clock.
 */
package co.vallerel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Ends in 750 ms, so seconds that were rounded instead of truncated would show.
     */
    private static final long SERVER_MS = 1_700_000_000_750L;

    @After
    public void tearDown() {
        XqmTimeUtil.startupTrueTime = -1;
        XqmTimeUtil.appStartupTrueTime = -1;
    }

    private static void syncClockTo(long serverMs) {
        XqmTimeUtil.startupTrueTime = serverMs;
        XqmTimeUtil.appStartupTrueTime = SystemClock.elapsedRealtime();
    }

    @Test
    public void bjTimeStampInSecondsRunsOnTheServerSyncedClock() {
        syncClockTo(SERVER_MS);
        // 1_700_000_000_750 ms truncates to 1_700_000_000 s.
        assertEquals(1_700_000_000L, TimeUtils.getBJTimeStampS());

        // Idling for 5300 ms moves Robolectric's elapsedRealtime on by as much: 1_700_000_006_050
        // ms, which truncates to 1_700_000_006 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_300));
        assertEquals(1_700_000_006L, TimeUtils.getBJTimeStampS());
        assertEquals(SERVER_MS + 5_300, TimeUtils.getBJTimeStamp());
    }

    @Test
    public void bjDateBeforeCountsBackFromTheServerSyncedClock() {
        syncClockTo(TimeUtils.stringToData("2024-03-01 00:00:30", TimeUtils.DEFAULT_FORMAT));
        // Sixty seconds back crosses into the leap day; a negative span counts forward instead.
        assertEquals("2024-02-29 23:59:30", TimeUtils.getBJDateStrBefore(60_000));
        assertEquals("2024-03-01 00:01:30", TimeUtils.getBJDateStrBefore(-60_000));
    }

    @Test
    public void textAndTimestampsConvertBothWays() {
        long ms = TimeUtils.stringToData("2023-12-31 23:05:09", TimeUtils.DEFAULT_FORMAT);
        assertEquals("2023-12-31 23:05:09", TimeUtils.toDateStr(ms));
        assertEquals("23:05:09", TimeUtils.getHms(ms));
        // Text not in DEFAULT_FORMAT parses to null.
        assertNull(TimeUtils.stringToDate("31/12/2023", TimeUtils.DEFAULT_FORMAT));
    }

    @Test
    public void reformattingCutsWithoutRoundingAndKeepsTextItCannotRead() {
        // The seconds are cut, not rounded: 08:05:59 stays 08:05.
        assertEquals("2019-01-01 08:05", TimeUtils.trimS("2019-01-01 08:05:59"));
        assertEquals("01-01 08:05", TimeUtils.getMDhm("2019-01-01 08:05:59"));
        assertEquals("明天 8点", TimeUtils.trimS("明天 8点"));
        assertEquals("明天 8点", TimeUtils.getMDhm("明天 8点"));
    }

    @Test
    public void formatHMsPadsMinutesAndSecondsAndShowsHoursOnlyWhenThereAreSome() {
        assertEquals("00:00", TimeUtils.formatHMs(999));
        assertEquals("01:05", TimeUtils.formatHMs(65_000));
        // 3_605_000 ms is 1 h 0 m 5 s; under an hour the hours field is left out, and 999 ms
        // truncates to zero.
        assertEquals("01:00:05", TimeUtils.formatHMs(3_605_000));
        assertEquals("10:10:10", TimeUtils.formatHMs(36_610_000));
    }

    @Test
    public void diffOrdersDatesAndCountsAMissingOneAsEarliest() {
        assertTrue(TimeUtils.diff("2024-05-01 10:00:01", "2024-05-01 10:00:00") > 0);
        assertTrue(TimeUtils.diff("2024-05-01 09:59:59", "2024-05-01 10:00:00") < 0);
        assertEquals(0, TimeUtils.diff("2024-05-01 10:00:00", "2024-05-01 10:00:00"));
        // Unparseable text sorts as earliest: the result is -1 when it is the first argument and 1
        // when it is the second.
        assertEquals(-1, TimeUtils.diff("不是时间", "2024-05-01 10:00:00"));
        assertEquals(1, TimeUtils.diff("2024-05-01 10:00:00", "不是时间"));
    }

    @Test
    public void diffInSecondsIsAbsoluteAndTruncated() {
        java.util.Date a = TimeUtils.stringToDate("2024-05-01 10:00:00", TimeUtils.DEFAULT_FORMAT);
        java.util.Date b = new java.util.Date(a.getTime() + 61_999);
        // 61_999 ms truncates to 61 s, whichever date comes first.
        assertEquals(61, TimeUtils.getDiffS(a, b));
        assertEquals(61, TimeUtils.getDiffS(b, a));
    }
}
