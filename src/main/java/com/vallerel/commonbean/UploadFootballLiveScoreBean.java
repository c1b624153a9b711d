/*
 * Serializable holder for a football match's live-score upload: a string match id, kit colours as
 * a HomeAwayInfo, three ScoreBean values for the current, full and half-time score, and an int
 * status. Every accessor plainly stores or returns a field, and no score is derived from another.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * Description: 上传的足球实况比分
 */

public class UploadFootballLiveScoreBean implements Serializable {
    private HomeAwayInfo Colour;

    private String MatchID;

    private ScoreBean Score;

    private ScoreBean ScoreAll;

    private ScoreBean ScoreHalf;

    private int Status;


    public HomeAwayInfo getColour() {
        return Colour;
    }

    public String getMatchID() {
        return MatchID;
    }

    public ScoreBean getScore() {
        return Score;
    }

    public ScoreBean getScoreAll() {
        return ScoreAll;
    }

    public ScoreBean getScoreHalf() {
        return ScoreHalf;
    }

    public int getStatus() {
        return Status;
    }

    public void setColour(HomeAwayInfo Colour) {
        this.Colour = Colour;
    }

    public void setMatchID(String MatchID) {
        this.MatchID = MatchID;
    }

    public void setScore(ScoreBean Score) {
        this.Score = Score;
    }

    public void setScoreAll(ScoreBean ScoreAll) {
        this.ScoreAll = ScoreAll;
    }

    public void setScoreHalf(ScoreBean ScoreHalf) {
        this.ScoreHalf = ScoreHalf;
    }

    /**
     * The parameter shares the field's name, so this is required to assign the field rather than
     * the parameter.
     */
    public void setStatus(int Status) {
        this.Status = Status;
    }

}
