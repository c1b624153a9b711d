/*
 * Builds the LyRequest objects that NetworkFactory sends. Each method targets one server path
 * appended to XqmApi's BASEURL and sets the request's method code, which every public builder sets
 * to 2, either directly or through buildPostRequest. Most builders write their arguments into a
 * JSON body, through either JSONObject or a ParamBuilder chain, and mark the content as JSON.
 * codeValid, getFaceId, getOcrSign and userValidation instead add plain request parameters.
 * Nothing is sent here and no state is kept, so each call yields a new, independent request.
 */
package co.vallerel.xiaoqiumipushclient.base.net;

import android.text.TextUtils;

import co.vallerel.common.net.ParamBuilder;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestBuilderUtil {
    /**
     * 第一次进入app注册
     * @param phoneNo
     * @param verCode
     * @return
     */
    public static RequestService.LyRequest gotoRegister(String phoneNo, String verCode){
        // Sets reqMethod by hand, using the same code 2 that buildPostRequest passes.
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/UserRegister");

        JSONObject json = new JSONObject();
        try {
            json.put("Phoneno",phoneNo);
            json.put("VerCode",verCode);
            json.put("Client","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null phoneNo or verCode silently drops its key, because JSONObject.put with a null
        // value removes the name. The server then sees only the remaining fields.
        params.setBodyContent(json.toString());
        // Marks the body as JSON. Every builder that calls setBodyContent calls this right after
        // it.
        params.setAsJsonContent(true);

        request.params = params;
        return request;
    }

    public static RequestService.LyRequest getMyOrganizeMatch(String MinTime,int matchStatus){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/MyOrganizeMatch");

        JSONObject json = new JSONObject();
        try {
            json.put("MinTime",MinTime);
            // matchStatus goes out as a JSON number; MinTime goes out as given, or is left out
            // when null.
            json.put("matchStatus",matchStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);

        request.params = params;
        return request;
    }

    public static RequestService.LyRequest getMyManagedMatch(String matchDate,String DisplayDate,int matchStatus){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/MyManageMatch");

        JSONObject json = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike, so each date is skipped unless it has
            // text. For example, matchDate null, DisplayDate "d" and matchStatus 1 give
            // {"DisplayDate":"d","matchStatus":1}.
            if (!TextUtils.isEmpty(DisplayDate)){
                json.put("DisplayDate",DisplayDate);
            }
            if (!TextUtils.isEmpty(matchDate)){
                json.put("matchDate",matchDate);
            }
            // matchStatus is a primitive and is always present, even when both dates are skipped.
            json.put("matchStatus",matchStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);

        request.params = params;
        return request;
    }

    public static RequestService.LyRequest getLivePushUrl(String roomId){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/LivePushUrl");
        JSONObject json = new JSONObject();
        try {
            // The key here is RoomID, whereas removeActivityLive sends its room id as id.
            json.put("RoomID",roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);
        request.params = params;
        return request;
    }
    /**
     * 获取比赛视频列表
     *
     * @param matchId   赛事id
     * @param sportType 运动类型
     * @return
     */
    public static RequestService.LyRequest getCollectionVideoList(String matchId, int sportType, int videoType) {
        RequestParams params = newRequestParam("/MatchVideo");
        // The id is added with putNoneZeroString and the two ints with put; build() returns the
        // finished body string.
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("matchID", matchId).put("sportType", sportType).put("videoType", videoType).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    public static RequestService.LyRequest cancelMatch(String matchId, int sportType) {
        RequestParams params = newRequestParam("/MatchCancel");
        // Key casing differs between endpoints (MatchId here, MatchID in the video calls, matchID
        // in getCollectionVideoList), so copy the exact spelling when adding fields.
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchId", matchId).put("SportType", sportType).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    public static RequestService.LyRequest removeVideo(String id, String matchId) {
        RequestParams params = newRequestParam("/DeleteContentVideo");
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).putNoneZeroString("Id", id).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    public static RequestService.LyRequest changeVideoPublicState(String id, String matchId, boolean isPublic) {
        RequestParams params = newRequestParam("/UpdateContentVideoIsPublic");
        // IsPublic goes in as a boolean value, not a string.
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchID", matchId).putNoneZeroString("Id", id).put("IsPublic", isPublic).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    public static RequestService.LyRequest videoUrl(String videoUrl,String AccessPassword){
        RequestParams params = newRequestParam("/VideoUrl");
        JSONObject json = new JSONObject();
        try {
            json.put("videoUrl",videoUrl);
            // AccessPassword is left out when null or empty. videoUrl is added without a check, so
            // a null one is dropped by JSONObject.put.
            if(!TextUtils.isEmpty(AccessPassword)){
                json.put("AccessPassword",AccessPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }
    /**
     * 获取我的赛事/赛程列表
     *
     * @param SportType
     * @param Keywords
     * @param competitionType
     * @param CompetitionState
     * @param MinTime
     * @return
     */
    public static RequestService.LyRequest myManageCompetitions(String SportType, String Keywords, String competitionType, String CompetitionState,
                                                                String MinTime) {
        RequestParams params = newRequestParam("/MyCompetition");
        // MinTime, Keywords and CompetitionState go through putOpt, while SportType and
        // CompetitionType go through put.
        params.setBodyContent(ParamBuilder.get()
                .putOpt("MinTime", MinTime)
                .put("SportType", SportType)
                .putOpt("Keywords", Keywords)
                .put("CompetitionType", competitionType)
                .putOpt("CompetitionState", CompetitionState)
                .build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }



    /**
     * Basketball counterpart of /AddFootballLivingText: matchTime is the game clock in seconds,
     * homeOrAway 0 home, 1 away, -1 official; status is the match state when the text was made.
     */
    public static RequestService.LyRequest addBasketLivingText(String matchId, long matchTime, int homeOrAway, String text,
                                                               String score, int status) {
        RequestParams params = newRequestParam("/AddBasketLivingText");
        // MatchTime stays a long, so a game clock of 2700 seconds is sent as the number 2700; the
        // other fields are added as given.
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("MatchId", matchId).put("MatchTime", matchTime)
                .put("HomeOrAway", homeOrAway).put("Text", text).put("Score", score).put("Status", status).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    public static RequestService.LyRequest removeActivityLive(String RoomId) {
        RequestParams params = newRequestParam("/LiveProgramDelete");
        params.setBodyContent(ParamBuilder.get().putNoneZeroString("id", RoomId).build());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }



    /**
     * Shorthand for the ParamBuilder-style builders, equivalent to setting reqMethod = 2 by hand
     * as gotoRegister does.
     */
    private static RequestService.LyRequest buildPostRequest(RequestParams params) {
        return buildRequest(params, 2);
    }

    /**
     * Same wrapper as buildPostRequest, but with method code 1.
     */
    private static RequestService.LyRequest buildGetRequest(RequestParams params) {
        return buildRequest(params, 1);
    }

    /**
     * Wraps already-built params in a new LyRequest. The params object is stored by reference, so
     * changes made to it after this call show up in the request.
     */
    private static RequestService.LyRequest buildRequest(RequestParams params, int method) {
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = method;

        request.params = params;
        return request;
    }

    public static RequestService.LyRequest codeValid(int codeType, String verCode, String phoneNo){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/ValidPhoneCode");
        // Added as separate request parameters, with no JSON body or setAsJsonContent.
        params.addParameter("Phoneno",phoneNo);
        params.addParameter("VerCode",verCode);
        params.addParameter("CodeType",codeType);
        request.params = params;
        return request;
    }


    public static RequestService.LyRequest getFaceId(String name, String idCard){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/UserGetFaceID");
        params.addParameter("name",name);
        params.addParameter("idNo",idCard);
        // sourcePhotoType is added as the string "2", while ocrType is the int 2. Both are fixed
        // and do not depend on the arguments.
        params.addParameter("sourcePhotoType","2");
        params.addParameter("ocrType",2);
        request.params = params;
        return request;
    }


    public static RequestService.LyRequest getOcrSign(){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/UserOcrSign");
        // Carries only the fixed ocrType parameter, the same one getFaceId sends.
        params.addParameter("ocrType",2);
        request.params = params;
        return request;
    }

    /**
     * 认证接口
     * @param name
     * @param idcard
     * @param OcrOrderno
     * @param FaceOrderno
     * @return
     */
    public static RequestService.LyRequest userValidation(String name, String idcard,
                                                                 String phoneNo, String code,
                                                                 String OcrOrderno, String FaceOrderno){
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = 2;
        RequestParams params = newRequestParam("/UserValidation");
        params.addParameter("name",name);
        params.addParameter("idCard",idcard);
        params.addParameter("phone",phoneNo);
        params.addParameter("code",code);
        // ocrOrderNo is optional and is skipped when null or empty, while faceOrderNo on the next
        // step is always added.
        if (!TextUtils.isEmpty(OcrOrderno)){
            params.addParameter("ocrOrderNo",OcrOrderno);
        }
        params.addParameter("faceOrderNo",FaceOrderno);
        request.params = params;
        return request;
    }

    private static RequestParams newRequestParam(String urlEnd){
        // Joins BASEURL, read from XqmApi at each call, with a path such as "/MatchVideo". Each
        // builder gets its own RequestParams instance.
        return new RequestParams(XqmApi.get().BASEURL + urlEnd);
    }

}
