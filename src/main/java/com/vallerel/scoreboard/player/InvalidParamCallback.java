/*
 * Receives a message about an incomplete player row and whether that row belongs to the home team.
 */
package com.vallerel.scoreboard.player;

public interface  InvalidParamCallback {
    void onParamInvalid(String msg, boolean isHomeType);
}
