/*
 * Serializable bean for one entry in a list of competitions. It pairs a Competition with a Season
 * and a city name. Both nested types repeat competitionID, seasonID and sportType, and nothing
 * here keeps those copies in step. The outer class only holds and returns the two objects and does
 * not build or copy them.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 我的赛事列表中的一项：赛事信息、当前赛季、城市
 */
public class CompetitionInfoBean implements Serializable {

    /**
     * Null until set; none of the getters create it.
     */
    private Competition competition;
    /**
     * Null until set. Its seasonID is stored separately from competition.seasonID.
     */
    private Season season;
    /**
     * Plain text, stored apart from the nested objects.
     */
    private String cityName;

    public Competition getCompetition() {
        return competition;
    }

    public Season getSeason() {
        return season;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 赛事
     */
    public static class Competition implements Serializable {

        /**
         * Id of the competition. Season holds its own copy of it.
         */
        private String competitionID;
        /**
         * Season id as seen from the competition side. Nothing here checks it against the Season
         * object.
         */
        private String seasonID;
        private String name;
        /**
         * Plain int with no range check here.
         */
        private int sportType;

        public String getCompetitionID() {
            return competitionID;
        }

        public String getSeasonID() {
            return seasonID;
        }

        public String getName() {
            return name;
        }

        public int getSportType() {
            return sportType;
        }

        public void setCompetitionID(String competitionID) {
            this.competitionID = competitionID;
        }

        public void setSeasonID(String seasonID) {
            this.seasonID = seasonID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSportType(int sportType) {
            this.sportType = sportType;
        }
    }

    /**
     * 赛季；userRole 为当前用户在赛事中的角色等级
     */
    public static class Season implements Serializable {

        /**
         * Repeats the competition id so that a Season can be used without its Competition.
         */
        private String competitionID;
        private String seasonID;
        private String name;
        /**
         * Logo as a string, stored as given.
         */
        private String competitionLogo;
        /**
         * Rules text, stored as given.
         */
        private String competitionRules;
        /**
         * startDate and endDate stay strings; this class does not parse or compare them.
         */
        private String startDate;
        private String endDate;
        private int sportType;
        /**
         * Raw status code from the server; this class does not interpret it.
         */
        private int state;
        /**
         * teamCount, playerCount and fansCount default to 0 when the server leaves them out.
         */
        private int teamCount;
        private int playerCount;
        private int fansCount;
        /**
         * Raw role level of the current user; this class attaches no meaning to any value.
         */
        private int userRole;

        public String getCompetitionID() {
            return competitionID;
        }

        public String getSeasonID() {
            return seasonID;
        }

        public String getName() {
            return name;
        }

        public String getCompetitionLogo() {
            return competitionLogo;
        }

        public String getCompetitionRules() {
            return competitionRules;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getSportType() {
            return sportType;
        }

        public int getState() {
            return state;
        }

        public int getTeamCount() {
            return teamCount;
        }

        public int getPlayerCount() {
            return playerCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getUserRole() {
            return userRole;
        }

        public void setCompetitionID(String competitionID) {
            this.competitionID = competitionID;
        }

        public void setSeasonID(String seasonID) {
            this.seasonID = seasonID;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCompetitionLogo(String competitionLogo) {
            this.competitionLogo = competitionLogo;
        }

        public void setCompetitionRules(String competitionRules) {
            this.competitionRules = competitionRules;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setSportType(int sportType) {
            this.sportType = sportType;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTeamCount(int teamCount) {
            this.teamCount = teamCount;
        }

        public void setPlayerCount(int playerCount) {
            this.playerCount = playerCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }
    }
}
