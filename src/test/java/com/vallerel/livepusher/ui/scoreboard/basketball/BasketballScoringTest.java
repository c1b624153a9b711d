package com.vallerel.livepusher.ui.scoreboard.basketball;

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

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import localbackend.Backend;
import localbackend.BasketballApi;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keeping a basketball match's score. The match list's 技术打点 on a match under way opens the
 * scoreboard of the screen mode set (portrait by default: BasketballCloudPortraitActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballScoringTest {

    private Backend backend;
    private BasketballApi api;
    private Backend.Match match;
    private MatchApi players;
    private MatchApi.Player home1, away1;

    @Before
    public void aMatchUnderWay() {
        backend = startBackend();
        api = BasketballApi.of(backend);
        Backend.User user = backend.addUser("13600136100", "qwer1234", "记分员");
        // Status 1: the first quarter, its clock stopped at 10:00 when the board last saved it.
        match = backend.addMatch(user, 1, "雄鹰队", "猛虎队", 1, "2030-07-01 19:30:00");
        // Five starters a side, in the match's one roster and lineup.
        players = MatchApi.of(backend);
        home1 = players.addPlayer(match, true, "张三", "7", true);
        away1 = players.addPlayer(match, false, "李四", "9", true);
        for (int i = 2; i <= 5; i++) {
            players.addPlayer(match, true, "主" + i, String.valueOf(10 + i), true);
            players.addPlayer(match, false, "客" + i, String.valueOf(20 + i), true);
        }
        BasketballApi.Game game = api.game(match);
        game.time = 600;
        game.paused = true;
        game.pausedType = 4;
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
        // The screen mode chosen is read again from the (cleared) settings, as in a new app process.
        CommonAppConfig.basketballScreenMode = -1000;
    }

    /** Home > the match's 技术打点 > 开始计分 OK: the board once it has loaded the match (the VIP offer declined). */
    private BasketballCloudPortraitActivity openBoard() {
        HomeActivity home = signIn("13600136100", "qwer1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));
        tap(home.getWindow().getDecorView(), "技术打点");
        tap(showingDialog().getWindow().getDecorView(), "OK");
        BasketballCloudPortraitActivity board = follow(home, BasketballCloudPortraitActivity.class);
        waitUntil("the lineups shown", () -> shows(board, "张三") && shows(board, "李四"));
        pushGroupsJoined();
        waitUntil("the VIP offer", () -> dialogShowing("开通会员") != null);
        tap(dialogShowing("开通会员").getWindow().getDecorView(), "以后再说");
        return board;
    }

    /** What the backend pushes before the board has joined its groups is not sent to it again. */
    private void pushGroupsJoined() {
        waitUntil("the board's push groups joined", () -> backend.memberCount("BtBScore", match.matchID) > 0
                && backend.memberCount("BBMatchStat", match.matchID) > 0);
    }

    /** The match state's choices end the first quarter, then begin the second. */
    private void secondQuarter(BasketballCloudPortraitActivity board) {
        board.findViewById(R.id.tv_match_state).performClick();
        tap(dialogShowing("当前第一节").getWindow().getDecorView(), "第一节完");
        waitUntil("the quarter's end held", () -> match.status == 2);
        board.findViewById(R.id.tv_match_state).performClick();
        tap(dialogShowing("当前第一节完").getWindow().getDecorView(), "第二节");
        waitUntil("the second quarter held", () -> match.status == 3);
    }

    /** The dialog on screen that shows text. */
    private static Dialog dialogShowing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps a player, then an event of the player's dialog. */
    private static void score(BasketballCloudPortraitActivity board, String player, String event) {
        tap(board.getWindow().getDecorView(), player);
        tap(dialogShowing(event).getWindow().getDecorView(), event);
    }

    /** The TextView under view that reads text, or null. */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the board shows a text starting with prefix (the running clock). */
    private static boolean showsStarting(BasketballCloudPortraitActivity board, String prefix) {
        return visibleTexts(board.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(prefix));
    }

    private static String text(BasketballCloudPortraitActivity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsAndFoulsScoredWhileTheClockRunsAreHeldByTheBackend() {
        BasketballCloudPortraitActivity board = openBoard();
        assertTrue(shows(board, "第一节"));
        assertTrue(shows(board, "10:00"));

        board.findViewById(R.id.timer_view).performClick();
        waitUntil("the clock running", () -> showsStarting(board, "09:"));
        waitUntil("the running clock saved", () -> !api.game(match).paused);

        score(board, "张三", "两分命中");
        score(board, "李四", "犯规");
        waitUntil("both commands held", () -> api.game(match).commands.size() == 2);

        BasketballApi.Command points = api.game(match).commands.get(0);
        assertEquals(2, points.commandType);
        assertEquals(home1.id, points.playerID);
        assertEquals(match.homeTeamID, points.teamID);
        assertEquals(1, points.status);
        BasketballApi.Command foul = api.game(match).commands.get(1);
        assertEquals(6, foul.commandType);
        assertEquals(away1.id, foul.playerID);
        assertEquals(match.awayTeamID, foul.teamID);
        assertEquals(2, match.homeScoreAll);
        assertEquals(0, match.awayScoreAll);
        waitUntil("the new score pushed", () -> "2".equals(text(board, R.id.tv_home_score)));
        assertEquals("0", text(board, R.id.tv_away_score));
        waitUntil("the foul pushed", () -> "犯规 1".equals(text(board, R.id.tv_away_break_rules)));
        assertEquals("犯规 0", text(board, R.id.tv_home_break_rules));
    }

    /**
     * The line under the board logs what is held, in the match's own period names: the away team's timeout in
     * the first quarter of a four-quarter match reads 第一节 and the away team.
     */
    @Test
    public void theLogLineOfAnAwayTimeoutNamesTheQuarterAndTheAwayTeam() {
        api.game(match).pausedType = 3;
        BasketballCloudPortraitActivity board = openBoard();
        waitUntil("the timeout logged", () -> !text(board, R.id.tv_event).isEmpty());
        String logLine = text(board, R.id.tv_event);
        assertTrue(logLine, logLine.startsWith("第一节 "));
        assertTrue(logLine, logLine.contains("猛虎队"));
    }

    /**
     * 撤销 lists the commands; revoking one asks the backend to remove it, and the points it gave go. A command
     * the backend no longer holds (revoked on another device) is refused with the backend's reason and stays
     * listed.
     */
    @Test
    public void undoingACommandRemovesItFromTheBackendAndItsPoints() {
        BasketballCloudPortraitActivity board = openBoard();
        score(board, "张三", "三分命中");
        score(board, "李四", "两分命中");
        waitUntil("the points pushed", () -> "3".equals(text(board, R.id.tv_home_score))
                && "2".equals(text(board, R.id.tv_away_score)));

        tap(board.getWindow().getDecorView(), "撤销");
        Dialog list = dialogShowing("全部事件");
        View listed = list.getWindow().getDecorView();
        // The dialog is short: rows below its fold are found without regard to it.
        waitUntil("the commands listed", () -> findText(listed, "7  张三") != null && findText(listed, "9  李四") != null);
        revoke(listed, "7  张三");
        waitUntil("the command removed", () -> api.game(match).commands.size() == 1);
        assertEquals(0, match.homeScoreAll);
        waitUntil("the score pushed", () -> "0".equals(text(board, R.id.tv_home_score)));
        waitUntil("the row gone", () -> findText(listed, "7  张三") == null);

        api.game(match).commands.clear();
        // The board saves the match state before each revoke; the same save within 1 s would be refused.
        AppTestSupport.pastRepeatGuard();
        revoke(listed, "9  李四");
        waitUntil("the refusal shown", () -> "该命令不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(findText(listed, "9  李四") != null);
    }

    /**
     * A command the backend refuses stays on the device though 撤销 rebuilds the list from the backend's
     * commands: the board opened again sends it with its upload button, and the backend holds it once.
     */
    @Test
    public void aRefusedCommandOutlivesTheUndoListAndIsSentWhenTheBoardOpensAgain() {
        BasketballCloudPortraitActivity board = openBoard();
        score(board, "张三", "三分命中");
        waitUntil("the points pushed", () -> "3".equals(text(board, R.id.tv_home_score)));
        backend.refuseNext.add("/BtbMatchScoreboardAddCommand");
        score(board, "李四", "两分命中");
        waitUntil("the failed mark shown", () -> board.findViewById(R.id.iv_upload_failed).getVisibility() == View.VISIBLE);

        tap(board.getWindow().getDecorView(), "撤销");
        View listed = dialogShowing("全部事件").getWindow().getDecorView();
        waitUntil("the held command listed", () -> findText(listed, "7  张三") != null);

        AppTestSupport.closeAll();
        BasketballCloudPortraitActivity again = openBoard();
        again.findViewById(R.id.btn_upload).performClick();
        waitUntil("the kept command sent", () -> api.game(match).commands.size() == 2);
        assertEquals(away1.id, api.game(match).commands.get(1).playerID);
        assertEquals(home1.id, api.game(match).commands.get(0).playerID);
    }

    /** Taps the revoke mark of the event row showing text, then confirms. */
    private static void revoke(View list, String text) {
        View row = findText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_del).performClick();
        tap(dialogShowing("确认要撤销该条数据").getWindow().getDecorView(), "已确认");
    }

    /**
     * The state list ends the first quarter and starts the second: the backend holds each period, the second
     * quarter's clock starts from the full quarter, its points count in the second quarter, and team fouls
     * count again from nought.
     */
    @Test
    public void aNewQuarterIsHeldWithItsOwnPointsAndTeamFouls() {
        BasketballCloudPortraitActivity board = openBoard();
        board.findViewById(R.id.timer_view).performClick();
        waitUntil("the running clock saved", () -> !api.game(match).paused);
        score(board, "张三", "两分命中");
        score(board, "李四", "犯规");
        waitUntil("the foul pushed", () -> "犯规 1".equals(text(board, R.id.tv_away_break_rules)));

        secondQuarter(board);
        assertEquals(600, api.game(match).time);
        assertTrue(shows(board, "10:00"));

        score(board, "张三", "三分命中");
        waitUntil("the points pushed", () -> "5".equals(text(board, R.id.tv_home_score)));
        BasketballApi.Command threePoints = api.game(match).commands.get(2);
        assertEquals(0, threePoints.commandType);
        assertEquals(3, threePoints.status);
        assertEquals(5, match.homeScoreAll);
        assertEquals("犯规 0", text(board, R.id.tv_away_break_rules));
    }

    /**
     * 设置 > 赛制设置 (MatchConfigDialog) saves the match's rules: the quarter length set there is held, and the next
     * quarter's clock runs from it.
     */
    @Test
    public void aQuarterLengthSetInTheMatchRulesRunsTheNextQuarter() {
        // A five-a-side match (MatchRules.Basketball 5).
        match.matchRules = 5;
        BasketballCloudPortraitActivity board = openBoard();
        tap(board.getWindow().getDecorView(), "设置");
        // The panel's labels lie below their short rows: the row is found by its label regardless.
        View item = findText(dialogShowing("设置").getWindow().getDecorView(), "赛制设置");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Dialog rules = showingDialog();
        ((EditText) rules.findViewById(R.id.edt_section_time)).setText("8");
        rules.findViewById(R.id.tv_ok).performClick();
        waitUntil("the rules saved", () -> ShadowToast.showedToast("保存成功"));
        assertEquals("480", match.time);
        assertEquals(5, match.matchRules);

        board.findViewById(R.id.timer_view).performClick();
        waitUntil("the running clock saved", () -> !api.game(match).paused);
        secondQuarter(board);
        assertEquals(480, api.game(match).time);
        assertTrue(shows(board, "08:00"));
    }

    /**
     * A three-a-side match (MatchRules.Basketball 3) that holds no quarter count plays one period: 赛制设置 shows
     * one quarter, and saving holds it.
     */
    @Test
    public void theMatchRulesOfAThreeASideMatchShowAndSaveOneQuarter() {
        match.matchRules = 3;
        BasketballCloudPortraitActivity board = openBoard();
        tap(board.getWindow().getDecorView(), "设置");
        View item = findText(dialogShowing("设置").getWindow().getDecorView(), "赛制设置");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Dialog rules = showingDialog();
        assertEquals("1", ((TextView) rules.findViewById(R.id.tv_choose_quarter)).getText().toString());
        rules.findViewById(R.id.tv_ok).performClick();
        waitUntil("the rules saved", () -> ShadowToast.showedToast("保存成功"));
        assertEquals(1, match.quarter);
    }

    /**
     * A match abandoned on another device takes no more points: the backend refuses the command, the board
     * shows the reason and its failed-upload mark, and the score stays. The refused command is kept: once the
     * match is under way again, the upload button sends it, and the backend holds it once.
     */
    @Test
    public void aCommandForAMatchAbandonedElsewhereIsRefusedAndKept() {
        BasketballCloudPortraitActivity board = openBoard();
        // Status 15: abandoned (腰斩).
        match.status = 15;
        score(board, "张三", "两分命中");
        waitUntil("the refusal shown", () -> "比赛已取消或中止，不能再计分".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.game(match).commands.isEmpty());
        assertEquals(0, match.homeScoreAll);
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_upload_failed).getVisibility());
        assertEquals("0", text(board, R.id.tv_home_score));

        match.status = 1;
        board.findViewById(R.id.btn_upload).performClick();
        waitUntil("the kept command sent", () -> "2".equals(text(board, R.id.tv_home_score)));
        assertEquals(1, api.game(match).commands.size());
        assertEquals(home1.id, api.game(match).commands.get(0).playerID);
        waitUntil("the failed mark gone", () -> board.findViewById(R.id.iv_upload_failed).getVisibility() == View.GONE);
    }

    /**
     * 暂停 > a team > 60 s: the team's timeout is held, the clock stops and the team's timeouts count one;
     * when the minute is up the board ends the timeout by itself and the backend holds the clock running.
     */
    @Test
    public void aTeamTimeoutStopsTheClockUntilItsTimeIsUp() {
        BasketballCloudPortraitActivity board = openBoard();
        TimerView clock = board.findViewById(R.id.timer_view);
        clock.performClick();
        waitUntil("the running clock saved", () -> !api.game(match).paused);

        board.findViewById(R.id.ll_pause).performClick();
        tap(dialogShowing("官方暂停").getWindow().getDecorView(), "雄鹰队");
        tap(dialogShowing("60").getWindow().getDecorView(), "60");
        waitUntil("the timeout held", () -> api.game(match).commands.size() == 1);
        BasketballApi.Command timeout = api.game(match).commands.get(0);
        assertEquals(19, timeout.commandType);
        assertEquals(match.homeTeamID, timeout.teamID);
        assertTrue(api.game(match).paused);
        assertEquals(2, api.game(match).pausedType);
        assertFalse(clock.isRunning());
        waitUntil("the timeout counted", () -> "暂停 1".equals(text(board, R.id.tv_home_pause_num)));

        // The minute, in real time too: RequestService refuses the same request again within 1 s.
        AppTestSupport.pastRepeatGuard();
        AppTestSupport.idleFor(60_000);
        assertTrue(clock.isRunning());
        waitUntil("the running clock saved", () -> !api.game(match).paused);
    }

    /**
     * With 竖屏模式2 chosen under Mine > 篮球计分模式, 技术打点 opens BasketballPortraitTechActivity, where a
     * player and then an event button score.
     */
    @Test
    public void theSecondPortraitModeOpensTheTechBoardWhichScoresToo() {
        HomeActivity home = signIn("13600136100", "qwer1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));
        AppTestSupport.openTab(home, 4);
        tap(home.getWindow().getDecorView(), "篮球计分模式");
        tap(dialogShowing("竖屏模式2").getWindow().getDecorView(), "竖屏模式2");
        AppTestSupport.openTab(home, 0);
        tap(home.getWindow().getDecorView(), "技术打点");
        tap(showingDialog().getWindow().getDecorView(), "OK");
        BasketballPortraitTechActivity board = follow(home, BasketballPortraitTechActivity.class);
        waitUntil("the VIP offer", () -> dialogShowing("开通会员") != null);
        tap(dialogShowing("开通会员").getWindow().getDecorView(), "以后再说");
        assertTrue(shows(board, "第一节"));
        pushGroupsJoined();

        tap(board.getWindow().getDecorView(), "7");
        assertTrue(shows(board, "雄鹰队张三"));
        tap(board.getWindow().getDecorView(), "两分命中");
        waitUntil("the command held", () -> api.game(match).commands.size() == 1);
        assertEquals(home1.id, api.game(match).commands.get(0).playerID);
        assertEquals(2, api.game(match).commands.get(0).commandType);
        View homeScore = board.findViewById(R.id.layout_score_left);
        waitUntil("the points pushed", () -> "2".equals(((TextView) homeScore.findViewById(R.id.tv_num_right)).getText().toString()));
    }

    /**
     * After the fourth quarter the state list's 加时赛 asks which overtime (OvertimeSelectionDialog): 加时1 is held
     * as the first overtime, its clock starts from five minutes, and its points are overtime points.
     */
    @Test
    public void overtimeAfterTheFourthQuarterRunsAFiveMinuteClock() {
        match.status = 8;
        api.game(match).paused = false;
        api.game(match).pausedType = 0;
        api.game(match).time = 0;
        BasketballCloudPortraitActivity board = openBoard();
        assertTrue(shows(board, "第四节完"));

        board.findViewById(R.id.tv_match_state).performClick();
        tap(dialogShowing("当前第四节完").getWindow().getDecorView(), "加时赛");
        tap(dialogShowing("加时状态").getWindow().getDecorView(), "加时1");
        waitUntil("the overtime held", () -> match.status == 10);
        assertEquals(1, api.game(match).otQuarter);
        assertEquals(300, api.game(match).time);
        waitUntil("the overtime clock running", () -> showsStarting(board, "04:"));

        score(board, "李四", "罚球命中");
        waitUntil("the point pushed", () -> "1".equals(text(board, R.id.tv_away_score)));
        assertEquals(10, api.game(match).commands.get(0).status);
        assertEquals(1, match.awayScoreAll);
    }

    /**
     * A player's 换人 (SwitchPlayerDialog) takes him off for a substitute: the backend holds the substitution
     * (the player off, the substitute on), and the board lists the substitute with the five on court, ahead of
     * the player now on the bench.
     */
    @Test
    public void aSubstitutionIsHeldAndChangesWhoIsOnCourt() {
        MatchApi.Player sub = players.addPlayer(match, true, "替补甲", "30", false);
        BasketballCloudPortraitActivity board = openBoard();
        tap(board.getWindow().getDecorView(), "张三");
        tap(dialogShowing("换人").getWindow().getDecorView(), "换人");
        Dialog switching = dialogShowing("换上");
        // The row takes the tap (its name is a disabled EditText, itself clickable).
        ((View) findText(switching.getWindow().getDecorView(), "替补甲").getParent()).performClick();
        switching.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the substitution held", () -> api.game(match).commands.size() == 1);
        BasketballApi.Command substitution = api.game(match).commands.get(0);
        assertEquals(13, substitution.commandType);
        assertEquals(home1.id, substitution.playerID);
        assertEquals(sub.id, substitution.sPlayerID);
        waitUntil("the substitute listed on court", () -> {
            List<String> texts = visibleTexts(board.getWindow().getDecorView());
            return texts.indexOf("替补甲") >= 0 && texts.indexOf("替补甲") < texts.indexOf("张三");
        });
    }

    /**
     * The board's 设置 (ScoreboardSettingDialog) offers its choices; its 选择直播源 lists the match's live sources
     * (AnchorListDialog, none here).
     */
    @Test
    public void theSettingsOfferTheirChoicesAndListTheLiveSources() {
        BasketballCloudPortraitActivity board = openBoard();
        tap(board.getWindow().getDecorView(), "设置");
        View settings = dialogShowing("设置").getWindow().getDecorView();
        for (String choice : new String[]{"赛制设置", "图层控制", "选择直播源", "球员设置"}) {
            assertTrue(choice, findText(settings, choice) != null);
        }
        tap(settings, "选择直播源");
        waitUntil("the live sources listed", () -> dialogShowing("暂无数据") != null);
    }

    /** A statistics push that lists no staff still brings the players' figures to the board. */
    @Test
    public void aStatisticsPushWithoutStaffStillShowsThePlayersFouls() {
        BasketballCloudPortraitActivity board = openBoard();
        backend.sendToGroup("BBMatchStat", match.matchID, "{\"teamStats\":[],\"playerStats\":[{\"playerID\":\"" + home1.id
                + "\",\"playerName\":\"张三\",\"playerNo\":\"7\",\"home\":true,\"isInLineUp\":true,\"isStart\":true,\"fouls\":3}]}");
        waitUntil("the fouls shown", () -> {
            View row = findText(board.getWindow().getDecorView(), "张三");
            while (row.findViewById(R.id.tv_break_rules) == null) {
                row = (View) row.getParent();
            }
            return "3".equals(((TextView) row.findViewById(R.id.tv_break_rules)).getText().toString());
        });
    }
}
