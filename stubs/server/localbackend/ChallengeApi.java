// Stand-in for the app's backend endpoints of challenge mode (擂台赛), for the tests: the rounds of a challenge (each a
// match carrying the challenge's id, that of its first match), its newest round, the teams it may call on, the next
// round created with the teams the scorer chose, and the team search and creation the team choice uses.
package localbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ChallengeApi {

    /** A team made through /TeamCreate (the other teams are those of the matches). */
    public static final class Team {
        public final String id;
        public final int sportType;
        public final String name;

        Team(String id, int sportType, String name) {
            this.id = id;
            this.sportType = sportType;
            this.name = name;
        }
    }

    private static final int PAGE_SIZE = 20;
    private static final Map<Backend, ChallengeApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend b;
    public final List<Team> teams = new ArrayList<>();
    /** Challenge id → the ids of the teams saved as its alternatives. */
    public final Map<String, List<String>> alternatives = new LinkedHashMap<>();

    private ChallengeApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        ChallengeApi api = new ChallengeApi(b);
        APIS.put(b, api);
        b.endpoint("/TeamCreate", r -> r.user == null ? b.notLogin() : api.createTeam(r));
        b.endpoint("/TeamSearch", r -> r.user == null ? b.notLogin() : api.search(r));
        b.endpoint("/ChallengeMatchList", r -> r.user == null ? b.notLogin() : api.rounds(r));
        b.endpoint("/ChallengeNewestMatch", r -> r.user == null ? b.notLogin() : api.newest(r));
        b.endpoint("/GetChallengeMatchAlternativeTeams", r -> r.user == null ? b.notLogin() : api.alternatives(r));
        b.endpoint("/ChallengeMatchAlternativeTeamsSave", r -> r.user == null ? b.notLogin() : api.saveAlternatives(r));
        b.endpoint("/NextChallengeMatchCreate", r -> r.user == null ? b.notLogin() : api.nextRound(r));
    }

    /** The challenge-mode endpoints' state of a running backend. */
    public static ChallengeApi of(Backend backend) {
        return APIS.get(backend);
    }

    // ---------------------------------------------------------------- what a test may do

    /** The rounds of the challenge (matches carrying its id), oldest first. */
    public List<Backend.Match> rounds(String challengeMatchID) {
        synchronized (b) {
            List<Backend.Match> rounds = new ArrayList<>();
            for (Backend.Match m : b.matches) {
                if (m.challengeMatchID.equals(challengeMatchID)) rounds.add(m);
            }
            return rounds;
        }
    }

    // ---------------------------------------------------------------- teams

    /** The name and sport of a team made here or playing in a match, or null. */
    private String[] team(String id) {
        for (Team t : teams) {
            if (t.id.equals(id)) return new String[]{t.name, String.valueOf(t.sportType)};
        }
        for (Backend.Match m : b.matches) {
            if (m.homeTeamID.equals(id)) return new String[]{m.homeTeamName, String.valueOf(m.sportType)};
            if (m.awayTeamID.equals(id)) return new String[]{m.awayTeamName, String.valueOf(m.sportType)};
        }
        return null;
    }

    /** The keys of MyTeamBean; wins, draws and losses from the team's ended matches. */
    private JSONObject teamJson(String id) {
        String[] team = team(id);
        int win = 0, flat = 0, lose = 0;
        for (Backend.Match m : b.matches) {
            if (!Backend.ended(m.sportType, m.status) || (!m.homeTeamID.equals(id) && !m.awayTeamID.equals(id))) continue;
            int own = m.homeTeamID.equals(id) ? m.homeScoreAll : m.awayScoreAll;
            int other = m.homeTeamID.equals(id) ? m.awayScoreAll : m.homeScoreAll;
            if (own > other) win++;
            else if (own == other) flat++;
            else lose++;
        }
        JSONObject o = new JSONObject(true);
        o.put("teamId", id);
        o.put("teamName", team[0]);
        o.put("teamLogo", "");
        o.put("sportType", Integer.parseInt(team[1]));
        o.put("areaName", "");
        o.put("win", win);
        o.put("flat", flat);
        o.put("lose", lose);
        return o;
    }

    /** {TeamName, sportType, ...}: a new team of that name; answers its id. */
    private JSONObject createTeam(Backend.Req r) {
        String name = Backend.str(r.body, "TeamName");
        String sport = Backend.str(r.body, "sportType");
        if (Backend.empty(name)) {
            return b.refuse("请输入球队名称");
        }
        if (Backend.empty(sport)) {
            return b.refuse("请选择运动项目");
        }
        Team t = new Team(String.valueOf(b.ids.incrementAndGet()), Integer.parseInt(sport), name);
        teams.add(t);
        return b.envelope(200, "创建成功", t.id);
    }

    /** {TeamName, sportType, page}: the teams of the sport whose name holds TeamName, 20 a page from 1. */
    private JSONObject search(Backend.Req r) {
        String name = Backend.str(r.body, "TeamName");
        String sport = Backend.str(r.body, "sportType");
        String pageText = Backend.str(r.body, "page");
        int page = Backend.empty(pageText) ? 1 : Math.max(1, Integer.parseInt(pageText));
        List<String> ids = new ArrayList<>();
        for (Team t : teams) {
            ids.add(t.id);
        }
        for (Backend.Match m : b.matches) {
            ids.add(m.homeTeamID);
            ids.add(m.awayTeamID);
        }
        List<String> found = new ArrayList<>();
        for (String id : ids) {
            String[] team = team(id);
            if (found.contains(id) || (!Backend.empty(sport) && !sport.equals(team[1]))) continue;
            if (Backend.empty(name) || team[0].contains(name)) found.add(id);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            list.add(teamJson(found.get(i)));
        }
        return b.ok(list);
    }

    // ---------------------------------------------------------------- challenges

    /**
     * The first match of the challenge named by challengeMatchID (the challenge's id, or the id of one of its rounds) if
     * the user manages it; otherwise the refusal.
     */
    private Object challenge(Backend.Req r, String key) {
        Backend.Match m = b.match(Backend.str(r.body, key));
        if (m == null || m.challengeMatchID.isEmpty()) {
            return b.refuse("擂台赛不存在");
        }
        Backend.Match first = b.match(m.challengeMatchID);
        if (first == null) {
            return b.refuse("擂台赛不存在");
        }
        if (first.owner != r.user && !MediaApi.of(b).manages(r.user, first.matchID)) {
            return b.refuse("没有该比赛的管理权限");
        }
        return first;
    }

    /** {challengeMatchID, sportType}: RingMatchListResult, the rounds oldest first. */
    private JSONObject rounds(Backend.Req r) {
        Object found = challenge(r, "challengeMatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match first = (Backend.Match) found;
        JSONArray list = new JSONArray();
        for (Backend.Match m : rounds(first.matchID)) {
            list.add(Backend.matchJson(m));
        }
        JSONObject data = new JSONObject(true);
        data.put("challengeMatchID", first.matchID);
        data.put("matchInfos", list);
        return b.ok(data);
    }

    /** {challengeMatchID, sportType}: RingMatchRoundResult of the newest round. */
    private JSONObject newest(Backend.Req r) {
        Object found = challenge(r, "challengeMatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        List<Backend.Match> rounds = rounds(((Backend.Match) found).matchID);
        return b.ok(Collections.singletonMap("matchID", rounds.get(rounds.size() - 1).matchID));
    }

    /** {challengeMatchID, sportType}: the MyTeamBean of each team saved for the challenge. */
    private JSONObject alternatives(Backend.Req r) {
        Object found = challenge(r, "challengeMatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        JSONArray list = new JSONArray();
        for (String id : alternatives.getOrDefault(((Backend.Match) found).matchID, new ArrayList<>())) {
            list.add(teamJson(id));
        }
        return b.ok(list);
    }

    /** {challengeMatchID, teamIds, sportType}: the challenge's teams are those given, each a known team. */
    private JSONObject saveAlternatives(Backend.Req r) {
        Object found = challenge(r, "challengeMatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        JSONArray ids = r.body.getJSONArray("teamIds");
        if (ids == null) {
            return b.refuse("请选择球队");
        }
        for (int i = 0; i < ids.size(); i++) {
            if (team(ids.getString(i)) == null) {
                return b.refuse("球队不存在");
            }
        }
        alternatives.put(((Backend.Match) found).matchID, ids.toJavaList(String.class));
        return b.envelope(200, "保存成功", null);
    }

    /**
     * RingMatchRoundParam {matchId, homeTeamId, homeTeamName, awayTeamId, awayTeamName, homeClothesColor,
     * awayClothesColor, date, Time, sportType}: the next round of matchId's challenge between the two teams, on that
     * date, with the challenge's rules and Time; answers its matchID.
     */
    private JSONObject nextRound(Backend.Req r) {
        Object found = challenge(r, "matchId");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match last = b.match(Backend.str(r.body, "matchId"));
        String homeID = Backend.str(r.body, "homeTeamId");
        String awayID = Backend.str(r.body, "awayTeamId");
        String date = Backend.str(r.body, "date");
        if (Backend.empty(homeID) || Backend.empty(awayID) || team(homeID) == null || team(awayID) == null) {
            return b.refuse("请选择擂主和攻方");
        }
        if (homeID.equals(awayID)) {
            return b.refuse("请选择不同的球队");
        }
        if (Backend.empty(date) || !date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return b.refuse("比赛时间格式不正确");
        }
        Backend.Match next = b.addMatch(last.owner, last.sportType, Backend.str(r.body, "homeTeamName"),
                Backend.str(r.body, "awayTeamName"), 0, date);
        next.homeTeamID = homeID;
        next.awayTeamID = awayID;
        next.homeClothesColor = r.body.getIntValue("homeClothesColor");
        next.awayClothesColor = r.body.getIntValue("awayClothesColor");
        String time = Backend.str(r.body, "Time");
        next.time = Backend.empty(time) ? last.time : time;
        next.matchRules = last.matchRules;
        next.quarter = last.sportType < 2 ? last.quarter : 0;
        next.overQuarterTime = last.overQuarterTime;
        next.matchTimeDown = last.matchTimeDown;
        next.scoringCommandMode = last.scoringCommandMode;
        next.competitionID = last.competitionID;
        next.competitionName = last.competitionName;
        next.stadiumName = last.stadiumName;
        next.challengeMatchID = last.challengeMatchID;
        return b.envelope(200, "创建成功", Collections.singletonMap("matchID", next.matchID));
    }
}
