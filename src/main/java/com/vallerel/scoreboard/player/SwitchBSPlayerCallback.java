/*
 * Callback through which the substitution dialog hands back its across and below player lists.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public interface SwitchBSPlayerCallback {
    void onBSPlayerSwitched(List<PlayerPatingBean> across, List<PlayerPatingBean> below);
}
