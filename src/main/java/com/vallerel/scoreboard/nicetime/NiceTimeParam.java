/*
 * Carries the fields of an add-highlight request, serialised by fastjson under the capitalised
 * names given in each JSONField. Instances come from the nested Builder, which copies every value
 * through the setters, or from the no-arg constructor. Besides the request fields, it holds retry
 * bookkeeping: an id, an attempt count, a next request time and a done flag. toString filters
 * these out together with null values, an empty Tag and a negative EventType.
 */
package com.vallerel.scoreboard.nicetime;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseParam;
import co.vallerel.common.bean.XQMReqParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

/**
 * 精彩瞬间添加请求参数
 */
public class NiceTimeParam extends BaseParam implements XQMReqParam {

    @JSONField(name = "MatchID")
    private String matchID;

    /**
     * BeforeTime and AfterTime are carried as strings, and nothing in this class checks their
     * format.
     */
    @JSONField(name = "BeforeTime")
    private String beforeTime;

    @JSONField(name = "AfterTime")
    private String afterTime;
    @JSONField(name = "Title")
    private String title;

    @JSONField(name = "SportType")
    private int sportType;

    @JSONField(name = "TeamID")
    private String teamID;

    @JSONField(name = "TeamName")
    private String teamName;

    /**
     * Boxed so that an unset team type stays null and toString omits it.
     */
    @JSONField(name = "TeamType")
    private Integer teamType;

    @JSONField(name = "PlayerID")
    private String playerID;

    @JSONField(name = "PlayerName")
    private String playerName;

    @JSONField(name = "PlayerNo")
    private String playerNo;

    /**
     * The three S-prefixed fields form a second player group, which the Builder sets through
     * subPlayerID, subPlayerName and subPlayerNo.
     */
    @JSONField(name = "SPlayerID")
    private String sPlayerID;

    @JSONField(name = "SPlayerName")
    private String sPlayerName;

    @JSONField(name = "SPlayerNo")
    private String sPlayerNo;

    @JSONField(name = "Tag")
    private String tag;

    /**
     * Primitive, so it defaults to 0. toString keeps any value of 0 or above and drops negatives.
     */
    @JSONField(name = "EventType")
    private int eventType;

    @JSONField(name = "RoomID")
    private String roomId;

    @JSONField(name = "CommandID")
    private String commandId;

    /**
     * These bookkeeping fields have no JSONField names, and toString excludes them. reqId is the
     * creation time in milliseconds, stamped in both constructors.
     */
    private final long reqId;
    private int reqTimes = 0;
    private long nextReqTime;
    /**
     * Defaults to true for the no-arg constructor. The Builder's field defaults to false, so a
     * built instance starts with retryDone false unless retryDone(true) is called.
     */
    private boolean retryDone = true;

    public NiceTimeParam() {
        reqId = System.currentTimeMillis();
    }

    /**
     * Copies every Builder value through the setters, retry fields included. reqId is not copied
     * but stamped with the current time.
     */
    private NiceTimeParam(Builder builder) {
        setReqTimes(builder.reqTimes);
        setNextReqTime(builder.nextReqTime);
        setRetryDone(builder.retryDone);
        setMatchID(builder.matchID);
        setBeforeTime(builder.beforeTime);
        setAfterTime(builder.afterTime);
        setTitle(builder.title);
        setSportType(builder.sportType);
        setTeamID(builder.teamID);
        setTeamName(builder.teamName);
        setTeamType(builder.teamType);
        setPlayerID(builder.playerID);
        setPlayerName(builder.playerName);
        setPlayerNo(builder.playerNo);
        setsPlayerID(builder.sPlayerID);
        setsPlayerName(builder.sPlayerName);
        setsPlayerNo(builder.sPlayerNo);
        setTag(builder.tag);
        setEventType(builder.eventType);
        setRoomId(builder.roomId);
        setCommandId(builder.commandId);
        reqId = System.currentTimeMillis();
    }

    /**
     * {@link NiceTimeParam}
     */
    public static final class Builder {
        /**
         * Each field keeps the Java default (0, false or null) until its method is called, and
         * each method returns this for chaining.
         */
        private int reqTimes;
        private long nextReqTime;
        private boolean retryDone;
        private String matchID;
        private String beforeTime;
        private String afterTime;
        private String title;
        private int sportType;
        private String teamID;
        private String teamName;
        private Integer teamType;
        private String playerID;
        private String playerName;
        private String playerNo;
        private String sPlayerID;
        private String sPlayerName;
        private String sPlayerNo;
        private String tag;
        private int eventType;
        private String roomId;
        private String commandId;

