/*
 * Network live-push presenter that extends the base push presenter and also drives a third-party
 * live platform through a ThirdLiveManager. Starting a push runs checkAndStartPush, then the
 * server check, then requestLivePushUrl, then startPush. Failures set failedOpenLive and show a
 * dialog or toast instead. retryPush refreshes the push URL and may reschedule itself through a
 * handler delay. Every third-party SDK call reports to thirdCallback, which forwards each event to
 * the optional listener set by setThirdLiveCallback. closeLiveRoomForReopen and reopenLiveRoom are
 * meant to be called in that order, linked by shouldReopen, and reopenLiveId records whether the
 * reopen failed.
 */
package com.vallerel.livepusher.ui.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.FuncFeeModel;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.livepusher.struct.VideoTemplate;
import com.vallerel.presenter.LivePushView;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.utils.LiveOpenChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.viewmodel.CloseLiveFailedCallback;
import com.vallerel.viewmodel.GetPushUrlCallback;
import com.vallerel.viewmodel.LivePushUrlParam;
import com.vallerel.viewmodel.RefreshPushUrlCallback;
import com.vallerel.viewmodel.StartPushCheckCallback;
import com.vallerel.viewmodel.SwitchQualityCallback;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.live.exceptions.XqmLiveException;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.XqmThirdLiveOperator;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;

import org.xutils.common.Callback;

public class XqmNetPushPresenter extends XqmPushPresenter implements XqmThirdLiveOperator {
    /**
     * Passed to refreshPushUrl as its flag; the delayed runnable sets it false for one refresh,
     * and a successful refresh sets it back to true.
     */
    private boolean autoRetry = true;
    /**
     * Holds the match ID, program ID, sport type and data given to the constructor; several
     * methods read IDs from here rather than from mData.
     */
    private final ThirdLiveManager thirdLiveManager = new ThirdLiveManager();
    /**
     * Posted by onRetry with a delay, so a delayed retry always calls refreshPushUrl with false,
     * while immediate retries keep the current flag.
     */
    private final Runnable refreshPushUrlRunnable = () -> {
        autoRetry = false;
        retryPush();
    };

    /**
     * Set by closeLiveRoomForReopen and consumed once by reopenLiveRoom; without it reopenLiveRoom
     * does nothing.
     */
    private boolean shouldReopen = false;
    /**
     * Non-empty only after a failed reopen, holding mData's ID; any later successful push-URL
     * fetch from requestLivePushUrl or reopenLiveRoom clears it.
     */
    private String reopenLiveId = null;
    /**
     * Optional outside listener for third-party events; while null, forwarded events are dropped
     * after the base handling in thirdCallback.
     */
    private SimpleCallback mCallback;

    /**
     * The same IDs go both to the base presenter through updateData and to the manager; the state
     * listener reads thirdCallback only when an error arrives, so errors reach mCallback like
     * other SDK events.
     */
    public XqmNetPushPresenter(LivePushView ui, LifecycleOwner lifecycle, String id, MatchListDataBean data, String programId, LiveProgramBean liveProgram, int sportType, BaseActivity mContext) {
        super(ui, lifecycle, mContext);

        updateData(id, programId, sportType);
        thirdLiveManager.setMatchID(id);
        thirdLiveManager.setMatchData(data);
        thirdLiveManager.setmLiveProgram(liveProgram);
        thirdLiveManager.setSportType(sportType);
        thirdLiveManager.setProgramID(programId);
        thirdLiveManager.setThirdLiveTaskStateListener(exception -> thirdCallback.onThirdLiveError(exception));
    }

