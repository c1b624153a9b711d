/*
 * Holds one quarter's home and away scores, its quarterID and a team id, serialising to JSON
 * through the inherited toJson with NoDBFieldsFilter.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class TMatchQuarterScoreModel extends LyBaseBean<TMatchQuarterScoreModel> {
    private int awayScore;
    @JSONField(serialize = false)
    private String commandID;
    private int homeScore;
    private int quarterID;
    private String winOutTeamID;

    @Override
    public String toString() {
        return toJson(LyBaseBean.NoDBFieldsFilter.get());
    }

    /**
     * Copies by writing this object to JSON and parsing it back, so commandID, which is excluded
     * from serialization, is always null in the copy; for example a model with commandID set
     * yields a copy whose getCommandID returns null while the scores and quarterID carry over.
     */
    public TMatchQuarterScoreModel deepCopy() {
        return JSON.parseObject(toString(), TMatchQuarterScoreModel.class);
    }

    public int getAwayScore() {
        return this.awayScore;
    }

    public String getCommandID() {
        return this.commandID;
    }

    public int getHomeScore() {
        return this.homeScore;
    }

    public int getQuarterID() {
        return this.quarterID;
    }

    public String getWinOutTeamID() {
        return this.winOutTeamID;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setQuarterID(int quarterID) {
        this.quarterID = quarterID;
    }

    public void setWinOutTeamID(String winOutTeamID) {
        this.winOutTeamID = winOutTeamID;
    }
}
