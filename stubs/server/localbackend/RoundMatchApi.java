// Stand-in for the app's backend endpoints of game-by-game scoring (badminton, table tennis, volleyball), for the
// tests: point commands (add, delete), the match status and colours, the game and match point teams, changing to a
// game, closing a game with its winner, clearing a match, and the match info those scoreboards load (/MatchInfo for
// sports 2-4; other sports go on to the answer installed before). After each change the score is pushed to the
// match's TMatchScore group, as the app waits for it. A game is won at the sport's points with a two-point lead
// (badminton 21, capped at 30; table tennis 11; volleyball 25, the deciding set 15).
package localbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class RoundMatchApi {

    /** A point command held for a match. */
    public static final class Command {
        public final String commandID, requestID;
        /** 1 home, 2 away; the game it was scored in. */
        public final int teamType, quarter;

        Command(String commandID, String requestID, int teamType, int quarter) {
            this.commandID = commandID;
            this.requestID = requestID;
            this.teamType = teamType;
            this.quarter = quarter;
        }
    }

    /** A game closed with its points and winner. */
    public static final class Game {
        public final int quarter, homeScore, awayScore;
        public final String winOutTeamID;

        public Game(int quarter, int homeScore, int awayScore, String winOutTeamID) {
            this.quarter = quarter;
            this.homeScore = homeScore;
            this.awayScore = awayScore;
            this.winOutTeamID = winOutTeamID;
        }
    }

    /** The game-by-game state of a match; its status, colours and games won live in Backend.Match (homeScoreAll, quarter). */
    public static final class Score {
        public final List<Command> commands = new ArrayList<>();
        public final List<Game> games = new ArrayList<>();
        public String quarterPointTeamID = "", matchPointTeamID = "";
    }

    private static final Map<Backend, RoundMatchApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend b;
    private final Map<String, Score> scores = new HashMap<>();

    private RoundMatchApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        RoundMatchApi api = new RoundMatchApi(b);
        APIS.put(b, api);
        b.endpointForSports("/MatchInfo", sport -> sport >= 2 && sport <= 4, r -> b.scoring(r, "MatchID", false, x -> b.ok(api.matchInfo(x))));
        b.endpoint("/TMatchScoreboardAddCommand", r -> b.scoring(r, "MatchID", true, m -> api.addPoint(m, r.body)));
        b.endpoint("/TMatchScoreboardDeleteCommand", r -> b.scoring(r, "matchID", true, m -> api.deletePoint(m, r.body)));
        b.endpoint("/TMatchUpdateStatus", r -> b.scoring(r, "matchID", true, m -> api.updateStatus(m, r.body)));
        b.endpoint("/TMatchQuarterTeamSave", r -> b.scoring(r, "matchID", true, m -> api.pointTeam(m, Backend.str(r.body, "teamId"), false)));
        b.endpoint("/TmatchMatchPointTeamSave", r -> b.scoring(r, "matchID", true, m -> api.pointTeam(m, Backend.str(r.body, "teamID"), true)));
        b.endpoint("/TennisMatchChangeQuarter", r -> b.scoring(r, "matchID", true, m -> api.changeGame(m, r.body)));
        b.endpoint("/TennisMatchNextQuarter", r -> b.scoring(r, "matchID", true, m -> api.closeGame(m, r.body)));
        b.endpoint("/TennisMatchClear", r -> b.scoring(r, "matchID", false, m -> {
            api.scores.remove(m.matchID);
            m.status = 0;
            m.quarter = 0;
            m.homeScoreAll = 0;
            m.awayScoreAll = 0;
            return b.ok(null);
        }));
    }

    /** The game-by-game endpoints' state of a running backend. */
    public static RoundMatchApi of(Backend backend) {
        return APIS.get(backend);
    }

    /** The game-by-game state held for a match. */
    public Score score(Backend.Match match) {
        synchronized (b) {
            return score(match.matchID);
        }
    }

    /** The match is playing game number quarter, standing at home:away points (scored before this test's steps). */
    public void playing(Backend.Match m, int quarter, int home, int away) {
        synchronized (b) {
            m.status = 1;
            m.quarter = quarter;
            m.realTime = now();
            Score s = score(m.matchID);
            for (int i = 0; i < home + away; i++) {
                s.commands.add(new Command(String.valueOf(b.ids.incrementAndGet()), null, i < home ? 1 : 2, quarter));
            }
        }
    }

    // ---------------------------------------------------------------- rules

    /** The games a match has: badminton 3, table tennis and volleyball 5, unless the match says otherwise. */
    static int games(Backend.Match m) {
        return m.totalQuarter > 0 ? m.totalQuarter : m.sportType == 2 ? 3 : 5;
    }

    /** Games needed to win the match. */
    static int winOutCount(Backend.Match m) {
        return games(m) / 2 + 1;
    }

    /** Whether points (own, other) win game number quarter of this sport. */
    static boolean wins(Backend.Match m, int quarter, int own, int other) {
        int target;
        switch (m.sportType) {
            case 2:
                if (own == 30 && other < 30) {
                    return true;
                }
                target = 21;
                break;
            case 3:
                target = 11;
                break;
            default:
                target = quarter == games(m) ? 15 : 25;
                break;
        }
        return own >= target && own - other >= 2;
    }

    // ---------------------------------------------------------------- answers

    private Score score(String matchID) {
        return scores.computeIfAbsent(matchID, k -> new Score());
    }

    private int points(Backend.Match m, int teamType) {
        int n = 0;
        for (Command c : score(m.matchID).commands) {
            if (c.quarter == m.quarter && c.teamType == teamType) n++;
        }
        return n;
    }

    /** A point (CommandType 1) for TeamType in the game being played; a repeated RequestID adds nothing. */
    private JSONObject addPoint(Backend.Match m, JSONObject body) {
        Score s = score(m.matchID);
        String requestID = Backend.str(body, "RequestID");
        for (Command c : s.commands) {
            if (!Backend.empty(requestID) && requestID.equals(c.requestID)) {
                return b.ok(Collections.singletonMap("commandID", c.commandID));
            }
        }
        int teamType = number(Backend.str(body, "TeamType"), 0);
        if (teamType != 1 && teamType != 2) {
            return b.refuse("请选择得分方");
        }
        if (m.quarter < 1 || (m.status != 1 && m.status != 3)) {
            return b.refuse("比赛未开始，请先选择对局");
        }
        int own = points(m, teamType), other = points(m, 3 - teamType);
        if (wins(m, m.quarter, own, other) || wins(m, m.quarter, other, own)) {
            return b.refuse("本局已结束，请进入下一局");
        }
        Command c = new Command(String.valueOf(b.ids.incrementAndGet()), requestID, teamType, m.quarter);
        s.commands.add(c);
        push(m);
        return b.ok(Collections.singletonMap("commandID", c.commandID));
    }

    private JSONObject deletePoint(Backend.Match m, JSONObject body) {
        Score s = score(m.matchID);
        String commandID = Backend.str(body, "commandId");
        for (Command c : s.commands) {
            if (c.commandID.equals(commandID)) {
                if (c.quarter != m.quarter) {
                    return b.refuse("该局已结束，不能撤销");
                }
                s.commands.remove(c);
                push(m);
                return b.envelope(200, "撤销成功", null);
            }
        }
        return b.refuse("该指令不存在或已撤销");
    }

    /** status is a RoundedMatch state (0-9); the colours are kept. */
    private JSONObject updateStatus(Backend.Match m, JSONObject body) {
        int status = number(Backend.str(body, "status"), -1);
        if (status < 0 || status > 9) {
            return b.refuse("比赛状态不正确");
        }
        m.homeClothesColor = number(Backend.str(body, "homeClothesColor"), m.homeClothesColor);
        m.awayClothesColor = number(Backend.str(body, "awayClothesColor"), m.awayClothesColor);
        m.status = status;
        push(m);
        return b.envelope(200, "保存成功", null);
    }

    private JSONObject pointTeam(Backend.Match m, String teamID, boolean matchPoint) {
        if (!m.homeTeamID.equals(teamID) && !m.awayTeamID.equals(teamID)) {
            return b.refuse("球队不属于该比赛");
        }
        Score s = score(m.matchID);
        if (matchPoint) {
            s.matchPointTeamID = teamID;
        } else {
            s.quarterPointTeamID = teamID;
        }
        push(m);
        return b.ok(null);
    }

    /** Plays game number quarter (1 .. the match's games); the match is then playing. */
    private JSONObject changeGame(Backend.Match m, JSONObject body) {
        int quarter = number(Backend.str(body, "quarter"), 0);
        if (quarter < 1 || quarter > games(m)) {
            return b.refuse("没有该局比赛");
        }
        m.quarter = quarter;
        m.status = 1;
        m.realTime = now();
        push(m);
        return b.envelope(200, "已切换到" + "第" + quarter + "局", null);
    }

    /**
     * Closes the game being played with winOutTeam as its winner, who must have won it at the sport's points.
     * matchStatus 2 then ends the match; otherwise the next game begins, unless this game decides the match.
     */
    private JSONObject closeGame(Backend.Match m, JSONObject body) {
        String winner = Backend.str(body, "winOutTeam");
        int matchStatus = number(Backend.str(body, "matchStatus"), 1);
        int teamType = m.homeTeamID.equals(winner) ? 1 : m.awayTeamID.equals(winner) ? 2 : 0;
        if (teamType == 0) {
            return b.refuse("请选择本局比赛获胜方");
        }
        if (m.quarter < 1) {
            return b.refuse("比赛未开始，请先选择对局");
        }
        int own = points(m, teamType), other = points(m, 3 - teamType);
        if (!wins(m, m.quarter, own, other)) {
            return b.refuse("本局比分未达到获胜条件");
        }
        int won = (teamType == 1 ? m.homeScoreAll : m.awayScoreAll) + 1;
        if (matchStatus != 2 && (won >= winOutCount(m) || m.quarter >= games(m))) {
            return b.refuse("比赛胜负已分，请结束比赛");
        }
        Score s = score(m.matchID);
        s.games.add(new Game(m.quarter, points(m, 1), points(m, 2), winner));
        if (teamType == 1) m.homeScoreAll++;
        else m.awayScoreAll++;
        s.quarterPointTeamID = "";
        if (matchStatus == 2) {
            m.status = 2;
        } else {
            m.quarter++;
            m.realTime = now();
        }
        push(m);
        return b.ok(null);
    }

    /** TMatchScoreData of the match. */
    private JSONObject scoreData(Backend.Match m) {
        Score s = score(m.matchID);
        JSONObject o = new JSONObject(true);
        o.put("sportType", m.sportType);
        o.put("status", m.status);
        o.put("currentQuarter", m.quarter);
        o.put("homeColor", m.homeClothesColor);
        o.put("awayColor", m.awayClothesColor);
        o.put("homeScoreAll", m.homeScoreAll);
        o.put("awayScoreAll", m.awayScoreAll);
        o.put("quarterHomeScore", points(m, 1));
        o.put("quarterAwayScore", points(m, 2));
        o.put("quarterPointTeamID", s.quarterPointTeamID);
        o.put("matchPointTeamID", s.matchPointTeamID);
        JSONArray games = new JSONArray();
        for (Game g : s.games) {
            JSONObject game = new JSONObject(true);
            game.put("quarterID", g.quarter);
            game.put("homeScore", g.homeScore);
            game.put("awayScore", g.awayScore);
            game.put("winOutTeamID", g.winOutTeamID);
            games.add(game);
        }
        o.put("quarterScores", games);
        return o;
    }

    private void push(Backend.Match m) {
        b.sendToGroup("TMatchScore", m.matchID, scoreData(m).toJSONString());
    }

    /** MatchInfoBean of a game-by-game match. */
    private JSONObject matchInfo(Backend.Match m) {
        JSONObject o = scoreData(m);
        o.put("matchID", m.matchID);
        o.put("date", m.date);
        o.put("realTime", m.realTime);
        o.put("homeTeamID", m.homeTeamID);
        o.put("homeTeamName", m.homeTeamName);
        o.put("awayTeamID", m.awayTeamID);
        o.put("awayTeamName", m.awayTeamName);
        o.put("homeClothesColor", o.get("homeColor"));
        o.put("awayClothesColor", o.get("awayColor"));
        o.put("quarter", m.quarter);
        o.put("winOutCount", winOutCount(m));
        o.put("competitionID", m.competitionID);
        o.put("competitionName", m.competitionName);
        o.put("stadiumName", m.stadiumName);
        return o;
    }

    /** Now, as the app writes times (Asia/Shanghai). */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
