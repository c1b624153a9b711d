/*
 * Tells a listener which player was picked in a SearchPlayerDialog, passing along the dialog
 * itself.
 */
package com.vallerel.scoreboard.participate;

import com.vallerel.commonbean.PlayerPatingBean;

public interface OnPlayerSelectedListener {

	void onPlayerSelected(SearchPlayerDialog searchPlayerDialog, PlayerPatingBean temp);
}
