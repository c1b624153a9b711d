/*
 * Drives the share-permission checkboxes and OK. It checks the int array of MatchPermission values
 * the listener receives, or the toast shown when nothing is checked.
 */
package com.vallerel.commondialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.permission.MatchPermission;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picks what a shared match QR code grants, as ShareMatchHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class SharePermissionTypeDialogTest {

    private SharePermissionTypeDialog dialog;
    /**
     * Each array that one OK reported. A refused OK adds nothing.
     */
    private final List<int[]> granted = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new SharePermissionTypeDialog(activity);
        dialog.setOnItemSelectListener((d, view, types) -> granted.add(types));
        dialog.show();
    }

    @Test
    public void okReportsTheCheckedPermissionsInTheirFixedOrder() {
        ((CheckBox) dialog.findViewById(R.id.cb_live)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.cb_management)).setChecked(true);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(1, granted.size());
        // Management comes first although it was checked second: the array follows the dialog's
        // own fixed order.
        assertArrayEquals(new int[]{MatchPermission.MANAGEMENT, MatchPermission.LIVE}, granted.get(0));
    }

    @Test
    public void okWithNothingCheckedAsksForAChoiceAndKeepsTheDialog() {
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(granted.isEmpty());
        assertTrue(dialog.isShowing());
        // The toast is compared with the string resource, not literal text, so the check follows
        // the resource's wording.
        assertEquals(dialog.getContext().getString(R.string.res_choose_permission), ShadowToast.getTextOfLatestToast());
    }
}
