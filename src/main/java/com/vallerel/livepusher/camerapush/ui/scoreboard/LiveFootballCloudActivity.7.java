package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballGlobalStateBean;
import com.vallerel.commonbean.MatchInfoParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.SaveGlobalStateParam;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private View rootView;//根布局容器
    private final int sportType;//运动类型
    private TimerView timerView;
    private TextView tvPeriod;

    private boolean matchInfoUploaded = true;//提交比分结果状态
    private boolean globalStateUploaded = true;//提交用户事件统计
    private MatchStatusChecker statusChecker;//周期检测提示
    private boolean isStatusChanged = false;//周期是否发生更改
    private Dialog dialog;
    private final List<PeriodBean> periodList;
    private FootballCommandManager commandManager;//事件提交管理类

    private MatchListDataBean matchBean;//比赛基本信息
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private TextView btnKongqiuLeft, btnKongqiuRight;//控球按钮

    private boolean isBallControlling;//是否正在设置控球
    private String controlRateId, controlTimeId;//保存控球率和控球时间统计类型ID
    private DividerItemDecoration dividerItemDecoration;//周期选择框的分割线样式
    private PopupWindow popupWindow;

    private boolean isPushUnOpenedState;

    /**
     * 提交全局控球数据
     */
    @Deprecated
    private void saveGlobalState() {
        NetworkFactory.saveFootballGlobalState(mContext, getGlobalStateParam(), new RequestService.ListCallBack<FootballGlobalStateBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<FootballGlobalStateBean> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<FootballGlobalStateBean> baseBean) {
                // The ball-control buttons are re-enabled on both success and failure, so the user
                // can submit again.
                btnKongqiuLeft.setEnabled(true);
                btnKongqiuRight.setEnabled(true);
                // Only code 200 counts as uploaded. Any other code keeps the error icon on and
                // shows the server message.
                if (baseBean.getCode() == 200) {
                    globalStateUploaded = true;
                    // The error icon stays on while any command or the match info is still unsent.
                    setShowErrorIcon(hasFailedCommand() || !matchInfoUploaded);
                    //保存本次全局数据ID,更新时使用
                    if (baseBean.getData() != null && !baseBean.getData().isEmpty()) {
                        for (FootballGlobalStateBean globalStateBean : baseBean.getData()) {
                            saveGlobalStateId(globalStateBean.getId(), globalStateBean.getStat());
                        }
                    }
                } else {
                    showToast(baseBean.getMsg());
                    globalStateUploaded = false;
                    setShowErrorIcon(true);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                Log.d("---->", ex.getMessage());
                globalStateUploaded = false;
                setShowErrorIcon(true);
                btnKongqiuLeft.setEnabled(true);
                btnKongqiuRight.setEnabled(true);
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
     * Sends the given duration together with both teams' current ball-control times, as strings.
     */
    public void uploadBallControlTime(final int duration) {
        NetworkFactory.saveFootBallControlTime(mContext, getMatchId(), duration, String.valueOf(teamA.getBallControlTime()), String.valueOf(teamB.getBallControlTime()), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // Cleared on both success and failure so another ball-control action can start.
                isBallControlling = false;
                if (result.getCode() != 200) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                isBallControlling = false;
                showToast("操作失败" + ex.getMessage());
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
     * 保存全局统计事件的id值
     * 首次提交为空，后续提交补传ID值
     *
     */
    private void saveGlobalStateId(String id, int stat) {
        // Only stat types 22 (rate) and 38 (time) are tracked. Any other stat in the response is
        // ignored.
        if (stat == 22) {
            this.controlRateId = id;
        } else if (stat == 38) {
            this.controlTimeId = id;
        }
    }

    /**
     * 获取全局数据
     * 无ID的数据作为新增数据
     * 已有ID的数据作为更新数据
     *
     */
    private String getGlobalStateParam() {
        SaveGlobalStateParam param = new SaveGlobalStateParam();
        param.setMatchID(getMatchId());

        List<FootballGlobalStateBean> adddataList = new ArrayList<>();
        List<FootballGlobalStateBean> updatedataList = new ArrayList<>();
        //控球率
        FootballGlobalStateBean data = new FootballGlobalStateBean();
        data.setStat(22);
        data.setStatName(getResources().getString(R.string.res_control_ball_rate));
        data.setTeamType(0);
        data.setStatValue(String.valueOf(teamA.getBallControlRate()));
        data.setId(controlRateId);
        // A record without an ID is sent as new. Once the server returns IDs, saveGlobalStateId
        // stores them, and later submissions go into the update list.
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }
        //控球时间
        data = new FootballGlobalStateBean();
        data.setStat(38);
        data.setStatName(getResources().getString(R.string.res_control_ball_time));
        data.setTeamType(0);
        data.setStatValue(String.valueOf(teamA.getBallControlTime()));
        data.setId(controlTimeId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }

        // Team B's records reuse the same stored IDs as team A's. There is one ID per stat type,
        // not per team.
        data = new FootballGlobalStateBean();
        data.setStat(22);
        data.setStatName(getResources().getString(R.string.res_control_ball_rate));
        data.setTeamType(1);
        data.setStatValue(String.valueOf(teamB.getBallControlRate()));
        data.setId(controlRateId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }

        data = new FootballGlobalStateBean();
        data.setStat(38);
        data.setStatName(getResources().getString(R.string.res_control_ball_time));
        data.setTeamType(1);
        data.setStatValue(String.valueOf(teamB.getBallControlTime()));
        data.setId(controlTimeId);
        if (TextUtils.isEmpty(data.getId())) {
            adddataList.add(data);
        } else {
            updatedataList.add(data);
        }
        param.setAdddataList(adddataList);
        param.setUpdatedataList(updatedataList);
        return new Gson().toJson(param);
    }

    private void postCommand(EventFootBallBean dataBean, final boolean requestNiceEvent) {
        // The command type is always derived from the event type before posting, so callers do not
        // need to set it.
        dataBean.setCommandType(CommandConverter.footballEventTypeToCommand(dataBean.getType()));
        commandManager.setPostCallback(new FootballCommandManager.OnPostCallback() {
            @Override
            public void onCommandPosted(final EventFootBallBean eventFootBallBean, CommandResultBean commandInfo) {
                // The icon reflects all three upload states together, so one success does not hide
                // another pending failure.
                setShowErrorIcon(hasFailedCommand() || !globalStateUploaded || !matchInfoUploaded);
                //询问是否是精彩事件
                if (!TextUtils.isEmpty(commandInfo.getCommandID()) && requestNiceEvent) {
                    askNiceEvent(eventFootBallBean);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast(errorMsg);
                setShowErrorIcon(hasFailedCommand() || !globalStateUploaded || !matchInfoUploaded);
            }
        });
        commandManager.postCommand(dataBean);
    }

    /**
     * 获取可用的临时球员id
     * 获取合法ID，最小可以为1
     *
     */
    private long getAvaliablePlayerId() {
        List<PlayerPatingBean> players = new ArrayList<>();
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        players.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));
        long id = 1;
        for (PlayerPatingBean player : players) {
            long playerID = player.getPlayerID();
            // Temporary player IDs are kept below 100000, so larger IDs are ignored here. The
            // result is one more than the largest temporary ID in use by either team, and never
            // less than 1. For example, IDs 3, 7 and 150000 give 8, and no players gives 1.
            if (playerID < 100000 && playerID >= id) {//临时球员ID取值范围100000以下
                id = playerID + 1;
            }
        }
        return id;
    }

    /**
     * 选择比赛周期
     *
     */
    private void showSelectPeriod() {
        // With no periods there is nothing to choose, so no popup is shown.
        if (periodList.size() <= 0)
            return;
        View content = View.inflate(mContext, R.layout.res_pop_match_status, null);
        MethodBean.setLayoutSize((LinearLayout) content.findViewById(R.id.ll_status_container), style_2.DP_234, -2);
        MethodBean.setLayoutSize((LinearLayout) content.findViewById(R.id.ll_status_list), -1, getResources().getDisplayMetrics().heightPixels - style_2.DP_180);
        TextView tvTitle = (TextView) content.findViewById(R.id.tv_title_status);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style_2.DP_10, 0, style_2.DP_10);
        TextView tvCancel = (TextView) content.findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style_2.DP_10, 0, style_2.DP_10);
        MethodBean.setMargin(tvCancel, 0, style_2.DP_4, 0, 0);
        // A tap anywhere on the full-screen content closes the popup.
        content.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Status 0 has its own title text. Every other status uses the football status name.
        if (matchBean.getStatus() == 0) {
            tvTitle.setText("当前比赛未开始");
        } else {
            tvTitle.setText("当前" + MatchState.Football.getStatusName(matchBean.getStatus()));
        }
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.rv_quarter);
        // The divider decoration is created once and reused. It is removed before being added
        // again, so it is not attached twice.
        if (dividerItemDecoration == null)
            dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        else
            recyclerView.removeItemDecoration(dividerItemDecoration);
        ColorDrawable divider = new ColorDrawable();
        // The divider spans the root view's current width, so this relies on the layout already
        // having been measured.
        divider.setBounds(0, 0, rootView.getWidth(), style_2.DP_0_5);
        divider.setColor(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(dividerItemDecoration);
        final BaseRecycleViewAdapter<PeriodBean> adapter = new BaseRecycleViewAdapter<PeriodBean>(mContext, R.layout.select_period_item, periodList) {
            @Override
            public void convert(BaseViewHolder holder, PeriodBean bean) {
                TextView tvContent = (TextView) holder.getView(R.id.text);
                tvContent.setText(bean.periodName);
                tvContent.setTextColor(Color.WHITE);
                MethodBean.setTextViewSize_30(tvContent);
                MethodBean.setLayoutSize(tvContent, 0, style_2.DP_48);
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
        // The popup covers the whole window and is anchored at the top of the decor view.
        popupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * 判断选择的周期是否有提示
     *
     */
    private void changedSelectedStatus(final BaseRecycleViewAdapter<PeriodBean> adapter, final int position) {
        final int status = periodList.get(position).periodType;
        // Statuses 19 and 0 go through a confirmation dialog first. Declining leaves the status
        // unchanged. When status 19 is saved successfully, the activity finishes.
        if (status == 19 || status == 0) {
            new ReminderDialog(mContext).setTitle(getResources().getString(R.string.res_remind)).setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Football.getStatusName(status))).setOnPositiveClickListener(new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    doChangeSelectedState(adapter, position, status);
                }
            }).setOnNegativeClickListener(new OnNegativeClickListener() {
                @Override
                public void onNegativeClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            doChangeSelectedState(adapter, position, status);
            //取消控球状态
            if (status == 2) {
                stateCancelKongqiu();
            }
            //需要时提示开始直播
            if (alertStartLive()) {
                showStartLiveAlert();
            }
        }
    }

    /**
     * 具体更新周期
     *
     */
    private void doChangeSelectedState(BaseRecycleViewAdapter<PeriodBean> adapter, int position, int status) {
        isStatusChanged = (status != matchBean.getStatus());
        boolean shouldStartLive = false;
        //比赛从未开始状态切换且推流未开启时，重新获取比赛数据
        if (matchBean.getStatus() == 0 && isStatusChanged && isPushUnOpenedState) {
            shouldStartLive = true;
        }

        matchBean.setStatus(status);
        if (shouldStartLive) {
            // Cleared first so the match data below is fetched only once, on the first real status
            // change.
            isPushUnOpenedState = false;
            getGlobalStateData();
            getMatchPlayers();
            getMatchInfo();
        }

        // 周期变化时记录本节开始时间
        if (isStatusChanged) {
            // This runs after setStatus, so setSectionStartTime files the timestamp under the new
            // period. The timer total is stored only for statuses 8 and 9.
            setSectionStartTime(TimeUtils.getBJTimeStamp(), (int) timerView.getTotalTime());
        }

        tvPeriod.setText(periodList.get(position).periodName);
        changeTimerStatus(matchBean.getStatus(), null);
        popupWindow.dismiss();
        adapter.notifyItemRangeRemoved(0, position + 1);
        //加时赛周期累加加时次数
        if (status == 7 || status == 8 || status == 9 || status == 11) {
            matchBean.addOverTimeCount();
        }

        // Only matchType 0 submits the score and status. saveMatchInfo applies the same check.
        if (matchBean.getMatchType() == 0) {
            saveScoreInfo(-100, false, matchBean.getStatus(), true);
        }
        showPenaltyScore();
        statusChecker.check(mContext, getMatchId(), sportType, matchBean.getStatus());
    }

    /**
     * 记录当前周期的开始时间和计时时间
     *
     */
    private void setSectionStartTime(long startTime, int timerTime) {
        // Only periods 1, 3, 8 and 9 record a start time. Other statuses change nothing here.
        switch (matchBean.getStatus()) {
            case 1:
                matchBean.setFirstHalfStartTime(startTime);
                break;
            case 3:
                matchBean.setSecondHalfStartTime(startTime);
                break;
            case 8:
                matchBean.setOverFirstTimerTime(timerTime);
                matchBean.setOverFirstStartTime(startTime);
                break;
            case 9:
                matchBean.setOverSecondTimerTime(timerTime);
                matchBean.setOverSecondStartTime(startTime);
                break;
            default:
        }
    }

    /**
     * 获取不同时间段开始时间戳
     *
     */
    private long getSectionStartTime(int status) {
        switch (status) {
            case 1:
                return matchBean.getFirstHalfStartTime();
            case 3:
                return matchBean.getSecondHalfStartTime();
            case 8:
                return matchBean.getOverFirstStartTime();
            case 9:
                return matchBean.getOverSecondStartTime();
            // For any other status, the current timestamp is returned instead of a stored one.
            default:
                return TimeUtils.getBJTimeStamp();
        }
    }

    /**
     * 踢球状态改变
     *
     */
    private void changeStatusInMatchWithTime(int teamType, String commandTime) {
        // The status is set first, so the timer is updated with the new status.
        changeStatusInMatch(teamType);
        changeTimerStatus(matchBean.getStatus(), commandTime);
    }

    /**
     * 踢球状态改变
     *
     */
    public void changeStatusInMatch(int teamType) {
        // The argument is used as the match status even though it is named teamType.
        matchBean.setStatus(teamType);
        tvPeriod.setText(MatchState.Football.getStatusName(teamType));
    }

    private void saveMatchInfo() {
        saveMatchInfo(matchBean.getStatus());
    }

    private void saveMatchInfo(final int targetStatus) {
        // Returns without any request when the match or either team is missing, or when matchType
        // is not 0.
        if (matchBean == null || teamA == null || teamB == null ||  matchBean.getMatchType() != 0)
            return;
        NetworkFactory.updateMatchInfo(mContext, getSaveScoreJsonParam(targetStatus), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> simpleBeanInfo) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Only code 200 marks the match info as uploaded. The server message is shown in
                // every onWin case.
                if (baseBean.getCode() == 200) {
                    matchInfoUploaded = true;
                    setShowErrorIcon(hasFailedCommand() || !globalStateUploaded);
                    if (targetStatus == 19) {
                        finish();
                    }
                } else {
                    matchInfoUploaded = false;
                    setShowErrorIcon(true);
                }
                showToast(baseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                showToast(ex.getMessage());
                matchInfoUploaded = false;
                setShowErrorIcon(true);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                // onDone runs after success and failure alike, so the score info is reset either
                // way.
                if (matchBean != null) {
                    //不论提交是否成功，都重新设置比赛状态
                    setScoreInfo(-100, false, -100, false);
                }
            }
        });
    }

    private String getSaveScoreJsonParam(int status) {
        return getSaveScoreJsonParam(status, getMatchId());
    }

    /**
     * 生成提交比赛信息的JSON参数
     *
     */
    private String getSaveScoreJsonParam(int status, String matchId) {
        MatchInfoParam param = getSaveScoreParam(status);
        // When no parameter can be built, null is returned instead of a JSON string.
        if (param == null)
            return null;
        JSONObject json = new JSONObject();
        try {
            // If a put fails, the exception is only logged, and the JSON built up to that point is
            // still returned.
            json.put("MatchID", matchId);
            json.put("MatchStatus", param.getMatchStatus());
            json.put("TeeTime", param.getTeeTime());
            json.put("HomeClothesColor", param.getHomeClothesColor());
            json.put("AwayClothesColor", param.getAwayClothesColor());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return json.toString();
    }

}
