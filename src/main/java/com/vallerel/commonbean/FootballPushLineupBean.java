/*
 * Models a pushed lineup message with the same envelope shape as the event push: action, severTime
 * and a list of PushData. Each PushData carries a dataID and a PushLineupData, which holds a
 * matchID and the list of LineUps entries. Each LineUps entry stores one player's IDs, name, shirt
 * number, position text and coordinates as strings, with an int teamType and two flags. The nested
 * classes are Serializable so the whole tree serializes together.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class FootballPushLineupBean implements Serializable {

    private String action;
    private long severTime;

    private List<PushData> data;

    public String getAction() {
        return action;
    }

    public List<PushData> getData() {
        return data;
    }

    public long getSeverTime() {
        return severTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(List<PushData> data) {
        this.data = data;
    }

    public void setSeverTime(long severTime) {
        this.severTime = severTime;
    }

    public static class PushData implements Serializable {
        private String dataID;
        private PushLineupData data;

        public PushLineupData getData() {
            return data;
        }

        public String getDataID() {
            return dataID;
        }

        public void setData(PushLineupData data) {
            this.data = data;
        }

        public void setDataID(String dataID) {
            this.dataID = dataID;
        }
    }

    /**
     * lineUps stays null until set, and an empty list is kept as given; matchID ties the entries
     * to one match.
     */
    public static class PushLineupData implements Serializable {
        private List<LineUps> lineUps;
        private String matchID;

        public List<LineUps> getLineUps() {
            return lineUps;
        }

        public String getMatchID() {
            return matchID;
        }

        public void setLineUps(List<LineUps> lineUps) {
            this.lineUps = lineUps;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }
    }

    /**
     * posX, posY and shirtNo are kept as text; no getter here parses them, so callers must parse
     * them and handle non-numeric values.
     */
    public static class LineUps implements Serializable {
        private String id;
        private boolean isPresent;
        private boolean isStart;
        private String playerID;
        private String playerName;
        private String posX;
        private String posY;
        private String position;
        private String shirtNo;
        private int teamType;

        public String getId() {
            return id;
        }

        public String getPlayerID() {
            return playerID;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPosX() {
            return posX;
        }

        public String getPosY() {
            return posY;
        }

        public String getPosition() {
            return position;
        }

        public String getShirtNo() {
            return shirtNo;
        }

        public int getTeamType() {
            return teamType;
        }

        /**
         * The getter is named isIsStart to pair with setIsStart; both read and write the isStart
         * field.
         */
        public boolean isIsStart() {
            return isStart;
        }

        /**
         * The isPresent field pairs with isPresent() and setPresent(), so here the setter drops
         * the "is" prefix while the getter keeps it.
         */
        public boolean isPresent() {
            return isPresent;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsStart(boolean isStart) {
            this.isStart = isStart;
        }

        public void setPlayerID(String playerID) {
            this.playerID = playerID;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public void setPosX(String posX) {
            this.posX = posX;
        }

        public void setPosY(String posY) {
            this.posY = posY;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setPresent(boolean present) {
            isPresent = present;
        }

        public void setShirtNo(String shirtNo) {
            this.shirtNo = shirtNo;
        }

        public void setTeamType(int teamType) {
            this.teamType = teamType;
        }
    }
}
