/*
 * Connects the app's third-party live interface to the Douyin broadcast SDK, covering SDK setup,
 * account login and authorization, profile lookup, and starting and ending a broadcast. The status
 * checks isInitialized and isAuthed ask the SDK again on each call and store the answer in
 * inherited flags. Most public operations test these first and report problems to the matching
 * callback instead of throwing. Blocking SDK calls run as ThreadUtils tasks on the IO pool, and a
 * new call cancels the previous task of its kind. The expected order is init, then loginAuth, then
 * openLive and closeLive, with openRoomID marking whether a room is open.
 */
package com.obrevex.live.thirdpart.douyin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.obrevex.live.exceptions.XqmLiveException;
import com.obrevex.live.thirdpart.ThirdLiveWrapper;

public class DouyinLive extends ThirdLiveWrapper {
    private static final String APP_ID = "YOUR_DOUYIN_APP_ID";
    private static final String APP_NAME = "littlefans_push";
    /**
     * Room id returned by startBroadcast; non-blank means a room is open, and closeLive passes it
     * back to turnOffBroadcast, while roomID holds its string form for callbacks.
     */
    private String openRoomID = null;
    /**
     * Bound to the main looper so runOnUI can hand work posted from SDK or IO threads to the main
     * thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so that a repeated call or release can cancel a task that is still running.
     */
    private ThreadUtils.Task<AccountInfoResp> getUserInfoTask;
    private ThreadUtils.Task<StartLiveResp> openRoomTask;
    private ThreadUtils.Task<EndLiveResp> closeRoomTask;

    @Override
    public void init() {
        // The open SDK is configured before the already-initialized check, so this runs on every
        // init call; authedGetCode depends on this factory being configured.
        DouYinOpenApiFactory.initConfig(new DouYinOpenSDKConfig.Builder()
                .context(CommonAppConfig.appContext)
                .clientKey("YOUR_DOUYIN_CLIENT_KEY")
                .build());

        runOnUI(()->log("初始化抖音直播SDK...", null));
        // When the broadcast SDK is already up, the init callback is fired directly and no second
        // init is started.
        if (isInitialized()) {
            log("SDK已初始化，无需再次初始", null);
            if (initialCallback != null) runOnUI(()-> initialCallback.onThirdLiveInitialed());
            return;
        }
        // IMEI, MAC and ICCID access are always refused; Wi-Fi state and operator info are allowed
        // only once the user has accepted privacy; ANDROID_ID is supplied in the device IMEI slot.
        boolean canGetPrivacy = CommonAppConfig.privacyAccepted;
        BroadcastPrivacyConfig privacyConfig = new BroadcastPrivacyConfig.Builder()
                .isCanUseImei(false)
                .isCanUseMac(false)
                .isCanUseIccId(false)
                .isCanUseWifiState(canGetPrivacy)
                .isCanUseOperatorInfo(canGetPrivacy)
                .setDeviceImei(CommonAppConfig.ANDROID_ID)
                .build();

        // Init completes asynchronously, so success or failure reaches the caller only through
        // this listener, which posts to the main thread via runOnUI.
        DouyinBroadcastApi.init(
                new BroadcastInitConfig.Builder((Application)CommonAppConfig.appContext, APP_ID, APP_NAME, CommonAppConfig.VERSION_NAME, CommonAppConfig.VERSION_CODE)
                        .privacyConfig(privacyConfig)
                        .setInitBroadcastListener(new InitBroadcastListener() {
                            @Override
                            public void onInitializeSuccess() {
                                log("直播初始化成功", null);
                                if (initialCallback != null)
                                    runOnUI(()-> initialCallback.onThirdLiveInitialed());
                            }

                            @Override
                            public void onInitializeFail(String code) {
                                String c = code == null ? "" : code;
                                log("抖音SDK初始化失败，code=" + c, null);
                                // The error code is parsed only when the trimmed string is
                                // non-empty and all digits: " 1003 " gives 1003, while null, "" or
                                // "E12" give 0.
                                if (initialCallback != null)
                                    runOnUI(()-> initialCallback.onThirdLiveError(new DouyinSDKException("直播初始化失败", code != null && !code.trim().isEmpty() && TextUtils.isDigitsOnly(code.trim()) ? Integer.parseInt(code.trim()) : 0)));
                            }
                        })
                        .isDebug(false)
                        .build()
        );
    }

