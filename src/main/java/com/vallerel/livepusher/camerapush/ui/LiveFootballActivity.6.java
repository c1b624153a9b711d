package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.FootScoreBean;
import com.vallerel.commonbean.HomeAwayInfo;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.FootballLiveTextPoster;
import com.vallerel.utils.PushUtils;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener,
    PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback,
    PusherVideoQualityFragment.OnVideoQualityChangeListener {
  private Dialog dialog;
  private CameraPush mLivePusher;
  private Dialog netErrorRetryDialog;
  private PopupWindow popupWindow;
  private TextView tvPeriod;
  private WebView webCover;
  private boolean eventUploaded = true;
  private boolean matchInfoUploaded = true;
  private boolean globalStateUploaded = true;
  private boolean isGameTimeChanged = false;
  private final List<EventFootBallBean> uploadEventList = new ArrayList<>();
  private TimerView timerView;
  private TeamFootBallBean teamA = new TeamFootBallBean();
  private TeamFootBallBean teamB = new TeamFootBallBean();
  private EventFootBallBean eventFootBallBean;
  private MatchListDataBean matchBean = new MatchListDataBean();
  private final List<PeriodBean> periodList = new ArrayList<>();
  private int scoreA;
  private int scoreB;
  private boolean isStatusChanged = false;
  private boolean isMatchReset = false;
  private TimerView.TimerRunningListener timerRunningListener = new TimerView.TimerRunningListener() {
    @Override
    public void onTimerRunning(double second) {
      isMarkShown = !isMarkShown;
    }
  };

  private void showSelectPeriod() {
    // With no periods there is nothing to choose, so no popup is shown and popupWindow keeps its
    // previous value.
    if (periodList.size() <= 0) {
      return;
    }
    View contentView = View.inflate(mContext, R.layout.select_period, null);
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    MethodBean.setViewWidthAndHeightLinearLayout(recyclerView, style_2.DP_120, 0);
    recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext,
        R.layout.select_period_item, periodList) {
      @Override
      public void convert(BaseViewHolder holder, PeriodBean bean) {
        TextView textView = (TextView) holder.getView(R.id.text);
        textView.setText(bean.periodName);
        // reset and end-of-match entries are shown in red
        boolean highlight = bean.periodType == 0 || bean.periodType == 19;
        textView.setTextColor(ContextCompat.getColor(mContext, highlight ? R.color.res_color_fe0000 : R.color.black));
        MethodBean.setTextViewSize_30(textView);
        MethodBean.setLayoutSize(textView, 0, LiveFootballActivity.this.style_2.DP_35);
      }
    };
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new MyItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        changedSelectedStatus(adapter, position);
        popupWindow.dismiss();
      }
    });
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // A background drawable is set so a tap outside the popup dismisses it.
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.showAsDropDown(tvPeriod, -style_2.DP_40, 0);
  }

  private void changedSelectedStatus(final BaseRecycleViewAdapter<PeriodBean> adapter, final int position) {
    final int periodType = periodList.get(position).periodType;
    // Type 0 clears the whole match: after confirmation isMatchReset is set before finish(), so
    // finish() and whatever reads the flag see it during teardown.
    if (periodType == 0) {
      new ReminderDialog(mContext).setTitle("提示")
          .setContent("是否清空当前比赛的所有数据？")
          .setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
              dialog.dismiss();
              isMatchReset = true;
              finish();
            }
          })
          .setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
              dialog.dismiss();
            }
          }).show();
    } else if (periodType == 19) {
      new ReminderDialog(mContext).setTitle("提示")
          .setContent("是否要将当前比赛状态改为“" + MatchState.Football.getStatusName(periodType) + "”？")
          .setOnPositiveClickListener(new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
              dialog.dismiss();
              doChangeSelectedState(adapter, position, periodType);
            }
          })
          .setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
              dialog.dismiss();
            }
          }).show();
    } else {
      doChangeSelectedState(adapter, position, periodType);
      // Type 2 also runs stateCancelKongqiu, and only after the state change has been applied.
      if (periodType == 2) {
        stateCancelKongqiu();
      }
    }
  }

  private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, final int position, final int periodType) {
    // Must be computed before setStatus overwrites the old status; the switch below and the upload
    // in saveScoreInfo rely on it to tell a real transition from re-selecting the current period.
    isStatusChanged = matchBean.getStatus() != periodType;
    // The welcome text is posted only when leaving status 0, so it goes out once, at the first
    // real transition of the match.
    if (matchBean.getStatus() == 0 && isStatusChanged) {
      FootballLiveTextPoster.I().postLiveText("大家好，欢迎收看本场比赛直播", 25,
          String.valueOf(matchBean.getMatchID()), String.valueOf(matchBean.getTimerTime()));
    }
    matchBean.setStatus(periodType);

    if (isStatusChanged) {
      // Records the wall-clock start of each phase once. For statuses 8 and 9 the timer's running
      // total is also captured, cast to int, so extra-time sections can be measured from that
      // offset.
      switch (matchBean.getStatus()) {
        case 1:
          matchBean.setFirstHalfStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 8:
          matchBean.setOverFirstTimerTime((int) timerView.getTotalTime());
          matchBean.setOverFirstStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 9:
          matchBean.setOverSecondTimerTime((int) timerView.getTotalTime());
          matchBean.setOverSecondStartTime(TimeUtils.getBJTimeStamp());
          break;
        case 3:
          matchBean.setSecondHalfStartTime(TimeUtils.getBJTimeStamp());
          break;
        default:
          break;
      }
    }

    tvPeriod.setText(periodList.get(position).periodName);

    updateWaterMark();

    changeTimerStatus(matchBean.getStatus(), null);
    popupWindow.dismiss();
    // Drops the entries up to and including the chosen one, so a period already passed can't be
    // picked again; everything after the selection stays available.
    adapter.notifyItemRangeRemoved(0, position + 1);
    // Each entry into statuses 7, 8, 9 or 11 bumps the overtime counter, so selecting them one
    // after another counts several times.
    if (periodType == 7 || periodType == 8 || periodType == 9 || periodType == 11) {
      matchBean.addOverTimeCount();
    }
    if (matchBean.getMatchType() == 0) {
      saveScoreInfo(-100, false, matchBean.getStatus(), true);
    }

    // Scores sent here include penalties, so a 1-1 draw with penalties won 4-3 is posted as 5-4.
    FootballLiveTextPoster.I().postStateChangedLiveText(matchBean.getStatus(), String.valueOf(matchBean.getMatchID()),
        String.valueOf(matchBean.getTimerTime()), teamA.getScore() + teamA.getPenalty(), teamB.getScore()
            + teamB.getPenalty());

    if (alertStartLive()) {
      showStartLiveAlert();
    }
  }

  /**
   * Only match type 0 uploads scores. The timer is zeroed before the save, and the local start
   * sequence runs only after the server accepts it, through onMatchStarted.
   */
  private void startMatch() {
    if (matchBean.getMatchType() == 0) {
      isStatusChanged = true;
      timerView.setTotalTime(0L);
      saveFootScore(1, true);
    }
  }

  /**
   * Runs only after a successful start upload. The first period entry becomes the status, and half
   * scores are snapshotted from the running totals: at status 3 the totals are the first-half
   * score, at status 7 the second half is the total minus the first half, e.g. 3-1 after 2-0 gives
   * a second half of 1-1.
   */
  private void onMatchStarted() {
    if (timerView != null) {
      timerView.setTotalTime(0L);
      timerView.start();
    }
    setTeamMsg();
    isStatusChanged = true;
    changeStatusInMatch(periodList.get(0).periodType, null);
    if (matchBean.getMatchType() == 0) {
      if (matchBean.getStatus() == 3) {
        teamA.setFirstHalfScore(scoreA);
        teamB.setFirstHalfScore(scoreB);
      } else if (matchBean.getStatus() == 7) {
        teamA.setSecondHalfScore(scoreA - teamA.getFirstHalfScore());
        teamB.setSecondHalfScore(scoreB - teamB.getFirstHalfScore());
      }
    }
    // Local data sync starts 5 s after kickoff; finish() and onDestroy() remove this callback.
    myHandler.postDelayed(localDataSyncRunnable, 5000L);
    checkAndStartPush();
  }

  private void changeStatusInMatch(int newStatus, String endPenaltyShootOutEvent) {
    matchBean.setStatus(newStatus);
    tvPeriod.setText(MatchState.Football.getStatusName(newStatus));
    updateWaterMark();
    changeTimerStatus(matchBean.getStatus(), endPenaltyShootOutEvent);
  }

  private void saveFootScore() {
    saveFootScore(matchBean.getStatus(), false);
  }

  private void saveFootScore(final int currentStatus, final boolean onMatchStart) {
    // Non-type-0 matches and missing state return silently without an upload.
    if (matchBean == null || teamA == null || teamB == null || matchBean.getMatchType() != 0) {
      return;
    }
    final CenterLoadingDialog progressDialog = new CenterLoadingDialog(mContext);
    progressDialog.setCancelable(false);
    // The blocking dialog is shown only for the start upload, because onMatchStarted waits on its
    // result; routine saves run in the background.
    if (onMatchStart)
      progressDialog.show();
    NetworkFactory.saveFootScore(mContext, new Gson().toJson(getSaveScoreParam(currentStatus)), new RequestService.ObjectCallBack<Object>() {
      @Override
      public void onWin(BaseBean<Object> result) {
        if (result.getCode() == 200) {
          matchInfoUploaded = true;
          // The error icon stays on while either of the other two upload channels is still marked
          // as failed.
          setShowErrorIcon(!eventUploaded || !globalStateUploaded);
          if (onMatchStart) {
            onMatchStarted();
          } else if (currentStatus == 19) {
            finish();
          }
        } else {
          matchInfoUploaded = false;
          setShowErrorIcon(true);
        }
        progressDialog.cancel();
        showToast(result.getMsg());
      }

      @Override
      public void onFailed(Throwable arg0, boolean arg1) {
        progressDialog.cancel();
        showToast(arg0.getMessage());
        matchInfoUploaded = false;
        setShowErrorIcon(true);
      }

      @Override
      public void onCancel(Callback.CancelledException arg0) {
      }

      @Override
      public boolean onObjectCache(BaseBean<Object> result) {
        return false;
      }

      @Override
      public void onDone() {
        // Refreshes the displayed score after every attempt, whether it succeeded or failed.
        if (matchBean != null) {
          setScoreInfo(-100, false, -100, false);
        }
      }
    });
  }

  private FootScoreBean getSaveScoreParam(int currentStatus) {
    FootScoreBean bean = new FootScoreBean();
    bean.setMatchID(matchBean.getMatchID());
    bean.setStatus(currentStatus);
    bean.setTimeElapsed(String.valueOf(computeSectionTime(currentStatus)));
    // Building the request clears the pending-change flags, so they are cleared even if the upload
    // fails.
    isStatusChanged = false;
    isGameTimeChanged = false;
    // A draw leaves the winning party unset.
    if (scoreA > scoreB) {
      bean.setWinningParty(teamA.getTeamID());
    } else if (scoreA < scoreB) {
      bean.setWinningParty(teamB.getTeamID());
    }
    ScoreBean scoreHalf = new ScoreBean();
    scoreHalf.setH(teamA.getFirstHalfScore());
    scoreHalf.setA(teamB.getFirstHalfScore());
    bean.setScoreHalf(scoreHalf);

    ScoreBean score = new ScoreBean();
    // Full-time score covers both halves; scoreAll adds overtime and is sent only when the match
    // has overtime. Penalties are always sent on their own.
    score.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore());
    score.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore());
    bean.setScore(score);

    if (matchBean.hasOvertime()) {
      ScoreBean scoreAll = new ScoreBean();
      scoreAll.setH(teamA.getFirstHalfScore() + teamA.getSecondHalfScore() + teamA.getOverTimeScore());
      scoreAll.setA(teamB.getFirstHalfScore() + teamB.getSecondHalfScore() + teamB.getOverTimeScore());
      bean.setScoreAll(scoreAll);
    }

    ScoreBean scorePenalty = new ScoreBean();
    scorePenalty.setH(teamA.getPenalty());
    scorePenalty.setA(teamB.getPenalty());
    bean.setScorePenalty(scorePenalty);

    HomeAwayInfo colour = new HomeAwayInfo();
    // A positive colour index chosen for the match overrides the team's default clothes colour.
    if (matchBean.getHomeClothesColor() > 0) {
      colour.setH(TeamColor.I().getColorTextByValue(matchBean.getHomeClothesColor()));
    } else {
      colour.setH(teamA.getClothesColor());
    }
    if (matchBean.getAwayClothesColor() > 0) {
      colour.setA(TeamColor.I().getColorTextByValue(matchBean.getAwayClothesColor()));
    } else {
      colour.setA(teamB.getClothesColor());
    }
    bean.setColour(colour);
    return bean;
  }

  private void saveFootBallEvent(final List<EventFootBallBean> list, final String arrayName, final boolean isNiceEvent) {
    NetworkFactory.saveFootBallEvent(mContext, matchBean.getMatchID(), arrayName, list,
        new RequestService.ListCallBack<EventFootBallBean>() {
          @Override
          public void onWin(BaseListBean<EventFootBallBean> bean) {
            if (bean.getCode() == 200) {
              uploadEventList.clear();
              // Deletions don't clear the eventUploaded flag on success, and their failures aren't
              // queued for retry.
              if (!"deldataList".equals(arrayName)) {
                eventUploaded = true;
                setShowErrorIcon(!globalStateUploaded || !matchInfoUploaded);
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                  // Server ids are matched to local events by position. Each local row is updated
                  // through its old id before the new id replaces it, so the stored record keeps
                  // pointing at the same event.
                  for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null || i >= bean.getData().size() || bean.getData().get(i) == null) {
                      continue;
                    }
                    String currentListID = list.get(i).getId();
                    list.get(i).setId(bean.getData().get(i).getId());
                    list.get(i).setmUploadStatus(1);
                    list.get(i).updateAll("id=?", currentListID);
                    postLiveText(list.get(i));
                  }
                }
              }

              saveFootBallAllTechnologyStatistics();
              if (matchBean != null) {
                setScoreInfo(-100, false, -100, false);
              }
              if ("adddataList".equals(arrayName) && isNiceEvent) {
                askNiceEvent(eventFootBallBean);
              }
            } else {
              if ("adddataList".equals(arrayName)) {
                eventUploaded = false;
                // A non-200 reply queues a copy of only the last event recorded, while a network
                // failure queues copies of the whole batch.
                addToUploadEventList(eventFootBallBean.deepCopy());
                setShowErrorIcon(true);
              }
            }
          }

          @Override
          public void onFailed(Throwable arg0, boolean arg1) {
            if ("adddataList".equals(arrayName)) {
              eventUploaded = false;
              setShowErrorIcon(true);
              for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                  addToUploadEventList(list.get(i).deepCopy());
                }
              }
            }
          }

          @Override
          public void onCancel(Callback.CancelledException arg0) {
          }

          @Override
          public boolean onObjectCache(BaseListBean<EventFootBallBean> result) {
            return false;
          }

          @Override
          public void onDone() {
          }
        });
  }

  @Override
  public void finish() {
    if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
      mLivePusher.stopPreview();
    }
    if (webCover != null) {
      webCover.clearCache(true);
    }
    savePushSetting();
    BroadCastUtils.unRegist(LiveFootballActivity.this, mReceiver);

    if (matchBean != null) {
      PushUtils.I().releaseFootballScore(getMatchId());
      PushUtils.I().releaseFootballTech(getMatchId());
    }

    // Clearing the listener stops watermark blinking callbacks during teardown.
    timerRunningListener = null;
    FootballLiveTextPoster.I().clean();
    if (myHandler != null) {
      myHandler.removeCallbacks(localDataSyncRunnable);
    }
    // Saves the current status as the last status so the match can be resumed in that state later.
    if (matchBean != null) {
      matchBean.setLastStatus(matchBean.getStatus());
      matchBean.saveOrUpdate("matchID=?", matchBean.getMatchID() + "");
    }
    setResult();
    if (timerView != null && timerView.isRunning()) {
      timerView.stop();
    }
    // While pushing, closing the live room handles the exit instead of calling super.finish()
    // directly.
    if (mLivePusher != null && mLivePusher.isPushing()) { //正在推流
      closeLiveRoomAndExit();
    } else {
      super.finish();
    }
  }

  private AnimationDrawable stopIcon = null;

  @Override
  protected void onDestroy() {
    if (stopIcon != null && stopIcon.isRunning()) {
      stopIcon.stop();
    }
    if (mLivePusher != null && mLivePusher.isPreviewStarted()) {
      mLivePusher.stopPreview();
    }
    if (myHandler != null) {
      myHandler.removeCallbacksAndMessages(null);
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    hideLoadingDialog();
    if (netErrorRetryDialog != null) {
      netErrorRetryDialog.dismiss();
    }
    LogUtils.e("code=  App onDestroy()");
    // Called without a null check, unlike the earlier uses of mLivePusher in this method.
    mLivePusher.destroy();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRollBackEvent(EventRollbackEvent event) {
    if (event != null) {
      rollbackEvent(event.getBean());
    }
  }
}
