/*
 * Gives the app's screens one static entry point for each server call. Nearly every method asks
 * RequestBuilder for a RequestService.LyRequest, passes it to the RequestService that getInstance
 * returns for the given context, and hands back the outcome. There are three shapes. Callback
 * methods take an ObjectCallBack, ListCallBack, RawCallBack or CacheCallback and return nothing.
 * Sync methods return a BaseBean and declare Throwable. A few, such as the team searches, return
 * the Callback.Cancelable from requestData so a page load can be stopped. Any typed parameter
 * object is sent as the text of its toString() or of a fastjson JSON.toJSONString call.
 */
package com.vallerel.commonnet;

import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.FuncFeeModel;
import co.vallerel.common.bean.MyAssetsBean;
import co.vallerel.common.bean.SplashStartUpBean;
import co.vallerel.common.bean.TokenBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumCreateParams;
import com.vallerel.album.bean.AlbumCreateResult;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.bean.AlbumInfoUpdateParam;
import com.vallerel.album.bean.AlbumPatchAddParam;
import com.vallerel.album.bean.AlbumPatchRemoveParam;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.commonbean.ADBean;
import com.vallerel.commonbean.BaseMatchEditParam;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.BasketballCommandBean;
import com.vallerel.commonbean.ChatCountBean;
import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.commonbean.ChatRoomBlockListBean;
import com.vallerel.commonbean.CityModel;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonbean.CompetitionTeamBean;
import com.vallerel.commonbean.CompetitionUserInfoBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballCommandBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.LetterCityBean;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.LiveRoomDetailBean;
import com.vallerel.commonbean.LiveTextPostBean;
import com.vallerel.commonbean.MatchCalendarBean;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MergeMatchVideoParam;
import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonbean.PlayerCreatedBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.ProvinceBean;
import com.vallerel.commonbean.PushPlayingTimeParam;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonbean.SendMessageResultBean;
import com.vallerel.commonbean.TaskInfoBean;
import com.vallerel.commonbean.TeamAddPlayerParam;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.commonbean.UploadImageBean;
import com.vallerel.commonbean.VideoRecordBean;
import com.vallerel.scoreboard.anchor.LiveSourceBean;
import com.vallerel.scoreboard.param.MatchConfigParam;
import com.vallerel.scoreboard.param.UpdatePlayerInfoParam;
import com.vallerel.scoreboard.participate.PlayerDetailInfo;
import com.vallerel.scoreboard.ringmatch.RingMatchListResult;
import com.vallerel.scoreboard.ringmatch.RingMatchRoundResult;
import com.vallerel.scoreboard.ticket.TicketInfoBean;
import com.obrevex.analysis.data.DeviceRecordData;
import com.obrevex.analysis.data.PageRecordData;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.net.requeset.CreateTaskParam;
import com.vallerel.utils.AppUpgradeChecker;
import com.vallerel.utils.FootballLineupParamBuilder;
import com.vallerel.scoreboard.param.PlayerParam;
import com.vallerel.commonbean.ScoreboardInfo;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.MemberListBean;
import com.vallerel.commonbean.FootballLineupParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Holds no fields and no state between calls; every method is static. The methods rely on
 * RequestBuilder for paths, parameters and bodies, and on RequestService for sending and parsing.
 * A change to a request's shape belongs in RequestBuilder; this class only picks the builder, the
 * callback type and the result type.
 */
public class NetworkFactory {

    /**
     * Sends a page-visit record built from data. The callback is typed Object, so the answer's
     * payload is not parsed into a bean.
     */
    public static void addPageVisitRecord(Context context, PageRecordData data, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.addPageVisitRecord(data);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Sends a device record built from data; as with the page record, the answer is only reported
     * through an Object callback.
     */
    public static void addDeviceRecord(Context context, DeviceRecordData data, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.addDeviceRecord(data);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Builds the stream-URL request for taskId and returns the result parsed as a ThirdLiveData
     * inside a BaseBean. The method declares Throwable, so callers must catch or rethrow it and
     * must not expect a callback.
     */
    public static BaseBean<ThirdLiveData> streaminggetStreamUrl(Context context, String taskId) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.streaminggetStreamUrl(taskId);
        return RequestService.getInstance(context).requestSync(request, ThirdLiveData.class);
    }

    /**
     * Despite its name, this builds the same RequestBuilder.streaminggetStreamUrl(taskId) request
     * as the sync method above. The callback therefore receives that request's ThirdLiveData, not
     * a list of tasks.
     */
    public static void streaminggetMyTasks(Context context, String taskId, RequestService.ObjectCallBack<ThirdLiveData> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.streaminggetStreamUrl(taskId);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Takes no task id and uses requestListSync, so the result is parsed as a list of
     * ThirdLiveData and returned wrapped in a BaseBean.
     */
    public static BaseBean<List<ThirdLiveData>> streaminggetMyTasks(Context context) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.streaminggetMyTasks();
        return RequestService.getInstance(context).requestListSync(request, ThirdLiveData.class);
    }

    /**
     * The callback version of the task-list fetch. Passing a ListCallBack selects the list parsing
     * in RequestService instead of a single object.
     */
    public static void streaminggetMyTasks(Context context, RequestService.ListCallBack<ThirdLiveData> listCallBack) {
        RequestService.LyRequest request = RequestBuilder.streaminggetMyTasks();
        RequestService.getInstance(context).requestData(request, listCallBack);
    }

    /**
     * The body is threadLiveData.toString(), passed to the builder's streamingsaveStreamUrl. A
     * null threadLiveData throws NullPointerException here, before any request is built. The
     * result is parsed only as Object.
     */
    public static BaseBean<Object> streamingsaveTaskStatus(Context context, ThirdLiveData threadLiveData) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.streamingsaveStreamUrl(threadLiveData.toString());
        return RequestService.getInstance(context).requestSync(request, Object.class);
    }

    /**
     * The callback counterpart of the sync save above. It uses the same builder method and the
     * same toString() body, so the null rule is the same.
     */
    public static void streamingsaveTaskStatus(Context context, ThirdLiveData threadLiveData, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.streamingsaveStreamUrl(threadLiveData.toString());
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Fetches the status of taskId and returns it as a ThirdLiveData in a BaseBean. The sync form
     * declares Throwable.
     */
    public static BaseBean<ThirdLiveData> streaminggetTaskStatus(Context context, String taskId) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.streaminggetTaskStatus(taskId);
        return RequestService.getInstance(context).requestSync(request, ThirdLiveData.class);
    }

