package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ADManageDialog;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.livepusher.camerapush.ui.WebCoverManager;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.MemberListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.scoreboard.football.LineupSettingDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.LiveChatView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballControlTimePushBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.FootballPushEventBean;
import com.vallerel.commonbean.FootballPushLineupBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;
import java.io.Serializable;
import java.util.Objects;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewStub;
import android.view.WindowManager;
import co.vallerel.common.MethodBean;
import com.vallerel.utils.BroadCastUtils;
import org.greenrobot.eventbus.EventBus;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.SeekBar;
import static co.vallerel.common.MethodBean.*;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import org.xutils.common.Callback;
import co.vallerel.common.utils.TimeUtils;
import com.vallerel.utils.CommonUtil;
import co.vallerel.common.utils.TimeFormater;
import com.vallerel.commonbean.LiveTeamColorBean;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import com.google.gson.Gson;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.SaveGlobalStateParam;
import org.json.JSONObject;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonevent.DataSyncEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Rect;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commonbean.FootScoreBean;
import com.vallerel.commonbean.FootTechStatBean;
import com.vallerel.commonbean.ScoreboardInfo;
import java.util.Locale;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.alibaba.fastjson.JSON;
import com.vallerel.commonbean.TeamPlayersBean;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.NoScrollWebView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.livepusher.camerapush.ui.WaterMarkWebClient;
import com.vallerel.livepusher.camerapush.v2.CameraPushImpl;
import com.vallerel.scoreboard.PlayerShirtNoComparator;
import com.vallerel.utils.FootballLiveTextPoster;
import java.util.Collections;
import java.util.Comparator;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;
import com.hjq.toast.ToastUtils;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import com.vallerel.commonbean.LivePushUrlBean;
import java.io.File;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.livepusher.camerapush.bean.MatchInfoBean;
import com.vallerel.view.FBPopControlView;
import android.content.DialogInterface;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.utils.ThreadUtils;
import com.vallerel.scoreboard.ringmatch.NewRoundCreateListener;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.ringmatch.RoundTeamChangedListener;

/**
 * Scoreboard activity for football that also drives a camera push, so it implements every
 * CameraPush callback interface alongside the setting and video quality listeners.
 */
