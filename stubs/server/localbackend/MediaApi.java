// Stand-in for the app's backend endpoints of media (recorded videos, management QR tokens, match tickets,
// competition photo albums) and the storage of uploaded files (/oss/<objectKey>: put with the signed address the
// upload credential names, then served), for the tests. Videos are not transcoded: a merge is a task that stays
// running until a test finishes it; a video's play address is handed out signed, or refused (403) without its password.
package localbackend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class MediaApi {

    /** A recorded video of a match (videoType 0 highlight, 1 replay) or of an activity (programId). */
    public static final class Video {
        public final String id;
        public final String matchId, programId;
        public final int videoType;
        public final String playName, playUrl, addDate;
        public final int seconds;
        public boolean isPublic = true;
        /** The access password a viewer must give to play it; null when none. */
        public String password;

        Video(String host, String id, String matchId, String programId, int videoType, String playName, int seconds, String addDate) {
            this.id = id;
            this.matchId = matchId;
            this.programId = programId;
            this.videoType = videoType;
            this.playName = playName;
            this.seconds = seconds;
            this.addDate = addDate;
            this.playUrl = host + "/vod/" + id + ".mp4";
        }
    }

    /** A merge of replays (/MergeMatchVideo); status 1 running, 2 done. */
    public static final class MergeTask {
        public final String taskId, matchId, title;
        public final List<String> videoIds;
        public int status = 1, progress;

        MergeTask(String taskId, String matchId, String title, List<String> videoIds) {
            this.taskId = taskId;
            this.matchId = matchId;
            this.title = title;
            this.videoIds = videoIds;
        }
    }

    /** A ticket (coupon) of a match bought by a user; used once it is checked in. */
    public static final class Ticket {
        public final String couponId;
        public final Backend.Match match;
        public final Backend.User holder;
        public final double price;
        public final int payType;
        public final String payTime;
        public boolean used;

        Ticket(String couponId, Backend.Match match, Backend.User holder, double price, int payType) {
            this.couponId = couponId;
            this.payTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
            this.match = match;
            this.holder = holder;
            this.price = price;
            this.payType = payType;
        }
    }

    /** A photo album of a competition season; publicType 1 public, 2 private. */
    public static final class Album {
        public final String albumId;
        public final Backend.Competition competition;
        public String name, cover;
        public int publicType;
        public final List<JSONObject> items = new ArrayList<>();

        Album(String albumId, Backend.Competition competition) {
            this.albumId = albumId;
            this.competition = competition;
        }
    }

    private static final Map<Backend, MediaApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int ALBUM_PAGE = 30;
    private static final int FORBIDDEN = 403;

    private final Backend b;
    public final List<Video> videos = new ArrayList<>();
    public final List<MergeTask> merges = new ArrayList<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    /** The videos whose play address /VideoUrl handed out, in order. */
    public final List<Video> played = new ArrayList<>();
    /** Manage tokens handed out: token -> the match or competition it lets its scanner manage. */
    private final Map<String, Object> manageTokens = new HashMap<>();
    /** Who manages a match or competition besides its owner (by its id), through a scanned token. */
    public final Map<String, Set<Backend.User>> managers = new HashMap<>();
    /** Stored files by object key, and the signatures of the granted upload credentials (/GetAssumeRole). */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Set<String> uploadGrants = new HashSet<>();

    private MediaApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        MediaApi api = new MediaApi(b);
        APIS.put(b, api);
        b.endpoint("/MatchVideo", r -> r.user == null ? b.notLogin() : api.matchVideo(r));
        b.endpoint("/LiveProgramVideo", r -> r.user == null ? b.notLogin() : api.programVideo(r));
        b.endpoint("/DeleteContentVideo", r -> r.user == null ? b.notLogin()
                : api.editMatchVideo(r, Backend.str(r.body, "Id"), Backend.str(r.body, "MatchID"), null));
        b.endpoint("/UpdateContentVideoIsPublic", r -> r.user == null ? b.notLogin()
                : api.editMatchVideo(r, Backend.str(r.body, "Id"), Backend.str(r.body, "MatchID"),
                Boolean.valueOf("true".equals(Backend.str(r.body, "IsPublic")))));
        b.endpoint("/DeleteLiveProgramVideo", r -> r.user == null ? b.notLogin() : api.editProgramVideo(r, true));
        b.endpoint("/LiveProgramVideoToggle", r -> r.user == null ? b.notLogin() : api.editProgramVideo(r, false));
        b.endpoint("/MergeMatchVideo", r -> r.user == null ? b.notLogin() : api.merge(r));
        b.endpoint("/GetVideoTaskInfo", r -> r.user == null ? b.notLogin() : api.taskInfo(r));
        b.endpoint("/VideoUrl", r -> api.videoUrl(r));
        b.endpoint("/MatchManageByToken", r -> r.user == null ? b.notLogin() : api.manageByToken(r, Backend.Match.class));
        b.endpoint("/CompAddRolesByToken", r -> r.user == null ? b.notLogin() : api.manageByToken(r, Backend.Competition.class));
        b.endpoint("/CouponInfo", r -> r.user == null ? b.notLogin() : api.couponInfo(r));
        b.endpoint("/UseOffLineCoupon", r -> r.user == null ? b.notLogin() : api.useCoupon(r));
        b.endpoint("/CompetitionAlbum", r -> r.user == null ? b.notLogin() : api.albumList(r));
        b.endpoint("/CompetitionAlbumCreate", r -> r.user == null ? b.notLogin() : api.createAlbum(r));
        b.endpoint("/AlbumEdit", r -> r.user == null ? b.notLogin() : api.editAlbum(r, Backend.str(r.body, "AlbumID")));
        b.endpoint("/AlbumPublicTypeEdit", r -> r.user == null ? b.notLogin() : api.editAlbum(r, Backend.str(r.body, "albumID")));
        b.endpoint("/CompetitionAlbumDelete", r -> r.user == null ? b.notLogin() : api.editAlbum(r, Backend.str(r.body, "albumID")));
        b.endpoint("/CompetitionAlbumItem", r -> r.user == null ? b.notLogin() : api.albumItems(r));
        b.endpoint("/CompetitionAlbumItemCreateList", r -> r.user == null ? b.notLogin() : api.addAlbumItems(r));
        b.endpoint("/CompetitionAlbumItemsDelete", r -> r.user == null ? b.notLogin() : api.removeAlbumItems(r));
        b.http.createContext("/oss/", api::storage);
    }

    /** The media endpoints' state of a running backend. */
    public static MediaApi of(Backend backend) {
        return APIS.get(backend);
    }

    // ---------------------------------------------------------------- what a test may do

    /** A video recorded of a match: videoType 0 highlight, 1 replay. */
    public Video addVideo(Backend.Match match, int videoType, String playName, int seconds) {
        synchronized (b) {
            Video v = new Video(b.host(), nextId(), match.matchID, null, videoType, playName, seconds, "2024-05-01 20:00:00");
            videos.add(v);
            return v;
        }
    }

    /** A replay recorded of an activity's live stream. */
    public Video addVideo(Backend.LiveProgram program, String playName, int seconds) {
        synchronized (b) {
            Video v = new Video(b.host(), nextId(), null, program.id, 1, playName, seconds, program.startTime);
            videos.add(v);
            return v;
        }
    }

    /** Lets the merge run to its end: the merged replay is listed. */
    public Video finishMerge(MergeTask task) {
        synchronized (b) {
            task.status = 2;
            task.progress = 100;
            Video v = new Video(b.host(), nextId(), task.matchId, null, 1, task.title, 0, "2024-05-01 22:00:00");
            videos.add(v);
            return v;
        }
    }

    /** A token that lets whoever scans it help manage the match (or competition), as a permission QR carries it. */
    public String issueManageToken(Object matchOrCompetition) {
        synchronized (b) {
            String token = UUID.randomUUID().toString().replace("-", "");
            manageTokens.put(token, matchOrCompetition);
            return token;
        }
    }

    /** Whether user manages the match or competition (by id) through a token. */
    public boolean manages(Backend.User user, String id) {
        synchronized (b) {
            return managers.getOrDefault(id, Collections.emptySet()).contains(user);
        }
    }

    /** A ticket bought by holder; its QR text is ticketQr(ticket). */
    public Ticket addTicket(Backend.Match match, Backend.User holder, double price, int payType) {
        synchronized (b) {
            Ticket t = new Ticket(nextId(), match, holder, price, payType);
            tickets.add(t);
            return t;
        }
    }

    /** The text of a ticket's QR code: the coupon, its match and holder, signed for the match. */
    public static String ticketQr(Ticket t) {
        String secret = md5(t.couponId + t.match.matchID + t.match.sportType).substring(8, 24);
        return "https://h5.example/ticket?matchId=" + t.match.matchID + "&cpid=" + t.couponId + "&secret=" + secret
                + "&userid=" + t.holder.id + "&sportType=" + t.match.sportType;
    }

    public Album addAlbum(Backend.Competition competition, String name, int publicType) {
        synchronized (b) {
            Album a = new Album(nextId(), competition);
            a.name = name;
            a.publicType = publicType;
            a.cover = "";
            albums.add(a);
            return a;
        }
    }

    /** A picture uploaded earlier into the album at url (<host>/oss/<objectKey>, parameters after "?"), with its content. */
    public void addPicture(Album album, String url, byte[] content) {
        synchronized (b) {
            objects.put(URI.create(url).getPath().substring("/oss/".length()), content);
            JSONObject item = new JSONObject(true);
            item.put("albumItemID", nextId());
            item.put("url", url);
            item.put("urlThumbnail", url);
            item.put("itemType", 1);
            item.put("sort", album.items.size());
            album.items.add(item);
        }
    }

    public Album album(String name) {
        synchronized (b) {
            for (Album a : albums) {
                if (a.name.equals(name)) return a;
            }
            return null;
        }
    }

    /** The content stored under the object key, or null. */
    public byte[] object(String objectKey) {
        synchronized (b) {
            return objects.get(objectKey);
        }
    }

    // ---------------------------------------------------------------- storage

    /** The signed address of the storage under which the credential's uploads are taken (its security token). */
    String grantUpload() {
        String signature = UUID.randomUUID().toString().replace("-", "");
        uploadGrants.add(signature);
        return b.host() + "/oss/?signature=" + signature;
    }

    /** PUT with a granted signature stores the object; GET answers a stored one; anything else is refused. */
    private void storage(HttpExchange ex) throws IOException {
        b.calls.add(ex.getRequestURI().getPath());
        String key = ex.getRequestURI().getPath().substring("/oss/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] answer;
        int status;
        synchronized (b) {
            String query = ex.getRequestURI().getQuery();
            if ("PUT".equals(ex.getRequestMethod())) {
                boolean granted = query != null && query.startsWith("signature=")
                        && uploadGrants.contains(query.substring("signature=".length()));
                if (granted) {
                    objects.put(key, body);
                }
                status = granted ? 200 : FORBIDDEN;
                answer = new byte[0];
            } else {
                answer = "GET".equals(ex.getRequestMethod()) ? objects.get(key) : null;
                status = answer == null ? 404 : 200;
            }
        }
        String type = URLConnection.guessContentTypeFromName(key);
        Backend.send(ex, status, type == null ? "application/octet-stream" : type, answer);
    }

    // ---------------------------------------------------------------- videos

    private String nextId() {
        return String.valueOf(b.ids.incrementAndGet());
    }

    private Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) return v;
        }
        return null;
    }

    private boolean canManage(Backend.User user, Backend.Match m) {
        return m.owner == user || managers.getOrDefault(m.matchID, Collections.emptySet()).contains(user);
    }

    /** The keys of VideoRecordBean. */
    private static JSONObject videoJson(Video v) {
        JSONObject o = new JSONObject(true);
        o.put("id", v.id);
        o.put("videoId", v.id);
        o.put("matchId", v.matchId);
        o.put("playName", v.playName);
        o.put("imageUrl", "");
        o.put("playUrl", v.playUrl);
        o.put("playTime", v.programId != null ? String.format("%02d:%02d", v.seconds / 60, v.seconds % 60) : String.valueOf(v.seconds));
        o.put("addDate", v.addDate);
        o.put("isPublic", v.isPublic);
        return o;
    }

    /** matchID, sportType, videoType: the match's videos of that type, for whoever manages it. */
    private JSONObject matchVideo(Backend.Req r) {
        Backend.Match m = b.match(Backend.str(r.body, "matchID"));
        if (m == null) {
            return b.refuse("比赛不存在");
        }
        if (!canManage(r.user, m)) {
            return b.refuse("没有该比赛的管理权限");
        }
        String type = Backend.str(r.body, "videoType");
        JSONArray list = new JSONArray();
        for (Video v : videos) {
            if (m.matchID.equals(v.matchId) && String.valueOf(v.videoType).equals(type)) {
                list.add(videoJson(v));
            }
        }
        return b.ok(list);
    }

    private JSONObject programVideo(Backend.Req r) {
        Backend.LiveProgram p = b.program(Backend.str(r.body, "programId"));
        if (p == null) {
            return b.refuse("活动不存在");
        }
        if (p.owner != r.user) {
            return b.refuse("没有该活动的管理权限");
        }
        JSONArray list = new JSONArray();
        for (Video v : videos) {
            if (p.id.equals(v.programId)) {
                list.add(videoJson(v));
            }
        }
        return b.ok(list);
    }

    /** Deletes the match's video (isPublic null) or sets whether it is public. */
    private JSONObject editMatchVideo(Backend.Req r, String id, String matchId, Boolean isPublic) {
        Video v = video(id);
        if (v == null || v.matchId == null || !v.matchId.equals(matchId)) {
            return b.refuse("视频不存在");
        }
        if (!canManage(r.user, b.match(v.matchId))) {
            return b.refuse("没有该视频的管理权限");
        }
        if (isPublic == null) {
            videos.remove(v);
            return b.envelope(200, "删除成功", null);
        }
        v.isPublic = isPublic;
        return b.envelope(200, "修改成功", null);
    }

    /** contentId: deletes the activity's video, or flips whether it is public. */
    private JSONObject editProgramVideo(Backend.Req r, boolean delete) {
        Video v = video(Backend.str(r.body, "contentId"));
        if (v == null || v.programId == null) {
            return b.refuse("视频不存在");
        }
        if (b.program(v.programId).owner != r.user) {
            return b.refuse("没有该视频的管理权限");
        }
        if (delete) {
            videos.remove(v);
            return b.envelope(200, "删除成功", null);
        }
        v.isPublic = !v.isPublic;
        return b.envelope(200, "修改成功", null);
    }

    /** {title, videoIds}: two or more replays of one match the user manages; answers the task id. */
    private JSONObject merge(Backend.Req r) {
        JSONArray ids = r.body.getJSONArray("videoIds");
        if (ids == null || ids.size() < 2) {
            return b.refuse("请至少选择2个视频进行合并");
        }
        String matchId = null;
        List<String> videoIds = new ArrayList<>();
        for (Object id : ids) {
            Video v = video(String.valueOf(id));
            if (v == null || v.matchId == null || v.videoType != 1) {
                return b.refuse("视频不存在");
            }
            if (matchId != null && !matchId.equals(v.matchId)) {
                return b.refuse("只能合并同一场比赛的回放");
            }
            matchId = v.matchId;
            videoIds.add(v.id);
        }
        if (!canManage(r.user, b.match(matchId))) {
            return b.refuse("没有该比赛的管理权限");
        }
        String title = Backend.str(r.body, "title");
        MergeTask task = new MergeTask(nextId(), matchId, Backend.empty(title) ? "合并回放" : title, videoIds);
        merges.add(task);
        return b.envelope(200, "合并任务已提交", task.taskId);
    }

    /** The keys of TaskInfoBean; no data for a task that does not exist. */
    private JSONObject taskInfo(Backend.Req r) {
        String taskId = Backend.str(r.body, "taskId");
        for (MergeTask t : merges) {
            if (t.taskId.equals(taskId)) {
                JSONObject o = new JSONObject(true);
                o.put("status", t.status);
                o.put("progress", t.progress);
                return b.ok(o);
            }
        }
        return b.ok(null);
    }

    /** videoUrl, AccessPassword: the signed play address; 403 while a protected video's password is missing or wrong. */
    private JSONObject videoUrl(Backend.Req r) {
        String url = Backend.str(r.body, "videoUrl");
        Video found = null;
        for (Video v : videos) {
            if (v.playUrl.equals(url)) found = v;
        }
        if (found == null) {
            return b.refuse("视频不存在");
        }
        if (found.password != null) {
            String given = Backend.str(r.body, "AccessPassword");
            if (Backend.empty(given)) {
                return b.envelope(FORBIDDEN, "该视频需要访问密码", null);
            }
            if (!found.password.equals(given)) {
                return b.envelope(FORBIDDEN, "访问密码错误", null);
            }
        }
        played.add(found);
        return b.ok(found.playUrl + "?sign=" + md5(found.playUrl + found.id));
    }

    // ---------------------------------------------------------------- manage tokens

    /** {token}: the scanner becomes a manager of the match (or a role of the competition) the token was issued for. */
    private JSONObject manageByToken(Backend.Req r, Class<?> kind) {
        Object target = manageTokens.get(Backend.str(r.body, "token"));
        if (!kind.isInstance(target)) {
            return b.refuse("二维码已失效或不正确");
        }
        boolean isMatch = target instanceof Backend.Match;
        String id = isMatch ? ((Backend.Match) target).matchID : ((Backend.Competition) target).competitionID;
        Backend.User owner = isMatch ? ((Backend.Match) target).owner : ((Backend.Competition) target).owner;
        if (owner == r.user || !managers.computeIfAbsent(id, k -> new HashSet<>()).add(r.user)) {
            return b.refuse(isMatch ? "您已是该比赛的管理员" : "您已拥有该赛事的权限");
        }
        return b.envelope(200, isMatch ? "已获得比赛管理权限" : "已获得赛事管理权限", null);
    }

    // ---------------------------------------------------------------- tickets

    private Ticket ticket(String couponId) {
        for (Ticket t : tickets) {
            if (t.couponId.equals(couponId)) return t;
        }
        return null;
    }

    /** couponID: the keys of TicketInfoBean, for whoever manages the ticket's match. */
    private JSONObject couponInfo(Backend.Req r) {
        Ticket t = ticket(Backend.str(r.body, "couponID"));
        if (t == null) {
            return b.refuse("门票不存在");
        }
        if (!canManage(r.user, t.match)) {
            return b.refuse("没有该比赛的验票权限");
        }
        JSONObject match = new JSONObject(true);
        match.put("matchID", t.match.matchID);
        match.put("sportType", t.match.sportType);
        match.put("homeTeamName", t.match.homeTeamName);
        match.put("awayTeamName", t.match.awayTeamName);
        match.put("date", t.match.date);
        JSONObject o = new JSONObject(true);
        o.put("recevieUser", t.holder.nickName);
        o.put("level", 1);
        o.put("photo", t.holder.photo);
        o.put("payPrice", t.price);
        o.put("payType", t.payType);
        o.put("payStatus", 1);
        o.put("payTime", t.payTime);
        o.put("match", match);
        return b.ok(o);
    }

    /** couponID, matchId, sportType, couponUserID: checks the ticket in once; 401 for a wrong or used one. */
    private JSONObject useCoupon(Backend.Req r) {
        Ticket t = ticket(Backend.str(r.body, "couponID"));
        if (t == null || !t.match.matchID.equals(Backend.str(r.body, "matchId"))
                || !t.holder.id.equals(Backend.str(r.body, "couponUserID"))) {
            return b.refuse("门票不存在或不是本场比赛的门票");
        }
        if (!canManage(r.user, t.match)) {
            return b.refuse("没有该比赛的验票权限");
        }
        if (t.used) {
            return b.refuse("该门票已核销");
        }
        t.used = true;
        return b.envelope(200, "核销成功", null);
    }

    // ---------------------------------------------------------------- albums

    private Backend.Competition competition(String id) {
        for (Backend.Competition c : b.competitions) {
            if (c.competitionID.equals(id)) return c;
        }
        return null;
    }

    private Album albumById(String id) {
        for (Album a : albums) {
            if (a.albumId.equals(id)) return a;
        }
        return null;
    }

    private boolean canManage(Backend.User user, Backend.Competition c) {
        return c.owner == user || managers.getOrDefault(c.competitionID, Collections.emptySet()).contains(user);
    }

    /** The keys of AlbumInfoBean. */
    private static JSONObject albumJson(Album a) {
        JSONObject o = new JSONObject(true);
        o.put("albumID", a.albumId);
        o.put("name", a.name);
        o.put("titleImg", a.cover);
        o.put("publicType", a.publicType);
        o.put("sportType", a.competition.sportType);
        o.put("albumItemCount", a.items.size());
        return o;
    }

    /** competitionID, seasonID: its albums, newest first. */
    private JSONObject albumList(Backend.Req r) {
        Backend.Competition c = competition(Backend.str(r.body, "competitionID"));
        if (c == null) {
            return b.refuse("赛事不存在");
        }
        JSONArray list = new JSONArray();
        for (int i = albums.size() - 1; i >= 0; i--) {
            Album a = albums.get(i);
            boolean visible = a.publicType == 1 || canManage(r.user, c);
            if (a.competition == c && a.competition.seasonID.equals(Backend.str(r.body, "seasonID")) && visible) {
                list.add(albumJson(a));
            }
        }
        return b.ok(list);
    }

    /** name, cover, PublicType for competitionID/seasonID: answers the new albumID. */
    private JSONObject createAlbum(Backend.Req r) {
        Backend.Competition c = competition(Backend.str(r.body, "competitionID"));
        if (c == null || !c.seasonID.equals(Backend.str(r.body, "seasonID"))) {
            return b.refuse("赛事不存在");
        }
        if (!canManage(r.user, c)) {
            return b.refuse("没有该赛事的管理权限");
        }
        String name = Backend.str(r.body, "name");
        if (Backend.empty(name)) {
            return b.refuse("请输入相册标题");
        }
        if (Backend.empty(Backend.str(r.body, "cover"))) {
            return b.refuse("请选择相册封面");
        }
        Album a = new Album(nextId(), c);
        a.name = name;
        a.cover = Backend.str(r.body, "cover");
        a.publicType = "2".equals(Backend.str(r.body, "PublicType")) ? 2 : 1;
        albums.add(a);
        return b.envelope(200, "创建成功", Collections.singletonMap("albumID", a.albumId));
    }

    /** /AlbumEdit (Name, Cover, AlbumPublicType), /AlbumPublicTypeEdit (publicType) or /CompetitionAlbumDelete. */
    private JSONObject editAlbum(Backend.Req r, String albumId) {
        Album a = albumById(albumId);
        if (a == null) {
            return b.refuse("相册不存在");
        }
        if (!canManage(r.user, a.competition)) {
            return b.refuse("没有该相册的管理权限");
        }
        if (r.body.containsKey("publicType")) {
            a.publicType = "2".equals(Backend.str(r.body, "publicType")) ? 2 : 1;
        } else if (r.body.containsKey("Name")) {
            if (Backend.empty(Backend.str(r.body, "Name"))) {
                return b.refuse("请输入相册标题");
            }
            a.name = Backend.str(r.body, "Name");
            if (!Backend.empty(Backend.str(r.body, "Cover"))) {
                a.cover = Backend.str(r.body, "Cover");
            }
            a.publicType = "2".equals(Backend.str(r.body, "AlbumPublicType")) ? 2 : 1;
        } else {
            albums.remove(a);
            return b.envelope(200, "删除成功", null);
        }
        return b.envelope(200, "修改成功", null);
    }

    /** albumID, Page (from 1): the pictures in upload order. */
    private JSONObject albumItems(Backend.Req r) {
        Album a = albumById(Backend.str(r.body, "albumID"));
        if (a == null) {
            return b.refuse("相册不存在");
        }
        int page = Math.max(1, Integer.parseInt(Backend.str(r.body, "Page")));
        int from = Math.min(a.items.size(), (page - 1) * ALBUM_PAGE);
        return b.ok(new JSONArray(new ArrayList<>(a.items.subList(from, Math.min(a.items.size(), from + ALBUM_PAGE)))));
    }

    /** {AlbumID, AlbumItems: [{url, urlThumbnail, itemType, sort}]}. */
    private JSONObject addAlbumItems(Backend.Req r) {
        Album a = albumById(Backend.str(r.body, "AlbumID"));
        if (a == null) {
            return b.refuse("相册不存在");
        }
        if (!canManage(r.user, a.competition)) {
            return b.refuse("没有该相册的管理权限");
        }
        JSONArray items = r.body.getJSONArray("AlbumItems");
        if (items == null || items.isEmpty()) {
            return b.refuse("请先添加要上传的图片");
        }
        for (Object o : items) {
            JSONObject in = (JSONObject) o;
            if (Backend.empty(in.getString("url"))) {
                return b.refuse("图片地址为空");
            }
        }
        for (Object o : items) {
            JSONObject in = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("albumItemID", nextId());
            item.put("url", in.getString("url"));
            item.put("urlThumbnail", Backend.empty(in.getString("urlThumbnail")) ? in.getString("url") : in.getString("urlThumbnail"));
            item.put("itemType", in.getIntValue("itemType"));
            item.put("sort", in.getIntValue("sort"));
            a.items.add(item);
        }
        return b.envelope(200, "上传成功", null);
    }

    /** {AlbumID, AlbumItemID: [...]}. */
    private JSONObject removeAlbumItems(Backend.Req r) {
        Album a = albumById(Backend.str(r.body, "AlbumID"));
        if (a == null) {
            return b.refuse("相册不存在");
        }
        if (!canManage(r.user, a.competition)) {
            return b.refuse("没有该相册的管理权限");
        }
        JSONArray ids = r.body.getJSONArray("AlbumItemID");
        if (ids == null || ids.isEmpty()) {
            return b.refuse("请选择要删除的照片");
        }
        a.items.removeIf(item -> ids.contains(item.getString("albumItemID")));
        return b.envelope(200, "删除成功", null);
    }

    static String md5(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02x", d));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
