/*
 * Holds one match's score snapshot as plain mutable state: a match id, winner and status, kit
 * colours, an elapsed-time string, four separate score objects and umpire staff, each read and
 * written through a matching getter and setter with no checks or derived values. Because it is
 * Serializable, Java serialization of an instance requires every non-null HomeAwayInfo, ScoreBean
 * and StaffUmpireBean it references to be serializable too.
 */
package com.vallerel.livepusher.camerapush.bean;

import com.vallerel.commonbean.HomeAwayInfo;
import com.vallerel.commonbean.ScoreBean;
import com.vallerel.commonbean.StaffUmpireBean;

import java.io.Serializable;

public class FootScoreBean implements Serializable {

    /**
     * Primitive fields start at 0 and reference fields at null until a setter runs, so readers
     * must handle null scores, colour and umpire data.
     */
    private long MatchID;
    private long WinningParty;
    private int Status;
    private HomeAwayInfo Colour;
    private String TimeElapsed;
    /**
     * Score, ScorePenalty, ScoreAll and ScoreHalf are independent references; setting one never
     * updates the others.
     */
    private ScoreBean Score;
    private ScoreBean ScorePenalty;
    private ScoreBean ScoreAll;
    private ScoreBean ScoreHalf;
    private StaffUmpireBean StaffUmpire;

    public HomeAwayInfo getColour() {
        return Colour;
    }

    public void setColour(HomeAwayInfo colour) {
        Colour = colour;
    }

    public String getTimeElapsed() {
        return TimeElapsed;
    }

    public void setTimeElapsed(String timeElapsed) {
        TimeElapsed = timeElapsed;
    }

    public ScoreBean getScorePenalty() {
        return ScorePenalty;
    }

    public void setScorePenalty(ScoreBean scorePenalty) {
        ScorePenalty = scorePenalty;
    }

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
