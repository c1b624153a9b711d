/*
 * Checks that the password dialog's OK refuses an empty code, and how showOnDataKept differs from
 * show in keeping the typed code. Each test gets a fresh dialog shown on a bare FragmentActivity.
 */
package com.vallerel.commondialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.meltavex.verifyedittext.VerifyEditText;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password prompt of the competition and record screens. */
@RunWith(RobolectricTestRunner.class)
public class EnterPasswordDialogTest {

    private EnterPasswordDialog dialog;
    /**
     * Every password the OK listener received, in order. An empty list means OK never reported.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new EnterPasswordDialog(activity);
        // The listener only records, so the tests can tell a reported password from a refusal.
        dialog.setOnOkClickListener((d, password) -> reported.add(password));
        dialog.show();
    }

    private VerifyEditText code() {
        return dialog.findViewById(R.id.vedt_code);
    }

    @Test
    public void okWithoutACodeAsksForItAndReportsNothing() {
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(reported.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRetryKeepsTheCodeWhileAPlainShowClearsIt() {
        code().setCode("4321");
        // Dismissed first, so each reopening starts from a closed dialog.
        dialog.dismiss();
        dialog.showOnDataKept();
        assertEquals("4321", code().getCodeString());
        dialog.dismiss();
        dialog.show();
        // A plain show resets the code field to empty, even right after showOnDataKept kept it.
        assertEquals("", code().getCodeString());
    }
}
