/*
 * Holds ARouter path strings for app and live-pusher screens, plus thin helpers that turn a path
 * into navigation. Each path is a module prefix joined to a suffix, so a prefix change moves every
 * path built on it. Callers either use launch to navigate at once, with optional flags, extras or
 * a request code, or call of() to get the Postcard and finish it themselves.
 */
package co.vallerel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <pre>
 *     desc   : APP/LIVE-PUSHER模块 路由工具类，统一管理路由路径
 * </pre>
 */
public class Router {
    /**
     * 通用参数
     */
    public static final String PARAM_ACTION_BY = "actionBy";

    /**
     * Prefix for app-module paths, so HOME resolves to
     * "/app/co/vallerel/xiaoqiumipushclient/home".
     */
    public static final String APP_PATH = "/app/co/vallerel/xiaoqiumipushclient/";
    public static final String HOME = APP_PATH + "home";     //APP主页
    public static final String PLAY_COLLECTION_RECORD_ACTIVITY = APP_PATH + "playCollectionRecord";//"播放历史、收藏 页面"
    public static final String DEBUG = APP_PATH + "debug";         //debug页

    /**
     * Prefix for the live-pusher paths declared here; ObreVex below uses its own separate prefix.
     */
    public static final String LIVE_PUSHER_PATH = "/livepusher/com/vallerel/livepusher/";
    //积分
    public static final String BASKETBALL_SCB = LIVE_PUSHER_PATH + "scb/basketball";                 //篮球积分榜
    //直播
    public static final String LIVE_FOOTBALL_SCB = LIVE_PUSHER_PATH + "live/football";               //足球直播
    public static final String LIVE_BASKETBALL_SCB = LIVE_PUSHER_PATH + "live/basketball";           //篮球直播


    /**
     * 开始跳转
     */
    public static void launch(String path) {
        // Builds a Postcard for the path and navigates with no extras or flags.
        ARouter.getInstance().build(path).navigation();
    }

    public static void launch(String path, int flag) {
        // The flag goes to withFlags and is applied as Intent flags to the launched screen.
        ARouter.getInstance().build(path).withFlags(flag).navigation();
    }

    public static void launch(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * A result can only be requested from an Activity.
     */
    public static void launch(Context context, String path, Bundle bundle, int requestCode) {
        // For any other Context, including null, it falls back to launch(path, bundle) and
        // requestCode is dropped.
        if (context instanceof Activity) {
            ARouter.getInstance().build(path).with(bundle).navigation((Activity) context, requestCode);
        } else {
            launch(path, bundle);
        }
    }

    /**
     * Returns the Postcard without navigating, so the caller can add extras or flags and then call
     * navigation.
     */
    public static Postcard of(String path) {
        return ARouter.getInstance().build(path);
    }


    // =========
    // =  我的 =
    // =========
    public static final class Me {
        /**
         * Paths under APP_PATH; PATH resolves to ".../xiaoqiumipushclient/my".
         */
        public static final String PATH = APP_PATH + "my";
        public static final String BIND_PHONE = APP_PATH + "my/bindphone"; //绑定手机
        public static final String SIGN_IN = APP_PATH + "my/signin"; //签到
        /**
         * This suffix and REN_ZHENG's begin with a slash, so their full paths contain
         * "xiaoqiumipushclient//anchorApply" and "xiaoqiumipushclient//renzheng".
         */
        public static final String ANCHOR_APPLY = APP_PATH + "/anchorApply";  //"主播申请页面"
        public static final String REN_ZHENG = APP_PATH + "/renzheng";  //"认证页面"
    }

    // ==============
    // =  推流页面  =
    // ==============
    public static final class ObreVex {
        /**
         * Prefix for the ObreVex paths, separate from APP_PATH and LIVE_PUSHER_PATH; DEMO_PUSH
         * resolves to "/vallerel/livepusher/demoPush".
         */
        public static final String PATH = "/vallerel/livepusher/";
        /**
         * 推流Url
         */
        public static final String PARAM_PUSH_URL = "pushUrl";

        /**
         * Demo
         */
        public static final String DEMO_PUSH = PATH + "demoPush";

        /**
         * 本地视频推流
         */
        public static final String LOCAL_PUSH = PATH + "localPush";

        /**
         * 足球视频推流
         */
        public static final String LIVE_FOOTBALL_CLOUD = PATH + "liveFootballCloud";

        /**
         * 篮球视频推流
         */
        public static final String LIVE_BASKETBALL_CLOUD = PATH + "liveBasketballCloud";

        /**
         * 羽毛球视频推流
         */
        public static final String LIVE_BADMINTON_CLOUD = PATH + "liveBadmintonCloud";

        /**
         * 篮球视频、积分
         */
        public static final String SCOREBOARD_BASKETBALL_CLOUD = PATH + "scoreboardBasketballCloud";

        /**
         * 篮球视频、积分--竖屏
         */
        public static final String SCOREBOARD_BASKETBALL_CLOUD_PORT = PATH + "scoreboardBasketballCloudP";
        /**
         * 篮球视频、积分-- 竖屏2
         */
        public static final String SCOREBOARD_BASKETBALL_CLOUD_PORT2 = PATH + "scoreboardBasketballCloudP2";

        /**
         * 轮次积分
         */
        public static final String SCOREBOARD_ROUND_MATCH = PATH + "scoreboardRoundMatch";

        /**
         * APP开启本地视频直播（类似媒体中心）
         */
        public static final String Activity_Live_Activity = PATH + "activityliveactivity";
    }
}
