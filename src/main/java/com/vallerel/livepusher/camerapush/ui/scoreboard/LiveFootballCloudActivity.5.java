package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltavex.verticalseekbar.VerticalSeekBar;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.view.GestureZoomView;
import java.util.ArrayList;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
		PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
		CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
		CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {


    private boolean enablePusher;
	private boolean enableScoreOperate;
	private LiveFBOptionButtonHolder optionHolder;
	// 底部按钮
	private View floatingView;
	// 底部的控制面板
	private View controlPanelView;
	// 缩放条
	private VerticalSeekBar verticalSeekBar;
	
	private CameraPush mLivePusher;
	
	
	private LinearLayout llHomeButtons;
	private LinearLayout llAwayButtons;
	private ImageView ivAwayCloth;
	private ImageView ivHomeCloth;
	private TextView btnKongqiuLeft;
	private TextView btnKongqiuRight;
	
	private TextView tvNameLeft;
	private TextView tvNameRight;
	
	private TextView tvRingMatch;

    private MatchListDataBean matchBean;
	private boolean isContinue;
	private TeamFootBallBean teamA;
	private TeamFootBallBean teamB;
	private final List<PeriodBean> periodList = new ArrayList<>();
	private TextView tvPeriod;
	private long HalfTime;// 半场的long
	private long overHalfTime;// 加时半场的long
	private PushSettingBean pushSettingBean;
	private TextView tvQuality;
	private TimerView timerView;
	private int scoreA;
	private int scoreB;
	private GestureZoomView gsView;
	private float maxZoomValue;
	private float currentZoomValue;
	private boolean isSocketAvailable;

	private TimerView.TimerRunningListener timerRunningListener;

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
			MethodBean.setMargin(floatingView, 0, 0, 0, style_2.DP_84);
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


}