    @Override
    protected void requestLivePushUrl() {
        mUI.showLoadingDialog(null);
        LivePushUrlParam.Builder paramBuilder = LivePushUrlParam
                .builder()
                .cover(mUI.getLiveCover())
                .title(mUI.getLiveTitle())
                .sportType(mData.getSportType())
                .ratio(null)
                .template(VideoTemplate.getTemplate(mLivePusher.getResolution()));
        // Only sport type 200 sends the ID as programId; any other type sends it as matchId, for
        // example type 1 with ID "7" gives matchId "7".
        if (mData.getSportType()==200){
            paramBuilder.programId(mData.getID());
        }else {
            paramBuilder.matchId(mData.getID());
        }
        LivePushUrlParam param = paramBuilder.build();
        //获取推流地址
        mData.getLivePushUrl(param, new GetPushUrlCallback() {
            @Override
            public void onGetPushUrlSuccess(LivePushUrlBean result) {
                // Clearing reopenLiveId makes isReopenRailed false after any successful open, and
                // failedOpenLive is reset before startPush runs.
                reopenLiveId = null;
                mUI.hideLoadingDialog();
                XqmNetPushPresenter.this.failedOpenLive = false;
                startPush();
            }

            @Override
            public void onFailed(String errMsg) {
                mUI.hideLoadingDialog();
                // No push is started on this path; failedOpenLive stays true until a later
                // successful fetch or refresh.
                mUI.showPushUrlFailedDialog(errMsg);
                XqmNetPushPresenter.this.failedOpenLive = true;
            }
        });
    }

    @Override
    public void retryPush() {
        // Three outcomes: success starts the push, error shows a retry dialog, and onRetry retries
        // now or after a delay.
        mData.refreshPushUrl(autoRetry, new RefreshPushUrlCallback() {
            @Override
            public void onRefreshSuccess(LivePushUrlBean result) {
                // Re-enabling the flag means only the one refresh that follows a delayed retry is
                // sent with false.
                XqmNetPushPresenter.this.autoRetry = true;
                XqmNetPushPresenter.this.failedOpenLive = false;
                mUI.hideLoadingDialog();
                startPush();
            }

            @Override
            public void onRefreshError(String errMsg) {
                XqmNetPushPresenter.this.failedOpenLive = true;
                mUI.hideLoadingDialog();
                mUI.showRetryDialog(errMsg);
            }

            //视为网络状况不佳，当具体情况调用该方法
            @Override
            public void onRetry(long retryDelay) {
                // Any ongoing push is stopped before the URL is refreshed again, so startPush on a
                // later success begins from a stopped pusher.
                if (mLivePusher != null && mLivePusher.isPushing()) {
                    mLivePusher.stopPush();
                }
                // For example retryDelay 3000 shows the poor-network message and runs
                // refreshPushUrlRunnable after 3000 ms; a delay of 0 or less retries at once with
                // autoRetry unchanged.
                if (retryDelay > 0) {
                    mUI.hideLoadingDialog();
                    mUI.showLoadingDialog("网络状况不佳，请稍候");
                    mH.postDelayed(XqmNetPushPresenter.this.refreshPushUrlRunnable, retryDelay);
                } else {
                    retryPush();
                }
            }
        });
    }

    @Override
    public void setPushQuality(int fps, int bp, LiveVideoQuality quality, float brightness) {
        // The server switch runs only while pushing and when the quality level changes; a new fps
        // or bitrate with the same quality takes the local branch without a server call.
        if (mLivePusher.isPushing() && quality != currentQuality) {
            mUI.showLoadingDialog("切换清晰度中，请稍候...");
            mData.switchQuality(new SwitchQualityCallback() {
                @Override
                public void onSwitchQualitySuccess() {
                    mUI.hideLoadingDialog();
                    // Fields change only after the server accepts, so a failed switch keeps the
                    // old values and the UI only shows a toast.
                    XqmNetPushPresenter.this.currentQuality = quality;
                    XqmNetPushPresenter.this.currentFps = fps;
                    XqmNetPushPresenter.this.currentBitrate = bp;
                    XqmNetPushPresenter.this.currentBrightness = brightness;
                    XqmNetPushPresenter.this.mLivePusher.setQuality(currentFps, currentBitrate, currentQuality, currentBrightness);

                    //stop then request push address again
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    requestLivePushUrl();
                    mUI.updatePushSetting(currentFps, currentBitrate, currentQuality, currentBrightness);
                }

                @Override
                public void onSwitchQualityFailed(String errMsg) {
                    mUI.hideLoadingDialog();
                    mUI.showToast(errMsg);
                }
            });
        } else {
            // Not pushing, or same quality: the values are stored, applied to the pusher and shown
            // without contacting the server.
            XqmNetPushPresenter.this.currentQuality = quality;
            XqmNetPushPresenter.this.currentFps = fps;
            XqmNetPushPresenter.this.currentBitrate = bp;
            XqmNetPushPresenter.this.currentBrightness = brightness;
            mLivePusher.setQuality(currentFps, currentBitrate, currentQuality, currentBrightness);
            mUI.updatePushSetting(currentFps, currentBitrate, currentQuality, currentBrightness);
        }
    }

