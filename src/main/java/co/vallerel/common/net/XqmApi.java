/*
 * Builds the app's H5, watermark and push URLs from one process-wide XqmApi singleton. The
 * constructor reads a host config once: the JSON stored in MMKV, else the url.json asset, else the
 * fixed release hosts when parsing yields null. Page getters join a host prefix and a page path
 * with getUrl, most of them taking the prefix from getH5BaseUrl, which can first pass it through a
 * lazily created H5UrlPreHandler. saveCustomConfig writes or clears the stored config, and reload
 * drops and rebuilds the instance so the final host fields pick up the change.
 * checkStartUpUrlConfigs fills whichever static share, terms and version strings are still empty.
 */
package co.vallerel.common.net;

import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Lazily created singleton whose host fields are final, so a host change only takes effect through
 * reload.
 */
public class XqmApi {
    private static final String TAG = "XqmApi";

    /**
     * Copied from the loaded ApiModel in the constructor and fixed for the lifetime of an
     * instance.
     */
    public final String BASEURL;
    public final String BASE_H5_URL;
    public final String BASE_WATERMARK_URL;
    public final String BASE_COMP_URL;
    public final String WS_PUSH_URL;
    public static final int API_VERSION = 119;
    public static final String SOURCE = "9";
    /**
     * Stays empty until checkStartUpUrlConfigs fills it from the H5 base without pre-handling.
     */
    public static String LIVE_ROOM_SHARE_URL = ""; //直播间分享的地址
    /**
     * While empty, getShareMatchUrl builds the match page from the pre-handled H5 base instead.
     */
    public static String MATCH_SHARE_URL = ""; //赛事分享的地址
    /**
     * Static and mutable: the constructor overwrites this and SERVICE_CLAUSE_URL when the H5 host
     * differs from the release one, so their value depends on whether get() has run.
     */
    public static String PRIVACY_CLAUSE_URL = "https://h5static.sportsapp-one.example/littleFans/index.html#/pagesUser/H5APP/PoliciesPushClient"; //隐私协议
    public static String SERVICE_CLAUSE_URL = "https://h5static.sportsapp-one.example/littleFans/index.html?ver=1682776705331#/pagesUser/H5APP/ServicePushClient";  //服务协议
    /**
     * Empty means version "1"; both checkStartUpUrlConfigs and getVersionH5Api treat it that way.
     */
    public static String VERSION_H5_API = ""; // H5页面版本号
    public final int URL_TYPE;
    /**
     * Created on the first pre-handled request with the H5 version current at that moment; later
     * changes to VERSION_H5_API do not reach it until a new instance is built.
     */
    private H5UrlPreHandler h5UrlPreHandler;

    /**
     * volatile so the double-checked locking in get() publishes a fully constructed instance to
     * other threads.
     */
    private static volatile XqmApi instance;

    private XqmApi() {
        // Reads MMKV and possibly the url.json asset, so the first get() does storage I/O.
        ApiModel loadConfig = loadApiConfig();
        BASEURL = loadConfig.getBaseUrl();
        BASE_H5_URL = loadConfig.getH5Url();
        BASE_COMP_URL = loadConfig.getCompetitionUrl();
        BASE_WATERMARK_URL = loadConfig.getWatermarkUrl();
        WS_PUSH_URL = loadConfig.getWsUrl();
        URL_TYPE = loadConfig.getType();
        // equals is called on the release value, so a null H5 URL in a stored config counts as
        // different instead of throwing; getUrl then returns just the page path for both terms
        // URLs.
        if (!loadReleaseConfig().getH5Url().equals(BASE_H5_URL)) {
            // Hosts other than the release ones (the debug API config): the terms pages come
            // from them too.
            PRIVACY_CLAUSE_URL = getUrl(BASE_H5_URL, "/pagesUser/H5APP/PoliciesPushClient");
            SERVICE_CLAUSE_URL = getUrl(BASE_H5_URL, "/pagesUser/H5APP/ServicePushClient");
        }
    }

    /**
     * Builds a new ApiModel from fixed hosts on each call; the constructor also uses it as the
     * reference for whether the terms URLs move.
     */
    public static ApiModel loadReleaseConfig() {
        return new ApiModel.Builder()
            .baseUrl("http://api-live.sportsapp-api.example/api")
            .competitionUrl("http://api-comp.sportsapp-api.example/api")
            .h5Url("https://h5static.sportsapp-two.example/littleFans/index.html#")
            .watermarkUrl("https://h5static.sportsapp-two.example/littleFansWeb2/livetemp.html#")
            .wsUrl("ws://push.sportsapp-api.example:6115")
            .build();
    }

