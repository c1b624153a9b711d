// Stand-in for the app's backend endpoints of live streaming (live rooms and push addresses, activities, chat,
// relays to other platforms, reports, paid features), for the tests. Nothing receives the RTMP streams: a room is
// "opened" when the app asks for its push address and is on air only when a test says a stream arrives.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class LiveApi {

    /** A live room opened through /LiveOpen: for a match or an activity (program). */
    public static final class Live {
        public final String id;
        public final Backend.User user;
        public final String matchId, programId;
        public final int sportType;
        public final String pushUrl, pullUrl;
        public final String openTime;
        /** The encoder template the app asked for ("templete": speed 540p, sd 720p, hdl 1080p). */
        public String template;
        /** A stream arrives at pushUrl (only a test sets this: nothing here receives RTMP). */
        public boolean onAir;
        public boolean closed;

        Live(String id, Backend.User user, String matchId, String programId, int sportType, String stream, String openTime) {
            this.id = id;
            this.user = user;
            this.matchId = matchId;
            this.programId = programId;
            this.sportType = sportType;
            this.pullUrl = "rtmp://127.0.0.1:1935/live/" + stream;
            this.pushUrl = pullUrl + "?txSecret=" + UUID.randomUUID().toString().replace("-", "");
            this.openTime = openTime;
        }
    }

    /** A relay of a live room to another platform's RTMP address (/streamingcreateTask). */
    public static final class Task {
        public final String taskId;
        public final Backend.User user;
        public final String liveRoomId;
        public String pushStreamUrl, pushStreamID;
        public final int pushStreamType;
        public final String startTime;
        public boolean deleted;

        Task(String taskId, Backend.User user, String liveRoomId, int pushStreamType, String startTime) {
            this.taskId = taskId;
            this.user = user;
            this.liveRoomId = liveRoomId;
            this.pushStreamType = pushStreamType;
            this.startTime = startTime;
        }
    }

    private static final Map<Backend, LiveApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int CHAT_PAGE = 20;

    private final Backend b;
    public final List<Live> lives = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    /** Chat messages per chat room id, oldest first (the keys of ChatMessageBean). */
    public final Map<String, List<JSONObject>> chats = new HashMap<>();
    /** Muted user ids per chat room id, with the time they were muted. */
    public final Map<String, Map<String, String>> muted = new HashMap<>();
    /** Sensitive words per chat room id. */
    public final Map<String, Set<String>> sensitiveWords = new HashMap<>();
    /** Push sessions that joined a chat room through /JoinChatRoom, per chat room id. */
    public final Map<String, Set<String>> chatSessions = new HashMap<>();
    /** The chat reports sent (ReportBottomSheet: userId, userName, reason, content), each with its reporterId. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Program id -> [competitionID, teamID] it is linked to. */
    private final Map<String, String[]> programLinks = new HashMap<>();
    /** Paid feature entitlements per user id: productType -> expiry "yyyy-MM-dd HH:mm:ss". */
    private final Map<String, Map<Integer, String>> fees = new HashMap<>();

    private LiveApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        LiveApi api = new LiveApi(b);
        APIS.put(b, api);
        b.endpoint("/MyLiveRoom", r -> r.user == null ? b.notLogin() : api.myLiveRoom(r.user));
        b.endpoint("/LiveOpen", r -> r.user == null ? b.notLogin() : api.liveOpen(r));
        b.endpoint("/LiveClose", r -> r.user == null ? b.notLogin() : api.liveClose(r.user));
        b.endpoint("/LivePushUrl", r -> r.user == null ? b.notLogin() : api.livePushUrl(r.user));
        b.endpoint("/LiveSource", r -> r.user == null ? b.notLogin() : api.liveSource(r));
        b.endpoint("/MatchLiveSources", r -> r.user == null ? b.notLogin() : api.matchLiveSources(r));
        // No adverts for live overlays are kept here: the list is empty.
        b.endpoint("/LiveAdvertisingData", r -> r.user == null ? b.notLogin() : b.ok(new JSONArray()));
        b.endpoint("/FuncFeeOrderAndExpireInfo", r -> r.user == null ? b.notLogin() : api.funcFee(r.user));
        b.endpoint("/LiveProgramCreate", r -> r.user == null ? b.notLogin() : api.saveProgram(r, null));
        b.endpoint("/LiveProgramUpdate", r -> r.user == null ? b.notLogin() : api.updateProgram(r));
        b.endpoint("/LiveProgramDelete", r -> r.user == null ? b.notLogin() : api.deleteProgram(r));
        b.endpoint("/CityList", r -> api.cityList(r));
        b.endpoint("/MyTeams", r -> r.user == null ? b.notLogin() : api.myTeams(r));
        b.endpoint("/GetAssumeRole", r -> r.user == null ? b.notLogin() : api.assumeRole(r));
        b.endpoint("/JoinChatRoom", r -> r.user == null ? b.notLogin() : api.joinChatRoom(r));
        b.endpoint("/ChatOnlineCount", r -> api.chatOnlineCount(r));
        b.endpoint("/ChatMsgList", r -> api.chatMsgList(r));
        b.endpoint("/SendChatMsg", r -> r.user == null ? b.notLogin()
                : api.sendChat(r.user, Backend.str(r.body, "ChatRoomId"), Backend.str(r.body, "ChatMsg")));
        b.endpoint("/ChatMask", r -> r.user == null ? b.notLogin() : api.chatMask(r));
        b.endpoint("/ChatMaskList", r -> r.user == null ? b.notLogin() : api.chatMaskList(r));
        b.endpoint("/SaveSensitiveWord", r -> r.user == null ? b.notLogin() : api.saveSensitiveWord(r));
        b.endpoint("/Report", r -> r.user == null ? b.notLogin() : api.report(r));
        b.endpoint("/streamingcreateTask", r -> r.user == null ? b.notLogin() : api.createTask(r));
        b.endpoint("/streaminggetTaskStatus", r -> r.user == null ? b.notLogin() : api.taskAnswer(r, false));
        b.endpoint("/streaminggetStreamUrl", r -> r.user == null ? b.notLogin() : api.taskAnswer(r, false));
        b.endpoint("/streamingsaveStreamUrl", r -> r.user == null ? b.notLogin() : api.saveStreamUrl(r));
        b.endpoint("/streaminggetMyTasks", r -> r.user == null ? b.notLogin() : api.myTasks(r.user));
        b.endpoint("/StreamingDeletePullStreamTask", r -> r.user == null ? b.notLogin() : api.taskAnswer(r, true));
    }

    /** The live endpoints' state of a running backend. */
    public static LiveApi of(Backend backend) {
        return APIS.get(backend);
    }

    // ---------------------------------------------------------------- what a test may do

    /** The user's live room that is open (not closed), or null. */
    public Live openLive(Backend.User user) {
        synchronized (b) {
            for (Live l : lives) {
                if (l.user == user && !l.closed) return l;
            }
            return null;
        }
    }

    /** The user opens a live room from another device (as /LiveOpen), or the reason it is refused. */
    public Object openLiveFor(Backend.User user, String matchId, String programId) {
        synchronized (b) {
            return open(user, matchId, programId);
        }
    }

    /** A stream arrives at the push address of the user's open room, as a pusher on another device would send it. */
    public void streamArrives(Backend.User user) {
        synchronized (b) {
            openLive(user).onAir = true;
        }
    }

    /** The user bought a paid feature (productType 5: multi-platform live), valid for a day. */
    public void grantFee(Backend.User user, int productType) {
        synchronized (b) {
            fees.computeIfAbsent(user.id, k -> new HashMap<>())
                    .put(productType, format(new Date(System.currentTimeMillis() + 86_400_000L)));
        }
    }

    /** A viewer writes in the chat room: stored and pushed as /SendChatMsg does for the viewer's own app. */
    public JSONObject chatFrom(Backend.User viewer, String chatRoomId, String text) {
        synchronized (b) {
            return sendChat(viewer, chatRoomId, text);
        }
    }

    /** The activities (live programs) of all users, in the order they were made. */
    public List<Backend.LiveProgram> programs() {
        synchronized (b) {
            return new ArrayList<>(b.programs);
        }
    }

    /** The competition and team ids an activity was linked to by /LiveProgramCreate or /LiveProgramUpdate. */
    public String[] programLinks(String programId) {
        synchronized (b) {
            return programLinks.get(programId);
        }
    }

    /** The activity is linked to the competition, as /LiveProgramCreate links it when one is chosen. */
    public void linkProgram(Backend.LiveProgram program, Backend.Competition competition) {
        synchronized (b) {
            program.sportType = competition.sportType;
            programLinks.put(program.id, new String[]{competition.competitionID, null});
        }
    }

    /**
     * A viewer's app on another device joins the chat room: its push connection registers and joins the room's
     * online-user group, and it joins the room as /JoinChatRoom does. Closing the connection it answers leaves.
     */
    public WebSocketClient joinFrom(Backend.User viewer, String room) throws Exception {
        CompletableFuture<String> session = new CompletableFuture<>();
        WebSocketClient client = new WebSocketClient(URI.create(b.wsUrl() + "/viewer/" + b.push.issueKey())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                if (message.startsWith("{")) session.complete(JSON.parseObject(message).getString("sessionid"));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
                session.completeExceptionally(ex);
            }
        };
        client.connectBlocking();
        String sessionId = session.get(10, TimeUnit.SECONDS);
        client.send("{\"command\":\"RegisterInfo\",\"action\":\"Android\",\"ids\":[]}");
        client.send("{\"command\":\"JoinGroup\",\"action\":\"OnlineUser\",\"ids\":[\"" + room + "\"]}");
        synchronized (b) {
            chatSessions.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(sessionId);
            b.push.bindMember(sessionId, member(viewer));
        }
        return client;
    }

    // ---------------------------------------------------------------- live rooms

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static String now() {
        return format(new Date());
    }

    private String nextId() {
        return String.valueOf(b.ids.incrementAndGet());
    }

    /** The user's chat/live room id; an anchor gets one with the first room opened. */
    private String roomOf(Backend.User user) {
        if (Backend.empty(user.roomID)) {
            user.roomID = nextId();
        }
        return user.roomID;
    }

    /** The keys of LiveRoomBean: the user's room, on air while a stream arrives. */
    private JSONObject myLiveRoom(Backend.User user) {
        JSONArray list = new JSONArray();
        if (user.canLive) {
            Live live = openLive(user);
            JSONObject o = new JSONObject(true);
            o.put("id", roomOf(user));
            o.put("roomName", user.nickName + "的直播间");
            o.put("userId", user.id);
            o.put("authorID", user.id);
            o.put("authorName", user.nickName);
            o.put("coverPhoto", "");
            o.put("isValidate", true);
            o.put("isOnline", live != null && live.onAir);
            o.put("pushUrl", live == null ? "" : live.pushUrl);
            o.put("pullUrl", live == null ? "" : live.pullUrl);
            o.put("matchID", live == null ? "" : live.matchId);
            o.put("programId", live == null ? "" : live.programId);
            o.put("sportType", live == null ? 0 : live.sportType);
            o.put("lastPlayTime", live == null ? "" : live.openTime);
            list.add(o);
        }
        return b.ok(list);
    }

    /**
     * matchid (the owner's match) or programId (the owner's activity, sportType 200). An anchor has one room:
     * opening another live closes the one before.
     */
    private JSONObject liveOpen(Backend.Req r) {
        Object opened = open(r.user, Backend.str(r.body, "matchid"), Backend.str(r.body, "programId"));
        if (opened instanceof String) {
            return b.refuse((String) opened);
        }
        Live live = (Live) opened;
        live.template = Backend.str(r.body, "templete");
        JSONObject o = new JSONObject(true);
        o.put("id", live.id);
        o.put("pushUrl", live.pushUrl);
        o.put("pullUrl", live.pullUrl);
        o.put("code", "");
        o.put("obsUrl", "rtmp://127.0.0.1:1935/live/");
        o.put("obsCode", live.pushUrl.substring(live.pushUrl.lastIndexOf('/') + 1));
        return b.ok(o);
    }

    /** The opened Live, or the reason it is refused. */
    private Object open(Backend.User user, String matchId, String programId) {
        if (!user.canLive) {
            return "您还没有开通直播权限";
        }
        int sportType;
        if (!Backend.empty(programId)) {
            Backend.LiveProgram p = b.program(programId);
            if (p == null) return "活动不存在";
            if (p.owner != user) return "没有该活动的直播权限";
            sportType = 200;
        } else if (!Backend.empty(matchId)) {
            Backend.Match m = b.match(matchId);
            if (m == null) return "比赛不存在";
            if (m.owner != user) return "没有该比赛的直播权限";
            sportType = m.sportType;
        } else {
            return "请指定要直播的比赛或活动";
        }
        Live before = openLive(user);
        if (before != null) {
            before.closed = true;
        }
        Live live = new Live(nextId(), user, matchId, programId, sportType, roomOf(user) + "_" + nextId(), now());
        lives.add(live);
        return live;
    }

    private JSONObject liveClose(Backend.User user) {
        Live live = openLive(user);
        if (live == null) {
            return b.refuse("当前没有开启的直播");
        }
        live.closed = true;
        live.onAir = false;
        return b.ok(null);
    }

    private JSONObject livePushUrl(Backend.User user) {
        Live live = openLive(user);
        if (live == null) {
            return b.refuse("直播间未开启，请重新开启直播");
        }
        JSONObject o = new JSONObject(true);
        o.put("id", live.id);
        o.put("pushUrl", live.pushUrl);
        o.put("pullUrl", live.pullUrl);
        return b.ok(o);
    }

    /** Liveurl: a push address handed out; the answer is its pull address. */
    private JSONObject liveSource(Backend.Req r) {
        String url = Backend.str(r.body, "Liveurl");
        for (Live l : lives) {
            if (!l.closed && l.user == r.user && l.pushUrl.equals(url)) return b.ok(l.pullUrl);
        }
        return b.refuse("推流地址无效");
    }

    /** The keys of LiveSourceBean: the rooms on air for the match. */
    private JSONObject matchLiveSources(Backend.Req r) {
        String matchId = Backend.str(r.body, "MatchID");
        JSONArray list = new JSONArray();
        for (Live l : lives) {
            if (l.closed || !l.onAir || Backend.empty(matchId) || !matchId.equals(l.matchId)) continue;
            JSONObject o = new JSONObject(true);
            o.put("sourceId", l.id);
            o.put("sourceName", l.user.nickName + "的直播间");
            o.put("authorName", l.user.nickName);
            o.put("authorPhoto", l.user.photo);
            o.put("coverPhoto", "");
            o.put("sourceType", 1);
            o.put("isAI", false);
            o.put("tag", "");
            list.add(o);
        }
        return b.ok(list);
    }

    /** FuncFeeModel: no competition VIP, the user's bought features (none unless a test grants one), no orders. */
    private JSONObject funcFee(Backend.User user) {
        JSONArray expireInfo = new JSONArray();
        Map<Integer, String> bought = fees.getOrDefault(user.id, Collections.emptyMap());
        for (Map.Entry<Integer, String> e : bought.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("productType", e.getKey());
            o.put("expireTime", e.getValue());
            o.put("expired", false);
            expireInfo.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("compVipInfo", null);
        o.put("expireInfo", expireInfo);
        o.put("order", new JSONArray());
        return b.ok(o);
    }

    // ---------------------------------------------------------------- activities (live programs)

    /** "yyyy-MM-dd HH:mm" (the app's form) or with seconds, stored with seconds; null if neither. */
    private static String time(String text) {
        if (text == null) return null;
        String t = text.length() == 16 ? text + ":00" : text;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            f.parse(t);
            return t;
        } catch (ParseException e) {
            return null;
        }
    }

    /** title, titleImg, address, startTime, endTime required; the end after the start. */
    private JSONObject saveProgram(Backend.Req r, Backend.LiveProgram existing) {
        if (!r.user.canLive) {
            return b.refuse("您还没有开通直播权限");
        }
        String title = Backend.str(r.body, "title");
        String address = Backend.str(r.body, "address");
        String titleImg = Backend.str(r.body, "titleImg");
        String start = time(Backend.str(r.body, "startTime"));
        String end = time(Backend.str(r.body, "endTime"));
        if (Backend.empty(title)) return b.refuse("请输入活动标题");
        if (Backend.empty(address)) return b.refuse("请输入活动地点");
        if (Backend.empty(titleImg)) return b.refuse("请上传活动封面");
        if (start == null || end == null) return b.refuse("活动时间格式不正确");
        if (end.compareTo(start) <= 0) return b.refuse("活动结束时间必须大于开始时间");
        Backend.LiveProgram p = existing;
        if (p == null) {
            p = b.addLiveProgram(r.user, title, 0, start, end);
            p.roomID = roomOf(r.user);
        } else {
            p.title = title;
            p.startTime = start;
            p.endTime = end;
        }
        p.address = address;
        p.titleImg = titleImg;
        String sport = Backend.str(r.body, "sportType");
        p.sportType = Backend.empty(sport) ? 0 : Integer.parseInt(sport);
        programLinks.put(p.id, new String[]{Backend.str(r.body, "competitionID"), Backend.str(r.body, "teamID")});
        return b.envelope(200, existing == null ? "活动创建成功" : "活动保存成功", p.id);
    }

    /** The keys of LiveProgramBean naming what the activity is linked to: ids and names, "" for none. */
    JSONObject links(String programId) {
        String[] link = programLinks.getOrDefault(programId, new String[2]);
        String competitionId = link[0] == null ? "" : link[0];
        String teamId = link[1] == null ? "" : link[1];
        JSONObject o = new JSONObject(true);
        o.put("teamID", teamId);
        o.put("teamName", "");
        for (Backend.Match m : b.matches) {
            if (teamId.equals(m.homeTeamID)) o.put("teamName", m.homeTeamName);
            if (teamId.equals(m.awayTeamID)) o.put("teamName", m.awayTeamName);
        }
        o.put("competitionID", competitionId);
        o.put("competitionName", "");
        for (Backend.Competition c : b.competitions) {
            if (competitionId.equals(c.competitionID)) o.put("competitionName", c.name);
        }
        return o;
    }

    private JSONObject updateProgram(Backend.Req r) {
        Backend.LiveProgram p = b.program(String.valueOf(Backend.str(r.body, "id")));
        if (p == null) return b.refuse("活动不存在");
        if (p.owner != r.user) return b.refuse("没有修改该活动的权限");
        return saveProgram(r, p);
    }

    private JSONObject deleteProgram(Backend.Req r) {
        Backend.LiveProgram p = b.program(String.valueOf(Backend.str(r.body, "id")));
        if (p == null) return b.refuse("活动不存在");
        if (p.owner != r.user) return b.refuse("没有删除该活动的权限");
        b.programs.remove(p);
        return b.envelope(200, "删除成功", null);
    }

    /** getType 1: provinces > cities > districts (CityModel); 0: cities grouped by first letter (LetterCityBean). */
    private JSONObject cityList(Backend.Req r) {
        String[][] provinces = {
                {"广东省", "G", "广州市:guangzhou:天河区,越秀区", "深圳市:shenzhen:南山区,福田区"},
                {"浙江省", "Z", "杭州市:hangzhou:西湖区,拱墅区"},
                {"四川省", "S", "成都市:chengdu:武侯区,锦江区"},
        };
        JSONArray tree = new JSONArray();
        Map<String, JSONArray> byLetter = new java.util.TreeMap<>();
        int id = 100;
        for (String[] province : provinces) {
            JSONObject p = city(String.valueOf(id++), province[0], province[1], null);
            JSONArray cities = new JSONArray();
            for (int i = 2; i < province.length; i++) {
                String[] c = province[i].split(":");
                String letter = c[1].substring(0, 1).toUpperCase();
                JSONObject city = city(String.valueOf(id++), c[0], letter, c[1]);
                JSONArray districts = new JSONArray();
                for (String d : c[2].split(",")) {
                    districts.add(city(String.valueOf(id++), d, letter, null));
                }
                city.put("list", districts);
                cities.add(city);
                byLetter.computeIfAbsent(letter, k -> new JSONArray()).add(city(city.getString("id"), c[0], letter, c[1]));
            }
            p.put("list", cities);
            tree.add(p);
        }
        if ("1".equals(Backend.str(r.body, "getType"))) {
            return b.ok(tree);
        }
        JSONArray letters = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("letter", e.getKey());
            o.put("list", e.getValue());
            letters.add(o);
        }
        return b.ok(letters);
    }

    private static JSONObject city(String id, String name, String letter, String pinyin) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("letter", letter);
        o.put("pinyin", pinyin == null ? "" : pinyin);
        o.put("lng", "");
        o.put("lat", "");
        return o;
    }

    /** The keys of MyTeamBean: the teams of the user's matches, of sportType unless it is absent; 20 a page. */
    private JSONObject myTeams(Backend.Req r) {
        String sport = Backend.str(r.body, "sportType");
        String pageText = Backend.str(r.body, "page");
        int page = Backend.empty(pageText) ? 1 : Math.max(1, Integer.parseInt(pageText));
        Map<String, JSONObject> teams = new java.util.LinkedHashMap<>();
        for (Backend.Match m : b.matches) {
            if (m.owner != r.user || (!Backend.empty(sport) && !sport.equals(String.valueOf(m.sportType)))) continue;
            teams.putIfAbsent(m.homeTeamID, team(m.homeTeamID, m.homeTeamName, m.sportType));
            teams.putIfAbsent(m.awayTeamID, team(m.awayTeamID, m.awayTeamName, m.sportType));
        }
        List<JSONObject> all = new ArrayList<>(teams.values());
        JSONArray list = new JSONArray();
        list.addAll(all.subList(Math.min((page - 1) * 20, all.size()), Math.min(page * 20, all.size())));
        return b.ok(list);
    }

    private static JSONObject team(String id, String name, int sportType) {
        JSONObject o = new JSONObject(true);
        o.put("teamId", id);
        o.put("teamName", name);
        o.put("teamLogo", "");
        o.put("sportType", sportType);
        o.put("areaName", "");
        o.put("win", 0);
        o.put("flat", 0);
        o.put("lose", 0);
        return o;
    }

    /**
     * UploadImageBean: a short-lived upload credential and an object key under the user's folder, named by ext. Its
     * security token is the signed address of this backend's storage (MediaApi's /oss/), under which the uploads go.
     */
    private JSONObject assumeRole(Backend.Req r) {
        String ext = Backend.str(r.body, "ext");
        String objectKey = "app/" + r.user.id + "/" + UUID.randomUUID().toString().replace("-", "") + (ext == null ? "" : ext);
        JSONObject o = new JSONObject(true);
        o.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        o.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.put("securityToken", MediaApi.of(b).grantUpload());
        o.put("bucket", "xqm-res");
        o.put("objectKey", objectKey);
        return b.ok(o);
    }

    // ---------------------------------------------------------------- chat

    /** chatRoomId, sessionId (the push session the app got), chatRoomType. */
    private JSONObject joinChatRoom(Backend.Req r) {
        String room = Backend.str(r.body, "chatRoomId");
        String session = Backend.str(r.body, "sessionId");
        if (Backend.empty(room)) return b.refuse("聊天室不存在");
        if (Backend.empty(session)) return b.refuse("推送连接未建立");
        chatSessions.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(session);
        b.push.bindMember(session, member(r.user));
        return b.ok(null);
    }

    /** ChatOnlinePushDataBean.Data of a user, as the push server announces a chat member (isOnline added). */
    private static JSONObject member(Backend.User user) {
        JSONObject o = new JSONObject(true);
        o.put("userId", user.id);
        o.put("nickName", user.nickName);
        o.put("userFace", user.photo);
        o.put("userLevel", "1");
        return o;
    }

    /** The push connections that joined the room's online-user group. */
    private JSONObject chatOnlineCount(Backend.Req r) {
        JSONObject o = new JSONObject();
        o.put("onlineCount", b.memberCount("OnlineUser", String.valueOf(Backend.str(r.body, "chatRoomID"))));
        return b.ok(o);
    }

    /** Newest first, 20 at a time, older than sendTime when it is given. */
    private JSONObject chatMsgList(Backend.Req r) {
        String before = Backend.str(r.body, "sendTime");
        List<JSONObject> all = chats.getOrDefault(Backend.str(r.body, "chatRoomId"), Collections.emptyList());
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && list.size() < CHAT_PAGE; i--) {
            if (Backend.empty(before) || all.get(i).getString("sendTime").compareTo(before) < 0) {
                list.add(all.get(i));
            }
        }
        return b.ok(list);
    }

    /**
     * A muted user, an empty message or one with a sensitive word of the room is refused. The message is pushed
     * ([{action:"ChatRoom", data:[{dataID: room, data: message}]}]) to the room's viewers: the push stand-in puts
     * no connection in a group the server chooses (as /JoinChatRoom asks), so it goes to the connections in the
     * room's online-user group, which the app joins for the same room.
     */
    private JSONObject sendChat(Backend.User user, String room, String text) {
        if (!roomExists(room)) return b.refuse("聊天室不存在");
        if (Backend.empty(text)) return b.refuse("请输入聊天内容");
        if (muted.getOrDefault(room, Collections.emptyMap()).containsKey(user.id)) return b.refuse("您已被禁言");
        for (String word : sensitiveWords.getOrDefault(room, Collections.emptySet())) {
            if (text.contains(word)) return b.refuse("消息包含敏感词，发送失败");
        }
        JSONObject m = new JSONObject(true);
        m.put("msgId", nextId());
        m.put("chatRoomId", room);
        m.put("userId", user.id);
        m.put("nickName", user.nickName);
        m.put("userLevel", 1);
        m.put("chatMsg", text);
        m.put("sendTime", now());
        m.put("type", 0);
        chats.computeIfAbsent(room, k -> new ArrayList<>()).add(m);
        JSONObject item = new JSONObject(true);
        item.put("dataID", room);
        item.put("data", m);
        JSONObject push = new JSONObject(true);
        push.put("action", "ChatRoom");
        push.put("serverTime", System.currentTimeMillis());
        push.put("data", Collections.singletonList(item));
        b.sendRawToGroup("OnlineUser", room, JSON.toJSONString(Collections.singletonList(push)));
        JSONObject o = new JSONObject();
        o.put("msgid", m.getString("msgId"));
        return b.ok(o);
    }

    /** The owner of a chat room: an anchor's room (roomID), or a match's (matchID + sportType); null if none. */
    private Backend.User roomOwner(String room) {
        if (Backend.empty(room)) return null;
        for (Backend.User u : b.users) {
            if (room.equals(u.roomID)) return u;
        }
        for (Backend.Match m : b.matches) {
            if (room.equals(m.matchID + m.sportType)) return m.owner;
        }
        return null;
    }

    private boolean roomExists(String room) {
        return roomOwner(room) != null;
    }

    private boolean ownsRoom(Backend.User user, String room) {
        return roomOwner(room) == user;
    }

    /** The chat room of a live room id: a match live's is the match's; an activity's is the anchor's room. */
    private String chatRoomOf(String liveRoomId) {
        Live l = Backend.empty(liveRoomId) ? null : live(liveRoomId);
        if (l == null) return liveRoomId;
        return Backend.empty(l.matchId) ? roomOf(l.user) : l.matchId + l.sportType;
    }

    /** Only the room's anchor mutes (maskTime) or frees (isRelieve "true") a user. */
    private JSONObject chatMask(Backend.Req r) {
        String room = Backend.str(r.body, "chatRoomId");
        String userId = Backend.str(r.body, "userId");
        if (!ownsRoom(r.user, room)) return b.refuse("没有该聊天室的管理权限");
        if (Backend.empty(userId) || userId.equals(r.user.id)) return b.refuse("不能禁言该用户");
        Map<String, String> roomMuted = muted.computeIfAbsent(room, k -> new java.util.LinkedHashMap<>());
        if ("true".equalsIgnoreCase(Backend.str(r.body, "isRelieve"))) {
            roomMuted.remove(userId);
            return b.envelope(200, "已解除禁言", null);
        }
        roomMuted.put(userId, now());
        return b.envelope(200, "禁言成功", null);
    }

    /** The keys of ChatRoomBlockListBean. */
    private JSONObject chatMaskList(Backend.Req r) {
        String room = Backend.str(r.body, "chatRoomID");
        if (!ownsRoom(r.user, room)) return b.refuse("没有该聊天室的管理权限");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : muted.getOrDefault(room, Collections.emptyMap()).entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("chatRoomID", room);
            o.put("userID", e.getKey());
            String name = "";
            for (Backend.User u : b.users) {
                if (u.id.equals(e.getKey())) name = u.nickName;
            }
            o.put("userName", name);
            o.put("addTime", e.getValue());
            list.add(o);
        }
        return b.ok(list);
    }

    /** word (2 characters or more) for the chat of the anchor's live room (liveRoomId: the anchor's room or a live's id). */
    private JSONObject saveSensitiveWord(Backend.Req r) {
        String room = chatRoomOf(Backend.str(r.body, "liveRoomId"));
        String word = Backend.str(r.body, "word");
        if (!ownsRoom(r.user, room)) return b.refuse("没有该直播间的管理权限");
        if (word == null || word.length() < 2) return b.refuse("敏感词不能少于两个字符");
        sensitiveWords.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(word);
        return b.ok(null);
    }

    /** ReportBottomSheet: the reported user (userId, userName), a reason and the message (content). */
    private JSONObject report(Backend.Req r) {
        if (Backend.empty(Backend.str(r.body, "userId"))) return b.refuse("举报的用户不存在");
        if (Backend.empty(Backend.str(r.body, "reason"))) return b.refuse("请选择举报原因");
        JSONObject report = new JSONObject(true);
        report.putAll(r.body);
        report.put("reporterId", r.user.id);
        reports.add(report);
        return b.envelope(200, "举报成功", null);
    }

    // ---------------------------------------------------------------- relays to other platforms

    private Live live(String id) {
        for (Live l : lives) {
            if (l.id.equals(id)) return l;
        }
        return null;
    }

    /** 1 creating (the answer to the creation), 2 relaying (the room is on air), 3 no stream to relay, 4 deleted. */
    private int status(Task t) {
        if (t.deleted) return 4;
        Live l = live(t.liveRoomId);
        return l != null && !l.closed && l.onAir ? 2 : 3;
    }

    private JSONObject taskJson(Task t, int status) {
        JSONObject o = new JSONObject(true);
        o.put("taskId", t.taskId);
        o.put("pushStreamID", t.pushStreamID);
        o.put("pushStreamKey", "");
        o.put("pushStreamType", t.pushStreamType);
        o.put("pushStreamUrl", t.pushStreamUrl);
        o.put("status", status);
        o.put("startTime", t.startTime);
        return o;
    }

    /** CreateTaskParam: the relay of the user's open room (liveRoomId) to an rtmp:// address. */
    private JSONObject createTask(Backend.Req r) {
        String liveRoomId = Backend.str(r.body, "liveRoomId");
        String url = Backend.str(r.body, "pushStreamUrl");
        String type = Backend.str(r.body, "pushStreamType");
        Live l = Backend.empty(liveRoomId) ? null : live(liveRoomId);
        if (l == null || l.closed || l.user != r.user) return b.refuse("直播间未开启，无法转推");
        if (url == null || !url.startsWith("rtmp://")) return b.refuse("推流地址不正确");
        Task t = new Task(nextId(), r.user, liveRoomId, Backend.empty(type) ? 2 : Integer.parseInt(type), now());
        t.pushStreamUrl = url;
        t.pushStreamID = Backend.str(r.body, "pushStreamID");
        tasks.add(t);
        return b.ok(taskJson(t, 1));
    }

    private Task task(Backend.Req r) {
        String id = Backend.str(r.body, "taskId");
        for (Task t : tasks) {
            if (t.taskId.equals(id) && t.user == r.user) return t;
        }
        return null;
    }

    /** taskId of one of the user's relays; delete stops it. */
    private JSONObject taskAnswer(Backend.Req r, boolean delete) {
        Task t = task(r);
        if (t == null) return b.refuse("转推任务不存在");
        if (delete) {
            t.deleted = true;
        }
        return b.ok(taskJson(t, status(t)));
    }

    /** ThirdLiveData of one of the user's relays: its address is kept. */
    private JSONObject saveStreamUrl(Backend.Req r) {
        Task t = task(r);
        if (t == null) return b.refuse("转推任务不存在");
        t.pushStreamUrl = Backend.str(r.body, "pushStreamUrl");
        t.pushStreamID = Backend.str(r.body, "pushStreamID");
        return b.ok(null);
    }

    private JSONObject myTasks(Backend.User user) {
        JSONArray list = new JSONArray();
        for (Task t : tasks) {
            if (t.user == user && !t.deleted) list.add(taskJson(t, status(t)));
        }
        return b.ok(list);
    }
}
