package com.vallerel.livepusher.ui.scoreboard;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback , PushVideoSettingDialog.OnVideoQualityChangeListener {

    public MatchListDataBean matchBean = new MatchListDataBean();
    private final int controlPopPenalHeight;
    private PopupWindow popupWindow;
    private View rootView;
    private TimerView timerView;

    /**
     * Builds the attack popup for one side. Only the chosen team's row is set visible and wired;
     * the other side's buttons keep whatever visibility the layout gives them and get no
     * listeners.
     */
    private void popAttack(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);
        setControlButtonTextSize((LinearLayout) contentView.findViewById(R.id.ll_btn));
        // Both rows are tinted here, home from the home clothes colour and away from the away
        // clothes colour, before either is shown. So the colour matches the side even though only
        // one row is used.
        changeButtonColor((LinearLayout) contentView.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor((LinearLayout) contentView.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        // The button strip gets the same fixed height, controlPopPenalHeight, in every control
        // popup, so the attack, shot and pass popups line up.
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Every listener reads the popupWindow field when it is clicked, not when it is created.
        // So dismiss acts on whatever popup is current at that moment, and showPop must have set
        // the field before any tap can land.
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // isLeftTeam picks between the left and right button ids. The true and false passed to the
        // event methods below must stay in step with this choice, or events are recorded for the
        // wrong side.
        if (isLeftTeam) {
            contentView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            // The header button only closes the popup and records nothing.
            contentView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal and danger attacks are recorded at once, with no player, using the
                    // timer value read at the moment of the click. The last argument is true for a
                    // normal attack and false for a danger attack. The long total time is cast to
                    // int, which drops any bits above 32.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            contentView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same call as the normal attack but with false as the last flag,
                    // which marks it as a danger attack.
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });
            contentView.findViewById(R.id.btn_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Through balls go through player selection first. The event is only recorded
                    // in onSelect, with the time and pass flag that the selector supplies rather
                    // than the timer. The code passed to selectPlayer here must match the kind of
                    // event recorded in the callback.
                    selectPlayer(true, 5020, new PlayerSelectCallback() {  // 5020 是穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            // Only firstPlayer is used; secondPlayer from the selector is ignored.
                            eThrough(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_attempt_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5019, new PlayerSelectCallback() {  //  5019  试探性  穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eTryThrough(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

        } else {
            contentView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            contentView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
            contentView.findViewById(R.id.btn_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5020, new PlayerSelectCallback() {  // 5020 是穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eThrough(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_attempt_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5019, new PlayerSelectCallback() {  //  5019  试探性  穿透球
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eTryThrough(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        }
        showPop(contentView);
    }


    /**
     * Builds the shot popup. Unlike the other two popups, it hides the unused side with INVISIBLE
     * rather than showing the used one. INVISIBLE keeps the hidden row's space, so the visible row
     * stays in its place in the layout.
     */
    private void popShemen(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);
        setControlButtonTextSize((LinearLayout) contentView.findViewById(R.id.ll_btn));
        changeButtonColor((LinearLayout) contentView.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor((LinearLayout) contentView.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (isLeftTeam) {
            contentView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

            contentView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes 18, 19 and 5016 are passed to selectPlayer unchanged. Each must stay
                    // paired with its own recorder: eSheZheng, eShePian and eShootFrame.
                    selectPlayer(true, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eSheZheng(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            // The header button only closes the popup.
            contentView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShePian(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_frame_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShootFrame(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        } else {
            contentView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eSheZheng(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShePian(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_frame_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eShootFrame(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
        }


        showPop(contentView);
    }

    /**
     * Builds the pass popup. Only the chosen side's row is tinted, from the home or away clothes
     * colour; the other row is left untinted.
     */
    private void popChuanqiu(boolean isLeftTeam) {
        View contentView = View.inflate(mContext, R.layout.livepusher_pop_zq_chuanqiu, null);
        setControlButtonTextSize((LinearLayout) contentView.findViewById(R.id.ll_btn));
        MethodBean.setLayoutSize(contentView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        contentView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (isLeftTeam) {
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_left);
            linearLayout.setVisibility(View.VISIBLE);

            changeButtonColor(linearLayout, TeamColor.ofHome(matchBean.getHomeClothesColor()).color());

            // A lambda here does the same thing as the anonymous listeners elsewhere: it closes
            // the popup and records nothing.
            contentView.findViewById(R.id.btn_chuanqiu_left).setOnClickListener(v -> popupWindow.dismiss());
            contentView.findViewById(R.id.btn_straight_left).setOnClickListener(new View.OnClickListener() { // 平直球
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eStraight(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_long_pass_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5023, new PlayerSelectCallback() {  // 长传
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eLongPass(true, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_transfer_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Other" passes have no dedicated recorder. They go through commonEvent,
                    // which takes the display label and the code itself. The 5029 given to
                    // selectPlayer and the 5029 given to commonEvent must stay equal.
                    selectPlayer(true, 5029, new PlayerSelectCallback() {  //  5029 是传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(true, firstPlayer, time, getString(R.string.res_chuanqiu), 5029, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_failed_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failed passes work the same way as other passes, with code 5030 and the
                    // failed-pass label. Both 5030 values must change together.
                    selectPlayer(true, 5030, new PlayerSelectCallback() {  //  5030 是失败传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(true, firstPlayer, time, getString(R.string.res_chuanqiu_failed), 5030, isPass);
                        }
                    });
                }
            });
        } else {
            // This mirrors the left branch for the right side: the away row, the away colour, and
            // false as the side flag.
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_right);
            linearLayout.setVisibility(View.VISIBLE);

            changeButtonColor(linearLayout, TeamColor.ofAway(matchBean.getAwayClothesColor()).color());

            // The header button only closes the popup.
            contentView.findViewById(R.id.btn_chuanqiu_right).setOnClickListener(v -> popupWindow.dismiss());
            contentView.findViewById(R.id.btn_straight_right).setOnClickListener(new View.OnClickListener() {   // 平直球
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5022, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eStraight(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });
            contentView.findViewById(R.id.btn_long_pass_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5023, new PlayerSelectCallback() {  // 长传
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            eLongPass(false, firstPlayer, time, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5029, new PlayerSelectCallback() {  //  5029 是传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(false, firstPlayer, time, getString(R.string.res_chuanqiu), 5029, isPass);
                        }
                    });
                }
            });

            contentView.findViewById(R.id.btn_transfer_failed_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5030, new PlayerSelectCallback() {  //  5030 是失败传球（其他）
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int time, boolean isPass) {
                            commonEvent(false, firstPlayer, time, getString(R.string.res_chuanqiu_failed), 5030, isPass);
                        }
                    });
                }
            });
        }



        // The popup is shown only after every listener has been attached, so no tap can reach an
        // unwired button.
        showPop(contentView);
    }

    /**
     * This is the callback for player selection. secondPlayer is available for two-player events;
     * every handler in these popups uses only firstPlayer. rtkTime is the event time that the
     * selector supplies, and it is recorded in place of the live timer value.
     */
    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean firstPlayer, PlayerPatingBean secondPlayer, int rtkTime, boolean isPass);
    }

}
