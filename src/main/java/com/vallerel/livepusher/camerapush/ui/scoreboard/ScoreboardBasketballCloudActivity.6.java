package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.MatchStatusChecker;
import com.vallerel.utils.CommonDBUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {
    private final int sportType;
    private final List<PeriodBean> periodList;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;
    private final ArrayList<PlayerBasketDataBean> leftPlayers;

    private MatchStatusChecker statusChecker;
    private MatchListDataBean matchData;

    private int uiOptions;
    private boolean needUpdateShoufa;
    private int defQuarterTime;

    private TimerView timerView;

    private TextView tvPeriod;
    private TextView eventText;

    private DividerItemDecoration dividerItemDecoration;
    private int selectPeriodPos;
    private Dialog dialog;
    private MyPlayerAdapter rightPlayerAdapter;
    private MyPlayerAdapter leftPlayerAdapter;
    private PopupWindow popupWindow;
    private int selectTimeValue;

    /**
     * Shows the period picker full-screen. It returns early if a popup is already visible, so
     * repeated taps do not stack windows.
     */
    private void popQuarter() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        // Preselects the row whose periodType equals the current status. If none matches,
        // selectPeriodPos keeps its previous value.
        for (int i = 0; i < periodList.size(); i++) {
            if (matchData.getStatus() == periodList.get(i).periodType) {
                selectPeriodPos = i;
                break;
            }
        }

        View popView = View.inflate(this, R.layout.res_pop_match_status, null);

        MethodBean.setLayoutSize((LinearLayout) popView.findViewById(R.id.ll_status_container), style_2.DP_234, -2);
        // The list height is capped at 240dp. On short screens it is held to the screen height
        // minus 180dp, so the title and cancel button stay on screen.
        MethodBean.setLayoutSize((LinearLayout) popView.findViewById(R.id.ll_status_list), -1, Math.min(style_2.DP_240, getResources().getDisplayMetrics().heightPixels - style_2.DP_180));
        TextView txtStatusTitle = (TextView) popView.findViewById(R.id.tv_title_status);
        MethodBean.setTextViewSize_28(txtStatusTitle);
        txtStatusTitle.setPadding(0, style_2.DP_10, 0, style_2.DP_10);

        TextView txtCancel = (TextView) popView.findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(txtStatusTitle);
        txtStatusTitle.setPadding(0, style_2.DP_10, 0, style_2.DP_10);
        MethodBean.setMargin(txtCancel, 0, style_2.DP_4, 0, 0);

        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (matchData.getStatus() == 0) {
            txtStatusTitle.setText("当前比赛未开始");
        } else {
            txtStatusTitle.setText("当前" + matchData.getBasketStatusName());
        }

        RecyclerView rcvQuarter = (RecyclerView) popView.findViewById(R.id.rv_quarter);

        // The divider decoration is created once and reused. The remove call runs on the newly
        // inflated list, so the decoration is never added twice to the same RecyclerView.
        if (dividerItemDecoration == null) {
            dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        } else {
            rcvQuarter.removeItemDecoration(dividerItemDecoration);
        }
        ColorDrawable colorDrawable = new ColorDrawable();
        // popView has not been laid out yet, so its width here is 0. The divider's visible size
        // comes from the decoration, not from these bounds.
        colorDrawable.setBounds(0, 0, popView.getWidth(), style_2.DP_0_5);
        colorDrawable.setColor(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(colorDrawable);

        rcvQuarter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcvQuarter.addItemDecoration(dividerItemDecoration);
        // The adapter shows periodList directly, so the list order is the picker row order.
        final BaseRecycleViewAdapter adapter = new BaseRecycleViewAdapter<PeriodBean>(this, R.layout.select_period_item, periodList) {

            @Override
            public void convert(BaseViewHolder holder, PeriodBean o) {
                TextView tv = (TextView) holder.getView(R.id.text);
                tv.setText(o.periodName);
                tv.setTextColor(Color.WHITE);
                MethodBean.setTextViewSize_32(tv);
                MethodBean.setLayoutSize(tv, -1, style_2.DP_48);
            }
        };

        rcvQuarter.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPeriodPos = position;
                final PeriodBean periodBean = periodList.get(selectPeriodPos);
                // Re-picking the current period restores the timer's original total. A playing
                // period gets the default quarter length. Any other period gets 0.
                if (matchData.getStatus() == periodBean.periodType) {
                    selectTimeValue = (int) timerView.getOriginTotalTime();//恢复上次
                } else if (isQuarterPlaying(periodBean.periodType)) {
                    selectTimeValue = defQuarterTime;
                } else {
                    selectTimeValue = 0;
                }
                adapter.notifyDataSetChanged();

                // Period 0 changes state only after the user confirms. Code 13 deletes the match
                // instead of changing its period.
                if (periodBean.periodType == 0) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    dialog = new ReminderDialog(ScoreboardBasketballCloudActivity.this)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(periodBean.getPeriodType())))
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    doChangeSelectedState(periodBean);
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else if (periodBean.periodType == 13) {//删除
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    dialog = new ReminderDialog(ScoreboardBasketballCloudActivity.this)
                            .setTitle("提示")
                            .setContent("是否删除当前比赛 ？")
                            .setOnPositiveClickListener(new OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    // The local match data is cleared first. Status 13 is then
                                    // sent, and the activity is closed. This dialog is never
                                    // dismissed explicitly, so it goes away with the activity.
                                    CommonDBUtil.clearMatchData(matchData.getMatchID(), sportType);
                                    changeStatusInMatch(13);
                                    finish();
                                }
                            })
                            .setOnNegativeClickListener(new OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    doChangeSelectedState(periodBean);
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Sized MATCH_PARENT on both axes (-1), so a tap outside the card lands on rootView and
        // closes the picker.
        popupWindow = new PopupWindow(popView, -1, -1);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Applies a chosen period: stores it as the match status, stamps section start times, resets
     * or pauses the clock, then uploads and re-checks the status. It is called either directly
     * from the period list or after the confirm dialog for period 0.
     */
    private void doChangeSelectedState(PeriodBean periodBean) {
        eventText.setText("");
        popupWindow.dismiss();

        int oldStatus = matchData.getStatus();
        // The timestamp, timer and player-time steps below run only on a real change. Picking the
        // current period again keeps the running clock and the stamped start times.
        boolean isStatusChanged = periodBean.periodType != oldStatus;
        // Status is written before the switch, so the switch and every later getStatus() call see
        // the new period.
        matchData.setStatus(periodBean.periodType);
        tvPeriod.setText(periodBean.periodName);

        // Codes 1, 3, 5 and 7 stamp the start of sections one to four. Code 10 stamps the overtime
        // section. Other codes leave every stamp unchanged.
        if (isStatusChanged) {
            switch (matchData.getStatus()) {
                case 1:
                    matchData.setSectionStartTime1(TimeUtils.getBJTimeStampS());
                    break;
                case 3:
                    matchData.setSectionStartTime2(TimeUtils.getBJTimeStampS());
                    break;
                case 5:
                    matchData.setSectionStartTime3(TimeUtils.getBJTimeStampS());
                    break;
                case 7:
                    matchData.setSectionStartTime4(TimeUtils.getBJTimeStampS());
                    break;
                case 10:
                    matchData.setSectionOverTime(TimeUtils.getBJTimeStampS());
                    break;
            }

            // Entering a playing period refills the clock with the default quarter length. It also
            // clears on-court time for both squads. The clock starts only when the match is not
            // flagged as paused.
            if (isQuarterPlaying(periodBean.periodType)) {
                selectTimeValue = defQuarterTime;
                resetPlayerOnTime(leftPlayers);
                resetPlayerOnTime(rightPlayers);
                if (!matchData.isPaused())
                    timerView.start();
            } else {
                // A break or non-playing period sets the clock to zero and stops it. This keeps
                // the break from counting down quarter time.
                selectTimeValue = 0;
                timerView.pause();
            }
            // The timer view and matchData are given the same value, so the value uploaded below
            // matches what is displayed.
            timerView.setTotalTime(selectTimeValue);
            matchData.setTimerTime(selectTimeValue);
        }

        // With needUpdateShoufa set, entering period 1 logs event 103 and does not show the
        // period-start text. Period 0 instead shows the cloud tips text.
        if (needUpdateShoufa && periodBean.periodType == 1) {
            setLogTxt(null, false, 103);
        } else if (periodBean.periodType == 0) {
            eventText.setText(R.string.res_basketball_cloud_tips);
        }

        // Upload and status check run on every pick, even when the status did not change.
        uploadMatchInfo();
        showTeamFoul();
        statusChecker.check(mContext, getMatchId(), sportType, matchData.getStatus());


        if (isQuarterPlaying(periodBean.periodType)) {
            // oldStatus was captured before setStatus, so the "starts" text appears only on an
            // actual transition into a playing period.
            if (oldStatus != matchData.getStatus()) {
                String text = periodBean.periodName + "开始";
                eventText.setText(text);
            }
        } else if (periodBean.periodType == 2 ||
                periodBean.periodType == 4 ||
                periodBean.periodType == 6 ||
                periodBean.periodType == 8 ||
                periodBean.periodType == 11 ||
                periodBean.periodType == 9) {
            String info = periodBean.periodName;
            // Code 9 always shows a fixed end-of-match text, whatever its periodName is.
            if (periodBean.periodType == 9) {
                info = "比赛结束";
            }
            eventText.setText(info);
        }
        // The popup was already dismissed at the top. This second dismiss has no further effect on
        // a window that is already closed.
        popupWindow.dismiss();
    }

    /**
     * Builds the per-player event popup. playerPos and isHomeTeam are captured for substitution
     * and for refreshing the right list.
     */
    private void popEvent(final PlayerBasketDataBean pdbd, final boolean isHomeTeam, final int playerPos) {
        View popView = View.inflate(mContext, R.layout.res_pop_lq_event, null);
        MethodBean.setMargin((LinearLayout) popView.findViewById(R.id.ll_top), 0, style_2.DP_60, 0, 0);
        // Uses the activity's saved system UI flags, so the popup does not bring back hidden
        // system bars.
        popView.setSystemUiVisibility(uiOptions);
        final RelativeLayout rlPop = (RelativeLayout) popView.findViewById(R.id.rl_pop);
        rlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPop.setVisibility(View.GONE);
            }
        });

        TextView btnFanguiPt = (TextView) popView.findViewById(R.id.btn_fangui_pt);
        btnFanguiPt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each foul button runs the shared event listener with its own code (7, 14, 15,
                // 18). It then refreshes only the list for that player's team, with home on the
                // right and away on the left, so the foul counts redraw.
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 7) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        //犯规技术
        TextView btnFanguiJs = (TextView) popView.findViewById(R.id.btn_fangui_js);
        btnFanguiJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 14) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });

        //犯规违体
        TextView btnFanguiWt = (TextView) popView.findViewById(R.id.btn_fangui_wt);
        btnFanguiWt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 15) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        TextView btnFanguiDq = (TextView) popView.findViewById(R.id.btn_fangui_dq);
        btnFanguiDq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OtherEventButtonClickListener(pdbd, isHomeTeam, 18) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (isHomeTeam) {
                            if (rightPlayerAdapter != null) rightPlayerAdapter.notifyDataSetChanged();
                        } else {
                            if (leftPlayerAdapter != null) leftPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                }.onClick(v);
                popupWindow.dismiss();
            }
        });
        TextView btnSwitchPlayer = (TextView) popView.findViewById(R.id.btn_switch_player);
        // The switch label follows the player's current on-court state. popPlayerList gets the
        // same flag.
        btnSwitchPlayer.setText(pdbd.isPlaying() ? "换下" : "换上");
        TextView tvPlayer;
        if (isHomeTeam) {
            tvPlayer = (TextView) popView.findViewById(R.id.tv_right_player);
        } else {
            tvPlayer = (TextView) popView.findViewById(R.id.tv_left_player);
        }
        MethodBean.setTextViewSize_50(tvPlayer);
        tvPlayer.setPadding(style_2.DP_16, style_2.DP_25, style_2.DP_16, style_2.DP_16);
        tvPlayer.setText(pdbd.getShirtNo() + "号");
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MethodBean.setLayoutMargin(popView.findViewById(R.id.btn_editinfo), style_2.DP_20, 0, 0, 0);
        popView.findViewById(R.id.btn_editinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPlayer(pdbd, isHomeTeam);
            }
        });
        btnSwitchPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPlayerList(playerPos, pdbd.isPlaying(), isHomeTeam);
            }
        });

        // Rule 3 moves every shot button down one value. The "three" buttons record two points (2
        // made, 30 missed), and the "two" buttons record one point (16 made, 17 missed). Under
        // other rules the codes are 1/31 and 2/30.
        int _3fEnable = matchData.getLocalMatchRules() == 3 ? 1 : 0;
        TextView btn_3fmz = (TextView) popView.findViewById(R.id.btn_3fmz);
        btn_3fmz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_liangfenmingzhong : R.string.res_sanfenmingzhong));
        btn_3fmz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 2 : 1));
        TextView btn3fbz = (TextView) popView.findViewById(R.id.btn_3fbz);
        btn3fbz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_liangfenbuzhong : R.string.res_sanfenbuzhong));
        btn3fbz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 30 : 31));

        TextView btn_2fmz = (TextView) popView.findViewById(R.id.btn_2fmz);
        btn_2fmz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_yifenmingzhong : R.string.res_liangfenmingzhong));
        btn_2fmz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 16 : 2));
        TextView btn_2fbz = (TextView) popView.findViewById(R.id.btn_2fbz);
        btn_2fbz.setText(getResources().getString(_3fEnable == 1 ? R.string.res_yifenbuzhong : R.string.res_liangfenbuzhong));
        btn_2fbz.setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, _3fEnable == 1 ? 17 : 30));

        // Free throws use 4 for made and 32 for missed under every rule.
        popView.findViewById(R.id.btn_fqmz).setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, 4));
        popView.findViewById(R.id.btn_fqbz).setOnClickListener(new ShootClickListener(pdbd, isHomeTeam, 32));
        popView.findViewById(R.id.btn_attack_rebound).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 11));
        popView.findViewById(R.id.btn_defend_rebound).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 12));
        popView.findViewById(R.id.btn_zhugong).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 3));

        // The foul sub-panel opens only when actionAvailable() allows it. Otherwise a toast
        // reports that the match has not started.
        popView.findViewById(R.id.btn_fangui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionAvailable()) {
                    rlPop.setVisibility(View.VISIBLE);
                } else {
                    showToast(getResources().getString(R.string.res_unavailable_for_unstart_match));
                }
            }
        });
        popView.findViewById(R.id.btn_qiangduan).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 5));
        popView.findViewById(R.id.btn_shiwu).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 8));
        popView.findViewById(R.id.btn_gaimao).setOnClickListener(new OtherEventButtonClickListener(pdbd, isHomeTeam, 9));


        popupWindow = new PopupWindow(popView, -1, -1);
        // A background drawable is set on this popup so it can be dismissed by a tap outside. The
        // period picker does not set one.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
