/*
 * Carries one score command for a match, serialized by fastjson under the capitalized keys given
 * in each JSONField annotation and stored through the LyBaseBean base type. Callers can use the
 * public no-argument constructor and fill it with setters. Or they can chain values on a Builder
 * and call build(), which copies every builder field through those same setters. generateRequestID
 * supplies a fresh random request ID, which CommonRepo combines with the match and team IDs to
 * find the stored row.
 */
package com.vallerel.scoreboard.roundmatch;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallerel.commonbean.TMatchScoreData;

import java.util.UUID;

public class CommandBean extends LyBaseBean<CommandBean> {

    @JSONField(name = "CommandID")
    private String commandID;
    @JSONField(name = "RequestID")
    private String requestID;   // 此次比分改变前端Guid（前端实时生成）
    @JSONField(name = "MatchID")
    private String matchID;
    @JSONField(name = "CommandType")
    private int commandType;
    @JSONField(name = "Time")
    private int time;
    @JSONField(name = "TeamID")
    private String teamID;
    @JSONField(name = "TeamType")
    private int teamType;
    @JSONField(name = "CurrentQuarter")
    private int currentQuarter;// 当前比赛节
    @JSONField(name = "LiveID")
    private String liveID;
    /**
     * Score snapshot sent with the command; CommonRepo.save stores it in separate tables under
     * this bean's request ID.
     */
    @JSONField(name = "ScoreData")
    private TMatchScoreData scoreData;

    /**
     * Also used when fastjson parses the copies that CommandManager queues after a failed post.
     */
    public CommandBean() {
    }

    /**
     * Copies all ten builder fields; any field the caller never set stays null for strings and 0
     * for ints.
     */
    private CommandBean(Builder builder) {
        setCommandID(builder.commandID);
        setRequestID(builder.requestID);
        setMatchID(builder.matchID);
        setCommandType(builder.commandType);
        setTime(builder.time);
        setTeamID(builder.teamID);
        setTeamType(builder.teamType);
        setCurrentQuarter(builder.currentQuarter);
        setLiveID(builder.liveID);
        setScoreData(builder.scoreData);
    }


    public static String generateRequestID() {
        // A random UUID string has 36 characters including four hyphens, so removing them leaves a
        // 32-character hexadecimal string.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Shortcut for Builder.builder(), so a chain reads
     * CommandBean.builder().matchID(id).teamID(team).build().
     */
    public static Builder builder() {
        return Builder.builder();
    }

    public String getCommandID() {
        return commandID;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public int getCommandType() {
        return commandType;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public int getCurrentQuarter() {
        return currentQuarter;
    }

    public void setCurrentQuarter(int currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public TMatchScoreData getScoreData() {
        return scoreData;
    }

    public void setScoreData(TMatchScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Each setter overwrites the previous value and returns the same builder so calls chain;
     * build() may be called again and each call makes a new bean from the current values.
     */
    public static final class Builder {
        private String commandID;
        private String requestID;
        private String matchID;
        private int commandType;
        private int time;
        private String teamID;
        private int teamType;
        private int currentQuarter;
        private String liveID;
        private TMatchScoreData scoreData;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public CommandBean build() {
            return new CommandBean(this);
        }

        public Builder commandID(String val) {
            commandID = val;
            return this;
        }

        public Builder commandType(int val) {
            commandType = val;
            return this;
        }

        public Builder currentQuarter(int val) {
            currentQuarter = val;
            return this;
        }

        public Builder liveID(String val) {
            liveID = val;
            return this;
        }

        public Builder matchID(String val) {
            matchID = val;
            return this;
        }

        public Builder requestID(String val) {
            requestID = val;
            return this;
        }

        public Builder scoreData(TMatchScoreData val) {
            scoreData = val;
            return this;
        }

        public Builder teamID(String val) {
            teamID = val;
            return this;
        }

        public Builder teamType(int val) {
            teamType = val;
            return this;
        }

        public Builder time(int val) {
            time = val;
            return this;
        }

    }
}
