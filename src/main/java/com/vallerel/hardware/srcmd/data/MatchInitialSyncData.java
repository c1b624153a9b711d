/*
 * Holds the one-time match setup values and turns them into a MATCH_INITIAL command frame for the
 * lower-level device. Values arrive through the Builder or the setters, and the private
 * constructor passes every builder value through the setters, so team names are always normalised
 * by handleName before they are stored. generate appends the fields to the DataGenerator buffer in
 * a fixed wire order and returns the bytes. assemble wraps that payload in this instance's
 * SRDataPack. toString gives fastjson output keyed by the JSONField names, not the wire bytes.
 */
package com.vallerel.hardware.srcmd.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/*
 * 2.1.1. 比赛初始化数据
 *   应用程序-->下位机（仅仅在比赛开始或者退出重进时候发送一次即可）
 */
final public class MatchInitialSyncData extends DataGenerator implements DataPack, Serializable {
    /**控制类型*/
    @JSONField(name = "compPausedMode")
    private int compPausedMode;
    /**进攻统计模式*/
    @JSONField(name = "compFoulMode")
    private int compFoulMode;
    /**比赛总时间*/
    @JSONField(name = "time")
    private int time;
    /**加时时间*/
    @JSONField(name = "OtTime")
    private int otTime;
    /**节间休息时间*/
    @JSONField(name = "BreakTime")
    private int breakTime;
    /**中场休息时间*/
    @JSONField(name = "BreahMidTime")
    private int breahMidTime;
    /**进攻时间*/
    @JSONField(name = "AttTime")
    private int attTime;
    /**比赛节数*/
    @JSONField(name = "quarter")
    private int quarter;
    /**主队名称*/
    @JSONField(name = "homeName")
    private String homeName;
    /**客队名称*/
    @JSONField(name = "awayName")
    private String awayName;

    /**比赛计时器模式*/
    @JSONField(name = "timeControlMode")
    private int timeControlMode;

    /*=========================BLE================================*/

    private SRDataPack srDataPack = new SRDataPack();

    /**
     * Leaves both names null and every int at 0; generate substitutes the "," placeholder for a
     * null name, so an instance made this way can still be sent.
     */
    public MatchInitialSyncData() {
        super();
    }

