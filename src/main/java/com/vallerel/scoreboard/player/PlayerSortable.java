/*
 * Reorders a player list in place; sort returns nothing.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public interface PlayerSortable {
    void sort(List<PlayerPatingBean> players);
}
