/*
 * Listener receiving a penalty shot's side flag and whether it scored.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

public interface OnPenaltyShootListener {
    void onPenaltyShoot(boolean isCurrentHome, boolean isGoal);
}
