/*
 * Declares callbacks that show a team's point icon and refresh spot views from quarter score
 * models.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import com.vallerel.commonbean.TMatchQuarterScoreModel;

import java.util.List;

/**
 * 回合製視圖
 */
public interface RoundIndicatorView {

    void showPointIcon(int team, int annoyNum);

    void updateSpotsView(List<TMatchQuarterScoreModel> spots);
}
