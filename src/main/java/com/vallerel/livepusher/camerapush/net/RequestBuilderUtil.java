/*
 * Builds RequestService.LyRequest objects for the live-push endpoints. Each is a POST to a path
 * under MyApiConst.BASEURL with a JSON body. Most methods assemble a JSONObject from their
 * arguments, serialize it into the xUtils RequestParams and mark it as JSON content, while
 * saveFootScore takes an already serialized body. Some methods set reqMethod and params by hand
 * and others go through buildRequest, with the same result.
 */
package com.vallerel.livepusher.camerapush.net;

import android.text.TextUtils;

import co.vallerel.common.net.MyApiConst;
import co.vallerel.common.net.RequestService;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestBuilderUtil {

    public static RequestService.LyRequest saveFootScore(String params) {

        RequestParams req = new RequestParams(MyApiConst.BASEURL + "/FMatchInfoSave");
        req.setBodyContent(params);
        req.setAsJsonContent(true);
        return buildPostRequest(req);
    }

    public static RequestService.LyRequest getLivePushUrl(String liveName, String liveCover, String matchid, String programId, int sportType, int screenType, String ratio) {
        RequestService.LyRequest lyRequest = new RequestService.LyRequest();
        // 2 = POST
        lyRequest.reqMethod = 2;
        RequestParams params = new RequestParams(MyApiConst.BASEURL + "/LiveOpen");
        JSONObject json = new JSONObject();
        try {
            json.put("liveName", liveName);
            // Optional fields are left out when null or empty rather than sent blank; only
            // liveName is put unconditionally.
            if (!TextUtils.isEmpty(liveCover)) {
                json.put("liveCover", liveCover);
            }

            if (!TextUtils.isEmpty(matchid)) {
                json.put("matchid", matchid);
            }

            if (!TextUtils.isEmpty(programId)) {
                json.put("programId", programId);
            }

            // A negative sportType leaves the field out. Otherwise it is sent as a string, so 3
            // becomes "3", unlike screenType just below and getMatchInfo, which send numbers.
            if (sportType >= 0) {
                json.put("sportType", String.valueOf(sportType));
            }
            json.put("screenType", screenType);
            if (!TextUtils.isEmpty(ratio)) {
                json.put("ratio", String.valueOf(ratio));
            }
        } catch (Exception ex) {
        }
        // If a put threw, the empty catch keeps the fields added so far and the body is still sent
        // with them.
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);
        lyRequest.params = params;
        return lyRequest;
    }

    public static RequestService.LyRequest refreshPush() {
        RequestService.LyRequest lyRequest = new RequestService.LyRequest();
        lyRequest.reqMethod = 2;
        RequestParams params = new RequestParams(MyApiConst.BASEURL + "/LivePushUrl");
        JSONObject json = new JSONObject();
        // The body is an empty JSON object, {}, sent so the request still carries JSON content.
        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);
        lyRequest.params = params;
        return lyRequest;
    }

    /**
     * 关闭直播间
     */
    public static RequestService.LyRequest closeLiveRoom(String matchid, String proId) {
        RequestService.LyRequest lyRequest = new RequestService.LyRequest();
        lyRequest.reqMethod = 2;
        RequestParams params = new RequestParams(MyApiConst.BASEURL + "/LiveClose");

        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(matchid)) {
                // The match key is spelled matchId here, matchid for LiveOpen and matchID for
                // MatchInfo, so copy each spelling exactly when editing a builder.
                json.put("matchId", matchid);
            }
            if (!TextUtils.isEmpty(proId)) {
                json.put("programId", proId);
            }
            // Body content is set inside the try, so a failure while filling the JSON leaves the
            // request without any body.
            params.setBodyContent(json.toString());
        } catch (Exception e) {
        }
        params.setAsJsonContent(true);
        lyRequest.params = params;
        return lyRequest;
    }


    public static RequestService.LyRequest getMatchInfo(String matchid, int sportType, String AccessPassword) {
        RequestParams params = new RequestParams(MyApiConst.BASEURL + "/MatchInfo");
        JSONObject json = new JSONObject();
        try {
            // All three keys are put unconditionally. With org.json, putting a null value removes
            // the key, so a null matchid or password is simply absent from the body.
            json.put("matchID", matchid);
            json.put("sportType", sportType);
            json.put("AccessPassword", AccessPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.setBodyContent(json.toString());
        params.setAsJsonContent(true);
        return buildPostRequest(params);
    }

    private static RequestService.LyRequest buildPostRequest(RequestParams params) {
        return buildRequest(params, 2);
    }

    private static RequestService.LyRequest buildGetRequest(RequestParams params) {
        return buildRequest(params, 1);
    }

    // method: 1 = GET, 2 = POST
    private static RequestService.LyRequest buildRequest(RequestParams params, int method) {
        RequestService.LyRequest request = new RequestService.LyRequest();
        request.reqMethod = method;
        request.params = params;
        return request;
    }
}
