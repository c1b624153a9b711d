/*
 * Checks the Mine tab's settings end to end. Each test signs in, opens tab 4 and clicks a
 * setting's row by id. It then answers the dialog, either by tapping visible text or by clicking
 * the dialog's views. Finally it reads the value back from the default SharedPreferences, the
 * matching CommonAppConfig field or NiceCmdChecker. start creates the backend and the user; mine()
 * signs in inside each test. A test can therefore add a match or reset a config field before Home
 * opens.
 */
package co.vallerel.xiaoqiumipushclient.home;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.SplashActivity;

import com.vallerel.scoreboard.basketball.NiceCmdChecker;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab's settings: stored in the preferences and read back where the program reads them. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    private Backend backend;
    private Backend.User user;

    @Before
    public void start() {
        backend = startBackend();
        user = backend.addUser("13300133000", "pass1234", "设置者");
    }

    private HomeActivity mine() {
        HomeActivity home = signIn("13300133000", "pass1234");
        openTab(home, 4);
        return home;
    }

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /**
     * The Robolectric application's default preferences: the assertions below expect the app to
     * write its settings there.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Called again after every tap, because a tap can close one dialog and open the next; 竖屏模式1
     * leads to the layout choice.
     */
    private static View dialog() {
        return showingDialog().getWindow().getDecorView();
    }

    @Test
    public void theBasketballScreenModeIsKeptAndLoadedAtTheNextStart() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_basketball_mode).performClick();
        tap(dialog(), "竖屏模式2");
        // Tapping 竖屏模式2 stores 6105 under bs_screen_mode, and the row on Home shows the shorter
        // label 竖屏2.
        assertEquals(6105, prefs().getInt("bs_screen_mode", 0));
        assertTrue(shows(home, "竖屏2"));

        // The field is cleared first, so the assertion after the splash can pass only if start-up
        // reads the stored 6105 back.
        CommonAppConfig.basketballScreenMode = 0;
        open(SplashActivity.class);
        assertEquals(6105, CommonAppConfig.basketballScreenMode);
    }

    @Test
    public void portraitModeOneAlsoAsksForThePlayerListLayout() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_basketball_mode).performClick();
        // Portrait mode 1 opens a second dialog; the test answers it with 单列. Both settings are
        // stored as 1, and the layout also goes into CommonAppConfig.basketballPlayerListMode.
        tap(dialog(), "竖屏模式1");
        tap(dialog(), "单列");
        assertEquals(1, prefs().getInt("bs_screen_mode", 0));
        assertEquals(1, prefs().getInt("bs_playerlist_mode", 0));
        assertEquals(1, CommonAppConfig.basketballPlayerListMode);
        assertTrue(shows(home, "单列"));
    }

    @Test
    public void theHardwareModeIsKeptAndBasketballMatchesOfferTheDevice() {
        // The field is reset so that the 2 asserted below can only come from the dialog. The match
        // is added before sign-in so that Home's match tab lists it.
        CommonAppConfig.basketballHWMode = 0;
        backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        HomeActivity home = mine();
        home.findViewById(R.id.ll_hw_mode).performClick();
        AppTestSupport.pastRepeatGuard();
        // Clicking tv_hw_tcp stores 2 in both the preference and CommonAppConfig.basketballHWMode,
        // and the Mine row then shows 计分控制器.
        showingDialog().findViewById(R.id.tv_hw_tcp).performClick();
        assertEquals(2, prefs().getInt("bs_hw_mode", 0));
        assertEquals(2, CommonAppConfig.basketballHWMode);
        assertTrue(shows(home, "计分控制器"));
        openTab(home, 0);
        // Back on tab 0, the test waits for the match row and for the 设备控制 entry that the hardware
        // mode adds.
        waitUntil("the match offers the device", () -> shows(home, "雄鹰队") && shows(home, "设备控制"));
    }

    @Test
    public void basketballAutoHighlightsFollowTheSwitches() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_basketball_auto_nicetime).performClick();
        // Clicking cb_block changes one switch before tv_ok confirms the dialog. After that,
        // NiceCmdChecker refuses 10 but still accepts 2 and 9.
        showingDialog().findViewById(R.id.cb_block).performClick();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(NiceCmdChecker.INSTANCE.checkForBasketball(10, 0));
        assertTrue(NiceCmdChecker.INSTANCE.checkForBasketball(2, 0));
        assertTrue(NiceCmdChecker.INSTANCE.checkForBasketball(9, 0));
    }

    @Test
    public void footballHighlightsCanLeaveOutMatchEvents() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_fb_nice_time_config).performClick();
        // Answering 否 stores false under fb_nt_w_event and 1 under fb_nt_w_e_flag. The defaults
        // true and 0 used in the reads make sure a missing key fails the assertions.
        tap(dialog(), "否");
        assertFalse(prefs().getBoolean("fb_nt_w_event", true));
        assertEquals(1, prefs().getInt("fb_nt_w_e_flag", 0));
    }
}
