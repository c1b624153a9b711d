package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;

/**
 * Screen for recording live football events during a camera push. Each event popup shows only the
 * chosen team's buttons in that team's shirt colour and opens player selection before recording
 * the event.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {

    private TimerView timerView;

    private TeamFootBallBean teamA, teamB;
    /**
     * Supplies the match status, shirt colours, aggregate score and the running event order used
     * by every event this screen creates.
     */
    private MatchListDataBean matchBean;
    //比分
    private int scoreA, scoreB;

    private PopupWindow popupWindow;
    /**
     * Height of the button panel in every event popup. It is final, so it is fixed for the life of
     * the activity.
     */
    private final int controlPopPenalHeight;

    private View rootView;

    /**
     * Receives the chosen player(s) and the event type code. Callers in these popups read only the
     * first player and the type, never bean2.
     */
    public interface PlayerSelectCallback {
        /**
         * type is the code passed to selectPlayer. Each handler forwards it unchanged to its event
         * method.
         */
        void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2,int type);
    }

    /**
     * 弹出传球
     *
     * @param isLeft
     */
    private void popChuanqiu(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_chuanqiu, null);
        // Fixes the button panel to controlPopPenalHeight so all event popups share the same panel
        // height.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping anywhere on the root that is not a button closes the popup. The listeners read
        // the popupWindow field at click time, so they close whichever popup is current then.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isLeft) {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            // Only the chosen side is made visible here. The layout is expected to keep both sides
            // hidden until this call.
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            // The header button acts as a back button and only closes the popup.
            view.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_straight_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same type code goes to selectPlayer and to the event method. Keep each
                    // pair identical when adding or editing buttons, or the selected type and the
                    // recorded event will disagree.
                    selectPlayer(true, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eStraight(true, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_long_pass_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5023, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eLongPass(true, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5029, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            // Simple pass events go through commonEvent with a label and a code.
                            // Dedicated methods are used only for straight and long passes.
                            commonEvent(true, bean, type, getString(R.string.res_chuanqiu), 5029);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_failed_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5030, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_chuanqiu_failed), 5030);
                        }
                    });
                }
            });
        } else {
            // The away branch mirrors the home branch button for button with isLeft=false. Keep
            // the two branches in sync.
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_right);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
            view.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_straight_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eStraight(false, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_long_pass_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5023, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eLongPass(false, bean, type);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5029, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_chuanqiu), 5029);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_transfer_failed_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5030, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_chuanqiu_failed), 5030);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * 弹出防守
     *
     * @param isLeft
     */
    private void popDefend(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defend, null);
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isLeft) {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
            view.findViewById(R.id.btn_defend_left).setOnClickListener(v -> popupWindow.dismiss());
            //阻截
            view.findViewById(R.id.btn_block_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_block), 5024);
                        }
                    });
                }
            });
            //铲球
            view.findViewById(R.id.btn_tackle_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_tackle), 5025);
                        }
                    });
                }
            });
            //抢断
            view.findViewById(R.id.btn_steal_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_steal), 5026);
                        }
                    });
                }
            });
            //解围
            view.findViewById(R.id.btn_clear_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_clear), 5027);
                        }
                    });
                }
            });
            //救球
            view.findViewById(R.id.btn_save_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(true, bean, type, getString(R.string.res_saves) , 5028);
                        }
                    });
                }
            });
        } else {
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_right);
            ll_left.setVisibility(View.VISIBLE);
            changeButtonColor(ll_left, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
            // The header button only closes the popup, as in the pass popup.
            view.findViewById(R.id.btn_defend_right).setOnClickListener(v -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_block), 5024);
                        }
                    });
                }
            });
            //铲球
            view.findViewById(R.id.btn_tackle_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_tackle), 5025);
                        }
                    });
                }
            });
            //抢断
            view.findViewById(R.id.btn_steal_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_steal), 5026);
                        }
                    });
                }
            });
            //解围
            view.findViewById(R.id.btn_clear_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_clear), 5027);
                        }
                    });
                }
            });
            //救球
            view.findViewById(R.id.btn_save_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            commonEvent(false, bean, type, getString(R.string.res_saves), 5028);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * 创建事件
     *
     */
    private EventFootBallBean getEventFootBallBean(boolean isLeft) {
        EventFootBallBean bean = new EventFootBallBean();
        // One timestamp feeds both id and commandId, so the two always hold the same value for an
        // event.
        long curTime = System.currentTimeMillis();
        bean.setStatus(matchBean.getStatus());
        // The status name is derived from the same status code stored on the line above, so the
        // two cannot disagree.
        bean.setStatusName(MatchState.Football.getStatusName(matchBean.getStatus()));
        bean.setId(String.valueOf(curTime));
        bean.setCommandId(String.valueOf(curTime));
        // New events start with upload status 0, before any upload attempt.
        bean.setmUploadStatus(0);
        bean.setMatchID(matchBean.getMatchID());
        // Elapsed match time from the timer, narrowed to int.
        bean.setTime((int) timerView.getTotalTime());
        // Combined goals of both teams, taken from matchBean rather than scoreA/scoreB. For
        // example, a 2:1 match stores 3.
        bean.setCurrentScoreAll(matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll());//更新为新比分

        //角球总数
        bean.setCurrentCornerKick(teamA.getCornerKick() + teamB.getCornerKick());
        //红卡总数
        bean.setCurrentRedCard(teamA.getRedCard() + teamB.getRedCard());
        //黄卡总数
        bean.setCurrentYellowCard(teamA.getYellowCard() + teamB.getYellowCard());
        //点球总数
        bean.setCurrentYellowCard(teamA.getPenalty() + teamB.getPenalty());
        //主队点球
        bean.setCurrentHomePenalty(teamA.getPenalty());
        //主队点失
        bean.setCurrentHomePenaltyMissed(teamA.getPenaltyMissed());
        //客队点球
        bean.setCurrentAwayPenalty(teamB.getPenalty());
        //客队点失
        bean.setCurrentAwayPenaltyMissed(teamB.getPenaltyMissed());
        bean.setCurrentHomeScore(scoreA);
        bean.setCurrentAwayScore(scoreB);
        // isLeft selects the acting team. Home is team type 0 and away is team type 1.
        if (isLeft) {
            //操作的是主队
            bean.setTeamId(teamA.getTeamID());
            bean.setTeamType(0);
            bean.setTeamName(teamA.getTeamName());
        } else {
            //操作的是客队
            bean.setTeamId(teamB.getTeamID());
            bean.setTeamType(1);
            bean.setTeamName(teamB.getTeamName());
        }
        // Increments the match's max order first and then stores it as the sort key, so events
        // sort in creation order. If the max is 7, this event gets 8 and the next one gets 9.
        matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() + 1);
        bean.setSort(matchBean.getMaxEventOrder());
        return bean;
    }

    /**
     * 弹出犯规
     *
     * @param isLeft
     */
    private void popFangui(boolean isLeft) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_football_fangui, null);
        changeButtonColor(view.findViewById(R.id.ll_left), TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        changeButtonColor(view.findViewById(R.id.ll_right), TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        // The panel height is set after colouring. Neither step depends on the other.
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // 点击弹窗隐藏
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 普通犯规
        if (isLeft) {
            // INVISIBLE rather than GONE, so the hidden side keeps its space and the visible side
            // stays in its usual position.
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A normal foul is recorded without player selection.
                    eFanguiPutong(true);
                }
            });
            // 红卡
            view.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards use small type codes (3 for yellow, 4 for red, 5 for two yellows
                    // becoming a red). The pass, defence and offside buttons use codes in the
                    // 5000s.
                    selectPlayer(true, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eRedCard(true, bean, type);
                        }
                    });
                }
            });
            // 返回
            view.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 黄卡
            view.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellowCard(true, bean, type);
                        }
                    });
                }
            });

            // 两黄变一红
            view.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two yellows becoming a red has its own code and handler. It is not recorded
                    // as a separate yellow plus a red.
                    selectPlayer(true, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellow2Red(true, bean, type);
                        }
                    });
                }
            });

            // 越位
            view.findViewById(R.id.btn_offside_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offside is placed in the foul popup but uses the 5000-range codes, 5021
                    // here.
                    selectPlayer(true, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eOffside(true, bean, type);
                        }
                    });
                }
            });
        } else {
            // Mirror of the home branch for the away side. Only the unused side is hidden, and
            // both sides keep their colours.
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eFanguiPutong(false);
                }
            });
            // 红卡
            view.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eRedCard(false, bean, type);
                        }
                    });
                }
            });
            // 返回
            view.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 黄卡
            view.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellowCard(false, bean, type);
                        }
                    });
                }
            });

            // 两黄变一红
            view.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eYellow2Red(false, bean, type);
                        }
                    });
                }
            });

            // 越位
            view.findViewById(R.id.btn_offside_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean bean, PlayerPatingBean bean2, int type) {
                            eOffside(false, bean, type);
                        }
                    });
                }
            });
        }
        showPop(view);
    }

}
