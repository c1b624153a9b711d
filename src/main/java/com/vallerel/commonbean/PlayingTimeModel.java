/*
 * Holds one player's playing time in a match, split by section, with a total kept in playingTime.
 * setSectionPlayingTime and setPlayingTimeForSection recompute the total as the sum of the section
 * array after each change. Asking for or setting a section index past the array's end grows the
 * array first. matchId, userId and sportType are kept out of JSON output.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PlayingTimeModel implements Serializable {

    @JSONField(name = "playerID")
    private String playerID;
    @JSONField(name = "teamType")
    private int teamType;
    @JSONField(name = "playingTime")
    private int playingTime;
    @JSONField(name = "playerName")
    private String playerName;
    @JSONField(name = "shirtNo")
    private String shirtNo;
    @JSONField(name = "onTime")
    private int onTime;
    @JSONField(serialize = false)
    private String matchId;
    @JSONField(serialize = false)
    private String userId;
    @JSONField(serialize = false)
    private int sportType;
    /**
     * Starts with five zeroed slots; any index past the end makes extendPlayingTimeArray grow the
     * array to that index plus one.
     */
    @JSONField(name = "sectionPlayingTime")
    private int[] sectionPlayingTime = new int[5]; // 各节上场时间

    /**
     * Returns 0 for a null or empty array and for a negative section. A section past the end grows
     * the array before reading, so even this getter changes state. For example, with length 5,
     * section 7 grows the array to length 8 and returns the new zero.
     */
    public int getPlayingTimeForSection(int section) {
        if (sectionPlayingTime == null || sectionPlayingTime.length == 0) return 0;
        if (section < 0) return 0;
        if (section >= sectionPlayingTime.length) {
            extendPlayingTimeArray(section);
        }
        return sectionPlayingTime[section];
    }

    /**
     * Replacing the array recomputes the total at once; a null array makes the summing loop throw
     * NullPointerException.
     */
    public void setSectionPlayingTime(int[] sectionPlayingTime) {
        this.sectionPlayingTime = sectionPlayingTime;
        calPlayingTime();
    }

    /**
     * Negative times are clamped to 0, then the total is recomputed. For example, with
     * [10,20,0,0,0], setting section 2 to -5 stores 0 and the total is 30. Setting section 6 to 15
     * then grows the array to length 7 and the total becomes 45.
     */
    public void setPlayingTimeForSection(int section,int playingTime){
        if (section < 0) return;
        if (section >= sectionPlayingTime.length) {
            extendPlayingTimeArray(section);
        }
        sectionPlayingTime[section] = Math.max(0,playingTime);
        calPlayingTime();
    }

    /**
     * Sums every slot, including zeroed slots added by growth; the int total can overflow on very
     * large values.
     */
    private void calPlayingTime() {
        int total = 0;
        for (int i : sectionPlayingTime) {
            total += i;
        }
        setPlayingTime(total);
    }

    /**
     * Copies the old values into a new zero-filled array of length section + 1; it returns early
     * when the index already fits.
     */
    private void extendPlayingTimeArray(int section) {
        if (section < sectionPlayingTime.length) return;
        int[] temp = new int[section + 1];
        System.arraycopy(sectionPlayingTime, 0, temp, 0, sectionPlayingTime.length);
        sectionPlayingTime = temp;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getOnTime() {
        return onTime;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPlayingTime() {
        return playingTime;
    }

    public int[] getSectionPlayingTime() {
        return sectionPlayingTime;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public int getSportType() {
        return sportType;
    }

    public int getTeamType() {
        return teamType;
    }

    public String getUserId() {
        return userId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * Writes the total directly, so it can differ from the section sum until the next section
     * update recomputes it.
     */
    public void setPlayingTime(int playingTime) {
        this.playingTime = playingTime;
    }

    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
