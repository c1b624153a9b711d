/*
 * Runs the basketball cloud scoreboard and live-push screen. It shows the camera preview, a score
 * bar, a timer, chat and a bottom control bar, turns taps into match commands, and pushes video
 * with a web-rendered watermark layered on top. Match state lives in MatchBasketballPresenter,
 * which calls back through the BasketballPushView methods here (updateUI, setTeamScore, the timer
 * controls). Streaming lives in XqmNetPushPresenter, which reports through the LivePushView
 * methods and pushCallback. onCreate builds both presenters before initView, because the views
 * read push state and match data from them, and the camera preview starts only after the
 * permission check. The remaining clock is saved to preferences in onStop and replayed in onStart,
 * and finish closes the live room first whenever a push is active.
 */
package com.vallerel.livepusher.ui.scoreboard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.net.NotLoginEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.tencent.live2.V2TXLiveDef;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.LiveVideoQuality;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.OvertimeSelectionDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.VideoRotationDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.USBCameraRemindDialog;
import com.vallerel.livepusher.ui.presenter.MatchBasketballPresenter;
import com.vallerel.livepusher.ui.presenter.XqmNetPushPresenter;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballOperationViewHolder;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballPushView;
import com.vallerel.livepusher.ui.scoreboard.basketball.OtherEventButtonClickListener;
import com.vallerel.livepusher.ui.scoreboard.basketball.ShootClickListener;
import com.vallerel.livepusher.ui.statistics.LivePusherStatisticsDialog;
import com.vallerel.livepusher.ui.view.AudioSettingDialog;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.ui.view.WebCoverView;
import com.vallerel.presenter.LivePushView;
import com.vallerel.presenter.PushCallback;
import com.vallerel.scoreboard.BasketballStateRollbackDetector;
import com.vallerel.scoreboard.CheckIsCanMultiPlatformPushListener;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.LiveBottomBarItemCreator;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.RefreshRotateAnimator;
import com.vallerel.scoreboard.basketball.BasketballEventControlDialog;
import com.vallerel.scoreboard.basketball.EditPlayerDialog;
import com.vallerel.scoreboard.basketball.EventListener;
import com.vallerel.scoreboard.basketball.PauseTimeDialog;
import com.vallerel.scoreboard.basketball.StaffFoulDialog;
import com.vallerel.scoreboard.camera.CameraSelectionDialog;
import com.vallerel.scoreboard.camera.CameraType;
import com.vallerel.scoreboard.event.BSEventListDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.scoreboard.player.EditPlayerCallback;
import com.vallerel.scoreboard.player.OnEditLocalPlayerListener;
import com.vallerel.scoreboard.player.SelectMemberListDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.player.SwitchPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.pushlayer.SignInDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.ringmatch.RoundTeamChangedListener;
import com.vallerel.scoreboard.struct.presenter.MatchInfoUpdateListener;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.utils.watermark.WatermarkUpdateRate;
import com.vallerel.view.BSPopControlView;
import com.vallerel.view.BSPopFoulView;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.GestureZoomView;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebDialog;
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.net.data.ThirdLiveData;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;
import com.obrevex.ui.widgets.dialog.MultiPlatformPushDialog;
import com.obrevex.ui.widgets.dialog.PushToOtherPlatformDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 篮球云直播页面
 */
@Route(path = "/vallerel/livepusher/liveBasketballCloud")
public class LiveBasketballCloudActivity extends BaseActivity implements LivePushView, BasketballPushView, View.OnClickListener, PushVideoSettingDialog.OnVideoQualityChangeListener {

    /**
     * Log tag that setLogText passes to LogUtils for every lifecycle and push event written by
     * this screen.
     */
    private static final String TAG = "LivePusherActivity";
    private static final String DATA_PUSH_SETTING = "scoreboardManager.settings()";
    /**
     * Request codes checked in onActivityResult. Either one reloads the team player data from the
     * presenter when the result is RESULT_OK.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;

    /**
     * Extra keys for the result Intent built by setResult(), which fills the match bean, the
     * remove flag and the final status.
     */
    public static final String RESULT_MATCHBEAN = "matchBean";
    public static final String RESULT_IS_REMOVE = "isRemove";
    public static final String RESULT_MATCH_STATE = "matchState";
    public static final String RESULT_IS_RESET = "isReset";

    /**
     * Banner for network warnings. showNetTips shows only one tip at a time, and both hideNetTips
     * and hideNetBusyTips hide it one second after they are called.
     */
    private TextView mTextNetBusyTips;

    /**
     * Created lazily the first time the user confirms the clear-data reminder in intentClearMatch,
     * then reused.
     */
    private ClearMatchPresenter clearMatchPresenter;
    /**
     * Match being scored. onCreate returns right after setContentView when this is still null
     * after injection, and updateUI later replaces it with the bean the presenter reports.
     */
    public MatchListDataBean matchData;
    public String pushUrl;
    protected String pushingStartTime;
    /**
     * Starter slots per side before kickoff. In updatePlayersView, type-0 entries at list index 5
     * or higher are flagged as substitutes.
     */
    private final int MAX_PLAYER = 5;
    private LiveBottomBarViewHolder bottomBar;
    /**
     * Gesture zoom surface over the preview. It stays in step with verticalSeekBar through
     * currentZoomValue, each updating the other.
     */
    private GestureZoomView gsView;
    private View rootView;

    private Button btnLeft, btnRight;
    private TextView tvHomeScore, tvNameLeft, tvNameRight, tvAwayScore;
    private TextView tvPeriod;
    private TextView tvTeamFanguiLeft, tvTeamFanguiRight, tvTeamZantingLeft, tvTeamZantingRight;
    private ImageView btnUpload;
    private TextView ivLinkOff;
    private ImageView ivSignal, ivUploadFailed, ivRefresh, ivRefreshFailed;
    private TextView tvNetSpeed;

    //总叫停人数
    private int homePausedCount = 0;
    /**
     * Both counters are refreshed in updateUI from matchPresenter.getQuarterPaused for the current
     * status and pause mode, then rendered by showTeamPaused.
     */
    private int awayPausedCount = 0;

    private ImageView ivHomeCloth, ivAwayCloth;
    /**
     * Overlay shown before kickoff. Tapping its backdrop hides it, and either team button hides it
     * and opens the state list.
     */
    private View viewStart;
    private ImageView ivExpand;

    private final boolean isMatchReset = false;

    /**
     * Score strip under the top bar. iv_expand toggles it, and applyOperationButtonEnable hides it
     * entirely for users without scoring rights.
     */
    private View layoutScoreBar;

    /**
     * Rebuilt in updateUI from getPeriodList(), which may also write a default quarter count into
     * the match bean.
     */
    protected List<PeriodBean> periodList = new ArrayList<>();

    private TextView tvOnlineUser;

    private LiveChatView liveChatView;
    private WebCoverView webCoverView;
    private TimerView timerView;

    /**
     * Score pop-up. It is recreated on each showPopControlPanel call so its listener and colours
     * match the current match data.
     */
    private EditScorePopDialog popControlView;

    /**
     * Drives the visibility of ivUploadFailed through showUploadFailedIcon.
     */
    protected boolean uploadFailed = false;
    private final boolean techUploadFaile = false;
    private ObjectAnimator uploadAnimation;

    /**
     * Shared reminder dialog. singleDialog() dismisses a showing instance and builds a fresh one,
     * so the error, retry, USB and start-push prompts never stack on top of each other.
     */
    private ReminderDialog singleDialog;
    /**
     * Built once and reused whenever a control is blocked because the match is in hardware device
     * mode.
     */
    private ReminderDialog hwModeRemind;

    private View topBar;

    /**
     * 正在加载中
     */
    private boolean initialization = true;

    /**
     * 直播过程中直播进程被杀
     */
    private boolean processKilledOnPushing = false;
    /**
     * Video quality dialog. It is created in initFragment, or in updatePushSetting if it is still
     * missing, and it reports choices back through onVideoQualityChanged.
     */
    private PushVideoSettingDialog pushVideoSettingDialog;

    /**
     * Held so onActivityResult can forward results to it while the member list is open.
     */
    SelectPlayerDialog memberListDialog;//成员列表对话框
    private PushLayerConfigDialog layerConfigDialog;//推流画面布局对话框
    private AudioSettingDialog audioSettingDialog;
    private CameraSelectionDialog cameraSelectionDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private ReminderDialog webCoverRemindDialog;
    private RingMatchDialog ringMatchDialog;
    private StaffFoulDialog staffFoulDialog;
    private NiceTimeDialog niceTimeEventDialog;
    private Dialog poorNetworkDialog;
    /**
     * Set after the poor-network dialog is shown once. showPoorNetDialog returns early from then
     * on, so the warning appears at most once per screen instance.
     */
    private boolean hasPoorNetDialogShown;

    private LivePusherStatisticsDialog livePusherStatisticsDialog;
    /**
     * Only one web dialog exists at a time. Opening the detail page or the template settings
     * dismisses the previous one, and onActivityResult forwards results to whichever is current.
     */
    private XqmWebDialog webDialog;

    private ShareMatchHelper shareMatchHelper;

    /**
     * True when the resolved match permission is 1, 2 or 1000. It decides which score widgets are
     * visible and clickable and which bottom bar items are created.
     */
    private boolean enableScoreOperation = false;
    private BasketballOperationViewHolder proModeView;

    private VideoRotationDialog rotationDialog;

    /**
     * Built once on first use in showMatchStateDialog. cancelQuarterPopup and onBackPressed
     * dismiss it.
     */
    private MatchStateListDialog matchStateListDialog;
    private BasketballMatchStateListProvider stateListProvider;
    /**
     * Confirmation dialog for status 0 or 13 in the state list. A new one replaces any showing
     * instance, and onBackPressed dismisses it before considering other dialogs.
     */
    private Dialog dialog;
    private OvertimeSelectionDialog overtimeSelectionDialog;
    /**
     * Reused by the bottom bar item provider. Its flags are refreshed on every call before the
     * items are created.
     */
    private LiveBottomBarItemCreator.VisibilityConfig bsVisibilityConfig;
    /**
     * Last state reported by the third-party live state dialog. showMultiPlatformPushDialog maps 1
     * to 2, 2 to 3 and anything else to 0 before showing it.
     */
    private int douyinLiveState = 0;

    //所有的事件弹窗
    private BSEventListDialog eventDialog;
    private PauseTimeDialog pauseTimeDialog;
    private MatchBasketballPresenter matchPresenter;
    private XqmNetPushPresenter livePresenter;

    /**
     * Fixed sport code. It is appended to the chat room ID and passed to the watermark, mute and
     * detail-page calls, and with value 1 actionAvailable uses its second branch.
     */
    private final int sportType = 1;

    private TextView tvQuality;
    /**
     * Zoom slider panel. switchCamera shows it only for the built-in camera types, and
     * switchToUSBCamera hides it.
     */
    private View zoomControlView;
    private VerticalSeekBar verticalSeekBar;

