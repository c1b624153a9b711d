/*
 * Callback for a revoke click on an event row, given its position.
 */
package com.vallerel.scoreboard.event;

public interface OnRevokeClickListener {
    void onRevokeClicked(MatchEventModel eventModel, int position);
}
