/*
 * Checks behaviour common to the score popups, using BSPopControlView: where its content sits
 * relative to an anchor, closing on a tap outside the content, and replacing a dark team colour.
 * setUp lays out a 100 by 60 anchor at margins 400,400 in a landscape-qualified activity, so every
 * test starts from a known anchor position and size.
 */
package com.vallerel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;
import com.vallerel.constants.TeamColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules of every score popup, driven through the basketball popup as the scoreboard shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h500dp-land")
public class EditScorePopDialogTest {

    private FragmentActivity activity;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        // The fixed size gives simple expected edges: the anchor's horizontal middle is 50 px
        // right of its left edge, and its bottom is 60 px below its top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 60);
        lp.leftMargin = 400;
        lp.topMargin = 400;
        root.addView(anchor, lp);
        activity.setContentView(root);
        // Idling the main looper runs the pending layout, so the anchor has its position before
        // any test reads it with getLocationOnScreen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int[] anchorOnScreen() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location;
    }

    @Test
    public void theContentSitsAboveTheAnchorWithItsTriangleOverTheAnchorsMiddle() {
        BSPopControlView pop = new BSPopControlView(activity, 5);
        pop.showAt(anchor);
        View content = pop.findViewById(R.id.pfl_content);
        int[] at = anchorOnScreen();
        // By default the content is expected above the anchor. Its middle, translationX plus half
        // its layout width, must equal at[0] + 50; for an anchor whose left edge is at 400, that
        // is 450. Its bottom, translationY plus its height, must equal the anchor's top, at[1].
        assertEquals(at[0] + 50, (int) content.getTranslationX() + content.getLayoutParams().width / 2);
        assertEquals(at[1], (int) content.getTranslationY() + content.getLayoutParams().height);

        BSPopControlView below = new BSPopControlView(activity, 5);
        // With the triangle set to TOP, the content is expected below the anchor: its top at the
        // anchor's bottom, at[1] + 60.
        below.setTriangleDirection(PopControlFrameLayout.Direction.TOP);
        below.showAt(anchor);
        assertEquals(at[1] + 60, (int) below.findViewById(R.id.pfl_content).getTranslationY());
    }

    @Test
    public void aTapOutsideTheContentClosesThePopupAndATapOnItDoesNot() {
        BSPopControlView pop = new BSPopControlView(activity, 5);
        pop.showAt(anchor);
        // A click on pfl_content itself must leave the popup open. The click on its parent stands
        // for a tap outside the content and must close it.
        pop.findViewById(R.id.pfl_content).performClick();
        assertTrue(pop.isShowing());
        ((View) pop.findViewById(R.id.pfl_content).getParent()).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void aDarkTeamColourIsReplacedSoTheButtonsStayVisible() {
        TeamColor tc = TeamColor.I();
        BSPopControlView pop = new BSPopControlView(activity, 5);
        // Both colours come from the same TeamColor table. Home colour 7 is expected to show as
        // colour 2 on the left buttons, while away colour 5 is kept as it is.
        pop.setHomeColor(tc.getColorInt(7));
        pop.setAwayColor(tc.getColorInt(5));
        pop.showAt(anchor);
        assertEquals(tc.getColorInt(2), ((TextView) pop.findViewById(R.id.tv_add_left)).getCurrentTextColor());
        assertEquals(tc.getColorInt(5), ((TextView) pop.findViewById(R.id.tv_add_right)).getCurrentTextColor());
    }
}