    /**
     * Same request as the sync status fetch; the ThirdLiveData goes to callBack instead of being
     * returned.
     */
    public static void streaminggetTaskStatus(Context context, String taskId, RequestService.ObjectCallBack<ThirdLiveData> callBack) {
        RequestService.LyRequest request = RequestBuilder.streaminggetTaskStatus(taskId);
        RequestService.getInstance(context).requestData(request, callBack);
    }

    /**
     * The create-task body is param.toString(), so the wire format is whatever CreateTaskParam's
     * toString produces. The created task comes back as a ThirdLiveData.
     */
    public static BaseBean<ThirdLiveData> streamingCreateTask(Context context, CreateTaskParam param) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.streamingCreateTask(param.toString());
        return RequestService.getInstance(context).requestSync(request, ThirdLiveData.class);
    }

    /**
     * Callback form of task creation with the same toString() body. A null param throws
     * NullPointerException before the request exists.
     */
    public static void streamingCreateTask(Context context, CreateTaskParam param, RequestService.ObjectCallBack<ThirdLiveData> callBack) {
        RequestService.LyRequest request = RequestBuilder.streamingCreateTask(param.toString());
        RequestService.getInstance(context).requestData(request, callBack);
    }

    /**
     * The map is turned into JSON text by fastjson before it reaches the builder. For example, a
     * map holding "taskId" -> "t1" is sent as {"taskId":"t1"}; an empty map is sent as {}.
     */
    public static void streamingDeletePullStreamTask(Context context, HashMap<String, Object> params, RequestService.ObjectCallBack<ThirdLiveData> callBack) {
        RequestService.LyRequest request = RequestBuilder.streamingDeletePullStreamTask(JSON.toJSONString(params));
        RequestService.getInstance(context).requestData(request, callBack);
    }

    /**
     * The playing-time body is param.toString(); the answer is reported only through an Object
     * callback.
     */
    public static void pushBtbMatchPlayingTime(Context context, PushPlayingTimeParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.pushBtbMatchPlayingTime(param.toString());
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Builds the request from three parts of param: the match id, the sport type and the display
     * config as text. getDisplayConfig() must not be null, or toString() throws
     * NullPointerException before anything is sent.
     */
    public static void uploadMatchInfoConfig(Context context, MatchConfigParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.uploadMatchInfoConfig(param.getMatchId(), param.getSportType(), param.getDisplayConfig().toString());
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Sync twin of uploadMatchInfoConfig. It makes the identical request and returns the Object
     * result, so both paths stay in step if the builder arguments change.
     */
    public static BaseBean<Object> uploadMatchInfoConfigSync(Context context, MatchConfigParam param) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.uploadMatchInfoConfig(param.getMatchId(), param.getSportType(), param.getDisplayConfig().toString());
        return RequestService.getInstance(context).requestSync(request, Object.class);
    }

    /**
     * Builds the token-refresh request, which takes no arguments, and returns the new TokenBean
     * inside a BaseBean. Callers must deal with the declared Throwable.
     */
    public static BaseBean<TokenBean> refreshTokenSync(Context context) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.refreshToken();
        return RequestService.getInstance(context).requestSync(request, TokenBean.class);
    }

    /**
     * Callback form of the token refresh, with the same builder call and TokenBean parsing.
     */
    public static void refreshToken(Context context, RequestService.ObjectCallBack<TokenBean> tokenBeanObjectCallBack) {
        RequestService.LyRequest request = RequestBuilder.refreshToken();
        RequestService.getInstance(context).requestData(request, tokenBeanObjectCallBack);
    }


    /**
     * Sends content as a report; the server's answer is untyped.
     */
    public static void report(Context context, String content, RequestService.ObjectCallBack<Object> callBack) {
        RequestService.LyRequest request = RequestBuilder.report(content);
        RequestService.getInstance(context).requestData(request, callBack);
    }

    /**
     * Only builds the match-info request and returns it without sending it. The caller decides
     * when and how to pass it to RequestService, and a null accessPassword builds the request
     * without a password, as the overloads below do.
     */
    public static RequestService.LyRequest getMatchInfoRequest(String matchId, int matchType, String accessPassword) {
        return RequestBuilder.getMatchInfo(matchId, matchType, accessPassword);
    }

    /**
     * Asks for the user's info within a competition for a given sportType; the answer is parsed as
     * a CompetitionUserInfoBean.
     */
    public static void competitionUserInfo(Context context, String competitionId, int sportType, RequestService.ObjectCallBack<CompetitionUserInfoBean> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionUserInfo(competitionId, sportType), callBack);
    }

    /**
     * param is passed as-is to the builder's couponInfo, and the result is parsed as a
     * TicketInfoBean.
     */
    public static void couponInfo(Context context, String param, RequestService.ObjectCallBack<TicketInfoBean> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.couponInfo(param);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * Redeems couponCode for number uses against id, with phoneNum passed along. The builder is
     * useOffLineCoupon, spelled differently from this method.
     */
    public static void useOfflineCoupon(Context context, String id, String couponCode, int number, String phoneNum, RequestService.ObjectCallBack<Object> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.useOffLineCoupon(id, couponCode, number, phoneNum), callBack);
    }


    /**
     * Asks the server about a match's password for matchId; the result arrives as a plain String.
     */
    public static void getCheckPassword(Context context, String matchId, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getCheckPassword(matchId), objectCallBack);
    }

    /**
     * Uses the builder's getChatOnlineCount for liveRoomId and parses the answer as a
     * ChatCountBean.
     */
    public static void getOnlineCount(Context context, String liveRoomId, RequestService.ObjectCallBack<ChatCountBean> resultObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getChatOnlineCount(liveRoomId), resultObjectCallBack);
    }

    /**
     * Asks the server to clear everything recorded for a basketball match; the answer is untyped.
     */
    public static void basketMatchClearAll(Context context, String matchId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.basketMatchClearAll(matchId), objectCallBack);
    }

    /**
     * The football counterpart of the clear call above, built by clearFMatch for matchId.
     */
    public static void clearFMatch(Context context, String matchId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.clearFMatch(matchId), objectCallBack);
    }

    /**
     * Sends the two clothes colours together with the new status in one request, so a status
     * change also carries the current colours.
     */
    public static void tMatchUpdateStatus(Context context, String matchId, int homeClothesColor, int awayClothesColor, int status, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchUpdateStatus(matchId, homeClothesColor, awayClothesColor, status), objectCallBack);
    }

    /**
     * Clears a match through the t-match group of builder calls; only matchId is sent.
     */
    public static void tMatchClear(Context context, String matchId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchClear(matchId), objectCallBack);
    }

    /**
     * body is a ready-made string passed to the builder unchanged; this class does not check or
     * serialize it.
     */
    public static void tMatchUpdate(Context context, String body, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchUpdate(body), objectCallBack);
    }

    /**
     * Deletes one scoring command by commandId within matchId.
     */
    public static void tMatchScoreDelete(Context context, String commandId, String matchId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchScoreDelete(commandId, matchId), objectCallBack);
    }

    /**
     * param is an already serialized score command. The server's reply is parsed as a
     * CommandResultBean, which a caller needs if it wants to delete that command later by its id.
     */
    public static void tMatchAddScore(Context context, String param, RequestService.ObjectCallBack<CommandResultBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchAddScore(param), objectCallBack);
    }

    /**
     * Saves a point for teamId in matchId; the builder decides the rest of the request.
     */
    public static void tMatchPointSave(Context context, String matchId, String teamId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tMatchPointSave(matchId, teamId), objectCallBack);
    }

    /**
     * Same arguments as the point save above but a different builder, tQuarterPointSave.
     */
    public static void tQuarterPointSave(Context context, String matchId, String teamId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.tQuarterPointSave(matchId, teamId), objectCallBack);
    }

    /**
     * Switches matchId to the given quarter number, sent as an int exactly as passed.
     */
    public static void TMatchChangeQuarter(Context context, String matchId, int quarter, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.TMatchChangeQuarter(matchId, quarter), objectCallBack);
    }

    /**
     * Moves the match on to its next stage with the winOutTeam and matchStatus values passed
     * through unchanged.
     */
    public static void TMatchNextQuarter(Context context, String matchId, String winOutTeam, int matchStatus, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.TMatchNextQuarter(matchId, winOutTeam, matchStatus), objectCallBack);
    }

    /**
     * Looks up playerId for the given matchType and parses the answer as a PlayerDetailInfo.
     */
    public static void getPlayerDetails(Context context, String playerId, int matchType, RequestService.ObjectCallBack<PlayerDetailInfo> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getPlayerDetails(playerId, matchType), objectCallBack);
    }

    /**
     * Sends the token to the builder's compAddRolesByToken; the result is a String.
     */
    public static void compAddRolesByToken(Context context, String token, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.compAddRolesByToken(token), objectCallBack);
    }

    /**
     * Uses a ListCallBack, so the answer is parsed as a list of LiveSourceBean for matchId and
     * matchType.
     */
    public static void matchLiveSource(Context context, String matchId, int matchType, RequestService.ListCallBack<LiveSourceBean> matchLiveSourceBeanObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchLiveSource(matchId, matchType), matchLiveSourceBeanObjectCallBack);
    }

    /**
     * Only matchType is sent; the String result is whatever the server returns for the new
     * practice match.
     */
    public static void createPracticeMatch(Context context, int matchType, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.createPracticeMatch(matchType), objectCallBack);
    }

    /**
     * config is already serialized text and goes to the basketball scoreboard command builder
     * as-is.
     */
    public static void btbMatchScoreboardUpdateCommand(Context context, String config, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.btbMatchScoreboardUpdateCommand(config), objectCallBack);
    }

    /**
     * Same shape as the basketball scoreboard call, through the football builder
     * fMatchScoreboardUpdateCommand.
     */
    public static void fMatchScoreboardUpdateCommand(Context context, String config, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.fMatchScoreboardUpdateCommand(config), objectCallBack);
    }

    /**
     * Calls the builder's getVideoTaskInfo for taskId and parses the result as a TaskInfoBean.
     */
    public static void getTaskInfo(Context context, String taskId, RequestService.ObjectCallBack<TaskInfoBean> taskInfoBeanObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getVideoTaskInfo(taskId), taskInfoBeanObjectCallBack);
    }

    /**
     * The merge body is param.toString(); a null param throws before any request is built.
     */
    public static void mergeMatchVideo(Context context, MergeMatchVideoParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.mergeMatchVideo(param.toString()), objectCallBack);
    }

    /**
     * Adds players to a team with param.toString() as the body, through the same toString pattern
     * as mergeMatchVideo.
     */
    public static void teamAddPlayers(Context context, TeamAddPlayerParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.teamAddPlayers(param.toString()), objectCallBack);
    }

    /**
     * Searches players by keywords and matchType; page is passed through, so paging is up to the
     * caller.
     */
    public static void searchPlayer(Context context, String keywords, int matchType, int page, RequestService.ListCallBack<PlayerPatingBean> playerPatingBeanListCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.searchPlayer(keywords, matchType, page), playerPatingBeanListCallBack);
    }

    /**
     * Passes a null accessPassword to the full overload, so the match-info request is built with no
     * access password.
     */
    public static void getMatchInfo(Context context, String matchId, int matchType, RequestService.ObjectCallBack<MatchInfoBean> objectCallBack) {
        getMatchInfo(context, matchId, matchType, null, objectCallBack);
    }


    /**
     * The only getMatchInfo overload that sends a caller-chosen accessPassword; the shorter one
     * routes here with null.
     */
    public static void getMatchInfo(Context context, String matchId, int matchType, String accessPassword, RequestService.ObjectCallBack<MatchInfoBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getMatchInfo(matchId, matchType, accessPassword), objectCallBack);
    }

    /**
     * Blocking match-info fetch. Like the short async overload, it always sends a null accessPassword.
     */
    public static BaseBean<MatchInfoBean> getMatchInfoSync(Context context, String matchId, int matchType) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.getMatchInfo(matchId, matchType, null);
        return RequestService.getInstance(context).requestSync(request, MatchInfoBean.class);
    }

    /**
     * Takes no ids, so the builder decides which live room is closed.
     */
    public static void closeLiveRoom(Context context, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.closeLiveRoom(), objectCallBack);
    }

    /**
     * Passes a literal 0 as the builder's sixth argument, between sportType and ratio. Callers
     * cannot set that value through this method.
     */
    public static void getLivePushUrl(Context context, String liveName, String liveCover, String matchId, String programId, int sportType, String ratio, String template, RequestService.ObjectCallBack<LivePushUrlBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getLivePushUrl(liveName, liveCover, matchId, programId, sportType, 0, ratio, template), objectCallBack);
    }

    /**
     * manual is handed to the builder; the reply is parsed as a LivePushUrlBean, like
     * getLivePushUrl.
     */
    public static void refreshPush(Context context, boolean manual, RequestService.ObjectCallBack<LivePushUrlBean> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.refreshPush(manual);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * The body is param.toString(). editPlayer below assembles an UpdatePlayerInfoParam and sends
     * it through this method.
     */
    public static void matchPlayerInfoSaved(Context context, UpdatePlayerInfoParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchPlayerInfoSaved(param.toString()), objectCallBack);
    }

    /**
     * All team fields are passed as given, with colours as strings here, unlike the int colours of
     * tMatchUpdateStatus. The String result is whatever the server returns for the created team.
     */
    public static void createTeam(Context context, String teamLogo, String teamName, int sportType, String contactName, String contactPhone, String homeClothesColor, String awayClothesColor, String areaName, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.createTeam(teamLogo, teamName, sportType, contactName, contactPhone, homeClothesColor, awayClothesColor, areaName), objectCallBack);
    }

    /**
     * The builder is challengeNewestMatch; the latest round comes back as a RingMatchRoundResult.
     */
    public static void getLastChallengeMatch(Context context, String matchId, int sportType, RequestService.ObjectCallBack<RingMatchRoundResult> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.challengeNewestMatch(matchId, sportType), objectCallBack);
    }

    /**
     * Lists candidate teams for a challenge match as MyTeamBean items.
     */
    public static void getChallengeMatchAlternativeTeams(Context context, String matchId, int sportType, RequestService.ListCallBack<MyTeamBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getChallengeMatchAlternativeTeams(matchId, sportType), objectCallBack);
    }

    /**
     * teamIds goes to the builder as a List; an empty list is passed through as-is.
     */
    public static void challengeMatchAlternativeTeamsSave(Context context, String matchId, List<String> teamIds, int sportType, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.challengeMatchAlternativeTeamsSave(matchId, teamIds, sportType), objectCallBack);
    }

    /**
     * Fetches the challenge-match list for matchId as one RingMatchListResult.
     */
    public static void getChallengeMatch(Context context, String matchId, int sportType, RequestService.ObjectCallBack<RingMatchListResult> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getChallengeMatch(matchId, sportType), objectCallBack);
    }

    /**
     * body is prebuilt text; the next round comes back as a RingMatchRoundResult.
     */
    public static void createNextChallengeMatch(Context context, String body, RequestService.ObjectCallBack<RingMatchRoundResult> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.createNextChallengeMatch(body), objectCallBack);
    }

    /**
     * month is passed through unchanged as a String, so its format is up to the caller; the
     * builder is getMatchCalendarData.
     */
    public static void getMatchCalendar(Context context, String month, RequestService.ListCallBack<MatchCalendarBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getMatchCalendarData(month), objectCallBack);
    }

    /**
     * Fetches the current user's live room through myLiveRoomDetail; no id is sent.
     */
    public static void getMyLiveRoomDetails(Context context, RequestService.ObjectCallBack<LiveRoomDetailBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.myLiveRoomDetail(), objectCallBack);
    }

    /**
     * param is a serialized live-room description passed unchanged to the builder.
     */
    public static void saveMyLiveRoom(Context context, String param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveMyLiveRoom(param), objectCallBack);
    }

    /**
     * Lists blocked users of roomId as ChatRoomBlockListBean items.
     */
    public static void getChatBlockList(Context context, String roomId, RequestService.ListCallBack<ChatRoomBlockListBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getChatBlockList(roomId), objectCallBack);
    }


    /**
     * muted is passed as a boolean with matchId and sportType; the reply is untyped.
     */
    public static void matchMute(Context context, String matchId, int sportType, boolean muted, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchMute(matchId, sportType, muted), objectCallBack);
    }

    /**
     * Deletes the account; no arguments beyond the context are sent.
     */
    public static void delAccount(Context context, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.delAccount(), objectCallBack);
    }


    /**
     * Sends state and type as ints for compId; the result is a String.
     */
    public static void updateCompetitionState(Context context, String compId, int state, int type, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.updateCompetitionState(compId, state, type), objectCallBack);
    }

    /**
     * Sends the token to matchManageByToken; the reply is a String.
     */
    public static void matchManageByToken(Context context, String token, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchManageByToken(token), objectCallBack);
    }


    /**
     * tokenTypes is passed through as an int array to getMatchManageTokenGenerate; the reply is a
     * String.
     */
    public static void getMatchManageTokenGenerate(Context context, String matchId, int sportType, int[] tokenTypes, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getMatchManageTokenGenerate(matchId, sportType, tokenTypes), objectCallBack);
    }

    /**
     * Deletes albumId for sportType; the reply is untyped.
     */
    public static void competitionAlbumDelete(Context context, String albumId, int sportType, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionAlbumDelete(albumId, sportType), objectCallBack);
    }

    /**
     * The album update body is param.toString().
     */
    public static void updateAlbumInfo(Context context, AlbumInfoUpdateParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.updateAlbumInfo(param.toString()), objectCallBack);
    }

    /**
     * Changes only the public type of albumId; the value is passed as an int.
     */
    public static void updateAlbumPublicType(Context context, String albumId, int sportType, int publicType, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.updateAlbumPublicType(albumId, sportType, publicType), objectCallBack);
    }

    /**
     * The builder is competitionAlbumItemCreateList, and the body is
     * albumPatchAddParam.toString().
     */
    public static void patchAddToAlbum(Context context, AlbumPatchAddParam albumPatchAddParam, RequestService.ObjectCallBack<Object> valueCallback) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionAlbumItemCreateList(albumPatchAddParam.toString()), valueCallback);
    }

    /**
     * Takes a BaseActivity rather than a Context. The remove param is sent through
     * competitionAlbumItemsDelete as its toString() text.
     */
    public static void patchRemoveAlbumItems(BaseActivity context, AlbumPatchRemoveParam albumPatchAddParam, RequestService.ObjectCallBack<Object> valueCallback) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionAlbumItemsDelete(albumPatchAddParam.toString()), valueCallback);
    }


    /**
     * Pages album items by page for albumId and sportType; each item is an AlbumPictureBean.
     */
    public static void getCompetitionAlbumItem(BaseActivity context, String albumId, int sportType, int page, RequestService.ListCallBack<AlbumPictureBean> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionAlbumItem(albumId, sportType, page), callBack);
    }

    /**
     * param goes to the builder as an object, not as toString() text; the reply is an
     * AlbumCreateResult.
     */
    public static void createCompetitionAlbum(BaseActivity context, AlbumCreateParams param, RequestService.ObjectCallBack<AlbumCreateResult> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.createCompetitionAlbum(param), objectCallBack);
    }

    /**
     * Uses the builder's getAlbumIndexList with compId, seasonId and sportType; the answer is a
     * list of AlbumInfoBean.
     */
    public static void getCompAlbumList(Context context, String compId, String seasonId, int sportType, RequestService.ListCallBack<AlbumInfoBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getAlbumIndexList(compId, seasonId, sportType), objectCallBack);
    }

    /**
     * Builds the start-up request and sends it with whatever connect timeout the builder set.
     */
    public static void getStartUpData(BaseActivity context, RequestService.ObjectCallBack<SplashStartUpBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getStartUpData(), objectCallBack);
    }


    /**
     * Same request as getStartUpData, but the connect timeout is set to 3000 on the request's
     * params first. That value must be set before requestData is called to have any effect.
     */
    public static void getStartUpDataWithTimeout(BaseActivity context, RequestService.ObjectCallBack<SplashStartUpBean> objectCallBack) {
        RequestService.LyRequest request = RequestBuilder.getStartUpData();
        request.params.setConnectTimeout(3000);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * The callback type is CompetitionInfoBean.Season, so the answer is parsed as one season.
     * accessPassword is passed as given.
     */
    public static void competitionDetail(Context context, String id, int sportType, String accessPassword, RequestService.ObjectCallBack<CompetitionInfoBean.Season> seasonObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.competitionDetail(id, sportType, accessPassword), seasonObjectCallBack);
    }

    /**
     * page, keywords and status are sent as given; results are a list of LiveProgramBean.
     */
    public static void searchLivePrograms(Context context, int page, String keywords, String status, RequestService.ListCallBack<LiveProgramBean> seasonObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.searchLivePrograms(page, keywords, status), seasonObjectCallBack);
    }

    /**
     * Takes an explicit url, unlike the overload below, and sends through the requestData form
     * that takes a source and a CacheCallback<String>. The reply reaches the callback as raw text.
     */
    public static void checkVersion(Context context, String url, Callback.CacheCallback<String> requestCallBack) {
        RequestService.LyRequest request = RequestBuilder.checkVersion(url);
        // "9" is the source every other request sends.
        RequestService.getInstance(context).requestData(request, "9", null, requestCallBack);
    }

    /**
     * Checks the version file at AppUpgradeChecker's address.
     */
    public static void checkVersion(Context context, Callback.CacheCallback<String> requestCallBack) {
        checkVersion(context, AppUpgradeChecker.getCheckUrl(), requestCallBack);
    }


    /**
     * Sends accessToken and outId for one-key login; the reply is parsed as a UserBean.
     */
    public static void oneKeyLogin(Context context, String accessToken, String outId, RequestService.ObjectCallBack<UserBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.oneKeyLogin(accessToken, outId), objectCallBack);
    }


    /**
     * Sends contentId to liveProgramVideoToggle; the reply is untyped.
     */
    public static void liveProgramVideoToggle(Context context, String contentId, RequestService.ObjectCallBack<Object> objectObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.liveProgramVideoToggle(contentId), objectObjectCallBack);
    }

    /**
     * Deletes the video contentId; the reply is untyped.
     */
    public static void deleteLiveProgramVideo(Context context, String contentId, RequestService.ObjectCallBack<Object> objectObjectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.deleteLiveProgramVideo(contentId), objectObjectCallBack);
    }


    /**
     * Lists the videos of programId as VideoRecordBean items.
     */
    public static void getLiveProgramVideo(Context context, String programId, RequestService.ListCallBack<VideoRecordBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getLiveProgramVideo(programId), listCallBack);
    }


    /**
     * Takes no arguments beyond the context; the reply is a list of LiveRoomBean.
     */
    public static void getMyLive(Context context, RequestService.ListCallBack<LiveRoomBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getMyLive(), listCallBack);
    }


    /**
     * Fetches the ads for activityId as a list of ADBean.
     */
    public static void activityADList(Context context, String activityId, RequestService.ListCallBack<ADBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.activityADList(activityId), listCallBack);
    }

    /**
     * Match ads are chosen by compId, matchId, sportType and advertisingType; the reply is a list
     * of ADBean.
     */
    public static void matchADList(Context context, String compId, String matchId, int sportType, int advertisingType, RequestService.ListCallBack<ADBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchADList(compId, matchId, sportType, advertisingType), listCallBack);
    }

    public static void chatroomBlockUser(Context context, String roomId, String userId, int maskTime, boolean relieve, RequestService.ObjectCallBack<Object> objectCallBack) {
        // The boolean becomes the text "true" when relieving and null when blocking. The builder
        // gets no "false" value, so blocking depends on a null reaching it.
        RequestService.getInstance(context).requestData(RequestBuilder.chatBlockUser(roomId, userId, maskTime, relieve ? "true" : null), objectCallBack);
    }


    /**
     * Returns the Cancelable from requestData, so a newer search can cancel an older one still
     * loading.
     */
    public static Callback.Cancelable searchTeam(Context context, String teamName, int matchType, int page, RequestService.ListCallBack<MyTeamBean> myTeamBeanListCallBack) {
        return RequestService.getInstance(context).requestData(RequestBuilder.searchTeam(teamName, matchType, page), myTeamBeanListCallBack);
    }

    /**
     * Paging is done by the caller through page. The returned Cancelable lets a page
     * load be cancelled.
     */
    public static Callback.Cancelable getMyTeamList(Context context, int teamType, int page, int sportType, RequestService.ListCallBack<MyTeamBean> myTeamBeanListCallBack) {
        return RequestService.getInstance(context).requestData(RequestBuilder.getMyTeamList(teamType, page, sportType), myTeamBeanListCallBack);
    }

    /**
     * Returns a Cancelable like the other list searches; keywords filters the teams of compId.
     */
    public static Callback.Cancelable compTeamList(Context context, String compId, String keywords, int sportType, RequestService.ListCallBack<CompetitionTeamBean> requestCallBack) {
        return RequestService.getInstance(context).requestData(RequestBuilder.compTeamList(compId, keywords, sportType), requestCallBack);
    }

    /**
     * param goes to the builder as an object; the reply is a String.
     */
    public static void editMatch(Context context, BaseMatchEditParam param, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.editMatch(param), objectCallBack);
    }

    /**
     * Sync twin of editMatch. It makes the same builder call and returns the String result in a
     * BaseBean.
     */
    public static BaseBean<String> editMatchSync(Context context, BaseMatchEditParam param) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.editMatch(param);
        return RequestService.getInstance(context).requestSync(request, String.class);
    }

    /**
     * Deprecated. It passes every argument straight to RequestBuilder.createMatch in the same
     * order, so any reordering must match the builder's.
     */
    @Deprecated
    public static void createMatch(Context context, String matchId, String competitionId, String scheduleId, String homeTeamId, String homeTeamName, String awayTeamId, String awayTeamName, int matchType, String cityId, String date, String stadium, String rule, String title, int homeColor, int awayColor, String time, int option, boolean isEdit, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.createMatch(matchId, competitionId, scheduleId, homeTeamId, homeTeamName, awayTeamId, awayTeamName, matchType, cityId, date, stadium, rule, title, homeColor, awayColor, time, option, isEdit), objectCallBack);
    }

    /**
     * Sends winOutTeamId with the give-up request for matchId and matchType.
     */
    public static void matchGiveUp(Context context, String matchId, int matchType, String winOutTeamId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchGiveUp(matchId, matchType, winOutTeamId), objectCallBack);
    }

    /**
     * The builder is uploadFootBallControlTime; both control times are sent as strings with
     * teamType.
     */
    public static void saveFootBallControlTime(Context context, String matchId, int teamType, String homeControlTime, String awayControlTime, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.uploadFootBallControlTime(matchId, teamType, homeControlTime, awayControlTime), objectCallBack);
    }

    /**
     * msgId goes with the message, and the reply is parsed as a SendMessageResultBean.
     */
    public static void sendChatMsg(Context context, String chatRoomId, String chatMsg, String msgId, RequestService.ObjectCallBack<SendMessageResultBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.sendChatMsg(chatRoomId, chatMsg, msgId), objectCallBack);
    }

    /**
     * roomId, sessionId and chatRoomType are passed unchanged as strings.
     */
    public static void joinChatRoom(Context context, String roomId, String sessionId, String chatRoomType, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.joinChatRoom(roomId, sessionId, chatRoomType), objectCallBack);
    }

    /**
     * sendTime is passed as a String to the builder; the reply is a list of ChatMessageBean.
     */
    public static void chatMsgList(Context context, String roomId, String sendTime, RequestService.ListCallBack<ChatMessageBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.chatMsgList(roomId, sendTime), objectCallBack);
    }

    /**
     * Checks the status of matchId for matchType; the reply is untyped.
     */
    public static void matchStatusCheck(Context context, String matchId, int matchType, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchStatusCheck(matchId, matchType), objectCallBack);
    }

    /**
     * Argument order here is matchId then commandId, the reverse of tMatchScoreDelete.
     */
    public static void removeBasketballCommand(Context context, String matchId, String commandId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.removeBasketballCommand(matchId, commandId), objectCallBack);
    }

    /**
     * Unlike the other toString-body methods, a null param is allowed and sends a null body to the
     * builder instead of throwing.
     */
    public static void saveBasketballMatchInfo(Context context, SaveBasketballMatchParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveBasketballMatchInfo(param == null ? null : param.toString()), objectCallBack);
    }

    /**
     * Lists the commands of a basketball match as BasketballCommandBean items.
     */
    public static void getBasketballCommandList(Context context, String matchId, RequestService.ListCallBack<BasketballCommandBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getBasketballCommandList(matchId), objectCallBack);
    }

    /**
     * param is prebuilt lineup text passed unchanged.
     */
    public static void setBasketballLineup(Context context, String param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.setBasketballLineup(param), objectCallBack);
    }

    /**
     * param is an already serialized command; the reply is a CommandResultBean.
     */
    public static void basketballAddCommand(Context context, String param, RequestService.ObjectCallBack<CommandResultBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.basketballAddCommand(param), objectCallBack);
    }

    /**
     * Lists the events of a football match as EventFootBallBean items.
     */
    public static void footballMatchSituation(Context context, String matchId, RequestService.ListCallBack<EventFootBallBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.footballMatchSituation(matchId), listCallBack);
    }

    /**
     * Applies for a live room in area areaId, with applyExplain as the explanation and authorName
     * as the anchor name; no photo is sent.
     */
    public static void requestCreateLiveRoom(Context context, String areaId, String applyExplain, String authorName, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.requestCreateLiveRoom(areaId, applyExplain, null, authorName), objectCallBack);
    }

    public static void requestCreateLiveRoom(Context context, String areaId, String authorPhoto, String applyExplain, String authorName, RequestService.ObjectCallBack<Object> objectCallBack) {
        // The builder takes applyExplain before authorPhoto, the reverse of the order here.
        // Keep the swap if either signature changes.
        RequestService.getInstance(context).requestData(RequestBuilder.requestCreateLiveRoom(areaId, applyExplain, authorPhoto, authorName), objectCallBack);
    }

    /**
     * Generic request: method, path and params go to RequestBuilder.doRequest, and the reply is
     * untyped.
     */
    public static void doRequest(Context context, int method, String path, String params, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.doRequest(method, path, params), objectCallBack);
    }

    /**
     * Builds the same request as doRequest but sends headerParam through a requestData overload. A
     * RawCallBack receives the reply.
     */
    public static void doRequestForH5(Context context, int method, String path, Map<String, Object> headerParam, String params, RequestService.RawCallBack objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.doRequest(method, path, params), headerParam, objectCallBack);
    }

    /**
     * Only matchId is sent; the lineup is chosen on the server.
     */
    public static void footballMatchAutoSetLineup(Context context, String matchId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.footballMatchAutoSetLineup(matchId), objectCallBack);
    }

    /**
     * The builder's name is singular, teamCreatePlayer, while the reply is a list of
     * PlayerCreatedBean.
     */
    public static void teamCreatePlayers(Context context, String body, RequestService.ListCallBack<PlayerCreatedBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.teamCreatePlayer(body), listCallBack);
    }

    /**
     * isUpdate is passed to the builder together with id.
     */
    public static void createActivityLive(Context context, String id, String title, String titleImg, String address, String startTime, String endTime, int matchType, String competitionId, String teamId, boolean isUpdate, RequestService.ObjectCallBack<Object> objectCallBack) {

        // Arguments go to createActivityLive in the same order as this method's parameters, so the
        // two must change together.
        RequestService.LyRequest request = RequestBuilder.createActivityLive(id,
                title, titleImg, address, startTime, endTime, matchType, competitionId, teamId, isUpdate);
        RequestService.getInstance(context).requestData(request, objectCallBack);
    }

    /**
     * account, password and type go straight to the builder; the reply is a UserBean.
     */
    public static void gotoLogin(Context context, String account, String password, String type, RequestService.ObjectCallBack<UserBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.gotoLogin(account, password, type), objectCallBack);
    }

    /**
     * Logs in with openId and accessToken; the reply is a UserBean.
     */
    public static void wxLogin(Context context, String openId, String accessToken, RequestService.ObjectCallBack<UserBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.wxLogin(openId, accessToken), objectCallBack);
    }

    /**
     * Goes through requestDataWithCache and returns its Cancelable, so the key may come from
     * cache. The key arrives as text in the CacheCallback.
     */
    public static Callback.Cancelable getWebSocketKey(Context context, Callback.CacheCallback<String> key) {
        return RequestService.getInstance(context).requestDataWithCache(RequestBuilder.getWebSocketKey(), key);
    }

    /**
     * Only the file's suffix is sent to the builder, never filePath itself; a null filePath throws
     * NullPointerException at split.
     */
    public static void upLoadImage(Context context, String filePath, RequestService.ObjectCallBack<UploadImageBean> objectCallBack) {
        String postFix = "";
        // split drops trailing empty strings. "photo.jpg" gives ["photo","jpg"], "photo." gives
        // ["photo"], and "." gives an empty array.
        String[] arr = filePath.split("\\.");
        // At least two parts means a dot with text after it. "a.b.png" yields ".png", while
        // "photo" and "photo." both leave postFix empty.
        if (arr.length > 1) {
            // Takes the last part after any dot in the path, so "/a.b/c" yields ".b/c".
            postFix = "." + arr[arr.length - 1];
        }
        RequestService.getInstance(context).requestData(RequestBuilder.uploadImage(postFix), objectCallBack);
    }

    /**
     * body is prebuilt score text passed to saveBasketScore unchanged.
     */
    public static void saveBasketScore(Context context, String body, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveBasketScore(body), objectCallBack);
    }

    /**
     * Takes a prebuilt body, unlike the deprecated overload below, which passes each field
     * separately.
     */
    public static void matchClipVideo(Context context, String body, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchClipVideo(body), objectCallBack);
    }

    /**
     * Deprecated. All ten fields go to the builder in the same order.
     */
    @Deprecated
    public static void matchClipVideo(BaseActivity context, String matchId, String beforeTime, String afterTime, String timeElapsed, String title, int sportType, String playerId, String playerName, String sPlayerId, String sPlayerName, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.matchClipVideo(matchId, beforeTime, afterTime, timeElapsed, title, sportType, playerId, playerName, sPlayerId, sPlayerName), objectCallBack);
    }

    /**
     * param is prebuilt score text for the football save.
     */
    public static void saveFootScore(Context context, String param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveFootScore(param), objectCallBack);
    }

    /**
     * Sends liveUrl to getLiveSource; the reply is a String.
     */
    public static void getLiveSource(BaseActivity activity, String liveUrl, RequestService.ObjectCallBack<String> objectCallBack) {
        RequestService.getInstance(activity).requestData(RequestBuilder.getLiveSource(liveUrl), objectCallBack);
    }

    /**
     * Uses requestDataAsy with the raw BaseBean class, so the returned BaseBean's data has no
     * declared type. The method declares Throwable.
     */
    public static BaseBean getLiveSourceAsync(BaseActivity activity, String liveUrl) throws Throwable {
        return RequestService.getInstance(activity).requestDataAsy(RequestBuilder.getLiveSource(liveUrl), BaseBean.class);
    }

    /**
     * type is an Integer, so null can be passed through to the builder.
     */
    public static void getTeamPatingPlayers(Context context, String teamId, Integer type, int sportType, String matchId, RequestService.ObjectCallBack<TeamPlayersBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getTeamPatingPlayers(teamId, type, sportType, matchId), objectCallBack);
    }

    /**
     * Sync twin of getTeamPatingPlayers. It makes the same request and returns a BaseBean of
     * TeamPlayersBean.
     */
    public static BaseBean<TeamPlayersBean> getTeamPatingPlayersSync(Context context, String teamId, Integer type, int sportType, String matchId) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.getTeamPatingPlayers(teamId, type, sportType, matchId);
        return RequestService.getInstance(context).requestSync(request, TeamPlayersBean.class);
    }

    /**
     * Passes the bean object itself to the builder.
     */
    public static void addFootballLivingText(Context context, LiveTextPostBean bean, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.addFootballLivingText(bean), objectCallBack);
    }

    /**
     * Passes already serialized text to the string overload of the builder.
     */
    public static void addFootballLivingText(Context context, String bean, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.addFootballLivingText(bean), objectCallBack);
    }

    /**
     * The reply to a save is parsed as a list of FootballGlobalStateBean, the same type that
     * getFootballGlobalState returns.
     */
    public static void saveFootballGlobalState(BaseActivity context, String param, RequestService.ListCallBack<FootballGlobalStateBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveFootballGlobalState(param), listCallBack);
    }

    /**
     * Reads the global state list of matchId.
     */
    public static void getFootballGlobalState(BaseActivity context, String matchId, RequestService.ListCallBack<FootballGlobalStateBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getFootballGlobalState(matchId), listCallBack);
    }

    /**
     * Fetches the team and player data of matchId as one BaskMatchDataBean.
     */
    public static void getBaskTeamPlayerData(Context context, String matchId, RequestService.ObjectCallBack<BaskMatchDataBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getBaskTeamPlayerData(matchId), objectCallBack);
    }

    /**
     * Sync twin with the same builder call, returning the BaskMatchDataBean in a BaseBean.
     */
    public static BaseBean<BaskMatchDataBean> getBaskTeamPlayerDataSync(Context context, String matchId) throws Throwable {
        RequestService.LyRequest request = RequestBuilder.getBaskTeamPlayerData(matchId);
        return RequestService.getInstance(context).requestSync(request, BaskMatchDataBean.class);
    }


    /**
     * Uses city-list mode 0; the reply is parsed as a list of LetterCityBean.
     */
    public static void getLetterCityList(Context context, RequestService.ListCallBack<LetterCityBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getCityList(0), listCallBack);
    }

    /**
     * Uses city-list mode 1 and parses each item as a CityModel.
     */
    public static void getPCDDataList(Context context, RequestService.ListCallBack<CityModel> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getCityList(1), listCallBack);
    }

    /**
     * Sends the same mode-1 request as getPCDDataList but parses the items as ProvinceBean.
     */
    public static void getProvinceCityDistrict(Context context, RequestService.ListCallBack<ProvinceBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getCityList(1), listCallBack);
    }


    /**
     * Fetches the current user as a UserBean; no id is sent.
     */
    public static void getUserInfo(Context context, RequestService.ObjectCallBack<UserBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getUserInfo(), objectCallBack);
    }

    /**
     * The callback is raw, so the reply is not tied to a type. The builder is
     * getUserDeleteRealInfo.
     */
    public static void delRealNameUserInfo(Context context, RequestService.ObjectCallBack callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getUserDeleteRealInfo(), callBack);
    }

    /**
     * Fetches the current user's assets as a MyAssetsBean.
     */
    public static void getMyAssets(Context context, RequestService.ObjectCallBack<MyAssetsBean> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getMyAssets(), objectCallBack);
    }

    /**
     * The builder is funcFeeParam, with funcId, type and matchId; the reply is a FuncFeeModel.
     */
    public static void getFuncFeeOrderAndExpireInfo(Context context, String funcId, int type, String matchId, RequestService.ObjectCallBack<FuncFeeModel> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.funcFeeParam(funcId, type, matchId), objectCallBack);
    }

    /**
     * The command body is param.toString(). The callback, though named listCallBack, is an
     * ObjectCallBack of CommandResultBean.
     */
    public static void footballAddCommand(Context context, FootballCommandBean param, RequestService.ObjectCallBack<CommandResultBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.footballAddCommand(param.toString()), listCallBack);
    }

    /**
     * Removes commandId from matchId in the football command list.
     */
    public static void footballRemoveCommand(Context context, String matchId, String commandId, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.footballRemoveCommand(matchId, commandId), objectCallBack);
    }

    /**
     * Lists the football commands of matchId as FootballCommandBean items.
     */
    public static void getFootballCommandList(Context context, String matchId, RequestService.ListCallBack<FootballCommandBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getFootballCommandList(matchId), listCallBack);
    }

    /**
     * matchInfo is prebuilt text passed unchanged.
     */
    public static void updateMatchInfo(Context context, String matchInfo, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.updateMatchInfo(matchInfo), objectCallBack);
    }

    /**
     * ticket and randStr are sent with phone and type.
     */
    public static void sendVerifyCode(Context context, String phone, int type, String ticket, String randStr, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.sendVerifyCode(phone, type, ticket, randStr), objectCallBack);
    }

    /**
     * Binds phone using code; only a BaseActivity is accepted.
     */
    public static void userBindingPhone(BaseActivity context, String phone, String code, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.userBindingPhone(phone, code), objectCallBack);
    }

    /**
     * Resets the password with phone, code and pwd passed as given.
     */
    public static void userResetPwd(BaseActivity context, String phone, String code, String pwd, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.userResetPwd(phone, code, pwd), objectCallBack);
    }

    /**
     * The builder is userPhoneChangeBinding, with phoneNo and verCode.
     */
    public static void userPhoneChangeBinding(BaseActivity context, String phoneNo, String verCode, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.userPhoneChangeBinding(phoneNo, verCode), objectCallBack);
    }

    /**
     * The builder is getClkData, with act, key and value.
     */
    public static void postClk(Context context, String act, String key, String value, RequestService.ObjectCallBack<Object> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getClkData(act, key, value), callBack);
    }

    /**
     * sportType is a Number, so any numeric box or null can be passed; the builder is
     * getSensitiveWord.
     */
    public static void addSensitiveWord(Context context, String word, String matchId, Number sportType, String competitionId, String liveRoomId, RequestService.ObjectCallBack<Object> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getSensitiveWord(word, matchId, sportType, competitionId, liveRoomId), callBack);
    }

    /**
     * The body is param.toString(), sent through the builder's setFootballLineup.
     */
    public static void matchLineUpSave(Context context, FootballLineupParam param, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.setFootballLineup(param.toString()), objectCallBack);
    }

    /**
     * The home (first) players come before the away (second) ones.
     */
    public static void matchLineUpSave(Context context, String matchId, List<PlayerPatingBean> first, List<PlayerPatingBean> second, RequestService.ObjectCallBack<Object> objectCallBack) {
        matchLineUpSave(context, FootballLineupParamBuilder.build(matchId, first, second), objectCallBack);
    }

    /**
     * Fetches the football scoreboard info of matchId as a ScoreboardInfo.
     */
    public static void getFootballMatchScoreboardInfo(Context context, String matchId, RequestService.ObjectCallBack<ScoreboardInfo> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.getFootballMatchScoreboardInfo(matchId), objectCallBack);
    }

    /**
     * The answer lists the events with their server ids, in the order they were sent.
     */
    public static void saveFootBallEvent(Context context, String matchId, String arrayName, List<EventFootBallBean> list, RequestService.ListCallBack<EventFootBallBean> listCallBack) {
        // fastjson serializes the list before sending it, so an empty list goes out as [].
        RequestService.getInstance(context).requestData(RequestBuilder.saveFootballEvent(matchId, arrayName, JSON.toJSONString(list)), listCallBack);
    }

    /**
     * The statistics go to the same save as the football global state.
     */
    public static void saveFootBallTechnologyStatistics(Context context, String body, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveFootballGlobalState(body), objectCallBack);
    }

    /**
     * body is prebuilt statistics text passed unchanged.
     */
    public static void saveBasketTechnicalStatistics(Context context, String body, RequestService.ObjectCallBack<Object> objectCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.saveBasketTechnicalStatistics(body), objectCallBack);
    }

    /**
     * matchId, competitionId and seasonId are passed as given; members come back as MemberListBean
     * items.
     */
    public static void teamPlayers(Context context, String teamId, int sportType, String matchId, String competitionId, String seasonId, RequestService.ListCallBack<MemberListBean> listCallBack) {
        RequestService.getInstance(context).requestData(RequestBuilder.teamPlayers(teamId, sportType, matchId, competitionId, seasonId), listCallBack);
    }

    /**
     * Renames a basketball player of a match and changes the shirt number, through the match
     * players update. competitionId is not part of that update.
     */
    public static void editPlayer(Context context, PlayerBasketDataBean player, String name, int shirtNo, String competitionId, RequestService.ObjectCallBack<Object> objectCallBack) {
        // A new PlayerParam holds the one player being edited. It takes the id, team and position
        // from player and the new name from the arguments.
        PlayerParam playerParam = new PlayerParam();
        playerParam.setPlayerId(player.getPlayerID());
        playerParam.setName(name);
        playerParam.setTeamID(player.getTeamID());
        // Both number fields get the same text; for example, shirtNo 23 sets "23" for no and for
        // shirtNo.
        playerParam.setNo(String.valueOf(shirtNo));
        playerParam.setShirtNo(String.valueOf(shirtNo));
        playerParam.setPosition(player.getPosition());
        UpdatePlayerInfoParam param = new UpdatePlayerInfoParam();
        param.setMatchId(player.getMatchId());
        // The sport type is fixed at 1 here, not taken from player.
        param.setSportType(1);
        // The update carries a list holding only this player.
        List<PlayerParam> players = new ArrayList<>();
        players.add(playerParam);
        param.setPlayers(players);
        // Sends through matchPlayerInfoSaved, so the body is param.toString() and the reply
        // reaches objectCallBack.
        matchPlayerInfoSaved(context, param, objectCallBack);
    }
}