    @Override
    public void checkAndStartPush() {
        // A false result aborts before any loading dialog is shown or request is sent.
        if (!checkCanStartUSBLive()) {
            return;
        }
        mUI.showLoadingDialog(null);
        mData.checkStartPush(new StartPushCheckCallback() {
            @Override
            public void onCheckPassed() {
                // The loading dialog stays up here; requestLivePushUrl shows it again and hides it
                // in its own callbacks.
                requestLivePushUrl();
            }

            @Override
            public void onShowReminder(String title, String content) {
                mUI.hideLoadingDialog();
                mUI.showStartPushReminder(title, content);
            }

            @Override
            public void onFailed(String errMsg) {
                mUI.hideLoadingDialog();
                showToast(errMsg);
                XqmNetPushPresenter.this.failedOpenLive = true;
            }
        });
    }

    @Override
    public void liveClose(boolean ignoreReminder, boolean avoidThirdSDKCall) {
        if (!avoidThirdSDKCall) thirdLiveManager.sdkCloseLiveRoom(thirdCallback);
        mData.closeLiveRoom(new CloseLiveFailedCallback() {
            @Override
            public void onCloseLiveRoomSuccess(String s) {
                mUI.hideLoadingDialog();
            }

            @Override
            public void onCloseLiveRoomFailed(String message) {
                mUI.hideLoadingDialog();
                if (!ignoreReminder) {
                    mUI.showStopPushFailedDialog(message);
                }
            }
        });
    }

    @Override
    public void closeLiveRoomAndExit() {
        super.closeLiveRoomAndExit();
        SimpleCallback callback = thirdCallback;
        thirdLiveManager.sdkCloseLiveRoom(callback);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        thirdLiveManager.onCleared();
    }

    @Override
    public int getPlatform() {
        return thirdLiveManager == null ? 0 : thirdLiveManager.getPlatformType();
    }

    @Override
    public void initThirdLiveSDK() {
        if (thirdLiveManager != null) {
            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkInit(callback);
        }
    }

    @Deprecated
    public void restDouyinLogin() {
        if (thirdLiveManager != null) {
            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkClearAuth(callback);
        }
    }

    @Override
    public void loginThirdPartSdk() {
        if (thirdLiveManager != null) {

            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkAuth(callback);
        }
    }

    @Override
    public void loadUserInfo() {
        if (thirdLiveManager != null) {

            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkLoadUserInfo(callback);
        }
    }

    @Override
    public boolean isThirdLiveSDKInitialed() {
        return thirdLiveManager != null
                && thirdLiveManager.sdkInitialed();
    }

    @Deprecated
    public boolean isDouyinLiveOpened() {
        return thirdLiveManager != null
                && thirdLiveManager.sdkLiveOpened();
    }

    @Deprecated
    public boolean isDouyinAuthed() {
        return thirdLiveManager != null
                && thirdLiveManager.sdkAuthed();
    }

    @Override
    public void resetThirdLiveAuthed() {
        if (thirdLiveManager != null) {
            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkClearAuth(callback);
        }
    }

    @Override
    public boolean isThirdLiveOpened() {
        return thirdLiveManager != null
                && thirdLiveManager.sdkLiveOpened();
    }

    @Override
    public boolean isThirdLiveSDKAuthed() {
        return thirdLiveManager != null
                && thirdLiveManager.sdkAuthed();
    }

    @Override
    public void requestThirdLive() {
        if (thirdLiveManager != null) {
            thirdLiveManager.bindXqmLiveRoom(getLiveID());
            Log.d("sgsd",mData.getID());
            thirdLiveManager.sdkOpenLiveRoom(thirdCallback, thirdLiveManager.getMatchID(), thirdLiveManager.getProgramID(),mData.getSportType(), true);
        }
    }

    @Override
    public void closeThirdLive() {
        if (thirdLiveManager != null) {
            SimpleCallback callback = thirdCallback;
            thirdLiveManager.sdkCloseLiveRoom(callback);
        }
    }

