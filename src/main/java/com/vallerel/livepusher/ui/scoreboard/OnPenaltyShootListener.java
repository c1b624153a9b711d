/*
 * Reports a penalty shot: whether the home side shot, and whether it hit.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface OnPenaltyShootListener {
    void onPenaltyShoot(boolean isHome, boolean shootHit);
}