        public Builder reqTimes(int val) {
            reqTimes = val;
            return this;
        }

        public Builder nextReqTime(long val) {
            nextReqTime = val;
            return this;
        }

        public Builder retryDone(boolean val) {
            retryDone = val;
            return this;
        }

        public Builder matchID(String val) {
            matchID = val;
            return this;
        }

        public Builder beforeTime(String val) {
            beforeTime = val;
            return this;
        }

        public Builder afterTime(String val) {
            afterTime = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder sportType(int val) {
            sportType = val;
            return this;
        }

        public Builder teamID(String val) {
            teamID = val;
            return this;
        }

        public Builder teamName(String val) {
            teamName = val;
            return this;
        }

        public Builder teamType(Integer val) {
            teamType = val;
            return this;
        }

        public Builder playerID(String val) {
            playerID = val;
            return this;
        }

        public Builder playerName(String val) {
            playerName = val;
            return this;
        }

        public Builder playerNo(String val) {
            playerNo = val;
            return this;
        }

        /**
         * Sets the sPlayerID field, which is serialised as SPlayerID.
         */
        public Builder subPlayerID(String val) {
            sPlayerID = val;
            return this;
        }

        public Builder subPlayerName(String val) {
            sPlayerName = val;
            return this;
        }

        public Builder subPlayerNo(String val) {
            sPlayerNo = val;
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        public Builder eventType(int val) {
            eventType = val;
            return this;
        }

        public Builder roomId(String val) {
            roomId = val;
            return this;
        }

        public Builder commandId(String val) {
            commandId = val;
            return this;
        }

        /**
         * Each call creates a new instance with its own reqId timestamp, so one Builder can
         * produce several params.
         */
        public NiceTimeParam build() {
            return new NiceTimeParam(this);
        }
    }

    public String getMatchID() {
        return matchID;
    }

    public String getBeforeTime() {
        return beforeTime;
    }

    public String getAfterTime() {
        return afterTime;
    }

    public String getTitle() {
        return title;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTeamID() {
        return teamID;
    }

    public String getTeamName() {
        return teamName;
    }

    public Integer getTeamType() {
        return teamType;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public String getsPlayerID() {
        return sPlayerID;
    }

    public String getsPlayerName() {
        return sPlayerName;
    }

    public String getsPlayerNo() {
        return sPlayerNo;
    }

    public String getTag() {
        return tag;
    }

    public int getEventType() {
        return eventType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCommandId() {
        return commandId;
    }

    public long getReqId() {
        return reqId;
    }

    public int getReqTimes() {
        return reqTimes;
    }

    public long getNextReqTime() {
        return nextReqTime;
    }

    public boolean isRetryDone() {
        return retryDone;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    public void setAfterTime(String afterTime) {
        this.afterTime = afterTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamType(Integer teamType) {
        this.teamType = teamType;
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

    public void setsPlayerID(String sPlayerID) {
        this.sPlayerID = sPlayerID;
    }

    public void setsPlayerName(String sPlayerName) {
        this.sPlayerName = sPlayerName;
    }

    public void setsPlayerNo(String sPlayerNo) {
        this.sPlayerNo = sPlayerNo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setReqTimes(int reqTimes) {
        this.reqTimes = reqTimes;
    }

    public void setNextReqTime(long nextReqTime) {
        this.nextReqTime = nextReqTime;
    }

    public void setRetryDone(boolean retryDone) {
        this.retryDone = retryDone;
    }

    /**
     * Adds one attempt to reqTimes; nothing here caps the count.
     */
    public void addReqTimes() {
        this.reqTimes++;
    }

    @Override
    public String toString() {
        // The filter decides, property by property, whether the inherited toString includes it.
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // Tag is tested first, under both its field name and its JSON name, so an empty
                // tag is left out even though other strings pass. A null tag fails the instanceof
                // test and is dropped by the general null rule.
                if (("tag".equals(name) || "Tag".equals(name)) && value instanceof String) {
                    String tag = (String) value;
                    return !TextUtils.isEmpty(tag);
                }

                // Retry bookkeeping names are always excluded, whatever their value.
                if ("reqId".equals(name) || "reqTimes".equals(name)
                    || "nextReqTime".equals(name) || "removed".equals(name)
                    || "retryDone".equals(name)) {
                    return false;
                } else if ("EventType".equals(name)) {
                    int eventType = (int) value;
                    return eventType >= 0;
                } else {
                    // Every other property is included only when it is non-null.
                    return null != value;
                }
            }
        });
    }
}