    /**
     * 关闭直播间，之后由 reopenLiveRoom 重新打开
     */
    public void closeLiveRoomForReopen(MatchListDataBean matchListDataBean) {
        // Set in both branches, so the next reopenLiveRoom call always issues a new open request.
        shouldReopen = true;
        // A non-challenge match closes only this platform's room, with the failure dialog
        // suppressed.
        if (!matchListDataBean.isChallengeMatch()){
            // 只关闭本平台直播间，不关闭第三方
            liveClose(true,true);
        }else {
            // A challenge match does not close the room; it clears the stored push URL and
            // releases the shared LiveOpenChecker instead.
            mData.setPushUrl(null);
            LiveOpenChecker.getInstance().release();
        }
    }

    /**
     * 与closeLiveRoomForReopen 配对使用
     */
    public void reopenLiveRoom() {
        // Unlike requestLivePushUrl, a successful fetch here does not start a push; it only clears
        // reopenLiveId, and a failure stores mData's ID there.
        if (shouldReopen) {
            mData.getLivePushUrl(buildLiveRoomOpenParam(), new GetPushUrlCallback() {
                @Override
                public void onGetPushUrlSuccess(LivePushUrlBean result) {
                    XqmNetPushPresenter.this.reopenLiveId = null;
                }

                @Override
                public void onFailed(String errMsg) {
                    XqmNetPushPresenter.this.reopenLiveId = mData.getID();
                }
            });
            // Cleared as soon as the request is sent, so a second call before the result arrives
            // sends nothing.
            shouldReopen = false;
        }
    }

    /**
     * 重新打开直播间是否失败
     *
     * @return true 重新打开失败
     */
    public boolean isReopenRailed() {
        // For example, after a failed reopen for ID "42" this returns true until a later
        // successful fetch clears the ID.
        return StringUtil.isNotEmpty(reopenLiveId);
    }

    /**
     * Builds the same parameters as requestLivePushUrl, including the sport-type-200 choice
     * between programId and matchId.
     */
    private LivePushUrlParam buildLiveRoomOpenParam() {
        LivePushUrlParam.Builder paramBuilder = LivePushUrlParam
                .builder()
                .cover(mUI.getLiveCover())
                .title(mUI.getLiveTitle())
                .sportType(mData.getSportType())
                .ratio(null)
                .template(VideoTemplate.getTemplate(mLivePusher.getResolution()));
        if (mData.getSportType()==200){
            paramBuilder.programId(mData.getID());
        }else {
            paramBuilder.matchId(mData.getID());
        }
        return paramBuilder.build();
    }

    //获取付费信息
    public void getFuncFeeOrderAndExpireInfo() {
        // The callback is null, so nothing here observes the result.
        thirdLiveManager.getFuncFeeOrderAndExpireInfo(thirdLiveManager.getMatchID(), thirdLiveManager.getSportType(), thirdLiveManager.getProgramID(), null);
    }

