/*
 * Robolectric tests that drive the home screen's match list against a local backend. Each test
 * starts a Backend, seeds a user and matches, signs in through the UI, and waits on shown text
 * until the list reflects a filter, a menu action or a calendar day. It then checks what the
 * backend recorded. The static helpers find walks the view tree for a shown text, moreMenu climbs
 * from it to its list row, and field reads private state by reflection; ParticipatingPlayersTest
 * reuses find. The backend field is assigned inside each test, not in a @Before method, and stop
 * reads it after every test.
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

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewParent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.haibin.calendarview.CalendarView;

import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.MainActivity;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.CalendarSearchActivity;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.view.MatchEndView;
import co.vallerel.xiaoqiumipushclient.view.MatchOptionPopView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.List;

import localbackend.Backend;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The 比赛 tab lists by keyword, sport, state and calendar day; its more menu gives a match up or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchesTest {

    /**
     * Set by each test's first line; stop assumes it has been assigned.
     */
    private Backend backend;

    @After
    public void stop() {
        // Screens are closed first, then the local server they were talking to is stopped.
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Taps the 更多 button of the list row showing text, and returns the menu it opens. */
    static View moreMenu(HomeActivity home, String text) throws Exception {
        // find returns null when no shown TextView reads text, so a missing row fails the test
        // here with a NullPointerException.
        View view = find(home.findViewById(R.id.recycler_view), text);
        // Climbs from the matched TextView to the RecyclerView's direct child, which is the whole
        // row, so fl_more is looked up in that row and not in another match's row.
        while (!(view.getParent() instanceof RecyclerView)) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.findViewById(R.id.fl_more).performClick();
        idle();
        // The popup belongs to the first entry of HomeActivity's private mPages list, so this
        // assumes the match list on screen is that first page.
        Object page = ((List<?>) field(home, "mPages")).get(0);
        return ((PopupWindow) field(page, "matchOptionPop")).getContentView();
    }

    /**
     * Looks for the field on the owner's runtime class and then on each superclass in turn, so
     * fields declared by a base class are found too. Returns the value even when it is null, and
     * throws NoSuchFieldException with the name once the chain is exhausted.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The shown TextView under view reading text, or null. */
    static View find(View view, String text) {
        // isShown is true only when the view and every ancestor are visible, so hidden rows are
        // skipped. contentEquals compares characters, so a styled CharSequence still matches its
        // plain text.
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // Depth-first search in child order: the first shown match wins, even when later rows read
        // the same text.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a state in the filter bar's wheel (0 未结束, 1 已结束). */
    private static void chooseState(HomeActivity home, int index) {
        choose(home, R.id.tv_status, index);
    }

    /** Opens the filter bar's picker (state or sport) and confirms the wheel's item at index. */
    private static void choose(HomeActivity home, int filter, int index) {
        // The click opens the picker dialog. idle lets it appear before showingDialog is read on
        // the next line.
        home.findViewById(filter).performClick();
        idle();
        ((WheelView) showingDialog().findViewById(com.vallerel.commonmodle.R.id.wv_rules)).setCurrentItem(index);
        // The 确定 button is found by its text anywhere in the dialog's window.
        tap(showingDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void filtersNarrowTheListAndTheMoreMenuGivesUpOrDeletes() throws Exception {
        // Two future matches with the same status value 0: sport 1 is the basketball one and sport
        // 0 the football one, which the wheel's 篮球 and 足球 choices tell apart.
        backend = startBackend();
        Backend.User user = backend.addUser("13500135000", "pass1234", "管理员");
        Backend.Match basketball = backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        Backend.Match football = backend.addMatch(user, 0, "晨光队", "星火队", 0, "2030-07-02 09:00:00");
        HomeActivity home = signIn("13500135000", "pass1234");
        waitUntil("the matches listed", () -> shows(home, "雄鹰队") && shows(home, "晨光队"));

        // A keyword, then a sport (wheel: 全部, 足球, 篮球, ...), narrows what is listed.
        EditText search = home.findViewById(R.id.edt_search);
        search.setText("晨光");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the keyword's match only", () -> shows(home, "晨光队") && !shows(home, "雄鹰队"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        choose(home, R.id.tv_type, 2);
        waitUntil("the basketball match only", () -> shows(home, "雄鹰队") && !shows(home, "晨光队"));
        // Index 0 is 全部 and brings both sports back.
        choose(home, R.id.tv_type, 0);
        waitUntil("every sport again", () -> shows(home, "雄鹰队") && shows(home, "晨光队"));

        // The home side gives up: the away side wins 20:0 and the match moves to the ended list.
        tap(moreMenu(home, "雄鹰队"), "弃权");
        // The give-up dialog asks which side gives up; tapping the home team's name makes 雄鹰队 the
        // loser.
        tap(showingDialog().getWindow().getDecorView(), "雄鹰队");
        waitUntil("the given-up match gone", () -> !shows(home, "雄鹰队") && shows(home, "晨光队"));
        // The server side must agree with the screen: the match's status is now 18 and the
        // recorded winner is the away team.
        assertEquals(18, basketball.status);
        assertEquals(basketball.awayTeamID, MatchApi.of(backend).winners.get(basketball.matchID));
        chooseState(home, 1);
        // "20" is the away side's score from the 20:0 result.
        waitUntil("the ended match listed with its score", () -> shows(home, "雄鹰队") && shows(home, "20"));
        // 晨光队 was never given up, so it stays out of the 已结束 list.
        assertFalse(shows(home, "晨光队"));

        tap(moreMenu(home, "雄鹰队"), "删除");
        tap(showingDialog().getWindow().getDecorView(), "OK");
        waitUntil("the deleted match gone", () -> !shows(home, "雄鹰队"));
        // The backend no longer holds the match, not just the screen.
        assertFalse(MatchApi.of(backend).holds(basketball));

        // A match deleted meanwhile elsewhere is refused by the server and stays listed.
        AppTestSupport.pastRepeatGuard();
        chooseState(home, 0);
        waitUntil("the open match listed", () -> shows(home, "晨光队"));
        // The server forgets the match while the app still lists it, so the delete that follows
        // meets a match the server no longer has.
        MatchApi.of(backend).deleteElsewhere(football);
        tap(moreMenu(home, "晨光队"), "删除");
        tap(showingDialog().getWindow().getDecorView(), "OK");
        waitUntil("the deletion refused", () -> "比赛不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the row on screen.
        assertTrue(shows(home, "晨光队"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void theCalendarMarksMatchDaysAndListsTheDayPicked() throws Exception {
        backend = startBackend();
        Backend.User user = backend.addUser("13500135001", "pass1234", "管理员");
        LocalDate today = LocalDate.now();
        // Picks another day in the same month as today: the 1st, or the 2nd when today is the 1st.
        // For example, the 15th gives the 1st, and the 1st gives the 2nd. The calendar opens on
        // this month, so both days can be marked.
        LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        backend.addMatch(user, 1, "雄鹰队", "猛虎队", 9, today + " 10:00:00");
        backend.addMatch(user, 0, "晨光队", "星火队", 0, today + " 15:00:00");
        // One match on the other day, and one a month ahead, which falls outside the month shown
        // and so gets no mark.
        backend.addMatch(user, 0, "旧队", "新队", 4, other + " 09:00:00");
        backend.addMatch(user, 0, "远队", "近队", 4, today.plusMonths(1) + " 09:00:00");
        HomeActivity home = signIn("13500135001", "pass1234");
        waitUntil("the open match listed", () -> shows(home, "晨光队"));
        // 雄鹰队 (status 9) appears only under 已结束, so the list must switch before the calendar is
        // opened from it.
        chooseState(home, 1);
        waitUntil("the ended matches listed", () -> shows(home, "雄鹰队"));

        home.findViewById(R.id.iv_calendar).performClick();
        CalendarSearchActivity calendar = follow(home, CalendarSearchActivity.class);
        // The calendar lists today's matches whatever their state, open and ended alike, and
        // leaves out other days.
        waitUntil("today's matches listed", () -> shows(calendar, "雄鹰队") && shows(calendar, "晨光队"));
        assertFalse(shows(calendar, "旧队"));
        CalendarView view = calendar.findViewById(R.id.calendar_view);
        // mSchemes is the CalendarView's private map of marked days; each value is a Calendar
        // whose scheme text counts that day's matches.
        Map<?, ?> marks = (Map<?, ?>) field(view, "mSchemes");
        waitUntil("the match days marked", () -> marks.size() == 2);
        List<String> counts = new ArrayList<>();
        for (Object mark : marks.values()) {
            counts.add(((com.haibin.calendarview.Calendar) mark).getScheme());
        }
        // The map's order is not fixed, so the counts are sorted. Today has two matches ("2场") and
        // the other day has one ("1场").
        Collections.sort(counts);
        assertEquals(Arrays.asList("1场", "2场"), counts);

        // Scrolling to the day also selects it, and the list reloads for that date alone.
        view.scrollToCalendar(other.getYear(), other.getMonthValue(), other.getDayOfMonth());
        waitUntil("the day picked listed", () -> shows(calendar, "旧队") && !shows(calendar, "晨光队"));
    }

    @Test
    public void theMoreMenuShownAgainForAnotherSportListsThatSportsOptions() throws Exception {
        backend = startBackend();
        backend.addUser("13500135003", "pass1234", "管理员");
        HomeActivity home = signIn("13500135003", "pass1234");

        // The organised and ended lists keep one menu and show it again for each match's sport;
        // a badminton match has no score sheet or ticket check-in.
        MatchOptionPopView pop = new MatchOptionPopView(home);
        List<String> basketball = Arrays.asList("计分表", "弃权", "编辑", "参赛球员", "删除", "门票核销", "AI直播", "分享", "会员权益");
        List<String> badminton = Arrays.asList("弃权", "编辑", "参赛球员", "删除", "AI直播", "分享", "会员权益");
        // The sports run basketball, badminton, basketball, so options hidden for badminton must
        // come back on the third round.
        for (List<String> options : Arrays.asList(basketball, badminton, basketball)) {
            pop.setSportType(options == basketball ? MatchType.BASKETBALL : MatchType.BADMINTON);
            pop.showAsDropDown(home.findViewById(R.id.recycler_view));
            View menu = pop.getContentView();
            // Measured at exactly 1080 px wide and at most 1920 px high, then laid out, so
            // visibleTexts reads the rows as they would be placed.
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
            // Compared as a List, so the options' order counts as well as their set.
            assertEquals(options, AppTestSupport.visibleTexts(menu));
            pop.dismiss();
        }
    }

    @Test
    public void anEndedMatchDeletedOnTheMainScreenLeavesTheOthersListed() throws Exception {
        backend = startBackend();
        Backend.User user = backend.addUser("13500135004", "pass1234", "管理员");
        // Both matches have status 4, and MainActivity's ended view lists both.
        backend.addMatch(user, 0, "晨光队", "星火队", 4, "2030-07-02 09:00:00");
        backend.addMatch(user, 0, "旧队", "新队", 4, "2030-07-01 09:00:00");
        signIn("13500135004", "pass1234");
        // Opens MainActivity and takes its private endView, the ended-matches view.
        MatchEndView ended = (MatchEndView) field(AppTestSupport.open(MainActivity.class), "endView");
        RecyclerView list = (RecyclerView) field(ended, "recyclerView");
        waitUntil("both ended matches listed", () -> list.getAdapter().getItemCount() == 2);

        // Calls the view's private actionRemoveMatch(int, int, int) by reflection with 1, 0, 0. It
        // shows a confirmation dialog, which OK then accepts.
        Method remove = MatchEndView.class.getDeclaredMethod("actionRemoveMatch", int.class, int.class, int.class);
        remove.setAccessible(true);
        remove.invoke(ended, 1, 0, 0);
        tap(showingDialog().getWindow().getDecorView(), "OK");
        waitUntil("the deleted match gone", () -> list.getAdapter().getItemCount() == 1);
        idle();
        // The adapter count alone could drop while a stale row stayed laid out. After idle, the
        // RecyclerView must hold exactly one child view too.
        assertEquals(1, list.getChildCount());
    }
}
