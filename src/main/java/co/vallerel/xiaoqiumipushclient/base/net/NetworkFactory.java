/*
 * Static entry points that turn a screen's action into a network call. Each method takes a Context
 * or Activity, gets a RequestService from it, and has a request builder produce a LyRequest for
 * one server path. It then passes that request and the caller's callback to requestData. The class
 * holds no fields, so calls share no state and need no particular order. myManagedMatches is the
 * one method that blocks and returns its result instead of using a callback. createTeam and
 * editPlayer rely on the shared com.vallerel.commonnet layer instead of RequestBuilderUtil.
 */
package co.vallerel.xiaoqiumipushclient.base.net;

import android.app.Activity;
import android.content.Context;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.bean.MyCompetitionDataBean;
import co.vallerel.xiaoqiumipushclient.bean.MyOrganizeMatchBean;
import co.vallerel.xiaoqiumipushclient.bean.RegisterBean;
import co.vallerel.xiaoqiumipushclient.bean.RenzhengSign;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.VideoRecordBean;

import java.util.List;

public class NetworkFactory {

    /**
     * Deletes a live program: RoomId is posted to /LiveProgramDelete under the key id, and the
     * reply is typed only as Object.
     */
    public static void removeActivityLive(Context context,String RoomId,
                                          RequestService.ObjectCallBack<Object> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.removeActivityLive(RoomId);
        requestService.requestData(request, callBack);
    }
    /**
     * 获取我的赛事数据
     * @param context
     * @param MinTime
     * @param callBack
     */
    public static void getMyCompetitions(Context context, String MinTime, RequestService.ObjectCallBack<MyCompetitionDataBean> callBack) {
        // Short form for callers that filter only by time. SportType, Keywords, CompetitionType
        // and CompetitionState all go into the full overload below as null.
        getMyCompetitions(context,null,null,null,null,MinTime,callBack);
    }

    /**
     * Full form; the five strings become the /MyCompetition body built by
     * RequestBuilderUtil.myManageCompetitions, and the result is expected as a
     * MyCompetitionDataBean.
     */
    public static void getMyCompetitions(Context context, String SportType, String Keywords, String CompetitionType, String CompetitionState, String MinTime, RequestService.ObjectCallBack<MyCompetitionDataBean> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.myManageCompetitions(SportType,Keywords,CompetitionType,CompetitionState,MinTime);
        requestService.requestData(request, callBack);
    }
    /**
     * 注册
     */
    public static void gotoRegister(Context context, String phoneNo,String verCode, RequestService.ObjectCallBack<RegisterBean> callBack) {
        // Phone number and code go into a JSON body together with a fixed Client field; see
        // RequestBuilderUtil.gotoRegister.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.gotoRegister(phoneNo,verCode);
        requestService.requestData(request, callBack);
    }

    /**
     * MinTime and matchStatus become the /MyOrganizeMatch JSON body. A null MinTime drops that
     * key, because JSONObject.put with a null value removes the name.
     */
    public static void getMyOrganizeMatch(Activity activity, String MinTime,int matchStatus, RequestService.ObjectCallBack<MyOrganizeMatchBean> callBack){
        RequestService requestService = RequestService.getInstance(activity);
        RequestService.LyRequest request = RequestBuilderUtil.getMyOrganizeMatch(MinTime,matchStatus);
        requestService.requestData(request, callBack);
    }

    /**
     * 同步请求，需在子线程内调用。
     * @param context
     * @param displayDate
     * @param matchStatus
     * @return
     * @throws Throwable
     */
    public static BaseBean<List<MatchListDataBean>> myManagedMatches(Context context, String displayDate, int matchStatus) throws Throwable{
        // Returns the parsed list wrapped in a BaseBean instead of calling back, and any Throwable
        // from requestListSync reaches the caller. matchDate is passed as null, so the body holds
        // DisplayDate only when displayDate is non-empty, plus matchStatus.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest myManagedMatch = RequestBuilderUtil.getMyManagedMatch(null, displayDate, matchStatus);
        return requestService.requestListSync(myManagedMatch,MatchListDataBean.class);
    }

    public static void getMyManageMatch(Activity activity, String diaplayDate, int matchStatus, RequestService.ListCallBack<MatchListDataBean> callBack){
        // Overload that leaves matchDate null, so only the display-date filter and the status
        // reach the server.
        getMyManageMatch(activity,null,diaplayDate,matchStatus,callBack);
    }

    public static void getMyManageMatch(Activity activity, String matchDate,String diaplayDate,int matchStatus, RequestService.ListCallBack<MatchListDataBean> callBack){
        RequestService requestService = RequestService.getInstance(activity);
        // Both date strings are optional: getMyManagedMatch omits either key when it is null or
        // empty, while matchStatus is always sent.
        RequestService.LyRequest request = RequestBuilderUtil.getMyManagedMatch(matchDate,diaplayDate,matchStatus);
        requestService.requestData(request, callBack);
    }


    /**
     * 创建球队：logo 为上传后的文件 id，联系人姓名和电话可为空，主客场球衣颜色为 null 时不指定
     */
    public static void createTeam(Context context, String teamLogo, String teamName, int sportType, String contactName, String contactPhone,
                                  String homeClothesColor, String awayClothesColor, String areaName, RequestService.ObjectCallBack<Object> callBack) {
        // The request comes from the shared com.vallerel.commonnet.RequestBuilder rather than
        // RequestBuilderUtil, but it is sent through the same requestData path.
        RequestService.getInstance(context).requestData(com.vallerel.commonnet.RequestBuilder.createTeam(teamLogo, teamName, sportType,
                contactName, contactPhone, homeClothesColor, awayClothesColor, areaName), callBack);
    }

