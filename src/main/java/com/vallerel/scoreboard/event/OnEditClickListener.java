/*
 * Callback for an edit click on an event row, given its position.
 */
package com.vallerel.scoreboard.event;

public interface OnEditClickListener {
    void onEditClicked(MatchEventModel eventModel, int position);
}
