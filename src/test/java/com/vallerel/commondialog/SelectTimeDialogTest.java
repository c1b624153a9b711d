/*
 * Builds the clock picker with a minute range and a preset, presses OK and checks the seconds
 * reported to the callback.
 */
package com.vallerel.commondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The minutes:seconds picker the scoreboards open to set the clock. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimeDialogTest {

    private FragmentActivity activity;
    /**
     * Values passed to setTimeSelectCallback, one for each OK press.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void thePresetCountsFromTheMinimumMinuteAndOkReportsTheWholeTimeInSeconds() {
        // the second half of a 45-minute-half match, as LiveFootballCloudActivity opens it at 47:30
        SelectTimeDialog dialog = new SelectTimeDialog(activity)
                .setMinTimeMinute(45)
                .setMaxTimeMinute(90)
                .setSelectedTime(47 * 60 + 30 - 45 * 60)
                .setTimeSelectCallback(picked::add);
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        // The reported value includes the minimum again: 150 + 2700 = 2850 s, or 47:30, so the
        // caller gets the whole match time.
        assertEquals(List.of(47 * 60 + 30), picked);
        assertFalse(dialog.isShowing());
    }
}
