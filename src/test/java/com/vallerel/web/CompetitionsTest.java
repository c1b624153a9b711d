/*
 * Drives the app against a local Backend: it signs in, opens home tabs and follows the web
 * activities they start, reading the URL each WebView last loaded. The first test walks through
 * the competitions tab, the 更多 menu, the create form, and the page's confirm message, which closes
 * the form and reloads the list. The second test checks that a user without canLive gets a refusal
 * dialog and no new activity. Each test gets a fresh backend and user; tearDown closes all
 * activities before stopping the backend.
 */
package com.vallerel.web;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.PopupWindow;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import java.lang.reflect.Method;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home tab 赛事 lists the user's competitions, which open their H5 home and management pages; ＋ > 创建赛事. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {

    private Backend backend;
    private Backend.User user;

    @Before
    public void setUp() {
        backend = startBackend();
        // The phone number and password here are the ones signIn uses in both tests.
        user = backend.addUser("13600136200", "qwer1234", "赛事组织者");
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** The address the H5 page was loaded from. */
    static String loadedUrl(Activity page) {
        // Robolectric's shadow WebView records loads instead of rendering them, so the last loaded
        // URL is read from it; the view is found by the common module's webview id.
        WebView webView = page.findViewById(com.vallerel.commonmodle.R.id.webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static Dialog dialogShowing(String text) {
        // Walks the dialogs Robolectric recorded, newest first, and returns the first one still
        // showing whose visible texts, joined with |, contain the text. It returns null when none
        // matches, so a caller's findViewById then fails with a NullPointerException.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && String.join("|", visibleTexts(dialog.getWindow().getDecorView())).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theCompetitionTabOpensTheCompetitionsPages() {
        // canLive lets this user create and manage competitions; the second test does not set it
        // and is refused.
        user.canLive = true;
        Backend.Competition league = backend.addCompetition(user, 1, "城市篮球联赛", 1);
        // A competition owned by another user must not appear in this user's list.
        backend.addCompetition(backend.addUser("13600136201", "qwer1234", "别人"), 1, "别人的联赛", 1);
        HomeActivity home = signIn("13600136200", "qwer1234");
        openTab(home, 1);
        waitUntil("the competition listed", () -> shows(home, "城市篮球联赛"));
        assertFalse(shows(home, "别人的联赛"));

        // A row opens the management page of the competition's season.
        tap(home.getWindow().getDecorView(), "城市篮球联赛");
        XqmWebActivity manage = follow(home, XqmWebActivity.class);
        String manageUrl = loadedUrl(manage);
        assertTrue(manageUrl, manageUrl.startsWith(backend.host() + "/h5/index.html"));
        // The management URL must carry both the competition id and its season id from the backend
        // record.
        assertTrue(manageUrl, manageUrl.contains("/pagesComp/ToolManage/index?compId=" + league.competitionID
                + "&sportType=1&seasonId=" + league.seasonID));

        // 更多 > 赛事主页: the competition's public page.
        home.findViewById(R.id.iv_more).performClick();
        // The 更多 menu is a PopupWindow, which is read back from the shadow application's latest
        // shown popup.
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(options.getContentView(), "赛事主页");
        assertFalse(options.isShowing());
        String homeUrl = loadedUrl(follow(home, XqmWebActivity.class));
        assertTrue(homeUrl, homeUrl.contains("/pagesComp/CompetitionDetails/index?competitionID=" + league.competitionID + "&sportType=1"));

        // ＋ > 创建赛事: the H5 application form.
        openTab(home, 2);
        dialogShowing("创建赛事").findViewById(R.id.tv_competition).performClick();
        XqmWebActivity form = follow(home, XqmWebActivity.class);
        String formUrl = loadedUrl(form);
        assertTrue(formUrl, formUrl.contains("/pages/CompetitionApplication/CompetitionApplication"));
        // Once the form has loaded, its side bar offers 客服 (WeChat is not installed: the contact page) and,
        // in official builds only, 赛事保险.
        WebView formView = form.findViewById(com.vallerel.commonmodle.R.id.webview);
        // The shadow WebView runs no page, so the test calls the client's onPageFinished itself to
        // trigger what the activity does after a load.
        shadowOf(formView).getWebViewClient().onPageFinished(formView, formUrl);
        // 赛事保险 must show exactly when CommonAppConfig.isOfficial is true, so this assertion holds
        // in either kind of build.
        assertEquals(CommonAppConfig.isOfficial, shows(form, "赛事保险"));
        tap(form.getWindow().getDecorView(), "客服");
        assertTrue(loadedUrl(follow(form, XqmWebActivity.class)).contains("/pages/H5APP/ContactUs"));

        // The page has created the competition and confirms: the form closes and 赛事 lists it.
        backend.addCompetition(user, 1, "城市杯赛", 1);
        AppTestSupport.pastRepeatGuard(); // the list's reload repeats its first request
        postToPage(form, "getData", "{\"method\":\"confirm\"}");
        assertTrue(form.isFinishing());
        waitUntil("the new competition listed", () -> shows(home, "城市杯赛"));
    }

    /** What the page's script does: window[name].postMessage(message). */
    private static void postToPage(Activity page, String name, String message) {
        // Fetches the object that the activity registered under this name, as recorded by the
        // shadow WebView, and calls its postMessage by reflection. Any reflection failure becomes
        // an AssertionError so the test fails. The final idle runs whatever the message queued.
        Object bridge = shadowOf((WebView) page.findViewById(com.vallerel.commonmodle.R.id.webview)).getJavascriptInterface(name);
        try {
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            post.invoke(bridge, message);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.idle();
    }

    @Test
    public void onlyAnAnchorCreatesACompetition() {
        HomeActivity home = signIn("13600136200", "qwer1234");
        openTab(home, 2);
        dialogShowing("创建赛事").findViewById(R.id.tv_competition).performClick();
        // Without canLive, choosing 创建赛事 must show a refusal offering 立即申请 and start no activity.
        Dialog refused = dialogShowing("需要先成为主播才能创建赛事");
        assertTrue(String.join("|", visibleTexts(refused.getWindow().getDecorView())).contains("立即申请"));
        assertNull(nextStarted(home));
    }
}
