/*
 * Drives the splash screen's first-run flow under Robolectric, against a local backend that is
 * started, with a new SplashActivity, before each test and stopped after it. The tests check that
 * the guide pager holds three pages and shows the enter button only on the last. They check that
 * accepting the terms sets both the in-memory flag and the stored preferences and then moves on to
 * sign-in, that an advert with no link still leads there, and that refusing brings up a reminder
 * whose OK reopens the terms. enterFromLastGuidePage is the path the last three tests share to
 * reach the terms dialog.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.vallerel.commondialog.UserTermsDialog;
import com.vallerel.commonmodle.R;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First launch: the guide pages, then the privacy terms, accepted or refused. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private Backend backend;
    private SplashActivity splash;

    @Before
    public void launch() {
        backend = startBackend();
        splash = open(SplashActivity.class);
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Jumps straight to the last page instead of swiping, taps enter, lets the main looper run,
     * and returns whatever dialog is then showing, which the callers expect to be the terms
     * dialog.
     */
    private Dialog enterFromLastGuidePage() {
        ViewPager guide = splash.findViewById(co.vallerel.xiaoqiumipushclient.R.id.vp_guide);
        // getCount() - 1 is the last index: with three pages this sets item 2.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        splash.findViewById(co.vallerel.xiaoqiumipushclient.R.id.tv_enter).performClick();
        // Running the looper first lets the dialog opened by the click be in place before
        // showingDialog() reads it.
        idle();
        return showingDialog();
    }

    @Test
    public void guideShowsThreePagesAndTheEnterButtonOnlyOnTheLast() {
        ViewPager guide = splash.findViewById(co.vallerel.xiaoqiumipushclient.R.id.vp_guide);
        View enter = splash.findViewById(co.vallerel.xiaoqiumipushclient.R.id.tv_enter);
        assertEquals(3, guide.getAdapter().getCount());
        // The pager starts on page 0, so before any page change the enter button must be hidden.
        assertFalse(enter.isShown());
        // Index 2 is the third and last page.
        guide.setCurrentItem(2);
        assertTrue(enter.isShown());
    }

    @Test
    public void acceptingTheTermsStoresTheChoiceAndOpensSignIn() {
        Dialog terms = enterFromLastGuidePage();
        assertTrue(terms instanceof UserTermsDialog);
        assertTrue(shows(terms.getWindow().getDecorView(), "同意"));

        terms.findViewById(R.id.tv_ok).performClick();

        assertTrue(CommonAppConfig.privacyAccepted);
        // The default is false, so a missing key fails the assertion; only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("privacy_accepted", false));
        // The default here is true, so the assertion passes only if show_guide was written as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("show_guide", true));
        follow(splash, SignInActivity.class);
    }

    @Test
    public void tappingAnAdvertWithoutALinkStillEntersTheApp() {
        // The empty third argument leaves the advert without a link.
        backend.addAdvert("1", "开幕赛", "", null);
        // Accepting the terms is what lets the splash go on to show the advert.
        enterFromLastGuidePage().findViewById(R.id.tv_ok).performClick();
        View advert = splash.findViewById(co.vallerel.xiaoqiumipushclient.R.id.image);
        // The image gains a click listener only once the advert is shown, so the test polls for
        // it.
        waitUntil("the advert shown", advert::hasOnClickListeners);

        advert.performClick();

        follow(splash, SignInActivity.class);
    }

    @Test
    public void refusingTheTermsShowsTheReminderWhichCanReopenThem() {
        Dialog terms = enterFromLastGuidePage();
        terms.findViewById(R.id.tv_cancel).performClick();
        idle();

        Dialog reminder = showingDialog();
        assertTrue(reminder instanceof ReminderDialog);
        // Refusing must not set the accepted flag.
        assertFalse(CommonAppConfig.privacyAccepted);
        assertTrue(shows(reminder.getWindow().getDecorView(), "退出App"));
        assertTrue(shows(reminder.getWindow().getDecorView(), "重新阅读"));

        reminder.findViewById(R.id.tv_ok).performClick();
        idle();
        // The reminder's OK reopens the same terms dialog object rather than a new one.
        assertTrue(terms.isShowing());
        // The dialog now showing is no longer the reminder.
        assertNotSame(reminder, showingDialog());
    }
}
