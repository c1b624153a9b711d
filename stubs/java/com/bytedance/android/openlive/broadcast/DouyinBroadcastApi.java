// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast): the broadcast entry. The
// real SDK loads ByteDance's live plugin through the Zeus plugin platform and talks to Douyin's service. The
// stand-in loads no plugin and reaches no Douyin service: init reports onInitializeFail, nobody is logged in or
// authorised, and every broadcast/account request answers a failure status with a reason. Callbacks run on the
// main thread.
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

public class DouyinBroadcastApi {
    /** The live plugin could not be loaded. */
    public static final int PLUGIN_NOT_AVAILABLE = -1;
    private static final String NOT_INITED = "直播插件不可用，SDK未初始化";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(final BroadcastInitConfig config) {
        if (config.initBroadcastListener != null) {
            MAIN.post(() -> config.initBroadcastListener.onInitializeFail(String.valueOf(PLUGIN_NOT_AVAILABLE)));
        }
    }

    public static boolean isBroadcastInited() {
        return false;
    }

    public static boolean isAuthorized() {
        return false;
    }

    public static void login(Activity activity, final AccountAuthCallback callback) {
        MAIN.post(() -> callback.onFailed(PLUGIN_NOT_AVAILABLE, NOT_INITED));
    }

    public static void quitLogin() {
    }

    public static AccountInfoResp getAccountInfo() {
        AccountInfoResp resp = new AccountInfoResp();
        resp.statusCode = IBroadcastAuth.USER_UNAUTHORIZED;
        resp.prompts = "用户未授权";
        return resp;
    }

    public static StartLiveResp startBroadcast(LiveAngle angle, CamType camType) {
        StartLiveResp resp = new StartLiveResp();
        resp.statusCode = PLUGIN_NOT_AVAILABLE;
        resp.prompts = NOT_INITED;
        return resp;
    }

    public static EndLiveResp turnOffBroadcast(String openRoomId) {
        EndLiveResp resp = new EndLiveResp();
        resp.statusCode = PLUGIN_NOT_AVAILABLE;
        resp.prompts = NOT_INITED;
        return resp;
    }
}
