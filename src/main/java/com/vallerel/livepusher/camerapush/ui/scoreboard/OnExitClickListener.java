/*
 * Listener with one callback, taking no arguments, for an exit click.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

public interface OnExitClickListener {
    void onExitClicked();
}
