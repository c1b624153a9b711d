/*
 * Gives access to a view's current player list and to a checkIn call that takes an error text and
 * a participation type and returns a player.
 */
package com.vallerel.scoreboard.participate;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public interface IParticipatePlayerView {

	List<PlayerPatingBean> getPlayers();

	PlayerPatingBean checkIn(String error, int typePating);
}
