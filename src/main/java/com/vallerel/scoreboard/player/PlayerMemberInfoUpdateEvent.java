/*
 * Holds a list of PlayerPatingBean that can be set through the constructor or the setter; with the
 * no-arg constructor it stays null until setPlayers is called.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public class PlayerMemberInfoUpdateEvent {
   private List<PlayerPatingBean> players;

    public PlayerMemberInfoUpdateEvent() {
    }

    public PlayerMemberInfoUpdateEvent(List<PlayerPatingBean> players) {
        this.players = players;
    }

    public List<PlayerPatingBean> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerPatingBean> players) {
        this.players = players;
    }
}
