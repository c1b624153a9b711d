package com.vallerel.livepusher.camerapush.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.TimerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {
    Calendar selectBJDate;
    private TimerView timerView;
    private boolean isGameTimeChanged = false;
    private long HalfTime = 1800;
    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();

    private int scoreA, scoreB;//本地记录的


    /**
     * 时间选择
     */
    public interface TimeSelectCallback {
        void onSelect(int totalTime);
    }

    int selectFirst = -1;
    int selectTibu = -1;
    AlertDialog playerDialog = null;
    private int selectTimeValue = 0;

    /**
     * 球员选择
     */
    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean first, PlayerPatingBean tibu, int time);
    }

    private void selectPlayer(boolean ishomeClick, int type, final LiveScoreboardFootActivity.PlayerSelectCallback callback) {
        //类型 0:进球 1：点球 2：乌龙球 3：黄牌 4：红牌 5：2黄变红 13：换人
        final boolean isSubstitution = type == 13;

        final boolean showZG = type == 0 || type == 1;
        final boolean canAddTibu = !isSubstitution && !showZG;
        // The picker opens at the timer's current elapsed seconds; the time row can override it
        // and that value is what the callback receives.
        selectTimeValue = (int) timerView.getTotalTime();
        long teamId;
        // For an own goal (type 2) the listed team is flipped, because the player who scored
        // belongs to the side opposite the one the goal is credited to. The home location decides
        // whether teamA or teamB is that side.
        if (matchBean.getHomeLocation() == 0) {
            teamId = (ishomeClick && type != 2) || (type == 2 && !ishomeClick) ? teamA.getTeamID() : teamB.getTeamID();
        } else {
            teamId = (ishomeClick && type != 2) || (type == 2 && !ishomeClick) ? teamB.getTeamID() : teamA.getTeamID();
        }
        List<PlayerPatingBean> firstList = new ArrayList<>();
        List<PlayerPatingBean> teamList = CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamId);
        final List<PlayerPatingBean> tibuList = new ArrayList<>();
        for (int i = 0; i < teamList.size(); i++) {
            PlayerPatingBean bean = teamList.get(i);
            PlayerStateBean state = CommonDBUtil.getPlayerState(bean.getMatchId(), bean.getTeamId(), bean.getPlayerID());
            boolean isLittered = false;
            if (state != null) {
                bean.setRedCard(state.getRedCard());
                bean.setYellowCard(state.getYellowCard());
                isLittered = state.getPlayState() == 1;
            }
            // Players with play state 1 go to the first list. For goals and penalties (showZG)
            // every player goes there, since the second list is rebuilt from it below.
            if (isLittered || showZG) {
                firstList.add(bean);
            } else {
                tibuList.add(bean);
            }
        }
        // Both lists always end with an unknown-player entry, so an event can still be recorded
        // when no players are stored for the team.
        firstList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        tibuList.add(CommonUtil.getUnknownPlayer(matchBean.getMatchID(), teamId));
        // Both lists always hold at least the unknown player, so this early return only runs if
        // the lists come back empty some other way.
        if (firstList.isEmpty()) {//全都没得记录
            callback.onSelect(null, null, selectTimeValue);
            return;
        }
        if (playerDialog == null) {
            playerDialog = new AlertDialog.Builder(mContext, R.style.ResDialogFullscreen).create();
            playerDialog.setCancelable(true);
        }
        // Returning here keeps a second tap from rebuilding the content of a dialog that is
        // already open. The reused dialog keeps its first content until it is closed.
        if (playerDialog.isShowing()) {
            return;
        }
        playerDialog.show();
        // Selection indices are fields shared with the previous opening of the dialog, so they are
        // reset before the new lists are bound.
        selectFirst = -1;
        selectTibu = -1;
        View view = View.inflate(mContext, R.layout.res_pop_team_player, null);
        view.setPadding(0, style_2.statusBarHeight, 0, 0);

        // getClothesColor must be a string Color.parseColor accepts; otherwise this throws before
        // the dialog gets its content.
        int clothesColor = Color.parseColor(ishomeClick ? teamA.getClothesColor() : teamB.getClothesColor());
        view.setBackgroundColor(clothesColor);
        View layoutTitle = view.findViewById(R.id.ll_title);
        layoutTitle.setBackground(null);
        MethodBean.setLayoutSize(layoutTitle, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(layoutTitle, 0, 0, 0, 0);
        view.findViewById(R.id.ll_first).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);

        final TextView tv_f = ((TextView) view.findViewById(R.id.tv_first));
        MethodBean.setTextViewSize_30(tv_f);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setImageResource(isClothesWhite(clothesColor) ? R.mipmap.res_ic_back_black : R.mipmap.res_img_white_back);

        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_tibu), style_2.DP_9, 0, 0, 0);
        view.findViewById(R.id.ll_tibu).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);

        final TextView tv_tibu = ((TextView) view.findViewById(R.id.tv_tibu));
        MethodBean.setTextViewSize_30(tv_tibu);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), style_2.DP_300, style_2.DP_44);
        MethodBean.setLayoutMargin(view.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);
        final RecyclerView rv_first = view.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rv_first, 0, style_2.DP_8, 0, 0);

        RecyclerView rv_tibu = view.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rv_tibu, 0, style_2.DP_8, 0, 0);

        rv_first.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_tibu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        //时间显示处理
        final TextView tv_time = ((TextView) view.findViewById(R.id.tv_time));
        // selectTimeValue is in seconds and formatMs expects milliseconds; for example, 2700 s
        // becomes 2,700,000 ms.
        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tv_time_des = ((TextView) view.findViewById(R.id.tv_time_des));
        if (isSubstitution) {
            tv_time_des.setText("换人时间:");
        } else if (showZG) {
            if (type == 1) {
                tv_f.setText("进球球员");
                tv_tibu.setText("造点球员");
            } else {
                tv_f.setText("进球球员");
                tv_tibu.setText("助攻球员");
            }
            // For goals the second list (assist or the player who earned the penalty) holds the
            // same players as the first. Deep copies keep a selection in one list from marking the
            // same object in the other.
            tibuList.clear();
            List<PlayerPatingBean> copy = MethodBean.deepCopy(firstList);
            if (copy != null) {
                tibuList.addAll(copy);
            }
        }
        rv_first.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last row gets a larger bottom gap than the rest, so it is not hidden behind
                // the button bar laid out below the lists.
                if (parent.getChildAdapterPosition(view) == firstList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        rv_tibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == tibuList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        // Sorting has to happen after both lists are complete, because the click handlers rely on
        // firstList and tibuList having the same positions for the same player when showZG is set.
        sortPlayers(firstList);
        sortPlayers(tibuList);
        final BaseRecycleViewAdapter adapter1 = AdapterMgr.getPlayerListAdapter(mContext, firstList, false, isSubstitution);
        final BaseRecycleViewAdapter adapter2 = AdapterMgr.getPlayerListAdapter(mContext, tibuList, true, isSubstitution);

        adapter1.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerPatingBean_first = firstList.get(position);
                // For a goal, one named player cannot be both scorer and assister. For a penalty
                // (type 1) that is allowed, since the player who earned it may take it. The
                // unknown entry is never blocked.
                if (showZG && playerPatingBean_first.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                    if (tibuList.get(position).isSelected()) {
                        if (type != 1) {
                            return;
                        }
                    }
                }
                // Type 5, a second yellow turning red, can only be given to a player who already
                // has exactly one yellow card.
                if (type == 5 && playerPatingBean_first.getYellowCard() != 1) {
                    return;
                }


                if (playerPatingBean_first.isSelected()) {
                    playerPatingBean_first.setSelected(false);
                    selectFirst = -1;
                } else {
                    //第一队只能选一个
                    if (selectFirst >= 0 && selectFirst < firstList.size()) {
                        firstList.get(selectFirst).setSelected(false);
                        adapter1.notifyItemChanged(selectFirst);
                    }

                    //第二队，如果可选择，也是只能选一个
                    if (canAddTibu) {
                        if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                            tibuList.get(selectTibu).setSelected(false);
                            adapter2.notifyItemChanged(selectTibu);
                            selectTibu = -1;
                        }
                    }

                    playerPatingBean_first.setSelected(true);
                    selectFirst = position;
                }
                adapter1.notifyItemChanged(position);
            }
        });
        adapter2.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerPatingBean playerPatingBean_tibu = tibuList.get(position);

                if (isSubstitution || showZG) {
                    if (isSubstitution) {
                        //如果一个球员积累了1张以上黄牌或者有1张红牌，在本场比赛中他就不能参与换人了哦。
                        if (playerPatingBean_tibu.getRedCard() > 0 || playerPatingBean_tibu.getYellowCard() > 1) {
                            return;
                        }
                    } else if (showZG && playerPatingBean_tibu.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                        if (firstList.get(position).isSelected()) {
                            if (type != 1) {
                                return;
                            }
                        }
                    }
                    // For substitution and goals the second list is its own single choice and does
                    // not clear the first list.
                    if (playerPatingBean_tibu.isSelected()) {
                        playerPatingBean_tibu.setSelected(false);
                        selectTibu = -1;
                    } else {
                        //只能选择一个替补人员
                        if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                            tibuList.get(selectTibu).setSelected(false);
                            adapter2.notifyItemChanged(selectTibu);
                        }
                        playerPatingBean_tibu.setSelected(true);
                        selectTibu = position;
                    }

                } else {
                    // For the other event types this mirrors the first list: choosing here drops
                    // the first-list choice, so only one player in total stays selected.
                    if (canAddTibu) {
                        if (playerPatingBean_tibu.isSelected()) {
                            playerPatingBean_tibu.setSelected(false);
                            selectTibu = -1;
                        } else {
                            //如果第一队，选择了一个的话，再选择第二队还是需要处理下的
                            if (selectFirst >= 0 && selectFirst < firstList.size()) {
                                firstList.get(selectFirst).setSelected(false);
                                adapter1.notifyItemChanged(selectFirst);
                                selectFirst = -1;
                            }

                            if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                                tibuList.get(selectTibu).setSelected(false);
                                adapter2.notifyItemChanged(selectTibu);
                            }
                            playerPatingBean_tibu.setSelected(true);
                            selectTibu = position;
                        }
                    }
                }
                adapter2.notifyItemChanged(position);
            }
        });

        rv_first.setAdapter(adapter1);
        rv_tibu.setAdapter(adapter2);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerPatingBean first = null;
                PlayerPatingBean tibu = null;
                if (selectFirst >= 0 && selectFirst < firstList.size()) {
                    first = firstList.get(selectFirst);
                }
                if (selectTibu >= 0 && selectTibu < tibuList.size()) {
                    tibu = tibuList.get(selectTibu);
                }
                // For plain events the one chosen player may be in either list; if it is in the
                // second, it is passed as first. In that case tibu is also passed as that same
                // player.
                if (canAddTibu) {
                    if (first == null) {//第一个没选择的话，记录第二个选择的人员
                        first = tibu;
                    }
                }

                // The callback runs after dismissal and may receive nulls if nothing was chosen.
                playerDialog.dismiss();
                if (callback != null)
                    callback.onSelect(first, tibu, selectTimeValue);
            }
        });
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerDialog.cancel();
            }
        });
        view.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int totalTime) {
                        // This write also happens inside showTimeSelect; both keep the same
                        // seconds value.
                        selectTimeValue = totalTime;
                        tv_time.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                        // Marks that the event time was set by hand rather than taken from the
                        // running timer.
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        playerDialog.setContentView(view);
    }

    private Dialog dialog;


    private void showTimeSelect(final TimeSelectCallback callback) {
        // The time dialog is capped at 120 minutes and opens at the time currently shown. It
        // reports whole seconds.
        dialog = new SelectTimeDialog(mContext).setMaxTimeMinute(120).setSelectedTime(selectTimeValue).setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
            @Override
            public void onSelect(int seconds) {
                selectTimeValue = seconds;
                if (callback != null) {
                    callback.onSelect(selectTimeValue);
                }
            }
        });
        dialog.show();
    }


    private void showBJTimePick(OnTimeSelectListener listener) {
        // The picker defaults to now on first use. Its range covers the whole previous year
        // through the end of the next year around the last chosen date.
        if (selectBJDate == null) {
            selectBJDate = Calendar.getInstance();
        }
        Calendar beginDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();//最大日期
        // Calendar months are zero-based, so 0,1 means January 1 and 11,31 means December 31.
        beginDate.set(selectBJDate.get(Calendar.YEAR) - 1, 0, 1);
        endDate.set(selectBJDate.get(Calendar.YEAR) + 1, 11, 31);
        TimePickerView timePickerView = new TimePickerBuilder(mContext, listener).setType(new boolean[]{true, true, true, true, true, true})
                .setContentTextSize(17)
                .setTitleSize(16)
                .setSubCalSize(15)
                .setTitleText("选择北京时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(mContext, R.color.common_color_333333))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.res_color_666666))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.res_color_666666))
                .isCenterLabel(false)
                .isDialog(true)
                .setRangDate(beginDate, endDate)
                .setDate(selectBJDate)
                .build();
        // The dialog container is only present in dialog mode; it is widened to a fixed width and
        // centred.
        if (timePickerView.getDialog() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.width = style_2.DP_389;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);
        }
        timePickerView.show();
    }


    private void setTimerTotalTime(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
        }
    }

    private void changeTimerStatus(int matchType, String startTime) {
        // A numeric start time is taken as elapsed timer seconds. Otherwise the timer is reset
        // from the match type: 1 starts at 0, 3 starts at HalfTime (1800 s, 30 minutes). Any other
        // type keeps the current value.
        if (startTime != null && TextUtils.isDigitsOnly(startTime)) {
            setTimerTotalTime(Long.parseLong(startTime));
        } else {
            switch (matchType) {
                case 1:
                    setTimerTotalTime(0);
                    break;
                case 3:
                    setTimerTotalTime(HalfTime);
                    break;
            }
        }
        // timerView must already exist here, even though setTimerTotalTime checks it for null.
        if (shouldRunTimer()) {
            timerView.start();
        } else {
            timerView.pause();
        }
    }

    /**
     * This undoes the effect an event had on the stored player state. Counts are decremented
     * without a floor, so undoing an event that was never applied can make them negative.
     */
    private void restorePlayerState(EventFootBallBean bean) {
        if (bean == null) {
            return;
        }
        PlayerStateBean state = CommonDBUtil.getPlayerState(bean.getMatchID(), bean.getTeamId(), bean.getPlayerID());
        switch (bean.getType()) {
            case 3:
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    state.save();
                }
                break;
            case 4:
                if (state != null) {
                    state.setRedCard(state.getRedCard() - 1);
                    // Undoing a red card puts the player back into play state 1.
                    state.setPlayState(1);
                    state.save();
                }
                break;
            case 5:
                if (state != null) {
                    state.setYellowCard(state.getYellowCard() - 1);
                    state.setRedCard(state.getRedCard() - 1);
                    state.setPlayState(1);
                    state.save();
                }
                break;
            // Undoing a substitution swaps the states back: the player who went off returns to 1
            // and the one who came on goes to 0. Nothing changes unless both records exist.
            case 13://撤销换人
                PlayerStateBean state2 = CommonDBUtil.getPlayerState(bean.getMatchID(), bean.getTeamId(), bean.getSubPlayerId());
                if (state != null && state2 != null) {
                    state.setPlayState(0);
                    state.save();
                    state2.setPlayState(1);
                    state2.save();
                }
                break;
        }
    }


    private void saveScoreInfo(int matchStatus, boolean changeMatchStatus, int status, boolean changeStatus) {
        if (matchBean != null) {
            // Possession is saved first, then the score and status. The football score is written
            // only for match type 0.
            saveControlBall();
            setScoreInfo(matchStatus, changeMatchStatus, status, changeStatus);
            if (matchBean.getMatchType() == 0) {
                saveFootScore();
            }
        }
    }

    private void saveTeamLocalScore() {
        if (teamA != null) {
            // Each team row is matched by team and match id, so the same team in another match
            // keeps its own record. The write is asynchronous and the result is ignored.
            teamA.saveOrUpdateAsync("teamID=? and matchId=?",
                    teamA.getTeamID()
                            + "",
                    matchBean.getMatchID() + "").listen(null);
        }
        if (teamB != null) {
            teamB.saveOrUpdateAsync("teamID=? and matchId=?",
                    teamB.getTeamID()
                            + "",
                    matchBean.getMatchID() + "").listen(null);
        }
    }

    /**
     * 设置比分等信息
     *
     * @param matchStatus         比赛状态
     * @param isChangeMatchStatus 是否改变比赛状态
     * @param status              状态
     * @param isChangeStatus      是否改变状态
     */
    private void setScoreInfo(int matchStatus, boolean isChangeMatchStatus, int status, boolean isChangeStatus) {
        // The timer's elapsed value and the locally kept scores are always written, even when
        // neither status flag is set.
        long timeTotal = timerView.getTotalTime();
        if (isChangeMatchStatus) {
            matchBean.setMatchStatus(matchStatus);
        }
        if (isChangeStatus) {
            matchBean.setStatus(status);
        }
        matchBean.setTimerTime(timeTotal);
        matchBean.setHomeScoreAll(scoreA);
        matchBean.setAwayScoreAll(scoreB);
        matchBean.saveOrUpdateAsync("matchID=?", matchBean.getMatchID() + "").listen(null);
        saveTeamLocalScore();
    }

}
