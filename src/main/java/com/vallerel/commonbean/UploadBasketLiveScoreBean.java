/*
 * Serializable, mutable holder for one basketball match's live-score upload: a string match id,
 * two kit colours, separate ScoreBean values for quarters one to four, overtime and an overall
 * total, an int status, a time string, and a pause flag with a pause type. It has no logic. Each
 * getter returns the field exactly as last set, so object fields read null and ints and the flag
 * read zero or false until a setter runs.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

public class UploadBasketLiveScoreBean implements Serializable {
    private String AwayClothesColor;

    private String HomeClothesColor;

    private String MatchID;

    /**
     * ScoreAll is stored independently of the period scores; nothing here sums quarters and
     * overtime into it, so the caller must keep it consistent.
     */
    private ScoreBean ScoreAll;

    private ScoreBean ScoreFour;

    private ScoreBean ScoreOT;

    private ScoreBean ScoreOne;

    private ScoreBean ScoreThree;

    private ScoreBean ScoreTwo;

    private int Status;

    private String Time;

    /**
     * paused and pausedType are set separately; nothing clears pausedType when paused becomes
     * false.
     */
    private boolean paused;

    private int pausedType;


    public UploadBasketLiveScoreBean() {
    }

    public String getAwayClothesColor() {
        return AwayClothesColor;
    }

    public String getHomeClothesColor() {
        return HomeClothesColor;
    }

    public String getMatchID() {
        return MatchID;
    }

    public int getPausedType() {
        return pausedType;
    }

    public ScoreBean getScoreAll() {
        return ScoreAll;
    }

    public ScoreBean getScoreFour() {
        return ScoreFour;
    }

    public ScoreBean getScoreOT() {
        return ScoreOT;
    }

    public ScoreBean getScoreOne() {
        return ScoreOne;
    }

    public ScoreBean getScoreThree() {
        return ScoreThree;
    }

    public ScoreBean getScoreTwo() {
        return ScoreTwo;
    }

    public int getStatus() {
        return Status;
    }

    public String getTime() {
        return Time;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setAwayClothesColor(String AwayClothesColor) {
        this.AwayClothesColor = AwayClothesColor;
    }

    public void setHomeClothesColor(String HomeClothesColor) {
        this.HomeClothesColor = HomeClothesColor;
    }

    public void setMatchID(String MatchID) {
        this.MatchID = MatchID;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }

    public void setScoreAll(ScoreBean ScoreAll) {
        this.ScoreAll = ScoreAll;
    }

    public void setScoreFour(ScoreBean ScoreFour) {
        this.ScoreFour = ScoreFour;
    }

    public void setScoreOT(ScoreBean ScoreOT) {
        this.ScoreOT = ScoreOT;
    }

    public void setScoreOne(ScoreBean ScoreOne) {
        this.ScoreOne = ScoreOne;
    }

    public void setScoreThree(ScoreBean ScoreThree) {
        this.ScoreThree = ScoreThree;
    }

    public void setScoreTwo(ScoreBean ScoreTwo) {
        this.ScoreTwo = ScoreTwo;
    }

    /**
     * The parameter is lowercase status while the field is Status, so the plain assignment reaches
     * the field without needing this.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
