/*
 * Callback carrying the chosen players together with the current starting players for the team
 * given by teamType.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public interface ChangePlayerSelectionCallback {
    void onSelect(List<PlayerPatingBean> selected, List<PlayerPatingBean> currentStartPlayers, int teamType);
}
