/*
 * Robolectric tests of BSPopControlView. The first test checks that each of the twelve add and
 * subtract buttons reports a signed score and a side to the score listener. The second checks that
 * the constructor's second argument decides whether the three-point row appears.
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

/** The basketball score popup, as LiveBasketballCloudActivity opens it with the match's rules. */
@RunWith(RobolectricTestRunner.class)
public class BSPopControlViewTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist for the popup to anchor on.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void eachButtonReportsItsSignedChangeWithItsSide() {
        BSPopControlView pop = new BSPopControlView(activity, 5);
        List<String> reported = new ArrayList<>();
        pop.setOnScoreChangedListener((score, isHome) -> reported.add(score + (isHome ? " home" : " away")));
        pop.showAt(activity.getWindow().getDecorView());
        // The ids follow the order of the expected list: for point values 1, 2 and 3 in turn, left
        // add, left sub, right add, right sub; left buttons report home and right ones away.
        int[] ids = {R.id.tv_add_left, R.id.tv_sub_left, R.id.tv_add_right, R.id.tv_sub_right,
                R.id.tv_add_2_left, R.id.tv_sub_2_left, R.id.tv_add_2_right, R.id.tv_sub_2_right,
                R.id.tv_add_3_left, R.id.tv_sub_3_left, R.id.tv_add_3_right, R.id.tv_sub_3_right};
        for (int id : ids) {
            pop.findViewById(id).performClick();
        }
        assertEquals(List.of("1 home", "-1 home", "1 away", "-1 away",
                "2 home", "-2 home", "2 away", "-2 away",
                "3 home", "-3 home", "3 away", "-3 away"), reported);
    }

    @Test
    public void onlyRuleFiveOffersTheThreePointRow() {
        BSPopControlView rule5 = new BSPopControlView(activity, 5);
        rule5.show();
        // Rule 5 is expected to show ll_row3, and rule 3 to make it GONE rather than INVISIBLE, so
        // the row takes no space.
        assertEquals(View.VISIBLE, rule5.findViewById(R.id.ll_row3).getVisibility());
        BSPopControlView rule3 = new BSPopControlView(activity, 3);
        rule3.show();
        assertEquals(View.GONE, rule3.findViewById(R.id.ll_row3).getVisibility());
    }
}
