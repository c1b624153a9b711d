// Stand-in for the app's backend, for the tests: the HTTP API under /api (envelope {"code","msg","data"}),
// the version-check file and the push-quality file, on 127.0.0.1 with an ephemeral port and in-memory state.
// Its push server is PushServer. Answers are computed from what the app sends and what the test stored.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.IntPredicate;

public class Backend {

    /** Page size of the paged lists (/MyCompetition, /SearchMyLivePrograms). */
    private static final int PAGE_SIZE = 20;
    private static final int NOT_LOGIN = 400;
    private static final int E_COMMON = 401;

    public static class User {
        public final String id;
        public String phone;
        public String password;
        public String userName;
        public String nickName;
        public String photo = "";
        public int sex = 1;
        public String roomID = "";
        public boolean canLive;
        /** 0 not opened, 1 under review, 2 permitted (LiveRoomValidState). */
        public int liveRoomValidStatus;
        /** -1 not verified, 0 rejected, 1 verified, 2 under review. */
        public int authStatus = -1;
        /** Empty: no VIP. Only a test sets one. */
        public String vipId = "";
        public String vipExpireTime = "";
        /** Storage quota in KB. */
        public int maxSpace = 1024 * 1024;

        User(String id) {
            this.id = id;
        }
    }

    public static class Match {
        public final String matchID;
        public final User owner;
        /** 0 football, 1 basketball, 2 badminton, 3 table tennis, 4 volleyball. */
        public int sportType;
        public String homeTeamID, homeTeamName, awayTeamID, awayTeamName;
        /** The sport's own status code (MatchState.Football / Basketball / RoundedMatch). */
        public int status;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String date;
        public int homeScoreAll, awayScoreAll, quarter;
        /** The games (sets) a game-by-game match has; 0: the sport's usual number. */
        public int totalQuarter;
        /** When the period (game) being played began, "yyyy-MM-dd HH:mm:ss"; "" before the match. */
        public String realTime = "";
        public String competitionID = "", competitionName = "", stadiumName = "";
        /** A practice match the system made (/PracticeMatchCreate). */
        public boolean system;
        /** Shirt colours (TeamColor codes); the app's defaults until someone picks others. */
        public int homeClothesColor = 41, awayClothesColor = 19;
        /**
         * The rules the app set (MatchEditParam): Rule (MatchRules), Time and OverQuarterTime as sent (basketball: the
         * quarter and overtime in seconds; football: the half in minutes), the clock counting down, the scoring mode. A
         * basketball match's quarter count is its quarter.
         */
        public int matchRules;
        public String time = "";
        public long overQuarterTime;
        public boolean matchTimeDown;
        public int scoringCommandMode;
        /** Challenge mode (擂台赛): the id of its first match; "" for an ordinary match. */
        public String challengeMatchID = "";
        /** The display config (MatchDisplayConfig): players' playing time shown. */
        public boolean playingTimeEnabled;

        Match(String matchID, User owner) {
            this.matchID = matchID;
            this.owner = owner;
        }
    }

    public static class Competition {
        public final String competitionID, seasonID;
        public final User owner;
        final long created;
        public int sportType;
        public String name;
        /** Season state. */
        public int state;
        public String startDate = "", endDate = "", cityName = "";
        public int teamCount, playerCount;

        Competition(String competitionID, String seasonID, User owner, long created) {
            this.competitionID = competitionID;
            this.seasonID = seasonID;
            this.owner = owner;
            this.created = created;
        }
    }

    public static class LiveProgram {
        public final String id;
        public final User owner;
        public String title;
        /** 0 not begun, 1 on air, 2 ended (LiveProgramBean.Status). */
        public int status;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String startTime, endTime;
        public int sportType;
        public String address = "", roomID = "", titleImg = "";

