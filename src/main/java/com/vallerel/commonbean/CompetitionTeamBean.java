/*
 * Holds one team's details as plain fields with matching getters and setters and no logic of its
 * own, and extends BaseBean parameterised with its own type.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

public class CompetitionTeamBean extends BaseBean<CompetitionTeamBean> {
    private String cityName;
    private String coachName;
    /**
     * The date is kept as a String exactly as it was set. Nothing here parses or checks its
     * format.
     */
    private String createDate;
    /**
     * playerSum and sportType are primitives, so a value that was never set reads as 0 rather than
     * null, and 0 cannot be told apart from a real zero.
     */
    private int playerSum;
    private int sportType;
    /**
     * teamId is a String, unlike the int counters, and nothing here checks or converts it.
     */
    private String teamId;
    private String teamLeader;
    private String teamLeaderContact;
    private String teamLogo;
    private String teamName;

    public String getCityName() {
        return cityName;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getPlayerSum() {
        return playerSum;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public String getTeamLeaderContact() {
        return teamLeaderContact;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPlayerSum(int playerSum) {
        this.playerSum = playerSum;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

    public void setTeamLeaderContact(String teamLeaderContact) {
        this.teamLeaderContact = teamLeaderContact;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
