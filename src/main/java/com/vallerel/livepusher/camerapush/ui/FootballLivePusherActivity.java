/*
 * Runs a football live-push screen. It builds a FootballScoreboardManager from the "matchData"
 * extra and draws a scoreboard overlay from it. It adds a pre-start panel and a hidden score
 * control panel. Pushing starts at once, or after a push URL is requested. Scores and penalties
 * change from the control panel or from "FBScoreChanged" broadcasts. Each change updates the
 * manager and the scoreboard view, and a runnable that re-posts itself on handler h saves the data
 * every 3000 ms. A period popup changes the match status, with confirmation dialogs for period
 * types 0 and 19, and setResult reports the final status to the caller.
 */
package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.FootballPenaltyBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.FootballScoreboardManager;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.MatchListDataBean;
import co.vallerel.common.bean.PeriodBean;
import com.vallerel.commonbean.ScoreboardManager;
import com.vallerel.commondialog.ColorSettingDlg;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.viewholder.AbsScoreboardViewHolder;
import com.vallerel.livepusher.camerapush.ui.viewholder.BasketballReadyViewHolder;
import com.vallerel.livepusher.camerapush.ui.viewholder.FootballControlBoardHolder;
import com.vallerel.livepusher.camerapush.ui.viewholder.FootballScoreboardViewHolder;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.utils.PushUtils;

import java.util.Objects;

public class FootballLivePusherActivity extends AbsLivePusherActivity {

    /**
     * Pre-start panel inflated from a ViewStub; it handles team colours, quality, start and exit.
     */
    private BasketballReadyViewHolder mReadyHolder;
    /**
     * Score and penalty input panel; it starts hidden and is toggled by the change-score button.
     */
    private FootballControlBoardHolder mControlViewHolder;
    private TextView tvPause;
    /**
     * Typed alias of scoreboardManager, so football-only calls need no cast; both
     * getScoreBoardManager and initData assign it.
     */
    private FootballScoreboardManager mScoreManager;

    {
        // Instance initializer, so the value is set before any constructor body or lifecycle
        // callback runs.
        sportType = 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.livepusher_activity_live_pusher_fb;
    }

