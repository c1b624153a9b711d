/*
 * Holds a reduced score snapshot for one match, with the same match id, winner, status, three
 * score objects and umpire staff as FootScoreBean but without the colour, elapsed time and penalty
 * score fields. Each value is stored and returned unchanged by its getter and setter, with no
 * checks.
 */
package com.vallerel.livepusher.camerapush.bean;

import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.StaffUmpireBean;

import java.io.Serializable;

public class UploadFootScoreBean implements Serializable {

    /**
     * MatchID and WinningParty are longs defaulting to 0.
     */
    private long MatchID;
    private long WinningParty;
    private int Status;
    /**
     * Score, ScoreAll and ScoreHalf are separate references that start null; nothing here keeps
     * them consistent.
     */
    private ScoreBean Score;
    private ScoreBean ScoreAll;
    private ScoreBean ScoreHalf;
    private StaffUmpireBean StaffUmpire;

    public long getMatchID() {
        return MatchID;
    }

    public void setMatchID(long matchID) {
        MatchID = matchID;
    }

    public StaffUmpireBean getStaffUmpire() {
        return StaffUmpire;
    }

    public void setStaffUmpire(StaffUmpireBean staffUmpire) {
        StaffUmpire = staffUmpire;
    }

    public ScoreBean getScoreHalf() {
        return ScoreHalf;
    }

    public void setScoreHalf(ScoreBean scoreHalf) {
        ScoreHalf = scoreHalf;
    }

    public ScoreBean getScoreAll() {
        return ScoreAll;
    }

    public void setScoreAll(ScoreBean scoreAll) {
        ScoreAll = scoreAll;
    }

    public ScoreBean getScore() {
        return Score;
    }

    public void setScore(ScoreBean score) {
        Score = score;
    }

    public long getWinningParty() {
        return WinningParty;
    }

    public void setWinningParty(long winningParty) {
        WinningParty = winningParty;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
