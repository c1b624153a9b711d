/*
 * Merges the scoreboard, nice-time, round-indicator and XqmView contracts into one view type. The
 * nice-time failure and button-enable callbacks default to empty bodies, so implementers may leave
 * them out.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import com.vallerel.livepusher.ui.scoreboard.NiceTimeView;
import com.vallerel.scoreboard.ScoreboardView;
import com.vallerel.view.XqmView;

public interface RoundMatchView extends ScoreboardView, NiceTimeView, RoundIndicatorView, XqmView {

    @Override
    default void showNiceTimeFailed(int time, String scblNid) {
    }

    @Override
    default void setNiceButtonEnabled(boolean enable) {
    }
}
