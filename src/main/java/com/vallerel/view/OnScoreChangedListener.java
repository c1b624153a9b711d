package com.vallerel.view;

/**
 * The score popups' listener; the same interface as the live pusher's OnScoreChangedListener:
 * onScoreChanged(int, boolean isHome).
 */
public interface OnScoreChangedListener extends com.vallerel.livepusher.ui.scoreboard.OnScoreChangedListener {
}
