/*
 * Runs a portrait basketball scoreboard where an operator picks a player from either team's list
 * and taps grid buttons to record events, pause or resume the clock, change the match state and
 * manage lineups. The activity implements BasketballView: user actions go to a
 * MatchBasketballPresenter, and the presenter pushes results back through view callbacks such as
 * updateUI, setTeamScore and updatePlayersView. Match data comes from the presenter once it exists
 * and from the injected matchData before that, so getMatchData is the read path almost everywhere.
 * The TimerView reports each tick to the presenter as a TimerTickObserver, and its total is saved
 * to preferences in onStop and restored in onStart. A Runnable posted on myHandler ends timed
 * pauses automatically, and most dialogs are kept in fields so they can be reused, replaced or
 * dismissed in onDestroy.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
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
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.activity.BaseAutoSizeActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.ConfigMatchRulesDialog;
import com.vallerel.commondialog.OvertimeSelectionDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.MatchBasketballPresenter;
import com.vallerel.scoreboard.BasketballStateRollbackDetector;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.TimerTickObserver;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.basketball.BSControlButtonAdapter;
import com.vallerel.scoreboard.basketball.EditPlayerDialog;
import com.vallerel.scoreboard.basketball.MatchConfigDialog;
import com.vallerel.scoreboard.basketball.NiceCmdChecker;
import com.vallerel.scoreboard.basketball.PauseTimeDialog;
import com.vallerel.scoreboard.basketball.PortTechCtrlButtonCreator;
import com.vallerel.scoreboard.basketball.ScoreboardPlayerAdapter;
import com.vallerel.scoreboard.basketball.StaffFoulDialog;
import com.vallerel.scoreboard.event.BSEventListDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.player.AddPlayerDialog;
import com.vallerel.scoreboard.player.EditPlayerCallback;
import com.vallerel.scoreboard.player.PlayerMemberInfoUpdateEvent;
import com.vallerel.scoreboard.player.SelectMemberListDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.player.SwitchPlayerDialog;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.vallerel.web.XqmWebDialog;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 竖屏 - 技术统计模式
 */
@Route(path = "/xiaoqiumi/livepusher/scoreboardBasketballCloudP2")
public class BasketballPortraitTechActivity extends BaseAutoSizeActivity implements BasketballView{

    private final boolean landscape = false;

    /**
     * One slot shared by the time picker, the state-change confirmations and the lineup and member
     * reminders. The reminder and confirmation openers dismiss a showing dialog before replacing
     * it. closeAllDialog and onDestroy dismiss whatever it holds last.
     */
    private Dialog dialog = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private BSEventListDialog eventDialog = null;

    /**
     * Expected to be filled by ARouter.inject in onCreate from the launch extras; onCreate
     * finishes the screen if it is still null. After the presenter is built, getMatchData reads
     * the presenter's bean instead. Only showMatchConfigDialog reassigns this field later.
     */
    public MatchListDataBean matchData = null;
    /**
     * Gates the member and lineup reminder dialogs in checkShowLineupRemindDialog; launch passes
     * it as the "showMemberTips" extra.
     */
    public boolean showMemberTips = true;
    private MatchBasketballPresenter matchPresenter;

    // 控件
    private TimerView timerView;
    private ImageView ivPaused;
    // 直播文字状态
    private TextView tvLiveText;
    /**
     * Reload buttons under each player list. setShowReloadButton fades them in and out, and their
     * labels switch between a loading text and the reload text.
     */
    private TextView tvReloadLeft;
    private TextView tvReloadRight;

    /**
     * Digit-per-child score displays. The left one shows the home team (teamType 1) and the right
     * one the away team (teamType 2), as in setTeamScore and updateUI.
     */
    private ScoreViewHolder scoreLeft;
    private ScoreViewHolder scoreRight;

    /**
     * Team foul and team pause counters. The same 1 = left, 2 = right routing is used by
     * setTeamFoul and setTeamPaused.
     */
    private CountInfoViewHolder foulCountLeft;
    private CountInfoViewHolder foulCountRight;
    private CountInfoViewHolder pauseCountLeft;
    private CountInfoViewHolder pauseCountRight;

    private ImageView ivHomeLogo;
    private TextView tvHomeName;
    private ImageView ivAwayLogo;
    private TextView tvAwayName;
    private ImageView ivUploadFailed;
    private ImageView ivChat;
    private ImageView ivUnreadMsg;

    /**
     * The left list holds home players (homeOrAway 0) and the right list holds away players
     * (homeOrAway 1). Selecting a row in one list clears the mark in the other, so at most one
     * side shows a highlighted player.
     */
    private ScoreboardPlayerAdapter leftPlayerAdapter;
    private ScoreboardPlayerAdapter rightPlayerAdapter;

    /**
     * The creator builds the button info list from pro mode, match rule and paused flag. The
     * adapter displays that list, and the layout manager is kept so changePauseControlButton can
     * scroll the grid.
     */
    private PortTechCtrlButtonCreator controlButtonCreator;
    private BSControlButtonAdapter controlButtonAdapter;
    private GridLayoutManager controlButtonLayoutManager;

    private TextView tvStatus;
    private TextView tvLinkoff;
    private TextView tvEditPlayerLeft;
    private TextView tvEditPlayerRight;
    /**
     * Shows the team name followed by the selected player's name. Left-aligned for a home pick,
     * right-aligned for an away pick.
     */
    private TextView tvSelectedPlayerInfo;
    private ImageView ivArrowLeft;
    private ImageView ivArrowRight;

    /** 画面上格子的个数 */
    private final int COLUMN_COUNT = 5;
    /**
     * 6 when scoring command mode is 0, otherwise 4. It caps the control grid's height in
     * initControlView at rowCount + 1 button rows plus gaps.
     */
    private int rowCount = 6;

    private final int MAX_PLAYER = 5;
    /**
     * Set once in onCreate from status 9 and not changed afterwards. It blocks the lineup
     * reminders and changes how resumeMatch handles non-playing statuses.
     */
    private boolean isEditMode; // 是否是编辑比赛状态
    /**
     * Each reminder shows at most once per activity instance. The flag becomes true only after the
     * dialog has actually been shown.
     */
    private boolean isLineupReminded = false; // 是否已提醒配置阵容
    private boolean isMemberReminded = false; // 是否已提醒配置球员

    /**
     * Static, so it is computed once per process from the application context. The item
     * decorations put half of it on each side of every item, giving about one spaceSize between
     * neighbours.
     */
    private static final int spaceSize = AutoSizeUtils.pt2px(CommonAppConfig.appContext, 2f); // 控件间隔
    private ShareMatchHelper shareMatchHelper;

    // 工具类
    private ClearMatchPresenter clearMatchPresenter; // 清除数据
    private MatchStateListDialog matchStateListDialog; // 状态选择框
    private BasketballMatchStateListProvider stateListProvider;
    private ConfigMatchRulesDialog configMatchRulesDialog; // 比赛规则
    private PushLayerConfigDialog layerConfigDialog; // 推流层设置
    /**
     * Holds the latest member selection dialog so onActivityResult can forward results to it. It
     * is replaced on every showMemberListDialog call.
     */
    SelectPlayerDialog memberListDialog; // 球员列表弹窗
    private NiceTimeUI niceTimeUI;
    private ScoreboardSettingDialog settingDialog; // 设置
    private PauseTimeDialog pauseTimeDialog;
    private StaffFoulDialog staffFoulDialog; // 教练犯规
    private MatchConfigDialog matchConfigDialog; // 比赛设置
    private XqmWebDialog webDialog;
    private ChatBlockListDialog chatBlockListDialog;

    private ColorSettingDialog colorSettingDialog = null;

    /**
     * 是否有刘海
     */
    boolean hasCutout = false;

    /**
     * The presenter, held under its observer interface. It is assigned only after initScoreInfo
     * has wired the timer listeners, which is why those listeners null-check it.
     */
    private TimerTickObserver timerTickObserver;

    /**
     * 使用 ARouter 传入 matchData 时调用
     */
    public static void launch(Activity activity, MatchListDataBean matchData, boolean showMemberTips) {
        // Delegates with request code 1010, so the caller receives the intent built by setResult
        // in its onActivityResult.
        launch(activity, matchData, showMemberTips, 1010);
    }

