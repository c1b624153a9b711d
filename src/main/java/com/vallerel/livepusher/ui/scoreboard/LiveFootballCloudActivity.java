package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.cpuinfo.temperrature.BatteryInfoReceiver;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchInfoBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.commonnet.RetryTask;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.AudioSettingDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.LiveBottomBarItemCreator;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.RefreshRotateAnimator;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.event.EventListDialog;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.football.EventTimeCalculator;
import com.vallerel.scoreboard.football.EventTimeTypeDialog;
import com.vallerel.scoreboard.football.FBSectionTimeCalculator;
import com.vallerel.scoreboard.nicetime.NiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceLiveNotMatchCallback;
import com.vallerel.scoreboard.nicetime.NiceTimeDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.player.SelectFootballEventPlayerDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.XqmWebDialog;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.XqmThirdLiveOperator;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.OnPositiveClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballControlTimePushBean;
import com.vallerel.commonbean.FootballPushEventBean;
import com.vallerel.commonbean.FootballPushLineupBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.LiveKickOutPushBean;
import com.vallerel.commonbean.MatchChangeBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.LiveKickOutIdGetter;
import com.vallerel.utils.PushUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewStub;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;
import co.vallerel.common.MethodBean;
import co.vallerel.common.net.RequestService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.utils.BroadCastUtils;
import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.TypedValue;
import android.view.ViewGroup;
import co.vallerel.common.net.XqmApi;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.web.WebConfig;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.widget.SeekBar;
import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import co.vallerel.common.bean.BaseBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.DrawableBuilder;
import org.xutils.common.Callback;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.utils.XqmTimeUtil;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.scoreboard.nicetime.FBNiceTimeCalculator;
import com.vallerel.utils.StringUtil;
import android.content.res.Configuration;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.FootballMatchStateListProvider;
import co.vallerel.common.widget.OnNegativeClickListener;
import com.google.gson.Gson;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.SaveGlobalStateParam;
import com.vallerel.scoreboard.FootballStateRollbackDetector;
import co.vallerel.common.bean.TimeConfigChangedEvent;
import co.vallerel.common.net.ChooseLiveStreamEvent;
import co.vallerel.common.net.NotLoginEvent;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.ListUpdateEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.scoreboard.football.EventBuilder;
import com.vallerel.scoreboard.football.OnTimeClickListener;
import com.vallerel.commonbean.TeamPlayersBean;
import com.vallerel.scoreboard.football.TimeConvertUtil;
import java.util.Locale;
import co.vallerel.common.constants.MatchCommand;
import com.vallerel.scoreboard.nicetime.FBNiceEventConverter;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.FootballLiveTextPoster;
import java.util.Collections;
import java.util.Comparator;
import android.webkit.WebView;
import co.vallerel.common.widget.CenterLoadingDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.scoreboard.pushlayer.SignInDialog;
import com.vallerel.utils.VideoQualityModel;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import java.util.Arrays;
import android.provider.Settings;
import com.tencent.live2.V2TXLiveCode;
import com.tencent.rtmp.TXLiveConstants;
import com.vallerel.commonbean.LivePushUrlBean;
import co.vallerel.common.bean.BaseListBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.livepusher.struct.VideoTemplate;
import com.vallerel.utils.LiveKickOutCommandSender;
import com.vallerel.utils.LiveOpenChecker;
import com.vallerel.viewmodel.LivePushUrlParam;
import org.xutils.http.RequestParams;
import co.vallerel.common.utils.ThreadUtils;
import com.vallerel.view.FBPopControlView;
import android.content.DialogInterface;
import co.vallerel.common.net.NetworkUtil;
import com.vallerel.commonbean.EventTimeMode;
import com.vallerel.scoreboard.player.SelectMemberListDialog;
import com.vallerel.web.XqmWebActivity;
import com.vallerel.livepusher.ui.USBCameraRemindDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.football.CountDownTimeCalculator;
import com.vallerel.scoreboard.football.NormalTimeCalculator;
import com.vallerel.scoreboard.player.ChangePlayerSelectionCallback;
import com.vallerel.scoreboard.player.SwitchPlayerDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchRoundResult;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.ringmatch.RoundTeamChangedListener;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.yanzhenjie.permission.AndPermission;
import co.vallerel.common.bean.FuncFeeModel;
import co.vallerel.cpuinfo.temperrature.BatteryStatus;
import co.vallerel.cpuinfo.temperrature.BatteryTempCallback;
import com.alibaba.fastjson.JSON;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.scoreboard.anchor.AnchorSelectedListener;
import com.vallerel.utils.TemperatureUtil;
import com.obrevex.net.data.ThirdLiveData;

/**
 * Screen for cloud-pushed football live streams: it receives the pusher's error, warning, state,
 * first-frame and statistics callbacks, and handles video quality changes from the settings dialog
 * alongside the scoreboard controls.
 */
