/*
 * Listener receiving a new score and a flag naming its side.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

public interface OnScoreChangedListener {
    void onScoreChanged(int score, boolean isCurrentHome);
}
