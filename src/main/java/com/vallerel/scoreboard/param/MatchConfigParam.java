/*
 * Carries a match's display configuration together with the match ID and sport type. The JSONField
 * names fix the keys used on the wire.
 */
package com.vallerel.scoreboard.param;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallerel.commonbean.MatchDisplayConfig;

public class MatchConfigParam extends BaseParam {

    /**
     * The Java field is matchId but the JSON key is matchID, so renaming the field or its
     * accessors leaves the serialized key unchanged.
     */
    @JSONField(name= "matchID")
    private String matchId;

    @JSONField(name = "sportType")
    private int sportType;

    @JSONField(name = "displayConfig")
    private MatchDisplayConfig displayConfig;

    public MatchDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setDisplayConfig(MatchDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}
