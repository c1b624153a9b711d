// Stand-in for the app's backend endpoints of basketball scoring, for the tests: the scoring commands of a
// match (add, remove, edit, list), the match state the scoreboard saves (period, clock, pause, colours),
// players' playing time, clearing a match, the scoring heartbeat, and what the scoreboard loads
// (/BtbMatchData, /MatchInfo). Scores and statistics are computed from the commands held; the players, their lineup and
// the staff are MatchApi's (the one store /TeamMatchLineup answers from).
package localbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BasketballApi {

    /** A scoring command held for a match (MatchCommand.Basketball codes). */
    public static final class Command {
        public final String commandID, requestID;
        public final int commandType;
        public final String teamID, playerID, sPlayerID;
        /** 1 home, 2 away (the command team type). */
        public final int teamType;
        /** The match status (period) the command was given in; the remaining clock in seconds. */
        public final int status, time;
        public final int sort;

        Command(String commandID, String requestID, int commandType, String teamID, int teamType, String playerID,
                String sPlayerID, int status, int time, int sort) {
            this.commandID = commandID;
            this.requestID = requestID;
            this.commandType = commandType;
            this.teamID = teamID;
            this.teamType = teamType;
            this.playerID = playerID;
            this.sPlayerID = sPlayerID;
            this.status = status;
            this.time = time;
            this.sort = sort;
        }
    }

    /** The scoring state of a match beyond Backend.Match (status, total scores and colours live there). */
    public static final class Game {
        public final List<Command> commands = new ArrayList<>();
        /** The clock the scoreboard saved, in seconds, and its pause. */
        public long time;
        /** When the clock was saved (ms), for the time it shows now. */
        long savedAt = System.currentTimeMillis();
        public boolean paused;
        public int pausedType;
        public int otQuarter;
        /** Scoring heartbeats received (/MatchStatusCheck). */
        public int heartbeats;
        /** Playing time (s) per player id, as last pushed. */
        public final Map<String, Integer> playingTime = new HashMap<>();
        /** Points set by a save of the whole score (/BMatchInfoSave) beyond those the commands give. */
        int homeAdjust, awayAdjust;
        int nextSort;
    }

    private static final Map<Backend, BasketballApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int SPORT = 1;

    private final Backend b;
    private final Map<String, Game> games = new HashMap<>();

    private BasketballApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        BasketballApi api = new BasketballApi(b);
        APIS.put(b, api);
        b.endpoint("/BtbMatchData", r -> api.scoring(r, "matchId", false, false, m -> b.ok(api.matchData(m))));
        b.endpointForSports("/MatchInfo", sport -> sport == SPORT, r -> api.scoring(r, "MatchID", false, true, x -> b.ok(api.matchInfo(x))));
        b.endpoint("/BtbMatchScoreboardAddCommand", r -> api.scoring(r, "MatchID", true, false, m -> api.addCommand(m, r.body)));
        b.endpoint("/BtbMatchScoreboardRemoveCommand", r -> api.scoring(r, "MatchID", true, false, m -> api.removeCommand(m, r.body)));
        b.endpoint("/BtbMatchScoreboardUpdateCommand", r -> api.scoring(r, "MatchID", true, false, m -> api.updateCommand(m, r.body)));
        b.endpoint("/BtBMatchScoreboardCommandList", r -> api.scoring(r, "MatchID", false, false, m -> b.ok(api.commandList(m))));
        b.endpoint("/BBaseMatchInfoSave", r -> api.scoring(r, "MatchID", true, false, m -> api.saveState(m, r.body, false)));
        b.endpoint("/BMatchInfoSave", r -> api.scoring(r, "MatchID", true, false, m -> api.saveState(m, r.body, true)));
        b.endpoint("/PushBtbMatchPlayingTime", r -> api.scoring(r, "MatchID", false, false, m -> api.playingTime(m, r.body)));
        b.endpoint("/BtbMatchClearAll", r -> api.scoring(r, "matchId", false, false, m -> api.clearAll(m)));
        b.endpoint("/MatchStatusCheck", r -> api.scoring(r, "MatchID", false, true, m -> {
            api.game(m).heartbeats++;
            return b.ok(null);
        }));
    }

    /** The basketball endpoints' state of a running backend. */
    public static BasketballApi of(Backend backend) {
        return APIS.get(backend);
    }

    // ---------------------------------------------------------------- what a test may do

    /** The match's scoring state (commands, clock, heartbeats). */
    public Game game(Backend.Match match) {
        synchronized (b) {
            return games.computeIfAbsent(match.matchID, k -> new Game());
        }
    }

    // ---------------------------------------------------------------- answers

    private interface MatchAnswer {
        JSONObject answer(Backend.Match m);
    }

    /**
     * Finds the match of the body's id key: 400 without a user, refused when there is no such match (or it is
     * not basketball, unless anySport), when the user does not run it, or (for a change) when it was cancelled
     * or stopped. A finished match (9) still takes changes: the board edits its result.
     */
    private JSONObject scoring(Backend.Req r, String idKey, boolean change, boolean anySport, MatchAnswer answer) {
        if (r.user == null) {
            return b.notLogin();
        }
        String id = Backend.str(r.body, idKey);
        for (Backend.Match m : b.matches) {
            if (m.matchID.equals(id) && (anySport || m.sportType == SPORT)) {
                if (m.owner != r.user && !MediaApi.of(b).manages(r.user, m.matchID)) {
                    return b.refuse("您没有该比赛的计分权限");
                }
                if (change && stopped(m.status)) {
                    return b.refuse("比赛已取消或中止，不能再计分");
                }
                return answer.answer(m);
            }
        }
        return b.refuse("比赛不存在");
    }

    /** Cancelled (13), abandoned (15), abnormal (17), forfeited (18). */
    private static boolean stopped(int status) {
        return status == 13 || status == 15 || status == 17 || status == 18;
    }

    private Game game(String matchId) {
        return games.computeIfAbsent(matchId, k -> new Game());
    }

    /** The match's players: MatchApi's store. */
    private MatchApi roster() {
        return MatchApi.of(b);
    }

    private JSONObject addCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        String requestId = Backend.str(body, "RequestId");
        int type = parseInt(Backend.str(body, "CommandType"), -1);
        String playerID = Backend.str(body, "playerID");
        for (Command c : g.commands) {
            if (requestId != null && requestId.equals(c.requestID) && c.commandType == type
                    && String.valueOf(playerID).equals(String.valueOf(c.playerID))) {
                // The same request sent again is the command already held.
                return b.ok(Collections.singletonMap("commandID", c.commandID));
            }
        }
        if (type < 0 || type > 27) {
            return b.refuse("未知的计分命令");
        }
        String teamID = Backend.str(body, "TeamID");
        int teamType = teamID != null && teamID.equals(m.homeTeamID) ? 1 : teamID != null && teamID.equals(m.awayTeamID) ? 2 : 0;
        if (teamType == 0) {
            return b.refuse("球队不属于该比赛");
        }
        if (!Backend.empty(playerID) && roster().entry(m, playerID) != null && !teamID.equals(roster().entry(m, playerID).teamID)) {
            return b.refuse("球员不属于该球队");
        }
        JSONObject scoreData = object(body, "ScoreData");
        int status = scoreData != null && scoreData.getIntValue("status") > 0 ? scoreData.getIntValue("status") : m.status;
        if (status == 0) {
            return b.refuse("比赛未开始，不能计分");
        }
        Command c = new Command(String.valueOf(b.ids.incrementAndGet()), requestId, type, teamID, teamType, playerID,
                Backend.str(body, "sPlayerID"), status, parseInt(Backend.str(body, "Time"), 0), ++g.nextSort);
        g.commands.add(c);
        if (m.status == 0) {
            m.status = status;
        }
        if (scoreData != null && scoreData.containsKey("paused")) {
            // The board's pause as the command gives it (a team's timeout stops the clock where it is now).
            g.time = clock(m, g);
            g.savedAt = System.currentTimeMillis();
            g.paused = scoreData.getBooleanValue("paused");
            g.pausedType = scoreData.getIntValue("pausedType");
        }
        updateScore(m);
        push(m);
        return b.ok(Collections.singletonMap("commandID", c.commandID));
    }

    private JSONObject removeCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        String id = Backend.str(body, "CommandID");
        if (g.commands.removeIf(c -> c.commandID.equals(id))) {
            updateScore(m);
            push(m);
            return b.ok(null);
        }
        return b.refuse("该命令不存在或已删除");
    }

    /** The command's player is replaced by another of the same team. */
    private JSONObject updateCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        String id = Backend.str(body, "CommandID");
        String playerID = Backend.str(body, "PlayerID");
        for (int i = 0; i < g.commands.size(); i++) {
            Command c = g.commands.get(i);
            if (!c.commandID.equals(id)) continue;
            MatchApi.Entry p = Backend.empty(playerID) ? null : roster().entry(m, playerID);
            if (p == null || !p.teamID.equals(c.teamID)) {
                return b.refuse("球员不属于该球队");
            }
            g.commands.set(i, new Command(c.commandID, c.requestID, c.commandType, c.teamID, c.teamType, p.player.id,
                    c.sPlayerID, c.status, c.time, c.sort));
            return b.ok(null);
        }
        return b.refuse("该命令不存在或已删除");
    }

    /** The board's state: Status (period), Time (the clock), pause, colours; /BMatchInfoSave also sets the score. */
    private JSONObject saveState(Backend.Match m, JSONObject body, boolean withScore) {
        Game g = game(m.matchID);
        int status = parseInt(Backend.str(body, "Status"), m.status);
        if (status < 0 || status > 18) {
            return b.refuse("比赛状态不正确");
        }
        m.status = status;
        g.time = parseInt(Backend.str(body, "Time"), (int) g.time);
        g.savedAt = System.currentTimeMillis();
        g.paused = body.getBooleanValue("paused");
        g.pausedType = body.getIntValue("pausedType");
        m.homeClothesColor = parseInt(Backend.str(body, "HomeClothesColor"), m.homeClothesColor);
        m.awayClothesColor = parseInt(Backend.str(body, "AwayClothesColor"), m.awayClothesColor);
        if (body.containsKey("otQuarter")) {
            g.otQuarter = body.getIntValue("otQuarter");
        }
        JSONObject all = withScore ? object(body, "ScoreAll") : null;
        if (all != null) {
            int[] score = score(g, 0);
            g.homeAdjust += parseInt(Backend.str(all, "H"), score[0]) - score[0];
            g.awayAdjust += parseInt(Backend.str(all, "A"), score[1]) - score[1];
        }
        updateScore(m);
        return b.ok(null);
    }

    private JSONObject playingTime(Backend.Match m, JSONObject body) {
        JSONObject data = object(body, "Data");
        JSONArray stats = data == null ? null : data.getJSONArray("PlayerStats");
        if (stats == null) {
            return b.refuse("缺少出场时间");
        }
        Game g = game(m.matchID);
        for (int i = 0; i < stats.size(); i++) {
            JSONObject s = stats.getJSONObject(i);
            if (!Backend.empty(s.getString("playerID"))) {
                g.playingTime.put(s.getString("playerID"), s.getIntValue("playingTime"));
            }
        }
        return b.ok(null);
    }

    /** Every command, the clock and the score go; the match is unplayed again. */
    private JSONObject clearAll(Backend.Match m) {
        games.remove(m.matchID);
        m.status = 0;
        updateScore(m);
        push(m);
        return b.ok(null);
    }

    private void updateScore(Backend.Match m) {
        int[] all = score(game(m.matchID), 0);
        m.homeScoreAll = all[0];
        m.awayScoreAll = all[1];
    }

    /** The clock now: the saved one, run down since it was saved while running in a period. */
    private static long clock(Backend.Match m, Game g) {
        boolean running = !g.paused && (m.status == 1 || m.status == 3 || m.status == 5 || m.status == 7 || m.status == 10);
        return running ? Math.max(0, g.time - (System.currentTimeMillis() - g.savedAt) / 1000) : g.time;
    }

    /**
     * Tells the boards of the match (push groups BtBScore and BBMatchStat) the new score with the match state,
     * and the teams' and players' statistics.
     */
    private void push(Backend.Match m) {
        Game g = game(m.matchID);
        JSONObject score = new JSONObject(true);
        score.put("status", m.status);
        score.put("time", String.valueOf(clock(m, g)));
        score.put("paused", g.paused);
        score.put("pausedType", g.pausedType);
        score.put("homeColor", m.homeClothesColor);
        score.put("awayColor", m.awayClothesColor);
        score.put("otQuarter", g.otQuarter);
        JSONArray a = new JSONArray();
        JSONArray bs = new JSONArray();
        for (int period = 0; period <= 5; period++) {
            int[] s = score(g, period);
            a.add(s[0]);
            bs.add(s[1]);
        }
        score.put("aScore", a);
        score.put("bScore", bs);
        b.sendToGroup("BtBScore", m.matchID, score.toJSONString());

        JSONArray teams = new JSONArray();
        JSONArray playerStats = new JSONArray();
        for (int teamType = 1; teamType <= 2; teamType++) {
            String teamID = teamType == 1 ? m.homeTeamID : m.awayTeamID;
            JSONObject team = team(m, g, teamType, teamID, teamType == 1 ? m.homeTeamName : m.awayTeamName);
            JSONObject stat = team.getJSONObject("teamStatList");
            stat.put("home", teamType == 1);
            stat.put("timeOut", stat.getIntValue("suspended"));
            teams.add(stat);
            for (MatchApi.Entry e : roster().inGame(m, teamID)) {
                JSONObject p = playerStat(m, g, e, teamType);
                p.put("home", teamType == 1);
                p.put("isInLineUp", true);
                p.put("isStart", e.start);
                p.put("playerNo", e.shirtNo);
                playerStats.add(p);
            }
        }
        JSONObject tech = new JSONObject(true);
        tech.put("teamStats", teams);
        tech.put("playerStats", playerStats);
        tech.put("matchStaffs", roster().staffJson(m));
        b.sendToGroup("BBMatchStat", m.matchID, tech.toJSONString());
    }

    private static int points(int commandType) {
        switch (commandType) {
            case 0:
                return 3;
            case 2:
            case 24:
                return 2;
            case 3:
            case 16:
                return 1;
            case 26:
                return 4;
            default:
                return 0;
        }
    }

    private static boolean foul(int commandType) {
        return commandType == 6 || commandType == 14 || commandType == 15 || commandType == 18;
    }

    /** Period of a status: 1..4 the quarters (with their breaks), 5 overtime; 0 none. */
    private static int period(int status) {
        if (status >= 1 && status <= 8) return (status + 1) / 2;
        if (status == 10 || status == 11) return 5;
        return 0;
    }

    /** Home and away points in the period (0: the whole match). */
    private static int[] score(Game g, int period) {
        int[] s = new int[2];
        for (Command c : g.commands) {
            if (period == 0 || period(c.status) == period) {
                s[c.teamType - 1] += points(c.commandType);
            }
        }
        if (period == 0) {
            s[0] += g.homeAdjust;
            s[1] += g.awayAdjust;
        }
        return s;
    }

    private static JSONObject scoreBean(int[] s) {
        JSONObject o = new JSONObject(true);
        o.put("h", s[0]);
        o.put("a", s[1]);
        return o;
    }

    private static JSONObject idName(long id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        return o;
    }

    /** The team's timeouts per period (quarters 1 to 4, overtime). */
    private static JSONArray timeouts(Game g, int teamType) {
        int[] per = new int[5];
        for (Command c : g.commands) {
            if (c.teamType == teamType && c.commandType == 19 && period(c.status) > 0) {
                per[period(c.status) - 1]++;
            }
        }
        JSONArray list = new JSONArray();
        for (int n : per) {
            list.add(n);
        }
        return list;
    }

    /** BaskMatchDataBean: the match state, and per team its statistics and its players'. */
    private JSONObject matchData(Backend.Match m) {
        Game g = game(m.matchID);
        JSONObject info = new JSONObject(true);
        info.put("matchID", m.matchID);
        info.put("status", m.status);
        info.put("time", clock(m, g));
        info.put("isPaused", g.paused);
        info.put("pausedType", g.pausedType);
        info.put("quarter", Math.max(0, period(m.status) - 1));
        info.put("scoreAll", scoreBean(score(g, 0)));
        info.put("scoreOne", scoreBean(score(g, 1)));
        info.put("scoreTwo", scoreBean(score(g, 2)));
        info.put("scoreThree", scoreBean(score(g, 3)));
        info.put("scoreFour", scoreBean(score(g, 4)));
        info.put("scoreOT", scoreBean(score(g, 5)));
        info.put("homeClothesColor", m.homeClothesColor);
        info.put("awayClothesColor", m.awayClothesColor);
        info.put("competitionID", m.competitionID);
        info.put("compName", m.competitionName);
        info.put("compNameTitle", m.competitionName);
        info.put("competitionRules", m.matchRules);
        info.put("date", m.date);
        info.put("court", idName(0, m.stadiumName));
        info.put("staffUmpire", idName(0, ""));
        JSONObject data = new JSONObject(true);
        data.put("matchInfo", info);
        data.put("home", team(m, g, 1, m.homeTeamID, m.homeTeamName));
        data.put("away", team(m, g, 2, m.awayTeamID, m.awayTeamName));
        return data;
    }

    private JSONObject team(Backend.Match m, Game g, int teamType, String teamID, String teamName) {
        int side = teamType - 1;
        JSONObject stat = new JSONObject(true);
        stat.put("teamID", teamID);
        stat.put("teamName", teamName);
        stat.put("score", score(g, 0)[side]);
        stat.put("firstPeriodScore", score(g, 1)[side]);
        stat.put("secondPeriodScore", score(g, 2)[side]);
        stat.put("thirdPeriodScore", score(g, 3)[side]);
        stat.put("fourPeriodScore", score(g, 4)[side]);
        stat.put("overTimeScore", score(g, 5)[side]);
        int fouls = 0, quarterFouls = 0, timeouts = 0;
        for (Command c : g.commands) {
            if (c.teamType != teamType) continue;
            if (foul(c.commandType)) {
                fouls++;
                if (period(c.status) == period(m.status)) quarterFouls++;
            }
            if (c.commandType == 19) timeouts++;
        }
        stat.put("foul", fouls);
        stat.put("quarterFoul", quarterFouls);
        stat.put("suspended", timeouts);
        stat.put("paused", timeouts(g, teamType));
        JSONArray list = new JSONArray();
        for (MatchApi.Entry e : roster().inGame(m, teamID)) {
            list.add(playerStat(m, g, e, teamType));
        }
        JSONObject team = new JSONObject(true);
        team.put("teamID", teamID);
        team.put("teamName", teamName);
        team.put("teamLogo", "");
        team.put("teamStatList", stat);
        team.put("playerStatList", list);
        return team;
    }

    /** PlayerBasketDataBean: the player's points and counts from the commands. */
    private JSONObject playerStat(Backend.Match m, Game g, MatchApi.Entry e, int teamType) {
        int score = 0, fouls = 0, assists = 0, steals = 0, blocks = 0, errors = 0, attack = 0, defend = 0;
        for (Command c : g.commands) {
            if (!e.player.id.equals(c.playerID)) continue;
            score += points(c.commandType);
            if (foul(c.commandType)) fouls++;
            if (c.commandType == 7) assists++;
            if (c.commandType == 9) steals++;
            if (c.commandType == 10) blocks++;
            if (c.commandType == 8) errors++;
            if (c.commandType == 11) attack++;
            if (c.commandType == 12) defend++;
        }
        JSONObject o = new JSONObject(true);
        o.put("playerID", e.player.id);
        o.put("playerName", e.name);
        o.put("shirtNo", e.shirtNo);
        o.put("teamID", e.teamID);
        o.put("homeOrAway", teamType - 1);
        o.put("score", score);
        o.put("fouls", fouls);
        o.put("assists", assists);
        o.put("steals", steals);
        o.put("blocks", blocks);
        o.put("error", errors);
        o.put("attackBoard", attack);
        o.put("defensiveBoard", defend);
        o.put("rebound", attack + defend);
        o.put("playingTime", g.playingTime.getOrDefault(e.player.id, 0));
        o.put("isEnterTheField", roster().onField(m, e) ? 1 : 0);
        return o;
    }

    /** MatchInfoBean of a basketball match: its rules and quarter count as set (matchJson), and the timeouts taken. */
    private JSONObject matchInfo(Backend.Match m) {
        Game g = game(m.matchID);
        JSONObject o = Backend.matchJson(m);
        o.put("roundName", "");
        o.put("otQuarter", g.otQuarter);
        o.put("homePaused", timeouts(g, 1));
        o.put("awayPaused", timeouts(g, 2));
        o.put("displayConfig", Backend.displayConfig(m));
        return o;
    }

    /** BasketballCommandBean list, in the order given. */
    private JSONArray commandList(Backend.Match m) {
        JSONArray list = new JSONArray();
        for (Command c : game(m.matchID).commands) {
            MatchApi.Entry p = Backend.empty(c.playerID) ? null : roster().entry(m, c.playerID);
            JSONObject o = new JSONObject(true);
            o.put("commandID", c.commandID);
            o.put("commandType", c.commandType);
            o.put("requestID", c.requestID);
            o.put("matchStatus", c.status);
            o.put("otQuarter", 0);
            o.put("teamID", c.teamID);
            o.put("teamType", c.teamType);
            o.put("playerID", c.playerID);
            o.put("playerName", p == null ? "" : p.name);
            o.put("playerShirtNo", p == null ? "" : p.shirtNo);
            o.put("splayerID", c.sPlayerID);
            o.put("time", c.time);
            o.put("sort", c.sort);
            list.add(o);
        }
        return list;
    }

    /** The body's object under key, whatever the key's case. */
    private static JSONObject object(JSONObject body, String key) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue() instanceof JSONObject) {
                return (JSONObject) e.getValue();
            }
        }
        return null;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
