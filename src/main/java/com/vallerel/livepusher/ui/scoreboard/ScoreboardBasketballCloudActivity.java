/*
 * Runs the live basketball scoreboard screen. It lays out the score, period, clock, team fouls and
 * pauses and the two player grids, and turns taps into calls on MatchBasketballPresenter, which
 * holds the match and calls back through the BasketballView methods here to refresh those views.
 * Views are built from the matchData field before the presenter exists; after that, match reads go
 * through getMatchData(). The TimerView reports each tick into the match data and to the
 * presenter. onStop and onStart save the clock and take off the time spent in the background.
 * Pauses are a pausedType on the match, and a pause countdown posts delayResumeRunnable to resume
 * play.
 */
package com.vallerel.livepusher.ui.scoreboard;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.BasketballMatchStateListProvider;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.ChooseLiveStreamEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.Countable;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.OvertimeSelectionDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.MatchBasketballPresenter;
import com.vallerel.livepusher.ui.scoreboard.basketball.BasketballView;
import com.vallerel.scoreboard.BasketballStateRollbackDetector;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.TimerTickObserver;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.basketball.BasketballEventControlDialog;
import com.vallerel.scoreboard.basketball.EditPlayerDialog;
import com.vallerel.scoreboard.basketball.EventListener;
import com.vallerel.scoreboard.basketball.MatchConfigDialog;
import com.vallerel.scoreboard.basketball.PauseTimeDialog;
import com.vallerel.scoreboard.basketball.ScoreboardPlayerAdapter;
import com.vallerel.scoreboard.basketball.StaffFoulDialog;
import com.vallerel.scoreboard.event.BSEventListDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.scoreboard.player.EditPlayerCallback;
import com.vallerel.scoreboard.player.SelectMemberListDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.player.SwitchPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.RtlGridLayoutManager;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.vallerel.web.XqmWebDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * The route path must equal the one built in launch(), because ARouter finds the activity by it.
 * Implementing BasketballView lets the presenter push score, foul, pause, clock and player list
 * changes back into these views.
 */