    @Override
    protected ScoreboardManager getScoreBoardManager(Intent intent) {
        // Assigns the inherited field as well as returning it, so later code can use
        // scoreboardManager and mScoreManager as the same object.
        scoreboardManager = new FootballScoreboardManager(this);
        scoreboardManager.setMatchData((MatchListDataBean) intent.getSerializableExtra("matchData"));
        mScoreManager = (FootballScoreboardManager) scoreboardManager;
        return scoreboardManager;
    }
    @Override
    protected void initMainView() {
        super.initMainView();
        LinearLayout llOptions = findViewById(R.id.ll_options);
        llOptions.setPadding(0, style.statusBarHeight, style.DP_10, style.DP_12);
        LinearLayout ll_status = findViewById(R.id.ll_status);
        MethodBean.setLayoutSize(ll_status, -1, style.DP_56);
        ivLogo.setImageResource(R.drawable.livepusher_live_push_logo);
        tvPause = findViewById(R.id.tv_pause_game);
        MethodBean.setMargin(tvPause, style.DP_10, 0, 0, 0);
        MethodBean.setTextViewSize_28(tvPause);
        // A paused match shows the continue label and a running one shows the pause label.
        tvPause.setText(getResources().getString(mScoreManager.getMatchData().isPaused() ? R.string.livepusher_continued : R.string.livepusher_paused));
        mScoreBoard.setTeamName(mScoreManager.getTeamA().getTeamName(), false);
        mScoreBoard.setTeamName(mScoreManager.getTeamB().getTeamName(), true);
        // Without a team photo the scoreboard shows the clothes colour; Color.parseColor throws
        // IllegalArgumentException if the stored colour string cannot be parsed.
        if (TextUtils.isEmpty(mScoreManager.getMatchData().getHomeTeamPhoto())) {
            mScoreBoard.setTeamColor(Color.parseColor(mScoreManager.getTeamA().getClothesColor()), false);
        } else {
            mScoreBoard.setTeamLogo(mScoreManager.getMatchData().getHomeTeamPhoto(), false);
        }
        if (TextUtils.isEmpty(mScoreManager.getMatchData().getAwayTeamPhoto())) {
            mScoreBoard.setTeamColor(Color.parseColor(mScoreManager.getTeamB().getClothesColor()), true);
        } else {
            mScoreBoard.setTeamLogo(mScoreManager.getMatchData().getAwayTeamPhoto(), true);
        }
        mScoreBoard.setPauseStatus(mScoreManager.isPaused());
        mScoreBoard.setStatus(MatchState.Football.getStatusName(mScoreManager.getStatusInMatch()));
        // Status 11 is the state in which this class shows the penalty view and puts the control
        // panel in penalty kick mode, so a resumed session restores both penalty tallies and
        // indicators.
        if (mScoreManager.getStatusInMatch() == 11) {
            ((FootballScoreboardViewHolder) mScoreBoard).setShowPenaltyView(true);
            ((FootballScoreboardViewHolder) mScoreBoard).updatePenaltyScore(mScoreManager.getTeamA().getPenalty(), false);
            ((FootballScoreboardViewHolder) mScoreBoard).updatePenaltyScore(mScoreManager.getTeamB().getPenalty(), true);
            ((FootballScoreboardViewHolder) mScoreBoard).initPenaltyIndicatorData(mScoreManager.getHomePenaltyList(), false);
            ((FootballScoreboardViewHolder) mScoreBoard).initPenaltyIndicatorData(mScoreManager.getAwayPenaltyList(), true);
        }
        // ViewStub.inflate replaces the stub in the hierarchy, so this lookup only succeeds once
        // per content view.
        ViewStub viewStub = findViewById(R.id.stub_basketball_ready);
        mReadyHolder = new BasketballReadyViewHolder(viewStub.inflate());
        mReadyHolder.setData(scoreboardManager.settings());
        mReadyHolder.setOptionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every button on the ready panel and tells them apart by view
                // id; the home swatch passes true to setTeamColor.
                if (v.getId() == R.id.v_home_color) {
                    setTeamColor(true);
                } else if (v.getId() == R.id.v_away_color) {
                    setTeamColor(false);
                } else if (v.getId() == R.id.video_clarity) {
                    togglePusherQualityDialog();
                } else if (v.getId() == R.id.tv_start) {
                    // Start hides the panel at once; onRequestPushUrlSucceed later starts the push
                    // and the save runner.
                    if (mReadyHolder != null) {
                        mReadyHolder.hideView();
                    }
                    requestPushUrl();
                } else if (v.getId() == R.id.tv_exit_live) {
                    finish();
                }
            }
        });
        ViewStub stubControl = findViewById(R.id.stub_football_control);
        mControlViewHolder = new FootballControlBoardHolder(stubControl.inflate());
        mControlViewHolder.hideView();
        // The panel only reports a score and a side; the manager applies it, and the scoreboard
        // then re-reads both totals rather than trusting the delta.
        mControlViewHolder.setOnScoreChangedListener((score, forAwayTeam) -> {
            if (scoreboardManager != null) {
                scoreboardManager.changeScore(score, forAwayTeam);
                if (mScoreBoard != null) {
                    mScoreBoard.setScore(scoreboardManager.getLeftScore(), scoreboardManager.getRightScore());
                }
            }
        });
        // Penalty kicks take their own path, so they update penalty counters, not the match score.
        mControlViewHolder.setOnPenaltyShootListene((isScored, isAway) -> {
            handlePenaltyScore(isScored, isAway);
        });
        if (mScoreManager.getStatusInMatch() == 11) {
            mControlViewHolder.switchToPenaltyKickMode();
        } else {
            mControlViewHolder.backToDefaultMode();
        }
        // Status 0 shows the ready panel and waits for Start. Any other status resumes the
        // session: with no stored push URL it requests one first, otherwise it starts pushing and
        // saving straight away.
        if (scoreboardManager.getMatchData().getStatus() == 0) {
            mReadyHolder.showView();
        } else {
            mReadyHolder.hideView();
            if (TextUtils.isEmpty(scoreboardManager.settings().getPushUrl())) {
                requestPushUrl();
            } else {
                startPush();
                startLocalSyncRunner();
            }
        }
        // BroadCastUtils.addFootballScoreChanged fills the filter; mReceiver handles the
        // "socket_re_connect" and "FBScoreChanged" actions.
        initWebSocket();
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addFootballScoreChanged(intentFilter);
        BroadCastUtils.regist(this, mReceiver, intentFilter);
    }

    /**
     * Unlike handlePenaltyScore, position here is goals scored minus one, so misses are not
     * counted. For example, an away penalty count of 3 gives position 2. The caller supplies the
     * indicator order.
     */
    private void handlePushPenaltyScore(int order, boolean isScored, boolean isAway){
        FootballPenaltyBean bean = new FootballPenaltyBean();
        bean.setMatchId(mScoreManager.getMatchId());
        if(isAway){
            bean.setTeamId(String.valueOf(mScoreManager.getTeamB().getTeamID()));
            bean.setScore(isScored ? 1 : 0);
            bean.setPosition(mScoreManager.getTeamB().getPenalty() - 1);
            ((FootballScoreboardViewHolder) mScoreBoard).changePenaltyScore(mScoreManager.getTeamB().getPenalty(), order, isScored, true);
        } else {
            bean.setTeamId(String.valueOf(mScoreManager.getTeamA().getTeamID()));
            bean.setScore(isScored ? 1 : 0);
            bean.setPosition(mScoreManager.getTeamA().getPenalty() - 1);
            ((FootballScoreboardViewHolder) mScoreBoard).changePenaltyScore(mScoreManager.getTeamA().getPenalty(), order, isScored, false);
        }
        LivePusherDBUtil.I().saveFootballPenaltyInfo(bean);
    }

    private void handlePenaltyScore(boolean isScored, boolean forAwayScore) {
        // Counters are bumped first, so the position below already includes this kick. For
        // example, home with 2 scored and 1 missed, then a miss, becomes 2 scored and 2 missed,
        // giving position 2+2-1=3.
        changePenaltyData(isScored, forAwayScore);
        FootballPenaltyBean bean = new FootballPenaltyBean();
        bean.setMatchId(mScoreManager.getMatchId());
        if(forAwayScore){
            bean.setTeamId(String.valueOf(mScoreManager.getTeamB().getTeamID()));
            bean.setScore(isScored ? 1 : 0);
            // Position is the zero-based kick slot, counting both scored and missed kicks.
            bean.setPosition(mScoreManager.getTeamB().getPenalty() + mScoreManager.getTeamB().getPenaltyMissed() - 1);
        } else {
            bean.setTeamId(String.valueOf(mScoreManager.getTeamA().getTeamID()));
            bean.setScore(isScored ? 1 : 0);
            bean.setPosition(mScoreManager.getTeamA().getPenalty() + mScoreManager.getTeamA().getPenaltyMissed() - 1);
        }
        LivePusherDBUtil.I().saveFootballPenaltyInfo(bean);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open control panel; only a second press reaches the superclass.
        if (mControlViewHolder != null && mControlViewHolder.isShown()) {
            mControlViewHolder.hideView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onQualityChange(int quality, int layout) {
        super.onQualityChange(quality, layout);
        // The ready panel mirrors quality settings, so it is refreshed only while it is visible.
        if (mReadyHolder != null && mReadyHolder.isShown()) {
            mReadyHolder.setData(mScoreManager.settings());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Copies team ids, names, colours and scores into the push settings. A null team leaves
        // that side's settings as they were.
        FootballScoreboardManager manager = (FootballScoreboardManager) scoreboardManager;
        if (null != manager.getTeamA()) {
            scoreboardManager.settings().setHomeId(String.valueOf(manager.getTeamA().getTeamID()));
            scoreboardManager.settings().setHomeName(manager.getTeamA().getTeamName());
            scoreboardManager.settings().setHomeClothesColor(manager.getTeamA().getClothesColor());
            scoreboardManager.settings().setHomeScore(manager.getTeamA().getScore());
        }
        if (null != manager.getTeamB()) {
            scoreboardManager.settings().setAwayId(String.valueOf(manager.getTeamB().getTeamID()));
            scoreboardManager.settings().setAwayName(manager.getTeamB().getTeamName());
            scoreboardManager.settings().setAwayClothesColor(manager.getTeamB().getClothesColor());
            scoreboardManager.settings().setAwayScore(manager.getTeamB().getScore());
        }
        mScoreManager = (FootballScoreboardManager) scoreboardManager;
    }

    @Override
    protected Runnable getLocalDataSaveRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                mScoreManager.saveMatchData();
                mScoreManager.saveTeamData();
                mScoreManager.savePushSetting();
                // The runnable re-posts itself, so once posted it saves every 3000 ms until it is
                // removed from h. Calling run() directly saves at once and also queues a further
                // run.
                h.postDelayed(this, 3000);
            }
        };
    }

    @Override
    protected AbsScoreboardViewHolder onCreateScoreboardViewHolder() {
        FootballScoreboardViewHolder view = new FootballScoreboardViewHolder(this);
        view.attachToParent(flWatermark);
        // The cast expects attachToParent to have given the view FrameLayout params. -2 is
        // WRAP_CONTENT, and the gravity plus margins pin the scoreboard to the top end corner with
        // a 10dp inset.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getItemView().getLayoutParams();
        layoutParams.gravity = Gravity.END;
        layoutParams.width = -2;
        layoutParams.height = -2;
        layoutParams.topMargin = style.DP_10;
        layoutParams.rightMargin = style.DP_10;
        return view;
    }

    @Override
    protected void initStateList() {
        super.initStateList();
        // Tapping the status title opens the period selector.
        tvTitle.setOnClickListener(v -> showSelectPeriod());
        tvTitle.setText(MatchState.Football.getStatusName(mScoreManager.getStatusInMatch()));
    }

    @Override
    protected void onRequestPushUrlSucceed(LivePushUrlBean bean) {
        super.onRequestPushUrlSucceed(bean);
        // Starts saving before pushing; both follow the superclass having taken the new URL.
        startLocalSyncRunner();
        mReadyHolder.hideView();
        startPush();
    }

    @Override
    protected void onChangeScoreButtonClick(View view) {
        // The change-score button toggles the control panel.
        if (mControlViewHolder.isShown()) {
            mControlViewHolder.hideView();
        } else {
            mControlViewHolder.showView();
        }
    }

    @Override
    protected String getNiceMomentTitle() {
        // Fills the moment title with the home and away team names and a time string from
        // TimeUtils.
        return getResources().getString(R.string.common_great_moment_title,
                mScoreManager.getMatchData().getHomeTeamName(),
                mScoreManager.getMatchData().getAwayTeamName(),
                TimeUtils.getBJHMStr());
    }

    @Override
    protected void exitFinishMatch() {
        super.exitFinishMatch();
    }

    @Override
    public void onRequestDone(int tag, String errmsg) {
        super.onRequestDone(tag, errmsg);
        // Shows the server message only for a non-200 tag that has a message.
        if (tag != 200 && !TextUtils.isEmpty(errmsg)) showToast(errmsg);
        // Of all statuses, only 13 closes the activity here.
        if (mScoreManager.getStatusInMatch() != 4) {
            if (mScoreManager.getStatusInMatch() == 13) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onError(String errmsg) {
        super.onError(errmsg);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, but a null action makes requireNonNull throw
            // NullPointerException.
            if (null == intent) return;
            switch (Objects.requireNonNull(intent.getAction())) {
                case "socket_re_connect":
                    // On reconnect, the score request for this match is sent again.
                    initWebSocket();
                    break;

                case "FBScoreChanged":
                    // instanceof also rejects a missing extra, because null fails the check.
                    if (intent.getSerializableExtra("FBScoreChanged") instanceof FootballScoreData) {
                        FootballScoreData data = (FootballScoreData) intent.getSerializableExtra("FBScoreChanged");
                        mScoreManager.changeStatusInMatch(data.getStatus(), false);
                        int home = 0;
                        // The home score takes scoreAll[0] only when it is positive, then falls
                        // back to score[0], else 0. For example, with scoreAll [0,2] and score
                        // [1,1] this gives home 1 (fallback) and away 2.
                        if (null != data.getScoreAll() && !data.getScoreAll().isEmpty() && data.getScoreAll().get(0) > 0) {
                            home = data.getScoreAll().get(0);
                        } else if(null != data.getScore() && data.getScore().size() > 0){
                            home = data.getScore().get(0);
                        }
                        mScoreManager.getMatchData().setHomeScoreAll(home);
                        mScoreManager.setLeftScore(home);
                        // Team A and the left score are kept equal so that saved team data matches
                        // the board.
                        mScoreManager.getTeamA().setScore(mScoreManager.getLeftScore());
                        int away = 0;
                        if (null != data.getScoreAll() && data.getScoreAll().size() > 1 && data.getScoreAll().get(1) > 0) {
                            away = data.getScoreAll().get(1);
                        } else if(null != data.getScore() && data.getScore().size() > 1){
                            away = data.getScore().get(1);
                        }
                        mScoreManager.getMatchData().setAwayScoreAll(away);
                        mScoreManager.setRightScore(away);
                        mScoreManager.getTeamB().setScore(mScoreManager.getRightScore());
                        // scorePoint holds the penalty tallies: index 0 for home and index 1 for
                        // away. Each one is applied only if present.
                        if(null != data.getScorePoint() && data.getScorePoint().size() > 0){
                            int pen = data.getScorePoint().get(0);
                            mScoreManager.getTeamA().getPenalty();
                            mScoreManager.getTeamA().setPenalty(pen);
                            ((FootballScoreboardViewHolder) mScoreBoard).updatePenaltyScore(pen, false);
                        }
                        if(null != data.getScorePoint() && data.getScorePoint().size() > 1){
                            int pen = data.getScorePoint().get(1);
                            mScoreManager.getTeamB().getPenalty();
                            mScoreManager.getTeamB().setPenalty(pen);
                            ((FootballScoreboardViewHolder) mScoreBoard).updatePenaltyScore(pen, true);
                        }
                        // The board is refreshed after every field is set; the save runs at once
                        // instead of waiting for the next 3000 ms tick.
                        mScoreBoard.setStatus(MatchState.Football.getStatusName(mScoreManager.getStatusInMatch()));
                        mScoreBoard.setScore(mScoreManager.getLeftScore(), mScoreManager.getRightScore());
                        localDataSaveRunnable.run();
                    }
                    break;
            }
        }
    };

    @Override
    public void finish() {
        // Every exit path (exit button, match reset, status 13) comes through here, so the
        // receiver is unregistered and the match's football score is released before the activity
        // closes.
        BroadCastUtils.unRegist(this, mReceiver);
        PushUtils.I().releaseFootballScore(scoreboardManager.getMatchId());
        super.finish();
    }

    private void showSelectPeriod() {
        // Does nothing while the manager disallows operations, or when there is no period list.
        if (!mScoreManager.isEnableOperation()) return;
        if (scoreboardManager != null && scoreboardManager.getPeriodList() != null && !scoreboardManager.getPeriodList().isEmpty()) {
            // A second tap on the title closes an open popup instead of opening another.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            // A full-screen backdrop, so a tap outside the list dismisses the popup.
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View itemView = View.inflate(this, R.layout.select_period, frameLayout);
            itemView.setTranslationX(-style.DP_20);
            LinearLayout ll_root = itemView.findViewById(R.id.ll_root);
            FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
            frameLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            // Places the list below the status bar plus 48dp, leaving 44dp at the bottom, and
            // shifts it 20dp toward the start.
            frameLayoutParam.topMargin = style.statusBarHeight + style.DP_48;
            frameLayoutParam.bottomMargin = style.DP_44;
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setBackground(ContextCompat.getDrawable(this, R.drawable.res_pop_bg_arrow_down));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            MethodBean.setViewWidthAndHeightLinearLayout(recyclerView, style.DP_120, 0);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(this, R.layout.select_period_item, scoreboardManager.getPeriodList()) {

                @Override
                public void convert(BaseViewHolder holder, PeriodBean periodBean) {
                    TextView textView = holder.getView(R.id.text);
                    textView.setText(periodBean.periodName);
                    // Periods of type 0 or 19 are drawn in red and all others in black; they are
                    // the two types that get confirmation dialogs.
                    boolean isSelect = periodBean.periodType == 0 || periodBean.periodType == 19;
                    textView.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.common_color_fe0000 : R.color.black));
                    MethodBean.setTextViewSize_30(textView);
                    MethodBean.setLayoutSize(textView, 0, FootballLivePusherActivity.this.style.DP_35);
                }
            };

            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // While the status is still 0, any choice needs confirmation first. For types
                    // 0 and 19 a second dialog then follows. The popup is dismissed straight away
                    // either way.
                    if (mScoreManager.getStatusInMatch() == 0) {
                        new ReminderDialog(mContext).setTitle(getResources().getString(R.string.livepusher_change_match_status))
                                .setContent(getResources().getString(R.string.livepusher_change_status_to
                                        , scoreboardManager.getPeriodByIndex(position).periodName))
                                .setOnPositiveClickListener(new OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        dialog.dismiss();
                                        changedSelectedStatus(adapter, position);
                                    }
                                }).setShowNegativeButton(true)
                                .setNegativeButtonText(getString(android.R.string.cancel))
                                .setOnNegativeClickListener(new OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        changedSelectedStatus(adapter, position);
                    }
                    popupWindow.dismiss();
                }
            });
            showPop(frameLayout);
        }
    }

    /**
     * Set only when the user confirms the match reset; setResult then reports isReset instead of
     * isRemove.
     */
    private boolean isMatchReset;

    private void changedSelectedStatus(BaseRecycleViewAdapter<PeriodBean> adapter, int position) {
        int state = scoreboardManager.getPeriodByIndex(position).periodType;
        // Type 0 does not change the status. Once confirmed, it clears this match's stored
        // football data and closes the screen.
        if (state == 0) {
            new ReminderDialog(FootballLivePusherActivity.this)
                    .setTitle(getResources().getString(R.string.livepusher_clean_match_data))
                    .setContent(getResources().getString(R.string.livepusher_confirm_clean_match))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            isMatchReset = true;
                            LivePusherDBUtil.I().clearFootballMatchData(mScoreManager.getMatchId());
                            finish();
                        }
                    }).setShowNegativeButton(true)
                    .setNegativeButtonText(getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (state == 19) {
            new ReminderDialog(FootballLivePusherActivity.this).setTitle(getResources().getString(R.string.livepusher_change_match_status))
                    .setContent(getResources().getString(R.string.livepusher_change_status_to
                            , MatchState.Football.getStatusName(state)))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            doChangeSelectedState(adapter, position, state);
                        }
                    }).setShowNegativeButton(true)
                    .setNegativeButtonText(getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            doChangeSelectedState(adapter, position, state);
        }
    }

    private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, int position, int state) {
        // The scoreboard status is copied from the title, so both show the chosen period's name.
        scoreboardManager.changeStatusInMatch(state);
        tvTitle.setText(scoreboardManager.getPeriodByIndex(position).periodName);
        mScoreBoard.setStatus(tvTitle.getText().toString());
        popupWindow.dismiss();
        // Signals the removal of the first position+1 rows; for example, position 2 gives rows 0
        // to 2.
        adapter.notifyItemRangeRemoved(0, position + 1);
        // Entering status 11 switches to penalty kick input and shows the penalty view; any other
        // status restores the default mode and hides it.
        if (mScoreManager.getStatusInMatch() == 11) {
            mControlViewHolder.switchToPenaltyKickMode();
            ((FootballScoreboardViewHolder) mScoreBoard).setShowPenaltyView(true);
        } else {
            mControlViewHolder.backToDefaultMode();
            ((FootballScoreboardViewHolder) mScoreBoard).setShowPenaltyView(false);
        }
    }

    private void setTeamColor(boolean setHome) {
        ColorSettingDlg mColorSettingDlg = new ColorSettingDlg();
        // The dialog is 200dp wide; its height is StyleNumbers.WIDTH minus the status bar and
        // 38dp.
        mColorSettingDlg.setSize(style.DP_200, StyleNumbers.WIDTH - style.statusBarHeight - style.DP_38);
        // The dialog edits the shared push settings, and setHome picks which side it opens on. On
        // dismiss both team colours are copied back into the teams and the scoreboard, whichever
        // side was edited.
        mColorSettingDlg.setPushSettingBean(scoreboardManager.settings(), new ColorSettingDlg.Dismiss() {
            @Override
            public void onDisMiss(LiveTeamColorBean beans) {
                mScoreManager.getTeamA().setClothesColor(scoreboardManager.settings().getHomeClothesColor());
                mScoreManager.getTeamB().setClothesColor(scoreboardManager.settings().getAwayClothesColor());
                mScoreBoard.setTeamColor(Color.parseColor(scoreboardManager.settings().getHomeClothesColor()), false);
                mScoreBoard.setTeamColor(Color.parseColor(scoreboardManager.settings().getAwayClothesColor()), true);
            }
        }, setHome);
        mColorSettingDlg.show(getSupportFragmentManager(), "ColorSettingDlg");
    }


    private void changePenaltyData(boolean isScored, boolean forAwayScore) {
        // A goal calls addPenaltyScore and a miss adds one to penaltyMissed. The board gets goals
        // and kicks taken; for example, 3 scored and 1 missed plus a goal gives 4 goals and 5
        // kicks.
        if (forAwayScore) {
            if (isScored) {
                mScoreManager.getTeamB().addPenaltyScore();
            } else {
                mScoreManager.getTeamB().setPenaltyMissed(mScoreManager.getTeamB().getPenaltyMissed() + 1);
            }
            ((FootballScoreboardViewHolder) mScoreBoard).changePenaltyScore(mScoreManager.getTeamB().getPenalty(),
                    mScoreManager.getTeamB().getPenalty() + mScoreManager.getTeamB().getPenaltyMissed(), isScored, true);

        } else {
            if (isScored) {
                mScoreManager.getTeamA().addPenaltyScore();
            } else {
                mScoreManager.getTeamA().setPenaltyMissed(mScoreManager.getTeamA().getPenaltyMissed() + 1);
            }
            ((FootballScoreboardViewHolder) mScoreBoard).changePenaltyScore(mScoreManager.getTeamA().getPenalty(),
                    mScoreManager.getTeamA().getPenalty() + mScoreManager.getTeamA().getPenaltyMissed(), isScored, false);

        }
        // Team data is saved at once rather than waiting for the timed save.
        mScoreManager.saveTeamData();
    }


    /**
     * 开始定时保存本地比赛数据
     */
    private void startLocalSyncRunner() {
        // Removing first means repeated calls never run two save chains; status 0 means no saving
        // is scheduled.
        h.removeCallbacks(localDataSaveRunnable);
        if (scoreboardManager.getStatusInMatch() != 0) {
            h.postDelayed(localDataSaveRunnable, 3000L);
        }
    }

    @Override
    public void setResult() {
        if (scoreboardManager.getMatchData() != null) {
            // Statuses 19, 6, 14, 4 and 18 mark the match for removal from the caller's list.
            boolean isRemove = scoreboardManager.getStatusInMatch() == 19
                    || scoreboardManager.getStatusInMatch() == 6
                    || scoreboardManager.getStatusInMatch() == 14
                    || scoreboardManager.getStatusInMatch() == 4
                    || scoreboardManager.getStatusInMatch() == 18;
            Intent intent = new Intent();

            // A paused match reports 20 in place of its real status.
            if (scoreboardManager.isPaused()) {
                intent.putExtra("matchState", 20);
            } else {
                intent.putExtra("matchState", scoreboardManager.getStatusInMatch());
            }
            // After a reset only isReset is sent; isRemove is omitted.
            if (isMatchReset) {
                intent.putExtra("isReset", true);
            } else {
                intent.putExtra("isRemove", isRemove);
            }
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void initWebSocket() {
        // Asks PushUtils to send the football score for this match id; it is called once during
        // setup and again on each "socket_re_connect".
        PushUtils.I().sendFootballScore(scoreboardManager.getMatchId());
    }
}
