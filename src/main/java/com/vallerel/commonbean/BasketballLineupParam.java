/*
 * Builds the request parameter for a basketball lineup: a match ID plus a list of DataDTO rows,
 * each with player, team, shirt number, position, side and starter flag. The outer class and
 * DataDTO both override toString to pass one shared static PropertyFilter to the inherited
 * toString(PropertyFilter), so the PlayerID and TeamId rule holds whichever object is printed.
 * JSON key names such as MatchID and ShirtNo are set by @JSONField on the fields.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

public class BasketballLineupParam extends BaseParam {
    private List<DataDTO> data;

    @JSONField(name = "MatchID")
    private String matchID;

    // Leaves out PlayerID and TeamId when they are null, empty or "0"
    private static final PropertyFilter filter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // A property without a name is always dropped.
            if (name == null) {
                return false;
            }

            // The key is matched ignoring case, so playerId is filtered too. For a String, "0" is
            // dropped because it is non-empty but equals "0", while "23" is kept; a non-String
            // value is kept unless null, so an Integer 0 would pass.
            if ("PlayerID".equalsIgnoreCase(name)) {
                if (value instanceof String) {
                    return !TextUtils.isEmpty((String) value) && !"0".equals(value);
                }
                return value != null;
            }

            // Same rule as PlayerID, applied to the TeamId key.
            if ("TeamId".equalsIgnoreCase(name)) {
                if (value instanceof String) {
                    return !TextUtils.isEmpty((String) value) && !"0".equals(value);
                }
                return value != null;
            }

            // Every other property, including MatchID and the data list, passes.
            return true;
        }
    };

    @Override
    public String toString() {
        return super.toString(filter);
    }

    public List<DataDTO> getData() {
        return data;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    /**
     * One lineup row; its toString reuses the outer static filter, so a row printed on its own
     * also drops an empty or "0" PlayerID and TeamId.
     */
    public static class DataDTO extends BaseParam {
        @JSONField(name = "HomeOrAway")
        private int homeOrAway;
        @JSONField(name = "IsStart")
        private boolean isStart;
        @JSONField(name = "PlayerID")
        private String playerID;
        @JSONField(name = "PlayerName")
        private String playerName;
        @JSONField(name = "Position")
        private String position;
        @JSONField(name = "ShirtNo")
        private String shirtNo;
        @JSONField(name = "TeamId")
        private String teamId;

        @Override
        public String toString() {
            return super.toString(filter);
        }

        public int getHomeOrAway() {
            return homeOrAway;
        }

        public boolean getIsStart() {
            return isStart;
        }

        public String getPlayerID() {
            return playerID;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPosition() {
            return position;
        }

        public String getShirtNo() {
            return shirtNo;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setHomeOrAway(int homeOrAway) {
            this.homeOrAway = homeOrAway;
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

        public void setPosition(String position) {
            this.position = position;
        }

        public void setShirtNo(String shirtNo) {
            this.shirtNo = shirtNo;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }
    }

}
