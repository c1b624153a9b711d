/*
 * Drives the badminton board, which keeps score game by game, under Robolectric against a local
 * backend. Setup creates one best-of-3 match not yet begun for one umpire account, and each test
 * opens the board from the home match row. Helpers score a point through the serve dialog and find
 * dialogs by visible text. Tests check what the board shows and what the backend or the device's
 * local store holds. They cover starting a game, scoring points, the rule for closing a game,
 * taking a point back, refusal once the match is over, the default away shirt, the layout of the
 * team block and stored earlier-game results.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.pastRepeatGuard;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.roundmatch.CommonRepo;
import com.vallerel.scoreboard.roundmatch.TeamInfoView;

import localbackend.Backend;
import localbackend.RoundMatchApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keeping a badminton match's score game by game on ScoreboardRoundMatchActivity, from the row's 技术打点. */
@RunWith(RobolectricTestRunner.class)
public class RoundMatchScoreTest {

    private Backend backend;
    private RoundMatchApi rounds;
    private Backend.Match match;

    @Before
    public void badmintonMatch() {
        backend = startBackend();
        rounds = RoundMatchApi.of(backend);
        // openBoard signs in with these same credentials, so the two must stay in step.
        Backend.User umpire = backend.addUser("13600136008", "qwer1234", "裁判");
        // Best of 3 games; RoundedMatch status 0: not begun.
        match = backend.addMatch(umpire, 2, "羽毛甲", "羽毛乙", 0, "2030-07-02 09:00:00");
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Signs in as the match's umpire and opens its board from the match list. */
    private ScoreboardRoundMatchActivity openBoard() {
        HomeActivity home = signIn("13600136008", "qwer1234");
        waitUntil("the match listed", () -> shows(home, "羽毛甲"));
        tap(home.getWindow().getDecorView(), "技术打点");
        tap(showingDialog().getWindow().getDecorView(), home.getString(android.R.string.ok));
        ScoreboardRoundMatchActivity board = follow(home, ScoreboardRoundMatchActivity.class);
        // The VIP offer is awaited and declined so that it does not sit over the board during the
        // taps that follow.
        waitUntil("the VIP offer", () -> dialogShowing("开通会员") != null);
        tap(dialogShowing("开通会员").getWindow().getDecorView(), "以后再说");
        return board;
    }

    /** 发球 > the home (+1 / -1 on the left) or away side's button. */
    private static void point(ScoreboardRoundMatchActivity board, int button) {
        // 发球 opens a dialog with +1 and -1 buttons for each side. button picks both the side and
        // the sign.
        tap(board.getWindow().getDecorView(), "发球");
        dialogShowing("+1").findViewById(button).performClick();
    }

    private static String text(ScoreboardRoundMatchActivity board, int id) {
        return String.valueOf(((TextView) board.findViewById(id)).getText());
    }

    /**
     * Returns the newest dialog still showing whose visible texts include text, or null. The
     * isShowing check matters because dismissed dialogs stay in the shown list.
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
    public void theFirstGameStartedAndItsPointsScoredAreHeldByTheBackendAndShown() {
        ScoreboardRoundMatchActivity board = openBoard();
        // While the match has not begun, its state label reads 未开赛, and tapping it lists the
        // games.
        tap(board.getWindow().getDecorView(), "未开赛");
        waitUntil("the games listed", () -> dialogShowing("第1局") != null);
        tap(dialogShowing("第1局").getWindow().getDecorView(), "第1局");
        // Starting game 1 sets the quarter to 1 and the status to 1 on the backend.
        waitUntil("the first game begun", () -> match.quarter == 1 && match.status == 1);

        point(board, R.id.tv_add_left);
        waitUntil("the home point shown", () -> "1".equals(text(board, R.id.tv_home_score)));
        point(board, R.id.tv_add_right);
        waitUntil("the away point shown", () -> "1".equals(text(board, R.id.tv_away_score)));
        point(board, R.id.tv_add_left);
        waitUntil("the second home point shown", () -> "2".equals(text(board, R.id.tv_home_score)));

        // One command per point: two home points and one away point.
        assertEquals(3, rounds.score(match).commands.size());
        assertTrue(shows(board, "第1局"));
        // The games-won total stays 0 while the first game is still being played.
        assertEquals(0, match.homeScoreAll);

        tap(board.getWindow().getDecorView(), "赛点");
        assertTrue(shows(showingDialog().getWindow().getDecorView(), "选择赛点球队"));
    }

    /** A side with no shirt colour set wears its own side's default: the away side the away default. */
    @Test
    public void anAwaySideWithNoColourSetShowsTheAwayDefault() {
        match.awayClothesColor = 0;
        ScoreboardRoundMatchActivity board = openBoard();
        ImageView awayShirt = board.findViewById(R.id.iv_away_clothes);
        // The shirt is compared by the resource id its drawable was created from.
        assertEquals(TeamColor.awayDefault().icon(), Shadows.shadowOf(awayShirt.getDrawable()).getCreatedFromResId());
    }

    /** 下一轮 > the home side as the game's winner > 进入下一局. */
    private static void homeWinsTheGame(ScoreboardRoundMatchActivity board) {
        tap(board.getWindow().getDecorView(), "下一轮");
        Dialog winner = dialogShowing("进入下一局");
        tap(winner.getWindow().getDecorView(), "羽毛甲");
        tap(winner.getWindow().getDecorView(), "进入下一局");
    }

    @Test
    public void aGameIsClosedOnlyOnceItsWinnerHasTheGamesPointsAndTheNextGameThenBegins() {
        // Game 1 is put in play with points 20 and 19; the first is the one shown as the home
        // score.
        rounds.playing(match, 1, 20, 19);
        ScoreboardRoundMatchActivity board = openBoard();
        waitUntil("the game's points shown", () -> "20".equals(text(board, R.id.tv_home_score)));

        homeWinsTheGame(board);
        // At 20 the home side has not yet met the game's winning condition, so the game stays open
        // and no game is won.
        waitUntil("the refusal", () -> "本局比分未达到获胜条件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, match.quarter);
        assertEquals(0, match.homeScoreAll);

        point(board, R.id.tv_add_left);
        waitUntil("21 shown", () -> "21".equals(text(board, R.id.tv_home_score)));
        // The second request to close the game would otherwise come too soon after the first.
        pastRepeatGuard();
        homeWinsTheGame(board);
        // The home score dropping back to 0 marks the start of the next game.
        waitUntil("the second game begun", () -> "0".equals(text(board, R.id.tv_home_score)));
        assertEquals(2, match.quarter);
        assertEquals(1, match.homeScoreAll);
        // The closed game keeps its final home score of 21.
        assertEquals(21, rounds.score(match).games.get(0).homeScore);
        assertEquals("1", text(board, R.id.tv_win_count));
        assertTrue(shows(board, "第2局"));
    }

    @Test
    public void theLastPointCanBeTakenBackAndAPointIsRefusedOnceTheMatchIsOver() {
        rounds.playing(match, 1, 3, 2);
        ScoreboardRoundMatchActivity board = openBoard();
        waitUntil("the game's points shown", () -> "3".equals(text(board, R.id.tv_home_score)));
        point(board, R.id.tv_add_left);
        waitUntil("4 shown", () -> "4".equals(text(board, R.id.tv_home_score)));
        // The push showing 4 may come before the point's reply; the app can take back a point only once that reply is in.
        waitUntil("the point held", () -> CommonRepo.findLatest(match.matchID, match.homeTeamID, 1) != null);

        // tv_sub_left takes the last home point back.
        point(board, R.id.tv_sub_left);
        waitUntil("the point taken back", () -> "3".equals(text(board, R.id.tv_home_score)));
        assertEquals(5, rounds.score(match).commands.size());

        // Another umpire ends the match (status 2) meanwhile.
        match.status = 2;
        // The next point would otherwise repeat a request too soon after the last one.
        pastRepeatGuard();
        point(board, R.id.tv_add_left);
        waitUntil("the refusal", () -> "比赛已结束，不能再修改".equals(ShadowToast.getTextOfLatestToast()));
        // The command count is unchanged, so the refused point recorded nothing.
        assertEquals(5, rounds.score(match).commands.size());
        assertEquals("3", text(board, R.id.tv_home_score));
    }

    /** The team block: the name under the logo, the 胜 badge over the logo's top. */
    @Test
    public void theTeamBlockShowsItsNameUnderTheLogoAndItsBadgeOverIt() {
        TeamInfoView team = new TeamInfoView(RuntimeEnvironment.getApplication());
        // Measured with UNSPECIFIED on both axes, so the view takes the size it wants.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        team.measure(unspecified, unspecified);
        team.layout(0, 0, team.getMeasuredWidth(), team.getMeasuredHeight());
        View logo = team.getChildAt(0);
        StyleNumbers style = StyleNumbers.I();
        // Child 0 is the logo, child 1 the name and child 2 the badge. The name starts DP_4 below
        // the logo's bottom, and the badge starts DP_4 below the logo's top.
        assertEquals(style.DP_6, logo.getTop());
        assertEquals(logo.getBottom() + style.DP_4, team.getChildAt(1).getTop());
        assertEquals(logo.getTop() + style.DP_4, team.getChildAt(2).getTop());
    }

    /** A point in the deciding game is held on the device with the results of both games before it. */
    @Test
    public void aPointHeldOnTheDeviceKeepsEachEarlierGamesResult() {
        // Game 1 won by home 21:15 and game 2 by away 18:21, so each side has one game and game 3
        // decides.
        rounds.score(match).games.add(new RoundMatchApi.Game(1, 21, 15, match.homeTeamID));
        rounds.score(match).games.add(new RoundMatchApi.Game(2, 18, 21, match.awayTeamID));
        match.homeScoreAll = 1;
        match.awayScoreAll = 1;
        rounds.playing(match, 3, 3, 2);
        ScoreboardRoundMatchActivity board = openBoard();
        waitUntil("the game's points shown", () -> "3".equals(text(board, R.id.tv_home_score)));
        point(board, R.id.tv_add_left);
        waitUntil("the point held", () -> CommonRepo.findLatest(match.matchID, match.homeTeamID, 3) != null);

        String requestID = CommonRepo.findLatest(match.matchID, match.homeTeamID, 3).getRequestID();
        // Two quarter-score rows are stored under the point's request id, one for each earlier
        // game.
        assertEquals(2, LitePal.where("commandID=?", requestID).find(TMatchQuarterScoreModel.class).size());
    }
}
