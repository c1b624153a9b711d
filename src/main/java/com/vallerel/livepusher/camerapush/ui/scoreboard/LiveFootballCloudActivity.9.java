package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;

/**
 * Live football scoring screen that also receives settings, video quality and CameraPush stream
 * callbacks; scoring actions open team-specific popups over the stream.
 */
public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {


    private TimerView timerView;
    private Dialog dialog;


    private Dialog reminderDialog;
    private ReminderDialog webCoverRemindDialog;

    private MatchListDataBean matchBean;

    /**
     * Height applied to the button strip of every scoring popup, so all three popups keep the same
     * panel height.
     */
    private final int controlPopPenalHeight;
    /**
     * Holds the most recently shown popup; the dismiss listeners in the popups read this field
     * when clicked, so they act on whatever popup it holds at that moment.
     */
    private PopupWindow popupWindow;
    private View rootView;
    //网络错误提示Dialog
    private Dialog netErrorRetryDialog;

    /**
     * Receives the players picked for an event; eventPos is passed through unchanged to the event
     * method that records it.
     */
    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos);
    }

    /**
     * Builds a fresh dialog on each call and stores it in the shared dialog field, which
     * onBackPressed also checks.
     */
    private void showExitDialog() {
        View holder = View.inflate(mContext, R.layout.exit_score_ball, null);
        // The inflated layout is kept in holder so its child views can be sized and wired before
        // the dialog is shown.
        dialog = new AlertDialog.Builder(mContext).setView(holder).create();
        View tvtips1 = holder.findViewById(R.id.tv_tips1);
        MethodBean.setLayoutMargin(tvtips1, 0, DP_10, 0, DP_3);
        TextView tvExit = holder.findViewById(R.id.tv_exit);
        MethodBean.setViewWidthAndHeightLinearLayout(tvExit, DP_150, DP_40);
        MethodBean.setLayoutMargin(tvExit, 0, DP_12, 0, DP_10);
        // Exit and end clicks are routed to this activity's onClick, which tells them apart by
        // view id; cancel only closes the dialog.
        tvExit.setOnClickListener(this);
        TextView tvEnd = holder.findViewById(R.id.tv_end);
        MethodBean.setViewWidthAndHeightLinearLayout(tvEnd, DP_150, DP_40);
        tvEnd.setOnClickListener(this);
        TextView tvCancel = holder.findViewById(R.id.tv_cancel);
        tvCancel.setPadding(DP_10, DP_10, DP_10, DP_10);
        MethodBean.setLayoutMargin(tvCancel, 0, DP_10, 0, DP_10);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refers to the dialog field, not a local, so it dismisses whichever dialog the
                // field holds when cancel is clicked.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // An open popup is closed first and the back press stops here, so one press never closes
        // the popup and a dialog together or finishes the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (netErrorRetryDialog != null && netErrorRetryDialog.isShowing()) {
            netErrorRetryDialog.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        } else if (webCoverRemindDialog != null && webCoverRemindDialog.isShowing()) {
            webCoverRemindDialog.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Sets a result only when matchBean is non-null, so with no match loaded the caller gets
     * whatever result was set before, or none.
     */
    private void setResult() {
        if (matchBean != null) {
            // isRemove is true only for status values 19, 6, 14, 4 and 18; any other status,
            // including one added later, leaves it false unless it is listed here.
            boolean isRemove = matchBean.getStatus() == 19 || matchBean.getStatus() == 6 || matchBean.getStatus() == 14 || matchBean.getStatus() == 4 || matchBean.getStatus() == 18;
            // The intent carries the raw status, the isRemove flag and the whole match bean, so
            // the caller can read any of the three without recomputing isRemove.
            Intent intent = new Intent();
            intent.putExtra("matchState", matchBean.getStatus());
            intent.putExtra("isRemove", isRemove);
            intent.putExtra("matchBean", matchBean);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 足球的得分button
     */
    private void popDefen(final boolean isHome) {
        // A new view tree is inflated on every call, so listeners never carry over between popups.
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_defen, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        // Both sides are tinted with their team's clothes colour even though one side is then
        // hidden, so the visible side always matches its team.
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));

        // Width 0 with the fixed panel height; the width is left to the layout.
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // Tapping the backdrop outside the buttons dismisses the popup.
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Only the acting team's half is wired; the other half is made INVISIBLE rather than GONE
        // so it keeps its space and the visible side stays where it was.
        if (isHome) {
            rootView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            // The header button only closes the popup; it records no event.
            rootView.findViewById(R.id.btn_defen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_wulong_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each event button first opens player selection with its event code, and the
                    // event is recorded only when onSelect fires; if no player is chosen, no event
                    // is recorded.
                    selectPlayer(true, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            // Only the first chosen player is passed on for this event; the second
                            // is dropped.
                            eWuLong(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_jinqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eJinQiu(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_dianqiu_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiu(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_dianqiu_out_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiuOut(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_head_ball_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event codes are passed as given and must match what selectPlayer and the
                    // event method expect for this button.
                    selectPlayer(true, 5017, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eHeadBall(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_free_ball_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5018, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eFreeBall(true, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            // Mirror of the home branch using the right-hand buttons and false for the team flag;
            // the codes must stay paired the same way on both sides.
            rootView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_defen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_wulong_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 2, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eWuLong(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_jinqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 0, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eJinQiu(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_dianqiu_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 1, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiu(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_dianqiu_out_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 8, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eDianQiuOut(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });

                }
            });
            rootView.findViewById(R.id.btn_head_ball_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5017, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eHeadBall(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_free_ball_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5018, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eFreeBall(false, firstPlayerBean, secondPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        // The popup is shown only after every listener is attached, so no button is live before it
        // is wired.
        showPop(rootView);
    }

    /**
     * 足球的进攻button
     */
    private void popAttack(final boolean isHome) {
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_attack, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            // Here the own side is set VISIBLE, but the other side is not hidden.
            rootView.findViewById(R.id.ll_left).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_normal_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain and dangerous attacks skip player selection; the last argument is true
                    // for plain and false for dangerous, and the timer's total time is cast to int
                    // at the moment of the click.
                    eAttack(true, null, (int) timerView.getTotalTime(), true);
                }
            });
            rootView.findViewById(R.id.btn_danger_attack_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(true, null, (int) timerView.getTotalTime(), false);
                }
            });
            rootView.findViewById(R.id.btn_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Through and attempted through take only the first chosen player.
                    selectPlayer(true, 5020, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eThrough(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_attempt_through_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5019, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eTryThrough(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            rootView.findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_normal_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), true);
                }
            });
            rootView.findViewById(R.id.btn_danger_attack_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eAttack(false, null, (int) timerView.getTotalTime(), false);
                }
            });
            rootView.findViewById(R.id.btn_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5020, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eThrough(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_attempt_through_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5019, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eTryThrough(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        showPop(rootView);
    }

    /**
     * 足球的射门button
     */
    private void popShemen(final boolean isHome) {
        View rootView = View.inflate(mContext, R.layout.livepusher_pop_zq_shemen, null);
        LinearLayout leftLayout = rootView.findViewById(R.id.ll_left);
        changeButtonColor(leftLayout, TeamColor.I().getColorInt(matchBean.getHomeClothesColor()));
        LinearLayout rightLayout = rootView.findViewById(R.id.ll_right);
        changeButtonColor(rightLayout, TeamColor.I().getColorInt(matchBean.getAwayClothesColor()));
        MethodBean.setLayoutSize(rootView.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        rootView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Same layout rules as the score popup; the other team's half is hidden with INVISIBLE.
        if (isHome) {
            rootView.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_shezheng_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shot events record only the first chosen player.
                    selectPlayer(true, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eSheZheng(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            // The header button only closes the popup.
            rootView.findViewById(R.id.btn_shemen_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_shepian_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShePian(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });

            rootView.findViewById(R.id.btn_frame_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(true, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShootFrame(true, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        } else {
            rootView.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.btn_shezheng_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 18, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eSheZheng(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_shemen_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootView.findViewById(R.id.btn_shepian_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 19, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShePian(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btn_frame_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPlayer(false, 5016, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean firstPlayerBean, PlayerPatingBean secondPlayerBean, int eventPos) {
                            eShootFrame(false, firstPlayerBean, eventPos);
                        }
                    });
                }
            });
        }
        // Shown once fully wired, replacing the popup held in popupWindow.
        showPop(rootView);
    }

}
