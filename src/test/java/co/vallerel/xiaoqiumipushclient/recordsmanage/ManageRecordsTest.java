/*
 * Tests the replay and highlight management screens and the replay player, driving the app under
 * Robolectric against a local backend whose MediaApi holds videos, merges and play requests. setUp
 * seeds a coach and one finished football match. Each test adds videos and reaches
 * ManageRecordsActivity through the ended-match filter on home, or through the activity tab for a
 * live program. It then acts on a row and checks both the list and MediaApi's records. The player
 * ends in a licence-refusal toast, which tests use as the sign that a video was handed to it. Most
 * steps poll with waitUntil because list loads and server replies arrive asynchronously.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.chooseOption;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.listed;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.SplashActivity;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import cn.meltavex.verifyedittext.VerifyEditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vallerel.commondialog.EnterPasswordDialog;

import java.util.Arrays;
import java.util.Collections;

import localbackend.Backend;
import localbackend.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 比赛 [已结束] > 集锦/回放: the recorded videos of a match, hidden, deleted, merged and played. */
@RunWith(RobolectricTestRunner.class)
public class ManageRecordsTest {

    /**
     * Toast shown when the player cannot start; tests wait for it as proof that a play address
     * reached the player.
     */
    private static final String LICENCE_REFUSED = "直播 License 校验失败，请检查您的网络连接、系统日期时间是否正确后再试";
    private Backend backend;
    /**
     * The backend's video store; tests add videos and inspect its videos, merges and played lists.
     */
    private MediaApi media;
    private Backend.User coach;
    private Backend.Match match;
    /**
     * Set by openRecords or directly by a test; openRecordsFromHome needs it already signed in.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = startBackend();
        media = MediaApi.of(backend);
        coach = backend.addUser("13800138000", "qwer1234", "教练");
        // Football status 4: finished.
        match = backend.addMatch(coach, 0, "旧日队", "往昔队", 4, "2024-05-01 19:00:00");
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Signs in, shows the ended matches and taps the match row's button (集锦 or 回放). */
    private ManageRecordsActivity openRecords(String button) {
        home = signIn("13800138000", "qwer1234");
        return openRecordsFromHome(button);
    }

    /**
     * Opens the status filter, picks option 1 (ended matches) and waits for the match row, then
     * taps the named button on that row.
     */
    private ManageRecordsActivity openRecordsFromHome(String button) {
        home.findViewById(R.id.tv_status).performClick();
        // Lets the filter dialog show before an option is chosen.
        idle();
        chooseOption(showingDialog(), 1);
        waitUntil("the ended match listed", () -> shows(home, "旧日队"));
        View item = row(home.getWindow().getDecorView(), "旧日队");
        tap(item, button);
        return follow(home, ManageRecordsActivity.class);
    }

    /** The pager page (one list of videos) whose list shows text. */
    private static View page(ManageRecordsActivity records, String text) {
        // Climbs two parents from a row to its page, relying on a row, list, page nesting; a
        // different nesting would return another view.
        return (View) row(records.getWindow().getDecorView(), text).getParent().getParent();
    }

