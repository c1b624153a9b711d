/*
 * Robolectric tests that drive the activity live screen against the local backend. The @Before
 * method creates an anchor allowed to go live in ROOM, a viewer, and a live program in that room,
 * then signs the anchor in. Each test opens the screen through LiveScreens and polls with
 * waitUntil until the screen or the backend records show the expected effect. The tests cover chat
 * and online count, the licence refusal when pushing, muting, reporting and sensitive words, the
 * already-on-air reminder, the missing-permission refusal, and the silence button state.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.dialogShowing;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.alibaba.fastjson.JSONObject;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.view.chatview.LiveChatView;

import localbackend.Backend;
import localbackend.LiveApi;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 活动 tab > 开启直播 (ActivityLiveActivity) with its chat room, on the local backend and push server. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityChatTest {

    /**
     * The anchor, their program and every chat call share this room, so messages sent through the
     * backend reach the opened screen.
     */
    private static final String ROOM = "8801";

    private Backend backend;
    private LiveApi live;
    private Backend.User anchor;
    private Backend.User viewer;
    private HomeActivity home;

    @Before
    public void signInAsAnchor() {
        backend = startBackend();
        live = LiveApi.of(backend);
        anchor = backend.addUser("13700137002", "qwer1234", "活动主播");
        anchor.canLive = true;
        anchor.roomID = ROOM;
        viewer = backend.addUser("13700137003", "qwer1234", "观众甲");
        // The program is placed in ROOM, and openLiveScreen opens it by this title.
        Backend.LiveProgram program = backend.addLiveProgram(anchor, "社区篮球赛", 0, "2030-06-01 19:00:00", "2030-06-01 21:00:00");
        program.roomID = ROOM;
        program.address = "广州市";
        // Camera and microphone are granted up front so the push screen gets past its permission
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home = signIn("13700137002", "qwer1234");
    }

    @After
    public void stopBackend() {
        // Screens are closed before the backend stops, so no open connection outlives it.
        AppTestSupport.closeAll();
        backend.stop();
    }

    private ActivityLiveActivity openLiveScreen() {
        return LiveScreens.openActivityLive(home, backend, "社区篮球赛", ROOM);
    }

    /**
     * The click is followed by idle so the main-looper work it posts has run before the test
     * checks anything.
     */
    private static void startPush(ActivityLiveActivity screen) {
        screen.findViewById(com.vallerel.livepusher.R.id.ll_start_stop_push).performClick();
        idle();
    }

    @Test
    public void anchorChatsWithViewersAndTheUnlicensedPusherDoesNotGoLive() throws Exception {
        // Sent before the screen opens, so this message arrives as stored history rather than
        // through the push connection.
        live.chatFrom(viewer, ROOM, "加油！");
        ActivityLiveActivity screen = openLiveScreen();
        waitUntil("the history shown", () -> shows(screen, "观众甲：加油！"));

        // A viewer's phone joins the chat room, then leaves it: the anchor's online count follows.
        TextView online = screen.findViewById(R.id.tv_online_user);
        // The count rises to 1 while the viewer's socket is open and falls back to 0 once it is
        // closed.
        WebSocketClient viewerApp = live.joinFrom(viewer, ROOM);
        waitUntil("the viewer counted online", () -> "1".contentEquals(online.getText()));
        viewerApp.closeBlocking();
        waitUntil("the viewer gone", () -> "0".contentEquals(online.getText()));

        // A viewer's message arrives through the push connection.
        live.chatFrom(viewer, ROOM, "好球！");
        waitUntil("the pushed message shown", () -> shows(screen, "观众甲：好球！"));

        // The anchor writes: the backend stores it and pushes it back to the room.
        tap(screen.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.res_say_something));
        Dialog input = dialogShowing(RuntimeEnvironment.getApplication().getString(R.string.res_send));
        ((EditText) input.findViewById(R.id.edt_msg)).setText("欢迎大家");
        input.findViewById(R.id.tv_send).performClick();
        waitUntil("the anchor's message shown", () -> shows(screen, "活动主播：欢迎大家"));
        // Index 2 because the room already stores two messages, the history one and the pushed
        // one, so the anchor's message is the third.
        JSONObject sent = live.chats.get(ROOM).get(2);
        assertEquals(anchor.id, sent.getString("userId"));

        // Going live: the push address is opened for this activity, then the pusher refuses for want of a licence.
        startPush(screen);
        waitUntil("the licence refusal", () -> dialogShowing("License 校验不通过") != null);
        // Even though the pusher refused, the live record opened for this program still exists,
        // and the button still offers to start.
        LiveApi.Live opened = live.openLive(anchor);
        assertEquals(live.programs().get(0).id, opened.programId);
        assertTrue(shows(screen, "开始推流"));
        // Acknowledging the error closes the room that was opened.
        Dialog refusal = dialogShowing("License 校验不通过");
        tap(refusal.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        // Acknowledging the refusal leaves the anchor with no open live.
        waitUntil("the room closed", () -> live.openLive(anchor) == null);
    }

    @Test
    public void anchorMutesAViewerAndBansAWordFromTheChat() {
        live.chatFrom(viewer, ROOM, "这是假球吧");
        ActivityLiveActivity screen = openLiveScreen();
        waitUntil("the history shown", () -> shows(screen, "观众甲：这是假球吧"));
        TextView message = findText(screen.getWindow().getDecorView(), "观众甲：这是假球吧");

        // Tapping the viewer's name offers to mute them.
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // spans[0] is the viewer's name and spans[1] the message text, as the two dialogs they
        // open show.
        spans[0].onClick(message);
        idle();
        Dialog operation = dialogShowing("请选择 禁言 或 举报 用户：观众甲");
        operation.findViewById(R.id.tv_block).performClick();
        waitUntil("the mute confirmed", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once muted, the backend rejects the viewer's next message.
        assertEquals("您已被禁言", live.chatFrom(viewer, ROOM, "凭什么禁言").getString("msg"));

        // Tapping the name again offers to report them: the report is stored with its reason and the message.
        spans[0].onClick(message);
        idle();
        dialogShowing("请选择 禁言 或 举报 用户：观众甲").findViewById(R.id.tv_report).performClick();
        idle();
        tap(dialogShowing("举报 观众甲").getWindow().getDecorView(), "辱骂攻击");
        waitUntil("the report sent", () -> "举报已提交".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = live.reports.get(0);
        assertEquals(viewer.id, report.getString("userId"));
        assertEquals("辱骂攻击", report.getString("reason"));
        assertEquals("这是假球吧", report.getString("content"));
        assertEquals(anchor.id, report.getString("reporterId"));

        // Tapping the message offers to save words from it as sensitive; a word shorter than two is refused.
        spans[1].onClick(message);
        idle();
        Dialog words = dialogShowing("添加敏感词");
        EditText word = words.findViewById(R.id.et_content);
        // The word dialog starts filled with the whole message; a one-character word is refused
        // and the dialog stays open.
        assertEquals("这是假球吧", word.getText().toString());
        word.setText("假");
        words.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入内容不能少于两个字符", ShadowToast.getTextOfLatestToast());
        word.setText("假球");
        words.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the word saved", () -> "所有敏感词已保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(words.isShowing());
        // A new user sends the checks because the first viewer is muted: text containing the saved
        // word is rejected, while clean text gets code 200.
        Backend.User other = backend.addUser("13700137004", "qwer1234", "观众乙");
        assertEquals("消息包含敏感词，发送失败", live.chatFrom(other, ROOM, "又是假球").getString("msg"));
        assertEquals(200, (int) live.chatFrom(other, ROOM, "好比赛").getInteger("code"));
    }

    @Test
    public void goingLiveAsksFirstWhenTheAnchorIsOnAirElsewhereAndShowsARefusal() {
        Backend.Match match = backend.addMatch(anchor, 0, "红队", "蓝队", 1, "2030-06-01 15:00:00");
        ActivityLiveActivity screen = openLiveScreen();

        // Another device of the anchor is on air for a match.
        live.openLiveFor(anchor, match.matchID, null);
        live.streamArrives(anchor);
        // The anchor is already on air for a match from another device, so starting the push
        // brings up a reminder and the open live stays the match's.
        startPush(screen);
        waitUntil("the reminder", () -> dialogShowing("继续直播") != null);
        assertEquals(match.matchID, live.openLive(anchor).matchId);
        dialogShowing("继续直播").dismiss();

        // Without the live permission any more, opening the room is refused and the screen says why.
        anchor.canLive = false;
        // Called between two taps on the same push button.
        AppTestSupport.pastRepeatGuard();
        startPush(screen);
        waitUntil("the refusal", () -> dialogShowing("您还没有开通直播权限") != null);
        assertTrue(dialogShowing("您还没有开通直播权限").isShowing());
        // The refusal leaves the match's live open and the button unchanged.
        assertEquals(match.matchID, live.openLive(anchor).matchId);
        assertTrue(shows(screen, "开始推流"));
    }

    @Test
    public void silencingTheRoomTurnsTheSilenceButtonChecked() {
        ActivityLiveActivity screen = openLiveScreen();
        View silence = screen.findViewById(R.id.fl_silence);
        // The checked state is read from the view's drawable state, which is what its selectors
        // use.
        assertFalse(java.util.Arrays.stream(silence.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));

        // A successful mute reply sets the button checked: its drawable state says so, for its selectors.
        ((LiveChatView) screen.findViewById(R.id.lcv_msg)).changeSilenceButtonState(true);
        assertTrue(java.util.Arrays.stream(silence.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
    }
}
