/*
 * Holds a pushed basketball technical-stats message: an action, a server time and a list of
 * PushDataBean entries. Each entry pairs a dataID with a DataBean that groups three lists:
 * per-player rows (PlayerStatBean), team rows (TeamBasketDataBean) and match staff
 * (MatchStaffBean). Every getter returns its field as stored and every setter only assigns, so no
 * total, percentage or ordering is worked out in these classes. Lists and strings are null and
 * primitives zero until set.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BasketballPushTechDataBean implements Serializable {

    private String serverTime;
    private String action;
    private List<PushDataBean> data;

    public String getAction() {
        return action;
    }

    public List<PushDataBean> getData() {
        return data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushDataBean> data) {
        this.data = data;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Groups the three stat lists of one push; any of them is null when never set, so callers must
     * check before iterating.
     */
    public static class DataBean implements Serializable {

        private List<PlayerStatBean> playerStats;
        private List<TeamBasketDataBean> teamStats;
        private List<MatchStaffBean> matchStaffs;

        public List<MatchStaffBean> getMatchStaffs() {
            return matchStaffs;
        }

        public List<PlayerStatBean> getPlayerStats() {
            return playerStats;
        }

        public List<TeamBasketDataBean> getTeamStats() {
            return teamStats;
        }

        public void setMatchStaffs(List<MatchStaffBean> matchStaffs) {
            this.matchStaffs = matchStaffs;
        }

        public void setPlayerStats(List<PlayerStatBean> playerStats) {
            this.playerStats = playerStats;
        }

        public void setTeamStats(List<TeamBasketDataBean> teamStats) {
            this.teamStats = teamStats;
        }
    }

    public static class PlayerStatBean implements Serializable {

        @JSONField(name = "positionText")
        private String positionText;
        /**
         * The pairs shots and shootNum, threeShots and threeShotNum, freeThrows and freeThrowNum
         * are separate keys with separate setters; nothing here relates one to the other.
         */
        @JSONField(name = "shots")
        private int shots;

        @JSONField(name = "position")
        private String position;
        @JSONField(name = "threeShotNum")
        private int threeShotNum;
        @JSONField(name = "threeShots")
        private int threeShots;
        /**
         * Read through both getStart and isStart, written through setStart.
         */
        @JSONField(name = "isStart")
        private boolean isStart;
        @JSONField(name = "steals")
        private int steals;
        @JSONField(name = "blocks")
        private int blocks;
        @JSONField(name = "playerName")
        private String playerName;
        @JSONField(name = "freeThrows")
        private int freeThrows;
        /**
         * Read through isInLineUp and written through setInLineUp.
         */
        @JSONField(name = "isInLineUp")
        private boolean isInLineUp;
        @JSONField(name = "playerID")
        private String playerID;
        @JSONField(name = "score")
        private int score;
        @JSONField(name = "assists")
        private int assists;
        /**
         * Kept as delivered, not computed: after setAttackBoard(3) and setDefensiveBoard(5)
         * getTotalBoards still returns its own stored value, 0 if never set.
         */
        @JSONField(name = "totalBoards")
        private int totalBoards;
        @JSONField(name = "attackBoard")
        private int attackBoard;
        /**
         * Held as a String, so a value such as "07" is returned exactly as given.
         */
        @JSONField(name = "playerNo")
        private String playerNo;
        @JSONField(name = "defensiveBoard")
        private int defensiveBoard;
        @JSONField(name = "error")
        private int error;
        /**
         * Read through both getHome and isHome.
         */
        @JSONField(name = "home")
        private boolean home;
        /**
         * Stored as a long and returned unchanged by getPlayingTime; no conversion is done here.
         */
        @JSONField(name = "playingTime")
        private long playingTime;
        @JSONField(name = "freeThrowNum")
        private int freeThrowNum;
        @JSONField(name = "shootNum")
        private int shootNum;
        /**
         * fouls and foul are two distinct keys; setFoul never touches fouls, nor setFouls foul.
         */
        @JSONField(name = "fouls")
        private int fouls;
        /**
         * Plain int, 0 when the key is absent or never set.
         */
        @JSONField(name = "sort")
        private int sort;
        /**
         * Written by both setEnterTheField and setIsEnterTheField; whichever runs last wins.
         */
        @JSONField(name = "isEnterTheField")
        private boolean isEnterTheField;
        @JSONField(name = "foul")
        private int foul;

        public String getPositionText() {
            return positionText;
        }

        public int getShots() {
            return shots;
        }

        public String getPosition() {
            return position;
        }

        public int getThreeShotNum() {
            return threeShotNum;
        }

        public int getThreeShots() {
            return threeShots;
        }

        /**
         * Same field as isStart below; both accessors always return the same value.
         */
        public boolean getStart() {
            return isStart;
        }

        public int getSteals() {
            return steals;
        }

        public int getBlocks() {
            return blocks;
        }

        public String getPlayerName() {
            return playerName;
        }

        public int getFreeThrows() {
            return freeThrows;
        }

        public boolean isInLineUp() {
            return isInLineUp;
        }

        public String getPlayerID() {
            return playerID;
        }

        public int getScore() {
            return score;
        }

        public int getAssists() {
            return assists;
        }

        public int getTotalBoards() {
            return totalBoards;
        }

        public int getAttackBoard() {
            return attackBoard;
        }

        public String getPlayerNo() {
            return playerNo;
        }

        public int getDefensiveBoard() {
            return defensiveBoard;
        }

        public int getError() {
            return error;
        }

        /**
         * Same field as isHome; both always agree.
         */
        public boolean getHome() {
            return home;
        }

        public boolean isHome() {
            return home;
        }

        public long getPlayingTime() {
            return playingTime;
        }

        public int getFreeThrowNum() {
            return freeThrowNum;
        }

        public int getShootNum() {
            return shootNum;
        }

        public int getFouls() {
            return fouls;
        }

        public int getSort() {
            return sort;
        }

        public boolean isEnterTheField() {
            return isEnterTheField;
        }

        public boolean isStart() {
            return isStart;
        }

        public int getFoul() {
            return foul;
        }

        public void setAssists(int assists) {
            this.assists = assists;
        }

        public void setAttackBoard(int attackBoard) {
            this.attackBoard = attackBoard;
        }

        public void setBlocks(int blocks) {
            this.blocks = blocks;
        }

        public void setDefensiveBoard(int defensiveBoard) {
            this.defensiveBoard = defensiveBoard;
        }

        /**
         * Same effect as setIsEnterTheField; both assign isEnterTheField.
         */
        public void setEnterTheField(boolean enterTheField) {
            isEnterTheField = enterTheField;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setFoul(int foul) {
            this.foul = foul;
        }

        public void setFouls(int fouls) {
            this.fouls = fouls;
        }

        public void setFreeThrowNum(int freeThrowNum) {
            this.freeThrowNum = freeThrowNum;
        }

        public void setFreeThrows(int freeThrows) {
            this.freeThrows = freeThrows;
        }

        public void setHome(boolean home) {
            this.home = home;
        }

        /**
         * Sets the field read by isInLineUp.
         */
        public void setInLineUp(boolean inLineUp) {
            isInLineUp = inLineUp;
        }

        public void setIsEnterTheField(boolean isEnterTheField) {
            this.isEnterTheField = isEnterTheField;
        }

        public void setPlayerID(String playerID) {
            this.playerID = playerID;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public void setPlayerNo(String playerNo) {
            this.playerNo = playerNo;
        }

        public void setPlayingTime(long playingTime) {
            this.playingTime = playingTime;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPositionText(String positionText) {
            this.positionText = positionText;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setShootNum(int shootNum) {
            this.shootNum = shootNum;
        }

        public void setShots(int shots) {
            this.shots = shots;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * The only setter for isStart, read back through getStart and isStart.
         */
        public void setStart(boolean start) {
            isStart = start;
        }

        public void setSteals(int steals) {
            this.steals = steals;
        }

        public void setThreeShotNum(int threeShotNum) {
            this.threeShotNum = threeShotNum;
        }

        public void setThreeShots(int threeShots) {
            this.threeShots = threeShots;
        }

        public void setTotalBoards(int totalBoards) {
            this.totalBoards = totalBoards;
        }
    }

    /**
     * One pushed entry: its dataID with the grouped stats, both null until set.
     */
    public static class PushDataBean implements Serializable {

        private DataBean data;
        private String dataID;

        public DataBean getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }

    }

}
