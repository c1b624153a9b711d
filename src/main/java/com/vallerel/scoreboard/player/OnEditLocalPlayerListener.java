/*
 * Single-method listener, signalled after a locally held player's information has been updated.
 */
package com.vallerel.scoreboard.player;

public interface OnEditLocalPlayerListener {
    void onLocalPlayerInfoUpdate();
}