    public static void launch(Activity activity, MatchListDataBean matchData, boolean showMemberTips, int requestCode) {
        // Puts matchData as a Serializable under "matchBean" and the tips flag under
        // "showMemberTips". Navigating with a request code starts the route for a result.
        ARouter.getInstance()
                .build("/xiaoqiumi/livepusher/scoreboardBasketballCloudP2")
                .withSerializable("matchBean", matchData)
                .withBoolean("showMemberTips", showMemberTips)
                .navigation(activity, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first so matchData is set before the null check below.
        ARouter.getInstance().inject(this);

        // Subscribes onChooseLiveStreamEvent and onPlayerPhotoChangedEvent, both delivered on the
        // main thread.
        EventBus.getDefault().register(this);

        setContentView(R.layout.livepusher_scoreboard_basketball_portrait_tech);

        // Nothing below can run without match data. finish() still calls setResult, which does
        // nothing here because the presenter is null.
        if (matchData == null) {
            showToast("比赛信息有误，请刷新列表后再试");
            finish();
            return;
        }

        // Must run before computeButtonSize and initControlView, because the row count limits the
        // control grid's height.
        rowCount = matchData.getScoringCommandMode() == 0 ? 6 : 4;
        computeButtonSize();

        // Flag stays true while this screen lives and is cleared in onDestroy.
        RequestService.markAsScoreboardRemind = true;

        isEditMode = matchData.getStatus() == 9;

        shareMatchHelper = new ShareMatchHelper();

        // Order matters. initScoreInfo and initControlView read match data while the presenter is
        // still null, so getMatchData falls back to the injected field.
        initToolbar();
        initScoreInfo();
        initLiveText();
        initControlView();
        initChatView();

        niceTimeUI = new NiceTimeUI();

        // The presenter receives this activity as both context and view. timerTickObserver is set
        // right after, so timer ticks start reaching the presenter from this point.
        matchPresenter = new MatchBasketballPresenter(this, this, matchData);
        timerTickObserver = matchPresenter;

        // 监听 LiveRoomID 更新
        matchPresenter.getLiveRoomDetector().setLiveRoomIDUpdateListener((liveRoomID, enableAIDelay) -> {
            if (settingDialog != null) {
                settingDialog.setEnableAIDelay(enableAIDelay);
            }
        });
    }


    /**
     * Side length in px of each square control button. It also sets the player list width.
     * computeButtonSize sets it once before initControlView reads it.
     */
    private int buttonSize;

    // 计算按钮的大小
    private void computeButtonSize() {
        // The 20dp padding is subtracted once as a total, and the gaps count one more than the
        // columns. Example: a 1080px-wide screen with 60px padding and a 6px spaceSize gives 1080
        // - 60 - 36 = 984, so buttonSize = floor(984 / 5) = 196.
        int leftRightPadding = AutoSizeUtils.dp2px(mContext, 20f); // 左右两边的padding
        int remainingSpaceWidth = spaceSize * (COLUMN_COUNT + 1); // 剩余空间宽度

        int availableWidth = ScreenUtils.getScreenWidth() - leftRightPadding - remainingSpaceWidth; // 可用宽度
        buttonSize = (int) Math.floor((float) availableWidth / COLUMN_COUNT); // 最终按钮宽度
    }


    @Override
    protected void onStart() {
        // Restores the clock after the screen comes back from the background. onStop saved a
        // network time under the match ID and the timer's original total under matchID + "T". The
        // elapsed whole seconds are subtracted from that total. The initialization flag skips this
        // on the first start, before onResume has ever run.
        super.onStart();
        if (shouldRunTimer() && !initialization) {
            // 此处配置恢复内容
            long lastTime = mShareUtil.getValue(getMatchId(), 0l);
            if(lastTime > 0){
                long totalTime = mShareUtil.getValue(getMatchId()+"T", 0l);
                if(totalTime>0){
                    // Example: a saved total of 600 s, with the current network time 45900 ms
                    // after the saved one, gives spent = 45 and a timer at 555 s. A negative
                    // difference is clamped to 0 so the total never grows.
                    long spentSeconds = Math.max(0, (XqmTimeUtil.getNetTimeMillis() - lastTime) / 1000);
                    totalTime = totalTime - spentSeconds;
                } else {
                    // A missing saved total resets to 0, which still passes the check below and
                    // clears the keys.
                    totalTime = 0;
                }
                // If more time has passed than remained, the total goes negative. The timer and
                // the saved keys are then left untouched.
                if(totalTime >= 0){
                    timerView.setTotalTime(totalTime);
                    getMatchData().setTimerTime(totalTime);
                    // 刷新完后清除暂存的数据
                    mShareUtil.remove(getMatchId());
                    mShareUtil.remove(getMatchId()+"T");
                }
            }
        }
    }

    /**
     * True until the first onResume, so onStart restores only on later starts and not on the one
     * that follows onCreate.
     */
    private boolean initialization = true;

    @Override
    protected void onResume() {
        super.onResume();
        initialization = false;
    }

    @Override
    protected void onStop() {
        // Saves only while the clock should be running, meaning a running status and not paused.
        // The network time is stored so onStart subtracts times read from the same clock.
        super.onStop();
        if (shouldRunTimer()) {
            // 当前时间
            mShareUtil.setValue(getMatchId(), XqmTimeUtil.getNetTimeMillis());
            // 总计时时间
            mShareUtil.setValue(getMatchId()+"T", timerView.getOriginTotalTime());
        }
    }

    // 返回键
    @Override
    public void onBackPressed() {

        // A back press first collapses an expanded chat panel. Only when the chat is not expanded
        // does it leave through doFinishActivity, which stores the timer value and stops it.
        if (liveChatView != null && liveChatView.isExpanded()) {
            liveChatView.hide();
            return;
        }

        doFinishActivity();
    }

    // 监听刘海屏
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // True when the platform reports a display cutout on API 28 or later, or when ScreenUtil's
        // notch check says so. && binds tighter than ||, so the notch check decides whenever the
        // API branch is false.
        hasCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null
                || ScreenUtil.checkNotchScreen(getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive sticky full screen each time the window regains focus, for example
        // after a dialog closes.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the request code check, so the member dialog sees every result.
        if (memberListDialog != null) {
            memberListDialog.forResult(requestCode, resultCode, data);
        }

        // 从工作人员页面返回后重新获取球员
        if (requestCode == 197379) {
            // 197379 is the request code that the worker-page web config uses in
            // toggleSettingPanel. After returning from that page, the presenter reloads all
            // players with a null argument.
            MatchBasketballPresenter matchPresenter = (this.matchPresenter);
            if (this.matchPresenter != null) {
                matchPresenter.getAllPlayers(null);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path, whether back, toolbar or match deletion, goes through here. The
        // presenter therefore saves data, and the result intent is set before super.finish.
        MatchBasketballPresenter matchPresenter = (this.matchPresenter);
        if (matchPresenter != null) {
            // 退出前保存比赛数据
            matchPresenter.saveDataOnExit();
        }
        setResult();
        super.finish();
    }

    // 销毁清理
    @Override
    protected void onDestroy() {
        // Clears the flag set in onCreate. Then it releases the share helper and the chat view and
        // dismisses the tracked dialogs.
        RequestService.markAsScoreboardRemind = false;

        if (shareMatchHelper != null) {
            shareMatchHelper.destroy();
        }

        if (liveChatView != null) {
            liveChatView.destroy();
        }

        closeAllDialog();
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showWSLinkOff(boolean show) {
        // Each time the banner is shown it is enabled again and its text reset. This undoes the
        // disabled "reconnecting" state that its click listener sets.
        int visibility = show ? View.VISIBLE : View.GONE;
        if (tvLinkoff != null) {
            tvLinkoff.setEnabled(show);
            tvLinkoff.setText(R.string.livepusher_lose_connection);
            tvLinkoff.setVisibility(visibility);
        }
    }

    // 控制显示上传失败按钮
    @Override
    public void showFailedUploadIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void updateUI(MatchListDataBean bean) {
        // Full refresh from a match bean: timer value, pause icon, logos, names, ring colors,
        // scores, counts, status text and rule buttons. Foul and pause counts come from the
        // presenter rather than from the bean.
        setTimerTime(bean.getTimerTime());
        // Only starts the timer. A bean that is paused or not playing does not stop a timer that
        // is already running.
        if (MatchState.Basketball.isStatusPlaying(bean.getStatus())) {
            if (!bean.isPaused()) timerView.start();
        }

        // 显示暂停状态
        updatePauseUI(bean.isPaused(), bean.getPausedType());
        // The home logo uses placeholder variant true and the away logo false. Both are
        // circle-cropped so they sit inside the ring drawn by setTeamColor.
        GlideApp.with(mContext)
                .load(bean.getHomeTeamPhoto())
                .placeholder(PlaceHolder.TeamLogo.getDefault(true))
                .circleCrop()
                .into(ivHomeLogo);

        GlideApp.with(mContext)
                .load(bean.getAwayTeamPhoto())
                .placeholder(PlaceHolder.TeamLogo.getDefault(false))
                .circleCrop()
                .into(ivAwayLogo);

        tvHomeName.setText(bean.getHomeTeamName() == null ? "" : bean.getHomeTeamName());
        tvAwayName.setText(bean.getAwayTeamName() == null ? "" : bean.getAwayTeamName());

        setTeamColor(bean.getHomeClothesColor(), 1);
        setTeamColor(bean.getAwayClothesColor(), 2);

        scoreLeft.setScore(bean.getHomeScoreAll());
        scoreRight.setScore(bean.getAwayScoreAll());

        foulCountLeft.setCount(matchPresenter.getTeamFoul(1));
        foulCountRight.setCount(matchPresenter.getTeamFoul(2));
        // Pause counts depend on the current status and the match's pause mode, so they are
        // recomputed on every refresh.
        int pauseA = matchPresenter.getQuarterPaused(1,
                bean.getStatus(), bean.getCompPausedMode());
        int pauseB = matchPresenter.getQuarterPaused(2,
                bean.getStatus(), bean.getCompPausedMode());
        pauseCountLeft.setCount(pauseA);
        pauseCountRight.setCount(pauseB);

        // Paused types 1, 2 and 3 rewrite the live text with events 100, 101 and 102. Type 3 is
        // logged on the right side, as in awayPause. Any other paused type leaves the text as it
        // is.
        if (bean.isPaused()) {
            switch (bean.getPausedType()) {
                case 1:
                    setLogText(null, false, 100);
                    break;
                case 2:
                    setLogText(null, false, 101);
                    break;
                case 3:
                    setLogText(null, true, 102);
                    break;
            }
        }

        showFailedUploadIcon(matchPresenter.failedUploadFlag());

        tvStatus.setText(MatchState.Basketball.getStatusName(bean.getStatus(), bean.getTotalQuarter()));

        updateMatchRulesView(bean.getMatchRulesInt());


        // Dark digits while running and grey while paused, matching the timer's own start and stop
        // listener.
        changeTimerViewTextColor(bean.isPaused());
    }

    @Override
    public long getTimerViewTime() {
        // Returns 0 before initScoreInfo has created the timer. getOriginTimerTime below does the
        // same.
        return timerView != null ? timerView.getTotalTime() : 0;
    }

    @Override
    public long getOriginTimerTime() {
        return timerView != null ? timerView.getOriginTotalTime() : 0;
    }

    @Override
    public void updatePlayingTime(DiffUtil.DiffResult diffResultLeft, DiffUtil.DiffResult diffResultRight) {
        // The interface default runs first. Then each side's precomputed diff is dispatched to its
        // adapter, and a null diff leaves that list as it is.
        BasketballView.super.updatePlayingTime(diffResultLeft, diffResultRight);

        if (diffResultLeft != null && leftPlayerAdapter != null) {
            diffResultLeft.dispatchUpdatesTo(leftPlayerAdapter);
        }
        if (diffResultRight != null && rightPlayerAdapter != null) {
            diffResultRight.dispatchUpdatesTo(rightPlayerAdapter);
        }
    }

    /**
     * 暂停计时器
     */
    @Override
    public void pauseTimer() {
        if (timerView != null) {
            timerView.pause();
        }
    }

    /**
     * 运行计时器
     */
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

    /**
     * 设置计时器数值
     */
    @Override
    public void setTimerTime(long timerTime) {
        if (timerView != null) {
            // With status 0, a value of exactly 1 is shown as 0. Any other value, or any other
            // status, is shown as given.
            if(getMatchData().getStatus() == 0 && timerTime == 1L){
                // 未开始状态 强转为0
                timerTime = 0L;
            }
            timerView.setTotalTime(timerTime);
        }
    }

    /**
     * 显示直播文字状态
     */
    @Override
    public void showLiveText(String text) {
        if (tvLiveText != null) {
            // Null text clears the line instead of showing "null".
            tvLiveText.setText(text == null ? "" : text);
        }
    }

    /**
     * 直播文字状态刷新
     *
     * @param player    playerbean
     * @param isRight   左 / 右
     * @param eventType 事件类型
     */
    @Override
    public void setLogText(PlayerBasketDataBean player, boolean isRight, int eventType) {
        // Stamps the entry with the timer's current value and the current status. Unlike the
        // null-checked timer methods, this needs timerView to exist already.
        long currTime = this.timerView.getTotalTime();
        setLogTxt(player, isRight, eventType, getMatchData().getStatus(), currTime);
    }


    // 根据当前比赛状态显示比赛状态
    @Override
    public void setStatusText(String statusText) {
        if (tvStatus != null) {
            tvStatus.setText(statusText);
        }
    }

    /**
     * 检查是否需要配置阵容弹窗
     */
    @Override
    public void checkShowLineupRemindDialog(boolean needMember, boolean needLineup) {
        // Nothing shows in edit mode or when tips are off. The member reminder takes priority:
        // with both needs true only the member dialog shows, and a later call with both true shows
        // the lineup dialog once the member one has been shown.
        if (!isEditMode() && showMemberTips) {
            if (needMember && !isMemberReminded) {
                showMemberRemindDialog();
            } else if (needLineup && !isLineupReminded) {
                showLineUpRemindDialog();
            }
        }
    }

    @Override
    public void updateLayerConfigView(boolean needLoadLayers, MatchListDataBean data) {
        // Ignored until the layer dialog has been opened once, because it is created lazily in
        // showLayerControlDialog.
        if (layerConfigDialog != null) {
            layerConfigDialog.setNeedRefresh(needLoadLayers);
            layerConfigDialog.updateMatchData(data);
        }
    }

    /**
     * 设置队伍暂停次数
     *
     * @param pausedCounts 暂停信息
     * @param teamType     队伍
     */
    @Override
    public void setTeamPaused(int pausedCounts, int teamType) {
        // teamType 1 updates the left (home) counter and 2 the right. Any other value is ignored,
        // as in setTeamFoul and setTeamScore.
        if (teamType == 1) {
            pauseCountLeft.setCount(pausedCounts);
        } else if (teamType == 2) {
            pauseCountRight.setCount(pausedCounts);
        }
    }

    @Override
    public void setTeamFoul(int foulCounts, int teamType) {
        if (teamType == 1) {
            foulCountLeft.setCount(foulCounts);
        } else if (teamType == 2) {
            foulCountRight.setCount(foulCounts);
        }
    }

    /**
     * 设置比分
     *
     * @param score    score
     * @param teamType 队伍
     */
    @Override
    public void setTeamScore(int score, int teamType) {
        if (teamType == 1) {
            scoreLeft.setScore(score);
        } else if (teamType == 2) {
            scoreRight.setScore(score);
        }
    }

    /**
     * 设置队伍颜色
     *
     * @param colorValue colorValue
     * @param teamType   team
     */
    @Override
    public void setTeamColor(int colorValue, int teamType) {
        // A new white oval with a 5pt ring in the team color is made on every call and set as the
        // logo background, so the ring frames the circular logo. The ring color comes from
        // TeamColor for that team type and stored color value.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(AutoSizeUtils.pt2px(mContext, 5f),
                TeamColor.of(teamType)
                        .colorIntDef(colorValue)
                        .color());
        drawable.setShape(GradientDrawable.OVAL);
        if (teamType == 1) {
            ivHomeLogo.setBackground(drawable);
        } else if (teamType == 2) {
            ivAwayLogo.setBackground(drawable);
        }
    }

    /**
     * 显示规则对应的按钮
     */
    @Override
    public void updateMatchRulesView(int rulesInt) {
        // Rebuilds the control grid: pro mode means scoring command mode 0, and the rule value
        // selects the buttons. The adapter check matters on the first call from initControlView,
        // which runs before the adapter is created.
        if (controlButtonCreator != null) {
            controlButtonCreator.setProMode(getMatchData().getScoringCommandMode() == 0);
            controlButtonCreator.setMatchRule(rulesInt);
            if (controlButtonAdapter != null) {
                controlButtonAdapter.setNewData(controlButtonCreator.createInfo());
            }
        }
    }

    /**
     * 显示暂停状态
     *
     * @param paused     是否处于暂停状态
     * @param pausedType 暂停样式
     */
    @Override
    public void updatePauseUI(boolean paused, int pausedType) {
        if (ivPaused != null) {
            // Swaps between the paused and not-paused drawables. No other view changes here.
            ivPaused.setImageDrawable(
                    ContextCompat.getDrawable(mContext, paused ? R.drawable.res_ic_scoreboard_paused : R.drawable.res_ic_scoraboard_pause)
            );
        }
    }

    private void updatePauseUI(boolean paused) {
        // Shortcut for the two-argument form with pausedType 0.
        updatePauseUI(paused, 0);
    }

    // 取消自动恢复暂停的Runnable
    @Override
    public void cancelPausedTimer() {
        // Drops a pending auto-resume from the timed pause options. Without this, the runnable
        // would still call actionCancelPaused once its delay ran out.
        myHandler.removeCallbacks(delayResumeRunnable);
    }

    // 取消当前的Dialog
    @Override
    public void cancelQuarterPopup() {
        // Does nothing if the state list has never been opened.
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    /**
     * 列表更新
     *
     * @param team    队伍
     * @param players 球员列表
     */
    @Override
    public void updatePlayersView(int team, ArrayList<? extends BasketballPlayerListData> players) {
        // Before the match starts (status 0), entries of type 0 at list index 5 or later become
        // substitutes and earlier ones starters. For example, with seven entries indices 5 and 6
        // become substitutes. The index counts every entry, including those of other types.
        if (getMatchData().getStatus() == 0) {
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getType() == 0) {
                    ((PlayerBasketDataBean) players.get(i)).setSubstitution(i >= 5);
                }
            }
        }

        ScoreboardPlayerAdapter.ConfigUpdater configUpdater = null;

        int selectPosition = -1;
        TextView tvReload = null;
        // Team 2 is the right list and keeps the highlight only when the selected player is away
        // (homeOrAway 1). Team 1 is the left list for home (0). Any other team value leaves both
        // lists and both reload buttons unchanged.
        if (team == 2) {
            if (selectedPlayer != null &&
                    selectedPlayer.getHomeOrAway() == 1) {
                // Locates the selected player in the incoming list. The position stays -1 when the
                // selection belongs to the other side.
                selectPosition = rightPlayerAdapter.findPlayerPosition(selectedPlayer.getPlayerID(), players);
            }
            configUpdater = rightPlayerAdapter.updater()
                    .shirtColor(getMatchData().getAwayClothesColor());
            tvReload = tvReloadRight;
        } else if (team == 1) {
            if (selectedPlayer != null &&
                    selectedPlayer.getHomeOrAway() == 0) {
                selectPosition = leftPlayerAdapter.findPlayerPosition(selectedPlayer.getPlayerID(), players);
            }
            configUpdater = leftPlayerAdapter.updater()
                    .shirtColor(getMatchData().getHomeClothesColor());
            tvReload = tvReloadLeft;
        }

        if (tvReload != null) {
            // Resets the label that the reload click listener changed to a loading text.
            tvReload.setText("重新加载阵容");
        }

        if (configUpdater != null) {
            // 复制引用
            final ScoreboardPlayerAdapter.ConfigUpdater finalConfigUpdater = configUpdater;
            final int finalSelectPosition = selectPosition;
            final ArrayList<? extends BasketballPlayerListData> finalPlayers = players;


            // Applied 50 ms later on the main handler. Playing-time visibility is read from the
            // presenter's display config when the post runs, not when it is queued.
            myHandler.postDelayed(() -> finalConfigUpdater.enablePlayingTime(matchPresenter.getDisplayConfig()
                    .isPlayingTimeEnabled())
                    .markedItem(finalSelectPosition)
                    .updateData(finalPlayers), 50);
        }

    }

    /**
     * 编辑球员弹窗
     *
     * @param player 操作球员
     * @param right  球员是否在右侧（客队）
     */
    @Override
    public void showEditPlayerDialog(PlayerBasketDataBean player, boolean right) {
        // The dialog gets !right as its team flag, which is true for a home player. The last flag
        // is false, as in the other dialogs here.
        EditPlayerDialog dialog = new EditPlayerDialog(
                getContext(),
                matchPresenter.matchData(),
                player,
                matchPresenter.getAllLineupPlayers(),
                !right,
                false
        );

        dialog.setEditPlayerCallback(new EditPlayerCallback() {
            @Override
            public void onEditPlayerSucceed(PlayerBasketDataBean bean,
                                            String playerName,
                                            String playerNo,
                                            String playerPosition,
                                            String msg) {
                showToast(msg);
                // Updates the shown bean in place, with the position name derived from the
                // position code. The presenter then re-sorts that side: 2 for right, 1 for left.
                player.setPlayerName(playerName);
                player.setShirtNo(playerNo);
                player.setPosition(playerPosition);
                player.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(playerPosition));
                dialog.dismiss();

                matchPresenter.sortPlayers(right ? 2 : 1);
            }

            @Override
            public void onEditPlayerFailed(String msg) {
                showToast(msg);
            }
        });

        // A local-only edit refreshes the side from the presenter's shown players instead of
        // re-sorting.
        dialog.setOnEditLocalPlayerListener(() ->
                updatePlayersView(right ? 2 : 1,
                        matchPresenter.getShownPlayers(right ? 2 : 1)));
        dialog.show();
    }

    @Override
    public void showLineupReloadButton(int teamType, boolean show) {
        // 1 or 2 targets one side and -24000 targets both. Any other value hides both buttons.
        if (teamType == 1) {
            setShowReloadButton(tvReloadLeft, show);
        } else if (teamType == 2) {
            setShowReloadButton(tvReloadRight, show);
        } else if (teamType == -24000) {
            setShowReloadButton(tvReloadLeft, show);
            setShowReloadButton(tvReloadRight, show);
        } else {
            setShowReloadButton(tvReloadLeft, false);
            setShowReloadButton(tvReloadRight, false);
        }
    }

    @Override
    public void showLineupFailedDialog(int code, String msg, int teamType) {
        // Replaces any earlier failure dialog so only one is on screen. Yes reloads that team
        // through TeamType.toEventTeamType, and No reveals that side's reload button instead.
        BasketballView.super.showLineupFailedDialog(code, msg, teamType);
        if (lineupFailedDialog != null) {
            lineupFailedDialog.dismiss();
        }
        lineupFailedDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(msg + ", 是否重新加载？")
                .setPositiveButtonText("是")
                .setNegativeButtonText("否")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // 重新加载阵容
                    matchPresenter.getTeamPlayers(TeamType.toEventTeamType(teamType));
                })
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    // 显示重新加载按钮
                    showLineupReloadButton(teamType,true);
                });
        lineupFailedDialog.show();
    }

    @Override
    public void showNiceTimeFailed(int code, String msg) {
        // Shows the message through NiceTimeUI's failure dialog with no extra callbacks.
        if (niceTimeUI != null) {
            niceTimeUI.showFailedDialog(mContext, msg, null, null);
        }
    }

    @Override
    public void setNiceButtonEnabled(boolean enabled) {
    }

    @Override
    public List<String> getWSGroups() {
        // The action names this screen subscribes to, built through createActions.
        return createActions("BBScoreBoard", "BtBScore", "BBMatchStat", "BBMatchTextLive",
                "MatchChange", "BBPlayingTime");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveStreamEvent(ChooseLiveStreamEvent event) {
        // Null events are ignored. Otherwise the anchor picker opens with this event, so a chosen
        // room is reported to the event's listener.
        if (event == null) {
            return;
        }
        showChooseLiveDialog(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerPhotoChangedEvent(PlayerMemberInfoUpdateEvent event) {
        if (event == null) {
            return;
        }
        LogUtils.d("PlayerStore", "球员头像更新");
        if (matchPresenter != null) {
            matchPresenter.updateMemberInfo(event.getPlayers());
        }
    }

    /**
     * 判断当前比赛状态，是否需要计时
     *
     * @return true 需要计时
     */
    private boolean shouldRunTimer() {
        // Reads through getMatchData, so it works before and after the presenter exists. Statuses
        // 1, 3, 5, 7 and 10 count as running, the same set resumeMatch resumes, and a paused match
        // never counts.
        MatchListDataBean matchData = getMatchData();
        if (matchData == null) return false;
        int status = getMatchData().getStatus();
        return (status == 1
                || status == 3
                || status == 5
                || status == 7
                || status == 10)
                && !getMatchData().isPaused();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(com.vallerel.commonmodle.R.id.toolbar);

        // Padding equal to the status bar height keeps toolbar items below it in the immersive
        // layout.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0); // 标题栏留出刘海屏的空间

        toolbar.setNavigationOnClickListener(v -> doFinishActivity());
        (findViewById(R.id.iv_menu_setting)).setOnClickListener(v -> toggleSettingPanel());
        (findViewById(R.id.iv_menu_share)).setOnClickListener(v -> shareMatchHelper.shareLiveRoom(this, matchPresenter
                .matchData(),
                10));
        ((findViewById(R.id.iv_menu_upload))).setOnClickListener(v -> {
            // A running pulse is cancelled before a new one starts, so repeated taps do not stack
            // animators on the button.
            if (uploadAnimation != null) {
                uploadAnimation.cancel();
            }
            // Alpha goes 1 to 0.4 and back. With repeat count 3 in REVERSE mode that is four 800
            // ms passes (3200 ms in all), ending at alpha 1.
            uploadAnimation = ObjectAnimator.ofFloat(v, "alpha", 1f, 0.4f);
            uploadAnimation.setRepeatMode(ValueAnimator.REVERSE);
            uploadAnimation.setDuration(800);
            uploadAnimation.setRepeatCount(3);
            uploadAnimation.start();
            // Retries failed commands, uploads match info with a progress dialog, and fetches the
            // team player data again.
            matchPresenter.retryFailedCommands();
            uploadMatchInfo(true);
            matchPresenter.getBaskTeamPlayerData(false, false);
        });

        ivUploadFailed = findViewById(R.id.iv_upload_failed);
        tvLinkoff = findViewById(R.id.tv_link_off);
        // Disabled after a tap until showWSLinkOff enables it again, so a tap cannot start a
        // second reconnect while one is pending.
        tvLinkoff.setOnClickListener(v -> {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            tvLinkoff.setEnabled(false);
            tvLinkoff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        });

        ivChat = findViewById(R.id.iv_menu_chat);
        ivUnreadMsg = findViewById(R.id.iv_unread_msg);
        // Toggles the chat panel. ivUnreadMsg is updated separately by the chat view's unread
        // listener.
        ivChat.setOnClickListener(view -> {
            if (liveChatView.isExpanded()) {
                liveChatView.hide();
            } else {
                liveChatView.show();
            }
        });
    }

    /**
     * 计数信息（犯规、暂停）
     */
    private static class CountInfoViewHolder {
        /**
         * Wraps the name and number TextViews (tv_name and tv_num) inside one counter layout.
         */
        private final View rootView;
        private final TextView tvName;
        private final TextView tvCount;

        private CountInfoViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvName = rootView.findViewById(R.id.tv_name);
            this.tvCount = rootView.findViewById(R.id.tv_num);
        }

        public static CountInfoViewHolder of(View rootView) {
            return new CountInfoViewHolder(rootView);
        }

        /**
         * 手动设置数据
         */
        public void set(int nameResId, int count) {
            set(rootView.getContext().getResources().getString(nameResId), count);
        }

        /**
         * 手动设置数据
         */
        public void set(String name, int count) {
            setName(name);
            setCount(count);
        }

        public void setName(String name) {
            tvName.setText(name == null ? "" : name);
        }

        public void setCount(int count) {
            // Counts are shown as plain decimal text with no cap.
            tvCount.setText(String.valueOf(count));
        }
    }

    /**
     * 比分
     */
    private static class ScoreViewHolder {
        /**
         * The digit fields are looked up here, but setScore writes to the root's children by
         * index.
         */
        private final View rootView;
        private final TextView tvRight;
        private final TextView tvMid;
        private final TextView tvLeft;

        private ScoreViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvRight = rootView.findViewById(R.id.tv_num_right);
            this.tvMid = rootView.findViewById(R.id.tv_num_mid);
            this.tvLeft = rootView.findViewById(R.id.tv_num_left);

            // Starts at 0 so every digit shows 0.
            setScore(0);
        }

        public static ScoreViewHolder of(View rootView) {
            return new ScoreViewHolder(rootView);
        }

        public void setScore(int score) {
            // Writes one decimal digit per child, and the last child holds the units. Example with
            // three children and score 125: child 2 gets 125/1%10 = 5, child 1 gets 125/10%10 = 2,
            // child 0 gets 125/100%10 = 1. Higher digits are dropped, so 1234 shows 234, and every
            // child must be a TextView.
            ViewGroup group = (ViewGroup) rootView;
            int count = group.getChildCount() - 1;
            for (int i = count; i >= 0; i--) {
                int num = score / (int) Math.pow(10, count - i) % 10;
                ((TextView) group.getChildAt(i)).setText(String.valueOf(num));
            }
        }
    }

    /**
     * 初始化比分等基本信息
     */
    private void initScoreInfo() {
        View bgScore = findViewById(R.id.layout_score_info);
        tvStatus = bgScore.findViewById(R.id.tv_status);
        ivPaused = bgScore.findViewById(R.id.iv_pause);
        timerView = bgScore.findViewById(R.id.timer_view);
        // Configures the timer view and routes its callbacks. Every tick copies the timer's
        // current value into the match data and reports it to the presenter.
        timerView.setMode(1);
        timerView.getTextView().setTextSize(16);
        timerView.getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        timerView.getTextView().setGravity(Gravity.CENTER);
        timerView.getMarkView().setVisibility(View.VISIBLE); // 计时计分板计时器角标
        timerView.setOnClickListener(limitedClickListener);
        timerView.getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.res_color_333333));
        timerView.setTimerRunningListener(timeValue -> {
            getMatchData().setTimerTime(timerView.getTotalTime());
            if (timerTickObserver != null) {
                // The presenter receives the original total together with the match's time value.
                timerTickObserver.onTimerTicking(timerView.getOriginTotalTime(), getMatchData().getTimeValue());
            }
        });
        // When the timer ends it is paused, and one more report with the same arguments as a tick
        // goes to the presenter.
        timerView.setEndCallBack(() -> {
            timerView.pause();
            if (timerTickObserver != null) {
                timerTickObserver.onTimerTicking(timerView.getOriginTotalTime(), getMatchData().getTimeValue());
            }
        });
        // The running state drives the digit color, independently of the paused flag that updateUI
        // passes.
        timerView.setOnTimerStateChangeListener(new TimerView.OnTimerStateChangeListener() {

            @Override
            public void onTimerStart() {
                changeTimerViewTextColor(false);
            }

            @Override
            public void onTimerStop() {
                changeTimerViewTextColor(true);
            }
        });

        // Uses the injected matchData because the presenter does not exist yet.
        changeTimerViewTextColor(matchData.isPaused());

        scoreLeft = ScoreViewHolder.of(bgScore.findViewById(R.id.layout_score_left));
        scoreRight = ScoreViewHolder.of(bgScore.findViewById(R.id.layout_score_right));

        // 犯规
        foulCountLeft = CountInfoViewHolder.of(bgScore.findViewById(R.id.layout_foul_left));
        foulCountRight = CountInfoViewHolder.of(bgScore.findViewById(R.id.layout_foul_right));

        // 暂停
        pauseCountLeft = CountInfoViewHolder.of(bgScore.findViewById(R.id.layout_pause_left));
        pauseCountRight = CountInfoViewHolder.of(bgScore.findViewById(R.id.layout_pause_right));

        ivHomeLogo = bgScore.findViewById(R.id.iv_home_logo);
        tvHomeName = bgScore.findViewById(R.id.tv_home_name);

        ivAwayLogo = bgScore.findViewById(R.id.iv_away_logo);
        tvAwayName = bgScore.findViewById(R.id.tv_away_name);

        // Labels are set with a count of 0 until updateUI or the presenter supplies real counts.
        foulCountLeft.set(R.string.res_foul, 0);
        foulCountRight.set(R.string.res_foul, 0);

        pauseCountLeft.set(R.string.res_pause, 0);
        pauseCountRight.set(R.string.res_pause, 0);

        // Starts at 0. Restoring in onStart or updateUI sets the real value.
        timerView.setTotalTime(0);

        // Initial ring colors, shown until updateUI applies the match's clothes colors.
        setTeamColor(41, 1);
        setTeamColor(19, 2);

        // 点击队名打开事件列表
        View.OnClickListener homeClickListener = view -> {
            // Shared by both team names. Home opens the event list with type 1 and away with type
            // 2.
            if (view.getId() == R.id.tv_home_name ||
                    view.getId() == R.id.iv_home_logo) {
                showEventDialog(1);
            } else if (view.getId() == R.id.tv_away_name || view.getId() == R.id.iv_away_logo) {
                showEventDialog(2);
            }
        };

        tvHomeName.setOnClickListener(homeClickListener);
        tvAwayName.setOnClickListener(homeClickListener);

        View.OnClickListener colorClickListener = view -> setTeamColor(
                view.getId() == R.id.iv_home_logo);

        // Tapping a logo opens the shirt color picker for that side.
        ivHomeLogo.setOnClickListener(colorClickListener);
        ivAwayLogo.setOnClickListener(colorClickListener);

        View.OnClickListener moreEventListener = v -> {
            // Tapping either score opens the match detail web page in a dialog. Any earlier dialog
            // is dismissed, and a new one is built with a forced load each time.
            WebConfig webConfig = new WebConfig.Builder()
                    .navLock(true)
                    .showToolBar(false)
                    .assistantNotChat(true)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get()
                            .getH5MatchDetailUrl(getMatchId(), getMatchData().getSportType()))
                    .overrideNavBarH(0.01f)
                    .build();

            if(webDialog != null){
                webDialog.dismiss();
            }

            webDialog = new XqmWebDialog(mContext, false)
                    .setWebConfig(webConfig)
                    .setForceLoad(true);
            webDialog.show();
        };

        scoreLeft.rootView.setOnClickListener(moreEventListener);
        scoreRight.rootView.setOnClickListener(moreEventListener);

        // 暂停按钮 倒计时恢复
        ivPaused.setOnClickListener(limitedClickListener);

        // Hardware device mode blocks state changes. Status 0 starts the match through the ball
        // choice, a paused match refuses with a toast, and otherwise the state list opens.
        tvStatus.setOnClickListener(v -> {
            if(matchPresenter.isInHardwareDeviceMode()){
                showHWModeRemind();
                return;
            }
            if (getMatchData().getStatus() == 0) {
                showViewStart();
            } else {
                if (getMatchData().isPaused()) {
                    showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
                } else {
                    showMatchStateDialog();
                }
            }
        });
    }

    private void showHWModeRemind() {
        // Built once, with no negative button and no dismissal by touching outside. Later calls
        // show the same instance again.
        if(hwModeRemind == null){
            hwModeRemind = ReminderDialog.of(this)
                    .setTitle(getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_match_in_hw_mode))
                    .setShowNegativeButton(false);
            hwModeRemind.setCanceledOnTouchOutside(false);
        }
        hwModeRemind.show();
    }

    private ReminderDialog hwModeRemind;

    /**
     * 比赛进行时显示深色字体，暂停时显示浅色字体
     */
    private void changeTimerViewTextColor(boolean paused) {
        if (timerView == null) return;
        timerView.setTimeTextColor(ContextCompat.getColor(mContext,
                paused ? R.color.res_color_666666 : R.color.res_color_333333));
    }

    private void initLiveText() {
        // The check-event link opens the event list with type 0, while the team names use 1 and 2.
        tvLiveText = findViewById(R.id.tv_live_text);
        findViewById(R.id.tv_check_event).setOnClickListener(view -> {
            showEventDialog(0);
        });
    }

    /**
     * Kept so that a new lineup failure dialog can dismiss the previous one.
     */
    private Dialog lineupFailedDialog;

    /**
     * 初始化控制按钮和球员列表
     */
    private void initControlView() {
        // Buttons are square, so their height equals buttonSize.
        int buttonHeight = buttonSize; // 按钮高度和宽度

        tvReloadLeft = findViewById(R.id.tv_reload_left);
        tvReloadRight = findViewById(R.id.tv_reload_right);

        MethodBean.setTextViewSize_24(tvReloadLeft);
        MethodBean.setTextViewSize_24(tvReloadRight);

        // Right reload asks the presenter for team 1 and left reload for team 0. The label stays
        // on the loading text until updatePlayersView resets it.
        View.OnClickListener closeListener = v -> {
            int id = v.getId();
            if (id == R.id.tv_reload_right) {
                tvReloadRight.setText("阵容列表加载中...");
                matchPresenter.getTeamPlayers(1);
            } else if (id == R.id.tv_reload_left) {
                tvReloadLeft.setText("阵容列表加载中...");
                matchPresenter.getTeamPlayers(0);
            }
        };
        tvReloadLeft.setOnClickListener(closeListener);
        tvReloadRight.setOnClickListener(closeListener);

        tvEditPlayerLeft = findViewById(R.id.tv_edit_player_left);
        tvEditPlayerRight = findViewById(R.id.tv_edit_player_right);

        ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowRight = findViewById(R.id.iv_arrow_right);

        View.OnClickListener editClickListener = v -> {
            // Does nothing until a player has been picked from either list.
            if (selectedPlayer == null) return;
            // The left edit button and its arrow only show once an away player is picked, so a
            // click on either edits a right-side player.
            boolean right = v.getId() == R.id.tv_edit_player_left || v.getId() == R.id.iv_arrow_left;
            showEditPlayerDialog(selectedPlayer, right);
        };
        tvEditPlayerLeft.setOnClickListener(editClickListener);
        tvEditPlayerRight.setOnClickListener(editClickListener);
        ivArrowLeft.setOnClickListener(editClickListener);
        ivArrowRight.setOnClickListener(editClickListener);

        this.tvSelectedPlayerInfo = findViewById(R.id.tv_player_name);
        this.tvSelectedPlayerInfo.setText("");

        // Must exist before updateMatchRulesView is called; that first call fills no grid because
        // the adapter is created further down.
        controlButtonCreator = new PortTechCtrlButtonCreator();
        updateMatchRulesView(matchData.getMatchRulesInt());

        // 控制按钮，3 列
        final RecyclerView rvControls = findViewById(R.id.rv_controls);

        // Measured after layout so the list's screen position is known. Height is the smaller of
        // the space below the list and rowCount + 1 rows of buttons and gaps, and width fits three
        // buttons and three gaps. Example with buttonSize 196, spaceSize 6 and rowCount 6: cap =
        // 1372 + 42 = 1414 px, width = 588 + 18 = 606 px.
        rvControls.post(() -> {
            int[] location = new int[2];
            rvControls.getLocationOnScreen(location);
            // 可供使用的区域高度
            int usableHeight = ScreenUtils.getAppScreenHeight() - (int)Math.ceil(location[1]);
            int expectedHeight = usableHeight;
            expectedHeight = Math.min(expectedHeight,
                    buttonHeight * (rowCount + 1) + spaceSize * (rowCount + 1));
            MethodBean.setLayoutSize(rvControls, buttonHeight * 3 + spaceSize * 3, expectedHeight,true);
        });
        rvControls.addItemDecoration(getDecoration(false));
        // Three columns. The manager is kept in a field for changePauseControlButton's scrolling.
        rvControls.setLayoutManager(controlButtonLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));

        controlButtonAdapter = new BSControlButtonAdapter();
        controlButtonAdapter.setButtonSize(buttonSize);
        rvControls.setAdapter(controlButtonAdapter);
        controlButtonAdapter.setNewData(controlButtonCreator.createInfo());

        controlButtonAdapter.setOnControlButtonClickListener((data, position, buttonView) -> {

            // Every button needs a selected player, even the pause buttons. The player's side sets
            // isRight and the pause type: 3 for away and 2 for home, the values
            // handlePauseTypeSelected expects.
            if (selectedPlayer == null) {
                showToast("请先选择球员");
                return;
            }

            int homeOrAway = selectedPlayer.getHomeOrAway();
            boolean isRight = homeOrAway == 1;
            int pauseType;
            if (isRight) {
                pauseType = 3;
            } else {
                pauseType = 2;
            }

            int type = data.getType();
            // Computed for every button from its type and the match rules, then passed with the
            // command to postCommand.
            boolean reqNiceTime = NiceCmdChecker.INSTANCE.checkForBasketball(type, getMatchData().getMatchRulesInt());
            // 处理事件
            switch (type) {
                // Types 0 to 5, 16 and 17 go through ShootClickListener with the type converted to
                // an event. Availability is checked here and again in the listener.
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 16:
                case 17: // 投篮类事件
                    if(!actionAvailable()){
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                        return;
                    }
                    ShootClickListener shootClickListener = new ShootClickListener(selectedPlayer, isRight,
                            CommandConverter.basketballCommandToEvent(type), reqNiceTime);
                    shootClickListener.onClick(buttonView);
                    break;
                // -1000 does nothing.
                case -1000:
                    break;
                // Pause toggles. A paused match whose pause type is not 4 resumes, while a running
                // match or a type-4 stop switches the grid to its paused set and scrolls to the
                // last item.
                case 19: // 暂停
                    if(matchPresenter.isInHardwareDeviceMode()){
                        showHWModeRemind();
                        break;
                    }
                    if (getMatchData().isPaused() && getMatchData()
                            .getPausedType() != 4) {
                        actionCancelPaused();
                    } else {
                        changePauseControlButton(true);
                    }
                    break;
                // -5000 only restores the normal button set. The match's pause state is not
                // changed.
                case -5000: // 继续
                    if (matchPresenter.isInHardwareDeviceMode()) {
                        showHWModeRemind();
                        break;
                    }
                    changePauseControlButton(false);
                    break;
                // Each timed option pauses for the selected side and replaces any pending
                // auto-resume with one 60, 90 or 30 seconds later. It then restores the normal
                // grid.
                case -6060: // 暂停 60 秒后自动恢复
                    if(matchPresenter.isInHardwareDeviceMode()){
                        showHWModeRemind();
                        break;
                    }
                    handlePauseTypeSelected(pauseType);
                    myHandler.removeCallbacks(delayResumeRunnable);
                    myHandler.postDelayed(delayResumeRunnable, 60 * 1000);
                    changePauseControlButton(false);
                    break;
                case -6090: // 暂停 90 秒后自动恢复
                    if (matchPresenter.isInHardwareDeviceMode()) {
                        showHWModeRemind();
                        break;
                    }
                    handlePauseTypeSelected(pauseType);
                    myHandler.removeCallbacks(delayResumeRunnable);
                    myHandler.postDelayed(delayResumeRunnable, 90 * 1000);
                    changePauseControlButton(false);
                    break;
                case -6030: // 暂停 30 秒后自动恢复
                    if(matchPresenter.isInHardwareDeviceMode()){
                        showHWModeRemind();
                        break;
                    }
                    handlePauseTypeSelected(pauseType);
                    myHandler.removeCallbacks(delayResumeRunnable);
                    myHandler.postDelayed(delayResumeRunnable, 30 * 1000);
                    changePauseControlButton(false);
                    break;
                // Substitution looks up the selected player's index in that side's adapter and
                // opens the switch dialog. isLeft is true for home (homeOrAway 0).
                case 13: // 换人
                    if(!actionAvailable()){
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                        return;
                    }
                    int selectPosition;
                    if (selectedPlayer.getHomeOrAway() == 1) {
                        selectPosition = rightPlayerAdapter.findPlayerPosition(selectedPlayer.getPlayerID());
                    } else {
                        selectPosition = leftPlayerAdapter.findPlayerPosition(selectedPlayer.getPlayerID());
                    }
                    boolean isLeft = selectedPlayer.getHomeOrAway() == 0;
                    showSwitchPlayerDialog(selectPosition, isLeft);
                    break;
                // Any other type is converted to an event and posted through
                // OtherEventButtonClickListener. Its default actionLimited repeats the
                // availability check.
                default:
                    // 处理其他点击事件
                    int event;
                    event = CommandConverter.basketballCommandToEvent(type);
                    if (!actionAvailable()) {
                        showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                        return;
                    }
                    new OtherEventButtonClickListener(selectedPlayer, isRight, event, reqNiceTime).onClick(buttonView);
                    break;
            }
        });

        // 左侧球员列表
        int playerListItemSize = buttonSize + spaceSize;
        final RecyclerView rvLeftPlayers = findViewById(R.id.rv_left_players);
        MethodBean.setLayoutSize(rvLeftPlayers, playerListItemSize, 0, true);
        rvLeftPlayers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvLeftPlayers.addItemDecoration(getDecoration(true));
        leftPlayerAdapter = new ScoreboardPlayerAdapter();
        rvLeftPlayers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A staff row opens the coach foul dialog and clears the highlight in the away list.
        leftPlayerAdapter.setOnStaffItemClickListener((view, bean, pos) -> {
            rightPlayerAdapter.clearMark();
            showCoachFoulDialog(bean);
        });
        leftPlayerAdapter.setButtonSize(buttonSize);
        // Fixes this adapter to the left side with the home shirt color. updatePlayersView later
        // changes only the color and data.
        leftPlayerAdapter.updater()
                .isRight(false)
                .shirtColor(this.matchData.getHomeClothesColor())
                .set();
        rvLeftPlayers.setAdapter(leftPlayerAdapter);
        // Selecting a home player clears the away mark and shows the right edit button and arrow,
        // hiding the left ones. The team and player name is left-aligned.
        leftPlayerAdapter.setOnItemClickListener((view, position) -> {
            rightPlayerAdapter.clearMark();
            this.selectedPlayer = (PlayerBasketDataBean) leftPlayerAdapter.getItem(position);
            tvEditPlayerRight.setVisibility(View.VISIBLE);
            tvEditPlayerLeft.setVisibility(View.GONE);
            ivArrowLeft.setVisibility(tvEditPlayerLeft.getVisibility());
            ivArrowRight.setVisibility(tvEditPlayerRight.getVisibility());
            tvSelectedPlayerInfo.setText(getMatchData().getHomeTeamName() + selectedPlayer.getPlayerName());
            tvSelectedPlayerInfo.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        });

        // 右侧球员列表
        RecyclerView rvRightPlayers = findViewById(R.id.rv_right_players);
        MethodBean.setLayoutSize(rvRightPlayers, playerListItemSize, 0, true);
        rvRightPlayers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvRightPlayers.addItemDecoration(getDecoration(true));
        rightPlayerAdapter = new ScoreboardPlayerAdapter();
        rightPlayerAdapter.setButtonSize(buttonSize);
        rvRightPlayers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Mirror of the left list's staff handling, clearing the home highlight instead.
        rightPlayerAdapter.setOnStaffItemClickListener((view, bean, pos) -> {
            leftPlayerAdapter.clearMark();
            showCoachFoulDialog(bean);
        });
        rightPlayerAdapter
                .updater()
                .isRight(true)
                .shirtColor(this.matchData.getAwayClothesColor())
                .set();
        rvRightPlayers.setAdapter(rightPlayerAdapter);
        // Mirror of the home selection: the left edit button and arrow show, and the text is
        // right-aligned.
        rightPlayerAdapter.setOnItemClickListener((view, position) -> {
            leftPlayerAdapter.clearMark();
            this.selectedPlayer = (PlayerBasketDataBean) rightPlayerAdapter.getItem(position);
            tvEditPlayerRight.setVisibility(View.GONE);
            tvEditPlayerLeft.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(tvEditPlayerRight.getVisibility());
            ivArrowLeft.setVisibility(tvEditPlayerLeft.getVisibility());
            tvSelectedPlayerInfo.setText(getMatchData().getAwayTeamName() + selectedPlayer.getPlayerName());
            tvSelectedPlayerInfo.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        });
    }

    private LiveChatView liveChatView;
    private View chatContainer;

    private void initChatView() {
        // Sets up the chat panel and ties its collapse behaviour to the surrounding container.
        chatContainer = findViewById(R.id.fl_chat_view);

        MatchListDataBean matchData = getMatchData();
        liveChatView = findViewById(R.id.live_chat_view);

        // The chat content takes half the app screen height minus the status bar.
        liveChatView.setChatContentSize(ScreenUtils.getAppScreenHeight() / 2 - style.statusBarHeight);
        // The room ID is the challenge match ID for challenge matches, otherwise the match ID,
        // followed by the sport type. For example match "123" with sport type 1 gives "1231".
        String roomId = (matchData.isChallengeMatch() ? matchData.getChallengeMatchID() : String.valueOf(matchData.getMatchID())) + matchData.getSportType();
        liveChatView.setChatRoomId(roomId);
        liveChatView.setType(0);
        liveChatView.setMatchId(matchData.getMatchID());
        liveChatView.setSportType(matchData.getSportType());
        liveChatView.setHideExpandViewOnHide(true);
        liveChatView.changeSilenceButtonState(matchData.isMuted());
        liveChatView.joinChatRoom();

        liveChatView.setOnSilenceClickListener(() -> showChatBlockList(roomId));
        // While expanded, a tap on the surrounding container collapses the chat. On collapse the
        // listener and clickability are removed, so the container stops consuming taps.
        liveChatView.setOnExpandStateListener(new LiveChatView.OnExpandStateListener() {
            @Override
            public void onExpand() {
                // 点击空白区域可以缩起来
                chatContainer.setOnClickListener(v -> {
                    liveChatView.hide();
                });
            }

            @Override
            public void onCollapse() {
                chatContainer.setOnClickListener(null);
                chatContainer.setClickable(false);
            }
        });
        // The unread dot is visible for any count above 0.
        liveChatView.setOnUnreadCountUpdateListener(unreadCount -> {
            int visibility = unreadCount > 0 ? View.VISIBLE : View.GONE;
            if (ivUnreadMsg != null) {
                ivUnreadMsg.setVisibility(visibility);
            }
        });
    }

    private void showChatBlockList(String roomId) {
        // A fresh dialog per call, opened with chat enabled when the match is not muted. A toggle
        // shows a spinner and requests the opposite mute state, and toggleSilenceState hides the
        // spinner again.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), roomId, false);
        chatBlockListDialog.setEnableChat(!getMatchData().isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean isEnabled) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!isEnabled);
            }
        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(boolean newMutedState) {
        // Local mute state, the chat button and the dialog change only on a response code of 200.
        // Any response or failure clears both spinners, and a non-200 code shows the server
        // message.
        NetworkFactory.matchMute(mContext, getMatchId(), getMatchData().getSportType(), newMutedState,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        if (bean.getCode() == 200) {
                            // 更新禁言状态
                            getMatchData().setMuted(newMutedState);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(getMatchData().isMuted());
                            }
                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!getMatchData().isMuted());
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        liveChatView.setShowSilenceLoading(false);
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }
                        // Failures keep the previous mute state and show the exception message.
                        showToast("操作失败：" + ex.getMessage());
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

    private RecyclerView.ItemDecoration getDecoration(boolean isPlayer) {
        // Returns half a gap on every side of each item, so neighbours sit about one spaceSize
        // apart and list edges keep half a gap. Example: spaceSize 6 gives 3 px per side and 6 px
        // between items; an odd size is rounded down when halved.
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int halfSize = spaceSize / 2;
                outRect.left = halfSize;
                outRect.top = halfSize;
                outRect.right = halfSize;
                outRect.bottom = halfSize;
            }
        };
    }

    private MatchListDataBean getMatchData() {
        // Returns the presenter's match data once the presenter exists, otherwise the injected
        // matchData. Reads of the current match state should go through this rather than the
        // field.
        return matchPresenter == null ? matchData : matchPresenter.matchData();
    }

    private String getMatchId() {
        return getMatchData().getMatchID();
    }

    /**
     * 设置
     */
    private void toggleSettingPanel() {
        // Built once with all callbacks wired. Later calls only enable AI delay again and toggle
        // visibility.
        if (settingDialog == null) {
            settingDialog = new ScoreboardSettingDialog(mContext, getMatchData().getSportType(), false);
            settingDialog.setCancelable(true);
            settingDialog.setCanceledOnTouchOutside(true);
            settingDialog.setEnableChooseAnchor(true); // 允许选择主播
            settingDialog.setOnADControlListener(dialog -> showLayerControlDialog());
            settingDialog.setOnPresentPlayerListener(dialog -> showMemberListDialog());
            // Each add-player dialog is new, and the players are fetched again when it closes.
            settingDialog.setOnAddPlayerListener(dialog -> {
                AddPlayerDialog popView = new AddPlayerDialog(mContext, matchPresenter.matchData(), false);
                popView.setOnDismissListener(dialog1 -> matchPresenter.getTeamPlayers());
                popView.show();
            });
            settingDialog.setOnLineupListener(dialog -> setLineup());
            settingDialog.setOnMatchRulesListener(dialog -> showMatchConfigDialog());
            settingDialog.setOnChooseAnchorListener(dialog -> {
                showChooseLiveDialog(null);
                dialog.dismiss();
            });
            settingDialog.setOnClearMatchClickListener(dialog -> intentClearMatch());
            // The AI delay picker is built once. The chosen option's data becomes the detector's
            // delay, and the current delay is preselected on each show.
            settingDialog.setOnChooseAIDelayListener(dialog -> {
                dialog.dismiss();
                if (aiDelayDialog == null) {
                    aiDelayDialog = matchPresenter.getLiveRoomDetector().createAIDelayConfigDialog(mContext)
                            .setOnItemClickListener((option, position) -> {
                                int delay = option.getData();
                                matchPresenter.getLiveRoomDetector().setAiDelay(delay);
                                aiDelayDialog.dismiss();
                            });
                }
                if (aiDelayDialog.isShowing()) {
                    aiDelayDialog.dismiss();
                }
                aiDelayDialog.setSelected(matchPresenter.getLiveRoomDetector().getAiDelay());
                aiDelayDialog.show();
            });
            // The worker page opens in a web activity titled "home vs away" with request code
            // 197379. onActivityResult checks that code to fetch players again.
            settingDialog.setOnWorkerClickListener(dialog -> {
                String title = String.format("%s vs %s", getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
                WebConfig webConfig = new WebConfig.Builder()
                        .url(XqmApi.get().getH5MatchRecordTableSignURL(getMatchId(), matchData.getSportType(), title, true))
                        .showToolBar(false)
                        .webAfterToolbar(false)
                        .enableRefresh(false)
                        .showMatchTableOptions(false)
                        .requestCode(197379)
                        .build();
                XqmWebActivity.launch(mContext, webConfig);
            });
        }
        settingDialog.setEnableAIDelay(true);
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            settingDialog.show();
        }
    }

    private CommonOptionsDialog<Integer> aiDelayDialog;

    private void setTeamColor(boolean isHome) {
        // Opens the picker at the side's current color. A result with non-empty color text goes to
        // the presenter as team 1 or 2, while a null or empty result only closes the picker.
        MatchListDataBean bean = getMatchData();
        int colorValue = isHome ? bean.getHomeClothesColor() : bean.getAwayClothesColor();
        showColorSettingPopView(colorValue, (pop, success) -> {
            pop.dismiss();
            if (success != null) {
                if (!TextUtils.isEmpty(success.getColorText())) {
                    matchPresenter.changeTeamColor(success, isHome ? 1 : 2);
                }
            }
        });
    }

    private void showColorSettingPopView(int colorValue,
                                         ColorSettingDialog.ClothChangedCallback clothChangedCallback) {
        // The dialog is reused, but selection and callback are reset on each show, so the last
        // side opened receives the result.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext, false);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(colorValue);
        colorSettingDialog.setClothChangedCallback(clothChangedCallback);
        colorSettingDialog.show();
    }

    /**
     * 推流控制
     */
    private void showLayerControlDialog() {
        // Created lazily with the match data current at that time. updateLayerConfigView later
        // pushes new data into it.
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, getMatchData(), false);
        }
        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    private void showMemberListDialog() {
        // On dismiss the players are fetched again: one second later when the push socket is
        // alive, at once otherwise.
        DialogInterface.OnDismissListener dismissListener = dialog -> {
            if (PushUtils.I().isWebSocketAlive()) {
                myHandler.postDelayed(() -> matchPresenter.getTeamPlayers(), 1000);
            } else {
                matchPresenter.getTeamPlayers();
            }
        };
        // A new dialog each time, stored in memberListDialog for onActivityResult and
        // closeAllDialog.
        memberListDialog = new SelectMemberListDialog(getContext(), getMatchData(), false);
        memberListDialog.setOnDismissListener(dismissListener);
        memberListDialog.show();
    }

    /**
     * 比赛规则
     */
    private void configMatchRules() {
        // Built once with the rules current at that time, and each show passes the current rules.
        // Choosing a rule sends it to the presenter and closes the dialog.
        if (configMatchRulesDialog == null) {
            configMatchRulesDialog = new ConfigMatchRulesDialog(getContext(), getMatchData().getMatchRulesInt());
            configMatchRulesDialog.setOnCheckChangedListener(new ConfigMatchRulesDialog.OnCheckChangedListener() {
                @Override
                public void onRuleCheckChanged(int ruleType) {
                    matchPresenter.actionChangeRules(ruleType);
                    configMatchRulesDialog.dismiss();
                }
            });
        }
        if (!configMatchRulesDialog.isShowing()) {
            configMatchRulesDialog.show(getMatchData().getMatchRulesInt());
        }
    }


    private AnchorListDialog anchorListDialog;

    /**
     * 根据参数获取主播列表
     *
     * @param event ChooseLiveStreamEvent
     */
    private void showChooseLiveDialog(ChooseLiveStreamEvent event) {
        // The callback is replaced on each call, so it uses the latest event. A non-empty room ID
        // goes to the event's listener, and the presenter's room ID is set in every case, even
        // when empty.
        if (anchorListDialog == null) {
            anchorListDialog = new AnchorListDialog(mContext, matchPresenter.getLiveRoomDetector(), false);
        }
        anchorListDialog.setCallback((dialog, liveRoomId) -> {
            if (event != null && StringUtil.isNotEmpty(liveRoomId)) {
                ChooseLiveStreamEvent.SelectedLiveRoomListener listener = event.getSelectedLiveRoomListener();
                if (listener != null) {
                    listener.onSelectedRoom(liveRoomId);
                }
            }
            matchPresenter.setRoomID(liveRoomId);
            dialog.dismiss();
        });
        if (!anchorListDialog.isShowing()) {
            anchorListDialog.show();
        }
    }

    // 清除数据
    private void intentClearMatch() {
        // After confirmation, settings close and the clear presenter, built once, clears the
        // match. Its completion shows loading, clears playing time and reloads the match.
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (settingDialog != null) {
                        settingDialog.dismiss();
                    }
                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this /* BasketballView */);
                    }
                    clearMatchPresenter.clearMatch(getMatchData(), () -> {
                        showLoadingDialog();
                        matchPresenter.clearPlayingTime();
                        matchPresenter.reloadData(matchData.getMatchID());
                    });
                })
                .show();
    }

    private ObjectAnimator uploadAnimation;

    /**
     * 选择队伍
     */
    private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener dismissListener) {
        // Team picker with the paused-type options turned off.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_team),
                false, dismissListener);
    }

    private void showSwitchPlayerDialog(int selectPosition, boolean isTeamA) {
        // The pair holds the list to show and the player at selectPosition, which is marked
        // selected. The exchange time is taken from the timer before the dialog reads it, and the
        // confirm callback passes the timer value at confirm time.
        Pair pair = matchPresenter.getAllShownAndSelectedPlayers(isTeamA,
                selectPosition);
        List players = (List) pair.first;
        PlayerPatingBean selectPlayer = (PlayerPatingBean) pair.second;
        if (selectPlayer != null) {
            selectPlayer.setSelected(true);
        }

        //切人
        SwitchPlayerDialog playerDialog = new SwitchPlayerDialog(mContext,
                matchPresenter.matchData(), players, selectPlayer, false, false, isTeamA);
        matchPresenter.determineExchangeTime((int) timerView.getTotalTime()); // 切换时间为当前计时时间
        playerDialog.setSelectTimeValue(matchPresenter.selectedTimeValue());
        playerDialog.setSwitchBSPlayerCallback((home, away) -> {
            matchPresenter.switchPlayer(selectPlayer, home, away, isTeamA, getTimerViewTime(), selectPosition);
            playerDialog.dismiss();
        });
        playerDialog.setOnTimeClickListener((timeDialog, view) -> {
        });
        playerDialog.show();
    }

    private AlertDialog lineupDialog = null;

    /**
     * Running counts of selected players in the lineup dialog. setLineup resets them on each call
     * and item taps update them.
     */
    int countA = 0; // 默认上场的人数
    int countB = 0;

    /**
     * 设置阵容
     */
    private void setLineup() {
        // Works on copies, so toggles in the dialog reach the presenter only through configLineup
        // on OK. Local players are left out, and a player starts selected when not a substitute.
        List<PlayerBasketDataBean> selectHomeList = new ArrayList<>();
        List<PlayerBasketDataBean> selectAwayList = new ArrayList<>();

        countA = 0;
        countB = 0;

        // 主队  1
        for (PlayerBasketDataBean bean : matchPresenter.getShownPlayers(1)) {
            PlayerBasketDataBean newBean = bean.copy();
            if(IDChecker.isLocalBasketballPlayer(newBean.getPlayerID())){
                continue;
            }
            newBean.setSelected(!newBean.isSubstitution());
            if (newBean.isSelected()) {
                countA++;
            }
            selectHomeList.add(newBean);
        }

        // 客队  2
        for (PlayerBasketDataBean bean : matchPresenter.getShownPlayers(2)) {
            PlayerBasketDataBean newBean = bean.copy();
            if(IDChecker.isLocalBasketballPlayer(newBean.getPlayerID())){
                continue;
            }
            newBean.setSelected(!newBean.isSubstitution());
            if (newBean.isSelected()) {
                countB++;
            }
            selectAwayList.add(newBean);
        }

        // The dialog is created once and reused. If it is already showing, the view is not
        // rebuilt.
        if (lineupDialog == null) {
            lineupDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen)
                    .create();
            lineupDialog.setCancelable(true);
        }

        if(lineupDialog.isShowing()){
            return;
        }

        // Shown before the content is built. setContentView runs at the end with the fully wired
        // view.
        lineupDialog.show();
        final List<PlayerBasketDataBean> teamAList = selectHomeList;
        final List<PlayerBasketDataBean> teamBList = selectAwayList;
        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        View titleLayout = view.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(titleLayout, 0, style.DP_38);
        MethodBean.setLayoutMargin(titleLayout, 0, style.statusBarHeight, 0, 0);
        view.findViewById(R.id.ll_first).setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView tvTeamA = view.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(tvTeamA);
        LinearLayout teamBTitle = view.findViewById(R.id.ll_tibu);
        MethodBean.setLayoutMargin(teamBTitle, 0, style.DP_9, 0, 0);
        teamBTitle.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_15);
        TextView tvTeamB = view.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tvTeamB);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style.DP_150, style.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style.DP_15);
        RecyclerView rvHome = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvHome, 0, style.DP_8, 0, 0);
        RecyclerView rvAway = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvAway, 0, style.DP_8, 0, 0);
        rvHome.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvAway.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        TextView tvTime = view.findViewById(R.id.tv_time);
        tvTime.setText(TimeFormater.formatMs(matchPresenter.selectedTimeValue() * 1000L));
        TextView tvTimeDes = view.findViewById(R.id.tv_time_des);
        tvTeamA.setText(matchPresenter.teamA().getTeamName() + "(" + countA + ")");
        tvTeamB.setText(matchPresenter.teamB().getTeamName() + "(" + countB + ")");

        // The time row, its description and the line buttons are hidden in this screen.
        tvTimeDes.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        view.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        view.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_time).setVisibility(View.GONE);

        // The last item gets DP_50 bottom space and the others DP_7. The same applies to the away
        // list below.
        rvHome.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == teamAList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });
        rvAway.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == teamBList.size() - 1) {
                    outRect.bottom = style.DP_50;
                } else {
                    outRect.bottom = style.DP_7;
                }
            }
        });

        // Sorting only reorders the same lists the decorations and click handlers hold, so size
        // checks and positions stay consistent.
        matchPresenter.sortPlayers(teamAList);
        matchPresenter.sortPlayers(teamBList);
        BaseRecycleViewAdapter teamAAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext,
                selectHomeList, false, false);
        BaseRecycleViewAdapter teamBAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext,
                selectAwayList, true, false);
        // A tap flips the player's selection and the count. For example, with 5 selected, tapping
        // a selected player leaves 4 in the title.
        teamAAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                PlayerBasketDataBean op = teamAList.get(pos);
                if (op.isSelected()) {
                    op.setSelected(false);
                    countA--;
                } else {
                    op.setSelected(true);
                    countA++;
                }
                teamAAdapter.notifyItemChanged(pos);
                tvTeamA.setText(matchPresenter.teamA().getTeamName() + "(" + countA + ")");
            }
        });
        teamBAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                PlayerBasketDataBean op = teamBList.get(pos);
                if (op.isSelected()) {
                    op.setSelected(false);
                    countB--;
                } else {
                    op.setSelected(true);
                    countB++;
                }
                teamBAdapter.notifyItemChanged(pos);
                tvTeamB.setText(matchPresenter.teamB().getTeamName() + "(" + countB + ")");
            }
        });
        rvHome.setAdapter(teamAAdapter);
        rvAway.setAdapter(teamBAdapter);
        // OK sends both edited lists to the presenter, then closes.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            //关闭弹框，发送阵容参数给服务器时要携带弹框选中的数据
            matchPresenter.configLineup(teamAList, teamBList);
            lineupDialog.dismiss();
        });
        view.findViewById(R.id.ll_back).setOnClickListener(v -> lineupDialog.dismiss());
        view.findViewById(R.id.ll_time).setOnClickListener(v -> showTimeSelect(new TimeSelectCallback() {
            @Override
            public void onSelect(int currTimeSeconds) {
                tvTime.setText(TimeFormater.formatMs(currTimeSeconds * 1000L));
                uploadMatchInfo(true);
            }
        }));
        lineupDialog.setContentView(view);
    }

    private void showTimeSelect(final TimeSelectCallback callback) {
        // Maximum minutes is the default period time divided by 60 in integer division, for
        // example 600 gives 10. The picked value is stored in the presenter before the caller's
        // callback runs.
        dialog = new SelectTimeDialog(mContext)
                .setMaxTimeMinute(matchPresenter.defaultQuarterTime() / 60)
                .setSelectedTime(matchPresenter.selectedTimeValue())
                .setTimeSelectCallback(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int currTimeSeconds) {
                        matchPresenter.setSelectedTimeValue(currTimeSeconds);
                        if (callback != null) callback.onSelect(currTimeSeconds);
                    }
                });
        dialog.show();
    }

    private void showMatchStateDialog() {
        // Built once, with rollback detection and a provider seeded with the quarter at that time.
        // Each show updates the overtime quarter, the current state and the title.
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(getContext(), false);
            matchStateListDialog.setStateRollbackDetector(new BasketballStateRollbackDetector());
            stateListProvider = new BasketballMatchStateListProvider(
                    getMatchData().getQuarter()
            );
            matchStateListDialog.setStateListProvider(stateListProvider);
            matchStateListDialog.setPeriodChangListener(new MatchStateListDialog.OnPeriodChangListener() {
                @Override
                public void onPeriodChanged(PeriodBean periodBean) {
                    // Picking the current state keeps the timer's original total. A different
                    // playing state starts at the default period time, and a non-playing state
                    // starts at 0.
                    int timeValue;
                    if (getMatchData().getStatus() == periodBean.getPeriodType()) {
                        timeValue = (int) timerView.getOriginTotalTime();
                    } else {
                        if (MatchState.Basketball.isStatusPlaying(periodBean.getPeriodType())) {
                            timeValue = matchPresenter.defaultQuarterTime();
                        } else {
                            timeValue = 0;
                        }
                    }
                    matchPresenter.setSelectedTimeValue(timeValue);

                    // Moving back to state 0 needs confirmation before the change is applied.
                    if (periodBean.getPeriodType() == 0) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = ReminderDialog.of(BasketballPortraitTechActivity.this)
                                .setTitle(getResources().getString(R.string.res_remind))
                                .setContent(getResources().getString(R.string.res_confirm_change_status_to,
                                        MatchState.Basketball.getStatusName(periodBean.getPeriodType(),
                                                getMatchData().getQuarter())))
                                .setOnPositiveClickListener(dialog -> {
                                    dialog.dismiss();
                                    doChangeSelectedState(periodBean);
                                })
                                .setOnNegativeClickListener(dialog -> dialog.dismiss());
                        dialog.show();

                    } else if (periodBean.getPeriodType() == 13) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        dialog = ReminderDialog.of(BasketballPortraitTechActivity.this)
                                .setTitle("提示")
                                .setContent("是否删除当前比赛 ？")
                                .setOnPositiveClickListener(dialog -> {
                                    CommonDBUtil.clearMatchData(getMatchData().getMatchID(), getMatchData().getSportType());

                                    changeStatusInMatch(13);
                                    finish();
                                })
                                .setOnNegativeClickListener(dialog -> dialog.dismiss());
                        dialog.show();
                    } else {
                        doChangeSelectedState(periodBean);
                    }
                }
            });
        }
        stateListProvider.setOtQuarter(getMatchData().getOtQuarter());
        matchStateListDialog.setCurrentState(getMatchData().getStatus());

        // Title shows the current status name, or a not-started text for status 0.
        String title = getMatchData().getStatus() != 0 ? "当前" + getMatchData()
                .getBasketStatusName() : "当前比赛未开始";
        matchStateListDialog.setTitleText(title);

        if(matchStateListDialog.isShowing()){
            return;
        }
        matchStateListDialog.show();
    }

    private void doChangeSelectedState(PeriodBean periodBean) {
        // State 10 first asks for the overtime count. Other states clear the live text and go
        // straight to the presenter. The state list is dismissed in either case.
        if (periodBean.getPeriodType() == 10) {
            showOverTimeSelectedDialog(periodBean);
        } else {
            tvLiveText.setText("");
            matchPresenter.changeSelectedState(periodBean);
        }
        if (matchStateListDialog != null) {
            matchStateListDialog.dismiss();
        }
    }

    private OvertimeSelectionDialog overtimeSelectionDialog;

    /**
     * 选择加时节数
     */
    private void showOverTimeSelectedDialog(PeriodBean periodBean) {
        // Built once. The chosen count is written into the period before the presenter changes
        // state, and the state list closes as well.
        if (overtimeSelectionDialog == null) {
            overtimeSelectionDialog = new OvertimeSelectionDialog(mContext);
            overtimeSelectionDialog.setOnOverTimeQuarterSelectListener((popView, quarter) -> {
                periodBean.setOverQuarter(quarter);
                tvLiveText.setText("");
                matchPresenter.changeSelectedState(periodBean);
                popView.dismiss();

                if (matchStateListDialog != null) {
                    matchStateListDialog.dismiss();
                }
            });
        }
        overtimeSelectionDialog.setCurrentQuarter(getMatchData().getOtQuarter());
        if(overtimeSelectionDialog.isShowing()){
            return;
        }
        overtimeSelectionDialog.show();
    }

    /**
     * 手动改变比赛状态
     * @param status status
     */
    private void changeStatusInMatch(int status) {
        // Sets the status locally and uploads by default.
        changeStatusInMatch(status, true);
    }

    private void changeStatusInMatch(int status, boolean needUpload) {
        getMatchData().setStatus(status);
        if (needUpload) {
            uploadMatchInfo();
        }
    }

    private void uploadMatchInfo() {
        uploadMatchInfo(false);
    }

    /**
     * 上传比赛数据
     */
    private void uploadMatchInfo(boolean showDialog) {
        // Every upload from this screen passes false and true to the presenter; only showDialog
        // varies.
        matchPresenter.uploadMatchInfo(false, true, showDialog);
    }

    // 开赛
    private void showViewStart() {
        // Starting the match asks for the ball's side. After a pick, setNeedShoufa(true) is set
        // and the presenter's start period goes through doChangeSelectedState.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_ball), false, (dialog1, teamType) -> {
            dialog1.dismiss();
            matchPresenter.setNeedShoufa(true);             //待开赛  选择了球权   第一节开始
            doChangeSelectedState(matchPresenter.getStartPeriod());
        });
    }

    private void closeAllDialog() {
        // Dismisses the shared dialog and the event, lineup, team picker, rules, layer, settings
        // and member dialogs when they exist.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (eventDialog != null) {
            eventDialog.dismiss();
        }

        if (lineupDialog != null) {
            lineupDialog.dismiss();
        }

        if (selectTeamTypeDialog != null) {
            selectTeamTypeDialog.dismiss();
        }

        if (configMatchRulesDialog != null && configMatchRulesDialog.isShowing()) {
            configMatchRulesDialog.dismiss();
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
    }

    /**
     * 选择队伍弹窗
     *
     * @param value            标题
     * @param choosePausedType 选择暂停类型
     * @param dismissListener  选择回调
     */
    private void showTeamTypeSelect(String value, boolean choosePausedType,
                                    SelectTeamTypeDialog.OnTypeSelectedListener dismissListener) {
        // A new picker on every call, after dismissing one that is showing. choosePausedType
        // switches it to the pause-type mode used by showPauseTypeSelect, and colors and names
        // come from current match data.
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(value);
        selectTeamTypeDialog.setChoosePausedMode(choosePausedType);
        selectTeamTypeDialog.setOnTypeSelectedListener(dismissListener);
        selectTeamTypeDialog.setHomeColor(getMatchData().getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(getMatchData().getAwayClothesColor());
        selectTeamTypeDialog.show(getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
    }

    /**
     * 打开事件列表
     * 1 为主队
     * 2 为客队
     *
     * @param type 类型
     */
    private void showEventDialog(int type) {
        // Built once with the lineup players at that time. Only the type changes per call,
        // including 0 from the live text link.
        if (eventDialog == null) {
            eventDialog = new BSEventListDialog(mContext,
                    matchPresenter.matchData(),
                    matchPresenter.getAllLineupPlayers(), false);
        }
        eventDialog.setType(type);
        eventDialog.show();
    }

    private void setResult() {
        // Statuses 13, 15, 9 and 17 set isRemove. The result also carries the status and the
        // presenter's match bean under "matchBean".
        if (matchPresenter != null && matchPresenter.matchData() != null) {
            boolean needRemove = getMatchData().getStatus() == 13 ||
                    getMatchData().getStatus() == 13 ||
                    getMatchData().getStatus() == 15 ||
                    getMatchData().getStatus() == 9 ||
                    getMatchData().getStatus() == 17;
            Intent intent = new Intent();
            intent.putExtra("matchState", getMatchData().getStatus());
            intent.putExtra("isRemove", needRemove); // 移除列表数据
            intent.putExtra("matchBean", this.matchPresenter.matchData());
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 直播文字
     *
     * @param player    修改比分的情况下会传递Selected Player
     * @param isRight   主客队判断
     * @param eventType 事件类型
     * @param status    比赛状态
     * @param timerStr  时间
     */
    private void setLogTxt(PlayerBasketDataBean player, boolean isRight, int eventType, int status,
                           long timerStr) {
        // Joins a header (status, time, then team or official) and a detail (shirt number, name,
        // action), separated by two spaces.
        tvLiveText.setText(getEventText1(isRight, eventType, status, timerStr));
        tvLiveText.append("  ");
        tvLiveText.append(getEventText2(player, eventType));
    }

    private String getEventText1(boolean isRight, int eventType, int status, long timerStr) {
        // timerStr holds seconds, multiplied by 1000 for formatMs. Events 100 and 103 are credited
        // to "官方", and otherwise isRight chooses teamB over teamA.
        String firstTxt = MatchState.Basketball.getStatusName(status, getMatchData().getQuarter()) + " " + TimeFormater.formatMs(
                timerStr * 1000) + " ";
        TeamBasketDataBean team = isRight ? matchPresenter.teamB() : matchPresenter.teamA();
        if (eventType == 100 || eventType == 103) {
            return firstTxt + "官方";
        } else {
            return firstTxt + team.getTeamName();
        }
    }

    private String getEventText2(PlayerBasketDataBean player, int eventType) {
        // The player part appears only when a player is given. The action name comes from the
        // event type.
        String secondTxt = "";
        if (player != null) {
            secondTxt += (player.getShirtNo() + "号" + " " + player.getPlayerName() + " ");
        }
        secondTxt += MatchEvent.Basketball.getActionNameByType(eventType);
        return secondTxt;
    }

    private void actionCancelPaused() {
        // Local resume comes first, then the presenter cancels the pause.
        resumeMatch();
        matchPresenter.cancelMatchPaused();
    }

    /**
     * 恢复比赛，剔除暂停状态
     */
    private void resumeMatch() {
        // The pending auto-resume is removed first, so it cannot fire after a manual resume.
        myHandler.removeCallbacks(delayResumeRunnable);
        MatchListDataBean data = matchPresenter.matchData();
        int matchStatus = data.getStatus();
        // Statuses 1, 3, 5, 7 and 10 restore the status text, clear the pause type and restart the
        // timer. Statuses 2, 4, 6 and 8 change nothing, and others only clear the pause type in
        // edit mode.
        switch (matchStatus) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                String statusName = MatchState.Basketball.getStatusName(data.getStatus(), data.getQuarter(), data.getOtQuarter());
                setStatusText(statusName);
                data.setPausedType(0);
                resumeTimer();
                updatePauseUI(data.isPaused(), data.getPausedType());
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            default:
                if (isEditMode()) {
                    data.setPausedType(0);
                    updatePauseUI(data.isPaused(), data.getPausedType());
                }
                break;
        }
    }

    private void showLineUpRemindDialog() {
        // Skipped while finishing or destroyed, since a dialog cannot be shown on that window. The
        // flag is set only after the dialog actually shows.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!isFinishing() && !isDestroyed()) {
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
    }

    private void showMemberRemindDialog() {
        // Same pattern as the lineup reminder. Accepting opens the member list dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!isFinishing() && !isDestroyed()) {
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
    }

    /**
     * Posted on myHandler by the timed pause paths. Every post is preceded by a removal, so at
     * most one auto-resume is pending at a time.
     */
    private final Runnable delayResumeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("暂停倒计时结束，自动退出暂停，继续比赛");
            actionCancelPaused();
        }
    };

    /**
     * 检查拥有可操作性
     */
    private final View.OnClickListener limitedClickListener = view -> {
        // Shared by the timer and the pause icon. Nothing happens unless the match is started and
        // in a playing status.
        if (!actionAvailable()) {
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
            return;
        }
        int id = view.getId();
        // A timer tap toggles a stop-clock pause. A running match gets pause type 4 through
        // stopTime, while a paused match of any type is cleared and resumed. Both paths upload
        // match info.
        if (id == R.id.timer_view) {
            if(matchPresenter.isInHardwareDeviceMode()){
                showHWModeRemind();
                return;
            }
            if (getMatchData().isPaused()) {
                getMatchData().setPausedType(0);
                resumeMatch();
                updatePauseUI(false);
            } else {
                stopTime();
                updatePauseUI(true);
            }
            uploadMatchInfo();
        } else if (id == R.id.iv_pause) {
            // 暂停
            if(matchPresenter.isInHardwareDeviceMode()){
                showHWModeRemind();
                return;
            }
            // A type-4 stop counts as not paused here, so it opens the pause type picker instead
            // of resuming.
            if (getMatchData().isPaused() && getMatchData().getPausedType() != 4) {
                updatePauseUI(false);
                actionCancelPaused();
            } else {
                // 显示暂停类型选择对话框
                showPauseTypeSelect();
            }
        }
    };

    // 设置暂停的动作
    private void showPauseTypeSelect() {
        // The side chosen in the picker becomes the pause type passed to the time dialog.
        showTeamTypeSelect(getResources().getString(R.string.res_choose_paused_type), true, (dialog1, teamType) -> {
            dialog1.dismiss();
            showPauseTimeSelectDialog(teamType);
        });
    }

    private void showPauseTimeSelectDialog(int teamType) {
        // The chosen seconds become the auto-resume delay. For example, 60 posts the runnable
        // 60000 ms later.
        if (pauseTimeDialog != null) {
            pauseTimeDialog.dismiss();
        }

        pauseTimeDialog = new PauseTimeDialog(getContext(), teamType);
        pauseTimeDialog.setPauseTimeSelectedListener(new PauseTimeDialog.OnPauseTimeSelectedListener() {
            @Override
            public void onPauseTimeSelected(PauseTimeDialog dialog, int second) {
                updatePauseUI(true);
                handlePauseTypeSelected(teamType);
                myHandler.removeCallbacks(delayResumeRunnable);
                myHandler.postDelayed(delayResumeRunnable, second * 1000L);
                dialog.dismiss();
            }
        });
        pauseTimeDialog.show();
    }

    // 处理暂停
    private void handlePauseTypeSelected(int teamType) {
        // 2 sets pause type 2 and posts command 101 for the left side. 3 sets type 3 and posts 102
        // for the right side. 1 pauses with type 1 and uploads, and any other value does nothing.
        switch (teamType) {
            case 2:
                homePause();        //主队暂停
                matchPresenter.postCommand(null, false, 101, false);
                break;
            case 3:
                awayPause(); //客队暂停
                matchPresenter.postCommand(null, true, 102, false);
                break;
            case 1:
                pauseTimer();               //普通暂停
                getMatchData().setPausedType(1);
                updatePauseUI(getMatchData().isPaused(), getMatchData().getPausedType());
                uploadMatchInfo();
                break;
        }
    }

    /**
     * 主队暂停
     */
    private void homePause() {
        // The pause type is set before the icon update reads it. awayPause follows the same order
        // with type 3.
        getMatchData().setPausedType(2);
        timerView.pause();
        updatePauseUI(getMatchData().isPaused(), getMatchData().getPausedType());
        setLogText(null, false, 101);
    }

    /**
     * 客队暂停
     */
    private void awayPause() {
        getMatchData().setPausedType(3);
        timerView.pause();
        updatePauseUI(getMatchData().isPaused(), getMatchData().getPausedType());
        setLogText(null, true, 102);
    }

    // 停止时间
    private void stopTime() {
        // Type 4 marks a stop-clock pause, which the pause buttons treat as not paused.
        timerView.pause();
        getMatchData().setPausedType(4);
        updatePauseUI(getMatchData().isPaused(), getMatchData().getPausedType());
    }

    // 改变设置 控制控件
    private void changePauseControlButton(boolean pause) {
        // Rebuilds the grid in paused or normal form. It scrolls to the last item when pausing and
        // to the first when not.
        controlButtonCreator.setPaused(pause);
        controlButtonAdapter.setNewData(controlButtonCreator.createInfo());
        if (pause) {
            controlButtonLayoutManager.scrollToPosition(controlButtonAdapter.getItemCount() - 1);
        } else {
            controlButtonLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * The last player tapped in either list, null until the first pick. updatePlayersView re-marks
     * this player after each list refresh.
     */
    private PlayerBasketDataBean selectedPlayer = null;

    /**
     * 判断当前比赛状态下是否允许操作
     */
    private boolean actionAvailable(){
        // Sport types 0 and 1 need a status other than 0, and any other sport type is never
        // available. The result also requires a playing status per MatchState.Basketball.
        boolean available = false;
        int sportType = getMatchData().getSportType();
        if(sportType == 0){
            available = getMatchData().getStatus() != 0 ;
        }else if (sportType == 1){
            available = getMatchData().getStatus() != 0 ;
        }
        return available & MatchState.Basketball.isStatusPlaying(getMatchData().getStatus());
    }

    private class OtherEventButtonClickListener implements View.OnClickListener {

        /**
         * Describes one event for one player and side. With the default actionLimited of true,
         * onClick checks availability again.
         */
        PlayerBasketDataBean playerDataBean;
        boolean isRight;
        int eventType;
        boolean actionLimited;
        boolean reqNiceTime;

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean, boolean isRight,
                                             int eventType, boolean reqNiceTime) {
            this(playerDataBean, isRight, eventType, true, reqNiceTime);
        }

        public OtherEventButtonClickListener(PlayerBasketDataBean playerDataBean,
                                             boolean isRight,
                                             int eventType,
                                             boolean actionLimited,
                                             boolean reqNiceTime) {
            this.playerDataBean = playerDataBean;
            this.isRight = isRight;
            this.actionLimited = actionLimited;
            this.eventType = eventType;
            this.reqNiceTime = reqNiceTime;
        }

        @Override
        public void onClick(View v) {

            if(actionLimited && !actionAvailable()){
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }

            // Stamps the player with the current network date text before posting.
            playerDataBean.setUpdateTime(XqmTimeUtil.getNetDateText());
            matchPresenter.postCommand(playerDataBean, isRight, eventType, reqNiceTime);
        }
    }

    private class ShootClickListener implements View.OnClickListener {

        /**
         * Shot events need a non-null player and an available action. Otherwise the same
         * unavailable toast shows.
         */
        private final boolean right;
        private final int eventType;
        private final PlayerBasketDataBean playerDataBean;
        private final boolean reqNiceTime;

        public ShootClickListener(PlayerBasketDataBean playerDataBean,
                                  boolean right,
                                  int eventType,
                                  boolean reqNiceTime) {
            this.playerDataBean = playerDataBean;
            this.right = right;
            this.eventType = eventType;
            this.reqNiceTime = reqNiceTime;
        }

        @Override
        public void onClick(View v) {
            if (playerDataBean != null && actionAvailable()) {
                matchPresenter.postCommand(playerDataBean, right, eventType, reqNiceTime);
            } else {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
            }
        }
    }

    private void doFinishActivity() {
        // Broadcasts the basketball action, stores the timer's current value in match data and
        // stops the timer before finish saves through the presenter.
        BroadCastUtils.sendBasketballAction(mContext);
        getMatchData().setTimerTime(timerView.getTotalTime());
        timerView.stop();
        finish();
    }

    /**
     * 设置刷新动画
     *
     * @param tv      tv
     * @param visible visible
     */
    private void setShowReloadButton(TextView tv, boolean visible) {
        // 500 ms fade. Showing starts from alpha 0 only when the view is not yet visible, and
        // hiding fades to 0 and sets GONE when the animation ends. The listener replaces any
        // earlier one on this view's animator.
        ViewPropertyAnimator animator = tv.animate()
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!visible) {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        if (visible) {
            if (tv.getVisibility() != View.VISIBLE) {
                tv.setAlpha(0f);
                tv.setVisibility(View.VISIBLE);
                animator.alpha(1f).start();
            }
        } else {
            if (tv.getVisibility() != View.GONE) {
                animator.alpha(0f).start();
            }
        }
    }


    private void showMatchConfigDialog() {
        // After an update the matchData field is refreshed from the presenter, and both lists
        // switch playing-time display on or off.
        if (matchConfigDialog == null) {
            matchConfigDialog = new MatchConfigDialog(this, false);
            matchConfigDialog.setOnMatchConfigUpdateListener((data, newConfig) -> {
                matchPresenter.updateMatchDataAndDisplayConfig(data, newConfig);
                matchData = getMatchData();
                boolean playingTimeEnabled = newConfig.isPlayingTimeEnabled();
                if (leftPlayerAdapter != null) {
                    leftPlayerAdapter.updater().enablePlayingTime(playingTimeEnabled).update();
                }

                if (rightPlayerAdapter != null) {
                    rightPlayerAdapter.updater().enablePlayingTime(playingTimeEnabled).update();
                }
            });
        }
        if (matchConfigDialog.isShowing()) {
            matchConfigDialog.dismiss();
        }
        matchConfigDialog.show(getMatchData(),
                matchPresenter.getDisplayConfig().isPlayingTimeEnabled());
        // The only caller is the settings dialog's rules listener, so settingDialog is set when
        // this runs.
        settingDialog.dismiss();
    }

    private void showCoachFoulDialog(MatchStaffBean bean) {
        // The listener is replaced per call so it uses this staff bean. The chosen type is
        // converted to an event and sent with the timer value cast to int.
        if (staffFoulDialog == null) {
            staffFoulDialog = new StaffFoulDialog(mContext, false);
        }
        staffFoulDialog.setOnOptionClickListener((dialog1, eventType) -> {
            if (!actionAvailable()) {
                showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                return;
            }
            matchPresenter.onCoachFoulEvent(bean,
                    CommandConverter.basketballCommandToEvent(eventType),
                    (int) getTimerViewTime());
            dialog1.dismiss();
        });
        if(staffFoulDialog.isShowing()){
            return;
        }
        staffFoulDialog.show();
    }

}
