package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.bean.MatchInfoBean;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.scoreboard.ScoreboardSettingDialog;
import com.vallerel.scoreboard.ringmatch.NewRoundCreateListener;
import com.vallerel.scoreboard.ringmatch.RingMatchDialog;
import com.vallerel.scoreboard.ringmatch.RingTeamBean;
import com.vallerel.scoreboard.ringmatch.RoundTeamChangedListener;
import com.vallerel.utils.BroadCastUtils;
import java.util.List;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
    PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
    CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
    CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback,
    PushVideoSettingDialog.OnVideoQualityChangeListener {;
  private CheckQualityRunnable checkQualityRunnable;
  private MatchStatusChecker statusChecker;
  private View layoutScoreBar;
  private TextView tvPeriod;
  private TimerView timerView;
  private FootballCommandManager commandManager;
  private RingMatchDialog ringMatchDialog;
  private SelectTeamTypeDialog selectTeamTypeDialog;
  private Dialog reminderDialog;
  private EnterPasswordDialog enterPasswordDialog;
  private MatchListDataBean matchBean;
  boolean firstLoad;
  private BroadcastReceiver mReceiver;
  private final int sportType;
  private Dialog dialog;
  private ImageView btnUpload;
  private ImageView ivExpand;
  private String mPassword;
  private boolean isLineupReminded = false;
  private boolean isMemberReminded = false;
  private boolean needUpdateMatchList;
  private boolean enablePusher;
  private boolean autoStartLive;
  private TeamFootBallBean teamA;
  private TeamFootBallBean teamB;
  private ScoreboardSettingDialog settingDialog;
  private ReminderDialog webCoverRemindDialog;

  private CameraPush mLivePusher;

  private void showSettingDialog() {
    if (settingDialog == null) {
      settingDialog = new ScoreboardSettingDialog(mContext, sportType);
      settingDialog.setCancelable(true);
      settingDialog.setCanceledOnTouchOutside(true);
      settingDialog.setOnPresentPlayerListener(new ScoreboardSettingDialog.OnPresentPlayerListener() {
        @Override
        public void onPresentPlayerClicked(ScoreboardSettingDialog dialog) {
          showMemberListDialog();
        }
      });
      settingDialog.setOnAddPlayerListener(new ScoreboardSettingDialog.OnAddPlayerListener() {
        @Override
        public void onAddPlayerClicked(ScoreboardSettingDialog dialog) {
          // Index 0 picks team A with team type 1011 and index 1 picks team B with 1012. Any other
          // index leaves teamId at 0 and shows an error toast instead of opening
          // AddPlayerActivity. A team whose id is not above zero is rejected the same way.
          showChooseTeamDialog((selectTeamDialog, selectedTeamIndex) -> {
            selectTeamDialog.dismiss();
            long teamId = 0L;
            int teamType = 0;
            if (selectedTeamIndex == 0) {
              teamId = teamA.getTeamID();
              teamType = 1011;
            } else if (selectedTeamIndex == 1) {
              teamId = teamB.getTeamID();
              teamType = 1012;
            }
            if (teamId > 0) {
              AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamId, String.valueOf((matchBean.getCompetitionID())), teamType);
            } else {
              showToast("球队信息有误，无法添加球员");
            }
          });
        }
      });
      settingDialog.setOnLineupListener(new ScoreboardSettingDialog.OnLineupListener() {
        @Override
        public void onLineupClicked(ScoreboardSettingDialog dialog) {
          showLineupSettingDialog();
        }
      });
      settingDialog.setOnADControlListener(new ScoreboardSettingDialog.OnADControlListener() {
        @Override
        public void onADControlClicked(ScoreboardSettingDialog dialog) {
          showADManageDialog();
        }
      });
    }
    // Adding players is enabled only when the match has no competition id, meaning the competition
    // id is 0. This is re-evaluated every time the dialog is shown, while the listeners are
    // attached only on first creation.
    settingDialog.setEnableAddPlayer(matchBean.getCompetitionID() == 0);
    if (!settingDialog.isShowing()) {
      settingDialog.show();
    }

  }

  private void showChooseTeamDialog(SelectTeamTypeDialog.OnTypeSelectedListener onTypeSelectedListener) {
    showTeamTypeSelect(getResources().getString(R.string.res_choose_team), false, onTypeSelectedListener);
  }

  /**
   * Any dialog already showing is dismissed and a fresh one is built each time, so the listener
   * and team names always match the current call and matchBean.
   */
  private void showTeamTypeSelect(String title, boolean isReverseTeam, SelectTeamTypeDialog.OnTypeSelectedListener onTypeSelectedListener) {
    if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
      selectTeamTypeDialog.dismiss();
    }
    selectTeamTypeDialog = new SelectTeamTypeDialog(this);
    selectTeamTypeDialog.setTitle(title);
    selectTeamTypeDialog.setChoosePausedMode(isReverseTeam);
    selectTeamTypeDialog.setOnTypeSelectedListener(onTypeSelectedListener);
    selectTeamTypeDialog.setHomeColor(matchBean.getHomeClothesColor());
    selectTeamTypeDialog.setAwayColor(matchBean.getAwayClothesColor());
    selectTeamTypeDialog.show(matchBean.getHomeTeamName(), matchBean.getAwayTeamName());
  }

  /**
   * The previous reminder dialog is closed before the finishing check, so nothing is left showing
   * on a dying activity. The reminded flag is set only when the dialog is actually shown.
   */
  private void showLineUpRemindDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (isFinishing() || isDestroyed()) {
      return;
    }
    dialog = new ReminderDialog(mContext)
      .setTitle(getResources().getString(R.string.res_config_lineup))
      .setContent(getResources().getString(R.string.res_not_config_lineup))
      .setOnPositiveClickListener(dialog -> {
        dialog.dismiss();
        showLineupSettingDialog();
      });
    dialog.show();
    isLineupReminded = true;
  }

  private void showMemberRemindDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (isFinishing() || isDestroyed()) {
      return;
    }
    dialog = new ReminderDialog(mContext)
      .setTitle(getResources().getString(R.string.res_config_present_players))
      .setContent(getResources().getString(R.string.res_not_config_member))
      .setOnPositiveClickListener(dialog -> {
        dialog.dismiss();
        showMemberListDialog();
      });
    dialog.show();
    isMemberReminded = true;
  }

  /**
   * The dialog is built once and reused. Retry dismisses it and reloads the web cover; the
   * negative button only shows a tip.
   */
  private void showWebCoverRemind() {
    if (webCoverRemindDialog == null) {
      webCoverRemindDialog = new ReminderDialog(mContext)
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
              initWebCoverView();
            }
          }
          );
    }
    if (!webCoverRemindDialog.isShowing()) {
      webCoverRemindDialog.show();
    }
  }

  /**
   * Visibility rule when enable is false: period and timer become INVISIBLE and keep their layout
   * space, while the upload button and score bar become GONE. The expand icon is touched only when
   * the pusher is enabled.
   */
  private void applyScoreOperationEnable(boolean enable) {
    tvPeriod.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    timerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    btnUpload.setVisibility(enable ? View.VISIBLE : View.GONE);
    layoutScoreBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    if (enablePusher) {
      ivExpand.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * The listeners are reattached on every call. OK stores the password and reloads match info;
   * cancel closes the activity, since scoring cannot continue without access.
   */
  private void needPassword() {
    if (enterPasswordDialog == null) {
      enterPasswordDialog = new EnterPasswordDialog(this);
    }
    enterPasswordDialog.setOnOkClickListener(new EnterPasswordDialog.OnOkClickListener() {
      @Override
      public void onOKClicked(EnterPasswordDialog dialog, String password) {
        showLoadingDialog();
        mPassword = password;
        getMatchInfo();
        dialog.dismiss();
      }
    });
    enterPasswordDialog.setOnCancelClickListener(new EnterPasswordDialog.OnCancelClickListener() {
      @Override
      public void onCancelClicked(EnterPasswordDialog dialog) {
        finish();
      }
    });
    if (!enterPasswordDialog.isShowing()) {
      enterPasswordDialog.show();
    }
  }

  /**
   * A new RingMatchDialog is built each time from the current matchBean, so it never shows data
   * from an earlier round.
   */
  private void showRingMatchDialog() {
    if (ringMatchDialog != null && ringMatchDialog.isShowing()) {
      ringMatchDialog.dismiss();
    }
    ringMatchDialog = new RingMatchDialog(mContext, matchBean, true);
    ringMatchDialog.setNewRoundCreateListener(new NewRoundCreateListener() {
      @Override
      public void onNewRoundCreated(String newMatchId) {
        ringMatchDialog.dismiss();
        needUpdateMatchList = true;
        handleNewRound(newMatchId, false);
      }
    });
    ringMatchDialog.setRoundTeamChangedListener(new RoundTeamChangedListener() {
      @Override
      public void onRoundTeamChanged(RingTeamBean teamA, RingTeamBean teamB) {
        // Clearing teamA and teamB forces initTeamInfo to rebuild the teams for the changed round
        // before match info is fetched again.
        needUpdateMatchList = true;
        LiveFootballCloudActivity.this.teamA = null;
        LiveFootballCloudActivity.this.teamB = null;
        initTeamInfo();
        getMatchInfo();

      }
    });
    ringMatchDialog.show();
  }

  /**
   * Tears down the current round before loading the next: clears both status texts, releases the
   * push, unregisters the receiver and releases the status checker and command manager, since the
   * load path builds a new command manager. If the live stream was running, autoStartLive is set
   * so the push restarts once the new round's data arrives.
   */
  private void handleNewRound(String newMatchId, boolean isFinished) {
    showLoadingDialog();
    updateStatusText(true, "");
    updateStatusText(false, "");
    releasePush();
    BroadCastUtils.unRegist(this, mReceiver);
    statusChecker.release();
    commandManager.release();
    if (enablePusher && mLivePusher.isPushing()) {
      autoStartLive = true;
      stopPush();
    }
    // A round that is already finished, or a match whose status is 4, goes straight to loading the
    // new round. Otherwise the current match is first saved with status 4 by
    // finishAndGetMatchInfo.
    if (isFinished || matchBean.getStatus() == 4) {
      getNewMatchRoundInfo(newMatchId);
    } else {
      finishAndGetMatchInfo(newMatchId);
    }
  }

  /**
   * Saves the current score with status 4, then loads the new round whether the save succeeds or
   * fails. A failed save never blocks switching rounds.
   */
  private void finishAndGetMatchInfo(String newMatchId) {
    NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(4), new RequestService.ObjectCallBack<Object>() {
      @Override
      public void onCancel(Callback.CancelledException cex) {

      }

      @Override
      public void onWin(BaseBean<Object> objectBaseBean) {
        getNewMatchRoundInfo(newMatchId);
      }

      @Override
      public void onFailed(Throwable ex, boolean isOnCallback) {
        getNewMatchRoundInfo(newMatchId);
      }

      @Override
      public boolean onObjectCache(BaseBean<Object> data) {
        return false;
      }

      @Override
      public void onDone() {

      }
    });
  }

  /**
   * An empty match id only hides the loading dialog; the activity keeps its torn-down state and
   * nothing is reloaded.
   */
  private void getNewMatchRoundInfo(String newMatchId) {
    if (TextUtils.isEmpty(newMatchId)) {
      hideLoadingDialog();
      return;
    }
    showLoadingDialog();
    com.vallerel.livepusher.camerapush.net.NetworkFactory.getMatchInfo(mContext, newMatchId, sportType, null, new RequestService.ObjectCallBack<MatchInfoBean>() {
      @Override
      public void onCancel(Callback.CancelledException cex) {

      }

      @Override
      public void onWin(BaseBean<MatchInfoBean> result) {
        hideLoadingDialog();
        if (result.getCode() == 200) {
          matchBean = new MatchListDataBean();
          matchBean.setChallengeMatchID(result.getData().getChallengeMatchID());
          matchBean.setChallengeMatch(result.getData().isChallengeMatch());
          matchBean.setMatchTimeDown(result.getData().isMatchTimeDown());
          // Long.parseLong throws NumberFormatException if the match or team id in the response is
          // not numeric.
          matchBean.setMatchID(Long.parseLong(result.getData().getMatchID()));
          matchBean.setHomeTeamID(Long.parseLong(result.getData().getHomeTeamID()));
          matchBean.setHomeTeamName(result.getData().getHomeTeamName());
          matchBean.setHomeTeamPhoto(result.getData().getHomeTeamPhoto());
          matchBean.setAwayTeamID(Long.parseLong(result.getData().getAwayTeamID()));
          matchBean.setAwayTeamName(result.getData().getAwayTeamName());
          matchBean.setAwayTeamPhoto(result.getData().getAwayTeamPhoto());
          matchBean.setDate(result.getData().getDate());
          matchBean.setMatchRules(String.valueOf(result.getData().getMatchRules()));
          matchBean.setTime(String.valueOf(result.getData().getTime()));
          matchBean.setMatchStatus(result.getData().getMatchStatus());
          // Team fields are cleared before initTeamInfo so team data from the previous round is
          // not reused.
          teamA = null;
          teamB = null;
          initTeamInfo();
          syncMatchInfo(result.getData());
          setData();
          // firstLoad is true only while loadOnCreate and startMatchStateChecker run. It is reset
          // right after, so only this reload is treated as a first load.
          firstLoad = true;
          loadOnCreate();
          startMatchStateChecker();
          firstLoad = false;
          commandManager = new FootballCommandManager(mContext);
          commandManager.init(getMatchId());
          // Restarts the push stopped in handleNewRound, once. Clearing the flag first keeps a
          // later reload from starting it again.
          if (enablePusher && autoStartLive) {
            autoStartLive = false;
            checkAndStartPush();
          }
        } else if (result.getCode() == 403) {
          showToast(result.getMsg());
          needPassword();
        } else {
          showToast(result.getMsg());
        }
      }

      @Override
      public void onFailed(Throwable ex, boolean isOnCallback) {
        hideLoadingDialog();
        if (reminderDialog != null) {
          reminderDialog.dismiss();
        }
        reminderDialog = new ReminderDialog(mContext)
            .setTitle("比赛信息加载失败")
            .setContent(ex.getMessage())
            .setPositiveButtonText(getString(R.string.res_retry))
            .setOnPositiveClickListener(new OnPositiveClickListener() {
              @Override
              public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                getMatchInfo();
              }
            })
            .setNegativeButtonText("退出计分")
            .setOnNegativeClickListener(new OnNegativeClickListener() {
              @Override
              public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
                finish();
              }
            });
        reminderDialog.show();
      }

      @Override
      public boolean onObjectCache(BaseBean<MatchInfoBean> data) {
        return false;
      }

      @Override
      public void onDone() {

      }
    });
  }

  /**
   * Statuses 1, 3, 8 and 9 return true; every other status returns false.
   */
  private boolean shouldChangeTime(int status) {
    return status == 1 || status == 3 || status == 8 || status == 9;
  }

  @Override
  public void onAudioQualityChange(int newNetType, int netQuality) {

  }

  @Override
  public void onHomeOrientationChange(boolean isHorizontal) {

  }

  @Override
  public void onHardwareAcceleration(boolean enable) {

  }

  @Override
  public void onSendMessage(String message) {

  }

  /**
   * Delayed network quality check. When it runs it shows or hides the poor-network dialog for the
   * stored speed, then clears checkQualityRunnable so a new check can be scheduled. setSpeed
   * updates the speed that a pending run will test.
   */
  private class CheckQualityRunnable implements Runnable {

    int netSpeed = 0;

    public CheckQualityRunnable(int speed) {
      this.netSpeed = speed;
    }

    @Override
    public void run() {
      if (shouldShowPoorNet(netSpeed)) {
        LogUtils.e("CameraPushImpl", "延迟校验 ✔");
        showPoorNetworkDialog(netSpeed);
        LogUtils.e("CameraPushImpl", "显示对话框 ✔");

      } else {
        hidePoorNetworkDialog();
      }
      checkQualityRunnable = null;
    }

    public void setSpeed(int speed) {
      this.netSpeed = speed;
    }
  }

  /**
   * 选择单个时间的回调
   */
  public interface TimeSelectCallback {
    /**
     * 当前时间，秒
     */
    void onSelect(int timeInSeconds);
  }

  /**
   * 选择时间范围的回调
   */
  public interface TimeRangeSelectCallback {
    void onSelect(int timeBegin, int timeEnd, int eventType);
  }


  /**
   * 选择球员的回调
   */
  public interface PlayerSelectCallback {
    void onSelect(PlayerPatingBean owner, PlayerPatingBean assistant, int timeInSeconds);
  }

  /**
   * 换人时选择多个球员的回调
   */
  public interface ChangePlayerSelectionCallback {
    void onSelect(List<PlayerPatingBean> playerOutList, List<PlayerPatingBean> playerInList, int timeInSeconds);
  }

}