        LiveProgram(String id, User owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    /** An endpoint that an area file adds (see install in start()). */
    interface Endpoint {
        JSONObject answer(Req r);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Area files may serve non-API paths here (http.createContext). */
    final HttpServer http;
    final PushServer push;
    final SecureRandom random = new SecureRandom();
    /**
     * Ids of users, matches and the rest: never repeated within the JVM, as a server's are not, so what one
     * test's screens leave running cannot touch the next test's rows.
     */
    private static final AtomicLong IDS = new AtomicLong(10000);
    final AtomicLong ids = IDS;
    private final AtomicLong requestIds = new AtomicLong();
    private long lastCreated;

    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final List<Match> matches = new ArrayList<>();
    final List<Competition> competitions = new ArrayList<>();
    final List<LiveProgram> programs = new ArrayList<>();
    private final List<JSONObject> adverts = new ArrayList<>();
    /** Paths whose next request is refused, as a busy server answers (e.g. "/SearchMyLivePrograms"). */
    public final List<String> refuseNext = new CopyOnWriteArrayList<>();
    /** Every path asked for, in order (e.g. "/api/UserLogin", "/app/update.json"). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Bodies the app reported through /AddDeviceRecord and /Clk. */
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<>());

    /** The release the version check publishes; by default the running build, so there is no newer one. */
    private int versionCode = co.vallerel.xiaoqiumipushclient.BuildConfig.VERSION_CODE;
    private String versionName = co.vallerel.xiaoqiumipushclient.BuildConfig.VERSION_NAME;
    private String versionContent = "";

    private Backend() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        push = new PushServer();
    }

    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.install();
            backend.http.start();
            backend.push.startAndWait();
            return backend;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("local backend did not start", e);
        }
    }

    /** The endpoints of the area files, each in its own class: XxxApi.install(this). */
    private void install() {
        LiveApi.install(this);
        AccountApi.install(this);
        MediaApi.install(this);
        MatchApi.install(this);
        BasketballApi.install(this);
        FootballApi.install(this);
        RoundMatchApi.install(this);
        ChallengeApi.install(this);
        WebApi.install(this);
    }

    /** The match with that id, or null. */
    Match match(String matchID) {
        for (Match m : matches) {
            if (m.matchID.equals(matchID)) return m;
        }
        return null;
    }

    /**
     * A scorer's request on the match named by idKey: refused without a session, for an unknown match, for
     * a match the user neither owns nor manages, and, when it changes something, once the match has ended.
     */
    JSONObject scoring(Req r, String idKey, boolean change, Function<Match, JSONObject> answer) {
        if (r.user == null) {
            return notLogin();
        }
        Match m = match(str(r.body, idKey));
        if (m == null) {
            return refuse("比赛不存在");
        }
        if (m.owner != r.user && !MediaApi.of(this).manages(r.user, m.matchID)) {
            return refuse("您没有该比赛的计分权限");
        }
        if (change && ended(m.sportType, m.status)) {
            return refuse("比赛已结束，不能再修改");
        }
        return answer.apply(m);
    }

    /**
     * Serves path for the matches (body MatchID) of the sports that take, and for unknown ones; a match of
     * another sport goes to the answer installed before.
     */
    void endpointForSports(String path, IntPredicate sports, Endpoint endpoint) {
        Endpoint before = endpoints.get(path);
        endpoints.put(path, r -> {
            Match m = match(str(r.body, "MatchID"));
            return m != null && !sports.test(m.sportType) && before != null ? before.answer(r) : endpoint.answer(r);
        });
    }

    /** The live programme with that id, or null. */
    LiveProgram program(String id) {
        for (LiveProgram p : programs) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    /**
     * Adds the answer to a path under /api, for the requests a built-in case does not serve; returns the
     * answer installed before for that path (null if none), so an area may serve its own sports and pass on the rest.
     */
    Endpoint endpoint(String path, Endpoint endpoint) {
        return endpoints.put(path, endpoint);
    }

    public void stop() {
        http.stop(0);
        push.stopServer();
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + "/api";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + push.getPort();
    }

    /** The MMKV d_api_conf value (XqmApiMode.CUSTOMIZED) that points the app here. */
    public String apiConfigJson() {
        JSONObject conf = new JSONObject(true);
        conf.put("type", 1001);
        conf.put("baseUrl", baseUrl());
        conf.put("competitionUrl", baseUrl());
        conf.put("h5Url", h5Url());
        conf.put("watermarkUrl", host() + "/h5/livetemp.html#");
        conf.put("wsUrl", wsUrl());
        return conf.toJSONString();
    }

    private String h5Url() {
        return host() + "/h5/index.html#";
    }

    // ---------------------------------------------------------------- test data

    public synchronized User addUser(String phone, String password, String nickName) {
        User user = new User(nextId());
        user.phone = phone;
        user.password = password;
        user.userName = phone;
        user.nickName = nickName;
        users.add(user);
        return user;
    }

    public synchronized Match addMatch(User owner, int sportType, String homeTeam, String awayTeam, int status, String date) {
        Match match = new Match(nextId(), owner);
        match.sportType = sportType;
        match.homeTeamID = nextId();
        match.homeTeamName = homeTeam;
        match.awayTeamID = nextId();
        match.awayTeamName = awayTeam;
        match.status = status;
        match.date = date;
        matches.add(match);
        return match;
    }

    public synchronized Competition addCompetition(User owner, int sportType, String name, int state) {
        Competition comp = new Competition(nextId(), nextId(), owner, created());
        comp.sportType = sportType;
        comp.name = name;
        comp.state = state;
        competitions.add(comp);
        return comp;
    }

    public synchronized LiveProgram addLiveProgram(User owner, String title, int status, String startTime, String endTime) {
        LiveProgram program = new LiveProgram(nextId(), owner);
        program.title = title;
        program.status = status;
        program.startTime = startTime;
        program.endTime = endTime;
        programs.add(program);
        return program;
    }

    /** An advert of /StartUp, shown from a day ago to a day ahead. nativeType "1".."4" splash, "8" announcement. */
    public synchronized void addAdvert(String nativeType, String title, String imageUrl, String webUrl) {
        JSONObject ad = new JSONObject(true);
        ad.put("advertId", nextId());
        ad.put("title", title);
        ad.put("advertImageUrl", imageUrl);
        ad.put("webUrl", webUrl);
        ad.put("nativeType", nativeType);
        ad.put("startTimestamp", System.currentTimeMillis() - 86_400_000L);
        ad.put("endTimestamp", System.currentTimeMillis() + 86_400_000L);
        adverts.add(ad);
    }

    public synchronized void publishVersion(int code, String name, String content) {
        versionCode = code;
        versionName = name;
        versionContent = content;
    }

    /** The code last sent to this phone by /SendVerifyCode, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Every token handed to this user stops working (the app then gets 400). */
    public synchronized void revokeTokens(User user) {
        tokens.values().removeIf(u -> u == user);
    }

    /** Pushes [{action, serverTime, data:[{dataID: id, data: dataJson}]}] to the members of group (action, id). */
    public int sendToGroup(String action, String id, String dataJson) {
        return push.sendToGroup(action, id, dataJson);
    }

    /** Pushes a message as given to the members of group (action, id). */
    public int sendRawToGroup(String action, String id, String message) {
        return push.sendRaw(action, id, message);
    }

    /** How many connections have joined group (action, id). */
    public int memberCount(String action, String id) {
        return push.memberCount(action, id);
    }

    /** Messages the push clients sent other than heartbeats, RegisterInfo, JoinGroup and QuitGroup. */
    public List<JSONObject> pushReceived() {
        return push.received;
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Strictly increasing creation time (ms), the paging cursor of /MyCompetition. */
    private long created() {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        return lastCreated;
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        JSONObject body;
        String token;
        User user;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            calls.add(path);
            Object reply;
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    reply = api(path.substring(4), request(ex));
                } else if (path.equals("/app/update.json")) {
                    reply = updateJson();
                } else if (path.equals("/push/video_params.json")) {
                    reply = pushParams();
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, envelope(404, "接口不存在", null));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, envelope(500, "服务器错误: " + e, null));
        }
    }

    private Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        r.body = text.startsWith("{") ? JSON.parseObject(text) : form(text);
        if (ex.getRequestURI().getRawQuery() != null) {
            r.body.putAll(form(ex.getRequestURI().getRawQuery()));
        }
        r.token = ex.getRequestHeaders().getFirst("usertoken");
        r.user = r.token == null ? null : tokens.get(r.token);
        return r;
    }

    static JSONObject form(String text) {
        JSONObject map = new JSONObject();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, Object reply) throws IOException {
        send(ex, status, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers status with the content of the type; null or empty content sends no body. */
    static void send(HttpExchange ex, int status, String type, byte[] content) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, content == null || content.length == 0 ? -1 : content.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (content != null) out.write(content);
        }
    }

    JSONObject envelope(int code, String msg, Object data) {
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        env.put("reqeustID", String.valueOf(requestIds.incrementAndGet()));
        return env;
    }

    JSONObject ok(Object data) {
        return envelope(200, "成功", data);
    }

    JSONObject refuse(String msg) {
        return envelope(E_COMMON, msg, null);
    }

    JSONObject notLogin() {
        return envelope(NOT_LOGIN, "登录已失效，请重新登录", null);
    }

    /** The body's value under key, whatever the key's case (the app writes "Phoneno", "phoneno", ...). */
    static String str(JSONObject body, String key) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue() == null ? null : String.valueOf(e.getValue()).trim();
            }
        }
        return null;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The endpoint's answer, or null for a path this backend does not serve. Those needing a user answer 400 without one. */
    private JSONObject api(String path, Req r) {
        if (refuseNext.remove(path)) {
            return refuse("服务器繁忙");
        }
        switch (path) {
            case "/StartUp":
                return startUp(r);
            case "/SendVerifyCode":
                return sendVerifyCode(r);
            case "/UserLogin":
                return userLogin(r);
            case "/UserRegister":
                return userRegister(r);
            case "/WebSocketKey":
                return ok(push.issueKey());
            case "/AddDeviceRecord":
            case "/Clk":
                records.add(r.body);
                return ok(null);
            case "/UserRefreshToken":
                return r.user == null ? notLogin() : ok(Collections.singletonMap("token", newToken(r.user)));
            case "/UserInfo":
                return r.user == null ? notLogin() : ok(userJson(r.user, r.token));
            case "/MyAssets":
                return r.user == null ? notLogin() : myAssets(r.user);
            case "/MyManageMatch":
                return r.user == null ? notLogin() : myManageMatch(r);
            case "/MyCompetition":
                return r.user == null ? notLogin() : myCompetition(r);
            case "/SearchMyLivePrograms":
                return r.user == null ? notLogin() : searchMyLivePrograms(r);
            case "/MatchCreate":
                return r.user == null ? notLogin() : saveMatch(r, null);
            case "/MatchInfoUpdate":
                return r.user == null ? notLogin() : updateMatch(r);
            case "/MatchInfoSetDisplayConfig":
                return r.user == null ? notLogin() : setDisplayConfig(r);
            case "/ServerTime":
                return ok(String.valueOf(System.currentTimeMillis()));
            default:
                Endpoint endpoint = endpoints.get(path);
                return endpoint == null ? null : endpoint.answer(r);
        }
    }

    private JSONObject startUp(Req r) {
        String h5 = h5Url();
        JSONObject config = new JSONObject(true);
        config.put("androidDownLoad", host() + "/app/download");
        config.put("shareAppUrl", host() + "/app/download");
        config.put("versionNumber", versionName);
        config.put("isOnLine", true);
        config.put("tokenIsLose", r.token != null && r.user == null);
        config.put("liveH5ShareUrl", h5 + "/pagesLive/LiveRoom/index");
        config.put("matchH5ShareUrl", h5 + "/pagesLive/MatchDetails/index");
        config.put("privacyClauseUrl", h5 + "/pagesUser/H5APP/PoliciesPushClient");
        config.put("serviceClauseUrl", h5 + "/pagesUser/H5APP/ServicePushClient");
        config.put("protocolUrl", h5 + "/pagesUser/H5APP/ServicePushClient");
        config.put("searchKeys", new JSONArray());
        JSONObject features = new JSONObject();
        features.put("douyin_push_sdk", false);
        config.put("features", features);
        JSONObject data = new JSONObject(true);
        data.put("advertData", new JSONArray(new ArrayList<>(adverts)));
        data.put("configData", config);
        return ok(data);
    }

    private User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    private User userByAccount(String account) {
        for (User u : users) {
            if (account.equals(u.phone) || account.equals(u.userName)) return u;
        }
        return null;
    }

    /** CodeType: 1 register, 2 sign-in, 3 reset password, 4 bind, 13 change binding. */
    private JSONObject sendVerifyCode(Req r) {
        String phone = str(r.body, "Phoneno");
        String type = str(r.body, "CodeType");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse("请输入正确的手机号");
        }
        User user = userByPhone(phone);
        if (("2".equals(type) || "3".equals(type)) && user == null) {
            return refuse("该手机号未注册");
        }
        if (("1".equals(type) || "4".equals(type) || "13".equals(type)) && user != null) {
            return refuse("该手机号已注册");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return envelope(200, "验证码已发送", null);
    }

    /** Type "2": Account (phone or user name) + Password; Type "1": Account = phone, Password = the code last sent. */
    private JSONObject userLogin(Req r) {
        String account = str(r.body, "Account");
        String password = str(r.body, "Password");
        String type = str(r.body, "Type");
        if (empty(account)) {
            return refuse("请输入账号");
        }
        if (empty(password)) {
            return refuse("1".equals(type) ? "请输入验证码" : "请输入密码");
        }
        User user;
        if ("1".equals(type)) {
            user = userByPhone(account);
            if (user == null) {
                return refuse("该手机号未注册");
            }
            if (!password.equals(codes.get(account))) {
                return refuse("验证码错误");
            }
            codes.remove(account);
        } else if ("2".equals(type)) {
            user = userByAccount(account);
            if (user == null || user.password == null || !user.password.equals(password)) {
                return refuse("账号或密码错误");
            }
        } else {
            return refuse("不支持的登录方式");
        }
        String token = newToken(user);
        return envelope(200, "登录成功", userJson(user, token));
    }

    private JSONObject userRegister(Req r) {
        String phone = str(r.body, "Phoneno");
        String code = str(r.body, "VerCode");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse("请输入正确的手机号");
        }
        if (userByPhone(phone) != null) {
            return refuse("该手机号已注册");
        }
        if (empty(code) || !code.equals(codes.get(phone))) {
            return refuse("验证码错误");
        }
        codes.remove(phone);
        User user = addUser(phone, null, "用户" + phone.substring(7));
        return envelope(200, "注册成功", userJson(user, null));
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The keys of UserBean, with the real name and ID number the user's verification stored. */
    private JSONObject userJson(User u, String token) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("userName", u.userName);
        o.put("nickName", u.nickName);
        o.put("photo", u.photo);
        o.put("sex", u.sex);
        o.put("phoneNo", u.phone);
        o.put("accessToken", token);
        o.put("roomID", u.roomID);
        o.put("canLive", u.canLive);
        o.put("liveRoomValidStatus", u.liveRoomValidStatus);
        o.put("authStatus", u.authStatus);
        o.put("level", "1");
        o.put("lvLabel", "");
        o.put("lvColor", "");
        o.put("vipId", u.vipId);
        o.put("vipExpireTime", u.vipExpireTime);
        return AccountApi.of(this).withRealInfo(u, o);
    }

    /** The keys of MyAssetsBean: counts of what the user holds; usedSpace lists stored files (none here). */
    private JSONObject myAssets(User u) {
        int matchCount = 0;
        for (Match m : matches) {
            if (m.owner == u) matchCount++;
        }
        int compCount = 0;
        for (Competition c : competitions) {
            if (c.owner == u) compCount++;
        }
        JSONObject o = new JSONObject(true);
        o.put("liveRoom", !empty(u.roomID));
        o.put("player", 0);
        o.put("organization", 0);
        o.put("team", 0);
        o.put("competition", compCount);
        o.put("match", matchCount);
        o.put("equipment", 0);
        o.put("system", 0);
        o.put("usedSpace", new JSONArray());
        o.put("maxSpace", u.maxSpace);
        o.put("vipEndTime", empty(u.vipId) ? null : u.vipExpireTime);
        return ok(o);
    }

    /** Whether a sport's status code means the match is over (finished, cancelled, abandoned, forfeited). */
    static boolean ended(int sportType, int status) {
        switch (sportType) {
            case 0:
                return status == 4 || status == 6 || status == 14 || status == 19;
            case 1:
                return status == 9 || status == 13 || status == 15 || status == 18;
            default:
                return status == 2 || status == 5 || status == 7 || status == 9;
        }
    }

    /**
     * matchStatus 0: the matches not over, 1: those over (HomeMatchListView asks 1 for its "ended" tab).
     * With matchDate ("yyyy-MM-dd", the calendar) every match of that day is listed. The user's matches are those he
     * owns and those he manages through a scanned token.
     */
    private JSONObject myManageMatch(Req r) {
        String matchDate = str(r.body, "matchDate");
        boolean wantEnded = "1".equals(str(r.body, "matchStatus"));
        JSONArray list = new JSONArray();
        for (Match m : matches) {
            boolean listed = empty(matchDate) ? ended(m.sportType, m.status) == wantEnded : m.date.startsWith(matchDate);
            if ((m.owner == r.user || MediaApi.of(this).manages(r.user, m.matchID)) && listed) {
                list.add(matchJson(m));
            }
        }
        return ok(list);
    }

    /** The keys of a competition's season (SeasonBean) that every list and detail carries. */
    static JSONObject seasonJson(Competition c) {
        JSONObject season = new JSONObject(true);
        season.put("competitionID", c.competitionID);
        season.put("seasonID", c.seasonID);
        season.put("name", c.name);
        season.put("competitionLogo", "");
        season.put("startDate", c.startDate);
        season.put("endDate", c.endDate);
        season.put("sportType", c.sportType);
        season.put("state", c.state);
        season.put("teamCount", c.teamCount);
        season.put("playerCount", c.playerCount);
        season.put("fansCount", 0);
        return season;
    }

    /** The keys of MatchListDataBean (a match's MatchInfo starts from them). */
    static JSONObject matchJson(Match m) {
        JSONObject o = new JSONObject(true);
        o.put("matchID", m.matchID);
        o.put("sportType", m.sportType);
        o.put("status", m.status);
        o.put("date", m.date);
        o.put("homeTeamID", m.homeTeamID);
        o.put("homeTeamName", m.homeTeamName);
        o.put("homeTeamPhoto", "");
        o.put("awayTeamID", m.awayTeamID);
        o.put("awayTeamName", m.awayTeamName);
        o.put("awayTeamPhoto", "");
        o.put("homeScoreAll", m.homeScoreAll);
        o.put("awayScoreAll", m.awayScoreAll);
        o.put("homeClothesColor", m.homeClothesColor);
        o.put("awayClothesColor", m.awayClothesColor);
        o.put("quarter", m.quarter);
        o.put("totalQuarter", m.sportType < 2 ? m.totalQuarter : RoundMatchApi.games(m));
        o.put("realTime", m.realTime);
        o.put("competitionID", m.competitionID);
        o.put("competitionName", m.competitionName);
        o.put("stadiumName", m.stadiumName);
        JSONArray roles = new JSONArray();
        roles.add(1);
        o.put("userRoles", roles);
        o.put("userRole", 1);
        o.put("canOperate", "true");
        o.put("canPush", "true");
        o.put("isSystem", m.system);
        o.put("isPrivate", false);
        o.put("isChallengeMatch", !m.challengeMatchID.isEmpty());
        o.put("challengeMatchID", m.challengeMatchID);
        o.put("matchRules", m.matchRules);
        o.put("time", m.time);
        o.put("overQuarterTime", m.overQuarterTime);
        o.put("isMatchTimeDown", m.matchTimeDown);
        o.put("scoringCommandMode", m.scoringCommandMode);
        return o;
    }

    /** MatchDisplayConfig of the match. */
    static JSONObject displayConfig(Match m) {
        JSONObject o = new JSONObject(true);
        o.put("playingTimeEnabled", m.playingTimeEnabled);
        return o;
    }

    /**
     * The competitions the user owns or manages through a scanned token; SportType, Keywords, CompetitionState filter;
     * newest first; MinTime is the cursor of the next page.
     */
    private JSONObject myCompetition(Req r) {
        String sport = str(r.body, "SportType");
        String keywords = str(r.body, "Keywords");
        String state = str(r.body, "CompetitionState");
        String minTime = str(r.body, "MinTime");
        List<Competition> found = new ArrayList<>();
        for (Competition c : competitions) {
            if (c.owner != r.user && !MediaApi.of(this).manages(r.user, c.competitionID)) continue;
            if (!empty(sport) && !sport.equals(String.valueOf(c.sportType))) continue;
            if (!empty(keywords) && !c.name.contains(keywords)) continue;
            if (!empty(state) && !state.equals(String.valueOf(c.state))) continue;
            if (!empty(minTime) && c.created >= Long.parseLong(minTime)) continue;
            found.add(c);
        }
        found.sort((a, b) -> Long.compare(b.created, a.created));
        JSONArray list = new JSONArray();
        for (Competition c : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            JSONObject competition = new JSONObject(true);
            competition.put("competitionID", c.competitionID);
            competition.put("seasonID", c.seasonID);
            competition.put("name", c.name);
            competition.put("sportType", c.sportType);
            JSONObject season = seasonJson(c);
            season.put("userRole", 1);
            JSONObject item = new JSONObject(true);
            item.put("competition", competition);
            item.put("season", season);
            item.put("cityName", c.cityName);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("maxTime", found.isEmpty() ? "" : String.valueOf(found.get(0).created));
        data.put("minTime", list.isEmpty() ? "" : String.valueOf(found.get(list.size() - 1).created));
        data.put("list", list);
        return ok(data);
    }

    /** Date "yyyy-MM-dd HH:mm:ss"; the two team names are required and differ; the new match starts unplayed. */
    private JSONObject saveMatch(Req r, Match existing) {
        String home = str(r.body, "HomeTeamName");
        String away = str(r.body, "AwayTeamName");
        String date = str(r.body, "Date");
        String sport = str(r.body, "SportType");
        if (empty(home) || empty(away)) {
            return refuse("请输入球队名称");
        }
        if (home.equals(away)) {
            return refuse("主队和客队不能相同");
        }
        if (empty(date) || !date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return refuse("比赛时间格式不正确");
        }
        Match match = existing;
        if (match == null) {
            int sportType = empty(sport) ? 0 : Integer.parseInt(sport);
            match = addMatch(r.user, sportType, home, away, 0, date);
        } else {
            match.homeTeamName = home;
            match.awayTeamName = away;
            match.date = date;
        }
        String stadium = str(r.body, "Stadium");
        String title = str(r.body, "Title");
        match.stadiumName = stadium == null ? "" : stadium;
        match.competitionName = title == null ? "" : title;
        saveRules(match, r.body);
        return envelope(200, existing == null ? "创建成功" : "保存成功", match.matchID);
    }

    /** The teams (HomeTeamID, AwayTeamID), colours and rules the body gives; what it leaves out stays. */
    private static void saveRules(Match match, JSONObject body) {
        String value;
        if (!empty(value = str(body, "HomeTeamID"))) match.homeTeamID = value;
        if (!empty(value = str(body, "AwayTeamID"))) match.awayTeamID = value;
        if (!empty(value = str(body, "HomeColor"))) match.homeClothesColor = Integer.parseInt(value);
        if (!empty(value = str(body, "AwayColor"))) match.awayClothesColor = Integer.parseInt(value);
        if (!empty(value = str(body, "Rule"))) match.matchRules = Integer.parseInt(value);
        if (!empty(value = str(body, "Quarter")) && match.sportType < 2) match.quarter = Integer.parseInt(value);
        if (!empty(value = str(body, "Time"))) match.time = value;
        if (!empty(value = str(body, "OverQuarterTime"))) match.overQuarterTime = Long.parseLong(value);
        if (!empty(value = str(body, "isMatchTimeDown"))) match.matchTimeDown = Boolean.parseBoolean(value);
        if (!empty(value = str(body, "ScoringCommandMode"))) match.scoringCommandMode = Integer.parseInt(value);
        if (!empty(value = str(body, "IsChallengeMatch"))) {
            match.challengeMatchID = !Boolean.parseBoolean(value) ? "" : match.challengeMatchID.isEmpty() ? match.matchID : match.challengeMatchID;
        }
    }

    /** {MatchID, SportType, DisplayConfig: MatchDisplayConfig's JSON}: only the match's owner sets it. */
    private JSONObject setDisplayConfig(Req r) {
        Match m = match(str(r.body, "MatchID"));
        if (m == null) {
            return refuse("比赛不存在");
        }
        if (m.owner != r.user) {
            return refuse("没有修改该比赛的权限");
        }
        String config = str(r.body, "DisplayConfig");
        if (empty(config) || !config.startsWith("{")) {
            return refuse("请设置展示配置");
        }
        m.playingTimeEnabled = JSON.parseObject(config).getBooleanValue("playingTimeEnabled");
        return envelope(200, "保存成功", null);
    }

    /** Only the match's owner edits it. */
    private JSONObject updateMatch(Req r) {
        String matchId = str(r.body, "MatchID");
        for (Match m : matches) {
            if (m.matchID.equals(matchId)) {
                return m.owner == r.user ? saveMatch(r, m) : refuse("没有修改该比赛的权限");
            }
        }
        return refuse("比赛不存在");
    }

    /** page from 1; keywords in the title; status "1": not ended (0 or 1), "2": ended, absent: all. */
    private JSONObject searchMyLivePrograms(Req r) {
        String keywords = str(r.body, "keywords");
        String status = str(r.body, "status");
        String pageText = str(r.body, "page");
        int page = empty(pageText) ? 1 : Math.max(1, Integer.parseInt(pageText));
        List<LiveProgram> found = new ArrayList<>();
        for (LiveProgram p : programs) {
            if (p.owner != r.user) continue;
            if (!empty(keywords) && !p.title.contains(keywords)) continue;
            if (("1".equals(status) && p.status == 2) || ("2".equals(status) && p.status != 2)) continue;
            found.add(p);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            LiveProgram p = found.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", p.id);
            o.put("title", p.title);
            o.put("status", p.status);
            o.put("startTime", p.startTime);
            o.put("endTime", p.endTime);
            o.put("sportType", p.sportType);
            o.put("address", p.address);
            o.put("roomID", p.roomID);
            o.put("titleImg", p.titleImg);
            o.putAll(LiveApi.of(this).links(p.id));
            o.put("accessPassword", "");
            o.put("muted", false);
            list.add(o);
        }
        return ok(list);
    }

    /** VersionBean: {"data":{code, name, content, loadUrl}}. */
    private JSONObject updateJson() {
        JSONObject data = new JSONObject(true);
        data.put("code", versionCode);
        data.put("name", versionName);
        data.put("content", versionContent);
        data.put("loadUrl", host() + "/app/download");
        JSONObject o = new JSONObject();
        o.put("data", data);
        return o;
    }

    /** PushConfigLoader.Config: encoder presets (kbps, fps) per resolution. */
    private static JSONObject pushParams() {
        JSONObject o = new JSONObject(true);
        o.put("p1080", quality(3000, 1500, 4500));
        o.put("p720", quality(2000, 800, 3000));
        o.put("p540", quality(1200, 600, 1800));
        o.put("p360", quality(800, 400, 1200));
        return o;
    }

    private static JSONObject quality(int bitrate, int minBitrate, int maxBitrate) {
        JSONObject q = new JSONObject(true);
        q.put("defaultBitrate", bitrate);
        q.put("defaultFps", 25);
        q.put("minBitRate", minBitrate);
        q.put("minFps", 15);
        q.put("maxBitRate", maxBitrate);
        q.put("maxFps", 30);
        return q;
    }
}
