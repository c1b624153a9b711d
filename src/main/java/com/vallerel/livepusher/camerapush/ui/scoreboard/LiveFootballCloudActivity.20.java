package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.Manifest;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.bean.MatchInfoBean;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.FBPopControlView;
import com.vallerel.view.GestureZoomView;
import com.yanzhenjie.permission.AndPermission;
import java.util.List;

import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private CameraPush mLivePusher;

    //基础UI
    boolean firstLoad;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    private ReminderDialog startPushRemindDialog;
    private float currentZoomValue;
    private ReminderDialog permissionDialog;
    private Dialog reminderDialog;
    private VerticalSeekBar verticalSeekBar;
    private TimerView timerView;
    private Dialog stopPushFailedDialog;

    //数据部分
    private MatchListDataBean matchBean;
    private PushSettingBean pushSettingBean;

    private EditScorePopDialog popControlView;
    //当前的Dialog
    private Dialog dialog;

    private TeamFootBallBean teamA, teamB;
    private FootballCommandManager commandManager;

    private String mPassword;
    private String controlRateId;
    private String controlTimeId;

    private LiveFBOptionButtonHolder optionHolder;

    private GestureZoomView gsView;

    /**
     * Applies the chosen clothes color to both the team model and the push settings, even when it
     * is null. Returns true only when the color is non-null and differs from the color text stored
     * on the match for that side, so a null or unchanged color reports no change.
     */
    public boolean setTeamColor(String color, boolean isAwayTeam) {

        boolean hasChanged = false;

        if (isAwayTeam) {
            // 客队
            if (color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()))) {
                hasChanged = true;
            }
            teamB.setClothesColor(color);
            pushSettingBean.setAwayClothesColor(color);
        } else {
            // 主队
            if (color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()))) {
                hasChanged = true;
            }
            teamA.setClothesColor(color);
            pushSettingBean.setHomeClothesColor(color);
        }

        return hasChanged;
    }

    /**
     * Prefers the color already set on the team. Otherwise it falls back to the TeamColor text for
     * a fixed value per side: 4 for away, 2 for home.
     */
    public String getTeamColorStr(boolean isAwayTeam) {
        String text = TeamColor.I().getColorTextByValue((isAwayTeam ? 4 : 2));
        String settingColor = isAwayTeam ? teamB.getClothesColor() : teamA.getClothesColor();

        return (!TextUtils.isEmpty(settingColor)) ? settingColor : text;
    }

    private void setLogText(String msg) {
        LogUtils.e("CameraPushImpl", msg);
    }

    // 开播前检查当前用户是否已有直播间在推流
    private void checkAndStartPush() {
        showLoadingDialog();

        NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> objectBaseListBean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<LiveRoomBean> baseBean) {
                hideLoadingDialog();
                // Only the first online room in the list is used. Its room name and last play time
                // feed the reminder dialog. With no online room, or an empty or null list, pushing
                // starts straight away.
                if (baseBean.getCode() == 200) {
                    String clickStream = "";
                    String titleWithQuotes = "";
                    boolean hasLockedRoom = false;
                    if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                        for (LiveRoomBean bean : baseBean.getData()) {
                            if (bean != null && bean.isOnline()) {
                                clickStream = bean.getRoomName();
                                titleWithQuotes = bean.getLastPlayTime();
                                hasLockedRoom = true;
                                break;
                            }
                        }
                    }

                    if (hasLockedRoom) {
                        showStartPushReminder(titleWithQuotes, clickStream);
                    } else {
                        actionStartPush();
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("操作失败：" + throwable.getMessage());
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Wraps a non-empty title in spaced quotes before formatting it into the content string. An
     * empty or null title is passed through unchanged.
     */
    private void showStartPushReminder(String time, String title) {
        if (startPushRemindDialog == null) {
            startPushRemindDialog = new ReminderDialog(mContext);
        }

        if (!TextUtils.isEmpty(title)) {
            title = " “" + title + "” ";
        }

        startPushRemindDialog.setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, time, title))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        actionStartPush();
                    }
                })
                .show();
    }

    /**
     * An empty push URL means none has been issued yet, or it was cleared by a stop or a quality
     * switch. A fresh one is requested before pushing.
     */
    private void actionStartPush() {
        if (TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            requestPushUrl();
        } else {
            startPush();
        }
    }

    public void savePushSetting() {
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private void togglePush() {
        // Stopping resets zoom to 0.1f. The seek bar takes an int, so it gets (int) 0.1f = 0,
        // while the gesture view keeps the float 0.1. Starting goes through the permission check
        // instead of pushing directly.
        if (mLivePusher.isPushing()) {
            stopPush();
            currentZoomValue = 0.1f;
            verticalSeekBar.setProgress(((int) currentZoomValue));
            gsView.setProgress(currentZoomValue);
            pushSettingBean.setPushUrl(null);
            optionHolder.setLivePushing(false);
        } else {
            checkPushPermissions(true);
        }
    }

    /**
     * Starts the preview only with camera permission and only if it is not already running, so
     * repeated calls are harmless.
     */
    private void intentStartPreview() {
        if (AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                mLivePusher.startPreview();
            }
        }
    }

    /**
     * Lazily created once and reused, so the title is set only on first creation.
     */
    private ReminderDialog getPermissionDialog() {

        if (permissionDialog == null) {
            permissionDialog = new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
        }

        return permissionDialog;
    }

    /**
     * The local pusher stops before the server is told to close the room. Clearing the push URL
     * forces a new URL on the next start. A failed close does not restart the local push; it only
     * offers a retry.
     */
    private void stopPush() {
        showLoadingDialog("正在停止直播推流，请稍候...");

        cancelWaterMarkRunnable();

        mLivePusher.stopPush();
        pushSettingBean.setPushUrl(null);
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID()), null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                hideLoadingDialog();
                setLogText(baseBean.getMsg());
                if (baseBean.getCode() != 200) {
                    showStopPushFailedDialog(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                setLogText(throwable.getMessage());
                showCloseLiveFailedDialog(throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Dismisses any earlier failure dialog so at most one is shown. Returns without a new dialog
     * once the activity is finishing. Retry calls stopPush again, which also stops the local
     * pusher again.
     */
    void showStopPushFailedDialog(String msg) {

        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        stopPushFailedDialog = new ReminderDialog(this).setTitle(getResources()
                .getString(R.string.livepusher_close_live_failed))
                .setContent(msg)
                .setPositiveButtonText(getResources()
                        .getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        stopPush();
                    }
                }).setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        stopPushFailedDialog.show();
    }

    /**
     * The server room is closed first. Only on code 200 is the local push stopped and the new
     * quality applied. On failure the current push keeps running at its old quality. Clearing the
     * URL before requestPushUrl makes the next start use a newly issued URL. The fps and bitrate
     * are stored in the settings, and the quality value is saved separately.
     */
    private void switchQuality(int quality, int fps, int bitrate) {
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID()), null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
               if (baseBean.getCode() == 200) {
                   if (mLivePusher != null) {
                       mLivePusher.stopPush();
                       mLivePusher.setQuality(quality, fps, bitrate);
                   }

                   pushSettingBean.setPushUrl(null);
                   pushSettingBean.setFps(fps);
                   pushSettingBean.setBitrate(bitrate);
                   requestPushUrl();

                   saveQualitySetting(quality);
               } else {
                   showToast("清晰度切换失败, " + baseBean.getMsg());
               }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("清晰度切换失败, " + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * A showing panel is dismissed and replaced, so only one exists at a time. Its colors come
     * from the match bean, not from the team models.
     */
    private void showPopControlPanel(View view) {
        if(popControlView != null && popControlView.isShowing()) {
            popControlView.dismiss();
            popControlView = null;
        }

        popControlView = new FBPopControlView(mContext);
        popControlView.setHomeColor(TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        popControlView.setAwayColor(TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        popControlView.setOnScoreChangedListener(new com.vallerel.view.OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int score, boolean isHomeTeam) {
                popControlView.dismiss();
                // The score sign selects the action. Zero does nothing. A positive value records a
                // goal event for that side. A negative value opens the event dialog instead.
                if (score == 0) {
                    return;
                } else if (score > 0) {
                    EventFootBallBean footballBean = getEventFootBallBean(isHomeTeam);
                    footballBean.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    // The event type is 7 when the match status is 11, otherwise 0. The event time
                    // is the timer's total time truncated to int.
                    footballBean.setType(matchBean.getStatus() == 11 ? 7 : 0);
                    footballBean.setTime((int) timerView.getTotalTime());
                    footballBean.setPlayerName("暂无");
                    // The team type is 1 for the away side and 0 for the home side.
                    footballBean.setTeamType(!isHomeTeam ? 1 : 0);

                    if (isHomeTeam) {
                        // The shooting count on the team model is raised by one per recorded goal.
                        // The event is then saved locally before it is sent to the server.
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }

                    saveEventLocal(isHomeTeam, footballBean);
                    addEvent2Server(footballBean);
                } else {
                    showEventDialog(isHomeTeam);
                }
            }
        });
        popControlView.showAt(view);
    }

    private boolean hasFailedCommand() {
        return commandManager != null && commandManager.hasFailedCommand();
    }

    /**
     * Both possession buttons are disabled while the request is in flight. They are re-enabled on
     * success or failure, but not on cancel. A non-200 code re-enables them without updating any
     * state.
     */
    private void getGlobalStateData() {
        if (btnKongqiuLeft != null) {
            btnKongqiuLeft.setEnabled(false);
        }

        if (btnKongqiuRight != null) {
            btnKongqiuRight.setEnabled(false);
        }

        NetworkFactory.getFootballGlobalState(mContext, getMatchId(), new RequestService.ListCallBack<FootballGlobalStateBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<FootballGlobalStateBean> objectBaseListBean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<FootballGlobalStateBean> baseBean) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }

                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }

                if (baseBean.getCode() == 200) {
                    handleGlobalStateData(baseBean.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }

                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * A null or empty list, or null entries, are skipped. Stats other than 22 and 38 are ignored.
     * The ids are kept in fields for later use.
     */
    private void handleGlobalStateData(List<FootballGlobalStateBean> globalStateBeans) {
        if (globalStateBeans == null || globalStateBeans.isEmpty()) {
            return;
        }

        for (FootballGlobalStateBean globalState : globalStateBeans) {
            if (globalState == null) {
                continue;
            }

            switch (globalState.getStat()) {
                case 22:
                    // 控球率
                    controlRateId = globalState.getId();

                    // A value that is not all digits, such as "-5" or "12.5", becomes 0.
                    teamA.setBallControlRate(TextUtils.isDigitsOnly(globalState.getStatHome())
                            ? Integer.parseInt(globalState.getStatHome()) : 0);
                    teamB.setBallControlRate(TextUtils.isDigitsOnly(globalState.getStatAway())
                            ? Integer.parseInt(globalState.getStatAway()) : 0);
                    break;
                case 38:
                    // 控球时间(带球时间)
                    controlTimeId = globalState.getId();

                    teamA.setBallControlTime(TextUtils.isDigitsOnly(globalState.getStatHome())
                            ? Integer.parseInt(globalState.getStatHome()) : 0L);
                    teamB.setBallControlTime(TextUtils.isDigitsOnly(globalState.getStatAway())
                            ? Integer.parseInt(globalState.getStatAway()) : 0L);
                    break;
            }
        }
    }

    private void getMatchInfo() {
        getMatchInfo(String.valueOf(matchBean.getMatchID()), matchBean.getSportType(), mPassword);
    }

    /**
     * setData runs before the request so the screen reflects current local data, even when the id
     * is empty and no request is made. It runs again after a successful sync.
     */
    private void getMatchInfo(String matchId, int sportType, String password) {
        setData();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }

        com.vallerel.livepusher.camerapush.net.NetworkFactory.getMatchInfo(mContext, matchId, sportType, password, new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<MatchInfoBean> baseBean) {
                if (baseBean.getCode() == 200) {
                    syncMatchInfo(baseBean.getData());
                    setData();
                    // loadOnCreate runs only once, after the first successful load. A first-load
                    // failure leaves firstLoad true, so a later successful retry still runs it.
                    if(firstLoad) {
                        loadOnCreate();
                        firstLoad = false;
                    }
                } else if (baseBean.getCode() == 403) {
                    showToast(baseBean.getMsg());
                    needPassword();
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // On the first load, a failure blocks with a dialog offering retry or leaving the
                // scoring screen. Later failures only show a toast. Any earlier dialog is
                // dismissed first so retries do not stack dialogs.
                if (firstLoad) {
                    if (reminderDialog != null) { reminderDialog.dismiss(); }
                    reminderDialog = new ReminderDialog(mContext)
                            .setTitle("比赛信息加载失败").setContent(throwable.getMessage())
                            .setPositiveButtonText(getString(R.string.res_retry))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    getMatchInfo();
                                }
                            })
                            .setNegativeButtonText("退出计分").setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    reminderDialog.show();
                } else {
                    showToast("比赛信息加载失败：" + throwable.getMessage());

                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }
}
