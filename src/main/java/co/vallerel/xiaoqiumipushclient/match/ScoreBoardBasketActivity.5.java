package co.vallerel.xiaoqiumipushclient.match;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.constants.TeamColor;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    //控制
    private CheckedTextView tvStopWatch, ctvPauseOfficial;
    private CheckedTextView btnPauseAway, btnPauseHome;
    private TimerView timerView;

    private MatchListDataBean matchDataBean;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;

    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;

    private Dialog dialog;
    private int scoreLeft, scoreRight, teamAScore, teamBScore;

    private PopupWindow playerDialog;

    private int uiOptions;  //屏幕ui

    private PopupWindow popupWindow;  //校准分数

    //重置暂停暂停按钮
    private void resetPauseStopBtn() {
        btnPauseHome.setEnabled(true);
        btnPauseAway.setEnabled(true);
        tvStopWatch.setEnabled(true);
        ctvPauseOfficial.setEnabled(true);

        btnPauseHome.setAlpha(1f);
        btnPauseAway.setAlpha(1f);
        tvStopWatch.setAlpha(1f);
        ctvPauseOfficial.setAlpha(1f);

        btnPauseHome.setChecked(false);
        btnPauseAway.setChecked(false);
        ctvPauseOfficial.setChecked(false);

        tvStopWatch.setChecked(false);
        setBtnStopWatchTxt(false);
        setBtnPauseOfficialTxt(false);
        setBtnPauseTxt(btnPauseHome, false);
        setBtnPauseTxt(btnPauseAway, false);

    }

    //禁用暂停和停表按钮
    private void disablePauseStopBtn() {
        btnPauseHome.setEnabled(false);
        btnPauseAway.setEnabled(false);
        tvStopWatch.setEnabled(false);

        btnPauseHome.setAlpha(0.6f);
        btnPauseAway.setAlpha(0.6f);
        tvStopWatch.setAlpha(0.6f);
    }

    private void setBtnPauseTxt(TextView tv, boolean isChecked) {
        if (isChecked) tv.setText("暂停中");
        else tv.setText("暂停");
    }

    private void setBtnStopWatchTxt(boolean isChecked) {
        if (isChecked) tvStopWatch.setText("停表中");
        else tvStopWatch.setText("停表");
    }

    private void setBtnPauseOfficialTxt(boolean isChecked) {
        if (isChecked) ctvPauseOfficial.setText("官方暂停中");
        else ctvPauseOfficial.setText("官方暂停");
    }


    private void actionRollbackData() {
        // The latest event is looked up for this match and its current status only, so events from
        // an earlier status cannot be undone here.
        final EventBasketDataBean bean = DBUtil.getLatestBasketballEvent(matchDataBean.getMatchID(), matchDataBean.getStatus());
        if (!canRollbackData(bean)) {
            showToast("暂时没有可以撤销的事件");
            return;
        }
        // The confirmation text is built before the dialog opens, from the event's side flag,
        // action, status, time and player, so the user sees exactly which event will be removed.
        String text1 = String.format("%s\n%s", getEventText1(bean.isRight(), bean.getActionType(), bean.getStatus(), bean.getTime()),
                getEventText2(findPlayerById(bean.getPlayerID(), bean.isRight()), bean.getActionType()));

        new ReminderDialog(mContext).setTitle("撤销事件")
                .setContent("是否撤销事件：" + text1)
                .setPositiveButtonText(getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The dialog is closed before rolling back, and the rollback uses the
                        // event captured when the dialog was built.
                        rollbackData(bean);
                    }
                }).setShowNegativeButton(true)
                .setNegativeButtonText(getString(android.R.string.cancel)).setOnNegativeClickListener(new OnNegativeClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 添加球衣颜色
     *
     * @param isHome 是否是主队
     */
    private void setTeamColor(final boolean isHome) {
        showColorSettingPopView(isHome ? matchDataBean.getHomeClothesColor() : matchDataBean.getAwayClothesColor(),
                (dialog, data) -> {
                    dialog.dismiss();
                    // A missing selection or an empty color text leaves the team unchanged.
                    if (data == null || TextUtils.isEmpty(data.getColorText())) {
                        return;
                    }
                    if (isHome) {
                        // Choosing the color the team already has skips the save and the list
                        // refresh. The comparison is by color text, while the match bean and the
                        // jersey icon store the color value.
                        if (!data.getColorText().equals(teamA.getClothesColor())) {
                            teamA.setClothesColor(data.getColorText());
                            matchDataBean.setHomeClothesColor(data.getColorValue());
                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(data.getColorValue()));
                            // Scores are saved together with the color change so the stored match
                            // record carries the new jersey color.
                            saveBasketScore(matchDataBean.getStatus());
                            leftPlayerAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if (!data.getColorText().equals(teamB.getClothesColor())) {
                            teamB.setClothesColor(data.getColorText());
                            matchDataBean.setAwayClothesColor(data.getColorValue());
                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(data.getColorValue()));
                            saveBasketScore(matchDataBean.getStatus());
                            rightPlayerAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * 弹校准
     */

    private void popCalibration() {
        // The popup edits scoreLeft and scoreRight only. teamAScore and teamBScore stay untouched
        // until confirm, so cancel or dismiss can fall back to them.
        scoreLeft = teamAScore;
        scoreRight = teamBScore;
        View view = View.inflate(mContext, R.layout.pop_calibration_score, null);
        int margin = 0;

        //设置layoutBottom宽高
        View layoutBottom = view.findViewById(R.id.layout_bottom);
        MethodBean.setLayoutSize(layoutBottom, style_2.DP_250, margin);
        MethodBean.setLayoutMargin(layoutBottom, margin, margin, margin, style_2.DP_10);

        int btnWidth = style_2.DP_50;
        // Button height is a third of the app's stored screen height minus three button widths and
        // a small gap. On short screens this can come out negative.
        int btnHeight = (PushClientApplication.HEIGHT / 3) - (btnWidth * 3) - style_2.DP_10;
        // Integer division happens before the multiply: the DP_75 value divided by 7 is truncated
        // and then multiplied by 4.
        int marginBig = style_2.DP_75 / 7 * 4;

        //-------------------=====left=====---------------------------
        TextView loss1Left = (TextView) view.findViewById(R.id.tv_loss1_left);
        MethodBean.setLayoutMargin(loss1Left, btnHeight, margin, margin, margin);
        MethodBean.setLayoutSize(loss1Left, btnWidth, style_2.DP_30);

        TextView loss2Left = (TextView) view.findViewById(R.id.tv_loss2_left);
        MethodBean.setLayoutMargin(loss2Left, style_2.DP_5, style_2.statusBarHeight + marginBig, style_2.DP_5, style_2.DP_10);
        MethodBean.setLayoutSize(loss2Left, btnWidth, style_2.DP_30);

        TextView loss3Left = (TextView) view.findViewById(R.id.tv_loss3_left);
        MethodBean.setLayoutSize(loss3Left, btnWidth, style_2.DP_30);

        TextView get1Left = (TextView) view.findViewById(R.id.tv_get1_left);
        MethodBean.setLayoutMargin(get1Left, btnHeight, margin, margin, margin);
        MethodBean.setLayoutSize(get1Left, btnWidth, style_2.DP_30);

        TextView get2Left = (TextView) view.findViewById(R.id.tv_get2_left);
        MethodBean.setLayoutMargin(get2Left, style_2.DP_5, margin, style_2.DP_5, margin);
        MethodBean.setLayoutSize(get2Left, btnWidth, style_2.DP_30);

        TextView get3Left = (TextView) view.findViewById(R.id.tv_get3_left);
        MethodBean.setLayoutSize(get3Left, btnWidth, style_2.DP_30);

        //-------------------=====right=====---------------------------
        TextView loss1Right = (TextView) view.findViewById(R.id.tv_loss1_right);
        MethodBean.setLayoutSize(loss1Right, btnWidth, style_2.DP_30);

        TextView loss2Right = (TextView) view.findViewById(R.id.tv_loss2_right);
        MethodBean.setLayoutMargin(loss2Right, style_2.DP_5, style_2.statusBarHeight + marginBig, style_2.DP_5, style_2.DP_10);
        MethodBean.setLayoutSize(loss2Right, btnWidth, style_2.DP_30);

        TextView loss3Right = (TextView) view.findViewById(R.id.tv_loss3_right);
        MethodBean.setLayoutMargin(loss3Right, margin, margin, btnHeight, margin);
        MethodBean.setLayoutSize(loss3Right, btnWidth, style_2.DP_30);

        TextView get1Right = (TextView) view.findViewById(R.id.tv_get1_right);
        MethodBean.setLayoutSize(get1Right, btnWidth, style_2.DP_30);

        TextView get2Right = (TextView) view.findViewById(R.id.tv_get2_right);
        MethodBean.setLayoutMargin(get2Right, style_2.DP_5, margin, style_2.DP_5, margin);
        MethodBean.setLayoutSize(get2Right, btnWidth, style_2.DP_30);

        TextView get3Right = (TextView) view.findViewById(R.id.tv_get3_right);
        MethodBean.setLayoutSize(get3Right, btnWidth, style_2.DP_30);
        MethodBean.setLayoutMargin(get3Right, margin, margin, btnHeight, margin);

        //----------------------------------------------------------
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        loss1Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtract buttons never take a score below zero. With a score of 2, the minus-3
                // button does nothing rather than clamping to 0.
                if (scoreLeft > 0) {
                    scoreLeft -= 1;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss2Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus 2 needs at least 2 points, so a score of 1 stays at 1.
                if (scoreLeft > 1) {
                    scoreLeft -= 2;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss3Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus 3 needs at least 3 points.
                if (scoreLeft > 2) {
                    scoreLeft -= 3;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });

        get1Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add buttons have no upper limit and only change the preview text until confirm.
                scoreLeft += 1;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get2Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLeft += 2;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get3Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLeft += 3;
                setScoreText(scoreLeft, scoreRight);
            }
        });

        //-------------------=====right=====---------------------------

        loss1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 0) {
                    scoreRight -= 1;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss2Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 1) {
                    scoreRight -= 2;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });
        loss3Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRight > 2) {
                    scoreRight -= 3;
                    setScoreText(scoreLeft, scoreRight);
                }
            }
        });

        get1Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 1;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get2Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 2;
                setScoreText(scoreLeft, scoreRight);
            }
        });
        get3Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreRight += 3;
                setScoreText(scoreLeft, scoreRight);
            }
        });


        MethodBean.setLayoutSize(view.findViewById(R.id.tv_determine), 0, style_2.DP_45);
        view.findViewById(R.id.tv_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing confirm with both scores unchanged only closes the popup, so no
                // calibration event is saved and nothing is written.
                if (teamBScore == scoreRight && teamAScore == scoreLeft) {
                    popupWindow.dismiss();
                    return;
                }

                EventBasketDataBean eventBean = new EventBasketDataBean();
                eventBean.setStatus(matchDataBean.getStatus());
                StringBuilder sb = new StringBuilder();
                // Only a team whose score changed appears in the event text. Raising home from 40
                // to 43 and lowering away from 50 to 48 gives "3分 <home>   -2分 <away>", with three
                // spaces between the two parts.
                if (scoreLeft != teamAScore) {
                    sb.append((scoreLeft - teamAScore) + "分 " + teamA.getTeamName());
                }

                if (scoreRight != teamBScore) {
                    if (sb.length() > 0) {
                        sb.append("   " + (scoreRight - teamBScore) + "分 " + teamB.getTeamName());
                    } else {
                        sb.append((scoreRight - teamBScore) + "分 " + teamB.getTeamName());
                    }
                }

                eventBean.setOtherTitle(sb.toString());
                // Action type 10 is stored together with the title "校分" on every calibration event
                // created here.
                eventBean.setActionType(10);
                // The current wall-clock millis serve as the event id, so two calibrations
                // confirmed in the same millisecond would get the same id.
                eventBean.setEventId(System.currentTimeMillis());
                eventBean.setMatchId(matchDataBean.getMatchID());
                eventBean.setActionTitle("校分");

                // The event is stamped with the timer's running total at the moment of
                // confirmation, not the time the popup was opened.
                eventBean.setTime(timerView.getTotalTime());
                eventBean.setmUploadStatus(0);
                String dateEnd = TimeUtils.getDate24();
                eventBean.setCreateTime(dateEnd);
                eventBean.setUpdateTime(dateEnd);
                // The event is saved before the team totals change, so it is stored even if a
                // later step throws.
                eventBean.save();

                // Each team's quarter score gets only the difference, which may be negative or
                // zero, for the current match status. This must run before teamAScore and
                // teamBScore are overwritten, because the differences are computed from them.
                addTeamQuarterScore(teamA, scoreLeft - teamAScore, matchDataBean.getStatus());
                addTeamQuarterScore(teamB, scoreRight - teamBScore, matchDataBean.getStatus());

                // After this point the working copies and the committed totals agree again, so the
                // dismiss listener redraws the new scores.
                teamAScore = scoreLeft;
                teamBScore = scoreRight;
                teamA.setScore(teamAScore);
                teamB.setScore(teamBScore);
                setScoreText(teamAScore, teamBScore);

                saveBasketScore(matchDataBean.getStatus());
                saveBasketTechnicalStatistics();

                popupWindow.dismiss();
            }
        });

        MethodBean.setLayoutSize(view.findViewById(R.id.tv_cancel), 0, style_2.DP_45);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the text explicitly, and dismissing restores it again through
                // the listener. Both use the committed totals.
                setScoreText(teamAScore, teamBScore);
                popupWindow.dismiss();
            }
        });
        // The popup view reuses the activity's stored system UI flags so the screen mode does not
        // change while it is open.
        view.setSystemUiVisibility(uiOptions);


        // The popup fills the window and its root view dismisses it on any tap outside the
        // buttons. Every dismissal, including back, rolls the display back to the committed scores
        // through the listener below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setScoreText(teamAScore, teamBScore);
            }
        });
        popupWindow.showAtLocation(ScoreBoardBasketActivity.this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


    private void showExitDialog() {
        View view = View.inflate(mContext, R.layout.exit_score_ball, null);
        // The dialog is kept in a field so the cancel listener and other handlers can dismiss it.
        // Opening it again replaces the earlier reference.
        dialog = new AlertDialog.Builder(mContext).setView(view).create();

        MethodBean.setLayoutMargin(view.findViewById(R.id.tv_tips1), 0, style_2.DP_10, 0, style_2.DP_3);

        TextView tvExit = view.findViewById(R.id.tv_exit);
        MethodBean.setLayoutSize(tvExit, style_2.DP_150, style_2.DP_40);
        MethodBean.setLayoutMargin(tvExit, 0, style_2.DP_12, 0, style_2.DP_10);
        // Exit and end share the activity's onClick, which tells them apart by view id. Cancel
        // only closes the dialog.
        tvExit.setOnClickListener(this::onClick);
        TextView tvEnd = view.findViewById(R.id.tv_end);
        MethodBean.setLayoutSize(tvEnd, style_2.DP_150, style_2.DP_40);
        tvEnd.setOnClickListener(this::onClick);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setPadding(style_2.DP_10, style_2.DP_10, style_2.DP_10, style_2.DP_10);
        MethodBean.setLayoutMargin(tvCancel, 0, style_2.DP_10, 0, style_2.DP_10);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the player popup first and clears its reference. It then closes the
        // calibration popup, whose reference is kept. Only when neither is showing does it offer
        // the exit dialog.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
            playerDialog = null;
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        showExitDialog();
    }

}
