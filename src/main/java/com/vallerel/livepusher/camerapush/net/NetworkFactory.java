/*
 * Static entry points for the live-push screens. Each method has RequestBuilderUtil build the
 * request for one server endpoint, then hands it with the caller's callback to the RequestService
 * instance obtained from the context. No state is kept here. The callback's type parameter sets
 * which bean the response is delivered as.
 */
package com.vallerel.livepusher.camerapush.net;

import android.content.Context;

import co.vallerel.common.net.RequestService;

import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.livepusher.camerapush.bean.MatchInfoBean;

public class NetworkFactory {

    //录入足球比分
    public static void saveFootScore(Context context, String params, RequestService.ObjectCallBack<Object> callBack) {
        // The params string goes out unchanged as the JSON body, so the caller must already have
        // serialized it.
        RequestService.getInstance(context).requestData(RequestBuilderUtil.saveFootScore(params), callBack);
    }

    public static void getLivePushUrl(Context context, String liveName, String liveCover, String matchid, String programId, int sportType, String ratio, RequestService.ObjectCallBack<LivePushUrlBean> callBack) {
        // screenType is fixed at 0 here, so callers of this method cannot choose it.
        RequestService.getInstance(context).requestData(RequestBuilderUtil.getLivePushUrl(liveName, liveCover, matchid, programId, sportType, 0, ratio), callBack);
    }

    //查询赛程信息
    public static void getMatchInfo(Context context, String matchid, int sportType, String AccessPassword, RequestService.ObjectCallBack<MatchInfoBean> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilderUtil.getMatchInfo(matchid, sportType, AccessPassword), callBack);
    }

    public static void refreshPush(Context context, RequestService.ObjectCallBack<LivePushUrlBean> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilderUtil.refreshPush(), callBack);
    }

    public static void closeLiveRoom(Context context,String matchid,String proId, RequestService.ObjectCallBack<Object> callBack) {
        RequestService.getInstance(context).requestData(RequestBuilderUtil.closeLiveRoom(matchid,proId), callBack);
    }
}