    /**
     * Goes through the setters rather than assigning fields, so the name truncation in setHomeName
     * and setAwayName also applies to built instances.
     */
    private MatchInitialSyncData(Builder builder) {
        setCompPausedMode(builder.compPausedMode);
        setCompFoulMode(builder.compFoulMode);
        setTime(builder.time);
        setOtTime(builder.otTime);
        setBreakTime(builder.breakTime);
        setBreahMidTime(builder.breahMidTime);
        setAttTime(builder.attTime);
        setQuarter(builder.quarter);
        setHomeName(builder.homeName);
        setAwayName(builder.awayName);
        setTimeControlMode(builder.timeControlMode);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Seeds a builder from an existing instance's current values; the names it copies are the
     * stored, already normalised strings, not the raw input.
     */
    public static Builder newBuilder(MatchInitialSyncData copy) {
        Builder builder = new Builder();
        builder.compPausedMode = copy.getCompPausedMode();
        builder.compFoulMode = copy.getCompFoulMode();
        builder.time = copy.getTime();
        builder.otTime = copy.getOtTime();
        builder.breakTime = copy.getBreakTime();
        builder.breahMidTime = copy.getBreahMidTime();
        builder.attTime = copy.getAttTime();
        builder.quarter = copy.getQuarter();
        builder.homeName = copy.getHomeName();
        builder.awayName = copy.getAwayName();
        builder.timeControlMode = copy.timeControlMode;
        return builder;
    }

    @Override
    public byte[] assemble() {
        // Each call regenerates the payload from the current field values and sets command and
        // data on the same SRDataPack before assembling, so the frame reflects the latest setter
        // calls.
        return srDataPack.setCmd(SRCMD.MATCH_INITIAL).setData(generate()).assemble();
    }

    @Override
    public byte[] generate() {
        checkBao();
        // The write order is the payload layout: the two mode values and the period count first,
        // then four times written with width 2, then both names, then the timer mode. Reordering
        // these lines changes the frame the receiver parses.
        writeInt(compPausedMode);
        writeInt(compFoulMode);
        writeInt(quarter);
        writeInt(time,2);
        writeInt(otTime, 2);
        writeInt(breakTime, 2);
        writeInt(breahMidTime, 2);

        // A name set through a setter already ends in a comma and is written as stored; only a
        // name never set is still null and goes out as the lone ",".
        writeString(homeName != null ? homeName : handleName(null));
        writeString(awayName != null ? awayName : handleName(null));
        writeInt(timeControlMode);
        return super.generate();
    }

    @Override
    public String toString() {
        // Serialises with the JSONField names as keys, so the output shows field values rather
        // than the byte payload from generate.
        return JSON.toJSONString(this);
    }

    /**
     * Stores the processed form, so getHomeName returns the truncated text with its trailing
     * comma.
     */
    public void setHomeName(String homeName) {
        this.homeName = handleName(homeName);
    }

    public void setAwayName(String awayName) {
        this.awayName = handleName(awayName);
    }

    /**
     * Null becomes empty, the text is cut to its first 15 characters, and a comma is appended,
     * giving at most 16 characters. Example: "Eagles" gives "Eagles,", a 20-character name keeps
     * its first 15 characters plus ",", and null gives ",". length counts UTF-16 units, so a
     * character outside the basic plane counts as two.
     */
    private String handleName(String name) {
        if (name == null) name = "";
        int positionToSeek = name.length() > 15 ? 15 : name.length();
        return name.substring(0, positionToSeek) + ",";
    }


    public int getAttTime() {
        return attTime;
    }

    public String getAwayName() {
        return awayName;
    }

    public int getBreahMidTime() {
        return breahMidTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public int getCompFoulMode() {
        return compFoulMode;
    }

    public int getCompPausedMode() {
        return compPausedMode;
    }

    public String getHomeName() {
        return homeName;
    }

    public int getOtTime() {
        return otTime;
    }

    public int getQuarter() {
        return quarter;
    }

    public int getTime() {
        return time;
    }

    public int getTimeControlMode() {
        return timeControlMode;
    }

    public void setAttTime(int attTime) {
        this.attTime = attTime;
    }

    public void setBreahMidTime(int breahMidTime) {
        this.breahMidTime = breahMidTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public void setCompFoulMode(int compFoulMode) {
        this.compFoulMode = compFoulMode;
    }

    public void setCompPausedMode(int compPausedMode) {
        this.compPausedMode = compPausedMode;
    }

    public void setOtTime(int otTime) {
        this.otTime = otTime;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeControlMode(int timeControlMode) {
        this.timeControlMode = timeControlMode;
    }

    /**
     * Builder fields start at 0 and null, and build does no validation, so any value not set is
     * sent as 0, and a name left null is stored as "," through handleName.
     */
    public static final class Builder {
        private int compPausedMode;
        private int compFoulMode;
        private int time;
        private int otTime;
        private int breakTime;
        private int breahMidTime;
        private int attTime;
        private int quarter;
        private String homeName;
        private String awayName;
        private int timeControlMode;

        private Builder() {
        }

        public Builder compPausedMode(int compPausedMode) {
            this.compPausedMode = compPausedMode;
            return this;
        }

        public Builder compFoulMode(int compFoulMode) {
            this.compFoulMode = compFoulMode;
            return this;
        }

        public Builder time(int time) {
            this.time = time;
            return this;
        }

        public Builder otTime(int otTime) {
            this.otTime = otTime;
            return this;
        }

        public Builder breakTime(int breakTime) {
            this.breakTime = breakTime;
            return this;
        }

        public Builder breahMidTime(int breahMidTime) {
            this.breahMidTime = breahMidTime;
            return this;
        }

        public Builder attTime(int attTime) {
            this.attTime = attTime;
            return this;
        }

        public Builder quarter(int quarter) {
            this.quarter = quarter;
            return this;
        }

        public Builder homeName(String homeName) {
            this.homeName = homeName;
            return this;
        }

        public Builder awayName(String awayName) {
            this.awayName = awayName;
            return this;
        }

        public Builder timeControlMode(int timeControlMode) {
            this.timeControlMode = timeControlMode;
            return this;
        }

        public MatchInitialSyncData build() {
            return new MatchInitialSyncData(this);
        }
    }
}
