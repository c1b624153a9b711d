/*
 * Checks the team-choice dialog. Names set through setTeamName appear on the two buttons, each
 * button reports its side constant, and cancel closes without reporting. The dialog is built with
 * chained setters and can be renamed while it is showing.
 */
package com.vallerel.commondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asks which team substitutes, as ScoreBoardBasketActivity opens it (reused, names set each time). */
@RunWith(RobolectricTestRunner.class)
public class SwitchPlayerTeamSelectDialogTest {

    private SwitchPlayerTeamSelectDialog dialog;
    /**
     * Side constants reported by button taps, in tap order.
     */
    private final List<Integer> sides = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both setters return the dialog, so the chain leaves the configured instance in the
        // field.
        dialog = new SwitchPlayerTeamSelectDialog(activity)
                .setTeamSelectedCallback((d, side) -> sides.add(side))
                .setTeamName("Home FC", "Away FC");
        dialog.show();
    }

    @Test
    public void eachTeamButtonShowsItsTeamAndReportsItsSide() {
        TextView home = dialog.findViewById(R.id.tv_home);
        TextView away = dialog.findViewById(R.id.tv_away);
        assertEquals("Home FC", home.getText().toString());
        assertEquals("Away FC", away.getText().toString());
        // Both buttons are tapped in one test: a tap does not close the dialog, so the second
        // button can still be reached.
        home.performClick();
        away.performClick();
        assertEquals(List.of(SwitchPlayerTeamSelectDialog.SIDE_HOME, SwitchPlayerTeamSelectDialog.SIDE_AWAY), sides);
        // the callback decides when to close
        assertTrue(dialog.isShowing());
    }

    @Test
    public void renamingTheReusedDialogUpdatesTheShownNames() {
        // A null name shows as empty text instead of failing.
        dialog.setTeamName("Lions", null);
        assertEquals("Lions", ((TextView) dialog.findViewById(R.id.tv_home)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_away)).getText().toString());
    }

    @Test
    public void cancelClosesWithoutChoosing() {
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(sides.isEmpty());
        // Cancel dismisses the dialog itself, unlike the team buttons, which leave closing to the
        // callback.
        assertFalse(dialog.isShowing());
    }
}