    @Test
    public void replaysAreListedAndCanBeHiddenAndDeleted() {
        // Type 0 is a highlight and type 1 a replay: the replay tab lists both type 1 videos but
        // not the 15-second type 0 one, which shows only under highlights.
        media.addVideo(match, 0, "精彩进球", 15);
        MediaApi.Video first = media.addVideo(match, 1, "上半场回放", 2700);
        MediaApi.Video second = media.addVideo(match, 1, "下半场回放", 2700);

        ManageRecordsActivity records = openRecords("回放");
        waitUntil("the replays listed", () -> listed(records, "上半场回放") && listed(records, "下半场回放"));
        assertFalse(listed(records, "精彩进球"));

        // The lock icon makes the backend's video non-public and a toast confirms it.
        row(records.getWindow().getDecorView(), "上半场回放").findViewById(R.id.iv_lock).performClick();
        waitUntil("the replay hidden", () -> !first.isPublic && ShadowToast.showedToast("已设置为隐藏"));

        // Delete asks for confirmation; after OK the row disappears and the video is gone from the
        // backend.
        row(records.getWindow().getDecorView(), "下半场回放").findViewById(R.id.iv_remove).performClick();
        idle();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("the replay deleted", () -> !listed(records, "下半场回放"));
        assertFalse(media.videos.contains(second));

        tap(records.getWindow().getDecorView(), "集锦");
        waitUntil("the highlights listed", () -> listed(records, "精彩进球"));
    }
    @Test
    public void checkedReplaysAreMergedAndTheRunningMergeLocksMergingWhenReopened() {
        MediaApi.Video first = media.addVideo(match, 1, "第一节", 600);
        MediaApi.Video second = media.addVideo(match, 1, "第二节", 600);
        media.addVideo(match, 1, "第三节", 600);
        ManageRecordsActivity records = openRecords("回放");
        waitUntil("the replays listed", () -> listed(records, "第三节"));
        View page = page(records, "第一节");

        // Tapping merge puts the page into selection mode.
        page.findViewById(R.id.tv_merge).performClick();
        row(page, "第一节").findViewById(R.id.civ_check).performClick();
        page.findViewById(R.id.tv_ok).performClick();
        // With one video checked, OK is refused; at least two are required.
        assertTrue(ShadowToast.showedToast("请至少选择2个视频进行合并"));
        row(page, "第二节").findViewById(R.id.civ_check).performClick();
        page.findViewById(R.id.tv_ok).performClick();
        // Lets the title dialog show before its field is filled.
        idle();
        Dialog merge = showingDialog();
        ((EditText) merge.findViewById(R.id.edt_enter_title)).setText("全场回放");
        merge.findViewById(R.id.tv_ok).performClick();
        waitUntil("the merge submitted", () -> showingDialog() instanceof ReminderDialog);
        // Exactly one merge is recorded, with the entered title and the IDs of the first and
        // second videos in that order; the merge button then shows the in-progress label.
        assertEquals(1, media.merges.size());
        assertEquals("全场回放", media.merges.get(0).title);
        assertEquals(Arrays.asList(first.id, second.id), media.merges.get(0).videoIds);
        assertEquals("视频合并中...", ((TextView) page.findViewById(R.id.tv_merge)).getText().toString());
        showingDialog().dismiss();

        records.finish();
        AppTestSupport.pastRepeatGuard();
        // A reopened screen learns of the running merge from the server: it shows a 0% progress
        // dialog and keeps the merge button locked with the in-progress label.
        ManageRecordsActivity again = openRecordsFromHome("回放");
        waitUntil("the running merge reported", () -> showingDialog() != null
                && shows(showingDialog().getWindow().getDecorView(), "视频合并中，当前进度：0%"));
        waitUntil("the replays listed again", () -> listed(again, "第一节"));
        assertEquals("视频合并中...", ((TextView) page(again, "第一节").findViewById(R.id.tv_merge)).getText().toString());
    }

    @Test
    public void aProtectedReplayPlaysOnlyWithItsPasswordThenThePlayerRefusesForWantOfALicence() {
        MediaApi.Video secret = media.addVideo(match, 1, "加密回放", 600);
        // A password on the video makes the player ask for it before requesting playback.
        secret.password = "2468";
        ManageRecordsActivity records = openRecords("回放");
        waitUntil("the replay listed", () -> listed(records, "加密回放"));
        AppTestSupport.pastRepeatGuard();
        row(records.getWindow().getDecorView(), "加密回放").performClick();
        PlayRecordsActivity play = follow(records, PlayRecordsActivity.class);

        waitUntil("the password asked", () -> showingDialog() instanceof EnterPasswordDialog);
        EnterPasswordDialog ask = (EnterPasswordDialog) showingDialog();
        ((VerifyEditText) ask.findViewById(R.id.vedt_code)).setCode("1357");
        ask.findViewById(R.id.tv_ok).performClick();
        // A wrong password keeps the dialog open with an error toast, and no play request reaches
        // the backend.
        waitUntil("the wrong password refused", () -> ShadowToast.showedToast("访问密码错误") && ask.isShowing());
        assertTrue(media.played.isEmpty());

        ((VerifyEditText) ask.findViewById(R.id.vedt_code)).setCode("2468");
        ask.findViewById(R.id.tv_ok).performClick();
        waitUntil("the player refused", () -> ShadowToast.showedToast(LICENCE_REFUSED));
        // The right password leads to a play request for exactly this video and then to the
        // licence refusal; the player screen stays open.
        assertEquals(Collections.singletonList(secret), media.played);
        assertFalse(play.isFinishing());
    }

