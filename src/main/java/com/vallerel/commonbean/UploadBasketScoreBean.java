/*
 * Serializable holder for one score upload: match id, time, status, pause state, winning party,
 * home and away clothes colours, a court, a staff umpire, and six ScoreBean fields named all, one,
 * two, three, four and OT. It has no logic beyond getters and setters, so callers fill it field by
 * field and read the values back unchanged.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * Nothing is validated or copied. Each setter stores the given value or reference as it is, and
 * each getter returns it, so a ScoreBean read back is the same object that was set and later
 * changes to it show through.
 */
public class UploadBasketScoreBean implements Serializable {

    private String awayClothesColor;
    private CourtBean court;
    private String homeClothesColor;
    /**
     * Numeric fields start at 0 and object fields at null until their setters run, so a partly
     * filled bean carries those defaults.
     */
    private long matchID;
    /**
     * paused and pausedType are set independently; this class does not tie one to the other.
     */
    private boolean paused;
    private int pausedType;
    private ScoreBean scoreAll;
    private ScoreBean scoreFour;
    private ScoreBean scoreOT;
    private ScoreBean scoreOne;
    private ScoreBean scoreThree;
    private ScoreBean scoreTwo;
    private StaffUmpireBean staffUmpire;
    /**
     * status, pausedType and winningParty are plain numbers; their meaning lies with the code that
     * fills and reads them.
     */
    private int status;
    private long time;
    private long winningParty;

    public UploadBasketScoreBean() {
    }

    public String getAwayClothesColor() {
        return this.awayClothesColor;
    }

    public CourtBean getCourt() {
        return this.court;
    }

    public String getHomeClothesColor() {
        return this.homeClothesColor;
    }

    public long getMatchID() {
        return this.matchID;
    }

    public int getPausedType() {
        return this.pausedType;
    }

    public ScoreBean getScoreAll() {
        return this.scoreAll;
    }

    public ScoreBean getScoreFour() {
        return this.scoreFour;
    }

    public ScoreBean getScoreOT() {
        return this.scoreOT;
    }

    public ScoreBean getScoreOne() {
        return this.scoreOne;
    }

    public ScoreBean getScoreThree() {
        return this.scoreThree;
    }

    public ScoreBean getScoreTwo() {
        return this.scoreTwo;
    }

    public StaffUmpireBean getStaffUmpire() {
        return this.staffUmpire;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public long getWinningParty() {
        return this.winningParty;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public void setCourt(CourtBean court) {
        this.court = court;
    }

    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public void setMatchID(long matchID) {
        this.matchID = matchID;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }

    public void setScoreAll(ScoreBean scoreAll) {
        this.scoreAll = scoreAll;
    }

    public void setScoreFour(ScoreBean scoreFour) {
        this.scoreFour = scoreFour;
    }

    public void setScoreOT(ScoreBean scoreOT) {
        this.scoreOT = scoreOT;
    }

    public void setScoreOne(ScoreBean scoreOne) {
        this.scoreOne = scoreOne;
    }

    public void setScoreThree(ScoreBean scoreThree) {
        this.scoreThree = scoreThree;
    }

    public void setScoreTwo(ScoreBean scoreTwo) {
        this.scoreTwo = scoreTwo;
    }

    public void setStaffUmpire(StaffUmpireBean staffUmpire) {
        this.staffUmpire = staffUmpire;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWinningParty(long winningParty) {
        this.winningParty = winningParty;
    }
}