@Route(path = "/vallerel/livepusher/scoreboardBasketballCloud")
public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballView {

    /**
     * Alpha given to the stopwatch button while a pause of type 1, 2 or 3 disables it;
     * resetPauseStopBtn brings it back to 1.0.
     */
    private static final float PAUSE_BUTTON_DISABLE_ALPHA = 0.6f;

    private View chatContainer;
    private FrameLayout flChatIcon;
    private LiveChatView liveChatView;
    private ImageView ivUnreadMsg;
    private ConstraintLayout clRoot;
    private int uiOptions;

    /**
     * Sport code of this screen. It is appended to the chat room ID and passed to the mute
     * request, sharing, web URLs and the settings panel, and it makes actionAvailable() depend
     * only on a non-zero status.
     */
    private final int sportType = 1;
    /**
     * Request codes for adding a home or an away player; onActivityResult reloads both teams'
     * player data when either comes back with RESULT_OK.
     */
    private static final int REQUEST_ADD_HOME_PLAYER = 1011;
    private static final int REQUEST_ADD_AWAY_PLAYER = 1012;
    /**
     * Match passed in through the launch extras. Setup code reads this field directly; afterwards
     * it is only refreshed from the presenter in showMatchConfigDialog, and other code reads the
     * presenter's match through getMatchData().
     */
    public MatchListDataBean matchData = null;
    /**
     * When false, checkShowLineupRemindDialog never shows the member or lineup reminders.
     */
    public boolean showMemberTips = true;
    /**
     * Shorthand that opens the scoreboard with request code 1010.
     */
    public static void launch(Activity activity, MatchListDataBean matchListDataBean, boolean showMember) {
        launch(activity, matchListDataBean, showMember, 1010);
    }

    /**
     * Builds the ARouter route with the match under the key matchBean and the tips flag under
     * showMemberTips; the caller receives the intent from setResult() under requestCode.
     */
    public static void launch(Activity activity, MatchListDataBean matchListDataBean, boolean showMember, int requestCode) {
        ARouter.getInstance().build("/vallerel/livepusher/scoreboardBasketballCloud")
                .withSerializable("matchBean", matchListDataBean)
                .withBoolean("showMemberTips", showMember)
                .navigation(activity, requestCode);

    }
    /**
     * Picks the landscape or portrait sizes and margins in every init method and is passed to the
     * dialogs; it starts as true here.
     */
    protected boolean landscape = true;
    private final int MAX_PLAYER = 5;

    /**
     * 主队暂停次数
     */
    private int homePausedCount = 0;
    /**
     * 客队暂停次数
     */
    private int awayPausedCount = 0;

    /**
     * Running totals of selected players in the team 1 (countA) and team 2 (countB) lists of
     * setLineup. They are reset each time that dialog is built and shown in the list headers as
     * name(count).
     */
    int countA = 0;
    int countB = 0;

    private final List<PeriodBean> periodList = new ArrayList<>();

    /**
     * Shared slot for the current reminder or time dialog. The reminder paths dismiss a visible
     * dialog held here before storing a new one, so at most one of them is on screen; onDestroy
     * dismisses it again.
     */
    private Dialog dialog = null;
    private final Dialog exitDialog = null;
    private PopupWindow popupWindow = null;
    private ColorSettingDialog colorSettingDialog = null;
    private BSEventListDialog eventDialog = null;
    private final PopupWindow playerDialog = null;

    private final SwitchPlayerTeamSelectDialog teamSelectDialog = null;
    private final Dialog multiSelectPlayerDialog = null;

    /**
     * Created on first overtime selection and then reused for later overtime changes.
     */
    private OvertimeSelectionDialog overtimeSelectionDialog;

    /**
     * Owner of the match data, commands and uploads; created at the end of onCreate, so everything
     * that calls getMatchData() depends on it.
     */
    private MatchBasketballPresenter matchPresenter;

    private AlertDialog lineupDialog = null;

    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    /**
     * Auto-resume task posted by the pause countdowns. It is removed before each new countdown, in
     * resumeMatch and in cancelPausedTimer, so only the latest countdown can end a pause, and a
     * manual resume cancels the pending one.
     */
    private final Runnable delayResumeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("暂停倒计时结束，自动退出暂停，继续比赛");
            actionCancelPaused();
        }
    };

    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private TextView tvPeriod;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private ImageView btnUpload;
    private TextView eventText;
    private TextView tvRelaodLeft;
    private TextView tvReloadRight;

    private LinearLayout llRingMatch;
    private View vDividerRingMatch;
    private TextView tvTeamFanguiLeft;
    private TextView tvTeamFanguiRight;

    private TextView tvTeamZantingLeft;
    private TextView tvTeamZantingRight;

    /**
     * Left adapter shows team 1 (home) and right adapter team 2 (away); clicks on one clear the
     * mark on the other.
     */
    private ScoreboardPlayerAdapter leftPlayerAdapter;
    private ScoreboardPlayerAdapter rightPlayerAdapter;

    private TimerView timerView;
    /**
     * Points at the presenter once it exists; the timer callbacks check it for null because ticks
     * may arrive before it is set.
     */
    private TimerTickObserver timerTickObserver;

    private ImageView ivUploadFailed;

    private TextView ivLinkOff;
    private TextView tvStopWatch;
    private TextView tvPaused;

    private TextView tvNiceTime;

    /**
     * True when the match opened with status 9. setResult and resumeMatch treat status 9 and
     * unknown statuses differently in this mode; later status changes do not recompute it.
     */
    private boolean isEditMode = false;

    private ObjectAnimator uploadAnimation;
    private BasketballEventControlDialog mCmdControlDialog;
    private PushLayerConfigDialog layerConfigDialog;

    private ScoreboardSettingDialog settingDialog;
    SelectPlayerDialog memberListDialog;

    private final boolean isMatchReset = false;
    /**
     * Each reminder shows at most once per activity instance; the flag is set after the dialog is
     * shown and never cleared.
     */
    private boolean isLineupReminded = false;
    private boolean isMemberReminded = false;
    private Dialog lineupFailedDialog;
    private ClearMatchPresenter clearMatchPresenter;
    private RingMatchDialog ringMatchDialog;
    private MatchConfigDialog matchConfigDialog;
    private ReminderDialog hwModeRemind;
    private XqmWebDialog webDialog;
    private AnchorListDialog anchorListDialog;

    private BasketballMatchStateListProvider stateListProvider;
    private MatchStateListDialog matchStateListDialog;
    private ChatBlockListDialog chatBlockListDialog;
    private PauseTimeDialog pauseTimeDialog;
    private NiceTimeUI niceTimeUI;
    private CommonOptionsDialog<Integer> aiDelayDialog;
    TextView tvScoreSeparator;
    private LinearLayout llScore;
    /**
     * Length of the last period text applied in portrait. It starts at 3 to match the size-30 text
     * set up in initStateBar, so setStatusText only resizes when the length changes.
     */
    private int lastStateTextLen = 3;
    private NiceTimeDialog niceTimeEventDialog;

    private ShareMatchHelper shareMatchHelper;
    /**
     * Set when a ring match round is created or its teams change; onDestroy then posts a
     * ListUpdateEvent once and clears it.
     */
    private boolean needUpdateMatchList = false;
    private StaffFoulDialog staffFoulDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Keeps the display awake for the whole session so the running clock stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.livepusher_activity_scoreboard_basketball_cloud);
        // If matchData is still null here, setup stops after the layout is set, and views,
        // presenter and chat are left unset.
        if (matchData == null) {
            return;
        }
        RequestService.markAsScoreboardRemind = true;
        // Status 9 at launch puts the whole session in edit mode.
        isEditMode = (matchData.getStatus() == 9);
        shareMatchHelper = new ShareMatchHelper();
        // initView and its helpers read the matchData field directly because the presenter is
        // created only afterwards.
        initView();

        niceTimeUI = new NiceTimeUI();
        // The presenter gets this activity both as context and as view; it also consumes clock
        // ticks, so the observer is pointed at it right after creation.
        matchPresenter = new MatchBasketballPresenter(this, this, matchData);
        timerTickObserver = matchPresenter;
        // When the detected live room changes, the AI delay option in the settings panel is
        // switched on or off to follow that room's live mode.
        matchPresenter.getLiveRoomDetector().setLiveRoomIDUpdateListener((roomID, liveMode) -> {
            if (settingDialog != null) {
                settingDialog.setEnableAIDelay(liveMode);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the initialization flag is still true, because onResume clears it
        // afterwards, so the clock is only restored when the activity comes back from the
        // background with values saved in onStop.
        if (shouldRunTimer() && !initialization) {
            long startTime = mShareUtil.getValue(getMatchId(), 0L);
            if (startTime > 0) {
                long timerTime = mShareUtil.getValue(getMatchId() + "T", 0L);
                long timer = 0;
                if (timerTime > 0) {
                    // Whole seconds since onStop, measured with network time and clamped at 0.
                    // Example: a saved clock of 300 and 42.7 s away give 42, so the clock becomes
                    // 258.
                    long inBackgroundSeconds = Math.max(0L, (XqmTimeUtil.getNetTimeMillis() - startTime) / 1000);
                    timer = timerTime - inBackgroundSeconds;
                }
                // A negative result, more time away than the clock held, leaves clock and stored
                // keys untouched; a zero or missing saved clock gives 0, which is applied.
                if (timer >= 0) {
                    timerView.setTotalTime(timer);
                    getMatchData().setTimerTime(timer);
                    // Both keys are removed once used, so a later start without a new onStop does
                    // not subtract the same gap twice.
                    mShareUtil.remove(getMatchId());
                    mShareUtil.remove(getMatchId() + "T");
                }
            }
        }
    }

    /**
     * Separates the first onStart, which runs before any onResume, from later restarts.
     */
    private boolean initialization = true;

    @Override
    protected void onResume() {
        super.onResume();
        initialization = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved only while the clock should be running; the timestamp is stored under the match ID
        // and the clock under the match ID plus T, the keys onStart reads back.
        if (shouldRunTimer()) {
            // 记录进入后台的时间和计时器的时间，回到前台时扣除后台经过的时间
            mShareUtil.setValue(getMatchId(), XqmTimeUtil.getNetTimeMillis());
            mShareUtil.setValue(getMatchId() + "T", timerView.getOriginTotalTime());
        }

    }

    @Override
    public void onBackPressed() {
        // Back follows the exit button path so the clock is saved into the match and the
        // basketball broadcast goes out before finishing.
        doFinishActivity();
    }

    /**
     * Set in onAttachedToWindow: true when Android P or later reports a display cutout, or, on any
     * version, when ScreenUtil detects a notch, because && binds tighter than ||.
     */
    boolean hasCutout = false;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 这个方法中可以获取到刘海的信息
        //androidP有标准的api,直接使用getDisplayCutout即可。
        hasCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null || ScreenUtil.checkNotchScreen(getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are set again whenever focus returns, so the navigation bar hides again
        // after a dialog or another window took focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void finish() {
        // Runs on every finish path, including deletion from the state list. The presenter saves
        // first, then setResult builds the result from the final status; it must be set before
        // super.finish() to reach the caller.
        matchPresenter.saveDataOnExit();
        setResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared when the screen goes away; onCreate sets it only when a match was given.
        RequestService.markAsScoreboardRemind = false;
        if (null != shareMatchHelper) {
            shareMatchHelper.destroy();
        }
        // The match list refresh is posted once, only when a ring match round or its teams changed
        // during this session.
        if (needUpdateMatchList) {
            EventBus.getDefault().post(new ListUpdateEvent());
            needUpdateMatchList = false;
        }
        if (null != liveChatView) {
            liveChatView.destroy();
        }
        // Tracked dialogs are closed before super.onDestroy so no window outlives the activity.
        closeAllDialog();
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap routed here first clears the marked item in both player grids.
        if (leftPlayerAdapter != null) {
            leftPlayerAdapter.clearMark();
        }
        if (rightPlayerAdapter != null) {
            rightPlayerAdapter.clearMark();
        }

        int id = v.getId();
        if (R.id.btn_exit == id) {
            doFinishActivity();
        } else if (R.id.tv_exit == id) {
            exitDialog.dismiss();
            doFinishActivity();
        } else if (id == R.id.tv_end) {
            if (getMatchData().isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                timerView.stop();
                matchPresenter.endMatchOnExit();
            }
        } else if (R.id.iv_home_clothes == id) {
            setTeamColor(true);
        } else if (R.id.iv_away_clothes == id) {
            setTeamColor(false);
        } else if (R.id.tv_rollback == id) {
            showEventDialog(0);
        } else if (R.id.mtv_home_name == id) {
            showEventDialog(1);
        } else if (R.id.mtv_away_name == id) {
            showEventDialog(2);
        } else if (R.id.iv_share == id) {
            // 点击分享按钮
            shareMatchHelper.shareLiveRoom(this, matchPresenter.matchData(), 10);
        } else if (R.id.btn_upload == id) {
            // Any running pulse is cancelled so repeated taps do not stack. The pulse goes from
            // alpha 1 to 0.4 and back, 800 ms each way with three repeats, four runs or 3.2 s in
            // all.
            if (null != this.uploadAnimation) {
                this.uploadAnimation.cancel();
            }
            // 动画
            this.uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
            this.uploadAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            this.uploadAnimation.setDuration(800);
            this.uploadAnimation.setRepeatCount(3);
            this.uploadAnimation.start();
            // Failed commands are sent again, the match is uploaded with the layer linked, and
            // both teams' player data are fetched again.
            matchPresenter.retryFailedCommands();
            uploadMatchInfo(false, true, true);
            matchPresenter.getBaskTeamPlayerData(false, false);
        } else if (R.id.tv_exchange == id || R.id.ll_exchange == id) {
            // which is 0 for the home team; exitPos -1 means no outgoing player is picked in
            // advance.
            showChooseTeamDialog((dialog, which) -> {
                showSwitchPlayerDialog(-1, which == 0);
                dialog.dismiss();
            });
        } else if (R.id.tv_setting == id || R.id.ll_setting == id) {
            toggleSettingPanel();
        } else if (R.id.tv_match_state == id) {

            // State changes are blocked in hardware device mode. Before the start (status 0) the
            // tap runs the start flow instead of the state list, and during a pause it only shows
            // a toast.
            if (matchPresenter.isInHardwareDeviceMode()) {
                showHWModeRemind();
                return;
            }

            if (getMatchData().getStatus() == 0) {
                showViewStart();
            } else if (getMatchData().isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                showMatchStateDialog();
            }
        } else if (R.id.ll_score == id || R.id.tv_home_score == id || R.id.tv_away_score == id) {
            // Score taps open the H5 match detail page in a web dialog; a previous one is
            // dismissed first so only one is kept.
            WebConfig config = new WebConfig.Builder()
                    .navLock(true)
                    .showToolBar(false)
                    .assistantNotChat(true)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .islandport(landscape)
                    .url(XqmApi.get().getH5MatchDetailUrl(this.getMatchId(), this.sportType)).build();
            if (this.webDialog != null) {
                this.webDialog.dismiss();
            }
            this.webDialog = new XqmWebDialog(this.mContext, this.landscape).setWebConfig(config).setForceLoad(true);
            this.webDialog.show();
        } else if (R.id.iv_link_off == id) {
            // The button is disabled while reconnecting; showWSLinkOff enables it again and resets
            // its text when the presenter reports the link state.
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        } else if (R.id.tv_config_ad == id) {
            showLayerControlDialog();
        } else if (R.id.tv_ring_match == id || R.id.ll_ring_match == id) {
            showRingMatchDialog();
        } else if (actionAvailable()) {
            if (R.id.tv_pause == id || R.id.ll_pause == id) {
                if (matchPresenter.isInHardwareDeviceMode()) {
                    showHWModeRemind();
                    return;
                }

                // A pause of type 1 to 3 is ended by the same button. When nothing is paused, or
                // only the stopwatch stopped the clock (type 4), a new pause type is chosen
                // instead.
                if (getMatchData().isPaused() && getMatchData().getPausedType() != 4) {
                    actionCancelPaused();
                } else {
                    showPauseTypeSelect();
                }
            } else if (R.id.tv_stop_watch == id) {
                if (matchPresenter.isInHardwareDeviceMode()) {
                    showHWModeRemind();
                    return;
                }

                // Stopwatch taps toggle: from any pause they resume with pausedType 0, otherwise
                // they stop the clock as type 4; either way the new state is uploaded. The timer
                // view tap below does the same.
                if (getMatchData().isPaused()) {
                    getMatchData().setPausedType(0);
                    resumeMatch();
                } else {
                    stopTime();
                }
                uploadMatchInfo(false, true, false);
            } else if (id == R.id.tv_nice_moment || id == R.id.ll_nice_time) {
                selectNiceTime();
            } else if (R.id.timer_view == id) {
                if (matchPresenter.isInHardwareDeviceMode()) {
                    showHWModeRemind();
                    return;
                }

                if (getMatchData().isPaused()) {
                    getMatchData().setPausedType(0);
                    resumeMatch();
                } else {
                    stopTime();
                }
                uploadMatchInfo(false, true, false);
            }

        } else {
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 197379 is the request code given to the sign page opened from the settings panel, so its
        // return reloads all players. Other codes are forwarded to the member list and the web
        // dialog.
        if (requestCode == REQUEST_ADD_HOME_PLAYER || requestCode == REQUEST_ADD_AWAY_PLAYER) {
            if (resultCode == RESULT_OK) {
                matchPresenter.getBaskTeamPlayerData(false, false);
            }
        } else if (requestCode == 197379) {
            if (matchPresenter != null) {
                matchPresenter.getAllPlayers(null);
            }
        } else {
            if (null != memberListDialog) {
                memberListDialog.forResult(requestCode, resultCode, data);
            }
            if (webDialog != null) {
                webDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void showNiceTimeFailed(int code, String msg) {
        if (niceTimeUI != null) {
            niceTimeUI.showFailedDialog(mContext, msg, null, null);
        }
    }

    /**
     * Built once and reused. It has no negative button and ignores outside touches, so the user
     * must confirm it.
     */
    private void showHWModeRemind() {
        if (hwModeRemind == null) {
            hwModeRemind = ReminderDialog.of(this)
                    .setTitle(this.getString(R.string.res_remind))
                    .setContent(this.getResources().getString(R.string.res_match_in_hw_mode))
                    .setShowNegativeButton(false);
            hwModeRemind.setCanceledOnTouchOutside(false);
        }
        hwModeRemind.show();
    }

    private void initView() {
        this.clRoot = findViewById(R.id.cl_root);

        View v = findViewById(R.id.v_mask);
        MethodBean.setMargin(this.clRoot, 0, 0, 0, 0);
        // The mask view takes the status bar height so the content below it clears the bar.
        MethodBean.setLayoutSize(v, 0, style.statusBarHeight);

        // Landscape only sizes the score row here, since its period and team counters are found in
        // initTopBar; portrait finds them in initStateBar.
        if (this.landscape) {
            LinearLayout scoreLayout = findViewById(R.id.ll_status_score);
            MethodBean.setLayoutSize(scoreLayout, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_84);
        } else {
            this.initStateBar();
        }

        // initOptionButtons fills tvStopWatch, tvPaused, tvNiceTime and llRingMatch, which
        // updatePauseUI, setNiceButtonEnabled and updateUI rely on later.
        this.initOptionButtons();
        this.initTopBar();
        this.initScoreBar();
        this.initControlPenal();
        this.initBottomBar();
        this.initChatView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveStreamEvent(ChooseLiveStreamEvent event) {
        // Null events are ignored; others open the anchor list so the chosen stream ID can be
        // handed back through the event's listener.
        if (event == null)
            return;

        showChooseLiveDialog(event);
    }

    private void initTopBar() {
        int linkOffMarginLeft;
        int linkOffSize;
        int timerMarginLeft;
        int btnExitMarginLeft;
        int shareMarginLeft;

        // Landscape uses wider gaps and also finds the period and team foul and pause views here;
        // portrait sets up the stopwatch button with a drawable instead.
        if (this.landscape) {
            linkOffMarginLeft = style.DP_20;
            linkOffSize = style.DP_22;
            timerMarginLeft = style.DP_10;
            btnExitMarginLeft = style.DP_16;
            shareMarginLeft = style.DP_16;

            LinearLayout llStatusTime = findViewById(R.id.ll_status_time);
            MethodBean.setLayoutSize(llStatusTime, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_37);
            llStatusTime.setMinimumWidth(style.DP_153);

            tvPeriod = findViewById(R.id.tv_match_state);
            tvPeriod.setCompoundDrawablePadding(style.DP_4);
            MethodBean.setTextViewSize_30(this.tvPeriod);
            this.tvPeriod.setText(this.matchData.getBasketStatusName());
            this.tvPeriod.setOnClickListener(this);

            this.tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
            MethodBean.setTextViewSize_26(this.tvTeamFanguiLeft);

            this.tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
            MethodBean.setTextViewSize_26(this.tvTeamZantingLeft);

            this.tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
            MethodBean.setTextViewSize_26(this.tvTeamFanguiRight);

            this.tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
            MethodBean.setTextViewSize_26(this.tvTeamZantingRight);

        } else {
            linkOffMarginLeft = style.DP_10;
            linkOffSize = style.DP_18;
            timerMarginLeft = style.DP_16;
            btnExitMarginLeft = style.DP_5;
            shareMarginLeft = style.DP_8;

            tvStopWatch = findViewById(R.id.tv_stop_watch);
            tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
            tvStopWatch.setGravity(Gravity.CENTER);
            tvStopWatch.setCompoundDrawablePadding(style.DP_6);
            tvStopWatch.setPadding(style.DP_6, 0, style.DP_6, 0);
            tvStopWatch.setOnClickListener(this);
            Drawable drawableLeft = ContextCompat.getDrawable(this.mContext, R.drawable.res_selector_stop_resume_watch);
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, style.DP_15, style.DP_15);
            }
            tvStopWatch.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tvStopWatch.setVisibility(View.GONE);
        }


        // 上传失败标签
        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, style.DP_12, style.DP_12, 0, style.DP_2, style.DP_6, 0, true);

        TextView btnExit = findViewById(R.id.btn_exit);
        MethodBean.setMargin(btnExit, btnExitMarginLeft, 0, 0, 0);
        btnExit.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
        btnExit.setCompoundDrawablePadding(style.DP_6);
        MethodBean.setTextViewSize_28(btnExit);
        Drawable drawableLeft = ContextCompat.getDrawable(this.mContext, R.drawable.res_ic_exit_white);
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, style.DP_15, style.DP_15);
        }
        btnExit.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        btnExit.setOnClickListener(this);

        ivLinkOff = findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(this.ivLinkOff);
        MethodBean.setMargin(this.ivLinkOff, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, linkOffMarginLeft, 0, 0, 0, true);
        Drawable linkOffDrawable = ContextCompat.getDrawable(this.mContext, R.drawable.res_ic_link_off_black);
        linkOffDrawable.setBounds(0, 0, linkOffSize, linkOffSize);
        this.ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(linkOffDrawable, null, null, null);
        this.ivLinkOff.setVisibility(View.GONE);
        this.ivLinkOff.setOnClickListener(this);

        this.timerView = findViewById(R.id.timer_view);
        this.timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        if (!this.landscape) {
            MethodBean.setTextViewSize_34(this.timerView.getTextView());
        } else {
            MethodBean.setTextViewSize_30(this.timerView.getTextView());
        }
        this.timerView.setMode(1);
        MethodBean.setMargin(this.timerView, timerMarginLeft, 0, 0, 0);
        this.timerView.setOnClickListener(this);
        // On each tick the displayed time is copied into the match, and the presenter receives the
        // original time and the match time value.
        this.timerView.setTimerRunningListener((timer) -> {
            // 记录当前计时时间
            getMatchData().setTimerTime(this.timerView.getTotalTime());

            if (this.timerTickObserver != null) {
                this.timerTickObserver.onTimerTicking(timerView.getOriginTotalTime(), getMatchData().getTimeValue());
            }
        });

        // 比赛计时达到设置的时间
        this.timerView.setEndCallBack(() -> {
            // At the end of the set time the clock is paused, not stopped, and the observer still
            // gets one last tick with the final values.
            timerView.pause();

            if (this.timerTickObserver != null) {
                this.timerTickObserver.onTimerTicking(timerView.getOriginTotalTime(), getMatchData().getTimeValue());
            }
        });

        // Text turns grey when the timer stops and white when it starts.
        this.timerView.setOnTimerStateChangeListener(new TimerView.OnTimerStateChangeListener() {
            @Override
            public void onTimerStart() {
                changeTimerViewTextColor(false);
            }

            @Override
            public void onTimerStop() {
                changeTimerViewTextColor(true);
            }
        });
        // The first colour follows the pause flag of the passed-in match, since the presenter does
        // not exist yet.
        changeTimerViewTextColor(matchData.isPaused());

        this.btnUpload = findViewById(R.id.btn_upload);
        MethodBean.setMargin(this.btnUpload, style.DP_20, style.DP_20, 0, 0, style.DP_16, 0, true);
        this.btnUpload.setOnClickListener(this);

        ImageView ivShare = findViewById(R.id.iv_share);
        MethodBean.setMargin(ivShare, style.DP_20, style.DP_20, 0, 0, shareMarginLeft, 0, true);
        ivShare.setOnClickListener(this);
    }

    /**
     * Grey for paused, white otherwise; does nothing before timerView is found.
     */
    private void changeTimerViewTextColor(boolean paused) {
        if (timerView == null) {
            return;
        }
        timerView.setTimeTextColor(paused
                ? ContextCompat.getColor(mContext, R.color.res_color_666666)
                : Color.WHITE);
    }

    private void initScoreBar() {
        llScore = findViewById(R.id.ll_score);

        int padding;
        int marginLeftHome;
        int marginRightHome;
        int marginRightAway;
        int marginLeftAway;

        // Landscape uses equal 24dp gaps around both jerseys and no padding; portrait uses 8dp and
        // 10dp gaps, 8dp side padding and a 4dp top margin for the score row.
        if (this.landscape) {
            marginLeftHome = style.DP_24;
            marginRightHome = style.DP_24;

            marginRightAway = style.DP_24;
            marginLeftAway = style.DP_24;
            padding = 0;

            MethodBean.setMargin(llScore, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, true);

        } else {
            padding = style.DP_8;
            marginLeftHome = style.DP_8;

            marginRightAway = style.DP_8;

            marginRightHome = style.DP_10;
            marginLeftAway = style.DP_10;
            MethodBean.setMargin(llScore, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, style.DP_4, 0, 0, true);


            FrameLayout fl_status = findViewById(R.id.fl_status);
            MethodBean.setMargin(fl_status, 0, style.DP_44, 0, style.DP_4, 0, 9, true);

        }

        // The whole score row and both score labels open the match detail page through onClick.
        llScore.setOnClickListener(this);
        llScore.setPadding(padding, 0, padding, 0);

        this.tvHomeScore = findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize(this.tvHomeScore, 26.0F);
        this.tvHomeScore.setOnClickListener(this);

        tvScoreSeparator = findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_44(tvScoreSeparator);
        tvScoreSeparator.setPadding(style.DP_4, 0, style.DP_4, style.DP_2
        );
        MethodBean.setTextViewSize(this.tvScoreSeparator, 26.0F);

        this.tvAwayScore = findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize(this.tvAwayScore, 26.0F);
        this.tvAwayScore.setOnClickListener(this);

        this.tvNameLeft = findViewById(R.id.mtv_home_name);
        MethodBean.setTextViewSize_32(this.tvNameLeft);
        this.tvNameLeft.setOnClickListener(this);
        MethodBean.setMargin(this.tvNameLeft, 0, 0, marginLeftHome, 0);


        this.ivHomeCloth = findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(this.ivHomeCloth, style.DP_27, style.DP_30, 0, 0, marginRightHome, 0, true);
        this.ivHomeCloth.setOnClickListener(this);

        this.ivAwayCloth = findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(this.ivAwayCloth, style.DP_27, style.DP_30, marginLeftAway, 0, 0, 0, true);
        this.ivAwayCloth.setOnClickListener(this);

        this.tvNameRight = findViewById(R.id.mtv_away_name);
        MethodBean.setTextViewSize_32(this.tvNameRight);
        this.tvNameRight.setOnClickListener(this);
        MethodBean.setMargin(this.tvNameRight, marginRightAway, 0, 0, 0);
    }

    /**
     * Portrait counterpart of the landscape block in initTopBar: finds the period label and the
     * four team counters and gives them portrait margins.
     */
    private void initStateBar() {
        this.tvPeriod = findViewById(R.id.tv_match_state);
        MethodBean.setLayoutSize(this.tvPeriod, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_44);
        this.tvPeriod.setCompoundDrawablePadding(style.DP_4);
        MethodBean.setTextViewSize_30(this.tvPeriod);
        this.tvPeriod.setText(this.matchData.getBasketStatusName());
        this.tvPeriod.setOnClickListener(this);

        this.tvTeamFanguiLeft = findViewById(R.id.tv_home_break_rules);
        MethodBean.setTextViewSize_26(this.tvTeamFanguiLeft);
        MethodBean.setMargin(this.tvTeamFanguiLeft, style.DP_10, 0, style.DP_16, 0);

        this.tvTeamZantingLeft = findViewById(R.id.tv_home_pause_num);
        MethodBean.setTextViewSize_26(this.tvTeamZantingLeft);
        MethodBean.setMargin(this.tvTeamZantingLeft, 0, 0, style.DP_10, 0);

        this.tvTeamFanguiRight = findViewById(R.id.tv_away_break_rules);
        MethodBean.setTextViewSize_26(this.tvTeamFanguiRight);
        MethodBean.setMargin(this.tvTeamFanguiRight, style.DP_10, 0, 0, 0);

        this.tvTeamZantingRight = findViewById(R.id.tv_away_pause_num);
        MethodBean.setTextViewSize_26(this.tvTeamZantingRight);
        MethodBean.setMargin(this.tvTeamZantingRight, style.DP_10, 0, style.DP_16, 0);
    }

    /**
     * The stopwatch is styled and then hidden. The pause group and each LinearLayout child of
     * ll_others get the centre style, which also captures tvPaused, tvNiceTime and llRingMatch.
     */
    private void initOptionButtons() {
        tvStopWatch = findViewById(R.id.tv_stop_watch);
        tvStopWatch.setVisibility(CommonAppConfig.basketballHWMode == 0 ? View.VISIBLE : View.GONE);
        applyCenterButtonStyle(tvStopWatch, landscape);
        tvStopWatch.setGravity(Gravity.CENTER);
        tvStopWatch.setVisibility(View.GONE);


        ViewGroup layoutPause = findViewById(R.id.ll_pause);
        setCenterButtonStyle(layoutPause, landscape);

        LinearLayout layoutOthers = findViewById(R.id.ll_others);
        for (int i = 0; i < layoutOthers.getChildCount(); i++) {
            if (layoutOthers.getChildAt(i) instanceof LinearLayout) {
                setCenterButtonStyle(((LinearLayout) layoutOthers.getChildAt(i)), landscape);
            }
        }

        vDividerRingMatch = findViewById(R.id.view_divider_ring_match);
    }

    @SuppressLint("NonConstantResourceId")
    private void setCenterButtonStyle(ViewGroup parentView, boolean isLandscape) {
        if (R.id.ll_ring_match == parentView.getId()) {
            llRingMatch = (LinearLayout) parentView;
        }
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof ImageView) {
                final int widthToUse = this.style.DP_13;
                int heightToUse = this.style.DP_13;
                int leftMargin = isLandscape ? style.DP_20 : 0;
                int topMargin = 0;

                int rightMargin = isLandscape ? style.DP_10 : style.DP_2;
                int bottomMargin = 0;
                MethodBean.setMargin(view, widthToUse, heightToUse, leftMargin, topMargin, rightMargin, bottomMargin, true);
            } else if (view instanceof TextView) {
                TextView tvParent = (TextView) view;
                MethodBean.setTextViewSize_28(tvParent);


                int did = view.getId();
                if (did == R.id.tv_pause) {
                    tvPaused = tvParent;
                } else if (did == R.id.tv_nice_time) {
                    tvNiceTime = tvParent;
                }
            }
        }
        parentView.setOnClickListener(this);
    }

    /**
     * Landscape uses wrap width, full height, 2dp vertical margins and no padding; portrait uses
     * width 0, 3dp side margins and 16dp vertical padding.
     */
    private void applyCenterButtonStyle(View parentView, boolean isLandscape) {

        int topMargin;
        int bottomMargin;
        int leftMargin;
        int rightMargin;

        int widthToUse;
        int heightToUse;

        if (isLandscape) {
            leftMargin = 0;
            rightMargin = 0;

            topMargin = this.style.DP_2;
            bottomMargin = this.style.DP_2;

            widthToUse = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightToUse = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            leftMargin = this.style.DP_3;
            rightMargin = this.style.DP_3;

            topMargin = 0;
            bottomMargin = 0;

            widthToUse = 0;
            heightToUse = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        MethodBean.setMargin(parentView, widthToUse, heightToUse, leftMargin, topMargin, rightMargin, bottomMargin, true);
        if (isLandscape) {
            parentView.setPadding(0, 0, 0, 0);
        } else {
            parentView.setPadding(0, style.DP_16, 0, style.DP_16);
        }

        if (parentView instanceof TextView) {
            MethodBean.setTextViewSize_28((TextView) parentView);
        }

        parentView.setOnClickListener(this);
    }

    private void initControlPenal() {
        this.tvRelaodLeft = findViewById(R.id.tv_reload_left);
        this.tvReloadRight = findViewById(R.id.tv_reload_right);
        MethodBean.setTextViewSize_24(this.tvRelaodLeft);
        MethodBean.setTextViewSize_24(this.tvReloadRight);

        // A reload button shows a loading text and asks the presenter for one team's players: 0
        // for the left grid and 1 for the right.
        View.OnClickListener reloadClickListener = (view) -> {
            int buttonID = view.getId();
            if (buttonID == R.id.tv_reload_right) {
                this.tvReloadRight.setText("阵容列表加载中...");
                this.matchPresenter.getTeamPlayers(1);
            } else if (buttonID == R.id.tv_reload_left) {
                this.tvRelaodLeft.setText("阵容列表加载中...");
                this.matchPresenter.getTeamPlayers(0);

            }
        };

        this.tvRelaodLeft.setOnClickListener(reloadClickListener);
        this.tvReloadRight.setOnClickListener(reloadClickListener);

        this.rvLeft = findViewById(R.id.rv_left_players);
        this.rvRight = findViewById(R.id.rv_right_players);
        // Columns per grid: 4 in landscape; in portrait 1 when both screen mode and player list
        // mode are 1, otherwise 2.
        int col;
        if (landscape) {
            col = 4;
        } else {
            if (CommonAppConfig.basketballScreenMode == 1 && CommonAppConfig.basketballPlayerListMode == 1) {
                col = 1;
            } else {
                col = 2;
            }
            this.rvLeft.setPadding(style.DP_4, style.DP_4, 0, 0);
            this.rvRight.setPadding(0, style.DP_4, style.DP_4, 0);
        }

        // Every item gets 4dp on each side in landscape and 2dp in portrait; the right grid uses
        // the same rule.
        this.rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (landscape) {
                    outRect.left = style.DP_4;
                    outRect.top = style.DP_4;
                    outRect.right = style.DP_4;
                    outRect.bottom = style.DP_4;
                } else {
                    outRect.left = style.DP_2;
                    outRect.top = style.DP_2;
                    outRect.right = style.DP_2;
                    outRect.bottom = style.DP_2;
                }
            }
        });
        this.rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (landscape) {
                    outRect.left = style.DP_4;
                    outRect.top = style.DP_4;
                    outRect.right = style.DP_4;
                    outRect.bottom = style.DP_4;
                } else {
                    outRect.left = style.DP_2;
                    outRect.top = style.DP_2;
                    outRect.right = style.DP_2;
                    outRect.bottom = style.DP_2;
                }
            }
        });

        MethodBean.setRvGridLayout(rvLeft, mContext, col);
        // The away grid uses an RtlGridLayoutManager with the same column count, not the helper
        // used for the home grid.
        RtlGridLayoutManager gridAway = new RtlGridLayoutManager(mContext, col, RecyclerView.VERTICAL, false);
        this.rvRight.setLayoutManager(gridAway);

        this.leftPlayerAdapter = new ScoreboardPlayerAdapter();
        // The left adapter is the home side in the home shirt colour; its staff, player and switch
        // callbacks all use team 1.
        leftPlayerAdapter.updater().isRight(false).shirtColor(matchData.getHomeClothesColor()).set();
        this.rvLeft.setAdapter(leftPlayerAdapter);
        leftPlayerAdapter.setOnStaffItemClickListener((view, item, position) -> {
            rightPlayerAdapter.clearMark();
            showCoachFoulDialog(item, 1);
        });
        // Tapping a player clears the other side's mark and opens the event panel for that player
        // and position.
        this.leftPlayerAdapter.setOnItemClickListener((view, position) -> {
            rightPlayerAdapter.clearMark();
            this.showEventControlDialog((PlayerBasketDataBean) this.leftPlayerAdapter.getItem(position), false, position);
        });
        // A switch reported by the grid clears the other side's mark and is recorded by the
        // presenter for team 1 at the displayed clock.
        leftPlayerAdapter.setSwitchPlayerCallback((playerOut, playerIn, position, pos) -> {
            rightPlayerAdapter.updater().markedItem(-1).update();
            matchPresenter.switchPlayer(playerOut, playerIn, 1, getTimerViewTime());
        });

        this.rightPlayerAdapter = new ScoreboardPlayerAdapter();
        // The right adapter is the away side in the away shirt colour; its callbacks use team 2
        // and also reset the left grid's mark and switch position.
        rightPlayerAdapter.updater().isRight(true).shirtColor(matchData.getAwayClothesColor()).set();
        this.rvRight.setAdapter(rightPlayerAdapter);
        rightPlayerAdapter.setOnStaffItemClickListener((view, item, position) -> {
            leftPlayerAdapter.clearMark();
            showCoachFoulDialog(item, 2);
        });
        this.rightPlayerAdapter.setOnItemClickListener((view, position) -> {
            leftPlayerAdapter.updater().markedItem(-1).switchPos(-1).update();
            this.showEventControlDialog((PlayerBasketDataBean) this.rightPlayerAdapter.getItem(position), true, position);
        });
        rightPlayerAdapter.setSwitchPlayerCallback((playerOut, playerIn, position, pos) -> {
            leftPlayerAdapter.updater().markedItem(-1).switchPos(-1).update();
            matchPresenter.switchPlayer(playerOut, playerIn, 2, getTimerViewTime());
        });
    }

    private void initBottomBar() {
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom_bar);
        if (!this.landscape) {
            bottomLayout.setPadding(style.DP_12, 0, style.DP_12, 0);

        }

        this.eventText = findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(this.eventText);
        int leftMargin = landscape ? 0 : -1;
        MethodBean.setMargin(eventText, leftMargin, style.DP_17, 0, 0, style.DP_16, 0, true);

        eventText.setCompoundDrawablePadding(style.DP_12);

        Drawable eventTextDrawable = ContextCompat.getDrawable(this.mContext, landscape ? R.drawable.res_ic_speaker_black : R.drawable.res_ic_annoucment);
        if (null != eventTextDrawable) {
            eventTextDrawable.setBounds(0, 0, style.DP_18, style.DP_17);
            eventText.setCompoundDrawables(eventTextDrawable, null, null, null);
        }

        TextView tvRollback = findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_24(tvRollback);
        MethodBean.setMargin(tvRollback, ViewGroup.LayoutParams.WRAP_CONTENT, style.DP_28, 0, style.DP_2, 0, style.DP_2, true);
        tvRollback.setPadding(style.DP_6, style.DP_4, style.DP_6, style.DP_4);
        tvRollback.setOnClickListener(this);
    }

    private void initChatView() {
        if (!landscape) {
            // Portrait only: a floating icon toggles the chat panel, and a small dot shows when
            // unread messages exist.
            this.chatContainer = this.findViewById(R.id.fl_chat_view);
            this.flChatIcon = this.findViewById(R.id.fl_chat_icon);
            MethodBean.setMargin(this.flChatIcon, style.DP_24, style.DP_20, 0, 0, style.DP_6, 0, true);
            // 设置fl_chat_icon的距离右边
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.flChatIcon.getLayoutParams();
            params.goneEndMargin = style.DP_16;
            this.flChatIcon.setLayoutParams(params);

            this.ivUnreadMsg = findViewById(R.id.iv_unread_msg);
            MethodBean.setMargin(this.ivUnreadMsg, style.DP_6, style.DP_6, 0, 0, style.DP_2, 0, true);

            this.flChatIcon.setVisibility(View.VISIBLE);
            this.flChatIcon.setOnClickListener(v -> {
                if (this.liveChatView.isExpanded()) {
                    liveChatView.hide();
                } else {
                    liveChatView.show();
                }
            });
        }

        this.liveChatView = this.findViewById(R.id.lcv_msg);
        // Chat content is capped at half the screen height minus the status bar: 2400 px with an
        // 80 px bar gives 1120 px.
        int maxContentHeight = this.mContext.getResources().getDisplayMetrics().heightPixels / 2 - style.statusBarHeight;
        this.liveChatView.setChatContentSize(maxContentHeight);
        // Ring matches use the challenge match ID, others the match ID, and the sport type 1 is
        // appended as text, so match 12345 gives room 123451.
        String roomID = (matchData.isChallengeMatch() ? matchData.getChallengeMatchID() : String.valueOf(matchData.getMatchID())) + sportType;
        this.liveChatView.setChatRoomId(roomID);
        liveChatView.setHideExpandViewOnHide(!landscape);
        liveChatView.setType(0);
        liveChatView.setMatchId(matchData.getMatchID());
        liveChatView.setSportType(matchData.getSportType());
        liveChatView.changeSilenceButtonState(matchData.isMuted());
        liveChatView.joinChatRoom();
        // The silence button opens the block list dialog for the same room.
        liveChatView.setOnSilenceClickListener(() -> {
            showChatBlockList(roomID);
        });

        if (!landscape) {
            // While the chat is expanded, a tap on the container collapses it; on collapse the
            // container stops taking clicks.
            liveChatView.setOnExpandStateListener(new LiveChatView.OnExpandStateListener() {
                @Override
                public void onExpand() {
                    chatContainer.setOnClickListener(v -> liveChatView.hide());
                }

                @Override
                public void onCollapse() {
                    chatContainer.setOnClickListener(null);
                    chatContainer.setClickable(false);
                }
            });
            liveChatView.setOnUnreadCountUpdateListener(count -> {
                if (ivUnreadMsg != null) {
                    ivUnreadMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Rebuilt on every call. The chat switch starts as the opposite of the muted flag, and a
     * change shows loading and sends the request.
     */
    private void showChatBlockList(String roomID) {
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), roomID, landscape);
        chatBlockListDialog.setEnableChat(!getMatchData().isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enabled) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                // Enabling chat means unmuting, so the mute flag sent is the opposite of enabled.
                toggleSilenceState(!enabled);
            }
        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(boolean isSilence) {
        // Loading indicators are cleared on both success and failure. The muted flag and both
        // controls change only when the server returns code 200; any other code shows the server
        // message.
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, isSilence, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                if (objectBaseBean.getCode() == 200) {
                    getMatchData().setMuted(isSilence);
                    if (liveChatView != null) {
                        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
                    }
                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.changeChatRoomState(!getMatchData().isMuted());
                    }
                } else {
                    showToast(objectBaseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                liveChatView.setShowSilenceLoading(false);
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                showToast("操作失败：" + ex.getMessage());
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
     * The dialog, provider and listener are built once with the match's quarter setting. Each call
     * refreshes the overtime count, current state and title first, so a call while it is visible
     * only updates it.
     */
    private void showMatchStateDialog() {
        if (this.matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(this.getContext(), this.landscape);
            stateListProvider = new BasketballMatchStateListProvider(getMatchData().getQuarter());
            matchStateListDialog.setStateListProvider(stateListProvider).setStateRollbackDetector(new BasketballStateRollbackDetector());
            matchStateListDialog.setPeriodChangListener(periodBean -> {
                // Preset time for the chosen period: the current clock when the period is
                // unchanged, the default quarter time for a playing period, otherwise 0. It is
                // stored in the presenter for the next steps.
                int timeValue;
                if (getMatchData().getStatus() == periodBean.periodType) {
                    timeValue = (int) timerView.getOriginTotalTime();
                } else if (MatchState.Basketball.isStatusPlaying(periodBean.periodType)) {
                    timeValue = matchPresenter.defaultQuarterTime();
                } else {
                    timeValue = 0;
                }
                matchPresenter.setSelectedTimeValue(timeValue);

                // 改回未开始状态
                if (periodBean.periodType == 0) {
                    // Going back to period type 0 needs confirmation before the state change.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = ReminderDialog.of(this)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                                    MatchState.Basketball.getStatusName(periodBean.getPeriodType(), getMatchData().getQuarter())))
                            .setOnPositiveClickListener(dialog1 -> {
                                dialog1.dismiss();
                                doChangeSelectedState(periodBean);
                            })
                            .setOnNegativeClickListener(android.app.Dialog::dismiss);
                    dialog.show();
                } else if (periodBean.periodType == 13) {
                    // Period type 13 asks whether to delete the match. On confirm the local
                    // database entry is cleared, status 13 is set and uploaded, and the screen
                    // finishes, so setResult reports isRemove true.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = ReminderDialog.of(this)
                            .setTitle("提示")
                            .setContent("是否删除当前比赛 ？")
                            .setOnPositiveClickListener(dialog1 -> {
                                CommonDBUtil.clearMatchData(getMatchData().getMatchID(), sportType);
                                changeStatusInMatch(13);
                                finish();
                            })
                            .setOnNegativeClickListener(Dialog::dismiss);
                    dialog.show();
                } else {
                    doChangeSelectedState(periodBean);
                }
            });

        }
        stateListProvider.setOtQuarter(getMatchData().getOtQuarter());
        matchStateListDialog.setCurrentState(getMatchData().getStatus());
        matchStateListDialog.setCurrentQuarter(getMatchData().getOtQuarter());
        String title = getMatchData().getStatus() != 0 ? "当前" + getMatchData().getBasketStatusName() : "当前比赛未开始";
        matchStateListDialog.setTitleText(title);
        if (matchStateListDialog.isShowing()) {
            return;
        }
        matchStateListDialog.show();
    }

    private void doChangeSelectedState(PeriodBean periodBean) {

        // Period type 10 asks for the overtime quarter first; other types clear the event line and
        // go straight to the presenter. The state list is closed in both cases.
        if (periodBean.getPeriodType() == 10) {
            showOverTimeSelectedDialog(periodBean);
        } else {
            eventText.setText("");
            matchPresenter.changeSelectedState(periodBean);
        }

        // 关闭对话框
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    /**
     * Replaces the shared dialog slot. The maximum is the default quarter time divided by 60 with
     * integer division (630 s gives 10 minutes); a choice is stored in the presenter before the
     * caller's callback runs.
     */
    private void showTimeSelect(TimeSelectCallback timeSelectCallback) {
        dialog = new SelectTimeDialog(mContext)
                .setMaxTimeMinute(matchPresenter.defaultQuarterTime() / 60)
                .setSelectedTime(matchPresenter.selectedTimeValue())
                .setTimeSelectCallback(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {
                        matchPresenter.setSelectedTimeValue(time);
                        if (timeSelectCallback != null) {
                            timeSelectCallback.onSelect(time);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Opens the colour picker on the team's current shirt colour; a null or empty choice is
     * ignored, otherwise the presenter changes team 1 for home or 2 for away.
     */
    private void setTeamColor(boolean home) {
        MatchListDataBean matchData = getMatchData();
        int clothesColor;
        clothesColor = home ? matchData.getHomeClothesColor() : matchData.getAwayClothesColor();

        showColorSettingPopView(clothesColor, (dialog, colorBean) -> {
            //处理选择后的球衣颜色
            dialog.dismiss();
            if (colorBean == null || TextUtils.isEmpty(colorBean.getColorText())) {
                return;
            }
            matchPresenter.changeTeamColor(colorBean, home ? 1 : 2);

        });

    }

    /**
     * The dialog is reused, but its callback is replaced on each call so it acts for the team last
     * tapped.
     */
    private void showColorSettingPopView(int currentClothColor, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(this.mContext, landscape);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(currentClothColor);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * 更新比分板事件弹框状态
     */
    private void showEventDialog(int selectFirst) {
        // Built once with the lineup players known at that time; later calls only set the first
        // tab and show it.
        if (null == eventDialog) {
            eventDialog = new BSEventListDialog(mContext, matchPresenter.matchData(), matchPresenter.getAllLineupPlayers(), landscape);
        }
        eventDialog.setType(selectFirst);
        eventDialog.show();
    }

    private String getMatchId() {
        return getMatchData().getMatchID();
    }

    private void changeStatusInMatch(int periodStatus) {
        changeStatusInMatch(periodStatus, true);
    }

    /**
     * Sets the status on the match and uploads it unless sendCross is false; the one-argument form
     * always uploads.
     */
    private void changeStatusInMatch(int periodStatus, boolean sendCross) {
        getMatchData().setStatus(periodStatus);
        if (sendCross) {
            // 发送指令
            uploadMatchInfo(false, true, false);
        }
    }

    /**
     * Uses the displayed clock and the current status for the event line.
     */
    @Override
    public void setLogText(PlayerBasketDataBean playerBean, boolean isRight, int actionType) {
        long timerValue = timerView.getTotalTime();
        setLogTxt(playerBean, isRight, actionType, getMatchData().getStatus(), timerValue);
    }

    /**
     * The event line is the period-and-team part, two spaces, then the player-and-action part.
     */
    private void setLogTxt(PlayerBasketDataBean playerBean, boolean isRight, int actionType, int matchState, long actionTime) {
        eventText.setText(getEventText1(isRight, actionType, matchState, actionTime));
        eventText.append("  ");
        eventText.append(getEventText2(playerBean, actionType));
    }

    /**
     * Period name, the clock formatted from seconds times 1000, then the team name; actions 100
     * and 103 show 官方 instead. Example: actionTime 125 is formatted from 125000 ms.
     */
    private String getEventText1(boolean isRight, int actionType, int matchState, long actionTime) {
        String periodText = MatchState.Basketball.getStatusName(matchState, getMatchData().getQuarter()) + " " + TimeFormater.formatMs(actionTime * 1000) + " ";

        TeamBasketDataBean teamBean = isRight ? matchPresenter.teamB() : matchPresenter.teamA();
        if (actionType != 100 && actionType != 103) {
            return periodText + teamBean.getTeamName();
        }
        return periodText + "官方";
    }

    /**
     * With a player the text is the shirt number plus 号, the name and the action name; without a
     * player, as in pause entries, only the action name remains.
     */
    private String getEventText2(PlayerBasketDataBean playerBean, int actionType) {
        String playerOnCourtNo = "";
        String playerOnCourtName = "";
        if (playerBean != null) {
            playerOnCourtNo = playerBean.getShirtNo() + "号 ";

            playerOnCourtName = playerBean.getPlayerName() + " ";
        }
        return playerOnCourtNo + playerOnCourtName + MatchEvent.Basketball.getActionNameByType(actionType);
    }


    /**
     * Foul totals for teams 1 and 2 come from the presenter.
     */
    private void showTeamFoul() {
        this.tvTeamFanguiLeft.setText(this.getTeamFoulText(this.matchPresenter.getTeamFoul(1)));
        this.tvTeamFanguiRight.setText(this.getTeamFoulText(this.matchPresenter.getTeamFoul(2)));
    }

    private String getTeamFoulText(int foulNum) {
        return String.format("犯规 %d", foulNum);
    }

    private String getTeamPausedText(int pausedNum) {
        return String.format("暂停 %d", pausedNum);
    }

    /**
     * Uses the per-quarter pause counts updateUI stored, not a new presenter query.
     */
    private void showTeamPaused() {
        this.tvTeamZantingLeft.setText(this.getTeamPausedText(this.homePausedCount));
        this.tvTeamZantingRight.setText(this.getTeamPausedText(this.awayPausedCount));
    }

    /**
     * Enabled together with visible, so the reconnect button can be tapped only while shown; the
     * text is reset from the reconnecting label.
     */
    @Override
    public void showWSLinkOff(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (ivLinkOff != null) {
            ivLinkOff.setEnabled(show);
            ivLinkOff.setText(R.string.livepusher_lose_connection);
            ivLinkOff.setVisibility(visibility);
        }
    }

    @Override
    public void showFailedUploadIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isEditMode() {
        return this.isEditMode;
    }

    @Override
    public void updateMatchRulesView(int matchRules) {

    }

    @Override
    public void updateUI(MatchListDataBean match) {
        // Pause counts depend on the current status and the match's pause mode, so they are read
        // again on each full refresh.
        this.homePausedCount = this.matchPresenter.getQuarterPaused(1, match.getStatus(), match.getCompPausedMode());
        this.awayPausedCount = this.matchPresenter.getQuarterPaused(2, match.getStatus(), match.getCompPausedMode());

        setTimerTime(match.getTimerTime());
        // The clock starts only in a playing status with no active pause; otherwise it just shows
        // the stored time.
        if (MatchState.Basketball.isStatusPlaying(match.getStatus()) && !match.isPaused()) {
            this.timerView.start();
        }
        this.updatePauseUI(match.isPaused(), match.getPausedType());

        this.tvNameLeft.setText(match.getHomeTeamName());
        this.tvNameRight.setText(match.getAwayTeamName());
        // TeamColor resolves each stored shirt colour, and the resolved colour is written back to
        // the presenter's match so later dialogs read the same value.
        TeamColor.ColorProvider homeProvider = TeamColor.ofHome(match.getHomeClothesColor());
        TeamColor.ColorProvider awayProvider = TeamColor.ofAway(match.getAwayClothesColor());

        matchPresenter.matchData().setHomeClothesColor(homeProvider.colorDef());
        matchPresenter.matchData().setAwayClothesColor(awayProvider.colorDef());
        this.ivHomeCloth.setImageResource(homeProvider.icon());
        this.ivAwayCloth.setImageResource(awayProvider.icon());

        this.tvHomeScore.setText(String.valueOf(match.getHomeScoreAll()));
        this.tvAwayScore.setText(String.valueOf(match.getAwayScoreAll()));
        this.showTeamFoul();
        this.showTeamPaused();

        // Pause types 1, 2 and 3 rewrite the event line with actions 100, 101 and 102; type 4
        // leaves it as it is.
        if (match.isPaused()) {
            int pausedType = match.getPausedType();

            switch (pausedType) {
                case 1:
                    this.setLogText(null, false, 100);
                    break;
                case 2:
                    this.setLogText(null, false, 101);
                    break;
                case 3:
                    this.setLogText(null, true, 102);
                    break;
            }
        }

        this.showFailedUploadIcon(matchPresenter.failedUploadFlag());

        if (null != llRingMatch) {
            llRingMatch.setVisibility(match.isChallengeMatch() ? View.VISIBLE : View.GONE);
        }
        if (null != vDividerRingMatch) {
            vDividerRingMatch.setVisibility(llRingMatch.getVisibility());
        }
        // 根据暂停状态修改计时器文本颜色
        changeTimerViewTextColor(match.isPaused());
    }

    // 获取时间的精确的剩余值
    @Override
    public long getTimerViewTime() {
        return timerView != null ? timerView.getTotalTime() : 0;
    }

    // 获取原始时间
    @Override
    public long getOriginTimerTime() {
        return timerView != null ? timerView.getOriginTotalTime() : 0;
    }

    /**
     * Disabling also turns off clicks and halves the alpha; nothing happens before the button is
     * found.
     */
    @Override
    public void setNiceButtonEnabled(boolean enable) {
        if (tvNiceTime == null) return;
        tvNiceTime.setEnabled(enable);
        tvNiceTime.setClickable(enable);
        tvNiceTime.setAlpha(enable ? 1.0f : 0.5f);
    }

    @Override
    public void showLiveText(String text) {
        if (null != eventText) {
            eventText.setText(StringUtil.isEmpty(text) ? "" : text);
        }
    }

    @Override
    public void setStatusText(String status) {
        if (tvPeriod != null) {
            if (!landscape) {
                // In portrait, text longer than 3 characters drops to size 26, otherwise 30, and
                // the size changes only when the length differs from the last one.
                if (status.length() != lastStateTextLen) {
                    if (status.length() > 3) {
                        MethodBean.setTextViewSize_26(tvPeriod);
                    } else {
                        MethodBean.setTextViewSize_30(tvPeriod);
                    }
                    lastStateTextLen = status.length();
                }
            }

            tvPeriod.setText(status);
        }
    }

    @Override
    public void checkShowLineupRemindDialog(boolean isMemberEmpty, boolean isLineupEmpty) {
        // Edit mode or showMemberTips false suppress both reminders; the member reminder wins when
        // both lists are empty.
        if (isEditMode || !showMemberTips) return;

        if (isMemberEmpty && !isMemberReminded) {
            showMemberRemindDialog();
        } else if (isLineupEmpty && !isLineupReminded) {
            showLineUpRemindDialog();
        }
    }

    @Override
    public void updateLayerConfigView(boolean isAdOk, MatchListDataBean bean) {
        if (layerConfigDialog != null) {
            layerConfigDialog.setNeedRefresh(isAdOk);
            layerConfigDialog.updateMatchData(bean);
        }
    }

    /**
     * Team 1 updates the left counter and 2 the right; any other value is ignored. The foul and
     * score setters below follow the same rule.
     */
    @Override
    public void setTeamPaused(int pausedCount, int teamType) {
        String pausedCountStr = getTeamPausedText(pausedCount);
        if (teamType == 1) {
            tvTeamZantingLeft.setText(pausedCountStr);
        } else if (teamType == 2) {
            tvTeamZantingRight.setText(pausedCountStr);
        }
    }

    @Override
    public void setTeamFoul(int foulCount, int teamType) {
        String foulCountStr = getTeamFoulText(foulCount);
        if (teamType == 1) {
            tvTeamFanguiLeft.setText(foulCountStr);
        } else if (teamType == 2) {
            tvTeamFanguiRight.setText(foulCountStr);
        }
    }

    @Override
    public void setTeamScore(int totalScore, int teamType) {
        if (teamType == 1) {
            tvHomeScore.setText(String.valueOf(totalScore));
        } else if (teamType == 2) {
            tvAwayScore.setText(String.valueOf(totalScore));
        }
    }

    /**
     * Updates both the jersey icon and the grid's shirt colour for that side.
     */
    @Override
    public void setTeamColor(int color, int teamType) {
        if (teamType == 1) {
            ivHomeCloth.setImageResource(TeamColor.ofHome(color).icon());
            leftPlayerAdapter.updater().shirtColor(color).update();
        } else if (teamType == 2) {
            ivAwayCloth.setImageResource(TeamColor.ofAway(color).icon());
            rightPlayerAdapter.updater().shirtColor(color).update();
        }
    }

    @Override
    public void updatePauseUI(boolean pausedFlag, int pausedType) {
        // Types 1 to 3 disable and dim the stopwatch and label the pause button with who paused;
        // type 4 only relabels the stopwatch. When not paused, both buttons are reset.
        if (pausedFlag) {
            switch (pausedType) {
                case 1:
                    this.tvStopWatch.setEnabled(false);
                    this.tvStopWatch.setAlpha(PAUSE_BUTTON_DISABLE_ALPHA);
                    this.setBtnPauseTxt(this.tvPaused, getResources().getString(R.string.res_offical_paused));
                    this.setBtnStopWatchTxt(false);
                    break;
                case 2:
                    this.tvStopWatch.setEnabled(false);
                    this.tvStopWatch.setAlpha(PAUSE_BUTTON_DISABLE_ALPHA);
                    this.setBtnPauseTxt(this.tvPaused, this.getResources().getString(R.string.res_home_paused));
                    this.setBtnStopWatchTxt(false);
                    break;
                case 3:
                    this.tvStopWatch.setEnabled(false);
                    this.tvStopWatch.setAlpha(PAUSE_BUTTON_DISABLE_ALPHA);
                    this.setBtnPauseTxt(this.tvPaused, getResources().getString(R.string.res_away_paused));
                    this.setBtnStopWatchTxt(false);
                    break;
                case 4:
                    this.setBtnStopWatchTxt(true);
                    break;
            }
        } else {
            // 比赛恢复开始状态
            this.resetPauseStopBtn();
        }
    }

    @Override
    public void cancelPausedTimer() {
        // Drops a pending auto-resume without resuming play.
        myHandler.removeCallbacks(delayResumeRunnable);
    }

    @Override
    public void cancelQuarterPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void updatePlayersView(int teamType, ArrayList<? extends BasketballPlayerListData> playerList) {
        // Before the start (status 0), type-0 entries from the sixth on become substitutes, so the
        // first five in list order start: with 8 players, indices 5, 6 and 7 are substitutes.
        if (getMatchData().getStatus() == 0) {
            for (int i = 0; i < playerList.size(); i++) {
                if (playerList.get(i).getType() == 0) {
                    ((PlayerBasketDataBean) playerList.get(i)).setSubstitution(i >= 5);
                }
            }
        }
        ScoreboardPlayerAdapter adapter;
        TextView tvReloader;
        int color = 0;
        // Team 2 uses the right grid and away colour, team 1 the left grid and home colour; other
        // values only skip the update.
        if (teamType == 2) {
            adapter = rightPlayerAdapter;
            tvReloader = tvReloadRight;
            color = getMatchData().getAwayClothesColor();
        } else if (teamType == 1) {
            adapter = leftPlayerAdapter;
            tvReloader = tvRelaodLeft;
            color = getMatchData().getHomeClothesColor();
        } else {
            adapter = null;
            tvReloader = null;
        }
        if (tvReloader != null) {
            tvReloader.setText("重新加载阵容");
        }
        if (adapter != null) {
            final ScoreboardPlayerAdapter adapter2 = adapter;
            final int useColor = color;
            // The update runs 50 ms later on the handler with the shirt colour and the current
            // playing-time setting.
            myHandler.postDelayed(() -> adapter2.updater().shirtColor(useColor)
                    .enablePlayingTime(matchPresenter.getDisplayConfig().isPlayingTimeEnabled())
                    .updateData(playerList), 50);

        }


    }

    @Override
    public void updatePlayingTime(DiffUtil.DiffResult result1, DiffUtil.DiffResult result2) {
        // Diff results for playing time are sent to the left and right adapters; a null result
        // skips that side.
        BasketballView.super.updatePlayingTime(result1, result2);
        if (result1 != null && leftPlayerAdapter != null) {
            result1.dispatchUpdatesTo(leftPlayerAdapter);
        }
        if (result2 != null && rightPlayerAdapter != null) {
            result2.dispatchUpdatesTo(rightPlayerAdapter);
        }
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
    public void showLineupFailedDialog(int teamID, String teamName, int teamType) {
        BasketballView.super.showLineupFailedDialog(teamID, teamName, teamType);
        if (lineupFailedDialog != null) {
            lineupFailedDialog.dismiss();
        }
        // Yes reloads that team's players after converting the team type for events; No shows the
        // reload button by that list.
        lineupFailedDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(teamName + ", 是否重新加载？")
                .setPositiveButtonText("是")
                .setNegativeButtonText("否")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        matchPresenter.getTeamPlayers(TeamType.toEventTeamType(teamType));
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        showLineupReloadButton(teamType, true);
                    }
                });
        lineupFailedDialog.show();
    }

    /**
     * sportType is fixed at 1 here, so this returns true once the status is not 0.
     */
    protected boolean actionAvailable() {
        switch (this.sportType) {
            case 0:
                return this.getMatchData().getStatus() != 0;

            case 1:
                return this.getMatchData().getStatus() != 0;

            default:
                return false;
        }
    }

    /**
     * Adds to a player's counters, or takes away when rollback is true: 12 defensive and total
     * rebounds, 11 offensive and total rebounds, 3 assists, 5 steals, 8 errors, 7 a foul of the
     * given class, 9 blocks; other events change nothing.
     */
    private void countOtherNum(Countable PlayerDataBean, int event, int foulClazz, boolean rollback) {
        switch (event) {
            case 12:
                if (rollback) {
                    PlayerDataBean.reduceDefendRebound();
                    PlayerDataBean.reduceRebound();
                } else {
                    PlayerDataBean.addDefendRebound();
                    PlayerDataBean.addRebound();
                }
                break;
            case 11:
                if (rollback) {
                    PlayerDataBean.reduceAttackRebound();
                    PlayerDataBean.reduceRebound();
                } else {
                    PlayerDataBean.addAttackRebound();
                    PlayerDataBean.addRebound();
                }
                break;
            case 3:
                if (rollback) {
                    PlayerDataBean.reduceAssist();
                } else {
                    PlayerDataBean.addAssist();
                }
                break;

            case 5:
                if (rollback) {
                    PlayerDataBean.reduceSteals();
                } else {
                    PlayerDataBean.addSteals();
                }
                break;
            case 8:
                if (rollback) {
                    PlayerDataBean.reduceError();
                } else {
                    PlayerDataBean.addError();
                }
                break;
            case 7:
                if (rollback) {
                    PlayerDataBean.reduceFoul(foulClazz);
                } else {
                    PlayerDataBean.addFoul(foulClazz);
                }
                break;
            case 9:
                if (rollback) {
                    PlayerDataBean.reduceBlocks();
                } else {
                    PlayerDataBean.addBlocks();
                }
                break;
        }
    }

    private void showSwitchPlayerDialog(int exitPos, boolean isHome) {

        // The presenter returns the candidates and, when exitPos points at one, the outgoing
        // player, who is pre-selected.
        Pair<List<PlayerPatingBean>, PlayerPatingBean> playerPair = matchPresenter.getAllShownAndSelectedPlayers(isHome, exitPos);
        List<PlayerPatingBean> playerEnterList = playerPair.first;
        PlayerPatingBean playerExit = playerPair.second;
        if (playerExit != null) {
            playerExit.setSelected(true);
        }
        SwitchPlayerDialog playerDialog = new SwitchPlayerDialog(this.mContext, this.matchPresenter.matchData(),
                playerEnterList, playerExit, this.landscape, false, isHome);

        // The exchange time is taken from the clock before the dialog opens, and the dialog shows
        // the presenter's selected time.
        matchPresenter.determineExchangeTime((int) timerView.getTotalTime());

        playerDialog.setSelectTimeValue(matchPresenter.selectedTimeValue());

        // On confirm the presenter switches with the clock at that moment, and the event panel and
        // this dialog close.
        playerDialog.setSwitchBSPlayerCallback((exitList, enterList) -> {
            matchPresenter.switchPlayer(playerExit, exitList, enterList, isHome, timerView.getTotalTime(), exitPos);
            if (mCmdControlDialog != null) {
                mCmdControlDialog.dismiss();
            }
            playerDialog.dismiss();
        });

        playerDialog.setOnTimeClickListener((dialog, view) -> {
        });
        playerDialog.show();
    }


    /**
     * Keeps the players whose isPlaying() equals type, so true gives playing players and false the
     * rest.
     */
    private ArrayList<PlayerBasketDataBean> getPopPlayerListByType(
            ArrayList<PlayerBasketDataBean> players, boolean type) {
        ArrayList<PlayerBasketDataBean> list = new ArrayList<>();
        for (PlayerBasketDataBean player : players) {
            if (player.isPlaying() == type) {
                list.add(player);
            }
        }
        return list;
    }


    /**
     * Null-safe; empty text becomes an empty label.
     */
    private void setBtnPauseTxt(TextView tv, String s) {
        if (tv == null) {
            return;
        }
        tv.setText(TextUtils.isEmpty(s) ? "" : s);
    }

    private void setBtnStopWatchTxt(boolean isStop) {
        this.tvStopWatch.setText(isStop ? R.string.res_timer_paused : R.string.res_pause_timer);
    }

    /**
     * Enables both buttons, gives the stopwatch full alpha again and resets both labels.
     */
    private void resetPauseStopBtn() {
        tvStopWatch.setEnabled(true);
        tvPaused.setEnabled(true);
        tvStopWatch.setAlpha(1.0f);
        this.setBtnPauseTxt(this.tvPaused, this.getResources().getString(R.string.res_pause));
        setBtnStopWatchTxt(false);
    }

    private void uploadMatchInfo(boolean showLoadingDialog, boolean retryFailedCmd, boolean associateLayer) {
        matchPresenter.uploadMatchInfo(false, true, associateLayer);
    }

    /**
     * 设置面板是否显示
     */
    private void toggleSettingPanel() {
        // Built once with all its actions wired. Each call enables the AI delay option and toggles
        // the panel between shown and dismissed.
        if (settingDialog == null) {
            settingDialog = new ScoreboardSettingDialog(mContext, sportType, landscape);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);
            settingDialog.setEnableChooseAnchor(true);   //是否显示主播
            settingDialog.setOnADControlListener(dialog -> showLayerControlDialog());
            settingDialog.setOnPresentPlayerListener(dialog -> showMemberListDialog());
            settingDialog.setOnAddPlayerListener(dialog -> {
                AddPlayerDialog addPlayerDialog = new AddPlayerDialog(mContext, matchPresenter.matchData(), landscape);
                // After the add dialog is dismissed the team players are fetched again.
                addPlayerDialog.setOnDismissListener(dialog1 -> matchPresenter.getTeamPlayers());
                addPlayerDialog.show();
            });
            settingDialog.setOnLineupListener(dialog -> setLineup());
            settingDialog.setOnMatchRulesListener(dialog -> showMatchConfigDialog());
            settingDialog.setOnChooseAnchorListener(dialog -> {
                showChooseLiveDialog(null);
                dialog.dismiss();
            });
            settingDialog.setOnClearMatchClickListener(dialog -> intentClearMatch());
            settingDialog.setOnChooseAIDelayListener(dialog -> {
                dialog.dismiss();
                // The option list comes from the live room detector and is built once; each time
                // the current delay is selected, and a choice is saved back to the detector.
                if (aiDelayDialog == null) {
                    aiDelayDialog = matchPresenter.getLiveRoomDetector().createAIDelayConfigDialog(mContext);
                    aiDelayDialog.setOnItemClickListener((option, position) -> {
                        matchPresenter.getLiveRoomDetector().setAiDelay(option.getData());
                        aiDelayDialog.dismiss();
                    });
                }
                if (aiDelayDialog.isShowing()) {
                    aiDelayDialog.dismiss();
                }
                aiDelayDialog.setSelected(matchPresenter.getLiveRoomDetector().getAiDelay());
                aiDelayDialog.show();
            });
            settingDialog.setOnWorkerClickListener(dialog -> {
                // Opens the record table sign page in a portrait web activity; its request code
                // 197379 makes onActivityResult reload all players on return.
                String headTitle = String.format("%s vs %s", getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
                WebConfig config = new WebConfig.Builder()
                        .url(XqmApi.get().getH5MatchRecordTableSignURL(getMatchId(), sportType, headTitle, true))
                        .islandport(false)
                        .showToolBar(false)
                        .webAfterToolbar(false)
                        .enableRefresh(false)
                        .showMatchTableOptions(false)
                        .requestCode(197379)
                        .build();
                XqmWebActivity.launch(mContext, config);
            });
        }
        settingDialog.setEnableAIDelay(true);
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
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
                    clearMatchPresenter.clearMatch(getMatchData(), () -> {
                        showLoadingDialog();
                        matchPresenter.clearPlayingTime();
                        matchPresenter.reloadData(matchData.getMatchID());
                    });
                })
                .show();
    }

    /**
     * 弹框选择首发替补
     */
    private void setLineup() {
        // Works on copies from copy() of both teams' shown players, skipping local player IDs. A
        // copy starts selected when it is not a substitute, and selected copies count into countA
        // and countB. firstList holds team 1 and tibuList team 2.
        List<PlayerBasketDataBean> firstList = new ArrayList<>();
        List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        countA = 0;
        countB = 0;
        for (PlayerBasketDataBean player : matchPresenter.getShownPlayers(1)) {
            PlayerBasketDataBean item = player.copy();
            if (IDChecker.isLocalBasketballPlayer(item.getPlayerID())) {
                continue;
            }
            item.setSelected(!item.isSubstitution());
            if (item.isSelected()) {
                countA++;
            }
            firstList.add(item);
        }
        for (PlayerBasketDataBean player : matchPresenter.getShownPlayers(2))  {
            PlayerBasketDataBean item = player.copy();
            if (IDChecker.isLocalBasketballPlayer(item.getPlayerID())) {
                continue;
            }
            item.setSelected(!item.isSubstitution());
            if (item.isSelected()) {
                countB++;
            }
            tibuList.add(item);
        }

        // The dialog is created once; when it is already showing nothing changes, otherwise it
        // gets a freshly inflated layout.
        if (lineupDialog == null) {
            lineupDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            lineupDialog.setCancelable(true);
        }
        if (lineupDialog.isShowing()) {
            return;
        }
        lineupDialog.show();
        final View layoutView = View.inflate(mContext, R.layout.res_pop_team_player, null);

        View llTitle = layoutView.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(llTitle, 0, style.DP_38);
        MethodBean.setLayoutMargin(llTitle, 0, style.statusBarHeight, 0, 0);
        View llFirst = layoutView.findViewById(R.id.ll_first);
        llFirst.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView tvFirst = layoutView.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvFirst);
        LinearLayout llTibu = layoutView.findViewById(R.id.ll_tibu);
        if (landscape) {
            MethodBean.setLayoutMargin(llTibu, style.DP_9, 0, 0, 0);
        } else {
            MethodBean.setLayoutMargin(llTibu, 0, style.DP_9, 0, 0);
        }

        llTibu.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView tvTibu = layoutView.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvTibu);
        View viewLeft = layoutView.findViewById(R.id.btn_line1);
        View viewRight = layoutView.findViewById(R.id.btn_line2);
        View llConfirm = layoutView.findViewById(R.id.ll_btn);
        MethodBean.setLayoutSize(llConfirm, style.DP_150, style.DP_44);
        MethodBean.setLayoutMargin(llConfirm, 0, 0, 0, style.DP_15);
        View llTime = layoutView.findViewById(R.id.ll_time);
        RecyclerView rvLeft = layoutView.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvLeft, 0, style.DP_8, 0, 0);
        RecyclerView rvRight = layoutView.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvRight, 0, style.DP_8, 0, 0);
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvRight.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        TextView tvTime = layoutView.findViewById(R.id.tv_time);
        tvTime.setText(TimeFormater.formatMs(matchPresenter.selectedTimeValue() * 1000L));
        TextView tvTimeDes = layoutView.findViewById(R.id.tv_time_des);
        // Headers read team name and count, such as Team A(5).
        tvFirst.setText(matchPresenter.teamA().getTeamName() + "(" + countA + ")");
        tvTibu.setText(matchPresenter.teamB().getTeamName() + "(" + countB + ")");
        tvTimeDes.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        viewLeft.setVisibility(View.GONE);
        viewRight.setVisibility(View.GONE);
        llTime.setVisibility(View.GONE);

        // The last row of each list gets a 50dp bottom gap and others 7dp.
        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == firstList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == tibuList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        matchPresenter.sortPlayers(firstList);
        matchPresenter.sortPlayers(tibuList);
        BaseRecycleViewAdapter adapterLeft = AdapterMgr.getBasketPlayerLineupListAdapter(
                mContext, firstList, false, false);
        BaseRecycleViewAdapter adapterRight = AdapterMgr.getBasketPlayerLineupListAdapter(
                mContext, tibuList, true, false);
        // Each tap toggles a player and moves the header count up or down by one.
        adapterLeft.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean playerDataBean = ((PlayerBasketDataBean) firstList.get(position));
                if (playerDataBean.isSelected()) {
                    playerDataBean.setSelected(false);
                    countA--;
                } else {
                    playerDataBean.setSelected(true);
                    countA++;
                }
                adapterLeft.notifyItemChanged(position);
                tvFirst.setText(matchPresenter.teamA().getTeamName() + "(" + countA + ")");
            }
        });
        adapterRight.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean playerDataBean = ((PlayerBasketDataBean) tibuList.get(position));
                if (playerDataBean.isSelected()) {
                    playerDataBean.setSelected(false);
                    countB--;
                } else {
                    playerDataBean.setSelected(true);
                    countB++;
                }
                adapterRight.notifyItemChanged(position);
                tvTibu.setText(matchPresenter.teamB().getTeamName() + "(" + countB + ")");
            }
        });
        rvLeft.setAdapter(adapterLeft);
        rvRight.setAdapter(adapterRight);
        // OK hands both lists to the presenter; back only closes, so the copies are dropped.
        layoutView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                matchPresenter.configLineup(firstList, tibuList);
                lineupDialog.dismiss();
            }
        });
        layoutView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineupDialog.dismiss();
            }
        });
        layoutView.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {
                        tvTime.setText(TimeFormater.formatMs(time * 1000L));
                        uploadMatchInfo(false, true, false);
                    }
                });
            }
        });
        lineupDialog.setContentView(layoutView);
    }

    /**
     * The team dialog in pause mode returns the pause type as which, then a countdown length is
     * chosen.
     */
    private void showPauseTypeSelect() {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_paused_type), true,
                (dialog, which) -> {
                    dialog.dismiss();
                    showPauseTimeSelectDialog(which);
                });
    }

    /**
     * 弹出暂停倒计时选择
     */
    private void showPauseTimeSelectDialog(final int pauseType) {
        // On a choice, any pending auto-resume is cancelled, the length goes to the presenter in
        // ms, the pause is applied and a new auto-resume is posted: 45 s gives 45000 ms.
        if (pauseTimeDialog != null) {
            pauseTimeDialog.dismiss();
        }
        pauseTimeDialog = new PauseTimeDialog(getContext(), pauseType);
        pauseTimeDialog.setPauseTimeSelectedListener(new PauseTimeDialog.OnPauseTimeSelectedListener() {
            @Override
            public void onPauseTimeSelected(PauseTimeDialog dialog, int second) {
                myHandler.removeCallbacks(delayResumeRunnable);
                int millis = second * 1000;
                matchPresenter.setPauseTime(millis);
                handlePauseTypeSelected(pauseType);
                myHandler.postDelayed(delayResumeRunnable, millis);
                dialog.dismiss();
                if (mCmdControlDialog != null && mCmdControlDialog.isShowing()) {
                    mCmdControlDialog.dismiss();
                }
            }
        });
        pauseTimeDialog.show();
    }

    /**
     * Type 1 pauses the clock, sets pause type 1 and uploads; types 2 and 3 pause for home or away
     * and send event 101 or 102 without nice time; other values do nothing.
     */
    private void handlePauseTypeSelected(int which) {
        switch (which) {
            case 1:
                pauseTimer();
                this.getMatchData().setPausedType(1);
                this.updatePauseUI(getMatchData().isPaused(), getMatchData().getPausedType());
                this.uploadMatchInfo(false, true, false);
                break;

            case 2:
                homePause();
                matchPresenter.postCommand(null, false, 101, false);
                break;

            case 3:
                awayPause();
                matchPresenter.postCommand(null, true, 102, false);
                break;

        }
    }

    /**
     * The chosen team is not read here; the presenter is told starters are needed, and its start
     * period goes through the usual state change.
     */
    private void showViewStart() {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball), false,
                (dialog, which) -> {
                    dialog.dismiss();
                    matchPresenter.setNeedShoufa(true);
                    doChangeSelectedState(matchPresenter.getStartPeriod());
                });
    }

    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, listener);
    }

    /**
     * A fresh dialog each time, after a visible one is dismissed; names and shirt colours come
     * from the current match.
     */
    private void showTeamTypeSelect(String title, boolean showPausedTypeList, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }

        this.selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        this.selectTeamTypeDialog.setTitle(title);
        this.selectTeamTypeDialog.setChoosePausedMode(showPausedTypeList);
        this.selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        this.selectTeamTypeDialog.setHomeColor(getMatchData().getHomeClothesColor());
        this.selectTeamTypeDialog.setAwayColor(getMatchData().getAwayClothesColor());
        selectTeamTypeDialog.show(getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
    }

    /**
     * Stops the clock as pause type 4, which the buttons treat as a stopwatch stop rather than a
     * team or official pause.
     */
    private void stopTime() {
        timerView.pause();
        getMatchData().setPausedType(4);
        this.updatePauseUI(this.getMatchData().isPaused(), this.getMatchData().getPausedType());
    }

    /**
     * Removal is flagged for status 13, 15 or 17, and for status 9 when the screen did not open in
     * edit mode. The intent carries status, flag and match, and is set only when the presenter has
     * a match.
     */
    private void setResult() {
        if (this.matchPresenter.matchData() != null) {
            boolean isRemove = false;
            int status = this.getMatchData().getStatus();
            if (status == 13 || status == 15 || status == 17) {
                isRemove = true;
            }
            if (!isEditMode && status == 9) {
                isRemove = true;
            }

            Intent intent = new Intent();
            intent.putExtra("matchState", this.getMatchData().getStatus());
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", this.matchPresenter.matchData());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * 将指定球员更新到联网更新到数据，弹出编辑球员的对话框
     *
     * @param playerID 指定球员ID
     * @param right    是否右侧球队
     */
    private void fetchThenShowEditDialog(String playerID, boolean right) {
        showLoadingDialog();
        this.matchPresenter.getPlayersForEditDialog(playerID, right);
    }

    /**
     * 显示编辑球员的对话框
     *
     * @param player 球员信息
     * @param right  是否右侧球队
     */
    @Override
    public void showEditPlayerDialog(PlayerBasketDataBean player, boolean right) {
        // On success the player object is updated in place, the team is sorted and redrawn, and
        // the edited player is marked again by ID because sorting can move it.
        EditPlayerDialog editPlayerDialog = new EditPlayerDialog(this.getContext(), this.matchPresenter.matchData(),
                player, this.matchPresenter.getAllLineupPlayers(), !right, landscape);

        editPlayerDialog.setEditPlayerCallback(new EditPlayerCallback() {
            @Override
            public void onEditPlayerSucceed(PlayerBasketDataBean bean, String name, String no, String position, String message) {
                showToast(message);
                player.setPlayerName(name);
                player.setShirtNo(no);
                player.setPosition(position);
                player.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(position));
                editPlayerDialog.dismiss();
                int teamType = right ? 2 : 1;
                matchPresenter.sortPlayers(teamType);
                updatePlayersView(teamType, matchPresenter.getAllShownPlayers(teamType));

                if (right) {
                    rightPlayerAdapter.setMarked(rightPlayerAdapter.findPlayerPosition(bean.getPlayerID()));
                } else {
                    leftPlayerAdapter.setMarked(leftPlayerAdapter.findPlayerPosition(bean.getPlayerID()));
                }
            }

            @Override
            public void onEditPlayerFailed(String message) {
                showToast(message);
            }
        });

        // Editing a local player only redraws that team's grid.
        editPlayerDialog.setOnEditLocalPlayerListener(() -> {
            int teamType = right ? 2 : 1;
            updatePlayersView(teamType, matchPresenter.getAllShownPlayers(teamType));
        });

        editPlayerDialog.show();
    }

    @Override
    public void showLineupReloadButton(int teamType, boolean show) {
        // Team 1 is the left list, 2 the right, -24000 both with the given flag; any other value
        // hides both buttons.
        if (teamType == 1) {
            setShowReloadButton(R.id.tv_reload_left, R.id.rv_left_players, show);
        } else if (teamType == 2) {
            setShowReloadButton(R.id.tv_reload_right, R.id.rv_right_players, show);
        } else if (teamType == -24000) {
            setShowReloadButton(R.id.tv_reload_left, R.id.rv_left_players, show);
            setShowReloadButton(R.id.tv_reload_right, R.id.rv_right_players, show);
        } else {
            setShowReloadButton(R.id.tv_reload_left, R.id.rv_left_players, false);
            setShowReloadButton(R.id.tv_reload_right, R.id.rv_right_players, false);
        }
    }

    @Override
    public List<String> getWSGroups() {
        // WebSocket groups this screen listens to, passed through createActions.
        return createActions(
                "BBScoreBoard",
                "BtBScore",
                "BBMatchStat",
                "BBMatchTextLive",
                "MatchChange",
                "BBPlayingTime"
        );
    }

    /**
     * 弹出‘未配置首发对话框’的逻辑
     */
    private void showLineUpRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // No dialog is shown once the activity is finishing or destroyed, since it could not
        // attach to the window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_lineup))
                .setContent(getResources().getString(R.string.res_not_config_lineup))
                .setOnPositiveClickListener(dialog1 -> {
                    dialog1.dismiss();
                    showMemberListDialog();
                });
        dialog.show();
        isLineupReminded = true;
    }

    private void showMemberRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Same guard as the lineup reminder; confirming also opens the member list.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_config_present_players))
                .setContent(getResources().getString(R.string.res_not_config_member))
                .setOnPositiveClickListener(dialog1 -> {
                    dialog1.dismiss();
                    showMemberListDialog();
                });
        dialog.show();
        isMemberReminded = true;
    }

    private void closeAllDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (colorSettingDialog != null) {
            colorSettingDialog.dismiss();
        }
        if (eventDialog != null) {
            eventDialog.dismiss();
        }
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
        if (multiSelectPlayerDialog != null) {
            multiSelectPlayerDialog.dismiss();
        }
        if (lineupDialog != null) {
            lineupDialog.dismiss();
        }
        if (selectTeamTypeDialog != null) {
            selectTeamTypeDialog.dismiss();
        }
        if (mCmdControlDialog != null) {
            mCmdControlDialog.dismiss();
        }
        if (layerConfigDialog != null) {
            layerConfigDialog.dismiss();
        }
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
        if (memberListDialog != null) {
            memberListDialog.dismiss();
        }
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
    }

    /**
     * The panel is reused: it is dismissed if visible, then set up for this player, rules, status
     * and side, and every listener is replaced so it acts on this player.
     */
    private void showEventControlDialog(PlayerBasketDataBean player, boolean right, int playerPos) {

        if (mCmdControlDialog == null) {
            mCmdControlDialog = new BasketballEventControlDialog(
                    mContext, landscape, CommonAppConfig.basketballScreenMode);
        }

        if (mCmdControlDialog.isShowing()) {
            mCmdControlDialog.dismiss();
        }

        mCmdControlDialog.setPlayerDataBean(player)
                .setMatchRules(getMatchData().getMatchRulesInt())
                .setStatus(getMatchData().getStatus())
                .setHome(!right);

        mCmdControlDialog.setOnScoreButtonClickListener(new EventListener.OnScoreButtonClickListener() {
            @Override
            public void onScoreButtonClicked(View view, int score, boolean reqNiceTime) {
                // Score buttons are converted from command to event codes and posted through
                // ShootClickListener.
                new ShootClickListener(player, right, CommandConverter.basketballCommandToEvent(score), reqNiceTime).onClick(view);
            }
        });

        mCmdControlDialog.setOnNScoreButtonClickListener(new EventListener.OnNScoreButtonClickListener() {
            @Override
            public void onNScoreButtonClicked(View view, int event, boolean reqNiceTime) {
                // Other events post the same way, then the tapped side's grid is redrawn in full.
                new OtherEventButtonClickListener(player, right, CommandConverter.basketballCommandToEvent(event), reqNiceTime) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // 点击其他按钮时，对应的球员列表发起数据更新
                        if (right) {
                            if (rightPlayerAdapter != null) {
                                rightPlayerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (leftPlayerAdapter != null) {
                                leftPlayerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }.onClick(view);
            }
        });

        mCmdControlDialog.setEditButtonClickListener(v -> {
            mCmdControlDialog.dismiss();
            fetchThenShowEditDialog(player.getPlayerID(), right);
        });

        // Exchange opens the switch dialog for this position, with home being the opposite of
        // right.
        mCmdControlDialog.setExchangeButtonClickListener(v -> showSwitchPlayerDialog(playerPos, !right));

        mCmdControlDialog.setOnPauseClickListener(v -> {
            if (matchPresenter.isInHardwareDeviceMode()) {
                showHWModeRemind();
                return;
            }

            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
            } else {
                // A pause from the panel uses type 3 for the right side and 2 for the left, then
                // asks for a countdown.
                int pauseType = right ? 3 : 2;
                showPauseTimeSelectDialog(pauseType);
            }
        });
        // The countdown button pauses at once and schedules the resume after the given seconds,
        // without calling setPauseTime.
        mCmdControlDialog.setPauseCountDownClickListener((view, second) -> {
            if (matchPresenter.isInHardwareDeviceMode()) {
                showHWModeRemind();
                return;
            }

            if (!actionAvailable()) {
                return;
            }
            int pauseType = right ? 3 : 2;
            handlePauseTypeSelected(pauseType);
            myHandler.removeCallbacks(delayResumeRunnable);
            myHandler.postDelayed(delayResumeRunnable, second * 1000L);
            if (mCmdControlDialog != null && mCmdControlDialog.isShowing()) {
                mCmdControlDialog.dismiss();
            }
        });
        mCmdControlDialog.show();
    }

    private void showLayerControlDialog() {
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, getMatchData(), landscape);
        }
        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    /**
     * 到场球员列表弹框
     */
    private void showMemberListDialog() {
        // Built anew each time; on dismiss, players are fetched again only when the WebSocket is
        // not alive.
        DialogInterface.OnDismissListener listener = dialog -> {
            if (PushUtils.I().isWebSocketAlive()) {
                return;
            }
            matchPresenter.getTeamPlayers();
        };
        memberListDialog = new SelectMemberListDialog(getContext(), getMatchData(), landscape);
        memberListDialog.setOnDismissListener(listener);
        memberListDialog.show();
    }

    private void showRingMatchDialog() {
        if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
            ringMatchDialog.dismiss();
        }
        ringMatchDialog = new RingMatchDialog(mContext, getMatchData(), landscape);
        // A new round or a team change marks the match list for refresh on destroy; a team change
        // also reloads both teams' player data.
        ringMatchDialog.setNewRoundCreateListener((matchID, home, away) -> {
            ringMatchDialog.dismiss();
            needUpdateMatchList = true;
            matchPresenter.handleNewRound(matchID, false);
        });
        ringMatchDialog.setRoundTeamChangedListener((home, away) -> {
            needUpdateMatchList = true;
            matchPresenter.onRoundTeamChanged(home, away);
            matchPresenter.getBaskTeamPlayerData(false, false);

        });
        ringMatchDialog.show();
    }

    private void selectNiceTime() {
        // which 0 picks the home team for the nice-time dialog.
        showChooseTeamDialog((dialog, which) -> {
            showNiceTimeEventDialog(which == 0);
            dialog.dismiss();
        });
    }

    /**
     * 好时刻直播事件按钮
     */
    private void showNiceTimeEventDialog(boolean isHome) {
        if (niceTimeEventDialog != null) {
            niceTimeEventDialog.dismiss();
        }
        niceTimeEventDialog = new NiceTimeDialog(mContext, matchPresenter.matchData(), matchPresenter.getRoomID(),
                matchPresenter.getAllLineupPlayers(), isHome, niceTimeUI, landscape);
        niceTimeEventDialog.setLiveNotMatchCallback(this::showNiceTimeFailed);
        // The current clock is stored as the selected time and passed along with the room's AI
        // delay.
        int timeValue = (int) this.timerView.getTotalTime();
        matchPresenter.setSelectedTimeValue(timeValue);

        int delay = matchPresenter.getLiveRoomDetector().getAiDelay();
        niceTimeEventDialog.setAiDelay(delay);
        niceTimeEventDialog.setSelectTimeValue(timeValue);
        niceTimeEventDialog.show();
    }

    /**
     * 好时刻设置主播管理
     */
    private void showChooseLiveDialog(ChooseLiveStreamEvent event) {
        // Reused dialog whose callback is replaced to capture this event. The stream goes to the
        // event's listener only when both exist and the ID is not empty; the presenter's room ID
        // is set in every case.
        if (anchorListDialog == null) {
            anchorListDialog = new AnchorListDialog(this.mContext, matchPresenter.getLiveRoomDetector(), landscape);
        }
        anchorListDialog.setCallback((dialog, streamId) -> {
            if (event != null && StringUtil.isNotEmpty(streamId)) {
                ChooseLiveStreamEvent.SelectedLiveRoomListener listener = event.getSelectedLiveRoomListener();
                if (listener != null) {
                    listener.onSelectedRoom(streamId);
                }
            }
            matchPresenter.setRoomID(streamId);
            dialog.dismiss();
        });
        if (!anchorListDialog.isShowing()) {
            anchorListDialog.show();
        }
    }

    /**
     * The clock is saved and restored only for statuses 1, 3, 5, 7 and 10 with no active pause,
     * the same statuses resumeMatch restarts.
     */
    private boolean shouldRunTimer() {
        MatchListDataBean matchData = getMatchData();
        if (matchData == null) {
            return false;
        }
        int status = getMatchData().getStatus();
        return (status == 1
                || status == 3
                || status == 5
                || status == 7
                || status == 10
        ) && !getMatchData().isPaused();
    }

    /**
     * Saves the displayed clock into the match before stopping it; finish() then saves the data
     * and sets the result.
     */
    private void doFinishActivity() {
        BroadCastUtils.sendBasketballAction(mContext);
        this.getMatchData().setTimerTime(this.timerView.getTotalTime());
        this.timerView.stop();
        this.finish();
    }

    /**
     * Cancels any auto-resume. Statuses 1, 3, 5, 7 and 10 refresh the period text, clear the
     * pause, restart the clock and reset buttons; 2, 4, 6 and 8 change nothing; others clear the
     * pause only in edit mode.
     */
    private void resumeMatch() {
        myHandler.removeCallbacks(delayResumeRunnable);
        MatchListDataBean matchData = this.matchPresenter.matchData();

        switch (matchData.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                String status = MatchState.Basketball.getStatusName(matchData.getStatus(), matchData.getQuarter(), matchData.getOtQuarter());
                this.setStatusText(status);
                matchData.setPausedType(0);
                this.resumeTimer();
                this.updatePauseUI(matchData.isPaused(), matchData.getPausedType());
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            default:
                // 比赛赛果编辑
                if (this.isEditMode()) {
                    matchData.setPausedType(0);
                    this.updatePauseUI(matchData.isPaused(), matchData.getPausedType());
                }
                break;
        }
    }

    private void awayPause() {
        this.getMatchData().setPausedType(3);
        this.timerView.pause();
        this.updatePauseUI(this.getMatchData().isPaused(), this.getMatchData().getPausedType());
        this.setLogText(null, true, 102);
    }

    private void homePause() {
        this.getMatchData().setPausedType(2);
        this.timerView.pause();
        this.updatePauseUI(this.getMatchData().isPaused(), this.getMatchData().getPausedType());
        this.setLogText(null, false, 101);
    }

    /**
     * Resumes locally first, then tells the presenter the pause ended.
     */
    private void actionCancelPaused() {
        this.resumeMatch();
        matchPresenter.cancelMatchPaused();
    }

    /**
     * Every match read goes through the presenter, so this works only after onCreate has created
     * it.
     */
    private MatchListDataBean getMatchData() {
        return this.matchPresenter.matchData();
    }

    /**
     * Shown: the button's bottom is pinned to the list's bottom so it sits over the list; hidden:
     * its top is pinned to the list's bottom, below it. The change is animated on the root.
     */
    private void setShowReloadButton(int buttonId, int listId, boolean show) {
        ConstraintSet set = new ConstraintSet();
        set.clone(this.clRoot);
        if (show) {
            set.connect(buttonId, ConstraintSet.BOTTOM, listId, ConstraintSet.BOTTOM);
            set.clear(buttonId, ConstraintSet.TOP);
        } else {
            set.connect(buttonId, ConstraintSet.TOP, listId, ConstraintSet.BOTTOM);
            set.clear(buttonId, ConstraintSet.BOTTOM);
        }
        TransitionManager.beginDelayedTransition(clRoot, new AutoTransition());
        set.applyTo(clRoot);
    }

    /**
     * Built once. On update the presenter applies both configs, the matchData field is refreshed
     * from it and both grids switch playing time; it is opened from the settings panel, which is
     * dismissed.
     */
    private void showMatchConfigDialog() {
        if (matchConfigDialog == null) {
            matchConfigDialog = new MatchConfigDialog(this, landscape);
            matchConfigDialog.setOnMatchConfigUpdateListener((matchConfig, displayConfig) -> {
                matchPresenter.updateMatchDataAndDisplayConfig(matchConfig, displayConfig);
                matchData = getMatchData();
                boolean enablePlayingTime = displayConfig.isPlayingTimeEnabled();
                leftPlayerAdapter.updater().enablePlayingTime(enablePlayingTime).update();
                rightPlayerAdapter.updater().enablePlayingTime(enablePlayingTime).update();
            });
        }
        if (matchConfigDialog.isShowing()) {
            matchConfigDialog.dismiss();
        }
        matchConfigDialog.show(getMatchData(), matchPresenter.getDisplayConfig().isPlayingTimeEnabled());
        settingDialog.dismiss();
    }

    /**
     * A choice sets the overtime quarter on the period, clears the event line, changes state and
     * closes the state list.
     */
    private void showOverTimeSelectedDialog(final PeriodBean periodBean) {
        if (overtimeSelectionDialog == null) {
            overtimeSelectionDialog = new OvertimeSelectionDialog(this.mContext);
            overtimeSelectionDialog.setOnOverTimeQuarterSelectListener((overTimeDialog, quarter) -> {
                periodBean.setOverQuarter(quarter);
                eventText.setText("");
                matchPresenter.changeSelectedState(periodBean);
                overTimeDialog.dismiss();
                if (matchStateListDialog != null) {
                    matchStateListDialog.dismiss();
                }
            });
        }

        overtimeSelectionDialog.setCurrentQuarter(getMatchData().getOtQuarter());
        if (overtimeSelectionDialog.isShowing()) {
            return;
        }
        overtimeSelectionDialog.show();
    }

    /**
     * teamID 1 comes from the left grid and 2 from the right. A choice is refused before the
     * start; otherwise the presenter records the staff foul at the displayed clock.
     */
    private void showCoachFoulDialog(MatchStaffBean staffBean, int teamID) {
        if (staffFoulDialog == null) {
            staffFoulDialog = new StaffFoulDialog(mContext, landscape);
        }
        staffFoulDialog.setOnOptionClickListener((dialog, command) -> {
            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            matchPresenter.onCoachFoulEvent(staffBean,
                    CommandConverter.basketballCommandToEvent(command),
                    (int) getTimerViewTime());
            dialog.dismiss();
        });
        if (staffFoulDialog.isShowing()) {
            return;
        }
        staffFoulDialog.show(teamID);
    }

    /**
     * Posts a scoring event for the given player; a null player or an unstarted match gives a
     * toast instead.
     */
    private class ShootClickListener implements View.OnClickListener {
        private final PlayerBasketDataBean playerDataBean;
        private final boolean right;
        private final int eventType;
        private final boolean reqNiceTime;

        public ShootClickListener(PlayerBasketDataBean playerDataBean, boolean right,
                                  int eventType, boolean reqNiceTime) {
            this.playerDataBean = playerDataBean;
            this.right = right;
            this.eventType = eventType;
            this.reqNiceTime = reqNiceTime;
        }

        @Override
        public void onClick(View v) {
            if (playerDataBean == null || !actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            matchPresenter.postCommand(playerDataBean, right, eventType, reqNiceTime);
            if (mCmdControlDialog != null) {
                mCmdControlDialog.dismiss();
            }
        }

    }

    /**
     * Posts a non-scoring event; the four-argument constructor limits it to started matches, and
     * the player's update time is set from network time before posting.
     */
    private class OtherEventButtonClickListener implements View.OnClickListener {
        PlayerBasketDataBean playerDataBean;
        boolean isRight;
        /**
         * When false, the event can be posted before the match starts.
         */
        boolean actionLimited;
        int eventType;
        boolean reqNiceTime;

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight,
                                             int eventType, boolean reqNiceTime) {
            this(playerDataBean, isRight, eventType, true, reqNiceTime);
        }

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight,
                                             int eventType, boolean actionLimited,
                                             boolean reqNiceTime) {
            this.playerDataBean = playerDataBean;
            this.isRight = isRight;
            this.actionLimited = actionLimited;
            this.eventType = eventType;
            this.reqNiceTime = reqNiceTime;
        }

        @Override
        public void onClick(View v) {
            if (actionLimited && !actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            playerDataBean.setUpdateTime(XqmTimeUtil.getNetDateText());
            matchPresenter.postCommand(playerDataBean, isRight, eventType, reqNiceTime);
            if (mCmdControlDialog != null) {
                mCmdControlDialog.dismiss();
            }

        }
    }
}
