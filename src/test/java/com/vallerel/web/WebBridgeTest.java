/*
 * Drives the app's H5 management page against a local backend. Each test signs in, opens the
 * competition's page from the home screen, and then acts as the page's script: it invokes
 * postMessage on a named bridge object the app registered on the WebView. It then checks what the
 * app does in reply, which may be the script it evaluates in the page, a dialog or toast, a
 * started screen, or a file in the cache. setUp gives every test the same user and competition on
 * a fresh backend, and tearDown closes the app's screens before stopping that backend. Replies are
 * read back by cutting the JSON out of the last script's callback call and parsing it.
 */
package com.vallerel.web;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.BindPhoneActivity;
import co.vallerel.xiaoqiumipushclient.my.RenZhengActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.alibaba.fastjson.JSONObject;
import com.vallerel.commonbean.InviteModel;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.scoreboard.share.InvitationCardActivity;
import com.vallerel.view.share.XqmShareDialog;
import com.vallerel.livepusher.ui.scoreboard.LiveBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.ScoreboardBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballCloudPortraitActivity;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.ScoreboardRoundMatchActivity;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.badminton.LiveBadmintonActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An H5 page in XqmWebActivity calls the app through the JS bridge. The WebView runs no
 * script here, so the test calls the bridge's postMessage as the page's script would and reads the
 * script the app runs in the page in reply.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no user, token or recorded call carries
     * over from one test to the next.
     */
    private Backend backend;
    /**
     * The account every test signs in with; some tests change its phone or tokens to steer which
     * branch the app takes.
     */
    private Backend.User user;
    private Backend.Competition league;

    @Before
    public void setUp() {
        backend = startBackend();
        // The phone and password here are the ones each test passes to signIn, so changing one
        // means changing both.
        user = backend.addUser("13600136300", "qwer1234", "联赛管理员");
        // The competition's name is the text openManagementPage waits for and taps, and the text
        // the CompetitionDetail answer must contain.
        league = backend.addCompetition(user, 1, "城市篮球联赛", 1);
    }

    @After
    public void tearDown() {
        // Screens are closed before the backend stops, so requests they still make do not go to a
        // stopped server.
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Home > 赛事 > the competition: its H5 management page. */
    private XqmWebActivity openManagementPage(HomeActivity home) {
        // Tab index 1 is the 赛事 tab. The list fills in asynchronously, so the test waits for the
        // name before tapping it by its text.
        openTab(home, 1);
        waitUntil("the competition listed", () -> shows(home, "城市篮球联赛"));
        tap(home.getWindow().getDecorView(), "城市篮球联赛");
        return follow(home, XqmWebActivity.class);
    }

    /**
     * The web screens use the same view id from the commonmodle module, which lets this helper
     * serve both XqmWebActivity and WebActivity in the link test.
     */
    private static WebView webView(Activity page) {
        return page.findViewById(com.vallerel.commonmodle.R.id.webview);
    }

    /** What the page's script does: window[name].postMessage(message). */
    private static void post(Activity page, String name, String message) throws Exception {
        // Robolectric's shadow keeps the objects the app registered with addJavascriptInterface
        // under their names. A null here means the app never registered that name, and the assert
        // turns that into a readable failure.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface(name);
        assertNotNull("no bridge object " + name, bridge);
        // getMethod finds only public methods, so the bridge must declare postMessage(String)
        // public. setAccessible is still needed when the bridge's class is itself not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
        // Callers assert straight after post, so idle is run after every message rather than in
        // each test.
        idle();
    }

    /** The script the app last ran in the page. */
    private static String lastScript(Activity page) {
        // The shadow gives only the latest evaluated script, so a test waiting on a prefix relies
        // on the reply being the last script run. Null becomes empty so that startsWith and
        // contains simply fail while a wait polls, instead of throwing.
        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    /**
     * Builds the message the page sends to getData: a POST to path whose answer the app hands back
     * as onAnswer(answerJson,"key"). JSONObject(true) keeps insertion order, so the text is
     * stable, e.g.
     * {"method":"post","path":"/CompetitionDetail","key":"detail","callback":"onAnswer","data":{…}}.
     */
    private static String proxiedCall(String path, String key, JSONObject data) {
        JSONObject call = new JSONObject(true);
        call.put("method", "post");
        call.put("path", path);
        call.put("key", key);
        call.put("callback", "onAnswer");
        call.put("data", data);
        return call.toJSONString();
    }

    /**
     * SportType 1 is the same value that makes openAppView open a basketball board in the board
     * test.
     */
    private JSONObject detailOf(String competitionId) {
        JSONObject data = new JSONObject(true);
        data.put("CompetitionID", competitionId);
        data.put("SportType", 1);
        return data;
    }

    /**
     * The key sent with a proxied call comes back quoted as the last argument of onAnswer, which
     * is how the page matches answers to calls; the endsWith check holds the app to that.
     */
    @Test
    public void thePageCallsTheBackendOpensPagesAndClosesThroughTheApp() throws Exception {
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));

        post(page, "getData", proxiedCall("/CompetitionDetail", "detail", detailOf(league.competitionID)));
        waitUntil("the answer handed to the page", () -> lastScript(page).startsWith("javascript:onAnswer("));
        assertTrue(lastScript(page), lastScript(page).contains("\"name\":\"城市篮球联赛\"") && lastScript(page).contains("\"userRole\":1"));
        assertTrue(lastScript(page), lastScript(page).endsWith(",\"detail\")"));

        // Only the dialog's type and that it shows are checked. It is dismissed so that it does
        // not sit over the share menu tapped next.
        post(page, "getQrCode", "{\"qrcodeType\":4,\"shareUrl\":\"" + backend.host() + "/invite/1\",\"data\":{\"title\":\"邀请管理员\",\"compTitle\":\"城市篮球联赛\"}}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionQRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // 分享 > 二维码: an invitation card for the page's address.
        String invite = backend.host() + "/h5/index.html#/pagesComp/Invite/index?compId=" + league.competitionID;
        // The inviteModel carries no url of its own, so the card's InviteModel url asserted below
        // must come from the top-level url of this message.
        post(page, "showShareMenu", "{\"title\":\"城市篮球联赛\",\"url\":\"" + invite + "\",\"inviteModel\":{\"type\":2,\"compName\":\"城市篮球联赛\","
                + "\"page\":\"pagesComp/Invite/index\",\"scene\":\"compId=" + league.competitionID + "\"}}");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "二维码");
        InvitationCardActivity card = follow(page, InvitationCardActivity.class);
        assertEquals(invite, ((InviteModel) card.getIntent().getSerializableExtra("inviteModel")).getUrl());
        // The card loads the mini-program code the backend makes for the invitation and shows it.
        View miniCode = card.findViewById(com.vallerel.commonmodle.R.id.layout_mini_code);
        // The wait ends when the progress bar is hidden. Whether the load worked is then checked
        // separately, through the backend's call log and the absence of the failure toast.
        waitUntil("the mini-program code loaded", () -> miniCode.findViewById(com.vallerel.commonmodle.R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(backend.calls.contains("/api/MiniProgramCode"));
        assertFalse(ShadowToast.showedToast("二维码加载失败，请稍后再试"));

        String schedule = backend.host() + "/h5/index.html#/pagesComp/Schedule/index?compId=" + league.competitionID;
        post(page, "linkView", "{\"url\":\"" + schedule + "\",\"title\":\"赛程\"}");
        XqmWebActivity next = follow(page, XqmWebActivity.class);
        // The new screen must both load the linked address and show the title given in the
        // message.
        assertTrue(CompetitionsTest.loadedUrl(next), CompetitionsTest.loadedUrl(next).contains("/pagesComp/Schedule/index?compId=" + league.competitionID));
        assertTrue(shows(next, "赛程"));

        // backOff with an empty message closes only the screen whose bridge got it; the page that
        // opened that screen must stay open.
        post(next, "backOff", "");
        assertTrue(next.isFinishing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRefusalReachesThePageAndAnEndedSessionLeadsToSignIn() throws Exception {
        HomeActivity home = signIn("13600136300", "qwer1234");
        XqmWebActivity page = openManagementPage(home);

        // The backend holds no competition with id 999999. The refusal still goes to onAnswer,
        // carrying the code and msg the backend sent, here 401 and 赛事不存在.
        post(page, "getData", proxiedCall("/CompetitionDetail", "missing", detailOf("999999")));
        waitUntil("the refusal handed to the page", () -> lastScript(page).startsWith("javascript:onAnswer("));
        // Takes the JSON between "javascript:onAnswer(" and the trailing ,"missing"). lastIndexOf
        // is used so that the same text inside the JSON cannot end the cut early.
        JSONObject answer = JSONObject.parseObject(lastScript(page).substring("javascript:onAnswer(".length(),
                lastScript(page).lastIndexOf(",\"missing\")")));
        assertEquals(401, (int) answer.getInteger("code"));
        assertEquals("赛事不存在", answer.getString("msg"));

        // Once the tokens are revoked, the same request fails on the session. The app then opens
        // SignInActivity and signs out instead of answering, so the key "again" never appears in a
        // script.
        backend.revokeTokens(user);
        AppTestSupport.pastRepeatGuard();
        post(page, "getData", proxiedCall("/CompetitionDetail", "again", detailOf(league.competitionID)));
        Intent signInScreen = waitForStart(page);
        assertEquals(SignInActivity.class.getName(), signInScreen.getComponent().getClassName());
        assertFalse(lastScript(page).contains("\"again\""));
        assertFalse(CommonAppConfig.isLogin());
    }

    @Test
    public void theModalRequestsAnswerAtOnceOrOpenTheScreenTheyNeed() throws Exception {
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));

        // The phone is bound already: the page is answered without leaving it.
        post(page, "requestModalServer", "{\"modalType\":\"phoneAuth\"}");
        // requestModalServerHandle takes a single argument, so the JSON runs from after the prefix
        // to just before the closing parenthesis (length - 1).
        assertTrue(lastScript(page), lastScript(page).startsWith("javascript:requestModalServerHandle("));
        JSONObject answer = JSONObject.parseObject(lastScript(page).substring("javascript:requestModalServerHandle(".length(),
                lastScript(page).length() - 1));
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("手机号已绑定", answer.getString("msg"));

        // Not verified yet: the real-name screen opens for the page's request.
        post(page, "requestModalServer", "{\"modalType\":\"idAuth\"}");
        Intent started = waitForStart(page);
        assertEquals(RenZhengActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so an intent without the actionBy extra fails this check
        // as well as one with another value.
        assertEquals(1, started.getIntExtra("actionBy", 0));
    }

    @Test
    public void aPhoneBindingTheServerRefusesReachesThePageAsFailed() throws Exception {
        // With no phone on the account, phoneAuth cannot be answered at once and the app opens
        // BindPhoneActivity instead.
        user.phone = null;
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));

        post(page, "requestModalServer", "{\"modalType\":\"phoneAuth\"}");
        BindPhoneActivity bind = follow(page, BindPhoneActivity.class);
        ((EditText) bind.findViewById(co.vallerel.xiaoqiumipushclient.R.id.edt_phone)).setText("13600136399");
        tap(bind.getWindow().getDecorView(), "获取验证码");
        waitUntil("the code sent", () -> backend.lastCode("13600136399") != null);
        String code = backend.lastCode("13600136399");
        // Changes only the first digit, so the code keeps its length and form but can never equal
        // the real one: "123456" becomes "923456", and "923456" becomes "023456".
        String wrongCode = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        ((EditText) bind.findViewById(co.vallerel.xiaoqiumipushclient.R.id.edt_code)).setText(wrongCode);
        AppTestSupport.pastRepeatGuard();
        bind.findViewById(co.vallerel.xiaoqiumipushclient.R.id.tvComplete).performClick();

        // The refusal must reach the web page, not only the bind screen: success is false and msg
        // is the server's text.
        waitUntil("the answer handed to the page", () -> lastScript(page).startsWith("javascript:requestModalServerHandle("));
        JSONObject answer = JSONObject.parseObject(lastScript(page).substring("javascript:requestModalServerHandle(".length(),
                lastScript(page).length() - 1));
        assertFalse(answer.getBooleanValue("success"));
        assertEquals("验证码错误", answer.getString("msg"));
    }

    /** openAppView as a page's 记分/直播 button sends it: which board, for a match of sportType where the user has role. */
    private String openBoard(int sportType, int role) {
        // matchID is the competition id with "1" appended, e.g. "42" becomes "421". The
        // LiveType=match query is what the last case of the board test strips to show that no
        // board opens without it.
        return "{\"uriValue\":\"" + backend.host() + "/h5/index.html#/pagesComp/Schedule/index?LiveType=match\","
                + "\"data\":{\"matchID\":\"" + league.competitionID + "1\",\"sportType\":" + sportType + ",\"userRoles\":[" + role + "]}}";
    }

    private static String boardStarted(Activity page) {
        // Null when no screen was started, which is the result the board test's last case expects.
        Intent intent = nextStarted(page);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void openAppViewOpensTheBoardForTheSportTheRoleAndTheScreenMode() throws Exception {
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));
        // basketballScreenMode is a static setting that outlives the test, so it is saved here and
        // restored in finally even if an assertion fails.
        int screenMode = CommonAppConfig.basketballScreenMode;
        try {
            // Trace of the cases: sport 1 with role 2 opens the portrait board in mode 1 and the
            // cloud scoreboard in mode 0; sport 1 with role 1 opens the live board; sport 2 opens
            // the round-match scoreboard and sport 3 the badminton live board, both with role 2.
            CommonAppConfig.basketballScreenMode = 1;
            post(page, "openAppView", openBoard(1, 2));
            assertEquals(BasketballCloudPortraitActivity.class.getName(), boardStarted(page));
            CommonAppConfig.basketballScreenMode = 0;
            post(page, "openAppView", openBoard(1, 2));
            assertEquals(ScoreboardBasketballCloudActivity.class.getName(), boardStarted(page));
            post(page, "openAppView", openBoard(1, 1));
            assertEquals(LiveBasketballCloudActivity.class.getName(), boardStarted(page));
            post(page, "openAppView", openBoard(2, 2));
            assertEquals(ScoreboardRoundMatchActivity.class.getName(), boardStarted(page));
            post(page, "openAppView", openBoard(3, 2));
            assertEquals(LiveBadmintonActivity.class.getName(), boardStarted(page));
            post(page, "openAppView", openBoard(1, 2).replace("?LiveType=match", ""));
            assertNull(boardStarted(page));
        } finally {
            CommonAppConfig.basketballScreenMode = screenMode;
        }
    }

    @Test
    public void aFileThePageHandsOverIsSavedOrSharedAndBadDataIsRefused() throws Exception {
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));
        // The table is a CSV as a data URL. NO_WRAP keeps the base64 on one line so it fits inside
        // a single JSON string value.
        String table = "{\"mimeType\":\"text/csv\",\"filesuffix\":\"csv\",\"filename\":\"积分榜.csv\",\"stream\":\"data:text/csv;base64,"
                + Base64.encodeToString("球队,积分\n雄鹰队,3\n".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\"}";

        post(page, "downloadFile", table);
        waitUntil("the file saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        post(page, "showShareFile", table);
        waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof XqmShareDialog && ShadowDialog.getLatestDialog().isShowing());

        // Text that is not JSON gets the format-error toast before post returns, so no wait is
        // needed before the assertion.
        post(page, "showShareFile", "not json");
        assertEquals("保存失败，数据格式有误", ShadowToast.getTextOfLatestToast());
    }

    private static Intent waitForStart(Activity from) {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final variables. It returns the intent already seen in the condition,
        // without calling nextStarted again.
        Intent[] found = new Intent[1];
        waitUntil("a screen started", () -> (found[0] = nextStarted(from)) != null);
        return found[0];
    }

    /** Both web screens follow links within the app's H5 pages; another site opens in the system's browser. */
    @Test
    public void theWebScreensFollowLinksOnlyWithinTheAppsH5Pages() throws Exception {
        HomeActivity home = signIn("13600136300", "qwer1234");
        XqmWebActivity page = openManagementPage(home);
        String schedule = backend.host() + "/h5/index.html#/pagesComp/Schedule/index?compId=" + league.competitionID;
        // The older WebActivity is opened directly with the schedule address so both web screens
        // are checked against the same backend host.
        com.vallerel.activity.web.WebActivity.launch(home, schedule, "赛程");
        com.vallerel.activity.web.WebActivity older = follow(home, com.vallerel.activity.web.WebActivity.class);

        for (Activity screen : new Activity[]{page, older}) {
            WebView view = webView(screen);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // false means the WebView loads the backend's H5 address itself. true means the app
            // took the link over, and the next started activity must then carry the foreign
            // address as its data.
            assertFalse(client.shouldOverrideUrlLoading(view, backend.host() + "/h5/index.html#/pagesComp/Invite/index"));
            assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page.html"));
            assertEquals("https://elsewhere.example/page.html", shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    /** The page shares the same table twice: the file shared the second time holds the table once. */
    @Test
    public void aFileSharedAgainReplacesTheCopySharedBefore() throws Exception {
        XqmWebActivity page = openManagementPage(signIn("13600136300", "qwer1234"));
        // The same bytes are shared twice. The final check compares the cache file with one copy,
        // so a second copy appended to the first would fail it.
        byte[] csv = "球队,积分\n雄鹰队,3\n".getBytes(StandardCharsets.UTF_8);
        String table = "{\"mimeType\":\"text/csv\",\"filesuffix\":\"csv\",\"filename\":\"积分榜.csv\",\"stream\":\"data:text/csv;base64,"
                + Base64.encodeToString(csv, Base64.NO_WRAP) + "\"}";

        for (int i = 0; i < 2; i++) {
            post(page, "showShareFile", table);
            waitUntil("the share choices", () -> ShadowDialog.getLatestDialog() instanceof XqmShareDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The file is looked up by the filename given in the message, inside the app's external
        // cache directory.
        assertArrayEquals(csv, Files.readAllBytes(new File(FileCache.EXTERNAL_CACHE_DIR, "积分榜.csv").toPath()));
    }
}
