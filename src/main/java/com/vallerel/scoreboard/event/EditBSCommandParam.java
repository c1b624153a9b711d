/*
 * Request body for editing a basketball command. It names the match and the command, and carries
 * the new player ID, name, shirt number and position. An instance is either created empty and
 * filled through setters, or made by the nested Builder, whose values the private constructor
 * copies across with the setters. toString serializes only the fields that are non-null, so a
 * partial edit sends just the values that were set.
 */
package com.vallerel.scoreboard.event;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

public class EditBSCommandParam extends BaseParam {
    /**
     * The JSON keys use the server's capitalised names, such as MatchID and CommandID, rather than
     * the Java field names.
     */
    @JSONField(name = "MatchID")
    private String matchId;
    @JSONField(name = "CommandID")
    private String commandId;
    @JSONField(name = "Position")
    private String position;
    @JSONField(name = "PlayerID")
    private String playerId;
    @JSONField(name = "PlayerName")
    private String playerName;
    @JSONField(name = "ShirtNo")
    private String shirtNo;


    public EditBSCommandParam() {
    }

    /**
     * Builder fields left unset stay null here and are then dropped by toString.
     */
    private EditBSCommandParam(Builder builder) {
        setMatchId(builder.matchId);
        setCommandId(builder.commandId);
        setPlayerId(builder.playerId);
        setPlayerName(builder.playerName);
        setShirtNo(builder.shirtNo);
        setPosition(builder.position);
    }

    /**
     * Each setter returns the same builder. build() can be called more than once, and each call
     * makes a new param from the current values.
     */
    public static final class Builder {
        private String matchId;
        private String commandId;
        private String playerId;
        private String playerName;
        private String shirtNo;
        private String position;

        public Builder() {
        }

        public EditBSCommandParam build() {
            return new EditBSCommandParam(this);
        }

        public Builder commandId(String val) {
            commandId = val;
            return this;
        }

        public Builder matchId(String val) {
            matchId = val;
            return this;
        }

        public Builder playerId(String val) {
            playerId = val;
            return this;
        }

        public Builder playerName(String val) {
            playerName = val;
            return this;
        }

        public Builder position(String val) {
            position = val;
            return this;
        }

        public Builder shirtNo(String val) {
            shirtNo = val;
            return this;
        }
    }

    @Override
    public String toString() {
        // The filter keeps a property only when its value is non-null. For example, with only
        // matchId and commandId set, the output holds just MatchID and CommandID.
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                return value != null;
            }
        });
    }

    public String getCommandId() {
        return commandId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPlayerId() {
        return playerId;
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

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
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
}
