// Stand-in for the app's backend endpoints of football scoring, for the tests: the scoring commands of a
// match (add, remove, edit, list), the match state the scoreboard saves (status, kick-off, colours), goal
// statistics, ball-control time, text commentary, highlight clips, the automatic lineup, and the match info the football
// scoreboard loads (/MatchInfo for sport 0; other sports go on to the answer installed before), and the reset of a
// match. Scores are computed from the commands held; command and player names come from the command type and the
// match's players.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import co.vallerel.common.constants.MatchCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FootballApi {

    /** A scoring command held for a match (MatchCommand.Football codes). */
    public static final class Command {
        public final String commandID, requestID;
        public int commandType;
        public String commandTypeName, teamID, playerID, sPlayerID;
        /** 1 home, 2 away: the side the command counts for (an own goal arrives already swapped). */
        public int teamType;
        /** The match minute; the status the match was in. */
        public int time, status;
        public final int sort;

        Command(String commandID, String requestID, int sort) {
            this.commandID = commandID;
            this.requestID = requestID;
            this.sort = sort;
        }
    }

    /** The football state of a match beyond Backend.Match (status and total scores live there). */
    public static final class Game {
        public final List<Command> commands = new ArrayList<>();
        public String teeTime = "";
        /** Goal statistics (FootballGlobalStateBean) by id. */
        public final Map<String, JSONObject> stats = new HashMap<>();
        public String homeControlTime = "", awayControlTime = "";
        /** The text commentary posted (bodies of /AddFootballLivingText). */
        public final List<JSONObject> liveTexts = new ArrayList<>();
        public boolean autoLineup;
        /** Highlight clips asked for (bodies of /FMatchClipVideo). */
        public final List<JSONObject> clips = new ArrayList<>();
        /** The score snapshot (FootballScoreData) the last command carried: clock start, colours, cards. */
        JSONObject scoreData = new JSONObject();
        int nextSort;
    }

    /** Command types that score a goal for their side (TeamType); an own goal (0) scores for the other side. */
    private static final int[] GOALS = {1, 2, 17, 18};
    private static final int OWN_GOAL = 0;
    /** A penalty scored in the shoot-out (status 11). */
    private static final int SHOOT_OUT_GOAL = 14;
    /** Half and extra-time lengths in minutes, where the match's rules set none. */
    private static final int HALF = 45, OVER_HALF = 15;

    private static final Map<Backend, FootballApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend b;
    private final Map<String, Game> games = new HashMap<>();

    private FootballApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        FootballApi api = new FootballApi(b);
        APIS.put(b, api);
        b.endpointForSports("/MatchInfo", sport -> sport == 0, r -> b.scoring(r, "MatchID", false, x -> b.ok(api.matchInfo(x))));
        b.endpoint("/FMatchScoreboardAddCommand", r -> b.scoring(r, "MatchID", true, m -> api.addCommand(m, r.body)));
        b.endpoint("/FMatchScoreboardRemoveCommand", r -> b.scoring(r, "MatchID", true, m -> api.removeCommand(m, r.body)));
        b.endpoint("/FMatchScoreboardUpdateCommand", r -> b.scoring(r, "MatchID", true, m -> api.updateCommand(m, r.body)));
        b.endpoint("/FMatchScoreboardCommandList", r -> b.scoring(r, "MatchID", false, m -> b.ok(api.commandList(m))));
        b.endpoint("/FbMatchSituation", r -> b.scoring(r, "matchId", false, m -> b.ok(api.situation(m))));
        b.endpoint("/FMatchInfoSave", r -> b.scoring(r, "MatchID", true, m -> api.saveState(m, r.body)));
        b.endpoint("/FMatchStatusInfoUpdate", r -> b.scoring(r, "MatchID", true, m -> api.saveState(m, r.body)));
        b.endpoint("/FMatchGoalStatSave", r -> b.scoring(r, "MatchID", true, m -> api.saveStats(m, r.body)));
        b.endpoint("/FMatchScoreboardMatchStatsList", r -> b.scoring(r, "MatchID", false, m -> b.ok(api.statList(m))));
        b.endpoint("/FMatchUploadControlballTime", r -> b.scoring(r, "MatchID", true, m -> {
            Game g = api.game(m);
            g.homeControlTime = Backend.str(r.body, "HomeControlTime");
            g.awayControlTime = Backend.str(r.body, "AwayControlTime");
            return b.ok(null);
        }));
        b.endpoint("/AddFootballLivingText", r -> b.scoring(r, "MatchId", true, m -> {
            if (Backend.empty(Backend.str(r.body, "Text"))) {
                return b.refuse("请输入直播内容");
            }
            api.game(m).liveTexts.add(r.body);
            return b.ok(null);
        }));
        b.endpoint("/FMatchClipVideo", r -> b.scoring(r, "MatchID", false, m -> {
            api.game(m).clips.add(r.body);
            return b.envelope(200, "精彩瞬间生成中", null);
        }));
        b.endpoint("/FbMatchAutoSetLineUp", r -> b.scoring(r, "MatchID", true, m -> {
            api.game(m).autoLineup = true;
            return b.ok(null);
        }));
        // 重置比赛: the match's football state is dropped and it is unplayed again; the cleared score is pushed.
        b.endpoint("/FMatchClear", r -> b.scoring(r, "MatchID", false, m -> {
            api.games.remove(m.matchID);
            m.status = 0;
            api.score(m, api.game(m.matchID));
            return b.ok(null);
        }));
    }

    /** The football endpoints' state of a running backend. */
    public static FootballApi of(Backend backend) {
        return APIS.get(backend);
    }

    /** The football state held for a match. */
    public Game game(Backend.Match match) {
        synchronized (b) {
            return game(match.matchID);
        }
    }

    /**
     * Another scorer's device records a command (MatchCommand.Football type) for the home (1) or away (2) side by
     * the player at the match minute, as /FMatchScoreboardAddCommand holds it.
     */
    public void commandFrom(Backend.Match match, int commandType, int teamType, String playerID, int minute) {
        synchronized (b) {
            JSONObject body = new JSONObject();
            body.put("CommandType", commandType);
            body.put("TeamType", teamType);
            body.put("TeamID", teamType == 1 ? match.homeTeamID : match.awayTeamID);
            body.put("MPlayerIDorName", playerID);
            body.put("Time", minute);
            addCommand(match, body);
        }
    }

    // ---------------------------------------------------------------- answers

    private Game game(String matchId) {
        return games.computeIfAbsent(matchId, k -> new Game());
    }

    /** A repeated RequestID is the same command again: its first answer is given, nothing is added. */
    private JSONObject addCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        String requestID = Backend.str(body, "RequestID");
        for (Command c : g.commands) {
            if (!Backend.empty(requestID) && requestID.equals(c.requestID)) {
                return b.ok(Collections.singletonMap("commandID", c.commandID));
            }
        }
        int type = number(Backend.str(body, "CommandType"), -1);
        int teamType = number(Backend.str(body, "TeamType"), 0);
        if (type < 0) {
            return b.refuse("指令类型不正确");
        }
        if (teamType != 1 && teamType != 2) {
            return b.refuse("请选择球队");
        }
        Command c = new Command(String.valueOf(b.ids.incrementAndGet()), requestID, ++g.nextSort);
        fill(c, body);
        c.commandType = type;
        if (c.commandTypeName == null) {
            c.commandTypeName = MatchCommand.Football.getName(type);
        }
        c.teamType = teamType;
        c.status = m.status;
        g.commands.add(c);
        String scoreData = Backend.str(body, "ScoreData");
        if (scoreData != null && scoreData.startsWith("{")) {
            g.scoreData = JSON.parseObject(scoreData);
        }
        score(m, g);
        return b.ok(Collections.singletonMap("commandID", c.commandID));
    }

    private JSONObject removeCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        Command c = command(g, Backend.str(body, "CommandId"));
        if (c == null) {
            return b.refuse("该指令不存在或已撤销");
        }
        g.commands.remove(c);
        score(m, g);
        return b.ok(null);
    }

    /** Edits the players, minute or side of a command (FBEventListManager's edit). */
    private JSONObject updateCommand(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        Command c = command(g, Backend.str(body, "CommandID"));
        if (c == null) {
            return b.refuse("该指令不存在或已撤销");
        }
        fill(c, body);
        int teamType = number(Backend.str(body, "TeamType"), c.teamType);
        if (teamType == 1 || teamType == 2) {
            c.teamType = teamType;
        }
        score(m, g);
        return b.ok(null);
    }

    private static void fill(Command c, JSONObject body) {
        String value;
        if ((value = Backend.str(body, "CommandTypeName")) != null) c.commandTypeName = value;
        if ((value = Backend.str(body, "TeamID")) != null) c.teamID = value;
        if ((value = Backend.str(body, "MPlayerIDorName")) != null) c.playerID = value;
        if ((value = Backend.str(body, "SPlayerIDorName")) != null) c.sPlayerID = value;
        c.time = number(Backend.str(body, "Time"), c.time);
    }

    private static Command command(Game g, String commandID) {
        for (Command c : g.commands) {
            if (c.commandID.equals(commandID)) {
                return c;
            }
        }
        return null;
    }

    /** Counts the match's goals from the commands held and pushes the score to the match's FBScore group. */
    private void score(Backend.Match m, Game g) {
        int home = 0, away = 0;
        for (Command c : g.commands) {
            boolean goal = c.commandType == OWN_GOAL;
            for (int type : GOALS) {
                goal |= c.commandType == type;
            }
            if (goal && (c.commandType == OWN_GOAL ? c.teamType == 2 : c.teamType == 1)) {
                home++;
            } else if (goal) {
                away++;
            }
        }
        m.homeScoreAll = home;
        m.awayScoreAll = away;
        JSONObject push = new JSONObject(true);
        push.putAll(g.scoreData);
        push.put("status", m.status);
        push.put("score", JSON.parseArray("[" + home + "," + away + "]"));
        push.put("scoreAll", JSON.parseArray("[" + home + "," + away + "]"));
        push.put("scorePoint", JSON.parseArray("[" + points(g, 1) + "," + points(g, 2) + "]"));
        b.sendToGroup("FBScore", m.matchID, push.toJSONString());
    }

    private static int points(Game g, int teamType) {
        int n = 0;
        for (Command c : g.commands) {
            if (c.commandType == SHOOT_OUT_GOAL && c.teamType == teamType) n++;
        }
        return n;
    }

    /** FootballCommandBean of each command, in order. */
    private JSONArray commandList(Backend.Match m) {
        JSONArray list = new JSONArray();
        for (Command c : game(m.matchID).commands) {
            JSONObject o = new JSONObject(true);
            o.put("commandID", c.commandID);
            o.put("matchID", m.matchID);
            o.put("teamID", c.teamID);
            o.put("teamType", String.valueOf(c.teamType));
            o.put("time", String.valueOf(c.time));
            o.put("commandType", String.valueOf(c.commandType));
            o.put("commandTypeName", c.commandTypeName);
            o.put("sort", c.sort);
            o.put("mPlayerIDorName", c.playerID);
            o.put("mPlayerName", playerName(m, c.playerID));
            o.put("sPlayerIDorName", c.sPlayerID);
            o.put("sPlayerName", playerName(m, c.sPlayerID));
            o.put("matchStatus", c.status);
            list.add(o);
        }
        return list;
    }

    /** The name a player has in the match (its lineup entry, else the roster's), or null for no such player. */
    private String playerName(Backend.Match m, String playerID) {
        MatchApi players = MatchApi.of(b);
        MatchApi.Entry entry = players.lineups.getOrDefault(m.matchID, Collections.emptyMap()).get(playerID);
        if (entry != null) {
            return entry.name;
        }
        MatchApi.Player player = players.player(playerID);
        return player == null ? null : player.name;
    }

    /** The app's event type of each command type (0 own goal, 1 goal, 2 penalty, ...); 16-30 are 5016-5030. */
    private static final int[] EVENT_OF_COMMAND = {2, 0, 1, 8, 18, 19, 4, 110, -1, 3, 21, 20, 10, 13, 7, 8};

    /** EventFootBallBean of each command: the match's events, each under the side it was recorded for. */
    private JSONArray situation(Backend.Match m) {
        JSONArray list = new JSONArray();
        for (Command c : game(m.matchID).commands) {
            JSONObject o = new JSONObject(true);
            o.put("id", c.commandID);
            o.put("matchID", m.matchID);
            o.put("type", c.commandType < EVENT_OF_COMMAND.length ? EVENT_OF_COMMAND[c.commandType] : 5000 + c.commandType);
            o.put("typeName", c.commandTypeName);
            o.put("time", c.time * 60);
            o.put("teamType", c.commandType == OWN_GOAL ? 3 - c.teamType : c.teamType);
            o.put("playerID", c.playerID);
            o.put("subPlayerId", c.sPlayerID);
            o.put("score", m.homeScoreAll + "-" + m.awayScoreAll);
            list.add(o);
        }
        return list;
    }

    /**
     * /FMatchStatusInfoUpdate (MatchInfoParam: MatchStatus, TeeTime, colours) and /FMatchInfoSave
     * (UploadFootballLiveScoreBean: Status): the status, kick-off and colours.
     */
    private JSONObject saveState(Backend.Match m, JSONObject body) {
        String given = Backend.str(body, "MatchStatus");
        int status = number(given != null ? given : Backend.str(body, "Status"), m.status);
        if (status < 0 || status > 19) {
            return b.refuse("比赛状态不正确");
        }
        Game g = game(m.matchID);
        m.status = status;
        String tee = Backend.str(body, "TeeTime");
        if (tee != null) g.teeTime = tee;
        m.homeClothesColor = number(Backend.str(body, "HomeClothesColor"), m.homeClothesColor);
        m.awayClothesColor = number(Backend.str(body, "AwayClothesColor"), m.awayClothesColor);
        return b.ok(null);
    }

    /** FootballGoalStatParam: adddataList gets new ids, updatedataList changes held ones; the list is answered. */
    private JSONObject saveStats(Backend.Match m, JSONObject body) {
        Game g = game(m.matchID);
        JSONArray updates = body.getJSONArray("updatedataList");
        if (updates != null) {
            for (int i = 0; i < updates.size(); i++) {
                JSONObject stat = updates.getJSONObject(i);
                String id = Backend.str(stat, "id");
                if (!g.stats.containsKey(id)) {
                    return b.refuse("统计数据不存在");
                }
                g.stats.put(id, stat);
            }
        }
        JSONArray adds = body.getJSONArray("adddataList");
        if (adds != null) {
            for (int i = 0; i < adds.size(); i++) {
                JSONObject stat = adds.getJSONObject(i);
                String id = String.valueOf(b.ids.incrementAndGet());
                stat.put("id", id);
                g.stats.put(id, stat);
            }
        }
        return b.ok(statList(m));
    }

    private JSONArray statList(Backend.Match m) {
        return new JSONArray(new ArrayList<>(game(m.matchID).stats.values()));
    }

    /** MatchInfoBean of a football match. */
    private JSONObject matchInfo(Backend.Match m) {
        Game g = game(m.matchID);
        JSONObject o = Backend.matchJson(m);
        o.put("homeScorePoint", points(g, 1));
        o.put("awayScorePoint", points(g, 2));
        o.put("realTime", g.teeTime);
        o.put("time", m.time.isEmpty() ? String.valueOf(HALF) : m.time);
        o.put("overTime", m.overQuarterTime > 0 ? m.overQuarterTime : OVER_HALF);
        return o;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
