/*
 * Listener told which player's picture was tapped, together with that player's list position.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

public interface OnPlayerPicClickListener {
    void onPlayerPicClicked(PlayerPatingBean playerBean, int position);
}
