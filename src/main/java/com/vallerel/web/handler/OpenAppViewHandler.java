/*
 * Handles an H5 request to open a native screen, choosing the screen from the LiveType query
 * parameter of the URL-decoded uriValue and the payload from its data object. The "match" type
 * binds the data to MatchListDataBean and routes through ARouter by sport type and whether pushing
 * is enabled. "activity" opens the activity live screen with a LiveProgramBean, and "competition"
 * opens a competition management web page in XqmWebActivity. Every failure ends handling with at
 * most a log line, and nothing is reported back to H5.
 */
package com.vallerel.web.handler;

import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.net.URLDecoder;

/**
 * 打开原生页面处理类
 */
public class OpenAppViewHandler extends BaseCallbackHandler {

    public OpenAppViewHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String param) {
        String urlStr = "";
        JSONObject dataObj = null;
        // Any failure here (parsing, URL decoding or a non-object "data") lands in the catch and
        // ends handling silently.
        try {
            JSONObject data = JSON.parseObject(param);

            // Without uriValue, dataObj stays null and the check below stops handling, so both
            // uriValue and data are required.
            if (data.containsKey("uriValue")) {
                urlStr = data.getString("uriValue");
                // URL decoding turns %XX escapes and '+' into characters, so "LiveType%3Dmatch"
                // becomes "LiveType=match". Uri.getQueryParameter decodes the value once more
                // later on.
                urlStr = URLDecoder.decode(urlStr, "UTF-8");
                dataObj = data.getJSONObject("data");
            }
        } catch (Exception ex) {
            return;
        }

        if (dataObj == null) {
            LogUtils.e("openAppView", "openAppView: dataObj is null");
            return;
        }

        // 从完整URL中提取查询参数部分，优先取 # 后面的部分
        String queryPart = urlStr;
        if (urlStr.contains("#")) {
            // 按 # 分割，取后面的部分
            String[] parts = urlStr.split("#", 2);
            if (parts.length > 1) {
                queryPart = parts[1];
            } else {
                // 如果#后面没有内容，使用整个URL
                queryPart = parts[0];
            }
        }

        // 构造一个临时的URI来解析查询参数
        // 先提取查询参数部分
        String queryString = queryPart;
        // Only the text after the first '?' is kept. A part with no '?', such as
        // "LiveType=match&x=1", is used whole as the query string.
        int queryIndex = queryPart.indexOf("?");
        if (queryIndex >= 0) {
            queryString = queryPart.substring(queryIndex + 1);
        }

        // 使用 Uri.parse 来解析查询参数（这样可以自动处理URL解码）
        Uri uri = Uri.parse("http://dummy?" + queryString);
        // getQueryParameter returns the first LiveType value, or null when it is absent. The key
        // is matched case-sensitively.
        String liveType = uri.getQueryParameter("LiveType");

        if (TextUtils.isEmpty(liveType)) {
            LogUtils.e("openAppView", "openAppView: LiveType is empty");
            return;
        }

        // The switch matches exactly and is case-sensitive, so "Match" falls to the default
        // branch.
        switch (liveType) {
            case "match":
                try {
                    // Data is serialized back to a JSON string so fastjson can bind it to the bean
                    // class.
                    String jsonString = dataObj.toJSONString();
                    MatchListDataBean matchBean = JSON.parseObject(jsonString, MatchListDataBean.class);
                    // A null bean throws here and is caught and logged below. Sport types 0, 1, 2,
                    // 3 and 4 open screens. Any other value does nothing.
                    switch (matchBean.getSportType()) {
                        // Type 0 opens the football cloud screen in non-edit mode. It passes the
                        // bean's pusher flag along instead of branching on it.
                        case 0:
                            //跳转到足球记分板
                            ARouter.getInstance().build("/vallerel/livepusher/liveFootballCloud")
                                    .withSerializable("matchBean", matchBean)
                                    .withString("pushUrl", null)
                                    .withBoolean("isEnablePusher", matchBean.isEnablePusher())
                                    .withBoolean("isEditMode", false)
                                    .withBoolean("showTips", true)
                                    .navigation(xqmWebView.getContext());
                            break;
                        case 1:
                            // Pushing enabled: the basketball live screen opens through the
                            // activity with request code 1010, which every activity-based
                            // navigation in this method uses.
                            if(matchBean.isEnablePusher()){//开启推流
                                ARouter.getInstance()
                                        .build("/vallerel/livepusher/liveBasketballCloud")
                                        .withSerializable("matchBean", matchBean)
                                        .withBoolean("pushUrl", true)
                                        .navigation(xqmWebView.getActivity(), 1010);
                            }else{
                                // 根据配置选择不同的篮球记分板路由
                                String basketballPath = "/vallerel/livepusher/scoreboardBasketballCloud";
                                // basketballScreenMode chooses the scoreboard route. 1 picks the
                                // "P" route, 6105 picks the "P2" route, and any other value keeps
                                // the default route.
                                if(CommonAppConfig.basketballScreenMode == 1){
                                    basketballPath = "/vallerel/livepusher/scoreboardBasketballCloudP";
                                }else if(CommonAppConfig.basketballScreenMode == 6105){
                                    basketballPath ="/xiaoqiumi/livepusher/scoreboardBasketballCloudP2";
                                }
                                ARouter.getInstance()
                                        .build(basketballPath)
                                        .withSerializable("matchBean", matchBean)
                                        .withBoolean("showMemberTips", false)
                                        .navigation(xqmWebView.getActivity(), 1010);

                            }
                            break;
                        // Types 2 and 4 share the same two routes: the live screen when pushing,
                        // otherwise the single round-robin scoreboard.
                        case 2:
                        case 4:
                            if(matchBean.isEnablePusher()){//开启推流
                                ARouter.getInstance()
                                        .build("/vallerel/livepusher/liveBadmintonCloud")
                                        .withSerializable("matchBean", matchBean)
                                        .withString("pushUrl", null)
                                        .navigation(xqmWebView.getActivity(), 1010);
                            }else{
                                //跳转单循环记分板
                                ARouter.getInstance().build("/vallerel/livepusher/scoreboardRoundMatch")
                                        .withSerializable("matchBean", matchBean)
                                        .navigation(xqmWebView.getActivity(), 1010);
                            }
                            break;
                        // Type 3 opens the liveBadmintonCloud route whether or not pushing is
                        // enabled.
                        case 3:
                            if(matchBean.isEnablePusher()){//开启推流
                                ARouter.getInstance()
                                        .build("/vallerel/livepusher/liveBadmintonCloud")
                                        .withSerializable("matchBean", matchBean)
                                        .withString("pushUrl", null)
                                        .navigation(xqmWebView.getActivity(), 1010);
                            }else{
                                ARouter.getInstance().build("/vallerel/livepusher/liveBadmintonCloud")
                                        .withSerializable("matchBean", matchBean)
                                        .withString("pushUrl", null)
                                        .navigation(xqmWebView.getActivity(), 1010);
                            }
                            break;
                        // Unlisted sport types open nothing and log nothing.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Only the exception message is logged. H5 gets no reply.
                    LogUtils.e("openAppView", "openAppView: parse match data error: " + e.getMessage());
                }
                break;

            case "activity":
                // 活动
                try {
                    String jsonString = dataObj.toJSONString();
                    LiveProgramBean activityBean = JSON.parseObject(jsonString, LiveProgramBean.class);
                    // Null-checked because fastjson may yield no bean. In that case nothing opens
                    // and nothing is logged.
                    if (activityBean != null) {
                        ARouter.getInstance()
                                .build("/vallerel/livepusher/activityliveactivity")
                                .withSerializable("activityData", activityBean)
                                .navigation(xqmWebView.getActivity(),1010);
                    }
                } catch (Exception e) {
                    LogUtils.e("openAppView", "openAppView: parse activity data error: " + e.getMessage());
                }
                break;

            case "competition":
                // 赛事：根据 matchID、seasonID、sportType 打开赛事管理页
                try {
                    String jsonString = dataObj.toJSONString();
                    MatchListDataBean matchBean = JSON.parseObject(jsonString, MatchListDataBean.class);
                    if (matchBean != null) {
                        // The page URL is built from the bean's matchID, seasonID and sportType.
                        String url = XqmApi.get().getH5CompetitionManageUrl(
                                matchBean.getMatchID(),
                                matchBean.getSeasonID(),
                                matchBean.getSportType()
                        );

                        // The web page gets a fixed title and a visible toolbar.
                        WebConfig config = new WebConfig.Builder()
                                .url(url)
                                .title("赛事管理")
                                .showToolBar(true)
                                .build();

                        XqmWebActivity.launch(xqmWebView.getActivity(), config);
                    }
                } catch (Exception e) {
                    LogUtils.e("openAppView", "openAppView: parse competition data error: " + e.getMessage());
                }
                break;

            default:
                // An unrecognized LiveType is only logged.
                LogUtils.e("openAppView", "openAppView: unknown LiveType: " + liveType);
                break;
        }
    }
}