    @Test
    public void aVideoLinkOpensItsPlayerOnceTheSignedInAppStarts() {
        MediaApi.Video shared = media.addVideo(match, 1, "分享的回放", 600);
        media.addVideo(match, 1, "别的回放", 600);
        signIn("13800138000", "qwer1234");
        AppTestSupport.pastRepeatGuard();

        // The IDs travel in the URI fragment after '#', not in the query; SplashActivity, started
        // with this link while signed in, opens the player for the linked video as well as
        // HomeActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xqmzs://app.example#/?matchID=" + match.matchID
                + "&sportType=0&videoType=1&videoId=" + shared.id + "&videoTitle=分享"));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link).setup();
        PlayRecordsActivity play = follow(splash.get(), PlayRecordsActivity.class);
        follow(splash.get(), HomeActivity.class);
        waitUntil("the linked video asked for", () -> !media.played.isEmpty());
        // The only play request is for the linked video, and the player also lists the match's
        // other replays.
        assertEquals(Collections.singletonList(shared), media.played);
        waitUntil("the match's other replays listed", () -> listed(play, "别的回放"));
        // Destroyed explicitly, since this test built the controller itself with
        // Robolectric.buildActivity.
        splash.destroy();
    }

    @Test
    public void theLiveTagStaysOnThePlayingReplayWhenARefreshNoLongerListsAnEarlierOne() {
        MediaApi.Video first = media.addVideo(match, 1, "第一节", 600);
        media.addVideo(match, 1, "第二节", 600);
        media.addVideo(match, 1, "第三节", 600);
        ManageRecordsActivity records = openRecords("回放");
        waitUntil("the replays listed", () -> listed(records, "第三节"));
        AppTestSupport.pastRepeatGuard();
        row(records.getWindow().getDecorView(), "第二节").performClick();
        PlayRecordsActivity play = follow(records, PlayRecordsActivity.class);
        // The tag must follow the video, not its position: after the first replay goes, the second
        // moves from index 1 to 0 and the third from 2 to 1, yet the tag must stay on the second
        // and not land on the third.
        waitUntil("the second replay tagged as playing", () -> listed(play, "第三节") && liveTagShown(play, "第二节"));
        // Its play address is asked for at once; the backend reads its videos for it.
        waitUntil("the second replay handed to the player", () -> ShadowToast.showedToast(LICENCE_REFUSED));

        // The first replay is deleted elsewhere, then the list is pulled to refresh.
        media.videos.remove(first);
        // Two parents up from a row is the grid that holds the refresh layout.
        View grid = (View) row(play.getWindow().getDecorView(), "第二节").getParent().getParent();
        AppTestSupport.pastRepeatGuard();
        ((SmartRefreshLayout) grid.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil("the refreshed list shown", () -> !listed(play, "第一节"));
        assertTrue(liveTagShown(play, "第二节"));
        assertFalse(liveTagShown(play, "第三节"));
    }

    private static boolean liveTagShown(PlayRecordsActivity play, String title) {
        // Needs a row with that title to exist; only the ll_live view's visibility is checked.
        return row(play.getWindow().getDecorView(), title).findViewById(R.id.ll_live).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anActivitysReplayIsToggledAndADeleteTheServerRefusesKeepsItsRow() {
        Backend.LiveProgram program = backend.addLiveProgram(coach, "周末联赛直播", 0, "2030-05-02 09:00:00", "2030-05-02 11:00:00");
        MediaApi.Video opening = media.addVideo(program, "开幕式", 300);
        MediaApi.Video closing = media.addVideo(program, "闭幕式", 300);
        home = signIn("13800138000", "qwer1234");
        // A live program's replays are reached from tab 3 through the row's review button, and
        // their page has no highlights tab.
        AppTestSupport.openTab(home, 3);
        waitUntil("the activity listed", () -> shows(home, "周末联赛直播"));
        tap(row(home.getWindow().getDecorView(), "周末联赛直播"), home.getString(R.string.res_review));
        ManageRecordsActivity records = follow(home, ManageRecordsActivity.class);
        waitUntil("its replays listed", () -> listed(records, "开幕式") && listed(records, "闭幕式"));
        assertFalse(listed(records, "集锦"));

        row(records.getWindow().getDecorView(), "开幕式").findViewById(R.id.iv_lock).performClick();
        waitUntil("the replay hidden", () -> !opening.isPublic && ShadowToast.showedToast("已设置为隐藏"));

        // Removed on the backend first, so the delete request fails; the row must stay listed
        // after the not-found toast.
        media.videos.remove(closing);
        row(records.getWindow().getDecorView(), "闭幕式").findViewById(R.id.iv_remove).performClick();
        idle();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("the delete refused", () -> ShadowToast.showedToast("视频不存在"));
        assertTrue(listed(records, "闭幕式"));
    }
}
