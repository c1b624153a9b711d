/*
 * Combines the round-match view with the scoreboard live view contract, adding no members of its
 * own.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import com.vallerel.scoreboard.ScoreboardLiveView;

public interface RoundLiveView extends RoundMatchView, ScoreboardLiveView {
}
