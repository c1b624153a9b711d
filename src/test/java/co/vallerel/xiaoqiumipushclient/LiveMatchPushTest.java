/*
 * Tests a football match's live board and its push settings against a local backend. Before each
 * test an anchor who may go live, with a room ID, is given one match, camera and audio permissions
 * are granted, and the anchor signs in and waits for the match row. openLiveBoard taps the row's
 * video-live button, confirms, and follows to LiveFootballCloudActivity. The LiveApi view of the
 * backend reports the room opened for the anchor, or null, so tests can compare what the board
 * requested: match, sport, quality template, a refusal and retry, and the statistics dialog's
 * rows.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.pastRepeatGuard;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.RadioButton;

import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;

import java.util.Arrays;

import localbackend.Backend;
import localbackend.LiveApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A football match's live board (LiveFootballCloudActivity with the pusher on) and its push settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchPushTest {

    private Backend backend;
    private LiveApi live;
    private Backend.User anchor;
    private Backend.Match match;
    private HomeActivity home;

    @Before
    public void signInAsAnchor() {
        backend = startBackend();
        live = LiveApi.of(backend);
        anchor = backend.addUser("13700137005", "qwer1234", "比赛主播");
        // Set before sign-in; the refusal test turns canLive off later, after the board is open.
        anchor.canLive = true;
        anchor.roomID = "8802";
        // Sport type 0 is what the first test expects back as opened.sportType.
        match = backend.addMatch(anchor, 0, "红队", "蓝队", 0, "2030-06-01 15:00:00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home = signIn("13700137005", "qwer1234");
        // The row has to be on screen before openLiveBoard can tap its button.
        waitUntil("the match listed", () -> shows(home, "红队"));
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** The row's 视频直播 > 开始直播 OK: the live board. */
    private LiveFootballCloudActivity openLiveBoard() {
        tap(home.getWindow().getDecorView(), "视频直播");
        // The OK label is taken from the platform's own string through home, so it matches the
        // dialog's button text.
        tap(dialogShowing("是否开始进行视频直播？").getWindow().getDecorView(), home.getString(android.R.string.ok));
        return follow(home, LiveFootballCloudActivity.class);
    }

    private static void startLive(LiveFootballCloudActivity board) {
        board.findViewById(com.vallerel.livepusher.R.id.ll_push_toggle).performClick();
    }

    @Test
    public void startingTheLiveOpensTheMatchRoomAndTheUnlicensedPusherIsNotClaimedLive() {
        LiveFootballCloudActivity board = openLiveBoard();
        startLive(board);
        // Waiting for the licence refusal means the start request has been handled before the room
        // is read.
        waitUntil("the licence refusal", () -> dialogShowing("直播 License 校验不通过") != null);

        LiveApi.Live opened = live.openLive(anchor);
        assertEquals(match.matchID, opened.matchId);
        assertEquals(0, opened.sportType);
        // With no quality chosen the room opens with template "sd"; the next test shows a chosen
        // quality changing it.
        assertEquals("sd", opened.template);
        // The button still offers to start, so the board does not claim to be live after the
        // pusher's refusal.
        assertTrue(shows(board, "开始直播"));
        assertFalse(RequestService.markAsLivePushing);
    }

    @Test
    public void theQualityChosenBeforeGoingLiveIsTheOneTheRoomIsOpenedWith() {
        LiveFootballCloudActivity board = openLiveBoard();
        tap(board.getWindow().getDecorView(), "高清");
        // The settings dialog is found by 高清, the label the board shows before any choice.
        Dialog settings = dialogShowing("高清");
        ((RadioButton) settings.findViewById(com.vallerel.livepusher.R.id.rbt_quality_shd)).setChecked(true);
        settings.findViewById(com.vallerel.livepusher.R.id.tv_apply).performClick();
        assertFalse(settings.isShowing());
        // After applying, the board's label shows the new quality, 超清.
        assertTrue(shows(board, "超清"));

        startLive(board);
        // The room opens after an asynchronous request, so the test polls before reading its
        // template.
        waitUntil("the room opened", () -> live.openLive(anchor) != null);
        assertEquals("hdl", live.openLive(anchor).template);
    }

    @Test
    public void aRefusedRoomIsReportedWithTheServersReasonAndCanBeRetried() {
        LiveFootballCloudActivity board = openLiveBoard();
        // Permission is withdrawn after the board is open, so the refusal comes only when going
        // live.
        anchor.canLive = false;
        startLive(board);
        waitUntil("the refusal", () -> dialogShowing("您还没有开通直播权限") != null);
        // A refused request leaves no room open.
        assertNull(live.openLive(anchor));
        assertTrue(shows(board, "开始直播"));

        anchor.canLive = true;
        // The retry repeats the same room request, so the test first moves past the repeat guard.
        pastRepeatGuard();
        tap(dialogShowing("您还没有开通直播权限").getWindow().getDecorView(), "重试");
        waitUntil("the room opened on retry", () -> live.openLive(anchor) != null);
    }

    /** 更多 > 推流统计 (LivePusherStatisticsDialog) lists each of its rows. */
    @Test
    public void thePushStatisticsListTheirRows() {
        LiveFootballCloudActivity board = openLiveBoard();
        tap(board.getWindow().getDecorView(), "更多");
        tap(board.getWindow().getDecorView(), "推流统计");
        Dialog statistics = dialogShowing("网络状态");
        // containsAll checks only that each row label is present, not their order or the values
        // beside them.
        assertTrue(visibleTexts(statistics.getWindow().getDecorView()).containsAll(Arrays.asList("网络状态", "手机温度",
                "设备信息", "App版本", "进程CPU占用率", "网络上传速率", "视频帧率", "视频码率", "音频码率")));
    }
}
