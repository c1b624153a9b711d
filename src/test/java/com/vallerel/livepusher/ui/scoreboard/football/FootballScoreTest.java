/*
 * Drives the football scoreboard end to end under Robolectric against a local backend. Each test
 * signs in as the one scorer account, opens the board from the home screen's match row, declines
 * the VIP offer, then taps through the board's popups and dialogs. It checks both what the board
 * shows and what the backend holds: the recorded commands and the match's own fields. Setup
 * creates a single match in its first half; teardown closes the UI and then stops the backend.
 * Some tests change the match object directly to stand for another device. Those tests call
 * pastRepeatGuard before sending a request again.
 */
package com.vallerel.livepusher.ui.scoreboard.football;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.contrarywind.view.WheelView;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;
import com.vallerel.scoreboard.pushlayer.PushLayerDataType;
import com.vallerel.utils.CommonDBUtil;

import localbackend.Backend;
import localbackend.ChallengeApi;
import localbackend.FootballApi;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keeping a football match's score on LiveFootballCloudActivity opened from the match row's 技术打点. */
@RunWith(RobolectricTestRunner.class)
public class FootballScoreTest {

    private Backend backend;
    private FootballApi football;
    /**
     * The match every test acts on. Its fields are read as the backend's held state (scores,
     * status), and some tests write them to change the match behind the board's back.
     */
    private Backend.Match match;
    private HomeActivity home;