    @Override
    public void loginAuth() {
        log("请求 SDK 授权登录");
        if (!isInitialized()) {
            log("请先初始化 SDK");
            if (authCallback != null)
                runOnUI(()-> authCallback.onThirdLiveError(new DouyinSDKException("授权登录失败, SDK未初始化")));
            return;
        }
        // When already authorized, the profile is loaded only if no nickname is cached, on the
        // calling thread; a failure is swallowed so the authed callback still fires, possibly with
        // null name and photo.
        if (isAuthed()) {
            log("SDK 已授权登录，无需再次授权");
            if (userNickName == null) {
                try {
                    sdkLoadUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            authedGetCode();
            if (authCallback != null)
                runOnUI(()-> authCallback.onThirdLiveAuthed(userNickName, userPhoto));
            return;
        }
        log("正在请求登录授权...");

        // The SDK shows its login UI over the current top activity; the result comes back through
        // this callback.
        DouyinBroadcastApi.login(ActivityUtils.getTopActivity(), new AccountAuthCallback() {
            @Override
            public void onSuccess() {
                try {
                    // The profile is fetched in the SDK callback before posting, so the UI block
                    // below reads the freshly cached name and photo.
                    sdkLoadUserInfo();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                runOnUI(()-> {
                    log("授权登录成功");
                    // In this path the authorization code is requested only when an auth callback
                    // is registered.
                    if (authCallback != null) {
                        authedGetCode();
                        authCallback.onThirdLiveAuthed(userNickName, userPhoto);
                    }
                });
            }

            @Override
            public void onFailed(int statusCode, String msg) {
                // A failed login drops any cached profile so later calls do not report a stale
                // user.
                userNickName = null;
                userPhoto = null;
                runOnUI(()-> {
                    log("授权登录失败，" + (msg == null ? "" : msg + "，") + "code=" + statusCode);
                    if (authCallback != null)
                        authCallback.onThirdLiveError(new DouyinSDKException("授权登录失败", statusCode));
                });
            }
        });
    }

    @Override
    public void authedGetCode() {
        // Request an authorization code; the result is delivered to DouYinEntryActivity
        DouYinEntryActivity.authedCode = null;
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(ActivityUtils.getTopActivity());
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = "com.obrevex.live.thirdpart.douyin.DouYinEntryActivity";
        douyinOpenApi.authorize(request);
    }

    @Override
    public void loadUserInfo() {
        // Any pending fetch is cancelled before validation, so even a rejected call stops the
        // previous one.
        if (getUserInfoTask != null) getUserInfoTask.cancel();
        if (!isInitialized()) {
            log("获取用户信息失败，SDK 未初始化");
            if (getUserInfoCallback != null)
                runOnUI(()-> getUserInfoCallback.onThirdLiveError(new DouyinSDKException("获取用户信息失败，请先初始化 SDK")));
            return;
        }
        if (!isAuthed()) {
            log("获取用户信息失败，请先授权登录");
            if (getUserInfoCallback != null)
                runOnUI(()-> getUserInfoCallback.onThirdLiveError(new DouyinSDKException("获取用户信息失败，请先授权登录")));
            return;
        }
        // Both doInBackground and onSuccess call authedGetCode, and each call clears
        // DouYinEntryActivity.authedCode before issuing a new request; exceptions from
        // sdkLoadUserInfo arrive in onFail.
        getUserInfoTask = new ThreadUtils.Task<AccountInfoResp>() {
            @Override
            public AccountInfoResp doInBackground() throws Throwable {
                authedGetCode();

                return sdkLoadUserInfo();
            }

            @Override
            public void onSuccess(AccountInfoResp result) {
                authedGetCode();
                log("登录用户信息：" + JSON.toJSONString(result));
                if (getUserInfoCallback != null)
                    runOnUI(()-> getUserInfoCallback.onThirdLiveUserInfo(result.nickName, result.avatarMedium));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                log(t.getMessage(), t);
                if (getUserInfoCallback != null)
                    runOnUI(()-> getUserInfoCallback.onThirdLiveError((XqmLiveException) t));
            }
        };

        ThreadUtils.executeByIo(getUserInfoTask);
    }

    @Override
    public void logout() {
        // Only login state and the cached profile are cleared; room fields are left as they are.
        if (isInitialized()) {
            DouyinBroadcastApi.quitLogin();
            isAuthed = false;
            userNickName = null;
            userPhoto = null;
            if (authCallback != null)
                runOnUI(()-> authCallback.onThirdLiveAuthCleaned());
            log("登录信息已清除");
        } else {
            log("清除登录信息失败，SDK 未初始化");
            if (authCallback != null)
                runOnUI(()-> authCallback.onThirdLiveError(new DouyinSDKException("清除授权登录信息失败，请先初始化 SDK")));
        }
    }

    @Override
    public void openLive(final String matchID, final String programID) {
        if (!isInitialized()) {
            log("开启直播失败，SDK 未初始化");
            if (roomStateCallback != null)
                runOnUI(()-> roomStateCallback.onThirdLiveError(new DouyinSDKException("开启直播失败，请先初始化 SDK")));
            return;
        }
        if (!isAuthed()) {
            log("开启直播失败，SDK 未授权登录");
            if (roomStateCallback != null)
                runOnUI(()-> roomStateCallback.onThirdLiveError(new DouyinSDKException("开启直播失败，请先授权登录")));
            return;
        }
        // A second open reports the existing roomID and pushUrl together with the ids passed to
        // this call.
        if (isLiveOpened()) {
            log("直播间已开启，无需再次开启");
            if (roomStateCallback != null)
                runOnUI(()-> roomStateCallback.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl));
            return;
        }
        if (openRoomTask != null) openRoomTask.cancel();
        openRoomTask = new ThreadUtils.Task<StartLiveResp>() {
            @Override
            public StartLiveResp doInBackground() throws Throwable {
                runOnUI(()->  log("正在开启抖音直播..."));
                // The broadcast always starts with the standard angle and the app camera type.
                StartLiveResp startLiveResp = DouyinBroadcastApi.startBroadcast(LiveAngle.STANDARD, CamType.APP);
                // A null response and a response without a push URL are both failures; both clear
                // the ids so isLiveOpened stays false, and only the second carries the SDK's
                // prompts and statusCode.
                if (startLiveResp == null) {
                    openRoomID = null;
                    roomID = null;
                    throw new DouyinSDKException("开启直播失败，请稍后再试");
                }
                if (startLiveResp.rtmpPushUrl == null || startLiveResp.rtmpPushUrl.isBlank()) {
                    openRoomID = null;
                    roomID = null;
                    throw new DouyinSDKException("[抖音]开启直播失败，" + startLiveResp.prompts, startLiveResp.statusCode);
                }
                return startLiveResp;
            }

            @Override
            public void onSuccess(StartLiveResp result) {
                log("直播SDK返回：" + JSON.toJSONString(result));
                // Setting openRoomID here is what makes isLiveOpened return true.
                openRoomID = result.openRoomId;
                roomID = String.valueOf(result.openRoomId);
                pushUrl = result.rtmpPushUrl;
                if (roomStateCallback != null)
                    runOnUI(()-> roomStateCallback.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl));
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                log(t.getMessage(), t);
                if (roomStateCallback != null)
                    runOnUI(()-> roomStateCallback.onThirdLiveError((XqmLiveException) t));
            }
        };

        ThreadUtils.executeByIo(openRoomTask);
    }

    @Override
    public void closeLive() {
        // Closing when no room is open still reports a close and clears the ids, so a redundant
        // close looks like a success to the caller.
        if (!isLiveOpened()) {
            log("直播未开启");
            if (roomStateCallback != null)
                runOnUI(()-> roomStateCallback.onThirdLiveRoomClosed(null));

            roomID = null;
            pushUrl = null;
            openRoomID = null;
            return;
        }
        // With a room open but the SDK no longer initialized or authorized, the method returns
        // without a callback and keeps the ids.
        if (!isAuthed() || !isInitialized()) return;
        if (closeRoomTask != null) closeRoomTask.cancel();

        closeRoomTask = new ThreadUtils.Task<EndLiveResp>() {
            @Override
            public EndLiveResp doInBackground() throws Throwable {
                runOnUI(()-> log("正在关闭直播..."));
                EndLiveResp endLiveResp = DouyinBroadcastApi.turnOffBroadcast(openRoomID);
                if (endLiveResp == null) {
                    throw new DouyinSDKException("关闭直播失败");
                }
                // Any non-zero statusCode counts as failure; 0 is the only accepted value.
                if (endLiveResp.statusCode != 0) {
                    throw new DouyinSDKException("关闭直播失败，" + endLiveResp.prompts, endLiveResp.statusCode);
                }
                return endLiveResp;
            }

            @Override
            public void onSuccess(EndLiveResp result) {
                if (roomStateCallback != null)
                    runOnUI(()-> roomStateCallback.onThirdLiveRoomClosed(null));
                roomID = null;
                pushUrl = null;
                openRoomID = null;
            }

            @Override
            public void onCancel() {

            }

            // On failure the ids are kept, so isLiveOpened stays true and closeLive can be
            // retried.
            @Override
            public void onFail(Throwable t) {
                log(t.getMessage());
                if (roomStateCallback != null)
                    runOnUI(()-> roomStateCallback.onThirdLiveError((XqmLiveException)t));
            }
        };

        ThreadUtils.executeByIo(closeRoomTask);
    }

    @Override
    public boolean isInitialized() {
        // The SDK is queried each time, so a false written by release is replaced on the next
        // call.
        isInitialized = DouyinBroadcastApi.isBroadcastInited();
        return isInitialized;
    }

    @Override
    public boolean isAuthed() {
        // Authorization is queried only after the SDK is up; before that the flag is forced to
        // false.
        if (DouyinBroadcastApi.isBroadcastInited()) isAuthed = DouyinBroadcastApi.isAuthorized();
        else isAuthed = false;

        return isAuthed;
    }

    @Override
    public boolean isLiveOpened() {
        // Open state is derived from openRoomID alone, not from the inherited isLiveOpened flag.
        return openRoomID != null && !openRoomID.isBlank();
    }

    @Override
    public synchronized void release() {
        if (openRoomTask != null) {
            openRoomTask.cancel();
            openRoomTask = null;
        }
        if (getUserInfoTask != null) {
            getUserInfoTask.cancel();
            getUserInfoTask = null;
        }
        if (closeRoomTask != null) {
            closeRoomTask.cancel();
            closeRoomTask = null;
        }
        isAuthed = false;
        isInitialized = false;
        isLiveOpened = false;
        pushUrl = null;
        openRoomID = null;
        roomID = null;
        userPhoto = null;
        userNickName = null;
    }

    /**
     * Blocking call that caches the nickname and medium avatar in the inherited fields; callers
     * run it in an IO task or inside the login callback.
     */
    public AccountInfoResp sdkLoadUserInfo() throws XqmLiveException {
        if (!isAuthed()) throw new XqmLiveException("获取用户信息失败，SDK 未授权登录");
        AccountInfoResp accountInfoResp = DouyinBroadcastApi.getAccountInfo();
        if (accountInfoResp == null) {
            throw new XqmLiveException("获取用户信息失败，请重试");
        }
        // A non-zero status becomes a DouyinSDKException with the code, and the SDK prompts are
        // appended only when non-empty; a null response gives a plain XqmLiveException instead.
        if (accountInfoResp.statusCode != 0) {
            throw new DouyinSDKException("获取用户信息失败" + (TextUtils.isEmpty(accountInfoResp.prompts) ? "" : "，" + accountInfoResp.prompts), accountInfoResp.statusCode);
        }
        userNickName = accountInfoResp.nickName;
        userPhoto = accountInfoResp.avatarMedium;
        runOnUI(()-> log("获取到抖音用户信息：" + userNickName));
        return accountInfoResp;
    }

    private void runOnUI(Runnable run) {
        if (run == null) return;
        // On the main thread the work runs at once, in order with the caller; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else uiHandler.post(run);
    }
}
