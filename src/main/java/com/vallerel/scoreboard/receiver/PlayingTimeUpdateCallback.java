/*
 * Callback that receives the per-player playing-time models of a matching push.
 */
package com.vallerel.scoreboard.receiver;

import com.vallerel.commonbean.PlayingTimeModel;

import java.util.List;

/**
 * 统计时间回调
 *
 */

public interface PlayingTimeUpdateCallback {

    void onPlayingTimeUpdate(List<PlayingTimeModel> playingTimeModels);
}