    /**
     * 修改比赛中篮球球员的姓名和号码；球员所在比赛取自 player 本身
     */
    public static void editPlayer(Context context, PlayerBasketDataBean player, String matchId, String name, int shirtNo,
                                  RequestService.ObjectCallBack<Object> callBack) {
        // Hands the whole job to the shared NetworkFactory, passing the player bean, the new name
        // and shirt number, and null as the fifth argument.
        com.vallerel.commonnet.NetworkFactory.editPlayer(context, player, name, shirtNo, null, callBack);
    }

    /**
     * 上传一条篮球文字直播：matchTime 为比赛计时（秒），homeOrAway 0 主队、1 客队、-1 官方，
     * score 形如 "45-38"，status 为比赛当前状态
     */
    public static void addBasketLivingText(Context context, String matchId, long matchTime, int homeOrAway, String text,
                                           String score, int status, RequestService.ObjectCallBack<Object> callBack) {
        // All six values go unchanged into the /AddBasketLivingText JSON body. Nothing is checked
        // here, so the score format and the homeOrAway range are up to the caller.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.addBasketLivingText(matchId, matchTime, homeOrAway, text, score, status);
        requestService.requestData(request, callBack);
    }

    /**
     * Asks /LivePushUrl for the push address of one room; the answer is expected as a
     * LivePushUrlBean.
     */
    public static void getLivePushUrl(BaseActivity activity, String RoomId, RequestService.ObjectCallBack<LivePushUrlBean> callBack){
        RequestService requestService = RequestService.getInstance(activity);
        RequestService.LyRequest request = RequestBuilderUtil.getLivePushUrl(RoomId);
        requestService.requestData(request, callBack);
    }

    /**
     * The id argument is posted as matchID to /MatchVideo together with sportType and videoType,
     * and the result is expected as a list of VideoRecordBean.
     */
    public static void getMatchVideos(Context context, String id, int sportType, int videoType,

                                      RequestService.ListCallBack<VideoRecordBean> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.getCollectionVideoList(id,sportType,videoType);
        requestService.requestData(request, callBack);
    }



    /**
     * 取消比赛
     * @param MatchId
     * @param SportType
     * @param callBack
     */
    public static void cancelMatch(Context context, String MatchId, int SportType, RequestService.ObjectCallBack<Object> callBack){
        // MatchId and SportType are posted to /MatchCancel; the reply carries no typed payload.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.cancelMatch(MatchId,SportType);
        requestService.requestData(request, callBack);
    }

    /**
     * Deletes one content video: id and matchId become Id and MatchID in the /DeleteContentVideo
     * body.
     */
    public static void removeVide(Context context, String id, String matchId, RequestService.ObjectCallBack<Object> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.removeVideo(id,matchId);
        requestService.requestData(request, callBack);
    }

    /**
     * Sends the same two identifiers as removeVide plus a boolean IsPublic to
     * /UpdateContentVideoIsPublic.
     */
    public static void changeVideoPublicState(Context context,String id, String matchId, boolean isPublic, RequestService.ObjectCallBack<Object> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.changeVideoPublicState(id,matchId,isPublic);
        requestService.requestData(request, callBack);
    }



    /**
     * Resolves a video address on the server. AccessPassword is sent only when non-empty, and the
     * answer arrives as a String.
     */
    public static void videoUrl(Context context,String videoUrl,String AccessPassword,RequestService.ObjectCallBack<String> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.videoUrl(videoUrl,AccessPassword);
        requestService.requestData(request, callBack);

    }
    /**
     * 验证短信验证码是否有效
     * @param callBack
     */
    public static void codeValid(BaseActivity activity, int codeType, String verCode, String phoneNo, RequestService.ObjectCallBack<BaseBean> callBack){
        // Unlike the JSON calls, codeType, verCode and phoneNo travel as separate request
        // parameters. The callback receives a raw BaseBean.
        RequestService requestService = RequestService.getInstance(activity);
        RequestService.LyRequest request = RequestBuilderUtil.codeValid(codeType,verCode,phoneNo);
        requestService.requestData(request, callBack);
    }

    // ****************************人脸识别
    public static void getFaceId(Context context,String name, String  idcard,RequestService.ObjectCallBack<RenzhengSign> callBack){
        // Name and ID number go to /UserGetFaceID as plain parameters; the result type
        // RenzhengSign is shared with getOcrSign.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.getFaceId(name,idcard);
        requestService.requestData(request, callBack);
    }


    /**
     * Takes no user input; the request carries only a fixed ocrType parameter.
     */
    public static void getOcrSign(Context context, RequestService.ObjectCallBack<RenzhengSign> callBack){
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.getOcrSign();
        requestService.requestData(request, callBack);
    }


    /**
     * 人脸识别比对接口
     *
     * @param name
     * @param idcard
     * @param ocrSessionId
     * @param session_id
     * @param callBack
     */
    public static void userValidation(Context context, String name, String idcard, String phoneNo, String code,
                                      String ocrSessionId, String session_id,RequestService.ObjectCallBack<Object> callBack){
        // ocrSessionId and session_id are sent as ocrOrderNo and faceOrderNo. The first is dropped
        // when empty; the second is always added.
        RequestService requestService = RequestService.getInstance(context);
        RequestService.LyRequest request = RequestBuilderUtil.userValidation(name,idcard,phoneNo,code,ocrSessionId,session_id);
        requestService.requestData(request, callBack);
    }
}
