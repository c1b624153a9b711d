/*
 * Builds RequestService.LyRequest values, each pairing an xUtils RequestParams with a method code,
 * for the app's HTTP endpoints; nothing here sends a request or reads a response. Most methods
 * join an endpoint path onto XqmApi.get().BASEURL through newRequestParam or an inline
 * concatenation. They then fill the body from a caller's raw string, an org.json JSONObject, a
 * Gson JsonObject, a ParamBuilder chain or addParameter calls, and hand the params to
 * buildPostRequest. buildPostRequest and buildGetRequest both end in buildRequest, which stamps
 * the method code (2 for POST, 1 for GET) and sets a 35000 ms connect timeout when the timeout
 * argument is 0. The class has no fields, so the only shared input is the base URL, which is read
 * from XqmApi on every call.
 */
package com.vallerel.commonnet;

import android.text.TextUtils;

import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.ParamBuilder;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;

import com.google.gson.JsonObject;
import com.vallerel.album.bean.AlbumCreateParams;
import com.vallerel.commonbean.BaseMatchEditParam;
import com.vallerel.commonbean.FootballCommandBean;
import com.vallerel.commonbean.LiveTextPostBean;
import com.obrevex.analysis.data.DeviceRecordData;
import com.obrevex.analysis.data.PageRecordData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestBuilder {
    /**
     * The body is exactly pageRecordData.toString(), so that method's output is what the server
     * receives; no field of the record is read or checked here.
     */
    public static RequestService.LyRequest addPageVisitRecord(PageRecordData pageRecordData) {
        RequestParams requestParams = newRequestParam("/AddPageVisitRecord");
        requestParams.setBodyContent(pageRecordData.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Same shape as addPageVisitRecord: the device record's toString() text is posted unchanged as
     * the body, with the JSON content flag on.
     */
    public static RequestService.LyRequest addDeviceRecord(DeviceRecordData deviceRecordData) {
        RequestParams requestParams = newRequestParam("/AddDeviceRecord");
        requestParams.setBodyContent(deviceRecordData.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * taskId goes in through addBodyParameter rather than a hand-built JSON string; how
     * RequestParams encodes body parameters together with the JSON flag is left to xUtils.
     */
    public static RequestService.LyRequest streaminggetStreamUrl(String taskId) {
        RequestParams requestParams = newRequestParam("/streaminggetStreamUrl");
        requestParams.addBodyParameter("taskId", taskId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Carries no parameters at all; the endpoint path is the whole request built here.
     */
    public static RequestService.LyRequest streaminggetMyTasks() {
        RequestParams requestParams = newRequestParam("/streaminggetMyTasks");
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The body is posted verbatim, so the caller must already have serialised the stream URL data
     * to JSON text; nothing here parses or checks it.
     */
    public static RequestService.LyRequest streamingsaveStreamUrl(String body) {
        RequestParams requestParams = newRequestParam("/streamingsaveStreamUrl");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Same single taskId body parameter as streaminggetStreamUrl, sent to the task status
     * endpoint.
     */
    public static RequestService.LyRequest streaminggetTaskStatus(String taskId) {
        RequestParams requestParams = newRequestParam("/streaminggetTaskStatus");
        requestParams.addBodyParameter("taskId", taskId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body passthrough; the path string is sent exactly as spelled, with a lower-case c in
     * "createTask", unlike the method name.
     */
    public static RequestService.LyRequest streamingCreateTask(String body) {
        RequestParams requestParams = newRequestParam("/streamingcreateTask");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw passthrough of the caller's JSON; this path starts with a capital S, unlike the other
     * streaming paths above.
     */
    public static RequestService.LyRequest streamingDeletePullStreamTask(String body) {
        RequestParams requestParams = newRequestParam("/StreamingDeletePullStreamTask");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw passthrough of a caller-built JSON body for the basketball playing-time push.
     */
    public static RequestService.LyRequest pushBtbMatchPlayingTime(String body) {
        RequestParams requestParams = newRequestParam("/PushBtbMatchPlayingTime");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The int sport type is converted by MatchType.getApiValidSportType before sending, as in most
     * methods here, so callers pass the app's int code and the API receives the converted string.
     * This method never calls setAsJsonContent itself; buildPostRequest switches it on.
     */
    public static RequestService.LyRequest uploadMatchInfoConfig(String matchId, int sportType, String displayConfig) {
        RequestParams requestParams = newRequestParam("/MatchInfoSetDisplayConfig");
        requestParams.addBodyParameter("MatchID", matchId);
        requestParams.addBodyParameter("SportType", MatchType.getApiValidSportType(sportType));
        requestParams.addBodyParameter("DisplayConfig", displayConfig);
        return buildPostRequest(requestParams);
    }

    /**
     * Sends no parameters; the endpoint path is the whole request built here.
     */
    public static RequestService.LyRequest refreshToken() {
        return buildPostRequest(newRequestParam("/UserRefreshToken"));
    }

    /**
     * Raw JSON body posted unchanged to the report endpoint.
     */
    public static RequestService.LyRequest report(String body) {
        RequestParams requestParams = newRequestParam("/Report");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Uses addParameter rather than a JSON body, so SportType and CompetitionID travel as xUtils
     * parameters; SportType is the converted string from getApiValidSportType.
     */
    public static RequestService.LyRequest competitionUserInfo(String competitionId, int sportType) {
        RequestParams requestParams = newRequestParam("/CompetitionUserInfo");
        requestParams.addParameter("SportType", MatchType.getApiValidSportType(sportType));
        requestParams.addParameter("CompetitionID", competitionId);
        return buildPostRequest(requestParams);
    }

    /**
     * Single parameter; the key is spelled couponID, lower-case c and upper-case ID, and the same
     * spelling is used by useOffLineCoupon.
     */
    public static RequestService.LyRequest couponInfo(String couponId) {
        RequestParams requestParams = newRequestParam("/CouponInfo");
        requestParams.addParameter("couponID", couponId);
        return buildPostRequest(requestParams);
    }

    /**
     * Four plain parameters; only sportType is converted to the API string, the three ids pass
     * through as given.
     */
    public static RequestService.LyRequest useOffLineCoupon(String couponId, String matchId, int sportType, String couponUserId) {
        RequestParams requestParams = newRequestParam("/UseOffLineCoupon");
        requestParams.addParameter("couponID", couponId);
        requestParams.addParameter("matchId", matchId);
        requestParams.addParameter("sportType", MatchType.getApiValidSportType(sportType));
        requestParams.addParameter("couponUserID", couponUserId);
        return buildPostRequest(requestParams);
    }

    /**
     * Only the match id is sent, under the key matchID, whereas clearFMatch uses MatchID.
     */
    public static RequestService.LyRequest getCheckPassword(String matchId) {
        RequestParams requestParams = newRequestParam("/getCheckPassword");
        requestParams.addParameter("matchID", matchId);
        return buildPostRequest(requestParams);
    }

    /**
     * Single chatRoomID parameter for the online-count query.
     */
    public static RequestService.LyRequest getChatOnlineCount(String chatRoomId) {
        RequestParams requestParams = newRequestParam("/ChatOnlineCount");
        requestParams.addParameter("chatRoomID", chatRoomId);
        return buildPostRequest(requestParams);
    }

    /**
     * Football clear sends one MatchID parameter, while basketMatchClearAll sends a JSON body
     * built by ParamBuilder.
     */
    public static RequestService.LyRequest clearFMatch(String matchId) {
        RequestParams requestParams = newRequestParam("/FMatchClear");
        requestParams.addParameter("MatchID", matchId);
        return buildPostRequest(requestParams);
    }

    /**
     * ParamBuilder.build() supplies the body text; the key here is matchId in camel case, while
     * the football clear uses MatchID.
     */
    public static RequestService.LyRequest basketMatchClearAll(String matchId) {
        RequestParams requestParams = newRequestParam("/BtbMatchClearAll");
        requestParams.setBodyContent(ParamBuilder.get().put("matchId", matchId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Four parameters with the JSON flag on; the colours and status are ints passed straight
     * through with no range check. The try/catch only prints a stack trace, so after any exception
     * the request is still built with whatever parameters were added before it.
     */
    public static RequestService.LyRequest tMatchUpdateStatus(String matchId, int homeClothesColor, int awayClothesColor, int status) {
        RequestParams requestParams = newRequestParam("/TMatchUpdateStatus");
        try {
            requestParams.addParameter("matchID", matchId);
            requestParams.addParameter("homeClothesColor", homeClothesColor);
            requestParams.addParameter("awayClothesColor", awayClothesColor);
            requestParams.addParameter("status", status);
            requestParams.setAsJsonContent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Same try-and-print pattern as tMatchUpdateStatus, with a single matchID parameter.
     */
    public static RequestService.LyRequest tMatchClear(String matchId) {
        RequestParams requestParams = newRequestParam("/TennisMatchClear");
        try {
            requestParams.addParameter("matchID", matchId);
            requestParams.setAsJsonContent(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body passthrough inside a try that only prints; it does not call setAsJsonContent itself
     * and relies on buildPostRequest to do so.
     */
    public static RequestService.LyRequest tMatchUpdate(String body) {
        RequestParams requestParams = newRequestParam("/TennisMatchUpdate");
        try {
            requestParams.setBodyContent(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * The JSONObject calls can be chained because each put returns the same object. If a put
     * throws, setBodyContent never runs and the request is still returned with no body set by this
     * method.
     */
    public static RequestService.LyRequest tMatchScoreDelete(String commandId, String matchId) {
        RequestParams requestParams = newRequestParam("/TMatchScoreboardDeleteCommand");
        try {
            requestParams.setBodyContent(new JSONObject().put("commandId", commandId).put("matchID", matchId).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body passthrough for the TMatchScoreboardAddCommand endpoint, with the same
     * try-and-print wrapper as tMatchUpdate.
     */
    public static RequestService.LyRequest tMatchAddScore(String body) {
        RequestParams requestParams = newRequestParam("/TMatchScoreboardAddCommand");
        try {
            requestParams.setBodyContent(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Body is {"matchID": ..., "teamId": ...}, with a lower-case d in teamId, while
     * tMatchPointSave sends teamID, so the two endpoints receive differently cased keys.
     */
    public static RequestService.LyRequest tQuarterPointSave(String matchId, String teamId) {
        RequestParams requestParams = newRequestParam("/TMatchQuarterTeamSave");
        try {
            requestParams.setBodyContent(new JSONObject().put("matchID", matchId).put("teamId", teamId).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Same two-field body as tQuarterPointSave but keyed teamID; on a JSONException the body is
     * left unset.
     */
    public static RequestService.LyRequest tMatchPointSave(String matchId, String teamId) {
        RequestParams requestParams = newRequestParam("/TmatchMatchPointTeamSave");
        try {
            requestParams.setBodyContent(new JSONObject().put("matchID", matchId).put("teamID", teamId).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * quarter is put as a JSON number; for example matchId "88" and quarter 2 give
     * {"matchID":"88","quarter":2}.
     */
    public static RequestService.LyRequest TMatchChangeQuarter(String matchId, int quarter) {
        RequestParams requestParams = newRequestParam("/TennisMatchChangeQuarter");
        try {
            requestParams.setBodyContent(new JSONObject().put("matchID", matchId).put("quarter", quarter).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * Three fields in one chain, winOutTeam, matchID and the int matchStatus; on a JSONException
     * the body stays unset, as in tMatchScoreDelete.
     */
    public static RequestService.LyRequest TMatchNextQuarter(String matchId, String winOutTeam, int matchStatus) {
        RequestParams requestParams = newRequestParam("/TennisMatchNextQuarter");
        try {
            requestParams.setBodyContent(new JSONObject().put("winOutTeam", winOutTeam).put("matchID", matchId).put("matchStatus", matchStatus).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPostRequest(requestParams);
    }

    /**
     * org.json putOpt skips the entry when the value is null, so if getApiValidSportType returns
     * null the SportType key is left out instead of being sent. PlayerID goes in with put, where a
     * null value removes the key rather than writing null.
     */
    public static RequestService.LyRequest getPlayerDetails(String playerId, int sportType) {
        RequestParams requestParams = newRequestParam("/PlayerDetails");
        JSONObject body = new JSONObject();
        try {
            body.putOpt("SportType", MatchType.getApiValidSportType(sportType));
            body.put("PlayerID", playerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * token is the only field; because body.toString() runs after the try, a JSONException would
     * still post "{}" instead of skipping the body.
     */
    public static RequestService.LyRequest compAddRolesByToken(String token) {
        RequestParams requestParams = newRequestParam("/CompAddRolesByToken");
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * A null matchId or one that trims to "0" is replaced by null before it is added, e.g. " 0 "
     * becomes null while "10" is kept. The URL is built inline, giving the same string
     * newRequestParam would return.
     */
    public static RequestService.LyRequest matchLiveSource(String matchId, int sportType) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/MatchLiveSources");
        // The null test must come first, since trim() is called on matchId in the second half of
        // the condition.
        if (matchId == null || "0".equals(matchId.trim())) {
            matchId = null;
        }
        requestParams.addParameter("MatchID", matchId);
        requestParams.addParameter("sportType", MatchType.getApiValidSportType(sportType));
        return buildPostRequest(requestParams);
    }

    /**
     * Only the converted sport type is sent; the URL is built inline rather than through
     * newRequestParam.
     */
    public static RequestService.LyRequest createPracticeMatch(int sportType) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/PracticeMatchCreate");
        requestParams.addParameter("SportType", MatchType.getApiValidSportType(sportType));
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw command body for the basketball scoreboard update endpoint, with the URL built inline.
     */
    public static RequestService.LyRequest btbMatchScoreboardUpdateCommand(String body) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/BtbMatchScoreboardUpdateCommand");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Football twin of btbMatchScoreboardUpdateCommand, with the same raw passthrough.
     */
    public static RequestService.LyRequest fMatchScoreboardUpdateCommand(String body) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/FMatchScoreboardUpdateCommand");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * One taskId parameter, added with addParameter and the JSON flag on.
     */
    public static RequestService.LyRequest getVideoTaskInfo(String taskId) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/GetVideoTaskInfo");
        requestParams.addParameter("taskId", taskId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The caller's JSON describing the merge is posted unchanged.
     */
    public static RequestService.LyRequest mergeMatchVideo(String body) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/MergeMatchVideo");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body; the path is singular TeamAddPlayer although the method name is plural.
     */
    public static RequestService.LyRequest teamAddPlayers(String body) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/TeamAddPlayer");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * page is sent as given; nothing here checks that it is positive, unlike getMyTeamList, which
     * leaves page out for values of zero or less.
     */
    public static RequestService.LyRequest searchPlayer(String keywords, int sportType, int page) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/SearchPlayer");
        requestParams.addParameter("Keywords", keywords);
        requestParams.addParameter("sportType", MatchType.getApiValidSportType(sportType));
        requestParams.addParameter("page", page);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * All three keys go in through ParamBuilder.putOpt, and the JSON text returned by build()
     * becomes the body.
     */
    public static RequestService.LyRequest getMatchInfo(String matchId, int sportType, String accessPassword) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/MatchInfo");
        requestParams.setBodyContent(ParamBuilder.get().putOpt("MatchID", matchId).putOpt("SportType", MatchType.getApiValidSportType(sportType)).putOpt("AccessPassword", accessPassword).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Sends a ParamBuilder body with no keys, so the request carries whatever build() produces for
     * an empty builder.
     */
    public static RequestService.LyRequest closeLiveRoom() {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/LiveClose");
        requestParams.setBodyContent(ParamBuilder.get().build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Only this method passes an explicit timeout, 30000. In buildRequest a non-zero timeout only
     * stops the 35000 ms default from being set; the value is not written onto the params there.
     * Keys are sent as spelled, including lower-case matchid and templete, and template goes
     * through String.valueOf.
     */
    public static RequestService.LyRequest getLivePushUrl(String liveName, String liveCover, String matchId, String programId, int sportType, int screenType, String ratio, String template) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/LiveOpen");
        requestParams.setBodyContent(ParamBuilder.get().put("liveName", liveName).putOpt("liveCover", liveCover).putNoneZeroString("matchid", matchId).putNoneZeroString("programId", programId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).put("screenType", screenType).putNoneZeroString("ratio", ratio).putOpt("templete", String.valueOf(template)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams, 30000);
    }

    /**
     * Manual is sent as a JSON boolean; for example refreshPush(true) posts {"Manual":true}.
     */
    public static RequestService.LyRequest refreshPush(boolean manual) {
        RequestParams requestParams = new RequestParams(XqmApi.get().BASEURL + "/LivePushUrl");
        JSONObject body = new JSONObject();
        try {
            body.put("Manual", manual);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Every field except sport type uses put; sport type uses org.json putOpt, so a null
     * conversion result drops that key. Colours here are Strings, while createMatch sends ints.
     * Exceptions are swallowed without logging, and the body is serialised afterwards with the
     * fields added up to that point.
     */
    public static RequestService.LyRequest createTeam(String teamLogo, String teamName, int sportType, String contactName, String contactPhone, String homeClothesColor, String awayClothesColor, String areaName) {
        RequestParams requestParams = newRequestParam("/TeamCreate");
        JSONObject body = new JSONObject();
        try {
            body.put("TeamLogo", teamLogo);
            body.put("TeamName", teamName);
            body.putOpt("sportType", MatchType.getApiValidSportType(sportType));
            body.put("ContactName", contactName);
            body.put("ContactPhone", contactPhone);
            body.put("HomeClothesColor", homeClothesColor);
            body.put("AwayClothesColor", awayClothesColor);
            body.put("AreaName", areaName);
        } catch (Exception ignored) {
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * setAsJsonContent is called before setBodyContent here; the order has no effect on the result
     * because buildPostRequest sets the flag again.
     */
    public static RequestService.LyRequest challengeNewestMatch(String challengeMatchId, int sportType) {
        RequestParams requestParams = newRequestParam("/ChallengeNewestMatch");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("challengeMatchID", challengeMatchId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        return buildPostRequest(requestParams);
    }

    /**
     * Same two-key body as challengeNewestMatch, sent to the alternative-teams query.
     */
    public static RequestService.LyRequest getChallengeMatchAlternativeTeams(String challengeMatchId, int sportType) {
        RequestParams requestParams = newRequestParam("/GetChallengeMatchAlternativeTeams");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("challengeMatchID", challengeMatchId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * teamIds is handed to ParamBuilder.putList as given; the ids are not checked or deduplicated
     * here.
     */
    public static RequestService.LyRequest challengeMatchAlternativeTeamsSave(String challengeMatchId, List<String> teamIds, int sportType) {
        RequestParams requestParams = newRequestParam("/ChallengeMatchAlternativeTeamsSave");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("challengeMatchID", challengeMatchId).putList("teamIds", teamIds).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Same body shape as challengeNewestMatch; the endpoint is ChallengeMatchList although the
     * method name is singular.
     */
    public static RequestService.LyRequest getChallengeMatch(String challengeMatchId, int sportType) {
        RequestParams requestParams = newRequestParam("/ChallengeMatchList");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("challengeMatchID", challengeMatchId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw passthrough of the caller's JSON for creating the next challenge match.
     */
    public static RequestService.LyRequest createNextChallengeMatch(String body) {
        RequestParams requestParams = newRequestParam("/NextChallengeMatchCreate");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * month is passed as a plain string parameter; no format check happens here.
     */
    public static RequestService.LyRequest getMatchCalendarData(String month) {
        RequestParams requestParams = newRequestParam("/MyMatchCalendar");
        requestParams.addParameter("month", month);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * No body; the path is the whole request.
     */
    public static RequestService.LyRequest myLiveRoomDetail() {
        return buildPostRequest(newRequestParam("/MyLiveRoomDetails"));
    }

    /**
     * The caller's room settings JSON is posted unchanged.
     */
    public static RequestService.LyRequest saveMyLiveRoom(String body) {
        RequestParams requestParams = newRequestParam("/SaveMyLiveRoom");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body);
        return buildPostRequest(requestParams);
    }

    /**
     * Single chatRoomID key through putNoneZeroString.
     */
    public static RequestService.LyRequest getChatBlockList(String chatRoomId) {
        RequestParams requestParams = newRequestParam("/ChatMaskList");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("chatRoomID", chatRoomId).build());
        return buildPostRequest(requestParams);
    }

    /**
     * The same endpoint and keys serve both directions, so muting and unmuting differ only in the
     * boolean passed to put.
     */
    public static RequestService.LyRequest matchMute(String matchId, int sportType, boolean muted) {
        RequestParams requestParams = newRequestParam("/MatchMuted");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putOpt("sportType", MatchType.getApiValidSportType(sportType)).putNoneZeroString("matchID", matchId).put("muted", muted).build());
        return buildPostRequest(requestParams);
    }

    /**
     * The key is spelled phoneno in lower case here, while userBindingPhone and sendVerifyCode
     * send Phoneno; verCode is camel case here and VerCode there. Exceptions are swallowed and the
     * partial body is still posted.
     */
    public static RequestService.LyRequest userPhoneChangeBinding(String phoneNo, String verCode) {
        RequestParams requestParams = newRequestParam("/UserPhoneChangeBinding");
        JSONObject body = new JSONObject();
        try {
            body.put("phoneno", phoneNo);
            body.put("verCode", verCode);
        } catch (Exception ignored) {
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * No parameters; the whole request is the UserWrittenOff path.
     */
    public static RequestService.LyRequest delAccount() {
        return buildPostRequest(newRequestParam("/UserWrittenOff"));
    }

    /**
     * compType picks the route under BASE_COMP_URL: 1 selects the Basketball/Competition route, 0
     * the plain Competition route. This is the only method in the file that uses BASE_COMP_URL
     * instead of BASEURL.
     */
    public static RequestService.LyRequest updateCompetitionState(String compId, int state, int compType) {
        RequestParams requestParams = new RequestParams();
        if (compType == 1) {
            requestParams = new RequestParams(XqmApi.get().BASE_COMP_URL + "/Basketball/Competition/UpdateState");
        } else if (compType == 0) {
            requestParams = new RequestParams(XqmApi.get().BASE_COMP_URL + "/Competition/UpdateState");
        }
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("compid", compId).put("state", state).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Token-only body, the same pattern as compAddRolesByToken but for the match management
     * endpoint.
     */
    public static RequestService.LyRequest matchManageByToken(String token) {
        RequestParams requestParams = newRequestParam("/MatchManageByToken");
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The int array is boxed into an ArrayList because putList takes a list; for example {1, 3}
     * becomes [1, 3]. A null array leaves tokenTypeList null, and that null is what putList
     * receives, while an empty array gives an empty list.
     */
    public static RequestService.LyRequest getMatchManageTokenGenerate(String matchId, int sportType, int[] tokenTypes) {
        RequestParams requestParams = newRequestParam("/MatchManageTokenGenerate");
        ArrayList tokenTypeList = null;
        if (tokenTypes != null) {
            tokenTypeList = new ArrayList();
            for (int tokenType : tokenTypes) {
                tokenTypeList.add(Integer.valueOf(tokenType));
            }
        }
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).putList("matchTokenType", tokenTypeList).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Album id through putNoneZeroString and the converted sport type through putOpt; nothing else
     * is sent.
     */
    public static RequestService.LyRequest competitionAlbumDelete(String albumId, int sportType) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbumDelete");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("albumID", albumId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        return buildPostRequest(requestParams);
    }

    /**
     * Raw album edit body posted unchanged.
     */
    public static RequestService.LyRequest updateAlbumInfo(String body) {
        RequestParams requestParams = newRequestParam("/AlbumEdit");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * publicType is an int passed through with no range check.
     */
    public static RequestService.LyRequest updateAlbumPublicType(String albumId, int sportType, int publicType) {
        RequestParams requestParams = newRequestParam("/AlbumPublicTypeEdit");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("albumID", albumId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).put("publicType", publicType).build());
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body listing the album items to create.
     */
    public static RequestService.LyRequest competitionAlbumItemCreateList(String body) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbumItemCreateList");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body listing the album items to delete.
     */
    public static RequestService.LyRequest competitionAlbumItemsDelete(String body) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbumItemsDelete");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The page key is capitalised as Page here, while searchPlayer and searchTeam send page.
     */
    public static RequestService.LyRequest competitionAlbumItem(String albumId, int sportType, int page) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbumItem");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("albumID", albumId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).put("Page", page).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Body is AlbumCreateParams.toString(), as with the record objects at the top of the file.
     */
    public static RequestService.LyRequest createCompetitionAlbum(AlbumCreateParams albumCreateParams) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbumCreate");
        requestParams.setBodyContent(albumCreateParams.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Both competitionID and seasonID go through putNoneZeroString, and sport type through putOpt.
     */
    public static RequestService.LyRequest getAlbumIndexList(String competitionId, String seasonId, int sportType) {
        RequestParams requestParams = newRequestParam("/CompetitionAlbum");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("competitionID", competitionId).putNoneZeroString("seasonID", seasonId).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * No parameters; the whole request is the StartUp path.
     */
    public static RequestService.LyRequest getStartUpData() {
        return buildPostRequest(newRequestParam("/StartUp"));
    }

    /**
     * Same three-part body as getMatchInfo, but the competition id uses putNoneZeroString where
     * getMatchInfo uses putOpt for MatchID.
     */
    public static RequestService.LyRequest competitionDetail(String competitionId, int sportType, String accessPassword) {
        RequestParams requestParams = newRequestParam("/CompetitionDetail");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("CompetitionID", competitionId).putOpt("SportType", MatchType.getApiValidSportType(sportType)).putOpt("AccessPassword", accessPassword).build());
        return buildPostRequest(requestParams);
    }

    /**
     * page is always put; keywords and status go through putOpt.
     */
    public static RequestService.LyRequest searchLivePrograms(int page, String keywords, String status) {
        RequestParams requestParams = newRequestParam("/SearchMyLivePrograms");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().put("page", page).putOpt("keywords", keywords).putOpt("status", status).build());
        return buildPostRequest(requestParams);
    }

    /**
     * Apart from doRequest with method 1, this is the only GET in the file: the caller's url is
     * used whole rather than joined to BASEURL, and no body is set.
     */
    public static RequestService.LyRequest checkVersion(String url) {
        return buildGetRequest(new RequestParams(url));
    }

    /**
     * accessToken goes through put and outId through putOpt.
     */
    public static RequestService.LyRequest oneKeyLogin(String accessToken, String outId) {
        RequestParams requestParams = newRequestParam("/UserLoginQuick");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(ParamBuilder.get().put("accessToken", accessToken).putOpt("outId", outId).build());
        return buildPostRequest(requestParams);
    }

    /**
     * contentId as a plain parameter; the same shape as deleteLiveProgramVideo.
     */
    public static RequestService.LyRequest liveProgramVideoToggle(String contentId) {
        RequestParams requestParams = newRequestParam("/LiveProgramVideoToggle");
        requestParams.addParameter("contentId", contentId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Same single contentId parameter, sent to the delete endpoint.
     */
    public static RequestService.LyRequest deleteLiveProgramVideo(String contentId) {
        RequestParams requestParams = newRequestParam("/DeleteLiveProgramVideo");
        requestParams.addParameter("contentId", contentId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * One programId parameter for listing the program's videos.
     */
    public static RequestService.LyRequest getLiveProgramVideo(String programId) {
        RequestParams requestParams = newRequestParam("/LiveProgramVideo");
        requestParams.addParameter("programId", programId);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * No parameters; the whole request is the MyLiveRoom path.
     */
    public static RequestService.LyRequest getMyLive() {
        return buildPostRequest(newRequestParam("/MyLiveRoom"));
    }

    /**
     * A null or empty activityId leaves the body as "{}" rather than sending an empty ActivityID.
     */
    public static RequestService.LyRequest activityADList(String activityId) {
        RequestParams requestParams = newRequestParam("/LiveAdvertisingDataProgram");
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(activityId)) {
                body.put("ActivityID", activityId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * advertisingType is an int sent through put; compid is lower case and matchId camel case, as
     * the server receives them.
     */
    public static RequestService.LyRequest matchADList(String compId, String matchId, int sportType, int advertisingType) {
        RequestParams requestParams = newRequestParam("/LiveAdvertisingData");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("compid", compId).putNoneZeroString("matchId", matchId).putOpt("SportType", MatchType.getApiValidSportType(sportType)).put("advertisingType", advertisingType).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * maskTime is an int passed as given; isRelieve is a String, not a boolean, and goes through
     * putOpt.
     */
    public static RequestService.LyRequest chatBlockUser(String chatRoomId, String userId, int maskTime, String isRelieve) {
        RequestParams requestParams = newRequestParam("/ChatMask");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("chatRoomId", chatRoomId).putNoneZeroString("userId", userId).put("maskTime", maskTime).putOpt("isRelieve", isRelieve).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Body holds TeamName, sportType and page; sportType is omitted by org.json putOpt when the
     * conversion returns null, and page is sent even when 0.
     */
    public static RequestService.LyRequest searchTeam(String teamName, int sportType, int page) {
        RequestParams requestParams = newRequestParam("/TeamSearch");
        JSONObject body = new JSONObject();
        try {
            body.put("TeamName", teamName);
            body.putOpt("sportType", MatchType.getApiValidSportType(sportType));
            body.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * page is added only when greater than 0, so 0 or a negative value asks without a page field;
     * teamType is always sent.
     */
    public static RequestService.LyRequest getMyTeamList(int teamType, int page, int sportType) {
        RequestParams requestParams = newRequestParam("/MyTeams");
        JSONObject body = new JSONObject();
        try {
            body.put("teamType", teamType);
            if (page > 0) {
                body.put("page", page);
            }
            body.putOpt("sportType", MatchType.getApiValidSportType(sportType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * keywords goes through putOpt, so a search without text can pass null.
     */
    public static RequestService.LyRequest compTeamList(String competitionId, String keywords, int sportType) {
        RequestParams requestParams = newRequestParam("/CompTeamList");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("CompetitionID", competitionId).putOpt("keywords", keywords).putOpt("sportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The endpoint path comes from the param object's getApiPath(), so one method serves every
     * BaseMatchEditParam; that path must begin with "/" because newRequestParam joins it straight
     * onto BASEURL.
     */
    public static RequestService.LyRequest editMatch(BaseMatchEditParam baseMatchEditParam) {
        RequestParams requestParams = newRequestParam(baseMatchEditParam.getApiPath());
        requestParams.setBodyContent(baseMatchEditParam.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * isEdit and competitionId choose both URL and body: not editing posts getMatchCreateParams to
     * /MatchCreate; editing with an empty or null competitionId posts getLocalMatchEditParam to
     * /MatchInfoUpdate; editing with a non-empty one posts getMatchEditParams to
     * /CompRoundScheduleEdit. The nested conditions in the URL and the body must stay identical,
     * or a body would reach the wrong endpoint.
     */
    public static RequestService.LyRequest createMatch(String matchId, String competitionId, String scheduleId, String homeTeamId, String homeTeamName, String awayTeamId, String awayTeamName, int sportType, String cityId, String date, String stadium, String rule, String title, int homeColor, int awayColor, String time, int option, boolean isEdit) {
        String url = XqmApi.get().BASEURL + (isEdit ? TextUtils.isEmpty(competitionId) ? "/MatchInfoUpdate" : "/CompRoundScheduleEdit" : "/MatchCreate");
        RequestParams requestParams = new RequestParams(url);
        // Example: isEdit true with competitionId "" picks getLocalMatchEditParam, matching the
        // /MatchInfoUpdate URL above; the JSONObject the helper returns is turned into text with
        // toString().
        requestParams.setBodyContent((isEdit ? TextUtils.isEmpty(competitionId) ? getLocalMatchEditParam(matchId, homeTeamId, homeTeamName, awayTeamId, awayTeamName, sportType, cityId, date, stadium, rule, title, homeColor, awayColor, time) : getMatchEditParams(matchId, competitionId, scheduleId, homeTeamId, homeTeamName, awayTeamId, awayTeamName, sportType, date, stadium) : getMatchCreateParams(homeTeamId, homeTeamName, awayTeamId, awayTeamName, sportType, cityId, date, stadium, rule, title, homeColor, awayColor, time)).toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Competition-schedule edit body: it has MatchDate and Stadium but none of the city, rule,
     * title, colour or time fields the local helpers send. jsonObject() returns a JSONObject
     * rather than text, so createMatch serialises it.
     */
    private static JSONObject getMatchEditParams(String matchId, String competitionId, String scheduleId, String homeTeamId, String homeTeamName, String awayTeamId, String awayTeamName, int sportType, String matchDate, String stadium) {
        return ParamBuilder.get().putOpt("SportType", MatchType.getApiValidSportType(sportType)).putNoneZeroString("CompetitionID", competitionId).putNoneZeroString("ScheduleID", scheduleId).put("MatchDate", matchDate).putNoneZeroString("HomeTeamID", homeTeamId).putNoneZeroString("AwayTeamID", awayTeamId).putNoneZeroString("MatchID", matchId).put("HomeTeamName", homeTeamName).put("AwayTeamName", awayTeamName).putOpt("Stadium", stadium).jsonObject();
    }

    /**
     * Same keys as getMatchCreateParams with MatchID added at the front, so a local edit and a
     * create send the same field set apart from the id.
     */
    private static JSONObject getLocalMatchEditParam(String matchId, String homeTeamId, String homeTeamName, String awayTeamId, String awayTeamName, int sportType, String cityId, String date, String stadium, String rule, String title, int homeColor, int awayColor, String time) {
        return ParamBuilder.get().putNoneZeroString("MatchID", matchId).putNoneZeroString("HomeTeamID", homeTeamId).put("HomeTeamName", homeTeamName).putNoneZeroString("AwayTeamID", awayTeamId).put("AwayTeamName", awayTeamName).putOpt("SportType", MatchType.getApiValidSportType(sportType)).putNoneZeroString("CityId", cityId).put("Date", date).putOpt("Stadium", stadium).put("Rule", rule).put("Title", title).put("HomeColor", homeColor).put("AwayColor", awayColor).put("Time", time).jsonObject();
    }

    /**
     * Create body with no MatchID; colours are ints here and keys are capitalised (HomeColor,
     * Date, Time).
     */
    private static JSONObject getMatchCreateParams(String homeTeamId, String homeTeamName, String awayTeamId, String awayTeamName, int sportType, String cityId, String date, String stadium, String rule, String title, int homeColor, int awayColor, String time) {
        return ParamBuilder.get().putNoneZeroString("HomeTeamID", homeTeamId).put("HomeTeamName", homeTeamName).putNoneZeroString("AwayTeamID", awayTeamId).put("AwayTeamName", awayTeamName).putOpt("SportType", MatchType.getApiValidSportType(sportType)).putNoneZeroString("CityId", cityId).put("Date", date).putOpt("Stadium", stadium).put("Rule", rule).put("Title", title).put("HomeColor", homeColor).put("AwayColor", awayColor).put("Time", time).jsonObject();
    }

    /**
     * Uses a Gson JsonObject instead of org.json; sportType is added only when the converted value
     * is non-null.
     */
    public static RequestService.LyRequest matchGiveUp(String matchId, int sportType, String winOutTeamId) {
        RequestParams requestParams = newRequestParam("/MatchGiveUp");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MatchID", matchId);
        String apiValidSportType = MatchType.getApiValidSportType(sportType);
        if (apiValidSportType != null) {
            jsonObject.addProperty("sportType", apiValidSportType);
        }
        jsonObject.addProperty("WinOutTeamID", winOutTeamId);
        requestParams.setBodyContent(jsonObject.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * teamType is an int, and both control times are strings passed through unchanged.
     */
    public static RequestService.LyRequest uploadFootBallControlTime(String matchId, int teamType, String homeControlTime, String awayControlTime) {
        RequestParams requestParams = newRequestParam("/FMatchUploadControlballTime");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).put("TeamType", teamType).put("HomeControlTime", homeControlTime).put("AwayControlTime", awayControlTime).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * ChatMsg goes in through put and MsgId through putOpt.
     */
    public static RequestService.LyRequest sendChatMsg(String chatRoomId, String chatMsg, String msgId) {
        RequestParams requestParams = newRequestParam("/SendChatMsg");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("ChatRoomId", chatRoomId).put("ChatMsg", chatMsg).putOpt("MsgId", msgId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Three keys; chatRoomType is a String, not an int.
     */
    public static RequestService.LyRequest joinChatRoom(String chatRoomId, String sessionId, String chatRoomType) {
        RequestParams requestParams = newRequestParam("/JoinChatRoom");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("chatRoomId", chatRoomId).put("sessionId", sessionId).put("chatRoomType", chatRoomType).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * The body sent is the one from the ParamBuilder chain, with sendTime through putOpt.
     */
    public static RequestService.LyRequest chatMsgList(String chatRoomId, String sendTime) {
        RequestParams requestParams = newRequestParam("/ChatMsgList");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("chatRoomId", chatRoomId);
        jsonObject.addProperty("sendTime", sendTime);
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("chatRoomId", chatRoomId).putOpt("sendTime", sendTime).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Two keys, the match id through putNoneZeroString and the converted sport type through
     * putOpt.
     */
    public static RequestService.LyRequest matchStatusCheck(String matchId, int sportType) {
        RequestParams requestParams = newRequestParam("/MatchStatusCheck");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).putOpt("SportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Gson body with MatchID and CommandID, both added as given.
     */
    public static RequestService.LyRequest removeBasketballCommand(String matchId, String commandId) {
        RequestParams requestParams = newRequestParam("/BtbMatchScoreboardRemoveCommand");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MatchID", matchId);
        jsonObject.addProperty("CommandID", commandId);
        requestParams.setBodyContent(jsonObject.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw basketball match info body posted unchanged.
     */
    public static RequestService.LyRequest saveBasketballMatchInfo(String body) {
        RequestParams requestParams = newRequestParam("/BBaseMatchInfoSave");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Gson body holding the single MatchID.
     */
    public static RequestService.LyRequest getBasketballCommandList(String matchId) {
        RequestParams requestParams = newRequestParam("/BtBMatchScoreboardCommandList");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MatchID", matchId);
        requestParams.setBodyContent(jsonObject.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw lineup body posted unchanged.
     */
    public static RequestService.LyRequest setBasketballLineup(String body) {
        RequestParams requestParams = newRequestParam("/BasketballMatchSetFirstFormation");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw command body posted unchanged.
     */
    public static RequestService.LyRequest basketballAddCommand(String body) {
        RequestParams requestParams = newRequestParam("/BtbMatchScoreboardAddCommand");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Single key, spelled matchId in camel case; a JSONException is printed and "{}" is posted.
     */
    public static RequestService.LyRequest footballMatchSituation(String matchId) {
        RequestParams requestParams = newRequestParam("/FbMatchSituation");
        JSONObject body = new JSONObject();
        try {
            body.put("matchId", matchId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * applyExplain is sent twice, under ApplyExplain and AuthorProfile; the method has no separate
     * profile argument.
     */
    public static RequestService.LyRequest requestCreateLiveRoom(String areaId, String applyExplain, String authorPhoto, String authorName) {
        RequestParams requestParams = newRequestParam("/LiveRoomCreate");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("AreaID", areaId).put("LiveAuthorPhoto", authorPhoto).put("LiveAuthorName", authorName).putOpt("ApplyExplain", applyExplain).putOpt("AuthorProfile", applyExplain).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * A "/" is put in front of path, so path is given without one; for example "MatchInfo" becomes
     * BASEURL + "/MatchInfo", while "/MatchInfo" would give a double slash.
     */
    public static RequestService.LyRequest request(String path, String body) {
        RequestParams requestParams = newRequestParam("/" + path);
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * method uses the codes of buildRequest: 1 builds a GET with no body, and any other value
     * attaches body with the JSON flag. Timeout 0 is passed, so the 35000 ms default applies.
     */
    public static RequestService.LyRequest doRequest(int method, String url, String body) {
        // Relative paths are resolved against the API base; absolute http(s) URLs are used as given.
        String separator = !TextUtils.isEmpty(url) && url.startsWith("/") ? "" : "/";
        // Examples: "MatchInfo" and "/MatchInfo" both become BASEURL + "/MatchInfo"; a url
        // starting with http stays as is; a null url stays null, and the isEmpty test above keeps
        // startsWith from being called on null.
        String fullUrl = url != null && !url.startsWith("http") ? XqmApi.get().BASEURL + separator + url : url;
        RequestParams requestParams = new RequestParams(fullUrl);
        // Code 1 is the GET code, which carries no body here.
        if (method != 1) {
            requestParams.setBodyContent(body);
            requestParams.setAsJsonContent(true);
        }
        return buildRequest(requestParams, method, 0);
    }

    /**
     * Single MatchID key through putNoneZeroString.
     */
    public static RequestService.LyRequest footballMatchAutoSetLineup(String matchId) {
        RequestParams requestParams = newRequestParam("/FbMatchAutoSetLineUp");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * isUpdate switches only the endpoint; create and update send the same body, with id through
     * putNoneZeroString.
     */
    public static RequestService.LyRequest createActivityLive(String id, String title, String titleImg, String address, String startTime, String endTime, int sportType, String competitionId, String teamId, boolean isUpdate) {
        RequestParams requestParams = newRequestParam(isUpdate ? "/LiveProgramUpdate" : "/LiveProgramCreate");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("id", id).put("title", title).putOpt("titleImg", titleImg).put("address", address).putOpt("startTime", startTime).putOpt("endTime", endTime).putOpt("sportType", MatchType.getApiValidSportType(sportType)).putNoneZeroString("competitionID", competitionId).putNoneZeroString("teamID", teamId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Client is the fixed string "1", the same value wxLogin sends.
     */
    public static RequestService.LyRequest gotoLogin(String account, String password, String type) {
        RequestParams requestParams = newRequestParam("/UserLogin");
        JSONObject body = new JSONObject();
        try {
            body.put("Account", account);
            body.put("Password", password);
            body.put("Type", type);
            body.put("Client", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Openid and AccessToken come from the caller; Client is the same fixed "1" as in gotoLogin.
     */
    public static RequestService.LyRequest wxLogin(String openId, String accessToken) {
        RequestParams requestParams = newRequestParam("/UserWechatLogin");
        JSONObject body = new JSONObject();
        try {
            body.put("Openid", openId);
            body.put("AccessToken", accessToken);
            body.put("Client", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * codeType is converted to a string before it is put, e.g. 3 becomes "3"; Ticket and Randstr
     * pass through unchanged, and exceptions are swallowed.
     */
    public static RequestService.LyRequest sendVerifyCode(String phoneNo, int codeType, String ticket, String randStr) {
        RequestParams requestParams = newRequestParam("/SendVerifyCode");
        JSONObject body = new JSONObject();
        try {
            body.put("Phoneno", phoneNo);
            body.put("CodeType", String.valueOf(codeType));
            body.put("Ticket", ticket);
            body.put("Randstr", randStr);
        } catch (Exception ignored) {
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * Raw player body; JSON flag set before the body, which has no effect on the result.
     */
    public static RequestService.LyRequest teamCreatePlayer(String body) {
        RequestParams requestParams = newRequestParam("/TeamCreatePlayer");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body);
        return buildPostRequest(requestParams);
    }

    /**
     * No parameters; the whole request is the WebSocketKey path.
     */
    public static RequestService.LyRequest getWebSocketKey() {
        return buildPostRequest(newRequestParam("/WebSocketKey"));
    }

    /**
     * Sends only the ext string to the GetAssumeRole path; no file content is attached here.
     */
    public static RequestService.LyRequest uploadImage(String ext) {
        RequestParams requestParams = newRequestParam("/GetAssumeRole");
        JSONObject body = new JSONObject();
        try {
            body.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw basketball score body posted unchanged.
     */
    public static RequestService.LyRequest saveBasketScore(String body) {
        RequestParams requestParams = newRequestParam("/BMatchInfoSave");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body to the same endpoint as the deprecated overload below, which builds the body from
     * separate fields.
     */
    public static RequestService.LyRequest matchClipVideo(String body) {
        RequestParams requestParams = newRequestParam("/FMatchClipVideo");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body);
        return buildPostRequest(requestParams);
    }

    /**
     * TimeElapsed is kept only when it is made of digits: "125" is sent, while "12:05" or null
     * becomes null. The other optional fields go through putOpt and the ids through
     * putNoneZeroString.
     */
    @Deprecated
    public static RequestService.LyRequest matchClipVideo(String matchId, String beforeTime, String afterTime, String timeElapsed, String title, int sportType, String playerId, String playerName, String sPlayerId, String sPlayerName) {
        RequestParams requestParams = newRequestParam("/FMatchClipVideo");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).putOpt("BeforeTime", beforeTime).putOpt("AfterTime", afterTime).put("Title", title).put("TimeElapsed", timeElapsed == null || !TextUtils.isDigitsOnly(timeElapsed) ? null : timeElapsed).putNoneZeroString("PlayerID", playerId).putOpt("PlayerName", playerName).putNoneZeroString("SPlayerID", sPlayerId).putOpt("SPlayerName", sPlayerName).putOpt("SportType", MatchType.getApiValidSportType(sportType)).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw football score body posted unchanged.
     */
    public static RequestService.LyRequest saveFootScore(String body) {
        RequestParams requestParams = newRequestParam("/FMatchInfoSave");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Single key spelled Liveurl with a lower-case u.
     */
    public static RequestService.LyRequest getLiveSource(String liveUrl) {
        RequestParams requestParams = newRequestParam("/LiveSource");
        JSONObject body = new JSONObject();
        try {
            body.put("Liveurl", liveUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * TeamID is added only when non-empty and teamType only when non-null (unboxed with intValue);
     * SportType goes through putOpt and MatchID is always put.
     */
    public static RequestService.LyRequest getTeamPatingPlayers(String teamId, Integer teamType, int sportType, String matchId) {
        RequestParams requestParams = newRequestParam("/TeamMatchLineup");
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(teamId)) {
                body.put("TeamID", teamId);
            }
            if (teamType != null) {
                body.put("teamType", teamType.intValue());
            }
            body.putOpt("SportType", MatchType.getApiValidSportType(sportType));
            body.put("MatchID", matchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Body built from the bean's getters: the team type is sent as HomeOrAway and the time as
     * MatchTime through putOpt.
     */
    public static RequestService.LyRequest addFootballLivingText(LiveTextPostBean liveTextPostBean) {
        RequestParams requestParams = newRequestParam("/AddFootballLivingText");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchId", liveTextPostBean.getMatchId()).putOpt("MatchTime", liveTextPostBean.getTime()).put("HomeOrAway", liveTextPostBean.getTeamType()).put("Text", liveTextPostBean.getLiveText()).put("Score", liveTextPostBean.getScore()).put("EventType", liveTextPostBean.getEventType()).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw overload for callers that already hold the JSON text.
     */
    public static RequestService.LyRequest addFootballLivingText(String body) {
        RequestParams requestParams = newRequestParam("/AddFootballLivingText");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw player info body posted unchanged.
     */
    public static RequestService.LyRequest matchPlayerInfoSaved(String body) {
        RequestParams requestParams = newRequestParam("/UpdateMatchPlayersInfo");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * getType is the only field and is sent as a JSON number.
     */
    public static RequestService.LyRequest getCityList(int getType) {
        RequestParams requestParams = newRequestParam("/CityList");
        JSONObject body = new JSONObject();
        try {
            body.put("getType", getType);
        } catch (Exception ignored) {
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    public static RequestService.LyRequest getUserInfo() {
        return buildPostRequest(newRequestParam("/UserInfo"));
    }

    public static RequestService.LyRequest getUserDeleteRealInfo() {
        return buildPostRequest(newRequestParam("/UserDeleteRealInfo"));
    }

    public static RequestService.LyRequest getMyAssets() {
        return buildPostRequest(newRequestParam("/MyAssets"));
    }

    /**
     * No explicit setAsJsonContent; buildPostRequest turns the flag on.
     */
    public static RequestService.LyRequest getBaskTeamPlayerData(String matchId) {
        RequestParams requestParams = newRequestParam("/BtbMatchData");
        JSONObject body = new JSONObject();
        try {
            body.put("matchId", matchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * Gson body holding the single MatchID.
     */
    public static RequestService.LyRequest getFootballGlobalState(String matchId) {
        RequestParams requestParams = newRequestParam("/FMatchScoreboardMatchStatsList");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MatchID", matchId);
        requestParams.setBodyContent(jsonObject.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw body posted to FMatchGoalStatSave unchanged.
     */
    public static RequestService.LyRequest saveFootballGlobalState(String body) {
        RequestParams requestParams = newRequestParam("/FMatchGoalStatSave");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * A null bean gives a null body string, which the String overload skips. ScoreData is sent as
     * getScoreData().toString(), a string value rather than a nested object.
     */
    public static RequestService.LyRequest footballAddCommand(FootballCommandBean footballCommandBean) {
        return footballAddCommand(footballCommandBean != null ? ParamBuilder.get().put("RequestID", footballCommandBean.getRequestId()).putNoneZeroString("MatchID", footballCommandBean.getMatchID()).put("MPlayerIDorName", footballCommandBean.getmPlayerIDorName()).put("SPlayerIDorName", footballCommandBean.getsPlayerIDorName()).put("CommandType", footballCommandBean.getCommandType()).putOpt("CommandTypeName", footballCommandBean.getCommandTypeName()).put("Time", footballCommandBean.getTime()).putNoneZeroString("TeamID", footballCommandBean.getTeamID()).put("TeamType", footballCommandBean.getTeamType()).put("ScoreData", footballCommandBean.getScoreData().toString()).putOpt("LiveID", footballCommandBean.getLiveID()).build() : null);
    }

    public static RequestService.LyRequest footballAddCommand(String body) {
        RequestParams requestParams = newRequestParam("/FMatchScoreboardAddCommand");
        // Guards the null body passed by the bean overload; the request is still built without a
        // body.
        if (body != null) {
            requestParams.setBodyContent(body);
        }
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * CommandId and MatchID both go through putNoneZeroString.
     */
    public static RequestService.LyRequest footballRemoveCommand(String matchId, String commandId) {
        RequestParams requestParams = newRequestParam("/FMatchScoreboardRemoveCommand");
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("CommandId", commandId).putNoneZeroString("MatchID", matchId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Gson body holding the single MatchID.
     */
    public static RequestService.LyRequest getFootballCommandList(String matchId) {
        RequestParams requestParams = newRequestParam("/FMatchScoreboardCommandList");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MatchID", matchId);
        requestParams.setBodyContent(jsonObject.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Raw status body posted unchanged.
     */
    public static RequestService.LyRequest updateMatchInfo(String body) {
        RequestParams requestParams = newRequestParam("/FMatchStatusInfoUpdate");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    public static RequestService.LyRequest buildPostRequest(RequestParams requestParams) {
        // Timeout 0 is the signal for buildRequest to apply its 35000 ms default.
        return buildPostRequest(requestParams, 0);
    }

    public static RequestService.LyRequest buildPostRequest(RequestParams requestParams, long timeout) {
        // Sets the JSON flag on every POST regardless of what the caller did, so the explicit
        // calls elsewhere do not change the result. The method code 2 is passed on.
        requestParams.setAsJsonContent(true);
        return buildRequest(requestParams, 2, timeout);
    }

    public static RequestService.LyRequest buildGetRequest(RequestParams requestParams) {
        return buildGetRequest(requestParams, 0);
    }

    public static RequestService.LyRequest buildGetRequest(RequestParams requestParams, long timeout) {
        // Passes method code 1 and leaves the JSON flag as the caller set it.
        return buildRequest(requestParams, 1, timeout);
    }

    /**
     * Only timeout 0 leads to setConnectTimeout(35000); any other value is not applied to the
     * params here. LyRequest keeps a reference to the same RequestParams object, so later changes
     * to it are seen by the request.
     */
    public static RequestService.LyRequest buildRequest(RequestParams requestParams, int reqMethod, long timeout) {
        RequestService.LyRequest lyRequest = new RequestService.LyRequest();
        lyRequest.reqMethod = reqMethod;
        if (timeout == 0) {
            requestParams.setConnectTimeout(35000);
        }
        lyRequest.params = requestParams;
        return lyRequest;
    }

    /**
     * Keys are capitalised Phoneno and VerCode, unlike userPhoneChangeBinding; exceptions are
     * swallowed.
     */
    public static RequestService.LyRequest userBindingPhone(String phoneNo, String verCode) {
        RequestParams requestParams = newRequestParam("/UserBindingPhone");
        JSONObject body = new JSONObject();
        try {
            body.put("Phoneno", phoneNo);
            body.put("VerCode", verCode);
        } catch (Exception ignored) {
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * Three fields in the same capitalisation as userBindingPhone; a swallowed exception still
     * posts the fields added before it.
     */
    public static RequestService.LyRequest userResetPwd(String phoneNo, String verCode, String newPwd) {
        RequestParams requestParams = newRequestParam("/UserResetPwd");
        JSONObject body = new JSONObject();
        try {
            body.put("Phoneno", phoneNo);
            body.put("VerCode", verCode);
            body.put("NewPwd", newPwd);
        } catch (Exception ignored) {
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * path must start with "/": "/UserInfo" becomes BASEURL + "/UserInfo". BASEURL is read from
     * XqmApi.get() on each call, not stored here.
     */
    public static RequestParams newRequestParam(String path) {
        return new RequestParams(XqmApi.get().BASEURL + path);
    }

    public static RequestService.LyRequest funcFeeParam(String matchId, int sportType, String programId) {
        RequestParams requestParams = newRequestParam("/FuncFeeOrderAndExpireInfo");
        // Sends either MatchID with SportType or programId, never both; an empty or null matchId
        // falls to programId.
        if (!TextUtils.isEmpty(matchId)) {
            requestParams.addBodyParameter("MatchID", matchId);
            requestParams.addBodyParameter("SportType", MatchType.getApiValidSportType(sportType));
        } else {
            requestParams.addBodyParameter("programId", programId);
        }
        return buildPostRequest(requestParams);
    }

    public static RequestService.LyRequest getClkData(String act, String key, String value) {
        RequestParams requestParams = newRequestParam("/Clk");
        JSONObject body = new JSONObject();
        try {
            body.put("act", act);
            // key is chosen by the caller; getClkData("view", "id", "5") posts
            // {"act":"view","id":"5"}, and a key of "act" would overwrite the first value.
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * Each optional field is added only when present; sportType is any Number cut to an int, so
     * 2.9 becomes 2.
     */
    public static RequestService.LyRequest getSensitiveWord(String word, String matchId, Number sportType, String competitionId, String liveRoomId) {
        RequestParams requestParams = newRequestParam("/SaveSensitiveWord");
        JSONObject body = new JSONObject();
        try {
            body.put("word", word);
            if (!TextUtils.isEmpty(matchId)) {
                body.put("matchId", matchId);
            }
            if (sportType != null) {
                body.put("sportType", sportType.intValue());
            }
            if (!TextUtils.isEmpty(competitionId)) {
                body.put("competitionId", competitionId);
            }
            if (!TextUtils.isEmpty(liveRoomId)) {
                body.put("liveRoomId", liveRoomId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        return buildPostRequest(requestParams);
    }

    /**
     * Football counterpart of setBasketballLineup: the starting and substitute players of a match.
     */
    public static RequestService.LyRequest setFootballLineup(String body) {
        // Raw lineup JSON posted unchanged; its shape is whatever the caller built.
        RequestParams requestParams = newRequestParam("/FootballMatchSetFirstFormation");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Score, statistics and events of a football match in one answer (ScoreboardInfo).
     */
    public static RequestService.LyRequest getFootballMatchScoreboardInfo(String matchId) {
        RequestParams requestParams = newRequestParam("/FMatchScoreboardInfo");
        // MatchID is the only key, through putNoneZeroString.
        requestParams.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Football events in the list named arrayName (adddataList, updatedataList or deldataList), the
     * same shape as the global state save.
     */
    public static RequestService.LyRequest saveFootballEvent(String matchId, String arrayName, String listJson) {
        RequestParams requestParams = newRequestParam("/FMatchEventSave");
        JSONObject body = new JSONObject();
        try {
            body.put("MatchID", matchId);
            // listJson is parsed, so it must be a JSON array text; for example arrayName
            // "adddataList" and "[{...}]" give {"MatchID":..., "adddataList":[...]}. If parsing
            // fails, MatchID was already put, so the body holds only MatchID.
            body.put(arrayName, new org.json.JSONArray(listJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(body.toString());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Players of a team, grouped (MemberListBean); empty or "0" ids are left out.
     */
    public static RequestService.LyRequest teamPlayers(String teamId, int sportType, String matchId, String competitionId, String seasonId) {
        RequestParams requestParams = newRequestParam("/TeamPlayers");
        // SportType goes through ParamBuilder.put rather than putOpt, unlike most other bodies
        // here.
        requestParams.setBodyContent(ParamBuilder.get()
                .putNoneZeroString("TeamID", teamId)
                .put("SportType", MatchType.getApiValidSportType(sportType))
                .putNoneZeroString("MatchID", matchId)
                .putNoneZeroString("CompetitionID", competitionId)
                .putNoneZeroString("SeasonID", seasonId)
                .build());
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }

    /**
     * Basketball team and player statistics of a match.
     */
    public static RequestService.LyRequest saveBasketTechnicalStatistics(String body) {
        // Raw statistics body posted unchanged.
        RequestParams requestParams = newRequestParam("/BMatchStatSave");
        requestParams.setBodyContent(body);
        requestParams.setAsJsonContent(true);
        return buildPostRequest(requestParams);
    }
}
