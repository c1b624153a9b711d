/*
 * Reports the source id picked from the list's rows, or null when a tap clears it.
 */
package com.vallerel.scoreboard.anchor;

public interface AnchorSelectedCallback {
    void onAnchorSelected(String liveRoomId);
}
