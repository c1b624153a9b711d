/*
 * Serializable bean for one team in a list, with id, name, logo, sport, area and a win/draw/loss
 * record. It is plain data with no checks or derived values.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 我的球队/搜索到的球队；win、flat、lose 为胜平负场数
 */
public class MyTeamBean implements Serializable {

    private String teamId;
    private String teamName;
    /**
     * Logo reference as a string, stored as given.
     */
    private String teamLogo;
    private int sportType;
    /**
     * Area name as text, stored as given.
     */
    private String areaName;
    /**
     * win, flat and lose are separate counts that default to 0. Nothing here totals them or checks
     * that they agree with a match count.
     */
    private int win;
    private int flat;
    private int lose;

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public int getSportType() {
        return sportType;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getWin() {
        return win;
    }

    public int getFlat() {
        return flat;
    }

    public int getLose() {
        return lose;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setFlat(int flat) {
        this.flat = flat;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }
}
