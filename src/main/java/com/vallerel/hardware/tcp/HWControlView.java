/*
 * Screen contract for hardware-driven scoring. A caller pushes team scores, pauses, fouls, ball
 * control, timer state, connection info and error dialogs through these methods, on top of the
 * inherited view, scoreboard, timer and group contracts.
 */
package com.vallerel.hardware.tcp;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.hardware.tcp.data.SRShownData;
import com.vallerel.scoreboard.ScoreboardView;
import com.vallerel.scoreboard.TimerViewControl;
import com.vallerel.view.WSGroupData;
import com.vallerel.view.XqmView;

public interface HWControlView extends XqmView, ScoreboardView, TimerViewControl, WSGroupData {

    void setTeamScore(int team, int score);

    void setTeamPaused(int team, int pauseTimes);

    void setTeamFoul(int team, int foulCount);

    void setStatus(String status);

    void setBallControl(int team);

    void setShowMatchTime(boolean show);

    void setShowAttackTime(boolean show);

    void showConnectionInfo(String infoText, boolean isConnected);

    void pauseAttackTimer(boolean pause);

    void setAttackTimerTime(long attackTime);

    void cancelPausedTimer();

    void updateUI(SRShownData shownData);

    /**
     * Both default methods do nothing, so only implementations that override them react to a
     * MatchListDataBean or to a failed upload.
     */
    default void updateUI(MatchListDataBean bean){}
    default void showFailedUploadIcon(boolean isFailed){}

    void showErrorDialog(String title, String msg, String btnText, boolean isSwitch, OnErrorConfirmedListener listener);

    void onConnectButtonClicked();

    void cancelQuarterDialog();

    /**
     * Callback type taken by showErrorDialog, with a single confirmation method.
     */
    interface OnErrorConfirmedListener{
        void onErrorConfirmed();
    }

}
