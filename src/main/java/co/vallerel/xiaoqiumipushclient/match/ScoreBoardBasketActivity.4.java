package co.vallerel.xiaoqiumipushclient.match;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.VallerelConstant;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.BaskMatchDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {


	private TimerView timerView;
	private MatchListDataBean matchDataBean;

	private View viewStart;

	private TeamBasketDataBean teamA;
	private TeamBasketDataBean teamB;

	private int teamAScore;
	private int teamBScore;

	private TextView eventText;

	private ObjectAnimator uploadAnimation;

	private CheckedTextView ctvPauseOfficial;

	private ImageView btnUpload;
	private PermissionQRCodeDialog qrcodeDialog = null;


	private Dialog dialog;

	ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
	ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
	private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
	private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;


	private boolean reUpload = false;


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


					// A team with no clothes colour from the server gets the default home or away
					// colour before it is saved, so the stored team always has a colour.
					if (TextUtils.isEmpty(teamA.getClothesColor())){
						teamA.setClothesColor(defHomeColor);
					}
					if (TextUtils.isEmpty(teamB.getClothesColor())){
						teamB.setClothesColor(defAwayColor);
					}


					// Both teams are saved before the period scores below are set, so those scores
					// reach the database only through a later save, such as when the match is
					// left.
					teamA.save();
					teamB.save();

					BaskMatchDataBean.MatchInfoBean matchInfo = data.getMatchInfo();
					if (matchInfo != null) {
						matchDataBean.setStatus(matchInfo.getStatusX());
						// The in-match state is copied from the server status, so a restored match
						// resumes in the server's phase.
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
							// The full-time score is written to three places (the cached int
							// fields, each team and the match bean) so that later saves from
							// tv_exit or exitFinishMatch write consistent totals.
							teamAScore = matchInfo.getScoreAll().getH();
							teamBScore = matchInfo.getScoreAll().getA();

							teamA.setScore(teamAScore);
							teamB.setScore(teamBScore);

							matchDataBean.setHomeScoreAll(teamAScore);
							matchDataBean.setAwayScoreAll(teamBScore);
						}

						// Unlike the score fields, staff umpire and court are read without a null
						// check, so this part expects the match info to always include them.
						matchDataBean.setStaffUmpireId(matchInfo.getStaffUmpire().getId());
						matchDataBean.setStaffUmpireName(matchInfo.getStaffUmpire().getName());

						matchDataBean.setCourtId(matchInfo.getCourt().getId());
						matchDataBean.setCourtName(matchInfo.getCourt().getName());
						matchDataBean.setMatchRules(String.valueOf(matchInfo.getCompetitionRules()));
						// MAX_PLAYER follows the competition rules from the server, so the number
						// of starters set by setPlayerView and updateShoufa can differ from the
						// default of 5.
						MAX_PLAYER = matchDataBean.getMatchRulesInt();
					}

					if (data.getHome() != null  && data.getHome().getPlayerStatList() != null){
						// An empty list from the server leaves the stored players untouched
						// instead of wiping them.
						if (data.getHome().getPlayerStatList().size() > 0){
							// The stored players are read before they are cleared, so that each
							// player's on-court flag and free throw count can be carried over onto
							// the fresh server copy. If the clear ran first, that local state
							// would be lost.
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
				// When the request fails, the dialog's positive button closes the activity and the
				// negative button only hides the dialog. It is skipped when the activity is
				// already finishing, so it is never shown on a window that is going away.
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
				// This runs after success and after failure alike; statistics are saved only while
				// the match has not started (status 0).
				if (matchDataBean != null) {
					//保存一下历史最新的数据
					if (matchDataBean.getStatus() == 0) {
						saveBasketTechnicalStatistics();
					}
				}
			}
		});
	}

	private void setPlayerView(boolean isRight) {
		if (isRight) {
			sortPlayers(rightPlayers);
			rightPlayerAdapter.notifyDataSetChanged();

			if (matchDataBean.getStatus() == 0) {
				for (int i = 0; i < rightPlayers.size(); i++) {
					// Players at index MAX_PLAYER and beyond are marked as substitutes; with
					// MAX_PLAYER 5, indices 0–4 start and 5 onward sit. This only runs before the
					// match starts (status 0), and only after the list is sorted, so the order of
					// sortPlayers decides who starts.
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

		for (int i = 0; i < leftPlayers.size(); i++) {
			PlayerBasketDataBean playerBean = leftPlayers.get(i);
			playerBean.setSubstitution(i >= (MAX_PLAYER));
			// XOR with 1 flips the 0/1 flag: a starter (substitution false → 0) gets 1, meaning on
			// the court; a bench player gets 0. This gives the same result as the plain
			// conditional used for the right side below.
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

	/*************************************************** 主客队球衣颜色 ***************************************************/
	private String defHomeColor="#FF0000";
	private String defAwayColor="#3988F6";


	private int MAX_PLAYER = 5;//近场球员限制
	private boolean needUpdateShoufa = false;

	private int currentStateInMatch = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
			case R.id.btn_right:
				viewStart.setVisibility(View.GONE);
				// Choosing a side defers the starting lineup update through needUpdateShoufa. The
				// sync runnable is removed before being posted again, so repeated taps leave only
				// one sync pending, 3 s after the last tap.
				needUpdateShoufa = true;
				myHandler.removeCallbacks(localDataSyncRunnable);
				myHandler.postDelayed(localDataSyncRunnable, 3000);
				popQuarter(false);
				break;
			case R.id.tv_exit:
				// Playing time is settled before the timer time is read and saved.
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
					// The teams are nulled after saving so that later callbacks cannot save them a
					// second time while the activity finishes.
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
			case R.id.tv_end:
				handlePlayerOnTime();
				timerView.stop();

				exitFinishMatch();
				break;
			case R.id.iv_add_player_left:
				AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 1, matchDataBean.getMatchID(), teamA.getTeamID(), String.valueOf(matchDataBean.getCompetitionID()), 1001);
				break;
			case R.id.iv_add_player_right:
				AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 1, matchDataBean.getMatchID(), teamB.getTeamID(), String.valueOf(matchDataBean.getCompetitionID()), 1002);
				break;
			case R.id.btn_upload:
				// Any earlier blink is cancelled first so that only one animator drives the alpha.
				// Repeat count 3 in REVERSE mode gives four 800 ms runs, fading and brightening
				// twice.
				if (uploadAnimation != null) uploadAnimation.cancel();
				uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1f, 0.4f);
				uploadAnimation.setRepeatMode(ValueAnimator.REVERSE);
				uploadAnimation.setDuration(800);
				uploadAnimation.setRepeatCount(3);
				uploadAnimation.start();
				// Marks this save as a manual re-upload.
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
				// Status 11 asks whether to end the match, status 0 shows the side picker, and any
				// other status opens the quarter selection.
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
					// This is a toggle. The match resumes when the timer is stopped and either no
					// pause is recorded or the current pause is an official one (type 1).
					// Otherwise the timer is paused as an official pause and the match is saved.
					if (!timerView.isRunning() && (!matchDataBean.isPaused() || matchDataBean.getPausedType() == 1)) {
						ctvPauseOfficial.setChecked(false);
						resumeMatch();
					} else {
						ctvPauseOfficial.setChecked(true);
						timerView.pause();
						matchDataBean.setPausedType(1);
						updateStatusTxt();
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
				// The stopwatch works only when the match is not paused or the pause is of type 4.
				if (actionAvailable()&&(matchDataBean.getPausedType()==4||!matchDataBean.isPaused()))
				    stopTime();
				break;
			case R.id.layout_event:
				break;
			default:
				// other views still go through the availability check
				actionAvailable();
				break;
		}
	}

	private void createAndShowQRCode() {
		if (matchDataBean != null) {
			// This inner check repeats the outer one, so its else branch is never taken.
			if (matchDataBean != null) {
				if (qrcodeDialog == null) {
					qrcodeDialog = new PermissionQRCodeDialog(mContext);
				}
				qrcodeDialog.show(String.valueOf(matchDataBean.getMatchID()), matchDataBean.getSportType());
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

		// Match type 0 posts the final score with status 9 and stays open to show "比赛结束". Other
		// types save the local match as status 2 and close the activity.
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

}
