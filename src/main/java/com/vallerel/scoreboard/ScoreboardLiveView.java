/*
 * Screen contract adding a start-live prompt and watermark clock to XqmView.
 */
package com.vallerel.scoreboard;

import com.vallerel.view.XqmView;

public interface ScoreboardLiveView extends XqmView {

    void showCheckStartLiveAlert();

    void setWaterMarkCurrentTime(long currentTime);
}
