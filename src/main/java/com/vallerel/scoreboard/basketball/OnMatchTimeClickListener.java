/*
 * Callback with no arguments, fired when the match time is clicked.
 */
package com.vallerel.scoreboard.basketball;

public interface OnMatchTimeClickListener {
    void onMatchTimeClicked();
}
