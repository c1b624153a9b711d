/*
 * Robolectric tests of the participating-players screen, opened from a home-list match's 技术打点
 * button. Players are seeded on the backend through MatchApi. Check boxes are ticked in roster
 * rows, players are found through the add dialog's search, and 开始打点 saves the lineup, which the
 * tests check entry by entry on the backend. One test follows on to the basketball scoreboard and
 * records a foul. The others cover an empty shirt number, a failed clock check with the server
 * down, and a failed search page that is asked for again. stop resets the global
 * CommonAppConfig.basketballScreenMode, which the first test sets.
 */
package co.vallerel.xiaoqiumipushclient.match;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.BasketballConstKt;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallerel.commonmodle.R;
import com.vallerel.livepusher.ui.scoreboard.ScoreboardBasketballCloudActivity;
import com.vallerel.scoreboard.participate.ParticipatePlayerView;
import com.vallerel.scoreboard.participate.ParticipatingPlayerActivity;

import localbackend.Backend;
import localbackend.BasketballApi;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A match not begun opens its participating players from 技术打点; players are ticked, added and saved, and
 * 开始打点 goes on to the scoreboard, which lists the players saved for the match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ParticipatingPlayersTest {

    /**
     * Assigned by each test; stop reads it.
     */
    private Backend backend;

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
        // basketballScreenMode is static, so it is put back to the no-config value; otherwise the
        // landscape mode would carry into later tests in the same process.
        CommonAppConfig.basketballScreenMode = CommonAppConfig.BS_SCREEN_MODE_NONE_CONFIG;
    }

    /** Clicks the check box (出场 / 首发) in the player row whose name field reads name. */
    private static void tick(View root, String name, int box) {
        // MyMatchesTest.find returns null when the name isn't shown, and the climb below then
        // fails with a NullPointerException.
        View view = MyMatchesTest.find(root, name);
        // Climbs to the row that is the RecyclerView's direct child, so the box clicked belongs to
        // that player's row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.findViewById(box).performClick();
        idle();
    }

    /** Types keywords into the search dialog and presses the keyboard's search key. */
    private static void search(Dialog dialog, String keywords) {
        // The search field belongs to the dialog's own view tree, not to the activity's.
        EditText edit = dialog.findViewById(R.id.edt_search);
        edit.setText(keywords);
        // The query runs on the keyboard's search action; idle lets the request start.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void playersAreTickedAddedAndSavedForTheMatch() {
        // As Mine > 篮球计分模式 > 横屏1 leaves it.
        CommonAppConfig.basketballScreenMode = BasketballConstKt.BS_SCOREBOARD_LANDSCAPE_1;
        backend = startBackend();
        Backend.User user = backend.addUser("13800138000", "pass1234", "教练");
        Backend.Match match = backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        MatchApi api = MatchApi.of(backend);
        // Three home players and one away player are in the match. 钱七 belongs to team "90001",
        // which is not in the match, so only a search can bring 钱七 in.
        MatchApi.Player zhang = api.addPlayer(match.homeTeamID, 1, "张三", "7");
        MatchApi.Player li = api.addPlayer(match.homeTeamID, 1, "李四", "8");
        MatchApi.Player wang = api.addPlayer(match.homeTeamID, 1, "王五", "9");
        api.addPlayer(match.awayTeamID, 1, "赵六", "10");
        MatchApi.Player qian = api.addPlayer("90001", 1, "钱七", "11");
        HomeActivity home = signIn("13800138000", "pass1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));

        tap(home.getWindow().getDecorView(), "技术打点");
        ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
        View screen = players.getWindow().getDecorView();
        waitUntil("the home roster listed", () -> shows(players, "张三") && shows(players, "王五"));
        tick(screen, "张三", R.id.civ_in_lineup);
        tick(screen, "李四", R.id.civ_start);

        // A player already in the match is refused; one from another team joins the home side.
        AppTestSupport.pastRepeatGuard();
        players.findViewById(R.id.iv_add).performClick();
        Dialog dialog = showingDialog();
        search(dialog, "张三");
        waitUntil("the player found", () -> MyMatchesTest.find(dialog.findViewById(R.id.rv_data), "张三") != null);
        tap(dialog.findViewById(R.id.rv_data), "张三");
        // 张三 is already on the home roster, so picking 张三 is refused with a toast and the dialog
        // stays open.
        waitUntil("the duplicate refused", () -> "该球员已在阵容列表中，请选择其他球员".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.pastRepeatGuard();
        search(dialog, "钱七");
        waitUntil("the player found", () -> MyMatchesTest.find(dialog.findViewById(R.id.rv_data), "钱七") != null);
        tap(dialog.findViewById(R.id.rv_data), "钱七");
        // A successful pick closes the dialog and adds the player to the screen's home list.
        waitUntil("the added player listed", () -> !dialog.isShowing() && shows(players, "钱七"));
        // The backend now holds 钱七 on the home team's roster.
        assertTrue(api.rosters.get(match.homeTeamID).contains(qian));

        tap(screen, "开始打点");
        // The screen finishing is the sign that the lineup was saved.
        waitUntil("the players saved", players::isFinishing);
        assertTrue(api.entry(match, zhang).inGame);
        // 出场 alone does not make a starter.
        assertFalse(api.entry(match, zhang).start);
        assertTrue(api.entry(match, li).inGame);
        assertTrue(api.entry(match, li).start);
        // 王五 was never ticked, so his entry is not in the game.
        assertFalse(api.entry(match, wang).inGame);
        // The shirt number saved is the one 钱七 has on record, "11".
        assertEquals("11", api.entry(match, qian).shirtNo);

        // Home opens the board for the match once the players are saved; the board asks for the lineups the
        // screen just loaded, which RequestService drops within 1 s: no user gets there that fast.
        AppTestSupport.pastRepeatGuard();
        // Robolectric does not pass results back by itself; this hands the players screen's result
        // code and intent to home as the result of the request that opened it.
        shadowOf(home).receiveResult(players.getIntent(), shadowOf(players).getResultCode(), shadowOf(players).getResultIntent());
        ScoreboardBasketballCloudActivity board = follow(home, ScoreboardBasketballCloudActivity.class);
        waitUntil("the players saved on the board", () -> shows(board, "张三") && shows(board, "李四") && shows(board, "钱七"));
        // The board lists only the players saved as in the game, so the unticked 王五 is absent.
        assertFalse(shows(board, "王五"));

        // The VIP offer declined, the first quarter begins with the home side's possession; a foul by 张三 is held,
        // and the board keeps the match's players once the backend has pushed the statistics.
        waitUntil("the VIP offer", () -> showingDialog() != null && shows(showingDialog().getWindow().getDecorView(), "以后再说"));
        tap(showingDialog().getWindow().getDecorView(), "以后再说");
        // The match-state control opens a dialog that asks which side has the first possession;
        // 雄鹰队 is the home side.
        board.findViewById(com.vallerel.livepusher.R.id.tv_match_state).performClick();
        tap(showingDialog().getWindow().getDecorView(), "雄鹰队");
        // The backend's match status turns to 1 once the quarter has begun.
        waitUntil("the match under way", () -> match.status == 1);
        tap(board.getWindow().getDecorView(), "张三");
        tap(showingDialog().getWindow().getDecorView(), "犯规");
        // The foul shows on the board as "犯规 1" only after the backend pushes the statistics back.
        waitUntil("the foul pushed", () -> shows(board, "犯规 1"));
        assertTrue(shows(board, "张三") && shows(board, "李四") && shows(board, "钱七"));
        // The first command recorded for the game carries 张三's player id.
        assertEquals(zhang.id, BasketballApi.of(backend).game(match).commands.get(0).playerID);
    }

    @Test
    public void aMissingShirtNumberIsSavedEmptyNotAsTheDashShown() {
        backend = startBackend();
        Backend.User user = backend.addUser("13800138000", "pass1234", "教练");
        Backend.Match match = backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        MatchApi api = MatchApi.of(backend);
        MatchApi.Player li = api.addPlayer(match.homeTeamID, 1, "李四", "8");
        // 孙八 has an empty shirt number on record; the screen shows a dash in its place.
        MatchApi.Player sun = api.addPlayer(match.homeTeamID, 1, "孙八", "");
        HomeActivity home = signIn("13800138000", "pass1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));

        tap(home.getWindow().getDecorView(), "技术打点");
        ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
        View screen = players.getWindow().getDecorView();
        waitUntil("the home roster listed", () -> shows(players, "李四") && shows(players, "孙八"));
        // Only 李四 is ticked, so 孙八 must come back as not in the game.
        tick(screen, "李四", R.id.civ_start);

        tap(screen, "开始打点");
        waitUntil("the players saved", players::isFinishing);
        assertTrue(api.entry(match, li).inGame && api.entry(match, li).start);
        assertFalse(api.entry(match, sun).inGame);
        // The saved shirt number stays empty rather than the dash the row showed.
        assertEquals("", api.entry(match, sun).shirtNo);
    }

    /** With no players to save, 开始打点 checks the clock; cancelling after a failed check leaves the screen usable. */
    @Test
    public void cancellingAfterAFailedClockCheckLeavesTheScreenUsable() {
        backend = startBackend();
        Backend.User user = backend.addUser("13800138000", "pass1234", "教练");
        backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        HomeActivity home = signIn("13800138000", "pass1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));

        tap(home.getWindow().getDecorView(), "技术打点");
        ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
        // Waits for both empty rosters and exactly two /api/TeamMatchLineup calls, one per team,
        // so 开始打点 is not pressed before the rosters have arrived.
        waitUntil("the empty rosters", () -> shows(players, "暂无数据")
                && backend.calls.stream().filter("/api/TeamMatchLineup"::equals).count() == 2);
        AppTestSupport.pastRepeatGuard();
        // With the server stopped, the clock check behind 开始打点 fails.
        backend.stop();
        tap(players.getWindow().getDecorView(), "开始打点");
        waitUntil("the failed check", () -> showingDialog() != null && shows(showingDialog().getWindow().getDecorView(), "继续"));
        // The cancel button is found by the platform's own cancel string.
        tap(showingDialog().getWindow().getDecorView(), players.getString(android.R.string.cancel));

        // After cancelling, the screen must stay open, and no CenterLoadingDialog may still be
        // showing over it.
        assertFalse(players.isFinishing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CenterLoadingDialog && dialog.isShowing());
        }
    }

    /** A page of found players that fails to load is asked for again by the next pull-up, not skipped. */
    @Test
    public void aSearchPageThatFailedIsAskedForAgainOnTheNextPullUp() {
        backend = startBackend();
        Backend.User user = backend.addUser("13800138000", "pass1234", "教练");
        backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        // 21 players on a team outside the match fill a first page of 20 and leave exactly 1 for
        // the second page.
        for (int i = 1; i <= 21; i++) {
            MatchApi.of(backend).addPlayer("90001", 1, "球员" + i, String.valueOf(i));
        }
        HomeActivity home = signIn("13800138000", "pass1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));
        tap(home.getWindow().getDecorView(), "技术打点");
        ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
        waitUntil("the rosters loaded", () -> rostersLoaded(players));
        players.findViewById(R.id.iv_add).performClick();
        waitUntil("the search shown", () -> showingDialog() != null && showingDialog().findViewById(R.id.edt_search) != null);
        Dialog dialog = showingDialog();
        search(dialog, "球员");
        RecyclerView found = dialog.findViewById(R.id.rv_data);
        waitUntil("the first page found", () -> found.getAdapter().getItemCount() == 20);
        RefreshLayout layout = dialog.findViewById(R.id.refresh_layout);

        // The second page cannot reach the server.
        Backend gone = Backend.start();
        AppTestSupport.pointAppAt(gone);
        gone.stop();
        assertTrue(layout.autoLoadMore());
        waitUntil("the failure shown", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("搜索失败"));
        // RefreshState.None means the failed load has finished and another pull-up can start.
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        // Points the app back at the working backend before the retry.
        AppTestSupport.pointAppAt(backend);
        AppTestSupport.pastRepeatGuard(); // the new try repeats the failed request
        assertTrue(layout.autoLoadMore());
        // 21 = 20 from the first page + 1 from the retried second page, so the failed page was
        // asked for again and not skipped.
        waitUntil("the second page found", () -> found.getAdapter().getItemCount() == 21);
    }

    /** Both teams' rosters have arrived (adding or saving players waits for them). */
    static boolean rostersLoaded(ParticipatingPlayerActivity players) {
        // Reads the screen's private homeView and awayView; both must report their data loaded.
        return ReflectionHelpers.<ParticipatePlayerView>getField(players, "homeView").isDataLoaded()
                && ReflectionHelpers.<ParticipatePlayerView>getField(players, "awayView").isDataLoaded();
    }
}
