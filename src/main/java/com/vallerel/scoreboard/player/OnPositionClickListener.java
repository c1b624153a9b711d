/*
 * Listener for a row's position control, given that row's PlayerParam and its adapter position.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.scoreboard.param.PlayerParam;

public interface OnPositionClickListener {
    void onPositionButtonClicked(PlayerParam playerBean, int position);
}
