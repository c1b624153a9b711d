/*
 * Serializable holder for one football match's score state: match id, status code, elapsed time
 * text, winning party, paused flag, colours, referee staff, and four ScoreBean values for the
 * current, total, half-time and penalty scores. It only stores and returns what is set and derives
 * nothing. The plain getters and setters expose each field, and isPaused is the only accessor with
 * an is-prefix.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

public class FootScoreBean implements Serializable {

    private HomeAwayInfo Colour;
    private long MatchID;
    private boolean paused;
    private ScoreBean Score;
    private ScoreBean ScoreAll;
    private ScoreBean ScoreHalf;
    private ScoreBean ScorePenalty;
    private StaffUmpireBean StaffUmpire;
    private int Status;
    /**
     * Kept as text exactly as set; nothing here parses it into a number.
     */
    private String TimeElapsed;
    private long WinningParty;

    public HomeAwayInfo getColour() {
        return Colour;
    }

    public long getMatchID() {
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

    public ScoreBean getScorePenalty() {
        return ScorePenalty;
    }

    public StaffUmpireBean getStaffUmpire() {
        return StaffUmpire;
    }

    public int getStatus() {
        return Status;
    }

    public String getTimeElapsed() {
        return TimeElapsed;
    }

    public long getWinningParty() {
        return WinningParty;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setColour(HomeAwayInfo Colour) {
        this.Colour = Colour;
    }

    public void setMatchID(long MatchID) {
        this.MatchID = MatchID;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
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

    public void setScorePenalty(ScoreBean ScorePenalty) {
        this.ScorePenalty = ScorePenalty;
    }

    public void setStaffUmpire(StaffUmpireBean StaffUmpire) {
        this.StaffUmpire = StaffUmpire;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTimeElapsed(String TimeElapsed) {
        this.TimeElapsed = TimeElapsed;
    }

    public void setWinningParty(long WinningParty) {
        this.WinningParty = WinningParty;
    }

}
