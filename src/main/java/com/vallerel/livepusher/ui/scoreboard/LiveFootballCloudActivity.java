package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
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

/**
 * Screen for cloud-pushed football live streams: it receives the pusher's error, warning, state,
 * first-frame and statistics callbacks, and handles video quality changes from the settings dialog
 * alongside the scoreboard controls.
 */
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
    private final boolean globalStateUploaded;
    private boolean isLineupReminded;
    private boolean isMemberReminded;
    private boolean isStatusChanged;
    private boolean isGameTimeChanged;
    private final boolean isMatchReset;
    private boolean needUpdateMatchList;

    private TextView btnKongqiuLeft, btnKongqiuRight, jiaoQiuLeft, jiaoQiuRight;

    private boolean isKongqiuLeft, isKongqiuRight;
    /**
     * Per-team times that go with the isKongqiuLeft and isKongqiuRight flags for the home and away
     * sides.
     */
    private long kongqiuTimeA, kongqiuTimeB;
    private ClearMatchPresenter clearMatchPresenter;
    private boolean isPushUnOpenedState;
    private boolean enableScoreOperate;
    /**
     * Period lengths for the football match clock: a normal half and the extra-time half.
     */
    private long HalfTime, overHalfTime;
    private boolean watermarkLoadFailed;
    private ScoreboardSettingDialog settingDialog;
    private PushLayerConfigDialog layerConfigDialog;
    private final int controlButtonHeight;
    private final int controlPenalHeight;
    private final int controlPopPenalHeight;
    private TextView tvShootIn;
    private final int floatingBottomMargin;
    private final List<PlayerPatingBean> allPlayers;
    private ThirdLiveManager thirdLiveManager;
    private SimpleCallback thirdLiveCallback;
    private LiveStreamStateDialog thirdLiveStateDialog;
    private View rootView;
    private View floatingView;
    private int douyinLiveState;
    private boolean isSocketAvailable;
    private boolean isBallControlling;
    private BroadcastReceiver mReceiver;
    private ReminderDialog reminderDialog;
    /**
     * Records that the process was killed while a push was running, so the next launch can handle
     * the interrupted stream.
     */
    private boolean processKilledOnPushing;
    boolean firstLoad;

    private TeamFootBallBean teamA, teamB;

    LiveBottomBarItemCreator.VisibilityConfig fbVisibilityConfig;
    private boolean isMarkShown;
    private TimerView timerView;
    private TimerView.TimerRunningListener timerRunningListener;
    private ImageView btnUpload;
    private NiceTimeReqManager niceTimeReqManager;
    private NiceLiveNotMatchCallback liveNotMatchCallback;
    private NiceTimeDialog niceTimeEventDialog;
    private NiceTimeUI niceTimeUI;
    private int selectTimeValue;
    private NiceEventConverter niceEventConverter;

    private VideoRotationDialog rotationDialog;
    private float currentZoomValue;
    private float maxZoomValue;
    private boolean isShareOperation;
    /**
     * Pause flag and the time the pause began, kept together so the length of a pause can be
     * measured when pushing resumes.
     */
    private boolean isPushingPaused;
    private long pushingPausedTime;
    private float currentBrightness;
    private boolean isReRefresh;
    private final boolean isMute;
    private boolean isRefreshingPushUrl;
    ColorSettingDialog colorSettingDialog;
    private final int mLogClickCount;
    private final int sportType;
    private ImageView ivHomeCloth, ivAwayCloth;
    private TextView tvNameLeft, tvNameRight;
    private LinearLayout llHomeButtons, llAwayButtons;
    private ImageView btnLeftAdd, btnRightAdd;
    private View topBar;
    private AudioSettingDialog audioSettingDialog;
    private Dialog stopPushFailedDialog;
    private View llTeamStatusLeft, llTeamStatusRight;
    private TextView tvTeamStatusLeft, tvTeamStatusRight;
    private final Runnable refreshPushUrlRunnable;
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
    private Dialog poorNetworkDialog;
    /**
     * Start time of the current push, kept next to the poor-network dialog state so the warning
     * can depend on how long pushing has been running.
     */
    private long startPushTimeStamp;
    /**
     * Records that the poor-network dialog has already appeared, so it can be limited to once
     * instead of repeating on every slow sample.
     */
    private boolean hasPoorNetDialogShown;
    /**
     * Holds the delayed poor-network check while it is pending; it is null when no check is
     * waiting, because the task clears it itself after running.
     */
    private CheckQualityRunnable checkQualityRunnable;
    private SelectTeamTypeDialog selectTeamTypeDialog;
    private boolean autoStartLive;
    private XqmThirdLiveOperator thirdLiveOperator;

    private final String[] requiredPermissions;
    /**
     * Set when a push was requested before permissions were granted, so pushing can start once the
     * permission result arrives.
     */
    private boolean startPushOnPermissionReq;

    private OtherPlatformLive otherPlatformLive;
    private XqmWebDialog webDialog;

    private final Runnable waterMarkRunnerStarter;
    private PushToOtherPlatformDialog otherPlatformDialog;
    private int originSystemUIVisiby;
    private String liveOpenFailedId;
    private String controlRateId;
    private EditScorePopDialog popControlView;
    private PopupWindow popupWindow;
    private ChatBlockListDialog chatBlockListDialog;
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;
    private EventTimeTypeDialog eventTimeTypeDialog;
    private CommonOptionsDialog<Integer> aiDelayDialog;
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener;
    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener;
    private TextView tvScorePenalty;
    private CameraSelectionDialog cameraSelectionDialog;

    private String controlTimeId;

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

}