    @Before
    public void aMatchInPlay() {
        backend = startBackend();
        football = FootballApi.of(backend);
        // openBoard signs in with these same credentials, so the two must stay in step.
        Backend.User coach = backend.addUser("13600136009", "qwer1234", "记分员");
        // Football status 1: first half.
        match = backend.addMatch(coach, 0, "晨光队", "星火队", 1, "2030-07-02 09:00:00");
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Sign-in, then the row's 技术打点 > 开始计分 OK: the board, once it has loaded the match and offered VIP (declined). */
    private LiveFootballCloudActivity openBoard() {
        // Kept in a field rather than a local, because the reset test returns to this home screen
        // after finishing the board.
        home = signIn("13600136009", "qwer1234");
        waitUntil("the match listed", () -> shows(home, "晨光队"));
        tap(home.getWindow().getDecorView(), "技术打点");
        // The confirm dialog's button is found by the platform's OK string, so the label follows
        // the test locale rather than a literal.
        tap(showingDialog().getWindow().getDecorView(), home.getString(android.R.string.ok));
        LiveFootballCloudActivity board = follow(home, LiveFootballCloudActivity.class);
        // The offer appears only after the board has loaded the match. Waiting for it keeps later
        // taps from landing on it, or on the board underneath it.
        waitUntil("the VIP offer", () -> dialogShowing("开通会员") != null);
        tap(dialogShowing("开通会员").getWindow().getDecorView(), "以后再说");
        return board;
    }

    /** 得分 > 进球 (or 乌龙球) for the home side, no player named (其他), confirmed. */
    private static void scoreForHome(LiveFootballCloudActivity board, int kind) {
        // The score button opens a popup window, not a dialog, so its content is fetched as the
        // application's latest popup. kind is the id of a button inside it.
        board.findViewById(R.id.btn_defen_left).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(kind).performClick();
        // The dialog now showing is the player picker opened by the popup's button.
        Dialog pick = showingDialog();
        tap(pick.getWindow().getDecorView(), "其他");
        pick.findViewById(com.vallerel.commonmodle.R.id.tv_confirm).performClick();
    }

    private static String score(LiveFootballCloudActivity board, int id) {
        return String.valueOf(((TextView) board.findViewById(id)).getText());
    }

    /**
     * Walks the shown dialogs from newest to oldest and returns the first one still showing whose
     * visible texts include text, or null if there is none. Dismissed dialogs stay in the shown
     * list, hence the isShowing check. The newest-first order picks the top dialog when several
     * contain the same text.
     */
    private static Dialog dialogShowing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aGoalScoredOnTheBoardIsHeldByTheBackendAndShownAsItsScore() {
        LiveFootballCloudActivity board = openBoard();
        scoreForHome(board, R.id.btn_jinqiu_left);

        // The board is awaited first because the goal reaches the backend asynchronously. Only
        // after the board shows 1 are the backend's command and totals asserted.
        waitUntil("the goal shown", () -> "1".equals(score(board, R.id.tv_home_score)));
        assertEquals("0", score(board, R.id.tv_away_score));
        assertEquals(1, football.game(match).commands.size());
        FootballApi.Command goal = football.game(match).commands.get(0);
        // commandType 1 is the goal and teamType 1 the home side.
        assertEquals(1, goal.commandType);
        assertEquals(1, goal.teamType);
        assertEquals(1, match.homeScoreAll);
        assertEquals(0, match.awayScoreAll);
    }

    @Test
    public void anOwnGoalCountsForTheOtherSideAndUndoingItFromTheEventListTakesItBack() {
        LiveFootballCloudActivity board = openBoard();
        // The home side's 乌龙球: an away player's own goal, sent under the away team.
        scoreForHome(board, R.id.btn_wulong_left);
        waitUntil("the own goal shown", () -> "1".equals(score(board, R.id.tv_home_score)));
        FootballApi.Command ownGoal = football.game(match).commands.get(0);
        // commandType 0 with teamType 2: the own goal is recorded under the away team, yet the
        // home total rises, as the next asserts show.
        assertEquals(0, ownGoal.commandType);
        assertEquals(2, ownGoal.teamType);
        assertEquals(1, match.homeScoreAll);
        assertEquals(0, match.awayScoreAll);

        // tv_rollback opens the event list from which events are undone.
        board.findViewById(R.id.tv_rollback).performClick();
        waitUntil("the event listed by its name", () -> dialogShowing("乌龙") != null);
        // The undo button and the confirmation after it are separate dialogs, each found by its
        // own text.
        tap(dialogShowing("撤销").getWindow().getDecorView(), "撤销");
        tap(dialogShowing("确认要撤销该条数据").getWindow().getDecorView(), board.getString(R.string.res_confirmed));
        waitUntil("the goal taken back", () -> "0".equals(score(board, R.id.tv_home_score)));
        // Undoing removes the command from the backend entirely; it does not add a reversing one.
        assertTrue(football.game(match).commands.isEmpty());
        assertEquals(0, match.homeScoreAll);
    }

    @Test
    public void eventsAreListedByNameAndResettingTheMatchFromHomeClearsThem() {
        // Another scorer's device records 张三's goal.
        MatchApi.Player scorer = MatchApi.of(backend).addPlayer(match.homeTeamID, 0, "张三", "9");
        // Recorded on the backend before the board opens, so the board has to load it, and the
        // list has to name it by the player.
        football.commandFrom(match, 1, 1, scorer.id, 12);
        LiveFootballCloudActivity board = openBoard();
        board.findViewById(R.id.tv_rollback).performClick();
        // The event list labels a goal as the player's name followed by 进球.
        waitUntil("the goal listed by its scorer", () -> dialogShowing("张三进球") != null);
        // Finishing the board brings the test back to the home screen kept in the home field.
        board.finish();

        // Home: a long press on the match row offers 重置比赛.
        View row = AppTestSupport.find(home.getWindow().getDecorView(), "晨光队");
        // Climbs from the team-name text view to the first ancestor that holds v_clickable, which
        // is the row taking the long press.
        while (row.findViewById(R.id.v_clickable) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.v_clickable).performLongClick();
        tap(dialogShowing("是否清空当前选中比赛的所有数据?").getWindow().getDecorView(), home.getString(android.R.string.ok));
        waitUntil("the match reset", () -> "比赛数据已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(football.game(match).commands.isEmpty());
        // Resetting clears the commands and also sets the status back to 0 and the totals back to
        // 0.
        assertEquals(0, match.status);
        assertEquals(0, match.homeScoreAll);
    }

    @Test
    public void theClockSetByHandShowsTheTimeChosenAtOnce() {
        LiveFootballCloudActivity board = openBoard();
        board.findViewById(R.id.timer_view).performClick();
        Dialog pick = showingDialog();
        ((WheelView) pick.findViewById(com.vallerel.commonmodle.R.id.wheel_minute)).setCurrentItem(20);
        ((WheelView) pick.findViewById(com.vallerel.commonmodle.R.id.wheel_second)).setCurrentItem(0);
        // Minute 20 and second 0 are chosen on the wheels before confirming.
        pick.findViewById(com.vallerel.commonmodle.R.id.tv_ok).performClick();
        AppTestSupport.idle();
        // The clock counts on from the time chosen (on the looper's clock, which may trail real time).
        String clock = String.valueOf(((TimerView) board.findViewById(R.id.timer_view)).getTextView().getText());
        // Only the prefix is checked, since the clock keeps counting after being set. Anything
        // from 20:00 to 20:09 passes, and 19:59 or 20:10 fails.
        assertTrue(clock, clock.startsWith("20:0"));
    }

    @Test
    public void theBackendHoldsThePeriodChosenAndRefusesAGoalOnceTheMatchIsOver() {
        LiveFootballCloudActivity board = openBoard();
        // The match-state label opens the list of periods.
        board.findViewById(R.id.tv_match_state).performClick();
        waitUntil("the periods listed", () -> dialogShowing("下半场") != null);
        tap(dialogShowing("下半场").getWindow().getDecorView(), "下半场");
        // Choosing 下半场 is held on the backend as status 3.
        waitUntil("the second half held", () -> match.status == 3);
        assertTrue(shows(board, "下半场"));

        // Another scorer ends the match (status 4, finished) meanwhile.
        match.status = 4;
        // The goal below would otherwise repeat a request too soon after the last one.
        AppTestSupport.pastRepeatGuard();
        scoreForHome(board, R.id.btn_jinqiu_left);
        waitUntil("the refusal", () -> "比赛已结束，不能再修改".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves no command on the backend and the board's home score unchanged.
        assertTrue(football.game(match).commands.isEmpty());
        assertEquals("0", score(board, R.id.tv_home_score));
    }

    /** Clicks the row of the player list showing name (the name field itself is disabled). */
    private static void pick(Dialog dialog, String name) {
        // Lets pending work finish so the list rows exist before searching them, and again
        // afterwards so the click's effect lands.
        AppTestSupport.idle();
        ((View) AppTestSupport.find(dialog.getWindow().getDecorView(), name).getParent()).performClick();
        AppTestSupport.idle();
    }

    /**
     * 换人 lists the players on the field from the lineup saved for the match: the player taken off and the one put on
     * are held with the substitution.
     */
    @Test
    public void aSubstitutionHoldsThePlayerTakenOffAndThePlayerPutOn() {
        MatchApi players = MatchApi.of(backend);
        // The two players are added to the home side; the last argument differs between the player
        // the test treats as the starter and the one it treats as the substitute.
        MatchApi.Player starter = players.addPlayer(match, true, "张三", "7", true);
        MatchApi.Player sub = players.addPlayer(match, true, "替补乙", "12", false);
        LiveFootballCloudActivity board = openBoard();
        // Waits until the device's local store has a state for the substitute. That shows the
        // saved lineup has been loaded before 换人 is opened.
        waitUntil("the lineup loaded", () -> CommonDBUtil.Football.Player.state(match.matchID, match.homeTeamID, sub.id, 0) != null);

        board.findViewById(R.id.btn_huanren_left).performClick();
        // The substitution dialog is found by its on-field tab. The player taken off is picked
        // there, and then the off-field tab is opened for the player put on.
        Dialog switching = dialogShowing("场上球员");
        pick(switching, "张三");
        tap(switching.getWindow().getDecorView(), "场下球员");
        pick(switching, "替补乙");
        switching.findViewById(com.vallerel.commonmodle.R.id.tv_confirm).performClick();
        waitUntil("the substitution held", () -> football.game(match).commands.size() == 1);
        FootballApi.Command substitution = football.game(match).commands.get(0);
        // commandType 13 is the substitution. playerID holds the player put on and sPlayerID the
        // player taken off.
        assertEquals(13, substitution.commandType);
        assertEquals(sub.id, substitution.playerID);
        assertEquals(starter.id, substitution.sPlayerID);
    }

    /**
     * 擂台赛: the board's ring button lists the rounds (RingMatchDialog); 继续下一轮 keeps the winner, a challenger named in
     * the team choice (ChooseRingTeamDialog) is made, and the next round is created between them: the round played is
     * closed and the board goes on to the new one.
     */
    /** 对阵情况 > 继续下一轮, then the challenger's logo: the ring dialog, under the team choice. */
    private static Dialog chooseTheNextChallenger(LiveFootballCloudActivity board) {
        // The ring button opens the dialog listing the challenge's rounds.
        board.findViewById(R.id.tv_ring_match).performClick();
        Dialog ring = dialogShowing("对阵情况");
        // 继续下一轮 is enabled from the start; the rounds it goes on from are listed once loaded.
        waitUntil("the rounds listed", () -> ((RecyclerView) ring.findViewById(R.id.rv_data)).getChildCount() > 0
                && ring.findViewById(R.id.btn_enter_next).isEnabled());
        ring.findViewById(R.id.btn_enter_next).performClick();
        // The challenger slot's logo opens the team choice over the ring dialog. The ring dialog
        // is returned so the caller can continue on it once the choice closes.
        ring.findViewById(R.id.layout_next_match_info).findViewById(R.id.layout_fighter).findViewById(R.id.iv_team_logo).performClick();
        return ring;
    }

    @Test
    public void aChallengeRoundKeepsTheWinnerAndCreatesTheNextMatch() {
        // The first round of a challenge, the home side leading 2:0.
        match.challengeMatchID = match.matchID;
        // Home leads 2:0, so home is the winner that 继续下一轮 keeps.
        match.homeScoreAll = 2;
        LiveFootballCloudActivity board = openBoard();
        Dialog ring = chooseTheNextChallenger(board);
        Dialog teams = AppTestSupport.showingDialog();
        EditText name = teams.findViewById(R.id.edt_team_name);
        name.setText("朝阳队");
        // The search is started by the keyboard's search action, not by a button.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No team has this name yet, so the choice offers to create one.
        waitUntil("the new team offered", () -> teams.findViewById(R.id.ll_new_team).isShown());
        teams.findViewById(R.id.tv_add).performClick();
        // The team choice closes once the new team is chosen, and the ring dialog underneath takes
        // the next taps.
        waitUntil("the new team chosen", () -> !teams.isShowing());
        tap(ring.getWindow().getDecorView(), "产生下一轮");
        tap(dialogShowing("是").getWindow().getDecorView(), "是");

        ChallengeApi challenge = ChallengeApi.of(backend);
        // Two rounds: the one played and the one just created.
        waitUntil("the next round created", () -> challenge.rounds(match.matchID).size() == 2);
        Backend.Match next = challenge.rounds(match.matchID).get(1);
        assertEquals(match.homeTeamID, next.homeTeamID);
        assertEquals("晨光队", next.homeTeamName);
        // The new round's away side is expected to be the first team the challenge API holds, the
        // one created above.
        assertEquals(challenge.teams.get(0).id, next.awayTeamID);
        assertEquals("朝阳队", next.awayTeamName);
        // Creating the next round closes the one played with status 4 (finished).
        waitUntil("the round played closed", () -> match.status == 4);
        waitUntil("the board on the next round", () -> shows(board, "朝阳队"));
    }

    /** 设置 > 图层控制 > 比分条 switched off: the live-overlay control sent is the score bar's, with no time left. */
    @Test
    public void theScoreBarSwitchedOffInTheLayerControlIsTheScoreBarsControl() {
        LiveFootballCloudActivity board = openBoard();
        board.findViewById(R.id.tv_settings).performClick();
        tap(showingDialog().getWindow().getDecorView(), board.getString(R.string.res_layer_control));
        // Tapping 比分条 in the layer-control dialog switches the score bar off.
        tap(dialogShowing("比分条").getWindow().getDecorView(), "比分条");

        waitUntil("the layer control pushed", () -> backend.pushReceived().stream()
                .anyMatch(m -> "LiveControl".equals(m.getString("command"))));
        // The first LiveControl message among all pushes received is the one checked.
        JSONObject control = backend.pushReceived().stream()
                .filter(m -> "LiveControl".equals(m.getString("command"))).findFirst().get();
        assertEquals("LiveTempFB", control.getString("action"));
        // The message's data is itself a JSON string and is parsed again. Its inner data object
        // carries the layer type and duration.
        JSONObject layer = JSON.parseObject(control.getString("data"));
        assertEquals(match.matchID, layer.getString("dataID"));
        assertEquals(String.valueOf(PushLayerDataType.SCORE_BAR), layer.getJSONObject("data").getString("dataType"));
        // Duration "0" is the value sent for the layer switched off.
        assertEquals("0", layer.getJSONObject("data").getString("duration"));
    }

    /** 关闭 under the event list closes the list. */
    @Test
    public void theCloseButtonOfTheEventListClosesIt() {
        LiveFootballCloudActivity board = openBoard();
        board.findViewById(R.id.tv_rollback).performClick();
        Dialog events = dialogShowing("关闭");
        tap(events.getWindow().getDecorView(), "关闭");
        // The list closes at once on the tap, with no wait.
        assertFalse(events.isShowing());
    }

    /** A page of found teams in the challenger choice that the server refuses is asked for again by the next pull-up. */
    @Test
    public void aPageOfFoundTeamsTheServerRefusedIsAskedForAgainOnTheNextPullUp() {
        Backend.User other = backend.addUser("13600136010", "qwer1234", "另一位记分员");
        // The other scorer's eleven matches give 22 teams, 朝阳队1 to 朝阳队22, all matching the search
        // 朝阳.
        for (int i = 1; i <= 22; i += 2) {
            backend.addMatch(other, 0, "朝阳队" + i, "朝阳队" + (i + 1), 0, "2030-07-03 09:00:00");
        }
        match.challengeMatchID = match.matchID;
        LiveFootballCloudActivity board = openBoard();
        chooseTheNextChallenger(board);
        Dialog teams = AppTestSupport.showingDialog();
        // The dialog first lists the signed-in scorer's own teams; the search starts only after
        // that list is shown.
        waitUntil("the own teams listed", () -> shows(teams.getWindow().getDecorView(), "星火队"));
        EditText name = teams.findViewById(R.id.edt_team_name);
        name.setText("朝阳");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = teams.findViewById(R.id.rv_teams);
        // The first page holds 20 of the 22 matching teams.
        waitUntil("the first page found", () -> found.getAdapter().getItemCount() == 20);
        RefreshLayout layout = teams.findViewById(R.id.refresh_layout);

        // The backend refuses the next request to /TeamSearch, which is the load-more request.
        backend.refuseNext.add("/TeamSearch");
        // autoLoadMore returning true shows a load was started.
        assertTrue(layout.autoLoadMore());
        waitUntil("the refusal shown", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the refresh layout to leave its loading state before pulling up again.
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        AppTestSupport.pastRepeatGuard(); // the new try repeats the refused request
        assertTrue(layout.autoLoadMore());
        // 22 means the refused page was asked for again and its 2 teams were added, rather than
        // that page being skipped.
        waitUntil("the second page found", () -> found.getAdapter().getItemCount() == 22);
    }
}
