package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.LiveChatView;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener,BasketballCommandManager.OnPostCallback {
    private final int sportType;
    private MatchStatusChecker statusChecker;
    private ObjectAnimator uploadAnimation;
    private int uiOptions;

    private ScoreboardSettingDialog settingDialog;
    private BasketballCommandManager commandManager;
    private MatchListDataBean matchData;
    private int defQuarterTime;//赛会设置的节数时间
    private int selectTimeValue;

    private int scoreA, scoreB, homePausedCount, awayPausedCount;
    private boolean isEditMode, reUpload, failedPostCommand;
    private final List<PeriodBean> periodList;
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;
    private Dialog dialog;
    private final Dialog exitDialog;
    private ShareMatchHelper shareMatchHelper;
    private final PermissionQRCodeDialog qrcodeDialog;
    private final BroadcastReceiver mReceiver;
    protected boolean landscape;

    //UI Objects
    private ConstraintLayout clRoot;
    private TimerView timerView;
    private TextView ivLinkOff;
    private TextView tvNameLeft, tvNameRight, tvHomeScore, tvAwayScore;
    private TextView tvNiceTime;
    private ImageView ivHomeCloth, ivAwayCloth, btnUpload;
    private MyPlayerAdapter leftPlayerAdapter;
    private MyPlayerAdapter rightPlayerAdapter;
    private LiveChatView liveChatView;
    private TeamBasketDataBean teamA, teamB;

    public static void launch(Activity from, MatchListDataBean match) {
        launch(from, match, 1010);
    }

    public static void launch(Activity from, MatchListDataBean match, int requestCode) {
        Intent intent = new Intent(from, ScoreboardBasketballCloudActivity.class);
        intent.putExtra("matchData", match);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_scoreboard_basketball_cloud);
        getWindow().getDecorView().setBackgroundColor(0xff000000);
        // Without match data nothing below can be built, so creation stops here and no views,
        // receivers, sockets or teams are set up.
        this.matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");
        if (this.matchData == null) {
            return;
        }
        // Rules saved locally for this user and match take precedence over the ones carried in the
        // intent, so the statistics items match what was configured earlier.
        LocalMatchRecordBean localMatchRecordBean = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, getMatchId(), matchData.getSportType());//从历史赛事规则获取统计项
        if (localMatchRecordBean != null) {
            matchData.setLocalMatchRules(localMatchRecordBean.getMatchRules());
        }
        commandManager = new BasketballCommandManager(this.mContext);
        commandManager.setPostCallback(this);
        // Commands that failed to post in an earlier session are reloaded by match ID so the
        // upload button can retry them.
        commandManager.loadFailedCommands(String.valueOf(matchData.getMatchID()));
        shareMatchHelper = new ShareMatchHelper();

        // Status 9 is treated as edit mode; every other status is live scoring.
        this.isEditMode = this.matchData.getStatus() == 9;

        initView();
        initBroadcast();
        initWebSocket();
        initTeamData();

        // The checker is started after the views and team data exist, because it runs with the
        // status read from the intent.
        statusChecker = new MatchStatusChecker(mContext, getMatchId(), sportType, matchData.getStatus());
        statusChecker.startCheck();
        getBaskTeamPlayerData(true);
    }

    boolean hasCutout;//是否是刘海屏

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs here rather than in onCreate because root window insets are only available
        // once the decor view is attached. The && binds tighter than ||, so the platform cutout
        // check applies only on API 28 and later, and the ScreenUtil notch check is the fallback
        // on every version.
        hasCutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null
                || ScreenUtil.checkNotchScreen(getContext());
    }

    @Override
    public void finish() {
        // Receivers and per-match push channels are released in finish() rather than onDestroy()
        // so no more score or tech updates arrive while the result is being saved.
        BroadCastUtils.unRegist(this, this.mReceiver);
        PushUtils.I().releaseBasketballTech(getMatchId());
        PushUtils.I().releaseBasketballScore(getMatchId());
        PushUtils.I().releaseBasketballLiveText(getMatchId());
        PushUtils.I().releaseBasketballBLEScore(getMatchId());
        if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
            qrcodeDialog.dismiss();
        }
        // The current timer value is written into the match before it is saved, so reopening the
        // board resumes from the same clock.
        this.matchData.setTimerTime(timerView.getTotalTime());
        CommonDBUtil.saveOrUpdateMatchData(matchData, sportType);
        // The result has to be set before super.finish(), or the caller would not receive it.
        setResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (liveChatView != null) liveChatView.destroy();
        statusChecker.release();
        closeAllDialog();
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_exit == id) {
            // Scores go into both the match and the team records before finish(), because finish()
            // saves matchData; the clock is stopped after its value has been read.
            BroadCastUtils.sendBasketballAction(mContext);
            matchData.setMatchStatus(1);
            matchData.setTimerTime(timerView.getTotalTime());
            matchData.setHomeScoreAll(scoreA);
            matchData.setAwayScoreAll(scoreB);
            if (teamA != null) {
                teamA.setScore(scoreA);
            }
            if (teamB != null) {
                teamB.setScore(scoreB);
            }
            timerView.stop();
            finish();
        } else if (R.id.tv_exit == id) {//退出
            exitDialog.dismiss();
            BroadCastUtils.sendBasketballAction(mContext);
            matchData.setMatchStatus(1);
            matchData.setTimerTime(timerView.getTotalTime());
            matchData.setHomeScoreAll(scoreA);
            matchData.setAwayScoreAll(scoreB);
            if (teamA != null) {
                teamA.setScore(scoreA);
            }
            if (teamB != null) {
                teamB.setScore(scoreB);
            }
            timerView.stop();
            finish();
        } else if (v.getId() == R.id.tv_end) {
            if (matchData.isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                timerView.stop();
                exitFinishMatch();
            }
        } else if (R.id.iv_home_clothes == id) {//主预设服色点击
            setTeamColor(true);
        } else if (R.id.iv_away_clothes == id) {//客服色点击
            setTeamColor(false);
        } else if (R.id.tv_rollback == id) {//翻滚数据
            showEventDialog(true);
        } else if (R.id.mtv_home_name == id) {//主队名点击
            showEventDialog(true);
        } else if (R.id.mtv_away_name == id) {//客队名点击
            showEventDialog(false);
        } else if (R.id.iv_share == id) {//分享赛事数据栏
            shareMatchHelper.shareLiveRoom(this, matchData, 2);
        } else if (R.id.btn_upload == id) {//重新上传比赛数据
            // Any running blink is cancelled first, so repeated taps do not stack animators on the
            // same view.
            if (this.uploadAnimation != null) uploadAnimation.cancel();
            this.uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
            this.uploadAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            this.uploadAnimation.setDuration(800);
            // With REVERSE and three repeats the button fades 1 → 0.4 → 1 → 0.4 → 1, which takes
            // four 800 ms passes (3.2 s) and leaves it fully opaque.
            this.uploadAnimation.setRepeatCount(3);
            this.uploadAnimation.start();

            // A retry sends the queued failed commands, then the match info, then reloads team and
            // player data from the server.
            reUpload = true;
            commandManager.retryFailedCommand();
            uploadMatchInfo();
            getBaskTeamPlayerData(false);
        } else if (R.id.tv_exchange == id) {//换对位置
            showChooseTeamDialog((dialog, which) -> {
                exchangePlayer(which == 0);
                dialog.dismiss();
            });
        } else if (R.id.tv_setting == id) {//设置项目统计项的操作区
            toggleSettingPanel();
        } else if (R.id.tv_match_state == id) {//点击节切换或赛事开始时点击开始比赛
            // Status 0 means the match has not started, so tapping the state opens the start view
            // instead of moving to the next quarter.
            if (matchData.getStatus() == 0) {
                showViewStart();
            } else if (matchData.isPaused()) {
                showToast(getResources().getString(R.string.res_cant_change_status_for_paused));
            } else {
                popQuarter();
            }
        } else if (R.id.timer_view == id) {//计时器
            // The clock can only be edited by hand when basketballHWMode is 0.
            if (CommonAppConfig.basketballHWMode != 0) return;
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(selectTimeValue -> {
                this.selectTimeValue = selectTimeValue;
                // A chosen time applies only while a quarter is in play; player on-court times
                // restart from it. Otherwise the clock is paused and reset to 0, and in both cases
                // the new value is uploaded.
                if (isQuarterPlaying(matchData.getStatus())) {
                    timerView.setTotalTime(this.selectTimeValue);
                    resetPlayerOnTime(leftPlayers);
                    resetPlayerOnTime(rightPlayers);
                    // The clock only resumes if the match was not paused when the time was edited.
                    if (!matchData.isPaused()) timerView.start();
                } else {
                    timerView.pause();
                    timerView.setTotalTime(0);
                }
                matchData.setTimerTime(timerView.getTotalTime());
                uploadMatchInfo();
            });
        } else if (R.id.ll_score == id) {//周围的比分打来技术统计等操作面板
            showPopControlPanel();
        } else if (R.id.iv_link_off == id) {//网络不通时重新连接
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().init(this.mContext, this.myHandler);
        } else if (R.id.tv_config_ad == id) {//管理广告
            showADManageDialog();
        } else if (actionAvailable()) {
            if (R.id.tv_pause == id) {//暂停按钮
                // Pause type 4 is not resumed by this button; it opens the pause-type choice like
                // an unpaused match does.
                if (matchData.isPaused() && matchData.getPausedType() != 4) {
                    matchData.setPausedType(0);
                    resumeMatch();
                    uploadMatchInfo();
                } else showPauseTypeSelect();
            } else if (R.id.tv_stop_watch == id) {//停止计时
                if (matchData.isPaused()) {
                    matchData.setPausedType(0);
                    resumeMatch();
                } else {
                    stopTime();
                }
                uploadMatchInfo();
            } else if (v.getId() == R.id.tv_nice_moment) {//美拍
                // The highlight button is disabled and dimmed until the creation request
                // completes, so it cannot be triggered twice.
                tvNiceTime.setEnabled(false);
                tvNiceTime.setClickable(false);
                tvNiceTime.setAlpha(0.5f);
                requestGreatMomentCreation();
            }
        } else {
            showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1011 and 1012 are screens that can change rosters; player data is reloaded
        // only when they return RESULT_OK.
        if ((requestCode == 1011 || requestCode == 1012)
                && resultCode == Activity.RESULT_OK) {
            getBaskTeamPlayerData(false);
        }
    }

    @Override
    public void onCommandPosted(EventBasketDataBean command, CommandResultBean resultBean) {
        // A successful post clears the failed flag so the upload warning icon can be hidden.
        failedPostCommand = false;
        showUploadFailedIcon();
    }

    private PlayerBasketDataBean getPlayerInList(long playerId, boolean isLeft) {
        if (isLeft) {
            return leftPlayerAdapter.getPlayer(playerId);
        } else {
            return rightPlayerAdapter.getPlayer(playerId);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        this.showToast("命令提交失败：" + msg);
        // The flag keeps the upload-failed icon visible until a later post succeeds.
        this.failedPostCommand = true;
        showUploadFailedIcon();
    }

    private void initView() {
        this.clRoot = findViewById(R.id.cl_root);
        MethodBean.setMargin(this.clRoot, 0, 0, 0, 0);

        View vMask = findViewById(R.id.v_mask);
        MethodBean.setLayoutSize(vMask, 0, style_2.statusBarHeight);
        // Landscape shows buttons in the centre with a fixed-height score strip; portrait uses the
        // state bar and bottom buttons instead.
        if (this.landscape) {
            MethodBean.setLayoutSize(findViewById(R.id.ll_status_score), LinearLayout.LayoutParams.WRAP_CONTENT, style_2.DP_101);
            initCenterButtons();
        } else {
            initStateBar();
            initBottomButtons();
        }

        initTopBar();
        initScoreBar();
        initControlPenal();
        initBottomBar();
        initChatView();
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        BroadCastUtils.addBasketballScoreChangedOrigin(filter);
        BroadCastUtils.addBasketballTechOrigin(filter);
        BroadCastUtils.addSocketReconnect(filter);
        BroadCastUtils.addSocketOffline(filter);
        BroadCastUtils.addBasketballLiveText(filter);
        BroadCastUtils.addBasketballBLEScoreboard(filter);
        BroadCastUtils.regist(this, this.mReceiver, filter);
    }

    private void initWebSocket() {
        PushUtils.I().sendBasketballScore(getMatchId());
        PushUtils.I().sendBasketballTech(getMatchId());
        PushUtils.I().sendBasketballLiveText(getMatchId());
        PushUtils.I().sendBasketballBLEScore(getMatchId());
    }

    private void initTeamData() {
        teamA = CommonDBUtil.getBasketTeam(getMatchId(), matchData.getHomeTeamID());
        teamB = CommonDBUtil.getBasketTeam(getMatchId(), matchData.getAwayTeamID());

        // When no stored team exists, one is built from the match data (home is team type 0, away
        // is type 1) and marked with upload status 1.
        if (teamA == null) {
            teamA = new TeamBasketDataBean();
            teamA.setMatchId(String.valueOf(matchData.getMatchID()));
            teamA.setTeamID(matchData.getHomeTeamID());
            teamA.setCompetitionID(matchData.getCompetitionID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchData.getHomeTeamName());
            teamA.setmUploadStatus(1);


            String date = TimeUtils.getDate24();
            teamA.setCreateTime(date);
            teamA.setUpdateTime(date);
        }

        if (teamB == null) {
            teamB = new TeamBasketDataBean();
            teamB.setMatchId(String.valueOf(matchData.getMatchID()));
            teamB.setTeamID(matchData.getAwayTeamID());
            teamB.setCompetitionID(matchData.getCompetitionID());

            teamB.setTeamType(1);
            teamB.setTeamName(matchData.getAwayTeamName());
            teamB.setmUploadStatus(1);

            String date = TimeUtils.getDate24();
            teamB.setCreateTime(date);
            teamB.setUpdateTime(date);
        }

        // Records stored without a competition are given the match's competition ID. A failed save
        // is ignored here, and saveTeamData() below writes the teams again.
        if (teamA.getCompetitionID() == 0) {
            teamA.setCompetitionID(matchData.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }
        }
        if (teamB.getCompetitionID() == 0) {
            teamB.setCompetitionID(matchData.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }

        String colorHome = TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor());
        // If the match colour value maps to no text, home falls back to #FF0000 and away to
        // #3988F6.
        if (TextUtils.isEmpty(colorHome)) colorHome = "#FF0000";
        teamA.setClothesColor(colorHome);
        teamA.setColor(TeamColor.I().checked(matchData.getHomeClothesColor(), true));

        String colorAway = TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor());
        if (TextUtils.isEmpty(colorAway)) colorAway = "#3988F6";
        teamB.setClothesColor(colorAway);
        teamB.setColor(TeamColor.I().checked(matchData.getAwayClothesColor(), false));

        // Timeout counts are taken from the stored teams so they survive reopening the board.
        homePausedCount = teamA.getPauseCount();
        awayPausedCount = teamB.getPauseCount();

        saveTeamData();
    }

    private void saveTeamData() {
        CommonDBUtil.saveBasketballTeamDataSync(getMatchId(), teamA);
        CommonDBUtil.saveBasketballTeamDataSync(getMatchId(), teamB);

    }

    private void setData() {
        homePausedCount = teamA.getPauseCount();
        awayPausedCount = teamB.getPauseCount();

        periodList.clear();
        periodList.addAll(getPeriodList(mContext, 1));
        // The quarter length is read from the match time only when it is all digits, e.g. "720"
        // gives 720. A value like "12:00" keeps the previous value, and anything at or below 0
        // becomes 600.
        if (!TextUtils.isEmpty(matchData.getTime()) && TextUtils.isDigitsOnly(matchData.getTime())) {
            defQuarterTime = Integer.parseInt(matchData.getTime());
        }
        if (defQuarterTime <= 0) defQuarterTime = 600;

        // The clock restarts only if a quarter is in play and the match is not paused; otherwise
        // it just shows the saved time.
        timerView.setTotalTime(matchData.getTimerTime());
        if (isQuarterPlaying(matchData.getStatus())) {
            if (!matchData.isPaused()) {
                timerView.start();
            }
        }
        updateStatusTxt();

        tvNameLeft.setText(matchData.getHomeTeamName());
        tvNameRight.setText(matchData.getAwayTeamName());

        // Colour value 0 means none was set, so home defaults to colour 2 and away to colour 4.
        // These are stored back into the match so later saves keep them.
        if (matchData.getHomeClothesColor() == 0) {
            matchData.setHomeClothesColor(2);
        }
        teamA.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getHomeClothesColor()));
        teamA.setColor(matchData.getHomeClothesColor());

        if (matchData.getAwayClothesColor() == 0) {
            matchData.setAwayClothesColor(4);
        }
        teamB.setClothesColor(TeamColor.I().getColorTextByValue(matchData.getAwayClothesColor()));
        teamB.setColor(matchData.getAwayClothesColor());
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchData.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchData.getAwayClothesColor()));

        leftPlayerAdapter.notifyDataSetChanged();
        rightPlayerAdapter.notifyDataSetChanged();

        scoreA = this.matchData.getHomeScoreAll();
        scoreB = this.matchData.getAwayScoreAll();
        tvHomeScore.setText(String.valueOf(scoreA));
        tvAwayScore.setText(String.valueOf(scoreB));

        showTeamFoul();
        showTeamPaused();

        // Codes 100, 101 and 102 log a home, away or game timeout. Other pause types write no log
        // line.
        if (this.matchData.isPaused()) {
            int type = this.matchData.getPausedType();
            // log the pause reason: 1 home timeout, 2 away timeout, 3 game timeout
            switch (type) {
                case 1:
                    setLogTxt(null, false, 100);
                    break;
                case 2:
                    setLogTxt(null, false, 101);
                    break;
                case 3:
                    setLogTxt(null, false, 102);
            }
        }

        // The upload icon is refreshed from the failed flag, and the open settings dialog is given
        // the rules loaded in onCreate.
        showUploadFailedIcon();
        if (settingDialog != null) settingDialog.updateMatchRules(matchData.getLocalMatchRules());
    }

}
