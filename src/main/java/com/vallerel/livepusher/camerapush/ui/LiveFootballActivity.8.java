package com.vallerel.livepusher.camerapush.ui;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener {
    private View rootView;


    private View llTeamStatusLeft;
    private View llTeamStatusRight;
    private TextView tvTeamStatusLeft;
    private TextView tvTeamStatusRight;
    private PopupWindow popupWindow;

    /**
     * This is computed during field initialisation, so controlButtonHeight and style_2.DP_5 must
     * already hold their values when this instance is created. All four event popups use it as
     * their button panel height.
     */
    private final int controlPopPenalHeight = controlButtonHeight * 4 + style_2.DP_5;

    private TeamFootBallBean teamA = new TeamFootBallBean();
    private TeamFootBallBean teamB = new TeamFootBallBean();
    private MatchListDataBean matchBean = new MatchListDataBean();
    private TimerView timerView;
    private int scoreA;
    private int scoreB;

    /**
     * Receives the chosen player, an optional assist and the assist type once a player has been
     * picked.
     */
    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType);
    }

    /**
     * Shows the scoring popup for one side. Each button passes its own event code to selectPlayer
     * and records the event through the callback. The header button only closes the popup.
     */
    private void popDefen(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);

        // Only the height is forced here. A width of 0 is what MethodBean.setLayoutSize receives
        // for the width.
        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping anywhere on the dimmed background closes the popup without recording anything.
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Only the tapped side's column stays visible. The other is made INVISIBLE rather than
        // GONE, so the buttons stay aligned under their team.
        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_defen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_wulong_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is left open while the player picker is shown. The event is
                    // recorded only when onSelect fires.
                    selectPlayer(true, 2, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eWuLong(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 0, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eJinQiu(true, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 1, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiu(true, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 8, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiuOut(true, player, assist, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_defen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_wulong_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 2, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eWuLong(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 0, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eJinQiu(false, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 1, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiu(false, player, assist, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 8, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eDianQiuOut(false, player, assist, assistType);
                        }
                    });
                }
            });
        }


        showPop(popView);
    }

    /**
     * Shows the attack popup for one side. Attacks are recorded straight away with no player and
     * the current timer time.
     */
    private void popAttack(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        if (isLeft) {
            // Unlike the other popups, this one reveals the tapped side's column instead of hiding
            // the opposite one. This relies on both columns being hidden by default in the layout.
            popView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument is true for a normal attack and false for a dangerous one.
                    // Both buttons are otherwise identical.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            popView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });

        } else {
            popView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            popView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
        }


        showPop(popView);
    }

    /**
     * Shows the shooting popup for one side. On-target and off-target shots go through player
     * selection, while the middle button only closes the popup.
     */
    private void popShemen(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 18, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eSheZheng(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eShePian(true, player, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eSheZheng(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eShePian(false, player, assistType);
                        }
                    });
                }
            });
        }

        showPop(popView);
    }

    /**
     * Builds one event record stamped with the current match status, timer time and running
     * totals. isHome picks which team's id, type and name go on the event. Each call also advances
     * the match's event order, so call it once per event actually recorded.
     */
    private EventFootBallBean getEventFootBallBean(boolean isHome) {
        EventFootBallBean eventFootBallBean = new EventFootBallBean();
        long currentTimeMillis = System.currentTimeMillis();
        eventFootBallBean.setStatus(matchBean.getStatus());
        eventFootBallBean.setStatusName(MatchState.Football.getStatusName(matchBean.getStatus()));

        // The id is the wall-clock millisecond as text. Two events built in the same millisecond
        // share an id.
        eventFootBallBean.setId(currentTimeMillis + "");
        eventFootBallBean.setMatchID(matchBean.getMatchID());
        // The timer total is narrowed to int. This is the same value the attack buttons pass to
        // eAttack.
        eventFootBallBean.setTime((int) timerView.getTotalTime());

        // The overall score comes from matchBean. The per-side scores below come from the scoreA
        // and scoreB fields instead, so both sources need updating together.
        int currentScoreAll = matchBean.getHomeScoreAll() + matchBean.getAwayScoreAll();
        eventFootBallBean.setCurrentScoreAll(currentScoreAll);
        // The card and corner totals are sums over both teams at the moment this event is built.
        eventFootBallBean.setCurrentCornerKick(teamA.getCornerKick() + teamB.getCornerKick());
        eventFootBallBean.setCurrentRedCard(teamA.getRedCard() + teamB.getRedCard());
        eventFootBallBean.setCurrentYellowCard(teamA.getYellowCard() + teamB.getYellowCard());
        eventFootBallBean.setCurrentYellowCard(teamA.getPenalty() + teamB.getPenalty());
        eventFootBallBean.setCurrentHomePenalty(teamA.getPenalty());
        eventFootBallBean.setCurrentHomePenaltyMissed(teamA.getPenaltyMissed());
        eventFootBallBean.setCurrentAwayPenalty(teamB.getPenalty());
        eventFootBallBean.setCurrentAwayPenaltyMissed(teamB.getPenaltyMissed());
        eventFootBallBean.setCurrentHomeScore(scoreA);
        eventFootBallBean.setCurrentAwayScore(scoreB);

        // Home means teamA and away means teamB. This matches the Home/Away penalty fields set
        // above.
        if (isHome) {
            eventFootBallBean.setTeamId(teamA.getTeamID());
            eventFootBallBean.setTeamType(teamA.getTeamType());
            eventFootBallBean.setTeamName(teamA.getTeamName());
        } else {
            eventFootBallBean.setTeamId(teamB.getTeamID());
            eventFootBallBean.setTeamType(teamB.getTeamType());
            eventFootBallBean.setTeamName(teamB.getTeamName());
        }

        // The order is bumped before it is read, so the new event takes the next number. For
        // example, a max of 4 makes this event's sort 5. The counter moves even if the caller
        // later drops the event.
        matchBean.setMaxEventOrder(matchBean.getMaxEventOrder() + 1);
        eventFootBallBean.setSort(matchBean.getMaxEventOrder());
        return eventFootBallBean;
    }

    /**
     * Shows the foul and card popup for one side. A plain foul is recorded immediately. Yellow,
     * red and second-yellow cards first ask for a player.
     */
    private void popFangui(boolean isLeft) {
        View popView = View.inflate(mContext, R.layout.livepusher_pop_zq_fangui, null);

        MethodBean.setLayoutSize(popView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        popView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (isLeft) {
            popView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No player is asked for here. The foul is recorded for the side alone.
                    eFanguiPutong(true);
                }
            });
            popView.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 4, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eRedCard(true, player, assistType);
                        }
                    });
                }
            });


            popView.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 3, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellowCard(true, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellow2Red(true, player, assistType);
                        }
                    });
                }
            });
        } else {
            popView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            popView.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(false);
                }
            });
            popView.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 4, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eRedCard(false, player, assistType);
                        }
                    });
                }
            });

            popView.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 3, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellowCard(false, player, assistType);
                        }
                    });
                }
            });
            popView.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5, new LiveScoreboardFootActivity.PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean assist, int assistType) {
                            eYellow2Red(false, player, assistType);
                        }
                    });
                }
            });
        }

        showPop(popView);
    }

    ColorSettingDialog colorSettingDialog;

    /**
     * currentSelected is passed to the dialog as its preselected item before it is shown.
     */
    private void showColorSettingPopView(int currentSelected, final ColorSettingDialog.ClothChangedCallback callback) {
        // The dialog is created once and reused. Cancel behaviour, the selected item and the
        // callback are reapplied on each show, so the last caller's callback wins.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext, true);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(currentSelected);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * Shows popView full screen at the top of rootView and keeps the popup in the popupWindow
     * field.
     */
    private void showPop(View popView) {
        // The immersive flags are set on the popup view itself. Without them, showing the
        // full-screen popup can bring the status and navigation bars back over the stream view.
        popView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A new PopupWindow replaces the field on every show. Every dismiss listener reads the
        // field when clicked, so it closes whichever popup was shown last.
        popupWindow = new PopupWindow(popView, width, height);
        // PopupWindow needs a non-null background to react to outside touches and the Back key on
        // older Android versions. An empty ColorDrawable keeps the popup visually transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // rootView supplies the window token, so it must be attached before any pop method runs.
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }


    /**
     * Toggles the match timer. Pausing also cancels the kongqiu state. Starting only happens when
     * shouldRunTimer allows it. The score is saved in every branch, including when neither
     * happens.
     */
    private void runPause() {
        if (timerView.isRunning()) {
            timerView.pause();
            stateCancelKongqiu();
        } else if (shouldRunTimer()) {
            timerView.start();
        }
        saveFootScore();
    }

    /**
     * Empty or null text hides the status row but keeps its layout space (INVISIBLE, not GONE), so
     * the scoreboard does not shift. The text is still set either way.
     */
    private void updateStatusText(boolean isLeft, String text) {
        if (isLeft) {
            if (TextUtils.isEmpty(text))
                llTeamStatusLeft.setVisibility(View.INVISIBLE);
            else
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            tvTeamStatusLeft.setText(text);
        } else {
            if (TextUtils.isEmpty(text))
                llTeamStatusRight.setVisibility(View.INVISIBLE);
            else
                llTeamStatusRight.setVisibility(View.VISIBLE);
            tvTeamStatusRight.setText(text);
        }
    }

}
