/*
 * Holds one text live post for a match: match ID, team type, time, text, event type and score.
 * toString writes all fields as JSON with Gson, and deepClone builds a separate copy by parsing
 * that JSON back.
 */
package com.vallerel.commonbean;

import com.google.gson.Gson;

public class LiveTextPostBean implements Cloneable{
    private String matchId;
    private int teamType; // 球队类型
    private String time; // 时间
    private String liveText; // 直播内容
    private int eventType;// 事件类型
    private String score;// 比分

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * A new Gson is built on each call. For example, matchId "12" and eventType 3 go out as JSON
     * and come back as a new object with the same values. Null strings are left out of the JSON
     * and read back as null.
     */
    public LiveTextPostBean deepClone () {
        return new Gson().fromJson(toString(), LiveTextPostBean.class);
    }

    public int getEventType() {
        return eventType;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getScore() {
        return score;
    }

    public int getTeamType() {
        return teamType;
    }

    public String getTime() {
        return time;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
