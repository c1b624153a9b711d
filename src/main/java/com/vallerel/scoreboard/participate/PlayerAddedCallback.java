/*
 * Single-method callback that hands the SearchPlayerDialog to the implementer through
 * onPlayerAdded.
 */
package com.vallerel.scoreboard.participate;

public interface PlayerAddedCallback {

	/**
	 *
	 * @param searchPlayerDialog 搜索弹窗dialog
	 */
	void onPlayerAdded(SearchPlayerDialog searchPlayerDialog);
}
