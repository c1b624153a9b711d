package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.WebCoverManager;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.GestureZoomView;

import org.greenrobot.eventbus.EventBus;

/**
 * Live scoreboard screen for one football match, optionally with a camera pusher. The layout,
 * top-bar widgets and zoom controls differ depending on whether "isEnablePusher" was passed in the
 * launch intent.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
        PushVideoSettingDialog.OnVideoQualityChangeListener {

    private View rootView;
    private TextView btnExit;
    private TextView tvPeriod;
    private ImageView btnUpload;
    private ImageView ivUploadFailed;
    private TextView tvQuality;
    private GestureZoomView gsView;
    private CameraPush mLivePusher;
    private WebCoverManager webCoverManager;
    private FootballEventPopView eventDialog;
    private View layoutScoreBar;
    private TextView tvNetSpeed;
    private ImageView btnLeftAdd;
    private TextView tvNameLeft;
    private TextView tvHomeScore;
    private TextView tvNameRight;
    private TextView tvAwayScore;
    private TextView tvScorePenalty;
    private ImageView btnRightAdd;
    private TextView btnKongqiuLeft;
    private TextView btnKongqiuRight;
    protected ImageView btnShare;
    private FootballCommandManager commandManager;

    private View controlPanelView;
    private TextView jiaoQiuLeft;
    private TextView jiaoQiuRight;
    private VerticalSeekBar verticalSeekBar;
    private LinearLayout llHomeButtons;
    private LinearLayout llAwayButtons;
    private View llTeamStatusLeft, llTeamStatusRight;
    private TextView ivLinkOff;
    private TextView tvTeamStatusLeft, tvTeamStatusRight;
    private ShareMatchHelper shareMatchHelper;
    private ImageView ivSignal;
    private ImageView ivRefresh;
    private ImageView ivRefreshFailed;
    private ImageView ivExpand;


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

    private BroadcastReceiver mReceiver;
    private final int controlPenalHeight;
    private boolean isEditMode = false;
    private boolean enableScoreOperate;


    boolean firstLoad;

    private TimerView timerView;
    private MatchListDataBean matchBean;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private boolean enablePusher;
    private float maxZoomValue;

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

}
