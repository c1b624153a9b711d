/*
 * Drives a first run from SplashActivity to HomeActivity against the local backend, seeded with
 * one user, two matches, a competition and a live programme. The guide is paged to its end and the
 * terms dialog accepted. follow then waits for each started screen and opens it. Sign-in uses the
 * seeded account, and Home's pages are checked for the seeded names. printScreen logs each
 * screen's visible texts, and the backend's asked paths are printed at the end.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.printScreen;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashSet;

import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import localbackend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher on a first run, through the guide and the privacy terms to sign-in, then
 * Home, against the local backend; every screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Backend backend;

    @After
    public void stopBackend() {
        // Opened screens are destroyed first, while the backend is still answering.
        AppTestSupport.closeAll();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void launcherReachesHomeThroughGuideTermsAndSignIn() {
        backend = startBackend();
        // Account, password and nickname; the nickname is what the mine page later shows.
        Backend.User user = backend.addUser("13800138000", "abc12345", "小球迷");
        backend.addMatch(user, 1, "猛龙队", "飞鹰队", 0, "2030-06-01 19:30:00");
        backend.addMatch(user, 0, "蓝鲸队", "红狐队", 0, "2030-06-02 15:00:00");
        backend.addCompetition(user, 1, "城市篮球联赛", 3);
        backend.addLiveProgram(user, "周末友谊赛直播", 0, "2030-06-03 10:00:00", "2030-06-03 12:00:00");

        SplashActivity splash = open(SplashActivity.class);
        printScreen(splash);
        ViewPager guide = splash.findViewById(R.id.vp_guide);
        // Jumps straight to the guide's last page, then taps enter.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        printScreen(splash);
        splash.findViewById(R.id.tv_enter).performClick();

        Dialog terms = showingDialog();
        printScreen(splash);
        // tv_ok accepts the terms, after which the splash starts sign-in.
        terms.findViewById(com.vallerel.commonmodle.R.id.tv_ok).performClick();

        SignInActivity signIn = follow(splash, SignInActivity.class);
        printScreen(signIn);
        // One-key login is tried first; here it reports unavailable, and the user picks another way.
        Dialog oneKeyFailed = showingDialog();
        // The one-key dialog may not show at all, so it is closed only when showingDialog finds
        // one.
        if (oneKeyFailed != null) {
            oneKeyFailed.findViewById(com.vallerel.commonmodle.R.id.tv_cancel).performClick();
        }
        ((EditText) signIn.findViewById(com.vallerel.commonmodle.R.id.edt_account)).setText("13800138000");
        ((EditText) signIn.findViewById(com.vallerel.commonmodle.R.id.edt_pwd)).setText("abc12345");
        ((CheckBox) signIn.findViewById(com.vallerel.commonmodle.R.id.cb_user_terms)).setChecked(true);
        // After the login click, follow keeps running the main looper until Home is started.
        signIn.findViewById(com.vallerel.commonmodle.R.id.tv_login).performClick();

        HomeActivity home = follow(signIn, HomeActivity.class);
        // The lists fill from backend replies, so the test waits for them rather than asserting at
        // once.
        waitUntil("the match tab lists the backend's matches", () -> shows(home, "猛龙队"));
        printScreen(home);
        assertTrue(shows(home, "飞鹰队"));
        assertTrue(shows(home, "蓝鲸队"));

        ViewPager pages = home.findViewById(R.id.vp_content);
        // Pages 1, 2 and 3 of vp_content hold the competition, activity and mine tabs, each
        // checked for its seeded text.
        pages.setCurrentItem(1);
        waitUntil("the competition tab lists the competition", () -> shows(home, "城市篮球联赛"));
        printScreen(home);
        pages.setCurrentItem(2);
        waitUntil("the activity tab lists the live programme", () -> shows(home, "周末友谊赛直播"));
        printScreen(home);
        pages.setCurrentItem(3);
        waitUntil("the mine tab shows the user", () -> shows(home, "小球迷"));
        printScreen(home);
        // LinkedHashSet drops repeated paths and keeps the order in which they were first asked.
        System.out.println("== backend paths asked: " + String.join(" ", new LinkedHashSet<>(backend.calls)));
    }
}
