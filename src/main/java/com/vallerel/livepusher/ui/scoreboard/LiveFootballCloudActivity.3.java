package com.vallerel.livepusher.ui.scoreboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import cn.meltavex.verticalseekbar.VerticalSeekBar;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.event.EventListDialog;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.util.MatchStatusChecker;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.GestureZoomView;
import com.vallerel.web.XqmWebDialog;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through ARouter rather than a plain Intent. The extras written by launch() must keep the
 * same keys ("matchBean", "pushUrl", "isEnablePusher", "isEditMode", "showTips") for injection in
 * onCreate to fill the fields.
 */
@Route(path = "/vallerel/livepusher/liveFootballCloud")
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private TextView btnExit;
    private TextView ivLinkOff;
    protected ImageView btnShare;
    private ImageView ivSignal;
    private ScoreboardSettingDialog settingDialog;
    private EventListDialog eventDialog;
    private FootballCommandManager commandManager;
    private ImageView btnLeftAdd, btnRightAdd;
    private TextView tvHomeScore, tvAwayScore;
    private TextView tvNameLeft, tvNameRight;
    private TextView tvPeriod;
    private TimerView timerView;
    private ImageView btnUpload;
    private ImageView ivRefresh;
    private TextView tvOnlineUser, tvQuality, tvNetSpeed;
    private ImageView ivUploadFailed, ivRefreshFailed;
    private GestureZoomView gsView;
    private ImageView ivExpand;
    private VerticalSeekBar verticalSeekBar;
    private View rootView;
    public MatchListDataBean matchBean = new MatchListDataBean();
    private ShareMatchHelper shareMatchHelper;
    private XqmPusher mLivePusher;
    public boolean enablePusher = false;
    private final int sportType;
    private NiceTimeUI niceTimeUI;
    private boolean enableScoreOperate;
    private final List<PlayerPatingBean> allPlayers;
    SelectPlayerDialog memberListDialog;
    private int scoreboardMode;
    private View layoutScoreBar;
    private TextView tvScorePenalty;
    private View llTeamStatusLeft;
    private TextView tvTeamStatusLeft;
    private View llTeamStatusRight;
    private TextView tvTeamStatusRight;
    private XqmWebDialog webDialog;
    private ThirdLiveManager thirdLiveManager;
    private BroadcastReceiver mReceiver;

    private MatchStatusChecker statusChecker;
    private boolean processKilledOnPushing;
    private View topBar;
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

    boolean firstLoad;
    private float maxZoomValue;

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
        if (requestCode == 1011 || requestCode == 1012) {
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

    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private LiveRoomDetector liveRoomDetector;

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

}