    /**
     * Receives stream lifecycle events from livePresenter once initPresenter registers it. It
     * keeps the chat, the match room ID, the bottom bar, the signal widgets and the watermark
     * runner in step with the stream.
     */
    private final PushCallback pushCallback = new PushCallback() {
        @Override
        public void onPushStart() {
            // The live room ID is read again here because pushing has started, and both the chat
            // view and the match presenter use it.
            liveChatView.setLiveRoomId(livePresenter.getLiveID());
            matchPresenter.setRoomID(livePresenter.getLiveID());
            hideNetBusyTips();
            // Resets the network sampler so speed readings describe only this stream.
            PushNetUtil.INSTANCE.restSampler();
            bottomBar.audioMute(livePresenter.isPushMute());
            bottomBar.setPushing(true);
            setLogText("推流成功");

            //推流成功后发起一次水印更新
            updateWaterMark();
            // The net speed text always copies the signal icon's visibility, here and in
            // onPushStop.
            ivSignal.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            // Marks the push as running in RequestService's static flag. No callback in this class
            // clears it.
            RequestService.markAsLivePushing = true;
        }

        @Override
        public void onPushResumed() {
            setLogText("推流继续");

            // Zoom and watermark are reapplied 300 ms after a resume. The null check covers the
            // presenter being gone by the time the runnable fires.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livePresenter != null) {
                        livePresenter.setPushZoom(currentZoomValue);
                        updateWaterMark();
                    }
                }
            }, 300);

            // The bar shows pushing only if the presenter still exists and reports an active push
            // at this point.
            bottomBar.setPushing(livePresenter != null && livePresenter.isPushing());
        }

        @Override
        public void onPushPaused() {
            setLogText("推流暂停");

            //停止水印更新
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }
        }

        @Override
        public void onPushStop() {
            //停止水印更新
            if (webCoverView != null) {
                webCoverView.stopWebCoverRunner();
            }

            // A stop clears every push indicator: the bar state, the signal icon and speed text,
            // and the statistics dialog. It also drops the room ID that onPushStart gave the match
            // presenter.
            bottomBar.setPushing(false);
            ivSignal.setVisibility(View.GONE);
            tvNetSpeed.setVisibility(ivSignal.getVisibility());
            if (livePusherStatisticsDialog != null) {
                livePusherStatisticsDialog.reset();
            }

            matchPresenter.setRoomID(null);
        }
    };

    /**
     * Shared zoom level written by the gesture view, the vertical seek bar and setZoomView. The
     * seek bar takes it as an int, so the starting 0.1 shows there as 0.
     */
    private float currentZoomValue = 0.1f;
    /**
     * Zoom ceiling. It stays 0 until the pusher reports its range through setZoomView.
     */
    private float maxZoomValue = 0;
    /**
     * System UI flags captured after the first layout. They are restored when the bottom bar shows
     * its buttons again.
     */
    private int preUiVisibility;
    /**
     * Kept across the asynchronous permission request so the grant callback knows whether to start
     * pushing after restarting the preview.
     */
    private boolean startPushOnCheckPermissions = false;
    private final String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Default request code used by the four-argument launch. A permission result under this code
     * starts the preview once the camera permission is held.
     */
    public static final int REQUEST_CODE = 1010;

    /**
     * 跳转直播推流页面
     *
     * @param activity          Activity
     * @param pushUrl           推流地址
     * @param matchListDataBean 比赛实体bean
     * @param isEnablePusher    是否可用
     */
    public static void launch(Activity activity, String pushUrl, MatchListDataBean matchListDataBean, boolean isEnablePusher) {
        // Delegates with REQUEST_CODE so the caller receives this screen's result Intent under
        // that code.
        launch(activity, matchListDataBean, pushUrl, REQUEST_CODE, isEnablePusher);
    }

    /**
     * Routes through ARouter with the match bean, push URL and enable flag as extras, starting
     * this screen for a result with the given code.
     */
    public static void launch(Activity activity, MatchListDataBean matchListDataBean, String pushUrl, int requestCode, boolean isEnablePusher) {
        ARouter.getInstance().build("/vallerel/livepusher/liveBasketballCloud")
                .withSerializable("matchBean", matchListDataBean)
                .withString("pushUrl", pushUrl)
                .withBoolean("isEnablePusher", isEnablePusher)
                .navigation(activity, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else and shared with every NiceTimeDialog opened later.
        niceTimeUI = new NiceTimeUI();

        // Remembers whether the previous instance was pushing when its state was saved.
        if (null != savedInstanceState) {
            processKilledOnPushing = savedInstanceState.getBoolean("isPushing");
        }
        // Routed extras are injected here, and the null check on matchData comes after this call.
        ARouter.getInstance().inject(this);

        // Subscribes this activity so onNotLoginEvent receives NotLoginEvent on the main thread.
        EventBus.getDefault().register(this);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_cloud_scoreboard_basketball);

        // Without match data the layout is shown, but no presenter, view or preview is set up.
        if (matchData == null) {
            return;
        }

        // 计分能力
        int perm = MatchPermission.realPermission(matchData.getUserRoles());
        // Only permission levels 1, 2 and 1000 enable scoring. A level of 3, for example, leaves
        // the score widgets hidden and the score texts unclickable.
        enableScoreOperation = perm == 2 || perm == 1 || perm == 1000;

        shareMatchHelper = new ShareMatchHelper();

        rootView = findViewById(R.id.rootView);
        // The post runs after the first layout pass. The bottom bar restores these captured flags
        // when its buttons reappear.
        rootView.post(() -> preUiVisibility = rootView.getSystemUiVisibility());

        // init
        initFragment();
        // Presenters must exist before initView, which reads the current quality, mute state and
        // live ID from livePresenter and the match bean from matchPresenter.
        initPresenter();   // 初始化各种Presenter
        initView();
        // The pusher builds its preview on the root view once the other views are in place.
        livePresenter.initPusher((ViewGroup) rootView);
        // Requests fee and expiry info for the push right after the pusher is set up.
        livePresenter.getFuncFeeOrderAndExpireInfo();

        // Checks camera and microphone permission and restarts the preview without starting a
        // push.
        runtimePermission(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restoring is skipped on the first start, because initialization stays true until the
        // first onResume, and whenever the clock should not be running.
        if (!shouldRunTimer() || initialization) {
            return;
        }

        // The key is the match ID and holds the net time saved in onStop. The same ID with a "T"
        // suffix holds the remaining clock.
        long lastTime = mShareUtil.getValue(getMatchId(), 0L);
        if (lastTime <= 0L) {
            return;
        }

        long lastRemain = mShareUtil.getValue(getMatchId() + "T", 0L);
        long disparityTime = 0L;
        // Only a positive saved clock is adjusted. For example, 600 s saved and 45 000 ms elapsed
        // gives differ = 45 and a restored 555 s. A negative elapsed time is clamped to 0.
        if (lastRemain > 0L) {
            long differ = XqmTimeUtil.getNetTimeMillis() - lastTime;
            differ = Math.max(differ, 0L) / 1000L; // to second
            disparityTime = lastRemain - differ;
        }

        // If more time passed than remained, nothing is restored and both keys stay stored. When
        // no remaining time was saved, disparityTime stays 0 and the clock is set to 0.
        if (disparityTime < 0L) {
            return;
        }

        // The value goes into both the view and the bean, so later match data can still overwrite
        // it. Both keys are then removed so a later onStart cannot subtract the same gap twice.
        timerView.setTotalTime(disparityTime);
        matchData.setTimerTime(disparityTime);

        // 如果有记录版本恢复时间，就在服务器获取之前先用上吧
        mShareUtil.remove(getMatchId());
        mShareUtil.remove(getMatchId() + "T");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLogText("code=  App onResume()");

        // Reconnects the shared websocket if it dropped while the screen was in the background.
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().reconnect();
        }

        // Re-syncs the mute and pushing state of the bar with the pusher, whose state may have
        // changed while the screen was away.
        bottomBar.audioMute(livePresenter.isPushMute());
        bottomBar.setPushing(livePresenter.isPushing());
        // From now on, onStart restores the saved clock.
        initialization = false;
    }

    @Override
    protected void onPause() {
        setLogText("code=  App onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves only under the same condition that onStart uses to decide on restoring.
        if (!shouldRunTimer()) {
            return;
        }

        // Uses the same XqmTimeUtil clock that onStart subtracts from, paired with the original
        // total time of the timer view.
        mShareUtil.setValue(getMatchId(), XqmTimeUtil.getNetTimeMillis());
        mShareUtil.setValue(getMatchId() + "T", timerView.getOriginTotalTime());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain, so the navigation bar is hidden again with sticky
        // immersive behaviour.
        if (hasFocus) {
            final int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航键/虚拟键
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY// 不自动退出
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Player-add results reload the lineup without extra flags. Any other code goes to both
        // the member list dialog and the web dialog, when they exist.
        switch (requestCode) {
            case REQUEST_ADD_HOME_PLAYER:
            case REQUEST_ADD_AWAY_PLAYER:
                if (resultCode == Activity.RESULT_OK) {
                    // 新增球员可能要重新加载lineup数据
                    matchPresenter.getBaskTeamPlayerData(false, false);
                }
                break;
            default:
                if (null != memberListDialog) {
                    memberListDialog.forResult(requestCode, resultCode, data);
                }
                if (webDialog != null) {
                    webDialog.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE: {
                // Only the camera permission is checked before the preview starts. The audio
                // result does not matter here.
                if (AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
                    if (livePresenter != null) {
                        livePresenter.startPushPreview();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The state list is closed first. Then either the confirmation dialog or the
        // template-failure dialog is closed, and only when neither is showing does back broadcast,
        // stop the timer and finish.
        if (null != matchStateListDialog && matchStateListDialog.isShowing()) {
            matchStateListDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.dismiss();
        } else {
            BroadCastUtils.sendBasketballAction(mContext);
            timerView.stop();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // "restore" makes onRestoreInstanceState refill the login fields. onCreate reads
        // "isPushing" back.
        outState.putBoolean("restore", true);
        outState.putBoolean("isPushing", livePresenter.isPushing());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 切回app被普通杀进程后,(低内存的不管)
        if (savedInstanceState.getBoolean("restore")) {
            // The static login fields are refilled from the stored user data.
            CommonAppConfig.userToken = UserDataManager.getInstance().getUserData().getAccessToken();
            CommonAppConfig.userId = UserDataManager.getInstance().getUserData().getId();
        }
    }

    @Override
    public void pauseWatermark() {
        // Keeps the interface's default behaviour, then stops the watermark update runner.
        LivePushView.super.pauseWatermark();
        if (webCoverView != null) {
            webCoverView.stopWebCoverRunner();
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is cancelled before its reference is cleared, so it does not keep running
        // after the screen is gone.
        cancelRefreshAnimator();
        refreshAnimator = null;
        if (null != shareMatchHelper) {
            shareMatchHelper.destroy();
        }
        if (layerConfigDialog != null) {
            layerConfigDialog.dismiss();
        }
        if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.dismiss();
        }
        if (null != chatBlockListDialog) {
            chatBlockListDialog.dismiss();
        }
        if (null != cameraSelectionDialog) {
            cameraSelectionDialog.dismiss();
        }
        if (null != poorNetworkDialog) {
            poorNetworkDialog.dismiss();
        }
        if (null != rotationDialog) {
            rotationDialog.dismiss();
        }
        liveChatView.destroy();

        if (null != bottomBar) {
            bottomBar.onDestroy();
        }
        if (null != webCoverView) {
            webCoverView.release();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Branches are tested in order. Those before the actionAvailable test work at any status,
        // and those after it need a started match.
        int vid = v.getId();
        // The period label opens team selection at status 0 and the state list otherwise. A
        // running pause or hardware device mode blocks the change.
        if (v.getId() == R.id.tv_match_state) {
            if (matchPresenter.isInHardwareDeviceMode()) {
                showHWModeRemind();
                return;
            }
            if (matchData.getStatus() == 0) {// 上下场选择
                showViewStart();
            } else {
                if (matchData.isPaused()) {
                    showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
                } else {
                    showMatchStateDialog();
                }
            }
        } else if (v.getId() == R.id.btn_exit || v.getId() == R.id.tv_exit) {
            doFinishActivity();
        } else if (v.getId() == R.id.btn_left || v.getId() == R.id.btn_right) {
            viewStart.setVisibility(View.GONE);
            showMatchStateDialog();
        } else if (v.getId() == R.id.tv_end) {
            // Ending the match is refused while paused. Otherwise the timer stops and
            // exitFinishMatch sets status 9, uploads and finishes.
            if (matchData.isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                timerView.stop();
                exitFinishMatch();
            }
        } else if (v.getId() == R.id.btn_upload) {
            // The upload icon fades between alpha 1 and 0.4. Three repeats in REVERSE mode give
            // four 800 ms legs, after which failed commands are retried, match info is uploaded
            // with a dialog and players are reloaded.
            if (uploadAnimation != null) {
                uploadAnimation.cancel();
            }
            uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
            uploadAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            uploadAnimation.setDuration(800);
            uploadAnimation.setRepeatCount(3);
            uploadAnimation.start();
            matchPresenter.retryFailedCommands();
            uploadMatchInfo(true);
            matchPresenter.getBaskTeamPlayerData(false, false);
        } else if (vid == R.id.iv_ad_control || vid == R.id.stub_ad_mgr) {
            showLayerControlDialog();
        } else if (vid == R.id.iv_refresh || vid == R.id.stub_refresh) {
            // Refresh reloads the watermark. For challenge matches it also retries opening the
            // live room, or reopens it if a reopen failed.
            loadWaterMark();
            if (matchData.isChallengeMatch()) {
                if (livePresenter.isFailedOpenLive()) {
                    livePresenter.checkAndStartPush();
                } else if (livePresenter.isReopenRailed()) {
                    livePresenter.reopenLiveRoom();
                }
            }
        } else if (vid == R.id.iv_home_clothes) {
            setTeamColor(true);
        } else if (vid == R.id.iv_away_clothes) {
            setTeamColor(false);
        } else if (vid == R.id.iv_share) {
            shareMatchHelper.shareLiveRoom(this, matchData, true, 10);
        } else if (vid == R.id.tv_start_stop_push || vid == R.id.ll_start_stop_push) {
            this.togglePush();
        } else if (vid == R.id.tv_quality || vid == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (vid == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            // The reconnect label stays disabled until showWSLinkOff enables it again.
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            //点击重连套接字
            PushUtils.I().reconnect();
        } else if (v.getId() == R.id.tv_rollback) {
            showEventDialog(0);
        } else if (vid == R.id.tv_home_score || vid == R.id.tv_away_score || vid == R.id.tv_separator) {
            // 比分详情页
            WebConfig webConfig = new WebConfig.Builder().navLock(true)
                    .pushClientPreview(true)
                    .assistantNotChat(true)
                    .showToolBar(false)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get().getH5MatchDetailUrl(getMatchId(), sportType))
                    .build();
            // Taps on either score or the separator open the match detail page in a web dialog,
            // and any open web dialog is dismissed first.
            if (webDialog != null) {
                webDialog.dismiss();
            }
            webDialog = new XqmWebDialog(mContext, true)
                    .setWebConfig(webConfig)
                    .setForceLoad(true);
            webDialog.show();
        } else if (vid == R.id.iv_expand) {
            // Collapses or expands the score strip and swaps the arrow icon to match.
            if (layoutScoreBar.getVisibility() == View.VISIBLE) {
                layoutScoreBar.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
            } else {
                layoutScoreBar.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
            }
        } else if (!actionAvailable()) {
            // Every branch below this one needs a started match (status not 0), so before kickoff
            // the timer, stopwatch and highlight taps all land here.
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        } else if (v.getId() == R.id.timer_view) {
            // Hardware mode blocks timer changes. A tap toggles the clock only when there is no
            // pause or the pause is type 4, the type stopTime sets, so a team pause cannot be
            // ended from the clock.
            if (matchPresenter.isInHardwareDeviceMode()) {
                showHWModeRemind();
                return;
            }
            // 暂停状态下，不允许开始比赛
            if (matchData.getPausedType() == 4 || !matchData.isPaused()) {
                stopTime();
            }
        } else if (vid == R.id.tv_stop_watch || vid == R.id.stub_stop_watch) {
            // The stopwatch button follows the same pause rule as a tap on the timer, without the
            // hardware-mode check.
            if (matchData.getPausedType() == 4 || !matchData.isPaused()) {
                stopTime();
            }
        } else if (vid == R.id.tv_great_time) {
            // A highlight needs an active push, because the dialog uses the live ID.
            if (livePresenter.isPushing()) {
                selectNiceTime();
            } else {
                showToast("比赛尚未开始直播，暂不能执行此操作");
            }
        }
    }

    private boolean shouldRunTimer() {
        // True for statuses 1, 3, 5, 7 and 10 with no pause. onStart and onStop use it to decide
        // whether to restore or save the clock.
        if (matchData == null) return false;
        int status = matchData.getStatus();
        return (status == 1 || status == 3 || status == 5 || status == 7 || status == 10)
                && !matchData.isPaused();
    }

    protected void togglePusherQualityDialog() {
        // Preview sizes are restored before each toggle, then the dialog is shown or hidden.
        // Nothing happens if the dialog was never created.
        if (null != pushVideoSettingDialog) {
            pushVideoSettingDialog.restoreAllPreviewSize();
            if (!pushVideoSettingDialog.isShowing()) {
                pushVideoSettingDialog.show();
            } else {
                pushVideoSettingDialog.dismiss();
            }
        }
    }

    private void stopTime() {
        // Toggles the clock. Pausing records pause type 4 and resuming sets it to 0, and either
        // way the new state is uploaded without a dialog.
        if (timerView.isRunning()) {
            timerView.pause();
            matchPresenter.matchData().setPausedType(4);
        } else {
            timerView.start();
            matchPresenter.matchData().setPausedType(0);
        }
        uploadMatchInfo(false);
    }

    private void setTeamColor(final boolean isHome) {
        // Opens the colour picker on the team's current colour. An empty selection is ignored,
        // otherwise the presenter changes team 1 (home) or team 2 (away).
        MatchListDataBean matchData = getMatchData();
        showColorSettingPopView(isHome ? matchData.getHomeClothesColor() :
                matchData.getAwayClothesColor(), (dialog, item) -> {
            dialog.dismiss();
            if (item == null || TextUtils.isEmpty(item.getColorText())) {
                return;
            }
            matchPresenter.changeTeamColor(item, isHome ? 1 : 2);
        });
    }

    ColorSettingDialog colorSettingDialog;

    private void showColorSettingPopView(int color, final ColorSettingDialog.ClothChangedCallback callback) {
        // One dialog is reused, and the callback is rebound on every call so the latest team
        // choice applies.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(color);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    public List<PeriodBean> getPeriodList() {
        int qc = matchData.getQuarter();
        // A quarter count of 0 is replaced by the rule's default and written back to the bean
        // before the period list is built from it.
        if (matchData.getQuarter() == 0) {
            qc = MatchRules.Basketball.getDefaultQuarter(matchData.getLocalMatchRules());
            matchData.setQuarter(qc);
        }
        return new BasketballMatchStateListProvider(qc).get();
    }

    private void initFragment() {
        // Creates the quality dialog before the presenters, so push setting callbacks find it
        // ready.
        if (null == pushVideoSettingDialog) {
            pushVideoSettingDialog = new PushVideoSettingDialog(this, true);
        }
        pushVideoSettingDialog.setOnVideoQualityChangeListener(this);
        //实时调节亮度
        pushVideoSettingDialog.setOnBrightnessUpdateListener(brightness -> {
            if (livePresenter != null) {
                livePresenter.setPushVideoBrightness(brightness);
            }
        });
    }

    private void initPresenter() {
        matchPresenter = new MatchBasketballPresenter(this, this, matchData);
        // The live presenter gets the match ID, the live program ID (null when there is no
        // program) and the sport type of the match.
        livePresenter = new XqmNetPushPresenter(this, this, matchData.getMatchID(),
                matchData, matchData.getLiveProgram() == null ? null : matchData.getLiveProgram().getId(),
                matchData.getLiveProgram(), matchData.getSportType(), mContext);

        // When match info changes, the live room is closed, bound to the new match and reopened.
        matchPresenter.setMatchInfoUpdateListener(new MatchInfoUpdateListener() {
            @Override
            public void onMatchInfoUpdate(MatchListDataBean md) {
                if (livePresenter != null) {
                    livePresenter.closeLiveRoomForReopen(md);
                    livePresenter.updateData(md.getMatchID(), null, md.getSportType());
                    livePresenter.reopenLiveRoom();
                }
            }
        });
        // Push lifecycle events reach pushCallback from here on.
        livePresenter.setPushCallback(pushCallback);
        livePresenter.registerBroadcastReceiver(this);
    }

    private void initView() {
        mTextNetBusyTips = findViewById(R.id.livepusher_tv_net_error_warning);
        // 单点触控控制view
        gsView = findViewById(R.id.gs_view);
        // The gesture view gets its range and value before the first zoom report. Its callback
        // writes the shared value and mirrors it on the seek bar as an int.
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
        gsView.setProgressListener(value -> {
            currentZoomValue = value;
            verticalSeekBar.setProgress((int) currentZoomValue);
        });
        // A tap on the preview brings the bar back, but only when all its controls are hidden.
        gsView.setOnClickListener(v -> {
            if (bottomBar == null) {
                return;
            }
            if (!bottomBar.config().isHideAll()) return;
            bottomBar.showAutoHide();
        });
        // Order matters. initWaterMarkView reads bottomBar before initBottomBar creates it, so its
        // first delay is the normal rate. applyOperationButtonEnable runs last because it touches
        // views from the top bar and the score bar.
        initStartMatchView();
        // init view
        initTopBar();
        initScoreBar();
        initWaterMarkView();
        initSideButton();
        initChatView();
        initBottomBar();
        initProModeLayout();

        applyOperationButtonEnable(enableScoreOperation);
    }

    private void initStartMatchView() {
        // The kickoff overlay and its two team buttons, labelled with team names in updateUI.
        viewStart = findViewById(R.id.ll_start);

        viewStart.findViewById(R.id.root_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewStart.setVisibility(View.GONE);
            }
        });
        btnLeft = viewStart.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight = viewStart.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
    }

    //---------------------------------水印刷新逻辑处理(开始)---------------------------------
    //刷新动画
    private RefreshRotateAnimator refreshAnimator;

    private void initWaterMarkView() {
        // Loading start spins the refresh icon and success clears the failure flag. Failure sets
        // the flag and shows the retry reminder, and both outcomes refresh the failure icon.
        webCoverView = findViewById(R.id.web_cover);
        webCoverView.setVisibility(View.VISIBLE);
        webCoverView.setWebCoverID(getMatchId())
                .setSportType(sportType)
                .setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar != null && bottomBar.config().isHighRefreshMode()));
        webCoverView.setWebCoverLoadingListener(new WebCoverView.WebCoverLoadingListener() {
            @Override
            public void onWebCoverLoadStart() {
                startRefreshAnimator();
            }

            @Override
            public void onWebCoverLoaded() {
                cancelRefreshAnimator();
                watermarkLoadFailed = false;
                showRefreshFailedIcon();
            }

            @Override
            public void onWebCoverLoadFailed(WebView view, Throwable error) {
                watermarkLoadFailed = true;
                cancelRefreshAnimator();
                showWebCoverRemind();
                showRefreshFailedIcon();
            }
        });
        // Each rendered bitmap is handed to the pusher as the stream watermark.
        webCoverView.setWebCoverUpdateCallback(bitmap -> {
            if (livePresenter != null) {
                livePresenter.setWaterMark(bitmap);
            }
        });
    }

    private void startRefreshAnimator() {
        // Refresh taps are disabled while the icon spins. The animator is created once and reused.
        ivRefresh.setEnabled(false);
        if (refreshAnimator == null) {
            refreshAnimator = new RefreshRotateAnimator(ivRefresh, this);
        }
        refreshAnimator.start();
    }

    private void cancelRefreshAnimator() {
        // Safe to call before the animator exists. It always re-enables the refresh icon.
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
        ivRefresh.setEnabled(true);
    }

    protected void loadWaterMark() {
        // The match ID and sport are reapplied before every load, and the current push state is
        // passed to the load.
        if (webCoverView != null) {
            webCoverView.setWebCoverID(getMatchId())
                    .setSportType(sportType);
            webCoverView.loadWebCoverView(livePresenter.isPushing());
        }
    }

    private void showRefreshFailedIcon() {
        // The icon shows when either the watermark failed or the live room failed to open. For
        // example, a good watermark with a failed room still shows it.
        int visibility = watermarkLoadFailed || livePresenter.isFailedOpenLive() ? View.VISIBLE : View.GONE;
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(visibility);
        }
    }

    protected boolean watermarkLoadFailed;
    //---------------------------------水印刷新逻辑处理(结束)---------------------------------

    private void initTopBar() {
        // Builds the top bar: exit, quality, signal, speed, watermark refresh, period, timer,
        // link-off, upload and online count. Each ViewStub is replaced when inflated, so this runs
        // once per view tree.
        ConstraintLayout layoutTopBar = findViewById(R.id.layout_top_bar);
        topBar = layoutTopBar;
        layoutTopBar.setBackgroundColor(Color.parseColor("#88141414"));
        // The top padding adds the status bar height so the bar content clears it.
        layoutTopBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);
        // exit
        TextView tvExit = layoutTopBar.findViewById(R.id.btn_exit);
        tvExit.setPadding(DP_8, DP_4, DP_8, DP_4);
        tvExit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(tvExit);
        Drawable exitDrawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (null != exitDrawable) {
            exitDrawable.setBounds(0, 0, DP_15, DP_15);
        }
        tvExit.setCompoundDrawablesWithIntrinsicBounds(exitDrawable, null, null, null);
        tvExit.setOnClickListener(this);
        //推流quality质量设置
        ViewStub stubQuality = layoutTopBar.findViewById(R.id.stub_quality);
        tvQuality = (TextView) stubQuality.inflate();
        MethodBean.setMargin(tvQuality, ViewGroup.LayoutParams.WRAP_CONTENT, DP_28, DP_12, 0, 0, 0, true);
        MethodBean.setTextViewSize_30(tvQuality);
        stubQuality.setPadding(DP_11, DP_4, DP_11, DP_4);
        tvQuality.setOnClickListener(this);
        // Reads the current quality from livePresenter, so initPresenter must run first.
        tvQuality.setText(livePresenter.getCurrentQuality().qualityName);
        //网络数据
        ViewStub stubSignal = layoutTopBar.findViewById(R.id.stub_signal);
        ivSignal = (ImageView) stubSignal.inflate();//网络图标
        ivSignal.setVisibility(View.GONE);
        MethodBean.setMargin(ivSignal, DP_20, DP_18, DP_12, 0, 0, 0, true);
        ViewStub stubSpeed = layoutTopBar.findViewById(R.id.stub_speed);
        tvNetSpeed = (TextView) stubSpeed.inflate();//网络信息
        tvNetSpeed.setVisibility(View.GONE);
        MethodBean.setTextViewSize_28(tvNetSpeed);
        MethodBean.setMargin(tvNetSpeed, DP_34, 0, 0, 0);

        //水印刷新
        ViewStub stubRefresh = layoutTopBar.findViewById(R.id.stub_refresh);
        LinearLayout llRefresh = (LinearLayout) stubRefresh.inflate();
        MethodBean.setMargin(llRefresh, ViewGroup.LayoutParams.WRAP_CONTENT, DP_20, 0, 0, DP_20, 0, true);

        ivRefreshFailed = llRefresh.findViewById(R.id.iv_upload_failed);
        MethodBean.setMargin(ivRefreshFailed, DP_14, DP_14, 0, 0, DP_6, 0, true);
        ivRefreshFailed.setVisibility(View.GONE);
        ivRefresh = llRefresh.findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefresh, DP_16, DP_16, 0, 0, 0, 0, true);

        llRefresh.setOnClickListener(this);

        // match period
        tvPeriod = layoutTopBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        tvPeriod.setText(matchData.getBasketStatusName());
        tvPeriod.setOnClickListener(this);

        // 计时器
        timerView = layoutTopBar.findViewById(R.id.timer_view);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        MethodBean.setTextViewSize_30(timerView.getTextView());
        timerView.setMode(1);
        MethodBean.setMargin(timerView, DP_14, 0, 0, 0);
        timerView.setOnClickListener(this);
        // Every tick copies the remaining time into the bean, so uploads and saves carry the
        // current clock.
        timerView.setTimerRunningListener(new TimerView.TimerRunningListener() {
            @Override
            public void onTimerRunning(double time) {
                matchData.setTimerTime(timerView.getTotalTime());
            }
        });

        // At the end of a quarter the clock only pauses. No status change happens here.
        timerView.setEndCallBack(new TimerView.QuarterEndCallBack() {
            @Override
            public void endCallBack() {
                timerView.pause();
            }
        });
        ivLinkOff = layoutTopBar.findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(ivLinkOff);
        Drawable vectorDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        if (vectorDrawable != null) {
            vectorDrawable.setBounds(0, 0, DP_12, DP_12);
        }
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(vectorDrawable, null, null, null);
        // The link-off label stays hidden until showWSLinkOff reports a lost connection.
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(this);
        ivUploadFailed = layoutTopBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_2, 0, true);

        // 重传
        btnUpload = layoutTopBar.findViewById(R.id.btn_upload);
        // The upload icon's end margin is the sum of three spacing constants.
        MethodBean.setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16 + DP_20 + DP_16, 0, true);
        btnUpload.setOnClickListener(this);
        // online users
        tvOnlineUser = layoutTopBar.findViewById(R.id.tv_online_user);
        MethodBean.setMargin(tvOnlineUser, 0, 0, DP_16, 0);
        MethodBean.setTextViewSize_30(tvOnlineUser);
        tvOnlineUser.setCompoundDrawablePadding(DP_4);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
        drawable.setBounds(0, 0, DP_18, DP_14);
        tvOnlineUser.setCompoundDrawables(drawable, null, null, null);
        tvOnlineUser.setVisibility(View.VISIBLE);
        //收起手势与展开手势
        ivExpand = layoutTopBar.findViewById(R.id.iv_expand);
        ivExpand.setVisibility(View.VISIBLE);
        ivExpand.setOnClickListener(this);
    }

    private void initScoreBar() {
        // The score strip holds both scores, the shirt-colour icons and the two team info blocks.
        layoutScoreBar = findViewById(R.id.layout_score_bar);
        layoutScoreBar.setBackgroundColor(Color.parseColor("#91141414"));
        layoutScoreBar.setPadding(DP_10, DP_11, DP_10, DP_11);

        ImageView ivAddPlayerLeft = layoutScoreBar.findViewById(R.id.iv_add_player_left);
        // The add-player icons stay hidden here. Players are added through bottom bar option 14.
        ivAddPlayerLeft.setVisibility(View.GONE);
        MethodBean.setMargin(ivAddPlayerLeft, DP_32, DP_32, 0, 0, 0, 0, true);
        ivAddPlayerLeft.setOnClickListener(this);

        ImageView ivAddPlayerRight = layoutScoreBar.findViewById(R.id.iv_add_player_right);
        ivAddPlayerRight.setVisibility(View.GONE);
        MethodBean.setMargin(ivAddPlayerRight, DP_32, DP_32, 0, 0, 0, 0, true);
        ivAddPlayerRight.setOnClickListener(this);

        // scoreBar
        tvHomeScore = layoutScoreBar.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(this);

        TextView tvSeparator = layoutScoreBar.findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tvSeparator);
        tvSeparator.setPadding(DP_8, 0, DP_8, 0);
        tvSeparator.setOnClickListener(this);

        tvAwayScore = layoutScoreBar.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(this);

        // ring score bar
        ivHomeCloth = layoutScoreBar.findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = layoutScoreBar.findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        // 球队信息
        ViewStub stubLeft = findViewById(R.id.stub_basketball_team_left);
        // The two team stubs are mirrored. The left content hugs the end and the right content
        // hugs the start, so names and foul and pause counts face the scores in the middle.
        View layoutTeamLeft = stubLeft.inflate();
        MethodBean.setMargin(layoutTeamLeft, 0, -2, DP_12, 0, DP_12, 0, true);

        LinearLayout llContentLeft = layoutTeamLeft.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams parentlp = (FrameLayout.LayoutParams) llContentLeft.getLayoutParams();
        if (parentlp != null) {
            parentlp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }

        tvNameLeft = layoutTeamLeft.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvNameLeft.getLayoutParams();
        lp.gravity = Gravity.END;
        tvNameLeft.setLayoutParams(lp);
        MethodBean.setTextViewSize_30(tvNameLeft);

        tvTeamFanguiLeft = layoutTeamLeft.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
        MethodBean.setMargin(tvTeamFanguiLeft, 0, 0, DP_10, 0);
        tvTeamZantingLeft = layoutTeamLeft.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingLeft);
        LinearLayout foulPauseControlLeft = layoutTeamLeft.findViewById(R.id.ll_foul_pause_num);
        LinearLayout.LayoutParams foulPauseControlLp = (LinearLayout.LayoutParams) foulPauseControlLeft.getLayoutParams();
        foulPauseControlLp.gravity = Gravity.END;
        foulPauseControlLeft.setLayoutParams(foulPauseControlLp);

        ViewStub stubRight = findViewById(R.id.stub_basketball_team_right);
        View layoutTeamRight = stubRight.inflate();
        MethodBean.setMargin(layoutTeamRight, 0, -2, DP_12, 0, DP_12, 0, true);

        LinearLayout llContentRight = layoutTeamRight.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams parentLpRight = (FrameLayout.LayoutParams) llContentRight.getLayoutParams();
        if (parentLpRight != null) {
            parentLpRight.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        tvNameRight = layoutTeamRight.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) tvNameRight.getLayoutParams();
        rightLp.gravity = Gravity.START;
        tvNameRight.setLayoutParams(rightLp);
        MethodBean.setTextViewSize_30(tvNameRight);
        tvTeamFanguiRight = layoutTeamRight.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiRight);
        MethodBean.setMargin(tvTeamFanguiRight, 0, 0, DP_10, 0);
        tvTeamZantingRight = layoutTeamRight.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingRight);

        LinearLayout foulPauseControlRight = layoutTeamRight.findViewById(R.id.ll_foul_pause_num);
        LinearLayout.LayoutParams foulPauseControlRightLp = (LinearLayout.LayoutParams) foulPauseControlRight.getLayoutParams();
        foulPauseControlRightLp.gravity = Gravity.START;
        foulPauseControlRight.setLayoutParams(foulPauseControlRightLp);
    }

    /**
     * 初始化聊天框
     */
    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);

        // Room ID is the challenge ID or the match ID with the sport code appended. For example,
        // match 123 gives "1231".
        String roomId = (matchData.isChallengeMatch() ? matchData.getChallengeMatchID()
                : String.valueOf(matchData.getMatchID())) + sportType;

        //设置房间号
        liveChatView.setChatRoomId(roomId);
        //设置聊天是用户还是助理
        liveChatView.setType(0);
        liveChatView.setMatchId(matchPresenter.matchData().getMatchID());
        liveChatView.setSportType(matchPresenter.matchData().getSportType());

        // The live ID may not exist yet. onPushStart and the other-platform push set it again.
        liveChatView.setLiveRoomId(livePresenter.getLiveID());

        //设置禁音按钮的状态
        liveChatView.changeSilenceButtonState(matchData.isMuted());

        //进入禁音设置的弹框
        liveChatView.setOnSilenceClickListener(() -> showChatBlockList(roomId));

        //im的人数变化回调
        liveChatView.setOnChatOnlineCountUpdateListener(onlineCount -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(onlineCount));
            }
        });
        //进入聊天室
        liveChatView.joinChatRoom();
    }

    private void showChatBlockList(String roomId) {
        // Recreated on each call with the current mute state. Toggling the switch shows loading
        // and sends the opposite of the enable flag as silence.
        if (null != chatBlockListDialog) {
            chatBlockListDialog.dismiss();
        }

        chatBlockListDialog = new ChatBlockListDialog(getContext(), roomId);
        chatBlockListDialog.setEnableChat(!matchData.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener((enable) -> {
            chatBlockListDialog.showChatRoomStateLoading(true);
            toggleSilenceState(!enable);
        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(boolean silence) {
        //更改禁音状态
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, silence, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> hdRoot) {
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                liveChatView.setShowSilenceLoading(false);
                if (hdRoot.getCode() == 200) {
                    matchData.setMuted(silence);
                    //设置聊天框的禁音状态
                    if (liveChatView != null) {
                        liveChatView.changeSilenceButtonState(matchData.isMuted());
                    }
                    //设置禁语列表弹框的状态
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.changeChatRoomState(!matchData.isMuted());
                    }

                } else {
                    showToast(hdRoot.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> hdRoot) {
                return false;
            }

            @Override
            public void onFailed(Throwable error, boolean isOnCallback) {
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                liveChatView.setShowSilenceLoading(false);
                showToast("操作失败：" + error.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void initBottomBar() {
        // The config seeds the bar with the current mute and push state. Highlights and pro mode
        // start off, and the scoring flag decides which score items appear.
        LiveBottomBarViewHolder.Config config = new LiveBottomBarViewHolder.Config();
        config.setAudioMute(livePresenter.isPushMute());
        config.setEnableNiceTime(false); // 篮球默认不开启精彩时刻
        config.setProMode(false);
        config.setPushing(livePresenter.isPushing());
        config.setEnableScoreOperation(enableScoreOperation);
        bottomBar = new LiveBottomBarViewHolder((ViewStub) findViewById(R.id.stub_bottom_control), config, mContext);
        bsVisibilityConfig = new LiveBottomBarItemCreator.VisibilityConfig();
        // The item provider runs on each rebuild. It updates the shared visibility config with the
        // expand state, the challenge flag, pro mode and scoring rights, then creates a fresh item
        // list from it.
        bottomBar.setItemProvider((expand, barConfig) -> {
            bsVisibilityConfig.setExpanded(expand)
                    .setEnableRingMatch(matchData.isChallengeMatch())
                    .setScoreProMode(barConfig.isProMode())
                    .setEnableOperation(enableScoreOperation);

            return LiveBottomBarItemCreator.createForBasketball(bsVisibilityConfig);
        });
        // The bar's push button goes through the same togglePush as the top bar controls.
        bottomBar.setOnPushButtonClickListener(pushing -> togglePush());
        // When the buttons hide (on is true), the bars fade out and the window goes fullscreen.
        // When they return, the flags saved in preUiVisibility are restored, and the score strip
        // follows only for users with scoring rights.
        bottomBar.setOnButtonVisibilityChangeListener(on -> {
            doViewAnimator(topBar, on);
            doViewAnimator(zoomControlView, on);
            doViewAnimator(liveChatView, on);
            if (enableScoreOperation) {
                doViewAnimator(layoutScoreBar, on);
            }

            if (on) {
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                rootView.setSystemUiVisibility(preUiVisibility);
            }
        });

        // Option codes come from the items that LiveBottomBarItemCreator builds. Codes with no
        // case do nothing.
        bottomBar.setOnOptionItemClickListener((view, code) -> {
            switch (code) {
                case 1:
                    // Score panel with arrow direction 3, allowed only after kickoff.
                    if (actionAvailable()) {
                        showPopControlPanel(view, 3);
                    } else {
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                    }
                    break;
                case 2:
                    if (actionAvailable()) {
                        if (livePresenter.isPushing()) {
                            selectNiceTime();
                        } else {
                            showToast("比赛尚未直播，暂不能执行此操作");
                        }
                    } else {
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                    }
                    break;
                case 3:
                    showLayerControlDialog();
                    break;
                case 4:
                    shareMatchHelper.shareLiveRoom(mContext, matchData, true, 10);
                    break;
                case 5:
                    // Pause button. Hardware mode and kickoff are checked first. A pause of any
                    // type except 4 is cancelled, and otherwise the pause type picker opens.
                    if (matchPresenter.isInHardwareDeviceMode()) {
                        showHWModeRemind();
                        return;
                    }
                    if (!actionAvailable()) {
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                        return;
                    }
                    if (matchData.isPaused() && matchData.getPausedType() != 4) {
                        actionCancelPaused();
                    } else {
                        showPauseTypeSelect();
                    }
                    break;
                case 6: {
                    showRingMatchDialog();
                    break;
                }
                case 7:
                    showCameraSelectionDialog();
                    break;
                case 8:
                    showVideoRotationDialog();
                    break;
                case 9: {
                    intentClearMatch();
                    break;
                }
                case 10:
                    showAudioSettingDialog();
                    break;
                case 11: {
                    // Template settings page in a narrow web dialog of width DP_230, replacing any
                    // open web dialog.
                    WebConfig webConfig = new WebConfig.Builder().navLock(true)
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .enableRefresh(false)
                            .url(XqmApi.get().getLiveTempSettingUrl(matchData.getSportType()))
                            .build();
                    if (webDialog != null) {
                        webDialog.dismiss();
                    }
                    webDialog = new XqmWebDialog(mContext, true)
                            .setIsHome(false)
                            .setWebConfig(webConfig)
                            .setDialogWidth(DP_230)
                            .setWebBackground(ContextCompat.getColor(mContext, R.color.res_color_95_black))
                            .setForceLoad(true);
                    webDialog.show();
                    break;
                }
                case 12:
                    showLivePushStaticsDialog();
                    break;
                case 13:
                    showMemberListDialog();
                    break;
                case 14: {
                    // Team players are fetched again after the add dialog closes.
                    AddPlayerDialog dialog = new AddPlayerDialog(mContext, matchPresenter.matchData(), true);
                    dialog.setOnDismissListener(dialog12 -> matchPresenter.getTeamPlayers());
                    dialog.show();
                    break;
                }
                case 15:
                    showEventDialog(0);
                    break;
                case 16: {
                    if (!actionAvailable()) {
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                        return;
                    }
                    // The flag only picks the arrow offset of the foul panel: -1 when the bar is
                    // collapsed and DP_131 when it is expanded.
                    showPopFanguiPanel(view, !bottomBar.isExpanded());
                    break;
                }
                case 18: {
                    // The bar has already flipped its own mute flag. This applies that flag to the
                    // pusher.
                    livePresenter.setPushMute(bottomBar.config().isAudioMute());
                    break;
                }
                case 19: {
                    if (webCoverView != null) {
                        // The refresh-mode toggle changes the delay of the watermark runner.
                        webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                    }
                    break;
                }
                case 23:
                    bottomBar.update();
                    break;
                case 111: {
                    // Pro-mode player panels for team 1 (home) and team 2 (away).
                    proModeView.show(matchPresenter.getAllShownPlayers(1), true);
                    break;
                }
                case 112: {
                    proModeView.show(matchPresenter.getAllShownPlayers(2), false);
                    break;
                }
                case 114:
                    showThirdLiveStateDialog();
                    break;
                case 115:
                    showOtherPlatformDialog();
                    break;
                case 116:
                    showMultiPlatformPushDialog();
                    break;
                default:
                    break;
            }
        });
    }

    private void doViewAnimator(View view, boolean on) {
        // Hiding fades to alpha 0 and sets GONE at the end. Showing sets VISIBLE at the start so
        // the fade-in can be seen. Null views are skipped.
        if (null == view) return;
        view.animate().alpha(on ? 0 : 1)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (on) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        if (!on) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .start();
    }

    private void showMemberListDialog() {
        // On dismiss, players are fetched again only when the websocket is not alive.
        DialogInterface.OnDismissListener dismissListener = dialogInterface -> {
            if (PushUtils.I().isWebSocketAlive()) {
                return;
            }
            matchPresenter.getTeamPlayers();
        };
        memberListDialog = new SelectMemberListDialog(getContext(), getMatchData(), true);
        memberListDialog.setOnDismissListener(dismissListener);
        memberListDialog.show();
    }

    private void initProModeLayout() {
        proModeView = new BasketballOperationViewHolder(findViewById(R.id.layout_pro_mode));
        // The bottom padding equals the bottom bar height, measured after layout, so the panel
        // sits above the bar.
        proModeView.getItemView().post(() -> {
            int paddingBottom = bottomBar.rootView().getHeight();
            proModeView.getItemView().setPadding(0, 0, 0, paddingBottom);
        });
        proModeView.setOnStaffClickedListener((bean, position, teamType) -> {
            // 教练技术犯规
            showCoachFoulDialog(bean, teamType);
        });
        // A swap updates the presenter with the current clock, redraws every shown player of that
        // team and closes the panel.
        proModeView.setOnPlayerExchangedListener((src, target, isHome) -> {
            if (matchPresenter != null) {
                int teamType = isHome ? 1 : 2;
                matchPresenter.switchPlayer(src, target, teamType, getTimerViewTime());
                updatePlayersView(teamType, matchPresenter.getAllShownPlayers(teamType));
                proModeView.hide();
            }

        });
        // Tapping a player opens the per-player event dialog. Team type 2 is treated as away.
        proModeView.setOnPlayerClickedListener((playerBasketDataBean, index, teamType) -> {
            // 单个球员事件
            showEventControlDialog(playerBasketDataBean, teamType == 2, index);
        });
    }

    private void intentClearMatch() {
        // Asks for confirmation before clearing. The lambda runs once the clear presenter
        // finishes: it shows loading, resets playing time and reloads the match by ID.
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    clearMatchPresenter.clearMatch(getMatchData(), () -> {
                        showLoadingDialog();
                        matchPresenter.clearPlayingTime();
                        matchPresenter.reloadData(matchData.getMatchID());
                    });
                })
                .show();
    }

    private void initSideButton() {
        initZoomView();
    }

    private void initZoomView() {
        // The slider's vertical padding and margins are set in code, and the panel starts visible.
        zoomControlView = findViewById(R.id.layout_zoom_control);
        MethodBean.setMargin(zoomControlView, 0, 0, DP_28, 0);
        zoomControlView.setVisibility(View.VISIBLE);
        verticalSeekBar = zoomControlView.findViewById(R.id.vsb_zoom_level);
        MethodBean.setMargin(verticalSeekBar, DP_10, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, true);
        zoomControlView.setPadding(0, DP_12, 0, DP_12);
        // Both live drags and the final release send the zoom to the pusher and mirror it on the
        // gesture view.
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentZoomValue = progress;
                livePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentZoomValue = seekBar.getProgress();
                livePresenter.setPushZoom(currentZoomValue);
                gsView.setProgress(currentZoomValue);
            }
        });
    }

    @Override
    public void finish() {
        // While a push is active, finish only asks the presenter to close the room and returns.
        // Stopping the timer, saving data and setting the result happen only on a call made when
        // no push is running.
        webCoverView.stopWebCoverRunner();
        if (livePresenter.isPushing()) {
            livePresenter.closeLiveRoomAndExit();
            return;
        }
        timerView.stop();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        hideLoadingDialog();
        matchPresenter.saveDataOnExit();
        // The result is set before super.finish so the caller receives it.
        setResult();
        super.finish();
    }

    @Override
    public void updatePlayersView(int type, ArrayList<? extends BasketballPlayerListData> players) {
        //当比赛没开始时候判断替补和首发球员
        if (getMatchData().getStatus() == 0) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getType() == 0) {
                    ((PlayerBasketDataBean) players.get(i)).setSubstitution(i >= MAX_PLAYER);
                }
            }
        }
        // Playing-time display is turned off before the player list is redrawn.
        proModeView.setEnablePlayingTime(false);
        proModeView.updatePlayers(players, type);
    }

    @Override
    public void updateNetSpeed(SpannableStringBuilder stringBuilder, int res) {
        // Called with the formatted speed and a signal icon resource chosen by the presenter.
        tvNetSpeed.setText(stringBuilder);
        ivSignal.setImageResource(res);
    }

    @Override
    public void updateBatteryInfo(SpannableStringBuilder stringBuilder) {
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateTemperature(stringBuilder);
        }
    }

    @Override
    public void updatePushSetting(int fps, int bitrate, LiveVideoQuality quality, float exposure) {

        // The quality label updates first. The dialog is then created if missing, with the same
        // listeners initFragment sets, or hidden if it exists, and it receives the new values.
        if (null != tvQuality) {
            tvQuality.setText(quality.qualityName);
        }

        if (null == pushVideoSettingDialog) {
            pushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            pushVideoSettingDialog.setOnVideoQualityChangeListener(this);
            pushVideoSettingDialog.setOnBrightnessUpdateListener(brightness -> {
                if (livePresenter != null) {
                    livePresenter.setPushVideoBrightness(brightness);
                }
            });
        } else {
            pushVideoSettingDialog.dismiss();
        }
        pushVideoSettingDialog.setFps(fps);
        pushVideoSettingDialog.setBitrate(bitrate);
        pushVideoSettingDialog.setQuality(quality);
        pushVideoSettingDialog.setExposure(exposure);
    }

    @Override
    public void setZoomView(float zoom, float max) {
        // The pusher reports its zoom range. The seek bar gets int values and the gesture view
        // gets the floats, so zoom 1.5 with max 5.0 puts the seek bar at 1 of 5.
        this.maxZoomValue = max;
        this.currentZoomValue = zoom;
        verticalSeekBar.setMax((int) max);
        verticalSeekBar.setProgress((int) currentZoomValue);
        gsView.setMax(maxZoomValue);
        gsView.setProgress(currentZoomValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLoginEvent(NotLoginEvent event) {
        // Every NotLoginEvent opens a new sign-in dialog that cannot be cancelled.
        final SignInDialog dialog = new SignInDialog(LiveBasketballCloudActivity.this, com.vallerel.commonmodle.R.style.LayerSettingDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void updateStatistics(V2TXLiveDef.V2TXLivePusherStatistics data) {
        // Keeps the interface's default behaviour, then forwards the figures to the statistics
        // dialog if it was ever opened.
        LivePushView.super.updateStatistics(data);
        if (livePusherStatisticsDialog != null) {
            livePusherStatisticsDialog.updateStatistics(data);
        }
    }

    @Override
    public void showEditPlayerDialog(PlayerBasketDataBean player, boolean right) {
        // right true means the away team, type 2. On success the local bean takes the new name,
        // number and position, and the team is re-sorted and redrawn.
        EditPlayerDialog dialog = new EditPlayerDialog(getContext(), matchPresenter.matchData(), player,
                matchPresenter.getAllLineupPlayers(), !right, true);
        dialog.setEditPlayerCallback(new EditPlayerCallback() {
            @Override
            public void onEditPlayerSucceed(PlayerBasketDataBean bean, String playerName,
                    String playerNum, String position, String message) {
                showToast(message);
                //修改数据
                player.setPlayerName(playerName);
                player.setShirtNo(playerNum);
                player.setPosition(position);
                player.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(position));
                dialog.dismiss();
                int teamType = right ? 2 : 1;
                matchPresenter.sortPlayers(teamType);
                updatePlayersView(teamType, matchPresenter.getShownPlayers(teamType));
            }

            @Override
            public void onEditPlayerFailed(String msg) {
                showToast(msg);
            }
        });

        // Local edits only redraw the team without re-sorting it.
        dialog.setOnEditLocalPlayerListener(new OnEditLocalPlayerListener() {
            @Override
            public void onLocalPlayerInfoUpdate() {
                int teamType = right ? 2 : 1;
                updatePlayersView(teamType, matchPresenter.getShownPlayers(teamType));
            }
        });
        dialog.show();
    }

    @Override
    public void showLineupReloadButton(int teamType, boolean show) {
        BasketballPushView.super.showLineupReloadButton(teamType, show);
    }

    private void showHWModeRemind() {
        if (null == hwModeRemind) {
            hwModeRemind = ReminderDialog.of(this)
                    .setTitle(getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_match_in_hw_mode))
                    .setShowNegativeButton(false);
            hwModeRemind.setCanceledOnTouchOutside(false);
        }
        hwModeRemind.show();
    }

    private void setResult() {
        if (matchData != null) {
            // Statuses 9, 13, 15 and 17 tell the caller to remove the match. RESULT_OK is returned
            // whenever match data exists.
            final boolean remove = matchData.getStatus() == 13
                    || (matchData.getStatus() == 13) || matchData.getStatus() == 15
                    || matchData.getStatus() == 9 || matchData.getStatus() == 17;

            Intent data = new Intent();
            data.putExtra(RESULT_MATCH_STATE, matchData.getStatus());
            data.putExtra(RESULT_IS_REMOVE, remove);
            data.putExtra(RESULT_MATCHBEAN, matchData);
            setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * @param target            目标
     * @param triangleDirection 弹窗三角形的方位
     */
    private void showPopControlPanel(View target, int triangleDirection) {
        // Direction 1 keeps the default arrow offset with taller top padding. Other directions,
        // including the 3 sent by the bar, use DP_131.
        if (popControlView != null && popControlView.isShowing()) {
            popControlView.dismiss();
        }
        popControlView = new BSPopControlView(mContext, matchData.getMatchRulesInt());
        popControlView.setTriangleDirection(triangleDirection);
        if (triangleDirection == 1) {
            popControlView.setTriangleOffsetX(-1);
            popControlView.setContentPadding(DP_19, DP_40, DP_19, 0);
        } else {
            popControlView.setTriangleOffsetX(DP_131);
            popControlView.setContentPadding(DP_19, DP_21, DP_19, 0);
        }
        popControlView.setHomeColor(TeamColor.ofHome(matchData.getHomeClothesColor()).color());
        popControlView.setAwayColor(TeamColor.ofAway(matchData.getAwayClothesColor()).color());
        popControlView.setOnScoreChangedListener(new com.vallerel.view.OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int score, boolean isHome) {
                popControlView.dismiss();
                // Maps the tapped value to an event. 1 is event 16 under rule 3 and the free-throw
                // event 4 otherwise, 2 is event 2 and 3 is event 1. The second argument is
                // !isHome, and negative values open that team's event list.
                int scoreType = -1;
                String name = "";
                if (score > 0) {
                    switch (score) {
                        case 1:
                            if (matchData.getMatchRulesInt() == 3) {
                                scoreType = 16;
                                name = "1分命中";
                            } else {
                                scoreType = 4;
                                name = "罚篮命中";
                            }
                            break;
                        case 2:
                            scoreType = 2;
                            name = "2分命中";
                            break;
                        case 3:
                            scoreType = 1;
                            name = "3分命中";
                            break;
                    }
                    EventBasketDataBean bean = matchPresenter.createBasketballData(null,
                            !isHome, scoreType, shouldReqNiceTime(scoreType));
                    bean.setButtonName(name);
                    matchPresenter.postCommand(bean);
                } else if (score < 0) {
                    int teamType = isHome ? 1 : 2;
                    showEventDialog(teamType);
                }
            }
        });
        popControlView.showAt(target);
    }

    /**
     * 篮球需要根据规则和命中球次判断是否需要精彩时刻
     *
     * @param eventType 篮球计分事件
     * @return 是否需要精彩时刻
     */
    private boolean shouldReqNiceTime(int eventType) {
        // Under rule 3 events 2 and 16 qualify, and under other rules events 1 and 2. The
        // "conf_bsnt_score" preference, true by default, must also allow it. For example, rule 3
        // with event 1 gives false.
        boolean shouldReqNice = false;
        if (matchData.getMatchRulesInt() == 3) {
            shouldReqNice = eventType == 2 || eventType == 16;
        } else {
            shouldReqNice = eventType == 1 || eventType == 2;
        }
        shouldReqNice = shouldReqNice && mShareUtil.getValue("conf_bsnt_score", true);
        return shouldReqNice;
    }

    private String getTeamFoulText(int foul) {
        // Labels used for the foul and pause counts under each team name.
        return String.format("犯规 %d", foul);
    }

    private String getTeamPausedText(int paused) {
        return String.format("暂停 %d", paused);
    }

    @Override
    public long getTimerViewTime() {
        // Returns 0 when no timer view exists, and the same holds for the original time below.
        return timerView != null ? timerView.getTotalTime() : 0L;
    }

    @Override
    public long getOriginTimerTime() {
        return timerView != null ? timerView.getOriginTotalTime() : 0L;
    }

    @Override
    public void pauseTimer() {
        if (timerView != null) {
            timerView.pause();
        }
    }

    @Override
    public void resumeTimer() {
        if (timerView != null) {
            timerView.start();
        }
    }

    @Override
    public boolean isTimerRunning() {
        return timerView != null && timerView.isRunning();
    }

    @Override
    public void setTimerTime(long time) {
        if (timerView != null) {
            timerView.setTotalTime(time);
        }
    }

    @Override
    public void setStatusText(String text) {
        if (tvPeriod != null) {
            tvPeriod.setText(text);
        }
    }

    @Override
    public void setTeamPaused(int quarterPaused, int team) {
        // Team 1 writes to the left (home) label and team 2 to the right (away). Any other team
        // value is ignored.
        String text = getTeamPausedText(quarterPaused);
        if (team == 1) {
            tvTeamZantingLeft.setText(text);
        } else if (team == 2) {
            tvTeamZantingRight.setText(text);
        }
    }

    @Override
    public void setTeamFoul(int teamFoul, int team) {
        String text = getTeamFoulText(teamFoul);
        if (team == 1) {
            tvTeamFanguiLeft.setText(text);
        } else if (team == 2) {
            tvTeamFanguiRight.setText(text);
        }
    }

    @Override
    public void setTeamScore(int score, int team) {
        if (team == 1) {
            tvHomeScore.setText(String.valueOf(score));
        } else if (team == 2) {
            tvAwayScore.setText(String.valueOf(score));
        }
    }

    @Override
    public void setTeamColor(int color, int team) {
        // Updates the shirt icon for team 1 or 2 and recolours the pro-mode panel, which receives
        // the colour for any team value.
        if (team == 1) {
            ivHomeCloth.setImageResource(TeamColor.ofHome(color).icon());
        } else if (team == 2) {
            ivAwayCloth.setImageResource(TeamColor.ofAway(color).icon());
        }
        proModeView.updateTeamClothColor(color, team);
    }

    @Override
    public void updatePauseUI(boolean paused, int type) {
        // 0 clears the pause indicator on the bar, and any other type shows that pause.
        if (paused) {
            bottomBar.setPause(type);
        } else {
            bottomBar.setPause(0);
        }
    }

    @Override
    public void cancelPausedTimer() {
        // Drops a pending auto-resume so a manual change is not undone later.
        myHandler.removeCallbacks(delayResumeRunnable);
    }


    @Override
    public void cancelQuarterPopup() {
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    @Override
    public void showCheckStartLiveAlert() {
        // Prompts only when alertStartLive allows it. Confirming runs the permission check again
        // with push start enabled.
        if (alertStartLive()) {
            ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_start_live_remind))
                    .setContent(getResources().getString(R.string.res_start_live_remind_msg))
                    .setPositiveButtonText(getResources().getString(R.string.res_start_live_now))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            runtimePermission(true);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void updateUI(MatchListDataBean data) {
        // Central refresh from the presenter. It takes over the bean, recomputes pause counts and
        // periods and sets the clock, and it overwrites every top and score bar label.
        this.matchData = data;
        homePausedCount = matchPresenter.getQuarterPaused(1, data.getStatus(), data.getCompPausedMode());
        awayPausedCount = matchPresenter.getQuarterPaused(2, data.getStatus(), data.getCompPausedMode());
        periodList.clear();
        periodList.addAll(getPeriodList());
        setTimerTime(data.getTimerTime());
        int status = data.getStatus();
        // The clock runs only for a started, playing and unpaused status, and in every other case
        // it is paused.
        if (status != 0 && MatchState.Basketball.isStatusPlaying(status) && !data.isPaused()) {
            timerView.start();
        } else {
            timerView.pause();
        }
        updatePauseUI(data.isPaused(), data.getPausedType());
        tvNameLeft.setText(data.getHomeTeamName());
        tvNameRight.setText(data.getAwayTeamName());
        // A shirt colour of 0 is replaced by 41 for home and 19 for away, and the value is written
        // back to the bean before the icons are drawn.
        if (data.getHomeClothesColor() == 0) {
            data.setHomeClothesColor(41);
        }
        if (data.getAwayClothesColor() == 0) {
            data.setAwayClothesColor(19);
        }
        ivHomeCloth.setImageResource(TeamColor.ofHome(data.getHomeClothesColor()).icon());
        ivAwayCloth.setImageResource(TeamColor.ofAway(data.getAwayClothesColor()).icon());
        proModeView.updateTeamClothColor(data.getHomeClothesColor(), 1);
        proModeView.updateTeamClothColor(data.getAwayClothesColor(), 2);
        tvHomeScore.setText(String.valueOf(data.getHomeScoreAll()));
        tvAwayScore.setText(String.valueOf(data.getAwayScoreAll()));
        showTeamFoul();
        showTeamPaused();
        btnLeft.setText(data.getHomeTeamName());
        btnRight.setText(data.getAwayTeamName());
        setStatusText(MatchState.Basketball.getStatusName(data.getStatus(), data.getQuarter(), data.getOtQuarter()));

        // 加载当前赛事水印
        loadWaterMark();
    }

    @Override
    public void setWaterMarkCurrentTime(long timesam) {
        if (null != webCoverView) {
            webCoverView.setCurrentTime(timesam);
        }
    }

    @Override
    public void showStartPushReminder(String userName, String roomTitle) {
        // A non-empty title is wrapped in quotes with spaces for the message. Confirming starts
        // the push anyway.
        if (!TextUtils.isEmpty(roomTitle)) {
            roomTitle = " “" + roomTitle + "” ";
        }
        singleDialog()
                .setTitle(getResources().getString(R.string.res_start_live_remind))
                .setContent(getResources().getString(R.string.res_same_user_live_pushing, userName, roomTitle))
                .setPositiveButtonText(getResources().getString(R.string.res_continue_live))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.actionStartPush();
                    }
                })
                .show();
    }

    @Override
    public String getLiveTitle() {
        // Gives "Home VS Away" with a missing name as empty text, for example "A VS " when the
        // away name is missing. Returns an empty string when no match exists.
        return matchData != null ? String.format("%s VS %s",
                matchData.getHomeTeamName() == null ? "" : matchData.getHomeTeamName(),
                matchData.getAwayTeamName() == null ? "" : matchData.getAwayTeamName()) : "";
    }

    private void updateWaterMark() {
        // Starts the runner after one second, and only if a push is still running and the screen
        // is still alive.
        myHandler.postDelayed(() -> {
            if (null != webCoverView && null != livePresenter && livePresenter.isPushing() && !isFinishing() && !isDestroyed()) {
                webCoverView.startWebCoverRunner();
            }
        }, 1000);
    }

    @Override
    public void showPushUrlFailedDialog(String msg) {
        // Retry checks again and starts the push. The negative button falls back to preview only.
        showRetryDialog(getResources().getString(R.string.livepusher_failed_open_live),
                msg,
                new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.checkAndStartPush();
                    }
                },
                new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.startPushPreview();
                    }
                }
        );
    }

    @Override
    public void showExitCloseLiveFailed(String msg) {
        // Retry closes the room again. The neutral button calls finish, which asks to close the
        // room again instead of exiting while a push is still reported.
        singleDialog().setTitle(getResources().getString(R.string.livepusher_close_live_failed))
                .setContent(msg)
                .setPositiveButtonText(getResources().getString(R.string.livepusher_retry))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.closeLiveRoomAndExit();
                    }
                })
                .setShowNeutralButton(true)
                .setNeutralButtonText("直接退出")
                .setOnNeutralClickListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    @Override
    public void showNetTips(String tips, int color, long stayTime) {
        if (mTextNetBusyTips.isShown()) return; // 已在显示，禁止重复提示
        // A stayTime of 0 or less keeps the tip until hideNetTips runs. A positive value schedules
        // hideNetTips, which waits another second, so 3000 ms shows the tip for about 4 s.
        mTextNetBusyTips.setBackgroundColor(color);
        mTextNetBusyTips.setText(tips);
        mTextNetBusyTips.setVisibility(View.VISIBLE);

        if (stayTime > 0) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNetTips();
                }
            }, stayTime);
        }
    }

    @Override
    public void showStopPushFailedDialog(String msg) {
        showRetryDialog(getResources().getString(R.string.livepusher_close_live_failed),
                msg, new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // Retry only calls stopPush again. There is no negative action.
                        livePresenter.stopPush();
                    }
                }, null);
    }

    @Override
    public void showUSBDetachedReminder(String msg) {
        singleDialog().setTitle(getResources().getString(R.string.livepusher_usb_detached))
                .setContent(msg)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void hideNetTips() {
        if (null != mTextNetBusyTips) {
            // Hiding is delayed by one second on the banner's own queue.
            mTextNetBusyTips.postDelayed(() -> mTextNetBusyTips.setVisibility(View.GONE), 1000);
        }
    }

    @Override
    public void hidePoorNetDialog() {
        if (null != poorNetworkDialog && poorNetworkDialog.isShowing()) {
            poorNetworkDialog.dismiss();
        }
    }

    private void setLogText(String text) {
        LogUtils.e(TAG, text);
    }

    private void hideNetBusyTips() {
        if (null != mTextNetBusyTips) {
            mTextNetBusyTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same delayed hide as hideNetTips, used after a push starts.
                    mTextNetBusyTips.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    private String getMatchId() {
        // Reads from the presenter's bean, so it needs matchPresenter to exist.
        return String.valueOf(getMatchData().getMatchID());
    }

    private void changeStatusInMatch(int status) {
        changeStatusInMatch(status, true);
    }

    private void changeStatusInMatch(int status, boolean upload) {
        // Sets the status and by default uploads it without a dialog.
        matchData.setStatus(status);
        if (upload) {
            uploadMatchInfo(false);
        }
    }

    private void runtimePermission(boolean startPushOnCheckPermissions) {

        // Granted: restart the preview and optionally push. Otherwise both permissions are
        // requested with an explanation. A full grant does the same after 100 ms, a partial grant
        // does nothing, and a denial still restarts the preview.
        this.startPushOnCheckPermissions = startPushOnCheckPermissions;

        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            livePresenter.restartPreview();
            if (this.startPushOnCheckPermissions) {
                livePresenter.checkAndStartPush();
            }
            return;
        }

        // 权限申请说明
        CharSequence description = PermissionDescriptionConverter.convert(
                "视频直播功能",
                Arrays.asList(requiredPermissions),
                "来实现视频画面和音频数据的采集"
        );

        XXPermissions.with(this)
                .permission(requiredPermissions)
                .interceptor(new XXPermissionInterceptor(description))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        myHandler.postDelayed(() -> {
                            livePresenter.restartPreview();
                            if (LiveBasketballCloudActivity.this.startPushOnCheckPermissions) {
                                livePresenter.checkAndStartPush();
                            }
                        }, 100);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        myHandler.postDelayed(() -> {
                            if (livePresenter != null) {
                                livePresenter.restartPreview();
                            }
                        }, 100);
                    }
                });
    }

    private boolean alertStartLive() {
        // No prompt while all controls are hidden. For example, status 9 never prompts, and status
        // 2 prompts only while no push is running.
        if (bottomBar != null && bottomBar.config().isHideAll()) {
            return false;
        }
        // 比赛进行中且尚未直播
        int status = matchData.getStatus();
        return (status == 1 || status == 2 || status == 3 || status == 4
                || status == 5 || status == 6 || status == 7 || status == 8
                || status == 10 || status == 11)
                && livePresenter != null && !livePresenter.isPushing();
    }

    private void showEventDialog(int teamType) {
        // Built once with the lineup at that moment. Later calls only change the team type: 0 from
        // the rollback and bar entries, 1 or 2 from the score panels.
        if (eventDialog == null) {
            eventDialog = new BSEventListDialog(mContext, matchData,
                    matchPresenter.getAllLineupPlayers(), true);
        }
        eventDialog.setType(teamType);
        eventDialog.show();
    }

    private void uploadMatchInfo(boolean showDialog) {
        // Every upload goes through the presenter with the same first two flags, and only the
        // dialog flag varies.
        matchPresenter.uploadMatchInfo(false, true, showDialog);
    }

    @Override
    public void showFailedUploadIcon(boolean show) {
    }

    private void showUploadFailedIcon() {
        // The upload failure icon follows the uploadFailed field.
        if (null != ivUploadFailed) {
            ivUploadFailed.setVisibility(uploadFailed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showErrorDialog(String msg) {
        // Acknowledging the error stops the push if one is running.
        singleDialog().setTitle(getResources().getString(R.string.res_oops))
                .setContent(msg)
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (livePresenter.isPushing()) {
                            livePresenter.stopPush();
                        }
                    }
                })
                .show();
    }

    @Override
    public void showCameraOpenFailedDialog() {
        // The dialog cannot be dismissed by back or outside taps. Close finishes the screen, and
        // the negative button restarts the preview.
        singleDialog().cancelable(false)
                .outsideCancelable(false)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(getResources().getString(R.string.livepusher_camera_failed_remind))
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
                        livePresenter.restartPreview();
                    }
                })
                .show();
    }

    @Override
    public void showLiveConflictRemindDialog() {
        // The dialog cannot be cancelled. Confirming clears login data, opens sign-in with a
        // cleared task and finishes this screen.
        ReminderDialog liveConflictDialog = ReminderDialog.of(mContext)
                .setTitle("提示")
                .setContent("您的设备正在其他地方直播")
                .setShowNegativeButton(false)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        UserDataManager.getInstance().clearUserData();
                        CommonAppConfig.clearUserInfo();
                        Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    }
                });
        liveConflictDialog.setCancelable(false);
        liveConflictDialog.setCanceledOnTouchOutside(false);
        liveConflictDialog.show();
    }

    @Override
    public void showRetryDialog(String msg) {
        // Generic retry prompt that restarts the push through retryPush.
        showRetryDialog(getResources().getString(R.string.res_oops),
                msg,
                new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        livePresenter.retryPush();
                    }
                },
                null);
    }

    @Override
    public void showPoorNetDialog(int signal) {
        // Shown at most once per instance and never while the hideAll flag is set. Its content is
        // fixed on first build. During a push it only warns. Otherwise it offers the quality
        // recommended for the signal and applies it through onVideoQualityChanged with the
        // dialog's current fps, bitrate and brightness.
        if (hasPoorNetDialogShown || hideAll) return;
        if (null == poorNetworkDialog) {
            if (livePresenter.isPushing()) {
                poorNetworkDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_poor_network_state))
                        .setContent(getResources().getString(R.string.res_poor_net_remind))
                        .setShowNegativeButton(false) // 移除拒绝按钮
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                final LiveVideoQuality quality = livePresenter.getRecommendQuality(signal);
                final String qualityDesc = quality.qualityName;
                poorNetworkDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_poor_network_state))
                        .setContent(getResources().getString(R.string.res_poor_network_change_push_quality, qualityDesc))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                pushVideoSettingDialog.setQuality(quality);
                                onVideoQualityChanged(quality, pushVideoSettingDialog.getFps(),
                                        pushVideoSettingDialog.getBitrate(), pushVideoSettingDialog.getBrightness());
                            }
                        });
            }
        }
        if (poorNetworkDialog.isShowing()) return;
        poorNetworkDialog.show();
        hasPoorNetDialogShown = true;
    }

    private void showRetryDialog(String title, String msg,
                                 OnPositiveClickListener positiveListener,
                                 OnNegativeClickListener negativeListener) {
        // Non-cancelable retry prompt. A null negative listener is passed through unchanged.
        singleDialog().cancelable(false)
                .outsideCancelable(false)
                .setTitle(title)
                .setPositiveButtonText(getResources().getString(R.string.res_retry))
                .setContent(msg)
                .setShowNegativeButton(true)
                .setOnPositiveClickListener(positiveListener)
                .setShowNegativeButton(true)
                .setOnNegativeClickListener(negativeListener)
                .show();
    }

    private EditScorePopDialog popFanguiView;

    /**
     * Recreated per call. Only score 1 maps to event 7, a negative value opens the team event
     * list, and isHome here only picks the arrow offset.
     */
    private void showPopFanguiPanel(View view, boolean isHome) {
        if (popFanguiView != null && popFanguiView.isShowing()) {
            popFanguiView.dismiss();
        }
        popFanguiView = new BSPopFoulView(mContext);
        popFanguiView.setTriangleOffsetX(isHome ? -1 : DP_131);
        popFanguiView.setHomeColor(TeamColor.ofHome(matchData.getHomeClothesColor()).color());
        popFanguiView.setAwayColor(TeamColor.ofAway(matchData.getAwayClothesColor()).color());
        popFanguiView.setOnScoreChangedListener(new com.vallerel.view.OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int score, boolean isHome) {
                popFanguiView.dismiss();
                if (score > 0) {
                    int event = -1;
                    if (score == 1) {
                        event = 7;
                    }
                    matchPresenter.postCommand(null, !isHome, event, shouldReqNiceTime(event));
                } else if (score < 0) {
                    int teamType = isHome ? 1 : 2;
                    showEventDialog(teamType);
                }
            }
        });
        popFanguiView.showAt(view);
    }

    /**
     * 推流画面布局设置
     */
    private void showLayerControlDialog() {

        // Built once with the match data at first use, then shown only if it is not already
        // visible.
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, matchData, true);
        }

        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    private void showPauseTypeSelect() {
        // With hasBoth true the picker offers a pause for both sides as well as for one team, and
        // the chosen item becomes the pause type.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_paused_type),
                true,
                (dialog, item) -> {
                    showPauseTimeSelectDialog(item);
                    dialog.dismiss();
                });

    }

    /**
     * Posted by the pause duration choices and the countdown. resumeMatch and cancelPausedTimer
     * remove it, and every new post removes the old one first, so at most one auto-resume is
     * pending.
     */
    private final Runnable delayResumeRunnable = () -> {
        LogUtils.e("暂停倒计时结束，自动退出暂停，继续比赛");
        actionCancelPaused();
    };

    private void showPauseTimeSelectDialog(final int pausedType) {
        // Choosing a duration applies the pause, then schedules resume after that many seconds, so
        // 60 becomes 60 000 ms.
        if (pauseTimeDialog != null) {
            pauseTimeDialog.dismiss();
        }
        pauseTimeDialog = new PauseTimeDialog(getContext(), pausedType);
        pauseTimeDialog.setPauseTimeSelectedListener((dialog, value) -> {
            handlePauseTypeSelected(pausedType);

            // 根据时间后，自动回到比赛中
            myHandler.removeCallbacks(delayResumeRunnable);
            myHandler.postDelayed(delayResumeRunnable, value * 1000L);

            dialog.dismiss();
        });
        pauseTimeDialog.show();
    }

    private void handlePauseTypeSelected(final int pausedType) {
        // 设置暂停类型
        boolean paused = false;
        // Type 1 pauses the clock locally and uploads. Types 2 and 3 post events 101 and 102 with
        // opposite side flags. Any other type leaves paused false and clears the pause indicator.
        switch (pausedType) {
            case 1:
                timerView.pause();
                matchData.setPausedType(1);
                paused = true;
                uploadMatchInfo(false);
                break;
            case 2: {
                matchPresenter.postCommand(null, false, 101, false);
                paused = true;
                break;
            }
            case 3: {
                matchPresenter.postCommand(null, true, 102, false);
                paused = true;
                break;
            }
        }
        updatePauseUI(paused, pausedType);
    }

    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private void showTeamTypeSelect(String msg, boolean hasBoth,
                                    SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        // Replaces any open picker. Colours and names come from the current match data.
        if (null != selectTeamTypeDialog && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(msg);
        selectTeamTypeDialog.setChoosePausedMode(hasBoth);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    private void showWebCoverRemind() {
        // Skipped while the screen is finishing. The dialog is built once, retry reloads the
        // watermark and cancel shows a hint toast.
        if (isFinishing() || isDestroyed()) return;
        if (null == webCoverRemindDialog) {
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
                            loadWaterMark();
                        }
                    });
        }
        if (webCoverRemindDialog.isShowing()) return;
        webCoverRemindDialog.show();
    }

    private void applyOperationButtonEnable(boolean enable) {
        // Period and timer become INVISIBLE rather than GONE, so the top bar keeps its layout. The
        // upload, expand and score strip views are removed entirely.
        int visible = (enable ? View.VISIBLE : View.GONE);

        ivHomeCloth.setEnabled(enable);
        ivAwayCloth.setEnabled(enable);
        tvHomeScore.setEnabled(enable);
        tvAwayScore.setEnabled(enable);

        ivHomeCloth.setClickable(enable);
        ivAwayCloth.setClickable(enable);
        tvHomeScore.setClickable(enable);
        tvAwayScore.setClickable(enable);

        btnUpload.setVisibility(visible);
        ivExpand.setVisibility(visible);
        layoutScoreBar.setVisibility(visible);
        tvPeriod.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        timerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    private void actionCancelPaused() {
        // Resumes locally first, then lets the presenter cancel the pause.
        resumeMatch();
        matchPresenter.cancelMatchPaused();
    }

    /**
     * 重新开始比赛
     */
    private void resumeMatch() {
        // Running statuses restore the label, clear the pause and restart the clock. Statuses 2,
        // 4, 6 and 8 change nothing, and any other status clears the pause only in edit mode.
        myHandler.removeCallbacks(delayResumeRunnable);

        MatchListDataBean md = matchPresenter.matchData();
        switch (md.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10: {
                //修改比赛状态
                String status = MatchState.Basketball.getStatusName(md.getStatus(),
                        md.getQuarter(), md.getOtQuarter());
                //修改顶部文案
                setStatusText(status);
                md.setPausedType(0);
                resumeTimer();
                updatePauseUI(md.isPaused(), md.getPausedType());
                break;
            }
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            default:
                if (isEditMode()) {
                    md.setPausedType(0);
                    updatePauseUI(md.isPaused(), md.getPausedType());
                }
                break;
        }
    }

    private void showMatchStateDialog() {
        // The dialog, its rollback detector, the state provider and the listener are set up only
        // on the first call.
        if (null == matchStateListDialog) {
            matchStateListDialog = new MatchStateListDialog(getContext(), true);
            matchStateListDialog.setStateRollbackDetector(new BasketballStateRollbackDetector());

            // 比赛状态列表
            stateListProvider = new BasketballMatchStateListProvider(getMatchData().getQuarter());
            matchStateListDialog.setStateListProvider(stateListProvider);
            // 设置监听事件
            matchStateListDialog.setPeriodChangListener(period -> {
                // Time for the chosen period. Re-selecting the current status keeps the original
                // clock, for example 420 s stays 420. A playing status gets the default quarter
                // time, and anything else gets 0.
                int time = (getMatchData().getStatus() == period.periodType ? (int) timerView.getOriginTotalTime() :
                        (MatchState.Basketball.isStatusPlaying(period.periodType) ? matchPresenter.defaultQuarterTime() : 0));
                matchPresenter.setSelectedTimeValue(time);

                // Status 0 asks for confirmation before it is applied.
                if (period.periodType == 0) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = ReminderDialog.of(LiveBasketballCloudActivity.this)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                                    MatchState.Basketball.getStatusName(period.getPeriodType(), getMatchData().getQuarter())))
                            .setOnPositiveClickListener(d -> {
                                d.dismiss();
                                doChangeSelectedState(period);
                            })
                            .setOnNegativeClickListener(Dialog::dismiss);
                    dialog.show();
                    return;
                } else if (period.periodType == 13) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = ReminderDialog.of(LiveBasketballCloudActivity.this)
                            .setTitle("提示")
                            .setContent("是否删除当前比赛 ？")
                            .setOnPositiveClickListener(d -> {
                                // 清空比赛
                                CommonDBUtil.clearMatchData(getMatchData().getMatchID(), sportType);
                                changeStatusInMatch(13);
                                finish();
                            })
                            .setOnNegativeClickListener(Dialog::dismiss);
                    dialog.show();
                    return;
                }

                // 更改比赛状态
                doChangeSelectedState(period);
            });
        }
        // Refreshed on every opening because the overtime count can change between openings.
        stateListProvider.setOtQuarter(getMatchData().getOtQuarter());
        matchStateListDialog.setCurrentState(getMatchData().getStatus());
        String currentStateTitle = getMatchData().getStatus() != 0
                ? "当前" + getMatchData().getBasketStatusName() : "当前比赛未开始";
        matchStateListDialog.setTitleText(currentStateTitle);
        if (matchStateListDialog.isShowing()) {
            return;
        }
        matchStateListDialog.show();
    }

    private void showOverTimeSelectedDialog(PeriodBean periodBean) {
        if (overtimeSelectionDialog == null) {
            // The chosen overtime is stored on the period before the presenter applies it, and
            // both dialogs then close.
            overtimeSelectionDialog = new OvertimeSelectionDialog(mContext);
            overtimeSelectionDialog.setOnOverTimeQuarterSelectListener((dialog, quarter) -> {
                periodBean.setOverQuarter(quarter);
                matchPresenter.changeSelectedState(periodBean);
                dialog.dismiss();
                if (null != matchStateListDialog) {
                    matchStateListDialog.dismiss();
                }
            });
        }
        overtimeSelectionDialog.setCurrentQuarter(getMatchData().getOtQuarter());
        if (overtimeSelectionDialog.isShowing()) return;
        overtimeSelectionDialog.show();
    }

    private void doChangeSelectedState(PeriodBean periodBean) {
        int statusType = getMatchData().getStatus();
        int currentType = periodBean.getPeriodType();
        // Choosing period 10 while already at status 10 or 11 asks which overtime to enter. Any
        // other choice goes straight to the presenter, and the state list closes either way.
        if ((statusType == 10 || statusType == 11) && currentType == 10) {
            showOverTimeSelectedDialog(periodBean);
        } else {
            // 更改比赛状态
            matchPresenter.changeSelectedState(periodBean);
        }
        if (null != matchStateListDialog) {
            matchStateListDialog.dismiss();
        }
    }

    private void showViewStart() {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball),
                false,
                (dialog, teamType) -> {
                    // Once a team is picked, the presenter's start period is applied through the
                    // normal state change path.
                    dialog.dismiss();
                    PeriodBean periodBean = matchPresenter.getStartPeriod();
                    doChangeSelectedState(periodBean);
                });
    }

    private void exitFinishMatch() {
        // Status 9 is one of the values setResult reports as removable.
        matchData.setStatus(9);
        uploadMatchInfo(false);
        finish();
    }

    @Override
    public void onVideoQualityChanged(LiveVideoQuality quality, int fps, int bitrate, float exposure) {
        // Cancels any earlier rate hold. In high refresh mode the watermark runner switches to the
        // default rate through inDefaultRate with 1500 ms while quality changes, then returns to
        // the high rate unless the screen is finishing.
        pushVideoSettingDialog.dismiss();

        // 先取消延迟任务，快速变更时重复的任务会被取消
        WatermarkUpdateRate.cancelInDefaultRate();

        // 高刷新模式下，切换期间先使用默认速率
        if (bottomBar.config().isHighRefreshMode()) {
            WatermarkUpdateRate.inDefaultRate(1500L, new WatermarkUpdateRate.UpdateRateChangeCallback() {
                @Override
                public void onIntoDefaultRate(long rate) {
                    webCoverView.setRunnerDelay(rate);
                }

                @Override
                public void onRestoreRate() {
                    if (isFinishing() || isDestroyed()) return;
                    // 还原水印更新延迟
                    if (null != webCoverView) {
                        webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));
                    }
                }
            });
            livePresenter.switchQuality(fps, bitrate, quality, exposure);
            return;
        }
        livePresenter.switchQuality(fps, bitrate, quality, exposure);
    }

    private void togglePush() {
        // Stopping resets zoom to 0.1, which the seek bar shows as 0, and clears the bar's push
        // and third-party states. Starting needs both permissions, and runtimePermission(true)
        // starts the push once they are granted.
        if (livePresenter.isPushing()) {
            livePresenter.stopPush();
            currentZoomValue = 0.1f;
            verticalSeekBar.setProgress((int) 0.1f);
            gsView.setProgress(currentZoomValue);
            bottomBar.setPushing(false);
            bottomBar.setDouyinState(0);
        } else {
            if (XXPermissions.isGranted(this, requiredPermissions)) {
                livePresenter.checkAndStartPush();
            } else {
                runtimePermission(true);
            }
        }
    }

    private void showAudioSettingDialog() {
        // Built once. A chosen audio quality goes to the pusher and closes the dialog.
        if (audioSettingDialog == null) {
            audioSettingDialog = new AudioSettingDialog(mContext);
            audioSettingDialog.setListener((dialog, quality) -> {
                livePresenter.setAudioQuality(quality);
                dialog.dismiss();
            });
        }
        if (!audioSettingDialog.isShowing()) {
            audioSettingDialog.show();
        }
    }

    /**
     * 显示直播推流状态信息
     */
    private void showLivePushStaticsDialog() {
        // Kept after closing so statistics keep arriving and onPushStop can reset it.
        if (livePusherStatisticsDialog == null) {
            livePusherStatisticsDialog = new LivePusherStatisticsDialog(mContext);
        }
        livePusherStatisticsDialog.show();
    }

    private int selectTimeValue;

    /**
     * 选择精彩时刻
     */
    private void selectNiceTime() {
        // Type 0 from the team picker means home.
        showChooseTeamDialog((dialog, type) -> {
            getAndShowNiceTime(type == 0);
            dialog.dismiss();
        });
    }

    /**
     * 精彩时刻事件选择弹窗
     *
     * @param isHome 是否主队
     */
    private void showNiceTimeEventDialog(boolean isHome) {
        if (niceTimeEventDialog != null) {
            // Recreated on each call. It takes the clock at opening time as the moment of the
            // highlight.
            niceTimeEventDialog.dismiss();
        }
        niceTimeEventDialog = new NiceTimeDialog(mContext, matchData, livePresenter.getLiveID(),
                matchPresenter.getAllLineupPlayers(), isHome, true, niceTimeUI, true);
        selectTimeValue = (int) timerView.getTotalTime();
        niceTimeEventDialog.setSelectTimeValue(selectTimeValue);
        niceTimeEventDialog.show();
    }

    /**
     * Created in onCreate and shared by every highlight dialog.
     */
    NiceTimeUI niceTimeUI;

    /**
     * 获取和展示精彩时刻事件
     *
     * @param isHome 是否主队
     */
    private void getAndShowNiceTime(boolean isHome) {
        // An empty lineup triggers a player load first. A failed load shows only a toast.
        if (matchPresenter.getAllLineupPlayers().isEmpty()) {
            matchPresenter.getAllPlayers(new MatchBasketballPresenter.GetPlayersCallback() {
                @Override
                public void onPlayerLoaded() {
                    showNiceTimeEventDialog(isHome);
                }

                @Override
                public void onFailed(String msg) {
                    showToast(msg);
                }
            });
        } else {
            showNiceTimeEventDialog(isHome);
        }
    }

    /**
     * 摄像头切换对话框
     */
    private void showCameraSelectionDialog() {
        if (cameraSelectionDialog == null) {
            cameraSelectionDialog = new CameraSelectionDialog(mContext);
        }
        // The callback is rebound on every opening. The choice is logged, applied and the dialog
        // closed.
        cameraSelectionDialog.setCameraTypeSelectedCallback((dialog, type) -> {
            LogUtils.i("CameraType", type.name() + "");
            switchCamera(type);
            dialog.dismiss();
        });
        if (cameraSelectionDialog.isShowing()) return;
        cameraSelectionDialog.show();
    }

    /**
     * 切换摄像头(用于横屏时候)
     *
     * @param newType 摄像头类型
     */
    private void switchCamera(final CameraType newType) {
        // Same type: nothing happens. Choosing USB during a push without a connected USB camera
        // asks to stop the push first, and cancelling rolls the dialog selection back. Built-in
        // types show the zoom panel and other non-USB types hide it. The watermark restarts after
        // any switch made while pushing.
        final CameraType oldValue = livePresenter.getCameraType();

        if (oldValue == newType) {
            return;
        }

        if (newType == CameraType.USB) {
            if (livePresenter.isPushing() && !livePresenter.isUSBCameraConnected()) {
                singleDialog().setContent(getResources().getString(R.string.res_switch_usb_on_living))
                        .setPositiveButtonText(getResources().getString(R.string.res_continue))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                livePresenter.stopPush();
                                checkUseUVCCamera();
                            }
                        })
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                                if (cameraSelectionDialog != null) {
                                    cameraSelectionDialog.setCameraType(oldValue);
                                }
                            }
                        })
                        .show();
                return;
            } else {
                checkUseUVCCamera();
            }
        } else {
            if (zoomControlView != null) {
                zoomControlView.setVisibility(newType == CameraType.INNER || newType == CameraType.INNER_FRONT
                        || newType == CameraType.INNER_BACK ? View.VISIBLE : View.GONE);
            }

            // 切换摄像头时重设水印刷新速率
            webCoverView.setRunnerDelay(WatermarkUpdateRate.getRate(bottomBar.config().isHighRefreshMode()));

            livePresenter.switchCamera(newType);
        }

        if (livePresenter.isPushing()) {
            updateWaterMark();
        }
    }

    private void checkUseUVCCamera() {
        final String key = "conf_usb_camera_tips";
        // The reminder dialog is skipped once "conf_usb_camera_tips" is true.
        boolean checked = mShareUtil.getValue(key, false);
        if (checked) {
            openUSBCamera();
            return;
        }
        new USBCameraRemindDialog(mContext)
                .callback(this::openUSBCamera)
                .show();
    }

    /**
     * USB 摄像头
     */
    private void openUSBCamera() {
        // With both permissions held it switches at once. Otherwise only the camera permission is
        // requested: a grant switches, and a denial resets the dialog to INNER.
        if (XXPermissions.isGranted(mContext, requiredPermissions)) {
            switchToUSBCamera();
            return;
        }

        // 权限申请说明
        CharSequence description = PermissionDescriptionConverter.convert(
                "使用 USB 外接摄像设备",
                PermissionNameConvert.getPermissionName(mContext, Manifest.permission.CAMERA),
                "来采集外接设备的视频画面"
        );

        XXPermissions.with(mContext).permission(Manifest.permission.CAMERA)
                .interceptor(new XXPermissionInterceptor(description))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        switchToUSBCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (cameraSelectionDialog != null) {
                            cameraSelectionDialog.setCameraType(CameraType.INNER);
                        }
                    }
                });
    }

    private void switchToUSBCamera() {
        // The zoom panel hides because only the built-in camera types use it.
        if (zoomControlView != null) {
            zoomControlView.setVisibility(View.GONE);
        }
        livePresenter.switchCamera(CameraType.USB);
    }

    protected boolean actionAvailable() {
        // Both sport codes 0 and 1 need a status other than 0. Any other code returns false.
        if (sportType == 0) {
            return matchData.getStatus() != 0;
        } else if (sportType == 1) {
            return matchData.getStatus() != 0;
        }
        return false;
    }

    private boolean isQuarterPlaying(int status) {
        // 进行中
        return status == 1
                || status == 3
                || status == 5
                || status == 7
                || status == 10;
    }

    private ReminderDialog singleDialog() {
        // Dismisses a showing instance before building a new one with the default title, so
        // callers get a fresh builder each time.
        if (null != singleDialog && singleDialog.isShowing()) {
            singleDialog.dismiss();
        }
        singleDialog = ReminderDialog.of(mContext)
                .setTitle(getResources()
                        .getString(R.string.res_remind));
        return singleDialog;
    }

    @Override
    public void showWSLinkOff(boolean show) {
        // The label resets to the lost-connection text on every call, and it is enabled only when
        // shown so a tap can reconnect.
        int visible = show ? View.VISIBLE : View.GONE;
        if (null != ivLinkOff) {
            ivLinkOff.setEnabled(show);
            ivLinkOff.setText(R.string.livepusher_lose_connection);
            ivLinkOff.setVisibility(visible);
        }
    }

    private void showTeamFoul() {
        // Foul totals come from the presenter for teams 1 and 2, and pause totals come from the
        // counters set in updateUI.
        tvTeamFanguiLeft.setText(getTeamFoulText(matchPresenter.getTeamFoul(1)));
        tvTeamFanguiRight.setText(getTeamFoulText(matchPresenter.getTeamFoul(2)));
    }

    private void showTeamPaused() {
        tvTeamZantingLeft.setText(getTeamPausedText(homePausedCount));
        tvTeamZantingRight.setText(getTeamPausedText(awayPausedCount));
    }

    /**
     * 选择球队弹窗
     *
     * @param callback 回调
     */
    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener callback) {
        // Same picker as the pause choice, but limited to one team.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, callback);
    }

    /**
     * 视频旋转弹窗
     */
    private void showVideoRotationDialog() {
        // The listener is bound once. The current rotation values are read from the pusher on
        // every opening.
        if (rotationDialog == null) {
            rotationDialog = new VideoRotationDialog(mContext);
            rotationDialog.setOnSettingApplyListener((dialog, type) -> {
                livePresenter.setRenderRotation(type.getRenderRotation());
                livePresenter.setPushRotation(type.getPushRotation());
                livePresenter.setCustomPushRotation(type.getCustomPushRotation());
            });
        }
        rotationDialog.setPreviewRotation(livePresenter.getRenderRotation());
        rotationDialog.setPushRotation(livePresenter.getPushRotation());
        rotationDialog.setCameraType(livePresenter.getCameraType());
        rotationDialog.setCustomPushRotation(livePresenter.getCutomPushRotation());
        rotationDialog.show();
    }

    @Override
    public List<String> getWSGroups() {
        // Group names passed to createActions for the websocket messages this screen handles.
        return createActions("BBScoreBoard", "BtBScore",
                "BBMatchStat", "LivePushKickOut", "MatchChange");
    }

    private MatchListDataBean getMatchData() {
        // The presenter's bean, which may differ from the matchData field until updateUI syncs
        // them.
        return matchPresenter.matchData();
    }

    private void doFinishActivity() {
        // Stores the current clock in the bean before stopping, so saveDataOnExit in finish sees
        // it.
        BroadCastUtils.sendBasketballAction(mContext);
        getMatchData().setTimerTime(timerView.getTotalTime());
        timerView.stop();
        finish();
    }

    @Override
    public void hideBatteryInfo() {

    }

    private void showRingMatchDialog() {
        // Recreated on each call. A new round closes the dialog, and a team change reloads team
        // players.
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
        ringMatchDialog = new RingMatchDialog(mContext, matchData, true);
        ringMatchDialog.setNewRoundCreateListener((roundId, home, away) -> {
            ringMatchDialog.dismiss();
            matchPresenter.handleNewRound(roundId, false);
        });
        ringMatchDialog.setRoundTeamChangedListener(new RoundTeamChangedListener() {
            @Override
            public void onRoundTeamChanged(RingTeamBean home, RingTeamBean away) {
                matchPresenter.onRoundTeamChanged(home, away);
                matchPresenter.getBaskTeamPlayerData(false, false);
            }
        });
        ringMatchDialog.show();
    }

    private void showCoachFoulDialog(MatchStaffBean staff, int position) {
        // The position argument is the team type sent by the pro-mode panel. Command types convert
        // to events, and actions are refused before kickoff.
        if (staffFoulDialog == null) {
            staffFoulDialog = new StaffFoulDialog(mContext, true);
        }
        staffFoulDialog.setOnOptionClickListener((dialog, commandType) -> {
            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            int commandId = CommandConverter.basketballCommandToEvent(commandType);
            matchPresenter.onCoachFoulEvent(staff, commandId, (int) getTimerViewTime());
            dialog.dismiss();
        });

        if (staffFoulDialog.isShowing()) return;
        staffFoulDialog.show(position);
    }

    private BasketballEventControlDialog mCmdControlDialog;

    private void showEventControlDialog(final PlayerBasketDataBean player, boolean away, int position) {
        // The dialog is reused, but its listeners are rebound on each call so they capture this
        // player, side and position.
        if (mCmdControlDialog == null) {
            mCmdControlDialog = new BasketballEventControlDialog(mContext, true, 0);
        }
        if (mCmdControlDialog.isShowing()) {
            mCmdControlDialog.dismiss();
        }
        mCmdControlDialog.setPlayerDataBean(player)
                .setMatchRules(getMatchData().getMatchRulesInt())
                .setStatus(getMatchData().getStatus())
                .setHome(!away);
        // 普通事件
        mCmdControlDialog.setOnScoreButtonClickListener((v, commandType, isNicetime) -> {
            // Score, N-score and pause actions all need a started match. The countdown action
            // returns silently before kickoff.
            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            mCmdControlDialog.dismiss();
            proModeView.hide();
            new ShootClickListener(matchPresenter, player, away,
                    CommandConverter.basketballCommandToEvent(commandType), isNicetime).onClick(v);
        });
        // N分
        mCmdControlDialog.setOnNScoreButtonClickListener(new EventListener.OnNScoreButtonClickListener() {
            @Override
            public void onNScoreButtonClicked(View v, int commandType, boolean isNicetime) {
                if (!actionAvailable()) {
                    showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                    return;
                }
                mCmdControlDialog.dismiss();
                proModeView.hide();
                new OtherEventButtonClickListener(matchPresenter, player, away,
                        CommandConverter.basketballCommandToEvent(commandType), isNicetime) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                    }
                }.onClick(v);
            }
        });
        // 编辑球员
        mCmdControlDialog.setEditButtonClickListener(new EventListener.EditButtonClickListener() {
            @Override
            public void onEditButtonClicked(View v) {
                mCmdControlDialog.dismiss();
                fetchThenShowEditDialog(player.getPlayerID(), away);
            }
        });
        // 换人
        mCmdControlDialog.setExchangeButtonClickListener(v -> {
            // Team flag is inverted because the dialog works with isHome while this method
            // receives away.
            showSwitchPlayerDialog(position, !away);
        });

        mCmdControlDialog.setOnPauseClickListener(v -> {
            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            showPauseTimeSelectDialog(away ? 3 : 2);
        });

        // 倒计时
        mCmdControlDialog.setPauseCountDownClickListener((v, seconds) -> {
            if (!actionAvailable()) {
                return;
            }

            // Countdown pause applies the team pause, 3 for away and 2 for home, and schedules
            // resume after the given seconds.
            handlePauseTypeSelected(away ? 3 : 2);

            // 根据时间后，自动回到比赛中
            myHandler.removeCallbacks(delayResumeRunnable);
            myHandler.postDelayed(delayResumeRunnable, seconds * 1000L);

            if (null != mCmdControlDialog && mCmdControlDialog.isShowing()) {
                mCmdControlDialog.dismiss();
            }
        });

        // Closing the event dialog in any way also hides the pro-mode panel.
        mCmdControlDialog.setOnDismissListener(dialog -> proModeView.hide());
        mCmdControlDialog.show();
    }

    private void showSwitchPlayerDialog(int position, boolean isHome) {
        // The presenter returns the shown players and the one at this position, which is marked
        // selected before the dialog opens.
        Pair<List<PlayerPatingBean>, PlayerPatingBean> pair = matchPresenter.getAllShownAndSelectedPlayers(isHome, position);
        List<PlayerPatingBean> playerList = pair.first;
        PlayerPatingBean selectedPlayer = pair.second;
        if (selectedPlayer != null) selectedPlayer.setSelected(true);
        final SwitchPlayerDialog dialog = new SwitchPlayerDialog(mContext,
                matchPresenter.matchData(),
                playerList, selectedPlayer, true,
                false,
                isHome);

        // Exchange time is fixed from the clock before the dialog reads it back.
        matchPresenter.determineExchangeTime((int) timerView.getTotalTime());
        dialog.setSelectTimeValue(matchPresenter.selectedTimeValue());
        dialog.setSwitchBSPlayerCallback((homePlayers, awayPlayers) -> {
            matchPresenter.switchPlayer(selectedPlayer, homePlayers, awayPlayers, isHome,
                    timerView.getTotalTime(), position);
            dialog.dismiss();
        });

        dialog.setOnTimeClickListener((dialog1, view) -> {

        });
        dialog.show();
    }

    // 取篮球球员数据，再显示编辑弹窗
    private void fetchThenShowEditDialog(String playerId, final boolean home) {
        // Shows loading while the presenter loads players. The dialog itself opens through
        // showEditPlayerDialog.
        showLoadingDialog();
        matchPresenter.getPlayersForEditDialog(playerId, home);
    }

    private OtherPlatformLive otherPlatformLive = OtherPlatformLive.getInstance();

    /**
     * Pushing to another platform needs the main push running. It creates a relay task from the
     * stored stream URL and stream ID with the current live ID, and stop ends the stored task.
     */
    PushToOtherPlatformDialog.OnPushStateChangeListener onPushStateChangeListener = new PushToOtherPlatformDialog.OnPushStateChangeListener() {
        @Override
        public void onPushStart(String rtmpUrl, String pushStreamId) {
            if (!livePresenter.isPushing()) {
                showToast("比赛尚未开始直播，暂不能执行此操作");
                return;
            }
            liveChatView.setLiveRoomId(livePresenter.getLiveID());
            otherPlatformLive.createTask(((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getOtherPlatformStreamUrl(),
                    ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getPushStreamID(),
                    matchData.getMatchID(), null, 2, livePresenter.getLiveID(), matchData.getSportType());
            Log.e("这是被点击了", "创建推流任务完");
        }

        @Override
        public void onPushStop() {
            otherPlatformLive.stopPush(((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getTaskId());
        }
    };

    private LiveStreamStateDialog thirdLiveStateDialog;

    private void showThirdLiveStateDialog() {
        // Built once with the live presenter. The state listener is rebound each time and mirrors
        // the reported state on the bottom bar.
        if (null == thirdLiveStateDialog) {
            thirdLiveStateDialog = new LiveStreamStateDialog(mContext, livePresenter);
        }
        thirdLiveStateDialog.setOnThirdLiveStateListener(state -> {
            douyinLiveState = state;
            Log.e("更新了", "状态更新了" + douyinLiveState);
            if (null != bottomBar) {
                bottomBar.setDouyinState(state);
            }
        });
        thirdLiveStateDialog.show();
    }

    private PushToOtherPlatformDialog otherPlatformDialog;

    private void showOtherPlatformDialog() {
        // Built once. The push listener is rebound on every opening.
        if (null == otherPlatformDialog) {
            otherPlatformDialog = new PushToOtherPlatformDialog(mContext);
        }
        otherPlatformDialog.setOnPushStateChangeListener(onPushStateChangeListener);
        otherPlatformDialog.show();
    }

    private MultiPlatformPushDialog multiPlatformPushDialog;

    private void showMultiPlatformPushDialog() {
        // A server check comes first, and the dialog opens only when isPush is true. Row 1 shows
        // the mapped douyinLiveState, and row 2 shows the other-platform status when its data
        // exists.
        if (null != livePresenter) {
            livePresenter.checkIsCanMultiPlatform(new CheckIsCanMultiPlatformPushListener() {
                @Override
                public void callback(Boolean isPush, String desc, Boolean canMultiPlatform) {
                    if (isPush) {
                        if (null == multiPlatformPushDialog) {
                            multiPlatformPushDialog = new MultiPlatformPushDialog(mContext);
                        }
                        int status = 0;
                        switch (douyinLiveState) {
                            case 1:
                                status = 2;
                                break;
                            case 2:
                                status = 3;
                                break;
                            default:
                                status = 0;
                        }
                        multiPlatformPushDialog.updatePushState(1, status);
                        if (null != otherPlatformLive && null != otherPlatformLive.getDataModel() && null != otherPlatformLive.getDataModel().getData()) {
                            multiPlatformPushDialog.updatePushState(2, ((ThirdLiveData) otherPlatformLive.getDataModel().getData()).getStatus());
                        }
                        multiPlatformPushDialog.setOnPlatformSelectedListener(onPlatformSelectedListener);
                        multiPlatformPushDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Row 1 opens the live state dialog and row 2 the other-platform dialog. Other values do
     * nothing.
     */
    private final MultiPlatformPushDialog.OnPlatformSelectedListener onPlatformSelectedListener = type -> {
        switch (type) {
            case 1:
                showThirdLiveStateDialog();
                break;
            case 2:
                showOtherPlatformDialog();
                break;
        }
    };

}
