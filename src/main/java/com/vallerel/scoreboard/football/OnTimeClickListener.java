package com.vallerel.scoreboard.football;

import android.view.View;

import com.vallerel.scoreboard.player.SelectPlayerDialog;

/**
 * Tap on the event time of a player selection dialog, where the time of the event can be changed.
 */
public interface OnTimeClickListener {
    /**
     * Called with the dialog whose event time was tapped and the tapped view.
     */
    void onTimeClicked(SelectPlayerDialog dialog, View view);
}
