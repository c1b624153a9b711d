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
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.utils.CommonUtil;
import com.vallerel.view.share.ShareQRCodeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Legacy basketball scoreboard screen. The match arrives as the "matchBean" extra and is then
 * overlaid with the timer time, pause type and status saved locally; while the screen is open,
 * scores and time are written back to the local database every few seconds.
 */
@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    private static final int DEF_QUATER_TIME = 10 * 60;
    private static final long DATA_SYNC_DURATION = 3000;//3秒同步本地数据库
    private static final float PAUSE_BUTTON_DISABLE_ALPHA = 0.6f;
    private static final int TEXT_GF = -1;
    public static final long playerServerID = 100000L;//球员id起始值

    private String defHomeColor = "#FF0000";//主场球队颜色(默认)
    private String defAwayColor = "#3988F6";//客场球队颜色(默认)
    ColorSettingDialog colorSettingDialog;

    private MatchListDataBean matchDataBean;//本地数据库比赛信息bean


    private TextView tvHomeScore, tvAwayScore;
    private TextView tvTeamNameLeft, tvTeamNameRight;//球队信息
    private TextView tvQuarter;//当前比赛阶段文字描述
    private CheckedTextView tvStopWatch;//停止计时器
    private TextView tvRollback;//回滚上一次的操作
    private Button btnLeft, btnRight; //得分按钮
    private TextView tvTeamFanguiLeft, tvTeamFanguiRight, tvTeamZantingLeft, tvTeamZantingRight;//犯规、暂停按钮
    private CheckedTextView btnPauseAway, btnPauseHome, ctvPauseOfficial;//暂停按钮
    private TimerView timerView;//计时器
    private ImageView btnUpload, ivUploadFailed;
    private ImageView ivAwayCloth, ivHomeCloth;
    private TextView btnShoufa;
    private TextView eventText;//比赛结束统计弹框上方
    private Dialog dialog;//比赛结束界面
    private Dialog multiSelectPlayerDialog;
    private PopupWindow playerDialog;
    private PopupWindow popupWindow;
    private CenterLoadingDialog loadingDialog;
    private SwitchPlayerTeamSelectDialog teamSelectDialog;
    private ObjectAnimator uploadAnimation;
    private View viewStart;
    private int uiOptions;

    //上场队员操作list
    private RecyclerView rvLeft, rvRight;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter, rightPlayerAdapter;
    //上场队员列表
    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    private List<PeriodBean> periodList = new ArrayList<>();


    private TeamBasketDataBean teamA;//球队A数据库bean
    private TeamBasketDataBean teamB;//球队B数据库bean

    private int teamAScore;//球队A本赛阶段中的积分临时变量
    private int teamBScore;//球队B本赛阶段中的积分临时变量
    private int scoreLeft, scoreRight;

    private int MAX_PLAYER = 5;//篮球每个队上场队员个数
    private boolean isContinue;

    private int currentStateInMatch = 0;
    private boolean isEditMode = false; //修改队员模式
    private boolean reUpload = false;//是否需要手动重传
    private boolean scoreUploadFailed;//数据上传失败
    private boolean techUploadFaile;//技术统计上传失败

    //本地数据保存计时器
    private Runnable localDataSyncRunnable = new Runnable() {
        // This runnable reposts itself at the end of every run. Once started, it keeps saving
        // until the handler callbacks are removed elsewhere.
        @Override
        public void run() {
            if (matchDataBean != null) {
                matchDataBean.setTimerTime(timerView.getTotalTime());
                // teamAScore is written as the home total and teamBScore as the away total, so
                // team A is treated as home and team B as away.
                matchDataBean.setHomeScoreAll(teamAScore);
                matchDataBean.setAwayScoreAll(teamBScore);

                //保存时间
                DBUtil.saveUpdateMatch(matchDataBean);
            }
            // This dereferences matchDataBean even when the null check above was false. Player
            // on-court time is only accumulated while a quarter is in play.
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
            // The callback is removed before it is re-posted, so at most one copy of this runnable
            // stays queued on the handler. The loop then repeats every DATA_SYNC_DURATION (3000
            // ms), even after an exception-free run that saved nothing.
            if (myHandler != null && localDataSyncRunnable != null) {
                myHandler.removeCallbacks(localDataSyncRunnable);
                myHandler.postDelayed(localDataSyncRunnable, DATA_SYNC_DURATION);
            }
        }
    };
    private int pauseCountA, pauseCountB;//A/B暂停次数

    private int leftSwitchPos = -1, rightSwitchPos = -1;//上下场时需要更改的队员pos

    /**
     * This is the width of one player cell: the screen height minus DP_160, split into 10 slots (5
     * players per side). With a height of 1080 px and DP_160 of 480 px, each cell is (1080 - 480)
     * / 10 = 60 px. This uses integer division, so any remainder is dropped.
     */
    int playerW = (PushClientApplication.HEIGHT - DP_160) / 10;
    private boolean needUpdateShoufa = false;
    private PermissionQRCodeDialog qrcodeDialog = null;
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
    private int defQuarterTime = 600;
    private int selectTimeValue = 0;
    private int selectPeriodPos = 0;
    private boolean isMatchReset = false;
    private final String TEXT_FINISH_MATCH = "比赛结束";
    private AlertDialog lineupDialog = null;
    int countA = 0;
    int countB = 0;
    private int leftSelectedCount = 0;
    private int rightSelectedCount = 0;

    public static void launch(Activity activity, MatchListDataBean matchBean) {
        // Request code 1010 is used when the caller gives none, so the caller's onActivityResult
        // has to match this value.
        launch(activity, matchBean, 1010);
    }

    public static void launch(Activity activity, MatchListDataBean matchBean, int requestCode) {
        // A null match bean starts nothing. onCreate finishes anyway if the extra is missing.
        if (matchBean != null) {
            Intent intent = new Intent(activity, ScoreBoardBasketActivity.class);
            intent.putExtra("matchBean", matchBean);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard_basketball);
        keepScreenLongLight(true);
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //隐藏虚拟按键

        if (getIntent().hasExtra("matchBean"))
            matchDataBean = (MatchListDataBean) getIntent().getSerializableExtra("matchBean");
        // Without a match bean the screen has nothing to show, so it closes before any view is
        // bound.
        if (matchDataBean == null) {
            finish();
            return;
        } else
            isEditMode = matchDataBean.getStatus() == 9;

        //查询本地数据库中的比赛数据
        MatchListDataBean timeData = DBUtil.getMatch(matchDataBean.getMatchID(), 1);
        if (timeData != null) {
            matchDataBean.setTimerTime(timeData.getTimerTime());
            matchDataBean.setPausedType(timeData.getPausedType());
            // The saved status replaces the incoming one only when the incoming status is -200.
            // Any other status from the caller takes priority over the local record.
            if (matchDataBean.getStatus() == -200)
                matchDataBean.setStatus(timeData.getStatus());
        }

        // Copy the status only after the local overlay above, so the starting stage reflects the
        // saved status.
        currentStateInMatch = matchDataBean.getStatus();
        // Periods must be loaded before initView, because the views read the match stage while
        // they are being set up.
        periodList.addAll(CommonUtil.getPeriodList(mContext, 1));
        initView();
        getBaskTeamPlayerData();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The immersive flags are re-applied each time focus comes back, since dialogs and popups
        // can make the system bars show again. IMMERSIVE_STICKY needs API 19 or later.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private boolean actionAvailable() {
        // Status 0 means the match has not started. Every action gated by this check is refused,
        // and the user sees a toast.
        boolean available = matchDataBean != null && matchDataBean.getStatus() != 0;
        if (!available)
            showToast("比赛尚未开始，暂不能执行此操作");
        return available;
    }

    private void initView() {
        initTopBar();
        initScoreBar();
        initControlPanel();
        initBottomBar();
        // This must run before initData, which relies on the views created by all the earlier init
        // steps.
        initStartMatchView();//初始化“开始比赛”view
        initData();
    }


    private void initTopBar() {
        ConstraintLayout topLayout = (ConstraintLayout) findViewById(R.id.cl_top);
        // The top bar is pushed down by the status bar height so that it is not covered in
        // fullscreen mode.
        MethodBean.setMargin(topLayout, 0, statusBarHeight, 0, 0);

        //退出比赛按钮
        TextView tvExit = (TextView) findViewById(R.id.btn_exit);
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
        ctvPauseOfficial = (CheckedTextView) findViewById(R.id.ctv_paused_official);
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
        tvQuarter = (TextView) findViewById(R.id.tv_match_state);
        tvQuarter.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvQuarter);
        tvQuarter.setText(MatchState.Basketball.getStatusName(matchDataBean.getStatus()));
        tvQuarter.setOnClickListener(this);

        //计时器
        timerView = (TimerView) findViewById(R.id.timer_view);
        timerView.setMode(1);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setMargin(timerView, DP_10, 0, 0, 0);
        timerView.setOnClickListener(this);
        timerView.setEndCallBack(new TimerView.QuarterEndCallBack() {
            @Override
            public void endCallBack() {
                // The clock is paused first, so it cannot keep running while the end-of-quarter
                // popup is shown.
                timerView.pause();
                if (matchDataBean != null) {
                    String eventMsg = matchDataBean.getBasketStatusName();
                    int status = matchDataBean.getStatus();
                    // Both branches set the same text, so the status value does not change what
                    // eventText shows. eventText must already be bound before the first quarter
                    // ends.
                    if (status == 2 || status == 4 || status == 6 || status == 8)
                        eventText.setText(eventMsg);
                    else
                        eventText.setText(eventMsg);
                    popQuarter(true);
                }
            }
        });


        //停止计时按钮
        ViewStub stubStopWatch = (ViewStub) findViewById(R.id.stub_stop_watch);
        // A ViewStub can be inflated only once. Calling initTopBar a second time would fail at
        // this point.
        tvStopWatch = (CheckedTextView) stubStopWatch.inflate();
        MethodBean.setLayoutSize(tvStopWatch, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28);
        MethodBean.setTextViewSize_30(tvStopWatch);
        tvStopWatch.setCompoundDrawablePadding(DP_6);
        tvStopWatch.setPadding(DP_6, DP_4, DP_6, DP_4);
        tvStopWatch.setOnClickListener(this);

        //上传失败ImageView 默认隐藏
        ivUploadFailed = (ImageView) findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_6, 0, true);

        //上传按钮
        btnUpload = (ImageView) findViewById(R.id.btn_upload);
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16, 0, true);
        btnUpload.setOnClickListener(this);//点击上传

        //分享按钮
        ImageView ivShare = (ImageView) findViewById(R.id.iv_share);
        MethodBean.setMargin(ivShare, DP_20, DP_20, 0, 0, DP_16, 0, true);
        ivShare.setOnClickListener(this);

        ViewStub viewStub = (ViewStub) topLayout.findViewById(R.id.stub_lineup);
        btnShoufa = (TextView) viewStub.inflate();
        co.vallerel.common.MethodBean.setTextViewSize_28(btnShoufa);
        btnShoufa.setPadding(DP_8, DP_4, DP_8, DP_4);
        btnShoufa.setCompoundDrawablePadding(DP_6);
        Drawable drawableShoufa = ContextCompat.getDrawable(mContext, R.drawable.res_ic_lineup);
        // The bounds are set only when the drawable exists. The drawable is still passed along if
        // it is null, which leaves the button with no icon.
        if (drawableShoufa != null)
            drawableShoufa.setBounds(0, 0, DP_13, DP_16);
        btnShoufa.setCompoundDrawablesWithIntrinsicBounds(drawableShoufa, null, null, null);
        btnShoufa.setOnClickListener(this);

        // The constraint set is cloned from the current layout, so the share icon is placed just
        // before the lineup button that was inflated above. Every other constraint in the layout
        // stays as it was.
        final ConstraintSet set = new ConstraintSet();
        set.clone(topLayout);
        set.connect(R.id.iv_share, ConstraintSet.END, R.id.stub_lineup, ConstraintSet.START);
        set.applyTo(topLayout);
    }

}