@Route(path = "/vallerel/livepusher/liveFootballCloud")
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    /**
     * Log tag shared with the pusher implementation's name, so this screen's poor-network messages
     * appear under that same tag.
     */
    private static final String TAG = "CameraPushImpl";
    public static final long playerServerID = 100000;

    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";
    private static final String DATA_PUSH_SETTING = "pushSettingBean";
    private static final float MAX_ZOOM_LEVEL = 100.0f;
    private static final int CONTROL_BUTTON_ALPHA = 66;

    /**
     * Request codes for adding a home or an away player; the two must stay distinct so a returned
     * result can be matched to the right team.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;
    /**
     * Zoom runs from MIN_ZOOM_LEVEL up to MAX_ZOOM_LEVEL; both ends bound the camera zoom control.
     */
    private static final int MIN_ZOOM_LEVEL = 1;

    public MatchListDataBean matchBean = new MatchListDataBean();

    private MatchStatusChecker statusChecker;
    private View layoutScoreBar;
    private XqmPusher mLivePusher;
    protected ImageView btnShare;
    private RefreshRotateAnimator refreshAnimator;
    private ReminderDialog webCoverRemindDialog;
    private ReminderDialog startPushRemindDialog;
    private ReminderDialog netErrorRetryDialog;
    private ReminderDialog retryDialog;
    private ReminderDialog matchRemindDialog;
    private ReminderDialog errorDialog;
    private RetryTask<MatchInfoBean> retryTask;
    private Dialog startLiveAlertDialog;
    private Dialog dialog;
    Dialog closeLiveFailedDialog;

    private TextView tvRingMatch;
    private TextView tvOnlineUser;
    private ImageView ivRefresh;
    private TextView tvTogglePush;
    private TextView tvMoreOptions;
    private TextView tvSetting;
    private LiveChatView liveChatView;
    private VerticalSeekBar verticalSeekBar;
    private View zoomControlView;
    private View controlPanelView;
    private ImageView ivTogglePush;
    private ImageView ivUploadFailed;
    private ImageView ivRefreshFailed;
    private ImageView ivExpand;
    private ImageView ivSignal;
    private TextView ivLinkOff;
    private TextView btnExit;
    private TextView btnRevoke;
    private TextView mTextNetBusyTips;
    private TextView tvHomeScore;
    private TextView tvAwayScore;

    private MultiPlatformPushDialog multiPlatformPushDialog;
    /**
     * Starts false; pushing is not enabled until it is switched on explicitly.
     */
    public boolean enablePusher = false;
    public String pushUrl;
    private String mPassword;
    private EnterPasswordDialog enterPasswordDialog;

    private PushVideoSettingDialog mPushVideoSettingDialog;
    private LiveBottomBarViewHolder bottomBar;

    private RingMatchDialog ringMatchDialog;
    private GestureZoomView gsView;
    SelectPlayerDialog memberListDialog;
    /**
     * Starts true, so the member tips show until they are turned off.
     */
    public boolean showMemberTips = true;

    public boolean isEditMode = false;

    private MatchStateListDialog matchStateListDialog;
    private SelectPlayerDialog switchPlayerDialog;
    private EventListDialog eventDialog;
    private AnchorListDialog anchorListDialog;
    private FootballCommandManager commandManager;
    private EventTimeCalculator countDownTimeCalculator;
    private EventTimeCalculator normalTimeCalculator;
    private FBSectionTimeCalculator sectionTimerCalculator;
    private ShareMatchHelper shareMatchHelper;
    private BatteryInfoReceiver batteryInfoReceiver;

    private int scoreA;
    private int scoreB;
    private int scoreboardMode;

    /**
     * Starts as true, so nothing counts as pending upload until the match info is changed.
     */
    private boolean matchInfoUploaded = true;
    private final boolean globalStateUploaded = true;
    /**
     * 阵容提醒标志
     */
    private boolean isLineupReminded = false;
    /**
     * 换人提醒标志
     */
    private boolean isMemberReminded = false;
    /**
     * 变更局部阶段标志
     */
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    private final boolean isMatchReset = false;
    /**
     * 是否需要更新比赛列表状态
     */
    private boolean needUpdateMatchList = false;

    private TextView btnKongqiuLeft, btnKongqiuRight, jiaoQiuLeft, jiaoQiuRight;

    private boolean isKongqiuLeft = false;
    private boolean isKongqiuRight = false;
    /**
     * Per-team times that go with the isKongqiuLeft and isKongqiuRight flags for the home and away
     * sides.
     */
    private long kongqiuTimeA, kongqiuTimeB;
    private ClearMatchPresenter clearMatchPresenter;
    /**
     * 是否正处于未开播状态
     */
    private boolean isPushUnOpenedState = false;
    /**
     * 控制是否允许为球队A或球队B加分或减分
     */
    private boolean enableScoreOperate = false;
    /**
     * Period lengths for the football match clock: a normal half and the extra-time half.
     */
    private long HalfTime = 30 * 60;
    private long overHalfTime = 5 * 60;
    /**
     * 水印是否加载失败
     */
    private boolean watermarkLoadFailed = false;
    private ScoreboardSettingDialog settingDialog;
    private PushLayerConfigDialog layerConfigDialog;
    /**
     * 各个操作区的高度
     */
    private final int controlButtonHeight = style.DP_40;
    /**
     * The panel holds three button rows plus a 4dp gap; the pop-up panel holds four rows plus 5dp.
     */
    private final int controlPenalHeight = controlButtonHeight * 3 + style.DP_4;
    private final int controlPopPenalHeight = controlButtonHeight * 4 + style.DP_5;
    private TextView tvShootIn;
    private final int floatingBottomMargin = style.DP_30;
    /**
     * 全部参赛球员
     */
    private final List<PlayerPatingBean> allPlayers = new ArrayList<>();
    /**
     * 第三方直播管理
     */
    private ThirdLiveManager thirdLiveManager = new ThirdLiveManager();
    private SimpleCallback thirdLiveCallback;
    private LiveStreamStateDialog thirdLiveStateDialog;
    private View rootView;
    private View floatingView;
    /**
     * 第三方直播状态
     */
    private int douyinLiveState = 0;
    private boolean isSocketAvailable = false;
    private boolean isBallControlling = false;
    /**
     * 推送消息接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Throws NullPointerException when an intent arrives with no action, so every
            // broadcast registered for this receiver must carry one; only a null intent is
            // filtered out above.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "FBScoreChanged":
                    if (intent.getSerializableExtra("FBScoreChanged") instanceof FootballScoreData) {
                        final FootballScoreData mData = (FootballScoreData) intent.getSerializableExtra("FBScoreChanged");
                        if (mData == null) return;

                        // State and time run before color and score because onReceiveColor checks
                        // status 0 and onReceiveScore picks the half to credit from the status
                        // this step just wrote.
                        onReceiveStateAndTime(mData);
                        onReceiveColor(mData);
                        onReceiveScore(mData);
                    }
                    break;
                case "socket_offline":
                    isSocketAvailable = false;
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
                case "FbBallControlTime":
                    if (intent.hasExtra("FbBallControlTime")) {
                        Serializable controlTime = intent.getSerializableExtra("FbBallControlTime");
                        if (controlTime instanceof FootballControlTimePushBean) {
                            onReceiveControlTime((FootballControlTimePushBean) controlTime);
                        }
                    }
                    break;
                case "socket_re_connect":
                    isSocketAvailable = true;
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive())
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    // The socket work above still runs after the activity starts finishing; only
                    // the data reloads below are skipped.
                    if (isFinishing() || isDestroyed()) break;
                    getMatchPlayers();      // 重连时获取最新阵容

                    getMatchInfo();
                    getGlobalStateData();
                    break;
                case "FbBTech":
                    /*
                     * 推送球队统计数据，此处只有全局统计
                     */
                    if (intent.getSerializableExtra("FbBTech") instanceof FootballPushTechDataBean.TechStateData) {
                        final FootballPushTechDataBean.TechStateData fbBTech = (FootballPushTechDataBean.TechStateData) intent.getSerializableExtra("FbBTech");

                        onReceiveGlobalState(fbBTech.getFbMatchStats());
                    }
                    break;
                case "FbEvent":
                    if (intent.getSerializableExtra("FbEvent") instanceof FootballPushEventBean.Data) {
                        final FootballPushEventBean.Data data = (FootballPushEventBean.Data) intent.getSerializableExtra("FbEvent");

                        // 先清除本地事件，再保存推送的事件
                        CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                        if (data != null)
                            onReceiveEvent(data.getFbEventDatas());
                    }
                    break;
                case "FbLineup":
                    if (intent.getSerializableExtra("FbLineup") instanceof FootballPushLineupBean) {
                        final FootballPushLineupBean fbLineup = (FootballPushLineupBean) intent.getSerializableExtra("FbLineup");

                        onReceiveLineupData(fbLineup);
                    }
                    break;
                case "MatchChanged":
                    if (intent.getSerializableExtra("MatchChanged") instanceof MatchChangeBean) {
                        final MatchChangeBean mData = (MatchChangeBean) intent.getSerializableExtra("MatchChanged");

                        onReceiveMatchChanged(mData);
                    }
                    break;
                case "LivePushKickOut":
                    Serializable pushKickOut = intent.getSerializableExtra("LivePushKickOut");
                    if (pushKickOut instanceof LiveKickOutPushBean) {
                        LiveKickOutPushBean data = (LiveKickOutPushBean) pushKickOut;
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            for (LiveKickOutPushBean.PushData item : data.getData()) {
                                if (item != null && item.getData() != null) {
                                    // Any entry whose unit id differs from this device's triggers
                                    // a kick-out; the check runs once per item, but the kick-out
                                    // stops pushing the first time, so later calls find the pusher
                                    // stopped.
                                    if (!LiveKickOutIdGetter.getKickOutUnitId().equals(item.getData().getUnitId())) {
                                        onReceiveKickOut();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        private void onReceiveMatchChanged(MatchChangeBean mData) {
            if (mData == null) return;
            MatchChangeBean.Data data = null;
            if (mData.getData() != null) {
                for (MatchChangeBean.PushData item : mData.getData()) {
                    // The data id is matched against the challenge match id with sportType
                    // appended as text; with sportType 0, "123" becomes "1230".
                    if (item.getDataID().equals(matchBean.getChallengeMatchID() + sportType)) {
                        data = item.getData();
                        break;
                    }
                }
            }
            if (data != null && !TextUtils.isEmpty(data.getMatchID())) {
                handleNewRound(data.getMatchID(), true);
            }
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveStateAndTime(final FootballScoreData mData) {
            // Compared before setStatus overwrites the old value; this local shadows the
            // isStatusChanged field, which is left untouched here.
            final boolean isStatusChanged = matchBean.getStatus() != mData.getStatus();
            matchBean.setStatus(mData.getStatus());
            // 同步比赛阶段状态检查器
            if (statusChecker != null) {
                statusChecker.updateMatchStatus(matchBean.getStatus());
            }
            // 阶段变化时检查是否提示开播
            if (isStatusChanged && alertStartLive()) {
                showStartLiveAlert();
            }
            // 时间处理
            matchBean.setRealTime(mData.gettStartTime());

            // The section start is first set with zero elapsed seconds so the time calculator
            // works from the new start, then set again with the computed real time.
            long standardStartTime = getSectionTimerCalculator().getTStartTimeStamp(mData.gettStartTime());

            setSectionStartTime(standardStartTime, (int) 0);

            long realTimeSeconds = getTimeCalculator().calculate(matchBean);

            setSectionStartTime(standardStartTime, (int) realTimeSeconds);

            // Every score push in one of these statuses adds one to the overtime count, so
            // repeated pushes in the same status keep adding to it.
            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 11) {
                /*
                 * 加时计数增1
                 */
                matchBean.addOverTimeCount();
            }

            // 根据比赛状态显示对应的计时方式
            if (matchBean.getStatus() == 2
                    || matchBean.getStatus() == 4
                    || matchBean.getStatus() == 14
                    || matchBean.getStatus() == 13
                    || matchBean.getStatus() == 15
                    || matchBean.getStatus() == 6
                    || matchBean.getStatus() == 18
                    || matchBean.getStatus() == 5
                    || matchBean.getStatus() == 19) {
                // These statuses take the untimed display path and return early; every other
                // status falls through to the display that carries realTimeSeconds.
                changeStatusInMatch(matchBean.getStatus());
                if (timerView != null) {
                    // In these statuses the timer only starts or pauses and is shown or hidden; it
                    // is not reseeded from the pushed start time here.
                    if (shouldRunTimer()) {
                        timerView.start();
                    } else {
                        timerView.pause();
                    }
                    timerView.setVisibility(shouldShowTimer() ? View.VISIBLE : View.GONE);
                }
                return;
            }

            changeStatusInMatchWithTime(matchBean.getStatus(), String.valueOf(realTimeSeconds));
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveColor(final FootballScoreData mData) {
            // 在未开场状态下，根据设置的颜色变更服装
            if (matchBean.getStatus() == 0) {
                // Before kick-off the locally chosen kit colors override the pushed ones, so a
                // color picked before the match is not replaced by the server default.
                mData.setHomeColor(matchBean.getHomeClothesColor());
                mData.setAwayColor(matchBean.getAwayClothesColor());
            }

            int homeColor = 0, awayColor = 0;
            // A numeric team-color string wins over the integer color field; an empty or
            // non-numeric string falls back to the integer, and with neither set the color stays
            // 0.
            if (!TextUtils.isEmpty(mData.getHomeTeamColour()) && TextUtils.isDigitsOnly(mData.getHomeTeamColour())) {
                homeColor = Integer.parseInt(mData.getHomeTeamColour());
            } else if (mData.getHomeColor() > 0) {
                homeColor = mData.getHomeColor();
            }

            if (!TextUtils.isEmpty(mData.getAwayTeamColour()) && TextUtils.isDigitsOnly(mData.getAwayTeamColour())) {
                awayColor = Integer.parseInt(mData.getAwayTeamColour());
            } else if (mData.getAwayColor() > 0) {
                awayColor = mData.getAwayColor();
            }

            TeamColor.ColorProvider homeProvider = TeamColor.ofHome(homeColor);
            TeamColor.ColorProvider awayProvider = TeamColor.ofAway(awayColor);

            matchBean.setHomeClothesColor(homeColor);
            matchBean.setAwayClothesColor(awayColor);
            if (teamA != null) teamA.setClothesColor(homeProvider.hex());
            if (teamB != null) teamB.setClothesColor(awayProvider.hex());
            if (ivHomeCloth != null) ivHomeCloth.setImageResource(homeProvider.icon());
            if (ivAwayCloth != null) ivAwayCloth.setImageResource(awayProvider.icon());
            changeButtonColor(llHomeButtons, homeProvider.color());
            changeButtonColor(llAwayButtons, awayProvider.color());
        }

        /**
         *
         * @param mData {@linkplain FootballScoreData }
         */
        private void onReceiveScore(final FootballScoreData mData) {
            // 取总比分与当前比分中的较大者
            int minScoreA = mData.getScoreAll() != null && !mData.getScoreAll().isEmpty() && mData.getScoreAll().get(0) != null
                    ? mData.getScoreAll().get(0) : 0;
            // Each side's score is the larger of the overall and current values, and a missing or
            // null entry counts as 0; index 0 is home and index 1 is away.
            scoreA = mData.getScore() != null && mData.getScore().size() > 0 && mData.getScore().get(0) != null
                    ? Math.max(minScoreA, mData.getScore().get(0)) : minScoreA;

            int minScoreB = mData.getScoreAll() != null && mData.getScoreAll().size() > 1 && mData.getScoreAll().get(1) != null
                    ? mData.getScoreAll().get(1) : 0;
            scoreB = mData.getScore() != null && mData.getScore().size() > 1 && mData.getScore().get(1) != null
                    ? Math.max(minScoreB, mData.getScore().get(1)) : minScoreB;

            // 加判断，只有第11阶段（点球阶段）更新
            if (matchBean.getStatus() == 11 && mData.getScorePoint() != null && !mData.getScorePoint().isEmpty()) {
                // Penalty-shootout scores are applied only in status 11, so shootout values pushed
                // in any other status are ignored.
                if (mData.getScorePoint().size() > 0 && mData.getScorePoint().get(0) != null) {
                    teamA.setPenalty(mData.getScorePoint().get(0));
                }
                if (mData.getScorePoint().size() > 1 && mData.getScorePoint().get(1) != null) {
                    teamB.setPenalty(mData.getScorePoint().get(1));
                }
            }

            showPenaltyScore();

            // 以下是实时事件中处理得分的部分
            matchBean.setHomeScoreAll(scoreA);
            teamA.setScore(scoreA);
            matchBean.setAwayScoreAll(scoreB);
            teamB.setScore(scoreB);

            // Half scores come by subtraction from the running total. For example, if the home
            // side has 2 at the end of status 1 and 3 in status 3, the second half shows 1.
            if (matchBean.getStatus() == 1) { //上半场
                teamA.setFirstHalfScore(scoreA);
                teamB.setFirstHalfScore(scoreB);
            } else if (matchBean.getStatus() == 3) { //下半场
                teamA.setSecondHalfScore(scoreA - teamA.getFirstHalfScore());
                teamB.setSecondHalfScore(scoreB - teamB.getFirstHalfScore());
            } else if (matchBean.getStatus() == 7) { //加时
                // The overtime score subtracts both half scores. It is updated only in status 7,
                // so goals pushed in other overtime statuses are not split out.
                teamA.setOverTimeScore(scoreA - teamA.getSecondHalfScore() - teamA.getFirstHalfScore());
                teamB.setOverTimeScore(scoreB - teamB.getSecondHalfScore() - teamB.getFirstHalfScore());
            }

            showScore();
        }

        /**
         *
         * @param fbMatchStats {@linkplain com.vallerel.commonbean.FootballPushTechDataBean.FbMatchStats }
         */
        private void onReceiveGlobalState(List<FootballPushTechDataBean.FbMatchStats> fbMatchStats) {
            if (fbMatchStats == null || fbMatchStats.isEmpty()) return;
            for (FootballPushTechDataBean.FbMatchStats state : fbMatchStats) {
                if (state == null) continue;

                // A key that is empty or not made of digits maps to -1 and falls to default, so
                // that stat entry is skipped instead of throwing.
                int key = !TextUtils.isEmpty(state.getKey()) && TextUtils.isDigitsOnly(state.getKey()) ? Integer.parseInt(state.getKey()) : -1;

                switch (key) {
                    case 0: // 得分
                        // Key 0 writes the team score directly, bypassing scoreA and scoreB, so
                        // the two can differ until the next score push.
                        teamA.setScore(state.getHome());
                        teamB.setScore(state.getAway());
                        break;
                    case 1: // 点球
                        teamA.setNormalPenalty(state.getHome());
                        teamB.setNormalPenalty(state.getAway());
                        break;
                    case 2: // 乌龙
                        teamA.setOwn(state.getHome());
                        teamB.setOwn(state.getAway());
                        break;
                    case 3: // 黄牌
                        teamA.setYellowCard(state.getHome());
                        teamB.setYellowCard(state.getAway());
                        break;
                    case 4: // 红牌
                        teamA.setRedCard(state.getHome());
                        teamB.setRedCard(state.getAway());
                        break;
                    case 5: // 两黄变一红
                        teamA.setTwoYellowRed(state.getHome());
                        teamB.setTwoYellowRed(state.getAway());
                        break;
                    case 7: // 点球大战：得分
                        teamA.setPenalty(state.getHome());
                        teamB.setPenalty(state.getAway());
                        break;
                    case 8: // 点球大战：失败
                        teamA.setPenaltyMissed(state.getHome());
                        teamB.setPenaltyMissed(state.getAway());
                        break;
                    case 9: // 出界
                        teamA.setOutsideBall(state.getHome());
                        teamB.setOutsideBall(state.getAway());
                        break;
                    case 10: // 角球
                        teamA.setCornerKick(state.getHome());
                        teamB.setCornerKick(state.getAway());
                        break;
                    case 11: // 任意球
                        teamA.setFreeKick(state.getHome());
                        teamB.setFreeKick(state.getAway());
                        break;
                    case 38: // 累计控球时间
                        teamA.setBallControlTime(state.getHome());
                        teamB.setBallControlTime(state.getAway());
                        break;
                    case 18: // 射门
                        teamA.setShooting(state.getHome());
                        teamB.setShooting(state.getAway());
                        break;
                    case 19: // 射偏
                        teamA.setShepian(state.getHome());
                        teamB.setShepian(state.getAway());
                        break;
                    case 20: // 攻击
                        teamA.setAttack(state.getHome());
                        teamB.setAttack(state.getAway());
                        break;
                    case 21: //危险攻击
                        teamA.setDangerousOffense(state.getHome());
                        teamB.setDangerousOffense(state.getAway());
                        break;
                    case 22: //控球率
                        teamA.setBallControlRate(state.getHome());
                        teamB.setBallControlRate(state.getAway());
                        break;
                    case 106: // 控球次数
                        teamA.setBallControl(state.getHome());
                        teamB.setBallControl(state.getAway());
                        break;
                    case 110: // 犯规
                        teamA.setFoul(state.getHome());
                        teamB.setFoul(state.getAway());
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         *
         * @param fbEventData {@linkplain com.vallerel.commonbean.FootballPushEventBean.FbEventData }
         */
        private void onReceiveEvent(List<FootballPushEventBean.FbEventData> fbEventData) {
            if (fbEventData == null || fbEventData.isEmpty()) return;
            // Starting at -1 lets an event with sort 0 still count as the latest; mMaxTeamType and
            // mMaxTypeName follow the event with the highest sort, and ties keep the first one.
            int mMaxOrder = -1;
            int mMaxTeamType = -1;
            String mMaxTypeName = "";
            for (FootballPushEventBean.FbEventData bean : fbEventData) {
                // 记录排序最大的事件
                if (bean.getSort() > mMaxOrder) {
                    mMaxTypeName = bean.getTypeName();
                    mMaxOrder = bean.getSort();
                    mMaxTeamType = bean.getTeamType();
                }
                EventFootBallBean eventFootBallBean = new EventFootBallBean();
                eventFootBallBean.setId(bean.getId());
                eventFootBallBean.setMatchID(matchBean.getMatchID());
                eventFootBallBean.setSort(bean.getSort());
                eventFootBallBean.setTypeName(bean.getTypeName());
                eventFootBallBean.setPlayerID(bean.getPlayerID());
                eventFootBallBean.setPlayerName(bean.getPlayerName());
                eventFootBallBean.setSubPlayerId(bean.getSubPlayerID());
                eventFootBallBean.setSubPlayerName(bean.getSubPlayerName());
                eventFootBallBean.setScore(bean.getScore());
                eventFootBallBean.setTime(bean.getTimeInt());
                eventFootBallBean.setType(bean.getType());
                eventFootBallBean.setStatus(bean.getStatus());
                // Events saved from a push are marked with upload status 1.
                eventFootBallBean.setmUploadStatus(1);
                eventFootBallBean.setStatusName(MatchState.Football.getStatusName(eventFootBallBean.getStatus()));
                // Push team types 1 and 2 map to local 0 (home) and 1 (away); any other value is
                // saved without a team id or name.
                if (bean.getTeamType() == 1) {
                    eventFootBallBean.setTeamType(0);
                    eventFootBallBean.setTeamId(matchBean.getHomeTeamID());
                    eventFootBallBean.setTeamName(matchBean.getHomeTeamName());
                } else if (bean.getTeamType() == 2) {
                    eventFootBallBean.setTeamType(1);
                    eventFootBallBean.setTeamId(matchBean.getAwayTeamID());
                    eventFootBallBean.setTeamName(matchBean.getAwayTeamName());
                }
                CommonDBUtil.saveFootballEvent(eventFootBallBean);
            }
            // The status text and max event order move only when the push holds an event newer
            // than the command manager's highest sort, so replays of older events don't overwrite
            // the display.
            if (mMaxOrder > commandManager.maxSort()) {
                if (!TextUtils.isEmpty(mMaxTypeName)) {
                    if (mMaxTeamType == 1) {
                        updateStatusText(true, mMaxTypeName);
                    } else if (mMaxTeamType == 2) {
                        updateStatusText(false, mMaxTypeName);
                    }
                }
                matchBean.setMaxEventOrder(mMaxOrder);
            }
            LogUtils.e("球员信息","事件推送-计算红黄牌数-保存");
            recountPlayerStateCard();
            // 最后一个事件属于特定类型时，重新拉取球员列表
            if (fbEventData != null && !fbEventData.isEmpty()) {
                // Only the last event in list order is checked, not the highest-sorted one; if it
                // has one of these types, the player list is fetched again.
                FootballPushEventBean.FbEventData eventBean = fbEventData.get(fbEventData.size() - 1);
                if (eventBean != null
                        && (eventBean.getType() == 13
                        || eventBean.getType() == 4
                        || eventBean.getType() == 3
                        || eventBean.getType() == 5)) {
                    getMatchPlayers();
                }
            }
        }

        /**
         *
         * @param mData {@linkplain FootballPushLineupBean }
         */
        private void onReceiveLineupData(final FootballPushLineupBean mData) {
            if (mData.getData() != null && mData.getData().size() > 0) {
                // The existing players are deep-copied before allPlayers is cleared, so per-player
                // state can be carried over to players who stay in the new lineup.
                List<PlayerPatingBean> olders = new ArrayList<>();
                for (PlayerPatingBean bean : allPlayers) {
                    olders.add(bean.deepCopy());
                }
                // 重新赋值阵容时,清除一下
                allPlayers.clear();
                for (FootballPushLineupBean.PushData pushData : mData.getData()) {
                    if (pushData != null && pushData.getDataID() != null) {
                        FootballPushLineupBean.PushLineupData dataBean = pushData.getData();
                        // Lineups for any other match are skipped, so a push for another match can
                        // still empty allPlayers without adding anyone back.
                        if (dataBean != null && dataBean.getMatchID() != null && !IDChecker.notEquals(dataBean.getMatchID(), matchBean.getMatchID())
                                && dataBean.getLineUps() != null && !dataBean.getLineUps().isEmpty()) {
                            for (FootballPushLineupBean.LineUps content : dataBean.getLineUps()) {
                                if (content != null && content.getPlayerID() != null) {
                                    String teamId;
                                    if (content.getTeamType() == 0) {
                                        teamId = matchBean.getHomeTeamID();
                                    } else if (content.getTeamType() == 1) {
                                        teamId = matchBean.getAwayTeamID();
                                    } else {
                                        // Team types other than 0 and 1 leave the team id null;
                                        // that null then goes into the player-state lookup and
                                        // save below.
                                        teamId = null;
                                    }
                                    PlayerPatingBean bean = makeNewPlayer(content);
                                    bean.setTeamID(teamId);
                                    bean.setMatchId(matchBean.getMatchID());
                                    bean.setSportType(sportType);
                                    // 查找已有的同一球员
                                    PlayerPatingBean finded = null;
                                    for (PlayerPatingBean oBean : olders) {
                                        // A player is matched by id and team type, so the same id
                                        // on both sides stays as two separate entries; only the
                                        // first match is reused.
                                        if (IDChecker.equals(oBean.getPlayerID(), bean.getPlayerID()) && oBean.getTeamType() == bean.getTeamType()) {
                                            finded = oBean;
                                            finded.setTeamID(teamId);
                                            finded.setIsStart(bean.isIsStart());
                                            finded.setPlayerName(bean.getPlayerName());
                                            finded.setTeamType(bean.getTeamType());
                                            finded.setShirtNo(bean.getShirtNo());
                                            finded.setPosition(bean.getPosition());
                                            finded.setPositionName(PlayerPos.Football.getPositionName(bean.getPosition()));
                                            finded.setPosX(bean.getPosX());
                                            finded.setPosY(bean.getPosY());
                                            finded.setMatchId(bean.getMatchId());
                                            finded.setSportType(bean.getSportType());
                                            // 是否在场上
                                            finded.setIsPresent(bean.isIsPresent());
                                            finded.setEnterTheField(bean.isEnterTheField());
                                            allPlayers.add(finded);
                                            break;
                                        }
                                    }
                                    if (finded == null) {
                                        allPlayers.add(bean);
                                    }

                                    // 取出之前的更新记录，重新设置并保存
                                    PlayerStateBean mPlayerState = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamID(), bean.getPlayerID());
                                    if (mPlayerState == null) {
                                        mPlayerState = new PlayerStateBean();
                                        mPlayerState.setMatchId(bean.getMatchId());
                                        mPlayerState.setTeamId(bean.getTeamID());
                                        mPlayerState.setPlayerID(bean.getPlayerID());
                                    }
                                    mPlayerState.setTeamType(bean.getTeamType());
                                    // 是否在场
                                    mPlayerState.setPlayState(bean.isIsPresent() ? 1 : 0);
                                    mPlayerState.setIsInLineup(bean.isInLineUp());

                                    LogUtils.e("球员信息","推送中保存");
                                    CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
                                }
                            }
                        }
                    }
                }
                // 更新阵容
                getTeamPatingPlayers(matchBean);
            }
        }

        private PlayerPatingBean makeNewPlayer(FootballPushLineupBean.LineUps bean) {
            PlayerPatingBean patingBean = new PlayerPatingBean();
            updatePlayerInfo(patingBean, bean);
            return patingBean;
        }

        private void updatePlayerInfo(PlayerPatingBean playerPatingBean, FootballPushLineupBean.LineUps content) {
            // 球员id可能为 null
            if (content.getPlayerID() != null && TextUtils.isDigitsOnly(content.getPlayerID())) {
                playerPatingBean.setPlayerID(content.getPlayerID());
            }
            // 标识是后台数据
            playerPatingBean.setInLineUp(true);
            playerPatingBean.setIsStart(content.isIsStart());
            playerPatingBean.setPlayerName(content.getPlayerName());
            playerPatingBean.setTeamType(content.getTeamType());
            playerPatingBean.setShirtNo(content.getShirtNo());
            playerPatingBean.setPosition(content.getPosition());
            playerPatingBean.setPositionName(PlayerPos.Football.getPositionName(content.getPosition()));
            playerPatingBean.setPosX(content.getPosX());
            playerPatingBean.setPosY(content.getPosY());
            playerPatingBean.setIsPresent(content.isPresent());
            // Entry on the field copies the presence flag, so a pushed player counts as having
            // entered exactly when present.
            playerPatingBean.setEnterTheField(content.isPresent());
        }

        /**
         *
         * @param mData {@linkplain FootballControlTimePushBean }
         */
        private void onReceiveControlTime(FootballControlTimePushBean mData) {
            if (mData.getData() != null && !mData.getData().isEmpty()) {
                for (FootballControlTimePushBean.PushData pushData : mData.getData()) {
                    // Pushes whose data id is not this match's id are skipped; getMatchId() must
                    // not be null.
                    if (pushData == null || !getMatchId().equals(pushData.getDataID()))
                        continue;
                    final FootballControlTimePushBean.Data bean = pushData.getData();
                    if (bean == null) continue;

                    teamA.setBallControlTime(bean.getHomeControlTime());
                    teamB.setBallControlTime(bean.getAwayControlTime());

                    switch (bean.getTeamType()) {
                        // When the home side gains possession, the away side loses it if it held
                        // the ball. Only one side is marked as controlling at a time.
                        case 1: // 1 主队
                            // The possession start is read from the timer, so timerView must be
                            // initialized before control-time pushes arrive.
                            kongqiuTimeA = timerView.getTotalTime();
                            btnKongqiuLeft.setSelected(true);
                            isKongqiuLeft = true;
                            teamA.setBallControl(teamA.getBallControl() + 1);

                            if (isKongqiuRight) {
                                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuRight.setSelected(false);
                                isKongqiuRight = false;
                            }

                            updateStatusText(true, getResources().getString(R.string.res_ball_controlling));
                            break;
                        case 2: // 2 客队
                            kongqiuTimeB = timerView.getTotalTime();
                            btnKongqiuRight.setSelected(true);
                            isKongqiuRight = true;
                            teamB.setBallControl(teamB.getBallControl() + 1);

                            if (isKongqiuLeft) {
                                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuLeft.setSelected(false);
                                isKongqiuLeft = false;
                            }

                            updateStatusText(false, getResources().getString(R.string.res_ball_controlling));
                            break;
                        // With any other team type, both sides drop possession and both buttons
                        // are enabled again.
                        default: // 双方都不控球 > 清除
                            if (isKongqiuLeft) {
                                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuLeft.setSelected(false);
                                isKongqiuLeft = false;
                            }
                            if (isKongqiuRight) {
                                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                                btnKongqiuRight.setSelected(false);
                                isKongqiuRight = false;
                            }
                            btnKongqiuLeft.setEnabled(true);
                            btnKongqiuRight.setEnabled(true);
                            break;
                    }
                }
            }
        }

        /**
         *  踢掉后，弹窗提示，清除用户缓存，跳转登录
         */
        private void onReceiveKickOut() {
            // The kick-out applies only while this device is actually pushing; otherwise the
            // broadcast is ignored.
            if (enablePusher && mLivePusher != null && mLivePusher.isPushing()) { // 正在直播中才踢掉
                mLivePusher.stopPush();
                ReminderDialog dialog = ReminderDialog.of(mContext).setTitle("提示").setContent("您的设备正在其他地方直播")
                        .setShowNegativeButton(false).setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog1) {
                                // User data and user info are cleared before sign-in opens with
                                // CLEAR_TASK, so the new task starts logged out.
                                UserDataManager.getInstance().clearUserData();
                                CommonAppConfig.clearUserInfo();
                                dialog1.dismiss();
                                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin",
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                finish();
                            }
                        });
                // The dialog can't be dismissed except by its button, which forces the logout
                // path.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    };
    private ReminderDialog reminderDialog;
    /**
     * Records that the process was killed while a push was running, so the next launch can handle
     * the interrupted stream.
     */
    private boolean processKilledOnPushing = false;
    boolean firstLoad = true;

    /**
     * 球队A
     */
    private TeamFootBallBean teamA = new TeamFootBallBean();
    /**
     * 球队B
     */
    private TeamFootBallBean teamB = new TeamFootBallBean();

    LiveBottomBarItemCreator.VisibilityConfig fbVisibilityConfig;
    private boolean isMarkShown = false;
    private TimerView timerView;
    /**
     * 计时回调
     */
    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double totalTime) {
            isMarkShown = !isMarkShown;
        }
    };
    private ImageView btnUpload;
    /**
     * mContext is read while fields initialize, before onCreate, so the manager gets whatever
     * mContext holds at construction time.
     */
    private NiceTimeReqManager niceTimeReqManager = new NiceTimeReqManager(mContext);
    /**
     * A failed match is reported only when the NiceTime UI exists; otherwise it is silently
     * dropped.
     */
    private NiceLiveNotMatchCallback liveNotMatchCallback = (errorCode, message) -> {
        NiceTimeUI currentUI = this.niceTimeUI;
        if (currentUI == null) {
            return;
        }

        currentUI.showFailedDialog(mContext, message, null, null);
    };
    private NiceTimeDialog niceTimeEventDialog;
    private NiceTimeUI niceTimeUI;
    private int selectTimeValue = 0;
    private NiceEventConverter niceEventConverter = null;

    private VideoRotationDialog rotationDialog;
    private float currentZoomValue = 0.1f;//zoom变化值
    private float maxZoomValue = 0;//最大支持的zoom
    private boolean isShareOperation = false;
    /**
     * Pause flag and the time the pause began, kept together so the length of a pause can be
     * measured when pushing resumes.
     */
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1;
    private float currentBrightness;
    /* -------------------------------- 配置 ---------------------------------*/
    private boolean isReRefresh = false;
    private final boolean isMute = false;
    private boolean isRefreshingPushUrl = false; // 正在刷新推流地址
    ColorSettingDialog colorSettingDialog;
    private final int mLogClickCount = 0;
    private final int sportType = 0;
    private ImageView ivHomeCloth, ivAwayCloth;
    private TextView tvNameLeft, tvNameRight;
    private LinearLayout llHomeButtons, llAwayButtons;
    private ImageView btnLeftAdd, btnRightAdd;
    private View topBar;
    private AudioSettingDialog audioSettingDialog;
    private Dialog stopPushFailedDialog;
    private View llTeamStatusLeft, llTeamStatusRight;
    private TextView tvTeamStatusLeft, tvTeamStatusRight;
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            isReRefresh = true;
            refreshPushUrl();
            // Removing itself cancels any later queued copy of this runnable, so several scheduled
            // refreshes collapse into one run.
            myHandler.removeCallbacks(this);
        }
    };
    private AnimationDrawable stopIcon;
    private Drawable startIcon;
    private TextView tvGreatMoment;
    private TextView tvPeriod;
    private TextView tvNetSpeed;
    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    private LiveVideoQuality curentQuality;
    private LiveRoomDetector liveRoomDetector;
    private TextView tvQuality;
    protected String pushingStartTime;
    private WebCoverView webCoverView;
    private int currentFps;
    private int currentBitrate;
    private Dialog poorNetworkDialog = null;
    /**
     * Start time of the current push, kept next to the poor-network dialog state so the warning
     * can depend on how long pushing has been running.
     */
    private long startPushTimeStamp = 0L;
    /**
     * Records that the poor-network dialog has already appeared, so it can be limited to once
     * instead of repeating on every slow sample.
     */
    private boolean hasPoorNetDialogShown = false;
    /**
     * Holds the delayed poor-network check while it is pending; it is null when no check is
     * waiting, because the task clears it itself after running.
     */
    private CheckQualityRunnable checkQualityRunnable = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private boolean autoStartLive = false;
    /**
     * 第三方直播操作
     */
    private XqmThirdLiveOperator thirdLiveOperator = new XqmThirdLiveOperator() {
        @Override
        public int getPlatform() {
            // Without a manager, platform 0 is reported.
            return thirdLiveManager == null ? 0 : thirdLiveManager.getPlatformType();
        }

        @Override
        public boolean isPushing() {
            return mLivePusher != null && mLivePusher.isPushing();
        }

        @Override
        public void setThirdLiveCallback(SimpleCallback callback) {
            thirdLiveCallback = callback;
        }

        @Override
        public void initThirdLiveSDK() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkInit(thirdLiveCallback);
        }

        @Override
        public void resetThirdLiveAuthed() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkClearAuth(thirdLiveCallback);
        }

        @Override
        public void loginThirdPartSdk() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkAuth(thirdLiveCallback);
        }

        @Override
        public void loadUserInfo() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkLoadUserInfo(thirdLiveCallback);
        }

        @Override
        public boolean isThirdLiveSDKInitialed() {
            return thirdLiveManager != null && thirdLiveManager.sdkInitialed();
        }

        @Override
        public boolean isThirdLiveOpened() {
            return thirdLiveManager != null && thirdLiveManager.sdkLiveOpened();
        }

        @Override
        public boolean isThirdLiveSDKAuthed() {
            return thirdLiveManager != null && thirdLiveManager.sdkAuthed();
        }

        @Override
        public void requestThirdLive() {
            if (thirdLiveManager != null) {
                // liveRoomDetector must be set before a third-party live room is requested.
                thirdLiveManager.bindXqmLiveRoom(liveRoomDetector.getLiveRoomID());
                thirdLiveManager.sdkOpenLiveRoom(thirdLiveCallback, getMatchId(), null, sportType, true);
            }
        }

        @Override
        public void closeThirdLive() {
            if (thirdLiveManager != null)
                thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
        }

        @Override
        public boolean isWebView() {
            return false;
        }
    };

    private final String[] requiredPermissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
    };
    /**
     * Set when a push was requested before permissions were granted, so pushing can start once the
     * permission result arrives.
     */
    private boolean startPushOnPermissionReq = false;

    //----------------------第三方平台推流开始-------------------------------------------------
    /**
     * 第三方平台推流
     */
    private OtherPlatformLive otherPlatformLive = OtherPlatformLive.getInstance();
    private XqmWebDialog webDialog;

    private final Runnable waterMarkRunnerStarter = new Runnable() {
        @Override
        public void run() {
            // 过滤空关闭的情况
            if (isFinishing() || isDestroyed() || webCoverView == null
                    || mLivePusher == null || !mLivePusher.isPushing()) return;
            webCoverView.startWebCoverRunner();
        }
    };
    private PushToOtherPlatformDialog otherPlatformDialog;
    private int originSystemUIVisiby;
    private String liveOpenFailedId = null;
    private String controlRateId = null;
    private EditScorePopDialog popControlView;
    private PopupWindow popupWindow;
    private ChatBlockListDialog chatBlockListDialog;
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;
    private EventTimeTypeDialog eventTimeTypeDialog;
    private CommonOptionsDialog<Integer> aiDelayDialog;
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener = new PushToOtherPlatformDialog.OnPushStateChangeListener() {
        @Override
        public void onPushStart(String m, String n) {
            // mLivePusher must be non-null here, because this callback checks it without a null
            // guard.
            if (!mLivePusher.isPushing()) {
                showToast("比赛尚未开始直播，暂不能执行此操作");
                return;
            }
            // The forwarding task needs the other platform's data model already loaded, since each
            // getter is chained without checks.
            otherPlatformLive.createTask(otherPlatformLive.getDataModel().getData().getOtherPlatformStreamUrl(), otherPlatformLive.getDataModel().getData().getPushStreamID(), getMatchId(), null, 2, liveRoomDetector.getLiveRoomID(), matchBean.getSportType());
            Log.e("这是被点击了", "创建推流任务完");
        }

        @Override
        public void onPushStop() {
            otherPlatformLive.stopPush(otherPlatformLive.getDataModel().getData().getTaskId());
        }
    };
    /**
     * 多平台的监听是用来实现UI逻辑的
     */
    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener = new MultiPlatformPushDialog.OnPlatformSelectedListener() {

        @Override
        public void onPlatformSelected(int platformType) {
            // Platform 1 opens the third-party live state dialog, platform 2 the other-platform
            // push dialog; any other value does nothing.
            switch (platformType) {
                case 1:

                    LiveFootballCloudActivity.this.showThirdLiveStateDialog();

                    break;
                case 2:

                    LiveFootballCloudActivity.this.showOtherPlatformDialog();
                    break;
            }
        }
    };
    private TextView tvScorePenalty;
    private CameraSelectionDialog cameraSelectionDialog;

    private String controlTimeId = null;

    /**
     * 卡顿提示业务
     */
    private class CheckQualityRunnable implements Runnable {

        /**
         * Latest network speed sample; it is reread when the task runs, so a value stored with
         * setSpeed before then decides the outcome rather than the one passed to the constructor.
         */
        int netSpeed;

        /**
         * The speed given here is only the first sample; setSpeed may replace it before the task
         * runs.
         */
        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            // The check is made again at run time, not when the task was created, so a network
            // that recovered during the delay hides the dialog instead of showing a stale warning.
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e(TAG, "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e(TAG, "显示对话框 ✔");
            } else {
                // Taken whenever the delayed check no longer finds poor network, so a dialog shown
                // by an earlier run is dismissed once speed recovers.
                hidePoorNetworkDialog();
            }
            // Clearing the outer reference last marks that no check is pending, so the next
            // slow-speed report builds a fresh task instead of only updating this one's speed. If
            // the field were left set after running, later updates would land on a task that will
            // never run again.
            checkQualityRunnable = null;
        }

        /**
         * Lets a pending check pick up newer samples without reposting; only the last value set
         * before run() counts.
         */
        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    public LiveFootballCloudActivity() {
    }

    public static void launch(Activity activity, MatchListDataBean matBean, boolean showTips) {
        // Default request code 1010 with no push URL and pushing disabled, so the scoreboard-only
        // layout is used.
        launch(activity, matBean, null, showTips, 1010, false);
    }

    public static void launch(Activity activity, int requestCode, MatchListDataBean matBean, boolean showTips) {
        launch(activity, matBean, null, showTips, requestCode, false);
    }

    /**
     * Only this overload can turn pushing on; it still uses the default request code 1010.
     */
    public static void launch(Activity activity, String pusherUrl, MatchListDataBean matBean, boolean showTips, boolean isEnablePusher) {
        launch(activity, matBean, pusherUrl, showTips, 1010, isEnablePusher);
    }

    /**
     * Every other overload funnels here. Edit mode is not a separate flag: it is derived from
     * requestCode being 1020, so launching with any other code, including the default 1010, opens
     * in normal mode.
     */
    public static void launch(Activity activity, MatchListDataBean matBean, String pusherUrl, boolean showTips, int requestCode, boolean isEnablePusher) {
        ARouter.getInstance()
                .build("/vallerel/livepusher/liveFootballCloud")
                .withSerializable("matchBean", matBean)
                .withString("pushUrl", pusherUrl)
                .withBoolean("isEnablePusher", isEnablePusher)
                .withBoolean("isEditMode", requestCode == 1020)
                .withBoolean("showTips", showTips)
                .navigation(activity, requestCode);
    }

    /**
     * Subscribes the socket to each football channel for this match. Challenge matches also listen
     * for match changes, keyed by the challenge ID combined with sportType.
     */
    protected void initWebSocket() {
        PushUtils.I().sendFootballScore(getMatchId());
        PushUtils.I().sendFootballTech(getMatchId());
        PushUtils.I().sendFootballEvent(getMatchId());
        PushUtils.I().sendFootballLineup(getMatchId());
        PushUtils.I().sendFootBallControlTime(getMatchId());
        PushUtils.I().sendFBLiveTempControl(getMatchId());
        if (matchBean.isChallengeMatch()) {
            PushUtils.I().sendMatchChanged(matchBean.getChallengeMatchID() + sportType);
        }
    }

    /**
     * The receiver must be assigned before this runs, since the same instance is registered here.
     * The live-push kick-out action is only added when pushing, so a scoreboard-only session never
     * reacts to it.
     */
    private void initBroadcast() {
        IntentFilter mFilter = new IntentFilter();
        BroadCastUtils.addFootballScoreChanged(mFilter);
        BroadCastUtils.addFootballTech(mFilter);
        BroadCastUtils.addFootballEvent(mFilter);
        BroadCastUtils.addFootballLineup(mFilter);
        BroadCastUtils.addSocketReconnect(mFilter);
        BroadCastUtils.addSocketOffline(mFilter);
        BroadCastUtils.addFootBallControlTime(mFilter);
        BroadCastUtils.addMatchChanged(mFilter);
        if (enablePusher) {
            BroadCastUtils.addLivePushKickOut(mFilter);
        }
        BroadCastUtils.reg(this, mReceiver, mFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records whether the previous process died while a stream was live. It is read before
        // injection so the flag survives recreation independently of the intent extras.
        if (savedInstanceState != null) {
            processKilledOnPushing = savedInstanceState.getBoolean("isPushing");
        }
        // Injection has to come before the layout choice below, because enablePusher only holds
        // its launched value after this call.
        ARouter.getInstance().inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        // The live layout holds the ViewStubs that initTopBar inflates only when pushing. The two
        // layouts must stay in step with that branch.
        int layoutId = enablePusher ? R.layout.livepusher_activity_cloud_scoreboard_football_live : R.layout.livepusher_activity_cloud_scoreboard_football;
        setContentView(layoutId);
        rootView = findViewById(R.id.rootView);
        keepScreenLongLight(true);
        // matchBean starts out non-null, so this catches an injected null. Returning before any
        // match-dependent setup avoids using a missing bean. The content view is already set, so
        // finish() runs on a laid-out screen.
        if (matchBean == null) {
            finish();
            return;
        }
        // When the live room ID is refreshed, AI delay is only offered on the settings dialog if
        // it already exists. The callback can fire before the dialog is created.
        liveRoomDetector = LiveRoomDetector.create(this)
                .bindMatch(getMatchId(), matchBean.getChallengeMatchID(), matchBean.getSportType())
                .setLiveRoomIDUpdateListener((rtmp, useOld) -> {
                    if (settingDialog != null) {
                        settingDialog.setEnableAIDelay(useOld);
                    }
                });
        liveRoomDetector.autoDetect();
        niceTimeUI = new NiceTimeUI();
        if (!enablePusher) {
            // Static flag set only for scoreboard-only sessions; pushing sessions register the
            // battery receiver instead.
            RequestService.markAsScoreboardRemind = true;
        } else {
            registerBatterInfoReceiver();
        }
        // Only roles resolving to 1, 2 or 1000 may change the score. Any other value leaves the
        // scoreboard read-only.
        int realPermission = MatchPermission.realPermission(matchBean.getUserRoles());
        enableScoreOperate = realPermission == 2 || realPermission == 1 ||
                realPermission == 1000;
        // The mode is fixed at 1 and any stored "fb_sb_mode" is deleted, so a value saved earlier
        // can never override it.
        scoreboardMode = 1;
        MMKV.defaultMMKV().remove("fb_sb_mode");
        commandManager = new FootballCommandManager(mContext);
        commandManager.init(getMatchId());
        shareMatchHelper = new ShareMatchHelper();
        initPushViewAndData();
        initView();
        // Apply the camera's max zoom level to the zoom controls
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enablePusher) {
                    if (mLivePusher != null) {
                        maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
                    }
                    if (maxZoomValue == 0) {
                        maxZoomValue = 100;
                    }
                    gsView.setMax(maxZoomValue);
                    verticalSeekBar.setMax((int) maxZoomValue);
                }
            }
        }, 800);
        // Broadcasts are registered after the views exist, so incoming score or event updates have
        // targets to write into.
        initBroadcast();
        getMatchInfo();
        thirdLiveManager.getFuncFeeOrderAndExpireInfo(matchBean.getMatchID(), matchBean.getSportType(), "", null);
    }

    /**
     * All initial loading is skipped unless firstLoad is set. Order matters: players and state are
     * requested before the sockets subscribe and the status checker starts, and the checker must
     * exist before check() is called on it.
     */
    private void loadOnCreate() {
        if (!firstLoad) {
            return;
        }
        getMatchPlayers();
        getGlobalStateData();
        getMatchSituation();
        autoSetLineup();
        initWebSocket();
        startMatchStateChecker();
        statusChecker.check(mContext, getMatchId(), sportType, matchBean.getStatus());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 1011 and 1012 only refresh the player list, and only on RESULT_OK. Every
        // other code is handed to whichever dialogs are open, so each dialog must ignore codes it
        // did not start.
        if (requestCode == REQUEST_ADD_HOME_PLAYER || requestCode == REQUEST_ADD_AWAY_PLAYER) {
            if (resultCode == RESULT_OK) {
                getMatchPlayers();
            }
        } else {
            if (memberListDialog != null) {
                memberListDialog.forResult(requestCode, resultCode, data);
            }
            if (webDialog != null) {
                webDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Views from the ViewStubs (quality, signal, speed, refresh) exist only when pushing.
     * tvQuality, ivSignal, tvNetSpeed, ivRefresh and ivRefreshFailed stay null otherwise, and
     * btnShare stays null when pushing.
     */
    private void initTopBar() {
        topBar = findViewById(R.id.layout_top_bar);
        {
            topBar.setBackgroundColor(Color.parseColor("#88141414"));
            // The status bar height is added to the top padding so the bar is not drawn under the
            // status bar.
            topBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);
        }
        btnExit = topBar.findViewById(R.id.btn_exit);
        {
            btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
            btnExit.setCompoundDrawablePadding(DP_6);
            MethodBean.setTextViewSize_28(btnExit);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
            // Bounds are set explicitly so the icon has a fixed size rather than the drawable's
            // own size.
            drawable.setBounds(0, 0, DP_15, DP_15);
            btnExit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btnExit.setOnClickListener(this);
        }
        ivLinkOff = topBar.findViewById(R.id.iv_link_off);
        {
            MethodBean.setTextViewSize_24(ivLinkOff);
            // A -2 argument has the value of ViewGroup.LayoutParams.WRAP_CONTENT.
            MethodBean.setMargin(ivLinkOff, -2, -2, DP_20, 0, 0, 0, true);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
            drawable.setBounds(0, 0, DP_12, DP_12);
            ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            ivLinkOff.setVisibility(View.GONE);
            ivLinkOff.setOnClickListener(this);
        }
        tvPeriod = topBar.findViewById(R.id.tv_match_state);
        {
            tvPeriod.setCompoundDrawablePadding(DP_4);
            MethodBean.setTextViewSize_30(tvPeriod);
            tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
            tvPeriod.setOnClickListener(this);
        }
        timerView = topBar.findViewById(R.id.timer_view);
        {
            timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
            MethodBean.setTextViewSize_30(timerView.getTextView());
            MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
            timerView.setOnClickListener(this);
            timerView.setMode(matchBean.isMatchTimeDown() ? 1 : 0);
        }
        ivUploadFailed = topBar.findViewById(R.id.iv_upload_failed);
        {
            ivUploadFailed.setVisibility(View.GONE);
            MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);
        }
        btnUpload = topBar.findViewById(R.id.btn_upload);
        {
            MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
            btnUpload.setOnClickListener(this);
        }
        tvOnlineUser = topBar.findViewById(R.id.tv_online_user);
        {
            MethodBean.setMargin(tvOnlineUser, 0, 0, DP_16, 0);
            MethodBean.setTextViewSize_30(tvOnlineUser);
            tvOnlineUser.setCompoundDrawablePadding(DP_4);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the bounds
            // set here. Without them the icon would not show.
            drawable.setBounds(0, 0, (int) (DP_18), (int) (DP_14));
            tvOnlineUser.setCompoundDrawables(drawable, null, null, null);

        }

        if (enablePusher) {
            // 推流信息
            ViewStub stubQuality = topBar.findViewById(R.id.stub_quality);
            // A ViewStub can be inflated only once, so initTopBar must not run twice for the same
            // layout.
            tvQuality = (TextView) stubQuality.inflate();
            {
                MethodBean.setMargin(tvQuality, -2, DP_28, DP_12, 0, 0, 0, true);
                MethodBean.setTextViewSize_30(tvQuality);
                stubQuality.setPadding(DP_11, DP_4, DP_11, DP_4);
                tvQuality.setOnClickListener(this);
            }
            ViewStub stubSignUni = topBar.findViewById(R.id.stub_signal);
            ivSignal = (ImageView) stubSignUni.inflate();
            {
                ivSignal.setVisibility(View.GONE);
                MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);
            }
            ViewStub stubSpeed = topBar.findViewById(R.id.stub_speed);
            tvNetSpeed = (TextView) stubSpeed.inflate();
            {
                tvNetSpeed.setVisibility(View.GONE);
                MethodBean.setTextViewSize_28(tvNetSpeed);
                MethodBean.setMargin(tvNetSpeed, DP_34, 0, 0, 0);
            }
            ViewStub ivRefreshStub = topBar.findViewById(R.id.stub_refresh);
            LinearLayout ll = (LinearLayout) ivRefreshStub.inflate();
            {
                MethodBean.setMargin(ll, -2, DP_20, 0, 0, DP_20, 0, true);
                // Looked up inside the inflated group, not topBar, because the top bar already has
                // its own view with the id iv_upload_failed.
                ivRefreshFailed = ll.findViewById(R.id.iv_upload_failed);
                {
                    ivRefreshFailed.setVisibility(View.GONE);
                    MethodBean.setMargin(ivRefreshFailed, DP_14, DP_14, 0, 0, DP_4, 0, true);
                }
                ivRefresh = ll.findViewById(R.id.iv_refresh);
                {
                    MethodBean.setMargin(ivRefresh, DP_16, DP_16, 0, 0, 0, 0, true);
                }
                ll.setOnClickListener(this);
            }

            // Overrides the earlier end margin. The extra DP_20 + DP_16 leaves room for the
            // refresh group inflated just above, for example 16 + 20 + 16 = 52dp in total.
            MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16 + DP_20 + DP_16, 0, true);


            ivExpand = topBar.findViewById(R.id.iv_expand);
            {
                ivExpand.setVisibility(View.VISIBLE);
                ivExpand.setOnClickListener(this);

            }
            tvOnlineUser.setVisibility(View.VISIBLE);
        } else {
            btnShare = topBar.findViewById(R.id.iv_share);
            {
                btnShare.setVisibility(View.VISIBLE);
                MethodBean.setMargin(btnShare, DP_20, DP_20, 0, 0, enablePusher ? DP_43 : DP_16, 0, true);
                btnShare.setOnClickListener(LiveFootballCloudActivity.this);
            }

            // Scoreboard-only sessions keep the plain DP_16 end margin beside the share button.
            MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);

        }
    }

    /**
     * The dialog is created once and reused for both teams. Only its type is switched per tap, so
     * the player list it was given at creation is kept.
     */
    private void showEventDialog(boolean left) {
        if (eventDialog == null) {
            eventDialog = new EventListDialog(mContext, matchBean, allPlayers, true);
        }
        // 1 = home team, 2 = away team
        eventDialog.setType(left ? 1 : 2);
        eventDialog.show();
    }

    private void initScoreBar() {
        layoutScoreBar = findViewById(R.id.layout_score_bar);
        {
            layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));
            layoutScoreBar.setPadding(DP_16, DP_11, DP_16, DP_11);
        }
        btnLeftAdd = layoutScoreBar.findViewById(R.id.iv_add_player_left);
        {
            MethodBean.setMargin(btnLeftAdd, DP_32, DP_32, 0, 0, 0, 0, true);
            btnLeftAdd.setOnClickListener(this);
        }
        btnRightAdd = layoutScoreBar.findViewById(R.id.iv_add_player_right);
        {
            MethodBean.setMargin(btnRightAdd, DP_32, DP_32, 0, 0, 0, 0, true);
            btnRightAdd.setOnClickListener(this);
        }
        tvHomeScore = layoutScoreBar.findViewById(R.id.tv_home_score);
        {
            tvHomeScore.setOnClickListener(this);
            MethodBean.setTextViewSize_50(tvHomeScore);
        }
        TextView tvSeparate = layoutScoreBar.findViewById(R.id.tv_separator);
        {
            MethodBean.setTextViewSize_50(tvSeparate);
            tvSeparate.setPadding(DP_8, 0, DP_8, 0);
        }
        tvAwayScore = layoutScoreBar.findViewById(R.id.tv_away_score);
        {
            tvAwayScore.setOnClickListener(this);
            MethodBean.setTextViewSize_50(tvAwayScore);
        }
        ivHomeCloth = layoutScoreBar.findViewById(R.id.iv_home_clothes);
        {
            MethodBean.setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
            ivHomeCloth.setOnClickListener(this);
        }
        ivAwayCloth = layoutScoreBar.findViewById(R.id.iv_away_clothes);
        {
            MethodBean.setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
            ivAwayCloth.setOnClickListener(this);
        }
        tvScorePenalty = layoutScoreBar.findViewById(R.id.tv_score_penalty);
        {
            MethodBean.setTextViewSize_26(tvScorePenalty);
            tvScorePenalty.setVisibility(View.GONE);
        }
        ViewStub leftStub = layoutScoreBar.findViewById(R.id.stub_football_team_left);
        LinearLayout leftGroup = (LinearLayout) leftStub.inflate();
        {
            // The left team group aligns to its end and the right to its start, so both names sit
            // against the central score.
            leftGroup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            leftGroup.setOnClickListener(v -> {
                showEventDialog(true);
            });
            // -2 has the value of WRAP_CONTENT; the group's end margin is the larger DP_16, and it
            // mirrors the right group's margins.
            MethodBean.setMargin(leftGroup, 0, -2, DP_16, 0, DP_12, 0, true);
        }
        tvNameLeft = leftGroup.findViewById(R.id.tv_name);
        {
            MethodBean.setTextViewSize_32(tvNameLeft);
            tvNameLeft.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        llTeamStatusLeft = leftGroup.findViewById(R.id.ll_teamstatus);
        {
            ((LinearLayout) (llTeamStatusLeft)).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            llTeamStatusLeft.setVisibility(View.GONE);
        }
        tvTeamStatusLeft = leftGroup.findViewById(R.id.tv_teamstatus);
        {
            MethodBean.setTextViewSize_24(tvTeamStatusLeft);
            MethodBean.setMargin(tvTeamStatusLeft, DP_4, DP_4, DP_4, DP_4);
        }

        ViewStub rightStub = layoutScoreBar.findViewById(R.id.stub_football_team_right);
        LinearLayout rightGroup = (LinearLayout) rightStub.inflate();
        {
            rightGroup.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            rightGroup.setOnClickListener(v -> {
                showEventDialog(false);
            });
            MethodBean.setMargin(rightGroup, 0, -2, DP_12, 0, DP_16, 0, true);
        }
        tvNameRight = rightGroup.findViewById(R.id.tv_name);
        {
            MethodBean.setTextViewSize_32(tvNameRight);
            tvNameRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        llTeamStatusRight = rightGroup.findViewById(R.id.ll_teamstatus);
        {
            ((LinearLayout) (llTeamStatusRight)).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Only the right status row takes clicks through this activity. The left row is
            // covered by its group's event-dialog listener.
            llTeamStatusRight.setOnClickListener(this);
            llTeamStatusRight.setVisibility(View.GONE);
        }
        tvTeamStatusRight = rightGroup.findViewById(R.id.tv_teamstatus);
        {
            MethodBean.setTextViewSize_24(tvTeamStatusRight);
            MethodBean.setMargin(tvTeamStatusRight, DP_4, DP_4, DP_4, DP_4);
        }
    }

  private void initControlPanel() {
    controlPanelView = findViewById(R.id.layout_control);
    MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);
    LinearLayout llComboButtons = findViewById(R.id.ll_home_buttons);
    // Passing the layouts found here covers every button nested at any LinearLayout depth.
    setControlButtonTextSize(llComboButtons);
    LinearLayout llAwayComboButtons = findViewById(R.id.ll_away_buttons);
    setControlButtonTextSize(llAwayComboButtons);

    jiaoQiuLeft = controlPanelView.findViewById(R.id.btn_jiaoqiu_left);
    jiaoQiuLeft.setOnClickListener(this);
    jiaoQiuRight = controlPanelView.findViewById(R.id.btn_jiaoqiu_right);
    jiaoQiuRight.setOnClickListener(this);
    MethodBean.setLayoutSize(findViewById(R.id.v_sp), style.DP_6, style.DP_1);
    controlPanelView.findViewById(R.id.btn_defen_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_attack_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_shemen_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_fangui_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defen_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_attack_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_shemen_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_fangui_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_kongqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_huanren_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_huanren_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defend_left).setOnClickListener(this);
    controlPanelView.findViewById(R.id.btn_defend_right).setOnClickListener(this);

    // These references point at buttons whose listeners were attached above. Only the fields are
    // stored here.
    btnKongqiuLeft = controlPanelView.findViewById(R.id.btn_kongqiu_left);
    btnKongqiuRight = controlPanelView.findViewById(R.id.btn_kongqiu_right);
    llHomeButtons = controlPanelView.findViewById(R.id.ll_home_buttons);
    llAwayButtons = controlPanelView.findViewById(R.id.ll_away_buttons);
  }

  /**
   * Applies the size-30 text style to every TextView inside llCombo, recursing into nested
   * LinearLayouts. Other view groups are not descended into. A null layout is ignored.
   */
  private void setControlButtonTextSize(LinearLayout llCombo) {
    if (llCombo == null) {
      return;
    }
    for (int i = 0; i < llCombo.getChildCount(); i++) {
      View view = llCombo.getChildAt(i);
      if (view instanceof LinearLayout) {
        setControlButtonTextSize((LinearLayout) view);
      } else if (view instanceof TextView) {
        MethodBean.setTextViewSize_30((TextView) view);
      }
    }
  }

  private void initFloatingButton() {
    floatingView = findViewById(R.id.layout_floating);
    // The bottom margin lifts the floating buttons above the control area.
    MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);
    btnRevoke = floatingView.findViewById(R.id.tv_rollback);
    MethodBean.setTextViewSize_28(btnRevoke);
    // The rollback button stays visible from the start. The goal and ring-match buttons start GONE
    // and must be shown elsewhere.
    MethodBean.setMargin(btnRevoke, style.DP_54, style.DP_54, 0, 0, style.DP_34, 0, true);
    btnRevoke.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    Drawable rollbackDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_rollback_white);
    // setCompoundDrawables uses the drawable's bounds as they stand, so the bounds must be set
    // first or the icon will not be drawn at the intended size.
    rollbackDrawable.setBounds(0, 0, style.DP_23, style.DP_23);
    btnRevoke.setCompoundDrawables(null, rollbackDrawable, null, null);
    btnRevoke.setOnClickListener(this);
    btnRevoke.setVisibility(View.VISIBLE);

    tvShootIn = floatingView.findViewById(R.id.tv_gain_score);
    tvShootIn.setText("进球");
    MethodBean.setTextViewSize_28(tvShootIn);
    MethodBean.setMargin(tvShootIn, style.DP_54, style.DP_54, 0, 0, style.DP_34, 0, true);
    tvShootIn.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    Drawable footballDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_football_white);
    footballDrawable.setBounds(0, 0, style.DP_23, style.DP_23);
    tvShootIn.setCompoundDrawables(null, footballDrawable, null, null);
    tvShootIn.setOnClickListener(this);
    tvShootIn.setVisibility(View.GONE);

    tvGreatMoment = floatingView.findViewById(R.id.tv_great_time);
    MethodBean.setTextViewSize_28(tvGreatMoment);
    MethodBean.setMargin(tvGreatMoment, style.DP_54, style.DP_54, style.DP_34, 0, 0, 0, true);
    tvGreatMoment.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    Drawable timeDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_great_time_white);
    timeDrawable.setBounds(0, 0, style.DP_17, style.DP_18);
    tvGreatMoment.setCompoundDrawables(null, timeDrawable, null, null);
    tvGreatMoment.setOnClickListener(this);

    tvSetting = floatingView.findViewById(R.id.tv_settings);
    MethodBean.setTextViewSize_28(tvSetting);
    MethodBean.setMargin(tvSetting, style.DP_54, style.DP_54, style.DP_34 * 2, 0, 0, 0,
        true);
    tvSetting.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    Drawable settingDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ic_setting);
    settingDrawable.setBounds(0, 0, style.DP_23, style.DP_23);
    tvSetting.setCompoundDrawables(null, settingDrawable, null, null);
    tvSetting.setOnClickListener(this);
    tvSetting.setVisibility(View.VISIBLE);

    tvRingMatch = floatingView.findViewById(R.id.tv_ring_match);
    MethodBean.setTextViewSize_28(tvRingMatch);
    MethodBean.setMargin(tvRingMatch, style.DP_54, style.DP_54, style.DP_34 * 2, 0, 0, 0,
        true);
    tvRingMatch.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
    Drawable ringDrawable = ContextCompat.getDrawable(mContext,
        R.drawable.res_ring_match);
    ringDrawable.setBounds(0, 0, style.DP_21, style.DP_24);
    tvRingMatch.setCompoundDrawables(null, ringDrawable, null, null);
    tvRingMatch.setOnClickListener(this);
    tvRingMatch.setVisibility(View.GONE);
  }

  /**
   * A null view is ignored. This lets optional views such as layoutScoreBar or zoomControlView be
   * passed without checks.
   */
  private void doViewAnimator(View targetView, boolean hide) {
    if (targetView == null) {
      return;
    }
    // Fades over 150 ms. When hiding, the view is set GONE only after the fade ends so the
    // animation stays visible. When showing, it is set VISIBLE at the start so the fade-in can be
    // seen.
    targetView.animate().alpha(hide ? 0f : 1f).setDuration(150).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (hide) {
          targetView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (!hide) {
          targetView.setVisibility(View.VISIBLE);
        }
      }
    }).start();
  }

  private void initBottomBar() {
    LiveBottomBarViewHolder.Config vhConfig = new LiveBottomBarViewHolder.Config();
    // The initial bar state comes from the current pusher. A null pusher counts as not pushing and
    // not muted.
    vhConfig.setPushing(mLivePusher != null && mLivePusher.isPushing());
    vhConfig.setRingMatch(matchBean.isChallengeMatch());
    vhConfig.setAudioMute(mLivePusher != null && mLivePusher.isMute());
    // The bar's own push and more toggles are turned off because this screen supplies its own
    // llPush and llMore buttons below.
    vhConfig.setShowMoreToggleButton(false);
    vhConfig.setShowPushToggleButton(false);

    bottomBar = new LiveBottomBarViewHolder((ViewStub) findViewById(R.id.stub_bottom_control),
        vhConfig, mContext);
    // The push state decides both the icon and the label. The stop icon is an AnimationDrawable,
    // so it must be started when pushing begins and stopped when it ends, or it stays frozen or
    // keeps animating while idle.
    bottomBar.setOnPushButtonStateChangListener(ptState -> {
      ivTogglePush.setImageDrawable(ptState ? stopIcon : startIcon);
      if (ptState) {
        stopIcon.start();
      } else {
        stopIcon.stop();
      }
      tvTogglePush.setText(ptState ? R.string.res_end_push : R.string.res_start_push);
    });
    bottomBar.setOnButtonVisibilityChangeListener(state -> {
      // Expanding the bar while in pro mode first drops back to standard scoring, so the pro panel
      // is never left open under the expanded bar.
      if (state && bottomBar.config().isProMode()) {
        bottomBar.setScoreMode(false);
        switchStandardOrPro(false);
      }
      doViewAnimator(topBar, state);
      doViewAnimator(liveChatView, state);
      // The score bar only takes part in the show and hide animation when score operations are
      // enabled. Otherwise its visibility is left untouched.
      if (enableScoreOperate) {
        doViewAnimator(layoutScoreBar, state);
      }
      doViewAnimator(zoomControlView, state);
      // The push toggle stays hidden while the bar is expanded. The more toggle is only ever
      // hidden here; nothing in this listener makes it visible again.
      findViewById(R.id.ll_push_toggle).setVisibility(state ? View.INVISIBLE : View.VISIBLE);
      if (state) {
        findViewById(R.id.ll_more_toggle).setVisibility(View.INVISIBLE);
      }
      // While the bar is expanded, hide the status and navigation bars with sticky immersive
      // flags. Collapsing restores the saved originSystemUIVisiby rather than clearing the flags.
      rootView.setSystemUiVisibility(state ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          : originSystemUIVisiby);
      tvMoreOptions.setText(bottomBar.isExpanded() ? R.string.res_collapse_feature : R.string.res_more_feature);
    });
    // itemRes is a numeric item id supplied by LiveBottomBarItemCreator. Each case must match the
    // id that creator assigns to the item.
    bottomBar.setOnOptionItemClickListener((view, itemRes) -> {
      switch (itemRes) {
        case 1: {
          if (actionAvailable()) {
            showPopControlPanel(view);
          }
          break;
        }
        case 2: {
          // A status of 0 blocks the action with a toast. Otherwise the action also needs the
          // pusher enabled and actively pushing. With enablePusher false it does nothing and shows
          // no message.
          if (matchBean.getStatus() == 0) {
            showToast("比赛尚未开始，暂不能执行此操作");
          } else if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPushing()) {
              selectNiceTime();
            } else {
              showToast("比赛尚未直播，暂不能执行此操作");
            }
          }
          break;
        }
        case 4: {
          shareMatchHelper.shareLiveRoom(mContext, matchBean, enablePusher,
              10);
          break;
        }
        case 3: {
          new PushLayerConfigDialog(mContext, matchBean, true).show();
          break;
        }
        case 114: {
          showThirdLiveStateDialog();
          break;
        }
        case 115: {
          showOtherPlatformDialog();
          break;
        }
        case 116: {
          showMultiPlatformPushDialog();
          break;
        }
        case 12: {
          showLivePushStaticsDialog();
          break;
        }
        case 23: {
          // The bar config has already been flipped by the time this runs, so the current pro flag
          // is passed on as the target mode.
          switchStandardOrPro(bottomBar.config().isProMode());
          break;
        }
        case 13: {
          showMemberListDialog();
          break;
        }
        case 14: {
          AddPlayerDialog playerDialog = new AddPlayerDialog(mContext, matchBean, true);
          // The player list is fetched again when the add-player dialog closes, so players added
          // in it show up.
          playerDialog.setOnDismissListener(dialog -> getMatchPlayers());
          playerDialog.show();
          break;
        }
        case 15: {
          showEventDialog(true);
          break;
        }
        case 20: {
          showEventTimeTypeDialog();
          break;
        }
        case 6: {
          showRingMatchDialog();
          break;
        }
        case 7: {
          showCameraSelectionDialog();
          break;
        }
        case 8: {
          showVideoRotationDialog();
          break;
        }
        case 9: {
          intentClearMatch();
          break;
        }
        case 11: {
          WebConfig webConfig = new WebConfig.Builder()
              .navLock(true)
              .showToolBar(false)
              .webAfterToolbar(false)
              .enableRefresh(false)
              .url(XqmApi.get().getLiveTempSettingUrl(matchBean.getSportType()))
              .build();
          // Any existing web dialog is dismissed before a new one is created, so at most one stays
          // open and the old reference is not lost while still showing.
          if (webDialog != null) {
            webDialog.dismiss();
          }
          webDialog = new XqmWebDialog(mContext, true)
              .setIsHome(false)
              .setWebConfig(webConfig)
              .setDialogWidth(style.DP_230)
              .setWebBackground(ContextCompat.getColor(mContext, R.color.res_color_95_black))
              .setForceLoad(true);
          webDialog.show();
          break;
        }
        case 10: {
          showAudioSettingDialog();
          break;
        }
        case 18: {
          if (mLivePusher != null) {
            // Mirrors the mute flag the bar has already toggled into the pusher. Without a pusher
            // only the bar state changes.
            mLivePusher.setMute(bottomBar.config().isAudioMute());
          }
          break;
        }
        case 19: {
          if (webCoverView != null) {
            // The watermark refresh delay follows the bar's high-refresh setting.
            webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
          }
          break;
        }
      }
    });
    // push toggle button
    LinearLayout llPush = findViewById(R.id.ll_push_toggle);
    llPush.setVisibility(View.VISIBLE);
    MethodBean.setMargin(llPush, style.DP_64, style.DP_76, 0, 0, 0, 0, true);
    ivTogglePush = llPush.findViewById(R.id.iv_toggle_push);
    MethodBean.setLayoutSize(ivTogglePush, style.DP_24, style.DP_24);
    tvTogglePush = llPush.findViewById(R.id.tv_toggle_push);
    tvTogglePush.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    MethodBean.setMargin(tvTogglePush, 0, style.DP_8, 0, 0);
    llPush.setOnClickListener(v -> togglePush());
    startIcon = ContextCompat.getDrawable(getContext(), com.vallerel.commonmodle.R.drawable.res_ic_btn_start_live);
    // The cast assumes this drawable resource is an animation list. Any other drawable type would
    // throw ClassCastException here.
    stopIcon = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
        com.vallerel.commonmodle.R.drawable.res_ic_start_live);
    // The stop icon's bounds are set only when the drawable loaded.
    if (stopIcon != null) {
      stopIcon.setBounds(0, 0, style.DP_24, style.DP_24);
    }
    // more toggle button
    LinearLayout llMore = findViewById(R.id.ll_more_toggle);
    MethodBean.setMargin(llMore, style.DP_64, style.DP_76, 0, 0, 0, 0, true);
    ImageView ivMore = llMore.findViewById(R.id.iv_more_toggle);
    MethodBean.setLayoutSize(ivMore, style.DP_24, style.DP_24);
    Drawable moreIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_more_options);
    // The more icon's bounds are set only when the drawable loaded. A null icon is still handed to
    // the ImageView.
    if (moreIcon != null) {
      moreIcon.setBounds(0, 0, style.DP_27, style.DP_10);
    }
    ivMore.setImageDrawable(moreIcon);
    tvMoreOptions = llMore.findViewById(R.id.tv_more_toggle);
    tvMoreOptions.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    tvMoreOptions.setPadding(0, 0, 0, style.DP_3);
    MethodBean.setMargin(tvMoreOptions, 0, style.DP_8, 0, 0);
    llMore.setOnClickListener(v -> {
      bottomBar.toggle();
      // The label is refreshed after toggle so it matches the new expanded state.
      tvMoreOptions.setText(bottomBar.isExpanded() ? R.string.res_collapse_feature : R.string.res_more_feature);
    });
    // Created once and reused. The item provider below mutates this same instance on every
    // rebuild.
    if (fbVisibilityConfig == null) {
      fbVisibilityConfig = new LiveBottomBarItemCreator.VisibilityConfig();
    }
    // Called whenever the bar rebuilds its items. The flags are read at that moment from matchBean
    // and enableScoreOperate, so later changes take effect on the next rebuild.
    bottomBar.setItemProvider((isExpand, barConfig) -> {
      fbVisibilityConfig.setExpanded(isExpand)
          .setEnableRingMatch(matchBean.isChallengeMatch())
          .setEnableAddPlayer(IDChecker.isEmpty(matchBean.getCompetitionID()))
          .setEnableEventTime(matchBean.isMatchTimeDown())
          .setEnableOperation(enableScoreOperate)
          .setScoreProMode(barConfig.isProMode());
      return LiveBottomBarItemCreator.createForFootball(fbVisibilityConfig);
    });
  }

    public void changeConstraint(ConstraintLayout constraintLayout, boolean alignCenter) {
        if (constraintLayout == null) {
            return;
        }
        int moreBtnId = R.id.ll_more_toggle;
        int pushBtnId = R.id.ll_push_toggle;
        int toolbarId = bottomBar.rootView().getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        if (alignCenter) {
            final Context context = getContext();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Each of the four bottom-bar items gets a quarter of the space left on one side of
            // the centre gap. For example, on a 1080 px wide screen, if DP_6 were 18 px and DP_5
            // were 15 px, then (1080 - 18) / 2 = 531, 531 - 15 = 516, and 516 / 4 = 129 px.
            int minWidth = (((width - (style.DP_6)) / 2) - (style.DP_5)) / 4;
            bottomBar.rootView().setPadding(1, 0, 1, 0);
            bottomBar.contentView().setMinimumWidth(minWidth);
            MethodBean.setMargin(bottomBar.contentView(),0,0,0,0);
            constraintSet.clear(moreBtnId, ConstraintSet.TOP);
            constraintSet.clear(moreBtnId, ConstraintSet.END);
            constraintSet.connect(moreBtnId, ConstraintSet.START, pushBtnId, ConstraintSet.START);
            constraintSet.connect(moreBtnId, ConstraintSet.BOTTOM, pushBtnId, ConstraintSet.TOP);
            constraintSet.setMargin(moreBtnId, ConstraintSet.START, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.TOP, 0);

            // In centred mode the toolbar is pushed down by DP_41 through a translation, not a
            // margin. The other branch resets the translation to 0, so both branches must keep
            // touching it.
            constraintSet.setTranslationY(toolbarId, style.DP_41);
            // This centres the toolbar between the parent edges, leaving one item width plus DP_2
            // free at each side for the buttons beside it.
            constraintSet.center(toolbarId,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, minWidth + style.DP_2,
                    ConstraintSet.PARENT_ID, ConstraintSet.END, minWidth + style.DP_2, 0.5f);

            constraintSet.connect(pushBtnId, ConstraintSet.BOTTOM, R.id.layout_control, ConstraintSet.TOP);
            constraintSet.setMargin(pushBtnId, ConstraintSet.START, style.DP_16);
            constraintSet.setMargin(pushBtnId, ConstraintSet.BOTTOM, 0);
        } else {
            int margin = style.DP_84;
            // The content keeps a minimum width of the screen width minus both paddings and twice
            // DP_84. On a narrow screen this can go negative, which setMinimumWidth treats as no
            // minimum.
            int minWidth = getContext().getResources().getDisplayMetrics().widthPixels - margin * 2 - (style.DP_84 * 2);
            bottomBar.contentView().setMinimumWidth(minWidth);
            bottomBar.rootView().setPadding(margin, 0, margin, 0);
            constraintSet.clear(moreBtnId, ConstraintSet.START);
            constraintSet.connect(moreBtnId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(moreBtnId, ConstraintSet.BOTTOM, pushBtnId, ConstraintSet.BOTTOM);
            constraintSet.setMargin(moreBtnId, ConstraintSet.START, style.DP_16);
            constraintSet.setMargin(moreBtnId, ConstraintSet.END, style.DP_16);
            constraintSet.setMargin(moreBtnId, ConstraintSet.BOTTOM, 0);
            constraintSet.setMargin(moreBtnId, ConstraintSet.TOP, style.DP_8);

            // This undoes the constraints that centred mode set on the toolbar. Without it,
            // switching back would keep the old offset and side margins.
            constraintSet.clear(toolbarId, ConstraintSet.TOP);
            constraintSet.setTranslationY(toolbarId, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.TOP, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.START, 0);
            constraintSet.setMargin(toolbarId, ConstraintSet.END, 0);
            constraintSet.connect(toolbarId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(toolbarId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

            constraintSet.connect(pushBtnId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.setMargin(pushBtnId, ConstraintSet.START, style.DP_24);
            constraintSet.setMargin(pushBtnId, ConstraintSet.BOTTOM, 0);
        }

        Fade animator = new Fade();
        animator.setDuration(100);
        // Two delayed transitions are started on the same layout before applying. The constraint
        // change must come after them, or nothing is animated.
        TransitionManager.beginDelayedTransition(constraintLayout, animator);
        TransitionManager.beginDelayedTransition(constraintLayout);
        constraintSet.applyTo(constraintLayout);
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the challenge id or the numeric match id, with the sport type
        // appended. The same id is passed to the block-list dialog, so both must be built the same
        // way.
        final String chatRoomId = (matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID())) + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.setMatchId(matchBean.getMatchID());
        liveChatView.setSportType(matchBean.getSportType());
        liveChatView.setLiveRoomId(liveRoomDetector.getLiveRoomID());
        liveChatView.changeSilenceButtonState(matchBean.isMuted());
        liveChatView.setVisibility(View.VISIBLE);
        liveChatView.joinChatRoom();
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });
        // Online count updates may arrive before the top bar is set up, so the view is
        // null-checked here.
        liveChatView.setOnChatOnlineCountUpdateListener(online -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(online));
            }
        });
    }

    private void showChatBlockList(String chatRoomId) {
        // Only one block-list dialog is kept at a time. An old one is dismissed before a new one
        // replaces the field, because the mute callback updates whatever dialog the field points
        // to.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!matchBean.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enablity) {
                // The loading state stays on until toggleSilenceState gets a success or failure
                // reply. Enabling chat means disabling mute, hence the negation.
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!enablity);
            }

        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(boolean enable) {
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, enable,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> o) {
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        liveChatView.setShowSilenceLoading(false);

                        // The local mute flag changes only on code 200. Any other code leaves the
                        // UI in its previous state and shows the server message.
                        if (o.getCode() == 200) {
                            matchBean.setMuted(enable);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(matchBean.isMuted());
                            }
                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!matchBean.isMuted());
                            }
                        } else {
                            showToast(o.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        showToast("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> object) {
                        return false;
                    }
                });
    }

    private void changeButtonColor(LinearLayout llButton, @ColorInt int pageSelectColor) {
        if (llButton == null) {
            return;
        }
        // Only grandchildren are styled: each direct child must be a ViewGroup holding the
        // TextView buttons. Hidden buttons keep their current look.
        for (int i = 0; i < llButton.getChildCount(); i++) {
            View view = llButton.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int j = 0; j < vg.getChildCount(); j++) {
                    View button = vg.getChildAt(j);
                    if (button.getVisibility() == View.GONE || button.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (button instanceof TextView) {
                        Object tagData = button.getTag();
                        if (tagData != null) {
                            // 带 tag 的按钮使用固定的黑白配色

                            if (pageSelectColor == Color.WHITE) {
                                button.setBackground(getButtonBackground(Color.parseColor("#999999")));
                                ((TextView) button).setTextColor(Color.WHITE);
                            } else {
                                button.setBackground(getButtonBackground(Color.WHITE));
                                ((TextView) button).setTextColor(Color.BLACK);
                            }

                        } else {
                            button.setBackground(getButtonBackground(pageSelectColor));
                            if (enablePusher) {
                                ((TextView) button).setTextColor(Color.WHITE);
                            } else {
                                ((TextView) button).setTextColor(isClothesWhite(pageSelectColor) ? Color.BLACK : Color.WHITE);
                            }
                        }
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int buttonBgColor) {
        int rippleColor;
        GradientDrawable colorBgDraw = new GradientDrawable();//创建drawable
        colorBgDraw.setShape(GradientDrawable.RECTANGLE);
        colorBgDraw.setColor(buttonBgColor);
        // The ripple is white only on a black background; every other colour gets a black ripple.
        rippleColor = (buttonBgColor == Color.BLACK) ? Color.WHITE : Color.BLACK;
        Drawable drawable = DrawableBuilder.Ripple.builder()
                .setFocused(rippleColor)
                .setPressed(rippleColor)
                .setActivated(rippleColor)
                .setColor(buttonBgColor)
                .setBackground(colorBgDraw)
                .build();


        int defaultBgColor = isClothesWhite(buttonBgColor) ? Color.GRAY :
                Color.parseColor("#e0e0e0");
        GradientDrawable defaultColorDraw = new GradientDrawable();//创建drawable
        defaultColorDraw.setShape(GradientDrawable.RECTANGLE);
        defaultColorDraw.setColor(defaultBgColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The selected state must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, defaultColorDraw);
        stateListDrawable.addState(new int[0], drawable);
        if (enablePusher) {
            // While pushing, buttons are drawn at alpha 66 of 255, about 26% opaque, so the camera
            // preview shows through.
            stateListDrawable.setAlpha(66);
        }
        return stateListDrawable;
    }

    private void initZoomView() {

        zoomControlView = findViewById(R.id.layout_zoom_control);
        if (enablePusher) {
            zoomControlView.setVisibility(View.VISIBLE);
        }
        // The zoom control is positioned only when pushing, since it is only made visible then.
        MethodBean.setMargin(zoomControlView, -2, 0, 0, 0, style.DP_30, style.DP_16, true);
        zoomControlView.setPadding(0, style.DP_12, 0, style.DP_12);
        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, style.DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is used directly as the zoom level. The gesture view is
                // updated too, so both controls show the same value.
                currentZoomValue = progress;
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                gsView.setProgress(currentZoomValue);
            }
        });
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shouldRunTimer()) {
            // The timer total is recalculated whenever the screen comes back, so time spent away
            // is counted.
            timerView.setTotalTime(getTimeCalculator().calculate(matchBean));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The system UI flags are read after layout via post, because reading them immediately in
        // onResume may not yet show the immersive flags.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                originSystemUIVisiby = rootView.getSystemUiVisibility();
            }
        });

        LogUtils.e("code=  App onResume()");
        // The websocket may have dropped while the app was in the background, so it reconnects
        // here.
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().reconnect();
        }
        if (enablePusher) {
            // The render rotation is set to its own current value to make the pusher apply it
            // again after resuming.
            mLivePusher.setRenderRotation(mLivePusher.getRenderRotation());
            bottomBar.setPushing(mLivePusher != null && mLivePusher.isPushing());

            mLivePusher.setMute(bottomBar.config().isAudioMute());
            // When the pause came from a share operation, pushing was never paused, so it is not
            // resumed here. The flag stays set until cleared elsewhere.
            if (!isShareOperation) {
                mLivePusher.resume();
                isShareOperation = false;
                isPushingPaused = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        if (enablePusher) {
            cancelWaterMarkRunnable();
            // A share operation keeps the stream running. Otherwise pushing is paused and the
            // pause start time is recorded on the monotonic clock.
            if (!isShareOperation) {
                mLivePusher.pause();
                isPushingPaused = true;
                pushingPausedTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is set again on every focus gain, because dialogs and system bars can
            // clear these flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void initView() {
        gsView = findViewById(R.id.gs_view);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(progress -> {
            currentZoomValue = progress;
            verticalSeekBar.setProgress((int) progress);
        });
        gsView.setOnClickListener(v -> {
            if (bottomBar == null) {
                return;
            }
            // Tapping the preview brings the bar back only when everything is hidden. The "more"
            // toggle then follows the bar's visibility.
            if (!bottomBar.config().isHideAll()) {
                return;
            }
            bottomBar.showAutoHide();
            findViewById(R.id.ll_more_toggle).setVisibility(bottomBar.rootView().getVisibility());
        });
        initTopBar();
        initScoreBar();
        initControlPanel();
        // The zoom controls and the bottom bar exist only when pushing. Without pushing, a
        // floating button is used instead, so bottomBar can be null.
        if (enablePusher) {
            initZoomView();
            gsView.setVisibility(View.VISIBLE);
        }
        if (enablePusher) {
            initBottomBar();
        } else {
            initFloatingButton();
        }
        initTeamInfo();
        initChatView();
        if (enableScoreOperate) {
            if (bottomBar != null) {
                bottomBar.setScoreMode(scoreboardMode == 0);
            }
        }
        applyScoreOperationEnable(enableScoreOperate);
    }

    private void setData() {
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // Match times are stored in minutes and kept here in seconds. If no half length is
            // given it falls back to 1800 s, which is 30 min, and the bean is updated to match.
            HalfTime = matchBean.getTimeValue() * 60L;
        }
        if (HalfTime == 0L) {
            HalfTime = 1800L;
            matchBean.setTime(String.valueOf(1800L / 60L));
        }
        if (!TextUtils.isEmpty(matchBean.getOverTime())) {
            overHalfTime = matchBean.getOverHalfTimeLong() * 60L;
        }
        // The extra-time half defaults to 300 s, which is 5 min, when it is missing, zero or
        // negative.
        if (overHalfTime <= 0L) {
            overHalfTime = 300L;
            matchBean.setOverTime(String.valueOf(300L / 60L));
        }
        setShowAddPlayerButton(TextUtils.isEmpty(matchBean.getCompetitionID()));
        if (enablePusher) {
            switchStandardOrPro(bottomBar.config().isProMode());
            maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
            // Some devices report no zoom support (0 or less); 100 is then used as the zoom range.
            if (maxZoomValue <= 0.0F) {
                maxZoomValue = 100.0F;
            }
            tvQuality.setText(curentQuality.qualityName);
        } else {
            controlPanelView.setVisibility(View.VISIBLE);
            MethodBean.setMargin(floatingView, 0, 0, 0, style.DP_84);
        }
        tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
        timerView.setTimerRunningListener(timerRunningListener);
        scoreA = matchBean.getHomeScoreAll();
        scoreB = matchBean.getAwayScoreAll();
        timerView.setTotalTime(getTimeCalculator().calculate(matchBean));
        if (shouldRunTimer()) {
            timerView.start();
        }
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
        // 处于这些状态但尚未记录加时时，补一次加时计数
        if ((matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9
                || matchBean.getStatus() == 11) && !matchBean.hasOvertime()) {
            // Statuses 7, 8, 9 and 11 count as being in overtime. The count is added only when
            // none is recorded yet, so calling this again does not add twice.
            matchBean.addOverTimeCount();
        }
        setTeamMsg();
        TeamColor.ColorProvider homeColor = TeamColor.ofHome(matchBean.getHomeClothesColor());
        TeamColor.ColorProvider awayColor = TeamColor.ofAway(matchBean.getAwayClothesColor());
        // The bean's colours are replaced by the provider's normalised values, so later reads get
        // a known colour.
        matchBean.setHomeClothesColor(homeColor.colorDef());
        matchBean.setAwayClothesColor(awayColor.colorDef());
        ivHomeCloth.setImageResource(homeColor.icon());
        ivAwayCloth.setImageResource(awayColor.icon());
        changeButtonColor(llHomeButtons, homeColor.color());
        changeButtonColor(llAwayButtons, awayColor.color());
        setShowErrorIcon(hasFailedCommand());
        showPenaltyScore();
        if (alertStartLive()) {
            showStartLiveAlert();
        }
        // The buttons named kongqiu follow the websocket state as read at this moment.
        isSocketAvailable = PushUtils.I().isWebSocketAlive();
        btnKongqiuLeft.setEnabled(isSocketAvailable);
        btnKongqiuRight.setEnabled(isSocketAvailable);
        if (!enablePusher) {
            tvRingMatch.setVisibility(matchBean.isChallengeMatch() ? View.VISIBLE : View.GONE);
        } else {
            bottomBar.update();
        }
        loadWaterMark(getMatchId());
    }

    public interface TimeSelectCallback {
        void onSelect(int time);
    }

    private void initTeamInfo() {
        try {
            teamA = CommonDBUtil.getTeamFootBallBean(matchBean.getHomeTeamID(), matchBean.getMatchID());
            teamB = CommonDBUtil.getTeamFootBallBean(matchBean.getAwayTeamID(), matchBean.getMatchID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No stored team, or a failed read, gives a fresh team built from the match: type 0 for
        // home, type 1 for away, both marked with upload status 1.
        if (teamA == null) {
            teamA = new TeamFootBallBean();
            teamA.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamA.setTeamID(matchBean.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchBean.getHomeTeamName());
            teamA.setmUploadStatus(1);
            String dateText = XqmTimeUtil.getNetDateText();
            teamA.setCreateTime(dateText);
            teamA.setUpdateTime(dateText);
        }
        if (teamB == null) {
            teamB = new TeamFootBallBean();
            teamB.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamB.setTeamID(matchBean.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchBean.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String dateText = XqmTimeUtil.getNetDateText();
            teamB.setCreateTime(dateText);
            teamB.setUpdateTime(dateText);
        }
        // An empty competition ID is filled from the match and saved right away; save errors are
        // ignored, so the in-memory value is kept even if the store fails.
        if (StringUtil.isEmpty(teamA.getCompetitionID())) {
            teamA.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }
        }
        if (StringUtil.isEmpty(teamB.getCompetitionID())) {
            teamB.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }
        // A missing clothes colour is resolved through TeamColor, and the colour code is written
        // back to matchBean so the team and the match agree. It is not saved here.
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            TeamColor.ColorProvider provider = TeamColor.ofHome(matchBean.getHomeClothesColor());
            matchBean.setHomeClothesColor(provider.colorDef());
            teamA.setClothesColor(provider.hex());
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            TeamColor.ColorProvider provider = TeamColor.ofAway(matchBean.getAwayClothesColor());
            matchBean.setAwayClothesColor(provider.colorDef());
            teamB.setClothesColor(provider.hex());
        }
    }

    private void setTeamMsg() {
        tvNameLeft.setText(teamA.getTeamName());
        tvNameRight.setText(teamB.getTeamName());
        showScore();
    }


    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Both corner buttons are reset to unselected on every click, so a selected look lasts
        // only until the next click anywhere on this screen.
        TextView defaultClickButton = findViewById(R.id.btn_jiaoqiu_left);
        changeCornerBallButtonColor(defaultClickButton, true, false);
        defaultClickButton = findViewById(R.id.btn_jiaoqiu_right);
        changeCornerBallButtonColor(defaultClickButton, false, false);
        if (view.getId() == R.id.timer_view) {
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int time) {
                    // Shift the start time of the current section so the timer shows the chosen value
                    isStatusChanged = true;
                    long baseTime = getSectionStartTime(matchBean.getStatus());
                    // The delta is in milliseconds: picking 30 when the timer shows 20 gives
                    // +10000 ms.
                    long changedTime = (time - timerView.getTotalTime()) * 1000L;
                    // In count-down mode a later start time leaves less remaining time, so the
                    // delta is added; when counting up it is subtracted so the elapsed time grows.
                    if (matchBean.isMatchTimeDown()) {
                        // A zero original total means the countdown base was never set, so the
                        // section start is rebuilt as "now minus the full section length", using
                        // the extra-time length for statuses 7, 8 and 9.
                        if (timerView.getOriginTotalTime() == 0) {
                            long fixedHalfTime = HalfTime;
                            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9) {
                                fixedHalfTime = overHalfTime;
                            }
                            baseTime = XqmTimeUtil.getNetTimeMillis() - fixedHalfTime * 1000L;
                        }
                        baseTime += changedTime;
                    } else {
                        baseTime -= changedTime;
                    }
                    // Only statuses 1, 3, 8 and 9 store a new start time; any other status still
                    // marks the match as changed and saves it unchanged.
                    switch (matchBean.getStatus()) {
                        case 8:
                            // Extra-time and second-half starts are clamped at zero, but the
                            // first-half start is stored as computed, even when it is negative.
                            matchBean.setOverFirstStartTime(Math.max(0L, baseTime));
                            break;
                        case 3:
                            matchBean.setSecondHalfStartTime(Math.max(0L, baseTime));
                            break;
                        case 1:
                            matchBean.setFirstHalfStartTime(baseTime);
                            break;
                        case 9:
                            matchBean.setOverSecondStartTime(Math.max(0L, baseTime));
                            break;
                    }
                    setTimerTotalTime(getTimeCalculator().calculate(matchBean));
                    saveMatchInfo();
                }
            });
        } else if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_exit) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        } else if (id == R.id.tv_end) {
            saveScoreInfo(4, true);
            finish();
        } else if (id == R.id.tv_match_state) {
            showMatchStateListDialog();
        } else if (id == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        } else if (id == R.id.tv_rollback) {
            showEventDialog(true);
        } else if (id == R.id.btn_upload) {
            // While pushing, local state is only uploaded in pro mode
            if (!enablePusher || (bottomBar != null && bottomBar.config().isProMode())) {
                isStatusChanged = true;
                isGameTimeChanged = true;
                // Failed commands are re-posted before the match info is saved, so queued events
                // go out ahead of the new match state.
                if (commandManager.hasFailedCommand()) {
                    commandManager.rePostFailedCommand();
                }
                saveMatchInfo();
                uploadBallControlTime(0);
            }
            getMatchInfo();
            getMatchPlayers();
        } else if (id == R.id.iv_ad_control || id == R.id.stub_ad_mgr) {
            showLayerControlDialog();
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            actionRefresh();
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.iv_share) {
            shareMatchHelper.shareLiveRoom(this, matchBean, 10);
        } else if (id == R.id.iv_add_player_left) {
            AddPlayerActivity.launch(
                    mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                    teamA.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_HOME_PLAYER
            );
        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(
                    mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                    teamB.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_AWAY_PLAYER
            );
        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {
            final boolean isHome = id == R.id.iv_home_clothes;
            int orgColor = isHome ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();
            showColorSettingPopView(orgColor, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog dialog, LiveTeamColorBean bean) {
                    dialog.dismiss();
                    if (bean != null) {
                        // Picking a colour updates the team hex, the match colour code, the shirt
                        // icon and the button tint together. A null pick only closes the dialog.
                        if (isHome) {
                            TeamColor.ColorProvider provider = TeamColor.ofHome(bean.getColorValue());
                            teamA.setClothesColor(provider.hex());
                            matchBean.setHomeClothesColor(provider.colorDef());
                            ivHomeCloth.setImageResource(provider.icon());
                            changeButtonColor(llHomeButtons, provider.color());
                        } else {
                            TeamColor.ColorProvider provider = TeamColor.ofAway(bean.getColorValue());
                            teamB.setClothesColor(provider.hex());
                            matchBean.setAwayClothesColor(provider.colorDef());
                            ivAwayCloth.setImageResource(provider.icon());
                            changeButtonColor(llAwayButtons, provider.color());
                        }
                        saveMatchInfo();
                        checkAndShowStartLiveAlert();
                    }
                }
            });
        } else if (id == R.id.btn_huanren_left) {
            showSwitchPlayerView(true);
        } else if (id == R.id.btn_huanren_right) {
            showSwitchPlayerView(false);
        } else if (id == R.id.tv_settings) {
            showSettingDialog();
        } else if (id == R.id.tv_ring_match) {
            showRingMatchDialog();
        } else if (id == R.id.iv_expand) {
            if (layoutScoreBar.getVisibility() == View.VISIBLE) {
                layoutScoreBar.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
            } else {
                layoutScoreBar.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
            }
        } else if (id == R.id.tv_home_score || id == R.id.tv_away_score) {
            WebConfig webConfig = new WebConfig.Builder()
                    .navLock(true)
                    .pushClientPreview(this.enablePusher)
                    .assistantNotChat(true)
                    .showToolBar(false)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get().getH5MatchDetailUrl(getMatchId(), sportType))
                    .build();
            // Any open detail dialog is dismissed first, so only one stays on screen.
            if (webDialog != null) {
                webDialog.dismiss();
            }
            webDialog = new XqmWebDialog(mContext, true)
                    .setForceLoad(true)
                    .setWebConfig(webConfig);
            webDialog.show();
        } else if (actionAvailable()) {
            if (id == R.id.btn_defen_left) {
                popDefen(true);
            } else if (id == R.id.btn_attack_left) {
                popAttack(true);
            } else if (id == R.id.btn_shemen_left) {
                popShemen(true);
            } else if (id == R.id.btn_fangui_left) {
                popFangui(true);
            } else if (id == R.id.btn_kongqiu_left) {
                eKongQiuLeft();
            } else if (id == R.id.btn_jiaoqiu_left) {
                changeCornerBallButtonColor((TextView) view, true, true);
                eJiaoQiu(true);
            } else if (id == R.id.btn_defen_right) {
                popDefen(false);
            } else if (id == R.id.btn_attack_right) {
                popAttack(false);
            } else if (id == R.id.btn_shemen_right) {
                popShemen(false);
            } else if (id == R.id.btn_fangui_right) {
                popFangui(false);
            } else if (id == R.id.btn_kongqiu_right) {
                eKongQiuRight();
            } else if (id == R.id.btn_jiaoqiu_right) {
                changeCornerBallButtonColor((TextView) view, false, true);
                eJiaoQiu(false);
            } else if (id == R.id.btn_chuanqiu_left) {
                popChuanqiu(true);
            } else if (id == R.id.btn_chuanqiu_right) {
                popChuanqiu(false);
            } else if (id == R.id.btn_defend_left) {
                popDefend(true);
            } else if (id == R.id.btn_defend_right) {
                popDefend(false);
            } else if (id == R.id.tv_gain_score) {
                showPopControlPanel(view);
            } else if (id == R.id.tv_great_time) {
                // Without pushing, a nice moment can always be picked; with pushing, the stream
                // must be live.
                if (!enablePusher) {
                    selectNiceTime();
                } else {
                    if (mLivePusher != null && mLivePusher.isPushing()) {
                        selectNiceTime();
                    } else {
                        showToast("比赛尚未直播，暂不能执行此操作");
                    }
                }
            }
        }
    }

    private void changeCornerBallButtonColor(TextView view, boolean home, boolean selected) {
        int cloth = home ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();
        int color = home ? TeamColor.ofHome(cloth).color() : TeamColor.ofAway(cloth).color();
        boolean isClothWhite = isClothesWhite(color);
        int contentColor = isClothWhite ? Color.BLACK : Color.WHITE;
        if (selected) {
            view.setTag(view.getId());
            int clickColorNormal = Color.WHITE;
            int selectedTextColor = Color.BLACK;
            // A pure white team uses a grey background with white text for the selected state, so
            // it stands apart from the normal white button.
            if (color == Color.WHITE) {
                clickColorNormal = Color.parseColor("#999999");
                selectedTextColor = Color.WHITE;
            }
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setColor(clickColorNormal);
            if (enablePusher) {
                // While pushing, the selected background is drawn at about 26% opacity: floor(255
                // * 0.26) = 66.
                gradient.setAlpha((int) Math.floor(255 * 0.26));
            }
            view.setBackground(gradient);
            view.setTextColor(selectedTextColor);
        } else {
            view.setTag(null);
            view.setBackground(getButtonBackground(color));
            view.setTextColor(contentColor);
        }
    }

    protected void togglePusherQualityDialog() {
        if (mPushVideoSettingDialog != null) {
            // Preview sizes are restored on every toggle, whether the dialog then opens or closes.
            mPushVideoSettingDialog.restoreAllPreviewSize();
            if (!mPushVideoSettingDialog.isShowing()) {
                mPushVideoSettingDialog.show();
            } else {
                mPushVideoSettingDialog.dismiss();
            }
        }
    }

    /**
     * Sends a nice-moment request. Without an event, the current timer and network time are used;
     * with an event, its own time and true time are used instead.
     */
    private void requestGreatMomentCreation(boolean isManual, EventFootBallBean eventBean, String tag, int eventType) {
        int timerTime = (int) timerView.getTotalTime();
        long trueTime = XqmTimeUtil.getNetTimeMillis();
        NiceTimeReqManager.NiceParamBuilder paramBuilder = niceTimeReqManager.paramBuilder()
                .matchID(matchBean.getMatchID())
                .sportType(matchBean.getSportType())
                .roomId(liveRoomDetector.getLiveRoomID())
                .eventType(-1);
        if (eventBean != null) {
            String moreMarkerID = eventBean.getPlayerID();
            String moreMarkerName = eventBean.getPlayerName();
            String moreAssistID = null;
            String moreAssistName = null;
            // For event types 0, 5017 and 1 the sub player is sent as the assist. For other types
            // the sub player only stands in for an empty main player.
            if (eventBean.getType() == 0
                    || eventBean.getType() == 5017
                    || eventBean.getType() == 1) {
                moreAssistID = eventBean.getSubPlayerId();
                moreAssistName = eventBean.getSubPlayerName();
            } else if (StringUtil.isEmpty(moreMarkerID)) {
                moreMarkerID = eventBean.getSubPlayerId();
                moreMarkerName = eventBean.getSubPlayerName();
            }
            timerTime = eventBean.getTime();
            trueTime = eventBean.getTrueTime();
            paramBuilder
                    .teamID(eventBean.getTeamId())
                    .teamName(eventBean.getTeamName())
                    .teamType(TeamType.toCommandTeamType(eventBean.getTeamType()))
                    .playerID(moreMarkerID)
                    .playerName(moreMarkerName)
                    .playerNo(TextUtils.isEmpty(moreMarkerID) ? null : getPlayerShirtNo(moreMarkerID))
                    .subPlayerID(moreAssistID)
                    .subPlayerName(moreAssistName)
                    .subPlayerNo(TextUtils.isEmpty(moreAssistID) ? null : getPlayerShirtNo(eventBean.getSubPlayerId()))
                    .eventType(eventType)
                    .tag(tag)
                    .commandId(eventBean.getCommandId());
        }

        // An event with no true time, zero or below, falls back to the current network time.
        if (trueTime <= 0) trueTime = XqmTimeUtil.getNetTimeMillis();
        // The AI delay is 0 when there is no room detector, even though the room ID above was
        // already read from it.
        int aiOffset = liveRoomDetector != null ? liveRoomDetector.getAiDelay() : 0;
        final boolean _isManual = isManual;
        int finalTimerTime = timerTime;
        long finalTrueTime = trueTime;
        niceTimeReqManager.request()
                .timerTime(timerTime)
                .countDownMode(matchBean.isEventTimeDownMode())
                .trueTime(trueTime)
                .aiOffset(aiOffset)
                .niceParam(paramBuilder.build())
                .status(matchBean.getStatus())
                .eventName(tag)
                .generateTitle()
                .afterTimeCalculator(() -> (matchBean.getStatus() != 11) ?
                        new FBNiceTimeCalculator(matchBean, finalTrueTime).compute(finalTimerTime) :
                        finalTrueTime)
                .start(mContext, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        // 错误处理回调
                        if (result.getCode() == 401 ||
                                result.getCode() == 405) {
                            liveNotMatchCallback.onNiceEventLiveNotMatch(result.getCode(), result.getMsg());
                        } else {
                            // Automatic requests show no toast or dialog for other codes; only
                            // manual ones report success or failure.
                            if (!_isManual) return;
                            if (result.getCode() == 200) {
                                showToast(result.getMsg());
                            } else {
                                if(niceTimeUI != null)
                                    niceTimeUI.showFailedDialog(mContext, result.getMsg(), null, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        // Network failures are shown only for manual requests, and only when a
                        // NiceTimeUI exists.
                        if(niceTimeUI != null)
                            if (_isManual)
                                niceTimeUI.showFailedDialog(mContext, e.getMessage(), null, null);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                });
    }

    @Override
    protected boolean onActivityClicked() {
        // A tap outside first closes an open popup and consumes the click.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }

    private String getPlayerShirtNo(String playerId) {
        String shirtNumber = "";
        // No early exit: if an id appears more than once, the last matching player's shirt number
        // wins. An unknown id gives "".
        for (PlayerPatingBean bean : allPlayers) {
            if (StringUtil.equaled(playerId, bean.getPlayerID())) {
                shirtNumber = bean.getShirtNo();
            }
        }
        return shirtNumber;
    }

    // 倒计时时计时器数值递减，故按方向计算控球时长
    private long computeBallControlTime(long currentTime, long startTime) {
        if (matchBean.isMatchTimeDown()) {
            return startTime - currentTime;
        }
        return currentTime - startTime;
    }

    private void saveControlBall() {
        // The left and right sides map to team A or team B depending on home location: with home
        // location 0, left is team A and right is team B; otherwise the mapping is swapped. The
        // elapsed time since the possession start stamp is added to the matching team.
        if (isKongqiuLeft) {
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                // The start stamp kongqiuTimeA or kongqiuTimeB is a timer reading, not wall time,
                // so the gap is measured on the same clock as timerView.getTotalTime().
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
                // Both teams are read here although only the branch team was null-checked, so
                // teamA and teamB must both be set whenever a possession flag is on.
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    // Rates are whole percents by integer division, and the other team gets the
                    // remainder so the pair always sums to 100. Example: times 30000 and 45000
                    // give 30000*100/75000 = 40 and 60. When both times are zero the old rates are
                    // kept.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / totalTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else if (teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / totalTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            }
        }
        if (isKongqiuRight) {
            if (matchBean.getHomeLocation() == 0 && teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / totalTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            } else if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
                long totalTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalTime > 0L) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / totalTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

    public void uploadBallControlTime(int status) {
        NetworkFactory.saveFootBallControlTime(mContext, getMatchId(), status,
                String.valueOf(teamA.getBallControlTime()), String.valueOf(teamB.getBallControlTime()),
                new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                // The controlling flag is cleared on both a server reply and a network failure, so
                // a failed upload never leaves it stuck on.
                isBallControlling = false;
                if (objectBaseBean.getCode() != 200) {
                    showToast(objectBaseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                isBallControlling = false;
                showToast("操作失败" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> cacheData) {
                return false;
            }
        });
    }

    /**
     * Builds four statistic rows, rate and time for team type 0 (team A) and team type 1 (team B).
     * Stat codes 22 and 38 are kept as they stand.
     */
    private String getGlobalStateParam() {
        SaveGlobalStateParam param = new SaveGlobalStateParam();
        param.setMatchID(getMatchId());
        List<FootballGlobalStateBean> addList = new ArrayList<FootballGlobalStateBean>();
        List<FootballGlobalStateBean> updateList = new ArrayList<FootballGlobalStateBean>();

        FootballGlobalStateBean rateBeanA= new FootballGlobalStateBean();
        rateBeanA.setStat(22);
        rateBeanA.setStatName(getResources().getString(R.string.res_control_ball_rate));
        rateBeanA.setTeamType(0);
        rateBeanA.setStatValue(String.valueOf(teamA.getBallControlRate()));
        // One record id is shared by the rate rows of both teams, and another by the time rows. An
        // empty id sends the row in the add list; a present id sends it in the update list.
        rateBeanA.setId(controlRateId);
        if (TextUtils.isEmpty(rateBeanA.getId())) {
            addList.add(rateBeanA);
        } else {
            updateList.add(rateBeanA);
        }

        FootballGlobalStateBean timeBeanA= new FootballGlobalStateBean();
        timeBeanA.setStat(38);
        timeBeanA.setStatName(getResources().getString(R.string.res_control_ball_time));
        timeBeanA.setTeamType(0);
        timeBeanA.setStatValue(String.valueOf(teamA.getBallControlTime()));
        timeBeanA.setId(controlTimeId);
        if (TextUtils.isEmpty(timeBeanA.getId())) {
            addList.add(timeBeanA);
        } else {
            updateList.add(timeBeanA);
        }

        FootballGlobalStateBean rateBeanB = new FootballGlobalStateBean();
        rateBeanB.setStat(22);
        rateBeanB.setStatName(getResources().getString(R.string.res_control_ball_rate));
        rateBeanB.setTeamType(1);
        rateBeanB.setStatValue(String.valueOf(teamB.getBallControlRate()));
        rateBeanB.setId(controlRateId);
        if (TextUtils.isEmpty(rateBeanB.getId())) {
            addList.add(rateBeanB);
        } else {
            updateList.add(rateBeanB);
        }

        FootballGlobalStateBean timeBeanB = new FootballGlobalStateBean();
        timeBeanB.setStat(38);
        timeBeanB.setStatName(getResources().getString(R.string.res_control_ball_time));
        timeBeanB.setTeamType(1);
        timeBeanB.setStatValue(String.valueOf(teamB.getBallControlTime()));
        timeBeanB.setId(controlTimeId);
        if (TextUtils.isEmpty(timeBeanB.getId())) {
            addList.add(timeBeanB);
        } else {
            updateList.add(timeBeanB);
        }
        param.setAdddataList(addList);
        param.setUpdatedataList(updateList);

        return new Gson().toJson(param);

    }

    private void postCommand(final EventFootBallBean bean) {
        bean.setCommandType(CommandConverter.footballEventTypeToCommand(bean.getType()));
        // The post callback is replaced on every call. Results of an earlier command that is still
        // in flight reach the newest callback.
        commandManager.setPostCallback(new FootballCommandManager.OnPostCallback() {
            @Override
            public void onCommandPosted(EventFootBallBean bean, CommandResultBean result) {
                // The error icon stays on while any command has failed or the match info has not
                // been uploaded, so both conditions are checked after every post.
                boolean showError = hasFailedCommand() || !matchInfoUploaded;
                setShowErrorIcon(showError);
                // Only a command the server accepted, shown by a non-empty command id, leads to
                // the nice-event prompt.
                if (!TextUtils.isEmpty(result.getCommandID())) {
                    askNiceEvent(bean);
                }
            }

            @Override
            public void onFailed(int commandType, String error) {
                showToast(error);
                boolean showError = hasFailedCommand() || !matchInfoUploaded;
                setShowErrorIcon(showError);
            }
        });
        commandManager.postCommand(bean);
        checkAndShowStartLiveAlert();
    }

    private long getAvaliablePlayerId() {
        List<PlayerPatingBean> players = new ArrayList<>();
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));

        // Picks one more than the largest numeric player id below 100000 across both teams,
        // starting from 1. Example: ids 3, 7 and 100005 give 8.
        long avaliableId = 1;
        for (PlayerPatingBean p : players) {
            long id = StringUtil.toLong(p.getPlayerID());
            if (id < 100000L && id >= avaliableId) {
                avaliableId = id + 1;
            }
        }
        return avaliableId;
    }

    private void showMatchStateListDialog() {
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(mContext, true);
            matchStateListDialog.setStateRollbackDetector(new FootballStateRollbackDetector());
            matchStateListDialog.setStateListProvider(new FootballMatchStateListProvider());
            matchStateListDialog.setPeriodChangListener(periodBean -> {
                int status = periodBean.getPeriodType();
                // Moving to status 19 or 0 asks for confirmation first. Every other status applies
                // at once, and status 2 also cancels any running possession.
                if (status == 19 || status == 0) {
                    ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                                MatchState.Football.getStatusName(status)))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                doChangeSelectedState(periodBean);
                            }
                        }).setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                } else {
                    doChangeSelectedState(periodBean);
                    if (status == 2) {
                        stateCancelKongqiu();
                    }
                    checkAndShowStartLiveAlert();
                }

            });
        }

        String title = matchBean.getStatus() == 0 ?
                "当前比赛未开始" : "当前" + MatchState.Football.getStatusName(matchBean.getStatus());
        matchStateListDialog.setTitle(title);
        matchStateListDialog.setCurrentState(matchBean.getStatus());
        matchStateListDialog.show();
    }

    private void doChangeSelectedState(PeriodBean bean) {
        int status = bean.getPeriodType();
        // isStatusChanged must be computed before matchBean.setStatus, or it would always be
        // false.
        isStatusChanged = matchBean.getStatus() != status;
        // Match start is detected only as a real change away from status 0 while push has not yet
        // been opened. It loads global state, players and match info once, because
        // isPushUnOpenedState is cleared here.
        final boolean startGame = matchBean.getStatus() == 0 && isStatusChanged && isPushUnOpenedState;
        matchBean.setStatus(status);
        if (startGame) {
            isPushUnOpenedState = false;
            getGlobalStateData();
            getMatchPlayers();
            getMatchInfo();
        }
        if (isStatusChanged) {
            // The section start is recorded after the new status is set, so setSectionStartTime
            // stores it under the section being entered.
            setSectionStartTime(XqmTimeUtil.getNetTimeMillis(),
                    (int) timerView.getTotalTime());
        }
        tvPeriod.setText(bean.periodName);
        changeTimerStatus(matchBean.getStatus(), null);

        // Statuses 7, 8, 9 and 11 each add one to the overtime count every time they are selected,
        // including reselection.
        if (status == 7 ||
                status == 8 ||
                status == 9 ||
                status == 11) {
            matchBean.addOverTimeCount();
        }
        if (matchBean.getMatchType() == 0) {
            saveScoreInfo(matchBean.getStatus(), true);
        }
        showPenaltyScore();
        // The checker is created lazily on the first user state change and then receives every
        // later change.
        if (statusChecker == null) {
            startMatchStateChecker();
        }
        statusChecker.checkByUserAction(mContext, getMatchId(), sportType, matchBean.getStatus());
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    private void checkAndShowStartLiveAlert() {
        if (enablePusher && alertStartLive()) {
            showStartLiveAlert();
        }
    }

    /**
     * Only statuses 1, 3, 8 and 9 store a start time. For the overtime sections 8 and 9 the timer
     * reading is stored as well. Other statuses leave the stored times unchanged.
     */
    private void setSectionStartTime(long startTime, int timerTime) {
        int status = matchBean.getStatus();
        switch (status) {
            case 1:
                matchBean.setFirstHalfStartTime(startTime);
                break;
            case 3:
                matchBean.setSecondHalfStartTime(startTime);
                break;
            case 8:
                matchBean.setOverFirstTimerTime(timerTime);
                matchBean.setOverFirstStartTime(startTime);
                break;
            case 9:
                matchBean.setOverSecondTimerTime(timerTime);
                matchBean.setOverSecondStartTime(startTime);
                break;
        }
    }

    /**
     * 获取该状态对应阶段的开始时间，其他状态返回当前时间
     * @param status
     * @return
     */
    private long getSectionStartTime(int status) {
        switch (status) {
            case 1:
                return matchBean.getFirstHalfStartTime();
            case 3:
                return matchBean.getSecondHalfStartTime();
            case 8:
                return matchBean.getOverFirstStartTime();
            case 9:
                return matchBean.getOverSecondStartTime();
        }
        return XqmTimeUtil.getNetTimeMillis();
    }

    private void changeStatusInMatchWithTime(int currentStatus, String packedTime) {
        changeStatusInMatch(currentStatus);
        changeTimerStatus(matchBean.getStatus(), packedTime);
    }

    public void changeStatusInMatch(int currentStatus) {
        matchBean.setStatus(currentStatus);
        tvPeriod.setText(MatchState.Football.getStatusName(currentStatus));
    }

    private void saveMatchInfo() {
        saveMatchInfo(matchBean.getStatus());
    }

    private void saveMatchInfo(final int matchStatus) {
        // Only match type 0 with both teams loaded is uploaded. Otherwise just the watermark time
        // is refreshed.
        if (matchBean == null || teamA == null || teamB == null || matchBean.getMatchType() != 0) {
            setWaterMarkCurrentTime();
            return;
        }
        String param = getSaveScoreJsonParam(matchStatus);
        NetworkFactory.updateMatchInfo(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> cacheData) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                setWaterMarkCurrentTime();
                if (objectBaseBean.getCode() == 200) {
                    matchInfoUploaded = true;
                    setShowErrorIcon(hasFailedCommand());
                    // Match end (status 19) closes the page only after the server accepts the
                    // upload with code 200.
                    if (matchStatus == 19) {
                        // 比赛结束后退出页面
                        finish();
                    }
                } else {
                    matchInfoUploaded = false;
                    setShowErrorIcon(true);
                }
                showToast(objectBaseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast(e.getMessage());
                matchInfoUploaded = false;
                setShowErrorIcon(true);
                setWaterMarkCurrentTime();
            }

            @Override
            public void onDone() {
                if (matchBean != null) {
                    // onDone refreshes the score display after both success and failure; -100 is
                    // passed as the status argument.
                    setScoreInfo(-100, false);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }
        });
    }

    private void setWaterMarkCurrentTime() {
        if (webCoverView != null) {
            webCoverView.setCurrentTime(XqmTimeUtil.getNetTimeMillis());
        }
    }

    private String getSaveScoreJsonParam(int matchStatus) {
        MatchInfoParam param = getSaveScoreParam(matchStatus);
        return param != null ? param.toString(LyBaseBean.NoDBFieldsFilter.get()) : null;
    }

    private MatchInfoParam getSaveScoreParam(int matchStatus) {
        MatchInfoParam param = new MatchInfoParam();
        param.setMatchId(getMatchId());
        param.setMatchStatus(matchStatus);
        long packedTime;
        // Status 2 reuses the first-half start time, so the half-time upload still reports the
        // first-half kickoff.
        switch (matchStatus) {
            case 1:
            case 2:
                packedTime = matchBean.getFirstHalfStartTime();
                break;
            case 3:
                packedTime = matchBean.getSecondHalfStartTime();
                break;
            case 8:
                packedTime = matchBean.getOverFirstStartTime();
                break;
            case 9:
                packedTime = matchBean.getOverSecondStartTime();
                break;
            default:
                packedTime = 0L;
                break;
        }
        // A zero packedTime means no start was recorded, or that the status has no section.
        if (packedTime == 0) {
            packedTime = XqmTimeUtil.getNetTimeMillis(); // 未记录开球时间时使用当前时间
        }

        LogUtils.i("XqmTime", "开球时间:" + packedTime);
        param.setTeeTime(XqmTimeUtil.format(packedTime));
        param.setHomeClothesColor(TeamColor.ofHome(matchBean.getHomeClothesColor()).colorDefString());
        param.setAwayClothesColor(TeamColor.ofAway(matchBean.getAwayClothesColor()).colorDefString());
        param.setScoreData(getUploadScoreData(null));
        // Building the parameter resets both change flags, even if the upload later fails.
        isStatusChanged = false;
        isGameTimeChanged = false;
        return param;
    }

    @Override
    public void finish() {
        if (enablePusher) {
            webCoverView.stopWebCoverRunner();
            if(mLivePusher != null && mLivePusher.isPreviewStarted()) {
                mLivePusher.stopPreview();
            }
            savePushSetting();
        }
        timerRunningListener = null;
        // The current status is saved as the last status before the record is written, so
        // reopening the page can restore it.
        if (matchBean != null) {
            matchBean.setLastStatus(matchBean.getStatus());
            matchBean.saveOrUpdate("matchID=?", "" + matchBean.getMatchID());
        }
        setResult();
        if (timerView != null) {
            if (timerView.isRunning()) {
                timerView.stop();
            }
            // The final timer reading is set after saveOrUpdate has run, so this assignment stays
            // in memory and is not part of that write.
            matchBean.setTimerTime(timerView.getTotalTime());
        }
        // While a stream is live, exit goes through closeLiveRoomAndExit instead of finishing
        // directly.
        if (enablePusher && mLivePusher != null && mLivePusher.isPushing()) {
            closeLiveRoomAndExit();
        } else {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Player and event dialogs are dismissed on rotation so they are not left laid out for the
        // old orientation.
        if (footballEventPlayerDialog != null) {
            footballEventPlayerDialog.dismiss();
        }
        if (eventDialog != null) {
            eventDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (bottomBar != null)
        {
            bottomBar.onDestroy();
        }

        liveNotMatchCallback = null;

        if (retryTask != null)
        {
            retryTask.release();
        }

        if (mLivePusher != null)
        {
            mLivePusher.release();
        }

        if (thirdLiveManager != null)
        {
            thirdLiveManager.onCleared();
        }


        // This static flag is shared through RequestService and outlives this activity. Resetting
        // it here keeps later screens from seeing it still set.
        RequestService.markAsScoreboardRemind = false;
        unregisterBatteryInfo();

        if (needUpdateMatchList)
        {
            // The list-update event is posted at most once per destroy because the flag is cleared
            // straight after. It is only posted when something during the session set the flag.
            EventBus.getDefault().post(new ListUpdateEvent());///通知列表页更新列表
            needUpdateMatchList = false;
        }

        if (niceTimeReqManager != null)
        {
            niceTimeReqManager.release();
        }

        shareMatchHelper.destroy();
        if (statusChecker != null)
        {
            statusChecker.release();
        }

        // Unregistering and then nulling the receiver means a later call cannot unregister the
        // same instance twice.
        BroadCastUtils.unRegist(this, mReceiver);
        mReceiver = null;
        // This runs after the nice-time and status-checker releases. It only clears push
        // subscriptions keyed by this match id, so it does not depend on them.
        releasePush();

        if (timerView != null && timerView.isRunning()) {
            timerView.stop();
        }
        hidePoorNetworkDialog();


        if (bottomBar != null) {
            bottomBar.onDestroy();
        }

        cancelDialog();

        if (webCoverView != null) {
            webCoverView.release();
        }

        // Clearing every queued callback before super.onDestroy keeps delayed messages from
        // touching views or pushers released above.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 撤销事件时的刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRollBackEvent(EventRollbackEvent event)
    {
        if (event != null)
        {
            EventFootBallBean bean = event.getBean();
            // The cached command is dropped by match id and command id before the status text is
            // refreshed, so the refresh no longer shows the rolled-back event.
            commandManager.removedCachedCommand(getMatchId(), bean.getCommandId());
            setShowLatestEvent();
        }
    }

    /**
     * 通知用户未登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLoginEvent(NotLoginEvent event)
    {
        // The sign-in dialog appears only when pushing is enabled. Otherwise a not-logged-in
        // notice is ignored on this screen.
        if (enablePusher)
        {
            showSignDialog();
        }
    }


    /**
     * 接收事件之后弹出直播源选择对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveEvent(ChooseLiveStreamEvent event)
    {
        if (event == null)
        {
            return;
        }
        // The flag true and the event are passed through so the chooser opens in response to this
        // broadcast.
        showChooseLiveDialog(true, event);
    }


    /**
     * 时间配置变化后重新加载水印
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeConfigChangedEvent(TimeConfigChangedEvent event)
    {
        if (event == null)
        {
            return;
        }
        // The watermark is reloaded for the current match id whenever the time configuration
        // changes.
        loadWaterMark(getMatchId());
    }

    /**
     * 释放推送
     */
    private void releasePush()
    {
        // Every release is keyed by getMatchId(). A null match bean skips all of them, including
        // the challenge-match subscription.
        if (matchBean != null)
        {
            PushUtils.I().releaseFootballScore(getMatchId());
            PushUtils.I().releaseFootballTech(getMatchId());
            PushUtils.I().releaseFootballEvent(getMatchId());
            PushUtils.I().releaseFootballLineup(getMatchId());
            if (matchBean.isChallengeMatch())
            {
                // The challenge subscription key is the challenge match id combined with
                // sportType. It has to match the key used when subscribing, or the subscription
                // stays live.
                PushUtils.I().releaseMatchChanged(matchBean.getChallengeMatchID() + sportType);
            }
        }
    }

    /**
     * Each dialog is dismissed only when it exists. Some are also checked with isShowing first.
     * The chat view is destroyed here as well, not only dismissed.
     */
    private void cancelDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

        hideLoadingDialog();

        if (netErrorRetryDialog != null)
        {
            netErrorRetryDialog.dismiss();
        }

        if (liveChatView != null)
        {
            liveChatView.destroy();
        }


        if (layerConfigDialog != null)
        {
            layerConfigDialog.dismiss();
        }


        if (startPushRemindDialog != null)
        {
            startPushRemindDialog.dismiss();
        }

        if (chatBlockListDialog != null)
        {
            chatBlockListDialog.dismiss();
        }


        if (ringMatchDialog != null && ringMatchDialog.isShowing())
        {
            ringMatchDialog.dismiss();
        }

        if (eventTimeTypeDialog != null && eventTimeTypeDialog.isShowing())
        {
            eventTimeTypeDialog.dismiss();
        }


        if (cameraSelectionDialog != null)
        {
            cameraSelectionDialog.dismiss();
        }


        if (rotationDialog != null)
        {
            rotationDialog.dismiss();
        }

    }

    /**
     * 添加事件到服务器
     */
    private void addEvent2Server(EventFootBallBean bean)
    {
        postCommand(bean);
    }

    /**
     * 刷新主客队的状态文字
     */
    private void setShowLatestEvent()
    {
        // Passing an empty string to both the home (true) and away (false) sides resets their
        // status text.
        updateStatusText(true, "");
        updateStatusText(false, "");
    }

    @Override
    public void onBackPressed()
    {
        // An open popup window takes priority: the back press only closes it and goes no further.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();

        }
        else if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing())
        {
            netErrorRetryDialog.dismiss();
        }
        else if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        else if (reminderDialog != null && reminderDialog.isShowing())
        {
            reminderDialog.dismiss();
        }
        else if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing())
        {
            webCoverRemindDialog.dismiss();
        }
        else
        {
            finish();
        }
    }

    /**
     * A result is set only when a match bean exists. The caller then receives the status, the
     * remove flag and the bean itself.
     */
    private void setResult()
    {
        if (matchBean != null)
        {
            // The status codes listed here are the ones that make the previous list page drop this
            // match. Any other status keeps it, and the status and match bean are returned either
            // way.
            boolean isRemove =
                    matchBean.getStatus() == 19
                            || matchBean.getStatus() == 6
                            || matchBean.getStatus() == 14
                            || matchBean.getStatus() == 4
                            || matchBean.getStatus() == 18;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());
            //通知前一页面移除这条赛事
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * The popup is built for one side only. The other side's button column is made INVISIBLE so
     * the layout keeps its width. Each button opens player selection and then records the event
     * using the same numeric code.
     */
    private void popDefen(final boolean left)
    {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);
        //修改按钮文字的大小
        setControlButtonTextSize(view.findViewById(R.id.ll_btn));
        // The home and away columns are tinted from each team's clothes color through TeamColor,
        // so the buttons match the kit shown on screen.
        changeButtonColor(view.findViewById(R.id.ll_left),
                TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor(view.findViewById(R.id.ll_right),
                TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        // Only the height is forced to controlPopPenalHeight. The width argument is 0.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping outside the buttons, anywhere on the root, closes the popup.
        view.findViewById(R.id.rootView).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
            }
        });

        if (left)
        {
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            // This button only closes the popup and records nothing.
            view.findViewById(R.id.btn_defen_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_wulong_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 2 is passed to both selectPlayer and commonScoreEvent. Only player1 is
                    // kept and the second player is sent as null.
                    selectPlayer(true, 2, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(left, player1, null, matchTime, getString(R.string.livepusher_football_wulong), 2, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 0 goes through eJinQiu rather than commonScoreEvent and passes both
                    // selected players.
                    selectPlayer(true, 0, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            eJinQiu(true, player1, player2, matchTime, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The code given to selectPlayer (1 here) must match the one given to
                    // commonScoreEvent so that the picker and the recorded event agree.
                    selectPlayer(true, 1, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu), 1, isAsync);
                        }
                    });
                }
            });
            //点球偏出
            view.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 8 is paired with the dianqiu_out label. The selector and the event use
                    // the same code.
                    selectPlayer(true, 8, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu_out), 8, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_head_ball_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 5017 is used for both selection and recording, with the res_head_ball
                    // label.
                    selectPlayer(true, 5017, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.res_head_ball), 5017, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_free_ball_left).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Code 5018 is used for both selection and recording, with the res_free_ball
                    // label.
                    selectPlayer(true, 5018, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(true, player1, player2, matchTime, getString(R.string.res_free_ball), 5018, isAsync);
                        }
                    });
                }
            });


        }
        else
        {
            // This mirrors the left branch for the away side: the home column is hidden, and every
            // event is sent with false.
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_defen_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_wulong_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // As on the left side, only player1 is kept for code 2 and the second player
                    // is sent as null.
                    selectPlayer(false, 2, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, null, matchTime, getString(R.string.livepusher_football_wulong), 2, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 0, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            eJinQiu(false, player1, player2, matchTime, isAsync);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 1, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu), 1, isAsync);
                        }
                    });
                }
            });

            // 点球偏出
            view.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 8, new PlayerSelectCallback()
                    {

                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.livepusher_football_dianqiu_out), 8, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_head_ball_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 5017, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.res_head_ball), 5017, isAsync);
                        }
                    });
                }
            });

            view.findViewById(R.id.btn_free_ball_right).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectPlayer(false, 5018, new PlayerSelectCallback()
                    {
                        @Override
                        public void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync)
                        {
                            commonScoreEvent(false, player1, player2, matchTime, getString(R.string.res_free_ball), 5018, isAsync);
                        }
                    });

                }
            });
        }
        // The popup is shown only after all listeners are attached, so no button is clickable
        // without a handler.
        showPop(view);
    }

    /**
     * This is the callback from player selection. player2 may be unused by some events, matchTime
     * is the time chosen with the players, and isAsync is passed through to the event call
     * unchanged.
     */
    public interface PlayerSelectCallback
    {
        void onSelect(PlayerPatingBean player1, PlayerPatingBean player2, int matchTime, boolean isAsync);
    }

    /**
     * Builds the attack popup for one side. Only the chosen team's row is set visible and wired;
     * the other side's buttons keep whatever visibility the layout gives them and get no
     * listeners.
     */
    private void popAttack(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);
        setControlButtonTextSize(contentView.findViewById(R.id.ll_btn));
        // Both rows are tinted here, home from the home clothes colour and away from the away
        // clothes colour, before either is shown. So the colour matches the side even though only
        // one row is used.
        changeButtonColor(contentView.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor(contentView.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        // The button strip gets the same fixed height, controlPopPenalHeight, in every control
        // popup, so the attack, shot and pass popups line up.
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Every listener reads the popupWindow field when it is clicked, not when it is created.
        // So dismiss acts on whatever popup is current at that moment, and showPop must have set
        // the field before any tap can land.
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // isLeftTeam picks between the left and right button ids. The true and false passed to the
        // event methods below must stay in step with this choice, or events are recorded for the
        // wrong side.
        if (isLeftTeam) {
            contentView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            // The header button only closes the popup and records nothing.
            contentView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal and danger attacks are recorded at once, with no player, using the
                    // timer value read at the moment of the click. The last argument is true for a
                    // normal attack and false for a danger attack. The long total time is cast to
                    // int, which drops any bits above 32.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            contentView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same call as the normal attack but with false as the last flag,
                    // which marks it as a danger attack.
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });
            contentView.findViewById(R.id.btn_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Through balls go through player selection first. The event is only recorded
                    // in onSelect, with the time and pass flag that the selector supplies rather
                    // than the timer. The code passed to selectPlayer here must match the kind of
                    // event recorded in the callback.
                    selectPlayer(true, 5020, new PlayerSelectCallback() {  // 5020 是穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            // Only firstPlayer is used; secondPlayer from the selector is ignored.
                            eThrough(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_attempt_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5019, new PlayerSelectCallback() {  //  5019  试探性  穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eTryThrough(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

        } else {
            contentView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            contentView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
            contentView.findViewById(R.id.btn_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5020, new PlayerSelectCallback() {  // 5020 是穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eThrough(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_attempt_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5019, new PlayerSelectCallback() {  //  5019  试探性  穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eTryThrough(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        }
        showPop(contentView);
    }


    /**
     * Builds the shot popup. Unlike the other two popups, it hides the unused side with INVISIBLE
     * rather than showing the used one. INVISIBLE keeps the hidden row's space, so the visible row
     * stays in its place in the layout.
     */
    private void popShemen(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);
        setControlButtonTextSize(contentView.findViewById(R.id.ll_btn));
        changeButtonColor(contentView.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor(contentView.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (isLeftTeam) {
            contentView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

            contentView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes 18, 19 and 5016 are passed to selectPlayer unchanged. Each must stay
                    // paired with its own recorder: eSheZheng, eShePian and eShootFrame.
                    selectPlayer(true, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eSheZheng(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            // The header button only closes the popup.
            contentView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShePian(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_frame_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShootFrame(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        } else {
            contentView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eSheZheng(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShePian(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_frame_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShootFrame(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        }


        showPop(contentView);
    }

    /**
     * Builds the pass popup. Only the chosen side's row is tinted, from the home or away clothes
     * colour; the other row is left untinted.
     */
    private void popChuanqiu(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_chuanqiu, null);
        setControlButtonTextSize(contentView.findViewById(R.id.ll_btn));
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (isLeftTeam) {
            LinearLayout linearLayout = contentView.findViewById(R.id.ll_left);
            linearLayout.setVisibility(View.VISIBLE);

            changeButtonColor(linearLayout, TeamColor.ofHome(matchBean.getHomeClothesColor()).color());

            // A lambda here does the same thing as the anonymous listeners elsewhere: it closes
            // the popup and records nothing.
            contentView.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(v -> popupWindow.dismiss());
            contentView.findViewById(R.id.btn_straight_left).setOnClickListener(new View.OnClickListener() { // 平直球
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eStraight(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_long_pass_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5023, new PlayerSelectCallback() {  // 长传
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eLongPass(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_transfer_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Other" passes have no dedicated recorder. They go through commonEvent,
                    // which takes the display label and the code itself. The 5029 given to
                    // selectPlayer and the 5029 given to commonEvent must stay equal.
                    selectPlayer(true, 5029, new PlayerSelectCallback() {  //  5029 是传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(true, firstPlayer, time, getString(R.string.res_chuanqiu), 5029, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_failed_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failed passes work the same way as other passes, with code 5030 and the
                    // failed-pass label. Both 5030 values must change together.
                    selectPlayer(true, 5030, new PlayerSelectCallback() {  //  5030 是失败传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(true, firstPlayer, time, getString(R.string.res_chuanqiu_failed), 5030, isPass);
                        }
                    });
                }
            });
        } else {
            // This mirrors the left branch for the right side: the away row, the away colour, and
            // false as the side flag.
            LinearLayout linearLayout = contentView.findViewById(R.id.ll_right);
            linearLayout.setVisibility(View.VISIBLE);

            changeButtonColor(linearLayout, TeamColor.ofAway(matchBean.getAwayClothesColor()).color());

            // The header button only closes the popup.
            contentView.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(v -> popupWindow.dismiss());
            contentView.findViewById(R.id.btn_straight_right).setOnClickListener(new View.OnClickListener() {   // 平直球
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eStraight(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_long_pass_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5023, new PlayerSelectCallback() {  // 长传
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eLongPass(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5029, new PlayerSelectCallback() {  //  5029 是传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(false, firstPlayer, time, getString(R.string.res_chuanqiu), 5029, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_failed_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5030, new PlayerSelectCallback() {  //  5030 是失败传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(false, firstPlayer, time, getString(R.string.res_chuanqiu_failed), 5030, isPass);
                        }
                    });
                }
            });
        }



        // The popup is shown only after every listener has been attached, so no tap can reach an
        // unwired button.
        showPop(contentView);
    }

    /**
     * Builds the defence popup for one side only. Each button passes the same event code (5024 to
     * 5028) to the player picker and to commonEvent, so the two values must be changed together.
     */
    private void popDefend(final boolean isHome) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defend, null);
        setControlButtonTextSize(view.findViewById(R.id.ll_btn));
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // A tap on the dimmed background outside the buttons closes the popup without recording
        // anything.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            LinearLayout layout = view.findViewById(R.id.ll_left);
            layout.setVisibility(View.VISIBLE);
            // Buttons take the team's kit colour: home colour here, away colour in the other
            // branch.
            changeButtonColor(layout, TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
            view.findViewById(R.id.btn_defend_left).setOnClickListener(view1 -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectPlayer(true, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_block), 5024, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_tackle_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_tackle), 5025, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_steal_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_steal), 5026, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_clear_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_clear), 5027, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_save_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_saves), 5028, isCaptain);
                        }
                    });
                }
            });
        } else {
            LinearLayout layout = view.findViewById(R.id.ll_right);
            layout.setVisibility(View.VISIBLE);
            changeButtonColor(layout, TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
            view.findViewById(R.id.btn_defend_right).setOnClickListener(view1 -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_block), 5024, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_tackle_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_tackle), 5025, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_steal_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_steal), 5026, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_clear_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_clear), 5027, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_save_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_saves), 5028, isCaptain);
                        }
                    });
                }
            });
        }
        showPop(view);
    }

    /**
     * Builds the event for the current clock time. Its id is reused as the commandID of the
     * attached score snapshot, which ties the event and the snapshot together.
     */
    private EventFootBallBean getEventFootBallBean(boolean isHome) {
        EventFootBallBean e = EventBuilder.build(matchBean, teamA, teamB, getTimeWithAIDelay(), isHome);
        e.setLiveID(liveRoomDetector.getLiveRoomID());
        e.setScoreData(getUploadScoreData(e.getId()));
        return e;
    }


    /**
     * Takes a snapshot of the whole scoreboard to send with an event. Kit colours are sent twice,
     * once as numbers and once as strings. The half field is "home-away" for the current status,
     * for example "1-0".
     */
    private FootballScoreData getUploadScoreData(String commandId) {
        return FootballScoreData.builder()
                .commandID(commandId)
                .status(matchBean.getStatus())
                .startTime(XqmTimeUtil.format(getSectionStartTime(matchBean.getStatus())))
                .date(matchBean.getDate())
                .homeColor(matchBean.getHomeClothesColor())
                .awayColor(matchBean.getAwayClothesColor())
                .homeTeamColour(String.valueOf(matchBean.getHomeClothesColor()))
                .awayTeamColour(String.valueOf(matchBean.getAwayClothesColor()))
                .homeScore(teamA.getScore())
                .awayScore(teamB.getScore())
                .homeScoreAll(matchBean.getHomeScoreAll())
                .awayScoreAll(matchBean.getAwayScoreAll())
                .homePoint(teamA.getPenalty())
                .awayPoint(teamB.getPenalty())
                .homeCorner(teamA.getCornerKick())
                .awayCorner(teamB.getCornerKick())
                .homeRedCard(teamA.getRedCard())
                .awayRedCard(teamB.getRedCard())
                .homeYellowCard(teamA.getYellowCard())
                .awayYellowCard(teamB.getYellowCard())
                .half(String.format("%d-%d", teamA.getHalfScore(matchBean.getStatus()), teamB.getHalfScore(matchBean.getStatus())))
                .build();
    }


    /**
     * Builds the foul popup for one side. Codes 3, 4, 5 and 5021 are sent to the player picker for
     * yellow card, red card, second yellow and offside. Each code must stay paired with its
     * handler.
     */
    private void popFangui(final boolean isHome) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_football_fangui, null);
        setControlButtonTextSize(view.findViewById(R.id.ll_btn));
        changeButtonColor(view.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor(view.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            // The other side's column is made INVISIBLE, not GONE, so it still takes up its space
            // and the visible column keeps its place on screen.
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(true);
                }
            });
            view.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eRedCard(true, player, time, isCaptain);
                        }
                    });
                }
            });
            // The category button itself only closes the popup and records nothing.
            view.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellowCard(true, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellow2Red(true, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_offside_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eOffside(true, player, time, isCaptain);
                        }
                    });
                }
            });
        } else {
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(false);
                }
            });
            view.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eRedCard(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellowCard(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellow2Red(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_offside_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eOffside(false, player, time, isCaptain);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * The dialog is created once and then reused. Each call replaces the selected colour and the
     * callback, so only the latest caller is notified.
     */
    private void showColorSettingPopView(int colorIndex, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null)
            colorSettingDialog = new ColorSettingDialog(mContext);
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(colorIndex);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * Creates a new full-screen popup each time and stores it in popupWindow. The dismiss
     * listeners read this field when they are tapped, so they close whichever popup was shown most
     * recently.
     */
    private void showPop(View view) {
        // The immersive flags go on the popup's own view. Without them, showing the popup would
        // bring the system bars back over the scoreboard.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * A null or empty status hides that team's status container. The text is still set, so a later
     * non-empty value only needs to make it visible again.
     */
    private void updateStatusText(boolean isLeft, String statusText) {
        if (isLeft) {
            if (TextUtils.isEmpty(statusText)) {
                llTeamStatusLeft.setVisibility(View.GONE);
            } else {
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            }
            tvTeamStatusLeft.setText(statusText);
        } else {
            if (TextUtils.isEmpty(statusText)) {
                llTeamStatusRight.setVisibility(View.GONE);
            } else {
                llTeamStatusRight.setVisibility(View.VISIBLE);
            }
            tvTeamStatusRight.setText(statusText);
        }
    }

    /**
     * Opens the player picker for one side and one event code, then passes the pick to the
     * caller's callback. Only one picker is open at a time: a picker that is still showing is
     * dismissed before the new one replaces the field, so later time picks update the dialog the
     * user can see.
     */
    private void selectPlayer(final boolean isHome, int eventId, final PlayerSelectCallback callback) {
        if (footballEventPlayerDialog != null && footballEventPlayerDialog.isShowing()) {
            footballEventPlayerDialog.dismiss();
        }

        footballEventPlayerDialog = new SelectFootballEventPlayerDialog(mContext, matchBean, allPlayers, eventId, isHome, true, enablePusher);
        footballEventPlayerDialog.setPlayerSelectCallback(new com.vallerel.scoreboard.player.PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                // A null callback is allowed. The pick is then dropped silently.
                if (callback != null) {
                    callback.onSelect(player, otherPlayer, time, isCaptain);
                }
            }
        });

        // The time shown in the picker is reset from the running match clock every time it opens.
        // A time picked by hand for an earlier event does not carry over to the next one.
        selectTimeValue = (int) timerView.getTotalTime();
        footballEventPlayerDialog.setSelectTimeValue(selectTimeValue);
        footballEventPlayerDialog.setOnTimeClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClicked(SelectPlayerDialog dialog, View view) {
                // While the match status is 11, tapping the time does nothing, so the event keeps
                // the clock value filled in above.
                if (matchBean.getStatus() == 11) return;
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {
                        selectTimeValue = time;
                        footballEventPlayerDialog.setSelectTimeValue(selectTimeValue);
                        // Records that the user chose a time by hand instead of using the clock
                        // value.
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        footballEventPlayerDialog.show();
    }

    /**
     * Opens the minute picker, limited to the current period. The lower bound is the minute at
     * which this period starts: always 0 for countdown matches, otherwise taken from the status.
     * The upper bound is that start plus one period length. For example, with HalfTime of 2700 s
     * in status 3, the range is 45 to 90.
     */
    private void showTimeSelect(TimeSelectCallback callback) {
        int maxTime = 0;
        if (matchBean.isMatchTimeDown()) {
            maxTime = 0;
        } else {
            int minTime = getMinTimeMinuteByStatus(matchBean.getStatus());
            maxTime = minTime;
        }

        int halfTime = 0;
        // Statuses 7, 8 and 9 use the extra-time length. All other statuses use the normal half
        // length. Both fields hold seconds, which is why the value is divided by 60 below.
        if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9) {
            halfTime = (int) overHalfTime;
        } else {
            halfTime = (int) HalfTime;
        }
        halfTime /= 60;
        dialog = new SelectTimeDialog(mContext)
                .setMinTimeMinute(maxTime)
                .setMaxTimeMinute(halfTime + maxTime)
                .setSelectedTime(selectTimeValue - maxTime * 60)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int minute) {
                        // Whatever value the picker returns replaces selectTimeValue before the
                        // caller is told, so the caller and this field always agree.
                        selectTimeValue = minute;
                        if (callback != null) {
                            callback.onSelect(selectTimeValue);
                        }
                    }
                });
        dialog.show();


    }

    /**
     * Gives the minute at which the period for this status begins. Integer division drops any
     * leftover seconds. For example, with HalfTime 2700 s and overHalfTime 900 s: status 3 gives
     * 45, statuses 7 and 8 give 90, status 9 gives 105, and any other status gives 0.
     */
    private int getMinTimeMinuteByStatus(int status) {
        int half = (int) (HalfTime / 60);
        int over = (int) (overHalfTime / 60);
        int minTime = 0;
        if (status == 3) {
            minTime = half;
        } else if (status == 7 || status == 8) {
            minTime = half * 2;
        } else if (status == 9) {
            minTime = half * 2 + over;
        }
        return minTime;
    }

    /**
     * Ignored until timerView is available.
     */
    private void setTimerTotalTime(long time) {
        if (timerView != null) {
            timerView.setTotalTime(time);
        }
    }

    /**
     * A timer value made only of digits is used directly as the clock total. Otherwise the clock
     * is rebuilt from the status, with separate handling for countdown and normal matches.
     */
    private void changeTimerStatus(int status, String timerValue) {
        if (timerValue != null && TextUtils.isDigitsOnly(timerValue)) {
            setTimerTotalTime(Long.parseLong(timerValue));
        } else if (matchBean.isMatchTimeDown()) {
            setCountdownTimerTime(status);
        } else {
            setNormalTimerTime(status);
        }
        // Running or paused is decided after the total is set, so the clock starts from the new
        // value.
        boolean shouldRunTimer = shouldRunTimer();
        if (shouldRunTimer) {
            timerView.start();
        } else {
            timerView.pause();
        }
        // The clock is shown only when the status allows it and score editing is enabled.
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
    }

    private void setCountdownTimerTime(int status) {
        switch (status) {
            case 3:
            case 1:
                // In countdown mode every period restarts from its own full length. Statuses 3 and
                // 1 share HalfTime, and 8 and 9 share overHalfTime. Any other status leaves the
                // timer untouched.
                setTimerTotalTime(HalfTime);
                break;
            case 8:
            case 9:
                setTimerTotalTime(overHalfTime);
                break;
        }
    }

    private void setNormalTimerTime(int status) {
        switch (status) {
            case 1:
                setTimerTotalTime(0L);
                break;
            case 3:
                setTimerTotalTime(HalfTime);
                break;
            case 8:
                // The normal clock counts up across the whole match, so each later period starts
                // from the time already played. With HalfTime 45 and overHalfTime 15, status 8
                // starts at 90 and status 9 starts at 105.
                setTimerTotalTime(HalfTime * 2);
                break;
            case 9:
                setTimerTotalTime(overHalfTime + HalfTime * 2);
                break;
        }
    }


    private void saveScoreInfo(boolean local) {
        if (matchBean == null) {
            return;
        }
        saveControlBall();
        if (local) {
            saveMatchInfo();
        }
    }

    private void saveScoreInfo(int homeChange, boolean local) {
        if (matchBean == null) {
            return;
        }
        saveControlBall();
        setScoreInfo(homeChange, local);
        if (local) {
            saveMatchInfo();
        }

    }

    private void saveTeamLocalScore() {
        if (teamA != null) {
            // The query keys on both team and match, so the same team's rows for other matches are
            // left alone. Ids are turned into strings for the query parameters.
            teamA.saveOrUpdateAsync("teamID=? and matchId=?", teamA.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        }
        if (teamB != null) {
            teamB.saveOrUpdateAsync("teamID=? and matchId=?", teamB.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        }
    }

    private void setScoreInfo(int status, boolean newStatus) {
        // The current clock value is saved with every score write. The status is changed only when
        // newStatus is true.
        long time = timerView.getTotalTime();
        if (newStatus) {
            matchBean.setStatus(status);
        }
        matchBean.setTimerTime(time);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        saveTeamLocalScore();
    }

    private void saveEventLocal(boolean self, EventFootBallBean bean) {
        bean.setCommandType(CommandConverter.footballEventTypeToCommand(bean.getType()));
        String time = XqmTimeUtil.getDateText();
        bean.setCreateTime(time);
        bean.setUpdateTime(time);
        bean.setmUploadStatus(0);
        String score;
        // The int additions run left to right before the string join. Scores 2 and 1 with
        // penalties 3 and 4 give "5-5". Both teamA and teamB must be non-null here.
        score = scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty());
        bean.setScore(score);
        CommonDBUtil.saveFootballCommandEvent(bean);
        // The revoke button is made visible once the first event is saved, and only if it was
        // INVISIBLE before.
        if (null != btnRevoke && btnRevoke.getVisibility() == View.INVISIBLE) {
            btnRevoke.setVisibility(View.VISIBLE);
        }
        updateStatusText(self, bean.getTypeName());
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }


    private void showScore() {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
    }


    private void showPenaltyScore() {
        // Status 11 always shows the penalty line. Status 4 shows it only if either side scored a
        // penalty, and otherwise keeps its current visibility. Every other status hides the line
        // and resets it to 0 : 0.
        if (matchBean.getStatus() == 11) {
            tvScorePenalty.setVisibility(View.VISIBLE);
            setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
        } else if ((matchBean.getStatus() == 4)) {
            if (teamA.getPenalty() > 0 || teamB.getPenalty() > 0) {
                setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
                tvScorePenalty.setVisibility(View.VISIBLE);
            }
        } else {
            tvScorePenalty.setVisibility(View.GONE);
            setPenaltyScore(0, 0);
        }
        if (layoutScoreBar != null) {
            // The top padding drops to 0 while the penalty line is visible.
            layoutScoreBar.setPadding(DP_16, tvScorePenalty.getVisibility() == View.VISIBLE ? 0 : DP_11, DP_16, DP_11);
        }
    }

    private void setPenaltyScore(int vsHome, int vsAway) {
        if (tvScorePenalty != null)
            tvScorePenalty.setText(String.format(Locale.getDefault(), "%d  :  %d", vsHome, vsAway));
    }

    private boolean shouldRunTimer() {
        return matchBean.getStatus() == 1
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 16;
    }

    private boolean shouldShowTimer() {
        // The timer is shown for exactly the same statuses in which it runs.
        return shouldRunTimer();
    }


    private void showNiceTimeEventDialog(boolean self) {
        if (niceTimeEventDialog != null) niceTimeEventDialog.dismiss();
        niceTimeEventDialog = new NiceTimeDialog(mContext, matchBean, liveRoomDetector.getLiveRoomID(), allPlayers, self, enablePusher, niceTimeUI, true);
        niceTimeEventDialog.setLiveNotMatchCallback(liveNotMatchCallback);
        // The long clock value is narrowed to int for the dialog.
        selectTimeValue = (int) timerView.getTotalTime();
        niceTimeEventDialog.setSelectTimeValue(selectTimeValue);
        niceTimeEventDialog.setAiDelay(liveRoomDetector.getAiDelay());
        niceTimeEventDialog.show();
    }

    private void selectNiceTime() {
        // The question is asked only while the flag is 0. Either answer stores the choice and sets
        // the flag to 1, so it is asked once. The flow then goes on with the chosen setting.
        int flag = mShareUtil.getValue("fb_nt_w_e_flag", 0);
        if (flag == 0) {
            ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                    .setContent("是否关联比赛事件？")
                    .setPositiveButtonText("是")
                    .setNegativeButtonText("否")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        mShareUtil.edit().putBoolean("fb_nt_w_event", true).putInt("fb_nt_w_e_flag", 1).apply();
                        continueNiceTime();
                    })
                    .setOnNegativeClickListener(dialog -> {
                        dialog.dismiss();
                        mShareUtil.edit().putBoolean("fb_nt_w_event", false).putInt("fb_nt_w_e_flag", 1).apply();
                        continueNiceTime();
                    })
                    .show();
        } else {
            continueNiceTime();
        }
    }

    private void continueNiceTime() {
        // If the choice was never stored this defaults to true, which opens the team picker.
        // Picker index 0 means the home side.
        if (mShareUtil.getValue("fb_nt_w_event", true)) {
            showChooseTeamDialog((dialog, which) -> {
                showNiceTimeEventDialog(which == 0);
                dialog.dismiss();
            });
        } else {
            // Going ahead without linking an event passes null players and -1.
            requestGreatMomentCreation(true, null, null, -1);
        }
    }

    private void getMatchPlayers() {
        getTeamPatingPlayers(matchBean);
    }

    private void getTeamPatingPlayers(MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), String.valueOf(match.getMatchID()), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> bean) {
                CommonDBUtil.Football.Player.removeForMatch(getMatchId());
                // Both the stored players and the list are emptied before refilling, so repeated
                // responses never stack duplicates.
                allPlayers.clear();
                // b: no players at all, a: no line-up given
                boolean b = false;
                boolean a = true;
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        if (bean.getData().getPating() != null && !bean.getData().getPating().isEmpty()) {
                            a = false;
                        } else {
                            a = true;
                        }
                        for (PlayerPatingBean playerPating : bean.getData().getPating()) {
                            // A pating player is kept only if it is in the lineup and its id
                            // parses to a non-zero number. No-pating players below only need a
                            // non-null id.
                            if ((playerPating.isInLineUp() && StringUtil.toLong(playerPating.getPlayerID()) != 0)) {
                                playerPating.setMatchId(match.getMatchID());
                                if (playerPating.getTeamType() == 0) {
                                    // Team type 0 maps to the home team and 1 to the away team.
                                    // Any other value leaves the team id as received.
                                    playerPating.setTeamID(match.getHomeTeamID());
                                } else if (playerPating.getTeamType() == 1) {
                                    playerPating.setTeamID(match.getAwayTeamID());
                                }
                                allPlayers.add(playerPating);
                                // An existing state row is reused so that the saved record is
                                // updated rather than duplicated. A fresh bean is made only when
                                // none exists.
                                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(playerPating.getMatchId(), playerPating.getTeamID(), String.valueOf(playerPating.getPlayerID()), playerPating.getTeamType());
                                if (null == stateBean) {
                                    stateBean = new PlayerStateBean();
                                }
                                stateBean.setMatchId(playerPating.getMatchId());
                                stateBean.setTeamId(playerPating.getTeamID());
                                stateBean.setPlayerID(playerPating.getPlayerID());
                                stateBean.setTeamType(playerPating.getTeamType());
                                stateBean.setPlayState(playerPating.isIsPresent() ? 1 : 0);
                                stateBean.setIsInLineup(playerPating.isInLineUp());
                                CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), playerPating.getTeamType(), stateBean);
                            }
                        }
                        for (PlayerPatingBean noPating : bean.getData().getNoPating()) {
                            if (noPating.isInLineUp() && noPating.getPlayerID() != null) {
                                noPating.setMatchId(match.getMatchID());
                                if (noPating.getTeamType() == 0) {
                                    noPating.setTeamID(match.getHomeTeamID());
                                } else if (noPating.getTeamType() == 1) {
                                    noPating.setTeamID(match.getAwayTeamID());
                                }
                                allPlayers.add(noPating);
                                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(noPating.getMatchId(), noPating.getTeamID(), noPating.getPlayerID(), noPating.getTeamType());
                                if (null == stateBean) {
                                    stateBean = new PlayerStateBean();
                                }
                                stateBean.setMatchId(noPating.getMatchId());
                                stateBean.setTeamId(noPating.getTeamID());
                                stateBean.setPlayerID(noPating.getPlayerID());
                                stateBean.setTeamType(noPating.getTeamType());
                                stateBean.setPlayState(noPating.isIsPresent() ? 1 : 0);
                                stateBean.setIsInLineup(noPating.isInLineUp());
                                CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), noPating.getTeamType(), stateBean);
                            }
                        }
                        if (a && allPlayers.isEmpty()) {
                            b = true;
                        }
                    } else {
                        b = true;
                    }
                    // Reminders appear only when the user is not editing, the pusher is off and
                    // tips are enabled. The member reminder takes precedence over the lineup
                    // reminder, and each is skipped once its flag is set.
                    if (!isEditMode && !enablePusher && showMemberTips) {
                        if (b && !isMemberReminded) {
                            showMemberRemindDialog();
                        } else if (a && !isLineupReminded) {
                            showLineUpRemindDialog();
                        }
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                showToast(e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> bean) {
                return false;
            }
        });

    }

    private void stateCancelKongqiu() {
        if (isKongqiuLeft) {
            EventFootBallBean bean = getEventFootBallBean(true);
            // The elapsed time since possession was taken is added to the running total before the
            // rates are worked out. Otherwise the rates would leave out the possession that has
            // just ended.
            teamA.setBallControlTime(teamA.getBallControlTime() + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA));
            long ballTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (ballTime > 0) {
                // Integer share of the combined possession time. The away share is taken as the
                // remainder so the two always add up to 100. For example, 600 and 400 give 60 and
                // 40, and 2 and 1 give 66 and 34. The ballTime > 0 guard keeps the division from
                // failing before any possession has been logged.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / ballTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
            btnKongqiuLeft.setSelected(false);
            // The flag is cleared so that the next press starts a new possession instead of ending
            // this one again.
            isKongqiuLeft = false;
            // Type -100 marks loss of ball control. The loss counter for that side goes up at the
            // same time.
            bean.setType(-100);
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
        } else if (isKongqiuRight) {
            EventFootBallBean bean = getEventFootBallBean(false);
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB));
                long ballTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballTime > 0) {
                    // This mirrors the home-side calculation: the home rate is the remainder, so
                    // the pair always sums to 100.
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / ballTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            } else {
                kongqiuTimeB = timerView.getTotalTime();
                teamB.setBallControl(teamB.getBallControl() + 1);
            }
            bean.setType(-100);
            btnKongqiuRight.setSelected(false);
            isKongqiuRight = false;
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
        }
    }

    private void eJinQiu(boolean self, PlayerPatingBean playerA, PlayerPatingBean playerB, int time, boolean isDefault) {
        String typeName;
        int statisticType;
        if (matchBean.getStatus() == 11) {
            typeName = getString(R.string.livepusher_football_dianqiu);
            statisticType = 1;
        } else {
            typeName = getString(R.string.livepusher_football_jinqiu);
            statisticType = 0;
        }
        commonScoreEvent(self, playerA, playerB, time, typeName, statisticType, isDefault);
    }

    private void commonScoreEvent(boolean self, PlayerPatingBean playerA, PlayerPatingBean playerB, int time, String typeName, int statisticType, boolean isDefault) {
        // When the match clock counts down but events are kept in normal time, the time is
        // converted before the event is built. Otherwise it is stored as given.
        if (matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()) {
            time = (int) TimeConvertUtil.countDownToNormal(matchBean, time);
        }
        EventFootBallBean bean = EventBuilder.apply(getEventFootBallBean(self), playerA, playerB, time, typeName, statisticType, isDefault);
        // Ball control and the score fields are saved before the event is written. The event then
        // records the score as it stands, and passing false skips saveMatchInfo.
        saveScoreInfo(false);
        saveEventLocal(self, bean);
        addEvent2Server(bean);
    }

    private void commonEvent(boolean self, PlayerPatingBean playerA, int time, String typeName, int statisticType, boolean isDefault) {
        if (matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()) {
            time = (int) TimeConvertUtil.countDownToNormal(matchBean, time);
        }
        EventFootBallBean bean = EventBuilder.apply(getEventFootBallBean(self), playerA, time, typeName, statisticType, isDefault);
        saveEventLocal(self, bean);
        addEvent2Server(bean);
    }

    private void eAttack(boolean self, PlayerPatingBean playerA, int time, boolean normal) {
        if (self) {
            teamA.addAttack();
            if (!normal)
                teamA.addDangerOffense();
        } else {
            teamB.addAttack();
            if (!normal)
                teamB.addDangerOffense();
        }
        // Normal attacks use statistic type 20 and dangerous ones use 21. A dangerous attack also
        // counts as an attack.
        commonEvent(self, playerA, time, getString(normal ? R.string.res_normal_attack : R.string.res_danger_attack), normal ? 20 :
                21, false);
    }

    private void eThrough(boolean self, PlayerPatingBean playerA, int time, boolean isDefault) {
        commonEvent(self, playerA, time, getString(R.string.res_through), 5020, isDefault);
    }

    private void eTryThrough(boolean self, PlayerPatingBean playerA, int time, boolean isDefault) {
        commonEvent(self, playerA, time, getString(R.string.res_attemp_through), 5019, isDefault);
    }

    private int getTimeWithAIDelay() {
        return (int) timerView.getTotalTime();
    }

    /** 求A队的控球率，点击求A队控球，自动记录时间，第二次点击的时候，得出控球时间，根据总时间，求出控球率 */
    private void eKongQiuLeft(){
        // Nothing is counted or sent until the socket is up, so every possession toggle is either
        // fully applied or not applied at all.
        if(!isSocketAvailable)
        {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        // isBallControlling is set to true here and is not cleared anywhere in this method. Until
        // other code resets it, every later tap on either possession button stops at this check.
        if(isBallControlling){
            showToast("您的操作太快了，请稍等片刻");
            return;
        }else{
            isBallControlling = true;
        }

        long tempTime;
        EventFootBallBean event = getEventFootBallBean(true);
        event.setTime(getTimeWithAIDelay());
        event.setTrueTime(XqmTimeUtil.getNetTimeMillis());
        // The A button acts as a toggle. A second tap closes A's possession, adds the elapsed span
        // to A's total, recalculates both rates and counts one lost ball for A.
        if(isKongqiuLeft){
            // 停止A队控球
            event.setType(-100);
            event.setTypeName("失去"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setSelected(false);
            isKongqiuLeft = false;
            // The elapsed possession is measured on the match timer (timerView.getTotalTime)
            // against the value stored when A's possession started. It is not wall-clock time, so
            // its accuracy depends on that timer.
            tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA);
            teamA.setBallControlTime(teamA.getBallControlTime() + tempTime);
            tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            // Guards the division. If no possession time has been recorded for either team yet,
            // both rates keep their previous values.
            if(tempTime > 0){
                // Integer division truncates the share: with 3000 ms for A out of 7000 ms in
                // total, A gets 42 and B gets 100 - 42 = 58. Taking B as the remainder keeps the
                // two rates summing to exactly 100.
                teamA.setBallControlRate((int) (100*teamA.getBallControlTime()/tempTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball()+1);
            // The argument tells the upload who holds the ball: 0 means nobody, 1 means A and 2
            // means B.
            uploadBallControlTime(0);
        } else {
            // 开始A队控球
            event.setType(106);
            event.setTypeName("开始"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setSelected(true);
            isKongqiuLeft = true;
            kongqiuTimeA = timerView.getTotalTime();
            teamA.setBallControl(teamA.getBallControl()+1);
            // Only one team can hold possession at a time. Starting A therefore closes an open B
            // possession first: B's span is added, both rates are recalculated and B is charged
            // with a lost ball.
            if(isKongqiuRight) {
                tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB);
                teamB.setBallControlTime(teamB.getBallControlTime() + tempTime);
                tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if(tempTime > 0){
                    teamB.setBallControlRate((int) (100*teamB.getBallControlTime()/tempTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball()+1);
                // 抢断提醒
                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                btnKongqiuRight.setSelected(false);
                isKongqiuRight = false;
            }
            uploadBallControlTime(1);
        }
        // The left status line shows A's state after the toggle. The takeover branch may already
        // have written "lost" to the right status line.
        updateStatusText(true, isKongqiuLeft ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));
    }

    /** 求B队的控球率，点击求B队控球，自动记录时间，第二次点击的时候，得出控球时间，根据总时间，求出控球率 */
    private void eKongQiuRight(){
        if(!isSocketAvailable)
        {
            showToast("正在与服务器连接，请稍候...");
            return;
        }

        if(isBallControlling){
            showToast("您的操作太快了，请稍等片刻");
            return;
        }else{
            isBallControlling = true;
        }

        long tempTime;
        EventFootBallBean event = getEventFootBallBean(false);
        event.setTime(getTimeWithAIDelay());
        event.setTrueTime(XqmTimeUtil.getNetTimeMillis());
        // This mirrors eKongQiuLeft with the teams swapped, so the same toggle, takeover and rate
        // rules apply to B.
        if(isKongqiuRight){
            // 停止B队控球
            event.setType(-100);
            event.setTypeName("失去"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setSelected(false);
            isKongqiuRight = false;
            tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB);
            teamB.setBallControlTime(teamB.getBallControlTime() + tempTime);
            tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if(tempTime > 0){
                // B's rate is computed first and A gets the remainder, so the pair still sums to
                // 100.
                teamB.setBallControlRate((int) (100*teamB.getBallControlTime()/tempTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            teamB.setLoss_ball(teamB.getLoss_ball()+1);
            uploadBallControlTime(0);
        } else {
            // 开始B队控球
            event.setType(106);
            event.setTypeName("开始"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setSelected(true);
            isKongqiuRight = true;
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl()+1);
            // Starting B closes an open A possession, in the same way that starting A closes B's.
            if(isKongqiuLeft) {
                tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA);
                teamA.setBallControlTime(teamA.getBallControlTime() + tempTime);
                tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if(tempTime > 0){
                    teamA.setBallControlRate((int) (100*teamA.getBallControlTime()/tempTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                teamA.setLoss_ball(teamA.getLoss_ball()+1);
                btnKongqiuLeft.setSelected(false);
                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                isKongqiuLeft = false;
            }
            // The value 2 marks B as the side in possession.
            uploadBallControlTime(2);
        }
        updateStatusText(false, isKongqiuRight ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));
    }

    private void eJiaoQiu(boolean isA){
        if(isA){
            teamA.setCornerKick(teamA.getCornerKick()+1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick()+1);
        }
        commonEvent(isA, null, getTimeWithAIDelay(), getString(R.string.livepusher_football_jiaoqiu), 10, false);
    }

    private void eHuanRen(boolean isA, PlayerPatingBean playerOut, PlayerPatingBean playerIn, int time){
        // A substitution with neither player does nothing. With only one player given, only that
        // side of the event is filled in and saved.
        if(playerOut == null && playerIn == null){
            return;
        }
        EventFootBallBean event = getEventFootBallBean(isA);
        event.setTypeName(getString(R.string.livepusher_football_huanren));
        event.setType(13);
        if(liveRoomDetector != null) {
            // The AI delay is added before any count-down conversion, so the conversion sees the
            // already shifted time.
            time += liveRoomDetector.getAiDelay(); // 加上AI延迟
        }
        // Countdown clocks are converted to elapsed match time unless events themselves are
        // recorded in countdown mode.
        event.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()
                ? (int)TimeConvertUtil.countDownToNormal(matchBean, time) : time);

        if(playerIn != null) {
            event.setPlayerID(playerIn.getPlayerID());
            event.setPlayerName(playerIn.getPlayerName());
            event.setPlayerPating(playerIn.isIsStart());

            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(playerIn.getMatchId()), playerIn.getTeamID(), String.valueOf(playerIn.getPlayerID()), playerIn.getTeamType());
            if (state != null) {
                // The incoming player is marked as on the pitch (1), and the outgoing player
                // further down as off (0).
                state.setPlayState(1);
                LogUtils.e("球员信息", "换人-保存");
                CommonDBUtil.Football.Player.saveUpdateState(state);
            }
        }

        if(playerOut != null){
            event.setSubPlayerId(playerOut.getPlayerID());
            event.setSubPlayerName(playerOut.getPlayerName());
            event.setSubPlayerPating(playerOut.isIsStart());

            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(playerOut.getMatchId()), playerOut.getTeamID(), String.valueOf(playerOut.getPlayerID()), playerOut.getTeamType());
            if (state != null) {
                state.setPlayState(0);
                LogUtils.e("球员信息", "换人-保存");
                CommonDBUtil.Football.Player.saveUpdateState(state);
            }
        }

        // The event is saved locally before it is sent to the server.
        saveEventLocal(isA, event);
        addEvent2Server(event);
    }

    private void eFanguiPutong(boolean isA){
        if(isA){
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setFoul(teamB.getFoul()+1);
        }
        commonEvent(isA, null, getTimeWithAIDelay(), getString(R.string.livepusher_football_fangui), 110, false);
    }

    private void eRedCard(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){

        if(isA){
            teamA.setRedCard(teamA.getRedCard()+1);
            // A red card also counts as a team foul.
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setRedCard(mPlayerState.getRedCard() + 1);
                // A red-carded player is marked as off the pitch, which a yellow card does not do.
                mPlayerState.setPlayState(0);
                LogUtils.e("球员信息", "红牌-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_red_card), 4, isNeedApi);
    }

    private void eYellowCard(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setYellowCard(mPlayerState.getYellowCard() + 1);
                LogUtils.e("球员信息", "黄牌-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_yellow_card), 3, isNeedApi);
    }

    private void eYellow2Red(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){

        if(isA){
            // Two yellows leading to a red increase the two-yellow-red, yellow, red and foul
            // counters together, so each card total also includes this event.
            teamA.setTwoYellowRed(teamA.getTwoYellowRed()+1);
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setTwoYellowRed(teamB.getTwoYellowRed()+1);
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setYellowCard(mPlayerState.getYellowCard() + 1);
                mPlayerState.setRedCard(mPlayerState.getRedCard() + 1);
                mPlayerState.setPlayState(0);
                LogUtils.e("球员信息", "两黄一红-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_two_yellow_red), 5, isNeedApi);
    }

    /**越位*/
    private void eOffside(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_offside), 5021, isNeedApi);
    }

    /**射正*/
    private void eSheZheng(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setShooting(teamA.getShooting()+1);
        } else {
            teamB.setShooting(teamB.getShooting()+1);
        }
        commonEvent(isA, playerSelect, time, "射门" + getString(R.string.livepusher_football_shezheng), 18, isNeedApi);
    }

    /**射偏*/
    private void eShePian(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setShepian(teamA.getShepian()+1);
        } else {
            teamB.setShepian(teamB.getShepian()+1);
        }
        commonEvent(isA, playerSelect, time, "射门" + getString(R.string.livepusher_football_shepian), 19, isNeedApi);
    }

    /**射中门框*/
    private void eShootFrame(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            // A shot that hits the frame is added to the off-target (shepian) count, not the
            // on-target one.
            teamA.setShepian(teamA.getShepian()+1);
        } else {
            teamB.setShepian(teamB.getShepian()+1);
        }
        commonEvent(isA, playerSelect, time, "射中"+getString(R.string.res_frame), 5016, isNeedApi);
    }

    /**直传*/
    private void eStraight(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_straight), 5022, isNeedApi);
    }

    /**越线*/
    private void eLongPass(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_long_pass), 5023, isNeedApi);
    }

    private void askNiceEvent(EventFootBallBean eventFootballBean) {
        // Only events flagged for a highlight request start one. The converter is created on first
        // use.
        if(!eventFootballBean.isReqNiceTime()) return;
        if(niceEventConverter == null) niceEventConverter = new FBNiceEventConverter();
        int eventType = niceEventConverter.toNiceEvent(eventFootballBean.getCommandType());
        requestGreatMomentCreation(true, eventFootballBean, MatchCommand.Football.getName(eventFootballBean.getCommandType()), eventType);
    }

    /**球员先按是否在场排序，再按球衣号排序*/
    private void sortPlayers(List<PlayerPatingBean> playerPatingBeans){
        PlayerShirtNoComparator sortComparator = new PlayerShirtNoComparator();
        // Players present in the match sort before absent ones, and ties are ordered by shirt
        // number. The list is sorted in place.
        Collections.sort(playerPatingBeans, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                if(o1.isIsPresent() && !o2.isIsPresent()){
                    return -1;
                }
                if(!o1.isIsPresent() && o2.isIsPresent()){
                    return 1;
                }
                return sortComparator.compare(o1, o2);
            }
        });
    }

    private void setShowErrorIcon(boolean show) {
        if(ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }


    /** 获的上漂屏显示的文本 */
    private String getLiveEventText(EventFootBallBean data) {
        String liveEventText;
        //根据事件类型获取文字描述
        switch (data.getType()) {
            case 0:
            case 1:
            case 2: {
                liveEventText = FootballLiveTextPoster.I().getLiveTextScore((data.getCurrentHomeScore() + data.getCurrentAwayScore()), data);
                break;
            }
            case 4:
                // The first card of a colour uses the rule-break wording, and later cards use the
                // numbered-card wording.
                liveEventText = (data.getCurrentRedCard() == 1) ? FootballLiveTextPoster.I().getLiveTextBreakRules(data.getCurrentRedCard(), "红牌", data)
                        : FootballLiveTextPoster.I().getLiveNumCard(data.getCurrentRedCard(), "红牌", data);
                break;
            case 3:
                liveEventText = (data.getCurrentYellowCard() == 1) ? FootballLiveTextPoster.I().getLiveTextBreakRules(data.getCurrentYellowCard(), "黄牌", data)
                        : FootballLiveTextPoster.I().getLiveNumCard(data.getCurrentYellowCard(), "黄牌", data);
                break;
            case 10:
                liveEventText = FootballLiveTextPoster.I().getLiveTextCornerKick(data.getTeamName(), data.getPlayerName(), data.getCurrentCornerKick(), data.getTime());
                break;
            case 13:
                liveEventText = FootballLiveTextPoster.I().getLiveTextExchanged(data);
                break;
            default:
                liveEventText = FootballLiveTextPoster.I().getLIveTextDefault(data);
        }
        return liveEventText;
    }

    private boolean isClothesWhite(int colorInt){
        return TeamColor.isLightColor(colorInt);
    }

    private void switchStandardOrPro(boolean isProControl) {
        if(isProControl){
            // Mode 0 is the pro layout with the control panel visible, and mode 1 is the standard
            // layout without it. The choice is saved under "fb_sb_mode".
            scoreboardMode = 0;
            controlPanelView.setVisibility(View.VISIBLE);
        } else {
            scoreboardMode = 1;
            controlPanelView.setVisibility(View.GONE);
        }
        MMKV.defaultMMKV().encode("fb_sb_mode", scoreboardMode);
        MethodBean.setLayoutSize(controlPanelView, -1, controlPenalHeight);
        // The zoom control sits higher (DP_80) when the control panel is hidden.
        MethodBean.setMargin(zoomControlView, -2, 0, 0, 0, style.DP_30, isProControl?0:style.DP_80, true);
        changeConstraint((ConstraintLayout) rootView, bottomBar.config().isProMode());
        bottomBar.update();
    }

    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(View.GONE);
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    private void showSignDialog() {
        SignInDialog signInDialog = new SignInDialog(LiveFootballCloudActivity.this,
                com.vallerel.commonmodle.R.style.LayerSettingDialogStyle);
        signInDialog.setCancelable(false);
        signInDialog.setCanceledOnTouchOutside(false);
        signInDialog.show();
    }

    private void initPushViewAndData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Everything below, including the permission request, runs only when enablePusher is true;
        // otherwise the activity keeps the screen on but creates no pusher, dialog or main view.
        if (enablePusher) {
            initLivePushData();
            initFragment();
            initPusher();
            initMainView();
            // 请求权限
            runtimePermission(false);
        }
    }


    /**
     * The flag is stored in a field because the permission callback runs later and must still know
     * whether to start pushing or only open the preview.
     */
    private void runtimePermission(boolean startPushOnPermissionReq) {
        this.startPushOnPermissionReq = startPushOnPermissionReq;
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            if (this.startPushOnPermissionReq) {
                checkAndStartPush();
            } else {
                intentStartPreview();
            }
        } else {
            CharSequence charSequence = PermissionDescriptionConverter.convert("视频直播功能",
                    Arrays.asList(requiredPermissions),
                    "来实现视频画面和音频数据的采集");
            // The interceptor is given the converted description so the request can show why
            // camera and microphone are needed.
            XXPermissions.with(this)
                    .permission(requiredPermissions)
                    .interceptor(new XXPermissionInterceptor(charSequence))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant (all == false) does nothing: neither push nor
                            // preview starts until every permission in requiredPermissions is
                            // granted.
                            if (all) {
                                if (LiveFootballCloudActivity.this.startPushOnPermissionReq) {
                                    checkAndStartPush();
                                } else {
                                    intentStartPreview();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial the preview is still attempted after a 100 ms delay posted
                            // on myHandler, so the screen is not left empty.
                            myHandler.postDelayed(LiveFootballCloudActivity.this::intentStartPreview, 100);
                        }
                    });
        }
    }

    protected void initLivePushData() {
        // The returned intent is discarded; this call has no effect on the fields set below.
        getIntent();
        curentQuality = VideoQualityModel.getSavedQuality();
        // Fps and bitrate are stored per quality level, so they must be read after curentQuality
        // is known.
        currentFps = VideoQualityModel.getSavedFPS(curentQuality);
        currentBitrate = VideoQualityModel.getSavedBitrate(curentQuality);
        currentBrightness = VideoQualityModel.getSavedEV();
    }

    private void initFragment() {
        // The dialog is created once; a repeated call keeps the existing listeners and settings.
        if (mPushVideoSettingDialog == null) {
            mPushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            mPushVideoSettingDialog.setOnVideoQualityChangeListener(this);
            mPushVideoSettingDialog.setOnBrightnessUpdateListener(new PushVideoSettingDialog.OnBrightnessUpdateListener() {
                @Override
                public void onBrightNessUpdated(float brightness) {
                    // Brightness changes can arrive before initPusher has created mLivePusher, so
                    // the null check is required.
                    if (null != mLivePusher) {
                        mLivePusher.setBrightness(brightness);
                    }
                }
            });
        }
    }




    protected void initPusher() {
        // The pusher must be created before the settings dialog values are pushed into it below;
        // initFragment has to run first or mPushVideoSettingDialog is null here.
        mLivePusher = new XqmPusher(this, (ViewGroup) findViewById(R.id.rootView));
        mLivePusher.setMute(false);

        // 从本地缓存获取输出参数
        mPushVideoSettingDialog.setQuality(curentQuality);
        mPushVideoSettingDialog.setFps(currentFps);
        mPushVideoSettingDialog.setBitrate(currentBitrate);
        mPushVideoSettingDialog.setExposure(currentBrightness);

        // The pusher takes its values back from the dialog rather than from the cached fields, so
        // any clamping the dialog applies also reaches the pusher.
        mLivePusher.setQuality(
                mPushVideoSettingDialog.getFps(),
                mPushVideoSettingDialog.getBitrate(),
                mPushVideoSettingDialog.getQuality()
        );
        mLivePusher.setBrightness(mPushVideoSettingDialog.getBrightness());
        mLivePusher.setLivePushCallback(this);
        // 可以从错误通知中获得错误的描述和错误码，遇见错误消息时候将错误信息通知用户
        mLivePusher.setErrorCallback(this);
        // 可以从警告通知中获得警告的描述和错误码
        mLivePusher.setWarningCallback(this);
        // 可以从状态通知中获得推流的状态：连接中、开始推流、重连、断连等状态
        mLivePusher.setPushStateCallback(this);
        mLivePusher.setStaticsUpdateCallback(this);
        mLivePusher.setFirstVideoFrameCallback(this);

        // On USB detach the user is warned only if a push was running; the push is then stopped
        // and the room closed in either case, and the preview is restarted.
        mLivePusher.setOnUSBDetachedListener(() -> {
            if (null != mLivePusher) {
                if (mLivePusher.isPushing()) {
                    singleDialog().setTitle(getResources().getString(R.string.livepusher_usb_detached))
                            .setContent(getResources().getString(R.string.livepusher_usb_detached_warn))
                            .setShowNegativeButton(false)
                            .setOnPositiveClickListener(dialog -> dialog.dismiss())
                            .show();
                }
                mLivePusher.stopPushIgnoreState(false);
                closeLiveRoom(false);
            }
            // This runs outside the null check, so it relies on mLivePusher having been set in
            // initPusher.
            mLivePusher.startPreview();
        });

    }

    private void startRefreshAnimator() {
        // The refresh button stays disabled while the animation runs, so a second load cannot be
        // started until cancelRefreshAnimator re-enables it.
        ivRefresh.setEnabled(false);
        // The animator is created lazily and reused for every later load.
        if (null == refreshAnimator) {
            refreshAnimator = new RefreshRotateAnimator(ivRefresh, this);
        }
        refreshAnimator.start();
    }

    private void cancelRefreshAnimator() {
        if (null != refreshAnimator) {
            refreshAnimator.cancel();
        }
        ivRefresh.setEnabled(true);
    }

    protected void initMainView() {
        webCoverView = findViewById(R.id.web_cover);
        if (enablePusher) {
            webCoverView.setVisibility(View.VISIBLE);
            webCoverView.setWebCoverID(getMatchId())
                    .setSportType(sportType)
                    .setRunnerDelay(WatermarkUpdateRate.getRate(null != bottomBar && bottomBar.config().isHighRefreshMode()));
            webCoverView.setWebCoverUpdateCallback(record -> {
                // Watermark records are forwarded only while pushing; updates during preview are
                // dropped.
                if (null != mLivePusher && mLivePusher.isPushing()) {
                    mLivePusher.setWaterMark(record);
                }
            });
            webCoverView.setWebCoverLoadingListener(new WebCoverView.WebCoverLoadingListener() {
                @Override
                public void onWebCoverLoadStart() {
                    startRefreshAnimator();
                }

                @Override
                public void onWebCoverLoaded() {
                    cancelRefreshAnimator();
                    // The failure flag must be updated before showRefreshFailedIcon, which reads
                    // it to decide visibility.
                    watermarkLoadFailed = false;
                    showRefreshFailedIcon();
                }

                @Override
                public void onWebCoverLoadFailed(WebView view, Throwable throwable) {
                    cancelRefreshAnimator();
                    showWebCoverRemind();
                    watermarkLoadFailed = true;
                    showRefreshFailedIcon();
                }
            });

            // The first load is triggered here, and the periodic update runnable is started after
            // the listeners are attached so no callback is missed.
            loadWaterMark(getMatchId());
            startWaterMarkRunnable();
        }
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);

        mLoadingDialog = new CenterLoadingDialog(this);
    }

    protected void loadWaterMark(String matchId) {
        if (null != webCoverView) {
            webCoverView.setWebCoverID(matchId).setSportType(sportType);

            // The load is told whether a push is active at the time of the call.
            webCoverView.loadWebCoverView(null != mLivePusher && mLivePusher.isPushing());
        }
    }

    private void showRefreshFailedIcon() {
        // The failed icon is shown if either the watermark failed or a live-open failure id is
        // set; it hides only when both are clear.
        int visibility = (watermarkLoadFailed || !TextUtils.isEmpty(liveOpenFailedId)) ? View.VISIBLE : View.GONE;
        if (null != ivRefreshFailed)
            ivRefreshFailed.setVisibility(visibility);
    }


    @Override
    public void onLivePusherError(int code, String msg, Bundle extraInfo) {
        switch (code) {
            // Codes -1 to -5 only show an error dialog; no retry is offered because a restart or
            // support contact is expected.
            case -1:
                setLogText("未知错误： " + code);
                showErrorDialog("出现未知错误，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -2:// 调用API时，传入的参数不合法
                setLogText("调用 API 时，传入的参数不合法： " + code);
                showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");

                break;
            case -3:// API调用被拒绝
                setLogText("API 调用被拒绝： " + code);
                showErrorDialog("API 调用请求被拒绝，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -4:// 不支持的请求
                showErrorDialog("不支持的请求，暂时无法直播，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case -5://License 不合法，调用失败
                setLogText("License 不合法，调用失败： " + code);
                setLogText(getString(R.string.livepusher_license_check_fail));
                showErrorDialog("直播 License 校验不通过，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            // A timeout is handled like a network disconnect, not with a dialog of its own.
            case -6:// 请求服务超时
                setLogText("请求服务超时： " + code);
                onNetError(null);
                break;
            case -7:
                setLogText("服务器拒绝请求： " + code);
                showRetryDialog(getResources().getString(R.string.res_oops), "服务器拒绝请求", new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the retry so it is not left over a new
                        // push attempt.
                        retryPush();
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public void onLivePusherWarning(int code, String msg, Bundle extraInfo) {
        switch (code) {
            case -7001:
                setLogText("code=" + code + ", 录屏被系统中断");
                break;
            case -1302:
                // 打开麦克风失败
                setLogText("code=" + code + ", 麦克风打开失败");
                ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
                break;
            case -1301:
                // 打开摄像头失败
                setLogText("code=" + code + ", 摄像头打开失败");
                onCameraOpenFailed();
                break;
            case -1308:
                // 录屏启动失败
                setLogText("code=" + code + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            case -1309:
                setLogText("code=" + code + ", 当前系统不支持屏幕分享");
                break;
            case -1314:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case -1316:
                setLogText("code=" + code + ", 摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
            case 1101:
                // 网络状况不佳
                setLogText("code=" + code + ", 网络繁忙/连接状况不佳");
                showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
                break;
            case 2105:
                // 当前视频播放出现卡顿
                setLogText("code=" + code + ", 当前视频播放出现卡顿");
                break;

            case -1317:
                setLogText("code=" + code + ", 麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;

            case -1319:
                setLogText("code=" + code + ", 麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;

            default:
                break;
        }
    }


    @Override
    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        switch (status) {
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + status + ", 连接中");
                showNetBusyTips(getResources().getString(R.string.livepusher_net_connecting), true, 2000L);

                break;
            case V2TXLivePushStatusConnectSuccess:
                hideNetBusyTips();
                setLogText("code=" + status + ", 开始推流");
                hideLoadingDialog();
                // 最大缩放值未初始化时从推流器同步
                if (0 == maxZoomValue || maxZoomValue == 100) {
                    maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
                    // The seek bar takes an int, so a fractional max or zoom is truncated, e.g.
                    // 7.5 becomes 7.
                    verticalSeekBar.setMax((int) maxZoomValue);
                    verticalSeekBar.setProgress((int) currentZoomValue);
                    gsView.setMax(maxZoomValue);
                    gsView.setProgress(currentZoomValue);
                }
                // The zoom is reapplied on every successful connect, since the stored
                // currentZoomValue must survive reconnects.
                mLivePusher.setZoomLevel(currentZoomValue);
                // The start time is set only on the first successful connect; reconnects keep the
                // original value.
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = XqmTimeUtil.getNetDateText();
                }
                // The signal icon and speed text share visibility, so the text always follows the
                // icon.
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + status + ", 重连中");
                // A delay of 0 is passed for the reconnect tip, unlike the 2000 ms used while
                // connecting.
                showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry), 0L);
                break;
            case V2TXLivePushStatusDisconnected:
                hideNetBusyTips();
                setLogText("code=" + status + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
                hideLoadingDialog();
                // The SDK has given up after repeated reconnects, so restarting the push is left
                // to the network error handling.
                onNetError(null);
                break;
        }
    }

    @Override
    public void onFirstVideoFrame() {
        setLogText("首帧视频采集完成");
        if (0 == maxZoomValue || maxZoomValue == 100) {
            maxZoomValue = mLivePusher.getSupportMaxZoomLevel();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setMax(maxZoomValue);
            gsView.setProgress(currentZoomValue);
        }
        mLivePusher.setZoomLevel(currentZoomValue);
    }

    @Override
    public void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateStatistics(statistics);
        }
        // Speed is the sum of audio and video bitrate from the pusher statistics; for example 64
        // audio plus 1500 video gives 1564, which is compared against the configured bitrate.
        int speed = statistics.audioBitrate + statistics.videoBitrate;
        tvNetSpeed.setText(PushNetUtil.INSTANCE.getNetSpeedText(speed, currentBitrate));
        ivSignal.setImageResource(PushNetUtil.INSTANCE.getNetSpeedIcon(speed, currentBitrate));
        if (shouldShowPoorNet(speed)) {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog TRUE");
            // 弱网时 5 秒后再次校验，仍为弱网则显示提示弹框
            if (checkQualityRunnable == null) {
                checkQualityRunnable = new CheckQualityRunnable(speed);
                myHandler.postDelayed(checkQualityRunnable, 5000);
                LogUtils.e("CameraPushImpl", "延迟5秒");
            }

        } else {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog FALSE");
        }
    }

    @Override
    public void onVideoQualityChanged(LiveVideoQuality quality, int currentFps, int currentBitrate, float currentBrightness) {
        mPushVideoSettingDialog.dismiss();

        // Returns only when all four values match the current ones, so reselecting the same
        // options does nothing beyond closing the dialog.
        if (quality == this.curentQuality
                && currentFps == this.currentFps
                && currentBitrate == this.currentBitrate
                && currentBrightness == this.currentBrightness) {
            return;//和当前设置相同
        }

        // A quality change while pushing is handed to switchQuality, which returns early and so
        // skips the watermark rate change and the save below; fps, bitrate or brightness changes
        // while pushing still take the path below.
        if (mLivePusher.isPushing()) {
            if (quality != this.curentQuality) {//正在推流且和上次选择的分辨率不同，需要重新启动推流
                switchQuality(quality, currentFps, currentBitrate, currentBrightness);
                return;
            }
        }

        // Any pending default-rate window is cancelled first, so repeated quality changes never
        // stack two restore callbacks.
        WatermarkUpdateRate.cancelInDefaultRate();//图层刷新速度切换回默认行为
        if (bottomBar.config().isHighRefreshMode()) {
            // In high refresh mode the overlay runs at the default rate for 1500 ms and is then
            // restored to the mode's rate; the restore checks that the activity is still alive
            // because it fires later.
            WatermarkUpdateRate.inDefaultRate(1500, new WatermarkUpdateRate.UpdateRateChangeCallback() {
                @Override
                public void onIntoDefaultRate(long rate) {
                    webCoverView.setRunnerDelay(rate);
                }

                @Override
                public void onRestoreRate() {
                    if (!isFinishing() && !isDestroyed() && webCoverView != null) {
                        webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                    }
                }
            });
            saveQualitySetting(quality, currentFps, currentBitrate, currentBrightness);
            return;
        }
        saveQualitySetting(quality, currentFps, currentBitrate, currentBrightness);
    }

    /**
     * Updates the label, persists the config and applies it to the pusher, in that order;
     * mLivePusher must be non-null here.
     */
    private void saveQualitySetting(LiveVideoQuality quality, int currentFps, int currentBitrate, float currentBrightness) {
        tvQuality.setText(quality.qualityName);
        VideoQualityModel.saveVideoQualityConfig(quality, currentFps, currentBitrate, currentBrightness);
        mLivePusher.setQuality(currentFps, currentBitrate, quality, currentBrightness);
    }


    @Override
    public void onPushStart(int state) {
        liveChatView.setLiveRoomId(liveRoomDetector.getLiveRoomID());
        Log.d("CameraPushImpl", "onPusherStart: code -> " + state);

        switch (state) {
            case V2TXLiveCode.V2TXLIVE_OK:
                // The net speed sampler is reset on every successful start and every stop, so
                // samples from an earlier session don't affect the signal icon.
                PushNetUtil.INSTANCE.restSampler();
                // The mute state from the bottom bar is reapplied on each successful start so the
                // pusher matches the button shown.
                mLivePusher.setMute(bottomBar.config().isAudioMute());
                bottomBar.setPushing(true);
                setLogText("推流成功");
                startWaterMarkRunnable();
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                // Elapsed realtime is used so the push start time is unaffected by changes to the
                // wall clock.
                startPushTimeStamp = SystemClock.elapsedRealtime();
                RequestService.markAsLivePushing = true;
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE:
                setLogText(getString(R.string.livepusher_license_check_fail));

                // This message is shown in the retry dialog in place of the generic network error
                // text.
                onNetError("直播 License 校验不通过，请检查您的手机系统日期时间设置是否正确后重启App，或联系客服进行反馈！");
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER:
                setLogText(getString(R.string.livepusher_url_illegal));
                Bundle event = new Bundle();
                event.putString(TXLiveConstants.EVT_MSG, getString(R.string.livepusher_check_url));
                break;
        }
        if (state != V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER) {
            Bundle event = new Bundle();
            event.putString(TXLiveConstants.EVT_MSG, getString(R.string.livepusher_check_url));
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
        if (bottomBar != null) {
            bottomBar.setPushing(mLivePusher.isPushing());
        }
        // Zoom and watermark are reapplied after a 300 ms delay, once the resumed pusher is
        // running; the null check covers the pusher being released during the wait.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setZoomLevel(currentZoomValue);
                }
                startWaterMarkRunnable();
            }
        }, 300);

    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
        cancelWaterMarkRunnable();
    }

    @Override
    public void onPushStop() {
        cancelWaterMarkRunnable();
        // The watermark is cleared after its runnable is cancelled, so a pending update can't set
        // it again.
        mLivePusher.setWaterMark(null);
        RequestService.markAsLivePushing = false;

        setLogText("推流停止");
        bottomBar.setPushing(false);
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
        // Clearing this id means the next failure is treated as new.
        liveOpenFailedId = null;
        PushNetUtil.INSTANCE.restSampler();
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.reset();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The push state is saved only when pushing is enabled and the pusher exists, so a missing
        // "isPushing" key means no pusher was active.
        if (enablePusher && mLivePusher != null) {
            LogUtils.i("进程意外结束，推流器状态：是否正在推流中：" + mLivePusher.isPushing());
            outState.putBoolean("isPushing", mLivePusher.isPushing());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private boolean isActivityCanRotation(Context context) {
        // A value of 0 means auto-rotate is off; a missing setting also counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? false : true;
    }

    /**
     * Re-entry is blocked while a request is in flight. The room id is cleared first, so until a
     * valid response arrives no stale room id is left.
     */
    private void refreshPushUrl() {
        if (isRefreshingPushUrl) {
            return;
        }
        liveRoomDetector.setLiveRoomID(null);
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        NetworkFactory.refreshPush(mContext, false, new RequestService.ObjectCallBack<LivePushUrlBean>() {


            @Override
            public void onWin(BaseBean<LivePushUrlBean> jsonObject) {
                isRefreshingPushUrl = false;

                setLogText("刷新推流地址结果：" + jsonObject.getMsg());
                hideLoadingDialog();
                // Code 200 counts only with a non-empty push url; a 200 with no data is treated as
                // a network error.
                if (jsonObject.getCode() == 200) {
                    if (jsonObject.getData() != null && !TextUtils.isEmpty(jsonObject.getData().getPushUrl()))
                    {
                        liveRoomDetector.setLiveRoomID(jsonObject.getData().getId());
                        initWebSocket();
                        pushUrl = jsonObject.getData().getPushUrl();
                        startPush();
                    } else {
                        onNetError(null);
                    }
                } else if (jsonObject.getCode() == 401) {
                    if (mLivePusher != null) mLivePusher.stopPush();
                    setLogText("刷新推流地址不成功，重新请求推流地址");
                    pushUrl = null;
                    requestPushUrl();
                } else {
                    onNetError(null);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + throwable.getMessage());
                // The first failure retries once after 1 second through refreshPushUrlRunnable;
                // isReRefresh marks that retry, so a second failure shows the error dialog.
                if (!isReRefresh) {
                    showLoadingDialog("网络状况不佳，请稍候");
                    if (myHandler == null) return;
                    myHandler.postDelayed(refreshPushUrlRunnable, 1000);
                } else {
                    pushUrl = null;
                    setLogText("重试刷新推流地址失败");
                    hideLoadingDialog();
                    onNetError(null);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> jsonObject) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }

    private void onNetError(String msg) {
        // While pushing, stopPush is left to trigger onPushStop; otherwise the stop cleanup is run
        // here directly and the preview is restarted without a watermark.
        if (mLivePusher != null) {
            if (mLivePusher.isPushing()) {
                mLivePusher.stopPush();
            } else {
                onPushStop();
                mLivePusher.stopPreview();
                mLivePusher.setWaterMark(null);
                mLivePusher.startPreview();
            }
        }
        // The pusher is reset even when finishing, but no dialog is built for an activity that is
        // closing.
        if (isFinishing()) {
            return;
        }
        // The retry dialog is built once and reused; only its content changes per error. Retry
        // clears the url, refreshes it and reconnects the web socket.
        if (netErrorRetryDialog == null) {
            (netErrorRetryDialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.livepusher_net_req_failed)).setPositiveButtonText(getString(R.string.common_retry)).setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            pushUrl = null;
                            refreshPushUrl();
                            initWebSocket();
                        }
                    })
                    .setShowNegativeButton(true).
                    setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })).setCanceledOnTouchOutside(false);
            netErrorRetryDialog.setCancelable(false);
        }

        if (netErrorRetryDialog != null && !isFinishing()) {
            // A null msg shows the generic text about date/time settings and connectivity.
            netErrorRetryDialog.setContent(msg == null ? "网络请求失败，请检查您的手机系统日期时间设置是否正确，同时检查您的网络连接后再试" : msg);
            netErrorRetryDialog.show();
        }
    }


    //摄像头启动失败的提示框
    private void onCameraOpenFailed() {
        // This dialog has no negative button text set, yet its negative listener retries by
        // restarting the camera preview, while the positive button closes the activity.
        Dialog dialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.res_remind)).setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();

                        finish();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        //重试重开Camera
                        mLivePusher.stopPreview();
                        mLivePusher.startPreview();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showCloseLiveFailedDialog(String msg) {
        // Only one close-failure dialog is kept; a dialog already showing is dismissed before a
        // new one replaces it.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }

        closeLiveFailedDialog = ReminderDialog.of(LiveFootballCloudActivity.this).setTitle(getResources().getString(R.string.livepusher_close_live_failed)).setContent(msg).setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        closeLiveRoomAndExit();
                    }
                })
                .setNegativeButtonText("直接退出")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        closeLiveFailedDialog.show();
    }

    protected void closeLiveRoomAndExit() {
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");
        // stopPush(false) is called before the close request, so the stream ends even when the
        // server call then fails.
        if (mLivePusher != null) mLivePusher.stopPush(false);

        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> jsonObject) {
                hideLoadingDialog();
                setLogText(jsonObject.getMsg());
                // The activity finishes only when the server confirms the close; any other code or
                // failure offers a retry or an exit anyway.
                if (jsonObject.getCode() == 200) {
                    finish();
                } else {
                    showCloseLiveFailedDialog(jsonObject.getMsg());
                }

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                setLogText(throwable.getMessage());
                showCloseLiveFailedDialog(throwable.toString());

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> jsonObject) {
                return false;
            }

            @Override
            public void onDone() {
                // hideLoadingDialog is also called in onWin and onFailed; calling it again here
                // covers a cancelled request.
                hideLoadingDialog();
            }
        });

    }

    private String getLiveTitle() {
        if (matchBean != null) {
            // Null team names become empty strings, so with both missing the title reads " VS ".
            return String.format("%s VS %s",
                    matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                    matchBean.getAwayTeamName() != null ? matchBean.getAwayTeamName() : "");
        }
        return "";
    }

    protected void requestPushUrl() {
        // A push URL that is already held is reused without a network call; it is passed to the
        // bean as the pull URL, and startPush() reads the pushUrl field directly.
        if (!TextUtils.isEmpty(pushUrl)) {
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPullUrl(pushUrl);
            onRequestPushUrlSucceed(bean);
            return;
        }
        // The room id is cleared before a new request so a failed request leaves no stale room id
        // behind; only a successful reply with data sets it again.
        liveRoomDetector.setLiveRoomID(null);
        final LivePushUrlParam param =
                LivePushUrlParam.builder()
                        .title(getLiveTitle())
                        .sportType(matchBean.getSportType())
                        .matchId(getMatchId())
                        .template(VideoTemplate.getTemplate(mLivePusher.getResolution()))
                        .build();

        setLogText("正在请求推流地址...");
        showLoadingDialog();
        NetworkFactory.getLivePushUrl(this,
                param.getTitle(),
                param.getCover(),
                param.getMatchId(),
                null,
                param.getSportType(),
                null,
                param.getTemplate(),
                new RequestService.ObjectCallBack<LivePushUrlBean>() {

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> result) {
                        isRefreshingPushUrl = false;
                        setLogText(result.getMsg());
                        // Codes 200 and 406 both count as success when data is present; 406 still
                        // starts the push, then also hands the same request parameters to
                        // LiveOpenChecker.
                        if (result.getCode() == 200 || result.getCode() == 406) {
                            if (result.getData() != null) {
                                liveRoomDetector.setLiveRoomID(result.getData().getId());
                                // pushUrl is assigned before the empty check, so an empty URL from
                                // the server is kept here and the next requestPushUrl() call will
                                // not reuse it, since isEmpty() is true for it.
                                pushUrl = result.getData().getPushUrl();
                                if (TextUtils.isEmpty(result.getData().getPushUrl())) {
                                    showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                                } else {
                                    onRequestPushUrlSucceed(result.getData());
                                    if (result.getCode() == 406) {
                                        LiveOpenChecker.getInstance()
                                                .start(mContext, param);
                                    }
                                }
                                // The success path returns here; falling through would clear
                                // pushUrl and show the failure dialog as well.
                                return;
                            }
                        }
                        // Any other code, or a 200/406 reply with null data, lands here and clears
                        // the URL so a retry requests a fresh one.
                        pushUrl = null;
                        setLogText("推流地址获取失败： " + result.getMsg());
                        showPushUrlFailedDialog(result.getMsg());

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        pushUrl = null;
                        setLogText(ex.getMessage());
                        // The loading dialog is hidden here as well as in onDone(), so it is gone
                        // before the failure dialog appears whichever callback runs first.
                        hideLoadingDialog();
                        showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });
    }

    private void showPushUrlFailedDialog(String content) {
        reminderDialog = ReminderDialog.of(this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(content)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The URL is cleared before retrying, otherwise requestPushUrl() would
                        // reuse it and skip the network request.
                        pushUrl = null;
                        requestPushUrl();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(final Dialog dialog) {
                        dialog.dismiss();
                        // Declining the retry restarts the camera preview only if it has stopped,
                        // so the user is not left on a blank screen.
                        if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                            mLivePusher.startPreview();
                        }
                    }
                });
        // The dialog cannot be dismissed by back or an outside tap; the user must choose retry or
        // cancel.
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    protected void onRequestPushUrlSucceed(LivePushUrlBean result) {
        startPush();
    }

    protected void startPush() {
        // Push work is posted to myHandler rather than run inline, since this is also reached from
        // network callbacks.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setWaterMark(null);
                    // A running push is stopped first so the new URL and zoom level apply to a
                    // fresh session.
                    if (mLivePusher.isPushing()) {
                        mLivePusher.stopPush();
                    }
                    mLivePusher.setZoomLevel(currentZoomValue);
                    mLivePusher.setPushUrl(pushUrl);
                    LogUtils.i("CameraPushImpl", "推流地址：" + LiveFootballCloudActivity.this.pushUrl);
                    mLivePusher.startPush();
                }
                if (myHandler != null) {
                    // The runnable has already run by this point; removing it drops any duplicate
                    // copy posted by a second startPush() call before it ran.
                    myHandler.removeCallbacks(this);
                }
            }
        });
    }

    private void startWaterMarkRunnable() {
        // Removing before posting keeps at most one pending start, so repeated calls restart the 1
        // second delay instead of stacking starters.
        myHandler.removeCallbacks(waterMarkRunnerStarter);
        myHandler.postDelayed(waterMarkRunnerStarter, 1000L);
    }

    private void cancelWaterMarkRunnable() {
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    /**
     * Returns true once the push has been paused for at least 5 minutes (300000 ms of
     * elapsedRealtime); a negative pushingPausedTime means not paused.
     */
    private boolean longTimePaused() {
        if (pushingPausedTime < 0) {
            return false;
        }
        return (SystemClock.elapsedRealtime() - pushingPausedTime) >= 5 * 60 * 1000;//5 minutes
    }

    private void showNetBusyTips(String tips, long duration) {
        showNetBusyTips(tips, false, duration);
    }

    private void showNetBusyTips(String tips) {
        showNetBusyTips(tips, 5000L);
    }

    /**
     * Does nothing while a tip is already visible or the UI is hidden, so a newer tip never
     * replaces the current one. A duration of 0 or less leaves the tip shown until
     * hideNetBusyTips() is called.
     */
    private void showNetBusyTips(String tips, boolean goodNetTips, long duration) {
        if (mTextNetBusyTips.isShown() || isHideAll()) {
            return;
        }

        if (goodNetTips) {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        if (duration > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetBusyTips();
                }
            }, duration);
        }
    }

    /**
     * Hiding is delayed another 1 second, so a tip with duration 5000 disappears about 6 seconds
     * after it is shown.
     */
    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Any earlier dialog is dismissed before the finishing check, so no dialog stays attached to a
     * closing activity.
     */
    private void showLongCloseLiveRoomDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        (this.dialog = ReminderDialog.of(mContext)
                .setTitle("直播已停止")
                .setContent("由于应用长时间处于后台，直播已被停止，是否重新开播？")
                .setPositiveButtonText("重新开播")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        togglePush();
                    }
                })).show();
    }

    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }


    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }

    /**
     * Football (sportType 0) allows only the listed status codes; sportType 1 allows any status
     * but 0; every other sport type is refused.
     */
    protected boolean actionAvailable() {
        //比赛未开始时不允许开播
        boolean canAction = false;
        if (matchBean != null) {

            if (sportType == 0) {
                canAction = (matchBean.getStatus() == 1
                        || matchBean.getStatus() == 3
                        || matchBean.getStatus() == 7
                        || matchBean.getStatus() == 8
                        || matchBean.getStatus() == 9
                        || matchBean.getStatus() == 11
                        || matchBean.getStatus() == 16
                );
            } else if (sportType == 1) {
                canAction = matchBean.getStatus() != 0;
            }
        }
        if (!canAction) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }
        return canAction;
    }


    /**
     * Returns true only when a non-null color differs from the team's default color for that side;
     * the color is stored on the team even when unchanged or null.
     */
    public boolean setTeamColor(String color, boolean isAway) {
        boolean changed = false;
        if (isAway) {
            changed = color != null && !color.equals(TeamColor.ofAway(matchBean.getAwayClothesColor()).hex());
            teamB.setClothesColor(color);
        } else {
            changed = color != null && !color.equals(TeamColor.ofHome(matchBean.getHomeClothesColor()).hex());
            teamA.setClothesColor(color);
        }
        return changed;
    }

    private void setLogText(String msg) {
        LogUtils.e("CameraPushImpl", msg);
    }


    private void checkAndStartPush() {
        showLoadingDialog();
        NetworkFactory.getMyLive(mContext,
                new RequestService.ListCallBack<LiveRoomBean>() {

                    @Override
                    public void onWin(BaseListBean<LiveRoomBean> result) {
                        hideLoadingDialog();
                        if (result.getCode() == 200) {
                            boolean liveOnline = false;
                            String liveTitle = "";
                            String lastPlayTime = "";
                            // Only the first online room is reported; its title and last play time
                            // fill the reminder.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                for (LiveRoomBean room : result.getData()) {
                                    if (room != null && room.isOnline()) {
                                        liveOnline = true;
                                        liveTitle = room.getRoomName();
                                        lastPlayTime = room.getLastPlayTime();
                                        break;
                                    }
                                }
                            }
                            if (liveOnline) {
                                showStartPushReminder(lastPlayTime, liveTitle);
                            } else {
                                actionStartPush();
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onSuccessWithParams(String msg, RequestParams params, RequestService.LoggerCacheCallback callback) {

                    }

                    @Override
                    public boolean onObjectCache(BaseListBean<LiveRoomBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("操作失败：" + ex.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    private void showStartPushReminder(String startTime, String liveTitle) {
        // The reminder dialog is created once and reused, so each call replaces its content and
        // listener.
        if (startPushRemindDialog == null) {
            startPushRemindDialog = ReminderDialog.of(mContext);
        }
        if (!TextUtils.isEmpty(liveTitle)) {
            // A non-empty title is wrapped in quotes with spaces so it fits inside the reminder
            // sentence; an empty title is passed through as is.
            liveTitle = " “" + liveTitle + "” ";
        }

        startPushRemindDialog.setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, startTime, liveTitle))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        actionStartPush();
                    }
                }).show();
    }


    private void actionStartPush() {
        // The kick-out command is sent before pushing, whether the URL is reused or requested.
        LiveKickOutCommandSender.send();
        if (TextUtils.isEmpty(pushUrl)) {
            requestPushUrl();
        } else {
            startPush();
        }
    }

    private void togglePush() {
        if (mLivePusher.isPushing()) {
            stopPush();
            // After stopping, zoom is reset to 0.1; the seek bar gets (int) 0.1 = 0 while the
            // gesture view gets 0.1.
            currentZoomValue = 0.1f;
            verticalSeekBar.setProgress((int) currentZoomValue);
            gsView.setProgress(currentZoomValue);
            pushUrl = null;
            bottomBar.setPushing(false);
        } else {
            // A USB camera must be connected and previewing before pushing; otherwise startPush
            // would have no frames to send.
            if (mLivePusher.isUsbCamera()) {
                if (!mLivePusher.isUSBConnected()) {
                    showToast("请先接入外接设备");
                    return;
                }
                if (!mLivePusher.isPreviewStarted()) {
                    showToast("暂时无法直播，外接设备预览画面未显示，请稍后再试");
                    return;
                }
            }
            runtimePermission(true);
        }
    }


    private void intentStartPreview() {
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {
            if (mLivePusher != null) {
                // The 100 ms delay and the stop-then-start restart the preview; the pusher is
                // checked again because it may be gone by the time this runs.
                myHandler.postDelayed(() -> {
                    if (mLivePusher != null) {
                        if (mLivePusher.isPreviewStarted()) {
                            mLivePusher.stopPreview();
                        }
                        mLivePusher.startPreview();
                    }
                }, 100L);
            }
        }
    }

    /**
     * pushUrl is cleared so the next start requests a new room and URL instead of reusing this
     * one.
     */
    private void stopPush() {
        showLoadingDialog("正在停止直播推流，请稍候...");
        cancelWaterMarkRunnable();
        mLivePusher.stopPush();
        pushUrl = null;
        closeLiveRoom(true);
    }

    /**
     * With handleFailed false the third-party room is closed right away and server errors are
     * ignored. With true it is closed only after the server reports 200, and failures show a
     * dialog.
     */
    private void closeLiveRoom(boolean handleFailed) {
        if (!handleFailed) {
            if (thirdLiveManager != null) {
                thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
            }
        }
        NetworkFactory.closeLiveRoom(mContext,
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        hideLoadingDialog();
                        if (handleFailed) {
                            setLogText(result.getMsg());
                            if (result.getCode() == 200) {
                                if (thirdLiveManager != null) {
                                    thirdLiveManager.sdkCloseLiveRoom(thirdLiveCallback);
                                }
                            } else {
                                showStopPushFailedDialog(result.getMsg());
                            }
                        }

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                        if (handleFailed) {
                            setLogText(ex.getMessage());
                            showCloseLiveFailedDialog(ex.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }
                });
    }

    private void liveOpen() {
        liveOpenFailedId = null;
        NetworkFactory.getLivePushUrl(this,
                getLiveTitle(),
                null,
                getMatchId(),
                null,
                matchBean.getSportType(),
                null,
                VideoTemplate.getTemplate(mLivePusher.getResolution()),
                new RequestService.ObjectCallBack<LivePushUrlBean>() {

                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> result) {
                        // Any code other than 200 marks this match as failed, so liveOpenFailedId
                        // holds the match id; the failed icon is refreshed either way.
                        if (result.getCode() != 200) {
                            liveOpenFailedId = getMatchId();
                            showToast(result.getMsg());
                        }
                        showRefreshFailedIcon();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("LiveOpen Failed： " + ex.getMessage());
                        liveOpenFailedId = getMatchId();
                        showRefreshFailedIcon();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Retry calls stopPush() again, which sends the close request once more with failure handling
     * on.
     */
    void showStopPushFailedDialog(String message) {
        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        (this.stopPushFailedDialog = ReminderDialog.of(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(message)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        stopPush();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }))
                .show();
    }

    /**
     * 切换清晰度
     */
    private void switchQuality(final LiveVideoQuality quality, final int fps, final int bitrate, final float ev) {
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                if (data.getCode() == 200) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    saveQualitySetting(quality, fps, bitrate, ev);
                    // Cleared so that requestPushUrl fetches a new URL for the new quality instead
                    // of reusing the old one.
                    pushUrl = null;
                    requestPushUrl();
                } else {
                    showToast("清晰度切换失败");
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast("清晰度切换失败, " + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

        });
    }

    /**
     * Only one control panel is shown at a time: any open one is dismissed before a new one is
     * built.
     */
    private void showPopControlPanel(View anchorView) {
        if (popControlView != null && popControlView.isShowing()) {
            popControlView.dismiss();
            popControlView = null;
        }
        // This local shadows the field; the field is set only after both listeners are attached,
        // so the listeners below dismiss through different references.
        final FBPopControlView popControlView = new FBPopControlView(mContext);
        // Status 11 switches the panel to mode 1, and goals recorded in that mode are saved as
        // type 7, the same type as a scored penalty.
        popControlView.setMode(matchBean.getStatus() == 11 ? 1 : 0);
        popControlView.setHomeColor(TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        popControlView.setAwayColor(TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        popControlView.setOnScoreChangedListener((scoreChangeValue, isHomeTeam) -> {
            popControlView.dismiss();
            // A positive change records a goal with no player credited ("其他"), a negative change
            // opens the event dialog so an existing goal can be picked, and zero does nothing.
            if (scoreChangeValue != 0) {
                if (scoreChangeValue > 0) {
                    EventFootBallBean eventFootBallBean = getEventFootBallBean(isHomeTeam);
                    eventFootBallBean.setReqNiceTime(true);
                    eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    eventFootBallBean.setType(matchBean.getStatus() == 11 ? 7 : 0);
                    int eventTime = getTimeWithAIDelay();
                    // When the match clock counts down but events are kept in normal time, the
                    // countdown value is converted so the event carries elapsed match time.
                    eventFootBallBean.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode() ? ((int) TimeConvertUtil.countDownToNormal(matchBean, eventTime)) : eventTime);
                    eventFootBallBean.setTrueTime(XqmTimeUtil.getNetTimeMillis());
                    eventFootBallBean.setPlayerID(null);
                    eventFootBallBean.setSubPlayerId(null);
                    eventFootBallBean.setPlayerName("其他");
                    eventFootBallBean.setTeamType(isHomeTeam ? 0 : 1);
                    // A goal also counts as a shot for the scoring side, so the shooting total
                    // grows with each goal recorded here.
                    if (isHomeTeam) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    // Saved locally before it is sent, so the event is kept even if the server
                    // call fails.
                    saveEventLocal(isHomeTeam, eventFootBallBean);
                    addEvent2Server(eventFootBallBean);
                } else {
                    showEventDialog(isHomeTeam);
                }
            }
        });
        // Penalties are recorded as type 7 when scored and type 8 when missed; either outcome adds
        // one shot for that side.
        popControlView.setOnPenaltyScoreChangedListener((scored, homeTeam) -> {
            EventFootBallBean eventFootBallBean = getEventFootBallBean(homeTeam);
            eventFootBallBean.setReqNiceTime(true);
            if (scored) {
                eventFootBallBean.setTypeName(getString(R.string.livepusher_football_penalty_in));
                eventFootBallBean.setType(7);
            } else {
                eventFootBallBean.setTypeName(getString(R.string.livepusher_football_penalty_missed));
                eventFootBallBean.setType(8);
            }
            int eventTime = getTimeWithAIDelay();
            eventFootBallBean.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode() ? ((int) TimeConvertUtil.countDownToNormal(matchBean, eventTime)) : eventTime);
            eventFootBallBean.setTrueTime(XqmTimeUtil.getNetTimeMillis());
            eventFootBallBean.setPlayerID(null);
            eventFootBallBean.setSubPlayerId(null);
            eventFootBallBean.setPlayerName("其他");
            eventFootBallBean.setTeamType(homeTeam ? 0 : 1);
            if (homeTeam) {
                teamA.setShooting(teamA.getShooting() + 1);
            } else {
                teamB.setShooting(teamB.getShooting() + 1);
            }
            saveEventLocal(homeTeam, eventFootBallBean);
            addEvent2Server(eventFootBallBean);
            if (this.popControlView != null) {
                this.popControlView.dismiss();
            }
        });
        this.popControlView = popControlView;
        popControlView.showAt(anchorView);
    }


    private boolean hasFailedCommand() {
        return commandManager != null && commandManager.hasFailedCommand();
    }

    /**
     * Both possession buttons stay disabled while the request runs and are enabled again on
     * success or failure, whatever the response code.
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
            public void onWin(BaseListBean<FootballGlobalStateBean> data) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }
                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }
                if (data.getCode() == 200) {
                    handleGlobalStateData(data.getData());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                if (btnKongqiuLeft != null) {
                    btnKongqiuLeft.setEnabled(true);
                }
                if (btnKongqiuRight != null) {
                    btnKongqiuRight.setEnabled(true);
                }

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<FootballGlobalStateBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    /**
     * Only stat 22 (possession rate) and stat 38 (possession time) are read; other stats are
     * ignored. Their ids are kept for later updates.
     */
    private void handleGlobalStateData(List<FootballGlobalStateBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (FootballGlobalStateBean b : data) {
            if (b == null) {
                continue;
            }
            switch (b.getStat()) {
                case 22://控球率
                    controlRateId = b.getId();
                    // An empty or non-numeric value, including one with a minus sign, is stored as
                    // 0.
                    teamA.setBallControlRate(!TextUtils.isEmpty(b.getStatHome()) && TextUtils.isDigitsOnly(b.getStatHome()) ? Integer.parseInt(b.getStatHome()) : 0);
                    teamB.setBallControlRate(!TextUtils.isEmpty(b.getStatAway()) && TextUtils.isDigitsOnly(b.getStatAway()) ? Integer.parseInt(b.getStatAway()) : 0);
                    break;
                case 38://控球时间
                    controlTimeId = b.getId();
                    teamA.setBallControlTime(!TextUtils.isEmpty(b.getStatHome()) && TextUtils.isDigitsOnly(b.getStatHome()) ? Integer.parseInt(b.getStatHome()) : 0L);
                    teamB.setBallControlTime(!TextUtils.isEmpty(b.getStatAway()) && TextUtils.isDigitsOnly(b.getStatAway()) ? Integer.parseInt(b.getStatAway()) : 0L);
                    break;
            }
        }
    }

    private void getMatchInfo() {
        getMatchInfo(String.valueOf(matchBean.getMatchID()), matchBean.getSportType(), mPassword);
    }

    /**
     * setData runs before the request so the screen shows the current values while the server
     * answers, and again after a 200 response.
     */
    private void getMatchInfo(String matchId, int sportType, String password) {
        setData();
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        NetworkFactory.getMatchInfo(mContext, matchId, sportType, password, new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> data) {
                if (data.getCode() == 200) {
                    syncMatchInfo(data.getData());
                    setData();
                    // loadOnCreate runs once, on the first successful load only.
                    if (firstLoad) {
                        loadOnCreate();
                        firstLoad = false;
                    }
                    // If the process was killed while streaming, pushing is restarted here once
                    // the match info is back, unless the pusher is already streaming.
                    if (processKilledOnPushing) {
                        if (!mLivePusher.isPushing()) {
                            mLivePusher.stopPushIgnoreState(false);
                            runtimePermission(true);
                            processKilledOnPushing = false;
                        }
                    }
                } else if (data.getCode() == 403) {
                    showToast(data.getMsg());
                    needPassword();
                } else {
                    showMatchInfoRemindDialog(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                // On the first load the failure is shown in a dialog; later reloads only show a
                // toast.
                if (firstLoad) {
                    showMatchInfoRemindDialog(e.getMessage());
                } else {
                    showToast("比赛信息加载失败：" + e.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> result) {
                return false;
            }

        });
    }

    /**
     * Copies server match info into matchBean and both teams, then writes them to the local
     * database. A null argument changes nothing.
     */
    private void syncMatchInfo(MatchInfoBean matchInfoBean) {
        if (matchInfoBean == null) {
            return;
        }
        matchBean.setSeasonID(matchInfoBean.getSeasonID());
        matchBean.setScheduleID(matchInfoBean.getScheduleID());
        matchBean.setCompetitionLogo(matchInfoBean.getCompetitionLogo());
        matchBean.setCompetitionID(matchInfoBean.getCompetitionID());
        matchBean.setCompetitionName(matchInfoBean.getCompetitionName());
        matchBean.setRealTime(matchInfoBean.getRealTime());

        scoreA = matchInfoBean.getHomeScoreAll();
        scoreB = matchInfoBean.getAwayScoreAll();
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        teamA.setScore(scoreA);
        teamB.setScore(scoreB);
        teamA.setPenalty(matchInfoBean.getHomeScorePoint());
        teamB.setPenalty(matchInfoBean.getAwayScorePoint());

        matchBean.setHomeClothesColor(TeamColor.ofHome(matchInfoBean.getHomeClothesColor()).colorDef());
        matchBean.setAwayClothesColor(TeamColor.ofAway(matchInfoBean.getAwayClothesColor()).colorDef());

        matchBean.setTime(String.valueOf(matchInfoBean.getTime()));
        matchBean.setOverTime(String.valueOf(matchInfoBean.getOverTime()));
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // The server gives minutes; e.g. a half of 45 becomes 2700 seconds.
            HalfTime = matchBean.getTimeValue() * 60L;
        }
        // A half length of 0 defaults to 1800 seconds; an overtime period of 0 or less defaults to
        // 300 seconds.
        if (HalfTime == 0) {
            HalfTime = 1800L;
            matchInfoBean.setTime((int) HalfTime);
        }
        overHalfTime = matchInfoBean.getOverTime() * 60L;
        if (overHalfTime <= 0) {
            overHalfTime = 300L;
            matchInfoBean.setOverTime(overHalfTime);
        }
        int oldStatus = matchBean.getStatus();
        int newStatus = matchInfoBean.getStatus();

        // The new status must be set before shouldChangeTime, which checks matchBean's status.
        matchBean.setStatus(matchInfoBean.getStatus());
        matchBean.setHomeClothesColor(matchInfoBean.getHomeClothesColor());
        matchBean.setAwayClothesColor(matchInfoBean.getAwayClothesColor());

        //获取比赛时间
        if (shouldChangeTime(matchBean.getStatus())) {
            long timerTime = computeTimerTime();
            timerView.setTotalTime(timerTime);
            matchBean.setTimerTime(timerView.getTotalTime());
        }

        teamA.setTeamName(matchInfoBean.getHomeTeamName());
        teamB.setTeamName(matchInfoBean.getAwayTeamName());
        teamA.setTeamLogo(matchInfoBean.getHomeTeamPhoto());
        teamB.setTeamLogo(matchInfoBean.getAwayTeamPhoto());
        try {
            teamA.setTeamID(matchInfoBean.getHomeTeamID());
        } catch (Exception ignore) {
        }
        try {
            teamB.setTeamID(matchInfoBean.getAwayTeamID());
        } catch (Exception ignore) {
        }

        if (sectionTimerCalculator == null) {
            sectionTimerCalculator = new FBSectionTimeCalculator();
        }
        // The section start is derived from the real start time and the timer total just computed,
        // so this must follow the timer update.
        setSectionStartTime(sectionTimerCalculator.getTStartTimeStamp(matchBean.getRealTime()), (int) matchBean.getTimerTime());
        //保存比赛数据
        CommonDBUtil.saveMatchDataSync(matchBean);
        //主队数据
        CommonDBUtil.saveUpdateFootballTeam(teamA, matchBean.getMatchID());
        //客队数据
        CommonDBUtil.saveUpdateFootballTeam(teamB, matchBean.getMatchID());
    }


    private void getMatchSituation() {
        NetworkFactory.footballMatchSituation(mContext, String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<EventFootBallBean>() {
            @Override
            public void onWin(BaseListBean<EventFootBallBean> data) {
                if (data.getCode() == 200) {
                    // An empty event list from the server clears every player's card values for
                    // this match.
                    if (data.getData() == null || data.getData().isEmpty()) {
                        CommonDBUtil.cleanAllPlayerStateCardValue(String.valueOf(matchBean.getMatchID()));
                        return;
                    }
                    handleMatchSituation(data.getData());
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<EventFootBallBean> result) {
                return false;
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    /**
     * Replaces the local event list: all saved events for the match are deleted first, then the
     * server list is saved, off the main thread.
     */
    private void handleMatchSituation(List<EventFootBallBean> data) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                for (EventFootBallBean b : data) {
                    if (b == null) {
                        continue;
                    }
                    EventFootBallBean eventFootBallBean = new EventFootBallBean();
                    // An event without a match id takes the id of the current match.
                    eventFootBallBean.setMatchID(b.getMatchID() == null ? matchBean.getMatchID() : b.getMatchID());
                    eventFootBallBean.setId(b.getId());
                    eventFootBallBean.setPlayerID(b.getPlayerID());
                    eventFootBallBean.setPlayerName(b.getPlayerName());
                    eventFootBallBean.setSubPlayerId(b.getSubPlayerId());
                    eventFootBallBean.setSubPlayerName(b.getSubPlayerName());
                    eventFootBallBean.setScore(b.getScore());
                    eventFootBallBean.setTime(b.getTime());
                    eventFootBallBean.setType(b.getType());
                    eventFootBallBean.setTypeName(b.getTypeName());
                    // The server uses 1 for home and 2 for away; locally home is 0 and away is 1.
                    // Any other value leaves team type, id and name unset.
                    if (b.getTeamType() == 1) {
                        eventFootBallBean.setTeamType(0);
                        eventFootBallBean.setTeamId(matchBean.getHomeTeamID());
                        eventFootBallBean.setTeamName(matchBean.getHomeTeamName());
                    } else if (b.getTeamType() == 2) {
                        eventFootBallBean.setTeamType(1);
                        eventFootBallBean.setTeamId(matchBean.getAwayTeamID());
                        eventFootBallBean.setTeamName(matchBean.getAwayTeamName());
                    }
                    CommonDBUtil.Football.saveEvent(eventFootBallBean);
                }
                LogUtils.e("球员信息", "页面启动-计算红黄牌数-保存");
                // Cards are recounted only after all events are saved, since the counts are read
                // from the stored events.
                recountPlayerStateCard();
            }
        });
    }

    /**
     * Rebuilds each lineup player's card totals from the stored events; players not in the lineup
     * are skipped.
     */
    private void recountPlayerStateCard() {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                List<PlayerStateBean> allPlayerState = CommonDBUtil.getAllPlayerState(matchBean.getMatchID());
                if (allPlayerState != null) {
                    for (PlayerStateBean b : allPlayerState) {
                        if (!b.getIsInLineup()) {
                            continue;
                        }
                        int yellow = CommonDBUtil.countFootPlayerYellowCardNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        int red = CommonDBUtil.countFootPlayerRedCardNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        int twoYellowRed = CommonDBUtil.countFootPlayerTwoYellowNum(String.valueOf(b.getMatchId()), String.valueOf(b.getTeamId()), String.valueOf(b.getPlayerID()));
                        // A second-yellow dismissal counts as one red and two yellows, e.g. 1
                        // yellow, 0 red and 1 second-yellow give 3 yellows and 1 red.
                        red += twoYellowRed;
                        yellow += twoYellowRed * 2;
                        b.setRedCard(red);
                        b.setYellowCard(yellow);
                        // Any red card sets play state 0; a player with no red keeps the state
                        // already stored.
                        if (red > 0) {
                            b.setPlayState(0);
                        }
                        LogUtils.e("球员信息", "计算红黄牌数-保存");
                        CommonDBUtil.Football.Player.saveUpdateState(b);
                    }

                }
            }
        });

    }

    private long computeTimerTime() {
        return getTimeCalculator().calculate(matchBean);
    }

    /**
     * The player list is reloaded whether auto lineup succeeds or fails, so the screen always
     * shows the server's lineup.
     */
    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, getMatchId(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                getMatchPlayers();
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                showToast(e.getMessage());
                getMatchPlayers();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

        });
    }

    /**
     * Does nothing if the prompt is already visible, or if pushing is resuming after the process
     * was reclaimed mid-stream.
     */
    private void showStartLiveAlert() {
        if (startLiveAlertDialog != null && startLiveAlertDialog.isShowing()) {
            return;
        }

        if (processKilledOnPushing) {//意外恢复直播，忽略弹框
            return;
        }

        // When the bottom bar hides everything, any existing prompt is dismissed instead of being
        // shown.
        if (bottomBar != null && bottomBar.config().isHideAll()) {
            if (startLiveAlertDialog != null) {
                startLiveAlertDialog.dismiss();
            }
            return;
        }

        startLiveAlertDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // Confirming the prompt goes through the runtime permission request before the
                    // stream can start.
                    runtimePermission(true);
                });
        startLiveAlertDialog.show();
    }

    /**
     * Returns true only when streaming has been enabled for this screen, the match status is one
     * of 1, 2, 3, 7, 8, 9, 11 or 16, and a pusher exists but is not already pushing. Any other
     * status, or a null pusher, suppresses the start-live prompt.
     */
    private boolean alertStartLive() {
        boolean statusEnable = matchBean.getStatus() == 1
                || matchBean.getStatus() == 2 || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7 || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9 || matchBean.getStatus() == 11
                || matchBean.getStatus() == 16;

        return enablePusher && statusEnable && mLivePusher != null && !mLivePusher.isPushing();
    }

    /**
     * Shows the prompt at most once per hasPoorNetDialogShown cycle and never while hideAll is
     * set. This method assumes mLivePusher is non-null; shouldShowPoorNet is the caller-side guard
     * that ensures it.
     */
    private void showPoorNetworkDialog(int state) {
        if (hasPoorNetDialogShown || hideAll) {
            return;
        }
        // While a stream is live, the dialog only informs the user. Before pushing, it offers the
        // recommended quality instead and applies it through the same path as a manual quality
        // change.
        if (mLivePusher.isPushing()) {
            poorNetworkDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_net_remind))
                    .setShowNegativeButton(false)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            LiveVideoQuality quality = mLivePusher.getRecommendQuality(state);
            String qualityName = quality.qualityName;
            poorNetworkDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityName))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // The settings dialog is updated first, so its fps, bitrate and
                            // brightness values are read alongside the new quality.
                            mPushVideoSettingDialog.setQuality(quality);
                            onVideoQualityChanged(quality, mPushVideoSettingDialog.getFps(),
                                    mPushVideoSettingDialog.getBitrate(), mPushVideoSettingDialog.getBrightness());
                        }
                    });
        }
        // The dialog was just built, so it is normally not showing here. The flag is set only
        // after show() is actually reached.
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    private boolean shouldShowPoorNet(int state) {
        if (mLivePusher == null) {
            return false;
        }
        boolean isAdjustQuality = VideoQualityModel.qualityNotMatch(state, curentQuality);
        boolean avalible = NetworkUtil.isNetworkAvailable(mContext);
        LogUtils.e("CameraPushImpl", "时差： " + (SystemClock.elapsedRealtime() - startPushTimeStamp - 60000L) + " ⏰");
        // Shows the poor-network prompt only after 60 seconds of pushing have passed, measured on
        // the elapsedRealtime clock so that wall-clock changes do not affect it. For example, if
        // the push started at 100000 ms and it is now 150000 ms, the difference is -10000 and
        // nothing is shown; at 170001 ms the difference is positive and the prompt can show. The
        // network must also be reachable and the current quality must not match the reported
        // state.
        return avalible && mLivePusher.isPushing() && isAdjustQuality
                && SystemClock.elapsedRealtime() - startPushTimeStamp - 60000L > 0;
    }

    private void hidePoorNetworkDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    /**
     * errorDialog is reused, and its content and listener are replaced on every call. Confirming
     * the dialog always stops the push if a pusher exists.
     */
    private void showErrorDialog(String error) {
        if (errorDialog == null) {
            errorDialog = ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_oops));
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(error)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (mLivePusher != null) {
                            mLivePusher.stopPush();
                        }
                    }
                });

        errorDialog.show();
    }

    /**
     * Only the first call sets the title and button text; later calls change only the content and
     * the listener. The finishing and destroyed checks run twice because setting up the dialog
     * happens in between.
     */
    private void showRetryDialog(String title, String content, OnPositiveClickListener listener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (retryDialog == null) {
            retryDialog = ReminderDialog.of(mContext).setTitle(title).setPositiveButtonText(getResources().getString(R.string.res_retry));
        }

        if (retryDialog.isShowing()) {
            retryDialog.dismiss();
        }

        retryDialog.setContent(content)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(listener)
                .setShowPositiveButton(true);

        if (!isFinishing() && !isDestroyed()) {
            retryDialog.show();
        }
    }

    /**
     * Clearing pushUrl first forces refreshPushUrl to fetch a new address instead of reusing the
     * old one. The websocket is then reconnected as well.
     */
    private void retryPush() {
        pushUrl = null;
        showLoadingDialog();
        refreshPushUrl();
        initWebSocket();
    }

    /**
     * The checker is created once with the current status, and it is refreshed with the latest
     * status before every start.
     */
    private void startMatchStateChecker() {
        if (statusChecker == null) {
            statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchBean.getStatus());
        }
        statusChecker.updateMatchStatus(matchBean.getStatus());
        statusChecker.startCheck();
    }

    /**
     * A new dialog is built on every call. When it is dismissed, the start-live prompt is checked
     * again and the selectable player list is reloaded, since the roster may have changed.
     */
    private void showMemberListDialog() {
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkAndShowStartLiveAlert();
                getTeamPatingPlayers(matchBean);//刷新选人列表
            }
        };
        memberListDialog = new SelectMemberListDialog(getContext(), matchBean);
        memberListDialog.setOnDismissListener(onDismissListener);
        memberListDialog.show();
    }

    private void showLayerControlDialog() {
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, matchBean, true);
        }

        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    private void showEventTimeTypeDialog() {
        if (eventTimeTypeDialog == null) {
            eventTimeTypeDialog = new EventTimeTypeDialog(mContext, matchBean.isEventTimeDownMode());
            eventTimeTypeDialog.setOnCheckChangedListener(new EventTimeTypeDialog.OnCheckChangedListener() {
                @Override
                public void onRuleCheckChanged(boolean isCheckCountDown) {
                    matchBean.setEventTimeDownMode(isCheckCountDown);
                    // For a challenge match, the countdown preference is keyed by the challenge
                    // match ID instead of the regular match ID. The mode is saved per
                    // configuration, and the match data is saved too, so the choice persists.
                    EventTimeMode mode = new EventTimeMode.Builder().userId(UserDataManager.getInstance().getUserId())
                            .matchId(matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : getMatchId())
                            .compId(matchBean.getCompetitionID())
                            .sportType(sportType)
                            .countDown(isCheckCountDown)
                            .build()
                            .generate();
                    CommonDBUtil.EventTime.saveOrUpdate(mode, mode.getConfId());
                    CommonDBUtil.saveOrUpdateMatchData(matchBean, sportType);
                    eventTimeTypeDialog.dismiss();
                }
            });
        }
        if (!eventTimeTypeDialog.isShowing()) {
            eventTimeTypeDialog.show(matchBean.isEventTimeDownMode());
        }
    }

    /**
     * Listeners are attached only the first time the dialog is built. The flags after the creation
     * block are refreshed on every open, because pushing state and competition ID can change in
     * the meantime.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new ScoreboardSettingDialog(mContext, sportType);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);
            // The anchor can be chosen only before pushing is enabled. This value is fixed when
            // the dialog is created.
            settingDialog.setEnableChooseAnchor(!enablePusher);
            settingDialog.setShowEventTimeButton(matchBean.isMatchTimeDown());
            settingDialog.setOnPresentPlayerListener(new ScoreboardSettingDialog.OnPresentPlayerListener() {
                @Override
                public void onPresentPlayerClicked(ScoreboardSettingDialog dialog) {
                    showMemberListDialog();
                }
            });
            settingDialog.setOnAddPlayerListener(new ScoreboardSettingDialog.OnAddPlayerListener() {
                @Override
                public void onAddPlayerClicked(ScoreboardSettingDialog dialog) {
                    AddPlayerDialog addPlayerDialog = new AddPlayerDialog(mContext, matchBean, true);
                    addPlayerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getMatchPlayers();
                        }
                    });
                    addPlayerDialog.show();
                }
            });

            settingDialog.setOnADControlListener(new ScoreboardSettingDialog.OnADControlListener() {
                @Override
                public void onADControlClicked(ScoreboardSettingDialog dialog) {
                    showLayerControlDialog();
                }
            });
            settingDialog.setEventTimeClickListener(new ScoreboardSettingDialog.EventTimeClickListener() {
                @Override
                public void onEventTimeClicked(ScoreboardSettingDialog dialog) {
                    showEventTimeTypeDialog();
                }
            });
            settingDialog.setOnChooseAnchorListener(new ScoreboardSettingDialog.OnChooseAnchorListener() {
                @Override
                public void onChooseAnchorClicked(ScoreboardSettingDialog dialog) {
                    showChooseLiveDialog(false, null);
                }
            });
            settingDialog.setOnClearMatchClickListener(dialog -> intentClearMatch());
            settingDialog.setOnWorkerClickListener(new ScoreboardSettingDialog.OnWorkerClickListener() {
                @Override
                public void onWorkerButtonClicked(ScoreboardSettingDialog dialog) {
                    String challenger = String.format("%s vs %s", matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
                    WebConfig webConfig = new WebConfig.Builder()
                            .url(XqmApi.get().getH5MatchRecordTableSignURL(getMatchId(), sportType, challenger, true))
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .enableRefresh(false)
                            .showMatchTableOptions(false)
                            .requestCode(197379)
                            .build();
                    XqmWebActivity.launch(mContext, webConfig);
                }
            });
            settingDialog.setOnChooseAIDelayListener(new ScoreboardSettingDialog.OnChooseAIDelayListener() {
                @Override
                public void onChooseAIDelayClicked(ScoreboardSettingDialog dialog) {
                    if (aiDelayDialog == null) {
                        // The AI delay dialog is built once. On later opens, its selection is
                        // synced to the detector's current value. It is dismissed and shown again
                        // so that the list redraws.
                        aiDelayDialog = liveRoomDetector.createAIDelayConfigDialog(mContext)
                                .setOnItemClickListener(new CommonOptionsDialog.OnItemClickListener<Integer>() {
                                    @Override
                                    public void onItemClicked(CommonOptionsDialog.Option<Integer> option, int position) {
                                        liveRoomDetector.setAiDelay(option.getData());
                                        aiDelayDialog.dismiss();
                                    }
                                });
                    } else {
                        aiDelayDialog.setSelected(liveRoomDetector.getAiDelay());
                    }

                    if (aiDelayDialog.isShowing()) {
                        aiDelayDialog.dismiss();
                    }
                    aiDelayDialog.show();
                }
            });
            settingDialog.setOnScoreboardModeChangedListener(new ScoreboardSettingDialog.OnScoreboardModeChangedListener() {
                @Override
                public void onScoreboardModeChanged(ScoreboardSettingDialog dialog, int comparableMode) {
                    // The scoreboard mode is locked once pushing is enabled. Mode 1 shows only the
                    // throw-in control, and any other mode shows the revoke button and the control
                    // panel.
                    if (enablePusher) { //如果是开始直播后切换计分板模式
                        return; //忽略
                    }
                    if (comparableMode == 1) {
                        btnRevoke.setVisibility(View.GONE);
                        tvShootIn.setVisibility(View.VISIBLE);
                        controlPanelView.setVisibility(View.GONE);
                    } else {
                        btnRevoke.setVisibility(View.VISIBLE);
                        tvShootIn.setVisibility(View.GONE);
                        controlPanelView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Adding players is allowed only for matches that have no competition ID.
        settingDialog.setEnableAddPlayer(StringUtil.isEmpty(matchBean.getCompetitionID()));
        settingDialog.setEnableAIDelay(true);//开启AI延迟选择
        settingDialog.enableScoreboardMode(!enablePusher); //只有没开始直播时候才能切换计分板模式
        if (!settingDialog.isShowing()) {
            settingDialog.show();
        }
    }

    private void intentClearMatch() {
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();

                    if (settingDialog != null) {
                        settingDialog.dismiss();
                    }

                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    // After the clear succeeds, both status texts are reset and the new round info
                    // is fetched for the same match ID.
                    clearMatchPresenter.clearMatch(matchBean, () -> {
                        showLoadingDialog();
                        updateStatusText(true, "");
                        updateStatusText(false, "");
                        getNewMatchRoundInfo(matchBean.getMatchID());
                    });

                })
                .show();

    }

    /*选队*/

    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, listener);
    }

    /**
     * Any dialog that is already showing is dismissed and then replaced, so only one team picker
     * exists at a time. The isGoal flag is passed as the paused-mode setting.
     */
    private void showTeamTypeSelect(String title, boolean isGoal, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(isGoal);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(matchBean.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchBean.getAwayClothesColor());
        selectTeamTypeDialog.show(matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
    }

    /*选队*/

    private void showLineUpRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_lineup))
                .setContent(getResources().getString(R.string.res_not_config_lineup))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        showMemberListDialog();
                    }
                });
        dialog.show();

        isLineupReminded = true;
    }

    private void showMemberRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_present_players))
                .setContent(getResources().getString(R.string.res_not_config_member))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        showMemberListDialog();
                    }
                });
        dialog.show();

        isMemberReminded = true;
    }

    private void showWebCoverRemind() {
        if (webCoverRemindDialog == null) {
            webCoverRemindDialog = ReminderDialog.of(mContext)
                    .setTitle(getString(R.string.res_live_template_load_failed))
                    .setContent(getString(R.string.res_live_template_load_failed_msg))
                    .setPositiveButtonText(getString(R.string.res_retry))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            ToastUtils.show(getString(R.string.res_live_template_load_tips));
                        }
                    })
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            actionRefresh();
                        }
                    });
        }

        // The dialog is built once, but it is only shown while the activity is alive and not
        // already displaying it.
        if (!isFinishing() && !isDestroyed()) {
            if (!webCoverRemindDialog.isShowing()) {
                webCoverRemindDialog.show();
            }
        }
    }

    /**
     * When disabled, the period and timer keep their layout space (INVISIBLE), while the upload
     * button and score bar collapse (GONE). The expand icon is toggled only once pushing is
     * enabled.
     */
    private void applyScoreOperationEnable(boolean enable) {
        int enableValue = enable ? View.VISIBLE : View.GONE;
        int disableValue = enable ? View.VISIBLE : View.INVISIBLE;

        tvPeriod.setVisibility(disableValue);
        timerView.setVisibility(disableValue);
        btnUpload.setVisibility(enableValue);
        layoutScoreBar.setVisibility(enableValue);

        if (enablePusher) {
            ivExpand.setVisibility(enableValue);
        }
    }

    /**
     * The OK listener is set again on every call. The entered password is stored before the match
     * info is requested again, so that the request can use it. Cancelling closes the activity.
     */
    private void needPassword() {
        if (enterPasswordDialog == null) {
            enterPasswordDialog = new EnterPasswordDialog(this);
        }
        enterPasswordDialog.setOnOkClickListener(new EnterPasswordDialog.OnOkClickListener() {
            @Override
            public void onOKClicked(EnterPasswordDialog dialog, String password) {
                showLoadingDialog();
                mPassword = password;
                //输入密码需要重新请求对阵信息
                getMatchInfo();
                dialog.dismiss();
            }
        });
        enterPasswordDialog.setOnCancelClickListener(new EnterPasswordDialog.OnCancelClickListener() {
            @Override
            public void onCancelClicked(EnterPasswordDialog dialog) {
                finish();
            }
        });
        if (!enterPasswordDialog.isShowing()) {
            enterPasswordDialog.show();
        }
    }

    private void showRingMatchDialog() {
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
        ringMatchDialog = new RingMatchDialog(mContext, matchBean, true);
        ringMatchDialog.setNewRoundCreateListener((newMatchId, firstTeam, secondTeam) -> {
            ringMatchDialog.dismiss();
            needUpdateMatchList = true;
            handleNewRound(newMatchId, false);
        });
        ringMatchDialog.setRoundTeamChangedListener(new RoundTeamChangedListener() {
            @Override
            public void onRoundTeamChanged(RingTeamBean oldTeamInfo, RingTeamBean newTeamInfo) {
                needUpdateMatchList = true;
                teamA = null;
                teamB = null;
                initTeamInfo();
                getMatchInfo();
            }
        });
        ringMatchDialog.show();
    }

    private void handleNewRound(String newMatchId, boolean fromEditMode) {
        showLoadingDialog();

        updateStatusText(true, "");
        updateStatusText(false, "");

        // Tear down push, receiver, status checker and command manager before loading the next
        // round, because getNewMatchRoundInfo registers and creates them again. Skipping this
        // would leave two receivers and two checkers running.
        releasePush();
        BroadCastUtils.unRegist(this, mReceiver);
        statusChecker.release();
        commandManager.release();
        // Remember that a stream was live so the new round restarts it once its info loads.
        // releasePush has already run above, so this check relies on isPushing as it stands after
        // that call.
        if (enablePusher && mLivePusher.isPushing()) {
            autoStartLive = true;
        }
        // Status 4 skips closing the current round. Edit mode skips it too. Every other status
        // first submits the score with status 4 through finishAndGetMatchInfo.
        if (fromEditMode || matchBean.getStatus() == 4) {
            getNewMatchRoundInfo(newMatchId);
        } else {
            finishAndGetMatchInfo(newMatchId);
        }
    }

    /**
     * Closes the current round on the server, then loads the new round. Both success and failure
     * lead to the new round, so a failed close never blocks switching.
     */
    private void finishAndGetMatchInfo(String newMatchId) {
        NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(4), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                getNewMatchRoundInfo(newMatchId);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // 结束比赛失败时仍然加载新一场比赛信息
                getNewMatchRoundInfo(newMatchId);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * An empty id only closes the loading dialog, leaving the old state torn down. On code 200 the
     * whole match is rebuilt. On 403 the user is asked for a password. Any other code or a failure
     * shows the retry dialog.
     */
    private void getNewMatchRoundInfo(String newMatchId) {
        if (TextUtils.isEmpty(newMatchId)) {
            hideLoadingDialog();
            return;
        }
        RequestService.ObjectCallBack<MatchInfoBean> callBack = new RequestService.ObjectCallBack<MatchInfoBean>() {
            @Override
            public void onWin(BaseBean<MatchInfoBean> result) {
                hideLoadingDialog();
                if (result.getCode() == 200) {
                    // 用新一场的比赛信息重建 matchBean
                    matchBean = new MatchListDataBean();
                    matchBean.setUserId(UserDataManager.getInstance().getUserId());
                    matchBean.setChallengeMatchID(result.getData().getChallengeMatchID());
                    matchBean.setChallengeMatch(result.getData().isChallengeMatch());
                    matchBean.setMatchTimeDown(result.getData().isMatchTimeDown());
                    matchBean.setMatchID(result.getData().getMatchID());
                    matchBean.setHomeTeamID(result.getData().getHomeTeamID());
                    matchBean.setHomeTeamName(result.getData().getHomeTeamName());
                    matchBean.setHomeTeamPhoto(result.getData().getHomeTeamPhoto());
                    matchBean.setAwayTeamID(result.getData().getAwayTeamID());
                    matchBean.setAwayTeamName(result.getData().getAwayTeamName());
                    matchBean.setAwayTeamPhoto(result.getData().getAwayTeamPhoto());
                    matchBean.setDate(result.getData().getDate());
                    matchBean.setMatchRules(String.valueOf(result.getData().getMatchRules()));
                    matchBean.setTime(String.valueOf(result.getData().getTime()));
                    matchBean.setCompetitionName(result.getData().getCompetitionName());
                    matchBean.setRoundName(result.getData().getRoundName());
                    // The event-time key uses the challenge id for ring matches and the numeric
                    // match id otherwise. It must be built after those fields are set on the new
                    // matchBean.
                    final String eventTimeId = EventTimeMode.generateId(UserDataManager.getInstance().getUserId(), matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID()), matchBean.getCompetitionID(), sportType);
                    matchBean.setEventTimeDownMode(CommonDBUtil.EventTime.isEventDownMode(eventTimeId));

                    // Clearing both teams makes initTeamInfo load them again for the new round
                    // instead of keeping the previous teams.
                    teamA = null;
                    teamB = null;
                    initTeamInfo();

                    syncMatchInfo(result.getData());
                    setData();
                    // firstLoad is true only while loadOnCreate and the following setup calls run,
                    // so that code can treat this as an initial load.
                    firstLoad = true;
                    loadOnCreate();
                    initBroadcast();
                    startMatchStateChecker();
                    firstLoad = false;

                    // A fresh command manager is bound to the new match id. The old one was
                    // released in handleNewRound.
                    commandManager = new FootballCommandManager(mContext);
                    commandManager.init(getMatchId());
                    // Clear the flag before liveOpen so one pending restart can't fire twice.
                    if (enablePusher && autoStartLive) {
                        autoStartLive = false;
                        liveOpen();
                    }
                } else if (result.getCode() == 403) {
                    showToast(result.getMsg());
                    needPassword();
                } else {
                    showMatchInfoRemindDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                showMatchInfoRemindDialog(ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseBean<MatchInfoBean> result) {
                return false;
            }
        };
        // One RetryTask is created lazily and then reused for every round load.
        if (retryTask == null) {
            retryTask = new RetryTask<>();
        }
        showLoadingDialog();
        retryTask.run(mContext, NetworkFactory.getMatchInfoRequest(newMatchId, sportType, null), MatchInfoBean.class, callBack);
    }

    private void showMatchInfoRemindDialog(String msg) {
        if (matchRemindDialog != null) {
            matchRemindDialog.dismiss();
        }
        matchRemindDialog = ReminderDialog.of(mContext)
                .setTitle("比赛信息加载失败")
                .setContent(msg)
                .setPositiveButtonText(getString(R.string.res_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        getMatchInfo();
                    }
                })
                .setNegativeButtonText("退出计分")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // The dialog can't be dismissed without a choice. The user must either retry or leave
        // scoring.
        matchRemindDialog.setCanceledOnTouchOutside(false);
        matchRemindDialog.setCancelable(false);
        // Showing a dialog on a finishing or destroyed activity would throw, so the show is
        // skipped in that case.
        if (!isFinishing() && !isDestroyed()) {
            matchRemindDialog.show();
        }
    }


    /**
     * For ring matches the refresh first asks for the latest round, which may have moved on, and
     * reopens the live stream if an earlier open failed. Other matches refresh with their own id.
     */
    private void actionRefresh() {
        if (matchBean.isChallengeMatch()) {
            if (!TextUtils.isEmpty(liveOpenFailedId)) {
                liveOpen();
            }
            getLastRingMatchAndRefresh();
        } else {
            justRefresh(getMatchId());
        }
    }

    private void getLastRingMatchAndRefresh() {
        NetworkFactory.getLastChallengeMatch(mContext, matchBean.getChallengeMatchID(), sportType, new RequestService.ObjectCallBack<RingMatchRoundResult>() {
            @Override
            public boolean onObjectCache(BaseBean<RingMatchRoundResult> result) {
                return false;
            }

            // A non-200 or empty answer still refreshes, falling back to the current match id.
            @Override
            public void onWin(BaseBean<RingMatchRoundResult> result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    justRefresh(result.getData().getMatchID());
                } else {
                    showToast(result.getMsg());
                    justRefresh(getMatchId());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("刷新失败：" + ex.getMessage());
                justRefresh(getMatchId());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void justRefresh(String matchId) {
        loadWaterMark(matchId);
        startWaterMarkRunnable();
        // Chaining rotationBy twice adds 720 degrees over 1500 ms.
        ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
        // Preview is restarted only while pushing is enabled and preview is not running. Without
        // the required permissions, the permission request runs instead.
        if (enablePusher && !mLivePusher.isPreviewStarted()) {
            if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
                mLivePusher.startPreview();
            } else {
                runtimePermission(false);
            }
        }
    }

    private void showSwitchPlayerView(boolean isHomeTeam) {
        // Substitutions are refused for these status codes. The toast says the match is not yet in
        // play.
        if (matchBean.getStatus() == 4 ||
                matchBean.getStatus() == 0 ||
                matchBean.getStatus() == 6 ||
                matchBean.getStatus() == 19 ||
                matchBean.getStatus() == 13 ||
                matchBean.getStatus() == 14 ||
                matchBean.getStatus() == 5) {
            showToast("比赛尚未进行，不能执行换人操作");
            return;
        }
        // On-field and reserve lists are paired by index, one substitution per pair. When the
        // lists differ in length, the missing side is passed as null. For example, 3 off and 2 on
        // gives three calls, and the last has a null incoming player.
        ChangePlayerSelectionCallback callback = (homeOnField, homeReserve, timeValue) -> {
            final int length = Math.max(homeOnField.size(), homeReserve.size());
            for (int i = 0; i < length; i++) {
                PlayerPatingBean player1 = i < homeOnField.size() ? homeOnField.get(i) : null;
                PlayerPatingBean player2 = i < homeReserve.size() ? homeReserve.get(i) : null;
                eHuanRen(isHomeTeam, player1, player2, timeValue);
            }
        };
        // At status 2 the default time is HalfTime plus 60. For example, HalfTime 2700 gives 2760.
        // Otherwise the default is the timer's current total.
        if (matchBean.getStatus() == 2) {
            selectTimeValue = (int) (HalfTime + 60L);
        } else {
            selectTimeValue = (int) timerView.getTotalTime();
        }
        if (switchPlayerDialog != null && switchPlayerDialog.isShowing()) {
            switchPlayerDialog.dismiss();
        }
        SwitchPlayerDialog dialog = new SwitchPlayerDialog(mContext, matchBean, allPlayers, true, enablePusher, isHomeTeam);
        dialog.setOnTimeClickListener((dlg, v) -> {
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int wheelTimeValue) {
                    selectTimeValue = wheelTimeValue;
                    dlg.setSelectTimeValue(selectTimeValue);
                    isGameTimeChanged = true;
                }
            });
        });
        dialog.setChangePlayerSelectionCallback(callback);
        dialog.setSelectTimeValue(selectTimeValue);
        switchPlayerDialog = dialog;
        switchPlayerDialog.show();
    }

    /**
     * Count-down and normal calculators are created lazily, one of each. The choice follows
     * matchBean.isMatchTimeDown on every call, so it follows a rebuilt matchBean.
     */
    private EventTimeCalculator getTimeCalculator() {
        if (matchBean.isMatchTimeDown()) {
            if (countDownTimeCalculator == null) {
                countDownTimeCalculator = new CountDownTimeCalculator();
            }
            return countDownTimeCalculator;
        } else {
            if (normalTimeCalculator == null) {
                normalTimeCalculator = new NormalTimeCalculator();
            }
            return normalTimeCalculator;
        }
    }

    private FBSectionTimeCalculator getSectionTimerCalculator() {
        if (sectionTimerCalculator == null) {
            sectionTimerCalculator = new FBSectionTimeCalculator();
        }
        return sectionTimerCalculator;
    }

    private void showCameraSelectionDialog() {
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
        }
        cameraSelectionDialog.setCameraTypeSelectedCallback(new CameraSelectionDialog.CameraTypeSelectedCallback() {
            @Override
            public void onCameraTypeSelected(CameraSelectionDialog dialog, CameraType type) {
                LogUtils.i("CameraType", "" + type.name());
                switchCamera(type);
                dialog.dismiss();
            }
        });
        if (!cameraSelectionDialog.isShowing()) {
            cameraSelectionDialog.show();
        }
    }

    /**
     * Selecting the current type again does nothing. Switching to USB while pushing without a
     * connected USB device first asks for confirmation, then stops the push. Cancelling that puts
     * the selection dialog back to the previous type.
     */
    private void switchCamera(CameraType type) {
        CameraType currentType = mLivePusher.getCameraType();
        if (currentType != type) {
            if (type == CameraType.USB) {
                if (mLivePusher.isPushing() && !mLivePusher.isUSBConnected()) {
                    singleDialog()
                            .setContent(getResources().getString(R.string.res_switch_usb_on_living))
                            .setPositiveButtonText(getResources().getString(R.string.res_continue))
                            .setOnPositiveClickListener(dialog -> {
                                dialog.dismiss();
                                stopPush();
                                checkUseUVCCamera();
                            })
                            .setOnNegativeClickListener(dialog -> {
                                dialog.dismiss();
                                if (cameraSelectionDialog != null) {
                                    cameraSelectionDialog.setCameraType(currentType);
                                }
                            }).show();
                    // Returning here skips the watermark restart below, because the push is either
                    // stopped or unchanged.
                    return;
                } else {
                    checkUseUVCCamera();
                }
            } else {
                if (zoomControlView != null) {
                    // Zoom controls apply only to built-in cameras and are hidden for any other
                    // type.
                    zoomControlView.setVisibility((type == CameraType.INNER || type == CameraType.INNER_BACK || type == CameraType.INNER_FRONT) ? View.VISIBLE : View.GONE);
                }
                webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                mLivePusher.switchCamera(type);
            }
            // After a switch while still pushing, the watermark runnable is started again so the
            // overlay keeps updating.
            if (mLivePusher.isPushing()) {
                startWaterMarkRunnable();
            }
        }
    }

    /**
     * The USB reminder dialog is shown until the stored tips flag is true. After that the camera
     * opens directly.
     */
    private void checkUseUVCCamera() {
        if (mShareUtil.getValue("conf_usb_camera_tips", false)) {
            openUSBCamera();
        } else {
            new USBCameraRemindDialog(mContext).callback(this::openUSBCamera).show();
        }
    }

    /**
     * Needs the camera permission before switching. If the permission is denied, the selection
     * dialog falls back to the built-in camera.
     */
    private void openUSBCamera() {
        if (XXPermissions.isGranted(mContext, "android.permission.CAMERA")) {
            switchToUSBCamera();
        } else {
            CharSequence des = PermissionDescriptionConverter.convert("使用 USB 外接摄像设备",
                    PermissionNameConvert.getPermissionName(mContext, "android.permission.CAMERA"), "来采集外接设备的视频画面");
            XXPermissions.with(mContext)
                    .permission("android.permission.CAMERA")
                    .interceptor(new XXPermissionInterceptor(des))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean allGranted) {
                            switchToUSBCamera();
                        }

                        @Override
                        public void onDenied(List<String> list, boolean doNotAskAgain) {
                            if (cameraSelectionDialog != null) {
                                cameraSelectionDialog.setCameraType(CameraType.INNER);
                            }
                        }
                    });
        }
    }

    private void switchToUSBCamera() {
        if (zoomControlView != null) {
            zoomControlView.setVisibility(View.GONE);
        }
        mLivePusher.switchCamera(CameraType.USB);
    }

    private void showChooseLiveDialog(boolean forcedReload, ChooseLiveStreamEvent event) {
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
            anchorListDialog.show(forcedReload);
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
    
    public void savePushSetting() {}

}
