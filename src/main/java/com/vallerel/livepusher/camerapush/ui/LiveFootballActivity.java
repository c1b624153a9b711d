package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.view.FootballPopControlView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {
    private static final String TAG = "LivePusherActivity";
    /**
     * Period of localDataSyncRunnable, in milliseconds (5 s).
     */
    private static final long DATA_SYNC_DURATION = 5 * 1000;

    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";

    private static final String DATA_PUSH_SETTING = "pushSettingBean";
    public static final String PARAM_PUSH_URL = "pushUrl";
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;
    public static final int REQUEST_CODE = 1010;
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_IS_RESET = "isReset";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_MATCH_STATE = "matchState";

    private static final int MIN_ZOOM_LEVEL = 1;
    private static final int CONTROL_BUTTON_ALPHA = 66;

    private static final int SCORE_TYPE_OWN = 1;
    private static final int SCORE_TYPE_SCORE = 2;
    private static final int SCORE_TYPE_PENALTY = 3;
    static final int ANIMATION_TIME = 8000;

    // 添加球员的userServerID定为100000
    public final static long playerServerID = 100000L;

    private boolean isContinue;

    private TextView btnExit;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    private ImageView btnLeftAdd;
    private CheckedImageView btnMut;
    private TextView btnRevoke;
    private ImageView btnRightAdd;
    protected ImageView btnShare;
    private TextView btnShoufa;
    private View controlPanelView;
    private Dialog dialog;
    private EventFootBallBean eventFootBallBean;
    private FrameLayout flWatermark;
    private View floatingView;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private ImageView ivAwayCloth;
    private ImageView ivHomeCloth;
    private ImageView ivRefresh;
    private ImageView ivSignal;
    private ImageView ivStartStopIcon;
    private TextView jiaoQiuLeft;
    private TextView jiaoQiuRight;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private LinearLayout llAwayButtons;
    private LinearLayout llHomeButtons;
    private LinearLayout llStartStopPush;
    private View logView;
    private CameraPush mLivePusher;
    private CenterLoadingDialog mLoadingDialog;
    private PusherSettingFragment mPusherSettingFragment;
    private PusherVideoQualityFragment mPusherVideoQualityFragment;
    private Dialog mRetryDialog;
    private TextView mTextNetBusyTips;
    private Dialog netErrorRetryDialog;
    private FootballPopControlView popControlView;
    private PushSettingBean pushSettingBean;
    protected String pushingStartTime;
    private Dialog reminderDialog;
    private View rootView;
    private Dialog startLiveAlertDialog;
    private TimerView timerView;
    private TextView tvAwayScore;
    private TextView tvHomeScore;
    private TextView tvLiveStatus;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvNetSpeed;
    private TextView tvPeriod;
    private TextView tvQuality;
    private TextView tvShootIn;
    private TextView tvStandardPro;
    private TextView tvStartStopPush;
    private VerticalSeekBar verticalSeekBar;
    private WebView webCover;
    private WebCoverManager webCoverManager;

    private View llTeamStatusLeft;
    private TextView tvTeamStatusLeft;
    private View llTeamStatusRight;
    private TextView tvTeamStatusRight;

    // 足球赛事事件队列，是否上传
    private boolean eventUploaded = true;
    private boolean matchInfoUploaded = true;
    private boolean globalStateUploaded = true;
    // 是否专业模式
    boolean isProMode = false;
    // 精彩事件标签
    private final List<NiceEventBean> niceTagList = new ArrayList<>();

    // 记录当前状态是否需要更新状态
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    private boolean isMatchReset = false;
    /**
     * Half length in seconds (30 minutes); the second-half timer never shows less than this.
     */
    private long HalfTime = 1800;
    private int scoreA;
    private int scoreB;

    // 记录控制按钮的高度
    private final int controlButtonHeight = DP_40;
    /**
     * Three button heights plus a 4 dp gap, e.g. 3 × 40 + 4 = 124 dp.
     */
    private final int controlPenalHeight = controlButtonHeight * 3 + DP_4;
    /**
     * Four button heights plus a 5 dp gap, e.g. 4 × 40 + 5 = 165 dp.
     */
    private final int controlPopPenalHeight = controlButtonHeight * 4 + DP_5;
    // 侧边两个根布局按钮的Margin
    private int sideButtonMargin = DP_18;
    // 开始推流按钮的底部Margin
    private int floatingBottomMargin = DP_30;

    private PopupWindow popupWindow;
    private final List<EventFootBallBean> uploadEventList = new ArrayList<>();

    private ImageView btnUpload;
    private ImageView ivUploadFailed;
    protected ScrollView scrollLog;
    private TextView tvLogText;

    ColorSettingDialog colorSettingDialog;
    /**
     * Handles three actions: socket reconnect, score/status pushes, and card/goal statistics.
     * Other actions fall through.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // requireNonNull throws when a broadcast arrives without an action.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case "socket_re_connect":
                        initWebSocket();
                        break;
                    case "FBScoreChanged":
                        // The instanceof check also rejects a missing extra, since null is never
                        // an instance.
                        if (intent.getSerializableExtra("FBScoreChanged") instanceof FootballPushDataBean.Data) {
                            FootballPushDataBean.Data fd = (FootballPushDataBean.Data) intent.getSerializableExtra("FBScoreChanged");
                            long remainSecondTime = -1;

                            try {
                                // With an empty start time no period start is recorded and
                                // remainSecondTime stays -1.
                                if (!TextUtils.isEmpty(fd.gettStartTime())) {
                                    long startSeconds;
                                    switch (fd.getStatus()) {
                                        case 1:
                                            matchBean.setFirstHalfStartTime(Long.parseLong(fd.gettStartTime()));
                                            break;
                                        case 8:
                                            matchBean.setOverFirstStartTime(Long.parseLong(fd.gettStartTime()));
                                            break;
                                        case 3:
                                            matchBean.setSecondHalfStartTime(Long.parseLong(fd.gettStartTime()));
                                            break;
                                        case 9:
                                            matchBean.setOverSecondStartTime(Long.parseLong(fd.gettStartTime()));
                                            break;

                                    }
                                    // Re-parses the same tStartTime as "yyyy-MM-dd HH:mm:ss",
                                    // while the cases above parse it with Long.parseLong;
                                    // whichever of the two fails sends control to the catch, which
                                    // resets remainSecondTime to -1 so the timer total is left
                                    // unchanged.
                                    startSeconds = (pushTimeFormat.parse(fd.gettStartTime()).getTime() / 1000);
                                    // Elapsed seconds since the period started, measured against
                                    // Beijing time, e.g. a start 600 s before the current Beijing
                                    // timestamp gives remainSecondTime = 600.
                                    remainSecondTime = (TimeUtils.getBJTimeStamp() / 1000) - startSeconds;
                                    if (fd.getStatus() == 3) {//下半场时，已计时间不少于半场时长
                                        // In the second half the elapsed count is raised to at
                                        // least HalfTime (1800 s), so a second-half start 120 s
                                        // ago shows 1800, not 120.
                                        remainSecondTime = Math.max(remainSecondTime, HalfTime);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("足球比分推送 tStartTime 转换失败");
                                remainSecondTime = -1;
                            }
                            // Compared before matchBean.setStatus below, so it records whether the
                            // pushed status differs from the local one; status 20 counts as a
                            // change here even though it is never stored.
                            boolean timeStateChange = fd.getStatus().intValue() != matchBean.getStatus();
                            // Status 20 is shown with the previous period name and is not written
                            // into matchBean, so the local period survives the pause.
                            if (fd.getStatus() != 20) {
                                matchBean.setStatus(fd.getStatus());
                                tvPeriod.setText(MatchState.Football.getStatusName(fd.getStatus().intValue()));
                            } else {
                                tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
                            }

                            // Checked after the status update: a match in status 0 has its timer
                            // cleared and any computed elapsed time discarded.
                            if (matchBean.getStatus() == 0) {//没开始状态计时清零
                                timerView.reset();
                                remainSecondTime = -1;
                            }
                            // -1 marks "no usable start time", leaving the timer total as it was.
                            if (remainSecondTime >= 0) {
                                timerView.setTotalTime(remainSecondTime);
                            }
                            // Status 20 only pauses a running timer; the kongqiu state is
                            // cancelled together with that pause, so a timer that was already
                            // stopped leaves it untouched.
                            if (fd.getStatus().intValue() == 20) {//如果是空气 暂停计时
                                if (timerView.isRunning()) {
                                    timerView.pause();
                                    stateCancelKongqiu();
                                }
                            } else {
                                if (shouldRunTimer()) {
                                    timerView.start();
                                } else {
                                    timerView.pause();
                                }
                            }

                            int homeScore = 0;
                            int awayScore = 0;
                            // A positive scoreAll entry wins; otherwise the plain score list is
                            // used, and with neither the home score becomes 0, overwriting any
                            // local value.
                            if (fd.getScoreAll() != null && !fd.getScoreAll().isEmpty() && fd.getScoreAll().get(0) > 0) {
                                homeScore = fd.getScoreAll().get(0);
                            } else if (fd.getScore() != null && fd.getScore().size() > 0) {
                                homeScore = fd.getScore().get(0);
                            }
                            matchBean.setHomeScoreAll(homeScore);
                            scoreA = homeScore;
                            teamA.setScore(scoreA);

                            // Only emptiness is checked before get(1), so a scoreAll list holding
                            // a single entry throws here.
                            if (fd.getScoreAll() != null && !fd.getScoreAll().isEmpty() && fd.getScoreAll().get(1) > 0) {
                                awayScore = fd.getScoreAll().get(1);
                            } else if (fd.getScore() != null && fd.getScore().size() > 1) {
                                awayScore = fd.getScore().get(1);
                            }
                            matchBean.setAwayScoreAll(awayScore);
                            scoreB = awayScore;
                            teamB.setScore(scoreB);

                            boolean colorChanged = false;
                            // Team colours from the push are applied only when either team has no
                            // photo; the single '|' makes both setTeamColor calls run even when
                            // the first returns true.
                            if (TextUtils.isEmpty(matchBean.getHomeTeamPhoto()) || TextUtils.isEmpty(matchBean.getAwayTeamPhoto())) {
                                colorChanged = setTeamColor(fd.getHomeTeamColour(), false) |
                                        setTeamColor(fd.getAwayTeamColour(), true);
                            }
                            // A colour of 0 or below leaves the stored clothes colour unchanged.
                            if (fd.getHomeColor() > 0) {
                                matchBean.setHomeClothesColor(fd.getHomeColor());
                            }
                            if (fd.getAwayColor() > 0) {
                                matchBean.setAwayClothesColor(fd.getAwayColor());
                            }
                            if (colorChanged)
                                matchBean.setCoatModified(true);
                            updateWaterMark();

                            //比赛状态变化时，提示要开始推流
                            if (timeStateChange && alertStartLive())//不用比分做判断
                                showStartLiveAlert();
                        }
                        break;
                    case "FbBTech":
                        if (intent.getSerializableExtra("FbBTech") instanceof FootballPushTechDataBean.TechStateData) {

                            /** - Start 黄牌和红牌 get from websocket - **/
                            FootballPushTechDataBean.TechStateData fpts = (FootballPushTechDataBean.TechStateData) intent.getSerializableExtra("FbBTech");
                            if (fpts != null && fpts.getFbMatchStats() != null && !fpts.getFbMatchStats().isEmpty() ) {
                                boolean scoreUpdated = false;
                                for (FootballPushTechDataBean.FbMatchStats typeData : fpts.getFbMatchStats()) {
                                    // Keys that are empty or not all digits are skipped, as are
                                    // numeric keys without a case below, so unsupported stat types
                                    // are ignored without error.
                                    if (typeData != null && !TextUtils.isEmpty(typeData.getKey()) && TextUtils.isDigitsOnly(typeData.getKey())) {
                                        // 如果客户端接收不在支持范围内的 key 忽略
                                        int type = Integer.parseInt(typeData.getKey());
                                        switch (type) {
                                            case 0: //进球
                                                // scoreUpdated is set if any stat type differs, so
                                                // the watermark is redrawn once after the loop
                                                // instead of once per entry.
                                                if (typeData.getHome() != teamA.getScore() || typeData.getAway() != teamB.getScore()) {
                                                    scoreUpdated = true;
                                                }
                                                teamA.setScore(typeData.getHome());
                                                teamB.setScore(typeData.getAway());
                                                break;
                                            case 3: //黄牌
                                                if (typeData.getHome() != teamA.getYellowCard() || typeData.getAway() != teamB.getYellowCard()) {
                                                    scoreUpdated = true;
                                                }
                                                teamA.setYellowCard(typeData.getHome());
                                                teamB.setYellowCard(typeData.getAway());
                                                break;
                                            case 4: //红牌
                                                if (typeData.getHome() != teamA.getRedCard() || typeData.getAway() != teamB.getRedCard()) {
                                                    scoreUpdated = true;
                                                }
                                                teamA.setRedCard(typeData.getHome());
                                                teamB.setRedCard(typeData.getAway());
                                                break;
                                            case 5: //两黄变红
                                                if (typeData.getHome() != teamA.getTwoYellowRed() || typeData.getAway() != teamB.getTwoYellowRed()) {
                                                    scoreUpdated = true;
                                                }
                                                teamA.setTwoYellowRed(typeData.getHome());
                                                teamB.setTwoYellowRed(typeData.getAway());
                                                break;

                                        }
                                    }
                                }

                                if (scoreUpdated) {
                                    updateWaterMark(true);
                                }
                            }
                            /** - End 黄牌和红牌 get from websocket  - **/
                        }
                        break;
                }


            }
        }
    };

    private ReminderDialog permissionDialog;

    Dialog closeLiveFailedDialog;
    private Dialog stopPushFailedDialog;
    private Drawable startIcon = null;
    private AnimationDrawable stopIcon = null;

    /**
     * teamA is home and teamB is away; both the score push and the stats push write into them.
     */
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();

    /**
     * Created up front so the receiver and the sync task never see it as null unless it is
     * replaced later.
     */
    private MatchListDataBean matchBean = new MatchListDataBean();

    // 记录当前红黄蓝的值
    private final List<String> coatColors = new ArrayList<>();
    private final List<Integer> coatDrawables = new ArrayList<>();
    private final List<PeriodBean> periodList = new ArrayList<>();
    // 本地数据同步任务 5s 1次，防止比分与服务器不同步的情况

    private final Runnable localDataSyncRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e(" =================== localDataSyncRunnable");
            // With matchBean null the task neither syncs nor reschedules itself, so the loop ends.
            if (matchBean != null) {
                // Statuses 0 and 4 skip the sync; every other status re-applies the score each
                // cycle, with -100 passed for both scores.
                boolean matchStateNormal = matchBean.getStatus() == 0 || matchBean.getStatus() == 4;
                if (!matchStateNormal) {
                    LogUtils.e(" =================== localDataSyncRunnable Start Syncing");
                    setScoreInfo(-100, false, -100, false);
                }
                // Removing before posting keeps a single pending sync task, so the loop runs every
                // DATA_SYNC_DURATION (5000 ms) without piling up.
                if (myHandler != null && localDataSyncRunnable != null) {
                    LogUtils.e(" =================== localDataSyncRunnable Calling Next Runnable");
                    myHandler.removeCallbacks(localDataSyncRunnable);
                    myHandler.postDelayed(localDataSyncRunnable, DATA_SYNC_DURATION);
                }
            }
        }
    };

    // 标志红闪和蓝闪
    private boolean isMarkShown = false;
    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double time) {
            // Flips once per timer tick, so the red/blue marks show on every other tick.
            isMarkShown = !isMarkShown;
        }
    };


    private int teamAPosition = 0;
    private int teamBPosition = 1;
    // 选中的事件 选择的是传入的主队或客队
    int selectFirst = -1;
    // 当事件为替补时，添加此字段，另一个队的选择的人
    int selectPlayer2 = -1;
    // 当事件为替补时，添加此字段，选择的替补人
    int selectTibu = -1;
    // 选择的事件
    int selectEvent = -1;
    // 选择的策略0是主队，1是客队
    int selectTeam = 0;
    //当前事件
    String eventTitle = "";
    AlertDialog playerDialog = null;
    private int selectTimeValue = 0;
    List<String> minuteItems = new ArrayList<>();
    List<String> secondItems = new ArrayList<>();

    List<String> secondLeftItems = new ArrayList<>();
    List<String> secondRightItems = new ArrayList<>();
    private int selectTimeValueLeft = 0;
    private int selectTimeValueRight = 0;

    // 缩放
    private float currentZoomValue = 0;
    private float maxZoomValue = 100;

    int countA = 0;
    int countB = 0;

    // 记录分享操作
    private boolean isShareOperation = false;
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1;

    private boolean isReRefresh = false;
    private boolean isMute = false;
    private boolean isRefreshingPushUrl = false;
    private int mLogClickCount = 0;

    Calendar selectBJDate;
    /**
     * SimpleDateFormat is not thread-safe; this instance is shared by the receiver and any other
     * parser of push times.
     */
    SimpleDateFormat pushTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final int sportType;
    private Bitmap oldBitmap;
    private int waterMarkW;
    private int waterMarkH;
    private long waterMarkUpdaetDelay;
    private boolean isAnimation;
    private int waterMarkAnimDuration;
    private int mNetSpeed;

    private final Runnable updateWaterMarkRunnable;
    private final Runnable refreshPushUrlRunnable ;
    private boolean startPushOnCheckPermissions;
    private final String[] requiredPermissions;
    private final Action<List<String>> onDeniedAction;
    private final Rationale<List<String>> rationale;
    private final SeekBar.OnSeekBarChangeListener onZoomChangedListener;
    private final View.OnClickListener mStandardBoardClickListener;
}
