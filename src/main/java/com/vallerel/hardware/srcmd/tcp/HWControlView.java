/*
 * Contract for the screen that drives a hardware scoreboard. It joins the shared view, scoreboard,
 * timer-control and group-data interfaces, and adds per-team fouls, score, pause count and pause
 * countdown, plus ball possession and attack-timer control and visibility. It also covers
 * connection status and an error dialog whose confirmation is reported through
 * OnErrorConfirmedListener.
 */
package com.vallerel.hardware.srcmd.tcp;

import androidx.annotation.Nullable;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.hardware.srcmd.data.SRShownData;
import com.vallerel.scoreboard.ScoreboardView;
import com.vallerel.view.WSGroupData;
import com.vallerel.view.XqmView;

public interface HWControlView extends XqmView, ScoreboardView, HWTimerViewControl, WSGroupData {

    void setStatus(String msg);

    void setTeamFoul(int teamIndex, int foul);

    void setTeamScore(int team, int score);

    void setTeamPaused(int teamIndex, int pauseCount);

    void schedulePauseTime(int teamIndex, int seconds);

    void cancelQuarterDialog();

    void cancelPausedTimer();

    void onConnectButtonClicked();

    void showConnectionInfo(String info, boolean show);

    void showErrorDialog(String title, String code, String confirm, boolean cancelable, @Nullable OnErrorConfirmedListener onErrorConfirmedListener);

    void updateUI(SRShownData data);

    /**
     * Inherited callbacks get empty defaults, so implementers can ignore them.
     */
    @Override
    default void showFailedUploadIcon(boolean display) {

    }

    @Override
    default void updateUI(MatchListDataBean listBean) {

    }

    void setBallControl(int team);

    void setAttackTimerTime(long time);

    void pauseAttackTimer(boolean isStartPause);

    void setShowAttackTime(boolean show);

    void setShowMatchTime(boolean show);

    interface OnErrorConfirmedListener {
        void onErrorConfirmed();
    }
}
