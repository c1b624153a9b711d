package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.FuncFeeModel;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.ChooseLiveStreamEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.cpuinfo.temperrature.BatteryInfoReceiver;
import co.vallerel.cpuinfo.temperrature.BatteryStatus;
import co.vallerel.cpuinfo.temperrature.BatteryTempCallback;
import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.AudioSettingDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.anchor.AnchorSelectedListener;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.TemperatureUtil;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.XqmThirdLiveOperator;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements
        View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    private LiveBottomBarViewHolder bottomBar;
    private XqmPusher mLivePusher;

    private AudioSettingDialog audioSettingDialog;
    private VideoRotationDialog rotationDialog;
    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    private LiveStreamStateDialog thirdLiveStateDialog;
    private PushToOtherPlatformDialog otherPlatformDialog;
    private MultiPlatformPushDialog multiPlatformPushDialog;
    private ReminderDialog reminderDialog;
    private BatteryInfoReceiver batteryInfoReceiver;
    
    private LiveRoomDetector liveRoomDetector;

    private ThirdLiveManager thirdLiveManager;
    private int douyinLiveState;
    private SimpleCallback thirdLiveCallback;

    private AnchorListDialog anchorListDialog;

    private Dialog dialog;

    private void showChooseLiveDialog(boolean isShowing, ChooseLiveStreamEvent event) {
        // 选择直播间
        if (anchorListDialog == null) {
            anchorListDialog = new AnchorListDialog(mContext, liveRoomDetector, true);
        }
        // The callback is replaced on every call so that it captures the current event, even
        // though the dialog itself is reused.
        anchorListDialog.setCallback(new AnchorSelectedListener() {
            @Override
            public void onAnchorSelected(AnchorListDialog dialog, String liveRoomID) {
                liveRoomDetector.setLiveRoomID(liveRoomID);
                // Only a non-empty room ID is forwarded to the event's listener, but the detector
                // and the saved config still get the ID even when it is empty.
                if (event != null) {
                    if (StringUtil.isNotEmpty(liveRoomID)) {
                        ChooseLiveStreamEvent.SelectedLiveRoomListener selectedLiveRoomListener = event.getSelectedLiveRoomListener();
                        if (selectedLiveRoomListener != null) {
                            selectedLiveRoomListener.onSelectedRoom(liveRoomID);
                        }
                    }
                }
                // The selection is stored against the challenge match ID for challenge matches and
                // the normal match ID otherwise, keyed also by user and sport type.
                CommonDBUtil.ScoreboardLiveConf.saveOrUpdate(
                        matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : getMatchId(),
                        liveRoomID,
                        UserDataManager.getInstance().getUserId(),
                        sportType
                );
                dialog.dismiss();
            }
        });
        // This guard avoids showing the dialog twice when it is already on screen.
        if (!anchorListDialog.isShowing()) {
            anchorListDialog.show(isShowing);
        }
    }

    private void registerBatterInfoReceiver() {
        // 注册监听电池信息广播
        if (batteryInfoReceiver == null) {
            batteryInfoReceiver = new BatteryInfoReceiver(new BatteryTempCallback() {
                @Override
                public void onBatterInfoChanged(double temp, BatteryStatus status) {
                    // Battery updates are dropped until the statistics dialog has been created.
                    if (livePusherStatisticsDialog != null) {
                        livePusherStatisticsDialog.updateTemperature(TemperatureUtil.getTemperatureText(temp, status));
                    }
                }
            });
        }
        // The receiver is reused across registrations, and it is cleared only in
        // unregisterBatteryInfo.
        BroadCastUtils.reg(this, batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void unregisterBatteryInfo() {
        if (batteryInfoReceiver != null) {
            // After unregistering, the field is nulled so that a second call does nothing.
            unregisterReceiver(batteryInfoReceiver);
            batteryInfoReceiver = null;
        }
    }

    private void showVideoRotationDialog() {
        if (rotationDialog == null) {
            rotationDialog = new VideoRotationDialog(mContext);
            // The listener is attached once when the dialog is created, and it applies render,
            // push and custom push rotation to the pusher.
            rotationDialog.setOnSettingApplyListener((dialog, rotation) -> {
                mLivePusher.setRenderRotation(rotation.getRenderRotation());
                mLivePusher.setPushRotation(rotation.getPushRotation());
                mLivePusher.setCustomPushRotation(rotation.getCustomPushRotation());
            });
        }
        // The dialog is synced with the pusher's current state each time it is shown, since the
        // same instance is reused.
        rotationDialog.setPreviewRotation(mLivePusher.getRenderRotation());
        rotationDialog.setPushRotation(mLivePusher.getResolutionMode());
        rotationDialog.setCameraType(mLivePusher.getCameraType());
        rotationDialog.show();
    }

    private ReminderDialog singleDialog() {
        // Only one reminder is kept: a visible one is dismissed before a new one replaces the
        // field.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        reminderDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind));
        return reminderDialog;
    }

    private void showAudioSettingDialog() {
        if (audioSettingDialog == null) {
            audioSettingDialog = new AudioSettingDialog(mContext);
            audioSettingDialog.setListener((dialog, audioQuality) -> {
                mLivePusher.setAudioQuality(audioQuality);
                dialog.dismiss();
            });
        }
        if (!audioSettingDialog.isShowing()) {
            audioSettingDialog.show();
        }
    }

    private void showLivePushStaticsDialog() {
        if (livePusherStatisticsDialog == null) {
            livePusherStatisticsDialog = new LivePusherStatisticsDialog(mContext);
        }
        livePusherStatisticsDialog.show();
    }

    @Override
    public void onActivityRotationObserverChange(boolean is_landscape) {
        // do nothing
    }

    private void showThirdLiveStateDialog() {
        if (thirdLiveManager == null) {
            thirdLiveManager = new ThirdLiveManager();
        }
        if (thirdLiveStateDialog == null) {
            thirdLiveStateDialog = new LiveStreamStateDialog(mContext, thirdLiveOperator);
        }
        // The task-state listener is set again on each call and forwards errors to
        // thirdLiveCallback only when that callback is set.
        thirdLiveManager.setThirdLiveTaskStateListener(error -> {
            if (thirdLiveCallback != null) {
                thirdLiveCallback.onThirdLiveError(error);
            }
        });
        // The state reported by the dialog is cached in douyinLiveState so the multi-platform
        // dialog can read it later.
        thirdLiveStateDialog.setOnThirdLiveStateListener(pushState -> {
            douyinLiveState = pushState;
            if (bottomBar != null) {
                bottomBar.setDouyinState(douyinLiveState);
            }
        });
        thirdLiveStateDialog.show();
    }

    private void saveGlobalStateId(String id, int duration) {
        // Only durations 22 and 38 are stored: 22 fills controlRateId and 38 fills controlTimeId,
        // and any other value is ignored.
        switch (duration) {
            case 22: {
                controlRateId = id;
            }
            break;
            case 38: {
                controlTimeId = id;
            }
            break;
        }
    }

    private boolean shouldChangeTime(int time) {
        // Time changes apply only to the values 1, 3, 8 and 9.
        return time == 1 || time == 3 || time == 8 || time == 9;
    }

    private String controlRateId;
    private String controlTimeId;
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener;

    private void showOtherPlatformDialog() {
        if (otherPlatformDialog == null) {
            otherPlatformDialog = new PushToOtherPlatformDialog(mContext);
        }
        // The listener is re-applied on every show, so a change to onPushStateChangeListener takes
        // effect the next time the dialog opens.
        otherPlatformDialog.setOnPushStateChangeListener(onPushStateChangeListener);
        otherPlatformDialog.show();
    }

    private void showMultiPlatformPushDialog() {
        // Nothing happens until thirdLiveManager has been created by showThirdLiveStateDialog.
        if (thirdLiveManager != null) {
            thirdLiveManager.checkIsCanMultiPlatform(new CheckIsCanMultiPlatformPushListener() {
                @Override
                public void callback(Boolean isCanMultiPlatformPush, String errorMsg, Boolean isOrdered) {
                    // When an order already exists, the fee and expiry info is fetched first, and
                    // on a non-null result this method calls itself again to re-run the permission
                    // check.
                    if (isOrdered) {
                        thirdLiveManager.getFuncFeeOrderAndExpireInfo(matchBean.getMatchID(), matchBean.getSportType(), null, new RequestService.ObjectCallBack<FuncFeeModel>() {
                            @Override
                            public void onDone() {
                            }

                            @Override
                            public void onWin(BaseBean<FuncFeeModel> data) {
                                final FuncFeeModel funcFeeEntity = data.getData();
                                if (funcFeeEntity != null) {
                                    showMultiPlatformPushDialog();
                                } else {
                                    // A response with no data is treated as an error and the user
                                    // is told to retry, so the method does not loop on empty data.
                                    showToast("获取“多平台直播”信息权益出错，请稍后重试");
                                }
                            }

                            @Override
                            public void onFailed(Throwable cause, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancel(Callback.CancelledException cex) {

                            }

                            @Override
                            public boolean onObjectCache(BaseBean<FuncFeeModel> result) {
                                return false;
                            }
                        });
                    } else {
                        if (isCanMultiPlatformPush) {
                            if (multiPlatformPushDialog == null) {
                                multiPlatformPushDialog = new MultiPlatformPushDialog(mContext);
                            }
                            // This maps douyinLiveState to the dialog's state codes: 1 becomes 2,
                            // 2 becomes 3, and any other value becomes 0.
                            int douyin = 0;
                            switch (douyinLiveState) {
                                case 1:
                                    douyin = 2;
                                    break;
                                case 2:
                                    douyin = 3;
                                    break;
                            }
                            // Slot 1 holds the Douyin state, and slot 2 holds the other-platform
                            // state taken from its data model.
                            multiPlatformPushDialog.updatePushState(1, douyin);
                            // Slot 2 is updated only when the whole chain down to the
                            // ThirdLiveData is non-null, and otherwise keeps whatever state it had
                            // before.
                            if (otherPlatformLive != null && otherPlatformLive.getDataModel() != null && otherPlatformLive.getDataModel().getData() != null) {
                                multiPlatformPushDialog.updatePushState(2, ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getStatus());
                            }
                            multiPlatformPushDialog.setOnPlatformSelectedListener(onPlatformSelectedListener);
                            multiPlatformPushDialog.show();
                        } else {
                            ReminderDialog.of(mContext)
                                    .setTitle(getResources().getString(R.string.res_remind))
                                    .setContent(errorMsg + "确定前往开通？")
                                    .setOnPositiveClickListener(dialog -> {
                                        dialog.dismiss();
                                        // The user roles are serialized as JSON into the query
                                        // string, and currentVIPType is fixed at 10001 for this
                                        // entry point.
                                        String params = "?matchId=" + matchBean.getMatchID() + "&sportType=" + matchBean.getSportType() + "&userRole=" + JSON.toJSONString(matchBean.getUserRoles()) + "&currentVIPType=10001";
                                        final String url = XqmApi.get().getJoinVIPUrl() + params;
                                        WebConfig config = new WebConfig.Builder()
                                                .url(url)
                                                .showToolBar(false)
                                                .enableRefresh(false)
                                                .webAfterToolbar(false)
                                                .build();
                                        XqmWebActivity.launch(mContext, config);
                                    }).show();
                        }
                    }
                }
            });
        }
    }

    private XqmThirdLiveOperator thirdLiveOperator;

    private OtherPlatformLive otherPlatformLive;

    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener;

    public interface TimeSelectCallback {
        void onSelect(int time);
    }

    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean homePlayer, PlayerPatingBean awayPlayer, int oInfo, boolean isEnable);
    }

    private class CheckQualityRunnable implements Runnable {

        int netSpeed;

        public CheckQualityRunnable(int speed) {
            netSpeed = speed;
        }

        @Override
        public void run() {
            // Whether the warning is shown or hidden is decided from the speed recorded last,
            // which setSpeed may have changed after this runnable was created.
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e("CameraPushImpl", "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e("CameraPushImpl", "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // The field is cleared once the check runs, so a new delayed check can be scheduled.
            checkQualityRunnable = null;
        }

        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    private CheckQualityRunnable checkQualityRunnable;

    private final int sportType;
    
    public MatchListDataBean matchBean = new MatchListDataBean();
    
    public void savePushSetting() {}
}
