/*
 * Delivers a team's new score and whether that team is home.
 */
package com.vallerel.livepusher.ui.scoreboard;

public interface OnScoreChangedListener {
    void onScoreChanged(int newScore, boolean isHome);
}
