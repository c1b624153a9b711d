/*
 * Serializable bean for one whole-match football statistic. The same class carries one team's
 * value on upload and both teams' values on download. All values are strings, so the client does
 * not parse percentages or times here.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 足球比赛的全场统计项(stat 22 控球率，38 控球时间)；上传时按 teamType 给出 statValue，
 * 服务器返回时主客队的值在 statHome、statAway 中
 */
public class FootballGlobalStateBean implements Serializable {

    private String id;
    /**
     * Stat code as an int; only codes 22 and 38 are named in the class comment.
     */
    private int stat;
    private String statName;
    /**
     * Says which side statValue belongs to when uploading.
     */
    private int teamType;
    /**
     * Used for upload. The server's reply puts the values in statHome and statAway instead.
     */
    private String statValue;
    /**
     * statHome and statAway are null on a bean that has only been filled for upload.
     */
    private String statHome;
    private String statAway;

    public String getId() {
        return id;
    }

    public int getStat() {
        return stat;
    }

    public String getStatName() {
        return statName;
    }

    public int getTeamType() {
        return teamType;
    }

    public String getStatValue() {
        return statValue;
    }

    public String getStatHome() {
        return statHome;
    }

    public String getStatAway() {
        return statAway;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setStatValue(String statValue) {
        this.statValue = statValue;
    }

    public void setStatHome(String statHome) {
        this.statHome = statHome;
    }

    public void setStatAway(String statAway) {
        this.statAway = statAway;
    }
}
