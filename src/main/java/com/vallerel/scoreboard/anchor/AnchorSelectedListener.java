/*
 * Receives the dialog and its chosen live room id, which may be null, when OK is tapped.
 */
package com.vallerel.scoreboard.anchor;

public interface AnchorSelectedListener {

    void onAnchorSelected(AnchorListDialog dialog, String liveRoomId);
}
