package co.vallerel.xiaoqiumipushclient.match;

import android.app.Dialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;

import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.UploadBasketTeamTechnologyStatisticalBean;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球比分板
 */
@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvQuarter;

    private MatchListDataBean matchDataBean;

    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();

    private TextView eventText;


    private boolean techUploadFaile;

    private boolean scoreUploadFailed;
    private ImageView ivUploadFailed;



    private void saveBasketTechnicalStatistics() {
        UploadBasketTeamTechnologyStatisticalBean data = new UploadBasketTeamTechnologyStatisticalBean();
        data.setMatchId(matchDataBean.getMatchID());
        UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean uploadHomeBean = new UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean();
        // The current-period foul count is written into the team bean before it is attached, so
        // the upload carries the fouls for the match's current status.
        teamA.setQuarterFoul(teamA.getCurrentFoul(matchDataBean.getStatus()));
        uploadHomeBean.setTeamStatList(teamA);
        uploadHomeBean.setPlayerStatList(leftPlayers);
        data.setHomeTeam(uploadHomeBean);

        UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean uploadAwayBean = new UploadBasketTeamTechnologyStatisticalBean.UploadHomeBean();
        uploadAwayBean.setTeamStatList(teamB);
        teamB.setQuarterFoul(teamB.getCurrentFoul(matchDataBean.getStatus()));
        uploadAwayBean.setPlayerStatList(rightPlayers);
        data.setAwayTeam(uploadAwayBean);
        NetworkFactory.saveBasketTechnicalStatistics(mContext, new Gson().toJson(data), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> resultBeen) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> resultBeen) {
                // The server message is shown on any non-200 code, or on every reply while
                // reUpload is set, as long as the message is not empty.
                if ((reUpload || (resultBeen.getCode() != 200)) && !TextUtils.isEmpty(resultBeen.getMsg())) {
                    showToast(resultBeen.getMsg());
                }
                // Any code other than 200 counts as a failed upload even though the request itself
                // completed; this keeps the failed icon visible.
                techUploadFaile = (resultBeen.getCode() != 200);
                // reUpload only applies to one reply and is cleared after it.
                reUpload = false;
                setShowFailedIcon();
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                techUploadFaile = true;
                setShowFailedIcon();
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * The icon stays visible while either the score upload or the technical statistics upload is
     * marked as failed; each flag is cleared only by its own successful upload.
     */
    private boolean shouldShowFailedIcon() {
        return scoreUploadFailed || techUploadFaile;
    }

    private void setShowFailedIcon() {
        // The icon view may not be bound yet when a callback arrives; in that case nothing is
        // shown.
        if (ivUploadFailed == null) {
            return;
        }
        ivUploadFailed.setVisibility(shouldShowFailedIcon() ? View.VISIBLE : View.GONE);
    }




    public interface TimeSelectCallback {
        void onSelect(int timeSecond);
    }

    private EventBasketDataBean createBasketballData(PlayerBasketDataBean playerData, boolean away, int status) {

        EventBasketDataBean basketDataBean = new EventBasketDataBean();
        basketDataBean.setRight(away);
        // The event id comes from the wall clock in milliseconds, so two events created in the
        // same millisecond get the same id.
        basketDataBean.setEventId(System.currentTimeMillis());
        basketDataBean.setMatchId(matchDataBean.getMatchID());
        String actionName = MatchEvent.Basketball.getActionNameByType(status);
        basketDataBean.setActionTitle(actionName);
        basketDataBean.setActionType(status);
        TeamBasketDataBean basketDataBeanTeam = away ? teamB : teamA;

        basketDataBeanTeam.setUpdateTime(TimeUtils.getDate24());
        basketDataBean.setHomeOrAway(basketDataBeanTeam.getTeamType());
        basketDataBean.setTeamName(basketDataBeanTeam.getTeamName());
        basketDataBean.setTeamID(basketDataBeanTeam.getTeamID());
        // New events start with upload status 0 and share one timestamp for both create and update
        // time.
        basketDataBean.setmUploadStatus(0);
        String createTime = TimeUtils.getDate24();
        basketDataBean.setCreateTime(createTime);
        basketDataBean.setUpdateTime(createTime);
        basketDataBean.setStatus(matchDataBean.getStatus());

        basketDataBean.setPlayerID(playerData.getPlayerID());
        basketDataBean.setPlayerName(playerData.getPlayerName());
        basketDataBean.setShirtNo(playerData.getShirtNo());
        // The event is stamped with the timer's current total time, so it matches the clock value
        // shown when the action was recorded.
        basketDataBean.setTime(timerView.getTotalTime());

        return basketDataBean;
    }



    private TimerView timerView;

    private Dialog dialog;
    private TeamBasketDataBean teamA, teamB;

    private int pauseCountA, pauseCountB;

    private List<PeriodBean> periodList = new ArrayList<>();
    private int currentStateInMatch = 0;
    private boolean isEditMode = false;
    private int uiOptions;


    private boolean reUpload = false;
    private boolean needUpdateShoufa = false;

    /**
     * 篮球赛默认的时间
     */
    private int defQuarterTime = 600;

    /**
     * 选中的比赛时间
     */
    private int selectTimeValue = 0;
    /**
     * 选择的赛程
     */
    private int selectPeriodPos = 0;
    private PopupWindow popupWindow;
    private boolean isMatchReset = false;

    /**
     * Paused type 2 marks a home timeout and 3 an away timeout; the counter is bumped before it is
     * stored on the team, so the first timeout is saved as 1.
     */
    private void homePause() {
        teamA.setPauseCount(++pauseCountA);
        showTeamPaused();
        matchDataBean.setPausedType(2);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null, false, 101);
        DBUtil.saveUpdateMatch(matchDataBean);
    }

    private void awayPause() {
        teamB.setPauseCount(++pauseCountB);
        showTeamPaused();
        matchDataBean.setPausedType(3);
        timerView.pause();
        updateStatusTxt();
        setLogTxt(null, true, 102);
        DBUtil.saveUpdateMatch(matchDataBean);
    }

    /**
     * Odd statuses 1, 3, 5, 7 and 10 are playing periods and restart the clock. Even statuses 2 to
     * 8 are breaks, where resuming opens the period picker instead. Any other status only clears
     * the pause in edit mode.
     */
    private void resumeMatch() {
        switch (matchDataBean.getStatus()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 10:
                tvQuarter.setText(getQuarterName());
                matchDataBean.setPausedType(0);
                setLogTxt(null, false, 104);
                timerView.start();
                DBUtil.saveUpdateMatch(matchDataBean);
                updateStatusTxt();
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                popQuarter(true);
                break;
            default:
                if (isEditMode) {
                    matchDataBean.setPausedType(0);
                    DBUtil.saveUpdateMatch(matchDataBean);
                    updateStatusTxt();
                }
                break;
        }
    }

    /**
     * Toggles the game clock. Paused type 4 marks a plain clock stop, as distinct from a team
     * timeout.
     */
    private void stopTime() {
        if (timerView.isRunning()) {
            timerView.pause();
            matchDataBean.setPausedType(4);
        } else {
            timerView.start();
            matchDataBean.setPausedType(0);
        }
        updateStatusTxt();
        DBUtil.saveUpdateMatch(matchDataBean);
    }


    private void showTimeSelect(final TimeSelectCallback callback) {
        dialog = new SelectTimeDialog(mContext)
                .setMaxTimeMinute(100)
                .setSelectedTime(selectTimeValue)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int timeSecond) {
                        // The chosen value is kept so the next dialog opens on it, even when no
                        // callback is given.
                        selectTimeValue = timeSecond;
                        if (callback != null) {
                            callback.onSelect(timeSecond);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 选择赛程
     */
    private void popQuarter(boolean showCancel) {
        // Guards against stacking a second popup, and against showing a window on an activity that
        // is finishing, which would fail with a bad window token.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Preselects the row matching the current status; if none matches, the previous
        // selectPeriodPos is kept.
        for (int i = 0; i < periodList.size(); i++) {
            if (matchDataBean.getStatus() == periodList.get(i).periodType) {
                selectPeriodPos = i;
                break;
            }
        }
        // Starts from the timer's original total, in seconds. For example, 600 is shown as 10:00
        // after multiplying by 1000 for the ms formatter.
        selectTimeValue = (int) (timerView.getOriginTotalTime());
        View rootView = View.inflate(mContext, R.layout.pop_lq_next_quarter, null);
        rootView.setSystemUiVisibility(uiOptions);
        TextView tvCurrentQuarter = rootView.findViewById(R.id.tvCurrentQuarter);
        final TextView etTime = rootView.findViewById(R.id.etTime);
        MethodBean.setTextViewSize_36(etTime);
        etTime.setPadding(style_2.DP_8, style_2.DP_8, style_2.DP_8, style_2.DP_8);
        TextView tvCancel = rootView.findViewById(R.id.tvCancel);
        TextView tvSure = rootView.findViewById(R.id.tvSure);

        if (showCancel) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }

        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int timeSecond) {
                        selectTimeValue = timeSecond;
                        etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });

        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MethodBean.setTextViewSize_32(tvSure);
        MethodBean.setTextViewSize_32(tvCancel);
        MethodBean.setTextViewSize_32(tvCurrentQuarter);

        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_content), style_2.DP_280, 0);
        MethodBean.setLayoutSize(tvSure, style_2.DP_100, style_2.DP_50);
        MethodBean.setLayoutSize(tvCancel, style_2.DP_100, style_2.DP_50);

        if (matchDataBean.getStatus() == 0) {
            tvCurrentQuarter.setText("当前比赛未开始");
        } else {
            tvCurrentQuarter.setText("当前" + matchDataBean.getBasketStatusName());
        }

        RecyclerView rvQuarter = rootView.findViewById(R.id.rv_quarter);
        MethodBean.setRvNoExceptionVertical(rvQuarter, mContext);
        MethodBean.setLayoutSize(rvQuarter, style_2.DP_120, 0);
        rvQuarter.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        final BaseRecycleViewAdapter adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext, R.layout.select_period_item, periodList) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean item) {
                TextView tvText = (TextView) holder.getView(R.id.text);
                tvText.setText(item.periodName);
                // Type 0, which resets the match, and type 13, which deletes it, are the
                // destructive entries and are drawn in red.
                boolean goal = item.periodType == 0 || item.periodType == 13;
                tvText.setTextColor(ContextCompat.getColor(mContext, goal ? R.color.color_fe0000 : R.color.black));
                MethodBean.setTextViewSize_30(tvText);
                MethodBean.setLayoutSize(tvText, 0, style_2.DP_35);
                boolean curPos = selectPeriodPos == holder.getAdapterPosition();
                tvText.setBackgroundColor(ContextCompat.getColor(mContext, curPos ? R.color.color_4687D7 : R.color.white));
            }
        };
        rvQuarter.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPeriodPos = position;
                PeriodBean periodBean = periodList.get(selectPeriodPos);
                // Reselecting the current period keeps its running total; another playing period
                // defaults to defQuarterTime of 600 s; a non-playing period gets 0.
                if (matchDataBean.getStatus() == periodBean.periodType) {
                    selectTimeValue = (int) timerView.getOriginTotalTime();
                } else {
                    if (isQuarterPlaying(periodBean.periodType)) {
                        selectTimeValue = defQuarterTime;
                    } else {
                        selectTimeValue = 0;
                    }
                }
                etTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                adapter.notifyDataSetChanged();
            }
        });
        matchDataBean.getStatus();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PeriodBean periodBean = periodList.get(selectPeriodPos);
                // A playing period needs a nonzero countdown; with selectTimeValue at 0 the timer
                // would be set to zero and the period could not run.
                if (isQuarterPlaying(periodBean.periodType) && selectTimeValue == 0) {
                    showToast("请选择此节次比赛倒计时");
                    return;
                }
                // Type 0 only sets isMatchReset and finishes the activity after confirmation;
                // nothing is cleared here.
                if (periodBean.periodType == 0) {
                    //未开始
                    new ReminderDialog(mContext).setTitle("提示").setContent("是否清空当前比赛的所有数据？").setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            isMatchReset = true;
                            ScoreBoardBasketActivity.this.finish();
                        }
                    }).setShowNegativeButton(true).setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (periodBean.periodType == 13) {
                    //删除比赛
                    new ReminderDialog(mContext).setTitle("提示").setContent("是否删除当前比赛 ？").setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            // Deletion is sent as a score save with status 13.
                            matchDataBean.setStatus(13);
                            saveBasketScore(13);
                        }
                    }).setShowNegativeButton(true).setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    eventText.setText("");
                    tvQuarter.setText(periodBean.periodName);
                    popupWindow.dismiss();
                    // Keeps the status from before the switch, so the "period start" text further
                    // down is logged only when the period actually changes and not when the same
                    // period is confirmed again.
                    int status = matchDataBean.getStatus();
                    matchDataBean.setStatus(periodBean.periodType);
                    switch (matchDataBean.getStatus()) {
                        case 1:
                            matchDataBean.setSectionStartTime1(TimeUtils.getBJTimeStampS());
                            break;
                        case 3:
                            matchDataBean.setSectionStartTime2(TimeUtils.getBJTimeStampS());
                            break;
                        case 5:
                            matchDataBean.setSectionStartTime3(TimeUtils.getBJTimeStampS());
                            break;
                        case 7:
                            matchDataBean.setSectionStartTime4(TimeUtils.getBJTimeStampS());
                            break;
                        case 10:
                            matchDataBean.setSectionOverTime(TimeUtils.getBJTimeStampS());
                            break;
                        default:

                    }

                    // Mirrors the new status into currentStateInMatch once the section start time
                    // has been stamped.
                    currentStateInMatch = matchDataBean.getStatus();
                    if (isQuarterPlaying(periodBean.periodType)) {
                        // Entering a playing period resets the countdown to the chosen seconds and
                        // clears the players' on-court time for both sides.
                        timerView.setTotalTime(selectTimeValue);
                        resetPlayerOnTime(leftPlayers);
                        resetPlayerOnTime(rightPlayers);
                        //未暂停时下一节直接开始
                        if (!matchDataBean.isPaused()) {
                            timerView.start();
                        }
                    } else {
                        // Non-playing periods, such as breaks and the end of the match, stop the
                        // clock at zero.
                        timerView.pause();
                        timerView.setTotalTime(0L);
                    }
                    if (needUpdateShoufa && periodBean.periodType == 1) {
                        setLogTxt(null, false, 103);
                    }

                    // Score and technical statistics are uploaded after the status change, so both
                    // carry the new period type.
                    saveBasketScore(periodBean.periodType);
                    saveBasketTechnicalStatistics();
                    showTeamFoul();

                    if (isQuarterPlaying(periodBean.periodType)) {
                        if (status != matchDataBean.getStatus()) {
                            String text = periodBean.periodName + "开始";
                            addLivingText(timerView.getTotalTime(), -1, text);
                            eventText.setText(text);
                        }
                    } else if (periodBean.periodType == 2 ||
                            periodBean.periodType == 4 ||
                            periodBean.periodType == 6 ||
                            periodBean.periodType == 8 ||
                            periodBean.periodType == 11 ||
                            periodBean.periodType == 9) {
                        String text = periodBean.periodName;
                        // Status 9 is logged as the end of the match rather than by its period
                        // name.
                        if (periodBean.periodType == 9) {
                            text = "比赛结束";
                        }
                        addLivingText(timerView.getTotalTime(), -1, text);
                        eventText.setText(text);
                    }
                }
            }
        });
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


}
