/*
 * Robolectric tests of CommonDBUtil's LitePal store. Each test saves beans built by the private
 * factories at the end, then reads them back through the store's query methods. The asserts check
 * which fields form a record's identity, so that saving again updates the record, and how lists
 * are filtered and ordered. LitePal has to be initialised before any store call, which setUp does.
 */
package com.vallerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDBUtilTest {

    @Before
    public void setUp() {
        // Needs the Robolectric application; every CommonDBUtil call below reads or writes through
        // LitePal.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aMatchIsKeptOncePerUserMatchAndSportAndReadBack() {
        // The first save has status 0. The second has the same user, match and sport, so it
        // updates that row to status 1 with score 12. The third differs only in user and makes a
        // new row.
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u1", "m1", 1, 0, "猛龙", "火箭", "周赛"), 1);
        MatchListDataBean started = match("u1", "m1", 1, 1, "猛龙", "火箭", "周赛");
        started.setHomeScoreAll(12);
        CommonDBUtil.saveOrUpdateMatchDataSync(started, 1);
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u2", "m1", 1, 0, "猛龙", "火箭", "周赛"), 1);

        MatchListDataBean read = CommonDBUtil.findMatch("u1", "m1", 1);
        assertEquals(12, read.getHomeScoreAll());
        assertEquals("火箭", read.getAwayTeamName());
        // Only one u1 match after the two u1 saves, so the second replaced the first.
        assertEquals(1, CommonDBUtil.findMatch("u1", -1, 0, null).size());
        assertNotNull(CommonDBUtil.findMatch("u2", "m1", 1));
        // The same user and match with sport 0 find nothing, since the sport is part of the key.
        assertNull(CommonDBUtil.findMatch("u1", "m1", 0));
    }

    @Test
    public void matchListsFollowTheTabTheSportAndTheKeyword() {
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u1", "m1", 1, 0, "猛龙", "火箭", "周赛"), 1);
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u1", "m2", 1, 2, "湖人", "勇士", "杯赛"), 1);
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u1", "m3", 0, 1, "国安", "申花", "周赛"), 0);
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u1", "m4", 0, 3, "泰山", "海港", "杯赛"), 0);
        // u2's m5 must never appear in u1's lists.
        CommonDBUtil.saveOrUpdateMatchDataSync(match("u2", "m5", 1, 0, "猛龙", "火箭", "周赛"), 1);

        // -1 takes any sport. Tab 0 gives the u1 rows of status 0 and 1 (m1, m3), and tab 2 those
        // of status 2 and 3 (m2, m4).
        assertEquals(Arrays.asList("m1", "m3"), ids(CommonDBUtil.findMatch("u1", -1, 0, null)));
        assertEquals(Arrays.asList("m2", "m4"), ids(CommonDBUtil.findMatch("u1", -1, 2, null)));
        // Sport 1 with tab 1 gives only m1, status 0; m2 is also sport 1 but has status 2 and is
        // left out.
        assertEquals(Arrays.asList("m1"), ids(CommonDBUtil.findMatch("u1", 1, 1, null)));
        // "周" matches the competition 周赛 of m1 and m3.
        assertEquals(Arrays.asList("m1", "m3"), ids(CommonDBUtil.findMatch("u1", -1, 0, "周")));
        // The keyword also matches the away team name: 申花 belongs to m3.
        assertEquals(Arrays.asList("m3"), ids(CommonDBUtil.findMatch("u1", 0, 0, "申花")));
        // "勇" matches 勇士, m2's away team, within tab 2.
        assertEquals(Arrays.asList("m2"), ids(CommonDBUtil.findMatch("u1", -1, 2, "勇")));
    }

    @Test
    public void basketballPlayersAreKeptOncePerMatchTeamAndPlayer() {
        CommonDBUtil.saveOrUpdateBasketPlayers(player("m1", "t1", "p1", 2));
        // Same match, team and player, so the score of 2 is updated to 5.
        CommonDBUtil.saveOrUpdateBasketPlayers(player("m1", "t1", "p1", 5));
        CommonDBUtil.saveOrUpdateBasketPlayers(player("m1", "t1", "p2", 0));
        // Player p1 on team t2 is a separate row and stays out of t1's list.
        CommonDBUtil.saveOrUpdateBasketPlayers(player("m1", "t2", "p1", 9));

        List<PlayerBasketDataBean> team = CommonDBUtil.getBasketMatchPlayers("m1", "t1");
        assertEquals(2, team.size());
        for (PlayerBasketDataBean p : team) {
            // p1 carries the updated 5, and p2 carries 0.
            assertEquals(p.getPlayerID().equals("p1") ? 5 : 0, p.getScore());
        }
    }

    @Test
    public void aFootballCommandEventIsStoredOncePerCommand() {
        CommonDBUtil.saveFootballCommandEvent(event("m1", null, "c1", 1, 10));
        // Same command id c1, so this save replaces the first, leaving time 12.
        CommonDBUtil.saveFootballCommandEvent(event("m1", null, "c1", 1, 12));
        CommonDBUtil.saveFootballCommandEvent(event("m1", null, "c2", 3, 20));

        List<EventFootBallBean> events = CommonDBUtil.getMatchEventList("m1");
        assertEquals(2, events.size());
        // c2, time 20, comes before c1, time 12.
        assertEquals(20, events.get(0).getTime());
        assertEquals(12, events.get(1).getTime());
    }

    @Test
    public void theShownEventsLeaveOutMarkersNewestFirst() {
        CommonDBUtil.saveFootballEvent(event("m1", "e1", null, 106, 1));
        CommonDBUtil.saveFootballEvent(event("m1", "e2", null, 1, 10));
        // Events of types 106 and -100 are stored but must not appear in the shown list.
        CommonDBUtil.saveFootballEvent(event("m1", "e3", null, -100, 20));
        CommonDBUtil.saveFootballEvent(event("m1", "e4", null, 3, 30));
        // Another match's event, which m1's list leaves out.
        CommonDBUtil.saveFootballEvent(event("m2", "e5", null, 1, 40));

        List<EventFootBallBean> shown = CommonDBUtil.getMatchEventShowList("m1");
        // Of the four m1 events, only type 3 (time 30) and type 1 (time 10) remain, in that order.
        assertEquals(2, shown.size());
        assertEquals(3, shown.get(0).getType());
        assertEquals(1, shown.get(1).getType());
    }

    @Test
    public void aPinnedMatchIsKeptOnceAndCanBeUnpinned() {
        CommonDBUtil.addPinedRecord("u1", "m1", 1);
        // Pinning twice keeps a single record.
        CommonDBUtil.addPinedRecord("u1", "m1", 1);
        // A hide record for the same user, match and sport is stored apart from the pin.
        CommonDBUtil.addHideRecord("u1", "m1", 1);

        assertTrue(CommonDBUtil.isMatchPined("u1", "m1", 1));
        assertFalse(CommonDBUtil.isMatchPined("u1", "m1", 0));
        assertFalse(CommonDBUtil.isMatchPined("u2", "m1", 1));
        // Exactly one row has type 1, though two pins and one hide were added.
        assertEquals(1, LitePal.where("type=?", "1").count(LocalMatchRecordBean.class));

        CommonDBUtil.removePinedRecord("u1", "m1", 1);
        assertFalse(CommonDBUtil.isMatchPined("u1", "m1", 1));
        // Unpinning leaves the hide record in place.
        assertTrue(CommonDBUtil.isMatchHide("u1", "m1", 1));
    }

    private static MatchListDataBean match(String userId, String matchId, int sportType, int matchStatus,
                                           String home, String away, String competition) {
        // Sets only the fields the queries key or filter on; the rest keep the bean's defaults.
        MatchListDataBean m = new MatchListDataBean();
        m.setUserId(userId);
        m.setMatchID(matchId);
        m.setSportType(sportType);
        m.setMatchStatus(matchStatus);
        m.setHomeTeamName(home);
        m.setAwayTeamName(away);
        m.setCompetitionName(competition);
        return m;
    }

    private static PlayerBasketDataBean player(String matchId, String teamId, String playerId, int score) {
        PlayerBasketDataBean p = new PlayerBasketDataBean();
        p.setMatchId(matchId);
        p.setTeamID(teamId);
        p.setPlayerID(playerId);
        p.setScore(score);
        return p;
    }

    /**
     * Either id or commandId is passed, depending on whether the event goes through
     * saveFootballEvent or saveFootballCommandEvent.
     */
    private static EventFootBallBean event(String matchId, String id, String commandId, int type, int time) {
        EventFootBallBean e = new EventFootBallBean();
        e.setMatchID(matchId);
        e.setId(id);
        e.setCommandId(commandId);
        e.setType(type);
        e.setTime(time);
        return e;
    }

    private static List<String> ids(List<MatchListDataBean> matches) {
        List<String> ids = new ArrayList<>();
        for (MatchListDataBean m : matches) {
            ids.add(m.getMatchID());
        }
        // Sorted so the asserts do not depend on the order the store returns rows in.
        Collections.sort(ids);
        return ids;
    }
}