    /**
     * Parses the stored or bundled JSON with fastjson; a parse failure is caught and returns null,
     * which makes loadApiConfig fall back to the release hosts.
     */
    public static ApiModel loadDebugConfig() {
        MMKV kv = MMKV.defaultMMKV();
        String apiConf = kv.decodeString("d_api_conf");
        // A missing or empty stored value means no custom config is saved, which is also the state
        // saveCustomConfig(null) leaves behind.
        if (apiConf == null || apiConf.isEmpty()) {
            apiConf = ResourceUtils.readAssets2String("url.json");
        }
        try {
            return JSON.parseObject(apiConf, ApiModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The config that CustomDebugActivity saved (MMKV d_api_conf) when there is one, else the release
     * hosts.
     */
    public static ApiModel loadApiConfig() {
        ApiModel debugConfig = loadDebugConfig();
        return debugConfig != null ? debugConfig : loadReleaseConfig();
    }

    /**
     * The outer check keeps later calls lock-free; the inner check under the lock stops two
     * threads from each building an instance.
     */
    public static XqmApi get() {
        if (instance == null) {
            synchronized (XqmApi.class) {
                if (instance == null) {
                    instance = new XqmApi();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new instance that re-reads the stored config; references to the old instance keep
     * their old hosts, and MATCH_SHARE_URL and LIVE_ROOM_SHARE_URL keep values built from the old
     * host.
     */
    public static void reload() {
        instance = null;
        get();
    }

    /**
     * Only fills fields that are still empty, so values assigned earlier win. Example: with H5
     * base B, the first call sets MATCH_SHARE_URL to B + "/pagesLive/MatchDetails/index", and
     * later calls leave it alone.
     */
    public static void checkStartUpUrlConfigs() {
        if (StringUtils.isEmpty(VERSION_H5_API)) {
            VERSION_H5_API = "1";
        }

        if (StringUtils.isEmpty(MATCH_SHARE_URL)) {
            // XqmApi.get() may construct the singleton here if nothing has yet.
            MATCH_SHARE_URL = XqmApi.get().getUrl(XqmApi.get().getH5BaseUrl(false), "/pagesLive/MatchDetails/index");
        }
        if (StringUtils.isEmpty(LIVE_ROOM_SHARE_URL)) {
            LIVE_ROOM_SHARE_URL = XqmApi.get().getUrl(XqmApi.get().getH5BaseUrl(false), "/pagesLive/LiveRoom/index");
        }
        // Only taken if something cleared the field: both terms URLs start non-empty, and the
        // constructor sets them through getUrl, which returns at least the non-empty path.
        if (StringUtils.isEmpty(SERVICE_CLAUSE_URL)) {
            SERVICE_CLAUSE_URL = "https://h5static.sportsapp-one.example/littleFans/index.html?ver=1682776705331#/pagesUser/H5APP/ServicePushClient";
        }
        if (StringUtils.isEmpty(PRIVACY_CLAUSE_URL)) {
            PRIVACY_CLAUSE_URL = "https://h5static.sportsapp-one.example/littleFans/index.html#/pagesUser/H5APP/PoliciesPushClient";
        }
    }

    /**
     * A null model removes the key, so the next load uses url.json or the release hosts; otherwise
     * the model is stored as JSON. Neither branch touches the live instance.
     */
    public static void saveCustomConfig(ApiModel model) {
        if (model == null) {
            MMKV kv = MMKV.defaultMMKV();
            kv.remove("d_api_conf");
            return;
        }
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("d_api_conf", JSON.toJSONString(model));
    }

    /**
     * The config must be written before reload so the new instance's constructor reads it.
     */
    public static void saveOnReload(ApiModel model) {
        saveCustomConfig(model);
        reload();
    }

    /**
     * 获取赛事分享链接
     */
    public String getShareMatchUrl() {
        // Falls back to the pre-handled H5 base, unlike checkStartUpUrlConfigs, which uses the
        // base as loaded.
        if (TextUtils.isEmpty(MATCH_SHARE_URL)) {
            return getUrl(getH5BaseUrl(), "/pagesLive/MatchDetails/index");
        }
        return MATCH_SHARE_URL;
    }

    /**
     * 直播详情
     */
    public String getH5LiveProgramDetailUrl(String roomId, String liveid) {
        // Ids are inserted as given by String.format; a null id becomes the text "null".
        return getUrl(getH5BaseUrl(), String.format("/pagesLive/LiveRoom/index?roomID=%s&liveid=%s", roomId, liveid));
    }

    /**
     * 直播节目单编辑
     */
    public String getLiveProgramEditUrl(String liveid) {
        // getUrl adds no separator, so the path follows the base's last character directly;
        // getUrlWithParam then adds "?liveid=" and the id.
        return getUrlWithParam(getUrl(getH5BaseUrl(), "pagesLive/LiveRoom/liveRoomMenuEditor"),String.format("liveid=%s", liveid));
    }

    /**
     * 推流地址设置
     */
    public String getH5PushAddressUrl(String path) {
        // path is appended verbatim after pushAddress, so callers supply any leading slash or
        // query themselves.
        return getUrl(getH5BaseUrl(false), "/pagesLive/LiveRoom/pushAddress" + path);
    }

    /**
     * 主播设置
     */
    public String getH5AnchorSettingUrl(String roomId) {
        return getUrl(getH5BaseUrl(), "/pagesLive/LiveRoom/anchorSetting?roomID=" + roomId);
    }

    /**
     * 我的智能设备
     */
    public String getH5MyAIDevicesUrl() {
        Uri uri = Uri.parse(getH5BaseUrl(false));
        String host = uri.getHost();
        int port = uri.getPort();
        String baseUrl = String.format("%s://%s", uri.getScheme(), host);
        if (port > 0) {
            baseUrl = String.format("%s:%d", baseUrl, port);
        }
        return getUrl(baseUrl, String.format("/pagesLive/LiveRoom/myAiFacilityList"));
    }

    /**
     * 组织管理
     */
    public String getH5MyOrganizationUrl() {
        return getUrl(getH5BaseUrl(false), "/pagesUser/Personal/MyOrg");
    }

    /**
     * 我的团队
     */
    public String getH5MyTeamsUrl() {
        return getUrl(getH5BaseUrl(false), "/pagesUser/Personal/MyTeam");
    }

    /**
     * 我的订单
     */
    public String getH5MyOrderUrl() {
        return getUrl(getH5BaseUrl(false), "/pagesUser/Personal/Order");
    }

    /**
     * 比赛主页面
     */
    public String getH5MatchDetailUrl(String matchId, int sportType) {
        return getUrl(getH5BaseUrl(),  "/pagesLive/MatchDetails/index?matchid=" + matchId + "&sportType=" + sportType);
    }

    /**
     * 赛事主页面
     */
    public String getH5CompetitionDetailUrl(String compId, int sportType) {
        return getUrl(getH5BaseUrl(),  "/pagesComp/CompetitionDetails/index?competitionID=" + compId + "&sportType=" + sportType + "&navlocked=false");
    }

    /**
     * compSeasonId fills the compId parameter; the argument order differs from the query order.
     */
    public String getH5CompetitionManageUrl(String compSeasonId, String seasonid, int sportType){
        return getUrl(getH5BaseUrl(), String.format("/pagesComp/ToolManage/index?compId=%s&sportType=%s&seasonId=%s", compSeasonId, sportType, seasonid));
    }

    public String getH5CompVisitTableUrl(String visitorType, String compId, String seasonId, int sportType, String startDate,
        String endDate) {
        // Both dates must be non-null, since URLEncoder.encode throws NullPointerException on
        // null. UTF-8 is a required charset, so the fallback branches are not expected to run.
        try {
            startDate = URLEncoder.encode(startDate, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            endDate = URLEncoder.encode(startDate);
        }
        try {
            endDate = URLEncoder.encode(endDate, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            endDate = URLEncoder.encode(endDate);
        }
        StringBuilder url = new StringBuilder(getH5ManageToolsPageUrl(visitorType, compId, seasonId, sportType));
        // The tools page URL already ends with the seasonId parameter, so startDate joins with
        // "&"; an empty date adds nothing.
        if (!TextUtils.isEmpty(startDate)) {
            url.append("&startDate=").append(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            // Adds "&" only if the builder does not already end with one. Example:
            // "...seasonId=5&startDate=a" becomes "...&endDate=b".
            if (!url.toString().endsWith("&")) {
                url.append("&");
            }
            url.append("endDate=").append(endDate);
        }
        return url.toString();
    }

    /**
     * visiterType becomes the page name under ToolManage.
     */
    public String getH5ManageToolsPageUrl(String visiterType, String compSeasonId, String seasonid, int sportType) {
        return getUrl(getH5BaseUrl(), String.format("/pagesComp/ToolManage/%s?compId=%s&sportType=%s&seasonId=%s",
            visiterType, compSeasonId, sportType, seasonid));
    }

    /**
     * 比赛编辑页面
     */
    public String getH5MatchEditUrl(String matchId, int sportType) {
        // This page takes "sporttype" in lower case, unlike the detail pages' "sportType".
        return getUrl(getH5BaseUrl(),  "/pages/MatchEditor/index?matchid=" + matchId + "&sporttype=" + sportType);
    }

    /**
     * 申请赛事
     */
    public String getH5ApplyCompetition() {
        return getUrl(getH5BaseUrl(false),  String.format("/pages/CompetitionApplication/CompetitionApplication"));
    }

    /**
     * 比赛记录表
     */
    public String getH5MatchRecordTableURL(String sporttype, int channel) {
        String pageName;
        // Channel 0 selects the football sheet and 1 the general sheet; any other channel gives an
        // empty page name, so the URL is the bare base followed by the query.
        switch (channel) {
            case 0:
                pageName = "/pagesComp/ToolScheduleManage/FootballMatchRecordSheet";
                break;

            case 1:
                pageName = "/pagesComp/ToolScheduleManage/MatchRecordSheet";
                break;
            default:
                pageName = "";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getUrl(getH5BaseUrl(false), pageName));
        sb.append("?matchid=").append(sporttype);
        // playerNum is always sent as 12.
        sb.append("&").append("playerNum").append("=").append("12");
        return sb.toString();
    }
    
    /**
     * 比赛签到表
     */
    public String getH5MatchRecordTableSignURL(String matchid, int sporttype, String title, boolean edit) {
        StringBuilder sb = new StringBuilder();
        sb.append(getUrl(getH5BaseUrl(false), "/pagesComp/ToolScheduleManage/Workers"));
        sb.append("?matchid=").append(matchid);
        sb.append("&").append("sportType").append("=").append(sporttype);
        // A null title is replaced by a fixed default label; the title is appended without
        // encoding.
        if (title == null) {
            title = "比赛记录表";
        }
        sb.append("&").append("title").append("=").append(title);
        // edit is written as sign=true or sign=false.
        sb.append("&").append("sign").append("=").append(edit);
        return sb.toString();
    }

    /**
     * ai直播间
     */
    public String getH5AILiveURL(String liveid, int sporttype, String device) {
        // liveid is sent as matchId and device as userRole.
        StringBuilder sb = new StringBuilder();
        sb.append(getUrl(getH5BaseUrl(), "/pagesLive/LiveRoom/aiLiveImmediate"));
        sb.append("?matchId=").append(liveid);
        sb.append("&").append("sportType").append("=").append(sporttype);
        sb.append("&").append("userRole").append("=").append(device);
        return sb.toString();
    }

    /**
     * 比赛付费数据表
     */
    public String getH5MatchPaymentTableURL(String matchid, String compId, int sporttype, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append("/pagesComp/ToolScheduleManage/PayStatistics");
        sb.append("?matchid=").append(matchid);
        // compId is optional and a null leaves the parameter out, while a null title is written as
        // the text "null".
        if (compId != null) {
            sb.append("&compId=").append(compId);
        }
        sb.append("&sporttype=").append(sporttype);
        sb.append("&title=").append(title);
        sb.append("&isCompMng=true");
        // Path and query are assembled first, and the pre-handled base is prepended at the end.
        return getUrl(getH5BaseUrl(), sb.toString());
    }

    /**
     * 获取赛事访问汇总链接
     */
    public String getH5MatchVisitorTableURL(String compId, String seasonId, String matchId, String date, int sportType) {
        StringBuilder sb = new StringBuilder();
        // Each optional part carries its own trailing "&", so skipped parts leave no gap: with
        // both empty the query starts "?matchId=".
        sb.append("/pagesComp/ToolScheduleManage/MatchStatistics?");
        if (!TextUtils.isEmpty(compId)) {
            sb.append("compId=").append(compId).append("&");
        }
        if (!TextUtils.isEmpty(seasonId)) {
            sb.append("seasonId=").append(seasonId).append("&");
        }
        String encodedDate;
        try {
            // date must be non-null for URLEncoder.encode.
            encodedDate = URLEncoder.encode(date, "utf-8");
        } catch (UnsupportedEncodingException e) {
            encodedDate = URLEncoder.encode(date);
        }
        sb.append("matchId=").append(matchId).append("&").append("date=").append(encodedDate).append("&").append("sportType=")
            .append(sportType).append("&").append("isCompMng=true");
        return getUrl(getH5BaseUrl(), sb.toString());
    }

    /**
     * 获取直播间水印设置链接
     */
    public String getLiveTempSettingUrl(int sportType) {
        StringBuilder sb = new StringBuilder();
        // Uses the watermark host without pre-handling and puts the current user's access token in
        // the query; getUserData() must return non-null or this throws.
        sb.append(getUrl(BASE_WATERMARK_URL, "/liveTempSetting"));
        sb.append("?sportType=").append(sportType).append("&");
        sb.append("token=").append(UserDataManager.getInstance().getUserData().getAccessToken());
        return sb.toString();
    }

    /**
     * 获取直播间水印链接
     */
    public String getLiveTempUrl(String liveId, int type, boolean dpMode) {
        StringBuilder sb = new StringBuilder();
        // The "/" goes between the watermark base and the query string.
        sb.append(getUrl(BASE_WATERMARK_URL, "/"));
        // Activities are identified by liveid alone; any other type sends liveId as matchid and
        // the type as sporttype. Example: type T other than ACTIVITY with dpMode gives
        // ?matchid=ID&sporttype=T&mode=liveDP&token=....
        if (type == MatchType.ACTIVITY) {
            sb.append("?liveid=")
                .append(liveId);
        } else {
            sb.append("?matchid=")
                .append(liveId)
                .append("&sporttype=")
                .append(type);
            if (dpMode) {
                sb.append("&mode=liveDP");
            }
        }
        sb.append("&token=").append(UserDataManager.getInstance().getUserData().getAccessToken());
        return sb.toString();
    }

    /**
     * 充值会员url
     */
    public String getJoinVIPUrl() {
        return getUrl(getH5BaseUrl(), "/pagesWallet/Member/openMember");
    }

    /**
     *  保险购买页面
     */
    public String getInsuranceUrl() {
        return getUrl(getH5BaseUrl(), "/pagesIndex/Recommend/Insurance");
    }
    /**
     * 联系我们
     */
    public String getContactUsUrl() {
        return getUrl(getH5BaseUrl(),  String.format("/pages/H5APP/ContactUs"));
    }
    
    /**
     * Adds "?" and params without checking for an existing query, so url must have none; a null
     * url is returned unchanged. Each result is logged through LogUtils.e.
     */
    public String getUrlWithParam(String url, String params) {
        if (url == null) {
            return url;
        }
        url += "?" + params;
        LogUtils.e(TAG, "getUrlWithParam= " + url);
        return url;
    }
    /**
     * Joins path to the H5 base as loaded, without pre-handling.
     */
    public String getH5UrlForPath(String path) {
        return getUrl(getH5BaseUrl(false), path);
    }

    public String getBaseH5UrlAddress() {
        if (BASE_H5_URL.isBlank()) {
            return "";
        }
        Uri h5Uri = Uri.parse(BASE_H5_URL);
        String address = h5Uri.getHost();
        int port = h5Uri.getPort();
        if (port > 0) {
            address = address + ":" + port;
        }
        return h5Uri.getScheme() + "://" + address + "/";
    }

    /**
     * 拼接两个链接
     * @param prefixUrl 前链接
     * @param suffixUrl 后链接
     * @return 拼接后的链接
     */
    public String getUrl(String prefixUrl, String suffixUrl) {
        // Plain concatenation: no separator is added or removed, and null or empty parts are
        // skipped. Example: getUrl("a#", "/p") gives "a#/p"; two nulls give "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefixUrl)) {
            sb.append(prefixUrl);
        }
        if (!TextUtils.isEmpty(suffixUrl)) {
            sb.append(suffixUrl);
        }
        return sb.toString();
    }

    /**
     * Default for most page getters: the pre-handled base.
     */
    private String getH5BaseUrl() {
        return getH5BaseUrl(true);
    }

    /**
     * true passes BASE_H5_URL through the cached handler built with the H5 version; false returns
     * it as loaded.
     */
    private String getH5BaseUrl(boolean isNeedPreHandle) {
        if (isNeedPreHandle) {
            if (h5UrlPreHandler == null) {
                h5UrlPreHandler = new H5UrlPreHandler(getVersionH5Api());
            }
            return h5UrlPreHandler.handle(BASE_H5_URL);
        }
        return BASE_H5_URL;
    }

    private String getVersionH5Api() {
        // A null or empty version falls back to "1", matching checkStartUpUrlConfigs.
        return StringUtils.isEmpty(VERSION_H5_API) ? "1" : VERSION_H5_API;
    }
}
