/*
 * Tests FBPopControlView in its two modes. In mode 0 the penalty row is GONE and the four goal
 * buttons report plus or minus 1 with a side. In mode 1 the penalty row is shown and its buttons
 * report a scored or missed penalty. Both listeners append to one list, so each test also shows
 * that the other listener stayed silent.
 */
package com.vallerel.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The football score popup, as LiveFootballCloudActivity opens it (mode 1 in a penalty shoot-out). */
@RunWith(RobolectricTestRunner.class)
public class FBPopControlViewTest {

    private FBPopControlView pop;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in each
     * test; each entry ends in home or away.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pop = new FBPopControlView(activity);
        pop.setOnScoreChangedListener((score, isHome) -> reported.add(score + (isHome ? " home" : " away")));
        pop.setOnPenaltyScoreChangedListener((scored, isHome) ->
                reported.add((scored ? "in" : "miss") + (isHome ? " home" : " away")));
    }

    @Test
    public void normalPlayOffersOnlyGoalsForEachSide() {
        pop.setMode(0);
        pop.show();
        assertEquals(View.GONE, pop.findViewById(R.id.ll_penalty).getVisibility());
        for (int id : new int[]{R.id.tv_add_left, R.id.tv_sub_left, R.id.tv_add_right, R.id.tv_sub_right}) {
            pop.findViewById(id).performClick();
        }
        // Only score-listener entries appear, in click order: left add and sub as home, then right
        // add and sub as away.
        assertEquals(List.of("1 home", "-1 home", "1 away", "-1 away"), reported);
    }

    @Test
    public void shootOutModeAddsScoredAndMissedPenaltiesForEachSide() {
        pop.setMode(1);
        pop.show();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_penalty).getVisibility());
        for (int id : new int[]{R.id.tv_penalty_in_left, R.id.tv_penalty_miss_left,
                R.id.tv_penalty_in_right, R.id.tv_penalty_miss_right}) {
            pop.findViewById(id).performClick();
        }
        // No plus-or-minus-1 entries appear, so in this mode the penalty buttons reach only the
        // penalty listener.
        assertEquals(List.of("in home", "miss home", "in away", "miss away"), reported);
    }
}
