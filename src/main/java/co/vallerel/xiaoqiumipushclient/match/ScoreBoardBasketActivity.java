/*
 * Runs a full-screen basketball scoreboard that records a match on the device and mirrors it to
 * the server. onCreate merges the launching match bean with its locally stored copy, builds the
 * views, loads or creates both team beans in initData, and then getBaskTeamPlayerData replaces
 * team, score and roster data with the server copy before the two player grids are filled. Tapping
 * a player opens an event menu whose handlers update that player's and team's Countable counters,
 * save an event row, upload through saveBasketScore and saveBasketTechnicalStatistics, and post a
 * live text line. matchDataBean, teamA, teamB, teamAScore, teamBScore and the two player lists are
 * the state these handlers share, and localDataSyncRunnable re-posts itself every three seconds to
 * write that state to the local database. Period changes go through popQuarter, which sets the new
 * status, resets the countdown and the players' on-court timestamps, then uploads.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.PermissionQRCodeData;
import com.vallerel.constants.From;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.utils.CommonUtil;
import com.vallerel.view.share.ShareQRCodeCallback;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonadapter.MyItemLongClickListener;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import co.vallerel.common.utils.TimeUtils;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.constants.TeamColor;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.IDChecker;
import android.animation.ValueAnimator;
import cn.sharesdk.framework.Platform;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import com.vallerel.VallerelConstant;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import org.xutils.common.Callback;
import com.vallerel.commonbean.EventBasketDataBean;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.TimeFormater;
import com.google.gson.Gson;
import com.vallerel.commonbean.UploadBasketTeamTechnologyStatisticalBean;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonbean.Countable;
import com.vallerel.commonbean.CourtBean;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.StaffUmpireBean;
import com.vallerel.commonbean.UploadBasketScoreBean;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import co.vallerel.common.constants.PlayerPos;
import com.vallerel.commondialog.SelectNumDialog;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import com.vallerel.commonadapter.AdapterMgr;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 600 seconds, ten minutes, the same value defQuarterTime starts with and that initData falls
     * back to when the match time parses to zero.
     */
    private static final int DEF_QUATER_TIME = 10 * 60;
    /**
     * Delay in milliseconds between runs of localDataSyncRunnable; initData and the start buttons
     * post the runnable with a literal 3000, which matches this value.
     */
    private static final long DATA_SYNC_DURATION = 3000;//3秒同步本地数据库
    /**
     * Alpha for pause and stopwatch buttons that cannot be pressed; disablePauseStopBtn and
     * updateStatusTxt write the same 0.6f directly.
     */
    private static final float PAUSE_BUTTON_DISABLE_ALPHA = 0.6f;
    private static final int TEXT_GF = -1;
    /**
     * Player ids below this value are handled as locally created players: getAvaliablePlayerId
     * only considers ids under it, and showEditPlayer changes such players in memory without
     * calling the server.
     */
    public static final long playerServerID = 100000L;//球员id起始值

    /**
     * Fallback shirt colours, used by the tile adapter when a team bean is null and by
     * getBaskTeamPlayerData when the merged team bean has no colour.
     */
    private String defHomeColor = "#FF0000";//主场球队颜色(默认)
    private String defAwayColor = "#3988F6";//客场球队颜色(默认)
    /**
     * Created on first use by showColorSettingPopView and reused for both teams; each call
     * replaces its selection and callback.
     */
    ColorSettingDialog colorSettingDialog;

    /**
     * Mutable match state: status, pause type, timer time, scores and colour values.
     * DBUtil.saveUpdateMatch persists it, and setResult returns it to the launching activity.
     */
    private MatchListDataBean matchDataBean;//本地数据库比赛信息bean


    private TextView tvHomeScore, tvAwayScore;
    private TextView tvTeamNameLeft, tvTeamNameRight;//球队信息
    /**
     * Shows the current status name; tapping it opens the end-match prompt, the start overlay or
     * the period picker, depending on the status.
     */
    private TextView tvQuarter;//当前比赛阶段文字描述
    private CheckedTextView tvStopWatch;//停止计时器
    private TextView tvRollback;//回滚上一次的操作
    private Button btnLeft, btnRight; //得分按钮
    private TextView tvTeamFanguiLeft, tvTeamFanguiRight, tvTeamZantingLeft, tvTeamZantingRight;//犯规、暂停按钮
    private CheckedTextView btnPauseAway, btnPauseHome, ctvPauseOfficial;//暂停按钮
    /**
     * Period countdown; its total time is the value saved as timer time, stamped on events and
     * used to measure players' court time.
     */
    private TimerView timerView;//计时器
    private ImageView btnUpload, ivUploadFailed;
    private ImageView ivAwayCloth, ivHomeCloth;
    private TextView btnShoufa;
    private TextView eventText;//比赛结束统计弹框上方
    /**
     * Shared slot for the most recent dialog: the exit dialog, end prompt, time picker, number
     * picker or the loading dialog saveBasketScore shows; onDestroy dismisses whatever it holds.
     */
    private Dialog dialog;//比赛结束界面
    private Dialog multiSelectPlayerDialog;
    private PopupWindow playerDialog;
    /**
     * Holds whichever full-screen popup is open (event menu, calibration or period picker);
     * popQuarter refuses to open while one is showing, and handlers dismiss through this field.
     */
    private PopupWindow popupWindow;
    private CenterLoadingDialog loadingDialog;
    private SwitchPlayerTeamSelectDialog teamSelectDialog;
    private ObjectAnimator uploadAnimation;
    /**
     * Overlay with the two team buttons; tapping either closes it and opens the period picker to
     * start the match.
     */
    private View viewStart;
    /**
     * Immersive flags applied to each popup's root view so the system bars stay hidden while a
     * PopupWindow has focus.
     */
    private int uiOptions;

    //上场队员操作list
    private RecyclerView rvLeft, rvRight;
    /**
     * Adapters bound directly to leftPlayers and rightPlayers; the lists are changed in place, so
     * every change needs a notify call on the matching adapter.
     */
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter, rightPlayerAdapter;
    //上场队员列表
    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    /**
     * leftPlayers belong to teamA (home) and rightPlayers to teamB (away); sortPlayers keeps
     * on-court players first, and list indexes are what the swap marks and switchPlayer work with.
     */
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    /**
     * Period choices from CommonUtil.getPeriodList; popQuarter lists them, and getQuarterName maps
     * a status to its period name.
     */
    private List<PeriodBean> periodList = new ArrayList<>();


    /**
     * Home team statistics and counters. A successful server fetch replaces this object with the
     * server bean carrying local counters, and exiting sets it to null after saving.
     */
    private TeamBasketDataBean teamA;//球队A数据库bean
    private TeamBasketDataBean teamB;//球队B数据库bean

    /**
     * Board totals shown in the score labels and uploaded as the overall score; shot events and
     * calibration change them, and shot handling clamps them at zero.
     */
    private int teamAScore = 0;
    private int teamBScore = 0;
    /**
     * Working copies edited inside the calibration popup; they become teamAScore and teamBScore
     * only when the user confirms.
     */
    private int scoreLeft, scoreRight;

    /**
     * Number of starters per side, five by default. After the server fetch it is replaced by the
     * match rules value and used to split starters from substitutes by list index.
     */
    private int MAX_PLAYER = 5;//篮球每个队上场队员个数
    /**
     * True when the match was already past status 0 at launch, so initData restores the countdown
     * and restarts the sync loop.
     */
    private boolean isContinue;

    /**
     * Copy of the match status, refreshed at launch, after the server fetch and on each period
     * change.
     */
    private int currentStateInMatch = 0;
    /**
     * True when the match was opened with status 9. It lets resumeMatch clear a pause in
     * non-period statuses and keeps the screen open after the end-of-match upload.
     */
    private boolean isEditMode = false; //修改队员模式
    /**
     * Set by the upload button so the next upload reply toasts the server message even on success;
     * the success callbacks clear it.
     */
    private boolean reUpload = false;//是否需要手动重传
    /**
     * Set from the last score upload reply or failure; together with techUploadFaile it drives the
     * failed-upload icon.
     */
    private boolean scoreUploadFailed;//数据上传失败
    /**
     * Set from the last statistics upload reply or failure; read by shouldShowFailedIcon.
     */
    private boolean techUploadFaile;//技术统计上传失败

    //本地数据保存计时器
    private Runnable localDataSyncRunnable = new Runnable() {
        // Each run writes the timer time and totals to the match row, banks court time for
        // on-court players during a playing period, saves both team scores, and then schedules
        // itself again after DATA_SYNC_DURATION; finish removes it.
        @Override
        public void run() {
            if (matchDataBean != null) {
                matchDataBean.setTimerTime(timerView.getTotalTime());
                matchDataBean.setHomeScoreAll(teamAScore);
                matchDataBean.setAwayScoreAll(teamBScore);

                //保存时间
                DBUtil.saveUpdateMatch(matchDataBean);
            }
            // handlePlayerOnTime adds each on-court player's time since the last stamp and saves
            // that player, but only while the status is a playing period.
            if (isQuarterPlaying(matchDataBean.getStatus()))
                handlePlayerOnTime();

            //保存积分
            if (teamA != null) {
                teamA.setScore(teamAScore);
                DBUtil.saveUpdateBasketTeam(teamA);
            }
            if (teamB != null) {
                teamB.setScore(teamBScore);
                DBUtil.saveUpdateBasketTeam(teamB);
            }
            // Removing before posting keeps at most one pending run, even though the start buttons
            // also post this runnable.
            if (myHandler != null && localDataSyncRunnable != null) {
                myHandler.removeCallbacks(localDataSyncRunnable);
                myHandler.postDelayed(localDataSyncRunnable, DATA_SYNC_DURATION);
            }
        }
    };
    /**
     * Timeout counts shown in the team labels, loaded from the team beans and raised by homePause
     * and awayPause.
     */
    private int pauseCountA, pauseCountB;//A/B暂停次数

    /**
     * List index marked by a long press as the first half of a swap; -1 means no mark, and the
     * tile adapter shows the swap icon on the marked row.
     */
    private int leftSwitchPos = -1, rightSwitchPos = -1;//上下场时需要更改的队员pos

    /**
     * Width of each player tile: screen height minus DP_160, split into ten. For example, a height
     * of 1080 px with DP_160 at 480 px gives 60 px.
     */
    int playerW = (PushClientApplication.HEIGHT - DP_160) / 10;
    /**
     * Set when a start button is pressed; popQuarter then logs the starters event 103 if the
     * chosen period is type 1.
     */
    private boolean needUpdateShoufa = false;
    /**
     * Created on first use by createAndShowQRCode and reused; finish dismisses it if it is
     * showing.
     */
    private PermissionQRCodeDialog qrcodeDialog = null;
    /**
     * Passed to the bottom share dialog; only onMakeQRCode acts, by building and showing the QR
     * code dialog.
     */
    private ShareQRCodeCallback shareReportCallback = new ShareQRCodeCallback() {
        @Override
        public void onMakeQRCode() {
            createAndShowQRCode();
        }

        @Override
        public void collectBack() {
        }

        @Override
        public void noInsBack() {
        }

        @Override
        public void onRemove() {
        }

        @Override
        public void reportBack() {
        }

        @Override
        public void shieldBack() {
        }

        @Override
        public void shieldUserBack() {
        }
    };
    /**
     * Default countdown in seconds for a new playing period, read from the match time in initData.
     */
    private int defQuarterTime = 600;
    /**
     * Seconds chosen in the period picker or a time dialog; popQuarter, showTimeSelect, setLineup
     * and exchangePlayer all read and write this one field.
     */
    private int selectTimeValue = 0;
    /**
     * Index into periodList highlighted in the period picker; the confirm button reads the period
     * at this index.
     */
    private int selectPeriodPos = 0;
    /**
     * Set when the user confirms the not-started period in the picker; setResult then sends
     * isReset instead of isRemove.
     */
    private boolean isMatchReset = false;
    private final String TEXT_FINISH_MATCH = "比赛结束";
    /**
     * Created on the first setLineup call and reused; a second call while it is showing returns
     * without rebuilding.
     */
    private AlertDialog lineupDialog = null;
    /**
     * Selected starters in the lineup dialog, countA for the home list and countB for the away
     * list, shown in the list titles.
     */
    int countA = 0;
    int countB = 0;
    /**
     * Selection counts in the exchangePlayer dialog, reset each time it opens and never allowed
     * below zero.
     */
    private int leftSelectedCount = 0;
    private int rightSelectedCount = 0;

    /**
     * Uses request code 1010; the result extras are written by setResult when this screen
     * finishes.
     */
    public static void launch(Activity activity, MatchListDataBean matchBean) {
        launch(activity, matchBean, 1010);
    }

    /**
     * Does nothing when matchBean is null. The bean travels as a Serializable extra under
     * "matchBean", the key onCreate reads back.
     */
    public static void launch(Activity activity, MatchListDataBean matchBean, int requestCode) {
        if (matchBean != null) {
            Intent intent = new Intent(activity, ScoreBoardBasketActivity.class);
            intent.putExtra("matchBean", matchBean);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Finishes at once when no match bean arrives. Otherwise it merges local state, sets up the
     * views, and starts the asynchronous server fetch that later redraws the board.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard_basketball);
        keepScreenLongLight(true);
        // Stored for later; each popup copies these flags to its root view, because a PopupWindow
        // has its own window and does not inherit the activity's flags.
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //隐藏虚拟按键

        if (getIntent().hasExtra("matchBean"))
            matchDataBean = (MatchListDataBean) getIntent().getSerializableExtra("matchBean");
        if (matchDataBean == null) {
            finish();
            return;
        } else
            isEditMode = matchDataBean.getStatus() == 9;

        //查询本地数据库中的比赛数据
        MatchListDataBean timeData = DBUtil.getMatch(matchDataBean.getMatchID(), 1);
        // The local row supplies timer time and pause type, because the sync runnable and pause
        // handlers write those there. Its status is used only when the intent carried PAUSED,
        // which restores the period the match was in.
        if (timeData != null) {
            matchDataBean.setTimerTime(timeData.getTimerTime());
            matchDataBean.setPausedType(timeData.getPausedType());
            if (matchDataBean.getStatus() == MatchState.PAUSED)
                matchDataBean.setStatus(timeData.getStatus());
        }

        // currentStateInMatch must be set before initView, because it is the only copy of the
        // status taken before the server may change it.
        currentStateInMatch = matchDataBean.getStatus();
        periodList.addAll(CommonUtil.getPeriodList(mContext, 1));
        initView();
        // Runs after initView has drawn the local data; the callback redraws through setInfo and
        // setPlayerData once the server answers.
        getBaskTeamPlayerData();
    }


    /**
     * Re-applies immersive flags each time the window regains focus on API 19 and later, because
     * closing a dialog or popup can bring the system bars back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Returns true once the status is not 0 (not started); otherwise it toasts and returns false,
     * so callers simply return.
     */
    private boolean actionAvailable() {
        boolean available = matchDataBean != null && matchDataBean.getStatus() != 0;
        if (!available)
            showToast("比赛尚未开始，暂不能执行此操作");
        return available;
    }

    /**
     * Order matters: initData reads views created by every earlier step (tvQuarter, the team
     * labels, viewStart, btnLeft and the pause buttons through updateStatusTxt), so it runs last.
     */
    private void initView() {
        initTopBar();
        initScoreBar();
        initControlPanel();
        initBottomBar();
        initStartMatchView();//初始化“开始比赛”view
        initData();
    }


    private void initTopBar() {
        ConstraintLayout topLayout = findViewById(R.id.cl_top);
        MethodBean.setMargin(topLayout, 0, statusBarHeight, 0, 0);

        //退出比赛按钮
        TextView tvExit = findViewById(R.id.btn_exit);
        MethodBean.setLayoutSize(tvExit, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28);
        tvExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        tvExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(tvExit);
        Drawable exitDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (exitDrawable != null) {
            exitDrawable.setBounds(0, 0, DP_15, DP_15);
            tvExit.setCompoundDrawablesWithIntrinsicBounds(exitDrawable, null, null, null);
        }
        tvExit.setOnClickListener(this);

        //正式暂停按钮
        ctvPauseOfficial = findViewById(R.id.ctv_paused_official);
        ctvPauseOfficial.setVisibility(View.VISIBLE);
        MethodBean.setTextViewSize_28(ctvPauseOfficial);
        MethodBean.setMargin(ctvPauseOfficial, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28, 0, 0, DP_18, 0, true);
        ctvPauseOfficial.setPadding(DP_6, DP_4, DP_6, DP_4);
        Drawable ctvOfficialDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_selector_pause_resume_offical);
        if (ctvOfficialDrawable != null) {
            ctvOfficialDrawable.setBounds(0, 0, DP_17, DP_18);
            ctvPauseOfficial.setCompoundDrawables(ctvOfficialDrawable, null, null, null);
        }
        ctvPauseOfficial.setOnClickListener(this);

        //比赛阶段按钮
        tvQuarter = findViewById(R.id.tv_match_state);
        tvQuarter.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvQuarter);
        tvQuarter.setText(MatchState.Basketball.getStatusName(matchDataBean.getStatus()));
        tvQuarter.setOnClickListener(this);

        //计时器
        timerView = findViewById(R.id.timer_view);
        timerView.setMode(1);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
        timerView.setOnClickListener(this);
        // When the countdown reaches its end the clock is paused, the current status name goes to
        // the event line, and the period picker opens with cancel available.
        timerView.setEndCallBack(new TimerView.QuarterEndCallBack() {
            @Override
            public void endCallBack() {
                timerView.pause();
                if (matchDataBean != null) {
                    String eventMsg = matchDataBean.getBasketStatusName();
                    int status = matchDataBean.getStatus();
                    if (status == 2 || status == 4 || status == 6 || status == 8)
                        eventText.setText(eventMsg);
                    else
                        eventText.setText(eventMsg);
                    popQuarter(true);
                }
            }
        });


        //停止计时按钮
        ViewStub stubStopWatch = findViewById(R.id.stub_stop_watch);
        // A ViewStub can be inflated only once, and the returned view takes its place; onClick
        // accepts both the stub id and the layout id so a click reaches stopTime whichever id the
        // inflated view carries.
        tvStopWatch = (CheckedTextView) stubStopWatch.inflate();
        MethodBean.setLayoutSize(tvStopWatch, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28);
        MethodBean.setTextViewSize_30(tvStopWatch);
        tvStopWatch.setCompoundDrawablePadding(DP_6);
        tvStopWatch.setPadding(DP_6, DP_4, DP_6, DP_4);
        tvStopWatch.setOnClickListener(this);

        //上传失败ImageView 默认隐藏
        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);

        //上传按钮
        btnUpload = findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnUpload.setOnClickListener(this);//点击上传

        //分享按钮
        ImageView ivShare = findViewById(R.id.iv_share);
        MethodBean.setMargin(ivShare, DP_20, DP_20, 0, 0, DP_16, 0, true);
        ivShare.setOnClickListener(this);

        ViewStub viewStub = topLayout.findViewById(R.id.stub_lineup);
        // Same single-inflation rule as the stopwatch stub; the click switch lists both btn_shoufa
        // and stub_lineup for the lineup button.
        btnShoufa = (TextView) viewStub.inflate();
        co.vallerel.common.MethodBean.setTextViewSize_28(btnShoufa);
        btnShoufa.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnShoufa.setCompoundDrawablePadding(DP_6);
        Drawable drawableShoufa = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lineup);
        if (drawableShoufa != null)
            drawableShoufa.setBounds(0, 0, DP_13, DP_16);
        btnShoufa.setCompoundDrawablesWithIntrinsicBounds(drawableShoufa, null, null, null);
        btnShoufa.setOnClickListener(this);

        // The share icon's end is connected to the start of the view with id stub_lineup, so the
        // two sit side by side in the top bar.
        final ConstraintSet set = new ConstraintSet();
        set.clone(topLayout);
        set.connect(R.id.iv_share, ConstraintSet.END, R.id.stub_lineup, ConstraintSet.START);
        set.applyTo(topLayout);
    }

    private void initScoreBar() {
        ConstraintLayout cl_root = findViewById(R.id.cl_root);
        cl_root.setPadding(style.DP_12, style.DP_11, style.DP_12, style.DP_11);
        ImageView iv_add_player_left = findViewById(R.id.iv_add_player_left);
        MethodBean.setMargin(iv_add_player_left, style.DP_32, style.DP_32, 0, 0, 0, 0, true);
        iv_add_player_left.setOnClickListener(this);
        iv_add_player_left.setVisibility(View.VISIBLE);
        ImageView iv_add_player_right = findViewById(R.id.iv_add_player_right);
        MethodBean.setMargin(iv_add_player_right, style.DP_32, style.DP_32, 0, 0, 0, 0, true);
        iv_add_player_right.setOnClickListener(this);
        iv_add_player_right.setVisibility(View.VISIBLE);
        tvHomeScore = findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(this);
        TextView tv_separator = findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tv_separator);
        tv_separator.setPadding(style.DP_8, 0, style.DP_8, 0);
        tvAwayScore = findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(this);
        ivHomeCloth = findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, style.DP_22, style.DP_25, 0, 0, style.DP_18, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, style.DP_22, style.DP_25, style.DP_18, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        // Team header for the home side: content is aligned to the end so it sits toward the
        // centre score; the away header below mirrors this with start alignment.
        View view = ((ViewStub) findViewById(R.id.stub_basketball_team_left)).inflate();
        MethodBean.setMargin(view, 0, -2, style.DP_8, 0, style.DP_10, 0, true);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        tvTeamNameLeft = view.findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_30(tvTeamNameLeft);
        tvTeamFanguiLeft = view.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
        tvTeamFanguiLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The foul badge opens a number picker seeded with the current period's team foul
                // count. The picked value replaces that count rather than adding to it, then
                // tiles, the badge and the statistics upload are refreshed.
                showNumSelect(teamA.getCurrentFoul(matchDataBean.getStatus()), new NumSelectCallback() {
                    @Override
                    public void onSelect(int count) {
                        teamA.setCurrentFoul(matchDataBean.getStatus(), count);
                        if (leftPlayerAdapter != null) {
                            leftPlayerAdapter.notifyDataSetChanged();
                        }
                        showTeamFoul();
                        saveBasketTechnicalStatistics();
                    }
                });
            }
        });
        tvTeamZantingLeft = view.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingLeft);
        tvTeamZantingLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        view = ((ViewStub) findViewById(R.id.stub_basketball_team_right)).inflate();
        MethodBean.setMargin(view, 0, -2, style.DP_10, 0, style.DP_8, 0, true);
        ll_content = view.findViewById(R.id.ll_content);
        layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        tvTeamNameRight = view.findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_30(tvTeamNameRight);
        tvTeamFanguiRight = view.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiRight);
        tvTeamFanguiRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumSelect(teamB.getCurrentFoul(matchDataBean.getStatus()), new NumSelectCallback() {
                    @Override
                    public void onSelect(int count) {
                        teamB.setCurrentFoul(matchDataBean.getStatus(), count);
                        if (rightPlayerAdapter != null) {
                            rightPlayerAdapter.notifyDataSetChanged();
                        }
                        showTeamFoul();
                        saveBasketTechnicalStatistics();
                    }
                });
            }
        });
        tvTeamZantingRight = view.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingRight);
        tvTeamZantingRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnPauseHome = (CheckedTextView) ((ViewStub) findViewById(R.id.stub_paused_left)).inflate();
        MethodBean.setTextViewSize_28(btnPauseHome);
        btnPauseHome.setPadding(style.DP_10, style.DP_6, style.DP_10, style.DP_6);
        btnPauseHome.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setMargin(btnPauseHome, style.DP_14, 0, 0, 0);
        btnPauseHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) {
                    return;
                }
                // A second tap during a home timeout (pause type 2) resumes; any other state,
                // including another pause type, starts a home timeout, which also raises the home
                // timeout count.
                if (matchDataBean.isPaused() && matchDataBean.getPausedType() == 2) {
                    resumeMatch();
                    btnPauseHome.setChecked(false);
                } else {
                    homePause();
                    btnPauseHome.setChecked(true);
                }
                setBtnPauseTxt(btnPauseHome, btnPauseHome.isChecked());
            }
        });

        btnPauseAway = (CheckedTextView) ((ViewStub) findViewById(R.id.stub_paused_right)).inflate();
        MethodBean.setTextViewSize_28(btnPauseAway);
        btnPauseAway.setPadding(style.DP_10, style.DP_6, style.DP_10, style.DP_6);
        btnPauseAway.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setMargin(btnPauseAway, 0, 0, style.DP_14, 0);
        btnPauseAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) {
                    return;
                }
                // Mirror of the home button for the away side, keyed on pause type 3.
                if (matchDataBean.isPaused() && matchDataBean.getPausedType() == 3) {
                    resumeMatch();
                    btnPauseAway.setChecked(false);
                } else {
                    awayPause();
                    btnPauseAway.setChecked(true);
                }
                setBtnPauseTxt(btnPauseAway, btnPauseAway.isChecked());
            }
        });
    }

    private void initControlPanel() {
        rvLeft = findViewById(R.id.rvLeft);
        rvRight = findViewById(R.id.rvRight);
        // Four-dp gap on every side of each player tile; the away grid gets the same decoration.
        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = style.DP_4;
                outRect.top = style.DP_4;
                outRect.right = style.DP_4;
                outRect.bottom = style.DP_4;
            }
        });
        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = style.DP_4;
                outRect.top = style.DP_4;
                outRect.right = style.DP_4;
                outRect.bottom = style.DP_4;
            }
        });
        // Both grids use five columns, one row per five players.
        MethodBean.setRvGridLayout(rvLeft, mContext, 5);
        MethodBean.setRvGridLayout(rvRight, mContext, 5);

        // The third argument false selects home colours and leftSwitchPos for the swap icon.
        leftPlayerAdapter = getScoreBoardPlayerAdapter(mContext, leftPlayers, false);
        leftPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Three cases: tapping the row marked by a long press cancels the mark; tapping
                // another row while a mark is set swaps the two rows through switchPlayer; with no
                // mark the event menu opens for the tapped player.
                if (leftSwitchPos == position) {
                    // 取消换人
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                    // 执行换人
                    switchPlayer(leftPlayers, position, leftSwitchPos, false);
                    leftSwitchPos = -1;
                    setPlayerView(false);
                } else {
                    // 弹框
                    popEvent(leftPlayers.get(position), false, position);
                }
            }
        });
        rvLeft.setAdapter(leftPlayerAdapter);
        // A long press moves the swap mark: any old mark is cleared and its row redrawn first,
        // then the new row is marked. A long press on the marked row clears it.
        leftPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                if (leftSwitchPos == position) {
                    // 取消换人
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                        int oldPos = leftSwitchPos;
                        leftSwitchPos = -1;
                        leftPlayerAdapter.notifyItemChanged(oldPos);
                    }
                    leftSwitchPos = position;
                    leftPlayerAdapter.notifyItemChanged(position);
                }
                return true;
            }
        });


        rightPlayerAdapter = getScoreBoardPlayerAdapter(mContext, rightPlayers, true);
        rvRight.setAdapter(rightPlayerAdapter);
        // Same click and long-press rules as the home grid, using rightSwitchPos and rightPlayers.
        rightPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (rightSwitchPos == position) {
                    // 取消换人
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                    // 执行换人
                    switchPlayer(rightPlayers, position, rightSwitchPos, true);
                    rightSwitchPos = -1;
                    setPlayerView(true);
                } else {
                    // 弹框
                    popEvent(rightPlayers.get(position), true, position);
                }
            }
        });
        rightPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                if (rightSwitchPos == position) {
                    // 取消换人
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                        int oldPos = rightSwitchPos;
                        rightSwitchPos = -1;
                        rightPlayerAdapter.notifyItemChanged(oldPos);
                    }
                    rightSwitchPos = position;
                    rightPlayerAdapter.notifyItemChanged(position);
                }
                return true;
            }
        });

        TextView tv_exchange = findViewById(R.id.tv_exchange);
        MethodBean.setTextViewSize_32(tv_exchange);
        MethodBean.setMargin(tv_exchange, -2, style.DP_40, style.DP_10, style.DP_4, style.DP_10, 0, true);
        tv_exchange.setPadding(style.DP_16, 0, style.DP_16, 0);
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team chooser dialog is created once; the callback and team names are set
                // again on every tap so they reflect the current match bean.
                if (teamSelectDialog == null) {
                    teamSelectDialog = new SwitchPlayerTeamSelectDialog(mContext);
                }
                teamSelectDialog.setTeamSelectedCallback(new SwitchPlayerTeamSelectDialog.TeamSelectedCallback() {
                    @Override
                    public void onTeamSelected(SwitchPlayerTeamSelectDialog dialog, int side) {
                        // Side 1 maps to the home (left) team, any other side value to the away
                        // team.
                        exchangePlayer(side == 1);
                        dialog.dismiss();
                    }
                }).setTeamName(matchDataBean.getHomeTeamName(), matchDataBean.getAwayTeamName());
                if (!teamSelectDialog.isShowing()) {
                    teamSelectDialog.show();
                }
            }
        });
    }

    private void initBottomBar() {
        eventText = findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(eventText);
        MethodBean.setMargin(eventText, 0, style.DP_17, 0, 0, style.DP_16, 0, true);
        eventText.setCompoundDrawablePadding(style.DP_12);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_speaker_black);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_18, style.DP_17);
            eventText.setCompoundDrawables(drawable, null, null, null);
        }

        tvRollback = findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(tvRollback);
        MethodBean.setMargin(tvRollback, -2, style.DP_28, 0, style.DP_2, 0, style.DP_2, true);
        tvRollback.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_22, style.DP_22);
            tvRollback.setCompoundDrawables(drawable, null, null, null);
        }
        tvRollback.setOnClickListener(this);

        TextView tv_great_time = findViewById(R.id.tv_great_time);
        MethodBean.setTextViewSize_28(tv_great_time);
        MethodBean.setMargin(tv_great_time, -2, style.DP_28, style.DP_16, style.DP_2, 0, style.DP_2, true);
        tv_great_time.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_17, style.DP_18);
            tv_great_time.setCompoundDrawables(drawable, null, null, null);
        }
        tv_great_time.setOnClickListener(this);
    }

    private void initStartMatchView() {
        viewStart = findViewById(R.id.ll_start);
        // Tapping the overlay background hides it without starting anything; only the team buttons
        // lead to the period picker.
        viewStart.findViewById(R.id.root_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewStart.setVisibility(View.GONE);
            }
        });
        btnLeft = viewStart.findViewById(R.id.btn_left);
        btnRight = viewStart.findViewById(R.id.btn_right);
        btnLeft.setText(matchDataBean.getHomeTeamName());
        btnRight.setText(matchDataBean.getAwayTeamName());
    }

    /**
     * Callback used by showNumSelect, which passes on the number chosen in the picker.
     */
    public interface NumSelectCallback {
        void onSelect(int number);
    }

    /**
     * Loads both team rows by match id and team id and creates fresh beans (upload status 1,
     * current timestamps) when none exist. The season id is copied from the match in every case.
     */
    private void initData() {
        isContinue = matchDataBean.getStatus() != 0;
        teamA = DBUtil.getBasketTeam(String.valueOf(matchDataBean.getMatchID()), matchDataBean.getHomeTeamID());
        teamB = DBUtil.getBasketTeam(String.valueOf(matchDataBean.getMatchID()), matchDataBean.getAwayTeamID());
        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchDataBean.getMatchID()));
            teamA.setTeamID(matchDataBean.getHomeTeamID());
            teamA.setCompetitionID(matchDataBean.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchDataBean.getHomeTeamName());
            teamA.setmUploadStatus(1);
            String currentDate = TimeUtils.getDate24();
            teamA.setCreateTime(currentDate);
            teamA.setUpdateTime(currentDate);
        }
        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchDataBean.getMatchID()));
            teamB.setTeamID(matchDataBean.getAwayTeamID());
            teamB.setCompetitionID(matchDataBean.getCompetitionID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchDataBean.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String currentDate = TimeUtils.getDate24();
            teamB.setCreateTime(currentDate);
            teamB.setUpdateTime(currentDate);
        }
        teamA.setSeasonID(matchDataBean.getSeasonID());
        teamB.setSeasonID(matchDataBean.getSeasonID());
        // An empty shirt colour is filled from the match: colour value 0 means nothing chosen, so
        // the default hex is used and the match is given colour value 2 (home) or 4 (away);
        // otherwise TeamColor turns the value into hex.
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            if (matchDataBean.getHomeClothesColor() == 0) {
                teamA.setClothesColor("#FF0000");
                matchDataBean.setHomeClothesColor(2);
            } else {
                teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
            }

        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            if (matchDataBean.getAwayClothesColor() == 0) {
                teamB.setClothesColor("#3988F6");
                matchDataBean.setAwayClothesColor(4);
            } else {
                teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
            }
        }

        // Timeout counts come from the team beans so a resumed match shows the earlier totals.
        pauseCountA = teamA.getPauseCount();
        pauseCountB = teamB.getPauseCount();
        showTeamPaused();
        showTeamFoul();
        teamAScore = matchDataBean.getHomeScoreAll();
        teamBScore = matchDataBean.getAwayScoreAll();

        tvQuarter.setText(matchDataBean.getBasketStatusName());
        setScoreText(teamAScore, teamBScore);

        tvTeamNameLeft.setText(teamA.getTeamName());
        tvTeamNameRight.setText(teamB.getTeamName());

        // The match time counts as seconds only when it holds digits alone. For example "720"
        // gives 720, while "12:00" keeps 600; a parsed 0 also falls back to 600.
        if (!TextUtils.isEmpty(matchDataBean.getTime()) && TextUtils.isDigitsOnly(matchDataBean.getTime())) {
            defQuarterTime = Integer.parseInt(matchDataBean.getTime());
        }
        if (defQuarterTime == 0) {
            defQuarterTime = 10 * 60;
        }
        // Resuming: the countdown is restored from the saved timer time and runs unless the match
        // is paused, in which case the pause controls are set up; the sync loop then starts. In
        // both branches the start overlay stays hidden, and it is shown from the period label
        // while the status is 0.
        if (isContinue) {
            viewStart.setVisibility(View.GONE);
            timerView.setTotalTime(matchDataBean.getTimerTime());
            if (matchDataBean.isPaused()) {
                updateStatusTxt();
            } else {
                timerView.start();
            }
            myHandler.postDelayed(localDataSyncRunnable, 3000);
        } else {
            viewStart.setVisibility(View.GONE);
        }
        btnLeft.setText(teamA.getTeamName());
        btnRight.setText(teamB.getTeamName());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getAwayClothesColor()));
    }

    /**
     * Draws the values passed in, not the fields, so the calibration popup can preview scores that
     * are not yet committed.
     */
    private void setScoreText(int score1, int score2) {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(score1));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(score2));
        }
    }

    private BaseRecycleViewAdapter<PlayerBasketDataBean> getScoreBoardPlayerAdapter(BaseActivity context, ArrayList<PlayerBasketDataBean> datas, boolean isRight) {
        return getScoreBoardPlayerAdapter(context, datas, isRight, true);
    }

    /**
     * Builds a tile adapter that shows shirt number on an oval in the team colour, player name and
     * personal foul count, plus the swap icon on the row matching that side's swap mark.
     */
    private BaseRecycleViewAdapter<PlayerBasketDataBean> getScoreBoardPlayerAdapter(BaseActivity context, ArrayList<PlayerBasketDataBean> datas, boolean isRight, boolean isCanEdit) {
        return new BaseRecycleViewAdapter<PlayerBasketDataBean>(context, R.layout.layout_board_lq_player, datas) {
            @Override
            public void convert(BaseViewHolder viewHolder, PlayerBasketDataBean bean) {
                TextView tvBreakRules = viewHolder.getView(R.id.tv_break_rules);
                MethodBean.setTextViewSize_22(tvBreakRules);
                tvBreakRules.setPadding(style.DP_4, style.DP_1, 0, 0);
                tvBreakRules.setVisibility(View.VISIBLE);
                tvBreakRules.setText(String.valueOf(bean.getFoul()));
                TextView tvNo = viewHolder.getView(R.id.tv_no);
                MethodBean.setLayoutSize(tvNo, style.DP_27, style.DP_27);
                MethodBean.setLayoutMargin(tvNo, 0, style.DP_5, 0, style.DP_1);
                MethodBean.setTextViewSize_34(tvNo);
                TextView tvName = viewHolder.getView(R.id.tv_name);
                MethodBean.setTextViewSize_26(tvName);
                tvName.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_4);
                RelativeLayout rootView = viewHolder.getView(R.id.rootView);
                ImageView ivSwitch = viewHolder.getView(R.id.ivSwitch);
                MethodBean.setLayoutSize(rootView, playerW, 0);
                if (bean != null) {
                    tvNo.setText(String.valueOf("" + bean.getShirtNo()));
                    tvName.setText(bean.getPlayerName());
                }
                rootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.f8f8f8));
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                MethodBean.setTextViewSize_28(tvName);
                // For the away side a null teamB falls back to the default away colour with white
                // text. Otherwise the oval uses the team's hex, with 1 as the second argument for
                // light shirts, and the number text turns black on light shirts and white on
                // others.
                if (isRight) {
                    if (rightSwitchPos == viewHolder.getAdapterPosition()) {
                        ivSwitch.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitch.setVisibility(View.GONE);
                    }
                    MethodBean.setLayoutMargin(rootView, style.DP_1, 0, 0, style.DP_1);
                    if (teamB == null) {
                        tvNo.setTextColor(Color.WHITE);
                        tvNo.setBackground(StringUtil.getOvalDrawable(defAwayColor, 0, defAwayColor));
                    } else {
                        tvNo.setBackground(StringUtil.getOvalDrawable(teamB.getClothesColor(), isClothesWhite(teamB) ? 1 : 0, "#3e3e3e"));
                    }
                    if (isClothesWhite(teamB)) {
                        tvNo.setTextColor(Color.BLACK);
                    } else {
                        tvNo.setTextColor(Color.WHITE);
                    }
                } else {
                    if (leftSwitchPos == viewHolder.getAdapterPosition()) {
                        ivSwitch.setVisibility(View.VISIBLE);
                    } else {
                        ivSwitch.setVisibility(View.GONE);
                    }
                    MethodBean.setLayoutMargin(rootView, 0, 0, style.DP_1, style.DP_1);
                    if (teamA == null) {
                        tvNo.setTextColor(Color.WHITE);
                        tvNo.setBackground(StringUtil.getOvalDrawable(defHomeColor, 0, defHomeColor));
                    } else {
                        tvNo.setBackground(StringUtil.getOvalDrawable(teamA.getClothesColor(), isClothesWhite(teamA) ? 1 : 0, "#3e3e3e"));
                    }
                    if (isClothesWhite(teamA)) {
                        tvNo.setTextColor(Color.BLACK);
                    } else {
                        tvNo.setTextColor(Color.WHITE);
                    }
                }
            }
        };
    }


    /**
     * Case-insensitive match against three light hex codes. Any other string counts as not white,
     * including a different spelling such as "#FFF".
     */
    private boolean isClothesWhite(TeamBasketDataBean bean) {
        String color = bean.getClothesColor();
        if ("#ffffff".equalsIgnoreCase(color) || "#D1D1D1".equalsIgnoreCase(color) || "#ECECEC".equalsIgnoreCase(color)) {
            return true;
        }
        return false;
    }

    /**
     * Integer version used for the substitution dialog background; it compares against TeamColor's
     * ints for colour values 1, 11, 14 and 5.
     */
    private boolean isClothesWhite(int color) {
        if (color == TeamColor.I().getColorInt(1) || color == TeamColor.I().getColorInt(11) || color == TeamColor.I().getColorInt(14) || color == TeamColor.I().getColorInt(5)) {
            return true;
        }
        return false;
    }

    /**
     * Redraws the header after the server fetch and refills timeout counts from the team beans.
     * Missing shirt colours are filled before setPlayerData draws the tiles.
     */
    private void setInfo() {
        tvQuarter.setText(matchDataBean.getBasketStatusName());
        setScoreText(teamAScore, teamBScore);
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchDataBean.getAwayClothesColor()));
        if (teamA != null && teamB != null) {
            tvTeamNameLeft.setText(teamA.getTeamName());
            tvTeamNameRight.setText(teamB.getTeamName());
            pauseCountA = teamA.getPauseCount();
            pauseCountB = teamB.getPauseCount();
            showTeamFoul();
            showTeamPaused();
            if (TextUtils.isEmpty(teamA.getClothesColor())) {
                if (matchDataBean.getHomeClothesColor() == 0) {
                    teamA.setClothesColor("#FF0000");
                    matchDataBean.setHomeClothesColor(2);
                } else {
                    teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
                }

            }
            if (TextUtils.isEmpty(teamB.getClothesColor())) {
                if (matchDataBean.getAwayClothesColor() == 0) {
                    teamB.setClothesColor("#3988F6");
                    matchDataBean.setAwayClothesColor(4);
                } else {
                    teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
                }
            }
        }
    }

    /**
     * Stamps every on-court player with the current timer reading so later getCurrentPlayTime
     * calls measure from the start of the period. It must run after the countdown has been set for
     * that period.
     */
    private void resetPlayerOnTime(List<PlayerBasketDataBean> datas) {
        long time = timerView.getTotalTime();
        for (PlayerBasketDataBean playerBasketDataBean : datas) {
            if (playerBasketDataBean.isPlaying()) {
                playerBasketDataBean.setOnTime(time);
            }
        }
    }

    /**
     * Reloads both rosters from the local database, then adds a placeholder player with id "1"
     * (home) or "2" (away) on court when a side has none. Each player is tagged with side and
     * season before sorting and redrawing.
     */
    private void setPlayerData() {
        leftPlayers.clear();
        rightPlayers.clear();
        leftPlayers.addAll(CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamA.getTeamID(), 2));
        rightPlayers.addAll(CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamB.getTeamID(), 3));
        if (leftPlayers.isEmpty()) {
            PlayerBasketDataBean player = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), matchDataBean.getHomeTeamID());
            player.setPlayerID("1");
            player.setShirtNo("");
            player.setIsEnterTheField(1);
            leftPlayers.add(player);
        }
        if (rightPlayers.isEmpty()) {
            PlayerBasketDataBean player = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), matchDataBean.getAwayTeamID());
            player.setPlayerID("2");
            player.setShirtNo("");
            player.setIsEnterTheField(1);
            rightPlayers.add(player);
        }
        for (int i = 0; i < leftPlayers.size(); i++) {
            PlayerBasketDataBean player = leftPlayers.get(i);
            player.setHomeOrAway(0);
            player.setSeasonID(matchDataBean.getSeasonID());
        }
        for (int i = 0; i < rightPlayers.size(); i++) {
            PlayerBasketDataBean player = rightPlayers.get(i);
            player.setHomeOrAway(1);
            player.setSeasonID(matchDataBean.getSeasonID());
        }
        sortPlayers(leftPlayers);
        sortPlayers(rightPlayers);
        leftPlayerAdapter.notifyDataSetChanged();
        rightPlayerAdapter.notifyDataSetChanged();
    }

    /**
     * Colours the start buttons with each team's shirt colour, with black text on light shirts and
     * white otherwise; called just before the overlay is shown.
     */
    private void setStartViewColor() {
        btnLeft.setText(matchDataBean.getHomeTeamName());
        btnRight.setText(matchDataBean.getAwayTeamName());
        if (isClothesWhite(teamA)) {
            btnLeft.setTextColor(Color.BLACK);
        } else {
            btnLeft.setTextColor(Color.WHITE);
        }
        btnLeft.setBackground(StringUtil.getRoundRectDrawable(teamA.getClothesColor(), style.DP_10, 0, ""));
        if (isClothesWhite(teamB)) {
            btnRight.setTextColor(Color.BLACK);
        } else {
            btnRight.setTextColor(Color.WHITE);
        }
        btnRight.setBackground(StringUtil.getRoundRectDrawable(teamB.getClothesColor(), style.DP_10, 0, ""));
    }

    /**
     * Returns bean1, the server bean, after copying the locally kept values from bean2. The total
     * foul count is taken from bean2 only when the server's is 0; per-period fouls, timeouts,
     * colour, free throws, boards and rebounds are copied from bean2 in every case.
     */
    private TeamBasketDataBean setTeamOldInfo(TeamBasketDataBean bean1, TeamBasketDataBean bean2) {
        bean1.setMatchId(String.valueOf(matchDataBean.getMatchID()));
        if (bean1.getFoul() == 0) {
            bean1.setFoul(bean2.getFoul());
        }
        bean1.setFoul_1(bean2.getFoul_1());
        bean1.setFoul_2(bean2.getFoul_2());
        bean1.setFoul_3(bean2.getFoul_3());
        bean1.setFoul_4(bean2.getFoul_4());
        bean1.setFoul_ot(bean2.getFoul_ot());
        bean1.setPauseCount(bean2.getPauseCount());
        bean1.setClothesColor(bean2.getClothesColor());
        bean1.setFreeThrows(bean2.getFreeThrows());
        bean1.setFreeThrowsNum(bean2.getFreeThrowsNum());
        bean1.setTotalBoards(bean2.getTotalBoards());
        bean1.setRebound(bean2.getRebound());
        return bean1;
    }


	/**
	 * On a 200 reply the server copy replaces both team beans through setTeamOldInfo, then status,
	 * period scores, totals, umpire, court and rules are applied. Each side with a non-empty
	 * player list has its local rows rewritten, and the board is redrawn. On network failure a
	 * dialog lets the user leave or stay on the local data.
	 */
	private void getBaskTeamPlayerData() {
		NetworkFactory.getBaskTeamPlayerData(mContext, matchDataBean.getMatchID(), new RequestService.ObjectCallBack<BaskMatchDataBean>() {
			@Override
			public void onWin(BaseBean<BaskMatchDataBean> baseBean) {
				if (baseBean.getCode() == 200 && baseBean.getData() != null) {
					BaskMatchDataBean data = baseBean.getData();
					if (data.getHome() != null  && data.getHome().getTeamStatList() != null){
						teamA = setTeamOldInfo(data.getHome().getTeamStatList(), teamA);
						teamA.setTeamType(0);
						teamA.setTeamLogo(data.getHome().getTeamLogo());
					}
					if (data.getAway() != null  && data.getAway().getTeamStatList() != null){
						teamB = setTeamOldInfo(data.getAway().getTeamStatList(), teamB);
						teamB.setTeamType(1);
						teamB.setTeamLogo(data.getAway().getTeamLogo());
					}


					// The merged bean can still have no colour, since setTeamOldInfo copies
					// whatever the local bean held, so the defaults are applied before saving.
					if (TextUtils.isEmpty(teamA.getClothesColor())){
						teamA.setClothesColor(defHomeColor);
					}
					if (TextUtils.isEmpty(teamB.getClothesColor())){
						teamB.setClothesColor(defAwayColor);
					}


					// Saved before the period scores and totals below are set; those stay in
					// memory until the sync runnable or the exit path saves the team beans.
					teamA.save();
					teamB.save();

					BaskMatchDataBean.MatchInfoBean matchInfo = data.getMatchInfo();
					if (matchInfo != null) {
						matchDataBean.setStatus(matchInfo.getStatusX());
						currentStateInMatch = matchDataBean.getStatus();

						if (matchInfo.getScoreOne() != null) {
							teamA.setFirstPeriodScore(matchInfo.getScoreOne().getH());
							teamB.setFirstPeriodScore(matchInfo.getScoreOne().getA());
						}

						if (matchInfo.getScoreTwo() != null) {
							teamA.setSecondPeriodScore(matchInfo.getScoreTwo().getH());
							teamB.setSecondPeriodScore(matchInfo.getScoreTwo().getA());

						}

						if (matchInfo.getScoreThree() != null) {
							teamA.setThirdPeriodScore(matchInfo.getScoreThree().getH());
							teamB.setThirdPeriodScore(matchInfo.getScoreThree().getA());
						}

						if (matchInfo.getScoreFour() != null) {
							teamA.setFourPeriodScore(matchInfo.getScoreFour().getH());
							teamB.setFourPeriodScore(matchInfo.getScoreFour().getA());
						}

						if (matchInfo.getScoreOT() != null) {
							teamA.setOverTimeScore(matchInfo.getScoreOT().getH());
							teamB.setOverTimeScore(matchInfo.getScoreOT().getA());
						}

						if (matchInfo.getScoreAll() != null) {
							teamAScore = matchInfo.getScoreAll().getH();
							teamBScore = matchInfo.getScoreAll().getA();

							teamA.setScore(teamAScore);
							teamB.setScore(teamBScore);

							matchDataBean.setHomeScoreAll(teamAScore);
							matchDataBean.setAwayScoreAll(teamBScore);
						}

						matchDataBean.updateUmpireAndCourt(matchInfo);
						matchDataBean.setMatchRules(String.valueOf(matchInfo.getCompetitionRules()));
						// The rules value becomes the starter count used by setPlayerView and
						// updateShoufa.
						MAX_PLAYER = matchDataBean.getMatchRulesInt();
					}

					if (data.getHome() != null  && data.getHome().getPlayerStatList() != null){
						if (data.getHome().getPlayerStatList().size() > 0){
							// The old rows must be read before clearBasketPlayer removes them.
							// getOldPlayer then matches by player id, so the on-court flag and
							// free throw count of a returning player survive the rewrite.
							List<PlayerBasketDataBean> befoPlayers = CommonDBUtil.getBasketMatchPlayers(String.valueOf(matchDataBean.getMatchID()), String.valueOf(teamA.getTeamID()));
							CommonDBUtil.clearBasketPlayer(String.valueOf(matchDataBean.getMatchID()), String.valueOf(teamA.getTeamID()));
							for (PlayerBasketDataBean bean : data.getHome().getPlayerStatList()) {
								bean.setMatchId(matchDataBean.getMatchID());
								PlayerBasketDataBean oldPlayer = getOldPlayer(befoPlayers, bean);
								if (oldPlayer != null){
									bean.setIsEnterTheField(oldPlayer.getIsEnterTheField());
									bean.setFreeThrowsNum(oldPlayer.getFreeThrowsNum());
								}

								bean.setHomeOrAway(0);

								CommonDBUtil.saveOrUpdateBasketPlayers(bean, matchDataBean.getMatchID() + "", teamA.getTeamID() + "", bean.getPlayerID() + "");
							}
						}
					}
					if (data.getAway() != null  && data.getAway().getPlayerStatList() != null){
						if (data.getAway().getPlayerStatList().size() > 0){
							List<PlayerBasketDataBean> befoPlayers = CommonDBUtil.getBasketMatchPlayers(String.valueOf(matchDataBean.getMatchID()), String.valueOf(teamB.getTeamID()));
							CommonDBUtil.clearBasketPlayer(String.valueOf(matchDataBean.getMatchID()), String.valueOf(teamB.getTeamID()));
							for (PlayerBasketDataBean bean : data.getAway().getPlayerStatList()) {
								bean.setMatchId(matchDataBean.getMatchID());
								PlayerBasketDataBean oldPlayer = getOldPlayer(befoPlayers, bean);
								if (oldPlayer != null){
									bean.setIsEnterTheField(oldPlayer.getIsEnterTheField());
									bean.setFreeThrowsNum(oldPlayer.getFreeThrowsNum());
								}

								bean.setHomeOrAway(1);

								CommonDBUtil.saveOrUpdateBasketPlayers(bean, matchDataBean.getMatchID() + "", teamB.getTeamID() + "", bean.getPlayerID() + "");
							}
						}
					}

					// setInfo runs before setPlayerData so shirt colours are filled before the
					// tiles are drawn.
					setInfo();
					setPlayerData();
				}else {
					if (!TextUtils.isEmpty(baseBean.getMsg())){
						showToast(baseBean.getMsg());
					}
				}
			}

			@Override
			public void onFailed(Throwable cause, boolean s) {
				// The dialog's positive button leaves the screen; the negative button only closes
				// the dialog and keeps the local data on screen.
				LogUtils.e(cause.getMessage());
				if (!isFinishing()) {
					new ReminderDialog(mContext).setTitle("获取比赛信息失败").setContent("" + cause.getMessage()).setPositiveButtonText(getString(android.R.string.ok)).setOnPositiveClickListener(new OnPositiveClickListener() {
						@Override
						public void onPositiveClick(Dialog dialog) {
							finish();
						}
					}).setOnNegativeClickListener(new OnNegativeClickListener() {
						@Override
						public void onNegativeClick(Dialog dialog) {
							dialog.dismiss();
						}
					}).show();
				}
			}

			@Override
			public void onCancel(Callback.CancelledException cex) {

			}

			@Override
			public boolean onObjectCache(BaseBean<BaskMatchDataBean> objBaseBean) {
				return false;
			}

			@Override
			public void onDone() {
				// Before kickoff the statistics are uploaded once after the fetch, whether the
				// fetch succeeded or not, so the server holds the latest roster.
				if (matchDataBean != null) {
					//保存一下历史最新的数据
					if (matchDataBean.getStatus() == 0) {
						saveBasketTechnicalStatistics();
					}
				}
			}
		});
	}

	/**
	 * Sorts and redraws one side, then uploads statistics. Before kickoff (status 0) list position
	 * decides starters: with MAX_PLAYER 5 and eight players, indexes 0 to 4 get substitution false
	 * and 5 to 7 true.
	 */
	private void setPlayerView(boolean isRight) {
		if (isRight) {
			sortPlayers(rightPlayers);
			rightPlayerAdapter.notifyDataSetChanged();

			if (matchDataBean.getStatus() == 0) {
				for (int i = 0; i < rightPlayers.size(); i++) {
					rightPlayers.get(i).setSubstitution(i >= (MAX_PLAYER));
				}
			}
		} else {
			sortPlayers(leftPlayers);
			leftPlayerAdapter.notifyDataSetChanged();

			if (matchDataBean.getStatus() == 0) {
				for (int i = 0; i < leftPlayers.size(); i++) {
					leftPlayers.get(i).setSubstitution(i >= (MAX_PLAYER));
				}
			}
		}
		saveBasketTechnicalStatistics();
	}

	//首发
	private void updateShoufa(){

		// Marks the first MAX_PLAYER players of each list as starters on court with playing time
		// 1, and the rest as substitutes with 0. The home loop computes the on-court flag with
		// XOR: substitution true gives 1^1 = 0 and false gives 0^1 = 1, the same result as the
		// away side's ternary.
		for (int i = 0; i < leftPlayers.size(); i++) {
			PlayerBasketDataBean playerBean = leftPlayers.get(i);
			playerBean.setSubstitution(i >= (MAX_PLAYER));
			playerBean.setIsEnterTheField((playerBean.isSubstitution() ? 1 : 0) ^ 1);
			if (!playerBean.isSubstitution()){
				playerBean.setPlayingTime(1);
			}else {
				playerBean.setPlayingTime(0);
			}
		}

		for (int i = 0; i < rightPlayers.size(); i++) {
			PlayerBasketDataBean playerBean = rightPlayers.get(i);
			playerBean.setSubstitution(i >= (MAX_PLAYER));
			playerBean.setIsEnterTheField(playerBean.isSubstitution() ? 0 : 1);
			if (!playerBean.isSubstitution()){
				playerBean.setPlayingTime(1);
			}else {
				playerBean.setPlayingTime(0);
			}
		}
		saveBasketTechnicalStatistics();

		needUpdateShoufa = false;
	}

	/**
	 * Shared click handler for views registered with this activity; tv_exit and tv_end come from
	 * the exit dialog layout, which routes its clicks here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
			case R.id.btn_right:
				// Either team button hides the overlay, flags the starters log, restarts the sync
				// loop so only one run is pending, and opens the period picker.
				viewStart.setVisibility(View.GONE);
				needUpdateShoufa = true;
				myHandler.removeCallbacks(localDataSyncRunnable);
				myHandler.postDelayed(localDataSyncRunnable, 3000);
				popQuarter(false);
				break;
			case R.id.tv_exit:
				// Leaves without ending the match: banks court time, broadcasts, marks match
				// status 1, saves timer and scores for the match and both teams, then clears the
				// team references, stops the clock and finishes.
				handlePlayerOnTime();
				BroadCastUtils.sendBasketballAction(mContext);
				matchDataBean.setMatchStatus(1);
				matchDataBean.setTimerTime(timerView.getTotalTime());

				matchDataBean.setHomeScoreAll(teamAScore);
				matchDataBean.setAwayScoreAll(teamBScore);

				DBUtil.saveUpdateMatch(matchDataBean);
				if (teamA != null) {
					teamA.setScore(teamAScore);
					DBUtil.saveUpdateBasketTeam(teamA);
					teamA = null;
				}
				if (teamB != null) {
					teamB.setScore(teamBScore);
					DBUtil.saveUpdateBasketTeam(teamB);
					teamB = null;
				}

				timerView.stop();
				finish();
				break;
			// Ends the match. For match type 0 exitFinishMatch uploads status 9 and the upload
			// callback finishes; other types save locally and finish at once.
			case R.id.tv_end:
				handlePlayerOnTime();
				timerView.stop();

				exitFinishMatch();
				break;
			case R.id.iv_add_player_left:
				// Request codes 1001 and 1002 return to onActivityResult, which refetches the
				// rosters from the server on RESULT_OK.
				AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 1, matchDataBean.getMatchID(), teamA.getTeamID(), String.valueOf(matchDataBean.getCompetitionID()), 1001);
				break;
			case R.id.iv_add_player_right:
				AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 1, matchDataBean.getMatchID(), teamB.getTeamID(), String.valueOf(matchDataBean.getCompetitionID()), 1002);
				break;
			case R.id.btn_upload:
				// Pulses the icon from full opacity to 0.4: a repeat count of 3 with REVERSE gives
				// four 800 ms legs, 3.2 s in all, ending back at 1.
				if (uploadAnimation != null) uploadAnimation.cancel();
				uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
				uploadAnimation.setRepeatMode(ValueAnimator.REVERSE);
				uploadAnimation.setDuration(800);
				uploadAnimation.setRepeatCount(3);
				uploadAnimation.start();
				reUpload = true;
				saveBasketScore(matchDataBean.getStatus());
				saveBasketTechnicalStatistics();
				break;
			case R.id.iv_home_clothes:
			case R.id.tv_team_name_left:
				setTeamColor(true);
				break;
			case R.id.iv_away_clothes:
			case R.id.tv_team_name_right:
				setTeamColor(false);
				break;
			case R.id.tv_rollback:
				actionRollbackData();
				break;

			case R.id.btn_help:
				break;

			case R.id.btn_exit:
				showExitDialog();
				break;

			case R.id.timer_view:
			case R.id.tv_match_state:
				// Status 11 asks whether to end the match, status 0 shows the start overlay, and
				// any other status opens the period picker.
				if (matchDataBean.getStatus() == 11) {
					(dialog = new ReminderDialog(mContext).setTitle("结束比赛").setContent("是否结束比赛？").setPositiveButtonText("是").setOnPositiveClickListener(new OnPositiveClickListener() {
						@Override
						public void onPositiveClick(Dialog dialog) {
							exitFinishMatch();
						}
					}).setShowNegativeButton(true).setNegativeButtonText("否").setOnNegativeClickListener(new OnNegativeClickListener() {
						@Override
						public void onNegativeClick(Dialog dialog) {
							dialog.dismiss();
						}
					})).show();
				} else if (matchDataBean.getStatus() == 0) {
					setStartViewColor();
					viewStart.setVisibility(View.VISIBLE);
				} else {
					popQuarter(true);
				}

				break;
			case R.id.btn_shoufa:
			case R.id.stub_lineup:
				setLineup();
				break;
			case R.id.iv_share:
				//分享其他平台
				shareLiveRoom();
				break;
			case R.id.tv_great_time:
				if (actionAvailable())
					requestGreatMomentCreation();
				break;
			case R.id.ctv_paused_official:
				if (actionAvailable()) {
					// Resumes when the clock is stopped and the match is either not paused or
					// under an official pause (type 1); otherwise it starts an official pause. For
					// example, with the clock stopped by a home timeout (type 2) the condition
					// fails and the timeout turns into an official pause.
					if (!timerView.isRunning() && (!matchDataBean.isPaused() || matchDataBean.getPausedType() == 1)) {
						ctvPauseOfficial.setChecked(false);
						resumeMatch();
					} else {
						ctvPauseOfficial.setChecked(true);
						timerView.pause();
						matchDataBean.setPausedType(1);
						updateStatusTxt();
						// Event type 100 is logged with no player; setLogTxt and getLivingText
						// show it under the official label.
						setLogTxt(null, false, 100);
						DBUtil.saveUpdateMatch(matchDataBean);

					}
				}
				break;
			case R.id.tv_home_score:
			case R.id.tv_away_score:
				if (actionAvailable())
					popCalibration();
				break;
			case R.id.tv_stop_watch:
			case R.id.stub_stop_watch:
				// The stopwatch works only when no pause is active or the active one is its own
				// (type 4), so it cannot override a timeout.
				if (actionAvailable()&&(matchDataBean.getPausedType()==4||!matchDataBean.isPaused()))
				    stopTime();
				break;
			case R.id.layout_event:
				break;
			// Views without their own case still show the not-started toast when the match has not
			// begun.
			default:
				// other views still go through the availability check
				actionAvailable();
				break;
		}
	}

	/**
	 * The dialog is created once and reused, and it is given the current match id and sport type
	 * each time.
	 */
	private void createAndShowQRCode() {
		if (matchDataBean != null) {
			if (matchDataBean != null) {
				if (qrcodeDialog == null) {
					qrcodeDialog = new PermissionQRCodeDialog(mContext);
				}
				qrcodeDialog.show(PermissionQRCodeData.of(From.APP).matchId(String.valueOf(matchDataBean.getMatchID())).sportType(matchDataBean.getSportType()).build());
			} else {
				showToast("分享失败");
			}
		} else {
			showToast("分享失败");
		}
	}

	/**
	 * 分享直播间
	 */
	private void shareLiveRoom() {
		// Puts the live page URL for this match in every URL slot, with the competition name as
		// title, the two team names as text, and no image; share type 5 and the report callback go
		// to the bottom dialog.
		String shareLiveUrl = VallerelConstant.getLiveShareUrl(String.valueOf(matchDataBean.getMatchID()),1);
		String platformTitle = matchDataBean.getCompetitionName();
		String platformSubTitle = matchDataBean.getHomeTeamName() + " - " + matchDataBean.getAwayTeamName();
		String logoUrl = null;
		Platform.ShareParams p = ShareParamBuilder.create()
				.title(platformTitle)
				.url(shareLiveUrl)
				.titleUrl(shareLiveUrl)
				.siteUrl(shareLiveUrl)
				.text(platformSubTitle)
				.imageUrl(logoUrl)
				.build();

		BottomShareDialog bottomShareDialog = new BottomShareDialog();
		bottomShareDialog.setReportCallBack(shareReportCallback);
		bottomShareDialog.setShareType(5);
		bottomShareDialog.setShareParams(p);
		bottomShareDialog.show(getSupportFragmentManager(), "BottomShareDialog");
	}


	/**
	 * 结束比赛
	 */
	private void exitFinishMatch(){

		// Match type 0 uploads status 9 and posts the end text; the upload callback stores the
		// result and finishes. Other types broadcast, mark match status 2, save locally and finish
		// here.
		if (matchDataBean.getMatchType() == 0) {
			saveBasketScore(9);
			addLivingText(timerView.getTotalTime(), -1, "比赛结束");
			eventText.setText("比赛结束");
		} else {
			BroadCastUtils.sendBasketballAction(mContext);
			matchDataBean.setMatchStatus(2);
			matchDataBean.setTimerTime(timerView.getTotalTime());

			matchDataBean.setHomeScoreAll(teamAScore);
			matchDataBean.setAwayScoreAll(teamBScore);

			DBUtil.saveUpdateMatch(matchDataBean);
			finish();
		}
	}

    //重置暂停暂停按钮
    private void resetPauseStopBtn() {
        // Returns all four pause controls to enabled, opaque and unchecked with idle labels;
        // updateStatusTxt calls this when the match is not paused.
        btnPauseHome.setEnabled(true);
        btnPauseAway.setEnabled(true);
        tvStopWatch.setEnabled(true);
        ctvPauseOfficial.setEnabled(true);

        btnPauseHome.setAlpha(1f);
        btnPauseAway.setAlpha(1f);
        tvStopWatch.setAlpha(1f);
        ctvPauseOfficial.setAlpha(1f);

        btnPauseHome.setChecked(false);
        btnPauseAway.setChecked(false);
        ctvPauseOfficial.setChecked(false);

        tvStopWatch.setChecked(false);
        setBtnStopWatchTxt(false);
        setBtnPauseOfficialTxt(false);
        setBtnPauseTxt(btnPauseHome, false);
        setBtnPauseTxt(btnPauseAway, false);

    }

    //禁用暂停和停表按钮
    private void disablePauseStopBtn() {
        // The official pause button is left untouched so it stays usable to end an official pause.
        btnPauseHome.setEnabled(false);
        btnPauseAway.setEnabled(false);
        tvStopWatch.setEnabled(false);

        btnPauseHome.setAlpha(0.6f);
        btnPauseAway.setAlpha(0.6f);
        tvStopWatch.setAlpha(0.6f);
    }

    /**
     * Label reflects the checked state: "暂停中" while active, "暂停" otherwise.
     */
    private void setBtnPauseTxt(TextView tv, boolean isChecked) {
        if (isChecked) tv.setText("暂停中");
        else tv.setText("暂停");
    }

    private void setBtnStopWatchTxt(boolean isChecked) {
        if (isChecked) tvStopWatch.setText("停表中");
        else tvStopWatch.setText("停表");
    }

    private void setBtnPauseOfficialTxt(boolean isChecked) {
        if (isChecked) ctvPauseOfficial.setText("官方暂停中");
        else ctvPauseOfficial.setText("官方暂停");
    }


    /**
     * Undo offers only the latest event of the current status and asks for confirmation, quoting
     * the event, before rollbackData reverses it.
     */
    private void actionRollbackData() {
        final EventBasketDataBean bean = DBUtil.getLatestBasketballEvent(matchDataBean.getMatchID(), matchDataBean.getStatus());
        // canRollbackData also accepts an event from the playing period just before a break
        // status.
        if (!canRollbackData(bean)) {
            showToast("暂时没有可以撤销的事件");
            return;
        }
        String text1 = String.format("%s\n%s", getEventText1(bean.isRight(), bean.getActionType(), bean.getStatus(), bean.getTime()),
                getEventText2(findPlayerById(bean.getPlayerID(), bean.isRight()), bean.getActionType()));

        new ReminderDialog(mContext).setTitle("撤销事件")
                .setContent("是否撤销事件：" + text1)
                .setPositiveButtonText(getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        rollbackData(bean);
                    }
                }).setShowNegativeButton(true)
                .setNegativeButtonText(getString(android.R.string.cancel)).setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 添加球衣颜色
     *
     * @param isHome 是否是主队
     */
    private void setTeamColor(final boolean isHome) {
        // Opens the colour picker preset to the side's current colour value. Nothing happens when
        // the pick is empty or equals the current hex; otherwise the team hex, match colour value
        // and icon change, the score upload sends the new colours, and that side's tiles are
        // redrawn.
        showColorSettingPopView(isHome ? matchDataBean.getHomeClothesColor() : matchDataBean.getAwayClothesColor(),
                (dialog, data) -> {
                    dialog.dismiss();
                    if (data == null || TextUtils.isEmpty(data.getColorText())) {
                        return;
                    }
                    if (isHome) {
                        if (!data.getColorText().equals(teamA.getClothesColor())) {
                            teamA.setClothesColor(data.getColorText());
                            matchDataBean.setHomeClothesColor(data.getColorValue());
                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(data.getColorValue()));
                            saveBasketScore(matchDataBean.getStatus());
                            leftPlayerAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if (!data.getColorText().equals(teamB.getClothesColor())) {
                            teamB.setClothesColor(data.getColorText());
                            matchDataBean.setAwayClothesColor(data.getColorValue());
                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(data.getColorValue()));
                            saveBasketScore(matchDataBean.getStatus());
                            rightPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * 弹校准
     */

    private void popCalibration() {
        // Edits copies of the totals with plus and minus 1, 2 and 3 buttons, previewing on the
        // main score labels. Confirm records a score-correction event (action 10) and commits;
        // cancel, a tap on the background or any dismissal redraws the committed totals.
        scoreLeft = teamAScore;
        scoreRight = teamBScore;
        View view = View.inflate(mContext, R.layout.pop_calibration_score, null);
        int margin = 0;

        //设置layoutBottom宽高
        View layoutBottom = view.findViewById(R.id.layout_bottom);
        MethodBean.setLayoutSize(layoutBottom, style.DP_250, margin);
        MethodBean.setLayoutMargin(layoutBottom, margin, margin, margin, style.DP_10);

        int btnWidth = style.DP_50;
        // Margin for the outer buttons: a third of the screen height minus three button widths and
        // 10 dp. With a height of 2160 px, DP_50 at 150 and DP_10 at 30 this gives 720 - 450 - 30
        // = 240.
        int btnHeight = (PushClientApplication.HEIGHT / 3) - (btnWidth * 3) - style.DP_10;
        // Integer division runs first: with DP_75 at 225, 225 / 7 is 32, and 32 * 4 is 128.
        int marginBig = style.DP_75 / 7 * 4;

        //-------------------=====left=====---------------------------
        TextView loss1Left = view.findViewById(R.id.tv_loss1_left);
        MethodBean.setLayoutMargin(loss1Left, btnHeight, margin, margin, margin);
        MethodBean.setLayoutSize(loss1Left, btnWidth, style.DP_30);

        TextView loss2Left = view.findViewById(R.id.tv_loss2_left);
        MethodBean.setLayoutMargin(loss2Left, style.DP_5, style.statusBarHeight + marginBig, style.DP_5, style.DP_10);
        MethodBean.setLayoutSize(loss2Left, btnWidth, style.DP_30);

        TextView loss3Left = view.findViewById(R.id.tv_loss3_left);
        MethodBean.setLayoutSize(loss3Left, btnWidth, style.DP_30);

        TextView get1Left = view.findViewById(R.id.tv_get1_left);
        MethodBean.setLayoutMargin(get1Left, btnHeight, margin, margin, margin);
        MethodBean.setLayoutSize(get1Left, btnWidth, style.DP_30);

        TextView get2Left = view.findViewById(R.id.tv_get2_left);
        MethodBean.setLayoutMargin(get2Left, style.DP_5, margin, style.DP_5, margin);
        MethodBean.setLayoutSize(get2Left, btnWidth, style.DP_30);

        TextView get3Left = view.findViewById(R.id.tv_get3_left);
        MethodBean.setLayoutSize(get3Left, btnWidth, style.DP_30);

        //-------------------=====right=====---------------------------
        TextView loss1Right = view.findViewById(R.id.tv_loss1_right);
        MethodBean.setLayoutSize(loss1Right, btnWidth, style.DP_30);

        TextView loss2Right = view.findViewById(R.id.tv_loss2_right);
        MethodBean.setLayoutMargin(loss2Right, style.DP_5, style.statusBarHeight + marginBig, style.DP_5, style.DP_10);
        MethodBean.setLayoutSize(loss2Right, btnWidth, style.DP_30);

        TextView loss3Right = view.findViewById(R.id.tv_loss3_right);
        MethodBean.setLayoutMargin(loss3Right, margin, margin, btnHeight, margin);
        MethodBean.setLayoutSize(loss3Right, btnWidth, style.DP_30);

        TextView get1Right = view.findViewById(R.id.tv_get1_right);
        MethodBean.setLayoutSize(get1Right, btnWidth, style.DP_30);

        TextView get2Right = view.findViewById(R.id.tv_get2_right);
        MethodBean.setLayoutMargin(get2Right, style.DP_5, margin, style.DP_5, margin);
        MethodBean.setLayoutSize(get2Right, btnWidth, style.DP_30);

        TextView get3Right = view.findViewById(R.id.tv_get3_right);
        MethodBean.setLayoutSize(get3Right, btnWidth, style.DP_30);
        MethodBean.setLayoutMargin(get3Right, margin, margin, btnHeight, margin);

        //----------------------------------------------------------
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        loss1Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus buttons never go below zero: minus 1 needs at least 1, minus 2 at least 2,
                // minus 3 at least 3, so 2 minus 3 is ignored.
                if (scoreLeft > 0) {
                    scoreLeft -= 1;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss2Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreLeft > 1) {
                    scoreLeft -= 2;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss3Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreLeft > 2) {
                    scoreLeft -= 3;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });

        get1Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLeft += 1;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get2Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLeft += 2;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get3Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLeft += 3;
                setScoreText(scoreLeft, scoreRight);
            }
        });

        //-------------------=====right=====---------------------------

        loss1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 0) {
                    scoreRight -= 1;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss2Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 1) {
                    scoreRight -= 2;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss3Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 2) {
                    scoreRight -= 3;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });

        get1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 1;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get2Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 2;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get3Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 3;
                setScoreText(scoreLeft, scoreRight);
            }
        });


        MethodBean.setLayoutSize(view.findViewById(R.id.tv_determine), 0, style.DP_45);
        view.findViewById(R.id.tv_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changed, so no event is written and nothing is uploaded.
                if (teamBScore == scoreRight && teamAScore == scoreLeft) {
                    popupWindow.dismiss();
                    return;
                }

                EventBasketDataBean eventBean = new EventBasketDataBean();
                eventBean.setStatus(matchDataBean.getStatus());
                StringBuilder sb = new StringBuilder();
                // The title lists signed changes per team. For example home 50 to 53 with away
                // unchanged gives "3分" plus the home name, and a cut of two shows "-2分".
                if (scoreLeft != teamAScore) {
                    sb.append((scoreLeft - teamAScore) + "分 " + teamA.getTeamName());
                }

                if (scoreRight != teamBScore) {
                    if (sb.length() > 0) {
                        sb.append("   " + (scoreRight - teamBScore) + "分 " + teamB.getTeamName());
                    } else {
                        sb.append((scoreRight - teamBScore) + "分 " + teamB.getTeamName());
                    }
                }

                eventBean.setOtherTitle(sb.toString());
                eventBean.setActionType(10);
                // Millisecond clock used as the event id, the same scheme createBasketballData
                // uses.
                eventBean.setEventId(System.currentTimeMillis());
                eventBean.setMatchId(matchDataBean.getMatchID());
                eventBean.setActionTitle("校分");

                eventBean.setTime(timerView.getTotalTime());
                eventBean.setmUploadStatus(0);
                String dateEnd = TimeUtils.getDate24();
                eventBean.setCreateTime(dateEnd);
                eventBean.setUpdateTime(dateEnd);
                eventBean.save();

                // The same deltas go into the current period's scores, where addTeamQuarterScore
                // clamps each at zero.
                addTeamQuarterScore(teamA, scoreLeft - teamAScore, matchDataBean.getStatus());
                addTeamQuarterScore(teamB, scoreRight - teamBScore, matchDataBean.getStatus());

                teamAScore = scoreLeft;
                teamBScore = scoreRight;
                teamA.setScore(teamAScore);
                teamB.setScore(teamBScore);
                setScoreText(teamAScore, teamBScore);

                saveBasketScore(matchDataBean.getStatus());
                saveBasketTechnicalStatistics();

                popupWindow.dismiss();
            }
        });

        MethodBean.setLayoutSize(view.findViewById(R.id.tv_cancel), 0, style.DP_45);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScoreText(teamAScore, teamBScore);
                popupWindow.dismiss();
            }
        });
        // The popup's own window needs the immersive flags to keep the system bars hidden.
        view.setSystemUiVisibility(uiOptions);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any dismissal redraws the committed totals, which discards an unconfirmed preview.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setScoreText(teamAScore, teamBScore);
            }
        });
        popupWindow.showAtLocation(ScoreBoardBasketActivity.this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


    /**
     * The exit and end buttons call onClick with their ids tv_exit and tv_end; cancel only closes
     * the dialog.
     */
    private void showExitDialog() {
        View view = View.inflate(mContext, R.layout.exit_score_ball, null);
        dialog = new AlertDialog.Builder(mContext).setView(view).create();

        MethodBean.setLayoutMargin(view.findViewById(R.id.tv_tips1), 0, style.DP_10, 0, style.DP_3);

        TextView tvExit = view.findViewById(R.id.tv_exit);
        MethodBean.setLayoutSize(tvExit, style.DP_150, style.DP_40);
        MethodBean.setLayoutMargin(tvExit, 0, style.DP_12, 0, style.DP_10);
        tvExit.setOnClickListener(this::onClick);
        TextView tvEnd = view.findViewById(R.id.tv_end);
        MethodBean.setLayoutSize(tvEnd, style.DP_150, style.DP_40);
        tvEnd.setOnClickListener(this::onClick);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setLayoutMargin(tvCancel, 0, style.DP_10, 0, style.DP_10);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the substitute picker first, then any other popup, and only then offers the
        // exit dialog.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
            playerDialog = null;
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        showExitDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dialog held in the shared field is closed here; other popups are not
        // referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the pop-up menu for recording an action of the given player.
     */
    private void popEvent(final PlayerBasketDataBean playerDataBean, final boolean isTeamB, final int playerIndex) {
        // Each stat button banks court time, updates player and team counters, saves the player
        // and an event row, uploads statistics for match type 0, logs and closes the menu.
        // popupWindow is replaced below, so the handlers close this menu.
        View eventView = View.inflate(mContext, R.layout.pop_lq_event, null);

        LinearLayout layout = eventView.findViewById(R.id.ll_top);
        MethodBean.setMargin(layout, 0, style.DP_60, 0, 0);
        eventView.setSystemUiVisibility(uiOptions);


        TextView tv;
        //进攻篮板
        eventView.findViewById(R.id.btn_attack_rebound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                // Court time is banked first so it is counted up to this moment and the player's
                // onTime restarts from now.
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 11, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.lanban);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 11);
                if (isTeamB) {
                    countOtherNum(teamB, 11, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 11, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                // Per-event statistics upload only for match type 0; the score upload that follows
                // runs for every type.
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                saveBasketScore(matchDataBean.getStatus());
                setLogTxt(playerDataBean, isTeamB, 11);
                popupWindow.dismiss();
            }
        });
        //防守篮板
        eventView.findViewById(R.id.btn_defend_rebound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 12, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.lanban);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 12);
                if (isTeamB) {
                    countOtherNum(teamB, 12, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else
                {
                    countOtherNum(teamA, 12, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                saveBasketScore(matchDataBean.getStatus());
                setLogTxt(playerDataBean, isTeamB, 12);
                popupWindow.dismiss();
            }
        });
        // The label shows "换下" for an on-court player and "换上" otherwise. The button is hidden for
        // player ids IDChecker treats as local basketball players, as is the edit button.
        TextView switchTv = eventView.findViewById(R.id.btn_switch_player);
        switchTv.setText(playerDataBean.isPlaying() ? "换下" : "换上");
        switchTv.setVisibility(IDChecker.isLocalBasketballPlayer(playerDataBean.getPlayerID()) ? View.GONE : View.VISIBLE);

        if (isTeamB) {
            tv = eventView.findViewById(R.id.tv_right_player);
        } else {
            tv = eventView.findViewById(R.id.tv_left_player);
        }
        MethodBean.setTextViewSize_50(tv);
        tv.setPadding(style.DP_16, style.DP_25, style.DP_16, style.DP_16);
        tv.setText(playerDataBean.getShirtNo() + "号");

        eventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv = eventView.findViewById(R.id.btn_editinfo);
        tv.setVisibility(IDChecker.isLocalBasketballPlayer(playerDataBean.getPlayerID()) ? View.GONE : View.VISIBLE);

        MethodBean.setLayoutMargin(tv, style.DP_20, 0, 0, 0);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPlayer(playerDataBean, isTeamB);
            }
        });

        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playerIndex is the tapped player's list index and becomes the swap target in
                // popPlayerList.
                popPlayerList(playerIndex, playerDataBean.isPlaying(), isTeamB);
            }
        });

        eventView.findViewById(R.id.btn_zhugong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setAssists(playerDataBean.getAssists() + 1);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.zhugong);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 3);
                if (isTeamB) {
                    teamB.setAssists(teamB.getAssists() + 1);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    teamA.setAssists(teamA.getAssists() + 1);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 3);
                popupWindow.dismiss();
            }
        });

        // Scoring types 1, 2 and 4 add 3, 2 and 1 points; types 31, 30 and 32 count the same shot
        // kind without points, as countScoreAndShotNum shows.
        eventView.findViewById(R.id.btn_3fmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 1));

        eventView.findViewById(R.id.btn_3fbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 31));

        eventView.findViewById(R.id.btn_2fmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 2));

        eventView.findViewById(R.id.btn_2fbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 30));

        eventView.findViewById(R.id.btn_fqmz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 4));

        eventView.findViewById(R.id.btn_fqbz).setOnClickListener(new ShootClickListener(playerDataBean, isTeamB, 32));

        eventView.findViewById(R.id.btn_fangui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                // The foul is counted under the current status before the tiles are redrawn, so
                // the personal foul badge updates at once; a foul does not trigger a score upload.
                countOtherNum(playerDataBean, 7, matchDataBean.getStatus(), false);

                if (isTeamB) {
                    if (rightPlayerAdapter != null) {
                        rightPlayerAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (leftPlayerAdapter != null) {
                        leftPlayerAdapter.notifyDataSetChanged();
                    }
                }
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                updatePlayingTime(playerDataBean);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 7);

                if (isTeamB) {
                    teamB.setUpdateTime(TimeUtils.getDate24());
                    countOtherNum(teamB, 7, matchDataBean.getStatus(), false);
                } else {
                    teamA.setUpdateTime(TimeUtils.getDate24());
                    countOtherNum(teamA, 7, matchDataBean.getStatus(), false);
                }

                // The team foul badge shows the current period's count, which was raised just
                // above.
                showTeamFoul();
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 7);
                popupWindow.dismiss();
            }
        });

        eventView.findViewById(R.id.btn_qiangduan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                countOtherNum(playerDataBean, 5, matchDataBean.getStatus(), false);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                updatePlayingTime(playerDataBean);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.qiangduan);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 5);
                if (isTeamB) {
                    countOtherNum(teamB, 5, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 5, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 5);
                popupWindow.dismiss();
            }
        });


        eventView.findViewById(R.id.btn_shiwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 8, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 8);
                if (isTeamB) {
                    countOtherNum(teamB, 8, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else
                {
                    countOtherNum(teamA, 8, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 8);
                popupWindow.dismiss();
            }
        });

        eventView.findViewById(R.id.btn_gaimao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) return;
                updatePlayingTime(playerDataBean);
                playerDataBean.setUpdateTime(TimeUtils.getDate24());
                countOtherNum(playerDataBean, 9, matchDataBean.getStatus(), false);
                DBUtil.saveUpdateBasketPlayer(playerDataBean);
                getString(R.string.gaimao);
                EventBasketDataBean eventDataBean = createBasketballData(playerDataBean, isTeamB, 9);
                if (isTeamB) {
                    countOtherNum(teamB, 9, matchDataBean.getStatus(), false);
                    teamB.setUpdateTime(TimeUtils.getDate24());
                } else {
                    countOtherNum(teamA, 9, matchDataBean.getStatus(), false);
                    teamA.setUpdateTime(TimeUtils.getDate24());
                }
                eventDataBean.save();
                if (matchDataBean.getMatchType() == 0) {
                    saveBasketTechnicalStatistics();
                }
                setLogTxt(playerDataBean, isTeamB, 9);
                popupWindow.dismiss();
            }
        });


        // A background drawable is set so the popup accepts back-key and outside-touch dismissal
        // on older Android versions.
        popupWindow = new PopupWindow(eventView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());


        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    /**
     * Keeps the list order and returns a new list of players whose on-court flag matches
     * isPlaying.
     */
    private ArrayList<PlayerBasketDataBean> getPopPlayerListByType(ArrayList<PlayerBasketDataBean> list, boolean isPlaying) {
        ArrayList<PlayerBasketDataBean> datas = new ArrayList<>();
        for (PlayerBasketDataBean bean : list) {
            if (bean.isPlaying() == isPlaying) {
                datas.add(bean);
            }
        }
        return datas;
    }

    /**
     * isPlaying describes the tapped player, and the picker lists the other group: bench players
     * when an on-court player is tapped. Picking swaps the two rows by list index through
     * switchPlayer and closes both popups.
     */
    private void popPlayerList(final int index, boolean isPlaying, final boolean isTeamB) {
        View view = View.inflate(mContext, R.layout.pop_lq_players, null);
        view.setSystemUiVisibility(uiOptions);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerDialog != null) {
                    playerDialog.dismiss();
                    playerDialog = null;
                }
            }
        });
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setPadding(0, style.DP_10, 0, style.DP_6);
        MethodBean.setMargin(textView, 0, style.DP_24 + style.DP_70 + style.DP_12, 0, 0);
        textView.setText(String.format("请选择换%s的球员", isPlaying ? "上场" : "下场"));

        RecyclerView playerRecyclerView = view.findViewById(R.id.rv_players);
        ArrayList<PlayerBasketDataBean> lists = isTeamB ? rightPlayers : leftPlayers;
        // The picker adapter gets a filtered list, so its positions differ from the roster's;
        // getPlayerPosition maps back by id.
        final ArrayList<PlayerBasketDataBean> players = getPopPlayerListByType(lists, !isPlaying);
        //5个球员一横排
        int columnCount = Math.min(5, players.size());
        // Up to five columns; with three candidates there are three columns, and with none the
        // toast shows and the picker does not open.
        if (columnCount == 0) {
            showToast("没有可换球员");
            return;
        }
        playerRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount, GridLayoutManager.VERTICAL, false));
        BaseRecycleViewAdapter<PlayerBasketDataBean> adapter = getScoreBoardPlayerAdapter(mContext, players, isTeamB, false);
        playerRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> {
            if (isTeamB) {
                int from = getPlayerPosition(rightPlayers, players.get(position));
                int to = index;
                switchPlayer(rightPlayers, to, from, true);
                setPlayerView(true);
            } else {
                int from = getPlayerPosition(leftPlayers, players.get(position));
                int to = index;
                switchPlayer(leftPlayers, to, from, false);
                setPlayerView(false);
            }
            if (playerDialog != null) {
                playerDialog.dismiss();
                playerDialog = null;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        playerDialog = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        playerDialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#36000000")));
        playerDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Returns the index of the first player with the same id, or the list size when no id matches,
     * since the counter passes every element.
     */
    private int getPlayerPosition(List<PlayerBasketDataBean> players, PlayerBasketDataBean player) {
        int position = 0;
        for (PlayerBasketDataBean playerBean : players) {
            if (TextUtils.equals(playerBean.getPlayerID(), player.getPlayerID())) break;
            position++;
        }
        return position;
    }

    /**
     * Adds the time since onTime for on-court players; getCurrentPlayTime also moves onTime to
     * now, so a second call does not count the same time twice.
     */
    private void updatePlayingTime(PlayerBasketDataBean playerBean) {
        if (playerBean.isPlaying()) {
            playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
        }
    }



    /**
     * Sends one JSON payload holding both team beans and their full player lists as Gson
     * serializes them. Each team's quarter foul is set from the current status first, a 200 reply
     * clears the failure flag, and the server message is toasted on error or after a manual
     * upload.
     */
    private void saveBasketTechnicalStatistics() {
        UploadBasketTeamTechnologyStatisticalBean data = new UploadBasketTeamTechnologyStatisticalBean();
        data.setMatchId(StringUtil.toLong(matchDataBean.getMatchID()));
        UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean uploadHomeBean = new UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean();
        teamA.setQuarterFoul(teamA.getCurrentFoul(matchDataBean.getStatus()));
        uploadHomeBean.setTeamStatList(teamA);
        uploadHomeBean.setPlayerStatList(leftPlayers);
        data.setHomeTeam(uploadHomeBean);

        UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean uploadAwayBean = new UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean();
        uploadAwayBean.setTeamStatList(teamB);
        teamB.setQuarterFoul(teamB.getCurrentFoul(matchDataBean.getStatus()));
        uploadAwayBean.setPlayerStatList(rightPlayers);
        data.setAwayTeam(uploadAwayBean);
        NetworkFactory.saveBasketTechnicalStatistics(mContext, new Gson().toJson(data), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> resultBeen) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> resultBeen) {
                if ((reUpload || (resultBeen.getCode() != 200)) && !TextUtils.isEmpty(resultBeen.getMsg())) {
                    showToast(resultBeen.getMsg());
                }
                // Any code other than 200 counts as a failed upload and shows the failure icon.
                techUploadFaile = (resultBeen.getCode() != 200);
                reUpload = false;
                setShowFailedIcon();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // Network failure keeps the flag set until a later upload succeeds.
                techUploadFaile = true;
                setShowFailedIcon();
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
     * The icon shows while either upload, score or statistics, has failed most recently.
     */
    private boolean shouldShowFailedIcon() {
        return scoreUploadFailed || techUploadFaile;
    }

    private void setShowFailedIcon() {
        if (ivUploadFailed == null) {
            return;
        }
        ivUploadFailed.setVisibility(shouldShowFailedIcon() ? View.VISIBLE : View.GONE);
    }




    /**
     * The third parameter is the action type, not the match status; the event's status is the
     * current match status and its time is the timer reading. The row is not saved here; callers
     * call save().
     */
    private EventBasketDataBean createBasketballData(PlayerBasketDataBean playerData, boolean away, int status) {

        EventBasketDataBean basketDataBean = new EventBasketDataBean();
        basketDataBean.setRight(away);
        // Millisecond clock as the event id; rollbackData deletes by this id.
        basketDataBean.setEventId(System.currentTimeMillis());
        basketDataBean.setMatchId(matchDataBean.getMatchID());
        String actionName = MatchEvent.Basketball.getActionNameByType(status);
        basketDataBean.setActionTitle(actionName);
        basketDataBean.setActionType(status);
        TeamBasketDataBean basketDataBeanTeam = away ? teamB : teamA;

        basketDataBeanTeam.setUpdateTime(TimeUtils.getDate24());
        basketDataBean.setHomeOrAway(basketDataBeanTeam.getTeamType());
        basketDataBean.setTeamName(basketDataBeanTeam.getTeamName());
        basketDataBean.setTeamID(basketDataBeanTeam.getTeamID());
        basketDataBean.setmUploadStatus(0);
        String createTime = TimeUtils.getDate24();
        basketDataBean.setCreateTime(createTime);
        basketDataBean.setUpdateTime(createTime);
        basketDataBean.setStatus(matchDataBean.getStatus());

        basketDataBean.setPlayerID(playerData.getPlayerID());
        basketDataBean.setPlayerName(playerData.getPlayerName());
        basketDataBean.setShirtNo(playerData.getShirtNo());
        basketDataBean.setTime(timerView.getTotalTime());

        return basketDataBean;
    }

    /**
     * Pre-increment, so the stored count includes this timeout: pauseCountA 1 becomes 2 on both
     * the field and the team bean.
     */
    private void homePause() {
        teamA.setPauseCount(++pauseCountA);
        showTeamPaused();
        matchDataBean.setPausedType(2);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null, false, 101);
        DBUtil.saveUpdateMatch(matchDataBean);
    }

    /**
     * Away counterpart: pause type 3 and event type 102, with the count raised on teamB.
     */
    private void awayPause() {
        teamB.setPauseCount(++pauseCountB);
        showTeamPaused();
        matchDataBean.setPausedType(3);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null, true, 102);
        DBUtil.saveUpdateMatch(matchDataBean);
    }

    /**
     * Playing periods restart the clock, clear the pause type and log event 104. Break statuses 2,
     * 4, 6 and 8 open the period picker instead and leave the pause type as it is; other statuses
     * clear the pause only in edit mode.
     */
    private void resumeMatch() {
        switch (matchDataBean.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                tvQuarter.setText(getQuarterName());
                matchDataBean.setPausedType(0);
                setLogTxt(null, false, 104);
                timerView.start();
                DBUtil.saveUpdateMatch(matchDataBean);
                updateStatusTxt();
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                popQuarter(true);
                break;
            default:
                if (isEditMode) {
                    matchDataBean.setPausedType(0);
                    DBUtil.saveUpdateMatch(matchDataBean);
                    updateStatusTxt();
                }
                break;
        }
    }

    /**
     * Toggles the clock: running becomes stopped with pause type 4, and stopped starts again with
     * pause type 0; the controls are redrawn and the match saved in both cases.
     */
    private void stopTime() {
        if (timerView.isRunning()) {
            timerView.pause();
            matchDataBean.setPausedType(4);
        } else {
            timerView.start();
            matchDataBean.setPausedType(0);
        }
        updateStatusTxt();
        DBUtil.saveUpdateMatch(matchDataBean);
    }


    /**
     * Picker limited to 100 minutes; the chosen seconds are stored in selectTimeValue before the
     * callback runs.
     */
    private void showTimeSelect(final TimeSelectCallback callback) {
        dialog = new SelectTimeDialog(mContext)
                .setMaxTimeMinute(100)
                .setSelectedTime(selectTimeValue)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int timeSecond) {
                        selectTimeValue = timeSecond;
                        if (callback != null) {
                            callback.onSelect(timeSecond);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 选择赛程
     */
    private void popQuarter(boolean showCancel) {
        // Returns early when another popup is open or the activity is closing. Otherwise it
        // preselects the current status and seeds the time with the timer's original total.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        for (int i = 0; i < periodList.size(); i++) {
            if (matchDataBean.getStatus() == periodList.get(i).periodType) {
                selectPeriodPos = i;
                break;
            }
        }
        selectTimeValue = (int) (timerView.getOriginTotalTime());
        View rootView = View.inflate(mContext, R.layout.pop_lq_next_quarter, null);
        rootView.setSystemUiVisibility(uiOptions);
        TextView tvCurrentQuarter = rootView.findViewById(R.id.tvCurrentQuarter);
        final TextView etTime = rootView.findViewById(R.id.etTime);
        MethodBean.setTextViewSize_36(etTime);
        etTime.setPadding(style.DP_8, style.DP_8, style.DP_8, style.DP_8);
        TextView tvCancel = rootView.findViewById(R.id.tvCancel);
        TextView tvSure = rootView.findViewById(R.id.tvSure);

        if (showCancel) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }

        // formatMs takes milliseconds, so 600 seconds is passed as 600000.
        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int timeSecond) {
                        selectTimeValue = timeSecond;
                        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });

        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MethodBean.setTextViewSize_32(tvSure);
        MethodBean.setTextViewSize_32(tvCancel);
        MethodBean.setTextViewSize_32(tvCurrentQuarter);

        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_content), style.DP_280, 0);
        MethodBean.setLayoutSize(tvSure, style.DP_100, style.DP_50);
        MethodBean.setLayoutSize(tvCancel, style.DP_100, style.DP_50);

        if (matchDataBean.getStatus() == 0) {
            tvCurrentQuarter.setText("当前比赛未开始");
        } else {
            tvCurrentQuarter.setText("当前" + matchDataBean.getBasketStatusName());
        }

        RecyclerView rvQuarter = rootView.findViewById(R.id.rv_quarter);
        MethodBean.setRvNoExceptionVertical(rvQuarter, mContext);
        MethodBean.setLayoutSize(rvQuarter, style.DP_120, 0);
        rvQuarter.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        final BaseRecycleViewAdapter adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext, R.layout.select_period_item, periodList) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean item) {
                TextView tvText = holder.getView(R.id.text);
                tvText.setText(item.periodName);
                // Types 0 and 13 are drawn in red; the confirm button treats them as reset and
                // delete rather than as period changes.
                boolean goal = item.periodType == 0 || item.periodType == 13;
                tvText.setTextColor(ContextCompat.getColor(mContext, goal ? R.color.color_fe0000 : R.color.black));
                MethodBean.setTextViewSize_30(tvText);
                MethodBean.setLayoutSize(tvText, 0, style.DP_35);
                boolean curPos = selectPeriodPos == holder.getAdapterPosition();
                tvText.setBackgroundColor(ContextCompat.getColor(mContext, curPos ? R.color.color_4687D7 : R.color.white));
            }
        };
        rvQuarter.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPeriodPos = position;
                PeriodBean periodBean = periodList.get(selectPeriodPos);
                // Picking the current status keeps the timer's original total, another playing
                // period gets defQuarterTime, and any other period gets 0. For example, moving
                // from status 2 to 3 with the default gives 600.
                if (matchDataBean.getStatus() == periodBean.periodType) {
                    selectTimeValue = (int) timerView.getOriginTotalTime();
                } else {
                    if (isQuarterPlaying(periodBean.periodType)) {
                        selectTimeValue = defQuarterTime;
                    } else {
                        selectTimeValue = 0;
                    }
                }
                etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                adapter.notifyDataSetChanged();
            }
        });
        matchDataBean.getStatus();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PeriodBean periodBean = periodList.get(selectPeriodPos);
                // A playing period needs a non-zero countdown; the picker stays open until one is
                // chosen.
                if (isQuarterPlaying(periodBean.periodType) && selectTimeValue == 0) {
                    showToast("请选择此节次比赛倒计时");
                    return;
                }
                // Type 0 asks whether to clear the match; confirming sets isMatchReset and
                // finishes, so setResult sends isReset.
                if (periodBean.periodType == 0) {
                    //未开始
                    new ReminderDialog(mContext).setTitle("提示").setContent("是否清空当前比赛的所有数据？").setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            isMatchReset = true;
                            ScoreBoardBasketActivity.this.finish();
                        }
                    }).setShowNegativeButton(true).setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (periodBean.periodType == 13) {
                    //删除比赛
                    new ReminderDialog(mContext).setTitle("提示").setContent("是否删除当前比赛 ？").setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            // Type 13 uploads the new status, and the upload reply finishes the
                            // screen.
                            matchDataBean.setStatus(13);
                            saveBasketScore(13);
                        }
                    }).setShowNegativeButton(true).setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // The popup is dismissed before the status changes, and the previous status is
                    // kept to decide whether a start line is posted.
                    eventText.setText("");
                    tvQuarter.setText(periodBean.periodName);
                    popupWindow.dismiss();
                    int status = matchDataBean.getStatus();
                    matchDataBean.setStatus(periodBean.periodType);
                    // Playing periods record their start in seconds; computeSectionTime reads
                    // these stamps.
                    switch (matchDataBean.getStatus()) {
                        case 1:
                            matchDataBean.setSectionStartTime1(TimeUtils.getBJTimeStampS());
                            break;
                        case 3:
                            matchDataBean.setSectionStartTime2(TimeUtils.getBJTimeStampS());
                            break;
                        case 5:
                            matchDataBean.setSectionStartTime3(TimeUtils.getBJTimeStampS());
                            break;
                        case 7:
                            matchDataBean.setSectionStartTime4(TimeUtils.getBJTimeStampS());
                            break;
                        case 10:
                            matchDataBean.setSectionOverTime(TimeUtils.getBJTimeStampS());
                            break;
                        default:

                    }

                    currentStateInMatch = matchDataBean.getStatus();
                    // A playing period sets the countdown, restamps on-court players and starts
                    // the clock unless a pause is active. Any other period stops the clock and
                    // sets it to zero.
                    if (isQuarterPlaying(periodBean.periodType)) {
                        timerView.setTotalTime(selectTimeValue);
                        resetPlayerOnTime(leftPlayers);
                        resetPlayerOnTime(rightPlayers);
                        //未暂停时下一节直接开始
                        if (!matchDataBean.isPaused()) {
                            timerView.start();
                        }
                    } else {
                        timerView.pause();
                        timerView.setTotalTime(0L);
                    }
                    // Event 103 is logged when the first period is chosen after a start button
                    // press.
                    if (needUpdateShoufa && periodBean.periodType == 1) {
                        setLogTxt(null, false, 103);
                    }

                    saveBasketScore(periodBean.periodType);
                    saveBasketTechnicalStatistics();
                    showTeamFoul();

                    if (isQuarterPlaying(periodBean.periodType)) {
                        // A start line is posted only when the status actually changed, so
                        // choosing the current period again posts nothing.
                        if (status != matchDataBean.getStatus()) {
                            String text = periodBean.periodName + "开始";
                            addLivingText(timerView.getTotalTime(), -1, text);
                            eventText.setText(text);
                        }
                    } else if (periodBean.periodType == 2 ||
                            periodBean.periodType == 4 ||
                            periodBean.periodType == 6 ||
                            periodBean.periodType == 8 ||
                            periodBean.periodType == 11 ||
                            periodBean.periodType == 9) {
                        // Break and end statuses post their period name as live text, except 9,
                        // which posts the match end text.
                        String text = periodBean.periodName;
                        if (periodBean.periodType == 9) {
                            text = "比赛结束";
                        }
                        addLivingText(timerView.getTotalTime(), -1, text);
                        eventText.setText(text);
                    }
                }
            }
        });
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Time since the stored start of the status pair (1/2, 3/4, 5/6, 7/8, 10/11); 0 when no start
     * was stored or for other statuses, and never negative.
     */
    private long computeSectionTime() {
        long sectionTime;
        switch (matchDataBean.getStatus()) {
            case 1:
            case 2:
                sectionTime = matchDataBean.getSectionStartTime1() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime1() : 0;
                break;
            case 3:
            case 4:
                sectionTime = matchDataBean.getSectionStartTime2() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime2() : 0;
                break;
            case 5:
            case 6:
                sectionTime = matchDataBean.getSectionStartTime3() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime3() : 0;
                break;
            case 7:
            case 8:
                sectionTime = matchDataBean.getSectionStartTime4() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionStartTime4() : 0;
                break;
            case 10:
            case 11:
                sectionTime = matchDataBean.getSectionOverTime() > 0 ? TimeUtils.getBJTimeStamp() - matchDataBean.getSectionOverTime() : 0;
                break;
            default:
                sectionTime = 0;
        }
        return Math.max(0, sectionTime);

    }


    /**
     * Builds the score payload: period scores for both teams, totals, winner, the status argument,
     * pause state, umpire, court, timer reading and colours. For status 9 a loading dialog shows
     * and the reply saves the match as finished; for status 13 the reply closes the screen.
     */
    private void saveBasketScore(final int status) {
        UploadBasketScoreBean bean = new UploadBasketScoreBean();
        bean.setMatchID(StringUtil.toLong(matchDataBean.getMatchID()));
        StaffUmpireBean staffUmpireBean = new StaffUmpireBean();
        staffUmpireBean.setId(matchDataBean.getStaffUmpireId());
        staffUmpireBean.setName(matchDataBean.getStaffUmpireName());
        bean.setStaffUmpire(staffUmpireBean);
        //第一节小节比分
        ScoreBean scoreOne = new ScoreBean();
        scoreOne.setH(teamA.getFirstPeriodScore());
        scoreOne.setA(teamB.getFirstPeriodScore());
        bean.setScoreOne(scoreOne);
        //第二节小节比分
        ScoreBean scoreTwo = new ScoreBean();
        scoreTwo.setH(teamA.getSecondPeriodScore());
        scoreTwo.setA(teamB.getSecondPeriodScore());
        bean.setScoreTwo(scoreTwo);
        //第三节小节比分
        ScoreBean scoreThree = new ScoreBean();
        scoreThree.setH(teamA.getThirdPeriodScore());
        scoreThree.setA(teamB.getThirdPeriodScore());
        bean.setScoreThree(scoreThree);
        //第四节小节比分
        ScoreBean scoreFour = new ScoreBean();
        scoreFour.setH(teamA.getFourPeriodScore());
        scoreFour.setA(teamB.getFourPeriodScore());
        bean.setScoreFour(scoreFour);
        //加时比分
        ScoreBean scoreOT = new ScoreBean();
        scoreOT.setH(teamA.getOverTimeScore());
        scoreOT.setA(teamB.getOverTimeScore());
        bean.setScoreOT(scoreOT);
        //总得分
        ScoreBean scoreAll = new ScoreBean();
        scoreAll.setH(teamAScore);
        scoreAll.setA(teamBScore);
        bean.setScoreAll(scoreAll);
        //赢的队伍id
        if (teamAScore > teamBScore) {
            bean.setWinningParty(StringUtil.toLong(teamA.getTeamID()));
        } else if (teamAScore < teamBScore) {
            bean.setWinningParty(StringUtil.toLong(teamB.getTeamID()));
        }
        //比赛状态
        bean.setStatus(status);

        bean.setPaused(matchDataBean.isPaused());
        bean.setPausedType(matchDataBean.getPausedType());
        //场地信息
        CourtBean courtBean = new CourtBean();
        courtBean.setId(matchDataBean.getCourtId());
        courtBean.setName(matchDataBean.getCourtName());
        bean.setCourt(courtBean);
        //当前时间
        bean.setTime(timerView.getTotalTime());

        // A chosen colour value is sent as TeamColor's hex; value 0 falls back to the team bean's
        // hex.
        if (matchDataBean.getHomeClothesColor() > 0) {
            bean.setHomeClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getHomeClothesColor()));
        } else {
            bean.setHomeClothesColor(teamA.getClothesColor());
        }
        if (matchDataBean.getAwayClothesColor() > 0) {
            bean.setAwayClothesColor(TeamColor.I().getColorTextByValue(matchDataBean.getAwayClothesColor()));
        } else {
            bean.setAwayClothesColor(teamB.getClothesColor());
        }
        // The loading dialog replaces the shared dialog field after closing any dialog it held;
        // onDone dismisses whatever the field holds then.
        if (status == 9) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CenterLoadingDialog(this);
            dialog.show();
        }
        NetworkFactory.saveBasketScore(this, new Gson().toJson(bean), new RequestService.ObjectCallBack<Object>() {

            @Override
            public boolean onObjectCache(BaseBean<Object> cache) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> response) {
                // Normally only error messages are toasted; after a manual upload any message is
                // shown.
                if (!reUpload) {
                    if (response.getCode() != 200 && !TextUtils.isEmpty(response.getMsg())) {
                        showToast(response.getMsg());
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        showToast(response.getMsg());
                    }
                }
                scoreUploadFailed = response.getCode() != 200;
                reUpload = false;
                // Any server reply to status 9, success or not, saves the match as finished and
                // finishes unless in edit mode.
                if (status == 9) {
                    matchDataBean.setMatchStatus(2);
                    matchDataBean.setTimerTime(timerView.getTotalTime());
                    matchDataBean.setHomeScoreAll(teamAScore);
                    matchDataBean.setAwayScoreAll(teamBScore);
                    matchDataBean.setStatus(9);
                    DBUtil.saveUpdateMatch(matchDataBean);
                    if(!isEditMode) {
                        finish();
                    }
                } else if (status == 13) {
                    finish();
                }
                setShowFailedIcon();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                //通信失败保存到本地，结束比赛

                scoreUploadFailed = true;
                // Network failure on status 9 still saves the finished match locally and finishes,
                // so the match can end offline.
                if (status == 9) {
                    BroadCastUtils.sendBasketballAction(mContext);

                    matchDataBean.setMatchStatus(2);
                    matchDataBean.setTimerTime(timerView.getTotalTime());
                    matchDataBean.setHomeScoreAll(teamAScore);
                    matchDataBean.setAwayScoreAll(teamBScore);
                    matchDataBean.setStatus(9);
                    DBUtil.saveUpdateMatch(matchDataBean);

                    finish();
                }

                setShowFailedIcon();
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1001 falls through to 1002, so both add-player screens trigger a roster refetch.
            case 1001:

            case 1002:
                getBaskTeamPlayerData();
                break;
            default:
                break;
        }
    }




    //添加队伍上场队员
    private void addTeamPlayers(List<PlayerBasketDataBean> data, boolean isTeamALeft) {
        // Appends new players to one side. While that side's list holds fewer than five, each new
        // player goes on court with playing time 1 and onTime now: with three listed and four
        // added, the first two go on court and the other two stay off. Every added player is
        // flagged as a substitute.
        int teamPlayerCount = isTeamALeft ? leftPlayers.size() : rightPlayers.size();
        for (PlayerBasketDataBean playerDataBean : data) {
            playerDataBean.setMatchId(matchDataBean.getMatchID());
            playerDataBean.setCompetitionID(matchDataBean.getCompetitionID());
            playerDataBean.setCompetitionName(matchDataBean.getCompetitionName());
            playerDataBean.setSubstitution(true);
            if (teamPlayerCount < 5) {
                playerDataBean.setIsEnterTheField(1);
                playerDataBean.setPlayingTime(1);
                if (timerView != null) {
                    playerDataBean.setOnTime(timerView.getTotalTime());
                }
            } else {
                playerDataBean.setIsEnterTheField(0);
            }
            playerDataBean.setmUploadStatus(0);
            if (isTeamALeft) {
                playerDataBean.setTeamID(teamA.getTeamID());
                playerDataBean.setTeamName(teamA.getTeamName());
                playerDataBean.setHomeOrAway(0);
            } else {
                playerDataBean.setTeamID(teamB.getTeamID());
                playerDataBean.setTeamName(teamB.getTeamName());
                playerDataBean.setHomeOrAway(1);
            }
            teamPlayerCount++;
        }
        if (isTeamALeft) {
            leftPlayers.addAll(data);
        } else {
            rightPlayers.addAll(data);
        }
        // setPlayerView takes isRight, so the home side is passed as false.
        setPlayerView(!isTeamALeft);
    }

    /**
     * Falls back to "未开始" when no period matches the status.
     */
    private String getQuarterName() {
        for (PeriodBean bean : periodList) {
            if (matchDataBean.getStatus() == bean.periodType) {
                return bean.periodName;
            }
        }
        return "未开始";
    }

    private void setResult() {
        if (matchDataBean != null) {
            // Statuses 13, 15, 9 and 17 tell the caller to remove the match from its list.
            boolean shouldRemove = matchDataBean.getStatus() == 13
                    || matchDataBean.getStatus() == 13
                    || matchDataBean.getStatus() == 15
                    || matchDataBean.getStatus() == 9
                    || matchDataBean.getStatus() == 17;

            Intent intent = new Intent();
            // A paused match reports PAUSED plus the pause type instead of its status.
            if (matchDataBean.isPaused()) {
                intent.putExtra("matchState", MatchState.PAUSED);
                intent.putExtra("matchPauseType", matchDataBean.getPausedType());
            } else {
                intent.putExtra("matchState", matchDataBean.getStatus());
            }
            // isReset replaces isRemove when the reset path was taken.
            if (isMatchReset) {
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", shouldRemove);
            }
            intent.putExtra("matchBean", matchDataBean);
            ScoreBoardBasketActivity.this.setResult(RESULT_OK, intent);
        }
    }

    /**
     * Every exit path comes through here, so the sync loop is stopped and the result set just
     * before the activity closes.
     */
    @Override
    public void finish() {
        if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
            qrcodeDialog.dismiss();
        }
        if (myHandler != null) {
            myHandler.removeCallbacks(localDataSyncRunnable);
        }
        setResult();
        super.finish();

    }


    /**
     * Adds a signed score to the period the status belongs to, clamped at zero: a first period
     * score of 4 with -6 becomes 0, not -2. Other statuses change nothing.
     */
    private void addTeamQuarterScore(TeamBasketDataBean team, int score, int status) {
        switch (status) {

            case 1:
            case 2:
                team.setFirstPeriodScore(Math.max(0, team.getFirstPeriodScore() + score));
                break;
            case 3:
            case 4:
                team.setSecondPeriodScore(Math.max(0, team.getSecondPeriodScore() + score));
                break;
            case 5:
            case 6:
                team.setThirdPeriodScore(Math.max(0, team.getThirdPeriodScore() + score));
                break;
            case 7:
            case 8:
                team.setFourPeriodScore(Math.max(0, team.getFourPeriodScore() + score));
                break;
            case 10:
            case 11:
                team.setOverTimeScore(Math.max(0, team.getOverTimeScore() + score));
                break;
            default:
                break;
        }
    }

    /**
     * 显示球员事件和动态
     */
    private void setLogTxt(PlayerBasketDataBean bean, boolean isEventTeamB, int type) {

        // Shows the event on the bottom line and posts live text. Types 100 and 103 post with -1
        // as side, others 0 for home and 1 for away; no live text goes out when the action has no
        // name.
        long previousTime = timerView.getTotalTime() ;
        setLogTxt(bean, isEventTeamB, type, matchDataBean.getStatus(), previousTime);
        String text = getLivingText(isEventTeamB, bean, type);
        if (!TextUtils.isEmpty(text)) {

            addLivingText(previousTime, type == 100 || type == 103 ? -1 : (isEventTeamB ? 1 : 0), text);
        }
    }


    /**
     * Bottom line: status, formatted time and team, two spaces, then player and action.
     */
    private void setLogTxt(PlayerBasketDataBean bean, boolean isEventTeamB, int type, int status, long time) {
        eventText.setText(getEventText1(isEventTeamB, type, status, time));
        eventText.append("  ");
        eventText.append(getEventText2(bean, type));
    }

    /**
     * 文本事件1
     *
     * @param isEventTeamB 是否是队伍B
     * @param type         事件类型
     */
    private String getEventText1(boolean isEventTeamB, int type, int status, long previousTime) {
        // Status name, the time formatted from seconds, then "官方" for types 100 and 103 or the
        // team name otherwise.
        StringBuilder sb = new StringBuilder();
        sb.append(MatchState.Basketball.getStatusName(status));
        sb.append(" ").append(TimeFormater.formatMs(previousTime * 1000));
        sb.append(" ");

        TeamBasketDataBean bean = isEventTeamB ? teamB : teamA;

        if (type == 100 || type == 103) {
            sb.append("官方");
        } else {
            sb.append(bean.getTeamName());
        }
        return sb.toString();
    }

    /**
     * 文本事件2
     *
     * @param type 事件类型
     */
    private String getEventText2(PlayerBasketDataBean bean, int type) {
        // Shirt number, "号" and name when a player is given, followed by the action name in every
        // case.
        String name = "";
        if (bean != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(bean.getShirtNo());
            sb.append("号");
            sb.append(" ").append(bean.getPlayerName());
            sb.append(" ");
            name = sb.toString();
        }
        name = name.concat(MatchEvent.Basketball.getActionNameByType(type));
        return name;

    }

    /**
     * 统计得分，投篮数
     */
    private void countScoreAndShotNum(Countable countable, int type, boolean isEventTeamB, int status, boolean isAddOrReduce) {

        //只统计三分、两分和罚球事件
        switch (type) {
            // Only the six shot types pass this switch; any other action returns without touching
            // anything.
            case 1:
            case 31:
            case 2:
            case 30:
            case 4:
            case 32:
                break;
            default:
                return;
        }
        // Types 1, 2 and 4 are the scoring variants and carry points, while 31, 30 and 32 count
        // only attempts. isAddOrReduce true reverses every step, which is how rollbackData undoes
        // a shot.
        boolean addShotNum = type == 1
                || type == 2
                || type == 4;
        if (countable != null) {
            int score = 0;
            switch (type) {
                case 1:
                case 31:
                    score = countThreePoints(countable, addShotNum, isAddOrReduce);
                    break;
                case 2:
                case 30:
                    // Two-point shots have no counter pair of their own; only the general shot
                    // counters below change.
                    score = addShotNum ? 2 : 0;
                    break;
                case 4:
                case 32:
                    score = countFreeThrows(countable, addShotNum, isAddOrReduce);
                    break;
            }
            //罚球不计入投篮数
            if (type != 4 && type != 32) {
                if (addShotNum) {
                    if (isAddOrReduce) {
                        countable.reduceShotsNum();
                    } else {
                        countable.addShotsNum();
                    }
                }
                if (isAddOrReduce) {
                    countable.reduceShots();
                } else {
                    countable.addShots();
                }
            }


            if (isAddOrReduce) {
                countable.addScore(score * -1);
            } else {
                countable.addScore(score);
            }
            // Only team beans move the board totals and period score, so calling this for both
            // player and team counts the points once. A made three for home in status 1 adds 3 to
            // teamAScore and to the first period score.
            if (countable instanceof TeamBasketDataBean) {
                if (isEventTeamB) {
                    teamBScore = Math.max(0, teamBScore + (score * (isAddOrReduce ? -1 : 1)));
                    addTeamQuarterScore(teamB, score * (isAddOrReduce ? -1 : 1), status);
                } else {
                    teamAScore = Math.max(0, teamAScore + (score * (isAddOrReduce ? -1 : 1)));
                    addTeamQuarterScore(teamA, score * (isAddOrReduce ? -1 : 1), status);
                }
            }

        }
    }

    /**
     * Adds or removes one attempt, and for a scoring free throw also one make; returns 1 only for
     * a scoring one.
     */
    private int countFreeThrows(Countable countable, boolean addShotNum, boolean isAddOrReduce) {
        int score = 0;
        if (addShotNum) {
            if (isAddOrReduce) {
                countable.reduceFreeThrowNum();
            } else {
                countable.addFreeThrowNum();
            }
            score = 1;
        }
        if (isAddOrReduce) {
            countable.reduceFreeThrow();
        } else {
            countable.addFreeThrow();
        }
        return score;
    }

    /**
     * Same pattern for threes, returning 3 for a scoring shot and 0 otherwise.
     */
    private int countThreePoints(Countable countable, boolean addShotNum, boolean isAddOrReduce) {
        int score = 0;
        if (addShotNum) {
            if (isAddOrReduce) {
                countable.reduceThreeShotsNum();
            } else {
                countable.addThreeShotsNum();
            }
            score = 3;
        }
        if (isAddOrReduce) {
            countable.reduceThreeShots();
        } else {
            countable.addThreeShots();
        }
        return score;
    }

    /**
     * 换人
     */
    private void switchPlayer(List<PlayerBasketDataBean> leftPlayers, int posChange, int playerID, boolean isLeftTeam) {
        // The third argument is a list index, not an id. Swaps the two slots, flips both on-court
        // flags, banks court time, restamps onTime for whoever is now on court and zeroes it for
        // the other, saves both, and after kickoff posts a substitution line.
        PlayerBasketDataBean oldPlayer = leftPlayers.get(playerID);
        PlayerBasketDataBean newPlayer = leftPlayers.get(posChange);
        leftPlayers.set(playerID, newPlayer);
        leftPlayers.set(posChange, oldPlayer);

        newPlayer.setIsEnterTheField(newPlayer.getIsEnterTheField() == 1 ? 0 : 1);
        oldPlayer.setIsEnterTheField(oldPlayer.getIsEnterTheField() == 1 ? 0 : 1);

        // Flags are flipped before banking, but getCurrentPlayTime uses onTime only: a bench
        // player with onTime 0 at reading 300 gives -300, clamped to 0.
        oldPlayer.setPlayingTime(getCurrentPlayTime(oldPlayer) + oldPlayer.getPlayingTime());
        newPlayer.setPlayingTime(getCurrentPlayTime(newPlayer) + newPlayer.getPlayingTime());
        if (newPlayer.getIsEnterTheField() == 1) {
            newPlayer.setOnTime(timerView.getTotalTime());
        } else {
            newPlayer.setOnTime(0);
        }

        if (oldPlayer.getIsEnterTheField() == 1) {
            oldPlayer.setOnTime(timerView.getTotalTime());
        } else {
            oldPlayer.setOnTime(0);
        }

        DBUtil.saveUpdateBasketPlayer(newPlayer);
        DBUtil.saveUpdateBasketPlayer(oldPlayer);
        // Before kickoff the swap only reorders the lineup, so no live text is posted.
        if (matchDataBean.getStatus() > 0) {
            StringBuilder sb = new StringBuilder();
            // The names in the message depend on which index is lower, not on which player went on
            // court.
            if (posChange < playerID) {
                String playerNameOn = newPlayer.getPlayerName();
                String playerNameOff = oldPlayer.getPlayerName();
                sb.append(playerNameOff).append("上场替换").append(playerNameOn);
            } else {
                String playerNameOn = oldPlayer.getPlayerName();
                String playerNameOff = newPlayer.getPlayerName();
                sb.append(playerNameOff).append("上场替换").append(playerNameOn);
            }
            String text = sb.toString();
            // Callers pass true for the away list, so the live text side is 1 for away and 0 for
            // home.
            addLivingText(timerView.getTotalTime(), isLeftTeam ? 1 : 0, text);
            eventText.setText(text);
        }

    }


    /**
     * Banks court time for every on-court player on both sides and saves each one; used by the
     * sync loop and the exit paths.
     */
    private void handlePlayerOnTime(){
        for (PlayerBasketDataBean playerBean : leftPlayers) {
            if(playerBean.isPlaying()) {
                playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
                playerBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerBean);
            }
        }
        for (PlayerBasketDataBean playerBean : rightPlayers) {
            if (playerBean.isPlaying()) {
                playerBean.setPlayingTime(getCurrentPlayTime(playerBean) + playerBean.getPlayingTime());
                playerBean.setUpdateTime(TimeUtils.getDate24());
                DBUtil.saveUpdateBasketPlayer(playerBean);
            }
        }
    }

    /**
     * 计算球员本次在场时长，并把上场时间重置为当前计时
     */
    private long getCurrentPlayTime(PlayerBasketDataBean newPlayer) {
        // Returns onTime minus the current reading, clamped to 0..30: onTime 500 with reading 490
        // gives 10, reading 400 gives 100 which becomes 30, and onTime 0 gives 0. onTime is moved
        // to the current reading in every case.
        long playTime = timerView.getTotalTime();
        long playDurationTime = newPlayer.getOnTime() - playTime;
        newPlayer.setOnTime(playTime);
        return Math.min(30, Math.max(0, playDurationTime));
    }

    /**
     * Returns the first old row with the same player id, or null when the player is new.
     */
    private PlayerBasketDataBean getOldPlayer(List<PlayerBasketDataBean> eventLisp, PlayerBasketDataBean newPlayerData) {
        PlayerBasketDataBean re = null;

        for (PlayerBasketDataBean bean : eventLisp) {
            if (TextUtils.equals(newPlayerData.getPlayerID(), bean.getPlayerID())) {
                re = bean;
                break;
            }
        }
        return re;
    }

    /**
     * 显示队伍犯规
     */
    private void showTeamFoul() {
        // Both badges show the count for the current status, so they change when the period
        // changes.
        tvTeamFanguiLeft.setText(getTeamFoulText(teamA.getCurrentFoul(matchDataBean.getStatus())));
        tvTeamFanguiRight.setText(getTeamFoulText(teamB.getCurrentFoul(matchDataBean.getStatus())));
    }

    /**
     * 显示队伍的暂停
     */
    private void showTeamPaused() {
        tvTeamZantingLeft.setText(getTeamPausedText(pauseCountA));
        tvTeamZantingRight.setText(getTeamPausedText(pauseCountB));
    }

    /**
     * Format "犯规 %d"; the timeout label uses "暂停 %d" the same way.
     */
    private String getTeamFoulText(int count) {
        return String.format("犯规 %d", count);
    }

    private String getTeamPausedText(int count) {
        return String.format("暂停 %d", count);
    }

    /**
     * Sets enabled state, check state, alpha and labels of the pause controls by pause type, then
     * uploads the score so the server sees the pause state. Home and away timeouts also upload
     * statistics, and stopwatch type 4 only changes the stopwatch label and check.
     */
    private void updateStatusTxt() {
        if (matchDataBean.isPaused()) {
            if (matchDataBean.getPausedType() == 2) {
                btnPauseAway.setEnabled(false);
                tvStopWatch.setEnabled(false);
                ctvPauseOfficial.setEnabled(true);
                tvStopWatch.setChecked(false);
                btnPauseHome.setChecked(true);
                btnPauseAway.setAlpha(0.6f);
                tvStopWatch.setAlpha(0.6f);
                ctvPauseOfficial.setAlpha(1f);
                setBtnPauseTxt(btnPauseHome, true);
                setBtnStopWatchTxt(false);
                saveBasketTechnicalStatistics();
            } else if (matchDataBean.getPausedType() == 3) {
                btnPauseHome.setEnabled(false);
                tvStopWatch.setEnabled(false);
                ctvPauseOfficial.setEnabled(true);
                btnPauseAway.setChecked(true);
                tvStopWatch.setChecked(false);
                btnPauseHome.setAlpha(0.6f);
                tvStopWatch.setAlpha(0.6f);
                ctvPauseOfficial.setAlpha(1f);
                setBtnPauseTxt(btnPauseAway, true);
                setBtnStopWatchTxt(false);
                saveBasketTechnicalStatistics();
            } else if (matchDataBean.getPausedType() == 1) {
                btnPauseHome.setChecked(false);
                btnPauseAway.setChecked(false);
                tvStopWatch.setChecked(false);
                ctvPauseOfficial.setChecked(true);
                setBtnPauseTxt(btnPauseHome, false);
                setBtnPauseTxt(btnPauseAway, false);
                setBtnPauseOfficialTxt(true);
                disablePauseStopBtn();
            } else if (matchDataBean.getPausedType() == 4) {
                setBtnStopWatchTxt(true);
                tvStopWatch.setChecked(true);
            }
        } else {
            resetPauseStopBtn();
        }
        saveBasketScore(matchDataBean.getStatus());
    }

    /**
     * Picks the side by team id, reverses the event on the matching player and on that team's
     * counters, deletes the event row, shows the next latest event, then redraws and uploads.
     */
    private void rollbackData(EventBasketDataBean eventBasketDataBean) {
        if (matchDataBean == null) return;
        TeamBasketDataBean teamBasketDataBean = null;
        boolean needAdjustTeamB = false;
        // The player pass uses false as side, which does not matter, because only team beans move
        // the board totals.
        if (teamA != null && TextUtils.equals(teamA.getTeamID(), eventBasketDataBean.getTeamID())) {
            teamBasketDataBean = teamA;
            int index = -1;
            for (PlayerBasketDataBean next : leftPlayers) {
                index++;
                if (next == null) continue;
                if (TextUtils.equals(next.getPlayerID(), eventBasketDataBean.getPlayerID())) {
                    countScoreAndShotNum(next, eventBasketDataBean.getActionType(), false, eventBasketDataBean.getStatus(), true);
                    countOtherNum(next, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);
                    break;
                }
            }
            leftPlayerAdapter.updateItem(index);
        }
        if (teamB != null && TextUtils.equals(teamB.getTeamID(), eventBasketDataBean.getTeamID())) {
            teamBasketDataBean = teamB;
            needAdjustTeamB = true;
            int index = -1;
            for (PlayerBasketDataBean next : rightPlayers) {
                index++;
                if (next == null) continue;
                if (TextUtils.equals(next.getPlayerID(), eventBasketDataBean.getPlayerID())) {
                    countScoreAndShotNum(next, eventBasketDataBean.getActionType(), false, eventBasketDataBean.getStatus(), true);
                    countOtherNum(next, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);
                    break;
                }
            }
            rightPlayerAdapter.updateItem(index);
        }
        // The team pass uses the side flag, so the right board total and period score go down.
        countScoreAndShotNum(teamBasketDataBean, eventBasketDataBean.getActionType(), needAdjustTeamB, eventBasketDataBean.getStatus(), true);
        countOtherNum(teamBasketDataBean, eventBasketDataBean.getActionType(), eventBasketDataBean.getStatus(), true);

        // The row is deleted after the counters are reversed, so the next latest event becomes the
        // undo candidate.
        DBUtil.deleteBasketballEvent(matchDataBean.getMatchID(), eventBasketDataBean.getEventId());
        eventText.setText("");
        //取最新的一条显示
        EventBasketDataBean foot = DBUtil.getLatestBasketballEvent(matchDataBean.getMatchID(), matchDataBean.getStatus());
        // The bottom line is cleared first and refilled only when another event of this status
        // exists and its player is found.
        if (foot != null) {
            boolean needRight = TextUtils.equals(foot.getTeamID(), teamB.getTeamID());
            PlayerBasketDataBean findPlayer = findPlayerById(foot.getPlayerID(), needRight);
            if (findPlayer != null) {
                setLogTxt(findPlayer, needRight, foot.getActionType(), foot.getStatus(), foot.getTime());
            }
        }
        setScoreText(teamAScore, teamBScore);
        saveBasketTechnicalStatistics();
        saveBasketScore(matchDataBean.getStatus());
        showTeamFoul();
    }

    /**
     * Returns the first player with the given id on the chosen side, or null.
     */
    private PlayerBasketDataBean findPlayerById(String playerId, boolean needRight) {
        if (needRight) {
            for (PlayerBasketDataBean next : rightPlayers) {
                if (next == null) continue;
                if (TextUtils.equals(playerId, next.getPlayerID())) return next;
            }
        } else {
            for (PlayerBasketDataBean next : leftPlayers) {
                if (next == null) continue;
                if (TextUtils.equals(playerId, next.getPlayerID())) return next;
            }
        }
        return null;
    }

    /**
     * Events of the current status can be undone. During break statuses 2, 4 and 6 events of the
     * preceding playing period 1, 3 or 5 are allowed too, so status 4 with an event of status 3
     * passes, while status 8 with an event of status 7 does not.
     */
    private boolean canRollbackData(EventBasketDataBean data) {
        if (data == null) {
            return false;
        }
        if (data.getStatus() == matchDataBean.getStatus()) return true;
        if (matchDataBean.getStatus() == 2) {
            return data.getStatus() == 1 || data.getStatus() == 2;
        } else if (matchDataBean.getStatus() == 4) {
            return data.getStatus() == 3 || data.getStatus() == 4;
        } else if (matchDataBean.getStatus() == 6) {
            return data.getStatus() == 5 || data.getStatus() == 6;
        }
        return false;
    }

    /**
     * Maps non-shot action types to counters; both rebound types also move the total rebound
     * counter, and fouls are kept per status. Other types, shot types included, change nothing.
     */
    private void countOtherNum(Countable teamBasketDataBean, int actionType, int status, boolean subtract) {
        switch (actionType) {
            case 12:
                //防守篮板
                if (subtract) teamBasketDataBean.reduceDefendRebound();
                else teamBasketDataBean.addDefendRebound();
                if (subtract) teamBasketDataBean.reduceRebound();
                else teamBasketDataBean.addRebound();
                break;
            case 11:
                //进攻篮板
                if (subtract) teamBasketDataBean.reduceAttackRebound();
                else teamBasketDataBean.addAttackRebound();
                if (subtract) teamBasketDataBean.reduceRebound();
                else teamBasketDataBean.addRebound();
                break;
            case 3:
                //助攻
                if (subtract) teamBasketDataBean.reduceAssist();
                else teamBasketDataBean.addAssist();
                break;
            case 5:
                //抢断
                if (subtract) teamBasketDataBean.reduceSteals();
                else teamBasketDataBean.addSteals();
                break;
            case 8:
                //失误
                if (subtract) teamBasketDataBean.reduceError();
                else teamBasketDataBean.addError();
                break;
            case 9:
                //盖帽
                if (subtract) teamBasketDataBean.reduceBlocks();
                else teamBasketDataBean.addBlocks();
                break;
            case 7:
                //犯规
                if (subtract) teamBasketDataBean.reduceFoul(status);
                else teamBasketDataBean.addFoul(status);
                break;
        }
    }

    /**
     * Returns one more than the largest local id below 100000: players 1, 3 and 200001 give 4, and
     * an empty roster gives 1.
     */
    private long getAvaliablePlayerId() {
        List<PlayerBasketDataBean> players = new ArrayList<>();
        players.addAll(leftPlayers);
        players.addAll(rightPlayers);
        long id = 1L;
        for (PlayerBasketDataBean playerBasketDataBean : players) {
            long playerID = StringUtil.toLong(playerBasketDataBean.getPlayerID());
            if (playerID < 100000L && playerID >= id) id = playerID + 1L;
        }
        return id;
    }


    /**
     * The picker is held in the shared dialog field and closes before the callback runs.
     */
    private void showNumSelect(int num, NumSelectCallback callBack) {
        dialog = new SelectNumDialog(mContext)
                .setSelectedNum(num).setNumSelectCallback(new com.vallerel.commondialog.NumSelectCallback() {

                    @Override
                    public void onNumSelected(int num) {
                        dialog.dismiss();
                        if (callBack != null) callBack.onSelect(num);
                    }

                });
        dialog.show();
    }

    /**
     * On-court players come first, then ascending shirt number: on-court 23 and 5 with bench 7
     * sort as 5, 23, 7.
     */
    private void sortPlayers(List<PlayerBasketDataBean> listPlayerBasketDataBean) {
        Collections.sort(listPlayerBasketDataBean, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                if (o1.isPlaying() && !o2.isPlaying()) {
                    return -1;
                } else if (o2.isPlaying() && !o1.isPlaying()) {
                    return 1;
                }
                return o1.getShirtNoInt() - o2.getShirtNoInt();
            }
        });
    }

    /**
     * Shirt number order only, used for the lineup and substitution lists.
     */
    private void sortPlayersWithShirtNo(List<PlayerBasketDataBean> listPlayerBasketDataBean) {
        Collections.sort(listPlayerBasketDataBean, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                return o1.getShirtNoInt() - o2.getShirtNoInt();
            }
        });
    }

    /**
     * 编辑球员信息
     */
    private void showEditPlayer(PlayerBasketDataBean player, boolean right) {
        // Edits name, number and position. Local ids below 100000 change in memory and are redrawn
        // without a request and without the position; other players send the edit to the server
        // and take the new name and number on success.
        View view = View.inflate(mContext, R.layout.res_pop_edit_player, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        view.setPadding(style.DP_15, style.DP_15, style.DP_15, 0);
        final EditText name = view.findViewById(R.id.et_name);
        final EditText num = view.findViewById(R.id.et_number);
        name.setText(player.getPlayerName());
        num.setText("" + player.getShirtNo());

        List<String> listPosition = new ArrayList<String>();
        String[] arrayString = getResources().getStringArray(R.array.res_app_player_position);
        listPosition.add(0, "请选择球员位置");
        listPosition.addAll(Arrays.asList(arrayString));
        final Spinner spinner_position = view.findViewById(R.id.spinner_position);
        spinner_position.setPadding(0, style.DP_4, 0, style.DP_10);
        spinner_position.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_list_item_1,
                listPosition));
        // The spinner has a prompt at index 0, so an enum index i selects row i + 1.
        String[] splitPos = getResources().getStringArray(R.array.res_basketball_player_position_enum);
        int indexOfPos = PlayerPos.getPlayerPosIndex(splitPos, player.getPosition());
        indexOfPos++;
        if (indexOfPos >= 0) {
            spinner_position.setSelection(indexOfPos);
        }
        TextView cancel = view.findViewById(R.id.btn_cancel);
        final TextView ok = view.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String playerName = name.getText().toString();
                final String playerNum = num.getText().toString();
                // Both name and number must be present, and a position other than the prompt must
                // be chosen.
                if (!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(playerNum)) {
                    if (spinner_position.getSelectedItemPosition() == 0) {
                        showToast("请选择球员位置");
                        return;
                    }
                    // A number that does not parse stays 0.
                    int intNum = 0;
                    try {
                        intNum = Integer.parseInt(playerNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //未做修改
                    if (playerName.equals(player.getPlayerName()) && intNum == player.getShirtNoInt() && player.getPosition().equals(getResources().getStringArray(R.array.res_basketball_player_position_enum)[spinner_position.getSelectedItemPosition() - 1])) {
                        dialog.dismiss();
                        return;
                    }
                    final int finalIntNum = intNum;
                    //本地球员
                    if (StringUtil.toLong(player.getPlayerID()) < 100000) {
                        player.setPlayerName(playerName);
                        player.setShirtNo(String.valueOf(finalIntNum));
                        dialog.dismiss();
                        if (popupWindow != null) popupWindow.dismiss();
                        setPlayerView(right);
                        return;
                    }
                    // The position is written before the request is sent.
                    player.setPosition((String) PlayerPos.Basketball.getEnumList().get(spinner_position.getSelectedItemPosition() - 1));
                    //调用接口
                    co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.editPlayer(mContext, player, String.valueOf(matchDataBean.getMatchID()), playerName, finalIntNum, new RequestService.ObjectCallBack<Object>() {
                        @Override
                        public void onCancel(Callback.CancelledException e) {

                        }

                        @Override
                        public boolean onObjectCache(BaseBean<Object> response) {
                            return false;
                        }

                        @Override
                        public void onWin(BaseBean<Object> objectBaseBean) {
                            if (objectBaseBean.isSuccess()) {
                                player.setPlayerName(playerName);
                                player.setShirtNo(String.valueOf(finalIntNum));
                                dialog.dismiss();
                                if (popupWindow != null) popupWindow.dismiss();
                                setPlayerView(right);
                            }
                            showToast(objectBaseBean.getMsg());
                        }

                        @Override
                        public void onFailed(Throwable throwable, boolean b) {
                            showToast("修改失败: " + throwable.getMessage());
                        }

                        @Override
                        public void onDone() {

                        }
                    });

                } else {
                    showToast("请输入正确的姓名和号码");
                }
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(style.DP_300, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns null when the action has no name, which makes setLogTxt skip the live text.
     */
    private String getLivingText(boolean isTeamB, PlayerBasketDataBean player, int actionType) {
        TeamBasketDataBean team;
        if (isTeamB) team = teamB;
        else team = teamA;
        String s = "";
        // 这两类事件以官方名义显示
        if (actionType == 100 || actionType == 103) {
            s += "官方";
        } else s += team.getTeamName();
        s += " ";
        // Player part is added only when a player is given, for example "23号 " plus the name.
        if (player != null) s += player.getShirtNo() + "号 " + player.getPlayerName() + " ";
        String actionName = MatchEvent.Basketball.getActionNameByType(actionType);
        if (TextUtils.isEmpty(actionName)) {
            return null;
        }
        s += actionName;
        return s;
    }

    /**
     * Callers pass the timer reading first and -1, 0 or 1 as the side second; the score string is
     * the current totals as home-away, for example "52-48".
     */
    private void addLivingText(long playerId, int actionType, String livingText) {
        String score = teamAScore + "-" + teamBScore;
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.addBasketLivingText(mContext, matchDataBean.getMatchID(), playerId, actionType, livingText, score, matchDataBean.getStatus(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> response) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void requestGreatMomentCreation() {
        MatchListDataBean matchListDataBean = matchDataBean;
        if (matchListDataBean == null) {
            showToast("比赛信息有误，精彩瞬间生成失败，请稍后再试");
            return;
        }
        // Asks for a clip from 15 seconds before now up to now, tagged with the timer reading and
        // a title built from the teams and current period.
        NetworkFactory.matchClipVideo(this, String.valueOf(matchListDataBean.getMatchID()), TimeUtils.getBJDateStrBefore(15000L), getNiceAfterTimeString(), String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), this.matchDataBean.getSportType(), null, null, null, null, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> response) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                showToast(objectBaseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("精彩瞬间生成失败:" + throwable.getMessage());
            }

            @Override
            public void onDone() {

            }
        });
    }

    private String getNiceAfterTimeString() {
        return TimeUtils.getBJDateStr();
    }

    /**
     * Title uses the two team names and the status name followed by the timer text.
     */
    private String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title,
                matchDataBean.getHomeTeamName(),
                matchDataBean.getAwayTeamName(),
                matchDataBean.getBasketStatusName() + TimeFormater.formatSToMS(timerView.getTotalTime())
        );
    }

    /**
     * The dialog is cancelable and preselects the current colour value; the callback is replaced
     * on each call.
     */
    private void showColorSettingPopView(int curClothType, ColorSettingDialog.ClothChangedCallback clothChangedCallback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(curClothType);
        colorSettingDialog.setClothChangedCallback(clothChangedCallback);
        colorSettingDialog.show();
    }

    /**
     * Starter picker for both teams: the first list is home and tibuList is away. Players below
     * getMinKnownId are left out, selection starts from "not a substitute", and confirm applies
     * the choice through configLineup.
     */
    private void setLineup() {
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        // Counts restart at zero and are rebuilt from the starters found below.
        countA = 0;
        countB = 0;
        for (PlayerBasketDataBean playerDataBean : leftPlayers) {
            if (StringUtil.toLong(playerDataBean.getPlayerID()) < PlayerBasketDataBean.getMinKnownId())
                continue;
            playerDataBean.setSelected(!playerDataBean.isSubstitution());
            if (playerDataBean.isSelected())
                countA++;
            firstList.add(playerDataBean);

        }
        for (PlayerBasketDataBean playerDataBean : rightPlayers) {
            if (StringUtil.toLong(playerDataBean.getPlayerID()) < PlayerBasketDataBean.getMinKnownId())
                continue;
            playerDataBean.setSelected(!playerDataBean.isSubstitution());
            if (playerDataBean.isSelected())
                countB++;
            tibuList.add(playerDataBean);
        }
        // Dialog is created once; when it is already showing the call returns after the selection
        // flags have been set.
        if (lineupDialog == null) {
            lineupDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
            lineupDialog.setCancelable(true);
        }
        if (lineupDialog.isShowing()) {
            return;
        }
        lineupDialog.show();
        View v = View.inflate(mContext, R.layout.res_pop_team_player, null);
        View l_title = v.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(l_title, 0, style.DP_38);
        MethodBean.setLayoutMargin(l_title, 0, style.statusBarHeight, 0, 0);
        v.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView first = v.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(first);
        MethodBean.setLayoutMargin(v.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        v.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView tibu = v.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tibu);
        MethodBean.setLayoutSize(v.findViewById(R.id.ll_btn), style.DP_150, style.DP_44);
        MethodBean.setLayoutMargin(v.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);
        RecyclerView rvFirst = v.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvFirst, 0, style.DP_8, 0, 0);
        RecyclerView rvTibu = v.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvTibu, 0, style.DP_8, 0, 0);
        MethodBean.setRvNoExceptionVertical(rvFirst, mContext);
        MethodBean.setRvNoExceptionVertical(rvTibu, mContext);

        final TextView tvTime = v.findViewById(R.id.tv_time);
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tvTimeDes = v.findViewById(R.id.tv_time_des);
        // Titles show each team name with its selected count, updated on every toggle.
        first.setText(teamA.getTeamName() + "(" + countA + ")");
        tibu.setText(teamB.getTeamName() + "(" + countB + ")");
        tvTimeDes.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        v.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        v.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        v.findViewById(R.id.ll_time).setVisibility(View.GONE);

        // Last row gets 50 dp below it so the bottom buttons do not cover it.
        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPos = parent.getChildAdapterPosition(view);
                if (childPos == firstList.size() - 1) {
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
                int childPos = parent.getChildAdapterPosition(view);
                if (childPos == tibuList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        // Both lists are sorted by shirt number before the adapters bind to them.
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);
        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList, false, false);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList, true, false);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = firstList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    countA--;
                } else {
                    player.setSelected(true);
                    countA++;
                }
                firstAdapter.notifyItemChanged(position);
                first.setText(teamA.getTeamName() + "(" + countA + ")");
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = tibuList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    countB--;
                } else {
                    player.setSelected(true);
                    countB++;
                }
                tibuAdapter.notifyItemChanged(position);
                tibu.setText(teamB.getTeamName() + "(" + countB + ")");
            }
        });
        rvFirst.setAdapter(firstAdapter);
        rvTibu.setAdapter(tibuAdapter);
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configLineup(firstList, tibuList);
                lineupDialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineupDialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int fIndex) {
                        selectTimeValue = fIndex;
                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });
        lineupDialog.setContentView(v);
    }

    void configLineup(List<PlayerBasketDataBean> firstList, List<PlayerBasketDataBean> tibuList) {
        // Copies each listed player's selection to the roster entry with the same id as
        // substitution false or true. Outside the statuses listed below, a new starter who is not
        // on court is also put on court. Then both rosters are saved, statistics uploaded and the
        // grids sorted and redrawn.
        boolean value = false;
        // In these match states, newly chosen starters are not marked as having entered the field
        if (matchDataBean.getStatus() == 1
                || matchDataBean.getStatus() == 2
                || matchDataBean.getStatus() == 3
                || matchDataBean.getStatus() == 4
                || matchDataBean.getStatus() == 5
                || matchDataBean.getStatus() == 6
                || matchDataBean.getStatus() == 7
                || matchDataBean.getStatus() == 8
                || matchDataBean.getStatus() == 10
                || matchDataBean.getStatus() == 11)
            value = true;
        // The nested loop matches by player id, because the lists may hold different objects from
        // the roster lists.
        if (firstList != null)
            for (PlayerBasketDataBean data : firstList) {
                for (PlayerBasketDataBean v : leftPlayers) {
                    if (TextUtils.equals(v.getPlayerID(), data.getPlayerID())) {
                        v.setSubstitution(!data.isSelected());
                        if (!value) {
                            if (!v.isSubstitution() && !v.isPlaying())
                                v.setIsEnterTheField(1);
                        }
                    }
                }
            }
        if (tibuList != null)
            for (PlayerBasketDataBean data : tibuList) {
                for (PlayerBasketDataBean v : rightPlayers) {
                    if (TextUtils.equals(v.getPlayerID(), data.getPlayerID())) {
                        v.setSubstitution(!data.isSelected());
                        if (!value) {
                            if (!v.isSubstitution() && !v.isPlaying())
                                v.setIsEnterTheField(1);
                        }
                    }
                }
            }
        // Saved before sorting; list order is not stored.
        CommonDBUtil.saveBasketballPlayers(leftPlayers);
        CommonDBUtil.saveBasketballPlayers(rightPlayers);
        saveBasketTechnicalStatistics();
        sortPlayers(leftPlayers);
        sortPlayers(rightPlayers);
        if (leftPlayerAdapter != null) {
            leftPlayerAdapter.notifyDataSetChanged();
        }
        if (rightPlayerAdapter != null) {
            rightPlayerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Click handler shared by the six shot buttons: counts the shot on the player and then on the
     * team (the team pass moves the board), saves the event, uploads and logs.
     */
    private class ShootClickListener implements View.OnClickListener {

        private final PlayerBasketDataBean playerDataBean;
        private final boolean right;
        private final int eventType;

        public ShootClickListener(PlayerBasketDataBean playerDataBean, boolean right, int eventType) {

            this.playerDataBean = playerDataBean;
            this.right = right;
            this.eventType = eventType;
        }

        @Override
        public void onClick(View v) {
            // A null player leaves the menu open and records nothing.
            if(playerDataBean == null) {
                return;
            }

            if (!actionAvailable()) {
                return;
            }
            countScoreAndShotNum(playerDataBean, eventType, right, matchDataBean.getStatus(), false);
            playerDataBean.setUpdateTime(TimeUtils.getDate24());
            updatePlayingTime(playerDataBean);
            DBUtil.saveUpdateBasketPlayer(playerDataBean);

            EventBasketDataBean basketballData = createBasketballData(playerDataBean, right, eventType);

            // The team pass is the one that changes teamAScore or teamBScore and the period score.
            if (right) {
                countScoreAndShotNum(teamB, eventType, right, matchDataBean.getStatus(), false);
                teamB.setUpdateTime(TimeUtils.getDate24());
            } else {
                countScoreAndShotNum(teamA, eventType, right, matchDataBean.getStatus(), false);
                teamA.setUpdateTime(TimeUtils.getDate24());
            }
            setScoreText(teamAScore, teamBScore);
            basketballData.save();

            // Statistics upload only for match type 0; the score upload always follows.
            if (matchDataBean.getMatchType() == 0) {
                saveBasketTechnicalStatistics();
            }
            saveBasketScore(matchDataBean.getStatus());
            setLogTxt(playerDataBean, right, eventType);
            popupWindow.dismiss();
        }

    }

    /**
     * 球员上下场换人
     * @param left 是否为左侧球队
     */
    private void exchangePlayer(final boolean left) {
        // Substitution dialog for one team. On-court and bench players are read fresh from the
        // database, and each list ends with a placeholder with id "1". Confirm takes selected
        // on-court players off and selected bench players on, copies the flags to the in-memory
        // roster by id, and posts one live line per pair.
        leftSelectedCount = 0;
        rightSelectedCount = 0;

        // The dialog's time label shows the current timer reading.
        selectTimeValue = (int) timerView.getTotalTime();

        //判断当前上场和替补的球员
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        String teamID = left ? teamA.getTeamID() : teamB.getTeamID();
        // Players from the database are separate objects, so changes are copied back to
        // leftPlayers or rightPlayers by id when confirming.
        List<PlayerBasketDataBean> rangePlayers = CommonDBUtil.getBasketRangePlayers(matchDataBean.getMatchID(), teamID,
                PlayerBasketDataBean.getMinKnownId());

        for (PlayerBasketDataBean player : rangePlayers) {
            if (player.isPlaying()) {
                firstList.add(player);
            } else {
                tibuList.add(player);
            }
        }
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);

        // 增加未录入球员
        PlayerBasketDataBean unknownBasketballPlayer = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), teamID);
        // Placeholders are appended after sorting so they stay at the end of each list.
        unknownBasketballPlayer.setPlayerID("1");
        unknownBasketballPlayer.setIsEnterTheField(1);
        firstList.add(unknownBasketballPlayer);

        unknownBasketballPlayer = CommonUtil.getUnknownBasketballPlayer(matchDataBean.getMatchID(), teamID);
        unknownBasketballPlayer.setPlayerID("1");
        unknownBasketballPlayer.setIsEnterTheField(0);
        tibuList.add(unknownBasketballPlayer);

        if (multiSelectPlayerDialog != null && multiSelectPlayerDialog.isShowing()) {
            multiSelectPlayerDialog.dismiss();
        } else {
            multiSelectPlayerDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
            multiSelectPlayerDialog.setCancelable(true);
            multiSelectPlayerDialog.show();
        }

        View contentView = View.inflate(mContext, R.layout.res_pop_team_player, null);
        contentView.setPadding(0, style.statusBarHeight, 0, 0);

        // Background is the team's shirt colour, so it must be a colour string parseColor accepts.
        int bgColor = Color.parseColor(left ? teamA.getClothesColor() : teamB.getClothesColor());
        contentView.setBackgroundColor(bgColor);

        // 标题控件
        View tl = contentView.findViewById(R.id.ll_title);
        tl.setBackground(null);
        MethodBean.setLayoutSize(tl, 0, style.DP_38);
        MethodBean.setLayoutMargin(tl, 0, 0, 0, 0);

        // 头字 + 标题设置大小
        contentView.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        MethodBean.setTextViewSize_30(contentView.findViewById(R.id.tv_first));
        ImageView iv_back = contentView.findViewById(R.id.iv_back);
        // Light shirt colours get a black back arrow, others a white one.
        iv_back.setImageResource(isClothesWhite(bgColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        // 头字 + 标题设置大小
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_tibu), style.DP_9, 0, 0, 0);
        contentView.findViewById(R.id.ll_tibu).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        MethodBean.setTextViewSize_30(contentView.findViewById(R.id.tv_tibu));


        // 底部按钮
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), style.DP_300, style.DP_44);
        MethodBean.setLayoutMargin(contentView.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);

        // recycler view
        RecyclerView rv_sel = contentView.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_sel, 0, style.DP_8, 0, 0);
        RecyclerView rv_other = contentView.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_other, 0, style.DP_8, 0, 0);

        MethodBean.setRvNoExceptionVertical(rv_sel, mContext);
        MethodBean.setRvNoExceptionVertical(rv_other, mContext);

        TextView tv_time_value = contentView.findViewById(R.id.tv_time);
        tv_time_value.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tv_time_des = contentView.findViewById(R.id.tv_time_des);
        tv_time_des.setText("换人时间:");

        rv_sel.addItemDecoration(new RecyclerView. ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == firstList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        rv_other.addItemDecoration(new RecyclerView. ItemDecoration() {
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

        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList, false, true);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList, true, true);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean playerBean = firstList.get(pos);
                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                    // Pre-decrement clamped with max, so the count never goes below zero.
                    leftSelectedCount = Math.max(0, --leftSelectedCount);
                } else {
                    playerBean.setSelected(true);
                    leftSelectedCount++;
                }
                firstAdapter.notifyItemChanged(pos);
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                PlayerBasketDataBean playerBean = tibuList.get(pos);
                if (playerBean.isSelected()) {
                    playerBean.setSelected(false);
                    rightSelectedCount = Math.max(0, --rightSelectedCount);
                } else {
                    playerBean.setSelected(true);
                    rightSelectedCount++;
                }
                tibuAdapter.notifyItemChanged(pos);
            }
        });

        rv_sel.setAdapter(firstAdapter);
        rv_other.setAdapter(tibuAdapter);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything below runs on the main thread, so the loading dialog closes before
                // this method returns.
                showLoadingDialog();
                List<PlayerBasketDataBean> outs = new ArrayList<>();
                List<PlayerBasketDataBean> ins = new ArrayList<>();
                final List<PlayerBasketDataBean> playerDataBeans = left ? leftPlayers : rightPlayers;

                // Counts selected rows including placeholders; only a count above zero leads to
                // the upload and live lines.
                int selected = 0;
                // 下场
                for (PlayerBasketDataBean player : firstList) {
                    if (player.isSelected()) {
                        selected++;
                        // 未录入球员
                        if (StringUtil.toLong(player.getPlayerID()) < PlayerBasketDataBean.getMinKnownId()) {
                            continue;
                        }

                        // Taken off and saved; the roster entry with the same id then receives the
                        // new flag.
                        player.setIsEnterTheField(0);
                        outs.add(player);
                        CommonDBUtil.saveUpdateBasketPlayer(player);

                        // 同步原始球员的上场状态
                        for (PlayerBasketDataBean p : playerDataBeans) {
                            if (TextUtils.equals(player.getPlayerID(), p.getPlayerID())) {
                                p.setIsEnterTheField(player.getIsEnterTheField());
                            }
                        }
                    }
                }
                // 上场
                for (PlayerBasketDataBean player : tibuList) {
                    if (player.isSelected()) {
                        selected++;
                        // 未录入球员
                        if (StringUtil.toLong(player.getPlayerID()) < PlayerBasketDataBean.getMinKnownId()) {
                            continue;
                        }

                        player.setIsEnterTheField(1);
                        ins.add(player);
                        CommonDBUtil.saveUpdateBasketPlayer(player);

                        // 同步原始球员的上场状态
                        for (PlayerBasketDataBean p : playerDataBeans) {
                            if (TextUtils.equals(player.getPlayerID(), p.getPlayerID())) {
                                p.setIsEnterTheField(player.getIsEnterTheField());
                            }
                        }
                    }
                }

                // One upload covers all changes, then one live line per index.
                if (selected > 0) {
                    // 添加文字直播
                    saveBasketTechnicalStatistics();
                    // Pairs outgoing and incoming players by index and uses "暂无" where one side
                    // runs out: two off and one on gives two lines, the second reading "暂无 上场替换"
                    // plus the second outgoing name.
                    int max = Math.max(outs.size(), ins.size());
                    for (int i = 0; i < max; i++) {
                        String outStr = "暂无";
                        String inStr = "暂无";
                        if (i < outs.size()) {
                            outStr = outs.get(i).getPlayerName();
                        }
                        if (i < ins.size()) {
                            inStr = ins.get(i).getPlayerName();
                        }

                        // Null names become empty so the text never contains "null".
                        outStr = outStr == null ? "" : outStr;
                        inStr = inStr == null ? "" : inStr;
                        String text = inStr + " 上场替换 " + outStr;
                        addLivingText(timerView.getTotalTime(), left ? 0 : 1, text);
                        eventText.setText(text);
                    }
                }

                // Both sides are sorted and redrawn so the changed players move between the
                // on-court and bench groups.
                sortPlayers(leftPlayers);
                sortPlayers(rightPlayers);

                if (leftPlayerAdapter != null) {
                    leftPlayerAdapter.notifyDataSetChanged();
                }
                if (rightPlayerAdapter != null) {
                    rightPlayerAdapter.notifyDataSetChanged();
                }
                hideLoadingDialog();
                multiSelectPlayerDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiSelectPlayerDialog.dismiss();
            }
        });

        multiSelectPlayerDialog.setContentView(contentView);

    }


    /**
     * 阶段是否为比赛阶段
     */
    private boolean isQuarterPlaying(int status) {
        // Playing statuses are 1, 3, 5, 7 and 10; the break and end statuses popQuarter logs (2,
        // 4, 6, 8, 9 and 11) return false.
        return status == 1
                || status == 3||
                status == 5
                || status == 7
                || status == 10;
    }

}
