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
import com.vallerel.scoreboard.nicetime.NiceTimeParam;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.model.CameraPush;
import com.vallerel.view.FootballPopControlView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.football.EventFootBallActivity;
import com.vallerel.utils.FootballLiveTextPoster;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;
import org.greenrobot.eventbus.EventBus;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import org.litepal.LitePal;
import cn.sharesdk.framework.Platform;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import com.vallerel.VallerelConstant;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import org.xutils.common.Callback;
import android.util.Log;
import com.google.gson.Gson;
import com.vallerel.commonbean.FootTechStatBean;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import co.vallerel.common.bean.BaseListBean;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.FootScoreBean;
import com.vallerel.commonbean.HomeAwayInfo;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.utils.BroadCastUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vallerel.commonevent.DataSyncEvent;
import android.graphics.Rect;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonbean.ScoreboardInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.alibaba.fastjson.JSON;
import com.vallerel.utils.StringUtil;
import java.util.HashMap;
import com.vallerel.commonbean.TeamPlayersBean;
import java.util.Collections;
import java.util.Comparator;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import androidx.core.app.ActivityCompat;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.livepusher.camerapush.model.CameraPushImpl;
import com.vallerel.livepusher.ui.WebCoverManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import android.widget.Toast;
import com.tencent.live2.V2TXLiveCode;
import com.vallerel.commonbean.LivePushUrlBean;
import java.io.File;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.ShareUtil;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import co.vallerel.common.utils.CertifiUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.vallerel.commonbean.UploadFootballLiveScoreBean;
import com.vallerel.view.OnScoreChangedListener;
import java.net.URI;
import java.net.URISyntaxException;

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
    private boolean isKongqiuLeft = false;
    private boolean isKongqiuRight = false;
    private ImageView ivAwayCloth;
    private ImageView ivHomeCloth;
    private ImageView ivRefresh;
    private ImageView ivSignal;
    private ImageView ivStartStopIcon;
    private TextView jiaoQiuLeft;
    private TextView jiaoQiuRight;
    //控球按下时记录的总时间
    private long kongqiuTimeA = 0;
    private long kongqiuTimeB = 0;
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
                        if (intent.getSerializableExtra("FBScoreChanged") instanceof FootballScoreData) {
                            FootballScoreData fd = (FootballScoreData) intent.getSerializableExtra("FBScoreChanged");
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

                            // The size is checked before get(1), so a scoreAll list holding a
                            // single entry falls back to the plain score.
                            if (fd.getScoreAll() != null && fd.getScoreAll().size() > 1 && fd.getScoreAll().get(1) > 0) {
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

    private final int sportType = 0;
    private Bitmap oldBitmap = null;
    private int waterMarkW;
    private int waterMarkH;
    private long waterMarkUpdaetDelay = 1000;
    private boolean isAnimation = false;
    private int waterMarkAnimDuration = 0;
    private int mNetSpeed;

    /**
     * Redraws the watermark layer into a bitmap, hands it to the pusher and reschedules itself on
     * myHandler. It stops rescheduling as soon as the pusher is missing or not pushing, so it must
     * be posted again after pushing restarts.
     */
    private final Runnable updateWaterMarkRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLivePusher == null || !mLivePusher.isPushing()) {
                //挂载的播放器停止或者暂停的时候就不在绘制了
                return;
            }
            // While paused, no bitmap is drawn or swapped, but the loop keeps running so drawing
            // resumes without another post.
            if (!isPushingPaused) {
                Bitmap bitmap = ViewUtil.getViewBitMap(flWatermark);
                // The first bitmap only seeds oldBitmap and is not recycled. From the second run
                // on, the previous bitmap is recycled only after the new one has been passed to
                // setWatermark, so the pusher is never left pointing at a recycled bitmap.
                boolean recycleOld = true;
                if (oldBitmap == null) {
                    oldBitmap = bitmap;
                    recycleOld = false;
                }
                mLivePusher.setWatermark(bitmap);
                if (recycleOld) {
                    oldBitmap.recycle();
                }
                oldBitmap = bitmap;
            }
            // Any pending copy is removed before posting, so at most one update is queued at a
            // time.
            if (myHandler != null) {
                myHandler.removeCallbacks(updateWaterMarkRunnable);
                // During an animation, waterMarkAnimDuration grows by the current delay on each
                // run. The check comes before the add, so with a 1000 ms delay it reads 0, 1000,
                // …, 8000, then 9000, and on that run it resets the delay to 1000 and ends the
                // animation.
                if (isAnimation) {
                    if (waterMarkAnimDuration > ANIMATION_TIME) {
                        waterMarkUpdaetDelay = 1000;
                        waterMarkAnimDuration = 0;
                        isAnimation = false;
                    } else {
                        waterMarkAnimDuration += waterMarkUpdaetDelay;
                    }
                }
                myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
            }
        }
    };
    /**
     * Sets isReRefresh before refreshing, so the refresh can tell it came from this retry. It then
     * drops any further queued copy of itself.
     */
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            isReRefresh = true;
            refreshPushUrl();
            myHandler.removeCallbacks(this);
        }
    };
    private boolean startPushOnCheckPermissions = false;
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * A dialog only appears when a permission is permanently denied. Otherwise the denial passes
     * silently.
     */
    private final Action<List<String>> onDeniedAction = permissions -> {
        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
            getPermissionDialog().setContent(getResources().getString(R.string.res_live_push_need_permissions_go_setting, TextUtils.join("、", Permission.transformText(mContext, permissions))))
                    .setPositiveButtonText(getResources().getString(R.string.res_go_setting))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            AndPermission.with(mContext)
                                    .runtime()
                                    .setting()
                                    .onComeback(new Setting.Action() {
                                        @Override
                                        public void onAction() {
                                            // Coming back from the system settings retries the
                                            // push only if the check was started for pushing.
                                            if (startPushOnCheckPermissions) {
                                                checkAndStartPush();
                                            }
                                        }
                                    }).start();
                        }
                    }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    };
    /**
     * Continue resumes the pending request and cancel aborts it. Both paths dismiss the dialog
     * first.
     */
    private final Rationale<List<String>> rationale = (context, permissions, executor) -> getPermissionDialog().setContent(getResources().getString(R.string.res_live_push_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
            .setPositiveButtonText(getResources().getString(R.string.res_continue))
            .setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    executor.execute();
                }
            }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    executor.cancel();
                }
            }).show();
    /**
     * Keeps the camera zoom in step with the vertical seek bar. The camera is only called when the
     * value really changes, and never with less than 1.
     */
    private final SeekBar.OnSeekBarChangeListener onZoomChangedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A progress of 0 is stored as 1 without touching the camera. A following progress of
            // 1 then equals the stored value and also makes no camera call.
            if (progress < 1) {
                currentZoomValue = 1f;
                return;
            }
            boolean needChild = currentZoomValue != progress;
            currentZoomValue = progress;
            if (needChild) {
                mLivePusher.setCameraZoom(Math.max(1, currentZoomValue));
            }
            // Writes the value back to the bar. Because the value is unchanged by then, the nested
            // callback makes no second zoom call.
            verticalSeekBar.setProgress((int) currentZoomValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private final View.OnClickListener mStandardBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while actionAvailable() says no, so the score and events stay
            // unchanged.
            if (!actionAvailable()) {
                return;
            }
            int id = v.getId();
            int leftAddId = R.id.tv_left_add_1;
            int delta = 0;
            // 0 = home (left) team, 1 = away (right) team
            int teamType = 0;
            if (id == leftAddId) {
                teamType = 0;
                delta = 1;
            } else if (v.getId() == R.id.tv_left_sub_1) {
                teamType = 0;
                delta = -1;
            } else if (v.getId() == R.id.tv_right_add_1) {
                teamType = 1;
                delta = 1;
            } else if (v.getId() == R.id.tv_right_sub_1) {
                teamType = 1;
                delta = -1;
            }
            // Ids other than the four add/sub buttons leave delta at 0 and do nothing.
            if (delta != 0) {
                TeamFootBallBean team = teamType == 0 ? teamA : teamB;
                // The third argument is 3 when the match status is 11, otherwise 2. The last flag
                // is true for a subtraction.
                changeEventScore(team, teamType == 0, matchBean.getStatus() == 11 ? 3 : 2, delta < 0);
                computeScore(teamType == 0, delta < 0);
                showScore();
                // Only an increment records a goal event, with the timer's total time and a
                // placeholder player name, and counts a shot for that team. A decrement just
                // lowers the score and uploads.
                if (delta > 0) {
                    EventFootBallBean event = getEventFootBallBean(teamType == 0);
                    eventFootBallBean = event;
                    event.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    event.setType(0);
                    event.setTime((int) timerView.getTotalTime());
                    event.setPlayerName("暂无");
                    event.setTeamType(teamType);
                    if (teamType == 0) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    saveEventLocal(teamType == 0, event);
                    addEvent2Server(event);
                }
                // Upload and watermark refresh run for both increments and decrements, after the
                // score is shown.
                uploadData(matchBean.getStatus());
                updateWaterMark();
            }
        }
    };


    /**
     * Uses request code 1010. The URL and match are given in the opposite order to the
     * four-argument overload.
     */
    public static void launch(Activity activity, String pushUrl, MatchListDataBean matchBean) {
        launch(activity, matchBean, pushUrl, REQUEST_CODE);
    }

    /**
     * The extra keys "matchBean" and "pushUrl" must match what onCreate and the push setup read.
     */
    public static void launch(Activity mActivity, MatchListDataBean matchBean, String pushUrl, int requestCode) {
        Intent intent = new Intent(mActivity, LiveFootballActivity.class);
        intent.putExtra("matchBean", matchBean);
        intent.putExtra("pushUrl", pushUrl);
        mActivity.startActivityForResult(intent, requestCode);
    }

    protected void initWebSocket() {
        PushUtils.I().sendFootballScore(getMatchId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole time this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FootballLiveTextPoster.I().clean();
        EventBus.getDefault().register(this);
        webCoverManager = new WebCoverManager();
        // The layout must be set before any findViewById below.
        setContentView(R.layout.livepusher_activity_scoreboard_football);
        rootView = findViewById(R.id.rootView);
        keepScreenLongLight(true);
        matchBean = (MatchListDataBean) getIntent().getSerializableExtra("matchBean");
        // Without a match the screen cannot be built, so it closes before any view setup that
        // reads matchBean.
        if (matchBean == null) {
            finish();
            return;
        }
        // Setup order matters: the views come after the push data, and the watermark and event
        // list are drawn only once the views exist.
        autoSetLineup();
        initPushViewAndData();
        initView();
        updateWaterMark();
        getNiceEventList();
        if (alertStartLive()) {
            showStartLiveAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 and 1012 reload the player list after a child screen returns, whatever its result
        // code.
        if (requestCode == REQUEST_ADD_HOME_PLAYER || requestCode == REQUEST_ADD_AWAY_PLAYER) {
            getMatchPlayers();
        }
    }

    private void initTopBar() {
        ConstraintLayout layoutTopBar = findViewById(R.id.layout_top_bar);
        layoutTopBar.setBackgroundColor(Color.parseColor("#88141414"));
        // The top padding adds statusBarHeight so the bar stays clear of the status bar.
        layoutTopBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);

        btnExit = layoutTopBar.findViewById(R.id.btn_exit);
        btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable drawableLeft1 = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        drawableLeft1.setBounds(0, 0, DP_15, DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(drawableLeft1, null, null, null);
        btnExit.setOnClickListener(this);

        ViewStub stubQuality = layoutTopBar.findViewById(R.id.stub_quality);
        tvQuality = (TextView) stubQuality.inflate();

        MethodBean.setMargin(tvQuality, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28, DP_32, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvQuality);
        stubQuality.setPadding(DP_11, DP_4, DP_11, DP_4);
        tvQuality.setOnClickListener(this);

        ViewStub stubSignal = layoutTopBar.findViewById(R.id.stub_signal);
        ivSignal = (ImageView) stubSignal.inflate();
        ivSignal.setVisibility(View.GONE);
        MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);

        ViewStub stubSpeed = layoutTopBar.findViewById(R.id.stub_speed);
        tvNetSpeed = (TextView) stubSpeed.inflate();
        tvNetSpeed.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tvNetSpeed);
        MethodBean.setMargin(tvNetSpeed, DP_34, 0, 0, 0);

        tvPeriod = layoutTopBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(matchBean.getFootStatusName());
        tvPeriod.setOnClickListener(this);

        timerView = layoutTopBar.findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
        timerView.setOnClickListener(this);

        ViewStub stubRefresh = layoutTopBar.findViewById(R.id.stub_refresh);
        ivRefresh = (ImageView) stubRefresh.inflate();
        MethodBean.setMargin(ivRefresh, DP_20, DP_20, 0, 0, DP_20, 0, true);
        ivRefresh.setOnClickListener(this);

        ivUploadFailed = layoutTopBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);

        btnUpload = layoutTopBar.findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnUpload.setOnClickListener(this);

        btnShare = layoutTopBar.findViewById(R.id.iv_share);
        MethodBean.setMargin(btnShare, DP_20, DP_20, 0, 0, DP_43, 0, true);
        btnShare.setOnClickListener(this);

        ViewStub stubMicrophone = layoutTopBar.findViewById(R.id.stub_microphone);
        btnMut = (CheckedImageView) stubMicrophone.inflate();
        MethodBean.setMargin(btnMut, DP_20, DP_20, 0, 0, DP_6, 0, true);
        btnMut.setOnClickListener(this);
    }


    private void initScoreBar() {
        View layoutScoreBar = findViewById(R.id.layout_score_bar);
        layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));

        btnLeftAdd = layoutScoreBar.findViewById(R.id.iv_add_player_left);
        MethodBean.setMargin(btnLeftAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnLeftAdd.setOnClickListener(this);
        btnRightAdd = layoutScoreBar.findViewById(R.id.iv_add_player_right);
        MethodBean.setMargin(btnRightAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnRightAdd.setOnClickListener(this);
        // Manual player-add buttons are shown only when the competition id is 0.
        if (StringUtil.toLong(matchBean.getCompetitionID()) != 0) {
            btnLeftAdd.setVisibility(View.GONE);
            btnRightAdd.setVisibility(View.GONE);
        }

        tvHomeScore = layoutScoreBar.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);

        TextView tvSeparator = layoutScoreBar.findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tvSeparator);
        tvSeparator.setPadding(DP_8, 0, DP_8, 0);

        tvAwayScore = layoutScoreBar.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);

        ivHomeCloth = layoutScoreBar.findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = layoutScoreBar.findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        ViewStub stubTeamL = layoutScoreBar.findViewById(R.id.stub_football_team_left);
        LinearLayout llTeamL = (LinearLayout) stubTeamL.inflate();
        llTeamL.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The left team opens the event screen with 1, and the right team with 2.
        llTeamL.setOnClickListener(v -> EventFootBallActivity.launch(mContext, matchBean, 1));
        MethodBean.setMargin(llTeamL, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_16, 0, DP_12, 0, true);

        tvNameLeft = llTeamL.findViewById(R.id.tv_name);
        tvNameLeft.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        llTeamStatusLeft = llTeamL.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusLeft).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        llTeamStatusLeft.setVisibility(View.GONE);
        tvTeamStatusLeft = llTeamL.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusLeft);
        MethodBean.setMargin(tvTeamStatusLeft, DP_4, DP_4, DP_4, DP_4);

        ViewStub stubTeamR = layoutScoreBar.findViewById(R.id.stub_football_team_right);
        LinearLayout llTeamR = (LinearLayout) stubTeamR.inflate();
        llTeamR.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamR.setOnClickListener(v -> EventFootBallActivity.launch(mContext, matchBean, 2));
        MethodBean.setMargin(llTeamR, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_12, 0, DP_16, 0, true);

        tvNameRight = llTeamR.findViewById(R.id.tv_name);
        tvNameRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamStatusRight = llTeamR.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusRight).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamStatusRight.setOnClickListener(this);
        llTeamStatusRight.setVisibility(View.GONE);
        tvTeamStatusRight = llTeamR.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusRight);
        MethodBean.setMargin(tvTeamStatusRight, DP_4, DP_4, DP_4, DP_4);
    }

    private void initControlPanel() {
        controlPanelView = findViewById(R.id.layout_control);
        MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);

        jiaoQiuLeft = controlPanelView.findViewById(R.id.btn_jiaoqiu_left);
        jiaoQiuLeft.setOnClickListener(this);
        jiaoQiuRight = controlPanelView.findViewById(R.id.btn_jiaoqiu_right);
        jiaoQiuRight.setOnClickListener(this);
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
        controlPanelView.findViewById(R.id.btn_huanren_left).setOnClickListener(this);
        controlPanelView.findViewById(R.id.btn_huanren_right).setOnClickListener(this);
        btnKongqiuLeft = controlPanelView.findViewById(R.id.btn_kongqiu_left);
        btnKongqiuRight = controlPanelView.findViewById(R.id.btn_kongqiu_right);
        llHomeButtons = controlPanelView.findViewById(R.id.ll_home_buttons);
        llAwayButtons = controlPanelView.findViewById(R.id.ll_away_buttons);
    }

    private void initSideButton() {
        btnShoufa = findViewById(R.id.tv_lineup);//首发按钮
        btnShoufa.setCompoundDrawablePadding(DP_8);
        btnShoufa.setPadding(DP_8, DP_5, DP_8, DP_5);
        MethodBean.setMargin(btnShoufa, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setTextViewSize_26(btnShoufa);
        Drawable lineDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lineup);
        if (lineDrawable != null) {
            lineDrawable.setBounds(0, 0, DP_14, DP_18);
            btnShoufa.setCompoundDrawables(lineDrawable, null, null, null);
        }
        btnShoufa.setOnClickListener(this);
        tvStandardPro = findViewById(R.id.tv_standard_pro);//专业模式切换按钮
        tvStandardPro.setCompoundDrawablePadding(DP_8);
        tvStandardPro.setPadding(DP_8, DP_5, DP_8, DP_5);
        MethodBean.setMargin(tvStandardPro, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setTextViewSize_26(tvStandardPro);
        Drawable proDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lens_white);
        // The guard tests lineDrawable, not proDrawable, so a null proDrawable with a non-null
        // lineDrawable reaches setBounds and throws.
        if (lineDrawable != null) {
            proDrawable.setBounds(0, 0, DP_18, DP_18);
            tvStandardPro.setCompoundDrawables(proDrawable, null, null, null);
        }
        tvStandardPro.setOnClickListener(this);

        startIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_play);
        stopIcon = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.res_ic_start_live);

        llStartStopPush = findViewById(R.id.ll_start_stop_push);//开始停止推流按钮
        MethodBean.setMargin(llStartStopPush, DP_98, -2, DP_16, 0, 0, sideButtonMargin, true);
        llStartStopPush.setPadding(DP_8, DP_5, DP_8, DP_5);
        ivStartStopIcon = findViewById(R.id.iv_start_stop_icon);
        MethodBean.setLayoutSize(ivStartStopIcon, DP_18, DP_18);
        ivStartStopIcon.setImageDrawable(startIcon);
        tvStartStopPush = findViewById(R.id.tv_start_stop_push);
        MethodBean.setMargin(tvStartStopPush, DP_8, 0, 0, 0);
        MethodBean.setTextViewSize_26(tvStartStopPush);
        llStartStopPush.setVisibility(View.VISIBLE);
        llStartStopPush.setOnClickListener(this);
        initZoomView();
    }

    private void initFloatingButton() {
        floatingView = findViewById(R.id.layout_floating);
        MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);

        btnRevoke = floatingView.findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(btnRevoke);
        MethodBean.setMargin(btnRevoke, DP_54, DP_54, 0, 0, DP_34, 0, true);
        btnRevoke.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        drawable.setBounds(0, 0, DP_23, DP_23);
        btnRevoke.setCompoundDrawables(null, drawable, null, null);
        btnRevoke.setOnClickListener(this);
        btnRevoke.setVisibility(isProMode ? View.VISIBLE : View.GONE);

        tvShootIn = floatingView.findViewById(R.id.tv_gain_score);
        tvShootIn.setText("进球");
        MethodBean.setTextViewSize_28(tvShootIn);
        MethodBean.setMargin(tvShootIn, DP_54, DP_54, 0, 0, DP_34, 0, true);
        tvShootIn.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable shootInDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_football_shootin);
        shootInDrawable.setBounds(0, 0, DP_23, DP_23);
        tvShootIn.setCompoundDrawables(null, shootInDrawable, null, null);
        tvShootIn.setOnClickListener(this);
        tvShootIn.setVisibility(isProMode ? View.GONE : View.VISIBLE);

        TextView tvGreatTime = floatingView.findViewById(R.id.tv_great_time);
        MethodBean.setTextViewSize_28(tvGreatTime);
        MethodBean.setMargin(tvGreatTime, DP_54, DP_54, DP_34, 0, 0, 0, true);
        tvGreatTime.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable greatTimeDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        greatTimeDrawable.setBounds(0, 0, DP_17, DP_18);
        tvGreatTime.setCompoundDrawables(null, greatTimeDrawable, null, null);
        tvGreatTime.setOnClickListener(this);
    }

    private void changeButtonColor(LinearLayout linearLayout, int color) {
        if (linearLayout == null) {
            return;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View subChild = ((ViewGroup) child).getChildAt(j);
                    // Hidden buttons keep their old colors, so a button made visible later will
                    // not show the current team color until this runs again.
                    if (subChild.getVisibility() == View.GONE || subChild.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (subChild instanceof TextView
                            && subChild.getTag() != null) {
                        // A color of -1 (0xffffffff, opaque white) gives tagged buttons a grey
                        // background with white text, and any other color gives them white with
                        // black text. Untagged buttons take the team color itself.
                        if (-1 == color) {
                            subChild.setBackground(getButtonBackground(Color.parseColor("#999999")));
                            ((TextView) subChild).setTextColor(0xffffffff);
                        } else {
                            subChild.setBackground(getButtonBackground(0xffffffff));
                            ((TextView) subChild).setTextColor(0xff000000);
                        }
                    } else if (subChild instanceof TextView) {
                        subChild.setBackground(getButtonBackground(color));
                        ((TextView) subChild).setTextColor(isClothesWhite(color) ? 0xff000000 : 0xffffffff);
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        // An alpha of 66 out of 255 gives about 26% opacity, so every button background here is
        // translucent over the preview.
        shape.setAlpha(CONTROL_BUTTON_ALPHA);
        return shape;
    }

    private void changeKongqiuButtonColor(View view, boolean isWhiteColor) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            // The background alpha goes up to 160 when the color is white, so a white button still
            // stands out against a light picture.
            drawable.setAlpha(isWhiteColor ? 160 : CONTROL_BUTTON_ALPHA);
        }
    }

    private void addTeamPlayers(List<PlayerPatingBean> playerList) {
        List<PlayerStateBean> playerStateBeans = new ArrayList<>();
        for (PlayerPatingBean playerPatingBean : playerList) {
            // Only players with no stored state for this match and team get a row, so calling this
            // twice does not create duplicates.
            if (null == CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(),
                    playerPatingBean.getTeamId(), playerPatingBean.getPlayerID())) {
                PlayerStateBean playerState = new PlayerStateBean();
                playerState.setMatchId(playerPatingBean.getMatchId());
                playerState.setTeamId(playerPatingBean.getTeamId());
                playerState.setPlayerID(playerPatingBean.getPlayerID());
                // Starters are stored with play state 1 and all other players with 0.
                playerState.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                playerStateBeans.add(playerState);
            }
        }
        // The save is asynchronous, so the rows may not be readable right after this returns.
        LitePal.saveAllAsync(playerStateBeans).listen(null);
    }

    private void initZoomView() {
        View zoomLayout = findViewById(R.id.layout_zoom_control);
        MethodBean.setMargin(zoomLayout, -2, 0, 0, 0, DP_30, 0, true);
        zoomLayout.setPadding(0, DP_12, 0, DP_12);
        verticalSeekBar = zoomLayout.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The zoom is forwarded while dragging and once more on release, so the camera
                // ends on the final progress even if a change event was missed.
                currentZoomValue = progress;
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }
        });
        // Runs after the listener is attached. A change in progress triggers onProgressChanged,
        // which pushes the stored zoom to the pusher if it exists.
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("code=  App onResume()");
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().init(mContext, myHandler);
        }
        if (AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            // mLivePusher is dereferenced without a null check here and below, so it must be
            // created before the first onResume.
            if (!mLivePusher.isPreviewStarted()) {
                //重新onResume时不会重新开启预览，会出现一片黑，必须要重新startPreview
                mLivePusher.startPreview();
            }
        }
        btnMut.setChecked(isMute);
        mLivePusher.setMute(isMute);
        // The label falls back to "start push" when there is no pusher, but the setMute call just
        // above has already dereferenced it.
        tvStartStopPush.setText(mLivePusher == null || !mLivePusher.isPushing() ? mContext.getResources().getString(R.string.livepusher_start_push) : "停止直播");

        // A pause caused by sharing leaves the stream running, so resume and the long-pause check
        // run only after a normal pause.
        if (!isShareOperation) {
            mLivePusher.resume();
            isShareOperation = false;
            isPushingPaused = false;
            closeLiveRoomOnLongPausingTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code=  App OnPause()");
        // pushingPausedTime is stamped only for a normal pause, and closeLiveRoomOnLongPausingTime
        // reads it on the next resume.
        if (!isShareOperation) {
            mLivePusher.pause();
            isPushingPaused = true;
            pushingPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 隐藏导航栏，保持沉浸式全屏
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The order matters: setData reads views that the earlier init calls look up, such as
     * tvPeriod, timerView, llHomeButtons and controlPanelView.
     */
    private void initView() {
        initTopBar();
        initScoreBar();
        initControlPanel();
        initSideButton();
        initFloatingButton();
        initTeamInfo();
        setData();
    }

    private void setData() {
        PeriodBean firstHalf = new PeriodBean();
        firstHalf.periodName = "上半场";
        firstHalf.periodType = 1;
        PeriodBean secondHalf = new PeriodBean();
        secondHalf.periodName = "下半场";
        secondHalf.periodType = 3;
        PeriodBean overTime = new PeriodBean();
        overTime.periodName = "加时";
        overTime.periodType = 7;

        // This list runs in the same order as coatDrawables below, so index i in one matches index
        // i in the other.
        coatColors.add("#d4237a");
        coatColors.add("#1296db");
        coatColors.add("#dd782d");
        coatColors.add("#d44f3e");
        coatColors.add("#2aa515");
        coatColors.add("#644e8d");
        coatColors.add("#f6c844");
        coatColors.add("#7dc3e0");
        coatColors.add("#f9f28b");
        coatColors.add("#ff0000");

        coatDrawables.add(R.mipmap.coat_color_d4237a);
        coatDrawables.add(R.mipmap.coat_color_1296db);
        coatDrawables.add(R.mipmap.coat_color_dd782d);
        coatDrawables.add(R.mipmap.coat_color_d44f3e);
        coatDrawables.add(R.mipmap.coat_color_2aa515);
        coatDrawables.add(R.mipmap.coat_color_644e8d);
        coatDrawables.add(R.mipmap.coat_color_f6c844);
        coatDrawables.add(R.mipmap.coat_color_7dc3e0);
        coatDrawables.add(R.mipmap.coat_color_f9f28b);
        coatDrawables.add(R.mipmap.coat_color_ff0000);

        isContinue = matchBean.getStatus() != 0;
        setShowAddPlayerButton(StringUtil.toLong(matchBean.getCompetitionID()) <= 0);
        switchStandardOrPro(isProMode);
        // Periods are appended, not replaced, so a second call to setData would duplicate them.
        // The same holds for coatColors and coatDrawables.
        periodList.addAll(CommonUtil.getPeriodList(mContext, 0));
        tvPeriod.setText(matchBean.getFootStatusName());
        timerView.setTimerRunningListener(timerRunningListener);
        scoreA = matchBean.getHomeScoreAll();
        scoreB = matchBean.getAwayScoreAll();
        // The sync runnable is first posted 5 seconds after the data is set.
        myHandler.postDelayed(localDataSyncRunnable, 5000);
        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // getTimeValue is taken as minutes: a value of 45 gives 2700 seconds. The 30-minute
            // default stays only when getTime() is empty or null.
            HalfTime = matchBean.getTimeValue() * 60;
        }
        // Status 3 with an elapsed time below one half length resets the clock to exactly one half
        // length (30*60 = 1800 s by default), so the second half starts counting from the end of
        // the first.
        if (matchBean.getStatus() == 3 && matchBean.getTimerTime() < HalfTime) {
            timerView.setTotalTime(HalfTime);
            matchBean.setTimerTime(timerView.getTotalTime());
        } else {
            // Status 0 always starts the clock at zero, whatever timer time the bean carries.
            timerView.setTotalTime(matchBean.getStatus() == 0 ? 0 : matchBean.getTimerTime());
        }
        if (shouldRunTimer()) {
            timerView.start();
        }
        // Status 20 is replaced by getLastStatus() before the overtime check below, so that check
        // sees the restored status and not 20.
        if (matchBean.getStatus() == 20) {
            matchBean.setStatus(matchBean.getLastStatus());
            tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
        }
        // Overtime is counted at most once here, because hasOvertime() stops a second increment
        // when setData runs again for the same bean.
        if ((matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 11) && !matchBean.hasOvertime()) {
            matchBean.addOverTimeCount();
        }
        setTeamMsg();

        tvQuality.setText(pushSettingBean.getQualityName());
        maxZoomValue = mLivePusher.getMaxZoom();
        // A zero or negative maximum from the pusher falls back to 100, the same value as the
        // field's initial value.
        if (maxZoomValue <= 0) {
            maxZoomValue = 100;
        }
        // Color.parseColor throws IllegalArgumentException on a null or malformed clothes color,
        // so both team colors must be valid before this point.
        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor(), 2));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor(), 4));
        controlPanelView.setVisibility(isProMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化队伍数据
     */
    private void initTeamInfo() {
        try {
            // Reads any saved team rows for this match. If the read fails, the fields keep their
            // earlier values.
            teamA = CommonDBUtil.getTeamFootBallBean(matchBean.getHomeTeamID(), matchBean.getMatchID());
            teamB = CommonDBUtil.getTeamFootBallBean(matchBean.getAwayTeamID(), matchBean.getMatchID());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // No saved home team was found, so a new one is built from the match data. teamType 0
        // means home, and an upload status of 1 marks new data.
        if (teamA == null) {
            teamA = new TeamFootBallBean();
            teamA.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamA.setTeamID(matchBean.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchBean.getHomeTeamName());
            teamA.setmUploadStatus(1);//新增数据上传状态默认为1
            String currentDate = TimeUtils.getDate24();
            teamA.setCreateTime(currentDate);
            teamA.setUpdateTime(currentDate);
        }

        // Away team fallback, built the same way with teamType 1.
        if (teamB == null) {
            teamB = new TeamFootBallBean();
            teamB.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamB.setTeamID(matchBean.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchBean.getAwayTeamName());
            teamB.setmUploadStatus(1);//新增数据上传状态默认为1
            String currentDate = TimeUtils.getDate24();
            teamB.setCreateTime(currentDate);
            teamB.setUpdateTime(currentDate);
        }

        //缺少赛事id时补上并保存

        if (StringUtil.toLong(teamA.getCompetitionID()) == 0) {
            teamA.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }

        }

        if (StringUtil.toLong(teamB.getCompetitionID()) == 0) {
            teamB.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }

        //未设置球衣颜色时使用默认颜色
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            if (matchBean.getHomeClothesColor() == 0) {
                teamA.setClothesColor("#FF0000");
            } else {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            }
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            if (matchBean.getAwayClothesColor() == 0) {
                teamB.setClothesColor("#3988F6");
            } else {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            }
        }


        // -1 means no colour was matched. The fallback keeps home at index 0 and away at index 1
        // in coatColors.
        if (teamAPosition == -1) {
            teamAPosition = 0;//防止颜色未初始化成功
        }
        // If several entries match, the last one wins. teamBPosition keeps its earlier value when
        // nothing matches.
        for (int i = 0; i < coatColors.size(); i++) {
            if (coatColors.get(i).equals(teamB.getClothesColor())) {
                teamBPosition = i;
            }
        }
        if (teamBPosition == -1) {
            teamBPosition = 1;//防止颜色未初始化成功
        }
    }

    /***
     * 设置队伍名称并显示比分
     */
    private void setTeamMsg() {
        tvNameLeft.setText(teamA.getTeamName());
        tvNameRight.setText(teamB.getTeamName());

        showScore();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timer_view) {
            //修改比赛时间
            selectTimeValue = (int)timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int time) {
                    isStatusChanged = true;
                    isStatusChanged = true;
                    if(matchBean.getStatus() == 3){
                        // Status 3 is treated as the second half. HalfTime, in seconds, is its
                        // minimum.
                        timerView.setTotalTime((int) Math.max(HalfTime,time));
                        // In the second half the clock cannot be set below one half's length. The
                        // half's start time is worked back from now. Example: HalfTime 1800 s with
                        // a chosen 2000 s gives a start 200 s (200000 ms) before the current
                        // Beijing timestamp.
                        matchBean.setSecondHalfStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - HalfTime) * 1000L));
                    }else{
                        timerView.setTotalTime(time);
                        switch (matchBean.getStatus()){
                            case 8:
                                // Extra-time first half: the start is worked back from the time
                                // shown minus the clock value at which this period began. Math.max
                                // keeps the start from going below zero.
                                matchBean.setOverFirstStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - matchBean.getOverFirstTimerTime()) * 1000L));
                                break;
                            case 1:
                                // First half: the start is now minus the full clock in
                                // milliseconds. Example: 600 s gives a start 600000 ms ago. This
                                // branch has no clamp at zero.
                                matchBean.setFirstHalfStartTime(TimeUtils.getBJTimeStamp() - timerView.getTotalTime() * 1000L);
                                break;
                            case 9:
                                // Extra-time second half: same rule as case 8, using the second
                                // extra-time offset.
                                matchBean.setOverSecondStartTime(Math.max(0L, TimeUtils.getBJTimeStamp() - (timerView.getTotalTime() - matchBean.getOverSecondTimerTime()) * 1000L));
                                break;
                            default:
                                break;
                        }
                    }
                    // Saves and uploads the new clock and start times, so a restart can rebuild
                    // the timer from the stored start.
                    saveFootScore();
                }
            });
            return;

        } else if (id == R.id.btn_exit) {//退出比赛
            showExitDialog();
            return;
        } else if (id == R.id.tv_lineup) {
            setZhengRong();
            return;

        } else if (id == R.id.tv_exit) {//退出界面
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (matchBean != null) {
                matchBean.getStatus();
            }
            finish();
            return;
        } else if (id == R.id.tv_end) {//结束比赛
            // The match ends with status 4 and the activity closes right away. It does not wait
            // for the upload result.
            saveScoreInfo(2, true, 4, true);
            finish();
            return;

        } else if (id == R.id.tv_match_state) {//选择比赛阶段
            // A second tap on the period selector closes the open popup instead of opening a new
            // one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showSelectPeriod();
            return;
        } else if (id == R.id.tv_rollback) {//事件撤销
            // An event of type 106 or -100 is not used as the undo target. In that case, and when
            // no event is held in memory, the last revokable event is read from the database
            // instead.
            if (eventFootBallBean == null || eventFootBallBean.getType() == 106
                    || eventFootBallBean.getType() == -100) {
                //没有可撤销的事件对象时,从数据库查询最后一个可撤销的事件
                eventFootBallBean = CommonDBUtil.getLastRevokableEvent(matchBean.getMatchID());
            }
            if (eventFootBallBean == null) {
                showToast("没有事件可撤销");
                return;
            }
            new ReminderDialog(mContext)
                    .setTitle("撤销事件")
                    .setContent("确认要撤销事件数据 (" + eventFootBallBean.getTypeName() + ")")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            try {
                                // The database row is removed first, then the in-memory score is
                                // rolled back. If the delete throws, rollbackEvent is skipped and
                                // the score stays unchanged.
                                LitePal.deleteAll(EventFootBallBean.class, "id=?", "" + eventFootBallBean.getId());
                                rollbackEvent(eventFootBallBean);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButtonText("取消")
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        } else if (id == R.id.btn_upload) {//上传数据
            // Only pro mode sends events and statistics. Both flags are set so that saveFootScore
            // also sends the status and the game time.
            if (isProMode) {
                //专业版本将收集的事件数据一并上传
                isStatusChanged = true;
                isGameTimeChanged = true;
                if (uploadEventList.size() > 0) {
                    // Null entries are dropped so the batch upload only gets real events.
                    List<EventFootBallBean> list = new ArrayList<>();
                    for (EventFootBallBean bean : uploadEventList) {
                        if (bean != null)
                        {
                            list.add(bean);
                        }

                    }
                    saveFootBallEvent(list, "adddataList", false);
                } else {
                    // With nothing queued, the event upload counts as done. The error icon then
                    // depends only on the global state and match info flags.
                    eventUploaded = true;
                    setShowErrorIcon((!globalStateUploaded || !matchInfoUploaded));
                }
                //统计数据在点击上传按钮时一并上传
                saveFootBallAllTechnologyStatistics();
            }
            //上传数据
            saveFootScore();
            return;
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            loadWaterMark();// 加载数据

            // 按钮旋转动画
            ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
            return;

        } else if (id == R.id.livepusher_ibtn_show_log) {//显示日志信息
            // The log view cycles through three taps: hidden, shown, hidden. The counter keeps
            // growing and only its value mod 3 is used.
            if (mLogClickCount % 3 == 0) {
                mLivePusher.showLog(false);
            } else if (mLogClickCount % 3 == 1) {
                mLivePusher.showLog(true);
            } else if (mLogClickCount % 3 == 2) {
                mLivePusher.showLog(false);
            }
            mLogClickCount++;
            return;

        } else if (id == R.id.tv_start_stop_push || id == R.id.ll_start_stop_push) {
            togglePush();
            return;

        } else if (id == R.id.iv_microphone || id == R.id.stub_microphone) {
            handleMicrophoneButtonClick();
            return;

        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
            return;

        } else if (id == R.id.livepusher_p_r) {//分辨率
            return;

        } else if (id == R.id.iv_share) {
            shareLiveRoom();
            return;

        } else if (id == R.id.livepusher_btn_log) {
            toggleLogView();
            return;

        } else if (id == R.id.tv_standard_pro) {//切换标准模式
            switchStandardOrPro(!isProMode);
            return;

        } else if (id == R.id.iv_add_player_left) {
            // Request code 1011 stands for the home team; 1012 below is used for the away team.
            AddPlayerActivity.launch(this.mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamA.getTeamID(), String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_HOME_PLAYER);
            return;

        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(this.mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamB.getTeamID(), String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_AWAY_PLAYER);
            return;

        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {//颜色选择

            // Home and away share one handler. isHome is final so the dialog callback can read it.
            final boolean isHome = (id == R.id.iv_home_clothes);

            int select = isHome ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();//根据id获取对应的颜色

            showColorSettingPopView(select, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog clothDialog, LiveTeamColorBean colorBean) {
                    clothDialog.dismiss();

                    if (colorBean != null) {

                        if (isHome) {//主队
                            teamA.setClothesColor(colorBean.getColorText());

                            matchBean.setHomeClothesColor(colorBean.getColorValue());

                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
                        } else {//客队
                            teamB.setClothesColor(colorBean.getColorText());

                            matchBean.setAwayClothesColor(colorBean.getColorValue());

                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
                        }

                        // Both button rows are recoloured after either change. Color.parseColor
                        // needs a "#RRGGBB" style text, and it throws on text it cannot parse.
                        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
                        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));

                        saveFootScore();

                    }
                }
            });

            return;
        }


        // Everything above works in any match state. The event buttons below are blocked while
        // actionAvailable() is false.
        if (!actionAvailable()) {//事件按钮仅在可操作时响应
            return;
        }

        if (id == R.id.btn_defen_left) {//左边按钮点击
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
            eJiaoQiu(true);

        } else if (id == R.id.btn_defen_right) {//右边按钮点击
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
            eJiaoQiu(false);

        } else if (id == R.id.btn_huanren_left) {
            // The value 13 is passed to the player picker for substitutions.
            selectPlayer(true, 13, new PlayerSelectCallback() {
                @Override
                public void onSelect(PlayerPatingBean playerOut, PlayerPatingBean playerIn, int position) {
                    eHuanRen(true, playerOut, playerIn, position);
                }
            });
        } else if (id == R.id.btn_huanren_right) {
            selectPlayer(false, 13, new PlayerSelectCallback() {
                @Override
                public void onSelect(PlayerPatingBean playerOut, PlayerPatingBean playerIn, int position) {
                    eHuanRen(false, playerOut, playerIn, position);
                }
            });

        } else if (id == R.id.btn_pause) {
            isStatusChanged = true;
            runPause();

        } else if (id == R.id.tv_great_time) {
            // The highlight tags are loaded once. After that the cached list is used directly.
            if (niceTagList.isEmpty()) {
                getNiceEventList();

            } else {
                selectNiceTime(null);
            }

        } else if (id == R.id.tv_gain_score) {
            showPopControlPanel();
        }
    }


    /********************************* Video Configs Change Begin   ********************************/
    protected void togglePusherQualityDialog() {
        if (mPusherVideoQualityFragment != null) {
            mPusherVideoQualityFragment.toggle(getSupportFragmentManager(), "push_video_quality_fragment");
        }
    }

    /********************************* Video Configs Change end   **********************************/

    /********** show share dialog BEGIN *****************/
    private void shareLiveRoom(){
        // The share link is built from the match ID with share type 0.
        String liveUrl = VallerelConstant.getLiveShareUrl(String.valueOf(matchBean.getMatchID()),0);
        String venueName = matchBean.getCompetitionName();
        String text = matchBean.getHomeTeamName() + " - " + matchBean.getAwayTeamName();
        Platform.ShareParams shareParams = ShareParamBuilder.create()
                .title(venueName)
                .url(liveUrl)
                .titleUrl(liveUrl)
                .siteUrl(liveUrl)
                .text(text)
                .imageUrl(null)
                .build();
        BottomShareDialog bottomShareDialog = new BottomShareDialog();
        bottomShareDialog.setShareType(0);
        bottomShareDialog.setShareParams(shareParams);
        bottomShareDialog.show(getSupportFragmentManager(), "BottomShareDialog");
    }

    /********** show share dialog END *****************/


    /********************************* Great moment *************************/
    protected String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title,
                matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName(),
                TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    /***
     * 请求生成精彩瞬间
     */
    private void requestGreatMomentCreation() {
        String matchId = String.valueOf(matchBean.getMatchID());
        // A highlight starts 30 s (30000 ms) before the current Beijing time.
        String startTime = TimeUtils.getBJDateStrBefore(30000L);
        String endTime = getNiceAfterTimeString();
        // The highlight duration is the match clock in seconds, as text.
        String duration = String.valueOf(timerView.getTotalTime());
        String title = getNiceMomentTitle();

        NetworkFactory.matchClipVideo(this, matchId, startTime, endTime, duration, title, matchBean.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> responseInfo) {
                showToast(responseInfo.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast("精彩瞬间生成失败，请稍后再试");
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                // The loading dialog is hidden whether the request succeeded or failed.
                hideLoadingDialog();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> responseInfo) {
                return false;
            }
        });
    }

    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean out, PlayerPatingBean in, int time);
    }

    @Override
    protected boolean onActivityClicked() {
        //点击时关闭弹窗
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }

    /*****控球只计算是否控球******/
    private void saveControlBall() {
        // The left side is the home team (teamA) when getHomeLocation() is 0, otherwise the away
        // team (teamB).
        if (isKongqiuLeft) {
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                //主队在左侧
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                // The guard avoids dividing by zero while neither team has any control time; in
                // that case the previous rates stay as they are.
                if (total > 0) {
                    // Integer division floors, and the other team takes the remainder, so the two
                    // rates always sum to 100. Example: 1000 ms against 2000 ms gives 33 and 67.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else {
                if (teamB != null) {
                    teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
                    long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                    if (total > 0) {
                        teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                        teamA.setBallControlRate(100 - teamB.getBallControlRate());
                    }
                }
            }
        }
        // This mirrors the left branch: the right side is away when home sits on the left,
        // otherwise home.
        if (isKongqiuRight) {
            if (matchBean.getHomeLocation() == 0) {
                if (teamB != null) {
                    //主队在左侧
                    teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
                    long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                    if (total > 0) {
                        teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                        teamA.setBallControlRate(100 - teamB.getBallControlRate());
                    }
                    // The return stops execution from falling through to the teamA update below,
                    // which would double-count this span against the home team.
                    return;
                }
            }
            if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

    /**
     * The success path clears only the global-stats flag. The error icon stays visible while event
     * or match-info uploads are still pending.
     */
    private void saveFootBallAllTechnologyStatistics() {
        NetworkFactory.saveFootBallTechnologyStatistics(mContext, getAllTechnologtSraristics(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                // Returning false means cached responses are not treated as a result, so only live
                // server replies update the upload flags.
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Only code 200 counts as stored. Any other code keeps the flag false and shows
                // the server message.
                if (baseBean.getCode() == 200) {
                    globalStateUploaded = true;
                    setShowErrorIcon(!eventUploaded || !matchInfoUploaded);
                } else {
                    showToast(baseBean.getMsg());
                    globalStateUploaded = false;
                    setShowErrorIcon(true);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                Log.d("---->", String.valueOf(throwable.getMessage()));
                globalStateUploaded = false;
                setShowErrorIcon(true);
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
     * Builds the full technical statistics payload as JSON. It holds 13 entries for the home team
     * followed by the same 13 for the away team, so 26 in all, each tagged with its team's type.
     */
    private String getAllTechnologtSraristics() {
        FootTechStatBean bean = new FootTechStatBean();
        bean.setMatchId(StringUtil.toLong(matchBean.getMatchID()));

        bean.setHomeCtrlTime(teamA.getBallControlTime());
        bean.setAwayCtrlTime(teamB.getBallControlTime());

        FootTechStatBean.FootTechnology technology;
        List<FootTechStatBean.FootTechnology> technologyList = new ArrayList<>();
        //主队的数据
        technology = new FootTechStatBean.FootTechnology();
        technology.setStatName(getString(R.string.livepusher_football_wulong));
        technology.setStatValue(teamA.getOwn());
        // The stat code, not the display name, identifies each statistic. For every pair, the home
        // and away entries must use the same code.
        technology.setStat(2);
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getScore());
        technology.setStat(0);
        technology.setStatName(getString(R.string.livepusher_football_jinqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getNormalPenalty());
        technology.setStat(1);
        technology.setStatName(getString(R.string.livepusher_football_dianqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getShooting());
        technology.setStat(18);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shezheng));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getShepian());
        technology.setStat(19);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shepian));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getRedCard());
        technology.setStat(4);
        technology.setStatName(getString(R.string.livepusher_football_red_card));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getYellowCard());
        technology.setStat(3);
        technology.setStatName(getString(R.string.livepusher_football_yellow_card));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getTwoYellowRed());
        technology.setStat(5);
        technology.setStatName(getString(R.string.livepusher_football_two_yellow_red));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        // This is the percentage set in saveControlBall, not a time. Raw control times travel
        // separately in homeCtrlTime and awayCtrlTime.
        technology.setStatValue(teamA.getBallControlRate());
        technology.setStat(22);
        technology.setStatName("控球率");
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getCornerKick());
        technology.setStat(10);
        technology.setStatName(getString(R.string.livepusher_football_jiaoqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getFoul());
        technology.setStat(32);
        technology.setStatName(getString(R.string.livepusher_football_fangui));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getAttack());
        technology.setStat(20);
        technology.setStatName(getString(R.string.res_normal_attack));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getDangerousOffense());
        technology.setStat(21);
        technology.setStatName(getString(R.string.res_danger_attack));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        //客队的数据
        technology = new FootTechStatBean.FootTechnology();
        technology.setStatName(getString(R.string.livepusher_football_wulong));
        technology.setStatValue(teamB.getOwn());
        technology.setStat(2);
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getScore());
        technology.setStat(0);
        technology.setStatName(getString(R.string.livepusher_football_jinqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getNormalPenalty());
        technology.setStat(1);
        technology.setStatName(getString(R.string.livepusher_football_dianqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getShooting());
        technology.setStat(18);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shezheng));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getShepian());
        technology.setStat(19);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shepian));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getRedCard());
        technology.setStat(4);
        technology.setStatName(getString(R.string.livepusher_football_red_card));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getYellowCard());
        technology.setStat(3);
        technology.setStatName(getString(R.string.livepusher_football_yellow_card));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getTwoYellowRed());
        technology.setStat(5);
        technology.setStatName(getString(R.string.livepusher_football_two_yellow_red));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getBallControlRate());
        technology.setStat(22);
        technology.setStatName("控球率");
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getCornerKick());
        technology.setStat(10);
        technology.setStatName(getString(R.string.livepusher_football_jiaoqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getFoul());
        technology.setStat(32);
        technology.setStatName(getString(R.string.livepusher_football_fangui));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getAttack());
        technology.setStat(20);
        technology.setStatName(getString(R.string.res_normal_attack));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getDangerousOffense());
        technology.setStat(21);
        technology.setStatName(getString(R.string.res_danger_attack));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        bean.setDataList(technologyList);
        return new Gson().toJson(bean);
    }

    /**
     * Sends any queued events together with the new one in a single request. The new event always
     * goes last.
     */
    private void saveFootBallEvent(EventFootBallBean event, String matchDetailID) {
        List<EventFootBallBean> uploadBean = new ArrayList<>();
        if (this.uploadEventList != null && uploadEventList.size() > 0) {
            // Queued events are copied into a fresh list, not removed. Clearing uploadEventList
            // happens elsewhere, if at all.
            uploadBean.addAll(uploadEventList);
        }
        uploadBean.add(event);
        // This always routes through the three-argument overload with true as the last argument.
        saveFootBallEvent(uploadBean, matchDetailID);
    }

    private void saveFootBallEvent(List<EventFootBallBean> eventList, String matchDetailID) {
        saveFootBallEvent(eventList, matchDetailID, true);
    }

    private void postLiveText(EventFootBallBean event) {
        // A null event posts nothing.
        if (event == null)
            return;
        //点球大战阶段按点球文字播报
        if (matchBean.getStatus() == 11 && (event.getType() == 0 || event.getType() == 2 || event.getType() == 1)) {
            // Team type 0 is the home team (teamA); any other value is treated as away.
            if (event.getTeamType() == 0) {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamA, event.getCurrentHomePenalty() + event.getCurrentHomePenaltyMissed(), false), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            } else {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamB, event.getCurrentAwayPenalty() + event.getCurrentAwayPenaltyMissed(), false), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            }
        } else if (matchBean.getStatus() == 11 && event.getType() == 8) {
            if (event.getTeamType() == 0) {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamA, event.getCurrentHomePenaltyMissed(), true), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            } else {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamB, event.getCurrentAwayPenaltyMissed(), true), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            }
        } else {
            // Outside the shootout, the score posted adds penalty goals to the regular score for
            // each side.
            FootballLiveTextPoster.I().postLiveText(getLiveEventText(event), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomeScore() + event.getCurrentHomePenalty(), event.getCurrentAwayScore() + event.getCurrentAwayPenalty());
        }
    }

    /**
     * 找到一个可用的球员ID号：数据库中小于100000的最大球员ID加1，没有时为1
     */
    private long getAvaliablePlayerId() {
        // IDs are gathered from both teams of this match, so a new ID is unique across the whole
        // match, not just one team.
        List<PlayerPatingBean> resultList = new ArrayList<>();
        resultList.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        resultList.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));

        long avaliableNumber = 1;
        for(PlayerPatingBean bean:resultList) {
            long playerId = StringUtil.toLong(bean.getPlayerID());

            // IDs of 100000 or more are ignored, and the ID chosen is one past the largest smaller
            // ID. Example: 3, 7 and 100002 give 8. An empty list gives 1. Duplicate IDs do not
            // change the result, and gaps below the maximum are never reused.
            if (playerId < (long) 100000 && (playerId >= avaliableNumber)) {
                avaliableNumber = playerId + 1;
            }
        }
        return avaliableNumber;
    }

  private void showSelectPeriod() {
    // With no periods there is nothing to choose, so no popup is shown and popupWindow keeps its
    // previous value.
    if (periodList.size() <= 0) {
      return;
    }
    View contentView = View.inflate(mContext, R.layout.select_period, null);
    RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    MethodBean.setViewWidthAndHeightLinearLayout(recyclerView, style.DP_120, 0);
    recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext,
        R.layout.select_period_item, periodList) {
      @Override
      public void convert(BaseViewHolder holder, PeriodBean bean) {
        TextView textView = holder.getView(R.id.text);
        textView.setText(bean.periodName);
        // reset and end-of-match entries are shown in red
        boolean highlight = bean.periodType == 0 || bean.periodType == 19;
        textView.setTextColor(ContextCompat.getColor(mContext, highlight ? R.color.res_color_fe0000 : R.color.black));
        MethodBean.setTextViewSize_30(textView);
        MethodBean.setLayoutSize(textView, 0, LiveFootballActivity.this.style.DP_35);
      }
    };
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new MyItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        changedSelectedStatus(adapter, position);
        popupWindow.dismiss();
      }
    });
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // A background drawable is set so a tap outside the popup dismisses it.
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.showAsDropDown(tvPeriod, -style.DP_40, 0);
  }

  private void changedSelectedStatus(final BaseRecycleViewAdapter<PeriodBean> adapter, final int position) {
    final int periodType = periodList.get(position).periodType;
    // Type 0 clears the whole match: after confirmation isMatchReset is set before finish(), so
    // finish() and whatever reads the flag see it during teardown.
    if (periodType == 0) {
      new ReminderDialog(mContext).setTitle("提示")
          .setContent("是否清空当前比赛的所有数据？")
          .setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
              dialog.dismiss();
              isMatchReset = true;
              finish();
            }
          })
          .setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
              dialog.dismiss();
            }
          }).show();
    } else if (periodType == 19) {
      new ReminderDialog(mContext).setTitle("提示")
          .setContent("是否要将当前比赛状态改为“" + MatchState.Football.getStatusName(periodType) + "”？")
          .setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
              dialog.dismiss();
              doChangeSelectedState(adapter, position, periodType);
            }
          })
          .setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
              dialog.dismiss();
            }
          }).show();
    } else {
      doChangeSelectedState(adapter, position, periodType);
      // Type 2 also runs stateCancelKongqiu, and only after the state change has been applied.
      if (periodType == 2) {
        stateCancelKongqiu();
      }
    }
  }

  private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, final int position, final int periodType) {
    // Must be computed before setStatus overwrites the old status; the switch below and the upload
    // in saveScoreInfo rely on it to tell a real transition from re-selecting the current period.
    isStatusChanged = matchBean.getStatus() != periodType;
    // The welcome text is posted only when leaving status 0, so it goes out once, at the first
    // real transition of the match.
    if (matchBean.getStatus() == 0 && isStatusChanged) {
      FootballLiveTextPoster.I().postLiveText("大家好，欢迎收看本场比赛直播", 25,
          String.valueOf(matchBean.getMatchID()), String.valueOf(matchBean.getTimerTime()));
    }
    matchBean.setStatus(periodType);

    if (isStatusChanged) {
      // Records the wall-clock start of each phase once. For statuses 8 and 9 the timer's running
      // total is also captured, cast to int, so extra-time sections can be measured from that
      // offset.
      switch (matchBean.getStatus()) {
        case 1:
          matchBean.setFirstHalfStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 8:
          matchBean.setOverFirstTimerTime((int) timerView.getTotalTime());
          matchBean.setOverFirstStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 9:
          matchBean.setOverSecondTimerTime((int) timerView.getTotalTime());
          matchBean.setOverSecondStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 3:
          matchBean.setSecondHalfStartTime(TimeUtils.getBJTimeStamp());
          break;
        default:
          break;
      }
    }

    tvPeriod.setText(periodList.get(position).periodName);

    updateWaterMark();

    changeTimerStatus(matchBean.getStatus(), null);
    popupWindow.dismiss();
    // Drops the entries up to and including the chosen one, so a period already passed can't be
    // picked again; everything after the selection stays available.
    adapter.notifyItemRangeRemoved(0, position + 1);
    // Each entry into statuses 7, 8, 9 or 11 bumps the overtime counter, so selecting them one
    // after another counts several times.
    if (periodType == 7 || periodType == 8 || periodType == 9 || periodType == 11) {
      matchBean.addOverTimeCount();
    }
    if (matchBean.getMatchType() == 0) {
      saveScoreInfo(-100, false, matchBean.getStatus(), true);
    }

    // Scores sent here include penalties, so a 1-1 draw with penalties won 4-3 is posted as 5-4.
    FootballLiveTextPoster.I().postStateChangedLiveText(matchBean.getStatus(), String.valueOf(matchBean.getMatchID()),
        String.valueOf(matchBean.getTimerTime()), teamA.getScore() + teamA.getPenalty(), teamB.getScore()
            + teamB.getPenalty());

    if (alertStartLive()) {
      showStartLiveAlert();
    }
  }

  /**
   * Only match type 0 uploads scores. The timer is zeroed before the save, and the local start
   * sequence runs only after the server accepts it, through onMatchStarted.
   */
  private void startMatch() {
    if (matchBean.getMatchType() == 0) {
      isStatusChanged = true;
      timerView.setTotalTime(0L);
      saveFootScore(1, true);
    }
  }

  /**
   * Runs only after a successful start upload. The first period entry becomes the status, and half
   * scores are snapshotted from the running totals: at status 3 the totals are the first-half
   * score, at status 7 the second half is the total minus the first half, e.g. 3-1 after 2-0 gives
   * a second half of 1-1.
   */
  private void onMatchStarted() {
    if (timerView != null) {
      timerView.setTotalTime(0L);
      timerView.start();
    }
    setTeamMsg();
    isStatusChanged = true;
    changeStatusInMatch(periodList.get(0).periodType, null);
    if (matchBean.getMatchType() == 0) {
      if (matchBean.getStatus() == 3) {
        teamA.setFirstHalfScore(scoreA);
        teamB.setFirstHalfScore(scoreB);
      } else if (matchBean.getStatus() == 7) {
        teamA.setSecondHalfScore(scoreA - teamA.getFirstHalfScore());
        teamB.setSecondHalfScore(scoreB - teamB.getFirstHalfScore());
      }
    }
    // Local data sync starts 5 s after kickoff; finish() and onDestroy() remove this callback.
    myHandler.postDelayed(localDataSyncRunnable, 5000L);
    checkAndStartPush();
  }

  private void changeStatusInMatch(int newStatus, String endPenaltyShootOutEvent) {
    matchBean.setStatus(newStatus);
    tvPeriod.setText(MatchState.Football.getStatusName(newStatus));
    updateWaterMark();
    changeTimerStatus(matchBean.getStatus(), endPenaltyShootOutEvent);
  }

  private void saveFootScore() {
    saveFootScore(matchBean.getStatus(), false);
  }

  private void saveFootScore(final int currentStatus, final boolean onMatchStart) {
    // Non-type-0 matches and missing state return silently without an upload.
    if (matchBean == null || teamA == null || teamB == null || matchBean.getMatchType() != 0) {
      return;
    }
    final CenterLoadingDialog progressDialog = new CenterLoadingDialog(mContext);
    progressDialog.setCancelable(false);
    // The blocking dialog is shown only for the start upload, because onMatchStarted waits on its
    // result; routine saves run in the background.
    if (onMatchStart)
      progressDialog.show();
    NetworkFactory.saveFootScore(mContext, new Gson().toJson(getSaveScoreParam(currentStatus)), new RequestService.ObjectCallBack<Object>() {
      @Override
      public void onWin(BaseBean<Object> result) {
        if (result.getCode() == 200) {
          matchInfoUploaded = true;
          // The error icon stays on while either of the other two upload channels is still marked
          // as failed.
          setShowErrorIcon(!eventUploaded || !globalStateUploaded);
          if (onMatchStart) {
            onMatchStarted();
          } else if (currentStatus == 19) {
            finish();
          }
        } else {
          matchInfoUploaded = false;
          setShowErrorIcon(true);
        }
        progressDialog.cancel();
        showToast(result.getMsg());
      }

      @Override
      public void onFailed(Throwable ex, boolean arg1) {
        progressDialog.cancel();
        showToast(ex.getMessage());
        matchInfoUploaded = false;
        setShowErrorIcon(true);
      }

      @Override
      public void onCancel(Callback.CancelledException arg0) {
      }

      @Override
      public boolean onObjectCache(BaseBean<Object> result) {
        return false;
      }

      @Override
      public void onDone() {
        // Refreshes the displayed score after every attempt, whether it succeeded or failed.
        if (matchBean != null) {
          setScoreInfo(-100, false, -100, false);
        }
      }
    });
  }

  private FootScoreBean getSaveScoreParam(int currentStatus) {
    FootScoreBean bean = new FootScoreBean();
    bean.setMatchID(StringUtil.toLong(matchBean.getMatchID()));
    bean.setStatus(currentStatus);
    bean.setTimeElapsed(String.valueOf(computeSectionTime(currentStatus)));
    // Building the request clears the pending-change flags, so they are cleared even if the upload
    // fails.
    isStatusChanged = false;
    isGameTimeChanged = false;
    // A draw leaves the winning party unset.
    if (scoreA > scoreB) {
      bean.setWinningParty(StringUtil.toLong(teamA.getTeamID()));
    } else if (scoreA < scoreB) {
      bean.setWinningParty(StringUtil.toLong(teamB.getTeamID()));
    }
    ScoreBean scoreHalf = new ScoreBean();
    scoreHalf.setH(teamA.getFirstHalfScore());
    scoreHalf.setA(teamB.getFirstHalfScore());
    bean.setScoreHalf(scoreHalf);

    ScoreBean score = new ScoreBean();
    // Full-time score covers both halves; scoreAll adds overtime and is sent only when the match
    // has overtime. Penalties are always sent on their own.
    score.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore());
    score.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore());
    bean.setScore(score);

    if (matchBean.hasOvertime()) {
      ScoreBean scoreAll = new ScoreBean();
      scoreAll.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore() + teamA.getOverTimeScore());
      scoreAll.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore() + teamB.getOverTimeScore());
      bean.setScoreAll(scoreAll);
    }

    ScoreBean scorePenalty = new ScoreBean();
    scorePenalty.setH(teamA.getPenalty());
    scorePenalty.setA(teamB.getPenalty());
    bean.setScorePenalty(scorePenalty);

    HomeAwayInfo colour = new HomeAwayInfo();
    // A positive colour index chosen for the match overrides the team's default clothes colour.
    if (matchBean.getHomeClothesColor() > 0) {
      colour.setH(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
    } else {
      colour.setH(teamA.getClothesColor());
    }
    if (matchBean.getAwayClothesColor() > 0) {
      colour.setA(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
    } else {
      colour.setA(teamB.getClothesColor());
    }
    bean.setColour(colour);
    return bean;
  }

  private void saveFootBallEvent(final List<EventFootBallBean> list, final String arrayName, final boolean isNiceEvent) {
    NetworkFactory.saveFootBallEvent(mContext, matchBean.getMatchID(), arrayName, list,
        new RequestService.ListCallBack<EventFootBallBean>() {
          @Override
          public void onWin(BaseListBean<EventFootBallBean> bean) {
            if (bean.getCode() == 200) {
              uploadEventList.clear();
              // Deletions don't clear the eventUploaded flag on success, and their failures aren't
              // queued for retry.
              if (!"deldataList".equals(arrayName)) {
                eventUploaded = true;
                setShowErrorIcon(!globalStateUploaded || !matchInfoUploaded);
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                  // Server ids are matched to local events by position. Each local row is updated
                  // through its old id before the new id replaces it, so the stored record keeps
                  // pointing at the same event.
                  for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null || i >= bean.getData().size() || bean.getData().get(i) == null) {
                      continue;
                    }
                    String currentListID = list.get(i).getId();
                    list.get(i).setId(bean.getData().get(i).getId());
                    list.get(i).setmUploadStatus(1);
                    list.get(i).updateAll("id=?", currentListID);
                    postLiveText(list.get(i));
                  }
                }
              }

              saveFootBallAllTechnologyStatistics();
              if (matchBean != null) {
                setScoreInfo(-100, false, -100, false);
              }
              if ("adddataList".equals(arrayName) && isNiceEvent) {
                askNiceEvent(eventFootBallBean);
              }
            } else {
              if ("adddataList".equals(arrayName)) {
                eventUploaded = false;
                // A non-200 reply queues a copy of only the last event recorded, while a network
                // failure queues copies of the whole batch.
                addToUploadEventList(eventFootBallBean.deepCopy());
                setShowErrorIcon(true);
              }
            }
          }

          @Override
          public void onFailed(Throwable arg0, boolean arg1) {
            if ("adddataList".equals(arrayName)) {
              eventUploaded = false;
              setShowErrorIcon(true);
              for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                  addToUploadEventList(list.get(i).deepCopy());
                }
              }
            }
          }

          @Override
          public void onCancel(Callback.CancelledException arg0) {
          }

          @Override
          public boolean onObjectCache(BaseListBean<EventFootBallBean> result) {
            return false;
          }

          @Override
          public void onDone() {
          }
        });
  }

  @Override
  public void finish() {
    if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
      mLivePusher.stopPreview();
    }
    if (webCover != null) {
      webCover.clearCache(true);
    }
    savePushSetting();
    BroadCastUtils.unRegist(LiveFootballActivity.this, mReceiver);

    if (matchBean != null) {
      PushUtils.I().releaseFootballScore(getMatchId());
      PushUtils.I().releaseFootballTech(getMatchId());
    }

    // Clearing the listener stops watermark blinking callbacks during teardown.
    timerRunningListener = null;
    FootballLiveTextPoster.I().clean();
    if (myHandler != null) {
      myHandler.removeCallbacks(localDataSyncRunnable);
    }
    // Saves the current status as the last status so the match can be resumed in that state later.
    if (matchBean != null) {
      matchBean.setLastStatus(matchBean.getStatus());
      matchBean.saveOrUpdate("matchID=?", matchBean.getMatchID() + "");
    }
    setResult();
    if (timerView != null && timerView.isRunning()) {
      timerView.stop();
    }
    // While pushing, closing the live room handles the exit instead of calling super.finish()
    // directly.
    if (mLivePusher != null && mLivePusher.isPushing()) { //正在推流
      closeLiveRoomAndExit();
    } else {
      super.finish();
    }
  }

  @Override
  protected void onDestroy() {
    if (stopIcon != null && stopIcon.isRunning()) {
      stopIcon.stop();
    }
    if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
      mLivePusher.stopPreview();
    }
    if (myHandler != null) {
      myHandler.removeCallbacksAndMessages(null);
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    hideLoadingDialog();
    if (netErrorRetryDialog != null) {
      netErrorRetryDialog.dismiss();
    }
    LogUtils.e("code=  App onDestroy()");
    // Called without a null check, unlike the earlier uses of mLivePusher in this method.
    mLivePusher.destroy();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRollBackEvent(EventRollbackEvent event) {
    if (event != null) {
      rollbackEvent(event.getBean());
    }
  }

    /**
     * Status 11 is the penalty shootout; those goals never change the running total. The score
     * never goes below 0, but the home total is always written back, even when nothing changed.
     */
    private void subScoreA(int status) {
        if (status == 11) {
            return;
        }
        if (scoreA > 0) {
            scoreA -= 1;
        }
        matchBean.setHomeScoreAll(scoreA);
    }

    /**
     * The same status 11 guard applies as in subScoreA, so shootout goals are kept out of the
     * running total.
     */
    private void addScoreA(int status) {
        if (status == 11) {
            return;
        }
        scoreA += 1;
        matchBean.setHomeScoreAll(scoreA);
    }


    private void subScoreB(int status) {
        if (status == 11) {
            return;
        }
        if (scoreB > 0) {
            scoreB -= 1;
        }
        matchBean.setAwayScoreAll(scoreB);
    }

    private void addScoreB(int status) {
        if (status == 11) {
            return;
        }
        scoreB += 1;
        matchBean.setAwayScoreAll(scoreB);
    }


    private void rollbackEvent(EventFootBallBean eventFootBallBean) {
        rollbackEvent(eventFootBallBean, false);
    }


    /**
     * Undoes one recorded event: local rows, player state, team stats, the match's event order
     * counter, the latest-event display and the stored score. A null event does nothing. When
     * isReset is true the "deldataList" save is skipped, so nothing is queued for the server.
     */
    private void rollbackEvent(EventFootBallBean eventFootBallBean, boolean isReset) {
        if (eventFootBallBean == null) {
            return;
        } else {
            rollbackData(eventFootBallBean);
            // The event order counter is kept at zero or above; undoing when it is already 0
            // leaves it at 0.
            if (matchBean.getMaxEventOrder() > 0) {
                matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
            }

            if (!isReset) {
                saveFootBallEvent(eventFootBallBean, "deldataList");
            }

            setShowLatestEvent();
            saveFootScore();
        }

    }

    private void addEvent2Server(EventFootBallBean eventFootBallBean) {
        saveFootBallEvent(eventFootBallBean, "adddataList");
    }

    /**
     * Reverses one event's effect on the teams. The local rows for the event id are removed before
     * any counters change. An unlisted type only gets its rows deleted, its player state restored
     * and its score string rewritten.
     */
    private void rollbackData(EventFootBallBean eventFootBallBean) {
        CommonDBUtil.deleteAllEventById(eventFootBallBean.getId());

        restorePlayerState(eventFootBallBean);

        switch (eventFootBallBean.getType()) {
            case 0://进球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    // During the shootout (status 11) the totals, goal counts and shots were never
                    // raised, so only the shootout tally is lowered further down.
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();

                break;
            case 1://点球进球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceNormalPenaltyScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceNormalPenaltyScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;
            // An own goal is credited to the team whose teamType is recorded on the event, while
            // the own-goal count is taken off the other team.
            case 2://乌龙球
                if (eventFootBallBean.getTeamType() == 0) {
                    subScoreA(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamB.reduceOwnScore();
                    }
                } else {
                    subScoreB(eventFootBallBean.getStatus());
                    if (eventFootBallBean.getStatus() != 11)//点球大战不加比分
                    {
                        teamA.reduceOwnScore();
                    }
                }
                showScore();
                break;
            case 4://红牌
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 3://黄牌
                if (eventFootBallBean.getTeamType() == 0) {

                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            // Two yellows turning into a red were counted once in each of the two-yellow, yellow,
            // red and foul tallies, so all four are lowered.
            case 5://两黄变红
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setTwoYellowRed(teamA.getTwoYellowRed() - 1);
                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setTwoYellowRed(teamB.getTwoYellowRed() - 1);
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 21://危险进攻
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceAttack();
                    teamA.reduceDangerOffense();
                } else {
                    teamB.reduceAttack();
                    teamB.reduceDangerOffense();
                }

                break;
            case 20://进攻
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceAttack();
                } else {
                    teamB.reduceAttack();
                }


                break;
            case 18://射门
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setShooting(teamA.getShooting() - 1);
                } else {
                    teamB.setShooting(teamB.getShooting() - 1);
                }
                break;
            case 19://射偏
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            // At status 11 this event counts as a missed shootout penalty, otherwise as a shot off
            // target.
            case 106:
                if (eventFootBallBean.getTeamType() == 0) {
                    if (eventFootBallBean.getStatus() == 11) {//点球大战
                        teamA.setPenaltyMissed(teamA.getPenaltyMissed() - 1);
                    } else {
                        teamA.setShepian(teamA.getShepian() - 1);
                    }

                } else {
                    if (eventFootBallBean.getStatus() == 11) {//点球大战
                        teamB.setPenaltyMissed(teamB.getPenaltyMissed() - 1);
                    } else {
                        teamB.setShepian(teamB.getShepian() - 1);
                    }
                }
                break;
            case 110://犯规
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 8://角球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setCornerKick(teamA.getCornerKick() - 1);
                } else {
                    teamB.setCornerKick(teamB.getCornerKick() - 1);
                }
                break;
            case -100://丢失控球权
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setLoss_ball(teamA.getLoss_ball() - 1);
                } else {
                    teamB.setLoss_ball(teamB.getLoss_ball() - 1);
                }
                break;
            case 10://控球权
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setBallControl(teamA.getBallControl() - 1);
                } else {
                    teamB.setBallControl(teamB.getBallControl() - 1);
                }
                break;
        }

        // Half-time and overtime tallies are reversed only for score-relative events, after the
        // type switch has already adjusted the total and shot counts.
        if (eventFootBallBean.isScoreRelative()) {
            //半场之间的比分
            if (eventFootBallBean.getStatus() == 1 || eventFootBallBean.getStatus() == 2)//上半场进球
            {
                //上半场进球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceFirstHalfScore();
                } else {
                    teamB.reduceFirstHalfScore();
                }
            } else if (eventFootBallBean.getStatus() == 3 || eventFootBallBean.getStatus() == 4) {
                //常规赛下半场进球
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reduceSecondHalfScore();
                } else {
                    teamB.reduceSecondHalfScore();
                }

            } else if (eventFootBallBean.getStatus() == 11)//点球大战进球
            {
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.reducePenaltyScore();
                } else {
                    teamB.reducePenaltyScore();
                }
                //点球大战不减总比分
                matchBean.reduceOverTimeCount();
            } else if (eventFootBallBean.getStatus() == 7 || eventFootBallBean.getStatus() == 8 || eventFootBallBean.getStatus() == 9)//加时赛进球
            {
                if (eventFootBallBean.getTeamType() == 0) {
                    teamA.setOverTimeScore(teamA.getOverTimeScore() - 1);
                } else {
                    teamB.setOverTimeScore(teamB.getOverTimeScore() - 1);
                }
                matchBean.reduceOverTimeCount();
            }
        }


        // The score string shown on the event adds each team's penalty tally to its running score,
        // so while a shootout goal is being undone only the penalty part changes. For example,
        // scoreA 2 with penalty 3 and scoreB 2 with penalty 4 gives "5-6".
        eventFootBallBean.setScore(((scoreA + teamA.getPenalty()) + "-" +
                (scoreB + teamB.getPenalty())));

    }

    /**
     * Runs on the main thread. The scoreboard is only fetched again when the sync reports that
     * data has not been loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent dataSyncEvent) {
        if (dataSyncEvent != null) {
            if (!dataSyncEvent.isDataLoaded()) {
                getScoreboardInfo();
            }
        }

    }

    /**
     * Reloads the most recent stored event for this match into eventFootBallBean. On a query error
     * the old value is kept, but both status texts are still cleared.
     */
    private void setShowLatestEvent() {
        try {
            eventFootBallBean = LitePal.
                    where("matchID=?", matchBean.getMatchID() + "").
                    findLast(EventFootBallBean.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatusText(true, "");
        updateStatusText(false, "");
    }


    /**
     * Each call builds a new dialog and replaces the dialog field, which onBackPressed checks.
     */
    private void showExitDialog() {
        View view = View.inflate(mContext, R.layout.exit_score_ball, null);
        dialog = new AlertDialog.Builder(mContext).setView(view).create();
        MethodBean.setLayoutMargin(view.findViewById(R.id.tv_tips1), 0, DP_10, 0, DP_3);
        TextView tv_exit = view.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tv_exit, DP_150, DP_40);
        MethodBean.setLayoutMargin(tv_exit, 0, DP_12, 0, DP_10);
        tv_exit.setOnClickListener(this);
        TextView tv_end = view.findViewById(R.id.tv_end);
        MethodBean.setViewWidthAndHeightLinearLayout(tv_end, DP_150, DP_40);
        tv_end.setOnClickListener(this);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setLayoutMargin(tv_cancel, 0, DP_10, 0, DP_10);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back closes whichever overlay is open, checked in order: popup, network retry dialog, then
     * exit dialog. Only when none is showing does it open the exit dialog, so back never leaves
     * the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else if (this.netErrorRetryDialog != null && this.netErrorRetryDialog.isShowing()) {
            this.netErrorRetryDialog.dismiss();
        } else if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        } else {
            showExitDialog();
        }
    }

    /**
     * Reports the match state to the caller. A reset takes priority over the isRemove flag, and
     * only one of the two is set. The statuses 19, 6, 14, 4 and 18 mark the match as removable.
     */
    private void setResult() {
        if (matchBean != null) {
            boolean isRemove = matchBean.getStatus() == 19
                    || matchBean.getStatus() == 6
                    || matchBean.getStatus() == 14
                    || matchBean.getStatus() == 4
                    || matchBean.getStatus() == 18;
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());

            if (isMatchReset) {
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", isRemove);
            }

            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Shows the scoring popup for one side. Each button passes its own event code to selectPlayer
     * and records the event through the callback. The header button only closes the popup.
     */
    private void popDefen(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);

        // Only the height is forced here. A width of 0 is what MethodBean.setLayoutSize receives
        // for the width.
        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping anywhere on the dimmed background closes the popup without recording anything.
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Only the tapped side's column stays visible. The other is made INVISIBLE rather than
        // GONE, so the buttons stay aligned under their team.
        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_defen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_wulong_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is left open while the player picker is shown. The event is
                    // recorded only when onSelect fires.
                    selectPlayer(true, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eWuLong(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eJinQiu(true, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiu(true, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiuOut(true, player, assist, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_defen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_wulong_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eWuLong(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eJinQiu(false, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiu(false, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiuOut(false, player, assist, assistType);
                        }
                    });
                }
            });
        }


        showPop(popView);
    }

    /**
     * Shows the attack popup for one side. Attacks are recorded straight away with no player and
     * the current timer time.
     */
    private void popAttack(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        if (isLeft) {
            // Unlike the other popups, this one reveals the tapped side's column instead of hiding
            // the opposite one. This relies on both columns being hidden by default in the layout.
            popView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument is true for a normal attack and false for a dangerous one.
                    // Both buttons are otherwise identical.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            popView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });

        } else {
            popView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            popView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
        }


        showPop(popView);
    }

    /**
     * Shows the shooting popup for one side. On-target and off-target shots go through player
     * selection, while the middle button only closes the popup.
     */
    private void popShemen(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eSheZheng(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eShePian(true, player, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eSheZheng(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eShePian(false, player, assistType);
                        }
                    });
                }
            });
        }

        showPop(popView);
    }

    /**
     * Builds one event record stamped with the current match status, timer time and running
     * totals. isHome picks which team's id, type and name go on the event. Each call also advances
     * the match's event order, so call it once per event actually recorded.
     */
    private EventFootBallBean getEventFootBallBean(boolean isHome) {
        EventFootBallBean eventFootBallBean = new EventFootBallBean();
        long currentTimeMillis = System.currentTimeMillis();
        eventFootBallBean.setStatus(matchBean.getStatus());
        eventFootBallBean.setStatusName(MatchState.Football.getStatusName(matchBean.getStatus()));

        // The id is the wall-clock millisecond as text. Two events built in the same millisecond
        // share an id.
        eventFootBallBean.setId(currentTimeMillis + "");
        eventFootBallBean.setMatchID(matchBean.getMatchID());
        // The timer total is narrowed to int. This is the same value the attack buttons pass to
        // eAttack.
        eventFootBallBean.setTime((int) timerView.getTotalTime());

        // The overall score comes from matchBean. The per-side scores below come from the scoreA
        // and scoreB fields instead, so both sources need updating together.
        eventFootBallBean.setCurrentScoreAll(matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll());
        // The card and corner totals are sums over both teams at the moment this event is built.
        eventFootBallBean.setCurrentCornerKick(teamA.getCornerKick() + teamB.getCornerKick());
        eventFootBallBean.setCurrentRedCard(teamA.getRedCard() + teamB.getRedCard());
        eventFootBallBean.setCurrentYellowCard(teamA.getYellowCard() + teamB.getYellowCard());
        eventFootBallBean.setCurrentYellowCard(teamA.getPenalty() + teamB.getPenalty());
        eventFootBallBean.setCurrentHomePenalty(teamA.getPenalty());
        eventFootBallBean.setCurrentHomePenaltyMissed(teamA.getPenaltyMissed());
        eventFootBallBean.setCurrentAwayPenalty(teamB.getPenalty());
        eventFootBallBean.setCurrentAwayPenaltyMissed(teamB.getPenaltyMissed());
        eventFootBallBean.setCurrentHomeScore(scoreA);
        eventFootBallBean.setCurrentAwayScore(scoreB);

        // Home means teamA and away means teamB. This matches the Home/Away penalty fields set
        // above.
        if (isHome) {
            eventFootBallBean.setTeamId(teamA.getTeamID());
            eventFootBallBean.setTeamType(teamA.getTeamType());
            eventFootBallBean.setTeamName(teamA.getTeamName());
        } else {
            eventFootBallBean.setTeamId(teamB.getTeamID());
            eventFootBallBean.setTeamType(teamB.getTeamType());
            eventFootBallBean.setTeamName(teamB.getTeamName());
        }

        // The order is bumped before it is read, so the new event takes the next number. For
        // example, a max of 4 makes this event's sort 5. The counter moves even if the caller
        // later drops the event.
        matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() + 1);
        eventFootBallBean.setSort(matchBean.getMaxEventOrder());
        return eventFootBallBean;
    }

    /**
     * Shows the foul and card popup for one side. A plain foul is recorded immediately. Yellow,
     * red and second-yellow cards first ask for a player.
     */
    private void popFangui(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_fangui, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No player is asked for here. The foul is recorded for the side alone.
                    eFanguiPutong(true);
                }
            });
            popView.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eRedCard(true, player, assistType);
                        }
                    });
                }
            });


            popView.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellowCard(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellow2Red(true, player, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(false);
                }
            });
            popView.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eRedCard(false, player, assistType);
                        }
                    });
                }
            });

            popView.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellowCard(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellow2Red(false, player, assistType);
                        }
                    });
                }
            });
        }

        showPop(popView);
    }

    /**
     * currentSelected is passed to the dialog as its preselected item before it is shown.
     */
    private void showColorSettingPopView(int currentSelected, final ColorSettingDialog.ClothChangedCallback callback) {
        // The dialog is created once and reused. Cancel behaviour, the selected item and the
        // callback are reapplied on each show, so the last caller's callback wins.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext, true);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(currentSelected);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * Shows popView full screen at the top of rootView and keeps the popup in the popupWindow
     * field.
     */
    private void showPop(View popView) {
        // The immersive flags are set on the popup view itself. Without them, showing the
        // full-screen popup can bring the status and navigation bars back over the stream view.
        popView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A new PopupWindow replaces the field on every show. Every dismiss listener reads the
        // field when clicked, so it closes whichever popup was shown last.
        popupWindow = new PopupWindow(popView, width, height);
        // PopupWindow needs a non-null background to react to outside touches and the Back key on
        // older Android versions. An empty ColorDrawable keeps the popup visually transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // rootView supplies the window token, so it must be attached before any pop method runs.
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }


    /**
     * Toggles the match timer. Pausing also cancels the kongqiu state. Starting only happens when
     * shouldRunTimer allows it. The score is saved in every branch, including when neither
     * happens.
     */
    private void runPause() {
        if (timerView.isRunning()) {
            timerView.pause();
            stateCancelKongqiu();
        } else if (shouldRunTimer()) {
            timerView.start();
        }
        saveFootScore();
    }

    /**
     * Empty or null text hides the status row but keeps its layout space (INVISIBLE, not GONE), so
     * the scoreboard does not shift. The text is still set either way.
     */
    private void updateStatusText(boolean isLeft, String text) {
        if (isLeft) {
            if (TextUtils.isEmpty(text))
                llTeamStatusLeft.setVisibility(View.INVISIBLE);
            else
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            tvTeamStatusLeft.setText(text);
        } else {
            if (TextUtils.isEmpty(text))
                llTeamStatusRight.setVisibility(View.INVISIBLE);
            else
                llTeamStatusRight.setVisibility(View.VISIBLE);
            tvTeamStatusRight.setText(text);
        }
    }

    private void selectPlayer(boolean ishomeClick, int type, final PlayerSelectCallback callback) {
        //类型 0:进球 1：点球 2：乌龙球 3：黄牌 4：红牌 5：2黄变红 13：换人
        final boolean isSubstitution = type == 13;

        final boolean showZG = type == 0 || type == 1;
        final boolean canAddTibu = !isSubstitution && !showZG;
        // The picker opens at the timer's current elapsed seconds; the time row can override it
        // and that value is what the callback receives.
        selectTimeValue = (int) timerView.getTotalTime();
        String teamId;
        // For an own goal (type 2) the listed team is flipped, because the player who scored
        // belongs to the side opposite the one the goal is credited to. The home location decides
        // whether teamA or teamB is that side.
        if (matchBean.getHomeLocation() == 0) {
            teamId = (ishomeClick && type != 2) || (type == 2 && !ishomeClick) ? teamA.getTeamID() : teamB.getTeamID();
        } else {
            teamId = (ishomeClick && type != 2) || (type == 2 && !ishomeClick) ? teamB.getTeamID() : teamA.getTeamID();
        }
        List<PlayerPatingBean> firstList = new ArrayList<>();
        List<PlayerPatingBean> teamList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamId);
        final List<PlayerPatingBean> tibuList = new ArrayList<>();
        for (int i = 0; i < teamList.size(); i++) {
            PlayerPatingBean bean = teamList.get(i);
            PlayerStateBean state = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean.getPlayerID());
            boolean isLittered = false;
            if (state != null) {
                bean.setRedCard(state.getRedCard());
                bean.setYellowCard(state.getYellowCard());
                isLittered = state.getPlayState() == 1;
            }
            // Players with play state 1 go to the first list. For goals and penalties (showZG)
            // every player goes there, since the second list is rebuilt from it below.
            if (isLittered || showZG) {
                firstList.add(bean);
            } else {
                tibuList.add(bean);
            }
        }
        // Both lists always end with an unknown-player entry, so an event can still be recorded
        // when no players are stored for the team.
        firstList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        tibuList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        // Both lists always hold at least the unknown player, so this early return only runs if
        // the lists come back empty some other way.
        if (firstList.isEmpty()) {//全都没得记录
            callback.onSelect(null, null, selectTimeValue);
            return;
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // Returning here keeps a second tap from rebuilding the content of a dialog that is
        // already open. The reused dialog keeps its first content until it is closed.
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        // Selection indices are fields shared with the previous opening of the dialog, so they are
        // reset before the new lists are bound.
        selectFirst = -1;
        selectTibu = -1;
        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        view.setPadding(0, style.statusBarHeight, 0, 0);

        // getClothesColor must be a string Color.parseColor accepts; otherwise this throws before
        // the dialog gets its content.
        int clothesColor = Color.parseColor(ishomeClick ? teamA.getClothesColor() : teamB.getClothesColor());
        view.setBackgroundColor(clothesColor);
        View layoutTitle = view.findViewById(R.id.ll_title);
        layoutTitle.setBackground(null);
        MethodBean.setLayoutSize(layoutTitle, 0, style.DP_38);
        MethodBean.setLayoutMargin(layoutTitle, 0, 0, 0, 0);
        view.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);

        final TextView tv_first = view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tv_first);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        iv_back.setImageResource(isClothesWhite(clothesColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        view.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);

        final TextView tv_tibu = view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style.DP_300, style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);
        final RecyclerView rv_first = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first, 0, style.DP_8, 0, 0);

        RecyclerView rv_tibu = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu, 0, style.DP_8, 0, 0);

        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        //时间显示处理
        final TextView tv_time = view.findViewById(R.id.tv_time);
        // selectTimeValue is in seconds and formatMs expects milliseconds; for example, 2700 s
        // becomes 2,700,000 ms.
        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tv_time_des = view.findViewById(R.id.tv_time_des);
        if (isSubstitution) {
            tv_time_des.setText("换人时间:");
        } else if (showZG) {
            if (type == 1) {
                tv_first.setText("进球球员");
                tv_tibu.setText("造点球员");
            } else {
                tv_first.setText("进球球员");
                tv_tibu.setText("助攻球员");
            }
            // For goals the second list (assist or the player who earned the penalty) holds the
            // same players as the first. Deep copies keep a selection in one list from marking the
            // same object in the other.
            tibuList.clear();
            List<PlayerPatingBean> copy = MethodBean.deepCopy(firstList);
            if (copy != null) {
                tibuList.addAll(copy);
            }
        }
        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row gets a larger bottom gap than the rest, so it is not hidden behind
                // the button bar laid out below the lists.
                if (parent.getChildAdapterPosition(view) == firstList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        // Sorting has to happen after both lists are complete, because the click handlers rely on
        // firstList and tibuList having the same positions for the same player when showZG is set.
        sortPlayers(firstList);
        sortPlayers(tibuList);
        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getPlayerListAdapter(mContext, firstList, false, isSubstitution);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getPlayerListAdapter(mContext, tibuList, true, isSubstitution);

        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerPatingBean_first = firstList.get(position);
                // For a goal, one named player cannot be both scorer and assister. For a penalty
                // (type 1) that is allowed, since the player who earned it may take it. The
                // unknown entry is never blocked.
                if (showZG && StringUtil.toLong(playerPatingBean_first.getPlayerID()) != PlayerPatingBean.ID_UNKNOWN) {
                    if (tibuList.get(position).isSelected()) {
                        if (type != 1) {
                            return;
                        }
                    }
                }
                // Type 5, a second yellow turning red, can only be given to a player who already
                // has exactly one yellow card.
                if (type == 5 && playerPatingBean_first.getYellowCard() != 1) {
                    return;
                }


                if (playerPatingBean_first.isSelected()) {
                    playerPatingBean_first.setSelected(false);
                    selectFirst = -1;
                } else {
                    //第一队只能选一个
                    if (selectFirst >= 0 && selectFirst < firstList.size()) {
                        firstList.get(selectFirst).setSelected(false);
                        firstAdapter.notifyItemChanged(selectFirst);
                    }

                    //第二队，如果可选择，也是只能选一个
                    if (canAddTibu) {
                        if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                            tibuList.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                            selectTibu = -1;
                        }
                    }

                    playerPatingBean_first.setSelected(true);
                    selectFirst = position;
                }
                firstAdapter.notifyItemChanged(position);
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerPatingBean_tibu = tibuList.get(position);

                if (isSubstitution || showZG) {
                    if (isSubstitution) {
                        //如果一个球员积累了1张以上黄牌或者有1张红牌，在本场比赛中他就不能参与换人了哦。
                        if (playerPatingBean_tibu.getRedCard() > 0 || playerPatingBean_tibu.getYellowCard() > 1) {
                            return;
                        }
                    } else if (showZG && StringUtil.toLong(playerPatingBean_tibu.getPlayerID()) != PlayerPatingBean.ID_UNKNOWN) {
                        if (firstList.get(position).isSelected()) {
                            if (type != 1) {
                                return;
                            }
                        }
                    }
                    // For substitution and goals the second list is its own single choice and does
                    // not clear the first list.
                    if (playerPatingBean_tibu.isSelected()) {
                        playerPatingBean_tibu.setSelected(false);
                        selectTibu = -1;
                    } else {
                        //只能选择一个替补人员
                        if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                            tibuList.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                        }
                        playerPatingBean_tibu.setSelected(true);
                        selectTibu = position;
                    }

                } else {
                    // For the other event types this mirrors the first list: choosing here drops
                    // the first-list choice, so only one player in total stays selected.
                    if (canAddTibu) {
                        if (playerPatingBean_tibu.isSelected()) {
                            playerPatingBean_tibu.setSelected(false);
                            selectTibu = -1;
                        } else {
                            //如果第一队，选择了一个的话，再选择第二队还是需要处理下的
                            if (selectFirst >= 0 && selectFirst < firstList.size()) {
                                firstList.get(selectFirst).setSelected(false);
                                firstAdapter.notifyItemChanged(selectFirst);
                                selectFirst = -1;
                            }

                            if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                                tibuList.get(selectTibu).setSelected(false);
                                tibuAdapter.notifyItemChanged(selectTibu);
                            }
                            playerPatingBean_tibu.setSelected(true);
                            selectTibu = position;
                        }
                    }
                }
                tibuAdapter.notifyItemChanged(position);
            }
        });

        rv_first.setAdapter(firstAdapter);
        rv_tibu.setAdapter(tibuAdapter);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerPatingBean first = null;
                PlayerPatingBean tibu = null;
                if (selectFirst >= 0 && selectFirst < firstList.size()) {
                    first = firstList.get(selectFirst);
                }
                if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                    tibu = tibuList.get(selectTibu);
                }
                // For plain events the one chosen player may be in either list; if it is in the
                // second, it is passed as first. In that case tibu is also passed as that same
                // player.
                if (canAddTibu) {
                    if (first == null) {//第一个没选择的话，记录第二个选择的人员
                        first = tibu;
                    }
                }

                // The callback runs after dismissal and may receive nulls if nothing was chosen.
                playerDialog.dismiss();
                if (callback != null)
                    callback.onSelect(first, tibu, selectTimeValue);
            }
        });
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.cancel();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int totalTime) {
                        // This write also happens inside showTimeSelect; both keep the same
                        // seconds value.
                        selectTimeValue = totalTime;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                        // Marks that the event time was set by hand rather than taken from the
                        // running timer.
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        playerDialog.setContentView(view);
    }


    private void showTimeSelect(final TimeSelectCallback callback) {
        // The time dialog is capped at 120 minutes and opens at the time currently shown. It
        // reports whole seconds.
        dialog = new SelectTimeDialog(mContext).setMaxTimeMinute(120).setSelectedTime(selectTimeValue).setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
            @Override
            public void onSelect(int seconds) {
                selectTimeValue = seconds;
                if (callback != null) {
                    callback.onSelect(selectTimeValue);
                }
            }
        });
        dialog.show();
    }


    private void showBJTimePick(OnTimeSelectListener listener) {
        // The picker defaults to now on first use. Its range covers the whole previous year
        // through the end of the next year around the last chosen date.
        if (selectBJDate == null) {
            selectBJDate = Calendar.getInstance();
        }
        Calendar beginDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();//最大日期
        // Calendar months are zero-based, so 0,1 means January 1 and 11,31 means December 31.
        beginDate.set(selectBJDate.get(Calendar.YEAR) - 1, 0, 1);
        endDate.set(selectBJDate.get(Calendar.YEAR) + 1, 11, 31);
        TimePickerView timePickerView = new TimePickerBuilder(mContext, listener).setType(new boolean[]{true, true, true, true, true, true})
                .setContentTextSize(17)
                .setTitleSize(16)
                .setSubCalSize(15)
                .setTitleText("选择北京时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(mContext, R.color.common_color_333333))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.res_color_666666))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.res_color_666666))
                .isCenterLabel(false)
                .isDialog(true)
                .setRangDate(beginDate, endDate)
                .setDate(selectBJDate)
                .build();
        // The dialog container is only present in dialog mode; it is widened to a fixed width and
        // centred.
        if (timePickerView.getDialog() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.width = style.DP_389;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
        }
        timePickerView.show();
    }


    private void setTimerTotalTime(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
        }
    }

    private void changeTimerStatus(int matchType, String startTime) {
        // A numeric start time is taken as elapsed timer seconds. Otherwise the timer is reset
        // from the match type: 1 starts at 0, 3 starts at HalfTime (1800 s, 30 minutes). Any other
        // type keeps the current value.
        if (startTime != null && TextUtils.isDigitsOnly(startTime)) {
            setTimerTotalTime(Long.parseLong(startTime));
        } else {
            switch (matchType) {
                case 1:
                    setTimerTotalTime(0);
                    break;
                case 3:
                    setTimerTotalTime(HalfTime);
                    break;
            }
        }
        // timerView must already exist here, even though setTimerTotalTime checks it for null.
        if (shouldRunTimer()) {
            timerView.start();
        } else {
            timerView.pause();
        }
    }

    /**
     * This undoes the effect an event had on the stored player state. Counts are decremented
     * without a floor, so undoing an event that was never applied can make them negative.
     */
    private void restorePlayerState(EventFootBallBean bean) {
        if (bean == null) {
            return;
        }
        PlayerStateBean state = CommonDBUtil.getPlayerState(bean.getMatchID(), bean.getTeamId(), bean.getPlayerID());
        switch (bean.getType()) {
            case 3:
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    state.save();
                }
                break;
            case 4:
                if (state != null) {
                    state.setRedCard(state.getRedCard() - 1);
                    // Undoing a red card puts the player back into play state 1.
                    state.setPlayState(1);
                    state.save();
                }
                break;
            case 5:
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    state.save();
                }
                break;
            // Undoing a substitution swaps the states back: the player who went off returns to 1
            // and the one who came on goes to 0. Nothing changes unless both records exist.
            case 13://撤销换人
                PlayerStateBean subPlayerState = CommonDBUtil.getPlayerState(bean.getMatchID(), bean.getTeamId(), bean.getSubPlayerId());
                if (state != null && subPlayerState != null) {
                    state.setPlayState(0);
                    state.save();
                    subPlayerState.setPlayState(1);
                    subPlayerState.save();
                }
                break;
        }
    }


    private void saveScoreInfo(int matchStatus, boolean changeMatchStatus, int status, boolean changeStatus) {
        if (matchBean != null) {
            // Possession is saved first, then the score and status. The football score is written
            // only for match type 0.
            saveControlBall();
            setScoreInfo(matchStatus, changeMatchStatus, status, changeStatus);
            if (matchBean.getMatchType() == 0) {
                saveFootScore();
            }
        }
    }

    private void saveTeamLocalScore() {
        if (teamA != null) {
            // Each team row is matched by team and match id, so the same team in another match
            // keeps its own record. The write is asynchronous and the result is ignored.
            teamA.saveOrUpdateAsync("teamID=? and matchId=?",
                    teamA.getTeamID()
                            + "",
                    matchBean.getMatchID() + "").listen(null);
        }
        if (teamB != null) {
            teamB.saveOrUpdateAsync("teamID=? and matchId=?",
                    teamB.getTeamID()
                            + "",
                    matchBean.getMatchID() + "").listen(null);
        }
    }

    /**
     * 设置比分等信息
     *
     * @param matchStatus         比赛状态
     * @param isChangeMatchStatus 是否改变比赛状态
     * @param status              状态
     * @param isChangeStatus      是否改变状态
     */
    private void setScoreInfo(int matchStatus, boolean isChangeMatchStatus, int status, boolean isChangeStatus) {
        // The timer's elapsed value and the locally kept scores are always written, even when
        // neither status flag is set.
        long timeTotal = timerView.getTotalTime();
        if (isChangeMatchStatus) {
            matchBean.setMatchStatus(matchStatus);
        }
        if (isChangeStatus) {
            matchBean.setStatus(status);
        }
        matchBean.setTimerTime(timeTotal);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        saveTeamLocalScore();
    }

    private void computeScore(boolean isTeamA)
    {
        computeScore(isTeamA,false);
    }

    /**
     * Adds 1, or subtracts 1 when minus is true, to the score field for the current match status.
     * Status codes 0 to 2 go to first half, 3 and 4 to second half, and 7 to 9 to overtime. Any
     * other status changes nothing.
     */
    private void computeScore(boolean isTeamA,boolean minus)
    {
        int delta=1;
        if(minus)
        {
            delta=-1;
        }
        // Status is read on each comparison instead of once. The branch follows whatever matchBean
        // holds at call time.
        if (matchBean.getStatus() == 0||matchBean.getStatus() == 1 ||matchBean.getStatus() == 2) {
            if (isTeamA)
                teamA.setFirstHalfScore(teamA.getFirstHalfScore()+delta);
            else
                teamB.setFirstHalfScore(teamB.getFirstHalfScore()+delta);
        } else if (matchBean.getStatus() == 3 ||matchBean.getStatus() == 4) {
            if (isTeamA)
                teamA.setSecondHalfScore(teamA.getSecondHalfScore()+delta);
            else
                teamB.setSecondHalfScore(teamB.getSecondHalfScore()+delta);
        } else if (matchBean.getStatus() == 7 || matchBean.getStatus()== 8|| matchBean.getStatus() == 9) {
            if (isTeamA)
                teamA.setOverTimeScore(teamA.getOverTimeScore()+delta);
            else
                teamB.setOverTimeScore(teamB.getOverTimeScore()+delta);
        }
    }


