// Stand-in for the app's backend endpoints of the match area (delete, give up, match info, calendar, practice
// matches, participating players and lineups, management tokens for sharing), for the tests. Its players, rosters,
// lineups and staff are the one store every sport's scoring reads.
package localbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MatchApi {

    private static final int PAGE_SIZE = 20;
    private static final Map<Backend, MatchApi> APIS = new java.util.WeakHashMap<>();

    /** A player known to the backend (one sport). */
    public static final class Player {
        public final String id;
        public final int sportType;
        public String name;
        public String shirtNo = "";
        public String photo = "";

        Player(String id, int sportType, String name) {
            this.id = id;
            this.sportType = sportType;
            this.name = name;
        }
    }

    /** A player's entry in a match: which side, number, and whether present (in game) and starting. */
    public static final class Entry {
        public final Player player;
        public final String teamID;
        public String name, shirtNo;
        public boolean inGame, start;

        Entry(Player player, String teamID) {
            this.player = player;
            this.teamID = teamID;
            this.name = player.name;
            this.shirtNo = player.shirtNo;
        }
    }

    /** A member of a team's staff in a match (coach, assistant): fouls are the staff fouls scored on his id. */
    public static final class Staff {
        public final String id, teamID, name, staffTypeDesc;
        /** The board lists types 7 to 10 with the players. */
        public final int staffType;

        Staff(String id, String teamID, String name, int staffType, String staffTypeDesc) {
            this.id = id;
            this.teamID = teamID;
            this.name = name;
            this.staffType = staffType;
            this.staffTypeDesc = staffTypeDesc;
        }
    }

    private final Backend b;
    public final List<Player> players = new ArrayList<>();
    /** Team id → its roster (the big list a match's lineup is picked from). */
    public final Map<String, List<Player>> rosters = new LinkedHashMap<>();
    /** Match id → player id → the player's entry in that match. */
    public final Map<String, Map<String, Entry>> lineups = new LinkedHashMap<>();
    /** Match id → the staff of its teams. */
    public final Map<String, List<Staff>> staff = new LinkedHashMap<>();
    /** Management tokens handed out for sharing: token → the permissions (MatchPermission codes) it grants. */
    public final Map<String, List<Integer>> shareTokens = new LinkedHashMap<>();
    /** The matches given up, the winner's team id by match id. */
    public final Map<String, String> winners = new LinkedHashMap<>();

    private MatchApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        MatchApi api = new MatchApi(b);
        APIS.put(b, api);
        b.endpoint("/MatchCancel", r -> r.user == null ? b.notLogin() : api.cancel(r));
        b.endpoint("/MatchGiveUp", r -> r.user == null ? b.notLogin() : api.giveUp(r));
        b.endpoint("/MatchInfo", r -> r.user == null ? b.notLogin() : api.info(r));
        b.endpoint("/MyMatchCalendar", r -> r.user == null ? b.notLogin() : api.calendar(r));
        b.endpoint("/PracticeMatchCreate", r -> r.user == null ? b.notLogin() : api.practice(r));
        b.endpoint("/TeamMatchLineup", r -> r.user == null ? b.notLogin() : api.lineup(r));
        b.endpoint("/SearchPlayer", r -> r.user == null ? b.notLogin() : api.search(r));
        b.endpoint("/TeamCreatePlayer", r -> r.user == null ? b.notLogin() : api.addToTeam(r, true));
        b.endpoint("/TeamAddPlayer", r -> r.user == null ? b.notLogin() : api.addToTeam(r, false));
        b.endpoint("/UpdateMatchPlayersInfo", r -> r.user == null ? b.notLogin() : api.savePlayers(r));
        b.endpoint("/BasketballMatchSetFirstFormation", r -> r.user == null ? b.notLogin() : api.starters(r));
        b.endpoint("/MatchManageTokenGenerate", r -> r.user == null ? b.notLogin() : api.manageToken(r));
    }

    /** The match endpoints' state of a running backend. */
    public static MatchApi of(Backend backend) {
        return APIS.get(backend);
    }

    // ---------------------------------------------------------------- what a test may do

    /** A player on a team's roster. */
    public Player addPlayer(String teamID, int sportType, String name, String shirtNo) {
        synchronized (b) {
            Player p = new Player(nextId(), sportType, name);
            p.shirtNo = shirtNo;
            players.add(p);
            rosters.computeIfAbsent(teamID, k -> new ArrayList<>()).add(p);
            return p;
        }
    }

    /** A player of the match's home or away team, on its roster and in the match's lineup, starting or on the bench. */
    public Player addPlayer(Backend.Match match, boolean home, String name, String shirtNo, boolean start) {
        synchronized (b) {
            String teamID = home ? match.homeTeamID : match.awayTeamID;
            Player p = addPlayer(teamID, match.sportType, name, shirtNo);
            Entry e = new Entry(p, teamID);
            e.inGame = true;
            e.start = start;
            lineups.computeIfAbsent(match.matchID, k -> new LinkedHashMap<>()).put(p.id, e);
            return p;
        }
    }

    /** A member of the staff of the match's home or away team. */
    public Staff addStaff(Backend.Match match, boolean home, String name, int staffType, String staffTypeDesc) {
        synchronized (b) {
            Staff s = new Staff(nextId(), home ? match.homeTeamID : match.awayTeamID, name, staffType, staffTypeDesc);
            staff.computeIfAbsent(match.matchID, k -> new ArrayList<>()).add(s);
            return s;
        }
    }

    /** Whether the backend still holds the match. */
    public boolean holds(Backend.Match match) {
        synchronized (b) {
            return b.matches.contains(match);
        }
    }

    /** The matches the user owns, newest first. */
    public List<Backend.Match> matchesOf(Backend.User user) {
        synchronized (b) {
            List<Backend.Match> owned = new ArrayList<>();
            for (Backend.Match m : b.matches) {
                if (m.owner == user) owned.add(0, m);
            }
            return owned;
        }
    }

    /** The match is deleted elsewhere (another device of its manager). */
    public void deleteElsewhere(Backend.Match match) {
        synchronized (b) {
            b.matches.remove(match);
        }
    }

    /** The player's entry in the match, or null while the match's players were never saved with it. */
    public Entry entry(Backend.Match match, Player player) {
        synchronized (b) {
            return lineups.getOrDefault(match.matchID, new TreeMap<>()).get(player.id);
        }
    }

    // ---------------------------------------------------------------- what the scoring areas read

    /** The match's players of the team that are in the game, in the order they joined it. */
    List<Entry> inGame(Backend.Match m, String teamID) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : lineups.getOrDefault(m.matchID, new TreeMap<>()).values()) {
            if (e.inGame && e.teamID.equals(teamID)) list.add(e);
        }
        return list;
    }

    /** The player's entry in the match, or null. */
    Entry entry(Backend.Match m, String playerID) {
        return lineups.getOrDefault(m.matchID, new TreeMap<>()).get(playerID);
    }

    /**
     * Whether the player is on the field now: the starters, then each substitution (13) of the match's commands puts its
     * player on and takes the other off (football: the player comes on; basketball: the player goes off).
     */
    boolean onField(Backend.Match m, Entry e) {
        boolean on = e.inGame && e.start;
        if (m.sportType == 0) {
            for (FootballApi.Command c : FootballApi.of(b).game(m).commands) {
                if (c.commandType == 13 && e.player.id.equals(c.playerID)) on = true;
                else if (c.commandType == 13 && e.player.id.equals(c.sPlayerID)) on = false;
            }
        } else if (m.sportType == 1) {
            for (BasketballApi.Command c : BasketballApi.of(b).game(m).commands) {
                if (c.commandType == 13 && e.player.id.equals(c.playerID)) on = false;
                else if (c.commandType == 13 && e.player.id.equals(c.sPlayerID)) on = true;
            }
        }
        return on;
    }

    /** The keys of MatchStaffBean for the staff of both teams; fouls are the staff fouls (20-23) scored on each. */
    JSONArray staffJson(Backend.Match m) {
        JSONArray list = new JSONArray();
        for (Staff s : staff.getOrDefault(m.matchID, new ArrayList<>())) {
            int fouls = 0;
            if (m.sportType == 1) {
                for (BasketballApi.Command c : BasketballApi.of(b).game(m).commands) {
                    if (c.commandType >= 20 && c.commandType <= 23 && s.id.equals(c.playerID)) fouls++;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("staffID", s.id);
            o.put("staffName", s.name);
            o.put("staffType", s.staffType);
            o.put("staffTypeDesc", s.staffTypeDesc);
            o.put("teamId", s.teamID);
            o.put("teamType", s.teamID.equals(m.homeTeamID) ? 1 : 2);
            o.put("foul", fouls);
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- lookups

    private String nextId() {
        return String.valueOf(b.ids.incrementAndGet());
    }

    /** The match named by key in the body if the user may manage it: its owner, or a manager through a scanned token. */
    private Object managed(Backend.Req r, String key) {
        Backend.Match m = b.match(Backend.str(r.body, key));
        if (m == null) {
            return b.refuse("比赛不存在");
        }
        if (m.owner != r.user && !MediaApi.of(b).manages(r.user, m.matchID)) {
            return b.refuse("没有该比赛的管理权限");
        }
        return m;
    }

    Player player(String id) {
        for (Player p : players) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    /** The body's array under key, whatever the key's case ("Players", "players"). */
    private static JSONArray array(JSONObject body, String key) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue() instanceof JSONArray) {
                return (JSONArray) e.getValue();
            }
        }
        return null;
    }

    private static int sport(JSONObject body, String key, int fallback) {
        String s = Backend.str(body, key);
        return Backend.empty(s) ? fallback : Integer.parseInt(s);
    }

    // ---------------------------------------------------------------- matches

    /** {MatchId, SportType}: the match is deleted with its players' entries. */
    private JSONObject cancel(Backend.Req r) {
        Object found = managed(r, "MatchId");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        if (m.owner != r.user) {
            return b.refuse("只有比赛创建者可以删除比赛");
        }
        b.matches.remove(m);
        lineups.remove(m.matchID);
        staff.remove(m.matchID);
        return b.envelope(200, "删除成功", null);
    }

    /**
     * {MatchID, WinOutTeamID, sportType}: WinOutTeamID is the team that wins by the other's forfeit. The match is over
     * (the sport's give-up status) and the winner leads 3:0 in football, 20:0 otherwise.
     */
    private JSONObject giveUp(Backend.Req r) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        String winner = Backend.str(r.body, "WinOutTeamID");
        if (!m.homeTeamID.equals(winner) && !m.awayTeamID.equals(winner)) {
            return b.refuse("请选择该比赛的球队");
        }
        if (Backend.ended(m.sportType, m.status)) {
            return b.refuse("比赛已结束");
        }
        int points = m.sportType == 0 ? 3 : 20;
        boolean homeWins = m.homeTeamID.equals(winner);
        m.homeScoreAll = homeWins ? points : 0;
        m.awayScoreAll = homeWins ? 0 : points;
        m.status = m.sportType == 0 ? 19 : m.sportType == 1 ? 18 : 9;
        winners.put(m.matchID, winner);
        return b.envelope(200, "弃权成功", null);
    }

    /** {MatchID, SportType}: the keys of MatchInfoBean. */
    private JSONObject info(Backend.Req r) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        JSONObject o = Backend.matchJson(m);
        o.put("matchStatus", Backend.ended(m.sportType, m.status) ? 1 : 0);
        o.put("matchDate", m.date.substring(0, 10));
        o.put("displayConfig", Backend.displayConfig(m));
        return b.ok(o);
    }

    /** {month: "yyyy-MM"}: per day of that month with matches of the user, the count. */
    private JSONObject calendar(Backend.Req r) {
        String month = Backend.str(r.body, "month");
        if (month == null || !month.matches("\\d{4}-\\d{2}")) {
            return b.refuse("月份格式不正确");
        }
        Map<String, Integer> days = new TreeMap<>();
        for (Backend.Match m : b.matches) {
            if (m.owner == r.user && m.date.startsWith(month)) {
                days.merge(m.date.substring(0, 10), 1, Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("matchDate", e.getKey());
            o.put("matchCount", String.valueOf(e.getValue()));
            list.add(o);
        }
        return b.ok(list);
    }

    /** {SportType}: football (0) or basketball (1) only; a system match between two new teams, starting now. */
    private JSONObject practice(Backend.Req r) {
        int sportType = sport(r.body, "SportType", -1);
        if (sportType != 0 && sportType != 1) {
            return b.refuse("只支持足球和篮球练习赛");
        }
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        Backend.Match m = b.addMatch(r.user, sportType, "红队", "蓝队", 0, now);
        m.system = true;
        m.competitionName = sportType == 0 ? "足球练习赛" : "篮球练习赛";
        return b.envelope(200, "创建成功", m.matchID);
    }

    // ---------------------------------------------------------------- players

    /**
     * {MatchID, SportType[, TeamID, teamType]}: pating = the team's players in the game, noPating = the rest of its roster
     * (both teams without TeamID); matchStaffList = the match's staff.
     */
    private JSONObject lineup(Backend.Req r) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        String team = Backend.str(r.body, "TeamID");
        if (!Backend.empty(team) && !team.equals(m.homeTeamID) && !team.equals(m.awayTeamID)) {
            return b.refuse("该球队不在比赛中");
        }
        JSONArray pating = new JSONArray();
        JSONArray noPating = new JSONArray();
        Map<String, Entry> entries = lineups.getOrDefault(m.matchID, new TreeMap<>());
        for (String teamID : new String[]{m.homeTeamID, m.awayTeamID}) {
            if (!Backend.empty(team) && !team.equals(teamID)) continue;
            for (Player p : rosters.getOrDefault(teamID, new ArrayList<>())) {
                Entry e = entries.get(p.id);
                JSONObject o = playerJson(p, e, m, teamID);
                o.put("isPresent", e != null && onField(m, e));
                o.put("isEnterTheField", e != null && onField(m, e));
                (e != null && e.inGame ? pating : noPating).add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("pating", pating);
        data.put("noPating", noPating);
        data.put("matchStaffList", staffJson(m));
        data.put("patingCount", pating.size());
        return b.ok(data);
    }

    /** The keys of PlayerPatingBean. */
    private static JSONObject playerJson(Player p, Entry e, Backend.Match m, String teamID) {
        JSONObject o = new JSONObject(true);
        o.put("playerID", p.id);
        o.put("playerName", e == null ? p.name : e.name);
        o.put("shirtNo", e == null ? p.shirtNo : e.shirtNo);
        o.put("photo", p.photo);
        o.put("sportType", p.sportType);
        if (m != null) {
            o.put("matchId", m.matchID);
            o.put("teamID", teamID);
            o.put("teamType", teamID.equals(m.homeTeamID) ? 0 : 1);
            o.put("inLineUp", e != null && e.inGame);
            o.put("isStart", e != null && e.start);
        }
        return o;
    }

    /** {Keywords, sportType, page}: the players of the sport whose name holds the keywords, 20 a page from 1. */
    private JSONObject search(Backend.Req r) {
        String keywords = Backend.str(r.body, "Keywords");
        if (Backend.empty(keywords)) {
            return b.refuse("请输入关键字");
        }
        int sportType = sport(r.body, "sportType", 0);
        int page = Math.max(1, sport(r.body, "page", 1));
        List<Player> found = new ArrayList<>();
        for (Player p : players) {
            if (p.sportType == sportType && p.name.contains(keywords)) found.add(p);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            list.add(playerJson(found.get(i), null, null, null));
        }
        return b.ok(list);
    }

    /**
     * {MatchID, TeamID, SportType, Players:[{ID?, PlayerID?, PlayerName (or Name), ShirtNo, ...}]}: each player joins the team's
     * roster and, created for the match, its game; without PlayerID (create) a new player of that name and number is
     * made. One result per player: {id, msg, isSucc}, id being the row ID sent (the player's id without one).
     */
    private JSONObject addToTeam(Backend.Req r, boolean mayCreate) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        String teamID = Backend.str(r.body, "TeamID");
        if (!m.homeTeamID.equals(teamID) && !m.awayTeamID.equals(teamID)) {
            return b.refuse("该球队不在比赛中");
        }
        JSONArray given = array(r.body, "Players");
        if (given == null || given.isEmpty()) {
            return b.refuse("请选择球员");
        }
        List<Player> roster = rosters.computeIfAbsent(teamID, k -> new ArrayList<>());
        JSONArray results = new JSONArray();
        for (int i = 0; i < given.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            String id = Backend.str(g, "PlayerID");
            String name = Backend.empty(Backend.str(g, "PlayerName")) ? Backend.str(g, "Name") : Backend.str(g, "PlayerName");
            String row = Backend.str(g, "ID");
            JSONObject res = new JSONObject(true);
            Player p = Backend.empty(id) ? null : player(id);
            if (p == null && (!mayCreate || !Backend.empty(id) || Backend.empty(name))) {
                res.put("id", row);
                res.put("isSucc", false);
                res.put("msg", Backend.empty(id) && mayCreate ? "请输入球员名称" : "球员不存在");
            } else if (p != null && (p.sportType != m.sportType || roster.contains(p))) {
                res.put("id", Backend.empty(row) ? p.id : row);
                res.put("isSucc", false);
                res.put("msg", roster.contains(p) ? "球员已在球队中" : "球员项目不符");
            } else {
                if (p == null) {
                    p = new Player(nextId(), m.sportType, name);
                    String shirtNo = Backend.str(g, "ShirtNo");
                    p.shirtNo = shirtNo == null ? "" : shirtNo;
                    players.add(p);
                }
                roster.add(p);
                if (mayCreate && entry(m, p.id) == null) {
                    Entry e = new Entry(p, teamID);
                    e.inGame = true;
                    lineups.computeIfAbsent(m.matchID, k -> new LinkedHashMap<>()).put(p.id, e);
                }
                res.put("id", Backend.empty(row) ? p.id : row);
                res.put("isSucc", true);
                res.put("msg", "添加成功");
            }
            results.add(res);
        }
        for (int i = 0; i < results.size(); i++) {
            if (results.getJSONObject(i).getBooleanValue("isSucc")) {
                return b.envelope(200, "添加成功", results);
            }
        }
        return b.refuse(results.getJSONObject(0).getString("msg"));
    }

    /**
     * {matchId, sportType, Players:[{PlayerID, Name, No, TeamID, InGame, IsStart}]}: each player of one of the match's
     * teams is saved with the number and name given; a starter must play.
     */
    private JSONObject savePlayers(Backend.Req r) {
        Object found = managed(r, "matchId");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        JSONArray given = array(r.body, "Players");
        if (given == null) {
            return b.refuse("球员信息不能为空");
        }
        Map<String, Entry> saved = new LinkedHashMap<>();
        for (int i = 0; i < given.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            Player p = player(Backend.str(g, "PlayerID"));
            String teamID = Backend.str(g, "TeamID");
            if (p == null || !rosters.getOrDefault(teamID, new ArrayList<>()).contains(p)
                    || (!teamID.equals(m.homeTeamID) && !teamID.equals(m.awayTeamID))) {
                return b.refuse("球员不在比赛的球队中");
            }
            if (g.getBooleanValue("IsStart") && !g.getBooleanValue("InGame")) {
                return b.refuse("首发球员必须上场");
            }
            Entry e = new Entry(p, teamID);
            String name = Backend.str(g, "Name");
            e.name = Backend.empty(name) ? p.name : name;
            e.shirtNo = Backend.str(g, "No");
            e.inGame = g.getBooleanValue("InGame");
            e.start = g.getBooleanValue("IsStart");
            saved.put(p.id, e);
        }
        lineups.computeIfAbsent(m.matchID, k -> new LinkedHashMap<>()).putAll(saved);
        return b.envelope(200, "保存成功", null);
    }

    /** {MatchID, data:[{PlayerID, IsStart}]}: basketball starters, among the players present in the match. */
    private JSONObject starters(Backend.Req r) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        Backend.Match m = (Backend.Match) found;
        JSONArray given = array(r.body, "data");
        Map<String, Entry> entries = lineups.getOrDefault(m.matchID, new TreeMap<>());
        if (given == null) {
            return b.refuse("首发名单不能为空");
        }
        for (int i = 0; i < given.size(); i++) {
            Entry e = entries.get(Backend.str(given.getJSONObject(i), "PlayerID"));
            if (e == null || !e.inGame) {
                return b.refuse("首发球员必须是参赛球员");
            }
        }
        for (int i = 0; i < given.size(); i++) {
            JSONObject g = given.getJSONObject(i);
            entries.get(Backend.str(g, "PlayerID")).start = g.getBooleanValue("IsStart");
        }
        return b.envelope(200, "设置成功", null);
    }

    // ---------------------------------------------------------------- sharing

    /**
     * {MatchID, sportType, matchTokenType:[permissions]}: a token (see MediaApi /MatchManageByToken) letting its scanner
     * help manage the match; only who manages the match hands one out.
     */
    private JSONObject manageToken(Backend.Req r) {
        Object found = managed(r, "MatchID");
        if (!(found instanceof Backend.Match)) return (JSONObject) found;
        JSONArray types = array(r.body, "matchTokenType");
        if (types == null || types.isEmpty()) {
            return b.refuse("请选择权限");
        }
        String token = MediaApi.of(b).issueManageToken(found);
        shareTokens.put(token, types.toJavaList(Integer.class));
        return b.envelope(200, "二维码已生成", token);
    }
}
