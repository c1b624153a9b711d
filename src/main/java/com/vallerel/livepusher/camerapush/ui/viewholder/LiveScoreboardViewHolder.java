/*
 * Shows a match scoreboard: the period status, both team names, the score and each team's clothes
 * color taken from a PushSettingBean, plus an embedded TimerView. The timer methods forward to the
 * TimerView and do nothing when it is null. onMatchPaused and onMatchContinued pause and resume
 * the timer while swapping the status text for a paused label and back. The whole board can be
 * captured as a bitmap.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.TimerView;

import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;

public class LiveScoreboardViewHolder extends BaseViewHolder {
    private TextView tvStatus;
    private TextView tvScore;
    private TextView tvHomeName;
    private TextView tvAwayName;
    private ImageView ivHomeIcon;
    private ImageView ivAwayIcon;
    private TimerView timerView;
    private String oldStatus;

    public LiveScoreboardViewHolder(View itemView) {
        super(itemView);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvScore = itemView.findViewById(R.id.tv_score);
        tvHomeName = itemView.findViewById(R.id.tv_home_name);
        ivHomeIcon = itemView.findViewById(R.id.iv_home_icon);
        tvAwayName = itemView.findViewById(R.id.tv_away_name);
        ivAwayIcon = itemView.findViewById(R.id.iv_away_icon);
        timerView = itemView.findViewById(R.id.timer_view);
        // The timer is shown without its marker and with a smaller text size.
        timerView.setShowMarker(false);
        MethodBean.setTextViewSize_24(timerView.getTextView());
        MethodBean.setMargin(ivHomeIcon, style.DP_6, style.DP_6, 0, style.DP_11, 0, style.DP_11, true);
        MethodBean.setMargin(ivAwayIcon, style.DP_6, style.DP_6, 0, style.DP_11, 0, style.DP_11, true);
    }

    /**
     * A null bean is ignored here, whereas refreshShownData itself assumes a non-null bean.
     */
    public void initData(PushSettingBean bean) {
        if (bean == null) {
            return;
        }
        refreshShownData(bean);
    }

    /**
     * Fields are applied in this order: status, names, score, colors. Color.parseColor throws
     * IllegalArgumentException for an unrecognized color string, and that stops the remaining
     * updates.
     */
    public void refreshShownData(PushSettingBean bean) {
        changeStatus(bean.getPartName());
        updateTeamInfo(bean.getHomeName(), bean.getAwayName());
        updateScore(bean.getHomeScore(), bean.getAwayScore());
        updateHomeColor(Color.parseColor(bean.getHomeClothesColor()));
        updateAwayColor(Color.parseColor(bean.getAwayClothesColor()));
    }

    public void updateTeamInfo(String homeTeam, String awayTeam) {
        tvHomeName.setText(homeTeam);
        tvAwayName.setText(awayTeam);
    }

    public void updateScore(int homeScore, int awayScore) {
        // For example, scores 3 and 1 show as "3  :  1", with two spaces on each side of the
        // colon.
        tvScore.setText(String.format("%d  :  %d", homeScore, awayScore));
    }

    public void updateHomeColor(int color) {
        ivHomeIcon.setBackgroundColor(color);
    }

    public void updateAwayColor(int color) {
        ivAwayIcon.setBackgroundColor(color);
    }

    public void changeStatus(String status) {
        tvStatus.setText(status);
    }

    public void resumeTimer() {
        if (timerView != null) {
            timerView.start();
        }
    }

    public void pauseTimer() {
        if (timerView != null) {
            timerView.pause();
        }
    }

    public void startTimer(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
            timerView.start();
        }
    }

    /**
     * With clear true the timer is stopped. Otherwise its total time is set to 0 and it is paused.
     */
    public void stopTimer(boolean clear) {
        if (timerView != null) {
            if (clear) {
                timerView.stop();
            } else {
                timerView.setTotalTime(0);
                timerView.pause();
            }
        }
    }

    public void setTimerTotalTime(long totalTime) {
        if (timerView != null) {
            timerView.setTotalTime(totalTime);
        }
    }

    public void setTimerVisibility(boolean visible) {
        if (timerView != null) {
            timerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void resetTimer() {
        if (timerView != null) {
            timerView.reset();
        }
    }

    /**
     * Returns 0 when there is no timer view.
     */
    public long getTotalTime() {
        return timerView != null ? timerView.getTotalTime() : 0;
    }

    public void setTimerMode(int mode) {
        if (timerView != null) {
            timerView.setMode(mode);
        }
    }

    /**
     * Renders the entire scoreboard view, including the timer, into a bitmap through ViewUtil.
     */
    public Bitmap getScoreBoardBitmap() {
        return ViewUtil.getViewBitMap(itemView);
    }

    /**
     * The current status text is saved before the paused label replaces it. Calls must alternate
     * with onMatchContinued, because a second pause in a row would save the paused label as the
     * text to restore.
     */
    public void onMatchPaused() {
        pauseTimer();
        if (tvStatus != null) {
            oldStatus = tvStatus.getText().toString();
            tvStatus.setText(itemView.getResources().getString(R.string.livepusher_paused));
        }
    }

    /**
     * Restores the status saved by the last pause. If no pause has happened, the status is cleared
     * to an empty string.
     */
    public void onMatchContinued() {
        resumeTimer();
        if (tvStatus != null) {
            tvStatus.setText(oldStatus == null ? "" : oldStatus);
        }
    }

    public void setTimerFinishedCallback(TimerView.QuarterEndCallBack timeCallBack) {
        if (timerView != null) {
            timerView.setEndCallBack(timeCallBack);
        }
    }

    /**
     * Stops the timer with clear set, so release goes through stop rather than the
     * reset-to-zero-and-pause branch.
     */
    public void release() {
        if (timerView != null) {
            stopTimer(true);
        }
    }
}