public class LiveFootballCloudActivity extends BaseActivity implements
        View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    // 根据网速决定显示或隐藏弱网提示
    private class CheckQualityRunnable implements Runnable {
        /**
         * Last network speed reported to this check; it stays 0 until the constructor or setSpeed
         * assigns it.
         */
        int netSpeed = 0;

        public CheckQualityRunnable(int netSpeed) {
            this.netSpeed = netSpeed;
        }

        @Override
        public void run() {
            // The speed is read when the runnable fires, not when it was posted, so a later
            // setSpeed call decides which branch runs.
            if (shouldShowPoorNet(netSpeed)) {
                LogUtils.e(TAG, "延迟校验 ✔");
                showPoorNetworkDialog(netSpeed);
                LogUtils.e(TAG, "显示对话框 ✔");
            } else {
                hidePoorNetworkDialog();
            }
            // Clearing the field after running lets the owner see that no check is pending, so the
            // next speed sample schedules a fresh runnable instead of reusing this one.
            checkQualityRunnable = null;
        }

        /**
         * Updates the pending sample in place, so a queued check uses the newest speed without
         * posting a second runnable.
         */
        public void setSpeed(int netSpeed) {
            this.netSpeed = netSpeed;
        }
    }

    /**
     * Key for the push URL extra read when the screen starts.
     */
    public static final String PARAM_PUSH_URL = "pushUrl";
    public static final String PARAM_IS_EDIT = "isEditMode";
    public static final String PARAM_IS_ENABLE_PUSHER = "isEnablePusher";

    /**
     * The log tag is shared with the camera push code, so messages from this screen and the pusher
     * appear under one filter.
     */
    private static final String TAG = "CameraPushImpl";

    /**
     * Request code for starting this activity for a result; the RESULT_ keys below name the extras
     * in the returned data.
     */
    public static final int REQUEST_CODE = 1010;
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_IS_RESET = "isReset";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_MATCH_STATE = "matchState";

    /**
     * Fixed long constant used as a player server ID; it is public, so other classes may depend on
     * its value.
     */
    public static final long playerServerID=100000L;

    final static int ANIMATION_TIME = 8000;
    private static final String PUSHER_VIDEO_QUALITY_FRAGMENT = "push_video_quality_fragment";
    private static final int CONTROL_BUTTON_ALPHA = 66;
    private static final String DATA_PUSH_SETTING = "pushSettingBean";
    /**
     * Float upper bound of the zoom range; together with MIN_ZOOM_LEVEL it gives the range 1 to
     * 100.
     */
    private static final float MAX_ZOOM_LEVEL = 100.F;
    /**
     * Lower bound of the zoom range; because it is an int, it is widened to float when compared
     * with MAX_ZOOM_LEVEL.
     */
    private static final int MIN_ZOOM_LEVEL = 1;
    /**
     * These request codes must stay different from REQUEST_CODE and from each other, so that a
     * returning result can be told apart.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;

    /**
     * Score type codes form the range 1 to 3; the value 1 means an own goal.
     */
    private static final int SCORE_TYPE_OWN = 1;  //乌龙球
    /**
     * The value 2 means a normal goal.
     */
    private static final int SCORE_TYPE_SCORE = 2;  //2 进球  1 乌龙球
    /**
     * The value 3 means a penalty.
     */
    private static final int SCORE_TYPE_PENALTY = 3; //点球

    private ADManageDialog adManageDialog;
    private TextView btnExit;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    private ImageView btnLeftAdd;
    private TextView btnRevoke;
    private ImageView btnRightAdd;
    protected ImageView btnShare;
    private ImageView btnUpload;
    private ChatBlockListDialog chatBlockListDialog;
    Dialog closeLiveFailedDialog;
    ColorSettingDialog colorSettingDialog;
    private FootballCommandManager commandManager;
    private View controlPanelView;
    private Dialog dialog;
    private EnterPasswordDialog enterPasswordDialog;
    private ReminderDialog errorDialog;
    private FootballEventPopView eventDialog;
    private FrameLayout flWatermark;
    private View floatingView;
    private GestureZoomView gsView;
    private boolean isContinue;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;
    private ImageView ivAwayCloth;
    private ImageView ivExpand;
    private ImageView ivHomeCloth;
    private TextView ivLinkOff;
    private ImageView ivRefresh;
    private ImageView ivRefreshFailed;
    private ImageView ivSignal;
    private ImageView ivUploadFailed;
    private TextView jiaoQiuLeft;
    private TextView jiaoQiuRight;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private View layoutScoreBar;
    private LineupSettingDialog lineupSettingDialog;
    private LiveChatView liveChatView;
    private LinearLayout llAwayButtons;
    private LinearLayout llHomeButtons;
    private View llTeamStatusLeft;
    private View llTeamStatusRight;
    private CameraPush mLivePusher;
    private int mNetSpeed;
    private String mPassword;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private PusherSettingFragment mPusherSettingFragment;
    private TextView mTextNetBusyTips;
    MemberListDialog memberListDialog;
    private Dialog netErrorRetryDialog;
    private LiveFBOptionButtonHolder optionHolder;
    private ReminderDialog permissionDialog;
    private EditScorePopDialog popControlView;
    private PopupWindow popupWindow;
    private PushSettingBean pushSettingBean;
    protected String pushingStartTime;
    private Dialog reminderDialog;
    private ReminderDialog retryDialog;
    private RingMatchDialog ringMatchDialog;
    private View rootView;
    private int scoreA;
    private int scoreB;
    Calendar selectBJDate;
    private ScoreboardSettingDialog settingDialog;
    private ShareMatchHelper shareMatchHelper;
    private Dialog startLiveAlertDialog;
    private ReminderDialog startPushRemindDialog;
    private MatchStatusChecker statusChecker;
    private Dialog stopPushFailedDialog;
    private TimerView timerView;
    private TextView tvAwayScore;
    private TextView tvGreatMoment;
    private TextView tvHomeScore;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvNetSpeed;
    private TextView tvPeriod;
    private TextView tvQuality;
    private TextView tvRingMatch;
    private TextView tvScorePenalty;
    private TextView tvSetting;
    private TextView tvShootIn;
    private TextView tvTeamStatusLeft;
    private TextView tvTeamStatusRight;
    private VerticalSeekBar verticalSeekBar;
    private int waterMarkH;
    private int waterMarkW;
    private WebView webCover;
    private WebCoverManager webCoverManager;
    private ReminderDialog webCoverRemindDialog;
    private View zoomControlView;
    /**
     * Both upload flags start as true, so nothing counts as pending until a change clears them.
     */
    private boolean matchInfoUploaded = true;
    private boolean globalStateUploaded = true;
    private boolean isEditMode = false;
    private boolean isLineupReminded = false;
    private boolean isMemberReminded = false;
    /**
     * Final list, so the same instance is kept for the whole activity and its contents are changed
     * in place.
     */
    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    /**
     * Final fields such as this one, the layout sizes, the player and period lists and the
     * permission handlers must be assigned exactly once when the object is built.
     */
    private final boolean isMatchReset = false;
    private boolean needUpdateMatchList = false;

    private boolean isPushUnOpenedState = false;
    private boolean enableScoreOperate = false;

    private long HalfTime = 30 * 60;//default 30 * 60
    private long overHalfTime = 5 * 60;//default 5 * 60

    private final int controlButtonHeight = DP_40, controlPenalHeight = (DP_40 * 3 + DP_4),
            controlPopPenalHeight = (DP_40 * 4 + DP_5), floatingBottomMargin = DP_30;
    private final List<PlayerPatingBean> allPlayers = new ArrayList<>();

    private boolean isSocketAvailable = false;
    private boolean isBallControlling = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The action is passed to Objects.requireNonNull, so a broadcast with no action throws
            // NullPointerException here and does not fall through to the default.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "FBScoreChanged"://修改比分
                    // The instanceof check also rejects a missing extra, since null is never an
                    // instance; the null check that follows is then only a second guard.
                    if (!(intent.getSerializableExtra("FBScoreChanged") instanceof FootballScoreData)) {
                        break;
                    }
                    FootballScoreData pushData = (FootballScoreData) intent.getSerializableExtra("FBScoreChanged");
                    if (pushData == null) {
                        break;
                    }
                    // Order matters: state and time go first so that onReceiveColor and
                    // onReceiveScore read the status just pushed, such as status 0 for colours and
                    // status 11 for shoot-out points.
                    onReceiveStateAndTime(pushData);
                    onReceiveColor(pushData);
                    onReceiveScore(pushData);
                    break;
                case "FbBTech"://技术统计推送
                    if (!(intent.getSerializableExtra("FbBTech") instanceof FootballPushTechDataBean.TechStateData)) {
                        break;
                    }
                    FootballPushTechDataBean.TechStateData techStateData = (FootballPushTechDataBean.TechStateData) intent.getSerializableExtra("FbBTech");
                    onReceiveGlobalState(techStateData.getFbMatchStats());
                    break;
                case "FbEvent"://事件推送
                    if (!(intent.getSerializableExtra("FbEvent") instanceof FootballPushEventBean.Data)) {
                        break;
                    }
                    FootballPushEventBean.Data eventData = (FootballPushEventBean.Data) intent.getSerializableExtra("FbEvent");
                    // Every stored event of this match is deleted before the pushed list is saved.
                    // Each push is treated as the full event list, so an empty or mistyped push
                    // leaves the match with no stored events.
                    CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                    if (eventData != null) {
                        onReceiveEvent(eventData.getFbEventDatas());
                    }
                    break;
                case "FbLineup"://阵容消息
                    if (!(intent.getSerializableExtra("FbLineup") instanceof FootballPushLineupBean)) {
                        break;
                    }
                    FootballPushLineupBean lineupBean = (FootballPushLineupBean) intent.getSerializableExtra("FbLineup");
                    onReceiveLineupData(lineupBean);
                    break;
                case "FbBallControlTime"://控球时间
                    if (!intent.hasExtra("FbBallControlTime")) {
                        break;
                    }
                    Serializable serializableExtra = intent.getSerializableExtra("FbBallControlTime");
                    if (!(serializableExtra instanceof FootballControlTimePushBean)) {
                        break;
                    }
                    FootballControlTimePushBean pushBean = (FootballControlTimePushBean) serializableExtra;
                    onReceiveControlTime(pushBean);
                    break;
                case "socket_re_connect":
                    // The socket is marked available before initWebSocket runs, so code reached
                    // from initWebSocket already sees the connection as usable.
                    isSocketAvailable = true;
                    initWebSocket();
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setVisibility(View.GONE);
                    }
                    if (PushUtils.I().isWebSocketAlive()) {
                        showToast(getResources().getString(R.string.livepusher_connected_to_cloud));
                    }
                    // The toast and the link-off view update still run on a finishing activity.
                    // Only the three network reloads are skipped, so no requests go out for a
                    // screen that is closing.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    getMatchPlayers();
                    getMatchInfo();
                    getGlobalStateData();
                    break;

                // The link-off view stays enabled while shown, so the user can tap it to
                // reconnect, as the toast says.
                case "socket_offline":
                    isSocketAvailable = false;
                    showToast(getResources().getString(R.string.livepusher_lose_connection_click_to_reconnect));
                    if (ivLinkOff != null) {
                        ivLinkOff.setEnabled(true);
                        ivLinkOff.setText(R.string.livepusher_lose_connection);
                        ivLinkOff.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        private void onReceiveStateAndTime(FootballScoreData pushData) {

            // This comparison must be made before setStatus overwrites the old value, or the
            // start-live alert could never fire. pushData.getStatus() is unboxed, so a push
            // without a status throws here.
            boolean isStatusChanged = matchBean.getStatus() != pushData.getStatus().intValue();
            matchBean.setStatus(pushData.getStatus());
            statusChecker.updateMatchStatus(matchBean.getStatus());
            if (isStatusChanged && alertStartLive()) {
                showStartLiveAlert();
            }

            // The section time is computed from the pushed status, before the status is copied
            // into matchBean below.
            long sectionTime = computeTimerTime(pushData.gettStartTime(), pushData.getStatus());
            // The count grows on every push whose status is 7, 8, 9 or 11, not only when the
            // status first changes. Repeated pushes in one of these states keep raising it.
            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 ||
                    matchBean.getStatus() == 9 || matchBean.getStatus() == 11) {
                matchBean.addOverTimeCount();
            }

            // For these statuses the timer value from the push is not applied. The timer only
            // starts, pauses or hides according to shouldRunTimer and shouldShowTimer.
            boolean isPause = matchBean.getStatus() == 2 ||
                    matchBean.getStatus() == 4 ||
                    matchBean.getStatus() == 14 ||
                    matchBean.getStatus() == 13 ||
                    matchBean.getStatus() == 15 ||
                    matchBean.getStatus() == 6 ||
                    matchBean.getStatus() == 18 ||
                    matchBean.getStatus() == 5 ||
                    matchBean.getStatus() == 19;

            if (isPause) {
                changeStatusInMatch(matchBean.getStatus());
                if (timerView != null) {
                    if (shouldRunTimer()) {
                        timerView.start();
                    } else {
                        timerView.pause();
                    }
                    timerView.setVisibility(shouldShowTimer() ? View.VISIBLE : View.GONE);
                }
            } else {
                changeStatusInMatchWithTime(matchBean.getStatus(), String.valueOf(sectionTime));
            }

            // The section start is recorded for every status, paused or not. The int cast
            // truncates sectionTime, which is only safe while it stays within int range.
            long startTimeStamp = getTStartTimeStamp(pushData.gettStartTime());
            setSectionStartTime(startTimeStamp, (int) sectionTime);
        }

        private void onReceiveColor(FootballScoreData pushData) {
            // Before kick-off (status 0) the pushed numeric colours are replaced by the colours
            // already set locally, so the local choice wins over the server's numbers. A
            // digit-only colour string in the push still takes priority below.
            if (matchBean.getStatus() == 0) {
                pushData.setHomeColor(matchBean.getHomeClothesColor());
                pushData.setAwayColor(matchBean.getAwayClothesColor());
            }
            int homeColor = 0;
            // A digit-only colour string takes priority over the numeric colour field.
            // isDigitsOnly accepts long digit runs, and parseInt throws NumberFormatException on
            // values above the int range.
            if (!TextUtils.isEmpty(pushData.getHomeTeamColour()) && TextUtils.isDigitsOnly(pushData.getHomeTeamColour())) {
                homeColor = Integer.parseInt(pushData.getHomeTeamColour());
            } else if (pushData.getHomeColor() > 0) {
                homeColor = pushData.getHomeColor();
            }
            int awayColor = 0;
            if (!TextUtils.isEmpty(pushData.getAwayTeamColour()) && TextUtils.isDigitsOnly(pushData.getAwayTeamColour())) {
                awayColor = Integer.parseInt(pushData.getAwayTeamColour());
            } else if (pushData.getAwayColor() > 0) {
                awayColor = pushData.getAwayColor();
            }
            // Zero or negative colours fall back to the defaults, 2 for home and 4 for away, so
            // both teams always end up with a colour value above zero.
            if (homeColor <= 0) {
                homeColor = 2;
            }
            if (awayColor <= 0) {
                awayColor = 4;
            }
            matchBean.setHomeClothesColor(homeColor);
            matchBean.setAwayClothesColor(awayColor);
            if (teamA != null) {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
            }
            if (teamB != null) {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
            }
            if (ivHomeCloth != null) {
                ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
            }
            if (ivAwayCloth != null) {
                ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
            }
            changeButtonColor(llHomeButtons, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            changeButtonColor(llAwayButtons, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));

        }

        private void onReceiveScore(FootballScoreData pushData) {
            //取 scoreAll 与 score 两个字段中较大的值作为当前比分
            int scoreA = 0;
            if (pushData.getScoreAll() != null && !pushData.getScoreAll().isEmpty() && pushData.getScoreAll().get(0) != null) {
                scoreA = pushData.getScoreAll().get(0);
            }
            if (pushData.getScore() != null && pushData.getScore().size() > 0 && pushData.getScore().get(0) != null) {
                scoreA = Math.max(scoreA, pushData.getScore().get(0));
            }
            LiveFootballCloudActivity.this.scoreA = scoreA;

            int scoreB = 0;
            // The size is checked before get(1), so a one-element scoreAll leaves the away total
            // to the plain score below.
            if (pushData.getScoreAll() != null && pushData.getScoreAll().size() > 1 && pushData.getScoreAll().get(1) != null) {
                scoreB = pushData.getScoreAll().get(1);
            }
            if (pushData.getScore() != null && pushData.getScore().size() > 1 && pushData.getScore().get(1) != null) {
                scoreB = Math.max(scoreB, pushData.getScore().get(1));
            }
            LiveFootballCloudActivity.this.scoreB = scoreB;

            // Shoot-out points are taken only while the status is 11. In any other status the
            // penalties keep their last value, and showPenaltyScore still runs.
            if (matchBean.getStatus() == 11) {
                if (pushData.getScorePoint() != null && !pushData.getScorePoint().isEmpty()) {
                    if (pushData.getScorePoint().size() > 0 && pushData.getScorePoint().get(0) != null) {
                        teamA.setPenalty(pushData.getScorePoint().get(0));
                    }
                    if (pushData.getScorePoint().size() > 1 && pushData.getScorePoint().get(1) != null) {
                        teamB.setPenalty(pushData.getScorePoint().get(1));
                    }
                }
            }
            showPenaltyScore();
            // The same result is written both to matchBean and to the team beans, so both views of
            // the score agree before showScore redraws.
            matchBean.setHomeScoreAll(scoreA);
            teamA.setScore(scoreA);
            matchBean.setAwayScoreAll(scoreB);
            teamB.setScore(scoreB);
            showScore();
        }

        private void onReceiveGlobalState(List<FootballPushTechDataBean.FbMatchStats> fbMatchStats) {
            if (fbMatchStats == null || fbMatchStats.isEmpty()) {
                return;
            }
            //技术统计消息
            for (FootballPushTechDataBean.FbMatchStats stats : fbMatchStats) {
                if (stats == null) {
                    continue;
                }
                int key = -1;
                // A key that is missing or not all digits becomes -1 and matches no case. Keys 6,
                // 12 to 17 and other unlisted values are also ignored.
                if (!TextUtils.isEmpty(stats.getKey()) && TextUtils.isDigitsOnly(stats.getKey())) {
                    key = Integer.parseInt(stats.getKey());
                }
                switch (key) {
                    case 0:// 比分总分
                        // Key 0 overwrites the team scores set by the score push, but not
                        // matchBean's scoreAll or the scoreA and scoreB fields, and showScore is
                        // not called.
                        teamA.setScore(stats.getHome());
                        teamB.setScore(stats.getAway());
                        break;
                    case 1:
                        teamA.setNormalPenalty(stats.getHome());
                        teamB.setNormalPenalty(stats.getAway());
                        break;
                    case 2://乌龙球
                        teamA.setOwn(stats.getHome());
                        teamB.setOwn(stats.getAway());
                        break;
                    case 3://黄牌
                        teamA.setYellowCard(stats.getHome());
                        teamB.setYellowCard(stats.getAway());
                        break;
                    case 4://红牌
                        teamA.setRedCard(stats.getHome());
                        teamB.setRedCard(stats.getAway());
                        break;
                    case 5://两黄转一红
                        teamA.setTwoYellowRed(stats.getHome());
                        teamB.setTwoYellowRed(stats.getAway());
                        break;
                    case 7://点球大战
                        teamA.setPenalty(stats.getHome());
                        teamB.setPenalty(stats.getAway());
                        break;
                    case 8://点球失败
                        teamA.setPenaltyMissed(stats.getHome());
                        teamB.setPenaltyMissed(stats.getAway());
                        break;
                    case 9://出界
                        teamA.setOutsideBall(stats.getHome());
                        teamB.setOutsideBall(stats.getAway());
                        break;
                    case 10://角球
                        teamA.setCornerKick(stats.getHome());
                        teamB.setCornerKick(stats.getAway());
                        break;
                    case 11://Free kick
                        teamA.setFreeKick(stats.getHome());
                        teamB.setFreeKick(stats.getAway());
                        break;
                    case 18://Shooting
                        teamA.setShooting(stats.getHome());
                        teamB.setShooting(stats.getAway());
                        break;
                    case 19://Shepian
                        teamA.setShepian(stats.getHome());
                        teamB.setShepian(stats.getAway());
                        break;
                    case 20://Attack
                        teamA.setAttack(stats.getHome());
                        teamB.setAttack(stats.getAway());
                        break;
                    case 21://Dangerous_Offense
                        teamA.setDangerousOffense(stats.getHome());
                        teamB.setDangerousOffense(stats.getAway());
                        break;
                    case 22://CONTROL_RATE
                        teamA.setBallControlRate(stats.getHome());
                        teamB.setBallControlRate(stats.getAway());
                        break;
                    case 38://控球时间
                        teamA.setBallControlTime(stats.getHome());
                        teamB.setBallControlTime(stats.getAway());
                        break;
                    case 110://犯规
                        teamA.setFoul(stats.getHome());
                        teamB.setFoul(stats.getAway());
                        break;
                    case 106://控球
                        teamA.setBallControl(stats.getHome());
                        teamB.setBallControl(stats.getAway());
                        break;
                }
            }
        }

        private void onReceiveEvent(List<FootballPushEventBean.FbEventData> formData) {
            if (formData == null || formData.isEmpty()) {
                return;
            }
            String secondTitle = "";
            int secondSort = -1;
            int secondType = -1; // 根据type确定东道主还是作客
            for (FootballPushEventBean.FbEventData fbEventData : formData) {

                // 更新事件状态栏的内容
                if (fbEventData.getSort() > secondSort) {
                    secondTitle = fbEventData.getTypeName();
                    secondSort = fbEventData.getSort();
                    secondType = fbEventData.getTeamType();
                }

                EventFootBallBean bean = new EventFootBallBean();
                bean.setId(fbEventData.getId());
                bean.setMatchID(matchBean.getMatchID());
                bean.setSort(fbEventData.getSort());
                bean.setTypeName(fbEventData.getTypeName());
                bean.setPlayerID(fbEventData.getPlayerIdLong());
                bean.setPlayerName(fbEventData.getPlayerName());
                bean.setSubPlayerId(fbEventData.getSubPlayerIdLong());
                bean.setSubPlayerName(fbEventData.getSubPlayerName());
                bean.setScore(fbEventData.getScore());
                bean.setTime(fbEventData.getTimeInt());
                bean.setType(fbEventData.getType());
                bean.setStatus(fbEventData.getStatus());
                // Events from a push are stored as already uploaded (status 1).
                bean.setmUploadStatus(1);
                bean.setStatusName(MatchState.Football.getStatusName(bean.getStatus()));
                bean.setTeamType(fbEventData.getTeamType());
                // A team type other than 0 or 1 leaves the team ID and name unset on the stored
                // event.
                if (fbEventData.getTeamType() == 0) {
                    bean.setTeamId(matchBean.getHomeTeamID());
                    bean.setTeamName(matchBean.getHomeTeamName());
                } else if (fbEventData.getTeamType() == 1) {
                    bean.setTeamId(matchBean.getAwayTeamID());
                    bean.setTeamName(matchBean.getAwayTeamName());
                }
                CommonDBUtil.saveFootballEvent(bean);

            }


            // The status text and the max event order change only when the pushed maximum is above
            // what commandManager already knows. A push of older or already-seen events leaves
            // both as they are.
            if (secondSort > commandManager.maxSort()) {
                if (!TextUtils.isEmpty(secondTitle)) {
                    if (secondType == 0) {
                        updateStatusText(true, secondTitle);
                    } else if (secondType == 1) {
                        updateStatusText(false, secondTitle);

                    }
                }
                matchBean.setMaxEventOrder(secondSort);
            }
            // Card counts are rebuilt from the events just saved, after the maximum sort has been
            // recorded.
            recountPlayerStateCard();
            if (formData != null && !formData.isEmpty()) {
                FootballPushEventBean.FbEventData lastEvent = formData.get(formData.size() - 1);
                // Only the list's last element is checked, not the event with the highest sort, so
                // the player list is reloaded when that element has type 13.
                if (lastEvent != null && lastEvent.getType() == 13) { // 最后一条事件类型为13时，重新拉取球员列表
                    getMatchPlayers();
                }
            }
        }

        private void onReceiveLineupData(FootballPushLineupBean lineupBean) {
            // An empty or missing lineup push returns before allPlayers is cleared, so the current
            // players stay. A non-empty push that matches no entry for this match empties the
            // list.
            if (lineupBean.getData() != null && lineupBean.getData().size() > 0) {
                List<PlayerPatingBean> cachedPlayers = new ArrayList<>();
                // Deep copies are taken before the clear, so per-player state can be carried over
                // into the rebuilt list by matching ID and team type.
                for (PlayerPatingBean player : allPlayers) {
                    cachedPlayers.add(player.deepCopy());
                }
                allPlayers.clear();
                for (FootballPushLineupBean.PushData pushData : lineupBean.getData()) {
                    if (pushData == null || pushData.getDataID() == null) {
                        continue;
                    }
                    FootballPushLineupBean.PushLineupData lineup = pushData.getData();
                    if (lineup == null) {
                        continue;
                    }
                    if (lineup.getMatchID() != null && lineup.getMatchID().equals(String.valueOf(matchBean.getMatchID()))
                            && lineup.getLineUps() != null && !lineup.getLineUps().isEmpty()) {
                        for (FootballPushLineupBean.LineUps lineUps : lineup.getLineUps()) {
                            if (lineUps == null || lineUps.getPlayerID() == null) { // ID为空的过滤
                                continue;
                            }
                            long teamId = 0;
                            if (lineUps.getTeamType() == 0) {
                                teamId = matchBean.getHomeTeamID();
                            } else if (lineUps.getTeamType() == 1) {
                                teamId = matchBean.getAwayTeamID();
                            }
                            PlayerPatingBean newPlayer = makeNewPlayer(lineUps);
                            newPlayer.setTeamId(teamId);
                            newPlayer.setMatchId(matchBean.getMatchID());
                            newPlayer.setSportType(sportType);

                            PlayerPatingBean oldPlayer = null;
                            for (PlayerPatingBean player : cachedPlayers) {
                                // A returning player keeps the old object with its state, and only
                                // the lineup fields are overwritten. A new ID and team-type pair
                                // is added fresh.
                                if (player.getPlayerID() == newPlayer.getPlayerID() &&
                                        player.getTeamType() == newPlayer.getTeamType()) {
                                    oldPlayer = player;
                                    break;
                                }
                            }
                            if (oldPlayer != null) {
                                oldPlayer.setTeamId(teamId);
                                oldPlayer.setIsStart(newPlayer.isIsStart());
                                oldPlayer.setPlayerName(newPlayer.getPlayerName());
                                oldPlayer.setTeamType(newPlayer.getTeamType());
                                oldPlayer.setShirtNo(newPlayer.getShirtNo());
                                oldPlayer.setPosition(newPlayer.getPosition());
                                oldPlayer.setPositionName(PlayerPos.Football.getPositionName(newPlayer.getPosition()));
                                oldPlayer.setPosX(newPlayer.getPosX());
                                oldPlayer.setPosY(newPlayer.getPosY());
                                oldPlayer.setMatchId(newPlayer.getMatchId());
                                oldPlayer.setSportType(newPlayer.getSportType());
                                oldPlayer.setIsPresent(newPlayer.isIsPresent());
                                oldPlayer.setEnterTheField(newPlayer.isIsPresent());
                                allPlayers.add(oldPlayer);
                            } else {
                                allPlayers.add(newPlayer);
                            }

                            // The lookup uses the new player's IDs, which match the old player's,
                            // so the stored play state is refreshed or created in both cases.
                            PlayerStateBean playerState = CommonDBUtil.getPlayerState(newPlayer.getMatchId(), newPlayer.getTeamId(), newPlayer.getPlayerID());
                            if (playerState == null) {
                                playerState = new PlayerStateBean();
                                playerState.setMatchId(newPlayer.getMatchId());
                                playerState.setTeamId(newPlayer.getTeamId());
                                playerState.setPlayerID(newPlayer.getPlayerID());
                            }
                            playerState.setPlayState(newPlayer.isIsPresent() ? 1 : 0);
                            CommonDBUtil.saveOrUpdatePlayerState(playerState);
                        }
                    }
                }
            }
        }

        private PlayerPatingBean makeNewPlayer(FootballPushLineupBean.LineUps players) {
            PlayerPatingBean temPlayer = new PlayerPatingBean();
            updatePlayerInfo(temPlayer, players);
            return temPlayer;
        }

        // 根据消息内容，更新球员信息
        private void updatePlayerInfo(PlayerPatingBean temPlayer, FootballPushLineupBean.LineUps lineUps) {
            // An ID that is empty or not all digits leaves the player ID at its default. parseInt
            // throws when a digit string is above the int range.
            if (!TextUtils.isEmpty(lineUps.getPlayerID()) && TextUtils.isDigitsOnly(lineUps.getPlayerID())) {
                temPlayer.setPlayerID(Integer.parseInt(lineUps.getPlayerID()));
            }
            temPlayer.setIsStart(lineUps.isIsStart());
            temPlayer.setPlayerName(lineUps.getPlayerName());
            temPlayer.setTeamType(lineUps.getTeamType());
            temPlayer.setShirtNo(lineUps.getShirtNo());
            temPlayer.setPosition(lineUps.getPosition());
            temPlayer.setPositionName(PlayerPos.Football.getPositionName(lineUps.getPosition()));
            temPlayer.setPosX(lineUps.getPosX());
            temPlayer.setPosY(lineUps.getPosY());
            temPlayer.setIsPresent(lineUps.isPresent());
            temPlayer.setEnterTheField(lineUps.isPresent());
        }

        private void onReceiveControlTime(FootballControlTimePushBean pushBean) {
            if (pushBean.getData() == null || pushBean.getData().isEmpty()) {
                return;
            }
            for (FootballControlTimePushBean.PushData pushData : pushBean.getData()) {
                // getMatchId() is the receiver of equals, so a push with a null data ID is skipped
                // instead of throwing.
                if (pushData == null || !getMatchId().equals(pushData.getDataID())) { // 非本场比赛的数据不处理
                    continue;
                }
                FootballControlTimePushBean.Data data = pushData.getData();
                if (data == null) {
                    continue;
                }
                // Control times from the push are applied first, for every team type, before the
                // button states below are changed.
                teamA.setBallControlTime(data.getHomeControlTime());
                teamB.setBallControlTime(data.getAwayControlTime());
                switch (data.getTeamType()) {
                    // Team type 1 hands control to home and type 2 to away. If the other side held
                    // the ball, it gets one loss and its button is cleared, so at most one side is
                    // shown as in control.
                    case 1:
                        // The control start is taken from the timer's total time, so timerView
                        // must already exist when a control-time push arrives.
                        kongqiuTimeA = timerView.getTotalTime();
                        btnKongqiuLeft.setActivated(true);
                        changeKongqiuButtonColor(btnKongqiuLeft, true);
                        isKongqiuLeft = true;
                        teamA.setBallControl(teamA.getBallControl() + 1);
                        if (isKongqiuRight) {
                            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuRight.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuRight, false);
                            isKongqiuRight = false;
                        }
                        updateStatusText(true, getResources().getString(R.string.res_ball_controlling));
                        break;
                    case 2:
                        kongqiuTimeB = timerView.getTotalTime();
                        btnKongqiuRight.setActivated(true);
                        changeKongqiuButtonColor(btnKongqiuRight, true);
                        isKongqiuRight = true;
                        teamB.setBallControl(teamB.getBallControl() + 1);
                        if (isKongqiuLeft) {
                            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuLeft.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuLeft, false);
                            isKongqiuLeft = false;
                        }
                        updateStatusText(false, getResources().getString(R.string.res_ball_controlling));
                        break;
                    // Type 3 and any unknown value end control for both sides and enable both
                    // buttons again.
                    case 3:
                    default:
                        if (isKongqiuLeft) {
                            teamA.setLoss_ball(teamA.getLoss_ball() + 1);
                            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuLeft.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuLeft, false);
                            isKongqiuLeft = false;
                        }
                        if (isKongqiuRight) {
                            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
                            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                            btnKongqiuRight.setActivated(false);
                            changeKongqiuButtonColor(btnKongqiuRight, false);
                            isKongqiuRight = false;
                        }
                        btnKongqiuLeft.setEnabled(true);
                        btnKongqiuRight.setEnabled(true);
                        break;
                }
            }
        }
    };
    boolean firstLoad = true;

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();
    private boolean enablePusher = false;
    private final List<PeriodBean> periodList = new ArrayList<>();
    private boolean isMarkShown = false;

    private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
        @Override
        public void onTimerRunning(double value) {
            isMarkShown = !isMarkShown;
        }
    };
    private DividerItemDecoration dividerItemDecoration = null;

    int selectFirst = -1, selectPlayer2 = -1, selectTibu = -1, selectEvent = -1, selectTeam = 0;
    String eventTitle = "";
    AlertDialog playerDialog = null;
    private int selectTimeValue = 0;
    private int selectTimeValueLeft = 0;
    private int selectTimeValueRight = 0;

    private float currentZoomValue = 0.1F;
    private float maxZoomValue = 0.0F;

    private boolean isShareOperation = false;
    private boolean isPushingPaused = false;
    private long pushingPausedTime = -1L;
    private boolean isReRefresh = false;
    private final boolean isMute = false;
    private boolean isRefreshingPushUrl = false;
    private int mLogClickCount = 0;
    private final int sportType = 0;
    private Bitmap oldBitmap = null;
    private long waterMarkUpdaetDelay = 1000L;


    //animation
    private boolean isAnimation = false;

    /**
     * Final runnables keep the same instance for the whole activity, so a handler can cancel a
     * posted copy by reference.
     */
    private final Runnable updateWaterMarkRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("updateWaterMarkRunnable");
            if (mLivePusher != null && mLivePusher.isPushing()) {
                if (!isPushingPaused) {
                    Bitmap viewBitmap = ViewUtil.getViewBitMap(flWatermark);
                    boolean recycleOld;
                    if (oldBitmap == null) {
                        oldBitmap = viewBitmap;
                        recycleOld = false;
                    } else {
                        recycleOld = true;
                    }
                    mLivePusher.setWatermark(viewBitmap);
                    if (recycleOld) {
                        oldBitmap.recycle();
                    }
                    oldBitmap = viewBitmap;
                    LogUtils.e("updateWaterMarkRunnable \u5904\u7406\u6c34\u5370\u56fe\u7247");
                }
                // Pending posts are removed before posting again, so only one run stays queued
                // however often this is triggered.
                if (myHandler != null) {
                    myHandler.removeCallbacks(LiveFootballCloudActivity.this.updateWaterMarkRunnable);
                    // While an animation runs, each pass adds the current delay to the elapsed
                    // time. Once that passes 8000 ms the delay returns to 1000 ms and the
                    // animation flag clears. With a 1000 ms delay, that takes nine passes.
                    if (isAnimation) {
                        if (waterMarkAnimDuration > 8000) {
                            LogUtils.e("\u66f4\u65b0\u6c34\u5370: \u52a8\u753b\u7ed3\u675f");
                            waterMarkUpdaetDelay = 1000L;
                            waterMarkAnimDuration = 0;
                            isAnimation = false;
                        } else {
                            LogUtils.e("\u66f4\u65b0\u6c34\u5370: \u52a8\u753b\u8fdb\u884c\u4e2d +"
                                    + waterMarkAnimDuration + "  delay:" + waterMarkUpdaetDelay);
                            waterMarkAnimDuration += waterMarkUpdaetDelay;
                        }
                    }
                    LogUtils.e("\u66f4\u65b0\u6c34\u5370\uff0c\u65f6\u95f4\u95f4\u9694\uff1a" + waterMarkUpdaetDelay);
                    myHandler.postDelayed(LiveFootballCloudActivity.this.updateWaterMarkRunnable, waterMarkUpdaetDelay);
                }
                // The loop ends by itself once pushing stops, because nothing posts it again when
                // mLivePusher is null or not pushing.
                return;
            }
            LogUtils.e("updateWaterMarkRunnable \u6ca1\u6709\u5728\u63a8\u6d41\uff0c\u9000\u51fa\u6c34\u5370\u66f4\u65b0");
        }
    };
    private int waterMarkAnimDuration = 0;
    private final Runnable refreshPushUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // isReRefresh is set before refreshPushUrl, so the refresh can tell it came from this
            // delayed task.
            isReRefresh = true;
            refreshPushUrl();
            myHandler.removeCallbacks(this);
        }
    };

    private final String[] requiredPermissions = new String[]{
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
    };

    /**
     * The preview is started even when permissions are denied. Always-denied permissions send the
     * user to settings, and on return the check runs again with the saved start flag.
     */
    private final Action<List<String>> onDeniedAction = permissions -> {
        intentStartPreview();
        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
            getPermissionDialog()
                    .setContent(getResources().getString(R.string.res_live_push_need_permissions_go_setting, TextUtils.join("、", Permission.transformText(mContext, permissions))))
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
                                            checkPushPermissions(startPushOnCheckPermissions);
                                            // The flag is cleared after it has been passed on, so
                                            // a later return from settings does not start pushing
                                            // again.
                                            startPushOnCheckPermissions = false;
                                        }
                                    })
                                    .start();
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            showToast(String.format("应用缺少 %s 权限", TextUtils.join("、", Permission.transformText(mContext, permissions))));
        }
    };

    private final Rationale<List<String>> rationale = (context, permissions, executor) -> getPermissionDialog()
            .setContent(getResources().getString(R.string.res_live_push_need_permissions_to_go_on, TextUtils.join("、", Permission.transformText(mContext, permissions))))
            .setPositiveButtonText(getResources().getString(R.string.res_continue))
            .setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    // The request goes on only after the user agrees to the rationale. Cancelling
                    // reports the permissions as denied.
                    executor.execute();
                }
            })
            .setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                    executor.cancel();
                }
            })
            .show();

    private boolean startPushOnCheckPermissions = false;
    Random rd = new Random();
    private String controlRateId = null;
    private String controlTimeId = null;
    private Dialog poorNetworkDialog = null;
    private long startPushTimeStamp = 0L;
    /**
     * Set once the weak network dialog has appeared, so repeat checks can tell a first showing
     * from a later one.
     */
    private boolean hasPoorNetDialogShown = false;
    /**
     * Holds the pending weak network check, or null when none is queued; CheckQualityRunnable sets
     * it back to null after it runs.
     */
    private CheckQualityRunnable checkQualityRunnable = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private boolean autoStartLive = false;

    private static final int REQUEST_ADD_PLAYER_HOME = 1011;

    private static final int REQUEST_ADD_PLAYER_AWAY = 1012;


    public static void launch(Activity activity, MatchListDataBean bean) {
        launch(activity, bean, null, 1010, false);
    }

    public static void launch(Activity activity, int code, MatchListDataBean bean) {
        launch(activity, bean, null, code, false);
    }

    public static void launch(Activity activity, String pushUrl, MatchListDataBean bean, boolean isEnablePusher) {
        launch(activity, bean, pushUrl, 1010, isEnablePusher);
    }

    /**
     * The request code doubles as a mode flag: 1020 opens the screen in edit mode, and the other
     * overloads default to 1010. The caller receives the result under the same code.
     */
    public static void launch(Activity activity, MatchListDataBean bean, String pushUrl, int code, boolean isEnablePusher) {
        Intent intent = new Intent(activity, LiveFootballCloudActivity.class);
        intent.putExtra("matchBean", bean);
        intent.putExtra("pushUrl", pushUrl);
        intent.putExtra("isEnablePusher", isEnablePusher);
        intent.putExtra("isEditMode", code == 1020);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Asks the socket to start sending score, tech, event, lineup, control-time and live-control
     * updates for this match. Their replies arrive as broadcasts, which initBroadcast listens for.
     */
    protected void initWebSocket() {
        PushUtils.I().sendFootballScore(getMatchId());
        PushUtils.I().sendFootballTech(getMatchId());
        PushUtils.I().sendFootballEvent(getMatchId());
        PushUtils.I().sendFootballLineup(getMatchId());
        PushUtils.I().sendFootBallControlTime(getMatchId());
        PushUtils.I().sendFBLiveTempControl(getMatchId());
    }

    /**
     * The filter must contain every action the receiver handles, including socket reconnect and
     * offline. Actions left out of the filter never reach mReceiver.
     */
    private void initBroadcast() {
        IntentFilter IntentFilter = new IntentFilter();
        BroadCastUtils.addFootballScoreChanged(IntentFilter);
        BroadCastUtils.addFootballTech(IntentFilter);
        BroadCastUtils.addFootballEvent(IntentFilter);
        BroadCastUtils.addFootballLineup(IntentFilter);
        BroadCastUtils.addSocketReconnect(IntentFilter);
        BroadCastUtils.addSocketOffline(IntentFilter);
        BroadCastUtils.addFootBallControlTime(IntentFilter);
        BroadCastUtils.regist(this, mReceiver, IntentFilter);
    }

    /**
     * enablePusher has to be read before setContentView, because it picks between the live layout
     * and the plain layout. A missing matchBean ends the screen before any view or command setup
     * reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enablePusher = getIntent().getBooleanExtra("isEnablePusher", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        webCoverManager = new WebCoverManager();
        setContentView(enablePusher ? R.layout.livepusher_activity_cloud_scoreboard_football_live : R.layout.livepusher_activity_cloud_scoreboard_football);
        rootView = findViewById(R.id.rootView);

        keepScreenLongLight(true);
        matchBean = (MatchListDataBean) getIntent().getSerializableExtra("matchBean");
        if (matchBean == null) {
            finish();
            return;
        }
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        enableScoreOperate = matchBean.getCanOperateBool();

        commandManager = new FootballCommandManager(mContext);
        commandManager.init(getMatchId());
        shareMatchHelper = new ShareMatchHelper();
        initPushViewAndData();
        initView();
        // Once the pusher is set up, apply the camera's maximum zoom to the zoom controls
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(enablePusher){
                    if (mLivePusher != null) {
                        maxZoomValue = mLivePusher.getMaxZoom();
                    }
                    if (maxZoomValue == 0) {
                        maxZoomValue = 100;
                    }
                    gsView.setMax(maxZoomValue);
                    verticalSeekBar.setMax((int) maxZoomValue);
                }
            }
        }, 800);
        getMatchInfo();
    }

    /**
     * Runs at most once, guarded by firstLoad. The broadcast receiver is registered before the
     * socket requests are sent, so updates that come back right away are not missed.
     */
    private void loadOnCreate() {
        if (!firstLoad) return;
        getMatchPlayers();
        getGlobalStateData();
        getNiceEventList();
        getMatchSituation();
        autoSetLineup();
        initBroadcast();
        initWebSocket();
        startMatchStateChecker();
    }

    /**
     * Request codes 1011 and 1012 come back from screens that can change players. Only a RESULT_OK
     * reply triggers a reload of the player list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1011 || requestCode == 1012) && resultCode == RESULT_OK) {
            getMatchPlayers();
        }
    }

    /**
     * The top padding adds statusBarHeight so the bar's contents sit below the system status bar.
     */
    private void initTopBar() {
        ConstraintLayout layoutTopBar = findViewById(R.id.layout_top_bar);
        layoutTopBar.setBackgroundColor(Color.parseColor("#88141414"));
        layoutTopBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);

        btnExit = layoutTopBar.findViewById(R.id.btn_exit);
        btnExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable dExit = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        dExit.setBounds(0, 0, DP_15, DP_15);
        btnExit.setCompoundDrawablesWithIntrinsicBounds(dExit, null, null, null);
        btnExit.setOnClickListener(this);

        ivLinkOff = layoutTopBar.findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(ivLinkOff);
        MethodBean.setMargin(ivLinkOff, -2, -2, DP_20, 0, 0, 0, true);
        Drawable dLink = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        dLink.setBounds(0, 0, DP_12, DP_12);
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(dLink, null, null, null);
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(this);

        tvPeriod = layoutTopBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(MatchState.Football.getStatusName(matchBean.getStatus()));
        tvPeriod.setOnClickListener(this);

        timerView = layoutTopBar.findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
        timerView.setOnClickListener(this);
        // Mode 1 makes the timer count down for matches flagged as time-down; otherwise it uses
        // mode 0.
        timerView.setMode(matchBean.isMatchTimeDown() ? 1 : 0);

        ivUploadFailed = layoutTopBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);

        btnUpload = layoutTopBar.findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnUpload.setOnClickListener(this);


        // The quality, signal, speed and refresh widgets exist only as ViewStubs, so they are
        // inflated here just for the pusher layout. A ViewStub can be inflated only once, which is
        // why this block must not run twice.
        if (enablePusher) {
            ViewStub tvQuality_stub = layoutTopBar.findViewById(R.id.stub_quality);
            tvQuality = (TextView) tvQuality_stub.inflate();
            MethodBean.setMargin(tvQuality, -2, DP_28, DP_32, 0, 0, 0, true);
            MethodBean.setTextViewSize_30(tvQuality);
            tvQuality_stub.setPadding(DP_11, DP_4, DP_11, DP_4);
            tvQuality.setOnClickListener(this);

            ViewStub ivSignal_stub = layoutTopBar.findViewById(R.id.stub_signal);
            ivSignal = (ImageView) ivSignal_stub.inflate();
            ivSignal.setVisibility(View.GONE);
            MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);

            ViewStub netSpeed_stub = layoutTopBar.findViewById(R.id.stub_speed);
            tvNetSpeed = (TextView) netSpeed_stub.inflate();
            tvNetSpeed.setVisibility(View.GONE);
            MethodBean.setTextViewSize_28(tvNetSpeed);
            MethodBean.setMargin(tvNetSpeed, DP_34, 0, 0, 0);

            ViewStub refresh_stub = layoutTopBar.findViewById(R.id.stub_refresh);
            LinearLayout layout_refresh = (LinearLayout) refresh_stub.inflate();
            MethodBean.setMargin(layout_refresh, -2, DP_20, 0, 0, DP_20, 0, true);

            ivRefreshFailed = layout_refresh.findViewById(R.id.iv_upload_failed);
            MethodBean.setMargin(ivRefreshFailed, DP_14, DP_14, 0, 0, DP_4, 0, true);
            ivRefreshFailed.setVisibility(View.GONE);

            ivRefresh = layout_refresh.findViewById(R.id.iv_refresh);
            MethodBean.setMargin(ivRefresh, DP_20, DP_20, 0, 0, 0, 0, true);

            layout_refresh.setOnClickListener(this);

            // The upload button's end margin is widened to DP_16 + DP_20 + DP_16 so it clears the
            // refresh group inflated just above. This overrides the margin set earlier in the
            // method.
            MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16 + DP_20 + DP_16, 0, true);

            ivExpand = layoutTopBar.findViewById(R.id.iv_expand);
            ivExpand.setVisibility(View.VISIBLE);
            ivExpand.setOnClickListener(this);
        } else {
            btnShare = layoutTopBar.findViewById(R.id.iv_share);
            btnShare.setVisibility(View.VISIBLE);
            MethodBean.setMargin(btnShare, DP_20, DP_20, 0, 0, enablePusher ? DP_43 : DP_16, 0, true);
            btnShare.setOnClickListener(this);

            MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        }
    }

    /**
     * A single popup is created lazily and reused. Its type and match data are reset on every
     * show: type 1 means home and type 2 means away.
     */
    private void showEventDialog(boolean isHome) {
        if (eventDialog == null) eventDialog = new FootballEventPopView(mContext);
        eventDialog.setType(isHome ? 1 : 2).setMatchData(matchBean);
        eventDialog.show();
    }

    /**
     * The two team blocks mirror each other. The home side aligns to END and the away side to
     * START, so both names and statuses hug the centre score.
     */
    private void initScoreBar() {
        layoutScoreBar = findViewById(R.id.layout_score_bar);
        layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));
        layoutScoreBar.setPadding(DP_16, DP_11, DP_16, DP_11);

        btnLeftAdd = layoutScoreBar.findViewById(R.id.iv_add_player_left);
        MethodBean.setMargin(btnLeftAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnLeftAdd.setOnClickListener(this);

        btnRightAdd = layoutScoreBar.findViewById(R.id.iv_add_player_right);
        MethodBean.setMargin(btnRightAdd, DP_32, DP_32, 0, 0, 0, 0, true);
        btnRightAdd.setOnClickListener(this);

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

        tvScorePenalty = layoutScoreBar.findViewById(R.id.tv_score_penalty);
        MethodBean.setTextViewSize_26(tvScorePenalty);
        tvScorePenalty.setVisibility(View.GONE);

        // 球队状态
        ViewStub stubLeft = layoutScoreBar.findViewById(R.id.stub_football_team_left);
        LinearLayout layoutTeamLeft = (LinearLayout) stubLeft.inflate();
        layoutTeamLeft.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Tapping anywhere on the home team block opens the event popup for the home side.
        layoutTeamLeft.setOnClickListener(v -> showEventDialog(true));
        MethodBean.setMargin(layoutTeamLeft, 0, -2, DP_16, 0, DP_12, 0, true);

        tvNameLeft = layoutTeamLeft.findViewById(R.id.tv_name);
        tvNameLeft.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        llTeamStatusLeft = layoutTeamLeft.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusLeft).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        llTeamStatusLeft.setVisibility(View.GONE);

        tvTeamStatusLeft = layoutTeamLeft.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusLeft);
        MethodBean.setMargin(tvTeamStatusLeft, DP_4, DP_4, DP_4, DP_4);

        ViewStub stubRight = layoutScoreBar.findViewById(R.id.stub_football_team_right);
        LinearLayout layoutTeamRight = (LinearLayout) stubRight.inflate();
        layoutTeamRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Tapping anywhere on the away team block opens the event popup for the away side.
        layoutTeamRight.setOnClickListener(v -> showEventDialog(false));
        MethodBean.setMargin(layoutTeamRight, 0, -2, DP_12, 0, DP_16, 0, true);

        tvNameRight = layoutTeamRight.findViewById(R.id.tv_name);
        tvNameRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        llTeamStatusRight = layoutTeamRight.findViewById(R.id.ll_teamstatus);
        ((LinearLayout) llTeamStatusRight).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        llTeamStatusRight.setOnClickListener(this);
        llTeamStatusRight.setVisibility(View.GONE);

        tvTeamStatusRight = layoutTeamRight.findViewById(R.id.tv_teamstatus);
        MethodBean.setTextViewSize_24(tvTeamStatusRight);
        MethodBean.setMargin(tvTeamStatusRight, DP_4, DP_4, DP_4, DP_4);
    }

    /**
     * Binds every control-panel button to this activity's onClick. The panel spans the full width
     * (-1) and uses controlPenalHeight as its height.
     */
    private void initControlPanel() {
        controlPanelView = findViewById(R.id.layout_control);
        MethodBean.setLayoutSize(controlPanelView, -1, controlPenalHeight);

        jiaoQiuLeft = controlPanelView.findViewById(R.id.btn_jiaoqiu_left);
        jiaoQiuLeft.setOnClickListener(this);
        jiaoQiuRight = controlPanelView.findViewById(R.id.btn_jiaoqiu_right);
        jiaoQiuRight.setOnClickListener(this);
        MethodBean.setLayoutSize(findViewById(R.id.v_sp), DP_6, DP_1);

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
        // These are the same views that had listeners attached above. They are also kept in fields
        // so their state can be changed later.
        btnKongqiuLeft = controlPanelView.findViewById(R.id.btn_kongqiu_left);
        btnKongqiuRight = controlPanelView.findViewById(R.id.btn_kongqiu_right);

        llHomeButtons = controlPanelView.findViewById(R.id.ll_home_buttons);
        llAwayButtons = controlPanelView.findViewById(R.id.ll_away_buttons);
    }

    private void initFloatingButton() {
        floatingView = findViewById(R.id.layout_floating);

        setMargin(floatingView, 0, 0, 0, floatingBottomMargin);

        btnRevoke = floatingView.findViewById(R.id.tv_rollback);
        setTextViewSize_28(btnRevoke);
        setMargin(btnRevoke, DP_54, DP_54, 0, 0, DP_34, 0, true);
        btnRevoke.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable rollbackDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        rollbackDrawable.setBounds(0, 0, DP_23, DP_23);
        btnRevoke.setCompoundDrawables(null, rollbackDrawable, null, null);
        btnRevoke.setOnClickListener(this);
        btnRevoke.setVisibility(View.VISIBLE);

        tvShootIn = floatingView.findViewById(R.id.tv_gain_score);
        tvShootIn.setText("进球");
        setTextViewSize_28(tvShootIn);
        setMargin(tvShootIn, DP_54, DP_54, 0, 0, DP_34, 0, true);
        tvShootIn.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable shootInDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_football_shootin);
        shootInDrawable.setBounds(0, 0, DP_23, DP_23);
        tvShootIn.setCompoundDrawables(null, shootInDrawable, null, null);
        tvShootIn.setOnClickListener(this);
        // The goal button starts hidden and is shown only by code elsewhere.
        tvShootIn.setVisibility(View.GONE);

        tvGreatMoment = floatingView.findViewById(R.id.tv_great_time);
        setTextViewSize_28(tvGreatMoment);
        setMargin(tvGreatMoment, DP_54, DP_54, DP_34, 0, 0, 0, true);
        tvGreatMoment.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable greatTimeDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        greatTimeDrawable.setBounds(0, 0, DP_17, DP_18);
        tvGreatMoment.setCompoundDrawables(null, greatTimeDrawable, null, null);
        tvGreatMoment.setOnClickListener(this);

        tvSetting = floatingView.findViewById(R.id.tv_settings);
        setTextViewSize_28(tvSetting);
        setMargin(tvSetting, DP_54, DP_54, 2 * DP_34, 0, 0, 0, true);
        tvSetting.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable settingDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_setting);
        settingDrawable.setBounds(0, 0, DP_23, DP_23);
        tvSetting.setCompoundDrawables(null, settingDrawable, null, null);
        tvSetting.setOnClickListener(this);
        tvSetting.setVisibility(View.VISIBLE);

        tvRingMatch = floatingView.findViewById(R.id.tv_ring_match);
        setTextViewSize_28(tvRingMatch);
        setMargin(tvRingMatch, DP_54, DP_54, 2 * DP_34, 0, 0, 0, true);
        tvRingMatch.setPadding(DP_5, DP_5, DP_5, DP_5);
        Drawable ringMatchDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ring_match);
        ringMatchDrawable.setBounds(0, 0, DP_21, DP_24);
        tvRingMatch.setCompoundDrawables(null, ringMatchDrawable, null, null);
        tvRingMatch.setOnClickListener(this);
        // The challenge-match button also starts hidden.
        tvRingMatch.setVisibility(View.GONE);
    }

    private void initBottomControlBar() {
        View bottomBar = findViewById(R.id.layout_bottom_bar);
        setLayoutSize(bottomBar, 0, DP_80);// 底部悬浮控件的高度;
        bottomBar.setVisibility(View.VISIBLE);

        LinearLayout llLivePush = findViewById(R.id.ll_toggle_push);
        llLivePush.setVisibility(View.VISIBLE);
        setLayoutSize(llLivePush, DP_54, DP_80);

        LinearLayout optionsButtonLayout = findViewById(R.id.ll_more_options);
        optionsButtonLayout.setVisibility(View.VISIBLE);
        setLayoutSize(optionsButtonLayout, DP_54, DP_80);

        // The holder and its listeners are created only once, even if this method runs again.
        // Later calls only refresh the challenge-match button below.
        if (optionHolder == null) {
            optionHolder = new LiveFBOptionButtonHolder(bottomBar, llLivePush, optionsButtonLayout, enableScoreOperate);
            optionHolder.setRingMatch(matchBean.isChallengeMatch());// 初始化挑战赛的按钮；
            optionHolder.setModeButtonClickListener(new LiveFBOptionButtonHolder.OnModeButtonClickListener() {
                @Override
                public void onModeButtonClicked(View mView, boolean isPro) {
                    // The holder reports the mode currently shown, so both the stream and the
                    // button are switched to the opposite mode.
                    switchStandardOrPro(!isPro);
                    optionHolder.setProMode(!isPro);
                }
            });
            optionHolder.setAudioControlClickListener(new LiveFBOptionButtonHolder.OnAudioControlClickListener() {
                @Override
                public void onAudioControlClick(View mView, boolean enabled) {
                    // Audio is toggled only when the record permission is granted. Otherwise it is
                    // forced off and the permission request is started.
                    if (AndPermission.hasPermissions(mContext, "android.permission.RECORD_AUDIO")) {
                        optionHolder.setAudioEnable(!enabled);
                    } else {
                        optionHolder.setAudioEnable(false);
                        checkPushPermissions(false);
                    }
                    // Mute always follows the holder's final audio state, including the forced-off
                    // case.
                    if (mLivePusher != null) mLivePusher.setMute(!optionHolder.isAudioEnable());
                }
            });
            optionHolder.setLiveButtonClickListener(new LiveFBOptionButtonHolder.OnLiveButtonClickListener() {
                @Override
                public void onLiveButtonClicked(View mView, boolean isLive) {
                    togglePush();
                }
            });
            optionHolder.setButtonClickListener(new LiveFBOptionButtonHolder.ButtonClickListener() {
                @Override
                public void onOptionButtonClicked(View mView, int id) {
                    switch (id) {
                        case 1:
                            showPopControlPanel(mView);
                            break;
                        case 2:
                            // The highlight tag list is fetched on first use. Once it has entries,
                            // the picker opens straight away.
                            if (niceTagList.isEmpty()) {
                                getNiceEventList();
                            } else {
                                selectNiceTime(null);
                            }
                            break;
                        case 3:
                            showADManageDialog();
                            break;
                        case 4:
                            // Share type 1 is used when this device is pushing the stream, and 2
                            // when it is not.
                            shareMatchHelper.shareLiveRoom(mContext, matchBean, enablePusher ? 1 : 2);
                            break;
                        case 5:
                            showChooseTeamDialog(new SelectTeamTypeDialog.OnTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(final SelectTeamTypeDialog dialog, int which) {// 选择对主队客队添加人的弹窗;
                                    dialog.dismiss();
                                    // If the choice is neither 0 nor 1, teamId stays 0 and the
                                    // toast below is shown instead of opening the player screen.
                                    long teamId = 0;
                                    int requestCode = 0;
                                    if (which == 0) {
                                        teamId = teamA.getTeamID();
                                        // Request codes 1011 and 1012 tell the home-team and
                                        // away-team results apart when they come back.
                                        requestCode = 1011;
                                    } else if (which == 1) {
                                        teamId = teamB.getTeamID();
                                        requestCode = 1012;
                                    }
                                    // A team id of 0 or below means the team data is not usable,
                                    // so no player screen is opened.
                                    if (teamId > 0) {
                                        AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                                                teamId, String.valueOf(matchBean.getCompetitionID()), requestCode);
                                    } else {
                                        showToast("球队信息有误（teamId=" + teamId + "），无法添加球员");
                                    }
                                }
                            });
                            break;
                        case 6:
                            showLineupSettingDialog();
                            break;
                        case 7:
                            showEventDialog(true);
                            break;
                        case 8:
                            showMemberListDialog();
                            break;
                        case 9:
                            showRingMatchDialog();
                            break;
                    }
                }
            });
        }
        optionHolder.setRingMatch(matchBean.isChallengeMatch());// 初始化挑战赛的按钮；
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The chat room id is the match id (or the challenge id for a challenge match) with the
        // sport type appended as text, so match 1234 with sport type 1 gives "12341". Other
        // clients must build the same string to land in the same room.
        final String chatRoomId = (matchBean.isChallengeMatch() ? matchBean.getChallengeMatchID() : String.valueOf(matchBean.getMatchID())) + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.changeSilenceButtonState(matchBean.isMuted());
        liveChatView.setVisibility(View.VISIBLE);
        liveChatView.joinChatRoom();
        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }

        });
        liveChatView.setNewMatchCreatedListener(new NewMatchCreatedListener() {
            @Override
            public void onNewMatchCreated(String matchId, int sportType) {
                // Only a new match of the same sport as the current one starts a new round.
                // Announcements for other sports in the same room are ignored.
                if (sportType == matchBean.getSportType())
                    handleNewRound(matchId, true);
            }

        });
    }

    private void showChatBlockList(String chatRoomId) {
        // Any earlier block-list dialog is dismissed first, so at most one is open at a time.
        if (chatBlockListDialog != null) chatBlockListDialog.dismiss();
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!matchBean.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean roomEnabled) {
                // The loading state stays on until the mute request finishes. roomEnabled being
                // true means chat is allowed, so it is inverted into the silence flag.
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!roomEnabled);
            }

        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(final boolean isSilence) {
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, isSilence, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                if (chatBlockListDialog != null)
                    chatBlockListDialog.showChatRoomStateLoading(false);
                liveChatView.setShowSilenceLoading(false);
                // The local mute flag and both views change only when the server answers with code
                // 200. Any other code shows the server's message and leaves the state as it was.
                if (result.getCode() == 200) {
                    matchBean.setMuted(isSilence);
                    if (liveChatView != null) liveChatView.changeSilenceButtonState(matchBean.isMuted());
                    if (chatBlockListDialog != null) chatBlockListDialog.changeChatRoomState(!matchBean.isMuted());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable error, boolean isNetworkError) {
                // On failure the loading indicators are cleared, but the mute state is left
                // unchanged.
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) chatBlockListDialog.showChatRoomStateLoading(false);
                showToast("操作失败：" + error.getMessage());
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

    private void changeButtonColor(LinearLayout buttonLayout, int color) {
        if (buttonLayout == null) {
            return;
        }
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            View view = buttonLayout.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup childLayout = (ViewGroup) view;
                for (int j = 0; j < childLayout.getChildCount(); j++) {
                    View button = childLayout.getChildAt(j);
                    // Hidden and invisible buttons keep their current look.
                    if (button.getVisibility() == View.GONE || button.getVisibility() == View.INVISIBLE) {
                        continue;
                    }
                    if (button instanceof TextView) {
                        // Tagged buttons ignore the team colour and use a fixed scheme. A white
                        // team gets a grey background with white text, and any other colour gets a
                        // white background with black text.
                        if (button.getTag() != null) {
                            if (color == Color.WHITE) {
                                button.setBackground(getButtonBackground(Color.parseColor("#999999")));
                                ((TextView) button).setTextColor(Color.WHITE);
                            } else {
                                button.setBackground(getButtonBackground(Color.WHITE));
                                button.setBackground(getButtonBackground(Color.WHITE));
                                ((TextView) button).setTextColor(Color.BLACK);
                            }
                            continue;
                        }
                        // Untagged buttons take the team colour. Their text turns black when the
                        // colour counts as white, so it stays readable.
                        button.setBackground(getButtonBackground(color));
                        changeKongqiuButtonColor(button, button.isActivated());
                        ((TextView) button).setTextColor(isClothesWhite(color) ? Color.BLACK : Color.WHITE);
                    }
                }
            }
        }
    }

    private Drawable getButtonBackground(int color) {
        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setShape(GradientDrawable.RECTANGLE);
        selectedBackground.setColor(color);
        // While pushing, the background alpha is 66 of 255 (about 26%), so the camera preview
        // shows through the buttons.
        if (enablePusher) selectedBackground.setAlpha(66);
        return selectedBackground;
    }

    private void changeKongqiuButtonColor(View view, boolean selected) {
        Drawable bg = view.getBackground();
        if (bg == null) return;
        // An activated button uses alpha 160. Otherwise the alpha matches the one set in
        // getButtonBackground: 66 while pushing, fully opaque (255) when not.
        bg.setAlpha(selected ? 160 : (enablePusher ? 66 : 255));
    }

    private void initZoomView() {
        zoomControlView = findViewById(R.id.layout_zoom_control);
        if (enablePusher) zoomControlView.setVisibility(View.VISIBLE);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        setMargin(zoomControlView, -2, 0, 0, 0, DP_30, DP_16, true);
        zoomControlView.setPadding(0, DP_12, 0, DP_12);

        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);

        setMargin(verticalSeekBar, DP_30, -2, 0, 0, 0, 0, true);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is used directly as the camera zoom value. The gesture
                // zoom view is kept in step so both controls show the same level.
                currentZoomValue = progress;
                if (mLivePusher != null) mLivePusher.setCameraZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position is applied again when the drag ends, in case the last change
                // callback was missed.
                currentZoomValue = seekBar.getProgress();
                if (mLivePusher != null) mLivePusher.setCameraZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

        });
        // This restores the last zoom level on the bar. If the value differs, the change listener
        // may push it to the camera again.
        verticalSeekBar.setProgress((int) currentZoomValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("code= " + " App onResume()");
        // The socket connection is rebuilt only when it is no longer alive, so resuming never
        // opens a second one.
        if (!PushUtils.I().isWebSocketAlive()) {// 检测websocket 是否存活；
            PushUtils.I().init(mContext, myHandler);
        }
        if (enablePusher) {
            // Rotation and mute are applied again on every resume, since the pusher may have
            // changed them while the screen was away.
            mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);// 修改画面方向
            optionHolder.setLivePushing(mLivePusher != null && mLivePusher.isPushing());
            mLivePusher.setMute(!optionHolder.isAudioEnable());
            // During a share flow the stream is not paused or resumed, so the broadcast keeps
            // running while the share screen is on top.
            if (!isShareOperation) {
                // Resume is called only when a push was already running. A stopped stream stays
                // stopped.
                if (mLivePusher.isPushing()) {
                    mLivePusher.resume();
                }
                isShareOperation = false;
                isPushingPaused = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("code= " + " App OnPause()");
        // Leaving the screen pauses the stream, except during a share, and records when it was
        // paused.
        if (enablePusher && !isShareOperation) {
            mLivePusher.pause();
            isPushingPaused = true;
            pushingPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are set again whenever focus returns. IMMERSIVE_STICKY needs API level
        // 19 (KITKAT) or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // enable immersive mode
        }
    }

	private void initView() {
	    gsView = findViewById(R.id.gs_view);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(new GestureZoomView.OnScrollZoomListener() {
            @Override
            public void onScrollZoom(float progress) {
                currentZoomValue = progress;
                // Keeps the seek bar in step with pinch zoom; the progress is truncated to int, so
                // fractional zoom is lost on the bar.
                verticalSeekBar.setProgress((int) currentZoomValue);
            }
        });
		// 顶部条
		initTopBar();
		// 比分条
		initScoreBar();
		initControlPanel();
		// 推流
		if (enablePusher) {
			// 缩放
			initZoomView();
			gsView.setVisibility(View.VISIBLE);
		}

		// Pusher mode shows the bottom control bar; otherwise only the floating button is used.
		if (enablePusher) {
            // 底部按钮栏 控件条
			initBottomControlBar();
		} else {
			// 底部按钮
			initFloatingButton();
		}

        // 球队信息
        initTeamInfo();

        // 直播评论view
        initChatView();

		// Scoreboard mode 1 selects pro mode; without settings the holder keeps its default mode.
		if (enableScoreOperate && pushSettingBean != null) {
			// 比分模式
			optionHolder.setProMode(pushSettingBean.getScoreboardMode() == 1);
		}

		applyScoreOperationEnable(enableScoreOperate);

	}


	private void setData() {
		// 半场时间
		if (!TextUtils.isEmpty(matchBean.getTime())) {
			HalfTime = matchBean.getTimeValue() * 60L;
		}
		if (HalfTime == 0) {
			// A missing or zero half length falls back to 30 minutes, so the value is in seconds:
			// e.g. a time value of 45 gives 2700.
			HalfTime = 30L * 60L;
		}
		// 加时半场的时间
		if (!TextUtils.isEmpty(matchBean.getOverTime())) {
			overHalfTime = matchBean.getOverHalfTimeLong() * 60L;
		}
		// Overtime half falls back to 5 minutes (300 seconds) when unset, zero or negative.
		if (overHalfTime <= 0L) {
			overHalfTime = 5L * 60L;
		}
		// Any status other than 0 is treated as a match already under way.
		isContinue = matchBean.getStatus() != 0;
		setShowAddPlayerButton(!(matchBean.getCompetitionID() > 0));
		if (enablePusher) {
            switchStandardOrPro(optionHolder != null && optionHolder.isProMode());
		    // Must run after switchStandardOrPro and before initView, which hands maxZoomValue to
		    // the zoom view; a non-positive camera maximum falls back to 100.
		    maxZoomValue = mLivePusher.getMaxZoom();
			if (maxZoomValue <= 0) {
				maxZoomValue = 100.0F;
			}
			tvQuality.setText(pushSettingBean.getQualityName());
		} else {
			controlPanelView.setVisibility(View.VISIBLE);
			MethodBean.setMargin(floatingView, 0, 0, 0, style.DP_84);
		}

		periodList.clear();
		periodList.addAll(CommonUtil.getPeriodList(mContext, 0));
		tvPeriod.setText(MatchState.Football.getStatusName(matchBean
				.getStatus()));
		timerView.setTimerRunningListener(timerRunningListener);

		scoreA = matchBean.getHomeScoreAll();
		scoreB = matchBean.getAwayScoreAll();
		timerView.setTotalTime(matchBean.getTimerTime());
		if (shouldRunTimer()) {
			timerView.start();
		}
		timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);

		// For statuses 7, 8, 9 and 11 the overtime count is bumped only once, guarded by
		// hasOvertime, so calling setData again does not add another.
		if ((matchBean.getStatus() == 7 || matchBean.getStatus() == 8
				|| matchBean.getStatus() == 9 || matchBean.getStatus() == 11)
				&& !matchBean.hasOvertime()) {
			matchBean.addOverTimeCount();
		}

		// initTeamInfo must have run first, since teamA and teamB are dereferenced here without a
		// null check.
		setTeamMsg();
		// Unset shirt colours default to 2 for home and 4 for away, matching the defaults passed
		// to getColorRes below.
		if (matchBean.getHomeClothesColor() == 0) {
			matchBean.setHomeClothesColor(2);
		}
		if (matchBean.getAwayClothesColor() == 0) {
			matchBean.setAwayClothesColor(4);
		}
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(
                matchBean.getHomeClothesColor(), 2));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(
                matchBean.getAwayClothesColor(), 4));

		changeButtonColor(llHomeButtons,
				TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
		changeButtonColor(llAwayButtons,
				TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
		setShowErrorIcon(hasFailedCommand());
		showPenaltyScore();
		if (alertStartLive()) {
			showStartLiveAlert();
		}
		// The two kongqiu buttons are enabled only if the web socket is alive at this moment;
		// their state is not refreshed here afterwards.
		isSocketAvailable = PushUtils.I().isWebSocketAlive();
		btnKongqiuLeft.setEnabled(isSocketAvailable);
		btnKongqiuRight.setEnabled(isSocketAvailable);

		if (!enablePusher) {
			tvRingMatch.setVisibility(matchBean.isChallengeMatch() ? View.VISIBLE : View.GONE);
		} else {
			optionHolder.setRingMatch(matchBean.isChallengeMatch());
		}

		initWebCoverView();
	}

	/**
     * 读取两队信息，数据库中没有时用比赛信息创建，并补全赛事ID和球衣颜色
     */
	private void initTeamInfo() {
		// A database failure is swallowed and leaves the team null, so the fallback below builds
		// it from the match.
		try {
			teamA = CommonDBUtil.getTeamFootBallBean(matchBean.getHomeTeamID(),
					matchBean.getMatchID());
			teamB = CommonDBUtil.getTeamFootBallBean(matchBean.getAwayTeamID(),
					matchBean.getMatchID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 如果数据库没有球队，则取match表中的球队
		if (teamA == null) {
			
			// Teams built here are home type 0 and away type 1, with upload status 1 and identical
			// create and update times.
			teamA = new TeamFootBallBean();
			teamA.setMatchId(String.valueOf(matchBean.getMatchID()));
			teamA.setTeamID(matchBean.getHomeTeamID());
			teamA.setTeamType(0);// 主队
			teamA.setTeamName(matchBean.getHomeTeamName());
			teamA.setmUploadStatus(1);
			String date = TimeUtils.getDate24();
			teamA.setCreateTime(date);
			teamA.setUpdateTime(date);

		}
		if (teamB == null) {
			teamB = new TeamFootBallBean();
			teamB.setMatchId(String.valueOf(matchBean.getMatchID()));
			teamB.setTeamID(matchBean.getAwayTeamID());
			teamB.setTeamType(1);// 客队
			teamB.setTeamName(matchBean.getAwayTeamName());
			teamB.setmUploadStatus(1);
			String date = TimeUtils.getDate24();
			teamB.setCreateTime(date);
			teamB.setUpdateTime(date);

		}

		// A competition ID of 0 is filled from the match and saved; a failed save is ignored and
		// the team stays in memory only.
		if (teamA.getCompetitionID() == 0) {
			teamA.setCompetitionID(matchBean.getCompetitionID());
			try {
				teamA.save();
			} catch (Exception e) {
			}
		}
		if (teamB.getCompetitionID() == 0) {
			teamB.setCompetitionID(matchBean.getCompetitionID());
			try {
				teamB.save();
			} catch (Exception e) {
			}
		}
		// A missing team colour is set from the match colour; when that is also 0 the match is
		// given the same default as in setData, 2 for home and 4 for away, alongside a fixed hex
		// text.
		if (TextUtils.isEmpty(teamA.getClothesColor())) {

			if (matchBean.getHomeClothesColor() == 0) {
				matchBean.setHomeClothesColor(2);
				teamA.setClothesColor("#FF0000");
			} else {
				teamA.setClothesColor(TeamColor.I().getColorTextByValue(
						matchBean.getHomeClothesColor()));
			}

		}
		if (TextUtils.isEmpty(teamB.getClothesColor())) {
			if (matchBean.getAwayClothesColor() == 0) {
				matchBean.setAwayClothesColor(4);
				teamB.setClothesColor("#3988F6");
			} else {
				teamB.setClothesColor(TeamColor.I().getColorTextByValue(
						matchBean.getAwayClothesColor()));
			}

		}

	}

	private void setTeamMsg() {
		tvNameLeft.setText(teamA.getTeamName());
		tvNameRight.setText(teamB.getTeamName());

		showScore();

	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timer_view) {
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int totalTime) {
                    isStatusChanged = true;
                    long sectionStartTime = getSectionStartTime(matchBean.getStatus());
                    // Seconds to milliseconds; widening to long before multiplying keeps large
                    // totals from overflowing int. Example: picking 600 when the timer shows 540
                    // gives deltaMillis = 60000.
                    long deltaMillis = (totalTime - timerView.getTotalTime()) * 1000L;
                    // A countdown clock reads the time left, so moving the section start later
                    // shows a larger value; a count-up clock needs the start moved earlier to show
                    // more elapsed time.
                    if (matchBean.isMatchTimeDown()) {
                        sectionStartTime += deltaMillis;
                    } else {
                        sectionStartTime -= deltaMillis;
                    }
                    // Only statuses 1, 8, 3 and 9 have a start time to adjust; any other status
                    // still marks the match changed and saves it unchanged.
                    switch (matchBean.getStatus()) {
                        case 1:
                            matchBean.setFirstHalfStartTime(sectionStartTime);
                            break;
                        case 8:
                            // The start time is clamped at zero for statuses 8, 3 and 9, but
                            // status 1 keeps a negative result as it is.
                            matchBean.setOverFirstStartTime(Math.max(0L, sectionStartTime));
                            break;
                        case 3:
                            matchBean.setSecondHalfStartTime(Math.max(0L, sectionStartTime));
                            break;
                        case 9:
                            matchBean.setOverSecondStartTime(Math.max(0L, sectionStartTime));
                            break;
                    }
                    saveMatchInfo();
                }
            });
        } else if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_lineup || id == R.id.btn_shoufa
                || id == R.id.stub_lineup) {
            showLineupSettingDialog();
        } else if (id == R.id.tv_exit) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (matchBean != null) {
                matchBean.getStatus();
            }
            finish();
        } else if (id == R.id.tv_end) {
            // Ending saves the final score state and then closes the screen.
            saveScoreInfo(2, true, 4, true);
            finish();
        } else if (id == R.id.tv_match_state) {
            // A second tap closes the open period picker instead of opening another one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showSelectPeriod();
        } else if (id == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            // The reconnect button stays disabled while reconnecting so repeated taps do not start
            // several reconnects.
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().init(mContext, myHandler);
        } else if (id == R.id.tv_rollback) {
            showEventDialog(true);
        } else if (id == R.id.btn_upload) {
            // In the pro mode, or when pushing is off, the button first forces a full upload of
            // state, retrying failed commands before saving; the match and the player list are
            // fetched again in every case.
            if (!enablePusher || (optionHolder != null && optionHolder.isProMode())) {
                isStatusChanged = true;
                isGameTimeChanged = true;
                // Failed commands are posted again before the new save, so the server gets events
                // in order before the current state.
                if (commandManager.hasFailedCommand()) {
                    commandManager.rePostFailedCommand();
                }
                saveMatchInfo();
                saveGlobalState();
                //球权时间上报
                uploadBallControlTime(0);
            }
            getMatchInfo();
            //重新获取球员列表
            getMatchPlayers();
        } else if (id == R.id.iv_ad_control || id == R.id.stub_ad_mgr) {
            showADManageDialog();
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            initWebCoverView();
            ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
            // Preview restarts only when pushing is on and the preview is stopped; without camera
            // permissions it asks for them instead of starting.
            if (enablePusher && !mLivePusher.isPreviewStarted()) {
                if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
                    mLivePusher.startPreview();
                } else {
                    checkPushPermissions(false);
                }
            }
        } else if (id == R.id.livepusher_ibtn_show_log) {
            // Clicks cycle through three states, and only the middle state turns the log on, so it
            // shows on every third click.
            final int status = mLogClickCount % 3;
            if (status == 0) {
                mLivePusher.showLog(false);
            } else if (status == 1) {
                mLivePusher.showLog(true);
            } else if (status == 2) {
                mLivePusher.showLog(false);
            }
            mLogClickCount++;
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.livepusher_p_r) {
        } else if (id == R.id.iv_share) {
            shareMatchHelper.shareLiveRoom(this, matchBean, enablePusher ? 1 : 2);
        } else if (id == R.id.iv_add_player_left) {
            AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamA.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_PLAYER_HOME);
        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamB.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_PLAYER_AWAY);
        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {
            final boolean isHome = id == R.id.iv_home_clothes;
            int currentColor = isHome ? matchBean.getHomeClothesColor() :
                    matchBean.getAwayClothesColor();
            showColorSettingPopView(currentColor, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog dialog, LiveTeamColorBean bean) {
                    dialog.dismiss();
                    if (bean != null) {
                        if (isHome) {
                            teamA.setClothesColor(bean.getColorText());
                            matchBean.setHomeClothesColor(bean.getColorValue());
                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
                        } else {
                            teamB.setClothesColor(bean.getColorText());
                            matchBean.setAwayClothesColor(bean.getColorValue());
                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
                        }
                        // Both teams' buttons are recoloured from their clothes colour text, which
                        // Color.parseColor must be able to parse or it throws.
                        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
                        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));
                        saveMatchInfo();
                    }
                }
            });
        } else if (id == R.id.tv_great_time) {
            // The event tags are loaded on the first tap; later taps use the cached list.
            if (niceTagList.isEmpty()) {
                getNiceEventList();
            } else {
                selectNiceTime(null);
            }
        } else if (id == R.id.btn_huanren_left) {
            switchPlayer(true, new ChangePlayerSelectionCallback() {
                @Override
                public void onSelect(List<PlayerPatingBean> beanA, List<PlayerPatingBean> beanB, int which) {
                    // Outgoing and incoming players are paired by index; if one list is longer,
                    // the extra entries pair with null, so a player can go off with nobody coming
                    // on, or come on with nobody going off.
                    int maxLength = Math.max(beanA.size(), beanB.size());
                    for (int i = 0; i < maxLength; i++) {
                        PlayerPatingBean out = i < beanA.size() ? beanA.get(i) : null;
                        PlayerPatingBean in = i < beanB.size() ? beanB.get(i) : null;
                        eHuanRen(true, out, in, which);
                    }
                }
            });
        } else if (id == R.id.btn_huanren_right) {
            switchPlayer(false, new ChangePlayerSelectionCallback() {
                @Override
                public void onSelect(List<PlayerPatingBean> beanA, List<PlayerPatingBean> beanB, int which) {
                    int maxLength = Math.max(beanA.size(), beanB.size());
                    for (int i = 0; i < maxLength; i++) {
                        PlayerPatingBean out = i < beanA.size() ? beanA.get(i) : null;
                        PlayerPatingBean in = i < beanB.size() ? beanB.get(i) : null;
                        eHuanRen(false, out, in, which);
                    }
                }
            });
        } else if (id == R.id.tv_settings) {
            showSettingDialog();
        } else if (id == R.id.tv_ring_match) {
            showRingMatchDialog();
        } else if (id == R.id.iv_expand) {
            if (layoutScoreBar.getVisibility() == View.VISIBLE) {
                layoutScoreBar.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.res_ic_arrow_down_white_s));
            } else {
                layoutScoreBar.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.res_ic_arrow_up_white));
            }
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
                eJiaoQiu(false);
            } else if (id == R.id.btn_chuanqiu_left) {
                popChuanqiu(true);
            } else if (id == R.id.btn_chuanqiu_right) {
                popChuanqiu(false);
            } else if (id == R.id.btn_defend_left) {
                popDefend(true);
            } else if (id == R.id.btn_defend_right) {
                popDefend(false);
            } else if (id == R.id.btn_pause) {
                isStatusChanged = true;
                runPause();
            } else if (id == R.id.tv_gain_score) {
                showPopControlPanel(v);
            }
        }
    }

    protected void togglePusherQualityDialog() {
        // Does nothing until the quality dialog has been created.
        if (mPushVideoSettingDialog != null) {
            if (!mPushVideoSettingDialog.isShowing()) {
                mPushVideoSettingDialog.show();
            } else {
                mPushVideoSettingDialog.dismiss();
            }
        }
    }

    protected String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title, matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName(),
                timerView.getTotalTime() == 0L ? "" : TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    private void requestGreatMomentCreation(boolean showRemind, String clipArg1, String clipArg2, String clipArg3,
            String clipArg4) {
        // 截取最近30秒的视频生成精彩瞬间
        NetworkFactory.matchClipVideo(this, String.valueOf(matchBean.getMatchID()),
                TimeUtils.getBJDateStrBefore(30000L), getNiceAfterTimeString(),
                String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), matchBean.getSportType(),
                clipArg1, clipArg2, clipArg3, clipArg4,
                new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                // Without showRemind the request runs quietly, with no toast on success or
                // failure.
                if (showRemind) {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                if (showRemind) {
                    showToast("精彩瞬间生成失败:" + e.getMessage());
                }
            }

            @Override
            public void onDone() {
                // Runs after success or failure, so the loading dialog is always hidden.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException e) {}

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                // Returning false means a cached response is never used.
                return false;
            }
        });
    }

    @Override
    protected boolean onActivityClicked() {
        // An open popup takes the tap and is closed, so the tap goes no further.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }


    public interface TimeSelectCallback {
        void onSelect(int totalTime);
    }

    public interface ChangePlayerSelectionCallback {
        void onSelect(List<PlayerPatingBean> out, List<PlayerPatingBean> in, int which);
    }

    /**
     * Adds the open possession stretch to each team's total and works out both rates again; a side
     * that is not in possession adds nothing.
     */
    private void saveControlBall() {
        if (isKongqiuLeft) {//控球
            // With home location 0 the left side is team A; otherwise the sides are swapped and
            // the left button credits team B.
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeA));
                // Only the team in this branch is checked for null; the sum still reads the other
                // team, so both must be set.
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                // Skips the rate when neither team has possession time yet, which would divide by
                // zero.
                if (ballControlTimeSum > 0) {
                    // The rate is an integer percentage of the combined possession time, and the
                    // other team gets the remainder so the two always add to 100. Example: 300 and
                    // 200 seconds give 60 and 40.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / ballControlTimeSum));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else if (teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeB));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / ballControlTimeSum));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            }
        }
        if (isKongqiuRight) {//控球
            // Mirror of the left-side case: with home location 0 the right side is team B,
            // otherwise team A.
            if (matchBean.getHomeLocation() == 0 && teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeB));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / ballControlTimeSum));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            } else if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeA));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / ballControlTimeSum));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

    /**
     * 提交全局控球数据
     */
    @Deprecated
    private void saveGlobalState() {
        NetworkFactory.saveFootballGlobalState(mContext, getGlobalStateParam(), new RequestService.ListCallBack<FootballGlobalStateBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<FootballGlobalStateBean> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<FootballGlobalStateBean> baseBean) {
                // The ball-control buttons are re-enabled on both success and failure, so the user
                // can submit again.
                btnKongqiuLeft.setEnabled(true);
                btnKongqiuRight.setEnabled(true);
                // Only code 200 counts as uploaded. Any other code keeps the error icon on and
                // shows the server message.
                if (baseBean.getCode() == 200) {
                    globalStateUploaded = true;
                    // The error icon stays on while any command or the match info is still unsent.
                    setShowErrorIcon(hasFailedCommand() || !matchInfoUploaded);
                    //保存本次全局数据ID,更新时使用
                    if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                        for (FootballGlobalStateBean globalStateBean : baseBean.getData()) {
                            saveGlobalStateId(globalStateBean.getId(), globalStateBean.getStat());
                        }
                    }
                } else {
                    showToast(baseBean.getMsg());
                    globalStateUploaded = false;
                    setShowErrorIcon(true);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.d("---->", ex.getMessage());
                globalStateUploaded = false;
                setShowErrorIcon(true);
                btnKongqiuLeft.setEnabled(true);
                btnKongqiuRight.setEnabled(true);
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
     * Sends the given duration together with both teams' current ball-control times, as strings.
     */
    public void uploadBallControlTime(final int duration) {
        NetworkFactory.saveFootBallControlTime(mContext, getMatchId(), duration, String.valueOf(teamA.getBallControlTime()), String.valueOf(teamB.getBallControlTime()), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // Cleared on both success and failure so another ball-control action can start.
                isBallControlling = false;
                if (result.getCode() != 200) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                isBallControlling = false;
                showToast("操作失败" + ex.getMessage());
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
     * 保存全局统计事件的id值
     * 首次提交为空，后续提交补传ID值
     *
     */
    private void saveGlobalStateId(String id, int stat) {
        // Only stat types 22 (rate) and 38 (time) are tracked. Any other stat in the response is
        // ignored.
        if (stat == 22) {
            this.controlRateId = id;
        } else if (stat == 38) {
            this.controlTimeId = id;
        }
    }

    /**
     * 获取全局数据
     * 无ID的数据作为新增数据
     * 已有ID的数据作为更新数据
     *
     */
    private String getGlobalStateParam() {
        SaveGlobalStateParam param = new SaveGlobalStateParam();
        param.setMatchID(getMatchId());

        List<FootballGlobalStateBean> adddataList = new ArrayList<>();
        List<FootballGlobalStateBean> updatedataList = new ArrayList<>();
        //控球率
        FootballGlobalStateBean data = new FootballGlobalStateBean();
        data.setStat(22);
        data.setStatName(getResources().getString(R.string.res_control_ball_rate));
        data.setTeamType(0);
        data.setStatValue(String.valueOf(teamA.getBallControlRate()));
        data.setId(controlRateId);
        // A record without an ID is sent as new. Once the server returns IDs, saveGlobalStateId
        // stores them, and later submissions go into the update list.
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }
        //控球时间
        data = new FootballGlobalStateBean();
        data.setStat(38);
        data.setStatName(getResources().getString(R.string.res_control_ball_time));
        data.setTeamType(0);
        data.setStatValue(String.valueOf(teamA.getBallControlTime()));
        data.setId(controlTimeId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }

        // Team B's records reuse the same stored IDs as team A's. There is one ID per stat type,
        // not per team.
        data = new FootballGlobalStateBean();
        data.setStat(22);
        data.setStatName(getResources().getString(R.string.res_control_ball_rate));
        data.setTeamType(1);
        data.setStatValue(String.valueOf(teamB.getBallControlRate()));
        data.setId(controlRateId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }

        data = new FootballGlobalStateBean();
        data.setStat(38);
        data.setStatName(getResources().getString(R.string.res_control_ball_time));
        data.setTeamType(1);
        data.setStatValue(String.valueOf(teamB.getBallControlTime()));
        data.setId(controlTimeId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }
        param.setAdddataList(adddataList);
        param.setUpdatedataList(updatedataList);
        return new Gson().toJson(param);
    }

    private void postCommand(EventFootBallBean dataBean, final boolean requestNiceEvent) {
        // The command type is always derived from the event type before posting, so callers do not
        // need to set it.
        dataBean.setCommandType(CommandConverter.footballEventTypeToCommand(dataBean.getType()));
        commandManager.setPostCallback(new FootballCommandManager.OnPostCallback() {
            @Override
            public void onCommandPosted(final EventFootBallBean eventFootBallBean, CommandResultBean commandInfo) {
                // The icon reflects all three upload states together, so one success does not hide
                // another pending failure.
                setShowErrorIcon(hasFailedCommand() || !globalStateUploaded || !matchInfoUploaded);
                //询问是否是精彩事件
                if (!TextUtils.isEmpty(commandInfo.getCommandID()) && requestNiceEvent) {
                    askNiceEvent(eventFootBallBean);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast(errorMsg);
                setShowErrorIcon(hasFailedCommand() || !globalStateUploaded || !matchInfoUploaded);
            }
        });
        commandManager.postCommand(dataBean);
    }

    /**
     * 获取可用的临时球员id
     * 获取合法ID，最小可以为1
     *
     */
    private long getAvaliablePlayerId() {
        List<PlayerPatingBean> players = new ArrayList<>();
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));
        long id = 1;
        for (PlayerPatingBean player : players) {
            long playerID = player.getPlayerID();
            // Temporary player IDs are kept below 100000, so larger IDs are ignored here. The
            // result is one more than the largest temporary ID in use by either team, and never
            // less than 1. For example, IDs 3, 7 and 150000 give 8, and no players gives 1.
            if (playerID < 100000 && playerID >= id) {//临时球员ID取值范围100000以下
                id = playerID + 1;
            }
        }
        return id;
    }

    /**
     * 选择比赛周期
     *
     */
    private void showSelectPeriod() {
        // With no periods there is nothing to choose, so no popup is shown.
        if (periodList.size() <= 0)
            return;
        View content = View.inflate(mContext, R.layout.res_pop_match_status, null);
        MethodBean.setLayoutSize((LinearLayout) content.findViewById(R.id.ll_status_container), style.DP_234, -2);
        MethodBean.setLayoutSize((LinearLayout) content.findViewById(R.id.ll_status_list), -1, getResources().getDisplayMetrics().heightPixels - style.DP_180);
        TextView tvTitle = (TextView) content.findViewById(R.id.tv_title_status);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style.DP_10, 0, style.DP_10);
        TextView tvCancel = (TextView) content.findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style.DP_10, 0, style.DP_10);
        MethodBean.setMargin(tvCancel, 0, style.DP_4, 0, 0);
        // A tap anywhere on the full-screen content closes the popup.
        content.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Status 0 has its own title text. Every other status uses the football status name.
        if (matchBean.getStatus() == 0) {
            tvTitle.setText("当前比赛未开始");
        } else {
            tvTitle.setText("当前" + MatchState.Football.getStatusName(matchBean.getStatus()));
        }
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.rv_quarter);
        // The divider decoration is created once and reused. It is removed before being added
        // again, so it is not attached twice.
        if (dividerItemDecoration == null)
            dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        else
            recyclerView.removeItemDecoration(dividerItemDecoration);
        ColorDrawable divider = new ColorDrawable();
        // The divider spans the root view's current width, so this relies on the layout already
        // having been measured.
        divider.setBounds(0, 0, rootView.getWidth(), style.DP_0_5);
        divider.setColor(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(dividerItemDecoration);
        final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext, R.layout.select_period_item, periodList) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean bean) {
                TextView tvContent = (TextView) holder.getView(R.id.text);
                tvContent.setText(bean.periodName);
                tvContent.setTextColor(Color.WHITE);
                MethodBean.setTextViewSize_30(tvContent);
                MethodBean.setLayoutSize(tvContent, 0, style.DP_48);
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
        // The popup covers the whole window and is anchored at the top of the decor view.
        popupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * 判断选择的周期是否有提示
     *
     */
    private void changedSelectedStatus(final BaseRecycleViewAdapter<PeriodBean> adapter, final int position) {
        final int status = periodList.get(position).periodType;
        // Statuses 19 and 0 go through a confirmation dialog first. Declining leaves the status
        // unchanged. When status 19 is saved successfully, the activity finishes.
        if (status == 19 || status == 0) {
            new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_remind)).setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Football.getStatusName(status))).setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    doChangeSelectedState(adapter, position, status);
                }
            }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            doChangeSelectedState(adapter, position, status);
            //取消控球状态
            if (status == 2) {
                stateCancelKongqiu();
            }
            //需要时提示开始直播
            if (alertStartLive()) {
                showStartLiveAlert();
            }
        }
    }

    /**
     * 具体更新周期
     *
     */
    private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, int position, int status) {
        isStatusChanged = (status != matchBean.getStatus());
        boolean shouldStartLive = false;
        //比赛从未开始状态切换且推流未开启时，重新获取比赛数据
        if (matchBean.getStatus() == 0 && isStatusChanged && isPushUnOpenedState) {
            shouldStartLive = true;
        }

        matchBean.setStatus(status);
        if (shouldStartLive) {
            // Cleared first so the match data below is fetched only once, on the first real status
            // change.
            isPushUnOpenedState = false;
            getGlobalStateData();
            getMatchPlayers();
            getMatchInfo();
        }

        // 周期变化时记录本节开始时间
        if (isStatusChanged) {
            // This runs after setStatus, so setSectionStartTime files the timestamp under the new
            // period. The timer total is stored only for statuses 8 and 9.
            setSectionStartTime(TimeUtils.getBJTimeStamp(), (int) timerView.getTotalTime());
        }

        tvPeriod.setText(periodList.get(position).periodName);
        changeTimerStatus(matchBean.getStatus(), null);
        popupWindow.dismiss();
        adapter.notifyItemRangeRemoved(0, position + 1);
        //加时赛周期累加加时次数
        if (status == 7 || status == 8 || status == 9 || status == 11) {
            matchBean.addOverTimeCount();
        }

        // Only matchType 0 submits the score and status. saveMatchInfo applies the same check.
        if (matchBean.getMatchType() == 0) {
            saveScoreInfo(-100, false, matchBean.getStatus(), true);
        }
        showPenaltyScore();
        statusChecker.check(mContext, getMatchId(), sportType, matchBean.getStatus());
    }

    /**
     * 记录当前周期的开始时间和计时时间
     *
     */
    private void setSectionStartTime(long startTime, int timerTime) {
        // Only periods 1, 3, 8 and 9 record a start time. Other statuses change nothing here.
        switch (matchBean.getStatus()) {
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
            default:
        }
    }

    /**
     * 获取不同时间段开始时间戳
     *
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
            // For any other status, the current timestamp is returned instead of a stored one.
            default:
                return TimeUtils.getBJTimeStamp();
        }
    }

    /**
     * 踢球状态改变
     *
     */
    private void changeStatusInMatchWithTime(int teamType, String commandTime) {
        // The status is set first, so the timer is updated with the new status.
        changeStatusInMatch(teamType);
        changeTimerStatus(matchBean.getStatus(), commandTime);
    }

    /**
     * 踢球状态改变
     *
     */
    public void changeStatusInMatch(int teamType) {
        // The argument is used as the match status even though it is named teamType.
        matchBean.setStatus(teamType);
        tvPeriod.setText(MatchState.Football.getStatusName(teamType));
    }

    private void saveMatchInfo() {
        saveMatchInfo(matchBean.getStatus());
    }

    private void saveMatchInfo(final int targetStatus) {
        // Returns without any request when the match or either team is missing, or when matchType
        // is not 0.
        if (matchBean == null || teamA == null || teamB == null ||  matchBean.getMatchType() != 0)
            return;
        NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(targetStatus), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Only code 200 marks the match info as uploaded. The server message is shown in
                // every onWin case.
                if (baseBean.getCode() == 200) {
                    matchInfoUploaded = true;
                    setShowErrorIcon(hasFailedCommand() || !globalStateUploaded);
                    if (targetStatus == 19) {
                        finish();
                    }
                } else {
                    matchInfoUploaded = false;
                    setShowErrorIcon(true);
                }
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
                matchInfoUploaded = false;
                setShowErrorIcon(true);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                // onDone runs after success and failure alike, so the score info is reset either
                // way.
                if (matchBean != null) {
                    //不论提交是否成功，都重新设置比赛状态
                    setScoreInfo(-100, false, -100, false);
                }
            }
        });
    }

    private String getSaveScoreJsonParam(int status) {
        return getSaveScoreJsonParam(status, getMatchId());
    }

    /**
     * 生成提交比赛信息的JSON参数
     *
     */
    private String getSaveScoreJsonParam(int status, String matchId) {
        MatchInfoParam param = getSaveScoreParam(status);
        // When no parameter can be built, null is returned instead of a JSON string.
        if (param == null)
            return null;
        JSONObject json = new JSONObject();
        try {
            // If a put fails, the exception is only logged, and the JSON built up to that point is
            // still returned.
            json.put("MatchID", matchId);
            json.put("MatchStatus", param.getMatchStatus());
            json.put("TeeTime", param.getTeeTime());
            json.put("HomeClothesColor", param.getHomeClothesColor());
            json.put("AwayClothesColor", param.getAwayClothesColor());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return json.toString();
    }


    /**
     * Builds the save request for the given status, picking the start time of the matching period.
     * Calling it also clears isStatusChanged and isGameTimeChanged, so build it only when the save
     * will actually be sent.
     */
    private MatchInfoParam getSaveScoreParam(int status) {
        MatchInfoParam param = new MatchInfoParam();
        param.setMatchId(getMatchId());
        param.setMatchStatus(status);
        long startTime;
        switch (status) {
            case 9:
                startTime = matchBean.getOverSecondStartTime();
                break;
            case 8:
                startTime = matchBean.getOverFirstStartTime();
                break;
            case 3:
                startTime = matchBean.getSecondHalfStartTime();
                break;
            case 1:
            case 2:
                startTime = matchBean.getFirstHalfStartTime();
                break;
            default:
                startTime = 0;
                break;
        }
        // A status with no matching period, or a period whose start was never recorded (0), falls
        // back to the current Beijing time, so the tee time is never empty.
        if (startTime == 0) {
            startTime = TimeUtils.getBJTimeStamp();
        }
        param.setTeeTime(TimeUtils.timeStampToString(startTime, "yyyy-MM-dd HH:mm:ss"));

        // A colour of 0 or below counts as unset, so home defaults to enum 2 and away to 4.
        if (matchBean.getHomeClothesColor() > 0) {
            param.setHomeColorEnum(matchBean.getHomeClothesColor());
        } else {
            param.setHomeColorEnum(2);
        }

        if (matchBean.getAwayClothesColor() > 0) {
            param.setAwayColorEnum(matchBean.getAwayClothesColor());
        } else {
            param.setAwayColorEnum(4);
        }
        isStatusChanged = false;
        isGameTimeChanged = false;
        return param;
    }

    @Override
    public void finish() {
        // Stops the preview and saves push settings before the match record is written and the
        // live room is closed.
        if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
                mLivePusher.stopPreview();
            }
            if (webCover != null)
                webCover.clearCache(true);
            savePushSetting();
        }

        timerRunningListener = null;
        if (matchBean != null) {
            // Records the current status as the last status so the next launch can compare against
            // it.
            matchBean.setLastStatus(matchBean.getStatus());
            matchBean.saveOrUpdate("matchID=?", matchBean.getMatchID() + "");
        }

        setResult();
        if (timerView != null) {
            if (timerView.isRunning()) {
                timerView.stop();
            }
            matchBean.setTimerTime(timerView.getTotalTime());
        }
        cancelWaterMarkRunnable();
        // While still pushing, the exit is handed to closeLiveRoomAndExit and super.finish() is
        // skipped here, so the room is closed before the activity goes.
        if (enablePusher) {
            if (mLivePusher != null && mLivePusher.isPushing()) {
                closeLiveRoomAndExit();
                return;
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Posts the list refresh at most once, then clears the flag so a second onDestroy path
        // cannot post it again.
        if (needUpdateMatchList) {
            EventBus.getDefault().post(new ListUpdateEvent());
            needUpdateMatchList = false;
        }

        shareMatchHelper.destroy();
        if (statusChecker != null) {
            statusChecker.release();
        }

        BroadCastUtils.unRegist(this, mReceiver);
        mReceiver = null;
        releasePush();
        if (timerView != null && timerView.isRunning()) {
            timerView.stop();
        }
        hidePoorNetworkDialog();
        cancelWaterMarkRunnable();
        if (optionHolder != null) {
            optionHolder.onDestroy();
        }
        // destroy() is only reached when a preview was started. A pusher that never previewed is
        // left as it is.
        if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
            mLivePusher.stopPreview();
            mLivePusher.destroy();
        }
        cancelDialog();
        if (webCover != null)
            webCover.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRollBackEvent(EventRollbackEvent event) {
        // Drops the cached command for the rolled-back event, then refreshes the latest-event text
        // on both sides.
        if (event != null) {
            final EventFootBallBean bean = event.getBean();
            commandManager.removedCachedCommand(getMatchId(), bean.getCommandId());
            setShowLatestEvent();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent event) {
        // Reloads the scoreboard only when the sync reports that data has not been loaded yet.
        if (event != null && !event.isDataLoaded()) {
            getScoreboardInfo();
        }
    }

    private void releasePush() {
        // The four push channels are keyed by match id, so there is nothing to release before
        // matchBean exists.
        if (matchBean != null) {
            PushUtils.I().releaseFootballScore(getMatchId());
            PushUtils.I().releaseFootballTech(getMatchId());
            PushUtils.I().releaseFootballEvent(getMatchId());
            PushUtils.I().releaseFootballLineup(getMatchId());
        }
    }

    private void cancelDialog() {
        //取消对话框
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        hideLoadingDialog();

        if (netErrorRetryDialog != null) {
            netErrorRetryDialog.dismiss();
        }
        if (lineupSettingDialog != null && lineupSettingDialog.isShowing()) {
            lineupSettingDialog.dismiss();
        }
        if (liveChatView != null) {
            liveChatView.destroy();
        }
        if (adManageDialog != null) {
            adManageDialog.dismiss();
        }
        if (startPushRemindDialog != null) {
            startPushRemindDialog.dismiss();
        }
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
    }

    private void subScoreA(int status) {
        // Penalty-shootout goals (status 11) are counted separately, so the running score is left
        // alone.
        if (status == 11) {
            //点球大战比分的计算和普通比分不关联
            return;
        }
        // The score never goes below 0, even when undoing more goals than were counted.
        if (scoreA > 0) {
            scoreA--;
        }
        matchBean.setHomeScoreAll(scoreA);
    }

    private void addScoreA(int status) {
        if (status == 11) {
            //点球大战比分的计算和普通比分不关联
            return;
        }
        // No upper bound. The value is mirrored into matchBean at once so the two stay equal.
        scoreA++;
        matchBean.setHomeScoreAll(scoreA);
    }

    private void subScoreB(int status) {
        if (status == 11) {
            return;
        }
        if (scoreB > 0) {
            scoreB--;
        }
        matchBean.setAwayScoreAll(scoreB);
    }

    private void addScoreB(int status) {
        if (status == 11) {
            return;
        }
        scoreB++;
        matchBean.setAwayScoreAll(scoreB);
    }


    private void rollbackEvent(final EventFootBallBean footEventBean) {
        // Local state is only rolled back after the server confirms the removal. On failure
        // nothing changes, so the screen keeps matching the server.
        commandManager.removeCommand(String.valueOf(footEventBean.getMatchID()), footEventBean.getCommandId(), new FootballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventFootBallBean bean) {
                rollbackData(footEventBean);
                // The event order counter is kept at 0 or above.
                if (matchBean.getMaxEventOrder() > 0) {
                    matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() - 1);
                }
                setShowLatestEvent();
                saveMatchInfo();
            }

            @Override
            public void onRemoveFailed(int code, String errorMsg) {
            }
        });
    }

    private void addEvent2Server(EventFootBallBean bean) {
        postCommand(bean, true);
    }

    private void rollbackData(EventFootBallBean bean) {
        // Deletes the stored command and restores player state before the counters are reversed,
        // so each undo mirrors how the event was first applied.
        CommonDBUtil.removeFootballCommand(String.valueOf(bean.getMatchID()), bean.getCommandId());
        restorePlayerState(bean);
        //按事件类型撤销比分与技术统计
        switch (bean.getType()) {
            case 2://乌龙球
                // An own goal undone for teamType 0 lowers the home score but reduces the own-goal
                // tally on teamB, and the reverse for the other side.
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    // Shootout events (status 11) skip the per-team score and shot counters. They
                    // are handled by the penalty branch further down.
                    if (bean.getStatus() != 11) {
                        teamB.reduceOwnScore();
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceOwnScore();
                    }
                }
                showScore();
                break;
            case 1://点球进球
                // A penalty goal also counted as a shot, so the shot total is reduced together
                // with the score.
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceNormalPenaltyScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamB.reduceNormalPenaltyScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;
            case 0://进球
                if (bean.getTeamType() == 0) {
                    subScoreA(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamA.reduceScore();
                        teamA.setShooting(teamA.getShooting() - 1);
                    }
                } else {
                    subScoreB(bean.getStatus());
                    if (bean.getStatus() != 11) {
                        teamB.reduceScore();
                        teamB.setShooting(teamB.getShooting() - 1);
                    }
                }
                showScore();
                break;

            case 8:
                if (bean.getTeamType() == 0) {
                    // During a shootout this event counts as a missed penalty. Otherwise it is
                    // taken off the off-target count.
                    if (bean.getStatus() == 11) {
                        teamA.setPenaltyMissed(teamA.getPenaltyMissed() - 1);
                    } else
                        teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    if (bean.getStatus() == 11) {
                        teamB.setPenaltyMissed(teamB.getPenaltyMissed() - 1);
                    } else
                        teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            case 10://角球
                if (bean.getTeamType() == 0) {
                    teamA.setCornerKick(teamA.getCornerKick() - 1);

                } else {
                    teamB.setCornerKick(teamB.getCornerKick() - 1);
                }
                break;
            case 106://控球
                if (bean.getTeamType() == 0) {
                    teamA.setBallControl(teamA.getBallControl() - 1);
                } else {
                    teamB.setBallControl(teamB.getBallControl() - 1);
                }
                break;
            case 110://犯规
                if (bean.getTeamType() == 0) {
                    teamA.setFoul(teamA.getFoul() - 1);

                } else {
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 20:
                if (bean.getTeamType() == 0) {
                    teamA.reduceAttack();
                } else {
                    teamB.reduceAttack();
                }
                break;
            case 21:
                if (bean.getTeamType() == 0) {
                    // This type raised both attack and dangerous attack, so both are reduced.
                    teamA.reduceAttack();
                    teamA.reduceDangerOffense();
                } else {
                    teamB.reduceAttack();
                    teamB.reduceDangerOffense();
                }
                break;
            case 3: //黄牌
                // Every card also counted as a foul, so the foul total drops together with the
                // card.
                if (bean.getTeamType() == 0) {
                    teamA.setYellowCard(teamA.getYellowCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setYellowCard(teamB.getYellowCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 4: //红牌
                if (bean.getTeamType() == 0) {
                    teamA.setRedCard(teamA.getRedCard() - 1);
                    teamA.setFoul(teamA.getFoul() - 1);
                } else {
                    teamB.setRedCard(teamB.getRedCard() - 1);
                    teamB.setFoul(teamB.getFoul() - 1);
                }
                break;
            case 5: //二黄变红
                // A second-yellow red raised the two-yellow count, the yellow count, the red count
                // and the foul count, so all four are reduced.
                if (bean.getTeamType() == 0) {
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
            case 18:
                if (bean.getTeamType() == 0) {
                    teamA.setShooting(teamA.getShooting() - 1);
                } else {
                    teamB.setShooting(teamB.getShooting() - 1);
                }
                break;
            case 19:
                if (bean.getTeamType() == 0) {
                    teamA.setShepian(teamA.getShepian() - 1);
                } else {
                    teamB.setShepian(teamB.getShepian() - 1);
                }
                break;
            case -100:
                if (bean.getTeamType() == 0) {
                    teamA.setLoss_ball(teamA.getLoss_ball() - 1);
                } else
                    teamB.setLoss_ball(teamB.getLoss_ball() - 1);
                break;
        }

        // For score events, the period tally is reduced as well, chosen by the status the event
        // was recorded in. Shootout and extra-time goals also lower the match's over-time count.
        if (bean.isScoreRelative()) {
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                if (bean.getTeamType() == 0)
                    teamA.reduceFirstHalfScore();
                else
                    teamB.reduceFirstHalfScore();
            } else if (bean.getStatus() == 3 || bean.getStatus() == 4) {
                if (bean.getTeamType() == 0)
                    teamA.reduceSecondHalfScore();
                else
                    teamB.reduceSecondHalfScore();
            } else if (bean.getStatus() == 11) {
                if (bean.getTeamType() == 0)
                    teamA.reducePenaltyScore();
                else
                    teamB.reducePenaltyScore();

                matchBean.reduceOverTimeCount();
            } else if (bean.getStatus() == 7 ||
                    bean.getStatus() == 8 ||
                    bean.getStatus() == 9) {
                if (bean.getTeamType() == 0)
                    teamA.setOverTimeScore(teamA.getOverTimeScore() - 1);
                else
                    teamB.setOverTimeScore(teamB.getOverTimeScore() - 1);
                matchBean.reduceOverTimeCount();
            }
        }

        // The stored score is each side's running score plus its getPenalty() total. For example,
        // scoreA 2 with home penalty 3 and scoreB 1 with away penalty 4 gives "5-5".
        bean.setScore((scoreA + teamA.getPenalty()) + "-" + (scoreB + teamB.getPenalty()));
    }


    /**
     * 刷新主客队的最新事件文字
     */
    private void setShowLatestEvent() {
        // Passing an empty string for both sides refreshes home and away together.
        updateStatusText(true, "");
        updateStatusText(false, "");
    }

    /**
     * Receives the players picked for an event; eventPos is passed through unchanged to the event
     * method that records it.
     */
    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos);
    }

    /**
     * Builds a fresh dialog on each call and stores it in the shared dialog field, which
     * onBackPressed also checks.
     */
    private void showExitDialog() {
        View holder = View.inflate(mContext, R.layout.exit_score_ball, null);
        // The inflated layout is kept in holder so its child views can be sized and wired before
        // the dialog is shown.
        dialog = new AlertDialog.Builder(mContext).setView(holder).create();
        View tvtips1 = holder.findViewById(R.id.tv_tips1);
        MethodBean.setLayoutMargin(tvtips1, 0, DP_10, 0, DP_3);
        TextView tvExit = holder.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tvExit, DP_150, DP_40);
        MethodBean.setLayoutMargin(tvExit, 0, DP_12, 0, DP_10);
        // Exit and end clicks are routed to this activity's onClick, which tells them apart by
        // view id; cancel only closes the dialog.
        tvExit.setOnClickListener(this);
        TextView tvEnd = holder.findViewById(R.id.tv_end);
        MethodBean.setViewWidthAndHeightLinearLayout(tvEnd, DP_150, DP_40);
        tvEnd.setOnClickListener(this);
        TextView tvCancel = holder.findViewById(R.id.tv_cancel);
        tvCancel.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setLayoutMargin(tvCancel, 0, DP_10, 0, DP_10);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refers to the dialog field, not a local, so it dismisses whichever dialog the
                // field holds when cancel is clicked.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // An open popup is closed first and the back press stops here, so one press never closes
        // the popup and a dialog together or finishes the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing()) {
            netErrorRetryDialog.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        } else if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Sets a result only when matchBean is non-null, so with no match loaded the caller gets
     * whatever result was set before, or none.
     */
    private void setResult() {
        if (matchBean != null) {
            // isRemove is true only for status values 19, 6, 14, 4 and 18; any other status,
            // including one added later, leaves it false unless it is listed here.
            boolean isRemove = matchBean.getStatus() == 19 || matchBean.getStatus() == 6 || matchBean.getStatus() == 14 || matchBean.getStatus() == 4 || matchBean.getStatus() == 18;
            // The intent carries the raw status, the isRemove flag and the whole match bean, so
            // the caller can read any of the three without recomputing isRemove.
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 足球的得分button
     */
    private void popDefen(final boolean isHome) {
        // A new view tree is inflated on every call, so listeners never carry over between popups.
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        // Both sides are tinted with their team's clothes colour even though one side is then
        // hidden, so the visible side always matches its team.
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));

        // Width 0 with the fixed panel height; the width is left to the layout.
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping the backdrop outside the buttons dismisses the popup.
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only the acting team's half is wired; the other half is made INVISIBLE rather than GONE
        // so it keeps its space and the visible side stays where it was.
        if (isHome) {
            rootView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            // The header button only closes the popup; it records no event.
            rootView.findViewById(R.id.btn_defen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_wulong_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each event button first opens player selection with its event code, and the
                    // event is recorded only when onSelect fires; if no player is chosen, no event
                    // is recorded.
                    selectPlayer(true, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            // Only the first chosen player is passed on for this event; the second
                            // is dropped.
                            eWuLong(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eJinQiu(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiu(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiuOut(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_head_ball_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event codes are passed as given and must match what selectPlayer and the
                    // event method expect for this button.
                    selectPlayer(true, 5017, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eHeadBall(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_free_ball_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5018, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eFreeBall(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            // Mirror of the home branch using the right-hand buttons and false for the team flag;
            // the codes must stay paired the same way on both sides.
            rootView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_defen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_wulong_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eWuLong(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eJinQiu(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiu(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiuOut(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_head_ball_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5017, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eHeadBall(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_free_ball_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5018, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eFreeBall(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        // The popup is shown only after every listener is attached, so no button is live before it
        // is wired.
        showPop(rootView);
    }

    /**
     * 足球的进攻button
     */
    private void popAttack(final boolean isHome) {
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            // Here the own side is set VISIBLE, but the other side is not hidden.
            rootView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain and dangerous attacks skip player selection; the last argument is true
                    // for plain and false for dangerous, and the timer's total time is cast to int
                    // at the moment of the click.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            rootView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });
            rootView.findViewById(R.id.btn_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Through and attempted through take only the first chosen player.
                    selectPlayer(true, 5020, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eThrough(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_attempt_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5019, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eTryThrough(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            rootView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            rootView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
            rootView.findViewById(R.id.btn_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5020, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eThrough(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_attempt_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5019, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eTryThrough(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        showPop(rootView);
    }

    /**
     * 足球的射门button
     */
    private void popShemen(final boolean isHome) {
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Same layout rules as the score popup; the other team's half is hidden with INVISIBLE.
        if (isHome) {
            rootView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shot events record only the first chosen player.
                    selectPlayer(true, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eSheZheng(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            // The header button only closes the popup.
            rootView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShePian(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_frame_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShootFrame(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            rootView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eSheZheng(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShePian(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_frame_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShootFrame(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        // Shown once fully wired, replacing the popup held in popupWindow.
        showPop(rootView);
    }

    /**
     * 弹出传球
     *
     * @param isLeft
     */
    private void popChuanqiu(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_chuanqiu, null);
        // Fixes the button panel to controlPopPenalHeight so all event popups share the same panel
        // height.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping anywhere on the root that is not a button closes the popup. The listeners read
        // the popupWindow field at click time, so they close whichever popup is current then.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isLeft) {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            // Only the chosen side is made visible here. The layout is expected to keep both sides
            // hidden until this call.
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            // The header button acts as a back button and only closes the popup.
            view.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_straight_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same type code goes to selectPlayer and to the event method. Keep each
                    // pair identical when adding or editing buttons, or the selected type and the
                    // recorded event will disagree.
                    selectPlayer(true, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eStraight(true, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_long_pass_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5023, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eLongPass(true, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5029, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            // Simple pass events go through commonEvent with a label and a code.
                            // Dedicated methods are used only for straight and long passes.
                            commonEvent(true, bean, type, getString(R.string.res_chuanqiu), 5029);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_failed_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5030, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_chuanqiu_failed), 5030);
                        }
                    });
                }
            });
        } else {
            // The away branch mirrors the home branch button for button with isLeft=false. Keep
            // the two branches in sync.
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_right);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
            view.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_straight_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eStraight(false, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_long_pass_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5023, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eLongPass(false, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5029, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_chuanqiu), 5029);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_failed_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5030, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_chuanqiu_failed), 5030);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * 弹出防守
     *
     * @param isLeft
     */
    private void popDefend(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defend, null);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isLeft) {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            view.findViewById(R.id.btn_defend_left).setOnClickListener(v -> popupWindow.dismiss());
            //阻截
            view.findViewById(R.id.btn_block_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_block), 5024);
                        }
                    });
                }
            });
            //铲球
            view.findViewById(R.id.btn_tackle_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_tackle), 5025);
                        }
                    });
                }
            });
            //抢断
            view.findViewById(R.id.btn_steal_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_steal), 5026);
                        }
                    });
                }
            });
            //解围
            view.findViewById(R.id.btn_clear_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_clear), 5027);
                        }
                    });
                }
            });
            //救球
            view.findViewById(R.id.btn_save_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_saves) , 5028);
                        }
                    });
                }
            });
        } else {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_right);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
            // The header button only closes the popup, as in the pass popup.
            view.findViewById(R.id.btn_defend_right).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_block), 5024);
                        }
                    });
                }
            });
            //铲球
            view.findViewById(R.id.btn_tackle_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_tackle), 5025);
                        }
                    });
                }
            });
            //抢断
            view.findViewById(R.id.btn_steal_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_steal), 5026);
                        }
                    });
                }
            });
            //解围
            view.findViewById(R.id.btn_clear_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_clear), 5027);
                        }
                    });
                }
            });
            //救球
            view.findViewById(R.id.btn_save_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_saves), 5028);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * 创建事件
     *
     */
    private EventFootBallBean getEventFootBallBean(boolean isLeft) {
        EventFootBallBean bean = new EventFootBallBean();
        // One timestamp feeds both id and commandId, so the two always hold the same value for an
        // event.
        long curTime = System.currentTimeMillis();
        bean.setStatus(matchBean.getStatus());
        // The status name is derived from the same status code stored on the line above, so the
        // two cannot disagree.
        bean.setStatusName(MatchState.Football.getStatusName(matchBean.getStatus()));
        bean.setId(String.valueOf(curTime));
        bean.setCommandId(String.valueOf(curTime));
        // New events start with upload status 0, before any upload attempt.
        bean.setmUploadStatus(0);
        bean.setMatchID(matchBean.getMatchID());
        // Elapsed match time from the timer, narrowed to int.
        bean.setTime((int) timerView.getTotalTime());
        // Combined goals of both teams, taken from matchBean rather than scoreA/scoreB. For
        // example, a 2:1 match stores 3.
        bean.setCurrentScoreAll(matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll());//更新为新比分

        //角球总数
        bean.setCurrentCornerKick(teamA.getCornerKick() + teamB.getCornerKick());
        //红卡总数
        bean.setCurrentRedCard(teamA.getRedCard() + teamB.getRedCard());
        //黄卡总数
        bean.setCurrentYellowCard(teamA.getYellowCard() + teamB.getYellowCard());
        //点球总数
        bean.setCurrentYellowCard(teamA.getPenalty() + teamB.getPenalty());
        //主队点球
        bean.setCurrentHomePenalty(teamA.getPenalty());
        //主队点失
        bean.setCurrentHomePenaltyMissed(teamA.getPenaltyMissed());
        //客队点球
        bean.setCurrentAwayPenalty(teamB.getPenalty());
        //客队点失
        bean.setCurrentAwayPenaltyMissed(teamB.getPenaltyMissed());
        bean.setCurrentHomeScore(scoreA);
        bean.setCurrentAwayScore(scoreB);
        // isLeft selects the acting team. Home is team type 0 and away is team type 1.
        if (isLeft) {
            //操作的是主队
            bean.setTeamId(teamA.getTeamID());
            bean.setTeamType(0);
            bean.setTeamName(teamA.getTeamName());
        } else {
            //操作的是客队
            bean.setTeamId(teamB.getTeamID());
            bean.setTeamType(1);
            bean.setTeamName(teamB.getTeamName());
        }
        // Increments the match's max order first and then stores it as the sort key, so events
        // sort in creation order. If the max is 7, this event gets 8 and the next one gets 9.
        matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() + 1);
        bean.setSort(matchBean.getMaxEventOrder());
        return bean;
    }

    /**
     * 弹出犯规
     *
     * @param isLeft
     */
    private void popFangui(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_football_fangui, null);
        changeButtonColor(view.findViewById(R.id.ll_left), TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        changeButtonColor(view.findViewById(R.id.ll_right), TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        // The panel height is set after colouring. Neither step depends on the other.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // 点击弹窗隐藏
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 普通犯规
        if (isLeft) {
            // INVISIBLE rather than GONE, so the hidden side keeps its space and the visible side
            // stays in its usual position.
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A normal foul is recorded without player selection.
                    eFanguiPutong(true);
                }
            });
            // 红卡
            view.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards use small type codes (3 for yellow, 4 for red, 5 for two yellows
                    // becoming a red). The pass, defence and offside buttons use codes in the
                    // 5000s.
                    selectPlayer(true, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eRedCard(true, bean, type);
                        }
                    });
                }
            });
            // 返回
            view.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 黄卡
            view.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellowCard(true, bean, type);
                        }
                    });
                }
            });

            // 两黄变一红
            view.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two yellows becoming a red has its own code and handler. It is not recorded
                    // as a separate yellow plus a red.
                    selectPlayer(true, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellow2Red(true, bean, type);
                        }
                    });
                }
            });

            // 越位
            view.findViewById(R.id.btn_offside_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offside is placed in the foul popup but uses the 5000-range codes, 5021
                    // here.
                    selectPlayer(true, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eOffside(true, bean, type);
                        }
                    });
                }
            });
        } else {
            // Mirror of the home branch for the away side. Only the unused side is hidden, and
            // both sides keep their colours.
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eFanguiPutong(false);
                }
            });
            // 红卡
            view.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eRedCard(false, bean, type);
                        }
                    });
                }
            });
            // 返回
            view.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 黄卡
            view.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellowCard(false, bean, type);
                        }
                    });
                }
            });

            // 两黄变一红
            view.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellow2Red(false, bean, type);
                        }
                    });
                }
            });

            // 越位
            view.findViewById(R.id.btn_offside_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eOffside(false, bean, type);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * The dialog is reused across calls. Only the selected colour and the callback are replaced
     * each time.
     */
    private void showColorSettingPopView(int currentSelected, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(currentSelected);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * Only one popup is kept at a time. A visible one is dismissed before the new full-screen
     * popup is shown over rootView.
     */
    private void showPop(View contentView) {
        // The immersive flags are set on the content so the popup does not bring back the status
        // and navigation bars.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * This toggles the match timer. Pausing also runs stateCancelKongqiu. Starting happens only
     * when shouldRunTimer allows it. The match info is saved in every case, even when nothing
     * changed.
     */
    private void runPause() {
        //运行，暂停
        if (timerView.isRunning()) {
            timerView.pause();
            stateCancelKongqiu();
        } else {
            if (shouldRunTimer()) {
                timerView.start();
            }
        }
        saveMatchInfo();
    }

    /**
     * An empty or null text hides the whole status container for that side. The text is still
     * written either way.
     */
    private void updateStatusText(boolean isLeft, String txt) {
        if (isLeft) {
            if (TextUtils.isEmpty(txt)) {
                llTeamStatusLeft.setVisibility(View.GONE);
            } else {
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            }
            tvTeamStatusLeft.setText(txt);
        } else {
            if (TextUtils.isEmpty(txt)) {
                llTeamStatusRight.setVisibility(View.GONE);
            } else {
                llTeamStatusRight.setVisibility(View.VISIBLE);
            }
            tvTeamStatusRight.setText(txt);
        }
    }

    /**
     * Opens a full-screen dialog to pick players for one match event of the given type. The first
     * list holds on-pitch players and the second holds bench players, except for goal types, where
     * both lists show the same on-pitch players. Each list starts with an unknown-player entry.
     * The callback gets the chosen players and the selected match time in seconds.
     */
    private void selectPlayer(boolean isTeamA, int type, PlayerSelectCallback callback) {
        final boolean isHuanren = type == 13;
        final boolean isZuQiu = type == 2;
        final boolean isHuangka = type == 5;
        final boolean isPenaltyZG = type == 1;
        final boolean isZG = type == 0 || type == 5017 || isPenaltyZG;
        final boolean showTibuAssist = !isHuanren && !isZG;
        selectTimeValue = (int) timerView.getTotalTime();

        final List<PlayerPatingBean> beans = new ArrayList<>();
        final List<PlayerPatingBean> tibuBeans = new ArrayList<>();
        long teamId;
        int teamType;
        // The home location decides which side is teamA. Type 2 picks the opposing team, so the
        // selected team is flipped for it. When home location is 0, teamA has team type 0.
        // Otherwise teamA is matched with team type 1 and teamB with team type 0.
        if (matchBean.getHomeLocation() == 0) {
            if ((isTeamA && !isZuQiu) || (isZuQiu && !isTeamA)) {
                teamId = teamA.getTeamID();
                teamType = 0;
            } else {
                teamId = teamB.getTeamID();
                teamType = 1;
            }
        } else {
            if ((isTeamA && !isZuQiu) || (isZuQiu && !isTeamA)) {
                teamId = teamB.getTeamID();
                teamType = 1;
            } else {
                teamId = teamA.getTeamID();
                teamType = 0;
            }
        }
        for (PlayerPatingBean bean : allPlayers) {
            if (teamId == bean.getTeamId() && teamType == bean.getTeamType()) {
                // A stored player state overrides the lineup's present flag and the card counts.
                // Writing the cards back onto the bean is needed because later clicks read them
                // from the bean.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(String.valueOf(bean.getMatchId()), String.valueOf(bean.getTeamId()), String.valueOf(bean.getPlayerID()), teamType);
                boolean isPlaying = bean.isIsPresent();
                if (stateBean != null) {
                    bean.setRedCard(stateBean.getRedCard());
                    bean.setYellowCard(stateBean.getYellowCard());
                    isPlaying = stateBean.getPlayState() == 1;
                }
                bean.setSelected(false);
                // For goal types every player of the team goes into the first list, whether or not
                // they are on the pitch.
                if (isPlaying || isZG) {
                    beans.add(bean);
                } else {
                    tibuBeans.add(bean);
                }
            }
        }
        sortPlayers(beans);
        sortPlayers(tibuBeans);
        //设置不知名球员
        beans.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        tibuBeans.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        //队员人数为0
        if (beans.isEmpty()) {
            callback.onSelect(null, null, selectTimeValue);
            return;
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // If the dialog is already up, nothing new is built. The old content and the old selection
        // stay in place.
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        // The selection indexes are reset only after show. They are shared fields, so they must be
        // reset before any click handler of the new content runs.
        selectFirst = -1;
        selectTibu = -1;
        View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style.statusBarHeight, 0, 0);
        TeamFootBallBean bean = isTeamA ? teamA : teamB;
        //队伍颜色
        int clothesColor = Color.parseColor(bean.getClothesColor());
        contentView.setBackgroundColor(clothesColor);

        final View vTitle = contentView.findViewById(R.id.ll_title);
        vTitle.setBackground(null);
        MethodBean.setLayoutSize(vTitle, 0, style.DP_38);
        MethodBean.setLayoutMargin(vTitle, 0, 0, 0, 0);

        contentView.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        final TextView tvFirst = contentView.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvFirst);
        ImageView iv = contentView.findViewById(R.id.iv_back);
        iv.setImageResource(isClothesWhite(clothesColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        contentView.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        final TextView tvTibu = contentView.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvTibu);

        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style.DP_300, style.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);

        final RecyclerView rvFirst = contentView.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvFirst, 0, style.DP_8, 0, 0);
        final RecyclerView rvTibu = contentView.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvTibu, 0, style.DP_8, 0, 0);

        rvFirst.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        //比赛时间
        final TextView tvTime = contentView.findViewById(R.id.tv_time);
        // selectTimeValue is in seconds, so it is multiplied by 1000 for formatMs. For example, 90
        // becomes 90000 ms.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        final TextView tvTimeDes = contentView.findViewById(R.id.tv_time_des);
        if (isHuanren) {
            tvTimeDes.setText("换人时间:");
        } else if (isZG) {
            if (isPenaltyZG) {
                tvFirst.setText("进球球员");
                tvTibu.setText("造点球员");
            } else {
                tvFirst.setText("进球球员");
                tvTibu.setText("助攻球员");
            }
            //第二列表改为第一列表的副本
            tibuBeans.clear();
            List<PlayerPatingBean> deepCopy = MethodBean.deepCopy(beans);
            if (deepCopy != null) {
                tibuBeans.addAll(deepCopy);
            }
        }

        //列表底部留空高度
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row gets a larger bottom gap so it is not hidden behind the button bar.
                // The list is read at layout time, so later changes to the list size are
                // respected.
                if (parent.getChildAdapterPosition(view) == beans.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuBeans.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getPlayerListAdapter(mContext, beans, false, isHuanren);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getPlayerListAdapter(mContext, tibuBeans, true, isHuanren);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final PlayerPatingBean bean = beans.get(position);
                // In a normal goal, a real player cannot be both scorer and assist. The two lists
                // are copies, so equal positions mean the same player. The unknown player and
                // penalty goals are exempt from this rule.
                if (isZG && bean.getPlayerID() != PlayerPatingBean.ID_UNKNOWN && tibuBeans.get(position).isSelected() && !isPenaltyZG) {
                    return;
                }
                //只能选黄牌数为1的球员
                if (isHuangka && bean.getYellowCard() != 1) {
                    return;
                }
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectFirst = -1;
                } else {
                    if (selectFirst >= 0 && selectFirst < beans.size()) {
                        beans.get(selectFirst).setSelected(false);
                        firstAdapter.notifyItemChanged(selectFirst);
                    }
                    // When the second list is a secondary choice rather than a pairing, picking in
                    // the first list clears the second list. This keeps at most one player chosen
                    // across both lists.
                    if (showTibuAssist && selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                        tibuBeans.get(selectTibu).setSelected(false);
                        tibuAdapter.notifyItemChanged(selectTibu);
                        selectTibu = -1;
                    }
                    bean.setSelected(true);
                    selectFirst = position;
                }
                firstAdapter.notifyItemChanged(position);
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final PlayerPatingBean bean = tibuBeans.get(position);
                //换人 进球
                if (isHuanren || isZG) {
                    //换人时 红牌 > 0 或者 黄牌数 > 1 的球员不可选
                    if (isHuanren && (bean.getRedCard() > 0 || bean.getYellowCard() > 1)) {
                        return;
                    }
                    if (isZG && bean.getPlayerID() != PlayerPatingBean.ID_UNKNOWN && beans.get(position).isSelected() && !isPenaltyZG) {
                        return;
                    }
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        selectTibu = -1;
                    } else {
                        if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                            tibuBeans.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                        }
                        bean.setSelected(true);
                        selectTibu = position;
                    }
                } else if (showTibuAssist) {
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        selectTibu = -1;
                    } else {
                        //清除第一列表的选择
                        if (selectFirst >= 0 && selectFirst < beans.size()) {
                            beans.get(selectFirst).setSelected(false);
                            firstAdapter.notifyItemChanged(selectFirst);
                            selectFirst = -1;
                        }
                        if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                            tibuBeans.get(selectTibu).setSelected(false);
                            tibuAdapter.notifyItemChanged(selectTibu);
                        }
                        bean.setSelected(true);
                        selectTibu = position;
                    }
                }
                tibuAdapter.notifyItemChanged(position);
            }
        });

        rvFirst.setAdapter(firstAdapter);
        rvTibu.setAdapter(tibuAdapter);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerPatingBean first = null;
                //第一个默认为可选球员，如果未选择则选择第二个
                if (selectFirst >= 0 && selectFirst < beans.size()) {
                    first = beans.get(selectFirst);
                }
                PlayerPatingBean tibu = null;
                if (selectTibu >= 0 && selectTibu < tibuBeans.size()) {
                    tibu = tibuBeans.get(selectTibu);
                }
                //第一个未选择时使用第二个
                if (showTibuAssist && first == null) {
                    first = tibu;
                }
                playerDialog.dismiss();
                if (callback != null) {
                    callback.onSelect(first, tibu, selectTimeValue);
                }
            }
        });
        //取消
        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerDialog.cancel();
            }
        });
        contentView.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int value) {
                        // A manually picked time marks the game time as changed. It is also kept
                        // for the next open, because selectTimeValue is reset from the timer only
                        // on entry.
                        selectTimeValue = value;
                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        playerDialog.setContentView(contentView);
    }


    /**
     * 换人
     */
    private void switchPlayer(boolean isTeamA, ChangePlayerSelectionCallback callback) {
        if (matchBean.getStatus() == 4
                || matchBean.getStatus() == 0
                || matchBean.getStatus() == 6
                || matchBean.getStatus() == 19
                || matchBean.getStatus() == 13
                || matchBean.getStatus() == 14
                || matchBean.getStatus() == 5
        ) {
            showToast("比赛尚未进行，不能执行换人操作");
            return;
        }

        if(matchBean.getStatus() == 2){
            // Half-time break: the substitution time defaults to one minute past the first half's
            // length, e.g. HalfTime 2700 gives 2760 seconds.
            selectTimeValue = (int) (HalfTime + 60);
        }else {
            selectTimeValue = (int) timerView.getTotalTime();
        }

        final List<PlayerPatingBean> listFirst = new ArrayList<>();
        final List<PlayerPatingBean> listTibu = new ArrayList<>();
        long teamId;
        int teamType;
        if (isTeamA) {
            teamId = teamA.getTeamID();
            teamType = 0;
        } else {
            teamId = teamB.getTeamID();
            teamType = 1;
        }

        for (PlayerPatingBean player : allPlayers) {
            if (teamId == player.getTeamId()
                    && teamType == player.getTeamType()) {
                // The stored per-match state takes priority over the bean's own present flag. When
                // a state row exists, cards are copied from it and the player counts as on the
                // pitch only when playState is 1.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player.state(
                        String.valueOf(player.getMatchId()),
                        String.valueOf(player.getTeamId()),
                        String.valueOf(player.getPlayerID()),
                        player.getTeamType());

                boolean isMain = player.isIsPresent();

                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                    isMain = (stateBean.getPlayState() == 1);
                }

                // Selection flags from an earlier opening of this dialog are cleared, so the
                // confirm button only collects this round's picks.
                player.setSelected(false);

                if (isMain) {
                    listFirst.add(player);
                } else {
                    listTibu.add(player);
                }
            }
        }

        sortPlayers(listFirst);
        sortPlayers(listTibu);

        // An unknown-player placeholder is put at index 0 of both lists, so a substitution can be
        // recorded without naming a real player. After this the lists are never empty.
        listFirst.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        listTibu.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));

        // This branch can never run because of the placeholder added above; the dialog always
        // opens.
        if (listFirst.isEmpty()) {
            callback.onSelect(null, null, selectTimeValue);
            return;
        }

        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }

        // The dialog object is reused across calls, so a second tap while it is already showing is
        // ignored rather than rebuilding its content.
        if (playerDialog.isShowing())
            return;

        playerDialog.show();
        selectFirst = -1;
        selectTibu = -1;


        final View view = View.inflate(mContext, R.layout.res_pop_team_player, null);

        view.setPadding(0, style.statusBarHeight, 0, 0);

        // The team clothes colour must be a string that Color.parseColor accepts, or the call
        // throws before the dialog content is set.
        final int teamColorAndroid = Color.parseColor((isTeamA ? teamA : teamB).getClothesColor());

        view.setBackgroundColor(teamColorAndroid);

        final View llTitle = view.findViewById(R.id.ll_title);

        llTitle.setBackground(null);


        MethodBean.setLayoutSize(llTitle, 0, style.DP_38);
        MethodBean.setLayoutMargin(llTitle, 0, 0, 0, 0);

        final View llFirst = view.findViewById(R.id.ll_first);

        llFirst.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);


        MethodBean.setTextViewSize_30((TextView) view.findViewById(R.id.tv_first));

        ((ImageView) view.findViewById(R.id.iv_back)).setImageResource(isClothesWhite(teamColorAndroid) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        final View llTibu = view.findViewById(R.id.ll_tibu);

        MethodBean.setLayoutMargin(llTibu, style.DP_9, 0, 0, 0);

        llTibu.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);

        MethodBean.setTextViewSize_30((TextView) view.findViewById(R.id.tv_tibu));


        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style.DP_300, style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);


        final RecyclerView rvFirst = (RecyclerView) view.findViewById(R.id.rv_first);

        MethodBean.setLayoutMargin(rvFirst, 0, style.DP_8, 0, 0);

        final RecyclerView rvTibu = (RecyclerView) view.findViewById(R.id.rv_tibu);

        MethodBean.setLayoutMargin(rvTibu, 0, style.DP_8, 0, 0);


        rvFirst.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));


        final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

        // selectTimeValue is in seconds and formatMs takes milliseconds, hence the factor of 1000.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));

        ((TextView) view.findViewById(R.id.tv_time_des)).setText("换人时间:");

        // 球员留一些空间
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last item gets a 50dp bottom gap so it can scroll clear of the confirm
                // button area. Other items get 7dp.
                if (parent.getChildAdapterPosition(view) == listFirst.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == listTibu.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        final BaseRecycleViewAdapter adapterFirst = AdapterMgr.getPlayerListAdapter(mContext, listFirst, false, true);
        final BaseRecycleViewAdapter adapterTibu = AdapterMgr.getPlayerListAdapter(mContext, listTibu, true, true);

        adapterFirst.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerBean = listFirst.get(position);

                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                } else {
                    playerBean.setSelected(true);
                    // selectFirst only records the last position selected and is not cleared on
                    // deselect. The confirm button reads the selected flags instead.
                    selectFirst = position;
                }
                adapterFirst.notifyItemChanged(position);
            }
        });

        adapterTibu.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean selectedBean = listTibu.get(position);

                // Bench players with a red card or more than one yellow card cannot be picked to
                // come on.
                if (selectedBean.getRedCard() > 0
                        || selectedBean.getYellowCard() > 1) {
                    return;
                }

                selectedBean.setSelected(!selectedBean.isSelected());


                adapterTibu.notifyItemChanged(position);

            }
        });

        rvFirst.setAdapter(adapterFirst);
        rvTibu.setAdapter(adapterTibu);

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    List<PlayerPatingBean> selectedMainAList = new ArrayList<>();
                    for (PlayerPatingBean player : listFirst) {
                        if (player.isSelected()) {
                            // Players going off are marked not present and players coming on are
                            // marked present. Only real players, with an ID above 0, are stored,
                            // so the placeholder is never written.
                            player.setIsPresent(false);
                            // 点击换人按钮之后，球员的状态变为暂无

                            if (player.getPlayerID() > 0) {
                                CommonDBUtil.saveOrUpdatePlayer(player);
                            }

                            selectedMainAList.add(player);
                        }
                    }

                    List<PlayerPatingBean> selecteMainBList = new ArrayList<>();
                    for (PlayerPatingBean player : listTibu) {
                        if (player.isSelected()) {
                            player.setIsPresent(true);
                            // 点击换人按钮之后，球员的状态变为在场

                            if (player.getPlayerID() > 0) {
                                CommonDBUtil.saveOrUpdatePlayer(player);
                            }

                            selecteMainBList.add(player);
                        }
                    }

                    callback.onSelect(selectedMainAList, selecteMainBList, selectTimeValue);
                }
                // The dialog is dismissed even when there is no callback, so confirming still
                // closes it.
                playerDialog.dismiss();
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
            public void onClick(View v) { // 弹出时间选择窗口

                showTimeSelect(new TimeSelectCallback() {

                    @Override
                    public void onSelect(int time) {
                        selectTimeValue = time;

                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));

                        // This records that the user chose the time by hand rather than using the
                        // clock value.
                        isGameTimeChanged = true;

                    }
                });
            }
        });


        playerDialog.setContentView(view);

    }

    private void showTimeSelect(final TimeSelectCallback callback) {

        // With a countdown clock the picker starts at minute 0. Otherwise it starts at the minute
        // the current period began, e.g. minute 45 in the second half when HalfTime is 2700.
        int min = matchBean.isMatchTimeDown() ? 0 : getMinTimeMinuteByStatus(matchBean.getStatus());
        // Statuses 7, 8 and 9 are the extra-time periods, which use overHalfTime as their length.
        // Every other status uses HalfTime. The value is converted from seconds to minutes.
        int max = (int) ((matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9) ? overHalfTime : HalfTime) / 60;

        // The selected time is passed as seconds relative to the start of the period, e.g. 3000 s
        // with min 45 gives 300.
        int selectTime = selectTimeValue - min * 60;

        dialog = new SelectTimeDialog(mContext)
                .setMinTimeMinute(min)
                .setMaxTimeMinute(max + min)
                .setSelectedTime(selectTime)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {

                        // The picker's value is stored as it arrives, before the caller's
                        // callback, so both the dialog label and later reads see the same time.
                        selectTimeValue = time;

                        if (callback != null) {
                            callback.onSelect(selectTimeValue);
                        }
                    }
                });
        dialog.show();

    }

    private int getMinTimeMinuteByStatus(int status) {
        int HalfTimeMinute = (int) (HalfTime / 60);
        int overHalfTimeMinute = (int) (overHalfTime / 60);

        if (status == 3) {
            // 下半场
            return HalfTimeMinute;
        } else if (status == 7
                || status == 8) {
            // Statuses 7 and 8 begin after two full halves, e.g. 45 * 2 = 90 minutes.
            return HalfTimeMinute * 2;
        } else if (status == 9) {
            // Status 9 comes after both halves plus one extra-time period, e.g. 90 + 15 = 105
            // minutes.
            return HalfTimeMinute * 2 + overHalfTimeMinute;
        } else {
            return 0;
        }
    }

    private void setTimerTotalTime(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
        }
    }

    private void changeTimerStatus(int status, String clockTime) {
        // A clock string made only of digits is taken as the exact elapsed seconds and overrides
        // the per-status start values. Null or non-numeric text falls back to those values.
        boolean isTimeText = clockTime != null && TextUtils.isDigitsOnly(clockTime);
        if (isTimeText) {
            setTimerTotalTime(Long.parseLong(clockTime));
        } else if (matchBean.isMatchTimeDown()) {
            setCountdownTimerTime(status);
        } else {
            setNormalTimerTime(status);
        }

        if (shouldRunTimer()) {
            timerView.start();
        } else {
            timerView.pause();
        }

        // The timer is shown only when the status allows it and score editing is enabled.
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
    }

    private void setCountdownTimerTime(int status) {
        // In countdown mode each period starts from its full length. Statuses not listed here keep
        // whatever time the timer already had.
        if (status == 1 || status == 3) {
            setTimerTotalTime(HalfTime);
        } else if (status == 8 || status == 9) {
            setTimerTotalTime(overHalfTime);
        }
    }

    private void setNormalTimerTime(int status) {
        switch (status) {
            case 1:
                // Counting up, each period starts at the total length of the periods before it,
                // e.g. status 9 with 2700 and 900 starts at 6300 seconds.
                setTimerTotalTime(0);
                break;
            case 3:
                setTimerTotalTime(HalfTime);
                break;
            case 8:
                setTimerTotalTime(HalfTime * 2);
                break;
            case 9:
                setTimerTotalTime(HalfTime * 2 + overHalfTime);
                break;
            default:
        }
    }

    private void restorePlayerState(EventFootBallBean event) {
        if (event == null) return;

        PlayerStateBean state = CommonDBUtil.Football.Player.state(
                String.valueOf(event.getMatchID()),
                String.valueOf(event.getTeamId()),
                String.valueOf(event.getPlayerID()),
                event.getTeamType());

        // Each case reverses the state change caused by the event type. A substitution puts the
        // player who went off back on the pitch and takes the substitute off again.
        switch (event.getType()) {
            case 13: { //换人
                PlayerStateBean subState = CommonDBUtil.Football.Player.state(
                        String.valueOf(event.getMatchID()),
                        String.valueOf(event.getTeamId()),
                        String.valueOf(event.getSubPlayerId()),
                        event.getTeamType());
                // The substitution is reversed only when both players have a stored state, so one
                // player is never changed without the other.
                if (state != null && subState != null) {
                    state.setPlayState(0);
                    CommonDBUtil.saveOrUpdatePlayerState(state);

                    subState.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(subState);
                }
                break;
            }
            case 5: { //两黄变一红
                if (state != null) {
                    // Removing a second-yellow dismissal takes away one yellow and one red
                    // together and returns the player to the pitch.
                    state.setYellowCard(state.getYellowCard() - 1);
                    // 黄牌减一，红牌同时减一
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
            case 3: { //黄牌
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
            case 4: { //直接红牌，出去了
                if (state != null) {
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    CommonDBUtil.saveOrUpdatePlayerState(state);
                }
                break;
            }
        }
    }

    private void saveScoreInfo(boolean saveMatch) {
        if (matchBean != null) {
            saveControlBall();
            if (saveMatch) {
                saveMatchInfo();
            }
        }
    }

    @Deprecated
    private void saveScoreInfo(int status, boolean setStatus, int timerStatus, boolean setTimerStatus) {
        if (matchBean != null) {
            saveControlBall();

            setScoreInfo(status, setStatus, timerStatus, setTimerStatus);

            // The match is only written when the timer status was also set.
            if (setTimerStatus) {
                saveMatchInfo();
            }
        }
    }

    private void saveTeamLocalScore() {
        // 更新球队比分
        if (teamA != null)
            teamA.saveOrUpdateAsync("teamID=? and matchId=?", teamA.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
        if (teamB != null)
            teamB.saveOrUpdateAsync("teamID=? and matchId=?", teamB.getTeamID() + "", matchBean.getMatchID() + "").listen(null);
    }

    private void setScoreInfo(int status, boolean setStatus, int timerStatus, boolean setTimerStatus) {
        // The timer's current value is saved together with the score, so reloading restores both
        // the clock and the totals.
        long timeValue = timerView.getTotalTime();

        if (setStatus) {
            matchBean.setMatchStatus(status);
        }
        if (setTimerStatus) {
            matchBean.setStatus(timerStatus);
        }
        matchBean.setTimerTime(timeValue);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        // 更新球队比分
        saveTeamLocalScore();
    }

    /**
     * 计算比分
     *
     * @param isTeamA 计算哪一队
     */
    private void computeScore(boolean isTeamA) {
        computeScore(isTeamA, false);
    }

    private void computeScore(boolean isTeamA, boolean isSub) {
        // With isSub true, the same period bucket goes down by one, so a goal can be undone.
        int addValue = isSub ? -1 : 1;

        // The goal goes into a period bucket chosen by match status: 0 to 2 count as the first
        // half, 3 and 4 as the second half, and 7 to 9 as extra time. Any other status changes no
        // bucket.
        if (matchBean.getStatus() == 0
                || matchBean.getStatus() == 1
                || matchBean.getStatus() == 2) {
            if (isTeamA) {
                teamA.setFirstHalfScore(teamA.getFirstHalfScore() + addValue);
            } else {
                teamB.setFirstHalfScore(teamB.getFirstHalfScore() + addValue);
            }
        } else if (matchBean.getStatus() == 3
                || matchBean.getStatus() == 4) {
            if (isTeamA) {
                teamA.setSecondHalfScore(teamA.getSecondHalfScore() + addValue);
            } else {
                teamB.setSecondHalfScore(teamB.getSecondHalfScore() + addValue);
            }
        } else if (matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9) {
            if (isTeamA) {
                teamA.setOverTimeScore(teamA.getOverTimeScore() + addValue);
            } else {
                teamB.setOverTimeScore(teamB.getOverTimeScore() + addValue);
            }
        }


    }

    /**
     * This asks the server for the scoreboard of the current match. It rewrites local events and
     * player states, then the scores, status, colours and team stats. Failure and cancel are
     * ignored, so the local state stays unchanged.
     */
    private void getScoreboardInfo() {
        NetworkFactory.getFootballMatchScoreboardInfo(mContext, matchBean.getMatchID(), new
                RequestService.ObjectCallBack<ScoreboardInfo>() {

                    // Returning false means a cached result is never used. The board is always
                    // taken from onWin.
                    @Override
                    public boolean onObjectCache(BaseBean<ScoreboardInfo> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<ScoreboardInfo> bean) {

                        if (bean != null && bean.getData() != null) {
                            ScoreboardInfo board = bean.getData();
                            if (board.getEventList() != null && board.getEventList().size() > 0) {
                                // Local events and player states are cleared only when the server
                                // sends a non-empty event list. The loop below rebuilds both from
                                // that list, so an empty or null list leaves the local data as it
                                // was.
                                CommonDBUtil.clearFootMatchEvent(matchBean.getMatchID());
                                CommonDBUtil.resetPlayerStateByMatch(matchBean.getMatchID());
                                for (EventFootBallBean event : board.getEventList()) {
                                    event.setFromServer(true);
                                    // The server time is applied before the status is derived,
                                    // because the status is computed from that time by
                                    // getStatusByTime.
                                    event.setTimeFromServer();
                                    event.setStatus(event.getStatusByTime());
                                    event.setStatusName(MatchState.Football.getStatusName(event
                                            .getStatus()));
                                    // The row is keyed on the server id, so receiving the same
                                    // event again overwrites its row instead of adding a second
                                    // one.
                                    event.saveOrUpdate("id=?", event
                                            .getId());  //把服务端返回的事件写入数据库
                                }

                                // The list is read back from the database rather than taken from
                                // board.getEventList(). The player-state replay therefore runs
                                // over whatever the database holds for this match after the
                                // writes.
                                List<EventFootBallBean> list = CommonDBUtil.getMatchEventList(matchBean
                                        .getMatchID());
                                if (list != null) {
                                    // The list is walked from the last index down to the first.
                                    // Each card or substitution event adds to the stored player
                                    // state, so every event must be applied exactly once after the
                                    // reset above.
                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        EventFootBallBean event = list.get(i);
                                        if (event != null) {

                                            if (event.getType() == 3) {
                                                //黄牌
                                                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                                                        .state
                                                                (
                                                                        String.valueOf(event
                                                                                .getMatchID()),
                                                                        String.valueOf(event
                                                                                .getTeamId()),
                                                                        String.valueOf(event
                                                                                .getPlayerID()),
                                                                        event.getTeamType()
                                                                );
                                                if (stateBean != null) {
                                                    stateBean.setYellowCard(stateBean.getYellowCard() + 1);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBean);
                                                }
                                            } else if (event.getType() == 4) {
                                                //红牌
                                                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                                                        .state
                                                                (
                                                                        String.valueOf(event
                                                                                .getMatchID()),
                                                                        String.valueOf(event
                                                                                .getTeamId()),
                                                                        String.valueOf(event
                                                                                .getPlayerID()),
                                                                        event.getTeamType()
                                                                );
                                                if (stateBean != null) {
                                                    stateBean.setRedCard(stateBean
                                                            .getRedCard() + 1);
                                                    // A red card sets play state 0, the same value given
                                                    // to the player leaving in a substitution below.
                                                    stateBean.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBean);
                                                }
                                            } else if (event.getType() == 5) {
                                                //两黄变红
                                                PlayerStateBean stateBeanA = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getPlayerID()),
                                                                event.getTeamType()
                                                        );
                                                if (stateBeanA != null) {
                                                    // Type 5 counts as both one more yellow and one more
                                                    // red for the player, and also takes the player off
                                                    // the pitch.
                                                    stateBeanA.setYellowCard
                                                            (stateBeanA.getYellowCard
                                                                    () + 1);
                                                    stateBeanA.setRedCard(stateBeanA
                                                            .getRedCard() + 1);
                                                    stateBeanA.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanA);
                                                }
                                            } else if (event.getType() == 13) {
                                                //换人
                                                PlayerStateBean stateBeanA = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getPlayerID()),
                                                                event.getTeamType()
                                                        );
                                                // The incoming player is looked up with
                                                // getSubPlayerId under the same team. The outgoing
                                                // player gets play state 0 and the incoming player
                                                // gets 1.
                                                PlayerStateBean stateBeanB = CommonDBUtil.Football
                                                        .Player.state
                                                        (
                                                                String.valueOf(event
                                                                        .getMatchID()),
                                                                String.valueOf(event
                                                                        .getTeamId()),
                                                                String.valueOf(event
                                                                        .getSubPlayerId()),
                                                                event.getTeamType()
                                                        );
                                                //两名球员都找到时才更新上下场状态
                                                if (stateBeanA != null && stateBeanB != null) {
                                                    stateBeanA.setPlayState(0);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanA);
                                                    stateBeanB.setPlayState(1);
                                                    CommonDBUtil.saveOrUpdatePlayerState
                                                            (stateBeanB);
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                            FootScoreBean scoreBean = board.getScoreInfoBean();
                            if (scoreBean != null) {
                                // The shown totals scoreA and scoreB come from getScoreAll. The
                                // per-team score set here from getScore can be overwritten again
                                // by stat code 0 in the loop below.
                                scoreA = scoreBean.getScoreAll().getH();
                                scoreB = scoreBean.getScoreAll().getA();
                                matchBean.setHomeScoreAll(scoreA);
                                matchBean.setAwayScoreAll(scoreB);

                                teamA.setFirstHalfScore(scoreBean.getScoreHalf().getH());
                                teamB.setFirstHalfScore(scoreBean.getScoreHalf().getA());
                                teamA.setScore(scoreBean.getScore().getH());
                                teamB.setScore(scoreBean.getScore().getA());

                                // The status changes only when the server value differs from the
                                // local one. This keeps the local timing as it is while the status
                                // still matches.
                                if (scoreBean.getStatus() != matchBean.getStatus()) {
                                    changeStatusInMatchWithTime(scoreBean.getStatus(), scoreBean
                                            .getTimeElapsed());
                                }

                                teamA.setClothesColor(scoreBean.getColour().getH());
                                teamB.setClothesColor(scoreBean.getColour().getA());
                            }

                            // Technical stats are applied only when both the stat bean and its
                            // data list are present. A team type of 0 means the home side, and any
                            // other value means the away side.
                            if (board.getStatBean() != null && board.getStatBean().getDataList()
                                    != null) {
                                FootTechStatBean statBean = board.getStatBean();
                                teamA.setBallControlTime(statBean.getHomeCtrlTime());
                                teamB.setBallControlTime(statBean.getAwayCtrlTime());
                                for (FootTechStatBean.FootTechnology footTechnology : statBean
                                        .getDataList()) {
                                    boolean isTeamA = footTechnology.getTeamType() == 0;
                                    int value = footTechnology.getStatValue();
                                    // Stat codes not listed here are ignored. Each listed value
                                    // replaces the stored count; it is not added to it.
                                    switch (footTechnology.getStat()) {
                                        case 0:
                                            //进球
                                            if (isTeamA) {
                                                teamA.setScore(value);
                                            } else {
                                                teamB.setScore(value);
                                            }
                                            break;
                                        case 2:
                                            //乌龙进球
                                            if (isTeamA) {
                                                teamA.setOwn(value);
                                            } else {
                                                teamB.setOwn(value);
                                            }
                                            break;
                                        case 3:
                                            //黄牌
                                            if (isTeamA) {
                                                teamA.setYellowCard(value);
                                            } else {
                                                teamB.setYellowCard(value);
                                            }
                                            break;
                                        case 4:
                                            //红牌
                                            if (isTeamA) {
                                                teamA.setRedCard(value);
                                            } else {
                                                teamB.setRedCard(value);
                                            }
                                            break;
                                        case 5:
                                            //两黄变红
                                            if (isTeamA) {
                                                teamA.setTwoYellowRed(value);
                                            } else {
                                                teamB.setTwoYellowRed(value);
                                            }
                                            break;
                                        case 10:
                                            //角球
                                            if (isTeamA) {
                                                teamA.setCornerKick(value);
                                            } else {
                                                teamB.setCornerKick(value);
                                            }
                                            break;
                                        case 1:
                                            //点球
                                            if (isTeamA) {
                                                teamA.setNormalPenalty(value);
                                            } else {
                                                teamB.setNormalPenalty(value);
                                            }
                                            break;
                                        case 22:
                                            //控球率
                                            if (isTeamA) {
                                                teamA.setBallControlRate(value);
                                            } else {
                                                teamB.setBallControlRate(value);
                                            }
                                            break;
                                        case 18:
                                            //射门
                                            if (isTeamA) {
                                                teamA.setShooting(value);
                                            } else {
                                                teamB.setShooting(value);
                                            }
                                            break;
                                        case 19:
                                            //射偏
                                            if (isTeamA) {
                                                teamA.setShepian(value);
                                            } else {
                                                teamB.setShepian(value);
                                            }
                                            break;
                                        case 104:
                                            //控球
                                            if (isTeamA) {
                                                teamA.setBallControl(value);
                                            } else {
                                                teamB.setBallControl(value);
                                            }
                                            break;
                                    }
                                }
                            }
                            // The score text is refreshed, and other listeners are notified
                            // through DataSyncEvent, even when the response held no score info. A
                            // null bean or null data skips both.
                            showScore();
                            EventBus.getDefault().post(new DataSyncEvent(true));
                        }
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
    }

    /**
     * This is the non-revoking form. It records the event rather than undoing it.
     */
    private void changeEventScore(TeamFootBallBean footTeam, boolean isTeamA, int type) {
        changeEventScore(footTeam, isTeamA, type, false);
    }

    /**
     * The type selects which team counter moves. 2 is the team's own goal count, 1 credits the
     * opposing team's own-goal count, and 3 is the normal penalty count. When isRevoke is true the
     * same step is undone. In status 11 the type counters are skipped and only the penalty tally
     * of footTeam changes.
     */
    private void changeEventScore(TeamFootBallBean footTeam, boolean isTeamA, int type, boolean isRevoke) {
        if (matchBean.getStatus() != 11) {
            switch (type) {
                case 2:
                    if (isRevoke) {
                        footTeam.reduceScore();
                    } else {
                        footTeam.addScore();
                    }
                    break;
                // Under type 1 the other team is updated, not footTeam. A type 1 for team A moves
                // teamB's own-goal count.
                case 1:
                    if (isTeamA) {
                        if (isRevoke) {
                            teamB.reduceOwnScore();
                        } else {
                            teamB.addOwnScore();
                        }
                    } else {
                        if (isRevoke) {
                            teamA.reduceOwnScore();
                        } else {
                            teamA.addOwnScore();
                        }
                    }
                    break;
                case 3:
                    if (isRevoke) {
                        footTeam.reduceNormalPenaltyScore();
                    } else {
                        footTeam.addNormalPenaltyScore();
                    }
                    break;
            }
        }

        // Status 11 never touches scoreA or scoreB. Only the penalty tally moves, which is shown
        // separately by showPenaltyScore.
        if (matchBean.getStatus() == 11) {
            if (isRevoke) {
                footTeam.reducePenaltyScore();
            } else {
                footTeam.addPenaltyScore();
            }
        } else {
            // In every other status the displayed total is moved through addScoreA, addScoreB or
            // their sub counterparts. The current status is passed along with it.
            if (isTeamA) {
                if (isRevoke) {
                    subScoreA(matchBean.getStatus());
                } else {
                    addScoreA(matchBean.getStatus());
                }
            } else {
                if (isRevoke) {
                    subScoreB(matchBean.getStatus());
                } else {
                    addScoreB(matchBean.getStatus());
                }
            }
        }
    }

    /**
     * 将事件保存到数据库
     */
    private void saveEventLocal(boolean isTeamA, EventFootBallBean event) {
        event.setCommandType(CommandConverter.footballEventTypeToCommand(event.getType()));
        String timeNow = TimeUtils.getDate24();
        event.setCreateTime(timeNow);
        event.setUpdateTime(timeNow);
        event.setmUploadStatus(0);
        // The score snapshot adds each team's penalty tally to its total. For example, scoreA 2,
        // penalty 3, scoreB 2 and penalty 4 give "5-6".
        event.setScore(scoreA + teamA.getPenalty() + "-" + (scoreB + teamB.getPenalty()));
        CommonDBUtil.saveFootballCommandEvent(event);
        //撤销按钮隐藏时重新显示
        if (btnRevoke != null) {
            if (btnRevoke.getVisibility() == View.INVISIBLE) {
                btnRevoke.setVisibility(View.VISIBLE);
            }
        }
        updateStatusText(isTeamA, event.getTypeName());

        // The popup is dismissed after the save, so the event picker closes once the event has
        // been recorded.
        if (popupWindow != null) {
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

    /**
     * In status 11 the penalty line is always shown. In status 4 it is shown only if either tally
     * is above zero. Any other status hides it and resets the text to 0 : 0.
     */
    private void showPenaltyScore() {
        if (matchBean.getStatus() == 11) {
            tvScorePenalty.setVisibility(View.VISIBLE);
            setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
        } else if (matchBean.getStatus() == 4) {
            if (teamA.getPenalty() > 0 || teamB.getPenalty() > 0) {
                setPenaltyScore(teamA.getPenalty(), teamB.getPenalty());
                tvScorePenalty.setVisibility(View.VISIBLE);
            }
        } else {
            tvScorePenalty.setVisibility(View.GONE);
            setPenaltyScore(0, 0);
        }
        // The top padding drops to 0 while the penalty line is visible, so the extra row fits
        // inside the bar.
        if (layoutScoreBar != null) {
            layoutScoreBar.setPadding(DP_16, tvScorePenalty.getVisibility() == View.VISIBLE ? 0 : DP_11, DP_16,
                    DP_11);
        }
    }

    /**
     * The parameters are penalty counts, not the team fields of the same names.
     */
    private void setPenaltyScore(int teamA, int teamB) {
        if (tvScorePenalty != null) {
            tvScorePenalty.setText(String.format(Locale.getDefault(), "%d  :  %d", teamA, teamB));
        }
    }

    /**
     * The clock runs only in statuses 1, 3, 7, 8, 9 and 16. Every other status stops it.
     */
    private boolean shouldRunTimer() {
        //判断是否需要走比赛计时
        return matchBean.getStatus() == 1
                || matchBean.getStatus() == 3
                || matchBean.getStatus() == 7
                || matchBean.getStatus() == 8
                || matchBean.getStatus() == 9
                || matchBean.getStatus() == 16;
    }

    /**
     * Showing the clock follows the same rule as running it.
     */
    private boolean shouldShowTimer() {
        //判断比赛计时是否需要显示
        return shouldRunTimer();
    }

    /**
     * The pause button is disabled in statuses 0, 5, 6, 13, 14, 15 and 18.
     */
    private boolean disablePauseButton() {
        //判断暂停按钮是否禁用
        return matchBean.getStatus() == 14
                || matchBean.getStatus() == 13
                || matchBean.getStatus() == 6
                || matchBean.getStatus() == 5
                || matchBean.getStatus() == 15
                || matchBean.getStatus() == 18
                || matchBean.getStatus() == 0;
    }

    /**
     * 选择精彩时刻
     */
    private void selectNiceTime(EventFootBallBean eventBean) {
        final GradientDrawable dialogBg = new GradientDrawable();
        final GradientDrawable titleBg = new GradientDrawable();
        final GradientDrawable topBg = new GradientDrawable();

        selectBJDate = Calendar.getInstance();
        selectTimeValue = (int) timerView.getTotalTime();
        selectTimeValueLeft = mShareUtil.getNiceTimeLeft();
        selectTimeValueRight = mShareUtil.getNiceTimeRight();

        // Event tags are shared across openings of the dialog, so earlier selections are cleared
        // before each showing.
        for (NiceEventBean bean : niceTagList) {
            bean.setSelected(false);
        }


        final List<PlayerPatingBean> playerList = new ArrayList<>();
        final List<PlayerPatingBean> allPlayerA = new ArrayList<>();
        final List<PlayerPatingBean> allPlayerB = new ArrayList<>();
        for (PlayerPatingBean p : allPlayers) {
            if (TextUtils.equals(p.getTeamId(), matchBean.getHomeTeamID()) && p.getTeamType() == 0) {
                // Players are deep-copied so that selection, card and event2 changes made in the
                // dialog stay off the shared allPlayers entries. Only home players with team type
                // 0 and away players with team type 1 are kept.
                PlayerPatingBean player = p.deepCopy();
                player.setSelected(false);
                // Card counts come from the stored per-match state; when there is no row, the
                // copied values stay as they are.
                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                        .state(getMatchId(), String.valueOf(p.getTeamId()), String.valueOf(p.getPlayerID()), 0);
                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                }
                allPlayerA.add(player);
            } else if (TextUtils.equals(p.getTeamId(), matchBean.getAwayTeamID()) && p.getTeamType() == 1) {
                PlayerPatingBean player = p.deepCopy();
                player.setSelected(false);
                PlayerStateBean stateBean = CommonDBUtil.Football.Player
                        .state(getMatchId(), String.valueOf(p.getTeamId()), String.valueOf(p.getPlayerID()), 1);
                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                }
                allPlayerB.add(player);
            }
        }

        sortPlayers(allPlayerA);
        sortPlayers(allPlayerB);

        // An unknown-player entry always sits at index 0, after sorting, so selectFirst and
        // selectPlayer2 refer to positions that include it.
        allPlayerA.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamA.getTeamID()));
        allPlayerB.add(0, CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamB.getTeamID()));

        // -1 means nothing is chosen. These fields belong to the activity and are reset on every
        // call, including a call that then returns early because the dialog is already showing.
        selectFirst = -1;
        selectPlayer2 = -1;
        selectEvent = -1;
        selectTeam = 0;
        eventTitle = "";

        // 默认标记第一个被选中的
        if(eventBean != null) {
            // The event's player comes from team A either when it is a team-A event whose type is
            // not 2, or when it is a team-B event of type 2. Every other case is looked up in team
            // B, which then becomes the preselected team.
            boolean isAEvent = eventBean.getTeamType() == 0 && eventBean.getType() != 2;
            boolean isB = eventBean.getTeamType() == 1 && eventBean.getType() == 2;
            if (isAEvent || isB) {
                for (int i = 0; i < allPlayerA.size(); i++) {
                    PlayerPatingBean player = allPlayerA.get(i);
                    if (eventBean.getPlayerID() == player.getPlayerID()) {
                        selectFirst= i;
                        player.setSelected(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < allPlayerB.size(); i++) {
                    PlayerPatingBean player = allPlayerB.get(i);
                    if (eventBean.getPlayerID() == player.getPlayerID()) {
                        selectFirst= i;
                        selectTeam = 1;
                        player.setSelected(true);
                        break;
                    }
                }
            }
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // A second tap while the dialog is open is ignored. The player lists and selection fields
        // built above have been replaced by then, but the open dialog keeps the lists it captured.
        if (playerDialog.isShowing()) return;
        playerDialog.show();
        final View rootView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        rootView.setPadding(0, style.statusBarHeight, 0, 0);
        final View llTitle = rootView.findViewById(R.id.ll_title);
        View vDivider = rootView.findViewById(R.id.v_divider);
        vDivider.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(vDivider, style.DP_10, -1);
        MethodBean.setLayoutSize(llTitle, 0, style.DP_38);
        MethodBean.setLayoutMargin(llTitle, 0, 0, 0, 0);
        ((LinearLayout)rootView.findViewById(R.id.ll_first)).setBackground(null);
        final TextView tvFirst = (TextView) rootView.findViewById(R.id.tv_first);
        tvFirst.setGravity(Gravity.CENTER_VERTICAL);
        MethodBean.setMargin(tvFirst, -1, style.DP_30, style.DP_20, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvFirst);
        ((LinearLayout)rootView.findViewById(R.id.ll_content)).setBackground(null);
        ((RelativeLayout)rootView.findViewById(R.id.rl_data_list)).setBackground(null);
        LinearLayout llTibu = (LinearLayout)rootView.findViewById(R.id.ll_tibu);
        MethodBean.setLayoutMargin(llTibu, 0, 0, 0, 0);
        llTibu.setBackground(null);
        final TextView tvTibu = (TextView) rootView.findViewById(R.id.tv_tibu);
        tvTibu.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        MethodBean.setMargin(tvTibu, -1, style.DP_30, 0, 0, style.DP_20, 0, true);
        MethodBean.setTextViewSize_30(tvTibu);
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), style.DP_330, style.DP_44);
        MethodBean.setLayoutMargin(rootView.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);
        final RecyclerView rvTibu = (RecyclerView) rootView.findViewById(R.id.rv_tibu);
        rvTibu.setBackgroundColor(Color.WHITE);
        rvTibu.setPadding(style.DP_10, style.DP_10, style.DP_20, style.DP_15);
        final RecyclerView rvFirst = (RecyclerView) rootView.findViewById(R.id.rv_first);
        rvFirst.setBackgroundColor(Color.WHITE);
        rvFirst.setPadding(style.DP_20, style.DP_10, style.DP_10, style.DP_15);

        rvTibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MethodBean.setRvGridLayout(rvFirst, mContext, 3);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        View llTime = rootView.findViewById(R.id.ll_time);
        LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) llTime.getLayoutParams();
        paramsTime.weight = 1.4f;
        llTime.setLayoutParams(paramsTime);
        // selectTimeValue is in seconds, so it is scaled to milliseconds for the formatter. The
        // resulting text goes into tvTime, which stays hidden.
        String time = TimeFormater.formatMs(selectTimeValue * 1000);
        tvTime.setText("(" + selectTimeValueLeft + ") " + time + " (" + selectTimeValueRight + ")");
        TextView tvBjTime = rootView.findViewById(R.id.tv_bjtime);
        tvBjTime.setVisibility(View.VISIBLE);
        tvBjTime.setText(TimeUtils.getHms(selectBJDate.getTimeInMillis()));

        rootView.<TextView>findViewById(R.id.tv_time_des).setText("事件时间:");

        tvFirst.setText("相关事件");
        tvTibu.setText("相关球员");

        final TextView tvNiceTitle = rootView.findViewById(R.id.tv_nicetitle);
        MethodBean.setLayoutSize(tvNiceTitle, -2, style.DP_30);
        tvNiceTitle.setVisibility(View.VISIBLE);
        tvNiceTitle.setMinWidth(style.DP_100);
        tvNiceTitle.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(tvNiceTitle);


        final ImageView ivBack = rootView.<ImageView>findViewById(R.id.iv_back);

        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getNiceEventAdapter(mContext, niceTagList);
        RadioGroup rgTeam = (RadioGroup) rootView.findViewById(R.id.rg_btn);
        RadioButton rbTeamA = rootView.findViewById(R.id.rb1);
        RadioButton rbTeamB = rootView.findViewById(R.id.rb2);
        rgTeam.setVisibility(View.VISIBLE);
        MethodBean.setLayoutSize(rgTeam, style.DP_300, style.DP_30);
        rgTeam.setBackgroundResource(R.drawable.res_bg_team_readio_group);
        rbTeamA.setText(teamA.getTeamName());
        rbTeamB.setText(teamB.getTeamName());
        int color;
        if (selectTeam == 1) {
            rbTeamB.setChecked(true);
            playerList.addAll(allPlayerB);
            color= Color.parseColor(teamB.getClothesColor());
            dialogBg.setColor(color);
            titleBg.setColor(color);
            topBg.setColor(color);
            // Over a light shirt colour the back icon and text turn black; otherwise they stay
            // white. parseColor throws if the clothes colour string is not a valid colour.
            boolean white = isClothesWhite(color);
            ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            color = white ? Color.BLACK : Color.WHITE;

        } else {
            rbTeamA.setChecked(true);
            playerList.addAll(allPlayerA);
            color= Color.parseColor(teamA.getClothesColor());
            dialogBg.setColor(color);
            titleBg.setColor(color);
            topBg.setColor(color);
            boolean white = isClothesWhite(color);
            ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
            color = white ? Color.BLACK : Color.WHITE;
        }
        //设置颜色
        rootView.setBackground(dialogBg);
        tvNiceTitle.setBackground(titleBg);
        tvNiceTitle.setTextColor(color);
        tvFirst.setTextColor(color);
        tvTibu.setTextColor(color);
        llTitle.setBackground(topBg);

        final BaseRecycleViewAdapter adapter = AdapterMgr.getPlayerListAdapter(mContext, playerList, false, false);

        // Switching team rebuilds playerList from the other team and clears both player selections
        // and every event2 marker, because the selected indices are only valid for the list they
        // were taken from.
        rgTeam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GradientDrawable dialogBg = new GradientDrawable();
                GradientDrawable titleBg = new GradientDrawable();
                GradientDrawable topBg = new GradientDrawable();
                // If neither button matches, color stays -1 (opaque white), so the icon and text
                // turn black over the new empty background.
                int color=-1;
                if (checkedId == R.id.rb1) {
                    for (PlayerPatingBean player : allPlayerA) {
                        player.setEvent2Type(0);
                        player.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;
                    playerList.clear();
                    playerList.addAll(allPlayerA);
                    adapter.notifyDataSetChanged();
                    selectTeam = 0;

                    color= Color.parseColor(teamA.getClothesColor());
                    dialogBg.setColor(color);
                    titleBg.setColor(color);
                    topBg.setColor(color);

                } else if (checkedId == R.id.rb2) {
                    for (PlayerPatingBean player : allPlayerB) {
                        player.setEvent2Type(0);
                        player.setSelected(false);
                    }
                    selectFirst = -1;
                    selectPlayer2 = -1;
                    playerList.clear();
                    playerList.addAll(allPlayerB);
                    adapter.notifyDataSetChanged();
                    selectTeam = 1;
                    color = Color.parseColor(teamB.getClothesColor());
                    dialogBg.setColor(color);
                    titleBg.setColor(color);
                    topBg.setColor(color);
                }
                //设置颜色
                rootView.setBackground(dialogBg);
                tvNiceTitle.setBackground(titleBg);
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
                llTitle.setBackground(topBg);
                boolean white = isClothesWhite(color);
                ivBack.setImageResource(white ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);
                color = white ? Color.BLACK : Color.WHITE;
                tvNiceTitle.setTextColor(color);
                tvFirst.setTextColor(color);
                tvTibu.setTextColor(color);
            }
        });

        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // The last player row gets the large bottom gap. This checks the shared
                // playerList, so the rule still applies after a team switch refills the list in
                // place.
                if (pos == playerList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        int rvFirstWidth = rvFirst.getWidth();
        // Spacing for the three-column event grid: the width each of three equal columns gets
        // minus the width each gets once two DP_15 gaps are taken out, so the outer items give up
        // mergin and the middle item pads both sides by DP_15 - mergin. Example: width 330 and
        // DP_15 = 15 give 110 - 100 = 10, so the middle item takes 5 per side. The width is read
        // before the dialog content is laid out, so it can be 0, and mergin is then 0.
        final int mergin = rvFirstWidth / 3 - (rvFirstWidth - 2 * style.DP_15) / 3;
        // Number of grid rows, rounded up. Example: 7 tags give 7/3 + 1 = 3 rows, so positions 6
        // and above are in the last row.
        final int line = niceTagList.size() / 3 + ((niceTagList.size() % 3) > 0 ? 1 : 0);
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                int ipos = pos % 3;
                if (ipos == 0) {
                    outRect.left = 0;
                    outRect.right = mergin;
                } else if (ipos == 1) {
                    outRect.left = style.DP_15 - mergin;
                    outRect.right = style.DP_15 - mergin;
                } else {
                    outRect.left = mergin;
                    outRect.right = 0;
                }
                // Items in the last grid row get the large bottom gap so they can scroll clear of
                // the button bar; every other row gets DP_7.
                if (pos > (line - 1) * 3 - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });


        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean bean = playerList.get(position);
                if (bean.isSelected()) {
                    // When the event needs a second player, a tap on an already selected first
                    // player turns that player into player 2 if the player 2 slot is free, or
                    // otherwise deselects the player. selectFirst is then dropped in both cases.
                    if (isEventNeedP2()) {// 事件需要选择第二个球员
                        if (bean.isEventPlayer2()) {
                            //取消第二位球员
                            bean.setSelected(false);
                            bean.setEvent2Type(0);
                            selectPlayer2 = -1;
                        } else { //在选中状态下被选择
                            if (selectPlayer2 == -1) {
                                bean.setEvent2Type(getEvent2Type());
                                selectPlayer2 = position;
                            } else {
                                bean.setSelected(false);
                                bean.setEvent2Type(0);
                            }
                            selectFirst = -1;
                        }
                    } else { //取消选定
                        bean.setEvent2Type(0);
                        bean.setSelected(false);
                        selectFirst = -1;
                    }
                } else {
                    if (isEventNeedP2()) { //需要选择第二个球员
                        // With a two-player event, the first free tap sets player 1 and the next
                        // sets player 2. Further taps do nothing, apart from the notify below,
                        // until a slot is freed.
                        if (selectFirst == -1) {
                            bean.setSelected(true);
                            bean.setEvent2Type(0);
                            selectFirst = position;
                        } else if (selectPlayer2 == -1) {
                            bean.setSelected(true);
                            bean.setEvent2Type(getEvent2Type());
                            selectPlayer2 = position;
                        }
                    } else { // 无需第二个球员
                        // For a one-player event the selection behaves like a radio choice: the
                        // previous pick is deselected before the new one is marked.
                        if (selectFirst >= 0 && selectFirst < playerList.size()) {
                            PlayerPatingBean player = playerList.get(selectFirst);
                            player.setSelected(false);
                            adapter.notifyItemChanged(selectFirst);
                        }
                        bean.setSelected(true);
                        selectFirst = position;
                    }
                }
                adapter.notifyItemChanged(position);
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        });

        MyItemClickListener clickListener = new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NiceEventBean bean = niceTagList.get(position);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectEvent = -1;
                } else {
                    // Only one event tag can be selected at a time, and tapping the selected tag
                    // again clears it.
                    if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
                        NiceEventBean old = niceTagList.get(selectEvent);
                        old.setSelected(false);
                        tibuAdapter.notifyItemChanged(selectEvent);
                    }
                    bean.setSelected(true);
                    selectEvent = position;
                }
                tibuAdapter.notifyItemChanged(position);

                // Changing the event updates the existing player 2. If the new event needs a
                // second player, player 2 is re-marked with the new event2 type; if it does not,
                // player 2 is dropped.
                if (selectPlayer2 >= 0 && selectPlayer2 < playerList.size()) {
                    if (isEventNeedP2()) {
                        playerList.get(selectPlayer2).setEvent2Type(getEvent2Type());
                        adapter.notifyItemChanged(selectPlayer2);
                    } else {
                        playerList.get(selectPlayer2).setSelected(false);
                        playerList.get(selectPlayer2).setEvent2Type(0);
                        adapter.notifyItemChanged(selectPlayer2);
                        selectPlayer2 = -1;
                    }
                }
                eventTitle = getNiceTitle(playerList);
                tvNiceTitle.setText(eventTitle);
            }
        };
        tibuAdapter.setOnItemClickListener(clickListener);


        rvTibu.setAdapter(adapter);
        rvFirst.setAdapter(tibuAdapter);
        if (selectFirst >= 0) {
            rvTibu.scrollToPosition(selectFirst);
        }

        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NiceEventBean> list = new ArrayList<>();
                for (NiceEventBean bean : niceTagList) {
                    if (bean.isSelected()) {
                        list.add(bean);
                    }
                }
                // When no player or no event tag is chosen, a general creation request is sent
                // instead of a clip for a named player.
                if (selectFirst == -1 || list.isEmpty()) { // 重新选择
                    requestGreatMomentCreation(true, null, null, null, null);
                } else {
                    PlayerPatingBean player1 = playerList.get(selectFirst);
                    // Player 2 is optional and is only read when its index falls inside the
                    // current list.
                    PlayerPatingBean player2 = selectPlayer2 >= 0 && selectPlayer2 < playerList.size() ? playerList.get(selectPlayer2) : null;
                    String playerId = String.valueOf(player1.getPlayerID());
                    String nickName = player1.getPlayerName();
                    String playerId1 = null;
                    String nickName1 = null;
                    if (player2 != null) {
                        playerId1 = String.valueOf(player2.getPlayerID());
                        nickName1 = player2.getPlayerName();
                    }
                    // The happen time is the wall-clock moment the dialog was opened, not the
                    // match timer value.
                    String happenTime = TimeUtils.getDate(selectBJDate.getTimeInMillis());
                    NetworkFactory.matchClipVideo(mContext, matchBean.getMatchID(), -1, null, happenTime, playerId, nickName, playerId1, nickName1, list, player1, eventTitle, matchBean.getSportType(), new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onWin(BaseBean<Object> entity) {
                            if (entity.getCode() == 200) {
                                // On a 200 response this dismisses the dialog again. The dialog
                                // has already been dismissed below as soon as the request was
                                // sent, so the server message toast is the only feedback the user
                                // gets either way.
                                playerDialog.dismiss();
                            }
                            showToast(entity.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable ex, boolean isOnCallback) {
                            showToast(ex.getMessage());
                        }

                        @Override
                        public void onCancel(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onDone() {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> objBaseBean) {
                            return false;
                        }
                    });
                }
                // Runs straight after the request is started, without waiting for the callback.
                playerDialog.dismiss();
            }
        });
        rootView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.cancel();
            }
        });
        // The content is set after show(), so the dialog is already showing when its view is
        // attached.
        playerDialog.setContentView(rootView);
    }


    private void getNiceEventList() {
        final List<NiceEventBean> data = JSON.parseArray(
            "[{\"eName\":\"进球\"},{\"eName\":\"点球\"},{\"eName\":\"乌龙球\"},{\"eName\":\"黄牌\"},{\"eName\":\"红牌\"},{\"eName\":\"点球射失\"},"
                + "{\"eName\":\"界外球\"},{\"eName\":\"角球\"},{\"eName\":\"任意球\"},{\"eName\":\"射正\"},{\"eName\":\"射偏\"},{\"eName\":\"射中门框\"},"
                + "{\"eName\":\"传球\"},{\"eName\":\"抢断\"},{\"eName\":\"扑救\"},{\"eName\":\"助攻\"},{\"eName\":\"进球(带助攻)\"},{\"eName\":\"点球(带造点)\"},"
                + "{\"eName\":\"乌龙(带助攻)\"},{\"eName\":\"点球(自造点)\"}]", NiceEventBean.class);
        // parseArray can return null; the old list is kept in that case rather than cleared.
        if (data != null) {
            niceTagList.clear();
            niceTagList.addAll(data);
        }
    }

    private void getMatchPlayers() {
        final MatchListDataBean match = matchBean;
        getTeamPatingPlayers(match);
    }

    private void getTeamPatingPlayers(final MatchListDataBean match) {
        NetworkFactory.getTeamPatingPlayers(mContext, null, null, match.getSportType(), match.getMatchID(), new
                RequestService.ObjectCallBack<TeamPlayersBean>() {
                    @Override
                    public boolean onObjectCache(BaseBean<TeamPlayersBean> data) {
                        // Returning false means a cached copy is not used as the result, so the
                        // lists are only built from a live response.
                        return false;
                    }

                    @Override
                    public void onWin(final BaseBean<TeamPlayersBean> bean) {
                        // Clears this match's stored player rows and the in-memory list before
                        // rebuilding both, so a repeated response never duplicates players.
                        CommonDBUtil.Football.Player.removeForMatch(getMatchId());
                        allPlayers.clear();
                        if (bean.getCode() == 200) {
                            final boolean patingEmpty;
                            boolean memberEmpty = bean.getData() == null;
                            if (bean.getData() != null) {
                                if (bean.getData().getPating() != null && !bean.getData().getPating().isEmpty()) {
                                    patingEmpty = false;
                                } else {
                                    patingEmpty = true;
                                }
                                // If getPating() returns null this loop throws, even though
                                // patingEmpty above treats null as empty; the same holds for
                                // getNoPating() below.
                                for (PlayerPatingBean it : bean.getData().getPating()) {
                                    // Only players marked in the lineup with a non-zero ID are
                                    // kept; a zero ID is skipped so no state row is stored under a
                                    // player that cannot be matched.
                                    if (it.isInLineUp() && it.getPlayerID() != 0) { //首发
                                        it.setMatchId(match.getMatchID());
                                        // Team type 0 maps to the home team and 1 to the away
                                        // team; any other value leaves the team ID as it came from
                                        // the server.
                                        if (it.getTeamType() == 0) {//主队
                                            it.setTeamId(match.getHomeTeamID());
                                        } else if (it.getTeamType() == 1) {//客队
                                            it.setTeamId(match.getAwayTeamID());
                                        }
                                        allPlayers.add(it);

                                        // 加入到最新队员状态，保存在本地
                                        PlayerStateBean playerState = CommonDBUtil.Football.Player.state(
                                            String.valueOf(it.getMatchId()),
                                            String.valueOf(it.getTeamId()),
                                            String.valueOf(it.getPlayerID()),
                                            it.getTeamType());
                                        if (playerState == null) {
                                            playerState = new PlayerStateBean();
                                        }
                                        playerState.setMatchId(it.getMatchId());
                                        playerState.setTeamId(it.getTeamId());
                                        playerState.setPlayerID(it.getPlayerID());
                                        // Play state is 1 when the player is present and 0
                                        // otherwise.
                                        playerState.setPlayState(it.isIsPresent() ? 1 : 0);
                                        CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), it.getTeamType(), playerState);
                                    }
                                }
                                for (PlayerPatingBean it : bean.getData().getNoPating()) { //非首发
                                    if (it.isInLineUp() && it.getPlayerID() != 0) {
                                        it.setMatchId(match.getMatchID());
                                        if (it.getTeamType() == 0) {//主队
                                            it.setTeamId(match.getHomeTeamID());
                                        } else if (it.getTeamType() == 1) {//客队
                                            it.setTeamId(match.getAwayTeamID());
                                        }
                                        allPlayers.add(it);

                                        // 加入到最新队员状态，保存在本地
                                        PlayerStateBean playerState = CommonDBUtil.Football.Player.state(
                                            String.valueOf(it.getMatchId()),
                                            String.valueOf(it.getTeamId()),
                                            String.valueOf(it.getPlayerID()),
                                            it.getTeamType());
                                        if (playerState == null) {
                                            playerState = new PlayerStateBean();
                                        }
                                        playerState.setMatchId(it.getMatchId());
                                        playerState.setTeamId(it.getTeamId());
                                        playerState.setPlayerID(it.getPlayerID());
                                        playerState.setPlayState(it.isIsPresent() ? 1 : 0);
                                        CommonDBUtil.Football.Player.saveUpdateState(getMatchId(), it.getTeamType(), playerState);
                                    }
                                }
                                // A response with data but no lineup and no usable players counts
                                // as having no members, so the member prompt wins over the lineup
                                // prompt.
                                if (patingEmpty && allPlayers.isEmpty()) {
                                    memberEmpty = true;
                                }
                            } else {
                                patingEmpty = true;
                                memberEmpty = true;
                            }
                            // Prompts appear only when not editing and not pushing, and at most
                            // one of the two per response, the member prompt taking precedence.
                            if (!isEditMode && !enablePusher) {
                                if (memberEmpty && !isMemberReminded) {
                                    showMemberRemindDialog();
                                } else if (patingEmpty && !isLineupReminded) {
                                    showLineUpRemindDialog();
                                }
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    //取消控球状态
    private void stateCancelKongqiu() {
        final EventFootBallBean bean;
        if (isKongqiuLeft) {
            bean = getEventFootBallBean(true);
            // Adds the time since possession started (kongqiuTimeA, a timer reading) to team A's
            // running total, so the stored total only grows when possession ends, never while it
            // is still running.
            teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));// 实时计算控球时间
            long total = teamA.getBallControlTime() + teamB.getBallControlTime();
            // Guards the division below; with no possession time recorded for either side the
            // rates are left as they were instead of dividing by zero.
            if (total > 0) {
                // Rate is an integer percentage truncated toward zero, and team B gets the
                // remainder so the two always sum to 100, e.g. 130 and 70 give 65 and 35.
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);//失球权数量+1
            btnKongqiuLeft.setActivated(false);
            isKongqiuLeft = false;
            // -100 is the event type for losing possession, the same value eKongQiuLeft uses; this
            // bean is filled in but is not saved or sent from this method.
            bean.setType(-100);
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
        } else if (isKongqiuRight){
            bean = getEventFootBallBean(false);
            // This check is always true here because the outer branch already required
            // isKongqiuRight, so the else branch that would start team B's possession never runs.
            if (isKongqiuRight) {
                teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));// 实时计算控球时间
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);//失球权数量+1
            } else {
                kongqiuTimeB = timerView.getTotalTime();//记录开始控球的时间
                teamB.setBallControl(teamB.getBallControl() + 1);//控球数量+1
            }
            bean.setType(-100);
            btnKongqiuRight.setActivated(false);
            isKongqiuRight = false;
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
        }
    }

    /**
     * 乌龙
     */
    private void eWuLong(boolean isLeftTeam, PlayerPatingBean player, int time) {
        commonScoreEvent(isLeftTeam, player, null, time, getString(R.string.livepusher_football_wulong), 2);
    }

    /**
     * 进球/点球识别
     */
    private void eJinQiu(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        String typeName;
        int type;
        // Status 11 is the penalty shootout; a goal scored then is recorded as a penalty (type 1)
        // instead of a normal goal (type 0).
        if (matchBean.getStatus() == 11) {         //点球大战
            typeName = getString(R.string.livepusher_football_dianqiu);
            type = 1;//点球
        } else {
            typeName = getString(R.string.livepusher_football_jinqiu);
            type = 0;//普通进球
        }
        commonScoreEvent(isLeftTeam, player, subPlayer, time, typeName, type);
    }

    /**
     * 点球
     */
    private void eDianQiu(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.livepusher_football_dianqiu), 1);
    }

    /**
     * 头球
     */
    private void eHeadBall(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.res_head_ball), 5017);
    }

    /**
     * 任意球
     */
    private void eFreeBall(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        commonScoreEvent(isLeftTeam, player, subPlayer, time, getString(R.string.res_free_ball), 5018);
    }

    private void commonScoreEvent(final boolean isLeftTeam,
                                  final PlayerPatingBean player, final PlayerPatingBean subPlayer,
                                  final int time, final String typeName, final int type) {
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);

        bean.setTypeName(typeName);
        bean.setType(type);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        if (subPlayer != null) {
            bean.setSubPlayerId(subPlayer.getPlayerID());
            bean.setSubPlayerName(subPlayer.getPlayerName());
            bean.setSubPlayerPating(subPlayer.isIsStart());
        }
        // Score events save the score before the event itself; plain events in commonEvent skip
        // this step.
        saveScoreInfo(false);
        saveEventLocal(isLeftTeam, bean);//本地保存
        addEvent2Server(bean);
    }

    private void commonEvent(final boolean isLeftTeam,
                             final PlayerPatingBean player,
                             final int time, final String typeName, final int type) {
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);

        bean.setTypeName(typeName);
        bean.setType(type);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    /**
     * 点未进
     */
    private void eDianQiuOut(boolean isLeftTeam, PlayerPatingBean player, PlayerPatingBean subPlayer, int time) {
        // Outside the shootout a missed penalty counts as a shot off target; during the shootout
        // it counts as a missed penalty instead.
        if (matchBean.getStatus() != 11) {
            if (isLeftTeam) {
                teamA.setShepian(teamA.getShepian() + 1);
            } else {
                teamB.setShepian(teamB.getShepian() + 1);
            }
        } else {
            if (isLeftTeam) { //点球大战时射失加到点球
                teamA.setPenaltyMissed(teamA.getPenaltyMissed() + 1);
            } else {
                teamB.setPenaltyMissed(teamB.getPenaltyMissed() + 1);
            }
        }
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);
        bean.setTypeName(getString(R.string.livepusher_football_dianqiu_out));
        bean.setType(8);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    /**
     * Every attack is counted; only a non-normal one also counts as a dangerous attack, and the
     * event type is 20 for normal and 21 for dangerous.
     */
    private void eAttack(final boolean isLeftTeam, final PlayerPatingBean player, final int time, final boolean isNormal) {
        if (isLeftTeam) {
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
        final EventFootBallBean bean = getEventFootBallBean(isLeftTeam);
        bean.setTypeName(getString(isNormal ? R.string.res_normal_attack : R.string.res_danger_attack));
        bean.setType(isNormal ? 20 : 21);
        bean.setTime(time);//时间
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        saveEventLocal(isLeftTeam, bean);
        addEvent2Server(bean);
    }

    private void eThrough(final boolean isLeftTeam, final PlayerPatingBean player, final int time) {
        commonEvent(isLeftTeam, player, time, getString(R.string.res_through), 5020);
    }


    private void eTryThrough(final boolean isLeftTeam, final PlayerPatingBean player, final int time) {
        commonEvent(isLeftTeam, player, time, getString(R.string.res_attemp_through), 5019);
    }

    /**
     * 左边控球/失球权
     */
    private void eKongQiuLeft() {
        // Possession changes are refused until the socket is available, so no start or end event
        // is produced that cannot be sent.
        if (!isSocketAvailable) {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        // Blocks a second tap while a possession change is in progress; this method sets the flag
        // and nothing shown here clears it.
        if (isBallControlling) {
            showToast("您的操作太快了，请稍等片刻");
            return;
        }
        isBallControlling = true;
        final EventFootBallBean bean = getEventFootBallBean(true);
        // Event time is the timer total narrowed to int.
        bean.setTime((int) timerView.getTotalTime());//时间
        if (isKongqiuLeft) { //当前控球时，切换为失球权
            bean.setType(-100); // 失去控球事件类型固定为-100
            bean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuLeft, false);
            isKongqiuLeft = false;
            teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));// 实时计算控球时间
            long total = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (total > 0) {
                teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball() + 1);//失球权数量+1
            // Reports the change with 0 for losing possession and 1 for gaining it, as below.
            uploadBallControlTime(0);
        } else {
            bean.setType(106); // 开始控球事件类型固定为106
            bean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuLeft, true);
            isKongqiuLeft = true;
            // Stores the timer reading at which team A gained possession; the elapsed time is
            // added to the total when possession is lost.
            kongqiuTimeA = timerView.getTotalTime();//记录开始控球的时间
            teamA.setBallControl(teamA.getBallControl() + 1);//控球数量+1
            // Only one side can hold the ball: when team A takes possession while team B holds it,
            // team B's possession is closed first, adding its time, updating both rates and
            // counting a loss for B.
            if (isKongqiuRight) {//对方控球，自动切换为失球权
                teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));// 实时计算控球时间
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball() + 1);//失球权数量+1
                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                btnKongqiuRight.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuRight, false);
                isKongqiuRight = false;
            }
            uploadBallControlTime(1);
        }
        // The status text follows the flag after the toggle, showing in possession or possession
        // lost.
        updateStatusText(true,
            isKongqiuLeft ? getResources().getString(R.string.res_ball_controlling) :
                getResources().getString(R.string.res_lose_ball_control));
    }

    // region 比赛事件控制

    /**
     * 右侧(球队B)控球开始/结束，开始时结束左侧的控球
     */
    private void eKongQiuRight() {
        // Possession changes are refused until the socket is available. The other event methods
        // below have no such check.
        if (!isSocketAvailable) {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        if (isBallControlling) {
            showToast("您的操作太快了，请稍等片刻");
            return;
        }
        // This flag is set before any work so a second tap is rejected until something clears it.
        // Nothing in this method resets it.
        isBallControlling = true;

        // Built with false, so possession events are always attributed to team B's side.
        EventFootBallBean eventBean = getEventFootBallBean(false);
        // Time is read before any branch runs, so both start and stop events carry the same
        // moment.
        eventBean.setTime((int) timerView.getTotalTime());
        if (isKongqiuRight) {
            eventBean.setType(-100);
            eventBean.setTypeName("失去" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(false);
            changeKongqiuButtonColor(btnKongqiuRight, false);
            isKongqiuRight = false;
            // Adds the elapsed possession since kongqiuTimeB was recorded. Example: started at
            // 300, stopped at 420, so team B gains 120.
            teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
            // The rate is only recomputed when some possession time exists; this guard keeps the
            // division from ever dividing by zero.
            long fullTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if (fullTime > 0) {
                // Integer division truncates, and team A takes the remainder so the two rates
                // always sum to 100. Example: B has 130 and A has 70, so B is 65 and A is 35.
                teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / fullTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            // Ending right possession also counts one lost ball for team B; starting possession
            // counts one control.
            teamB.setLoss_ball(teamB.getLoss_ball() + 1);
            uploadBallControlTime(0);
        } else {
            eventBean.setType(106);
            eventBean.setTypeName("开始" + getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setActivated(true);
            changeKongqiuButtonColor(btnKongqiuRight, true);
            isKongqiuRight = true;
            // Start mark for team B's open possession interval, consumed when this side stops or
            // is displaced.
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl() + 1);
            // Starting right possession ends any left possession first, so at most one side is
            // ever controlling. A's open interval is closed before its button is cleared.
            if (isKongqiuLeft) {
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long fullTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (fullTime > 0) {
                    // Here team A's rate is computed first and B takes the remainder, the mirror
                    // of the stop branch, so the sum is still 100.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / fullTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                btnKongqiuLeft.setActivated(false);
                changeKongqiuButtonColor(btnKongqiuLeft, false);
                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                isKongqiuLeft = false;
            }
            uploadBallControlTime(2);
        }

        // The status text is refreshed from isKongqiuRight after either branch has flipped it, so
        // it shows the new state.
        updateStatusText(false, isKongqiuRight ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));

    }

    /**
     * 角球
     *
     * @param isTeamA true:球队A;false:球队B
     */
    private void eJiaoQiu(boolean isTeamA) {
        if (isTeamA) {
            teamA.setCornerKick(teamA.getCornerKick() + 1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_jiaoqiu));
        eventBean.setType(10);
        eventBean.setTime((int) timerView.getTotalTime());
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 换人事件
     *
     * @param isTeamA   true:球队A;false:球队B
     * @param outPlayer 下场球员
     * @param inPlayer  上场球员
     * @param totalTime 时间
     */
    private void eHuanRen(boolean isTeamA, final PlayerPatingBean outPlayer, final PlayerPatingBean inPlayer, int totalTime) {
        // With neither player given there is nothing to record, so no event is created or saved.
        // With just one given, only that half of the event is filled.
        if (outPlayer == null && inPlayer == null) return;
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_huanren));
        eventBean.setType(13);
        eventBean.setTime(totalTime);

        if (inPlayer != null) {
            eventBean.setPlayerID(inPlayer.getPlayerID());
            eventBean.setPlayerName(inPlayer.getPlayerName());
            eventBean.setPlayerPating(inPlayer.isIsStart());
            // The incoming player's stored state is marked as playing (1). If no stored state is
            // found, only the event is recorded.
            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(inPlayer.getMatchId()),
                    String.valueOf(inPlayer.getTeamId()),
                    String.valueOf(inPlayer.getPlayerID()),
                    inPlayer.getTeamType());
            if (state != null) {
                state.setPlayState(1);
                CommonDBUtil.saveOrUpdatePlayerState(state);
            }
        }

        if (outPlayer != null) {
            eventBean.setSubPlayerId(outPlayer.getPlayerID());
            eventBean.setSubPlayerName(outPlayer.getPlayerName());
            eventBean.setSubPlayerPating(outPlayer.isIsStart());
            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(outPlayer.getMatchId()),
                    String.valueOf(outPlayer.getTeamId()),
                    String.valueOf(outPlayer.getPlayerID()),
                    outPlayer.getTeamType());
            if (state != null) {
                // The outgoing player's stored state is marked as off the pitch (0).
                state.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(state);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 犯规
     *
     * @param isTeamA true:球队A;false:球队B
     */
    private void eFanguiPutong(boolean isTeamA) {
        if (isTeamA) {
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_fangui));
        // No time is set here, unlike the other events, and no player is attached.
        eventBean.setType(110);
        //普通犯规，不带球员
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 红卡
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eRedCard(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setRedCard(teamA.getRedCard() + 1);
            // A red card also counts as a foul for the team.
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setRedCard(teamB.getRedCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_red_card));
        eventBean.setType(4);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            if (playerState != null) {
                playerState.setRedCard(playerState.getRedCard() + 1);
                // A sent-off player is also marked as off the pitch.
                playerState.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 黄卡
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eYellowCard(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setYellowCard(teamA.getYellowCard() + 1);
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setYellowCard(teamB.getYellowCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_yellow_card));
        eventBean.setType(3);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            // A player whose state is not found still gets the event; only the stored card count
            // is skipped.
            if (playerState != null) {
                playerState.setYellowCard(playerState.getYellowCard() + 1);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 黄牌变红牌
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 犯规球员
     * @param totalTime     时间
     */
    private void eYellow2Red(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            // Second yellow counts once each in the two-yellow, yellow, red and foul totals, so
            // team totals include it in every category.
            teamA.setTwoYellowRed(teamA.getTwoYellowRed() + 1);
            teamA.setYellowCard(teamA.getYellowCard() + 1);
            teamA.setRedCard(teamA.getRedCard() + 1);
            teamA.setFoul(teamA.getFoul() + 1);
        } else {
            teamB.setTwoYellowRed(teamB.getTwoYellowRed() + 1);
            teamB.setYellowCard(teamB.getYellowCard() + 1);
            teamB.setRedCard(teamB.getRedCard() + 1);
            teamB.setFoul(teamB.getFoul() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName(getString(R.string.livepusher_football_two_yellow_red));
        eventBean.setType(5);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
            PlayerStateBean playerState = CommonDBUtil.Football.Player.state(String.valueOf(selPlayerPati.getMatchId()),
                    String.valueOf(selPlayerPati.getTeamId()),
                    String.valueOf(selPlayerPati.getPlayerID()),
                    selPlayerPati.getTeamType());
            if (playerState != null) {
                playerState.setYellowCard(playerState.getYellowCard() + 1);
                playerState.setRedCard(playerState.getRedCard() + 1);
                // Like a straight red, the player is both carded and taken off the pitch.
                playerState.setPlayState(0);
                CommonDBUtil.saveOrUpdatePlayerState(playerState);
            }
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 越位
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 越位球员
     * @param totalTime     时间
     */
    private void eOffside(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        // Offside, through passes and long passes change no team totals; they go through
        // commonEvent with their own type codes.
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_offside), 5021);
    }

    /**
     * 射正
     *
     * @param isTeamA       true:球队A;false:球队B
     * @param selPlayerPati 射门球员
     * @param totalTime     时间
     */
    private void eSheZheng(boolean isTeamA, final PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setShooting(teamA.getShooting() + 1);
        } else {
            teamB.setShooting(teamB.getShooting() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射门" + getString(R.string.livepusher_football_shezheng));
        eventBean.setType(18);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 射偏
     */
    private void eShePian(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            teamA.setShepian(teamA.getShepian() + 1);
        } else {
            teamB.setShepian(teamB.getShepian() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射门" + getString(R.string.livepusher_football_shepian));
        eventBean.setType(19);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 射中门框
     */
    private void eShootFrame(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        if (isTeamA) {
            // Hitting the frame is tallied with off-target shots in the team totals, but it is
            // sent with its own event type.
            teamA.setShepian(teamA.getShepian() + 1);
        } else {
            teamB.setShepian(teamB.getShepian() + 1);
        }
        EventFootBallBean eventBean = getEventFootBallBean(isTeamA);
        eventBean.setTypeName("射中" + getString(R.string.res_frame));
        eventBean.setType(5016);
        eventBean.setTime(totalTime);
        if (selPlayerPati != null) {
            eventBean.setPlayerID(selPlayerPati.getPlayerID());
            eventBean.setPlayerName(selPlayerPati.getPlayerName());
            eventBean.setPlayerPating(selPlayerPati.isIsStart());
        }
        saveEventLocal(isTeamA, eventBean);
        addEvent2Server(eventBean);
    }

    /**
     * 直传
     */
    private void eStraight(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_straight), 5022);
    }

    /**
     * 长传
     */
    private void eLongPass(boolean isTeamA, PlayerPatingBean selPlayerPati, int totalTime) {
        commonEvent(isTeamA, selPlayerPati, totalTime, getString(R.string.res_long_pass), 5023);
    }


    /**
     * 请求创建伟大时刻的合辑
     */
    private void askNiceEvent(EventFootBallBean event) {
        // Only types 0, 1 and 2 request a great-moment compilation; all other types are ignored.
        switch (event.getType()) {
            case 0:
            case 1:
            case 2:
                // An ID of 0 or the name "其他" is passed as null, so placeholder players are left
                // out of the request.
                requestGreatMomentCreation(false,
                        event.getPlayerID() == 0 ? null : String.valueOf(event.getPlayerID()),
                        "其他".equals(event.getPlayerName()) ? null : event.getPlayerName(),
                        event.getSubPlayerId() == 0 ? null : String.valueOf(event.getSubPlayerId()),
                        "其他".equals(event.getSubPlayerName()) ? null : event.getSubPlayerName());
                break;
            default:
                break;
        }
    }

    // endregion

    private String getNiceTitle(List<PlayerPatingBean> homeTeamPlayers) {
        String teamName = teamA.getTeamName();
        // selectTeam 1 picks team B; any other value keeps team A.
        if (selectTeam == 1) {
            teamName = teamB.getTeamName();
        }
        // Builds the highlight title from match time and team; selectTimeValue is in seconds, so
        // 75 becomes 75000 ms before formatting, followed by an apostrophe and the team name.
        String title = TimeFormater.formatMs(selectTimeValue * 1000) + "'" + teamName;
        // An out-of-range selectEvent leaves the title as time plus team name only.
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            // Both player indexes look up homeTeamPlayers even when team B is selected; indexes
            // outside the list leave that player null.
            PlayerPatingBean player1 = null, player2 = null;
            if (selectFirst >= 0 && selectFirst < homeTeamPlayers.size()) {
                player1 = homeTeamPlayers.get(selectFirst);
            }
            if (selectPlayer2 >= 0 && selectPlayer2 < homeTeamPlayers.size()) {
                player2 = homeTeamPlayers.get(selectPlayer2);
            }
            String player = "";

            String supporter = "";

            // Players whose ID is ID_UNKNOWN contribute an empty name, so the title still reads,
            // just without the player.
            if (player1 != null && player1.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                player = player1.getPlayerName();
            }
            if (player2 != null && player2.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                supporter = player2.getPlayerName();
            }
            switch (clickSelectBean.getName()) {
                case "进球":
                    title += player + "精彩进球";
                    break;
                case "乌龙(带助攻)":
                    // Without a second player the assist wording is dropped and the plain goal
                    // wording is used.
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "精彩进球";
                    } else {
                        title += supporter + "助攻" + player + "精彩进球";
                    }
                    break;
                case "进球(带助攻)":
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "精彩进球";
                    } else {
                        title += supporter + "助攻" + player + "精彩进球";
                    }
                    break;
                case "点球(带造点)":
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "点球一蹴而就";
                    } else {
                        title += supporter + "造点" + player + "一蹴而就";
                    }
                    break;
                case "点球(自造点)":
                    title += player + "自造点球一蹴而就";
                    break;
                case "点球":
                    title += player + "点球一蹴而就";
                    break;
                case "点球射失":
                    title += player + "射失点球";
                    break;
                case "界外球":
                    title += player + "掷出界外球";
                    break;
                case "角球":
                    title += player + "发角球";
                    break;
                case "任意球":
                    title += player + "开任意球";
                    break;
                case "抢断":
                    title += player + "凶猛抢断";
                    break;
                case "扑救":
                    title += player + "精彩扑救";
                    break;
                case "射正":
                    title += player + "射门瞬间";
                    break;
                case "射中门框":
                    title += player + "射中门框";
                    break;
                case "黄牌":
                    title += player + "染黄";
                    break;
                case "红牌":
                    title += player + "染红";
                    break;
                // Unlisted events fall back to the player name followed by the raw event name.
                default:
                    title += player + clickSelectBean.getName();
                    break;
            }
        }
        return title;
    }


    private void initFragment() {
        // Creation is guarded so repeated calls reuse the same fragment and dialog instead of
        // replacing their listeners.
        if (mPusherSettingFragment == null) {
            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }
        if (mPushVideoSettingDialog == null) {
            mPushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            mPushVideoSettingDialog.setOnVideoQualityChangeListener(this);
        }
    }

    /**
     * A second player is needed only when the event name contains "带", as in the assisted goal and
     * drawn penalty events.
     */
    private boolean isEventNeedP2() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            return clickSelectBean.getName() != null && clickSelectBean.getName().contains("带");
        } else {
            return false;
        }
    }

    /**
     * Returns 2 when the event name contains "造点", otherwise 1, including when no event is
     * selected.
     */
    private int getEvent2Type() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            return clickSelectBean.getName() != null && clickSelectBean.getName().contains("造点") ? 2 : 1;
        } else {
            return 1;
        }
    }

    // 在场球员排在前面，其余按球衣号排序
    private void sortPlayers(List<PlayerPatingBean> players) {
        // Players present on the field sort first; within each group order comes from
        // PlayerShirtNoComparator.
        final Comparator<? super PlayerPatingBean> sortComparator = new PlayerShirtNoComparator();
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                // Equal presence on both sides falls through to the shirt-number comparison so the
                // ordering stays consistent.
                if (o1.isIsPresent() && !o2.isIsPresent()) {
                    return -1;
                }
                if (!o1.isIsPresent() && o2.isIsPresent()) {
                    return 1;
                }
                return sortComparator.compare(o1, o2);
            }
        });
    }

    private void setShowErrorIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(View.GONE);
        // The right button copies the left button's visibility, so both are always hidden whatever
        // show is.
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    /**
     * The screen stays on for the whole push session; everything else is set up only when pushing
     * is enabled.
     */
    private void initPushViewAndData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);
        // Order matters: push data must exist before initPusher reads its quality settings, and
        // the fragment and dialog must exist before initPusher reads from them.
        if (enablePusher) {
            initLivePushData();
            initFragment();
            initPusher();
            initMainView();
            checkPushPermissions(false);
        }
    }

    /**
     * The preview starts at once and again after permissions are granted, so it comes up whether
     * or not permissions were already held.
     */
    private void checkPushPermissions(final boolean startPush) {

        // Remembered so the request outcome can tell whether pushing was meant to start right
        // away.
        startPushOnCheckPermissions = startPush;
        intentStartPreview();
        if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
            if (startPush) {
                checkAndStartPush();
            }
        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(requiredPermissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            intentStartPreview();

                            if (startPush) {
                                checkAndStartPush();
                            }
                        }
                    }).onDenied(onDeniedAction)
                    .rationale(rationale).start();
        }
    }

    /**
     * Settings come from the intent first, then from the saved setting for this match, and finally
     * a new default holding the current scores and team logos.
     */
    protected void initLivePushData() {
        Intent intent = getIntent();
        pushSettingBean = (PushSettingBean) intent.getSerializableExtra("pushSettingBean");
        if (pushSettingBean == null) {
            // When matchBean is null no saved setting is looked up, and the default branch below
            // dereferences matchBean.
            if (matchBean != null) {
                pushSettingBean = CommonDBUtil.getMatchPushSetting(String.valueOf(matchBean.getMatchID()));
            }
        }
        if (pushSettingBean == null) {
            pushSettingBean = new PushSettingBean();
            //写入默认比分
            pushSettingBean.setHomeScore(scoreA);
            pushSettingBean.setAwayScore(scoreB);
            pushSettingBean.setHomeLogo(matchBean.getHomeTeamPhoto());
            pushSettingBean.setAwayLogo(matchBean.getAwayTeamPhoto());
            CommonDBUtil.saveMatchPushSetting(String.valueOf(matchBean.getMatchID()), pushSettingBean);
        }
        // Match id and sport type are always overwritten from matchBean, even on settings passed
        // in the intent.
        pushSettingBean.setMatchId(String.valueOf(matchBean.getMatchID()));
        pushSettingBean.setSportType(matchBean.getSportType());
        // An absent pushUrl extra clears any URL carried by a saved or passed-in setting.
        if (intent.hasExtra("pushUrl")) {
            pushSettingBean.setPushUrl(intent.getStringExtra("pushUrl"));
        } else {
            pushSettingBean.setPushUrl(null);
        }
    }

    protected void initPusher() {
        TXCloudVideoView mVideoView = (TXCloudVideoView) findViewById(R.id.livepusher_tx_cloud_view);
        mLivePusher = new CameraPushImpl(this, mVideoView);
        // Auto rotation is off and rendering is fixed at 270 degrees, so the preview orientation
        // does not follow the device.
        mLivePusher.setAutoRotation(false);
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
        mLivePusher.setMute(false);
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(false);
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        // Saved quality, fps and bitrate are loaded into the dialog first, so the pusher below is
        // configured from one source, the dialog.
        if (pushSettingBean != null) {
            mPushVideoSettingDialog.setQuality(mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
            mPushVideoSettingDialog.setFps(pushSettingBean.getFps());
            mPushVideoSettingDialog.setBitrate(pushSettingBean.getBitrate());
        }
        mLivePusher.setQuality(mPushVideoSettingDialog.getQuality(), mPushVideoSettingDialog.getFps(), mPushVideoSettingDialog.getBitrate());
        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());
        // All callbacks point back at this activity.
        mLivePusher.setLivePusherCallback(this);
        mLivePusher.setOnErrorCallback(this);
        mLivePusher.setOnWarningCallback(this);
        mLivePusher.setPushStateCallback(this);
        mLivePusher.setStaticsUpdateCallback(this);
        mLivePusher.setFirstVideoFrameCallback(this);
    }

    protected void initMainView() {
        flWatermark = findViewById(R.id.fl_water_mark);
        flWatermark.setVisibility(View.VISIBLE);
        // The size must be computed before the layout is sized and before the cover URL, which
        // carries the same width and height.
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        initWebCoverView();
        mTextNetBusyTips = (TextView) findViewById(R.id.livepusher_tv_net_error_warning);
        mLoadingDialog = new CenterLoadingDialog(this);
        if (!"400000663".equals(getCompetitionId()) && !"400000664".equals(getCompetitionId())) {
            "400000668".equals(getCompetitionId());
        }
    }

    private void initWebCoverView() {
        if (!enablePusher) {
            return;
        }
        // Any previous cover is removed and destroyed so the frame holds at most one web cover.
        removeWebView();
        webCover = buidlWebCover();
        // Index 0 places the web cover beneath the other children of the watermark frame.
        flWatermark.addView(webCover, 0);
        loadWaterMark();
    }

    private void removeWebView() {
        if (webCover != null) {
            flWatermark.removeView(webCover);
            // History and cache are cleared before destroy, and the field is nulled so later calls
            // skip the destroyed view.
            webCover.clearHistory();
            webCover.clearCache(true);
            webCover.destroy();
            webCover = null;
        }
    }

    private WebView buidlWebCover() {
        WebView webView = new NoScrollWebView(mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WaterMarkWebClient waterMarkWebClient = new WaterMarkWebClient();
        waterMarkWebClient.setOnPageLoadFailedListener(new WaterMarkWebClient.OnPageLoadFailedListener() {
            @Override
            public void onPageLoadFailed(WebView webView) {
                // On load failure the web view is destroyed and the refresh-failed icon is shown,
                // so a retry has to build a new cover.
                removeWebView();
                showWebCoverRemind();
                if (ivRefreshFailed != null) {
                    ivRefreshFailed.setVisibility(View.VISIBLE);
                }
            }
        });
        webCoverManager.config(webView, waterMarkWebClient);
        return webView;
    }

    protected void loadWaterMark() {
        // The failure icon is hidden before each load attempt.
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(View.GONE);
        }
        String url = webCoverManager.getCoverUrl(sportType, getMatchId(), waterMarkW, waterMarkH);
        webCoverManager.load(webCover, url);
    }

    protected void calWaterMarkSize() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height derives from screen height; width follows from the fixed cover ratio and is
        // floored to whole pixels.
        waterMarkH = webCoverManager.computeHeight(screenHeight);
        waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * waterMarkH);
    }

    private void setWaterMarkLayoutSize(int width, int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flWatermark.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        flWatermark.setLayoutParams(layoutParams);
    }

    private void switchStandardOrPro(boolean proMode) {
        // Mode 1 is pro, with the control panel shown; mode 0 is standard, with the panel hidden.
        // The choice is saved per match.
        if (proMode) {
            pushSettingBean.setScoreboardMode(1);
            controlPanelView.setVisibility(View.VISIBLE);
            optionHolder.setProMode(true);
        } else {
            pushSettingBean.setScoreboardMode(0);
            controlPanelView.setVisibility(View.GONE);
            optionHolder.setProMode(false);
        }
        // Adding players is allowed only when the match has no competition ID above zero.
        optionHolder.setEnableAddPlayer(matchBean.getCompetitionID() <= 0);
        MethodBean.setLayoutSize(controlPanelView, ConstraintLayout.LayoutParams.MATCH_PARENT,
                controlPenalHeight);
        // The zoom control's bottom margin is 0 in pro mode and DP_80 in standard mode.
        MethodBean.setMargin(zoomControlView, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0,
                0, 0, style.DP_30, proMode ? 0 : style.DP_80, true);
        optionHolder.changeConstraint((ConstraintLayout) rootView, optionHolder.isProMode());
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private boolean isClothesWhite(int color) {
        return color == TeamColor.I().getColorInt(1) || color == TeamColor.I().getColorInt(11)
                || color == TeamColor.I().getColorInt(14) || color == TeamColor.I().getColorInt(5);
    }

    private String getLiveEventText(EventFootBallBean bean) {
        switch (bean.getType()) {
            // Types 0 to 2 share the score text, which gets the combined home plus away score.
            case 0:
            case 1:
            case 2:
                return FootballLiveTextPoster.I().getLiveTextScore(bean.getCurrentHomeScore() + bean.getCurrentAwayScore(), bean);
            case 3:
                int currentYellowCard = bean.getCurrentYellowCard();
                // The first card of a kind uses the foul text; later cards use the numbered-card
                // text.
                if (currentYellowCard == 1) {
                    return FootballLiveTextPoster.I().getLiveTextBreakRules(currentYellowCard, "黄牌", bean);
                } else {
                    return FootballLiveTextPoster.I().getLiveNumCard(currentYellowCard, "黄牌", bean);
                }
            case 4:
                int currentRedCard = bean.getCurrentRedCard();
                if (currentRedCard == 1) {
                    return FootballLiveTextPoster.I().getLiveTextBreakRules(currentRedCard, "红牌", bean);
                } else {
                    return FootballLiveTextPoster.I().getLiveNumCard(currentRedCard, "红牌", bean);
                }
            case 10:
                return FootballLiveTextPoster.I().getLiveTextCornerKick(bean.getTeamName(), bean.getPlayerName(),
                        bean.getCurrentCornerKick(), bean.getTime());
            case 13:
                return FootballLiveTextPoster.I().getLiveTextExchanged(bean);
            default:
                return FootballLiveTextPoster.I().getLIveTextDefault(bean);
        }
    }

    /**
     * Returns false and asks for all missing permissions in one request (request code 1010) when
     * any is missing; below API 23 it always returns true.
     */
    private boolean checkPublishPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        1010);
                return false;
            }
        }
        return true;
    }

    /**
     * Error codes -7 to -1 are handled here; -7 offers a retry, -6 is treated as a network error,
     * and the rest show a dialog with no retry. Other codes are ignored.
     */
    @Override
    public void onLivePusherError(int errCode, String msg, Bundle extraInfo) {
        switch (errCode) {
            case -7:
                setLogText("服务器拒绝请求： " + errCode);
                showRetryDialog(getResources().getString(R.string.res_oops), "服务器拒绝请求", new OnPositiveClickListener() {
                    @Override // com.vallerel.common.widget.OnPositiveClickListener
                    public void onPositiveClick(android.app.Dialog dialog) {
                        dialog.dismiss();
                        retryPush();
                    }
                });
                return;
            case -6:
                setLogText("请求服务超时： " + errCode);
                onNetError();
                return;
            case -5:
                setLogText("License 不合法，调用失败： " + errCode);
                setLogText(getString(R.string.livepusher_license_check_fail));
                showErrorDialog("License 不合法，暂时无法直播，请联系支持人员");
                return;
            case -4:
                showErrorDialog("不支持的请求，暂时无法直播，请联系支持人员");
                return;
            case -3:
                setLogText("API 调用被拒绝： " + errCode);
                showErrorDialog("API 调用请求被拒绝，暂时无法直播，请联系支持人员");
                return;
            case -2:
                setLogText("调用 API 时，传入的参数不合法： " + errCode);

                showErrorDialog("API 调用参数不合法，暂时无法直播，请联系支持人员");
                return;
            case -1:
                setLogText("未知错误： " + errCode);
                showErrorDialog("出现未知错误，暂时无法直播");
                return;
            default:
                return;
        }
    }

    @Override
    public void onLivePusherWarning(int warn, String msg, Bundle extraInfo) {

        switch (warn) {
            // 麦克风正在被占用
            case -1319:
                setLogText("code=" + warn + ", " + "麦克风正在被其他程序占用  ");
                ToastUtils.show("麦克风正在被其他程序占用");
                break;
            // 麦克风打开失败
            case -1302:
                setLogText("code=" + warn + ", " + "麦克风打开失败");
                ToastUtils.show(getResources().getString(R.string.livepusher_mic_failed));
                break;
            // 麦克风无授权
            case -1317:
                setLogText("code=" + warn + ", " + "麦克风设备未授权，通常在移动设备出现，可能是权限被用户拒绝了");
                ToastUtils.show("麦克风设备未授权, 请检查应用的权限设置");
                break;
            case -1309:
                setLogText("code=" + warn + ", " + "当前系统不支持屏幕分享");
                break;
            // 屏幕采集开始失败
            case -1308:
                setLogText("code=" + warn + ", 开始录屏失败，如果在移动设备出现，可能是权限被用户拒绝了");
                break;
            // 录屏被系统中断
            case -7001:
                setLogText("code=" + warn + ", " + "录屏被系统中断");
                break;

            // 摄像头打开失败
            case -1301:
                // The virtual camera is stopped before the failure handler runs.
                setLogText("code=" + warn + ", " + "摄像头打开失败");
                mLivePusher.stopVirtualCamera();
                onCameraOpenFailed();

                break;
            //摄像头被占用
            case -1316:
                setLogText("code=" + warn + ", " + "摄像头正在被其他程序占用");
                showToast("摄像头正在被其他程序占用");
                break;
//            摄像头无授权
            case -1314:
                setLogText("code=" + warn + ", " + "摄像头正在被其他程序占用");
                showToast("摄像头设备未授权, 请检查应用的权限设置");
                break;
            case 2105:
                setLogText("code=" + warn + ", " + "当前视频播放出现卡顿");
                break;

            // 网络繁忙
            case 1101:
                setLogText("code=" + warn + ", " + "网络繁忙/连接状况不佳");
                showNetBusyTips(getResources().getString(R.string.livepusher_network_warning_hint));
                break;


        }
    }

    @Override
    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
        switch (status) {
            case V2TXLivePushStatusConnecting:
                setLogText("code=" + status + ", " + "连接中");
                //开始连接
                showNetBusyTips(getResources().getString(R.string.livepusher_net_connecting), true, 2000);
                break;
            case V2TXLivePushStatusConnectSuccess: {
                hideNetBusyTips();
                setLogText("code=" + status + ", " + "开始推流");
                hideLoadingDialog();

                // Zoom bounds are read from the pusher only while maxZoomValue is still 0 or 100,
                // so a real maximum is fetched once and later connects keep the user's range; 100
                // is treated like "not yet known".
                if (0 == maxZoomValue || 100 == maxZoomValue) {
                    maxZoomValue = mLivePusher.getMaxZoom();

                    // SeekBar only int
                    verticalSeekBar.setMax((int)maxZoomValue);
                    verticalSeekBar.setProgress((int)currentZoomValue);

                    gsView.setMax(maxZoomValue);
                    gsView.setProgress(currentZoomValue);
                }
                // The stored zoom is applied on every successful connect, even when the bounds
                // were already known, so a reconnect restores the user's zoom level.
                mLivePusher.setCameraZoom(currentZoomValue);


                //保存这次开播时间
                if (TextUtils.isEmpty(pushingStartTime)) {
                    pushingStartTime = TimeUtils.getBJDateStr();
                }
                ivSignal.setVisibility(View.VISIBLE);
                tvNetSpeed.setVisibility(ivSignal.getVisibility());

                changePushStateText(true);
            }
            break;
            case V2TXLivePushStatusDisconnected:
                hideNetBusyTips();
                setLogText("code=" + status + ", " + "网络断连，且连续三次无法重新连接，需要自行重启推流");
                hideLoadingDialog();
                //断开连接。
                onNetError();
                break;
            case V2TXLivePushStatusReconnecting:
                setLogText("code=" + status + ", " + "重连中");
                // 重连中
                showNetBusyTips(getResources().getString(R.string.livepusher_net_err_retry), 0L);
                break;
        }
    }

    // 首帧视频采集完成后设置缩放
    @Override
    public void onFirstVideoFrame() {
        setLogText("首帧视频采集完成");
        // Same one-time bounds setup as on connect success; whichever of first frame or connect
        // success comes first fills the bounds, and both re-apply the current zoom.
        if (0 == maxZoomValue || 100 == maxZoomValue) {
            maxZoomValue = mLivePusher.getMaxZoom();
            verticalSeekBar.setMax((int)maxZoomValue);
            verticalSeekBar.setProgress((int)currentZoomValue);

            gsView.setMax(maxZoomValue);
            gsView.setProgress(currentZoomValue);
        }
        mLivePusher.setCameraZoom(currentZoomValue);
    }

    @Override
    public void onStaticsUpdated(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
        int mQue = statistics.fps;//帧率
        // The threshold scales with frame rate; at 25 fps it is 125, so the icon bands fall at 25,
        // 50, 75 and 100.
        int mQueDenoising = 5 * mQue;
        // mNetSpeed never becomes nonzero in this class: a zero stays zero, and any other value
        // decays to three quarters of itself each update (e.g. 8 becomes 6, then 4, then 3).
        if (mNetSpeed == 0) {
            mNetSpeed = 0;
        } else {
            mNetSpeed = (int) (1.0f * 0 / 4 + mNetSpeed * 3.0f / 4);
        }
        int kbpsBw = statistics.audioBitrate + statistics.videoBitrate;
        // 显示网速
        tvNetSpeed.setText(String.format("%dkb/s", kbpsBw));
        Log.i("CameraPushImpl", "que:0" + ",mQueDenoising:" + mNetSpeed);

        // 显示图标
        if (mNetSpeed >= 0 && mNetSpeed < 3) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed5);
        } else if (mNetSpeed > 3 && mNetSpeed <= mQueDenoising * 0.2) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed4);
        } else if (mNetSpeed > mQueDenoising * 0.2 && mNetSpeed <= mQueDenoising * 0.4) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed3);
        } else if (mNetSpeed > mQueDenoising * 0.4 && mNetSpeed <= mQueDenoising * 0.6) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed2);
        } else if (mNetSpeed > mQueDenoising * 0.6 && mNetSpeed <= mQueDenoising * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed1);
        } else if (mNetSpeed > mQueDenoising * 0.8) {
            ivSignal.setImageResource(R.drawable.livepusher_ic_net_speed0);
        }

        // 显示对话框
        boolean showDialog = shouldShowPoorNet(kbpsBw);
        if (showDialog) {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog TRUE");
            // Only one delayed check is pending at a time; further poor readings during the wait
            // are ignored, and the runnable clears the field once it has run.
            if (null == checkQualityRunnable) {
                checkQualityRunnable = new CheckQualityRunnable(kbpsBw);
                // The dialog appears only if the network is still poor after 5 seconds, so short
                // dips do not raise it.
                myHandler.postDelayed(checkQualityRunnable, 5 * 1000);
                LogUtils.e("CameraPushImpl", "延迟5秒");
            }


        } else {
            LogUtils.e("CameraPushImpl", "shouldShowPoorNetDialog FALSE");
        }
    }


    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onActivityRotationObserverChange(boolean state) {
        if (mPusherSettingFragment != null) {
            // Auto-rotation on: hide the orientation option
            if (isActivityCanRotation(this)) {
                mPusherSettingFragment.hideOrientationItem();
            } else {
                mPusherSettingFragment.showOrientationItem();
            }
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onPrivateModeChange(boolean needShowEvenPause) {
        mLivePusher.setPrivateMode(needShowEvenPause);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onMuteChange(boolean enableMute) {
        // The option holder stores the inverse of mute, and the pusher is muted from that stored
        // state so the two stay consistent.
        optionHolder.setAudioEnable(!enableMute);
        mLivePusher.setMute(!optionHolder.isAudioEnable());
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onMirrorChange(boolean mirror) {
        mLivePusher.setMirror(mirror);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onFlashLightChange(boolean flashLight) {
        mLivePusher.turnOnFlashLight(flashLight);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onWatermarkChange(boolean watermark) {
        mLivePusher.setWatermark(watermark);
    }


    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onPureAudioPushChange(boolean pureAudio) {
        mLivePusher.enablePureAudioPush(pureAudio);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onTouchFocusChange(boolean hasTouchFocus) {
        mLivePusher.setTouchFocus(hasTouchFocus);
        if (mLivePusher.isPushing()) {
            Toast.makeText(LiveFootballCloudActivity.this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onEnableZoomChange(boolean enableZoom) {
        if (mLivePusher.isPushing()) {
            Toast.makeText(LiveFootballCloudActivity.this, getString(R.string.livepusher_pushing_start_stop_retry_push), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onClickSnapshot() {
        if (mLivePusher != null) {
            mLivePusher.snapshot();
        }
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onAdjustBitrateChange(boolean enableBitratreAdjust) {
        // The bitrate mode is rebuilt from the saved video quality, so pushSettingBean and the
        // video setting dialog must be set up before this is called.
        mLivePusher.setAdjustBitrate(enableBitratreAdjust, mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
    }

    @Override
    public void onVideoQualityChanged(int quality, int videoQuality, int fps, int bitrate) {
        // The dialog closes first, and nothing changes when quality level, fps and bitrate all
        // match the saved settings.
        mPushVideoSettingDialog.dismiss();

        if (videoQuality != pushSettingBean.getVideoQuality() || fps != pushSettingBean.getFps() || bitrate != pushSettingBean.getBitrate()) {
            // While pushing, switchQuality applies the change; otherwise the quality is set on the
            // pusher and saved at once.
            if (mLivePusher.isPushing()) {
                switchQuality(quality, fps, bitrate);
            } else {
                mLivePusher.setQuality(quality, fps, bitrate);
                saveQualitySetting(quality);
            }
        }
    }

    /**
     * Maps the quality to a saved videoQuality: 3 gives 1 (HD), 2 gives 0 (SD), 7 gives 2 (QHD).
     * These fixed levels turn off bitrate adjustment; any other value saves 0, keeps the
     * fragment's current setting and leaves the label as it is.
     */
    private void saveQualitySetting(int quality) {
        // save quality setting
        int videoQuality;
        boolean enableAdjustBitrate;
        if (quality == 3) {
            videoQuality = 1;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_hd);
        } else if (quality == 2) {
            videoQuality = 0;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_sd);
        } else if (quality == 7) {
            videoQuality = 2;
            enableAdjustBitrate = false;
            tvQuality.setText(R.string.livepusher_quality_qhd);
        } else {
            videoQuality = 0;
            enableAdjustBitrate = mPusherSettingFragment.isAdjustBitrate();
        }
        pushSettingBean.setVideoQuality(videoQuality);
        mPusherSettingFragment.setAdjustBitrate(enableAdjustBitrate);
    }

    @Override // com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment.OnSettingChangeListener
    public void onEnableAudioEarMonitoringChange(boolean enableInEarMonitoring) {
        mLivePusher.enableAudioEarMonitoring(enableInEarMonitoring);
    }


    // callback from CameraPush for pushing start
    @Override
    public void onPushStart(int resultCode) {
        android.util.Log.d("CameraPushImpl", "onPusherStart: code -> " + resultCode);
        if (resultCode == 0) {
            // Mute is applied again on start, so an audio toggle made before pushing takes effect.
            mLivePusher.setMute(!optionHolder.isAudioEnable());
            optionHolder.setLivePushing(true);
            setLogText("推流成功");
            ivSignal.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            // 启动水印移动任务
            startWaterMarkRunnable();
            // The start timestamp is recorded only when the start result is 0.
            startPushTimeStamp = System.currentTimeMillis();

        } else if (resultCode == -5) {
            setLogText(getString(R.string.livepusher_license_check_fail));
            onNetError();
        } else if (resultCode == -2) {
            // 输入的URL错误
            setLogText(getString(R.string.livepusher_url_illegal));

        }
        Bundle bundle = new Bundle();
        // 提示用户检查URL地址
        bundle.putString("EVT_MSG", getString(R.string.livepusher_check_url));
    }

    // resume push
    @Override
    public void onPushResume() {
        setLogText("推流继续");
        // The zoom is applied again 300 ms after resume, and the null check covers a pusher
        // released in the meantime.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    mLivePusher.setCameraZoom(currentZoomValue);
                }
            }
        }, 300);

    }


    // pause push
    @Override
    public void onPushPause() {
        setLogText("推流暂停");
    }

    // stop push
    @Override
    public void onPushStop() {
        setLogText("推流停止");
        optionHolder.setLivePushing(false);
        ivSignal.setVisibility(View.GONE);
        tvNetSpeed.setVisibility(ivSignal.getVisibility());
        // 结束水印移动任务
        cancelWaterMarkRunnable();
    }

    /**
     * 改变是否正在推流状态
     */
    private void changePushStateText(boolean isPushing) {
        if (isPushing) {
            Color.parseColor("#33DA33");
        } else {
            Color.parseColor("#FF3333");
        }
    }

    /**
     * 判断activity是否可自转或旋转
     *
     * @return true/false
     */
    private boolean isActivityCanRotation(Context context) {
        // 判断是否开启【自动旋转】功能
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            // A missing setting reads as 0, which is treated as auto-rotate off.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取Uri
     * <p>7.0及以上用FileProvider获取，以下用Uri.fromFile获取</p>
     */
    private Uri getUri(Context context, String authorities, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, authorities, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    protected void showPop(View contentView, int x, int y) {
        // The flags hide the status and navigation bars and keep layout stable. IMMERSIVE_STICKY
        // lets the bars reappear only briefly on a swipe.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION          // hide navigation
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION    // hide navigation
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN         // hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // rootView must already be attached to a window, or showAtLocation cannot place the popup.
        popupWindow.showAtLocation(rootView, Gravity.TOP, x, y);
    }

    /**
     * 刷新推流地址
     */
    private void refreshPushUrl() {
        // Reentry guard. The flag is cleared in onWin and onFailed, so a second call while a
        // request is still pending returns at once.
        if (isRefreshingPushUrl) return;
        isRefreshingPushUrl = true;
        setLogText("正在刷新推流地址...");
        com.vallerel.livepusher.camerapush.net.NetworkFactory.refreshPush(mContext, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(BaseBean<LivePushUrlBean> result) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流地址结果：" + result.getMsg());
                hideLoadingDialog();
                // Only a 200 reply that carries a non-empty push URL restarts the stream. A 200
                // reply with a missing URL is handled as a network error.
                if (result.getCode() == 200) {
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getPushUrl())) {
                        // The web socket is initialised before the new URL is stored and the push
                        // restarts.
                        initWebSocket();
                        pushSettingBean.setPushUrl(result.getData().getPushUrl());
                        startPush();
                    } else {
                        onNetError();
                    }
                } else if (result.getCode() == 401) {
                    if (mLivePusher != null) {
                        mLivePusher.stopPush();
                    }
                    setLogText("刷新推流地址不成功，重新请求推流地址");
                    // The URL is cleared first so that requestPushUrl goes to the network instead
                    // of reusing the rejected cached URL.
                    pushSettingBean.setPushUrl(null);
                    requestPushUrl();
                } else {
                    onNetError();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean is) {
                isRefreshingPushUrl = false;
                setLogText("刷新推流失败：" + ex.getMessage());
                // While isReRefresh is false, a failed refresh keeps the loading dialog up and
                // posts refreshPushUrlRunnable to try again after 1000 ms. Otherwise the cached
                // URL is dropped and the retry dialog is shown.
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
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                return false;
            }
        });
    }

    private void onNetError() {
        // The push is stopped even when the activity is finishing. Only the dialog is skipped in
        // that case.
        if (mLivePusher != null) {
            mLivePusher.stopPush();
        }
        if (isFinishing()) return;
        // The retry dialog is built once and reused on later errors, so repeated failures never
        // stack several dialogs.
        if (netErrorRetryDialog == null) {
            netErrorRetryDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                    .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                    .setContent(getResources().getString(R.string.livepusher_net_req_check))
                    .setPositiveButtonText(getString(R.string.common_retry))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // Retry clears the URL before refreshing, so a later fallback to
                            // requestPushUrl fetches a fresh address.
                            pushSettingBean.setPushUrl(null);
                            refreshPushUrl();
                            initWebSocket();
                        }
                    }).setShowNegativeButton(true)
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
        if (netErrorRetryDialog != null && !isFinishing()) {
            netErrorRetryDialog.show();
        }
    }

    /**
     * 显示关闭直播间失败的弹出框
     */
    private void showCloseLiveFailedDialog(String message) {
        // Any visible copy is dismissed before a new one is built, so only one close-failed dialog
        // is on screen.
        if (closeLiveFailedDialog != null && closeLiveFailedDialog.isShowing()) {
            closeLiveFailedDialog.dismiss();
        }
        if (isFinishing()) return;
        closeLiveFailedDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(message)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The positive button calls closeLiveRoomAndExit again. This can repeat
                        // until the server answers 200 or the user picks the negative button to
                        // leave.
                        closeLiveRoomAndExit();
                    }
                }).setNegativeButtonText("直接退出").setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        closeLiveFailedDialog.show();
    }

    /**
     * 关闭直播间并退出
     */
    protected void closeLiveRoomAndExit() {
        setLogText("正在关闭直播间...");
        showLoadingDialog("正在关闭直播间，请稍候...");
        // Pushing stops before the close request is sent, so it stays stopped even if closing the
        // room fails.
        if (mLivePusher != null) mLivePusher.stopPush();
        // matchBean must be non-null here because getMatchID is called on it without a check.
        com.vallerel.livepusher.camerapush.net.NetworkFactory.closeLiveRoom(mContext, String.valueOf(matchBean.getMatchID())
                , null, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        hideLoadingDialog();
                        setLogText(result.getMsg());
                        // Only a 200 reply finishes the activity. Any other code, or a request
                        // failure, offers retry or direct exit.
                        if (result.getCode() == 200) {
                            finish();
                        } else {
                            showCloseLiveFailedDialog(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean is) {
                        hideLoadingDialog();
                        setLogText(ex.getMessage());
                        showCloseLiveFailedDialog(ex.toString());
                    }

                    @Override
                    public void onCancel(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                        // onDone also hides the loading dialog, so it is closed whatever the
                        // outcome.
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }
                });
    }

    /**
     * 相机无法开启时弹出提示
     */
    private void onCameraOpenFailed() {
        Dialog dialog = new ReminderDialog(this)
                .setTitle(getResources().getString(R.string.livepusher_net_req_failed))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
                .setPositiveButtonText(getResources().getString(R.string.livepusher_close))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // mLivePusher is dereferenced without a null check. It must be set before
                        // this dialog can be confirmed.
                        if (mLivePusher.isPushing()) {
                            mLivePusher.stopPush();
                        }
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 获取标题
     */
    private String getLiveTitle() {
        // Null team names become empty strings, so a missing away team gives "Home VS ". A null
        // matchBean gives an empty title.
        return matchBean != null ? String.format("%s VS %s",
                matchBean.getHomeTeamName() == null ? "" : matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName() == null ? "" : matchBean.getAwayTeamName())
                : "";
    }

    /**
     * 获取推流地址
     */
    protected void requestPushUrl() {
        // 如果之前已经请求到推流地址，则直接重用
        if (!TextUtils.isEmpty(pushSettingBean.getPushUrl())) {
            // A cached URL is wrapped in a new bean so the reuse path and the network path both go
            // through onRequestPushUrlSucceed.
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPushUrl(pushSettingBean.getPushUrl());
            bean.setPullUrl(pushSettingBean.getPullUrl());
            onRequestPushUrlSucceed(bean);
        } else {
            setLogText("正在请求推流地址...");
            showLoadingDialog();
            com.vallerel.livepusher.camerapush.net.NetworkFactory.getLivePushUrl(LiveFootballCloudActivity.this,
                    getLiveTitle(),
                    null,
                    getMatchId(),
                    null,
                    matchBean.getSportType(),
                    null,
                    new RequestService.ObjectCallBack<LivePushUrlBean>() {

                        @Override
                        public void onWin(BaseBean<LivePushUrlBean> result) {
                            // This clears the refresh guard, because a 401 from refreshPushUrl
                            // ends up here.
                            isRefreshingPushUrl = false;
                            setLogText(result.getMsg());
                            if (result.getCode() == 200 && result.getData() != null) {
                                // The returned URLs are stored before the emptiness check. An
                                // empty push URL is therefore cached as empty, and the next call
                                // requests again.
                                pushSettingBean.setPushUrl(result.getData().getPushUrl());
                                pushSettingBean.setPullUrl(result.getData().getPullUrl());
                                if (TextUtils.isEmpty(result.getData().getPushUrl())) {
                                    showPushUrlFailedDialog(getResources().getString(R.string.livepusher_failed_open_live_message));
                                    return;
                                }
                                onRequestPushUrlSucceed(result.getData());
                            } else {
                                // Any non-200 code or empty data drops the cached URL so that a
                                // retry starts from the network.
                                pushSettingBean.setPushUrl(null);
                                setLogText("推流地址获取失败： " + result.getMsg());
                                showPushUrlFailedDialog(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(Throwable ex, boolean is) {
                            pushSettingBean.setPushUrl(null);
                            setLogText(ex.getMessage());
                            hideLoadingDialog();
                            showPushUrlFailedDialog("暂时无法开启直播，请稍后再试");
                        }

                        @Override
                        public void onCancel(org.xutils.common.Callback.CancelledException cex) {
                        }

                        @Override
                        public void onDone() {
                            hideLoadingDialog();
                        }

                        @Override
                        public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                            return false;
                        }
                    });
        }
    }

    /**
     * 显示请求获取推流地址失败的弹窗
     */
    private void showPushUrlFailedDialog(String msg) {
        reminderDialog = new ReminderDialog(LiveFootballCloudActivity.this)
                .setTitle(getResources().getString(R.string.livepusher_failed_open_live))
                .setContent(msg)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Retry forces a fresh request instead of reusing the cached URL.
                        pushSettingBean.setPushUrl(null);
                        requestPushUrl();
                    }
                }).setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    /**
     * 获取北京时间字符串
     */
    protected String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    /**
     * 请求推流地址成功
     */
    protected void onRequestPushUrlSucceed(LivePushUrlBean data) {
        startPush();
    }

    /**
     * 开始推流
     */
    protected void startPush() {
        // The pushing flag is set and saved synchronously before the push is actually started on
        // the handler.
        pushSettingBean.setIsStartPushing(1);
        // 保存推流信息
        CommonDBUtil.saveMatchPushSettingSync(getMatchId(), pushSettingBean);
        // Work on the pusher is posted to myHandler. A running push is stopped before the URL
        // changes, and zoom is reapplied each time, so a restart keeps the current zoom.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLivePusher != null) {
                    if (mLivePusher.isPushing()) {
                        mLivePusher.stopPush();
                    }
                    // currentZoomValue is set before setURL and startPush, so the new session
                    // begins at the last zoom level.
                    mLivePusher.setCameraZoom(currentZoomValue);
                    mLivePusher.setURL(pushSettingBean.getPushUrl());
                    mLivePusher.startPush();
                }
                if (myHandler != null) {
                    myHandler.removeCallbacks(this);
                }
            }
        });
    }

    private void startWaterMarkRunnable() {
        // Pending updates are removed before posting, so at most one watermark update is queued.
        // The first one runs after 1000 ms.
        myHandler.removeCallbacks(updateWaterMarkRunnable);
        waterMarkUpdaetDelay = 1000;
        myHandler.postDelayed(updateWaterMarkRunnable, waterMarkUpdaetDelay);
    }

    /**
     * 移除更新水印任务Runnable
     */
    private void cancelWaterMarkRunnable() {
        if (myHandler != null) {
            myHandler.removeCallbacks(updateWaterMarkRunnable);
            // Message 111 is sent after the removal, so its handling is not undone by the cancel.
            myHandler.sendEmptyMessage(111);
        }
    }

    /**
     * 显示网络繁忙提示
     */
    private void showNetBusyTips(String tips, long autoHideDuration) {
        showNetBusyTips(tips, false, autoHideDuration);
    }

    private void showNetBusyTips(String tips) {
        // The default auto-hide is 5000 ms. With the extra 1000 ms inside hideNetBusyTips, the
        // banner disappears about 6 s after it is shown.
        showNetBusyTips(tips, 5000);
    }

    private void showNetBusyTips(String tips, boolean isSuccess, long autoHideDuration) {
        // While a tip is visible, new tips are dropped instead of replacing the text or colour.
        if (mTextNetBusyTips.isShown()) return;
        if (isSuccess) {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_green));
        } else {
            mTextNetBusyTips.setBackgroundColor(ContextCompat.getColor(mContext, R.color.livepusher_red));
        }
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);
        // A duration of zero or less leaves the tip on screen until hideNetBusyTips is called.
        if (autoHideDuration > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNetBusyTips();
                        }
                    },
                    autoHideDuration);
        }
    }

    /**
     * 隐藏网络繁忙提示
     */
    private void hideNetBusyTips() {
        if (mTextNetBusyTips != null) {
            // Hiding is itself delayed by 1000 ms.
            mTextNetBusyTips.postDelayed((new Runnable() {
                @Override
                public void run() {
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }), 1000);
        }
    }

    /**
     * 获取比赛ID
     */
    private String getMatchId() {
        return String.valueOf(matchBean.getMatchID());
    }

    private String getCompetitionId() {
        return String.valueOf(matchBean.getCompetitionID());
    }

    /**
     * 已经过了比最近一次较长的时间，可能是返回后台做了其它操作
     */
    private void showLongCloseLiveRoomDialog() {
        // The previous error dialog is dismissed first, so only one shared error dialog is shown.
        if (dialog != null) dialog.dismiss();
        if (isFinishing()) return;
        dialog = new ReminderDialog(mContext).setTitle("直播已停止")
                .setContent("由于应用长时间处于后台，直播已被停止，是否重新开播？")
                .setPositiveButtonText("重新开播")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Restarting goes through togglePush instead of startPush.
                        togglePush();
                    }
                });
        dialog.show();
    }

    /**
     * 长时间处于暂停状态（暂停超过5分钟）
     */
    private boolean longTimePaused() {
        // A negative pause time means no pause is recorded, so it never counts as a long pause.
        if (pushingPausedTime < 0) return false;
        // 300000 ms is 5 minutes. The check is inclusive, so exactly 5 minutes counts as long.
        return (System.currentTimeMillis() - pushingPausedTime >= 300000L) ? true : false;
    }

    /**
     * Only the status values listed count for sportType 0. For sportType 1, any status except 0 is
     * allowed. Any other sportType, or a null matchBean, is never allowed. A toast is shown
     * whenever the result is false.
     */
    protected boolean actionAvailable() {
        boolean available = false;
        if (matchBean != null) {
            if (sportType == 0) {
                available = matchBean.getStatus() == 1 || matchBean.getStatus() == 3 || matchBean.getStatus() == 7
                        || matchBean.getStatus() == 8 || matchBean.getStatus() == 9
                        || matchBean.getStatus() == 11 || matchBean.getStatus() == 16;
            } else if (sportType == 1) {
                available = matchBean.getStatus() != 0;
            }
        }
        if (!available)
            showToast("比赛尚未开始，暂不能执行此操作");
        return available;
    }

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

    private void syncMatchInfo(MatchInfoBean footBallMatch) {
        if (footBallMatch == null) {
            return;
        }
        matchBean.setSeasonID(footBallMatch.getSeasonID());
        matchBean.setScheduleID(footBallMatch.getScheduleID());

        matchBean.setCompetitionLogo(footBallMatch.getCompetitionLogo());
        matchBean.setCompetitionID(footBallMatch.getCompetitionID());
        matchBean.setCompetitionName(footBallMatch.getCompetitionName());

        matchBean.setRealTime(footBallMatch.getRealTime());

        scoreA = footBallMatch.getHomeScoreAll();
        scoreB = footBallMatch.getAwayScoreAll();
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);

        teamA.setScore(scoreA);
        teamB.setScore(scoreB);
        teamA.setPenalty(footBallMatch.getHomeScorePoint());//主队点球
        teamB.setPenalty(footBallMatch.getAwayScorePoint());//客队点球
        matchBean.setHomeClothesColor(footBallMatch.getHomeClothesColor());
        matchBean.setAwayClothesColor(footBallMatch.getAwayClothesColor());

        if (matchBean.getHomeClothesColor() == 0) {// 主队服颜色 默认值不对的处理
            matchBean.setHomeClothesColor(2);
        }
        if (matchBean.getAwayClothesColor() == 0) {// 客队服颜色 默认值不对的处理
            matchBean.setAwayClothesColor(4);
        }

        //设置全场时间
        matchBean.setTime(String.valueOf(footBallMatch.getTime()));
        matchBean.setOverTime(String.valueOf(footBallMatch.getOverTime()));

        if (!TextUtils.isEmpty(matchBean.getTime())) {
            // Time from the server is in minutes; HalfTime and overHalfTime are kept in seconds.
            HalfTime = (long) matchBean.getTimeValue() * 60;
        }
        // Zero here would make a countdown timer start at 0 and the count-up offsets collapse, so
        // a default is forced.
        if (HalfTime == 0) {
            //如果还是0就使用标准默认值 30分钟
            HalfTime = 30 * 60;
        }
        //设置加时时间
        overHalfTime = (long) footBallMatch.getOverTime() * 60;
        // Same rule for extra time: any non-positive value falls back to the default.
        if (overHalfTime <= 0) {
            //如果还是小于等于0就使用标准默认值 5分钟
            overHalfTime = 5 * 60;
        }
        int matchStateOnline = footBallMatch.getStatus();
        matchBean.setStatus(matchStateOnline);
        // The clothes colors are set again from the server values, which overwrites the 2/4
        // defaults applied above; a 0 from the server ends up stored as 0.
        matchBean.setHomeClothesColor(footBallMatch.getHomeClothesColor());//线上的服装模式
        matchBean.setAwayClothesColor(footBallMatch.getAwayClothesColor());

        // The timer is only rebuilt for statuses where shouldChangeTime allows it, so it must run
        // after HalfTime, overHalfTime and the status are set, since computeTimerTime reads all
        // three.
        if (shouldChangeTime(matchBean.getStatus())) {
            long time = computeTimerTime(matchBean.getRealTime(), matchBean.getStatus());
            timerView.setTotalTime(time);
            matchBean.setTimerTime(timerView.getTotalTime());
        }

        teamA.setTeamName(footBallMatch.getHomeTeamName());
        teamB.setTeamName(footBallMatch.getAwayTeamName());
        teamA.setTeamLogo(footBallMatch.getHomeTeamPhoto());
        teamB.setTeamLogo(footBallMatch.getAwayTeamPhoto());
        // A missing or non-numeric team ID is ignored and the previous team ID is kept.
        try {
            teamA.setTeamID(Long.parseLong(footBallMatch.getHomeTeamID()));
        } catch (Exception e) {
        }
        try {
            teamB.setTeamID(Long.parseLong(footBallMatch.getAwayTeamID()));
        } catch (Exception e) {
        }
        // Must follow the timer update so the section start time pairs the parsed start with the
        // current timer value.
        long tiemStamp = getTStartTimeStamp(matchBean.getRealTime());
        setSectionStartTime(tiemStamp, (int) matchBean.getTimerTime());

        // Saves the match and both teams locally after every field is set.
        CommonDBUtil.saveMatchDataSync(matchBean);
        CommonDBUtil.saveUpdateFootballTeam(teamA, matchBean.getMatchID());
        CommonDBUtil.saveUpdateFootballTeam(teamB, matchBean.getMatchID());
    }

    /**
     * 获取比赛事件
     */
    private void getMatchSituation() {
        NetworkFactory.footballMatchSituation(mContext, String.valueOf(matchBean.getMatchID()), new RequestService.ListCallBack<EventFootBallBean>() {
            @Override
            public void onWin(BaseListBean<EventFootBallBean> t) {
                // Only code 200 counts as success; an empty or null event list clears the stored
                // card values of players, since the server reports no events.
                if (t.getCode() == 200) {
                    if (t.getData() != null && !t.getData().isEmpty()) {
                        handleMatchSituation(t.getData());
                    } else {
                        CommonDBUtil.cleanAllPlayerStateCardValue(String.valueOf(matchBean.getMatchID()));
                    }
                } else {
                    showToast(t.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public boolean onObjectCache(BaseListBean<EventFootBallBean> t) {
                return false;
            }
        });
    }

    private void handleMatchSituation(List<EventFootBallBean> data) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. All local events for the match are deleted first and
                // then rebuilt from the server list, so the local store mirrors the server and no
                // event is stored twice.
                CommonDBUtil.removeAllFootballEvent(String.valueOf(matchBean.getMatchID()));
                for (EventFootBallBean bean : data) {
                    if (bean == null) continue;
                    EventFootBallBean eventFootBall = new EventFootBallBean();
                    // A missing or non-positive match ID on an event falls back to the current
                    // match.
                    eventFootBall.setMatchID(bean.getMatchID() <= 0 ? matchBean.getMatchID() : bean.getMatchID());
                    eventFootBall.setId(bean.getId());
                    eventFootBall.setPlayerID(bean.getPlayerID());
                    eventFootBall.setPlayerName(bean.getPlayerName());
                    eventFootBall.setSubPlayerId(bean.getSubPlayerId());
                    eventFootBall.setSubPlayerName(bean.getSubPlayerName());
                    eventFootBall.setScore(bean.getScore());
                    eventFootBall.setTime(bean.getTime());
                    eventFootBall.setType(bean.getType());
                    eventFootBall.setTypeName(bean.getTypeName());
                    eventFootBall.setTeamType(bean.getTeamType());
                    // Team type 0 is home and 1 is away; any other value leaves team ID and name
                    // unset.
                    if (eventFootBall.getTeamType() == 0) {
                        eventFootBall.setTeamId(matchBean.getHomeTeamID());
                        eventFootBall.setTeamName(matchBean.getHomeTeamName());
                    } else if (eventFootBall.getTeamType() == 1) {
                        eventFootBall.setTeamId(matchBean.getAwayTeamID());
                        eventFootBall.setTeamName(matchBean.getAwayTeamName());
                    }
                    CommonDBUtil.Football.saveEvent(eventFootBall);
                }
                // Cards are recounted only after all events are saved, since the counts are read
                // from the stored events.
                recountPlayerStateCard();
            }
        });
    }

    private void recountPlayerStateCard() {
        List<PlayerStateBean> playerStateBeanList = CommonDBUtil.getAllPlayerState(matchBean.getMatchID());
        if (playerStateBeanList != null) {
            for (PlayerStateBean playerStateBean : playerStateBeanList) {
                int singleYellowCardNum = CommonDBUtil.countFootPlayerYellowCardNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));
                int singleRedCardNum = CommonDBUtil.countFootPlayerRedCardNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));
                int doubleYellowCardNum = CommonDBUtil.countFootPlayerTwoYellowNum(String.valueOf(playerStateBean.getMatchId()), String.valueOf(playerStateBean.getTeamId()), String.valueOf(playerStateBean.getPlayerID()));

                // A double yellow counts as one red and also as two yellows. Example: 1 single
                // yellow, 0 reds, 1 double yellow gives red 1 and yellow 3.
                int realRedCardNum = singleRedCardNum + doubleYellowCardNum;
                playerStateBean.setRedCard(realRedCardNum);
                playerStateBean.setYellowCard(singleYellowCardNum + 2 * doubleYellowCardNum);

                // Any red card sets play state to 0; a player with no reds keeps their current
                // state, so this never puts a player back on the pitch.
                if (realRedCardNum > 0) {
                    playerStateBean.setPlayState(0);
                }
                CommonDBUtil.saveOrUpdatePlayerState(playerStateBean);
            }
        }
    }

    /**
     * Maps the server's match status and real start time to the timer value in seconds; statuses
     * 1/3 are the two halves and 8/9 the two extra-time halves, any other status keeps the stored
     * timer value.
     */
    private long computeTimerTime(String matchTimeStart, int matchStatus) {
        long timeDifference = computeTimerTime(matchTimeStart);

        long resultTimerTime;
        if (matchBean.isMatchTimeDown()) {
            switch (matchStatus) {
                case 1:
                case 3:
                    // Countdown mode: remaining time is the half length minus elapsed seconds,
                    // clamped at 0 so a late sync never shows a negative time. Example: HalfTime
                    // 1800, elapsed 1900 gives 0.
                    resultTimerTime = Math.max(0, HalfTime - timeDifference);
                    break;
                case 8:
                case 9:
                    resultTimerTime = Math.max(0, overHalfTime - timeDifference);
                    break;
                default:
                    resultTimerTime = matchBean.getTimerTime();
                    break;
            }
        } else {
            switch (matchStatus) {
                case 1:
                    resultTimerTime = timeDifference;
                    break;
                case 3:
                    // Count-up mode adds the periods already played, so the second half starts at
                    // HalfTime. Example: HalfTime 1800 and 120 s into the second half gives 1920.
                    resultTimerTime = timeDifference + HalfTime;
                    break;
                case 8:
                    resultTimerTime = timeDifference + 2 * HalfTime;
                    break;
                case 9:
                    // Second extra-time half: two regular halves plus one extra-time half, e.g.
                    // 1800*2 + 300 + 60 = 3960 for 60 s in.
                    resultTimerTime = timeDifference + 2 * HalfTime + overHalfTime;
                    break;
                default:
                    resultTimerTime = matchBean.getTimerTime();
                    break;
            }
        }
        return resultTimerTime;
    }

    private long computeTimerTime(String realTime) {
        return computeTimerTime(getTStartTimeStamp(realTime));
    }

    private long computeTimerTime(long tiemStamp) {
        // Elapsed seconds from the given start, measured against the clock from
        // TimeUtils.getBJTimeStamp(); integer division drops the sub-second part.
        return (TimeUtils.getBJTimeStamp() - tiemStamp) / 1000;
    }

    /**
     * Parses realTime as "yyyy-MM-dd HH:mm:ss"; an empty string or a parse result of 0 falls back
     * to the current time, so the elapsed time becomes 0 rather than huge.
     */
    private long getTStartTimeStamp(String realTime) {
        long tiemStamp = 0;
        if (!TextUtils.isEmpty(realTime)) {
            tiemStamp = TimeUtils.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
        }
        if (tiemStamp == 0) {
            tiemStamp = TimeUtils.getBJTimeStamp();
        }
        return tiemStamp;
    }

    private void autoSetLineup() {
        NetworkFactory.footballMatchAutoSetLineup(mContext, getMatchId(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> t) {
                getMatchPlayers();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // The players are reloaded on failure as well, so the lineup still shows the
                // current server data.
                showToast(ex.getMessage());
                getMatchPlayers();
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

    private void showMemberListDialog() {
        memberListDialog = new MemberListDialog(getContext(), matchBean);
        memberListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the WebSocket is alive, player updates arrive through it, so the request is
                // skipped.
                if (PushUtils.I().isWebSocketAlive()) {
                    //WebSocket 在线时不再请求接口刷新球员
                    return;
                }
                getTeamPatingPlayers(matchBean);
            }
        });
        memberListDialog.show();
    }

    private void showStartLiveAlert() {
        // Only one start-live reminder is shown at a time.
        if (null != startLiveAlertDialog && startLiveAlertDialog.isShowing()) {
            return;
        }
        startLiveAlertDialog = (Dialog) new ReminderDialog(mContext)//
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog _dialog) {
                        _dialog.dismiss();
                        checkPushPermissions(true);
                    }
                });
        startLiveAlertDialog.show();
    }

    private boolean alertStartLive() {
        // Statuses in which the match is under way or paused, so the user is reminded to start
        // pushing.
        boolean matchStartDelay = matchBean.getStatus() == 1//
                || matchBean.getStatus() == 2//
                || matchBean.getStatus() == 3//
                || matchBean.getStatus() == 7//
                || matchBean.getStatus() == 8//
                || matchBean.getStatus() == 9//
                || matchBean.getStatus() == 11//
                || matchBean.getStatus() == 16//
                ;
        // Reminds only when pushing is enabled, a pusher exists and it is not already pushing.
        return enablePusher && matchStartDelay && null != mLivePusher && !mLivePusher.isPushing();
    }

    private void showLineupSettingDialog() {
        if (matchBean == null) {
            showToast("比赛信息有误，请稍后再试");
            return;
        }
        // An open lineup dialog is closed and rebuilt so it shows the current players and match.
        if (null != lineupSettingDialog && lineupSettingDialog.isShowing()) {
            lineupSettingDialog.dismiss();
        }
        lineupSettingDialog = new LineupSettingDialog(mContext, allPlayers, matchBean);
        lineupSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getMatchPlayers();
            }
        });
        lineupSettingDialog.setSelectTimeValue(selectTimeValue);
        lineupSettingDialog
                .show();
    }

    private void showADManageDialog() {
        if (adManageDialog == null) {
            adManageDialog = new ADManageDialog(mContext, matchBean, true);
        }
        adManageDialog.setDataBean(matchBean);
        if (!adManageDialog.isShowing()) {
            adManageDialog.show();
        }
    }

    private void startMatchStateChecker() {
        if (statusChecker == null) {
            statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchBean.getStatus());
        }
        statusChecker.updateMatchStatus(matchBean.getStatus());
        statusChecker.startCheck();
    }

    private void showRetryDialog(String title, String content, OnPositiveClickListener listener) {
        // The check is repeated before show because the activity can finish while the dialog is
        // prepared.
        if (isFinishing() || isDestroyed()) {
            return;//Activity 已结束时不弹窗
        }
        if (retryDialog == null) {
            // The title is set only when the dialog is first created; later calls change only the
            // content and listener.
            retryDialog = new ReminderDialog(mContext).setTitle(title).setPositiveButtonText(getResources().getString(R.string.res_retry));
        }
        if (retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        retryDialog
                .setContent(content)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(listener)
                .setShowPositiveButton(true);
        if (!isFinishing() && !isDestroyed()) {
            retryDialog.show();
        }
    }

    private void retryPush() {
        // Clearing the push URL makes refreshPushUrl fetch a new one before the WebSocket
        // reconnects.
        pushSettingBean.setPushUrl(null);
        showLoadingDialog();
        refreshPushUrl();
        initWebSocket();
    }

    private void showErrorDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_oops));
        }
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.setContent(message)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog _dialog) {
                        _dialog.dismiss();
                        // Confirming an error dialog stops pushing.
                        if (null != mLivePusher) {
                            mLivePusher.stopPush();
                        }
                    }
                });
        errorDialog.show();
    }

    private void showPoorNetworkDialog(final int qualityByByNetState) {
        // The poor-network prompt is shown at most once per activity instance, even if the user
        // dismisses it.
        if (hasPoorNetDialogShown) {
            return;
        }
        // Casts mLivePusher to CameraPushImpl, so it must be that type. The recommended quality
        // and text are computed on every call, but the dialog keeps the text and listener from its
        // first creation.
        final int recommendQuality = ((CameraPushImpl) mLivePusher).getRecommendQuality(qualityByByNetState);//推荐选项的值
        String qualityText = ((CameraPushImpl) mLivePusher).getQualityText(recommendQuality);
        if (poorNetworkDialog == null) {
            poorNetworkDialog = (Dialog) new ReminderDialog(mContext)//
                    .setTitle(getResources().getString(R.string.res_poor_network_state))
                    .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityText))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog _dialog) {
                            _dialog.dismiss();
                            mPushVideoSettingDialog.setQuality(recommendQuality);//设置清晰度
                            onVideoQualityChanged(recommendQuality
                                    , mPushVideoSettingDialog.getQualityForPushSetting(recommendQuality)
                                    , mPushVideoSettingDialog.getFps()
                                    , mPushVideoSettingDialog.getBitrate());
                        }
                    });
        }
        if (poorNetworkDialog.isShowing()) {
            return;
        }
        poorNetworkDialog.show();
        // The shown flag is set only after the dialog is really shown.
        hasPoorNetDialogShown = true;
    }

    private boolean shouldShowPoorNet(int qualityByByNetState) {
        if (mLivePusher == null) {
            return false;
        }
        int activityQuality = mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality());
        boolean qualityNotMatch = ((CameraPushImpl) mLivePusher).qualityNotMatch(qualityByByNetState, activityQuality);
        boolean netWorkActive = NetworkUtil.isNetworkAvailable(mContext);
        LogUtils.e("CameraPushImpl", "时差： " + (System.currentTimeMillis() - startPushTimeStamp - 60 * 1000) + " ⏰");
        // Prompts only when the network is available, pushing is running, the network quality
        // differs from the chosen quality, and more than 60 s have passed since the push started,
        // which skips the start-up period.
        return netWorkActive && mLivePusher.isPushing() && qualityNotMatch && (System.currentTimeMillis() - startPushTimeStamp - 60 * 1000 > 0);
    }

    private void hidePoorNetworkDialog() {
        if (poorNetworkDialog != null && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

  private void showSettingDialog() {
    if (settingDialog == null) {
      settingDialog = new ScoreboardSettingDialog(mContext, sportType);
      settingDialog.setCancelable(true);
      settingDialog.setCanceledOnTouchOutside(true);
      settingDialog.setOnPresentPlayerListener(new ScoreboardSettingDialog.OnPresentPlayerListener() {
        @Override
        public void onPresentPlayerClicked(ScoreboardSettingDialog dialog) {
          showMemberListDialog();
        }
      });
      settingDialog.setOnAddPlayerListener(new ScoreboardSettingDialog.OnAddPlayerListener() {
        @Override
        public void onAddPlayerClicked(ScoreboardSettingDialog dialog) {
          // Index 0 picks team A with team type 1011 and index 1 picks team B with 1012. Any other
          // index leaves teamId at 0 and shows an error toast instead of opening
          // AddPlayerActivity. A team whose id is not above zero is rejected the same way.
          showChooseTeamDialog((selectTeamDialog, selectedTeamIndex) -> {
            selectTeamDialog.dismiss();
            long teamId = 0L;
            int teamType = 0;
            if (selectedTeamIndex == 0) {
              teamId = teamA.getTeamID();
              teamType = 1011;
            } else if (selectedTeamIndex == 1) {
              teamId = teamB.getTeamID();
              teamType = 1012;
            }
            if (teamId > 0) {
              AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamId, String.valueOf((matchBean.getCompetitionID())), teamType);
            } else {
              showToast("球队信息有误，无法添加球员");
            }
          });
        }
      });
      settingDialog.setOnLineupListener(new ScoreboardSettingDialog.OnLineupListener() {
        @Override
        public void onLineupClicked(ScoreboardSettingDialog dialog) {
          showLineupSettingDialog();
        }
      });
      settingDialog.setOnADControlListener(new ScoreboardSettingDialog.OnADControlListener() {
        @Override
        public void onADControlClicked(ScoreboardSettingDialog dialog) {
          showADManageDialog();
        }
      });
    }
    // Adding players is enabled only when the match has no competition id, meaning the competition
    // id is 0. This is re-evaluated every time the dialog is shown, while the listeners are
    // attached only on first creation.
    settingDialog.setEnableAddPlayer(matchBean.getCompetitionID() == 0);
    if (!settingDialog.isShowing()) {
      settingDialog.show();
    }

  }

  private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener onTypeSelectedListener) {
    showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, onTypeSelectedListener);
  }

  /**
   * Any dialog already showing is dismissed and a fresh one is built each time, so the listener
   * and team names always match the current call and matchBean.
   */
  private void showTeamTypeSelect(String title, boolean isReverseTeam, SelectTeamTypeDialog.OnTypeSelectedListener onTypeSelectedListener) {
    if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
      selectTeamTypeDialog.dismiss();
    }
    selectTeamTypeDialog = new SelectTeamTypeDialog(this);
    selectTeamTypeDialog.setTitle(title);
    selectTeamTypeDialog.setChoosePausedMode(isReverseTeam);
    selectTeamTypeDialog.setOnTypeSelectedListener(onTypeSelectedListener);
    selectTeamTypeDialog.setHomeColor(matchBean.getHomeClothesColor());
    selectTeamTypeDialog.setAwayColor(matchBean.getAwayClothesColor());
    selectTeamTypeDialog.show(matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
  }

  /**
   * The previous reminder dialog is closed before the finishing check, so nothing is left showing
   * on a dying activity. The reminded flag is set only when the dialog is actually shown.
   */
  private void showLineUpRemindDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (isFinishing() || isDestroyed()) {
      return;
    }
    dialog = new ReminderDialog(mContext)
      .setTitle(getResources().getString(R.string.res_config_lineup))
      .setContent(getResources().getString(R.string.res_not_config_lineup))
      .setOnPositiveClickListener(dialog -> {
        dialog.dismiss();
        showLineupSettingDialog();
      });
    dialog.show();
    isLineupReminded = true;
  }

  private void showMemberRemindDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (isFinishing() || isDestroyed()) {
      return;
    }
    dialog = new ReminderDialog(mContext)
      .setTitle(getResources().getString(R.string.res_config_present_players))
      .setContent(getResources().getString(R.string.res_not_config_member))
      .setOnPositiveClickListener(dialog -> {
        dialog.dismiss();
        showMemberListDialog();
      });
    dialog.show();
    isMemberReminded = true;
  }

  /**
   * The dialog is built once and reused. Retry dismisses it and reloads the web cover; the
   * negative button only shows a tip.
   */
  private void showWebCoverRemind() {
    if (webCoverRemindDialog == null) {
      webCoverRemindDialog = new ReminderDialog(mContext)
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
              initWebCoverView();
            }
          }
          );
    }
    if (!webCoverRemindDialog.isShowing()) {
      webCoverRemindDialog.show();
    }
  }

  /**
   * Visibility rule when enable is false: period and timer become INVISIBLE and keep their layout
   * space, while the upload button and score bar become GONE. The expand icon is touched only when
   * the pusher is enabled.
   */
  private void applyScoreOperationEnable(boolean enable) {
    tvPeriod.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    timerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    btnUpload.setVisibility(enable ? View.VISIBLE : View.GONE);
    layoutScoreBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    if (enablePusher) {
      ivExpand.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * The listeners are reattached on every call. OK stores the password and reloads match info;
   * cancel closes the activity, since scoring cannot continue without access.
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

  /**
   * A new RingMatchDialog is built each time from the current matchBean, so it never shows data
   * from an earlier round.
   */
  private void showRingMatchDialog() {
    if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
      ringMatchDialog.dismiss();
    }
    ringMatchDialog = new RingMatchDialog(mContext, matchBean, true);
    ringMatchDialog.setNewRoundCreateListener(new NewRoundCreateListener() {
      @Override
      public void onNewRoundCreated(String newMatchId) {
        ringMatchDialog.dismiss();
        needUpdateMatchList = true;
        handleNewRound(newMatchId, false);
      }
    });
    ringMatchDialog.setRoundTeamChangedListener(new RoundTeamChangedListener() {
      @Override
      public void onRoundTeamChanged(RingTeamBean teamA, RingTeamBean teamB) {
        // Clearing teamA and teamB forces initTeamInfo to rebuild the teams for the changed round
        // before match info is fetched again.
        needUpdateMatchList = true;
        LiveFootballCloudActivity.this.teamA = null;
        LiveFootballCloudActivity.this.teamB = null;
        initTeamInfo();
        getMatchInfo();

      }
    });
    ringMatchDialog.show();
  }

  /**
   * Tears down the current round before loading the next: clears both status texts, releases the
   * push, unregisters the receiver and releases the status checker and command manager, since the
   * load path builds a new command manager. If the live stream was running, autoStartLive is set
   * so the push restarts once the new round's data arrives.
   */
  private void handleNewRound(String newMatchId, boolean isFinished) {
    showLoadingDialog();
    updateStatusText(true, "");
    updateStatusText(false, "");
    releasePush();
    BroadCastUtils.unRegist(this, mReceiver);
    statusChecker.release();
    commandManager.release();
    if (enablePusher && mLivePusher.isPushing()) {
      autoStartLive = true;
      stopPush();
    }
    // A round that is already finished, or a match whose status is 4, goes straight to loading the
    // new round. Otherwise the current match is first saved with status 4 by
    // finishAndGetMatchInfo.
    if (isFinished || matchBean.getStatus() == 4) {
      getNewMatchRoundInfo(newMatchId);
    } else {
      finishAndGetMatchInfo(newMatchId);
    }
  }

  /**
   * Saves the current score with status 4, then loads the new round whether the save succeeds or
   * fails. A failed save never blocks switching rounds.
   */
  private void finishAndGetMatchInfo(String newMatchId) {
    NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(4), new RequestService.ObjectCallBack<Object>() {
      @Override
      public void onCancel(Callback.CancelledException cex) {

      }

      @Override
      public void onWin(BaseBean<Object> objectBaseBean) {
        getNewMatchRoundInfo(newMatchId);
      }

      @Override
      public void onFailed(Throwable ex, boolean isOnCallback) {
        getNewMatchRoundInfo(newMatchId);
      }

      @Override
      public boolean onObjectCache(BaseBean<Object> data) {
        return false;
      }

      @Override
      public void onDone() {

      }
    });
  }

  /**
   * An empty match id only hides the loading dialog; the activity keeps its torn-down state and
   * nothing is reloaded.
   */
  private void getNewMatchRoundInfo(String newMatchId) {
    if (TextUtils.isEmpty(newMatchId)) {
      hideLoadingDialog();
      return;
    }
    showLoadingDialog();
    com.vallerel.livepusher.camerapush.net.NetworkFactory.getMatchInfo(mContext, newMatchId, sportType, null, new RequestService.ObjectCallBack<MatchInfoBean>() {
      @Override
      public void onCancel(Callback.CancelledException cex) {

      }

      @Override
      public void onWin(BaseBean<MatchInfoBean> result) {
        hideLoadingDialog();
        if (result.getCode() == 200) {
          matchBean = new MatchListDataBean();
          matchBean.setChallengeMatchID(result.getData().getChallengeMatchID());
          matchBean.setChallengeMatch(result.getData().isChallengeMatch());
          matchBean.setMatchTimeDown(result.getData().isMatchTimeDown());
          // Long.parseLong throws NumberFormatException if the match or team id in the response is
          // not numeric.
          matchBean.setMatchID(Long.parseLong(result.getData().getMatchID()));
          matchBean.setHomeTeamID(Long.parseLong(result.getData().getHomeTeamID()));
          matchBean.setHomeTeamName(result.getData().getHomeTeamName());
          matchBean.setHomeTeamPhoto(result.getData().getHomeTeamPhoto());
          matchBean.setAwayTeamID(Long.parseLong(result.getData().getAwayTeamID()));
          matchBean.setAwayTeamName(result.getData().getAwayTeamName());
          matchBean.setAwayTeamPhoto(result.getData().getAwayTeamPhoto());
          matchBean.setDate(result.getData().getDate());
          matchBean.setMatchRules(String.valueOf(result.getData().getMatchRules()));
          matchBean.setTime(String.valueOf(result.getData().getTime()));
          matchBean.setMatchStatus(result.getData().getMatchStatus());
          // Team fields are cleared before initTeamInfo so team data from the previous round is
          // not reused.
          teamA = null;
          teamB = null;
          initTeamInfo();
          syncMatchInfo(result.getData());
          setData();
          // firstLoad is true only while loadOnCreate and startMatchStateChecker run. It is reset
          // right after, so only this reload is treated as a first load.
          firstLoad = true;
          loadOnCreate();
          startMatchStateChecker();
          firstLoad = false;
          commandManager = new FootballCommandManager(mContext);
          commandManager.init(getMatchId());
          // Restarts the push stopped in handleNewRound, once. Clearing the flag first keeps a
          // later reload from starting it again.
          if (enablePusher && autoStartLive) {
            autoStartLive = false;
            checkAndStartPush();
          }
        } else if (result.getCode() == 403) {
          showToast(result.getMsg());
          needPassword();
        } else {
          showToast(result.getMsg());
        }
      }

      @Override
      public void onFailed(Throwable ex, boolean isOnCallback) {
        hideLoadingDialog();
        if (reminderDialog != null) {
          reminderDialog.dismiss();
        }
        reminderDialog = new ReminderDialog(mContext)
            .setTitle("比赛信息加载失败")
            .setContent(ex.getMessage())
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
        reminderDialog.show();
      }

      @Override
      public boolean onObjectCache(BaseBean<MatchInfoBean> data) {
        return false;
      }

      @Override
      public void onDone() {

      }
    });
  }

  /**
   * Statuses 1, 3, 8 and 9 return true; every other status returns false.
   */
  private boolean shouldChangeTime(int status) {
    return status == 1 || status == 3 || status == 8 || status == 9;
  }

  @Override
  public void onAudioQualityChange(int newNetType, int netQuality) {

  }

  @Override
  public void onHomeOrientationChange(boolean isHorizontal) {

  }

  @Override
  public void onHardwareAcceleration(boolean enable) {

  }

  @Override
  public void onSendMessage(String message) {

  }

  /**
   * 选择时间范围的回调
   */
  public interface TimeRangeSelectCallback {
    void onSelect(int timeBegin, int timeEnd, int eventType);
  }
}
