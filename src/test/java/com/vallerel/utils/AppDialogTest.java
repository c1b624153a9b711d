package com.vallerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.SPKey;

import com.tencent.bugly.crashreport.CrashReport;
import com.vallerel.commondialog.UserTermsDialog;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The privacy terms as the launcher, the sign-in screen and the Mine tab open them: the choice is
 * kept and saved, the SDKs follow it, and the caller's listener (which on a refusal offers
 * "重新阅读", showing the same dialog again) sees the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    /** What the caller's listener saw: the choice and whether crash reporting was on. */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private UserTermsDialog open() {
        // The listener records the state at the moment it is called. This is how the tests tell
        // that the choice was saved and the SDKs set before the caller heard.
        return AppDialog.newUserTermsDialog(activity, d ->
                seen.add("accepted=" + CommonAppConfig.privacyAccepted + " sdk=" + crashReportingOn()));
    }

    private static void choose(UserTermsDialog terms, int button) {
        terms.findViewById(button).performClick();
        // Runs what the click posted, such as dismissing and calling the listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean crashReportingOn() {
        // Earlier logs are cleared so only the probe counts. A "CrashReport" log appears only
        // while crash reporting is running.
        ShadowLog.clear();
        CrashReport.postCatchedException(new Exception("probe"));
        return !ShadowLog.getLogsForTag("CrashReport").isEmpty();
    }

    private boolean savedChoice() {
        // An absent key reads as false, the same as a refusal. The refusal test therefore also
        // checks that the key exists.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SPKey.PRIVACY_ACCEPTED, false);
    }

    @Test
    public void acceptingSavesTheChoiceAndStartsTheSdksBeforeTheCallerHears() {
        // SDKs off, as on a first start, so accepting must be what starts them.
        SDKInitializer.unInitSdk(); // a first start
        UserTermsDialog terms = open();
        choose(terms, R.id.tv_ok);
        assertFalse(terms.isShowing());
        assertTrue(CommonAppConfig.privacyAccepted);
        assertTrue(savedChoice());
        assertEquals(List.of("accepted=true sdk=true"), seen);
    }

    @Test
    public void refusingSavesItStopsTheSdksAndTheTermsCanBeReadAgainAndAccepted() {
        // SDKs on, so the refusal must be what stops them.
        SDKInitializer.initSDK(app); // accepted before, terms reopened from the Mine tab
        UserTermsDialog terms = open();
        choose(terms, R.id.tv_cancel);
        assertFalse(CommonAppConfig.privacyAccepted);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(SPKey.PRIVACY_ACCEPTED));
        assertFalse(savedChoice());
        assertEquals(List.of("accepted=false sdk=false"), seen);

        // The same dialog instance is shown again. A second choice reaches the same listener.
        terms.show(); // "重新阅读"
        choose(terms, R.id.tv_ok);
        assertTrue(savedChoice());
        assertEquals(List.of("accepted=false sdk=false", "accepted=true sdk=true"), seen);
    }

    @Test
    public void theTermsCannotBeClosedWithoutAChoice() {
        UserTermsDialog terms = open();
        // Back does not dismiss, and the listener is never called without a choice.
        terms.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.isShowing());
        assertTrue(seen.isEmpty());
    }
}
