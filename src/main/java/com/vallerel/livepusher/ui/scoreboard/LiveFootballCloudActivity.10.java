package com.vallerel.livepusher.ui.scoreboard;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.football.EventBuilder;
import com.vallerel.scoreboard.football.OnTimeClickListener;
import com.vallerel.scoreboard.player.SelectFootballEventPlayerDialog;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback,
        CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    public MatchListDataBean matchBean = new MatchListDataBean();
    public boolean enablePusher = false;
    ColorSettingDialog colorSettingDialog;
    private View rootView;
    private PopupWindow popupWindow;
    private LiveRoomDetector liveRoomDetector;
    private Dialog dialog;
    private boolean isGameTimeChanged;
    private boolean enableScoreOperate;
    private TimerView timerView;
    private long HalfTime;
    private long overHalfTime;
    private View llTeamStatusLeft;
    private View llTeamStatusRight;
    private TextView tvTeamStatusLeft;
    private TextView tvTeamStatusRight;
    private final int controlPopPenalHeight;
    private final List<PlayerPatingBean> allPlayers;
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private int selectTimeValue;

    public interface TimeSelectCallback {
        void onSelect(int time);
    }

    public interface PlayerSelectCallback {
        void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain);
    }

    /**
     * Builds the defence popup for one side only. Each button passes the same event code (5024 to
     * 5028) to the player picker and to commonEvent, so the two values must be changed together.
     */
    private void popDefend(final boolean isHome) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_zq_defend, null);
        setControlButtonTextSize(view.findViewById(R.id.ll_btn));
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        // A tap on the dimmed background outside the buttons closes the popup without recording
        // anything.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            LinearLayout layout = view.findViewById(R.id.ll_left);
            layout.setVisibility(View.VISIBLE);
            // Buttons take the team's kit colour: home colour here, away colour in the other
            // branch.
            changeButtonColor(layout, TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
            view.findViewById(R.id.btn_defend_left).setOnClickListener(view1 -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectPlayer(true, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_block), 5024, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_tackle_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_tackle), 5025, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_steal_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_steal), 5026, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_clear_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_clear), 5027, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_save_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(true, player, time, getString(R.string.res_saves), 5028, isCaptain);
                        }
                    });
                }
            });
        } else {
            LinearLayout layout = view.findViewById(R.id.ll_right);
            layout.setVisibility(View.VISIBLE);
            changeButtonColor(layout, TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
            view.findViewById(R.id.btn_defend_right).setOnClickListener(view1 -> popupWindow.dismiss());
            view.findViewById(R.id.btn_block_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5024, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_block), 5024, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_tackle_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5025, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_tackle), 5025, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_steal_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5026, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_steal), 5026, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_clear_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5027, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_clear), 5027, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_save_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5028, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            commonEvent(false, player, time, getString(R.string.res_saves), 5028, isCaptain);
                        }
                    });
                }
            });
        }
        showPop(view);
    }

    /**
     * Builds the event for the current clock time. Its id is reused as the commandID of the
     * attached score snapshot, which ties the event and the snapshot together.
     */
    private EventFootBallBean getEventFootBallBean(boolean isHome) {
        EventFootBallBean e = EventBuilder.build(matchBean, teamA, teamB, getTimeWithAIDelay(), isHome);
        e.setLiveID(liveRoomDetector.getLiveRoomID());
        e.setScoreData(getUploadScoreData(e.getId()));
        return e;
    }


    /**
     * Takes a snapshot of the whole scoreboard to send with an event. Kit colours are sent twice,
     * once as numbers and once as strings. The half field is "home-away" for the current status,
     * for example "1-0".
     */
    private FootballScoreData getUploadScoreData(String commandId) {
        return FootballScoreData.builder()
                .commandID(commandId)
                .status(matchBean.getStatus())
                .startTime(XqmTimeUtil.format(getSectionStartTime(matchBean.getStatus())))
                .date(matchBean.getDate())
                .homeColor(matchBean.getHomeClothesColor())
                .awayColor(matchBean.getAwayClothesColor())
                .homeTeamColour(String.valueOf(matchBean.getHomeClothesColor()))
                .awayTeamColour(String.valueOf(matchBean.getAwayClothesColor()))
                .homeScore(teamA.getScore())
                .awayScore(teamB.getScore())
                .homeScoreAll(matchBean.getHomeScoreAll())
                .awayScoreAll(matchBean.getAwayScoreAll())
                .homePoint(teamA.getPenalty())
                .awayPoint(teamB.getPenalty())
                .homeCorner(teamA.getCornerKick())
                .awayCorner(teamB.getCornerKick())
                .homeRedCard(teamA.getRedCard())
                .awayRedCard(teamB.getRedCard())
                .homeYellowCard(teamA.getYellowCard())
                .awayYellowCard(teamB.getYellowCard())
                .half(String.format("%d-%d", teamA.getHalfScore(matchBean.getStatus()), teamB.getHalfScore(matchBean.getStatus())))
                .build();
    }


    /**
     * Builds the foul popup for one side. Codes 3, 4, 5 and 5021 are sent to the player picker for
     * yellow card, red card, second yellow and offside. Each code must stay paired with its
     * handler.
     */
    private void popFangui(final boolean isHome) {
        View view = View.inflate(mContext, R.layout.livepusher_pop_football_fangui, null);
        setControlButtonTextSize(view.findViewById(R.id.ll_btn));
        changeButtonColor(view.findViewById(R.id.ll_left), TeamColor.ofHome(matchBean.getHomeClothesColor()).color());
        changeButtonColor(view.findViewById(R.id.ll_right), TeamColor.ofAway(matchBean.getAwayClothesColor()).color());
        MethodBean.setLayoutSize(view.findViewById(R.id.ll_btn), 0, controlPopPenalHeight);
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (isHome) {
            // The other side's column is made INVISIBLE, not GONE, so it still takes up its space
            // and the visible column keeps its place on screen.
            view.findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(true);
                }
            });
            view.findViewById(R.id.btn_red_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eRedCard(true, player, time, isCaptain);
                        }
                    });
                }
            });
            // The category button itself only closes the popup and records nothing.
            view.findViewById(R.id.btn_fangui_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_yellow_card_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellowCard(true, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_two_yellow_red_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellow2Red(true, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_offside_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(true, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eOffside(true, player, time, isCaptain);
                        }
                    });
                }
            });
        } else {
            view.findViewById(R.id.ll_left).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_fangui_pt_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eFanguiPutong(false);
                }
            });
            view.findViewById(R.id.btn_red_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 4, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eRedCard(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_fangui_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            view.findViewById(R.id.btn_yellow_card_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 3, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellowCard(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_two_yellow_red_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eYellow2Red(false, player, time, isCaptain);
                        }
                    });
                }
            });
            view.findViewById(R.id.btn_offside_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPlayer(false, 5021, new PlayerSelectCallback() {
                        @Override
                        public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                            eOffside(false, player, time, isCaptain);
                        }
                    });
                }
            });
        }
        showPop(view);
    }


    /**
     * The dialog is created once and then reused. Each call replaces the selected colour and the
     * callback, so only the latest caller is notified.
     */
    private void showColorSettingPopView(int colorIndex, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null)
            colorSettingDialog = new ColorSettingDialog(mContext);
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(colorIndex);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    /**
     * Creates a new full-screen popup each time and stores it in popupWindow. The dismiss
     * listeners read this field when they are tapped, so they close whichever popup was shown most
     * recently.
     */
    private void showPop(View view) {
        // The immersive flags go on the popup's own view. Without them, showing the popup would
        // bring the system bars back over the scoreboard.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * A null or empty status hides that team's status container. The text is still set, so a later
     * non-empty value only needs to make it visible again.
     */
    private void updateStatusText(boolean isLeft, String statusText) {
        if (isLeft) {
            if (TextUtils.isEmpty(statusText)) {
                llTeamStatusLeft.setVisibility(View.GONE);
            } else {
                llTeamStatusLeft.setVisibility(View.VISIBLE);
            }
            tvTeamStatusLeft.setText(statusText);
        } else {
            if (TextUtils.isEmpty(statusText)) {
                llTeamStatusRight.setVisibility(View.GONE);
            } else {
                llTeamStatusRight.setVisibility(View.VISIBLE);
            }
            tvTeamStatusRight.setText(statusText);
        }
    }

    /**
     * Opens the player picker for one side and one event code, then passes the pick to the
     * caller's callback. Only one picker is open at a time: a picker that is still showing is
     * dismissed before the new one replaces the field, so later time picks update the dialog the
     * user can see.
     */
    private void selectPlayer(final boolean isHome, int eventId, final PlayerSelectCallback callback) {
        if (footballEventPlayerDialog != null && footballEventPlayerDialog.isShowing()) {
            footballEventPlayerDialog.dismiss();
        }

        footballEventPlayerDialog = new SelectFootballEventPlayerDialog(mContext, matchBean, allPlayers, eventId, isHome, true, enablePusher);
        footballEventPlayerDialog.setPlayerSelectCallback(new com.vallerel.scoreboard.player.PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean player, PlayerPatingBean otherPlayer, int time, boolean isCaptain) {
                // A null callback is allowed. The pick is then dropped silently.
                if (callback != null) {
                    callback.onSelect(player, otherPlayer, time, isCaptain);
                }
            }
        });

        // The time shown in the picker is reset from the running match clock every time it opens.
        // A time picked by hand for an earlier event does not carry over to the next one.
        selectTimeValue = (int) timerView.getTotalTime();
        footballEventPlayerDialog.setSelectTimeValue(selectTimeValue);
        footballEventPlayerDialog.setOnTimeClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClicked(SelectPlayerDialog dialog, View view) {
                // While the match status is 11, tapping the time does nothing, so the event keeps
                // the clock value filled in above.
                if (matchBean.getStatus() == 11) return;
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int time) {
                        selectTimeValue = time;
                        footballEventPlayerDialog.setSelectTimeValue(selectTimeValue);
                        // Records that the user chose a time by hand instead of using the clock
                        // value.
                        isGameTimeChanged = true;
                    }
                });
            }
        });
        footballEventPlayerDialog.show();
    }

    /**
     * Opens the minute picker, limited to the current period. The lower bound is the minute at
     * which this period starts: always 0 for countdown matches, otherwise taken from the status.
     * The upper bound is that start plus one period length. For example, with HalfTime of 2700 s
     * in status 3, the range is 45 to 90.
     */
    private void showTimeSelect(TimeSelectCallback callback) {
        int maxTime = 0;
        if (matchBean.isMatchTimeDown()) {
            maxTime = 0;
        } else {
            int minTime = getMinTimeMinuteByStatus(matchBean.getStatus());
            maxTime = minTime;
        }

        int halfTime = 0;
        // Statuses 7, 8 and 9 use the extra-time length. All other statuses use the normal half
        // length. Both fields hold seconds, which is why the value is divided by 60 below.
        if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9) {
            halfTime = (int) overHalfTime;
        } else {
            halfTime = (int) HalfTime;
        }
        halfTime /= 60;
        dialog = new SelectTimeDialog(mContext)
                .setMinTimeMinute(maxTime)
                .setMaxTimeMinute(halfTime + maxTime)
                .setSelectedTime(selectTimeValue - maxTime * 60)
                .setTimeSelectCallback(new com.vallerel.commondialog.TimeSelectCallback() {
                    @Override
                    public void onSelect(int minute) {
                        // Whatever value the picker returns replaces selectTimeValue before the
                        // caller is told, so the caller and this field always agree.
                        selectTimeValue = minute;
                        if (callback != null) {
                            callback.onSelect(selectTimeValue);
                        }
                    }
                });
        dialog.show();


    }

    /**
     * Gives the minute at which the period for this status begins. Integer division drops any
     * leftover seconds. For example, with HalfTime 2700 s and overHalfTime 900 s: status 3 gives
     * 45, statuses 7 and 8 give 90, status 9 gives 105, and any other status gives 0.
     */
    private int getMinTimeMinuteByStatus(int status) {
        int half = (int) (HalfTime / 60);
        int over = (int) (overHalfTime / 60);
        int minTime = 0;
        if (status == 3) {
            minTime = half;
        } else if (status == 7 || status == 8) {
            minTime = half * 2;
        } else if (status == 9) {
            minTime = half * 2 + over;
        }
        return minTime;
    }

    /**
     * Ignored until timerView is available.
     */
    private void setTimerTotalTime(long time) {
        if (timerView != null) {
            timerView.setTotalTime(time);
        }
    }

    /**
     * A timer value made only of digits is used directly as the clock total. Otherwise the clock
     * is rebuilt from the status, with separate handling for countdown and normal matches.
     */
    private void changeTimerStatus(int status, String timerValue) {
        if (timerValue != null && TextUtils.isDigitsOnly(timerValue)) {
            setTimerTotalTime(Long.parseLong(timerValue));
        } else if (matchBean.isMatchTimeDown()) {
            setCountdownTimerTime(status);
        } else {
            setNormalTimerTime(status);
        }
        // Running or paused is decided after the total is set, so the clock starts from the new
        // value.
        boolean shouldRunTimer = shouldRunTimer();
        if (shouldRunTimer) {
            timerView.start();
        } else {
            timerView.pause();
        }
        // The clock is shown only when the status allows it and score editing is enabled.
        timerView.setVisibility(shouldShowTimer() && enableScoreOperate ? View.VISIBLE : View.GONE);
    }
}