    //校验是否有多平台权限
    public void checkIsCanMultiPlatform( CheckIsCanMultiPlatformPushListener callback){
        // The listener's flags are Boolean objects used in plain conditions, so a null isNeedFee
        // or ifOpenVip throws NullPointerException when unboxed.
        if (thirdLiveManager!=null) {
            thirdLiveManager.checkIsCanMultiPlatform(new CheckIsCanMultiPlatformPushListener() {
                @Override
                public void callback(Boolean ifOpenVip, String message, Boolean isNeedFee) {
                    if (isNeedFee) {
                        // When a fee applies, the fee and expiry info is loaded first; cancel,
                        // failure and cached results are ignored without notice.
                        thirdLiveManager.getFuncFeeOrderAndExpireInfo(thirdLiveManager.getMatchID(), thirdLiveManager.getSportType(), thirdLiveManager.getProgramID(), new RequestService.ObjectCallBack<FuncFeeModel>() {
                            @Override
                            public void onWin(BaseBean<FuncFeeModel> deserialize) {
                                if (deserialize.getData() != null) {
                                    // Once the fee data loads, the whole permission check runs
                                    // again with the same outside callback.
                                    checkIsCanMultiPlatform(callback);
                                }else {
                                    showToast("获取“多平台直播”信息权益出错，请稍后重试");
                                }
                            }

                            @Override
                            public boolean onObjectCache(BaseBean<FuncFeeModel> bean) {
                                return false;
                            }

                            @Override
                            public void onCancel(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFailed(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onDone() {

                            }
                        });
                    }else {//不需要收费
                        if (!ifOpenVip) {
                            // Not VIP: the user is asked to open VIP, and confirming launches the
                            // web page; the outside callback is not called on this path.
                            ReminderDialog.of(baseActivity).setTitle("提示").setContent(message + "确定前往开通？").setOnPositiveClickListener(dialog -> {
                                dialog.dismiss();
                                // Program data is used first when a program ID and program are
                                // set, else match data, else an empty string. In that empty case
                                // the appended "&currentVIPType=10001" follows the URL with no
                                // "?".
                                String builder =
                                        (StringUtil.isNotEmpty(thirdLiveManager.getProgramID()) && thirdLiveManager.getmLiveProgram() != null)
                                                ? ("?programId=" + thirdLiveManager.getProgramID() + "&liveName=" + thirdLiveManager.getmLiveProgram().getTitle() + "&liveCover=" + thirdLiveManager.getmLiveProgram().getTitleImg() + "&status=" + thirdLiveManager.getmLiveProgram().getStatus())
                                                : thirdLiveManager.getMatchData() != null
                                                ? "?matchId=" + thirdLiveManager.getMatchID() + "&sportType=" + thirdLiveManager.getMatchData().getSportType()
                                                + "&userRole=" + JSON.toJSONString(thirdLiveManager.getMatchData().getUserRoles())
                                                : "";
                                // Appended on every path, so the empty-data case gives a query
                                // fragment without "?".
                                builder = builder + "&currentVIPType=10001";
                                // The VIP page URL is the API's join-VIP address with the query
                                // built above.
                                WebConfig mSettingConfig = new WebConfig.Builder()
                                        .url(XqmApi.get().getJoinVIPUrl() + builder)
                                        .showToolBar(false)
                                        .enableRefresh(false)
                                        .webAfterToolbar(false)
                                        .build();

                                XqmWebActivity.launch(baseActivity, mSettingConfig);
                            }).show();
                        }else{
                            // The only path that calls the outside callback directly, always with
                            // true, an empty message and false.
                            callback.callback(true,"",false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each override runs the base handling first, then forwards the same event to mCallback if one
     * is set.
     */
    private SimpleCallback thirdCallback = new SimpleCallback() {
        @Override
        public void onThirdLiveInitialed() {
            super.onThirdLiveInitialed();
            if (mCallback != null) {
                mCallback.onThirdLiveInitialed();
            }
        }

        @Override
        public void onThirdLiveUserInfo(String openId, String nickname) {
            super.onThirdLiveUserInfo(openId, nickname);
            if (mCallback != null) {
                mCallback.onThirdLiveUserInfo(openId, nickname);
            }
        }

        @Override
        public void onThirdLiveAuthed(String userId, String serverAccessToken) {
            super.onThirdLiveAuthed(userId, serverAccessToken);

            if (mCallback != null) {
                mCallback.onThirdLiveAuthed(userId, serverAccessToken);
            }
        }

        @Override
        public void onThirdLiveAuthCleaned() {
            super.onThirdLiveAuthCleaned();

            if (mCallback != null) {
                mCallback.onThirdLiveAuthCleaned();
            }
        }

        @Override
        public void onThirdLiveRoomOpened(String channel, String s, String s2, String remoteUrl) {
            // The incoming s and s2 arguments are ignored; the manager's match and program IDs are
            // passed to both the base handling and the listener instead.
            super.onThirdLiveRoomOpened(channel, thirdLiveManager.getMatchID(), thirdLiveManager.getProgramID(), remoteUrl);
            if (mCallback != null) {
                mCallback.onThirdLiveRoomOpened(channel, thirdLiveManager.getMatchID(), thirdLiveManager.getProgramID(), remoteUrl);
            }
        }

        @Override
        public void onThirdLiveRoomClosed(String channel) {
            super.onThirdLiveRoomClosed(channel);
            if (mCallback != null) {
                mCallback.onThirdLiveRoomClosed(channel);
            }
        }

        @Override
        public void onThirdLiveError(XqmLiveException err) {
            super.onThirdLiveError(err);
            if (mCallback != null) {
                mCallback.onThirdLiveError(err);
            }
        }
    };
    @Override
    public void   setThirdLiveCallback(SimpleCallback callback){
                mCallback=callback;
    }

}