//详细赛事比分接口
    private void getScoreboardInfo() {
        // Fetches the full scoreboard for the current match, then rewrites local events, player
        // states, team fields and the on-screen score from it.
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new RequestService.ObjectCallBack<ScoreboardInfo>() {
            @Override
            public boolean onObjectCache(BaseBean<ScoreboardInfo> result) {
                // Returning false means the cached copy is not used to finish the request.
                return false;
            }

            @Override
            public void onWin(BaseBean<ScoreboardInfo> result) {
                // A null result or null data leaves every field unchanged, and no sync event is
                // posted.
                if (result != null) {
                    if (result.getData() != null) {

                        ScoreboardInfo data = result.getData();
                        if (data.getEventList() != null && data.getEventList().size() > 0) {
                            // Local events and player card and play states for this match are
                            // wiped before the server list is written. The loop below rebuilds
                            // them, so running this again does not double-count cards. This only
                            // happens when the server returns at least one event; an empty list
                            // leaves local data untouched.
                            CommonDBUtil.clearFootMatchEvent(matchBean.getMatchID());
                            CommonDBUtil.resetPlayerStateByMatch(matchBean.getMatchID());
                            for (EventFootBallBean eventFootBallBean : data.getEventList()) {

                                // The fields are marked as server-sourced and their status is
                                // derived from the event time before the row is saved.
                                eventFootBallBean.setFromServer(true);
                                eventFootBallBean.setTimeFromServer();
                                eventFootBallBean.setStatus(eventFootBallBean.getStatusByTime());
                                eventFootBallBean.setStatusName(MatchState.Football.getStatusName(eventFootBallBean.getStatus()));
                                // The id is used as the saveOrUpdate key, so a repeated server
                                // event updates its row instead of adding a second one.
                                eventFootBallBean.saveOrUpdate("id=?", eventFootBallBean.getId());

                            }
                            List<EventFootBallBean> eList = CommonDBUtil.getMatchEventList(matchBean.getMatchID());
                            if (eList != null) {
                                // Walks the stored list from the last index to the first. Each
                                // event only adds to counters or sets a play state, so the order
                                // matters only for substitutions: the last write to the same
                                // player's play state wins.
                                for (int i = eList.size() - 1; i >= 0; i--) {
                                    EventFootBallBean storedEvent = eList.get(i);
                                    if (storedEvent != null) {
                                        if (storedEvent.getType() == 3) {
                                            // A missing player state row is skipped silently, so
                                            // events for unknown players still change no counters.
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(storedEvent.getMatchID(),storedEvent.getTeamId(), storedEvent.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setYellowCard(playerState.getYellowCard() + 1);
                                                playerState.save();
                                            }

                                        } else if (storedEvent.getType() == 4) {
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(storedEvent.getMatchID(),storedEvent.getTeamId(), storedEvent.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setRedCard(playerState.getRedCard() + 1);
                                                playerState.setPlayState(0);
                                                playerState.save();
                                            }
                                        } else if (storedEvent.getType() == 5) {
                                            // A type 5 event adds one yellow and one red card
                                            // together. Type 3 adds only a yellow and type 4 only
                                            // a red.
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(storedEvent.getMatchID(),storedEvent.getTeamId(), storedEvent.getPlayerID());
                                            if (playerState != null) {
                                                playerState.setYellowCard(playerState.getYellowCard() + 1);
                                                playerState.setRedCard(playerState.getRedCard() + 1);
                                                playerState.setPlayState(0);
                                                playerState.save();
                                            }
                                        } else if (storedEvent.getType() == 13) {
                                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(storedEvent.getMatchID(),storedEvent.getTeamId(), storedEvent.getPlayerID());
                                            PlayerStateBean subplayerState = CommonDBUtil.getPlayerState(storedEvent.getMatchID(),storedEvent.getTeamId(), storedEvent.getSubPlayerId());
                                            // Both the outgoing and the incoming player must have
                                            // a state row. If either is missing, neither is
                                            // changed, so the two never drift out of step.
                                            if (playerState != null&&subplayerState != null) {
                                                playerState.setPlayState(0);
                                                playerState.save();
                                                subplayerState.setPlayState(1);
                                                subplayerState.save();
                                            }
                                        }

                                    }
                                }
                            }


                        }

                        FootScoreBean scoreInfoBean = data.getScoreInfoBean();
                        if (scoreInfoBean != null) {
                            // Totals come from getScoreAll, while the per-team score and
                            // first-half fields come from getScore and getScoreHalf. These sets
                            // are kept separate, and only scoreA and scoreB are shown by
                            // showScore.
                            scoreA = scoreInfoBean.getScoreAll().getH();
                            scoreB = scoreInfoBean.getScoreAll().getA();
                            matchBean.setHomeScoreAll(scoreA);
                            matchBean.setAwayScoreAll(scoreB);
                            teamA.setFirstHalfScore(scoreInfoBean.getScoreHalf().getH());
                            teamB.setFirstHalfScore(scoreInfoBean.getScoreHalf().getA());
                            teamA.setScore(scoreInfoBean.getScore().getH());
                            teamB.setScore(scoreInfoBean.getScore().getA());
                            // Status is switched only when the server differs, so an unchanged
                            // status does not re-run changeStatusInMatch.
                            if(scoreInfoBean.getStatus()!=matchBean.getStatus()){
                                changeStatusInMatch(scoreInfoBean.getStatus(),scoreInfoBean.getTimeElapsed());
                            }
                            teamA.setClothesColor(scoreInfoBean.getColour().getH());
                            teamB.setClothesColor(scoreInfoBean.getColour().getA());

                        }

                        // These stat values overwrite whatever the score block above set. For
                        // example, a code 0 entry replaces the score just taken from getScore.
                        if (data.getStatBean() != null && data.getStatBean().getDataList() != null) {
                            FootTechStatBean statBean = data.getStatBean();
                            teamA.setBallControlTime(statBean.getHomeCtrlTime());
                            teamB.setBallControlTime(statBean.getAwayCtrlTime());
                            for (FootTechStatBean.FootTechnology technology : statBean.getDataList()) {
                                boolean isHome;
                                // Team type 0 is the home side, teamA. Any other value is treated
                                // as the away side.
                                if (technology.getTeamType() == 0) {
                                    isHome = true;
                                } else {
                                    isHome = false;
                                }
                                int statValue = technology.getStatValue();

                                // stat codes from the scoreboard technical statistics
                                switch (technology.getStat()) {
                                    case 0:
                                        if (isHome) {
                                            teamA.setScore(statValue);
                                        } else {
                                            teamB.setScore(statValue);
                                        }
                                        break;

                                    case 2:
                                        if (isHome) {
                                            teamA.setOwn(statValue);
                                        } else {
                                            teamB.setOwn(statValue);
                                        }
                                        break;
                                    //点球
                                    case 1:
                                        if (isHome) {
                                            teamA.setNormalPenalty(statValue);
                                        } else {
                                            teamB.setNormalPenalty(statValue);
                                        }
                                        break;

                                    case 4:
                                        if (isHome) {
                                            teamA.setRedCard(statValue);
                                        } else {
                                            teamB.setRedCard(statValue);
                                        }
                                        break;
                                    case 3:
                                        if (isHome) {
                                            teamA.setYellowCard(statValue);
                                        } else {
                                            teamB.setYellowCard(statValue);
                                        }
                                        break;
                                    //射门
                                    case 18:

                                        if (isHome) {
                                            teamA.setShooting(statValue);
                                        } else {
                                            teamB.setShooting(statValue);
                                        }
                                        break;
                                    case 19:
                                        if (isHome) {
                                            teamA.setShepian(statValue);
                                        } else {
                                            teamB.setShepian(statValue);
                                        }
                                        break;
                                    case 10:
                                        if (isHome) {
                                            teamA.setCornerKick(statValue);
                                        } else {
                                            teamB.setCornerKick(statValue);
                                        }
                                        break;
                                    case 104:
                                        if (isHome) {
                                            teamA.setBallControl(statValue);
                                        } else {
                                            teamB.setBallControl(statValue);
                                        }
                                        break;
                                    case 22:
                                        if (isHome) {
                                            teamA.setBallControlRate(statValue);
                                        } else {
                                            teamB.setBallControlRate(statValue);
                                        }
                                        break;
                                    case 5:
                                        if (isHome) {
                                            teamA.setTwoYellowRed(statValue);
                                        } else {
                                            teamB.setTwoYellowRed(statValue);
                                        }
                                        break;
                                }
                            }
                        }
                        showScore();
                        // The sync event is posted after the views are refreshed, and only when
                        // the response carried data. It is not posted on failure or on an empty
                        // result.
                        EventBus.getDefault().post(new DataSyncEvent(true));
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void changeEventScore(TeamFootBallBean teamBall, boolean isTeamA,int type){
        changeEventScore(teamBall, isTeamA, type,false);
    }

    /**
     * The type selects the counter to change. Type 1 changes the opposing team's own-goal count,
     * so an own goal credited to teamA is recorded on teamB. Type 2 changes the plain score, and
     * type 3 changes the penalty score. Other types change no counter.
     */
    private void changeEventScore(TeamFootBallBean teamBall, boolean isTeamA,int type,boolean minus){
        // Under status 11 the type-based counters are skipped. Only the penalty score and no
        // per-period total is changed.
        if(matchBean.getStatus()!=11){
            switch (type){
                case 1:
                    if (isTeamA){
                        if(minus){
                            teamB.reduceOwnScore();
                        } else {
                            teamB.addOwnScore();
                        }
                    } else {
                        if(minus){
                            teamA.reduceOwnScore();
                        } else {
                            teamA.addOwnScore();
                        }
                    }
                    break;
                case 2:
                    if(minus){
                        teamBall.reduceScore();
                    } else {
                        teamBall.addScore();
                    }
                    break;
                case 3:
                    if(minus){
                        teamBall.reduceNormalPenaltyScore();
                    } else {
                        teamBall.addNormalPenaltyScore();
                    }
                    break;
            }
        }

        // Outside status 11, the scoring side's total is also adjusted for the current status,
        // through the add and sub score helpers.
        if(matchBean.getStatus()==11){
            if(minus){
                teamBall.reducePenaltyScore();
            } else {
                teamBall.addPenaltyScore();
            }
        } else {
            if (isTeamA){
                if(minus){
                    subScoreA(matchBean.getStatus());
                } else {
                    addScoreA(matchBean.getStatus());
                }
            } else {
                if (minus){
                    subScoreB(matchBean.getStatus());
                } else {
                    addScoreB(matchBean.getStatus());
                }
            }
        }



    }

    /**
     * Stamps the event with one timestamp for both create and update times. It marks the event
     * upload status as 0 and records the score text at this moment before saving it.
     */
    private void saveEventLocal(boolean isTeamA, EventFootBallBean event) {
        String date24 = TimeUtils.getDate24();
        event.setCreateTime(date24);
        event.setUpdateTime(date24);
        event.setmUploadStatus(0);
        // The stored score adds each team's penalty count to its running total. For example,
        // scoreA 2 with teamA penalty 4, and scoreB 2 with teamB penalty 3, gives "6-5".
        event.setScore(scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty()));
        event.save();
        // The revoke button is shown after the first saved event and is never hidden here.
        if (btnRevoke.getVisibility() == View.INVISIBLE) {
            btnRevoke.setVisibility(View.VISIBLE);
        }
        updateStatusText(isTeamA, event.getTypeName());

        // Any open popup is closed once the event is stored.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * The null checks let this run before the score views exist. The watermark is refreshed on
     * every call.
     */
    private void showScore() {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
        updateWaterMark();
    }

    private boolean shouldRunTimer() {
        // The timer runs only for these listed status codes. Any status not listed stops it.
        if (matchBean.getStatus() == 1 || matchBean.getStatus() == 3 || matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9 || matchBean.getStatus() == 16) {
            return true;
        }
        return false;
    }

    private boolean disablePauseButton() {
        // The pause button is disabled for these listed status codes.
        if (matchBean.getStatus() == 14 || matchBean.getStatus() == 13 || matchBean.getStatus() == 6 || matchBean.getStatus() == 5 || matchBean.getStatus() == 15 || matchBean.getStatus() == 18 || matchBean.getStatus() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 选择精彩事件球员
     *
     * @param startEvent 开始事件
     */
    private void selectNiceTime(EventFootBallBean startEvent) {
        // The wall-clock moment is captured here and later sent with the clip request. The dialog
        // only shows it formatted.
        selectBJDate = Calendar.getInstance();
        selectTimeValue = (int) timerView.getTotalTime();
        selectTimeValueLeft = mShareUtil.getNiceTimeLeft();
        selectTimeValueRight = mShareUtil.getNiceTimeRight();

        // Tag selections from the previous dialog would otherwise carry over, because niceTagList
        // is a field that is reused between openings.
        for (NiceEventBean tagBean : niceTagList) {
            tagBean.setSelected(false);
        }
        final List<PlayerPatingBean> playerList = new ArrayList<>();
        final List<PlayerPatingBean> playerAList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID());
        final List<PlayerPatingBean> playerBList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID());

        //获取球员红黄牌数据
        for (PlayerPatingBean playerBean : playerAList) {
            PlayerStateBean playerState = CommonDBUtil.getPlayerState(playerBean.getMatchId(), playerBean.getTeamId(), playerBean.getPlayerID());
            if (playerState != null) {
                playerBean.setRedCard(playerState.getRedCard());
                playerBean.setYellowCard(playerState.getYellowCard());
            }
        }
        for (PlayerPatingBean playerBean : playerBList) {
            PlayerStateBean playerState = CommonDBUtil.getPlayerState(playerBean.getMatchId(), playerBean.getTeamId(), playerBean.getPlayerID());
            if (playerState != null) {
                playerBean.setRedCard(playerState.getRedCard());
                playerBean.setYellowCard(playerState.getYellowCard());
            }
        }

        // An unknown player is appended last to each side. This gives the user a choice when the
        // real player is not on the list.
        playerAList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamA.getTeamID()));
        playerBList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamB.getTeamID()));

        // The selection indexes and the title are reset on every opening. The listeners below read
        // them as positions into playerList, and -1 means "nothing selected".
        selectFirst = -1;
        selectPlayer2 = -1;
        selectEvent = -1;
        selectTeam = 0;
        eventTitle = "";

        if (startEvent != null) {
            // Type 2 reverses the side. With teamType 0 and type 2 the player is looked up in team
            // B. With teamType 1 and type 2 the player is looked up in team A.
            boolean aTeam = ((startEvent.getTeamType() == 0 && startEvent.getType() != 2));
            boolean bTeam = ((startEvent.getTeamType() == 1 && startEvent.getType() == 2));

            if (aTeam || bTeam) {//明显属于A队球员
                for (int i = 0; i < playerAList.size(); i++) {
                    PlayerPatingBean player = playerAList.get(i);
                    // Players are matched by ID only. If no player matches, selectFirst stays -1
                    // and nothing is preselected.
                    if (TextUtils.equals(startEvent.getPlayerID(), player.getPlayerID())) {
                        selectFirst = i;
                        player.setSelected(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < playerBList.size(); i++) {
                    PlayerPatingBean player = playerBList.get(i);
                    if (TextUtils.equals(startEvent.getPlayerID(), player.getPlayerID())) {
                        selectFirst = i;
                        player.setSelected(true);
                        // selectTeam 1 makes the dialog open on team B and fills playerList from
                        // playerBList below.
                        selectTeam = 1;
                        break;
                    }
                }
            }
        }


        // The dialog object is created once and reused. If it is already showing, the method
        // returns before any new content is built.
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        final View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style.statusBarHeight, 0, 0);

        View llTop = contentView.findViewById(R.id.ll_title);
        View v_divider = contentView.findViewById(R.id.v_divider);
        v_divider.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(v_divider, style.DP_10, ViewGroup.LayoutParams.MATCH_PARENT);

        MethodBean.setLayoutSize(llTop, 0, style.DP_38);
        MethodBean.setLayoutMargin(llTop, 0, 0, 0, 0);
        LinearLayout ll_first = contentView.findViewById(R.id.ll_first);
        ll_first.setBackground(null);
        final TextView tvFirst = contentView.findViewById(R.id.tv_first);
        tvFirst.setGravity(Gravity.CENTER_VERTICAL);
        MethodBean.setMargin(tvFirst, -1, style.DP_30, style.DP_20, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvFirst);
        LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
        ll_content.setBackground(null);
        RelativeLayout rl_data = contentView.findViewById(R.id.rl_data_list);
        rl_data.setBackground(null);

        LinearLayout ll_tibu = contentView.findViewById(R.id.ll_tibu);
        MethodBean.setLayoutMargin(ll_tibu, 0, 0, 0, 0);
        ll_tibu.setBackground(null);
        final TextView tvTibu = contentView.findViewById(R.id.tv_tibu);
        tvTibu.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        MethodBean.setMargin(tvTibu, -1, style.DP_30, 0, 0, style.DP_20, 0, true);
        MethodBean.setTextViewSize_30(tvTibu);

        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style.DP_330, style.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);

        RecyclerView rv_event = contentView.findViewById(R.id.rv_tibu);
        rv_event.setBackgroundColor(Color.WHITE);
        rv_event.setPadding(style.DP_10, style.DP_10, style.DP_20, style.DP_15);
        RecyclerView rv_player = contentView.findViewById(R.id.rv_first);
        rv_player.setBackgroundColor(Color.WHITE);
        rv_player.setPadding(style.DP_20, style.DP_10, style.DP_10, style.DP_15);
        rv_event.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        MethodBean.setRvGridLayout(rv_player, mContext, 3);

        TextView tvTime = contentView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        View ll_time = contentView.findViewById(R.id.ll_time);
        // The time block takes weight 1.4 within its row. tvTime is hidden, so only the wall-clock
        // time is visible.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_time.getLayoutParams();
        params.weight = 1.4f;
        ll_time.setLayoutParams(params);

        // selectTimeValue is in seconds and is scaled to milliseconds for formatting. For example,
        // 754 s is passed as 754000 ms.
        String sZcTime = TimeFormater.formatMs(selectTimeValue * 1000);
        tvTime.setText("(" + selectTimeValueLeft + ") " + sZcTime + " (" + selectTimeValueRight + ")");
        TextView tv_bjtime = contentView.findViewById(R.id.tv_bjtime);
        tv_bjtime.setVisibility(View.VISIBLE);
        tv_bjtime.setText(TimeUtils.getHms(selectBJDate.getTimeInMillis()));
        TextView tv_time_des = contentView.findViewById(R.id.tv_time_des);
        tv_time_des.setText("事件时间:");

        tvFirst.setText("相关事件");
        tvTibu.setText("相关球员");
        final TextView tvNiceTitle = contentView.findViewById(R.id.tv_nicetitle);
        MethodBean.setLayoutSize(tvNiceTitle, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_30);
        tvNiceTitle.setVisibility(View.VISIBLE);
        tvNiceTitle.setMinWidth(style.DP_100);
        tvNiceTitle.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(tvNiceTitle);

        final ImageView ivBack = contentView.findViewById(R.id.iv_back);
        final BaseRecycleViewAdapter eventRecyclerAdapter = AdapterMgr.getNiceEventAdapter(mContext, niceTagList);
        RadioGroup rg = contentView.findViewById(R.id.rg_btn);
        RadioButton rb1 = contentView.findViewById(R.id.rb1);
        RadioButton rb2 = contentView.findViewById(R.id.rb2);

        rg.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(rg, style.DP_300, style.DP_30);

        rg.setBackgroundResource(R.drawable.res_bg_team_readio_group);

        rb1.setText(teamA.getTeamName());
        rb2.setText(teamB.getTeamName());

        final GradientDrawable shapeColor = new GradientDrawable();
        final GradientDrawable shapeColor2 = new GradientDrawable();
        final GradientDrawable shapeColor3 = new GradientDrawable();
        // Both branches apply the chosen team's clothes colour to the content, the title chip and
        // the top bar. Three separate drawables are used, one per view.
        if (selectTeam == 1) {
            //默认先选中B队
            rb2.setChecked(true);
            playerList.addAll(playerBList);

            // Color.parseColor throws IllegalArgumentException if the clothes colour string is not
            // a recognised colour. That would stop the dialog part-way, after show() has already
            // run.
            int color = Color.parseColor(teamB.getClothesColor());
            shapeColor.setColor(color);
            shapeColor2.setColor(color);
            shapeColor3.setColor(color);
            // On light clothes the back icon and text switch to black so they stay readable. On
            // dark clothes they stay white.
            boolean whiteColor = isClothesWhite(color);
            ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            int textColor = whiteColor ? Color.BLACK : Color.WHITE;

            contentView.setBackground(shapeColor);
            tvNiceTitle.setBackground(shapeColor2);
            tvNiceTitle.setTextColor(textColor);
            tvFirst.setTextColor(textColor);
            tvTibu.setTextColor(textColor);
            llTop.setBackground(shapeColor3);
        } else {
            rb1.setChecked(true);
            playerList.addAll(playerAList);

            int color = Color.parseColor(teamA.getClothesColor());
            shapeColor.setColor(color);
            shapeColor2.setColor(color);
            shapeColor3.setColor(color);
            boolean whiteColor = isClothesWhite(color);
            ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            int textColor = whiteColor ? Color.BLACK : Color.WHITE;

            contentView.setBackground(shapeColor);
            tvNiceTitle.setBackground(shapeColor2);
            tvNiceTitle.setTextColor(textColor);
            tvFirst.setTextColor(textColor);
            tvTibu.setTextColor(textColor);
            llTop.setBackground(shapeColor3);
        }

        final BaseRecycleViewAdapter playerListAdapter = AdapterMgr.getPlayerListAdapter(mContext, playerList, false, false);
        // Switching teams clears every player selection on the new side and both selection
        // indexes. Those indexes point into playerList, which is refilled here.
        RadioGroup.OnCheckedChangeListener rb_listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                GradientDrawable shapeColor = new GradientDrawable();
                GradientDrawable shapeColor2 = new GradientDrawable();
                GradientDrawable shapeColor3 = new GradientDrawable();
                // If neither radio id matches, the colour stays white and no list swap happens.
                int color = Color.WHITE;
                if (i == R.id.rb1) {
                    for (PlayerPatingBean playerBean : playerAList) {
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                    }

                    selectFirst = -1;
                    selectPlayer2 = -1;

                    playerList.clear();
                    playerList.addAll(playerAList);
                    playerListAdapter.notifyDataSetChanged();

                    selectTeam = 0;
                    color = Color.parseColor(teamA.getClothesColor());
                    shapeColor.setColor(color);
                    shapeColor2.setColor(color);
                    shapeColor3.setColor(color);
                } else if (i == R.id.rb2) {
                    for (PlayerPatingBean playerBean : playerBList) {
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;

                    playerList.clear();
                    playerList.addAll(playerBList);
                    playerListAdapter.notifyDataSetChanged();

                    selectTeam = 1;
                    color = Color.parseColor(teamB.getClothesColor());
                    shapeColor.setColor(color);
                    shapeColor2.setColor(color);
                    shapeColor3.setColor(color);
                }

                contentView.setBackground(shapeColor);
                tvNiceTitle.setBackground(shapeColor2);
                // The title is rebuilt from playerList after the swap, so it no longer names
                // players from the other team.
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
                llTop.setBackground(shapeColor3);

                boolean whiteColor = isClothesWhite(color);
                ivBack.setImageResource(whiteColor ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
                int textColor = whiteColor ? Color.BLACK : Color.WHITE;

                tvNiceTitle.setTextColor(textColor);
                tvFirst.setTextColor(textColor);
                tvTibu.setTextColor(textColor);
            }
        };
        rg.setOnCheckedChangeListener(rb_listener);

        //底部留白
        rv_event.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == playerList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        // The width is read at build time, so it is whatever rv_player reports before this new
        // content is laid out. For example, with width 900 and DP_15 as 45, itemWidth is
        // (900-90)/3 = 270 and gap is 300-270 = 30.
        final int width = rv_player.getWidth();
        int itemWidth = (width - (style.DP_15 * 2)) / 3;
        final int gap = width / 3 - itemWidth;
        // l_row is the number of three-tag rows, rounded up. For example, 7 tags give row 2 and
        // l_row 3.
        int row = niceTagList.size() / 3;
        final int l_row = (niceTagList.size() % 3) > 0 ? (row + 1) : row;
        rv_player.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                //每行三个
                if (pos % 3 == 0) {
                    outRect.left = 0;
                    outRect.right = gap;
                } else if (pos % 3 == 1) {
                    outRect.left = style.DP_15 - gap;
                    outRect.right = style.DP_15 - gap;
                } else {
                    outRect.left = gap;
                    outRect.right = 0;
                }

                //底部留白
                if (pos > (3 * (l_row - 1)) - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        // When the selected event needs two players, a second tap on a selected player makes it
        // player 2. If player 2 is already set, the tap deselects it instead. When the event needs
        // only one player, selecting another player moves the single selection.
        playerListAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PlayerPatingBean playerBean = playerList.get(position);
                if (playerBean.isSelected()) {
                    //已经选中的再次按下：事件需要两个球员时，第二个球员则取消，其他则当作第二个球员
                    if (isEventNeedP2()) {
                        if (playerBean.isEventPlayer2()) {
                            //第二个球员取消
                            playerBean.setSelected(false);
                            playerBean.setEvent2Type(0);
                            selectPlayer2 = -1;
                        } else {
                            //将当前选中的当作第二个球员
                            if (selectPlayer2 == -1) {
                                playerBean.setEvent2Type(getEvent2Type());
                                selectPlayer2 = position;
                            } else {
                                //已有第二个球员，则取消当前选中
                                playerBean.setSelected(false);
                                playerBean.setEvent2Type(0);
                            }
                            //清除第一个球员的选择
                            selectFirst = -1;
                        }
                    } else {
                        //事件无需两个球员，只选一个球员
                        playerBean.setEvent2Type(0);
                        playerBean.setSelected(false);
                        selectFirst = -1;
                    }
                } else {//还未选中的
                    //判断当前事件是否需要两个球员，是,至多选择一二两个球员，否则只能选择一个
                    if (isEventNeedP2()) {
                        // If both slots are already filled, tapping an unselected player does
                        // nothing.
                        if (selectFirst == -1) {
                            //选择第一个
                            playerBean.setSelected(true);
                            playerBean.setEvent2Type(0);
                            selectFirst = position;
                        } else if (selectPlayer2 == -1) {
                            //选择第二个
                            playerBean.setSelected(true);
                            playerBean.setEvent2Type(getEvent2Type());
                            selectPlayer2 = position;
                        }
                    } else {
                        //取消原有的选中数据
                        if (selectFirst >= 0 && selectFirst < playerList.size()) {
                            playerList.get(selectFirst).setSelected(false);
                            playerListAdapter.notifyItemChanged(selectFirst);
                        }
                        playerBean.setSelected(true);
                        selectFirst = position;
                    }
                }
                playerListAdapter.notifyItemChanged(position);

                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        });
        MyItemClickListener eventItemClickListener = new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only one tag can be selected at a time. The previously selected tag is cleared
                // and redrawn before the new one is marked.
                NiceEventBean tagBean = niceTagList.get(position);
                if (tagBean.isSelected()) {
                    //取消选择
                    tagBean.setSelected(false);
                    selectEvent = -1;
                } else {
                    //取消原有的选中数据
                    if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
                        NiceEventBean oldTageBean = niceTagList.get(selectEvent);
                        oldTageBean.setSelected(false);
                        eventRecyclerAdapter.notifyItemChanged(selectEvent);
                    }
                    tagBean.setSelected(true);
                    selectEvent = position;
                }
                eventRecyclerAdapter.notifyItemChanged(position);

                //球员是否需要选两个
                if (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) {
                    if (isEventNeedP2()) {
                        //更新第二个球员的事件类型
                        playerList.get(selectPlayer2).setEvent2Type(getEvent2Type());
                        playerListAdapter.notifyItemChanged(selectPlayer2);
                    } else {
                        //不需要，则将第二个球员取消选中
                        playerList.get(selectPlayer2).setSelected(false);
                        playerList.get(selectPlayer2).setEvent2Type(0);
                        playerListAdapter.notifyItemChanged(selectPlayer2);
                        selectPlayer2 = -1;
                    }
                }
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        };
        eventRecyclerAdapter.setOnItemClickListener(eventItemClickListener);

        // rv_event is given the player adapter and rv_player the tag adapter. The decorations
        // above are keyed to those adapters, not to the view names.
        rv_event.setAdapter(playerListAdapter);
        rv_player.setAdapter(eventRecyclerAdapter);
        // Scrolls the player list to the preselected player from startEvent.
        if (selectFirst >= 0) {
            rv_event.scrollToPosition(selectFirst);
        }

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NiceEventBean> playerTagList = new ArrayList<>();
                for (NiceEventBean tagBean : niceTagList) {
                    if (tagBean.isSelected()) {
                        playerTagList.add(tagBean);
                    }
                }
                // A clip request is sent only when a first player and at least one tag are
                // selected. Otherwise a default highlight is requested instead.
                if (selectFirst != -1 && !playerTagList.isEmpty()) {
                    PlayerPatingBean fristPlayer = playerList.get(selectFirst);
                    // Player 2 is optional and is sent as null IDs and names when it is absent.
                    PlayerPatingBean secondPlayer = (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) ? playerList.get(selectPlayer2) : null;
                    //点击确定按钮，提交数据
                    String pid1 = String.valueOf(fristPlayer.getPlayerID());
                    String pname1 = fristPlayer.getPlayerName();
                    String pid2 = null;
                    String pname2 = null;
                    if (secondPlayer != null) {
                        pid2 = String.valueOf(secondPlayer.getPlayerID());
                        pname2 = secondPlayer.getPlayerName();
                    }
                    // The time sent is the one captured when the dialog opened, not the time of
                    // confirmation.
                    String sBjTime = TimeUtils.getDate(selectBJDate.getTimeInMillis());
                    NiceTimeParam clipParam = new NiceTimeParam.Builder()
                            .matchID(matchBean.getMatchID())
                            .beforeTime(TimeUtils.getDate(selectBJDate.getTimeInMillis() - 30000))
                            .afterTime(sBjTime)
                            .title(eventTitle)
                            .sportType(matchBean.getSportType())
                            .teamID(fristPlayer.getTeamID())
                            .playerID(pid1)
                            .playerName(pname1)
                            .subPlayerID(pid2)
                            .subPlayerName(pname2)
                            .tag(playerTagList.get(0).getName())
                            .eventType(playerTagList.get(0).getEventType())
                            .build();
                    NetworkFactory.matchClipVideo(mContext, clipParam.toString(), new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> result) {
                            // Only code 200 closes the dialog here. The server message is shown as
                            // a toast in every case.
                            if (result.getCode() == 200) {
                                playerDialog.dismiss();
                            }
                            showToast(result.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            showToast(throwable.getMessage());
                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> result) {
                            // Returning false means cached results are not used for this request.
                            return false;
                        }

                        @Override
                        public void onCancel(Callback.CancelledException e) {
                        }

                        @Override
                        public void onDone() {
                        }
                    });
                } else {
                    //如果没选中球员和事件标签，默认创建精彩集锦
                    requestGreatMomentCreation();
                }

                // The dialog closes as soon as a request is issued, whichever branch ran and
                // before any response arrives.
                playerDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back uses cancel(), while confirm uses dismiss(). With a cancel listener set,
                // the two would be told apart.
                playerDialog.cancel();
            }
        });
        // The content is attached after show(), so every listener above is already in place when
        // the views appear.
        playerDialog.setContentView(contentView);
    }


    private void getNiceEventList() {
        String result = "[{\"eName\":\"进球\"},{\"eName\":\"点球\"},{\"eName\":\"乌龙球\"},{\"eName\":\"黄牌\"}," +
                "{\"eName\":\"红牌\"},{\"eName\":\"点球射失\"},{\"eName\":\"界外球\"},{\"eName\":\"角球\"}," +
                "{\"eName\":\"任意球\"},{\"eName\":\"射正\"},{\"eName\":\"射偏\"},{\"eName\":\"射中门框\"}," +
                "{\"eName\":\"传球\"},{\"eName\":\"抢断\"},{\"eName\":\"扑救\"},{\"eName\":\"助攻\"}," +
                "{\"eName\":\"进球(带助攻)\"},{\"eName\":\"点球(带造点)\"},{\"eName\":\"乌龙(带助攻)\"}," +
                "{\"eName\":\"点球(自造点)\"}]";
        // If parsing yields null, the previous tag list is kept; otherwise it is fully replaced,
        // so repeated calls do not duplicate entries.
        List<NiceEventBean> list = JSON.parseArray(result, NiceEventBean.class);
        if (list != null) {
            niceTagList.clear();
            niceTagList.addAll(list);
        }
    }

    /**
     * 设置阵容
     */
    private void setZhengRong() {
        // 获取比赛的球员
        final List<PlayerPatingBean> firstList = new ArrayList<>();
        final List<PlayerPatingBean> tibuList = new ArrayList<>();
        List<PlayerPatingBean> teamA_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID());
        List<PlayerPatingBean> teamB_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID());
        // countA and countB are fields shared with the click handlers below. They are reset and
        // rebuilt from isStart every time the dialog is opened.
        countA = 0;
        countB = 0;
        for (PlayerPatingBean bean : teamA_player) {
            PlayerStateBean stateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean
                    .getPlayerID());
            // Card counts come from the separate player-state table when a row exists; otherwise
            // the bean keeps its own values.
            if (stateBean != null) {
                bean.setRedCard(stateBean.getRedCard());
                bean.setYellowCard(stateBean.getYellowCard());
            }
            // Selection starts as the stored starter flag; taps in the dialog then toggle it and
            // adjust the team's count by one.
            bean.setSelected(bean.isIsStart());
            if (bean.isSelected()) {
                countA++;
            }
            firstList.add(bean);
        }
        for (PlayerPatingBean bean : teamB_player) {
            PlayerStateBean stateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean
                    .getPlayerID());
            if (stateBean != null) {
                bean.setRedCard(stateBean.getRedCard());
                bean.setYellowCard(stateBean.getYellowCard());
            }
            bean.setSelected(bean.isIsStart());
            if (bean.isSelected()) {
                countB++;
            }
            tibuList.add(bean);
        }

        // The dialog object is reused across calls. While it is showing, a second call returns
        // before inflating new content, so an open selection is not replaced.
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        if (playerDialog.isShowing()) {
            return;
        } else {
            playerDialog.show();
        }
        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        View ll_title = view.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(ll_title, 0, style.DP_38);
        MethodBean.setLayoutMargin(ll_title, 0, style.statusBarHeight, 0, 0);
        View ll_first = view.findViewById(R.id.ll_first);
        ll_first.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        final TextView tv_first = view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tv_first);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        View ll_tibu = view.findViewById(R.id.ll_tibu);
        ll_tibu.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        final TextView tv_tibu = view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style.DP_150, style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);
        RecyclerView rv_first = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first, 0, style.DP_8, 0, 0);
        RecyclerView rv_tibu = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu, 0, style.DP_8, 0, 0);
        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        final TextView tv_time = view.findViewById(R.id.tv_time);
        // selectTimeValue is held in seconds and converted to milliseconds for formatting, e.g. 90
        // becomes 90000.
        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        final TextView tv_time_des = view.findViewById(R.id.tv_time_des);

        tv_first.setText(teamA.getTeamName() + "(" + countA + ")");
        tv_tibu.setText(teamB.getTeamName() + "(" + countB + ")");
        // The time row and the button dividers are hidden in this screen, so the time click
        // handler below is not reachable while ll_time stays gone.
        tv_time_des.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        view.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        view.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_time).setVisibility(View.GONE);

        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The last row gets a larger bottom gap (DP_50) than the others (DP_7). The lists
                // are captured by reference, so their size at layout time decides which row is
                // last.
                if (position == firstList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == tibuList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        // 排序
        sortPlayers(firstList);
        sortPlayers(tibuList);

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getPlayerListAdapter(mContext, firstList, false, false);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getPlayerListAdapter(mContext, tibuList, true, false);

        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerPatingBean bean = firstList.get(pos);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    countA--;
                } else {
                    bean.setSelected(true);
                    countA++;
                }
                firstAdapter.notifyItemChanged(pos);
                tv_first.setText(teamA.getTeamName() + "(" + countA + ")");
            }
        });

        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerPatingBean bean = tibuList.get(pos);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    countB--;
                } else {
                    bean.setSelected(true);
                    countB++;
                }
                tibuAdapter.notifyItemChanged(pos);
                tv_tibu.setText(teamB.getTeamName() + "(" + countB + ")");
            }
        });

        rv_first.setAdapter(firstAdapter);
        rv_tibu.setAdapter(tibuAdapter);

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayerPatingBean> selectedFirstList = new ArrayList<>();
                List<PlayerPatingBean> selectedTibuList = new ArrayList<>();
                // Counts selected starters per upper-cased position for one team. For example,
                // three "D" players give temp {D=3}. The second loop then numbers them 1, 2, 3,
                // each with total c = 3, when calling setFootPosition.
                HashMap<String, Integer> temp = new HashMap<>();
                for (PlayerPatingBean bean : firstList) {
                    if (bean.isSelected()) {
                        selectedFirstList.add(bean);
                        String key = bean.getPosition().toUpperCase();
                        int count = 0;
                        if (temp.containsKey(key)) {
                            count = (int) temp.get(key);
                        }
                        count++;
                        temp.put(key, count);
                    }
                }
                int gNum = 0;
                int dNum = 0;
                int mNum = 0;
                int fNum = 0;
                for (PlayerPatingBean bean : selectedFirstList) {
                    String key = bean.getPosition().toUpperCase();
                    int c = (int) temp.get(key);
                    if ("G".equals(key)) {
                        gNum++;
                        StringUtil.setFootPosition(bean, true, gNum, c);
                    } else if ("D".equals(key)) {
                        dNum++;
                        StringUtil.setFootPosition(bean, true, dNum, c);
                    } else if ("M".equals(key)) {
                        mNum++;
                        StringUtil.setFootPosition(bean, true, mNum, c);
                    } else if ("F".equals(key)) {
                        fNum++;
                        StringUtil.setFootPosition(bean, true, fNum, c);
                    } else {
                        StringUtil.setFootPosition(bean, true, 0, c);
                    }
                }

                // Counts are per team, so the map and the four indices are reset before processing
                // the second list.
                temp.clear();
                for (PlayerPatingBean bean : tibuList) {
                    if (bean.isSelected()) {
                        selectedTibuList.add(bean);
                        String key = bean.getPosition().toUpperCase();
                        int count = 0;
                        if (temp.containsKey(key)) {
                            count = (int) temp.get(key);
                        }
                        count++;
                        temp.put(key, count);
                    }
                }
                gNum = 0;
                dNum = 0;
                mNum = 0;
                fNum = 0;
                for (PlayerPatingBean bean : selectedTibuList) {
                    String key = bean.getPosition().toUpperCase();
                    int c = (int) temp.get(key);
                    if ("G".equals(key)) {
                        gNum++;
                        StringUtil.setFootPosition(bean, false, gNum, c);
                    } else if ("D".equals(key)) {
                        dNum++;
                        StringUtil.setFootPosition(bean, false, dNum, c);
                    } else if ("M".equals(key)) {
                        mNum++;
                        StringUtil.setFootPosition(bean, false, mNum, c);
                    } else if ("F".equals(key)) {
                        fNum++;
                        StringUtil.setFootPosition(bean, false, fNum, c);
                    } else {
                        StringUtil.setFootPosition(bean, false, 0, c);
                    }
                }
                // This check runs only after both position loops, so setFootPosition has already
                // been applied to the selected players even when the save is refused here. If you
                // move the check earlier, the position assignment is skipped on refusal.
                if (selectedFirstList.isEmpty() || selectedTibuList.isEmpty()) {
                    showToast("选择首发球员!");
                    return;
                }

                final CenterLoadingDialog loadingDialog = new CenterLoadingDialog(mContext);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The full lists are sent, not selectedFirstList/selectedTibuList. The selected flag on each
                // bean carries the choice, and the positions just assigned travel with the
                // selected beans.
                NetworkFactory.matchLineUpSave(mContext, matchBean.getMatchID(), firstList, tibuList, new
                        RequestService
                                .ObjectCallBack<Object>() {

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        // Only a 200 code writes the lineup locally and closes the player dialog.
                        // Any other code leaves the dialog open with the user's selection intact,
                        // and just shows the server message.
                        if (result.getCode() == 200) {
                            for (PlayerPatingBean bean : firstList) {
                                // isStart is overwritten from the in-dialog selection only after
                                // the server accepted it. Before this point the stored lineup is
                                // unchanged.
                                bean.setIsStart(bean.isSelected());
                                bean.save();
                                PlayerStateBean playerStateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean
                                        .getTeamId(), bean.getPlayerID());
                                // A player without a state row gets one created here, keyed by
                                // match, team and player ID, so every listed player ends up with a
                                // state.
                                if (playerStateBean == null) {
                                    playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(bean.getMatchId());
                                    playerStateBean.setTeamId(bean.getTeamId());
                                    playerStateBean.setPlayerID(bean.getPlayerID());
                                }
                                // A play state of 1 marks a starter and 0 a non-starter, mirroring
                                // isStart just saved.
                                playerStateBean.setPlayState(bean.isIsStart() ? 1 : 0);
                                playerStateBean.save();
                            }
                            for (PlayerPatingBean bean : tibuList) {
                                bean.setIsStart(bean.isSelected());
                                bean.save();
                                PlayerStateBean playerStateBean = CommonDBUtil.getPlayerState(bean.getMatchId(), bean
                                        .getTeamId(), bean.getPlayerID());
                                if (playerStateBean == null) {
                                    playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(bean.getMatchId());
                                    playerStateBean.setTeamId(bean.getTeamId());
                                    playerStateBean.setPlayerID(bean.getPlayerID());
                                }
                                playerStateBean.setPlayState(bean.isIsStart() ? 1 : 0);
                                playerStateBean.save();
                            }
                            playerDialog.dismiss();
                        }
                        loadingDialog.dismiss();
                        showToast(result.getMsg());
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        loadingDialog.dismiss();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
            }
        });

        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing via back cancels the dialog without saving. Selection flags changed on
                // the beans are not written to storage.
                playerDialog.cancel();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int value) {
                        selectTimeValue = value;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });
        playerDialog.setContentView(view);
    }

    /**
     * Returns true only when both teams have rosters in storage and at least one starter each.
     */
    private boolean checkPlayer() {
        List<PlayerPatingBean> teamA_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(),
                teamA.getTeamID());
        List<PlayerPatingBean> teamB_player = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(),
                teamB.getTeamID());
        // If either roster is missing, a fetch for both teams is started and false is returned;
        // the caller has to try again later.
        if (teamA_player == null || teamA_player.isEmpty() || teamB_player == null || teamB_player.isEmpty()) {
            showToast("正在获取阵容，请稍后");
            getMatchPlayers();
            return false;
        }
        int count = 0;
        for (PlayerPatingBean bean : teamA_player) {
            if (bean.isIsStart()) {
                count++;
            }
        }
        int countB = 0;
        for (PlayerPatingBean bean : teamB_player) {
            if (bean.isIsStart()) {
                countB++;
            }
        }
        // If either team has no starter, the lineup dialog is opened instead and false is
        // returned.
        if (count != 0 && countB != 0) {
            return true;
        }
        showToast("设置阵容");
        setZhengRong();
        return false;
    }

    /**
     * Index 0 and 1 request the two sides of the match separately.
     */
    private void getMatchPlayers() {
        getTeamPatingPlayers(matchBean, 0);
        getTeamPatingPlayers(matchBean, 1);
    }

    /**
     * Reloads one team's lineup for the match; type 0 selects the home team, any other value the
     * away team. Existing rows for that match and team are cleared first, even when the request
     * returns a non-200 code or no data.
     */
    private void getTeamPatingPlayers(final MatchListDataBean matchDataBean, final int type){
        NetworkFactory.getTeamPatingPlayers(mContext, String.valueOf(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID()), null, matchDataBean.getSportType(), matchDataBean.getMatchID(), new RequestService.ObjectCallBack<TeamPlayersBean>() {
            @Override
            public void onWin(BaseBean<TeamPlayersBean> bean) {
                try {
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchDataBean.getMatchID(),type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());
                    if (bean.getCode() == 200){
                        if (bean.getData() != null){
                            // Starters and bench players are stored the same way; a player state
                            // row is created only if none exists yet, so states already changed
                            // during the match are kept across reloads.
                            for (PlayerPatingBean playerPatingBean : bean.getData().getPating()){
                                playerPatingBean.setMatchId(matchDataBean.getMatchID());
                                playerPatingBean.setTeamId(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());

                                // Upsert keyed on team, match and player, so a repeated player in
                                // the response updates one row instead of adding a duplicate.
                                playerPatingBean.saveOrUpdate("teamId=? and matchId=? and playerID=?", "" + playerPatingBean.getTeamId(), "" + playerPatingBean.getMatchId(), "" + playerPatingBean.getPlayerID());

                                if (CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(), playerPatingBean.getTeamId(), playerPatingBean.getPlayerID()) == null) {
                                    PlayerStateBean playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(playerPatingBean.getMatchId());
                                    playerStateBean.setTeamId(playerPatingBean.getTeamId());
                                    playerStateBean.setPlayerID(playerPatingBean.getPlayerID());
                                    // Initial play state is 1 for a starter and 0 otherwise.
                                    playerStateBean.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                                    playerStateBean.save();
                                }
                            }

                            for (PlayerPatingBean playerPatingBean : bean.getData().getNoPating()){
                                playerPatingBean.setMatchId(matchDataBean.getMatchID());
                                playerPatingBean.setTeamId(type == 0 ? matchDataBean.getHomeTeamID() : matchDataBean.getAwayTeamID());
                                playerPatingBean.saveOrUpdate("teamId=? and matchId=? and playerID=?", "" + playerPatingBean.getTeamId(), "" + playerPatingBean.getMatchId(), "" + playerPatingBean.getPlayerID());
                                if (CommonDBUtil.getPlayerState(playerPatingBean.getMatchId(), playerPatingBean.getTeamId(), playerPatingBean.getPlayerID()) == null) {
                                    PlayerStateBean playerStateBean = new PlayerStateBean();
                                    playerStateBean.setMatchId(playerPatingBean.getMatchId());
                                    playerStateBean.setTeamId(playerPatingBean.getTeamId());
                                    playerStateBean.setPlayerID(playerPatingBean.getPlayerID());
                                    playerStateBean.setPlayState(playerPatingBean.isIsStart() ? 1 : 0);
                                    playerStateBean.save();
                                }
                            }

                            return;//如果球员阵容加载成功
                        }

                    }else{
                        showToast(bean.getMsg());
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public boolean onObjectCache(BaseBean<TeamPlayersBean> bean) {
                // Returning false means a cached response is not used in place of the network
                // result.
                return false;
            }
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }


    /**
     * Only one retry dialog is kept: a dialog still showing is dismissed before the new one
     * replaces it.
     */
    private void showRetryDialog(final EventFootBallBean eventBean, final String key) {
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            mRetryDialog.dismiss();
        }
        this.mRetryDialog = new ReminderDialog(mContext)
                .setTitle("操作失败")
                .setContent("当前操作数据上传失败，是否重新提交？")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // Retrying resubmits the same event under the same key.
                        saveFootBallEvent(eventBean, key);
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getString(R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        // Cancelling drops the stored event and undoes its effect on the local
                        // state, so the local record does not keep an event the server never
                        // received.
                        CommonDBUtil.deleteAllEventById(eventBean.getId());
                        rollbackEvent(eventBean, true);
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so the user must choose between retry and rollback.
        mRetryDialog.setCancelable(false);
        mRetryDialog.show();

    }

    /**
     * Ends whichever side currently has possession, left checked first, recording the elapsed
     * control time, a lost ball and a type -100 event, then saving the statistics. Does nothing
     * when neither side holds the ball.
     */
    private void stateCancelKongqiu() {
        if (isKongqiuLeft) {
            eventFootBallBean = getEventFootBallBean(true);

            // Adds the span since this possession started, in the timer's units: total time 600
            // with kongqiuTimeA 450 adds 150 to team A's control time.
            teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                // Rate is an integer percentage of the combined control time; team B takes the
                // remainder so the two always sum to 100, e.g. 150 of 400 gives A 37 and B 63.
                // Skipped while no control time exists, which avoids dividing by zero.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
            btnKongqiuLeft.setActivated(false);
            isKongqiuLeft = false;
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, "失去控球");

            saveFootBallAllTechnologyStatistics();

        } else if (isKongqiuRight) {
            eventFootBallBean = getEventFootBallBean(false);
            // This inner check is always true here because the outer branch already required
            // isKongqiuRight, so the else branch never runs.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            } else {
                kongqiuTimeB = timerView.getTotalTime();
                teamB.setBallControl(teamB.getBallControl() + 1);
            }
            eventFootBallBean.setType(-100);
            btnKongqiuRight.setActivated(false);
            isKongqiuRight = false;
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, "失去控球");
            saveFootBallAllTechnologyStatistics();
        }
    }



    /**
     * Own goal. The point is booked with changeEventScore for the side passed in as isTeamA, event
     * type 2, and the shot count is not changed.
     */
    private void eWuLong(boolean isTeamA, PlayerPatingBean playerBasePatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 1);
        } else {
            changeEventScore(teamB, false, 1);
        }
        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_wulong));
        eventFootBallBean.setType(2);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        // Score info is saved after the event is stored locally and sent, then the score display
        // is refreshed.
        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    /**
     * Goal, event type 0; also counts one shot for the scoring side. subPlayerPatingBean, when
     * given, is stored as the sub player of the event.
     */
    private void eJinQiu(boolean isTeamA, PlayerPatingBean playerBasePatingBean, PlayerPatingBean subPlayerPatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 2);
            teamA.setShooting(teamA.getShooting() + 1);
        } else {
            changeEventScore(teamB, false, 2);
            teamB.setShooting(teamB.getShooting() + 1);
        }

        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jinqiu));
        eventFootBallBean.setType(0);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setSubPlayerId(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    /**
     * 点球
     */
    private void eDianQiu(boolean isTeamA, PlayerPatingBean playerPatingBean, PlayerPatingBean subPlayerPatingBean, int time) {
        if (isTeamA) {
            changeEventScore(teamA, true, 3);
        } else {
            changeEventScore(teamB, false, 3);
        }

        if (matchBean.getStatus() != 11){   //如果不是点球状态，就记录射门次数
            if (isTeamA) {
                teamA.setShooting(teamA.getShooting() + 1);
            } else {
                teamB.setShooting(teamB.getShooting() + 1);
            }
        }

        computeScore(isTeamA);
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_dianqiu));
        eventFootBallBean.setType(1);
        eventFootBallBean.setTime(time);
        if (playerPatingBean != null) {
            eventFootBallBean.setPlayerID(playerPatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerPatingBean.getPlayerName());
        }
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setSubPlayerId(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setSubPlayerName(subPlayerPatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);

        saveScoreInfo(-100, false, matchBean.getStatus(), false);

        showScore();
    }

    //点球未进
    private void eDianQiuOut(boolean isTeamA, PlayerPatingBean subPlayerPatingBean, PlayerPatingBean subPlayerPatingBean2, int time) {
        if (matchBean.getStatus() != 11){   //如果不是点球状态，就记录射偏次数
            if (isTeamA) {
                teamA.setShepian(teamA.getShepian() + 1);
            } else {
                teamB.setShepian(teamB.getShepian() + 1);
            }
        }else{
            if (isTeamA) {
                teamA.setPenaltyMissed(teamA.getPenaltyMissed() + 1);
            } else {
                teamB.setPenaltyMissed(teamB.getPenaltyMissed() + 1);
            }
        }

        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_dianqiu_out));
        eventFootBallBean.setType(8);
        eventFootBallBean.setTime(time);
        if (subPlayerPatingBean != null) {
            eventFootBallBean.setPlayerID(subPlayerPatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(subPlayerPatingBean.getPlayerName());
        }

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    /**
     * Every attack is counted; when isNormal is false it is also counted as a dangerous attack.
     * The event type is 20 for a normal attack and 21 for a dangerous one.
     */
    private void eAttack(boolean isTeamA, PlayerPatingBean playerBasePatingBean, int time, boolean isNormal) {
        if (isTeamA) {
            teamA.addAttack();
            if (!isNormal) {
                teamA.addDangerOffense();
            }
        } else {
            teamB.addAttack();
            if (!isNormal) {
                teamB.addDangerOffense();
            }
        }
        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(isNormal ? R.string.res_normal_attack : R.string.res_danger_attack));
        eventFootBallBean.setType(isNormal ? 20 : 21);
        eventFootBallBean.setTime(time);
        if (playerBasePatingBean != null) {
            eventFootBallBean.setPlayerID(playerBasePatingBean.getPlayerID());
            eventFootBallBean.setPlayerName(playerBasePatingBean.getPlayerName());
        }
        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    /**
     * Toggles team A's possession. Starting possession (type 106) also ends team B's possession if
     * it is active, so at most one side is ever in control; ending it (type -100) folds the
     * elapsed time into the control rate.
     */
    private void eKongQiuLeft() {
        eventFootBallBean = getEventFootBallBean(true);
        eventFootBallBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuLeft) {
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuLeft, false);
            isKongqiuLeft = false;
            // Must run after the timer is read for the event and before isKongqiuLeft is reused,
            // since kongqiuTimeA only holds the start of the current possession.
            teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
        } else {
            eventFootBallBean.setType(106);
            eventFootBallBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuLeft, true);
            isKongqiuLeft = true;
            // Marks where this possession began; the matching end adds total time minus this value
            // to the control time.
            kongqiuTimeA = timerView.getTotalTime();
            teamA.setBallControl(teamA.getBallControl() + 1);
            // Taking the ball from team B closes B's open possession at the same instant, counting
            // it as a ball lost by B.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                updateStatusText(false, "失去控球");
                btnKongqiuRight.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuRight, false);
                isKongqiuRight = false;
            }
        }

        // Statistics are saved only when possession starts, not when it is ended from this button.
        if (isKongqiuLeft) {
            saveFootBallAllTechnologyStatistics();
        }
        updateStatusText(true, isKongqiuLeft ? "控球中..." : "失去控球");
    }

    /**
     * Mirror of eKongQiuLeft for team B: starting possession closes team A's open possession
     * first, keeping only one side in control.
     */
    private void eKongQiuRight() {
        eventFootBallBean  = getEventFootBallBean(false);
        eventFootBallBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuRight) {
            eventFootBallBean.setType(-100);
            eventFootBallBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuRight, false);
            isKongqiuRight = false;
            teamB.setBallControlTime(teamB.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeB);
            long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (totalControlTime > 0) {
                teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / totalControlTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
        } else {
            eventFootBallBean.setType(106);
            eventFootBallBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuRight, true);
            isKongqiuRight = true;
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl() + 1);
            if (isKongqiuLeft) {
                teamA.setBallControlTime(teamA.getBallControlTime() + timerView.getTotalTime() - kongqiuTimeA);
                long totalControlTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (totalControlTime > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / totalControlTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                btnKongqiuLeft.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuLeft, false);
                updateStatusText(true, "失去控球");
                isKongqiuLeft = false;
            }
        }

        // As on the left side, statistics are saved only when possession starts.
        if (isKongqiuRight) {
            saveFootBallAllTechnologyStatistics();
        }
        updateStatusText(false, isKongqiuRight ? "控球中..." : "失去控球");
    }

    /**
     * Corner kick, event type 10, timed from the match timer rather than from a passed-in time.
     */
    private void eJiaoQiu(final boolean isTeamA) {
        if (isTeamA) {
            teamA.setCornerKick(teamA.getCornerKick() + 1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick() + 1);
        }

        eventFootBallBean = getEventFootBallBean(isTeamA);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_jiaoqiu));
        eventFootBallBean.setType(10);
        eventFootBallBean.setTime((int) timerView.getTotalTime());

        saveEventLocal(isTeamA, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eHuanRen(boolean aTeam, PlayerPatingBean outPlayer , PlayerPatingBean comePlayer,int time) {
        // Only when both players are null is nothing recorded. A substitution with just one side
        // still creates an event, and that event fills only the known side's fields.
        if (outPlayer != null ||comePlayer != null ){//换下和换上球员都为空时不记录
            eventFootBallBean = getEventFootBallBean(aTeam);
            eventFootBallBean.setTypeName(getString(R.string.livepusher_football_huanren));
            eventFootBallBean.setType(13);
            eventFootBallBean.setTime(time);
            if (comePlayer!=null){
                eventFootBallBean.setPlayerID(comePlayer.getPlayerID());
                eventFootBallBean.setPlayerName(comePlayer.getPlayerName());
                //修改上场状态
                PlayerStateBean comePlayerState = CommonDBUtil.getPlayerState(comePlayer.getMatchId(),
                        comePlayer.getTeamId(), comePlayer.getPlayerID());
                if (comePlayerState != null) {
                    // State 1 marks the incoming player as on the pitch, and state 0 below marks
                    // the outgoing one as off. If no stored state row exists, the event is still
                    // recorded, but no player state changes.
                    comePlayerState.setPlayState(1);
                    comePlayerState.save();
                }
            }
            if (outPlayer!=null){
                eventFootBallBean.setSubPlayerId(outPlayer.getPlayerID());
                eventFootBallBean.setSubPlayerName(outPlayer.getPlayerName());
                //修改下场状态
                PlayerStateBean outPlayerState = CommonDBUtil.getPlayerState(outPlayer.getMatchId(),
                        outPlayer.getTeamId(), outPlayer.getPlayerID());
                if (outPlayerState != null) {
                    outPlayerState.setPlayState(0);
                    outPlayerState.save();
                }
            }
            // The local save runs before the upload for every event type. The local list and the
            // team counters it reads are updated first, and only then is the event sent.
            saveEventLocal(aTeam, eventFootBallBean);
            addEvent2Server(eventFootBallBean);
        }
    }

    private void eFanguiPutong(boolean aTeam) {
        if (aTeam) {
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_fangui));
        eventFootBallBean.setType(110);
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eRedCard(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            // A card also counts as a foul, so the team foul total includes every card.
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_red_card));
        eventFootBallBean.setType(4);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //记录红牌并更新下场状态
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setRedCard(PlayerState.getRedCard() + 1);
                // A red card sets the player off the pitch (state 0), in the same way as a
                // substitution out.
                PlayerState.setPlayState(0);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eYellowCard(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_yellow_card));
        eventFootBallBean.setType(3);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //更新黄牌
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setYellowCard(PlayerState.getYellowCard() + 1);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    /**
     * A second yellow counts on every team tally at once: two-yellow-red, yellow, red and foul
     * each go up by one. For example, a team with 1 yellow and 0 red goes to 2 yellow and 1 red.
     * The player's stored state matches this, gaining one yellow and one red and being marked off
     * the pitch.
     */
    private void eYellow2Red(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setTwoYellowRed(teamA.getTwoYellowRed()+1);
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        }else{
            teamB.setTwoYellowRed(teamB.getTwoYellowRed()+1);
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName(getString(R.string.livepusher_football_two_yellow_red));
        eventFootBallBean.setType(5);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
            //记录黄牌和红牌并更新下场状态
            PlayerStateBean PlayerState = CommonDBUtil.getPlayerState(player.getMatchId(),
                    player.getTeamId(), player.getPlayerID());
            if (PlayerState !=null ){
                PlayerState.setYellowCard(PlayerState.getYellowCard() + 1);
                PlayerState.setRedCard(PlayerState.getRedCard() + 1);
                PlayerState.setPlayState(0);
                PlayerState.save();
            }
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eSheZheng(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setShooting(teamA.getShooting()+1);
        }else{
            teamB.setShooting(teamB.getShooting()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        // The fixed prefix is joined in front of the localized text, so this type name is not
        // fully localized.
        eventFootBallBean.setTypeName("射门"+getString(R.string.livepusher_football_shezheng));
        eventFootBallBean.setType(18);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    private void eShePian(boolean aTeam,PlayerPatingBean player,int time){
        if (aTeam){
            teamA.setShepian(teamA.getShepian()+1);
        }else{
            teamB.setShepian(teamB.getShepian()+1);
        }
        eventFootBallBean = getEventFootBallBean(aTeam);
        eventFootBallBean.setTypeName("射门"+getString(R.string.livepusher_football_shepian));
        eventFootBallBean.setType(19);
        eventFootBallBean.setTime(time);
        if (player!=null) {
            eventFootBallBean.setPlayerID(player.getPlayerID());
            eventFootBallBean.setPlayerName(player.getPlayerName());
        }
        saveEventLocal(aTeam, eventFootBallBean);
        addEvent2Server(eventFootBallBean);
    }

    //进球时请求生成精彩时刻
    private void askNiceEvent(EventFootBallBean eventFbBean) {

        int type = eventFbBean.getType();
        //进球
        if (type == 0
               ||type == 1
                ||type == 2
        ){
            requestGreatMomentCreation();
        }
    }

    private String getNiceTitle(List<PlayerPatingBean> playersA ) {
        String niceTitle;
        String teamName = teamA.getTeamName();
        if (selectTeam == 1) {
            teamName = teamB.getTeamName();
        }
        // selectTimeValue is in seconds and formatMs takes milliseconds. For example, 754 s
        // becomes 754000 ms before formatting.
        String desTime = TimeFormater.formatMs(selectTimeValue*1000);
        niceTitle = desTime + "\'" + teamName;

        // Without a valid highlight event selection, the title is only the time plus the team
        // name, with no event text.
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            PlayerPatingBean player1 = null;
            // Indexes outside playersA leave the player null. That player, and a player whose ID
            // is ID_UNKNOWN, both give an empty name in the title.
            if (selectFirst >= 0 && selectFirst < playersA.size()){
                 player1 = playersA.get(selectFirst);
            }
            PlayerPatingBean player2 = null;
            if (selectPlayer2 >=0 && selectPlayer2 < playersA.size()){
                player2 = playersA.get(selectPlayer2);
            }
            String p1Name = "";
            if (player1 != null && StringUtil.toLong(player1.getPlayerID()) != PlayerPatingBean.ID_UNKNOWN) {
                p1Name =  player1.getPlayerName() ;
            }
            String p2Name = "";
            if (player2 != null && StringUtil.toLong(player2.getPlayerID()) != PlayerPatingBean.ID_UNKNOWN) {
                p2Name =  player2.getPlayerName() ;
            }
            String event = niceEvent.getName();
            // These cases match the event name's exact text, so a renamed tag falls through to
            // default. Default appends the raw tag name after player 1.
            switch (event) {
                case "进球":
                    niceTitle += p1Name + "精彩进球";
                    break;
                case "乌龙(带助攻)":
                case "进球(带助攻)":
                    // For assist variants, when the second player is missing the title falls back
                    // to the plain goal wording, so no dangling "助攻" is left.
                    if (TextUtils.isEmpty(p2Name)) {
                        niceTitle += p1Name + "精彩进球";
                    } else {
                        niceTitle += p2Name + "助攻" + p1Name + "精彩进球";
                    }

                    break;
                case "点球":
                    niceTitle += p1Name + "点球一蹴而就";
                    break;
                case "点球(带造点)":
                    if (TextUtils.isEmpty(p2Name)) {
                        niceTitle += p1Name + "点球一蹴而就";
                    } else {
                        niceTitle += p2Name + "造点" + p1Name + "一蹴而就";
                    }
                    break;
                case "点球(自造点)":
                    niceTitle += p1Name + "自造点球一蹴而就";
                    break;
                case "扑救":
                    niceTitle += p1Name + "精彩扑救";
                    break;
                case "黄牌":
                    niceTitle += p1Name + "染黄";
                    break;
                case "角球":
                    niceTitle += p1Name + "发角球";
                    break;
                case "任意球":
                    niceTitle += p1Name + "开任意球";
                    break;
                case "界外球":
                    niceTitle += p1Name + "掷出界外球";
                    break;
                case "点球射失":
                    niceTitle += p1Name + "射失点球";
                    break;
                case "红牌":
                    niceTitle += p1Name + "染红";
                    break;
                case "抢断":
                    niceTitle += p1Name + "凶猛抢断";
                    break;
                case "射正":
                    niceTitle += p1Name + "射门瞬间";
                    break;
                default:
                    niceTitle += p1Name + event;
                    break;
            }

            return niceTitle;
        }

        return niceTitle;
    }

    private boolean isEventNeedP2() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            // Any tag whose name contains "带" needs a second player. This covers the assist,
            // own-goal-with-assist and drawn-penalty variants.
            if (niceEvent.getName() != null && niceEvent.getName().contains("带")) {
                return true;
            }
        }

        return false;
    }

    private int getEvent2Type() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean niceEvent = niceTagList.get(selectEvent);
            // Only tags containing "造点" give 2. All others give 1, including when nothing is
            // selected.
            if (niceEvent.getName() != null && niceEvent.getName().contains("造点")) {
                return 2;
            }
        }
        return 1;
    }

    private void sortPlayers(List<PlayerPatingBean> playerA) {
        Collections.sort(playerA, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean s1, PlayerPatingBean s2) {
                // 100 is the fallback rank when a shirt number is missing or cannot be parsed. A
                // number above 100 would sort after the players who have no number.
                int no1 = 100, no2 = 100;

                String strNo1 = s1.getShirtNo();
                String strNo2 = s2.getShirtNo();
                if (!TextUtils.isEmpty(strNo1)) {
                    try {
                        no1 = Integer.parseInt(strNo1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(strNo2)) {
                    try {
                        no2 = Integer.parseInt(strNo2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Shirt numbers compare as integers, so "9" sorts before "10". A blank or
                // non-numeric number counts as 100 and goes after normal numbers; two such players
                // compare equal and keep their order. Subtraction cannot overflow because parsed
                // numbers are expected to be small.
                return no1 - no2;
            }
        });
    }


    private void setShowErrorIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void addToUploadEventList(EventFootBallBean uploadEvent) {
        // The empty case skips the scan and adds directly. The result is the same as the loop,
        // which would find no match.
        if (uploadEventList.isEmpty()) {
            uploadEventList.add(uploadEvent);
        } else {
            boolean hasUploadEvent =false;
            for (int i=0;i<uploadEventList.size();i++){
                // Duplicates are found by the id from getId(). An event whose id matches one
                // already queued is not added a second time. A null id would throw here, because
                // equals is called on the queued event's id.
                if (uploadEventList.get(i)!=null && uploadEventList.get(i).getId().equals(uploadEvent.getId())){
                    hasUploadEvent=true;
                    break;
                }
            }
            if (!hasUploadEvent){
                uploadEventList.add(uploadEvent);
            }
        }

    }


    private String getLiveEventText(EventFootBallBean eventFbBean) {
        int displayEventType = eventFbBean.getType();
        String displayText;
        switch (displayEventType) {
            case 0:
            case 1:
            case 2:
                //进球相关
                int goalTotal = matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll();
                displayText = FootballLiveTextPoster.I().getLiveTextScore(goalTotal, eventFbBean);
                break;

            case 3:
                //发黄牌
                int totalCardNum = teamA.getYellowCard() + teamB.getYellowCard();
                if (totalCardNum == 1) {
                    //第一张
                    displayText = FootballLiveTextPoster.I().getLiveTextBreakRules(totalCardNum, "黄牌", eventFbBean);
                } else {
                    displayText = FootballLiveTextPoster.I().getLiveNumCard(totalCardNum, "黄牌", eventFbBean);
                }
                break;
            case 4:
                //发红牌
                int totalCardNum2 = teamA.getRedCard() + teamB.getRedCard();
                if (totalCardNum2 == 1) {
                    //第一张
                    displayText = FootballLiveTextPoster.I().getLiveTextBreakRules(totalCardNum2, "红牌", eventFbBean);
                } else {
                    displayText = FootballLiveTextPoster.I().getLiveNumCard(totalCardNum2, "红牌", eventFbBean);
                }
                break;
            case 10:
                //角球
                displayText = FootballLiveTextPoster.I().getLiveTextCornerKick(eventFbBean.getTeamName(), eventFbBean.getPlayerName(), eventFbBean.getCurrentCornerKick(), eventFbBean.getTime());
                break;
            case 13:
                displayText = FootballLiveTextPoster.I().getLiveTextExchanged(eventFbBean);
                break;
            default:
                displayText = FootballLiveTextPoster.I().getLIveTextDefault(eventFbBean);

        }
        return displayText;
    }



    /**
     * A jersey counts as white when it equals one of these four palette colors from TeamColor.
     */
    private boolean isClothesWhite(int clothColor) {
        return clothColor == TeamColor.I().getColorInt(1)
                || clothColor == TeamColor.I().getColorInt(11)
                || clothColor == TeamColor.I().getColorInt(14)
                || clothColor == TeamColor.I().getColorInt(5);


    }

    private void switchStandardOrPro(boolean isPro) {
        if (isPro) {
            isProMode = true;
            pushSettingBean.setScoreboardMode(1);
            btnShoufa.setVisibility(View.VISIBLE);
            controlPanelView.setVisibility(View.VISIBLE);
            floatingBottomMargin = style.DP_86;
            sideButtonMargin = style.DP_10;
            tvStandardPro.setText("标准模式");
            btnRevoke.setVisibility(View.VISIBLE);
            tvShootIn.setVisibility(View.GONE);
        } else {
            isProMode = false;
            pushSettingBean.setScoreboardMode(0);
            btnShoufa.setVisibility(View.GONE);
            controlPanelView.setVisibility(View.GONE);
            floatingBottomMargin = style.DP_32;
            sideButtonMargin = style.DP_18;
            tvStandardPro.setText("专业模式");
            btnRevoke.setVisibility(View.GONE);
            tvShootIn.setVisibility(View.VISIBLE);
        }
        // The add-player buttons show only in pro mode when the match has no competition id
        // greater than 0.
        setShowAddPlayerButton(isProMode && StringUtil.toLong(matchBean.getCompetitionID()) <= 0);
        // The margins change with the mode, so layout sizes and margins are applied again on every
        // switch. The chosen mode is saved for this match so that it persists.
        MethodBean.setLayoutSize(controlPanelView, ViewGroup.LayoutParams.MATCH_PARENT, controlPenalHeight);
        MethodBean.setMargin(btnShoufa, style.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(tvStandardPro, style.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(llStartStopPush, style.DP_98, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_16, 0, 0, sideButtonMargin, true);
        MethodBean.setMargin(floatingView, 0, 0, 0, floatingBottomMargin);
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(show ? View.VISIBLE : View.GONE);
        // The right button copies the left one's visibility, so the two always stay in step.
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initPushViewAndData() {

        // The screen is kept on for the whole session so the device does not sleep while pushing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);

        // Order matters: the fragments read pushSettingBean for the video quality index, and
        // initPusher reads both fragments. Changing the order causes a null fragment dereference
        // in initPusher.
        initLivePushData();

        initFragment();

        // 初始化推流器
        initPusher();

        // 初始化主UI
        initMainView();

        checkPublishPermission();
    }

    private void checkPushPermissions(final boolean isStartPush) {
        // Stored so that code running after the runtime grant can tell whether this check was
        // meant to start pushing or only previewing.
        startPushOnCheckPermissions = isStartPush;
        if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
            // Preview is started only once; a repeat call while the preview runs is skipped.
            if (mLivePusher != null && !mLivePusher.isPreviewStarted()) {
                mLivePusher.startPreview();
            }
            if (isStartPush) {
                //初始化并启动推流
                checkAndStartPush();
            }

        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(requiredPermissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (mLivePusher != null) {
                                mLivePusher.startPreview();
                            }
                            // Mute is set from whether RECORD_AUDIO is held after the grant, since
                            // the user may grant the camera but not the microphone. The checkbox
                            // and the pusher are kept in the same state.
                            isMute = AndPermission.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO);
                            if (btnMut != null) btnMut.setChecked(isMute);
                            // Unlike the startPreview call above, mLivePusher is not null-checked
                            // here.
                            mLivePusher.setMute(isMute);
                            if (isStartPush) {
                                //初始化并启动推流
                                checkAndStartPush();
                            }
                        }
                    })
                    .onDenied(onDeniedAction)
                    .rationale(rationale)
                    .start();
        }
    }

    /**
     * The dialog is created lazily and reused on later calls.
     */
    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
        }
        return permissionDialog;
    }

    protected void initLivePushData() {
        Intent intent = getIntent();
        pushSettingBean = (PushSettingBean) intent.getSerializableExtra("pushSettingBean");
        // Setting lookup order: intent extra first, then settings saved for this match id, and
        // finally a new bean built from the current scores and team logos. A new bean is saved at
        // once, so the next launch for the same match finds it.
        if (pushSettingBean == null && matchBean != null) {
            pushSettingBean = CommonDBUtil.getMatchPushSetting(String.valueOf(matchBean.getMatchID()));
        }
        if (pushSettingBean == null) {
            pushSettingBean = new PushSettingBean();
            pushSettingBean.setHomeScore(scoreA);
            pushSettingBean.setAwayScore(scoreB);
            pushSettingBean.setHomeLogo(matchBean.getHomeTeamPhoto());
            pushSettingBean.setAwayLogo(matchBean.getAwayTeamPhoto());
            CommonDBUtil.saveMatchPushSetting(String.valueOf(matchBean.getMatchID()), pushSettingBean);
        }
        // The match id and sport type are always taken from matchBean, so they overwrite whatever
        // a passed-in or saved bean held.
        pushSettingBean.setMatchId(String.valueOf(matchBean.getMatchID()));
        pushSettingBean.setSportType(matchBean.getSportType());
        // Only mode value 1 means pro mode; any other value gives standard mode.
        isProMode = pushSettingBean.getScoreboardMode() == 1;
        // A pushUrl extra overrides the URL from the bean, even a saved one.
        if (intent.hasExtra("pushUrl")) {
            pushSettingBean.setPushUrl(intent.getStringExtra("pushUrl"));
        }
    }

    /**
     * 初始化设置、视频分辨率等fragment
     */
    private void initFragment() {
        if (mPusherSettingFragment == null) {
            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }

        if (mPusherVideoQualityFragment == null) {
            mPusherVideoQualityFragment = new PusherVideoQualityFragment();
            mPusherVideoQualityFragment.loadConfig(this);
            if (pushSettingBean != null) {
                mPusherVideoQualityFragment.setQualityIndex(pushSettingBean.getVideoQuality());
            }
            mPusherVideoQualityFragment.setOnVideoQualityChangeListener(this);
        }

    }

    /**
     * 初始化推流器
     */
    protected void initPusher() {
        // The pusher renders into this view, so the layout must be set before this is called.
        TXCloudVideoView pusherView = findViewById(R.id.livepusher_tx_cloud_view);
        mLivePusher = new CameraPushImpl(this, pusherView);
        // The render rotation is fixed at 270 degrees no matter how the device is held.
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
        mLivePusher.setMute(mPusherSettingFragment.isMute());
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(false);
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        // The quality type comes from the quality fragment, which initFragment seeded from
        // pushSettingBean.getVideoQuality().
        mLivePusher.setQuality(false, mPusherVideoQualityFragment.getQualityType());
        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());

        mLivePusher.setOnLivePusherCallback(this);

        mLivePusher.startPreview();
    }

    /**
     * 初始化UI
     */
    protected void initMainView() {
        // 水印
        flWatermark = findViewById(R.id.fl_water_mark);
        // The size must be computed before the layout is sized and before loadWaterMark, because
        // the cover URL carries waterMarkW and waterMarkH.
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        webCover = findViewById(R.id.web_cover);
        webCoverManager.config(webCover, new MyWebViewClient());
        loadWaterMark();

        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);
        mLoadingDialog = new CenterLoadingDialog(this);

        if ("400000663".equals(getCompetitionId())
                || "400000664".equals(getCompetitionId())) {
        } else if ("400000668".equals(getCompetitionId())) {
        }

        //监听广播，比分改变
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addFootballScoreChanged(intentFilter);
        BroadCastUtils.addFootballTech(intentFilter);
        BroadCastUtils.regist(this, mReceiver, intentFilter);
    }

    protected void loadWaterMark() {
        webCoverManager.load(webCover, sportType, getMatchId());
    }

    protected void calWaterMarkSize() {
        int height = getResources().getDisplayMetrics().heightPixels;
        waterMarkH = webCoverManager.computeHeight(height);
        // The width follows the height through the fixed cover ratio and is floored, so it never
        // rounds up past the ratio. For example, with a ratio of 1.5 and a height of 101 the width
        // is 151.
        waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * waterMarkH);
    }

    /**
     * 设置水印layout的尺寸
     */
    private void setWaterMarkLayoutSize(int w, int h) {
        // This cast needs flWatermark's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) flWatermark.getLayoutParams();
        lp.width = w;
        lp.height = h;
        flWatermark.setLayoutParams(lp);
    }

    /**检查推流相关权限**/
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Only the missing permissions are requested; if all four are granted no dialog
            // appears. The result comes back through onRequestPermissionsResult with request code
            // 1010.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        (String[]) permissions.toArray(new String[0]),
                        1010);
                return false;
            }
        }
        return true;
    }

    /**推流器回调事件**/
    @Override
    public void onPushEvent(int event, Bundle bundle) {
        String msg = bundle.getString("EVT_MSG");
        Log.d("LivePusherActivity", getString(R.string.livepusher_receive_event) + event + ", " + msg);
        setLogText("e:" + event + "  data=" + bundle);
        LogUtils.e("e:" + event + "  data=" + bundle);
        // Negative codes are hard failures. Each handled code returns early except 3002, 3004,
        // 1007 and 1101, which fall through to the end without further action.
        if (event == -1301) {

            LogUtils.e("code=" + event + ", 摄像头打开失败");
            setLogText("code=" + event + ", 摄像头打开失败");
            onCameraOpenFailed();
            return;

        } else if (event == -1302) {

            LogUtils.e("code=" + event + ",麦克风打开失败");
            setLogText("code=" + event + ",麦克风打开失败");
            ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
            return;

        } else if (event == 1102) {
            LogUtils.e("code=" + event + ", 网络断连，已启动重连流程");
            setLogText("code=" + event + ", 网络断连，已启动重连流程");
            return;
        } else if (event == 3001) {
            LogUtils.e("code=" + event + ", DNS 解析失败，启动重试流程");
            setLogText("code=" + event + ", DNS 解析失败，启动重试流程");
            return;
        } else if (event == 3003) {
            LogUtils.e("code=" + event + ", 服务器握手失败，启动重试流程");
            setLogText("code=" + event + ", 服务器握手失败，启动重试流程");
            return;
        } else if (event == 3005) {
            LogUtils.e("code=" + event + ", RTMP 读/写失败，将会断开连接");
            setLogText("code=" + event + ", RTMP 读/写失败，将会断开连接");
            // When a read/write failure happens while paused, the live room is closed only if the
            // pause has lasted too long. In every other case a fresh push URL is requested so
            // pushing can resume.
            if (isPushingPaused && longTimePaused()) {
                // 推流暂停过久，则关闭直播
                closeLiveRoomOnLongPausingTime();
            } else {
                // 重新请求推流地址
                refreshPushUrl();
            }
            return;
        } else if (event == 3002) { // 服务器连接失败
            LogUtils.e("code=" + event + ", 服务器连接失败，启动重试流程");
            setLogText("code=" + event + ", 服务器连接失败，启动重试流程");
            showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry));
        } else if (event == -1307 || event == -1313) {
            // 网络断连且连续三次无法重新连接，需要自行重启推流
            LogUtils.e("code=" + event + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            setLogText("code=" + event + ", 网络断连，且连续三次无法重新连接，需要自行重启推流");
            // The loading dialog is dismissed because the pusher has given up reconnecting;
            // recovery is left to onNetError.
            hideLoadingDialog();
            onNetError();
            return;
        } else if (event == 1103) {
            LogUtils.e("code=" + event + ",不支持硬件解码");
            setLogText("code=" + event + ",不支持硬件解码");
            return;
        } else if (event == 3004) {
            LogUtils.e("code=" + event + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            setLogText("code=" + event + ", 服务器主动断开，请检查推流地址的合法性或防盗链有效期");
            refreshPushUrl();
        } else if (event == 1007) {

            // 缩放条最大值设为最大缩放比例
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);
            mLivePusher.setCameraZoom(currentZoomValue);
        } else if (event == 1002) {
            LogUtils.e("code=" + event + ", 开始推流");
            setLogText("code=" + event + ", 开始推流");
            hideLoadingDialog();

            // 缩放条最大值设为最大缩放比例
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int) maxZoomValue);
            verticalSeekBar.setProgress((int) currentZoomValue);

            // The start time is recorded only on the first successful push; later reconnects keep
            // the first value.
            if (TextUtils.isEmpty(pushingStartTime)) pushingStartTime = TimeUtils.getBJDateStr();
            ivSignal.setVisibility(View.VISIBLE);
            // The speed text always takes the same visibility as the signal icon.
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            changePushStateText(true);
            return;

        } else if (event == 1101) {
            LogUtils.e("code=" + event + ", 网络繁忙/连接状况不佳");
            setLogText("code=" + event + ", 网络繁忙/连接状况不佳");
            showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
        }


    }

    @Override
    public void onActivityRotationObserverChange(boolean selfChange) {
        if (mPusherSettingFragment != null) {
            // The orientation option is hidden when the activity can rotate by itself, and shown
            // when it cannot.
            if (isActivityCanRotation(this)) {
                mPusherSettingFragment.hideOrientationItem();
            } else {
                mPusherSettingFragment.showOrientationItem();
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        LogUtils.e("LivePusherActivity",
                "Current status, CPU:" + status.getString("CPU_USAGE") +
                        ", RES:" + status.getInt("VIDEO_WIDTH") + "*" +
                        status.getInt("VIDEO_HEIGHT") +
                        ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                        ", FPS:" + status.getInt("VIDEO_FPS") +
                        ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                        ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");

        // Only FPS and GOP feed this: their product, here nTotalBlockCount, scales the signal
        // thresholds below. Example: 15 fps with GOP 2 gives 30, so the bands split at 6, 12, 18
        // and 24.
        int nSpeed = status.getInt("VIDEO_FPS");
        int nTotalBlockCount = status.getInt("VIDEO_GOP") * nSpeed;
        int que = status.getInt("AUDIO_CACHE");
        // The status value read here is AUDIO_CACHE, yet it is stored in mNetSpeed. A zero value
        // is taken as a fresh start, so the first sample seeds the average as is.
        if (mNetSpeed == 0) {
            mNetSpeed = que;
        } else {
            // This is an exponential moving average that weights the newest cache sample by one
            // quarter. Example: an old value of 8 and a new 4 give 1 + 6 = 7 after truncation.
            mNetSpeed = (int) ((que * 1.0f / 4.0f) + (mNetSpeed * 3.0f / 4.0f));
        }
        // The text shows NET_SPEED from the status bundle, while the icon follows the smoothed
        // cache value instead.
        tvNetSpeed.setText(String.format("%dkb/s", status.getInt("NET_SPEED")));
        Log.i("LivePusherActivity", "que:" + que + ",mQueDenoising:" + mNetSpeed);

        // A larger cached backlog shows a weaker signal icon. The first band takes 0 to 2, and
        // mNetSpeed equal to 3 matches no band, so the icon keeps its last image.
        if (0 <= mNetSpeed && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (3 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (nTotalBlockCount * 0.2 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (nTotalBlockCount * 0.4 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (nTotalBlockCount * 0.6 < mNetSpeed && mNetSpeed <= nTotalBlockCount * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > nTotalBlockCount * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }
    }

    @Override
    public void onPrivateModeChange(boolean enable) {
        mLivePusher.setPrivateMode(enable);
    }

    @Override
    public void onMuteChange(boolean enable) {
        mLivePusher.setMute(enable);
    }

    @Override
    public void onMirrorChange(boolean enable) {
        mLivePusher.setMirror(enable);
    }

    @Override
    public void onFlashLightChange(boolean enable) {
        mLivePusher.turnOnFlashLight(enable);
    }

    @Override
    public void onWatermarkChange(boolean enable) {
        mLivePusher.setWatermark(enable);
    }

    @Override
    public void onPureAudioPushChange(boolean enable) {
        mLivePusher.enablePureAudioPush(enable);
    }

    @Override
    public void onTouchFocusChange(boolean enable) {
        mLivePusher.setTouchFocus(enable);
        // The focus mode is always applied, but the toast tells the user it only takes effect
        // after restarting the push.
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEnableZoomChange(boolean enable) {
        // This handler only shows the restart notice. It makes no change on the pusher itself.
        if (mLivePusher.isPushing()) {
            Toast.makeText(this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            mLivePusher.snapshot();
        }
    }

    @Override
    public void onAdjustBitrateChange(boolean enable) {
        // The current quality type from the quality fragment is passed along, so the adaptive
        // bitrate change stays tied to the chosen resolution.
        mLivePusher.setAdjustBitrate(enable, mPusherVideoQualityFragment.getQualityType());
    }

    @Override
    public void onQualityChange(int position, int quality) {
        boolean setAdjustBitrate = false;
        // The quality value is first mapped to the saved setting 0, 1 or 2. Any unknown quality is
        // saved as 0 and keeps the fragment's adaptive bitrate flag. The known qualities always
        // switch adaptive bitrate off.
        int videoQuality = 2;
        switch (quality) {
            case 2:
                videoQuality = 0;
                tvQuality.setText(R.string.livepusher_quality_sd);
                break;
            case 3:
                videoQuality = 1;
                tvQuality.setText(R.string.livepusher_quality_hd);
                break;
            case 7:
                videoQuality = 2;
                tvQuality.setText(R.string.livepusher_quality_qhd);
                break;
            default:
                videoQuality = 0;
                setAdjustBitrate = mPusherSettingFragment.isAdjustBitrate();
                break;
        }
        pushSettingBean.setVideoQuality(PusherVideoQualityFragment.qualityOfIndex(videoQuality));
        mPusherSettingFragment.setAdjustBitrate(setAdjustBitrate);

        // While a push is live, the change goes through switchQuality. Otherwise the rotation is
        // set to 270 before the quality, so the preview matches once pushing starts.
        if (mLivePusher.isPushing()) {
            switchQuality(position, quality);//切换分辨率，开启直播情况下
        } else {
            mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
            mLivePusher.setQuality(false, quality);
        }
    }

    @Override
    public void onEnableAudioEarMonitoringChange(boolean enable) {
        mLivePusher.enableAudioEarMonitoring(enable);
    }

    /**
     * 推流开始回调
     * @param event
     */
    @Override
    public void onPushStart(int event) {
        Log.d("LivePusherActivity","onPusherStart: code -> " + event);
        // A license failure goes through the shared network error path, which stops the push and
        // offers a retry. A successful start swaps in the animated stop icon and shows the signal
        // and speed views together.
        switch (event) {
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_LICENSE:
                setLogText(getString(R.string.livepusher_license_check_fail));
                onNetError();
                break;
            case V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER:
                setLogText(getString(R.string.livepusher_url_illegal));
                Bundle bundle = new Bundle();
                bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
                break;
            case V2TXLiveCode.V2TXLIVE_OK:
                tvStartStopPush.setText(R.string.livepusher_stop_push);
                ivStartStopIcon.setImageDrawable(stopIcon);
                stopIcon.start();
                setLogText("推流成功");
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());
                break;
        }
        if (event != V2TXLiveCode.V2TXLIVE_ERROR_INVALID_PARAMETER) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
        }
    }

    @Override
    public void onPushResume() {
        setLogText("推流继续");
    }

    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    @Override
    public void onPushStop() {
        setLogText("推流停止");
        tvStartStopPush.setText(R.string.livepusher_start_push);
        ivStartStopIcon.setImageDrawable(startIcon);
        // Stopping happens only if the animation is running, so a stop that arrives before any
        // successful start leaves the drawable as it is.
        if (stopIcon.isRunning()) {
            stopIcon.stop();
        }
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
    }

    /**
     * 推流截图回调
     * @param snapshot
     */
    @Override
    public void onSnapshot(File snapshot) {
        // Sharing is offered only while pushing, and only for a file that exists and is not empty.
        // Every other case ends in a failure toast.
        if (mLivePusher.isPushing()) {
            if (snapshot != null && snapshot.exists() && snapshot.length() > 0) {
                Toast.makeText(this, getString(R.string.livepusher_screenshot_success), Toast.LENGTH_SHORT).show();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // On Android N and later, a FileProvider content URI is required, because file
                // URIs handed to other apps are refused there. The authority string must match a
                // provider declared in the manifest.
                Uri uri = getUri(this, "com.tencent.liteav.demo", snapshot);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.livepusher_share_pic)));
            } else {
                Toast.makeText(mContext, getString(R.string.livepusher_screenshot_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.livepusher_screenshot_fail_push), Toast.LENGTH_SHORT).show();
        }
    }

    private void changePushStateText(boolean isChecked) {
        if(isChecked) {
            Color.parseColor("#33DA33");
        }else{
            Color.parseColor("#FF3333");
        }
    }

    /**
     * 判断是否开启自动旋转
     * @param context
     * @return
     */
    private boolean isActivityCanRotation(Context context){
        // A missing setting is read as 0, which counts as auto-rotate being off.
        return Settings.System.getInt(context.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0)!= 0;
    }

    private Uri getUri(Context context, String authority, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    protected void showPop(View view, int scrollY, int offsetX) {
        //窗口显示的时候隐藏状态栏
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(flags);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // The popup is anchored to rootView, so rootView must already be set before this is
        // called.
        popupWindow.showAtLocation(rootView, Gravity.TOP, scrollY, offsetX);
    }

    /**
     *  刷新推流地址
     */
    private void refreshPushUrl() {

        // This guard prevents overlapping refresh requests. The flag is cleared in both onWin and
        // onFailed, and cancellation does not reset it.
        if (isRefreshingPushUrl) {
            return;
        }
        isRefreshingPushUrl = true;

        setLogText("正在刷新推流地址...");
        com.vallerel.commonnet.NetworkFactory.refreshPush(mContext, false, new RequestService.ObjectCallBack<LivePushUrlBean>() {

            @Override
            public void onWin(BaseBean<LivePushUrlBean> entity) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流地址结果：" + entity.getMsg());
                hideLoadingDialog();
                // A 200 response only counts as success when it carries a non-empty push URL.
                // Otherwise the error dialog is shown.
                if (entity.getCode() == 200) {
                    if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getPushUrl())) {
                        initWebSocket();
                        pushSettingBean.setPushUrl(entity.getData().getPushUrl());

                        startPush();
                    } else {
                        onNetError();
                    }
                } else if(entity.getCode() == 401) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    setLogText("刷新推流地址不成功，重新请求推流地址");

                    pushSettingBean.setPushUrl(null);
                    requestPushUrl();
                } else {
                    onNetError();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> entity) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + throwable.getMessage());
                // The first failure schedules a single retry after one second. Once isReRefresh is
                // true, a failure clears the URL and shows the error dialog.
                if (!isReRefresh) {
                    showLoadingDialog("网络状况不佳，请稍候");
                    if (myHandler != null) {
                        myHandler.postDelayed(refreshPushUrlRunnable, 1000);
                    }
                } else {

                    pushSettingBean.setPushUrl(null);
                    setLogText("重试刷新推流地址失败");
                    hideLoadingDialog();
                    onNetError();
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

    private void onNetError() {

        // The push is stopped even while the activity is finishing. Only the dialog is skipped in
        // that case.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (this.isFinishing()) {
            return;
        }
        // The retry dialog is built once and reused, and it can only be closed through its
        // buttons.
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(this)
                    .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                    .setContent(getResources().getString(R.string.livepusher_net_req_check))
                    .setPositiveButtonText(getString(R.string.common_retry))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // The URL is cleared before refreshing, so the next start uses the
                            // newly fetched address.
                            pushSettingBean.setPushUrl(null);
                            refreshPushUrl();
                            initWebSocket();
                        }
                    })
                    .setShowNegativeButton(true)
                    .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            netErrorRetryDialog.setCanceledOnTouchOutside(false);
            netErrorRetryDialog.setCancelable(false);
        }
        if (netErrorRetryDialog != null && !this.isFinishing()) {
            netErrorRetryDialog.show();
        }
    }

    private void showCloseLiveFailedDialog() {
        // Any dialog still showing is dismissed before a new one replaces it, so repeated failures
        // never stack dialogs.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (this.isFinishing()) {
            return;
        }
        closeLiveFailedDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(getResources().getString(R.string.livepusher_close_live_failed_msg))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Confirming retries the close request. The negative button only dismisses
                        // the dialog and does not finish the activity.
                        closeLiveRoomAndExit();
                    }
                })
                .setNegativeButtonText("直接退出")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        closeLiveFailedDialog.show();
    }

    protected void closeLiveRoomAndExit() {
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");

        // The stream is stopped locally before the server is asked to close the room, whatever the
        // server answers.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        //显式关闭接口
        com.vallerel.commonnet.NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> entity) {
                hideLoadingDialog();
                setLogText(entity.getMsg());
                if (entity.getCode() == 200) {
                    // The activity finishes only when the server confirms the close with code 200.
                    finish();
                } else {
                    showCloseLiveFailedDialog();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> entity) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoadingDialog();
                setLogText(throwable.getMessage());
                showCloseLiveFailedDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {
                // The loading dialog is hidden again here, so it goes away even when the request
                // is cancelled.
                hideLoadingDialog();
            }
        });
    }

    private void onCameraOpenFailed(){
        final Dialog dialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private String getLiveTitle() {
        // Missing team names become empty strings, so the title keeps its "VS" layout, for example
        // " VS Away".
        if (matchBean != null) {
            return String.format("%s VS %s",
                    matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                    matchBean.getAwayTeamName() == null ? "" :  matchBean.getAwayTeamName());
        } else {
            return "";
        }
    }

    /**
     * Reuses a push URL already held in the settings instead of asking the server again; the retry
     * button and every failure path clear it to null first, so only a URL that has not been
     * rejected is reused.
     */
    protected void requestPushUrl() {
        if (!TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            LivePushUrlBean data = new LivePushUrlBean();
            data.setPushUrl(pushSettingBean.getPushUrl());
            data.setPullUrl(pushSettingBean.getPullUrl());
            onRequestPushUrlSucceed(data);
            return;
        }
        setLogText("正在请求推流地址...");
        showLoadingDialog();
        // When the quality fragment reports a height of 0, String.valueOf(null) sends the literal
        // text "null" as the resolution argument rather than "0".
        com.vallerel.commonnet.NetworkFactory.getLivePushUrl(this, getLiveTitle(), null, getMatchId(), null, matchBean.getSportType(),
                String.valueOf(mPusherVideoQualityFragment.getQualityHeight() == 0 ? null : mPusherVideoQualityFragment.getQualityHeight()), null,
                new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> response) {
                        // The flag is cleared on any server reply, whether the code is 200 or not,
                        // but it is left unchanged when the request fails or is cancelled.
                        isRefreshingPushUrl = false;
                        setLogText(response.getMsg());
                        // Success needs both code 200 and a body; a 200 reply whose push URL is
                        // empty is still saved into the settings and then shown as the failure
                        // dialog.
                        if (response.getCode() == 200 && response.getData() != null) {
                            pushSettingBean.setPushUrl(response.getData().getPushUrl());
                            pushSettingBean.setPullUrl(response.getData().getPullUrl());
                            if (TextUtils.isEmpty(response.getData().getPushUrl())) {
                                showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                            } else {
                                onRequestPushUrlSucceed(response.getData());
                            }
                        } else {
                            // Clearing the URL makes the next requestPushUrl call go to the server
                            // instead of taking the shortcut above.
                            pushSettingBean.setPushUrl(null);
                            setLogText("推流地址获取失败： " + response.getMsg());
                            showPushUrlFailedDialog(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        // The loading dialog is hidden here and again in onDone; hiding twice must
                        // therefore be harmless.
                        pushSettingBean.setPushUrl(null);
                        setLogText(throwable.getMessage());
                        hideLoadingDialog();
                        showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> baseBean) {
                        return false;
                    }
                });
    }

    private void showPushUrlFailedDialog(String message) {
        // The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
        // retry or cancel; retry clears the URL and starts a fresh request.
        reminderDialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(message)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        pushSettingBean.setPushUrl(null);
                        requestPushUrl();
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
        ;
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    protected void onRequestPushUrlSucceed(LivePushUrlBean data) {
        startPush();
    }

    /**
     * The pushing flag is written to the local database synchronously, before the pusher restarts,
     * so the stored setting already reads "pushing" while the restart is still queued.
     */
    protected void startPush() {
        pushSettingBean.setIsStartPushing(1);
        CommonDBUtil.saveMatchPushSettingSync(getMatchId(), pushSettingBean);
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // stopPush runs before setURL so that a session already running is torn down
                // before the new address is applied; the null check skips the restart when no
                // pusher exists.
                if (mLivePusher != null) {
                    mLivePusher.stopPush();
                    mLivePusher.setURL(pushSettingBean.getPushUrl());
                    mLivePusher.startPush();
                }
                // This runnable is posted only once, so removing itself is only a guard against a
                // duplicate queued copy.
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        });
        // The first watermark update waits one second after the restart is posted, so it runs
        // after the pusher restart on the same handler.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateWaterMark();
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        }, 1000);
    }

    private void updateWaterMark() {
        updateWaterMark(false);
    }

    /**
     * Removing the pending runnable before posting again keeps at most one watermark update
     * queued. The force flag is not read here; both overloads behave the same and always use a
     * 1000 ms delay.
     */
    private void updateWaterMark(boolean force) {
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        LogUtils.e("updateWaterMark=========");

        waterMarkUpdaetDelay = 1000;

        myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
    }

    private void showNetBusyTips(String tips) {
        // While a tip is on screen, new tips are dropped rather than queued, so each tip stays
        // visible for the full 5 seconds.
        if (mTextNetBusyTips.isShown()) {
            return;
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        mTextNetBusyTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextNetBusyTips.setVisibility(View.GONE);
                mTextNetBusyTips.removeCallbacks(this);
            }
        }, 5000);
    }


    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }

    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }

    /**
     * When the pause is long enough this stops the push, asks the server to close the room, and
     * resets the pause time to -1 so the close runs only once per pause. The reset happens right
     * away and does not wait for the server's answer.
     */
    private void closeLiveRoomOnLongPausingTime() {
        if (longTimePaused()) {

            setLogText("直播页面长时间处于后台（直播暂停超过5分钟），停止推流，关闭直播间。");
            if (mLivePusher != null) {
                mLivePusher.stopPush();
            }

            com.vallerel.commonnet.NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> response) {
                            setLogText("直播页面长时间处于后台（直播暂停超过5分钟），直播间关闭结果msg: " + response.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            setLogText(throwable.getMessage());
                            showCloseLiveFailedDialog();
                        }

                        @Override
                        public void onCancel(Callback.CancelledException e) {

                        }

                        @Override
                        public void onDone() {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> baseBean) {
                            return false;
                        }
                    });
            pushingPausedTime = -1;
        }
    }

    /**
     * A negative pause time means the push is not paused. The limit is 300000 ms, which is 5 × 60
     * × 1000, matching the five minutes in the log message.
     */
    private boolean longTimePaused() {
        if (pushingPausedTime < 0) {
            return false;
        }

        // paused for 5 minutes or longer
        return System.currentTimeMillis() - pushingPausedTime >= 300000L;
    }

    private void syncData() {
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new RequestService.ObjectCallBack<ScoreboardInfo>() {
            @Override
            public void onWin(BaseBean<ScoreboardInfo> response) {

                if (response != null && response.getData() != null) {

                    ScoreboardInfo scoreboardInfo = response.getData();

                    FootScoreBean scoreInfoBean = scoreboardInfo.getScoreInfoBean();

                    if (scoreInfoBean != null) {
                        // A change of status is passed to changeStatusInMatch together with the
                        // elapsed time, so the match clock can be adjusted; an unchanged status
                        // skips that call.
                        if (scoreInfoBean.getStatus() != matchBean.getStatus()) {
                            changeStatusInMatch(scoreInfoBean.getStatus(), scoreInfoBean.getTimeElapsed());
                        }

                        // The total score is preferred when the server sends it; otherwise the
                        // regular-time score is used. The team scores below always come from the
                        // regular score, and the half-time score and colours are read without null
                        // checks.
                        if (scoreInfoBean.getScoreAll() != null) {
                            scoreA = scoreInfoBean.getScoreAll().getH();
                            scoreB = scoreInfoBean.getScoreAll().getA();
                        } else {
                            scoreA = scoreInfoBean.getScore().getH();
                            scoreB = scoreInfoBean.getScore().getA();
                        }

                        matchBean.setHomeScoreAll(scoreA);
                        matchBean.setAwayScoreAll(scoreB);

                        teamA.setFirstHalfScore(scoreInfoBean.getScoreHalf().getH());
                        teamB.setFirstHalfScore(scoreInfoBean.getScoreHalf().getA());

                        teamA.setScore(scoreInfoBean.getScore().getH());
                        teamB.setScore(scoreInfoBean.getScore().getA());

                        teamA.setClothesColor(scoreInfoBean.getColour().getH());
                        teamB.setClothesColor(scoreInfoBean.getColour().getA());

                    }

                    // Technical stats are applied even when the score block is missing, and both
                    // paths end in showScore.
                    syncAllTechData(scoreboardInfo);

                    showScore();

                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<ScoreboardInfo> response) {
                return false;
            }
        });
    }

    private void syncAllTechData(ScoreboardInfo scoreboardInfo) {
        if (scoreboardInfo.getStatBean() != null
                && scoreboardInfo.getStatBean().getDataList() != null
                ) {

            FootTechStatBean statBean = scoreboardInfo.getStatBean();

            teamA.setBallControlTime(statBean.getHomeCtrlTime());
            teamB.setBallControlTime(statBean.getAwayCtrlTime());

            // A team type of 0 means home (team A); any other value is counted as away. Stat codes
            // not listed in the switch are ignored.
            for (FootTechStatBean.FootTechnology technology : statBean.getDataList()) {
                boolean isHome = technology.getTeamType() == 0;
                int statValue = technology.getStatValue();

                switch (technology.getStat()) {
                    case 3:
                        if (isHome) {
                            teamA.setYellowCard(statValue);
                        } else {
                            teamB.setYellowCard(statValue);
                        }
                        break;
                    case 5:
                        if (isHome) {
                            teamA.setTwoYellowRed(statValue);
                        } else {
                            teamB.setTwoYellowRed(statValue);
                        }
                        break;
                    case 4:
                        if (isHome) {
                            teamA.setRedCard(statValue);
                        } else {
                            teamB.setRedCard(statValue);
                        }
                        break;
                    // Code 0 writes over the score that was already set from scoreInfoBean, so
                    // when both are sent the stat list wins.
                    case 0:
                        if (isHome) {
                            teamA.setScore(statValue);
                        } else {
                            teamB.setScore(statValue);
                        }
                        break;
                    case 20:
                        if (isHome) {
                            teamA.setAttack(statValue);
                        } else {
                            teamB.setAttack(statValue);
                        }
                        break;
                    case 21:
                        if (isHome) {
                            teamA.setDangerousOffense(statValue);
                        } else {
                            teamB.setDangerousOffense(statValue);
                        }
                        break;
                    case 18:
                        if (isHome) {
                            teamA.setShooting(statValue);
                        } else {
                            teamB.setShooting(statValue);
                        }
                        break;
                    case 19:
                        if (isHome) {
                            teamA.setShepian(statValue);
                        } else {
                            teamB.setShepian(statValue);
                        }
                        break;
                    case 22:
                        if (isHome) {
                            teamA.setBallControlRate(statValue);
                        } else {
                            teamB.setBallControlRate(statValue);
                        }
                        break;
                    case 104:
                        if (isHome) {
                            teamA.setBallControl(statValue);
                        } else {
                            teamB.setBallControl(statValue);
                        }
                        break;
                    case 8:
                        if (isHome) {
                            teamA.setPenaltyMissed(statValue);
                        } else {
                            teamB.setPenaltyMissed(statValue);
                        }
                        break;
                    case 2:
                        if (isHome) {
                            teamA.setOwn(statValue);
                        } else {
                            teamB.setOwn(statValue);
                        }
                        break;
                    case 32:
                        if (isHome) {
                            teamA.setFoul(statValue);
                        } else {
                            teamB.setFoul(statValue);
                        }
                        break;
                    case 1:
                        if (isHome) {
                            teamA.setNormalPenalty(statValue);
                        } else {
                            teamB.setNormalPenalty(statValue);
                        }
                        break;
                    case 10:
                        if (isHome) {
                            teamA.setCornerKick(statValue);
                        } else {
                            teamB.setCornerKick(statValue);
                        }
                        break;

                }
            }

        }
        showScore();
    }

    /**
     * Both sport types use the same rule: actions are allowed only once the match status is no
     * longer 0. A null matchBean also blocks the action and shows the toast.
     */
    protected boolean actionAvailable() {
        boolean statusMatched = false;
        if (matchBean != null) {
            if (sportType == 0) {
                statusMatched = matchBean.getStatus() == 0 ? false : true;
            } else if (sportType == 1) {
                statusMatched = matchBean.getStatus() == 0 ? false : true;
            }
        }

        if (!statusMatched) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }

        return statusMatched;
    }

    /**
     * Returns true only when the colour is non-null and differs from the match's stored colour for
     * that side. The colour is saved to the team and to the push settings even when the result is
     * false or the colour is null.
     */
    public boolean setTeamColor(String color, boolean isAway) {
        boolean falg = true;
        if (isAway) {
            falg = color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            teamB.setClothesColor(color);
            pushSettingBean.setAwayClothesColor(color);
        } else {
            falg = color != null && !color.equals(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            teamA.setClothesColor(color);
            pushSettingBean.setHomeClothesColor(color);
        }

        return falg;
    }

    public String getTeamColorStr(boolean isAway) {
        // Default colour values are 4 for away and 2 for home; they are used only when the team
        // has no colour set, either null or empty.
        int defaultLocalSaveColor = isAway ? 4 : 2;

        String defaultCurrentColor = TeamColor.I().getColorTextByValue(defaultLocalSaveColor);

        String colorStr = null;
        if (isAway) {
            colorStr = teamB.getClothesColor();
        } else {
            colorStr = teamA.getClothesColor();
        }

        if (!TextUtils.isEmpty(colorStr)) {
            return colorStr;
        } else {
            return defaultCurrentColor;
        }
    }

    private void initLogView() {
        findViewById(R.id.livepusher_btn_log).setVisibility(CommonAppConfig.showPushLogView ? View.VISIBLE : View.GONE);

        logView = findViewById(R.id.v_test);

        scrollLog = logView.findViewById(R.id.scroll_log);

        LinearLayout  ll_container = logView.findViewById(R.id.ll_container);
        ll_container.setPadding(0, DP_16, 0, 0);
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLogView();
            }
        });
        // A long press on the log panel copies the current push URL to the clipboard, and it is
        // visible only when the log button is enabled in the config.
        ll_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ShareUtil.copyToClipboard(mContext, pushSettingBean.getPushUrl());
                showToast("当前推流地址已复制到剪贴板");
                return true;
            }
        });

        MethodBean.setMargin(logView, -1, -1, 0, 0, 0, 0, true);

        tvLogText = logView.findViewById(R.id.tv_log_msg);
        tvLogText.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setTextViewSize_28(tvLogText);
        MethodBean.setMargin(tvLiveStatus = findViewById(R.id.tv_live_status), DP_10, DP_56, DP_10, 0);
        MethodBean.setTextViewSize_28(tvLiveStatus);

    }

    private void toggleLogView() {
        if (logView == null) {
            return;
        }

        if (logView.getVisibility() == View.VISIBLE) {
            logView.setVisibility(View.GONE);
        } else {
            logView.setVisibility(View.VISIBLE);
            // When the panel is opened it scrolls to the end, so the newest appended line is what
            // shows.
            scrollLog.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Log lines are dropped until initLogView has found the text view; each entry is stamped with
     * the time and followed by a blank line.
     */
    private void setLogText(String logText) {
        if (tvLogText != null) {
            tvLogText.append(String.format("[%s] %s\n\n", TimeUtils.getDate(), logText));
        }
    }

    private void setStandardScoreboardListener() {
        //设置点击之后切换球员
        ViewGroup llFirstLine = findViewById(R.id.ll_line1);
        setChildViewClickListener(llFirstLine);
        ViewGroup llSecondLine = findViewById(R.id.ll_line2);
        setChildViewClickListener(llSecondLine);
    }

    private void setChildViewClickListener(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(mStandardBoardClickListener);
            }
        }
    }

    /**
     * 提交比分信息
     *
     * @param status 比赛状态
     */
    public void uploadData(int status) {
        // The upload callback sees the match status as it is on arrival, not the status passed in
        // here. If the status changes while the request is in flight, the finish check uses the
        // newer value.
        NetworkFactory.saveFootScore(mContext, new Gson().toJson(getSaveScoreParam(status)),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        // A non-200 reply shows its message only when the message is non-empty.
                        // The method then carries on to the status check either way.
                        if (bean.getCode() != 200 && !TextUtils.isEmpty(bean.getMsg())) {
                            showToast(bean.getMsg());
                        }
                        // Only status 13 closes the screen after an upload succeeds; the outer
                        // check against 4 never changes that result, since 13 is not 4. The screen
                        // stays open even when the server returns a non-200 code.
                        if (matchBean.getStatus() != 4) {
                            if (matchBean.getStatus() == 13) {
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }

    /**
     * 计算当前时节已进行的秒数
     */
    private long computeSectionTime(int status) {
        long sectionTime = 0;
        // Statuses 1 and 2 both count from the first-half start, 3 from the second half, and 8 and
        // 9 from the two overtime periods. Any other status gives 0.
        switch (status) {
            case 1:
            case 2:
                // A start time of zero or less means that period has not begun. In that case the
                // result stays 0 rather than the full current timestamp.
                if (matchBean.getFirstHalfStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getFirstHalfStartTime();
                }
                break;
            case 3:
                if (matchBean.getSecondHalfStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getSecondHalfStartTime();
                }
                break;
            case 8:
                if (matchBean.getOverFirstStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getOverFirstStartTime();
                }
                break;
            case 9:
                if (matchBean.getOverSecondStartTime() > 0) {
                    sectionTime = TimeUtils.getBJTimeStamp() - matchBean.getOverSecondStartTime();
                }
                break;
        }
        // The start times and the current time are in milliseconds, so the gap is divided by 1000
        // to give whole seconds. For example, a gap of 125,400 ms gives 125.
        return sectionTime / 1000;
    }

    /**
     * Team A fills the home (H) side and team B the away (A) side. Swapping them would swap the
     * scores and colours sent to the server.
     */
    private UploadFootballLiveScoreBean getSaveScoreParam() {
        UploadFootballLiveScoreBean uploadFootballLiveScoreBean = new UploadFootballLiveScoreBean();
        uploadFootballLiveScoreBean.setStatus(matchBean.getStatus());
        uploadFootballLiveScoreBean.setMatchID(matchBean.getMatchID());

        //半场比分
        ScoreBean halfScore = new ScoreBean();
        halfScore.setH(teamA.getFirstHalfScore());
        halfScore.setA(teamB.getFirstHalfScore());
        uploadFootballLiveScoreBean.setScoreHalf(halfScore);

        //全场比分
        ScoreBean allScore = new ScoreBean();
        // The full-time score is the first half plus the second half, so 1+2 for the home side
        // uploads 3.
        allScore.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore());
        allScore.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore());
        uploadFootballLiveScoreBean.setScore(allScore);

        //有加时分数
        if (matchBean.hasOvertime()) {
            ScoreBean scoreAll = new ScoreBean();
            scoreAll.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore() + teamA.getOverTimeScore());
            scoreAll.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore() + teamB.getOverTimeScore());
            uploadFootballLiveScoreBean.setScoreAll(scoreAll);
        }

        //填充颜色
        HomeAwayInfo colorInfo = new HomeAwayInfo();
        colorInfo.setH(teamA.getClothesColor());
        colorInfo.setA(teamB.getClothesColor());
        uploadFootballLiveScoreBean.setColour(colorInfo);
        return uploadFootballLiveScoreBean;
    }

    /****************************************比赛开始*************************/

    /**
     * 检测是否存在推流地址
     */
    private void checkAndStartPush() {
        // With no push URL, a new one is requested first. A URL is cleared every time pushing
        // stops or the quality changes, so each new session asks for a fresh address.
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
        // Stopping resets the button to the start icon and halts the running animation. Starting
        // goes through the permission check instead of pushing directly.
        if (mLivePusher.isPushing()) {
            stopPush();
            pushSettingBean.setPushUrl(null);
            ivStartStopIcon.setImageDrawable(startIcon);
            if (stopIcon.isRunning()) {
                stopIcon.stop();
            }
        } else {
            checkPushPermissions(true);
        }
    }

    /**************************************麦克风静音**************************/
    private void handleMicrophoneButtonClick() {
        // Without the audio permission, the mute toggle is forced on and permission is requested
        // again. The pusher and the button always end up in the same state.
        if (AndPermission.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            isMute = !isMute;
        } else {
            isMute = true;
            checkPushPermissions(false);
        }
        mLivePusher.setMute(isMute);
        btnMut.setChecked(isMute);
    }


    private void stopPush() {
        showLoadingDialog("正在停止直播推流，请稍候...");
        // Watermark updates are removed before the pusher stops, so no scheduled refresh runs
        // against a stopped stream.
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        mLivePusher.stopPush();

        // The URL is cleared before the server answers. A retry from the failure dialog therefore
        // stops again without reusing the old address.
        pushSettingBean.setPushUrl(null);

        com.vallerel.commonnet.NetworkFactory.closeLiveRoom(mContext,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoadingDialog();
                        setLogText(bean.getMsg());
                        // A non-200 reply counts as a failed close and offers a retry. A network
                        // failure uses a separate dialog.
                        if (bean.getCode() != 200) {
                            showStopPushFailedDialog();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        hideLoadingDialog();
                        setLogText(throwable.getMessage());
                        showCloseLiveFailedDialog();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {
                        // The loading dialog is also hidden in onWin and onFailed. Hiding it again
                        // here covers every path that finishes the request.
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }

    void showStopPushFailedDialog() {
        // Any earlier failure dialog is dismissed first, so repeated failures never stack dialogs.
        // Nothing new is shown once the activity is finishing.
        if (stopPushFailedDialog != null) {
            stopPushFailedDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        stopPushFailedDialog = new ReminderDialog(LiveFootballActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(getResources().getString(R.string.livepusher_close_live_failed_msg))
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
                });
        stopPushFailedDialog.show();
    }

    /**
     * 切换清晰度
     *
     * @param prePosition 上一个清晰度
     * @param type        当前清晰度
     */
    private void switchQuality(final int prePosition, final int type) {
        // To change quality, the live room is closed on the server first. Only after a 200 reply
        // is the local push stopped, the quality applied and a new push URL requested.
        com.vallerel.commonnet.NetworkFactory.closeLiveRoom(mContext,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        if (bean.getCode() == 200) {
                            mLivePusher.stopPush();
                            if (mLivePusher != null) {
                                mLivePusher.setQuality(false, type);
                            }
                            pushSettingBean.setPushUrl(null);
                            requestPushUrl();
                        } else {
                            showToast("清晰度切换失败");
                            // On failure, the quality list is set back to the previous index so
                            // the selection matches the quality still being pushed.
                            mPusherVideoQualityFragment.setQualityIndex(prePosition);
                        }
                    }


                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        showToast("清晰度切换失败");
                        mPusherVideoQualityFragment.setQualityIndex(prePosition);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                        return false;
                    }
                });
    }


    /**
     * WebView客户端
     */
    final class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }


        //如果不需要其他对点击链接事件的处理返回true，否则返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded in this same WebView. The parsed URI is discarded,
            // so a malformed link is only logged and still loaded.
            if (url.startsWith("http")) {
                try {
                    URI uri = new URI(url);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                view.loadUrl(url);
                return false;
            } else if (url.startsWith("pptv")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("weixin://") || url.startsWith("taobao://")
                    || url.startsWith("alipays://")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                } catch (Exception e) {
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * 这个方法在网页开始加载的时候调用
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        /**
         * 这个方法在网页加载完毕的时候调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * 这个方法用于处理网页接收失败
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors are left to CertifiUtils, which gets the handler and the current page
            // URL. The default handler is never called here.
            CertifiUtils.OnCertificateOfVerification(handler, view.getUrl());
        }
    }


    /**
     * 展示事件控制面板
     */
    private void showPopControlPanel() {
        // The panel is created once and reused, but the team colours and the listener are set
        // again on every show, so they follow the current match.
        if (popControlView == null) {
            popControlView = new FootballPopControlView(mContext);
        }
        popControlView.setHomeColor(TeamColor.I().getColorInt(matchBean.getHomeClothesColor(), true));
        popControlView.setAwayColor(TeamColor.I().getColorInt(matchBean.getAwayClothesColor(), false));

        popControlView.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int value, boolean homeTeam) {
                // The panel closes on any choice. A value of 0 means no change, so nothing is
                // recorded or uploaded.
                popControlView.dismiss();
                if (value == 0) {
                    return;
                }
                TeamFootBallBean team = homeTeam ? teamA : teamB;
                // Status 11 passes 3 to the event score and every other status passes 2. A
                // negative value is taken as removing a goal.
                changeEventScore(team, homeTeam, matchBean.getStatus() == 11 ? 3 : 2, value < 0);
                computeScore(homeTeam, value < 0);
                showScore();//记分
                // Only a positive value creates a goal event, raises the team's shot count and
                // sends the event. A removal just updates and uploads the score.
                if (value > 0) {//进球
                    EventFootBallBean event = getEventFootBallBean(homeTeam);
                    eventFootBallBean = event;
                    event.setTypeName(getString(R.string.livepusher_football_jinqiu));
                    event.setType(0);
                    // The event time is the timer's total elapsed time, cast to int.
                    event.setTime((int) timerView.getTotalTime());
                    event.setPlayerName("暂无");
                    // The team type is 0 for the home team and 1 for the away team.
                    event.setTeamType(homeTeam ? 0 : 1);
                    if (homeTeam) {
                        teamA.setShooting(teamA.getShooting() + 1);
                    } else {
                        teamB.setShooting(teamB.getShooting() + 1);
                    }
                    saveEventLocal(homeTeam, event);
                    addEvent2Server(event);
                }
                // The score is uploaded and the watermark refreshed after every nonzero change,
                // whether it adds or removes a goal.
                uploadData(matchBean.getStatus());
                showScore();
                updateWaterMark();
            }
        });
        new XPopup.Builder(mContext)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .offsetX(-style.DP_131)
                .atView(tvShootIn)
                .asCustom(popControlView)
                .show();
    }


    /**
     * 自动设置首发阵容后重新获取球员
     */
    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, String.valueOf(matchBean.getMatchID()),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        // The players are fetched again whether or not the automatic lineup
                        // succeeds, so the list loads even when the request fails.
                        getMatchPlayers();
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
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

    public interface TimeRangeSelectCallback {
        void onSelect(int patingId, int min, int sec);
    }

    private void showStartLiveAlert() {
        // While the dialog is already showing, a second call returns early, so repeated prompts
        // never stack.
        if (startLiveAlertDialog != null && startLiveAlertDialog.isShowing()) {
            return;
        }
        startLiveAlertDialog = new ReminderDialog(mContext)
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        checkPushPermissions(true);
                    }
                });
        startLiveAlertDialog.show();
    }

    private boolean alertStartLive() {
        // These are the in-play statuses. The prompt to start a live stream appears only for one
        // of them, and only while the pusher exists and is not yet pushing.
        boolean isShow = matchBean.getStatus() == 1
                || matchBean.getStatus() == 2
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 11
                || matchBean.getStatus() == 16;
        isShow = isShow && (mLivePusher != null && !mLivePusher.isPushing());

        return isShow;
    }

    @Override
    public void onSendMessage(String msg) {

    }

    @Override
    public void onHomeOrientationChange(boolean isLandscape) {

    }

    @Override
    public void onHardwareAcceleration(boolean isEnable) {

    }

    @Override
    public void onAudioQualityChange(int position, int bitrate) {

    }
}
