/*
 * Creates matches through Home's ＋ dialog against a local backend: a full NewMatchActivity form
 * that refuses identical team names, and one-tap practice matches that open the player screen and
 * then a scoreboard. start signs in and waits until Home's list and user-info requests have run
 * and the empty list has settled. It then waits past the repeat guard and taps 创建比赛, so each test
 * begins at the dialog's match-type choice. stop closes all activities before stopping the
 * backend.
 */
package co.vallerel.xiaoqiumipushclient.match;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballPortraitTechActivity;
import com.vallerel.scoreboard.participate.ParticipatingPlayerActivity;

import localbackend.Backend;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home ＋ > 创建比赛, the full form or a one-tap practice match. */
@RunWith(RobolectricTestRunner.class)
public class CreateMatchTest {

    private Backend backend;
    private Backend.User user;
    private HomeActivity home;

    @Before
    public void start() {
        backend = startBackend();
        user = backend.addUser("13700137000", "pass1234", "组织者");
        home = signIn("13700137000", "pass1234");
        // Home's first list load and the user info (MineView's stage 2, which reloads only a list not loaded yet).
        waitUntil("the (empty) list loaded", () -> backend.calls.contains("/api/MyManageMatch")
                && backend.calls.contains("/api/UserInfo"));
        AppTestSupport.idle();
        // A user takes a while to fill in the form; the list's reload then passes RequestService's repeat guard.
        AppTestSupport.pastRepeatGuard();
        // Nor does the user act while a list load runs: the load the new match asks for would be skipped.
        waitUntil("the list settled", () -> shows(home, "暂无数据"));
        // Tab 2 is the ＋ button, whose dialog offers 创建比赛.
        openTab(home, 2);
        tap(showingDialog().getWindow().getDecorView(), "创建比赛");
    }

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theFormCreatesAMatchThatTheListShows() {
        tap(showingDialog().getWindow().getDecorView(), "自定义比赛");
        // The started intent is kept in an array so the lambda can store it. The form is then
        // built from it with a controller instead of being followed.
        Intent[] started = new Intent[1];
        waitUntil("the form opened", () -> (started[0] = nextStarted(home)) != null);
        ActivityController<NewMatchActivity> controller = Robolectric.buildActivity(NewMatchActivity.class, started[0]).setup();
        NewMatchActivity form = controller.get();
        form.findViewById(R.id.rb_basketball).performClick();
        type(form, R.id.edt_home_name, "飞龙队");
        // The same name for both teams is entered on purpose, so the submit is refused with the
        // toast checked below.
        type(form, R.id.edt_away_name, "飞龙队");
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("主队和客队不能相同", ShadowToast.getTextOfLatestToast());

        type(form, R.id.edt_away_name, "奔马队");
        // The date is typed without seconds, and the stored match adds ":00".
        type(form, R.id.edt_date, "2030-08-01 18:00");
        type(form, R.id.edt_stadium, "市体育馆");
        form.findViewById(R.id.tv_submit).performClick();
        waitUntil("the form closed", form::isFinishing);
        // The form was built by the controller, so its result is handed to Home by hand and the
        // controller is destroyed afterwards.
        shadowOf(home).receiveResult(started[0], shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        controller.destroy();
        waitUntil("the new match listed", () -> shows(home, "飞龙队") && shows(home, "奔马队"));
        // The user has no other match, so the first one listed is the one just created.
        Backend.Match created = MatchApi.of(backend).matchesOf(user).get(0);
        assertEquals(1, created.sportType);
        assertEquals("2030-08-01 18:00:00", created.date);
        assertEquals("市体育馆", created.stadiumName);
    }

    @Test
    public void aPracticeMatchOpensItsPlayersThenTheScoreboard() {
        tap(showingDialog().getWindow().getDecorView(), "足球练习赛");
        ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
        // The tap alone creates the practice match on the backend, flagged as a system match with
        // sport type 0.
        Backend.Match practice = MatchApi.of(backend).matchesOf(user).get(0);
        assertTrue(practice.system);
        assertEquals(0, practice.sportType);
        waitUntil("both teams loaded", () -> shows(players, "红队") && shows(players, "蓝队") && shows(players, "计分")
                && ParticipatingPlayersTest.rostersLoaded(players));

        tap(players.getWindow().getDecorView(), "计分");
        Intent[] board = new Intent[1];
        waitUntil("the scoreboard opened", () -> (board[0] = nextStarted(players)) != null);
        // The football scoreboard is checked by its class name as a string.
        assertEquals("com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity",
                board[0].getComponent().getClassName());
        // The player screen finishes as it starts the scoreboard.
        assertTrue(players.isFinishing());
    }

    @Test
    public void aBasketballPracticeMatchOpensThePortraitTechBoardInTheSecondPortraitMode() {
        // The screen mode is a static setting, so it is saved here and restored in finally, and
        // other tests keep their own value.
        int screenMode = CommonAppConfig.basketballScreenMode;
        try {
            // As Mine > 篮球计分模式 > 竖屏模式2 leaves it.
            CommonAppConfig.basketballScreenMode = 6105;
            tap(showingDialog().getWindow().getDecorView(), "篮球练习赛");
            ParticipatingPlayerActivity players = follow(home, ParticipatingPlayerActivity.class);
            waitUntil("both teams loaded", () -> shows(players, "红队") && shows(players, "蓝队") && shows(players, "计分")
                    && ParticipatingPlayersTest.rostersLoaded(players));

            tap(players.getWindow().getDecorView(), "计分");
            Intent[] board = new Intent[1];
            waitUntil("the board opened", () -> (board[0] = nextStarted(players)) != null);
            // With the mode set above, the basketball board that opens is the portrait tech board.
            assertEquals(BasketballPortraitTechActivity.class.getName(), board[0].getComponent().getClassName());
        } finally {
            CommonAppConfig.basketballScreenMode = screenMode;
        }
    }
}
