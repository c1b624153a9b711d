/*
 * Serializable wrapper for a list of per-player playing-time records, read and written by fastjson
 * under the key "PlayerStats" instead of the field name.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PlayingTimeDataModel implements Serializable {

    @JSONField(name = "PlayerStats")
    private List<PlayingTimeModel> playStats;

    public PlayingTimeDataModel() {
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getPlayStats.
     */
    public PlayingTimeDataModel(List<PlayingTimeModel> playStats) {
        this.playStats = playStats;
    }

    public List<PlayingTimeModel> getPlayStats() {
        return playStats;
    }

    public void setPlayStats(List<PlayingTimeModel> playStats) {
        this.playStats = playStats;
    }
}
